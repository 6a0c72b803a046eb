/*
 * Requests business-promotion and supply-and-demand data for a JsonCallback view: a promotion
 * list, a supply-and-demand list and one promotion record. Each method fills a parameter map and
 * calls RequestHelper.requestWithToken with its endpoint and an anonymous ResultCallback2. That
 * callback forwards the whole response to view.success when "code" matches
 * ApiConstants.SUCCESS_CODE, and sends the "msg" text to view.failuer otherwise and on getFailure.
 * Apart from the view field no state is shared, so the three methods can be called in any order,
 * and nothing is cached.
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

public class ConvenientCommerceHomePersenter {

    JsonCallback view;

    public ConvenientCommerceHomePersenter(JsonCallback view) {
        this.view = view;
    }


    /**
     * abstract  商务推广首页
     */
    public void getData(Context context, String feedid, int offset, String city) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        // Page size is fixed at 10 while the caller picks offset; sort and orderby are always sent
        // as empty strings rather than left out.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("feedid", feedid);
        params.put("limit", 10);
        params.put("offset", offset);
        params.put("sort", "");
        params.put("orderby", "");
        params.put("city", city);


        // The false flag matches getDataOne, while getDataList passes true; the effect of the flag
        // is decided in RequestHelper.
        RequestHelper.requestWithToken(context, ApiUrls.BUSINESS_PROMOTION, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // getInt throws if "code" is missing, so neither view method is reached.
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
     * abstract  供求 列表
     */
    public void getDataList(Context context, int offset, int limit, String feedid, int type, String title, String city) {

        SharePreferenceUtil.getStringSP("token", "");
        // Unlike getData, both limit and offset come from the caller, and the int type is stored
        // boxed as an Integer; for example, offset 0 and limit 20 put exactly those two values
        // into the map.
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("type", type);
        params.put("limit", limit);
        params.put("offset", offset);
        params.put("feedid", feedid);
        params.put("sort", "");
        params.put("orderby", "");
        params.put("city", city);


        RequestHelper.requestWithToken(context, ApiUrls.BF_SUPPLY_DEMAND_SEARCH, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.success(response);
                    }


                } else {
                    // An absent "msg" makes getString throw, and the failure never reaches the
                    // view.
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
     * abstract  商务推广 详情
     */
    public void getDataOne(Context context, String id) {

        String token = SharePreferenceUtil.getStringSP("token", "");
        // The detail lookup sends only the stored token and the id; an unsaved token goes out as
        // an empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("id", id);


        RequestHelper.requestWithToken(context, ApiUrls.BUSINESS_ONE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    // The record is handed over unparsed; reading "data" is up to the view.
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
