/*
 * Base fragment that turns the visibility hint into onVisible and onInvisible hooks, and it calls
 * loadData each time the fragment becomes visible to the user.
 */
package com.mileno.life.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint that super just stored, which keeps userVisible in step with it; loadData
        // runs on every switch to visible, not only the first.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {//Fragment可见时执行的方法
        loadData();
    }

    protected abstract void loadData();

    protected void onInvisible() {//Fragment不可见时执行的方法
    }
}
