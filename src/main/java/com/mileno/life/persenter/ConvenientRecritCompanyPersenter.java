/*
 * Loads the company record tied to an id from BF_RECRUIT_SEARCH_COMPANY and hands it to a
 * RecruitCompanyCallback as a ConvenientRecritCompany bean. The whole JSON body is mapped to that
 * bean. On ApiConstants.SUCCESS_CODE the bean reaches onRecruitCompanyLoaded; a different code, or
 * a RequestHelper failure, sends only msg to onError. This class reports errors through onError,
 * where the other presenters use failuer.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ConvenientRecritCompany;
import com.mileno.life.callback.RecruitCompanyCallback;
import com.mileno.life.model.CollectRequest;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientRecritCompanyPersenter {
    /**
     * May be null; each callback checks it, so with no view the loaded bean is dropped.
     */
    RecruitCompanyCallback view;
    private final CollectRequest molder;

    public ConvenientRecritCompanyPersenter(RecruitCompanyCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }

    public void getDara(Context context, String id) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        // Passes false as the fourth argument, as the category and delivery requests do, whereas
        // the job detail lookup passes true.
        RequestHelper.requestWithToken(context, ApiUrls.BF_RECRUIT_SEARCH_COMPANY, hashMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // The body is mapped before its code is checked, so a rejected response is parsed
                // too and then ignored.
                ConvenientRecritCompany bean = GsonUtils.toBean(response.toString(), ConvenientRecritCompany.class);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    if (view != null)
                        view.onRecruitCompanyLoaded(bean);
                } else {
                    // A non-success body without msg makes getString throw JSONException, and
                    // onError is not called.
                    String msg = response.getString("msg");
                    if (view != null)
                        view.onError(msg);
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {

                String msg = response.getString("msg");
                if (view != null)
                    view.onError(msg);
            }

            // Availability notices are ignored and reach no callback.
            @Override
            public void getInternet(boolean netWorkAvailable) throws JSONException {

            }
        });
    }
}
