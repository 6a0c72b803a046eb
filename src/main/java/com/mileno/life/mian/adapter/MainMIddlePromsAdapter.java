/*
 * Supplies one vlayout DelegateAdapter section of promotion images, laid out by the LayoutHelper
 * given in the constructor. setData copies the given items into the adapter's own list and
 * refreshes the view. onBindViewHolder stores each row's position in the item view's tag. The
 * click listener attached in onCreateViewHolder reads that tag back and passes it to the optional
 * OnItemClickListener.
 */
package com.mileno.life.mian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.CarouseBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MainMIddlePromsAdapter extends DelegateAdapter.Adapter{

	private LayoutInflater inflater;
	private List<CarouseBean> data;
	private OnItemClickListener onItemClickListener;
	private com.alibaba.android.vlayout.LayoutHelper layoutHelper;
	public Context context;
	
	public MainMIddlePromsAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
		inflater = LayoutInflater.from(context);
		data = new ArrayList<>();
		this.layoutHelper = layoutHelper;
		this.context = context;
	}
	
	/**
	 * Clears and refills the list it owns instead of keeping the caller's list. Later changes to
	 * the caller's list are therefore not seen until setData is called again.
	 */
	public void setData(List<CarouseBean> data) {
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
		// Returns the helper passed to the constructor, so this section's layout is fixed for the
		// adapter's lifetime.
		return layoutHelper;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.item_main_shop_rv, parent, false);
		// The listener is attached once per holder. It reports whatever position was last written
		// to the tag in onBindViewHolder, so it stays correct after the view is recycled and
		// rebound.
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onItemClickListener!=null) {
					int position = (int) v.getTag();
					onItemClickListener.onItemClick(itemView, position);
				}
			}
		});
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		holder.itemView.setTag(position);
		CarouseBean homeProm = data.get(position);
		MyViewHolder normalHolder = (MyViewHolder) holder;
		// The full image URL is the admin base URL followed by the item's relative image path. The
		// default square drawable is shown while the image loads or if it fails.
		ShowImageUtils.showImageViewToRoundedCorners(context,R.drawable.iv_commom_default_square,
				ApiUrls.ADMIN_BASE_URL+homeProm.getImageurl(), normalHolder.promsImage);
	}

	@Override
	public int getItemCount() {
	
		return data.size();
	}
	
	public class MyViewHolder extends RecyclerView.ViewHolder{
		
		public ImageView promsImage;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			promsImage = itemView.findViewById(R.id.iv_proms);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
