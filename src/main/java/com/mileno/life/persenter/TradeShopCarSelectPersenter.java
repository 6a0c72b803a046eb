/*
 * Posts the checked state of cart items to SALE_CAR_CHECK and hands the reply, parsed as a
 * TradeShopCarListBean, to a CarListCallback, or sends the message to onError on any other code or
 * on failure.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeShopCarListBean;
import com.mileno.life.callback.CarListCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeShopCarSelectPersenter  {

    CarListCallback view;


    public TradeShopCarSelectPersenter(CarListCallback view) {
        this.view = view;
    }

    /**
     * Unlike the other presenters, the token comes in as a parameter rather than from shared
     * preferences, so the caller decides which token is sent; ischecked goes out as an int.
     */
    public void getDara(Context context, String token,String ids,int ischecked) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("ids", ids);
        params.put("ischecked", ischecked);

        RequestHelper.requestWithToken(context, ApiUrls.SALE_CAR_CHECK, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                TradeShopCarListBean bean = GsonUtils.toBean(result.toString(), TradeShopCarListBean.class);
                // Code and msg are read from the parsed bean rather than from the raw JSON, so a
                // reply without msg does not throw JSONException on this path.
                int code = bean.getCode();
                String msg = bean.getMsg();
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCarListLoaded(bean);
                } else {
                    if (view != null)
                        view.onError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                // The failure path still reads msg from the raw JSON, where getString throws
                // JSONException if it is absent.
                String msg = result.getString("msg");
                if (view != null)
                    view.onError(msg);
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

}
