/*
 * Forwards to TabIndicatorHelper.setIndicator, which gives each current tab equal width and dp
 * side margins.
 */
package com.mileno.lib_util.view;

import android.support.design.widget.TabLayout;

public class TabLayoutUtils {

    public static void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        TabIndicatorHelper.setIndicator(tabLayout, leftDip, rightDip);
    }
}
