/*
 * Shows case plans as rows with a rounded-corner image, a title and content text. The image URL is
 * ADMIN_BASE_URL joined with the plan's relative image path. One click listener is attached to
 * each row view when it is inflated. onBindViewHolder writes the row's position into the view tag,
 * and the listener reads that tag to report which row was tapped. setPlans replaces the list and
 * redraws.
 */
package com.mileno.life.convenient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ConvenientCommerceInfoBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 便民首页-精彩案例
 */

public class ConvenientCaseAdapter extends RecyclerView.Adapter<ConvenientCaseAdapter.MyViewHolder> {
    private Context context;
    /**
     * Empty until setPlans is called, so the list shows no rows at first. setPlans keeps the
     * caller's list reference.
     */
    private List<ConvenientCommerceInfoBean.Data.Plans> plans = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ConvenientCaseAdapter(Context context) {
        this.context = context;
    }

    public void setPlans(List<ConvenientCommerceInfoBean.Data.Plans> plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.convenient_item_case, parent, false);
        // The listener is created once per inflated view, not once per bind. The (int) cast on the
        // tag requires that onBindViewHolder has already stored an Integer position there.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(itemView, (int) v.getTag());
                }
            }
        });
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ConvenientCommerceInfoBean.Data.Plans planBean = plans.get(position);
        String images = planBean.getImages();
        String title = planBean.getTitle();
        String content = planBean.getContent();
        //获取图片
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.bm_home_ad1,ApiUrls.ADMIN_BASE_URL+ images, holder.imageView);
        holder.titleText.setText(title);
        holder.descText.setText(content);

        // Updated on every bind, so a recycled view reports its new position and not the one it
        // held before.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 if setPlans was given null.
        return plans != null ? plans.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView descText;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
            titleText = itemView.findViewById(R.id.tv_tittle);
            descText = itemView.findViewById(R.id.tv_des);
        }
    }
}
