/*
 * Drives the account-centre screen. It inflates one layout once, wires its views to a single click
 * handler, and fills them either from cached preferences plus two server requests (logged in) or
 * with fixed placeholder values (logged out). refreshUserState is the hub. It runs on first
 * creation, when the fragment becomes visible, on resume while the user-visible hint is set, and
 * on login or logout events from EventBus. A four-column shortcut grid is rebuilt from the stored
 * enterprise flag, and launched screens report back through request codes to onActivityResult.
 */
package com.mileno.life.mian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mileno.life.activity.business.BusinessStateActivity;
import com.mileno.life.adapter.CommonTopGrideAdapter;
import com.mileno.life.bean.AccountBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.convenient.activity.AuthenticationStateActivity;
import com.mileno.life.convenient.activity.CommerceListActivity;
import com.mileno.life.convenient.activity.CompanyDetailsActivity;
import com.mileno.life.convenient.activity.HouseConvenientActivity;
import com.mileno.life.convenient.activity.InfoCollectListActivity;
import com.mileno.life.convenient.activity.MyDeliverListActivity;
import com.mileno.life.convenient.activity.MyResumeActivity;
import com.mileno.life.convenient.activity.MyResumeInfoEditActivity;
import com.mileno.life.convenient.activity.PersonnelActivity;
import com.mileno.life.convenient.activity.RecruitActivity;
import com.mileno.life.convenient.activity.SecondListActivity;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.AboutUsActivity;
import com.mileno.life.mian.activity.AddressActivity;
import com.mileno.life.mian.activity.InviteFriendsActivity;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.mian.activity.MyFigureActivity;
import com.mileno.life.mian.activity.MyWalletActivity;
import com.mileno.life.mian.activity.SettingActivity;
import com.mileno.life.mian.activity.UserInfoActivity;
import com.mileno.life.mian.activity.VersionShowActivity;
import com.mileno.life.shopping.activity.ShoppingCouponListActivity;
import com.mileno.life.shopping.activity.ShoppingMineCareOrFocusActivity;
import com.mileno.life.shopping.activity.ShoppingMineMaintainListActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 个人中心
 */
public class MineNewFragment extends ImmersionFragment implements View.OnClickListener {

    /**
     * Inflated root, kept for the fragment's lifetime. Later onCreateView calls return this same
     * view without rebinding, re-registering or reloading anything.
     */
    View contentView;
    private ImageView headerImage;
    private TextView nameText, phoneText, storeNumText, collectNumText, footprintNumText, couponNumText;
    private TextView cacheText, servicePhoneText, remainingSumText, recommendMoneyText;

    private RelativeLayout pendingPaymentLayout, deliverGoodsLayout, receivingGoodsLayout;
    private RelativeLayout evaluateLayout, refundLayout;
    private TextView orderDeliverGoodsText, spareText;
    private TextView pendingPaymentNumText, deliverGoodsNumText, receivingGoodsNumText, evaluateNumText, refundNumText,
            waitOrderNumText, waitUseNumText;
    /**
     * Hosts the shortcut grid. initOperationGrid gives it a new layout manager and adapter on
     * every call.
     */
    private RecyclerView operationRecycler;

    /**
     * Replaced on each grid rebuild. It is the personal or the enterprise variant, depending on
     * the stored flag.
     */
    private CommonTopGrideAdapter operationAdapter;

    /**
     * Kept between clicks so a second tap on the logout row can dismiss a dialog that is still
     * visible instead of stacking another.
     */
    private HintTitleDialog hintDialog;


    /**
     * Request codes passed to startActivityForResult. onActivityResult only acts on
     * userInfoRequestCode and settingRequestCode; returns tagged with the other codes change
     * nothing in this fragment.
     */
    private int careRequestCode = 101;
    private int orderRequestCode = 102;
    private int spareRequestCode = 103;
    private int userInfoRequestCode = 104;
    private int settingRequestCode = 105;


    private String unusedString = "";

    /**
     * Copy of the stored "isenterprise" preference. Empty or "0" selects the personal grid and "1"
     * the enterprise grid. It is re-read before each grid build and each grid click, so a changed
     * preference is picked up.
     */
    private String enterpriseFlag;
    /**
     * Copy of the stored "isresume" preference. At grid position 0 it decides for personal users
     * whether the resume editor or the resume view opens.
     */
    private boolean isResume;

    /**
     * Grid icons shown to personal users
     */
    private int[] personalIcons = {R.drawable.ic_mine_profile_resume, R.drawable.ic_mine_jobwanted,
            R.drawable.ic_enterprise_certification,
            R.drawable.ic_mine_myhouse, R.drawable.ic_mine_mysecond, R.drawable.ic_mine_info_collect,
            R.drawable.ic_mine_apply, R.drawable.ic_mine_order_scenic_spot, R.drawable.ic_mine_order_traveling,
            R.drawable.ic_mine_love_history, R.drawable.ic_love_active, R.drawable.ic_mine_order_ercode,
            };

