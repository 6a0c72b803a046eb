package com.mileno.lib_util;

import java.util.regex.Pattern;

/**
 * 输入校验: 手机号, 密码, 金额, 身份证号. CheckUtil / ValidateUtil / ValidateUtils / RegexUtils / StringCheckUtils 都调用这里.
 */
public class CheckUtils {

    /** 大陆手机号: 1 开头, 第二位 3-9, 共 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** 密码 8-16 位字符, 不含空白 */
    private static final Pattern PASSWORD = Pattern.compile("\\S{8,16}");
    /** 金额: 非负数, 整数部分无多余的前导 0, 最多两位小数 */
    private static final Pattern MONEY = Pattern.compile("(0|[1-9]\\d*)(\\.\\d{1,2})?");
    /** 18 位身份证号: 地区 6 位, 出生日期 8 位, 顺序码 3 位, 校验码 */
    private static final Pattern ID_CARD = Pattern.compile("\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isMoney(String money) {
        return money != null && MONEY.matcher(money).matches();
    }

    /** 格式和校验码 (GB 11643 的 MOD 11-2) 都要正确 */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
