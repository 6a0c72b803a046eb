// Stand-in for SwipeRecyclerView's SwipeMenuItemClickListener (two-argument form the app overrides; not served usable).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
