/*
 * Binds browse-history records into swipeable rows that show a title, an underlined type label and
 * a viewing time. setRecords replaces the whole list and redraws, and each bind reads the record
 * at the row's position. Taps on the row body and on the swipe menu's delete button go to the
 * OnHistoryActionListener given to setActionListener, tagged with the row position. The delete tap
 * closes the swipe menu before it reports.
 */
package com.mileno.life.convenient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.bean.ConvenientBrowseHistoryBean;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.utils.CommonDateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 便民浏览历史记录
 */

public class ConvenientBrowseHistoryAdapter extends RecyclerView.Adapter<ConvenientBrowseHistoryAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before any setRecords call. setRecords
     * stores the caller's list reference itself, so changes the caller later makes to that list
     * appear the next time rows are bound.
     */
    private List<ConvenientBrowseHistoryBean.RecordsBean> records =new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int openPosition=0;
    private OnHistoryActionListener actionListener;
    public ConvenientBrowseHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the reference and redraws every row. Passing null makes getItemCount return 0 instead
     * of throwing.
     */
    public void setRecords(List<ConvenientBrowseHistoryBean.RecordsBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwrites the constructor's context with the parent view's context, so inflation uses
        // the list's own context.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the layout's params are resolved against it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.convenient_item_browse_history, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ConvenientBrowseHistoryBean.RecordsBean recordsBean=records.get(position);
        String title=recordsBean.getTitle();
        // A null title clears whatever text this reused holder showed for an earlier row.
        if(title!=null){
            holder.titleText.setText(title);
        }else{
            holder.titleText.setText("");
        }
        // Same clearing rule as the title: a null type value blanks the label on a reused holder.
        if(recordsBean.getTypevalue()!=null){
            holder.typeText.setText(recordsBean.getTypevalue());
        }else{
            holder.typeText.setText("");
        }
        // OR-ing keeps the view's other paint flags. Underline is added on every bind and never
        // removed, so every row's type label is underlined.
        holder.typeText.setPaintFlags(holder.typeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        String createTime=recordsBean.getCreatetime();
        if(createTime!=null){
            // Parses and re-formats with the same pattern, sdf1, and adds a "浏览时间:" label. A null
            // time clears the date text.
            holder.dateText.setText("浏览时间:"+ CommonDateUtils.dateToStr(CommonDateUtils.sdf1,CommonDateUtils.strToDate(CommonDateUtils.sdf1,createTime)));
        }else{
            holder.dateText.setText("");
        }
        // The position is captured when the row is bound. setRecords always calls
        // notifyDataSetChanged, so every row is rebound and gets its current position.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onItemClick(position);
                }
            }
        });
        // The menu closes first, so the row is shown closed whatever the listener does with the
        // delete.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.swipeMenuView.smoothClose();
                if (actionListener != null) {
                    actionListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null guard for a null list passed to setRecords.
        return records != null ? records.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView typeText;
        TextView dateText;
        SwipeMenuView swipeMenuView;
        RelativeLayout contentLayout;
        Button deleteButton;
        MyViewHolder(View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.tv_tittle);
            typeText=itemView.findViewById(R.id.tv_tab);
            dateText =itemView.findViewById(R.id.tv_date);

            swipeMenuView = (SwipeMenuView) itemView.findViewById(R.id.swipeMenuView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
        }
    }

    public void setActionListener(OnHistoryActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Each callback receives the row's index into the current records list.
     */
    public interface OnHistoryActionListener{
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onDeleteClick(int position);
    }
}
