/*
 * Shows one resume, with basic profile, work experiences, education and job intention, for the
 * account id passed in the extras, or for the stored logged-in id when none is given. The "isEdit"
 * extra picks owner mode or viewer mode. Owner mode shows edit icons, the title 我的简历 and a resume
 * status line. Viewer mode hides the icons and makes the phone number tappable. Each edit icon
 * starts an editing screen for result, and any RESULT_OK reloads everything through loadResume and
 * then bindResume. Tapping the phone goes through a CALL_PHONE check in PermissionUtil, then
 * dialPhone logs the contact with recordCall and opens the dialer.
 */
package com.mileno.life.convenient.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
 * 简历详情页面
 */
public class MyResumeOldActivity extends BaseStatusBarActivity implements View.OnClickListener {
    // 请在相应的 activity 中定义常量 pageName
     public static final String PAGE_NAME = "MyResumeActivity";

    private static final String TAG="MyResumeActivity";
    private TextView titleText;

    private RelativeLayout titleBar;
    private ImageView headerImage;
    private TextView nameText;
    private TextView sexText;
    private TextView ageText;
    private TextView areaText,experienceText;
    private TextView jobStatusText,jobContentText,addressContentText,salaryContentText;
    private TextView phoneText, resumeStateText;
    private RecyclerView educationRecyclerView;
    private ConvenientResumeJobAdapter jobAdapter;
    private ConvenientPersonnelAdapter personnelAdapter;
    private ConvenientResumeEducationAdapter educationAdapter;
    private RecyclerView jobRecyclerView;
    private ImageView infoEditButton;
    private ImageView jobEditButton;
    private ImageView educationEditButton;
    private ImageView intentionEditButton;

    /**
     * The adapters are built on these two lists, so bindResume changes their contents in place
     * instead of replacing them.
     */
    private List<BfEducationInfo> educationList = new ArrayList<>();
    private List<BfExperienceInfo> experienceList = new ArrayList<>();
    private List<BfJobInfo> jobList = new ArrayList<>();

    /**
     * This field is the first entry of the basic list and is handed to the info editor. It stays
     * null until a successful load provides a non-empty basic list.
     */
    private BfTalentInfo talentInfo;
    /**
     * This field is the first job-intention entry and is handed to the intention editor. It keeps
     * its earlier value when a later load returns no intentions.
     */
    private BfJobInfo jobIntention;

