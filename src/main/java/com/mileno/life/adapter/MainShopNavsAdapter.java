/*
 * Binds rows straight from a JSONArray of nav objects, reading the keys imageurl, typename, title
 * and content. Each row is styled by its position: positions 0, 1 and 2 get red, blue and green
 * styles, and all later positions get yellow. The row count follows navs alone. appendItems adds
 * to a separate list that neither binding nor counting reads. Taps report the tagged position to
 * an optional listener.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainShopNavsAdapter extends RecyclerView.Adapter<MainShopNavsAdapter.MyViewHolder> {

    private Context context;

    private JSONArray navs;

    /**
     * Starts empty and only grows through appendItems.
     */
    private List<JSONObject> items = new ArrayList<>();

    private com.github.jdsjlzx.interfaces.OnItemClickListener listener;

    public void setNavs(JSONArray navs) {
        this.navs = navs;

        notifyDataSetChanged();
    }

    public void appendItems(List<JSONObject> items) {
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_main_shop_rv, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemView, (int) v.getTag());
                }
            }
        });
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // getJSONObject throws JSONException if the entry is not an object. The outer catch
            // prints it and leaves this row's views and tag unchanged.
            JSONObject model = navs.getJSONObject(position);
            // With org.json, get throws JSONException for a missing key, so a row without imageurl
            // skips all of the text and styling below.
            ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square,
                    ApiUrls.ADMIN_BASE_URL + model.get("imageurl").toString(), holder.picView);

            // A missing text key skips the remaining texts, the styling and setTag for this row.
            // The image request has already been made.
            try {
                holder.tabView.setText(model.get("typename").toString());
                holder.titleView.setText(model.get("title").toString());
                holder.descView.setText(model.get("content").toString());

                // Every branch sets the title color and both backgrounds, so a recycled row never
                // keeps another position's style. For example, position 5 falls to the else branch
                // and gets the yellow style.
                if (position == 0) {
                    holder.tabView.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_red_left_top_corner));
                    holder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_pink_corner));
                    holder.titleView.setTextColor(Color.parseColor("#ee6c6a"));
                } else if (position == 1) {
                    holder.titleView.setTextColor(Color.parseColor("#60c9f8"));
                    holder.tabView.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_blue_left_top_corner));
                    holder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_blue_corner1));
                } else if (position == 2) {
                    holder.titleView.setTextColor(Color.parseColor("#44e39a"));
                    holder.tabView.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_green_left_top_corner));
                    holder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_green_slight_corner__dp5));
                } else {
                    holder.titleView.setTextColor(Color.parseColor("#f8b66a"));
                    holder.tabView.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_yellow_left_top_corner));
                    holder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_yellow_corner1));
                }

                holder.itemView.setTag(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Null navs mean no rows. The count is the array length, whatever appendItems has added.
        return navs != null ? navs.length() : 0;
    }

    public void setOnItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView tabView;
        ImageView picView;
        TextView titleView;
        TextView descView;

        MyViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rl_mingdian);
            tabView = (TextView) view.findViewById(R.id.tv_md_tab);
            picView = (ImageView) view.findViewById(R.id.iv_md_pic);
            titleView = (TextView) view.findViewById(R.id.tv_md_tittle);
            descView = (TextView) view.findViewById(R.id.tv_md_des);
        }
    }
}
