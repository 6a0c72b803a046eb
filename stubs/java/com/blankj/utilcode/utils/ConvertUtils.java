// Stand-in for blankj utilcode 1.x ConvertUtils (library not served): a small working replacement.
package com.blankj.utilcode.utils;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** Whole units of the given time unit in the span of milliseconds. */
    public static long millis2TimeSpan(long millis, ConstUtils.TimeUnit unit) {
        return millis / unit.millis;
    }
}
