/*
 * Shows toasts from any thread. A call off the main thread is posted to the main looper and
 * repeated there, and the toast is built with the application context.
 */
package com.mileno.life.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息; showToast 与 showShortToast 显示短提示.
 */
public class ToastUtils {

    private static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null) {
            return; // a fragment not yet attached has no screen to show it on
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 在其他线程 (如 OkHttp 回调) 中调用时, 转到主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This rerun happens on the main looper, so the thread check passes and the
                    // toast is shown. The context and text are held until then.
                    show(context, text, duration);
                }
            });
            return;
        }
        // Using the application context lets the toast stay up after the activity that asked for
        // it is gone.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        // The null check has to come before getText, which would throw on a null context; show
        // then returns without a toast.
        show(context, context == null ? null : context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }
}
