/*
 * Shows the details of one homemaking business and lets the user call it. onCreate registers with
 * EventBus, finds the views and, when the launching intent carries "id", asks the presenter to
 * load that business. Results arrive through the JsonCallback methods success and failuer, since
 * the presenter is built with this activity. success parses the "data" object into records, and
 * bindData fills the gallery and text views from it. Tapping reserve runs the CALL_PHONE
 * permission flow; once allowed, dialTel logs a contact record and opens the dialer with tel. A
 * "loginSuccess" event reloads the details, and onDestroy unregisters from EventBus.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ConvenientHomemakingBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.persenter.ConvenientHomemakingSearchOnePersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.lib_util.PermissionUtil;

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
 * 家政详情界面
 */
public class HomemakingDetailActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {

    private RelativeLayout titleBar;
    private TextView titleView;
    private TextView browseView;
    /**
     * Starts empty; bindData swaps in the image list from records each time data arrives.
     */
    List<String> imgs = new ArrayList<>();
    private MyGallery gallery;
    private LinearLayout pointsLayout;
    private TextView area;//服务范围
    private TextView standard;//收费标准
    private TextView reference;//参考
    /**
     * Stays null until success parses a response, so bindData and dialTel do nothing before the
     * first load.
     */
    private ConvenientHomemakingBean.Page.Records records;
    private ConvenientHomemakingSearchOnePersenter presenter = new ConvenientHomemakingSearchOnePersenter(this);
    /**
     * Stays "" when the intent has no "id"; a later login event still passes that "" to the
     * presenter.
     */
    private String businessId = "";
    /**
     * Filled by bindData and read by both dialTel and recordReservation, so dialing uses the last
     * loaded number.
     */
    String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_homemaking_detail);
        // Any exception during setup is only logged, which leaves the activity showing empty
        // views.
        try {
            // EventBus throws if an already registered subscriber registers again, so the check
            // keeps a second onCreate call from failing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initViews();
            Intent intent = getIntent();
            if (intent.hasExtra("id")) {
                businessId = intent.getStringExtra("id");
                presenter.getDara(this, businessId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindData() {
        if (records != null) {
            imgs.clear();
            // The old list is cleared first and then replaced by the bean's list.
            imgs = records.getImgs();
            int[] ints = new int[1];
            ints[0] = R.drawable.iv_home_banner1;
            // With at least one image URL the gallery shows remote images with focus and normal
            // dot drawables; with none it shows the single local banner drawable and passes 0 for
            // both dot resources.
            if (imgs.size() >= 1) {
                gallery.init(getApplicationContext(), imgs, null, 3000,
                        pointsLayout, R.drawable.dot_focus_gray, R.drawable.dot_normal);
            } else {
                gallery.init(getApplicationContext(), null, ints, 3000,
                        pointsLayout, 0, 0);
            }
            // Each relative path gets the admin base URL prefix, so "a.jpg" becomes ADMIN_BASE_URL
            // + "a.jpg"; the list is final so the click listener below can capture it.
            final ArrayList<String> pictureUrls = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {
                pictureUrls.add(ApiUrls.ADMIN_BASE_URL + imgs.get(i));
            }
            gallery.setMyOnItemClickListener(new MyGallery.GalleryItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the full-screen viewer at the tapped position, with numbering and
                    // downloads into the "pictureviewer" path enabled.
                    PictureConfig config = new PictureConfig.Builder().setListData(pictureUrls).setPosition(position).setDownloadPath("pictureviewer")
                            .setIsShowNumber(true).needDownload(true)
                            .setPlacrHolder(R.drawable.add_pic).build();
                    ImagePagerActivity.startActivity(HomemakingDetailActivity.this, config);
                }
            });
            tel = records.getTel();
            browseView.setText(records.getBrowsing() + "人浏览");
            area.setText(records.getScope());
            standard.setText(records.getStandard());
            reference.setText(records.getReference());
        }
    }

    private void initViews() {
        gallery = findViewById(R.id.myGallery);
        pointsLayout = findViewById(R.id.ll_points);
        browseView = findViewById(R.id.tv_top_browse);
        titleBar = findViewById(R.id.rl_tittleBar);
        titleView = findViewById(R.id.tv_tittle);
        titleView.setText("家政详情");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rl_right = findViewById(R.id.rl_right);
        // The right button is hidden, and onClick has no case for its id, so it never acts.
        rl_right.setVisibility(View.GONE);
        rl_right.setOnClickListener(this);
        area = findViewById(R.id.tv_area);
        standard = findViewById(R.id.tv_standard);
        reference = findViewById(R.id.tv_reference);
        findViewById(R.id.tv_reserve).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area and the reserve button are handled; any other id falls through with
        // no effect.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_reserve:
                dialWithPermission();
                break;
        }
    }

    @Override
    public void success(JSONObject response) {
        try {
            // A missing or non-object "data" throws JSONException, which is caught and logged,
            // leaving records and the views unchanged.
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                records = (GsonUtils.toBean(data.toString(), ConvenientHomemakingBean.Page.Records.class));
                bindData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failuer(String code) {
        // The failure code string is shown to the user as it is.
        ToastUtils.showToast(this, code);
    }

    /**
     * 记录预约
     */
    private void recordReservation() {
        // Without a logged-in user no record is sent, but dialTel still opens the dialer
        // afterwards.
        if (CheckUtils.checkUserIsLogin() == false) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tel", tel);
        // The category comes from the shared preference "curConvenientCategory", or "" when it was
        // never stored.
        params.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        params.put("businessid", businessId);
        // The response is ignored, since every callback body is empty or only reads the code, so a
        // failed record never blocks or alerts the call.
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                String code = response.getInt("code") + "";
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {

            }

            @Override
            public void getInternet(boolean internet) throws JSONException {

            }
        });
    }

    /**
     * 拨电话
     */
    private void dialTel() {
        if (records != null) {
            // The record request goes out before the dialer opens; ACTION_DIAL only prefills the
            // number and leaves placing the call to the user.
            recordReservation();
            Uri uri = Uri.parse("tel:" + tel);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    //----------------- Start Permission Process -----------------//
    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Passed with every permission request; onRequestPermissionsResult does not compare
     * requestCode, so any result is treated as the phone permission's result.
     */
    private final int permissionRequestCode = 1;

    /**
     * 权限申请方法
     */
    private void dialWithPermission() {
        // Three outcomes: already granted dials at once, previously refused shows the rationale
        // first, and refused with don't-ask requests straight away.
        PermissionUtil.checkPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialTel();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                //解释原因，并且引导用户去开启
                showRationaleDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs only when the user confirms the rationale dialog; that dialog has
                        // no cancel button.
                        PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {

                // The outcome of this request arrives in onRequestPermissionsResult below, which
                // can then offer the settings dialog.
                PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
            }
        });
    }

    // 权限申请回调的处理方法
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted dials at once, a plain refusal shows a short toast, and a don't-ask refusal
        // offers the settings screen.
        PermissionUtil.checkPermissionResult(context, callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialTel();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                showGoToSettingsDialog();
            }
        });
    }

    private void showRationaleDialog(String[] permission, DialogInterface.OnClickListener listener) {
        // The positive button runs the caller's listener, so that listener alone decides what
        // happens next.
        new AlertDialog.Builder(context).setTitle("申请权限").setMessage(getResources().getString(R.string.permission_dialog_des)).setPositiveButton("确定", listener).show();
    }

    private void showGoToSettingsDialog() {
        new AlertDialog.Builder(context).setTitle("需要权限").setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。").setPositiveButton("前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After returning from settings the user has to tap reserve again, because nothing
                // retries the dial here.
                PermissionUtil.openAppSettings(context);
            }
        }).setNegativeButton("取消", null).show();
    }
    //----------------- End Permission Process -----------------//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean event) {
        // Reloads the details after login on the main thread; the response goes through success
        // and bindData again.
        if ("loginSuccess".equals(event.getMessage())) {
            presenter.getDara(this, businessId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops login events from reaching the activity once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
