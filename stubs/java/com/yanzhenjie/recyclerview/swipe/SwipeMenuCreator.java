// Stand-in for SwipeRecyclerView's SwipeMenuCreator (recyclerview-swipe 1.2.x shape; not served usable).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
