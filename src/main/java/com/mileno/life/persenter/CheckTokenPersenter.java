/*
 * Asks the server whether the saved login token is still accepted. getData reads the token from
 * shared preferences, sends it to the account-validity endpoint and passes the parsed CommonBean
 * or an error message to the view.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTokenPersenter {
    CommonCallback view;

    public CheckTokenPersenter(CommonCallback view) {
        this.view = view;
    }

    public void getData(Context context) {

        // With no token saved the empty string is sent, so the server decides how an absent token
        // is answered.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);

        RequestHelper.requestWithToken(context, ApiUrls.ACCOUNT_IS_VALID, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {

                CommonBean commonBean = GsonUtils.toBean(jsonObject.toString(), CommonBean.class);
                int code = jsonObject.getInt("code");

                // Codes 1000 and 1008 both reach onCommonLoaded with the same bean, so the view
                // has to tell them apart from the bean itself.
                if (code == 1000) {
                    if (view != null) {
                        view.onCommonLoaded(commonBean);
                    }
                } else if (code == 1008) {
                    view.onCommonLoaded(commonBean);
                } else {

                    // Any other code, and any failure callback, goes to failuer with the msg text.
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
