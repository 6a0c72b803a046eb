/*
 * Lists the reasons on the commerce home page, each with a rounded-corner icon, a name and an
 * introduction. The icon URL is ADMIN_BASE_URL joined with the reason's relative icon path. The
 * click handling matches the case adapter: one listener per inflated row reads the position that
 * onBindViewHolder stored in the view tag and passes it to the OnItemClickListener. setReasons
 * replaces the list and redraws.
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
 * @describe 便民首页-理由列表
 */

public class ConvenientCommerceReasonAdapter extends RecyclerView.Adapter<ConvenientCommerceReasonAdapter.MyViewHolder> {
    private Context context;
    /**
     * Package-private and empty at first. setReasons replaces it with the caller's list reference.
     */
    List<ConvenientCommerceInfoBean.Data.Reason> reasons =new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ConvenientCommerceReasonAdapter(Context context) {
        this.context = context;
    }

    public void setReasons(List<ConvenientCommerceInfoBean.Data.Reason> reasons) {
        this.reasons = reasons;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.convenient_item_commerce_reason, parent, false);
        // Attached once per inflated view. The position comes from the tag written in
        // onBindViewHolder, so this listener must not fire before the row has been bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(itemView,(int)v.getTag());
                }
            }
        });
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ConvenientCommerceInfoBean.Data.Reason reasonBean=reasons.get(position);
        // The path is joined by plain string concatenation. For an icon of "img/a.png" the request
        // URL is ADMIN_BASE_URL + "img/a.png", and a null icon turns into the text "null" after
        // the base URL.
        String icon = reasonBean.getIcon();
        String title = reasonBean.getName();
        String introduce = reasonBean.getIntroduce();
        //获取图片
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.bm_service_icon1, ApiUrls.ADMIN_BASE_URL+icon, holder.imageView);
        holder.nameText.setText(title);
        holder.introduceText.setText(introduce);
        // Rewritten on each bind so recycled views report their current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Null-safe count: setReasons(null) shows an empty list.
        return reasons!=null?reasons.size():0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;
        TextView introduceText;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv_pic);
            nameText=itemView.findViewById(R.id.tv_tittle);
            introduceText=itemView.findViewById(R.id.tv_des);
        }
    }
}
