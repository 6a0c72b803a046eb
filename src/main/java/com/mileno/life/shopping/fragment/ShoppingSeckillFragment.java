/*
 * Shows flash-sale products grouped into time-slot tabs, with a countdown to the end of the
 * running slot and a paged product list. loadTabs fetches the slot list and the server time once.
 * refreshTabs then marks each slot as past, running or upcoming and, when tabs are being built,
 * selects the running one after a short delay. Selecting a tab stores its time text in startTime
 * and calls loadProducts from page 1. Each product reply refreshes the server time, the tab
 * states, the countdown and the list. tabLoadState decides whether refreshTabs recreates the tab
 * views: only on first load and after an onCompleted event sets it to 2.
 */
package com.mileno.life.shopping.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ProductSeckillInfo;
import com.mileno.life.bean.SeckillMessageEventBean;
import com.mileno.life.bean.SeckillTabInfo;
import com.mileno.life.custom.CountDownView;
import com.mileno.life.fragment.BaseStatusBarFragment;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.adapter.ShoppingSeckillProductListAdapter;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingSeckillFragment extends BaseStatusBarFragment implements View.OnClickListener  {

    private String mainCategory = "";
    private LRecyclerViewAdapter wrapperAdapter = null;
    private LRecyclerView recyclerView;
    private ShoppingSeckillProductListAdapter productAdapter;
    private TabLayout tabLayout;
    private RelativeLayout emptyView;
    /**
     * Page count and item count from the last successful product reply; updateProductList compares
     * the list against them to decide whether load-more stays enabled.
     */
    int totalPages;
    int totalCount;
    private static final int PAGE_SIZE = 10;
    private LinearLayoutManager layoutManager;
    private List<ProductSeckillInfo> products = new ArrayList<>();
    /**
     * Passed unchanged to the adapter on every update; nothing in this class changes it from 0.
     */
    private int listOffset = 0;
    private int loadState;
    private CountDownView countDownView;
    private List<SeckillTabInfo> tabInfos = new ArrayList<>();
    /**
     * tabInfos holds the raw slots from the server; tabItems is rebuilt from it on every
     * refreshTabs call, with a status and tip per slot, and feeds the tab views.
     */
    private List<SeckillTabInfo> tabItems = new ArrayList<>();
    //0 首次加载，1 已加载，2 倒计时结束后重新加载
    private int tabLoadState = 0;
    /**
     * 1-based number of the last page requested, sent to the server under the key offset as a page
     * number rather than an item offset.
     */
    private int pageIndex = 1;
    /**
     * Server's current time from the last tabs or products reply, parsed with CommonDateUtils.sdf;
     * slot states and the countdown are derived from it instead of the device clock.
     */
    private String serverTime;
    /**
     * End of the running slot, set by refreshTabs to the server date plus the next slot's time, or
     * 23:59:59 for the last slot; updateCountDown counts down to it.
     */
    private String endTime;
    private int selectedTabIndex;
    /**
     * Time text of the selected tab, sent as starttime; it stays null until a tab has been
     * selected, which onResume checks before reloading.
     */
    private String startTime;
    private ImageView backButton;
    private TextView titleName,emptyDesc;
    private String tabTitle;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_seckill;
    }
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.common_title_bar_bg).statusBarDarkFont(true).init();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_back) {
            getActivity().finish();
        }
    }

    /**
     * Registers with EventBus first so onMessageEvent can receive events; the isRegistered check
     * prevents a second registration, which EventBus rejects with an exception.
     */
    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        countDownView = getView().findViewById(R.id.tv_seckill_time);
        emptyView = getView().findViewById(R.id.rl_empty);
        emptyDesc = getView().findViewById(R.id.tv_empty_des);
        emptyDesc.setText("暂无商品");
        titleName = getView().findViewById(R.id.tv_title_name);
        backButton = getView().findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        tabLayout = getView().findViewById(R.id.tablayout_search_result);
        recyclerView = getView().findViewById(R.id.lRecyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        productAdapter = new ShoppingSeckillProductListAdapter(getActivity());
        wrapperAdapter = new LRecyclerViewAdapter(productAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setHasFixedSize(true);
        //设置头部加载样式
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        // Both gestures start disabled; updateProductList turns load-more on only while more pages
        // remain.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    /**
     * Writes to titleName, which initView assigns, so it depends on initView having run first. The
     * module type falls back to 1006 when no category is stored.
     */
    @Override
    protected void initData() {
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory","1006");
        titleName.setText("秒杀");
        loadTabs();
        setTabListener();
        setListeners();
    }
    private void setListeners() {
        wrapperAdapter.setOnItemClickListener( new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context,ShoppingProductDeatilActivity.class);
                // position is used directly as an index into products, the same list handed to the
                // adapter.
                intent.putExtra("id",products.get(position).getId());
                startActivity(intent);
            }
        });

        this.recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request is sent. A failed request steps
                // it back, and a reload from page 1 resets it.
                pageIndex++;
                loadProducts();
            }
        });
    }
    private void setTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any selection restarts paging at 1 for that slot; the slot time is read back
                // from the tab's time view, which refreshTabs filled with the slot name.
                selectedTabIndex = tab.getPosition();
                Log.i("aa=","onTabSelected");
                TextView stateTextView = tab.getCustomView().findViewById(R.id.tab_item_state);
                TextView timeTextView = tab.getCustomView().findViewById(R.id.tab_item_time);
                stateTextView.getText().toString();
                startTime = timeTextView.getText().toString();
                pageIndex = 1;
                loadProducts();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * On success the server time is stored before refreshTabs runs, because refreshTabs parses
     * serverTime. Non-success codes and failures only show the server message, and no tabs are
     * built.
     */
    private void loadTabs(){
        Map<String, Object> map = new HashMap<>();
        map.put("moduletype" , mainCategory);
        RequestHelper.requestWithToken(context, ApiUrls.SECKILL_TIME, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject body) throws JSONException {
                int code = body.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE){
                    JSONObject dataObject = body.getJSONObject("data");
                    serverTime = dataObject.getString("timenow");
                    tabInfos.clear();
                    tabInfos = GsonUtils.getObjectList(dataObject.getString("facilitatortel"), SeckillTabInfo.class);
                    refreshTabs();
                }else{
                    String msg = body.getString("msg");
                    ToastUtils.showToast(ShoppingSeckillFragment.this.context,msg);
                }
            }

            @Override
            public void getFailure(JSONObject body) throws JSONException {
                String msg = body.getString("msg");
                ToastUtils.showToast(ShoppingSeckillFragment.this.context,msg);
            }
            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }

    /**
     * Slot states come from comparing the server's hour and minute with each slot's start as
     * strings, so the order is right only when both share one fixed-width format. For slots 08:00,
     * 10:00 and 12:00 at 10:30, 08:00 is at or past the next slot and becomes status 0. 10:00 is
     * at or after its start and before 12:00, so it becomes status 1, with endTime set to today
     * plus 12:00:00. 12:00 is still ahead and becomes status 2. The last slot has no next slot, so
     * once reached it runs until 23:59:59.
     */
    private void refreshTabs() {
        String nowString = CommonDateUtils.dateToStr(CommonDateUtils.sdfHM,CommonDateUtils.strToDate(CommonDateUtils.sdf,serverTime));
        tabItems.clear();
        //根据当前时间计算每个场次的状态
        for(int i = 0;i<tabInfos.size();i++){
            SeckillTabInfo item = new SeckillTabInfo();
            String nowTime = tabInfos.get(i).getName();
            if(i<tabInfos.size()-1){
                String nextTime = tabInfos.get(i+1).getName();
                if(nowString.compareTo(nowTime) >= 0 && nowString.compareTo(nextTime) < 0){
                    item.setName(nowTime);
                    item.setStatus(1);
                    item.setTips("秒杀进行中");
                    endTime = CommonDateUtils.dateToStr(CommonDateUtils.sdf1,CommonDateUtils.strToDate(CommonDateUtils.sdf,serverTime))+" "+nextTime+":00";
                }else if(nowString.compareTo(nowTime) < 0){
                    item.setName(nowTime);
                    item.setStatus(2);
                    item.setTips("即将开场");
                }else if(nowString.compareTo(nextTime) >=0){
                    item.setName(nowTime);
                    item.setStatus(0);
                    item.setTips("已开抢");
                }
            }else{
                if(nowString.compareTo(nowTime) < 0){
                    item.setName(nowTime);
                    item.setStatus(2);
                    item.setTips("即将开场");
                }else if(nowString.compareTo(nowTime) >= 0){
                    item.setName(nowTime);
                    item.setStatus(1);
                    item.setTips("秒杀进行中");
                    endTime = CommonDateUtils.dateToStr(CommonDateUtils.sdf1,CommonDateUtils.strToDate(CommonDateUtils.sdf,serverTime))+" 23:59:59";
                }
            }
            tabItems.add(item);
        }
        try {
            // Tabs are rebuilt only on first load (0) or after a countdown ends (2). In state 1 a
            // product reply updates tabItems but leaves the existing tabs and the user's selection
            // alone.
            if(tabLoadState == 0||tabLoadState == 2){
                tabLayout.removeAllTabs();
                for (int i = 0; i < tabItems.size(); i++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setCustomView(R.layout.layout_seckill_tab);
                    TextView timeTextView = tab.getCustomView().findViewById(R.id.tab_item_time);
                    timeTextView.setText(tabItems.get(i).getName());
                    TextView stateTextView = tab.getCustomView().findViewById(R.id.tab_item_state);
                    stateTextView.setText(tabItems.get(i).getTips());
                    tabLayout.addTab(tab, i);
                    // The last running slot found becomes the tab to select; if none is running,
                    // selectedTabIndex keeps its previous value.
                    if(tabItems.get(i).getStatus() == 1){
                        selectedTabIndex = i;
                    }
                }
                // Selection is posted 100 ms later, after the new tabs are attached. tabLoadState
                // becomes 1 before select(), so the chain that follows (onTabSelected, then
                // loadProducts, then refreshTabs) does not rebuild the tabs again.
                tabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("aa=","postDelayed");
                        tabLoadState = 1;
                        tabLayout.getTabAt(selectedTabIndex).select();
                    }
                },100);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Snapshots the page and slot time when the request is sent; a reply arriving after either has
     * changed is dropped, so a slow reply for an older tab or page cannot overwrite the current
     * list.
     */
    private void loadProducts(){
        final int requestPage = pageIndex;
        final String requestTime = startTime;
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("starttime", startTime);
        requestMap.put("offset",pageIndex);
        requestMap.put("limit", PAGE_SIZE);
        RequestHelper.requestWithToken(context, ApiUrls.SECKILL_PRODUCT, requestMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject body) throws JSONException {
                if (requestPage != pageIndex || !TextUtils.equals(requestTime, startTime)) {
                    return;
                }
                int code = body.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE){
                    JSONObject dataObject = body.getJSONObject("page");
                    serverTime = dataObject.getString("timenow");
                    // refreshTabs must run before updateCountDown because it sets the endTime that
                    // the countdown reads.
                    refreshTabs();
                    updateCountDown();
                    totalPages = dataObject.getInt("pages");
                    totalCount = dataObject.getInt("total");
                    String rowsString = dataObject.getString("rows");
                    List<ProductSeckillInfo> rows = GsonUtils.getObjectList(rowsString, ProductSeckillInfo.class);
                    boolean isRefresh = pageIndex == 1;
                    updateProductList(isRefresh, rows);
                }else{
                    // Steps back the page that onLoadMore advanced, so the next load-more retries
                    // it; page 1 is never decremented.
                    if (pageIndex > 1) pageIndex--;
                    String msg = body.getString("msg");
                    ToastUtils.showToast(ShoppingSeckillFragment.this.context,msg);
                }
            }
            @Override
            public void getFailure(JSONObject body) throws JSONException {
                if (pageIndex > 1) pageIndex--;
                recyclerView.refreshComplete(PAGE_SIZE);
                String msg = body.getString("msg");
                ToastUtils.showToast(ShoppingSeckillFragment.this.context,msg);
            }
            @Override
            public void getInternet(boolean isInternet) throws JSONException {
                // Only a lost connection steps the page back; here and in getFailure,
                // refreshComplete ends the list's loading state.
                if (!isInternet && pageIndex > 1) pageIndex--;
                recyclerView.refreshComplete(PAGE_SIZE);
            }
        });
    }


    /**
     * A refresh replaces the list even with an empty or null result, which then shows the empty
     * view; a later page is appended only when it has rows.
     */
    private void updateProductList(boolean refresh, List<ProductSeckillInfo> rows) {
        recyclerView.refreshComplete(PAGE_SIZE);

        int size = rows == null ? 0 : rows.size();
        if (refresh) {
            products.clear();
            if (rows != null) products.addAll(rows);

            productAdapter.updateProducts(products, listOffset);
        } else if (size > 0){
            products.addAll(rows);
            productAdapter.updateProducts(products, listOffset);
        }

        // Load-more stays on until the list reaches the server total or the last page is loaded. For
        // example, a total of 23 with PAGE_SIZE 10 ends after the third page (10, 20, 23).
        if (products.size() >= totalCount || pageIndex >= totalPages){
            recyclerView.setLoadMoreEnabled(false);
        } else{
            recyclerView.setLoadMoreEnabled(true);
        }
        if (products.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        };

    }




    /**
     * Restarts the countdown from serverTime to endTime in milliseconds, so the remaining time
     * follows the server clock. Both values are parsed before stopTimer, so a parse exception is
     * caught and leaves the current timer as it was.
     */
    private void updateCountDown(){
        try {
            long startMilliseconds = CommonDateUtils.strToDate(CommonDateUtils.sdf,serverTime).getTime();
            long endMilliseconds = CommonDateUtils.strToDate(CommonDateUtils.sdf,endTime).getTime();
            Log.i("TimeMillis=Listener", serverTime+"-"+endTime);
            countDownView.stopTimer();
            countDownView.setTime(startMilliseconds, endMilliseconds);
            countDownView.startTimer();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TimeMillis=onResume", serverTime+"-"+endTime);
        // Reloads page 1 of the selected slot on each return, but only while visible and once a
        // tab has been selected; before that, the first load comes from tab selection.
        if(getUserVisibleHint()){
            Log.i("TimeMillis=visibleHint", serverTime+"-"+endTime);
            if(startTime != null){
                pageIndex = 1;
                loadProducts();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TimeMillis=onPause", serverTime+"-"+endTime);
        // Stopped while paused; the next successful product reply restarts it through
        // updateCountDown.
        countDownView.stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        countDownView.stopTimer();
        Log.i("TimeMillis=onDestroy", serverTime+"-"+endTime);
    }

    /**
     * On an onCompleted message, sets tabLoadState to 2 so the next product reply rebuilds the
     * tabs with fresh states and reselects the running slot, then reloads page 1 of the current
     * slot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeckillMessageEventBean eventBean){
        if("onCompleted".equals(eventBean.getMessage())){
            Log.i("TimeMillis=onMessageEv", serverTime+"-"+endTime);
            tabLoadState = 2;
            pageIndex = 1;
            loadProducts();
        }
    }
}
