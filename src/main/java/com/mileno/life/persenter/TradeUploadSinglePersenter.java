/*
 * Posts the mfiles value to FILE_UPLOAD_MULTI through RequestHelper and reports the reply, parsed
 * as a TradeShopCarListBean, to a CarListCallback; other codes and failures send the server msg to
 * onError.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.model.CollectRequest;
import com.mileno.life.bean.TradeShopCarListBean;
import com.mileno.life.callback.CarListCallback;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeUploadSinglePersenter {

    CarListCallback view;
    private final CollectRequest molder;

    public TradeUploadSinglePersenter(CarListCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }


    /**
     * 获取数据
     */
    public void getDara(Context context, String mfiles) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<String, Object>();
        // mfiles is the only parameter and goes out as a plain string value, not as a list of
        // files like in TradeUploadMultiPersenter.
        params.put("mfiles", mfiles);

        // The path is passed without ADMIN_BASE_URL, unlike TradeUploadMultiPersenter, which joins
        // the two.
        RequestHelper.requestWithToken(context, ApiUrls.FILE_UPLOAD_MULTI, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                // The reply is parsed into the cart list bean and delivered through
                // onCarListLoaded, the same method TradeShopCarSelectPersenter calls.
                TradeShopCarListBean bean = GsonUtils.toBean(result.toString(), TradeShopCarListBean.class);
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCarListLoaded(bean);
                } else {
                    String msg = result.getString("msg");
                    if (view != null)
                        view.onError(msg);
                }
            }

            // On transport failure, msg is read from the raw JSON; getString throws JSONException
            // if it is missing, and the view then gets no call.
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

}
