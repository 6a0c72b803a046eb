/*
 * Binds coupon entries from a list of GroupProductRecommendBean into cards: BaseQuickAdapter calls
 * convert for each item, which hands off to bindCoupon. The binding looks up the card's views by
 * id and shows the bottom summary bar only on the card at adapter position 1.
 */
package com.mileno.life.group.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.GroupProductRecommendBean;

import java.util.List;

/**
 * 团购推荐 优惠券adapter
 *
 */
public class GroupProductCouponAdapter extends BaseQuickAdapter<GroupProductRecommendBean, BaseViewHolder> {


    public GroupProductCouponAdapter(int layoutResId, List<GroupProductRecommendBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupProductRecommendBean item) {
        bindCoupon(holder, item);
    }

    protected void bindCoupon(BaseViewHolder holder, GroupProductRecommendBean bean) {
        // This is the RecyclerView position, so any header rows the base adapter adds shift which
        // item lands at 1.
        int position = holder.getAdapterPosition();
        ImageView coverImage = (ImageView) holder.itemView.findViewById(R.id.iv_logo);
        TextView titleTxt = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView desTxt = (TextView) holder.itemView.findViewById(R.id.tv_des);
        TextView priceTxt = (TextView) holder.itemView.findViewById(R.id.tv_price);
        LinearLayout bottomLayout = (LinearLayout) holder.itemView.findViewById(R.id.ll_bottom);
        TextView bottom_desTxt = (TextView) holder.itemView.findViewById(R.id.tv_bottom_des);
        TextView bottom_priceTxt = (TextView) holder.itemView.findViewById(R.id.tv_bottom_totalprice);
        // Both branches set visibility because views are recycled: a card reused at another
        // position must hide the bar again.
        if (position == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }
}
