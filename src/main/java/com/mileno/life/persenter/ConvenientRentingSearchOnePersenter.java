/*
 * Loads a single rental listing by id and forwards the outcome to the JsonCallback supplied at
 * construction. getDara sends the stored token and the id through RequestHelper.requestWithToken.
 * A reply whose code matches ApiConstants.SUCCESS_CODE goes whole to view.success. A non-success
 * code or a failure reply sends only its msg to view.failuer.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientRentingSearchOnePersenter {

    public ConvenientRentingSearchOnePersenter(JsonCallback view) {
        this.view = view;
    }

    /**
     * Receiver of results; while it is null, every callback branch skips delivery rather than
     * throwing.
     */
    JsonCallback view;

    public void getDara(Context context, String id) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap();
        params.put("token", token);
        params.put("id", id);
        RequestHelper.requestWithToken(context, ApiUrls.BF_RENTING_SEARCH_ONE, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // If the body lacks code or msg, the JSONException propagates out of getResult and
                // the view is not notified.
                if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.success(response);
                    }
                } else {
                    String msg = response.getString("msg");
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String msg = response.getString("msg");
                if (view != null) {
                    view.failuer(msg);
                }
            }

            // The boolean network flag is not passed on to the view.
            @Override
            public void getInternet(boolean netMessage) throws JSONException {

            }
        });
    }
}
