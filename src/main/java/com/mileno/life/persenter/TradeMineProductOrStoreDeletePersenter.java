/*
 * Sends a delete request for one collected or followed item to whichever endpoint URL the caller
 * supplies, and reports the result to a CommonCallback. The stored token and the item id are the
 * only parameters. A success code passes the parsed CommonBean to onCommonLoaded. Any other code,
 * or a request failure, passes the server msg to failuer.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.model.CollectRequest;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeMineProductOrStoreDeletePersenter {
    CommonCallback view;
    private final CollectRequest molder;

    public TradeMineProductOrStoreDeletePersenter(CommonCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }

    /**
     * strUrl is used as the endpoint exactly as given, so this one method serves any delete URL
     * that accepts token and id; the caller decides which.
     */
    public void getCollectDel(Context context, String id,String strUrl) {
        String spToken = SharePreferenceUtil.getStringSP("token", "");

        Map<String,Object> map=new HashMap<>();
        map.put("token",spToken);
        map.put("id",id);
        RequestHelper.request(context, strUrl, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {

                // Parsed before the code check, so a bean exists for error replies too, but only
                // the success branch delivers it.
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
