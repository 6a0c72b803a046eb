/*
 * setItems copies the given paths into the adapter's own list and refreshes. getCount adds one
 * cell for the add slot, so positions 0 to size-1 are pictures and position size is the add slot,
 * for which getItem returns null. Example: three paths give four cells, the last one showing
 * add_pic.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of a comment's pictures (server-relative paths) plus a trailing add slot. Each
 * picture has a delete button (ll_del); the add slot has none.
 */
public class PicGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items = new ArrayList<>();
    private PicActionListener listener;

    public PicGridAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        // Cleared then filled, so later changes to the caller's list do not reach the adapter;
        // null clears the grid.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Taps on the thumbnails reach the owner through the FlowTagLayout's OnTagSelectListener. */
    public void setListener(PicActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The extra cell is always present, even with no pictures.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_pic_grid, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv_comment_image);
        View delete = view.findViewById(R.id.ll_del);
        // Both branches set the delete button's visibility, so a recycled cell never keeps a stale
        // state.
        if (position < items.size()) {
            // Paths are server-relative, so ADMIN_BASE_URL is prefixed to form the image address.
            ShowImageUtils.showImageView(context, R.drawable.add_pic, ApiUrls.ADMIN_BASE_URL + items.get(position), image);
            delete.setVisibility(View.VISIBLE);
        } else {
            image.setImageResource(R.drawable.add_pic);
            delete.setVisibility(View.GONE);
        }
        return view;
    }

    public interface PicActionListener {
        void onPicClick(int position);

        void onPicMove(int oldPos, int newPos);

        void onPicRemove(int position);
    }
}
