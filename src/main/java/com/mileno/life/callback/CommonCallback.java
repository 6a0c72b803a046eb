/*
 * Result listener: onCommonLoaded receives a CommonBean, failuer receives a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.CommonBean;

public interface CommonCallback {
    void onCommonLoaded(CommonBean bean);
    void failuer(String errorMsg);

}
