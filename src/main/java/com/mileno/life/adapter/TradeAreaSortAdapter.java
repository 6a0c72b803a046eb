/*
 * Shows sort option strings in a RecyclerView, with the selected row drawn highlighted and marked
 * by a visible left marker. RvAdapter supplies the list, the click listener and the binding flow.
 * This class supplies the row layout, a SortHolder per row and the selected index that
 * SortHolder.bind compares against.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.mileno.life.R;

import java.util.List;

public class TradeAreaSortAdapter extends RvAdapter<String> {

    /**
     * Defaults to 0, so the first row is highlighted before any selection is set.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row so the old selection loses its highlight as the new one gains it.
        notifyDataSetChanged();
    }

    public TradeAreaSortAdapter(Context context, List<String> items, OnItemPairListener itemClickListener) {
        super(context, items, itemClickListener);
    }

    @Override
    protected RvHolder newHolder(View convertView, int viewType) {
        return new SortHolder(convertView, viewType, itemClickListener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_trade_area_sort_list;
    }

    private class SortHolder extends RvHolder<String> {
        private View itemView;
        private TextView sortText;
        private TextView leftMark;

        SortHolder(View itemView, int viewType, OnItemPairListener itemClickListener) {
            super(itemView, viewType, itemClickListener);
            this.itemView = itemView;
            sortText = (TextView) itemView.findViewById(R.id.tv_sort);
            leftMark = (TextView) itemView.findViewById(R.id.tv_left);
        }

        @Override
        public void bind(String data, int position) {
            sortText.setText(data);
            // Both branches set the background and the marker because holders are reused across
            // positions.
            if (position == selectedPosition) {
                itemView.setBackgroundColor(Color.parseColor("#f3f3f3"));
                leftMark.setVisibility(View.VISIBLE);
            } else {
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                leftMark.setVisibility(View.GONE);
            }
        }
    }
}
