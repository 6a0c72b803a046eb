/*
 * Binds a list of order rows to cards. Each card shows the shop name and icon, the row's status
 * text, a nested list of its line items, the summed item count and the total, and up to two action
 * buttons whose labels and visibility depend on the numeric order status. Rows arrive through
 * setOrderRows, which refills the shared orderRows list and redraws; fillItem then reads a row by
 * position. Button taps, and a finger lifted on the nested list, go to the OrderActionListener set
 * by setActionListener, with a parameter string chosen by status. The loader callbacks show their
 * messages as toasts.
 */
package com.mileno.life.group.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mileno.life.R;
import com.mileno.life.adapter.TradeAreaOrderListContentAdapter;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.GengXinBean;
import com.mileno.life.bean.ShopCarBean;
import com.mileno.life.bean.TradeOrderListBean;
import com.mileno.life.bean.TradeOrderListStateBean;
import com.mileno.life.callback.CommonIndexCallback;
import com.mileno.life.callback.UpdateCallback;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 团购订单列表
 */
public class GroupOrderListAdapter extends RecyclerView.Adapter implements CommonIndexCallback, UpdateCallback {
    Context context;
    /**
     * Backs getItemCount and fillItem; it stays null until a setter creates it, and until then the
     * list shows no rows.
     */
    List<TradeOrderListBean.Page.Rows> orderRows;
    /**
     * Rebuilt as a new list on each setOrderStates call rather than cleared and refilled.
     */
    List<TradeOrderListStateBean.Data> orderStates;

    private List<ShopCarBean.DataBean.ListBean> cartItems;// 购物车商品
    List<String> sellerIds = new ArrayList<>();
    /**
     * Seller id to seller name, filled by setShopCarData; a later call overwrites the name for an
     * id seen before.
     */
    HashMap<String, String> sellerNames = new HashMap<>();
    private SelectionListener selectionListener;
    private OrderActionListener actionListener;
    /**
     * Holds the last mode or flag passed to a setter; each setter overwrites it.
     */
    private int mode;

    /**
     * Caches the views of one item_trade_order_list card so fillItem can rebind them without
     * repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        TextView tabDesc;
        TextView shopName;

        LinearLayout bottomLayout;
        TextView bottomDesc;
        TextView totalPrice;

        RecyclerView recyclerView;
        TextView clickButton1;
        TextView clickButton2;

        RelativeLayout freightLayout;
        TextView freightText;
        ImageView shopIcon;
        TextView statusText;

        public MyViewHolder(View view) {
            super(view);
            headerLayout = (LinearLayout) view.findViewById(R.id.ll_header);
            tabDesc = (TextView) view.findViewById(R.id.tv_tab_des);
            shopName = (TextView) view.findViewById(R.id.shangjia);

            bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
            bottomDesc = (TextView) view.findViewById(R.id.tv_bottom_des);
            totalPrice = (TextView) view.findViewById(R.id.tv_bottom_totalprice);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            clickButton1 = (TextView) view.findViewById(R.id.tv_click1);
            clickButton2 = (TextView) view.findViewById(R.id.tv_click2);

            freightText = (TextView) view.findViewById(R.id.tv_freight);
            shopIcon = (ImageView) view.findViewById(R.id.iv_shangjia);
            freightLayout = (RelativeLayout) view.findViewById(R.id.rl_freight);
        }
    }

    /**
     * Records each seller's name and tags the cart items within each seller's group as first
     * (isFirst 1, else 2) and last (isLast 1, else 2). For example, a seller with three items gets
     * isFirst 1,2,2 and isLast 2,2,1, and a seller with one item gets 1 and 1. It only makes sure
     * orderRows exists, so the row count stays as it was.
     */
    public void setShopCarData(ShopCarBean dataBean, int mode) {
        this.mode = mode;
        if (orderRows == null) {
            orderRows = new ArrayList<>();
        }
        for (ShopCarBean.DataBean bean : dataBean.getData()) {
            sellerNames.put(bean.getSellerid(), bean.getSellerName());
            //标记每个商家的首个和最后一个商品
            for (int index = 0; index < bean.getList().size(); index++) {
                ShopCarBean.DataBean.ListBean shopCarrow = bean.getList().get(index);
                if (index == 0) {
                    shopCarrow.setIsFirst(1);
                } else {
                    shopCarrow.setIsFirst(2);
                }
                if (index == bean.getList().size() - 1) {
                    shopCarrow.setIsLast(1);
                } else {
                    shopCarrow.setIsLast(2);
                }
            }
        }
        notifyDataSetChanged();
    }

