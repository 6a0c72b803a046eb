/*
 * Shows the goods lines of one refund order, each row with an image, name, quantity, SKU text and
 * price. Each setter copies the given list into its own store, records the type it was given and
 * redraws, so the setter called last decides which store is on screen. TradeAreaRefundListAdapter
 * fills items with type 0.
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
import com.mileno.life.bean.TradeRefundListBean;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeAreaRefundListContentAdapter extends RecyclerView.Adapter<TradeAreaRefundListContentAdapter.MyViewHolder> {
    Context context;
    int listType;
    private OnContentSelectListener listener;

    /**
     * Binding and getItemCount both read items when listType is 0, and altItems otherwise.
     */
    List<TradeRefundListBean.Data.ResultRefundDetaillList> items = new ArrayList<>();
    List<TradeRefundListBean.Data.ResultRefundDetaillList> altItems = new ArrayList<>();
    HashMap<String, String> extras = new HashMap<>();

    public TradeAreaRefundListContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list rather than keeping it, so later changes to the caller's list show
     * only after this is called again; a null list makes addAll throw.
     */
    public void setItems(Context context, List<TradeRefundListBean.Data.ResultRefundDetaillList> enrolledList, int type) {
        this.context = context;
        this.listType = type;
        items.clear();
        items.addAll(enrolledList);
        notifyDataSetChanged();
    }

    /**
     * Fills only altItems and leaves items as it is; passing type 0 here would still show items.
     */
    public void setAltItems(Context context, List<TradeRefundListBean.Data.ResultRefundDetaillList> pickUpList, int type) {
        this.context = context;
        this.listType = type;
        altItems.clear();
        altItems.addAll(pickUpList);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context, not the parent's, so the constructor or a setter must
        // have supplied one that is not null.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order_list_rv, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
         // The position indexes the same list that getItemCount measured, so both must see the
         // same listType.
         TradeRefundListBean.Data.ResultRefundDetaillList item = (listType == 0 ? items : altItems).get(position);
        String imageUrl = item.getProductimg();
        // The relative image path has ApiUrls.ADMIN_BASE_URL prepended, and the square default
        // drawable is passed along with it.
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + imageUrl, holder.image);
        holder.title.setText(item.getProductname());
        // The quantity shows with a prefix: a count of 2 reads "x 2".
        holder.contentNum.setText("x " + item.getCount());
        holder.desc.setText( item.getSku());
        // Price text is the currency sign followed by CommontUtils.getDecimal of the item's price.
        holder.price.setText("￥ " + CommontUtils.getDecimal(item.getPrice()));
    }

    @Override
    public int getItemCount() {
        // Any listType other than 0 counts altItems.
        if (listType == 0) {
            return items != null ? items.size() : 0;
        } else {
            return altItems != null ? altItems.size() : 0;
        }
    }

    public interface OnContentSelectListener {
        void onItemSelected(String s, String s1, boolean b);
    }

    public void setListener(OnContentSelectListener listener) {
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView desc;
        TextView price;
        TextView contentNum;
        TextView labelText;

        LinearLayout container;
        LinearLayout footer;
        TextView footerText;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.des);
            price = (TextView) view.findViewById(R.id.price);
            contentNum = (TextView) view.findViewById(R.id.tv_content_num);
        }
    }
}
