/*
 * Result listener: onStoreDetailLoaded receives the same TradeStoreBean type, onError a message.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeStoreBean;

public interface StoreDetailCallback {

    void onStoreDetailLoaded(TradeStoreBean bean);

    void onError(String msg);
}
