package com.mileno.life.callback;

import com.mileno.life.bean.TradeOrderCreateBean;

public interface OrderCreateCallback {
    /**
     * Created order arrives as one bean; onOrderError receives the server's message.
     */
    void onOrderCreated(TradeOrderCreateBean tradeOrderCreateBean);
    void onOrderError(String errorMsg);
}
