/*
 * Generic RecyclerView adapter base: a subclass supplies a layout id and a holder for each view
 * type, and this class inflates the row and passes items.get(position) to that holder's bind.
 * onCreateViewHolder and onBindViewHolder only forward to createHolder and bindHolder, so a
 * subclass can override either pair. getItemViewType returns 0 unless overridden, so by default
 * all rows share one layout.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 抽象adapter
 */

public abstract class RvAdapter<T> extends RecyclerView.Adapter {
    /**
     * Held by reference from the constructor; getItemCount reads its size, so it must be non-null.
     */
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;
    protected OnItemPairListener itemClickListener;
    private RecyclerView recyclerView;

    public RvAdapter(Context context, List<T> items, OnItemPairListener itemClickListener) {
        this.context = context;
        // Built once from the constructor context and reused for every row inflated in
        // createHolder.
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract RvHolder newHolder(View view, int viewType);

    public RvHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        View itemView = inflater.inflate(getLayoutId(viewType), parent, false);
        RvHolder<T> holder = newHolder(itemView, viewType);
        return holder;
    }

    public void bindHolder(RvHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((RvHolder) holder, position);
    }
}
