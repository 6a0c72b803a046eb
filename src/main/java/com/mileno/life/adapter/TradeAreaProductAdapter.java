/*
 * Feeds one RecyclerView with one of three kinds of result: products, stores or shops, each with
 * its own layout and holder. displayType chooses which one: 1 shows products, 2 shows stores, and
 * any other value shows shops. getItemViewType, onCreateViewHolder, onBindViewHolder and
 * getItemCount all follow that choice. Each set method records the display type, clears the other
 * two lists and replaces its own, so only that list holds data afterwards; appendStores adds to
 * the store list instead. The context used while binding is taken from the parent in
 * onCreateViewHolder.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeProductListBean;
import com.mileno.life.bean.TradeShopListBean;
import com.mileno.life.bean.TradeStoreListBean;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeAreaProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Chosen by the last set or append call; it fixes the view type of every position, so all rows
     * on screen share one layout.
     */
    private int displayType;
    private Context context;
    private List<TradeProductListBean.Page.Rows> products = new ArrayList<>();
    private List<TradeStoreListBean.Page.Rows> stores = new ArrayList<>();
    private List<TradeShopListBean.Page.Rows> shops = new ArrayList<>();
    String[] tagColors = {"#30cb89", "#0d95eb", "#ff5252", "#ff7553", "#ac49f7", "#fdba07"};

    /**
     * The caller's displayType should match the list: passing 2 here would make getItemCount count
     * the stores list this call just cleared, and nothing would show.
     */
    public void setProducts(List<TradeProductListBean.Page.Rows> list, int displayType) {
        this.displayType = displayType;
        stores.clear();
        shops.clear();
        products.clear();
        products.addAll(list);
        notifyDataSetChanged();
    }

    public void setStores(List<TradeStoreListBean.Page.Rows> list, int displayType) {
        this.displayType = displayType;
        products.clear();
        shops.clear();
        stores.clear();
        stores.addAll(list);
        notifyDataSetChanged();
    }

    public void setShops(List<TradeShopListBean.Page.Rows> list, int displayType) {
        this.displayType = displayType;
        products.clear();
        stores.clear();
        shops.clear();
        shops.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds to stores without clearing products, shops or the existing stores, so repeated calls
     * accumulate rows; displayType must be 2 for them to be counted and shown.
     */
    public void appendStores(List<TradeStoreListBean.Page.Rows> list, int displayType) {
        this.displayType = displayType;
        stores.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Gives every position the same type: displayType 1 gives 1, 2 gives 2, and any other value,
     * such as 0 or 3, gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.displayType == 1) {
            return 1;
        }
        return this.displayType == 2 ? 2 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent's context is stored here, and onBindViewHolder uses it for image loading and
        // tag views, which depends on a holder being created before any bind.
        this.context = viewGroup.getContext();
        if (viewType == 1) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_trade_product_rv, viewGroup, false);
            return new MyViewHolder1(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_trade_store_rv, viewGroup, false);
            return new MyViewHolder2(itemView);
        } else {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_trade_market_rv, viewGroup, false);
            return new MyViewHolder3(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class chooses the branch, and the position then indexes the list that
        // matches that class.
        if (viewHolder instanceof MyViewHolder1) {
            MyViewHolder1 productHolder = (MyViewHolder1) viewHolder;
            TradeProductListBean.Page.Rows product = this.products.get(position);
            // Only the first product image is loaded, and only when the image list is non-null and
            // non-empty.
            if (product.getProductimgs() != null && product.getProductimgs().size() > 0) {
                ShowImageUtils.showImageViewToRoundedCorners(this.context, R.drawable.iv_commom_default_square, ApiUrls.IMG_BASE_URL + product.getProductimgs().get(0), productHolder.picImage);
            }
            productHolder.name.setText(product.getProductname());
            productHolder.des.setText(product.getRecommend());
            productHolder.money.setText("￥ " + CommontUtils.getDecimal(product.getPrice()));
            productHolder.peopleCount.setText(product.getSell() + " 人付款");
            productHolder.address.setText(product.getShopname() + " " + product.getShowaddr());
            // Old tags are removed before the flag check, so a recycled holder shows no stale tags
            // even when this product has no flag.
            productHolder.tabs.removeAllViews();
            if (product.getFlag() == null) {
                return;
            }
            // The flag is split on commas, giving one tag per part: "a,b" gives two TextViews, and
            // an empty flag still gives one empty tag, since split returns a one-element array.
            String[] split = product.getFlag().split(",");
            View.inflate(this.context, R.layout.layout_trade_area_product_tag, null);
            // The 3 px right margin spaces the tags. Padding is in pixels, and setTextSize(float)
            // uses sp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 3, 0);
            for (int index = 0; index < split.length; index++) {
                TextView textView = new TextView(this.context);
                textView.setBackground(this.context.getResources().getDrawable(R.drawable.shape_rectangle_blue_white_coner));
                textView.setPadding(4, 2, 4, 2);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(8.0f);
                textView.setTextColor(this.context.getResources().getColor(R.color.blue_tittle));
                textView.setText(split[index]);
                productHolder.tabs.addView(textView);
            }
        } else if (viewHolder instanceof MyViewHolder2) {
            MyViewHolder2 storeHolder = (MyViewHolder2) viewHolder;
            TradeStoreListBean.Page.Rows store = this.stores.get(position);
            ShowImageUtils.showImageView(this.context, R.drawable.iv_commom_default_square, ApiUrls.IMG_BASE_URL + store.getShopicon(), storeHolder.headerPic);
            storeHolder.name.setText(store.getShopname());
            storeHolder.score.setText("店铺评分 " + store.getGrade());
            List<TradeStoreListBean.Page.Rows.Productlist> productlist = store.getProductlist();
            // Each store's products go into a fresh three-column grid with a new
            // TradeAreaProductPhotoAdapter on every bind, so a recycled holder never keeps another
            // store's photos.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
            storeHolder.picList.setLayoutManager(gridLayoutManager);
            storeHolder.picList.setHasFixedSize(true);
            TradeAreaProductPhotoAdapter tradeAreaProductPhotoAdapter = new TradeAreaProductPhotoAdapter(this.context);
            storeHolder.picList.setAdapter(tradeAreaProductPhotoAdapter);
            tradeAreaProductPhotoAdapter.setProductList(0, productlist);
        } else if (viewHolder instanceof MyViewHolder3) {
            // Shop rows show the title, the address, and the hours and phone, each after a fixed
            // prefix, and the image is loaded from the image base URL plus the row's path.
            TradeShopListBean.Page.Rows shop = this.shops.get(position);
            MyViewHolder3 shopHolder = (MyViewHolder3) viewHolder;
            String imageurl = shop.getImageurl();
            shopHolder.name.setText(shop.getTitle());
            shopHolder.des.setText("营业时间： " + shop.getHours());
            shopHolder.phone.setText("电话：" + shop.getPhone());
            shopHolder.address.setText(shop.getAddress());
            ShowImageUtils.showImageView(this.context, R.drawable.iv_commom_default_square, ApiUrls.IMG_BASE_URL + imageurl, shopHolder.image);
        }
    }

    /**
     * Uses the same choice as getItemViewType: displayType 1 counts products, 2 counts stores, and
     * anything else counts shops.
     */
    @Override
    public int getItemCount() {
        if (this.displayType == 1) {
            return this.products != null ? this.products.size() : 0;
        } else if (this.displayType == 2) {
            return this.stores != null ? this.stores.size() : 0;
        } else {
            return this.shops != null ? this.shops.size() : 0;
        }
    }

    /**
     * Views of a product row; tabs is the LinearLayout that receives one TextView per flag tag.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView address;
        TextView des;
        ImageView picImage;
        TextView money;
        TextView name;
        TextView peopleCount;
        ImageView starImage;
        LinearLayout tabs;

        MyViewHolder1(View view) {
            super(view);
            picImage = view.findViewById(R.id.iv_pic);
            starImage = view.findViewById(R.id.iv_start);
            name = view.findViewById(R.id.tv_name);
            des = view.findViewById(R.id.tv_des);
            tabs = view.findViewById(R.id.ll_tabs);
            address = view.findViewById(R.id.tv_address);
            money = view.findViewById(R.id.tv_money);
            peopleCount = view.findViewById(R.id.tv_people);
        }
    }

    /**
     * Views of a store row; picList hosts the nested three-column product photo grid.
     */
    public static class MyViewHolder2 extends RecyclerView.ViewHolder {
        TextView enterStore;
        ImageView headerPic;
        TextView name;
        RecyclerView picList;
        TextView score;

        MyViewHolder2(View view) {
            super(view);
            headerPic = view.findViewById(R.id.iv_stroe_headerPic);
            name = view.findViewById(R.id.tv_stroe_name);
            enterStore = view.findViewById(R.id.tv_enterStore);
            score = view.findViewById(R.id.tv_stroe_score);
            picList = view.findViewById(R.id.rc_stroe_pic);
        }
    }

    /**
     * Views of a shop row, resolved once per inflated layout.
     */
    public static class MyViewHolder3 extends RecyclerView.ViewHolder {
        TextView address;
        TextView des;
        ImageView image;
        TextView name;
        TextView phone;

        MyViewHolder3(View view) {
            super(view);
            image = view.findViewById(R.id.iv_pic);
            name = view.findViewById(R.id.tv_name);
            des = view.findViewById(R.id.tv_des);
            phone = view.findViewById(R.id.tv_phone);
            address = view.findViewById(R.id.tv_address);
        }
    }
}
