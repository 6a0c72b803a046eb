/*
 * Loads four account lists for a JsonCallback: collected items, browse history, the user's
 * discount coupons and the coupons usable at a shop. Each method builds a parameter map, calls
 * RequestHelper.request with its own ApiUrls endpoint, and routes the reply the same way. A
 * success code passes the raw JSON to success, and any other code or a request failure passes the
 * server msg to failuer. Only getCollection adds the stored token to its parameters. Each reply is
 * also parsed into a TradeMineCollectOrFoodBean before the code is checked, though the view
 * receives the JSON itself.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeMineCollectOrFoodBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.model.CartUpdateRequest;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeMineCollectOrFoodPersenter {
    /**
     * Shared by all four requests; each reply path checks it for null, so a null view means
     * replies are dropped.
     */
    JsonCallback view;
    private final CartUpdateRequest molder;

    public TradeMineCollectOrFoodPersenter(JsonCallback view) {
        this.view = view;
        molder = new CartUpdateRequest();
    }

    /**
     * Fetches ten collected items per call from ACCOUNT_COLLECT_LIST, starting at the given
     * offset. type and feedid are passed through unchanged, and sort and orderby are sent empty.
     */
    public void getCollection(Context context,int type,String feedid,int offset) {
        String spToken = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> map = new HashMap<>();
        // The token comes from shared preferences and defaults to an empty string when none is
        // stored, so the request is still sent and the server reply decides the outcome.
        map.put("token", spToken);
        map.put("type", type);
        map.put("feedid", feedid);
        map.put("limit", 10);
        map.put("offset", offset);
        map.put("sort", "");
        map.put("orderby", "");
        RequestHelper.request(context, ApiUrls.ACCOUNT_COLLECT_LIST, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                // GsonUtils parses the full body before the code is checked, so error replies are
                // parsed too. The JSON, not this bean, is what the view receives.
                TradeMineCollectOrFoodBean collectBean = GsonUtils.toBean(json.toString(), TradeMineCollectOrFoodBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.success(json);
                    }
                } else {
                    // Read only on the non-success branch, so a success reply need not carry msg,
                    // but an error reply without it throws JSONException here instead of calling
                    // failuer.
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

    /**
     * Same request shape as getCollection, ten items from the given offset, but sent to
     * ACCOUNT_BROWSE_LIST and without a token parameter.
     */
    public void getFood(Context context,int type,String feedid,int offset) {

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("feedid", feedid);
        map.put("limit", 10);
        map.put("offset", offset);
        map.put("sort", "");
        map.put("orderby", "");

        RequestHelper.request(context, ApiUrls.ACCOUNT_BROWSE_LIST, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                TradeMineCollectOrFoodBean collectBean = GsonUtils.toBean(json.toString(), TradeMineCollectOrFoodBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.success(json);
                    }
                } else {
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }


    /**
     * Lists discount coupons from DISCOUNT filtered by status. Unlike the collect and browse
     * lists, the caller chooses limit here; orderby is sent empty.
     */
    public void getCouponList(Context context,int status,int limit,int offset) {
        String curMainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("limit", limit);
        map.put("offset", offset);
        map.put("orderby", "");
        RequestHelper.request(context, ApiUrls.DISCOUNT, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                TradeMineCollectOrFoodBean collectBean = GsonUtils.toBean(json.toString(), TradeMineCollectOrFoodBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.success(json);
                    }
                } else {
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }


    /**
     * Lists coupons from DISCOUNT_USE with caller-chosen limit and offset. strId must not be null,
     * since isEmpty is called on it directly.
     */
    public void getUseCouponList(Context context,int limit,int offset,String strId) {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", limit);
        map.put("offset", offset);
        map.put("orderby", "");
        // An empty strId leaves shopid out of the request entirely rather than sending an empty
        // value. For example strId "" sends only limit, offset and orderby, while "12" adds
        // shopid=12.
        if(!strId.isEmpty()) {
            map.put("shopid", strId);
        }
        RequestHelper.request(context, ApiUrls.DISCOUNT_USE, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                TradeMineCollectOrFoodBean collectBean = GsonUtils.toBean(json.toString(), TradeMineCollectOrFoodBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.success(json);
                    }
                } else {
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

}
