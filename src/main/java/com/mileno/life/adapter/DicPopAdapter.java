/*
 * Backs a popup list of Dic entries, each row showing a name and a code, with at most one row
 * highlighted. The host supplies the list through setDics and the selected index through
 * setSelectedPosition. getView reads both on every bind, colouring the matching row with
 * highlightColor and every other row transparent. getDisplayText lets callers read either field of
 * a row by tag.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.bean.Dic;

import java.util.List;

public class DicPopAdapter extends DicListAdapter {

    private List<Dic> dics;
    private Context context;
    private LayoutInflater inflater;
    private int highlightColor = Color.parseColor("#f1f2f3");
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;


    public DicPopAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public List<Dic> getItems(){
        return dics;
    }

    @Override
    public String getDisplayText(int position, String tag) {
        // Any tag other than "name" returns the code, so "code" and "id" both give getCode(); a
        // null tag throws before the check.
        if(tag.equals("name")){
            return dics.get(position).getName();
        }else {
            return dics.get(position).getCode();
        }

    }

    @Override
    public void setSelectedPosition(int position) {
        // Only stores the index; the list shows the change after the host calls
        // notifyDataSetChanged.
        this.selectedPosition = position;
    }

    public void setDics(List<Dic> dics) {
        this.dics = dics;
    }

    @Override
    public int getCount() {
        // setDics must have been called first, because dics starts out null.
        return dics.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        DicHolder holder;

        if (view == null) {
            holder = new DicHolder();
            view = inflater.inflate(R.layout.layout_storenavigation_storelist_item_pop, viewGroup,
                    false);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.codeView = (TextView) view.findViewById(R.id.code);
            holder.rowLayout = (LinearLayout) view.findViewById(R.id.employeesquery);
            view.setTag(holder);
        } else {
            holder = (DicHolder)view.getTag();
        }

        // Both branches set the background because a recycled row keeps the colour from its
        // previous position.
        if(selectedPosition == position){
            holder.rowLayout.setBackgroundColor(highlightColor);
        }else {
            holder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.nameView.setText(dics.get(position).getName());
        holder.codeView.setText(dics.get(position).getCode());

        return view;
    }

    class DicHolder {
        TextView nameView;
        TextView codeView;
        LinearLayout rowLayout;
    }

    @Override
    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }
}
