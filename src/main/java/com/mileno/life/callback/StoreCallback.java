/*
 * Result listener: onStoreLoaded receives a TradeStoreBean, onError a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeStoreBean;

public interface StoreCallback {
    void onStoreLoaded(TradeStoreBean bean);

    void onError(String msg);
}
