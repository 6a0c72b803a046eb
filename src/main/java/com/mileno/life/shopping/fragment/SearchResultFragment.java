/*
 * Shows search results as either a shop list or a product list in one RecyclerView, choosing the
 * list by the itemType argument and the request by the strFromPage argument. The lifecycle order
 * matters: onCreateView keeps the context and root view, then onViewCreated reads the arguments
 * and builds the adapter, and only after that does onActivityCreated send the first request. All
 * requests share pageNo, keyWords and needLoad. A response for page 1 replaces the list, later
 * pages are appended, and a short page ends paging. A new keyword that arrives over EventBus while
 * the fragment is started resets to page 1 and reloads.
 */
package com.mileno.life.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ShopBean;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.adapter.ProductListAdapter;
import com.mileno.life.shopping.adapter.ShoppingListAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its own copies of the loaded rows in shopList and promotionList, and both the click
 * handlers and the page arithmetic read these copies rather than the adapter.
 */
public class SearchResultFragment extends Fragment {

    /**
     * Number of rows asked for per request. A response with fewer rows than this counts as the
     * last page, and the next page number comes from dividing the loaded row count by it.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;

    private View rootView;

    private RecyclerView recyclerView;
    private ShoppingListAdapter shopAdapter;
    private ProductListAdapter productAdapter;

    /**
     * Mirror of the shop rows on screen. It is cleared on a page-1 response and extended on later
     * pages, so its size drives the next page number.
     */
    protected ArrayList<ShopBean> shopList = new ArrayList<>();
    protected ArrayList<TradeProductInfoBean.Data.Promotions> promotionList = new ArrayList<>();
    private boolean needLoad = true;//是否需要加载数据
    private String categoryId = "";//当前选中的主菜单ID
    /**
     * A value of 0 builds the shop list and uses the shop requests; any other value builds the
     * product list.
     */
    private int itemType = 0;//传过来的list类型
    /**
     * Only the value ShoppingDiscountsActivity switches loadData to the discount request.
     */
    private String fromPage = "";//表明Activity
    private String keyWords = "";//搜索关键字
    /**
     * Page number, starting at 1, sent to the server. A value of 1 means the response replaces the
     * list instead of being appended.
     */
    private int pageNo = 1;

