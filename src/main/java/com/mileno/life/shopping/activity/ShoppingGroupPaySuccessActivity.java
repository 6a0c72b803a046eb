/*
 * Shows the screen after a group order is paid. onCreate builds a header card and a
 * recommended-product list. It then requests the group detail for the order id from the intent,
 * while a presenter fetches the first page of recommendations. The detail callback copies the
 * response into fields, and bindHeaderData turns them into the product card, a member row padded
 * with empty slots, and one of three states chosen by groupType. Recommendations return through
 * success and failuer, which feed loadProducts and move the page counter. On first window focus a
 * coupon lookup and an activity popup run once, and a countdown "onCompleted" event switches the
 * header to the failed state.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ProductCouponInfo;
import com.mileno.life.bean.ProductGroupDetailInfo;
import com.mileno.life.bean.SeckillMessageEventBean;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.bean.TradeStoreBean;
import com.mileno.life.custom.CountDownView;
import com.mileno.life.custom.CouponDialog;
import com.mileno.life.custom.SharePopup;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.persenter.TradeFinishProductRecommendPersenter;
import com.mileno.life.shopping.adapter.ProductListMultiAdapter;
import com.mileno.life.shopping.adapter.ShoppingProductGroupPeopleAdapter;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back icon and header button, and as the JsonCallback
 * given to the recommendation presenter, so paged results arrive in success or failuer.
 */
public class ShoppingGroupPaySuccessActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {

    private ImageView productImage;
    private TextView priceView;
    private TextView originalPriceView;
    private TextView nameView;
    private TextView stateView;
    private TextView bottomDesView;
    private Button shareButton;
    private RecyclerView teamRecyclerView;
    private CountDownView countDownView;

    /**
     * Stays empty when the intent has no "orderid" extra; both the detail and the discount
     * requests send it as the orderid parameter.
     */
    private String orderId = "";
    /**
     * Read from the "isQueryDiscountList" extra, defaulting to true; when false, the first window
     * focus skips both the coupon lookup and the activity popup.
     */
    private boolean queryDiscountList = true;
    /**
     * Together with groupType 3, a value of 1 makes bindHeaderData open the share popup on its
     * own.
     */
    private int flag = 0;
    /**
     * Built with this activity as its callback, so getDara results for any page land in success or
     * failuer.
     */
    TradeFinishProductRecommendPersenter recommendPresenter = new TradeFinishProductRecommendPersenter(this);

    private RecyclerView productRecyclerView;
    private TextView titleView;
    private ProductListMultiAdapter productAdapter;
    private View headerView;
    private TextView postView;
    private String mainCategory = "";

    /**
     * The fields from here through groupType are filled only by the loadOrderDetail callback and
     * read by bindHeaderData and showShareDialog, so they hold defaults until that response
     * arrives.
     */
    private String productImageUrl;
    private String productName;
    private String peopleCountText;
    private double groupPrice;
    private String originalPrice;
    private int postage;
    private int peopleShortage;
    private String shareTitle;
    private String shareUrl;
    private String serverTime;
    private String groupEndTime;
    /**
     * Parsed from server-supplied strings, so the countdown's start and end both come from the
     * server rather than the device clock.
     */
    private long serverTimeMillis;
    private long groupEndMillis;
    /**
     * Chooses the header state in bindHeaderData and the button action in onClick: 2 shows the
     * success text, 3 shows the countdown and invite button, 4 shows the failed text, and any
     * other value leaves the button hidden.
     */
    private int groupType;

    private ShoppingProductGroupPeopleAdapter peopleAdapter;

