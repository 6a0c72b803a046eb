/*
 * Shows a resume, either the user's own (editable through MyResumeInfoEditActivity) or another
 * person's (with the phone number clickable to dial). onCreate reads the accountid and isEdit
 * extras, starts the TALENT_SEARCH_ONE request, and binds the views. The request callback parses
 * the data into resumeBean and fills the views through bindResume. Returning from the edit screen
 * with RESULT_OK reloads it. Dialing first goes through a CALL_PHONE permission flow built on
 * PermissionUtil, with a rationale dialog or a settings dialog depending on past denials. Before
 * opening the dialer, a logged-in user's call is recorded through BF_CONTACT_HISTORY_ADD.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.BfEducationInfo;
import com.mileno.life.bean.BfExperienceInfo;
import com.mileno.life.bean.BfJobInfo;
import com.mileno.life.bean.BfTalentInfo;
import com.mileno.life.bean.MyResumeBean;
import com.mileno.life.convenient.adapter.ConvenientPersonnelAdapter;
import com.mileno.life.convenient.adapter.ConvenientResumeEducationAdapter;
import com.mileno.life.convenient.adapter.ConvenientResumeJobAdapter;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的简历
 */
public class MyResumeActivity extends BaseStatusBarActivity implements View.OnClickListener {
    public static final String TAG = "MyResumeActivity";
    private static final String CLASS_NAME = "MyResumeActivity";
    /**
     * Request code for the edit screen. onActivityResult does not check it and reloads on any
     * RESULT_OK.
     */
    private static final int REQUEST_EDIT = 100; //修改简历
    private static final int REQUEST_PERMISSION = 101;
    private static final int REQUEST_PERMISSION_DENIED = 102;
    private static final int REQUEST_PERMISSION_REVOKED = 103;
    private TextView jobDesView;
    private TextView educationView;
    private ConvenientResumeJobAdapter jobAdapter;
    private ConvenientResumeEducationAdapter educationAdapter;
    /**
     * Parsed server payload. It stays null until a successful response, and bindResume does
     * nothing while it is null.
     */
    private MyResumeBean resumeBean;
    /**
     * First entry of the resume's basic list. It is null until bindResume sets it, and it is
     * passed as-is to the edit screen.
     */
    private BfTalentInfo talentInfo;
    private BfJobInfo jobInfo;
    private RelativeLayout titleBar;
    private TextView titleView;
    private ConvenientPersonnelAdapter personnelAdapter;
    private TextView rightView;
    private ImageView headerImage;
    private TextView nameView;
    private TextView sexView;
    private TextView ageView, areaView, experienceView, phoneView, stateView;
    private TextView jobIntentView, jobExperienceView;

    private List<BfExperienceInfo> experienceList = new ArrayList<>();
    private List<BfEducationInfo> educationList = new ArrayList<>();
    private List<BfJobInfo> jobList = new ArrayList<>();
    /**
     * An empty value here makes loadResume fall back to the stored id of the current account.
     */
    private String accountId = "";

