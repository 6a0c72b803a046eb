/*
 * Lists discounted products in pages, with a radio group choosing the query flag (1, 2 or 4) sent
 * with every request. Each resume and each user tap on a radio button reloads from page 1, and
 * scrolling to the end requests the next page while more remain. pageIndex and queryFlag are the
 * shared state. Every request snapshots both, drops replies that no longer match them, and rolls
 * the page back on failure only while they still match.
 */
package com.mileno.life.shopping.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ProductSeckillInfo;
import com.mileno.life.bean.SeckillMessageEventBean;
import com.mileno.life.custom.CountDownView;
import com.mileno.life.fragment.BaseStatusBarFragment;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.adapter.ShoppingSeckillProductListAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingSpecialOfferFragment extends BaseStatusBarFragment implements View.OnClickListener , RadioGroup.OnCheckedChangeListener {

    private String mainCategory = "";
    private LRecyclerViewAdapter wrapperAdapter = null;
    private LRecyclerView recyclerView;
    private ShoppingSeckillProductListAdapter productAdapter;
    private TabLayout tabLayout;
    private RelativeLayout emptyView;
    /**
     * Page count and item count from the last successful reply, used to decide whether load-more
     * stays enabled.
     */
    int totalPages;
    int totalCount;
    private static final int PAGE_SIZE = 10;
    private LinearLayoutManager layoutManager;
    private List<ProductSeckillInfo> products = new ArrayList<>();
    /**
     * Passed unchanged to the adapter on every update; nothing in this class changes it from 0.
     */
    private int listOffset = 0;
    private CountDownView countDownView;

    private int pageIndex = 1;
    private ImageView backButton;
    private TextView titleName,emptyDesc;
    /**
     * Flag sent as queryflag, 1 by default; only onCheckedChanged changes it.
     */
    int queryFlag = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_seckill;
    }
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.common_title_bar_bg).statusBarDarkFont(true).init();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_back) {
            getActivity().finish();
        }
    }

    /**
     * Looks up the views and builds the list adapters. initView uses titleName and wrapperAdapter
     * assigned here, so it depends on this having run first.
     */
    @Override
    protected void initData() {
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        countDownView = getView().findViewById(R.id.tv_seckill_time);
        emptyView = getView().findViewById(R.id.rl_empty);
        emptyDesc = getView().findViewById(R.id.tv_empty_des);
        emptyDesc.setText("暂无数据");
        titleName = getView().findViewById(R.id.tv_title_name);
        backButton = getView().findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        tabLayout = getView().findViewById(R.id.tablayout_search_result);
        recyclerView = getView().findViewById(R.id.lRecyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        productAdapter = new ShoppingSeckillProductListAdapter(getActivity());
        wrapperAdapter = new LRecyclerViewAdapter(productAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setHasFixedSize(true);
        //设置头部加载样式
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        RadioGroup radioGroup =  getView().findViewById(R.id.rg_tab);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Sets the title and listeners only; no request is made here, because onResume loads page 1.
     */
    @Override
    protected void initView() {
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory","1006");
        titleName.setText("特价抢拍");
        setListeners();

    }
    private void setListeners() {
        wrapperAdapter.setOnItemClickListener( new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context,ShoppingProductDeatilActivity.class);
                intent.putExtra("id",products.get(position).getId());
                startActivity(intent);
            }
        });

        this.recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request is sent. A failed request steps it
                // back, and a reload from page 1 resets it.
                pageIndex++;
                loadProducts();
            }
        });

    }

    /**
     * Undoes a failed load-more's page advance only when that request is still the latest: page
     * above 1, same page and same flag. For example, a failed page-3 request with pageIndex still
     * 3 sets it to 2. If the user has switched flags in the meantime, pageIndex is already 1 for
     * the new query and stays untouched.
     */
    private void rollbackPage(int requestPage, int requestFlag) {
        if (requestPage > 1 && requestPage == pageIndex && requestFlag == queryFlag) {
            pageIndex--;
        }
    }

    /**
     * Snapshots the page and flag at send time; a reply that arrives after either has changed is
     * ignored, so an older query cannot overwrite the list.
     */
    private void loadProducts(){
        final int requestPage = pageIndex;
        final int requestFlag = queryFlag;
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("queryflag",queryFlag);
        requestMap.put("offset",pageIndex);
        requestMap.put("limit", PAGE_SIZE);
        RequestHelper.requestWithToken(context, ApiUrls.SECKILL_PRODUCT, requestMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject body) throws JSONException {
                if (requestPage != pageIndex || requestFlag != queryFlag) {
                    return;
                }
                int code = body.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE){
                    JSONObject dataObject = body.getJSONObject("page");
                    totalPages = dataObject.getInt("pages");
                    totalCount = dataObject.getInt("total");
                    String rowsString = dataObject.getString("rows");
                    List<ProductSeckillInfo> rows = GsonUtils.getObjectList(rowsString, ProductSeckillInfo.class);
                    // Page 1 replaces the list; later pages append to it.
                    boolean isRefresh = requestPage == 1;
                    updateProductList(isRefresh, rows);
                }else{
                    rollbackPage(requestPage, requestFlag);
                    String msg = body.getString("msg");
                    ToastUtils.showToast(ShoppingSpecialOfferFragment.this.context,msg);
                }
            }
            @Override
            public void getFailure(JSONObject body) throws JSONException {
                rollbackPage(requestPage, requestFlag);
                recyclerView.refreshComplete(PAGE_SIZE);
                String msg = body.getString("msg");
                ToastUtils.showToast(ShoppingSpecialOfferFragment.this.context,msg);
            }
            @Override
            public void getInternet(boolean isInternet) throws JSONException {
                rollbackPage(requestPage, requestFlag);
                recyclerView.refreshComplete(PAGE_SIZE);
            }
        });
    }


    /**
     * A refresh clears the list even when the reply has no rows, which shows the empty view; a
     * later page is appended only when it has rows.
     */
    private void updateProductList(boolean refresh, List<ProductSeckillInfo> rows) {
        recyclerView.refreshComplete(PAGE_SIZE);

        int size = rows == null ? 0 : rows.size();
        if (refresh) {
            products.clear();
            if (size > 0) {
                products.addAll(rows);
            }

            productAdapter.updateProducts(products, listOffset);
        } else if (size > 0){
            products.addAll(rows);
            productAdapter.updateProducts(products, listOffset);
        }

        // Load-more stays on until the list reaches the server total or the last page is loaded. For
        // example, 23 items at 10 per page ends after the third page.
        if (products.size() >= totalCount || pageIndex >= totalPages){
            recyclerView.setLoadMoreEnabled(false);
        } else{
            recyclerView.setLoadMoreEnabled(true);
        }
        if (products.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        };

    }

    /**
     * Every resume restarts from page 1 with the current flag, so coming back from a product
     * detail refetches the first page and drops any later pages loaded before.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        loadProducts();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Has no body, but the annotated method gives this class a subscriber method, which greenrobot
     * EventBus requires for the register call in initData to succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeckillMessageEventBean eventBean){
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores checked changes not caused by a press, such as ones set from code, so only user
        // taps trigger a reload.
        if (!group.findViewById(checkedId).isPressed()) {
            return;
        }
        // An id other than these three leaves queryFlag unchanged but still reloads page 1.
        switch (checkedId){
            case R.id.rb_synthesis:
                queryFlag = 1;
                break;
            case R.id.rb_sales:
                queryFlag = 2;
                break;
            case R.id.rb_praise:
                queryFlag = 4;
                break;
        }
        pageIndex = 1;
        loadProducts();
    }
}
