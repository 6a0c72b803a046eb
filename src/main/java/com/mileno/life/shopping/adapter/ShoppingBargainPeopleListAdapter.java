/*
 * Binds the people who helped cut a bargain price into rows of avatar, nickname and amount. Each
 * row's corners are shaped by where it sits, so the list reads as one rounded card. Position and
 * size are both reduced by one to skip a single header row.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ProductBargainPeople;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingBargainPeopleListAdapter extends BaseQuickAdapter<ProductBargainPeople, BaseViewHolder> {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, final ProductBargainPeople item) {
        bindPeople(helper, item);
    }

    public ShoppingBargainPeopleListAdapter(int layoutResId, Context context, List<ProductBargainPeople> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindPeople(final BaseViewHolder holder, final ProductBargainPeople people) {
        RelativeLayout rl_content = (RelativeLayout) holder.itemView.findViewById(R.id.rl_content);
        int position = holder.getLayoutPosition() - 1;//获取当前位置，注意减去头部数量
        int dataSize = getItemCount() - 1;//减去头部

        // With a getItemCount() of 4 (header plus three people), dataSize is 3. Position 0 gets
        // rounded top corners, position 2 rounded bottom corners and position 1 a plain white
        // fill. A lone person gets all four corners rounded.
        if (dataSize == 1) {//数据源只有一项
            rl_content.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_white_corner_dp8));
        } else if (position == 0) {//第一项
            rl_content.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_white_corner_top_dp8));
        } else if (position == dataSize - 1) {//最后一项，但非只有一项
            rl_content.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_white_corner_bottom_dp8));
        } else {//中间项目
            // Clearing the drawable first removes any corner shape left from a previous bind
            // before the flat colour is applied.
            rl_content.setBackground(null);
            rl_content.setBackgroundColor(Color.WHITE);
        }

        ImageView iv_user_header = (ImageView) holder.itemView.findViewById(R.id.iv_user_header);
        TextView tv_user_name = (TextView) holder.itemView.findViewById(R.id.tv_user_name);
        TextView tv_cut_money = (TextView) holder.itemView.findViewById(R.id.tv_cut_money);

        // The avatar path from the item is appended to ADMIN_BASE_URL to build the image URL.
        ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + people.getAvatar(), iv_user_header);
        tv_user_name.setText(people.getNickname());
        tv_cut_money.setText(people.getMoney());
    }
}
