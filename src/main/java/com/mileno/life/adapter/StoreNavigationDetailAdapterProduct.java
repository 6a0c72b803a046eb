/*
 * One adapter that renders one of three modes chosen by displayType: 1 shows products as
 * two-column grid cells, 2 shows a rating header followed by comments, and any other value shows
 * stores. The comment, store and product setters clear the other two lists, store the mode and
 * rating, copy the new rows into the adapter's own list and refresh. getItemViewType maps mode and
 * position to view types 1 to 4, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder picks its branch by holder class. The context captured in onCreateViewHolder is
 * used by every bind branch.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.StoreNavStoreListBean;
import com.mileno.life.bean.StoreNavigationBean;
import com.mileno.life.bean.TradeProductEvaluateListBean;
import com.mileno.life.bean.TradeStoreBean;
import com.mileno.life.custom.LineBreakLayout;
import com.mileno.life.custom.StarBarView;
import com.mileno.life.shopping.activity.TradeAreaProductCommentListActivity;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreNavigationDetailAdapterProduct extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns these three lists; the setters copy rows into them instead of keeping the
     * caller's list.
     */
    private List<TradeProductEvaluateListBean.Page.Rows> comments = new ArrayList<>();
    private List<StoreNavStoreListBean.Page.Rows> stores = new ArrayList<>();
    private List<TradeStoreBean.Page.Rows> products = new ArrayList<>();
    private List<StoreNavigationBean.HotList2.Product> hotProducts = new ArrayList<>();

    private int rating = 0;
    /**
     * 0 makes the rating header read its labels and grade from the hosting activity; any other
     * value shows grade 5 with no labels.
     */
    private int labelMode = 0;

    /**
     * Starts at 0, so before any setter runs the adapter is in store mode with an empty store list
     * and shows no rows.
     */
    private int displayType;
    private Context context;

    /**
     * Keeps the caller's list by reference and changes the mode; the other three lists stay as
     * they were, so getItemCount then follows whichever of them the new mode selects.
     */
    public void setHotProducts(List<StoreNavigationBean.HotList2.Product> hotProducts, int type) {
        this.hotProducts = hotProducts;
        this.displayType = type;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current hot list, which after setHotProducts is the caller's list, so that
     * list must be mutable.
     */
    public void addHotProducts(List<StoreNavigationBean.HotList2.Product> hotProducts, int type) {
        this.hotProducts.addAll(hotProducts);
        this.displayType = type;
        notifyDataSetChanged();
    }


    /**
     * Switches to comment rows: products and stores are emptied and comments is refilled with a
     * copy, so later changes to the caller's list are not seen until the next set call.
     */
    public void setComments(List<TradeProductEvaluateListBean.Page.Rows> comments, int type, int rating, int labelMode) {
        this.labelMode = labelMode;
        this.products.clear();
        this.stores.clear();
        this.rating = rating;
        this.displayType = type;
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Same pattern as setComments for store rows; labelMode keeps its previous value.
     */
    public void setStores(List<StoreNavStoreListBean.Page.Rows> stores, int type, int rating) {
        this.products.clear();
        this.comments.clear();
        this.rating = rating;
        this.displayType = type;
        this.stores.clear();
        this.stores.addAll(stores);
        notifyDataSetChanged();
    }

    /**
     * Same pattern for product rows; labelMode keeps its previous value.
     */
    public void setProducts(List<TradeStoreBean.Page.Rows> products, int type, int rating) {
        this.stores.clear();
        this.comments.clear();
        this.rating = rating;
        this.displayType = type;
        this.products.clear();
        this.products.clear();
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: mode 2 with three comments gives types 4, 2, 2, 2 for positions 0 to 3; mode 1
        // gives 1 at every position; mode 0 or 3 gives 3.
        if (displayType == 1) {
            return 1;
        } else if (displayType == 2) {
            if (position == 0) {
                return 4;
            } else {
                return 2;
            }
        } else {
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the bind branches, which use it to load images and, in the header, cast it to
        // the hosting activity.
        context = parent.getContext();
        // Type 4 uses the rv3 layout, and any type other than 1, 2 or 4 falls through to the store
        // row layout.
        if (viewType == 1) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_storenavigation_store_detail_rv1, parent, false);
            MyViewHolder1 holder1 = new MyViewHolder1(view1);
            return holder1;
        } else if (viewType == 2) {
            View view2 = LayoutInflater.from(context).inflate(R.layout.item_storenavigation_store_detail_rv2, parent, false);
            MyViewHolder2 holder2 = new MyViewHolder2(view2);
            return holder2;
        } else if (viewType == 4) {
            View view4 = LayoutInflater.from(context).inflate(R.layout.item_storenavigation_store_detail_rv3, parent, false);
            MyViewHolder4 holder4 = new MyViewHolder4(view4);
            return holder4;
        } else {
            View view3 = LayoutInflater.from(context).inflate(R.layout.item_store_navigation_main_lv, parent, false);
            MyViewHolder3 holder3 = new MyViewHolder3(view3);
            return holder3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position tag is set on every row before the branch runs, whatever the mode.
        holder.itemView.setTag(position);
        if (holder instanceof MyViewHolder1) {
            MyViewHolder1 holder1 = (MyViewHolder1) holder;
            // Product rows index products directly, and get(0) takes the first image path, so each
            // product must have at least one image or this throws.
            TradeStoreBean.Page.Rows row = products.get(position);
            String url = row.getProductimgs().get(0);
            // Image paths are relative and get ApiUrls.ADMIN_BASE_URL prefixed, as in every branch
            // here.
            ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + url, holder1.image);
            holder1.name.setText("" + row.getProductname());
            holder1.price.setText(row.getPrice() + "");

            holder1.recommendCount.setText(row.getRecommendnum() + "人推荐");

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // 两列网格：左右列的外边距不同
            if (position % 2 == 0) {
                // Values are pixels. Example: position 4 is even, so margins are left 20, top 20,
                // right 10, bottom 0; position 5 gets left 10 and right 20, giving a 20-pixel gap
                // between columns and 20 at each outer edge.
                param.setMargins(20, 20, 10, 0);
            } else {
                param.setMargins(10, 20, 20, 0);
            }

            // New params are set on every bind because a recycled view may previously have been
            // bound in the other column.
            holder1.itemView.setLayoutParams(param);

            holder1.container.setTag(position);
            holder1.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (displayType == 1) {
                    }
                }
            });

        } else if (holder instanceof MyViewHolder2) {
            MyViewHolder2 holder2 = (MyViewHolder2) holder;
            // 第0项是评分头部，评论从第1项开始
            TradeProductEvaluateListBean.Page.Rows row = comments.get(position - 1);
            // A null avatar makes the URL the base URL followed by the text "null", so the image
            // loader's placeholder is what usually shows then.
            String avatar = row.getAvatar();
            List<String> images = row.getImages();

            ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + avatar, holder2.avatar);


            // Both branches write the name, so a recycled row never keeps a previous reviewer's
            // nickname.
            if (row.getNickname() != null && !row.getNickname().isEmpty()) {
                holder2.name.setText(row.getNickname());
            } else {
                holder2.name.setText("");
            }

            holder2.date.setText(row.getCreatetime());
            holder2.content.setText(row.getContent());

            String shopContent = row.getShopcontent();
            // The reply block shows only for a non-null, non-empty shop reply; the else branch
            // hides it and blanks both texts so a recycled row keeps no old reply.
            if (shopContent != null && !shopContent.isEmpty()) {
                holder2.shopReplyLayout.setVisibility(View.VISIBLE);
                holder2.shopReplyTitle.setText("商家回复");
                holder2.shopReplyContent.setText(shopContent);
            } else {
                holder2.shopReplyLayout.setVisibility(View.GONE);
                holder2.shopReplyContent.setText("");
                holder2.shopReplyTitle.setText("");
            }

            double ratingValue2 = row.getStar();

            // Each bind builds a new 4-column grid and a new photo adapter from base-URL-prefixed
            // paths; for example two images fill the first two cells of one row. With no images
            // the inner adapter is removed, so a recycled row shows no old photos.
            if (images != null && images.size() > 0) {
                List<String> photoList = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    photoList.add(ApiUrls.ADMIN_BASE_URL + images.get(i));
                }

                GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 4);
                holder2.pictures.setLayoutManager(mGridLayoutManager);
                holder2.pictures.setHasFixedSize(true);
                StoreNavigationDetailAdapterEvaluatePhoto adapterEvaluatePhoto = new StoreNavigationDetailAdapterEvaluatePhoto(photoList);
                holder2.pictures.setAdapter(adapterEvaluatePhoto);
            } else {
                holder2.pictures.setAdapter(null);
            }

            // The comment's own star value, a double, is narrowed to float for the star bar; the
            // rating passed to the setters is not used here.
            holder2.starBar.setStarRating((float) ratingValue2);


        } else if (holder instanceof MyViewHolder4) {
            MyViewHolder4 holder4 = (MyViewHolder4) holder;
            // Defaults used whenever labelMode is not 0: no labels and a grade of 5.
            List<String> evaluateFlags = new ArrayList<>();
            double grade = 5;
            if (labelMode == 0) {
                // Precondition: with labelMode 0 the context must be a
                // TradeAreaProductCommentListActivity, or this cast throws ClassCastException.
                TradeAreaProductCommentListActivity acy = (TradeAreaProductCommentListActivity) context;
                evaluateFlags = acy.evaluateFlags;
                grade = acy.grade;
            }
            // grade is a double, so 4.5 shows as "4.5分" and the default 5 as "5.0分".
            holder4.score.setText(grade + "分");

            // Old label views are removed before refilling so a rebound header does not stack
            // them; setLabels runs only when there is at least one flag.
            holder4.labels.removeAllViews();
            if (evaluateFlags.size() > 0) {
                holder4.labels.setLabels(evaluateFlags, true);
            }
            holder4.starBar.setStarRating((float) grade);

        } else if (holder instanceof MyViewHolder3) {
            MyViewHolder3 holder3 = (MyViewHolder3) holder;
            // Store rows index stores directly; each string field falls back to "" when null, so
            // no "null" text is shown.
            StoreNavStoreListBean.Page.Rows row = stores.get(position);
            double score = row.getGrade();
            String image = row.getShowimage() == null ? "" : row.getShowimage();
            String name = row.getShopname() == null ? "" : row.getShopname();
            String description = row.getFlag() == null ? "" : row.getFlag();
            String address = row.getShopaddress() == null ? "" : row.getShopaddress();
            String price = row.getConsume() == null ? "" : row.getConsume();
            // The distance follows two spaces; a flag "Hot pot" with distance "1.2km" gives "Hot
            // pot  1.2km", and a null distance leaves only the trailing spaces.
            description += ("  " + (row.getDistance() == null ? "" : row.getDistance()));
            ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + image, holder3.image);
            holder3.name.setText("" + name);
            holder3.description.setText(description);
            holder3.address.setText("地址：" + address);
            // The price is placed in an HTML fragment that colours the amount #fe5757, and
            // Html.fromHtml turns &nbsp; into a non-breaking space.
            holder3.price.setText(Html.fromHtml("人均&nbsp;<font color= '#fe5757'>￥" + price + "</front>"));
            holder3.starBar.setStarRating((float) score);
            holder3.container.setTag(position);
            holder3.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (displayType == 3) {
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Mode 2 always counts one extra row for the header, so five comments give 6 rows and no
        // comments still show the header alone; the other modes count their own list, with null as
        // 0.
        return displayType == 1 ? (products != null ? products.size() : 0) : ((displayType == 2) ? (comments != null ? 1 + comments.size() : 1) : (stores != null ? stores.size() : 0));
    }

    /**
     * Product grid cell; container is the view that receives the click listener in the product
     * branch.
     */
    static public class MyViewHolder1 extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        LinearLayout container;
        TextView recommendCount;

        MyViewHolder1(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_pic);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_money);
            recommendCount = (TextView) itemView.findViewById(R.id.tv_nearby_tab2);
            container = (LinearLayout) itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Store row; starBar shows the store's grade and container receives the click listener.
     */
    static public class MyViewHolder3 extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView description;
        TextView address;
        StarBarView starBar;
        RelativeLayout container;

        MyViewHolder3(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            image = (ImageView) itemView.findViewById(R.id.iv_pic);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            description = (TextView) itemView.findViewById(R.id.tv_des);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            price = (TextView) itemView.findViewById(R.id.tv_money);
            starBar = (StarBarView) itemView.findViewById(R.id.sbv_starbar);
        }
    }


    /**
     * Comment row; pictures is a nested RecyclerView whose layout manager and adapter are set
     * again on every bind.
     */
    static public class MyViewHolder2 extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView score;
        TextView name;
        TextView date;
        TextView content;
        RecyclerView pictures;
        StarBarView starBar;
        LinearLayout shopReplyLayout;
        TextView shopReplyTitle, shopReplyContent;

        MyViewHolder2(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_comment_headerPic);
            score = (TextView) itemView.findViewById(R.id.tv_comment_score);
            name = (TextView) itemView.findViewById(R.id.tv_comment_name);
            date = (TextView) itemView.findViewById(R.id.tv_comment_date);
            content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            pictures = (RecyclerView) itemView.findViewById(R.id.rv_comments_pic);
            starBar = (StarBarView) itemView.findViewById(R.id.sbv_starbar_comment);
            shopReplyLayout = (LinearLayout) itemView.findViewById(R.id.ll_shop);
            shopReplyTitle = (TextView) itemView.findViewById(R.id.tv_shopcontent_tab);
            shopReplyContent = (TextView) itemView.findViewById(R.id.tv_shopcontent);
        }
    }

    /**
     * Rating header, shown only at position 0 in mode 2.
     */
    static public class MyViewHolder4 extends RecyclerView.ViewHolder {
        TextView score;
        LineBreakLayout labels;
        StarBarView starBar;

        MyViewHolder4(View itemView) {
            super(itemView);
            score = (TextView) itemView.findViewById(R.id.tv_tab_comment_score);
            labels = (LineBreakLayout) itemView.findViewById(R.id.lbl_tab_comment_lable);
            starBar = (StarBarView) itemView.findViewById(R.id.sbv_starbar_tab_comment);
        }
    }

}
