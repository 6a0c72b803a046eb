package com.mileno.life.pay;

import android.app.Activity;

/**
 * Common part of the payment entries: the screen paying, the order to pay and the listener told
 * the outcome. M is what the SDK needs to pay (an order string, a WeChat prepay model).
 */
public abstract class PayEntry<M> {

    /** Pay type passed to onPayResult. */
    public static final int TYPE_WEIXIN = 0;
    public static final int TYPE_ALIPAY = 1;

    public interface OnPayListener {
        /**
         * @param payType TYPE_WEIXIN (code = WeChat errCode: 0 paid, -1 failed, -2 cancelled) or
         *                TYPE_ALIPAY (code = Alipay resultStatus: 9000 paid, 8000 processing, 6001 cancelled…)
         */
        void onPayResult(int payType, int code, String message);
    }

    protected OnPayListener listener;
    protected Activity activity;
    protected M model;

    public void registerListener(OnPayListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setModel(M model) {
        this.model = model;
    }

    public abstract void pay();

    protected void notifyListener(int payType, int code, String message) {
        if (listener != null) {
            listener.onPayResult(payType, code, message);
        }
    }
}
