/*
 * Sends two order-creating requests, a cart checkout and a bargain submission, through
 * RequestHelper with the stored token. It hands the parsed TradeOrderCreateBean or an error
 * message to the OrderCreateCallback given at construction. Both methods share one flow: build a
 * parameter map, post it, then in getResult parse the whole response into the bean before reading
 * code. The view gets the bean only on SUCCESS_CODE and the msg string otherwise. Transport
 * failures also end in onOrderError, and getInternet is left empty, so a network-state report
 * gives the view no call.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.model.CollectRequest;
import com.mileno.life.bean.TradeOrderCreateBean;
import com.mileno.life.callback.OrderCreateCallback;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */

public class TradeShopCarOrderCreatePersenter {

    /**
     * Receives every result of this presenter; each callback checks it for null, so a null view
     * makes results be dropped instead of throwing.
     */
    OrderCreateCallback view;
    private final CollectRequest molder;

    public TradeShopCarOrderCreatePersenter(OrderCreateCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }

    /**
     * 获取数据
     */
    public void getDara(Context context, String message, String accountaddressid,String ids, String reservetime) {

        // The token is read from shared preferences on each call, so a newly saved token is used
        // by the next request without rebuilding the presenter.
        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("message", message);
        params.put("accountaddressid", accountaddressid);
        // The ids argument goes out under the key id, not ids, so renaming the map key changes
        // what the server receives.
        params.put("id", ids);
        params.put("reservetime", reservetime);


        RequestHelper.requestWithToken(context, ApiUrls.SALE_ORDER_ADD, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                // The bean is built from the full response before code is checked, so parsing runs
                // even for error replies, but only the success branch passes it on.
                TradeOrderCreateBean bean = GsonUtils.toBean(result.toString(), TradeOrderCreateBean.class);
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if(view != null)
                    view.onOrderCreated(bean);
                } else {
                    // Any other code shows the server's msg through onOrderError; getString
                    // throws JSONException if msg is missing.
                    String msg = result.getString("msg");
                    if(view != null)
                    view.onOrderError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                // Transport failures report the server's msg through the same onOrderError as a
                // non-success code, so the view cannot tell the two apart.
                String msg = result.getString("msg");
                if(view != null)
                view.onOrderError(msg);
            }

            // Left empty, so network-availability reports never reach the view.
            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

    /**
     * Same response handling as getDara, but posts to BARGAIN_SUBMIT with the item id as a long,
     * plus the address id, module type and sku.
     */
    public void getBargainSubmit(Context context, String addressid, String moduletype,long id,String sku) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("token", token);
        params.put("addressid", addressid);
        params.put("moduletype", moduletype);
        params.put("sku", sku);


        RequestHelper.requestWithToken(context, ApiUrls.BARGAIN_SUBMIT, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                // The view gets the same onOrderCreated call for a bargain order as for a cart
                // order.
                TradeOrderCreateBean bean = GsonUtils.toBean(result.toString(), TradeOrderCreateBean.class);
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if(view != null)
                        view.onOrderCreated(bean);
                } else {
                    String msg = result.getString("msg");
                    if(view != null)
                        view.onOrderError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                if(view != null)
                    view.onOrderError(msg);
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

}
