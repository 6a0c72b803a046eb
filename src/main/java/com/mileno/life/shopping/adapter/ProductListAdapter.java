/*
 * Binds promotion items into list rows showing an image, name, price and sold count. It then
 * toggles extra labels and the quantity controls from two constructor settings, the category
 * string and the editable flag. Both are fixed per adapter, so every row in one adapter takes the
 * same label branches. The quantity stepper and the choose button report back through an
 * OnItemActionListener set later with setListener. Each bind re-attaches those callbacks, so a
 * recycled row always reports the promotion it currently shows.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.shopping.widget.CicleAddAndSubView;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ProductListAdapter extends BaseQuickAdapter<TradeProductInfoBean.Data.Promotions, BaseViewHolder> {

    private OnItemActionListener listener;

    private Context context;
    private boolean editable;//是否可编辑，即是否支持多种规格，数量自由编辑
    /**
     * Category code that bindPromotion compares with "1006" and "1011" to decide which labels a
     * row shows.
     */
    private String category;

    public ProductListAdapter(int layoutResId, Context context, List<TradeProductInfoBean.Data.Promotions> data, boolean editable, String category) {
        super(layoutResId, data);
        this.context = context;
        this.editable = editable;
        this.category = category;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TradeProductInfoBean.Data.Promotions item) {
        bindPromotion(helper, item);
    }

    /**
     * Visibilities are written on both sides of each check, so a recycled row does not keep the
     * state left by the item it showed before.
     */
    protected void bindPromotion(final BaseViewHolder holder, final TradeProductInfoBean.Data.Promotions promotion) {
        ImageView ivLogo = (ImageView) holder.itemView.findViewById(R.id.iv_shopping_product_item_logo);
        CicleAddAndSubView btnAddSub = (CicleAddAndSubView) holder.itemView.findViewById(R.id.btn_AddSub);
        TextView tvChoose = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_choose);
        final TextView tvOriginalPrice = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_originalprice);
        tvOriginalPrice.setTag(holder.getLayoutPosition());
        String logo = "";
        // Only the first product image is shown. With a null or empty image list, the path
        // appended to ADMIN_BASE_URL stays empty.
        if (promotion.getProductimgs() != null && promotion.getProductimgs().size() > 0) {
            logo = promotion.getProductimgs().get(0);
        }
        ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + logo, ivLogo);
        holder.setText(R.id.tv_shopping_product_item_name, promotion.getProductname())
                .setText(R.id.tv_shopping_product_item_price, "￥" + CommontUtils.getDecimal(promotion.getPrice()))
                .setText(R.id.tv_shopping_product_item_sell, promotion.getSell() + "人付款");

        // In the "1006" category the original price is shown struck through, but only on
        // non-editable lists; any other category hides it.
        if ("1006".equals(category)) {
            tvOriginalPrice.setText("￥" + CommontUtils.getDecimal(promotion.getOriginal()));
            tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (editable) {
                tvOriginalPrice.setVisibility(View.GONE);
            } else {
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }

        //满返
        if ("1006".equals(category) || "1011".equals(category)) {
            TextView tvPost = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_post);
            // A post value of 1 shows the label. Any other value uses INVISIBLE, which keeps the
            // label's space so the row layout does not shift.
            if (promotion.getPost() == 1) {
                tvPost.setVisibility(View.VISIBLE);
            } else
                tvPost.setVisibility(View.INVISIBLE);
        }

        //限时折扣
        if (!"1006".equals(category) && !"1011".equals(category)) {
            TextView tvDiscount = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_discount);
            // Null and empty discount text both hide the label with GONE.
            if (promotion.getDiscount() != null && !"".equals(promotion.getDiscount())) {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(promotion.getDiscount());
            } else {
                tvDiscount.setVisibility(View.GONE);
            }
        }
        if (editable) {
            // With editable on, a specification of 1 gets the stepper seeded with the item's qty,
            // and any other value gets the choose button instead. With editable off, both are
            // hidden.
            if (promotion.getSpecification() == 1) {//单规格
                btnAddSub.setVisibility(View.VISIBLE);
                btnAddSub.setNum(promotion.getQty());
                tvChoose.setVisibility(View.GONE);
            } else {
                btnAddSub.setVisibility(View.GONE);
                tvChoose.setVisibility(View.VISIBLE);
            }
        } else {
            tvChoose.setVisibility(View.GONE);
            btnAddSub.setVisibility(View.GONE);
        }

        // The listener field is read when the callback fires, not when it is attached, so
        // setListener may be called after rows are bound.
        btnAddSub.setOnNumChangeListener(new CicleAddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int position, int num) {
                if (listener != null) {
                    listener.onNumChanged(holder.itemView, position, num, promotion);
                }
            }
        });

        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports only the promotion id, not the row or its position.
                    listener.onChooseClick(promotion.getId());
                }
            }
        });
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onNumChanged(View view, int position, int num, TradeProductInfoBean.Data.Promotions promotions);

        void onChooseClick(long id);
    }
}
