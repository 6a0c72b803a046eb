/*
 * Result listener: onRefundSearchLoaded receives a TradeRefundSearchBean, failuer a message
 * string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeRefundSearchBean;

/**
 * 搜索商品信息
 */

public interface RefundSearchCallback {
    void onRefundSearchLoaded(TradeRefundSearchBean data);
    void failuer(String errorMsg);
}
