/*
 * Shows MainShopBean entries in item_main_proms rows, each with a rounded-corner image loaded from
 * ADMIN_BASE_URL plus the bean's image path, a title and a description. Taps report the row
 * position to an optional listener. setItems swaps the list and rebinds all rows.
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
import com.mileno.life.bean.MainShopBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MainPromsAdapter extends RecyclerView.Adapter<MainPromsAdapter.MyViewHolder> {

    private Context context;

    /**
     * Starts empty. If setItems is given null, getItemCount gives zero.
     */
    private List<MainShopBean> items = new ArrayList<>();

    private com.github.jdsjlzx.interfaces.OnItemClickListener listener;

    public void setItems(List<MainShopBean> items) {
        // Keeps the caller's list object and does not copy it.
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is saved for inflation and for the image loader used during
        // binding.
        context = parent.getContext();
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_main_proms, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position saved in the tag by onBindViewHolder. Taps before a
                    // listener is set do nothing.
                    listener.onItemClick(itemView, (int) v.getTag());
                }
            }
        });
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        MainShopBean model = items.get(position);
        // The image URL is ADMIN_BASE_URL followed directly by the bean's path. The default square
        // drawable serves as the placeholder.
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square,
                ApiUrls.ADMIN_BASE_URL + model.getImageurl(), holder.image);
        holder.titleView.setText(model.getTitle());
        holder.descView.setText(model.getContent());
        // Refreshed on each bind so a recycled row reports its new position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleView;
        TextView descView;

        MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_pic);
            titleView = (TextView) view.findViewById(R.id.tv_tittle);
            descView = (TextView) view.findViewById(R.id.tv_des);
        }
    }
}
