// Stand-in for LRecyclerView (com.github.jdsjlzx, library not served): a RecyclerView with pull-to-refresh and load-more callbacks.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Pull down at the top (by more than 60dp) asks the refresh listener; reaching the end of the list
 * (scrolling to it, or its last item being bound) asks the load-more listener, unless load more is
 * off, "no more" is set, or a load is still running (until refreshComplete).
 */
public class LRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private boolean refreshing;
    private boolean loadingMore;
    private int lastLoadCount = -1;
    private float downY = -1;
    private int scrolledX, scrolledY;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener scrollListener;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).host = this;
            ((LRecyclerViewAdapter) adapter).fitLayoutManager(getLayoutManager());
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).fitLayoutManager(layout);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
    }

    /** Style of the refresh progress indicator; this stand-in draws none. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Arrow image of the refresh header; this stand-in draws none. */
    public void setArrowImageView(int resId) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    /** Ends a refresh or a load more; pageSize is the page size the caller asked for. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
    }

    void onLastItemBound() {
        post(new Runnable() {
            @Override
            public void run() {
                loadMore(false);
            }
        });
    }

    private void loadMore(boolean byScroll) {
        if (loadMoreListener == null || !loadMoreEnabled || noMore || loadingMore || refreshing) {
            return;
        }
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (!byScroll && count == lastLoadCount) {
            return;
        }
        lastLoadCount = count;
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            // Nothing is drawn while the list is pulled, and a refresh starts only on release
            // after a pull of more than 60dp at the top. LRecyclerView instead shows an arrow
            // header that follows the finger, and a loading footer at the end of the list.
            case MotionEvent.ACTION_UP:
                float pulled = ev.getRawY() - downY;
                if (downY >= 0 && pulled > 60 * getResources().getDisplayMetrics().density && !canScrollVertically(-1)
                        && pullRefreshEnabled && !refreshing && refreshListener != null) {
                    refreshing = true;
                    lastLoadCount = -1;
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX += dx;
        scrolledY += dy;
        if (scrollListener != null) {
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(scrolledX, scrolledY);
        }
        if (dy > 0 && !canScrollVertically(1)) {
            loadMore(true);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
    }

    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }
}
