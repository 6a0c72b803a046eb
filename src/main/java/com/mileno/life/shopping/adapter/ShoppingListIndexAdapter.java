/*
 * Binds shop entries as a multi-type list. In grid mode the first three positions use a compact
 * grid cell (type 1) and every later one a full shop row (type 2); in list mode every position is
 * type 2. The constructor registers the layouts that match gridMode, getDefItemViewType picks the
 * type for each position, and bindItem fills only the views the chosen layout holds. A full row
 * also embeds a nested list of the shop's products; tapping one opens the product detail screen
 * with that product's id.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ShopBean;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingListIndexAdapter extends BaseMultiItemQuickAdapter<ShopBean, BaseViewHolder> {

    private Context context;
    /**
     * Set once at construction; it decides both which layouts are registered and how positions map
     * to types.
     */
    private boolean gridMode;

    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {
        bindItem(helper, item);
    }

    public ShoppingListIndexAdapter(Context context, List<ShopBean> data, boolean gridMode) {
        super(data);
        this.context = context;
        this.gridMode = gridMode;
        // Types must be registered before any view holder is created, so this runs in the
        // constructor right after gridMode is stored.
        initItemTypes();
    }

    private void initItemTypes() {
        if (gridMode) {
            // These type numbers must match the values returned by getDefItemViewType, or a row
            // would have no layout.
            addItemType(1, R.layout.shopping_shop_item_index_grid);
            addItemType(2, R.layout.shopping_shop_item_index);
        } else {
            addItemType(2, R.layout.shopping_shop_item_index);
        }
    }

    @Override
    public int getDefItemViewType(int position) {
        if (gridMode) {
            // For example, positions 0, 1 and 2 return 1, while position 3 and every later one
            // return 2; a negative position also returns 2.
            if (position < 0 || position >= 3) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    protected void bindItem(BaseViewHolder holder, ShopBean model) {
        // Used only for the type 1 padding below; the click listener's position parameter is a
        // separate value from the nested list.
        final int position = holder.getPosition();

        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_shopping_shop_item_logo);
        TextView textViewShoppingShopItemDistance = (TextView) holder.itemView.findViewById(R.id.tv_shopping_shop_item_distance);
        switch (holder.getItemViewType()) {
            case 1:
                TextView textViewShoppingShopItemPrice = (TextView) holder.itemView.findViewById(R.id.tv_shopping_shop_item_price);
                LinearLayout llContent= (LinearLayout) holder.itemView.findViewById(R.id.ll_content);
                // Distance and price are written only when present; otherwise the text view keeps
                // what the layout or an earlier bind set.
                if (model.getDistance() != null && !model.getDistance().isEmpty()) {
                    textViewShoppingShopItemDistance.setText("" + model.getDistance());
                }
                if (model.getMinPrice() != null && !model.getMinPrice().isEmpty()) {
                    textViewShoppingShopItemPrice.setText(model.getMinPrice() + "元起");
                }

                // The first cell gets 5dp of left padding, the third gets 10dp of right padding,
                // and the middle one none. Setting all four sides each time resets a recycled
                // cell.
                if (position == 0) {
                    llContent.setPadding(CommontUtils.dip2px(context,5),0,0,0);
                } else if (position == 2) {
                    llContent.setPadding(0,0,CommontUtils.dip2px(context,10),0);
                } else {
                    llContent.setPadding(0,0,0,0);
                }

                holder.setText(R.id.tv_shopping_shop_item_name, model.getShopname());
                ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + model.getShopicon(), imageView);
                break;
            case 2:
                // Any exception while binding a full row is printed and stops the rest of that
                // row's binding, so later fields such as name and icon may stay unset.
                try {
                    TextView textViewConsume = (TextView) holder.itemView.findViewById(R.id.tv_shopping_shop_item_consume);
                    if (model.getFlag() == null || model.getFlag().isEmpty()) {

                    } else {
                        textViewConsume.setText(model.getFlag());
                    }
                    TextView textViewShop = (TextView) holder.itemView.findViewById(R.id.tv_shopping_shop_item_shop);
                    // The address and distance are joined with a space. "Main St" and "1.2km" give
                    // "Main St 1.2km", distance alone gives " 1.2km" with a leading space, and
                    // neither gives empty text.
                    String showAddrStr = "";
                    if (model.getShowaddr() == null || model.getShowaddr().isEmpty()) {

                    } else {
                        showAddrStr = model.getShowaddr();
                    }
                    if (model.getDistance() == null || model.getDistance().isEmpty()) {

                    } else {
                        showAddrStr = showAddrStr + " " + model.getDistance();
                    }
                    textViewShoppingShopItemDistance.setText(showAddrStr);

                    // The score text is the raw grade string with the score suffix appended.
                    holder.setText(R.id.tv_shopping_shop_item_score, model.getGrade() + "分");
                    SimpleRatingBar simpleRatingBar = (SimpleRatingBar) holder.itemView.findViewById(R.id.srb_shopping_shop_item);
                    // The same grade string feeds the score text and the rating bar. A missing or
                    // non-numeric grade shows an empty rating bar.
                    try {
                        simpleRatingBar.setRating(Float.parseFloat(model.getGrade()));
                    } catch (RuntimeException ex) {
                        simpleRatingBar.setRating(0f);
                    }

                    RecyclerView recyclerViewProduct= (RecyclerView) holder.itemView.findViewById(R.id.rv_shop_product);
                    // A new layout manager and a new nested adapter are made on every bind, so the
                    // inner list always shows the current shop's products.
                    recyclerViewProduct.setLayoutManager(new LinearLayoutManager(context));
                    final List<TradeProductInfoBean.Data.Promotions> promotionsList=model.getProductlist();
                    final ProductListIndexAdapter productListIndexAdapter=new ProductListIndexAdapter(context,promotionsList);
                    recyclerViewProduct.setAdapter(productListIndexAdapter);

                    productListIndexAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent=new Intent(context, ShoppingProductDeatilActivity.class);
                            // The tapped product is taken from the list captured at bind time, by
                            // the nested adapter's own position, and its id is passed as the "id"
                            // extra.
                            intent.putExtra("id",promotionsList.get(position).getId());
                            context.startActivity(intent);
                        }
                    });

                    // The name and icon are set last, inside the try, so they are skipped if
                    // anything above throws.
                    holder.setText(R.id.tv_shopping_shop_item_name, model.getShopname());
                    ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + model.getShopicon(), imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
