/*
 * RecyclerView row holder whose subclasses must implement bind to fill their item view from one
 * entity of the StroeNavigationMainEntity subtype T.
 */
package com.mileno.life.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mileno.life.bean.StroeNavigationMainEntity;

public abstract class StoreNavigationMainViewHolder<T extends StroeNavigationMainEntity> extends RecyclerView.ViewHolder {
    public StoreNavigationMainViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T shopListEntity);
}
