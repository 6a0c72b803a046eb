package com.mileno.life.callback;

import com.mileno.life.bean.TradeStoreListBean;

public interface StoreListCallback {
    /**
     * List arrives as one bean; readAssetFile receives a string named msg.
     */
    void onStoreListLoaded(TradeStoreListBean bean);

    void readAssetFile(String msg);
}
