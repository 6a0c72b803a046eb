/*
 * Binds coupon rows by copying the title, minimum-spend condition, description and end time from
 * each ProductCouponInfo. A shop icon appears only for discount type 2 when an icon path is
 * present. Every branch sets the icon's visibility, so a recycled row never keeps stale visibility
 * from an earlier coupon.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ProductCouponInfo;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingDiscountAdapter extends BaseQuickAdapter<ProductCouponInfo, BaseViewHolder> {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, ProductCouponInfo item) {
        bindItem(helper,item);
    }


    public ShoppingDiscountAdapter(int layoutResId, Context context, List<ProductCouponInfo> data) {
        super(layoutResId, data);
        this.context=context;
    }

    protected void bindItem(BaseViewHolder holder, ProductCouponInfo model) {
        ImageView imageViewShop= (ImageView) holder.itemView.findViewById(R.id.iv_shop);
        TextView textViewTittle= (TextView) holder.itemView.findViewById(R.id.tv_tittle);
        TextView textViewCondition= (TextView) holder.itemView.findViewById(R.id.tv_condition);
        TextView textViewDes=(TextView) holder.itemView.findViewById(R.id.tv_des);
        TextView textViewDate= (TextView) holder.itemView.findViewById(R.id.tv_date);

        int type=model.getDiscounttype();
        String image=model.getShopicon();
        // Only type 2 uses the icon; its path is appended to the admin base URL and drawn with
        // rounded corners over the default square image.
        if (type == 2) {
            imageViewShop.setVisibility(View.VISIBLE);
            if (image != null) {
                ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + image, imageViewShop);
            }else {
                // A type 2 coupon with no icon path hides the view instead of showing a
                // placeholder.
                imageViewShop.setVisibility(View.GONE);
            }
        } else {
            imageViewShop.setVisibility(View.GONE);
        }
        textViewTittle.setText(model.getTitle());
        // The condition is shown after a yuan sign, so a condition of 50 reads "￥50".
        textViewCondition.setText("￥"+model.getCondition());
        textViewDes.setText(model.getContent());
        textViewDate.setText(model.getEndtime());
    }
}
