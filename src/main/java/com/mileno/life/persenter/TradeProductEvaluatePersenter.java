/*
 * Submits an evaluation for an order and reports the outcome to a CommonCallback. getDara sends
 * the order id and an evaluation payload string through RequestHelper. The result handler parses a
 * CommonBean, reads code from the raw JSON, and calls onCommonLoaded on success. Otherwise it
 * calls failuer with msg, and raw failure responses do the same.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeProductEvaluatePersenter {

    CommonCallback view;
    private final CollectRequest molder;

    public TradeProductEvaluatePersenter(CommonCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }

    /**
     * evaluatejson is passed through as a single string, so any JSON structure it holds must be
     * built by the caller.
     */
    public void getDara(Context context, String orderid, String evaluatejson) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderid);
        params.put("evaluatejson", evaluatejson);

        RequestHelper.requestWithToken(context, ApiUrls.PRODUCT_EVALUATE_SUBMIT, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // The whole response is parsed into CommonBean before branching, and that bean is
                // what the success callback receives.
                CommonBean result = GsonUtils.toBean(response.toString(),CommonBean.class);

                // getInt throws JSONException when code is absent or not numeric, and then no view
                // method is called.
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.onCommonLoaded(result);
                    }
                } else {
                    String msg = response.getString("msg");
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // A failure body lacking msg makes getString throw, so failuer is skipped.
                String msg = response.getString("msg");
                if (view != null) {
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }
}
