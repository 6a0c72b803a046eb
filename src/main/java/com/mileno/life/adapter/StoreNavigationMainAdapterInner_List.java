/*
 * Shows shop rows from one of two lists, picked by mode: mode 0 reads customRows and any other
 * value reads storeRows. loadCustomRows and loadStoreRows set the mode, refill their list in place
 * and refresh the view. getItemCount and onBindViewHolder test the same mode, so the row count and
 * the list read by position always match. onCreateViewHolder stores the Context, and binding then
 * uses it to load images.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.StoreNavCustomBean;
import com.mileno.life.bean.StoreNavStoreListBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreNavigationMainAdapterInner_List extends RecyclerView.Adapter {
    /**
     * setCustomRows swaps this reference, and loadCustomRows then clears and refills whatever list
     * it holds, so a list passed to setCustomRows is changed by later loads.
     */
    private List<StoreNavCustomBean.Page.Rows> customRows = new ArrayList<>();
    private List<StoreNavStoreListBean.Page.Rows> storeRows = new ArrayList<>();
    private Context context;
    /**
     * A value of 0 selects customRows and every other value selects storeRows. It starts at 0 and
     * only the two load methods change it.
     */
    private int mode;

    public void setCustomRows(List<StoreNavCustomBean.Page.Rows> customRows) {
        this.customRows = customRows;
    }

    /**
     * The rows are copied into the existing list, not kept by reference, so later changes to the
     * caller's list do not reach the adapter. storeRows is left untouched.
     */
    public void loadCustomRows(List<StoreNavCustomBean.Page.Rows> rows, int mode) {
        this.mode = mode;
        customRows.clear();
        customRows.addAll(rows);
        notifyDataSetChanged();
    }

    public void loadStoreRows(List<StoreNavStoreListBean.Page.Rows> rows, int mode) {
        this.mode = mode;
        storeRows.clear();
        storeRows.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which passes it to the image loader.
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_navigation_main_lv, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.itemView.setTag(position);
        String imageUrl = "";
        String storeName = "";
        // dayqi builds the description line as flag, two spaces, then distance. For example, flag
        // "A" and distance "1.2km" give "A  1.2km". If both are null the line is just the two
        // spaces.
        String dayqi = "";
        String address = "";
        String averageprice = "";
        if (mode == 0) {
            //自定义搜索
            StoreNavCustomBean.Page.Rows rows = customRows.get(position);
            if (rows.getShowimage() != null) {
                imageUrl = rows.getShowimage();
            }
            if (rows.getShopname() != null) {
                storeName = rows.getShopname();
            }
            if (rows.getFlag() != null) {
                dayqi = rows.getFlag();
            }
            dayqi = dayqi + "  ";
            if (rows.getDistance() != null) {
                address = rows.getDistance();
            }
            // address briefly holds the distance and is reset after use, so a null shop address
            // shows as empty rather than repeating the distance.
            dayqi = dayqi + address;
            address = "";
            if (rows.getShopaddress() != null) {
                address = rows.getShopaddress();
            }
            if (rows.getConsume() != null) {
                averageprice = rows.getConsume();
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            //商家列表搜索
            StoreNavStoreListBean.Page.Rows rows = storeRows.get(position);
            double grade = rows.getGrade();
            if (rows.getShowimage() != null) {
                imageUrl = rows.getShowimage();
            }
            if (rows.getShopname() != null) {
                storeName = rows.getShopname();
            }
            if (rows.getFlag() != null) {
                dayqi = rows.getFlag();
            }
            dayqi = dayqi + "  ";
            if (rows.getDistance() != null) {
                address = rows.getDistance();
            }
            dayqi = dayqi + address;
            address = "";
            if (rows.getShopaddress() != null) {
                address = rows.getShopaddress();
            }
            if (rows.getConsume() != null) {
                averageprice = rows.getConsume();
            }
        }
        // The base URL is always prepended. When showimage is null the loader gets the base URL
        // alone.
        imageUrl = ApiUrls.IMG_BASE_URL + imageUrl;
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, imageUrl, viewHolder.picture);
        viewHolder.nameText.setText("" + storeName);
        viewHolder.descText.setText(dayqi);
        viewHolder.addressText.setText("地址：" + address);
        // With a consume of "50", the line reads 人均, a non-breaking space, then ￥50 styled in
        // #fe5757. When consume is null, only ￥ follows.
        averageprice = "人均&nbsp;<font color= '#fe5757'>￥" + averageprice + "</front>";
        viewHolder.priceText.setText(Html.fromHtml(averageprice));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The null checks cover a null passed to setCustomRows. In that case the count is 0 and
        // onBindViewHolder is never reached.
        if (mode == 0) {
            if (customRows == null) {
                return count;
            }
            return customRows.size();
        } else {
            if (storeRows == null) {
                return count;
            }
            return storeRows.size();
        }
    }

    /**
     * Caches the row's views once per holder. starIcon is looked up here, but onBindViewHolder
     * never sets it.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView starIcon;
        TextView nameText;
        TextView descText;
        TextView addressText;
        TextView priceText;

        MyViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            starIcon = (ImageView) itemView.findViewById(R.id.iv_start);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_des);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            priceText = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
