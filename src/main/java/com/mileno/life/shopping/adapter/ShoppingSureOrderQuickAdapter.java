/*
 * Shows the order-confirmation cards per shop through BaseQuickAdapter, with more rules than the
 * plain adapter. Pickup orders hide freight and reservation. The coupon row stays visible with a
 * no-coupon text, and a lunchbox-fee row appears when a sum is present. Reservation text comes
 * from the public reservations map keyed by shop id, which callers fill before refreshing the
 * list. A reservation tap reaches the listener only when the shop's reservestate is 1. Remarks are
 * kept per shop through a re-attached text watcher, exactly as in ShoppingSureOrderAdapter.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeShopCarSureOrderBean;
import com.mileno.life.utils.ButtonClickUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 确认订单 QuickAdapter
 */
public class ShoppingSureOrderQuickAdapter extends BaseQuickAdapter<TradeShopCarSureOrderBean.Data, BaseViewHolder> {

    Context context;
    /**
     * Remark text per shop, keyed by the shop id as a string.
     */
    private HashMap<String, String> remarks = new HashMap<>();//备注
    /**
     * Chosen reservation text per shop, keyed by shop id as a Long. It is read only while rows
     * bind, so the list must be refreshed after a change.
     */
    public HashMap<Long, String> reservations = new HashMap<>();//预约

    /**
     * The data list goes to BaseQuickAdapter, which owns it from here on.
     */
    public ShoppingSureOrderQuickAdapter(Context context, List<TradeShopCarSureOrderBean.Data> data) {
        super(R.layout.item_trade_area_sure_order_rv, data);
        this.context = context;
    }

    public HashMap<String, String> getRemarks() {
        return this.remarks;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TradeShopCarSureOrderBean.Data item) {
        convertShop(helper, item);

    }

