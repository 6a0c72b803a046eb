/*
 * Lists reservation days and highlights the selected one. bindDay compares each holder's adapter
 * position with selectedPosition. The selected row gets a white background with black text, and
 * every other row gets a light gray background with gray text. setSelectedPosition moves the
 * highlight by redrawing every row.
 */
package com.mileno.life.shopping.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.ReservationTimeInfo;

import java.util.List;

public class ShoppingReservationAdapter extends BaseQuickAdapter<ReservationTimeInfo,BaseViewHolder>{
    /*
    * 当前选中的位置
    * */

    private int selectedPosition = 0;

    public ShoppingReservationAdapter(int layoutResId, List<ReservationTimeInfo> data){
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReservationTimeInfo bean) {
        bindDay(baseViewHolder,bean);
    }

    protected void bindDay(BaseViewHolder baseViewHolder, ReservationTimeInfo bean){
        final int position = baseViewHolder.getAdapterPosition();
        LinearLayout contentView = baseViewHolder.itemView.findViewById(R.id.ll_shopping_reservation_day_item);
        TextView dayView = baseViewHolder.itemView.findViewById(R.id.tv_shopping_reservation_day_item);
        dayView.setText(bean.getName());

        // Both branches set both colours, so a recycled view never keeps the previous row's look.
        if(position == selectedPosition){
            contentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            dayView.setTextColor(Color.parseColor("#000000"));
        }else{
            contentView.setBackgroundColor(Color.parseColor("#FBFBFB"));
            dayView.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * For example, calling it with 2 while 0 is selected rebinds all rows: row 0 turns gray and
     * row 2 turns white.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
