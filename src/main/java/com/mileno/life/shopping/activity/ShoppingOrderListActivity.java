/*
 * Shows the signed-in user's mall and group-buy orders, filtered by a main category chosen from a
 * drop-down and by an order-state tab, and lets the user act on each order. onCreate resolves the
 * category, builds the views and listeners, then rebuildTabs; after a short delay, rebuildTabs
 * selects a tab and requests page one through the list presenter, whose rows arrive in
 * onOrderListLoaded and more pages in onLoadMore. Row buttons act according to order status: they
 * pay, remind, confirm, comment, open details, cancel, delete or open logistics, and any status
 * change reloads the list through onCommonLoaded. Payment runs from showPayDialog through the
 * popup listener to the WeChat, Alipay or balance path, then through onJsonIndexLoaded,
 * onActivityResult and onPayResult to onPaySuccess. The needRefresh flag, set by any change, makes
 * finish return RESULT_OK to the caller.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.lib_util.LogUtil2;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.lib_util.view.TabIndicatorHelper;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.TradeAreaOrderListAdapter;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.CommonOrderTabBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.OrderlistCategoryBean;
import com.mileno.life.bean.TradeOrderListBean;
import com.mileno.life.bean.TradeOrderSubmitAliPayBean;
import com.mileno.life.custom.CategoryPopupWindow;
import com.mileno.life.custom.PayPopup;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.OrderListCallback;
import com.mileno.life.callback.JsonIndexCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.group.activity.GroupOrderDetailActivity;
import com.mileno.life.mian.activity.BalancePayPwdActivity;
import com.mileno.life.mian.activity.PayPwdActivity;
import com.mileno.life.pay.AliPayEntry;
import com.mileno.life.pay.PayEntry;
import com.mileno.life.pay.WeixinPayEntry;
import com.mileno.life.persenter.TradeOrderEditStatusPersenter;
import com.mileno.life.persenter.TradeOrderListPersenter;
import com.mileno.life.persenter.TradeShopCarOrderSubmitPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城/团购订单
 */
public class ShoppingOrderListActivity extends BaseStatusBarActivity implements View.OnClickListener, CommonCallback, OrderListCallback,JsonIndexCallback ,PayEntry.OnPayListener{
    private TabLayout tabLayout;
    private TextView titleText;
    private TextView rightTitleText;
    private RelativeLayout emptyLayout;
    private TextView emptyDesText;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerViewAdapter = null;
    private LinearLayoutManager layoutManager;

