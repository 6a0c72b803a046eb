/*
 * Result listener: onCollectOrFoodLoaded receives a TradeMineCollectOrFoodBean, onError a message
 * string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeMineCollectOrFoodBean;

public interface CollectOrFoodCallback {
    void onCollectOrFoodLoaded(TradeMineCollectOrFoodBean bean);

    void onError(String msg);
}
