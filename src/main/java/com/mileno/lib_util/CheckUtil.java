/*
 * Delegates to CheckUtils.isIdCard, which checks both format and check digit.
 */
package com.mileno.lib_util;

public class CheckUtil {

    public static boolean isIdCard(String idCard) {
        return CheckUtils.isIdCard(idCard);
    }
}