    /**
     * Grid icons shown to enterprise users
     */
    private int[] enterpriseIcons = {R.drawable.ic_mine_company_info
            , R.drawable.ic_mine_myrecruit, R.drawable.ic_mine_delivery_record,
            R.drawable.ic_mine_myhouse, R.drawable.ic_mine_mysecond, R.drawable.ic_mine_info_collect,
            R.drawable.ic_mine_apply, R.drawable.ic_mine_order_scenic_spot, R.drawable.ic_mine_order_traveling,
            R.drawable.ic_mine_love_history, R.drawable.ic_love_active, R.drawable.ic_mine_order_ercode};

    /**
     * Grid labels for personal and enterprise users
     */
    private String[] personalLabels = {"\u7b80\u5386", "\u6211\u7684\u6c42\u804c", "\u4f01\u4e1a\u8ba4\u8bc1",
            "\u6211\u7684\u623f\u6e90", "\u4e8c\u624b\u7269\u54c1", "\u4fe1\u606f\u6536\u85cf", "\u9700\u6c42\u548c\u4f9b\u5e94", "\u666f\u533a\u8ba2\u5355",
            "\u8ddf\u56e2\u6e38\u8ba2\u5355", "\u7231\u5fc3\u5386\u53f2", "\u7231\u5fc3\u6d3b\u52a8", "\u4e8c\u7ef4\u7801\u8ba2\u5355"};
    /**
     * Each label array holds 12 entries matching its icon array by index. Entries 3 to 11 are
     * identical in both label arrays and in both icon arrays, which is why the grid click handler
     * only branches on the flag for positions 0 to 2.
     */
    private String[] enterpriseLabels = {"\u4f01\u4e1a\u4fe1\u606f", "\u6211\u7684\u62db\u8058", "\u6295\u9012\u8bb0\u5f55",
            "\u6211\u7684\u623f\u6e90", "\u4e8c\u624b\u7269\u54c1", "\u4fe1\u606f\u6536\u85cf", "\u9700\u6c42\u548c\u4f9b\u5e94", "\u666f\u533a\u8ba2\u5355",
            "\u8ddf\u56e2\u6e38\u8ba2\u5355", "\u7231\u5fc3\u5386\u53f2", "\u7231\u5fc3\u6d3b\u52a8", "\u4e8c\u7ef4\u7801\u8ba2\u5355"};

