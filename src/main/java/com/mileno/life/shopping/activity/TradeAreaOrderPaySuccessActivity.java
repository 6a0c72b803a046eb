/*
 * Shows a result screen after an order is paid (flag 0) or reviewed (flag 1), then lists
 * recommended products page by page below it. onCreate tells EventBus subscribers to refresh order
 * lists and asks the presenter for page 1. The load-more listener asks for later pages. The
 * presenter answers through success or failuer, and both read the shared pageNumber to decide
 * whether to replace or append rows. On the first window focus change, the screen requests coupons
 * for orderId and shows a coupon popup if any come back.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ProductCouponInfo;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.bean.TradeStoreBean;
import com.mileno.life.custom.CouponDialog;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.persenter.TradeFinishProductRecommendPersenter;
import com.mileno.life.shopping.adapter.ProductListMultiAdapter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易支付成功 界面
 *
 */
public class TradeAreaOrderPaySuccessActivity extends BaseStatusBarActivity implements View.OnClickListener,JsonCallback {
    private TextView titleText,topDescText;
    private RecyclerView recyclerView;
    private ProductListMultiAdapter productAdapter;
    /**
     * A page that returns fewer rows than this is taken as the last one. For example, 12 rows ends
     * loading, while 20 rows leaves load-more open.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Built with this activity as its JsonCallback, so its results come back through success and
     * failuer.
     */
    TradeFinishProductRecommendPersenter recommendPresenter = new TradeFinishProductRecommendPersenter(this);

    /**
     * Stays empty if the "orderid" extra is absent; it is sent as-is in the coupon request.
     */
    private String orderId = "";
    private int resultType = 0;       //0：跳转自支付成功界面 ,1：跳转自评价成功
    private String mainCategory = "";
    /**
     * One-based page counter. It is raised before each load-more request and lowered again in
     * failuer, so success can treat pageNumber == 1 as a fresh first page.
     */
    private int pageNumber = 1;
    /**
     * The same list instance is handed to the adapter, so every change here changes what the
     * adapter shows.
     */
    protected List<TradeProductInfoBean.Data.Promotions> productList = new ArrayList<>();
    private List<TradeStoreBean.Page.Rows> storeList = new ArrayList<>();

