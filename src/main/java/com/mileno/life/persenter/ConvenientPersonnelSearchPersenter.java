/*
 * Submits one page of talent-search filters to the TALENT_SEARCH endpoint and reports the outcome
 * to the JsonCallback given at construction. When the body's code equals
 * ApiConstants.SUCCESS_CODE, the raw JSON goes to success. A different code, or a failure reported
 * by RequestHelper, sends only the body's msg string to failuer.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientPersonnelSearchPersenter {
    /**
     * May be null; every callback checks it before use, so with no view each result is dropped
     * silently.
     */
    JsonCallback view;

    public ConvenientPersonnelSearchPersenter(JsonCallback view) {
        this.view = view;

    }

    public void getDataList(Context context, String feedid, int offset, String sort, String keywords,
                            String categoryid, String isjob, String education, String workyear) {
        // Falls back to an empty string when no token is stored, and the value is also written
        // into the form body under the token key.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("keywords", keywords);
        hashMap.put("categoryid", categoryid);
        hashMap.put("feedid", feedid);
        // Page size is fixed at 10 here, while offset is passed through from the caller unchanged.
        hashMap.put("limit", 10);
        hashMap.put("offset", offset);
        // Both ordering keys go out empty whatever the sort argument holds.
        hashMap.put("sort", "");
        hashMap.put("orderby", "");
        hashMap.put("isjob", isjob);
        hashMap.put("education", education);
        hashMap.put("workyear", workyear);
        RequestHelper.requestWithToken(context, ApiUrls.TALENT_SEARCH, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // getInt and getString throw JSONException when their key is missing, so a body
                // without code, or a non-success body without msg, reaches neither view method.
                int code = response.getInt("code");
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

            // Network-availability notices are ignored and produce no view call.
            @Override
            public void getInternet(boolean netWorkAvailable) throws JSONException {

            }
        });
    }
}
