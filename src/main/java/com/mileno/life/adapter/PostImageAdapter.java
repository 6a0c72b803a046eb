/*
 * Feeds a grid of picked images followed by one extra add-picture cell. Each image cell loads
 * IMG_BASE_URL plus the item's path and shows a delete control. Clicking that control reports the
 * cell position to the PostImageDeleteListener. The add cell hides its delete control and
 * disappears once items exceed maxCount. deleteLocalFile does not touch the grid and works on an
 * item's upload path.
 */
package com.mileno.life.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.io.File;
import java.util.List;

public class PostImageAdapter extends BaseAdapter {

    private PostImageHolder holder = null;

    private LayoutInflater inflater;

    private Context context;

    private int maxCount;

    private List<PostImageItem> items;

    private PostImageDeleteListener listener;

    public PostImageAdapter(Context context, List<PostImageItem> items, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // The count is one more than items because the last position is the add cell, so 3 images
        // give 4 cells.
        return this.items.size() + 1;
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_postpic_gridview, null);
            holder = new PostImageHolder();
            holder.thumbView = (ImageView) view.findViewById(R.id.iv_comment_image);
            holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ll_del);
            view.setTag(holder);
        } else {
            holder = (PostImageHolder) view.getTag();
        }

        if (position < items.size()) {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            // Visibility is reset here because a recycled view may have been hidden while it
            // served as the add cell.
            view.setVisibility(View.VISIBLE);
            ShowImageUtils.showImageView(context,R.drawable.add_pic, ApiUrls.IMG_BASE_URL+items.get(position).getPath(), holder.thumbView);
        } else if (position == items.size()) {
            // The add cell shows while the image count is at most maxCount; with maxCount 9 it
            // appears for 0 to 9 images and is GONE from 10.
            if (items.size() <= maxCount) {
                ShowImageUtils.showImageView(context,R.drawable.add_pic, "-", holder.thumbView);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            holder.deleteLayout.setVisibility(View.GONE);

        }

        // A new listener is set on every bind so a recycled view reports its current position,
        // which indexes items directly for image cells.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no listener was set, the call throws NullPointerException, which this
                    // catch prints instead of letting it reach the click handler.
                    listener.onDeleteClick(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Deletes the upload file only when it exists and its path contains "mileno".
     */
    public void deleteLocalFile(PostImageItem item) {
        File file = new File(item.getUpPath());
        if (file.exists()) {
            if (item.getUpPath().contains("mileno")) {
                file.delete();
            }
        }

    }
    public interface PostImageDeleteListener{
        void onDeleteClick(int position);
    }

    public void setOnDeleteListener(PostImageDeleteListener listener) {
        this.listener = listener;
    }

    class PostImageHolder {
        ImageView thumbView;
        LinearLayout deleteLayout;
    }
}