    //1. 判断是否是查看自己的简历  true 自己 可进行编辑 false 他人 可拨打电话
    private boolean isEdit = false;
    /**
     * Filled from the bound resume. callPhone does nothing while it is empty or null.
     */
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_my_sume);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            accountId = extras.getString("accountid", "");
            // Without extras the screen shows the stored user's resume in read-only mode, because
            // isEdit stays false.
            isEdit = extras.getBoolean("isEdit", false);
        }
        // The request is started before bindViews. bindResume writes to the views, so it relies on
        // the response arriving after bindViews has run.
        loadResume();
        bindViews();

    }

    private void bindViews() {
        //填写我的简历 编辑查看
        stateView = (TextView) findViewById(R.id.tv_resume_state);

        rightView = (TextView) findViewById(R.id.tv_right);
        rightView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_tittle);
        phoneView = (TextView) findViewById(R.id.tv_basic_phone);

        // The two modes differ only in title, right-button text, and whether tapping the phone
        // number can dial.
        if (isEdit) {
            rightView.setVisibility(View.VISIBLE);
            titleView.setText("我的简历");
            rightView.setText("修改");
        } else {
            rightView.setVisibility(View.INVISIBLE);
            titleView.setText("简历详情");
            // 点击拨打对方电话
            phoneView.setOnClickListener(this);

        }

        headerImage = (ImageView) findViewById(R.id.iv_info_header);
        nameView = (TextView) findViewById(R.id.tv_basic_name);
        sexView = (TextView) findViewById(R.id.tv_basic_sex);
        ageView = (TextView) findViewById(R.id.tv_basic_age);
        areaView = (TextView) findViewById(R.id.tv_basic_area);
        experienceView = (TextView) findViewById(R.id.tv_basic_experience);
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        findViewById(R.id.rl_left).setOnClickListener(this);

        jobIntentView = (TextView) findViewById(R.id.tv_job_intent);
        jobExperienceView = (TextView) findViewById(R.id.tv_job_experience);
        jobDesView = (TextView) findViewById(R.id.tv_job_des);
        educationView = (TextView) findViewById(R.id.tv_education);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                //修改简历
                Intent intent = new Intent(this, MyResumeInfoEditActivity.class);
                // Passes talentInfo, which is still null if no resume has been bound yet.
                intent.putExtra("talentInfo", talentInfo);
                startActivityForResult(intent, REQUEST_EDIT);
                break;
            case R.id.tv_basic_phone:
                requestCallPermission();
                break;
            default:
                break;
        }
    }

    private void bindResume() {

        if (resumeBean != null) {

            List<BfTalentInfo> basicList = resumeBean.getBasiclist();
            // Only the first basic-info entry is shown. An empty or missing list leaves every view
            // as laid out.
            if (basicList != null && basicList.size() > 0) {
                talentInfo = basicList.get(0);
                String avatar = talentInfo.getAvatar();

                // The avatar path is appended to ADMIN_BASE_URL, with iv_touxiang as the fallback
                // image.
                ShowImageUtils.showImageViewToCircle(this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + avatar, headerImage);

                nameView.setText(talentInfo.getRealname());
                // Sex code 1 shows 男 and any other value shows 女. Age and years of work get 岁 and
                // 工作经验 appended.
                sexView.setText(talentInfo.getSex() == 1 ? "男" : "女");
                ageView.setText(talentInfo.getAge() + "岁");

                // The area view is filled with the education value.
                areaView.setText(talentInfo.getEducationvalue());
                experienceView.setText(talentInfo.getWorkyear() + "工作经验");

                phoneView.setText(talentInfo.getMobile());
                // Kept separately so the dialer and the call record use the same number that is
                // shown.
                mobile = talentInfo.getMobile();
                //求职简历填写
                jobIntentView.setText(talentInfo.getJobintension());
                jobExperienceView.setText(talentInfo.getWorkexperience());
                jobDesView.setText(talentInfo.getWorkdesc());
                educationView.setText(talentInfo.getEduexperience());

                // The status text (desc) is shown only on the user's own resume and only when it
                // is non-empty; otherwise it is hidden.
                if (isEdit) {
                    String state = talentInfo.getDesc();
                    if (state != null && !state.isEmpty()) {
                        stateView.setVisibility(View.VISIBLE);
                        stateView.setText(state);
                    } else {
                        stateView.setVisibility(View.GONE);
                    }
                } else {
                    stateView.setVisibility(View.GONE);
                }
            }

        }
    }


    private void loadResume() {
        if ("".equals(accountId)) {
            // With nothing stored, the default 0L gives the string "0" as the account id.
            accountId = String.valueOf(SharePreferenceUtil.get("id", 0l));
        }

        Map<String, Object> map = new HashMap<>();
        map.put("accountid", accountId);
        RequestHelper.
                requestWithToken(this, ApiUrls.TALENT_SEARCH_ONE, map, false, new ResultCallback2() {
                    @Override
                    public void getInternet(boolean available) throws JSONException {

                    }

                    @Override
                    public void getResult(JSONObject object) throws JSONException {
                        int code = object.getInt("code");
                        // Only the success code binds the resume. Any other code in a result is
                        // silently ignored, and failures just toast the server's msg.
                        if (code == ApiConstants.SUCCESS_CODE) {

                            JSONObject dataObject = object.getJSONObject("data");
                            // Parsed with fastjson into MyResumeBean, replacing any earlier resume
                            // before rebinding.
                            resumeBean = JSON.parseObject(dataObject.toString(), MyResumeBean.class);
                            bindResume();
                        }
                    }

                    @Override
                    public void getFailure(JSONObject object) throws JSONException {
                        String message = object.getString("msg");
                        ToastUtils.showToast(context, message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The edit screen's result data is not read; a successful edit simply refetches the
            // whole resume.
            loadResume();
        }
    }

    private void callPhone() {
        // The call is recorded before the dialer opens. ACTION_DIAL only fills in the number and
        // leaves placing the call to the user.
        if (mobile != null && !mobile.isEmpty()) {
            //拨打电话
            recordCall();
            Uri uri = Uri.parse("tel:" + mobile);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }


// --------------------------------------------------拨打电话----------------------------------------

    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Request code used for every CALL_PHONE request. onRequestPermissionsResult does not compare
     * against it.
     */
    private final int permissionRequestCode = 1;

    private void requestCallPermission() {
        // With permission granted it dials at once. After a plain earlier denial it explains first
        // through a dialog. After a denial with "don't ask", it requests again and lets the result
        // handler choose what to show.
        PermissionUtil.checkPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {

                callPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... deniedPermissions) {

                showPermissionRationale(deniedPermissions);

            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... deniedPermissions) {
                PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Judges only the CALL_PHONE grant results. Granted dials, denied shows a short toast, and
        // denied with "don't ask" offers the app-settings dialog.
        PermissionUtil.onRequestPermissionResult(context, callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {

                callPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... deniedPermissions) {
                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));

            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... deniedPermissions) {
                openPermissionSettingsDialog();
            }
        });


    }

    private void showPermissionRationale(final String[] deniedPermissions) {
        new HintTitleDialog.Builder(this)
                .setTitle("申请权限")
                .setContent(getResources().getString(R.string.permission_dialog_des))
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(HintTitleDialog dialog) {


                // Confirming re-requests the permission, so the outcome comes back through
                // onRequestPermissionsResult.
                PermissionUtil.requestPermission(context, callPhonePermission, permissionRequestCode);

                dialog.dismiss();
            }
        }).build().show(getFragmentManager(), "申请权限");
    }

    /**
     * 权限已被拒绝且不再询问时，打开设置页面让用户自己开启权限
     */
    private void openPermissionSettingsDialog() {
        new HintTitleDialog.Builder(this)
                .setTitle("需要权限")
                .setContent("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                }).setButton2("前往", new HintTitleDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(HintTitleDialog dialog) {


                // Sends the user to this app's system settings page, where the permission can be
                // switched on by hand.
                PermissionUtil.toAppSetting(context);

                dialog.dismiss();
            }
        }).build().show(getFragmentManager(), "设置权限");
    }

    //---------------------------------------------------简历沟通次数-----------------------------------
    private void recordCall() {
        //招聘信息通话记录
        if (!CheckUtils.checkUserIsLogin()) {
            // Calls by users who are not logged in are not recorded, but the dialer still opens
            // afterwards in callPhone.
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("tel", mobile);
        // The contact type is the convenience category last stored under curConvenientCategory,
        // empty if none. businessid is the account whose resume is shown.
        map.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        map.put("businessid", accountId);
        RequestHelper.
                requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD, map, false, new ResultCallback2() {
                    @Override
                    public void getInternet(boolean available) throws JSONException {

                    }

                    @Override
                    public void getResult(JSONObject object) throws JSONException {
                        // The result code is read but nothing depends on it; only failures produce
                        // feedback.
                        int code = object.getInt("code");

                    }

                    @Override
                    public void getFailure(JSONObject object) throws JSONException {
                        String message = object.getString("msg");
                        // Shows the server's msg as a toast. The dialer has already been started
                        // by then and is not affected.
                        ToastUtils.showToast(context, message);
                    }
                });
    }
}
