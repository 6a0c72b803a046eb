package com.mileno.life.callback;

import com.mileno.life.bean.TradeShopCarSureOrderBean;

/**
 * 购物车确认订单
 */

public interface CarOrderSureCallback {
    /**
     * Confirmed cart order data arrives here; onOrderError receives the server's message.
     */
    void onCarOrderSureLoaded(TradeShopCarSureOrderBean oneBean);
    void onOrderError(String errorMsg);
}
