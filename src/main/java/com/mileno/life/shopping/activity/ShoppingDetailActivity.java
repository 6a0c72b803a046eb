/*
 * Shows one shop's detail page: a header that fades its title bar in as it collapses, a category
 * list, a paged and sortable product list, and actions to follow, call, chat, search, open the
 * cart, check out, pick a SKU and claim coupons. onCreate gets either a shop id, which triggers
 * requestShopDetail, or a parcelled ShopBean. Both paths reach loadShopInfo, which fills the
 * header, builds the lists and calls requestCategories, which in turn loads the first page of
 * products. The category and product adapters are built on the categories and products lists held
 * by this activity, and paging is driven by pageNo, categoryId and sortType. Cart changes write
 * back into the tapped row through productItemView, and EventBus messages for login and order
 * changes rerun the same loading chain.
 */
package com.mileno.life.shopping.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.mileno.lib_util.LogUtil2;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CategoryBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ProductCouponInfo;
import com.mileno.life.bean.ShopBean;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.bean.TradeShopCarSureOrderBean;
import com.mileno.life.callback.CarOrderSureCallback;
import com.mileno.life.custom.LabelsView;
import com.mileno.life.custom.CouponPopupWindow;
import com.mileno.life.custom.SkuPopupWindow;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.TradeShopCarSelectComputePersenter;
import com.mileno.life.shopping.adapter.ProductListAdapter;
import com.mileno.life.shopping.adapter.ShoppingCategoryAdapter;
import com.mileno.life.shopping.adapter.ShoppingProductCouponAdapter;
import com.mileno.life.shopping.widget.CicleAddAndSubView;
import com.mileno.life.utils.ButtonClickUtils;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.GlideApp;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城商家详情页
 */
public class ShoppingDetailActivity extends BaseStatusBarActivity implements View.OnClickListener, CarOrderSureCallback {

    private ImageView shopLogo;
    private ImageView shopLogoBg;
    private ImageView couponIcon;
    private Button comprehensiveBtn;
    private Button salesBtn;
    private Button newBtn;

    private Button cartBtn;

    private Button followBtn;
    private Button serviceBtn;
    private Button buyBtn;
    private SimpleRatingBar ratingBar;
    //标题栏状态变化
    private AppBarLayout appBarLayout;
    /**
     * Null until it comes from the intent extra or from the shop detail response, so click
     * handlers that read it check for null first.
     */
    private ShopBean shop;
    /**
     * Row view behind the last add or reduce tap, which setCartItemNum writes into. The SKU
     * popup's confirm sets it to null, so a popup add leaves every list row unchanged.
     */
    private View productItemView;
    /**
     * Starts from the stored preference, or "1006" if none is stored. loadShopInfo replaces it
     * with the shop's module type and saves it. It picks the product row layout in
     * initProductLists and is sent with follow requests.
     */
    private String mainCategory;
    /**
     * At most one SKU popup is kept; showSkuPopup dismisses the previous one before it builds a
     * new one.
     */
    private SkuPopupWindow skuPopup;
    /**
     * Quantity field inside the current SKU popup. itemClickListener and the popup's listeners
     * read and write it, so it is only valid after showSkuPopup has run.
     */
    private TextView quantityText;
    /**
     * Built fresh on each coupon icon tap; couponRecycler and couponAdapter belong to the latest
     * popup.
     */
    private CouponPopupWindow couponPopup;
    private RecyclerView couponRecycler;
    private ShoppingProductCouponAdapter couponAdapter;
    private TextView titleText;
    private View titleDivider;
    private RelativeLayout titleBar;
    private RecyclerView categoryRecycler;
    private RecyclerView productRecycler;
    private ShoppingCategoryAdapter categoryAdapter;
    private ProductListAdapter productAdapter;
    private TextView shopNameText;
    private TextView locationText;
    private TextView distanceText;
    private TextView certificateText;
    private TextView cartNumText;


    /**
     * Shown in the title bar once the header is fully collapsed, and passed as the chat title.
     */
    private String shopName="";
    /**
     * Zero means the intent gave no id, and the page then relies on the parcelled shop.
     */
    private int shopId=0;
    /**
     * Adapter position of the row last tapped to add; the addToCart callbacks read it.
     */
    private int productPosition =0;
    /**
     * Shared with categoryAdapter, so it is cleared and refilled in place rather than replaced,
     * and the adapter keeps seeing the current rows.
     */
    private List<CategoryBean> categories=new ArrayList<>();
    /**
     * Same list the product adapter was built with. Item clicks and updateCartTotal index into it.
     */
    private List<TradeProductInfoBean.Data.Promotions> products=new ArrayList<>();
    //商家营业资质图片地址
    private List<String> licenseUrls = new ArrayList<>();
    /**
     * One-based page number sent as "offset". It is reset to 1 on every refresh and stepped back
     * when a load-more request fails.
     */
    private int pageNo=1;

