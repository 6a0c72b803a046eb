/*
 * Inflates business_item_goods_rv rows and reports a tapped row's position through an optional
 * OnItemClickListener. It also keeps a product list that setProducts replaces and appendProducts
 * extends. Binding only stores the position in the row's tag, and the item count is fixed at four,
 * so the product list decides neither what is drawn nor how many rows appear.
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
import com.mileno.life.bean.StoreNavigationBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessGoodsAdapter extends RecyclerView.Adapter<BusinessGoodsAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts empty so appendProducts works before setProducts. After setProducts, appendProducts
     * adds into the caller's list object.
     */
    private List<StoreNavigationBean.HotList2.Product> products = new ArrayList<>();
    private com.github.jdsjlzx.interfaces.OnItemClickListener listener;

    public BusinessGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<StoreNavigationBean.HotList2.Product> products) {
        this.products = products;

        notifyDataSetChanged();
    }

    public void appendProducts(List<StoreNavigationBean.HotList2.Product> products) {
        this.products.addAll(products);

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, and this one is used for
        // inflation.
        context = parent.getContext();
        final View itemView = LayoutInflater.from(context).inflate(R.layout.business_item_goods_rv, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position comes from the tag written in onBindViewHolder. The null check
                    // lets taps happen before a listener is set.
                    listener.onItemClick(itemView, (int) v.getTag());
                }
            }
        });
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stores the position for the click handler in onCreateViewHolder to read.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    public void setOnItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        MyViewHolder(View view) {
            super(view);
        }
    }
}
