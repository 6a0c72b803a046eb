/*
 * Builds a shopping-area screen: a header holding a banner carousel, three activity cards, a
 * welfare image, a category grid and a tab group, above a paged list that shows products, stores
 * or mall shops depending on the selected tab. onCreateView inflates the layout once and starts
 * three independent requests, whose callbacks fill the header views and the list data. The paging
 * fields pageIndex, lastId and totalCount, together with tabType, are shared by loadList,
 * handleListResult, the load-more listener and onTabChecked, and switching tabs resets paging
 * before reloading. A second tab group pinned under the title bar appears once the header's tab
 * group scrolls up to it, and both groups are kept checked in step.
 */
package com.mileno.life.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.adapter.CommonTopGrideAdapter;
import com.mileno.life.adapter.TradeAreaProductAdapter;
import com.mileno.life.bean.TradeProductListBean;
import com.mileno.life.bean.TradeShopListBean;
import com.mileno.life.bean.TradeStoreListBean;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ScreenUtils;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商圈主页面
 */
public class TradeMainFragment extends Fragment implements OnClickListener {
    /**
     * mainView is cached, so a recreated view reuses the same tree and loaded data; headerView is
     * added to the list as a header, so it scrolls with the rows.
     */
    View mainView,headerView;
    private RecyclerView gridView;
    private EditText searchEdit;
    private MyGallery bannerGallery;
    private LinearLayout pointsLayout;

    private TextView tvActivityTitle1;
    private TextView tvActivityTitle2;
    private TextView tvActivityTitle3;
    private TextView tvActivityDes1;
    private TextView tvActivityDes2;
    private TextView tvActivityDes3;
    private ImageView ivActivityPic1;
    private ImageView ivActivityPic2;
    private ImageView ivActivityPic3;
    private ImageView ivWelfare;

    /**
     * Kept after the banner response so a gallery click can look up the entry at the clicked
     * position.
     */
    private JSONArray bannerArray;
    private JSONArray excitingArray;
    private JSONArray bigArray;

    private String excitingFkval1;//活动1业务ID
    private String excitingFkval2;//活动2业务ID
    private String excitingFkval3;//活动3业务ID

    private LRecyclerView listView;
    private TradeAreaProductAdapter productAdapter;
    private LRecyclerViewAdapter wrapperAdapter;

    private RelativeLayout titleBar;
    private RadioGroup tabGroup, headerTabGroup;
    RadioButton headerTab1, headerTab2, headerTab3;
    RadioButton tab1, tab2, tab3;
    /**
     * Read once in initViews and compared, on every scroll, with the header tab group's adjusted
     * Y.
     */
    private int tabGroupScreenY;//tab组在屏幕中的Y坐标

    private int[] gridIconIds = {};
    private String[] categoryNames = {"时尚女装", "精品男装","早教母婴", "品质鞋靴", "箱包皮具","手机数码", "美食生鲜","护肤彩妆", "家用电器","其他分类"};
    private String[] numberLabels = {"1", "2", "3", "4", "5","6","7","8","9","10"};

    /**
     * Each list accumulates the pages loaded for one tab; handleListResult only appends to the
     * list matching tabType, while resetPaging clears all three.
     */
    private List<TradeProductListBean.Page.Rows> products = new ArrayList<TradeProductListBean.Page.Rows>();
    private List<TradeStoreListBean.Page.Rows> stores = new ArrayList<TradeStoreListBean.Page.Rows>();//店铺集合
    private List<TradeShopListBean.Page.Rows> shops = new ArrayList<TradeShopListBean.Page.Rows>();//商城店铺集合

    /**
     * Selects the request URL in loadList, the bean type and target list in handleListResult, and
     * the adapter setter in refreshAdapter.
     */
    int tabType = 1;//tab分类ID 1 商品;2 店铺;3 商城店铺
    private int statusBarHeight = 0;

