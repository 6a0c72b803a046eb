/*
 * Shows a list of ConvenientFacilitiesBean items as grid cells, each a single CheckBox whose text,
 * text colour and top icon follow the item's checked flag. setData replaces the whole list and
 * asks the view to redraw, and getView then reads each item by position. Tapping a box does not
 * change the bean: it only reports the position and new state to the CheckedListener. So the
 * caller must update the bean and refresh the adapter before the colour and icon change to match.
 */
package com.mileno.life.convenient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mileno.life.R;
import com.mileno.life.bean.ConvenientFacilitiesBean;

import java.util.ArrayList;
import java.util.List;

public class FacilitiesAdapter extends BaseAdapter {

    private List<ConvenientFacilitiesBean> data = new ArrayList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared across all rows and reassigned on every getView call, so it only ever points at the
     * holder of the row bound most recently.
     */
    private FacilitiesHolder holder = null;
    private CheckedListener listener;

    public FacilitiesAdapter(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ConvenientFacilitiesBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {

        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not stay with an item after setData replaces or
        // reorders the list.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A new cell is inflated once and its holder is stored in the view tag; a recycled cell
        // gets its holder back from the tag instead of looking the CheckBox up again.
        if (convertView == null) {
            holder = new FacilitiesHolder();
            convertView = inflater.inflate(R.layout.convenient_facilitise_item_gride, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (FacilitiesHolder) convertView.getTag();
        }


        ConvenientFacilitiesBean facilitie = data.get(i);
        // The old listener must be removed before setChecked, or restoring the state of a recycled
        // box would fire the previous row's listener with that row's position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(facilitie.isCehcked());
        holder.checkBox.setText(facilitie.getDes());

        // A checked item gets the dark text colour and the getPic icon, and an unchecked one gets
        // the lighter colour and the getPicGray icon.
        Drawable drawable = null;
        if (facilitie.isCehcked()) {
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.black_text0));
            drawable = context.getResources().getDrawable(facilitie.getPic());
            // setCompoundDrawables draws a drawable using its own bounds, so without setBounds the
            // icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.black_des_tab));
            drawable = context.getResources().getDrawable(facilitie.getPicGray());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        holder.checkBox.setCompoundDrawables(null, drawable, null, null);

        //选择监听
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A missing listener is allowed; the change is then simply not reported.
                if (listener != null) {
                    listener.onCheckedChanged2(i, b);
                }
            }
        });
        return convertView;
    }

    public void setCheckedListener(CheckedListener listener) {
        this.listener = listener;
    }

    public interface CheckedListener {
        void onCheckedChanged2(int position, boolean checked);
    }

    class FacilitiesHolder {
        CheckBox checkBox;
    }
}
