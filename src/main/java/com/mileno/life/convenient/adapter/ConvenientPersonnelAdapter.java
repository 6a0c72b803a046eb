/*
 * Lists people as cards with a round avatar, a sex icon, a name, a work-year and education line,
 * and a role line whose meaning follows the mode. setRows supplies both the list and the mode. In
 * onBindViewHolder the mode decides whether the swipe menu is enabled and whether the role line
 * shows the applied position or the job intention. Whole-row taps go to the item-click listener
 * and content taps to onItemTap, while the delete button closes the menu before reporting the
 * position.
 */
package com.mileno.life.convenient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ConvenientPersonnelBean;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活便民-人员视图适配器
 */

public class ConvenientPersonnelAdapter extends RecyclerView.Adapter<ConvenientPersonnelAdapter.MyViewHolder> {

    private OnItemClickListener itemClickListener;
    private PersonnelActionListener actionListener;

    /**
     * setRows assigns the caller's list here rather than copying it.
     */
    private List<ConvenientPersonnelBean.Data.Rows> rows = new ArrayList<>();
    private Context context;
    private int mode = 0; // 为 1 时开启滑动菜单并显示应聘职位

    public ConvenientPersonnelAdapter(Context context) {
        this.context = context;
    }


    /**
     * 设置数据
     *
     * @param list
     */
    public void setRows(List<ConvenientPersonnelBean.Data.Rows> list, int mode) {
        // Mode and list are set together, so a single notifyDataSetChanged rebinds every row under
        // the new mode.
        this.mode = mode;
        rows = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.convenient_item_pesonnel, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both branches set the flag, so every bound row matches the current mode.
        if (mode == 1) {
            holder.swipeMenu.setSwipeEnable(true);
        } else {
            holder.swipeMenu.setSwipeEnable(false);
        }

        ConvenientPersonnelBean.Data.Rows bean = rows.get(position);
        // 性别：1 男生，其余按女生显示
        String avatar = "";
        if (bean.getAvatar() != null) {
            avatar = bean.getAvatar();
        }
        // Only sex value 1 picks the boy placeholder and male icon. Any other value, including 0,
        // takes the girl placeholder and female icon.
        if (bean.getSex() == 1) {
            ShowImageUtils.showImageViewToCircle(context, R.drawable.bm_iv_person_boy, ApiUrls.ADMIN_BASE_URL + avatar, holder.avatar);
            holder.tabIcon.setImageResource(R.drawable.bm_person_man);
        } else {
            ShowImageUtils.showImageViewToCircle(context, R.drawable.bm_iv_person_girl, ApiUrls.ADMIN_BASE_URL + avatar, holder.avatar);
            holder.tabIcon.setImageResource(R.drawable.bm_iv_person_woman);
        }
        String name = bean.getRealname();
        holder.name.setText(name == null ? "" : name);
        // Mode 1 prefixes the title with the applied-position label, so title "Cook" shows
        // "应聘职位：Cook". Other modes show the job intention as it is.
        if (mode == 1) { // 应聘职位
            holder.company.setText("应聘职位：" + (bean.getTitle() != null ? bean.getTitle() : ""));
        } else { // 求职意向
            holder.company.setText((bean.getJobintension() == null ? "" : bean.getJobintension()));
        }
        // The leading empty string turns the work-year value into text. An education value, when
        // present, follows after " | ", so work year 3 and education "本科" give "3 | 本科".
        holder.desc.setText("" + bean.getWorkyear() + (bean.getEducationvalue() == null ? "" : (" | " + bean.getEducationvalue())));

        // The tag is read back in the click handler to report the tapped row to the item-click
        // listener.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, (int) v.getTag());
                }
            }
        });
        /*
         * 内容布局
         */
        holder.itemView.setTag(position);
        // Content taps go only to onItemTap, not to the item-click listener.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemTap(position);
                }
            }
        });
        /*
         * 滑动菜单
         */
        holder.deleteButton.setOnClickListener(new View.OnClickListener() { // 删除
            @Override
            public void onClick(View v) {
                // Closing first leaves the menu shut before onDeleteClick runs.
                holder.swipeMenu.closeMenu();
                if (actionListener != null) {
                    actionListener.onDeleteClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports zero rows when setRows was given null.
        return (rows != null) ? rows.size() : 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView tabIcon;

        TextView name;
        TextView desc;
        TextView company;
        TextView right;
        SwipeMenuView swipeMenu;

        Button deleteButton;
        RelativeLayout contentLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_pic);
            tabIcon = (ImageView) itemView.findViewById(R.id.iv_pic_tab);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            desc = (TextView) itemView.findViewById(R.id.tv_des);
            company = (TextView) itemView.findViewById(R.id.tv_company);
            right = (TextView) itemView.findViewById(R.id.tv_right);
            swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.swipeMenuView);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callbacks receive the position captured at bind time.
     */
    public interface PersonnelActionListener {
        void onItemTap(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }

    public void setOnActionListener(PersonnelActionListener listener) {
        this.actionListener = listener;
    }

}
