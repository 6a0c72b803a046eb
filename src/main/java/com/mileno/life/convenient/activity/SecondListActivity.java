/*
 * Shows a paged list of second-hand goods in one of two modes chosen by the "flag" intent extra.
 * Mode 0 is a market list with a search box, a city picker and three drop-down filters; any other
 * value lists the user's own items with edit and delete actions and reloads on an EventBus
 * message. Every reload goes through refreshList, which resets the paging state and asks
 * homePresenter or jsonPresenter for the first page. success merges each returned page into rows
 * and switches load-more on or off; failuer undoes a failed load-more step. Tapping an item's
 * right icon stores the row, runs a permission check, then logs the contact and opens the dialer.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.ConvenientSecondPromotion;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.convenient.adapter.ConvenientSecondAdapter;
import com.mileno.life.custom.dropmenu.ExpandPopTabView;
import com.mileno.life.custom.dropmenu.PopOneListView;
import com.mileno.life.custom.dropmenu.DropMenuItem;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.CommonBeanPersenter;
import com.mileno.life.persenter.CommonJsonObjectPersenter;
import com.mileno.life.persenter.ConvenientSecondHomePersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.lib_util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondListActivity extends BaseStatusBarActivity implements View.OnClickListener, CommonCallback, JsonCallback {

    /**
     * Permission checked before dialing, both in checkCallPermission and again when the system
     * reports a request result.
     */
    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Passed with every permission request this screen makes.
     */
    private final int permissionRequestCode = 1;
    /**
     * 0 selects market mode and any other value selects my-items mode; the same value is handed to
     * the adapter through setMode.
     */
    private int listFlag = 0;
    private RelativeLayout searchLayout;
    private EditText searchEdit;
    private RelativeLayout emptyLayout;
    private TextView emptyDesText;
    private String title = "";
    private RelativeLayout titleBar;
    private TextView titleText;
    /**
     * Row whose right icon was tapped last; dialTel and recordContact read its tel and id, so it
     * must be set before checkCallPermission runs.
     */
    ConvenientSecondPromotion.Page.Rows selectedRow;

    private ConvenientSecondHomePersenter homePresenter = new ConvenientSecondHomePersenter(this);
    private CommonJsonObjectPersenter jsonPresenter = new CommonJsonObjectPersenter(this);
    private CommonBeanPersenter beanPresenter = new CommonBeanPersenter(this);
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * Id of the last loaded row, sent with load-more requests; an empty value together with page 1
     * is how success recognises a first-page load and clears old rows.
     */
    private String lastId = "";
    /**
     * One-based page counter, incremented before a load-more request and decremented again in
     * failuer if that request fails.
     */
    private int page = 1;
    /**
     * True only while a load-more request is outstanding, so failuer knows whether to roll back
     * page.
     */
    private boolean loadingMore;
    /**
     * Server-reported item count; when rows.size() equals it, load-more is disabled.
     */
    private int total = 0;
    private String keywords = "";
    private String categoryId = "";
    /**
     * Set from the inherited defaultCode at start and later from shared preferences after a city
     * is picked.
     */
    private String areaCode = "";

    private ConvenientSecondAdapter adapter;
    private HintTitleDialog hintDialog;
    private ExpandPopTabView expandTabView;
    private List<DropMenuItem> rateOptions;
    private List<DropMenuItem> priceOptions;
    private List<DropMenuItem> transportOptions;

    /**
     * Filter keys sent with each market search; an empty string means no filter.
     */
    private String rateFilter = "";
    private String priceFilter = "";
    private String transportFilter = "";

    /**
     * Rows accumulated across pages; adapter positions from item callbacks index into this list,
     * so it must match what the adapter shows.
     */
    private List<ConvenientSecondPromotion.Page.Rows> rows = new ArrayList<>();

    private TextView locationText;

    /**
     * Reads title, category, keywords and mode from the intent, builds the views, then branches on
     * the mode. Market mode shows search and filters, starts at the inherited default city and
     * fires the first search; my-items mode subscribes to EventBus, hides search and filters, and
     * loads the first page of the user's items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_car_list);
        Intent intent = getIntent();
        if (intent.hasExtra("tittle")) {
            title = intent.getStringExtra("tittle");
        }
        if (intent.hasExtra("categoryid")) {
            categoryId = intent.getStringExtra("categoryid");
        }
        if (intent.hasExtra("keywords")) {
            keywords = intent.getStringExtra("keywords");
        }
        // A missing extra yields 0, which means market mode.
        listFlag = intent.getIntExtra("flag", 0);
        // Must run before the branch below, since it assigns searchLayout, expandTabView,
        // locationText, titleText and the adapter used by refreshList.
        initViews();
        if (listFlag == 0) {
            searchLayout.setVisibility(View.VISIBLE);
            expandTabView.setVisibility(View.VISIBLE);
            //定位到默认城市
            locationText.setText(defaultCity);
            areaCode = defaultCode;
            // Sent with lastId "" and page 1 so success treats the response as a fresh load; all
            // filters are still empty here.
            homePresenter.getDaraSearch(this, lastId, page, keywords, categoryId, areaCode, rateFilter, priceFilter, transportFilter);
            String rateJson = SharePreferenceUtil.getStringSP("rate", "");
            String priceJson = SharePreferenceUtil.getStringSP("goodsprice", "");
            String transportJson = SharePreferenceUtil.getStringSP("transporttype", "");
            // Each option list comes from JSON cached in shared preferences; parseOptions returns
            // an empty list for a missing or malformed value, so the tabs are still built.
            rateOptions = parseOptions(rateJson);
            priceOptions = parseOptions(priceJson);
            transportOptions = parseOptions(transportJson);
            // The last argument picks which filter field the tab's listener writes: 0 rate, 1
            // price, 2 transport.
            setupFilter(expandTabView, rateOptions, "品级不限", "品级", 0);
            setupFilter(expandTabView, priceOptions, "价格不限", "价格", 1);
            setupFilter(expandTabView, transportOptions, "方式不限", "方式", 2);
        } else {
            // Only my-items mode subscribes, which is why onDestroy checks registration before
            // unregistering.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            titleText.setText("我的二手物品");
            searchLayout.setVisibility(View.GONE);
            expandTabView.setVisibility(View.GONE);
            jsonPresenter.getMyDeliver(this, ApiUrls.SECOND_GOODS_MY, lastId, page);
            TextView rightText = findViewById(R.id.tv_right);
            rightText.setText(getResources().getString(R.string.title_bar_sideslip));
            rightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 消息订阅
     *
     * @param messageEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEventBean) {
        // Every other message is ignored; delivery on the main thread lets refreshList touch views
        // directly.
        if ("bfrefreshmylist".equals(messageEventBean.getMessage())) {
            refreshList();
        }
    }

    /**
     * Resets to the first page, pushes the emptied list to the adapter so stale items disappear
     * before the response arrives, then re-requests with the current mode, keywords, category,
     * area and filters. Pull-to-refresh, search, filter changes, city changes, delete success and
     * the EventBus message all come through here.
     */
    private void refreshList() {
        lastId = "";
        page = 1;
        // Cleared so a failure of this first-page request does not make failuer decrement page to
        // 0.
        loadingMore = false;
        total = 0;
        rows.clear();
        adapter.setRows(rows);
        if (listFlag == 0) {
            homePresenter.getDaraSearch(this, lastId, page, keywords, categoryId, areaCode, rateFilter, priceFilter, transportFilter);
        } else {
            jsonPresenter.getMyDeliver(this, ApiUrls.SECOND_GOODS_MY, lastId, page);
        }
    }


    /**
     * Finds the views and wires every listener; onCreate calls it before issuing any request.
     */
    private void initViews() {
        searchLayout = findViewById(R.id.rl_search);
        expandTabView = findViewById(R.id.expandtab_view);
        searchEdit = findViewById(R.id.et_search_content);
        searchEdit.setHint("你想买什么?");
        searchEdit.clearFocus();

        CommontUtils.closeSoftInput(this, searchEdit);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard closes on any editor action, but only the search action stores the
                // text as keywords and reloads; an empty box searches with an empty keyword.
                // Returning false leaves the event to default handling.
                KeyboardUtil.closeKeybord(searchEdit, SecondListActivity.this);
                String content = v.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = content;
                    refreshList();
                }
                return false;
            }
        });
        locationText = findViewById(R.id.tv_location);
        locationText.setOnClickListener(this);
        emptyLayout = findViewById(R.id.rl_empty);
        emptyDesText = findViewById(R.id.tv_empty_des);
        titleBar = findViewById(R.id.rl_tittleBar);
        titleText = findViewById(R.id.tv_tittle);
        titleText.setText(title);
        emptyDesText.setText("暂无数据");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = findViewById(R.id.rl_right);
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);

        recyclerView = findViewById(R.id.lRecyclerView);
        adapter = new ConvenientSecondAdapter(this);
        // The adapter receives the same mode value as the activity.
        adapter.setMode(listFlag);

        recyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more starts off; success enables it only once a non-empty page leaves rows.size()
        // below total.
        recyclerView.setLoadMoreEnabled(false);
        //下拉刷新监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        //加载更多监听事件
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When everything is loaded no request is sent. Otherwise the next page is asked
                // for after the last row's id: with total 25 and 10 rows loaded, page becomes 2
                // and lastId is the tenth row's id; if that request fails, failuer sets page back
                // to 1.
                if (rows.size() == total) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    page++;
                    loadingMore = true;
                    lastId = rows.get(rows.size() - 1).getId() + "";
                    if (listFlag == 0) {
                        homePresenter.getDaraSearch(SecondListActivity.this, lastId, page, keywords, categoryId, areaCode, rateFilter, priceFilter, transportFilter);
                    } else {
                        jsonPresenter.getMyDeliver(SecondListActivity.this, ApiUrls.SECOND_GOODS_MY, lastId, page);
                    }
                }
            }
        });
        adapter.setOnSecondActionListener(new ConvenientSecondAdapter.OnSecondActionListener() {
            @Override
            public void onItemClick(int pos) {
                // Opens the detail screen with the list title plus a suffix and the row id as a
                // string.
                Intent intent = new Intent(SecondListActivity.this, SecondDetailConvenientActivity.class);
                intent.putExtra("tittle", title + "详情");
                intent.putExtra("id", rows.get(pos).getId() + "");
                startActivity(intent);

            }

            @Override
            public void onEditClick(int pos) {
                KeyboardUtil.closeKeybord(searchEdit, SecondListActivity.this);
                // Editing is skipped when CheckUtils.checkUser fails.
                if (!CheckUtils.checkUser(getApplication())) {
                    return;
                }
                ConvenientSecondPromotion.Page.Rows row = rows.get(pos);
                // Posted sticky so the row stays available to subscribers that register after this
                // call, such as the screen started next with flag 3.
                EventBus.getDefault().postSticky(row);
                Intent intent = new Intent();
                intent.setClass(SecondListActivity.this, ConvenientPublishActivity.class);
                intent.putExtra("flag", 3);
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int pos) {
                KeyboardUtil.closeKeybord(searchEdit, SecondListActivity.this);
                if (!CheckUtils.checkUser(getApplication())) {
                    return;
                }

                // A second tap while the confirm dialog is visible dismisses it rather than
                // stacking another one.
                if (null != hintDialog && hintDialog.isVisible()) {
                    hintDialog.dismiss();
                } else {
                    hintDialog = new HintTitleDialog
                            .Builder(SecondListActivity.this)
                            .setContent("确定要删除吗？")
                            .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(HintTitleDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(HintTitleDialog dialog) {
                                    dialog.dismiss();
                                    // The row is read when the user confirms; its id goes to the
                                    // delete request, and a successful result reloads the list
                                    // through onCommonLoaded.
                                    ConvenientSecondPromotion.Page.Rows row = rows.get(pos);
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("id", row.getId());
                                    beanPresenter.getData(SecondListActivity.this, ApiUrls.SECOND_GOODS_DELETE, params);
                                }
                            })
                            .build();
                    hintDialog.show(getFragmentManager(), "");
                }

            }
        });

        adapter.setOnRightIconClickListener(new ConvenientSecondAdapter.OnRightIconClickListener() {
            @Override
            public void onRightIconClick(int pos) {
                KeyboardUtil.closeKeybord(searchEdit, SecondListActivity.this);
                // Stored before the permission check because a grant may arrive later in
                // onRequestPermissionsResult, which dials this same row.
                selectedRow = rows.get(pos);
                checkCallPermission();
            }
        });
    }

    /**
     * Back finishes the screen; the location text opens the city picker with request code 10,
     * which onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_location:
                startActivityForResult(new Intent(this, ChooseCityActivity.class), 10);
                break;
        }
    }

    /**
     * Parses the response into ConvenientSecondPromotion, refreshes total and appends the returned
     * rows. The local page is the response's Page object, while this.page is the paging counter.
     */
    @Override
    public void success(JSONObject object) {
        // Ends the pull-to-refresh indicator; clearing loadingMore means a later failure will not
        // roll back this already-loaded page.
        recyclerView.refreshComplete(20);
        loadingMore = false;
        ConvenientSecondPromotion convenientSecond = GsonUtils.toBean(object.toString(), ConvenientSecondPromotion.class);
        ConvenientSecondPromotion.Page page = convenientSecond.getPage();
        total = page.getTotal();
        List<ConvenientSecondPromotion.Page.Rows> rows1 = page.getRows();

        // Only a first-page load clears the list; load-more responses append. refreshList has
        // already cleared rows, so this also drops anything added in between.
        if ("".equals(lastId) && this.page == 1) {
            rows.clear();
        }

        rows.addAll(rows1);

        adapter.setRows(rows);
        // An empty result shows the empty layout and turns load-more off; otherwise load-more
        // stays on until the count reaches total, e.g. 20 of 25 keeps it on and 25 of 25 turns it
        // off.
        if (rows.size() == 0) {
            recyclerView.setLoadMoreEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (rows.size() == total) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    /**
     * The only beanPresenter request in this class is the delete, so this toasts the deletion and
     * reloads from the first page.
     */
    @Override
    public void onCommonLoaded(CommonBean commonBean) {
        ToastUtils.showToast(this, "删除成功");
        refreshList();
    }

    /**
     * Undoes the page increment only for a failed load-more, so the next attempt asks for the same
     * page; a failed first-page load leaves page at 1. The message is shown as a toast.
     */
    @Override
    public void failuer(String s) {
        recyclerView.refreshComplete(20);
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        ToastUtils.showToast(this, s);
    }

    /**
     * Maps each cached range entry to a DropMenuItem, num as key and name as value. Null or empty
     * JSON gives an empty list, and any parsing exception is printed and also yields an empty
     * list.
     */
    private List<DropMenuItem> parseOptions(String json) {
        try {
            List<DropMenuItem> options = new ArrayList<>();

            if (json != null && !"".equals(json)) {
                List<ConvenientAllcategory.Data.Salaryrange> range = GsonUtils.getObjectList(json, ConvenientAllcategory.Data.Salaryrange.class);
                for (ConvenientAllcategory.Data.Salaryrange salaryrange : range) {
                    DropMenuItem dropMenuItem = new DropMenuItem();
                    dropMenuItem.setKey(salaryrange.getNum());
                    dropMenuItem.setValue(salaryrange.getName());
                    options.add(dropMenuItem);
                }
            }
            return options;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 设置筛选条件
     *
     * @param expandTabView
     * @param list
     * @param defaultValue     默认值（value）值
     * @param tabText          tab显示的文本
     * @param index            哪个条件 0品级 1  价格  2 方式
     */
    public void setupFilter(ExpandPopTabView expandTabView,
                            List<DropMenuItem> list, String defaultValue,
                            String tabText, final int index) {
        // Builds a single-list popup, preselects the entry whose value matches defaultValue, and
        // adds it to the tab bar under tabText.
        PopOneListView popOneListView = new PopOneListView(this);
        popOneListView.setDefaultSelectByValue(defaultValue);
        final int flag = index;
        popOneListView.setData(list, expandTabView, new PopOneListView.OnItemSelectListener() {
            @Override
            public void onItemSelect(String key, String value) {
                Log.e("tag", "key :" + key + " ,value :" + value);
                // Key "0" is treated as no filter and clears the field to ""; any other key is
                // sent as the filter. Every selection reloads from the first page.
                if (flag == 0) {
                    if ("0".equals(key)) {
                        rateFilter = "";
                    } else {
                        rateFilter = key;
                    }
                } else if (flag == 1) {
                    if ("0".equals(key)) {
                        priceFilter = "";
                    } else {
                        priceFilter = key;
                    }
                } else if (flag == 2) {
                    if ("0".equals(key)) {
                        transportFilter = "";
                    } else {
                        transportFilter = key;
                    }
                }
                refreshList();
            }
        });
        expandTabView.addTab(tabText, popOneListView);
    }

    /**
     * Unregisters only when registered, since market mode never subscribes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles the city picker only on RESULT_OK with non-null data; the new area code and city
     * name are read from shared preferences, not from the intent, and then the list reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                areaCode = SharePreferenceUtil.getString(this, "defaltCodeCur");
                locationText.setText(SharePreferenceUtil.getString(this, "defaltCityCur"));
                refreshList();
            }
        }
    }

    /**
     * 联系电话历史记录-提交
     */
    private void recordContact() {
        // Nothing is recorded for a user who is not logged in; dialing still proceeds in dialTel.
        if (!CheckUtils.checkUserIsLogin()) {
            return;
        }
        // Sends the number, the category cached under "curConvenientCategory" and the row id; the
        // callbacks ignore the outcome, so a failed record never blocks dialing.
        Map<String, Object> params = new HashMap<>();
        params.put("tel", selectedRow.getTel());
        params.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        params.put("businessid", selectedRow.getId());
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int resultCode = result.getInt("code");
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {

            }

            @Override
            public void getInternet(boolean flag) throws JSONException {

            }
        });
    }

    /**
     * 记录联系电话和拨打电话
     */
    private void dialTel() {
        // Without a selected row nothing happens. ACTION_DIAL opens the dialer with the number
        // filled in rather than placing the call.
        if (selectedRow != null) {
            recordContact();
            Uri uri = Uri.parse("tel:" + selectedRow.getTel());
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
    }

    /**
     * 检测获取电话权限
     */
    private void checkCallPermission() {
        // Granted goes straight to dialTel. A plain earlier denial shows a rationale dialog whose
        // confirm button asks again, while a denial with "don't ask again" requests directly; the
        // result of any request is handled in onRequestPermissionsResult.
        PermissionUtil.checkPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                // 已获取电话权限，继续操作
                dialTel();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... params) {
                // 申请权限被拒
                showPermissionRationale(params);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... params) {
                // 权限被拒，并勾选“不再询问”，再次申请权限
                PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
            }
        });
    }

    /**
     * 根据系统回调，调用回调相应方法
     *
     * @param requestCode  在申请时传入的请求码
     * @param permissions  申请的所有权限
     * @param grantResults 权限对应申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not inspected; grantResults is evaluated against callPhonePermission. A
        // grant dials the stored row, a plain denial shows a toast, and a permanent denial shows
        // the settings dialog.
        PermissionUtil.onRequestPermissionResult(context, callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                //有该权限，进行操作
                dialTel();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... params) {
                //拒绝权限，用户可以知道缺少该权限功能应用不可用
                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... params) {
                // 权限被拒，并勾选“不再询问”。弹出提示对话框，点“前往”，去应用程序设置界面申请权限
                showSettingsDialog();
            }
        });
    }

    /**
     * 一般情况提醒。界面已经被拒绝过，再次申请的时候需要解释下权限的用途
     */
    private void showPermissionRationale(final String... permissions) {
        // Confirm requests the permission again with permissionRequestCode before dismissing;
        // cancel only dismisses, so no dial happens.
        new HintTitleDialog
                .Builder(this)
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
                        PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
                        dialog.dismiss();
                    }
                })
                .build().show(getFragmentManager(), "申请权限");
    }

    /**
     * 提醒对话框。被禁止后的提醒消息
     */
    private void showSettingsDialog() {
        // The go button opens this app's system settings page; cancel only dismisses.
        new HintTitleDialog
                .Builder(this)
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
                        PermissionUtil.openAppSettings(context);
                        dialog.dismiss();
                    }
                })
                .build().show(getFragmentManager(), "设置权限");
    }

    @Override
    public void onPause() {
        // Hides the keyboard whenever the screen leaves the foreground.
        super.onPause();
        KeyboardUtil.closeKeybord(searchEdit, this);
    }

}
