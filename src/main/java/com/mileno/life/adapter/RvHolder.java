/*
 * Base holder that routes a tap anywhere on the row to the listener, passing the tapped view's id
 * and the holder's adapter position at tap time; subclasses fill the row in bind.
 */
package com.mileno.life.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 抽象holder
 */

public abstract class RvHolder<T> extends RecyclerView.ViewHolder {
    protected OnItemPairListener itemClickListener;

    public RvHolder(View itemView, int position, OnItemPairListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RvHolder.this.itemClickListener.onItemPairChanged(v.getId(), getAdapterPosition());
            }
        });
    }

    public abstract void bind(T t, int position);

}
