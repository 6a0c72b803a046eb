/*
 * Drives a cart checkout screen. It loads an order summary for a shop and lets the user pick a
 * delivery address, coupons, per-shop remarks and reservation times. It then creates the order and
 * collects payment by WeChat, Alipay or account balance. Server replies come back through the
 * callback interfaces the class implements, and each reply moves the flow one step: summary
 * loaded, order created, payment parameters received, pay SDK result, then pay status polled.
 * orderIds is shared by every step: while it is empty, submitting creates an order, and once it is
 * set, submitting only reopens the payment popup; finishFlag makes finish() broadcast an
 * order-list refresh once an order exists.
 */
package com.mileno.life.shopping.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.lib_util.LogUtil2;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.base.AddressBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ReservationTimeInfo;
import com.mileno.life.bean.StoreNavigationBean;
import com.mileno.life.bean.TradeOrderCreateBean;
import com.mileno.life.bean.TradeOrderSubmitAliPayBean;
import com.mileno.life.bean.TradeShopCarSureOrderBean;
import com.mileno.life.custom.ReservationPopup;
import com.mileno.life.custom.PayPopup;
import com.mileno.life.callback.CarOrderSureCallback;
import com.mileno.life.callback.OrderCreateCallback;
import com.mileno.life.callback.JsonIndexCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.global.MyApplication;
import com.mileno.life.mian.activity.AddressActivity;
import com.mileno.life.mian.activity.BalancePayPwdActivity;
import com.mileno.life.mian.activity.PayPwdActivity;
import com.mileno.life.pay.AliPayEntry;
import com.mileno.life.pay.PayEntry;
import com.mileno.life.pay.WeixinPayEntry;
import com.mileno.life.persenter.CommonPersenter;
import com.mileno.life.persenter.TradeShopCarOrderCreatePersenter;
import com.mileno.life.persenter.TradeShopCarOrderSubmitPersenter;
import com.mileno.life.persenter.TradeShopCarSelectComputePersenter;
import com.mileno.life.shopping.adapter.ShoppingReservationAdapter;
import com.mileno.life.shopping.adapter.ShoppingReservationChildAdapter;
import com.mileno.life.shopping.adapter.ShoppingSureOrderQuickAdapter;
import com.mileno.life.utils.ButtonClickUtils;
import com.mileno.life.utils.CommontUtils;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商圈购物车或去结算界面
 */

