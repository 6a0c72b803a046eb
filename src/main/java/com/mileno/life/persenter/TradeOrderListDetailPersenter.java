/*
 * Loads the details of one sale order and passes them to an OrderDetailsCallback. getDara sends
 * the order id through RequestHelper. The result handler parses the body into
 * TradeOrderDetailsBean and calls onOrderDetailsLoaded only when the bean's code equals
 * ApiConstants.SUCCESS_CODE. Any other code, and the failure path, pass msg to failuer. The view
 * stored at construction is checked for null before each call.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.callback.OrderDetailsCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeOrderListDetailPersenter {

    OrderDetailsCallback view;

    public TradeOrderListDetailPersenter(OrderDetailsCallback view) {
        this.view = view;
    }

    /**
     * The order id goes out under the key "orderid" unchanged. Results come back only through the
     * anonymous ResultCallback2.
     */
    public void getDara(Context context, String orderid) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderid);
        RequestHelper.requestWithToken(context, ApiUrls.SALE_ORDER_DETAILS, params, true, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // Code and msg come from the parsed bean, so a body whose code field is absent
                // leaves whatever default the bean holds, not a JSON error.
                TradeOrderDetailsBean bean = GsonUtils.toBean(response.toString(), TradeOrderDetailsBean.class);
                int code = bean.getCode();
                String msg = bean.getMsg();
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.onOrderDetailsLoaded(bean);
                    }
                } else {
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // getString throws JSONException if the failure body lacks "msg", so failuer is
                // then skipped.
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
