/*
 * Runs three queries for second-hand goods and reports each reply to the one JsonCallback held in
 * view. The queries are a promotion list, a filtered keyword search and a single-item lookup.
 * Every method builds a parameter map and calls RequestHelper.requestWithToken with false as its
 * fourth argument. Each reply goes through the same branch: the success code gives the whole body
 * to view.success, and any other code or a failure reply gives its msg to view.failuer. Replies
 * from overlapping calls all land on the same view, so the receiver cannot tell them apart by
 * source.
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

public class ConvenientSecondHomePersenter {

    public ConvenientSecondHomePersenter(JsonCallback view) {
        this.view = view;
    }

    /**
     * Shared by all three requests; when it is null, replies are dropped by the checks in each
     * callback.
     */
    JsonCallback view;

    /**
     * Promotion list, ten items per page. sort and orderby are sent as empty strings, so only city
     * and paging narrow the result.
     */
    public void getDara(Context context, String feedid, int offset,String city) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap();
        params.put("token", token);
        params.put("feedid", feedid);
        params.put("limit", 10);
        params.put("offset", offset);
        params.put("city", city);
        params.put("sort", "");
        params.put("orderby", "");
        RequestHelper.requestWithToken(context, ApiUrls.SECOND_GOODS_PROMOTION, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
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

            @Override
            public void getInternet(boolean netMessage) throws JSONException {

            }
        });
    }
    /**
     * Search pages hold 20 items, not 10, so offset should step by twenty: 0, 20, 40. sort and
     * orderby are again sent empty, while rate, price and transporttype are passed through as
     * given.
     */
    public void getDaraSearch(Context context, String feedid, int offset,String keywords,String categoryid
    ,String city,String rate,String price,String transporttype) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap();
        params.put("token", token);
        params.put("keywords", keywords);
        params.put("categoryid", categoryid);
        params.put("feedid", feedid);
        params.put("limit", 20);
        params.put("offset", offset);
        params.put("city", city);
        params.put("sort", "");
        params.put("orderby", "");
        params.put("rate", rate);
        params.put("price", price);
        params.put("transporttype", transporttype);
        RequestHelper.requestWithToken(context, ApiUrls.SECOND_GOODS_SEARCH, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // A body without code or msg throws JSONException here, and neither view method is
                // called.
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

            @Override
            public void getInternet(boolean netMessage) throws JSONException {

            }
        });
    }
    /**
     * Looks up one item by id only; no token, paging or city is put into the map.
     */
    public void getDaraSearchOne(Context context, String id) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        RequestHelper.requestWithToken(context, ApiUrls.SECOND_GOODS_ONE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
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

            // The network flag is received but not forwarded, so the view hears only result and
            // failure outcomes.
            @Override
            public void getInternet(boolean netMessage) throws JSONException {

            }
        });
    }
}
