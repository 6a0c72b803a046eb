/*
 * Binds promotion brand entries into rows: image, title, type name and content. setBrands swaps
 * the list reference without any notify call, so the caller has to refresh the adapter for a new
 * list to show. onCreateViewHolder stores the Context, and binding reuses it for image loading.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.StoreNavPromotionBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreNavigationMainAdapterInner_Net extends RecyclerView.Adapter {
    /**
     * May become null through setBrands. getItemCount then returns 0, so binding never reads it.
     */
    private List<StoreNavPromotionBean.Data.Brands> brands = new ArrayList<>();
    private Context context;

    public void setBrands(List<StoreNavPromotionBean.Data.Brands> brands) {
        this.brands = brands;
    }

    @Override
    public StoreNavigationMainAdapterInner_Net.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_storenavigation_main_rc1_pinpai, parent, false);
        MyViewHolder viewHolder = new StoreNavigationMainAdapterInner_Net.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreNavigationMainAdapterInner_Net.MyViewHolder viewHolder = (StoreNavigationMainAdapterInner_Net.MyViewHolder) holder;

        // The local variable shadows the field, which is why the list is read through this.brands.
        StoreNavPromotionBean.Data.Brands brands = this.brands.get(position);
        String imgUrl = brands.getImageurl();
        // Java string concatenation turns a null imageurl into the literal text "null", so the
        // loader receives the base URL followed by "null".
        imgUrl = ApiUrls.IMG_BASE_URL + imgUrl;
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, imgUrl, viewHolder.picture);
        String title = brands.getTitle();
        viewHolder.titleText.setText(title);
        String typename = brands.getTypename();
        viewHolder.tabText.setText(typename);
        String content = brands.getContent();
        viewHolder.descText.setText(content);

        // The tag records the row position on the item view.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (brands == null) {
            return count;
        }
        return brands.size();
    }

    /**
     * Holds the four views of one brand row, found once when the holder is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tabText;
        TextView titleText;
        TextView descText;
        ImageView picture;

        MyViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            tabText = (TextView) itemView.findViewById(R.id.tv_tab);
            titleText = (TextView) itemView.findViewById(R.id.tv_tittle);
            descText = (TextView) itemView.findViewById(R.id.tv_des);
        }
    }
}
