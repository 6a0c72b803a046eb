/*
 * show, showToast and showShort are interchangeable: the latter two call show, so a change to show
 * affects all three.
 */
package com.mileno.lib_util;

import com.mileno.life.global.MyApplication;
import com.mileno.life.utils.ToastUtils;

/**
 * 不需要 Context 的提示: 使用 MyApplication, 显示方式同 ToastUtils.showShortToast.
 */
public class ToastUtils2 {

    public static void show(String msg) {
        ToastUtils.showShortToast(MyApplication.getInstance(), msg);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }
}
