/*
 * Lists a store's products in a RecyclerView, each row showing the first product image, the name,
 * the flag text, the price and the monthly sales with unit. setRows replaces the data with a copy
 * of the given list, and appendRows adds a further page to the current list; both redraw all rows.
 * The Context used for image loading is taken from the parent in onCreateViewHolder, which
 * RecyclerView calls before any bind of that holder.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeStoreBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeAreaStoreInProductAdapter extends RecyclerView.Adapter<TradeAreaStoreInProductAdapter.MyViewHolder> {

    private Context context;

    private List<TradeStoreBean.Page.Rows> rows = new ArrayList<>();

    public TradeAreaStoreInProductAdapter(List<TradeStoreBean.Page.Rows> rows) {
        // The list is kept by reference, so until setRows runs, appendRows adds into the caller's
        // list.
        this.rows = rows;
    }

    @Override
    public  void onBindViewHolder(TradeAreaStoreInProductAdapter.MyViewHolder holder, int position) {

        TradeStoreBean.Page.Rows row = rows.get(position);
        List<String> pics = row.getProductimgs();
        String pic = "";
        // Without images, pic stays empty, so the loader receives IMG_BASE_URL with nothing
        // appended.
        if (pics!=null&&pics.size()>0){
            pic = row.getProductimgs().get(0);
        }
        String name = row.getProductname();

        ShowImageUtils.showImageViewToRoundedCorners(context,R.drawable.iv_commom_default_square, ApiUrls.IMG_BASE_URL+ pic,holder.productImage);
        holder.nameView.setText(name);
        holder.descView.setText(row.getFlag());
        holder.moneyView.setText("￥" + row.getPrice());

        // Builds the monthly sales label, then the count and the unit, so sell 12 with unit "box"
        // gives "月销量 12 box".
        holder.sellView.setText("月销量 "+row.getSell() + " "+row.getUnit());
    }

    @Override
    public TradeAreaStoreInProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View viewHolder = LayoutInflater.from(context).inflate(R.layout.item_trade_store_in_product_rv,parent,false);
        TradeAreaStoreInProductAdapter.MyViewHolder holder = new TradeAreaStoreInProductAdapter.MyViewHolder(viewHolder);
        return holder;
    }

    @Override
    public int getItemCount() {
        return rows != null ? rows.size() : 0;
    }

    /**
     * 设置数据
     */
    public void setRows(List<TradeStoreBean.Page.Rows> rows){
        // A copy is taken, so later changes to the argument do not alter the rows shown; a null
        // argument throws.
        this.rows = new ArrayList<>();
        this.rows.addAll(rows);
        this.notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void appendRows(List<TradeStoreBean.Page.Rows> rows){

        // An empty page leaves the rows already shown as they are.
        if(rows.size() == 0){
            return;
        }
        this.rows.addAll(rows);
        this.notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;

        TextView nameView;

        TextView descView;

        TextView moneyView;

        TextView sellView;

        MyViewHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.iv_pic);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            descView = (TextView) view.findViewById(R.id.tv_des);
            moneyView = (TextView) view.findViewById(R.id.tv_money);
            sellView = (TextView) view.findViewById(R.id.tv_sell);
        }
    }
}
