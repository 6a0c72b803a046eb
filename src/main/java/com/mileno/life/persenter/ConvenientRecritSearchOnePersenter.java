/*
 * Loads one job post by id from BF_RECRUIT_SEARCH_ONE and delivers it to a RecruitInfoCallback as
 * a ConvenientRecritInfoBean. The whole response body is mapped to the bean first. On
 * ApiConstants.SUCCESS_CODE the bean goes to onRecruitInfoLoaded; any other code, or a
 * RequestHelper failure, sends only msg to failuer.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ConvenientRecritInfoBean;
import com.mileno.life.callback.RecruitInfoCallback;
import com.mileno.life.model.CollectRequest;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientRecritSearchOnePersenter {
    /**
     * A null view makes each result, loaded or failed, disappear without notice.
     */
    RecruitInfoCallback view;
    private final CollectRequest molder;

    public ConvenientRecritSearchOnePersenter(RecruitInfoCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }

    public void getDara(Context context, String id) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        // Unlike the company lookup, passes true as RequestHelper's fourth argument.
        RequestHelper.requestWithToken(context, ApiUrls.BF_RECRUIT_SEARCH_ONE, hashMap, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // Parsed before the code check, so even an error body is mapped to a bean that is
                // then unused.
                ConvenientRecritInfoBean bean = GsonUtils.toBean(response.toString(), ConvenientRecritInfoBean.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onRecruitInfoLoaded(bean);
                } else {
                    // getString throws JSONException when a non-success body lacks msg, and then
                    // failuer never runs.
                    String msg = response.getString("msg");
                    if (view != null)
                        view.failuer(msg);
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {

                String msg = response.getString("msg");
                if (view != null)
                    view.failuer(msg);
            }

            // Network-availability notices produce no view call.
            @Override
            public void getInternet(boolean netWorkAvailable) throws JSONException {

            }
        });
    }
}
