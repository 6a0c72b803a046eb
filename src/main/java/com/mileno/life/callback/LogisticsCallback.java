package com.mileno.life.callback;

import com.mileno.life.bean.TradeOrderLogisticsBean;

public interface LogisticsCallback {
    /**
     * onError receives the server's message; logistics data arrives as a bean.
     */
    void onError(String errorMsg);
    void onLogisticsLoaded(TradeOrderLogisticsBean bean);

}