    /**
     * Sent as "offset"; incremented once per load-more and reset to 1 by resetPaging.
     */
    private int pageIndex = 1;//分页查询(默认为1)
    /**
     * Taken from the latest page; load-more is disabled once the current list's size equals it.
     */
    private int totalCount = 0;//总记录数
    private String requestUrl = "";
    /**
     * Incremented by every loadList call; a callback whose captured number differs is ignored.
     * Example: a tab 1 request gets 1, the user switches to tab 2 and that request gets 2; if
     * response 1 arrives later, 1 != 2, so it cannot write tab 1 rows into the lists.
     */
    private int listRequestSeq = 0;
    /**
     * Sent as "feedid"; the empty value marks a first-page request, which makes handleListResult
     * clear the target list before appending.
     */
    private String lastId = "";//分页查询lastId,列表最后一条记录Id

    List<String> bannerImageUrls = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed by the scroll listener to turn the header tab group's screen Y into a position
        // below the status bar.
        statusBarHeight = ScreenUtils.getStatusHeight(getActivity());
        // Only the first call inflates, builds views and starts the requests; later calls reuse
        // the cached tree without reloading.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_trade_main, container, false);
            initViews();
            // Binds the still-empty list for the default tab; it must run after initViews, which
            // creates productAdapter.
            refreshAdapter();
            loadBanner();
            loadActivityData();
            loadList();
        }
        // The cached view may still be attached to an earlier container; Android throws if a view
        // that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeView(mainView);
        }
        return mainView;
    }

    /**
     * banner 轮播广告
     */
    private void loadBanner() {
        // Sends no parameters; on a success code the "data" array supplies one "imageurl" per
        // banner.
        Map<String, Object> params = new HashMap<>();
        RequestHelper.requestWithToken(getActivity(), ApiUrls.CAROUSEL_SHOP_ONLINE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject obj) throws JSONException {
                int code = obj.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    bannerArray = obj.getJSONArray("data");
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject jsonObject = bannerArray.getJSONObject(i);
                        // URLs are appended in response order, so gallery position i matches
                        // bannerArray entry i.
                        bannerImageUrls.add(jsonObject.getString("imageurl"));
                    }
                    int[] localePhotos = new int[]{R.drawable.iv_commom_default_banner};
                    // With at least one URL the gallery shows the remote images with the focus and
                    // normal dot drawables; otherwise it shows the single local default banner and
                    // 0 is passed for both dot resources.
                    if (bannerImageUrls.size() >= 1) {
                        bannerGallery.init(getActivity().getApplicationContext(), bannerImageUrls, null, 3000, pointsLayout, R.drawable.dot_focus_gray, R.drawable.dot_normal);
                    } else {
                        bannerGallery.init(getActivity().getApplicationContext(), null, localePhotos, 3000, pointsLayout, 0, 0);
                    }
                    // Reads the clicked entry from bannerArray by gallery position; a
                    // JSONException is only printed.
                    bannerGallery.setMyOnItemClickListener(new MyGallery.GalleryItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            try {
                                JSONObject jsonObject = bannerArray.getJSONObject(position);
                                String fkval = jsonObject.get("fkval").toString();
                                String imageurl = jsonObject.get("imageurl").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    refreshAdapter();
                } else {
                    String msg = obj.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void getFailure(JSONObject obj) throws JSONException {

            }

            @Override
            public void getInternet(boolean isInternetWork) throws JSONException {

            }
        });
    }


    /**
     * 活动数据
     */
    private void loadActivityData() {
        // On success, "data" carries two arrays: "excitings" feeds the three activity cards and
        // "bigs" feeds the welfare image.
        Map<String, Object> params = new HashMap<>();
        RequestHelper.requestWithToken(getActivity(), ApiUrls.APP_EXCITING_ACTIVE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject obj) throws JSONException {
                int code = obj.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    excitingArray =jsonObject.getJSONArray("excitings");
                    bigArray = jsonObject.getJSONArray("bigs");
                    // The cards are filled only when at least three entries arrive; with fewer,
                    // they keep their layout content and the fkval fields stay null, and entries
                    // past the third are ignored.
                    if( excitingArray.length() >=3 ){
                        JSONObject json1 = excitingArray.getJSONObject(0);
                        JSONObject json2 = excitingArray.getJSONObject(1);
                        JSONObject json3 = excitingArray.getJSONObject(2);
                        excitingFkval1 = json1.getString("fkval");
                        excitingFkval2 = json2.getString("fkval");
                        excitingFkval3 = json3.getString("fkval");
                        tvActivityTitle1.setText(json1.getString("title"));
                        tvActivityTitle2.setText(json2.getString("title"));
                        tvActivityTitle3.setText(json3.getString("title"));
                        tvActivityDes1.setText(json1.getString("content"));
                        tvActivityDes2.setText(json2.getString("content"));
                        tvActivityDes3.setText(json3.getString("content"));
                        // Image paths are appended to ADMIN_BASE_URL, with the circle drawable
                        // passed as the default image.
                        ShowImageUtils.showImageView(getActivity(), R.drawable.iv_commom_default_circle, ApiUrls.ADMIN_BASE_URL + json1.getString("imageurl"), ivActivityPic1);
                        ShowImageUtils.showImageView(getActivity(), R.drawable.iv_commom_default_circle, ApiUrls.ADMIN_BASE_URL + json2.getString("imageurl"), ivActivityPic2);
                        ShowImageUtils.showImageView(getActivity(), R.drawable.iv_commom_default_circle, ApiUrls.ADMIN_BASE_URL + json3.getString("imageurl"), ivActivityPic3);
                     }
                    // Only the first "bigs" entry is shown.
                    if(bigArray.length() > 0){
                        JSONObject json1 = bigArray.getJSONObject(0);
                        String fkval = json1.getString("fkval");
                        ShowImageUtils.showImageView(getActivity(), R.drawable.iv_commom_default_circle, ApiUrls.ADMIN_BASE_URL + json1.getString("imageurl"), ivWelfare);
                        // Replaces the listener that initViews set on ivWelfare, so after this
                        // response a tap no longer reaches the fragment's onClick.
                        ivWelfare.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    refreshAdapter();
                } else {
                    // Non-success codes show the server's "msg" as a long toast.
                    String msg = obj.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void getFailure(JSONObject obj) throws JSONException {

            }

            @Override
            public void getInternet(boolean isInternetWork) throws JSONException {

            }
        });
    }

    /**
     * 列表查询
     */
    private void loadList() {
        // Requests 10 rows per page; offset and feedid carry the current paging state.
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);
        params.put("offset", pageIndex);
        params.put("feedid", lastId);
        // Tab 1 maps to the product URL and tab 2 to the store URL with ascending order; tab 3, or
        // any other value, goes to the mall URL.
        if (tabType == 1) {
            requestUrl = ApiUrls.PRODUCT_POP_BY_LIKE;
        } else if (tabType == 2) {
            requestUrl = ApiUrls.SHOP_GREAT;
            params.put("orderby", "asc");
        } else {
            requestUrl = ApiUrls.MARKETPLACE_POP;
        }
        // Captured in the callback so the response can be matched against the newest request.
        final int requestSeq = ++listRequestSeq;
        RequestHelper.requestWithToken(getActivity(), requestUrl, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject obj) throws JSONException {
                // A stale response is dropped before refreshComplete, so only the newest request
                // ends the list's loading state.
                if (requestSeq != listRequestSeq) {
                    return;
                }
                handleListResult(obj);
                // Ends the list's refresh or load-more state, passing the same page size of 10
                // that was sent as "limit".
                listView.refreshComplete(10);
            }

            @Override
            public void getFailure(JSONObject obj) throws JSONException {

            }

            @Override
            public void getInternet(boolean isInternetWork) throws JSONException {

            }
        });
    }

    /**
     * Parses the whole response into the bean for the current tab, which matches the request
     * because stale responses are dropped. Each branch sets totalCount, clears the list on a first
     * page, appends the rows, rebinds the adapter and then enables load-more only while the list
     * is still short of a non-zero total.
     */
    private void handleListResult(JSONObject obj) {
        try {
            if (tabType == 1) {//商品
                TradeProductListBean inventoryListBean = GsonUtils.toBean(obj.toString(), TradeProductListBean.class);
                if (inventoryListBean.getCode() == ApiConstants.SUCCESS_CODE) {
                    TradeProductListBean.Page page = inventoryListBean.getPage();
                    totalCount = page.getTotal();
                    List<TradeProductListBean.Page.Rows> pageRows = page.getRows();
                    // An empty lastId means this is the first page of the current tab.
                    if ("".equals(lastId)) {
                        //第一页清除数据
                        products.clear();
                    }
                    // A null or empty page leaves the list as it is.
                    if (pageRows != null && pageRows.size() > 0) {
                        products.addAll(pageRows);
                    }
                    refreshAdapter();
                    // Example: total 25 enables load-more after pages of 10 and 20 rows, and
                    // disables it at 25; a total of 0 disables it at once.
                    if (totalCount == 0) {
                        listView.setLoadMoreEnabled(false);
                    } else if (products.size() == totalCount) {
                        listView.setLoadMoreEnabled(false);
                    } else {
                        listView.setLoadMoreEnabled(true);
                    }
                } else {
                    // getString throws if "msg" is absent; the catch below only prints it.
                    String msg = obj.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            } else if (tabType == 2) {//店铺
                // Same steps as the product branch, applied to the stores list.
                TradeStoreListBean inventoryListBean = GsonUtils.toBean(obj.toString(), TradeStoreListBean.class);
                if (inventoryListBean.getCode() == ApiConstants.SUCCESS_CODE) {
                    TradeStoreListBean.Page page = inventoryListBean.getPage();
                    totalCount = page.getTotal();
                    List<TradeStoreListBean.Page.Rows> pageRows = page.getRows();
                    if ("".equals(lastId)) {
                        //第一页清除数据
                        stores.clear();
                    }
                    if (pageRows != null && pageRows.size() > 0) {
                        stores.addAll(pageRows);
                    }
                    refreshAdapter();
                    if (totalCount == 0) {
                        listView.setLoadMoreEnabled(false);
                    } else if (stores.size() == totalCount) {
                        listView.setLoadMoreEnabled(false);
                    } else {
                        listView.setLoadMoreEnabled(true);
                    }
                } else {
                    String msg = obj.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            } else if (tabType == 3) {//商城店铺
                // Same steps again, applied to the mall shops list.
                TradeShopListBean inventoryListBean = GsonUtils.toBean(obj.toString(), TradeShopListBean.class);
                if (inventoryListBean.getCode() == ApiConstants.SUCCESS_CODE) {
                    TradeShopListBean.Page page = inventoryListBean.getPage();
                    totalCount = page.getTotal();
                    List<TradeShopListBean.Page.Rows> pageRows = page.getRows();
                    if ("".equals(lastId)) {
                        //第一页清除数据
                        shops.clear();
                    }
                    if (pageRows != null && pageRows.size() > 0) {
                        shops.addAll(pageRows);
                    }
                    refreshAdapter();
                    if (totalCount == 0) {
                        listView.setLoadMoreEnabled(false);
                    } else if (shops.size() == totalCount) {
                        listView.setLoadMoreEnabled(false);
                    } else {
                        listView.setLoadMoreEnabled(true);
                    }
                } else {
                    String msg = obj.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the list for the current tab, plus tabType, to the adapter; it is called after every
     * list change so the adapter stays bound to current data.
     */
    private void refreshAdapter() {
        if (tabType==1) {//商品
            productAdapter.setProducts(products, tabType);
        } else if (tabType==2) {//店铺
            productAdapter.setStores(stores, tabType);
        } else {//商城店铺
            productAdapter.setShops(shops, tabType);
        }
    }

    private void initViews() {
        mainView.findViewById(R.id.rl_left).setOnClickListener(this);
        titleBar = (RelativeLayout) mainView.findViewById(R.id.rl_tittleBar);
        tabGroup = (RadioGroup) mainView.findViewById(R.id.rg_tab);
        // The pinned tab group starts hidden; the scroll listener shows it once the header tabs
        // reach the top.
        tabGroup.setVisibility(View.GONE);
        tab1 = (RadioButton) mainView.findViewById(R.id.rb_tab1);
        tab2 = (RadioButton) mainView.findViewById(R.id.rb_tab2);
        tab3 = (RadioButton) mainView.findViewById(R.id.rb_tab3);
        searchEdit = (EditText) mainView.findViewById(R.id.et_search_content);
        // Keeps the keyboard closed when the screen first opens.
        searchEdit.clearFocus();
        CommontUtils.closeSoftInput(getActivity(), searchEdit);
        // Returns false on every path, so the editor action is never consumed here.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String key = v.getText().toString();
                if (key.isEmpty()) {
                    return false;
                }
                return false;
            }
        });

        // Inflated with no parent; it is attached later as the wrapper adapter's header.
        headerView = View.inflate(getActivity(), R.layout.item_trade_main_header, null);
        headerView.findViewById(R.id.ll_activity_tab1).setOnClickListener(this);
        headerView.findViewById(R.id.ll_activity_tab2).setOnClickListener(this);
        headerView.findViewById(R.id.ll_activity_tab3).setOnClickListener(this);
        tvActivityTitle1 = (TextView) headerView.findViewById(R.id.tv_activity_tittle1);
        tvActivityTitle2 = (TextView) headerView.findViewById(R.id.tv_activity_tittle2);
        tvActivityTitle3 = (TextView) headerView.findViewById(R.id.tv_activity_tittle3);
        tvActivityDes1 = (TextView) headerView.findViewById(R.id.tv_activity_des1);
        tvActivityDes2 = (TextView) headerView.findViewById(R.id.tv_activity_des2);
        tvActivityDes3 = (TextView) headerView.findViewById(R.id.tv_activity_des3);
        ivActivityPic1 = (ImageView) headerView.findViewById(R.id.iv_activity_pic1);
        ivActivityPic2 = (ImageView) headerView.findViewById(R.id.iv_activity_pic2);
        ivActivityPic3 = (ImageView) headerView.findViewById(R.id.iv_activity_pic3);
        ivWelfare = (ImageView) headerView.findViewById(R.id.iv_welfare);
        ivWelfare.setOnClickListener(this);
        // The header group reuses the ids rb_tab1 to rb_tab3 of the pinned group, which lets
        // onTabChecked handle a check from either group with one switch.
        headerTabGroup = (RadioGroup) headerView.findViewById(R.id.rg_tab);
        headerTab1 = (RadioButton) headerView.findViewById(R.id.rb_tab1);
        headerTab2 = (RadioButton) headerView.findViewById(R.id.rb_tab2);
        headerTab3 = (RadioButton) headerView.findViewById(R.id.rb_tab3);
        //banner
        bannerGallery = (MyGallery) headerView.findViewById(R.id.myGallery);
        pointsLayout = (LinearLayout) headerView.findViewById(R.id.ll_points);
        gridView = (RecyclerView) headerView.findViewById(R.id.recyclerView);
        // Five columns, so the ten category names fill two rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        gridView.setLayoutManager(manager);
        gridView.setHasFixedSize(true);
        CommonTopGrideAdapter gridAdapter = new CommonTopGrideAdapter(getActivity(), gridIconIds, categoryNames);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//商品分类点击事件

            }
        });
        listView = (LRecyclerView) mainView.findViewById(R.id.pullLoadMoreRecyclerView);
        productAdapter = new TradeAreaProductAdapter();
        // The list adapter is wrapped so headerView can be added above the rows.
        wrapperAdapter = new LRecyclerViewAdapter(productAdapter);
        listView.setAdapter(wrapperAdapter);
        wrapperAdapter.addHeaderView(headerView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setRefreshProgressStyle(22);
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Pull-to-refresh is off, and load-more stays off until handleListResult finds more rows
        // to fetch.
        listView.setPullRefreshEnabled(false);//禁用下拉刷新功能
        listView.setLoadMoreEnabled(false);//禁用上拉刷新功能
        /**
         * 监听下拉刷新
         */
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetPaging();
                productAdapter.notifyDataSetChanged();
                loadList();
            }
        });
        /**
         * 监听加载更多
         */
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (tabType == 1) {
                    int loadedCount = products.size();
                    if (loadedCount == totalCount) {
                        listView.setLoadMoreEnabled(false);
                    } else {
                        listView.setLoadMoreEnabled(true);
                        pageIndex++;
                        lastId = "" +products.get(products.size() - 1).getId();
                        loadList();
                    }
                } else if (tabType == 2) {
                    int loadedCount = stores.size();
                    if (loadedCount == totalCount) {
                        listView.setLoadMoreEnabled(false);
                    } else {
                        listView.setLoadMoreEnabled(true);
                        pageIndex++;
                        lastId = "" + stores.get(stores.size() - 1).getId();
                        loadList();
                    }
                } else {
                    int loadedCount = shops.size();
                    if (loadedCount == totalCount) {
                        listView.setLoadMoreEnabled(false);
                    } else {
                        listView.setLoadMoreEnabled(true);
                        pageIndex++;
                        lastId = "" + shops.get(shops.size() - 1).getId();
                        loadList();
                    }
                }
            }
        });
        /**
         * 监听item点击
         */
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                if (tabType == 1) {//商品
                    intent.setClass(getActivity(), ShoppingProductDeatilActivity.class);
                    intent.putExtra("id", products.get(position).getId());
                }
                // 只有设置了目标页面才跳转
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });

        // Captures the pinned tab group's screen Y once, as the fixed threshold for the scroll
        // listener.
        int[] location = new int[2];
        tabGroup.getLocationOnScreen(location);
        tabGroupScreenY = location[1];
        //tab悬停
        listView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrolled(int i, int i1) {
                int titleBarHeight = titleBar.getHeight();
                if (headerView == null) return;
                int[] location = new int[2];
                headerTabGroup.getLocationOnScreen(location);
                int ry = location[1] - titleBarHeight - statusBarHeight;
                if (ry <= tabGroupScreenY) {//说明滑动到了顶部tab所在的位置
                    tabGroup.setVisibility(View.VISIBLE);
                } else {
                    tabGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollStateChanged(int i) {

            }

            @Override
            public void onScrollDown() {

            }
        });


        // The isPressed check skips changes made by setChecked in onTabChecked, so checking one
        // group does not make the other reload the list a second time.
        headerTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, final int i) {

                //只响应用户点击
                if (!radioGroup.findViewById(i).isPressed()) {
                    return;
                }

                onTabChecked(i);

            }
        });

        //tab组点击切换
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, int i) {

                //只响应用户点击
                if (!radioGroup.findViewById(i).isPressed()) {
                    return;
                }
                onTabChecked(i);
                listView.scrollToPosition(0);
                int distance = headerView.getHeight() - titleBar.getHeight();
                listView.scrollBy(0, distance);
            }
        });

    }

    /**
     * Checks the matching button in both groups, sets tabType, clears the paging state and loads
     * the first page of the new tab; ids other than the three tabs change nothing.
     */
    private void onTabChecked(int id) {
        switch (id) {
            case R.id.rb_tab1:
                tab1.setChecked(true);
                headerTab1.setChecked(true);
                tabType = 1;
                resetPaging();
                loadList();
                listView.setFocusableInTouchMode(false);
                break;
            case R.id.rb_tab2:
                tab2.setChecked(true);
                headerTab2.setChecked(true);
                tabType = 2;
                resetPaging();
                loadList();
                listView.setFocusableInTouchMode(false);
                break;
            case R.id.rb_tab3:
                tab3.setChecked(true);
                headerTab3.setChecked(true);
                tabType = 3;
                resetPaging();
                loadList();
                listView.setFocusableInTouchMode(false);
                break;
        }
    }

    /**
     * Clears all three lists, not only the current tab's, so a tab that is shown again always
     * starts from a fresh first page.
     */
    private void resetPaging() {
        pageIndex = 1;
        totalCount = 0;
        lastId = "";
        products.clear();
        stores.clear();
        shops.clear();
    }


    /**
     * Of the views registered with this listener, only rl_left has an action: it finishes the host
     * activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.rl_left) {
            getActivity().finish();
        }

    }
}
