/*
 * Fills nearby-shop cards: each row shows an image loaded from ApiUrls.ADMIN_BASE_URL plus the
 * row's image path, along with its title, content and type name. setNearbyShops swaps the list
 * reference without notifying, and a null list counts as zero rows. The context captured when a
 * holder is created is reused when binding to load images.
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

/**
 * 附近商家
 */

public class StoreNavigationMainAdapterInner extends RecyclerView.Adapter {
    private List<StoreNavPromotionBean.Data.Nearbyshops> nearbyShops = new ArrayList<>();
    private Context context;

    public void setNearbyShops(List<StoreNavPromotionBean.Data.Nearbyshops> nearbyShops) {
        // No notifyDataSetChanged here; the caller must refresh after setting, or the RecyclerView
        // keeps the old row count.
        this.nearbyShops = nearbyShops;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_storenavigation_main_rc0_nearby, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindViewHolder(MyViewHolder holder, final int position) {

        StoreNavPromotionBean.Data.Nearbyshops row = nearbyShops.get(position);
        // Example: an image path "shop/1.png" becomes ADMIN_BASE_URL followed by "shop/1.png", so
        // the path must be relative to that base.
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + row.getImageurl(), holder.image);
        holder.title.setText(row.getTitle());
        holder.content.setText(row.getContent());
        holder.type.setText(row.getTypename());

        // The row's position is stored as its tag, and a new click listener is attached on every
        // bind, replacing any listener from a previous binding.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    static public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView content;
        TextView type;

        MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_nearby_bg);
            title = (TextView) itemView.findViewById(R.id.tv_nearby_tab);
            content = (TextView) itemView.findViewById(R.id.tv_nearby_tab2);
            type = (TextView) itemView.findViewById(R.id.tv_nearby_tab3);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (nearbyShops != null ? nearbyShops.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }
}
