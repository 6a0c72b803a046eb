/*
 * Full-width popup holding the popup_coupon_list layout with a working close icon; the constructor
 * fills nothing else, so the caller must find the list in the content view and set its adapter
 * before showing.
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
 * 店铺/商品优惠券底部弹窗; 列表 (rv_discount) 由调用方填充
 */
public class CouponPopupWindow extends PopupWindow {

    public CouponPopupWindow(Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_coupon_list, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        // The width spans the parent while the height wraps the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
