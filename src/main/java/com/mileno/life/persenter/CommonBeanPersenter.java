/*
 * Sends a request to any endpoint the caller names and reports a CommonBean or an error message to
 * a CommonCallback view.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBeanPersenter {
    CommonCallback view;

    public CommonBeanPersenter(CommonCallback view) {
        this.view = view;
    }

    /**
     * Both the url and the parameter map come from the caller; the request uses ignoreToken false.
     */
    public void getData(Context context, String url, Map<String, Object> map) {

        RequestHelper.requestWithToken(context, url, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {

                // The bean is built from the full response before branching.
                CommonBean commonBean = GsonUtils.toBean(jsonObject.toString(), CommonBean.class);
                int code = jsonObject.getInt("code");

                // The success code and 1008 are both delivered as loaded beans, so a caller that
                // needs to separate them must check the bean.
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onCommonLoaded(commonBean);
                    }
                }else if (code == 1008){
                    view.onCommonLoaded(commonBean);
                } else {

                    // Any other code falls through to failuer with the response's msg text.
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