    /**
     * One-based page of recommendations; success treats page 1 as a refresh and any later page as
     * an append.
     */
    private int page = 1;
    /**
     * A page that returns fewer rows than this ends load-more.
     */
    private static final int PAGE_SIZE = 20;
    protected List<TradeProductInfoBean.Data.Promotions> promotionList = new ArrayList<TradeProductInfoBean.Data.Promotions>();
    /**
     * Replaced by the server's member list in loadOrderDetail, then padded with placeholders in
     * bindHeaderData.
     */
    protected List<ProductGroupDetailInfo.PeopleteamBean> peopleTeam = new ArrayList<ProductGroupDetailInfo.PeopleteamBean>();
    private List<TradeStoreBean.Page.Rows> storeList = new ArrayList<TradeStoreBean.Page.Rows>();
    protected List<ProductCouponInfo> couponList = new ArrayList<ProductCouponInfo>();
    private SharePopup shareDialog;
    private CouponDialog couponDialog;
    /**
     * Focus changes many times, for example whenever a popup opens or closes, so this flag limits
     * the coupon lookup and activity popup to the first focus of this instance.
     */
    private boolean hasShownDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_shopping_group_pay_success);
            // EventBus throws if a subscriber registers twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
            // Must run before initRecyclerView, which attaches headerView to the product adapter
            // and would otherwise attach null.
            initHeaderView();
            initRecyclerView();

            Intent intent = getIntent();
            if (intent.hasExtra("orderid")) {
                orderId = getIntent().getStringExtra("orderid");
            }
            if (intent.hasExtra("flag")) {
                flag = getIntent().getIntExtra("flag", 0);

            }
            queryDiscountList = getIntent().getBooleanExtra("isQueryDiscountList", true);
            // Set here because titleView is only looked up inside initRecyclerView.
            titleView.setText("拼单详情");
            //刷新好友拼单订单列表
            EventBus.getDefault().post(new MessageEventBean("refreshOrderlist"));
            // The detail request and the first recommendation page run independently; the header
            // fills in whenever the detail response returns.
            loadOrderDetail();
            recommendPresenter.getDara(this, page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders the header from fields set by loadOrderDetail and must run only after all of them
     * are assigned; for groupType 3 it also starts the countdown from the server's current time
     * and end time.
     */
    private void bindHeaderData() {
        if (groupType == 3 && flag == 1) {
            showShareDialog();
        }
        ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + productImageUrl, productImage);

        // Html.fromHtml lets the people-count text appear in red directly ahead of the product
        // name within one TextView.
        String htmlText = "<font color= '#fe5757'>" + peopleCountText + "</font>" + productName;
        nameView.setText(Html.fromHtml(htmlText));
        // INVISIBLE rather than GONE keeps the postage badge's space, so the layout does not
        // shift.
        if (postage == 1) {
            postView.setVisibility(View.VISIBLE);
        } else {
            postView.setVisibility(View.INVISIBLE);
        }

        priceView.setText("￥" + CommontUtils.getDecimal(groupPrice));
        if (originalPrice != null && !originalPrice.isEmpty()) {
            originalPriceView.setText("￥" + originalPrice);
            // OR-ing the flag keeps the paint's existing flags and only adds strike-through.
            originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线
        } else {
            originalPriceView.setText("");
        }

        //添加待参团参团人数
        if (peopleShortage > 0) {
            if (peopleTeam == null) {
                peopleTeam = new ArrayList<>();
            }
            // Adds one empty-avatar entry per missing member; for example, one joined member and a
            // peopleShortage of 2 gives three entries, the last two shown as open slots.
            for (int i = 0; i < peopleShortage; i++) {
                ProductGroupDetailInfo.PeopleteamBean peopleteamBean = new ProductGroupDetailInfo.PeopleteamBean();
                peopleteamBean.setAvatar("");
                peopleTeam.add(peopleteamBean);
            }
        }
        // Needed because loadOrderDetail replaced peopleTeam with a new list, while the adapter
        // still holds the list it was created with.
        peopleAdapter.setNewData(peopleTeam);

        // Hidden first so that a groupType outside 2, 3 and 4 shows no button.
        shareButton.setVisibility(View.INVISIBLE);
        if (groupType == 2) {
            countDownView.setVisibility(View.GONE);
            stateView.setText("拼单成功");
            shareButton.setText("查看其它商品");
            bottomDesView.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setBackground(getResources().getDrawable(R.drawable.bg_red_corners_5));
        } else if (groupType == 3) {
            countDownView.setVisibility(View.VISIBLE);
            stateView.setText("赶快邀请好友来拼单吧");
            shareButton.setText("邀请好友拼单");
            bottomDesView.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setBackground(getResources().getDrawable(R.drawable.bg_red_corners_5));

            //设置倒计时
            String now = serverTime;
            String endTime = groupEndTime;
            // Any exception while parsing these times skips the countdown start and is caught in
            // loadOrderDetail.
            serverTimeMillis = CommonDateUtils.strToDate(CommonDateUtils.sdf, now).getTime();
            groupEndMillis = CommonDateUtils.strToDate(CommonDateUtils.sdf, endTime).getTime();
            Log.i("TimeMillis=", "" + groupEndMillis);
            countDownView.setTime(serverTimeMillis, groupEndMillis);
            countDownView.startTimer();

        } else if (groupType == 4) {
            // Unlike states 2 and 3, this state leaves the button background as it was.
            countDownView.setVisibility(View.GONE);
            stateView.setText("拼单失败");
            shareButton.setText("查看其它商品");
            bottomDesView.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
    }


    private void initHeaderView() {
        // Inflated without a parent because it is added to the product adapter as a header, not to
        // the activity layout.
        headerView = View.inflate(this, R.layout.layout_shop_group_success, null);
        productImage = (ImageView) headerView.findViewById(R.id.iv_shopping_product_item_logo);
        priceView = (TextView) headerView.findViewById(R.id.tv_shopping_product_item_price);
        originalPriceView = (TextView) headerView.findViewById(R.id.tv_shopping_product_item_originalprice);
        nameView = (TextView) headerView.findViewById(R.id.tv_shopping_product_item_name);
        postView = (TextView) headerView.findViewById(R.id.tv_shopping_product_item_post);
        stateView = (TextView) headerView.findViewById(R.id.tv_state_des);
        shareButton = (Button) headerView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        bottomDesView = (TextView) headerView.findViewById(R.id.tv_bottom_des);
        teamRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_team);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teamRecyclerView.setLayoutManager(linearLayoutManager);
        teamRecyclerView.setHasFixedSize(true);
        // Starts on the still-empty peopleTeam list; bindHeaderData later swaps in the server
        // data.
        peopleAdapter = new ShoppingProductGroupPeopleAdapter(R.layout.shopping_product_group_people_item, context, peopleTeam);
        teamRecyclerView.setAdapter(peopleAdapter);

        countDownView = (CountDownView) headerView.findViewById(R.id.tv_seckill_time);
        countDownView.setColors(0, getResources().getColor(R.color.common_gray));
    }

    private void initRecyclerView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_tittle);
        productRecyclerView = (RecyclerView) findViewById(R.id.lRecyclerView);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        productAdapter = new ProductListMultiAdapter(context, promotionList, false);
        // BaseQuickAdapter reports item-click positions without header views, so the position
        // below can index promotionList directly.
        productAdapter.addHeaderView(headerView, 0);
        productRecyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent detailsIntent = new Intent(context, ShoppingProductDeatilActivity.class);
                detailsIntent.putExtra("id", promotionList.get(position).getId());
                startActivity(detailsIntent);
            }
        });

        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; failuer rolls it back so that the next scroll
                // retries the same page.
                page++;
                recommendPresenter.getDara(ShoppingGroupPaySuccessActivity.this, page);
            }
        });
    }

    /**
     * Replaces the list when isRefresh is true, or appends when it is false, then sets the
     * load-more footer. For example, 20 rows on page 2 call loadMoreComplete so scrolling can
     * continue, 5 rows on page 2 call loadMoreEnd(false) and show the end footer, and 7 rows on
     * page 1 call loadMoreEnd(true), which hides that footer.
     */
    private void loadProducts(boolean isRefresh, List<TradeProductInfoBean.Data.Promotions> promotionsList) {
        int size = promotionsList == null ? 0 : promotionsList.size();
        if (isRefresh) {
            promotionList.clear();
            promotionList.addAll(promotionsList);
            productAdapter.setNewData(promotionList);
        } else {
            if (size > 0) {
                promotionList.addAll(promotionsList);
                productAdapter.notifyDataSetChanged();
            }
        }
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            productAdapter.loadMoreEnd(isRefresh);
        } else {
            productAdapter.loadMoreComplete();
        }

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            //返回
            case R.id.iv_left:
                // Both back paths set RESULT_OK, so the caller sees the same result from the icon
                // and from the hardware key.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_share:
                // In the success and failed states the button leads to MainActivity; in the
                // waiting state it opens the share popup again.
                if (groupType == 2 || groupType == 4) {
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                } else if (groupType == 3) {
                    showShareDialog();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back icon and returns true so that default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void success(JSONObject result) {
        try {
            JSONObject jsonObject = result.getJSONObject("page");
            List<TradeProductInfoBean.Data.Promotions> list = GsonUtils.getObjectList(jsonObject.getString("rows"), TradeProductInfoBean.Data.Promotions.class);
            // Page 1 means refresh, so the first response replaces the list and later ones append.
            loadProducts(page == 1, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void failuer(String errorMsg) {
        // Page 1 is never decremented; from page 3 it drops to 2, and the next load-more moves it
        // back to 3 and retries.
        if (page > 1) {
            page--;
        }
        productAdapter.loadMoreFail();
        ToastUtils.showToast(this, errorMsg);
    }

    /**
     * Posts the order id with the user token, and on a success code copies the group detail into
     * the fields that bindHeaderData and showShareDialog read. Otherwise it shows the server's
     * message.
     */
    private void loadOrderDetail() {
        String url = ApiUrls.GROUP_DETAILS;
        Map<String, Object> map = new HashMap<>();

        map.put("orderid", orderId);
        RequestHelper.requestWithToken(context, url, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                if (result.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    ProductGroupDetailInfo productGroupDetailInfo = GsonUtils.toBean(result.getJSONObject("data").toString(), ProductGroupDetailInfo.class);

                    try {
                        // Only the first product image is used, and productImageUrl keeps its
                        // earlier value when the list is empty.
                        if (productGroupDetailInfo.getProductimgs() != null && productGroupDetailInfo.getProductimgs().size() > 0) {
                            productImageUrl = productGroupDetailInfo.getProductimgs().get(0);
                        }
                        originalPrice = productGroupDetailInfo.getOriginal();
                        groupPrice = productGroupDetailInfo.getGroupprice();
                        productName = productGroupDetailInfo.getProductname();
                        peopleCountText = productGroupDetailInfo.getPeople();
                        postage = productGroupDetailInfo.getPost();
                        peopleShortage = productGroupDetailInfo.getPeoplepoor();
                        shareTitle = productGroupDetailInfo.getTitle();
                        shareUrl = productGroupDetailInfo.getUrl();
                        groupType = productGroupDetailInfo.getGrouptype();
                        peopleTeam = productGroupDetailInfo.getPeopleteam();
                        serverTime = productGroupDetailInfo.getTimenow();
                        groupEndTime = productGroupDetailInfo.getGroupendtime();
                        // Called last because it reads every field assigned above.
                        bindHeaderData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    String msg = result.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean net) throws JSONException {

            }
        });
    }

    private void showShareDialog() {
        // A new SharePopup is created on each call, using the title, image, link and name from the
        // group detail.
        ShareUrl shareUrl1 = new ShareUrl(shareTitle, ApiUrls.ADMIN_BASE_URL + productImageUrl, shareUrl, productName);
        shareDialog = new SharePopup(ShoppingGroupPaySuccessActivity.this);
        shareDialog.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window behind the popup, and the dismiss listener restores full opacity.
        CommontUtils.backgroundAlpha(ShoppingGroupPaySuccessActivity.this, 0.4f);//0.0-1.0
        shareDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingGroupPaySuccessActivity.this, 1f);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Umeng share SDK needs the activity result forwarded to finish its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the countdown together with the screen.
        countDownView.stopTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeckillMessageEventBean messageEvent) {
        if ("onCompleted".equals(messageEvent.getMessage())) {
            //倒计时结束，处理之后的业务
            groupType = 4;
            countDownView.stopTimer();
            countDownView.setVisibility(View.GONE);
            stateView.setText("拼单失败");
            shareButton.setText("查看其它商品");
            bottomDesView.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    private void showCouponDialog() {
        // Shows the coupons collected by loadDiscounts, centred, with the same dimming and restore
        // as the share popup.
        couponDialog = new CouponDialog(ShoppingGroupPaySuccessActivity.this, couponList, "恭喜获得店铺优惠券");
        couponDialog.showAtLocation((View) findViewById(R.id.main),
                Gravity.CENTER, 0, 0);
        CommontUtils.backgroundAlpha(ShoppingGroupPaySuccessActivity.this, 0.4f);//0.0-1.0
        couponDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingGroupPaySuccessActivity.this, 1f);
            }
        });
    }

    private void loadDiscounts() {
        Map<String, Object> map = new HashMap<>();

        map.put("orderid", orderId);
        RequestHelper.requestWithToken(this, "/api/discount/getdiscountforpay", map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                if (result.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    couponList.clear();
                    // The parsed array replaces the list, and the dialog opens only when at least
                    // one coupon came back.
                    couponList = GsonUtils.getObjectList(result.getJSONArray("data").toString(), ProductCouponInfo.class);
                    if (couponList.size() > 0) {
                        showCouponDialog();
                    }
                } else {
                    result.getString("msg");
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                result.getString("msg");
            }

            @Override
            public void getInternet(boolean net) throws JSONException {

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasShownDialog) {
            if (!queryDiscountList) {
                // Setting the flag here as well keeps later focus changes from reaching the lookup
                // when it is turned off.
                hasShownDialog = true;
                return;
            }
            //弹出优惠券
            loadDiscounts();
            //弹出活动页面
            UIHelperUtils.showActive(this, "apppay");
            hasShownDialog = true;
        }
    }
}
