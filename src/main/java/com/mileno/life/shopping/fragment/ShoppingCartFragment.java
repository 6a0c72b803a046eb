/*
 * Shows the signed-in user's cart fetched from the server, or a login button when nobody is signed
 * in. refreshLoginState decides which, and loadCart posts the stored token. A success response
 * goes to renderCart, which fills the adapter and sets the select-all state, the total and the
 * checked quantity. The adapter reports back through its callback, which can call renderCart again
 * and toggles the title count and the bottom bar. Checkout opens the order confirmation screen for
 * a result, and a successful result, a login event or an order-refresh event reloads the cart.
 */
package com.mileno.life.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.LoginActivity;
import com.mileno.life.adapter.TradeAreaShopCarAdapter;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.StoreNavigationBean;
import com.mileno.life.bean.TradeShopCarListBean;
import com.mileno.life.shopping.activity.TradeAreaSureOrderActivity;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick tells the login button, back area, select-all box and
 * submit button apart by view id.
 */
public class ShoppingCartFragment extends ImmersionFragment implements View.OnClickListener {
    View rootView;
    private TextView submitButton;
    private RelativeLayout emptyLayout;

    private RelativeLayout leftLayout;
    private TextView emptyDescView;
    private TextView titleView;//标题
    private TextView totalPriceView;//合计的金额
    private CheckBox selectAllBox;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapAdapter = null;
    private TradeAreaShopCarAdapter cartAdapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout bottomBar;
    private List<StoreNavigationBean.HotList2.Product> products = new ArrayList<>();
    private Button loginButton;
    private String extraText;
    int count = 0;
    private String token = "";

    /**
     * Request code for the order confirmation screen; onActivityResult reloads only when it
     * matches.
     */
    private int requestCode = 1000;

