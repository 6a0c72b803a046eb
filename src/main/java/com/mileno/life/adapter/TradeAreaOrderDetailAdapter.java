/*
 * Turns a list of orders into one RecyclerView row per order line. The first line of each order
 * draws the shop header and the last line draws the totals footer. setData marks the first and
 * last lines, copies order-level fields onto every line, and stores the shop name, icon, remark
 * and a packed totals string in extraInfo, keyed by order id. bindHolder reads these back. The
 * stored orderStatus, together with each line's freight type and refund flag, decides the refund
 * text, whose taps go to OrderDetailActionListener. Tapping a line opens the product detail
 * screen. Two of the callback methods show the returned message in a toast.
 */
package com.mileno.life.adapter;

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
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.GengXinBean;
import com.mileno.life.bean.ShopCarBean;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.callback.CommonIndexCallback;
import com.mileno.life.callback.UpdateCallback;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeAreaOrderDetailAdapter extends RecyclerView.Adapter implements CommonIndexCallback, UpdateCallback {


    /**
     * Used without a null check in the refund clicks, so setActionListener must be called before a
     * refund text can be tapped.
     */
    private OrderDetailActionListener actionListener;

    Context context;

    /**
     * Null until setData first runs. getItemCount treats null as zero rows.
     */
    List<TradeOrderDetailsBean.Data.Orderdetaillist> orderDetails ;

    private int storeType;

    /**
     * One status shared by all rows. It decides whether and how the refund text shows on every
     * line.
     */
    private int orderStatus;

    private List<ShopCarBean.DataBean.ListBean> cartList;

    /**
     * Despite its name, this value is shown as the delivery fee in each order's footer. 0 shows
     * free shipping; for example, 5 shows "快递 ￥" followed by getDecimal(5).
     */
    private double lunchBoxFee = 0;

    public void setLunchBoxFee(double lunchFee){

        lunchBoxFee = lunchFee;

    }

    public TradeAreaOrderDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keys are the order id, either alone (the packed totals) or followed by a suffix. setData
     * never clears the map, so entries from earlier calls remain, and repeated order ids are
     * overwritten.
     */
    HashMap<String, String> extraInfo = new HashMap<String, String>();


    /**
     * Suffixes appended to the order id. For example, order 42 stores its remark under "42remark"
     * and its shop name under "42shopname".
     */
    private String remarkKey = "remark";
    private String totalKey = "total";
    private String shopNameKey = "shopname";
    private String shopIconKey = "shopicon";

    /**
     * Each call builds a new row list from the given orders, in order, and changes the line beans
     * themselves. The order data and each order's line list must be non-null. An order with no
     * lines adds no rows but still gets its extraInfo entries.
     */
    public void setData(List<TradeOrderDetailsBean.Data> data, int storeType, int orderStatus) {

        this.storeType = storeType;
        this.orderStatus = orderStatus;



        orderDetails = new ArrayList<>();
        for (TradeOrderDetailsBean.Data dataM : data) {

            int count = 0;
            for (int i = 0; i < dataM.getOrderdetaillist().size(); i++) {

                TradeOrderDetailsBean.Data.Orderdetaillist orderdetaillist = dataM.getOrderdetaillist().get(i);

                // isFirst is 1 for the first line and 2 otherwise; isLast is 1 for the last line
                // and 2 otherwise. For example, three lines get (1,2), (2,2) and (2,1). A single
                // line gets 1 for both, so it shows both the header and the footer.
                if(i ==0 ){
                    orderdetaillist.setIsFirst(1);
                }else{
                    orderdetaillist.setIsFirst(2);
                }

                if(i ==dataM.getOrderdetaillist().size()-1){
                    orderdetaillist.setIsLast(1);
                }else{
                    orderdetaillist.setIsLast(2);
                }

                // Adds up the item counts of the order's lines. For example, lines of 2 and 3 give
                // 5, which later appears as the total item count on every row of that order.
                count += orderdetaillist.getCount();

                // Order-level values are copied onto every line so bindHolder can read delivery,
                // reserve and total fields from the line alone.
                orderdetaillist.setFreightendtime(dataM.getFreightendtime());
                orderdetaillist.setReservetime(dataM.getReservetime());
                orderdetaillist.setFreightstatus(dataM.getFreightstatus());
                orderdetaillist.setIsreserve(dataM.getIsreserve());

                orderdetaillist.setLunchboxtotal(dataM.getLunchboxtotal());
                orderdetaillist.setSumtotal(dataM.getSumtotal());

                orderDetails.add(orderdetaillist);
            }

            // Packs per-order values into one comma-joined string, read back by index: 0 and 1
            // left empty (shop name and icon are stored under their own keys), 2 total, 3 item
            // count, 4 discount, 5 shop discount, 6 total value. A null field becomes the text
            // "null". A comma inside a field shifts every later index.
            // Example: order 42 with lines of 2 and 3 items is stored as "42" ->
            // ",,30.0,5,null,2.0,28.0".
            extraInfo.put(dataM.getOrderid() + shopNameKey, dataM.getShopname());
            extraInfo.put(dataM.getOrderid() + shopIconKey, dataM.getShopicon());
            extraInfo.put(dataM.getOrderid() + "", "" + "," + "" + "," + dataM.getTotal()
                    + "," + count + ","  + dataM.getDiscountmoney() +"," + dataM.getShopdiscountmoney()+","
                    + dataM.getTotalvalue());

            // Read back in bindHolder under the same order-id-plus-suffix key. A null or empty
            // remark hides the remark row.
            extraInfo.put(dataM.getOrderid() + remarkKey, dataM.getMessage());//备注

        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createHolder(viewGroup,i);

    }

    /**
     * Uses the constructor's context, not the parent's. viewType is ignored, so every row has the
     * same layout and only visibility changes between lines.
     */
    public MyViewHolder createHolder(ViewGroup viewGroup, int i) {
        // The item takes the list's layout params (full width), but is not attached to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order_list_detail, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        bindHolder((MyViewHolder) viewHolder, i);
    }


    /**
     * Each bind sets the header, footer, remark and refund views to either visible or gone, so a
     * recycled holder does not keep another line's sections. Every line's order id must already
     * have its entries in extraInfo from setData.
     */
    public void bindHolder(final  MyViewHolder holder, final int position) {

        TradeOrderDetailsBean.Data.Orderdetaillist orderdetaillist = orderDetails.get(position) ;

        int head = orderDetails.get(position).getIsFirst();
        // Only the first line of an order shows the shop header, with the shop name and an icon
        // path prefixed with ADMIN_BASE_URL.
        if(head ==1){
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.storeNameText.setVisibility(View.VISIBLE);
            String extr[] = extraInfo.get(String.valueOf(orderDetails.get(position).getOrderid())).split(",");
            holder.storeNameText.setText(extraInfo.get(orderDetails.get(position).getOrderid() + shopNameKey)+"");
            ShowImageUtils.showImageViewToRoundedCorners(context,  R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + extraInfo.get(orderDetails.get(position).getOrderid() + shopIconKey), holder.storeIcon);
        }else{
            holder.headerLayout.setVisibility(View.GONE);
            holder.storeNameText.setVisibility(View.GONE);
        }

        //尾部
        if( orderDetails.get(position).getIsLast()==1){

            // Only the last line of an order shows the footer: delivery fee, discounts, reserve
            // time and box charge.
            holder.bottomLayout.setVisibility(View.VISIBLE);

            if(lunchBoxFee ==0){
                holder.freightText.setText("快递 包邮");
            }else{
                holder.freightText.setText("快递 \uffe5"+ CommontUtils.getDecimal(lunchBoxFee));
            }

            String extr[] = extraInfo.get(String.valueOf(orderDetails.get(position).getOrderid())).split(",");

            // A discount row shows only when its packed field is not empty and is not the text
            // null. For example, ",,30.0,5,null,2.0,28.0" hides the discount row and shows the
            // shop discount as "￥ 2.0".
            if ( null != extr[4] && !extr[4].isEmpty() && !extr[4].equals("null")) {

                holder.discountLayout.setVisibility(View.VISIBLE);
                holder.discountText.setText("\uffe5 "+ extr[4]);

            }else{
                holder.discountLayout.setVisibility(View.GONE);
            }

            if ( null != extr[5] && !extr[5].isEmpty() && !extr[5].equals("null")) {

                holder.shopDiscountLayout.setVisibility(View.VISIBLE);
                holder.shopDiscountText.setText("\uffe5 "+ extr[5]);

            }else{
                holder.shopDiscountLayout.setVisibility(View.GONE);
            }

            //预定时间
            String isreserve = orderdetaillist.getIsreserve() ;
            // When isreserve is not empty it must be an integer, because parseInt throws on any
            // other text. A reserved order (1) shows freight end time when freight status is 3 and
            // the reserve time otherwise, with null shown as empty.
            if (null != isreserve && !isreserve.isEmpty()   && Integer.parseInt(isreserve) ==1) {

                holder.dispatchTimeLayout.setVisibility(View.VISIBLE);

                if(null !=orderdetaillist.getFreightstatus() && Integer.parseInt(orderdetaillist.getFreightstatus()) ==3  ){
                    holder.dispatchTimeText.setText( orderdetaillist.getFreightendtime() ==null ? "":orderdetaillist.getFreightendtime());
                }else{
                    holder.dispatchTimeText.setText( orderdetaillist.getReservetime() ==null ? "":orderdetaillist.getReservetime());
                }


            }else{
                holder.dispatchTimeLayout.setVisibility(View.GONE);
            }

            // The box charge text is shown as given, without decimal formatting. A null or empty
            // value hides the row.
            String lunchFee = orderdetaillist.getLunchboxtotal();

            if (null != lunchFee && !lunchFee.isEmpty() ) {

                holder.boxChargesLayout.setVisibility(View.VISIBLE);
                holder.boxChargesText.setText("\uffe5"+lunchFee);

            }else{
                holder.boxChargesLayout.setVisibility(View.GONE);
            }

        }else{

            holder.bottomLayout.setVisibility(View.GONE);

        }

        // The packed totals are read for every line. Index 3 gives the order's total item count
        // and index 2 the order total, which must parse as a number for parseDouble.
        String extr[] = extraInfo.get(String.valueOf(orderDetails.get(position).getOrderid())).split(",");

        String productimg = orderDetails.get(position).getProductimg();
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL+productimg, holder.productImage);
        holder.titleText.setText(orderDetails.get(position).getProductname());
        holder.desText.setText(orderDetails.get(position).getSku());
        holder.priceText.setText("\uffe5 "+ CommontUtils.getDecimal(orderDetails.get(position).getPrice()));
        holder.contentNumText.setText("x " + orderDetails.get(position).getCount());
        holder.bottomDesText.setText("共" + extr[3] + "件商品");

        String remark = extraInfo.get(String.valueOf(orderDetails.get(position).getOrderid() + remarkKey));

        if (null != remark && !remark.isEmpty() ) {

            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkText.setText(remark);

        }else{
            holder.remarkLayout.setVisibility(View.GONE);
        }

        // The total uses the line's copied sum total unformatted, while the amount paid formats
        // the order total from the packed string. For example, a total of 30.0 gives "￥" followed
        // by getDecimal(30.0).
        holder.totalText.setText(Html.fromHtml("总计：&nbsp;<font color= '#fe5757'>\uffe5" + orderdetaillist.getSumtotal() + "</front>"));
        holder.bottomTotalText.setText(Html.fromHtml("实付款：&nbsp;<font color= '#fe5757'>\uffe5" + CommontUtils.getDecimal(Double.parseDouble(extr[2])) + "</front>"));

        holder.contentLayout.setTag(position);

        // The line is read again when the click happens. A product whose deleted flag is "-1" does
        // not open. Otherwise the detail screen starts with the product id under the "id" extra.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TradeOrderDetailsBean.Data.Orderdetaillist orderdetaillist = orderDetails.get(position);

                String productdele = orderdetaillist.getProductdeleted();

                if(null != productdele && productdele.equals("-1") ){
                    return ;
                }

                Intent intent = new Intent();
                intent.setClass(context, ShoppingProductDeatilActivity.class);
                intent.putExtra("id", orderdetaillist.getProductid());
                context.startActivity(intent);
            }
        });

        //退款

        if(orderStatus == 2 || orderStatus ==3 || orderStatus ==4 || orderStatus ==13 ){

          // In this branch, status 13 shows the refund text for any freight type, while statuses
          // 2, 3 and 4 show it only when the line's freight type is 3. For example, status 3 with
          // freight type 1 hides it.
          int deliveryMode = orderdetaillist.getFreighttype();

          boolean isShowRefund = false ;
             if(orderStatus == 12 || orderStatus == 13){
                 isShowRefund = true;
             }else if(deliveryMode ==3 && (orderStatus == 2 ||orderStatus ==3 || orderStatus ==4 )){
                 isShowRefund = true;
             }



             if(isShowRefund){

                 holder.refundText.setVisibility(View.VISIBLE);

                 // The refund id and flag are captured at bind time, so a click uses the values
                 // from this bind.
                 final String refundId = orderdetaillist.getRefundid() ;
                 final String refundflag = orderdetaillist.getRefundflag();

                 // Flags 0 and 3 offer a new refund request. Flag 1 opens the existing refund.
                 // Flag 2 shows success and its click does nothing. Any other flag hides the text
                 // and clears its listener.
                 if("0".equals(refundflag) || "3".equals(refundflag)){

                     holder.refundText.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {

                             // The line is read again from orderDetails at click time and passed
                             // whole to onApplyRefund.
                             TradeOrderDetailsBean.Data.Orderdetaillist orderdetaillist = orderDetails.get(position);
                             actionListener.onApplyRefund(orderdetaillist);
                         }
                     });

                     holder.refundText.setText("申请退款");

                 }else if("1".equals(refundflag) || "2".equals(refundflag)){

                     holder.refundText.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {

                             if("1".equals(refundflag)){
                                 actionListener.onViewRefund(refundId);
                             }


                         }
                     });

                     if("1".equals(refundflag)){
                         holder.refundText.setText("退款中");
                     }else{
                         holder.refundText.setText("退款成功");
                     }

                 }else{
                     holder.refundText.setOnClickListener(null);
                     holder.refundText.setVisibility(View.GONE);
                 }

             }else{
                 holder.refundText.setVisibility(View.GONE);
             }


        }else if( orderStatus == 6 ){

            // Status 6 labels every line as refunding, whatever the line's refund flag or freight
            // type.
            holder.refundText.setVisibility(View.VISIBLE);

            holder.refundText.setText("退款中");

        }else{
            // All other order statuses hide the refund text.
            holder.refundText.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return orderDetails == null ? 0 : orderDetails.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout headerLayout;

        TextView tabDesText;

        ImageView storeIcon;

        TextView storeNameText;

        TextView titleText;
        TextView desText;
        TextView priceText;
        TextView contentNumText;
        TextView refundText;

        LinearLayout contentLayout;

        LinearLayout bottomLayout;


        ImageView productImage;

        RelativeLayout shopDiscountLayout ;
        RelativeLayout discountLayout ;

        TextView freightText;

        TextView discountText;
        TextView shopDiscountText;

        TextView bottomDesText;
        TextView bottomTotalText;
        TextView totalText;

        LinearLayout remarkLayout;
        TextView remarkText;

        RelativeLayout boxChargesLayout ;
        TextView boxChargesText ;

        RelativeLayout dispatchTimeLayout ;
        TextView dispatchTimeText ;

        /**
         * Views are looked up once per holder. The header, footer, remark, box-charge and
         * dispatch-time groups are only toggled when the holder is bound.
         */
        public MyViewHolder(View view) {
            super(view);

            headerLayout = view.findViewById(R.id.ll_header);

            tabDesText = view.findViewById(R.id.tv_tab_des);

            storeIcon = view.findViewById(R.id.iv_shangjia);
            storeNameText = view.findViewById(R.id.shangjia);
            titleText = view.findViewById(R.id.title);
            desText = view.findViewById(R.id.des);
            priceText = view.findViewById(R.id.price);
            contentNumText = view.findViewById(R.id.tv_content_num);
            refundText = view.findViewById(R.id.tv_refund);

            bottomLayout = view.findViewById(R.id.ll_bottom);
            bottomTotalText = view.findViewById(R.id.tv_bottom_totalprice);
            bottomDesText = view.findViewById(R.id.tv_bottom_des);


            productImage = view.findViewById(R.id.image);

            contentLayout = view.findViewById(R.id.ll_content);


            freightText = view.findViewById(R.id.tv_freight);

            shopDiscountLayout = view.findViewById(R.id.rl_shop_discountmoney);
            discountLayout = view.findViewById(R.id.rl_discountmoney);

            discountText = view.findViewById(R.id.tv_discountmoney);
            shopDiscountText = view.findViewById(R.id.tv_shop_discountmoney);

            totalText = view.findViewById(R.id.tv_total);


            //remark
            remarkLayout = view.findViewById(R.id.ll_remark);
            remarkText = view.findViewById(R.id.tv_remark);

            //餐盒费
            boxChargesLayout = view.findViewById(R.id.rl_box_charges);
            boxChargesText = view.findViewById(R.id.tv_box_charges);

            //送达时间
            dispatchTimeLayout = view.findViewById(R.id.rl_disptch_time);
            dispatchTimeText = view.findViewById(R.id.tv_disptch_time);
        }
    }


    @Override
    public void onError(String msg) {

    }


    /**
     * Shows the message from the returned data as a short toast, using the constructor's context.
     */
    @Override
    public void onCommonIndexLoaded(CommonBean data, int action) {
        Toast.makeText(context, "" + data.getMsg(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onUpdateLoaded(GengXinBean data, int isUpdate, int isUpdateForce) {
        Toast.makeText(context, "" + data.getMsg(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows a fixed error text and ignores the given data.
     */
    @Override
    public void failuer(String data) {

        Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();

    }

    /**
     * Refund actions from a line. onViewRefund gets the refund id of a line whose flag is 1, and
     * onApplyRefund gets the whole line when its flag is 0 or 3.
     */
    public interface OrderDetailActionListener {

        void onViewRefund(String refundId);

        void onApplyRefund(TradeOrderDetailsBean.Data.Orderdetaillist orderdetaillist);
    }

    public void setActionListener(OrderDetailActionListener listener) {
        this.actionListener = listener;
    }
}
