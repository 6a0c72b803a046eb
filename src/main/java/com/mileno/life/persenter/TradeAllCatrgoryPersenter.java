/*
 * Fetches the full shop category list from SHOP_CATEGORY_ALL with an empty parameter map and
 * reports it to a BaseResultCallback. The reply is parsed into a CartBean before its code is
 * checked. A success code delivers that bean through onBaseResultLoaded, while any other code, or
 * a request failure, passes the server's msg to failuer. Both error paths read "msg" with
 * getString, so a reply lacking that key throws JSONException instead of reaching the view.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.base.CartBean;
import com.mileno.life.callback.BaseResultCallback;
import com.mileno.life.model.CollectRequest;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeAllCatrgoryPersenter {
    /**
     * May be null; every delivery checks it first, so with a null view results are dropped without
     * notice.
     */
    BaseResultCallback view;
    private final CollectRequest molder;

    public TradeAllCatrgoryPersenter(BaseResultCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }

    public void getDara(Context context) {
        Map<String,Object> map=new HashMap<>();
        String spToken = SharePreferenceUtil.getStringSP("token", "");
        RequestHelper.request(context, ApiUrls.SHOP_CATEGORY_ALL, map,true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                // The whole body is parsed before the code is read, so parsing also runs on error
                // replies. The code itself comes from the raw JSON, not from the bean.
                CartBean collectBean = GsonUtils.toBean(json.toString(), CartBean.class);
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onBaseResultLoaded(collectBean);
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
