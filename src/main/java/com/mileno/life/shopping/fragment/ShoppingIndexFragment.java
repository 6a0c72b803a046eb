/*
 * Drives a shopping home screen that fills a banner carousel, a category grid and a paged shop
 * grid from server requests keyed by a main-category code read from shared preferences. initData
 * builds the banner and both lists first, because the network callbacks write into those views and
 * adapters. Shops load only after categories succeed, which resets paging to page one. Load-more
 * then raises pageNo and appends each later page, and setShopData keeps the shops list and the
 * adapter's data in step so click positions map back to the right shop. Banner clicks open a web
 * page, a shop or a product, depending on the tapped carousel entry's type code.
 */
package com.mileno.life.shopping.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.mileno.life.shopping.activity.ShoppingBargainActivity;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingIndexListActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.activity.ShoppingSearchActivity;
import com.mileno.life.shopping.adapter.ShoppingIndexCategoryAdapter;
import com.mileno.life.shopping.adapter.ShoppingListIndexAdapter;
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

/**
 * 商城首页
 */
public class ShoppingIndexFragment extends BaseStatusBarFragment implements View.OnClickListener {

    /**
     * Sent as the "strFromPage" extra when the search box opens the search activity.
     */
    public static final String FROM_PAGE = "ShoppingHomeFragment";

    private static final String PAGE_TAG = "ShoppingHomeFragment";
    /**
     * Sent as the "limit" parameter of each shop page request.
     */
    private static final int PAGE_SIZE = 20;

