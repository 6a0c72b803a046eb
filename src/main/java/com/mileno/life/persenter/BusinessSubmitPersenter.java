/*
 * Submits shop data by passing a caller-built parameter map to the shop-submit endpoint and
 * reporting the outcome to a CommonCallback view.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.model.CollectRequest;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessSubmitPersenter {
    private final CollectRequest molder;
    CommonCallback view;

    public BusinessSubmitPersenter(CommonCallback view) {
        this.view = view;
        molder = new CollectRequest();

    }

    /**
     * The map is sent as given, so the caller owns both its keys and its values; the request goes
     * out with ignoreToken false.
     */
    public void getDara(Context context, Map<String, Object> map) {
        String token = SharePreferenceUtil.getStringSP("token", "");

        RequestHelper.requestWithToken(context, ApiUrls.SHOP_SUBMIT, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {

                // Parsed before the code check; only the success branch delivers the bean, and a
                // null view silently drops every outcome.
                CommonBean commonBean = GsonUtils.toBean(jsonObject.toString(), CommonBean.class);
                int code = jsonObject.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onCommonLoaded(commonBean);
                    }
                } else {

                    // A non-success code and a failure callback both end in failuer with the msg
                    // field, which must be present or getString throws.
                    String msg = jsonObject.getString("msg");

                    if (view != null) {

                        view.failuer(msg);
                    }
                }

            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {

                String msg = jsonObject.getString("msg");
                if (view != null) {
                    view.failuer(msg);
                }

            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }

}
