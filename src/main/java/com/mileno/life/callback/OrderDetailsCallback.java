/*
 * Result listener: onOrderDetailsLoaded receives a TradeOrderDetailsBean, failuer a message
 * string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeOrderDetailsBean;

public interface OrderDetailsCallback {
    void onOrderDetailsLoaded(TradeOrderDetailsBean bean);

    void failuer(String errorMsg);
}