    /**
     * A response with fewer rows than this tells the adapter that no further pages exist.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Zero until requestCategories picks the first category or the user taps one.
     */
    private int categoryId=0;
    private String phone="";
    /**
     * One of "grade", "sell" or "createtime", set by sortProducts. The default matches the
     * comprehensive button, which initViews colours as selected.
     */
    private String sortType="grade";
    /**
     * Follow state being requested. It is copied into shop only after the server confirms.
     */
    private int targetFollowFlag=0;
    public static final String TAG = "ShoppingDetailActivity";
    /**
     * Recomputed by updateCartTotal as the sum of loaded quantities; it is also stepped up or down
     * after each cart call succeeds.
     */
    private int cartTotal=0;
    public static final int REQUEST_CODE_CART = 3001; //购物车页面请求码
    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    private final int permissionRequestCode = 1;
    /**
     * Built with this activity as its CarOrderSureCallback, so the checkout results arrive in
     * onCarOrderSureLoaded or onOrderError.
     */
    private TradeShopCarSelectComputePersenter mPresenter = new TradeShopCarSelectComputePersenter(this);
    /**
     * Set on the phone tap. dialShopPhone opens the dialer only while it is true, so a permission
     * grant that did not start from that tap does not dial.
     */
    private boolean callRequested=false;
    /**
     * Stock of the SKU currently picked in the popup. It caps the plus button and blocks
     * confirming when it is zero.
     */
    private int stockQty;        //产品库存
    private int stockFlag=0;
    private int buyQty = 1;          //选择的数量
    /**
     * Committed SKU. It is set to the first in-stock store when the popup opens, and to
     * selectedSkuLabel on confirm.
     */
    private String selectedSku = "";         //选择的sku
    /**
     * Pending choice in the popup's labels. An empty value means nothing is selected, and confirm
     * then refuses.
     */
    private String selectedSkuLabel = "";    //选择的sku
    /**
     * Price of the picked SKU. It comes from the normal, seckill or group price depending on the
     * product's seckill type.
     */
    String selectedPrice="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_detail);
        // Read before the views are built, because initProductLists uses it to choose the row
        // layout.
        mainCategory= SharePreferenceUtil.getStringSP("curMainCategory", "1006");

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getInt("shopId", 0);
            shop =  bundle.getParcelable("shopDetail");
        }
        // initViews must run before bindListeners, which dereferences the buttons and appBarLayout
        // it assigns.
        initViews();
        bindListeners();
        // A nonzero id wins over the parcelled shop: the shop is fetched again and loadShopInfo
        // runs in the response callback.
        if (shopId != 0) {
            requestShopDetail();

        } else {
            loadShopInfo();
        }

    }
    /**
     * Only finds views and sets their first state. The title bar starts transparent with its
     * divider hidden, matching a fully expanded header.
     */
    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleText = (TextView) findViewById(R.id.tv_title_name);
        titleDivider = (View) findViewById(R.id.divider_title_bar);
        titleDivider.setVisibility(View.GONE);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout_shop_detail);
        couponIcon = findViewById(R.id.iv_coupon);
        shopLogo = (ImageView) findViewById(R.id.iv_shop_detail_header_logo);
        shopLogoBg = (ImageView) findViewById(R.id.iv_shop_detail_header_logobg);
        shopNameText = (TextView) findViewById(R.id.tv_shop_detail_header_name);
        locationText =  findViewById(R.id.tv_shop_detail_header_location);
        distanceText =  findViewById(R.id.tv_shop_detail_header_distance);
        certificateText = (TextView) findViewById(R.id.tv_shop_detail_header_certificate);
        ratingBar = (SimpleRatingBar) findViewById(R.id.srb_shop_detail_header);

        comprehensiveBtn = (Button) findViewById(R.id.btn_shop_detail_comprehensive);
        comprehensiveBtn.setTextColor(getResources().getColor(R.color.btn_red_normal));

        salesBtn = (Button) findViewById(R.id.btn_shop_detail_sales);
        newBtn = (Button) findViewById(R.id.btn_shop_detail_new);
        cartBtn = (Button) findViewById(R.id.btn_shop_detail_car);
        cartNumText = (TextView) findViewById(R.id.tv_shop_detail_cart_num);
        followBtn = (Button) findViewById(R.id.btn_shop_detail_followed);
        serviceBtn = (Button) findViewById(R.id.btn_shop_detail_service);
        buyBtn = (Button) findViewById(R.id.btn_shop_detail_buy);
    }

    /**
     * Registers this activity as the click handler for the header and bottom buttons, and links
     * the title bar's look to the app bar scroll offset.
     */
    private void bindListeners() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.iv_title_search).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_title_search).setOnClickListener(this);
        findViewById(R.id.ll_shop_detail_header_certificate).setOnClickListener(this);
        findViewById(R.id.iv_shop_detail_header_phone).setOnClickListener(this);
        comprehensiveBtn.setOnClickListener(this);
        salesBtn.setOnClickListener(this);
        newBtn.setOnClickListener(this);
        cartBtn.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        serviceBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Distance scrolled so far, as a positive number of pixels.
                int verticalOffset = Math.abs(i);

                // The offset runs from 0 (fully expanded) down to minus the total scroll range
                // (fully collapsed).
                int collapsedOffset = 0 - appBarLayout.getTotalScrollRange();
                // Fully collapsed: solid title bar, shop name and divider shown.
                if (collapsedOffset == i) {
                    titleBar.setBackgroundColor(getResources().getColor(R.color.common_title_bar_bg));
                    titleText.setText(shopName);
                    titleDivider.setVisibility(View.VISIBLE);
                } else if (i == 0) {
                    titleText.setText("");
                    titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    titleDivider.setVisibility(View.GONE);
                } else {
                    titleText.setText("");
                    titleBar.setBackgroundColor(scaleAlpha(getResources().getColor(R.color.common_title_bar_bg),
                            Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                }
            }
        });
    }

    /**
     * Called from loadShopInfo, so each call builds new adapters over the same categories and
     * products lists. It must run before requestCategories, whose callback uses categoryAdapter
     * and starts a product request.
     */
    private void initProductLists() {
        categoryRecycler = (RecyclerView) findViewById(R.id.rv_detail_category);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(context));
        categoryAdapter = new ShoppingCategoryAdapter(R.layout.shopping_category_item, categories);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching category resets to page 1 and empties the list before the request, so
                // the response refreshes instead of appending.
                categoryAdapter.setSelectedPosition(position);
                categoryId=categories.get(position).getId();
                pageNo=1;
                products.clear();
                requestProducts();
            }
        });

        productRecycler = (RecyclerView) findViewById(R.id.rv_detail_product);
        productRecycler.setLayoutManager(new LinearLayoutManager(context) );
        // These two category values use shopping_product_item; any other value uses
        // shopping_type_product_item.
        if ("1006".equals(mainCategory) || "1011".equals(mainCategory) ) {
            productAdapter = new ProductListAdapter(R.layout.shopping_product_item, context, products, true, mainCategory);
        } else {
            productAdapter = new ProductListAdapter(R.layout.shopping_type_product_item, context, products, true, mainCategory);

        }
        productRecycler.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click that lands while the list is being replaced.
                if (products.size()>0&& position<products.size()){
                    Intent intent = new Intent(context, ShoppingProductDeatilActivity.class);
                    intent.putExtra("id", products.get(position).getId());
                    startActivity(intent);
                }

            }
        });
        // The page is increased before the request, and the failure paths in requestProducts step
        // it back.
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                requestProducts();
            }
        });

        productAdapter.setListener(new ProductListAdapter.OnItemActionListener() {
            @Override
            public void onNumChanged(View view, int num, int position, TradeProductInfoBean.Data.Promotions product) {
                // The adapter reports 1 for a plus tap and 0 for a minus tap; any other value is
                // ignored.
                switch (num) {
                    case 1:     //添加
                        // checkUser gates every cart change, so nothing is sent unless it passes.
                        if (CheckUtils.checkUser(getApplication())) {
                            productItemView = view;
                            productPosition =position;
                            // Plus button adds one unit with no SKU and no remark.
                            addToCart(product.getId(), 1, "", "");
                        }
                        break;
                    case 0:     //减少
                        if (CheckUtils.checkUser(getApplication())) {
                            productItemView = view;
                            reduceCartItem(product.getId(), position, product.getPrice());
                        }
                        break;

                }
            }

            @Override
            public void onChooseClick(long productId) {
                // Taps repeated quickly on the choose button are dropped, so only one detail
                // request and one popup result.
                if (!ButtonClickUtils.isFastDoubleClick(R.id.tv_shopping_product_item_choose)) {
                    if (CheckUtils.checkUser(getApplication())) {
                        // Fetches the product so showSkuPopup can list its stores.
                        requestProductDetail(productId);
                    }
                }
            }

        });
    }
    /**
     * 透明值计算方法
     *
     * @param fraction （当前滑动距离/toolbar高度）
     */
    public int scaleAlpha(int color, float fraction) {
        // The RGB is fixed; only the alpha comes from color.
        int red = 0xFB;
        int green = 0xFB;
        int blue = 0xFB;
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 加载店铺信息
     */
    private void loadShopInfo() {
        if (shop != null) {
            if (shop.getModuletype() != null) {
                // Updated before initProductLists below, so the row layout follows this shop's
                // module type.
                mainCategory = shop.getModuletype();
                SharePreferenceUtil.putString(this, "curMainCategory", mainCategory);
            }
            shopName = shop.getShopname();
            shopId = shop.getId();

            // The logo is loaded from the base URL plus the icon path; the blurred background is
            // loaded with the icon path as given.
            ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + shop.getShopicon(), shopLogo);
            ShowImageUtils.showImageViewBlurTrans(context, R.drawable.iv_commom_default_square, shop.getShopicon(), shopLogoBg);
            shopLogoBg.setAlpha(0.7f);

            shopNameText.setText(shop.getShopname());
            locationText.setText(shop.getAreas());
            distanceText.setText("");
            certificateText.setText("查看商家营业资质");
            ratingBar.setRating(Float.valueOf(shop.getGrade()));
            String license =  shop.getLicense();
            licenseUrls.clear();
            if (license != null){
                // License is a comma-separated list of paths. For example "a.jpg,b.jpg" becomes
                // two URLs, each with the base URL in front.
                String[] licenses= license.split(",");
                for (int i = 0; i < licenses.length; i++) {
                    licenseUrls.add(ApiUrls.ADMIN_BASE_URL + licenses[i]);
                }
            }

            updateFollowButton(shop.getFocusflag());


            // Builds the adapters first, because the categories callback notifies categoryAdapter
            // and then requests products.
            initProductLists();
            requestCategories();

            // 初始化优惠券图标标识
            coupons = shop.getDiscountList();
            if (coupons != null && coupons.size() > 0) {
                //显示优惠劵图标
                couponIcon.setVisibility(View.VISIBLE);
                GlideApp.with(this).load(R.drawable.ic_shopping_coupon).centerCrop().into(couponIcon);
                couponIcon.setOnClickListener(this);
                List<String> discounts = new ArrayList<>();
                for (ProductCouponInfo coupon : coupons){
                    discounts.add(coupon.getTitleshort());
                    // Collects at most two short titles.
                    if (discounts.size() == 2) {
                        break;
                    }
                }
            }else{
                // 隐藏优惠券图标
                couponIcon.setVisibility(View.GONE);
                // With the icon hidden, its listener is removed so it cannot open the coupon
                // popup.
                couponIcon.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shop_detail_header_certificate:  //查看营业资质
                showLicensePhotos();
                break;
            case R.id.iv_shop_detail_header_phone:
                // The flag is set before the permission flow, so whichever callback grants the
                // permission also dials.
                callRequested = true;
                if (shop != null) {
                    phone = shop.getMobile();
                    requestCallPermission();
                }
                break;
            case R.id.btn_shop_detail_comprehensive:
                // Each sort button passes its sort key and which of the three buttons to colour
                // red.
                sortProducts("grade",true,false,false);
                break;
            case R.id.btn_shop_detail_sales:        //销量最高
                sortProducts("sell",false,true,false);
                break;
            case R.id.btn_shop_detail_new:          //最新发布
                sortProducts("createtime",false,false,true);
                break;
            case R.id.btn_shop_detail_car:         //购物车
                if (CheckUtils.checkUser(getApplication())) {
                    // Opened for a result so that returning from the cart reloads the first page
                    // in onActivityResult.
                    Intent it = new Intent(this, TradeAreaShopCarListActivity.class);
                    it.putExtra("flag",1);
                    startActivityForResult(it, REQUEST_CODE_CART);
                }
                break;
            case R.id.btn_shop_detail_followed:
                if (shop != null) {
                    // A flag of 1 requests unfollow (0); any other value requests follow (1).
                    if (shop.getFocusflag() == 1) {
                        targetFollowFlag = 0;
                    } else {
                        targetFollowFlag = 1;
                    }
                    requestFollow();
                }
                break;
            case R.id.btn_shop_detail_service:
                if (CheckUtils.checkUser(getApplication())) {
                    // The chat is addressed by "shop_" plus the shop id.
                    UIHelperUtils.shopChat(this, "shop_" + shopId,shopName);
                }
                break;
            case R.id.btn_shop_detail_buy:
                if (CheckUtils.checkUser(getApplication())) {
                    // The presenter's result arrives in onCarOrderSureLoaded or onOrderError.
                    mPresenter.getDara(this, ""+shopId);
                }
                break;
            case R.id.iv_title_search:      //搜索
                Intent intent = new Intent(this, ShoppingSearchActivity.class);
                // Tells the search page where it was opened from and which shop to search in.
                intent.putExtra("strFromPage", "ShoppingDetailActivity");
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.iv_title_back:
                finish();
                break;

            case R.id.iv_coupon:   //店铺优惠券
                showCouponPopup();
                break;
        }

    }
    //展示商家营业资质图片
    private void showLicensePhotos() {
        if (licenseUrls != null && licenseUrls.size() > 0) {
            PictureConfig pictureConfig = new PictureConfig.Builder()
                    .setListData((ArrayList<String>) licenseUrls)
                    .setPosition(0)
                    .setDownloadPath("pictureviewer")
                    .setIsShowNumber(true)
                    .needDownload(true)
                    .setPlacrHolder(R.drawable.add_pic)   // 设置占位图
                    .build();
            ImagePagerActivity.startActivity(this, pictureConfig);
        } else {
            Toast.makeText(context, "商家还没有上传营业资质图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the sort key, resets to page 1 and colours only the chosen button red. The list is not
     * cleared here; because pageNo is 1, updateProductList replaces it when the response arrives.
     */
    private void sortProducts(String type,boolean compFlag,boolean salesFlag,boolean newFlag) {
        sortType=type;
        pageNo=1;
        if (compFlag){
            comprehensiveBtn.setTextColor(getResources().getColor(R.color.btn_red_normal));
        }else{
            comprehensiveBtn.setTextColor(getResources().getColor(R.color.black_text));
        }
        if (salesFlag){
            salesBtn.setTextColor(getResources().getColor(R.color.btn_red_normal));
        }else{
            salesBtn.setTextColor(getResources().getColor(R.color.black_text));
        }
        if (newFlag){
            newBtn.setTextColor(getResources().getColor(R.color.btn_red_normal));
        }else{
            newBtn.setTextColor(getResources().getColor(R.color.black_text));
        }
        requestProducts();
    }

    /**
     * 拨打商铺电话
     */
    private void dialShopPhone() {
        if (callRequested) {
            if ("".equals(phone) || phone == null) {
                ToastUtils.showShortToast(context, "该店铺暂无联系方式");
            } else {
                Uri data = Uri.parse("tel:" + phone);
                startActivity(new Intent(Intent.ACTION_DIAL, data));
            }
        }
    }

    /**
     * Flags 1 and 2 both show the followed icon; any other value shows the unfollowed one.
     */
    private void updateFollowButton(int focusFlag) {
        if (focusFlag == 1 || focusFlag == 2) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_detail_follow_selected);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followBtn.setCompoundDrawables(null, drawable, null, null);

        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_detail_follow_unselected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followBtn.setCompoundDrawables(null, drawable, null, null);

        }
    }

    /**
     * Sums qty over the loaded products only. For example, quantities 2, 0 and 3 give 5; products
     * on pages not yet loaded are not counted.
     */
    private void updateCartTotal() {
        cartTotal = 0;
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                cartTotal+=products.get(i).getQty();
            }
        }
    }


    /**
     * Writes a number into the add/subtract widget of the row in productItemView.
     */
    private void setCartItemNum(int quantity) {
        // Does nothing when productItemView is null. Otherwise it must be a product row containing btn_AddSub.
        if (productItemView == null) {
            return;
        }
        CicleAddAndSubView subView = productItemView.findViewById(R.id.btn_AddSub);
        subView.setNum(quantity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CART:
                pageNo=1;
                requestProducts();
                break;
        }
    }
    /**
     * Builds a popup of the product's SKUs, preselects the first store with stock, keeps the
     * quantity within the chosen SKU's stock, and on confirm adds that SKU to the cart.
     */
    private void showSkuPopup(TradeProductInfoBean.Data data){
        //添加popupwindow关闭之前的对话框
        if (skuPopup != null) {
            skuPopup.dismiss();
        }
        // Built in store order, so a label position is also an index into data.getStores().
        List<String> skuList = new ArrayList<>();
        for (TradeProductInfoBean.Data.Stores totsStores : data.getStores()) {
            skuList.add(totsStores.getSku());
        }
        // Receives itemClickListener, which handles the plus and minus buttons using quantityText
        // and stockQty.
        skuPopup = new SkuPopupWindow(this, itemClickListener,skuList,null);
        final View skuView = skuPopup.getContentView();
        TextView sureText = (TextView) skuView.findViewById(R.id.tv_sure);
        quantityText = (TextView) skuView.findViewById(R.id.goodsRule_numTv);

        LabelsView labelsView = skuView.findViewById(R.id.labels);
        LabelsView labelsView2 = skuView.findViewById(R.id.labels2);


        // Dims the window to 0.4 while the popup is shown; the dismiss listener sets it back to 1.
        skuPopup.showAtLocation((View) findViewById(R.id.fl_common_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha(this, 0.4f);
        skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingDetailActivity.this, 1f);
            }
        });
        String image = "";
        // Uses the first product image, or an empty string when there is none.
        if(data.getProductimgs()!=null && data.getProductimgs().size()>0){
            image = data.getProductimgs().get(0);
        }
        skuPopup.setSkuInfo(CommontUtils.getDecimal(data.getPrice())+"", "", image);
        int seckillType = data.getSeckill();  //秒杀类型
        boolean isFirst = true;
        // stockQty is set from each store in turn until one has stock, and that store becomes the
        // default. For quantities 0, 5 and 3, the second store is chosen with stockQty 5.
        for (TradeProductInfoBean.Data.Stores stores : data.getStores()) {
            if (isFirst) {
                stockQty = stores.getQty();
                skuPopup.setStockInfo(data.getPrice() + "", "库存"+stockQty);
                if(stockQty > 0){
                    selectedSku = stores.getSku();
                    buyQty = 1;
                    // Seckill type 1 uses the store price, 2 the seckill price and 3 the group
                    // price; any other value leaves selectedPrice as it was.
                    if(seckillType == 1){
                        selectedPrice = stores.getPrice();
                    }else if(seckillType == 2){
                        selectedPrice = stores.getSeckillprice();
                    }else if(seckillType == 3){
                        selectedPrice = stores.getGroupprice();
                    }
                    isFirst = false;
                }
            }
        }
        selectedSkuLabel = "";
        // When a default SKU exists, its label is selected and its price, stock and quantity 1 are
        // shown.
        if(!"".equals(selectedSku)){
            selectedSkuLabel = selectedSku;
            labelsView.setSelects(skuList.indexOf(selectedSku));
            skuPopup.setStockInfo(selectedPrice +"", "库存"+stockQty);
            quantityText.setText(buyQty +"");
        }

        // 选择的sku标签变化处理
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object labelData, boolean isSelect, int position) {
                if(isSelect){
                    selectedSkuLabel = skuList.get(position);
                    TradeProductInfoBean.Data.Stores stores =  data.getStores().get(position);
                    String quantity = quantityText.getText().toString();

                    stockQty = stores.getQty();
                    if(stockQty == 0){
                        quantityText.setText("0");
                    }else if (stockQty >= Integer.parseInt(quantity) && (Integer.parseInt(quantity) != 0)){
                        quantityText.setText(quantity);
                    }else if( (stockQty < Integer.parseInt(quantity)) && (Integer.parseInt(quantity) != 0)){
                        quantityText.setText(""+stockQty);
                    }else{
                        quantityText.setText("1");
                    }
                    if(seckillType == 1){
                        selectedPrice = stores.getPrice();
                    }else if(seckillType == 2){
                        selectedPrice = stores.getSeckillprice();
                    }else if(seckillType == 3){
                        selectedPrice = stores.getGroupprice();
                    }
                    // buyQty is kept in step with the quantity shown.
                    buyQty = Integer.parseInt(quantityText.getText().toString());
                    skuPopup.setStockInfo(selectedPrice +"", "库存"+stores.getQty());
                }else{
                    // Deselecting clears the pending choice, so confirm then asks for a SKU.
                    selectedSkuLabel = "";
                }
            }
        });

        // Confirm needs a selected label, stock above zero and a nonzero quantity. It clears
        // productItemView so the cart callbacks leave every list row as it is, then adds and
        // closes the popup.
        sureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!"".equals(selectedSkuLabel)){
                    selectedSku = selectedSkuLabel;
                    int qty = Integer.valueOf((String) quantityText.getText());
                    if(stockQty == 0){
                        ToastUtils.showToast(ShoppingDetailActivity.this, "库存不足");
                        return;
                    }
                    if(qty == 0){
                        ToastUtils.showToast(ShoppingDetailActivity.this, "请选择购买数量");
                        return;
                    }
                    productItemView = null;
                    addToCart(data.getId(), qty,  selectedSku, "");
                    skuPopup.dismiss();
                }else{
                    ToastUtils.showToast(ShoppingDetailActivity.this, "请产品选择规格");
                }
            }
        });
    }
    /**
     * Plus and minus buttons inside the SKU popup. They use quantityText and stockQty from the
     * latest showSkuPopup.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goodsRule_addRelative:
                    // Plus is capped at stock. With stock 3 and "3" shown, the result 4 is refused
                    // with a toast and buyQty is not updated.
                    int addResult = Integer.valueOf((String) quantityText.getText()) + 1;
                    if (addResult <= stockQty) {
                        quantityText.setText("" + addResult);
                    } else {
                        Toast.makeText(ShoppingDetailActivity.this, "超出数量了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    buyQty = Integer.parseInt(quantityText.getText().toString());
                    break;
                case R.id.goodsRule_minusRelative:
                    int minusResult = Integer.valueOf((String) quantityText.getText());
                    // Minus never goes below 1. At 1 it only shows a toast, and at 0 the value is
                    // left as it is.
                    if (minusResult == 1) {
                        Toast.makeText(ShoppingDetailActivity.this, "不能再减了哦", Toast.LENGTH_SHORT).show();
                    } else if (minusResult > 0) {
                        quantityText.setText("" + (minusResult - 1));
                    }
                    buyQty = Integer.parseInt(quantityText.getText().toString());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 请求店铺详情
     */
    private void requestShopDetail() {
        Map<String, Object> param = new HashMap<>();
        param.put("id", shopId);

        RequestHelper.requestWithToken(context, ApiUrls.SHOP_DETAIL, param, false,new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                int code = data.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String shopJson = data.getString("data");
                    shop = GsonUtils.toBean(shopJson, ShopBean.class);
                    loadShopInfo();
                } else {
                    String failParse = data.getString("msg");
                    ToastUtils.showToast(context, failParse);
                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                String failParse = failure.getString("msg");
                ToastUtils.showToast(context, failParse);
            }
            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    /**
     * Fetches the shop's categories. Only a non-empty result replaces the list, selects the first
     * category and loads its first page; an empty result leaves the categories and products as
     * they are.
     */
    private void requestCategories() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopid", shopId);

        RequestHelper.requestWithToken(context, ApiUrls.SHOP_CATEGORY_LIST, map, false,new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                int code = data.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String promotionsJson = data.getString("data");
                    List<CategoryBean> resultList = GsonUtils.getObjectList(promotionsJson, CategoryBean.class);
                    if (resultList != null && resultList.size() > 0) {
                        categories.clear();
                        categories.addAll(resultList);
                        categoryAdapter.notifyDataSetChanged();
                        categoryId=categories.get(0).getId();
                        pageNo=1;
                        requestProducts();
                    }
                } else {
                    String failParse = data.getString("msg");
                    ToastUtils.showToast(context, failParse);
                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                String failParse = failure.getString("msg");
                ToastUtils.showToast(context, failParse);
            }
            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    /**
     * Loads one page for the current category and sort. "offset" carries the page number rather
     * than an item offset: page 2 sends offset 2 with limit 20.
     */
    private void requestProducts() {
        Map<String, Object> map = new HashMap<>();
        map.put("categoryid", categoryId);
        map.put("shopid", shopId);
        map.put("limit", PAGE_SIZE);
        map.put("offset", pageNo);
        map.put("sort", sortType);
        map.put("orderby", "");


        RequestHelper.requestWithToken(context, ApiUrls.SHOP_PRODUCT_LIST, map, false,new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                int code = data.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject pageData = data.getJSONObject("page");
                    String promotionsJson = pageData.getString("rows");
                    List<TradeProductInfoBean.Data.Promotions> resultList = GsonUtils.getObjectList(promotionsJson, TradeProductInfoBean.Data.Promotions.class);
                    // Page 1 replaces the list; any later page is appended.
                    boolean isRefresh = pageNo == 1;
                    updateProductList(isRefresh, resultList);
                    updateCartTotal();
                } else {
                    productAdapter.loadMoreFail();
                    // Undoes the increment from load-more, so the next attempt asks for the same
                    // page again.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    String failParse = data.getString("msg");
                    ToastUtils.showToast(context, failParse);
                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                productAdapter.loadMoreFail();
                if (pageNo > 1) {
                    pageNo--;
                }
                String failParse = failure.getString("msg");
                ToastUtils.showToast(context, failParse);
            }
            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    /**
     * Sends the follow or unfollow request for this shop. Only on success are shop's flag and the
     * button icon changed to targetFollowFlag.
     */
    private void requestFollow() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("followid", shop.getId());
        map.put("flag", targetFollowFlag);
        map.put("moduletype", mainCategory);

        RequestHelper.requestWithToken(context, ApiUrls.FOLLOW, map, false,new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                int code = data.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    shop.setFocusflag(targetFollowFlag);
                    updateFollowButton(targetFollowFlag);
                } else {
                    String failParse = data.getString("msg");
                    ToastUtils.showToast(context, failParse);
                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                String failParse = failure.getString("msg");
                ToastUtils.showToast(context, failParse);
            }
            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    private void requestProductDetail(long productId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", productId);

        RequestHelper.requestWithToken(this, ApiUrls.PRODUCT_DETAIL, map, false,new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                // The whole response is parsed into TradeProductInfoBean, so the result code is
                // read from the bean.
                String promotionsJson = data.toString();
                TradeProductInfoBean infoBean = GsonUtils.toBean(promotionsJson, TradeProductInfoBean.class);
                if (infoBean.getCode() == ApiConstants.SUCCESS_CODE) {
                    TradeProductInfoBean.Data produc = infoBean.getData();
                    showSkuPopup(produc);
                } else {
                    String failParse = data.getString("msg");
                    ToastUtils.showLongToast(context, failParse);
                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                String failParse = failure.getString("msg");
                ToastUtils.showLongToast(context, failParse);
            }
            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }


    /**
     * Adds quantity units of the product, with an optional SKU, to the cart. Success raises
     * cartTotal by one. Every row update goes through setCartItemNum, which returns at once for
     * popup adds because productItemView is then null.
     */
    private void addToCart(long productId,int quantity,String sku,String remark) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("qty", quantity);  //数量
        map.put("productid", productId); //产品id
        map.put("sku", sku); //特殊属性
        map.put("remark", remark);

        RequestHelper.requestWithToken(this, ApiUrls.ADD_SHOP_CAR, map, false,new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                int code = data.getInt("code");
                String msg = data.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    cartTotal++;
                    setCartItemNum(productPosition);
                } else {
                    ToastUtils.showLongToast(context, msg);
                    if (productPosition >0){
                        setCartItemNum(productPosition-1);
                    }

                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                String failParse = failure.getString("msg");
                ToastUtils.showLongToast(context, failParse);
                if (productPosition >0){
                    setCartItemNum(productPosition-1);
                }
            }
            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    /**
     * Removes from the cart. On success cartTotal drops by one and the row shows quantity; on any
     * failure the row shows quantity + 1.
     */
    private void reduceCartItem(long productId,int quantity,double price) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("qty", quantity);  //数量
        map.put("productid", productId); //产品id
        map.put("price", price);

        RequestHelper.requestWithToken(this, ApiUrls.REDUCE_SHOP_CAR, map, false,new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                int code = data.getInt("code");
                String msg = data.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    cartTotal--;
                    setCartItemNum(quantity);
                } else {
                    ToastUtils.showLongToast(context, msg);
                    setCartItemNum(quantity + 1);

                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                String failParse = failure.getString("msg");
                ToastUtils.showLongToast(context, failParse);
                setCartItemNum(quantity + 1);

            }
            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    /**
     * On refresh both products and the adapter are replaced. On load-more only a non-empty result
     * is appended. A result shorter than PAGE_SIZE ends paging: 12 rows end it, 20 rows keep
     * load-more active.
     */
    private void updateProductList(boolean isRefresh, List<TradeProductInfoBean.Data.Promotions> resultList) {
        int productNum = resultList == null ? 0 : resultList.size();
        if (isRefresh) {
            products.clear();
            products.addAll(resultList);
            productAdapter.setNewData(resultList);
        } else {
            if (productNum > 0) {
                products.addAll(resultList);
                productAdapter.addData(resultList);
            }
        }
        if (productNum < PAGE_SIZE) {
            productAdapter.loadMoreEnd(isRefresh);
        } else {
            productAdapter.loadMoreComplete();
        }
    }

    /**
     * There are three outcomes. Granted dials at once. An earlier denial shows a rationale dialog
     * that asks again. A denial with don't-ask requests again with permissionRequestCode, and
     * that result comes back in onRequestPermissionsResult.
     */
    private void requestCallPermission() {
        PermissionUtil.requestPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialShopPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... params) {

                showPermissionRationale(params);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... params) {

                PermissionUtil.requestPermissionWithCode(context, callPhonePermission, permissionRequestCode);

            }

        });
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code is not checked, so every permission result is handled as the CALL_PHONE
        // result: a grant dials, a denial shows a toast, and a denial with don't-ask opens the
        // settings dialog.
        PermissionUtil.handleResult(context, callPhonePermission, grantResults,new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialShopPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... params) {

                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... params) {

                showPermissionSettingsDialog();
            }

        });
    }
    /**
     * 提示申请权限
     */
    private void showPermissionRationale(String[] params) {
        new HintTitleDialog.Builder(this).setTitle("申请权限").setContent(getResources().getString(R.string.permission_dialog_des)).setButton1("取消", new HintTitleDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(HintTitleDialog dialog) {
                dialog.dismiss();
            }
        }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(HintTitleDialog dialog) {
                PermissionUtil.requestPermissionWithCode(context, callPhonePermission, permissionRequestCode);
                dialog.dismiss();
            }
        }).build().show(getFragmentManager(), "申请权限");
    }
    /**
     * 跳转设置页面
     */
    private void showPermissionSettingsDialog() {
        HintTitleDialog.Builder builder=new HintTitleDialog.Builder(this);
        builder.setTitle("需要权限").setContent("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。");
        builder.setButton1("取消", new HintTitleDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(HintTitleDialog dialog) {
                dialog.dismiss();
            }
        }).setButton2("前往", new HintTitleDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(HintTitleDialog dialog) {
                PermissionUtil.openAppSettings(context);
                dialog.dismiss();
            }
        }).build().show(getFragmentManager(), "设置权限");
    }

    /**
     * 结算回调
     */
    @Override
    public void onCarOrderSureLoaded(TradeShopCarSureOrderBean carOrderSureBean) {
        if (carOrderSureBean.getCode() == ApiConstants.SUCCESS_CODE) {       //结算
            List<TradeShopCarSureOrderBean.Data> data = carOrderSureBean.getData();
            if (data != null && data.size() > 0) {
                Intent intent = new Intent(context, TradeAreaSureOrderActivity.class);
                intent.putExtra("shopId", String.valueOf(shopId));
                startActivityForResult(intent, 0);
            } else {
                ToastUtils.showToast(this, "请勾选商品");
            }
        } else {
            ToastUtils.showShortToast(this, carOrderSureBean.getMsg());
        }
    }

    @Override
    public void onOrderError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean event) {
        switch (event.getMessage()) {
            case "logout":
                break;
            case "loginSuccess":
                pageNo=1;
                if (shopId != 0) {
                    requestShopDetail();

                } else {
                    loadShopInfo();
                }
                break;
            case "TokenError":
                break;
            case "refreshOrderlist":
                pageNo=1;
                requestProducts();
                requestShopDetail();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreate, so no events reach a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Starts empty. loadShopInfo points it at the shop's discount list, and receiveCoupon refills
     * it with the list the server returns.
     */
    protected List<ProductCouponInfo> coupons = new ArrayList<>();

    /**
     * 展示优惠券领取列表
     */
    private void showCouponPopup() {
        couponPopup = new CouponPopupWindow(this);
        couponPopup.showAtLocation((View) findViewById(R.id.fl_common_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        CommontUtils.backgroundAlpha(this, 0.4f);
        couponPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingDetailActivity.this, 1f);
            }
        });
        couponRecycler =  couponPopup.getContentView().findViewById(R.id.rv_discount);
        couponRecycler.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter =new ShoppingProductCouponAdapter(R.layout.shopping_product_coupon_item, context, coupons, 2,"");
        couponRecycler.setAdapter(couponAdapter);
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductCouponInfo couponItem = coupons.get(position);
                if (couponItem.getGettype() == 2) {   //立即领取
                    receiveCoupon(couponItem.getId());
                }

            }
        });
    }

    /**
     * On success, the coupon list is cleared and refilled from the "data" array of the response,
     * then set on the adapter. getJSONArray throws JSONException if "data" is not an array.
     */
    private void receiveCoupon(long couponId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", couponId);

        RequestHelper.requestWithToken(this, ApiUrls.RECEIVE_COUPON, map, false,new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                int code = data.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    coupons.clear(); // 重新领取记录
                    LogUtil2.log("dataArr=", data.getJSONArray("data").toString());
                    List<ProductCouponInfo>  resultList = GsonUtils.getObjectList(data.getJSONArray("data").toString(), ProductCouponInfo.class);
                    coupons.addAll(resultList);
                    couponAdapter.setNewData(coupons);
                } else {
                    String failParse = data.getString("msg");
                    ToastUtils.showToast(ShoppingDetailActivity.this, failParse);
                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                String failParse = failure.getString("msg");
                ToastUtils.showToast(ShoppingDetailActivity.this, failParse);
            }
            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

}
