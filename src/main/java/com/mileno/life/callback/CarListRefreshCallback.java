/*
 * Result listener: onCarListRefreshed receives a TradeShopCarListBean, onError a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeShopCarListBean;

public interface CarListRefreshCallback {
    void onError(String msg);
    void onCarListRefreshed(TradeShopCarListBean bean);
}
