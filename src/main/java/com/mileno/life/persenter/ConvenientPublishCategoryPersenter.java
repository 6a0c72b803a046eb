/*
 * Fetches the full category list for a given category from BF_CATEGORY_ALL_CATEGORY, in two forms
 * that share the same request and the same code check. The instance method reports to the
 * JsonCallback supplied at construction. The static method needs no instance and reports to a
 * ResultCallback passed with each call, tagging every report with the endpoint URL. In both forms,
 * a body whose code equals ApiConstants.SUCCESS_CODE counts as success, and any other code or
 * transport failure yields only its msg.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientPublishCategoryPersenter {
    /**
     * Receives success with the raw body or failuer with msg; a null view makes every result
     * vanish.
     */
    JsonCallback view;

    public ConvenientPublishCategoryPersenter(JsonCallback view) {
        this.view = view;

    }

    /**
     * Passes false as RequestHelper's fourth argument, whereas the static variant below passes
     * true.
     */
    public void getDara(Context context, String category) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("category", category);
        RequestHelper.requestWithToken(context, ApiUrls.BF_CATEGORY_ALL_CATEGORY, hashMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");
                // A non-success body must carry msg, or getString throws JSONException before
                // failuer can run.
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.success(response);
                } else {
                    String msg = response.getString("msg");
                    if (view != null)
                        view.failuer(msg);
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {

                String msg = response.getString("msg");
                if (view != null)
                    view.failuer(msg);
            }

            @Override
            public void getInternet(boolean netWorkAvailable) throws JSONException {
            }
        });
    }

    /**
     * Works without a presenter instance; a null callbackListener lets the request run but leaves
     * its result unused.
     */
    public static void getCategoryDara(Context context, String category, final ResultCallback callbackListener) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("category", category);
        RequestHelper.requestWithToken(context, ApiUrls.BF_CATEGORY_ALL_CATEGORY, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");
                // msg is read before the code is compared, so even a success body must carry msg,
                // or getString throws JSONException and onResponse is never reached.
                String msg = response.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (callbackListener != null)
                        callbackListener.onResponse(ApiUrls.BF_CATEGORY_ALL_CATEGORY, code, response, msg);
                } else {
                    if (callbackListener != null)
                        callbackListener.onFailure(ApiUrls.BF_CATEGORY_ALL_CATEGORY, msg);
                }
            }

            // The failure path also receives a JSON body; only its msg, tagged with the URL, is
            // passed on.
            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String msg = response.getString("msg");
                if (callbackListener != null)
                    callbackListener.onFailure(ApiUrls.BF_CATEGORY_ALL_CATEGORY, msg);
            }

            // No availability notice is forwarded to the listener.
            @Override
            public void getInternet(boolean netWorkAvailable) throws JSONException {
            }
        });
    }
}