    private ImageView backIcon;
    private TextView titleText;
    private EditText searchEdit;
    private BGABanner banner;
    private RecyclerView categoryList, shopList;
    private ShoppingIndexCategoryAdapter categoryAdapter;
    /**
     * Handed by reference to the category adapter, so it is refilled in place and the adapter is
     * then notified, not replaced.
     */
    private List<CategoryBean> categories = new ArrayList<>();
    /**
     * Replaced wholesale by each carousel response; the banner click and fill callbacks index it
     * by banner position, so it must stay aligned with the image list given to the banner.
     */
    private List<CarouseBean> carousels = new ArrayList<>();
    private ShoppingListIndexAdapter shopAdapter;
    /**
     * Mirrors the shop adapter's rows so the item click handler can map a position to a shop id.
     */
    private List<ShopBean> shops = new ArrayList<>();
    /**
     * Holds the "total" value from the latest shop page response.
     */
    private int totalCount;
    /**
     * One-based page number, sent as "offset" (not a row offset), so page 3 sends offset 3 with
     * limit 20. Reset to 1 when categories arrive, raised by load-more and lowered again when a
     * later page fails.
     */
    private int pageNo = 1;
    /**
     * Set to the first category's id when categories load, then overwritten by whichever category
     * is tapped.
     */
    private int curCategoryId = 0;
    /**
     * Category code sent under a different key by each request; loaded in initData with "1006" as
     * the fallback.
     */
    private String mainCategory = "";
    /**
     * Only checked for the first page: fewer rows than this ends load-more at once.
     */
    private int loadMoreThreshold = 4; //上拉加载更多 - 阀值
    /**
     * Filled by requestShopId, which initData only calls when the main category is "1011"; stays 0
     * otherwise or on failure.
     */
    private int shopId = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_index;
    }

    @Override
    public void initImmersionBar() {
        // The first builder only turns on keyboard handling; the second applies the status-bar
        // settings.
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true) //使用该属性必须指定状态栏颜色
                .statusBarColor(R.color.common_title_bar_bg)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initView() {
        //标题
        backIcon = getView().findViewById(R.id.iv_title_back);
        searchEdit = getView().findViewById(R.id.et_title_search);
        // The shared title layout is also used on other screens, so the search field is made
        // visible here.
        searchEdit.setVisibility(View.VISIBLE);

        backIcon.setOnClickListener(this);
        // Search opens through a click on the field rather than through typing in place.
        searchEdit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Read before any request is built, since every request below sends this code.
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        //主页Banner
        initBanner();
        //第一阶段分类
        initCategoryAndShopList();
        //轮播
        requestCarousels();
        // The shop list has no direct request here: requestCategories starts the first shop page
        // once categories arrive.
        requestCategories();
        //商户信息
        if ("1011".equals(mainCategory)) {
            requestShopId();
        }
    }

    /**
     * 第一阶段分类
     */
    private void initCategoryAndShopList() {
        categoryList = getView().findViewById(R.id.rv_category_list);
        // Four categories per row.
        categoryList.setLayoutManager(new GridLayoutManager(context, 4));
        categoryAdapter = new ShoppingIndexCategoryAdapter(R.layout.item_shopping_index_category, categories);
        categoryList.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the shared categories list, which is the adapter's own
                // data.
                curCategoryId = categories.get(position).getId();
                Intent intent = new Intent(getActivity(), ShoppingIndexListActivity.class);
                intent.putExtra("curCategoryId", curCategoryId);
                startActivity(intent);
            }
        });

        //商店
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        shopList = getView().findViewById(R.id.rv_shop_list);
        shopList.setLayoutManager(manager);
        shopAdapter = new ShoppingListIndexAdapter(context, shops, true);
        shopList.setAdapter(shopAdapter);
        //数据为空
        initEmptyView();
        // Positions 0 to 2 take one span each and fill the first row three across; every other
        // position takes all three spans, e.g. position 5 fills its own row.
        shopAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                if (i >= 0 && i < 3) {
                    return 1;
                }
                return 3;
            }
        });

        shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards the lookup against an empty shops list; otherwise the position indexes
                // shops, which setShopData keeps equal to the adapter data.
                if (shops != null && shops.size() > 0) {
                    Intent intent = new Intent(context, ShoppingDetailActivity.class);
                    intent.putExtra("shopId", shops.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        //上拉加载
        shopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; requestShops' failure branch lowers it
                // again so the next load-more asks for the same page.
                pageNo++;
                requestShops();
            }
        });
    }

    /**
     * 折扣 -- 暂未使用
     */
    private void addDiscountHeader(CarouseBean bean) {
        View view = View.inflate(getActivity(), R.layout.view_discount_ad, null);
        ImageView discountLogo = view.findViewById(R.id.iv_discount_logo);
        ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_banner,
                ApiUrls.ADMIN_BASE_URL + bean.getImageurl(), discountLogo);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShoppingBargainActivity.class);
                startActivity(intent);
            }
        });

        // Added as a header, so it sits above the shop rows.
        shopAdapter.addHeaderView(view);
    }

    /**
     * 广告轮播
     */
    private void initBanner() {
        banner = getView().findViewById(R.id.banner_home);
        //点击事件
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // fktype arrives as a string and is parsed here; a value that isn't a number
                // throws NumberFormatException from the click handler.
                int fktype = Integer.parseInt(carousels.get(position).getFktype());
                String fkval = carousels.get(position).getFkval();
                // Type 1 opens fkval as a URL in the web view; type 12 treats fkval as an int shop
                // id and type 13 as a long product id; any other type does nothing.
                if (fktype == 1) {
                    Intent intent = new Intent(getActivity().getApplicationContext(),
                            WebViewActivity.class);
                    intent.putExtra("url", fkval);
                    startActivity(intent);
                }
                if (fktype == 12) {
                    Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
                    intent.putExtra("shopId", Integer.parseInt(fkval));
                    startActivity(intent);
                } else if (fktype == 13) {
                    //商品详情
                    Intent intent = new Intent(getActivity(), ShoppingProductDeatilActivity.class);
                    intent.putExtra("id", Long.parseLong(fkval));
                    startActivity(intent);
                }
            }
        });
        //adapter
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // The banner model is ignored; the full image URL is rebuilt from the carousel
                // entry at this position with the admin base URL as prefix.
                String url = ApiUrls.ADMIN_BASE_URL + carousels.get(position).getImageurl();
                ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_banner,
                        url, itemView);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                // Back closes the host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.et_title_search:
                Intent intent = new Intent(getActivity(), ShoppingSearchActivity.class);
                intent.putExtra("strFromPage", FROM_PAGE);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 查询 -- 商城首页广告栏
     */
    private void requestCarousels() {
        Map<String, Object> map = new HashMap<>();
        map.put("category", mainCategory);

        RequestHelper.requestWithToken(getActivity(), ApiUrls.VIEWPAGER_SEARCH,
                map, false, new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject resolve) throws JSONException {
                        int code = resolve.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            String data = resolve.getString("data");
                            // The result may be null, hence the check below; in that case the
                            // banner gets an empty image list.
                            carousels = GsonUtils.getObjectList(data, CarouseBean.class);

                            List<String> imageList = new ArrayList<>();
                            if (carousels != null && carousels.size() > 0) {
                                for (int i = 0; i < carousels.size(); i++) {
                                    // Only the relative image paths go to the banner;
                                    // fillBannerItem rebuilds the full URL from carousels by
                                    // position.
                                    imageList.add(carousels.get(i).getImageurl());
                                }
                            }
                            // No tip texts are shown, so null is passed for the second list.
                            banner.setData(imageList, null);
                        } else {
                            String msg = resolve.getString("msg");
                            ToastUtils.showLongToast(getActivity(), msg);
                        }
                    }

                    @Override
                    public void getInternet(boolean connextState) throws JSONException {
                    }

                    @Override
                    public void getFailure(JSONObject reject) throws JSONException {
                        String msg = reject.getString("msg");
                        ToastUtils.showToast(context, msg);
                    }
                });
    }

    /**
     * 查询 -- 商城首页 - 打折栏
     */
    private void requestDiscount() {
        Map<String, Object> map = new HashMap<>();
        map.put("category", mainCategory);

        // Same pattern as the carousel request, against the discount endpoint.
        RequestHelper.requestWithToken(getActivity(), ApiUrls.VIEWPAGER_DISCOUNT, map,
                false, new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject resolve) throws JSONException {
                        int code = resolve.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            String data = resolve.getString("data");
                            List<CarouseBean> discounts = GsonUtils.getObjectList(data, CarouseBean.class);
                            if (discounts != null && discounts.size() > 0) {
                                // Only the first discount entry becomes a header; later entries
                                // are ignored.
                                addDiscountHeader(discounts.get(0));
                            }
                        } else {
                            String msg = resolve.getString("msg");
                            ToastUtils.showToast(context, msg);
                        }
                    }

                    @Override
                    public void getInternet(boolean connextState) throws JSONException {
                    }

                    @Override
                    public void getFailure(JSONObject reject) throws JSONException {
                        String msg = reject.getString("msg");
                        ToastUtils.showToast(context, msg);
                    }
                });
    }

    /**
     * 查询 -- 分类
     */
    private void requestCategories() {
        Map<String, Object> map = new HashMap<>();
        // The category endpoint takes the main category under "type" rather than "category".
        map.put("type", mainCategory);

        RequestHelper.requestWithToken(getActivity(), ApiUrls.SHOP_TYPE_TABLE, map,
                false, new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject resolve) throws JSONException {
                        int code = resolve.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            String data = resolve.getString("data");
                            List<CategoryBean> categoryList = GsonUtils.getObjectList(data, CategoryBean.class);
                            // A null or empty result keeps the existing categories and starts no
                            // shop request, so the shop list stays on its empty view.
                            if (categoryList != null && categoryList.size() > 0) {
                                categories.clear();
                                categories.addAll(categoryList);
                                categoryAdapter.notifyDataSetChanged();
                                // Defaults the selection to the first category before any tap.
                                curCategoryId = categories.get(0).getId();
                                //有一级分类就加载商铺信息
                                pageNo = 1;
                                requestShops();
                            }
                        } else {
                            String msg = resolve.getString("msg");
                            ToastUtils.showToast(context, msg);
                        }
                    }

                    @Override
                    public void getInternet(boolean connextState) throws JSONException {
                    }

                    @Override
                    public void getFailure(JSONObject reject) throws JSONException {
                        String msg = reject.getString("msg");
                        ToastUtils.showToast(context, msg);
                    }
                });
    }

    /**
     * 查询 -- 根据第一阶段分类信息加载商铺信息
     */
    private void requestShops() {
        Map<String, Object> map = new HashMap<>();
        // Location comes from shared preferences and falls back to empty strings if never stored.
        map.put("longitude", SharePreferenceUtil.getStringSP("longitude", ""));
        map.put("latitude", SharePreferenceUtil.getStringSP("latitude", ""));
        map.put("moduletype", mainCategory);
        map.put("limit", PAGE_SIZE);
        map.put("offset", pageNo);
        // Sent empty, leaving ordering to the server.
        map.put("orderby", "");

        RequestHelper.requestWithToken(getActivity(), ApiUrls.SHOP_CATEGORY_ONLY, map,
                false, new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject resolve) throws JSONException {
                        int code = resolve.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            // Shop rows sit in a nested "page" object, as a JSON string that Gson
                            // then parses.
                            JSONObject page = resolve.getJSONObject("page");
                            String rows = page.getString("rows");
                            totalCount = page.getInt("total");
                            List<ShopBean> list = GsonUtils.getObjectList(rows, ShopBean.class);
                            //删除已有数据
                            boolean loadingMore = (pageNo == 1);
                            setShopData(loadingMore, list);
                        } else {
                            String msg = resolve.getString("msg");
                            ToastUtils.showToast(context, msg);
                        }
                    }

                    @Override
                    public void getInternet(boolean connextState) throws JSONException {
                    }

                    @Override
                    public void getFailure(JSONObject reject) throws JSONException {
                        // Rolls back the increment made by load-more so a retry asks for the same
                        // page; page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        // Marks the load-more attempt as failed so the adapter stops waiting on
                        // it.
                        shopAdapter.loadMoreFail();
                        String msg = reject.getString("msg");
                        ToastUtils.showToast(context, msg);
                    }
                });
    }

    /**
     * 为数据为空
     */
    private void initEmptyView() {
        View emptyView = View.inflate(context, R.layout.layout_empty_view, null);
        TextView textView = emptyView.findViewById(R.id.tv_empty_view);
        // Shown whenever the shop adapter has no rows.
        textView.setText("暂无结果");
        //宽度填满, 高度自适应
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shopAdapter.setEmptyView(emptyView);
        // Keeps header views, such as a discount header, visible while the empty view is shown.
        shopAdapter.setHeaderAndEmpty(true);
    }

    /**
     * 上拉加载 -- 更新数据
     *
     * @param loadDataFlag 加载数据标志 - 刷新或者上滑加载
     * @param shopList     根据返回数据条数 - 判断是否加载完成
     */
    private void setShopData(boolean loadDataFlag, List<ShopBean> shopList) {
        // A null list counts as zero rows so both branches below can test the size.
        int dataSize;
        if (shopList == null) {
            dataSize = 0;
        } else {
            dataSize = shopList.size();
        }
        //第一部分 -- 更新数据源信息
        if (loadDataFlag) {
            // On page 1 the old rows are dropped; shops and the adapter get the same new rows, so
            // positions keep matching.
            shops.clear();
            if (dataSize > 0) {
                shops.addAll(shopList);
            }
            shopAdapter.setNewData(shopList);
        } else {
            // For later pages, an empty or null result appends nothing to either list.
            if (dataSize > 0) {
                shops.addAll(shopList);
                shopAdapter.addData(shopList);
            }
        }
        //第二部分 -- 刷新或者上拉加载更多返回不一样
        if (loadDataFlag) {
            //不足分页数据显示
            if (dataSize < loadMoreThreshold) {
                // loadDataFlag is always true on this branch, so true is passed.
                shopAdapter.loadMoreEnd(loadDataFlag);
            } else {
                shopAdapter.loadMoreComplete();
            }
        } else {
            //没有更多数据
            if (dataSize == 0) {
                shopAdapter.loadMoreEnd(true);
            } else {
                shopAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 查询 -- 商铺id
     */
    private void requestShopId() {
        // Sent with no parameters; the shop is chosen on the server side.
        HashMap<String, Object> map = new HashMap<>();
        RequestHelper.requestWithToken(getActivity(), ApiUrls.SHOP_BY_ID, map,
                false, new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject resolve) throws JSONException {
                        int code = resolve.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            // The id is read from the top level of the response, not from a "data"
                            // field.
                            shopId = resolve.getInt("shopid");
                        } else {
                            String msg = resolve.getString("msg");
                            ToastUtils.showLongToast(getActivity(), msg);
                        }
                    }

                    @Override
                    public void getInternet(boolean connextState) throws JSONException {
                    }

                    @Override
                    public void getFailure(JSONObject reject) throws JSONException {
                        String msg = reject.getString("msg");
                        ToastUtils.showToast(context, msg);
                    }
                });
    }
}
