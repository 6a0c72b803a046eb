// Stand-in for Huawei HMS agent (outside service, not rebuilt): no HMS here, so connect and getToken answer a failure code on the main thread.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {
    /** Failure code: HMS is not available on this device. */
    private static final int NO_HMS = -1000;

    public static void connect(Activity activity, final ConnectHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(NO_HMS);
            }
        });
    }

    public static class Push {
        public static void getToken(final GetTokenHandler handler) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(NO_HMS);
                }
            });
        }
    }
}
