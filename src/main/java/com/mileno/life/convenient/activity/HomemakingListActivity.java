/*
 * Shows a pull-to-refresh list of homemaking service records in one of two modes chosen by the
 * intent's flag: a public search filtered by keyword, type and area code, or the user's own
 * records with swipe actions. loadData resets the paging state and fetches page one. The load-more
 * listener asks for the next page after the last record's id. success then rebuilds or extends the
 * shared records list and sets load-more and the empty view against the server's total. Item
 * actions open the detail or edit screens, delete after a confirm dialog, or open the dialer for
 * the record's phone after a CALL_PHONE permission check that also logs the contact.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.mileno.life.bean.ConvenientHomemakingBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.convenient.adapter.ConvenientHomeMakeAdapter;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.CommonBeanPersenter;
import com.mileno.life.persenter.CommonJsonObjectPersenter;
import com.mileno.life.persenter.ConvenientHomemakingSearchPersenter;
import com.mileno.life.persenter.ConvenientSecondHomePersenter;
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

/***
 * 便捷生活-家政服务列表
 */
public class HomemakingListActivity extends BaseStatusBarActivity implements View.OnClickListener, CommonCallback, JsonCallback {

    private ConvenientHomeMakeAdapter adapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private RelativeLayout titleBar;
    private TextView titleText;
    /**
     * Each presenter gets this activity as its callback target, so their results come back through
     * the CommonCallback and JsonCallback methods below.
     */
    private ConvenientHomemakingSearchPersenter homemakingSearchPresenter = new ConvenientHomemakingSearchPersenter(this);
    private CommonJsonObjectPersenter jsonPresenter = new CommonJsonObjectPersenter(this);
    private HintTitleDialog hintDialog;
    private CommonBeanPersenter beanPresenter = new CommonBeanPersenter(this);
    /**
     * Empty for a fresh load; while paging it holds the id of the last record shown. success
     * clears records only while it is empty.
     */
    private String lastId = "";
    /**
     * Starts at 1 and is sent as the offset in personal-list requests; failuer steps it back when
     * a load-more request fails.
     */
    private int page = 1;
    private boolean loadingMore;
    /**
     * Taken from the response's page.total; load-more stays enabled while the record count differs
     * from it.
     */
    private int total = 0;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private String keyword = "";
    private String type = "";
    /**
     * Starts at a fixed code. Public mode replaces it with the base activity's default code, and
     * onActivityResult replaces it with the picked city's code.
     */
    String areaCode = "222404";
    private TextView locationText;
    private ConvenientSecondHomePersenter secondHomePresenter = new ConvenientSecondHomePersenter(this);
    private int flag = 0;//flag=0 为家政服务列表，其他为我的家政

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_homemaking_list);
        Intent intent = getIntent();
        // Callers must use these extra keys exactly as spelled here, or the defaults stay in
        // place.
        if (intent.hasExtra("tittle")) {
            keyword = intent.getStringExtra("tittle");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        if (intent.hasExtra("flag")) {
            flag = intent.getIntExtra("flag", 0);
        }
        // This call finds every view and creates the adapter, so it must run before setSwipeMode
        // and before titleText, searchLayout and locationText are used below.
        bindViews();
        // The adapter's swipe behaviour follows the same flag that picks the list mode.
        adapter.setSwipeMode(flag);

        if (flag == 0) {
            titleText.setText("家政服务");
            searchLayout.setVisibility(View.VISIBLE);
            // defaultCity and defaultCode are not declared here, so they come from
            // BaseStatusBarActivity.
            locationText.setText(defaultCity);
            areaCode = defaultCode;
        } else {
            // Only the personal list listens for refresh events. The isRegistered check prevents a
            // double registration, and onDestroy undoes it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            titleText.setText("我的家政");
            searchLayout.setVisibility(View.GONE);
        }
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEventBean) {
        // Registration only happens when flag is not 0, so only the personal list reloads on this
        // message; other messages are ignored.
        if ("bfrefreshmylist".equals(messageEventBean.getMessage())) {
            loadData();
        }
    }

    private void bindViews() {
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchEdit = (EditText) findViewById(R.id.et_search_content);
        // Clearing focus and closing the soft keyboard keeps the keyboard from popping up when the
        // screen opens.
        searchEdit.clearFocus();
        CommontUtils.closeSoftInput(this, searchEdit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = v.getText().toString();
                // Only editor action id 3 starts a new search with the typed text. Returning false
                // leaves the editor's default handling in place.
                if (actionId == 3) {
                    keyword = content;
                    loadData();
                }
                return false;
            }
        });

        locationText = (TextView) findViewById(R.id.tv_location);
        locationText.setOnClickListener(this);

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty_des);

        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);


        emptyText.setText("暂无数据");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout RightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        // The right title button is hidden, but its listener is still set; onClick has no case for
        // it.
        RightLayout.setVisibility(View.GONE);
        RightLayout.setOnClickListener(this);


        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        adapter = new ConvenientHomeMakeAdapter(this);
        recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);//设置适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);//设置布局方式
        //设置刷新样式 箭头形状
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        //设置下拉刷新是否可用
        recyclerView.setPullRefreshEnabled(true);
        //设置上拉加载是否可用
        recyclerView.setLoadMoreEnabled(false);

        // Pull-to-refresh always restarts from page one through loadData.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging stops once every record the server reported is loaded. Example: the
                // personal list has total 25 and 10 shown, so page becomes 2, lastId becomes the
                // 10th record's id, and the request sends limit 10 and offset 2.
                if (records.size() == total) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    ++page;
                    loadingMore = true;
                    // A non-empty lastId is what makes success append the new page instead of
                    // replacing the list.
                    lastId = records.get(records.size() - 1).getId() + "";
                    if (flag == 0) {
                        homemakingSearchPresenter.getDara(HomemakingListActivity.this, lastId, page, keyword, type, areaCode);
                    } else {
                        Map<String, Object> param = new HashMap<>();
                        param.put("feedid", lastId);
                        param.put("limit", 10);
                        param.put("offset", page);
                        jsonPresenter.getData(HomemakingListActivity.this, ApiUrls.BF_HOUSEKEEPING_MY_SEARCH, param);
                    }
                }
            }
        });
        adapter.setActionListener(new ConvenientHomeMakeAdapter.OnRentalActionListener() {
            @Override
            public void onItemClick(int position) {
                // This opens the detail screen with the record id as a string.
                ConvenientHomemakingBean.Page.Records record = records.get(position);
                Intent intent = new Intent(HomemakingListActivity.this, HomemakingDetailActivity.class);
                intent.putExtra("id", record.getId() + "");
                startActivity(intent);
            }

            @Override
            public void onEditClick(int position) {
                // This hands the record over and opens the publish screen with flag 5, and only
                // when the user check passes.
                if (CheckUtils.checkUser(getApplication())) {
                    ConvenientHomemakingBean.Page.Records record = records.get(position);
                    EventBus.getDefault().postSticky(record);
                    Intent intent = new Intent();
                    intent.setClass(HomemakingListActivity.this, ConvenientPublishActivity.class);

                    intent.putExtra("flag", 5);
                    startActivity(intent);
                }
            }


            @Override
            public void onDeleteClick(int position) {
                // A tap while the dialog is showing only closes it, so a second dialog is never
                // stacked on top.
                if (hintDialog != null && hintDialog.isVisible()) {
                    hintDialog.dismiss();
                } else {
                    hintDialog = new HintTitleDialog.Builder(HomemakingListActivity.this)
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
                                    // The list may have been reloaded or shortened while the
                                    // dialog was open, so the position is checked again before it
                                    // is read.
                                    if (position >= records.size()) {
                                        return;
                                    }
                                    ConvenientHomemakingBean.Page.Records record = records.get(position);
                                    Map<String, Object> param = new HashMap<>();
                                    param.put("id", record.getId());
                                    beanPresenter.getData(HomemakingListActivity.this, ApiUrls.BF_HOUSEKEEPING_DELETE, param);
                                }
                            }).build();
                    hintDialog.show(getFragmentManager(), "");
                }
            }
        });

        adapter.setRightClickListener(new ConvenientHomeMakeAdapter.OnRentalImageClickListener() {
            @Override
            public void onRightClick(int position) {
                // Kept in a field because the dial may happen later, from
                // onRequestPermissionsResult, after the user answers the permission prompt.
                selectedRecord = records.get(position);
                checkCallPermission();
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_location:
                Intent intentLocation = new Intent();
                intentLocation.setClass(this, ChooseCityActivity.class);
                // Request code 10 is the one onActivityResult checks for a city change.
                startActivityForResult(intentLocation, 10);
                break;
        }
    }


    //***********  callback ****************

    List<ConvenientHomemakingBean.Page.Records> records = new ArrayList<>();

    @Override
    public void success(JSONObject response)  {
        // The refresh indicator is ended on both success and failure, so a failed pull does not
        // leave it spinning.
        recyclerView.refreshComplete(10);
        loadingMore = false;
        ConvenientHomemakingBean homemakingBean = GsonUtils.toBean(response.toString(), ConvenientHomemakingBean.class);
        List<ConvenientHomemakingBean.Page.Records> temps = homemakingBean.getPage().getRecords();
        // The total is read straight from the JSON page object rather than from the parsed bean.
        total = response.optJSONObject("page").optInt("total");
        // A fresh load leaves lastId empty, so the list is rebuilt; a load-more has set it, so the
        // records are appended. Example: 10 shown, page two returns 10 more, and records becomes
        // 20.
        if ("".equals(lastId)) {
            records.clear();
        }
        if (temps != null && temps.size() > 0) {
            records.addAll(temps);
        }
        adapter.setHomemakingData(records, 0);
        // With no records the empty view shows and load-more is switched off. Otherwise load-more
        // stays on only until the count reaches total.
        if (records.size() == 0) {
            recyclerView.setLoadMoreEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (records.size() == total) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void onCommonLoaded(CommonBean commonBean) {
        // After a delete the list reloads from page one, so the adapter positions match the server
        // again.
        ToastUtils.showToast(this, "删除成功");
        loadData();
    }

    @Override
    public void failuer(String errorMessage) {
        recyclerView.refreshComplete(10);
        // Only a failed load-more rolls the page back. Example: page 2 fails and page returns to
        // 1, so the next load-more asks for page 2 again.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        ToastUtils.showToast(this, errorMessage);
    }

    private void loadData() {
        // Every paging field and the adapter are reset before the request, so old rows do not stay
        // on screen and success treats the reply as a fresh list.
        lastId = "";
        page = 1;
        loadingMore = false;
        total = 0;
        records.clear();
        adapter.setHomemakingData(records, 0);
        // Public mode sends keyword, type and area code to the search presenter. The personal list
        // sends a 10-record page with the empty lastId as feedid.
        if (flag == 0) {
            homemakingSearchPresenter.getDara(this, lastId, page, keyword, type, areaCode);
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("feedid", lastId);
            param.put("limit", 10);
            param.put("offset", page);
            jsonPresenter.getData(this, ApiUrls.BF_HOUSEKEEPING_MY_SEARCH, param);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked city and code are read from shared preferences, not from the returned intent.
        // The data check only requires that a result came back.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            areaCode = SharePreferenceUtil.getString(this, "defaltCodeCur");
            locationText.setText(SharePreferenceUtil.getString(this, "defaltCityCur"));
            loadData();
        }
    }


    /*------------------------------权限相关------------------------------------*/

    private final String callPermission = Manifest.permission.CALL_PHONE;
    private final int permissionRequestCode = 1;
    private ConvenientHomemakingBean.Page.Records selectedRecord;

    /*调用记录*/
    private void recordCall() {
        // Contact history is only recorded for a logged-in user; the dial itself still goes ahead.
        if (!CheckUtils.checkUserIsLogin()) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("tel", selectedRecord.getTel());
        // The type sent is the category saved under curConvenientCategory, or an empty string if
        // none is saved.
        param.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        param.put("businessid", selectedRecord.getId());
        // dialPhone does not wait for this request; it opens the dialer right after starting it.
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD, param, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                jsonObject.getInt("code");
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {

            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }

    /*拨打电话*/
    private void dialPhone() {
        // Nothing happens until a record has been chosen through the phone button.
        if (selectedRecord != null) {
            recordCall();
            Uri telUri = Uri.parse("tel:" + selectedRecord.getTel());
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
            startActivity(intent);
        }
    }

    //一. 检查权限--------------------------------
    private void checkCallPermission() {
        // There are three outcomes: with the permission the dialer opens at once, after an earlier
        // refusal an explanation comes first, and otherwise the request is made directly.
        PermissionUtil.checkPermission(context, callPermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                //拨打电话
                dialPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                //显示申请权限对话框
                showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request result arrives in onRequestPermissionsResult, which dials
                        // again through the stored selectedRecord.
                        PermissionUtil.requestPermission(context, callPermission, permissionRequestCode);
                    }
                });
            }

            // In this case the system request is sent without any explanation first.
            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                //直接请求权限
                PermissionUtil.requestPermission(context, callPermission, permissionRequestCode);
            }
        });
    }

    //二. 根据用户操作,弹出解释--------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are read against the call permission; a grant dials right away with
        // the stored record.
        PermissionUtil.handlePermissionResult(context, callPermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                // After a plain refusal only the permission explanation is shown, and no call is
                // made.
                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                //引导用户前往设置界面
                showGoSettingsDialog();
            }
        });
    }

    /**
     * 没有允许就询问
     */
    private void showPermissionDialog(String[] permission, DialogInterface.OnClickListener onClickListener) {
        // The dialog only has a confirm button, and the passed listener makes the actual request,
        // so closing it any other way requests nothing.
        new AlertDialog.Builder(context)
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", onClickListener)
                .show();
    }

    /**
     * 引导用户到设置界面开启权限
     */
    private void showGoSettingsDialog() {
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user has to turn the permission on in settings and then tap the
                        // phone button again; nothing here dials on return.
                        PermissionUtil.openAppSettings(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
