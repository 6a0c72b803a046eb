/*
 * Popup that shows a title and a list of coupons rendered by ShoppingDiscountAdapter with the
 * item_coupon_dialog row layout. Everything is set in the constructor; the caller only has to show
 * it, and the close icon dismisses it.
 */
package com.mileno.life.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.bean.ProductCouponInfo;
import com.mileno.life.shopping.adapter.ShoppingDiscountAdapter;

import java.util.List;

/**
 * 领到优惠券的提示弹窗: 标题和优惠券列表
 */
public class CouponDialog extends PopupWindow {

    public CouponDialog(Activity activity, List<ProductCouponInfo> coupons, String title) {
        super(activity);
        // Inflated with a null parent, so the root's own layout params are dropped and the
        // wrap-content window size set below governs.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_coupon_dialog, null);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
        RecyclerView list = (RecyclerView) contentView.findViewById(R.id.rv_coupon);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ShoppingDiscountAdapter(R.layout.item_coupon_dialog, activity, coupons));
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Unlike CouponPopupWindow, outside touchability stays at the PopupWindow default; the
        // transparent background keeps the window from drawing any frame of its own.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
