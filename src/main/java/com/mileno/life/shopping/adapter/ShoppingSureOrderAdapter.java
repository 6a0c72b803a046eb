/*
 * Shows the order-confirmation list as one card per shop, using a plain RecyclerView adapter with
 * a cached view holder. Each card shows the shop name and icon, the freight, the item count and
 * total, a coupon summary, a nested product list built with ShoppingSureOrderProductAdapter, and
 * an editable remark. setShopOrders copies the data in and refreshes the list, and getItemCount
 * reports zero until it has been called. Remark text goes into a map keyed by shop id as the user
 * types, and callers read it back through getRemarks. Coupon and reservation taps go to the
 * OnOrderActionListener set with setListener, after a fast-double-click check.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeShopCarSureOrderBean;
import com.mileno.life.utils.ButtonClickUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binding is split into public createItemViewHolder and bindItemViewHolder, which the RecyclerView
 * callbacks simply delegate to.
 */
public class ShoppingSureOrderAdapter extends RecyclerView.Adapter<ShoppingSureOrderAdapter.MyViewHolder> {

    Context context;
    List<TradeShopCarSureOrderBean.Data> shopOrders;
    /**
     * Holds the latest remark per shop, keyed by the shop id turned into a string. It lives in the
     * adapter, not the rows, so text survives scrolling and view recycling.
     */
    private HashMap<String, String> remarks = new HashMap<>();//备注

