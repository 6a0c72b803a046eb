/*
 * Decides whether a user is logged in only by checking for a non-empty "token" preference. A
 * missing token reads as "", so it counts as logged out.
 */
package com.mileno.life.utils;

import android.app.Application;
import android.content.Intent;

import com.mileno.life.activity.LoginActivity;

public class CheckUtils {

    /**
     * 检查用户登录状态，未登录时跳转到登录页
     */
    public static boolean checkUser(Application application) {
        if ("".equals(SharePreferenceUtil.getStringSP("token", ""))) {
            Intent intent = new Intent();
            intent.setClass(application, LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from an Application
            // context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            application.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 检查用户是否登录
     */
    public static boolean checkUserIsLogin() {
        if ("".equals(SharePreferenceUtil.getStringSP("token", "")))
            return false;
        else return true;
    }

}