    @Override
    public void initImmersionBar() {
        // Two builders are initialised. The first turns on keyboard handling, and the second fits
        // the system windows and colours the status bar like the title bar, with dark icons.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();

        //头部是布局里的view,并且状态栏颜色随着定义的变化而变化。
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trade_shop_car, container, false);
        // The isRegistered check stops a re-created view from registering twice. Registration
        // lasts until onDestroy, not just as long as the view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        // Views must exist before refreshLoginState(), because it and renderCart write straight into them.
        initViews();
        refreshLoginState();
        // Whether arguments are present is the only signal used for the back area. Without them
        // the area is hidden but still keeps its space in the layout.
        if (bundle == null) {
            leftLayout.setVisibility(View.INVISIBLE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /***
     * 初始化所有控件
     */
    private void initViews() {
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_pay_bottom);
        titleView = (TextView) rootView.findViewById(R.id.tv_tittle);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        emptyDescView = (TextView) rootView.findViewById(R.id.tv_empty_des);
        emptyDescView.setText("暂无商品");
        leftLayout = (RelativeLayout) rootView.findViewById(R.id.rl_left);
        leftLayout.setOnClickListener(this);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_bottom_allselect);
        selectAllBox.setOnClickListener(this);
        totalPriceView = (TextView) rootView.findViewById(R.id.tv_bottom_totalprice);
        submitButton = (TextView) rootView.findViewById(R.id.bottom_submit);
        submitButton.setOnClickListener(this);

        recyclerView = (LRecyclerView) rootView.findViewById(R.id.lRecyclerView);
        //LinearLayoutManager管理你的RecyclerView所有条目，并决定滚动方向，定位等
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        cartAdapter = new TradeAreaShopCarAdapter(getActivity());
        wrapAdapter = new LRecyclerViewAdapter(cartAdapter);
        recyclerView.setAdapter(wrapAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Pull-to-refresh and load-more are both switched off. The whole cart comes from one
        // request with no paging.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        wrapAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

        });
        //滑动监听被recyclerview 触发
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        // The adapter drives the title and bottom bar through this callback. onSummaryChanged is
        // empty, so the totals shown come only from renderCart.
        cartAdapter.setCallback(new TradeAreaShopCarAdapter.ShopCarCallback() {
            @Override
            public void onDataLoaded(TradeShopCarListBean stateBean) {
                //接口请求成功后，数据请求加载完成后
                renderCart(stateBean);
            }

            @Override
            public void onCountChanged(int count) {
                // Example: a count of 3 shows 购物车(3) and shows the bottom bar, while 0 shows the
                // plain title and hides the bar. This overrides the bar visibility set by
                // refreshLoginState.
                if (count > 0) {
                    titleView.setText("购物车(" + count + ")");
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    titleView.setText("购物车");
                    bottomBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSummaryChanged(String summary, String total, boolean allSelected) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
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
        // Becoming visible again re-checks the login state and reloads the cart, so a login made
        // elsewhere shows up without re-creating the fragment.
        if (!hidden) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
            refreshLoginState();
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    /***
     * 填充购物车
     */
    private void renderCart(TradeShopCarListBean stateBean) {
        // getData must not be null. An empty list shows the empty layout and leaves the select-all
        // box, total and submit label as they were.
        List<TradeShopCarListBean.Data> lists = stateBean.getData();
        if (lists.size() == 0) {
            cartAdapter.setShopCarList(lists);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            cartAdapter.setShopCarList(lists);
            // Starts as true and turns false on the first unchecked product. Example: products
            // with quantities 2 and 3 checked plus one unchecked give allSelected false and a
            // submit label of 结算(5).
            boolean allSelected = true;
            int qtySelected = 0;
            for (TradeShopCarListBean.Data dataBean : lists) {//店铺
                for (int i = 0; i < dataBean.getProductlist().size(); i++) {//店铺中的商品
                    TradeShopCarListBean.Data.Productlist productlistBean = dataBean.getProductlist().get(i);
                    if (productlistBean.getIschecked() == 1) {//商品已选择
                        qtySelected += productlistBean.getQty();
                    } else {
                        allSelected = false;//未全选
                    }
                }
            }
            selectAllBox.setChecked(allSelected);
            //商品的总价
            totalPriceView.setText(Html.fromHtml("合计：&nbsp;<big>￥" + CommontUtils.
                    getDecimal(stateBean.getSumtotal()) + "</big>"));

            submitButton.setText("结算(" + qtySelected + ")");
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.bottom_submit://结算
                // A null product list aborts, and an empty one does nothing. A non-empty list with
                // nothing checked shows a toast.
                List<TradeShopCarListBean.Data.Productlist> products = cartAdapter.getProducts();
                if (products == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                if (products.size() > 0) {
                    for (int i = 0; i < products.size(); i++) {
                        TradeShopCarListBean.Data.Productlist productlist = products.get(i);
                        // Only checked products add their id followed by a comma, so an empty
                        // builder means nothing is checked.
                        if (productlist.getIschecked() == 1) {
                            sb.append(products.get(i).getId());
                            sb.append(",");
                        }
                    }
                    if (sb.toString().isEmpty()) {
                        ToastUtils.showShortToast(getActivity(), "请选择宝贝");
                    } else {
                        String token = SharePreferenceUtil.getStringSP("token", "");
                        intent.setClass(getActivity(), TradeAreaSureOrderActivity.class);
                        // Started for a result so that returning with RESULT_OK reloads the cart.
                        startActivityForResult(intent, requestCode);
                    }
                }
                break;
            case R.id.cb_bottom_allselect:
                // While the empty layout is showing, the box stops reacting to clicks. Otherwise
                // it is re-enabled and the adapter selects or clears every product. The CheckBox
                // has already toggled when onClick runs, so isChecked gives the new state.
                if (emptyLayout.getVisibility()==View.VISIBLE){
                    selectAllBox.setClickable(false);
                }else{
                    selectAllBox.setClickable(true);
                    cartAdapter.selectAll(selectAllBox.isChecked());
                }

                break;
            case R.id.rl_left:// 返回
                getActivity().finish();
                break;
            case R.id.btn_login:
                // Does nothing when the user is already logged in; otherwise it opens the login
                // screen in a new task.
                if (CheckUtils.checkUserIsLogin()) {
                    return;
                }
                intent.setClass(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    private void loadCart() {
        // Token from preferences, or an empty string if none is stored.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        RequestHelper.request(getActivity(), ApiUrls.SALE_CAR_QUERY, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                // The whole response is parsed into the cart bean before the code is checked. Any
                // exception is caught and printed, leaving the current cart on screen.
                try {
                    TradeShopCarListBean bean = GsonUtils.toBean(jsonObject.toString(), TradeShopCarListBean.class);
                    int code = bean.getCode();
                    String msg = bean.getMsg();
                    if (code == ApiConstants.SUCCESS_CODE) {
                        renderCart(bean);
                    } else {
                        ToastUtils.showLongToast(getActivity(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures leave the screen unchanged and show no message.
            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {

            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is needed because the parameter shadows the field. Only a successful
        // return from the order screen reloads the cart.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {//确认订单返回后刷新
            loadCart();
        }
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // When logged out, the bottom bar is hidden and the login button is shown, with no request
        // sent. When logged in, the cart is requested again every time this runs.
        if (!CheckUtils.checkUserIsLogin()) {
            bottomBar.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            loadCart();
        }
    }

    /***
     * 登录成功或订单刷新时重新加载购物车
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean eventbus) {
        String temp = eventbus.getMessage();
        // Only these two messages cause any action; any other message is ignored.
        switch (temp) {
            case "loginSuccess":
                refreshLoginState();
                break;
            case "refreshOrderlist":
                loadCart();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only here, matching the registration in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
