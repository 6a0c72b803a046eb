/*
 * Result listener: onShopInfoLoaded receives a TradeShopInfoOneBean, onError a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeShopInfoOneBean;

/**
 * 商品详情
 */

public interface ShopInfoCallback {
    void onShopInfoLoaded(TradeShopInfoOneBean oneBean);
    void onError(String errorMsg);
}
