/*
 * Result listener: onHomeLoaded receives a ConvenientHomeBean, onError a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.ConvenientHomeBean;

public interface HomeCallback {

    void onHomeLoaded(ConvenientHomeBean bean);

    void onError(String errorMsg);
}
