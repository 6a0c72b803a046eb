/*
 * Shows one product's detail page, fetched by the id in the launching intent, and drives the cart,
 * buy-now and group-buy flows from it. onCreate binds every view through initViews and
 * initSeckillViews, then loadProductDetail posts the id and hands the parsed data to bindProduct,
 * which fills the views and the shared product fields. updateSeckillView then toggles buttons and
 * banners by seckillType and seckillState. Later taps read those fields: the SKU popup routes to
 * addToCart or the buy presenter, and EventBus events, login or a returned order reload or restyle
 * the page.
 */
package com.mileno.life.shopping.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.lib_util.PermissionUtil;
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
import com.mileno.life.custom.CouponPopupWindow;
import com.mileno.life.custom.GoodsRulePopup;
import com.mileno.life.custom.LineBreakLayout;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.custom.SharePopup;
import com.mileno.life.custom.StarBarView;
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
 * Acts as its own click listener. It also receives results from two presenters: CommonCallback
 * serves the collection toggle and CommonIndexCallback the immediate-buy requests, both created
 * with this activity as their callback.
 */
public class ShoppingProductDeatilActivitySimple extends BaseStatusBarActivity implements View.OnClickListener,CommonCallback,CommonIndexCallback {
    /**
     * Product id read from the intent extra "id"; it stays 0 when the extra is absent and is sent
     * as "id" on every detail request.
     */
    private long requestId;
    private NestedScrollView scrollView;
    private RelativeLayout titleBarLayout;
    private TextView titleText;
    private TextView buyButton;
    private TextView addCartButton;
    private CheckBox collectCheckBox;
    private MyGallery imageGallery;
    private LinearLayout pointsLayout;
    private TextView priceText;
    private TextView nameText;
    private TextView discountText;
    private TextView expressText;
    private TextView salesText;
    private TextView addressText;
    private RelativeLayout storeLayout;
    private ImageView storeHeaderImage;
    private TextView storeNameText;
    private TextView enterStoreText;
    private TextView storeScoreText;
    private RecyclerView  storePicList;
    private RelativeLayout commentLayout;
    private TextView tabScoreText;
    private StarBarView tabStarBar;
    private StarBarView commentStarBar;
    private LineBreakLayout tabLabelLayout;
    private TextView showMoreCommentText;
    private ImageView commentHeaderImage;
    private TextView commentScoreText;
    private TextView commentNameText;
    private TextView commentDateText;
    private TextView commentContentText;
    private RecyclerView commentPicList;
    private WebView detailWebView;
    RelativeLayout discountLayout;
    LineBreakLayout discountTabLayout;
    private RelativeLayout seckillLayout;
    private LinearLayout seckillRightLayout;
    private TextView seckillPriceText;
    private TextView seckillOriginalPriceText;
    private TextView seckillSellText;
    private TextView seckillStateText;
    private CountDownView seckillCountDown;
    private TextView toGroupText;
    private TextView buyOnlyText;
    private RelativeLayout groupTabLayout;
    private TextView groupTabText;
    private TextView groupMoreText;
    private RecyclerView  groupList;

    /**
     * Starts from the "curMainCategory" preference (default "1006"). bindProduct overwrites it
     * with the server value, and it is passed to the collection request and decides which store
     * screen rl_store opens.
     */
    private String moduleType;
    private int isPostage;
    private double price;
    /**
     * 0 means not collected. The checkbox is always reset to match this flag, and the flag itself
     * changes only in bindProduct and when the collection presenter reports success.
     */
    private long collectionFlag;
    private long productId;
    private int shopId;
    private String shopName;
    private int categoryId;
    private String productName;
    private String shopShowImage;
    private double grade;
    private String facilitatorTel;
    /**
     * Read from the server in bindProduct; the countdown-completion handler forces it to 1 so the
     * page falls back to the plain buy layout.
     */
    private int seckillType; //1立即购买，2秒杀，3拼单
    /**
     * Changed locally by onMessageEvent: 1 becomes 2 when the start countdown finishes, and 2 or 3
     * becomes 4 when the end countdown finishes.
     */
    private int seckillState; //1未开抢，2秒杀中，4已结束
    private String seckillPrice;
    private double originalPrice;
    private String qtyBuy;
    private String qtyRemain;
    private String unit;
    private String endTime;
    private String startTime;
    private String timeNow;

    /**
     * Millisecond pair handed to CountDownView.setTime. Both come from server time strings, so
     * their gap (for example 300000 ms for a now of 10:00:00 and a start of 10:05:00) does not
     * depend on the device clock.
     */
    private long countDownTarget=0;
    private long serverNowMillis=0;

    private String groupPrice;
    private String groupPeople;
    private ShoppingProductGroupAdapter groupAdapter;
    /**
     * Starts as the empty list the group adapter is built over. bindProduct replaces it with the
     * server records and passes the same list to setNewData, so the position in an item click
     * indexes exactly the rows shown.
     */
    private List<TradeProductInfoBean.Data.Grouplist.Records> groupRecords=new ArrayList<>();
    /**
     * Empty when starting a new group; set to the tapped record's orderid when joining one, and
     * then passed to getDaraGroup from the SKU popup.
     */
    private String selectedOrderId;
    private int groupTotal;

    private TradeProductCollectionPersenter collectionPresenter=new TradeProductCollectionPersenter(this);
    private GoodsRulePopup skuPopup;
    /**
     * Set right before each showSkuPopup call and passed to the GoodsRulePopup constructor
     * together with seckillType.
     */
    private int actionType=0;// 0-加入购物车，1-立即购买/拼单，2-单独购买
    String pendingTag="";
    private int resultFlag=0;
    private String skuText="";

