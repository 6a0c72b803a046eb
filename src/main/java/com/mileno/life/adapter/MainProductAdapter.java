/*
 * Lists promotion products with an image, name, price, sales count and one tag, and reports tapped
 * positions to an optional listener. setProducts swaps the list and rebinds. Each bind loads the
 * first product image under ADMIN_BASE_URL with a default placeholder and formats prices through
 * CommontUtils.getDecimal. The module type decides what the shared tag view shows. Each holder
 * saves the tag's layout text when it is created, so a recycled row that showed a discount can
 * show that text again.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MainProductAdapter extends RecyclerView.Adapter<MainProductAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts empty. If setProducts is given null, getItemCount reports zero.
     */
    private List<TradeProductInfoBean.Data.Promotions> products = new ArrayList<>();
    private com.github.jdsjlzx.interfaces.OnItemClickListener listener;

    public void setProducts(List<TradeProductInfoBean.Data.Promotions> products) {
        this.products = products;

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept in the field because onBindViewHolder passes it to the
        // image loader.
        context = parent.getContext();
        final View itemView = LayoutInflater.from(context).inflate(R.layout.shopping_product_item, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the tag set at the end of onBindViewHolder.
                    listener.onItemClick(itemView, (int) v.getTag());
                }
            }
        });
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TradeProductInfoBean.Data.Promotions product = products.get(position);
        String moduletype = product.getModuletype();
        // Only the first image is used. A null or empty image list gives an empty path, so the
        // request is ADMIN_BASE_URL alone.
        String imgUrl = (product.getProductimgs() == null || product.getProductimgs().size() <= 0) ? "" : product.getProductimgs().get(0);
        ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + imgUrl, holder.image);
        holder.nameView.setText(product.getProductname());
        holder.priceView.setText("￥" + CommontUtils.getDecimal(product.getPrice()));
        // The sales count is followed by a fixed text suffix.
        holder.salesView.setText(product.getSell() + "人付款");
        // The original price view is hidden on every bind. Its strike-through paint flag and
        // formatted text are still set.
        holder.originalPriceView.setVisibility(View.GONE);
        holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalPriceView.setText("￥" + CommontUtils.getDecimal(product.getOriginal()));

        // For these two module types the tag shows when getPost() is 1. This branch restores the
        // tag's layout text when shown. The discount branch below sets the discount text.
        if ("1006".equals(moduletype) || "1011".equals(moduletype)) {
            if (product.getPost() == 1) {
                holder.postTagView.setVisibility(View.VISIBLE);
                holder.postTagView.setText(holder.postTagText);
            } else {
                holder.postTagView.setVisibility(View.INVISIBLE);
            }
        }
        // The two conditions are exact opposites, so exactly one branch runs on each bind and the
        // tag's visibility is always reset on recycled rows. For example, module "1006" with
        // getPost() 0 hides the tag, and any other module with discount "x" shows "x".
        if (!"1006".equals(moduletype) && !"1011".equals(moduletype)) {
            if (product.getDiscount() != null && !product.getDiscount().isEmpty()) {
                holder.postTagView.setVisibility(View.VISIBLE);
                holder.postTagView.setText(product.getDiscount());
            } else {
                holder.postTagView.setVisibility(View.INVISIBLE);
            }
        }
        // the click listener reads the position from the tag
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    public void setOnItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameView;
        TextView priceView;
        TextView salesView;
        TextView originalPriceView;
        TextView postTagView;
        TextView label;
        TextView discountTagView;
        /**
         * Taken in the constructor, before any bind changes the text, so it holds the layout's own
         * text for the tag.
         */
        CharSequence postTagText;

        MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_shopping_product_item_logo);
            nameView = (TextView) view.findViewById(R.id.tv_shopping_product_item_name);
            priceView = (TextView) view.findViewById(R.id.tv_shopping_product_item_price);
            salesView = (TextView) view.findViewById(R.id.tv_shopping_product_item_sell);
            originalPriceView = (TextView) view.findViewById(R.id.tv_shopping_product_item_originalprice);
            postTagView = (TextView) view.findViewById(R.id.tv_shopping_product_item_post);
            postTagText = postTagView.getText();
            discountTagView = (TextView) view.findViewById(R.id.tv_shopping_product_item_discount);
        }
    }
}
