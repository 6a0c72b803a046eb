/*
 * Offers one static request helper that maps a RequestHelper response onto a ResultCallback,
 * passing the url back so one listener can serve several requests.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.api.ResultCallback2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPersenter {
    /**
     * Static and stateless, so callers need no instance; the caller chooses url, params and the
     * ignoreToken flag.
     */
    final static public void requestData(Context mContext, final String TAG, final String url, Map<String, Object> params, final boolean ignoreToken, final ResultCallback callbackListener) {


        RequestHelper.requestWithToken(mContext, url, params, ignoreToken, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {

                int code = jsonObject.getInt("code");
                // msg is read before branching, so even a successful response must contain it or
                // get throws JSONException.
                String msg = jsonObject.get("msg").toString();
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (callbackListener != null) {
                        callbackListener.onResponse(url, code,jsonObject,msg);
                    }
                } else if (code == 1008) {
                    if (callbackListener != null) {
                        callbackListener.onResponse(url, code,jsonObject,msg);
                    }
                } else {
                    // Every other code, and a failure callback, goes to onFailure with url and
                    // msg.
                    if (callbackListener != null) {
                        callbackListener.onFailure(url, msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {

                String msg = jsonObject.getString("msg");

                if (callbackListener != null) {
                    callbackListener.onFailure(url, msg);
                }

            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });

    }
}