    /**
     * Setup runs only while contentView is null, so a view recreation reuses the first hierarchy.
     * The EventBus registration is guarded, so a second pass through here cannot register twice.
     * Any exception during setup is printed and the view, possibly only partly set up, is still
     * returned.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            if (contentView == null) {
                // attachToRoot is false because the fragment framework adds the returned view to
                // the container itself.
                contentView = inflater.inflate(R.layout.fragment_minenew, container, false);
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }

                // Order matters: initViews binds the fields that initOperationGrid and
                // refreshUserState write to, so calling either one earlier would hit null views.
                initViews();
                initOperationGrid();
                refreshUserState();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contentView;
    }

    /**
     * Called when the host shows or hides this fragment without resuming it. The grid is rebuilt
     * in both directions from current preferences. Showing also refreshes user data and starts the
     * analytics page session; hiding ends it, mirroring what onResume and onPause do.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initOperationGrid();
        if (!hidden) {
            refreshUserState();
            // onPageStart and onResume here are paired with onPageEnd and onPause in the hidden
            // branch and in onPause, so each session start has a matching end.
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
        } else {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is refreshed only when the user-visible hint is true, while the analytics session
        // below starts on every resume.
        if (getUserVisibleHint()) {
            refreshUserState();
        }
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(getContext());
    }

    /**
     * Logged-in users get two independent asynchronous requests, profile and counts, whose replies
     * may arrive in either order. Logged-out users get the placeholders immediately, with no
     * request.
     */
    private void refreshUserState() {
        if (CheckUtils.checkUserIsLogin()) {
            loadAccountInfo();
            loadOrderCounts();
        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }

    /**
     * Resets every user-dependent view to a logged-out look: a fixed prompt in the name slot, the
     * phone hidden, the default avatar, both money fields set to a fixed text ending in 0.00, all
     * seven order badges hidden and the four counters set to 0. It must cover the same views that
     * showUserInfo and loadOrderCounts fill, or the previous user's values would stay on screen
     * after logout.
     */
    private void showLoggedOutState() {
        nameText.setText("\u767b\u5f55/\u6ce8\u518c >");
        phoneText.setVisibility(View.GONE);
        headerImage.setImageResource(R.drawable.iv_touxiang);
        remainingSumText.setText("\uffe50.00");
        recommendMoneyText.setText("\uffe50.00");

        pendingPaymentNumText.setVisibility(View.GONE);
        deliverGoodsNumText.setVisibility(View.GONE);
        receivingGoodsNumText.setVisibility(View.GONE);
        evaluateNumText.setVisibility(View.GONE);
        refundNumText.setVisibility(View.GONE);

        waitOrderNumText.setVisibility(View.GONE);
        waitUseNumText.setVisibility(View.GONE);

        collectNumText.setText("0");
        storeNumText.setText("0");
        footprintNumText.setText("0");
        couponNumText.setText("0");
    }

    /**
     * Shows the cached account info of the logged-in user
     */
    private void showUserInfo() {
        // The login check is repeated because this method is also reached from onActivityResult
        // and from the account request callback, not only from refreshUserState. A logged-out
        // state falls back to the placeholders.
        if (CheckUtils.checkUserIsLogin()) {
            // Every value is read from preferences with an empty-string default for a missing key.
            // No server data is used directly here.
            String nickName = SharePreferenceUtil.getStringSP("nickname", "");
            String phoneNum = SharePreferenceUtil.getStringSP("accountname", "");
            String headPic = SharePreferenceUtil.getStringSP("headPic", "");
            String userBalance = SharePreferenceUtil.getStringSP("balance", "");
            String recommendMoney = SharePreferenceUtil.getStringSP("residueaward", "");

            nameText.setText(nickName);
            phoneText.setText(phoneNum);
            if (headPic.contains("http://") || headPic.contains("https://")) {
                ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, headPic, headerImage);
            } else {
                ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + headPic, headerImage);
            }
            // Each amount is parsed as a double, formatted by CommontUtils.getDecimal and prefixed
            // with the same leading character used by the placeholders in showLoggedOutState.
            remainingSumText.setText("\uffe5" + CommontUtils.getDecimal(Double.parseDouble(userBalance)));
            recommendMoneyText.setText("\uffe5" + CommontUtils.getDecimal(Double.parseDouble(recommendMoney)));
            // The phone row is made visible again because showLoggedOutState hides it.
            phoneText.setVisibility(View.VISIBLE);
        } else {
            showLoggedOutState();
        }
        // The grid is rebuilt in both branches so it reflects the enterprise flag as currently
        // stored.
        initOperationGrid();
    }


    /**
     * Binds the views and click listeners
     */
    private void initViews() {

        // Every view given setOnClickListener(this) in this method has a matching case in
        // onClick's switch.
        operationRecycler = (RecyclerView) contentView.findViewById(R.id.rv_operation);

        contentView.findViewById(R.id.rl_tittleBar).setOnClickListener(this);
        contentView.findViewById(R.id.ll_infore).setOnClickListener(this);
        contentView.findViewById(R.id.rl_right).setOnClickListener(this);
        contentView.findViewById(R.id.ll_collectNum).setOnClickListener(this);
        contentView.findViewById(R.id.ll_care_store).setOnClickListener(this);
        contentView.findViewById(R.id.ll_footprint).setOnClickListener(this);
        contentView.findViewById(R.id.ll_coupon).setOnClickListener(this);

        contentView.findViewById(R.id.tv_rule_agreement).setOnClickListener(this);

        headerImage = (ImageView) contentView.findViewById(R.id.iv_headerPic);
        headerImage.setOnClickListener(this);
        nameText = (TextView) contentView.findViewById(R.id.tv_top_name);
        phoneText = (TextView) contentView.findViewById(R.id.tv_top_phone);

        storeNumText = (TextView) contentView.findViewById(R.id.tv_storeNum);
        collectNumText = (TextView) contentView.findViewById(R.id.tv_collectNum);
        footprintNumText = (TextView) contentView.findViewById(R.id.tv_footprintNum);
        couponNumText = (TextView) contentView.findViewById(R.id.tv_couponNum);

        contentView.findViewById(R.id.tv_goods_address).setOnClickListener(this);
        contentView.findViewById(R.id.tv_business).setOnClickListener(this);
        contentView.findViewById(R.id.tv_business_enter).setOnClickListener(this);
        contentView.findViewById(R.id.rl_phone).setOnClickListener(this);
        contentView.findViewById(R.id.tv_userinfo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_edit_password).setOnClickListener(this);
        contentView.findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        contentView.findViewById(R.id.tv_about_us).setOnClickListener(this);
        contentView.findViewById(R.id.tv_update_version).setOnClickListener(this);
        contentView.findViewById(R.id.tv_logout).setOnClickListener(this);
        contentView.findViewById(R.id.tv_figre).setOnClickListener(this);
        contentView.findViewById(R.id.tv_maintain).setOnClickListener(this);

        // cacheText is written only after a cache clear in onClick; nothing here fills it
        // initially.
        cacheText = (TextView) contentView.findViewById(R.id.tv_cache);
        remainingSumText = (TextView) contentView.findViewById(R.id.tv_remaining_sum);
        recommendMoneyText = (TextView) contentView.findViewById(R.id.tv_recmmend_money);
        servicePhoneText = (TextView) contentView.findViewById(R.id.tv_service_phone);


        contentView.findViewById(R.id.tv_my_wallet).setOnClickListener(this);
        contentView.findViewById(R.id.tv_recommend_reward).setOnClickListener(this);
        contentView.findViewById(R.id.tv_my_team).setOnClickListener(this);


        contentView.findViewById(R.id.rl_order_all).setOnClickListener(this);
        contentView.findViewById(R.id.rl_order_wait_order).setOnClickListener(this);
        contentView.findViewById(R.id.rl_order_wait_use).setOnClickListener(this);

        // Each of the five order-state rows is kept as a field and has a badge TextView, bound
        // further down, which loadOrderCounts shows only for counts above zero.
        pendingPaymentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_order_pending_payment);
        pendingPaymentLayout.setOnClickListener(this);
        deliverGoodsLayout = (RelativeLayout) contentView.findViewById(R.id.rl_order_deliver_goods);
        deliverGoodsLayout.setOnClickListener(this);
        receivingGoodsLayout = (RelativeLayout) contentView.findViewById(R.id.rl_order_receiving_goods);
        receivingGoodsLayout.setOnClickListener(this);
        evaluateLayout = (RelativeLayout) contentView.findViewById(R.id.rl_order_evaluate);
        evaluateLayout.setOnClickListener(this);
        refundLayout = (RelativeLayout) contentView.findViewById(R.id.rl_order_refund);
        refundLayout.setOnClickListener(this);

        orderDeliverGoodsText = (TextView) contentView.findViewById(R.id.tv_order_deliver_goods);

        // The seven badges covered by this group are the same seven that showLoggedOutState hides
        // and loadOrderCounts updates.
        pendingPaymentNumText = (TextView) contentView.findViewById(R.id.tv_pending_payment_num);
        deliverGoodsNumText = (TextView) contentView.findViewById(R.id.tv_deliver_goods_num);
        receivingGoodsNumText = (TextView) contentView.findViewById(R.id.tv_receiving_goods_num);
        evaluateNumText = (TextView) contentView.findViewById(R.id.tv_order_evaluate_num);
        refundNumText = (TextView) contentView.findViewById(R.id.tv_order_refund_num);
        waitOrderNumText = (TextView) contentView.findViewById(R.id.tv_wait_order_num);
        waitUseNumText = (TextView) contentView.findViewById(R.id.tv_wait_use_num);
    }

    /**
     * One Intent is created per click and configured by the matching case. Most cases call
     * CheckUtils.checkUser with the Application first and navigate only when it returns true.
     * Settings, cache clearing, version, logout, about-us and the rules agreement skip that check,
     * and the title bar uses checkUserIsLogin. Destinations whose return should refresh this
     * screen are started for result.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            // The avatar and the info row share one case. Both open the user-info screen under
            // userInfoRequestCode, so an OK return redraws the profile from cache.
            case R.id.iv_headerPic:
            case R.id.ll_infore:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivityForResult(intent, userInfoRequestCode);

                }
                break;
            case R.id.rl_tittleBar:
                // Only logged-out users get an action here: the login screen opens with
                // FLAG_ACTIVITY_NEW_TASK added. Logged-in users get no response from this row.
                if (CheckUtils.checkUserIsLogin()) {

                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                break;
            case R.id.rl_right:
                intent.setClass(getActivity(), SettingActivity.class);
                // Started for result under settingRequestCode, so an OK return from settings
                // redraws the profile.
                startActivityForResult(intent, settingRequestCode);

                break;
            case R.id.rl_phone:

                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    // No Intent is started in this case; the action is handed to
                    // UIHelperUtils.getIMUserSig with the activity.
                    UIHelperUtils.getIMUserSig(getActivity());
                }
                break;
            // The three counters open the same screen and differ only in the currentTab extra: 1
            // for the collect counter, 2 for the store counter and 3 for the footprint counter.
            // All three use careRequestCode.
            case R.id.ll_collectNum:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), ShoppingMineCareOrFocusActivity.class);
                    intent.putExtra("currentTab", 1);
                    startActivityForResult(intent, careRequestCode);
                }

                break;
            case R.id.ll_care_store:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), ShoppingMineCareOrFocusActivity.class);
                    intent.putExtra("currentTab", 2);
                    startActivityForResult(intent, careRequestCode);
                }
                break;
            case R.id.ll_footprint:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), ShoppingMineCareOrFocusActivity.class);
                    intent.putExtra("currentTab", 3);

                    startActivityForResult(intent, careRequestCode);
                }
                break;
            case R.id.ll_coupon:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), ShoppingCouponListActivity.class);
                    // Coupons open with flag 0 and are not started for result, so returning does
                    // not trigger a redraw.
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                }
                break;
            // Each order row maps to a currentType value for openOrderList, which also performs
            // the login check: all 0, pending payment 1, deliver 2, receiving 3, evaluate 4,
            // wait-use 12, wait-order 13.
            case R.id.rl_order_wait_order:
                openOrderList(13);
                break;
            case R.id.rl_order_wait_use:
                openOrderList(12);
                break;
            case R.id.rl_order_all:
                openOrderList(0);
                break;
            case R.id.rl_order_pending_payment:
                openOrderList(1);
                break;
            case R.id.rl_order_deliver_goods:
                openOrderList(2);
                break;
            case R.id.rl_order_receiving_goods:
                openOrderList(3);
                break;
            case R.id.rl_order_evaluate:
                openOrderList(4);
                break;
            // Refund opens a separate list screen with currentType 6, so it repeats
            // openOrderList's steps inline: login check, emptying curMainCategory, then start
            // under orderRequestCode.
            case R.id.rl_order_refund:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    SharePreferenceUtil.putString(getActivity(), "curMainCategory", "");
                    intent.setClass(getActivity(), TradeAreaOrderRefundListActivity.class);
                    intent.putExtra("currentType", 6);
                    startActivityForResult(intent, orderRequestCode);
                }
                break;

            case R.id.tv_goods_address:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), AddressActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_business:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", ApiUrls.ENTERPRISE_SHOP_PAGE);
                    startActivity(intent);
                }

                break;
            case R.id.tv_business_enter:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), BusinessStateActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_wallet:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_recommend_reward:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    // Recommend-reward and my-team open the same InviteFriendsActivity and differ
                    // only in the page URL and title extras.
                    intent.setClass(getActivity(), InviteFriendsActivity.class);
                    intent.putExtra("url", ApiUrls.EXTEND_PAGE);
                    intent.putExtra("tittle", "\u9080\u8bf7\u597d\u53cb");
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_team:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), InviteFriendsActivity.class);
                    intent.putExtra("url", ApiUrls.TEAM_PAGE);
                    intent.putExtra("tittle", "\u6211\u7684\u56e2\u961f");
                    startActivity(intent);
                }
                break;
            case R.id.rl_clear_cache:
                // Clears all app cache, then measures what remains and shows that size. If either
                // call throws, the exception is printed and the label keeps its previous text.
                try {
                    CleanDataUtils.clearAllCache(getActivity().getApplicationContext());
                    String cacheSize = CleanDataUtils.getTotalCacheSize(getActivity().getApplicationContext());
                    cacheText.setText(cacheSize);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case R.id.tv_update_version:
                intent.setClass(getActivity().getApplicationContext(), VersionShowActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_logout:
                // The logout row works as a toggle: a dialog from an earlier tap that is still
                // visible is dismissed; otherwise a new dialog is built and shown.
                if (hintDialog != null && hintDialog.isVisible()) {
                    hintDialog.dismiss();
                } else {
                    // The builder gets the application context, while show below uses the
                    // activity's framework FragmentManager with a fixed tag.
                    hintDialog = new HintTitleDialog.Builder(getActivity().getApplicationContext())
                            .setContent("\u786e\u5b9a\u8981\u9000\u51fa\u767b\u9646\u5417\uff1f")
                            .setButton1("\u53d6\u6d88", new HintTitleDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(HintTitleDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).setButton2("\u786e\u5b9a", new HintTitleDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(HintTitleDialog dialog) {
                                    dialog.dismiss();
                                    // Empties seven stored session keys: account id, expiry,
                                    // token, nickname, account name, real name and avatar.
                                    // checkUserIsLogin then sees a logged-out user.
                                    SharePreferenceUtil.setStringSP("accountid", "");
                                    SharePreferenceUtil.setStringSP("expire", "");
                                    SharePreferenceUtil.setStringSP("token", "");
                                    SharePreferenceUtil.setStringSP("nickname", "");
                                    SharePreferenceUtil.setStringSP("accountname", "");
                                    SharePreferenceUtil.setStringSP("realname", "");
                                    SharePreferenceUtil.setStringSP("headPic", "");

                                    // MainActivity is restarted with setBottomTab 0, using the
                                    // application context.
                                    intent.setClass(getActivity().getApplicationContext(), MainActivity.class);
                                    intent.putExtra("setBottomTab", 0);
                                    startActivity(intent);
                                }
                            }).build();
                    hintDialog.show(getActivity().getFragmentManager(), "\u9000\u51fa\u767b\u9646");
                }
                break;
            case R.id.tv_userinfo:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivityForResult(intent, userInfoRequestCode);
                }
                break;
            case R.id.tv_edit_password:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    // Password editing reuses RegisterActivity, selected by the flag extra 2.
                    intent.setClass(getActivity(), RegisterActivity.class);
                    intent.putExtra("flag", 2);
                    startActivity(intent);
                }
                break;
            case R.id.tv_about_us:
                intent.setClass(getActivity().getApplicationContext(), AboutUsActivity.class);
                intent.putExtra("tittle", "\u5173\u4e8e\u6211\u4eec");
                intent.putExtra("url", ApiUrls.IN_REGARD_WX_PAGE);
                startActivity(intent);
                break;
            case R.id.tv_maintain:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), ShoppingMineMaintainListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_figre:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), MyFigureActivity.class);
                    startActivity(intent);
                }
                break;

            // The braces only scope this case; the break after them ends it.
            case R.id.tv_rule_agreement: {
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ApiUrls.RULES_AGREEMENT_PAGE);
                startActivity(intent);
            }
            break;
        }

    }

    /**
     * Opens the order list on the given tab
     *
     * @param currentType order list tab
     */
    private void openOrderList(int currentType) {
        // Requires login. The stored curMainCategory preference is emptied before
        // ShoppingOrderListActivity starts on the given tab under orderRequestCode.
        if (CheckUtils.checkUser(getActivity().getApplication())) {
            Intent intent = new Intent();
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "");
            intent.setClass(getActivity(), ShoppingOrderListActivity.class);
            intent.putExtra("currentType", currentType);
            startActivityForResult(intent, orderRequestCode);
        }
    }

    /**
     * Refreshes the user info after returning from the user info or settings page
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns with the user-info or settings code redraw anything. They redraw
        // from cached preferences through showUserInfo without a new server request.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == userInfoRequestCode || requestCode == settingRequestCode) {
                showUserInfo();
            }
        }
    }

    /**
     * Sends an empty parameter map to the account info endpoint; the fourth argument is true here
     * and false in loadOrderCounts. The failure and connectivity callbacks do nothing, so a failed
     * request leaves the current display unchanged.
     */
    public void loadAccountInfo() {
        Map<String, Object> params = new HashMap<>();
        RequestHelper.request(getActivity(), ApiUrls.ACCOUNT_BF_USER_INFO, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject responseObject) throws JSONException {
                int flag = responseObject.getInt("code");
                if (flag == ApiConstants.SUCCESS_CODE) {
                    // fastjson binds the keys of the response's data object to AccountBean
                    // properties. A response without data throws JSONException out of this
                    // callback.
                    AccountBean accountBean = JSON.parseObject(responseObject.getJSONObject("data").toString(), AccountBean.class);
                    CacheUtil.saveAccountInfo(accountBean);
                    // showUserInfo reads from preferences, not from accountBean, so it runs after
                    // the save.
                    showUserInfo();
                }
            }

            @Override
            public void getFailure(JSONObject responseObject) throws JSONException {

            }

            @Override
            public void getInternet(boolean hasInternet) throws JSONException {

            }
        });
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so views can be updated directly.
     * Login success, token error and logout trigger a full refresh, "getbfuserinfo" reloads only
     * the profile, and other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean event) {
        switch (event.getMessage()) {
            case "loginSuccess":
            case "TokenError":
            case "logout":
                refreshUserState();
                break;
            case "getbfuserinfo":
                loadAccountInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters in onDestroy, matching the single registration made when contentView was first
     * built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Configures the status bar through ImmersionBar in two init calls. The first enables keyboard
     * handling. The second fits system windows, applies the common_title_bar_bg_red color and
     * selects light status-bar text via statusBarDarkFont(false).
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.common_title_bar_bg_red).statusBarDarkFont(false).init();
    }

    /**
     * Loads the order, collection, footprint and coupon counts
     */
    public void loadOrderCounts() {
        // moduletype is sent as an empty string. The fourth request argument is false here, unlike
        // in loadAccountInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("moduletype", "");
        RequestHelper.request(getActivity(), ApiUrls.ACCOUNT_HOME_INFO, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject responseObject) throws JSONException {
                int flag = responseObject.getInt("code");
                Log.i("orderNum", responseObject.toString());
                // All badges are hidden before parsing. If a later key lookup throws, the catch
                // prints it and the badges stay hidden while the four counters keep their old
                // values.
                try {
                    if (flag == ApiConstants.SUCCESS_CODE) {
                        pendingPaymentNumText.setVisibility(View.GONE);
                        deliverGoodsNumText.setVisibility(View.GONE);
                        receivingGoodsNumText.setVisibility(View.GONE);
                        evaluateNumText.setVisibility(View.GONE);
                        refundNumText.setVisibility(View.GONE);
                        waitOrderNumText.setVisibility(View.GONE);
                        waitUseNumText.setVisibility(View.GONE);

                        JSONObject data = responseObject.getJSONObject("data");
                        // All eleven keys must be present as integers. getInt throws for any
                        // missing one, and then none of the views below are updated.
                        int prepayCount = data.getInt("prepaycount");
                        int presendCount = data.getInt("presendcount");
                        int prereceiveCount = data.getInt("prereceivecount");
                        int preevaluateCount = data.getInt("preevaluatecount");
                        int refundCount = data.getInt("refundcount");

                        int tobeused = data.getInt("tobeused");
                        int waitinglist = data.getInt("waitinglist");

                        int collectCount = data.getInt("collectcount");
                        int browseCount = data.getInt("browsecount");
                        int focusCount = data.getInt("focuscount");
                        int discountCount = data.getInt("discountcount");

                        // Each badge follows the same rule: shown with its number when the count
                        // is above 0, hidden otherwise. For example, prepaycount 3 shows "3",
                        // while 0 or a negative value hides the badge.
                        if (prepayCount > 0) {
                            pendingPaymentNumText.setVisibility(View.VISIBLE);
                            pendingPaymentNumText.setText(prepayCount + "");
                        } else {
                            pendingPaymentNumText.setVisibility(View.GONE);
                        }

                        if (presendCount > 0) {
                            deliverGoodsNumText.setVisibility(View.VISIBLE);
                            deliverGoodsNumText.setText(presendCount + "");
                        } else {
                            deliverGoodsNumText.setVisibility(View.GONE);
                        }

                        // waitinglist drives the wait-order badge and tobeused the wait-use badge,
                        // matching the rows that open order types 13 and 12.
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

                        if (prereceiveCount > 0) {
                            receivingGoodsNumText.setVisibility(View.VISIBLE);
                            receivingGoodsNumText.setText(prereceiveCount + "");
                        } else {
                            receivingGoodsNumText.setVisibility(View.GONE);
                        }

                        if (preevaluateCount > 0) {
                            evaluateNumText.setVisibility(View.VISIBLE);
                            evaluateNumText.setText(preevaluateCount + "");
                        } else {
                            evaluateNumText.setVisibility(View.GONE);
                        }

                        if (refundCount > 0) {
                            refundNumText.setVisibility(View.VISIBLE);
                            refundNumText.setText(refundCount + "");
                        } else {
                            refundNumText.setVisibility(View.GONE);
                        }

                        // The four counters are always written, even when the value is 0.
                        // focuscount goes to the store counter and browsecount to the footprint
                        // counter.
                        collectNumText.setText(collectCount + "");
                        storeNumText.setText(focusCount + "");
                        footprintNumText.setText(browseCount + "");
                        couponNumText.setText(discountCount + "");


                    } else {
                        // A non-success code shows the server's msg as a toast. This branch does
                        // not touch the badges, so they stay hidden from the reset above.
                        String msg = responseObject.getString("msg");
                        ToastUtils.showShortToast(getActivity(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getFailure(JSONObject responseObject) throws JSONException {
                // getString throws when msg is absent, and that JSONException leaves this callback
                // without a toast.
                String msg = responseObject.getString("msg");
                ToastUtils.showShortToast(getActivity(), msg);

            }

            @Override
            public void getInternet(boolean hasInternet) throws JSONException {

            }
        });
    }


    /**
     * Builds the operation grid for personal or enterprise users
     */
    private void initOperationGrid() {
        // Both flags are re-read on every call. A new layout manager and adapter replace the
        // previous ones each time, so frequent calls from visibility changes and profile redraws
        // rebuild the whole grid.
        enterpriseFlag = SharePreferenceUtil.getStringSP("isenterprise", "");
        isResume = SharePreferenceUtil.getBooleanSP("isresume");

        // Four columns, so the twelve shortcuts fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        operationRecycler.setLayoutManager(gridLayoutManager);
        operationRecycler.setHasFixedSize(true);

        // An empty flag or "0" selects the personal arrays, and "1" selects the enterprise arrays.
        if ("".equals(enterpriseFlag) || "0".equals(enterpriseFlag)) {
            operationAdapter = new CommonTopGrideAdapter(getActivity(), personalIcons, personalLabels);
        } else if ("1".equals(enterpriseFlag)) {
            operationAdapter = new CommonTopGrideAdapter(getActivity(), enterpriseIcons, enterpriseLabels);
        }
        operationRecycler.setAdapter(operationAdapter);

        // Clicks require login, then isenterprise is re-read so positions 0 to 2 follow the
        // current flag rather than the one used to build the grid.
        operationAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!CheckUtils.checkUser(getActivity().getApplication())) {
                    return;
                }
                Intent intent = new Intent();
                enterpriseFlag = SharePreferenceUtil.getStringSP("isenterprise", "");
                switch (position) {
                    case 0: {
                        // Position 0: personal users without a saved resume (isresume false) open
                        // the editor, and those with one open the resume view with isEdit true.
                        // Enterprise users open company details for the stored companyid.
                        isResume = SharePreferenceUtil.getBooleanSP("isresume");
                        if ("".equals(enterpriseFlag) || "0".equals(enterpriseFlag)) {
                            if (!isResume) {
                                intent.setClass(getActivity(), MyResumeInfoEditActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent2 = new Intent(getActivity(), MyResumeActivity.class);
                                intent2.putExtra("isEdit", true);
                                startActivity(intent2);
                            }
                        } else if ("1".equals(enterpriseFlag)) {
                            String companyId = SharePreferenceUtil.get("companyid", "");
                            Intent intent2 = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent2.putExtra("companyId", companyId);
                            startActivity(intent2);

                        }
                    }
                    break;
                    case 1: {

                        // Position 1: personal users open their delivery list, and enterprise
                        // users open RecruitActivity with flag 1.
                        if ("".equals(enterpriseFlag) || "0".equals(enterpriseFlag)) {
                            Intent intent2 = new Intent(getActivity(), MyDeliverListActivity.class);

                            startActivity(intent2);

                        } else if ("1".equals(enterpriseFlag)) {
                            intent.setClass(getActivity(), RecruitActivity.class);
                            intent.putExtra("flag", 1);
                            startActivity(intent);

                        }

                    }
                    break;
                    case 2: {
                        // Position 2: personal users open the authentication-state screen, and
                        // enterprise users open PersonnelActivity with flag 1.
                        if ("".equals(enterpriseFlag) || "0".equals(enterpriseFlag)) {
                            Intent intent2 = new Intent(getActivity(), AuthenticationStateActivity.class);
                            startActivity(intent2);
                        } else if ("1".equals(enterpriseFlag)) {
                            Intent intent2 = new Intent(getActivity(), PersonnelActivity.class);
                            intent2.putExtra("flag", 1);
                            startActivity(intent2);
                        }
                    }
                    break;
                    case 3: {
                        // Positions 3 to 6 behave the same for both user kinds, each opening its
                        // list screen with the extras shown.
                        Intent intent2 = new Intent(getActivity(), HouseConvenientActivity.class);
                        intent2.putExtra("flag", 1);
                        intent2.putExtra("currentType", 0);
                        startActivity(intent2);
                    }
                    break;
                    case 4: {
                        Intent intent2 = new Intent(getActivity(), SecondListActivity.class);
                        intent2.putExtra("tittle", "\u6211\u7684\u4e8c\u624b");
                        intent2.putExtra("flag", 1);
                        startActivity(intent2);
                    }
                    break;
                    case 5: {
                        intent.setClass(getActivity(), InfoCollectListActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case 6: {
                        Intent intent2 = new Intent(getActivity(), CommerceListActivity.class);
                        intent2.putExtra("tittle", "\u6211\u7684\u9700\u6c42");
                        intent2.putExtra("flag", 1);
                        startActivity(intent2);
                    }
                    break;
                    case 7: {
                        // Positions 7 and 8 open the general order list on tab 0 under
                        // orderRequestCode. curMainCategory is passed as an intent extra, "1009"
                        // or "1109", and the stored preference that openOrderList empties is left
                        // untouched.
                        intent.setClass(getActivity(), ShoppingOrderListActivity.class);
                        intent.putExtra("currentType", 0);
                        intent.putExtra("curMainCategory", "1009");
                        startActivityForResult(intent, orderRequestCode);
                    }
                    break;
                    case 8: {

                        intent.setClass(getActivity(), ShoppingOrderListActivity.class);
                        intent.putExtra("currentType", 0);
                        intent.putExtra("curMainCategory", "1109");
                        startActivityForResult(intent, orderRequestCode);
                    }
                    break;
                    case 9: {
                        // Positions 9 and 10 open WebViewActivity with two different page URLs
                        // from ApiUrls, started from the application context.
                        intent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", ApiUrls.LOVE_ACTIVITY_RECORD_PAGE);
                        startActivity(intent);
                    }
                    break;

                    case 10: {
                        intent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", ApiUrls.LOVE_ACTIVITY_MINE_PAGE);
                        startActivity(intent);
                    }
                    break;

                    case 11: {
                        // Position 11 uses openOrderList with type 12, the same list the wait-use
                        // row opens, so the login check runs a second time.
                        openOrderList(12);
                    }

                    break;
                    default:
                        break;
                }

            }
        });


    }


}
