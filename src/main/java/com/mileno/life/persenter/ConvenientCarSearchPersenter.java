/*
 * Runs a paged, filtered vehicle search for a JsonCallback view. getDara puts the stored token and
 * every filter argument into one parameter map and sends it to ApiUrls.BF_CAR_SEARCH through
 * RequestHelper.requestWithToken. It then forwards the reply: on a success code the whole response
 * goes to view.success, and otherwise the "msg" text goes to view.failuer.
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

public class ConvenientCarSearchPersenter {

    JsonCallback view;

    public ConvenientCarSearchPersenter(JsonCallback view) {
        this.view = view;
    }


    /**
     * abstract  车辆搜索
     */
    public void getDara(Context context, String feedid, int offset, String title, String type, String size, String displacement, String buytype, String gearbox, String city, String price, String year) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        // Page size is fixed at 10 whatever the offset; for example, offset 20 sends limit 10 and
        // offset 20. The filter strings pass through unchanged, nulls included.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("feedid", feedid);
        params.put("limit", 10);
        params.put("offset", offset);
        params.put("title", title);
        params.put("type", type);
        params.put("size", size);
        params.put("displacement", displacement);
        params.put("buytype", buytype);
        params.put("gearbox", gearbox);
        params.put("city", city);
        params.put("price", price);
        params.put("year", year);

        RequestHelper.requestWithToken(context, ApiUrls.BF_CAR_SEARCH, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // A missing or non-numeric "code" throws JSONException before either view method
                // runs.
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
