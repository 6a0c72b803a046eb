/*
 * Lists order categories by name in the item_order_list_classify_pop layout; convert passes each
 * OrderlistCategoryBean to bindCategory, which sets only the tv_classify text.
 */
package com.mileno.life.shopping.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.OrderlistCategoryBean;

import java.util.List;

public class ShoppingOrderListClassifyAdapter extends BaseQuickAdapter<OrderlistCategoryBean, BaseViewHolder> {

    public ShoppingOrderListClassifyAdapter( List<OrderlistCategoryBean> data){
        super(R.layout.item_order_list_classify_pop,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderlistCategoryBean order) {
        bindCategory(baseViewHolder,order);
    }

    /**
     * Only the category name is written; no other view in the item is touched.
     */
    protected void bindCategory(BaseViewHolder baseViewHolder, OrderlistCategoryBean order){
        TextView textView = baseViewHolder.itemView.findViewById(R.id.tv_classify);
        textView.setText(order.getCategoryName());
    }
}
