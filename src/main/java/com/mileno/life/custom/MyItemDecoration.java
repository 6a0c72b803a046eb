/*
 * Gives every RecyclerView item a 1 px gap on its right and bottom, with no left or top offset.
 */
package com.mileno.life.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //左、上、右、下
        outRect.set(0, 0, 1, 1);
    }
}
