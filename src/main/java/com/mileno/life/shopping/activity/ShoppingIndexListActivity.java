/*
 * Shows a shop list for one main category, split into category tabs with paged loading. onCreate
 * reads the main category from shared preferences and an optional starting category from the
 * intent, then sets up the list and requests the categories. That reply builds the tabs and asks
 * for the first page. Tab changes and load-more both go through loadShops, which shares page and
 * categoryId with its callbacks and drops replies for a category no longer shown. showShops merges
 * each page into the shops list and the adapter and decides whether more pages may be requested.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.lib_util.view.TabLayoutUtils;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CategoryBean;
import com.mileno.life.bean.ShopBean;
import com.mileno.life.shopping.adapter.ShoppingListIndexAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城首页列表
 */
public class ShoppingIndexListActivity extends BaseStatusBarActivity {
    public static final String SHOPPING_HOME_FRAGMENT = "ShoppingHomeFragment";
    /**
     * Rows asked for per request, sent as the limit field.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.et_title_search)
    EditText etTitleSearch;
    @BindView(R.id.rv_shop_list)
    RecyclerView rvShopList;
    @BindView(R.id.tablayout_shop_tab)
    TabLayout tablayoutShopTab;

    /**
     * 1-based page index: reset to 1 on a new category, raised by load-more and lowered again when
     * a later page fails.
     */
    private int page = 1;
    /**
     * Category whose shops are shown; 0 until it is set from the intent or from the first category
     * returned.
     */
    private int categoryId = 0;
    private String mainCategory= "";

    private ShoppingListIndexAdapter adapter;
    private List<ShopBean> shops = new ArrayList<>();
    private List<CategoryBean> categories = new ArrayList<>();
    private int total;
    /**
     * Index of the tab to select once the tabs are built; stays 0 when categoryId matches no
     * category.
     */
    int selectedTabIndex = 0;

