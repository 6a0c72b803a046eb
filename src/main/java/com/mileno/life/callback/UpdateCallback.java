/*
 * Result listener: onUpdateLoaded receives a GengXinBean plus two ints, pos and state.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.GengXinBean;

public interface UpdateCallback {
    void onUpdateLoaded(GengXinBean bean,int pos,int state);
    void onError(String errorMsg);
}
