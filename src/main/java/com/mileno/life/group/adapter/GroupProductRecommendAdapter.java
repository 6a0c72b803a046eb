/*
 * Binds recommended group-buy products into cards: convert passes each item to bindProduct, which
 * looks up the card's cover image, name and price views by id.
 */
package com.mileno.life.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.GroupProductRecommendBean;

import java.util.List;

/**
 * 团购推荐adapter
 *
 */
public class GroupProductRecommendAdapter extends BaseQuickAdapter<GroupProductRecommendBean, BaseViewHolder> {


    public GroupProductRecommendAdapter(int layoutResId, List<GroupProductRecommendBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupProductRecommendBean item) {
        bindProduct(holder, item);
    }

    protected void bindProduct(BaseViewHolder holder, GroupProductRecommendBean bean) {
        int position = holder.getAdapterPosition();
        ImageView coverImage = (ImageView) holder.itemView.findViewById(R.id.iv_logo);
        TextView titleTxt = (TextView) holder.itemView.findViewById(R.id.tv_product_name);
        // originalPriceTxt holds the tv_product_price view, priceTxt holds
        // tv_product_originalprice and buyCountTxt holds tv_product_discount, so go by the ids,
        // not the variable names, when setting values.
        TextView originalPriceTxt = (TextView) holder.itemView.findViewById(R.id.tv_product_price);
        TextView buyCountTxt = (TextView) holder.itemView.findViewById(R.id.tv_product_discount);
        TextView priceTxt = (TextView) holder.itemView.findViewById(R.id.tv_product_originalprice);
        TextView groupPriceTxt = (TextView) holder.itemView.findViewById(R.id.tv_product_sell);
    }

}
