/*
 * Runs a paged housekeeping search for a JsonCallback view. getDara packs the stored token, the
 * feed id, the paging values and the title, type and city filters into one map and sends it to
 * ApiUrls.BF_HOUSEKEEPING_SEARCH through RequestHelper.requestWithToken. It routes the reply to
 * view.success on ApiConstants.SUCCESS_CODE, or to view.failuer with the "msg" text otherwise.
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

public class ConvenientHomemakingSearchPersenter {

    JsonCallback view;

    public ConvenientHomemakingSearchPersenter(JsonCallback view) {
        this.view = view;
    }

    /**
     * abstract  家政搜索
     */
    public void getDara(Context context, String feedid, int offset, String title, String type, String city) {

        String token = SharePreferenceUtil.getStringSP("token", "");

        // The limit is fixed at 10 and only offset moves; for example, offset 30 sends limit 10
        // and offset 30.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("feedid", feedid);
        params.put("limit", 10);
        params.put("offset", offset);
        params.put("title", title);
        params.put("type", type);
        params.put("city", city);


        RequestHelper.requestWithToken(context, ApiUrls.BF_HOUSEKEEPING_SEARCH, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    if (view != null) {
                        view.success(response);
                    }


                } else {
                    // A missing "msg" throws from getString, so the view gets no failure call.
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
