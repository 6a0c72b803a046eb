/*
 * Lists hot products in the store-list row layout. Only the name comes from each product; the
 * image source and the per-person price text are fixed in the code. setProducts replaces the list
 * without a refresh, while addProducts appends and refreshes. The context is taken from the parent
 * when a holder is created and is reused by bindViewHolder for image loading.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.bean.StoreNavigationBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreNavigationDetailAdapterEvaluate extends RecyclerView.Adapter {
    private List<StoreNavigationBean.HotList2.Product> products = new ArrayList<>();
    private Context context;

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must refresh
     * the list itself.
     */
    public void setProducts(List<StoreNavigationBean.HotList2.Product> products) {
        this.products = products;
    }

    public void addProducts(List<StoreNavigationBean.HotList2.Product>  products) {
        // Appends into whatever list is current, which after setProducts is the caller's own list
        // object, so that list must be mutable.
        this.products.addAll(products);
        notifyDataSetChanged();
    }
    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_navigation_main_lv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
    public void bindViewHolder(MyViewHolder holder, final int position) {
        StoreNavigationBean.HotList2.Product product=products.get(position);
        ShowImageUtils.showImageViewToRoundedCorners(context,R.mipmap.ic_launcher,"http://img5.imgtn.bdimg.com/it/u=3691544771,740678494&fm=23&gp=0.jpg",holder.image);
        // Concatenating with "" turns a null title into the text "null" instead of throwing.
        holder.name.setText("" + product.title);
        holder.price.setText(Html.fromHtml("人均&nbsp;<font color= '#fe5757'>￥70</front>"));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((MyViewHolder) holder,  position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return products != null ? products.size() : 0;
    }

   /**
    * Looks up every view of the store row layout once per holder, so binding does not repeat
    * findViewById.
    */
   static public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView description;
        TextView address;
        ImageView starIcon;
        MyViewHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.iv_pic);
            starIcon=(ImageView)itemView.findViewById(R.id.iv_start);
            name=(TextView)itemView.findViewById(R.id.tv_name);
            description=(TextView)itemView.findViewById(R.id.tv_des);
            address=(TextView)itemView.findViewById(R.id.tv_address);
            price=(TextView)itemView.findViewById(R.id.tv_money);
        }
    }
}
