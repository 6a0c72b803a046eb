/*
 * Shows promotion images in a grid, one cell per entry of the current list. The list is kept by
 * reference from the constructor, setProms or refreshProms, and each call to either setter redraws
 * everything. One click listener per created cell reads the position back from the view tag that
 * onBindViewHolder sets, and passes it to the OnItemClickListener.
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
import com.mileno.life.bean.ConvenientHomeBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CovenientPromsGrideAdapter extends RecyclerView.Adapter<CovenientPromsGrideAdapter.MyViewHolder> {

    private Context context;
    private List<ConvenientHomeBean.Data.Proms> proms = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * Keeps the given list itself; a null list makes getItemCount report zero cells.
     */
    public CovenientPromsGrideAdapter(Context context, List<ConvenientHomeBean.Data.Proms> proms) {
        this.context = context;
        this.proms = proms;
    }

    /**
     * Keeps the given list by reference and redraws from it.
     */
    public void setProms(List<ConvenientHomeBean.Data.Proms> proms) {
        this.proms = proms;
        notifyDataSetChanged();
    }

    /**
     * Same as setProms: keeps the given list and redraws from it.
     */
    public void refreshProms(List<ConvenientHomeBean.Data.Proms> proms) {
        this.proms = proms;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        final View itemView = LayoutInflater.from(context).inflate(R.layout.convenent_item_proms_gride, parent, false);//加载数据item布局
        // Attached once per created view; the clicked cell's position comes from the tag set in
        // onBindViewHolder, so every bind must set that tag.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, (int) v.getTag());
                }
            }
        });
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ConvenientHomeBean.Data.Proms prom = proms.get(position);
        String url = prom.getImageurl();
        // The image URL is used exactly as given, with no base URL in front, and is drawn
        // fit-center over the default square placeholder.
        ShowImageUtils.showImageViewFitCenter(context, R.drawable.iv_commom_default_square, url, holder.image);
        // This tag is the position that the click listener created above reads.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return proms != null ? proms.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView description;

        MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_pic);
            description = (TextView) itemView.findViewById(R.id.tv_des);
        }
    }

}
