/*
 * Shows one trade-area order and runs the actions allowed in its current status. onCreate reads
 * the order id from the intent and asks the detail presenter to load it. The presenter's reply,
 * delivered to onOrderDetailsLoaded, goes to bindOrderDetails, which copies the order into fields
 * and sets up the views and the two bottom buttons for orderStatus. Clicks on those buttons switch
 * on the same orderStatus to call the edit-status presenter, open another screen or start payment.
 * A successful edit or a successful child screen sets needRefreshResult, and the overridden finish
 * then returns RESULT_OK. Payment goes through a popup, the submit presenter and
 * onJsonIndexLoaded, then to the WeChat or Alipay entry, or to the balance password screen.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mileno.lib_util.PermissionUtil;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.TradeAreaOrderDetailAdapter;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.bean.TradeOrderSubmitAliPayBean;
import com.mileno.life.custom.PayPopup;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.OrderDetailsCallback;
import com.mileno.life.callback.JsonIndexCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.BalancePayPwdActivity;
import com.mileno.life.mian.activity.PayPwdActivity;
import com.mileno.life.pay.AliPayEntry;
import com.mileno.life.pay.PayEntry;
import com.mileno.life.pay.WeixinPayEntry;
import com.mileno.life.persenter.TradeOrderEditStatusPersenter;
import com.mileno.life.persenter.TradeOrderListDetailPersenter;
import com.mileno.life.persenter.TradeShopCarOrderSubmitPersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object receives every callback here: this is passed to the three presenter constructors and
 * to both pay entries' registerListener.
 */
