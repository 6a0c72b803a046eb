/*
 * Sends requests and returns the raw JSONObject of each successful response to a JsonCallback
 * view, leaving all parsing to the view. getData posts a caller-built map to any url, while
 * getMyDeliver builds a paged map itself; both use the same code check and send msg to failuer
 * otherwise.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsonObjectPersenter {
    JsonCallback view;

    public CommonJsonObjectPersenter(JsonCallback view) {
        this.view = view;
    }

    public void getData(Context context, String url, Map<String, Object> map) {

        // Unlike the other presenters here, this passes true for the ignoreToken argument of
        // RequestHelper.requestWithToken.
        RequestHelper.requestWithToken(context, url, map, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {


                int code = jsonObject.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        // The whole response, including code and msg, is passed on, not just its
                        // data field.
                        view.success(jsonObject);
                    }
                } else {

                    String msg = jsonObject.getString("msg");

                    if (view != null) {

                        view.failuer(msg);
                    }
                }

            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {

                String msg = jsonObject.getString("msg");
                if (view != null) {
                    view.failuer(msg);
                }

            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }

    /**
     * Pages through the items of one feed: deliver is sent as feedid, page goes out as offset, and
     * limit is fixed at 10.
     */
    public void getMyDeliver(Context context, String url, String deliver, int page) {

        Map<String, Object> map = new HashMap<>();
        map.put("feedid", deliver);
        map.put("limit", 10);
        // page is not multiplied by limit, so page 2 sends offset 2 with limit 10; the caller must
        // pass whatever unit the endpoint expects.
        map.put("offset", page);
        RequestHelper.requestWithToken(context, url, map, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {


                int code = jsonObject.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.success(jsonObject);
                    }
                } else {

                    String msg = jsonObject.getString("msg");

                    if (view != null) {

                        view.failuer(msg);
                    }
                }

            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {

                String msg = jsonObject.getString("msg");
                if (view != null) {
                    view.failuer(msg);
                }

            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }
}
