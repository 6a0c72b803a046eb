/*
 * Shows search results for the keyword passed in the launching intent, in one of two layouts
 * chosen by the "strFromPage" extra. When extras exist and that extra is absent or equals
 * "ShoppingHomeFragment", the results appear as two tabbed SearchResultFragment pages, for shops
 * and products; otherwise they appear as a paged product list inside this activity. A search from
 * the title bar records the keyword through a history request, reloads the inline list from page 1
 * when that list exists, and posts the keyword on EventBus. loadProducts fetches one page at a
 * time, and refreshProductList either replaces or appends the rows and tells the adapter whether
 * more pages remain.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.lib_util.view.TabIndicatorHelper;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.shopping.adapter.FmPagerAdapter;
import com.mileno.life.shopping.adapter.ProductListAdapter;
import com.mileno.life.shopping.fragment.SearchResultFragment;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:商城搜索结果activity
 */
public class ShoppingSearchResultActivity extends BaseStatusBarActivity implements View.OnClickListener {
    /**
     * Passed to each fragment under "itemType"; the shop fragment is added first, so these values
     * match the tab positions and the order of tabTitles.
     */
    public static final int ITEM_TYPE_SHOP = 0;
    public static final int ITEM_TYPE_PRODUCT = 1;
    private EditText searchEditText;
    private LinearLayout resultLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled only in tab mode, in the same order as tabTitles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FmPagerAdapter pagerAdapter;

    private RecyclerView recyclerView;
    private ProductListAdapter productAdapter;

    /**
     * Applied to the tabs by index, so it must keep the same order as fragments.
     */
    private String[] tabTitles = {"店铺", "商品"};

    /**
     * Trimmed text from the search box; it is replaced on every search action and sent as
     * "keywords" in product queries.
     */
    private String keyWords = "";
    private long accountId = 0;
    private String mainCategory = "";
    private String fromPage = "";
    private static final int PAGE_SIZE = 20;// 每页20条数据
    /**
     * Stays 0 when the intent carries no shop id and is sent as "shopid".
     */
    private int shopId = 0;

