/*
 * Toggles collection and follow state for the signed-in user, and reports each outcome to one
 * CommonCallback. getCollection and getFocus both read the stored token, build a parameter map and
 * call RequestHelper.requestWithToken. Each result handler parses a CommonBean first, then reads
 * code and msg directly from the raw JSON. Success goes to onCommonLoaded. Other codes and failure
 * responses go to failuer. Both methods share only the view field, so overlapping calls report to
 * the same callback, and nothing in the shown code tells their results apart.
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

public class TradeProductCollectionPersenter {

    CommonCallback view;
    private final CollectRequest molder;

    public TradeProductCollectionPersenter(CommonCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }

    /**
     * The caller supplies moduletype here, while getFocus reads it from preferences instead.
     */
    public void getCollection(Context context, String collectionid, int flag,String moduletype) {
        // Reads the "token" preference, with "" passed as the fallback argument, and also puts it
        // in the map as a plain parameter.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // "type" is sent as the Integer 0, whereas getFocus sends the String "1".
        params.put("type", 0);
        params.put("collectionid", collectionid);
        params.put("flag", flag);
        params.put("moduletype", moduletype);
        // The fourth argument is false here but true in getFocus.
        RequestHelper.requestWithToken(context, ApiUrls.ACCOUNT_COLLECTION, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // The bean is parsed before the code is read, so onCommonLoaded receives the full
                // parsed body.
                CommonBean result = GsonUtils.toBean(response.toString(),CommonBean.class);

                // getInt throws JSONException when code is missing or not numeric, and then
                // neither view method is called.
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.onCommonLoaded(result);
                    }
                } else {
                    // msg is read only on the non-success branch, and getString throws if the key
                    // is absent.
                    String msg = response.getString("msg");
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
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
    /**
     * Follows or unfollows followid according to flag. Unlike getCollection, it takes moduletype
     * from stored preferences.
     */
    public void getFocus(Context context,String  followid, int flag) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        // moduletype comes from the "curMainCategory" preference, with "1006" passed as the
        // fallback argument.
        String moduletype = SharePreferenceUtil.getStringSP("curMainCategory","1006");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("type", "1");
        params.put("followid", followid);
        params.put("flag", flag);
        params.put("moduletype", moduletype);
        RequestHelper.requestWithToken(context, ApiUrls.ACCOUNT_FOCUS, params, true, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                CommonBean result = GsonUtils.toBean(response.toString(),CommonBean.class);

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
                // A failure body without msg makes getString throw, so failuer is not reached.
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