    protected List<ProductCouponInfo> couponList = new ArrayList<>();
    private CouponDialog couponPopup;
    /**
     * Makes the coupon request and the showActive call run only on the first focus change.
     */
    private boolean couponShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_trade_area_order_pay_success);

            // Read once here; onClick uses it to choose between MainActivity and ShoppingActivity.
            mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");

            bindViews();

            Intent intent = getIntent();
            if (intent.hasExtra("orderid")) {
                orderId = getIntent().getStringExtra("orderid");
            }

            if(intent.hasExtra("flag")) {
                resultType = getIntent().getIntExtra("flag", 0);
            }

            // Any flag other than 0 or 1 leaves both texts as the layout sets them.
            if (resultType == 0) {
                titleText.setText("支付成功");
                topDescText.setText("支付成功");
            } else if (resultType == 1) {
                titleText.setText("评价成功");
                topDescText.setText("评价成功");
            }

            // Posts a refreshOrderlist event on the default EventBus so that other screens
            // listening for it can reload.
            EventBus.getDefault().post(new MessageEventBean("refreshOrderlist"));

            // Requests the first page; the outcome arrives in success or failuer.
            recommendPresenter.getDara(TradeAreaOrderPaySuccessActivity.this, pageNumber);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void bindViews() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_home).setOnClickListener(this);
        findViewById(R.id.tv_order).setOnClickListener(this);

        titleText = (TextView)findViewById(R.id.tv_tittle);
        topDescText = (TextView)findViewById(R.id.tv_top_des);
        recyclerView = (RecyclerView) findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        productAdapter = new ProductListMultiAdapter(context, productList, false);
        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ShoppingProductDeatilActivity.class);
                // The position indexes productList directly, because the adapter shows that same
                // list.
                intent.putExtra("id", productList.get(position).getId());
                startActivity(intent);
            }
        });

        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so that success knows this is not page 1; failuer
                // undoes the step.
                pageNumber++;

                recommendPresenter.getDara(TradeAreaOrderPaySuccessActivity.this, pageNumber);
            }
        });
    }

    /**
     * On refresh, replaces the rows and resets the adapter; otherwise appends only a non-empty
     * page. Then it settles the load-more state from the row count. For example, page 2 with 20
     * rows appends and calls loadMoreComplete, while page 2 with 5 rows appends and calls
     * loadMoreEnd(false).
     */
    private void showProducts(boolean refreshing, List<TradeProductInfoBean.Data.Promotions> items) {
        // A null page counts as zero rows, which skips the append branch and ends load-more.
        int count = items == null ? 0 : items.size();
        if(refreshing){
            productList.clear();
            productList.addAll(items);
            productAdapter.setNewData(productList);
        } else if(count > 0){
            productList.addAll(items);
            productAdapter.notifyDataSetChanged();
        }

        if (count < PAGE_SIZE) {
            // Passes the refreshing flag, so a short first page ends load-more differently from a
            // short later page.
            productAdapter.loadMoreEnd(refreshing);
        } else
            productAdapter.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_home:
                setResult(RESULT_OK);
                // An empty category or any of the five listed codes opens MainActivity. Any other
                // value, including the "1006" default, opens ShoppingActivity.
                if(mainCategory.isEmpty() || "1016".equals(mainCategory) ||
                        "1009".equals(mainCategory) || "1010".equals(mainCategory) ||
                        "1100".equals(mainCategory) || "1109".equals(mainCategory)) {
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, ShoppingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_order:
                intent.setClass(this, ShoppingOrderListActivity.class);
                // Opens the order list with currentType 0.
                intent.putExtra("currentType", 0);
                startActivity(intent);
                break;

        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key acts like the back arrow and sets RESULT_OK before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void success(JSONObject object) {
        try {
            // Rows are parsed from the "rows" string inside "page". A JSONException is only
            // logged, which leaves the list and load-more state as they were.
            List<TradeProductInfoBean.Data.Promotions> items = GsonUtils.getObjectList(object.getJSONObject("page").getString("rows"), TradeProductInfoBean.Data.Promotions.class);
            showProducts(pageNumber == 1, items);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failuer(String msg) {
        // Undoes the increment made for a failed load-more; a failed first page stays at 1.
        if (pageNumber > 1) {
            pageNumber--;
        }
        // Called on first-page failures too, not only on load-more failures.
        productAdapter.loadMoreFail();
        ToastUtils.showToast(this, msg);
    }

    private void showCouponDialog() {
        // Built from couponList as it is when shown, with a new popup on each call.
        couponPopup = new CouponDialog(TradeAreaOrderPaySuccessActivity.this, couponList,"恭喜获得店铺优惠券");
        couponPopup.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
        // Dims the window to 0.4 while the popup is open; the dismiss listener sets it back to
        // 1.0.
        CommontUtils.backgroundAlpha(this, 0.4f);
        couponPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(TradeAreaOrderPaySuccessActivity.this, 1.0f);
            }
        });
    }

    /**
     * Sends orderId with the token to the discount endpoint. On SUCCESS_CODE it replaces
     * couponList with the parsed "data" array and opens the popup only when that array is
     * non-empty. Other outcomes show nothing.
     */
    private void loadCoupons (){
        Map<String,Object> map = new HashMap<>();
        map.put("orderid",orderId);

        RequestHelper.requestWithToken(this, "/api/discount/getdiscountforpay", map, false, new ResultCallback2() {
                @Override
                public void getResult(JSONObject result) throws JSONException {

                    if (result.getInt("code") == ApiConstants.SUCCESS_CODE) {
                        couponList.clear();
                        couponList = GsonUtils.getObjectList(result.getJSONArray("data").toString(), ProductCouponInfo.class);

                        if(couponList.size() > 0) {
                            showCouponDialog();
                        }
                    } else{
                        result.getString("msg");
                    }
                }

                @Override
                public void getFailure(JSONObject failure) throws JSONException {
                    failure.getString("msg");
                }

                @Override
                public void getInternet(boolean msg) throws JSONException {

                }
            });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus change whatever hasFocus is; later changes, such as the popup
        // being dismissed, skip it because couponShown is then true.
        if(!couponShown) {
            loadCoupons();

            UIHelperUtils.showActive(this, "apppay");

            couponShown = true;
        }
    }
}
