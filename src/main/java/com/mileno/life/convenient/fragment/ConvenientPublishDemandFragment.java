/*
 * Collects a demand's category, name, phone, region, detailed address, introduction and images,
 * checks them, and hands them to the publish presenter. Each image is picked from the gallery or
 * taken with the camera after a permission check, then decoded at reduced size, compressed and
 * uploaded on its own. The server path that comes back is appended to picItems, which the grid
 * adapter shows and submit joins into one comma-separated string. A sticky EventBus record can
 * prefill the form and set demandId, which switches the request to an edit and makes a successful
 * publish also post a list-refresh message before the host activity finishes. Region codes start
 * from shared preferences and are replaced when the city chooser returns with request code 10.
 */
package com.mileno.life.convenient.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.adapter.PostImageAdapter;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientCommerceBean;
import com.mileno.life.bean.CovenientSecondCategoryBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.custom.GridViewScroll;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.ConvenientPublishCategoryPersenter;
import com.mileno.life.persenter.ConvenientPublishPersenter;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.lib_util.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for publishing a demand, or editing one when onDataEvent has filled it in. Uploaded image
 * paths come back through onUploaded, the publish result through onCommonLoaded, and the
 * category list through onResponse.
 */
public class ConvenientPublishDemandFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, CommonCallback, StringCallback {

    /**
     * Inflated layout; every findViewById in initViews and showPhotoPopup goes through it, so it
     * must be set before initViews runs.
     */
    View rootView;

    // 选择城市
    public List<AddressProvinceCityAreaBean.Citys.Areas> areas = new ArrayList<>();//地区
    public List<List<AddressProvinceCityAreaBean.Citys>> cities = new ArrayList<>();//市
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> provinces = new ArrayList<>();

    private TextView typeText;
    private EditText nameEdit, phoneEdit, introduceEdit, addressDetailEdit;
    private TextView addressText;
    private GridViewScroll picGrid;
    private PostImageAdapter picAdapter;
    /**
     * Server-side paths of the attached images, in display and submit order; the adapter holds
     * this same list instance, so adding or removing here and then notifying refreshes the grid.
     */
    private ArrayList<PostImageItem> picItems;
    private SelectPhotoPopup photoPopup;
    private ConvenientPublishPersenter publishPresenter = new ConvenientPublishPersenter(this);
    private List<String> imagePaths = new ArrayList<>();
    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    /**
     * Id for the next added image; it only increases, so ids are not reused after a deletion.
     */
    int nextImageId = 0;
    /**
     * Code sent with the request; set by the category picker or by onDataEvent, and null before
     * either runs, since submit checks the visible type text rather than this field.
     */
    private String categoryCode;
    private String provinceCode = "";
    private String cityCode = "";
    private String countyCode = "";
    /**
     * Empty for a new demand; onDataEvent fills it for an edit, and onCommonLoaded tests it to
     * decide whether to post the refresh message.
     */
    private String demandId = "";

