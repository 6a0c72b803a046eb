/*
 * Fetches filter dictionaries from the server on behalf of a JsonCallback view, and for two of the
 * four requests also caches them as JSON strings in shared preferences. Each public method builds
 * an empty parameter map and calls RequestHelper.requestWithToken with its own ApiUrls endpoint
 * and an anonymous ResultCallback2. That callback routes the reply: a "code" equal to
 * ApiConstants.SUCCESS_CODE leads to view.success with the whole response, and any other code, or
 * a getFailure call, leads to view.failuer with the "msg" text. The only state the methods touch
 * in common is the view field and the preference entries written by getDara and getTradedict, and
 * no method depends on another having run first.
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

public class ConvenientAllcategoryPersenter {

    /**
     * Receiver of every outcome; each callback checks it for null first, so while it is null
     * replies are still read (and in getDara and getTradedict still cached) but no one is told.
     */
    JsonCallback view;

       public ConvenientAllcategoryPersenter(JsonCallback view){
        this.view = view;
    }
    /**
     * abstract 所有筛选分类
     */
    public void getDara(Context context) {

        // This class sends no request parameters; each call hands a fresh empty map to
        // RequestHelper.
        Map<String, Object> params = new HashMap<>();

        RequestHelper.requestWithToken(context, ApiUrls.BF_CATEGORY_ALL_DICT, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // getInt throws JSONException if "code" is absent or not numeric, and then neither
                // success nor failuer is called from here.
                int code = response.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {


                    // The caching block is guarded as a whole and reads keys in the order written,
                    // so if, say, "seniority" is missing, then education, salaryrange, buytype and
                    // isfinance are already stored, seniority and every key after it are skipped,
                    // and control still falls through to view.success.
                    try {
                        JSONObject object = (JSONObject) response.getJSONObject("data");

                        // Each array is stored as its JSONArray.toString text, so readers must
                        // parse it back; these seven keys are ApiUrls constants, while the entries
                        // further down use the response field name itself as the preference key.
                        SharePreferenceUtil.setStringSP(ApiUrls.EDUCATION_KEY,object.getJSONArray("education").toString());
                        SharePreferenceUtil.setStringSP(ApiUrls.SALARY_RANGE_KEY,object.getJSONArray("salaryrange").toString());
                        SharePreferenceUtil.setStringSP(ApiUrls.BUY_TYPE_KEY,object.getJSONArray("buytype").toString());
                        SharePreferenceUtil.setStringSP(ApiUrls.IS_FINANCE_KEY,object.getJSONArray("isfinance").toString());
                        SharePreferenceUtil.setStringSP(ApiUrls.SENIORITY_KEY,object.getJSONArray("seniority").toString());
                        SharePreferenceUtil.setStringSP(ApiUrls.COMPANY_SIZE_KEY,object.getJSONArray("companysize").toString());
                        SharePreferenceUtil.setStringSP(ApiUrls.WORK_STATE_KEY,object.getJSONArray("workstate").toString());


                        SharePreferenceUtil.setStringSP("housetype",object.getJSONArray("housetype").toString());
                        SharePreferenceUtil.setStringSP("jiazhengtype",object.getJSONArray("jiazhengtype").toString());
                        SharePreferenceUtil.setStringSP("rent",object.getJSONArray("rent").toString());
                        SharePreferenceUtil.setStringSP("displacement",object.getJSONArray("displacement").toString());
                        SharePreferenceUtil.setStringSP("carprice",object.getJSONArray("carprice").toString());
                        SharePreferenceUtil.setStringSP("gearbox",object.getJSONArray("gearbox").toString());
                        SharePreferenceUtil.setStringSP("caryear",object.getJSONArray("caryear").toString());
                        SharePreferenceUtil.setStringSP("cartype",object.getJSONArray("cartype").toString());
                        SharePreferenceUtil.setStringSP("rate",object.getJSONArray("rate").toString());
                        SharePreferenceUtil.setStringSP("goodsprice",object.getJSONArray("goodsprice").toString());
                        SharePreferenceUtil.setStringSP("transporttype",object.getJSONArray("transporttype").toString());
                        SharePreferenceUtil.setStringSP("workingstate",object.getJSONArray("workingstate").toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after a caught parse failure too, so with a success code and a
                    // non-null view, view.success gets the raw response whether or not every array
                    // was cached.
                    if (view != null) {
                        view.success(response);
                    }


                } else {
                    // If "msg" is missing, getString throws and the view hears nothing about the
                    // failure.
                    String message = response.getString("msg");
                    if (view != null) {
                        view.failuer(message);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // Same message extraction as the non-success branch, but reached when
                // RequestHelper reports failure through getFailure instead of getResult.
                String message = response.getString("msg");
                if (view != null) {
                    view.failuer(message);
                }
            }

            @Override
            public void getInternet(boolean isok) throws JSONException {
            }
        });
    }

    /**
     * abstract 贸易公司  专属参数
     */
    public void getTradedict(Context context) {

        Map<String, Object> params = new HashMap<>();

        // Same flow as getDara, but only one array is cached, under ApiUrls.TRADE_KEY.
        RequestHelper.requestWithToken(context, ApiUrls.BF_CATEGORY_TRADE_DICT, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {


            // There is no try/catch here: a missing "data" object or "trade" array throws out of
            // getResult, so nothing is cached and view.success is skipped.
            JSONObject object = (JSONObject) response.getJSONObject("data");

                    SharePreferenceUtil.setStringSP(ApiUrls.TRADE_KEY,object.getJSONArray("trade").toString());

                    if (view != null) {
                        view.success(response);
                    }


                } else {
                    String message = response.getString("msg");
                    if (view != null) {
                        view.failuer(message);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String message = response.getString("msg");
                if (view != null) {
                    view.failuer(message);
                }
            }

            @Override
            public void getInternet(boolean isok) throws JSONException {
            }
        });
    }

    /**
     * abstract 获取职位分类
     */
    public void getPosition(Context context) {

        Map<String, Object> params = new HashMap<>();

        // Passes true where the two caching requests pass false; what that flag changes is decided
        // inside RequestHelper.
        RequestHelper.requestWithToken(context, ApiUrls.BF_CATEGORY_POSITION_DICT, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {

                    // throws when "data" is missing
                    response.getJSONObject("data");

                    // Nothing is stored for positions; the view gets the full response and must
                    // read "data" itself.
                    if (view != null) {
                        view.success(response);
                    }


                } else {
                    String message = response.getString("msg");
                    if (view != null) {
                        view.failuer(message);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String message = response.getString("msg");
                if (view != null) {
                    view.failuer(message);
                }
            }

            @Override
            public void getInternet(boolean isok) throws JSONException {
            }
        });
    }
    /**
     * abstract 获取全部标识
     */
    public void getAllFlag(Context context) {

        Map<String, Object> params = new HashMap<>();

        // Mirrors getPosition against the all-flag endpoint: the reply is only checked for a
        // "data" object, nothing is cached, and the whole response goes to the view.
        RequestHelper.requestWithToken(context, ApiUrls.BF_CATEGORY_ALL_FLAG, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {

                    // throws when "data" is missing
                    response.getJSONObject("data");

                    if (view != null) {
                        view.success(response);
                    }


                } else {
                    String message = response.getString("msg");
                    if (view != null) {
                        view.failuer(message);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String message = response.getString("msg");
                if (view != null) {
                    view.failuer(message);
                }
            }

            @Override
            public void getInternet(boolean isok) throws JSONException {
            }
        });
    }
}
