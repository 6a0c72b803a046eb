/*
 * Lets a merchant fill in a shop registration form, attach a shop picture and a business-license
 * picture, and submit it. On creation it asks the category presenter for the industry list, which
 * arrives in onBaseResultLoaded and fills both the picker names and the name-to-ID map. Tapping a
 * picture records picType, and the photo popup then leads to the gallery or, after a permission
 * check, the camera. onActivityResult hands the image to processImage, which downsamples,
 * compresses and uploads it, and onUploaded stores the returned path in storeIconUrl or licenseUrl
 * according to uploadPicType. submitForm requires every field and both paths before it sends the
 * request, and a successful submit returns RESULT_OK and closes the screen.
 */
package com.mileno.life.activity.business;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.activity.CheckPermissionsActivity;
import com.mileno.life.base.CartBean;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.BaseResultCallback;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.custom.NumberPickerPopup;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.persenter.BusinessSubmitPersenter;
import com.mileno.life.persenter.TradeAllCatrgoryPersenter;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.lib_util.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessEnterActivity extends CheckPermissionsActivity implements View.OnClickListener, CommonCallback, StringCallback, BaseResultCallback {
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult compare against; each
     * value must stay distinct so a result is routed to the right branch.
     */
    private static final int REQUEST_CODE_CAPTURE = 100; // 相机
    private static final int REQUEST_CODE_PICK = 101;    // 相册
    private static final int REQUEST_CODE_PICK_PERMISSION = 103; // Pick_permission
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 105; //camera permission

    private ImmersionBar immersionBar;
    private RelativeLayout titleBar;
    private TextView titleText;
    private ImageView storePicView;
    private ImageView licensePicView;
    private EditText storeNameEdit;
    private EditText storePhoneEdit;
    private EditText storeDescEdit;
    private TextView industryText;
    private EditText legalPersonEdit;
    private EditText bankHolderEdit;
    private EditText bankNumberEdit;
    private EditText bankNameEdit;
    private TextView submitText;

    /**
     * Each presenter is given this activity as its callback, so its results come back
     * asynchronously through the overridden callback methods further down.
     */
    private BusinessSubmitPersenter submitPresenter = new BusinessSubmitPersenter(this);
    private TradeAllCatrgoryPersenter categoryPresenter = new TradeAllCatrgoryPersenter(this);
    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    private SelectPhotoPopup photoPopup;  // 选择照片popup
    private NumberPickerPopup categoryPopup; // 行业, 银行选择popup

    /**
     * Set just before the photo picker opens and copied to uploadPicType when the upload starts. A
     * second upload started before the first returns will redirect that result to the newer
     * target.
     */
    private int picType = 0; // 上传图片类型, 0:商铺图片, 1:营业执照
    /**
     * A copy of picType taken in processImage; onUploaded reads it to decide which URL field and
     * which ImageView receive the returned path.
     */
    private int uploadPicType = 0; // 正在上传图片的类型
    /**
     * Server ID of the chosen industry, looked up in categoryIdMap when an industry is picked; it
     * stays empty until then and is sent as categoryid.
     */
    private String categoryId = "";
    /**
     * Relative paths returned by the upload, shown by prefixing ApiUrls.ADMIN_BASE_URL; an empty
     * value means nothing is uploaded yet, and submitForm rejects the form in that case.
     */
    private String storeIconUrl = ""; // 商铺图片作品
    private String licenseUrl = "";
    /**
     * Maps each displayed category name to its flag as a string; if two categories share a name,
     * only the last flag is kept.
     */
    HashMap<String, String> categoryIdMap = new HashMap<>(); //商品分类ID

    File outputFile;
    File tempFile;
    /**
     * File the camera app writes into; its path is saved in onSaveInstanceState and restored in
     * onCreate so a capture result can still be found after the activity is recreated.
     */
    File cameraFile;

    List<CartBean.CartShop> categoryList; // 商家入住列表
    /**
     * Stays null until onBaseResultLoaded has run, so a picker opened before the list arrives is
     * given null.
     */
    private String[] categoryNames;  //商家入住

    int retryCount = 0;

    /**
     * Both permissions are requested together because openCamera places the capture file on
     * external storage.
     */
    protected String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enter);
        // Restores the camera target and the picture slot; without them, a capture returning after
        // recreation would have no file to read and would fall back to the shop-picture slot.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("cameraFile");
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
            picType = savedInstanceState.getInt("picType");
        }

        //状态栏透明和间距处理
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //解决状态栏和布局重叠问题，任选其一，默认为false，当为true时一定要指定statusBarColor(),不然状态栏为透明色
                .statusBarColor(R.color.business_tittlebar_orange)     //解决状态栏和布局重叠问题(默认白色，当状态栏黑色文字时)
                .statusBarDarkFont(false)

                .init();

        initViews();
        // Loads the category list at start so the picker has names before the user opens it.
        categoryPresenter.getDara(this);
    }
    private void initViews(){
         titleBar = findViewById(R.id.rl_tittleBar);
         titleBar.setBackgroundColor(this.getResources().getColor(R.color.business_tittlebar_orange));
         titleText = findViewById(R.id.tv_tittle);
         titleText.setText("商家入驻");

        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightButton = findViewById(R.id.rl_right);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);

        storePicView = findViewById(R.id.iv_store_pic);
        licensePicView = findViewById(R.id.iv_license_pic);
        storePicView.setOnClickListener(this);
        licensePicView.setOnClickListener(this);

        storeNameEdit = findViewById(R.id.et_store_name);
        storePhoneEdit = findViewById(R.id.et_store_phone);
        storeDescEdit = findViewById(R.id.et_store_des);
        industryText = findViewById(R.id.et_store_industry);
        industryText.setOnClickListener(this);
        legalPersonEdit = findViewById(R.id.et_legal_name);
        bankHolderEdit = findViewById(R.id.et_bank_persob_name);
        bankNumberEdit = findViewById(R.id.et_bank_number);
        bankNameEdit = findViewById(R.id.tv_bank_name);

        submitText = findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Picture taps set picType before the popup opens because the later upload reads it: 0
        // selects the shop picture and 1 selects the license.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_store_pic:
                picType = 0;
                showPhotoPicker();
                break;
            case R.id.iv_license_pic:
                picType = 1;
                showPhotoPicker();
                break;
            case R.id.tv_submit: // 提交表单
                submitForm();
                break;
            case R.id.et_store_industry: // 商家行业
                showCategoryPicker(0);
                break;
            case R.id.tv_bank_name: //bank name
                showCategoryPicker(1);
                break;
            default:
                break;
        }
    }

    /* 提交表单信息 */
    private void submitForm() {
        String storeName = storeNameEdit.getText().toString();
        String storePhone = storePhoneEdit.getText().toString();
        String industry = industryText.getText().toString();
        String storeDes = storeDescEdit.getText().toString();
        String legalPerson = legalPersonEdit.getText().toString();
        String bankHolder = bankHolderEdit.getText().toString();
        String bankNumber = bankNumberEdit.getText().toString();
        String bankName = bankNameEdit.getText().toString();

        // Checks run in form order and stop at the first empty value, so only one toast appears;
        // values are not trimmed, so input made only of spaces passes.
        if ("".equals(storeIconUrl)) {
            ToastUtils.showShortToast(this, "请上传商户图片");
        } else if ("".equals(storeName)) {
            ToastUtils.showShortToast(this, "请输入商铺名称");
        } else if ("".equals(storePhone)) {
            ToastUtils.showShortToast(this, "请输入商铺电话");
        } else if ("".equals(industry)) {
            ToastUtils.showShortToast(this, "请选择所属行业");
        } else if ("".equals(storeDes)) {
            ToastUtils.showShortToast(this, "请输入商铺描述");
        } else if ("".equals(licenseUrl)) {
            ToastUtils.showShortToast(this, "请上传营业执照");
        } else if ("".equals(legalPerson)) {
            ToastUtils.showShortToast(this, "请输入法人");
        } else if ("".equals(bankHolder)) {
            ToastUtils.showShortToast(this, "请输入银行卡持所有人");
        } else if ("".equals(bankNumber)) {
            ToastUtils.showShortToast(this, "请输入银行卡卡号");
        } else if ("".equals(bankName)) {
            ToastUtils.showShortToast(this, "请输入开户行");
        } else{
            // Fields the form does not collect are sent as empty strings, and the shop picture
            // path fills both shopicon and showimage.
            Map<String, Object> params = new HashMap<>();
            params.put("categoryid", categoryId); // 商铺所属商品ID
            params.put("shopname", storeName);  //商铺名称
            params.put("shopicon", storeIconUrl);
            params.put("shopdesc", storeDes);
            params.put("showimage", storeIconUrl);
            params.put("contactor", "");
            params.put("sex", "");
            params.put("email", "");  //邮箱
            params.put("mobile", storePhone);
            params.put("shopaddress", "");
            params.put("consume", "");
            params.put("county", "");
            params.put("city", "");
            params.put("province", "");
            params.put("flag", "");
            params.put("latitude", "");
            params.put("longitude", "");
            params.put("marketplaceid", "");
            params.put("license", licenseUrl);
            params.put("lawperson", legalPerson);
            params.put("bank", bankName);
            params.put("bankno", bankNumber);
            params.put("bankusername", bankHolder);

            // The reply arrives later through the callbacks: onCommonLoaded on success, failuer
            // with a message otherwise.
            submitPresenter.getDara(this, params);
        }
    }

    /**
     * 显示行业/开户行选择popup
     */
    private void showCategoryPicker(final int type) {
        // Type 0 writes the chosen name into the industry field and resolves categoryId from
        // categoryIdMap, while any other type only sets the bank field text; both types offer
        // categoryNames as their choices.
        categoryPopup = new NumberPickerPopup(this, categoryNames, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String category = categoryPopup.getSelectedText();
                if(type == 0){
                    industryText.setText(category);
                    categoryId = categoryIdMap.get(category);
                }else{
                    bankNameEdit.setText(category);
                }
                categoryPopup.dismiss();
            }

        });
        categoryPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window to 40% while the popup is open; the dismiss listener restores full
        // opacity, so any way of closing the popup undoes the dimming.
        CommontUtils.backgroundAlpha(BusinessEnterActivity.this, 0.4f);
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(BusinessEnterActivity.this, 1f);
            }
        });
        categoryPopup.refreshValues();
    }

    /* 显示照片选择popup */
    private void showPhotoPicker() {
        // 实例化popup
        photoPopup = new SelectPhotoPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens directly, while the camera goes through
                // requestCameraPermission, which opens it only once both permissions are held; the
                // popup is dismissed whichever button was pressed.
                switch (v.getId()) {
                    case R.id.btn_photo: // 相册
                        openGallery();
                        break;
                    case R.id.btn_camera: // 照相
                        try{
                            requestCameraPermission();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                photoPopup.dismiss();
            }
        });

        photoPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 设置背景透明度
        CommontUtils.backgroundAlpha(BusinessEnterActivity.this, 0.4f);

        // 监听popup状态
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(BusinessEnterActivity.this, 1f);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
        outState.putInt("picType", picType);
    }

    /* 打开相机 */
    private void openCamera() {
        Log.d("evan", "*****************打开相机********************");

        // Each capture gets a new JPEG in the external image folder, named by the current time in
        // milliseconds, so earlier captures are not overwritten.
        String TEMP_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/image/";
        cameraFile = new File(FileUtil.checkDirPath(TEMP_IMAGE_PATH), System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Android 7.0及以上需通过FileProvider提供Uri
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(),"com.mileno.life.fileprovider",cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        } else {// 否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        this.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    /* 打开相册 */
    private void openGallery() {
        Log.d("evan", "*****************打开图库********************");
        startActivityForResult(Intent.createChooser(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "请选择图片"), REQUEST_CODE_PICK);
    }

    /* 获取照片返回结果 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery results carry the picked image's Uri in data, whereas camera results are read
        // back from cameraFile as a plain file Uri; cancelled results fall through without any
        // change.
        switch (requestCode) {
            case REQUEST_CODE_PICK: //从相册
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    processImage(uri);
                }
                break;
            case REQUEST_CODE_CAPTURE: //拍照
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(cameraFile);
                    processImage(uri);//获取图片路径
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the Uri to a file path and decodes it with inSampleSize 2, which halves width and
     * height, so a 4000x3000 photo becomes 2000x1500, a quarter of the pixels. The bitmap is then
     * compressed to a file and uploaded as a one-item list. Any exception is logged and no upload
     * starts, so the previous picture and URL stay as they were.
     */
    private void processImage(Uri uri) {

        try {
            String scheme = uri.getScheme();
            String s = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(s, options);
            File compressedImageFile = CommontUtils.compressImage(bm);

            List<File> imageList = new ArrayList<>();
            // Taken at upload time so that onUploaded knows which slot this upload belongs to.
            uploadPicType = picType;
            if(picType == 0){
                imageList.add(compressedImageFile);
                uploadPresenter.uploadPics(this, imageList);
            }else{
                imageList.add(compressedImageFile);
                uploadPresenter.uploadPics(this, imageList);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }

    /**
     * 解析上传图片返回的地址并显示图片
     * @param json
     */
    @Override
    public void onUploaded(final String json) {
        // Posted to the UI thread because it changes views and fields that the click handlers also
        // read. Only the first entry of data is used; an empty array leaves the slot unchanged,
        // and a reply that is not valid JSON is printed and ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if(dataArray.length() > 0){
                        if(uploadPicType == 0){
                            storeIconUrl = dataArray.get(0).toString();
                            ShowImageUtils.showImageView(BusinessEnterActivity.this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + storeIconUrl, storePicView);
                        }else{
                            licenseUrl = dataArray.get(0).toString();
                            ShowImageUtils.showImageView(BusinessEnterActivity.this, R.drawable.iv_touxiang,  ApiUrls.ADMIN_BASE_URL + licenseUrl, licensePicView);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onCommonLoaded(CommonBean commonBean) {
        ToastUtils.showToast(this, "提交成功");
        // RESULT_OK tells the caller that the application went through; BusinessStateActivity
        // reacts to it by closing itself as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBaseResultLoaded(CartBean cartBean) {
        // Uses each shop's date as the displayed name and its flag as the ID; categoryNames is
        // rebuilt on every call, while categoryIdMap only gains or overwrites entries.
        categoryList = cartBean.getShops();
        categoryNames = new String[categoryList.size()];
        for(int i = 0; i < categoryList.size(); i++){
            categoryNames[i] = categoryList.get(i).getDate();
            categoryIdMap.put(categoryList.get(i).getDate(), categoryList.get(i).getFlag() + "");
        }
    }

    @Override
    public void failuer(String errorMsg) {
        // The error message is only shown as a short toast; no form state or uploaded path is
        // changed.
        ToastUtils.showShortToast(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //必须调用该方法，防止内存泄漏，不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
        if (immersionBar != null)
            immersionBar.destroy();
    }

    /**
     * With both permissions already held, the camera opens at once. After an earlier refusal, a
     * rationale dialog is shown whose button requests again; in the refused-and-don't-ask case,
     * the request is made directly. The answer lands in onRequestPermissionsResult under
     * REQUEST_CODE_CAMERA_PERMISSION.
     */
    private void requestCameraPermission() {
        PermissionUtil.checkPermission(this, cameraPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                // 用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                showPermissionRationale(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermission(BusinessEnterActivity.this, cameraPermissions, REQUEST_CODE_CAMERA_PERMISSION);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // 申请权限
                PermissionUtil.requestPermission(BusinessEnterActivity.this, cameraPermissions, REQUEST_CODE_CAMERA_PERMISSION);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PICK_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        }
        // 需要判断是否真的获取到了全部权限
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            // Re-checks every camera permission instead of reading grantResults, since both are
            // needed. If all are granted the camera opens; a plain refusal shows a toast, and a
            // refusal with don't-ask-again offers the settings dialog.
            PermissionUtil.checkPermissionResult(this, cameraPermissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast(BusinessEnterActivity.this, getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    showPermissionSettingsDialog();
                }
            });
        }
    }

    /**
     * The dialog's only button runs the supplied listener; there is no cancel button, so the user
     * is always led back into the request.
     */
    private void showPermissionRationale(String[] cameraPermissions, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", listener).show();
    }

    /**
     * The positive button opens the app's settings page, where permissions can be switched on by
     * hand; cancel only closes the dialog and the camera stays closed.
     */
    private void showPermissionSettingsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.toAppSetting(BusinessEnterActivity.this);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
