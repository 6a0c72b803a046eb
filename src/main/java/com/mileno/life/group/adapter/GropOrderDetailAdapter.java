/*
 * Lists the line items of one or more group-buy orders as one flat RecyclerView. setOrderData
 * flattens each order's items into orderDetailList, flags the first and last item of every order,
 * and stores a comma-joined summary and the buyer's message for each order in remarkMap.
 * bindItemViewHolder reads these back by order id to draw each row, and shows the order summary
 * only under the order's last item. Taps on the coupon QR and refund controls go to an
 * OrderActionListener set by the host. Which of these controls appear depends on the order status
 * passed to setOrderData.
 */
package com.mileno.life.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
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
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.callback.CommonIndexCallback;
import com.mileno.life.callback.UpdateCallback;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 团购
 * 订单详情的商品列表
 */
public class GropOrderDetailAdapter extends RecyclerView.Adapter implements CommonIndexCallback, UpdateCallback {
    Context context;
    /**
     * Null until setOrderData runs, so getItemCount reports 0 before then.
     */
    List<TradeOrderDetailsBean.Data.Orderdetaillist> orderDetailList;

    private int shopStatus;
    /**
     * Set by setOrderData; decides whether the coupon QR and the refund button are shown on each
     * row.
     */
    private int orderStatus;

    /**
     * Holds two entries per order: the order id as key for the seven-field summary (shop name,
     * icon, total, item count, discount, shop discount, total value), and the order id plus
     * remarkSuffix as key for the order message.
     */
    HashMap<String, String> remarkMap = new HashMap<>();

    private String remarkSuffix = "remark";

    private List<ShopCarBean.DataBean.ListBean> shopCarList;

    /**
     * Must be set through setActionListener before the coupon QR or refund button is tapped,
     * because the click handlers call it without a null check.
     */
    private OrderActionListener actionListener;

    @Override
    public int getItemCount() {
        return orderDetailList==null?0:orderDetailList.size()+0;
    }

    public GropOrderDetailAdapter(Context mContext) {
        this.context = mContext;
    }

