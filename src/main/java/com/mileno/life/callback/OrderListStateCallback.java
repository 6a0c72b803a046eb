/*
 * Result listener: onOrderListStateLoaded receives a TradeOrderListStateBean, onError a message
 * string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeOrderListStateBean;

public interface OrderListStateCallback {
    void onError(String msg);
    void onOrderListStateLoaded(TradeOrderListStateBean bean);
}
