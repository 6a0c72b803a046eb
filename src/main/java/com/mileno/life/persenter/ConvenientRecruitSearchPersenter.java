/*
 * Sends job-search queries to the recruitment endpoints and passes each reply to the JsonCallback
 * given at construction. Both methods build a parameter map and hand it to
 * RequestHelper.requestWithToken with an anonymous ResultCallback2. A reply whose code equals
 * ApiConstants.SUCCESS_CODE goes whole to view.success. A reply with any other code, or a failure
 * reply, sends only its msg text to view.failuer. The view field is the only state shared by the
 * callbacks, and it is checked for null before every delivery.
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

public class ConvenientRecruitSearchPersenter {

    public ConvenientRecruitSearchPersenter(JsonCallback view) {
        this.view = view;
    }

    /**
     * Receiver of every outcome; when it is null, each branch below skips delivery instead of
     * throwing.
     */
    JsonCallback view;

    /**
     * Requests one page of ten results, with a fixed limit of 10. The caller advances offset
     * itself: for example, 0 for the first page and 10 for the second. The token is read from
     * shared preferences on every call, so it reflects whatever is stored at that moment.
     */
    public void getDara(Context context, String feedid, int offset,String title,String seniority
    ,String education,String salaryrange,String dealflag,String trade,String position) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap();
        params.put("token", token);
        params.put("feedid", feedid);
        params.put("limit", 10);
        params.put("offset", offset);
        params.put("title", title);
        params.put("seniority", seniority);
        params.put("education", education);
        params.put("salaryrange", salaryrange);
        params.put("dealflag", "");
        params.put("trade", trade);
        params.put("position", position);
        RequestHelper.requestWithToken(context, ApiUrls.BF_RECRUIT_SEARCH, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // getInt and getString throw JSONException when code or msg is absent, so a reply
                // without these keys reaches neither view method from here.
                if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.success(response);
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
                String msg = response.getString("msg");
                if (view != null) {
                    view.failuer(msg);
                }
            }

            // The network-state flag is not acted on, so only result and failure replies reach the
            // view.
            @Override
            public void getInternet(boolean netMessage) throws JSONException {

            }
        });
    }

    /**
     * Fetches the caller's own postings with the same page size of ten. Unlike getDara, it puts no
     * token into the map itself.
     */
    public void getMyRecruit(Context context, String feedid, int offset) {
        Map<String, Object> params = new HashMap();
        params.put("feedid", feedid);
        params.put("limit", 10);
        params.put("offset", offset);
        RequestHelper.requestWithToken(context, ApiUrls.BF_RECRUIT_MY_SEARCH, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.success(response);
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
                String msg = response.getString("msg");
                if (view != null) {
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean netMessage) throws JSONException {

            }
        });
    }
}
