package com.mileno.life.utils;

import android.text.TextUtils;

import okio.ByteString;

/**
 * 字符串工具
 */

public class StringUtils {

    /**
     * 取出地理位置，实际数据为空时返回初始化数据
     * @param targetdata    初始化数据
     * @param brithday  实际数据（）
     * @return  返回你想要的数据
     */
    public static String extractLocation(String targetdata,String brithday) {
        // An empty brithday keeps targetdata, and a null brithday throws.
        if (!brithday.isEmpty()) {
            targetdata=brithday;
        }
        return targetdata;
    }

    /**
     * 本地保存的支付密码: 只存 SHA-256 摘要, 空串 (未设置) 仍为空串
     */
    public static String payPasswordHash(String payPassword) {
        return TextUtils.isEmpty(payPassword) ? "" : ByteString.encodeUtf8(payPassword).sha256().hex();
    }
}
