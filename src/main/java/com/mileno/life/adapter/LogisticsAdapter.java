/*
 * Binds each trace entry to item_logistics_trace, filling status and time; updateItems swaps both
 * the list and the Activity that getView inflates with.
 */
package com.mileno.life.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.bean.TradeOrderLogisticsBean;

import java.util.ArrayList;

/**
 * Waybill trace rows (status, then time) for the order logistics list.
 */
public class LogisticsAdapter extends BaseAdapter {
    private Activity activity;
    private java.util.List<TradeOrderLogisticsBean.Data.List> items;

    public LogisticsAdapter(Activity activity, java.util.List<TradeOrderLogisticsBean.Data.List> items) {
        // The constructor reuses updateItems, so the null rule applies from the start.
        updateItems(activity, items);
    }

    /** Replaces the rows; the caller then calls notifyDataSetChanged. */
    public void updateItems(Activity activity, java.util.List<TradeOrderLogisticsBean.Data.List> items) {
        this.activity = activity;
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.items = items != null ? items : new ArrayList<TradeOrderLogisticsBean.Data.List>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; inflating with parent and false applies the row's layout
        // params without attaching it, since the list attaches rows itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_logistics_trace, parent, false);
        TradeOrderLogisticsBean.Data.List row = items.get(position);
        ((TextView) view.findViewById(R.id.tv_logistics_status)).setText(row.getStatus());
        ((TextView) view.findViewById(R.id.tv_logistics_time)).setText(row.getTime());
        return view;
    }
}
