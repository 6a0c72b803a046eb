/*
 * Lists either homemaking or commerce records in one shared row layout. dataType selects which
 * list both onBindViewHolder and getItemCount read: 0 means homemaking and 1 means commerce. Each
 * set*Data call sets dataType, refills the list and redraws. swipeMode switches between an
 * edit/delete swipe menu and a right-side image. Taps reach up to three listeners:
 * itemClickListener for item and content taps, actionListener for content, edit and delete, and
 * rightClickListener for the right image.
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
import com.mileno.life.bean.ConvenientCommerceBean;
import com.mileno.life.bean.ConvenientHomemakingBean;
import com.mileno.life.bean.ConvenientRentingBean;
import com.mileno.life.custom.LineBreakLayout;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 便民-家政/商务列表
 */

public class ConvenientHomeMakeAdapter extends RecyclerView.Adapter<ConvenientHomeMakeAdapter.MyViewHolder> {
    private Context context;
    /**
     * Owned by the adapter. setHomemakingData clears it and copies the records in, so a null
     * argument throws from addAll.
     */
    List<ConvenientHomemakingBean.Page.Records> homemakingRecords = new ArrayList<>();
    /**
     * Same ownership rule as homemakingRecords, filled by setCommerceData.
     */
    List<ConvenientCommerceBean.PageBean.RecordsBean> commerceRecords = new ArrayList<>();

    /**
     * setRentingData stores the caller's list, and appendRentingData adds into whichever list was
     * stored last, so the caller's own list grows as well.
     */
    private List<ConvenientRentingBean> rentingList = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Set by every set*Data call. Any value other than 0 or 1 makes getItemCount return 0, so
     * nothing is bound.
     */
    private int dataType = 0;
    private int swipeMode = 0; //0 关闭滑动 1允许滑动
    //列表右侧图片点击事件
    private OnRentalImageClickListener rightClickListener;
    private OnRentalActionListener actionListener;

    public ConvenientHomeMakeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not trigger a redraw. The new mode applies to each row the next time it is bound.
     */
    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    /**
     * Example: setHomemakingData(three records, 0) sets dataType to 0, leaves three entries in
     * homemakingRecords, and getItemCount returns 3.
     */
    public void setHomemakingData(List<ConvenientHomemakingBean.Page.Records> records, int dataType) {
        this.dataType = dataType;
        homemakingRecords.clear();
        homemakingRecords.addAll(records);
        notifyDataSetChanged();
    }

