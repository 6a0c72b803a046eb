/*
 * Loads one page of evaluations for a product and passes it to an EvaluateListCallback. getDara
 * sends the product id, feed id and paging values through RequestHelper. The result handler parses
 * TradeProductEvaluateListBean and branches on its code, calling onEvaluateListLoaded on success
 * and failuer otherwise. The failure path reads msg from the raw JSON.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeProductEvaluateListBean;
import com.mileno.life.callback.EvaluateListCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeProductEvaluateListPersenter {

    EvaluateListCallback view;

    public TradeProductEvaluateListPersenter(EvaluateListCallback view) {
        this.view = view;
    }

    /**
     * productid is a long and is placed in the map as such. limit is fixed at 10, and sort and
     * orderby are empty strings on every call.
     */
    public void getDara(Context context, long productid, String feedid, int offset) {
        Map<String, Object> params = new HashMap<>();
        params.put("productid", productid);
        params.put("feedid", feedid);
        params.put("limit", 10);
        params.put("offset", offset);
        params.put("sort", "");
        params.put("orderby", "");
        RequestHelper.requestWithToken(context, ApiUrls.PRODUCT_EVALUATE_LIST, params, true, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // Code and msg are both taken from the parsed bean, so the raw JSON is not
                // consulted on this path.
                TradeProductEvaluateListBean bean = GsonUtils.toBean(response.toString(), TradeProductEvaluateListBean.class);
                int code = bean.getCode();
                String msg = bean.getMsg();
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.onEvaluateListLoaded(bean);
                    }
                } else {
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // getString throws JSONException if "msg" is missing, which skips the failuer
                // call.
                String msg = response.getString("msg");
                if (view != null) {
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });

    }
}
