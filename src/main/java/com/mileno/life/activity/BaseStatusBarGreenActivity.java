/*
 * Runs the base setup, then re-initialises ImmersionBar with green and non-dark status bar text,
 * overriding the parent's status bar settings.
 */
package com.mileno.life.activity;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;

/**
 * 绿色状态栏的界面基类.
 */
public class BaseStatusBarGreenActivity extends BaseStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.green).statusBarDarkFont(false).init();
    }
}
