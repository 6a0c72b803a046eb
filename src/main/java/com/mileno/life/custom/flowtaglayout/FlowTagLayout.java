/*
 * Builds one child view per adapter item and rebuilds them all each time the adapter reports a
 * change, which also clears the selection. A click listener goes on each tag root and on every
 * clickable view inside it, and each listener reports the tag's position. onTagClick updates the
 * selected positions for the current mode and sets the selected state on the tags. It then passes
 * a copy of the positions to the listener.
 */
package com.mileno.life.custom.flowtaglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.mileno.lib_util.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out an adapter's views in rows that wrap. A tap on a tag (or on a clickable view inside
 * it) selects it according to the checked mode and reports the selection.
 */
public class FlowTagLayout extends FlowLayout {
    /** Tags are not kept selected: the list holds the tapped tag only. */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /** One tag at a time: the tapped tag becomes the selected one. */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /** Each tap toggles the tapped tag. */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private int checkedMode = FLOW_TAG_CHECKED_NONE;
    private ListAdapter adapter;
    private OnTagSelectListener listener;
    /**
     * Holds adapter positions. These equal child indexes because reload adds one view per position
     * in order.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Rebuilds the tags on both change and invalidation, so any notify on the adapter resets all
     * views and the selection.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        checkedMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Stops the old adapter's notifications from rebuilding this layout after it has been
            // replaced.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    private void reload() {
        removeAllViews();
        // A rebuild drops the selection, since the old positions may not match the new items.
        selected.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means every tag view is newly created; no views are recycled.
            View tag = adapter.getView(i, null, this);
            addView(tag);
            attachClicks(tag, i, true);
        }
    }

    private void attachClicks(View view, final int position, boolean tagRoot) {
        // The root always gets a listener, and setOnClickListener makes it clickable. A nested
        // view gets one only if it is already clickable, and that replaces any click listener it
        // had.
        if (tagRoot || view.isClickable()) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag root, so a tap on a nested view reports the
                    // whole tag's position with the nested view as clicked.
                    onTagClick(v, position);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachClicks(group.getChildAt(i), position, false);
            }
        }
    }

    private void onTagClick(View clicked, int position) {
        if (checkedMode == FLOW_TAG_CHECKED_MULTI) {
            if (selected.contains(position)) {
                // Removes by value; remove(int) would treat the position as a list index. Example:
                // with [2, 5], tapping 5 gives [2], whereas remove(5) would fail.
                selected.remove(Integer.valueOf(position));
            } else {
                selected.add(position);
            }
        } else {
            selected.clear();
            selected.add(position);
        }
        // In none mode the views' selected state is never changed.
        if (checkedMode != FLOW_TAG_CHECKED_NONE) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(selected.contains(i));
            }
        }
        if (listener != null) {
            // A copy, so the listener can keep it without seeing later changes.
            listener.onTagSelected(this, clicked, new ArrayList<>(selected));
        }
        if (checkedMode == FLOW_TAG_CHECKED_NONE) {
            // In none mode the listener saw only the tapped position, and nothing stays selected
            // afterwards.
            selected.clear();
        }
    }
}
