/*
 * Renders second-level categories as a selectable list through BaseQuickAdapter and highlights the
 * row at selectedPosition. setSelectedPosition moves the highlight and redraws all rows, which
 * restyles the previously selected row as unselected.
 */
package com.mileno.life.convenient.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.CovenientSecondCategoryBean;

import java.util.List;

public class ConvenientCategoryAdapter extends BaseQuickAdapter<CovenientSecondCategoryBean.Data, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row appears selected on first display.
     */
    private int selectedPosition = 0;

    public ConvenientCategoryAdapter(int layoutResId, List<CovenientSecondCategoryBean.Data> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full redraw is needed because both the old and the new selected rows must change
        // style.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CovenientSecondCategoryBean.Data item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, CovenientSecondCategoryBean.Data item) {
        // The holder's adapter position is what gets compared with selectedPosition.
        final int pos = helper.getAdapterPosition();//获取条目位置
        final LinearLayout rl_shopping_category_item = (LinearLayout) helper.itemView.findViewById(R.id.ll_shopping_category_item);
        final TextView tv_shopping_category_item_name = (TextView) helper.itemView.findViewById(R.id.tv_shopping_category_item_name);
        final ImageView iv_shopping_category_item = (ImageView) helper.itemView.findViewById(R.id.iv_shopping_category_item);
        tv_shopping_category_item_name.setText(item.getCategoryname());

        // The selected row has a white background, black text and a visible indicator. Other rows
        // have a light grey background and grey text. Their indicator is INVISIBLE rather than
        // GONE, so it keeps its space and the text does not shift when the selection moves.
        if (pos == selectedPosition) {
            rl_shopping_category_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tv_shopping_category_item_name.setTextColor(Color.parseColor("#000000"));
            iv_shopping_category_item.setVisibility(View.VISIBLE);
        } else {
            rl_shopping_category_item.setBackgroundColor(Color.parseColor("#FBFBFB"));
            tv_shopping_category_item_name.setTextColor(Color.parseColor("#666666"));
            iv_shopping_category_item.setVisibility(View.INVISIBLE);
        }
    }

}
