/*
 * Runs a search screen that works either with shops or with products, decided once from the
 * "strFromPage" extra. "TechnoMartFragment" selects products with ProductListAdapter and
 * Promotions, and any other value selects shops with ShoppingListAdapter and ShopBean. On start it
 * asks the server for the user's search history and for the first page of recommendations. Each
 * answer arrives asynchronously and adds its own header or rows to the same RecyclerView.
 * Scrolling to the end pages more recommendations through the shared pageIndex. A search from the
 * keyboard, the search icon or a history chip saves the keyword and passes it to
 * ShoppingSearchResultActivity.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.lib_util.view.FlowLayout;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.SearchHistoryBean;
import com.mileno.life.bean.ShopBean;
import com.mileno.life.bean.TradeProductInfoBean.Data.Promotions;
import com.mileno.life.shopping.adapter.ProductListAdapter;
import com.mileno.life.shopping.adapter.ShoppingListAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back and search icons itself, while list clicks, paging, history chips and the
 * history delete icon use their own anonymous listeners.
 */
public class ShoppingSearchActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private EditText searchEditText;
    private RecyclerView recyclerView;

    /**
     * Sent as accountId with every search-history request and read once from preferences in
     * onCreate.
     */
    private long userId = 0;

    private ShoppingListAdapter shopAdapter;
    private ProductListAdapter productAdapter;
    private View historyHeaderView;

    /**
     * Sent as kindType or categoryid in every request and also chooses the product row layout.
     * Falls back to "1006" when nothing is stored.
     */
    private String mainCategory = "";
    /**
     * Set from the edit text or a history chip just before startSearchResult, which refuses it
     * when empty.
     */
    private String keyword = "";
    /**
     * Serves both as the limit sent to the server and as the paging threshold: a page with fewer
     * than 20 rows ends load-more.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Mirrors the shop adapter's rows, kept in step by setShopData so the item click listener can
     * look up the tapped shop by position.
     */
    protected List<ShopBean> shopList = new ArrayList<>();
    protected List<Promotions> promotionList = new ArrayList<>();
    /**
     * Replaced as a whole by loadSearchHistory, not appended to.
     */
    protected List<SearchHistoryBean> searchHistoryList = new ArrayList<>();

    /**
     * Only "TechnoMartFragment" switches to product mode. Any other value, including "" when the
     * intent has no extras, gives shop mode.
     */
    private String fromPage = "";// 首页或科技超市
    /**
     * 1-based page number sent to the server as offset. A value of 1 means the list is being
     * filled fresh.
     */
    private int pageIndex = 1;
    /**
     * Not used for loading here. It is only forwarded to the result screen.
     */
    private int shopId = 0;

    /**
     * fromPage must be read before initViews, because the adapter is chosen from it. The views and
     * adapter must exist before the requests start, because the callbacks add headers and rows to
     * that adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);

        userId = SharePreferenceUtil.getLongSP("id");
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromPage = bundle.getString("strFromPage", "ShoppingHomeFragment");
            shopId = bundle.getInt("shopId", 0);
        }

        initViews();
        initListeners();

        // History and recommendations are requested at the same time, so their headers are added
        // in whichever order the answers arrive.
        loadSearchHistory();
        if ("TechnoMartFragment".equals(fromPage))
            loadProducts();
        else
            loadShops();
    }


    private void initViews() {
        searchEditText = findViewById(R.id.et_title_search);
        recyclerView = findViewById(R.id.rv_common_search_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if ("TechnoMartFragment".equals(fromPage))
            initProductAdapter();
        else
            initShopAdapter();
    }


    // 添加空布局
    private void addProductEmptyView() {
        View emptyView = View.inflate(context, R.layout.layout_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_view)).setText("暂无结果");
        // RecyclerView layout params make the empty view span the list's width while keeping its
        // own height.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        productAdapter.setEmptyView(emptyView);
        // Lets the empty view show together with the history and recommendation headers instead of
        // being hidden by them.
        productAdapter.setHeaderAndEmpty(true);
    }

    // 添加空布局
    private void addShopEmptyView() {
        View emptyView = View.inflate(context, R.layout.layout_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_view)).setText("暂无结果");
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shopAdapter.setEmptyView(emptyView);
        shopAdapter.setHeaderAndEmpty(true);
    }

    // 设置点击监听
    private void initListeners() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.iv_title_search).setOnClickListener(this);

        // 软键盘搜索
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed by returning true. Any other
                // action returns false and keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString().trim();
                    startSearchResult();
                    return true;
                }
                return false;
            }
        });
    }

    private void initShopAdapter() {
        shopAdapter = new ShoppingListAdapter(R.layout.shopping_shop_item, context, shopList);
        recyclerView.setAdapter(shopAdapter);
        addShopEmptyView();

        shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ShoppingDetailActivity.class);
                // The position indexes shopList, which setShopData keeps equal in content and
                // order to the rows given to the adapter.
                intent.putExtra("shopDetail", shopList.get(position));
                startActivity(intent);
            }
        });

        // 上滑加载
        shopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request. loadShops lowers it again on
                // failure, so the next scroll retries the same page.
                pageIndex++;
                loadShops();
            }
        });
    }

    private void initProductAdapter() {
        // These two category values use the shopping_product_item row and every other category
        // uses shopping_type_product_item. The category is also handed to the adapter.
        if ("1006".equals(mainCategory) || "1011".equals(mainCategory)) {
            productAdapter = new ProductListAdapter(R.layout.shopping_product_item, context, promotionList, false, mainCategory);
        } else {
            productAdapter = new ProductListAdapter(R.layout.shopping_type_product_item, context, promotionList, false, mainCategory);
        }
        recyclerView.setAdapter(productAdapter);
        addProductEmptyView();

        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ShoppingProductDeatilActivity.class);
                // Only the product id is passed on, whereas shop mode passes the whole ShopBean.
                intent.putExtra("id", promotionList.get(position).getId());
                startActivity(intent);
            }
        });

        // 上滑加载
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadProducts();
            }
        });
    }


    // 添加搜索历史头布局
    private void addHistoryHeader() {
        // Empty or missing history adds no header and leaves historyHeaderView null, so a later
        // clear has nothing to remove.
        if (searchHistoryList == null || searchHistoryList.size() <= 0) return;

        // 添加头布局
        historyHeaderView = getLayoutInflater().inflate(R.layout.view_search_history, (ViewGroup) recyclerView.getParent(), false);
        // The header is inflated against the list's parent only for layout parameters and is not
        // attached there. The adapter attaches it further down.
        FlowLayout flowLayout = historyHeaderView.findViewById(R.id.fl_common_search_history);
        ImageView historyDelImg = historyHeaderView.findViewById(R.id.iv_commonn_search_history_del);

        flowLayout.removeAllViews();

        // 设置布局参数
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0,  0, 15, 15);  // 左、上、右、下
        // Builds one chip per history entry in the order the server returned them. All chips share
        // the single textParams instance.
        for (int i = 0; i < searchHistoryList.size(); i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(textParams);
            textView.setBackgroundResource(R.drawable.bg_gray_corners_10);
            textView.setPadding(25, 5, 25, 5);   // 文字四周的填充距离
            textView.setText(searchHistoryList.get(i).getContent());
            // The tag carries the bean, so the click handler can tell which entry was tapped
            // without using the loop index.
            textView.setTag(searchHistoryList.get(i));
            // 搜索历史点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchHistoryBean bean = (SearchHistoryBean) view.getTag();
                    keyword = bean.getContent();
                    searchEditText.setText(keyword);
                    // Moves the cursor after the restored text, then leaves for the result screen
                    // exactly as a typed search would.
                    searchEditText.setSelection(keyword.length());
                    startSearchResult();
                }
            });
            flowLayout.addView(textView);
        }

        // The delete icon exists only inside this header, so clearing history is possible only
        // when history was shown.
        historyDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearchHistory();
            }
        });

        // Passes index 0 so history goes above the recommendation header, which addRecommendHeader
        // places at index 1.
        if ("TechnoMartFragment".equals(fromPage))
            productAdapter.addHeaderView(historyHeaderView, 0);
        else shopAdapter.addHeaderView(historyHeaderView, 0);
    }


    // 添加搜索推荐头布局
    private void addRecommendHeader() {
        // 添加头布局
        View headerView = getLayoutInflater().inflate(R.layout.view_search_recommend, (ViewGroup) recyclerView.getParent(), false);
        TextView recommendTv = headerView.findViewById(R.id.tv_common_search_recommend);

        // Shows the product-recommendation or shop-recommendation label to match the mode chosen
        // from fromPage.
        if ("TechnoMartFragment".equals(fromPage))
            recommendTv.setText("商品推荐");
        else recommendTv.setText("店铺推荐");

        // Runs from setShopData or setProductData on each successful page-1 result, so each such
        // load adds one recommendation header.
        if ("TechnoMartFragment".equals(fromPage))
            productAdapter.addHeaderView(headerView, 1);
        else shopAdapter.addHeaderView(headerView, 1);
    }

    @Override
    public void onClick(View view) {
        // Closes the keyboard for both icons before leaving or searching.
        KeyboardUtil.closeKeybord(searchEditText, context);
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_search:
                keyword = searchEditText.getText().toString().trim();
                startSearchResult();
                break;
        }
    }

    // 显示查询结果
    private void startSearchResult() {
        // Input that is blank after trimming shows a prompt toast and opens nothing.
        if (!"".equals(keyword)) {
            // Sends the save request without waiting for its answer, so the result screen opens
            // even if saving fails.
            saveSearchHistory();
            Intent intent = new Intent(ShoppingSearchActivity.this, ShoppingSearchResultActivity.class);
            intent.putExtra("keyWords", keyword);
            intent.putExtra("strFromPage", fromPage);
            // Forwards the same mode string and shop id this screen received.
            intent.putExtra("shopId", shopId);
            startActivity(intent);
        } else {
            Toast.makeText(context, "请输入查询内容", Toast.LENGTH_SHORT).show();
        }
    }

    // 保存搜索历史
    private void saveSearchHistory() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("kindType", mainCategory);
        params.put("content", keyword);

        RequestHelper.requestWithToken(ShoppingSearchActivity.this, ApiUrls.SEARCH_HISTORY_INSERT, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject object) throws JSONException {
                int code = object.getInt("code");
                String msg = object.getString("msg");
                // A successful save stays silent, and only a non-success code shows the server's
                // message.
                if (code != ApiConstants.SUCCESS_CODE) {
                    ToastUtils.showLongToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {
                String msg = object.getString("msg");
                ToastUtils.showLongToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }

    // 加载搜索历史
    private void loadSearchHistory() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("kindType", mainCategory);

        RequestHelper.requestWithToken(ShoppingSearchActivity.this, ApiUrls.SEARCH_HISTORY_SEARCH, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject object) throws JSONException {
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String dataStr = object.getString("data");
                    // Parses the data field into beans and replaces the whole list before the
                    // header is built from it.
                    searchHistoryList = GsonUtils.getObjectList(dataStr, SearchHistoryBean.class);
                    addHistoryHeader();
                } else {
                    ToastUtils.showLongToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {
                String msg = object.getString("msg");
                ToastUtils.showLongToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }

    // 清空搜索历史
    private void clearSearchHistory() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("kindType", mainCategory);

        RequestHelper.requestWithToken(ShoppingSearchActivity.this, ApiUrls.SEARCH_HISTORY_DELETE_ALL, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject object) throws JSONException {
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // Removes the header only after the server confirms the deletion.
                    // searchHistoryList is left as it was.
                    if (historyHeaderView != null) {
                        if ("TechnoMartFragment".equals(fromPage))
                            productAdapter.removeHeaderView(historyHeaderView);
                        else shopAdapter.removeHeaderView(historyHeaderView);
                    }
                } else {
                    ToastUtils.showLongToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {
                String msg = object.getString("msg");
                ToastUtils.showLongToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }


    // 加载店铺数据
    private void loadShops() {
        Map<String, Object> params = new HashMap<>();
        // Coordinates are read as strings, with fixed fallback values when none are stored.
        params.put("longitude", SharePreferenceUtil.getStringSP("longitude", "130.366036"));
        params.put("latitude", SharePreferenceUtil.getStringSP("latitude", "42.862821"));
        params.put("categoryid", mainCategory);
        params.put("limit", PAGE_SIZE);
        // Sends the page number as offset, not a row count: the third page sends offset 3 with
        // limit 20.
        params.put("offset", pageIndex);
        params.put("orderby", "");

        RequestHelper.requestWithToken(ShoppingSearchActivity.this, ApiUrls.SHOP_RECOMMEND, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject object) throws JSONException {
                int code = object.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String rows = object.getJSONObject("page").getString("rows");
                    List<ShopBean> beans = GsonUtils.getObjectList(rows, ShopBean.class);
                    // Treats only page 1 as a refresh. With pageIndex 1 the list is replaced, and
                    // with pageIndex 3 the rows are appended.
                    boolean isRefresh = pageIndex == 1;
                    setShopData(isRefresh, beans);
                } else {
                    // Undoes the increment made by the load-more listener. For example, a failed
                    // page 2 sets pageIndex back to 1, and the next scroll asks for page 2 again.
                    // A failed first page stays at 1.
                    if (pageIndex > 1) pageIndex--;
                    // Also called when the first page fails, leaving the adapter in its failed
                    // load-more state.
                    shopAdapter.loadMoreFail();
                    String msg = object.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {
                if (pageIndex > 1) pageIndex--;
                shopAdapter.loadMoreFail();
                String msg = object.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }

    // 加载商品数据
    private void loadProducts() {
        // Unlike loadShops, sends no location, only the category and paging values.
        Map<String, Object> params = new HashMap<>();
        params.put("categoryid", mainCategory);
        params.put("limit", PAGE_SIZE);
        params.put("offset", pageIndex);
        params.put("orderby", "");

        RequestHelper.requestWithToken(ShoppingSearchActivity.this, ApiUrls.PRODUCT_RECOMMEND, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject object) throws JSONException {
                int code = object.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String rows = object.getJSONObject("page").getString("rows");
                    // Rows are parsed as Promotions, the same type the product adapter and its
                    // click listener use.
                    List<Promotions> beans = GsonUtils.getObjectList(rows, Promotions.class);
                    boolean isRefresh = pageIndex == 1;
                    setProductData(isRefresh, beans);
                } else {
                    if (pageIndex > 1) pageIndex--;
                    productAdapter.loadMoreFail();
                    String msg = object.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {
                if (pageIndex > 1) pageIndex--;
                productAdapter.loadMoreFail();
                String msg = object.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }

    // 设置店铺数据
    private void setShopData(boolean autoMove, List<ShopBean> list) {
        // A null list counts as zero rows, so it appends nothing and ends paging.
        int size = list == null ? 0 : list.size();
        // autoMove is true only for page 1, as computed in the load callbacks.
        if (autoMove) {
            addRecommendHeader();   // 设置头布局
            shopList.clear();
            if (list != null) shopList.addAll(list);
            // The adapter receives the server list itself, while shopList receives the same
            // elements, so positions in both stay aligned.
            shopAdapter.setNewData(list);
        } else {
            if (size > 0) {
                shopList.addAll(list);
                shopAdapter.addData(list);
            }
        }

        // A full page of 20 calls loadMoreComplete so scrolling can request more. A page of 7
        // rows, or a null list, calls loadMoreEnd, passing autoMove through so first and later
        // pages end differently.
        if (size < PAGE_SIZE) {
            shopAdapter.loadMoreEnd(autoMove);
        } else {
            shopAdapter.loadMoreComplete();
        }
    }

    // 设置商品数据
    private void setProductData(boolean autoMove, List<Promotions> list) {
        // Follows the same steps as setShopData, applied to promotionList and productAdapter.
        int size = list == null ? 0 : list.size();
        if (autoMove) {
            addRecommendHeader();   // 设置头布局
            promotionList.clear();
            if (list != null) promotionList.addAll(list);
            productAdapter.setNewData(list);
        } else {
            if (size > 0) {
                promotionList.addAll(list);
                productAdapter.addData(list);
            }
        }

        if (size < PAGE_SIZE) {
            // Ends paging once a product page comes back with fewer than PAGE_SIZE rows, the same
            // rule the shop list uses.
            productAdapter.loadMoreEnd(autoMove);
        } else {
            productAdapter.loadMoreComplete();
        }
    }
}
