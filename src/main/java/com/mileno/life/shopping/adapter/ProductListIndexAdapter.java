/*
 * Binds promotion items into the fixed index product layout as text only: name, price, labelled
 * original price and sold count. It loads no image and attaches no click callbacks.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.utils.CommontUtils;

import java.util.List;

public class ProductListIndexAdapter extends BaseQuickAdapter<TradeProductInfoBean.Data.Promotions, BaseViewHolder> {

    private Context context;

    public ProductListIndexAdapter(Context context, List<TradeProductInfoBean.Data.Promotions> data) {
        super(R.layout.shopping_shop_item_index_product, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TradeProductInfoBean.Data.Promotions item) {
        bindPromotion(helper, item);
    }

    /**
     * Both prices go through CommontUtils.getDecimal before a currency sign or label is put in
     * front. The sold count is appended as it comes, after its prefix.
     */
    protected void bindPromotion(final BaseViewHolder holder, TradeProductInfoBean.Data.Promotions promotion) {
        holder.setText(R.id.tv_shopping_product_item_name, promotion.getProductname())
                .setText(R.id.tv_shopping_product_item_price, "￥" + CommontUtils.getDecimal(promotion.getPrice()))
                .setText(R.id.tv_shopping_product_item_originalprice, "门市价:" + CommontUtils.getDecimal(promotion.getOriginal()))
                .setText(R.id.tv_shopping_product_item_sell, "已售" + promotion.getSell());
    }
}
