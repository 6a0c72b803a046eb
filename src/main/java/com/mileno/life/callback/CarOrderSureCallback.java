package com.mileno.life.callback;

import com.mileno.life.bean.TradeShopCarSureOrderBean;

/**
 * 购物车确认订单
 */

public interface CarOrderSureCallback {
    /**
     * Confirmed cart order data arrives here; parseCityJson receives a string named errorMsg.
     */
    void onCarOrderSureLoaded(TradeShopCarSureOrderBean oneBean);
    void parseCityJson(String errorMsg);
}
