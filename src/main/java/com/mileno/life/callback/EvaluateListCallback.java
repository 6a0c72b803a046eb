/*
 * Result listener: onEvaluateListLoaded receives a TradeProductEvaluateListBean, failuer a message
 * string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.TradeProductEvaluateListBean;

public interface EvaluateListCallback {
    void onEvaluateListLoaded(TradeProductEvaluateListBean bean);

    void failuer(String errorMsg);
}
