/*
 * Result listener: onRecruitInfoLoaded receives a ConvenientRecritInfoBean, failuer a message
 * string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.ConvenientRecritInfoBean;

/**
 * 招聘回调详情
 */

public interface RecruitInfoCallback {
    void onRecruitInfoLoaded(ConvenientRecritInfoBean bean);
    void failuer(String errorMsg);
}
