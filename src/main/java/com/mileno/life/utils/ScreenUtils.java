/*
 * Reads the status bar height from the platform's dimen resource, or gives 0 if that resource is
 * missing.
 */
package com.mileno.life.utils;

import android.app.Activity;

public class ScreenUtils {

    /** 状态栏高度 (px) */
    public static int getStatusHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
