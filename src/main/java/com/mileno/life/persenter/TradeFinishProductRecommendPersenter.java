/*
 * Requests a page of recommended products from PRODUCT_RECOMMEND and hands the raw JSON to a
 * JsonCallback rather than a parsed bean. Each call asks for 20 items from the given offset with
 * an empty orderby. A success code goes to success; any other code or a request failure sends the
 * server msg to failuer.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeFinishProductRecommendPersenter {
    JsonCallback view;

    public TradeFinishProductRecommendPersenter(JsonCallback view) {
        this.view = view;
    }

    public void getDara(Context context,int offset) {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 20);
        map.put("offset", offset);
        map.put("orderby", "");
        RequestHelper.request(context, ApiUrls.PRODUCT_RECOMMEND, map,true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                int code = json.getInt("code");
                // msg is read before the code check, so even a success reply must contain msg.
                // Without it getString throws JSONException and success is never called.
                String msg = json.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        // The whole response object is passed on, and the caller does the parsing.
                        view.success(json);
                    }
                } else {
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
