/*
 * Result listener: onOrderListLoaded receives a TradeOrderListBean, failuer a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeOrderListBean;

public interface OrderListCallback {
    void onOrderListLoaded(TradeOrderListBean bean);

    void failuer(String msg);
}
