/*
 * Lists group-buy codes one per row, numbered from 1 by adapter position and drawn struck through
 * whenever the code's used flag is anything but 1.
 */
package com.mileno.life.group.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.GroupQrcodeBean;

import java.util.List;

/**
 * 团购码adapter
 *
 */
public class GroupQrCodeAdapter extends BaseQuickAdapter<GroupQrcodeBean, BaseViewHolder> {

    public GroupQrCodeAdapter(int layoutResId, List<GroupQrcodeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupQrcodeBean item) {
        bindQrCode(holder, item);
    }

    protected void bindQrCode(BaseViewHolder holder, GroupQrcodeBean bean) {
        int position = holder.getAdapterPosition();
        TextView contentTxt = (TextView) holder.itemView.findViewById(R.id.tv_content);
        int used = bean.getUsed();// 不为 1 时划线显示
        // Position is zero-based, so the first row reads 券码1: followed by its code.
        contentTxt.setText("券码" + (position + 1) + ": " + bean.getQrcode());
        // The else branch clears the flag because a recycled TextView keeps the paint flags of the
        // row it last showed.
        if (used != 1) {
            contentTxt.setPaintFlags(contentTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            contentTxt.setPaintFlags(contentTxt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
