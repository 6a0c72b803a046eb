/*
 * Fixes the layout of an Activity whose content does not shrink when the soft keyboard opens. A
 * global-layout listener on the first child of the Activity's content frame measures the window's
 * visible height on each layout pass. When that height changes, the listener resizes the child
 * through its FrameLayout params. Call assistActivity after setContentView, because the
 * constructor reads child 0 of the content frame and uses it straight away.
 */
package com.mileno.life.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.blankj.utilcode.utils.LogUtils;

/**
 * 解决键盘挡住输入框
 * 只在Activity中调用assistActivity即可
 */
public class AndroidBug5497Workaround {
    private static final String TAG = "AndroidBug5497Workaround";
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }
    private int statusBarHeight;
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int mStatusBarHeight;
    private int virtualBarHeight;
    /**
     * Reads the system status bar height and the virtual bar height, which the restore branch
     * subtracts from the root height. The listener only fires on a later layout pass, so
     * frameLayoutParams is already set by the time it runs.
     */
    private AndroidBug5497Workaround(Activity activity) {
        Resources resources = activity.getResources();
        mStatusBarHeight = resources.getDimensionPixelSize(resources
                .getIdentifier("status_bar_height", "dimen", "android"));
        statusBarHeight=CommontUtils.dip2px(activity, 65.0f);

        // 获取Activity的根视图
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        virtualBarHeight= CommontUtils.getVirtualBarHeight(activity);

    }

    /**
     * usableHeightPrevious starts at 0, so the first layout pass always resizes. A height loss of
     * more than a quarter of the root view counts as an open keyboard. Example: with a root of
     * 1920 and a visible height of 1100, the difference is 820, which is over 480, so the child
     * gets 1100. With a visible height of 1800, the difference of 120 falls in the else branch, so
     * the child gets 1920 minus the status bar and virtual bar heights.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            //强行将usableHeightSansKeyboard 根视图高度赋值为手机实体高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;

            } else {
                frameLayoutParams.height = usableHeightSansKeyboard-mStatusBarHeight-virtualBarHeight;
            }
            // Changing params.height has no effect until a new layout pass runs.
            mChildOfContent.requestLayout();

            usableHeightPrevious = usableHeightNow;
            LogUtils.e(TAG,"usableHeightPrevious="+usableHeightPrevious+"heightDifference="+heightDifference);
        }
    }

    /**
     * Gives the height of the window area left visible by system decorations and the keyboard.
     */
    private int computeUsableHeight() {
        Rect rect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
