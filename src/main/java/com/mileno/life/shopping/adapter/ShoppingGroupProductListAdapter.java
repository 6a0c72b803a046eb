/*
 * Binds group-buy product rows from each ProductSeckillInfo. Each row shows the first product
 * image, the name prefixed by the people value in a highlighted color, the group price, the
 * original price struck through, and a shipping label. convert passes each row to bindItem, which
 * looks up its views by id on every bind.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ProductSeckillInfo;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingGroupProductListAdapter extends BaseQuickAdapter<ProductSeckillInfo, BaseViewHolder> {

    private Context context;
    private String tag;

    @Override
    protected void convert(BaseViewHolder helper, ProductSeckillInfo item) {
        bindItem(helper,item);
    }

    public ShoppingGroupProductListAdapter(int layoutResId, Context context, List<ProductSeckillInfo> data,String tag) {
        super(layoutResId, data);
        this.context = context;
        this.tag = tag;
    }

    protected void bindItem(BaseViewHolder holder, ProductSeckillInfo model) {
        getData().size();
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_shopping_product_item_logo);

        TextView textViewShoppingProductItemOriginalPrice = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_originalprice);
        TextView textViewBtn = (TextView) holder.itemView.findViewById(R.id.tv_to_buy);
        TextView textViewShoppingProductItemName = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_name);

        textViewBtn.setVisibility(View.VISIBLE);
        // The button's visibility and label are set again on every bind, so a recycled row shows
        // the same button.
        textViewBtn.setText("去拼单 >");
        String image=model.getProductimgs();
        // The image field may hold several paths separated by commas. Only the first is loaded, so
        // "a.jpg,b.jpg" shows a.jpg. If the field is null or empty, the default image is shown.
        if (image != null&& !image.isEmpty()) {
            String[] imags = image.split(",");
            if (imags!= null && imags.length > 0) {
                ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + imags[0], imageView);
            }
        } else {
            // A null URL lets the loader fall back to the default square image.
            ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, null, imageView);
        }
        // Html.fromHtml puts the people value in red directly before the name, so 3 and "Tea" show
        // a red "3" followed by "Tea".
        textViewShoppingProductItemName.setText(Html.fromHtml("<font color='#fe5757'>" + model.getPeople()+"</font>"+model.getProductname()));

        // The group price and the original price go through the same decimal formatter and both
        // get the yuan sign prefix.
        holder.setText(R.id.tv_shopping_product_item_price, "￥" + CommontUtils.getDecimal(model.getGroupprice()));

        textViewShoppingProductItemOriginalPrice.setText("￥"+CommontUtils.getDecimal(model.getOriginal()));
        // Strike-through is added to the paint's existing flags. This view always
        // gets it, so recycling does not matter here.
        textViewShoppingProductItemOriginalPrice.getPaint().setFlags(textViewShoppingProductItemOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView textViewPost = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_post);
        // Only a post value of 1 shows the label. Any other value hides it with INVISIBLE, which
        // keeps its space.
        if (model.getPost() == 1) {
            textViewPost.setVisibility(View.VISIBLE);
        }else {
            textViewPost.setVisibility(View.INVISIBLE);
        }
    }
}
