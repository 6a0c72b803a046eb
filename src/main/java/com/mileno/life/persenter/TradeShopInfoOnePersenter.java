/*
 * Loads one shop's details from SHOP_INFO_ONE by id and hands the parsed TradeShopInfoOneBean, or
 * the server msg, to a ShopInfoCallback. No token is added to the parameters; only the id is
 * posted.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeShopInfoOneBean;
import com.mileno.life.callback.ShopInfoCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeShopInfoOnePersenter  {

    ShopInfoCallback view;

    public TradeShopInfoOnePersenter(ShopInfoCallback view) {
        this.view = view;
    }

    /**
     * The bean is built before code is checked; on a non-success code the view gets only the msg,
     * and transport failures go to the same onError.
     */
    public void getDara(Context context, String id) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id",  id );

        RequestHelper.requestWithToken(context, ApiUrls.SHOP_INFO_ONE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                TradeShopInfoOneBean bean = GsonUtils.toBean(result.toString(), TradeShopInfoOneBean.class);
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onShopInfoLoaded(bean);
                } else {
                    String msg = result.getString("msg");
                    if (view != null)
                        view.onError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                if (view != null)
                    view.onError(msg);
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }


    /**
     * Clears view, so any reply that arrives later is dropped by the null checks in the callbacks
     * instead of reaching the view. The request itself keeps running.
     */
    public void dsdsdds() {
        this.view = null;
    }
}
