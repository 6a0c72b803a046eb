/*
 * Loads one page of followed stores from ACCOUNT_FOCUS_LIST and delivers it to a
 * StoreListCallback. The reply is parsed into a TradeStoreListBean before its code is checked, and
 * the success code hands that bean to onStoreListLoaded.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeStoreListBean;
import com.mileno.life.callback.StoreListCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeMineFocusPersenter {
    /**
     * Null is allowed here; each delivery is skipped when the view is null.
     */
    StoreListCallback view;

    public TradeMineFocusPersenter(StoreListCallback view) {
        this.view = view;
    }

    /**
     * Requests ten stores per call from the given offset, passing type and feedid through and
     * sending sort and orderby empty. No token is added to this request.
     */
    public void getFocus(Context context,int type,String feedid,int offset) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("feedid", feedid);
        map.put("limit", 10);
        map.put("offset", offset);
        map.put("sort", "");
        map.put("orderby", "");
        RequestHelper.request(context, ApiUrls.ACCOUNT_FOCUS_LIST, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {

                // The bean is built first. Then getInt reads code from the raw JSON and throws
                // JSONException if code is missing or not numeric, so neither callback runs in
                // that case.
                TradeStoreListBean shopListBeen = GsonUtils.toBean(json.toString(), TradeStoreListBean.class);
                    int code = json.getInt("code");
                    if (code == ApiConstants.SUCCESS_CODE) {
                        if (view != null) {
                            view.onStoreListLoaded(shopListBeen);
                        }
                    } else {
                        // Non-success codes and request failures both go to onError with the
                        // server message. A missing msg key throws JSONException instead.
                        String msg = json.getString("msg");
                        if(view!=null){
                            view.onError(msg);
                        }
                    }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.onError(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }
}
