/*
 * Shows one product's detail page. onCreate reads the product id from the intent and finds the
 * views, then loadProductDetail fetches the product, and bindProduct fills the gallery, prices,
 * freight, store, first review, HTML description, discounts and the type-specific seckill or
 * group-order section. The shared fields seckillType and seckillState drive refreshSeckillView,
 * which picks the visible purchase controls; EventBus countdown messages advance that state and
 * can return the page to plain mode. Purchase buttons set buyMode and open showSkuPopup, whose
 * confirm button sends the chosen SKU and quantity to addToCart or the buy presenter.
 */
package com.mileno.life.shopping.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.StoreNavigationDetailAdapterEvaluatePhoto;
import com.mileno.life.adapter.TradeAreaProductPhotoAdapter;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ProductCouponInfo;
import com.mileno.life.bean.SeckillMessageEventBean;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.custom.CountDownView;
import com.mileno.life.custom.LabelsView;
import com.mileno.life.custom.LineBreakLayout;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.custom.StarBarView;
import com.mileno.life.custom.CouponPopupWindow;
import com.mileno.life.custom.SkuPopupWindow;
import com.mileno.life.custom.SharePopup;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.CommonIndexCallback;
import com.mileno.life.persenter.TradeProductCollectionPersenter;
import com.mileno.life.persenter.TradeShopCarImmediateBuyPersenter;
import com.mileno.life.shopping.adapter.ShoppingProductCouponAdapter;
import com.mileno.life.shopping.adapter.ShoppingProductGroupAdapter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.io.Serializable;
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
 * 商品详情页
 */
