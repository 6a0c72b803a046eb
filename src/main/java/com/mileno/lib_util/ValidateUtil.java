/*
 * Checks mobile numbers by delegating to CheckUtils.isMobileNumber.
 */
package com.mileno.lib_util;

public class ValidateUtil {

    public static boolean isMobileNumber(String mobile) {
        return CheckUtils.isMobileNumber(mobile);
    }
}
