/*
 * Shows contact-history records as swipeable rows with a title, the creation time and a type
 * label. setRecords copies the given records into this adapter's own list and redraws. Each bind
 * closes any open swipe menu and then fills the three text fields. A tap on the row body closes
 * the menu and reports onItemClick, and the delete button reports onDeleteClick, both by row
 * position.
 */
package com.mileno.life.convenient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.bean.ContactHistoryBean;
import com.mileno.life.custom.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 便民联系历史
 */

public class ConvenientContactHistoryAdapter extends RecyclerView.Adapter<ConvenientContactHistoryAdapter.MyViewHolder> {
    private Context context;
    /**
     * Owned by this adapter. setRecords clears it and copies the new entries in, so later changes
     * to the caller's list have no effect here. A null argument makes addAll throw.
     */
    private List<ContactHistoryBean.RecordsBean> records = new ArrayList<>();
    private OnContactHistoryActionListener actionListener;

    public ConvenientContactHistoryAdapter(Context context) {
        this.context = context;
    }


    public void setRecords(List<ContactHistoryBean.RecordsBean> list) {
        records.clear();
        records.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.convenient_item_contact_history, parent, false);
        MyViewHolder viewHolder = new ConvenientContactHistoryAdapter.MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A reused holder may still have its menu swiped open from another record. Closing it here
        // makes every freshly bound row start closed.
        holder.swipeMenuView.smoothClose();

        holder.titleText.setText(records.get(position).getTitle());
        // The creation time is shown exactly as received, without the date reformatting the
        // browse-history adapter applies.
        holder.timeText.setText(records.get(position).getCreatetime());
        holder.typeText.setText(records.get(position).getTypevalue());
        // The menu closes before the item callback runs, so the row is left closed.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.swipeMenuView.smoothClose();
                actionListener.onItemClick(position);
            }
        });

        // Delete does not close the menu itself. When the list changes, the rebind at the top of
        // onBindViewHolder closes it.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always non-null in practice, because the list is only cleared and refilled.
        return records != null ? records.size() : 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView typeText;
        SwipeMenuView swipeMenuView;
        Button deleteButton;
        RelativeLayout contentLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_contact_history_tittle);
            timeText = itemView.findViewById(R.id.tv_contact_history_time);
            typeText = itemView.findViewById(R.id.tv_contact_history_type);

            swipeMenuView = (SwipeMenuView) itemView.findViewById(R.id.swipeMenView);
            deleteButton = (Button) itemView.findViewById(R.id.tv_btn_delete);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    public void setActionListener(OnContactHistoryActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Positions are indexes into the current records list.
     */
    public interface OnContactHistoryActionListener {
        void onItemClick(int position);

        void onDeleteClick(int position);
    }
}
