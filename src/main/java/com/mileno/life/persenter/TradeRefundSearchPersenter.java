/*
 * Looks up a single refund and passes it to a RefundSearchCallback. getData reads the stored
 * token, sends it with the refund id, and calls RequestHelper. The result handler parses
 * TradeRefundSearchBean and reads code from the raw JSON. It calls onRefundSearchLoaded on success
 * and failuer with msg otherwise, and the failure path also calls failuer.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeRefundSearchBean;
import com.mileno.life.callback.RefundSearchCallback;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeRefundSearchPersenter {

    RefundSearchCallback view;

    public TradeRefundSearchPersenter(RefundSearchCallback view) {
        this.view = view;
    }

    /**
     * Reads the "token" preference, with "" passed as the fallback argument, and sends it as a
     * plain parameter.
     */
    public void getData(Context context, String refundid) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // The refund id is sent under the key "tknum", not "refundid".
        params.put("tknum", refundid);
        RequestHelper.requestWithToken(context, ApiUrls.REFUND_SEARCH_ONE, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // The bean is parsed before the code is checked, but it reaches the view only on
                // success.
                TradeRefundSearchBean bean = GsonUtils.toBean(response.toString(), TradeRefundSearchBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.onRefundSearchLoaded(bean);
                    }
                } else {
                    // getString throws JSONException if msg is absent, and then failuer is not
                    // called.
                    String msg = response.getString("msg");
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // A failure body with no msg makes getString throw before failuer can run.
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
