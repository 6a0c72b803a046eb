/*
 * Shows the members of a group buy as avatars and marks the first member with the leader view.
 * bindPeople reads the holder's adapter position to decide on the leader mark. It loads each
 * avatar as a circle from ADMIN_BASE_URL, or shows a fixed empty-slot drawable when the avatar
 * path is empty.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ProductGroupDetailInfo;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingProductGroupPeopleAdapter extends BaseQuickAdapter<ProductGroupDetailInfo.PeopleteamBean,BaseViewHolder>{

    private Context context;
    private int selectedPosition = 0;

    public ShoppingProductGroupPeopleAdapter(int layoutResId, Context context, List<ProductGroupDetailInfo.PeopleteamBean> data){
        super(layoutResId,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductGroupDetailInfo.PeopleteamBean bean) {
        bindPeople(baseViewHolder, bean);
    }

    protected void bindPeople(BaseViewHolder baseViewHolder, ProductGroupDetailInfo.PeopleteamBean people){
        // Position 0 alone shows the leader view. Every other row hides it explicitly, so a
        // recycled view never keeps the mark.
        final int position = baseViewHolder.getAdapterPosition();

        ImageView logoView = baseViewHolder.itemView.findViewById(R.id.iv_logo);
        TextView  leaderView = baseViewHolder.itemView.findViewById(R.id.tv_leader);

        if(position==0){
            leaderView.setVisibility(View.VISIBLE);
        }else{
            leaderView.setVisibility(View.GONE);
        }

        String logoUrl = people.getAvatar();
        // An empty avatar path shows the empty-slot drawable directly instead of loading a URL.
        // getAvatar must not return null, since equals is called on its result.
        if(logoUrl.equals("")) {
            logoView.setImageResource(R.drawable.ic_group_empty);
        }else {
            // Non-empty paths are appended to ADMIN_BASE_URL and use the circular default as the
            // placeholder.
            ShowImageUtils.showImageViewToCircle(context, R.drawable.iv_commom_default_circle, ApiUrls.ADMIN_BASE_URL + logoUrl, logoView);
        }
    }

    /**
     * Stores the position and rebinds every row.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
