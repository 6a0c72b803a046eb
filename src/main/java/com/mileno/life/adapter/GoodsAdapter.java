/*
 * Shows a list of ItemModel entries through ListBaseAdapter: each row inflates
 * item_store_navigation_main_lv and sets its title view to the title of the item at that position.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.base.ListBaseAdapter;
import com.mileno.life.base.SuperViewHolder;
import com.mileno.life.bean.ItemModel;

import java.util.List;

public class GoodsAdapter extends ListBaseAdapter<ItemModel> {

    public GoodsAdapter(Context context, List<ItemModel> items) {
        super(context);
        setItems(items);
    }

    /**
     * Finds the title view through the holder and reads the item by position from the base class's
     * item list.
     */
    @Override
    public void bindView(SuperViewHolder holder, int position) {
        ((TextView) holder.findView(R.id.title)).setText(getItems().get(position).title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_store_navigation_main_lv;
    }
}
