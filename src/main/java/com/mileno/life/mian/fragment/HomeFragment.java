/*
 * Builds the home tab: a pull-to-refresh product list whose header carries a banner, a
 * fifteen-item navigation grid, shop and promotion rows and a scrolling activity ticker, with a
 * title bar showing location and weather. Loading starts at permissionLocationTask, which calls
 * refreshData once location permission is held; refreshData fires independent weather, location,
 * banner, promotion-group and first-page product requests whose callbacks fill the adapters.
 * Paging state lives in pageIndex, totalCount and promotionList, and banner clicks and images both
 * index into carouselList. initHeaderView must run before initShopNav, initViews and setListeners,
 * because they use the header view and adapters it creates. A "loginSuccess" EventBus message
 * loads new-user coupons and shows the home activity popup at most once.
 */
package com.mileno.life.mian.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.tencent.qcloud.uikit.common.component.video.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.adapter.CommonTopGrideAdapter;
import com.mileno.life.adapter.MainProductAdapter;
import com.mileno.life.adapter.MainPromsAdapter;
import com.mileno.life.bean.CarouseBean;
import com.mileno.life.bean.MainShopBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ProductCouponInfo;
import com.mileno.life.bean.TradeProductInfoBean.Data.Promotions;
import com.mileno.life.bean.WeatherInfo;
import com.mileno.life.convenient.activity.ConvenientActivity;
import com.mileno.life.custom.UpView;
import com.mileno.life.custom.ViewInitializer;
import com.mileno.life.custom.CouponDialog;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.mian.adapter.MainMIddlePromsAdapter;
import com.mileno.life.persenter.LocationPersenter;
import com.mileno.life.shopping.activity.ShoppingActivity;
import com.mileno.life.shopping.activity.ShoppingBargainActivity;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.activity.ShoppingSearchActivity;
import com.mileno.life.shopping.activity.SpecialOfferActivity;
import com.mileno.life.shopping.activity.SpellFragmentActivity;
import com.mileno.life.talent.activity.TalentActivity;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.PermissionConstants;
import com.mileno.life.utils.PermissionManager;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.StringUtils;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends ImmersionFragment implements View.OnClickListener, UpView.OnUpItemClickListener,
        EasyPermissions.PermissionCallbacks {
    private static final String TAG = "HomeFragment";
    /**
     * Backs the horizontal shop row in the header; it is filled from the "specialfood" array of
     * the first product page, and its click listener reads shopList at the same position.
     */
    private MainPromsAdapter mainPromsAdapter;
    private CommonTopGrideAdapter topGridAdapter;
    /**
     * Adapter inside the vlayout row of the header, fed by loadMiddleProms; its items 0 to 2 open
     * the special offer, group-buy and bargain screens.
     */
    private MainMIddlePromsAdapter middlePromsAdapter;
    private BGABanner banner;
    /**
     * Set from a successful location fix and from the city returned by ChooseCityActivity.
     */
    private String selectedCity;
    private ViewInitializer sharePopup;
    private CouponDialog couponPopup;
    /**
     * The tv_other text in the title bar; it opens the feedback page and is also the anchor below
     * which showSharePopup drops its menu.
     */
    TextView otherText;
    // 首页顶部天气等信息....
    private View rootView;
    private LinearLayout locationLayout;
    private RelativeLayout titleLayout, searchLayout;
    private TextView locationText, temperatureText;
    private TextView productTitleText;
    private ImageView headPicView, weatherIcon;
    private RecyclerView topTabRecycler, promsRecycler, shopNavRecycler;
    private UpView upView;
    /**
     * Holds the "actives" array from the last first-page product response; it is kept across later
     * pages, and the ticker is rebuilt from it only when page 1 arrives.
     */
    private JSONArray activesArray;
    /**
     * Inflated on its own and added as the product list's header, so the banner, grids and ticker
     * scroll with the products.
     */
    private View headerView;
    private LRecyclerView productRecycler;
    private LRecyclerViewAdapter productRecyclerAdapter;
    private MainProductAdapter productAdapter;

    /**
     * Parallel to topNavTitles, with 15 entries each; the grid position of an item, 0 to 14, is
     * the case that openTarget handles for it.
     */
    private int[] topNavIcons = {R.drawable.iv_home_topnav1, R.drawable.iv_home_topnav2, R.drawable.iv_home_topnav3,
            R.drawable.iv_home_topnav4, R.drawable.iv_home_topnav5, R.drawable.iv_home_topnav6,
            R.drawable.iv_home_topnav7, R.drawable.iv_home_topnav8, R.drawable.iv_home_topnav9,
            R.drawable.iv_home_topnav10, R.drawable.iv_home_topnav11, R.drawable.iv_home_topnav12,
            R.drawable.iv_home_topnav13, R.drawable.iv_home_topnav14, R.drawable.iv_home_topnav15};
    private String[] topNavTitles = {"e政务", "好人才", "好企业", "献爱心", "e便民", "在线逛街", "特色餐饮", "蚂蚁外卖", "文化旅游", "送药上门", "建材e站",
            "本地特产", "休闲娱乐", "教育培训", "跑腿代驾"};

    /**
     * Passed to banner.setData mainly to set the item count; the images themselves are loaded in
     * fillBannerItem from carouselList, so both lists must stay the same length.
     */
    List<String> bannerUrls = new ArrayList<>();
    public List<MainShopBean> shopList = new ArrayList<>();
    /**
     * Grows page by page and is handed whole to the product adapter; product click positions index
     * into it directly.
     */
    public List<Promotions> promotionList = new ArrayList<>();
    /**
     * Replaced on every banner load; the banner's item filler and its click delegate both look up
     * entries here by banner position.
     */
    private List<CarouseBean> carouselList = new ArrayList<CarouseBean>();
    private List<CarouseBean> shopNavList = new ArrayList<CarouseBean>();

    /**
     * The next product page to request, starting at 1; a value of 1 tells the response handler to
     * clear the list and rebuild the header data.
     */
    private int pageIndex = 1;
    /**
     * The server's "total" product count, compared with promotionList's size to decide whether
     * more pages exist.
     */
    private int totalCount = 0;
    /**
     * Ensures the "apphome" activity popup is shown only once per fragment instance, either at
     * creation when already logged in or on the first login event.
     */
    private boolean firstLogin = true;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView on the same instance returns it and
        // skips all setup and the first data load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            // EventBus rejects a second registration of the same subscriber, so the check keeps a
            // repeat path here from failing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Order matters: initHeaderView creates headerView and the grid and shop adapters,
            // initShopNav and initViews read headerView, and setListeners needs those adapters and
            // productRecycler to exist already.
            initHeaderView();
            initShopNav();
            initViews();
            setListeners();
            // Starts the first data load, or asks for location permission and loads once it is
            // granted.
            permissionLocationTask();
            // Showing the popup here and clearing firstLogin keeps the later "loginSuccess" event
            // from showing it a second time.
            if (CheckUtils.checkUserIsLogin()) {
                UIHelperUtils.showActive((MainActivity) getActivity(), "apphome");
                firstLogin = false;
            }
        }
        return rootView;
    }

    private void refreshData() {
        loadWeather();
        initLocation2();
        // Resetting to page 1 before loadProducts makes its response clear promotionList and
        // reread the header data; the five requests are not chained, so their callbacks can arrive
        // in any order.
        pageIndex = 1;
        loadBanner();
        loadMiddleProms();
        loadProducts();
    }

    // 獲取定位城市
    private void initLocation2() {
        // Any exception while setting up or starting location, such as a detached fragment with no
        // activity, is caught and only printed, leaving the label unchanged.
        try {
            LocationPersenter.getInstance().initLocation(getActivity().getApplicationContext())
                    .setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            Log.e("location:",
                                    aMapLocation.getLatitude() + "--" + aMapLocation.getLongitude() + "--"
                                            + aMapLocation.getCity());
                            // AMap reports a usable fix with error code 0; for any other code the
                            // label and stored values are left as they were.
                            if (aMapLocation.getErrorCode() == 0) {
                                // 获取定位城市信息；
                                String city = aMapLocation.getCity();
                                String district = aMapLocation.getDistrict();
                                selectedCity = StringUtils.extractLocation(city, district);
                                double longitude = aMapLocation.getLongitude();
                                double latitude = aMapLocation.getLatitude();
                                String cityCode = aMapLocation.getAdCode();

                                SharePreferenceUtil.putString("locationCity", "珲春市");
                                SharePreferenceUtil.putString("longitude", "130.366036");
                                SharePreferenceUtil.putString("latitude", "42.862821");
                                SharePreferenceUtil.putString("defaltCode", "222404");
                                SharePreferenceUtil.putString("defaltCity", "珲春市");

                                // The label shows the stored "defaltCity" value written just
                                // above.
                                locationText.setText(SharePreferenceUtil.getString(getActivity(), "defaltCity"));
                                // The fix's own longitude and latitude then replace the
                                // coordinates stored a few lines earlier.
                                SharePreferenceUtil.putString("longitude", longitude + "");
                                SharePreferenceUtil.putString("latitude", latitude + "");
                            }
                        }
                    });
            // Location is started only after the listener is attached, so the first fix reaches
            // it.
            LocationPersenter.getInstance().startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setListeners() {
        topGridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Grid positions 0 to 14 map one to one onto openTarget's cases; those cases
                // ignore the result argument, so an empty string is passed.
                openTarget(position, "");
            }
        });
        mainPromsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MainShopBean mainShopBean = shopList.get(position);
                if (mainShopBean != null) {
                    SharePreferenceUtil.putString(getActivity(), "curMainCategory", mainShopBean.getCategory() + "");
                    int fktype = mainShopBean.getFktype();
                    String fkval = mainShopBean.getFkval();
                    // Type 12 opens a shop by integer id and type 13 a product by long id; any
                    // other type does nothing, and a non-numeric fkval makes the parse throw
                    // NumberFormatException.
                    if (fktype == 12) {
                        Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
                        intent.putExtra("shopId", Integer.parseInt(fkval));
                        startActivity(intent);
                    } else if (fktype == 13) {
                        Intent intent = new Intent(getActivity(), ShoppingProductDeatilActivity.class);
                        intent.putExtra("id", Long.parseLong(fkval));
                        startActivity(intent);
                    }
                }
            }
        });
        productRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When everything the server counted is already loaded, the footer shows no more;
                // otherwise the next page is requested, e.g. with total 25 and 20 loaded, page 3
                // is fetched.
                if (promotionList.size() == totalCount) {
                    productRecycler.setNoMore(true);
                } else {
                    productRecycler.setLoadMoreEnabled(true);
                    pageIndex++;
                    loadProducts();
                }
            }
        });
        productRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through the permission check again, which reloads all
                // sections through refreshData when permission is held.
                permissionLocationTask();
            }
        });

        productRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The click position indexes promotionList directly, so it must match the
                // adapter's order, which addProducts keeps by passing the whole list.
                SharePreferenceUtil.putString(getActivity(), "curMainCategory", promotionList.get(position).getCategory());
                Intent intent = new Intent(getActivity(), ShoppingProductDeatilActivity.class);
                intent.putExtra("id", promotionList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载banner数据
     */
    private void loadBanner() {
        Map<String, Object> params = new HashMap<>();
        // The banner request asks for category "1000"; on success the carousel list and banner
        // count are rebuilt, on an error code the server's message is toasted, and failure or no
        // network is ignored.
        params.put("category", "1000");
        RequestHelper.requestWithToken(getActivity(), ApiUrls.VIEWPAGER_SEARCH, params, false,
                new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject jsonObj) throws JSONException {
                        int code = jsonObj.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            JSONArray array = jsonObj.getJSONArray("data");
                            carouselList = GsonUtils.getObjectList(array.toString(), CarouseBean.class);
                            // Cleared before refilling, so an empty or missing list results in a
                            // banner with zero items rather than stale pictures.
                            bannerUrls.clear();
                            if (carouselList != null && carouselList.size() > 0) {
                                for (int i = 0; i < carouselList.size(); i++) {
                                    bannerUrls.add(carouselList.get(i).getImageurl());
                                }
                            }
                            // Tips are null; only the list size matters here, since fillBannerItem
                            // draws each picture from carouselList.
                            banner.setData(bannerUrls, null);
                        } else {
                            String msg = jsonObj.getString("msg");
                            ToastUtils.showLongToast(getActivity(), msg);
                        }
                    }

                    @Override
                    public void getFailure(JSONObject failure) throws JSONException {
                    }

                    @Override
                    public void getInternet(boolean netState) throws JSONException {
                    }
                });
    }

    private void loadWeather() {
        HashMap<String, Object> params = new HashMap<>();
        RequestHelper.requestWithToken(getActivity(), ApiUrls.APP_WEATHER, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObj) throws JSONException {
                int code = jsonObj.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject object = jsonObj.getJSONObject("data");
                    WeatherInfo info = GsonUtils.toBean(object.toString(), WeatherInfo.class);
                    // A null or empty temperature clears the text; otherwise the degree sign is
                    // appended, e.g. "12" is shown as "12°".
                    if (info.getNowtemperature() == null || info.getNowtemperature().isEmpty()) {
                        temperatureText.setText("");
                    } else {
                        temperatureText.setText(info.getNowtemperature() + "°");
                    }
                    String weather = info.getWeather();
                    if (weather != null && !weather.isEmpty()) {
                        // Keywords are tried in order 晴, 雨, 雪, so a text containing both 晴 and 雨
                        // gets the sunny icon; anything else gets the cloudy icon, and a null or
                        // empty text keeps the previous one.
                        if (weather.contains("晴")) {
                            weatherIcon.setImageResource(R.drawable.ic_weather_sunny);
                        } else if (weather.contains("雨")) {
                            weatherIcon.setImageResource(R.drawable.ic_weather_rain);
                        } else if (weather.contains("雪")) {
                            weatherIcon.setImageResource(R.drawable.ic_weather_snow);
                        } else {
                            weatherIcon.setImageResource(R.drawable.ic_weather_cloudy);
                        }
                    }
                } else {
                    String msg = jsonObj.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {

            }

            @Override
            public void getInternet(boolean netState) throws JSONException {

            }
        });
    }

    /**
     * 加载推荐商品信息
     */
    private void loadProducts() {
        Map<String, Object> params = new HashMap<>();
        // Ten items per page; the page number itself, not an item count, is sent as "offset".
        params.put("limit", 10);
        params.put("offset", pageIndex);

        RequestHelper.requestWithToken(getActivity(), ApiUrls.APP_PROMOTION, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObj) throws JSONException {
                // Called on every outcome, including the failure and no-network callbacks, so the
                // refresh header and load-more footer always stop spinning.
                productRecycler.refreshComplete(10);
                int code = jsonObj.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject object = jsonObj.getJSONObject("data");
                    // Only the first page resets the list and reads "actives" and "specialfood";
                    // later pages just append products.
                    if (pageIndex == 1) {
                        promotionList.clear();
                        if (object.has("actives")) {
                            activesArray = object.getJSONArray("actives");
                        }
                        if (object.has("specialfood")) {
                            JSONArray foodArray = object.getJSONArray("specialfood");
                            shopList.clear();
                            shopList = GsonUtils.getObjectList(foodArray.toString(), MainShopBean.class);
                            mainPromsAdapter.setItems(shopList);
                        }
                        // If page 1 has no "actives", the array from an earlier response is still
                        // set, and the ticker is rebuilt from it.
                        if (activesArray != null) {
                            setupViewFlipper();
                        }
                    }
                    JSONObject productObject = object.getJSONObject("products");

                    // With a total of 0, no records are read and addProducts is not called, so the
                    // load-more state is left as it was.
                    totalCount = productObject.getInt("total");
                    if (totalCount > 0) {
                        JSONArray array = productObject.getJSONArray("records");
                        if (array != null) {
                            List<Promotions> curPageProducts = GsonUtils.getObjectList(array.toString(), Promotions.class);
                            addProducts(curPageProducts);
                        }
                    }
                } else {
                    // Rolling the page back lets the next scroll retry the same page, e.g. a
                    // failed page 3 sets pageIndex to 2 and the next load-more asks for 3 again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    String msg = jsonObj.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                productRecycler.refreshComplete(10);
                // Same rollback as for an error code, so a failed network call does not skip a
                // page.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void getInternet(boolean netState) throws JSONException {
                // The no-network callback only stops the spinner; pageIndex is not rolled back
                // here.
                productRecycler.refreshComplete(10);
            }
        });
    }

    /**
     * Appends a page to promotionList, hands the whole list to the adapter and turns load-more off
     * once the list size equals totalCount, e.g. pages of 10, 10 and 5 with total 25.
     */
    public void addProducts(List<Promotions> promotions) {
        if (promotions.size() > 0) {
            promotionList.addAll(promotions);
        }
        productAdapter.setProducts(promotionList);
        // The test is exact equality, so load-more stays enabled while the list holds fewer or
        // more items than the server's total.
        if (promotionList.size() == totalCount) {
            productRecycler.setLoadMoreEnabled(false);
            productRecycler.setNoMore(true);
        } else {
            productRecycler.setLoadMoreEnabled(true);
        }
    }

    // 获取活动信息
    private void setupViewFlipper() {
        // Builds one ticker line per "actives" entry showing its "title"; tapping it opens the
        // entry's "fkval" as a URL in WebViewActivity.
        List<View> views = new ArrayList<>();
        try {
            for (int i = 0; i < activesArray.length(); i++) {
                View view = View.inflate(getContext(), R.layout.layout_viewflipper, null);
                TextView tv = (TextView) view.findViewById(R.id.tv1);
                JSONObject object = activesArray.getJSONObject(i);
                // A missing "title" or "fkval" throws JSONException, which abandons the whole loop
                // before setViews, so the ticker keeps its previous lines.
                tv.setText(object.get("title").toString());
                final String fkval = object.get("fkval").toString();
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", fkval);
                        startActivity(intent);
                    }
                });
                views.add(view);
            }
            upView.setViews(views);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置顶部头状态
     */
    private void initHeaderView() {
        // Inflated without a parent because LRecyclerViewAdapter adds it as a list header later,
        // in initViews.
        headerView = View.inflate(getActivity(), R.layout.item_main_header, null);
        productTitleText = (TextView) headerView.findViewById(R.id.tv_product_tittle);
        headPicView = (ImageView) headerView.findViewById(R.id.iv_tt_headpic);
        headPicView.setOnClickListener(this);
        upView = (UpView) headerView.findViewById(R.id.viewFilpper);
        upView.setOnItemClickListener(this);
        topTabRecycler = (RecyclerView) headerView.findViewById(R.id.rv_top_tab);
        // Five columns lay the fifteen navigation items out in three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        topTabRecycler.setLayoutManager(gridLayoutManager);
        topTabRecycler.setHasFixedSize(true);
        topGridAdapter = new CommonTopGrideAdapter(getActivity(), topNavIcons, topNavTitles);
        topTabRecycler.setAdapter(topGridAdapter);
        promsRecycler = (RecyclerView) headerView.findViewById(R.id.rv_proms);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        promsRecycler.setLayoutManager(manager);
        mainPromsAdapter = new MainPromsAdapter();
        promsRecycler.setHasFixedSize(true);
        promsRecycler.setAdapter(mainPromsAdapter);
        // Must come after headerView is assigned, since the banner view is looked up inside it.
        initBannerView();
        headerView.findViewById(R.id.iv_special_offer).setOnClickListener(this);
        headerView.findViewById(R.id.iv_spell_list).setOnClickListener(this);
        headerView.findViewById(R.id.iv_bargain).setOnClickListener(this);
    }

    private void initBannerView() {
        banner = (BGABanner) headerView.findViewById(R.id.banner_home);
        banner.setDelegate(new BGABanner.Delegate() {

            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, final int position) {
                try {
                    // The banner position indexes carouselList; the surrounding try catches an
                    // out-of-range position as well as number-parse failures thrown inside
                    // openTarget.
                    CarouseBean carouseBean = carouselList.get(position);
                    if (carouseBean != null) {
                        String typeCode = carouseBean.getFktype();
                        final String curVal = carouseBean.getFkval();
                        SharePreferenceUtil.putString(getActivity(), "curMainCategory", carouseBean.getCategory() + "");
                        if (typeCode != null) {
                            // "1" opens the value as a web URL, "1001" to "1015" open grid targets
                            // 0 to 14 (code minus 1001, e.g. "1004" gives 3), "12" opens a shop
                            // and "13" a product; a null or other code does nothing.
                            switch (typeCode) {
                                case "1":
                                    openTarget(-1, curVal);
                                    break;
                                case "1001":
                                    openTarget(0, curVal);
                                    break;

                                case "1002":
                                    openTarget(1, curVal);
                                    break;

                                case "1003":
                                    openTarget(2, curVal);
                                    break;

                                case "1004":
                                    openTarget(3, curVal);
                                    break;

                                case "1005":
                                    openTarget(4, curVal);
                                    break;

                                case "1006":
                                    openTarget(5, curVal);
                                    break;

                                case "1007":
                                    openTarget(6, curVal);
                                    break;

                                case "1008":
                                    openTarget(7, curVal);
                                    break;

                                case "1009":
                                    openTarget(8, curVal);
                                    break;

                                case "1010":
                                    openTarget(9, curVal);
                                    break;

                                case "1011":
                                    openTarget(10, curVal);
                                    break;

                                case "1012":
                                    openTarget(11, curVal);
                                    break;

                                case "1013":
                                    openTarget(12, curVal);
                                    break;

                                case "1014":
                                    openTarget(13, curVal);
                                    break;

                                case "1015":
                                    openTarget(14, curVal);
                                    break;

                                case "12":
                                    openTarget(16, curVal);
                                    break;

                                case "13":
                                    openTarget(17, curVal);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
                // Image paths from the server are relative and get IMAGE_BASE_URL prefixed; the
                // default banner drawable shows while loading or on error.
                String urlStr = ApiUrls.IMAGE_BASE_URL + carouselList.get(position).getImageurl();
                ShowImageUtils.showImageView(getActivity(), R.drawable.iv_commom_default_banner, urlStr,
                        (ImageView) itemView);
            }
        });
    }

    /**
     * 设置商品分类信息
     */
    private void initShopNav() {
        shopNavList.clear();
        shopNavRecycler = (RecyclerView) headerView.findViewById(R.id.rv_shopNavs);
        shopNavRecycler.setHasFixedSize(true);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        shopNavRecycler.setLayoutManager(layoutManager);
        // A single-adapter vlayout setup: the OnePlusN helper lays out the promotion groups, and
        // the delegate adapter is what the RecyclerView actually sees.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        OnePlusNLayoutHelper linearLayoutHelper = new OnePlusNLayoutHelper();
        linearLayoutHelper.setMarginBottom(20);
        linearLayoutHelper.setColWeights(new float[]{35});
        middlePromsAdapter = new MainMIddlePromsAdapter(getActivity(), linearLayoutHelper);
        delegateAdapter.addAdapter(middlePromsAdapter);
        shopNavRecycler.setAdapter(delegateAdapter);
        middlePromsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                // Positions 0, 1 and 2 open the same three screens as the header's special offer,
                // group-buy and bargain images; any other position is ignored.
                switch (position) {
                    // 特价秒杀
                    case 0:
                        intent.setClass(getActivity().getApplicationContext(), SpecialOfferActivity.class);
                        startActivity(intent);
                        break;
                    // 拼团购
                    case 1:
                        intent.setClass(getActivity().getApplicationContext(), SpellFragmentActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(getActivity().getApplicationContext(), ShoppingBargainActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 加载商店的优惠信息...
     */
    private void loadMiddleProms() {
        HashMap<String, Object> params = new HashMap<>();

        RequestHelper.requestWithToken(getActivity(), ApiUrls.CAROUSEL_PROM_GROUPS, params, false,
                new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject jsonObj) throws JSONException {
                        int code = jsonObj.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            JSONArray array = jsonObj.getJSONArray("data");
                            // The list is replaced, not merged, and given to the adapter; on an
                            // error code the server message is toasted, while failure and no
                            // network are ignored.
                            shopNavList = GsonUtils.getObjectList(array.toString(), CarouseBean.class);
                            middlePromsAdapter.setData(shopNavList);
                        } else {
                            String msg = jsonObj.getString("msg");
                            ToastUtils.showLongToast(getActivity(), msg);
                        }
                    }

                    @Override
                    public void getFailure(JSONObject failure) throws JSONException {

                    }

                    @Override
                    public void getInternet(boolean netState) throws JSONException {

                    }
                });
    }

    /**
     * 设置头部布局信息
     */

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews() {
        // Title-bar views live in rootView itself, outside the scrolling list, unlike the header
        // views found in headerView.
        weatherIcon = (ImageView) rootView.findViewById(R.id.iv_weather);
        temperatureText = (TextView) rootView.findViewById(R.id.tv_temperature);
        otherText = (TextView) rootView.findViewById(R.id.tv_other);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        locationText = (TextView) rootView.findViewById(R.id.tv_location);

        locationLayout = (LinearLayout) rootView.findViewById(R.id.ll_location);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        locationLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        otherText.setOnClickListener(this);

        productRecycler = (LRecyclerView) rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        productAdapter = new MainProductAdapter();
        productRecyclerAdapter = new LRecyclerViewAdapter(productAdapter);
        productRecycler.setAdapter(productRecyclerAdapter);
        // Adding the header before any data arrives keeps the banner and grids visible even while
        // the product list is empty.
        productRecyclerAdapter.addHeaderView(headerView);
        productRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Picks one of LRecyclerView's built-in refresh spinner styles by its numeric index.
        productRecycler.setRefreshProgressStyle(22);
        productRecycler.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        productRecycler.setPullRefreshEnabled(true);
        // Load-more starts disabled and is turned on by addProducts once a page shows that more
        // products exist.
        productRecycler.setLoadMoreEnabled(false);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Ticker taps reach their pages through each line's own click listener set in
        // setupViewFlipper, so this callback only logs the position.
        Log.i("TAG", position + "");
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Routes clicks from the header images and the title bar; each case builds its own target
        // on the shared intent.
        switch (view.getId()) {
            case R.id.iv_bargain:
                intent.setClass(getActivity().getApplicationContext(), ShoppingBargainActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_special_offer:
                intent.setClass(getActivity().getApplicationContext(), SpecialOfferActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_spell_list:
                intent.setClass(getActivity().getApplicationContext(), SpellFragmentActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_tt_headpic:
                intent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", ApiUrls.HEADLINE_LIST_PAGE);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_search:
                // Clearing the stored category before opening search marks the search as not tied
                // to a home category.
                SharePreferenceUtil.putString(getActivity(), "curMainCategory", "");
                intent.setClass(getActivity(), ShoppingSearchActivity.class);
                intent.putExtra("strFromPage", "ShoppingHomeFragment");
                startActivity(intent);
                break;
            case R.id.ll_location:
                intent.setClass(getActivity(), ChooseCityActivity.class);
                // Request code 10 is the one onActivityResult checks to pick up the chosen city.
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_other:
                // The feedback page opens only when CheckUtils.checkUser passes; otherwise the
                // click does nothing here.
                if (CheckUtils.checkUser((Application) getActivity().getApplicationContext())) {
                    intent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("url", ApiUrls.FEEDBACK_PAGE);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Opens the screen for a home target: -1 treats result as a URL, 16 and 17 parse result as a
     * shop or product id, and 0 to 14 store category 1001 plus the position, e.g. 4 stores "1005",
     * before opening a fixed screen.
     */
    public void openTarget(int position, String result) {
        Intent mIntent = new Intent();

        // The blocks are independent ifs, not one chain, but each position matches at most one of
        // them, so only one screen opens per call.
        if (position == -1) {
            mIntent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
            mIntent.putExtra("url", result);
            getActivity().startActivity(mIntent);
        }

        if (position == 16) {
            mIntent.setClass(getActivity(), ShoppingDetailActivity.class);
            mIntent.putExtra("shopId", Integer.parseInt(result));
            startActivity(mIntent);
        } else if (position == 17) {
            mIntent.setClass(getActivity(), ShoppingProductDeatilActivity.class);
            mIntent.putExtra("id", Long.parseLong(result));
            startActivity(mIntent);
        }

        if (position == 0) {
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1001");
            mIntent.setClass(getActivity(), WebViewActivity.class);
            mIntent.putExtra("url", ApiUrls.GOV_AFFAIRS_HOME_PAGE);
            getActivity().startActivity(mIntent);
        } else if (position == 1) {
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1002");
            mIntent.setClass(getActivity(), TalentActivity.class);
            getActivity().startActivity(mIntent);
        } else if (position == 2) {
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1003");
            mIntent.setClass(getActivity(), WebViewActivity.class);
            mIntent.putExtra("isCompany", true);
            mIntent.putExtra("url", ApiUrls.ENTERPRISE_INDEX_PAGE);
            getActivity().startActivity(mIntent);
        } else if (position == 3) {
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1004");
            mIntent.setClass(getActivity(), WebViewActivity.class);
            mIntent.putExtra("isLove", true);
            mIntent.putExtra("url", ApiUrls.LOVE_HOME_PAGE);
            getActivity().startActivity(mIntent);
        } else if (position == 4) {
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1005");
            mIntent.setClass(getActivity(), ConvenientActivity.class);
            getActivity().startActivity(mIntent);
        } else if (position == 5) {
            mIntent.setClass(getActivity(), ShoppingActivity.class);
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1006");
            getActivity().startActivity(mIntent);
        } else if (position == 6) {
            mIntent.setClass(getActivity(), ShoppingActivity.class);
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1007");
            getActivity().startActivity(mIntent);
        } else if (position == 7) {
            mIntent.setClass(getActivity(), ShoppingActivity.class);
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1008");
            getActivity().startActivity(mIntent);
        } else if (position == 8) {
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1009");
            mIntent.setClass(getActivity(), WebViewActivity.class);
            mIntent.putExtra("url", ApiUrls.TOURISM_HOME_PAGE);
            getActivity().startActivity(mIntent);
        } else if (position == 9) {
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1010");
            mIntent.setClass(getActivity(), ShoppingDetailActivity.class);
            // Position 9 always opens the same fixed shop id, whatever result holds.
            mIntent.putExtra("shopId", 10100);
            startActivity(mIntent);
        } else if (position == 10) {
            mIntent.setClass(getActivity(), ShoppingActivity.class);
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1011");
            getActivity().startActivity(mIntent);
        } else if (position == 11) {
            mIntent.setClass(getActivity(), ShoppingActivity.class);
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1012");
            getActivity().startActivity(mIntent);
        } else if (position == 12) {
            mIntent.setClass(getActivity(), ShoppingActivity.class);
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1013");
            getActivity().startActivity(mIntent);
        } else if (position == 13) {
            mIntent.setClass(getActivity(), ShoppingActivity.class);
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1014");
            getActivity().startActivity(mIntent);
        } else if (position == 14) {
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1015");
            mIntent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
            mIntent.putExtra("url", ApiUrls.PTDJ_INDEX_PAGE);
            mIntent.putExtra("isErrands", true);
            getActivity().startActivity(mIntent);
        }
    }

    @Override
    public void initImmersionBar() {
        // Two separate chains each call init: the first turns on keyboard handling and the second
        // sets dark status-bar text.
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    private void showSharePopup() {
        // The menu's refresh item reruns the permission check and data load; the share item is
        // passed to the host activity only when it implements ShareListener, and either click
        // dismisses the menu.
        sharePopup = new ViewInitializer(getActivity(), new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                int vId = v.getId();

                if (vId == R.id.tv_refresh_page) {
                    permissionLocationTask();
                } else if (vId == R.id.tv_share) {
                    if (getActivity() instanceof ShareListener) {
                        ((ShareListener) getActivity()).onShare(sharePopup);
                    }
                }
                sharePopup.dismiss();
            }
        });
        sharePopup.showAsDropDown(otherText, 0, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a code-10 result with RESULT_OK and non-null data updates the label; a cancelled
        // city choice leaves it unchanged.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    selectedCity = data.getStringExtra("param_search_city_name");
                    locationText.setText(selectedCity);
                }
            }
        }
    }

    /**
     * 获取定位权限
     */
    @AfterPermissionGranted(3000)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void permissionLocationTask() {

        // With permission held the data loads at once; otherwise EasyPermissions shows the
        // rationale and requests it with code 3000, and the annotation reruns this method once
        // every requested permission is granted.
        if (PermissionManager.checkPermission(getActivity(), PermissionConstants.PERMS_LOCATION)) {//已经拥有权限
            refreshData();
        } else {//没有权限,申请权限.
            PermissionManager.requestPermission(this, "为了正常使用，请允许定位权限!", 3000,
                    PermissionConstants.PERMS_LOCATION);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Handles grants for the location request code by loading the page data.
        if (requestCode == 3000) {
            LogUtil.e("CODE_PERMISSION_LOCATION");
            refreshData();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the settings dialog; an ordinary denial does nothing,
        // and the page sections stay unloaded until a later refresh succeeds.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("需要权限").setRationale(
                    "我们需要相关权限，才能实现功能，点击确定，将转到应用的设置界面，请开启应用的相关权限。").build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The result has to be forwarded to EasyPermissions, or neither the granted and denied
        // callbacks nor the annotated method would run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    private void showCouponPopup() {
        // Dims the host activity to 40 percent while the coupon dialog is centred over its
        // R.id.main view, and restores full opacity when the dialog is dismissed.
        couponPopup = new CouponDialog(getActivity(), couponList, "恭喜获得新用户注册优惠券");
        couponPopup.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.CENTER, 0, 0);
        CommontUtils.backgroundAlpha(getActivity(), 0.4f);
        couponPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * Replaced by each successful coupon response and handed to the coupon dialog.
     */
    protected List<ProductCouponInfo> couponList = new ArrayList<>();

    /**
     * 获取新人优惠券信息..
     */
    private void loadCoupons() {
        HashMap<String, Object> params = new HashMap<>();
        RequestHelper.requestWithToken(getActivity(), ApiUrls.DISCOUNT_FOR_NEW_ACCOUNT, params, false,
                new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject jsonObj) throws JSONException {
                        int code = jsonObj.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            couponList.clear();
                            // The dialog is shown only when at least one coupon comes back; error
                            // codes and failure callbacks toast the server's message.
                            couponList = GsonUtils.getObjectList(jsonObj.getJSONArray("data").toString(), ProductCouponInfo.class);
                            if (couponList.size() > 0) {
                                showCouponPopup();
                            }
                        } else {
                            String msg = jsonObj.getString("msg");
                            ToastUtils.showToast(getActivity(), msg);
                        }
                    }

                    @Override
                    public void getFailure(JSONObject failure) throws JSONException {
                        String msg = failure.getString("msg");
                        ToastUtils.showToast(getActivity(), msg);
                    }

                    @Override
                    public void getInternet(boolean netState) throws JSONException {

                    }
                });
    }

    /**
     * Delivered on the main thread, so the requests and popups it starts can touch views; every
     * "loginSuccess" loads coupons again, while the activity popup is limited by firstLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean event) {
        if ("loginSuccess".equals(event.getMessage())) {
            loadCoupons();
            if (firstLogin) {
                UIHelperUtils.showActive((MainActivity) getActivity(), "apphome");
                firstLogin = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreateView, so events stop reaching the fragment once it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Implemented by a host activity that wants to handle the share item of the refresh-and-share
     * menu.
     */
    public interface ShareListener {

        void onShare(ViewInitializer viewInitializer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is started here and ended in onPause for normal lifecycle changes.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding the fragment does not call onResume or onPause, so page timing is
        // started and ended here as well when the home tab is switched.
        if (!hidden) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
            MobclickAgent.onResume(getContext());
        } else {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }
}
