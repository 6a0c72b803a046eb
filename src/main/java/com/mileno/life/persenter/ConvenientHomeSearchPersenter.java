/*
 * Loads two city-scoped home pages for a JsonCallback view: one for vehicles and one for rental
 * housing. Both methods send the stored token and the city to their own endpoint through
 * RequestHelper.requestWithToken. They share the same reply routing: a "code" equal to
 * ApiConstants.SUCCESS_CODE hands the whole response to view.success, and any other code or a
 * getFailure call hands the "msg" text to view.failuer. The two calls are independent and keep no
 * state beyond the view field.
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

public class ConvenientHomeSearchPersenter {

    JsonCallback view;

    public ConvenientHomeSearchPersenter(JsonCallback view) {
        this.view = view;
    }


    /**
     * abstract  车辆搜索 首页
     */
    public void getCarHomeData(Context context, String city) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        // The city is passed through unchanged; a null city is stored as a null value, which
        // HashMap permits.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("city",city);


        // This call passes false and getHouseHomeData passes true; apart from the endpoint, that
        // flag is the only difference between the two requests.
        RequestHelper.requestWithToken(context, ApiUrls.BF_CAR_HOME, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // If "code" is absent, getInt throws and the view is not notified.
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


    /**
     * abstract  租房首页
     */
    public void getHouseHomeData(Context context, String city) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("city",city);


        RequestHelper.requestWithToken(context, ApiUrls.BF_RENTING_HOME, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.success(response);
                    }


                } else {
                    // getString throws when "msg" is missing, which also skips failuer.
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
