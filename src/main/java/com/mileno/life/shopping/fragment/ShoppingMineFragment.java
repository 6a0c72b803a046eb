/*
 * Builds the shopping "mine" page: a user header, order-status badges, collect/focus/browse
 * counters and entry rows that open other screens. onCreateView registers with EventBus, reads
 * mainCategory from shared preferences, wires the views, then fills the header and requests the
 * counts. mainCategory must be read before initViews, because it decides which rows are shown
 * there; loadOrderCounts and onClick later branch on it too. Counts are reloaded on resume, when
 * the fragment is shown again, on an OK result from the care or order screens, and on EventBus
 * login or token messages. When no user is logged in, the badges are hidden and the counters are
 * zeroed.
 */
package com.mileno.life.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mileno.life.bean.AccountBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.mian.activity.AboutUsActivity;
import com.mileno.life.mian.activity.AddressActivity;
import com.mileno.life.mian.activity.MyFigureActivity;
import com.mileno.life.mian.activity.UserInfoActivity;
import com.mileno.life.shopping.activity.ShoppingCouponListActivity;
import com.mileno.life.shopping.activity.ShoppingMineCareOrFocusActivity;
import com.mileno.life.shopping.activity.ShoppingMineMaintainListActivity;
import com.mileno.life.shopping.activity.ShoppingOrderListActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderRefundListActivity;
import com.mileno.life.utils.CacheUtil;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMineFragment extends ImmersionFragment implements View.OnClickListener {

    private RelativeLayout goodsAddressLayout;
    private LinearLayout careStoreLayout;
    private RelativeLayout waitOrderLayout, pendingPaymentLayout, deliverGoodsLayout, receivingGoodsLayout, evaluateLayout, refundLayout;
    private TextView deliverGoodsText, pendingPaymentNumText, deliverGoodsNumText, receivingGoodsNumText, orderEvaluateNumText, orderRefundNumText;
    private TextView waitOrderNumText, storeNumText, collectNumText, footprintNumText, phoneText, nameText, couponText, ruleText, maintainText, figureText;
    private TextView servicePhoneText;
    private ImageView deliverGoodsIcon,headerPic;
    private String defaultText = "";
    /**
     * Request codes for startActivityForResult. onActivityResult reloads counts for
     * requestCodeCare and requestCodeOrder, and reloads the header for requestCodeUserInfo.
     */
    private int requestCodeCare = 101;
    private int requestCodeOrder = 102;
    private int requestCodeThird = 103;
    private int requestCodeUserInfo = 104;
    /**
     * Read once in onCreateView, with "1006" as the fallback. It is sent as the moduletype
     * parameter and tested in initViews, onClick and loadOrderCounts.
     */
    private String mainCategory;
    /**
     * Inflated in onCreateView; every findViewById in initViews goes through it.
     */
    View rootView;

    @Override
    public void initImmersionBar() {
        // The first chain turns on keyboard handling. The second makes the layout fit system
        // windows, colours the status bar with the red title-bar colour and keeps light status-bar
        // text.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg_red)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trade_mine, container, false);
        // Any exception from registration, view wiring or the first refresh is printed and
        // swallowed, so a view is still returned.
        try {
            // Registration lasts until onDestroy, not onDestroyView, so the instance may already
            // be registered when the view is rebuilt. EventBus throws if a subscriber registers
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
            // initViews must run before both refresh calls, because they write to the view fields
            // it assigns.
            initViews();
            refreshUserInfo();
            refreshOrders();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the counts are refreshed here. The header is refreshed through onActivityResult or
        // loadAccountInfo.
        refreshOrders();

        // Page analytics start here and are closed by the matching onPageEnd and onPause calls in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getContext());

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding the fragment with a transaction does not trigger onResume or onPause.
        // This branch repeats the same refresh and the same analytics start and end calls.
        if (!hidden) {
            refreshOrders();
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    /**
     * A logged-in user triggers an asynchronous count request. Otherwise the logged-out state is
     * applied at once.
     */
    private void refreshOrders() {
        if (CheckUtils.checkUserIsLogin()) {
            loadOrderCounts(getActivity());
        } else {
            showLoggedOutState();
        }
    }

    /**
     * Fills the header from the nickname, accountname and headPic preferences. The phone line is
     * hidden only by the logged-out path.
     */
    private void refreshUserInfo() {
        if (CheckUtils.checkUserIsLogin()) {

            String name = SharePreferenceUtil.getStringSP("nickname", "");
            String phone = SharePreferenceUtil.getStringSP("accountname", "");
            String pic = SharePreferenceUtil.getStringSP("headPic", "");
            nameText.setText(name);
            phoneText.setText(phone);
            phoneText.setVisibility(View.VISIBLE);
            // The test uses contains, not startsWith. A value holding a scheme is loaded as given.
            // Any other value is treated as relative, so "/img/a.png" becomes
            // ApiUrls.ADMIN_BASE_URL + "/img/a.png". The iv_touxiang drawable is passed along with
            // the URL.
            if (pic.contains("http://") || pic.contains("https://")){
                ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, pic, headerPic);
            }else {
                ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + pic, headerPic);
            }

        } else {
            showLoggedOutState();
        }
    }

    /**
     * Shows the sign-in label, hides the phone line, and restores the default avatar. It hides all
     * six order badges and sets the three counters to "0". It does not change which rows are
     * visible; that stays as initViews left it.
     */
    private void showLoggedOutState() {
        nameText.setText("登录/注册 >");
        phoneText.setVisibility(View.GONE);
        headerPic.setImageResource(R.drawable.iv_touxiang);
        pendingPaymentNumText.setVisibility(View.GONE);
        deliverGoodsNumText.setVisibility(View.GONE);
        receivingGoodsNumText.setVisibility(View.GONE);
        orderEvaluateNumText.setVisibility(View.GONE);
        orderRefundNumText.setVisibility(View.GONE);
        waitOrderNumText.setVisibility(View.GONE);
        collectNumText.setText("0");
        storeNumText.setText("0");
        footprintNumText.setText("0");
    }

    /**
     * Binds the fields and click listeners, then adapts the rows to mainCategory. tv_storeNum is
     * looked up twice, and both lookups store the same view.
     */
    private void initViews() {
        rootView.findViewById(R.id.rl_right).setOnClickListener(this);
        rootView.findViewById(R.id.rl_infore).setOnClickListener(this);
        figureText = (TextView) rootView.findViewById(R.id.tv_figre);
        figureText.setOnClickListener(this);
        headerPic = (ImageView) rootView.findViewById(R.id.iv_headerPic);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        phoneText = (TextView) rootView.findViewById(R.id.tv_top_phone);
        careStoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_store);
        careStoreLayout.setOnClickListener(this);
        rootView.findViewById(R.id.ll_collectNum).setOnClickListener(this);
        rootView.findViewById(R.id.ll_footprint).setOnClickListener(this);
        storeNumText = (TextView) rootView.findViewById(R.id.tv_storeNum);
        collectNumText = (TextView) rootView.findViewById(R.id.tv_collectNum);
        footprintNumText = (TextView) rootView.findViewById(R.id.tv_footprintNum);
        rootView.findViewById(R.id.rl_order_all).setOnClickListener(this);
        goodsAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_goods_address);
        goodsAddressLayout.setOnClickListener(this);
        rootView.findViewById(R.id.rl_business).setOnClickListener(this);
        rootView.findViewById(R.id.rl_phone).setOnClickListener(this);
        rootView.findViewById(R.id.rl_about).setOnClickListener(this);
        ruleText = (TextView) rootView.findViewById(R.id.tv_rule);
        ruleText.setOnClickListener(this);
        waitOrderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_wait_order);
        waitOrderLayout.setOnClickListener(this);
        pendingPaymentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_pending_payment);
        pendingPaymentLayout.setOnClickListener(this);
        deliverGoodsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_deliver_goods);
        deliverGoodsLayout.setOnClickListener(this);
        receivingGoodsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_receiving_goods);
        receivingGoodsLayout.setOnClickListener(this);
        evaluateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_evaluate);
        evaluateLayout.setOnClickListener(this);
        refundLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_refund);
        refundLayout.setOnClickListener(this);

        deliverGoodsText = (TextView) rootView.findViewById(R.id.tv_order_deliver_goods);
        pendingPaymentNumText = (TextView) rootView.findViewById(R.id.tv_pending_payment_num);
        deliverGoodsNumText = (TextView) rootView.findViewById(R.id.tv_deliver_goods_num);
        receivingGoodsNumText = (TextView) rootView.findViewById(R.id.tv_receiving_goods_num);
        orderEvaluateNumText = (TextView) rootView.findViewById(R.id.tv_order_evaluate_num);
        orderRefundNumText = (TextView) rootView.findViewById(R.id.tv_order_refund_num);
        storeNumText = (TextView) rootView.findViewById(R.id.tv_storeNum);
        waitOrderNumText = (TextView) rootView.findViewById(R.id.tv_wait_order_num);
        deliverGoodsIcon = (ImageView) rootView.findViewById(R.id.iv_order_deliver_goods);
        maintainText = (TextView) rootView.findViewById(R.id.tv_maintain);
        maintainText.setOnClickListener(this);
        // The maintain entry is shown only when mainCategory is exactly "1011".
        if ("1011".equals(mainCategory)) {
            maintainText.setVisibility(View.VISIBLE);
        } else {
            maintainText.setVisibility(View.GONE);
        }
        // The same isCouponModule test chooses the order type in onClick and the badge source in
        // loadOrderCounts. In the coupon module, the deliver row gets the "待使用" label and the use
        // icon, and the receiving, address and wait-order rows are hidden. Otherwise all of them
        // are shown with the "待发货" label.
        if (UIHelperUtils.isCouponModule(mainCategory)) {
            deliverGoodsText.setText("待使用");
            receivingGoodsLayout.setVisibility(View.GONE);
            goodsAddressLayout.setVisibility(View.GONE);
            waitOrderLayout.setVisibility(View.GONE);
            deliverGoodsIcon.setImageResource(R.drawable.ic_dingdan_use);
        } else {
            deliverGoodsText.setText("待发货");
            receivingGoodsLayout.setVisibility(View.VISIBLE);
            goodsAddressLayout.setVisibility(View.VISIBLE);
            waitOrderLayout.setVisibility(View.VISIBLE);
            deliverGoodsIcon.setImageResource(R.drawable.ic_dingdan_dfh);
        }
        // INVISIBLE, unlike GONE, keeps the space of the care-store block in the layout.
        if (mainCategory.equals("1010")) {
            careStoreLayout.setVisibility(View.INVISIBLE);
        } else {
            careStoreLayout.setVisibility(View.VISIBLE);
        }
        servicePhoneText = (TextView) rootView.findViewById(R.id.tv_service_phone);
        couponText = (TextView) rootView.findViewById(R.id.tv_coupon);
        couponText.setOnClickListener(this);
        // The figure entry appears only for "1006", which is also the fallback when the preference
        // is missing.
        if (mainCategory.equals("1006")) {
            figureText.setVisibility(View.VISIBLE);
        } else {
            figureText.setVisibility(View.GONE);
        }

    }

    /**
     * One Intent is shared by every case. Most cases return early when CheckUtils.checkUser is
     * false. The about and rule entries have no check, and rl_infore uses checkUserIsLogin
     * instead.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            // The care, collect and footprint entries all open ShoppingMineCareOrFocusActivity,
            // with currentTab 2, 1 and 3 respectively. They share requestCodeCare, so an OK result
            // reloads the counts.
            case R.id.ll_care_store:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                intent.setClass(getActivity(), ShoppingMineCareOrFocusActivity.class);
                intent.putExtra("currentTab", 2);
                startActivityForResult(intent, requestCodeCare);
                break;
            case R.id.ll_collectNum:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                intent.setClass(getActivity(), ShoppingMineCareOrFocusActivity.class);
                intent.putExtra("currentTab", 1);
                startActivityForResult(intent, requestCodeCare);
                break;
            case R.id.ll_footprint:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                intent.setClass(getActivity(), ShoppingMineCareOrFocusActivity.class);
                intent.putExtra("currentTab", 3);
                startActivityForResult(intent, requestCodeCare);
                break;

            case R.id.rl_order_all:
                this.navigateToOrderList(0);
                break;
            case R.id.rl_order_pending_payment:
                this.navigateToOrderList(1);
                break;
            // The same row opens type 12 in the coupon module and type 2 otherwise, matching the
            // label chosen in initViews.
            case R.id.rl_order_deliver_goods:
                if (UIHelperUtils.isCouponModule(mainCategory)) {
                    this.navigateToOrderList(12);
                } else {
                    this.navigateToOrderList(2);
                }
                break;
            case R.id.rl_order_receiving_goods:
                this.navigateToOrderList(3);
                break;
            case R.id.rl_order_evaluate:
                this.navigateToOrderList(4);
                break;
            // Refunds go to their own activity with currentType 6. It uses requestCodeOrder, so an
            // OK result also reloads the counts.
            case R.id.rl_order_refund:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                intent.setClass(getActivity(), TradeAreaOrderRefundListActivity.class);
                intent.putExtra("currentType", 6);
                startActivityForResult(intent, requestCodeOrder);
                break;
            case R.id.rl_business:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ApiUrls.ENTERPRISE_SHOP_PAGE);
                startActivity(intent);
                break;
            // AboutUsActivity receives the title under the "tittle" key and a page URL. The rule
            // entry below reuses it with a different title and URL.
            case R.id.rl_about:
                intent.setClass(getActivity(), AboutUsActivity.class);
                intent.putExtra("tittle", "关于我们");
                intent.putExtra("url", ApiUrls.IN_REGARD_WX_PAGE);
                startActivity(intent);
                break;
            case R.id.rl_goods_address:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                intent.setClass(getActivity(), AddressActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_phone:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                // After the login check, this row only calls UIHelperUtils.getIMUserSig; no Intent
                // is started here.
                UIHelperUtils.getIMUserSig(getActivity());
                break;

            case R.id.tv_rule:
                intent.setClass(getActivity(), AboutUsActivity.class);
                intent.putExtra("tittle", "平台规则");
                intent.putExtra("url", ApiUrls.IN_REGARD_PAGE);
                startActivity(intent);
                break;
            // The wait-order row opens the order list with type 13. That row is hidden in the
            // coupon module.
            case R.id.rl_order_wait_order:
                this.navigateToOrderList(13);
                break;
            case R.id.tv_maintain:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                intent.setClass(getActivity(), ShoppingMineMaintainListActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_coupon:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                intent.setClass(getActivity(), ShoppingCouponListActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.tv_figre:
                if (!CheckUtils.checkUser(getActivity().getApplication()))
                    return;
                intent.setClass(getActivity(), MyFigureActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_infore:
                //判断是否登录
                if (CheckUtils.checkUserIsLogin()) {
                    // A logged-in user opens the profile for a result, and an OK result refreshes
                    // the header. Otherwise LoginActivity is started with FLAG_ACTIVITY_NEW_TASK
                    // and no result. A later login reaches this fragment through the
                    // "loginSuccess" event.
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivityForResult(intent, requestCodeUserInfo);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    //订单列表
    private void navigateToOrderList(int type) {
        // Opens ShoppingOrderListActivity with currentType set to the tapped row's type: 0 for
        // all, 1, 2 or 12, 3, 4, or 13. It returns without starting anything if checkUser fails.
        if (!CheckUtils.checkUser(getActivity().getApplication()))
            return;
        Intent intent = new Intent();
        if (CheckUtils.checkUser(getActivity().getApplication())) {
            intent.setClass(getActivity(), ShoppingOrderListActivity.class);
            intent.putExtra("currentType", type);
            // requestCodeOrder makes an OK result from the list reload the badges.
            startActivityForResult(intent, requestCodeOrder);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so returning with back or cancel does not
        // refresh.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeCare || requestCode == requestCodeOrder) {
                loadOrderCounts(getActivity());
            }  else if (requestCode == requestCodeUserInfo) {
                refreshUserInfo();
            }
        }
    }

    /**
     * Sends mainCategory as moduletype to ACCOUNT_HOME_INFO with the token, then updates the
     * badges and counters in the callback.
     */
    public void loadOrderCounts(final Context context) {
        Map<String, Object> map = new HashMap<>();
        //模块类型
        map.put("moduletype", mainCategory);
        RequestHelper.requestWithToken(context, ApiUrls.ACCOUNT_HOME_INFO, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                // A missing code, data or count key makes the JSONObject getters throw
                // JSONException out of getResult. How that exception is handled depends on
                // RequestHelper.
                int code = json.getInt("code");
                Log.i("orderNum", json.toString());
                if (code == ApiConstants.SUCCESS_CODE) {
                    // All six badges are hidden before any count is read. A response with a
                    // missing key therefore leaves every badge hidden rather than showing stale
                    // numbers.
                    pendingPaymentNumText.setVisibility(View.GONE);
                    deliverGoodsNumText.setVisibility(View.GONE);
                    receivingGoodsNumText.setVisibility(View.GONE);
                    orderEvaluateNumText.setVisibility(View.GONE);
                    orderRefundNumText.setVisibility(View.GONE);
                    waitOrderNumText.setVisibility(View.GONE);

                    JSONObject data = json.getJSONObject("data");
                    int prepaycount = data.getInt("prepaycount");
                    int presendcount = data.getInt("presendcount");
                    int prereceivecount = data.getInt("prereceivecount");
                    int preevaluatecount = data.getInt("preevaluatecount");
                    int refundcount = data.getInt("refundcount");
                    int collectcount = data.getInt("collectcount");
                    int browsecount = data.getInt("browsecount");
                    int focuscount = data.getInt("focuscount");
                    //代使用
                    int tobeused = data.getInt("tobeused");
                    //候单列表
                    int waitinglist = data.getInt("waitinglist");


                    // Each badge follows the same rule. A count of 3 shows the badge with "3",
                    // while 0 or a negative value keeps it hidden.
                    if (prepaycount > 0) {
                        pendingPaymentNumText.setVisibility(View.VISIBLE);
                        pendingPaymentNumText.setText(prepaycount + "");
                    } else {
                        pendingPaymentNumText.setVisibility(View.GONE);
                    }


                    // In the coupon module, tobeused fills the deliver badge, and the wait-order
                    // badge stays hidden from the reset above. Otherwise presendcount fills the
                    // deliver badge and waitinglist fills the wait-order badge.
                    if (UIHelperUtils.isCouponModule(mainCategory)) {
                        if (tobeused > 0) {
                            deliverGoodsNumText.setVisibility(View.VISIBLE);
                            deliverGoodsNumText.setText(tobeused + "");
                        } else {
                            deliverGoodsNumText.setVisibility(View.GONE);
                        }
                    } else {
                        if (waitinglist > 0) {
                            waitOrderNumText.setVisibility(View.VISIBLE);
                            waitOrderNumText.setText(waitinglist + "");
                        } else {
                            waitOrderNumText.setVisibility(View.GONE);
                        }
                        if (presendcount > 0) {
                            deliverGoodsNumText.setVisibility(View.VISIBLE);
                            deliverGoodsNumText.setText(presendcount + "");
                        } else {
                            deliverGoodsNumText.setVisibility(View.GONE);
                        }
                    }
                    if (prereceivecount > 0) {
                        receivingGoodsNumText.setVisibility(View.VISIBLE);
                        receivingGoodsNumText.setText(prereceivecount + "");
                    } else {
                        receivingGoodsNumText.setVisibility(View.GONE);
                    }
                    if (preevaluatecount > 0) {
                        orderEvaluateNumText.setVisibility(View.VISIBLE);
                        orderEvaluateNumText.setText(preevaluatecount + "");
                    } else {
                        orderEvaluateNumText.setVisibility(View.GONE);
                    }
                    if (refundcount > 0) {
                        orderRefundNumText.setVisibility(View.VISIBLE);
                        orderRefundNumText.setText(refundcount + "");
                    } else {
                        orderRefundNumText.setVisibility(View.GONE);
                    }

                    // The three counters are always written, including 0, unlike the badges, which
                    // are hidden at zero. focuscount goes to storeNumText.
                    collectNumText.setText("" + collectcount);
                    storeNumText.setText("" + focuscount);
                    footprintNumText.setText("" + browsecount);

                } else {
                    // A non-success code shows the server's msg as a short toast. Badges hidden by
                    // an earlier call stay as they were.
                    String message = json.getString("msg");
                    ToastUtils.showShortToast(getActivity(), message);
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                // The failure path also toasts msg, and throws JSONException if that key is
                // absent.
                String message = json.getString("msg");
                ToastUtils.showShortToast(getActivity(), message);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }

    /**
     * Requests the account profile with empty parameters. On a success code, the data object is
     * parsed with fastjson into AccountBean and passed to CacheUtil.saveAccountInfo. The header is
     * then refreshed from shared preferences. Other codes and failures are ignored silently.
     */
    public void loadAccountInfo() {
        HashMap<String, Object> map = new HashMap<>();
        RequestHelper.requestWithToken(getActivity(), ApiUrls.ACCOUNT_BF_USER_INFO, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                int code = json.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    AccountBean bean = JSON.parseObject(json.getJSONObject("data").toString(), AccountBean.class);
                    CacheUtil.saveAccountInfo(bean);
                    refreshUserInfo();
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {

            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }


    /**
     * Events are delivered on the main thread, so the handlers can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEventBean event) {
        switch (event.getMessage()) {
            case "TokenError":
                // A token error only re-runs refreshOrders. If the user no longer counts as logged
                // in, this clears the badges and counters; the header is left as it was.
                refreshOrders();
                break;
            case "loginSuccess":
                // After a login, the profile request and the count request run independently.
                // Either may finish first.
                loadAccountInfo();
                loadOrderCounts(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the counterpart to the registration in onCreateView. Without it, EventBus would
        // keep a reference to the destroyed fragment and keep delivering events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
