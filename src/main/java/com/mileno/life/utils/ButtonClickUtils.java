/*
 * Debounces taps with one last-click record shared by all views: a tap counts as fast only when
 * the same view id was tapped less than a second earlier.
 */
package com.mileno.life.utils;

import android.os.SystemClock;

public class ButtonClickUtils {

    private static final long INTERVAL_MS = 1000;
    private static int lastViewId;
    private static long lastClickTime;

    /** 同一个控件在 1 秒内再次点击时为 true */
    public static boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL_MS;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}
