/*
 * A small popup menu with refresh-page and share items, both sent to one caller listener that
 * tells them apart by view id.
 */
package com.mileno.life.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mileno.life.R;

/**
 * 首页右上角菜单: 刷新页面 / 分享, 点击交给传入的监听
 */
public class ViewInitializer extends PopupWindow {

    public ViewInitializer(Activity activity, View.OnClickListener listener) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_home_menu, null);
        contentView.findViewById(R.id.tv_refresh_page).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_share).setOnClickListener(listener);
        setContentView(contentView);
        // Sized to its content in both directions; it is focusable, and outside touches dismiss
        // it.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
