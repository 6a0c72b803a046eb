/*
 * Fetches wallet data. It reads the saved token from shared preferences, posts it to the wallet
 * index endpoint and hands the JSON reply to the JsonCallback on success, or the server's msg on
 * any failure.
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

public class WalletPersenter {
    JsonCallback view;
    public WalletPersenter(JsonCallback view){
        this.view=view;
    }
    public void getWalletInfo(final Context context) {
        // When no token is stored, the empty default is still put in the map and sent.
        String token = SharePreferenceUtil.getStringSP("token","");
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        RequestHelper.requestWithToken(context, ApiUrls.WALLET_INDEX, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");
                // A code other than ApiConstants.SUCCESS_CODE is reported through view.failuer
                // with msg, the same way as the getFailure path.
                if(code==ApiConstants.SUCCESS_CODE){
                    if(view!=null)
                        view.success(jsonObject);
                }else{
                    String msg = jsonObject.getString("msg");
                    if(view!=null)
                        view.failuer(msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = jsonObject.getString("msg");
                if(view!=null)
                    view.failuer(msg);

            }

            @Override
            public void getInternet(boolean isConnect) throws JSONException {

            }
        });
    }
}
