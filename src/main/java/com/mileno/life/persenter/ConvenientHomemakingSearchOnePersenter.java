/*
 * Fetches one housekeeping detail record by id for a JsonCallback view. getDara sends the stored
 * token and the id to ApiUrls.BF_HOUSEKEEPING_SEARCH_ONE through RequestHelper.requestWithToken.
 * It passes the untouched response to view.success on ApiConstants.SUCCESS_CODE, or the "msg" text
 * to view.failuer on any other code or on getFailure.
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

public class ConvenientHomemakingSearchOnePersenter {

    JsonCallback view;

    public ConvenientHomemakingSearchOnePersenter(JsonCallback view) {
        this.view = view;
    }


    /**
     * abstract  家政个人信息
     */
    public void getDara(Context context, String id ) {

        // An unsaved token falls back to an empty string, so the "token" entry is present either
        // way.
        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("id", id);

        RequestHelper.requestWithToken(context, ApiUrls.BF_HOUSEKEEPING_SEARCH_ONE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    // No parsing happens here; the view reads the record out of the response
                    // itself.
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
