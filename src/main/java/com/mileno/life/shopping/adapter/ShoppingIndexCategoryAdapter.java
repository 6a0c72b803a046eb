/*
 * Shows categories as cells, each with its name and its icon loaded from the admin base URL plus
 * the category's icon path. setSelectedPosition stores an index and redraws every cell, but
 * binding does not read that index.
 */
package com.mileno.life.shopping.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.CategoryBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingIndexCategoryAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    private int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {
        bindItem(helper,item);
    }

    public ShoppingIndexCategoryAdapter(int layoutResId, List<CategoryBean> data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, CategoryBean model) {
        TextView textView= (TextView) holder.itemView.findViewById(R.id.tv_des);
        ImageView imageView= (ImageView) holder.itemView.findViewById(R.id.iv_pic);

        textView.setText(model.getCategoryname());
        // mContext is the context held by the base quick adapter, so this class keeps none of its
        // own; the default square image is the placeholder.
        ShowImageUtils.showImageView(mContext,R.drawable.iv_commom_default_square,ApiUrls.ADMIN_BASE_URL+model.getCategoryicon(),imageView);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
