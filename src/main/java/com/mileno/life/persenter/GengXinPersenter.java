/*
 * Changes the quantity and price of cart items and reports the returned cart list to a
 * CarListCallback. getDara posts the stored token, ids, qty and price through
 * RequestHelper.requestWithToken. It converts the reply into a TradeShopCarListBean, which goes to
 * onCarListLoaded on the success code; otherwise the reply's msg goes to onError. dsdsdds detaches
 * the receiver so later replies are dropped.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeShopCarListBean;
import com.mileno.life.callback.CarListCallback;
import com.mileno.life.model.CartUpdateRequest;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GengXinPersenter {

    private final CartUpdateRequest molder;

    public GengXinPersenter(CarListCallback view) {
        this.view = view;
        molder = new CartUpdateRequest();
    }

    /**
     * Shared between the request callbacks and dsdsdds; the null checks in the callbacks are what
     * let dsdsdds silence pending replies.
     */
    CarListCallback view;

    /**
     * qty and price go into the map as numbers, not strings. ids is sent as one string exactly as
     * the caller built it.
     */
    public void getDara(Context context, String ids, int qty, double price,int position) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap();
        params.put("token", token);
        params.put("ids", ids);
        params.put("qty", qty);
        params.put("price", price);
        RequestHelper.requestWithToken(context, ApiUrls.SALE_CAR_EDIT, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // The reply is parsed before its code is examined; the parsed bean is only
                // delivered when the code is SUCCESS_CODE.
                TradeShopCarListBean python = GsonUtils.toBean(response.toString(), TradeShopCarListBean.class);
                if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onCarListLoaded(python);
                    }
                } else {
                    String msg = response.getString("msg");
                    if (view != null) {
                        view.onError(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String msg = response.getString("msg");
                if (view != null) {
                    view.onError(msg);
                }
            }

            @Override
            public void getInternet(boolean netMessage) throws JSONException {

            }
        });
    }

    /**
     * Sets view to null, so any reply still in flight reaches only the null checks and is
     * discarded rather than delivered.
     */
    public void dsdsdds() {
        this.view = null;
    }

}