    /**
     * The 1-based page of the inline list. It is raised before a load-more request, lowered again
     * when that request fails so a retry asks for the same page, and reset to 1 by a new search.
     */
    private int pageIndex = 1;// 页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search_result);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keyWords = bundle.getString("keyWords", "");
            // If extras exist without this key, the default selects tab mode. With no extras at
            // all, fromPage stays "" and the inline list is used.
            fromPage = bundle.getString("strFromPage", "ShoppingHomeFragment");
            shopId = bundle.getInt("shopId", 0);
        }
        accountId = SharePreferenceUtil.getLongSP("id");
        // Read once and used for the item layout and the history "kindType"; falls back to "1006".
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        // bindViews must run first because bindListeners uses searchEditText.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        searchEditText = (EditText) findViewById(R.id.et_title_search);
        searchEditText.setText(keyWords);
        // Puts the cursor after the prefilled keyword.
        searchEditText.setSelection(keyWords.length());

        resultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_search_result);
        viewPager = (ViewPager) findViewById(R.id.vp_search_result);
        recyclerView = (RecyclerView) findViewById(R.id.rv_search_result);
        if ("ShoppingHomeFragment".equals(fromPage)) {
            setupTabs();
        } else {
            setupProductList();
            // pageIndex is still 1 here, so refreshProductList treats this response as a refresh.
            loadProducts();
        }
    }

    private void setupTabs() {
        resultLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        //fragment添加
        Bundle shopListBundle = new Bundle();
        shopListBundle.putInt("itemType", ITEM_TYPE_SHOP);
        shopListBundle.putString("keyWords", keyWords);
        SearchResultFragment shopListFragment = SearchResultFragment.newInstance(shopListBundle);
        fragments.add(shopListFragment);
        // 添加tab
        tabLayout.addTab(tabLayout.newTab());

        Bundle productListBundle = new Bundle();
        productListBundle.putInt("itemType", ITEM_TYPE_PRODUCT);
        productListBundle.putString("keyWords", keyWords);
        SearchResultFragment productListFragment = SearchResultFragment.newInstance(productListBundle);
        fragments.add(productListFragment);
        tabLayout.addTab(tabLayout.newTab());

        //viewpager 与 tabLayout 绑定
        tabLayout.setupWithViewPager(viewPager, false);// 给TabLayout添加ViewPager

        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // getTabAt(i) must return a tab for every title, or the call on it fails.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }

        //设置TabLayout 底部指示器颜色
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.btn_red_normal));
        //设置TabLayout 底部指示器宽度
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabIndicatorHelper.setIndicatorWidth(tabLayout, 50, 50);
            }
        });
    }

    /**
     * productAdapter must already exist. The inflated view is shown in place of rows when the list
     * is empty, and setHeaderAndEmpty(true) lets it appear together with any header.
     */
    private void setEmptyView() {
        View view = View.inflate(context, R.layout.layout_empty_view, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_empty_view);
        textView.setText("暂无结果");
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        productAdapter.setEmptyView(view);
        productAdapter.setHeaderAndEmpty(true);
    }

    private void setupProductList() {
        resultLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Any category other than "1006" or "1011" uses the type item layout; for example "1012"
        // gets shopping_type_product_item, while "1006" gets shopping_product_item.
        if (!"1006".equals(mainCategory) && !"1011".equals(mainCategory)) {
            productAdapter = new ProductListAdapter(R.layout.shopping_type_product_item, context, products,
                    false, mainCategory);
        } else {
            productAdapter = new ProductListAdapter(R.layout.shopping_product_item, context, products,
                    false, mainCategory);
        }
        recyclerView.setAdapter(productAdapter);

        setEmptyView();
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ShoppingProductDeatilActivity.class);
                // position indexes products, which refreshProductList keeps in step with the
                // adapter's data.
                intent.putExtra("id", products.get(position).getId());
                startActivity(intent);
            }
        });
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page; loadProducts lowers pageIndex again if the request
                // fails.
                pageIndex++;
                loadProducts();
            }
        });
    }

    private void bindListeners() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.iv_title_search).setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Other actions return false so the editor
                // keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.closeKeybord(searchEditText, context);
                    keyWords = searchEditText.getText().toString().trim();
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // An empty trimmed keyword only shows a prompt and sends no request.
        if (!"".equals(keyWords)) {
            saveSearchKeyword();
            // A new keyword restarts at page 1 so its results replace the old list.
            // In tab mode the fragments load their own results from the posted event.
            if (productAdapter != null) {
                pageIndex = 1;
                loadProducts();
            }
            // Posted in both modes, including list mode where no result fragments exist.
            EventBus.getDefault().post(new MessageEventBean(keyWords));
        } else {
            Toast.makeText(context, "请输入查询内容", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is closed for every click, including back.
        KeyboardUtil.closeKeybord(searchEditText, context);
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_search:
                keyWords = searchEditText.getText().toString().trim();
                search();
                break;
            default:
                break;
        }
    }

    // 保存搜索历史
    private void saveSearchKeyword() {
        // Records the keyword with the account and category. A success code is silent; an error
        // code or failure shows the server's "msg" as a long toast.
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("kindType", mainCategory);
        params.put("content", keyWords);
        RequestHelper.requestWithToken(this, ApiUrls.SEARCH_HISTORY_INSERT, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int statusCode = response.getInt("code");
                String msg = response.getString("msg");
                if (statusCode != ApiConstants.SUCCESS_CODE) {
                    ToastUtils.showLongToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                String msg = response.getString("msg");
                ToastUtils.showLongToast(context, msg);
            }

            @Override
            public void getInternet(boolean falg) throws JSONException {
            }
        });
    }

    private void loadProducts() {
        Map<String, Object> params = new HashMap<>();
        // Re-read from preferences on each call, not taken from the mainCategory field.
        params.put("typeid", SharePreferenceUtil.getStringSP("curMainCategory", "1006"));
        params.put("shopid", shopId);
        params.put("keywords", keyWords);
        params.put("limit", PAGE_SIZE);
        // The page number itself (1, 2, …) is sent as "offset"; PAGE_SIZE goes as "limit".
        params.put("offset", pageIndex);
        params.put("orderby", "");
        RequestHelper.requestWithToken(context, ApiUrls.PRODUCT_QUERY_BY_SHOP_TYPE, params, false,
                new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject response) throws JSONException {
                        int code = response.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            List<TradeProductInfoBean.Data.Promotions> products = GsonUtils.getObjectList(response.
                                            getJSONObject("page").
                                            getString("rows"),
                                    TradeProductInfoBean.Data.Promotions.class);
                            boolean isFresh = false;
                            // Only the first page replaces the list; later pages append to it.
                            if (pageIndex == 1) {
                                isFresh = true;
                            }
                            refreshProductList(isFresh, products);
                        } else {
                            // Steps back after a failed load-more so the next attempt asks for the
                            // same page; page 1 is never lowered.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            // Marks the load-more footer as failed so the user can retry.
                            productAdapter.loadMoreFail();
                            String msg = response.getString("msg");
                            ToastUtils.showToast(context, msg);
                        }
                    }

                    @Override
                    public void getFailure(JSONObject response) throws JSONException {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        productAdapter.loadMoreFail();
                        String msg = response.getString("msg");
                        ToastUtils.showToast(context, msg);
                    }

                    @Override
                    public void getInternet(boolean falg) throws JSONException {

                    }
                });
    }

    /**
     * Mirrors the adapter's rows so click positions map to product ids; it is handed to the
     * adapter at construction.
     */
    protected ArrayList<com.mileno.life.bean.TradeProductInfoBean.Data.Promotions> products = new ArrayList<com.mileno.life.bean.TradeProductInfoBean.Data.Promotions>();

    /**
     * @param isRefreshSuccess 是否刷新页面数据
     * @param promotions2Add   加载的数据
     */
    private void refreshProductList(boolean isRefreshSuccess,
                                    List<TradeProductInfoBean.Data.Promotions> promotions2Add) {
        // A null page counts as zero rows.
        int pageCount = promotions2Add == null ? 0 : promotions2Add.size();
        // 刷新显示页面数据
        if (isRefreshSuccess) {
            // On refresh both products and the adapter data are swapped for the new page, so
            // results from an older keyword do not remain.
            products.clear();
            products.addAll(promotions2Add);
            productAdapter.setNewData(promotions2Add);
        } else {
            if (pageCount > 0) {
                products.addAll(promotions2Add);
                productAdapter.addData(promotions2Add);
            }
        }
        // With PAGE_SIZE 20, a page of 20 rows calls loadMoreComplete and allows another load,
        // while a page of 7 calls loadMoreEnd and stops paging. Passing isRefreshSuccess hides the
        // end footer when even the first page was short.
        if (pageCount < PAGE_SIZE) {
            productAdapter.loadMoreEnd(isRefreshSuccess);
        }else {
            productAdapter.loadMoreComplete();
        }
    }
}
