/*
 * Lists refund orders as one card each, with a shop header, a nested list of the refunded goods,
 * an item total and at most one action button. onBindViewHolder builds a fresh
 * TradeAreaRefundListContentAdapter for each card and gives it the order's detail list. It also
 * sums the detail counts for the summary line and picks the button label from the order status.
 * Button clicks and finger-up touches on the nested list go to the OnRefundActionListener
 * registered through setActionListener; when none is registered they are ignored.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeRefundListBean;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TradeAreaRefundListAdapter extends RecyclerView.Adapter<TradeAreaRefundListAdapter.MyViewHolder> {

	private Context context;
	private OnContentChangeListener contentListener;
	private OnRefundActionListener actionListener;

	private List<TradeRefundListBean.Data> data = new ArrayList<>();

	/**
	 * Keeps the caller's list itself, not a copy, so a later resetData clears and refills that
	 * same list.
	 */
	public TradeAreaRefundListAdapter(List<TradeRefundListBean.Data> data) {
		this.data = data;
	}

	public void setData(List<TradeRefundListBean.Data> list) {
		// Unlike resetData, this swaps in a new list, so the list passed to the constructor is
		// left as it was.
		data = new ArrayList<>();
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void resetData(List<TradeRefundListBean.Data> list) {
		if (data == null) {
			data = new ArrayList<>();
		}
		data.clear();
		data.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order_list, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		final TradeRefundListBean.Data datum = data.get(position);
		holder.itemView.setTag(position);
		holder.recyclerView.setTag(position);
		String storeName = datum.getShopname();
		double total = datum.getTotal();
		final List<TradeRefundListBean.Data.ResultRefundDetaillList> listDatum = datum.getResultRefundDetaillList();
		// A new layout manager and content adapter are made on every bind, so a recycled card
		// never shows another order's goods; type 0 makes the content adapter read the list passed
		// here.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		holder.recyclerView.setLayoutManager(layoutManager);
		holder.recyclerView.setHasFixedSize(true);
		TradeAreaRefundListContentAdapter adapter = new TradeAreaRefundListContentAdapter(context);
		holder.recyclerView.setAdapter(adapter);
		adapter.setItems(context, listDatum, 0);

		//get itemcount
		int itemCount = 0;//per item count
		// Adds up the quantity of every detail line: counts 2 and 3 give 共计5件商品. A null detail
		// list makes iterator() throw.
		Iterator<TradeRefundListBean.Data.ResultRefundDetaillList> iterator = listDatum.iterator();
		while (iterator.hasNext()){
			itemCount += iterator.next().getCount();
		}
		final long orderId = datum.getId();
		final long refundNumber = datum.getTknum();
		final int status = datum.getStatus();
		holder.tabDesc.setText(datum.getStatusname());
		holder.shopName.setText(storeName);
		String shopIcon = datum.getShopicon();
		ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + shopIcon,  holder.shopIcon);

		final String moduleType = datum.getModuletype();
		// The freight row is hidden for every refund card.
		holder.freightLayout.setVisibility(View.GONE);
		// The total is formatted by CommontUtils.getDecimal and shown after the label in red
		// through Html markup.
		holder.bottomTotal.setText(Html.fromHtml("合计：&nbsp;<font color= '#fe5757'>￥" +  CommontUtils.getDecimal(total) + "</front>"));
		holder.bottomDesc.setText("共计" + itemCount + "件商品");

		//order button
		holder.clickButton1.setVisibility(View.GONE);
		holder.clickButton2.setVisibility(View.GONE);
		// Status 2 shows 再次申请, status 4 or 5 shows 删除订单, and status 1, 3 or 6 shows 撤销申请. Any
		// other status leaves no button.
		if (status == 2) {
			holder.clickButton1.setVisibility(View.VISIBLE);
			holder.clickButton1.setText("再次申请");
		}else if(status == 4 || status == 5){
			holder.clickButton1.setVisibility(View.VISIBLE);
			holder.clickButton1.setText("删除订单");
		}else if(status == 1 || status == 3 || status == 6){
			holder.clickButton1.setVisibility(View.VISIBLE);
			holder.clickButton1.setText("撤销申请");
		}
		holder.clickButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (null != actionListener) {
						// The tag sent depends on status. For 2 it is the adapter position as
						// text, such as "3", and for the other shown statuses it is the order id,
						// so the listener has to read it according to status.
						if(status ==2){
							actionListener.onButtonClick(holder.itemView, status, position + "");
						}else if(status ==1||status == 3 || status==6 || status==4||status==5){
							actionListener.onButtonClick(holder.itemView, status, orderId + "");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		holder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event is forwarded, carrying the refund number as text, so
				// one tap gives one callback.
				if(event.getAction() == MotionEvent.ACTION_UP){
					try {
						if (null != actionListener) {
							actionListener.onItemTouch(holder.itemView, moduleType, status, refundNumber + "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning false leaves the event to the nested list, so it still scrolls and
				// handles the touch itself.
				return false;
			}
		});
	}

	@Override
	public int getItemCount() {
		// data is null only if the constructor was given null; resetData replaces a null list
		// before using it.
		return data != null ? data.size() : 0;
	}

	public interface OnContentChangeListener {
		void onContentChanged(String s, String s1, boolean b);
	}

	public void setContentListener(OnContentChangeListener listener) {
		this.contentListener = listener;
	}

	public void setActionListener(OnRefundActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Receives the card's item view, the order status and, for button clicks, a tag whose meaning
	 * varies by status, as set in onBindViewHolder.
	 */
	public interface OnRefundActionListener {
		void onButtonClick(View view, int status, String tag);

		void onItemTouch(View view, String moduleType, int status, String refundNumber);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		LinearLayout header;
		TextView tabDesc;
		ImageView shopIcon;
		TextView shopName;
		TextView clickButton1;
		TextView clickButton2;

		TextView bottomDesc;
		TextView bottomTotal;

		RecyclerView recyclerView;
		TextView extraText;

		LinearLayout bottomBar;
		TextView freight;
		RelativeLayout freightLayout;

		public MyViewHolder(View itemView) {
			super(itemView);
			this.header = (LinearLayout) itemView.findViewById(R.id.ll_header);
			this.tabDesc = (TextView) itemView.findViewById(R.id.tv_tab_des);
			this.shopIcon = (ImageView) itemView.findViewById(R.id.iv_shangjia);
			this.shopName = (TextView) itemView.findViewById(R.id.shangjia);

			this.bottomBar = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
			this.bottomDesc = (TextView) itemView.findViewById(R.id.tv_bottom_des);
			this.bottomTotal = (TextView) itemView.findViewById(R.id.tv_bottom_totalprice);
			this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
			this.clickButton1 = (TextView) itemView.findViewById(R.id.tv_click1);
			this.clickButton2 = (TextView) itemView.findViewById(R.id.tv_click2);

			this.freight = (TextView) itemView.findViewById(R.id.tv_freight);
			this.freightLayout = (RelativeLayout) itemView.findViewById(R.id.rl_freight);
		}
	}

}
