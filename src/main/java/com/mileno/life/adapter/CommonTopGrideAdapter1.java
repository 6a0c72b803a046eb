/*
 * Draws grid cells from parallel arrays of drawable ids and titles using item_common_top_gride,
 * and reports tapped indexes to an optional listener. It also keeps a list of products:
 * setProducts replaces it and appendProducts extends it. Binding and the item count read only the
 * two arrays, so the product list does not change what is shown. Because the count comes from
 * titles, iconIds must be at least as long as titles.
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
import com.mileno.life.bean.StoreNavigationBean;

import java.util.ArrayList;
import java.util.List;

public class CommonTopGrideAdapter1 extends RecyclerView.Adapter<CommonTopGrideAdapter1.MyViewHolder> {

    private Context context;
    private int[] iconIds;
    private String[] titles;
    /**
     * Starts empty so appendProducts can add to it at once. After setProducts, it is the caller's
     * list object, and appends change that list.
     */
    private List<StoreNavigationBean.HotList2.Product> products = new ArrayList<>();
    private com.github.jdsjlzx.interfaces.OnItemClickListener listener;

    public CommonTopGrideAdapter1(Context context, int[] iconIds, String[] titles) {
        this.context = context;
        this.iconIds = iconIds;
        this.titles = titles;
    }

    /**
     * Swaps the product list and rebinds every cell, although the cells still come from iconIds
     * and titles.
     */
    public void setProducts(List<StoreNavigationBean.HotList2.Product> products) {
        this.products = products;

        notifyDataSetChanged();
    }

    public void appendProducts(List<StoreNavigationBean.HotList2.Product> products) {
        this.products.addAll(products);

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's and is used for inflation.
        context = parent.getContext();
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_common_top_gride, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position saved in the tag during onBindViewHolder. Taps are
                    // ignored until a listener is set.
                    listener.onItemClick(itemView, (int) v.getTag());
                }
            }
        });
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both arrays are indexed by the same position. For example, position 2 draws titles[2]
        // with iconIds[2].
        String title = titles[position];
        int iconId = iconIds[position];
        holder.iconView.setImageResource(iconId);
        holder.titleView.setText(title);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Null titles mean no cells.
        return titles != null ? titles.length : 0;
    }

    public void setOnItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        MyViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_pic);
            titleView = (TextView) view.findViewById(R.id.tv_des);
        }
    }
}
