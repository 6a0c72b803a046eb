/*
 * Requests one page of sale orders, filtered by status and module, and delivers it to an
 * OrderListCallback. getDara builds the paging and filter map, turning status 0 into an empty
 * string. It then calls RequestHelper, whose result handler parses TradeOrderListBean and branches
 * on its code. Success goes to onOrderListLoaded. A non-success code or a failure response goes to
 * failuer with the message.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeOrderListBean;
import com.mileno.life.callback.OrderListCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeOrderListPersenter {

    OrderListCallback view;

    public TradeOrderListPersenter(OrderListCallback view) {
        this.view = view;
    }

    /**
     * Page size is fixed at 10. offset and feedid are passed through unchanged, and sort and
     * orderby are always sent as empty strings.
     */
    public void getDara(Context context, int orderstatus, String feedid, int offset, String moduletype) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedid", feedid);
        params.put("limit", 10);
        params.put("offset", offset);
        params.put("sort", "");
        params.put("orderby", "");
        params.put("moduletype", moduletype);
        // Status 0 is sent as an empty string instead of a number. For example, orderstatus 0 puts
        // "" under "orderstatus", while orderstatus 3 puts the Integer 3.
        if (orderstatus == 0) {
            params.put("orderstatus", "");
        } else {
            params.put("orderstatus", orderstatus);
        }

        RequestHelper.requestWithToken(context, ApiUrls.SALE_ORDER_QUERY_PAGE, params, true, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // Parsing happens before the code test, so msg for failuer comes from the bean
                // even when the request did not succeed.
                TradeOrderListBean bean = GsonUtils.toBean(response.toString(), TradeOrderListBean.class);
                int code = bean.getCode();
                String msg = bean.getMsg();
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.onOrderListLoaded(bean);
                    }
                } else {
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // The failure branch reads msg with getString, which throws JSONException when the
                // key is absent, leaving the view uncalled.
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
