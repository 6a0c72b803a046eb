/*
 * Shows wallet records in a list. For each MineWalletInfo item it writes the creation time and the
 * practical value into two text views. The caller chooses the row layout, which must contain
 * tv_date and tv_des.
 */
package com.mileno.life.mian.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.MineWalletInfo;

import java.util.List;

/**
 * 个人中心-余额列表adapter
 */

public class MineWalletAdapter extends BaseQuickAdapter {

    private Context context;


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindInfo(helper, (MineWalletInfo) item);
    }

    public MineWalletAdapter(int layoutId, Context context, List<MineWalletInfo> dataList) {
        super(layoutId, dataList);
        this.context = context;
    }

    /**
     * Both values are written as returned, with no formatting, so their display format is whatever
     * the bean holds.
     */
    protected void bindInfo(BaseViewHolder helper, MineWalletInfo info) {
        TextView tvDate = (TextView) helper.itemView.findViewById(R.id.tv_date);
        TextView tvDes = (TextView) helper.itemView.findViewById(R.id.tv_des);

        tvDate.setText(info.getCreatetime());
        tvDes.setText(info.getPractical());
    }
}
