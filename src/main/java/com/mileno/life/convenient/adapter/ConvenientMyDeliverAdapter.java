/*
 * Shows job entries as cards with a title, working hours, duties, requirements, optional benefits
 * and a salary line. Each line has a bold black label rendered through Html.fromHtml. setBeans
 * hands the adapter a list and triggers a full rebind, and onBindViewHolder reads each bean into
 * the holder's views. Swiping reveals only a delete button, which closes the menu and reports the
 * row to the action listener. A content tap reports to both the action listener and the item-click
 * listener when they are set.
 */
package com.mileno.life.convenient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.bean.ConvenientMyDeliverBean;
import com.mileno.life.custom.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投递
 */

public class ConvenientMyDeliverAdapter extends RecyclerView.Adapter<ConvenientMyDeliverAdapter.MyViewHolder> {

    private OnItemClickListener itemClickListener;
    private DeliverActionListener actionListener;
    /**
     * setBeans replaces this by reference, so the adapter displays the caller's list itself, and
     * the caller's later changes appear after the next notify.
     */
    private List<ConvenientMyDeliverBean> beans = new ArrayList<>();

    private Context context;

    public ConvenientMyDeliverAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setBeans(List<ConvenientMyDeliverBean> list) {
        // No copy is made. A null list is tolerated by getItemCount, which then reports zero rows.
        beans = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is swapped for the parent's, and that is the one binding uses to load the
        // title background.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.convenient_item_recruit, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        ConvenientMyDeliverBean bean = beans.get(position);
        // Non-recyclable holders keep their own listeners tied to the position they were bound
        // with.
        holder.setIsRecyclable(false);
        holder.swipeMenu.setSwipeEnable(true);
        // The status label and edit button are hidden on every row, so delete is the only swipe
        // action shown here.
        holder.state.setVisibility(View.GONE);
        holder.editButton.setVisibility(View.GONE);

        String title = bean.getTitle();
        String jobtime = bean.getJobtime();
        int salaryrangemix = bean.getSalaryrangemix();
        int salaryrangemax = bean.getSalaryrangemax();
        String money;
        String tip;

        holder.itemView.setTag(position);
        /*
         * 标题
         */
        holder.title.setText(title);
        holder.title.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_green_corner_dp2));
        /*
         * 工作时间
         */
        holder.jobtime.setText(Html.fromHtml("<font color= '#000000'><strong>工作时间：</strong></font>" + (jobtime == null ? "" : jobtime)));
        /*
         * 岗位职责
         */
        String postduties = bean.getPostduties();
        holder.postduties.setText(Html.fromHtml("<font color= '#000000'><strong>负责业务：</strong></font>" + (postduties == null ? "" : postduties)));
        /*
         * 任职要求
         */
        String qualification = bean.getQualification();
        holder.qualification.setText(Html.fromHtml("<font color= '#000000'><strong>任职要求：</strong></font>" + (qualification == null ? "" : qualification)));
        /*
         * 其他福利
         */
        String welfare = bean.getWelfare();
        // The benefits line appears only for non-empty text. Otherwise the view is set to GONE and
        // takes no space.
        if (welfare != null && !welfare.isEmpty()) {
            holder.welfare.setVisibility(View.VISIBLE);
            holder.welfare.setText(Html.fromHtml("<font color= '#000000'><strong>其他福利：</strong></font>" + (welfare == null ? "" : welfare)));
        } else {
            holder.welfare.setVisibility(View.GONE);
        }
        /*
         * 薪酬待遇
         */
        if (salaryrangemix == 0 && salaryrangemax == 0) {
            money = "面议";
        } else {
            money = salaryrangemix + "千-" + salaryrangemax + "千/月";
        }
        tip = bean.getSalaryrangedesc();
        // A non-null salary description is appended after a space and a full-width comma. A null
        // description adds nothing after the range.
        holder.money.setText(Html.fromHtml("<font color= '#000000'><strong>薪资待遇：</strong></font>" + money + (tip == null ? "" : " ，" + tip)));
        /*
         * 内容布局
         */
        holder.contentLayout.setTag(position);
        // The captured position goes to onItemTap and the tag position to the item-click listener.
        // Both hold the same bound position.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemTap(position);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.contentLayout, (int) v.getTag());
                }
            }
        });
        /*
         * 滑动菜单
         */
        holder.deleteButton.setOnClickListener(new View.OnClickListener() { // 删除
            @Override
            public void onClick(View v) {
                // The menu is shut first, then onDeleteClick receives the position so the owner
                // can remove the entry and pass a new list to setBeans.
                holder.swipeMenu.closeMenu();
                if (actionListener != null) {
                    actionListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero when setBeans was given null.
        return (beans != null) ? beans.size() : 0;
    }

    /**
     * The holder resolves every view once, when the row layout is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView name;
        TextView money;
        TextView jobtime;
        TextView postduties;
        TextView qualification;
        TextView welfare;
        TextView state;

        SwipeMenuView swipeMenu;

        Button editButton;
        Button deleteButton;
        LinearLayout contentLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_tittle);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            jobtime = (TextView) itemView.findViewById(R.id.tv_jobtime);
            postduties = (TextView) itemView.findViewById(R.id.tv_postduties);
            qualification = (TextView) itemView.findViewById(R.id.tv_qualification);
            welfare = (TextView) itemView.findViewById(R.id.tv_welfare);
            swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.swipeMenuView);
            editButton = (Button) itemView.findViewById(R.id.btn_edit);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.rl_content);
            state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callbacks receive the adapter position captured when the row was bound.
     */
    public interface DeliverActionListener {
        void onItemTap(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }

    public void setOnActionListener(DeliverActionListener listener) {
        this.actionListener = listener;
    }

}
