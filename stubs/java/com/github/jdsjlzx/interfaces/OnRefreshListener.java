// Stand-in for LRecyclerView's OnRefreshListener (library not served).
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
