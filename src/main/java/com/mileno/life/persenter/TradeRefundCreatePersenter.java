/*
 * Creates a refund request for one order line and reports the outcome to a CommonCallback.
 * getRefundCreate reads the stored token, puts it and all the refund fields into a parameter map,
 * and calls RequestHelper. The result handler parses a CommonBean, reads code from the raw JSON,
 * and calls onCommonLoaded or failuer. The failure handler also calls failuer with msg.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeRefundCreatePersenter{

    CommonCallback view;

    public TradeRefundCreatePersenter(CommonCallback view) {
        this.view = view;
    }

    /**
     * Every field except saleorderdetailsid is taken as a String and sent unchanged.
     * saleorderdetailsid goes in as a long, so count or productid must already be formatted by the
     * caller.
     */
    public void getRefundCreate(Context context, String orderid, String voucherimgs,
                                String remarks, String productid, String sku, String goodsstatus, String count,
                                long saleorderdetailsid) {
        // The token from the "token" preference is added to the map as an ordinary parameter
        // alongside the call to requestWithToken.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("orderid", orderid);
        params.put("voucherimgs", voucherimgs);
        params.put("remarks", remarks);
        params.put("productid", productid);
        params.put("sku", sku);
        params.put("goodsstatus", goodsstatus);
        params.put("count", count);
        // Map keys match the parameter names one to one, so renaming a parameter does not change
        // the request key.
        params.put("saleorderdetailsid", saleorderdetailsid);
        RequestHelper.requestWithToken(context, ApiUrls.REFUND_ADD, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // The bean is parsed before the code check, and only the success branch passes it
                // on.
                CommonBean bean = GsonUtils.toBean(response.toString(), CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.onCommonLoaded(bean);
                    }
                } else {
                    // msg is read only for non-success codes, and getString throws JSONException
                    // if the key is missing.
                    String msg = response.getString("msg");
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // A failure JSON without msg makes getString throw, so the view is not told.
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
