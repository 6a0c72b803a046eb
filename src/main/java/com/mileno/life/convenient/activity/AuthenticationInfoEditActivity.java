/*
 * Runs a company verification form that collects the operator's name, ID number and phone, the
 * company name, trade, address and introduction, plus three document photos (business license, ID
 * front, ID back). Each photo tap records a slot in whatImage, and the photo then comes from the
 * gallery or the camera. It is decoded at half size, compressed and handed to the upload
 * presenter. That slot is copied to uploadImage just before the upload, and onUploaded stores the
 * returned server path in the matching field. submit checks the fields and the three paths, then
 * posts one map to BF_COMPANY_ADD. Trade choices come from JSON cached in shared preferences.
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

import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.mileno.lib_util.CheckUtil;
import com.mileno.lib_util.LogUtil2;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.activity.ClipImageActivity;
import com.mileno.life.bean.CommonCategoryBean;
import com.mileno.life.bean.ConvenientCategoryTradeBean;
import com.mileno.life.custom.dropmenu.DropMenuItem;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements StringCallback so the upload presenter created below can report back through
 * onUploaded and failuer.
 */
public class AuthenticationInfoEditActivity extends BaseStatusBarActivity implements View.OnClickListener, StringCallback {
    private static final String TAG = "AuthenticationInfoEditActivity";
    /**
     * Request codes for startActivityForResult and permission requests. Each value is distinct so
     * onActivityResult and onRequestPermissionsResult can route the result by code alone;
     * REQUEST_PERMISSION_SETTINGS is the code used for every camera permission request.
     */
    private static final int REQUEST_CAPTURE = 100;     // 拍照请求码
    private static final int REQUEST_GALLERY = 101;     // 本地相册请求码
    private static final int REQUEST_CROP = 102;     // 裁剪请求码
    private static final int REQUEST_PERMISSION_PICK = 103;       // 相册权限请求码
    private static final int REQUEST_PERMISSION_CAMERA = 104;     // 相機权限请求码
    private static final int REQUEST_PERMISSION_SETTINGS = 105;   // 再次申请相机权限请求码
    //头部标题背景和标题
    private RelativeLayout rlBackBar;
    private TextView tvTittle;
    private EditText etCompanyName;//联系人
    private EditText et_company_idcard;//联系人身份证
    private EditText et_company_phone;//联系人电话
    private EditText etCompanyCompany;//公司名称
    private EditText et_introduction;//店铺介绍
    private TextView tv_address;//公司地址
    private EditText et_company_address;//公司地址
    private ImageView ivCompanyPaper;//营业执照
    private ImageView front;//身份证正面
    private ImageView back;//身份证反面
    private ImageView iv_company_info_header;//公司头像
    private TextView tvCompanyTrade;//行业选择
    /**
     * Built with this activity as its callback, so every upload result returns to onUploaded or
     * failuer on this screen.
     */
    private TradeUploadMultiPersenter presenter = new TradeUploadMultiPersenter(this);
    /**
     * Parsed from the cached IS_FINANCE JSON; it is only shown by the REQUEST_CATEGORY_PICK
     * picker.
     */
    private List<CommonCategoryBean> categoryList = new ArrayList<>();
    /**
     * First-level trades. tradeSubItems2 is a parallel list: index i holds the second-level items
     * of tradeSubItems1 at index i. The linked picker and the selection lookup rely on both lists
     * keeping the same length and order.
     */
    private List<DropMenuItem> tradeSubItems1 = new ArrayList<>();
    private List<ArrayList<DropMenuItem>> tradeSubItems2 = new ArrayList<>();
    /**
     * Picker type codes, passed only to showOptionsPicker; they never go to
     * startActivityForResult.
     */
    private static final int REQUEST_TRADE = 1000;
    private static final int REQUEST_CATEGORY_PICK = 1001;
    private static final int REQUEST_SUBCATEGORY_PICK = 1002;
    /**
     * Sent as the "size" and "isfinance" fields of the submission.
     */
    private String size_id = "";
    private String IS_financeId = "";
    private boolean clickAble = true;
    /**
     * The slot the picked image goes to: 0 is the license, 1 the ID front, 2 the ID back. It is
     * copied to uploadImage when the upload starts, and the upload callback fills that slot.
     */
    private int whatImage = -1;//那张图片
    /**
     * Set only when an upload starts, so tapping another image slot by itself does not change
     * where an upload that is already running stores its result.
     */
    private int uploadImage = -1;//正在上传的图片
    private SelectPhotoPopup mPopupWindow;//请选择图片
    /**
     * File returned by CommontUtils.photoResult for a cropped image; this is the file uploaded
     * from the REQUEST_CROP branch.
     */
    File icon;
    private String areaCode = "";
    private String cityCode = "";
    private String provinceCode = "";
    /**
     * Both the camera and external-storage write are requested together, because openCamera writes
     * the photo under the external storage directory before the camera app fills it.
     */
    protected String[] cameraPermissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String icon_url = "";
    /**
     * The three document fields hold server paths returned by the upload. An empty string means
     * not uploaded yet, and submit refuses to send while any of them is empty.
     */
    private String license = "";//营业执照
    private String card1 = "";//身份证正面
    private String card2 = "";//身份证反面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_info_edit);
        // The camera app can cause this activity to be destroyed and recreated. Restoring
        // captureFile lets REQUEST_CAPTURE find the photo, and restoring whatImage keeps the
        // chosen slot. Without this, captureFile would be null after recreation.
        if (savedInstanceState != null) {
            String capturePath = savedInstanceState.getString("captureFile");
            if (capturePath != null) {
                captureFile = new File(capturePath);
            }
            whatImage = savedInstanceState.getInt("whatImage", -1);
        }
        // Must run before tv_address is used below, because bindViews is what assigns it.
        bindViews();

