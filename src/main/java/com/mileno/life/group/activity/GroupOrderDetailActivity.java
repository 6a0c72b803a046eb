/*
 * Displays one order, fetched by the order number passed in the intent, and runs the actions its
 * status allows: pay, cancel, delete, review, refunds, calling the shop, chatting and opening the
 * group screen. onCreate binds views and asks the detail presenter for data, which comes back
 * through onOrderDetailsLoaded. showOrderDetail then stores the status, group type, ids and phone
 * numbers that the later click handlers read, so clicks before that load see the field defaults.
 * Payment runs from the popup to the presenter, onJsonIndexLoaded, the WeChat or Alipay SDK,
 * onPayResult and the success screen. Sub-screens that return RESULT_OK set needRefresh and close
 * this one.
 */
package com.mileno.life.group.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.bean.TradeOrderSubmitAliPayBean;
import com.mileno.life.custom.PayPopup;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.OrderDetailsCallback;
import com.mileno.life.callback.JsonIndexCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.group.adapter.GropOrderDetailAdapter;
import com.mileno.life.mian.activity.BalancePayPwdActivity;
import com.mileno.life.mian.activity.PayPwdActivity;
import com.mileno.life.pay.AliPayEntry;
import com.mileno.life.pay.PayEntry;
import com.mileno.life.pay.WeixinPayEntry;
import com.mileno.life.persenter.TradeOrderEditStatusPersenter;
import com.mileno.life.persenter.TradeOrderListDetailPersenter;
import com.mileno.life.persenter.TradeShopCarOrderSubmitPersenter;
import com.mileno.life.shopping.activity.ShoppingGroupPaySuccessActivity;
import com.mileno.life.shopping.activity.TradeAreaCommentsActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderPaySuccessActivity;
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
 * 订单
 */
