/*
 * Drop-down popup that lists order categories built from two string-array resources and reports a
 * tapped category to a listener. The constructor pairs names and values by index into
 * OrderlistCategoryBean objects, shows them in a RecyclerView and configures the window; the
 * listener may be set before or after construction because the click handler reads the field at
 * tap time.
 */
package com.mileno.life.custom;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.life.R;
import com.mileno.life.bean.OrderlistCategoryBean;
import com.mileno.life.shopping.adapter.ShoppingOrderListClassifyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单模块分类下拉列表
 */
public class CategoryPopupWindow extends PopupWindow {

    private OnCategorySelectedListener listener;

    public interface OnCategorySelectedListener {
        void onCategorySelected(View v, OrderlistCategoryBean bean);
    }

    public CategoryPopupWindow(Activity activity) {
        super(activity);
        Resources res = activity.getResources();
        String[] names = res.getStringArray(R.array.order_classify_name);
        String[] values = res.getStringArray(R.array.order_classify_value);
        final List<OrderlistCategoryBean> categories = new ArrayList<>();
        // Loops over names, so the value array must be at least as long as the name array or
        // values[i] throws; each bean gets the value first and the name second.
        for (int i = 0; i < names.length; i++) {
            categories.add(new OrderlistCategoryBean(values[i], names[i]));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ShoppingOrderListClassifyAdapter adapter = new ShoppingOrderListClassifyAdapter(categories);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // position indexes the same categories list given to the adapter; with no
                    // listener set, taps do nothing.
                    listener.onCategorySelected(view, categories.get(position));
                }
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here transparent, lets the focusable, outside-touchable window be
        // dismissed by touches outside it and by the back key.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }
}
