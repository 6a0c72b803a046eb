/*
 * Base RecyclerView adapter over a list. onCreateViewHolder inflates the subclass's layout into a
 * SuperViewHolder, and each bind goes to the subclass's bindView. bindView gets only the holder
 * and the position, so the item itself is found through getItems().
 */
package com.mileno.life.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the row layout and bind a row.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected Context mContext;
    private List<T> items = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public abstract void bindView(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView attaches
        // the row itself.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        // Returns the live list, so edits made through it show only after a notify call.
        return items;
    }

    public void setItems(List<T> items) {
        // A null list becomes an empty one, so getItemCount never sees null; every call redraws
        // all rows.
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }
}
