/*
 * Result listener: onStoreNavListLoaded receives a StoreNavStoreListBean, onError a message
 * string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.StoreNavStoreListBean;

public interface StoreNavListCallback {
    void onStoreNavListLoaded(StoreNavStoreListBean bean);

    void onError(String msg);
}
