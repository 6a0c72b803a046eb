// Stand-in for SwipeRecyclerView's SwipeMenuBridge (recyclerview-swipe 1.2.x shape; not served usable): the clicked menu item.
package com.yanzhenjie.recyclerview.swipe;

import android.widget.HorizontalScrollView;

public class SwipeMenuBridge {

    private final HorizontalScrollView row;
    private final int direction;
    private final int position;

    SwipeMenuBridge(HorizontalScrollView row, int direction, int position) {
        this.row = row;
        this.direction = direction;
        this.position = position;
    }

    /** SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION. */
    public int getDirection() {
        return direction;
    }

    /** Index of the item in its menu. */
    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        row.smoothScrollTo(0, 0);
    }
}
