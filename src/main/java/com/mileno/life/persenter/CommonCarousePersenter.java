/*
 * Fetches the carousel entries for one category and hands them to a CarouselCallback view as a
 * list of CarouseBean. The category string goes into the request map, the data field of a success
 * response is parsed into the list, and any error message goes to the view's failuer.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CarouseBean;
import com.mileno.life.callback.CarouselCallback;
import com.mileno.life.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCarousePersenter {
    CarouselCallback view;

    /**
     * Replaced, not appended to, on every successful response.
     */
    private List<CarouseBean> arousecList = new ArrayList<>();
    List<String> imageString = new ArrayList<>();

    public CommonCarousePersenter(CarouselCallback view) {
        this.view = view;
    }

    public void getData(Context context, String type) {
        Map<String, Object> map = new HashMap<>();
        // The type argument is sent under the category key unchanged.
        map.put("category",type);

        RequestHelper.requestWithToken(context, ApiUrls.VIEWPAGER_SEARCH, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                //图片轮播参数
                int code = jsonObject.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null) {
                        // The data field is read as a string and parsed as a list, and this
                        // happens only when a view is attached.
                        String jsonFriend = jsonObject.getString("data");
                        arousecList = GsonUtils.getObjectList(jsonFriend, CarouseBean.class);
                        view.successCarouse(arousecList);

                    }
                } else {
                    // Error paths read msg with getString, which throws when the field is missing.
                    String msg = jsonObject.getString("msg");
                    if (view != null) {
                        view.failuer(msg);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {

                String msg = jsonObject.getString("msg");
                if (view != null) {
                    view.failuer(msg);
                }

            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }

}
