/*
 * Lists the line items of one order, each with image, name, quantity, SKU and price, taken from
 * one of two detail lists. listMode picks the source: mode 0 reads orderDetails, filled by
 * setOrderDetails, and any other mode reads stateDetails, filled by setStateDetails.
 * bindDetailItem and getItemCount branch on the same value, so the row count always matches the
 * list being bound.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeOrderListBean;
import com.mileno.life.bean.TradeOrderListStateBean;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeAreaOrderListContentAdapter extends RecyclerView.Adapter {
    Context context;
    List<TradeOrderListBean.Page.Rows.Saleorderdetaillist> orderDetails = new ArrayList<>();
    HashMap<String, String> sellerNames = new HashMap<>();
    List<TradeOrderListStateBean.Data.Orderdetaillist> stateDetails = new ArrayList<>();
    /**
     * Set by whichever setter ran last; the other list keeps its old contents but is not read
     * while this mode holds.
     */
    int listMode;
    private OnSelectListener onSelectListener;

    public TradeAreaOrderListContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the context, mode and order details together. The list must not be null or addAll
     * throws NullPointerException. Its elements are copied into the adapter's own list, so later
     * changes to the caller's list do not show until this is called again.
     */
    public void setOrderDetails(Context context, List<TradeOrderListBean.Page.Rows.Saleorderdetaillist> list, int mode) {
        this.context = context;
        this.listMode = mode;
        this.orderDetails.clear();
        this.orderDetails.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Works the same way for the state detail list; callers pass a non-zero mode, because mode 0
     * would make binding and counting read orderDetails instead.
     */
    public void setStateDetails(Context context, List<TradeOrderListStateBean.Data.Orderdetaillist> list, int mode) {
        this.context = context;
        this.listMode = mode;
        this.stateDetails.clear();
        this.stateDetails.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createMyViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindDetailItem((MyViewHolder) viewHolder, position);
    }

    public MyViewHolder createMyViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_trade_order_list_rv, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Mode 0 fills the row from orderDetails and returns early; every other mode falls through to
     * stateDetails. The price goes through CommontUtils.getDecimal before the currency prefix is
     * added, and a count of 3 is shown as "x 3".
     */
    public void bindDetailItem(MyViewHolder myViewHolder, int position) {
        if (this.listMode == 0) {
            TradeOrderListBean.Page.Rows.Saleorderdetaillist saleorderdetaillist = this.orderDetails.get(position);
            String productimg = saleorderdetaillist.getProductimg();
            ShowImageUtils.showImageViewToRoundedCorners(this.context, R.drawable.iv_commom_default_square, ApiUrls.IMG_BASE_URL + productimg, myViewHolder.productImage);
            myViewHolder.productName.setText(this.orderDetails.get(position).getProductname());
            myViewHolder.productCount.setText("x " + saleorderdetaillist.getCount());
            myViewHolder.productSku.setText(this.orderDetails.get(position).getSku());
            myViewHolder.productPrice.setText("￥ " + CommontUtils.getDecimal(this.orderDetails.get(position).getPrice()));
            return;
        }
        TradeOrderListStateBean.Data.Orderdetaillist orderdetaillist = this.stateDetails.get(position);
        String productimg = orderdetaillist.getProductimg();
        ShowImageUtils.showImageViewToRoundedCorners(this.context, R.drawable.iv_commom_default_square, ApiUrls.IMG_BASE_URL + productimg, myViewHolder.productImage);
        myViewHolder.productName.setText(orderdetaillist.getProductname());
        myViewHolder.productCount.setText("x " + orderdetaillist.getCount());
        myViewHolder.productSku.setText(orderdetaillist.getSku());
        myViewHolder.productPrice.setText("￥ " + CommontUtils.getDecimal(orderdetaillist.getPrice()));
    }

    @Override
    public int getItemCount() {
        // Both lists are created at declaration and are only cleared or filled afterwards, so the
        // count is the size of whichever list the mode selects.
        if (this.listMode == 0) {
            return this.orderDetails != null ? this.orderDetails.size() : 0;
        }
        return this.stateDetails != null ? this.stateDetails.size() : 0;
    }

    public interface OnSelectListener {
        void onSelect(String str, String str2, boolean z);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView label;
        LinearLayout tagLayout;
        TextView tagText;
        ImageView productImage;
        TextView productName;
        TextView productSku;
        TextView productPrice;
        TextView productCount;

        /**
         * Looks up the image, name, SKU, price and count views once per inflated row for reuse by
         * every bind.
         */
        public MyViewHolder(View view) {
            super(view);
            productImage = view.findViewById(R.id.image);
            productName = view.findViewById(R.id.title);
            productSku = view.findViewById(R.id.des);
            productPrice = view.findViewById(R.id.price);
            productCount = view.findViewById(R.id.tv_content_num);
        }
    }
}
