/*
 * Sends error messages to LogUtil2 under one fixed tag.
 */
package com.mileno.life.utils;

import com.mileno.lib_util.LogUtil2;

public class LogUtil {

    private static final String TAG = "mileno";

    public static void e(String msg) {
        LogUtil2.logError(TAG, msg);
    }
}
