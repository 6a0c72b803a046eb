/*
 * Lets the signed-in user view and edit their profile. onCreate fills the fields from shared
 * preferences; the sex dialog and date picker change what is shown, and submit sends avatar,
 * nickname, sex code and birth date to the account update endpoint. A new avatar goes from camera
 * or gallery to the crop screen and then to the upload presenter, whose onUploaded callback keeps
 * the returned path in uploadedAvatar for the next submit. After a successful update the
 * preferences are rewritten and finish reports RESULT_OK through profileChanged.
 */
package com.mileno.life.mian.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.activity.ClipImageActivity;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.custom.CustomDatePicker;
import com.mileno.life.custom.LoadingDialog;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseStatusBarActivity implements View.OnClickListener, StringCallback {

    /**
     * Request codes that route results back into onActivityResult and onRequestPermissionsResult;
     * camera, gallery and crop are the three steps of choosing an avatar.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_GALLERY = 101;
    private static final int REQUEST_CODE_CROP = 102;
    private static final int REQUEST_CODE_PICK_PERMISSION = 103;
    private static final int REQUEST_CODE_PERMISSION_RETRY = 105;

    /**
     * Camera output target, written to the instance state and read back in onCreate, so the camera
     * result can still find the photo if the activity is recreated while the camera app is in
     * front.
     */
    private File photoFile;
    File croppedFile;
    private TextView submitButton;
    private EditText nameEdit;
    private String pendingValue = "";
    private TextView birthText;
    private RelativeLayout sexLayout;
    private TextView sexText;
    private String nickName = "";
    private ImageView avatarView;
    private CustomDatePicker datePicker;
    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    /**
     * Server path from the last successful upload; while it is null, submitProfile sends
     * avatarPath instead.
     */
    String uploadedAvatar;
    /**
     * "1" for 男 and "2" for 女, as set by showSexDialog; this code, not the shown text, is what
     * gets submitted and stored.
     */
    private String sexCode = "1";
    /**
     * Either a full http(s) URL or a path relative to ADMIN_BASE_URL, see showUserInfo; onCreate
     * falls back to "-" when nothing is stored.
     */
    private String avatarPath = "";
    private EditText nickNameEdit;

    private boolean submitting = false;
    LoadingDialog progressDialog;
    private SelectPhotoPopup avatarPopup;
    private String accountName;
    private String userId;
    private String birth;
    /**
     * Set to 1 only when the update request succeeds; finish reads it to decide the result code.
     */
    private int profileChanged = 0;

    /**
     * Asked for before opening the camera; the same array is reused for the first request and
     * every retry.
     */
    protected String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        setContentView(R.layout.activity_user_info);
        initViews();
        initDatePicker();
        // Stored values replace the field defaults; an absent sex stays "1" and an absent avatar
        // becomes "-".
        userId = SharePreferenceUtil.getLongSP("id") + "";
        accountName = SharePreferenceUtil.getStringSP("accountname", "");
        nickName = SharePreferenceUtil.getStringSP("nickname", "");
        avatarPath = SharePreferenceUtil.getStringSP("headPic", "-");
        sexCode = SharePreferenceUtil.getStringSP("sex", "1");
        birth = SharePreferenceUtil.getStringSP("birth", "");
        showUserInfo();
    }

    private void showUserInfo() {
        // Full URLs load as they are; anything else is taken as a server-relative path, so
        // "/img/a.jpg" loads ADMIN_BASE_URL + "/img/a.jpg".
        if (avatarPath.contains("http://") || avatarPath.contains("https://")) {
            ShowImageUtils.showImageViewToCircle(this, R.drawable.iv_touxiang, avatarPath, avatarView);
        } else {
            ShowImageUtils.showImageViewToCircle(this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + avatarPath, avatarView);
        }
        nameEdit.setText(accountName);
        nickNameEdit.setText(nickName);
        // An empty code leaves the sex text blank, which submitProfile then rejects; otherwise 1
        // shows 男 and any other number shows 女.
        if ("".equals(sexCode)) {
            sexText.setText("");
        } else {
            if(Integer.parseInt(sexCode)==1){
                sexText.setText("男");
            }else{
                sexText.setText("女");
            }
        }
        birthText.setText(birth);

    }

    private void initViews() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        nameEdit = findViewById(R.id.tv_name);
        nickNameEdit = findViewById(R.id.tv_nick_name);
        findViewById(R.id.rl_brith).setOnClickListener(this);
        birthText = findViewById(R.id.tv_brith);
        sexLayout = findViewById(R.id.rl_sex);
        sexText = findViewById(R.id.tv_sex);
        avatarView = (ImageView) findViewById(R.id.iv_headPic);
        sexLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_tittle)).setText("个人信息");
    }

    private void submitProfile() {
        // Spaces are stripped before the empty checks, so a field holding only spaces counts as
        // empty; checks stop at the first empty field with a toast.
        String name = nameEdit.getText().toString().replace(" ", "");
        final String nickname = nickNameEdit.getText().toString().replace(" ", "");
        String sex = sexText.getText().toString().replace(" ", "");
        final String birthValue = birthText.getText().toString().replace(" ", "");
        if (name.equals("")) {
            ToastUtils.showShortToast(this, "请填写姓名");
            return;
        }
        if (nickname.equals("")) {
            ToastUtils.showShortToast(this, "请填写昵称");
            return;
        }
        if (sex.equals("")) {
            ToastUtils.showShortToast(this, "请选择性别");
            return;
        }
        if (birthValue.equals("")) {
            ToastUtils.showShortToast(this, "请选择生日");
            return;
        }
        Map<String, Object> map = new HashMap<>();

        // A freshly uploaded avatar takes priority over the one loaded from preferences.
        String avatar;
        if (uploadedAvatar != null) {
            avatar = uploadedAvatar;
        } else {
            avatar = avatarPath;
        }
        map.put("avatar", avatar);
        map.put("nickname", nickname);
        map.put("sex", sexCode);
        map.put("birth", birthValue);
        try {
            // Final copy so the anonymous callback can store the exact avatar value that was sent.
            final String avatarUrl = avatar;
            RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_UPDATE_INFO, map, true, new ResultCallback2() {
                @Override
                public void getResult(JSONObject json) throws JSONException {
                    // Replies without a code are ignored. On SUCCESS_CODE the sent values are
                    // saved and the screen closes with RESULT_OK; any other code only dismisses
                    // the loading dialog. The server message is toasted in both cases.
                    if (json.has("code")) {
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            profileChanged = 1;
                            SharePreferenceUtil.setStringSP("nickname", nickname);
                            SharePreferenceUtil.setStringSP("headPic", avatarUrl);
                            SharePreferenceUtil.setStringSP("birth", birthValue);
                            SharePreferenceUtil.setStringSP("sex", sexCode);
                            finish();
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                        ToastUtils.showShortToast(UserInfoActivity.this, msg);
                    }
                }

                @Override
                public void getFailure(JSONObject json) throws JSONException {
                    // Failure replies always dismiss the loading dialog, and toast the message
                    // only when one is present.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (json.has("msg")) {
                        String msg = json.getString("msg");
                        ToastUtils.showShortToast(UserInfoActivity.this, msg);
                    }
                }

                @Override
                public void getInternet(boolean internet) throws JSONException {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitProfile();
                break;
            case R.id.rl_brith:

                // The picker opens at the shown birth date, or at today's date formatted with sdf1
                // when none is set.
                String birth = birthText.getText().toString();

                if ("".equals(birth)) {
                    datePicker.show(
                            CommonDateUtils.dateToStr(CommonDateUtils.sdf1, new Date()));
                } else {
                    datePicker.show(birth);
                }
                break;
            case R.id.rl_sex:
                showSexDialog();
                break;
            case R.id.iv_headPic:
                showAvatarPicker();
                break;
            default:
                break;
        }
    }

    public void showSexDialog() {
        // Item index 0 maps to 男 / "1" and index 1 to 女 / "2"; the text and the code are always
        // set together.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //    指定下拉列表的显示数据
        final String[] sexes = {"男", "女"};
        //    设置一个下拉的列表选择项
        builder.setItems(sexes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    sexText.setText("男");
                    sexCode = "1";
                } else {
                    sexText.setText("女");
                    sexCode = "2";
                }
            }
        });
        builder.show();
    }

    private void showAvatarPicker() {
        // The camera button goes through the permission check first, while the gallery opens
        // directly; the popup closes after any button.
        avatarPopup = new SelectPhotoPopup(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera:
                        try {
                            requestCameraPermission();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.btn_photo:
                        openGallery();
                        break;

                    default:
                        break;
                }
                avatarPopup.dismiss();
            }
        });
        avatarPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window to 0.4 while the popup shows; the dismiss listener restores 1.0 however
        // the popup closes.
        CommontUtils.backgroundAlpha(this, 0.4f);
        avatarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(UserInfoActivity.this, 1.0f);
            }
        });
    }

    private void openGallery() {
        Log.d("evan", "*****************打开图库********************");
        // The picked image URI comes back in onActivityResult under REQUEST_CODE_GALLERY.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(pickIntent, "请选择图片"), REQUEST_CODE_GALLERY);
    }


    private void openCamera() {
        Log.d("evan", "*****************打开相机********************");
        // A new file named by the current milliseconds replaces photoFile, so the later camera
        // result crops this photo.
        photoFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getApplicationContext(),
                            "com.mileno.life.fileprovider", photoFile));
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        switch (requestCode) {
            // With EXTRA_OUTPUT set, the camera returns no data, so the photo is read from
            // photoFile.
            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    cropImage(Uri.fromFile(photoFile));
                }
                break;

            case REQUEST_CODE_GALLERY:
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    cropImage(uri);
                }
                break;

            case REQUEST_CODE_CROP:
                // The cropped URI becomes a file, which is uploaded as a one-element list; a null
                // URI or a null file stops here. The upload answer arrives in onUploaded.
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    croppedFile = CommontUtils.photoResult(this, uri);
                    if (croppedFile != null) {
                        List<File> strings = new ArrayList<>();
                        strings.add(croppedFile);
                        uploadPresenter.uploadPics(this, strings);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the crop screen with type 1 and the source URI; a null URI does nothing.
     */
    public void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 1);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    private void initDatePicker() {
        // The range runs from 1949-01-01 00:00 to now in the same pattern; only the date part is
        // shown, so "1990-05-04 00:00" sets "1990-05-04".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());

        datePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                String[] divide = time.split(" ");
                String date = divide[0];
                birthText.setText(date);
            }
        }, "1949-01-01 00:00", now);
        datePicker.setShowTime(false);
        datePicker.setLoop(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    public void finish() {
        // Only a successful update returns RESULT_OK; leaving any other way keeps the default
        // result.
        if (profileChanged == 1) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onUploaded(final String json) {
        // Views are touched, so the work runs on the UI thread. The first entry of the data array
        // becomes the new avatar; an empty array changes nothing, and bad JSON is printed and
        // ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array.length() > 0) {
                        uploadedAvatar = array.get(0).toString();
                        ShowImageUtils.showImageViewToCircle(UserInfoActivity.this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + uploadedAvatar, avatarView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestCameraPermission() {
        // Granted permissions open the camera. An earlier denial shows the rationale dialog, whose
        // button asks again with REQUEST_CODE_PERMISSION_RETRY; a "don't ask again" denial asks
        // again with that code at once.
        PermissionUtil.requestPermissions(this, cameraPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionRationale(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermissions(UserInfoActivity.this, cameraPermissions, REQUEST_CODE_PERMISSION_RETRY);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermissions(UserInfoActivity.this, cameraPermissions, REQUEST_CODE_PERMISSION_RETRY);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For REQUEST_CODE_PICK_PERMISSION only the first grant result is checked before opening
        // the gallery.
        if (requestCode == REQUEST_CODE_PICK_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        }
        if (requestCode == REQUEST_CODE_PERMISSION_RETRY) {
            // After a retry, granted permissions open the camera, a plain denial shows a toast,
            // and a permanent denial offers the settings screen.
            PermissionUtil.retryPermissions(this, cameraPermissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast(UserInfoActivity.this, getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    showSettingsDialog();
                }
            });
        }
    }

    private void showPermissionRationale(String[] permission, DialogInterface.OnClickListener listener) {
        // Has a single button, which runs the given listener.
        new AlertDialog.Builder(this)
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", listener)
                .show();
    }

    private void showSettingsDialog() {
        // "前往" opens this app's settings page; "取消" just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.openAppSettings(UserInfoActivity.this);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void failuer(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

}
