/*
 * Result listener: onRecruitCompanyLoaded receives a ConvenientRecritCompany bean, onError a
 * message.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.ConvenientRecritCompany;

public interface RecruitCompanyCallback {
    void onRecruitCompanyLoaded(ConvenientRecritCompany bean);

    void onError(String errorMsg);
}