    private TabLayout.OnTabSelectedListener tabSelectedListener = null;
    /**
     * A first page with fewer rows than this is treated as the last page.
     */
    private int loadMoreThreshold = 4;
    private int shopId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_index_list);
        ButterKnife.bind(this);
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        // 0 means no preselected category, and loadCategories then picks the first one.
        categoryId = getIntent().getIntExtra("curCategoryId", 0);
        try{
            requestCallPermission();
            // Created before initData so the listener is ready when the category reply calls
            // setupTabs.
            initTabListener();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTabListener() {
        tabSelectedListener   = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags hold the category id set in setupTabs, so the cast unboxes an Integer.
                categoryId = (int) tab.getTag();
                tab.getText().toString();
                // A new category starts over: page 1, with the old rows dropped before the request
                // goes out.
                page = 1;
                shops.clear();
                loadShops();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    private void initData() {
        initRecyclerView();
        loadCategories();
        // Runs alongside the category request; its reply only sets shopId.
        if ("1011".equals(mainCategory)) {
            // 加载店铺id
            loadShopId();
        }
    }

    /**
     * Requests the sub-categories of mainCategory. An empty or missing list leaves tabs and shops
     * untouched, and a non-success code only shows the server message.
     */
    private void loadCategories() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("type", mainCategory);
        RequestHelper.requestWithToken(ShoppingIndexListActivity.this, ApiUrls.SHOP_TYPE_TABLE, bodyMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    List<CategoryBean> parentCategories = GsonUtils.getObjectList(response.getString("data"), CategoryBean.class);
                    if (parentCategories != null && parentCategories.size() > 0) {
                        categories.clear();
                        categories.addAll(parentCategories);
                        tablayoutShopTab.removeAllTabs();
                        // Keeps the category passed in the intent, or else defaults to the first
                        // one: ids [12, 15] with categoryId 0 give 12.
                        if (categoryId == 0) {
                            categoryId = categories.get(0).getId();
                        }
                        page = 1;
                        // The first page is requested before the tabs exist. setupTabs adds its
                        // listener only after adding the tabs, so the automatic selection of the
                        // first added tab does not start a second load.
                        loadShops();
                        setupTabs();
                    }
                } else {
                    String msg = response.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String msg = response.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }

    /**
     * Adds one tab per category, tagged with its id, and records which tab matches categoryId.
     */
    private void setupTabs() {
        TabLayout.Tab tab;
        selectedTabIndex = 0;
        for (int index = 0; index < categories.size(); index++) {
            tab = tablayoutShopTab.newTab();
            tab.setTag(categories.get(index).getId());
            tab.setText(categories.get(index).getCategoryname());
            tablayoutShopTab.addTab(tab);
            if (categoryId == categories.get(index).getId()) {
                selectedTabIndex = index;
            }
        }
        // Selection waits 100 ms, until the tabs are laid out. For index 0 that tab is already
        // selected, so only onTabReselected fires. For any other index onTabSelected fires and
        // reloads page 1 of the same category.
        tablayoutShopTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setIndicator(tablayoutShopTab, 0, 0);
                tablayoutShopTab.getTabAt(selectedTabIndex).select();
            }

        }, 100);
        tablayoutShopTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.btn_red_normal));
        // Registered last so that adding the tabs above does not call it.
        tablayoutShopTab.addOnTabSelectedListener(tabSelectedListener);
    }

    private void initRecyclerView() {
        rvShopList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given the shops list; showShops keeps both in step.
        adapter = new ShoppingListIndexAdapter(context, shops, false);
        rvShopList.setAdapter(adapter);
        setEmptyView();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against an empty list; position indexes shops directly.
                if (shops != null && shops.size() > 0) {
                    Intent intent = new Intent(context, ShoppingDetailActivity.class);
                    intent.putExtra("shopId", shops.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request because loadShops reads page for the offset; a
                // failed reply steps it back.
                page++;
                loadShops();
            }
        });
    }

    private void loadShops() {
        // Snapshots the request's page and category, because the callbacks run later, after a tab
        // switch or another load-more may have changed both fields.
        final int requestPage = page;
        final int requestCategoryId = categoryId;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("longitude", SharePreferenceUtil.getStringSP("longitude", ""));
        bodyMap.put("latitude", SharePreferenceUtil.getStringSP("latitude", ""));
        bodyMap.put("categoryid", categoryId);
        bodyMap.put("limit", PAGE_SIZE);
        // offset carries the page number, not a row count: page 3 sends offset 3 with limit 20.
        bodyMap.put("offset", page);
        bodyMap.put("orderby", "");
        RequestHelper.requestWithToken(ShoppingIndexListActivity.this, ApiUrls.SHOP_CATEGORY_ONLY, bodyMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // A reply for a category the user has since left is ignored, so its rows never mix
                // into the new list.
                if (requestCategoryId != categoryId) {
                    return;
                }
                if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    JSONObject pageObj = response.getJSONObject("page");
                    String rows = pageObj.getString("rows");
                    total = pageObj.getInt("total");
                    List<ShopBean> shopInfos = GsonUtils.getObjectList(rows, ShopBean.class);
                    // Only page 1 replaces the list; later pages append.
                    boolean isRefresh = (requestPage == 1);
                    showShops(isRefresh, shopInfos);
                } else {
                    // Undoes the load-more increment so the next attempt asks for the same page;
                    // page 1 is never lowered.
                    if (requestPage > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    String msg = response.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                // Page is restored only when the failed request still belongs to the current
                // category, since a tab switch has already reset it to 1.
                if (requestPage > 1 && requestCategoryId == categoryId) {
                    page--;
                }
                adapter.loadMoreFail();
                String msg = response.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }

    /**
     * Shown by the adapter whenever it has no rows.
     */
    private void setEmptyView() {
        View emptyView = View.inflate(context, R.layout.layout_empty_view, null);
        TextView tvEmptyView = (TextView) emptyView.findViewById(R.id.tv_empty_view);
        tvEmptyView.setText("暂无结果");
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setEmptyView(emptyView);
    }

    /**
     * Merges one page into shops and the adapter, then sets the load-more state from that page's
     * row count.
     */
    private void showShops(boolean isRefresh, List<ShopBean> shopInfos) {
        int currentSize = 0;
        // A null page counts as zero rows.
        currentSize = shopInfos==null?0 : shopInfos.size();
        if (isRefresh) {
            shops.clear();
            if (shopInfos != null) {
                shops.addAll(shopInfos);
            }
            adapter.setNewData(shopInfos);
        } else {
            // An empty later page adds nothing.
            if (currentSize > 0) {
                shops.addAll(shopInfos);
                adapter.addData(shopInfos);
            }
        }
        if (isRefresh) {
            // On the first page, 3 rows is under the threshold of 4, so loading ends; 20 rows
            // completes and lets load-more ask for page 2.
            if (currentSize < loadMoreThreshold) {
                adapter.loadMoreEnd(isRefresh);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            // Later pages end only when a page comes back empty, so a short page such as 5 rows
            // still allows one more request.
            if (currentSize == 0) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * Back closes the screen. A tap on the search field opens the search screen instead of editing
     * here, passing SHOPPING_HOME_FRAGMENT as strFromPage.
     */
    @OnClick({R.id.iv_title_back, R.id.et_title_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.et_title_search:
                Intent intent = new Intent(ShoppingIndexListActivity.this, ShoppingSearchActivity.class);
                intent.putExtra("strFromPage", SHOPPING_HOME_FRAGMENT);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the shop id with an empty body; success stores shopid, and any other code shows the
     * message in a long toast.
     */
    private void loadShopId() {
        HashMap<String, Object> bodyMap = new HashMap<>();
        RequestHelper.requestWithToken(ShoppingIndexListActivity.this, ApiUrls.SHOP_BY_ID, bodyMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    shopId = response.getInt("shopid");
                } else {
                    String msg = response.getString("msg");
                    ToastUtils.showLongToast(ShoppingIndexListActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String msg = response.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }
    
    private void requestCallPermission() {
    }

}
