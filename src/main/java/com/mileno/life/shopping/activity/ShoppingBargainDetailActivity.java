/*
 * Shows a bargain activity for one product, loaded by the activity id from the launching intent,
 * and a paged list of the people who have joined it. onCreate builds the list header first, then
 * the list, then requests the product detail. Only after that detail arrives is the bargain id
 * known, so the first people page is requested from the detail callback. Later pages come from the
 * adapter's load-more hook. A countdown to the end time runs in the header. When the time has
 * already passed, or an EventBus completion event arrives, bargainState becomes 1 and the share
 * button refuses to open the share popup.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ProductBargainPeople;
import com.mileno.life.bean.SeckillMessageEventBean;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.bean.TradeStoreBean;
import com.mileno.life.custom.CountDownView;
import com.mileno.life.custom.SharePopup;
import com.mileno.life.shopping.adapter.ShoppingBargainPeopleListAdapter;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingBargainDetailActivity extends BaseStatusBarActivity implements View.OnClickListener{
	/**
	 * Rows requested per page; a page with fewer rows than this is taken as the last one.
	 */
	private static final int PAGE_SIZE = 20;

	private RecyclerView recyclerView;
	private TextView priceView, listTabView, productNameView, userNameView, sellCountView, titleView;
	private TextView cutDescView;
	private ImageView productLogoImage, userHeaderImage;
	private ShoppingBargainPeopleListAdapter peopleAdapter;
	/**
	 * activityId stays 0 when the intent has no "id" extra. The two millis values hold the
	 * server's current time and end time, so the countdown does not depend on the device clock.
	 */
	private long activityId = 0, endTimeMillis = 0, nowTimeMillis = 0;
	private View headerView;
	private ProgressBar priceProgressBar;
	private RelativeLayout countDownLayout;
	private CountDownView countDownView;

	private Button shareButton, buyButton;
	private SharePopup sharePopup;
	private String mainCategory ="", activityRule, shareUrl, endTime, timeNow, shareTitle, shareContent, shareImage;
	private double price;
	private List<TradeStoreBean.Page.Rows> storeRows = new ArrayList<>();
	/**
	 * One-based page number. It is raised before each load-more request and lowered again whenever
	 * that request fails, so a retry asks for the same page.
	 */
	private int  pageIndex = 1;
	int totalPages, totalCount;
	protected List<ProductBargainPeople> peopleList = new ArrayList<>();
	private String productName, productImage;
	String bargainId;
	/**
	 * 0 while the bargain is open. Set to 1 when the end time is already past or the countdown
	 * reports completion, and never set back.
	 */
	private int bargainState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_shopping_bargain_detail);
			if(!EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().register(this);
			}
			// Read here but not used anywhere else in this class.
			mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
			// Must run before initViews, which attaches headerView to the adapter and would
			// otherwise get null.
			initHeaderView();
			initViews();
			Intent intent = getIntent();
			if (intent.hasExtra("id")) {
				activityId = intent.getLongExtra("id", 0);
			}
			titleView.setText("砍价活动");
			// The only entry point for network loading; the people list is requested from this
			// call's success path.
			loadProductDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the header from the detail response and starts the countdown from the server's current
	 * and end times. Every TextView and the progress bar must already exist, so this runs only
	 * after initHeaderView.
	 */
	private void showProductInfo(TradeProductInfoBean.Data result) {
		String nickName = SharePreferenceUtil.getStringSP("nickname", "");
		String headPic = SharePreferenceUtil.getStringSP("headPic", "");
		// productImage stays null when the image list is null or empty, and the URL built below
		// then ends in "null".
		if (result.getProductimgs() != null && result.getProductimgs().size() > 0) {
			productImage = result.getProductimgs().get(0);
		}
		activityRule = result.getActivityrule();
		productName = result.getProductname();
		price = result.getPrice();
		productNameView.setText(productName);
		ShowImageUtils.showImageViewToCircle(this, R.drawable.iv_commom_default_circle, ApiUrls.ADMIN_BASE_URL + headPic, userHeaderImage);
		userNameView.setText(nickName);
		ShowImageUtils.showImageViewToRoundedCorners(this,R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + productImage, productLogoImage);
		priceView.setText("￥" + CommontUtils.getDecimal(price));
		sellCountView.setText(result.getBargaincount());
		String countText = "已砍<font color= '#fe5757'>" + result.getBargainmoney()
				+ " </font>元,还差<font color= '#fe5757'>" + result.getResiduenmoney() + "</font>元";

		// Empty or missing amounts count as 0. A malformed number makes parseDouble throw, which
		// the caller's catch swallows; the people list is then never loaded.
		double tempBargainPrice = 0, tempCurrentCutPrice = 0;
		if (result.getBargainmoney() != null &&  !"".equals(result.getBargainmoney())) {
			tempBargainPrice = Double.parseDouble(result.getBargainmoney());
		}
		if (result.getResiduenmoney() != null &&  !"".equals(result.getResiduenmoney())) {
			tempCurrentCutPrice = Double.parseDouble(result.getResiduenmoney());
		}
		// Both amounts are truncated to int. For example, bargained 12.5 and remaining 37.5 give
		// max 50 and progress 12.
		priceProgressBar.setMax((int) (tempBargainPrice + tempCurrentCutPrice));
		priceProgressBar.setProgress((int) tempBargainPrice);
		cutDescView.setText(Html.fromHtml(countText));
		countDownLayout.setVisibility(View.VISIBLE);
		timeNow = result.getTimenow();
		endTime = result.getEndtime();
		// Both strings are parsed with the same shared date format. A string that does not match
		// fails here, before the timer starts.
		nowTimeMillis = CommonDateUtils.strToDate(CommonDateUtils.sdf, timeNow).getTime();
		endTimeMillis = CommonDateUtils.strToDate(CommonDateUtils.sdf, endTime).getTime();
		Log.i("TimeMillis=", endTimeMillis + "");
		countDownView.setTime(nowTimeMillis, endTimeMillis);
		countDownView.startTimer();
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setText("喊好友来砍一刀");
		shareUrl = result.getUrl();
		shareTitle = result.getTitle();
		shareContent = result.getContent();
		shareImage = result.getImg();
		// When the end time is already past, this undoes the countdown and share-button setup done
		// just above and marks the bargain as failed.
		if (endTimeMillis - nowTimeMillis < 0) {
			countDownLayout.setVisibility(View.GONE);
			countDownView.stopTimer();
			shareButton.setText("砍价失败");
			bargainState = 1;
		}
	}

	/**
	 * 初始化头部
	 */
	private void initHeaderView() {
		headerView = View.inflate(this, R.layout.layout_shop_bargain_detail_header, null);
		userHeaderImage = headerView.findViewById(R.id.iv_user_header);
		userNameView = headerView.findViewById(R.id.tv_user_name);
		headerView.findViewById(R.id.tv_user_rule).setOnClickListener(this);

		productLogoImage = headerView.findViewById(R.id.iv_shopping_product_item_logo);
		priceView = headerView.findViewById(R.id.tv_shopping_product_item_price);
		productNameView = headerView.findViewById(R.id.tv_shopping_product_item_name);
		sellCountView = headerView.findViewById(R.id.tv_shopping_product_item_sell);
		cutDescView = headerView.findViewById(R.id.tv_cut_des);
		countDownLayout = headerView.findViewById(R.id.rl_count_down);
		countDownView = headerView.findViewById(R.id.tv_count_down_time);
		countDownView.setColors(0x000000, getResources().getColor(R.color.common_gray));
		shareButton = headerView.findViewById(R.id.btn_share);
		buyButton = headerView.findViewById(R.id.btn_buy);
		shareButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		priceProgressBar = headerView.findViewById(R.id.pb_price);
		listTabView = headerView.findViewById(R.id.tv_list_tab);
	}

	private void initViews() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		titleView = findViewById(R.id.tv_tittle);
		recyclerView = findViewById(R.id.lRecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		peopleAdapter = new ShoppingBargainPeopleListAdapter(R.layout.shopping_bargain_people_item, context, peopleList);
		// Position 0 keeps the header above every person row.
		peopleAdapter.addHeaderView(headerView, 0);
		recyclerView.setAdapter(peopleAdapter);

		peopleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The page is advanced before the request; loadBargainPeople's failure paths
				// decrement it back.
				pageIndex++;
				loadBargainPeople();
			}
		});
	}


	/**
	 * isRefresh replaces all rows (first page); otherwise the rows are appended. The tab label
	 * above the list is shown only while it holds at least one person.
	 */
	private void updatePeopleList(boolean isRefresh, List<ProductBargainPeople> rows) {
		int rowsSize = rows == null ? 0 : rows.size();
		if (isRefresh) {
			peopleList.clear();
			peopleList.addAll(rows);
			peopleAdapter.setNewData(peopleList);
		} else {
			if (rowsSize > 0) {
				peopleAdapter.addData(rows);
			}
		}
		if(peopleList.size() > 0){
			listTabView.setVisibility(View.VISIBLE);
		}else {
			listTabView.setVisibility(View.GONE);
		}
		// A short page ends paging. On the first page, loadMoreEnd(true) hides the load-more
		// footer completely instead of showing the end-of-list footer.
		if (rowsSize < PAGE_SIZE) {
			peopleAdapter.loadMoreEnd(isRefresh);
		} else {
			peopleAdapter.loadMoreComplete();
		}
	}

	@Override
	public void onClick(View view) {
		// One Intent is shared by the branches that start another screen.
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.iv_left:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.btn_share: //分享
				// Once bargainState is 1, tapping share only shows a toast.
				if(bargainState == 0){
					showSharePopup();
				}else {
					ToastUtils.showToast(ShoppingBargainDetailActivity.this, "砍价失败");
				}
				break;
			case R.id.btn_buy:
				intent.setClass(this, ShoppingBargainSureOrderActivity.class);
				intent.putExtra("id", activityId);
				// Passes the count exactly as shown in the header view, so it is the server string
				// set in showProductInfo.
				intent.putExtra("bargaincount", sellCountView.getText().toString());
				startActivity(intent);
				break;
			case R.id.tv_user_rule://查看规则
				intent.setClass(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("url", activityRule);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the title-bar back icon, returning RESULT_OK to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取产品详情
	 */
	private void loadProductDetail() {
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("id", activityId);
		RequestHelper.requestWithToken(context, ApiUrls.BARGAIN_ACTIVITY, paramsMap, false, new ResultCallback2() {
			@Override
			public void getResult(JSONObject response) throws JSONException {
				if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
					TradeProductInfoBean bean = GsonUtils.toBean(response.toString(), TradeProductInfoBean.class);
					try {
						TradeProductInfoBean.Data result = bean.getData();
						if (result != null) {
							showProductInfo(result);
							// bargainId is stored before loadBargainPeople runs, because that
							// request sends it. If showProductInfo throws, both lines are skipped.
							bargainId = result.getBargainid();
							loadBargainPeople();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					String message = response.getString("msg");
					ToastUtils.showToast(context, message);
				}
			}

			@Override
			public void getFailure(JSONObject response) throws JSONException {
				String message = response.getString("msg");
				ToastUtils.showToast(context, message);
			}

			@Override
			public void getInternet(boolean isNetWorkConnected) throws JSONException {

			}
		});
	}

	/**
	 * 获取参与的人列表数据
	 */
	private void loadBargainPeople() {
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("id", activityId);
		paramsMap.put("bargainid", bargainId);
		// The one-based page number is sent as "offset".
		paramsMap.put("offset", pageIndex);
		paramsMap.put("limit", PAGE_SIZE);
		RequestHelper.requestWithToken(context, ApiUrls.BARGAIN_PEOPLE_LIST, paramsMap, false, new ResultCallback2() {
			@Override
			public void getResult(JSONObject response) throws JSONException {
				if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
					JSONObject object = response.getJSONObject("page");
					totalPages = object.getInt("pages");
					totalCount = object.getInt("total");
					List<ProductBargainPeople> rows = GsonUtils.getObjectList(object.getString("rows"), ProductBargainPeople.class);
					// Page 1 replaces the list; any later page appends.
					updatePeopleList(pageIndex == 1, rows);
				} else {
					// A non-success code undoes the increment from onLoadMoreRequested and shows
					// the retry state on the footer.
					pageIndex--;
					peopleAdapter.loadMoreFail();
					String message = response.getString("msg");
					ToastUtils.showToast(context, message);
				}
			}

			@Override
			public void getFailure(JSONObject response) throws JSONException {
				pageIndex--;
				peopleAdapter.loadMoreFail();
				String message = response.getString("msg");
				ToastUtils.showToast(context, message);
			}

			@Override
			public void getInternet(boolean isNetWorkConnected) throws JSONException {
				// A lack of network is handled like a failed page, but without a toast.
				pageIndex--;
				peopleAdapter.loadMoreFail();
			}
		});
	}

	/**
	 * 显示分享对话框
	 */
	private void showSharePopup() {
		ShareUrl shareUrl = new ShareUrl(shareTitle, ApiUrls.ADMIN_BASE_URL + shareImage, this.shareUrl, shareContent);
		sharePopup = new SharePopup(this);
		sharePopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the window to 40% opacity while the popup is open; the dismiss listener restores
		// full opacity.
		CommontUtils.backgroundAlpha(this, 0.4f);
		sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				CommontUtils.backgroundAlpha(ShoppingBargainDetailActivity.this, 1f);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the share SDK so share callbacks can finish after returning from
		// another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		// Stops the countdown so it does not keep running after the screen is gone.
		countDownView.stopTimer();
	}

	// Called when the countdown reports that it has finished
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(SeckillMessageEventBean messageEventread) {
		// Ignores every other message; on completion it applies the same failed state as an
		// expired end time in showProductInfo.
		if ("onCompleted".equals(messageEventread.getMessage())) {
			countDownLayout.setVisibility(View.GONE);
			countDownView.stopTimer();
			shareButton.setText("砍价失败");
			bargainState = 1;
		}
	}
}
