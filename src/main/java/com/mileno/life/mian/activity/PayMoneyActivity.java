/*
 * Payment screen that takes an amount and order details from the launching intent, shows the
 * wallet balance, lets the user pick Alipay, WeChat Pay or balance, and then submits the payment.
 * onCreate reads the extras and requests wallet info, which arrives in success(). Clicks on the
 * three pay rows set payWay and the check marks. Submit routes to a presenter request chosen by
 * isErrands and the isLove/isHotel/isCompany flags. Presenter replies come back through
 * onJsonIndexLoaded, which hands WeChat or Alipay order data to the payment entries, and their
 * outcome returns in onPayResult. Success paths end in onPaySuccess, which saves order ids, posts
 * a "reload" event and closes the screen.
 */
package com.mileno.life.mian.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mileno.lib_util.StringCheckUtils;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.MineWalletInfo;
import com.mileno.life.bean.TradeOrderSubmitAliPayBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.callback.JsonIndexCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.pay.AliPayEntry;
import com.mileno.life.pay.PayEntry;
import com.mileno.life.pay.WeixinPayEntry;
import com.mileno.life.persenter.TradeShopCarOrderSubmitPersenter;
import com.mileno.life.persenter.WalletPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayMoneyActivity extends BaseStatusBarActivity implements View.OnClickListener, ResultCallback, JsonCallback, JsonIndexCallback, PayEntry.OnPayListener {
    private static final String TAG = "WalletPayActivity";
    private TextView titleView;
    private TextView getMoneyView;
    private TextView balanceView;
    private TextView wxAccountView;
    private TextView aliAccountView;
    private TextView payBalanceView;
    private LinearLayout payBalanceLayout;

    private TextView typeTabView;
    private String withdrawDate;

    /**
     * Singletons obtained in onCreate; this activity registers itself as their listener only right
     * before each pay() call.
     */
    private AliPayEntry aliPayEntry;
    private WeixinPayEntry weixinPayEntry;

    /**
     * Both presenters take this activity as their callback, so their replies land in success(),
     * failuer(), onJsonIndexLoaded() or onError().
     */
    private WalletPersenter walletPersenter = new WalletPersenter(this);
    private int payFlag = 0;
    TradeShopCarOrderSubmitPersenter shopCarOrderPersenter = new TradeShopCarOrderSubmitPersenter(this);
    private String payMoney = ""; //支付金额
    private String detailsId = ""; //捐款，月嫂详情id
    /**
     * API path chosen in submitPay from the order flags; it stays set so the balance path can
     * reuse it after the password screen returns.
     */
    String payChannel = "";
    private String wxOpenId = "";
    private String wxNickname = "";
    private String zfbNickname = "";
    private String wxLimit = "";
    private double balance;
    private int payWay = -1;//-1未选择，2是支付宝，3是微信，6是余额

    /**
     * Set only by a pay-row click; submitPay refuses to go on while it is false, so the -1 payWay
     * never reaches a request.
     */
    private boolean hasSelectedPayWay = false;
    private boolean isLove; //捐款
    private boolean isHotel; //月嫂预约
    private boolean isCompany; //保证金
    /**
     * Errand orders pay by order number through their own presenter calls instead of by amount and
     * channel.
     */
    private boolean isErrands;
    /**
     * From the ordernum extra; used for errand payments and saved as the order number after a
     * donation or hotel payment.
     */
    private String orderNum;
    private String pToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pay_money);
        aliPayEntry = AliPayEntry.getInstance();
        weixinPayEntry = WeixinPayEntry.getInstance();
        initViews();
        Intent intentData = getIntent();
        // Each extra is read only when present, so missing ones keep the field defaults: flag 0
        // and an empty payMoney, which then fails the money format check in submitPay.
        if (intentData.hasExtra("flag")) {
            payFlag = intentData.getIntExtra("flag", 0);
        }
        if (intentData.hasExtra("payMoney")) {
            payMoney = intentData.getStringExtra("payMoney");
        }
        // getExtras() returns null when the intent carries no extras, hence the null check before
        // each flag.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            isLove = bun.getBoolean("isLove", false);
        }
        if (bun != null) {
            isHotel = bun.getBoolean("isHotel", false);
        }
        if (bun != null) {
            isCompany = bun.getBoolean("isCompany", false);
        }
        if (bun != null) {
            isErrands = bun.getBoolean("isErrands", false);
        }
        if (isErrands) {
            payBalanceLayout.setVisibility(View.GONE);
            if (intentData.hasExtra("pToken")) {
                pToken =intentData.getStringExtra("pToken");
            }
        } else {
            payBalanceLayout.setVisibility(View.GONE);
        }

        if (intentData.hasExtra("detailsid")) {
            detailsId = intentData.getStringExtra("detailsid");
        }
        if (intentData.hasExtra("ordernum")) {
            orderNum = intentData.getStringExtra("ordernum");
        }
        titleView.setText("支付");
        getMoneyView.setText("支付金额 : " + payMoney);
        hasSelectedPayWay = false;
        // Loads wallet data asynchronously; the reply arrives in success(), which fills the pay
        // rows.
        walletPersenter.getWalletInfo(this);
    }

    /**
     * Draws the right-hand state of one pay row: tag 0 shows a gray arrow and the not-bound text,
     * 1 an empty checkbox, 2 a checked one; any other tag changes nothing.
     */
    private void setCheckState(TextView textView, int tag) {
        if (tag == 0) {
            // The intrinsic-bounds variant sizes the arrow itself, unlike the setCompoundDrawables
            // calls below.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.iv_arrow_right_gray), null);
            textView.setCompoundDrawablePadding(4);
            textView.setText("未绑定");
        } else if (tag == 1) {
            Drawable drawable = this.getResources().getDrawable(R.drawable.ic_checkbox_normal);
            // setCompoundDrawables uses the drawable's own bounds, so the checkbox is sized here
            // to 20dp converted to pixels, starting 1px in.
            drawable.setBounds(1, 1, CommontUtils.dip2px(this, 20.0F), CommontUtils.dip2px(this, 20.0F));
            textView.setCompoundDrawables(null, null, drawable, null);//只放右边
            textView.setCompoundDrawablePadding(4);
            textView.setText("");
        } else if (tag == 2) {
            Drawable drawable = this.getResources().getDrawable(R.drawable.ic_checkbox_pressed);
            drawable.setBounds(1, 1, CommontUtils.dip2px(this, 20.0F), CommontUtils.dip2px(this, 20.0F));
            textView.setCompoundDrawables(null, null, drawable, null);//只放右边
            textView.setCompoundDrawablePadding(4);
            textView.setText("");
        }

    }

    /**
     * Must run right after setContentView, since every findViewById here searches that layout and
     * onCreate then uses payBalanceLayout and the text views.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        typeTabView = (TextView) findViewById(R.id.tv_type_tab);
        getMoneyView = (TextView) findViewById(R.id.tv_get_money);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        wxAccountView = (TextView) findViewById(R.id.tv_account_wx);
        aliAccountView = (TextView) findViewById(R.id.tv_account_ali);
        payBalanceView = (TextView) findViewById(R.id.tv_pay_balance);

        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.ll_account_wx).setOnClickListener(this);
        findViewById(R.id.ll_account_ali).setOnClickListener(this);
        payBalanceLayout = (LinearLayout) findViewById(R.id.ll_pay_balance);
        payBalanceLayout.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onResponse(String api, int code, JSONObject response, String msg) {
    }

    @Override
    public void onFailure(String api, String error) {
    }

    /**
     * Handles the wallet info reply: a code equal to ApiConstants.SUCCESS_CODE parses the data
     * string into MineWalletInfo, and any other code shows msg; a missing key only prints the
     * exception and leaves the rows unfilled.
     */
    @Override
    public void success(JSONObject json) {

        try {
            int code = json.getInt("code");
            String msg = json.getString("msg");
            if (code == ApiConstants.SUCCESS_CODE) {
                String jsonStr = json.getString("data");
                MineWalletInfo walletInfo = GsonUtils.toBean(jsonStr, MineWalletInfo.class);
                showWalletInfo(walletInfo);
            } else {
                ToastUtils.showLongToast(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the account fields into the activity and shows all three rows with empty checkboxes,
     * with the balance in yuan on the balance row.
     */
    private void showWalletInfo(MineWalletInfo walletInfo) {

        withdrawDate = walletInfo.getWithdrawdate();

        wxLimit = walletInfo.getWxlimit();
        balance = walletInfo.getBalance();
        wxNickname = walletInfo.getWxnickname();
        wxOpenId = walletInfo.getWxopenid();
        zfbNickname = walletInfo.getZfbnickname();
        setCheckState(wxAccountView, 1);
        setCheckState(aliAccountView, 1);
        setCheckState(payBalanceView, 1);
        payBalanceView.setText("剩余:" + walletInfo.getBalance() + " 元");

        balanceView.setVisibility(View.GONE);
        typeTabView.setText("支付方式");

    }

    @Override
    public void failuer(String error) {
        ToastUtils.showToast(this, error);
    }

    /**
     * Each pay row sets payWay to its code, checks itself and unchecks the other two, so after any
     * pay-row click exactly one row shows checked.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.ll_account_ali: //支付宝账户
                payWay = 2;
                setCheckState(wxAccountView, 1);
                setCheckState(aliAccountView, 2);
                setCheckState(payBalanceView, 1);
                hasSelectedPayWay = true;
                break;
            case R.id.ll_account_wx: // 微信账户
                payWay = 3;
                setCheckState(wxAccountView, 2);
                setCheckState(aliAccountView, 1);
                setCheckState(payBalanceView, 1);
                hasSelectedPayWay = true;
                break;
            case R.id.ll_pay_balance: //余额
                payWay = 6;
                setCheckState(wxAccountView, 1);
                setCheckState(aliAccountView, 1);
                setCheckState(payBalanceView, 2);
                hasSelectedPayWay = true;
                break;
            case R.id.tv_submit:
                submitPay();
                break;
            default:
                break;
        }
    }

    /**
     * Validates, then dispatches: the amount must pass StringCheckUtils.isMoney and a pay row must
     * have been picked; each failure shows a toast and returns.
     */
    private void submitPay() {
        if (!StringCheckUtils.isMoney(payMoney)) {
            ToastUtils.showToast(this, "输入金额格式错误");
            return;
        }

        if (!hasSelectedPayWay) {
            ToastUtils.showToast(this, "请选择支付方式");
            return;
        }

        //跑腿支付不同的接口
        if (isErrands) {
            // Errand orders pay by orderNum; only payWay 2 and 3 send a request, and any other
            // value leaves the switch without action.
            switch (payWay){
                case 2:
                    shopCarOrderPersenter.getDara(this,orderNum);
                    break;
                case 3:
                    shopCarOrderPersenter.getDaraWX(this,orderNum);
                    break;
            }
        } else {
            // The first true flag wins, in the order love, hotel, company; with none set,
            // payChannel keeps its previous value, which is empty on first use.
            if (isLove) {
                payChannel = ApiUrls.LOVE_DONATION_PAY;
            } else if (isHotel) {
                payChannel = ApiUrls.HOTEL_PAY;
            }else if (isCompany){
                payChannel = ApiUrls.SHOP_MARGIN_ENTERPRISE_PAY;
            }
            // Balance payment first goes through the pay password screen; the channel request is
            // sent later from onActivityResult.
            if (payWay == 6) {
                payByBalance();
            } else {
                shopCarOrderPersenter.moneyPay(this, payMoney, payChannel, payWay, detailsId);
            }
        }

    }

    /**
     * Branches on requestType using the same numbers as payWay: 3 builds a WeChat Pay request from
     * data, 2 extracts the Alipay order string, and 6 treats the reply as a finished balance
     * payment. Each branch reads payorderno from the top level of the reply, so onPaySuccess can
     * save it for company payments.
     */
    @Override
    public void onJsonIndexLoaded(JSONObject result, int requestType) {
        JSONObject object = null;
        try {
            if (requestType == 3) {
                // Inner catch so that a missing WeChat field shows a failure toast; failures in
                // the other branches are only printed by the outer catch.
                try {
                    JSONObject data = result.getJSONObject("data");

                    if (result.has("payorderno")){
                        payOrderNo = result.get("payorderno").toString();
                    }

                    WeixinPayEntry.WeixinPayModel weChatBean = new WeixinPayEntry.WeixinPayModel();
                    weChatBean.appid = data.getString("appid");
                    weChatBean.partnerid = data.getString("partnerid");
                    weChatBean.prepayid = data.getString("prepayid");
                    weChatBean.noncestr = data.getString("noncestr");
                    weChatBean.timestamp = data.getString("timestamp");
                    // The server key is package, a Java keyword, hence the field name
                    // packageValue.
                    weChatBean.packageValue = data.getString("package");
                    weChatBean.sign = data.getString("sign");
                    payByWeixin(weChatBean);

                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
                }

            } else if (requestType == 2) {
                object = result.getJSONObject("data");
                if (result.has("payorderno")){
                    payOrderNo = result.get("payorderno").toString();
                }
                // The whole reply is mapped to the bean, but only resultObject, the order string
                // handed to the Alipay entry, drives the payment.
                TradeOrderSubmitAliPayBean bean = GsonUtils.toBean(result.toString(), TradeOrderSubmitAliPayBean.class);
                int code = bean.getCode();
                TradeOrderSubmitAliPayBean.Data data = bean.getData();
                String message = data.getMessage();
                int status = data.getStatus();
                String resultObject = data.getResultObject();

                payByAlipay(resultObject);

            } else if (requestType == 6) {

                int code = result.getInt("code");
                String msg = result.getString("msg");
                if (result.has("payorderno")){
                    payOrderNo = result.get("payorderno").toString();
                }
                // A success code finishes the flow directly, with no SDK step in between.
                if (code == ApiConstants.SUCCESS_CODE) {
                    onPaySuccess();
                } else {
                    ToastUtils2.show(msg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Last order number reported by the server; stays null if no reply carried payorderno.
     */
    private String payOrderNo;

    @Override
    public void onError(String error) {
        ToastUtils2.show(error);
    }

    /**
     * The model is set and this activity registered as listener before pay(), so the result
     * reaches onPayResult; any exception is only printed.
     */
    private void payByWeixin(WeixinPayEntry.WeixinPayModel weChatBean) {
        try {
            weixinPayEntry.setModel(weChatBean);
            weixinPayEntry.registerListener(this);
            weixinPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void payByAlipay(String resultAlipay) {
        try {
            aliPayEntry.setModel(resultAlipay);
            aliPayEntry.registerListener(this);
            // Unlike the WeChat entry, the Alipay entry also needs the activity.
            aliPayEntry.setActivity(this);
            aliPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps SDK result codes to outcomes. For WeChat, 0 is success, -2 is cancelled, and -1 or any
     * other code is failure. For Alipay, 9000 is success, 8000 is still processing, and anything
     * else is failure. Only success closes the screen.
     */
    @Override
    public void onPayResult(int type, int code, String message) {
        if (type == PayEntry.TYPE_WEIXIN) {
            if (code == 0) {
                onPaySuccess();
            } else if (code == -1) {
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            } else if (code == -2) {
                Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            }
        } else if (type == PayEntry.TYPE_ALIPAY) {
            if (code == 9000) {
                onPaySuccess();
            } else if (code == 8000) {
                Toast.makeText(this, "支付宝正在处理中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Company payments save the server order number, while donation and hotel payments save the
     * intent's order number and details id. With none of these flags set, nothing is saved. Every
     * case posts a reload event before finishing.
     */
    private void onPaySuccess() {
      if (isCompany){
          SharePreferenceUtil.putString("payorderNo",payOrderNo);
      }else if (isLove || isHotel){
          SharePreferenceUtil.putString("payorderNo",orderNum);
          SharePreferenceUtil.putString("detailsid",detailsId);
      }
         EventBus.getDefault().post(new MessageEventBean("reload"));

        finish();
    }

    /**
     * An empty stored paypassword means no password has been set, so the user is offered the
     * set-password screen instead of the entry screen.
     */
    private void payByBalance() {
        if (TextUtils.isEmpty(SharePreferenceUtil.getString("paypassword", ""))) {
            showSetPayPasswordDialog();
        } else {
            Intent intent = new Intent(this, BalancePayPwdActivity.class);
            intent.putExtra("payMoney", payMoney);
            // Request code 12 is matched in onActivityResult to continue the payment.
            startActivityForResult(intent, 12);
            overridePendingTransition(R.anim.anim_in_bottom, 0);
        }
    }

    private HintTitleDialog hintDialog;

    /**
     * Acts as a toggle: a visible dialog is dismissed; otherwise a new one is built and shown, and
     * confirming it opens PayPwdActivity.
     */
    private void showSetPayPasswordDialog() {
        if (hintDialog != null && hintDialog.isVisible()) {
            hintDialog.dismiss();
        } else {
            hintDialog = new HintTitleDialog.Builder(this)
                    .setContent("您还没有设置支付密码，请先设置支付密码")
                    .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {
                            dialog.dismiss();
                        }
                    }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {

                            Intent intent = new Intent(PayMoneyActivity.this, PayPwdActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).build();

            hintDialog.show(getFragmentManager(), "提示");
        }
    }

    /**
     * Only RESULT_OK from the password entry sends the payment, reusing payMoney, payChannel and
     * payWay as they were set before that screen opened; any other result sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    shopCarOrderPersenter.moneyPay(this, payMoney, payChannel, payWay, detailsId);
                }
                break;
        }
    }
}
