/*
 * Lists the time slots of one reservation day by writing each TimeBean's value into the item's
 * text view. convert hands each bean to bindTime. setSelectedPosition records a position and
 * redraws every row.
 */
package com.mileno.life.shopping.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.ReservationTimeInfo;

import java.util.List;

public class ShoppingReservationChildAdapter extends BaseQuickAdapter<ReservationTimeInfo.TimeBean,BaseViewHolder>{
    /*
    * 当前选中的位置
    * */

    private int selectedPosition = 0;

    public ShoppingReservationChildAdapter(int layoutResId, List<ReservationTimeInfo.TimeBean> data){
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReservationTimeInfo.TimeBean bean) {
        bindTime(baseViewHolder,bean);
    }

    /**
     * The container is looked up, but only the text is set; no colour depends on the selection.
     */
    protected void bindTime(BaseViewHolder baseViewHolder, ReservationTimeInfo.TimeBean bean){
        LinearLayout contentView = baseViewHolder.itemView.findViewById(R.id.ll_shopping_reservation_time_item);
        TextView dayView = baseViewHolder.itemView.findViewById(R.id.tv_shopping_reservation_time_item);
        dayView.setText(bean.getValue());
    }

    /**
     * Stores the position and rebinds every row.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