    /**
     * Null arguments become an empty Bundle, so getArguments is non-null for instances made here
     * and every key falls back to its default.
     */
    public static SearchResultFragment newInstance(Bundle args) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle fragmentArgs = args == null ? new Bundle() : args;
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used later for the adapters, empty views, requests and toasts. It is set here so that
        // initRecyclerView, called from onViewCreated, can already use it.
        this.context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_common_search_result, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemType = bundle.getInt("itemType", 0);
            fromPage = bundle.getString("strFromPage", "");
            keyWords = bundle.getString("keyWords", "");
        }
        needLoad = true;//重新加载
        // The main-menu category is read from preferences each time the view is built, with 1006
        // as the fallback. It picks the product row layout and is sent as typeid or categoryid.
        categoryId = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        initRecyclerView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load for this view. It runs after onViewCreated has built the adapter that the
        // response handlers write into.
        loadData();
    }

    /**
     * Loads when the fragment becomes visible and its view exists, but only while no request has
     * returned code 1000 yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView() check stops a visibility change that comes before onCreateView from
        // sending a request into adapters that do not exist yet.
        if (needLoad && isVisibleToUser && getView() != null) {
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so keyword events sent while the fragment is stopped are
        // not delivered here. The isRegistered check stops repeated onStart calls from registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_common_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        if (itemType == 0) {//加载店铺
            shopAdapter = new ShoppingListAdapter(R.layout.shopping_shop_item, context, shopList);
            recyclerView.setAdapter(shopAdapter);
            showShopEmptyView();

            shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(context, ShoppingDetailActivity.class);
                    // Reads from shopList, which holds the same rows in the same order as the
                    // adapter because fillShops updates both together.
                    intent.putExtra("shopDetail", shopList.get(position));
                    startActivity(intent);
                }
            });
            shopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The next page is worked out from the rows already loaded, so a retry asks
                    // for the same page. The response is appended because pageNo is no longer 1.
                    pageNo = shopList.size() / PAGE_SIZE + 1;
                    // Goes through loadData, so on the discounts page the next page comes from the
                    // discount request rather than the shop search.
                    loadData();
                }
            });
        } else {//加载商品
            // 主菜单1006和1011使用另一种列表项布局
            if ("1006".equals(categoryId) || "1011".equals(categoryId)) {
                productAdapter = new ProductListAdapter(R.layout.shopping_product_item,
                        context, promotionList, false, categoryId);
            }
            else {
                productAdapter = new ProductListAdapter(R.layout.shopping_type_product_item,
                        context, promotionList, false, categoryId);
            }
            recyclerView.setAdapter(productAdapter);
            showProductEmptyView();

            productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(context, ShoppingProductDeatilActivity.class);
                    // Only the promotion id is passed to the product detail screen.
                    intent.putExtra("id", promotionList.get(position).getId());
                    startActivity(intent);
                }
            });
            productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Example: with 40 rows loaded, the next page is 40 / 20 + 1 = 3. This calls
                    // requestProducts directly, bypassing the discount branch in loadData.
                    pageNo = promotionList.size() / PAGE_SIZE + 1;
                    requestProducts();
                }
            });
        }
    }

    //加载完毕没有数据
    private void showProductEmptyView() {
        // The adapter shows this view while it has no rows. setHeaderAndEmpty(true) lets it appear
        // together with any header.
        View rootEmptyView = View.inflate(context, R.layout.layout_empty_view, null);
        ((TextView) rootEmptyView.findViewById(R.id.tv_empty_view)).setText("暂无结果");
        rootEmptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        productAdapter.setEmptyView(rootEmptyView);
        productAdapter.setHeaderAndEmpty(true);
    }

    //商家为空
    private void showShopEmptyView() {
        // Same empty view as the product list, attached to the shop adapter.
        View rootEmptyView = View.inflate(context, R.layout.layout_empty_view, null);
        ((TextView) rootEmptyView.findViewById(R.id.tv_empty_view)).setText("暂无结果");
        rootEmptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shopAdapter.setEmptyView(rootEmptyView);
        shopAdapter.setHeaderAndEmpty(true);
    }

    /****
     *
     * 来自哪里，请求不同的数据接口
     */
    private void loadData() {
        // The discount request takes precedence over itemType. On that page no keyword is sent and
        // the results always go into the shop list.
        if ("ShoppingDiscountsActivity".equals(fromPage)) {
            requestDiscounts();//商品优惠
        } else {//店铺和宝贝搜索
            if (itemType == 0) {
                requestShops();
            } else {
                requestProducts();
            }
        }
    }

    /***
     * 商圈有优惠
     */
    private void requestDiscounts() {
        Map<String, Object> params = new HashMap<>();
        // Coordinates come from preferences as strings, with fixed fallback coordinates when none
        // are stored. The shop search below falls back to empty strings instead.
        params.put("longitude", SharePreferenceUtil.getStringSP("longitude", "130.366036"));
        params.put("latitude", SharePreferenceUtil.getStringSP("latitude", "42.862821"));
        params.put("categoryid", categoryId);
        params.put("limit", PAGE_SIZE);
        // The offset key carries the page number, not a row offset, in all three requests.
        params.put("offset", pageNo);
        params.put("orderby", "");
        RequestHelper.request(context, ApiUrls.SHOP_DISCOUNTS, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // A success response stops further loads from visibility changes until
                    // onViewCreated or a keyword event sets needLoad again.
                    needLoad = false;
                    JSONObject page = jsonObject.getJSONObject("page");
                    String data = page.getString("rows");
                    List<ShopBean> shopBeans = GsonUtils.getObjectList(data, ShopBean.class);
                    // The page-1 check is made when the response arrives, so it reflects pageNo at
                    // that moment rather than when the request was sent.
                    boolean refresh = pageNo == 1;
                    fillShops(refresh, shopBeans);
                } else {
                    // The error and failure paths both mark the current load-more attempt as
                    // failed and show the server's msg text as a toast.
                    shopAdapter.loadMoreFail();
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                shopAdapter.loadMoreFail();
                String msg = jsonObject.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }


    /***
     * 商圈加载数据搜索
     */
    private void requestShops() {
        Map<String, Object> params = new HashMap<>();
        params.put("longitude", SharePreferenceUtil.getStringSP("longitude", ""));
        params.put("latitude", SharePreferenceUtil.getStringSP("latitude", ""));
        params.put("typeid", categoryId);
        params.put("keywords", keyWords);
        params.put("limit", PAGE_SIZE);
        params.put("offset", pageNo);
        params.put("orderby", "");
        // The keyword and the page-1 flag are captured when the request is sent, so the response
        // is judged against the search that produced it.
        final String requestKeyWords = keyWords;
        final boolean refresh = pageNo == 1;
        RequestHelper.request(context, ApiUrls.SHOP_SEARCH_TYPE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    needLoad = false;
                    JSONObject page = jsonObject.getJSONObject("page");
                    String data = page.getString("rows");
                    List<ShopBean> shopBeans = GsonUtils.getObjectList(data, ShopBean.class);
                    // The rows are dropped if another keyword arrived while this request was in
                    // flight, so an older search cannot overwrite newer results. needLoad has
                    // already been cleared at this point.
                    if (!TextUtils.equals(requestKeyWords, keyWords)) {
                        return;
                    }
                    fillShops(refresh, shopBeans);
                } else {
                    shopAdapter.loadMoreFail();
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                shopAdapter.loadMoreFail();
                String msg = jsonObject.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }

    /***
     * 商品加载数据搜索
     */
    private void requestProducts() {
        // No location is sent for product searches, unlike shop searches.
        Map<String, Object> params = new HashMap<>();
        params.put("typeid", categoryId);
        params.put("keywords", keyWords);
        params.put("limit", PAGE_SIZE);
        params.put("offset", pageNo);
        params.put("orderby", "");
        final String requestKeyWords = keyWords;
        final boolean refresh = pageNo == 1;
        RequestHelper.request(context, ApiUrls.PRODUCT_QUERY_BY_SHOP_TYPE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    needLoad = false;
                    JSONObject page = jsonObject.getJSONObject("page");
                    String data = page.getString("rows");
                    List<TradeProductInfoBean.Data.Promotions> productList = GsonUtils.getObjectList(
                            data, TradeProductInfoBean.Data.Promotions.class);
                    if (!TextUtils.equals(requestKeyWords, keyWords)) {
                        return;
                    }
                    fillProducts(refresh, productList);
                } else {
                    productAdapter.loadMoreFail();
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                productAdapter.loadMoreFail();
                String msg = jsonObject.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }

    /***
     * 添加店铺的显示
     */
    private void fillShops(boolean refresh, List<ShopBean> mDataList) {
        // A null list is treated as zero rows.
        int dataSize = mDataList == null ? 0 : mDataList.size();
        if (refresh) {
            // On page 1 the mirror list is rebuilt from the new rows and the adapter is handed the
            // same rows, keeping positions aligned for the click handler.
            shopList.clear();
            if (mDataList != null) {
                shopList.addAll(mDataList);
            }
            shopAdapter.setNewData(mDataList);
        } else if (dataSize > 0) {
            shopList.addAll(mDataList);
            shopAdapter.addData(mDataList);
        }
        // Example: 20 rows means there may be more, so load-more completes and can fire again. 7
        // rows, or none, ends paging.
        if (dataSize < PAGE_SIZE) {
            shopAdapter.loadMoreEnd(refresh);
        } else {
            shopAdapter.loadMoreComplete();
        }
    }


    /***
     * 添加商品的显示
     */
    private void fillProducts(boolean refresh, List<TradeProductInfoBean.Data.Promotions> mDataList) {
        // Applies the same replace-or-append and end-of-paging rules as fillShops, using the
        // product rows and the product adapter.
        int dataSize = mDataList == null ? 0 : mDataList.size();
        if (refresh) {
            promotionList.clear();
            if (mDataList != null) {
                promotionList.addAll(mDataList);
            }
            productAdapter.setNewData(mDataList);
        } else if (dataSize > 0) {
            promotionList.addAll(mDataList);
            productAdapter.addData(mDataList);
        }
        if (dataSize < PAGE_SIZE) {
            productAdapter.loadMoreEnd(refresh);
        } else {
            productAdapter.loadMoreComplete();
        }
    }

    /****
     * 收到新的搜索关键字后重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean event) {
        // Replacing the keyword before loading also makes any in-flight shop or product response
        // for the old keyword discard itself.
        keyWords = event.getMessage();
        // Resetting to page 1 makes the next response replace the current list instead of being
        // appended.
        pageNo = 1;
        needLoad = true;
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing runs from resume to pause, and also from show to hide when the
        // fragment is hidden rather than paused.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Mirrors onResume and onPause for analytics when visibility changes without a pause,
        // using getContext instead of getActivity.
        if (!hidden) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
