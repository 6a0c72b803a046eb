/*
 * Presents shops for one main category: a carousel of banners, a column of subcategories, and a
 * paged list of shops for the selected subcategory. The main category is read from shared
 * preferences and drives the title and the carousel, category and ad requests. initView sets up
 * the banner and both lists before issuing requests, since the callbacks write into banner,
 * categoryAdapter and shopAdapter. Loading categories selects the first one and requests its
 * shops. Tapping a category or scrolling to the end requests shops again, and each reply is
 * checked against the category and page current when it was sent before setShopData applies it.
 */
package com.mileno.life.shopping.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CarouseBean;
import com.mileno.life.bean.CategoryBean;
import com.mileno.life.bean.ShopBean;
import com.mileno.life.fragment.BaseStatusBarFragment;
import com.mileno.life.shopping.category.CategoryNameResolver;
import com.mileno.life.shopping.activity.ShoppingBargainActivity;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.activity.ShoppingSearchActivity;
import com.mileno.life.shopping.adapter.ShoppingCategoryAdapter;
import com.mileno.life.shopping.adapter.ShoppingListAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingHomeFragment extends BaseStatusBarFragment implements
        View.OnClickListener  {
    private static final String TAG = "ShoppingHomeFragment";
    @Override
    public void initImmersionBar() {
        // Two separate ImmersionBar chains: the first enables keyboard handling, the second makes
        // the status bar the title bar colour with dark icons.
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg)
                .statusBarDarkFont(true).init();
    }

    public static final String PAGE_NAME = "ShoppingHomeFragment";

    private TextView titleView;
    private ImageView backButton;
    private ImageView searchButton;
    private BGABanner banner;
    private RecyclerView categoryList;
    private ShoppingCategoryAdapter categoryAdapter;
    private RecyclerView shopList;
    private ShoppingListAdapter shopAdapter;
    /**
     * categories and shops are what the click handlers index by position; carousels is read by
     * position for banner images and banner clicks.
     */
    private List<CategoryBean> categories = new ArrayList<>();
    private List<CarouseBean> carousels = new ArrayList<>();
    private List<ShopBean> shops = new ArrayList<>();


    /**
     * Shop page size; a reply with fewer rows than this is treated as the last page.
     */
    private final static int PAGE_SIZE = 20;
    private int pageIndex = 1; // 分页
    private int total;
    /**
     * Subcategory whose shops are listed. It is set to the first category on load and on each tap,
     * and the loadShops callbacks compare against it to drop replies for another category.
     */
    private int selectedCategoryId = 0;


    /**
     * Main category code, read in initView and sent with the carousel, ad and category requests.
     */
    private String mainCategory = ""; // 主类别

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_home;
    }

    @Override
    protected void initData() {
        titleView = (TextView) getView().findViewById(R.id.tv_title_name);
        backButton = (ImageView) getView().findViewById(R.id.iv_title_back);
        searchButton = (ImageView) getView().findViewById(R.id.iv_title_search);
        searchButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Falls back to 1006 when no main category is stored; the title is resolved from that
        // code.
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        titleView.setText(CategoryNameResolver.getCategoryName(mainCategory));
        // 加载广告
        loadBanner();
        //加载分类
        initCategoryAndShopList();
        // 加载banner
        loadCarousel();
        // 加载分类
        loadCategories();

        // Only main category 1011 also fetches a shop id into shopId.
        if ("1011".equals(mainCategory)){
            loadShopId();
        }
    }

    /**
     * Finds and wires both lists; it must run before a loadCategories reply arrives, which
     * notifies categoryAdapter and starts loadShops.
     */
    private void initCategoryAndShopList(){
        categoryList = (RecyclerView) getView().findViewById(R.id.rv_category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(context));
        categoryAdapter = new ShoppingCategoryAdapter(R.layout.shopping_category_item, categories);
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap resets to page 1 and empties shops before requesting. Changing
                // selectedCategoryId also makes loadShops ignore any reply still in flight for the
                // previous category.
                categoryAdapter.setSelectedPosition(position);
                selectedCategoryId = categories.get(position).getId();
                pageIndex = 1;
                shops.clear();
                loadShops();
            }
        });

        shopList = (RecyclerView) getView().findViewById(R.id.rv_shop_list);
        shopList.setLayoutManager(new LinearLayoutManager(context));
        shopAdapter = new ShoppingListAdapter(R.layout.shopping_shop_item,context, shops);
        shopList.setAdapter(shopAdapter);
        shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a tap while shops is empty; the tapped ShopBean itself is passed
                // to the detail screen as the shopDetail extra.
                if (shops!=null&&shops.size()>0){
                    Intent intent = new Intent(context, ShoppingDetailActivity.class);
                    intent.putExtra("shopDetail", shops.get(position));
                    startActivity(intent);
                }
            }
        });

        // 添加列表底部加载动画
        shopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                // pageIndex is advanced first, so loadShops captures the new page as requestPage.
                pageIndex++;
                loadShops();
            }
        });
    }

    /**
     * 添加广告头部
     */
    private void addAdHeader(CarouseBean bannerbean) {
        // Shows the ad image from the admin base URL with the default banner as placeholder;
        // tapping it opens the bargain screen. Each call adds one more header above the shops.
        View view = View.inflate(getActivity(), R.layout.view_discount_ad, null);
        ImageView logoImage = (ImageView) view.findViewById(R.id.iv_discount_logo);
        ShowImageUtils.showImageView(context,R.drawable.iv_commom_default_banner, ApiUrls.ADMIN_BASE_URL + bannerbean.getImageurl(), logoImage);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ShoppingBargainActivity.class);
                startActivity(intent);
            }
        });
        shopAdapter.addHeaderView(view);
    }

    /**
     * 加载广告图片广告图片
     */
    private void loadBanner(){
        // Only configures the banner; its images arrive from loadCarousel, whose callback needs
        // banner to be assigned already.
        banner = (BGABanner) getView().findViewById(R.id.banner_home);
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                // fktype picks the action and fkval is its argument: 1 opens fkval as a URL in the
                // web view, 12 opens a shop by int id, 13 opens a product by long id, and any
                // other type does nothing. fktype, and fkval for 12 and 13, must be numeric text
                // or parsing throws NumberFormatException.
                int functionID = Integer.parseInt(carousels.get(position).getFktype());
                String functionPara = carousels.get(position).getFkval();

                if (functionID==1){
                    Intent webInt = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
                    webInt.putExtra("url",functionPara);
                    startActivity(webInt);
                }

                if (functionID == 12) {
                    Intent shopIntent = new Intent(getActivity(), ShoppingDetailActivity.class);
                    shopIntent.putExtra("shopId", Integer.parseInt(functionPara));
                    startActivity(shopIntent);
                }
                else if (functionID == 13) {  // 跳转到商品页面
                    Intent productIntent = new Intent(getActivity(),ShoppingProductDeatilActivity.class);
                    productIntent.putExtra("id", Long.parseLong(functionPara));
                    startActivity(productIntent);
                }
            }
        });
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
                // The model is not used; the image comes from carousels at the same position, so
                // carousels must stay in the order of the list given to setData.
                String mPicPath = ApiUrls.ADMIN_BASE_URL+carousels.get(position).getImageurl();
                ShowImageUtils.showImageView(context,R.drawable.iv_commom_default_banner,mPicPath,(ImageView) itemView);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                getActivity().finish();
                break;
            case R.id.iv_title_search:
                Intent intent = new Intent(getActivity(), ShoppingSearchActivity.class);
                // Tells the search screen which page opened it, using the same text as PAGE_NAME.
                intent.putExtra("strFromPage","ShoppingHomeFragment");
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * 加载广告图片数据
     */
    private void loadCarousel() {
        // Sends the main category, replaces carousels with the returned list, then hands the
        // banner the raw image URLs in the same order; an empty result gives the banner an empty
        // list.
        Map<String, Object> map = new HashMap<>();
        map.put("category",mainCategory);

        RequestHelper.requestWithToken(getActivity(), ApiUrls.VIEWPAGER_SEARCH, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject resultdata) throws JSONException {
                int code = resultdata.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String data = resultdata.getString("data");
                    // carousels is reassigned rather than refilled; the banner delegate and
                    // adapter read the field, so they see the new list.
                    carousels = GsonUtils.getObjectList(data, CarouseBean.class);
                    List<String> pictures = new ArrayList<String>();
                    if (carousels!=null&&carousels.size()>0){
                        for (int i = 0; i<carousels.size();i++){
                            pictures.add(carousels.get(i).getImageurl());
                        }
                    }
                    banner.setData(pictures,null);
                } else {
                    // Server errors show a long toast; network errors are ignored by the empty
                    // getInternet.
                    String msg = resultdata.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void getFailure(JSONObject resultdata) throws JSONException {
                String strMsg = resultdata.getString("msg");
                ToastUtils.showToast(context, strMsg);
            }

            @Override
            public void getInternet(boolean net) throws JSONException {
            }
        });
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Fetches discount ads for the main category and adds only the first as a shop-list
        // header; an empty or missing list adds nothing.
        Map<String, Object> map = new HashMap<>();
        map.put("category", mainCategory);

        RequestHelper.requestWithToken(getActivity(), ApiUrls.VIEWPAGER_DISCOUNT, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject resultdata) throws JSONException {
                int code = resultdata.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String data = resultdata.getString("data");
                    List<CarouseBean> bannerlist = GsonUtils.getObjectList(data, CarouseBean.class);
                    CarouseBean bannerbean;
                    if (bannerlist != null && bannerlist.size() > 0) {
                        bannerbean = bannerlist.get(0);
                        addAdHeader(bannerbean);
                    }
                } else {
                    String strMsg = resultdata.getString("msg");
                    ToastUtils.showToast(context, strMsg);
                }
            }

            @Override
            public void getFailure(JSONObject resultdata) throws JSONException {
                String strMsg = resultdata.getString("msg");
                ToastUtils.showToast(context, strMsg);
            }

            @Override
            public void getInternet(boolean net) throws JSONException {
            }
        });
    }

    /**
     * 加载分类
     */
    private void loadCategories() {
        Map<String, Object> map = new HashMap<>();
        // The category request sends the main category under the key type.
        map.put("type",mainCategory);

        RequestHelper.requestWithToken(getActivity(), ApiUrls.SHOP_TYPE_TABLE, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject resultdata) throws JSONException {
                int code = resultdata.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String data = resultdata.getString("data");
                    List<CategoryBean> categoryBeenList = GsonUtils.getObjectList(data, CategoryBean.class);

                    // An empty or missing category list leaves categories and the shop list as
                    // they were.
                    if (categoryBeenList!=null&&categoryBeenList.size()>0){
                        categories.clear();
                        categories.addAll(categoryBeenList);
                        categoryAdapter.notifyDataSetChanged();
                        // The first category becomes the selection and its first page of shops is
                        // requested.
                        selectedCategoryId = categories.get(0).getId();
                        pageIndex = 1;
                        loadShops();
                    }
                } else {
                    String strMsg = resultdata.getString("msg");
                    ToastUtils.showToast(context, strMsg);
                }
            }

            @Override
            public void getFailure(JSONObject resultdata) throws JSONException {
                String strMsg = resultdata.getString("msg");
                ToastUtils.showToast(context, strMsg);
            }

            @Override
            public void getInternet(boolean net) throws JSONException {
            }
        });
    }

    /**
     * 加载商店数据
     */
    private void loadShops(){
        Map<String, Object> map = new HashMap<>();
        // Location comes from preferences, defaulting to empty strings when none is stored;
        // orderby is always sent empty.
        map.put("longitude", SharePreferenceUtil.getStringSP("longitude",""));
        map.put("latitude", SharePreferenceUtil.getStringSP("latitude",""));
        map.put("categoryid",selectedCategoryId);
        map.put("limit", PAGE_SIZE);
        map.put("offset", pageIndex);
        map.put("orderby", "");
        // Captured at send time so the callbacks can tell whether the selection or page has moved
        // on: if another category is tapped meanwhile, selectedCategoryId differs and this reply
        // is discarded.
        final int requestPage = pageIndex;
        final int requestCategoryId = selectedCategoryId;

        RequestHelper.requestWithToken(getActivity(), ApiUrls.SHOP_CATEGORY_ONLY, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject resultdata) throws JSONException {
                int code = resultdata.getInt("code");
                boolean current = requestCategoryId == selectedCategoryId && requestPage == pageIndex;
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject pageJson = resultdata.getJSONObject("page");
                    total = pageJson.getInt("total"); // 总记录数,分页需要数据
                    String rows = pageJson.getString("rows");
                    List<ShopBean> shopBeenList = GsonUtils.getObjectList(rows, ShopBean.class);
                    // The page and category are taken when the request is sent, and a response for
                    // another category or page is dropped. Page 1 replaces the list and later pages
                    // append.
                    if (current) {
                        setShopData(requestPage == 1, shopBeenList);
                    }
                } else {
                    if (current) {
                        // Only a current reply rolls the page back and fails the footer; the
                        // message is shown even for an outdated one.
                        if (requestPage > 1) pageIndex--;
                        shopAdapter.loadMoreFail();
                    }
                    String strMsg = resultdata.getString("msg");
                    ToastUtils.showToast(context, strMsg);
                }
            }

            @Override
            public void getFailure(JSONObject resultdata) throws JSONException {
                // A failed or rejected request marks load-more as failed and steps the page back,
                // so the footer can retry the same page.
                if (requestCategoryId == selectedCategoryId && requestPage == pageIndex) {
                    if (requestPage > 1) pageIndex--;
                    shopAdapter.loadMoreFail();
                }
                String strMsg = resultdata.getString("msg");
                ToastUtils.showToast(context, strMsg);
            }

            // A network failure changes no state here, so pageIndex and the footer stay as they
            // were.
            @Override
            public void getInternet(boolean net) throws JSONException {
            }
        });
    }

    /**
     * 显示商店数据
     */
    private void setShopData(boolean isFirstPage, List<ShopBean> tmplist) {
        // A null list counts as zero rows; with PAGE_SIZE 20, a page of 20 rows keeps load-more
        // open, while a page of 8 ends it.
        int dateNewsize = (tmplist == null ? 0 : tmplist.size());
        if (isFirstPage) { // 当为第一页时，清空数据源
            shops.clear();
            // shops is kept as its own list of the adapter's rows, updated in step with setNewData
            // and addData, so the item click handler can index it by position.
            if (tmplist != null) shops.addAll(tmplist);
            shopAdapter.setNewData(tmplist);
        } else if (dateNewsize > 0) {
            shops.addAll(tmplist);
            shopAdapter.addData(tmplist);
        }

        // 本页不足一页时数据已经全部加载
        if (dateNewsize < PAGE_SIZE)
            shopAdapter.loadMoreEnd(isFirstPage);
        else
            shopAdapter.loadMoreComplete(); // 下载完成
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Requests a shop id with no parameters and stores it in shopId on success; failures only show
     * the server message.
     */
    private void loadShopId() {
        HashMap<String, Object> mObjectMap = new HashMap<>();
        RequestHelper.requestWithToken(getActivity(), ApiUrls.SHOP_BY_ID, mObjectMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject resultdata) throws JSONException {
                int code = resultdata.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    shopId = resultdata.getInt("shopid");
                } else {
                    String msg = resultdata.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void getFailure(JSONObject resultdata) throws JSONException {
                String strMsg = resultdata.getString("msg");
                ToastUtils.showToast(context, strMsg);
            }

            @Override
            public void getInternet(boolean net) throws JSONException {
            }
        });
    }

    /**
     * Stays 0 until loadShopId succeeds, and that request is only made for main category 1011.
     */
    private int shopId = 0;
}
