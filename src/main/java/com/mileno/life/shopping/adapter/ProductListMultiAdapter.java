/*
 * Binds promotion items into one of two row layouts: a promotion layout for the "1006" and "1011"
 * codes and a plain layout for everything else. The row type is decided per item in two places: a
 * MultiTypeDelegate keyed on the item's category, and getDefItemViewType keyed on its moduletype.
 * bindPromotion fills both layouts with the same steps and keys its label choices on moduletype.
 * After layout, it hides the struck-through original price when that text is ellipsized. Quantity
 * changes and choose taps go out through an OnMultiItemActionListener.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.shopping.widget.CicleAddAndSubView;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

/**
 * description:多Type产品列表item
 */
public class ProductListMultiAdapter extends BaseMultiItemQuickAdapter<TradeProductInfoBean.Data.Promotions, BaseViewHolder> {

    private Context context;
    private boolean editable;//是否可编辑，即是否支持多种规格，数量自由编辑

    /**
     * View type ids that initItemTypes pairs with the two layouts and that both type lookups
     * return.
     */
    private int specialItemType = 1;
    private int normalItemType = 2;

    public ProductListMultiAdapter(Context context, List<TradeProductInfoBean.Data.Promotions> data, boolean editable) {
        super(data);
        this.context = context;
        this.editable = editable;
        // The types are registered in the constructor, before the list asks for any view type or
        // creates a holder.
        initItemTypes();
    }

    @Override
    protected void convert(BaseViewHolder helper, final TradeProductInfoBean.Data.Promotions item) {
        bindPromotion(helper, item);
    }

    private void initItemTypes() {
        addItemType(specialItemType, R.layout.shopping_product_item); //满返、限折等
        addItemType(normalItemType, R.layout.shopping_type_product_item); //普通

        setMultiTypeDelegate(new MultiTypeDelegate<TradeProductInfoBean.Data.Promotions>() {
            @Override
            protected int getItemType(TradeProductInfoBean.Data.Promotions item) {
                return resolveItemType(item);
            }

            // A null category falls to the normal type, as does any code other than the two
            // promotion codes.
            protected int resolveItemType(TradeProductInfoBean.Data.Promotions item) {
                String category = item.getCategory();
                if (category != null && ("1006".equals(category) || "1011".equals(category))) {
                    return specialItemType;
                } else {
                    return normalItemType;
                }
            }
        });
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Reads moduletype rather than category, the same field bindPromotion uses. Otherwise the
        // branch logic matches resolveItemType.
        String category = mData.get(position).getModuletype();
        if (category != null && ("1006".equals(category) || "1011".equals(category))) {
            return specialItemType;
        } else {
            return normalItemType;
        }
    }

    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    protected void bindPromotion(final BaseViewHolder holder, final TradeProductInfoBean.Data.Promotions promotion) {
        ImageView ivLogo = (ImageView) holder.itemView.findViewById(R.id.iv_shopping_product_item_logo);
        final CicleAddAndSubView btnAddSub = (CicleAddAndSubView) holder.itemView.findViewById(R.id.btn_AddSub);
        TextView tvChoose = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_choose);
        final TextView tvOriginalPrice = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_originalprice);
        // The layout position stored as a tag lets the posted check below tell whether this view
        // has since been rebound to another row.
        tvOriginalPrice.setTag(holder.getLayoutPosition());
        String logo = "";
        if (promotion.getProductimgs() != null && promotion.getProductimgs().size() > 0) {
            logo = promotion.getProductimgs().get(0);
        }
        ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + logo, ivLogo);
        holder.setText(R.id.tv_shopping_product_item_name, promotion.getProductname())
                .setText(R.id.tv_shopping_product_item_price, "￥" + CommontUtils.getDecimal(promotion.getPrice()))
                .setText(R.id.tv_shopping_product_item_sell, promotion.getSell() + "人付款");

        // A null moduletype behaves like any non-promotion code: the original price is hidden and
        // the discount label is handled.
        String category = promotion.getModuletype();
        if (category != null && "1006".equals(category)) {
            tvOriginalPrice.setText("￥" + CommontUtils.getDecimal(promotion.getOriginal()));
            tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // 原价文本被省略时隐藏
            final Object boundTag = tvOriginalPrice.getTag();
            // The check is posted because a TextView only has a Layout, and so an ellipsis count,
            // after it has been measured and laid out.
            tvOriginalPrice.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the work if the view was rebound meanwhile, for example tagged 3 when
                    // posted but 7 when the runnable runs. It also skips when no layout exists
                    // yet.
                    if (boundTag != null && boundTag.equals(tvOriginalPrice.getTag())
                            && tvOriginalPrice.getLayout() != null) {
                        int ellipsisCount = tvOriginalPrice.getLayout()
                                .getEllipsisCount(tvOriginalPrice.getLineCount() - 1);
                        // A positive ellipsis count on the last line means the price text was
                        // truncated, so the whole label is hidden rather than shown cut off.
                        if (tvOriginalPrice.getLayout()
                                .getEllipsisCount(tvOriginalPrice.getLineCount() - 1) > 0) {
                            tvOriginalPrice.setVisibility(View.GONE);
                        } else {
                            tvOriginalPrice.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }

        if ("1006".equals(category) || "1011".equals(category)) {
            // Same post-label rule as in ProductListAdapter: 1 shows the label, and anything else
            // keeps its space with INVISIBLE.
            TextView tvPost = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_post);
            if (promotion.getPost() == 1) {
                tvPost.setVisibility(View.VISIBLE);
            } else
                tvPost.setVisibility(View.INVISIBLE);
        }
        //限时折扣
        if (!"1006".equals(category) && !"1011".equals(category)) {
            // The discount label is only made visible here when the text is non-empty; otherwise
            // it is hidden.
            TextView tvDiscount = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_discount);
            if (promotion.getDiscount() != null && !"".equals(promotion.getDiscount())) {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(promotion.getDiscount());
            } else {
                tvDiscount.setVisibility(View.GONE);
            }
        }

        // Editable lists show a stepper seeded with qty for single-specification items
        // (specification 1) and a choose button otherwise. Non-editable lists hide both.
        if (editable) {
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

        // Callbacks are re-attached on every bind, so a recycled row always reports the promotion
        // it currently shows. The listener itself is read only when a callback fires.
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
                    listener.onChooseClick(promotion.getId());
                }
            }
        });
    }

    /**
     * Stays null until setListener is called. Until then, taps and count changes are dropped
     * without effect.
     */
    private OnMultiItemActionListener listener;

    public void setListener(OnMultiItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnMultiItemActionListener {
        void onNumChanged(View view, int position, int num, TradeProductInfoBean.Data.Promotions promotions);

        void onChooseClick(long id);
    }
}
