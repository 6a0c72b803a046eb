package com.mileno.life.callback;

import com.mileno.life.bean.TradeStoreListBean;

public interface StoreListCallback {
    /**
     * List arrives as one bean; onError receives the server's message.
     */
    void onStoreListLoaded(TradeStoreListBean bean);

    void onError(String msg);
}
