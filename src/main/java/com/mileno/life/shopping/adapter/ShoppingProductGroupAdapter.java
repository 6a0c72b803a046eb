/*
 * Lists the open group-buy teams for a product, each with an avatar, a nickname and how many more
 * people are needed. convert passes each record to bindGroupRecord. bindGroupRecord loads the
 * avatar as a circle from ADMIN_BASE_URL plus the record's avatar path. It renders the
 * missing-people count through Html.fromHtml so that only the number is coloured.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingProductGroupAdapter extends BaseQuickAdapter<TradeProductInfoBean.Data.Grouplist.Records,BaseViewHolder>{

    private Context context;
    /**
     * Starts at 0; setSelectedPosition replaces it and redraws all rows.
     */
    private int selectedPosition = 0;

    public ShoppingProductGroupAdapter(int layoutResId, Context context, List<TradeProductInfoBean.Data.Grouplist.Records> data){
        super(layoutResId,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TradeProductInfoBean.Data.Grouplist.Records bean) {
        bindGroupRecord(baseViewHolder,bean);
    }

    protected void bindGroupRecord(BaseViewHolder baseViewHolder, TradeProductInfoBean.Data.Grouplist.Records record){
        ImageView logoView = baseViewHolder.itemView.findViewById(R.id.iv_shopping_shop_item_logo);
        TextView  nameView = baseViewHolder.itemView.findViewById(R.id.tv_shop_item_name);
        TextView  countView = baseViewHolder.itemView.findViewById(R.id.tv_spell_num);

        String logoUrl = record.getAvatar();

        ShowImageUtils.showImageViewToCircle(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL+logoUrl,logoView);
        nameView.setText(record.getNickname());
        // For a count of 2 the markup reads 还差<font color= '#fe5757'>2</font>人拼成, so only the 2 is
        // shown in red.
        countView.setText(Html.fromHtml("还差<font color= '#fe5757'>"+record.getPeoplepoor()+"</font>人拼成"));
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        // notifyDataSetChanged rebinds every row, not only the old and new selections.
        notifyDataSetChanged();
    }
}
