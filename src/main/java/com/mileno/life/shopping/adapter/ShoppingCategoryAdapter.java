/*
 * Lists category names where one row, chosen by selectedPosition, is drawn as selected: white
 * background, black text and a visible marker image. The other rows get a light grey background,
 * grey text and a hidden marker. Callers move the highlight with setSelectedPosition, which
 * redraws every row.
 */
package com.mileno.life.shopping.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.CategoryBean;

import java.util.List;

public class ShoppingCategoryAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    /**
     * Index of the highlighted row; it starts at the first row. A value outside the list's range
     * highlights no row.
     */
    private int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {
        bindItem(helper,item);
    }

    public ShoppingCategoryAdapter(int layoutResId, List<CategoryBean> data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, CategoryBean model) {
        // getAdapterPosition gives the row's current place in the adapter, and that place is
        // compared with selectedPosition.
        final int position = holder.getAdapterPosition();
        LinearLayout linearLayout= (LinearLayout) holder.itemView.findViewById(R.id.ll_shopping_category_item);
        TextView textView= (TextView) holder.itemView.findViewById(R.id.tv_shopping_category_item_name);
        ImageView imageView= (ImageView) holder.itemView.findViewById(R.id.iv_shopping_category_item);

        textView.setText(model.getCategoryname());

        // Both branches set the background, text color and marker, so a recycled row never keeps
        // the look of its earlier position.
        if (position == selectedPosition) {
            linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            textView.setTextColor(Color.parseColor("#000000"));
            imageView.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setBackgroundColor(Color.parseColor("#FBFBFB"));
            textView.setTextColor(Color.parseColor("#666666"));
            // INVISIBLE keeps the marker's space in the row while hiding it.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind is used because both the old and the new selected rows change their look.
        notifyDataSetChanged();
    }
}
