/*
 * Shows second-hand items in a RecyclerView with a first photo, title, price and time. In mode 0
 * each row shows a right-hand icon and cannot swipe; any other mode hides the icon and enables the
 * swipe menu with edit and delete. Card, edit and delete clicks go to the OnSecondActionListener,
 * and icon clicks go to the OnRightIconClickListener, all with the position captured at bind time.
 * setMode does not redraw, so set it before setRows or refresh afterwards.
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
import com.mileno.life.bean.ConvenientSecondPromotion;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ConvenientSecondAdapter extends RecyclerView.Adapter<ConvenientSecondAdapter.MyViewHolder> {

    private Context context;
    private List<ConvenientSecondPromotion.Page.Rows> rows = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnRightIconClickListener rightIconClickListener;
    /**
     * Read on every bind; only 0 counts as normal, and every other value is treated as edit.
     */
    private int mode = 0;//0-正常  1-编辑
    private OnSecondActionListener secondActionListener;

    public ConvenientSecondAdapter(Context context) {
        this.context = context;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    /**
     * Copies the items into a new list, so later changes to the caller's list do not reach the
     * adapter; a null argument makes addAll throw.
     */
    public void setRows(List<ConvenientSecondPromotion.Page.Rows> promSecondhands) {
        rows = new ArrayList<>();
        rows.addAll(promSecondhands);
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's for inflation and image loading.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.convenient_item_second, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Stops this holder from being reused, so the icon visibility and listeners set here stay
        // with this position.
        holder.setIsRecyclable(false);
        if(mode == 0){
            holder.swipeMenu.setSwipeEnable(false);
            holder.rightIcon.setVisibility(View.VISIBLE);
        }else{
            holder.swipeMenu.setSwipeEnable(true);
            holder.rightIcon.setVisibility(View.GONE);
        }
        ConvenientSecondPromotion.Page.Rows row = rows.get(position);
        String picture = "";
        List<String> list = row.getImages();
        // Only the first image is shown, and an item without images leaves picture empty.
        if(list!=null && list.size()>0){
            picture = list.get(0);//第一图
        }
        String name = row.getTitle();
        double price = row.getPrice();
        // The loader is called even without an image, then with ADMIN_BASE_URL alone, while the
        // default square drawable serves as the placeholder.
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + picture, holder.picture);
        holder.name.setText(name);
        // The price is formatted by CommontUtils.getDecimal and followed by 元.
        holder.money.setText(CommontUtils.getDecimal(price)+"元");
        // A null time leaves the layout's own text in place.
        if (row.getShowtime() != null) {
            String time = row.getShowtime();
            holder.time.setText(time);
        }
        holder.itemView.setTag(position);

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secondActionListener!=null){
                    secondActionListener.onItemClick(position);
                }
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu closes before the edit callback fires.
                holder.swipeMenu.closeMenu();
                if(secondActionListener!=null){
                    secondActionListener.onEditClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeMenu.closeMenu();
                if(secondActionListener!=null){
                    secondActionListener.onDeleteClick(position);
                }
            }
        });
        // The icon is only visible in mode 0, so this callback is reachable only there.
        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightIconClickListener!=null){
                    rightIconClickListener.onRightIconClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return rows != null ? rows.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSecondActionListener(OnSecondActionListener secondActionListener){
        this.secondActionListener = secondActionListener;
    }

    public void setOnRightIconClickListener(OnRightIconClickListener rightIconClickListener){
        this.rightIconClickListener = rightIconClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView name;
        TextView money;
        TextView time;
        SwipeMenuView swipeMenu;
        Button editButton, deleteButton;
        RelativeLayout content;
        ImageView rightIcon;
        MyViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.swipeMenuView);
            editButton = (Button) itemView.findViewById(R.id.btn_edit);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            rightIcon = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }
    /**
     * Card actions reported with the position captured when the row was bound.
     */
    public interface OnSecondActionListener{
        public void onEditClick(int position);
        public void onDeleteClick(int position);
        public void onItemClick(int position);
    }
    /**
     * Separate callback for the right-hand icon shown in normal mode.
     */
    public interface OnRightIconClickListener{
        public void onRightIconClick(int position);
    }
}
