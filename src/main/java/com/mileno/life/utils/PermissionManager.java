/*
 * Thin static wrappers around EasyPermissions that check or request runtime permissions from an
 * Activity or a support Fragment, fed with the arrays, codes and tips from PermissionConstants. A
 * request's outcome arrives through the host's permission-result callback under the given code,
 * not as a return value.
 */
package com.mileno.life.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionManager {

    /**
     * 检查是否有对应的权限
     *
     * @param context
     * @param perms   权限
     */
    public static boolean checkPermission(Activity context, String[] perms) {
        // Returns true only when every permission in perms is already granted.
        return EasyPermissions.hasPermissions(context, perms);
    }

    /**
     * 申请权限
     *
     * @param host     Activity
     * @param tip      提示信息
     * @param code     申请码
     * @param permsArr 权限组
     */
    public static void requestPermission(Activity host, String tip, int code, String[] permsArr) {
        EasyPermissions.requestPermissions(host, tip, code, permsArr);
    }


    public static void requestPermission(Fragment host, String tip, int requestCode, String[] perms) {
        EasyPermissions.requestPermissions(host, tip, requestCode, perms);
    }

    /**
     * Makes the same call as the Fragment overload of requestPermission, so the two are
     * interchangeable.
     */
    public static void requestFragmentPermission(Fragment host, String tip, int requestCode, String[] perms) {
        EasyPermissions.requestPermissions(host, tip, requestCode, perms);
    }

}
