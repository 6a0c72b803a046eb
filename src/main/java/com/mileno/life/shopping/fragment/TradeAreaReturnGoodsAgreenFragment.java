/*
 * Shows one refund request, looked up by the refund number passed in the fragment arguments under
 * "tknum", and lets the buyer act on it. onCreateView binds the views and asks the search
 * presenter for the request; the reply reaches fillRefundData, which stores the ids, phone numbers
 * and status and shows or hides sections for that status. The stored status later decides what the
 * cancel button does in onClick. Withdrawing or submitting logistics goes through the order-edit
 * presenter, and its success closes the host activity with RESULT_OK. A reapply screen started for
 * result closes it the same way, and calling the seller first passes a CALL_PHONE permission
 * check.
 */
package com.mileno.life.shopping.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.bean.TradeRefundSearchBean;
import com.mileno.life.callback.RefundSearchCallback;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.TradeOrderEditStatusPersenter;
import com.mileno.life.persenter.TradeRefundSearchPersenter;
import com.mileno.life.shopping.activity.TradeAreaReturnGoodsActivity;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

/**
 * 等待商家处理,商家同意,商家拒绝
 */

public class TradeAreaReturnGoodsAgreenFragment extends Fragment implements View.OnClickListener, RefundSearchCallback, CommonCallback {
    /**
     * Loads the refund by its number and reports back to this fragment through
     * onRefundSearchLoaded.
     */
    private TradeRefundSearchPersenter refundSearchPresenter = new TradeRefundSearchPersenter(this);
    /**
     * Filled from the loaded refund in fillRefundData. refundId is the numeric id joined with an
     * empty string, giving the text form the edit presenter receives.
     */
    private String shopAddress = "", shopMsg = "", statusName = "", validTime = "", shopTel = "", serviceTel = "", refundId = "";
    private String shopName = "";
    /**
     * Drives both the layout and the cancel button's action. It stays 0 until data arrives and can
     * hold 13, a value set in fillRefundData rather than taken from the data.
     */
    private int status;
    /**
     * Kept as text and parsed to a long only when non-empty, at reapply time.
     */
    String saleOrderDetailsId = "";
    private long orderId, shopId;
    /**
     * The only input used to load the refund; read from the arguments in onCreateView.
     */
    private String tkNum;
    /**
     * Sends the withdraw and logistics requests; a success arrives in onCommonLoaded.
     */
    private TradeOrderEditStatusPersenter orderEditPresenter = new TradeOrderEditStatusPersenter(this);
    /**
     * callShop reads this to pick between shopTel and serviceTel.
     */
    private int callType = 0;//0.卖家 1.客服
    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Request code handed to PermissionUtil.requestPermission for the phone permission.
     */
    private final int permissionRequestCode = 1;
    /**
     * Matched in onActivityResult to recognise the return from the reapply screen.
     */
    private int activityRequestCode = 2;


    private ImageView productImage;
    private TextView productTitle, productPrice, productDes, productNum, returnReason, returnMoney, returnTime, returnNumber, orderStateText, topDescOne, topDescTwo, cancelApplyButton, submitButton, inforTab;
    private EditText expressEdit, logisticsNumberEdit;
    private LinearLayout cancelApplyLayout, inforLayout, returnInforLayout;
    private RelativeLayout expressLayout, logisticsLayout;

