/*
 * Result listener: onCarListLoaded receives a TradeShopCarListBean, onError a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeShopCarListBean;

public interface CarListCallback {
    void onError(String msg);
    void onCarListLoaded(TradeShopCarListBean bean);
}
