/*
 * Checks money amounts by delegating to CheckUtils.isMoney.
 */
package com.mileno.lib_util;

public class StringCheckUtils {

    public static boolean isMoney(String money) {
        return CheckUtils.isMoney(money);
    }
}
