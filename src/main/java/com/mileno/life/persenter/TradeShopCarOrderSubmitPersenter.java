/*
 * Starts payment-related requests and passes the raw JSON reply to one JsonIndexCallback, tagged
 * with an int so a single view can tell which request answered. Every method reads the stored
 * token, builds a parameter map and posts it through RequestHelper with false as the fourth
 * argument. On SUCCESS_CODE the view gets onJsonIndexLoaded(result, tag), and otherwise it gets
 * onError with the server msg. The tags are fixed at 2 for ALIPAY_ORDER, 3 for WXPAY_CREATE_ORDER
 * and 6 for YEPAY_ORDER. getRecharge and moneyPay echo a tag supplied by the caller, so a caller
 * value of 2, 3 or 6 looks the same to the view as those requests.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeOrderSubmitAliPayBean;
import com.mileno.life.callback.JsonIndexCallback;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeShopCarOrderSubmitPersenter  {

    /**
     * Shared by every request of this presenter; each callback checks it for null before use.
     */
    JsonIndexCallback view;


    public TradeShopCarOrderSubmitPersenter(JsonIndexCallback view) {
        this.view = view;
    }


    /**
     * useraccountids is sent under the key orderids, the same key that getDaraWX and getPayBalance
     * use.
     */
    public void getDara(Context context, String useraccountids) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("orderids", useraccountids);

        RequestHelper.requestWithToken(context, ApiUrls.ALIPAY_ORDER, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject result) throws JSONException {
                TradeOrderSubmitAliPayBean bean = GsonUtils.toBean(result.toString(), TradeOrderSubmitAliPayBean.class);
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // Success passes the whole JSON object rather than the bean, with tag 2
                    // marking it as the ALIPAY_ORDER reply.
                    if(view != null)
                    view.onJsonIndexLoaded(result, 2);
                }else {
                    // Every non-1000 code and every failure goes to onError with the
                    // server's msg.
                    String msg = result.getString("msg");
                    if(view!= null)
                    view.onError(msg);
                }
            }

            // Failures carry no tag, so when several of these requests are in flight the view's
            // onError cannot tell which one failed.
            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                if(view!=null)
                    view.onError(msg);
            }

            // No view call for network-state reports, here and in every other request of this
            // presenter.
            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }


    /**
     * Same order ids as getDara, plus a fixed paytype of APP; the reply is tagged 3. Unlike
     * getDara, it builds no bean and only reads code.
     */
    public void getDaraWX(Context context, String useraccountids) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("orderids", useraccountids);
        params.put("paytype", "APP");

        RequestHelper.requestWithToken(context, ApiUrls.WXPAY_CREATE_ORDER, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if(view!=null)
                        view.onJsonIndexLoaded(result, 3);
                } else {
                    String msg = result.getString("msg");
                    if(view!=null)
                        view.onError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                if(view!=null)
                    view.onError(msg);
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }


    /**
     * The url comes from the caller, and payType is never sent to the server; it is only echoed
     * back as the tag. Example: getRecharge(ctx, "50", url, 4) yields onJsonIndexLoaded(result, 4)
     * on success.
     */
    public void getRecharge(Context context, String amount,String url ,final int payType) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("amount", amount);

        RequestHelper.requestWithToken(context, url, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if(view!=null)
                        view.onJsonIndexLoaded(result, payType);
                }else {
                    String msg = result.getString("msg");
                    if(view!=null)
                        view.onError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                if(view!=null)
                    view.onError(msg);
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

    /**
     * id is sent as detailsid. Unlike getRecharge, payway is both sent to the server and used as
     * the tag, so the request and the view's dispatch rest on the same number.
     */
    public void moneyPay(Context context, String money,String url ,final int payway,String id) {


        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("money", money);
        params.put("paytype","APP");
        // Autoboxed to Integer in the map; the success tag is this same value.
        params.put("payway",payway);
        params.put("detailsid",id);

        RequestHelper.requestWithToken(context, url, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if(view!=null)
                        view.onJsonIndexLoaded(result, payway);
                }else {
                    String msg = result.getString("msg");
                    if(view!=null)
                        view.onError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                if(view!=null)
                    view.onError(msg);
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }
    /**
     * Posts orderids to YEPAY_ORDER; a success reply is tagged 6.
     */
    public void getPayBalance(Context context, String orderids) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("orderids",orderids);
        RequestHelper.requestWithToken(context, ApiUrls.YEPAY_ORDER, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if(view!=null)
                        view.onJsonIndexLoaded(result, 6);
                }else {
                    String msg = result.getString("msg");
                    if(view!=null)
                        view.onError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                if(view!=null)
                    view.onError(msg);
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

}