    public GroupOrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Refills the existing list from the given one, so later changes to the caller's list don't
     * reach the adapter; mode takes the flag argument.
     */
    public void setOrderRows(List<TradeOrderListBean.Page.Rows> rows, int flag, int mode) {
        this.mode = flag;
        if (orderRows == null) {
            orderRows = new ArrayList<>();
        }
        // Clearing before addAll keeps repeated calls from stacking earlier rows in front of the
        // new ones.
        orderRows.clear();
        orderRows.addAll(rows);
        notifyDataSetChanged();
    }

    public void setOrderStates(List<TradeOrderListStateBean.Data> datas, int mode) {
        this.mode = mode;
        orderStates = new ArrayList<>();
        orderStates.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillItem((MyViewHolder) holder, position);
    }

    /**
     * Inflates a card without attaching it, since RecyclerView attaches it itself; each row uses
     * the same layout whatever viewType is.
     */
    public MyViewHolder inflateItemView(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order_list, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActionListener listener = actionListener;
            }
        });
        return new MyViewHolder(view);
    }

    /**
     * Rebinds a recycled card to the row at position. Each call creates a new layout manager and
     * inner adapter and replaces both button listeners and the touch listener, so handlers left
     * from the card's previous row can't fire with its old ids. The listeners capture this row's
     * values as finals.
     */
    public void fillItem(final MyViewHolder holder, final int position) {
        // Both views carry the position as a tag for code that reads it back from the view.
        holder.itemView.setTag(position);
        holder.recyclerView.setTag(position); // 设置位置标记

        TradeOrderListBean.Page.Rows row = orderRows.get(position);
        final long id = row.getId();
        String shopname = row.getShopname();// 商铺名字
        final double total = row.getTotal();// 付款金额
        final int orderstatus = row.getOrderstatus();// 订单状态
        List<TradeOrderListBean.Page.Rows.Saleorderdetaillist> details = row.getSaleorderdetaillist();// 订单内商品的详情
        LinearLayoutManager manager = new LinearLayoutManager(context);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setHasFixedSize(true);
        TradeAreaOrderListContentAdapter innerAdapter = new TradeAreaOrderListContentAdapter(context);


        //设置adapter
        holder.recyclerView.setAdapter(innerAdapter);

        // The detail list must be non-null, since the count loop below also iterates it.
        innerAdapter.setOrderDetails(context, details, 0);
        // Sums quantities, not lines: details with counts 2 and 3 give 5 items.
        int number = 0;
        for (TradeOrderListBean.Page.Rows.Saleorderdetaillist saleorderdetaillist : details) {
            number += saleorderdetaillist.getCount();
        }
        String orderstatusvalue = row.getOrderstatusvalue();// 订单状态值
        final long orderid = row.getOrderid();
        final String waybillidStr = row.getWaybillid();// 运单的id
        String shopicon = row.getShopicon();// 商铺图标
        final int grouptype = row.getGrouptype();
        holder.shopName.setText(shopname);
        // The row's icon path is appended to the admin base URL, with the default square drawable
        // as placeholder.
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + shopicon, holder.shopIcon);
        //运费
        holder.freightLayout.setVisibility(View.GONE);
        //金额和数量
        holder.totalPrice.setText(Html.fromHtml("合计：&nbsp;<font color= '#fe5757'>￥" + CommontUtils.getDecimal(total) + "</front>"));
        // For example, counts that sum to 5 produce the text 共计5件商品.
        String desTitle = "共计" + number + "件商品";
        holder.bottomDesc.setText(desTitle);
        //订单状态
        String desTitle2 = orderstatusvalue;
        // The header text comes from the row's orderstatusvalue, separate from the numeric
        // orderstatus that drives the buttons.
        holder.tabDesc.setText(desTitle2);
        //按订单状态设置底部按钮
        switch (orderstatus) {
            // Status 1 shows pay and cancel; 2 and 9 only view order; 3 confirm receipt and view
            // logistics; 4 review and delete; 5, 7, 8 and 11 delete only; any other status hides
            // both buttons. A hidden button also gets empty text, so a recycled card keeps no
            // stale label.
            case 1:
                holder.clickButton1.setVisibility(View.VISIBLE);
                holder.clickButton2.setVisibility(View.VISIBLE);
                holder.clickButton1.setText("付  款");
                holder.clickButton2.setText("取消订单");

                break;
            case 2:
            case 9:
                holder.clickButton1.setVisibility(View.VISIBLE);
                holder.clickButton2.setVisibility(View.GONE);
                holder.clickButton1.setText("查看订单");
                holder.clickButton2.setText("");
                break;
            case 3:
                holder.clickButton1.setVisibility(View.VISIBLE);
                holder.clickButton2.setVisibility(View.VISIBLE);
                holder.clickButton1.setText("确认收货");
                holder.clickButton2.setText("查看物流");
                break;
            case 4:
                holder.clickButton1.setVisibility(View.VISIBLE);
                holder.clickButton2.setVisibility(View.VISIBLE);
                holder.clickButton1.setText("评  价");
                holder.clickButton2.setText("删除订单");
                break;
            case 5:
                holder.clickButton1.setVisibility(View.GONE);
                holder.clickButton2.setVisibility(View.VISIBLE);
                holder.clickButton1.setText("");
                holder.clickButton2.setText("删除订单");
                break;
            case 7:
            case 8:
            case 11:
                holder.clickButton1.setVisibility(View.GONE);
                holder.clickButton2.setVisibility(View.VISIBLE);
                holder.clickButton1.setText("");
                holder.clickButton2.setText("删除订单");
                break;
            default:
                holder.clickButton1.setVisibility(View.GONE);
                holder.clickButton2.setVisibility(View.GONE);
                holder.clickButton1.setText("");
                holder.clickButton2.setText("");
                break;
        }
        //订单的按钮事件
        holder.clickButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 packs orderid, total and grouptype with commas, so orderid 88, total
                // 19.9 and grouptype 2 give "88,19.9,2". Status 3 sends the row id instead of
                // orderid; 2, 4, 5, 6 and 9 send orderid; any other status sends an empty string.
                String params = "";
                switch (orderstatus) {
                    case 1:
                        params = orderid + "," + total + "," + grouptype;
                        break;

                    case 2:
                        params = orderid + "";
                        break;
                    case 9:
                        params = orderid + "";
                        break;
                    case 3:
                        params = id + "";
                        break;
                    case 4:
                        params = orderid + "";
                        break;
                    case 5:
                        params = orderid + "";
                        break;
                    case 6:
                        params = orderid + "";
                        break;
                }
                // An exception thrown by the listener is caught and logged, so it doesn't escape
                // the click dispatch.
                try {
                    if (actionListener != null) {
                        actionListener.onPrimaryAction(holder.itemView, orderstatus, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.clickButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Defaults to the waybill id, which is what status 3 and any unlisted status send;
                // statuses 1, 4, 5, 7, 8 and 11 send the row id instead.
                String params = waybillidStr;
                switch (orderstatus) {
                    case 1:
                        params = id + "";
                        break;
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        params = id + "";
                        break;
                    case 11:
                        params = id + "";
                        break;
                }
                try {
                    if (actionListener != null) {
                        actionListener.onSecondaryAction(holder.itemView, orderstatus, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 添加RecyclerView的触控监听器，处理整个子项的点击
        holder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP reports a click, so a gesture on the nested list that ends with
                // the finger lifted, even after a scroll, counts as a tap on the order.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        if (actionListener != null) {
                            // Sends orderid, whereas some button actions send the row id.
                            actionListener.onItemClick(holder.itemView, orderid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false; // 返回false让触控事件继续传递
            }
        });
    }

    @Override
    public int getItemCount() {
        if (orderRows == null) return 0;
        return orderRows.size();
    }

    @Override
    public void onCommonIndexLoaded(CommonBean commonBean, int requestCode) {
        // Prefixing an empty string turns a null message into the text "null".
        Toast.makeText(context, "" + commonBean.getMsg(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onUpdateLoaded(GengXinBean gengXinBean, int mCurrentVersion, int laletstedVersion) {
        Toast.makeText(context, "" + gengXinBean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void failuer(String e) {
        Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String e) {

    }

    /**
     * 选择监听接口
     */
    public interface SelectionListener {
        void onSelectionChanged(String selectedAll, String selectedIds, boolean hasSelection);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 订单操作监听接口
     */
    public interface OrderActionListener {
        /**
         * orderId carries the status-dependent string built in fillItem, which may be a
         * comma-separated payment tuple, a row id, an order id, a waybill id or empty.
         */
        void onPrimaryAction(View itemView, int orderStatus, String orderId);
        void onSecondaryAction(View itemView, int orderStatus, String orderId);
        /**
         * Receives the row's orderid when a touch on the nested item list ends.
         */
        void onItemClick(View itemView, long orderId);
    }

    /**
     * The field is read when an event fires, not when a row is bound, so setting or replacing the
     * listener after rows are shown still takes effect.
     */
    public void setActionListener(OrderActionListener listener) {
        this.actionListener = listener;
    }

}
