/*
 * Edits one case entry (title, description and picture) and returns it to the caller. A "caseBean"
 * extra puts the screen in edit mode: the fields are prefilled and "pos" is kept, so the caller
 * knows which entry the result replaces. A picture comes from the camera, after PermissionUtil
 * checks, or from the gallery. Either result reaches onActivityResult, then uploadImageFromUri,
 * which decodes, compresses and uploads it through the presenter. onUploaded stores the first
 * returned path in picUrl and shows it. photoFile is saved in the instance state so the camera
 * result can still be found if the activity is recreated.
 */
package com.mileno.life.convenient.activity;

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

import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ConvenientPublishCaseBean;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientPublishServiceCaseEditActivity extends BaseStatusBarActivity implements View.OnClickListener, StringCallback {

    private RelativeLayout titleBarLayout;
    private RelativeLayout picLayout;
    private EditText titleEditText;
    private EditText desEditText;
    private ImageView picImageView;
    private TextView titleView;
    private ConvenientPublishCaseBean caseBean;

    // 当前实现解析了 url  -->  data --> 0

    private int position = 0;
    /**
     * File the camera writes into; kept across recreation by onSaveInstanceState and onCreate so
     * REQUEST_CAPTURE can still find the photo.
     */
    private File photoFile;
    File tempFile;
    private String picTemp;

    private SelectPhotoPopup picPopup;
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_GALLERY_PERMISSION = 103;
    /**
     * Storage write is requested along with the camera because the photo is written under the
     * external storage directory.
     */
    protected String[] cameraPermissions = new String[]{android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTRA_PERMISSION = 104;
    /**
     * Used as the request code for the camera permission request, so its result is handled in the
     * matching case of onRequestPermissionsResult.
     */
    private static final int REQUEST_SETTINGS_PERMISSION = 105;

    /**
     * Server-relative picture path. It starts as "" and is set from the prefilled bean or an
     * upload; ADMIN_BASE_URL is prefixed only for display.
     */
    private String picUrl = "";

    /**
     * Reports back through onUploaded or failuer.
     */
    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_publish_case_edit);
        // Restores the capture target before anything else, since a camera result may arrive right
        // after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoFile")) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        bindViews();

        Intent intent = getIntent();
        // The presence of "caseBean" is what marks edit mode; without it the form starts empty.
        if(intent.hasExtra("caseBean")) {
            position = intent.getIntExtra("pos", 0);
            caseBean = (ConvenientPublishCaseBean) (intent.getSerializableExtra("caseBean"));
            titleEditText.setText(caseBean.getTittle());
            desEditText.setText(caseBean.getDes());
            picUrl = caseBean.getPic();
            // bm_release_pic is the placeholder shown while the stored picture loads or if it
            // fails.
            ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.bm_release_pic, ApiUrls.ADMIN_BASE_URL + caseBean.getPic(), picImageView);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putSerializable("photoFile", photoFile);
        }
    }

    private void bindViews() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleView = (TextView) findViewById(R.id.tv_tittle);
        titleView.setText("我的案例");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);
        picLayout = (RelativeLayout) findViewById(R.id.rl_pic);
        picLayout.setOnClickListener(this);
        picImageView = (ImageView) findViewById(R.id.iv_pic);
        picImageView.setOnClickListener(this);
        titleEditText = (EditText) findViewById(R.id.et_tittle);
        desEditText = (EditText) findViewById(R.id.et_des);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.rl_left) {
            finish();
        } else if (id == R.id.tv_submit) {
            submitCase();
        } else if (id == R.id.rl_pic || id == R.id.iv_pic) {
            showPicPopup();
        }
    }

    private void submitCase() {
        String title = titleEditText.getText().toString();
        String describe= desEditText.getText().toString();
        // Only an exactly empty string is rejected; a title of spaces passes.
        if("".equals(title)) {
            ToastUtils.showShortToast(this, "请填写案例标题");
            return;
        }
        if("".equals(describe)) {
            ToastUtils.showShortToast(this, "请填写案例详细描述");
            return;
        }
        ConvenientPublishCaseBean bean = new ConvenientPublishCaseBean();
        bean.setTittle(title);
        bean.setDes(describe);
        // picUrl may still be "", so a case can be returned without a picture.
        bean.setPic(picUrl);
        Intent intent = new Intent();
        intent.putExtra("caseBean",bean);
        intent.putExtra("pos",position);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showPicPopup() {
        picPopup = new SelectPhotoPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_camera) {
                    try {
                        // Any exception from the permission flow is only logged, and the popup
                        // still closes.
                        requestCameraPermission();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.btn_photo) {
                    openGallery();
                }
                // Closing the popup runs the dismiss listener, which restores the background.
                picPopup.dismiss();
            }
        });
        picPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window to 0.4 while the popup is shown; the dismiss listener sets it back to 1.
        CommontUtils.backgroundAlpha(ConvenientPublishServiceCaseEditActivity.this, 0.4f);
        picPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ConvenientPublishServiceCaseEditActivity.this, 1f);
            }
        });
    }

    private void openGallery() {
        Log.d("alex", "*****************打开图库********************");
        // Picks from external images; the choice returns under REQUEST_PICK_IMAGE.
        Intent getAlbum = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //在startActivityForResult()中的第二个参数，请求码，用于onActivityResult()中的switch识别
        startActivityForResult(Intent.createChooser(getAlbum, "请选择图片"),
                REQUEST_PICK_IMAGE);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Log.d("alex", "*****************打开相机********************");
        String savePath=FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/");
        // Named by the current time in milliseconds; the path is kept in photoFile so the result
        // handler can read the file the camera wrote.
        photoFile = new File(savePath, System.currentTimeMillis() + ".jpg");
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //7.0及以上通过FileProvider共享文件地址，否则直接使用Uri.fromFile
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getImageByCamera.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            // The authority string must match the FileProvider declared by the app, or
            // getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),"com.mileno.life.fileprovider", photoFile);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(getImageByCamera, REQUEST_CAPTURE);

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE: //调用相机拍照
                // With EXTRA_OUTPUT set, the photo is read from photoFile rather than from the
                // returned intent; a null photoFile skips the upload.
                if (resultCode == RESULT_OK && photoFile != null) {
                    uploadImageFromUri(Uri.fromFile(photoFile));

                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    if(selectedImage==null){
                        return;
                    }
                    uploadImageFromUri(selectedImage);
                }
                break;
        }
    }

    private void uploadImageFromUri(Uri uri) {
        try {
            String scheme=uri.getScheme();
            // Turns both the camera's file Uri and the gallery's content Uri into a path that
            // decodeFile can read.
            String realPath= FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);


            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half the width and height; for example, 4000x3000 becomes 2000x1500, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(realPath,options);
            File imgFile  = CommontUtils.compressImage(bitmap);
            List<File> files=new ArrayList<>();
            files.add(imgFile);
            // Uploads a one-file list; the presenter replies through onUploaded or failuer.
            uploadPresenter.uploadPics(this,files);

        } catch (Exception e) {
            // Any failure while reading, decoding or compressing ends here with a toast, and
            // picUrl keeps its old value.
            Log.e("Exception", e.getMessage(),e);
            ToastUtils.showShortToast(this, "图片读取失败");
        }
    }

    @Override
    public void onUploaded(final String respData) {
        // Parsing and image updates are posted to the UI thread because they touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject responseObject=new JSONObject(respData);
                    JSONArray jsonArray=responseObject.getJSONArray("data");
                    // Only the first returned path is used; an empty array leaves picUrl and the
                    // image as they were.
                    if(jsonArray.length()>0) {
                        picUrl= jsonArray.get(0).toString();
                        ShowImageUtils.showImageView(ConvenientPublishServiceCaseEditActivity.this,R.drawable.iv_touxiang,ApiUrls.ADMIN_BASE_URL+picUrl,picImageView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Upload failures show the message and leave picUrl unchanged.
     */
    @Override
    public void failuer(String toastText) {
        ToastUtils.showShortToast(this, toastText);
    }

    /**
     * 请求拍照的权限
     */
    private void requestCameraPermission() {
        // PermissionUtil reports one of three outcomes: granted opens the camera, an earlier
        // refusal shows a rationale first, and "don't ask again" requests directly.
        PermissionUtil.checkPermission(ConvenientPublishServiceCaseEditActivity.this, cameraPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permissions) {
                // The request is made only when the dialog's positive button is pressed; it has no
                // cancel button.
                showPermissionRationale(permissions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //对话框点击“确定”才请求权限
                        PermissionUtil.requestPermission(ConvenientPublishServiceCaseEditActivity.this,cameraPermissions,REQUEST_SETTINGS_PERMISSION);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                //直接请求权限
                PermissionUtil.requestPermission(ConvenientPublishServiceCaseEditActivity.this, cameraPermissions,REQUEST_SETTINGS_PERMISSION);
            }
        });
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case REQUEST_GALLERY_PERMISSION:
                // Only the first grant result is checked.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    openGallery();
                }
                break;
            //拍照权限请求结果
            case REQUEST_SETTINGS_PERMISSION:{
                // The permission state is checked again: granted opens the camera, a refusal shows
                // a toast, and "don't ask again" offers the settings dialog.
                PermissionUtil.onRequestPermissionResult(ConvenientPublishServiceCaseEditActivity.this, cameraPermissions, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        openCamera();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permissions) {
                        String permission_des=getResources().getString(R.string.permission_dialog_des);
                        ToastUtils.showShortToast(ConvenientPublishServiceCaseEditActivity.this,permission_des);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                        showGoToSettingsDialog();  //跳到设置界面
                    }
                });
            }


        }
    }

    /**
     * 申请权限的对话框
     */
    private void showPermissionRationale(String[] permissions, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", onClickListener)
                .show();
    }
    /**
     * 前往设置的对话框
     */
    private void showGoToSettingsDialog() {
        new AlertDialog.Builder(this).setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's settings; nothing reopens the camera afterward, so the
                        // user has to tap the picture again.
                        PermissionUtil.gotoSettings(ConvenientPublishServiceCaseEditActivity.this);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
