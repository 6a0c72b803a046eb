/*
 * Shows the user's coupons a page of 10 at a time, in a mode chosen by the intent extra "flag".
 * Mode 0 lists coupons filtered by usage state through the tabs. Mode 1 lists coupons usable at
 * the given shop and returns the tapped coupon to the caller through setResult. Every request goes
 * through the presenter, and its answer comes back to success or failuer. The shared pageIndex
 * decides whether a page replaces the list or is appended to it, so pageIndex must be set before
 * each request is sent.
 */
package com.mileno.life.shopping.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ProductCouponInfo;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.persenter.TradeMineCollectOrFoodPersenter;
import com.mileno.life.persenter.TradeMineProductOrStoreDeletePersenter;
import com.mileno.life.shopping.adapter.ShoppingProductCouponAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCouponListActivity extends BaseStatusBarActivity implements View.OnClickListener, CommonCallback, JsonCallback {
    private RelativeLayout emptyLayout;
    private TextView emptyDesText;
    private RelativeLayout titleBarLayout;
    private TextView titleText;

    private TextView rightText;
    private RadioGroup tabGroup;
    private RadioButton tabButton1, tabButton2, tabButton3;
    private SwipeMenuRecyclerView recyclerView;
    private ShoppingProductCouponAdapter couponAdapter;
    protected List<ProductCouponInfo> couponList = new ArrayList<>();
    private TradeMineCollectOrFoodPersenter couponPresenter = new TradeMineCollectOrFoodPersenter(this);
    private TradeMineProductOrStoreDeletePersenter deletePresenter = new TradeMineProductOrStoreDeletePersenter(this);
    /**
     * 1-based page of the latest request; success compares it with 1 to choose replace or append,
     * and failuer rolls it back on a failed load-more.
     */
    private int pageIndex = 1;
    private String filterText = "";
    private String mainCategoryId;
    private int usageState = 1;//使用状态 1-未使用 2-已使用 3-已过期
    private int sourceType = 0;//0-带状态标签的优惠券列表, 1-选择可用优惠券并返回结果
    /**
     * Coupon id from the caller; it is handed to the adapter together with sourceType.
     */
    private String couponId;
    /**
     * Stays empty when the caller passes no shopId; it is sent with the mode 1 request and echoed
     * back in every result intent.
     */
    private String shopId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_coupon_list);
        mainCategoryId = SharePreferenceUtil.getStringSP("curMainCategory", "1006");

        Intent intent = getIntent();
        // Each extra is read only when present, so a missing extra keeps the field default (mode
        // 0, null couponId, empty shopId).
        if (intent.hasExtra("flag")) {
            sourceType = intent.getIntExtra("flag", 0);
        }
        if (intent.hasExtra("couponId")) {
            couponId = intent.getStringExtra("couponId");
        }
        if (intent.hasExtra("shopId")) {
            shopId = intent.getStringExtra("shopId");
        }
        initViews();
        titleText.setText("优惠券");
        // Mode 0 shows the tabs; mode 1 shows the right-hand text used to pick no coupon; any
        // other flag hides both, and loadCoupons then sends no request.
        if (sourceType == 0) {
            rightText.setVisibility(View.GONE);
            tabGroup.setVisibility(View.VISIBLE);
        } else if (sourceType == 1) {
            rightText.setVisibility(View.VISIBLE);
            tabGroup.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.GONE);
            tabGroup.setVisibility(View.GONE);
        }
        pageIndex = 1;
        loadCoupons();
        setListeners();
    }

    private void setListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Acts only when the user actually pressed the button, so checking a tab from code
                // does not start a reload.
                if (!group.findViewById(checkedId).isPressed()) {
                    return;
                }
                switch (checkedId) {
                    case R.id.rb_not_used:
                        usageState = 1;
                        break;
                    case R.id.rb_already_used:
                        usageState = 2;
                        break;
                    case R.id.rb_expired:
                        usageState = 3;
                        break;
                }
                // A new filter restarts at page 1 so the response replaces the list instead of
                // appending to it.
                pageIndex = 1;
                loadCoupons();
            }
        });
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking works only in mode 1 and only for coupons whose usestate parses to 1;
                // usestate must hold a numeric string.
                if (sourceType == 1) {
                    ProductCouponInfo info = couponList.get(position);
                    if (Integer.parseInt(info.getUsestate()) == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("couponId", info.getId() + "");
                        intent.putExtra("shopId", shopId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        couponAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request so success appends; if the request fails, failuer
                // steps it back so the next load-more asks for the same page again.
                pageIndex++;
                if (sourceType == 0) {
                    couponPresenter.getCouponList(ShoppingCouponListActivity.this, usageState, 10, pageIndex);
                } else if (sourceType == 1) {
                    couponPresenter.getUseCouponList(ShoppingCouponListActivity.this, 10, pageIndex, shopId);
                } else {

                }
            }
        });
    }

    /**
     * Sends a request for the current pageIndex with a page size of 10, which is the same size
     * showCoupons checks to detect the last page.
     */
    private void loadCoupons() {
        if (sourceType == 0) {
            couponPresenter.getCouponList(ShoppingCouponListActivity.this, usageState, 10, pageIndex);
        } else if (sourceType == 1) {
            couponPresenter.getUseCouponList(ShoppingCouponListActivity.this, 10, pageIndex, shopId);
        } else {

        }
    }

    private void initViews() {
        rightText = findViewById(R.id.tv_right);
        rightText.setOnClickListener(this);
        emptyLayout = findViewById(R.id.rl_empty);
        emptyDesText = findViewById(R.id.tv_empty_des);
        titleBarLayout = findViewById(R.id.rl_tittleBar);
        titleText = findViewById(R.id.tv_tittle);

        findViewById(R.id.iv_left).setOnClickListener(this);

        tabGroup = findViewById(R.id.rg_tab);
        tabButton1 = findViewById(R.id.rb_tab1);
        tabButton2 = findViewById(R.id.rb_tab2);
        tabButton3 = findViewById(R.id.rb_tab3);

        recyclerView = findViewById(R.id.rv_common_list);
        recyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // sourceType and couponId must already be read from the intent when this runs, which
        // onCreate ensures by calling initViews after parsing the extras.
        couponAdapter = new ShoppingProductCouponAdapter(R.layout.shopping_product_coupon_item, this, couponList, sourceType, couponId);
        recyclerView.setAdapter(couponAdapter);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Builds one red "删除" item on the right side of each row, 60dp wide and as tall as the
            // row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_60);
            SwipeMenuItem deleteItem = new SwipeMenuItem(ShoppingCouponListActivity.this)
                    .setBackground(R.color.red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    private SwipeMenuItemClickListener swipeItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition();
            // -1 is the library's right-menu direction, and position 0 is the single delete item,
            // so only that button opens the confirmation dialog.
            if (direction == -1 && menuPosition == 0) {
                new AlertDialog.Builder(ShoppingCouponListActivity.this)
                        .setTitle("提示")
                        .setMessage("确定删除吗")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (usageState) {

                                    case 1:
                                        break;
                                    case 2:
                                    case 3:
                                        break;
                                }

                            }
                        }).create().show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // In mode 1 this returns an empty couponId, meaning no coupon is chosen, together
                // with the shopId.
                if (sourceType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("couponId", "");
                    intent.putExtra("shopId", shopId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private int totalCount = 0;
    private int totalPages = 1;

    @Override
    public void success(JSONObject object) {
        try {
            JSONObject page = object.getJSONObject("page");
            totalPages = page.getInt("pages");
            totalCount = page.getInt("total");
            List<ProductCouponInfo> couponInfos = GsonUtils.getObjectList(page.getString("rows"), ProductCouponInfo.class);
            showCoupons(pageIndex == 1, couponInfos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showCoupons(boolean pullToRefresh, List<ProductCouponInfo> couponInfos) {
        // A null page counts as 0 rows, so it ends paging.
        int size = couponInfos == null ? 0 : couponInfos.size();
        // A first-page response resets both the backing list and the adapter data.
        if (pullToRefresh) {
            couponList.clear();
            couponList.addAll(couponInfos);
            couponAdapter.setNewData(couponInfos);
        } else {
            // Later pages append only when they bring rows; an empty page just ends paging below.
            if (size > 0) {
                couponList.addAll(couponInfos);
                couponAdapter.addData(couponInfos);
            }
        }
        // The empty view follows the accumulated list, not the last page, so an empty page 3 after
        // full pages keeps the list visible.
        if (couponList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // Fewer than 10 rows marks the last page. For example, page 3 returning 4 rows calls
        // loadMoreEnd, while 10 rows calls loadMoreComplete and allows another request. On page 1
        // the true argument hides the end footer.
        if (size < 10) {
            couponAdapter.loadMoreEnd(pullToRefresh);
        } else {
            couponAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onCommonLoaded(CommonBean commonBean) {
        // Any common-callback result reloads the current mode from page 1, replacing the list.
        pageIndex = 1;
        loadCoupons();
    }

    @Override
    public void failuer(String errmsg) {
        ToastUtils.showShortToast(ShoppingCouponListActivity.this, errmsg);
        // Only a failed load-more rolls back the page, for example from 3 to 2, and shows the
        // adapter's retry state; a failed first page just shows the toast.
        if (pageIndex > 1) {
            pageIndex--;
            couponAdapter.loadMoreFail();
        }
    }
}
