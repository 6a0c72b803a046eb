/*
 * Shows two single-choice lists side by side, each half the width. The left list holds parents,
 * and the right one shows the children of the checked parent, taken from childLists at the same
 * index. A parent with no children is reported at once; otherwise a child tap reports the child's
 * text with both keys. Defaults are given as keys and take effect only in setData, so
 * setDefaultSelect has to be called first.
 */
package com.mileno.life.custom.dropmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two linked filter lists: choosing a parent on the left shows its children on the right.
 * A parent without children is chosen at once.
 */
public class PopTwoListView extends LinearLayout {
    private final ListView parentList;
    private final ListView childList;
    private final List<DropMenuItem> parents = new ArrayList<>();
    /**
     * This is the right adapter's own backing list; showChildren refills it in place, so the
     * adapter never has to be replaced.
     */
    private final List<DropMenuItem> children = new ArrayList<>();
    /**
     * Parallel to parents: entry i holds the children of parents[i].
     */
    private List<? extends List<DropMenuItem>> childLists;
    private String defaultParentKey;
    private String defaultChildKey;
    /**
     * Stays -1 until a parent is shown. A child can only be tapped after showChildren has filled
     * the list, so by then this holds a real index.
     */
    private int parentIndex = -1;

    public PopTwoListView(Context context) {
        this(context, null);
    }

    public PopTwoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        parentList = new ListView(context);
        childList = new ListView(context);
        parentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        childList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A width of 0 with weight 1 on both lists splits the row evenly.
        addView(parentList, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(childList, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setDefaultSelect(String parentKey, String childKey) {
        defaultParentKey = parentKey;
        defaultChildKey = childKey;
    }

    public void setData(final ExpandPopTabView tabView, List<DropMenuItem> parentData,
                        List<? extends List<DropMenuItem>> childData, final OnTwoLevelSelectListener listener) {
        parents.clear();
        if (parentData != null) {
            parents.addAll(parentData);
        }
        childLists = childData;
        parentList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, parents));
        childList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, children));
        // Matching is by key. If several parents share the default key, the last one ends up
        // shown.
        for (int i = 0; i < parents.size(); i++) {
            if (defaultParentKey != null && defaultParentKey.equals(parents.get(i).getKey())) {
                showChildren(i);
                // Runs after showChildren because showChildren clears the child choices; checking
                // earlier would be undone.
                for (int j = 0; j < children.size(); j++) {
                    if (defaultChildKey != null && defaultChildKey.equals(children.get(j).getKey())) {
                        childList.setItemChecked(j, true);
                    }
                }
            }
        }
        parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showChildren(position);
                // Example: parents [A, B] and childLists [[a1, a2]]. Tapping B (position 1) finds
                // no list at index 1, so children is empty and B is reported at once with child
                // key "".
                if (children.isEmpty()) {
                    DropMenuItem item = parents.get(position);
                    select(tabView, listener, item.getShowText(), item.getKey(), "");
                }
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropMenuItem item = children.get(position);
                // The parent key comes from parentIndex, the last parent shown, because the child
                // row does not know its parent.
                select(tabView, listener, item.getShowText(), parents.get(parentIndex).getKey(), item.getKey());
            }
        });
    }

    private void showChildren(int position) {
        parentIndex = position;
        parentList.setItemChecked(position, true);
        children.clear();
        // A missing childLists, an index past its end or a null entry all leave the child list
        // empty.
        if (childLists != null && position < childLists.size() && childLists.get(position) != null) {
            children.addAll(childLists.get(position));
        }
        // Clears the old check first, otherwise it would stay on the same row position in the new
        // parent's children.
        childList.clearChoices();
        ((ArrayAdapter<?>) childList.getAdapter()).notifyDataSetChanged();
    }

    private void select(ExpandPopTabView tabView, OnTwoLevelSelectListener listener, String text, String parentKey, String childKey) {
        if (tabView != null) {
            // The tab is always given the text of the item that was tapped, whether it is a parent
            // or a child.
            tabView.onSelected(this, text);
        }
        if (listener != null) {
            listener.onTwoLevelSelect(text, parentKey, childKey);
        }
    }

    public interface OnTwoLevelSelectListener {
        void onTwoLevelSelect(String showText, String parentKey, String childrenKey);
    }
}
