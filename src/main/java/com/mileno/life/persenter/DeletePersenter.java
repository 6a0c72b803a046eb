/*
 * Removes a cart entry by id and reports the resulting cart list to a CarListCallback. getDara
 * sends the stored token and the id through RequestHelper.requestWithToken. In the callback, the
 * whole reply is first converted into a TradeShopCarListBean with GsonUtils. The bean goes to
 * view.onCarListLoaded only when the code matches ApiConstants.SUCCESS_CODE; otherwise the reply's
 * msg goes to view.onError.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeShopCarListBean;
import com.mileno.life.callback.CarListCallback;
import com.mileno.life.model.CollectRequest;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeletePersenter {

    private final CollectRequest molder;

    public DeletePersenter(CarListCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }

    /**
     * Receiver of outcomes; every delivery below is skipped while it is null.
     */
    CarListCallback view;

    /**
     * Only token and id are put into the map.
     */
    public void getDara(Context context, String id,int position) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap();
        params.put("token", token);
        params.put("id", id);
        RequestHelper.requestWithToken(context, ApiUrls.SALE_CAR_REMOVE, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // Conversion runs before the code check, so it happens for failure replies too,
                // but the bean is only handed on in the success branch.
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
                // Failure replies must carry msg; without it, getString throws and onError is not
                // called.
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
}
