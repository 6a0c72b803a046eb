/*
 * Posts cart checkout data for the server to compute and delivers the parsed
 * TradeShopCarSureOrderBean to a CarOrderSureCallback. getDara posts a shop id to
 * SALE_CAR_COMPUTE. getDaraCoupon posts an id and the stored module type to
 * SALE_CAR_COMPUTE_DISCOUNT. Both parse the reply into the bean before reading code, and both send
 * the server's msg to onOrderError on other codes or on transport failure. Only getDara also
 * passes a bean on ERROR_CODE_1010, so onCarOrderSureLoaded can be reached by two different codes.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeShopCarSureOrderBean;
import com.mileno.life.callback.CarOrderSureCallback;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */

public class TradeShopCarSelectComputePersenter {

    /**
     * Checked for null in every callback, so a null view drops replies instead of throwing.
     */
    CarOrderSureCallback view;

    public TradeShopCarSelectComputePersenter(CarOrderSureCallback view) {
        this.view = view;
    }

    /**
     * 获取数据
     */
    public void getDara(Context context, String shopid) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("shopid", shopid);


        RequestHelper.requestWithToken(context, ApiUrls.SALE_CAR_COMPUTE, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                // Parsed up front because two branches hand the same bean to the view.
                TradeShopCarSureOrderBean bean = GsonUtils.toBean(result.toString(), TradeShopCarSureOrderBean.class);
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCarOrderSureLoaded(bean);
                }else if (code == ApiConstants.StatusCode.ERROR_CODE_1010) {
                    if (view != null)
                        view.onCarOrderSureLoaded(bean);
                } else {
                    String msg = result.getString("msg");
                    if (view != null)
                        view.onOrderError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                if (view != null)
                    view.onOrderError(msg);
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

    /**
     * 获取数据
     */
    public void getDaraCoupon(Context context, String id) {

        String token = SharePreferenceUtil.getStringSP("token", "");
        // The module type comes from the stored curMainCategory, with "1006" used when nothing is
        // stored. A category must be saved before this call for the request to carry it.
        String curMainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // shopid is always an empty string here, unlike getDara, where it carries the caller's
        // shop id.
        params.put("shopid", "");
        params.put("moduletype", curMainCategory);
        params.put("id", id);


        RequestHelper.requestWithToken(context, ApiUrls.SALE_CAR_COMPUTE_DISCOUNT, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                TradeShopCarSureOrderBean bean = GsonUtils.toBean(result.toString(), TradeShopCarSureOrderBean.class);
                int code = result.getInt("code");
                // Only SUCCESS_CODE yields a bean here; ERROR_CODE_1010 falls through to
                // onOrderError, unlike in getDara.
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCarOrderSureLoaded(bean);
                } else {
                    String msg = result.getString("msg");
                    if (view != null)
                        view.onOrderError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                if (view != null)
                    view.onOrderError(msg);
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }
}
