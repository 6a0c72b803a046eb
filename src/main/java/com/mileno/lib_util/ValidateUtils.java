/*
 * Alias that checks mobile numbers through CheckUtils.isMobileNumber.
 */
package com.mileno.lib_util;

public class ValidateUtils {

    public static boolean isMobileNo(String mobile) {
        return CheckUtils.isMobileNumber(mobile);
    }
}