        /**
         * 默认选中市级区域
         */
        areaCode = SharePreferenceUtil.getString(this, "defaltCode");
        cityCode = SharePreferenceUtil.getString(this, "defaltCode");
        provinceCode = SharePreferenceUtil.getString(this, "defaltCode");
        tv_address.setText(SharePreferenceUtil.getString(this, "defaltCity"));
        // Fills the trade lists here so they are ready before the trade picker can be opened.
        getOption();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // captureFile is non-null only after openCamera has run at least once.
        if (captureFile != null) {
            outState.putString("captureFile", captureFile.getPath());
        }
        outState.putInt("whatImage", whatImage);
    }

    //初始化控件
    private void bindViews() {
        rlBackBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        tvTittle = (TextView) findViewById(R.id.tv_tittle);
        tvTittle.setText("认证企业");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rlConfirm = (RelativeLayout) findViewById(R.id.rl_right);
        // The title-bar confirm button is hidden; the form is submitted through tv_submit.
        rlConfirm.setVisibility(View.GONE);
        rlConfirm.setOnClickListener(this);
        iv_company_info_header = (ImageView) findViewById(R.id.iv_company_info_header);
        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        et_company_idcard = (EditText) findViewById(R.id.et_company_idcard);
        et_company_phone = (EditText) findViewById(R.id.et_company_phone);
        etCompanyCompany = (EditText) findViewById(R.id.et_company_company);
        et_introduction = (EditText) findViewById(R.id.et_introduction);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_company_address = (EditText) findViewById(R.id.et_company_address);
        ivCompanyPaper = (ImageView) findViewById(R.id.iv_company_paper);
        ivCompanyPaper.setOnClickListener(this);
        front = (ImageView) findViewById(R.id.iv_card_front);
        front.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.iv_card_back);
        back.setOnClickListener(this);
        tvCompanyTrade = (TextView) findViewById(R.id.tv_company_trade);
        tvCompanyTrade.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.rl_company_pic).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each image view sets whatImage before opening the source popup, so the later activity
        // result and upload know which of the three slots to fill.
        switch (view.getId()) {
            case R.id.rl_left://返回
                finish();
                break;
            case R.id.tv_submit://确定
                submit();
                break;
            case R.id.tv_company_trade://行业选择
                showOptionsPicker(REQUEST_TRADE, tvCompanyTrade, "行业");
                break;
            case R.id.iv_card_front://上传身份证正面
                whatImage = 1;
                showPhotoPopup();
                break;
            case R.id.iv_card_back://上传身份证反面
                whatImage = 2;
                showPhotoPopup();
                break;
            case R.id.iv_company_paper://上传营业执照
                whatImage = 0;
                showPhotoPopup();
                break;
            default:
                break;
        }
    }

    /**
     * 提交企业认证信息
     */
    private void submit() {
        // getText().toString() never returns null, so the checks below compare against "" only.
        // Phone, address and introduction are read but are not required.
        String name = etCompanyName.getText().toString();
        String card = et_company_idcard.getText().toString();
        String phone = et_company_phone.getText().toString();
        String company = etCompanyCompany.getText().toString();
        String address = tv_address.getText().toString();
        String address2 = et_company_address.getText().toString();
        String trade = tvCompanyTrade.getText().toString();
        String introduction = et_introduction.getText().toString();
        // Checks run in order and stop at the first failure with a toast: name, ID present, ID
        // format (CheckUtil.isIdCard), company, trade label, then the three uploaded image paths.
        if ("".equals(name)) {
            ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "请填写经营者姓名");
            return;
        }
        if ("".equals(card)) {
            ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "请填写经营者身份证");
            return;
        }
        if (!CheckUtil.isIdCard(card)) {
            ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "请填写正确的身份证号码");
            return;
        }
        if ("".equals(company)) {
            ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "请填写公司名称");
            return;
        }
        // This checks the visible trade label, not tradeId.
        if ("".equals(trade)) {
            ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "请选择行业");
            return;
        }
        if ("".equals(license)) {
            ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "请上传营业执照");
            return;
        }
        if ("".equals(card1)) {
            ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "请上传身份证正面照片");
            return;
        }
        if ("".equals(card2)) {
            ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "请上传身份证背面照片");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The city label and the detailed address are combined without doubling the prefix. For
        // example, with label "CityA": an empty detail gives "CityA"; "North St" gives "CityANorth
        // St"; "CityA North St" already starts with the label, so it is sent unchanged.
        if ("".equals(address2)) {
            map.put("address", address);
        } else {
            if (!address2.startsWith(address)) {
                address = address + address2;
                map.put("address", address);
            } else {
                address = address2;
                map.put("address", address);
            }
        }
        map.put("icon", icon_url);
        map.put("lpname", name);
        map.put("lpid", card);
        map.put("lptel", phone);
        map.put("name", company);
        // The id of the chosen second-level trade, set by the picker; the label text itself is not
        // sent.
        map.put("type", tradeId);
        map.put("size", size_id);
        map.put("isfinance", IS_financeId);
        map.put("idfiles", license);
        map.put("introduction", introduction);
        map.put("idpositive", card1);
        map.put("idnegative", card2);

        // The callback decides the outcome: a success code finishes with RESULT_OK, while any
        // other code or a failure response leaves the form filled in and shows the same failure
        // toast.
        RequestHelper.request(this, ApiUrls.BF_COMPANY_ADD, map, false, new ResultCallback2() {

            @Override
            public void getInternet(boolean connect) throws JSONException {


            }

            @Override
            public void getResult(JSONObject resobj) throws JSONException {
                int code = resobj.getInt("code");
                // Only code 1000 closes the screen with RESULT_OK. Any other code leaves the form
                // open and shows a message.
                if (code == ApiConstants.SUCCESS_CODE) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "提交失败");
                }
            }

            @Override
            public void getFailure(JSONObject resobj) throws JSONException {
                ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "提交失败");
            }
        });
    }

    /**
     * Company-size choices from the cached COMPANY_SIZE JSON, shown by the
     * REQUEST_SUBCATEGORY_PICK picker.
     */
    private List<CommonCategoryBean> options = new ArrayList<>();//公司规模

    /**
     * Reads three cached JSON strings and parses each one only when it is non-empty, so a missing
     * cache leaves the matching list empty and the picker shows nothing.
     */
    private void getOption() {
        String IS_FINANCE = SharePreferenceUtil.getStringSP(ApiUrls.IS_FINANCE_KEY, "");
        if (IS_FINANCE != null && !"".equals(IS_FINANCE)) {
            categoryList = GsonUtils.getObjectList(IS_FINANCE, CommonCategoryBean.class);
        }
        String TRADE = SharePreferenceUtil.getStringSP(ApiUrls.TRADE_KEY, "");
        if (TRADE != null && !"".equals(TRADE)) {
            // This local list shadows the categoryList field; it holds only trades and is used
            // just to build the two picker lists.
            List<ConvenientCategoryTradeBean> categoryList = GsonUtils.getObjectList(TRADE, ConvenientCategoryTradeBean.class);
            // For each first-level trade, its menu item and its child list are appended at the
            // same index. For example, trades with 3 and 2 children give tradeSubItems1 of size 2
            // and tradeSubItems2 sizes [3, 2]. The lists are appended to and never cleared.
            for (ConvenientCategoryTradeBean vo : categoryList) {
                DropMenuItem menuItem = new DropMenuItem();
                menuItem.setId(vo.getKey());
                menuItem.setValue(vo.getValue());
                tradeSubItems1.add(menuItem);

                ArrayList<DropMenuItem> subList = new ArrayList<>();
                for (ConvenientCategoryTradeBean.Secondlist secondlist : vo.getSecondlist()) {
                    DropMenuItem item = new DropMenuItem();
                    item.setId(secondlist.getId());
                    item.setValue(secondlist.getValue());
                    subList.add(item);
                }
                tradeSubItems2.add(subList);
            }
        }

        String COMPANY_SIZE = SharePreferenceUtil.getStringSP(ApiUrls.COMPANY_SIZE_KEY, "");
        if (COMPANY_SIZE != null && !"".equals(COMPANY_SIZE)) {
            options = GsonUtils.getObjectList(COMPANY_SIZE, CommonCategoryBean.class);
        }

    }

    private void showOptionsPicker(final int type, final TextView mTv, String title) {
        // Closes the soft keyboard first, so it does not cover the picker.
        KeyboardUtil.closeKeybord(mTv, this);
        OptionsPickerView pickerview = new OptionsPickerBuilder(AuthenticationInfoEditActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the trade picker writes back a selection. options1 is the first-level index
                // and options2 the index inside that trade's children; for example, (1, 0) reads
                // tradeSubItems2.get(1).get(0), whose value becomes the label and whose id becomes
                // tradeId.
                if (type == AuthenticationInfoEditActivity.REQUEST_TRADE) {
                    tvCompanyTrade.setText(tradeSubItems2.get(options1).get(options2).getValue());
                    tradeId = tradeSubItems2.get(options1).get(options2).getId();
                }
            }
        }).setTitleText(title).setCancelText("取消").setSubmitText("确定").setTextColorCenter(getResources().getColor(R.color.black_text)).setDividerColor(getResources().getColor(R.color.black_des_tab)).setContentTextSize(16).setTitleSize(15).setCancelColor(getResources().getColor(R.color.black_des_tab)).setSubmitColor(getResources().getColor(R.color.black_des_tab)).setTitleColor(getResources().getColor(R.color.black_text)).setLineSpacingMultiplier(1.8f).setDividerColor(0xff24ad9d).build();
        // The trade picker gets both lists so its second column follows the first; the other two
        // types are single-column. An unknown type shows a picker with no data.
        switch (type) {
            case REQUEST_TRADE:
                pickerview.setPicker(tradeSubItems1, tradeSubItems2);
                break;
            case REQUEST_CATEGORY_PICK:
                pickerview.setPicker(categoryList);
                break;
            case REQUEST_SUBCATEGORY_PICK:
                pickerview.setPicker(options);
                break;
            default:
                break;
        }
        pickerview.show();
    }

    /**
     * Sent as "type" on submit; only the trade picker selection assigns it.
     */
    private String tradeId = "";

    /**
     * 图片上传接口回调
     *
     * @param result
     */
    @Override
    public void onUploaded(final String result) {
        // The presenter's callback thread is not shown, so view and field updates are posted to
        // the UI thread. runOnUiThread runs the task at once when already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(result);
                    // The response must hold a "data" array, and its first element is taken as the
                    // stored path. An empty array changes nothing and shows no message; a missing
                    // array or text that is not JSON shows the upload-failure toast.
                    JSONArray jsonArray = object.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        LogUtil2.debug("AuthenticationInfoEditActivity", uploadImage + "");
                        // The slot comes from uploadImage, not whatImage. A value outside 0 to 2
                        // matches no case, so the path is dropped.
                        switch (uploadImage) {
                            case 0:
                                license = jsonArray.get(0).toString();
                                // The stored value is a relative path; the preview is loaded from
                                // ADMIN_BASE_URL plus that path, with a placeholder drawable while
                                // it loads.
                                ShowImageUtils.showImageView(AuthenticationInfoEditActivity.this, R.drawable.bm_iv_company_bg, ApiUrls.ADMIN_BASE_URL + license, ivCompanyPaper);

                                break;
                            case 1:
                                card1 = jsonArray.get(0).toString();
                                ShowImageUtils.showImageView(AuthenticationInfoEditActivity.this, R.drawable.ic_bg_add, ApiUrls.ADMIN_BASE_URL + card1, front);
                                break;
                            case 2:
                                card2 = jsonArray.get(0).toString();
                                ShowImageUtils.showImageView(AuthenticationInfoEditActivity.this, R.drawable.ic_bg_add, ApiUrls.ADMIN_BASE_URL + card2, back);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, "图片上传失败");
                }
            }
        });
    }

    @Override
    public void failuer(String res) {
        ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, res);
    }

    /**
     * 选择图片来源（相册或相机）
     */
    private void showPhotoPopup() {

        //实例化SelectPhotoPopup
        mPopupWindow = new SelectPhotoPopup(AuthenticationInfoEditActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_photo:
                        openGallery();
                        break;
                    case R.id.btn_camera:
                        try {
                            requestCameraPermission();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                mPopupWindow.dismiss();
            }
        });
        // The popup is anchored to the root view, and the window is dimmed to 0.4 while it is
        // shown; the dismiss listener sets it back to 1.
        mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //修改透明度
        CommontUtils.backgroundAlpha(AuthenticationInfoEditActivity.this, 0.4f);
        //监听消失
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                //修改透明度
                CommontUtils.backgroundAlpha(AuthenticationInfoEditActivity.this, 1f);
            }
        });
    }

    //打开图库
    private void openGallery() {
        Log.d("riley", "*****************打开图库********************");
        // ACTION_PICK on external images, wrapped in a chooser. The picked image comes back under
        // REQUEST_GALLERY as data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        AuthenticationInfoEditActivity.this.startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_GALLERY);
    }

    private File captureFile;

    //打开相机 REQUEST_CAPTURE
    private void openCamera() {
        Log.d("riley", "*****************打开相机********************");
        // A new timestamp-named JPEG under the external "image" directory. It is kept in a field
        // because, when EXTRA_OUTPUT is given, the camera result does not reliably carry a Uri, so
        // REQUEST_CAPTURE reads this file instead.
        captureFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //将拍摄的照片保存到指定路径
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.mileno.life.fileprovider", captureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else{
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        }
        AuthenticationInfoEditActivity.this.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored in every branch. Capture and gallery both go through
        // compressAndUpload; the crop branch shows the preview itself and uploads a file from
        // CommontUtils.photoResult.
        switch (requestCode) {

            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // Uses the file chosen in openCamera (or restored from saved state), not the
                    // result intent.
                    Uri fileUri = Uri.fromFile(captureFile);
                    compressAndUpload(fileUri);
                }
                break;

            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    compressAndUpload(uri);
                }
                break;

            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {

                    // A null result Uri returns without touching any slot.
                    Uri fileUri = data.getData();
                    if(fileUri == null){
                        return;
                    }
                    String path = FileUtil.getRealFilePathFromUri(getApplicationContext(),fileUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves both width and height, so a 4000x3000 photo decodes as
                    // 2000x1500, a quarter of the pixels. This limits memory for the preview.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                    switch (whatImage) {
                        case 0:
                            ivCompanyPaper.setImageBitmap(bitmap);
                            break;
                        case 1:
                            front.setImageBitmap(bitmap);
                            break;
                        case 2:
                            back.setImageBitmap(bitmap);
                            break;
                    }

                    icon = CommontUtils.photoResult(AuthenticationInfoEditActivity.this, fileUri);
                    if (icon != null) {
                        List<File> files = new ArrayList<>();
                        files.add(icon);
                        // whatImage is copied here, right before the upload starts, so onUploaded
                        // fills the slot that was chosen for this image.
                        uploadImage = whatImage;
                        presenter.uploadPics(AuthenticationInfoEditActivity.this, files);
                    }

                }
                break;
        }

    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void cropImage(Uri uri) {
        // Opens ClipImageActivity with type 2 and the source Uri; the cropped image returns
        // through REQUEST_CROP.
        if(uri == null){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 二次采样，压缩并上传
     *
     * @param imgUri
     */
    private void compressAndUpload(Uri imgUri) {
        // Resolves the Uri to a file path, decodes it at half size, compresses it to a file and
        // uploads it. Any exception, for example from a path that cannot be resolved or a bitmap
        // that cannot be decoded, is only logged, and no message is shown.
        try {
            String path = FileUtil.getRealFilePathFromUri(getApplicationContext(), imgUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            File file = CommontUtils.compressImage(bitmap);
            if (file != null) {
                List<File> files = new ArrayList<>();
                files.add(file);
                // The slot is fixed at upload start, the same as in the crop branch.
                uploadImage = whatImage;
                presenter.uploadPics(this, files);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }

    //请求相机权限
    private void requestCameraPermission() {
        // Three outcomes: granted opens the camera at once; an earlier denial shows a rationale
        // dialog whose button requests again; a permanent denial requests directly. Both requests
        // use REQUEST_PERMISSION_SETTINGS, so the answer arrives in onRequestPermissionsResult.
        PermissionUtil.checkPermission(this, cameraPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionRationale(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermission(AuthenticationInfoEditActivity.this, cameraPermissions, REQUEST_PERMISSION_SETTINGS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermission(AuthenticationInfoEditActivity.this, cameraPermissions, REQUEST_PERMISSION_SETTINGS);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the gallery when the first result for the pick code is granted.
        if (requestCode == REQUEST_PERMISSION_PICK && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            // The camera answer is checked again through PermissionUtil. Granted opens the camera;
            // a plain denial only shows a toast; a permanent denial offers the settings dialog.
            PermissionUtil.onRequestPermissionResult(AuthenticationInfoEditActivity.this, cameraPermissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permissions) {
                    ToastUtils.showShortToast(AuthenticationInfoEditActivity.this, getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                    showSettingsDialog();

                }
            });
        }
    }

    private void showPermissionRationale(final String[] permission, DialogInterface.OnClickListener onClickListener) {
        // Has only a positive button; its listener, passed in by the caller, makes the permission
        // request again.
        new AlertDialog.Builder(this).setTitle("申请权限").setMessage(getResources().getString(R.string.permission_dialog_des)).setPositiveButton("确定", onClickListener).show();
    }

    private void showSettingsDialog() {
        // The "前往" button opens this app's settings page through PermissionUtil.toAppSetting; "取消"
        // only closes the dialog.
        new AlertDialog.Builder(this).setTitle("需要权限").setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。").setPositiveButton("前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.toAppSetting(AuthenticationInfoEditActivity.this);
            }
        }).setNegativeButton("取消", null).show();
    }
}
