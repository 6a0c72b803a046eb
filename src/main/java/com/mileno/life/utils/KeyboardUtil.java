/*
 * Static helpers that show or hide the soft keyboard and guess whether it is visible, all through
 * InputMethodManager. The visibility checks do not measure the keyboard. They report true when the
 * window's decor view exists, the input method is active, and the window has a focused view.
 */
package com.mileno.life.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/*
 * 键盘工具类
 */
public class KeyboardUtil {

    /**
     * 打开键盘
     *
     * @param editText
     *            输入框
     * @param mAppCompatActivity
     *            环境
     */
    public static void openKeybord(EditText editText,
                                   Context mAppCompatActivity) {
        InputMethodManager imm = (InputMethodManager) mAppCompatActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput alone may do nothing if the view has no focus yet. toggleSoftInput is then
        // called to force the input method window to change state.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭键盘
     *
     * @param view
     *            界面上未占用键盘的空间焦点
     * @param mAppCompatActivity
     *            环境
     */
    public static void closeKeybord(View view, Context mAppCompatActivity) {
        InputMethodManager imm = (InputMethodManager) mAppCompatActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the target window works, because only its window token is used. A
        // detached view has a null token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * 检测软键盘是否弹出
     *
     * @return true:已弹出/false:未弹出
     */
    public static boolean isSoftInputShow(Activity activity) {
        // peekDecorView returns null when the window has not created its views yet, and that case
        // reports false.
        View view = activity.getWindow().peekDecorView();// window 上一次创建的视图对象
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()&&activity.getWindow().getCurrentFocus()!=null) {
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    /**
     * 检测dialog软键盘是否弹出
     */
    public static boolean isSoftInputShow(Dialog dialog, Activity activity) {
        // Checks the dialog's own window, because its focus is separate from the Activity's
        // window. The Activity only supplies the system service.
        View view = dialog.getWindow().peekDecorView();// window 上一次创建的视图对象
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()&&dialog.getWindow().getCurrentFocus()!=null) {
                return true;
            }else {
                return false;
            }
        }
        return false;
    }
}