    private MyResumeBean resume;
    /**
     * An empty string means no account id was passed in. loadResume then replaces it with the
     * stored logged-in id, so later calls and recordCall use that value.
     */
    private String accountId = "";
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_my_sume_old);


        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // If the extras lack these keys, the screen runs in viewer mode for the logged-in
            // account.
            accountId = bundle.getString("accountid","");
            isEdit = bundle.getBoolean("isEdit",false);
        }

        // The request starts before the views are looked up. bindResume uses those views, so its
        // callback must not run before bindViews returns.
        loadResume();

        bindViews();
    }
    private void bindViews() {
        resumeStateText = (TextView)this.findViewById(R.id.tv_resume_state);
        infoEditButton =(ImageView) this.findViewById(R.id.iv_info_edit);
        infoEditButton.setOnClickListener(this);
        intentionEditButton =(ImageView) this.findViewById(R.id.iv_intention_edit);
        intentionEditButton.setOnClickListener(this);
        educationEditButton =(ImageView) this.findViewById(R.id.iv_education_edit);
        educationEditButton.setOnClickListener(this);
        jobEditButton =(ImageView) this.findViewById(R.id.iv_job_edit);
        jobEditButton.setOnClickListener(this);

        titleText = (TextView) this.findViewById(R.id.tv_tittle);

        phoneText = (TextView)this.findViewById(R.id.tv_basic_phone);

        // In viewer mode the edit icons are made INVISIBLE rather than GONE, so the header layout
        // keeps the same spacing in both modes.
        if (isEdit) {
            infoEditButton.setVisibility(View.VISIBLE);
            intentionEditButton.setVisibility(View.VISIBLE);
            educationEditButton.setVisibility(View.VISIBLE);
            jobEditButton.setVisibility(View.VISIBLE);
            titleText.setText("我的简历");
        } else {
            infoEditButton.setVisibility(View.INVISIBLE);
            intentionEditButton.setVisibility(View.INVISIBLE);
            educationEditButton.setVisibility(View.INVISIBLE);
            jobEditButton.setVisibility(View.INVISIBLE);
            titleText.setText("简历详情");
            // Only viewers get the tap-to-dial action. In owner mode the phone number is
            // display-only.
            phoneText.setOnClickListener(this);
        }
        headerImage = (ImageView)this.findViewById(R.id.iv_info_header);
        nameText = (TextView)this.findViewById(R.id.tv_basic_name);
        sexText = (TextView)this.findViewById(R.id.tv_basic_sex);
        ageText = (TextView)this.findViewById(R.id.tv_basic_age);
        areaText = (TextView)this.findViewById(R.id.tv_basic_area);
        experienceText = (TextView)this.findViewById(R.id.tv_basic_experience);

        jobStatusText = (TextView)this.findViewById(R.id.tv_basic_job_status);
        jobContentText = (TextView)this.findViewById(R.id.tv_intention_job_content);
        addressContentText = (TextView)this.findViewById(R.id.tv_intention_address_content);
        salaryContentText = (TextView)this.findViewById(R.id.tv_intention_salary_content);

        titleBar = (RelativeLayout) this.findViewById(R.id.rl_tittleBar);
        View button = this.findViewById(R.id.rl_left);
        button.setOnClickListener(this);

        //工作经验列表
        jobRecyclerView = this.findViewById(R.id.rv_job);
        jobRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        jobAdapter = new ConvenientResumeJobAdapter(R.layout.convenient_item_resume_job, experienceList);
        jobRecyclerView.setAdapter(jobAdapter);

        //教育经历列表
        educationRecyclerView = this.findViewById(R.id.rv_education);
        educationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        educationAdapter = new ConvenientResumeEducationAdapter(R.layout.convenient_item_resume_education, educationList);
        educationRecyclerView.setAdapter(educationAdapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_info_edit://修改资料
                Intent intent = new Intent(this, MyResumeInfoEditActivity.class);
                // The editor receives talentInfo as it stands at the moment of the tap.
                intent.putExtra("talentInfo", talentInfo);
                startActivityForResult(intent,REQUEST_EDIT_INFO);
                break;
            case R.id.iv_job_edit:
                // When there are existing entries, the list screen opens so the user can choose
                // one. With none, the user goes straight to the editor to add the first entry.
                // Neither launch passes "isRefreshResume", so the list screen returns RESULT_OK
                // only after it changes something.
                if(experienceList.size()>0){
                    startActivityForResult(new Intent(this, MyResumeJobListActivity.class),REQUEST_EDIT_JOB);
                }else{
                    intent = new Intent(this, MyResumeJobEditActivity.class);
                    intent.putExtra("fromPage","MyResumeActivity");
                    startActivityForResult(intent,REQUEST_EDIT_JOB);
                }
                break;
            case R.id.iv_intention_edit:
                intent = new Intent(this, MyResumeIntentionEditActivity.class);
                // When the resume has no intention yet, jobIntention is null and the editor opens
                // without existing data.
                intent.putExtra("jobInfoBean",jobIntention);
                startActivityForResult(intent,REQUEST_EDIT_INTENTION);
                break;
            case R.id.iv_education_edit:
                if(educationList.size()>0){
                    startActivityForResult(new Intent(this, MyResumeEducationListActivity.class),REQUEST_EDIT_EDUCATION);
                }else{
                    intent = new Intent(this, MyResumeEducationEditActivity.class);
                    intent.putExtra("fromPage","MyResumeActivity");
                    startActivityForResult(intent,REQUEST_EDIT_EDUCATION);
                }
                break;
            case R.id.tv_basic_phone:
                requestCallPhonePermission();
                break;
            default:
               break;
        }
    }

    /**
     * onActivityResult does not distinguish these codes. Any RESULT_OK reloads the whole resume.
     */
    private static final int REQUEST_EDIT_INFO = 100;//编辑资料
    private static final int REQUEST_EDIT_JOB = 101;//编辑工作经历
    private static final int REQUEST_EDIT_EDUCATION = 102;//编辑教育经历
    private static final int REQUEST_EDIT_INTENTION = 103;//编辑求职意向

    /**
     * This method does nothing until a load has produced a resume. On later reloads it overwrites
     * every section, so the screen shows only the latest server data.
     */
    private void bindResume() {
        if (resume != null) {
            //个人档案
            List<BfTalentInfo> talentList = resume.getBasiclist();
            // Only the first entry of the basic list is shown. An empty or missing list leaves the
            // previous profile fields as they were.
            if(talentList!=null && talentList.size()>0){
                talentInfo = talentList.get(0);
                String avatarUrl = talentInfo.getAvatar();
                // The avatar path is appended to ADMIN_BASE_URL. The drawable shows as the
                // placeholder while the image loads, and the image is shown clipped to a circle.
                ShowImageUtils.showImageViewToCircle(this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL+avatarUrl, headerImage);
                nameText.setText(talentInfo.getRealname());
                // A sex value of 1 shows 男, and any other value, including 0, shows 女.
                sexText.setText(talentInfo.getSex() == 1?"男":"女");
                // The age is shown with 岁 appended: an age of 25 displays as "25岁".
                ageText.setText(talentInfo.getAge()+"岁");
                areaText.setText(talentInfo.getAddressname());
                experienceText.setText(talentInfo.getWorkyear()+"工作经验");
                phoneText.setText(talentInfo.getMobile());
                jobStatusText.setText(talentInfo.getJobstatusvalue());
                // The number is cached here for dialPhone and recordCall. It keeps its previous
                // value when the basic list is empty.
                mobile = talentInfo.getMobile();
                // The status description is shown only to the owner, and only when it is
                // non-empty.
                if(isEdit) {
                    String resumeStateDesc = talentInfo.getDesc();
                    if (resumeStateDesc != null && !resumeStateDesc.isEmpty())

                    {
                        resumeStateText.setVisibility(View.VISIBLE);
                        resumeStateText.setText(resumeStateDesc);
                    } else {
                        resumeStateText.setVisibility(View.GONE);
                    }
                } else  {
                    resumeStateText.setVisibility(View.GONE);
                }
            }
            //工作经验
            if (resume.getExperienceinfolist()!=null && resume.getExperienceinfolist().size()>0) {
                 jobEditButton.setImageResource(R.drawable.bm_iv_resume_edit);
                 findViewById(R.id.divider_resume_experience).setVisibility(View.VISIBLE);
                 experienceList.clear();
                 experienceList.addAll(resume.getExperienceinfolist());
                 jobAdapter.notifyDataSetChanged();
            } else {
                jobEditButton.setImageResource(R.drawable.bm_iv_resume_add);
                findViewById(R.id.divider_resume_experience).setVisibility(View.GONE);
                // Clearing the list is needed on reload: after the last entry is deleted
                // elsewhere, the old rows would otherwise stay on screen.
                experienceList.clear();
                jobAdapter.notifyDataSetChanged();
            }
            //教育经历
            if (resume.getBfeducationinfolist()!=null && resume.getBfeducationinfolist().size()>0) {
                educationEditButton.setImageResource(R.drawable.bm_iv_resume_edit);
                findViewById(R.id.divider_resume_education).setVisibility(View.VISIBLE);
                educationList.clear();
                educationList.addAll(resume.getBfeducationinfolist());
                educationAdapter.notifyDataSetChanged();
            } else {
                educationEditButton.setImageResource(R.drawable.bm_iv_resume_add);
                findViewById(R.id.divider_resume_education).setVisibility(View.GONE);
                educationList.clear();
                educationAdapter.notifyDataSetChanged();
            }

            //求职意向
            jobList = resume.getJoblist();
            if (jobList!=null && jobList.size()>0) {
                intentionEditButton.setImageResource(R.drawable.bm_iv_resume_edit);

                findViewById(R.id.ll_intention).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_resume_job).setVisibility(View.VISIBLE);

                jobIntention = jobList.get(0);
                jobContentText.setText(jobIntention.getJob());
                addressContentText.setText(jobIntention.getJobaddressname());
                salaryContentText.setText(jobIntention.getSalaryname());
            } else {
                intentionEditButton.setImageResource(R.drawable.bm_iv_resume_add);
                findViewById(R.id.ll_intention).setVisibility(View.GONE);
                findViewById(R.id.divider_resume_job).setVisibility(View.GONE);

            }
        }
    }

 /*----------------------- 网络请求 ----------------------*/
    private void loadResume(){
        if ("".equals(accountId)) {
            // The stored id is a long with default 0L. A stored id of 123 is sent as "123", and a
            // missing one is sent as "0".
            accountId = String.valueOf(SharePreferenceUtil.get("id", 0L));
        }
        Map<String,Object> params = new HashMap<>();
        params.put("accountid",accountId);
        RequestHelper.requestWithToken(MyResumeOldActivity.this, ApiUrls.TALENT_SEARCH_ONE,params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject data = result.getJSONObject("data");
                    // The "data" object is turned back into a string so fastjson can map it onto
                    // MyResumeBean.
                    resume = JSON.parseObject(data.toString(), MyResumeBean.class);
                    //填充页面数据
                    bindResume();
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                // The server's "msg" text is shown as a toast. A network error shows nothing.
                String msg = result.getString("msg");
                ToastUtils.showToast(MyResumeOldActivity.this.context, msg);
            }

            @Override
            public void getInternet(boolean isNetError) throws JSONException {

            }

        });
    }

    //页面结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reload runs after a RESULT_OK from any of the four editors.
        if(resultCode == Activity.RESULT_OK) {
            loadResume();
        }
    }
    /*----------------------- 权限管理 ----------------------*/
    private void dialPhone() {
        // Dialing is skipped while no phone number has been loaded.
        if (mobile == null || mobile.isEmpty()) {
            return;
        }
        // The contact record is requested before the dialer opens. Its result does not affect
        // dialing.
        recordCall();
        Uri uri = Uri.parse("tel:" + mobile);
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call.
        startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    private final String permission = android.Manifest.permission.CALL_PHONE;
    /**
     * 001 is an octal literal whose value is 1. Both permission requests use it, and
     * onRequestPermissionsResult does not check it.
     */
    private final int permissionRequestCode = 001;

    private void requestCallPhonePermission() {
        // If the permission is already granted, the call goes straight to dialPhone. After an
        // earlier refusal the user first sees an explanation dialog. In the remaining case the
        // permission is requested directly.
        PermissionUtil.checkPermission(context, permission, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        dialPhone();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                       showPermissionRationaleDialog(permission);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        PermissionUtil.requestPermission(context, MyResumeOldActivity.this.permission, permissionRequestCode);
                    }
                }
        );
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system's answer is mapped three ways: granted dials, refused shows a short toast,
        // and refused with "don't ask again" sends the user toward the app settings.
        PermissionUtil.onRequestPermissionsResult(context, permission, grantResults, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        dialPhone();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        showGoToSettingsDialog();
                    }
                }
        );
    }

    private void showPermissionRationaleDialog(final String[] permissions){
        new HintTitleDialog.Builder(MyResumeOldActivity.this).setTitle("申请权限")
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
                        // The system permission prompt is requested before the dialog closes. Its
                        // outcome arrives in onRequestPermissionsResult.
                        PermissionUtil.requestPermission(context, permission, permissionRequestCode);
                        dialog.dismiss();
                    }
                }).build().show(getFragmentManager(),"申请权限");
    }

    private void showGoToSettingsDialog() {
        new HintTitleDialog.Builder(MyResumeOldActivity.this).setTitle("需要权限")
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
                        // This opens the app's settings page. Returning from it does not start
                        // dialing again.
                        PermissionUtil.gotoSettings(context);
                        dialog.dismiss();
                    }
                }).build().show(getFragmentManager(),"设置权限");
    }


    /*-----------------拨打电话生成记录-------------------*/
    private String mobile = "";

    private void recordCall() {
        // For a logged-out user, no contact record is sent, but dialPhone still opens the dialer.
        if (!CheckUtils.checkUserIsLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tel",mobile);
        // The record's type is the stored "curConvenientCategory" value, and an empty string when
        // none is stored.
        params.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory",""));
        // The record is tied to the account of the resume being viewed, which is the same
        // accountId loadResume used.
        params.put("businessid",accountId);

        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD,params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                // A successful record needs no change on screen. Only failures show the server's
                // message.
                String msg = result.getString("msg");
                ToastUtils.showToast(MyResumeOldActivity.this.context, msg);
            }

            @Override
            public void getInternet(boolean isNetError) throws JSONException {

            }

        });
    }

}
