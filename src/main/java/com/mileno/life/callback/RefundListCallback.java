/*
 * Result listener: onRefundListLoaded receives a TradeRefundListBean, failuer a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeRefundListBean;

/**
 * 退换货列表
 */

public interface RefundListCallback {
    void onRefundListLoaded(TradeRefundListBean data);
    void failuer(String errorMsg);
}
