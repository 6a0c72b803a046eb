// Stand-in for vivo push's PushClient (outside service, not rebuilt): no vivo push here, so turnOnPush answers a failure state and there is no registration id.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushClient {
    /** Failure state: push is not supported on this device. */
    private static final int NOT_SUPPORTED = 101;
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void turnOnPush(final IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(NOT_SUPPORTED);
            }
        });
    }

    public String getRegId() {
        return null;
    }
}
