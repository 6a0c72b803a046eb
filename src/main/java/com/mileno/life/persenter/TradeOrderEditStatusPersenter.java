/*
 * Sends order and refund changes for a CommonCallback: setting an order's status, removing an
 * order, sending an order reminder, and removing, editing or deleting a refund. Every method reads
 * the stored token, puts it with its own fields into a new parameter map, and posts to its own
 * ApiUrls endpoint. Replies all take one route: the body is parsed into a CommonBean, a success
 * code hands it to onCommonLoaded, and any other code or a request failure hands the server msg to
 * failuer.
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
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeOrderEditStatusPersenter {
    /**
     * Shared by all six requests, each of which checks it for null before delivering anything.
     */
    CommonCallback view;

    public TradeOrderEditStatusPersenter(CommonCallback view) {
        this.view = view;
    }

    /**
     * Posts the new orderstatus for order id to SALE_ORDER_EDIT. The status value is sent as
     * given, with no range check here.
     */
    public void getData(Context context, String id, int orderstatus) {
        // An absent token defaults to an empty string and the request is sent anyway; the server
        // reply decides the outcome.
        String spToken = SharePreferenceUtil.getStringSP("token", "");
        Map<String,Object> map=new HashMap<>();
        map.put("token",spToken);
        map.put("id",id);
        map.put("orderstatus",orderstatus);
        RequestHelper.request(context, ApiUrls.SALE_ORDER_EDIT, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {

                // The bean is built from the full reply before code is read from the raw JSON.
                // getInt throws JSONException if code is missing, so then neither callback runs.
                CommonBean collectBean = GsonUtils.toBean(json.toString(), CommonBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onCommonLoaded(collectBean);
                    }
                } else {
                    // Only the non-success branch reads msg, so a successful reply need not
                    // contain it.
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

    /**
     * Removes order id through SALE_ORDER_REMOVE, with the same parameters as getData minus
     * orderstatus.
     */
    public void getOrderDel(Context context, String id) {
        String spToken = SharePreferenceUtil.getStringSP("token", "");
        Map<String,Object> map=new HashMap<>();
        map.put("token",spToken);
        map.put("id",id);
        RequestHelper.request(context, ApiUrls.SALE_ORDER_REMOVE, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {

                CommonBean collectBean = GsonUtils.toBean(json.toString(), CommonBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onCommonLoaded(collectBean);
                    }
                } else {
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

    /**
     * Posts to SALE_ORDER_REMINDER. The order key here is orderid, not id as in the other order
     * calls, so callers must not swap the two.
     */
    public void getOrderreminder(Context context, String orderid) {
        String spToken = SharePreferenceUtil.getStringSP("token", "");
        Map<String,Object> map=new HashMap<>();
        map.put("token",spToken);
        map.put("orderid",orderid);
        RequestHelper.request(context, ApiUrls.SALE_ORDER_REMINDER, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {

                CommonBean collectBean = GsonUtils.toBean(json.toString(), CommonBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onCommonLoaded(collectBean);
                    }
                } else {
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

    /**
     * Posts refund id with the token to REFUND_REMOVE.
     */
    public void getRefundDel(Context context, String id) {
        String spToken = SharePreferenceUtil.getStringSP("token", "");
        Map<String,Object> map=new HashMap<>();
        map.put("token",spToken);
        map.put("id",id);
        RequestHelper.request(context, ApiUrls.REFUND_REMOVE, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {

                CommonBean collectBean = GsonUtils.toBean(json.toString(), CommonBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onCommonLoaded(collectBean);
                    }
                } else {
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

    /**
     * Sends waybillid and waycompany for refund id to REFUND_EDIT as given. Nothing here checks
     * them for null or empty.
     */
    public void getRefundEdit(Context context, String id, String waybillid, String waycompany) {
        String spToken = SharePreferenceUtil.getStringSP("token", "");
        Map<String,Object> map=new HashMap<>();
        map.put("token",spToken);
        map.put("id",id);
        map.put("waybillid",waybillid);
        map.put("waycompany",waycompany);
        RequestHelper.request(context, ApiUrls.REFUND_EDIT, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                CommonBean collectBean = GsonUtils.toBean(json.toString(), CommonBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onCommonLoaded(collectBean);
                    }
                } else {
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            // Request failures also carry a JSON body, and its msg reaches failuer the same way as
            // a non-success code.
            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }

    /**
     * Uses REFUND_DELETE, an endpoint separate from the REFUND_REMOVE one that getRefundDel uses,
     * with the same token and id parameters. The caller picks the endpoint by which method it
     * calls.
     */
    public void getRefundDelete(Context context, String id) {
        String spToken = SharePreferenceUtil.getStringSP("token", "");
        Map<String,Object> map=new HashMap<>();
        map.put("token",spToken);
        map.put("id",id);
        RequestHelper.request(context, ApiUrls.REFUND_DELETE, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {

                CommonBean collectBean = GsonUtils.toBean(json.toString(), CommonBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onCommonLoaded(collectBean);
                    }
                } else {
                    String msg = json.getString("msg");
                    if(view!=null){
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                if(view!=null){
                    view.failuer(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }
}
