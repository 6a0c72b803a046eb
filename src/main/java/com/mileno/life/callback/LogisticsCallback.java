package com.mileno.life.callback;

import com.mileno.life.bean.TradeOrderLogisticsBean;

public interface LogisticsCallback {
    /**
     * readAssetFile receives a string named errorMsg; logistics data arrives as a bean.
     */
    void readAssetFile(String errorMsg);
    void onLogisticsLoaded(TradeOrderLogisticsBean bean);

}
