/*
 * Loads logistics tracking for one waybill and passes the parsed result to a LogisticsCallback.
 * getDara sends the waybill id through RequestHelper.requestWithToken. On the result path the
 * response is parsed into TradeOrderLogisticsBean and routed by the bean's code. On the failure
 * path msg is read straight from the raw JSON. The view given to the constructor is the only
 * shared state, and every callback checks it for null before use.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeOrderLogisticsBean;
import com.mileno.life.callback.LogisticsCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeOrderListDetailLogisticsPersenter {

    /**
     * Receiver of results. It is package-visible and can be reassigned, so each callback checks it
     * for null and drops the outcome if it is null.
     */
    LogisticsCallback view;

    public TradeOrderListDetailLogisticsPersenter(LogisticsCallback view) {
        this.view = view;
    }

    /**
     * Sends the waybill id unchanged under the key "waybillid". The outcome reaches the view only
     * through the ResultCallback2 methods below.
     */
    public void getDara(Context context, String waybillid) {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillid", waybillid);
        RequestHelper.requestWithToken(context, ApiUrls.SALE_ORDER_WAYBILL, params, true, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // The bean is built before the code is checked, so a non-success body is parsed
                // too, and its msg is taken from the bean rather than the raw JSON.
                TradeOrderLogisticsBean bean = GsonUtils.toBean(response.toString(), TradeOrderLogisticsBean.class);
                int code = bean.getCode();
                String msg = bean.getMsg();
                // Only code 1000 reaches onLogisticsLoaded. Any other code, and a failure
                // response, pass msg to onError.
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onLogisticsLoaded(bean);
                    }
                } else {
                    if (view != null) {
                        view.onError(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // JSONObject.getString throws JSONException when the failure body has no msg key,
                // and in that case onError is never reached.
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
