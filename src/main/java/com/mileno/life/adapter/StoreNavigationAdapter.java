/*
 * Adapter for a store navigation ListView that reports three rows whatever the size of items. Each
 * row is the inflated navigation item layout, with no text bound into it, and a recycled view is
 * returned unchanged.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mileno.life.R;

import java.util.List;

public class StoreNavigationAdapter extends BaseAdapter {

    private List<String> items;

    private Context context;

    private int selectedPosition = -1;

    private LayoutInflater inflater;

    private NavHolder holder;

    public StoreNavigationAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is fixed at three, so getView is called for positions 0 to 2 even when items
        // holds a different number of strings.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        holder = new NavHolder();
        if (view == null) {
            // Inflating with a null parent means the row root's layout parameters are not resolved
            // against the list.
            view = inflater.inflate(R.layout.item_store_navigation_main_lv,null);
        } else {
            holder = (NavHolder) view.getTag();
        }


        return view;
    }

    public class NavHolder {
        public TextView label;

    }
}
