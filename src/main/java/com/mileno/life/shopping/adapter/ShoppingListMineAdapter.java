/*
 * Binds one shop row per TradeStoreListBean row into a BaseQuickAdapter list. The library calls
 * convert for each item it shows, and convert hands the row to bindShop. bindShop picks which of
 * three text fields are visible from the row's module type. It then fills the name and rating, and
 * loads the logo through ShowImageUtils with the Context given at construction.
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
import com.mileno.life.bean.TradeStoreListBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingListMineAdapter extends BaseQuickAdapter<TradeStoreListBean.Page.Rows,BaseViewHolder>{

    /**
     * Context from the constructor; bindShop passes it to the image loader.
     */
    private Context context;

    protected void bindShop(BaseViewHolder baseViewHolder, TradeStoreListBean.Page.Rows bean){

        TextView moneyView = baseViewHolder.itemView.findViewById(R.id.tv_shopping_shop_item_consume);
        TextView distanceView = baseViewHolder.itemView.findViewById(R.id.tv_shopping_shop_item_distance);
        TextView feilView = baseViewHolder.itemView.findViewById(R.id.tv_shopping_shop_item_shop);
        // Module types in the first group show only the shop field. Those in the second group show
        // all three fields and set the distance. Any other type changes no visibility, so the
        // recycled view keeps whatever the row last bound to it had.
        switch (bean.getModuletype()){
            case "1006":
            case "1008":
            case "1010":
            case "1012":
                feilView.setVisibility(View.VISIBLE);
                moneyView.setVisibility(View.GONE);
                distanceView.setVisibility(View.GONE);
                break;
            case "1007":
            case "1009":
            case "1013":
            case "1014":
            case "1016":
            case "1100":
            case "1109":
                feilView.setVisibility(View.VISIBLE);
                moneyView.setVisibility(View.VISIBLE);
                distanceView.setVisibility(View.VISIBLE);
                // A null distance leaves the text the reused view already held.
                if(bean.getDistance()!=null)
                    distanceView.setText(bean.getDistance());
                break;
        }
        baseViewHolder.setText(R.id.tv_shopping_shop_item_name, bean.getShopname());
        ImageView logoView = baseViewHolder.itemView.findViewById(R.id.iv_shopping_shop_item_logo);
        SimpleRatingBar ratingBar = baseViewHolder.itemView.findViewById(R.id.srb_shopping_shop_item);
        // Concatenating with "" lets any grade type be parsed. A missing or non-numeric grade
        // shows an empty rating bar.
        try {
            ratingBar.setRating(Float.parseFloat(""+bean.getGrade()));
        } catch (RuntimeException ex) {
            ratingBar.setRating(0f);
        }
        // The icon path is appended to ADMIN_BASE_URL, so it is expected to be relative; the
        // drawable is passed as the placeholder.
        ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL+bean.getShopicon(),logoView);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, TradeStoreListBean.Page.Rows bean) {
        bindShop(baseViewHolder,bean);
    }

    /**
     * The layout given here must contain every view id that bindShop looks up.
     */
    public ShoppingListMineAdapter(int layoutResId, Context context,List<TradeStoreListBean.Page.Rows> data){
        super(layoutResId,data);
        this.context = context;
    }
}
