/*
 * Runs one screen in three modes picked by the "flag" extra: recharge (0), withdraw (1) and pay
 * (2). onCreate requests wallet info, which comes back through success() into showWalletInfo.
 * Tapping the WeChat or Alipay row marks it as the chosen method, or in withdraw mode starts
 * authorization and binding when that account is unbound. submit() checks the amount and then
 * either creates a recharge order or posts a withdraw request. An order's reply arrives in
 * onJsonIndexLoaded, which starts the payment SDK, and the result ends in onPayResult; each
 * success path refreshes the wallet and opens WalletPaySuccessActivity.
 */
package com.mileno.life.mian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mileno.lib_util.CheckUtils;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.AliAuthResult;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.MineWalletInfo;
import com.mileno.life.bean.ShareInfo;
import com.mileno.life.bean.TradeOrderSubmitAliPayBean;
import com.mileno.life.custom.LoadingDialog;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.callback.JsonIndexCallback;
import com.mileno.life.pay.AliPayEntry;
import com.mileno.life.pay.PayEntry;
import com.mileno.life.pay.ThreadManager;
import com.mileno.life.pay.WeixinPayEntry;
import com.mileno.life.persenter.TradeShopCarOrderSubmitPersenter;
import com.mileno.life.persenter.WalletPersenter;
import com.mileno.life.utils.ButtonClickUtils;
import com.mileno.life.utils.CacheUtil;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包、充值、支付页面
 */

