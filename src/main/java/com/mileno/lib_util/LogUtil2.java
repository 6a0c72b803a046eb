/*
 * Thin wrappers over android.util.Log: log, d and debug write at debug level, i at info, and
 * logError at error; String.valueOf turns a null message, and in d a null tag, into "null".
 */
package com.mileno.lib_util;

import android.util.Log;

/**
 * 带 tag 的日志; com.mileno.life.utils.LogUtil 也经过这里.
 */
public class LogUtil2 {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Object tag, String msg) {
        log(String.valueOf(tag), msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
