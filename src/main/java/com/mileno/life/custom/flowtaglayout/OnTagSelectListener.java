package com.mileno.life.custom.flowtaglayout;

import android.view.View;

import java.util.List;

public interface OnTagSelectListener {
    /** view is the tapped view (the tag, or a clickable view inside it); selectedList holds the selected tag positions. */
    void onTagSelected(FlowTagLayout parent, View view, List<Integer> selectedList);
}
