/*
 * Shows the user's phone number and whether WeChat and Alipay accounts are linked, and lets the
 * user link either one. On create, WalletPersenter requests wallet info, and the reply arrives in
 * success, which fills the rows and the id fields. Linking WeChat runs a UMShareAPI profile login
 * and posts the returned profile to ACCOUNT_BIND_WX. Linking Alipay first fetches an auth string
 * from ACCOUNT_ALI_AUTH, then runs AuthTask on a network thread and hands its result back through
 * authHandler. Only after that is the user id and auth code posted to ACCOUNT_BIND_ZFB. A
 * successful bind updates the row and stores the id in shared preferences.
 */
package com.mileno.life.mian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.activity.RegisterActivity;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.AliAuthResult;
import com.mileno.life.bean.MineWalletInfo;
import com.mileno.life.bean.ShareInfo;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.custom.LoadingDialog;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.pay.AliPayEntry;
import com.mileno.life.pay.PayEntry;
import com.mileno.life.pay.ThreadManager;
import com.mileno.life.persenter.WalletPersenter;
import com.mileno.life.utils.CacheUtil;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理界面
 */

public class AccountManagerActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback, PayEntry.OnPayListener {
    private static final String TAG = "AccountManagerActivity";
    /**
     * The value authHandler switches on. Messages carrying any other what value are ignored.
     */
    private static final int ALI_AUTH_MESSAGE = 1;
    /**
     * Static, so it is shared across instances of this screen. It is replaced each time a WeChat
     * login starts, and every end callback of that login dismisses it after a null check.
     */
    public static LoadingDialog loadingDialog;
    private TextView phoneText, wxText, aliText;
    private SwipeMenuView wxSwipeMenu, aliSwipeMenu;
    private WalletPersenter walletPresenter = new WalletPersenter(this);
    private AliPayEntry aliPayEntry;
    /**
     * A null or empty wxOpenId or aliUserId means that account is unbound, which decides what a
     * row tap does. aliAuthInfo carries the server's auth string from requestAliAuthInfo to
     * startAlipayAuth.
     */
    private String wxOpenId = "", aliUserId = "", aliAuthInfo = "";

