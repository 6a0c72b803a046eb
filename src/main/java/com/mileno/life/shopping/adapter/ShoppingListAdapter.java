/*
 * Binds shop rows whose visible fields depend on the main category code saved in shared
 * preferences under "curMainCategory". One group of codes shows the shop label and hides the
 * consume and distance texts. The other group hides the shop label, shows consume and distance,
 * and fills distance from the shop. The name, rating and icon are bound for every row whatever the
 * code.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ShopBean;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingListAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {
        bindItem(helper,item);
    }

    public ShoppingListAdapter(int layoutResId, Context context, List<ShopBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    protected void bindItem(BaseViewHolder holder, ShopBean model) {
        TextView textViewConsume=(TextView)holder.itemView.findViewById(R.id.tv_shopping_shop_item_consume);
        TextView textViewShoppingShopItemDistance= (TextView) holder.itemView.findViewById(R.id.tv_shopping_shop_item_distance);
        TextView textViewShoppingShopItemShop= (TextView) holder.itemView.findViewById(R.id.tv_shopping_shop_item_shop);
        // The code is read again on each bind with "1006" as the fallback, so a missing preference
        // takes the first branch.
        String mainCategoryType= SharePreferenceUtil.getStringSP("curMainCategory","1006");

        // A code in neither group changes no visibility, so the three views keep whatever state
        // the layout or an earlier bind left them in.
        switch (mainCategoryType) {
            case "1006":
            case "1010":
            case "1008":
            case "1012":
                textViewShoppingShopItemShop.setVisibility(View.VISIBLE);
                textViewConsume.setVisibility(View.GONE);
                textViewShoppingShopItemDistance.setVisibility(View.GONE);
                break;
            case "1007":
            case "1013":
            case "1014":
            case "1016":
            case "1100":
            case "1009":
            case "1109":
                textViewShoppingShopItemShop.setVisibility(View.GONE);
                textViewConsume.setVisibility(View.VISIBLE);
                textViewShoppingShopItemDistance.setVisibility(View.VISIBLE);
                // Distance is written only in this branch; in the first branch it is hidden and
                // left untouched.
                textViewShoppingShopItemDistance.setText(model.getDistance());
                break;
        }

        holder.setText(R.id.tv_shopping_shop_item_name,model.getShopname());
        ImageView imageView= (ImageView) holder.itemView.findViewById(R.id.iv_shopping_shop_item_logo);
        SimpleRatingBar ratingBar= (SimpleRatingBar) holder.itemView.findViewById(R.id.srb_shopping_shop_item);
        // A missing or non-numeric grade shows an empty rating bar.
        try {
            ratingBar.setRating(Float.parseFloat(model.getGrade()));
        } catch (RuntimeException ex) {
            ratingBar.setRating(0f);
        }

        // The icon path is appended to the admin base URL, with the default square image as
        // placeholder.
        ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL+ model.getShopicon(),imageView);
    }

}
