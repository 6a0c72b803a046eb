/*
 * A singleton that pays an order string with the Alipay SDK. pay() takes the current activity and
 * order string, runs the blocking payV2 call on a network thread, turns resultStatus into an int
 * and posts it with the memo back to the main thread for the listener.
 */
package com.mileno.life.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment: the model is the signed order string from the server. The result status
 * (9000 paid, 8000 processing, 6001 cancelled, …) goes to the listener on the main thread.
 */
public class AliPayEntry extends PayEntry<String> {
    private static AliPayEntry instance;

    public static synchronized AliPayEntry getInstance() {
        if (instance == null) {
            instance = new AliPayEntry();
        }
        return instance;
    }

    @Override
    public void pay() {
        // Copied into finals, so a later setActivity or setModel does not change a payment that is
        // already running.
        final android.app.Activity payActivity = activity;
        final String orderInfo = model;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadManager.executeOnNetWorkThread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, which is why it runs off the main thread.
                Map<String, String> result = new PayTask(payActivity).payV2(orderInfo, true);
                String status = result == null ? null : result.get("resultStatus");
                final String memo = result == null ? "" : result.get("memo");
                int code;
                try {
                    // "9000" becomes 9000. A missing, empty or non-numeric status becomes -1.
                    code = TextUtils.isEmpty(status) ? -1 : Integer.parseInt(status);
                } catch (NumberFormatException e) {
                    code = -1;
                }
                final int resultCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read here, when the result arrives, not when the payment
                        // started.
                        notifyListener(TYPE_ALIPAY, resultCode, memo);
                    }
                });
            }
        });
    }
}
