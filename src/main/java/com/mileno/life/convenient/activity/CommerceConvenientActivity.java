/*
 * Shows the business-services home screen: a fixed grid of six categories and a one-column list of
 * records loaded through the presenter. onCreate sets categoryid, binds views and requests page
 * pageNum with keyword, and success() replaces records and hands them to recommendAdapter. Tapping
 * a record opens CommerceDetailConvenientActivity. Tapping its right-side control stores it in
 * selectedRecord and runs the CALL_PHONE permission flow, which ends in dialCompany dialing that
 * record's number. Grid items open CommerceListActivity with the matching id and title. EventBus
 * registration spans onCreate to onDestroy, and a "loginSuccess" message reloads the list.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.CommonTopGrideAdapter;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ConvenientCommerceBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.adapter.ConvenientHomeMakeAdapter;
import com.mileno.life.persenter.ConvenientCommerceHomePersenter;
import com.mileno.life.utils.CheckUtils;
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
 * 功能：商务服务
 */

public class CommerceConvenientActivity extends BaseStatusBarActivity implements View.OnClickListener,JsonCallback{

    private RelativeLayout titleBarLayout;
    private TextView titleText;
    private RecyclerView topCategoryRecycler,recommendRecycler;
    private ConvenientHomeMakeAdapter recommendAdapter;
    /**
     * Set just before the permission flow starts; dialCompany and submitReservation read it, so a
     * later permission result acts on the last tapped record.
     */
    private ConvenientCommerceBean.PageBean.RecordsBean selectedRecord;
    /**
     * imageRes, titles and ids are parallel arrays indexed by grid position, e.g. position 2 gives
     * "法律咨询" and id "43"; all three must keep the same length.
     */
    private int imageRes[] = {R.drawable.bm_business_icon1,R.drawable.bm_business_icon2,R.drawable.bm_business_icon3,R.drawable.bm_business_icon4,R.drawable.bm_business_icon5,R.drawable.bm_business_icon6};
    private String titles[] = {"工商注冊","贷款担保","法律咨询","代理记账","网站建设","广告设计"};
    private String ids[] = {"41","42","43","44","45","46"};
    private ConvenientCommerceHomePersenter presenter = new ConvenientCommerceHomePersenter(this);
    /**
     * keyword and pageNum are not changed in this file, so every request asks for page 1 with an
     * empty keyword.
     */
    private String keyword = "";
    private int pageNum = 1;
    private int total = 0;

