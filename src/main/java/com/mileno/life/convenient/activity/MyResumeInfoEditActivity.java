/*
 * Provides the resume editing form, used both to create a resume and to edit one passed in as a
 * "talentInfo" parcel. onCreate restores any pending camera file, builds the views, loads the
 * education and job-status lists from shared preferences, then fills the fields from talentInfo
 * or, when there is none, puts the stored account phone number in. Pickers and the city chooser
 * set both the visible text and a matching code field (sex, educationCode, addressCode), and
 * submit() sends those codes with the text inputs. The avatar goes through a popup, then camera or
 * gallery, then crop, then upload, and onUploaded stores the returned path in avatarUrl for the
 * next submit.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.CustomListener;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectChangeListener;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.lib_util.ValidateUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.activity.ClipImageActivity;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.BfTalentInfo;
import com.mileno.life.bean.CommonCategoryBean;
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.custom.dropmenu.DropMenuItem;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：简历修改界面
 */

public class MyResumeInfoEditActivity extends BaseStatusBarActivity implements View.OnClickListener, StringCallback {

    /**
     * Created with this activity as its StringCallback, so upload results arrive in onUploaded
     * and failuer.
     */
    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    private static final String TAG = "MyResumeInfoEditActivity";

    //选择图片
    private static final int REQUEST_CAMERA_CAPTURE = 100;    //照相
    /**
     * Request codes checked only in onActivityResult. Picker types 100 to 103 reuse these values,
     * but they are only compared inside showOptionsPicker, so the two sets never meet.
     */
    private static final int REQUEST_GALLERY_PICK = 101;      //图库
    private static final int REQUEST_CROP = 102;              //裁剪


    /**
     * Handled in onRequestPermissionsResult, which opens the gallery when the first grant result
     * is PERMISSION_GRANTED.
     */
    private static final int REQUEST_GALLERY_PERMISSION = 103;      //图库权限请求
    private static final int REQUEST_CAMERA_PERMISSION = 104;       //相机权限请求
    /**
     * Used for every repeated camera permission request. Its result is checked again through
     * PermissionUtil.checkRequestResult rather than by reading grantResults directly.
     */
    private static final int REQUEST_PERMISSION_RETRY = 105;        //权限请求重试

    // picker_view选择器类型
    private final static int PICKER_SEX = 100;
    /**
     * Selects which list showOptionsPicker shows. Its select callbacks write fields only for
     * PICKER_SEX and PICKER_ADDRESS.
     */
    private final static int PICKER_CATEGORY = 101;
    private final static int PICKER_ADDRESS = 102;
    private final static int PICKER_CERTIFICATE = 103;

    private RelativeLayout titleBar;
    private TextView titleText;
    private ImageView headerImage;
    private EditText jobIntentionEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Each of these TextViews opens a picker or the city chooser when tapped. submit() also reads
     * their text to check that required choices were made.
     */
    private TextView sexText,birthdayText, jobStartText, addressText;
    private EditText workExperienceEdit;
    private EditText jobDescEdit,eduExperienceEdit;
    private TextView educationText;
    private RelativeLayout isShowLayout;
    private ImageView isShowImage;


    private SelectPhotoPopup photoPopup;            //上传图片选择器
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so the capture target is still known
     * if the activity is recreated while the camera app is in front.
     */
    private File cameraFile;            //相机拍照后的 file
    /**
     * Set from the path of the cropped image just before it is uploaded.
     */
    File cropFile;                      //裁剪后的文件

    private List<String> sexList;                               //性别选择
    private List<CommonCategoryBean> categoryList;              //求职状态选择
    private List<String> certificateList;                       //证件类型
    /**
     * Stays null when no education data is stored. The education tap then opens no picker.
     */
    private List<DropMenuItem> educationList;              //学历
    /**
     * Null means a new resume is being created. Non-null means an existing one is being edited,
     * and its id is sent on submit.
     */
    private BfTalentInfo talentInfo;

