/*
 * Backs a publishing list that can build three row layouts: a swipeable entry with edit, refresh
 * and delete buttons, a store card and a market card. getItemViewType maps positions to types, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder wires the swipe-menu callbacks
 * only for the first kind. The product, store and shop lists are kept exclusive: each set method
 * clears the other two before filling its own, while appendStoreRows adds to stores alone. The
 * action listener must be set before any row is tapped, since it is called without a null check.
 */
package com.mileno.life.convenient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.bean.TradeProductListBean;
import com.mileno.life.bean.TradeShopListBean;
import com.mileno.life.bean.TradeStoreListBean;
import com.mileno.life.custom.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布adapter
 */

public class ConvenientMyPulishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten by the parent's context whenever a view is created.
     */
    private Context context;
    private int mode;
    //六种颜色：#30cb89, #0d95eb, #ff5252, #ff7553, #ac49f7, #fdba07
    String colors[] = {"#30cb89", "#0d95eb", "#ff5252", "#ff7553", "#ac49f7", "#fdba07"};
    /**
     * After any set call only one of these three lists holds rows. Appending touches storeRows
     * only.
     */
    private List<TradeProductListBean.Page.Rows> productRows = new ArrayList<>();
    private List<TradeStoreListBean.Page.Rows> storeRows = new ArrayList<>();
    private List<TradeShopListBean.Page.Rows> shopRows = new ArrayList<>();

    private PublishActionListener actionListener;

    public ConvenientMyPulishAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears store and shop rows. The product list itself is cleared only when the new batch is
     * empty; otherwise the batch is appended, so two calls with 10 rows each leave 20 product
     * rows.
     */
    public void setProductRows(List<TradeProductListBean.Page.Rows> rows, int mode) {
        this.mode = mode;
        storeRows.clear();
        shopRows.clear();
        if (rows.size() == 0) {
            productRows.clear();
        }
        productRows.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Same pattern for stores: products and shops are cleared, and storeRows is emptied only on an
     * empty batch and otherwise appended to.
     */
    public void setStoreRows(List<TradeStoreListBean.Page.Rows> rows, int mode) {
        this.mode = mode;
        productRows.clear();
        shopRows.clear();
        if (rows.size() == 0) {
            storeRows.clear();
        }
        storeRows.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Same pattern for shops: products and stores are cleared, and shopRows is emptied only on an
     * empty batch and otherwise appended to.
     */
    public void setShopRows(List<TradeShopListBean.Page.Rows> rows, int mode) {
        this.mode = mode;
        productRows.clear();
        storeRows.clear();
        if (rows.size() == 0) {
            shopRows.clear();
        }
        shopRows.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Adds a further page to storeRows and leaves the other lists and the existing stores in
     * place.
     */
    public void appendStoreRows(List<TradeStoreListBean.Page.Rows> rows, int mode) {
        this.mode = mode;
        storeRows.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // View type 1 inflates the swipe row and 2 the store card. Every other value falls through
        // to the market card.
        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(context).inflate(R.layout.convenient_item_deliver, parent, false);
                return new MyViewHolder1(view1);
            case 2:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_trade_store_rv, parent, false);
                return new MyViewHolder2(view2);
            default:
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_trade_market_rv, parent, false);
                return new MyViewHolder3(view3);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The kind is detected from the holder class rather than the position, matching what
        // onCreateViewHolder built.
        if (holder instanceof MyViewHolder1) {
            final MyViewHolder1 holder1 = (MyViewHolder1) holder;

            // The position is final and captured by each listener, so callbacks report the
            // position at bind time.
            holder1.contentLayout.setTag(position);
            holder1.swipeMenu.setSwipeEnable(true);
            holder1.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnActionListener must have been called before any tap reaches this
                    // handler.
                    actionListener.onItemTap(position);
                }
            });
            holder1.editButton.setOnClickListener(new View.OnClickListener() { // 编辑
                @Override
                public void onClick(View v) {
                    // Each swipe button closes the menu before forwarding its position to the
                    // matching callback.
                    holder1.swipeMenu.closeMenu();
                    actionListener.onEditClick(position);
                }
            });
            holder1.refreshButton.setOnClickListener(new View.OnClickListener() { // 刷新
                @Override
                public void onClick(View v) {
                    holder1.swipeMenu.closeMenu();
                    actionListener.onRefreshClick(position);
                }
            });
            holder1.deleteButton.setOnClickListener(new View.OnClickListener() { // 删除
                @Override
                public void onClick(View v) {
                    holder1.swipeMenu.closeMenu();
                    actionListener.onDeleteClick(position);
                }
            });
        } else if (holder instanceof MyViewHolder2) {
        } else if (holder instanceof MyViewHolder3) {
        }
    }

    public void setOnActionListener(PublishActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        // A fixed count of four is reported, so positions 0 to 3 are bound.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 gives type 1, position 2 type 2, and positions 0 and 3 type 3. With four rows
        // that yields one swipe row, one store card and two market cards.
        if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        } else
            return 3;
    }

    /**
     * Holder for the swipeable row, whose buttons are wired in onBindViewHolder.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        TextView name;
        TextView money;
        TextView state;

        SwipeMenuView swipeMenu;
        RelativeLayout contentLayout;

        Button editButton;
        Button deleteButton;
        Button refreshButton;


        MyViewHolder1(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_tittle);
            desc = (TextView) itemView.findViewById(R.id.tv_des);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            state = (TextView) itemView.findViewById(R.id.tv_state);

            swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.swipeMenuView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            editButton = (Button) itemView.findViewById(R.id.btn_edit);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            refreshButton = (Button) itemView.findViewById(R.id.btn_refresh);

        }
    }

    /**
     * Holder for the store card layout, including a nested RecyclerView for pictures.
     */
    public static class MyViewHolder2 extends RecyclerView.ViewHolder {
        ImageView storePic;
        TextView storeName;
        TextView enterStore;
        TextView storeScore;
        RecyclerView picList;

        MyViewHolder2(View itemView) {
            super(itemView);
            storePic = (ImageView) itemView.findViewById(R.id.iv_stroe_headerPic);
            storeName = (TextView) itemView.findViewById(R.id.tv_stroe_name);
            enterStore = (TextView) itemView.findViewById(R.id.tv_enterStore);
            storeScore = (TextView) itemView.findViewById(R.id.tv_stroe_score);
            picList = (RecyclerView) itemView.findViewById(R.id.rc_stroe_pic);
        }
    }


    public static class MyViewHolder3 extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;
        TextView desc;
        TextView phone;
        TextView address;

        MyViewHolder3(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            desc = (TextView) itemView.findViewById(R.id.tv_des);
            phone = (TextView) itemView.findViewById(R.id.tv_phone);
            address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * Callbacks for the swipe row, each receiving its bound adapter position.
     */
    public interface PublishActionListener {
        void onItemTap(int position);

        void onEditClick(int position);

        void onRefreshClick(int position);

        void onDeleteClick(int position);
    }

}