    public ShoppingSureOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements into an adapter-owned list, so later changes to the caller's list don't
     * show until this is called again. The argument must not be null, because addAll would throw.
     */
    public void setShopOrders(List<TradeShopCarSureOrderBean.Data> list) {
        if (shopOrders == null) {
            shopOrders = new ArrayList<>();
        }
        shopOrders.clear();
        shopOrders.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the same map the text watchers write into, so it reflects every edit made so far.
     */
    public HashMap<String, String> getRemarks() {
        return this.remarks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is
        // passed only so layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trade_area_sure_order_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindItemViewHolder(final MyViewHolder holder, final int position) {

        final TradeShopCarSureOrderBean.Data data = shopOrders.get(position);
        holder.shopName.setText(data.getShopname());
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + data.getShopicon(), holder.shopIcon);
        // When addresssituation is 1 the freight row is hidden. Otherwise the delivery text is
        // shown as is if it contains the free-shipping word, or with a ¥ prefix otherwise, so "5"
        // becomes "￥5".
        if (data.getAddresssituation() == 1) {
            holder.freightLayout.setVisibility(View.GONE);
        } else {
            holder.freightLayout.setVisibility(View.VISIBLE);
            String delivery = data.getDelivery();
            if (delivery.contains("包邮")) {
                holder.freight.setText(delivery);
            } else {
                holder.freight.setText("￥"+delivery);
            }
        }

        // Adds up the quantities of the shop's products. Quantities 2 and 3 give "共5件商品", and an
        // empty product list gives 0.
        int productQty = 0;
        for (int i = 0; i < data.getProductlist().size(); i++) {
            productQty = productQty + data.getProductlist().get(i).getQty();
        }
        holder.bottomDes.setText("共" + productQty + "件商品");
        // Html.fromHtml is used so that only the amount part of the total is drawn in the red font
        // colour.
        holder.bottomTotalPrice.setText(Html.fromHtml("合计：&nbsp;<font color= '#fe5757'>￥" + data.getShopsumtotal() + "</front>"));

        int shopConponCount = data.getShopdiscountcount();// 店铺优惠券个数0没有
        // With no shop coupons the row is hidden. Otherwise it shows the discount amount when the
        // condition is a real value (neither null nor the literal text "null"), and the
        // usable-coupon count otherwise, e.g. 3 gives "3 张可用".
        if (shopConponCount == 0) {
            holder.couponLayout.setVisibility(View.GONE);
        } else {
            String conditon = data.getShopdiscountconditon();
            if (conditon != null && !conditon.equals("null")) {
                holder.coupon.setText("优惠金额 " + conditon + " 元");
            } else {

                holder.coupon.setText(shopConponCount + " 张可用");
            }

            holder.couponLayout.setVisibility(View.VISIBLE);
        }
        final List<TradeShopCarSureOrderBean.Data.Productlist> productlist = data.getProductlist();

        // Every bind builds a new layout manager and a new nested product adapter, so a recycled
        // row never keeps the previous shop's products.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setHasFixedSize(true);

        ShoppingSureOrderProductAdapter adapter = new ShoppingSureOrderProductAdapter(context, productlist);
        holder.recyclerView.setAdapter(adapter);


        // The position is captured at bind time, and the shop is looked up in shopOrders only when
        // the tap happens.
        holder.couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The throttle is keyed by the coupon row's layout id, not by shop.
                    if (ButtonClickUtils.isFastDoubleClick(R.id.rl_coupon)) return;
                    listener.onCouponClick(shopOrders.get(position));
                }
            }
        });

        holder.reservationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (ButtonClickUtils.isFastDoubleClick(R.id.rl_reservation)) return;
                    // Only the position is passed, so the listener has to resolve the shop itself.
                    listener.onReservationClick(position);
                }
            }
        });

        // 复用的 EditText 先移除旧的监听，避免备注写到别的店铺
        if (holder.remark.getTag() != null && holder.remark.getTag() instanceof TextWatcher) {
            // The tag holds the watcher attached by the previous bind of this recycled view.
            // Removing it stops edits from being written under the previous shop's id.
            holder.remark.removeTextChangedListener((TextWatcher) holder.remark.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                // Runs on every edit and overwrites this shop's entry with the full current text.
                remarks.put(data.getShopid() + "", s.toString());
            }
        };

        // The saved text is restored before the new watcher is attached, so restoring it fires no
        // watcher. When the shop has no remark, the map returns null and the field is cleared.
        holder.remark.setText(remarks.get(data.getShopid() + ""));
        holder.remark.addTextChangedListener(watcher);
        // The watcher is stored in the tag so that the next bind of this view can find and remove
        // it.
        holder.remark.setTag(watcher);

    }

    @Override
    public int getItemCount() {
        return shopOrders == null ? 0 : shopOrders.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding doesn't search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout header;
        TextView shopName;
        ImageView image, shopIcon;
        TextView title, des, price;
        LinearLayout bottom;
        TextView contentNum, freight, bottomDes, bottomTotalPrice;
        RelativeLayout couponLayout, freightLayout, reservationLayout;
        TextView coupon, reservation;
        EditText remark;
        RecyclerView recyclerView;


        public MyViewHolder(View itemView) {
            super(itemView);
            header = (LinearLayout) itemView.findViewById(R.id.ll_header);
            shopName = (TextView) itemView.findViewById(R.id.shangjia);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            des = (TextView) itemView.findViewById(R.id.des);
            price = (TextView) itemView.findViewById(R.id.price);
            contentNum = (TextView) itemView.findViewById(R.id.tv_content_num);
            bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            freight = (TextView) itemView.findViewById(R.id.tv_freight);
            bottomDes = (TextView) itemView.findViewById(R.id.tv_bottom_des);
            bottomTotalPrice = (TextView) itemView.findViewById(R.id.tv_bottom_totalprice);
            shopIcon = (ImageView) itemView.findViewById(R.id.iv_shangjia);
            couponLayout = (RelativeLayout) itemView.findViewById(R.id.rl_coupon);
            reservationLayout = (RelativeLayout) itemView.findViewById(R.id.rl_reservation);
            coupon = (TextView) itemView.findViewById(R.id.tv_coupon);
            freightLayout = (RelativeLayout) itemView.findViewById(R.id.rl_freight);
            remark = (EditText) itemView.findViewById(R.id.et_remark);
            reservation = (TextView) itemView.findViewById(R.id.tv_reservation);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Null until setListener is called. Both click handlers do nothing while it is null.
     */
    private OnOrderActionListener listener;

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public interface OnOrderActionListener {
        void onCouponClick(TradeShopCarSureOrderBean.Data data);

        void onReservationClick(int position);
    }


}