    /**
     * Each call builds a fresh orderDetailList, but remarkMap is not cleared: entries for orders
     * missing from the new data remain, and entries for repeated order ids are overwritten.
     * dataList and every order's item list must be non-null.
     */
    public void setOrderData(List<TradeOrderDetailsBean.Data> dataList, int status, int orderstatus) {
        this.shopStatus = status;
        this.orderStatus = orderstatus;
        orderDetailList = new ArrayList<>();
        for (TradeOrderDetailsBean.Data data : dataList) {

            int count = 0;
            for (int j = 0; j < data.getOrderdetaillist().size(); j++) {
                TradeOrderDetailsBean.Data.Orderdetaillist orderDetailData = data.getOrderdetaillist().get(j);
                // 1 marks the first or last item of an order and 2 marks any other item, so a
                // single-item order gets 1 for both flags.
                if (j == 0) {
                    orderDetailData.setIsFirst(1);
                } else {
                    orderDetailData.setIsFirst(2);
                }
                if (j == data.getOrderdetaillist().size() - 1) {
                    orderDetailData.setIsLast(1);
                } else {
                    orderDetailData.setIsLast(2);
                }
                // Sums item quantities per order; counts 2 and 3 give 5, which is stored as the
                // fourth summary field.
                int num = orderDetailData.getCount();
                count = count+num;
                // Every item carries its order's sumtotal, so a row can show the order total
                // without looking up the order.
                orderDetailData.setSumtotal(data.getSumtotal());
                orderDetailList.add(orderDetailData);
            }
            // A null field is written as the text null by string concatenation, which is why the
            // binding code treats "null" as an absent value.
            remarkMap.put("" + data.getOrderid(), data.getShopname() + "," + data.getShopicon()
                    + "," + data.getTotal() + "," + count + "," + data.getDiscountmoney() + ","
                    + data.getShopdiscountmoney() + "," + data.getTotalvalue());
            remarkMap.put(data.getOrderid() + remarkSuffix, data.getMessage());

        }
        this.notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a MyViewHolder.
        bindItemViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grop_item_product_coupon, parent, false);
        return new MyViewHolder(view);
    }

    //绑定数据
    public void bindItemViewHolder(MyViewHolder holder, int position) {
        // Any exception while binding, such as no map entry for the order or a total that will not
        // parse, is printed, and the row is hidden.
        try {
            // Reset to visible because a recycled holder may have been hidden by an earlier failed
            // bind.
            holder.itemView.setVisibility(View.VISIBLE);

            final TradeOrderDetailsBean.Data.Orderdetaillist orderdetaillist = orderDetailList.get(position);
            final long id = orderDetailList.get(position).getId();
            // Only the last item of an order shows the summary block, so each order's totals
            // appear once.
            if (orderDetailList.get(position).getIsLast() == 1) {
                holder.bottomLayout.setVisibility(View.VISIBLE);

                String shoptotal = remarkMap.get(String.valueOf(orderDetailList.get(position).getOrderid()));

                // Limit -1 keeps trailing empty fields, so a summary yields at least seven
                // entries, and offset counts any extra commas; for example, shop name "A,B" gives
                // 8 fields and offset 1, moving the total from index 2 to 3.
                String[] totals = shoptotal.split(",", -1);
                int offset = totals.length - 7;

                // Index 4 is discountmoney and index 5 is shopdiscountmoney, shifted by any extra
                // commas in the shop name or icon; an empty value or "null" hides that row.
                if (totals[offset + 4] != null && !totals[offset + 4].isEmpty() && !totals[offset + 4].equals("null")) {
                    holder.discountLayout.setVisibility(View.VISIBLE);
                    holder.discountMoney.setText("￥ " + totals[offset + 4]);
                } else {
                    holder.discountLayout.setVisibility(View.GONE);
                }
                if (totals[offset + 5] != null && !totals[offset + 5].isEmpty() && !totals[offset + 5].equals("null")) {
                    holder.shopDiscountLayout.setVisibility(View.VISIBLE);
                    holder.shopDiscountMoney.setText("￥ " + totals[offset + 5]);
                } else {
                    holder.shopDiscountLayout.setVisibility(View.GONE);
                }

            } else {
                holder.bottomLayout.setVisibility(View.GONE);
            }

            long orderId = orderDetailList.get(position).getOrderid();
            String mapData = remarkMap.get(String.valueOf(orderId));
            String[] shopData = mapData.split(",", -1);
            // Same offset rule as above, so shopOffset + 3 is the item count and shopOffset + 2 is
            // the total even when the shop name contains commas.
            int shopOffset = shopData.length - 7;
            String productimg = orderDetailList.get(position).getProductimg();
            // The image URL is ADMIN_BASE_URL joined to the item's image path, with a square
            // default drawable shown as the placeholder.
            ShowImageUtils.showImageViewToRoundedCorners(context,R.drawable.iv_commom_default_square,ApiUrls.ADMIN_BASE_URL + productimg, holder.logo);

            holder.title.setText(orderDetailList.get(position).getProductname());
            holder.description.setText(orderDetailList.get(position).getSku());//规格
            holder.price.setText("￥ " + CommontUtils.getDecimal(orderDetailList.get(position).getPrice()));
            holder.contentNum.setText("x " + orderDetailList.get(position).getCount());
            // The end time is parsed and reformatted with the same sdf1 pattern; a null or empty
            // end time clears the text so a recycled row shows no stale date.
            if (orderdetaillist.getEndtime() != null && !orderdetaillist.getEndtime().isEmpty()) {
                holder.couponDate.setText("券码有效期: " + CommonDateUtils.dateToStr(CommonDateUtils.sdf1, CommonDateUtils.strToDate(CommonDateUtils.sdf1, orderdetaillist.getEndtime())) );
            } else {
                holder.couponDate.setText("");
            }
            holder.bottomDes.setText("共" + shopData[shopOffset + 3] + "件商品");
            // sumtotal here is the order's value, copied onto each item in setOrderData.
            holder.total.setText(Html.fromHtml("总计：&nbsp;<font color= '#fe5757'>￥" + orderdetaillist.getSumtotal() + "</front>"));
            // shopData[shopOffset + 2] is the order's total field, parsed as a double before formatting.
            holder.bottomTotalPrice.setText(Html.fromHtml("实付款：&nbsp;<font color= '#fe5757'>￥" + CommontUtils.getDecimal(Double.parseDouble(shopData[shopOffset + 2])) + "</front>"));


            // orderid is a long joined to the string remarkSuffix, so for order 42 the key is
            // "42remark", matching the key written in setOrderData.
            String remark = remarkMap.get(String.valueOf(orderDetailList.get(position).getOrderid() + remarkSuffix));
            if (remark != null && !remark.isEmpty()) {
                holder.remarkLayout.setVisibility(View.VISIBLE);
                holder.remark.setText(remark);
            } else {
                holder.remarkLayout.setVisibility(View.GONE);
            }



            holder.contentLayout.setTag(position);
            // The listener uses the position captured at bind time; rows whose productdeleted is
            // "-1" ignore the tap, and others open the product detail screen with the product id.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeOrderDetailsBean.Data.Orderdetaillist data = orderDetailList.get(position);
                    String productStatus = data.getProductdeleted();
                    if (productStatus!=null&&productStatus.equals("-1")){
                      return;
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(context, ShoppingProductDeatilActivity.class);
                        intent.putExtra("id", data.getProductid());
                        context.startActivity(intent);
                    }
                }
            });


            // Orders with status 4, 5 or 12 show the coupon QR; tapping it hands the line item id
            // and product name to onRefundApply.
            if (orderStatus == 4 || orderStatus == 5 || orderStatus == 12) {
                holder.couponQr.setVisibility(View.VISIBLE);
                holder.couponQr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onRefundApply(id, orderDetailList.get(position).getProductname());
                    }
                });
            } else {
                holder.couponQr.setVisibility(View.GONE);
            }
            // Only status 12 shows the refund button, whose text and action then follow the item's
            // refundflag.
            if (orderStatus == 12) {
                holder.refundButton.setVisibility(View.VISIBLE);

                final String refundId = orderdetaillist.getRefundid();
                final String refundflag = orderdetaillist.getRefundflag();

                // Flags 0 and 3 offer a new refund application, 1 means in progress and 2 means
                // succeeded. Any other flag, null included, clears the text and listener here.
                if (!"0".equals(refundflag) && !"3".equals(refundflag)) {
                    if ("1".equals(refundflag) || "2".equals(refundflag)) {
                        holder.refundButton.setOnClickListener(new View.OnClickListener() {  // 退款按钮
                            @Override
                            public void onClick(View v) {
                                // With flag 2 the listener does nothing, so tapping the success
                                // label has no effect.
                                if ("1".equals(refundflag)) {
                                    actionListener.onRefundProgress(refundId);
                                }

                            }
                        });

                        if ("1".equals(refundflag)) {
                            holder.refundButton.setText("退款中");
                        } else {
                            holder.refundButton.setText("退款成功");
                        }
                    } else {
                        // Both are cleared because a recycled holder may still carry a listener
                        // and text from another row.
                        holder.refundButton.setOnClickListener(null);
                        holder.refundButton.setText("");
                    }
                } else {
                    holder.refundButton.setOnClickListener(new View.OnClickListener() {  // 退款按钮
                        @Override
                        public void onClick(View v) {
                            final TradeOrderDetailsBean.Data.Orderdetaillist data = orderDetailList.get(position);
                            // Passes the whole line item, not just its id.
                            actionListener.onRefundApplyItem(data);
                        }
                    });

                    holder.refundButton.setText("申请退款");
                }

            } else {
                holder.refundButton.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
            holder.itemView.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void onCommonIndexLoaded(CommonBean info, int tag) {
        // Concatenating with the empty string turns a null message into the text null instead of
        // passing null to Toast.
        Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateLoaded(GengXinBean info, int tag, int isStrongUpdate) {
        Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void failuer(String cause) {
        Toast.makeText(context, cause, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String cause) {

    }

    /**
     * Receives the coupon and refund taps from the rows; the adapter itself only forwards the item
     * data.
     */
    public interface OrderActionListener {

        public void onRefundProgress(String refundId);

        public void onRefundApply(final long id, String productname);

        public void onRefundApplyItem(TradeOrderDetailsBean.Data.Orderdetaillist order);

    }

    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Holds the views of one grop_item_product_coupon row, looked up once when the row is
     * inflated, so binding only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, description, price, contentNum, bottomTotalPrice,bottomDes;
        TextView refundButton;
        ImageView logo;
        LinearLayout bottomLayout, contentLayout;
        ImageView couponQr;

        RelativeLayout discountLayout;
        RelativeLayout shopDiscountLayout;

        TextView discountMoney;
        TextView shopDiscountMoney;

        TextView couponDate;

        TextView total;

        LinearLayout remarkLayout;
        TextView remark;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            description = (TextView) view.findViewById(R.id.tv_des);
            price = (TextView) view.findViewById(R.id.tv_price);
            contentNum = (TextView) view.findViewById(R.id.tv_content_num);
            bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
            bottomTotalPrice = (TextView) view.findViewById(R.id.tv_bottom_totalprice);
            refundButton = (TextView) view.findViewById(R.id.tv_refund); // 退款按钮
            bottomDes = (TextView) view.findViewById(R.id.tv_bottom_des);
            logo = (ImageView) view.findViewById(R.id.iv_logo);
            couponQr = (ImageView) view.findViewById(R.id.iv_coupon_qr);

            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);

            shopDiscountLayout = (RelativeLayout) view.findViewById(R.id.rl_shop_discountmoney);
            discountLayout = (RelativeLayout) view.findViewById(R.id.rl_discountmoney);
            discountMoney = (TextView) view.findViewById(R.id.tv_discountmoney);
            shopDiscountMoney = (TextView) view.findViewById(R.id.tv_shop_discountmoney);

            couponDate = (TextView) view.findViewById(R.id.tv_coupon_date);//券码有效期
            total = (TextView) view.findViewById(R.id.tv_total);

            remarkLayout = (LinearLayout) view.findViewById(R.id.ll_remark);
            remark = (TextView) view.findViewById(R.id.tv_remark);
        }
    }
}