public class GroupOrderDetailActivity extends BaseStatusBarActivity implements
        View.OnClickListener, CommonCallback, OrderDetailsCallback, JsonIndexCallback, PayEntry.OnPayListener {

    private ImageView topPic;
    private TextView orderStateText;
    private LinearLayout timesLayout;
    private RecyclerView productList;
    /**
     * Adapter for the order's product lines; it also raises the refund callbacks wired in
     * bindViews, which open refund or coupon screens.
     */
    private GropOrderDetailAdapter productAdapter;
    private LinearLayout bottomLayout;
    /**
     * The two bottom buttons; their text and action depend on orderStatus. delButton cancels when
     * the status is 1 and deletes otherwise, while evaluateButton pays for status 1 and opens the
     * review screen for status 4.
     */
    private TextView delButton, evaluateButton;
    private RelativeLayout groupLayout;
    private TextView groupPeopleText, groupShowButton;

    /**
     * Read from the "orderid" extra. If the extra is absent it stays empty and is still sent as-is
     * to the detail request, the pay popup and the group screen.
     */
    private String orderNo = "";
    /**
     * Read from the "currentType" extra, defaulting to 0, and forwarded unchanged to the adapter
     * and the review screen.
     */
    private int currentType = 0;

    /**
     * Each presenter is given this activity, which implements the callback interfaces its results
     * come back through.
     */
    private TradeOrderListDetailPersenter detailPresenter = new TradeOrderListDetailPersenter(this);
    private TradeOrderEditStatusPersenter editStatusPresenter = new TradeOrderEditStatusPersenter(this);
    TradeShopCarOrderSubmitPersenter shopCarOrderPresenter = new TradeShopCarOrderSubmitPersenter(this);
    private int typeSingle = 1;
    /**
     * Request codes for the refund and coupon screens; onActivityResult acts on refundRequest
     * together with commentRequest and paySuccessRequest.
     */
    private int refundRequest = 2;
    private int couponRequest = 3;

    /**
     * Set from the server in showOrderDetail. It selects the bottom-bar layout, what both buttons
     * do and whether the group banner shows. Until the first load it is 0, which matches no case,
     * so the buttons do nothing.
     */
    private int orderStatus = 0;//订单状态
    private double totalPrice = 0;

    /**
     * Chooses the number in callShop: 0 dials shopTel and any other value dials facilitatorTel.
     */
    private int callTarget = 0;
    String facilitatorTel = "";

    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Passed to PermissionUtil when the CALL_PHONE permission is requested directly.
     */
    private final int permissionRequestCode = 1;

    /**
     * A new popup is built on every showPayPopup call, and any one still showing is dismissed
     * first.
     */
    private PayPopup payPopup;
    private AliPayEntry aliPayEntry;
    private WeixinPayEntry weixinPayEntry;

    /**
     * Rebound from each new popup's content view; payMoneyText's text is later handed to the
     * balance password screen as the amount.
     */
    private TextView payMoneyText;
    private RadioButton weixinRadio, zhifubaoRadio, balanceRadio;
    /**
     * Kept so that a second call while the dialog is visible closes it instead of stacking
     * another.
     */
    private HintTitleDialog hintDialog;

    /**
     * When 1, finish() sets RESULT_OK so the opener knows the order changed.
     */
    private int needRefresh = 0;
    /**
     * Request code for the pay-success screen. onActivityResult treats it like the review and
     * refund codes.
     */
    private int paySuccessRequest = 0;
    private int commentRequest = 101;

    private int payType = -1;//支付类型2支付宝3微信6储值卡
    /**
     * Copied from orderNo when the popup opens; every pay request, the balance follow-up and the
     * success screen use this value.
     */
    private String payOrderNo = "";//支付订单号
    /**
     * Numeric order id from the server, sent as a string to the cancel and delete requests.
     */
    private long orderId;
    private String shopName;
    private long shopId;
    private String shopTel;
    /**
     * Set from the server. 1 hides the group banner and sends payment success to
     * TradeAreaOrderPaySuccessActivity; 2, 3 and 4 choose the banner text.
     */
    int groupType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before bindViews, because findViewById returns views only after
        // the layout is set. Any exception in this block is only printed, which leaves the screen
        // without data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_order_detail);
        try {
            // The check avoids registering twice; the matching unregister is in onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            aliPayEntry = AliPayEntry.getInstance();
            weixinPayEntry = WeixinPayEntry.getInstance();
            Intent intent = getIntent();
            currentType = getIntent().getIntExtra("currentType", 0);

            if (intent.hasExtra("orderid")) {
                orderNo = getIntent().getStringExtra("orderid");
            }

            bindViews();
            // The answer arrives asynchronously in onOrderDetailsLoaded. The request is sent even
            // when orderNo is empty.
            detailPresenter.getDara(this, orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects a non-empty list. Only the first element feeds the header fields and state, while
     * the whole list goes to the adapter together with currentType and orderStatus.
     */
    private void showOrderDetail(TradeOrderDetailsBean response) {
        List<TradeOrderDetailsBean.Data> data = response.getData();
        TradeOrderDetailsBean.Data listObj = data.get(0);
        groupType=listObj.getGrouptype();
        orderStatus = listObj.getOrderstatus();
        orderId = listObj.getId();
        shopId = listObj.getShopid();
        shopName = listObj.getShopname();
        totalPrice = listObj.getTotal();
        String createTime = listObj.getCreatetime();
        String payTime = listObj.getPaytime();
        String sendGoodsTime = listObj.getSendtime();
        shopTel = listObj.getShoptel();
        facilitatorTel = listObj.getFacilitatortel();

        orderStateText.setText(listObj.getOrderstatusname());
        productAdapter.setOrderData(data, currentType,orderStatus);
        productAdapter.notifyDataSetChanged();

        // Cleared first, so a reload (for example after the login event) does not duplicate the
        // time lines.
        timesLayout.removeAllViews();

        TextView orderNoText = new TextView(this);
        orderNoText.setText("订单编号：" + orderNo);
        orderNoText.setTextSize(12);
        TextView createTimeText = new TextView(this);
        createTimeText.setText("创建时间：" + createTime);
        createTimeText.setTextSize(12);
        timesLayout.addView(orderNoText);
        timesLayout.addView(createTimeText);
        // The payment and shipping lines are added only when their value is not an empty string,
        // so an unpaid order shows just the number and creation time.
        if (!"".equals(payTime)) {
            TextView payTimeText = new TextView(this);
            payTimeText.setText("付款时间：" + payTime);
            payTimeText.setTextSize(12);
            timesLayout.addView(payTimeText);
        }
        if (!"".equals(sendGoodsTime)) {
            TextView sendGoodsTimeText = new TextView(this);
            sendGoodsTimeText.setText("发货时间：" + sendGoodsTime);
            sendGoodsTimeText.setTextSize(12);
            timesLayout.addView(sendGoodsTimeText);
        }

        // Statuses without a case leave the views as the layout or an earlier load left them. For
        // example, status 11 changes the button text and visibility but does not touch
        // bottomLayout's visibility.
        switch (orderStatus) {
            case 1:
                //待付款
                topPic.setBackgroundResource(R.drawable.ic_orderstatus_unpay);
                bottomLayout.setVisibility(View.VISIBLE);
                evaluateButton.setVisibility(View.VISIBLE);
                delButton.setVisibility(View.VISIBLE);
                evaluateButton.setText("付  款");
                delButton.setText("取消订单");
                break;
            case 2:
            case 12:
                //待使用
                topPic.setBackgroundResource(R.drawable.ic_orderstatus_use);
                bottomLayout.setVisibility(View.GONE);
                break;
            case 4:
                //待评价
                topPic.setBackgroundResource(R.drawable.ic_orderstatus_valuate);
                bottomLayout.setVisibility(View.VISIBLE);
                evaluateButton.setVisibility(View.VISIBLE);
                delButton.setVisibility(View.VISIBLE);
                evaluateButton.setText("评  价");
                delButton.setText("删除订单");
                break;
            case 5:
            case 8:
                //已完成
                topPic.setBackgroundResource(R.drawable.ic_orderstatus_finish);
                bottomLayout.setVisibility(View.VISIBLE);
                evaluateButton.setVisibility(View.GONE);
                delButton.setVisibility(View.VISIBLE);
                evaluateButton.setText("");
                delButton.setText("删除订单");

                break;
            case 7:
                topPic.setBackgroundResource(R.drawable.ic_orderstatus_cancle);
                bottomLayout.setVisibility(View.VISIBLE);
                evaluateButton.setVisibility(View.GONE);
                delButton.setVisibility(View.VISIBLE);
                evaluateButton.setText("");
                delButton.setText("删除订单");
                break;
            case 9:

                topPic.setBackgroundResource(R.drawable.ic_orderstatus_grouping);
                evaluateButton.setVisibility(View.VISIBLE);
                delButton.setVisibility(View.GONE);
                evaluateButton.setText("");
                delButton.setText("");
                bottomLayout.setVisibility(View.GONE);
                break;
            case 11:
                topPic.setBackgroundResource(R.drawable.ic_orderstatus_group_fail);
                evaluateButton.setVisibility(View.GONE);
                delButton.setVisibility(View.VISIBLE);
                evaluateButton.setText("");
                delButton.setText("删除订单");
                break;
        }
        // Group banner rule: groupType 1 always hides it. Otherwise it stays hidden for status 1
        // or 7, and groupType 2, 3 or 4 picks the texts. Example: groupType 3 with peoplepoor 2
        // shows "待分享还差2人" and the button "邀请好友". Any other groupType leaves the banner as it was.
        if (groupType == 1) {
            groupLayout.setVisibility(View.GONE);
        } else {
            if (orderStatus == 1 || orderStatus == 7) {
                groupLayout.setVisibility(View.GONE);
            } else {
                if (groupType == 2) {
                    groupLayout.setVisibility(View.VISIBLE);
                    groupPeopleText.setText("拼单成功");
                    groupShowButton.setText("查看详情");
                } else if (groupType == 3) {
                    groupLayout.setVisibility(View.VISIBLE);
                    groupPeopleText.setText("待分享还差" + listObj.getPeoplepoor() + "人");
                    groupShowButton.setText("邀请好友");

                } else if (groupType == 4) {
                    groupLayout.setVisibility(View.VISIBLE);
                    groupPeopleText.setText("拼单失败");
                    groupShowButton.setText("查看详情");
                }
            }
        }
    }

    /**
     * Looks up the views and wires the clicks. The layout ids go to this activity's onClick, and
     * the adapter's three refund callbacks launch screens whose results return to
     * onActivityResult.
     */
    private void bindViews() {
        topPic = findViewById(R.id.iv_topPic);
        orderStateText = findViewById(R.id.tv_order_state);
        timesLayout = findViewById(R.id.ll_order_times);
        findViewById(R.id.rl_seller).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        bottomLayout = findViewById(R.id.ll_bottom);
        delButton = findViewById(R.id.tv_order_del);
        evaluateButton = findViewById(R.id.tv_order_evaluate);
        delButton.setOnClickListener(this);
        evaluateButton.setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);

        productList = findViewById(R.id.rv_product);
        productList.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new GropOrderDetailAdapter(this);
        productList.setAdapter(productAdapter);
        productAdapter.setActionListener(new GropOrderDetailAdapter.OrderActionListener() {
            @Override
            public void onRefundApplyItem(TradeOrderDetailsBean.Data.Orderdetaillist tag) {
                // The selected detail line is passed whole as the "orderdetaillist" extra.
                Intent intent = new Intent(GroupOrderDetailActivity.this, GroupRefundGoodsActivity.class);
                intent.putExtra("orderdetaillist", tag);
                startActivityForResult(intent, refundRequest);
            }

            @Override
            public void onRefundApply(long id,String productName) {
                // Opens the coupon detail screen for one product id and its name, under
                // couponRequest.
                Intent intent = new Intent(GroupOrderDetailActivity.this, GroupOrderCouponDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("productname",productName);
                startActivityForResult(intent, couponRequest);
            }

            @Override
            public void onRefundProgress(String tag) {
                // Reopens the refund screen with status -1 and the "tknum" value from the adapter,
                // under the same refundRequest code.
                Intent intent = new Intent(GroupOrderDetailActivity.this, GroupRefundGoodsActivity.class);
                intent.putExtra("status", -1);
                intent.putExtra("tknum", tag);
                startActivityForResult(intent, refundRequest);
            }
        });
        groupLayout=findViewById(R.id.rl_group);
        groupPeopleText=findViewById(R.id.tv_group_people);
        groupShowButton=findViewById(R.id.tv_group_show);
        groupShowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Created for every click but used only by the group-show branch.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_seller:
                // The seller row dials shopTel: callTarget 0 selects it in callShop once the
                // permission check passes.
                callTarget = 0;
                requestCallPermission();
                break;
            case R.id.rl_service:
                //联系客服
                if (CheckUtils.checkUser(getApplication())) {
                    UIHelperUtils.shopChat(this,"shop_"+shopId,shopName);
                }
                break;
            case R.id.tv_order_del:
                showDeleteConfirm();
                break;
            case R.id.tv_order_evaluate:
                evaluateOrder();
                break;
            case R.id.tv_group_show:
                intent.setClass(this,ShoppingGroupPaySuccessActivity.class);
                intent.putExtra("orderid",orderNo);
                // The flag is 0 for group types 1, 2 and 4 and 1 for type 3, the inviting state.
                // For any other value no flag is put.
                if (groupType == 1 || groupType == 2 || groupType == 4) {
                    intent.putExtra("flag", 0);
                } else if (groupType == 3) {
                    intent.putExtra("flag",1);
                }
                intent.putExtra("isQueryDiscountList",false);
                startActivity(intent);
                break;
        }
    }

    /**
     * Status 1 opens the pay popup with the current order number and total. Status 4 opens the
     * review screen for a result under commentRequest. Other statuses do nothing.
     */
    private void evaluateOrder() {
        Intent intent = new Intent();
        switch (orderStatus) {
            case 1:
                showPayPopup(orderNo, totalPrice);
                break;
            case 4:
                intent.setClass(this, TradeAreaCommentsActivity.class);
                intent.putExtra("currentType", currentType);
                intent.putExtra("orderid", orderNo);
                startActivityForResult(intent, commentRequest);
                break;
        }
    }

    /**
     * Status 1 asks to confirm cancellation; statuses 4, 5, 7, 8 and 11 ask to confirm deletion.
     * Other statuses show no dialog. The request goes out only from the confirm button.
     */
    private void showDeleteConfirm() {
        Intent intent = new Intent();
        switch (orderStatus) {
            case 1:
                //待付款
                new HintTitleDialog.Builder(this)
                        .setTitle("提示")
                        .setContent("是否确认取消订单")
                        .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                            }
                        }).setButton2("确认", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        // orderId + "" turns the id into a string. 7 is the status this screen
                        // draws with the cancel drawable.
                        editStatusPresenter.getData(GroupOrderDetailActivity.this, orderId + "",
                                7);
                        dialog.dismiss();
                    }
                }).build().show(getFragmentManager(), "提示");
                break;
            case 5:
            case 7:
            case 8:
            case 4:
            case 11:
                //已完成--删除订单
                //已取消--删除订单
                new HintTitleDialog.Builder(this)
                        .setTitle("提示")
                        .setContent("是否确认删除订单")
                        .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                            }
                        }).setButton2("确认", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        // After either request succeeds, onCommonLoaded closes this screen with
                        // RESULT_OK.
                        editStatusPresenter.getOrderDel(GroupOrderDetailActivity.this, orderId + "");
                        dialog.dismiss();
                    }
                }).build().show(getFragmentManager(), "提示");
                break;
        }
    }

    private void callShop() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. An
        // empty number yields just "tel:".
        String phoneNumber = callTarget == 0 ? shopTel : facilitatorTel;
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent call = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(call);
    }

    /**
     * Granted: dial at once. Turned down before: show an explanation dialog whose confirm button
     * requests again. The third branch requests directly, and that result arrives in
     * onRequestPermissionsResult.
     */
    private void requestCallPermission() {
        PermissionUtil.checkPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                callShop();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                // 这个地方最好写一个对话框告诉用户 这里为什么需要这个权限，让用户觉得有说服力
                // 弹框，自定义UI
                showPermissionDeniedDialog(permission);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // The request code is not checked. Every result is handled as the CALL_PHONE request, and
        // permissionRequestCode is the only code this screen issues.
        PermissionUtil.onRequestPermissionResult(context, callPhonePermission, grantResults, new PermissionUtil
                .PermissionCallback() {
            @Override
            public void onHasPermission() {
                callShop();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                showSettingsDialog();
            }
        });
    }

    private void showPermissionDeniedDialog(String[] permission) {
        // Explains why the phone permission is needed; confirming asks the system again with the
        // same request code.
        new HintTitleDialog.Builder(this)
                .setTitle("申请权限")
                .setContent(getResources().getString(R.string.permission_dialog_des))
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(HintTitleDialog dialog) {
                PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
                dialog.dismiss();
            }
        }).build().show(getFragmentManager(), "申请权限");
    }


    private void showSettingsDialog() {
        // Shown when the system will no longer prompt; "前往" opens this app's settings page through
        // PermissionUtil.
        new HintTitleDialog.Builder(this)
                .setTitle("需要权限")
                .setContent("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                }).setButton2("前往", new HintTitleDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(HintTitleDialog dialog) {
                PermissionUtil.toAppSetting(context);
                dialog.dismiss();
            }
        }).build().show(getFragmentManager(), "设置权限");
    }

    @Override
    public void onOrderDetailsLoaded(TradeOrderDetailsBean orderDetailBean) {
        // Every load, including the reload after a login event, redraws the whole screen through
        // showOrderDetail.
        showOrderDetail(orderDetailBean);
    }

    @Override
    public void onCommonLoaded(CommonBean commonBean) {
        // Runs after cancel or delete succeeds. It asks for fresh details, then sets needRefresh
        // and closes so the opener receives RESULT_OK.
        detailPresenter.getDara(this, orderNo);
        needRefresh = 1;
        finish();
    }

    @Override
    public void failuer(String errStr) {
        // Errors from the presenters are shown as a short toast with the server text.
        ToastUtils.showShortToast(this, errStr);
    }

    @Override
    public void finish() {
        // Overriding finish makes every close path, including the back row, report RESULT_OK once
        // any change has happened.
        if (needRefresh == 1) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. Review, pay-success and refund results close this screen with
        // the refresh flag set. Code 12 is the balance password screen: on OK it asks for the
        // balance payment of payOrderNo.
        if (resultCode == RESULT_OK) {
            if (requestCode == commentRequest || requestCode == paySuccessRequest ||
                    requestCode == refundRequest) {
                needRefresh = 1;
                finish();
            } else if (requestCode == 12) {
                //储值卡
                shopCarOrderPresenter.getPayBalance(this, payOrderNo);
            }
        }
    }

    private void showPayPopup(String orderNo, double totalPrice) {
        // The parameters shadow the fields of the same names. Dismissing any popup still showing
        // avoids stacking two.
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
        payOrderNo = orderNo;
        payPopup = new PayPopup(GroupOrderDetailActivity.this, payPopupListener);
        // Anchored at the bottom centre of the root view R.id.main.
        payPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Dims the window to 0.4 while the popup is open. The dismiss listener restores 1 and
        // resets payType, so each popup starts with no method chosen.
        CommontUtils.backgroundAlpha(this, 0.4f);
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                payType = -1;
                CommontUtils.backgroundAlpha(GroupOrderDetailActivity.this, 1f);
            }
        });

        // The radios and amount text are looked up inside this popup's content, so each new popup
        // gets its own references.
        View contentView = payPopup.getContentView();
        weixinRadio = contentView.findViewById(R.id.rb_weixin);
        zhifubaoRadio = contentView.findViewById(R.id.rb_zhifubao);
        balanceRadio = contentView.findViewById(R.id.rb_pay_balance);
        payMoneyText = contentView.findViewById(R.id.tv_pay_money);
        payMoneyText.setText("￥ " + CommontUtils.getDecimal(totalPrice));
    }

    /**
     * Each row checks its own radio, clears the other two and records payType. Confirming with
     * nothing chosen shows a toast and returns before dismiss, keeping the popup open. Otherwise
     * it sends the matching request and dismisses.
     */
    private View.OnClickListener payPopupListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_close:
                    payPopup.dismiss();
                    break;
                case R.id.rl_pay_balance:
                    zhifubaoRadio.setChecked(false);
                    weixinRadio.setChecked(false);
                    balanceRadio.setChecked(true);
                    payType = 6;
                    break;
                case R.id.rl_weixin:
                    weixinRadio.setChecked(true);
                    zhifubaoRadio.setChecked(false);
                    balanceRadio.setChecked(false);
                    payType = 3;
                    break;
                case R.id.rl_zhifubao:
                    weixinRadio.setChecked(false);
                    zhifubaoRadio.setChecked(true);
                    balanceRadio.setChecked(false);
                    payType = 2;
                    break;
                case R.id.tv_sure:
                    if (payType == -1) {
                        ToastUtils.showToast(GroupOrderDetailActivity.this, "请选择支付方式");
                        return;
                    } else {
                        if (payType == 3) {
                            //微信
                            shopCarOrderPresenter.getDaraWX(GroupOrderDetailActivity.this, payOrderNo);
                        } else if (payType == 2) {
                            //支付宝
                            shopCarOrderPresenter.getDara(GroupOrderDetailActivity.this, payOrderNo);
                        } else if (payType == 6) {
                            payWithBalance();
                        }
                    }
                    // Dismissing here triggers the listener that resets payType to -1, after the
                    // request has already gone out.
                    payPopup.dismiss();
                    break;
            }
        }
    };

    /**
     * Reads the saved pay password from shared preferences. If it is empty, the user is prompted
     * to set one. Otherwise the balance password screen opens with the shown amount under request
     * code 12 and slides in from the bottom.
     */
    private void payWithBalance() {
        String payPassword =
                SharePreferenceUtil.getString("paypassword", "");
        if (TextUtils.isEmpty(payPassword)) {
            showSetPayPasswordDialog();
        } else {
            Intent intent = new Intent(this, BalancePayPwdActivity.class);
            intent.putExtra("payMoney", payMoneyText.getText().toString());
            startActivityForResult(intent, 12);
            overridePendingTransition(R.anim.anim_in_bottom, 0);
        }
    }

    private void showSetPayPasswordDialog() {
        // Works as a toggle: a visible dialog is closed, and otherwise a new one is built. Its
        // confirm button opens PayPwdActivity without waiting for a result.
        if (hintDialog != null && hintDialog.isVisible()) {
            hintDialog.dismiss();
        } else {
            hintDialog = new HintTitleDialog.Builder(this).setContent("您还没有设置支付密码，请先设置支付密码")
                    .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {
                            dialog.dismiss();
                        }
                    }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {
                            Intent intent = new Intent(GroupOrderDetailActivity.this, PayPwdActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).build();

            hintDialog.show(getFragmentManager(), "提示");
        }
    }


    @Override
    public void onJsonIndexLoaded(JSONObject jsonObject, int indexType) {

        if (indexType == 3) {
            try {
                // Each of the seven keys is required. If one is missing, getString throws. The
                // exception is logged and a toast shown, and no payment starts.
                JSONObject data = jsonObject.getJSONObject("data");
                WeixinPayEntry.WeixinPayModel model = new WeixinPayEntry.WeixinPayModel();
                model.appid = data.getString("appid");
                model.partnerid = data.getString("partnerid");
                model.prepayid = data.getString("prepayid");
                model.noncestr = data.getString("noncestr");
                model.timestamp = data.getString("timestamp");
                model.packageValue = data.getString("package");
                model.sign = data.getString("sign");
                payWithWeixin(model);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            }
        } else if (indexType == 2) {
            TradeOrderSubmitAliPayBean response = GsonUtils.toBean(jsonObject.toString(),
                    TradeOrderSubmitAliPayBean.class);
            int code = response.getCode();
            TradeOrderSubmitAliPayBean.Data data = response.getData();
            String message = data.getMessage();
            int status = data.getStatus();
            String resultObject = data.getResultObject();
            payWithAliPay(resultObject);
        } else if (indexType == 6) {
            onPaySuccess();
        }
    }

    @Override
    public void onError(String errString) {
        // Presenter errors on these requests show the server text as a toast.
        ToastUtils.showShortToast(this, errString);
    }

    /**
     * Registers this activity as listener before pay, so the outcome comes back through
     * onPayResult. Exceptions are only printed, with no message to the user.
     */
    private void payWithWeixin(WeixinPayEntry.WeixinPayModel payModel) {
        try {
            weixinPayEntry.setModel(payModel);
            weixinPayEntry.registerListener(this);
            weixinPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alipay additionally needs the activity to launch its pay UI. Exceptions are only printed.
     */
    private void payWithAliPay(String orderInfo) {
        try {
            aliPayEntry.setModel(orderInfo);
            aliPayEntry.registerListener(this);
            aliPayEntry.setActivity(this);
            aliPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayResult(int payType, int errCode, String msg) {

        if (payType == PayEntry.TYPE_WEIXIN) {
            if (errCode == 0) {
                onPaySuccess();
            } else if (errCode == -2) {
                Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            }
        } else if (payType == PayEntry.TYPE_ALIPAY) {
            if (errCode == 9000) {
                onPaySuccess();
            } else if (errCode == 8000) {
                Toast.makeText(this, "支付宝正在处理中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any groupType other than 1, including the 0 before a load, goes to the group success screen.
     * The result comes back under paySuccessRequest and closes this screen with RESULT_OK.
     */
    private void onPaySuccess() {
        Intent intent = new Intent();
        if (groupType!= 1) {
            intent.setClass(this, ShoppingGroupPaySuccessActivity.class);
        } else {
            intent.setClass(this, TradeAreaOrderPaySuccessActivity.class);
        }
        intent.putExtra("orderid", payOrderNo + "");
        startActivityForResult(intent, paySuccessRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEventBean) {
        if ("loginSuccess".equals(messageEventBean.getMessage())) {
            detailPresenter.getDara(this, orderNo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