public class WalletPayRechargeActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback, JsonIndexCallback, PayEntry.OnPayListener {
    /**
     * Message code that startAlipayAuth sends and authHandler matches to recognise the Alipay
     * authorization result.
     */
    private static final int MSG_ALI_AUTH = 1;
    private static final String LOG_TAG3 = "WalletPayActivity";
    private TextView titleText;
    private TextView typeTabText;
    private TextView getMoneyEdit;              //充值提现金额输入框
    private TextView balanceText;               //可提现字符串
    private TextView wxAccountText;         //微信账号
    private TextView aliAccountText;        //支付宝账号
    private WalletPersenter walletPresenter = new WalletPersenter(this);
    /**
     * The three values mode is compared against; mode is also forwarded as the "flag" extra, which
     * the success page reads as 0, 1 or 2.
     */
    private int rechargeType = 0;               //充值
    private int withdrawType = 1;               //提现
    private int payType = 2;                    //支付
    private String withdrawDate;                //提现到账时间
    private double balance;                     //余额
    private String wxLimit = "";            //微信提现限额
    private String wxOpenId = "";           //微信openId
    private String wxNickname = "";         //微信昵称
    private String aliId;                       //支付宝ID
    private String aliNickname = "";        //支付宝昵称
    /**
     * Holds rechargeType, withdrawType or payType; it stays 0 (recharge) when the intent has no
     * "flag" extra.
     */
    private int mode = 0;
    /**
     * -1 until a row is tapped, then 2 for Alipay or 3 for WeChat; submit uses it as the recharge
     * pay type and as the withdraw "type" field.
     */
    private int selectedPayType = -1;
    /**
     * Gates submit(); only a row tap sets it true, and successful payments, withdrawals and WeChat
     * bind replies reset it to false.
     */
    private boolean accountSelected = false;
    /**
     * Created just before authWeixin is called, and dismissed in the complete, error and cancel
     * callbacks.
     */
    public static LoadingDialog loadingDialog;
    /**
     * Filled from the "msg" field of the ACCOUNT_ALI_AUTH reply and read by startAlipayAuth on a
     * worker thread, so it must be set before that call.
     */
    private String authInfo = "";
    private AliPayEntry aliPayEntry;
    private WeixinPayEntry weixinPayEntry;
    /**
     * Fixed amount passed in by the caller; in pay mode it is put in the amount field, which is
     * then locked.
     */
    private String payMoney;
    TradeShopCarOrderSubmitPersenter orderSubmitPresenter = new TradeShopCarOrderSubmitPersenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay);

        // Shared payment entries; this activity registers itself as their listener each time it
        // starts a payment.
        aliPayEntry = AliPayEntry.getInstance();
        weixinPayEntry = WeixinPayEntry.getInstance();
        // 初始化View
        initViews();

        Intent intent = getIntent();

        // Without the extra, mode keeps its default of 0, so the screen behaves as recharge.
        if (intent.hasExtra("flag")) {
            mode = intent.getIntExtra("flag", 0);
        }

        if (intent.hasExtra("payMoney")) {
            payMoney = intent.getStringExtra("payMoney");
        }

        if (mode == rechargeType) {
            titleText.setText("充值");
            getMoneyEdit.setHint("请输入充值金额(元)");
        } else if (mode == withdrawType) {
            titleText.setText("提现");
            getMoneyEdit.setHint("请输入提现金额(元)");
        } else if (mode == payType) {
            titleText.setText("支付");
            getMoneyEdit.setHint("");
            // In pay mode without a payMoney extra the field stays empty and editable, with an
            // empty hint.
            if (payMoney != null) {
                getMoneyEdit.setText(payMoney);
                getMoneyEdit.setEnabled(false);
            }
        }

        accountSelected = false;
        // The reply comes back through success(JSONObject), since this activity is passed as the
        // JsonCallback.
        walletPresenter.getWalletInfo(this);
    }

    /**
     * type 0 shows "未绑定" with a right arrow (unbound), 1 an empty checkbox, 2 a checked checkbox;
     * any other value leaves the view unchanged. Types 1 and 2 call setBounds because
     * setCompoundDrawables, unlike the intrinsic-bounds call used for type 0, draws with whatever
     * bounds the drawable has, here the rectangle from (1,1) to (20dp,20dp).
     */
    private void updateAccountView(TextView textView, int type) {
        if (type == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iv_arrow_right_gray), null);
            textView.setCompoundDrawablePadding(4);
            textView.setText("未绑定");
        } else if (type == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_checkbox_normal);
            drawable.setBounds(1, 1, CommontUtils.dip2px(this,20), CommontUtils.dip2px(this,20));
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(4);
            textView.setText("");
        } else if (type == 2) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_checkbox_pressed);
            drawable.setBounds(1, 1, CommontUtils.dip2px(this,20), CommontUtils.dip2px(this,20));
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(4);
            textView.setText("");
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_name);
        typeTabText = (TextView) findViewById(R.id.tv_type_tab);
        getMoneyEdit = (TextView) findViewById(R.id.tv_get_money);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        wxAccountText = (TextView) findViewById(R.id.tv_account_wx);
        aliAccountText = (TextView) findViewById(R.id.tv_account_ali);

        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.ll_account_wx).setOnClickListener(this);
        findViewById(R.id.ll_account_ali).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void success(JSONObject json) {
        try {
            // Only SUCCESS_CODE replies carry wallet data; others show the server "msg", and a
            // missing key or bad JSON is only printed.
            int code = json.getInt("code");
            String msg = json.getString("msg");
            if (code == ApiConstants.SUCCESS_CODE) {
                String data = json.getString("data");
                // The "data" value is read as a string and mapped to MineWalletInfo with Gson.
                MineWalletInfo walletInfo = GsonUtils.toBean(data, MineWalletInfo.class);
                showWalletInfo(walletInfo);
            } else {
                ToastUtils.showLongToast(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the wallet fields that later clicks and submit() depend on (wxOpenId, aliId,
     * wxLimit). In recharge and pay modes both rows show an empty checkbox whether or not an
     * account is bound, because either one can pay. In withdraw mode each row shows a checkbox
     * only when its id is non-empty and "未绑定" otherwise.
     */
    private void showWalletInfo(MineWalletInfo walletInfo) {
        withdrawDate = walletInfo.getWithdrawdate();
        wxLimit = walletInfo.getWxlimit();
        balance = walletInfo.getBalance();
        wxNickname = walletInfo.getWxnickname();
        wxOpenId = walletInfo.getWxopenid();
        aliNickname = walletInfo.getZfbnickname();
        aliId = walletInfo.getZfbid();

        if (mode == rechargeType || mode == payType) {
            updateAccountView(wxAccountText, 1);
            updateAccountView(aliAccountText, 1);

            balanceText.setVisibility(View.GONE);
            typeTabText.setText("支付方式");

        } else {
            typeTabText.setText("提现到");
            balanceText.setVisibility(View.VISIBLE);
            // The figure shown is the available balance from getAvailablebalance, not the balance
            // field stored above; Html.fromHtml renders the font and big tags, so the number
            // appears larger and in blue between "余额" and "元".
            String htmlString = "余额 " + "<font color='#0f98ee'><big>" + CommontUtils.getDecimal(walletInfo.getAvailablebalance()) + "</big></font>" + " 元";
            balanceText.setText(Html.fromHtml(htmlString));

            if (wxOpenId != null && !wxOpenId.isEmpty()) {
                updateAccountView(wxAccountText, 1);
            } else {
                updateAccountView(wxAccountText, 0);
            }

            if (aliId != null && !aliId.isEmpty()) {
                updateAccountView(aliAccountText, 1);
            } else {
                updateAccountView(aliAccountText, 0);
            }

        }
    }

    @Override
    public void failuer(String reason) {
        ToastUtils.showToast(this, reason);
    }

    @Override
    public void onError(String msg) {
    }

    /**
     * 事件监听方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;

            case R.id.ll_account_wx:
                // Set before the mode checks, so the choice is recorded even when the tap goes on
                // to start WeChat authorization.
                selectedPayType = 3;
                if (mode == rechargeType || mode == payType) {
                    // Recharge and pay modes act like a radio group: checking one row unchecks the
                    // other.
                    updateAccountView(wxAccountText, 2);
                    updateAccountView(aliAccountText, 1);

                    accountSelected = true;
                } else if (mode == withdrawType) {
                    if (wxOpenId != null && !wxOpenId.isEmpty()) {
                        updateAccountView(wxAccountText, 2);
                        accountSelected = true;

                        // Puts the other row back to an empty checkbox or to "未绑定", depending on
                        // whether an Alipay id is known.
                        if (aliId != null && !aliId.isEmpty()) {
                            updateAccountView(aliAccountText, 1);
                        } else {
                            updateAccountView(aliAccountText, 0);
                        }
                    } else {
                        // Unbound WeChat: nothing is selected yet; authWeixin then calls
                        // bindWeixin, whose reply resets the flag again, so after binding the row
                        // must be tapped once more.
                        accountSelected = false;
                        loadingDialog = new LoadingDialog(WalletPayRechargeActivity.this, true, "加载中...");
                        authWeixin(SHARE_MEDIA.WEIXIN);
                    }
                }
                break;

            case R.id.ll_account_ali:
                selectedPayType = 2;

                if (mode == rechargeType || mode == payType) {
                    updateAccountView(wxAccountText, 1);
                    updateAccountView(aliAccountText, 2);

                    accountSelected = true;
                } else {
                    if (aliId != null && !aliId.isEmpty()) {
                        updateAccountView(aliAccountText, 2);
                        accountSelected = true;

                        //微信账号是否已绑定
                        if (wxOpenId != null && !wxOpenId.isEmpty()) {
                            updateAccountView(wxAccountText, 1);
                        } else {
                            updateAccountView(wxAccountText, 0);
                        }

                    } else {
                        accountSelected = false;
                        // Starts the chain requestAuthInfo → startAlipayAuth → authHandler →
                        // bindAlipay, which stores aliId once it succeeds.
                        requestAuthInfo();
                    }
                }
                break;

            case R.id.tv_submit:
                // The fast double-click check is keyed by this view id, so quick repeated taps
                // don't send duplicate orders or withdrawals.
                if(!ButtonClickUtils.isFastDoubleClick(R.id.tv_submit)){
                    submit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order: empty amount, amount format (CheckUtils.isMoney), then whether a method is
     * chosen; only the first failing check shows a toast. After that it branches by mode: recharge
     * and pay create an order, withdraw posts an application.
     */
    private void submit() {
        String money = getMoneyEdit.getText().toString();
        if (money.isEmpty()) {
            ToastUtils.showToast(this, "请填写金额");
        } else if (!CheckUtils.isMoney(money)) {
            ToastUtils.showToast(this, "输入金额格式错误");
        } else if (!accountSelected) {
            if (mode == rechargeType || mode == payType) {
                ToastUtils.showToast(this, "请选择支付方式");
            } else {
                ToastUtils.showToast(this, "请选择提现方式");
            }
        } else if (mode == rechargeType || mode == payType) {
            String payTypeUrl = "";
            // accountSelected is only set true by a row tap, and every tap sets selectedPayType to
            // 2 or 3, so one case always matches here.
            switch (selectedPayType) {
                case 2: //支付宝
                    payTypeUrl = ApiUrls.ALIPAY_RECHARGE;
                    break;

                case 3: //微信
                    payTypeUrl = ApiUrls.WXPAY_RECHARGE;
                    break;

            }
            // The order reply is handled in onJsonIndexLoaded, whose index cases 3 (WeChat) and 2
            // (Alipay) match these values.
            orderSubmitPresenter.getRecharge(this, money, payTypeUrl, selectedPayType);
        } else if (mode == withdrawType) {
            double withdrawMoney = 0d;

            switch (selectedPayType) {
                case 2: //支付宝
                    if (aliId == null || aliId.isEmpty()) {
                        requestAuthInfo();
                    }
                    break;

                case 3: //微信
                    if (wxOpenId == null || wxOpenId.isEmpty()) {
                        loadingDialog = new LoadingDialog(WalletPayRechargeActivity.this, true, "加载中...");
                        authWeixin(SHARE_MEDIA.WEIXIN);
                    }

                    // An empty wxLimit means no limit is applied; with a limit of "200" and an
                    // amount of "250.5", 250.5 > 200, so a toast is shown and the method returns
                    // without sending a request.
                    if (!wxLimit.isEmpty() && Double.parseDouble(money) > Double.parseDouble(wxLimit)) {
                        ToastUtils.showToast(this, "超出提现金额");
                        return;
                    }
                    break;
            }

            // Alipay withdrawals have no limit check before the request.
            withdrawMoney = Double.parseDouble(money);
            submitAssets(withdrawMoney, selectedPayType);
        }
    }

    /**
     * Asks the Umeng SDK for the platform's user info. onComplete copies the returned keys into a
     * ShareInfo, caches it, and binds the account on the server. The loading dialog is dismissed
     * on complete, error and cancel.
     */
    public void authWeixin(SHARE_MEDIA platform) {
        UMShareAPI.get(WalletPayRechargeActivity.this).getPlatformInfo(WalletPayRechargeActivity.this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.d(LOG_TAG3, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                Log.d(LOG_TAG3, "onComplete 授权完成");

                //获取友盟的token uid等信息
                ShareInfo mShareInfo = new ShareInfo();
                mShareInfo.setUid(map.get("uid"));
                mShareInfo.setOpenid(map.get("openid"));
                mShareInfo.setUnionid(map.get("unionid"));
                mShareInfo.setName(map.get("name"));
                mShareInfo.setScreenName(map.get("screen_name"));
                mShareInfo.setGender(map.get("gender"));
                mShareInfo.setIconurl(map.get("iconurl"));
                mShareInfo.setLanguage(map.get("language"));
                mShareInfo.setAccessToken(map.get("access_token"));
                mShareInfo.setExpiresIn(map.get("expires_in"));
                mShareInfo.setRefreshToken(map.get("refresh_token"));

                // Cached before the bind request, so the authorization data is kept even if
                // binding then fails.
                CacheUtil.saveUmengInfo(mShareInfo);


                // The openid sent here becomes wxOpenId only if the server accepts the bind.
                bindWeixin(mShareInfo.getUnionid(), mShareInfo.getLanguage(), mShareInfo.getScreenName(), mShareInfo.getOpenid(), mShareInfo.getGender(), mShareInfo.getIconurl());
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d(LOG_TAG3, "onError 授权失败");

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

                Log.d(LOG_TAG3, "onCancel 授权取消");

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the withdraw application with the amount as "assets" and the method (2 Alipay, 3
     * WeChat) as "type". On SUCCESS_CODE it clears the selection and the amount and posts a
     * "getWalletInfo" event for other EventBus subscribers. It also reloads this screen's wallet
     * and opens the success page with the current mode.
     */
    private void submitAssets(double money, int payType) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("assets", money);
        maps.put("type", payType);

        RequestHelper.requestWithToken(this, ApiUrls.WITHDRAW_APPLY, maps, false, new ResultCallback2() {
            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getResult(JSONObject json) throws JSONException {
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    accountSelected = false;

                    EventBus.getDefault().post(new MessageEventBean("getWalletInfo"));

                    walletPresenter.getWalletInfo(WalletPayRechargeActivity.this);

                    Intent intent = new Intent(WalletPayRechargeActivity.this, WalletPaySuccessActivity.class);
                    intent.putExtra("flag", mode);    // 0-充值成功 1-提现提交审核 2-支付成功
                    getMoneyEdit.setText("");

                    // The success page shows submitDes only for flag 1, so for mode 0 it is sent
                    // empty; in other modes the server message becomes the description.
                    if (mode == 0) {
                        intent.putExtra("submitDes", "");
                    } else {
                        intent.putExtra("submitDes", msg);
                    }

                    startActivity(intent);
                    ToastUtils.showToast(context, "操作成功");
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getInternet(boolean isNetConnect) throws JSONException {
            }
        });
    }

    /**
     * Binds the WeChat account to the user. sex is 2 only for "女" and 1 for anything else,
     * including null. On success wxOpenId is updated, the row changes from "未绑定" to an empty
     * checkbox, and the openid is stored in shared preferences under "wxopenid".
     */
    private void bindWeixin(final String unionid, final String language,
                            final String nickname, final String openid, final String sex, final String headimgurl) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("unionid", unionid);
        maps.put("language", language);
        maps.put("nickname", nickname);
        maps.put("openid", openid);
        if ("女".equals(sex)) {
            maps.put("sex", 2);
        } else {
            maps.put("sex", 1);
        }
        maps.put("headimgurl", headimgurl);

        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_BIND_WX, maps, true, new ResultCallback2() {
            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getResult(JSONObject json) throws JSONException {
                int code = json.getInt("code");
                String msg = json.getString("msg");
                // Reset on every reply, successful or not, so the user has to tap the row again
                // before submitting.
                accountSelected = false;

                if (code == ApiConstants.SUCCESS_CODE) {
                    wxOpenId = openid;
                    updateAccountView(wxAccountText, 1);
                    SharePreferenceUtil.setStringSP("wxopenid", wxOpenId);
                    ToastUtils.showToast(context, "操作成功");
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getInternet(boolean isNetConnect) throws JSONException {
            }
        });
    }

    /**
     * Receives the recharge order reply. Index 3 reads the WeChat prepay fields from "data"; index
     * 2 reads the Alipay order string from resultObject. Any other index is ignored.
     */
    @Override
    public void onJsonIndexLoaded(JSONObject json, int index) {
        if (index == 3) {
            try {
                //微信支付
                JSONObject data = json.getJSONObject("data");
                WeixinPayEntry.WeixinPayModel model = new WeixinPayEntry.WeixinPayModel();
                model.appid = data.getString("appid");
                model.partnerid = data.getString("partnerid");
                model.prepayid = data.getString("prepayid");
                model.noncestr = data.getString("noncestr");
                model.timestamp = data.getString("timestamp");
                // The JSON key "package" goes to packageValue because package is a reserved word
                // in Java.
                model.packageValue = data.getString("package");
                model.sign = data.getString("sign");

                payByWeixin(model);

            } catch (JSONException e) {
                e.printStackTrace();
                // Any missing field throws JSONException before payByWeixin runs, so a toast is
                // shown and no payment starts.
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            }
        } else if (index == 2) {
            //支付宝下单成功
            TradeOrderSubmitAliPayBean result = GsonUtils.toBean(json.toString(), TradeOrderSubmitAliPayBean.class);
            // No JSONException is caught on this branch; the parsed result and its data are used
            // as returned.
            TradeOrderSubmitAliPayBean.Data data = result.getData();
            String resultObject = data.getResultObject();
            payByAlipay(resultObject);

        }

    }

    /**
     * Registers this activity before pay() so that onPayResult receives the outcome; any exception
     * is only printed, with no message to the user.
     */
    private void payByWeixin(WeixinPayEntry.WeixinPayModel payModel) {
        try {
            weixinPayEntry.setModel(payModel);
            weixinPayEntry.registerListener(this);
            weixinPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void payByAlipay(String orderInfo) {
        try {
            //调起支付宝支付
            aliPayEntry.setModel(orderInfo);
            aliPayEntry.registerListener(this);
            // The Alipay entry also needs the current activity, which the WeChat path doesn't set.
            aliPayEntry.setActivity(this);
            aliPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WeChat results: 0 is success, -1 is failure and -2 is cancel, following the WeChat SDK's
     * response codes; any other code also counts as failure. Alipay results: 9000 is success, 8000
     * means still processing, and anything else is failure. Each success path repeats the steps of
     * a successful withdrawal, but sends no submitDes and shows no toast.
     */
    @Override
    public void onPayResult(int payType, int errCode, String errMsg) {
        if (payType == PayEntry.TYPE_WEIXIN) {
            if (errCode == 0) {
                accountSelected = false;

                EventBus.getDefault().post(new MessageEventBean("getWalletInfo"));

                walletPresenter.getWalletInfo(this);

                Intent intent = new Intent(this, WalletPaySuccessActivity.class);
                intent.putExtra("flag", mode);    // 0-充值成功
                // 1-提现提交审核
                // 2-支付成功
                getMoneyEdit.setText("");
                startActivity(intent);
            } else if (errCode == -1) {
                Toast.makeText(this, "微信充值失败", Toast.LENGTH_SHORT).show();
            } else if (errCode == -2) {
                Toast.makeText(this, "微信充值取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "微信充值失败", Toast.LENGTH_SHORT).show();
            }
        } else if (payType == PayEntry.TYPE_ALIPAY) {
            if (errCode == 9000) {
                accountSelected = false;

                EventBus.getDefault().post(new MessageEventBean("getWalletInfo"));

                walletPresenter.getWalletInfo(this);

                Intent intent = new Intent(this, WalletPaySuccessActivity.class);
                intent.putExtra("flag", mode);    // 0-充值成功
                // 1-提现提交审核
                // 2-支付成功
                getMoneyEdit.setText("");
                startActivity(intent);
            } else if (errCode == 8000) {
                Toast.makeText(this, "支付宝正在处理中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付宝充值失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends an empty parameter map. On SUCCESS_CODE the reply's "msg" field is used as the
     * authorization string, stored in authInfo and then passed to the Alipay SDK through
     * startAlipayAuth.
     */
    private void requestAuthInfo() {
        HashMap<String, Object> maps = new HashMap<>();

        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_ALI_AUTH, maps, true, new ResultCallback2() {
            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getResult(JSONObject json) throws JSONException {
                int code = json.getInt("code");
                String msg = json.getString("msg");

                if (code == ApiConstants.SUCCESS_CODE) {
                    authInfo = msg;
                    startAlipayAuth();
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getInternet(boolean isNetConnect) throws JSONException {

            }
        });
    }

    /**
     * Sends the Alipay user id as "zfbid" together with the auth code. On success it stores aliId,
     * shows the row as an empty checkbox and saves the id under "zfbid". accountSelected is left
     * unchanged; the row tap had already set it to false.
     */
    private void bindAlipay(final String uid, final String authCode) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("zfbid", uid);
        maps.put("auth_code", authCode);

        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_BIND_ZFB, maps, true, new ResultCallback2() {
            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getResult(JSONObject json) throws JSONException {
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    aliId = uid;
                    updateAccountView(aliAccountText, 1);
                    SharePreferenceUtil.setStringSP("zfbid", aliId);
                    ToastUtils.showToast(context, msg);
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getInternet(boolean isNetConnect) throws JSONException {
            }
        });
    }

    /**
     * 处理支付宝授权结果
     */
    @SuppressLint("HandlerLeak")
    private Handler authHandler = new Handler() {
        // Created with the no-argument constructor as the activity is built on the main thread, so
        // it is bound to the main looper and can touch views and start bindAlipay.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALI_AUTH: {
                    // obj is always the Map returned by authV2 in startAlipayAuth.
                    AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 result_code 为“200”表示授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Only the status 9000 / code 200 case reaches here; the user id and auth
                        // code go to the server to complete binding.
                        String uid = authResult.getAliUserId();
                        String authCode = authResult.getAuthCode();

                        bindAlipay(uid, authCode);

                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils2.showToast("支付宝授权失败");
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

    };

    /**
     * 在网络线程中调起支付宝授权
     */
    public void startAlipayAuth() {
        // authV2 blocks until the user finishes in Alipay, so it runs on ThreadManager's network
        // thread. The result map is then sent to authHandler on the main thread. authInfo must
        // already be set, which requestAuthInfo does before calling this.
        final Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(WalletPayRechargeActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                // The result map travels in obj, which handleMessage casts back to Map<String,
                // String>.
                Message msg = new Message();
                msg.what = MSG_ALI_AUTH;
                msg.obj = result;
                authHandler.sendMessage(msg);
            }
        };

        ThreadManager.executeOnNetWorkThread(authRunnable);
    }
}