public class TradeAreaOrderDetailActivity extends BaseStatusBarActivity implements View.OnClickListener,
        CommonCallback, OrderDetailsCallback, JsonIndexCallback, PayEntry.OnPayListener {
    private TextView titleText;
    private ImageView topPicIcon;
    private TextView orderStateText;
    private RelativeLayout addressLayout;
    private ImageView locationIcon;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private ImageView lineIcon;
    private LinearLayout orderTimesLayout;
    private ImageView arrowIcon;
    private LinearLayout bottomLayout;

    private TextView click1Text;
    private TextView click2Text;

    /**
     * Both presenters are built when the field is initialised, before onCreate runs, and each is
     * given this activity.
     */
    private TradeOrderListDetailPersenter orderDetailPresenter = new TradeOrderListDetailPersenter(this);
    private TradeOrderEditStatusPersenter orderEditStatusPresenter = new TradeOrderEditStatusPersenter(this);
    /**
     * Starts empty and takes the "orderid" extra if one is present. bindOrderDetails then replaces
     * it with the server's order id, so reloads, reminders, comments and payment all use the
     * server value.
     */
    private String orderId = "";
    /**
     * Read from the intent with a default of 0. It is passed to the adapter and to the comments
     * screen and does not change afterwards.
     */
    private int currentType = 0;  //界面类型
    private List<TradeOrderDetailsBean.Data.Orderdetaillist> orderDetailList;
    /**
     * The order's record id, which is separate from orderId. Confirm receipt, cancel, delete and
     * refund withdrawal send this id, not orderId.
     */
    private long orderRecordId;
    /**
     * The sum of getTotal over every Data entry in the response. This is the amount passed to the
     * pay popup.
     */
    private double orderAmount = 0;

    private String createTime;
    /**
     * bindOrderDetails adds a pay-time or send-time row only when the value is not equal to the
     * empty string.
     */
    private String payTime = "";
    private String sendTime = "";
    private String shopTel = "";
    /**
     * Request code for the logistics screen. onActivityResult has no branch for this value, so the
     * logistics screen's result is ignored.
     */
    private int requestWaybill = 1;
    /**
     * Request code for the return-goods screen. An OK result from that screen refreshes and closes
     * this one.
     */
    private int requestReturnGoods = 2;
    /**
     * onClick sets this to 0 before dialing the seller. callPhone dials shopTel when the value is
     * 0 and facilitatorTel otherwise.
     */
    private int shopCallType = 0; //商家 客服
    String facilitatorTel = "";

    /**
     * Read only by finish(), which sets RESULT_OK when the value is 1.
     */
    private int needRefreshResult = 0;//1 刷新结果

    // 评论
    private int requestComment = 101;

    private AliPayEntry aliPayEntry;
    private WeixinPayEntry weixinPayEntry;
    /**
     * The runtime permission that dialing checks, together with the code used when requesting it.
     */
    private final String callPhonePermission = "android.permission.CALL_PHONE";
    private final int permissionRequestCode = 1;
    /**
     * Both the view setup and the click handlers switch on this value. Before any order loads it
     * is 0, so both click handlers fall to their default case and do nothing.
     */
    private int orderStatus = 0;

    //付款
    private PayPopup payPopup;
    private RadioButton weixinRadio, alipayRadio, balanceRadio;
    private TextView payMoneyText;
    /**
     * The popup's dismiss listener resets this to -1, so each new popup requires a fresh choice.
     */
    private int selectedPayType = -1; // 2支付宝，3微信,6余额
    /**
     * A copy of orderId taken when the popup opens. It is used by the submit presenter, by the
     * balance payment and by the success screen.
     */
    private String payOrderId = "";
    TradeShopCarOrderSubmitPersenter submitPresenter = new TradeShopCarOrderSubmitPersenter(this);
    private HintTitleDialog passwordDialog;
    /**
     * Request code for the pay-success screen. An OK result from that screen closes this one with
     * RESULT_OK.
     */
    private int requestPaySuccess = 0;

    RecyclerView recyclerView;
    TradeAreaOrderDetailAdapter orderDetailAdapter;
    /**
     * Also decides which success screen opens after payment and whether the group row is shown.
     */
    int groupType; // 1 普通订单，2 拼单成功，3 待分享，4 拼单失败
    private RelativeLayout groupLayout;
    private TextView groupPeopleText;
    private TextView groupShowText;
    private double total;
    private String freight;
    /**
     * Set only for statuses other than 1, 2, 7 and 13. It is passed to the logistics screen.
     */
    private String waybillId;
    private TradeOrderDetailsBean.Data.Waybill waybill;
    private long addressId;
    private long shopId;
    private String shopName;
    private String orderStatusName;
    private int payStatus;
    private int delFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration is guarded because EventBus throws if the same subscriber registers twice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_order_detail);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both pay entries are fetched through getInstance. Each payment call registers this
        // activity as the entry's listener before paying.
        aliPayEntry = AliPayEntry.getInstance();
        weixinPayEntry = WeixinPayEntry.getInstance();
        Intent intent = getIntent();
        currentType = getIntent().getIntExtra("currentType", 0);
        // Without the extra, orderId stays empty and the first load request is sent with it.
        if (intent.hasExtra("orderid")) {
            orderId = getIntent().getStringExtra("orderid");
        }
        // Any exception thrown by view setup or by the load call is only printed. The screen then
        // stays blank, and no title is set if initView itself failed.
        try {
            initView();
            titleText.setText("订单详情");
            // The reply arrives in onOrderDetailsLoaded, or in failuer on error.
            orderDetailPresenter.getDara(this, orderId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Requires a non-empty data list, because get(0) throws on an empty one, and a freight string
     * that parses as a double. Only the first entry fills the header fields, but every entry goes
     * to the adapter and counts toward orderAmount.
     */
    private void bindOrderDetails(TradeOrderDetailsBean bean) {
        // The bottom bar is made visible first so that each status starts from the same state.
        // Statuses 9 and 13 then hide it again in the switch below.
        bottomLayout.setVisibility(View.VISIBLE);
        List<TradeOrderDetailsBean.Data> list = bean.getData();
        TradeOrderDetailsBean.Data orderData = list.get(0);

        groupType = orderData.getGrouptype();

        orderStatus = orderData.getOrderstatus();
        orderRecordId = orderData.getId();
        shopId = orderData.getShopid();
        // Replaces the id from the intent with the server value, so every later request uses the
        // server's order id.
        orderId = "" + orderData.getOrderid();
        freight = orderData.getFreight();
        total = orderData.getTotal();
        shopName = orderData.getShopname();

        orderStatusName = orderData.getOrderstatusname();
        payStatus = orderData.getPaystatus();
        delFlag = orderData.getDelflag();
        orderDetailList = orderData.getOrderdetaillist();
        createTime = orderData.getCreatetime();
        payTime = orderData.getPaytime();
        sendTime = orderData.getSendtime();
        shopTel = orderData.getShoptel();
        facilitatorTel = orderData.getFacilitatortel();

        // Statuses 1, 2, 7 and 13 show the delivery address block, which is not clickable. Every
        // other status shows the logistics summary instead, and that summary is clickable only
        // when it has tracking entries.
        if (orderStatus == 1 || orderStatus == 2 || orderStatus == 7 || orderStatus == 13) {
            arrowIcon.setVisibility(View.GONE);
            addressLayout.setOnClickListener(null);
            TradeOrderDetailsBean.Addresslist addresslist = bean.getAddresslist();
            // A missing address list, or a list without a name, hides the whole block. addressId
            // is stored whenever the list exists.
            if (addresslist != null) {
                addressId = addresslist.getId();
                if (addresslist.getName() == null) {
                    addressLayout.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                    TradeOrderDetailsBean.Addresslist address = bean.getAddresslist();
                    locationIcon.setImageResource(R.drawable.ic_map_red);
                    // Colours, the icon and the divider are set here again because the logistics
                    // branch reuses the same views with different styling.
                    nameText.setTextColor(Color.parseColor("#333333"));
                    addressText.setTextColor(Color.parseColor("#333333"));
                    nameText.setText("收货人：" + address.getName());
                    phoneText.setVisibility(View.VISIBLE);
                    phoneText.setText(address.getMobile());
                    addressText.setText(address.getArea() + address.getAddress());
                    lineIcon.setVisibility(View.VISIBLE);
                }
            } else {
                addressLayout.setVisibility(View.GONE);
            }
        } else {

            // The waybill id and object are stored only in this branch. onClick later reads
            // waybillId when opening logistics.
            waybillId = orderData.getWaybillid();
            waybill = orderData.getWaybill();

            if (waybill != null) {
                phoneText.setVisibility(View.GONE);
                locationIcon.setImageResource(R.drawable.ic_dingdan_dsh);
                lineIcon.setVisibility(View.GONE);
                List<TradeOrderDetailsBean.Data.Waybill.List> waybillList = waybill.getList();
                if (waybillList != null && waybillList.size() > 0) {
                    nameText.setTextColor(Color.parseColor("#fe5757"));
                    addressText.setTextColor(Color.parseColor("#808080"));
                    arrowIcon.setVisibility(View.VISIBLE);
                    addressLayout.setOnClickListener(this);
                    // The last entry of the tracking list supplies the status text and its time.
                    TradeOrderDetailsBean.Data.Waybill.List waybillItem = waybillList.get(waybillList.size() - 1);
                    nameText.setText(waybillItem.getStatus());
                    addressText.setText(waybillItem.getTime());
                } else {
                    nameText.setTextColor(Color.parseColor("#333333"));
                    addressText.setTextColor(Color.parseColor("#333333"));
                    arrowIcon.setVisibility(View.GONE);
                    addressLayout.setOnClickListener(null);
                    nameText.setText("暂无物流信息");
                    addressText.setText(createTime);
                }
            } else {
                nameText.setTextColor(Color.parseColor("#333333"));
                addressText.setTextColor(Color.parseColor("#333333"));
                arrowIcon.setVisibility(View.GONE);
                addressLayout.setOnClickListener(null);
                nameText.setText("暂无物流信息");
                addressText.setText(createTime);
            }
        }

        // parseDouble throws if freight is null or not a number, and the exception reaches the
        // presenter callback that called this method.
        orderDetailAdapter.setLunchBoxFee(Double.parseDouble(freight));
        orderDetailAdapter.setData(list, currentType, orderStatus);

        // The total is reset before summing so that a reload does not add onto the old amount. For
        // example, entries with totals 30.5 and 12 give 42.5.
        orderAmount = 0;
        for (TradeOrderDetailsBean.Data tmp : list) {
            orderAmount += tmp.getTotal();
        }
        orderStateText.setText(orderStatusName);
        // Each case sets the status image and the visibility and text of both buttons. Status
        // values with no case, such as 0, 10 or 12, leave the buttons as the layout or the
        // previous bind left them.
        switch (orderStatus) {
            case 1://待付款
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_unpay);
                click1Text.setVisibility(View.VISIBLE);
                click2Text.setVisibility(View.VISIBLE);
                click1Text.setText("付  款");
                click2Text.setText("取消订单");
                break;

            case 2://未发货
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_send);
                click1Text.setVisibility(View.VISIBLE);
                click2Text.setVisibility(View.GONE);
                click1Text.setText("提醒发货");
                click2Text.setText("");
                break;
            // Status 3 offers confirm receipt. The logistics button appears only when the waybill
            // has at least one tracking entry.
            case 3://已发货
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_get);
                click1Text.setVisibility(View.VISIBLE);
                click2Text.setVisibility(View.VISIBLE);
                click1Text.setText("确认收货");
                click2Text.setText("查看物流");
                if (waybill != null) {
                    List<TradeOrderDetailsBean.Data.Waybill.List> waybillList = waybill.getList();
                    if (waybillList != null && waybillList.size() > 0) {
                        click2Text.setVisibility(View.VISIBLE);
                    } else {
                        click2Text.setVisibility(View.GONE);
                    }
                } else {
                    click2Text.setVisibility(View.GONE);
                }


                break;
            case 4:// 待评价
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_valuate);
                click1Text.setVisibility(View.VISIBLE);
                click2Text.setVisibility(View.VISIBLE);
                click1Text.setText("评  价");
                click2Text.setText("删除订单");
                break;
            case 5://已完成
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_finish);
                click1Text.setVisibility(View.GONE);
                click2Text.setVisibility(View.VISIBLE);
                click1Text.setText("");
                click2Text.setText("删除订单");
                break;
            case 6://退款中
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_refund);
                click1Text.setVisibility(View.VISIBLE);
                click2Text.setVisibility(View.GONE);
                click1Text.setText("撤销申请");
                click2Text.setText("");
                break;
            case 7://订单取消
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_cancle);
                click1Text.setVisibility(View.GONE);
                click2Text.setVisibility(View.VISIBLE);
                click1Text.setText("");
                click2Text.setText("删除订单");
                break;
            case 8://已完成
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_finish);
                click1Text.setVisibility(View.GONE);
                click2Text.setVisibility(View.VISIBLE);
                click1Text.setText("");
                click2Text.setText("删除订单");
                break;
            case 9://拼团中
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_grouping);
                click1Text.setVisibility(View.VISIBLE);
                click2Text.setVisibility(View.GONE);
                click1Text.setText("");
                click2Text.setText("");
                bottomLayout.setVisibility(View.GONE);
                break;
            case 11://拼单失败
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_group_fail);
                click1Text.setVisibility(View.GONE);
                click2Text.setVisibility(View.VISIBLE);
                click1Text.setText("");
                click2Text.setText("删除订单");
                break;
            // Status 13 only hides the bar and changes the image. The button texts keep their
            // earlier state.
            case 13:// 等待接单
                bottomLayout.setVisibility(View.GONE);
                topPicIcon.setBackgroundResource(R.drawable.ic_orderstatus_wait_order);
                break;
            default:
                break;
        }
        // Rows are cleared first so that a reload after a login event does not duplicate them.
        orderTimesLayout.removeAllViews();
        TextView textNo = new TextView(this);
        textNo.setText("订单编号：" + orderId);
        textNo.setTextSize(12);
        TextView textCreate = new TextView(this);
        textCreate.setText("创建时间：" + createTime);
        textCreate.setTextSize(12);
        orderTimesLayout.addView(textNo);
        orderTimesLayout.addView(textCreate);

        if (!"".equals(payTime)) {
            TextView textPay = new TextView(this);
            textPay.setText("付款时间：" + payTime);
            textPay.setTextSize(12);
            orderTimesLayout.addView(textPay);
        }
        if (!"".equals(sendTime)) {
            TextView textSend = new TextView(this);
            textSend.setText("发货时间：" + sendTime);
            textSend.setTextSize(12);
            orderTimesLayout.addView(textSend);
        }
        // groupType 1 always hides the group row. Types 2, 3 and 4 show it unless the status is 1
        // or 7. Any other type with another status leaves the row as it was.
        if (groupType == 1) {
            groupLayout.setVisibility(View.GONE);
        } else if (orderStatus != 1
                && orderStatus != 7) {
            if (groupType == 2) {
                groupLayout.setVisibility(View.VISIBLE);
                groupPeopleText.setText("拼单成功");
                groupShowText.setText("查看详情");
            } else if (groupType == 3) {
                groupLayout.setVisibility(View.VISIBLE);
                // Shows how many more people are still needed, using the count from getPeoplepoor.
                groupPeopleText.setText("待分享还差" + orderData.getPeoplepoor() + "人");
                groupShowText.setText("邀请好友");
            } else if (groupType == 4) {
                groupLayout.setVisibility(View.VISIBLE);
                groupPeopleText.setText("拼单失败");
                groupShowText.setText("查看详情");
            }
        } else {
            groupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before bindOrderDetails, which writes to every view looked up here.
     */
    private void initView() {
        titleText = (TextView) findViewById(R.id.tv_tittle);
        findViewById(R.id.iv_left).setOnClickListener(this);

        topPicIcon = (ImageView) findViewById(R.id.iv_topPic);
        orderStateText = (TextView) findViewById(R.id.tv_order_state);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        lineIcon = (ImageView) findViewById(R.id.iv_line);
        orderTimesLayout = (LinearLayout) findViewById(R.id.ll_order_times);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);

        findViewById(R.id.rl_seller).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        click1Text = (TextView) findViewById(R.id.tv_click1);
        click2Text = (TextView) findViewById(R.id.tv_click2);
        click1Text.setOnClickListener(this);
        click2Text.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The RecyclerView's own size is declared fixed, so changes to the adapter's contents do
        // not trigger a layout pass for it.
        recyclerView.setHasFixedSize(true);

        orderDetailAdapter = new TradeAreaOrderDetailAdapter(this);
        recyclerView.setAdapter(orderDetailAdapter);
        // Both adapter actions open the return-goods screen with requestReturnGoods. An OK result
        // there refreshes the caller and closes this screen.
        orderDetailAdapter.setActionListener(new TradeAreaOrderDetailAdapter.OrderDetailActionListener() {
            @Override
            public void onApplyRefund(TradeOrderDetailsBean.Data.Orderdetaillist data) {
                Intent intent = new Intent(TradeAreaOrderDetailActivity.this, TradeAreaReturnGoodsActivity.class);
                intent.putExtra("orderdetaillist", data);
                startActivityForResult(intent, requestReturnGoods);
            }

            @Override
            public void onViewRefund(String tkNum) {
                Intent intent = new Intent(TradeAreaOrderDetailActivity.this, TradeAreaReturnGoodsActivity.class);
                // Status -1 together with the refund number opens the existing refund for viewing
                // instead of a new request.
                intent.putExtra("status", -1);
                intent.putExtra("tknum", tkNum);
                startActivityForResult(intent, requestReturnGoods);
            }
        });


        groupLayout = (RelativeLayout) findViewById(R.id.rl_group);
        groupPeopleText = (TextView) findViewById(R.id.tv_group_people);
        groupShowText = (TextView) findViewById(R.id.tv_group_show);
        groupShowText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Intent is created up front. Only the branches that open a screen give it a target
        // class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // This branch can fire only when bindOrderDetails attached the listener, which happens
            // only when the waybill has tracking entries.
            case R.id.rl_address://收货地址
                intent.setClass(this, TradeAreaOrderLogisticsActivity.class);
                intent.putExtra("waybillid", waybillId);
                startActivityForResult(intent, requestWaybill);
                break;
            case R.id.rl_seller://商家
                shopCallType = 0;
                requestCallPermission();
                break;
            case R.id.rl_service://客服
                // Chat opens only if CheckUtils.checkUser passes. The chat id is the prefix plus
                // shopId, so shopId 42 gives "shop_42".
                if (CheckUtils.checkUser(getApplication())) {
                    UIHelperUtils.shopChat(this, "shop_" + shopId, shopName);
                }
                break;
            case R.id.tv_click1:
                onClick1Action();
                break;
            case R.id.tv_click2:
                onClick2Action();
                break;
            case R.id.tv_group_show:
                intent.setClass(this, ShoppingGroupPaySuccessActivity.class);
                intent.putExtra("orderid", orderId);
                // groupType 1, 2 and 4 send flag 0, and 3 sends flag 1. Any other type starts the
                // screen with no flag extra.
                if (groupType == 1
                        || groupType == 2
                        || groupType == 4) {
                    intent.putExtra("flag", 0);
                } else if (groupType == 3) {
                    intent.putExtra("flag", 1);
                }
                startActivity(intent);
                break;

        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. The user still has to place the
     * call.
     */
    private void callPhone() {
        Intent intent;
        Uri data;
        data = Uri.parse("tel:" + (shopCallType == 0 ? shopTel : facilitatorTel));
        intent = new Intent("android.intent.action.DIAL", data);
        startActivity(intent);
    }


    /**
     * Acts on the status set by the last bind. Status 1 opens payment for orderAmount, and status
     * 3 sends new status 4 for orderRecordId. The edit replies arrive in onCommonLoaded.
     */
    private void onClick1Action() {
        Intent intent = new Intent();
        switch (orderStatus) {
            case 1://待付款
                showPayPopup(orderId, orderAmount);
                break;
            case 2://未发货-提醒发货
                orderEditStatusPresenter.getOrderreminder(this, orderId);
                break;
            case 3://已发货-确认收货
                orderEditStatusPresenter.getData(this, "" + orderRecordId, 4);
                break;
            case 4:// 评价
                intent.setClass(this, TradeAreaCommentsActivity.class);
                intent.putExtra("currentType", currentType);
                intent.putExtra("orderid", orderId);
                startActivityForResult(intent, requestComment);
                break;
            case 6://退款-撤销申请
                // Withdrawing a refund request sends orderRecordId. A successful reply closes this
                // screen.
                orderEditStatusPresenter.getRefundDel(this, "" + orderRecordId);
                break;
            default:
                break;
        }
    }

    /**
     * Cancel and delete both ask for confirmation first. Cancel sends new status 7, and delete
     * calls getOrderDel, both with orderRecordId.
     */
    private void onClick2Action() {
        Intent intent = new Intent();
        switch (orderStatus) {
            case 1://待付款-取消订单
                new HintTitleDialog.Builder(this)
                        .setTitle("提示")
                        .setContent("是否确认取消订单")
                        .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setButton2("确认", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                orderEditStatusPresenter.getData(TradeAreaOrderDetailActivity.this, "" + orderRecordId, 7);
                                dialog.dismiss();
                            }
                        })
                        .build().show(getFragmentManager(), "提示");
                break;

            case 3://已发货-查看物流
                intent.setClass(this, TradeAreaOrderLogisticsActivity.class);
                intent.putExtra("waybillid", waybillId);
                startActivityForResult(intent, requestWaybill);
                break;

            case 4://删除订单
            case 5://删除订单
            case 7:// 删除订单
            case 8://删除订单
            case 11://删除订单
                new HintTitleDialog.Builder(this)
                        .setTitle("提示")
                        .setContent("是否确认删除订单")
                        .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setButton2("确认", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                orderEditStatusPresenter.getOrderDel(TradeAreaOrderDetailActivity.this, "" + orderRecordId);
                                dialog.dismiss();
                            }
                        })
                        .build().show(getFragmentManager(), "提示");
                break;

            default:
                break;
        }
    }


    @Override
    public void onOrderDetailsLoaded(TradeOrderDetailsBean data) {
        // The only place bindOrderDetails is called. It runs after the first load and after each
        // login-event reload.
        bindOrderDetails(data);
    }

    /**
     * Every successful status edit (confirm receipt, cancel, delete, withdraw refund) closes this
     * screen and flags the caller to refresh; a reminder (status 2) only shows the reply.
     */
    @Override
    public void onCommonLoaded(CommonBean data) {
        if (orderStatus == 2) {
            ToastUtils2.showShort(data.getMsg());
            return;
        }
        needRefreshResult = 1;
        finish();
    }

    @Override
    public void failuer(String msg) {
        // Shows the message only. Fields and views keep their current state.
        ToastUtils.showShortToast(this, msg);
    }

    /**
     * Every exit path, including the back arrow, goes through here, so the caller gets RESULT_OK
     * whenever a refresh was flagged. Otherwise the result stays the Activity default.
     */
    @Override
    public void finish() {
        if (needRefreshResult == 1) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. Codes 101, 0 and 2 flag a refresh and close the screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestComment
                    || requestCode == requestPaySuccess
                    || requestCode == requestReturnGoods) {
                needRefreshResult = 1;
                finish();
            } else if (requestCode == 12) { //余额支付
                submitPresenter.getPayBalance(this, payOrderId);
            }
        }
    }

    /**
     * 支付
     */
    private void showPayPopup(String orderId, double total) {
        // An open popup is dismissed first so that only one exists. Its dismiss listener also
        // resets the pay type and the background alpha.
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
        payOrderId = orderId;
        // The three radio buttons are toggled by hand: each row checks its own button and clears
        // the other two. This works because the radio fields are assigned further down, before any
        // click can arrive.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        payPopup.dismiss();
                        break;
                    case R.id.rl_pay_balance: //余额支付
                        alipayRadio.setChecked(false);
                        weixinRadio.setChecked(false);
                        balanceRadio.setChecked(true);
                        selectedPayType = 6;
                        break;
                    case R.id.rl_weixin: //微信
                        weixinRadio.setChecked(true);
                        alipayRadio.setChecked(false);
                        balanceRadio.setChecked(false);
                        selectedPayType = 3;
                        break;
                    case R.id.rl_zhifubao: //支付宝
                        weixinRadio.setChecked(false);
                        alipayRadio.setChecked(true);
                        balanceRadio.setChecked(false);
                        selectedPayType = 2;
                        break;
                    case R.id.tv_sure:
                        // With no pay type chosen, a toast is shown and the popup stays open.
                        if (selectedPayType == -1) {
                            ToastUtils.showToast(TradeAreaOrderDetailActivity.this, "请选择支付方式");
                            return;
                        }
                        if (selectedPayType == 3) { //微信
                            submitPresenter.getDaraWX(TradeAreaOrderDetailActivity.this, payOrderId);
                        } else if (selectedPayType == 2) { //支付宝
                            submitPresenter.getDara(TradeAreaOrderDetailActivity.this, payOrderId);
                        } else if (selectedPayType == 6) { //余额支付
                            checkBalancePayPassword();
                        }
                        // Dismissing the popup resets selectedPayType to -1 only after the chosen
                        // request has been sent.
                        payPopup.dismiss();
                        break;
                }
            }
        };

        payPopup = new PayPopup(this, onClickListener);
        // The popup is anchored to the view with id main, at the bottom centre of the screen.
        payPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //pop弹出时背景半透明
        CommontUtils.backgroundAlpha(this, 0.4f);
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectedPayType = -1;
                CommontUtils.backgroundAlpha(TradeAreaOrderDetailActivity.this, 1f);
            }
        });
        View view = payPopup.getContentView();
        weixinRadio = (RadioButton) view.findViewById(R.id.rb_weixin);
        alipayRadio = (RadioButton) view.findViewById(R.id.rb_zhifubao);
        balanceRadio = (RadioButton) view.findViewById(R.id.rb_pay_balance);
        payMoneyText = (TextView) view.findViewById(R.id.tv_pay_money);
        // The amount text is set here and is read later by checkBalancePayPassword for the
        // password screen.
        payMoneyText.setText("￥ " + CommontUtils.getDecimal(total));
    }

    /**
     * A stored "paypassword" that is empty or missing leads to the set-password prompt. Otherwise
     * the password screen opens with request 12, and its OK result is handled in onActivityResult.
     */
    private void checkBalancePayPassword() {
        String password = SharePreferenceUtil.getString("paypassword", "");
        if (TextUtils.isEmpty(password)) {
            showSetPasswordDialog();
        } else {
            Intent intent1 = new Intent(this, BalancePayPwdActivity.class);
            intent1.putExtra("payMoney", payMoneyText.getText().toString());
            startActivityForResult(intent1, 12);
            // The password screen slides in from the bottom, and the exit animation is turned off.
            this.overridePendingTransition(R.anim.anim_in_bottom, 0);
        }
    }

    /**
     * If the prompt is already visible, a second call only dismisses it. Confirming opens the
     * password setup screen without asking for a result, so the user has to start payment again
     * afterwards.
     */
    private void showSetPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isVisible()) {
            passwordDialog.dismiss();
        } else {
            passwordDialog = new HintTitleDialog.Builder(this)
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
                            Intent intent = new Intent(TradeAreaOrderDetailActivity.this, PayPwdActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).build();
            passwordDialog.show(getFragmentManager(), "提示");
        }
    }


    // 下单支付结果：3微信，2支付宝，6余额
    @Override
    public void onJsonIndexLoaded(JSONObject data, int requestType) {
        // requestType uses the same codes as selectedPayType: 3 WeChat, 2 Alipay, 6 balance. If a
        // WeChat field is missing, no payment starts and a toast says so.
        if (requestType == 3) { //微信
            try {
                // The seven fields are read from the inner data object. The JSON key "package"
                // fills packageValue.
                JSONObject obj = data.getJSONObject("data");
                WeixinPayEntry.WeixinPayModel model = new WeixinPayEntry.WeixinPayModel();
                model.appid = obj.getString("appid");
                model.partnerid = obj.getString("partnerid");
                model.prepayid = obj.getString("prepayid");
                model.noncestr = obj.getString("noncestr");
                model.timestamp = obj.getString("timestamp");
                model.packageValue = obj.getString("package");
                model.sign = obj.getString("sign");
                startWeixinPay(model);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestType == 2) {
            // The Alipay reply is parsed with Gson, and its result object string is passed
            // unchanged to the Alipay entry.
            TradeOrderSubmitAliPayBean payBean = GsonUtils.toBean(data.toString(),
                    TradeOrderSubmitAliPayBean.class);
            TradeOrderSubmitAliPayBean.Data data1 = payBean.getData();
            String param = data1.getResultObject();
            startAliPay(param);
        } else if (requestType == 6) { //余额支付
            // The balance payment needs no third-party step, so the success screen opens directly.
            showPaySuccess();
        }
    }

    @Override
    public void onError(String msg) {
        // Shows the error message. Payment state and the screen stay as they were.
        ToastUtils.showShortToast(this, msg);
    }

    // ====================微信支付====================
    private void startWeixinPay(WeixinPayEntry.WeixinPayModel model) {
        // The listener is registered before pay so that the result reaches onPayResult. Exceptions
        // are only printed and no toast is shown.
        try {
            weixinPayEntry.setModel(model);
            weixinPayEntry.registerListener(this);
            weixinPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 支付宝支付
     */
    private void startAliPay(final String param) {
        // Alipay also needs this activity set on the entry before pay is called.
        try {
            aliPayEntry.setModel(param);
            aliPayEntry.registerListener(this);
            aliPayEntry.setActivity(this);
            aliPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayResult(int payType, int code, String msg) {
        // For WeChat, 0 means success and -2 means the user cancelled. For Alipay, 9000 means
        // success and 8000 means still processing. Any other code is reported as a failure.
        if (payType == PayEntry.TYPE_WEIXIN) { // 微信
            // Only success leaves the screen, by way of the success screen. After a cancel or
            // failure the order stays unpaid and the pay button can be used again.
            if (code == 0) {// 成功
                showPaySuccess();
            } else if (code == -2) {
                Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();

            }
        } else if (payType == PayEntry.TYPE_ALIPAY) { // 支付宝
            if (code == 9000) {
                showPaySuccess();
            } else if (code == 8000) {
                Toast.makeText(this, "支付宝正在处理中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Every groupType other than 1, including 0, opens the group success screen. Its OK result
     * with code 0 then closes this screen with RESULT_OK.
     */
    private void showPaySuccess() {
        Intent intent = new Intent();
        if (groupType != 1) {
            intent.setClass(this, ShoppingGroupPaySuccessActivity.class);
        } else {
            intent.setClass(this, TradeAreaOrderPaySuccessActivity.class);
        }
        intent.putExtra("orderid", "" + payOrderId);
        startActivityForResult(intent, requestPaySuccess);
    }


    private void requestCallPermission() {
        // There are three outcomes. With permission granted, the dialer opens. A plain earlier
        // denial shows an explanation dialog before asking again. The other denial callback
        // requests the permission right away.
        PermissionUtil.checkPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                callPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission);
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
        // The request code is not checked, so any permission result is treated as the call-phone
        // result. Granted opens the dialer, a denial shows a toast, and the don't-ask case offers
        // the app settings.
        PermissionUtil.onRequestPermissionResult(context, callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                callPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                showPermissionSettingDialog();
            }
        });

    }

    private void showPermissionDialog(final String[] permission) {
        new HintTitleDialog.Builder(this)
                .setTitle("申请权限")
                .setContent(getResources().getString(R.string.permission_dialog_des))
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        // The request uses permissionRequestCode, and the answer comes back
                        // through onRequestPermissionsResult.
                        PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
                        dialog.dismiss();
                    }
                })
                .build().show(getFragmentManager(), "申请权限");
    }

    private void showPermissionSettingDialog() {
        new HintTitleDialog.Builder(this)
                .setTitle("需要权限")
                .setContent("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setButton2("前往", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        // Sends the user to this app's settings page, where the permission can be
                        // enabled by hand.
                        PermissionUtil.toAppSetting(context);
                        dialog.dismiss();
                    }
                })
                .build().show(getFragmentManager(), "设置权限");
    }

    /**
     * Runs on the main thread. After a "loginSuccess" message it reloads with the current orderId,
     * which is the server id if the order was bound before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean eventBus) {
        if ("loginSuccess".equals(eventBus.getMessage())) {
            orderDetailPresenter.getDara(this, orderId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in onCreate, so the bus no longer calls into this
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
