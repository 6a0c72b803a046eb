/*
 * Loads a page of refunds for a module type and passes it to a RefundListCallback. getDara sends
 * the feed id, a fixed limit and the module type through RequestHelper. The result handler parses
 * TradeRefundListBean and routes on its code to onRefundListLoaded or failuer. Failure responses
 * also reach failuer with their msg.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.TradeRefundListBean;
import com.mileno.life.callback.RefundListCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeRefundListPersenter {

    RefundListCallback view;

    public TradeRefundListPersenter(RefundListCallback view) {
        this.view = view;
    }

    /**
     * Unlike the order and evaluation lists, no offset is sent, so paging depends only on feedid.
     */
    public void getDara(Context context, String feedid,String moduletype) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedid", feedid);
        // limit is fixed at 10 per request.
        params.put("limit", 10);
        params.put("moduletype", moduletype);
        RequestHelper.requestWithToken(context, ApiUrls.REFUND_SEARCH_PAGE, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // Code and msg come from the parsed bean, so a body without code is judged by the
                // bean's default value.
                TradeRefundListBean bean = GsonUtils.toBean(response.toString(), TradeRefundListBean.class);
                int code = bean.getCode();
                String msg = bean.getMsg();
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.onRefundListLoaded(bean);
                    }
                } else {
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // getString throws JSONException when "msg" is absent, leaving failuer uncalled.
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
