/*
 * Shows a pull-to-refresh list of service records in one of two modes chosen by the "flag" extra.
 * Mode 0 shows a search bar and asks homePresenter for records by keyword and area. Any other
 * value hides the search bar, asks jsonPresenter for the user's own records, and listens on
 * EventBus for a refresh message. Results go to success, which merges each page into the shared
 * list and turns load-more on or off by comparing the list size with the server total. Paging
 * state lives in lastId, page, loadingMore and total, and refreshData resets all of them before
 * asking for a new first page.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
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
import com.mileno.life.bean.ConvenientCommerceBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.convenient.adapter.ConvenientHomeMakeAdapter;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.CommonBeanPersenter;
import com.mileno.life.persenter.CommonJsonObjectPersenter;
import com.mileno.life.persenter.ConvenientCommerceHomePersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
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

/**
 * 便民服务
 * 商务服务
 */
public class CommerceListActivity extends BaseStatusBarActivity implements View.OnClickListener, CommonCallback, JsonCallback {

    private LinearLayout searchLayout;
    private EditText searchEdit;

    private TextView locationText;

    private RelativeLayout emptyLayout;
    private TextView emptyDesText;
    private String title = "";
    private RelativeLayout titleBarLayout;
    private TextView titleText;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private ConvenientHomeMakeAdapter adapter;
    private HintTitleDialog dialog;

    /**
     * Area code sent with mode-0 requests; onCreate replaces it with defaultCode, and the city
     * picker result replaces it again.
     */
    private String areaCode = "222404";
    /**
     * Each presenter is built with this activity, which implements both CommonCallback and
     * JsonCallback, as its callback target.
     */
    private ConvenientCommerceHomePersenter homePresenter = new ConvenientCommerceHomePersenter(this);
    private CommonJsonObjectPersenter jsonPresenter = new CommonJsonObjectPersenter(this);
    private CommonBeanPersenter beanPresenter = new CommonBeanPersenter(this);

