/*
 * Shows one refund request, found by the "tknum" fragment argument, and lets the buyer act on it.
 * onCreateView inflates the layout, looks up the views and starts a TradeRefundSearchPersenter
 * request; its onRefundSearchLoaded callback passes the result to bindRefundData. bindRefundData
 * copies the response into fields (status, ids, phone numbers, first refund item) that the click
 * handlers read later, and picks the header texts and the action button from the numeric status.
 * The action button either sends a withdraw request through TradeOrderEditStatusPersenter, or
 * opens GroupRefundGoodsActivity to apply again; an OK result from either path finishes the host
 * activity with RESULT_OK. Contacting the seller goes through the CALL_PHONE permission flow
 * before the dialer opens, and page timing is reported to Umeng in onResume and onPause.
 */
package com.mileno.life.group.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.bean.TradeRefundSearchBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.RefundSearchCallback;
import com.mileno.life.custom.NumberPickerPopup;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.group.activity.GroupRefundGoodsActivity;
import com.mileno.life.persenter.TradeOrderEditStatusPersenter;
import com.mileno.life.persenter.TradeRefundSearchPersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.lib_util.PermissionUtil;

import java.util.List;

/**
 * 同意退款
 */

public class GroupRefundAgreenFragment extends Fragment implements View.OnClickListener, RefundSearchCallback, CommonCallback {
    /**
     * Inflated layout root. Every lookup in initViews goes through it, so initViews can only run
     * after inflation.
     */
    View rootView;
    private TextView orderStateText;
    private TextView topDesText1;
    private TextView topDesText2;
    private TextView inforeTabText;
    private LinearLayout inforeLayout;
    private ImageView productImage;
    private TextView titleText;
    private TextView priceText;
    private TextView descText;
    private TextView contentNumText;
    private LinearLayout returnInforeLayout;
    private TextView returnReasonText;
    private TextView returnMoneyText;
    private TextView returnTimeText;
    private TextView returnNumberText;
    private LinearLayout cancelApplyLayout;
    private TextView cancelApplyText;

    /**
     * Refund number taken from the "tknum" argument; it is the only key sent with the refund
     * search request.
     */
    private String refundNo;
    /**
     * Built with this fragment as its callback, so results come back through onRefundSearchLoaded
     * or failuer.
     */
    private TradeRefundSearchPersenter refundSearchPresenter = new TradeRefundSearchPersenter(this);
    /**
     * These strings start empty and are overwritten only by bindRefundData. If the seller row is
     * tapped before the search result arrives, dialPhone builds a bare "tel:" URI.
     */
    private String shopAddress = "";
    private String shopMsg = "";
    private String statusName = "";
    private String validTime = "";
    private String shopTel = "";
    private String serviceTel = "";
    private String refundId = "";
    private String shopName = "";
    /**
     * 售后订单详情ID（退款产品id），（用于重新申请用）
     */
    String saleOrderDetailsId = "";
    /**
     * First entry of the refund detail list, kept for applying again. It stays null when the list
     * is empty, and the re-apply branch of onClick checks for that.
     */
    TradeRefundSearchBean.Data.Refunddetaillist refundItem;
    private long orderId;
    private long shopId;
    /**
     * Status code from the server. bindRefundData maps it to the header texts and the button mode,
     * and onClick reuses it to choose between withdrawing and applying again.
     */
    private int status;

    /**
     * Also uses this fragment as its callback; a successful withdraw arrives in onCommonLoaded,
     * which closes the host activity.
     */
    private TradeOrderEditStatusPersenter orderEditStatusPresenter = new TradeOrderEditStatusPersenter(this);

