/*
 * Rewrites the layout params of every tab view inside TabLayout's first child, so only tabs
 * present at call time are affected; call it again after adding tabs.
 */
package com.mileno.lib_util.view;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * TabLayout 指示器宽度: 每个 tab 平分宽度, 左右各留 leftDip / rightDip 的边距, 指示器随 tab 变窄.
 */
public class TabIndicatorHelper {

    public static void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int left = dip(tabLayout, leftDip);
        int right = dip(tabLayout, rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Width 0 with weight 1 splits the strip equally among tabs, whatever their content
            // width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    public static void setIndicatorWidth(TabLayout tabLayout, int leftDip, int rightDip) {
        setIndicator(tabLayout, leftDip, rightDip);
    }

    /**
     * Converts dp to pixels and truncates; for example, 11 dp at density 1.5 gives 16.5, stored as
     * 16.
     */
    private static int dip(View view, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, view.getResources().getDisplayMetrics());
    }
}
