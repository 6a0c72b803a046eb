/*
 * Renders a list of orders as cards. Each card shows a shop header, a nested list of the order's
 * line items, a freight line, the total, an item count and up to two action buttons chosen by the
 * order status. Rows arrive through setOrderRows, which replaces the list and refreshes.
 * bindOrderItem then reads the row at each position and builds a fresh
 * TradeAreaOrderListContentAdapter for that row's details. Button taps and touch-ups on the nested
 * list are passed to the OnOrderActionListener, if one has been set, and messages from the network
 * callbacks the class implements are shown as short toasts.
 */
package com.mileno.life.adapter;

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
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.GengXinBean;
import com.mileno.life.bean.ShopCarBean;
import com.mileno.life.bean.TradeOrderListBean;
import com.mileno.life.bean.TradeOrderListStateBean;
import com.mileno.life.callback.CommonIndexCallback;
import com.mileno.life.callback.UpdateCallback;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TradeAreaOrderListAdapter extends RecyclerView.Adapter implements CommonIndexCallback, UpdateCallback {
    Context context;
    List<String> orderIds = new ArrayList<>();
    /**
     * Stays null until setShopCarData or setOrderRows first runs; getItemCount treats null as an
     * empty list, and either setter creates the list before using it.
     */
    List<TradeOrderListBean.Page.Rows> orderRows;
    List<TradeOrderListStateBean.Data> orderStates;
    private OnCheckChangeListener checkChangeListener;
    private List<ShopCarBean.DataBean.ListBean> shopCarItems;
    /**
     * Maps seller id to seller name, filled by setShopCarData; when a seller id repeats, the name
     * put last wins.
     */
    HashMap<String, String> sellerNames = new HashMap<>();
    private String unusedText;
    /**
     * Optional; every handler checks it for null before calling, so taps and touches do nothing
     * until setOnOrderActionListener has run.
     */
    private OnOrderActionListener orderActionListener;

    public TradeAreaOrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Walks every seller group in the cart data, records its seller name and flags each item by
     * its place in the group: isFirst is 1 at index 0 and 2 otherwise, and isLast is 1 at the
     * final index and 2 otherwise. A group of three items gets (1,2), (2,2), (2,1); a single item
     * gets (1,1). getData() must not return null, while an empty list simply skips the loop.
     */
    public void setShopCarData(ShopCarBean shopCarBean, int mode) {
        if (orderRows == null) {
            orderRows = new ArrayList();
        }
        Iterator<ShopCarBean.DataBean> it = shopCarBean.getData().iterator();
        while (it.hasNext()) {
            ShopCarBean.DataBean next = it.next();
            sellerNames.put(next.getSellerid(), next.getSellerName());
            for (int index = 0; index < next.getList().size(); index++) {
                ShopCarBean.DataBean.ListBean listBean = next.getList().get(index);
                if (index == 0) {
                    listBean.setIsFirst(1);
                } else {
                    listBean.setIsFirst(2);
                }
                if (index == next.getList().size() - 1) {
                    listBean.setIsLast(1);
                } else {
                    listBean.setIsLast(2);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter until this is called again; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setOrderRows(List<TradeOrderListBean.Page.Rows> list) {
        if (orderRows == null) {
            orderRows = new ArrayList();
        }
        orderRows.clear();
        orderRows.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createMyViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindOrderItem((MyViewHolder) viewHolder, position);
    }

    /**
     * Every row uses one layout, so viewType is not consulted; inflating with attachToRoot false
     * leaves attaching the view to RecyclerView.
     */
    public MyViewHolder createMyViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_trade_order_list, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Tags the item view and the nested list with the position, fills the card from the row at
     * that position, and sets new button and touch listeners that replace any left on this
     * recycled holder by an earlier bind.
     */
    public void bindOrderItem(final MyViewHolder myViewHolder, final int position) {
        myViewHolder.itemView.setTag(position);
        myViewHolder.contentList.setTag(position);
        final TradeOrderListBean.Page.Rows rows = this.orderRows.get(position);
        String moduletype = rows.getModuletype();
        String shopname = rows.getShopname();
        String freight = rows.getFreight();
        double total = rows.getTotal();
        final int orderstatus = rows.getOrderstatus();
        List<TradeOrderListBean.Page.Rows.Saleorderdetaillist> saleorderdetaillist = rows.getSaleorderdetaillist();
        // A new layout manager and content adapter are made on every bind, because a recycled
        // holder may now show a different order; mode 0 makes the content adapter read the sale
        // order detail list passed with it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        myViewHolder.contentList.setLayoutManager(linearLayoutManager);
        myViewHolder.contentList.setHasFixedSize(true);
        TradeAreaOrderListContentAdapter tradeAreaOrderListContentAdapter = new TradeAreaOrderListContentAdapter(this.context);
        myViewHolder.contentList.setAdapter(tradeAreaOrderListContentAdapter);
        tradeAreaOrderListContentAdapter.setOrderDetails(this.context, saleorderdetaillist, 0);
        // Sums the quantities of all detail lines: counts 2 and 3 give 5, which the bottom text
        // shows as the item total; an empty detail list gives 0.
        int totalCount = 0;
        for (TradeOrderListBean.Page.Rows.Saleorderdetaillist detail : saleorderdetaillist) {
            totalCount += detail.getCount();
        }
        String orderstatusvalue = rows.getOrderstatusvalue();
        String waybillid = rows.getWaybillid();
        String shopicon = rows.getShopicon();
        myViewHolder.shopName.setText(shopname);
        ShowImageUtils.showImageViewToRoundedCorners(this.context, R.drawable.iv_commom_default_square, ApiUrls.IMG_BASE_URL + shopicon, myViewHolder.shopIcon);
        // Coupon-module orders hide the freight row. For the others, a null or empty freight, or
        // one that parses to 0 such as "0.00", shows a fixed label instead of an amount; any other
        // text must parse as a double, or parseDouble throws NumberFormatException out of this
        // bind.
        if (UIHelperUtils.isCouponModule(moduletype)) {
            myViewHolder.freightLayout.setVisibility(View.GONE);
        } else {
            myViewHolder.freightLayout.setVisibility(View.VISIBLE);
            if (freight == null || freight.isEmpty() || Double.parseDouble(freight) == 0) {
                myViewHolder.freightText.setText("包邮");
            } else {
                myViewHolder.freightText.setText("快递 ￥" + freight);
            }
        }
        // The total is formatted by CommontUtils.getDecimal, and Html.fromHtml colours the amount
        // through a font tag after the fixed label.
        myViewHolder.bottomTotalPrice.setText(Html.fromHtml("合计：&nbsp;<font color= '#fe5757'>￥" + CommontUtils.getDecimal(total) + "</front>"));
        myViewHolder.bottomDes.setText("共计" + totalCount + "件商品");
        // The status text comes straight from the row and does not depend on the numeric
        // orderstatus that drives the buttons below.
        myViewHolder.tabDes.setText(orderstatusvalue);
        // Holders are recycled, so each status sets both buttons' visibility. Cases 6 and 13 hide
        // both buttons but keep their text. A status not listed here hides both buttons.
        switch (orderstatus) {
            case 1:
                myViewHolder.leftButton.setVisibility(View.VISIBLE);
                myViewHolder.rightButton.setVisibility(View.VISIBLE);
                myViewHolder.leftButton.setText("付  款");
                myViewHolder.rightButton.setText("取消订单");
                break;
            case 2:
                myViewHolder.leftButton.setVisibility(View.VISIBLE);
                myViewHolder.rightButton.setVisibility(View.GONE);
                myViewHolder.leftButton.setText("催单");
                myViewHolder.rightButton.setText("");
                break;
            // Status 3 always shows the left button, and shows the right one only when the waybill
            // id is non-null and non-empty.
            case 3:
                myViewHolder.leftButton.setVisibility(View.VISIBLE);
                myViewHolder.leftButton.setText("确认收货");
                myViewHolder.rightButton.setText("查看物流");
                if (waybillid == null || waybillid.isEmpty()) {
                    myViewHolder.rightButton.setVisibility(View.GONE);
                } else {
                    myViewHolder.rightButton.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                myViewHolder.leftButton.setVisibility(View.VISIBLE);
                myViewHolder.rightButton.setVisibility(View.VISIBLE);
                myViewHolder.leftButton.setText("评  价");
                myViewHolder.rightButton.setText("删除订单");
                break;
            // Statuses 5, 7, 8 and 11 share one layout: only the right button is shown.
            case 5:
            case 7:
            case 8:
            case 11:
                myViewHolder.leftButton.setVisibility(View.GONE);
                myViewHolder.rightButton.setVisibility(View.VISIBLE);
                myViewHolder.leftButton.setText("");
                myViewHolder.rightButton.setText("删除订单");
                break;
            case 6:
                myViewHolder.leftButton.setVisibility(View.GONE);
                myViewHolder.rightButton.setVisibility(View.GONE);
                break;
            case 9:
                myViewHolder.leftButton.setVisibility(View.VISIBLE);
                myViewHolder.rightButton.setVisibility(View.GONE);
                myViewHolder.leftButton.setText("查看订单");
                myViewHolder.rightButton.setText("");
                break;
            case 12:
                myViewHolder.leftButton.setVisibility(View.VISIBLE);
                myViewHolder.rightButton.setVisibility(View.GONE);
                myViewHolder.leftButton.setText("查看券码");
                myViewHolder.rightButton.setText("");
                break;
            case 13:
                myViewHolder.leftButton.setVisibility(View.GONE);
                myViewHolder.rightButton.setVisibility(View.GONE);
                break;
            default:
                myViewHolder.leftButton.setVisibility(View.GONE);
                myViewHolder.rightButton.setVisibility(View.GONE);
                break;
        }
        // Both click handlers capture the row bound here and pass it with the item view, so a tap
        // reports the order from this holder's latest bind. Any exception thrown by the listener
        // is caught and printed, so it does not escape the click.
        myViewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (TradeAreaOrderListAdapter.this.orderActionListener != null) {
                        TradeAreaOrderListAdapter.this.orderActionListener.onLeftButtonClick(myViewHolder.itemView, rows);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        myViewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (TradeAreaOrderListAdapter.this.orderActionListener != null) {
                        TradeAreaOrderListAdapter.this.orderActionListener.onRightButtonClick(myViewHolder.itemView, rows);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only ACTION_UP reaches the listener, with the position captured at bind time. Every
        // branch returns false, leaving the event unconsumed, so the nested RecyclerView still
        // receives and handles the touch itself.
        myViewHolder.contentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                try {
                    if (TradeAreaOrderListAdapter.this.orderActionListener == null) {
                        return false;
                    }
                    TradeAreaOrderListAdapter.this.orderActionListener.onItemTouched(myViewHolder.itemView, position);
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.orderRows == null ? 0 : this.orderRows.size();
    }

    /**
     * Adding an empty string turns a null message into the text "null" before the toast is built.
     */
    @Override
    public void onCommonIndexLoaded(CommonBean commonBean, int i) {
        Toast.makeText(this.context, commonBean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateLoaded(GengXinBean gengXinBean, int i, int i2) {
        Toast.makeText(this.context, gengXinBean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void failuer(String str) {
        Toast.makeText(this.context, str, Toast.LENGTH_SHORT).show();
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(String productId, String format, boolean isChecked);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.checkChangeListener = onCheckChangeListener;
    }

    public void setOnOrderActionListener(OnOrderActionListener onOrderActionListener) {
        this.orderActionListener = onOrderActionListener;
    }

    /**
     * Callbacks for a row's touch and button taps. The view passed is the row's item view in all
     * three calls, and the button callbacks get the whole row so the caller can act on its status.
     */
    public interface OnOrderActionListener {
        void onItemTouched(View view, int position);

        void onLeftButtonClick(View view, TradeOrderListBean.Page.Rows rows);

        void onRightButtonClick(View view, TradeOrderListBean.Page.Rows rows);
    }

    /**
     * Resolves the card's views once per inflated layout, so each bind reuses the references
     * instead of searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bottomLayout;
        TextView bottomDes, bottomTotalPrice;
        RecyclerView contentList;
        LinearLayout headerLayout;
        TextView freightText, tabDes, shopName;
        RelativeLayout freightLayout;
        TextView leftButton, rightButton, title;
        ImageView shopIcon;

        public MyViewHolder(View view) {
            super(view);
            headerLayout = view.findViewById(R.id.ll_header);
            tabDes = view.findViewById(R.id.tv_tab_des);
            shopName = view.findViewById(R.id.shangjia);
            bottomLayout = view.findViewById(R.id.ll_bottom);
            bottomDes = view.findViewById(R.id.tv_bottom_des);
            bottomTotalPrice = view.findViewById(R.id.tv_bottom_totalprice);
            contentList = view.findViewById(R.id.recyclerView);
            leftButton = view.findViewById(R.id.tv_click1);
            rightButton = view.findViewById(R.id.tv_click2);
            freightText = view.findViewById(R.id.tv_freight);
            shopIcon = view.findViewById(R.id.iv_shangjia);
            freightLayout = view.findViewById(R.id.rl_freight);
        }
    }
}
