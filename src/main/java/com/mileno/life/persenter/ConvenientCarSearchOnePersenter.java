/*
 * Loads single detail records by id for a JsonCallback view, with one method for the vehicle
 * endpoint and one for the supply-and-demand endpoint. Both read the stored "token" preference and
 * send it with the id through RequestHelper.requestWithToken. Both route the reply the same way: a
 * "code" equal to ApiConstants.SUCCESS_CODE passes the untouched response to view.success, and any
 * other code or a getFailure call passes the "msg" text to view.failuer. Nothing is cached, and no
 * state besides the view field is kept.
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

public class ConvenientCarSearchOnePersenter {


    /**
     * Outcome receiver; it may be null, in which case results are silently dropped.
     */
    JsonCallback view;

    public ConvenientCarSearchOnePersenter(JsonCallback view) {
        this.view = view;
    }

    /**
     * abstract  车辆个人信息
     */
    public void getDara(Context context, String id ) {

        // Falls back to an empty string when no token was saved, so the request carries an empty
        // "token" entry rather than none.
        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // The id is sent as given; a null id becomes a null map value, which HashMap accepts.
        params.put("id", id);

        RequestHelper.requestWithToken(context, ApiUrls.BF_CAR_SEARCH_ONE, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // The body is not inspected beyond "code"; parsing the record is left to the view.
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.success(response);
                    }


                } else {
                    // getString throws if "msg" is absent, and failuer is then never called.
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
     * abstract  供求 个人详情
     */
    public void getDemandDara(Context context, String id ) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("id", id);

        // Same request shape and reply routing as getDara; only the endpoint differs.
        RequestHelper.requestWithToken(context, ApiUrls.BF_SUPPLY_DEMAND_SEARCH_ONE, params, true, new ResultCallback2() {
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
