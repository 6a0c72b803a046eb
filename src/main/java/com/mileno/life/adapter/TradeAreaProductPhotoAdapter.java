/*
 * Shows a row of product tiles (image, name, price) taken from one of two lists: a store's
 * products or the promotions linked to a product. Tapping a tile opens
 * ShoppingProductDeatilActivity with that item's id. The dataType set by the last setter call
 * picks the list that onBindViewHolder, getItemCount and the click handler all read: 0 means store
 * products, and any other value means promotions. Each bind stores the adapter position as the
 * item view's tag. The click listener, created once per view, reads that tag back to find the
 * item.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.bean.TradeStoreListBean;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeAreaProductPhotoAdapter extends RecyclerView.Adapter<TradeAreaProductPhotoAdapter.MyViewHolder> {

	private List<TradeStoreListBean.Page.Rows.Productlist> products = new ArrayList<>();
	private List<TradeProductInfoBean.Data.Promotions> promotions = new ArrayList<>();

	/**
	 * Shared by binding, counting and clicks: 0 selects products and any other value selects
	 * promotions, so it has to match the list filled last.
	 */
	private int dataType;
	private Context context;

	public TradeAreaProductPhotoAdapter(Context context) {
		this.context = context;
	}

	/**
	 *
	 * @param productList 店铺商品
	 */
	public void setProductList(int type, List<TradeStoreListBean.Page.Rows.Productlist> productList) {
		// Only the products list is refilled; promotions keeps its old contents but is ignored
		// while dataType is 0.
		this.dataType = type;
		products.clear();
		products.addAll(productList);
		notifyDataSetChanged();
	}

	/**
	 *
	 * @param promotionList 商品信息中连带销售的商品
	 */
	public void setPromotionList(int type, List<TradeProductInfoBean.Data.Promotions> promotionList) {
		this.dataType = type;
		promotions.clear();
		promotions.addAll(promotionList);
		notifyDataSetChanged();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Replaced with the parent's context, which the click handler below uses to start the
		// detail screen.
		context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.item_trade_store_photo_rv, parent, false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure, such as a position no longer in the list or a view without a tag,
				// is caught and only printed, so the tap does nothing.
				try {
					Intent intent = new Intent(context, ShoppingProductDeatilActivity.class);
					Integer position = (Integer) v.getTag();
					long id = 0;
					if(dataType==0){
						id = products.get(position).getId();
					}else{
						id = promotions.get(position).getId();
					}
					intent.putExtra("id",id);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Read back by the click listener to look up the tapped item, so it must be refreshed on
		// every bind of a recycled view.
		holder.itemView.setTag(position);
		String imagePath = "";
		String name = "";
		double price = 0.00;
		if (dataType == 0) {
			//store list
			TradeStoreListBean.Page.Rows.Productlist product = products.get(position);
			// Only the first image path is shown, and each item must carry at least one, since
			// get(0) is read without a check.
			imagePath = product.getProductimgs().get(0);
			name = product.getProductname();
			price = product.getPrice();
		} else {
			//promotion list
			TradeProductInfoBean.Data.Promotions promotion = promotions.get(position);
			imagePath = promotion.getProductimgs().get(0);
			name = promotion.getProductname();
			price = promotion.getPrice();
		}
		// Image paths are relative, so ApiUrls.ADMIN_BASE_URL is prepended before the full URL is
		// passed on together with the square default drawable.
		ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + imagePath, holder.image);
		holder.description.setText(name);
		if (!"".equals(price)) {
			holder.price.setText("￥ " + CommontUtils.getDecimal(price));
		} else {
			holder.price.setText("");
		}
	}

	@Override
	public int getItemCount() {
		// Counts the same list that dataType selects for binding, so switching type switches the
		// count even when the other list is longer.
		if (dataType == 0) {
			return products != null ? products.size() : 0;
		} else {
			return promotions != null ? promotions.size() : 0;
		}
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView description;
		TextView price;

		MyViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.iv_pic);
			description = (TextView) itemView.findViewById(R.id.tv_des);
			price = (TextView) itemView.findViewById(R.id.tv_money);
		}
	}
}
