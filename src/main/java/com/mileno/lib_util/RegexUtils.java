/*
 * Checks mobile numbers by delegating to CheckUtils.isMobileNumber.
 */
package com.mileno.lib_util;

public class RegexUtils {

    public static boolean isMobile(String mobile) {
        return CheckUtils.isMobileNumber(mobile);
    }
}
