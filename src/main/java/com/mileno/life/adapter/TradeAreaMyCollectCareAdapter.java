/*
 * Shows one of two kinds of saved items in a RecyclerView: products or stores. viewMode decides
 * which list is counted, which layout is inflated and which holder binds each row. setPromotions
 * and setStores each refill their own list, store the modes and redraw the whole list. Bound rows
 * send taps on the content area to the optional item click listener and taps on the delete button
 * to the ItemActionListener. Every position gets the same view type, so one instance shows a
 * single kind of row at a time, set by the latest setter call.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.bean.TradeStoreListBean;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈 自定义适配器
 */

public class TradeAreaMyCollectCareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Taken from the parent in onCreateViewHolder, so it is only set once the first holder has
     * been created. Binding then uses it for inflation and image loading.
     */
    private Context context;

    /**
     * Both lists are created once and never replaced. The setters clear them and copy the caller's
     * elements in, so a later change to the caller's list is not seen until a setter runs again.
     */
    private List<TradeProductInfoBean.Data.Promotions> promotionList = new ArrayList<>();
    private List<TradeStoreListBean.Page.Rows> storeList = new ArrayList<>();

    /**
     * Used without a null check in the delete-button clicks, so setActionListener must be called
     * before any row can be tapped.
     */
    private ItemActionListener actionListener;
    private com.github.jdsjlzx.interfaces.OnItemClickListener itemClickListener;

    int sortMode ;

    //显示样式
    private int viewMode;

    /**
     * Picks which id a product row's delete button reports: 1 sends the collection id, any other
     * value sends the browse id. Only setPromotions sets it, so store rows keep whatever the last
     * product call left.
     */
    private int listType ;

    /**
     * The modes must agree with the data: a product list needs viewMode 1. Any viewMode other than
     * 2 counts rows from promotionList. For example, setPromotions(list, 1, 1, s) with three items
     * gives three product rows whose delete buttons send collection ids.
     */
    public void setPromotions(List<TradeProductInfoBean.Data.Promotions> promotionsList,int viewMode,int listType,int sortMode) {
        this.sortMode = sortMode ;
        this.viewMode = viewMode;
        this.listType = listType ;
        promotionList.clear();
        promotionList.addAll(promotionsList);
        notifyDataSetChanged();
    }

    /**
     * Pass viewMode 2 so that getItemCount counts storeList and every row gets the store layout.
     * listType is left unchanged.
     */
    public void setStores(List<TradeStoreListBean.Page.Rows> storeLists,int viewMode,int sortMode) {
        this.sortMode = sortMode ;
        this.viewMode = viewMode;
        storeList.clear();
        storeList.addAll(storeLists);
        notifyDataSetChanged();
    }


    /**
     * The position is ignored. viewMode 1 gives type 1 (product), 2 gives type 2 (store), and any
     * other value, for example 0, gives type 3 (market layout).
     */
    @Override
    public int getItemViewType(int position) {

        if (viewMode == 1 ) {
            return 1;
        } else if (viewMode == 2 ) {
            return 2;
        }

        return 3;
    }



    /**
     * The item view is inflated with the parent's layout params but is not attached, because the
     * RecyclerView attaches it itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();

        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.shopping_product_item, parent, false);
            RecyclerView.ViewHolder holder = new MyViewHolder1(itemView);
            return holder;
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_trade_store_rv_del, parent, false);
            RecyclerView.ViewHolder holder = new MyViewHolder2(itemView);
            return holder;
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_trade_market_rv, parent, false);
            RecyclerView.ViewHolder holder = new MyViewHolder3(itemView);
            return holder;
        }
    }


    String colors[] = {"#30cb89", "#0d95eb", "#ff5252", "#ff7553", "#ac49f7","#fdba07"};

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position is stored on both the root and the content layout, so click handlers read
        // the position that was bound last, not one captured when the listener was made.
        holder.itemView.setTag(position);

        //商品
        if (holder instanceof MyViewHolder1) {

            final MyViewHolder1 holder1 = (MyViewHolder1) holder;

            holder1.contentLayout.setTag(position);

             TradeProductInfoBean.Data.Promotions promotions = promotionList.get(position);

            List<String> pics = promotions.getProductimgs();

            // Only the first image is shown. A null or empty image list shows the default square
            // drawable directly, so a recycled holder never keeps another product's picture.
            if (null != pics && pics.size() > 0) {

                String icon = promotions.getProductimgs().get(0);

                // Image paths from the data are relative and get ADMIN_BASE_URL prepended. The
                // same drawable serves as the placeholder while the image loads.
                ShowImageUtils.showImageViewToRoundedCorners(context,  R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + icon, holder1.picImage);
            } else {
                holder1.picImage.setImageResource(R.drawable.iv_commom_default_square);
            }

            holder1.nameText.setText(promotions.getProductname());

            String des = promotions.getFlag();

            if (null != des && !"".equals(des)) {
                String desStrs[] = promotions.getFlag().split(",");
            }
            // The flag text is shown whole, commas included.
            holder1.desText.setText(promotions.getFlag());
            holder1.moneyText.setText("\uffe5" + CommontUtils.getDecimal(promotions.getPrice()));
            // Example: sell 12 with unit "件" gives "月销量12 件". A null unit prints as the text null.
            holder1.sellText.setText("月销量" + promotions.getSell() +" "+promotions.getUnit() );

            // Captured as final so the delete click reports the id from this bind: the collection
            // id when listType is 1, otherwise the browse id.
            final long id =  (listType == 1)? promotions.getCollectionid():promotions.getBrowseid();


            holder1.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onCareClick(id);
                }
            });

            // The item click listener is optional and is null-checked. The position is read from
            // the view's tag when the click happens.
            holder1.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(null != itemClickListener ){
                        itemClickListener.onItemClick(holder1.contentLayout,(int) v.getTag());
                    }
                }
            });

        } else if (holder instanceof MyViewHolder2) {



            final MyViewHolder2 holder2 =(MyViewHolder2)holder ;
            holder2.contentLayout.setTag(position);

            // Store rows index storeList, so they depend on viewMode 2 having made getItemCount
            // count that list.
            TradeStoreListBean.Page.Rows rows = storeList.get(position);

            // The follow id is captured for the delete button, which reports it through
            // onStoreClick.
            final long followId = rows.getFollowid();
            ShowImageUtils.showImageView(context,  R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + rows.getShopicon(), holder2.headerImage);
            holder2.nameText.setText(rows.getShopname());
            holder2.scoreText.setText("店铺评分 " + rows.getGrade());

            // The product list must be non-null. When it has entries, each bind builds a fresh
            // three-column grid and photo adapter. When it is empty, the nested adapter is set to
            // null so a recycled holder stops showing the previous store's photos.
            List<TradeStoreListBean.Page.Rows.Productlist> productlists = rows.getProductlist();

            if(productlists.size()>0){
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                holder2.picRecycler.setLayoutManager(gridLayoutManager);
                // The nested grid's size does not change with its content, which lets RecyclerView
                // skip re-measuring it when items change.
                holder2.picRecycler.setHasFixedSize(true);
                TradeAreaProductPhotoAdapter adapter = new TradeAreaProductPhotoAdapter(context);
                holder2.picRecycler.setAdapter(adapter);
                adapter.setProductList(0,productlists);

            } else {
                holder2.picRecycler.setAdapter(null);
            }

            holder2.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onStoreClick(followId);
                }
            });

            holder2.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != itemClickListener ){
                        itemClickListener.onItemClick(holder2.contentLayout,(int) v.getTag());
                    }
                }
            });

        } else if (holder instanceof MyViewHolder3) {
            // Market rows show fixed text and a fixed image path instead of item data. The name
            // view is left as it was inflated.
            MyViewHolder3 holder3 = (MyViewHolder3) holder;

            holder3.desText.setText("营业时间： 8:00-12:00");
            holder3.phoneText.setText("电话：123455678");
            holder3.addressText.setText("电话为荣耀长春华为荣耀长春华为荣耀长春");

            ShowImageUtils.showImageView(context,  R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + "http://img5.imgtn.bdimg", holder3.picImage);
        }


    }

    /**
     * viewMode 1 counts products and 2 counts stores. Any other mode, including the market layout,
     * counts promotionList.
     */
    @Override
    public int getItemCount() {

        if (viewMode == 1) {
            return promotionList != null ? promotionList.size() : 0;
        } else if (viewMode == 2) {
            return storeList != null ? storeList.size() : 0;
        }


        return promotionList != null ? promotionList.size() : 0;
    }

    /**
     * Row callbacks. onCareClick gets a product's collection or browse id, chosen by listType, and
     * onStoreClick gets a store's follow id.
     */
    public interface ItemActionListener {
        void onActionClick(String rid, String imgUrl, boolean isStroceO);

        void onCareClick(long id);

        void onStoreClick(long id);

    }

    public void setActionListener(ItemActionListener listener) {

        actionListener = listener;

    }

    /**
     * An optional listener that receives the content layout and its tagged position when a row is
     * tapped.
     */
    public void setItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener listener) {

        itemClickListener = listener;

    }


    /**
     * 自定义ViewHolder样式1  商品
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {

        //图片
        ImageView picImage;
        //商品名称
        TextView nameText;
        //描述
        TextView desText;
        //价格
        TextView moneyText;
        //月销
        TextView sellText;


        /**
         * The delete action for the row. Its click is routed to ItemActionListener.onCareClick.
         */
        Button deleteButton;

        /**
         * The tappable area of the row. Its tag holds the bound position that the item click
         * reports.
         */
        RelativeLayout contentLayout;


        MyViewHolder1(View itemView) {
            super(itemView);

            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            desText = (TextView) itemView.findViewById(R.id.tv_des);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            sellText = (TextView) itemView.findViewById(R.id.tv_sell);

            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);

            // findViewById is generic here, so the RelativeLayout needs no cast.
            contentLayout = itemView.findViewById(R.id.rl_content);


        }
    }

    /**
     * 自定义ViewHolder样式2  店铺
     */
    public static class MyViewHolder2 extends RecyclerView.ViewHolder {

        ImageView headerImage;

        TextView nameText;

        TextView scoreText;

        TextView enterStoreText;

        /**
         * Holds a nested three-column grid of the store's product photos. Each bind either
         * replaces its adapter or clears it.
         */
        RecyclerView picRecycler;

        RelativeLayout contentLayout ;

        Button deleteButton;

        MyViewHolder2(View itemView) {
            super(itemView);

            headerImage = (ImageView) itemView.findViewById(R.id.iv_stroe_headerPic);
            nameText = (TextView) itemView.findViewById(R.id.tv_stroe_name);
            enterStoreText = (TextView) itemView.findViewById(R.id.tv_enterStore);
            scoreText = (TextView) itemView.findViewById(R.id.tv_stroe_score);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.rc_stroe_pic);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);

            contentLayout = itemView.findViewById(R.id.rl_content) ;
        }
    }

    /**
     * 自定义ViewHolder样式3  商场
     */
    public static class MyViewHolder3 extends RecyclerView.ViewHolder {

        //图片
        ImageView picImage;
        //商场名称
        TextView nameText;
        TextView desText;

        TextView phoneText;

        TextView addressText;

        MyViewHolder3(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            desText = (TextView) itemView.findViewById(R.id.tv_des);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }


}