    /**
     * 1 stands for 男 and 2 for 女, as the sex picker maps them. It starts at 1 until fillData or
     * the picker changes it.
     */
    private int sex = 1;
    /**
     * Code sent as "address". It comes from talentInfo.getQzcity() or from the city chooser
     * result, while addressText only shows the name.
     */
    private String addressCode = "";
    /**
     * Sent as "jobstatus". Only fillData replaces this starting "0" with the value from
     * talentInfo.
     */
    private String jobStatus = "0";
    private String educationCode = "";
    /**
     * 1 means the resume is public and 0 means it is hidden. It is toggled by the iv_isShow icon,
     * and updateIsShowImage keeps the icon in step with it.
     */
    private int isOpen = 1;

    /**
     * Relative path as returned by the server. For display it is always prefixed with
     * ApiUrls.ADMIN_BASE_URL.
     */
    private String avatarUrl = "";          //头像url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resume_info_edit);
        // Restores the camera target before anything else, so a capture result that arrives after
        // recreation can still be cropped.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // With no extras, talentInfo stays null and the screen works in create mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            talentInfo = bundle.getParcelable("talentInfo");
        }
        // initView must run before fillData because fillData writes into the views it looks up.
        // loadLists builds sexList, which the sex picker indexes into.
        initView();
        loadEducation();
        loadLists();   //初始化列表
        fillData();     //填充数据
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until openCamera has created the file.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        titleText.setText("个人信息");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        // The right title button is hidden, so its click listener never fires.
        rl_right.setVisibility(View.GONE);
        rl_right.setOnClickListener(this);

        headerImage = (ImageView) findViewById(R.id.iv_info_header);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        sexText = (TextView) findViewById(R.id.tv_sex);
        sexText.setOnClickListener(this);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        birthdayText.setOnClickListener(this);
        jobStartText = (TextView) findViewById(R.id.tv_stat_job_time);
        jobStartText.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.rl_pic).setOnClickListener(this);
        workExperienceEdit = (EditText) findViewById(R.id.et_job_experience);
        jobDescEdit = (EditText) findViewById(R.id.et_job_des);
        eduExperienceEdit = (EditText) findViewById(R.id.et_educational_experience);
        educationText = (TextView) findViewById(R.id.tv_education);
        educationText.setOnClickListener(this);
        jobIntentionEdit = (EditText) findViewById(R.id.et_itent);
        isShowLayout = (RelativeLayout) findViewById(R.id.rl_isShow);
        isShowImage = (ImageView) findViewById(R.id.iv_isShow);
        isShowImage.setOnClickListener(this);

    }

    /**
     * 填充数据
     */
    private void fillData() {
        // Edit mode: each field is copied from talentInfo, and the hidden codes (sex, jobStatus,
        // educationCode, addressCode, isOpen) are set next to their display text.
        if (talentInfo != null) {
            ShowImageUtils.showImageViewToCircle(MyResumeInfoEditActivity.this,R.drawable.iv_touxiang,ApiUrls.ADMIN_BASE_URL + talentInfo.getAvatar(),headerImage);
            jobIntentionEdit.setText(talentInfo.getJobintension());
            nameEdit.setText(talentInfo.getRealname());
            // Any sex value other than 1 is shown as 女.
            sexText.setText(talentInfo.getSex()==1?"男":"女");
            sex = talentInfo.getSex();
            avatarUrl = talentInfo.getAvatar();
            birthdayText.setText(talentInfo.getBirthday());
            phoneEdit.setText(talentInfo.getMobile());
            jobStatus = talentInfo.getJobstatus();
            jobStartText.setText(talentInfo.getJobstart());
            addressText.setText(talentInfo.getAddressname());
            educationText.setText(talentInfo.getEducationvalue());
            educationCode = talentInfo.getEducation();
            workExperienceEdit.setText(talentInfo.getWorkexperience());
            jobDescEdit.setText(talentInfo.getWorkdesc());
            eduExperienceEdit.setText(talentInfo.getEduexperience());
            addressCode = talentInfo.getQzcity();
            isOpen = talentInfo.getIsopen();
            updateIsShowImage();
        }else{
            // Create mode: only the phone field is prefilled, from the "accountname" preference,
            // or empty if that is not stored.
            String phone = SharePreferenceUtil.getStringSP("accountname","");
            phoneEdit.setText(phone);
            updateIsShowImage();
        }

    }



    /**
     * 控件点击事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // One Intent is built for every click, but only the address case uses it.
        Intent intent = new Intent();

        switch (v.getId()) {
            // A value of 1 becomes 0, and any other value becomes 1.
            case R.id.iv_isShow: //是否公开简历
                if(isOpen == 1){
                    isOpen = 0;
                }else{
                    isOpen = 1;
                }
                updateIsShowImage();
                break;

            case R.id.rl_left:                        //返回
                finish();
                break;
            case R.id.rl_pic:
                // Closes the soft keyboard first so it does not cover the popup at the bottom.
                KeyboardUtil.closeKeybord(headerImage, this);
                showPhotoPopup();
                break;
            case R.id.tv_sex:
                showOptionsPicker(PICKER_SEX, sexText, "性别");      //选择性别
                break;
            case R.id.tv_birthday:
                // The current text is passed so the picker opens on it. Empty text opens it on
                // today.
                String birth = birthdayText.getText().toString();
                showBirthdayPicker(birth);                                      //选择出生日期
                break;
            case R.id.tv_stat_job_time:                                      //选择开始工作年份
                String jobStart= jobStartText.getText().toString();
                showJobStartPicker(jobStart);
                break;
            case R.id.tv_address:
                intent.setClass(this, ChooseCityActivity.class);
                // Request code 10 is handled in onActivityResult, which reads the chosen city from
                // preferences.
                startActivityForResult(intent,10);

                break;

            case R.id.tv_education:
                // With no education data loaded, the tap does nothing.
                if (educationList != null) {
                    showEducationPicker();
                }
                break;
            case R.id.tv_submit: //提交
                submit();
                break;
        }
    }

    /**
     * Shows the open icon only when isOpen is exactly 1.
     */
    private void updateIsShowImage(){
        if(isOpen == 1){
            isShowImage.setImageResource(R.drawable.ic_resume_status_open);
        }else{
            isShowImage.setImageResource(R.drawable.ic_resume_status_close);
        }
    }

    /**
     * 提交数据
     */
    private void submit() {

        // All inputs are read as text. Sex, education and address are then sent as their code
        // fields, not this text.
        String jobintent = jobIntentionEdit.getText().toString();
        String realName = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String sexItem = sexText.getText().toString();
        String education = educationText.getText().toString();
        String birth = birthdayText.getText().toString();
        String jobStart = jobStartText.getText().toString();
        String address = addressText.getText().toString();
        String workexperience = workExperienceEdit.getText().toString();
        String workdesc = jobDescEdit.getText().toString();
        String eduexperience = eduExperienceEdit.getText().toString();

        // The checks run in a fixed order and stop at the first failure, so only one toast shows.
        // For example, an empty name and a bad phone number give only "请填写姓名". Work experience,
        // description, education history and address are optional here.
        if ("".equals(jobintent)) {
            ToastUtils.showShortToast(MyResumeInfoEditActivity.this, "请填写求职意向");
            return;
        }else if ("".equals(realName)) {
            ToastUtils.showShortToast(MyResumeInfoEditActivity.this, "请填写姓名");
            return;
        }else if ("".equals(sexItem)) {
            ToastUtils.showShortToast(MyResumeInfoEditActivity.this, "请选择性别");
            return;
        }else if ("".equals(education)) {
            ToastUtils.showShortToast(MyResumeInfoEditActivity.this, "请选择学历");
            return;
        }else if ("".equals(birth)) {
            ToastUtils.showShortToast(MyResumeInfoEditActivity.this, "请选择出生日期");
            return;
        }else if ("".equals(jobStart)) {
            ToastUtils.showShortToast(MyResumeInfoEditActivity.this, "请选择开始工作年份");
            return;
        }else if ("".equals(phone)) {
            ToastUtils.showShortToast(MyResumeInfoEditActivity.this, "请填写手机号码");
            return;
        }else if (!ValidateUtil.isMobileNumber(phone)){
            ToastUtils.showShortToast(MyResumeInfoEditActivity.this,"请填写正确的手机号码");
            return;
        }else {

            Map<String,Object> map = new HashMap<>();

            // The map carries "id" only in edit mode. In create mode the request has no id.
            if (talentInfo != null) {
                map.put("id", talentInfo.getId());          //编辑简历
            }
            map.put("avatar",avatarUrl);                    //头像
            map.put("realname",realName);                   //真实姓名
            map.put("sex",sex);                             //性别 不选择默认男
            map.put("birth",birth);                         //出生日期
            map.put("mobile",phone);                        //手机
            map.put("jobstatus",jobStatus);                 //求职状态
            map.put("jobstart",jobStart);                   //开始参加工作时间
            map.put("address",addressCode);                 //地址
            // Email, certificate type and ID number are always sent as empty strings.
            map.put("email","");                            //邮箱
            map.put("cardtype","");                         //证件类型
            map.put("idcard","");                           //身份证号
            map.put("education",educationCode);             //学历
            map.put("jobintension",jobintent);              //求职意向
            map.put("workexperience",workexperience);       //工作经验
            map.put("workdesc",workdesc);                   //工作描述
            map.put("eduexperience",eduexperience);         //教育经历
            map.put("isopen",isOpen);                       //是否公开简历

            RequestHelper.requestWithToken(this, ApiUrls.TALENT_UPDATE_BASIC, map, true, new ResultCallback2() {
                @Override
                public void getResult(JSONObject result) throws JSONException {
                    // Only the success code acts. Other codes and the empty getFailure and
                    // getInternet handlers leave the user on the form with no message.
                    if (result.getInt("code") == ApiConstants.SUCCESS_CODE) {

                        // While the "isresume" preference is false or missing, an EventBus
                        // "getbfuserinfo" message is posted.
                        boolean isresume = SharePreferenceUtil.get("isresume", false);
                        if (!isresume) { //更新个人用户信息
                            EventBus.getDefault().post(new MessageEventBean("getbfuserinfo"));
                        }

                        // After creating, the activity opens MyResumeActivity with isEdit=true.
                        // After editing, it returns RESULT_OK to its caller. Both paths finish
                        // this screen.
                        if (talentInfo == null) {
                            Intent intent = new Intent(MyResumeInfoEditActivity.this, MyResumeActivity.class);
                            intent.putExtra("isEdit", true);
                            startActivity(intent);
                        }else{
                            setResult(RESULT_OK);
                        }
                        finish();
                    }
                }

                @Override
                public void getFailure(JSONObject result) throws JSONException {

                }

                @Override
                public void getInternet(boolean hasInternet) throws JSONException {

                }
            });
        }
    }


    @Override
    public void onUploaded(final String json) {
        // Posted to the UI thread because it changes headerImage and avatarUrl, which the click
        // handlers also use.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // Only the first element of "data" is used. For example,
                    // {"data":["img/a.jpg"]} sets avatarUrl to "img/a.jpg" and loads
                    // ADMIN_BASE_URL + "img/a.jpg".
                    JSONArray data = jsonObject.getJSONArray("data");
                    // An empty array keeps the previous avatarUrl and image.
                    if (data.length() > 0) {
                        avatarUrl = data.get(0).toString();
                        ShowImageUtils.showImageViewToCircle(MyResumeInfoEditActivity.this,R.drawable.iv_touxiang,ApiUrls.ADMIN_BASE_URL + avatarUrl,headerImage);
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and avatarUrl keeps its old value.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void failuer(String msg) {
        // Shows the upload error. avatarUrl is not changed, so submit still sends the earlier
        // avatar even though the cropped preview is on screen.
        ToastUtils.showShortToast(MyResumeInfoEditActivity.this,msg);
    }

    /**
     * 显示图片选择器
     */
    private void showPhotoPopup() {
        // The camera choice goes through the permission check first. The gallery choice opens at
        // once. The popup is dismissed after either button.
        photoPopup = new SelectPhotoPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera:                                   //打开相机
                        try {
                            requestCameraPermission();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.btn_photo:
                        openGallery();  //打开图库
                        break;
                }
                photoPopup.dismiss();
            }
        });
        // The popup is anchored to the bottom centre of the R.id.main view.
        photoPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window to 0.4 while the popup is open. The dismiss listener sets it back to 1
        // however the popup closes.
        CommontUtils.backgroundAlpha(this, 0.4f);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(MyResumeInfoEditActivity.this, 1f);
            }
        });

    }



    /**
     * 相机所需权限
     */
    protected String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * 打开图库
     */
    private void openGallery() {
        Log.d("dev", "*****************打开图库********************");
        // ACTION_PICK on external image content, wrapped in a chooser. The result arrives under
        // REQUEST_GALLERY_PICK with the chosen Uri in data.getData().
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intentFromGallery, "请选择图片"), REQUEST_GALLERY_PICK);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Log.d("dev", "*****************打开相机********************");

        // A new file named by the current time in milliseconds, under "/image/" on external
        // storage, is created for each capture. It is kept in cameraFile because the camera reply
        // is read from this file, not from the result Intent.
        cameraFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        // 下面这句指定调用相机拍照后的照片存储的路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.mileno.life.fileprovider",
                    cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
    }

    //接收相机、图库、裁剪及城市选择返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera and gallery results both go to ClipImageActivity. Only the crop result is decoded
        // and uploaded.
        switch (requestCode) {
            case REQUEST_CAMERA_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The capture result Intent is not read, because the photo was written to
                    // cameraFile.
                    Uri uri = Uri.fromFile(cameraFile);
                    startCrop(uri);      //获得数据进行 裁剪
                }
                break;
            case REQUEST_GALLERY_PICK:
                if (resultCode == RESULT_OK) {
                    // data is read only when resultCode is RESULT_OK.
                    Uri uri = data.getData();
                    startCrop(uri);      //获得数据进行 裁剪
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // A crop result without a Uri is ignored.
                    if (uri == null) {
                        return;
                    }
                    String path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 decodes at half width and half height, for example 1080x1080
                    // to 540x540, to save memory for the preview. The full file is what gets
                    // uploaded.
                    options.inSampleSize = 2;
                    Bitmap avatarImage = BitmapFactory.decodeFile(path, options);
                    // The local preview shows at once, before the upload finishes.
                    headerImage.setImageBitmap(avatarImage);
                    cropFile = new File(path);
                    List<File> files = new ArrayList<>();
                    files.add(cropFile);
                    // The upload result comes back through onUploaded, which sets avatarUrl;
                    // until then submit sends the previous avatarUrl value.
                    uploadPresenter.uploadPics(this,files);
                }

                break;
            // City chooser result: the code and the name are read from the preferences
            // "defaltCodeCur" and "defaltCityCur", not from the result Intent.
            case 10:
                if (resultCode == RESULT_OK) {
                    addressCode = SharePreferenceUtil.getString(MyResumeInfoEditActivity.this, "defaltCodeCur");
                    addressText.setText(SharePreferenceUtil.getString(MyResumeInfoEditActivity.this, "defaltCityCur"));
                }
        }
    }

    /**
     * 打开裁剪图片界面
     *
     * @param uri
     */
    public void startCrop(Uri uri) {
        // A null Uri returns quietly and no crop screen opens.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        // type 1 and the source Uri in the data field are what ClipImageActivity receives. Its
        // result comes back under REQUEST_CROP.
        intent.putExtra("type", 1);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP);

    }


    /**
     * Kept as a field so the confirm and cancel listeners made inside the builder can reach the
     * built picker.
     */
    private TimePickerView pvTime;

    /**
     * 选择出生日期
     *
     * @param dateStr
     */
    private void showBirthdayPicker(String dateStr) {
        KeyboardUtil.closeKeybord(birthdayText, MyResumeInfoEditActivity.this);
        // Empty text starts at today. Otherwise the text is parsed by
        // CommonDateUtils.strToCalendar with its default format, which has to match sdf1, used
        // when writing the date back.
        Calendar selectedDate = "".equals(dateStr) ? Calendar.getInstance() : CommonDateUtils.strToCalendar(dateStr);
        Calendar startDate = Calendar.getInstance();
        // Choices run from 1900-01-01 up to the current moment, so a future birth date cannot be
        // picked.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Called through returnData() from the confirm button. It writes the date
                // formatted with sdf1.
                birthdayText.setText(CommonDateUtils.dateToStr(CommonDateUtils.sdf1, date));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_time_confirm);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.tv_time_cancle);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_time_title);
                        tvTitle.setText("请选择出生日期");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData() sends the current wheel values to onTimeSelect
                                // before the picker is closed. Cancel only closes it, so the text
                                // keeps its old value.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.black_text1))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
        pvTime.show();
    }

    /**
     * Same use as pvTime, but for the year-and-month start-of-work picker.
     */
    private TimePickerView pvTime1;
    private void showJobStartPicker(String dateStr) {
        KeyboardUtil.closeKeybord(jobStartText, MyResumeInfoEditActivity.this);
        // Parses with sdf5, the same format used when writing the text, so a saved value reopens
        // at the right month. Empty text starts at today.
        Calendar selectedDate = "".equals(dateStr)?Calendar.getInstance():CommonDateUtils.strToCalendar(CommonDateUtils.sdf5,dateStr);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900,0,1);
        Calendar endDate = Calendar.getInstance();

        //时间选择器
        pvTime1 = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                jobStartText.setText(CommonDateUtils.dateToStr(CommonDateUtils.sdf5,date));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_time_confirm);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.tv_time_cancle);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_time_title);
                        tvTitle.setText("开始工作年份");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm writes the date through onTimeSelect, then closes.
                                // Cancel leaves jobStartText unchanged.
                                pvTime1.returnData();
                                pvTime1.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime1.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.black_text1))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
        pvTime1.show();
    }




    /**
     * 加载本地求职状态、证件类型列表数据
     */
    private void loadLists() {

        // The job-status list is built only when the preference holds non-empty JSON. Otherwise
        // categoryList stays null.
        String trades = SharePreferenceUtil.getStringSP(ApiUrls.WORK_STATE_KEY,"");

        if (trades != null && !"".equals(trades)){
            categoryList = GsonUtils.getObjectList(trades,CommonCategoryBean.class);
        }

        // Order matters: index 0 is "男", which the sex picker maps to sex 1. Any other entry maps
        // to 2.
        sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        certificateList = new ArrayList<>();
        certificateList.add("身份证");
        certificateList.add("护照");
        certificateList.add("军人证");
        certificateList.add("其他");
    }

    /**
     * 普通选项选择器
     */
    private void showOptionsPicker(final int type, final TextView textView, String title) {
        // The select-changed callback writes the same values as the confirm callback. Scrolling
        // the wheel therefore already updates the field, and cancelling afterwards does not undo
        // it.
        KeyboardUtil.closeKeybord(textView, MyResumeInfoEditActivity.this);
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                switch (type) {
                    case PICKER_SEX:
                        sexText.setText(sexList.get(options1));
                        if("男".equals(sexList.get(options1))){
                            sex = 1;
                        }else{
                            sex = 2;
                        }
                        break;
                    case PICKER_ADDRESS:         //地址
                        // options1 picks the province row, and option2 picks the city inside that
                        // row's list.
                        AddressProvinceCityAreaBean.Citys cityBean = cityLists.get(options1).get(option2);
                        addressCode = cityBean.getCode();
                        addressText.setText(cityBean.getPickerViewText());
                        break;
                }
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        switch (type) {
                            case PICKER_SEX:
                                sexText.setText(sexList.get(options1));
                                if("男".equals(sexList.get(options1))){
                                    sex = 1;
                                }else{
                                    sex = 2;
                                }
                                break;
                            case PICKER_ADDRESS:         //地址
                                AddressProvinceCityAreaBean.Citys cityBean = cityLists.get(options1).get(options2);
                                addressCode = cityBean.getCode();
                                addressText.setText(cityBean.getPickerViewText());
                                break;
                        }
                    }
                })
                .setTextColorCenter(getResources().getColor(R.color.black_text1))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(18)
                .setTitleSize(15)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText(title)
                .setSubCalSize(13)
                .setLineSpacingMultiplier(1.8f)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setTitleBgColor(getResources().getColor(R.color.picker_view_title_color))
                .build();
        // The data is set after build, according to type. The selection indexes in the callbacks
        // refer to the list set here.
        switch (type) {
            case PICKER_SEX:
                pvCustomOptions.setPicker(sexList);
                break;
            case PICKER_CATEGORY:
                pvCustomOptions.setPicker(categoryList);//设置自定义条目
                break;
            case PICKER_ADDRESS:
                pvCustomOptions.setPicker(provinceAreas, cityLists);
                break;
            case PICKER_CERTIFICATE:
                pvCustomOptions.setPicker(certificateList);//设置自定义条目
                break;
        }
        pvCustomOptions.show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检查相机权限并请求
     */
    private void requestCameraPermission(){
        // Camera permission check with three outcomes. If granted, the camera opens. If denied
        // before, an explaining dialog asks again. If denied with "don't ask again", the request
        // is sent again directly, and its result is handled under REQUEST_PERMISSION_RETRY.
        PermissionUtil.checkPermission(this, cameraPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        //请求权限
                        PermissionUtil.requestPermission(MyResumeInfoEditActivity.this, cameraPermissions, REQUEST_PERMISSION_RETRY);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                //请求权限
                PermissionUtil.requestPermission(MyResumeInfoEditActivity.this, cameraPermissions, REQUEST_PERMISSION_RETRY);
            }
        });
    }

    /**
     * 权限处理结果接受回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Gallery and retry results are checked in turn.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_GALLERY_PERMISSION) {
            // Only the first grant result is checked.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                openGallery();
            }
        }

        if (requestCode == REQUEST_PERMISSION_RETRY) {
            //先检查是否有权限，有则调用相机，没有再执行权限请求
            PermissionUtil.checkRequestResult(MyResumeInfoEditActivity.this, cameraPermissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast(MyResumeInfoEditActivity.this, getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    showSettingsDialog();
                }
            });
        }
    }

    private void showPermissionDialog(String[] permission, DialogInterface.OnClickListener listener) {
        // Has only a positive button, so the permission request runs only after the user confirms.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyResumeInfoEditActivity.this);
        builder.setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", listener)
                .show();
    }

    private void showSettingsDialog() {
        new AlertDialog.Builder(MyResumeInfoEditActivity.this)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user to the app's settings screen to grant the permission by
                        // hand.
                        PermissionUtil.toAppSetting(MyResumeInfoEditActivity.this);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 从sp中读取学历列表数据
     */
    private void loadEducation(){
        // educationList stays null when the preference is empty, and the education picker then
        // cannot open.
        String education = SharePreferenceUtil.getStringSP(ApiUrls.EDUCATION_KEY,"");
        if (education != null && !"".equals(education)) {
            List<ConvenientAllcategory.Data.Education> educateBeans = GsonUtils.getObjectList(education, ConvenientAllcategory.Data.Education.class);
            educationList = new ArrayList<>();
            for (ConvenientAllcategory.Data.Education educateBean : educateBeans) {
                    // Entries whose name contains "学历不限" are dropped, so the picker lists only
                    // concrete education levels.
                    if(educateBean.getName().contains("学历不限")){
                        continue;
                    }else {
                        DropMenuItem newEd = new DropMenuItem();
                        // The entry's num becomes the value sent as educationCode, and its name is
                        // the text shown.
                        newEd.setValue(educateBean.getNum());
                        newEd.setName(educateBean.getName());
                        educationList.add(newEd);
                        }
                    }
                }
            }


    /**
     * 学历选择器
     */
    private void showEducationPicker() {
        KeyboardUtil.closeKeybord(educationText, MyResumeInfoEditActivity.this);
        OptionsPickerView educationPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // Text and code are taken from the same index, so the shown level and the
                // submitted code always match.
                educationText.setText(educationList.get(option1).getName());
                educationCode = educationList.get(option1).getValue();
            }
        }).setTitleText("请选择学历")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTextColorCenter(getResources().getColor(R.color.black_text))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(16)
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(0xFF24AD9D)
                .build();
        // The picker shows educationList in its stored order, already without the "学历不限" entries.
        educationPicker.setPicker(educationList);
        educationPicker.show();
    }
}
