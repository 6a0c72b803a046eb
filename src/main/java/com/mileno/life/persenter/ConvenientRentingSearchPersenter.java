/*
 * Runs a filtered rental search one page at a time and hands the reply to the JsonCallback given
 * at construction. getDara packs the stored token, the paging values and each filter into one map,
 * then calls RequestHelper.requestWithToken. The anonymous ResultCallback2 sends replies with the
 * success code to view.success. It sends the msg of any other reply, or of a failure reply, to
 * view.failuer.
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

public class ConvenientRentingSearchPersenter {

    public ConvenientRentingSearchPersenter(JsonCallback view) {
        this.view = view;
    }

    JsonCallback view;

    /**
     * The page size is fixed at 10, so the caller steps offset by ten, for example 0, 10, 20. The
     * argument cicyt is sent under the key "city". type is put in the map as an int, while every
     * other filter goes in as a string.
     */
    public void getDara(Context context, String feedid, int offset,String title,String province
    ,String cicyt,String county,String rent,String housetype,int type) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap();
        params.put("token", token);
        params.put("feedid", feedid);
        params.put("limit", 10);
        params.put("offset", offset);
        params.put("title", title);
        params.put("province", province);
        params.put("county", county);
        params.put("city", cicyt);
        params.put("housetype", housetype);
        params.put("rent", rent);
        params.put("type", type);
        RequestHelper.requestWithToken(context, ApiUrls.BF_RENTING_SEARCH, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // Both code and msg must be present in the body; a missing key throws
                // JSONException out of this callback before any view method runs.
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
