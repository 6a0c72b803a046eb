/*
 * A full-width, content-height popup wrapping the reservation layout; it sets only window
 * behaviour and adds no logic of its own.
 */
package com.mileno.life.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mileno.life.R;

/**
 * 预约时间底部弹窗: 左侧日期 (rv_parent), 右侧时间 (rv_child), 列表由调用方填充
 */
public class ReservationPopup extends PopupWindow {

    public ReservationPopup(Activity activity) {
        super(activity);
        setContentView(LayoutInflater.from(activity).inflate(R.layout.popup_reservation, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background keeps the layout's own look while letting outside touches
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