public class TradeAreaSureOrderActivity extends BaseStatusBarActivity implements View.OnClickListener,
        ResultCallback, CarOrderSureCallback, OrderCreateCallback, JsonIndexCallback, PayEntry.OnPayListener {
    private static final String TAG = "TradeAreaSureOrderActivity";

    private RelativeLayout addressLayout;
    private RelativeLayout couponLayout;

    private ImageView addressLine;
    private AliPayEntry aliPayEntry;
    private WeixinPayEntry weixinPayEntry;
    private String mainCategory;

    private String orderType;

    private int addressSituation;   //是否需要地址，1-不需要，2-需要
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView emptyAddressText;

    private PayPopup payTypePopup;//付款方式选择框
    private RadioButton weixinRadio;    //微信
    private RadioButton aliRadio;       //支付宝
    private RadioButton balanceRadio;   //余额支付
    private TextView payMoneyView;      //需要支付的金额
    private HintTitleDialog payPwdDialog;
    private HintTitleDialog cancelPayDialog;    //用来提示确认取消支付的对话框
    private ReservationPopup reservationPopup;
    private RecyclerView parentRecycler;
    private RecyclerView childRecycler;
    private ShoppingReservationAdapter parentAdapter;
    private ShoppingReservationChildAdapter childAdapter;
    /**
     * Progress dialog shown while the payment status is polled; showQueryDialog creates a new one
     * each time, and dismissQueryDialog closes only the most recent one.
     */
    private ProgressDialog queryDialog;


    private RecyclerView goodsRecycler;
    private LinearLayoutManager layoutManager;
    private ShoppingSureOrderQuickAdapter goodsAdapter;
    private TextView totalPriceView;
    private TextView couponView;
    private TextView submitView;

    private List<StoreNavigationBean.HotList2.Product> productList = new ArrayList<>();
    /**
     * Each presenter is built with this activity as its callback target, so their results come
     * back through the callback methods implemented below.
     */
    TradeShopCarSelectComputePersenter selectPresenter = new TradeShopCarSelectComputePersenter(this);
    TradeShopCarOrderCreatePersenter createPresenter = new TradeShopCarOrderCreatePersenter(this);
    TradeShopCarOrderSubmitPersenter submitPresenter = new TradeShopCarOrderSubmitPersenter(this);
    /**
     * Empty means no address has been chosen. showOrderInfo fills it from the server default only
     * while it is still empty, so a reload does not overwrite an address the user picked, and
     * submit stops when an address is required and this is empty.
     */
    String addressId = "";
    private String shopId = "";

    private int selectedPosition = -1; //选择的预约时间Item的位置
    /**
     * Shop whose reservation time is being picked; a slot click stores its choice in both
     * goodsAdapter.reservations and reservationTimes under this id.
     */
    private long selectedShopId = 0;

    private double totalPrice = 0;//总价格
    /**
     * Backs goodsAdapter; showOrderInfo replaces it with the server's list, and onReservationClick
     * looks up shops in it by adapter position.
     */
    private List<TradeShopCarSureOrderBean.Data> shopDataList = new ArrayList<>();


    private int payType = -1;   //支付方式，2-支付宝支付,3-微信支付,6-余额支付
    private int orderRequestCode = 0; //支付成功界面请求码
    private int addressRequestCode = 1; //地址界面请求码
    private int couponRequestCode = 2;  //优惠券界面请求码
    private boolean balancePaid = false;//是否已发起余额支付请求


    /**
     * 支付方式弹窗的点击事件
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Picking a method sets payType, checks only its radio button and clears balancePaid,
            // so a balance payment can be tried again. The confirm button sends the request that
            // matches payType, always for the existing orderIds, and a balance payment must first
            // pass the pay-password screen.
            switch (view.getId()) {
                case R.id.iv_close:
                    // Closing the popup asks for confirmation first; confirming opens the order
                    // list and finishes this screen.
                    buildUpdateData("您确认取消支付订单?","取消支付","继续支付");
                    break;
                case R.id.rl_weixin:
                    balancePaid = false;
                    weixinRadio.setChecked(true);
                    aliRadio.setChecked(false);
                    balanceRadio.setChecked(false);
                    payType = 3;
                    break;
                case R.id.rl_zhifubao:
                    balancePaid = false;
                    weixinRadio.setChecked(false);
                    aliRadio.setChecked(true);
                    balanceRadio.setChecked(false);
                    payType = 2;
                    break;

                case R.id.rl_pay_balance:
                    balancePaid = false;
                    aliRadio.setChecked(false);
                    weixinRadio.setChecked(false);
                    balanceRadio.setChecked(true);
                    payType = 6;
                    break;
                case R.id.tv_sure:
                    if (payType == -1){
                        // Confirm with no method chosen only prompts the user.
                        ToastUtils.showToast(TradeAreaSureOrderActivity.this, "请选择支付方式");
                    }else if (payType == 3){
                        submitPresenter.getDaraWX(TradeAreaSureOrderActivity.this,orderIds);
                    } else if (payType == 2){
                        submitPresenter.getDara(TradeAreaSureOrderActivity.this,orderIds);
                    } else if (payType == 6){
                        // Skipped while a balance request is already in flight, so a second tap
                        // does not submit it twice; onOrderError and picking any method both clear
                        // the flag again.
                        if (!balancePaid) {
                            verifyBalancePay();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chosen coupon id per shop id, with platformCouponKey holding the platform-wide coupon;
     * onActivityResult joins the non-empty values into couponIds.
     */
    Map<String, String> couponMap = new HashMap<>();
    private String couponIds = "";//优惠券id列表
    private String platformCouponKey = "platCoupon";//平台优惠券键值
    private int finishFlag = 0;//结束时是否通知刷新订单列表
    /**
     * Order ids returned by order creation; empty until then, and used as the order reference for
     * every pay and status request.
     */
    private String orderIds = "";

    /**
     * Guard in onPaySuccess so the success screen opens at most once, even if several success
     * paths fire.
     */
    private boolean canJumpSuccess = true;
    private List<ReservationTimeInfo> reservationList = new ArrayList<>();
    /**
     * Time slots of the currently selected day; the child adapter in the reservation popup shows
     * this same list object, so it is cleared and refilled in place.
     */
    List<ReservationTimeInfo.TimeBean> timeList = new ArrayList<>();
    private String reservationDate = "";
    private String reservationName = "";
    /**
     * Shop id mapped to a reservation string made of the day's date, a space and the slot key,
     * sent with order creation.
     */
    HashMap<Long, String> reservationTimes = new HashMap<>();
    /**
     * When true, the next foreground onResume may start a WeChat status query; onPayResult clears
     * it so the resume that follows an SDK callback does not query a second time, and that skipped
     * resume sets it back to true.
     */
    private boolean resumeCheck=true;
    public boolean needRefresh = false;
    /**
     * Runs the delayed status re-queries on the main thread; onDestroy removes its pending
     * callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Remaining status queries; queryPayResult spends one per query, and every terminal outcome
     * resets it to 10.
     */
    private int retryCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_sure_order);

        // Registered once here and unregistered in onDestroy; the guard avoids registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // shopId comes from the launching intent and defaults to an empty string; the login event
        // reuses it to reload the summary.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getString("shopId","");
        }
        // Any exception during view setup or the first load is only logged, and the screen stays
        // in whatever state it reached.
        try {
            initViews();
            aliPayEntry = AliPayEntry.getInstance();
            weixinPayEntry = WeixinPayEntry.getInstance();

            mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
            selectPresenter.getDara(this,shopId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示订单信息
     * @param bean
     */
    private void showOrderInfo(TradeShopCarSureOrderBean bean){
        // orderType decides which success screen onPaySuccess opens; a missing or empty type
        // becomes "0", which does not contain "1" and so leads to the trade-area success screen.
        orderType = bean.getType();
        if (orderType == null || orderType.isEmpty()){
            orderType = "0";
        }

        addressSituation = bean.getAddresssituation();
        // Situation 1 hides the whole address block; any other value shows it.
        if (addressSituation == 1){
            addressLayout.setVisibility(View.GONE);
            addressLine.setVisibility(View.GONE);
            emptyAddressText.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            addressLine.setVisibility(View.VISIBLE);
            // The server's default address is applied only when none has been chosen yet. A null
            // address list hides the empty-address hint, and an entry without an id shows it.
            if ("".equals(addressId)){
                TradeShopCarSureOrderBean.Addresslist addresslist = bean.getAddresslist();
                if (addresslist == null){
                    emptyAddressText.setVisibility(View.GONE);
                }else {
                    if (addresslist.getId() == null) {
                        emptyAddressText.setVisibility(View.VISIBLE);
                    } else {
                        addressId = addresslist.getId();
                        nameView.setText("收货人：" + addresslist.getName());
                        phoneView.setText(addresslist.getMobile());
                        addressView.setText(addresslist.getArea() + addresslist.getAddress());
                        emptyAddressText.setVisibility(View.GONE);
                    }
                }
            }else {
                emptyAddressText.setVisibility(View.GONE);
            }
        }

        // The server total is kept in totalPrice so the pay popup can show the amount later.
        totalPrice = bean.getSumtotal();
        totalPriceView.setText(Html.fromHtml("总计：&nbsp;<big>￥" + CommontUtils.getDecimal(totalPrice) + "</big>"));

        // The old list is cleared and then replaced by the server's list, and the adapter is given
        // the new list, so onReservationClick indexes the same data that is displayed.
        shopDataList.clear();
        shopDataList = bean.getData();

        goodsAdapter.setNewData(shopDataList);

        //实现优惠券功能
        int discountcount = bean.getDiscountcount();     //可使用的优惠券数量
        String discountconditon = bean.getDiscountconditon();   //全场优惠金额
        // A site-wide discount takes precedence over the coupon count; when neither applies, the
        // coupon row is made unclickable.
        if (discountconditon == null || discountconditon.isEmpty()) {   //没有全场优惠
            if (discountcount == 0) {   //可用优惠券为0
                couponView.setText("无可用优惠券");
                couponLayout.setOnClickListener(null);
            } else {  //有可用优惠券
                couponLayout.setOnClickListener(this);
                couponView.setText(discountcount + " 张可用");
            }
        } else {  //有全场优惠
            couponLayout.setOnClickListener(this);
            couponView.setText("优惠金额 " + discountconditon + " 元");
        }


    }

    /**
     * Binds the layout's views and wires their click handlers; it must run before showOrderInfo,
     * which writes into these views.
     */
    private void initViews() {

        findViewById(R.id.rl_left).setOnClickListener(this);
        emptyAddressText = (TextView) findViewById(R.id.tv_address_empty);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressLine = (ImageView) findViewById(R.id.iv_line);
        addressView = (TextView) findViewById(R.id.tv_address);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        addressLayout.setOnClickListener(this);

        totalPriceView = (TextView) findViewById(R.id.tv_bottom_totalprice);
        submitView = (TextView) findViewById(R.id.bottom_submit);
        submitView.setOnClickListener(this);

        goodsRecycler = (RecyclerView) findViewById(R.id.lRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        goodsRecycler.setLayoutManager(layoutManager);
        goodsAdapter = new ShoppingSureOrderQuickAdapter(this,shopDataList);
        goodsRecycler.setAdapter(goodsAdapter);
        goodsRecycler.setHasFixedSize(true);

        // Per-shop actions in the goods list: the coupon action opens the coupon list for that
        // shop, and the reservation action loads that shop's available days.
        goodsAdapter.setListener(new ShoppingSureOrderQuickAdapter.OnOrderActionListener() {
            @Override
            public void onCouponClick(TradeShopCarSureOrderBean.Data data) {
                if (data != null){
                    long shopid = data.getShopid();
                    Intent intent = new Intent();
                    intent.setClass(TradeAreaSureOrderActivity.this, ShoppingCouponListActivity.class);
                    intent.putExtra("flag", 1);
                    // The shop id is sent as a string and returned in the result, where
                    // onActivityResult uses it as the couponMap key.
                    intent.putExtra("shopId", shopid + "");

                    // The shop's current coupon id is passed so the list can show it as chosen; an
                    // empty string means none.
                    if (data.getShopdiscountid() != null && !data.getShopdiscountid().isEmpty()) {
                        intent.putExtra("couponId", data.getShopdiscountid());
                    } else {
                        intent.putExtra("couponId", "");     //优惠券id
                    }

                    startActivityForResult(intent, couponRequestCode);
                }
            }

            @Override
            public void onReservationClick(int position) {
                // Position and shop are remembered so the slot later clicked in the reservation
                // popup is stored for this shop and written into this row.
                selectedPosition = position;
                selectedShopId = shopDataList.get(position).getShopid();
                requestReservationDates(selectedShopId);
            }
        });

        couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
        couponView = (TextView) findViewById(R.id.tv_coupon);
        // Clickable by default; showOrderInfo removes the listener when there are no coupons and
        // no site-wide discount.
        couponLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;

            case R.id.bottom_submit:    //结算
                // isFastDoubleClick filters repeated taps on the submit button, so a burst of taps
                // sends one request.
                if (!ButtonClickUtils.isFastDoubleClick(R.id.bottom_submit)) {
                    //根据备注信息生成JsonArray
                    JSONArray jsonArray = new JSONArray();
                    // Remarks come from the adapter keyed by shop id, and empty ones are skipped;
                    // for example, shop 12 with "fast" and shop 15 with "" yield
                    // [{"shopid":"12","remark":"fast"}].
                    HashMap<String, String> stringStringHashMap = goodsAdapter.getRemarks();
                    if (stringStringHashMap != null){
                        for (Map.Entry<String, String> entry : stringStringHashMap.entrySet()) {
                            JSONObject json = new JSONObject();
                            try {
                                if (entry.getValue() == null || entry.getValue().isEmpty()){
                                    continue;
                                }
                                json.put("shopid",entry.getKey());
                                json.put("remark",entry.getValue());
                                jsonArray.put(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        System.out.println("Key = " + jsonArray.toString());
                    }

                    // When the summary says an address is needed (2), submission stops here until
                    // one is chosen.
                    if (addressSituation == 2){//需要地址检测

                        if ("".equals(addressId)){
                            ToastUtils.showLongToast(this,"请选择收货地址");
                            return;
                        }
                    }

                    // An empty array is sent as an empty string rather than "[]".
                    String remarksJson = "";
                    if (jsonArray.length() != 0){
                        remarksJson = jsonArray.toString();
                    }

                    // Reservation times are encoded the same way, each entry as shopid plus
                    // reservetime, with empty values skipped.
                    JSONArray jsonReservation = new JSONArray();
                    if (reservationTimes != null && reservationTimes.size() > 0) {
                        for (Map.Entry<Long, String> entry : reservationTimes.entrySet()) {
                            JSONObject json = new JSONObject();
                            try {
                                if (entry.getValue() == null || entry.getValue().isEmpty()) {
                                    continue;
                                }
                                json.put("shopid", entry.getKey());
                                json.put("reservetime", entry.getValue());
                                jsonReservation.put(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        System.out.println("reservation = " + jsonReservation.toString());
                    }
                    // From here on, this local string shadows the reservationTimes map field for
                    // the rest of the block.
                    String reservationTimes = "";
                    if (jsonReservation.length() != 0) {
                        reservationTimes = jsonReservation.toString();
                    }
                    // With no order yet, one is created and onOrderCreated opens the pay popup;
                    // once orderIds is set, submitting again reopens the popup for the same order
                    // instead of creating another.
                    if ("".equals(orderIds)) {
                        createPresenter.getDara(this,
                                remarksJson,
                                addressId,
                                couponIds,
                                reservationTimes);
                    } else {
                        finishFlag = 1;
                        showPayTypePopup();
                    }


                }
                break;

            case R.id.rl_address://地址
                intent.setClass(this,AddressActivity.class);
                // isClick asks the address screen to return the chosen address, which arrives in
                // onActivityResult under addressRequestCode.
                intent.putExtra("isClick",true);
                startActivityForResult(intent, addressRequestCode);
                break;
            case R.id.rl_coupon://优惠券
                intent.setClass(this, ShoppingCouponListActivity.class);
                intent.putExtra("flag", 1);

                // Passes the current platform coupon so the list can preselect it.
                if (couponMap.containsKey(platformCouponKey)) {
                    intent.putExtra("couponId", couponMap.get(platformCouponKey));
                } else {
                    intent.putExtra("couponId", "");     //优惠券id
                }

                startActivityForResult(intent, couponRequestCode);
                break;

            default:
                break;
        }
    }

    /**
     * Opens the payment-method popup at the bottom and dims the screen to 0.4 alpha until it
     * closes. The radio buttons and the amount view are looked up again from each new popup, so
     * popupClickListener works on the popup currently shown. Closing the popup resets payType to
     * -1, after which queryPayStatus and onResume skip status polling.
     */
    private void showPayTypePopup() {
        if (payTypePopup != null && payTypePopup.isShowing()) {
            payTypePopup.dismiss();
        }
        payTypePopup = new PayPopup(TradeAreaSureOrderActivity.this, popupClickListener);
        payTypePopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha(this,0.4f);
        payTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                payType = -1;
                CommontUtils.backgroundAlpha(TradeAreaSureOrderActivity.this,1f);
            }
        });

        View contentView = payTypePopup.getContentView();
        weixinRadio = (RadioButton) contentView.findViewById(R.id.rb_weixin);//微信
        aliRadio = (RadioButton) contentView.findViewById(R.id.rb_zhifubao);//支付宝
        balanceRadio = (RadioButton) contentView.findViewById(R.id.rb_pay_balance);//余额支付
        payMoneyView = (TextView) contentView.findViewById(R.id.tv_pay_money);//要支付的金额
        // This amount text is also what verifyBalancePay passes to the password screen.
        payMoneyView.setText("￥ " + CommontUtils.getDecimal(totalPrice));

    }

    /**
     * 验证余额支付
     */
    private void verifyBalancePay() {
        // An empty stored pay password means none has been set, so the setup prompt is shown
        // instead. Otherwise the password screen opens with request code 12, and its RESULT_OK
        // triggers the balance payment in onActivityResult.
        String payPassword = SharePreferenceUtil.getString("paypassword", "");

        if (TextUtils.isEmpty(payPassword)) {
            //没有设置支付密码
            showSetPayPwdDialog();
        } else {
            //输入支付密码
            Intent intent = new Intent(this, BalancePayPwdActivity.class);
            intent.putExtra("payMoney", payMoneyView.getText().toString());
            startActivityForResult(intent, 12);
            overridePendingTransition(R.anim.anim_in_bottom, 0);
        }
    }

    /**
     * Acts as a toggle: a visible dialog is dismissed, otherwise a new one is built whose confirm
     * button opens the pay-password setup screen.
     */
    private void showSetPayPwdDialog() {
        if (payPwdDialog != null && payPwdDialog.isVisible()) {
            payPwdDialog.dismiss();
        } else {
            payPwdDialog = new HintTitleDialog.Builder(TradeAreaSureOrderActivity.this)
                    .setContent("您还没有设置支付密码，请先设置支付密码")
                    .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {
                            Intent intent = new Intent(TradeAreaSureOrderActivity.this, PayPwdActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).build();
            payPwdDialog.show(getFragmentManager(), "提示");
        }
    }

    /**
     * 显示确认对话框
     * content 提示内容 btnText1：按钮1文本内容（取消支付并跳转订单列表） btnText2：按钮2文本内容
     */
    private void buildUpdateData(String content,String btnText1,String btnText2) {
        // Uses the same toggle pattern as the pay-password dialog. Button 1 closes the pay popup,
        // opens the order list with currentType 0 and finishes; button 2 only closes the dialog
        // and leaves the pay popup open. It serves both the cancel-payment prompt and the prompt
        // shown after status polling runs out.
        if (cancelPayDialog != null && cancelPayDialog.isVisible()) {
            cancelPayDialog.dismiss();
        } else {
            cancelPayDialog = new HintTitleDialog.Builder(this)
                    .setTitle("提示")
                    .setContent(content)
                    .setButton1(btnText1, new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {
                            dialog.dismiss();
                            payTypePopup.dismiss();
                            Intent intent = new Intent();
                            intent.setClass(TradeAreaSureOrderActivity.this,ShoppingOrderListActivity.class);
                            intent.putExtra("currentType", 0);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setButton2(btnText2, new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build();
            cancelPayDialog.show(getFragmentManager(), "提示");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the pay popup is showing, touches on the activity window are swallowed so the page
        // behind cannot be used; the popup has its own window and still receives its touches.
        if (payTypePopup!=null && payTypePopup.isShowing()){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed while the pay popup is up, so leaving requires the popup's close
            // button and its confirmation; otherwise back finishes through the overridden
            // finish().
            if (payTypePopup != null && payTypePopup.isShowing()){
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 12 is the balance password screen; a confirmed password marks the balance
        // payment as sent and submits it for the current orderIds.
        if (requestCode == 12 && resultCode == RESULT_OK) {//余额支付
            balancePaid = true;
            submitPresenter.getPayBalance(this, orderIds);
        }

        // Coming back from the success screen closes this screen too.
        if (requestCode == orderRequestCode && resultCode == RESULT_OK) {//支付成功界面请求码回来
            finish();
        }

        if (requestCode == addressRequestCode){
            if (resultCode == RESULT_OK){
                // The address id is stored as a string, and the header is filled from the returned
                // address, replacing any server default.
                AddressBean addressBean = (AddressBean) data.getParcelableExtra("addressBean");
                addressId = "" + addressBean.id;
                nameView.setText("收货人："+addressBean.name);
                phoneView.setText(addressBean.mobile);
                addressView.setText(addressBean.area+addressBean.address);
                emptyAddressText.setVisibility(View.GONE);
            }
        } else if (requestCode == couponRequestCode && resultCode == RESULT_OK) {//优惠券界面请求码回来
            String couponId = data.getStringExtra("couponId");
            String shopId2 = data.getStringExtra("shopId");
            // An empty shop id means the platform coupon list answered, so its coupon is stored
            // under platformCouponKey; any other value, null included, is used as the key itself.
            // Putting a key again replaces that shop's earlier coupon.
            if (shopId2 != null && "".equals(shopId2)) {
                this.couponMap.put(platformCouponKey, couponId);
            } else {
                this.couponMap.put(shopId2, couponId);
            }

            // Joins the non-empty coupon ids, each followed by a comma. For example,
            // {platCoupon:"5", 12:"7", 15:""} gives "5,7," or "7,5," because HashMap order is not
            // fixed, and an empty id drops that shop's coupon from the list.
            StringBuilder sbCouponIds = new StringBuilder();
            for (Map.Entry<String, String> entry : this.couponMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value.isEmpty()) {
                    continue;
                }
                sbCouponIds.append(value);
                sbCouponIds.append(",");
            }
            couponIds = sbCouponIds.toString();
            // Asks the select presenter to recompute the order with the joined coupon ids.
            selectPresenter.getDaraCoupon(this, couponIds);
        }
    }

    @Override
    public void onCarOrderSureLoaded(TradeShopCarSureOrderBean tradeShopCarSureOrderBean) {
        // Success renders the summary; code 1010 shows the message and closes the screen; any
        // other code shows the message and keeps the screen open.
        int code = tradeShopCarSureOrderBean.getCode();
        if (code == ApiConstants.SUCCESS_CODE){
            showOrderInfo(tradeShopCarSureOrderBean);
        }else if (code == ApiConstants.StatusCode.ERROR_CODE_1010){
            ToastUtils.showShortToast(this,tradeShopCarSureOrderBean.getMsg());
            finish();
        }else {
            ToastUtils.showShortToast(this,tradeShopCarSureOrderBean.getMsg());
        }
    }

    @Override
    public void onOrderCreated(TradeOrderCreateBean tradeOrderCreateBean) {
        // The created ids become the pay reference, and finishFlag 1 makes any later finish() post
        // the order-list refresh, since an order now exists.
        orderIds = tradeOrderCreateBean.getOrderids();
        finishFlag = 1;
        showPayTypePopup();
    }

    @Override
    public void onOrderError(String msg) {
        // Clearing balancePaid lets the user confirm a balance payment again after a failed
        // attempt.
        balancePaid = false;
        ToastUtils.showShortToast(this,msg);
    }

    @Override
    public void finish() {
        // Runs on every exit path, including back and the dialogs; once an order has been created,
        // it broadcasts refreshOrderlist and returns RESULT_OK to the caller.
        if (finishFlag == 1) {
            EventBus.getDefault().post(new MessageEventBean("refreshOrderlist"));
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onJsonIndexLoaded(JSONObject response, int requestType) {
        // The request types match the local pay codes: 3 is WeChat, 2 is Alipay and 6 is balance.
        // A balance reply is treated as paid with no further query.
        if (requestType == 3) { // 微信
            // Copies the prepay fields from the data object into the WeChat model; a missing field
            // throws JSONException, which is reported as a WeChat failure without starting the
            // SDK.
            try {
                JSONObject jsonObject2 = response.getJSONObject("data");
                WeixinPayEntry.WeixinPayModel model = new WeixinPayEntry.WeixinPayModel();
                model.appid = jsonObject2.getString("appid");
                model.partnerid = jsonObject2.getString("partnerid");
                model.prepayid = jsonObject2.getString("prepayid");
                model.noncestr = jsonObject2.getString("noncestr");
                model.timestamp = jsonObject2.getString("timestamp");
                model.packageValue = jsonObject2.getString("package");

                model.sign = jsonObject2.getString("sign");
                startWeixinPay(model);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            }
        }else if (requestType == 2){ // 支付宝
            // The Alipay reply is parsed into a bean, and its resultObject, the order string for
            // the SDK, is handed to startAliPay.
            TradeOrderSubmitAliPayBean submitAliPayBean = GsonUtils.toBean(response.toString(), TradeOrderSubmitAliPayBean.class);
            int code = submitAliPayBean.getCode();
            TradeOrderSubmitAliPayBean.Data data = submitAliPayBean.getData();

            String msg = data.getMessage();
            int status1 = data.getStatus();
            String resultObject = data.getResultObject();
            startAliPay(resultObject);
        }else if (requestType == 6){ // 余额
            onPaySuccess();
        }

    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShortToast(this,msg);
    }

    /**
     * 微信支付流程
     */
    private void startWeixinPay(WeixinPayEntry.WeixinPayModel walletWeixinPayModel) {

        try {
            // Registering this activity as the listener routes the SDK outcome back into
            // onPayResult; exceptions from the pay entry are only logged.
            weixinPayEntry.setModel(walletWeixinPayModel);
            weixinPayEntry.registerListener(this);
            weixinPayEntry.pay();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 支付宝支付流程
     *
     * @param aliPayUrl
     */
    private void startAliPay(String aliPayUrl) {
        try {
            // The Alipay entry also needs the activity to launch its pay UI; its result also
            // returns through onPayResult.
            aliPayEntry.setModel(aliPayUrl);
            aliPayEntry.registerListener(this);
            aliPayEntry.setActivity(TradeAreaSureOrderActivity.this);
            aliPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayResult(int payType, int resultCode, String msg) {
        // Clearing resumeCheck makes the onResume that follows return from the pay app skip its
        // own status query, since this callback already handles the outcome.
        resumeCheck=false;
        switch (payType) {
            // For WeChat, result 0 is success, -2 is cancel, and anything else is failure.
            case PayEntry.TYPE_WEIXIN: {
                switch (resultCode) {
                    case 0:
                        onPaySuccess();
                        break;
                    case -1:
                        Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            break;
            case PayEntry.TYPE_ALIPAY: {
                switch (resultCode) {
                    // Alipay 9000 starts server-side status polling rather than jumping straight
                    // to success; 8000 only shows a processing notice; any other code is reported
                    // as failure.
                    case 9000:
                        showQueryDialog();
                        queryPayResult();
                        resumeCheck=false;
                        break;
                    case 8000:
                        Toast.makeText(this, "支付宝正在处理中", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    private void onPaySuccess(){
        // The group success screen opens when orderType contains "1", as in "1" or "10"; "0" and
        // other values lead to the trade-area success screen. The order ids are passed along, and
        // this screen finishes right after.
        if (canJumpSuccess){
            canJumpSuccess = false;
            Intent intent = new Intent();
            if (orderType.contains("1")){
                intent.setClass(TradeAreaSureOrderActivity.this,ShoppingGroupPaySuccessActivity.class);
            }else {
                intent.setClass(TradeAreaSureOrderActivity.this,TradeAreaOrderPaySuccessActivity.class);
            }
            intent.putExtra("orderid", "" + orderIds);
            startActivityForResult(intent, orderRequestCode);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean eventBean) {
        switch (eventBean.getMessage()) {
            case "logout":
                break;

            case "TokenError":

                break;
            case "loginSuccess": {
                // After a login, the summary is reloaded for the same shopId.
                selectPresenter.getDara(this,shopId);
            }
            break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending delayed status queries so none run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds a two-column picker from reservationList: days on the left and the selected day's
     * time slots on the right. The first day is preselected and its slots fill timeList; clicking
     * a day swaps timeList's contents, and clicking a slot records the choice for selectedShopId
     * and closes the popup.
     */
    private void showReservationPopup() {
        if (reservationPopup != null && reservationPopup.isShowing()) {
            reservationPopup.dismiss();
        }
        reservationPopup = new ReservationPopup(TradeAreaSureOrderActivity.this);
        reservationPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha(this, 0.4f);
        reservationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(TradeAreaSureOrderActivity.this, 1f);
            }
        });

        View view = reservationPopup.getContentView();
        parentRecycler = (RecyclerView) view.findViewById(R.id.rv_parent);
        childRecycler = (RecyclerView) view.findViewById(R.id.rv_child);
        parentRecycler.setLayoutManager(new LinearLayoutManager(TradeAreaSureOrderActivity.this));
        childRecycler.setLayoutManager(new LinearLayoutManager(TradeAreaSureOrderActivity.this));
        parentAdapter = new ShoppingReservationAdapter(R.layout.shopping_reservation_day_item, reservationList);
        timeList.clear();
        // With no days, no day is preselected and the slot list stays empty.
        if (reservationList.size() > 0) {
            reservationDate = reservationList.get(0).getDate();
            reservationName = reservationList.get(0).getName();
            List<ReservationTimeInfo.TimeBean> time = reservationList.get(0).getTime();
            timeList.addAll(time);
        }
        childAdapter = new ShoppingReservationChildAdapter(R.layout.shopping_reservation_time_item, timeList);
        parentRecycler.setAdapter(parentAdapter);
        childRecycler.setAdapter(childAdapter);
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                parentAdapter.setSelectedPosition(position);
                reservationDate = reservationList.get(position).getDate();
                reservationName = reservationList.get(position).getName();
                timeList.clear();
                List<ReservationTimeInfo.TimeBean> time = reservationList.get(position).getTime();
                timeList.addAll(time);
                childAdapter.setNewData(timeList);
            }
        });
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReservationTimeInfo.TimeBean timeBean = timeList.get(position);
                String key = timeBean.getKey();
                String value = timeBean.getValue();

                // cTime joins the day's date and the slot key with a space for the order request,
                // while timeDisplay joins the day name and the slot label for the goods row.
                String cTime = reservationDate + " " + key;
                String timeDisplay = reservationName + " " + value;
                LogUtil2.log(TAG, "cTime=" + cTime);
                reservationPopup.dismiss();
                goodsAdapter.reservations.put(selectedShopId,timeDisplay);
                // A slot with an empty key is still shown in the row but is not sent with the
                // order, and any earlier stored time for this shop stays in place.
                if (!key.isEmpty()) {
                    reservationTimes.put(selectedShopId, cTime);
                }

                // The visible row at selectedPosition is updated directly instead of rebinding the
                // adapter; the same text is also stored in goodsAdapter.reservations.
                TextView viewByPosition = (TextView) goodsAdapter.getViewByPosition(goodsRecycler, selectedPosition, R.id.tv_reservation);
                viewByPosition.setText(timeDisplay);
                Log.i("tag", "当前图片对应的 title=" + viewByPosition.getText());

            }
        });
    }

    /**
     * The reply arrives in onResponse under the same path, which opens the popup only if at least
     * one day comes back.
     */
    public void requestReservationDates(long shopId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("shopid", shopId);
        CommonPersenter.requestData(this, TAG, "/api/shopinfo/reservedate", requestMap, false, this);
    }

    /**
     * 查询订单支付状态
     */
    public void queryPayStatus() {
        // Without an order or a selected method there is nothing to query, so the progress dialog
        // closes and polling ends.
        if (orderIds == null || "".equals(orderIds)) {
            dismissQueryDialog();
            return;
        }
        if (payType == -1) {
            dismissQueryDialog();
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("orderid", orderIds);
        // Maps the local pay code to the server's type field: Alipay 2 sends 1, WeChat 3 sends 2,
        // and balance 6 sends no type.
        switch (payType) {
            case 2:
                requestMap.put("type", 1);
                break;
            case 3:
                requestMap.put("type", 2);
                break;
            default:
                break;
        }
        CommonPersenter.requestData(this, TAG, "/api/saleorder/querypaybyorderid", requestMap, false, this);
    }

    @Override
    public void onResponse(String path, int resultCode, JSONObject jsonObject, String msg) {
        try {
            switch (path) {
                // An empty or missing day list leaves reservationList unchanged and opens no
                // popup; a parse failure is caught below and only logged.
                case "/api/shopinfo/reservedate": {
                    String data = jsonObject.getString("data");
                    List<ReservationTimeInfo> objectList = GsonUtils.getObjectList(data, ReservationTimeInfo.class);
                    if (objectList != null && objectList.size() > 0) {
                        reservationList.clear();
                        reservationList.addAll(objectList);
                        if (reservationList.size() > 0) {
                            showReservationPopup();
                        }
                    }
                }
                break;
                case "/api/saleorder/querypaybyorderid": {
                    // A paystatus of "1" schedules another query, "3" means paid, an empty value
                    // ends polling silently, and any other value sends the user to the order list.
                    // Every outcome except "1" resets the retry budget to 10.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null && data.has("paystatus")) {
                        String paystatus = data.getString("paystatus");
                        if (paystatus == null || paystatus.isEmpty()) {
                            retryCount = 10;
                            dismissQueryDialog();
                        } else {
                            if ("1".equals(paystatus)) {//支付未受理，需要延时再次请求

                                delayQueryPayResult();
                            } else if (paystatus.equals("3")) {//支付成功了
                                dismissQueryDialog();
                                retryCount = 10;
                                onPaySuccess();
                            } else {//其它情况跳转到订单列表
                                retryCount = 10;
                                dismissQueryDialog();
                                Intent intent = new Intent();
                                intent.setClass(this, ShoppingOrderListActivity.class);
                                intent.putExtra("currentType", 0);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {//没有返回情形处理
                        retryCount = 10;
                        dismissQueryDialog();

                    }

                }
                break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String path, String msg) {
        switch (path) {
            // A failed status query ends polling and restores the budget; failures on any other
            // path are shown as a toast.
            case "/api/saleorder/querypaybyorderid":
                retryCount = 10;
                dismissQueryDialog();
                break;
            default:
                ToastUtils2.show(msg);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //  建议不要在onResume方法里面初始化类，onResume在应用启动的时候会执行一次，容易造成资源浪费。
        if (MyApplication.isForeground()) {
            // Only WeChat payments (payType 3) are polled from here. If onPayResult ran first,
            // resumeCheck is false, so this resume only sets the flag back to true.
            if (resumeCheck){
                if (orderIds == null || "".equals(orderIds)) {
                    return;
                }
                if (payType == -1) {

                    return;
                }

                switch (payType) {
                    case 3:
                        showQueryDialog();
                        queryPayResult();
                        resumeCheck=false;
                        break;
                    default:
                        break;
                }
            }else {
                resumeCheck=true;
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!MyApplication.isForeground()) {
            needRefresh = false;
        }
    }

    private void delayQueryPayResult() {
        // Waits 2000 ms between queries; the isFinishing check keeps a pending retry from querying
        // once the screen is closing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    queryPayResult();
                }
            }
        }, 2000);
    }

    private void showQueryDialog() {
        // The dialog cannot be dismissed by touching outside, so the user waits for the status
        // result; it is not shown while the activity is finishing.
        if (!isFinishing()) {
            queryDialog = new ProgressDialog(this);
            queryDialog.setMessage(getString(R.string.query_pay_result));
            queryDialog.setCanceledOnTouchOutside(false);
            queryDialog.show();
        }
    }

    private void dismissQueryDialog() {
        // Does nothing if no dialog was created or it is already closed, so every polling exit can
        // call it.
        if (queryDialog != null && queryDialog.isShowing()) {
            queryDialog.dismiss();
        }
    }

    private void queryPayResult() {

        // Spends one unit of the retry budget per query. With the budget at 10 and the server
        // answering "1" each time, ten queries run at least 2 seconds apart; then the dialog
        // closes, the budget returns to 10, and the user is asked whether the payment went
        // through.
        if (retryCount > 0) {
            retryCount--;
            queryPayStatus();
        } else {
            dismissQueryDialog();
            retryCount = 10;
            buildUpdateData("您的订单已完成支付了吗?","已完成","继续支付");
        }
    }
}
