/*
 * Adds a product to the cart, either as a single purchase or as a group purchase tied to an order,
 * and reports to a CommonIndexCallback. getDara and getDaraGroup each build a token-bearing
 * parameter map and call RequestHelper.requestWithToken. Each result handler parses a CommonBean,
 * reads code from the raw JSON, and calls onCommonIndexLoaded with index 0 on success, or failuer
 * with msg otherwise. Only getDara's failure handler also shows a toast.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.CommonIndexCallback;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeShopCarImmediateBuyPersenter {

    /**
     * One callback serves both methods, and both pass index 0, so the view cannot tell from the
     * index which request succeeded.
     */
    CommonIndexCallback view;

    public TradeShopCarImmediateBuyPersenter(CommonIndexCallback view) {
        this.view = view;
    }

    /**
     * qty and productid go in as numbers, and sku as a String. moduletype is not a parameter but
     * is read from preferences.
     */
    public void getDara(Context context, long productid, int qty, String sku) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        // moduletype comes from the "curMainCategory" preference, with "1006" passed as the
        // fallback argument.
        String moduletype = SharePreferenceUtil.getStringSP("curMainCategory","1006");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("qty", qty);
        params.put("productid", productid);
        params.put("sku", sku);
        params.put("moduletype", moduletype);
        // The request keys here are qty and sku, while getDaraGroup uses groupqty and groupsku for
        // the same roles.
        RequestHelper.requestWithToken(context, ApiUrls.SALE_CAR_ADD_ONE, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                CommonBean result = GsonUtils.toBean(response.toString(),CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        // Index 0 is passed on every success.
                        view.onCommonIndexLoaded(result,0);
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
                // The toast is shown even when view is null, and after failuer has already been
                // called with the same message, so the user may see the message twice if the view
                // also displays it.
                ToastUtils2.showToast(msg);

            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });

    }

    /**
     * Group variant. It adds orderid, sends no moduletype, and its failure path shows no toast.
     */
    public void getDaraGroup(Context context, long productid, int groupqty, String groupsku,String orderid) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("groupqty", groupqty);
        params.put("productid", productid);
        params.put("groupsku", groupsku);
        params.put("orderid", orderid);
        // Same endpoint pattern as getDara, but using SALE_CAR_ADD_GROUP with the group-prefixed
        // keys built above.
        RequestHelper.requestWithToken(context, ApiUrls.SALE_CAR_ADD_GROUP, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                CommonBean result = GsonUtils.toBean(response.toString(),CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        // As in getDara, success always reports index 0 with the parsed
                        // CommonBean.
                        view.onCommonIndexLoaded(result,0);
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
                // getString throws JSONException when msg is missing, so failuer is not called.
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
