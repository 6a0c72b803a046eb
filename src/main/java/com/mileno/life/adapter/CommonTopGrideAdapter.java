/*
 * Fills a grid from two parallel arrays, giving each cell one drawable id and one title, using the
 * item_common_top_gride layout. Taps report the cell index to an optional listener. The count
 * comes from titles alone, so iconIds must be at least as long. For example, 4 titles and 3 icon
 * ids throw ArrayIndexOutOfBoundsException when the fourth cell binds.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.R;

public class CommonTopGrideAdapter extends RecyclerView.Adapter<CommonTopGrideAdapter.MyViewHolder> {

    private Context context;
    private int[] iconIds;
    private String[] titles;
    private com.github.jdsjlzx.interfaces.OnItemClickListener listener;

    public CommonTopGrideAdapter(Context context, int[] iconIds, String[] titles) {
        this.context = context;
        this.iconIds = iconIds;
        this.titles = titles;
    }

    /**
     * Replaces both arrays together so their indexes stay paired, then rebinds every cell.
     */
    public void setData(int[] iconIds, String[] titles) {
        this.iconIds = iconIds;
        this.titles = titles;

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context for inflation in place of the constructor's.
        context = parent.getContext();
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_common_top_gride, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index is the tag that onBindViewHolder set on this view. The null check
                    // allows taps before setOnItemClickListener is called.
                    listener.onItemClick(itemView, (int) v.getTag());
                }
            }
        });
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String title = titles[position];
        int iconId = iconIds[position];
        holder.iconView.setImageResource(iconId);
        holder.titleView.setText(title);
        // The click handler reads this tag, so it must be refreshed on every bind of a recycled
        // view.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Null titles give an empty grid. An iconIds array that is null while titles is not fails
        // on the first bind.
        return titles != null ? titles.length : 0;
    }

    public void setOnItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        MyViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_pic);
            titleView = (TextView) view.findViewById(R.id.tv_des);
        }
    }
}
