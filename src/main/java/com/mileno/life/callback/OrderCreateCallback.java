package com.mileno.life.callback;

import com.mileno.life.bean.TradeOrderCreateBean;

public interface OrderCreateCallback {
    /**
     * Created order arrives as one bean; parseCityJson receives a string named errorMsg.
     */
    void onOrderCreated(TradeOrderCreateBean tradeOrderCreateBean);
    void parseCityJson(String errorMsg);
}
