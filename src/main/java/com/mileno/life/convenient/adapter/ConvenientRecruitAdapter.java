/*
 * Shows recruitment posts in a RecyclerView, one card per entry of the list given to
 * setRecruitInfos. onBindViewHolder fills each card with the title, work time, duties,
 * requirements, optional welfare and a salary line. In edit mode (mode 1) it also turns on the
 * swipe menu and a status line. Clicks on the card and on the edit and delete buttons go to the
 * OnRecruitActionListener with the bound position, and a card click also goes to the
 * OnItemClickListener. setMode does not redraw by itself, so call it before setRecruitInfos or
 * refresh the list afterwards.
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
import com.mileno.life.bean.ConvenientHomeBean;
import com.mileno.life.custom.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

public class ConvenientRecruitAdapter extends RecyclerView.Adapter<ConvenientRecruitAdapter.MyViewHolder> {
    private Context context;
    /**
     * Replaced by reference in setRecruitInfos and may become null there, which getItemCount
     * treats as an empty list.
     */
    private List<ConvenientHomeBean.Data.Recruitinfos> recruitInfos = new ArrayList<>();
    /**
     * Read on every bind: 1 enables swiping and the status line, 0 disables both, and any other
     * value leaves both untouched.
     */
    private int mode = 0;//0-正常  1-编辑
    private OnItemClickListener itemClickListener;
    private OnRecruitActionListener recruitClickListener;
    public ConvenientRecruitAdapter(Context context) {
        this.context = context;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
     * the next redraw.
     */
    public void setRecruitInfos(List<ConvenientHomeBean.Data.Recruitinfos> recruitInfos) {
        this.recruitInfos = recruitInfos;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, and later binds use it for
        // resources and drawables.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.convenient_item_recruit, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ConvenientHomeBean.Data.Recruitinfos recruitinfos = recruitInfos.get(position);
        // Stops this holder from being handed to another position, so the visibility, text and
        // listeners set below stay with this position.
        holder.setIsRecyclable(false);
        if(mode == 1){
            holder.swipeMenu.setSwipeEnable(true);
            // Made visible first, then hidden again below when the entry has no description, so an
            // empty status takes no space.
            holder.state.setVisibility(View.VISIBLE);
            String state = recruitinfos.getDesc();
            if(state!=null && !state.isEmpty()){
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText(state);
            }else{
                holder.state.setVisibility(View.GONE);
            }
        }else if(mode == 0){
            holder.swipeMenu.setSwipeEnable(false);
            holder.state.setVisibility(View.GONE);
        }
        String tittle = recruitinfos.getTitle();
        int salaryrangemix = recruitinfos.getSalaryrangemix();
        int salaryrangemax = recruitinfos.getSalaryrangemax();
        // The item tag holds the position, while the item listener reads the separate tag set on
        // the content view below.
        holder.itemView.setTag(position);
        holder.title.setText(tittle);
        holder.title.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_green_corner_dp2));
        // Each label is drawn bold and black through Html.fromHtml, and a null value becomes an
        // empty string so the label still shows.
        holder.jobTime.setText(Html.fromHtml("<font color= '#000000'><strong>工作时间：</strong></font>" + (recruitinfos.getJobtime() == null ? "" : recruitinfos.getJobtime())));
        holder.postDuties.setText(Html.fromHtml("<font color= '#000000'><strong>负责业务：</strong></font>" + (recruitinfos.getPostduties() == null ? "" : recruitinfos.getPostduties())));
        holder.qualification.setText(Html.fromHtml("<font color= '#000000'><strong>任职要求：</strong></font>" + (recruitinfos.getQualification() == null ? "" : recruitinfos.getQualification())));
        // The welfare row appears only for non-empty text, and null or empty text hides the whole
        // row.
        if(recruitinfos.getWelfare()!=null && !recruitinfos.getWelfare().isEmpty()){
            holder.welfare.setVisibility(View.VISIBLE);
            holder.welfare.setText(Html.fromHtml("<font color= '#000000'><strong>其他福利：</strong></font>" + (recruitinfos.getWelfare() == null ? "" : recruitinfos.getWelfare())));
        }else{
            holder.welfare.setVisibility(View.GONE);
        }
        // Only the case where both bounds are zero means negotiable; otherwise the bounds are
        // thousands per month, e.g. 3 and 5 give 3千-5千/月, and 0 and 5 give 0千-5千/月.
        String salaryRangeDesc = (salaryrangemix == 0 && salaryrangemax == 0) ? "面议" :  (salaryrangemix + "千-" +salaryrangemax +"千/月");
        // An optional salary note follows after a full-width comma, e.g. 3千-5千/月 ，包吃住; a null note
        // adds nothing.
        holder.money.setText(Html.fromHtml("<font color= '#000000'><strong>薪资待遇：</strong></font>" + salaryRangeDesc + (recruitinfos.getSalaryrangedesc() == null ? "" :  (" ，" + recruitinfos.getSalaryrangedesc()))));
        holder.content.setTag(position);
        // The position is fixed when this card is bound: the action listener gets it directly, and
        // the item listener reads it back from the content tag.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recruitClickListener!=null){
                    recruitClickListener.onItemClick(position);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.content, (int) v.getTag());
                }
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu closes before the listener is told, so the card is back in place
                // whatever the listener does next.
                holder.swipeMenu.closeMenu();
                if(recruitClickListener!=null){
                    recruitClickListener.onEditClick(position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeMenu.closeMenu();
                if(recruitClickListener!=null){
                    recruitClickListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return recruitInfos != null ? recruitInfos.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnRecruitActionListener(OnRecruitActionListener recruitClickListener){
        this.recruitClickListener = recruitClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, name;
        TextView money;
        TextView jobTime;
        TextView postDuties;
        TextView qualification;
        TextView welfare;
        SwipeMenuView swipeMenu;
        Button editButton, deleteButton;
        LinearLayout content;
        TextView state;

        MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_tittle);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            jobTime = (TextView) itemView.findViewById(R.id.tv_jobtime);
            postDuties = (TextView) itemView.findViewById(R.id.tv_postduties);
            qualification = (TextView) itemView.findViewById(R.id.tv_qualification);
            welfare = (TextView) itemView.findViewById(R.id.tv_welfare);
            swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.swipeMenuView);
            editButton = (Button) itemView.findViewById(R.id.btn_edit);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            content = (LinearLayout) itemView.findViewById(R.id.rl_content);
            state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    /**
     * Card actions reported to the screen, each with the adapter position captured when the card
     * was bound.
     */
    public interface OnRecruitActionListener{
        public void onEditClick(int position);
        public void onDeleteClick(int position);
        public void onItemClick(int position);
    }
}
