/*
 * Result listener delivering a CommonBean together with an int code, or a message.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.CommonBean;

/**
 * 统一的数据加载返回
 */

public interface CommonIndexCallback {
    void onCommonIndexLoaded(CommonBean bean, int code);
    void failuer(String errorMsg);
}
