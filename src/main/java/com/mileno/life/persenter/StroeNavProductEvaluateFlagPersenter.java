package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.StoreNavStoreValuateFlagBean;
import com.mileno.life.callback.ValuateFlagCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the evaluation statistics for one product. A success passes the parsed bean to the
 * callback; server rejections and request failures both pass the server message to onError.
 */
public class StroeNavProductEvaluateFlagPersenter {
    ValuateFlagCallback view;

    public StroeNavProductEvaluateFlagPersenter(ValuateFlagCallback view) {
        this.view = view;
    }

    public void getProductDara(Context context, String id) {
        Map<String, Object> map = new HashMap<>();
            map.put("productid", id);
        RequestHelper.request(context, ApiUrls.PRODUCT_EVALUATE_STAT, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                StoreNavStoreValuateFlagBean shopListBeen = GsonUtils.toBean(json.toString(), StoreNavStoreValuateFlagBean.class);
                int code = shopListBeen.getCode();
                String msg = shopListBeen.getMsg();
                // Only code 1000 counts as success. Any other code sends msg to onError,
                // even if msg is null in the bean.
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        view.onValuateFlagLoaded(shopListBeen);
                    }
                } else {
                    if(view!=null){
                        view.onError(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                // If the failure body has no msg key, getString throws JSONException and the
                // callback is never reached.
                String msg = json.getString("msg");
                if(view!=null){
                    view.onError(msg);
                }
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {

            }
        });
    }
}
