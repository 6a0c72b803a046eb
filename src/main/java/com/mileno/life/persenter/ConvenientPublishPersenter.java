/*
 * Submits the publish forms for several kinds of listing, one method per endpoint: BF_RECRUIT_ADD,
 * BF_RENTING_ADD, BF_CAR_ADD, BF_HOUSEKEEPING_ADD, SECOND_GOODS_SUBMIT, BUSINESS_SUBMIT and
 * BF_SUPPLY_DEMAND_ADD. Each method copies its arguments into a form map under fixed keys and
 * fills some keys that no argument feeds with empty strings. It then posts the map through
 * RequestHelper.requestWithToken, always with true as the fourth argument. Every response body is
 * mapped to a CommonBean. On ApiConstants.SUCCESS_CODE the bean goes to onCommonLoaded; any other
 * code, or a RequestHelper failure, sends only msg to failuer. The seven response handlers are
 * identical, so a change to result handling must be repeated in each.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state besides the view, so the submit methods do not depend on one another and may be
 * called in any order.
 */
public class ConvenientPublishPersenter {
    /**
     * Target of onCommonLoaded and failuer; when null, every result of every submit is dropped.
     */
    CommonCallback view;

    public ConvenientPublishPersenter(CommonCallback view) {
        this.view = view;
    }

