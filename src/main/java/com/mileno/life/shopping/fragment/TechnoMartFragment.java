/*
 * Shows one shop's storefront in a fragment: a banner carousel, a category list, and a paged,
 * sortable product list whose items can be added to the cart directly or through a spec-choice
 * popup. Loading runs as a chain. initView reads the main category and starts the carousel request
 * and the shop-id request. The shop id's success loads the categories, and the categories' success
 * selects the first one and loads page 1 of products. Category clicks, sort tabs and load-more all
 * go through loadProducts, which reads the shared fields categoryId, shopId, pageIndex and
 * sortOrder. Cart replies update the quantity control of the row held in currentItemView.
 */
package com.mileno.life.shopping.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.custom.LabelsView;
import com.mileno.life.custom.SkuPopupWindow;
import com.mileno.life.fragment.BaseStatusBarFragment;
import com.mileno.life.shopping.category.CategoryNameResolver;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.activity.ShoppingSearchActivity;
import com.mileno.life.shopping.adapter.ProductListAdapter;
import com.mileno.life.shopping.adapter.ShoppingCategoryAdapter;
import com.mileno.life.shopping.widget.CicleAddAndSubView;
import com.mileno.life.utils.ButtonClickUtils;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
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

public class TechnoMartFragment extends BaseStatusBarFragment implements View.OnClickListener {
    public static final String TAG = "TechnoMartFragment";
    private static final String PAGE_NAME = "TechnoMartFragment";
    private TextView titleText;
    private ImageView backButton;
    private ImageView searchButton;
    private BGABanner banner;
    private RecyclerView categoryList;
    private RecyclerView productList;
    private Button comprehensiveButton;
    private Button salesButton;
    private Button newButton;
    private ProductListAdapter productAdapter;
    private ShoppingCategoryAdapter categoryAdapter;
    private List<CategoryBean> categories = new ArrayList<>();
    private List<CarouseBean> carousels = new ArrayList<>();
    private List<TradeProductInfoBean.Data.Promotions> promotions = new ArrayList<>();
    private SkuPopupWindow specDialog;
    /**
     * Item quantity from the last one-step add in onNumChanged; addToCart's reply shows it on
     * success, or one less on failure.
     */
    private int selectedIndex = 0;
    /**
     * 1-based page number of the product list. It is sent as offset, reset to 1 for every new
     * query, and stepped back after a failed page.
     */
    private int pageIndex = 1;
    private static final int PAGE_SIZE = 20;
    private int categoryId = 0;
    /**
     * Sort key sent to the server; the three tabs set it to grade, sell or createtime.
     */
    private String sortOrder = "grade";
    private String mainCategory = "";
    private int shopId = 0;
    /**
     * Product row whose add/subtract control shows the server-confirmed count; while it is null,
     * cart replies change no row.
     */
    private View currentItemView;
    /**
     * Quantity label inside the current spec popup; it is only valid after showSpecDialog has run.
     */
    private TextView quantityText;
    private int maxQty = 0;
    /**
     * Stock of the spec last looked at in the popup; it caps the plus button and blocks confirm
     * when it is 0.
     */
    private int stockQty = 0;
    private int selectedQty = 1;
    private String selectedSku = "";//要购买的sku
    /**
     * Spec picked in the popup but not yet confirmed. It is copied to selectedSku only when the
     * confirm button passes its checks, and it is emptied when its label is deselected.
     */
    private String pendingSku = "";
    String selectedPrice = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_techno_mark;
    }

    /**
     * Sets keyboard handling first, then the title-bar status colour with dark icons and content
     * fitted below the status bar.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg)
                .statusBarDarkFont(true)
                .init();
    }



    /**
     * Looks up the title bar and sort tab views, and marks the comprehensive tab active to match
     * the initial sortOrder of grade.
     */
    @Override
    protected void initData() {
        titleText = getView().findViewById(R.id.tv_title_name);
        backButton = getView().findViewById(R.id.iv_title_back);
        searchButton = getView().findViewById(R.id.iv_title_search);
        searchButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        comprehensiveButton = getView().findViewById(R.id.btn_techno_mark_comprehensive);
        comprehensiveButton.setTextColor(getResources().getColor(R.color.btn_red_normal));
        salesButton = getView().findViewById(R.id.btn_techno_mark_sales);
        newButton = getView().findViewById(R.id.btn_techno_mark_new);
        comprehensiveButton.setOnClickListener(this);
        salesButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
    }

    /**
     * Depends on initData having run first, since titleText is found there.
     */
    @Override
    protected void initView() {
        // The stored main category decides the shop title, the carousel query and the product
        // adapter's mode; a fixed default is used when none is stored.
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        titleText.setText(CategoryNameResolver.getShopName(mainCategory));
        initBanner();
        initLists();
        loadShopId();
        loadCarousels();
    }

    private void initLists() {
        categoryList = getView().findViewById(R.id.rv_category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(context));
        categoryAdapter = new ShoppingCategoryAdapter(R.layout.shopping_category_item, categories);
        categoryList.setAdapter(categoryAdapter);
        // A new category starts over: page 1, an emptied list shown at once, then a fresh load for
        // that category id.
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                categoryAdapter.setSelectedPosition(position);
                categoryId = categories.get(position).getId();
                pageIndex = 1;
                promotions.clear();
                productAdapter.setNewData(new ArrayList<TradeProductInfoBean.Data.Promotions>());
                loadProducts();
            }
        });

        productList = getView().findViewById(R.id.rv_product_list);
        productList.setLayoutManager(new LinearLayoutManager(context));
        productAdapter = new ProductListAdapter(R.layout.shopping_product_item, context, promotions, true, mainCategory);
        productList.setAdapter(productAdapter);
        // Rows map to the promotions list by position, so that list must stay in step with the
        // adapter's data.
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ShoppingProductDeatilActivity.class);
                intent.putExtra("id", promotions.get(position).getId());
                startActivity(intent);
            }
        });
        // Asks for the next page; if that page fails, loadProducts steps pageIndex back so the
        // next load-more retries it.
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadProducts();
            }
        });
        productAdapter.setListener(new ProductListAdapter.OnItemActionListener() {
            @Override
            public void onNumChanged(View view, int type, int num, TradeProductInfoBean.Data.Promotions product) {
                // Type 0 sends the row's new quantity as a cart edit with its price. Type 1 adds
                // one unit without a spec and keeps the row's count in selectedIndex for the
                // reply. Both keep the row view so the reply can correct its counter.
                switch (type) {
                    case 0:
                        currentItemView = view;
                        addToCartWithPrice(product.getId(), num, product.getPrice());
                        break;
                    case 1:
                        currentItemView = view;
                        selectedIndex = num;
                        addToCart(product.getId(), 1, "", "");
                        break;
                }
            }

            @Override
            public void onChooseClick(long id) {
                // Ignores fast repeat taps on the choose button and goes on only when
                // CheckUtils.checkUser returns true. It then fetches the product to build the spec
                // popup.
                if (!ButtonClickUtils.isFastDoubleClick(R.id.tv_shopping_product_item_choose)) {
                    if (CheckUtils.checkUser(getActivity().getApplication())) {
                        loadProductDetail(id);
                    }
                }
            }
        });
    }

    private void initBanner() {
        banner = getView().findViewById(R.id.banner_techno_mark);
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // Carousel entries act by fktype: 1 opens fkval in a web view, 13 opens the
                // product detail with fkval parsed as a long id, and other types do nothing on
                // click.
                int modelType = Integer.parseInt(carousels.get(position).getFktype());
                String modelValue = carousels.get(position).getFkval();
                if (modelType == 1) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("url", modelValue);
                    startActivity(intent);
                } else if (modelType == 13) {
                    Intent intent2 = new Intent(getActivity(), ShoppingProductDeatilActivity.class);
                    intent2.putExtra("id", Long.parseLong(modelValue));
                    startActivity(intent2);
                }
            }
        });
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // Carousel image paths are prefixed with the admin base URL; the default banner
                // drawable shows until the image loads.
                String url = ApiUrls.ADMIN_BASE_URL + carousels.get(position).getImageurl();
                ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_banner, url, itemView);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each sort tab passes its server sort key and flags which of the three tabs to colour
        // red.
        switch (view.getId()) {
            case R.id.iv_title_back:
                getActivity().finish();
                break;
            case R.id.iv_title_search:
                Intent intent1 = new Intent(getActivity(), ShoppingSearchActivity.class);
                intent1.putExtra("strFromPage", TAG);
                startActivity(intent1);
                break;
            case R.id.btn_techno_mark_comprehensive:
                updateSortTabs("grade", true, false, false);
                break;
            case R.id.btn_techno_mark_sales:
                updateSortTabs("sell", false, true, false);
                break;
            case R.id.btn_techno_mark_new:
                updateSortTabs("createtime", false, false, true);
                break;
        }
    }

    /**
     * Resets to page 1 and reloads without emptying the list first, so the old rows stay until
     * page 1 replaces them in onProductsLoaded. Every call from onClick sets exactly one flag to
     * true.
     */
    private void updateSortTabs(String sort, boolean comprehensive, boolean sales, boolean isNew) {
        sortOrder = sort;
        pageIndex = 1;
        if (comprehensive) {
            comprehensiveButton.setTextColor(getResources().getColor(R.color.btn_red_normal));
        } else {
            comprehensiveButton.setTextColor(getResources().getColor(R.color.black_text));
        }
        if (sales) {
            salesButton.setTextColor(getResources().getColor(R.color.btn_red_normal));
        } else {
            salesButton.setTextColor(getResources().getColor(R.color.black_text));
        }
        if (isNew) {
            newButton.setTextColor(getResources().getColor(R.color.btn_red_normal));
        } else {
            newButton.setTextColor(getResources().getColor(R.color.black_text));
        }
        loadProducts();
    }

    /**
     * Needs currentItemView, which only onNumChanged sets. Adds started from the spec popup clear
     * it, so their results change no item.
     */
    private void setCartCount(int num) {
        if (currentItemView == null) return;
        ((CicleAddAndSubView) currentItemView.findViewById(R.id.btn_AddSub)).setNum(num);
    }

    //选择规格
    private void showSpecDialog(TradeProductInfoBean.Data product) {
        // skuList is built in store order, so a label position, a skuList index and a getStores()
        // index all name the same spec.
        final List<String> skuList = new ArrayList<>();
        for (TradeProductInfoBean.Data.Stores store : product.getStores()) {
            skuList.add(store.getSku());
        }
        // The popup's plus and minus buttons report to quantityClickListener, which reads stockQty
        // and quantityText.
        specDialog = new SkuPopupWindow(context, quantityClickListener, skuList, null);
        View view = specDialog.getContentView();
        TextView confirmTxt = (TextView) view.findViewById(R.id.tv_sure);
        quantityText = (TextView) view.findViewById(R.id.goodsRule_numTv);
        LabelsView labels = (LabelsView) view.findViewById(R.id.labels);
        LabelsView labels2 = (LabelsView) view.findViewById(R.id.labels2);

        specDialog.showAtLocation((View) getView().findViewById(R.id.rl_technomart), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity while the popup is open; the dismiss listener restores full opacity
        // however the popup closes.
        CommontUtils.backgroundAlpha(getActivity(), 0.4f);
        specDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(getActivity(), 1.0f);
            }
        });
        String imgUrl = "";
        if (product.getProductimgs() != null && product.getProductimgs().size() > 0)
            imgUrl = product.getProductimgs().get(0);
        int type = product.getSeckill();//1普通；2秒杀；3团购
        specDialog.setProductInfo("" + CommontUtils.getDecimal(product.getPrice()), "", imgUrl);
        selectedSku = "";
        boolean selectBuy = true;
        // Preselects the first store with stock above zero and stops there. Example: quantities 0,
        // 5, 3 set stockQty to 0 and then 5, choose the second sku and skip the third. If no store
        // has stock, selectedSku stays empty, stockQty holds the last store's quantity, and
        // nothing is preselected. The price follows the product's seckill type; any other type
        // keeps the previous selectedPrice.
        for (TradeProductInfoBean.Data.Stores s : product.getStores()) {
            if (selectBuy) {
                stockQty = s.getQty();
                // Until a spec is chosen, the popup shows the product-level price.
                specDialog.setPriceAndStock("" + product.getPrice(), "库存" + stockQty);
                if (stockQty > 0) {//第一个有货的一按键
                    selectedSku = s.getSku();
                    selectedQty = 1;
                    if (type == 1)
                        selectedPrice = s.getPrice();
                    else if (type == 2)
                        selectedPrice = s.getSeckillprice();
                    else if (type == 3)
                        selectedPrice = s.getGroupprice();
                    selectBuy = false;
                }
            }
        }
        // pendingSku starts equal to the preselected spec, so confirming without touching the
        // labels buys that spec.
        pendingSku = "";
        if (!"".equals(selectedSku)) {
            pendingSku = selectedSku;
            // indexOf returns the first match, so if sku strings repeat, the first one is marked.
            labels.setSelects(new int[]{skuList.indexOf(selectedSku)});
            specDialog.setPriceAndStock("" + selectedPrice, "库存" + stockQty);
            quantityText.setText("" + selectedQty);
        }

        labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    pendingSku = skuList.get(position);
                    TradeProductInfoBean.Data.Stores upInventory = product.getStores().get(position);
                    // Switching spec keeps the quantity within the new stock. Out of stock shows
                    // 0. A non-zero count above the stock drops to the stock, a count of 0 becomes
                    // 1 when there is stock, and any other count stays. Example: 3 chosen and the
                    // new spec has 2 left, so the label shows 2.
                    String currentTxt = quantityText.getText().toString();
                    stockQty = upInventory.getQty();
                    if (stockQty == 0) {
                        quantityText.setText("0");
                    } else {
                        if (stockQty >= Integer.parseInt(currentTxt) && Integer.parseInt(currentTxt) != 0) {
                            quantityText.setText(currentTxt);
                        } else if (stockQty < Integer.parseInt(currentTxt) && Integer.parseInt(currentTxt) != 0) {
                            quantityText.setText("" + stockQty);
                        } else {
                            quantityText.setText("1");
                        }
                    }
                    //刷新价格
                    if (type == 1)
                        selectedPrice = upInventory.getPrice();
                    else if (type == 2)
                        selectedPrice = upInventory.getSeckillprice();
                    else if (type == 3)
                        selectedPrice = upInventory.getGroupprice();

                    // selectedQty follows the clamped label, not the earlier value.
                    selectedQty = Integer.parseInt(quantityText.getText().toString());
                    specDialog.setPriceAndStock("" + selectedPrice, "库存" + upInventory.getQty());
                } else {
                    pendingSku = "";
                }
            }
        });
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(pendingSku)) {
                    selectedSku = pendingSku;//获取购买的sku串
                    // The quantity comes from the label, not from selectedQty. A chosen spec,
                    // stock above zero and a non-zero count are all needed before the add is sent.
                    int num = Integer.valueOf((String) quantityText.getText());
                    if (stockQty == 0) {
                        ToastUtils.showToast(context, "库存不足");
                    } else if (num == 0) {
                        ToastUtils.showToast(context, "请选择购买数量");
                    } else {
                        // Clearing currentItemView keeps this add's reply from changing any list
                        // row's counter.
                        currentItemView = null;
                        addToCart(product.getId(), num, selectedSku, "");
                        specDialog.dismiss();

                    }
                } else {
                    ToastUtils.showToast(context, "请产品选择规格");
                }
            }
        });
    }

    private View.OnClickListener quantityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Plus refuses to go past stockQty: at 4 with 4 in stock it shows a toast and keeps 4.
            // Minus stops at 1 with a toast, and leaves a count of 0 as it is. Both copy the label
            // into selectedQty.
            switch (v.getId()) {
                case R.id.goodsRule_addRelative://数量增加1
                    int count = Integer.valueOf((String) quantityText.getText()) + 1;
                    if (count > stockQty) {
                        Toast toast = Toast.makeText(context, "超出数量了", Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    }
                    quantityText.setText("" + count);
                    selectedQty = Integer.parseInt(quantityText.getText().toString());
                    break;
                case R.id.goodsRule_minusRelative://数量减少1
                    int count2 = Integer.valueOf((String) quantityText.getText());
                    if (count2 == 1) {
                        Toast toast = Toast.makeText(context, "不能再减了哦", Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (count2 > 0) {
                        count2 = count2 - 1;
                        quantityText.setText("" + count2);
                    }
                    selectedQty = Integer.parseInt(quantityText.getText().toString());
                    break;
            }
        }
    };

    //获取主页,得到店铺id
    private void loadShopId() {
        Map<String, Object> sRequest = new HashMap<>();
        // Sends an empty parameter map. The chain continues to loadCategories only on success,
        // because categories and products both need shopId.
        RequestHelper.requestWithToken(getActivity(), ApiUrls.SHOP_BY_ID, sRequest, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");

                if (code == ApiConstants.SUCCESS_CODE) {
                    shopId = jsonObject.getInt("shopid");
                    loadCategories();
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = jsonObject.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean result) throws JSONException {

            }
        });
    }

    //获取轮播
    private void loadCarousels() {
        Map<String, Object> map = new HashMap<>();
        map.put("category", mainCategory);
        RequestHelper.requestWithToken(getActivity(), ApiUrls.VIEWPAGER_SEARCH, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    String dataJson = jsonObject.getString("data");//获取轮播图片链接

                    // carousels is replaced together with the banner data, so banner positions
                    // index the new list. pics stays empty when the parsed list is null or empty.
                    carousels = GsonUtils.getObjectList(dataJson, CarouseBean.class);
                    List<String> pics = new ArrayList<>();
                    if (carousels != null && carousels.size() > 0) {
                        for (int i = 0; i < carousels.size(); i++) {
                            pics.add(carousels.get(i).getImageurl());
                        }
                    }
                    banner.setData(pics, null);
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = jsonObject.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean result) throws JSONException {

            }
        });
    }

    //获取店铺所有分类
    private void loadCategories() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopid", shopId);
        RequestHelper.requestWithToken(context, ApiUrls.PRODUCT_SEARCH_BY_SHOP, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    String dataJson = jsonObject.getString("data");

                    List<CategoryBean> tempList = GsonUtils.getObjectList(dataJson, CategoryBean.class);
                    // An empty or null result keeps the old categories and loads no products.
                    // Otherwise a locally built category labelled 维修 is appended after the
                    // server's categories, and the first server category becomes the current one.
                    if (tempList != null && tempList.size() > 0) {
                        categories.clear();
                        categories.addAll(tempList);
                        CategoryBean category = new CategoryBean();
                        category.setCategoryname("维修");
                        categories.add(category);
                        categoryAdapter.notifyDataSetChanged();
                        categoryId = categories.get(0).getId();
                        pageIndex = 1;
                        loadProducts();
                    }
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = jsonObject.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean result) throws JSONException {

            }
        });
    }

    //加载商品
    private void loadProducts() {
        // Sends the page number as offset, with PAGE_SIZE as limit.
        Map<String, Object> map = new HashMap<>();
        map.put("categoryid", categoryId);
        map.put("shopid", shopId);
        map.put("limit", PAGE_SIZE);
        map.put("offset", pageIndex);
        map.put("sort", sortOrder);
        map.put("orderby", "");
        // Page, category and sort are captured before the call so a late reply can be matched
        // against the current query.
        final int requestPage = pageIndex;
        final int requestCategoryId = categoryId;
        final String requestSort = sortOrder;
        RequestHelper.requestWithToken(context, ApiUrls.PRODUCT_SHOP_AND_TYPE, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                // Drops replies for a query that has since changed. Example: page 2 of category 5
                // is in flight when category 7 is picked. pageIndex is now 1 and categoryId is 7,
                // so the page-2 rows are ignored rather than appended to category 7.
                if (requestPage != pageIndex || requestCategoryId != categoryId || !requestSort.equals(sortOrder)) {
                    return;
                }
                int code = jsonObject.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject object = jsonObject.getJSONObject("page");
                    List<TradeProductInfoBean.Data.Promotions> tmpList = GsonUtils.getObjectList(object.getString("rows"), TradeProductInfoBean.Data.Promotions.class);
                    // Page 1 replaces the list; later pages append to it.
                    boolean isRefresh = pageIndex == 1;
                    onProductsLoaded(isRefresh, tmpList);
                } else {
                    // A failed page marks the load as failed and steps back to the last page that
                    // loaded, never below 1, so load-more asks for the same page again.
                    productAdapter.loadMoreFail();
                    if (pageIndex > 1) pageIndex--;
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                productAdapter.loadMoreFail();
                if (pageIndex > 1) pageIndex--;
                String msg = jsonObject.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean result) throws JSONException {

            }
        });
    }

    /**
     * Parses the whole reply into TradeProductInfoBean and, on success, opens the spec popup with
     * its data.
     */
    private void loadProductDetail(long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        RequestHelper.requestWithToken(context, ApiUrls.PRODUCT_ONE, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                TradeProductInfoBean bean = GsonUtils.toBean(jsonObject.toString(), TradeProductInfoBean.class);
                if (bean.getCode() == ApiConstants.SUCCESS_CODE) {
                    TradeProductInfoBean.Data data = bean.getData();
                    showSpecDialog(data);
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showLongToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = jsonObject.getString("msg");
                ToastUtils.showLongToast(context, msg);
            }

            @Override
            public void getInternet(boolean result) throws JSONException {

            }
        });
    }

    //加入购物车，多规格
    private void addToCart(long productId, int qty, String skus, String sites) {
        // Sends one add with quantity, product id, sku string and remark. The reply updates only
        // the row in currentItemView: success shows selectedIndex, and a failure shows one less
        // when selectedIndex is above 0, so a row raised to 3 falls back to 2. Adds from the spec
        // popup clear currentItemView first.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("qty", qty);
        map.put("productid", productId);
        map.put("sku", skus);
        map.put("remark", sites);
        RequestHelper.requestWithToken(context, ApiUrls.SALE_CAR_ADD, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    setCartCount(selectedIndex);

                } else {
                    ToastUtils.showLongToast(context, msg);
                    if (selectedIndex > 0) {
                        setCartCount(selectedIndex - 1);
                    }
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = jsonObject.getString("msg");
                ToastUtils.showLongToast(context, msg);
                if (selectedIndex > 0) {
                    setCartCount(selectedIndex - 1);
                }
            }

            @Override
            public void getInternet(boolean result) throws JSONException {

            }
        });
    }

    //修改购物车数量
    private void addToCartWithPrice(long productId, int num, double price) {
        // Sends the row's new total quantity with its price as a cart edit. Success shows num on
        // the row; a failure shows num + 1, so a failed change to 3 leaves the counter at 4.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("qty", num);
        map.put("productid", productId);
        map.put("price", price);
        RequestHelper.requestWithToken(getActivity(), ApiUrls.SALE_CAR_EDIT, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    setCartCount(num);

                } else {
                    ToastUtils.showLongToast(context, msg);
                    setCartCount(num + 1);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = jsonObject.getString("msg");
                ToastUtils.showLongToast(context, msg);
                setCartCount(num + 1);
            }

            @Override
            public void getInternet(boolean result) throws JSONException {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A refresh replaces both the promotions list and the adapter data, even when the reply is
     * empty; later pages append only when rows came back.
     */
    private void onProductsLoaded(boolean refresh, List<TradeProductInfoBean.Data.Promotions> proList) {
        int proSize = proList == null ? 0 : proList.size();
        if (refresh) {
            promotions.clear();
            if (proList != null) promotions.addAll(proList);
            productAdapter.setNewData(proList);
        } else {
            if (proSize > 0) {
                promotions.addAll(proList);
                productAdapter.addData(proList);
            }
        }
        // A page shorter than PAGE_SIZE ends load-more: 12 rows on page 1 end it with the footer
        // hidden, 12 rows on page 3 end it with the end footer shown, and a full 20 allows another
        // request.
        if (proSize < PAGE_SIZE) {
            productAdapter.loadMoreEnd(refresh);//true为隐藏加载更多按钮
        } else {
            productAdapter.loadMoreComplete();
        }
    }
}