    private TradeAreaOrderListAdapter orderAdapter;
    /**
     * Rows shown by the adapter; later pages are appended to it, and it is cleared when a response
     * reports offset 1 or a total of 0.
     */
    private List<TradeOrderListBean.Page.Rows> orderList = new ArrayList<TradeOrderListBean.Page.Rows>();
    private TradeOrderListPersenter orderListPresenter = new TradeOrderListPersenter(this);
    private TradeOrderEditStatusPersenter editStatusPresenter = new TradeOrderEditStatusPersenter(this);
    /**
     * Order-state value of the selected tab, taken from the tab's tag and sent with every list
     * request; 0 asks for all states.
     */
    private int currentType = 0;// 全部
    /**
     * 当前数据集合中的最后一个订单id
     */
    private String lastOrderId = "";
    /**
     * 列表的当前页码
     */
    private int pageOffset = 1;
    private boolean firstLoad = true;
    private List<CommonOrderTabBean> tabBeans = new ArrayList<>();
    private String logTag = "ShoppingOrderListActivity";
    private TabLayout.OnTabSelectedListener tabSelectedListener = null;
    /**
     * Set by rebuildTabs to record whether currentType matched one of the tabs it built.
     */
    boolean tabSelected = false;
    /**
     * Total row count reported by the server; load-more stays enabled only while orderList.size()
     * differs from it.
     */
    private int totalCount =0;
    /**
     * Becomes 1 after any status change, payment or refresh event, and stays 1; finish then sets
     * RESULT_OK so the caller can reload.
     */
    private int needRefresh = 0;
    /**
     * Request code for the comment screen; a RESULT_OK reply reloads the list.
     */
    private int commentRequestCode = 101;
    int selectedTabIndex = 0;
    /**
     * Category key sent with each list request and used to filter tabs; an empty value keeps every
     * tab, and a null value would make rebuildTabs throw.
     */
    private String mainCategory;
    /**
     * Built once by loadCategories and read by rebuildTabs to find the title for mainCategory.
     */
    private List<OrderlistCategoryBean> categoryList;
    private CategoryPopupWindow categoryPopup;
	private AliPayEntry aliPayEntry;
	private WeixinPayEntry weixinPayEntry;
    private PayPopup payPopup;
    /**
     * Payment method picked in the popup: -1 none, 3 WeChat, 2 Alipay, 6 balance; the popup's
     * dismiss listener resets it to -1.
     */
    private int payType = -1;
    /**
     * Order being paid; showPayDialog sets it, and the pay requests, the balance payment and the
     * success screen all read it.
     */
    private String orderId = "";
    private TextView payMoneyText;
    private RadioButton weixinRadio;
    private RadioButton aliPayRadio;
    private RadioButton balanceRadio;
    TradeShopCarOrderSubmitPersenter submitPresenter = new TradeShopCarOrderSubmitPersenter(
            this);
    private HintTitleDialog setPasswordDialog;
    /**
     * Request code 0 is also used for both detail screens, so a RESULT_OK from a detail screen
     * takes the same refresh branch as the success screen.
     */
    private int paySuccessRequestCode = 0;
    /**
     * Copied from the order row when payment starts; onPaySuccess opens the mall success screen
     * only when it is 1.
     */
    private int groupType;
 /**
  * The three method rows check one radio button each, unchecking the others, and set payType; the
  * confirm button starts the chosen payment.
  */
 private View.OnClickListener payPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    payPopup.dismiss();
                    break;
                case R.id.tv_sure:
                    // With no method chosen the popup stays open, so the user can still pick one.
                    if(payType == -1){
                        ToastUtils.showToast(ShoppingOrderListActivity.this,"请选择支付方式");
                        return;
                    }
                    if(payType == 3){
                            submitPresenter.getDaraWX(ShoppingOrderListActivity.this, orderId);
                    }else if (payType == 2) {
                        submitPresenter.getDara(ShoppingOrderListActivity.this, orderId);
                    } else if (payType == 6) {
                        // Reads the amount from payMoneyText before the popup is dismissed below.
                        payWithBalance();
                    }
                    // Dismissing runs the listener set in showPayDialog, which resets payType to
                    // -1 and restores the window alpha, so the next popup starts with nothing
                    // selected.
                    payPopup.dismiss();
                    break;
                case R.id.rl_weixin:
                    weixinRadio.setChecked(true);
                    aliPayRadio.setChecked(false);
                    balanceRadio.setChecked(false);
                    payType = 3;
                    break;
                case R.id.rl_zhifubao:
                    weixinRadio.setChecked(false);
                    aliPayRadio.setChecked(true);
                    balanceRadio.setChecked(false);
                    payType = 2;
                    break;
                case R.id.rl_pay_balance:
                    aliPayRadio.setChecked(false);
                    weixinRadio.setChecked(false);
                    balanceRadio.setChecked(true);
                    payType = 6;
                    break;
            }
        }
    };
    /**
     * The setup order matters: initViews, then initListeners, then loadCategories, then
     * rebuildTabs. The first list request is issued from the delayed runnable in rebuildTabs, not
     * directly from here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_order_list);
        // The category saved in shared preferences is the default; an intent extra with that key
        // overrides it.
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "");
        if(getIntent().hasExtra("curMainCategory")){
            mainCategory = getIntent().getStringExtra("curMainCategory");
        }
        // The check avoids registering twice; onDestroy makes the matching unregister call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
		//获取支付宝单例
		aliPayEntry = AliPayEntry.getInstance();
		weixinPayEntry = WeixinPayEntry.getInstance();

        // Requested tab state; rebuildTabs resets it to 0 if the filtered tabs do not include it.
        currentType = getIntent().getIntExtra("currentType", 0);
        // initViews creates orderAdapter, which initListeners needs. initListeners creates
        // tabSelectedListener, which rebuildTabs attaches.
        initViews();
        initListeners();
        // Must run before rebuildTabs, which loops over categoryList and would throw a
        // NullPointerException if it were still null.
        loadCategories();

        rebuildTabs();
    }

    /**
     * Rebuilds the tab strip for the current mainCategory and then reloads page one. It runs at
     * startup and again after each category change.
     */
    private void rebuildTabs() {
        tabBeans.clear();
        // The listener is detached while tabs are removed and added, so those changes start no
        // list loads; it is attached again at the end.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.removeAllTabs();
        //获取当前主模块名称
        for(OrderlistCategoryBean bean:categoryList){
            // If no category matches, the right title keeps its previous text.
            if(mainCategory.equals(bean.getCategory())){
                rightTitleText.setText(bean.getCategoryName());
                break;
            }
        }

        Resources resources = context.getResources();
        // The description and id arrays are read as parallel arrays, so entry i of one pairs with
        // entry i of the other.
        String [] desArray = resources.getStringArray(R.array.order_tab_des);
        int [] idArray = resources.getIntArray(R.array.order_tab_id);
        for(int i = 0;i< desArray.length;i++){
            if(mainCategory.isEmpty()){
                CommonOrderTabBean tabBean = new CommonOrderTabBean(desArray[i],idArray[i]);
                tabBeans.add(tabBean);
            }else{
                int orderState = idArray[i];
                // Group-buy categories drop the tabs for states 2, 13 and 3, and mall categories
                // drop state 12.
                if (UIHelperUtils.isCouponModule(mainCategory)){   //团购
                    if(orderState != 2 && orderState != 13 && orderState != 3){
                        CommonOrderTabBean tabBean = new CommonOrderTabBean(desArray[i],idArray[i]);
                        tabBeans.add(tabBean);
                    }
                }else{//商城
                    if(orderState != 12){
                        CommonOrderTabBean tabBean = new CommonOrderTabBean(desArray[i],idArray[i]);
                        tabBeans.add(tabBean);
                    }
                }
            }
        }

        // Each tab's tag holds its order-state int, which onTabSelected casts back into
        // currentType.
        for(int i = 0;i<tabBeans.size();i++){
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(tabBeans.get(i).getOrderState());
            tab.setText(tabBeans.get(i).getOrderDes());
            tabLayout.addTab(tab);
        }

        // 设置默认选中的 Tab
        tabSelected = false;
        // Chooses the tab whose state equals currentType. For example, currentType 3 under a
        // group-buy category finds no tab because state 3 was filtered out, so both currentType
        // and the index fall back to 0.
        for (int i = 0; i < tabBeans.size(); i++) {
            if (currentType == tabBeans.get(i).getOrderState()) {
                selectedTabIndex = i;
                tabSelected = true;
                break;
            }
        }
        if (!tabSelected) {
            // 默认选中全部
            currentType = 0;
            selectedTabIndex = 0;
        }
        // The runnable runs about 100 ms later, after the listener has been attached again.
        // TabLayout already selects the first tab added, so selecting index 0 only counts as a
        // reselect, which is ignored. Selecting any other index fires onTabSelected, which also
        // calls loadOrders.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil2.log(logTag,"postDelayed");
                TabIndicatorHelper.setIndicator(tabLayout,0,0);
                tabLayout.getTabAt(selectedTabIndex).select();
                loadOrders();
            }
        },100);

        // The indicator color comes from the app's red button color.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.btn_red_normal));
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }



    /**
     * Binds the title bar, the empty-state layout and the list. Pull-to-refresh stays off, and
     * load-more starts off until onOrderListLoaded finds that more rows exist.
     */
    private void initViews(){
        tabLayout =  findViewById(R.id.tablayout_order_tab);
        findViewById(R.id.iv_left).setOnClickListener(this);
        rightTitleText = (TextView) findViewById(R.id.tv_tittle_right);
        rightTitleText.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        titleText.setText("查看订单");

        emptyDesText = (TextView) findViewById(R.id.tv_empty_des);
        emptyDesText.setText("暂无订单");

        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        orderAdapter = new TradeAreaOrderListAdapter(this);
        recyclerViewAdapter = new LRecyclerViewAdapter(orderAdapter);
        recyclerView.setAdapter(recyclerViewAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(false);// 禁用下拉刷新
        recyclerView.setLoadMoreEnabled(false);
    }

    /**
     * Must run after initViews, because it attaches listeners to orderAdapter and recyclerView,
     * and before rebuildTabs, which attaches tabSelectedListener.
     */
    private void initListeners(){
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil2.log(logTag,"onTabSelected");
                // The tag is the Integer that rebuildTabs stored, so the cast unboxes it.
                currentType = (int) tab.getTag();
                String des = tab.getText().toString();
                // Each tab change restarts from page one for the new state.
                loadOrders();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };


        // Row actions read the row's status and module type. Views of details use the row's
        // orderid, while confirm, cancel, delete and load-more paging use its id.
        orderAdapter.setOnOrderActionListener(new TradeAreaOrderListAdapter.OnOrderActionListener() {
            @Override
            public void onItemTouched(View view, int position) {
                // 查看详情
                long orderid = orderList.get(position).getOrderid();
                Intent intent ;
                // Group-buy (coupon) modules open the group detail screen, and all others open the
                // mall detail screen; both use request code 0.
                if (UIHelperUtils.isCouponModule(orderList.get(position).getModuletype())){
                     intent = new Intent(ShoppingOrderListActivity.this,
                            GroupOrderDetailActivity.class);
                    intent.putExtra("currentType", currentType);
                    intent.putExtra("orderid", orderid + "");
                    startActivityForResult(intent, 0);
                }else{
                    intent = new Intent(ShoppingOrderListActivity.this,
                            TradeAreaOrderDetailActivity.class);
                    intent.putExtra("currentType", currentType);
                    intent.putExtra("orderid", orderid + "");
                    startActivityForResult(intent, 0);
                }

            }

            @Override
            public void onLeftButtonClick(View view, TradeOrderListBean.Page.Rows orderBean) {
                // Left button by status: 1 pay, 2 remind to ship, 3 confirm receipt (moves the
                // order to state 4), 4 comment, and 9 or 12 open details.
                int orderstatus = orderBean.getOrderstatus();// 订单状态
                long orderid = orderBean.getOrderid();
                String moduletype = orderBean.getModuletype();
                Intent intent;
                switch (orderstatus) {
                    case 1:
                        // 1、待付款
                        double total = orderBean.getTotal();
                        // groupType is set only here, which is the only path into showPayDialog,
                        // so onPaySuccess reads the value for the order being paid.
                        groupType = orderBean.getGrouptype();
                        showPayDialog(orderid + "" ,total);
                        break;
                    case 2:
                        //2、待确认（提醒发货）
                        editStatusPresenter.getOrderreminder(ShoppingOrderListActivity.this, orderid + "");
                        break;
                    case 3:
                        //3、修改订单状态为4
                        long id = orderBean.getId();
                        // Uses the row id, not orderid, to move the order to state 4.
                        editStatusPresenter.getData(ShoppingOrderListActivity.this, id + "",
                                4);
                        break;
                    case 4:
                        //跳转到评论界面
                        intent = new Intent();
                        intent.setClass(ShoppingOrderListActivity.this, TradeAreaCommentsActivity.class);
                        intent.putExtra("currentType", currentType);
                        intent.putExtra("orderid", orderid +"");
                        // Uses commentRequestCode so that a RESULT_OK from the comment screen
                        // reloads the list.
                        startActivityForResult(intent,commentRequestCode);
                        break;
                    case 9:
                    case 12:
                        if (UIHelperUtils.isCouponModule(moduletype)){
                            intent = new Intent();
                            intent.setClass(ShoppingOrderListActivity.this,GroupOrderDetailActivity.class);
                            intent.putExtra("currentType", currentType);
                            intent.putExtra("orderid", orderid + "");
                            startActivityForResult(intent, 0);
                        }else{
                             intent = new Intent();
                            intent.setClass(ShoppingOrderListActivity.this,
                                    TradeAreaOrderDetailActivity.class);
                            intent.putExtra("currentType", currentType);
                            intent.putExtra("orderid", orderid + "");
                            startActivityForResult(intent, 0);
                        }
                        break;

                }

            }


            @Override
            public void onRightButtonClick(View view, TradeOrderListBean.Page.Rows orderBean) {
                // Right button by status: 1 cancel after confirmation, 3 logistics, and 4, 5, 7, 8
                // or 11 delete after confirmation. Case 4 falls through into the delete branch.
                int orderstatus = orderBean.getOrderstatus();// 订单状态
                long orderid = orderBean.getOrderid();
                long id = orderBean.getId();
                Intent intent;
                switch (orderstatus) {
                    case 1:
                        //1、待付款 取消订单
                        new HintTitleDialog
                                .Builder(ShoppingOrderListActivity.this)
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
                                // Cancelling sets the order, by row id, to state 7; the
                                // presenter's reply reaches onCommonLoaded.
                                editStatusPresenter.getData(
                                        ShoppingOrderListActivity.this,
                                        id + "", 7);
                                dialog.dismiss();
                            }
                        }).build().show(getFragmentManager(), "提示");
                        break;
                    case 3:
                        //查看物流
                        String waybillid = orderBean.getWaybillid();
                        // A null or empty waybill id shows a toast instead of opening the
                        // logistics screen.
                        if (waybillid == null || waybillid.isEmpty()){
                            ToastUtils2.show("暂无物流信息");
                        }else{
                            intent = new Intent();
                            intent.setClass(ShoppingOrderListActivity.this,TradeAreaOrderLogisticsActivity.class);
                            intent.putExtra("waybillid",waybillid);
                            startActivity(intent);


                        }
                        break;
                    case 4:

                    case 5:
                    case 8:
                    //删除
                    case 7:
                    case 11:
                        new HintTitleDialog
                                .Builder(ShoppingOrderListActivity.this)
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
                                // Deletes by row id only after the user confirms in the dialog.
                                editStatusPresenter.getOrderDel(ShoppingOrderListActivity.this,
                                        id + "");
                                dialog.dismiss();
                            }
                        }).build().show(getFragmentManager(), "提示");

                        break;

                }
            }

        });

        // Fetches the next page. For example, with totalCount 25 and 10 rows loaded, pageOffset
        // goes from 1 to 2 and the last row's id is sent as lastOrderId.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When every row is loaded, load-more is switched off and no request is made.
                if (orderList.size() == totalCount) {
                    // 不能加载了
                    recyclerView.setLoadMoreEnabled(false);
                    return;
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    pageOffset++;
                    lastOrderId = orderList.get(orderList.size() - 1).getId() + "";
                    orderListPresenter.getDara(ShoppingOrderListActivity.this,
                            currentType, lastOrderId, pageOffset, mainCategory);
                }

            }
        });


        orderAdapter.setOnCheckChangeListener(new TradeAreaOrderListAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(String productId, String format, boolean isChecked) {
            }
        });

    }

    @Override
    public void onOrderListLoaded(TradeOrderListBean orderListBean) {
        // Ends the list's loading state whatever the response holds.
        recyclerView.refreshComplete(10);
        TradeOrderListBean.Page page = orderListBean.getPage();
        totalCount = page.getTotal();
        // The server's offset overwrites the local page number, so a response for offset 1
        // replaces the list instead of appending to it.
        pageOffset = page.getOffset();
        List<TradeOrderListBean.Page.Rows> rows = page.getRows();
        // A total of 0 clears the rows and shows the empty layout instead of the list.
        if (totalCount == 0){
            // 没有数据,禁用加载更多
            recyclerView.setLoadMoreEnabled(false);
            //显示空页面
            emptyLayout.setVisibility(View.VISIBLE);
            orderList.clear();
            orderAdapter.setOrderRows(orderList);
        }else{
            //隐藏空页面
            emptyLayout.setVisibility(View.GONE);
            if(pageOffset == 1){// 重新加载数据
                orderList.clear();
            }
            orderList.addAll(rows);
            orderAdapter.setOrderRows(orderList);
            // With a total of 25 and pages of 10 rows, load-more stays on after 10 and 20 rows and
            // turns off once the count reaches 25.
            if (orderList.size() == totalCount) {
                // 不能加载了
                recyclerView.setLoadMoreEnabled(false);
            }else{
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    /**
     * Reply to a reminder, confirm, cancel or delete request. Any non-empty server message is
     * shown, and the list reloads from page one.
     */
    @Override
    public void onCommonLoaded(CommonBean commonBean) {
        if(commonBean.getMsg() != null && !commonBean.getMsg().isEmpty()){
            ToastUtils.showToast(this,commonBean.getMsg());
        }
        needRefresh = 1;
        loadOrders();
    }

    @Override
    public void failuer(String msg) {
        // Clears the loading state so load-more can be tried again; a null msg is shown as the
        // text "null".
        recyclerView.refreshComplete(10);
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finish();
            break;
            case R.id.tv_tittle_right:
                // 显示菜单
                showCategoryPopup();
            break;
        }
    }

    /**
     * Reports RESULT_OK only when needRefresh was set; otherwise the result stays as it was
     * before.
     */
    @Override
    public void finish() {
        if(needRefresh == 1){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Only RESULT_OK replies are handled. Codes 101 and 0 reload the list, and code 12 comes from
     * the balance password screen and submits the balance payment for orderId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode == commentRequestCode || requestCode == paySuccessRequestCode){
                // 返回刷新数据
                needRefresh = 1;
                loadOrders();
            }else if(requestCode == 12){
                // 密码支付
                submitPresenter.getPayBalance(this, orderId);
            }
        }
    }


    /**
     * 加载数据
     */
    private void loadOrders() {
            // Starts over from page one with no last id, so onOrderListLoaded replaces the rows
            // when the server answers with offset 1.
            pageOffset =1;
            lastOrderId = "";
            orderListPresenter.getDara(this,currentType,lastOrderId,pageOffset,mainCategory);
    }

    /**
     * 显示支付菜单
     * @param orderid
     * @param total
     */
    private void showPayDialog(String orderid,double total) {
        // Any open popup is closed first, and a new popup is built each time, so the radio fields
        // below point at the current popup's views.
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
        // Stored so the confirm button and the later balance and success steps know which order is
        // being paid.
        orderId = orderid;
        payPopup = new PayPopup(this, payPopupClickListener);
        //显示窗口
        payPopup.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //改变背景
        CommontUtils.backgroundAlpha(this, 0.4f);
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                payType = -1;
                //改变背景
                CommontUtils.backgroundAlpha(ShoppingOrderListActivity.this, 1.0f);
            }
        });
        View root = payPopup.getContentView();

        weixinRadio = (RadioButton) root.findViewById(R.id.rb_weixin);
        aliPayRadio = (RadioButton) root.findViewById(R.id.rb_zhifubao);
        balanceRadio = (RadioButton) root.findViewById(R.id.rb_pay_balance);

        payMoneyText = (TextView) root.findViewById(R.id.tv_pay_money);
        // payWithBalance sends this text to the password screen as the amount.
        payMoneyText.setText("￥ "+ CommontUtils.getDecimal(total));
    }

    /**
     * 判断是否已经设置余额密码
     */
    private void payWithBalance() {
        // An empty stored password means none has been set, so the user is asked to set one first.
        String payPassword = SharePreferenceUtil.getString("paypassword", "");
        if (TextUtils.isEmpty(payPassword)) {
            // 弹出对话框,设置余额密码
            showSetPayPasswordDialog();
        } else {
            Intent intent = new Intent(this, BalancePayPwdActivity.class);
            intent.putExtra("payMoney", payMoneyText.getText().toString());
            // Request code 12 makes onActivityResult submit the balance payment when the password
            // screen returns RESULT_OK.
            startActivityForResult(intent, 12);
            overridePendingTransition(R.anim.anim_in_bottom, 0);
        }
    }

    /**
     * 跳转设置余额密码界面
     */
    private void showSetPayPasswordDialog() {
        // If the dialog is already visible, this call closes it; otherwise a new dialog is built
        // and shown.
        if(setPasswordDialog != null && setPasswordDialog.isVisible()){
            setPasswordDialog.dismiss();
        }else{
             setPasswordDialog = new HintTitleDialog
                    .Builder(this)
                    .setContent("您还没有设置支付密码，请先设置支付密码")
                    .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {
                            dialog.dismiss();
                        }
                    }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(HintTitleDialog dialog) {
                            // The set-password screen is started without a request code, so the
                            // user has to start the payment again after setting a password.
                            Intent intent = new Intent(ShoppingOrderListActivity.this, PayPwdActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).build();
            setPasswordDialog.show(getFragmentManager(), "提示");
        }
    }



    @Override
    public void onJsonIndexLoaded(JSONObject jsonobj, int requestType) {
        // requestType uses the same codes as payType: 3 is WeChat, 2 is Alipay and 6 is a completed
        // balance payment.
        if(requestType == 3){
            try {
                // Each WeChat field is read from the data object; a missing key throws
                // JSONException, which shows the failure toast and skips the payment.
                JSONObject jsonObject = jsonobj.getJSONObject("data");

                WeixinPayEntry.WeixinPayModel paymodel = new WeixinPayEntry.WeixinPayModel();
                paymodel.appid = jsonObject.getString("appid");
                paymodel.partnerid = jsonObject.getString("partnerid");
                paymodel.prepayid = jsonObject.getString("prepayid");
                paymodel.noncestr = jsonObject.getString("noncestr");
                paymodel.timestamp = jsonObject.getString("timestamp");
                paymodel.packageValue = jsonObject.getString("package");
                paymodel.sign = jsonObject.getString("sign");
                payWithWeixin(paymodel);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this,"微信支付失败",Toast.LENGTH_SHORT).show();
            }
        }else if(requestType == 2){
            // The Alipay order string comes from data.resultObject and is handed to the Alipay
            // entry through payWithAliPay.
            TradeOrderSubmitAliPayBean bean = GsonUtils.toBean(jsonobj.toString(), TradeOrderSubmitAliPayBean.class);
            TradeOrderSubmitAliPayBean.Data data = bean.getData();
            String resultstr = data.getResultObject();
            payWithAliPay(resultstr);
        }else if(requestType == 6){
            //余额支付成功
            onPaySuccess();
        }

    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShortToast(this, msg);
    }


    /**
     * 微信支付
     * @param paymodel
     */
    private void payWithWeixin(WeixinPayEntry.WeixinPayModel paymodel) {
        // Registering this activity as the listener routes the SDK's outcome to onPayResult;
        // exceptions are only printed, so the user sees no message.
        try {
            weixinPayEntry.setModel(paymodel);
            weixinPayEntry.registerListener(this);
            weixinPayEntry.pay();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

	/**
	 * 支付宝支付
	 * @param orderInfo
	 */
	private void payWithAliPay(String orderInfo) {
		// The Alipay entry also needs this activity to launch its payment UI; its result likewise
		// arrives in onPayResult.
		try {
			aliPayEntry.setModel(orderInfo);
			//设置监听
			aliPayEntry.registerListener(this);
			//设置activity
			aliPayEntry.setActivity(this);
			//调支付宝
            aliPayEntry.pay();
		}catch (Exception e){
			e.printStackTrace();
		}
	}



    /**
     * The payType parameter shadows the field and tells which SDK answered. Only a success code
     * calls onPaySuccess; any other code shows a toast and leaves the list as it is.
     */
    @Override
    public void onPayResult(int payType, int code, String msg) {
        if(payType == PayEntry.TYPE_WEIXIN){
            // 微信：0 成功，-2 用户取消
            if(code == 0){
                onPaySuccess();
            }else if(code == -2) {
                Toast.makeText(this,"微信支付取消",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this,"微信支付失败",Toast.LENGTH_SHORT).show();
            }
        }else if(payType == PayEntry.TYPE_ALIPAY){
            // 支付宝：9000 支付成功，8000 正在处理中
		    if(code == 9000){
                onPaySuccess();
            }else if(code == 8000){
                //支付中
                Toast.makeText(this,"支付宝正在处理中",Toast.LENGTH_SHORT).show();
            }else{
                //支付不成功
		        Toast.makeText(this,"支付宝支付失败",Toast.LENGTH_SHORT).show();
            }	
        }
		
    }

    /**
     * 支付成功
     */
    private void onPaySuccess() {
        // This activity is itself subscribed, so the event also sets needRefresh and reloads this
        // list.
        EventBus.getDefault().post(new MessageEventBean("refreshOrderlist"));    // 支付成功后刷新订单列表
        // The success screen opens with request code 0, so its RESULT_OK reloads the list again.
        Intent p_intent = new Intent();// 创建Intent对象
        if (groupType != 1) {
            p_intent.setClass(this, ShoppingGroupPaySuccessActivity.class);
        } else {
            p_intent.setClass(this, TradeAreaOrderPaySuccessActivity.class);
        }
        p_intent.putExtra("orderid", orderId + "");
        startActivityForResult(p_intent, paySuccessRequestCode);
    }

    /**
     * Delivered on the main thread, so the handler can call loadOrders, which works with the
     * views. "TokenError" and "logout" are received but change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean bean) {
        String message = bean.getMessage();
        switch (message) {
            case "loginSuccess":
                loadOrders();
                break;
            case "TokenError":
                break;
            case "logout":
                break;
            case "refreshOrderlist":
                needRefresh = 1;
                loadOrders();
                break;
        }
    }

    /**
     * Balances the registration in onCreate, so the bus stops delivering events to this activity
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Pairs the name and value arrays by index. Each value becomes the bean's category key, which
     * is compared with mainCategory, and each name is its display title.
     */
    private void loadCategories() {

        categoryList = new ArrayList<>();
        Resources resources = context.getResources();
        String [] categoryNameArray = resources.getStringArray(R.array.order_classify_name);
        String [] categoryValueArray = resources.getStringArray(R.array.order_classify_value);
        for(int i = 0;i< categoryNameArray.length;i++){
            OrderlistCategoryBean bean = new OrderlistCategoryBean(categoryValueArray[i],categoryNameArray[i]);
            categoryList.add(bean);
        }
    }
    /**
     * Builds a new popup on every tap. Choosing a category updates mainCategory and the title,
     * then rebuilds the tabs; the current tab is kept if the new category still offers it, and
     * otherwise the All tab is used.
     */
    private void showCategoryPopup() {
        categoryPopup = new CategoryPopupWindow(this);
        categoryPopup.setOnCategorySelectedListener(new CategoryPopupWindow.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(View v, OrderlistCategoryBean bean) {
                mainCategory = bean.getCategory();
                rightTitleText.setText(bean.getCategoryName());
                categoryPopup.dismiss();
                rebuildTabs();
            }
        });
        categoryPopup.showAsDropDown(rightTitleText, 0, -50,0);
    }

}