    /**
     * Id of the last record shown; empty means the coming result is a first page, so success
     * clears the list before adding to it.
     */
    private String lastId = "";
    /**
     * Page number of the latest request, starting at 1; in the own-records mode it is sent as
     * "offset".
     */
    private int page = 1;
    /**
     * True only while a load-more request is pending, so failuer knows whether to roll back page.
     */
    private boolean loadingMore;
    /**
     * Record count reported by the server; load-more stops once list.size() equals it.
     */
    private int total = 0;
    private String keyword = "";
    /**
     * Records behind the adapter; positions from the click callbacks index straight into this
     * list.
     */
    List<ConvenientCommerceBean.PageBean.RecordsBean> list = new ArrayList<>();
    private int flag = 0;//0 显示搜索栏并按地区加载，其他值隐藏搜索栏
    /**
     * Category sent with every list request in both modes; stays 0 when the extra is absent.
     */
    private int demandType;
    /**
     * Page size for mode-0 requests only; the own-records requests always send a limit of 10.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_homemaking_list);
        Intent intent = getIntent();
        if (intent.hasExtra("tittle")) {
            title = intent.getStringExtra("tittle");
        }
        if (intent.hasExtra("flag")) {
            flag = intent.getIntExtra("flag", 0);
        }
        if (intent.hasExtra("demandType")) {
            demandType = intent.getIntExtra("demandType", 0);
        }
        // initViews must run before setSwipeMode because it is where the adapter is created.
        initViews();
        adapter.setSwipeMode(flag);
        if (flag == 0) {
            searchLayout.setVisibility(View.VISIBLE);
            // Mode 0 starts from defaultCity and defaultCode until the user picks a city.
            locationText.setText(defaultCity);
            areaCode = defaultCode;
            homePresenter.getDataList(this, page, pageSize, lastId, demandType, keyword, areaCode);
        } else {
            // Only the own-records mode subscribes, because only it reloads on the
            // "bfrefreshmylist" message; the check keeps EventBus from being registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            searchLayout.setVisibility(View.GONE);
            Map<String, Object> params = new HashMap<>();
            // feedid carries lastId and offset carries the page number, so an empty feedid with
            // offset 1 asks for the first page.
            params.put("feedid", lastId);
            params.put("limit", 10);
            params.put("offset", page);
            params.put("type", demandType);
            jsonPresenter.getData(this, ApiUrls.BF_SUPPLY_DEMAND_MY_SEARCH, params);
            // In this mode the right-hand title text is filled with the side-slip hint and made
            // visible.
            TextView properties = (TextView) findViewById(R.id.tv_right);
            properties.setText(getResources().getString(R.string.title_bar_sideslip));

            properties.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收到刷新消息时重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEventBean) {
        // Messages with any other text are ignored.
        if ("bfrefreshmylist".equals(messageEventBean.getMessage())) {
            refreshData();
        }
    }

    /**
     * Returns paging to a first-page state and empties the rows before requesting, so the next
     * success sees an empty lastId and rebuilds from scratch; pull-to-refresh, search, city
     * change, the EventBus message and a successful delete all reuse it.
     */
    private void refreshData() {
        lastId = "";
        page = 1;
        loadingMore = false;
        total = 0;
        list.clear();
        // The adapter gets the empty list now, so old rows disappear while the request is in
        // flight.
        adapter.setCommerceData(list, 1);

        if (flag == 0) {
            homePresenter.getDataList(this, page, pageSize, lastId, demandType, keyword, areaCode);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("feedid", lastId);
            params.put("limit", 10);
            params.put("offset", page);
            params.put("type", demandType);
            jsonPresenter.getData(this, ApiUrls.BF_SUPPLY_DEMAND_MY_SEARCH, params);
        }
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchEdit = (EditText) findViewById(R.id.et_search_content);
        searchEdit.setHint("搜索服务");
        // Clearing focus and hiding the keyboard opens the screen without the input method
        // showing.
        searchEdit.clearFocus();
        CommontUtils.closeSoftInput(this, searchEdit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String str = v.getText().toString();
                // 3 is the input method's search action; the new keyword replaces the old one and
                // the list restarts from page 1, and returning false leaves further handling to
                // the system.
                if (actionId == 3) {
//                                获取文本框中的值,输入法的搜索
                    keyword = str;
                    refreshData();//搜索
                }
                return false;
            }
        });
        locationText = (TextView) findViewById(R.id.tv_location);
        locationText.setOnClickListener(this);

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyDesText = (TextView) findViewById(R.id.tv_empty_des);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        titleText.setText(title);
        emptyDesText.setText("暂无数据");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightTv = (RelativeLayout) findViewById(R.id.rl_right);
        rightTv.setVisibility(View.GONE);
        rightTv.setOnClickListener(this);

        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        adapter = new ConvenientHomeMakeAdapter(this);
        recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more starts off, and success turns it on only while records remain.
        recyclerView.setLoadMoreEnabled(false);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // With total 23: after two pages the list holds 20, so page 3 is requested with
                // lastId set to the 20th record's id; once 23 are loaded the sizes match and
                // load-more is turned off.
                if (list.size() == total) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    page++;
                    // Marks the request so failuer can undo page++ if it fails.
                    loadingMore = true;
                    lastId = list.get(list.size() - 1).getId() + "";
                    if (flag == 0) {
                        homePresenter.getDataList(CommerceListActivity.this, page, pageSize, lastId, demandType, keyword, areaCode);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("feedid", lastId);
                        params.put("limit", 10);
                        params.put("offset", page);
                        params.put("type", demandType);
                        jsonPresenter.getData(CommerceListActivity.this, ApiUrls.BF_SUPPLY_DEMAND_MY_SEARCH, params);
                    }
                }
            }
        });
        //点击进入详情页面
        recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CommerceListActivity.this, DemandDetailConvenientActivity.class);
                intent.putExtra("id", list.get(position).getId() + "");
                startActivity(intent);
            }
        });

        //点击编辑和删除按钮
        adapter.setActionListener(new ConvenientHomeMakeAdapter.OnRentalActionListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(CommerceListActivity.this, DemandDetailConvenientActivity.class);
                intent.putExtra("id", list.get(position).getId() + "");
                startActivity(intent);

            }

            @Override
            public void onEditClick(int position) {
                // Editing goes ahead only when checkUser passes.
                if (CheckUtils.checkUser(getApplication())) {
                    ConvenientCommerceBean.PageBean.RecordsBean bean = list.get(position);
                    // Posted sticky, so a subscriber that registers after this call, such as a
                    // newly started screen, still receives the record; flag 7 is passed to the
                    // publish screen.
                    EventBus.getDefault().postSticky(bean);
                    Intent intent = new Intent();
                    intent.setClass(CommerceListActivity.this, ConvenientPublishActivity.class);
                    intent.putExtra("flag", 7);
                    startActivity(intent);
                }

            }

            @Override
            public void onDeleteClick(final int position) {
                // A second tap while the dialog is showing closes it instead of stacking another
                // one.
                if (dialog != null && dialog.isVisible()) {
                    dialog.dismiss();
                } else {
                    dialog = new HintTitleDialog.Builder(CommerceListActivity.this)
                            .setContent("确定要删除吗？")
                            .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(HintTitleDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(HintTitleDialog dialog) {
                                    dialog.dismiss();

                                    Map<String, Object> params = new HashMap<>();
                                    // The position is captured when the dialog is built, and the
                                    // record id is read only when confirm is pressed.
                                    params.put("id", list.get(position).getId());
                                    beanPresenter.getData(CommerceListActivity.this, ApiUrls.BF_SUPPLY_DEMAND_DELETE, params);
                                }
                            }).build();
                    dialog.show(getFragmentManager(), "");
                }
            }
        });
        adapter.setRightClickListener(new ConvenientHomeMakeAdapter.OnRentalImageClickListener() {
            @Override
            public void onRightClick(int position) {
                // Kept so callPhone can read the number after the asynchronous permission flow
                // returns.
                selectedRecord = list.get(position);
                requestCallPermission();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left) {
            finish();
        } else if (v.getId() == R.id.tv_location) {
            // Request code 10 links the picker's result to onActivityResult.
            startActivityForResult(new Intent(this, ChooseCityActivity.class), 10);
        }
    }

    @Override
    public void success(JSONObject result) {
        // Every result stops the refresh indicator and clears loadingMore before the body is
        // parsed.
        recyclerView.refreshComplete(10);
        loadingMore = false;
        ConvenientCommerceBean bean = GsonUtils.toBean(result.toString(), ConvenientCommerceBean.class);
        ConvenientCommerceBean.PageBean pageBean = bean.getPage();
        total = pageBean.getTotal();
        List<ConvenientCommerceBean.PageBean.RecordsBean> array = pageBean.getRecords();
        // An empty lastId marks a first page, so earlier rows are dropped; otherwise the new page
        // is appended.
        if ("".equals(lastId)) {
            list.clear();
        }
        // Null or empty records add nothing; if the list is then empty, the empty view shows and
        // load-more stays off.
        if (array != null && array.size() > 0) {
            list.addAll(array);
        }
        adapter.setCommerceData(list, 1);
        if (list.size() == 0) {
            recyclerView.setLoadMoreEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (list.size() == total) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                recyclerView.setLoadMoreEnabled(true);
            }
        }


    }

    @Override
    public void onCommonLoaded(CommonBean bean) {
        // Every result here is reported as a deletion, the only request beanPresenter makes in
        // this class, and the list then reloads from page 1.
        ToastUtils.showToast(this, "删除成功");
        refreshData();
    }

    @Override
    public void failuer(String error) {
        recyclerView.refreshComplete(10);
        // Only a failed load-more rolls back page, so the next scroll asks for the same page
        // again; either way the error text is shown as a toast.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        ToastUtils.showToast(this, error);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen city's code and name are read from shared preferences under "defaltCodeCur"
        // and "defaltCityCur", not from the returned intent, which only has to be non-null.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            areaCode = SharePreferenceUtil.getString(this, "defaltCodeCur");
            locationText.setText(SharePreferenceUtil.getString(this, "defaltCityCur"));
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because mode 0 never registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private ConvenientCommerceBean.PageBean.RecordsBean selectedRecord;
    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Request code passed when the permission is requested again.
     */
    private final int requestCode = 1;


    /**
     * 上报拨号记录
     */
    private void addContactHistory() {
        // With no user logged in the report is skipped, but callPhone still opens the dialer.
        if (!CheckUtils.checkUserIsLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tel", selectedRecord.getTel());
        // Category comes from preferences and defaults to an empty string.
        params.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        params.put("businessid", selectedRecord.getId());
        // The response code is read but not acted on, and failure and no-network callbacks do
        // nothing.
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
            }

            @Override
            public void getInternet(boolean isConnectedInternet) throws JSONException {

            }

        });

    }

    private void callPhone() {
        if (selectedRecord != null) {
            // The report is sent before dialing, and dialing does not wait for its response.
            addContactHistory();
            Uri uri = Uri.parse("tel:" + selectedRecord.getTel());
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    private void requestCallPermission() {
        // A granted permission dials at once; an earlier refusal shows an explanation dialog
        // first; a refusal with "don't ask again" requests the permission again through the result
        // path.
        PermissionUtil.requestPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                callPhone();


            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionRequestDialog(permission);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermissionForResult(context, callPhonePermission, requestCode);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handled the same way for any request code: a grant dials, a plain refusal shows a toast,
        // and a permanent refusal offers the settings screen.
        PermissionUtil.handlePermissionResult(context, callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                callPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                showSettingsDialog();
            }
        });
    }


    /**
     * Explains why the permission is needed; confirming requests it again, and the answer arrives
     * in onRequestPermissionsResult.
     */
    private void showPermissionRequestDialog(String[] permission) {
        new HintTitleDialog.Builder(this)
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
                        PermissionUtil.requestPermissionForResult(context, callPhonePermission, requestCode);
                        dialog.dismiss();
                    }
                })
                .build().show(getFragmentManager(), "申请权限");
    }

    /**
     * Shown after a permanent refusal; "前往" opens this app's settings page so the user can grant
     * the permission by hand.
     */
    private void showSettingsDialog() {
        new HintTitleDialog.Builder(this)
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
}
