// Stand-in for blankj utilcode 1.x ConstUtils (library not served): a small working replacement.
package com.blankj.utilcode.utils;

public final class ConstUtils {

    private ConstUtils() {
    }

    public enum TimeUnit {
        MSEC(1L), SEC(1000L), MIN(60000L), HOUR(3600000L), DAY(86400000L);

        final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }
    }
}