public class ShoppingProductDeatilActivity extends BaseStatusBarActivity implements View.OnClickListener, CommonCallback, CommonIndexCallback {
    private MyGallery productGallery;
    /**
     * Built with this activity as its constructor argument when the field is initialised, before
     * onCreate runs; the toggle listener in initListeners is the only caller shown, and
     * onCommonLoaded and failuer keep collectionFlag and the collect box in step after a request.
     */
    private TradeProductCollectionPersenter collectionPresenter = new TradeProductCollectionPersenter(this);
    private TextView commentMoreText;
    private CheckBox collectCheckBox;
    private TextView priceText, productNameText, recommendText, freightText, salesText, addressText;
    private RelativeLayout storeLayout;
    private WebView descWebView;
    /**
     * Set by the click handlers and the group item listener just before showSkuPopup; the popup
     * reads it to choose which Stores price to show and the confirm button reads it to choose
     * between adding to cart, a group request and a direct buy.
     */
    private int buyMode = 0;
    private int isPostage;//包邮状态
    private String shopName;
    private int categoryId;
    private double price;
    /**
     * Zero leaves the collect box unchecked and any other value checks it; onCommonLoaded flips it
     * between 0 and 1, and the toggle listener derives the request flag from it rather than from
     * the box.
     */
    private long collectionFlag;
    private long productId;
    private int shopId;
    private String productName;
    private String shareUrl;
    private String shopShowImage;
    private double grade;
    private String facilitatorTel;
    private TextView titleText;
    private NestedScrollView scrollView;
    private RelativeLayout titleBarLayout;
    /**
     * Stays 0 when the intent has no "id" extra; loadProductDetail sends this value, while
     * productId is taken from the response and used by every later request.
     */
    private long intentProductId;
    private LinearLayout pointsLayout;
    private CountDownView seckillCountDown;
    private RelativeLayout seckillLayout;
    private TextView buyText;
    private String unit;
    private TextView addCartText;
    private TextView toGroupText;
    LinearLayout shopReplyLayout;
    private TextView buyOnlyText;
    private RelativeLayout groupTabLayout;
    private TextView groupTabText;
    private TextView groupMoreText;
    TextView shopReplyTabText, shopReplyText;
    private RecyclerView groupList;
    private String mainCategory;
    private ShoppingProductGroupAdapter groupAdapter;
    /**
     * Handed to groupAdapter at construction; bindProduct later replaces the reference with the
     * response list and passes it through setNewData, so the item click handler indexes the list
     * currently shown.
     */
    private List<TradeProductInfoBean.Data.Grouplist.Records> groupRecords = new ArrayList<>();
    /**
     * Empty when a new group is started from tv_buy or tv_to_group, or the tapped record's order
     * id when joining; getDaraGroup receives it from the confirm button.
     */
    private String selectedGroupOrderId;
    private int groupTotal;
    private SkuPopupWindow skuPopup;
    private CouponPopupWindow couponPopup;
    private RecyclerView couponListView;
    private ShoppingProductCouponAdapter couponAdapter;
    private SharePopup sharePopup;
    private String pendingSkuText;
    private String pendingTimeText;
    private String pendingStatusText;
    ImageView storeHeaderImage;
    TextView storeNameText;
    TextView enterStoreText;
    TextView storeScoreText, commentScoreText, commentDateText, commentContentText, commentScoreTabText, couponDateText;
    RecyclerView storePhotoList, commentPhotoList;
    List<TradeProductInfoBean.Data.Evalutes> evaluates;
    List<TradeProductInfoBean.Data.Evaluteflags> evaluateFlags;
    List<TradeProductInfoBean.Data.Stores> stores;
    List<TradeProductInfoBean.Data.Promotions> promotions;
    /**
     * Its getDara and getDaraGroup methods are called only from the SKU popup's confirm button.
     */
    TradeShopCarImmediateBuyPersenter cartBuyPresenter = new TradeShopCarImmediateBuyPersenter(this);
    RelativeLayout commentLayout, discountLayout, couponDateLayout;
    StarBarView commentStarBarTab, commentStarBar;
    LineBreakLayout commentLabelsLayout, discountTabLayout;
    ImageView commentAvatarImage;
    TextView commentNameText;
    List<String> productImages = new ArrayList<>();
    /**
     * Countdown start bound: the server's timenow at bind time, or startTime once onMessageEvent
     * moves the seckill from state 1 to 2.
     */
    private long seckillStartMillis = 0;
    private long seckillEndMillis = 0;
    /**
     * Kept as "-" when the product has no images; otherwise bindProduct sets it to the first image
     * path, and showSkuPopup passes it to the popup as the cover.
     */
    String productCoverImage = "-";
    private TextView seckillPriceText;
    private int seckillType;
    private TextView seckillOriginalPriceText;
    private TextView seckillSellText;
    private TextView seckillStateText;
    private TextView quantityText;
    /**
     * Read from the response in bindProduct; onMessageEvent moves it from 1 to 2 and
     * onSeckillEnded sets 4, while refreshSeckillView styles only 1, 2 and 3.
     */
    private int seckillState;
    private String seckillPrice;
    private String qtyBought;
    private double originalPrice;
    private String qtyRemain;
    private String timeNow;
    private String startTime;
    private String endTime;
    LinearLayout seckillRightLayout;
    /**
     * Emptied by onActivityResult; showSkuPopup sets it to the first SKU with stock, and the
     * confirm button overwrites it with the SKU chosen in the popup.
     */
    String selectedSku = "";//默认选中的
    /**
     * Reset to 1 when showSkuPopup preselects a SKU, then re-read from the quantity text after
     * every label change and plus or minus tap.
     */
    int quantity = 1;//默认数量
    /**
     * The SKU chosen inside the open popup; empty means no label is selected, and the confirm
     * button then only shows the choose-spec toast.
     */
    String popupSelectedSku = "";
    String pendingSku = "";
    /**
     * Stock of the SKU last looked at: the plus button caps the quantity at it and the confirm
     * button refuses to order when it is 0.
     */
    private int stockQty = 0;
    /**
     * The popup's price for the chosen SKU; which Stores field it comes from depends on
     * seckillType and, for type 3, on buyMode, and it keeps its previous value when none of those
     * cases match.
     */
    private String selectedPrice = "";
    private String groupPrice;
    private String groupPeople;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_stroe_product_deatil);
        // EventBus rejects registering the same subscriber twice, so the check guards against a
        // second register; onDestroy unregisters, and both onMessageEvent overloads receive events
        // only while registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The last stored module category, "1006" when none is stored, stays in use until
        // bindProduct replaces it with the product's moduletype.
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            intentProductId = intent.getLongExtra("id", 0);
        }
        // The views must be found before loadProductDetail's callback binds data into them; an
        // exception here is only printed, leaving the page partly built.
        try {
            initViews();
            initSeckillViews();
            loadProductDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called from onCreate, after the order screen returns RESULT_OK, and on a "loginSuccess"
     * event; each call rebinds the whole page from fresh server data.
     */
    private void loadProductDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", intentProductId);
        RequestHelper.requestWithToken(this, ApiUrls.PRODUCT_ONE, map, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                String json = result.toString();
                TradeProductInfoBean base = GsonUtils.toBean(json, TradeProductInfoBean.class);
                // A non-success code only toasts the server's msg, and the failure and
                // connectivity callbacks below do nothing, so the page keeps its previous
                // contents.
                if (base.getCode() == ApiConstants.SUCCESS_CODE) {
                    TradeProductInfoBean.Data data = base.getData();
                    // Binding errors are only printed, so a malformed field stops binding partway
                    // and the views after it keep their earlier state.
                    try {
                        bindProduct(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    String msg = result.getString("msg");
                    ToastUtils.showLongToast(ShoppingProductDeatilActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject jSONObject) throws JSONException {

            }

            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    /**
     * Copies the response into fields and views in a fixed order: product fields, gallery, price
     * and freight, store, comments, description, then the type-specific section and discounts.
     * refreshSeckillView runs only after seckillType, seckillState and the sold and remaining
     * strings are set, and before the switch writes the type-specific prices.
     */
    private void bindProduct(TradeProductInfoBean.Data data) {
        isPostage = data.getIspostage();
        seckillType = data.getSeckill();
        // A non-null moduletype overrides the category and is written back to preferences, so the
        // next read of "curMainCategory" returns the same value.
        if (data.getModuletype() != null) {
            mainCategory = data.getModuletype();
            SharePreferenceUtil.putString(ShoppingProductDeatilActivity.this, "curMainCategory", mainCategory);
        }
        productImages.clear();

        //商品信息
        collectionFlag = data.getCollectionflag();
        if (collectionFlag == 0) {
            collectCheckBox.setChecked(false);
        } else {
            collectCheckBox.setChecked(true);
        }
        productId = data.getId();
        shopId = data.getShopid();
        shopName = data.getShopname();
        categoryId = data.getCategoryid();
        evaluates = data.getEvalutes();
        evaluateFlags = data.getEvaluteflags();
        stores = data.getStores();
        promotions = data.getPromotions();

        // The cleared list is replaced here by the response list; a null list becomes an empty
        // one, so the size checks below never see null.
        productImages = data.getProductimgs();
        if (productImages == null) {
            productImages = new ArrayList<>();
        }
        shareUrl = data.getShareurl();
        shopShowImage = data.getShopshowimage();
        facilitatorTel = data.getFacilitatortel();
        unit = data.getUnit();
        if (productImages != null && productImages.size() > 0) {
            productCoverImage = productImages.get(0);
        }

        int[] imgs = {
                R.drawable.iv_home_banner1
        };
        // With at least one image the gallery cycles the server images every 3000 ms with gray dot
        // indicators; with none it shows the single bundled banner and gets 0 for both dot
        // drawables.
        if (productImages.size() >= 1) {
            productGallery.init(this, productImages, null, 3000, pointsLayout, R.drawable.dot_focus_gray, R.drawable.dot_normal);
        } else {
            productGallery.init(this, null, imgs, 3000, pointsLayout, 0, 0);// 默认图片
        }
        if (productImages.size() > 0) {

            //设置图片监听
            final List<String> photoUrls = new ArrayList<>();
            // Each relative path gets ADMIN_BASE_URL prefixed, so "p/a.jpg" becomes ADMIN_BASE_URL
            // + "p/a.jpg"; the finished list is captured by the click listener, which opens the
            // picture viewer at the tapped position with numbering and download enabled.
            for (int i = 0; i < productImages.size(); i++) {
                photoUrls.add(ApiUrls.ADMIN_BASE_URL + productImages.get(i));
            }
            productGallery.setMyOnItemClickListener(new MyGallery.GalleryItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    PictureConfig pictureConfig = new PictureConfig.Builder().setListData((ArrayList<String>) photoUrls).setPosition(position).setDownloadPath("pictureviewer").setIsShowNumber(true).needDownload(true).setPlacrHolder(R.drawable.add_pic).build();
                    ImagePagerActivity.startActivity(ShoppingProductDeatilActivity.this, pictureConfig);
                }
            });
        }

        price = data.getPrice();

        // The plain price is written first; types 1 and 3 overwrite this text with HTML further
        // down, and type 2 hides this view behind the seckill banner.
        priceText.setText("￥ " + CommontUtils.getDecimal(price));
        productName = data.getProductname();
        productNameText.setText(productName);
        // Coupon-type modules swap the freight text for the validity period; each date is parsed
        // and re-formatted with sdf1, and a null date leaves its side empty, so a missing begin
        // time gives text starting with " 至 ".
        if (UIHelperUtils.isCouponModule(mainCategory)) {
            freightText.setVisibility(View.INVISIBLE);
            couponDateLayout.setVisibility(View.VISIBLE);
            couponDateText.setText((data.getBegintime() != null ? CommonDateUtils.dateToStr(CommonDateUtils.sdf1, CommonDateUtils.strToDate(CommonDateUtils.sdf1, data.getBegintime())) : "") + " 至 " + (data.getEndtime() != null ? CommonDateUtils.dateToStr(CommonDateUtils.sdf1, CommonDateUtils.strToDate(CommonDateUtils.sdf1, data.getEndtime())) : ""));
        } else {
            couponDateLayout.setVisibility(View.GONE);
            // isPostage 1 shows free shipping; otherwise the freight amount is shown when present,
            // and when absent the view is made INVISIBLE rather than GONE, so the row keeps its
            // space.
            if (isPostage == 1) {
                freightText.setVisibility(View.VISIBLE);
                freightText.setText("包邮");
            } else {
                if (data.getFreight() != null) {
                    freightText.setVisibility(View.VISIBLE);
                    freightText.setText("快递: " + data.getFreight() + " 元");
                } else {
                    freightText.setVisibility(View.INVISIBLE);
                }
            }
        }
        recommendText.setText(data.getRecommend());
        salesText.setText("月销量" + data.getSell());

        //门店信息
        addressText.setText(data.getShowaddr());
        ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.iv_touxiang,
                ApiUrls.ADMIN_BASE_URL + data.getShopicon(), storeHeaderImage);
        storeNameText.setText(data.getShopname());
        storeScoreText.setText("店铺评分 " + data.getShopgrade());

        // The promotion photo grid, 3 columns, is set up only when promotions exist; with none,
        // this bind adds no adapter.
        if (promotions.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            storePhotoList.setLayoutManager(layoutManager);
            storePhotoList.setHasFixedSize(true);
            TradeAreaProductPhotoAdapter adapter = new TradeAreaProductPhotoAdapter(this);
            storePhotoList.setAdapter(adapter);
            adapter.setPromotionList(1, promotions);
        }

        //评论区
        grade = data.getGrade();
        // grade + "" prints the double as Java formats it, so 4.5 shows "4.5" and 5 shows "5.0".
        commentScoreTabText.setText(grade + "");
        commentStarBarTab.setStarRating((float) grade);
        // Each flag becomes "title count", so a flag titled A with count 12 gives the label "A
        // 12"; old labels are removed first so a reload does not stack duplicates.
        List<String> commonLabels = new ArrayList<>();
        if (evaluateFlags != null) {
            for (TradeProductInfoBean.Data.Evaluteflags item : evaluateFlags) {
                commonLabels.add(item.getTitle() + " " + item.getCount());
            }
            commentLabelsLayout.removeAllViews();
            commentLabelsLayout.setLabels(commonLabels, false, R.layout.item_lable, R.drawable.shape_rectangle_red_white_coner1, R.drawable.shape_rectangle_red_white_coner1, R.color.text_red, R.color.text_red);
        }

        // Only the first evaluation is bound here; the rest are reached through the show-more
        // link, which is hidden together with the comment block when the list is empty.
        if (evaluates.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            commentMoreText.setVisibility(View.VISIBLE);
            TradeProductInfoBean.Data.Evalutes first = evaluates.get(0);
            if (first != null) {
                if (first.getNickname() != null && !first.getNickname().isEmpty()) {
                    commentNameText.setText(first.getNickname());
                } else {
                    commentNameText.setText("");
                }

                commentDateText.setText(first.getCreatetime());
                commentContentText.setText(first.getContent());
                double star = first.getStar();
                commentStarBar.setStarRating((float) star);
                List<String> images = first.getImages();
                // Review photos get the same ADMIN_BASE_URL prefix and a 4-column grid with a
                // fresh adapter per bind.
                if (images != null) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        list.add(ApiUrls.ADMIN_BASE_URL + images.get(i));
                    }
                    GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
                    commentPhotoList.setLayoutManager(layoutManager);
                    commentPhotoList.setHasFixedSize(true);
                    StoreNavigationDetailAdapterEvaluatePhoto adapter1 = new StoreNavigationDetailAdapterEvaluatePhoto(list);
                    commentPhotoList.setAdapter(adapter1);
                }
                ShowImageUtils.showImageViewToCircle(this, R.drawable.iv_touxiang,
                        ApiUrls.ADMIN_BASE_URL + first.getAvatar(), commentAvatarImage);

                String shopcontent = first.getShopcontent();
                // A non-empty shop reply shows the reply block; otherwise it is hidden and both
                // texts are cleared, so a reload never leaves the previous product's reply text
                // behind.
                if (shopcontent != null && !shopcontent.isEmpty()) {
                    shopReplyLayout.setVisibility(View.VISIBLE);// 显示商家回复
                    shopReplyTabText.setText("商家回复");
                    shopReplyText.setText(shopcontent);
                } else {
                    shopReplyLayout.setVisibility(View.GONE);// 不显示商家回复
                    shopReplyText.setText("");
                    shopReplyTabText.setText("");
                }
            } else {
                shopReplyLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);// 无评论时隐藏
                commentMoreText.setVisibility(View.GONE);
            }
        } else {
            commentLayout.setVisibility(View.GONE);
            commentMoreText.setVisibility(View.GONE);
        }

        //图文详情
        descWebView.loadDataWithBaseURL(null, "" + data.getDesc(), "text/html", "utf-8", null);
        //秒杀
        originalPrice = data.getOriginal();
        seckillState = data.getSeckillstate();

        // Bought and remaining counts are read only for type 2; for other types these fields keep
        // whatever value they already had.
        if (seckillType == 2) {
            qtyBought = data.getQtybuy();
            qtyRemain = data.getQtyremain();
        }

        // Visibility and click wiring are settled before the switch, so each case below only fills
        // in text and prices.
        refreshSeckillView();
        switch (seckillType) {
            case 1:
                // Type 1 keeps the regular price but renders it as HTML with the number inside
                // <big> and the 促销价 label after it, replacing the plain text set above.
                String priceStr = " ￥&nbsp;<big>" + CommontUtils.getDecimal(price) + "</big>&nbsp;促销价 ";
                priceText.setText(Html.fromHtml(priceStr));
                break;
            case 2:
                seckillPrice = data.getSeckillprice();
                seckillPriceText.setText("￥ " + seckillPrice);
                seckillOriginalPriceText.setText("￥ " + CommontUtils.getDecimal(originalPrice));
                // OR-ing the strike-through flag into the current paint flags keeps any flags the
                // view already has, such as anti-aliasing.
                seckillOriginalPriceText.getPaint().setFlags(seckillOriginalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                // 秒杀设置时间
                try {
                    timeNow = data.getTimenow();
                    startTime = data.getStarttime();
                    endTime = data.getEndtime();
                    // The countdown runs from the server's timeNow, not the device clock, to
                    // startTime in state 1 and to endTime otherwise. For example, timeNow 10:00:00
                    // and endTime 10:30:00 give a 1,800,000 ms countdown.
                    seckillStartMillis = CommonDateUtils.strToDate(CommonDateUtils.sdf, timeNow).getTime();
                    // The sold count shown here is overwritten by refreshSeckillView's text only
                    // on a later call, for example when onMessageEvent switches to state 2.
                    seckillSellText.setText("已抢" + qtyBought);

                    seckillEndMillis = CommonDateUtils.strToDate(CommonDateUtils.sdf, seckillState == 1 ? startTime : endTime).getTime();
                    Log.i("TimeMillis=", seckillEndMillis + "");
                    //秒杀倒计时
                    seckillCountDown.setTimeWithDays(seckillStartMillis, seckillEndMillis, true);
                    seckillCountDown.startTimer();
                    // If the countdown target is not after the server's now, the seckill is ended
                    // at once and the page falls back to the plain layout.
                    if (seckillEndMillis - seckillStartMillis <= 0) {
                        onSeckillEnded();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:

                groupPrice = data.getGroupprice();
                groupPeople = data.getPeople();
                // The group price line appends data.getPeople() exactly as received after the
                // label; the two buttons show the group price for starting a group and the regular
                // price for buying alone, each on two lines.
                String priceTempStr = " ￥&nbsp;<big>" + groupPrice + "</big>&nbsp;拼单价 &nbsp;" + data.getPeople();
                priceText.setText(Html.fromHtml(priceTempStr));
                toGroupText.setText("￥ " + groupPrice + "\n发起拼单");
                buyOnlyText.setText("￥ " + CommontUtils.getDecimal(price) + "\n单独购买");
                TradeProductInfoBean.Data.Grouplist grouplist = data.getGrouplist();
                // groupTotal feeds both this tab text and the "teamTotal" extra sent to the
                // team-list screen from tv_group_more.
                groupTotal = grouplist.getTotal();
                groupTabText.setText(groupTotal + "人正在拼单,可直接参与");

                groupRecords = grouplist.getRecords();
                groupAdapter.setNewData(groupRecords);
                // An empty record list hides the group tab, overriding the VISIBLE that
                // refreshSeckillView set for type 3.
                if (groupRecords.size() == 0) {
                    groupTabLayout.setVisibility(View.GONE);
                } else {
                    groupTabLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The same list object is later handed to the coupon popup's adapter. Only the first two
        // short titles become tabs, so three coupons give two tabs, while the popup lists them
        // all.
        discountCoupons = data.getDiscountList();
        if (discountCoupons.size() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            // 加载两张优惠券
            List<String> tabs = new ArrayList<>();
            for (ProductCouponInfo item : discountCoupons) {
                tabs.add(item.getTitleshort());
                if (tabs.size() == 2) {
                    break;
                }
            }
            discountTabLayout.removeAllViews();
            discountTabLayout.setLabels(tabs, false, R.layout.item_lable, R.drawable.shape_rectangle_red_white_coner,
                    R.drawable.shape_rectangle_red_white_coner, R.color.text_red, R.color.text_red);

        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the visible price and purchase controls from seckillType and, for type 2, from
     * seckillState: state 2 enables buying, states 1 and 3 show the buttons grey with no click
     * listener, and any other state changes only the common type-2 views. Called from bindProduct,
     * when onMessageEvent moves to state 2, and from onSeckillEnded after it switches to type 1.
     */
    private void refreshSeckillView() {
        switch (seckillType) {
            case 1:
                seckillLayout.setVisibility(View.GONE);
                priceText.setVisibility(View.VISIBLE);
                addCartText.setVisibility(View.VISIBLE);
                buyText.setVisibility(View.VISIBLE);
                // The listener is re-attached because an earlier state 1 or 3 pass may have
                // removed it from tv_buy.
                buyText.setOnClickListener(this);
                buyText.setBackground(getResources().getDrawable(R.drawable.btn_red_bg_selector));
                toGroupText.setVisibility(View.GONE);
                buyOnlyText.setVisibility(View.GONE);
                groupTabLayout.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);
                break;
            case 2:
                seckillLayout.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.GONE);
                buyOnlyText.setOnClickListener(this);
                toGroupText.setVisibility(View.GONE);
                buyOnlyText.setVisibility(View.GONE);
                groupTabLayout.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);

                if (seckillState == 2) {
                    addCartText.setVisibility(View.VISIBLE);
                    buyText.setVisibility(View.VISIBLE);
                    buyText.setOnClickListener(this);
                    buyText.setBackground(getResources().getDrawable(R.drawable.btn_red_bg_selector));

                    seckillLayout.setBackgroundColor(Color.parseColor("#e9403b"));
                    seckillRightLayout.setBackground(getResources().getDrawable(R.drawable.ic_seckill_being_bg));
                    seckillStateText.setTextColor(Color.parseColor("#932800"));
                    seckillStateText.setText("限时抢拍");
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_seck_time_red);
                    drawable.setBounds(0, 0, 20, 20);
                    seckillStateText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    seckillCountDown.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_yellow_light_coner_dp2));
                    seckillSellText.setText("已抢" + qtyBought);
                } else if (seckillState == 1 || seckillState == 3) {
                    addCartText.setVisibility(View.VISIBLE);
                    buyText.setVisibility(View.VISIBLE);
                    // A null listener makes tv_buy ignore taps while the grey background shows it
                    // as unavailable; add-to-cart stays visible and clickable.
                    buyText.setOnClickListener(null);
                    buyText.setBackground(getResources().getDrawable(R.drawable.btn_gray_bg_selector));

                    seckillLayout.setBackgroundColor(Color.parseColor("#ffc32a"));
                    seckillRightLayout.setBackground(getResources().getDrawable(R.drawable.ic_seckill_soon_bg));
                    seckillStateText.setTextColor(Color.parseColor("#666666"));
                    seckillStateText.setText(seckillState == 1 ? "距离开抢" : "距离结束");
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_seck_time_gray);
                    drawable.setBounds(0, 0, 20, 20);
                    seckillStateText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    seckillCountDown.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_gray_light_coner_dp2));


                    // Before the start (state 1) the banner shows the remaining quantity; in state
                    // 3 it shows how many have been bought.
                    if (seckillState == 1) {
                        seckillSellText.setText("剩余" + qtyRemain);
                    } else if (seckillState == 3) {
                        seckillSellText.setText("已抢" + qtyBought);
                    }

                }
                break;
            case 3:
                seckillLayout.setVisibility(View.GONE);
                priceText.setVisibility(View.VISIBLE);
                addCartText.setVisibility(View.GONE);
                buyText.setVisibility(View.GONE);
                toGroupText.setVisibility(View.VISIBLE);
                buyOnlyText.setVisibility(View.VISIBLE);
                groupTabLayout.setVisibility(View.VISIBLE);
                groupList.setVisibility(View.VISIBLE);
                groupMoreText.setOnClickListener(this);
                toGroupText.setOnClickListener(this);
                buyOnlyText.setOnClickListener(this);
                break;
        }
    }

    /**
     * Finds the seckill and group-order views and builds the group list around groupRecords;
     * tapping a record, after the user check passes, stores that record's order id and opens the
     * SKU popup in mode 1, so confirming joins that group instead of starting one.
     */
    @SuppressLint("WrongViewCast")
    private void initSeckillViews() {
        seckillLayout = findViewById(R.id.rl_seckill);
        seckillRightLayout = findViewById(R.id.ll_seckill_right);
        seckillPriceText = findViewById(R.id.tv_seckill_price);
        seckillOriginalPriceText = findViewById(R.id.tv_seckill_originalprice);
        seckillSellText = findViewById(R.id.tv_seckill_sell);
        seckillStateText = findViewById(R.id.tv_seckill_state);
        seckillCountDown = findViewById(R.id.tv_seckill_time);

        toGroupText = findViewById(R.id.tv_to_group);
        buyOnlyText = findViewById(R.id.tv_to_buy_only);

        groupTabLayout = findViewById(R.id.rl_group_tab);
        groupTabText = findViewById(R.id.tv_group_tab);
        groupMoreText = findViewById(R.id.tv_group_more);
        groupList = findViewById(R.id.rv_group);
        groupList.setLayoutManager(new LinearLayoutManager(context));
        groupAdapter = new ShoppingProductGroupAdapter(R.layout.shopping_shop_product_group_item, context, groupRecords);
        groupList.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CheckUtils.checkUser(getApplication())) {
                    selectedGroupOrderId = groupRecords.get(position).getOrderid() + "";
                    buyMode = 1;
                    showSkuPopup();
                }
            }
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews() {
        titleText = findViewById(R.id.tv_tittle);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        collectCheckBox = (CheckBox) findViewById(R.id.cb_collect);

        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.btn_shop_car).setOnClickListener(this);
        findViewById(R.id.btn_service).setOnClickListener(this);
        buyText = findViewById(R.id.tv_buy);
        buyText.setOnClickListener(this);
        addCartText = findViewById(R.id.tv_addShopCar);
        addCartText.setOnClickListener(this);

        productGallery = (MyGallery) findViewById(R.id.myGallery);
        pointsLayout = findViewById(R.id.ll_points);
        priceText = (TextView) findViewById(R.id.tv_money);
        productNameText = (TextView) findViewById(R.id.tv_name);
        recommendText = (TextView) findViewById(R.id.tv_discount);
        freightText = (TextView) findViewById(R.id.tv_express);
        salesText = (TextView) findViewById(R.id.tv_sales);
        addressText = (TextView) findViewById(R.id.tv_address);
        // 店铺信息
        storeLayout = findViewById(R.id.rv_store);
        storeLayout.setOnClickListener(this);
        // The white background is set here in code, independent of the layout file.
        storeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        storeHeaderImage = (ImageView) findViewById(R.id.iv_stroe_headerPic);//店铺头像
        storeNameText = (TextView) findViewById(R.id.tv_stroe_name);//店铺名称
        enterStoreText = (TextView) findViewById(R.id.tv_enterStore);//进店按钮
        storeScoreText = (TextView) findViewById(R.id.tv_stroe_score);//店铺评分
        storePhotoList = (RecyclerView) findViewById(R.id.rc_stroe_pic);

        // 评论区
        commentLayout = findViewById(R.id.rv_comment);//评论区外部布局
        commentScoreTabText = findViewById(R.id.tv_tab_comment_score);//评论区头部评分
        commentStarBarTab = findViewById(R.id.sbv_starbar_tab_comment);//评论区头部星级
        commentLabelsLayout = findViewById(R.id.lbl_tab_comment_lable);//评论区头部标签
        findViewById(R.id.tv_line).setVisibility(View.GONE);
        commentMoreText = findViewById(R.id.tv_comment_showMore);//评论区显示更多文字
        commentMoreText.setOnClickListener(this);
        // Shown by default; bindProduct hides it again when the product has no evaluations.
        commentMoreText.setVisibility(View.VISIBLE);//评论区显示更多区

        commentAvatarImage = findViewById(R.id.iv_comment_headerPic);//评论区头像
        commentStarBar = findViewById(R.id.sbv_starbar_comment);//评论区星级
        commentScoreText = findViewById(R.id.tv_comment_score);//评论区文字
        commentNameText = findViewById(R.id.tv_comment_name);//评论区头部姓名
        commentDateText = findViewById(R.id.tv_comment_date);//评论区日期
        commentContentText = findViewById(R.id.tv_comment_content);//评论区内容

        commentPhotoList = findViewById(R.id.rv_comments_pic);//评论区顾客图片
        //商家回复
        shopReplyLayout = findViewById(R.id.ll_shop);
        shopReplyTabText = findViewById(R.id.tv_shopcontent_tab);
        shopReplyText = findViewById(R.id.tv_shopcontent);

        descWebView = findViewById(R.id.webView);
        WebSettings webSettings = descWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        descWebView.setWebChromeClient(new WebChromeClient());
        descWebView.setWebViewClient(new WebViewClient());
        //优惠券
        discountLayout = findViewById(R.id.rl_discount);
        discountLayout.setOnClickListener(this);
        discountTabLayout = findViewById(R.id.lbl_discount_tab);
        //有效期
        couponDateLayout = findViewById(R.id.rl_coupon_date);
        couponDateText = findViewById(R.id.tv_coupon_date);

        initListeners();

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initListeners() {
        collectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out programmatic setChecked calls, such as those in
                // bindProduct, onCommonLoaded and failuer, so only a real user tap sends a
                // collection request.
                if (!buttonView.isPressed()) {
                    return;
                }

                // The request flag is the opposite of collectionFlag: 1 when not yet collected, 0
                // otherwise. When the user check fails, the box is reset to match collectionFlag,
                // undoing the tap.
                if (CheckUtils.checkUser(getApplication())) {
                    int flag = 0;
                    if (collectionFlag == 0) {// 没收藏
                        flag = 1;
                    }
                    collectionPresenter.getCollection(ShoppingProductDeatilActivity.this, "" + productId, flag, mainCategory);
                } else {
                    if (collectionFlag == 0) {// 没收藏
                        collectCheckBox.setChecked(false);
                    } else {
                        collectCheckBox.setChecked(true);
                    }
                }
            }
        });
        // The title bar starts fully transparent; mutate() gives this view its own drawable state,
        // so changing its alpha does not change other views that share the same drawable.
        titleBarLayout.getBackground().mutate().setAlpha(0);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //获取轮播图的高度
                int view_pager_height = productGallery.getHeight();
                // Alpha grows with scroll over the gallery: with a 600 px gallery and scrollY 150,
                // percent is 0.25 and alpha 63 (63.75 truncated). Once scrollY reaches the gallery
                // height the bar is opaque with the title bar color and the title text appears.
                if (scrollY < view_pager_height) {//轮播图没有完全移出屏幕时,设置透明度
                    float percent = new Float(scrollY) / new Float(view_pager_height);
                    float alpha = percent * 255;
                    titleBarLayout.getBackground().mutate().setAlpha((int) alpha);
                    titleText.setText("");

                } else {//轮播图完全移出屏幕,设置标题栏背景颜色
                    titleBarLayout.getBackground().mutate().setAlpha(255);
                    titleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_title_bar_bg));
                    titleText.setText("商品");
                }

            }
        });

    }

    /**
     * Service, cart, group-more and all purchase buttons require CheckUtils.checkUser to pass;
     * store, discount, show-more, share and back do not. The purchase cases only set buyMode, and
     * for new groups clear the group order id, before opening showSkuPopup.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_service:
                if (CheckUtils.checkUser(getApplication())) {
                    UIHelperUtils.shopChat(this, "shop_" + shopId, shopName);
                }
                break;
            case R.id.btn_shop_car:
                if (CheckUtils.checkUser(getApplication())) {
                    intent.setClass(ShoppingProductDeatilActivity.this, TradeAreaShopCarListActivity.class);
                    // The cart screen receives flag 1 inside a nested bundle stored under the
                    // extra "bundle", not as a top-level extra.
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                break;
            case R.id.rv_store:
                intent.setClass(this, ShoppingDetailActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.rl_discount:
                showCouponPopup();
                break;
            case R.id.tv_comment_showMore:
                try {
                    intent.setClass(ShoppingProductDeatilActivity.this, TradeAreaProductCommentListActivity.class);
                    intent.putExtra("productid", productId);
                    intent.putExtra("price", price);
                    intent.putExtra("shopid", "" + shopId);
                    intent.putExtra("categoryid", "" + categoryId);
                    intent.putExtra("showimage", shopShowImage);

                    Bundle bundle = new Bundle();
                    // stores is passed as a Serializable under "storesList"; the cast sits inside
                    // the try, so a failure there is printed and no screen opens.
                    bundle.putSerializable("storesList", (Serializable) stores);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_group_more:
                if (CheckUtils.checkUser(getApplication())) {
                    intent.setClass(ShoppingProductDeatilActivity.this, ShoppingGroupTeamActivity.class);
                    intent.putExtra("productid", productId);
                    intent.putExtra("productname", productName);
                    intent.putExtra("groupPeople", groupPeople);
                    intent.putExtra("groupprice", groupPrice);
                    intent.putExtra("originalprice", originalPrice);
                    intent.putExtra("ispostage", isPostage);
                    intent.putExtra("teamTotal", groupTotal);
                    // "-" is sent as the logo when the product has no images, matching
                    // productCoverImage's default.
                    intent.putExtra("productLogo", productImages.size() > 0 ? productImages.get(0) : "-");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("storesList", (Serializable) stores);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_to_buy_only:
                if (CheckUtils.checkUser(getApplication())) {
                    buyMode = 2;
                    showSkuPopup();
                }
                break;
            case R.id.tv_buy:
            // tv_buy and tv_to_group share mode 1 with an empty group order id; for a type-3
            // product the confirm button then starts a new group, for other types it makes a
            // direct buy.
            case R.id.tv_to_group:
                if (CheckUtils.checkUser(getApplication())) {
                    selectedGroupOrderId = "";
                    buyMode = 1;
                    showSkuPopup();
                }
                break;
            case R.id.tv_addShopCar:
                if (CheckUtils.checkUser(getApplication())) {
                    buyMode = 0;
                    showSkuPopup();
                }
                break;
            case R.id.tv_share:
                showSharePopup();
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }

    /**
     * 显示商品规格选择弹窗 buyMode 0：加入购物车 1：购买或发起拼单 2：单独购买
     */
    private void showSkuPopup() {
        // Nothing opens until a successful load has filled stores.
        if (stores == null) return;
        // Dismissing a still-open popup before building a new one keeps at most one on screen, and
        // its dismiss listener restores the background alpha.
        if (skuPopup != null) {
            skuPopup.dismiss();
        }
        // Labels are built in stores order, so a label position indexes stores directly in the
        // listener below.
        ArrayList<String> skus = new ArrayList<>();
        for (TradeProductInfoBean.Data.Stores item : stores) {
            skus.add(item.getSku());
        }
        skuPopup = new SkuPopupWindow(ShoppingProductDeatilActivity.this, skuPopupClickListener, skus, null);
        View rootView = skuPopup.getContentView();
        TextView sure = (TextView) rootView.findViewById(R.id.tv_sure);//提交
        //商品数量
        quantityText = rootView.findViewById(R.id.goodsRule_numTv);
        LabelsView skuLabels = rootView.findViewById(R.id.labels);
        LabelsView fLabels = rootView.findViewById(R.id.labels2);

        skuPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The window behind is dimmed to 0.4 while the popup is open and restored to 1 by the
        // dismiss listener.
        CommontUtils.backgroundAlpha(this, 0.4f);
        skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingProductDeatilActivity.this, 1f);
            }
        });

        // The price given here is whatever selectedPrice held from the previous popup;
        // setPriceStock below replaces it when a SKU is preselected.
        skuPopup.setProductInfo("" + selectedPrice, "", productCoverImage);

        // Preselects the first SKU with stock above 0: stocks [0, 5, 3] select index 1 with
        // stockQty 5. When no SKU has stock, stockQty ends as the last SKU's 0 and selectedSku
        // keeps its earlier value.
        int selectedIndex = 0;
        boolean skuNotSelected = true;
        for (int i = 0; i < stores.size(); i++) {
            TradeProductInfoBean.Data.Stores item = stores.get(i);

            if (skuNotSelected) {
                //有库存的第一个
                stockQty = item.getQty();
                if (stockQty > 0) {
                    selectedSku = item.getSku();
                    quantity = 1;
                    // 秒杀时折扣价是seckillprice
                    if (seckillType == 1) {
                        selectedPrice = item.getPrice();
                    } else if (seckillType == 2) {
                        selectedPrice = item.getSeckillprice();
                    } else if (seckillType == 3) {
                        if (buyMode == 1) {
                            selectedPrice = item.getGroupprice();
                        } else if (buyMode == 2) {
                            selectedPrice = item.getPrice();
                        }
                    }

                    selectedIndex = i;
                    skuNotSelected = false;
                }
            }
        }
        popupSelectedSku = "";
        // Only a non-empty selectedSku preselects the label at selectedIndex and fills price,
        // stock and quantity; on a fresh page with no stocked SKU nothing is preselected.
        if (!"".equals(selectedSku)) {
            popupSelectedSku = selectedSku;
            skuLabels.setSelects(new int[]{selectedIndex});
            skuPopup.setPriceStock(selectedPrice, "库存" + stockQty);
            quantityText.setText("" + quantity);
        }

        skuLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    popupSelectedSku = skus.get(position);
                    TradeProductInfoBean.Data.Stores item = stores.get(position);

                    stockQty = item.getQty();
                    String tempQuantityStr = quantityText.getText().toString();

                    // 重新赋值数量
                    if (stockQty == 0) {
                        quantityText.setText("0");
                    } else if (stockQty >= Integer.parseInt(tempQuantityStr) && Integer.parseInt(tempQuantityStr) != 0) {
                        quantityText.setText(tempQuantityStr);
                    } else if (stockQty < Integer.parseInt(tempQuantityStr) && Integer.parseInt(tempQuantityStr) != 0) {
                        quantityText.setText("" + stockQty);
                    } else {
                        quantityText.setText("" + 1);
                    }


                    // Same price rule as the preselection above, so switching labels shows the
                    // price that matches seckillType and buyMode.
                    if (seckillType == 1) {
                        selectedPrice = item.getPrice();
                    } else if (seckillType == 2) {
                        selectedPrice = item.getSeckillprice();
                    } else if (seckillType == 3) {
                        if (buyMode == 1) {
                            selectedPrice = item.getGroupprice();
                        } else if (buyMode == 2) {
                            selectedPrice = item.getPrice();
                        }
                    }
                    quantity = Integer.parseInt(quantityText.getText().toString());//获取商品数量
                    skuPopup.setPriceStock(selectedPrice, "库存" + item.getQty());

                } else {
                    // Deselecting clears the popup choice, so confirm asks for a specification
                    // until another label is picked.
                    popupSelectedSku = "";
                }

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm commits the popup choice to selectedSku, then checks stock before
                // quantity. With stock and a nonzero quantity, mode 0 adds to cart, mode 1 on a
                // type-3 product starts or joins a group with selectedGroupOrderId, and every
                // other case is a direct buy; the popup closes only after a request is sent.
                if (!"".equals(popupSelectedSku)) {
                    selectedSku = popupSelectedSku;

                    // The quantity comes from the popup text at confirm time, not from the
                    // quantity field.
                    int qty = Integer.valueOf((String) quantityText.getText());
                    if (stockQty == 0) {
                        ToastUtils.showToast(ShoppingProductDeatilActivity.this, "库存不足");
                    } else {
                        if (qty == 0) {
                            ToastUtils.showToast(ShoppingProductDeatilActivity.this, "请选择购买数量");
                        } else {
                            if (buyMode == 0) {
                                addToCart(qty, selectedSku, "");
                            } else {
                                if (seckillType == 3 && buyMode == 1) {
                                    cartBuyPresenter.getDaraGroup(ShoppingProductDeatilActivity.this, productId, qty, selectedSku, selectedGroupOrderId);
                                } else {
                                    cartBuyPresenter.getDara(ShoppingProductDeatilActivity.this, productId, qty, selectedSku);
                                }
                            }
                            skuPopup.dismiss();
                        }
                    }
                } else {
                    ToastUtils.showToast(ShoppingProductDeatilActivity.this, "请产品选择规格");
                }
            }
        });
    }


    /**
     * 加入购物车
     *
     * @param num
     */
    private void addToCart(int num, String sku, String remark) {
        // Sends the stored token as a field along with quantity, product id, SKU and remark; the
        // only call shown passes an empty remark. A success code posts "refreshOrderlist" on
        // EventBus, and the server's msg is toasted in either case.
        String tokenStr = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("token", tokenStr);
        map.put("qty", num);
        map.put("productid", productId);
        map.put("sku", sku);
        map.put("remark", remark);

        RequestHelper.requestWithToken(ShoppingProductDeatilActivity.this, ApiUrls.SALE_CAR_ADD, map, false,
                new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject jSONObject) throws JSONException {
                        int code = jSONObject.getInt("code");
                        String msg = jSONObject.getString("msg");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            EventBus.getDefault().post(new MessageEventBean("refreshOrderlist"));
                        }
                        ToastUtils.showLongToast(ShoppingProductDeatilActivity.this, msg);

                    }

                    @Override
                    public void getFailure(JSONObject jSONObject) throws JSONException {
                        // A request failure shows a fixed add-to-cart-failed toast instead of the
                        // server's message.
                        ToastUtils.showLongToast(ShoppingProductDeatilActivity.this, "加入购物车失败");
                    }

                    @Override
                    public void getInternet(boolean isNet) throws JSONException {

                    }
                });
    }


    @Override
    public void onCommonIndexLoaded(CommonBean base, int position) {
        // Opens the order confirmation screen with request code 0; when it returns RESULT_OK,
        // onActivityResult clears the SKU choice and reloads the product.
        Intent intent = new Intent(this, TradeAreaSureOrderActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onCommonLoaded(CommonBean base) {
        // Flips collectionFlag and the box together; because the box is set programmatically, the
        // change listener's isPressed check ignores it and no second request goes out.
        if (collectionFlag == 0) {
            collectionFlag = 1;
            collectCheckBox.setChecked(true);
        } else {
            collectionFlag = 0;
            collectCheckBox.setChecked(false);
        }
    }

    @Override
    public void failuer(String msg) {
        // collectionFlag is left unchanged and the box is reset to match it, undoing the user's
        // tap before the message is toasted.
        if (collectionFlag == 0) {// 没收藏
            collectCheckBox.setChecked(false);
        } else {
            collectCheckBox.setChecked(true);
        }
        ToastUtils2.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Clearing selectedSku and stockQty lets the next popup choose its default from the
            // reloaded stock.
            selectedSku = "";
            stockQty = 0;
            loadProductDetail();
        }
    }

    private void callPhone() {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
        // TextUtils.isEmpty skips both null and empty numbers.
        if (!TextUtils.isEmpty(facilitatorTel)) {
            Uri uri = Uri.parse("tel:" + facilitatorTel);
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(it);
        }
    }

    private final String callPhonePermission = "android.permission.CALL_PHONE";
    private final int callPhoneRequestCode = 1;

    /**
     * PermissionUtil's three callbacks lead to dialing directly, to an explanation dialog whose
     * confirm button requests CALL_PHONE with code 1, or to requesting it directly; the request
     * result arrives in onRequestPermissionsResult.
     */
    private void requestCallPermission() {
        PermissionUtil.checkPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {

            @Override
            public void onHasPermission() {
                callPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermission(ShoppingProductDeatilActivity.this.context, callPhonePermission, callPhoneRequestCode);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermission(ShoppingProductDeatilActivity.this.context, callPhonePermission, callPhoneRequestCode);
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is checked against callPhonePermission whatever requestCode arrived; one
        // callback dials, one shows a short toast and the third opens a dialog leading to the app
        // settings.
        PermissionUtil.onRequestPermissionResult(context, callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {

            @Override
            public void onHasPermission() {
                callPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                ToastUtils.showShortToast(ShoppingProductDeatilActivity.this.context, getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                showPermissionSettingsDialog();
            }

        });
    }

    private void showPermissionDialog(String[] permissions, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context).setTitle("申请权限").setMessage(getResources().getString(R.string.permission_dialog_des)).setPositiveButton("确定", okListener).show();
    }

    private void showPermissionSettingsDialog() {
        new AlertDialog.Builder(context).setTitle("需要权限").setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。").setPositiveButton("前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.toAppSetting(ShoppingProductDeatilActivity.this.context);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stopping the timer here keeps the countdown from running, or posting completion
        // messages, after the page is gone.
        seckillCountDown.stopTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeckillMessageEventBean bean) {
        // From state 1 the wait to start is over: the countdown is restarted from startTime to
        // endTime and the views switch to state 2. From state 2 or 3 the seckill is over and the
        // page becomes a plain product; other states ignore the message.
        if ("onCompleted".equals(bean.getMessage())) {
            if (seckillState == 1) {//未开始
                seckillState = 2;
                //开抢
                seckillStartMillis = CommonDateUtils.strToDate(CommonDateUtils.sdf, startTime).getTime();
                seckillEndMillis = CommonDateUtils.strToDate(CommonDateUtils.sdf, endTime).getTime();
                // The old timer is stopped before the new range is set, so only one countdown
                // runs.
                seckillCountDown.stopTimer();
                seckillCountDown.setTimeWithDays(seckillStartMillis, seckillEndMillis, true);
                seckillCountDown.startTimer();
                refreshSeckillView();
            } else if (seckillState == 2 || seckillState == 3) {//进行中或者稍等
                //结束，转成普通商品
                onSeckillEnded();
            }
        }
    }

    /**
     * Setting state 4 and type 1 makes refreshSeckillView hide the seckill banner and show the
     * regular buy and cart buttons; after a bind as type 2, the price text shown again is the
     * plain price written at bind time.
     */
    private void onSeckillEnded() {
        //结束
        seckillCountDown.stopTimer();
        seckillState = 4;
        seckillType = 1;
        refreshSeckillView();
    }

    /**
     * Plus and minus handlers passed to SkuPopupWindow at construction. Plus never goes past
     * stockQty, so stock 3 with quantity 3 toasts instead of showing 4; minus stops at 1 and
     * leaves 0 as it is, and only minus re-reads quantity even when nothing changed.
     */
    private View.OnClickListener skuPopupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goodsRule_addRelative:

                    int currNum = Integer.valueOf((String) quantityText.getText()) + 1;
                    if (currNum > stockQty) {
                        Toast.makeText(ShoppingProductDeatilActivity.this, "超出数量了", Toast.LENGTH_SHORT).show();
                    } else {
                        quantityText.setText("" + currNum);
                        quantity = Integer.parseInt(quantityText.getText().toString());
                    }

                    break;
                case R.id.goodsRule_minusRelative:
                    int currNum2 = Integer.valueOf((String) quantityText.getText());
                    if (currNum2 == 1) {
                        Toast.makeText(ShoppingProductDeatilActivity.this, "不能再减了哦", Toast.LENGTH_SHORT).show();
                    } else if (currNum2 > 0) {//防止减到负数了
                        currNum2 = currNum2 - 1;
                        quantityText.setText("" + currNum2);
                    }
                    quantity = Integer.parseInt(quantityText.getText().toString());

                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean bean) {
        // A "loginSuccess" event reloads the product so the page is rebound after the user logs
        // in.
        if ("loginSuccess".equals(bean.getMessage())) {
            loadProductDetail();
        }
    }

    /**
     * Filled by bindProduct and shared by reference with the coupon adapter; receiveCoupon clears
     * and refills this same list in place.
     */
    protected List<ProductCouponInfo> discountCoupons = new ArrayList<>();

    /**
     * A new popup and adapter are built from discountCoupons on each open, with the background
     * dimmed until dismissal; tapping a coupon with gettype 2 claims it, and other types do
     * nothing on tap.
     */
    private void showCouponPopup() {
        couponPopup = new CouponPopupWindow(this);
        couponPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 弹窗位置
        CommontUtils.backgroundAlpha(ShoppingProductDeatilActivity.this, 0.4f);
        couponPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingProductDeatilActivity.this, 1f);
            }
        });
        View rootView = couponPopup.getContentView();
        couponListView = rootView.findViewById(R.id.rv_discount);
        couponListView.setLayoutManager(new LinearLayoutManager(ShoppingProductDeatilActivity.this));
        couponAdapter = new ShoppingProductCouponAdapter(R.layout.shopping_product_coupon_item, context, discountCoupons, 2, "");
        couponListView.setAdapter(couponAdapter);
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductCouponInfo item = discountCoupons.get(position);
                int gettype = item.getGettype();
                if (gettype == 2) {
                    receiveCoupon(item.getId());
                }
            }
        });
    }

    /**
     * On a success code the response's data array replaces the coupon list in place,
     * "refreshOrderlist" is posted and the adapter is refreshed; the two discount tabs on the page
     * are not rebuilt. Other codes and failures toast the server's msg.
     */
    private void receiveCoupon(long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        RequestHelper.requestWithToken(this, ApiUrls.DISCOUNT_FOR_SHOP, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    EventBus.getDefault().post(new MessageEventBean("refreshOrderlist"));
                    // 新数据
                    discountCoupons.clear();
                    List<ProductCouponInfo> items = GsonUtils.getObjectList(result.getJSONArray("data").toString(), ProductCouponInfo.class);
                    discountCoupons.addAll(items);
                    couponAdapter.setNewData(discountCoupons);
                } else {
                    String msg = result.getString("msg");
                    ToastUtils.showToast(ShoppingProductDeatilActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject jSONObject) throws JSONException {
                String msg = jSONObject.getString("msg");
                ToastUtils.showToast(ShoppingProductDeatilActivity.this, msg);
            }

            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    /**
     * Stays empty when the product has no images, so the share image URL is then ADMIN_BASE_URL
     * alone.
     */
    private String shareImage = "";

    private void showSharePopup() {
        if (productImages != null && productImages.size() > 0) {
            shareImage = productImages.get(0);
        }
        // The product name fills both the title and the text of the share data, and the image path
        // is prefixed like the gallery images.
        ShareUrl temp = new ShareUrl(productName, ApiUrls.ADMIN_BASE_URL + shareImage, shareUrl, productName);
        sharePopup = new SharePopup(ShoppingProductDeatilActivity.this);
        sharePopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 弹窗位置
        // Dims the window behind to 0.4 while the share popup is open and restores it on dismiss,
        // like the SKU and coupon popups.
        CommontUtils.backgroundAlpha(ShoppingProductDeatilActivity.this, 0.4f);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingProductDeatilActivity.this, 1f);
            }
        });
    }
}
