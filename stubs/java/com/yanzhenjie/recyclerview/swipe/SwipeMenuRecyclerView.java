// Stand-in for SwipeRecyclerView's SwipeMenuRecyclerView (recyclerview-swipe 1.2.x shape; not served usable): rows with menu buttons revealed by a swipe to the left.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Each row becomes a horizontal scroller: the row's own view (as wide as the list), then the
 * buttons of the left menu and of the right menu. A click on a button calls the listener with the
 * row's adapter position.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private static final class SwipeRow extends HorizontalScrollView {
        final LinearLayout strip;

        SwipeRow(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            strip = new LinearLayout(context);
            addView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            strip.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Snap: fully open when dragged past half of the menu, else closed.
                final int menuWidth = strip.getWidth() - getWidth();
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(getScrollX() * 2 > menuWidth ? menuWidth : 0, 0);
                    }
                });
            }
            return handled;
        }
    }

    private final class MenuAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        MenuAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            if (menuCreator == null) {
                return holder;
            }
            SwipeMenu left = new SwipeMenu(LEFT_DIRECTION);
            SwipeMenu right = new SwipeMenu(RIGHT_DIRECTION);
            menuCreator.onCreateMenu(left, right, viewType);
            if (left.items.isEmpty() && right.items.isEmpty()) {
                return holder;
            }
            final SwipeRow row = new SwipeRow(parent.getContext());
            View content = holder.itemView;
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            row.strip.addView(content, new LinearLayout.LayoutParams(0, height));
            // Left-menu buttons go after the content together with the right menu's, so they also
            // show on a swipe to the left; in SwipeRecyclerView the left menu sits before the
            // content and opens with a swipe to the right.
            for (SwipeMenu menu : new SwipeMenu[]{left, right}) {
                List<SwipeMenuItem> items = menu.items;
                for (int i = 0; i < items.size(); i++) {
                    SwipeMenuItem item = items.get(i);
                    TextView button = new TextView(parent.getContext());
                    button.setText(item.text);
                    button.setTextColor(item.textColor);
                    button.setGravity(Gravity.CENTER);
                    if (item.backgroundRes != 0) {
                        button.setBackgroundResource(item.backgroundRes);
                    }
                    final int direction = menu.direction, index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menuItemClickListener != null) {
                                menuItemClickListener.onItemClick(new SwipeMenuBridge(row, direction, index), holder.getAdapterPosition());
                            }
                        }
                    });
                    row.strip.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
                }
            }
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            try {
                Field itemView = ViewHolder.class.getDeclaredField("itemView");
                itemView.setAccessible(true);
                itemView.set(holder, row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder.itemView instanceof SwipeRow) {
                holder.itemView.scrollTo(0, 0);
            }
            inner.onBindViewHolder(holder, position);
        }

        /**
         * Only attachment to the RecyclerView is forwarded; recycling, item ids and window attach
         * or detach calls never reach the inner adapter, while SwipeRecyclerView's wrapper passes
         * them on.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }
    }
}
