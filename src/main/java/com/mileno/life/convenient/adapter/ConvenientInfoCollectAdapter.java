/*
 * Shows a list of saved entries, each with an image, a title, an address with a map pin, a
 * creation time and a price whose format depends on the entry's collection type. The caller fills
 * the list through setInfos, which copies the rows into the adapter's own list and triggers a full
 * rebind. A content tap goes to the action listener and then to the item-click listener. The swipe
 * menu's delete button closes the menu and reports the row's position. Every call site checks its
 * listener for null, so listeners may be left unset.
 */
package com.mileno.life.convenient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.mileno.life.bean.BfCollectInfo;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活便民-信息收藏适配器
 */

public class ConvenientInfoCollectAdapter extends RecyclerView.Adapter<ConvenientInfoCollectAdapter.MyViewHolder> {

    /**
     * Replaced by the parent's context in onCreateViewHolder, and that context is what binding
     * uses for resources and image loading.
     */
    private Context context;
    /**
     * The adapter owns this list. setInfos copies into it rather than keeping the caller's list,
     * so later changes to that list reach the adapter only through another setInfos call.
     */
    List<BfCollectInfo> infoList = new ArrayList<>();
    private int mode = 0;

    private OnItemClickListener itemClickListener;
    private InfoCollectActionListener actionListener;
    private InfoCollectSwipeListener swipeListener;

    public ConvenientInfoCollectAdapter(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setInfos(List<BfCollectInfo> list) {
        // Clear then addAll replaces the whole content. An empty list empties the view, and a null
        // list makes addAll throw.
        infoList.clear();
        infoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ConvenientInfoCollectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.convenient_item_infocollect, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Holders are marked non-recyclable, so each bound row keeps its own views and the click
        // listeners created for its position.
        holder.setIsRecyclable(false);
        holder.swipeMenu.setSwipeEnable(true);

        List<String> urls = new ArrayList<String>();
        BfCollectInfo bean = infoList.get(position);
        String title = bean.getTitle();
        String address = bean.getAddress();
        String t = bean.getCreatetime();
        int type = bean.getCollectiontype();
        if (title != null) { // 标题
            holder.name.setText(title);
        } else {
            holder.name.setText("");
        }
        // The map-pin drawable is attached only when there is an address, so rows without one get
        // no icon from this branch.
        if (address != null && !address.isEmpty()) { // 地址
            holder.desc.setText(address);

            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_map_gray);
            // setBounds takes absolute edges, so starting at 1 makes the icon one pixel narrower
            // and shorter than the converted 10dp by 12dp size.
            drawable.setBounds(1, 1, CommontUtils.dip2px(context, 10), CommontUtils.dip2px(context, 12));
            holder.desc.setCompoundDrawables(drawable, null, null, null);
            holder.desc.setCompoundDrawablePadding(4);
        } else {
            holder.desc.setText("");
        }
        if (t != null) { // 时间
            holder.introduce.setText(t);
        } else {
            holder.introduce.setText("");
        }
        // The collection type selects the price display: 2 is housing, 3 is a plain price in yuan
        // and 4 hides the price. Any other value leaves the price view as the layout defines it.
        switch (type) {
            case 2:
                holder.price.setVisibility(View.VISIBLE);
                String housetype = bean.getHousetype();
                // Housing type "2" means rent and adds a monthly unit, so price 1500 shows
                // "1500元/月". Any other number is a sale and shows "1500元". A non-numeric value
                // makes parseInt throw, and a null or empty value leaves the price visible with
                // its text unset.
                if (housetype != null && !housetype.isEmpty()) {
                    int i = Integer.parseInt(housetype);
                    if (i == 2) { // 租赁
                        holder.price.setText(bean.getPrice() + "元/月");
                    } else { // 出售
                        holder.price.setText(bean.getPrice() + "元");
                    }
                }
                break;
            case 3:
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(bean.getPrice() + "元");
                break;
            case 4:
                holder.price.setVisibility(View.GONE);
                break;
        }
        // The image path from the bean is appended to the admin base URL, with the square default
        // drawable as the placeholder.
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + bean.getImages(), holder.pic);

        // The position is stored as the tag and read back in the click handler to report which row
        // was tapped.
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
        holder.contentLayout.setTag(position);
        // A content tap first fires onItemTap with the bound position, then the generic item click
        // with the content layout as the view.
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
                // The menu is shut before the listener runs, so it is already closed whatever the
                // listener does with the delete.
                holder.swipeMenu.closeMenu();
                if (actionListener != null) {
                    actionListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the package-visible list field is null.
        return (infoList != null) ? infoList.size() : 0;
    }

    /**
     * Looks up each row view once at creation, so binding does not repeat the searches.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;
        TextView desc;
        TextView price;
        TextView introduce;

        SwipeMenuView swipeMenu;

        Button deleteButton;
        RelativeLayout contentLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            desc = (TextView) itemView.findViewById(R.id.tv_des);
            price = (TextView) itemView.findViewById(R.id.tv_money);
            swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.swipeMenuView);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置滑动菜单监听器
     *
     * @param listener
     */
    public void setOnSwipeListener(InfoCollectSwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Listener type for swipe-menu openings, stored by setOnSwipeListener.
     */
    public interface InfoCollectSwipeListener {
        void onSwipeMenuOpen(int position);
    }

    /**
     * Callbacks driven by row taps and the delete button, each given the adapter position captured
     * at bind time.
     */
    public interface InfoCollectActionListener {
        void onItemTap(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }

    public void setOnActionListener(InfoCollectActionListener listener) {
        this.actionListener = listener;
    }

}