    protected void convertShop(final BaseViewHolder helper, final TradeShopCarSureOrderBean.Data item) {
        // The adapter position is read once at bind time, and the reservation click later passes
        // that value.
        final int position = helper.getAdapterPosition();

        LinearLayout header = (LinearLayout) helper.itemView.findViewById(R.id.ll_header);
        TextView shangjia = (TextView) helper.itemView.findViewById(R.id.shangjia);
        ImageView image = (ImageView) helper.itemView.findViewById(R.id.image);
        TextView title = (TextView) helper.itemView.findViewById(R.id.title);
        TextView des = (TextView) helper.itemView.findViewById(R.id.des);
        TextView price = (TextView) helper.itemView.findViewById(R.id.price);


        TextView tv_content_num = (TextView) helper.itemView.findViewById(R.id.tv_content_num);
        LinearLayout bottom = (LinearLayout) helper.itemView.findViewById(R.id.ll_bottom);
        TextView tv_freight = (TextView) helper.itemView.findViewById(R.id.tv_freight);
        TextView tv_bottom_des = (TextView) helper.itemView.findViewById(R.id.tv_bottom_des);
        TextView tv_bottom_totalprice = (TextView) helper.itemView.findViewById(R.id.tv_bottom_totalprice);
        ImageView iv_shangjia = (ImageView) helper.itemView.findViewById(R.id.iv_shangjia);
        RelativeLayout couponLayout = (RelativeLayout) helper.itemView.findViewById(R.id.rl_coupon);
        TextView tv_coupon = (TextView) helper.itemView.findViewById(R.id.tv_coupon);
        RelativeLayout freightView = (RelativeLayout) helper.itemView.findViewById(R.id.rl_freight);
        final EditText remarkEditText = (EditText) helper.itemView.findViewById(R.id.et_remark);
        RecyclerView recyclerView = (RecyclerView) helper.itemView.findViewById(R.id.recyclerView);
        RelativeLayout reservationLayout = (RelativeLayout) helper.itemView.findViewById(R.id.rl_reservation);
        TextView tv_reservation = (TextView) helper.itemView.findViewById(R.id.tv_reservation);

        RelativeLayout rlLunchboxtotalsum = (RelativeLayout) helper.itemView.findViewById(R.id.rl_lunchboxtotalsum);
        TextView tvLunchboxtotalsum = (TextView) helper.itemView.findViewById(R.id.tv_lunchboxtotalsum);

        shangjia.setText(item.getShopname());
        ShowImageUtils.showImageViewToRoundedCorners(this.context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + item.getShopicon(), iv_shangjia);
        // 1-是自提
        if (item.getAddresssituation() == 1) {
            // The lunchbox row's final visibility is set again further down from the lunchbox sum,
            // so only the freight and reservation settings here last.
            freightView.setVisibility(View.GONE);
            reservationLayout.setVisibility(View.GONE);
            rlLunchboxtotalsum.setVisibility(View.GONE);
        } else {
            freightView.setVisibility(View.VISIBLE);
            String delivery = item.getDelivery();
            // Free-shipping text is shown as is, and any other value gets a ¥ prefix.
            if (delivery.contains("包邮")) {
                tv_freight.setText(delivery);
            } else {
                tv_freight.setText("￥" + delivery);
            }
            reservationLayout.setVisibility(View.VISIBLE);
            rlLunchboxtotalsum.setVisibility(View.VISIBLE);
        }
        int productQty = 0;
        for (int i = 0; i < item.getProductlist().size(); i++) {
            productQty = productQty + item.getProductlist().get(i).getQty();
        }
        tv_bottom_des.setText("共" + productQty + "件商品");
        tv_bottom_totalprice.setText(Html.fromHtml("合计：&nbsp;<font color= '#fe5757'>￥" + item.getShopsumtotal() + "</front>"));
        int shopConponCount = item.getShopdiscountcount();// 优惠券个数0没有
        // A zero count with a null condition shows the no-coupon text, and the click is removed
        // below. Otherwise a condition other than null, "null" or "0" shows the discount amount.
        // With count 0 and condition "0", the no-coupon text still shows but the row stays
        // clickable.
        if (shopConponCount == 0 && item.getShopdiscountconditon() == null) {
            couponLayout.setVisibility(View.VISIBLE);
            tv_coupon.setText("无可用优惠劵");
        } else {
            String conditon = item.getShopdiscountconditon();
            if (conditon != null && !conditon.equals("null") && !conditon.equals("0")) {
                tv_coupon.setText("优惠金额 " + conditon + " 元");
            } else {
                if (shopConponCount == 0) {
                    tv_coupon.setText("无可用优惠劵");
                } else {
                    tv_coupon.setText(shopConponCount + " 张可用");
                }
            }
            couponLayout.setVisibility(View.VISIBLE);
        }
        // A shop missing from the map, or an empty map, shows the default "立即送出".
        if (reservations != null && reservations.size() > 0) {
            if (reservations.containsKey(item.getShopid())) {
                tv_reservation.setText(reservations.get(item.getShopid()));
            } else {
                tv_reservation.setText("立即送出");
            }
        } else {
            tv_reservation.setText("立即送出");
        }

        // The row shows only when a non-empty lunchbox sum is present, whether or not the order is
        // pickup.
        if (item.getShoplunchboxtotalsum() != null && !item.getShoplunchboxtotalsum().isEmpty()) {
            rlLunchboxtotalsum.setVisibility(View.VISIBLE);
            tvLunchboxtotalsum.setText("￥" + item.getShoplunchboxtotalsum());
        } else {
            rlLunchboxtotalsum.setVisibility(View.GONE);
        }

        final List<TradeShopCarSureOrderBean.Data.Productlist> productlist = item.getProductlist();

        // Every bind builds a new nested product list, so a recycled row never shows another
        // shop's products.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        ShoppingSureOrderProductAdapter adapter = new ShoppingSureOrderProductAdapter(this.context, productlist);
        recyclerView.setAdapter(adapter);
        if (shopConponCount == 0 && item.getShopdiscountconditon() == null) {
            // The click is cleared so that a recycled row can't keep a handler that points at an
            // earlier shop.
            couponLayout.setOnClickListener(null);
        } else {
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The throttle is keyed by the row's layout id, and the listener gets the
                        // bound shop object directly.
                        if (ButtonClickUtils.isFastDoubleClick(R.id.rl_coupon)) return;
                        listener.onCouponClick(item);
                    }
                }
            });
        }

        reservationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (ButtonClickUtils.isFastDoubleClick(R.id.rl_reservation)) return;
                    String reservestate = item.getReservestate();
                    // The tap is forwarded only when reservestate parses to 1. A value that is not
                    // an integer makes parseInt throw inside the click handler.
                    if (reservestate != null && !reservestate.isEmpty() && Integer.parseInt(reservestate) == 1) {
                        listener.onReservationClick(position);
                    }
                }
            }
        });

        // 复用的 EditText 先移除旧的监听，避免备注写到别的店铺
        if (remarkEditText.getTag() != null && remarkEditText.getTag() instanceof TextWatcher) {
            // This removes the previous bind's watcher, so typing doesn't update the remark of the
            // shop this view showed before.
            remarkEditText.removeTextChangedListener((TextWatcher) remarkEditText.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            public void afterTextChanged(Editable s) {
                remarks.put(item.getShopid() + "", s.toString());
            }
        };
        // The text is restored before the watcher is attached, so restoring it doesn't write to
        // the map. The tag keeps the watcher for removal on the next bind.
        remarkEditText.setText(remarks.get(item.getShopid() + ""));
        remarkEditText.addTextChangedListener(watcher);
        remarkEditText.setTag(watcher);

    }


    /**
     * Clicks are ignored until setListener supplies a listener.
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
