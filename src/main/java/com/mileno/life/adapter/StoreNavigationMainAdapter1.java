/*
 * Shows title strings in the store-list row layout, writing each one into the tv_name view found
 * through holder.findView. The row count comes from titles, and that list is kept by reference.
 * addTitles appends only its second argument and refreshes, while clearTitles empties the list
 * without a refresh, so the caller must refresh after clearing.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.base.ListBaseAdapter;
import com.mileno.life.base.SuperViewHolder;
import com.mileno.life.bean.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class StoreNavigationMainAdapter1 extends ListBaseAdapter<ItemModel> {
    private Context context2;
    private RecyclerView.ViewHolder lastHolder;
    private int position;
    private List<String> titles = new ArrayList<>();

    public StoreNavigationMainAdapter1(Context context, List<String> titles) {
        super(context);
        this.context2 = context;
        // Held by reference, so clearTitles and addTitles also change the list the caller passed
        // in, and that list must be mutable.
        this.titles = titles;
    }

    public void addTitles(List<String> titles, List<String> titles2) {
        this.titles.addAll(titles2);
        this.notifyDataSetChanged();
    }

    public void clearTitles() {
        this.titles.clear();
    }

    @Override
    public void bindView(SuperViewHolder holder, int position) {
        String title = titles.get(position);
        TextView title1 = (TextView) holder.findView(R.id.tv_name);
        title1.setText(title);
    }

    @Override
    public int getItemCount() {
        // Counts titles, not the base class's item data, so bindView's titles.get(position) always
        // stays in range.
        return titles.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_store_navigation_main_lv;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
