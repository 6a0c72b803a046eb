/*
 * Renders a mixed list of entities. Each entity reports its view type through type(viewFactory),
 * and the same factory builds the holder for that type. onCreateViewHolder inflates the type as a
 * layout and lets the factory choose the holder, and onBindViewHolder passes the entity at that
 * position to holder.bind. setData and refreshData do exactly the same thing: store both the
 * factory and the list, then refresh.
 */
package com.mileno.life.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mileno.life.bean.StroeNavigationMainEntity;
import com.mileno.life.holder.StoreNavigationMainViewHolder;
import com.mileno.life.storenavigation.StoreNavigationMainTypeVisitor;

import java.util.ArrayList;
import java.util.List;

public class StoreNavigationMainRVAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference. It must not be null, since getItemCount calls size on it directly.
     */
    private List<StroeNavigationMainEntity> items = new ArrayList<>();
    private StoreNavigationMainTypeVisitor viewFactory;

    public void setData(StoreNavigationMainTypeVisitor factory, List<StroeNavigationMainEntity> list) {
        this.viewFactory = factory;
        this.items = list;
        notifyDataSetChanged();
    }

    public void refreshData(StoreNavigationMainTypeVisitor factory, List<StroeNavigationMainEntity> list) {
        this.viewFactory = factory;
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on viewFactory already being set. Any layout pass before setData would hand each
        // entity a null factory.
        return items.get(position).type(viewFactory);
    }

    // the view type is the layout resource id
    public StoreNavigationMainViewHolder createHolder(ViewGroup parent, int viewType) {
        // The factory receives both the inflated view and the type, so it can pick the holder
        // class that matches that layout.
        return viewFactory.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), viewType);
    }

    public void bindHolder(StoreNavigationMainViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StoreNavigationMainViewHolder) holder, position);
    }
}