    /**
     * CALL_PHONE permission and request code 1, shared by requestCallPermission and
     * onRequestPermissionsResult.
     */
    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    private final int permissionRequestCode = 1;
    /**
     * Filled from the server in bindProduct. stores also goes to the SKU popup and, cast to
     * Serializable, to the comment-list and group-team screens.
     */
    List<TradeProductInfoBean.Data.Evalutes> evaluates;
    List<TradeProductInfoBean.Data.Evaluteflags> evaluateFlags;
    List<TradeProductInfoBean.Data.Stores> stores;
    List<TradeProductInfoBean.Data.Promotions> promotions;
    TradeShopCarImmediateBuyPersenter immediateBuyPresenter=new TradeShopCarImmediateBuyPersenter(this);

    /**
     * Relative image paths from the server; ADMIN_BASE_URL is prefixed only when building the URLs
     * for the picture viewer.
     */
    List<String> productImages=new ArrayList<>();
    protected List<ProductCouponInfo> discountList=new ArrayList<>();
    /**
     * Stays "-" until the product has at least one image; it is shown as the SKU popup's product
     * image.
     */
    String firstImage="-";
    private CouponPopupWindow discountPopup;
    private RecyclerView discountRecycler;
    private ShoppingProductCouponAdapter discountAdapter;
    private SharePopup sharePopup;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        // Both view setups run before loadProductDetail because bindProduct writes into every view
        // field and into groupAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_stroe_product_deatil);

        // The guard prevents a second registration; onDestroy unregisters with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        moduleType=SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        Intent intent = getIntent();
        // Without the extra, requestId keeps its default 0 and that value is still requested.
        if(intent.hasExtra("id"))
        {
            requestId=intent.getLongExtra("id",0);
        }



