/*
 * Result listener: onBaseResultLoaded receives a CartBean, failuer receives a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.base.CartBean;

public interface BaseResultCallback {
    void onBaseResultLoaded(CartBean bean);

    void failuer(String errorMsg);
}
