/*
 * Builds the account page: a header with name, phone and avatar, the balance and reward amounts,
 * and count badges on the order shortcuts, and it sends each tap to another screen.
 * refreshUserState is the shared redraw entry. When the user is logged in it sends two requests:
 * requestAccountInfo, which stores the account and then redraws the header from shared
 * preferences, and loadOrderCounts, which sets the badges. Otherwise showLoggedOutState resets the
 * widgets. The view tree is inflated once and kept in rootView, and initViews must bind the widget
 * fields before any redraw runs. Analytics page start and end calls are paired across resume and
 * pause, and across show and hide.
 */
package com.mileno.life.mian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.LoginActivity;
import com.mileno.life.activity.RegisterActivity;
import com.mileno.life.bean.AccountBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.AboutUsActivity;
import com.mileno.life.mian.activity.AddressActivity;
import com.mileno.life.mian.activity.InviteFriendsActivity;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.mian.activity.MyWalletActivity;
import com.mileno.life.mian.activity.UserInfoActivity;
import com.mileno.life.mian.activity.VersionShowActivity;
import com.mileno.life.shopping.activity.ShoppingOrderListActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderRefundListActivity;
import com.mileno.life.utils.CacheUtil;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CleanDataUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends ImmersionFragment implements View.OnClickListener {

    private ImageView headerPicImage;
    private TextView topNameText;
    private TextView topPhoneText;
    private TextView cacheSizeText;
    private TextView servicePhoneText;
    private TextView remainingSumText;
    private TextView recommendMoneyText;
    private RelativeLayout moneyLayout;
    private boolean dataLoaded;
    /**
     * Kept after it is built so that a second tap on logout while the dialog is still visible
     * dismisses it and does not stack another one.
     */
    private HintTitleDialog logoutDialog;
    private RelativeLayout pendingPaymentLayout;
    private RelativeLayout deliverGoodsLayout;
    private RelativeLayout receivingGoodsLayout;
    private RelativeLayout evaluateLayout;
    private RelativeLayout refundLayout;
    private TextView pendingPaymentNumText;
    private TextView deliverGoodsNumText;
    private TextView receivingGoodsNumText;
    private TextView evaluateNumText;
    private TextView refundNumText;
    private TextView waitOrderNumText;
    private TextView waitUseNumText;
    private TextView deliverGoodsText;
    private TextView spareText;
    /**
     * Request codes for activities started for a result. userInfoRequestCode tags the profile
     * screen, and results with it or editInfoRequestCode redraw the header in onActivityResult.
     * orderRequestCode tags order and refund list launches, whose results do not trigger a redraw.
     */
    private int baseRequestCode = 101;
    private int orderRequestCode = 102;
    private int reserveRequestCode = 103;
    private int userInfoRequestCode = 104;
    private int editInfoRequestCode = 105;
    private String extraValue = "";

    /**
     * Cached across onCreateView calls so that a recreated view reuses the same inflated tree,
     * listeners and bound widget fields.
     */
    View rootView;


    /**
     * Delivered on the main thread, so the handlers can touch views directly. Messages are matched
     * by exact string. The three login-related ones re-check login and redraw everything.
     * "getbfuserinfo" refetches only the account, not the order counts. Any other message is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEventBean) {
        switch (messageEventBean.getMessage()) {
            case "logout":
            case "TokenError":
            case "loginSuccess":
                refreshUserState();

                break;

            case "getbfuserinfo":
                requestAccountInfo();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView. The isRegistered guard limits unregistering to
        // a subscriber that was actually registered.
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Only the first call inflates, registers for events, binds widgets and triggers the
            // first redraw. Later calls return the same rootView without repeating any of this.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_mine, container, false);
                EventBus eventBus = EventBus.getDefault();
                if (!eventBus.isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                initViews();
                refreshUserState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment through a transaction calls this instead of onResume or
        // onPause. The redraw and the analytics page start and end are therefore repeated here for
        // that path.
        if (!hidden) {
            refreshUserState();
            MobclickAgent.onPageStart(getClass().getSimpleName());       //统计页面
            MobclickAgent.onResume(getContext());
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user-visible hint defaults to true. It is false only when a host such as a pager has
        // set it, so a fragment that is resumed offscreen skips the network redraw.
        if (getUserVisibleHint()) {
            refreshUserState();
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());       //统计页面
        MobclickAgent.onResume(getContext());
    }

    /**
     * Both requests are asynchronous and may finish in either order. This is harmless because each
     * one updates a separate set of widgets.
     */
    private void refreshUserState() {

        final boolean userIsLogin = CheckUtils.checkUserIsLogin();
        if (userIsLogin) {
            requestAccountInfo();
            loadOrderCounts();
        } else {
            showLoggedOutState();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }

    /**
     * Puts the placeholder texts, the default avatar and zero amounts in place and hides all seven
     * badges. moneyLayout keeps whatever visibility it already has, so after a logout the asset
     * row stays visible and shows zero.
     */
    private void showLoggedOutState() {
        topNameText.setText("登录/注册 >");
        topPhoneText.setVisibility(View.GONE);
        headerPicImage.setImageResource(R.drawable.iv_touxiang);
        remainingSumText.setText("￥0.00");
        recommendMoneyText.setText("￥0.00");
        pendingPaymentNumText.setVisibility(View.GONE);
        deliverGoodsNumText.setVisibility(View.GONE);
        receivingGoodsNumText.setVisibility(View.GONE);
        evaluateNumText.setVisibility(View.GONE);
        refundNumText.setVisibility(View.GONE);
        waitOrderNumText.setVisibility(View.GONE);
        waitUseNumText.setVisibility(View.GONE);
    }

    /**
     * Reads everything from shared preferences rather than from a response, so it shows whatever
     * values are currently stored under these keys. It falls back to the logged-out look if the
     * login check fails at call time.
     */
    private void showUserInfo() {
        if (CheckUtils.checkUserIsLogin()) {
            String nickname = SharePreferenceUtil.getStringSP("nickname", "");
            String accountname = SharePreferenceUtil.getStringSP("accountname", "");
            String headPic = SharePreferenceUtil.getStringSP("headPic", "");
            String balance = SharePreferenceUtil.getStringSP("balance", "");
            String residueaward = SharePreferenceUtil.getStringSP("residueaward", "");
            // The avatar path is used as-is when it contains an http or https scheme. Otherwise it
            // is appended to ApiUrls.ADMIN_BASE_URL, so "img/a.png" becomes ADMIN_BASE_URL +
            // "img/a.png". Either way the default drawable is the placeholder.
            topNameText.setText(nickname);
            topPhoneText.setText(accountname);
            // 相对路径的头像需要拼接服务器地址
            if (headPic.contains("http://") || headPic.contains("https://"))
                ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, headPic, headerPicImage);
            else
                ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + headPic, headerPicImage);
            // The stored amount strings are parsed to double and formatted by
            // CommontUtils.getDecimal before the currency sign is prefixed. For example, a stored
            // "12.5" is parsed to 12.5 and then formatted.
            remainingSumText.setText("￥" + CommontUtils.getDecimal(Double.parseDouble(balance)));
            recommendMoneyText.setText("￥" + CommontUtils.getDecimal(Double.parseDouble(residueaward)));
            topPhoneText.setVisibility(View.VISIBLE);
            moneyLayout.setVisibility(View.VISIBLE);

        } else {
            showLoggedOutState();

        }
    }

    /**
     * Must run before refreshUserState, because every redraw method uses the widget fields
     * assigned here. All clickable areas share this fragment as their one listener, and onClick
     * dispatches on the view id.
     */
    private void initViews() {
        rootView.findViewById(R.id.rl_tittleBar).setOnClickListener(this);//点击头像部分点击跳转登录页
        rootView.findViewById(R.id.ll_infore).setOnClickListener(this);//个人资料

        rootView.findViewById(R.id.rl_right).setOnClickListener(this);//消息


        headerPicImage = (ImageView) rootView.findViewById(R.id.iv_headerPic);
        headerPicImage.setOnClickListener(this);
        topNameText = (TextView) rootView.findViewById(R.id.tv_top_name);
        topPhoneText = (TextView) rootView.findViewById(R.id.tv_top_phone);
        rootView.findViewById(R.id.tv_goods_address).setOnClickListener(this);//收货地址
        rootView.findViewById(R.id.tv_business).setOnClickListener(this);//企业商家
        rootView.findViewById(R.id.rl_phone).setOnClickListener(this);//客服
        rootView.findViewById(R.id.tv_userinfo).setOnClickListener(this);//个人资料
        rootView.findViewById(R.id.tv_edit_password).setOnClickListener(this);//修改密码
        rootView.findViewById(R.id.rl_clear_cache).setOnClickListener(this);//清除缓存
        rootView.findViewById(R.id.tv_about_us).setOnClickListener(this);//关于我们
        rootView.findViewById(R.id.tv_update_version).setOnClickListener(this);//检查更新
        rootView.findViewById(R.id.tv_logout).setOnClickListener(this);//退出登录
        cacheSizeText = (TextView) rootView.findViewById(R.id.tv_cache);

        moneyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_money);//我的资产
        remainingSumText = (TextView) rootView.findViewById(R.id.tv_remaining_sum);//余额
        recommendMoneyText = (TextView) rootView.findViewById(R.id.tv_recmmend_money);//推荐奖励

        servicePhoneText = (TextView) rootView.findViewById(R.id.tv_service_phone);//客服电话

        rootView.findViewById(R.id.tv_my_wallet).setOnClickListener(this);//我的钱包
        rootView.findViewById(R.id.tv_recommend_reward).setOnClickListener(this);//推荐有奖
        rootView.findViewById(R.id.tv_my_team).setOnClickListener(this);//我的团队


        rootView.findViewById(R.id.rl_order_all).setOnClickListener(this);//我的订单-全部订单
        rootView.findViewById(R.id.rl_order_wait_order).setOnClickListener(this);//我的订单-排队
        rootView.findViewById(R.id.rl_order_wait_use).setOnClickListener(this);//我的订单-待使用
        pendingPaymentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_pending_payment);
        pendingPaymentLayout.setOnClickListener(this);//我的订单-待付款
        deliverGoodsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_deliver_goods);
        deliverGoodsLayout.setOnClickListener(this);//我的订单-待发货
        receivingGoodsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_receiving_goods);
        receivingGoodsLayout.setOnClickListener(this);//我的订单-待收货
        evaluateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_evaluate);
        evaluateLayout.setOnClickListener(this);//我的订单-评价
        refundLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_refund);
        refundLayout.setOnClickListener(this);//我的订单-退款
        deliverGoodsText = (TextView) rootView.findViewById(R.id.tv_order_deliver_goods);//待发货文字
        pendingPaymentNumText = (TextView) rootView.findViewById(R.id.tv_pending_payment_num);//带待支付订单数量
        deliverGoodsNumText = (TextView) rootView.findViewById(R.id.tv_deliver_goods_num);  //带待发货订单数量
        receivingGoodsNumText = (TextView) rootView.findViewById(R.id.tv_receiving_goods_num);  //待收货订单数量
        evaluateNumText = (TextView) rootView.findViewById(R.id.tv_order_evaluate_num);
        refundNumText = (TextView) rootView.findViewById(R.id.tv_order_refund_num);
        waitOrderNumText = (TextView) rootView.findViewById(R.id.tv_wait_order_num);
        waitUseNumText = (TextView) rootView.findViewById(R.id.tv_wait_use_num);


    }

    @Override
    public void onClick(View view) {
        // One Intent per tap, filled in by whichever case matches. The logout confirm listener
        // captures it and fills it in later, when the button is pressed.
        Intent intent = new Intent();
        switch (view.getId()) {


            case R.id.tv_my_wallet://我的钱包
                // Most entries go through CheckUtils.checkUser. When it returns false, this method
                // starts no activity.
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                }
                break;


            case R.id.iv_headerPic://头像部分
            case R.id.ll_infore://基本信息
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    // Started for a result with userInfoRequestCode, so that a RESULT_OK return
                    // redraws the header from storage.
                    startActivityForResult(intent, userInfoRequestCode);
                }

                break;
            case R.id.tv_business://企业商家

                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", ApiUrls.ENTERPRISE_SHOP_PAGE);
                    startActivity(intent);
                }
                break;

            case R.id.tv_edit_password://修改密码
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), RegisterActivity.class);
                    // The "flag" extra is read by RegisterActivity, which decides how to behave
                    // for the value 2.
                    intent.putExtra("flag", 2);
                    startActivity(intent);
                }
                break;
            case R.id.tv_goods_address://收货地址
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), AddressActivity.class);
                    startActivity(intent);
                }
                break;


            // The size is read again after clearing so that the label shows what remains. If
            // either step throws, the trace is printed and the label keeps its old text.
            case R.id.rl_clear_cache:
                try {
                    CleanDataUtils.clearAllCache(getActivity().getApplicationContext());
                    String totalCacheSize = CleanDataUtils.getTotalCacheSize(getActivity().getApplicationContext());
                    cacheSizeText.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.tv_logout:
                // A tap while the dialog is already visible closes it and ends the click there.
                if (logoutDialog != null && logoutDialog.isVisible()) {
                    logoutDialog.dismiss();
                    return;
                }


                logoutDialog = new HintTitleDialog.Builder(getActivity().getApplicationContext()).setContent("确定要退出登陆吗？").setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {

                        dialog.dismiss();
                    }
                }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                        // Confirming empties these seven preference keys. The balance and
                        // residueaward keys are left as they are. MainActivity is then started
                        // with setBottomTab 0.
                        SharePreferenceUtil.setStringSP("accountid", "");
                        SharePreferenceUtil.setStringSP("expire", "");
                        SharePreferenceUtil.setStringSP("token", "");
                        SharePreferenceUtil.setStringSP("nickname", "");
                        SharePreferenceUtil.setStringSP("accountname", "");
                        SharePreferenceUtil.setStringSP("realname", "");
                        SharePreferenceUtil.setStringSP("headPic", "");
                        intent.setClass(getActivity().getApplicationContext(), MainActivity.class);
                        intent.putExtra("setBottomTab", 0);
                        startActivity(intent);
                    }
                }).build();
                // Shown through the activity's framework FragmentManager under this tag.
                logoutDialog.show(getActivity().getFragmentManager(), "退出登陆");
                break;
            case R.id.tv_update_version://检查更新
                // Version check and about-us open without any login gate.
                intent.setClass(getActivity().getApplicationContext(), VersionShowActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_userinfo://个人资料
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivityForResult(intent, userInfoRequestCode);
                }


                break;
            case R.id.tv_about_us://关于我们
                intent.setClass(getActivity().getApplicationContext(), AboutUsActivity.class);
                intent.putExtra("tittle", "关于我们");
                intent.putExtra("url", ApiUrls.IN_REGARD_WX_PAGE);
                startActivity(intent);
                break;


            case R.id.rl_phone://客服电话
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    // Customer service is gated by checkUser and then handed to
                    // UIHelperUtils.getIMUserSig with the current activity.
                    UIHelperUtils.getIMUserSig(getActivity());
                }
                break;


            case R.id.rl_tittleBar://未登录时跳转登录页
                // The title bar only acts for a logged-out user. For a logged-in user the tap
                // returns at once and does nothing.
                if (CheckUtils.checkUserIsLogin()) {
                    return;
                }
                intent.setClass(getActivity(), LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added here only, before LoginActivity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;

            case R.id.tv_recommend_reward://推荐有奖
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), InviteFriendsActivity.class);
                    intent.putExtra("url", ApiUrls.EXTEND_PAGE);
                    intent.putExtra("tittle", "邀请好友");
                    startActivity(intent);
                }
                break;

            case R.id.tv_my_team://我的团队
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), InviteFriendsActivity.class);
                    intent.putExtra("url", ApiUrls.TEAM_PAGE);
                    intent.putExtra("tittle", "我的团队");
                    startActivity(intent);
                }
                break;

            case R.id.rl_order_wait_order://待排队
                // Each order shortcut passes its own integer to openOrderList.
                // ShoppingOrderListActivity receives it as the "currentType" extra and interprets
                // it.
                openOrderList(13);

                break;
            case R.id.rl_order_wait_use://待使用
                openOrderList(12);
                break;

            case R.id.rl_order_all://全部

                openOrderList(0);
                break;
            case R.id.rl_order_pending_payment://待付款

                openOrderList(1);
                break;
            case R.id.rl_order_deliver_goods://待发货
                openOrderList(2);
                break;
            case R.id.rl_order_receiving_goods://待收货

                openOrderList(3);
                break;
            case R.id.rl_order_evaluate://待评价

                openOrderList(4);
                break;

            case R.id.rl_order_refund://退款

                // Refunds use a separate list activity but follow the same steps as openOrderList:
                // a login gate, an empty "curMainCategory", a "currentType" extra, and
                // orderRequestCode.
                if (CheckUtils.checkUser(getActivity().getApplication())) {

                    SharePreferenceUtil.putString(getActivity(), "curMainCategory", "");
                    intent.setClass(getActivity(), TradeAreaOrderRefundListActivity.class);
                    intent.putExtra("currentType", 6);
                    startActivityForResult(intent, orderRequestCode);
                }
                break;

        }

    }

    /**
     * Gated by checkUser. It resets the stored "curMainCategory" to an empty string before
     * launching, so the list opens with that value blank. It is started with orderRequestCode,
     * whose result onActivityResult does not act on.
     */
    private void openOrderList(int type) {

        if (CheckUtils.checkUser(getActivity().getApplication())) {
            Intent intent = new Intent();
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "");
            intent.setClass(getActivity(), ShoppingOrderListActivity.class);
            intent.putExtra("currentType", type);
            startActivityForResult(intent, orderRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the user info and edit info codes redraw the header; every other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == userInfoRequestCode || requestCode == editInfoRequestCode) {
                // Only the stored preference values are redrawn here. No request is sent, so the
                // header shows whatever is currently stored.
                showUserInfo();

            }

        }
    }


    /**
     * 查询用户信息
     */
    public void requestAccountInfo() {
        Map<String, Object> hashMap = new HashMap<String, Object>();
        // The request is sent with an empty parameter map. Connectivity and failure callbacks are
        // left empty, so in those cases the header keeps its last drawn state.
        RequestHelper.request(getActivity(), ApiUrls.ACCOUNT_BF_USER_INFO,hashMap ,true, new ResultCallback2() {

            @Override
            public void getInternet(boolean isInternet) throws JSONException {


            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {


            }

            @Override
            public void getResult(JSONObject object) throws JSONException {


                // Only a SUCCESS_CODE response is parsed. Any other code is dropped silently. A
                // missing "code" or "data" field makes org.json throw a JSONException out of this
                // callback.
                int code = object.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // The "data" object is turned into an AccountBean by fastjson and then saved
                    // through CacheUtil. The save comes first because showUserInfo takes nothing
                    // from accountInfo and reads only the stored preference keys.
                    AccountBean accountInfo = JSON.parseObject(object.getJSONObject("data").toString(), AccountBean.class);
                    CacheUtil.saveAccountInfo(accountInfo);
                    showUserInfo();
                }


            }
        });
    }


    /**
     * 状态栏字体颜色
     */
    @Override
    public void initImmersionBar() {
        // Two separate ImmersionBar chains each call init. The first enables keyboard handling,
        // and the second sets fitsSystemWindows, the red title-bar status color and a light
        // status-bar font.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg_red)
                .statusBarDarkFont(false)
                .init();
    }


    /**
     * 获得订单数量
     */
    public void loadOrderCounts() {
        Map<String, Object> map = new HashMap<>();


        // The "moduletype" parameter is sent as an empty string. The false flag differs from the
        // true flag passed in requestAccountInfo, and RequestHelper decides what it means.
        map.put("moduletype", "");
        RequestHelper.request(getActivity(), ApiUrls.ACCOUNT_HOME_INFO,map, false, new ResultCallback2() {

            @Override
            public void getInternet(boolean isInternet) throws JSONException {


            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {

                // A failure response shows its "msg" as a toast. If "msg" is absent, getString
                // throws a JSONException instead.
                String message = object.getString("msg");
                ToastUtils.showShortToast(getActivity(), message);
            }

            @Override
            public void getResult(JSONObject object) throws JSONException {
                int code = object.getInt("code");
                Log.i("orderNum", object.toString());
                if (code == ApiConstants.SUCCESS_CODE) {
                    // All badges are hidden before the counts are read. If any getInt below throws
                    // on a missing or non-numeric field, the badges stay hidden rather than
                    // showing counts from an earlier load.
                    pendingPaymentNumText.setVisibility(View.GONE);
                    deliverGoodsNumText.setVisibility(View.GONE);
                    receivingGoodsNumText.setVisibility(View.GONE);
                    evaluateNumText.setVisibility(View.GONE);
                    refundNumText.setVisibility(View.GONE);
                    waitOrderNumText.setVisibility(View.GONE);
                    waitUseNumText.setVisibility(View.GONE);
                    JSONObject data = object.getJSONObject("data");

                    // All seven counts are read before any badge is shown, so one bad field leaves
                    // every badge hidden.
                    int prePayCount = data.getInt("prepaycount");

                    int preSendCount = data.getInt("presendcount");


                    int preReceiveCount = data.getInt("prereceivecount");

                    int preEvaluateCount = data.getInt("preevaluatecount");

                    int refundCount = data.getInt("refundcount");
                    int tobeused = data.getInt("tobeused");
                    int waitinglist = data.getInt("waitinglist");

                    // Each badge follows the same rule. With a prepaycount of 3 the badge becomes
                    // visible with the text "3". With 0 or a negative value it stays hidden.
                    if (prePayCount > 0) {
                        pendingPaymentNumText.setVisibility(View.VISIBLE);
                        pendingPaymentNumText.setText(prePayCount + "");

                    } else {
                        pendingPaymentNumText.setVisibility(View.GONE);

                    }
                    if (preSendCount > 0) {
                        deliverGoodsNumText.setVisibility(View.VISIBLE);
                        deliverGoodsNumText.setText(preSendCount + "");

                    } else {
                        deliverGoodsNumText.setVisibility(View.GONE);

                    }
                    if (waitinglist > 0) {
                        waitOrderNumText.setVisibility(View.VISIBLE);
                        waitOrderNumText.setText(waitinglist + "");

                    } else {
                        waitOrderNumText.setVisibility(View.GONE);

                    }
                    if (tobeused > 0) {
                        waitUseNumText.setVisibility(View.VISIBLE);
                        waitUseNumText.setText(tobeused + "");

                    } else {
                        waitUseNumText.setVisibility(View.GONE);

                    }
                    if (preReceiveCount > 0) {
                        receivingGoodsNumText.setVisibility(View.VISIBLE);
                        receivingGoodsNumText.setText(preReceiveCount + "");

                    } else {
                        receivingGoodsNumText.setVisibility(View.GONE);

                    }
                    if (preEvaluateCount > 0) {
                        evaluateNumText.setVisibility(View.VISIBLE);
                        evaluateNumText.setText(preEvaluateCount + "");

                    } else {
                        evaluateNumText.setVisibility(View.GONE);

                    }
                    if (refundCount > 0) {
                        refundNumText.setVisibility(View.VISIBLE);
                        refundNumText.setText(refundCount + "");


                    } else {
                        refundNumText.setVisibility(View.GONE);

                    }


                } else {

                    // Any non-success code shows the server's "msg" as a toast, and the badges
                    // keep whatever state they had before this response.
                    String message = object.getString("msg");
                    ToastUtils.showShortToast(getActivity(), message);
                }


            }
        });
    }

}