    View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before initViews because every lookup there searches rootView.
        rootView = inflater.inflate(R.layout.fragment_trade_returngoods_applying, container, false);
        tkNum = getArguments().getString("tknum");
        initViews();
        // Started only after initViews, since the reply writes straight into the bound views.
        refundSearchPresenter.getData(getContext(), tkNum);
        return rootView;
    }

    /**
     * First entry of the refund detail list, kept so a reapply can rebuild the order line. It is
     * set only on the non-3 branch with a non-empty list, and otherwise stays null, which blocks
     * reapply in onClick.
     */
    TradeRefundSearchBean.Data.Refunddetaillist refundDetail;

    /**
     * Copies the refund fields into the fields above, then picks the layout by status. For
     * example, status 3 with goodsstatus 0 becomes 13 and takes the info branch with a grey
     * withdraw button. Status 3 with goodsstatus 1 stays 3 and shows the logistics form.
     */
    private void fillRefundData(TradeRefundSearchBean.Data data) {
        saleOrderDetailsId = data.getSaleorderdetailsid();
        shopAddress = data.getShopaddress();
        shopMsg = data.getShopmsg();
        refundId = data.getId() + "";
        orderId = data.getOrderid();
        shopId = data.getShopid();
        shopName = data.getShopname();

        status = data.getStatus();
        shopTel = data.getShoptel();
        serviceTel = data.getServicetel();
        statusName = data.getStatusname();
        validTime = data.getValidtime();
        // Two-line state label: the status name, then the valid time below it.
        orderStateText.setText(statusName + "\n" + validTime);
        int goodsstatus = data.getGoodsstatus();
        // 商家已同意但无需退货时按状态 13 处理
        if (status == 3 && goodsstatus != 1) status = 13;

        // The only state that shows the courier and tracking inputs and the submit button. It
        // hides the product and refund details and shows the shop address on the second line.
        if (status == 3) {
            cancelApplyLayout.setVisibility(View.VISIBLE);
            cancelApplyButton.setVisibility(View.VISIBLE);
            cancelApplyButton.setTextColor(getResources().getColor(R.color.black_text));
            cancelApplyButton.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_gray_white_deep_coner_pd10));
            cancelApplyButton.setText("撤销申请");
            expressLayout.setVisibility(View.VISIBLE);
            logisticsLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            inforTab.setVisibility(View.GONE);
            inforLayout.setVisibility(View.GONE);
            returnInforLayout.setVisibility(View.GONE);
            topDescOne.setText("商家已同意退款，请发货之后填写物流信息。");
            topDescOne.setText("商家已同意退款");
            topDescTwo.setText(shopAddress);
        } else {
            // Every other status shows the product from the first detail entry. With an empty
            // list, the product views keep whatever the layout gives them.
            List<TradeRefundSearchBean.Data.Refunddetaillist> refunddetaillist = data.getRefunddetaillist();
            if (refunddetaillist.size() > 0) {
                refundDetail =
                        refunddetaillist.get(0);
                String productId = refundDetail.getProductid() + "";
                int count = refundDetail.getCount();
                double price = refundDetail.getPrice();
                String productimg = refundDetail.getProductimg();
                // The image path from the data is relative, so it is joined to
                // ApiUrls.ADMIN_BASE_URL. The default square drawable serves as the placeholder.
                ShowImageUtils.showImageViewToRoundedCorners(getActivity().getApplicationContext(), R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + productimg, productImage);
                productTitle.setText(refundDetail.getProductname());
                productDes.setText(refundDetail.getSku());
                // The price goes through CommontUtils.getDecimal before the currency sign is
                // added; the refund total below is formatted the same way.
                productPrice.setText("￥" + CommontUtils.getDecimal(price));
                productNum.setText("x " + count);
            }

            returnReason.setText("退款说明：" + data.getRemarks());
            returnMoney.setText("退款金额：¥" + CommontUtils.getDecimal(data.getTotal()));
            returnTime.setText("申请时间：" + data.getCreatetime());
            returnNumber.setText("退款编号：" + data.getTknum());


            // Baseline for all non-3 states: action row visible, logistics inputs hidden, details
            // shown. Statuses 6 and 4, and any unknown status, then hide the action row again.
            cancelApplyLayout.setVisibility(View.VISIBLE);
            cancelApplyButton.setVisibility(View.VISIBLE);
            expressLayout.setVisibility(View.GONE);
            logisticsLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            inforTab.setVisibility(View.VISIBLE);
            inforLayout.setVisibility(View.VISIBLE);
            returnInforLayout.setVisibility(View.VISIBLE);

            // Status 1, waiting for the shop: the button reads withdraw and is styled red.
            if (status == 1) {
                cancelApplyButton.setText("撤销申请");
                cancelApplyButton.setTextColor(getResources().getColor(R.color.text_red));
                cancelApplyButton.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red_white_coner1));
                topDescOne.setText("您已成功发起退款申请，请耐心等待商家处理。");
                topDescTwo.setText("商家同意或超时未处理，系统将退款给您。\n如果商家拒绝，您可以修改退款申请后再次发起，商家会重新处理。");
            } else if (status == 2) {
                cancelApplyButton.setText("再次申请");
                cancelApplyButton.setTextColor(getResources().getColor(R.color.text_red));
                cancelApplyButton.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red_white_coner1));
                topDescOne.setText("拒绝原因：" + shopMsg);
                topDescTwo.setText("您可以重新发起申请，商家会重新处理，也可以电话联系卖家或客服，如果您逾期未处理，本次申请将自动关闭。");
            } else if (status == 6) {
                cancelApplyLayout.setVisibility(View.GONE);
                cancelApplyButton.setVisibility(View.GONE);
                topDescOne.setText("商家已同意申请，确认收货后会自动打款");
                topDescTwo.setText("商家超时未处理，系统将退款给您。");
            } else if (status == 5) {

                // Status 5 shares status 2's reapply button and second line, so onClick treats
                // both the same.
                cancelApplyButton.setText("再次申请");
                cancelApplyButton.setTextColor(getResources().getColor(R.color.text_red));
                cancelApplyButton.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red_white_coner1));
                topDescOne.setText("退款失敗");
                topDescTwo.setText("您可以重新发起申请，商家会重新处理，也可以电话联系卖家或客服，如果您逾期未处理，本次申请将自动关闭。");
            } else if (status == 4) {
                // Status 4, refund finished: no action is offered.
                cancelApplyLayout.setVisibility(View.GONE);
                cancelApplyButton.setVisibility(View.GONE);
                topDescOne.setText("退款已完成，退款资金将返还您的支付账户。");
                topDescTwo.setText("商家确认收货后系统会在24小时内完成打款。");
            } else if (status == 13) {
                // Status 13 (agreed, no goods to return) uses the same grey withdraw styling as
                // status 3.
                cancelApplyLayout.setVisibility(View.VISIBLE);
                cancelApplyButton.setVisibility(View.VISIBLE);
                cancelApplyButton.setTextColor(getResources().getColor(R.color.black_text));
                cancelApplyButton.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_gray_white_deep_coner_pd10));
                cancelApplyButton.setText("撤销申请");
                topDescOne.setText("退款已同意，退款资金将返还您的支付账户。");
                topDescTwo.setText("商家会在24小时内完成打款。");
            } else {
                // Any status not handled above leaves no action button.
                cancelApplyLayout.setVisibility(View.GONE);
                cancelApplyButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Looks up every view used elsewhere and registers this fragment as the click listener for the
     * action button, submit button, seller row and service row. It must run before fillRefundData,
     * which assumes these fields are set.
     */
    private void initViews() {
        orderStateText = (TextView) rootView.findViewById(R.id.tv_order_state);
        topDescOne = (TextView) rootView.findViewById(R.id.tv_top_des1);
        topDescTwo = (TextView) rootView.findViewById(R.id.tv_top_des2);

        expressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_goods_express);
        expressLayout.setOnClickListener(this);
        expressEdit = (EditText) rootView.findViewById(R.id.et_express);
        logisticsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_logistics_number);
        logisticsNumberEdit = (EditText) rootView.findViewById(R.id.et_logistics_number);
        logisticsNumberEdit.clearFocus();


        inforTab = (TextView) rootView.findViewById(R.id.tv_infore_tab);

        inforLayout = (LinearLayout) rootView.findViewById(R.id.ll_infore);
        productImage = (ImageView) rootView.findViewById(R.id.image);
        productTitle = (TextView) rootView.findViewById(R.id.tv_tittle);
        productPrice = (TextView) rootView.findViewById(R.id.tv_price);
        productDes = (TextView) rootView.findViewById(R.id.tv_des);
        productNum = (TextView) rootView.findViewById(R.id.tv_content_num);

        returnInforLayout = (LinearLayout) rootView.findViewById(R.id.ll_return_infore);
        returnReason = (TextView) rootView.findViewById(R.id.tv_return_reson);
        returnMoney = (TextView) rootView.findViewById(R.id.tv_return_money);
        returnTime = (TextView) rootView.findViewById(R.id.tv_return_time);
        returnNumber = (TextView) rootView.findViewById(R.id.tv_return_number);

        cancelApplyLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancle_apply);
        cancelApplyButton = (TextView) rootView.findViewById(R.id.tv_cancle_apply);
        cancelApplyButton.setOnClickListener(this);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        rootView.findViewById(R.id.rl_seller).setOnClickListener(this);
        rootView.findViewById(R.id.rl_service).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Created for every click, but only the reapply path fills and uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_seller:
                // Seller calls always set callType to 0 before the permission check, so callShop
                // dials shopTel.
                callType = 0;
                requestCallPermission();
                break;
            case R.id.rl_service:
                // Chat opens only if CheckUtils.checkUser passes. The conversation id is "shop_"
                // plus the shop id, so shop 42 gives "shop_42".
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    UIHelperUtils.shopChat(getActivity(), "shop_" + shopId, shopName);
                }
                break;
            case R.id.tv_submit:
                String expressName = expressEdit.getText().toString();
                String logisticsNumber = logisticsNumberEdit.getText().toString();
                // Both inputs are required. The courier name is checked first, so only one toast
                // shows per tap, and no trimming is done, so spaces alone pass.
                if ("".equals(expressName)) {
                    ToastUtils.showShortToast(getActivity(), "请填写物流公司");
                } else if ("".equals(logisticsNumber)) {
                    ToastUtils.showShortToast(getActivity(), "请填写物流单号");
                } else {
                    // Sends refundId with the tracking number and courier name; success finishes
                    // the activity through onCommonLoaded.
                    orderEditPresenter.getRefundEdit(getActivity(), refundId, logisticsNumber, expressName);
                }
                break;
            case R.id.tv_cancle_apply:
                // The meaning of this button depends on status, after the 3-to-13 rewrite in
                // fillRefundData. Statuses 13, 3, 1 and 6 withdraw the request, while 2 and 5 open
                // a new request when a refund detail was captured. Any other value, including 0
                // before data arrives, does nothing.
                if (status == 13 || status == 3 || status == 1 || status == 6) {
                    //撤销退款申请
                    orderEditPresenter.getRefundDel(getActivity(), refundId);
                } else if ((status == 2 || status == 5) && refundDetail != null) {
                    //再次申请退款
                    TradeOrderDetailsBean.Data.Orderdetaillist orderdetaillist = new TradeOrderDetailsBean.Data.Orderdetaillist();
                    // Rebuilds an order line from the stored refund detail and this refund's order
                    // id, then hands it to the return-goods screen as the "orderdetaillist" extra.
                    orderdetaillist.setOrderid(orderId);
                    orderdetaillist.setProductid(refundDetail.getProductid());
                    orderdetaillist.setSku(refundDetail.getSku());
                    orderdetaillist.setCount(refundDetail.getCount());
                    orderdetaillist.setPrice(refundDetail.getPrice());
                    orderdetaillist.setTotal(refundDetail.getTotal());
                    orderdetaillist.setProductimg(refundDetail.getProductimg());
                    orderdetaillist.setProductname(refundDetail.getProductname());
                    if (!saleOrderDetailsId.isEmpty()) {
                        // Long.parseLong throws on non-numeric text, so saleorderdetailsid must be
                        // digits whenever it is non-empty.
                        orderdetaillist.setId(Long.parseLong(saleOrderDetailsId));
                    }
                    intent.setClass(getActivity(), TradeAreaReturnGoodsActivity.class);
                    intent.putExtra("orderdetaillist", orderdetaillist);
                    // Started for result so onActivityResult can close this screen once the new
                    // request succeeds.
                    startActivityForResult(intent, activityRequestCode);
                }
                break;
        }
    }

    @Override
    public void onRefundSearchLoaded(TradeRefundSearchBean bean) {
        // Passed on as is; fillRefundData dereferences it without a null check.
        TradeRefundSearchBean.Data data = bean.getData();
        fillRefundData(data);
    }

    @Override
    public void onCommonLoaded(CommonBean bean) {
        // Any successful edit, withdraw or logistics, reports OK to the caller and closes this
        // screen so the caller can refresh.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void failuer(String message) {
        // Presenter errors are shown to the user as a short toast and nothing else changes.
        ToastUtils.showShortToast(getActivity(), message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the reapply request closes the screen; a cancel or any other code
        // leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == activityRequestCode) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    private void callShop() {
        // Builds a tel: URI, so "123" becomes "tel:123". ACTION_DIAL opens the dialer with that
        // number filled in instead of placing the call.
        Uri uri = Uri.parse("tel:" + (callType == 0 ? shopTel : serviceTel));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * 拨打电话的请求权限
     */
    private void requestCallPermission() {

        // Three outcomes: already granted dials at once, denied before shows the rationale dialog,
        // and denied with don't-ask requests the permission straight away.
        PermissionUtil.checkPermission(getActivity(), callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                //有权限后开始打电话
                callShop();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... deniedPermission) {
                //显示需要获取权限的理由
                showPermissionRationale(deniedPermission);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... deniedPermission) {
                //申请权限
                PermissionUtil.requestPermission(getActivity(), callPhonePermission, permissionRequestCode);
            }
        });

    }

    /**
     * Routed through PermissionUtil.handleResult for CALL_PHONE without checking requestCode. A
     * grant dials, a plain denial shows the reason as a toast, and a permanent denial offers the
     * settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionUtil.handleResult(getActivity(), callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                //有权限后开始打电话
                callShop();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... deniedPermission) {
                //显示需要获取权限的理由
                ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... deniedPermission) {
                //显示设置页
                showSettingsDialog();
            }
        });

    }

    /**
     * Explains why the phone permission is needed. Confirming asks again, and that answer comes
     * back through onRequestPermissionsResult.
     */
    private void showPermissionRationale(String[] permissions) {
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
                        //申请权限
                        PermissionUtil.requestPermission(getActivity(), callPhonePermission, permissionRequestCode);
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getActivity().getFragmentManager(), "申请权限");
    }

    /**
     * Shown after a permanent denial. "前往" hands over to PermissionUtil.openSettings and then
     * closes the dialog.
     */
    private void showSettingsDialog() {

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
                        PermissionUtil.openSettings(getActivity());
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getActivity().getFragmentManager(), "设置权限");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking under the class's simple name, paired with the matching end call in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume so each visit is counted as one page view.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }
}
