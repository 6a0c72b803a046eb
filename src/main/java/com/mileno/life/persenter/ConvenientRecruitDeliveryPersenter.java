/*
 * Posts a recruitinfoid to BF_DELIVERY and reports the outcome to a JsonCallback. The raw body
 * goes to success when its code equals ApiConstants.SUCCESS_CODE; otherwise, or on a RequestHelper
 * failure, only msg goes to failuer.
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

public class ConvenientRecruitDeliveryPersenter {
    /**
     * May be null, in which case results are dropped after each null check.
     */
    JsonCallback view;

    public ConvenientRecruitDeliveryPersenter(JsonCallback view) {
        this.view = view;

    }

    public void getDara(Context context, String recruitinfoid) {
        // An empty string is used when no token is stored, and the token is written into the form
        // body as well as passed via requestWithToken.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("recruitinfoid", recruitinfoid);
        // Passes false as the fourth argument, as the company lookup does.
        RequestHelper.requestWithToken(context, ApiUrls.BF_DELIVERY, hashMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.success(response);
                } else {
                    // A non-success body must contain msg, or getString throws JSONException and
                    // the view hears nothing.
                    String msg = response.getString("msg");
                    if (view != null)
                        view.failuer(msg);
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {

                String msg = response.getString("msg");
                if (view != null)
                    view.failuer(msg);
            }

            // Ignored, so a network-availability notice gives the view no callback.
            @Override
            public void getInternet(boolean netWorkAvailable) throws JSONException {

            }
        });
    }
}