        // Any exception during setup or while sending the request is only printed, so the page can
        // stay partly bound.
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
     * Called from onCreate, after an order screen returns RESULT_OK and on a loginSuccess event.
     * Each call re-runs bindProduct over the whole page, replacing the product fields, labels and
     * adapters.
     */
    private void loadProductDetail()
    {
        Map<String,Object> maps=new HashMap<>();
        maps.put("id",requestId);
        RequestHelper.requestWithToken(ShoppingProductDeatilActivitySimple.this, ApiUrls.PRODUCT_ONE, maps, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                // Only a response whose code equals ApiConstants.SUCCESS_CODE is bound; an
                // exception inside bindProduct is printed and leaves the views filled up to that
                // point.
                TradeProductInfoBean bean= GsonUtils.toBean(result.toString(),TradeProductInfoBean.class);
                if (bean.getCode() == ApiConstants.SUCCESS_CODE) {
                    TradeProductInfoBean.Data data=bean.getData();
                    try {
                        bindProduct(data);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else
                {
                    // A response with a non-success code still carries a "msg" that is toasted,
                    // and the views keep their previous content.
                    String msg = result.getString("msg");
                    ToastUtils.showLongToast(ShoppingProductDeatilActivitySimple.this, msg);
                }

            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                // Transport or server failure: the "msg" of the failure JSON is shown in a short
                // toast.
                String msg = result.getString("msg");
                ToastUtils.showToast(ShoppingProductDeatilActivitySimple.this, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }

    /**
     * Fills the page in fixed sections: gallery, product info, store, reviews, HTML description,
     * type-specific pricing and coupons. seckillState and originalPrice are read before
     * updateSeckillView runs, and the type-specific switch then fills prices and countdowns on top
     * of that layout.
     */
    private void bindProduct(TradeProductInfoBean.Data data)
    {
        isPostage=data.getIspostage();//1-包邮
        seckillType=data.getSeckill();//1-立即购买 2-秒杀 3-拼单
        // A non-null server module type is also saved to "curMainCategory", so the next page
        // opened starts from it; when it is null the earlier value is kept.
        if(data.getModuletype()!=null)
        {
            moduleType=data.getModuletype();
            SharePreferenceUtil.putString(ShoppingProductDeatilActivitySimple.this, "curMainCategory", moduleType);
        }

        productImages.clear();
        collectionFlag=data.getCollectionflag();
        // This programmatic setChecked does not send a collection request, because the checkbox
        // listener returns early unless the box is pressed.
        if(collectionFlag==0)
        {
            collectCheckBox.setChecked(false);
        }else
        {
            collectCheckBox.setChecked(true);
        }
        productId=data.getId();
        shopId=data.getShopid();
        shopName=data.getShopname();
        categoryId=data.getCategoryid();
        evaluates=data.getEvalutes();
        evaluateFlags=data.getEvaluteflags();
        stores=data.getStores();
        promotions=data.getPromotions();
        productImages=data.getProductimgs();
        // A null image list is replaced by an empty one so the gallery falls back to the local
        // banner instead of failing on size().
        if(productImages==null)
        {
            productImages=new ArrayList<>();
        }
        shopShowImage=data.getShopshowimage();
        facilitatorTel=data.getFacilitatortel();

        unit=data.getUnit();
        // firstImage is only replaced when there is an image, so a reload with none keeps the
        // previous value.
        if(productImages!=null && productImages.size()>0)
        {
            firstImage=productImages.get(0);
        }
        // Local banner used as the single slide when the product has no images.
        int[] drawable = new int[]{R.drawable.iv_home_banner1};
        //banner加载
        if (productImages != null) {


            // With at least one image the gallery receives the paths and the focused and normal
            // dot drawables; otherwise it receives only the local drawable and 0 for both dot
            // resources.
            if (productImages.size() >= 1) {
                imageGallery.init(ShoppingProductDeatilActivitySimple.this, productImages, null, 3000, pointsLayout, R.drawable.dot_focus_gray, R.drawable.dot_normal);

            } else {
                imageGallery.init(ShoppingProductDeatilActivitySimple.this, null, drawable, 3000, pointsLayout, 0, 0);
            }

            // Builds the full URLs for the viewer; for example a path "p/1.jpg" becomes
            // ADMIN_BASE_URL + "p/1.jpg". The cast to ArrayList below holds because this list is
            // created as an ArrayList.
            List<String> imageUrls = new ArrayList<>();
            for(int i=0;i<productImages.size();i++)
            {
                imageUrls.add(ApiUrls.ADMIN_BASE_URL + productImages.get(i));
            }

            imageGallery.setMyOnItemClickListener(new MyGallery.GalleryItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the full-screen viewer at the tapped slide, showing the image number
                    // and allowing downloads into "pictureviewer".
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData((ArrayList<String>) imageUrls)
                            .setPosition(position)
                            .setDownloadPath("pictureviewer")
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setPlacrHolder(R.drawable.add_pic)
                            .build();
                    ImagePagerActivity.startActivity(ShoppingProductDeatilActivitySimple.this, config);
                }
            });
        }


        //商品信息加载
        price=data.getPrice();
        // Plain formatted price; for seckillType 1 and 3 the switch further down replaces it with
        // an HTML price line.
        priceText.setText("￥ "+ CommontUtils.getDecimal(price));
        productName=data.getProductname();
        nameText.setText(productName);
        // Only an ispostage of exactly 1 shows the free-shipping text; any other value clears the
        // label.
        if(isPostage==1)
        {
            expressText.setText("包邮");
        }else
        {
            expressText.setText("");
        }
        discountText.setText(data.getRecommend());
        // Sales count and unit are concatenated without a separator after the monthly-sales
        // prefix.
        salesText.setText("月销量"+data.getSell()+data.getUnit());
        addressText.setText(data.getShowaddr());


        //店铺信息加载
        ShowImageUtils.showImageViewToRoundedCorners(ShoppingProductDeatilActivitySimple.this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL+data.getShopicon(), storeHeaderImage);
        storeNameText.setText(data.getShopname());
        storeScoreText.setText("店铺评分 "+data.getShopgrade());
        // The store promotion grid, three columns wide, is set up only when promotions is
        // non-empty; otherwise the list keeps whatever adapter it had before.
        if (promotions.size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ShoppingProductDeatilActivitySimple.this, 3);
            storePicList.setLayoutManager(gridLayoutManager);
            storePicList.setHasFixedSize(true);
            TradeAreaProductPhotoAdapter adapter=new TradeAreaProductPhotoAdapter(ShoppingProductDeatilActivitySimple.this);
            storePicList.setAdapter(adapter);
            adapter.setPromotionList(1,promotions);
        }


        //评论信息加载
        grade=data.getGrade();
        // The same grade drives both the numeric label and the star bar.
        tabScoreText.setText(""+grade);
        tabStarBar.setStarRating((float) grade);
        List<String> labels = new ArrayList<>();
        // Each flag becomes "title count"; for example a title "Fast" with count 12 gives "Fast
        // 12". Old labels are removed first so a reload does not append duplicates.
        if (evaluateFlags != null) {

            for(TradeProductInfoBean.Data.Evaluteflags flags : evaluateFlags)
            {
                labels.add(flags.getTitle()+" "+flags.getCount());
            }


            tabLabelLayout.removeAllViews();
            tabLabelLayout.setLabels(labels, false, R.layout.item_lable, R.drawable.shape_rectangle_red_white_coner1, R.drawable.shape_rectangle_red_white_coner1, R.color.text_red, R.color.text_red);
        }

        // The review avatar is loaded from the shop icon URL, not from the reviewer.
        ShowImageUtils.showImageViewToCircle(ShoppingProductDeatilActivitySimple.this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL+data.getShopicon(), commentHeaderImage);
        // Only the first evaluation is shown; with no evaluations the review block and the
        // show-more link are hidden.
        if (evaluates.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            showMoreCommentText.setVisibility(View.VISIBLE);

            TradeProductInfoBean.Data.Evalutes evalute = evaluates.get(0);
            if (evalute != null) {
                commentNameText.setText(""+evalute.getAccountname());
                commentDateText.setText(evalute.getCreatetime());
                commentContentText.setText(evalute.getContent());
                double star = evalute.getStar();
                commentStarBar.setStarRating((float) star);


                // Review images, if any, go into a four-column grid as full URLs; without images
                // the grid is left as it was.
                List<String> images = evalute.getImages();
                if (images != null) {
                    List<String> imageUrls = new ArrayList<>();
                    for(int i=0;i<images.size();i++)
                    {
                        imageUrls.add(ApiUrls.ADMIN_BASE_URL+images.get(i));
                    }
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(ShoppingProductDeatilActivitySimple.this, 4);
                    commentPicList.setLayoutManager(gridLayoutManager);
                    commentPicList.setHasFixedSize(true);
                    StoreNavigationDetailAdapterEvaluatePhoto adapter2 = new StoreNavigationDetailAdapterEvaluatePhoto(imageUrls);
                    commentPicList.setAdapter(adapter2);
                }

            }


        } else {
            commentLayout.setVisibility(View.GONE);
            showMoreCommentText.setVisibility(View.GONE);
        }

        //图文详情加载
        detailWebView.loadDataWithBaseURL(null, "" + data.getDesc(), "text/html", "utf-8", null);

        // Used for the struck-through price of the seckill banner and passed on to the group-team
        // screen.
        originalPrice=data.getOriginal();
        seckillState=data.getSeckillstate();
        // Applies the layout for the current type and state before the switch below fills in the
        // type-specific prices.
        updateSeckillView();

        switch (seckillType)
        {
            case 1:
                // Type 1 wraps the formatted price in <big> and appends the promotion label;
                // Html.fromHtml turns the markup into styled text.
                String html= " ￥&nbsp;<big>" +CommontUtils.getDecimal(price) + "</big>&nbsp;促销价 ";
                priceText.setText(Html.fromHtml(html));

                break;
            case 2:
                seckillPrice=data.getSeckillprice();
                seckillPriceText.setText("￥ "+seckillPrice);
                seckillOriginalPriceText.setText("￥ "+CommontUtils.getDecimal(originalPrice));
                // OR-ing the strike-through flag into the current paint flags keeps the existing
                // flags, such as anti-aliasing.
                seckillOriginalPriceText.getPaint().setFlags(seckillOriginalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                qtyBuy=data.getQtybuy();
                qtyRemain=data.getQtyremain();
                try {
                    timeNow=data.getTimenow();
                    startTime=data.getStarttime();
                    endTime=data.getEndtime();
                    // All three times are parsed with CommonDateUtils.sdf; if any parse fails the
                    // catch below skips starting the countdown and the banner shows no running
                    // timer.
                    serverNowMillis=CommonDateUtils.strToDate(CommonDateUtils.sdf ,timeNow).getTime();
                    // State 1 counts down to the start time; states 2 and 3 count down to the end
                    // time. Any other state keeps the previous countDownTarget.
                    if(seckillState==1)
                    {
                        seckillSellText.setText("剩余"+qtyRemain+unit);
                        countDownTarget=CommonDateUtils.strToDate(CommonDateUtils.sdf ,startTime).getTime();
                    }else if(seckillState==2)
                    {
                        seckillSellText.setText("已抢"+qtyBuy+unit);
                        countDownTarget=CommonDateUtils.strToDate(CommonDateUtils.sdf ,endTime).getTime();
                    }else if(seckillState==3)
                    {
                        seckillSellText.setText("已抢"+qtyBuy+unit);
                        countDownTarget=CommonDateUtils.strToDate(CommonDateUtils.sdf ,endTime).getTime();
                    }
                    Log.i("TimeMillis=", ""+countDownTarget);

                    // The timer starts from server now; onMessageEvent reacts when an
                    // "onCompleted" SeckillMessageEventBean arrives.
                    seckillCountDown.setTime(serverNowMillis, countDownTarget);
                    seckillCountDown.startTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case 3:
                groupPrice=data.getGroupprice();
                groupPeople=data.getPeople();

                // The group price line appends the required number of people straight after the
                // label.
                String s= " ￥&nbsp;<big>" +groupPrice + "</big>&nbsp;拼单价 &nbsp;"+data.getPeople();
                priceText.setText(Html.fromHtml(s));
                toGroupText.setText("￥ "+groupPrice+"\n发起拼单");
                buyOnlyText.setText("￥ "+ CommontUtils.getDecimal(price)+"\n单独购买");
                TradeProductInfoBean.Data.Grouplist grouplist=data.getGrouplist();
                // For type 3 the server's grouplist must be present; its total feeds the "joining
                // now" tab text.
                groupTotal=grouplist.getTotal();
                groupTabText.setText(groupTotal+"人正在拼单,可直接参与");
                groupRecords=grouplist.getRecords();
                groupAdapter.setNewData(groupRecords);
                // An empty group list hides the tab that updateSeckillView just made visible.
                if(groupRecords.size()==0)
                {
                    groupTabLayout.setVisibility(View.GONE);
                }else
                {
                    groupTabLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

        //优惠券
        discountList=data.getDiscountList();
        // At most two short coupon titles are shown as tabs; for example, with three coupons only
        // the first two appear, and the full list lives in the coupon popup.
        if(discountList.size()>0)
        {
            discountLayout.setVisibility(View.VISIBLE);
            List<String> labels1 = new ArrayList<>();
           for(ProductCouponInfo info:discountList)
           {
               labels1.add(info.getTitleshort());
               if(labels1.size()==2)
               {
                   break;
               }
           }
            discountTabLayout.removeAllViews();
            discountTabLayout.setLabels(labels1, false, R.layout.item_lable, R.drawable.shape_rectangle_red_white_coner, R.drawable.shape_rectangle_red_white_coner, R.color.text_red,R.color.text_red );
        }else
        {
            discountLayout.setVisibility(View.GONE);
        }

    }





    /**
     * Only switches visibility, click listeners and styling; it reads seckillType, seckillState,
     * qtyBuy, qtyRemain and unit and fetches nothing. A seckillType outside 1 to 3 leaves every
     * view as it was.
     */
    private void updateSeckillView()
    {
        switch (seckillType)
        {
            case 1:
                // Normal sale: seckill banner and group controls hidden, cart and red buy button
                // active.
                seckillLayout.setVisibility(View.GONE);
                priceText.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setOnClickListener(this);
                buyButton.setBackground(getResources().getDrawable(R.drawable.btn_red_bg_selector));
                toGroupText.setVisibility(View.GONE);
                buyOnlyText.setVisibility(View.GONE);
                groupTabLayout.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);
                break;
            case 2:
                // Seckill sale: the banner replaces the price line and group controls are hidden;
                // the buy button is only clickable in state 2.
                seckillLayout.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.GONE);
                buyOnlyText.setOnClickListener(this);
                toGroupText.setVisibility(View.GONE);
                buyOnlyText.setVisibility(View.GONE);
                groupTabLayout.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);

                if(seckillState==2)
                {
                    addCartButton.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setOnClickListener(this);
                    buyButton.setBackground(getResources().getDrawable(R.drawable.btn_red_bg_selector));

                    // Active sale styling: red banner, the "being" background and a red clock icon
                    // next to the label.
                    seckillLayout.setBackgroundColor(Color.parseColor("#e9403b"));
                    seckillRightLayout.setBackground(getResources().getDrawable(R.drawable.ic_seckill_being_bg));
                    seckillStateText.setTextColor(Color.parseColor("#932800"));
                    seckillStateText.setText("限时秒杀");
                    Drawable d2=getResources().getDrawable(R.drawable.ic_seck_time_red);
                    d2.setBounds(0, 0, 20, 20);
                    seckillStateText.setCompoundDrawablesWithIntrinsicBounds(d2,null,null,null);
                    seckillCountDown.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_yellow_light_coner_dp2));;
                    seckillSellText.setText("已抢"+qtyBuy+unit);
                }else if(seckillState==1||seckillState==3)
                {
                    addCartButton.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.VISIBLE);
                    // Before start or after end the buy listener is removed and the button is
                    // grayed, so taps do nothing while the cart button stays visible.
                    buyButton.setOnClickListener(null);
                    buyButton.setBackground(getResources().getDrawable(R.drawable.btn_gray_bg_selector));

                    seckillLayout.setBackgroundColor(Color.parseColor("#ffc32a"));
                    seckillRightLayout.setBackground(getResources().getDrawable(R.drawable.ic_seckill_soon_bg));
                    seckillStateText.setTextColor(Color.parseColor("#666666"));
                    // State 1 labels the countdown as time until start, state 3 as time until end.
                    seckillStateText.setText(seckillState==1?"距离开抢":"距离结束");
                    Drawable d2=getResources().getDrawable(R.drawable.ic_seck_time_gray);
                    d2.setBounds(0, 0, 20, 20);
                    seckillStateText.setCompoundDrawablesWithIntrinsicBounds(d2,null,null,null);
                    seckillCountDown.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_gray_light_coner_dp2));;
                    if(seckillState==1)
                    {
                        seckillSellText.setText("剩余"+qtyRemain+unit);
                    }else if(seckillState==3)
                    {
                        seckillSellText.setText("已抢"+qtyBuy+unit);
                    }

                }

                break;
            case 3:
                // Group buy: cart and buy buttons are hidden in favour of start-group and
                // buy-alone buttons plus the list of open groups.
                seckillLayout.setVisibility(View.GONE);
                priceText.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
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
     * Binds the seckill and group views and builds the group adapter over the shared groupRecords
     * list, so later setNewData calls refresh it in place.
     */
    @SuppressLint("WrongViewCast")
    private void initSeckillViews()
    {
        seckillLayout=(RelativeLayout)findViewById(R.id.rl_seckill);
        seckillRightLayout=(LinearLayout)findViewById(R.id.ll_seckill_right);
        seckillPriceText=(TextView)findViewById(R.id.tv_seckill_price) ;
        seckillOriginalPriceText=(TextView)findViewById(R.id.tv_seckill_originalprice) ;
        seckillSellText=(TextView)findViewById(R.id.tv_seckill_sell) ;
        seckillStateText=(TextView)findViewById(R.id.tv_seckill_state) ;
        seckillCountDown=(CountDownView)findViewById(R.id.tv_seckill_time) ;
        toGroupText=(TextView)findViewById(R.id.tv_to_group);
        buyOnlyText=(TextView)findViewById(R.id.tv_to_buy_only);
        groupTabLayout=(RelativeLayout)findViewById(R.id.rl_group_tab);
        groupTabText=(TextView)findViewById(R.id.tv_group_tab);
        groupMoreText=(TextView)findViewById(R.id.tv_group_more);
        groupList=(RecyclerView)findViewById(R.id.rv_group);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        groupList.setLayoutManager(manager);
        groupAdapter=new ShoppingProductGroupAdapter(R.layout.shopping_shop_product_group_item, context, groupRecords);
        groupList.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an open group joins it: after the login check it stores that record's
                // orderid and opens the SKU popup in mode 1; nothing happens when checkUser
                // returns false.
                if (CheckUtils.checkUser(getApplication())) {
                    selectedOrderId=""+groupRecords.get(position).getOrderid();
                    actionType=1;
                    showSkuPopup();

                }
            }
        });
    }


    /**
     * Binds the main page views and click listeners; initListeners runs last because it needs
     * collectCheckBox, titleBarLayout, scrollView and imageGallery already assigned.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews() {
        titleText=(TextView)findViewById(R.id.tv_tittle);
        scrollView=(NestedScrollView)findViewById(R.id.scrollView);
        titleBarLayout=(RelativeLayout)findViewById(R.id.rl_tittleBar);
        collectCheckBox=(CheckBox)findViewById(R.id.cb_collect);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.btn_shop_car).setOnClickListener(this);
        findViewById(R.id.btn_service).setOnClickListener(this);
        buyButton=(TextView)findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(this);
        addCartButton=(TextView)findViewById(R.id.tv_addShopCar);
        addCartButton.setOnClickListener(this);

        imageGallery=(MyGallery )findViewById(R.id.myGallery);
        pointsLayout=(LinearLayout )findViewById(R.id.ll_points);
        priceText=(TextView )findViewById(R.id.tv_money);
        nameText=(TextView )findViewById(R.id.tv_name);
        discountText=(TextView )findViewById(R.id.tv_discount);
        expressText=(TextView )findViewById(R.id.tv_express);
        salesText=(TextView )findViewById(R.id.tv_sales);
        addressText=(TextView )findViewById(R.id.tv_address);
        storeLayout=(RelativeLayout)findViewById(R.id.rv_store);
        storeLayout .setOnClickListener(this);
        // The store block gets a white background in code rather than relying on the layout.
        storeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        storeHeaderImage=(ImageView)findViewById(R.id.iv_stroe_headerPic) ;
        storeNameText=(TextView)findViewById(R.id.tv_stroe_name) ;
        enterStoreText=(TextView)findViewById(R.id.tv_enterStore) ;
        storeScoreText=(TextView)findViewById(R.id.tv_stroe_score) ;
        storePicList=(RecyclerView )findViewById(R.id.rc_stroe_pic);
        commentLayout=(RelativeLayout )findViewById(R.id.rv_comment);
        tabScoreText=(TextView )findViewById(R.id.tv_tab_comment_score);
        tabStarBar=(StarBarView )findViewById(R.id.sbv_starbar_tab_comment);
        tabLabelLayout=(LineBreakLayout )findViewById(R.id.lbl_tab_comment_lable);
        TextView oneView =(TextView) findViewById(R.id.tv_line);
        // The tv_line view in the review block is always hidden on this page.
        oneView.setVisibility(View.GONE);
        showMoreCommentText=(TextView )findViewById(R.id.tv_comment_showMore);
        showMoreCommentText.setOnClickListener(this);
        showMoreCommentText.setVisibility(View.VISIBLE);
        commentHeaderImage=(ImageView)findViewById(R.id.iv_comment_headerPic) ;
        commentStarBar=(StarBarView)findViewById(R.id.sbv_starbar_comment) ;
        commentScoreText=(TextView)findViewById(R.id.tv_comment_score) ;
        commentNameText=(TextView)findViewById(R.id.tv_comment_name) ;
        commentDateText=(TextView)findViewById(R.id.tv_comment_date) ;
        commentContentText=(TextView)findViewById(R.id.tv_comment_content) ;
        commentPicList=(RecyclerView)findViewById(R.id.rv_comments_pic) ;
        detailWebView=(WebView)findViewById(R.id.webView) ;
        // The description HTML may run scripts, and the default WebViewClient keeps link
        // navigation inside this WebView instead of handing it to another app.
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setWebChromeClient(new WebChromeClient());
        detailWebView.setWebViewClient(new WebViewClient());

        discountLayout =(RelativeLayout)findViewById(R.id.rl_discount) ;
        discountLayout.setOnClickListener(this);
        discountTabLayout =(LineBreakLayout )findViewById(R.id.lbl_discount_tab);


        initListeners();
    }

    /**
     * Wires the collection checkbox and the scroll-driven fade of the title bar.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initListeners() {
        collectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes not made by a press, so setChecked calls from bindProduct,
                // onCommonLoaded and failuer do not send requests.
                if(!buttonView.isPressed())
                {
                    return;
                }

                boolean loginFlag = CheckUtils.checkUser(getApplication());
                if (loginFlag) {
                    // The request asks for the opposite of the stored collectionFlag rather than
                    // the box's new checked state; the flag is flipped only when the presenter
                    // reports success.
                    int flag=0;//取消
                    if(collectionFlag==0)
                    {
                        flag=1;//添加
                    }
                    collectionPresenter.getCollection(ShoppingProductDeatilActivitySimple.this, productId+"", flag, moduleType);

                }else
                {
                    // Not logged in: the box is put back to the stored state, undoing the user's
                    // toggle.
                    if(collectionFlag==0)
                    {
                        collectCheckBox.setChecked(false);
                    }else
                    {
                        collectCheckBox.setChecked(true);
                    }
                }
            }
        });
        // mutate() gives this view its own drawable state, so changing alpha does not affect other
        // views sharing the drawable; the bar starts fully transparent.
        titleBarLayout.getBackground().mutate().setAlpha(0);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // While the gallery is still partly visible, alpha = scrollY / galleryHeight *
                // 255; for example height 600 and scrollY 300 give 0.5, so alpha 127. Past the
                // gallery the bar becomes opaque with the title-bar colour and shows the title.
                int height = imageGallery.getHeight();
                if (scrollY < height) {
                    float fraction = scrollY / new Float(height);
                    int alpha = (int) (fraction * 255);
                    titleBarLayout.getBackground().mutate().setAlpha(alpha);
                    titleText.setText("");
                } else {
                    titleBarLayout.getBackground().mutate().setAlpha(255);
                    titleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_title_bar_bg));
                    titleText.setText("商品");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click and only the branches that start an activity configure
        // it.
        Intent intent=new Intent();
        switch (v.getId())
        {
            case R.id.rl_left:

                finish();
                break;
            case R.id.btn_shop_car:
                // Opens the cart list with flag 1 in a nested "bundle" extra, after the login
                // check.
                if(CheckUtils.checkUser(getApplication()))
                {
                    intent.setClass(ShoppingProductDeatilActivitySimple.this, TradeAreaShopCarListActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("flag",1);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                }

                break;
            case R.id.btn_service:
                if(CheckUtils.checkUser(getApplication()))
                {
                    // The chat target id is the shop id prefixed with "shop_"; for example shop 42
                    // becomes "shop_42".
                    UIHelperUtils.shopChat(ShoppingProductDeatilActivitySimple.this,"shop_"+shopId,shopName);
                }
                break;
            case R.id.tv_buy:
            case R.id.tv_to_group:
                if (CheckUtils.checkUser(getApplication())) {
                    // Buy and start-group share this branch; clearing selectedOrderId makes a
                    // group purchase start a new group instead of joining the last tapped one.
                    selectedOrderId="";
                    actionType=1;
                    showSkuPopup();

                }

                break;
            case R.id.tv_to_buy_only:
                if (CheckUtils.checkUser(getApplication())) {
                    // Buy-alone mode 2 leaves selectedOrderId untouched; the popup decides which
                    // listener method fires.
                    actionType=2;
                    showSkuPopup();
                }
                break;
            case R.id.tv_addShopCar:
                if(CheckUtils.checkUser(getApplication()))
                {

                    actionType=0;
                    showSkuPopup();
                }
                break;
            case R.id.tv_comment_showMore:
                // Opens the full review list with product, price, shop, category and image extras
                // plus stores as a Serializable; a failure here is only printed.
                try {
                    intent.setClass(ShoppingProductDeatilActivitySimple.this, TradeAreaProductCommentListActivity.class);
                    intent.putExtra("productid",productId);
                    intent.putExtra("price",price);
                    intent.putExtra("shopid",""+shopId);
                    intent.putExtra("categoryid",""+categoryId);
                    intent.putExtra("showimage",shopShowImage);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("storesList", (Serializable) stores);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rv_store:
                // Module type "1011" opens ShoppingActivity without a shop id; any other type
                // opens the shop detail for shopId.
                if("1011".equals(moduleType))
                {
                    intent.setClass(ShoppingProductDeatilActivitySimple.this, ShoppingActivity.class);
                }else
                {
                    intent.setClass(ShoppingProductDeatilActivitySimple.this, ShoppingDetailActivity.class);
                    intent.putExtra("shopId",shopId);
                }
              startActivity(intent);
                break;
            case R.id.tv_group_more:
                if(CheckUtils.checkUser(getApplication()))
                {
                    intent.setClass(ShoppingProductDeatilActivitySimple.this, ShoppingGroupTeamActivity.class);
                    intent.putExtra("productid",productId);
                    intent.putExtra("productname",productName);
                    intent.putExtra("groupPeople",groupPeople);
                    intent.putExtra("groupprice",groupPrice);
                    intent.putExtra("originalprice",originalPrice);
                    intent.putExtra("ispostage",isPostage);
                    intent.putExtra("teamTotal",groupTotal);

                    // Falls back to "-" as the product logo when the product has no images,
                    // matching the firstImage default.
                    intent.putExtra("productLogo",productImages.size()>0?productImages.get(0):"-");


                    Bundle bundle = new Bundle();
                    bundle.putSerializable("storesList", (Serializable) stores);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


                break;
            case R.id.rl_discount:
                // The coupon popup is built fresh from the current discountList each time it
                // opens.
                showDiscountPopup();
                break;
            case R.id.tv_share:
                showSharePopup();
                break;
            default:
                break;
        }

    }



    /**
     * Replaces any open SKU popup with a new one built from the current stores, seckillType and
     * actionType, then routes its callbacks: add-to-cart calls addToCart with an empty remark,
     * group-buy calls getDaraGroup with selectedOrderId and buy-now calls getDara.
     */
    private void showSkuPopup()
    {
        if (skuPopup != null) {
            skuPopup.dismiss();
        }
        skuPopup = new GoodsRulePopup(ShoppingProductDeatilActivitySimple.this, stores,seckillType,actionType);

        skuPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        skuPopup.showProductDetail(""+skuText,"",firstImage);
        skuPopup.setListener(new GoodsRulePopup.GoodsRuleListener() {
            @Override
            public void addToCart(int qty, String sku) {
                ShoppingProductDeatilActivitySimple.this.addToCart(qty,sku,"");
            }

            @Override
            public void groupBuy(int qty, String sku) {
                immediateBuyPresenter.getDaraGroup(context,productId,qty,sku,selectedOrderId);
            }


            @Override
            public void buyNow(int qty, String sku) {
                immediateBuyPresenter.getDara(context,productId,qty,sku);

            }
        });
    }


    //加入购物车
    private void addToCart(final int qty, final String sku, final String remark)
    {

        String token = SharePreferenceUtil .getStringSP("token","");
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", token);
        maps.put("qty", qty);
        maps.put("productid", productId);
        maps.put("sku",sku);
        maps.put("remark",remark);

        RequestHelper.requestWithToken(ShoppingProductDeatilActivitySimple.this, ApiUrls.SALE_CAR_ADD, maps, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {

                    result.getInt("code");
                    String message = result.getString("msg");
                    ToastUtils.showLongToast(ShoppingProductDeatilActivitySimple.this, message);



            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                ToastUtils.showToast(ShoppingProductDeatilActivitySimple.this, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });


    }


    /**
     * Collection request succeeded: the stored flag and the box flip together, so the next tap
     * asks for the opposite change.
     */
    @Override
    public void onCommonLoaded(CommonBean bean) {
        if(collectionFlag==0)
        {
            collectionFlag=1;
            collectCheckBox.setChecked(true);
        }else
        {
            collectionFlag=0;
            collectCheckBox.setChecked(false);
        }
    }

    /**
     * Immediate-buy or group-buy data is ready: opens order confirmation with request code 0; the
     * bean and index are not read here.
     */
    @Override
    public void onCommonIndexLoaded(CommonBean bean, int index) {

         Intent intent=new Intent(ShoppingProductDeatilActivitySimple.this, TradeAreaSureOrderActivity.class);
         startActivityForResult(intent,0);


    }






    /**
     * Collection request failed: the box is reset to the unchanged stored flag and the error is
     * toasted.
     */
    @Override
    public void failuer(String error) {
        if(collectionFlag==0)
        {
            collectCheckBox.setChecked(false);
        }else
        {
            collectCheckBox.setChecked(true);
        }
        ToastUtils.showLongToast(ShoppingProductDeatilActivitySimple.this, error.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, clears pendingTag and resultFlag and reloads
        // the product.
        if(resultCode== Activity.RESULT_OK)
        {
            pendingTag="";
            resultFlag=0;
            loadProductDetail();

        }
    }



    //拨打电话
    private void dialPhone() {
        // Does nothing when the facilitator phone is empty or null; ACTION_DIAL only opens the
        // dialer with the number filled in.
        if (!TextUtils.isEmpty(facilitatorTel)) {
            Uri uri = Uri.parse("tel:" + facilitatorTel);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    //申请拨打电话权限
    private void requestCallPermission() {
        // Dials directly if CALL_PHONE is held, asks again after an explanation dialog if it was
        // refused once, and requests it straight away if the user chose not to be asked again.
        PermissionUtil.checkPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionResult(context, callPhonePermission, grantResults
                , new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        dialPhone();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));

                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        showPermissionSettingsDialog();
                    }
                });
    }

    //申请权限提示对话框
    private void showPermissionDialog(String[] permission, DialogInterface.OnClickListener listener) {
        // Explanation dialog with a single confirm button that runs the caller's listener, here a
        // new permission request.
        new AlertDialog.Builder(context).setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", listener).show();
    }

    //弹出对话框提示开启权限
    private void showPermissionSettingsDialog() {
        // Offers to open the app settings page; the negative button only closes the dialog.
        new AlertDialog.Builder(context).setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionUtil.openAppSettings(context);
                    }
                })
                .setNegativeButton("取消", null).show();

    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and stops the countdown so neither keeps calling into a
        // destroyed activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        seckillCountDown.stopTimer();
    }

    /**
     * 在主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeckillMessageEventBean event) {
        // When the start countdown ends (state 1) the sale becomes active, and the new countdown
        // runs from start time to end time; for example a start of 10:05 and an end of 11:05 give
        // 3600000 ms. When an end countdown ends (states 2 or 3) the state becomes 4 and the type
        // becomes 1, so the page switches to the normal buy layout; other states ignore the event.
        if ("onCompleted".equals(event.getMessage())) {
            if(seckillState==1)
            {
                seckillState=2;
                // startTime stands in for the current time because the sale has just started, so
                // no server now is needed.
                serverNowMillis=CommonDateUtils.strToDate(CommonDateUtils.sdf ,startTime).getTime();
                countDownTarget=CommonDateUtils.strToDate(CommonDateUtils.sdf ,endTime).getTime();
                seckillCountDown.stopTimer();
                seckillCountDown.setTime(serverNowMillis,countDownTarget);
                seckillCountDown.startTimer();
                updateSeckillView();
            }else if(seckillState==2||seckillState==3)
            {
                seckillCountDown.stopTimer();
                seckillState=4;
                seckillType=1;
                updateSeckillView();
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean event) {
        // After login the product is reloaded so user-specific fields such as the collection flag
        // are refreshed.
        if ("loginSuccess".equals(event.getMessage())) {
            loadProductDetail();
        }
    }

    /**
     * Dims the window to 0.4 alpha while the coupon popup is open and restores 1.0 on dismiss;
     * tapping a coupon whose gettype is 2 claims it.
     */
    private void showDiscountPopup() {
        discountPopup=new CouponPopupWindow(this);
        discountPopup.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha(this,0.4f);
        discountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               CommontUtils.backgroundAlpha(ShoppingProductDeatilActivitySimple.this,1.0f);
            }
        });
        discountRecycler = (RecyclerView)discountPopup.getContentView().findViewById(R.id.rv_discount);
        discountRecycler.setLayoutManager(new LinearLayoutManager(this));
        discountAdapter=new ShoppingProductCouponAdapter(R.layout.shopping_product_coupon_item, context, discountList,2,"");
        discountRecycler.setAdapter(discountAdapter);
        discountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductCouponInfo info=discountList.get(position);
                if(info.getGettype()==2)
                {
                    claimCoupon(info.getId());
                }
            }
        });
    }

    /**
     * Claims the coupon by id at DISCOUNT_FOR_SHOP; on success the server returns the whole
     * updated coupon list, which replaces discountList and the adapter data so the popup shows the
     * new states.
     */
    private void claimCoupon(long id)
    {
        Map<String,Object> maps=new HashMap<>();
        maps.put("id",id);
        RequestHelper.requestWithToken(ShoppingProductDeatilActivitySimple.this, ApiUrls.DISCOUNT_FOR_SHOP, maps, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    discountList.clear();
                    discountList = GsonUtils.getObjectList(result.getJSONArray("data").toString(), ProductCouponInfo.class);
                    discountAdapter.setNewData(discountList);


                } else {
                    // A non-success code keeps the current list and toasts the server message.
                    String message = result.getString("msg");
                    ToastUtils.showToast(ShoppingProductDeatilActivitySimple.this, message);
                }

            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                ToastUtils.showToast(ShoppingProductDeatilActivitySimple.this, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });


    }

    /**
     * Shows the share popup over the main layout, dimming the window to 0.4 alpha until it is
     * dismissed.
     */
    private void showSharePopup() {
        new ShareUrl(shareTitle, shareImage, shareUrl, shareContent);
        sharePopup = new SharePopup(this);
        sharePopup.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha(this,0.4f);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingProductDeatilActivitySimple.this,1.0f);
            }
        });
    }
}