    /**
     * This initial value is replaced in onCreate before the first request.
     */
    String categoryid = "222404";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_commerce);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        categoryid = defaultCode;
        // This binds the views and creates both adapters. It must run before getData so that
        // success() finds recommendAdapter.
        bindViews();
        presenter.getData(this,keyword,pageNum,categoryid);
    }

    private void bindViews() {
        titleBarLayout = findViewById(R.id.rl_tittleBar);
        titleText = findViewById(R.id.tv_tittle);
        titleText.setText("商务服务");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = findViewById(R.id.rl_right);
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);


        recommendRecycler = (RecyclerView) findViewById(R.id.rv_recommend);
        // One span makes the recommend grid a single-column list.
        GridLayoutManager recommendLayoutManager = new GridLayoutManager(this, 1);
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        recommendRecycler.setHasFixedSize(true);
        recommendAdapter = new ConvenientHomeMakeAdapter(this);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes records, the same list last given to the adapter; the id goes
                // as a String extra, and the title is the record's typevalue plus "详情".
                String id = "" + records.get(position).getId();
                Intent intent = new Intent(CommerceConvenientActivity.this, CommerceDetailConvenientActivity.class);
                intent.putExtra("tittle",records.get(position).getTypevalue() + "详情");
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        recommendAdapter.setRightClickListener(new ConvenientHomeMakeAdapter.OnRentalImageClickListener() {
            @Override
            public void onRightClick(int position) {
                // Remembers the record so dialCompany can use it after the asynchronous permission
                // result.
                selectedRecord = records.get(position);
                requestCallPermission();
            }
        });

        topCategoryRecycler = (RecyclerView) findViewById(R.id.rv_top);
        // Six spans put all six categories on one row.
        GridLayoutManager topLayoutManager = new GridLayoutManager(this,6);
        topCategoryRecycler.setLayoutManager(topLayoutManager);
        topCategoryRecycler.setHasFixedSize(true);
        CommonTopGrideAdapter topCategoryAdapter = new CommonTopGrideAdapter(this,imageRes,titles);
        topCategoryRecycler.setAdapter(topCategoryAdapter);
        topCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(CommerceConvenientActivity.this,CommerceListActivity.class);
                // Passes the id and title from the same index as the tapped icon.
                intent.putExtra("categoryid",ids[position]);
                intent.putExtra("tittle",titles[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_left:
                finish();
                break;
        }
    }

    @Override
    public void success(JSONObject object) {
        // Parses the whole response into ConvenientCommerceBean and reads its page total and
        // records.
        ConvenientCommerceBean convenientCommerceBean = GsonUtils.toBean(object.toString(), ConvenientCommerceBean.class);
        ConvenientCommerceBean.PageBean page = convenientCommerceBean.getPage();
        total = page.getTotal();
        // The old list is emptied, then replaced by the page's records; the new reference is what
        // the click handlers index.
        records.clear();
        records = page.getRecords();
        recommendAdapter.setCommerceData(records,1);
    }

    @Override
    public void failuer(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * Shared by the adapter and both click listeners; replaced on every success().
     */
    List<ConvenientCommerceBean.PageBean.RecordsBean> records = new ArrayList<>();


    /**
     * Posts a contact-history record with the selected record's tel and id plus the category saved
     * under "curConvenientCategory". It returns early when CheckUtils reports no login, and the
     * callbacks ignore the outcome.
     */
    private void submitReservation() {
        if (!CheckUtils.checkUserIsLogin()) return;

        Map<String, Object> params = new HashMap<>();
        params.put("tel", selectedRecord.getTel());
        params.put("type",  SharePreferenceUtil.getStringSP("curConvenientCategory",""));
        params.put("businessid", selectedRecord.getId());
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                data.getInt("code");
            }
            @Override
            public void getFailure(JSONObject data) throws JSONException {
            }

            @Override
            public void getInternet(boolean connect) throws JSONException {
            }
        });
    }

    /**
     * Records the contact, then opens the dialer with "tel:" plus the selected record's number; it
     * does nothing before any record is tapped.
     */
    private void dialCompany() {
        if (selectedRecord != null){
            submitReservation();
            Uri uri = Uri.parse("tel:" + selectedRecord.getTel());
            Intent intentPhone = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intentPhone);
        }
    }

    private final String callPermission = Manifest.permission.CALL_PHONE;
    private final int permissionRequestCode = 1;
    /**
     * With permission it dials at once; after an earlier denial it shows a rationale and asks
     * again on confirm; when the user chose not to be asked again it requests again directly.
     */
    private void requestCallPermission() {
        PermissionUtil.requestPermission(context, callPermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialCompany();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionRationale(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionUtil.requestPermissionWithCode(context, callPermission, permissionRequestCode);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermissionWithCode(context, callPermission, permissionRequestCode);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.handlePermissionResult(context, callPermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialCompany();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                ToastUtils.showShortToast(context,getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                showSettingsDialog();
            }
        });
    }

    /**
     * Single-button dialog whose confirm runs the given listener, here a fresh permission request.
     */
    private void showPermissionRationale(String[] permission, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(context).setTitle("申请权限").setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", clickListener).show();
    }


    /**
     * "前往" opens this app's settings page; "取消" only dismisses the dialog.
     */
    private void showSettingsDialog() {
        new AlertDialog.Builder(context).setTitle("需要权限").setMessage("我们需要相关权限，" + "才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.openAppSettings(context);
                    }
                }).setNegativeButton("取消", null).show();
    }
    /**
     * Runs on the main thread and repeats the first-page request after a "loginSuccess" message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean bEvent) {
        if ("loginSuccess".equals(bEvent.getMessage())){
            presenter.getData(this,keyword,pageNum,categoryid);
        }
    }

    /**
     * Unregistering stops events from reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