    public void setCommerceData(List<ConvenientCommerceBean.PageBean.RecordsBean> records, int dataType) {
        this.dataType = dataType;
        commerceRecords.clear();
        commerceRecords.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters, this keeps the caller's list reference instead of copying it.
     */
    public void setRentingData(List<ConvenientRentingBean> rentingList, int dataType) {
        this.dataType = dataType;
        this.rentingList = rentingList;
        notifyDataSetChanged();
    }

    /**
     * Leaves dataType unchanged. It fails if setRentingData last stored null.
     */
    public void appendRentingData(List<ConvenientRentingBean> rentingList) {
        this.rentingList.addAll(rentingList);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.convenient_item_car_rent, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A holder marked non-recyclable is not put back in the pool for reuse once it scrolls
        // off. Later rows are then inflated fresh through onCreateViewHolder.
        holder.setIsRecyclable(false);
        if (swipeMode == 0) {
            holder.swipeMenuView.setSwipeEnable(false);
        } else {
            holder.swipeMenuView.setSwipeEnable(true);
        }
        // The defaults cover missing fields. With no image, iconUrl stays "" and the image request
        // goes to the bare ADMIN_BASE_URL with the default square drawable passed along. tags
        // stays empty for commerce rows.
        String iconUrl = "";
        String title = "";
        String introduce = "";
        String tel = "";
        List<String> tags = new ArrayList<>();

        // Homemaking rows show the scope in descText, hide introduceText and take their tags from
        // the record's flag list.
        if (dataType == 0) {
            ConvenientHomemakingBean.Page.Records recordsBean = this.homemakingRecords.get(position);
            List<String> imgs = recordsBean.getImgs();
            if (imgs != null && imgs.size() > 0) {
                iconUrl = imgs.get(0);
            }
            title = recordsBean.getTitle();
            introduce = recordsBean.getScope();
            tags = recordsBean.getFlag();
            tel = recordsBean.getTel();
            holder.introduceText.setVisibility(View.GONE);
            holder.descText.setText(introduce);
        } else if (dataType == 1) {
            ConvenientCommerceBean.PageBean.RecordsBean recordsBean = this.commerceRecords.get(position);
            String id = recordsBean.getId() + "";
            List<String> imgs = recordsBean.getImages();
            if (imgs != null && imgs.size() > 0) {
                iconUrl = imgs.get(0);
            }
            title = recordsBean.getTitle();
            introduce = recordsBean.getIntroduce();
            tel = recordsBean.getTel();
            holder.introduceText.setVisibility(View.VISIBLE);
            holder.introduceText.setText("简介:" + introduce);
            holder.descText.setText("电话:" + tel);

        }
        //获取图片
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + iconUrl, holder.imageView);
        holder.nameText.setText(title);
        // Old labels are removed before new ones are added, so tags never pile up across rebinds.
        // A null or empty tag list leaves the layout empty.
        holder.tagLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            holder.tagLayout.setLabels(tags, false, R.layout.item_lable_yellow, R.color.yellow_color1, R.color.yellow_color1);
        }
        holder.tagLayout.setTag(position);
        //右侧图片点击事件
        holder.rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onRightClick(position);
                }
            }
        });
        // The item listener below reads this tag to report the position.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, (int) v.getTag());
                }
            }
        });


        // The tags are written again, and contentLayout gets its own tag, which its click listener
        // reads.
        holder.tagLayout.setTag(position);
        holder.itemView.setTag(position);
        holder.contentLayout.setTag(position);
        // A tap on the content area reports to actionListener and then to itemClickListener, in
        // that order.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(position);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.contentLayout, (int) v.getTag());
                }
            }
        });

        // Edit and delete both close the swipe menu before reporting, so the row is shown closed
        // whatever the listener does.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.swipeMenuView.smoothClose();
                if (actionListener != null) {
                    actionListener.onEditClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.swipeMenuView.smoothClose();
                if (actionListener != null) {
                    actionListener.onDeleteClick(position);
                }
            }
        });
        // The right image appears only when swiping is off. In swipe mode the edit/delete menu
        // takes its place.
        if (swipeMode == 0) {
            holder.rightImageView.setVisibility(View.VISIBLE);
        } else {
            holder.rightImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts only the list that matches dataType. For example, after setCommerceData(five
        // records, 1) this returns 5 whatever homemakingRecords holds.
        if (dataType == 0) {
            return homemakingRecords != null ? homemakingRecords.size() : 0;
        } else if (dataType == 1) {
            return commerceRecords != null ? commerceRecords.size() : 0;
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;
        TextView descText;
        LineBreakLayout tagLayout;
        ImageView rightImageView;
        SwipeMenuView swipeMenuView;
        Button editButton;
        Button deleteButton;
        RelativeLayout contentLayout;
        TextView introduceText;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
            rightImageView = itemView.findViewById(R.id.iv_right);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_des);
            tagLayout = itemView.findViewById(R.id.lbl_tab);

            swipeMenuView = (SwipeMenuView) itemView.findViewById(R.id.swipeMenuView);
            editButton = (Button) itemView.findViewById(R.id.btn_edit);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            introduceText = itemView.findViewById(R.id.tv_introduce);
        }
    }

    public void setActionListener(OnRentalActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public void setRightClickListener(OnRentalImageClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * Receives the position of the row whose right-side image was tapped.
     */
    public interface OnRentalImageClickListener {
        void onRightClick(int position);
    }

    /**
     * Positions passed to these callbacks are indexes into the list selected by dataType.
     */
    public interface OnRentalActionListener {
        void onItemClick(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }
}
