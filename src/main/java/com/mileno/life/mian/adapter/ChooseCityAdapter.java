/*
 * Shows a list of CityBean items in item_city rows, with a letter header above the first city of
 * each letter group. A section is the int code of the upper-cased first character of a city's sort
 * letters. Each row shows its header only when it is the first position that carries its code.
 * Every sort-letters string must be non-empty, because charAt(0) throws on an empty one.
 */
package com.mileno.life.mian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.CityBean;

import java.util.List;

public class ChooseCityAdapter extends BaseQuickAdapter implements SectionIndexer {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCity(helper, (CityBean) item);
    }

    public ChooseCityAdapter(Context context, List<CityBean> data) {
        super(R.layout.item_city, data);
        this.context = context;
    }

    protected void bindCity(BaseViewHolder helper, CityBean city) {
        TextView tvHeader = (TextView) helper.itemView.findViewById(R.id.tv_header_city);
        TextView tvCity = (TextView) helper.itemView.findViewById(R.id.tv_city);

        int position = helper.getAdapterPosition();
        int section = getSectionForPosition(position);
        // For example, take "Beijing" with B at position 0 and "Baoding" with B at position 1:
        // position 1 has section 66, and getPositionForSection(66) returns 0, so its header is
        // hidden. Rows are recycled, so GONE has to be set explicitly.
        if (position == getPositionForSection(section)) {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(city.getSortLetters());
        } else {
            tvHeader.setVisibility(View.GONE);
        }
        tvCity.setText(city.getName());
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // This is a linear scan from the top, so only the first match gets a header and the list
        // needs to be sorted by sort letters. It returns -1 when no item starts with that code.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = ((CityBean) getData().get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the upper-cased first char as an int, e.g. "B..." or "b..." gives 66.
        char firstChar = ((CityBean) getData().get(position)).getSortLetters().toUpperCase().charAt(0);
        return firstChar;
    }

}