    /**
     * 权限请求码
     */
    private static final int REQUEST_PERMISSION_PHOTO = 103;
    private static final int REQUEST_PERMISSION_EXTRA = 104;
    /**
     * Passed to requestPermissions for the camera and matched again in onRequestPermissionsResult
     * to reopen the camera after a grant.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 105;

    /**
     * The only picker kind; showCategoryPicker fills and reads its picker only for this value.
     */
    private static final int TYPE_CATEGORY = 0;
    /**
     * Null until onResponse parses the category reply; the picker's select handler checks for null
     * before indexing it.
     */
    private List<CovenientSecondCategoryBean.Data> categories;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_convenient_publish_demand, container, false);
        initViews();
        // Restores the camera target file after the fragment is recreated while the camera app was
        // open, so onActivityResult can still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        // All three region codes start from the same stored default value, and the address label
        // from the stored default city name.
        provinceCode = SharePreferenceUtil.getString(getActivity(), "defaltCode");
        cityCode = SharePreferenceUtil.getString(getActivity(),"defaltCode");
        countyCode = SharePreferenceUtil.getString(getActivity(),"defaltCode");
        addressText.setText(SharePreferenceUtil.getString(getActivity(), "defaltCity"));
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The reply arrives in onResponse, where it is matched by the category URL.
        ConvenientPublishCategoryPersenter.getCategoryDara(getActivity(), "xuqiuduijie", this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is kept; onCreateView rebuilds the File from it.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    private void initViews() {
        addressDetailEdit = (EditText)rootView.findViewById(R.id.et_address_detail);
        rootView.findViewById(R.id.ll_type).setOnClickListener(this);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
        typeText = (TextView)rootView.findViewById(R.id.tv_type);
        nameEdit = (EditText)rootView.findViewById(R.id.et_name);
        phoneEdit = (EditText)rootView.findViewById(R.id.et_phone);
        addressText = (TextView)rootView.findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);
        introduceEdit = (EditText)rootView.findViewById(R.id.et_introduce);
        picGrid = (GridViewScroll)rootView.findViewById(R.id.gv_pic);
        picItems = new ArrayList<>();
        // The adapter shares picItems with this fragment, so uploads and deletions made here show
        // up after notifyDataSetChanged.
        picAdapter = new PostImageAdapter(getActivity(), picItems, 4);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(this);

        picAdapter.setOnDeleteListener(new PostImageAdapter.PostImageDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                // A position outside the list throws, which is caught and printed so the grid
                // stays unchanged.
                try {
                    picItems.remove(position);
                    picAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求摄像头权限
     */
    protected String[] permissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onClick(View view) {
        // Only the address case uses this intent.
        Intent it = new Intent();
        switch (view.getId()) {
            case R.id.ll_type://类型
                showCategoryPicker(TYPE_CATEGORY);
                break;
            case R.id.tv_address://地址
                it.setClass(getActivity(), ChooseCityActivity.class);
                // Request code 10 is matched as a literal in onActivityResult.
                startActivityForResult(it, 10);
                break;
            case R.id.tv_submit://提交
                submit();
                break;
        }
    }

    /**
     * 提交发布
     */
    private void submit() {
        // Checks run in order type, name, phone, region, detail address, images, introduction; the
        // first empty one shows a toast and stops the submit.
        String type = typeText.getText().toString();
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String address = addressText.getText().toString();
        String detailAddress = addressDetailEdit.getText().toString();
        String introduce = introduceEdit.getText().toString();
        if ("".equals(type)) {
            ToastUtils.showShortToast(getActivity(), "请选择类型");
            return;
        }
        if ("".equals(name)) {
            ToastUtils.showShortToast(getActivity(), "请输入名称");
            return;
        }
        if ("".equals(phone)) {
            ToastUtils.showShortToast(getActivity(), "请输入联系电话");
            return;
        }
        if ("".equals(address)) {
            ToastUtils.showShortToast(getActivity(), "请选择地点");
            return;
        }else if("".equals(detailAddress)){
            ToastUtils.showShortToast(getActivity(),"请输入详细地址");
            return;
        }
        // Joins the paths with commas and no trailing comma, for example "a.jpg" and "b.jpg" give
        // "a.jpg,b.jpg".
        StringBuilder sb = new StringBuilder();
        if (picItems != null && picItems.size() > 0) {
            for (int i=0;i < picItems.size();i++) {
                sb.append(picItems.get(i).getPath());
                if (i != picItems.size() - 1) {
                    sb.append(",");
                }
            }
            // The introduction is only checked once at least one image exists, so with no images
            // the image toast shows first even if the introduction is empty.
            if ("".equals(introduce)) {
                ToastUtils.showShortToast(getActivity(), "请输入简介");
                return;
            }
            // The result arrives in onCommonLoaded on success or failuer on error.
            publishPresenter.getDemand(getActivity(),demandId,categoryCode,name,phone,provinceCode,cityCode,countyCode,detailAddress,introduce,sb.toString());
        } else {
            ToastUtils.showToast(getActivity(), "请上传图片");
        }
    }
    /**
     * 选择分类
     */
    private void showCategoryPicker(final int type) {
        // Hides the soft keyboard so it does not cover the bottom picker.
        KeyboardUtil.closeKeybord(addressText, getActivity());
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes categories because the same list is handed to setPicker below.
                if (type == TYPE_CATEGORY && categories != null) {
                    CovenientSecondCategoryBean.Data category = categories.get(options1);
                    // Concatenating with "" turns the code into a String.
                    categoryCode = category.getCode() + "";
                    typeText.setText(category.getCategoryname());
                }
            }
        }).setTextColorCenter(getResources().getColor(R.color.black_text1))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(20)
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))//确定按钮文字颜色
                .setTitleColor(getResources().getColor(R.color.black_text))//标题颜色
                .setTitleBgColor(getResources().getColor(R.color.white))
                .build();
        if (type == TYPE_CATEGORY) {
            pvOptions.setTitleText("请选择类型");
            pvOptions.setPicker(categories);
        }
        pvOptions.show();
    }

    /**
     * 显示选择图片库或者相机弹窗
     */
    private void showPhotoPopup() {
        // One listener serves both buttons and dismisses the popup after either is pressed.
        photoPopup = new SelectPhotoPopup(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    //相机
                    case R.id.btn_camera:
                        try {
                            // Exceptions from the permission check are printed so the popup still
                            // dismisses.
                            requestCameraPermission();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    //选择相册
                    case R.id.btn_photo:
                        openGallery();
                        break;
                }

                // Dismissing fires the dismiss listener, which restores the window alpha.
                photoPopup.dismiss();
            }
        });
        //显示窗口
        photoPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景透明度
        CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 0.4f);
        //监听关闭窗口事件
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复背景透明度
                CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 1f);
            }
        });
    }
    //请求码
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_GALLERY = 101;
    /**
     * Target file for the camera photo; set in openCamera, kept across recreation through the
     * saved state, and read when the camera returns.
     */
    File photoFile;
    private void openGallery() {
        Log.d("devlog", "*****************打开图库********************");
        //从系统图库选择图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //回调处理，onActivityResult
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_CODE_GALLERY);
    }
    private void openCamera() {
        Log.d("devlog", "*****************打开相机********************");

        // The name comes from the current time in milliseconds, under an image folder on external
        // storage.
        photoFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 下面这句指定调用相机拍照后的照片存储的路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = photoFile;
            Uri contentUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.mileno.life.fileprovider", file);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //最后一项是添加图片按钮，弹出选择图片窗口
        if (position == parent.getChildCount() - 1) {
            showPhotoPopup();
        } else {
            //查看大图
            List list = new ArrayList();
            for(int i=0;i<picItems.size();i++){
                list.add(ApiUrls.IMAGE_BASE_URL+picItems.get(i).getPath());
            }
            PictureConfig pictureConfig = new PictureConfig.Builder()
                    .setListData((ArrayList<String>) list)
                    .setPosition(position)
                    .setDownloadPath("pictureviewer")
                    .setIsShowNumber(true)
                    .needDownload(true)
                    .setPlacrHolder(R.drawable.add_pic)
                    .build();
            ImagePagerActivity.startActivity(getActivity(),pictureConfig);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {

            // Returning from the city chooser with RESULT_OK reads the current-selection keys into
            // all three codes and the label.
            case 10:
                if(resultCode==Activity.RESULT_OK){
                    provinceCode = SharePreferenceUtil.getString("defaltCodeCur");
                    cityCode = SharePreferenceUtil.getString("defaltCodeCur");
                    countyCode = SharePreferenceUtil.getString("defaltCodeCur");
                    addressText.setText(SharePreferenceUtil.getString("defaltCityCur"));
                }
                break;
            case REQUEST_CODE_CAMERA: {
                // The returned intent is not read, because the photo was written to photoFile
                // through EXTRA_OUTPUT.
                if (resultCode == Activity.RESULT_OK && photoFile != null) {
                    // A file URI lets getRealFilePathFromUri resolve the same path that the camera
                    // wrote.
                    Uri uri = Uri.fromFile(photoFile);
                    uploadImageFromUri(uri);
                }
                break;
            }
            case REQUEST_CODE_GALLERY: {
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns the picked image URI in the intent data; with no URI
                    // nothing is uploaded.
                    Uri uri = intent.getData();
                    if (uri == null) {
                        return;
                    }
                    uploadImageFromUri(uri);
                }
                break;
            }

        }

    }

    private void uploadImageFromUri(Uri uri) {
        try {
            //得到图片的绝对路径
            String scheme = uri.getScheme();
            String imagePath = "";
            // Resolves the URI to a file path so BitmapFactory can decode it.
            imagePath = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves width and height, a quarter of the pixels, for example
            // 4000x3000 decodes to 2000x1500.
            options.inSampleSize = 2;
            Bitmap bo = BitmapFactory.decodeFile(imagePath, options);


            // A null file skips the upload; any exception is logged and no image is added.
            File file = CommontUtils.compressImage(bo);
            if (file != null) {
                List<File> files = new ArrayList<>();
                files.add(file);
                // One file per request, so the reply in onUploaded carries a single path.
                uploadPresenter.uploadPics(getActivity(), files);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }

    /**
     * 请求权限
     */
    private void requestCameraPermission() {
        // Granted opens the camera; earlier denied shows the explanation dialog and requests on
        // confirm; denied with never ask again requests directly, and the result is handled in
        // onRequestPermissionsResult.
        PermissionUtil.checkPermissions(getActivity(), permissions,
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        openCamera();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtil.requestPermissions(getActivity(), permissions, REQUEST_PERMISSION_CAMERA);
                            }
                        });
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        PermissionUtil.requestPermissions(getActivity(), permissions, REQUEST_PERMISSION_CAMERA);
                    }
                });
    }

    /**
     * 权限管理返回
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the photo permission is granted the gallery opens.
        if (requestCode == REQUEST_PERMISSION_PHOTO && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }

        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // Uses this.permissions, the field, because the parameter of the same name shadows it.
            PermissionUtil.handlePermissionsResult(getActivity(), this.permissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // A plain denial only shows a toast; denial with never ask again offers the
                    // settings screen instead.
                    ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    showPermissionSettingsDialog();
                }
            });
        }
    }

    private void showPermissionDialog(String[] permission, DialogInterface.OnClickListener listener) {
        // Has only a confirm button, which runs the given listener to request the permissions
        // again.
        new AlertDialog.Builder(getActivity())
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", listener)
                .show();
    }

    private void showPermissionSettingsDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user to the app's settings screen to enable the permissions by
                        // hand.
                        PermissionUtil.openAppSettings(getActivity());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
    @Override
    public void onUploaded(String str) {
        // The upload may finish after the fragment is detached; with no activity the result is
        // dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Adapter and list changes are posted to the main thread, where view updates must happen.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray array;

                try {
                    // Expects a reply shaped like {"data":["path"]} and adds only the first entry,
                    // since each upload sends one file.
                    array = new JSONObject(str).getJSONArray("data");
                    if (array.length() > 0) {
                        String path = array.get(0).toString();
                        PostImageItem imageItem = new PostImageItem();
                        imageItem.setId(nextImageId);
                        imageItem.setPath(path);
                        picItems.add(imageItem);
                        picAdapter.notifyDataSetChanged();
                        nextImageId++;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCommonLoaded(CommonBean bean) {
        // A non-empty demandId means an edit, so a refresh message is posted for the list screen
        // before leaving.
        if(!demandId.equals("")){
            EventBus.getDefault().post(new MessageEventBean("bfrefreshmylist"));
        }
        ToastUtils.showToast(getActivity(),"发布成功");
        // Leaves the form by finishing the host activity.
        getActivity().finish();
    }
    @Override
    public void onResponse(String url, int code, JSONObject response, String msg) {
        // Only the category URL is handled; a parse failure is printed and leaves categories as it
        // was.
        if (url.equals(ApiUrls.BF_CATEGORY_ALL_CATEGORY)) {
            try {
                CovenientSecondCategoryBean categoryBean = GsonUtils.toBean(response.toString(), CovenientSecondCategoryBean.class);
                categories = categoryBean.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String tag, String msg) {
    }

    @Override
    public void failuer(String msg) {
        // Shows the publish failure message as a toast.
        ToastUtils.showToast(getActivity(),msg);
    }


    /**
     * Sticky delivery on the main thread gives this form the last posted record even if it was
     * posted before this fragment registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataEvent(ConvenientCommerceBean.PageBean.RecordsBean recordsBean) {
        if (recordsBean != null) {
            // Concatenating with "" turns each value into a String, and a null value becomes the
            // text "null".
            demandId = recordsBean.getId()+"";
            categoryCode =recordsBean.getTypevalue()+"";
            typeText.setText(recordsBean.getType()+"");
            nameEdit.setText(recordsBean.getTitle()+"");
            phoneEdit.setText(recordsBean.getTel()+"");
            cityCode = recordsBean.getCityvalue();
            addressText.setText(recordsBean.getCity()+"");
            cityCode = recordsBean.getCityvalue();
            provinceCode = recordsBean.getProvincevalue();
            countyCode = recordsBean.getCountyvalue();
            String name ;
            // Shows the most specific non-empty region name: county, else city, else province, so
            // an empty county with city "X" shows "X"; this replaces the city text set above.
            if(!recordsBean.getCounty().equals("")){
                name = recordsBean.getCounty();
            }else if(!recordsBean.getCity().equals("")){
                name = recordsBean.getCity();
            }else{
                name = recordsBean.getProvince();
            }
            addressText.setText(name+"");
            addressDetailEdit.setText(recordsBean.getAddress()+"");//详细地址
            introduceEdit.setText(recordsBean.getIntroduce()+"");//简介
            List<String> images = recordsBean.getImages();
            // Existing server paths are appended after any images already listed, and nextImageId
            // keeps counting from its current value.
            for(int i=0;i<images.size();i++){
                PostImageItem imageItem = new PostImageItem();
                imageItem.setId(nextImageId);
                imageItem.setPath(images.get(i));
                picItems.add(imageItem);
                picAdapter.notifyDataSetChanged();
                nextImageId++;
            }
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters and clears all sticky events, so a stale record does not prefill the next
        // form that registers.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }
}