    // companyname and companyid are accepted but not sent; companyid is always sent empty
    public void getRecrit(Context context, String id, String title, String seniority, String education, String salaryrangemix, String salaryrangemax, String companyname, String companyid, String postduties, String qualification, String welfare, String trade, String position
            , String dealflag, String hremail, String salaryrangedesc, String jobtime) {
        // Builds the job-post form from a fresh map; salary bounds and all other fields are sent
        // as the caller's strings, with no parsing or comparison in this code.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("title", title);
        hashMap.put("seniority", seniority);
        hashMap.put("education", education);
        hashMap.put("salaryrangemix", salaryrangemix);
        hashMap.put("salaryrangemax", salaryrangemax);
        hashMap.put("dealflag", dealflag);
        hashMap.put("companyid", "");
        hashMap.put("postduties", postduties);
        hashMap.put("qualification", qualification);
        hashMap.put("welfare", welfare);
        hashMap.put("trade", trade);
        hashMap.put("position", position);
        hashMap.put("hremail", hremail);
        hashMap.put("salaryrangedesc", salaryrangedesc);
        hashMap.put("jobtime", jobtime);
        // Each submit in this class hands RequestHelper the same kind of anonymous
        // ResultCallback2, differing only in the URL and map.
        RequestHelper.requestWithToken(context, ApiUrls.BF_RECRUIT_ADD, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // The bean is built from the whole body before the code is read, so it is parsed
                // even for a rejected submission and then discarded.
                CommonBean bean = GsonUtils.toBean(response.toString(), CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCommonLoaded(bean);
                } else {
                    // A non-success body must hold msg; otherwise getString throws JSONException
                    // and no view method runs.
                    String msg = response.getString("msg");
                    if (view != null)
                        view.failuer(msg);
                }
            }

            // RequestHelper's failure path also supplies a JSON body; a body without msg throws
            // here the same way, leaving the view uninformed.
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
     * Unlike its siblings, writes into the map the caller passes instead of a new one. Any extra
     * keys the caller already put there are sent too, same-named keys are overwritten, and the
     * caller's map still holds all these fields afterwards. A null map throws NullPointerException
     * at the first put, before any request is made.
     */
    public void getHouse(Context context, String id, String title, String housetype, String area, String floor, String qrientation, String province, String city
            , String county, String address, String rent, String houseimgs, String accountname, String tel, String introduce, String flag, int type, Map<String, Object> hashMap) {
        hashMap.put("id", id);
        hashMap.put("title", title);
        hashMap.put("housetype", housetype);
        hashMap.put("area", area);
        hashMap.put("floor", floor);
        hashMap.put("qrientation", qrientation);
        hashMap.put("province", province);
        hashMap.put("city", city);
        hashMap.put("county", county);
        hashMap.put("address", address);
        hashMap.put("rent", rent);
        hashMap.put("houseimgs", houseimgs);
        hashMap.put("accountname", accountname);
        hashMap.put("tel", tel);
        hashMap.put("introduce", introduce);
        hashMap.put("flag", flag);
        // type is an int here and in getCar but a String in getHomeMake and getDemand; in each
        // case it is stored in the map exactly as given.
        hashMap.put("type", type);
        RequestHelper.requestWithToken(context, ApiUrls.BF_RENTING_ADD, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                CommonBean bean = GsonUtils.toBean(response.toString(), CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCommonLoaded(bean);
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
     * Builds a fresh map for the car listing; all images arrive as the single carimgs string.
     */
    public void getCar(Context context, String id, int type, String createname, String tel, String title, String carimgs, String price, String size, String year, String displacement, String buytype
            , String introduce, String carflag, String province, String city, String county, String kilometers, String gearbox, String remarks) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("type", type);
        hashMap.put("createname", createname);
        hashMap.put("tel", tel);
        hashMap.put("title", title);
        hashMap.put("carimgs", carimgs);
        hashMap.put("price", price);
        hashMap.put("size", size);
        hashMap.put("year", year);
        hashMap.put("displacement", displacement);
        hashMap.put("buytype", buytype);
        hashMap.put("introduce", introduce);
        // The exterior and interior image keys are always present but empty, since no argument
        // feeds them.
        hashMap.put("exteriorimgs", "");
        hashMap.put("insideimgs", "");
        hashMap.put("carflag", carflag);
        hashMap.put("province", province);
        hashMap.put("city", city);
        hashMap.put("county", county);
        hashMap.put("kilometers", kilometers);
        hashMap.put("gearbox", gearbox);
        // companyid and companyname are always sent empty from this method, so a car post never
        // names a company.
        hashMap.put("companyid", "");
        hashMap.put("companyname", "");
        hashMap.put("remarks", remarks);
        RequestHelper.requestWithToken(context, ApiUrls.BF_CAR_ADD, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                CommonBean bean = GsonUtils.toBean(response.toString(), CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCommonLoaded(bean);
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
     * Takes companyname from the caller but always sends companyid and coordinate as empty
     * strings.
     */
    public void getHomeMake(Context context, String id, String type, String companyname, String tel, String title, String province, String city
            , String county, String address, String scope, String standard, String reference, String flag, String imgs) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("type", type);
        hashMap.put("companyid", "");
        hashMap.put("companyname", companyname);
        hashMap.put("tel", tel);
        hashMap.put("title", title);
        hashMap.put("coordinate", "");
        hashMap.put("province", province);
        hashMap.put("city", city);
        hashMap.put("county", county);
        hashMap.put("address", address);
        hashMap.put("scope", scope);
        hashMap.put("standard", standard);
        hashMap.put("reference", reference);
        hashMap.put("flag", flag);
        hashMap.put("imgs", imgs);
        RequestHelper.requestWithToken(context, ApiUrls.BF_HOUSEKEEPING_ADD, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                CommonBean bean = GsonUtils.toBean(response.toString(), CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCommonLoaded(bean);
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
     * Second-hand goods form; brand and rate come from the caller, while capacity and weight are
     * posted empty because no argument feeds them.
     */
    public void getSecond(Context context, String id, String categoryid, String title, String content, String price, String images, String province, String city
            , String county, String address, String brand, String rate, String transporttype, String tel, String name, String flag) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("categoryid", categoryid);
        hashMap.put("title", title);
        hashMap.put("content", content);
        hashMap.put("price", price);
        hashMap.put("images", images);
        hashMap.put("province", province);
        hashMap.put("city", city);
        hashMap.put("county", county);
        hashMap.put("address", address);
        hashMap.put("brand", brand);
        hashMap.put("capacity", "");
        hashMap.put("rate", rate);
        hashMap.put("transporttype", transporttype);
        hashMap.put("weight", "");
        hashMap.put("tel", tel);
        hashMap.put("name", name);
        hashMap.put("flag", flag);
        RequestHelper.requestWithToken(context, ApiUrls.SECOND_GOODS_SUBMIT, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                CommonBean bean = GsonUtils.toBean(response.toString(), CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCommonLoaded(bean);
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
     * plans is the only non-string, non-int value any method here puts in a map, so its encoding
     * in the request is whatever RequestHelper does with a JSONArray.
     */
    public void getService(Context context, String id, String categoryid, String flag, String services, String title, JSONArray plans, String introduce, String companyname, String tel
            , String province, String city, String county, String address, String images) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("categoryid", categoryid);
        hashMap.put("flag", flag);
        hashMap.put("services", services);
        hashMap.put("title", title);
        hashMap.put("plans", plans);
        hashMap.put("introduce", introduce);
        // As in getHomeMake, the company is identified only by name, with companyid sent empty.
        hashMap.put("companyid", "");
        hashMap.put("companyname", companyname);
        hashMap.put("tel", tel);
        hashMap.put("province", province);
        hashMap.put("city", city);
        hashMap.put("county", county);
        hashMap.put("address", address);
        hashMap.put("images", images);
        RequestHelper.requestWithToken(context, ApiUrls.BUSINESS_SUBMIT, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                CommonBean bean = GsonUtils.toBean(response.toString(), CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCommonLoaded(bean);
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
     * The shortest form: ten keys, each filled from an argument and none set to a placeholder.
     */
    public void getDemand(Context context, String id, String type, String title, String tel, String province, String city, String county, String address, String introduce, String images) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("type", type);
        hashMap.put("tel", tel);
        hashMap.put("title", title);
        hashMap.put("province", province);
        hashMap.put("city", city);
        hashMap.put("county", county);
        hashMap.put("address", address);
        hashMap.put("introduce", introduce);
        hashMap.put("images", images);
        RequestHelper.requestWithToken(context, ApiUrls.BF_SUPPLY_DEMAND_ADD, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                CommonBean bean = GsonUtils.toBean(response.toString(), CommonBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onCommonLoaded(bean);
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

            // As in every method here, network-availability notices produce no view call.
            @Override
            public void getInternet(boolean netWorkAvailable) throws JSONException {

            }
        });
    }
}
