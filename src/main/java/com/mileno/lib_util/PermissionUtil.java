/*
 * Every request overload ends in requestPermissions(Context, String[], int), which casts the
 * context to Activity and starts the system request. Every callback overload ends in
 * handlePermissionResult, with either real grantResults or null. The answer to a request arrives
 * in the Activity's onRequestPermissionsResult, and its arrays go to a grantResults overload. The
 * overloads without grantResults read the live state instead and show no dialog. The settings
 * overloads all open this app's details screen.
 */
package com.mileno.lib_util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 申请 (requestPermissions), 判断并回调 (handlePermissionResult), 打开应用设置 (settingsIntent).
 * 其余方法名都调用这三个实现; context 须是 Activity.
 */
public class PermissionUtil {

    /**
     * handlePermissionResult calls exactly one of these per call, based on the combined state of
     * all permissions passed.
     */
    public interface PermissionCallback {
        /** 权限全部已授予 */
        void onHasPermission();

        /** 有权限被拒绝过, 但没有勾选"不再询问" */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** 有权限未授予且不会再弹说明 (第一次申请, 或已勾选"不再询问") */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /** 发起系统权限申请, 结果回到 Activity.onRequestPermissionsResult(requestCode, …) */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // A context that is not an Activity fails here with ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * 按授权结果回调: grantResults 为 null 或缺项时读取当前授权状态.
     */
    public static void handlePermissionResult(Context context, String[] permissions, int[] grantResults, PermissionCallback callback) {
        Activity activity = (Activity) context;
        List<String> denied = new ArrayList<>();
        boolean rationale = false;
        // Each entry uses its grantResults value when one exists at that index, otherwise the live
        // state. Example: two permissions with a grantResults of length 1 read the second with
        // checkSelfPermission; an empty array, as after an interrupted request, reads both live.
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults != null && i < grantResults.length
                    ? grantResults[i] == PackageManager.PERMISSION_GRANTED
                    : ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                denied.add(permissions[i]);
                // OR over denied entries only: one denied permission that still allows a rationale
                // sends the whole result to onUserHasAlreadyTurnedDown, even if the others are in
                // the don't-ask state.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        // Built once and handed to whichever callback fires, in the order the permissions were
        // passed.
        String[] deniedArray = denied.toArray(new String[0]);
        // An empty permissions array leaves nothing denied and reports onHasPermission.
        if (denied.isEmpty()) {
            callback.onHasPermission();
        } else if (rationale) {
            callback.onUserHasAlreadyTurnedDown(deniedArray);
        } else {
            callback.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
        }
    }

    private static Intent settingsIntent(Context context) {
        // The package: Uri built from getPackageName points the details screen at this app.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    public static void openAppSettings(Context context) {
        context.startActivity(settingsIntent(context));
    }

    /**
     * Its result reaches the Activity's onActivityResult under requestCode; the current state can
     * then be read with checkPermission.
     */
    public static void openAppSettingsForResult(Context context, String permission, int requestCode) {
        ((Activity) context).startActivityForResult(settingsIntent(context), requestCode);
    }

    // ---- 申请 ----

    public static void requestPermission(Context context, String permission, int requestCode) {
        // Wraps the single permission in a one-element array; the answer comes to
        // onRequestPermissionsResult under requestCode.
        requestPermissions(context, new String[]{permission}, requestCode);
    }

    public static void requestPermission(Context context, String[] permissions, int requestCode) {
        requestPermissions(context, permissions, requestCode);
    }

    /**
     * Identical to requestPermission(Context, String, int), as is requestPermissionForResult
     * below.
     */
    public static void requestPermissionWithCode(Context context, String permission, int requestCode) {
        requestPermissions(context, new String[]{permission}, requestCode);
    }

    public static void requestPermissionForResult(Context context, String permission, int requestCode) {
        requestPermissions(context, new String[]{permission}, requestCode);
    }

    public static void requestPermissionsForResult(Context context, String[] permissions, int requestCode) {
        // Same path as requestPermission(Context, String[], int); the grant state is never
        // returned here, only through onRequestPermissionsResult.
        requestPermissions(context, permissions, requestCode);
    }

    // ---- 判断当前授权状态并回调 ----

    public static void checkPermission(Context context, String permission, PermissionCallback callback) {
        // A null grantResults makes every permission a live check; no system dialog is shown.
        handlePermissionResult(context, new String[]{permission}, null, callback);
    }

    public static void checkPermission(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    public static void checkPermissions(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    public static void requestPermission(Context context, String permission, PermissionCallback callback) {
        // Despite the name, like the other callback overloads, it only reads the current state.
        handlePermissionResult(context, new String[]{permission}, null, callback);
    }

    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    public static void requestPermissionsAgain(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    public static void retryPermissions(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    public static void checkPermissionResult(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    public static void checkPermissionsResult(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    public static void checkRequestResult(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    /**
     * A three-argument handlePermissionResult: the same as checkPermissions, and distinct from the
     * four-argument form that takes real grantResults.
     */
    public static void handlePermissionResult(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    public static void handlePermissionsResult(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    public static void onRequestPermissionResult(Context context, String[] permissions, PermissionCallback callback) {
        handlePermissionResult(context, permissions, null, callback);
    }

    // ---- 申请结果 (onRequestPermissionsResult 的 grantResults) ----

    public static void handlePermissionResult(Context context, String permission, int[] grantResults, PermissionCallback callback) {
        // For a single-permission request only grantResults[0] is read; any extra entries in a
        // longer array are ignored.
        handlePermissionResult(context, new String[]{permission}, grantResults, callback);
    }

    public static void handleResult(Context context, String permission, int[] grantResults, PermissionCallback callback) {
        handlePermissionResult(context, new String[]{permission}, grantResults, callback);
    }

    public static void checkPermissionResult(Context context, String permission, int[] grantResults, PermissionCallback callback) {
        handlePermissionResult(context, new String[]{permission}, grantResults, callback);
    }

    public static void onRequestPermissionResult(Context context, String permission, int[] grantResults, PermissionCallback callback) {
        handlePermissionResult(context, new String[]{permission}, grantResults, callback);
    }

    public static void onRequestPermissionsResult(Context context, String permission, int[] grantResults, PermissionCallback callback) {
        handlePermissionResult(context, new String[]{permission}, grantResults, callback);
    }

    // ---- 应用设置 ----

    public static void toAppSetting(Context context) {
        // Same as openAppSettings; openSettings and gotoSettings are further aliases.
        openAppSettings(context);
    }

    public static void openSettings(Context context) {
        openAppSettings(context);
    }

    public static void gotoSettings(Context context) {
        openAppSettings(context);
    }
}
