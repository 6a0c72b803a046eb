/*
 * Fetches the home-screen data for a JsonCallback view in a single request. getDara sends the
 * stored token to ApiUrls.BENEFIT_HOME through RequestHelper.requestWithToken and forwards the
 * reply. On a "code" equal to ApiConstants.SUCCESS_CODE the whole response goes to view.success;
 * on any other code, or when getFailure is called, the "msg" text goes to view.failuer.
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

public class ConvenientHomePersenter {
    /**
     * May be null; every callback checks it, so results are dropped while it is unset.
     */
    JsonCallback view;

    public ConvenientHomePersenter(JsonCallback view) {
        this.view = view;
    }

    public void getDara(Context context  ) {

        // An empty string when no token is stored, so the "token" parameter is present on every
        // call.
        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        RequestHelper.requestWithToken(context, ApiUrls.BENEFIT_HOME, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {


                    if (view != null) {
                        view.success(response);
                    }


                } else {
                    String message = response.getString("msg");
                    if (view != null) {
                        view.failuer(message);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String message = response.getString("msg");
                if (view != null) {
                    view.failuer(message);
                }
            }

            @Override
            public void getInternet(boolean isok) throws JSONException {
            }
        });
    }

}
