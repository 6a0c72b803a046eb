/*
 * Shows one convenience-service merchant's detail page and lets the user dial that merchant.
 * onCreate reads the title and merchant id from the launching Intent, binds the views, then asks
 * the presenter for details. The presenter is handed this activity as a JsonCallback; success
 * passes the parsed data to fillData, which fills the two grids and the introduction and stores
 * the phone number. Tapping the reserve view runs a CALL_PHONE permission check through
 * PermissionUtil. Once the permission is held, callMerchant logs the contact and opens the dialer.
 * A "loginSuccess" EventBus message reloads the details, and the subscription ends in onDestroy.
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
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ConvenientCommerceInfoBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.adapter.ConvenientCaseAdapter;
import com.mileno.life.convenient.adapter.ConvenientCommerceReasonAdapter;
import com.mileno.life.persenter.ConvenientCommerceHomePersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommerceDetailConvenientActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {
    private RelativeLayout rlTitleBar;
    private TextView tvTitle;
    private TextView tvIntroduce;
    private RecyclerView rvReason;
    private RecyclerView rvCase;

    private ConvenientCaseAdapter caseAdapter;
    private ConvenientCommerceReasonAdapter reasonAdapter;

    private String title = "";
    private String businessId = "";

    /**
     * Built when the field is initialised and given this activity, so the activity's JsonCallback
     * methods can receive its results.
     */
    private ConvenientCommerceHomePersenter presenter = new ConvenientCommerceHomePersenter(this);
    /**
     * Stays empty until fillData runs. A reserve tap before the details arrive sends an empty tel
     * and opens the dialer with a bare "tel:" URI.
     */
    String tel = "";

    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    private final int callPhoneRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_commerce_detail);
        // EventBus throws if the same subscriber registers twice, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        // Extras are read under the keys "tittle" and "id". A missing extra leaves the field as
        // the empty string, and that empty id is still passed to getDataOne.
        if (intent.hasExtra("tittle"))
            title = intent.getStringExtra("tittle");
        if (intent.hasExtra("id"))
            businessId = intent.getStringExtra("id");
        // Must run before the data request, because fillData writes into the adapters and
        // tvIntroduce that bindViews creates.
        bindViews();
        presenter.getDataOne(this, businessId);
    }

    /**
     * Copies one response into the UI: reasons go to the four-column grid, plans to the two-column
     * grid, the introduction to its text view, and the phone number into tel for later dialing.
     */
    private void fillData(ConvenientCommerceInfoBean.Data data) {
        List<ConvenientCommerceInfoBean.Data.Reason> reasons = data.getReason();
        reasonAdapter.setReasons(reasons);
        List<ConvenientCommerceInfoBean.Data.Plans> plans = data.getPlans();
        caseAdapter.setPlans(plans);
        tvIntroduce.setText(data.getIntroduce());
        tel = data.getTel();
    }

    private void bindViews() {
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        tvTitle = (TextView) findViewById(R.id.tv_tittle);
        tvTitle.setText(title);
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        // The right header button is hidden. Its click still reaches onClick, where the default
        // branch ignores it.
        rl_right.setVisibility(View.GONE);
        rl_right.setOnClickListener(this);

        rvReason = (RecyclerView) findViewById(R.id.rv_reason);
        rvCase = (RecyclerView) findViewById(R.id.rv_case);

        // Reasons are laid out four per row and cases two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvReason.setLayoutManager(gridLayoutManager);
        rvReason.setHasFixedSize(true);
        reasonAdapter = new ConvenientCommerceReasonAdapter(this);
        rvReason.setAdapter(reasonAdapter);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 2);
        rvCase.setLayoutManager(gridLayoutManager2);
        rvCase.setHasFixedSize(true);
        caseAdapter = new ConvenientCaseAdapter(this);
        rvCase.setAdapter(caseAdapter);
        caseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        findViewById(R.id.tv_reserve).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id. Only the back button and the reserve view have actions, and
        // the reserve view starts the permission flow rather than dialing directly.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_reserve:
                checkCallPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void success(JSONObject response) {
        // Maps the whole response JSON onto ConvenientCommerceInfoBean and hands only its data
        // part to fillData.
        fillData(GsonUtils.toBean(response.toString(), ConvenientCommerceInfoBean.class).getData());
    }

    @Override
    public void failuer(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * Records the contact on the server. The request is skipped when CheckUtils.checkUserIsLogin
     * returns false. The type value is the last stored "curConvenientCategory" preference, or
     * empty if none was stored.
     */
    private void requestReserve() {
        if (!CheckUtils.checkUserIsLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tel", tel);
        params.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        params.put("businessid", businessId);
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                response.getInt("code");
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
            }

            @Override
            public void getInternet(boolean isInternetError) throws JSONException {
            }
        });
    }

    /**
     * Fires the logging request, then opens the dialer without waiting for it. The dialer opens
     * whether or not the request is sent or succeeds.
     */
    private void callMerchant() {
        requestReserve();
        Uri uri = Uri.parse("tel:" + tel);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * Handles three cases. If the permission is held, the call goes through. If it was denied
     * once, a rationale dialog re-requests it when confirmed. Otherwise it is requested straight
     * away. Results come back through onRequestPermissionsResult.
     */
    private void checkCallPermission() {
        PermissionUtil.checkPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                callMerchant();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... deniedPermissions) {
                showPermissionRationale(deniedPermissions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermission(context, callPhonePermission, callPhoneRequestCode);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... deniedPermissions) {
                // 没有权限, 申请权限.
                PermissionUtil.requestPermission(context, callPhonePermission, callPhoneRequestCode);
            }
        });
    }

    /**
     * requestCode is not checked here, since callPhoneRequestCode is the only request this
     * activity makes. The grant results are read against CALL_PHONE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionResult(context, callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                callMerchant();
            }

            // A plain denial only shows a toast, so the user must tap reserve again to retry.
            @Override
            public void onUserHasAlreadyTurnedDown(String... deniedPermissions) {
                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
            }

            // When the user has chosen not to be asked again, the system will not show the prompt,
            // so the only remaining route is the app's settings screen.
            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... deniedPermissions) {
                showSettingsDialog();
            }
        });
    }

    /**
     * The dialog has only a confirm button. Dismissing it some other way leaves the permission
     * unrequested.
     */
    private void showPermissionRationale(final String[] permission, final DialogInterface.OnClickListener okButtonClickListener) {
        new AlertDialog.Builder(context)
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", okButtonClickListener)
                .show();
    }

    private void showSettingsDialog() {
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.toAppSetting(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Delivered on the main thread, so the reload can start UI-bound work. Reloading after login
     * refreshes the details for the newly logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean event) {
        if ("loginSuccess".equals(event.getMessage())) {
            presenter.getDataOne(this, businessId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in onCreate, so events are not delivered to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