    /**
     * Receives the Alipay auth result posted from the worker thread in startAlipayAuth. This
     * means bindAlipay and its toast start on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ALI_AUTH_MESSAGE:
                    @SuppressWarnings("unchecked")
                    AliAuthResult aliAuthResult = new AliAuthResult((Map<String, String>) message.obj, true);
                    String resultStatus = aliAuthResult.getResultStatus();
                    String resultCode = aliAuthResult.getResultCode();
                    // Binding goes ahead only when both strings match exactly. Any other pair,
                    // including nulls, since TextUtils.equals handles them, leads only to the
                    // failure toast.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        String aliUserId = aliAuthResult.getAliUserId();
                        String authCode = aliAuthResult.getAuthCode();
                        bindAlipay(aliUserId, authCode);
                    } else {
                        ToastUtils2.showToast("支付宝授权失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_mnager);
        initViews();
        aliPayEntry = AliPayEntry.getInstance();
        // The reply arrives later in success or failuer below, which fill the rows.
        walletPresenter.getWalletInfo(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title_name)).setText("账号管理");
        phoneText = (TextView) findViewById(R.id.tv_phone);
        wxText = (TextView) findViewById(R.id.tv_account_wx);
        aliText = (TextView) findViewById(R.id.tv_account_ali);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_account_wx).setOnClickListener(this);
        findViewById(R.id.ll_account_ali).setOnClickListener(this);
        findViewById(R.id.btn_bind_wx).setOnClickListener(this);
        findViewById(R.id.btn_bind_ali).setOnClickListener(this);
        wxSwipeMenu = (SwipeMenuView) findViewById(R.id.smv_wx);
        aliSwipeMenu = (SwipeMenuView) findViewById(R.id.smv_ali);
    }

    @Override
    public void success(JSONObject jsonObject) {
        try {
            // A missing "code" or "msg" key throws JSONException. It is only printed, so the rows
            // keep their layout defaults.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == ApiConstants.SUCCESS_CODE) {
                // "data" is read as a JSON string and parsed into MineWalletInfo by Gson.
                MineWalletInfo walletInfo = GsonUtils.toBean(jsonObject.getString("data"), MineWalletInfo.class);
                showWalletInfo(walletInfo);
            } else {
                ToastUtils.showLongToast(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bound ids into the fields that onClick checks, then sets each account row to one
     * of two states. An unbound row shows "未绑定" with a gray right arrow and swiping disabled. A
     * bound row shows the nickname with no arrow and swiping enabled.
     */
    private void showWalletInfo(MineWalletInfo walletInfo) {
        String mobile = walletInfo.getMobile();
        String wxnickname = walletInfo.getWxnickname();
        String zfbnickname = walletInfo.getZfbnickname();
        wxOpenId = walletInfo.getWxopenid();
        aliUserId = walletInfo.getZfbid();
        phoneText.setText(mobile);
        if (wxOpenId == null || wxOpenId.isEmpty()) {
            wxText.setText("未绑定");
            wxSwipeMenu.setSwipeEnable(false);
            Drawable right = getResources().getDrawable(R.drawable.iv_arrow_right_gray);
            right.setBounds(0, 0, 20, 20);
            wxText.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        } else {
            wxText.setText(wxnickname);
            wxSwipeMenu.setSwipeEnable(true);
            wxText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Same rule as the WeChat row: a null or empty id counts as unbound.
        if (aliUserId == null || aliUserId.isEmpty()) {
            aliText.setText("未绑定");
            aliSwipeMenu.setSwipeEnable(false);
            Drawable right = getResources().getDrawable(R.drawable.iv_arrow_right_gray);
            right.setBounds(0, 0, 20, 20);
            aliText.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        } else {
            aliText.setText(zfbnickname);
            aliSwipeMenu.setSwipeEnable(true);
            aliText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void failuer(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void onClick(View v) {
        // Only the phone row uses this intent; the other branches ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // The swipe-menu buttons close the menu and start linking whatever the current state.
            // A tap on a row starts linking only when that account is still unbound.
            case R.id.btn_bind_ali:
                aliSwipeMenu.closeMenu();
                requestAliAuthInfo();
                break;
            case R.id.btn_bind_wx:
                wxSwipeMenu.closeMenu();
                loadingDialog = new LoadingDialog(this, true, "加载中...");
                authorizeWeixin(getApplicationContext(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.ll_account_ali:
                if (aliUserId == null || aliUserId.isEmpty()) {
                    requestAliAuthInfo();
                }
                break;
            case R.id.ll_account_wx:
                if (wxOpenId == null || wxOpenId.isEmpty()) {
                    loadingDialog = new LoadingDialog(this, true, "加载中...");
                    authorizeWeixin(getApplicationContext(), SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.ll_phone:
                // The same phone screen as the settings' phone row (RegisterActivity flag 4).
                intent.setClass(this, RegisterActivity.class);
                intent.putExtra("flag", 4);
                startActivity(intent);
                break;
        }
    }

    /**
     * The context argument is not read; UMShareAPI is given this activity. Each end callback
     * dismisses the static loading dialog; only onComplete goes on to bind.
     */
    public void authorizeWeixin(Context context, SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                Log.d(TAG, "onComplete 授权完成");
                // Profile keys missing from the returned map become null fields, since Map.get
                // returns null. The profile is cached through CacheUtil before the bind request is
                // sent.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setUid(data.get("uid"));
                shareInfo.setOpenid(data.get("openid"));
                shareInfo.setUnionid(data.get("unionid"));
                shareInfo.setName(data.get("name"));
                shareInfo.setScreenName(data.get("screen_name"));
                shareInfo.setGender(data.get("gender"));
                shareInfo.setIconurl(data.get("iconurl"));
                shareInfo.setLanguage(data.get("language"));
                shareInfo.setAccessToken(data.get("access_token"));
                shareInfo.setRefreshToken(data.get("refresh_token"));
                shareInfo.setExpiresIn(data.get("expires_in"));
                CacheUtil.saveUmengInfo(shareInfo);// 保存友盟数据
                bindWeixin(shareInfo.getUnionid(), shareInfo.getLanguage(), shareInfo.getScreenName(), shareInfo.getOpenid(), shareInfo.getGender(), shareInfo.getIconurl());
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                Log.d(TAG, "onError 授权失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.d(TAG, "onCancel 授权取消");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 向后台发送微信认证信息 来绑定微信
     */
    private void bindWeixin(final String unionId, String language, final String nickname, final String openId, String sex, String headImgUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("unionid", unionId);
        params.put("language", language);
        params.put("nickname", nickname);
        params.put("openid", openId);
        // "女" maps to 2; any other value, including null, maps to 1. For example "男" sends sex=1.
        if ("女".equals(sex)) {
            params.put("sex", 2);
        } else {
            params.put("sex", 1);
        }
        params.put("headimgurl", headImgUrl);

        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_BIND_WX, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // 获取成功
                    wxOpenId = openId;
                    wxText.setText(nickname);
                    SharePreferenceUtil.setStringSP("wxopenid", wxOpenId);
                    wxText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isSuccess) {
            }
        });
    }

    /**
     * 请求认证信息
     */
    private void requestAliAuthInfo() {
        // Sends no parameters; the request relies only on the token that requestWithToken adds.
        Map<String, Object> params = new HashMap<>();

        // A success reply triggers the Alipay auth, so the server call always comes before authV2.
        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_ALI_AUTH, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // On success the auth string arrives in the "msg" field, not in data. It must
                    // be stored in aliAuthInfo before startAlipayAuth reads it.
                    aliAuthInfo = msg;
                    //从后台获取成功，去获取权限
                    startAlipayAuth();
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isSuccess) {
            }
        });
    }

    /**
     * 向后台发送认证结果，进行绑定支付宝
     */
    private void bindAlipay(String aliUserId, String authCode) {
        // A final copy lets the callback read the id. The parameter shadows the field, which is
        // why the field is written through AccountManagerActivity.this.
        final String zfbId = aliUserId;
        Map<String, Object> params = new HashMap<>();
        params.put("zfbid", zfbId);
        params.put("auth_code", authCode);

        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_BIND_ZFB, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // 获取成功
                    ToastUtils.showToast(context, msg);
                    AccountManagerActivity.this.aliUserId = zfbId;
                    // The success toast is already shown before this point. A reply lacking
                    // userInfo or nickName throws JSONException from getResult before the row or
                    // preferences change.
                    JSONObject userInfo = json.getJSONObject("userInfo");
                    String nickName = userInfo.getString("nickName");
                    aliText.setText(nickName);
                    SharePreferenceUtil.setStringSP("zfbid", AccountManagerActivity.this.aliUserId);
                    aliText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isSuccess) {
            }
        });
    }

    @Override
    public void onPayResult(int payType, int result, String msg) {
        if (payType == PayEntry.TYPE_ALIPAY) {
            switch (result) {
                case 9000:
                    Toast.makeText(AccountManagerActivity.this, msg, Toast.LENGTH_SHORT).show();
                    break;
                case 8000:
                    Toast.makeText(AccountManagerActivity.this, "支付宝正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(AccountManagerActivity.this, "支付宝授权失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * authV2 blocks while the Alipay flow runs, so it runs on the network thread. The result goes
     * back through authHandler, which runs bindAlipay on the main thread. aliAuthInfo must already
     * hold the server's string, as set in requestAliAuthInfo.
     */
    public void startAlipayAuth() {
        ThreadManager.executeOnNetWorkThread(new Runnable() {
            public void run() {
                AuthTask authTask = new AuthTask(AccountManagerActivity.this);
                java.util.Map<String, String> result = authTask.authV2(aliAuthInfo, true);

                Message msg = new Message();
                msg.what = ALI_AUTH_MESSAGE;
                msg.obj = result;
                authHandler.sendMessage(msg);
            }
        });
    }
}
