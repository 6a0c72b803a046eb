/*
 * Fetches order state information for a status value and module type and passes it to an
 * OrderListStateCallback. getDara sends both values through RequestHelper. The result handler
 * parses TradeOrderListStateBean, compares its code with ApiConstants.SUCCESS_CODE, and calls
 * onOrderListStateLoaded or onError. Raw failure responses also end in onError with their msg.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeOrderListStateBean;
import com.mileno.life.callback.OrderListStateCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeOrderListStatePersenter {

    OrderListStateCallback view;

    public TradeOrderListStatePersenter(OrderListStateCallback view) {
        this.view = view;
    }

    /**
     * Unlike the order list request, sign is sent under "orderstatus" as is, with no mapping of 0
     * to an empty string.
     */
    public void getDara(Context context, int sign, String moduletype) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderstatus", sign);
        params.put("moduletype", moduletype);
        RequestHelper.requestWithToken(context, ApiUrls.SALE_ORDER_STATUS, params, true, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // msg is captured from the bean before branching, and only the onError branch uses
                // it.
                TradeOrderListStateBean goodsBean = GsonUtils.toBean(response.toString(), TradeOrderListStateBean.class);
                int code = goodsBean.getCode();
                String msg = goodsBean.getMsg();
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.onOrderListStateLoaded(goodsBean);
                    }
                } else {
                    if (view != null) {
                        view.onError(msg);
                    }
                }

            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // getString throws JSONException when the failure JSON has no msg, so onError does
                // not run.
                String msg = response.getString("msg");
                if (view != null) {
                    view.onError(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }
}