    private NumberPickerPopup expressPopup;
    private String[] expressCompanies = {"圆通快递", "中通快递", "韵达快递", "顺丰快递"};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before the request starts because bindRefundData writes into them as
        // soon as the data arrives.
        rootView = inflater.inflate(R.layout.fragment_group_returngoods_applying, container, false);
        refundNo = getArguments().getString("tknum");
        initViews();
        refundSearchPresenter.getData(getContext(), refundNo);
        return rootView;
    }

    /**
     * 绑定退货详情数据
     */
    private void bindRefundData(TradeRefundSearchBean.Data data) {
        saleOrderDetailsId = data.getSaleorderdetailsid();
        shopAddress = data.getShopaddress();
        shopMsg = data.getShopmsg();
        // The numeric id is kept as a string because the withdraw call in onClick passes it as a
        // String.
        refundId = data.getId() + "";
        orderId = data.getOrderid();
        shopId = data.getShopid();
        shopName = data.getShopname();

        status = data.getStatus();
        shopTel = data.getShoptel();
        serviceTel = data.getServicetel();
        statusName = data.getStatusname();
        validTime = data.getValidtime();
        // Status name and valid time are stacked on two lines in one text view.
        orderStateText.setText(statusName + "\n" + validTime);
        // 商品信息
        List<TradeRefundSearchBean.Data.Refunddetaillist> refunddetaillist = data.getRefunddetaillist();
        // Only the first refund item is shown and kept; any later items are ignored. With an empty
        // list the product views keep their layout defaults and refundItem stays null.
        if (refunddetaillist.size() > 0) {
            refundItem = refunddetaillist.get(0);
            String productId = "" + refundItem.getProductid();
            int count = refundItem.getCount();
            double price = refundItem.getPrice();
            String productimg = refundItem.getProductimg();
            // The server sends a relative image path, so ADMIN_BASE_URL is put in front of it; the
            // square default drawable is passed as the placeholder.
            ShowImageUtils.showImageViewToRoundedCorners(getActivity().getApplicationContext(), R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + productimg, productImage);

            titleText.setText(refundItem.getProductname());
            descText.setText(refundItem.getSku());
            priceText.setText("￥ " + CommontUtils.getDecimal(price));
            contentNumText.setText("x " + count);
        }

        // 退货信息
        returnReasonText.setText("退款说明：" + data.getRemarks());
        returnMoneyText.setText("退款金额：¥" + CommontUtils.getDecimal(data.getTotal()));
        returnTimeText.setText("申请时间：" + data.getCreatetime());
        returnNumberText.setText("退款编号：" + data.getTknum());

        // Status 3 hides the action button and only shows the agreed-refund texts.
        if (status == 3) {
            cancelApplyLayout.setVisibility(View.GONE);
            cancelApplyText.setVisibility(View.GONE);
            topDesText1.setText("退款已同意，退款资金将返还您的支付账户。");
            topDesText2.setText("商家会在24小时内完成打款。");
        } else {
            // The button is made visible first. Statuses 6, 4 and any unknown code hide it again
            // below, so only 1, 2 and 5 keep it on screen.
            cancelApplyLayout.setVisibility(View.VISIBLE);
            cancelApplyText.setVisibility(View.VISIBLE);
            // Status 1 turns the button into "withdraw application"; onClick sends it to
            // getRefundDel.
            if (status == 1) {
                cancelApplyText.setText("撤销申请");
                cancelApplyText.setTextColor(getResources().getColor(R.color.text_red));
                cancelApplyText.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red_white_coner1));
                topDesText1.setText("您已成功发起退款申请，请耐心等待商家处理。");
                topDesText2.setText("商家同意或超时未处理，系统将退款给您。\n如果商家拒绝，您可以修改退款申请后再次发起，商家会重新处理。");
            } else if (status == 2) {
                cancelApplyText.setText("再次申请");
                cancelApplyText.setTextColor(getResources().getColor(R.color.text_red));
                cancelApplyText.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red_white_coner1));
                topDesText1.setText("拒绝原因：" + shopMsg);
                topDesText2.setText("您可以重新发起申请，商家会重新处理，也可以电话联系卖家或客服，如果您逾期未处理，本次申请将自动关闭。");
            } else if (status == 6) {
                cancelApplyLayout.setVisibility(View.GONE);
                cancelApplyText.setVisibility(View.GONE);
                topDesText1.setText("商家已同意申请，确认收货后会自动打款");
                topDesText2.setText("商家超时未处理，系统将退款给您。");
            } else if (status == 5) {
                cancelApplyText.setText("再次申请");
                cancelApplyText.setTextColor(getResources().getColor(R.color.text_red));
                cancelApplyText.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red_white_coner1));
                topDesText1.setText("退款失敗");
                topDesText2.setText("您可以重新发起申请，商家会重新处理，也可以电话联系卖家或客服，如果您逾期未处理，本次申请将自动关闭。");
            } else if (status == 4) {
                cancelApplyLayout.setVisibility(View.GONE);
                cancelApplyText.setVisibility(View.GONE);
                topDesText1.setText("退款已完成，退款资金将返还您的支付账户。");
                topDesText2.setText("商家确认收货后系统会在24小时内完成打款。");
            } else {
                // An unknown status code hides the button and leaves both header texts as the
                // layout defines them.
                cancelApplyLayout.setVisibility(View.GONE);
                cancelApplyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view bindRefundData fills. The seller row, the service row and the action
     * button all route to onClick in this fragment.
     */
    private void initViews() {
        orderStateText = rootView.findViewById(R.id.tv_order_state);// 订单状态
        topDesText1 = rootView.findViewById(R.id.tv_top_des1);// 顶部描述1
        topDesText2 = rootView.findViewById(R.id.tv_top_des2);// 顶部描述2

        inforeTabText = rootView.findViewById(R.id.tv_infore_tab);// 商品信息标题
        inforeLayout = rootView.findViewById(R.id.ll_infore);// 商品信息
        productImage = rootView.findViewById(R.id.image);// 商品图片
        titleText = rootView.findViewById(R.id.tv_tittle);// 标题
        priceText = rootView.findViewById(R.id.tv_price);// 价格;
        descText = rootView.findViewById(R.id.tv_des);// 描述(sku)
        contentNumText = rootView.findViewById(R.id.tv_content_num);// 数量

        // 退货信息
        returnInforeLayout = rootView.findViewById(R.id.ll_return_infore);// 退货信息
        returnReasonText = rootView.findViewById(R.id.tv_return_reson);// 原因
        returnMoneyText = rootView.findViewById(R.id.tv_return_money);// 金额;
        returnTimeText = rootView.findViewById(R.id.tv_return_time);// 申请时间
        returnNumberText = rootView.findViewById(R.id.tv_return_number);// 申请编号

        cancelApplyLayout = rootView.findViewById(R.id.ll_cancle_apply);// 撤销申请布局
        cancelApplyText = rootView.findViewById(R.id.tv_cancle_apply);// 撤销申请
        cancelApplyText.setOnClickListener(this);

        rootView.findViewById(R.id.rl_seller).setOnClickListener(this);
        rootView.findViewById(R.id.rl_service).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is only filled and started in the re-apply branch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_seller:// 联系商家
                // telType 0 makes dialPhone use shopTel; the dial itself waits for the permission
                // flow.
                telType = 0;
                requestCallPermission();
                break;
            case R.id.rl_service:// 客服
                // The chat opens only when CheckUtils.checkUser returns true. The chat peer id is
                // "shop_" plus the shop id, so shop 42 gives "shop_42".
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    UIHelperUtils.shopChat(getActivity(), "shop_" + shopId, shopName);
                }
                break;
            case R.id.tv_cancle_apply:
                // Statuses 3, 1 and 6 send a withdraw request for refundId. The outcome comes back
                // in onCommonLoaded on success or in failuer with a message.
                if (status == 3 || status == 1 || status == 6) {// 撤销
                    orderEditStatusPresenter.getRefundDel(getActivity(), refundId);
                } else if ((status == 2 || status == 5) && refundItem != null) {// 再次申请
                    // 组装订单详情
                    TradeOrderDetailsBean.Data.Orderdetaillist orderdetaillist = new TradeOrderDetailsBean.Data.Orderdetaillist();
                    // The re-apply screen takes an order line, so one is rebuilt from the kept
                    // refund item: same order, product, sku, count, price, total, image and name.
                    orderdetaillist.setOrderid(orderId);
                    orderdetaillist.setProductid(refundItem.getProductid());
                    orderdetaillist.setSku(refundItem.getSku());
                    orderdetaillist.setCount(refundItem.getCount());
                    orderdetaillist.setPrice(refundItem.getPrice());
                    orderdetaillist.setTotal(refundItem.getTotal());
                    orderdetaillist.setProductimg(refundItem.getProductimg());
                    orderdetaillist.setProductname(refundItem.getProductname());
                    // The line id is set only when the server sent a non-empty sale order detail
                    // id. Long.parseLong throws NumberFormatException if that id is not a plain
                    // number.
                    if (!saleOrderDetailsId.isEmpty()) {
                        orderdetaillist.setId(Long.parseLong(saleOrderDetailsId));
                    }
                    // 跳转退货／退款申请页面
                    intent.setClass(getActivity(), GroupRefundGoodsActivity.class);
                    intent.putExtra("orderdetaillist", orderdetaillist);
                    // Started for a result with refundRequestCode (2), so onActivityResult can
                    // tell this return apart from others.
                    startActivityForResult(intent, refundRequestCode);
                }
                break;
            default:
                break;
        }
    }

    private void showExpressPopup() {
        expressPopup = new NumberPickerPopup(getActivity(), expressCompanies, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedText = expressPopup.getSelectedText();
                Toast.makeText(getActivity().getApplicationContext(), selectedText, Toast.LENGTH_SHORT).show();
                expressPopup.dismiss();
            }
        });
        expressPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 设置背景色
        CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 0.4f);
        expressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 隐藏背景色
                CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 1);
            }
        });
        expressPopup.refreshValues();
    }

    @Override
    public void onRefundSearchLoaded(TradeRefundSearchBean refundSearchBean) {
        // Binds only the data part of the response; the view update happens entirely in
        // bindRefundData.
        bindRefundData(refundSearchBean.getData());
    }

    @Override
    public void onCommonLoaded(CommonBean result) {
        // Called after a successful withdraw. RESULT_OK tells the activity that opened this page
        // that the refund changed, and the page closes.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void failuer(String msg) {
        // Shows the request's error message as a short toast; views and fields keep whatever they
        // held before.
        ToastUtils.showShortToast(getActivity(), msg);
    }

    /**
     * Request code for the re-apply screen, checked in onActivityResult. It differs from
     * permissionRequestCode (1).
     */
    int refundRequestCode = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the re-apply screen closes this page, passing RESULT_OK on. A
        // cancelled re-apply leaves the user here.
        if (resultCode == Activity.RESULT_OK && requestCode == refundRequestCode) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    // -----------------------------------------------------拨打电话-----------------------------------------------------
    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Request code passed when the app settings screen is opened for a result from the permission
     * flow.
     */
    private final int permissionRequestCode = 1;
    // 0表示商家电话、1表示客服电话
    private int telType = 0;

    /**
     * 直接拨打电话
     */
    private void dialPhone() {
        // telType picks the number: 0 uses shopTel, any other value uses serviceTel. ACTION_DIAL
        // opens the dialer with the number filled in, and the user still confirms the call.
        Uri uri = Uri.parse("tel:" + (telType == 0 ? shopTel : serviceTel));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * Checks CALL_PHONE through PermissionUtil and takes one of three paths: dial at once, explain
     * and offer settings, or go straight to settings.
     */
    private void requestCallPermission() {
        PermissionUtil.requestPermission(getActivity(), callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() { // 1.已有权限
                dialPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) { // 2.权限队列中所有权限都已经被用户拒绝过（权限已被拒绝过，但是没有勾选"不再询问"）
                // The permission was denied before without "don't ask again", so a dialog explains
                // why it is needed before the settings screen is offered.
                showPermissionRequestDialog(permission);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {// 3.权限队列中有些权限已经被用户拒绝并勾选不再询问
                // The permission is permanently denied, so the app settings screen opens for a
                // result with permissionRequestCode, and no dialog is shown.
                PermissionUtil.openAppSettingsForResult(getActivity(), callPhonePermission, permissionRequestCode);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts to the system permission dialog. A grant dials at once, a plain denial only shows
        // a toast, and a permanent denial offers the settings dialog.
        PermissionUtil.handlePermissionResult(getActivity(), callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() { // 存在权限，授权
                dialPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) { // 权限已被拒绝
                ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) { // 权限已被永久拒绝
                showPermissionSettingDialog();
            }
        });
    }

    /**
     * 询问申请权限的对话框
     */
    private void showPermissionRequestDialog(String[] permission) {
        // Confirming opens the app settings screen for a result with permissionRequestCode;
        // cancelling just closes the dialog. The permission array is not read here.
        new HintTitleDialog.Builder(getActivity())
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
                        PermissionUtil.openAppSettingsForResult(getActivity(), callPhonePermission, permissionRequestCode);
                        dialog.dismiss();
                    }
                })
                .build().show(getActivity().getFragmentManager(), "申请权限");
    }

    /**
     * 提示开启权限的对话框
     */
    private void showPermissionSettingDialog() {
        // Shown after a permanent denial. "Go" opens the app settings screen with openAppSettings,
        // which takes no request code, unlike the path in showPermissionRequestDialog.
        new HintTitleDialog.Builder(getActivity())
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
                        PermissionUtil.openAppSettings(getActivity());
                        dialog.dismiss();
                    }
                })
                .build().show(getActivity().getFragmentManager(), "设置权限");
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name is the class's simple name, so this start pairs with the page end reported
        // in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror onResume with the same page name, so Umeng can close the page session it
        // opened there.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }
}
