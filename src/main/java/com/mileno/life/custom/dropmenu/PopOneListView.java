/*
 * Shows a list of DropMenuItem entries as a single-choice list under a drop-down tab. setData
 * copies the items into its own list, binds them and re-applies the default check. A tap checks
 * that row, hands the row's show text to the ExpandPopTabView and reports the key and show text to
 * the listener.
 */
package com.mileno.life.custom.dropmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-level filter list shown under an ExpandPopTabView tab.
 */
public class PopOneListView extends ListView {
    private final List<DropMenuItem> items = new ArrayList<>();
    /**
     * Compared with each item's show text, not its key; null matches nothing.
     */
    private String defaultValue;

    public PopOneListView(Context context) {
        this(context, null);
    }

    public PopOneListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single-choice mode means each setItemChecked call leaves only one row checked.
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    /** The entry whose text equals this value starts checked. */
    public void setDefaultSelectByValue(String value) {
        defaultValue = value;
        // Works before or after setData, since setData runs checkDefault again on the new items.
        checkDefault();
    }

    public void setData(List<DropMenuItem> list, final ExpandPopTabView tabView, final OnItemSelectListener listener) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The adapter draws each row from DropMenuItem's toString() and reads the items list it is
        // given.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        checkDefault();
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropMenuItem item = items.get(position);
                // Moves the check from the default row to the tapped one.
                setItemChecked(position, true);
                if (tabView != null) {
                    tabView.onSelected(PopOneListView.this, item.getShowText());
                }
                if (listener != null) {
                    listener.onItemSelect(item.getKey(), item.getShowText());
                }
            }
        });
    }

    private void checkDefault() {
        for (int i = 0; i < items.size(); i++) {
            // If several items share the default text, the last match stays checked, because each
            // call replaces the previous single choice.
            if (defaultValue != null && defaultValue.equals(items.get(i).getShowText())) {
                setItemChecked(i, true);
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(String key, String value);
    }
}
