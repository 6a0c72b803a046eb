/*
 * Shows flash-sale products in a RecyclerView and also receives results for common-index and
 * update requests, showing their messages as toasts. updateProducts replaces the list, stores a
 * state and redraws. onCreateViewHolder inflates one fixed layout, and bindItem fills the image,
 * name, sale price, struck-through original price and a sold-progress bar. The listeners given to
 * setCallback and setClickListener are kept in fields.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.GengXinBean;
import com.mileno.life.bean.ProductSeckillInfo;
import com.mileno.life.callback.CommonIndexCallback;
import com.mileno.life.callback.UpdateCallback;
import com.mileno.life.custom.SaleProgressView;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingSeckillProductListAdapter extends RecyclerView.Adapter implements CommonIndexCallback,UpdateCallback {

    /**
     * Reassigned to a fresh ArrayList on each update, so later changes to the caller's list do not
     * show here.
     */
    List<ProductSeckillInfo> products = new ArrayList<>();
    Context context;
    private ItemCallback callback;
    private ViewClickListener clickListener;
    private int state;

    public ShoppingSeckillProductListAdapter(Context context){
        this.context = context;
    }

    /**
     * The old list object is cleared before it is replaced, and the new list receives a copy of
     * the given items. products must not be null, or addAll throws.
     */
    public void updateProducts(List<ProductSeckillInfo> products, int state){
        this.state = state;
        this.products.clear();
        this.products = new ArrayList<>();
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        viewHolder = createItemHolder(parent,viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder)holder,position);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType){
        // Inflating with a null parent means the layout params of the row's root are not applied
        // from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_product_seckill_item,null);
        return new MyViewHolder(view);
    }

    public void bindItem(MyViewHolder holder, int position){
        // The tag holds the position at bind time and is not refreshed if items move without a
        // rebind.
        holder.itemView.setTag(position);

        ProductSeckillInfo product = products.get(position);

        String images = product.getProductimgs();
        // Productimgs is a comma-separated list, and only the first entry is used as the logo. For
        // example, "a.jpg,b.jpg" shows "a.jpg". When it is null or empty, the default image is
        // shown.
        if(images!=null && !images.isEmpty()){
            String[] logoArray = images.split(",");
            // split never returns null or an empty array for a non-empty string. For example,
            // ",b.jpg" yields an empty first entry, which is then appended to ADMIN_BASE_URL.
            if(logoArray!=null && logoArray.length>0){
                String logoUrl = logoArray[0];
                ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL+logoUrl,holder.image);
            }
        }else{
            ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, null, holder.image);
        }
        holder.nameView.setText(product.getProductname());
        // Both prices go through CommontUtils.getDecimal and get a yen-sign prefix.
        holder.priceView.setText("￥"+ CommontUtils.getDecimal(product.getSeckillprice()));
        holder.originalPriceView.setText("￥"+CommontUtils.getDecimal(product.getOriginal()));
        // Strike-through is added to the paint's existing flags.
        holder.originalPriceView.getPaint().setFlags(holder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The bar receives the total quantity and the quantity bought, in that order.
        holder.progressView.setTotalAndCurrentCount(product.getQtyall(),product.getQtybuy());
        holder.buyView.setText("马上抢>");
    }

    @Override
    public int getItemCount() {
        // Returns 0 when products is null; otherwise, the current list size.
        return products == null ? 0 : products.size();
    }
    @Override
    public void onCommonIndexLoaded(CommonBean commonBean, int pos) {
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        Toast.makeText(context,""+commonBean.getMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onUpdateLoaded(GengXinBean updateBean, int id, int position) {
        // Uses the same "" concatenation as onCommonIndexLoaded, so a null message still shows as
        // text.
        Toast.makeText(context,""+updateBean.getMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void failuer(String s) {
        Toast.makeText(context,s,Toast.LENGTH_SHORT).show();
    }

    public void setCallback(ItemCallback c){
        this.callback = c;
    }

    /*
    * 按钮点击事件
    * */
    public interface ViewClickListener{
        /**
         * Receives the tapped view and the product id.
         */
        public void onViewClick(View view, long productId);
    }

    public interface ItemCallback{
        /**
         * Receives weight and package-fee strings plus a clear flag.
         */
        public void onResult(String weight, String packagefee, boolean isClear);
    }

    public void setClickListener(ViewClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Looks up the row views once per inflation, so bindItem only writes values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView nameView;
        private TextView priceView;
        private TextView originalPriceView;
        private TextView buyView;
        SaleProgressView progressView;
        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_shopping_product_item_logo);
            nameView = itemView.findViewById(R.id.tv_product_name);
            priceView = itemView.findViewById(R.id.tv_product_price);
            originalPriceView = itemView.findViewById(R.id.tv_product_originalprice);
            buyView = itemView.findViewById(R.id.tv_to_buy);
            progressView = itemView.findViewById(R.id.spv);
        }
    }
}
