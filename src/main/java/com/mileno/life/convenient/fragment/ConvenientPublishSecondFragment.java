/*
 * Runs a form for publishing a second-hand goods listing or re-sending an existing one. It
 * collects text fields, single-choice options from picker dialogs, tags from a separate activity,
 * a location from a city chooser and a set of uploaded images, then sends everything in one
 * publish call. Choice lists come from three places: category data parsed in the JSON success
 * callback, grade and pickup lists parsed from shared preferences, and province and city lists
 * copied from the host ConvenientPublishActivity. Each image is picked from the gallery or camera,
 * downsampled and uploaded at once, and only the path returned to onUploaded is kept in imageItems
 * and later joined into the request. A sticky EventBus event carrying an existing listing prefills
 * the form and sets productId, and the fragment's fields carry all state between these callbacks.
 */
package com.mileno.life.convenient.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.mileno.life.R;
import com.mileno.life.adapter.PostImageAdapter;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.ConvenientSecondPromotion;
import com.mileno.life.bean.CovenientSecondCategoryBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.convenient.activity.ConvenientPublishActivity;
import com.mileno.life.convenient.activity.ConvenientPublishFlagActivity;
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
 * Implements the view and grid click listeners for the form, plus the three callback interfaces
 * that the presenters below are constructed with.
 */
public class ConvenientPublishSecondFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, CommonCallback, StringCallback, JsonCallback {
    /**
     * Request code for the tag activity; onActivityResult reads the chosen tags from its "flag"
     * extra.
     */
    private static final int REQUEST_FLAG = 0x00;

    /**
     * Inflated layout root; every view lookup and the popup anchor go through it.
     */
    View rootView;
    private EditText introduceEdit;

    /**
     * Both the camera and gallery results are handled in onActivityResult and passed on to
     * compressAndUpload.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PICK_IMAGE = 101;

    /**
     * Target file for a camera capture; set in openCamera before the camera starts and read again
     * when REQUEST_CAMERA returns.
     */
    File cameraImageFile;

    private ImageView thumbnailView;
    private TextView typeText;
    private TextView gradeText;
    private TextView flagText;
    private TextView transportText;
    private EditText titleEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText moneyEdit;
    private EditText addressDetailEdit;
    private EditText brandEdit;
    private GridViewScroll picGrid;
    private PostImageAdapter picAdapter;
    /**
     * Image entries shown by picAdapter; each holds a server path from an upload or from edit
     * data, and submitPublish joins these paths.
     */
    private ArrayList<PostImageItem> imageItems;

    /**
     * Category id sent with the publish call; set by the category picker or by edit data, while
     * typeText only holds the display name.
     */
    private String categoryId;
    /**
     * Null until success parses the category response; showOptionsPicker(0) returns early while it
     * is null.
     */
    private List<CovenientSecondCategoryBean.Data> categoryList;
    /**
     * Grade and pickup options parsed from stored JSON; an empty list makes its picker do nothing.
     */
    private List<ConvenientAllcategory.Data.Salaryrange> rateList;
    private List<ConvenientAllcategory.Data.Salaryrange> transportList;
    private ConvenientPublishCategoryPersenter categoryPresenter = new ConvenientPublishCategoryPersenter(this);
    private ConvenientPublishPersenter publishPresenter = new ConvenientPublishPersenter(this);
    /**
     * Comma-joined tag text; submitPublish refuses to send while it is empty.
     */
    private String flag = "";
    /**
     * Location codes sent with the request; seeded from shared preferences, then replaced by the
     * city chooser result or by edit data.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String countyCode = "";
    /**
     * Hold the num of the chosen grade and pickup options, not their display names.
     */
    private String rateValue,transportTypeValue;
    /**
     * Empty for a new listing; a non-empty id from edit data is sent with the request and makes
     * onCommonLoaded post a refresh event.
     */
    private String productId = "";

    private TextView addressText;
    /**
     * Location data copied from the host activity; cityList is indexed by position in areaList,
     * which the type 1 picker branch relies on.
     */
    public List<AddressProvinceCityAreaBean.Citys.Areas> areaList = new ArrayList<>();// 省
    public List<List<AddressProvinceCityAreaBean.Citys>> cityList = new ArrayList<>();// 市
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> townList = new ArrayList<>(); // 地区
    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    /**
     * Next id for a PostImageItem; incremented after each item added by an upload or by edit data,
     * so ids keep rising across both sources.
     */
    int imageIdCounter = 0;
    /**
     * Kept as a field so the click listener built inside showImageSourcePopup can dismiss it.
     */
    private SelectPhotoPopup popupWindow;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_convenient_publish_second, container, false);
        initViews();
        // All three codes start from the same stored default value, and addressText shows the
        // stored default city name.
        provinceCode = SharePreferenceUtil.getString(getActivity(), "defaltCode");
        cityCode = SharePreferenceUtil.getString(getActivity(), "defaltCode");
        countyCode = SharePreferenceUtil.getString(getActivity(), "defaltCode");
        addressText.setText(SharePreferenceUtil.getString(getActivity(), "defaltCity"));
        // Registration comes after initViews and the default address on purpose: a sticky edit
        // event is delivered on registration, and its values must land in existing views and
        // override these defaults.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host must be a ConvenientPublishActivity; any other host fails this cast with a
        // ClassCastException.
        ConvenientPublishActivity activity = (ConvenientPublishActivity) getActivity();
        areaList.addAll(activity.areas);
        cityList.addAll(activity.cities);
        townList.addAll(activity.areaGroups);

        // Grade and pickup options are JSON strings stored under these keys; a missing or empty
        // value leaves an empty list.
        String rates = SharePreferenceUtil.getStringSP("rate", "");
        String transportTypes = SharePreferenceUtil.getStringSP("transporttype", "");
        rateList = new ArrayList<>();
        if(rates!=null&&!"".equals(rates)){
           rateList = parseSalaryList(rates);
        }

        transportList = new ArrayList<>();
        if(transportTypes!=null&&!"".equals(transportTypes)){
            transportList = parseSalaryList(transportTypes);
        }

        // Starts the category request; success later fills categoryList from the result.
        categoryPresenter.getDara(getActivity(), "ershouhuowu");
        return rootView;
    }

    /**
     * Parses a JSON array of options and drops the first entry whose num is "0"; for nums 0, 1, 2
     * the result holds 1 and 2. Only one such entry goes because of the break, and removing index
     * i from rList matches arr because rList starts with the same elements in the same order.
     */
    private List<ConvenientAllcategory.Data.Salaryrange> parseSalaryList(String data){
        List<ConvenientAllcategory.Data.Salaryrange> rList = new ArrayList<>();
        List<ConvenientAllcategory.Data.Salaryrange> arr = GsonUtils.getObjectList(data,ConvenientAllcategory.Data.Salaryrange.class);
        rList.addAll(arr);
        for(int i=0;i<arr.size();i++){
            if("0".equals(arr.get(i).getNum())){
                rList.remove(i);
                break;
            }
        }
        return rList;
    }


    /**
     * Binds the form views; tappable rows route to onClick, which opens the matching picker or
     * activity.
     */
    private void initViews() {
        introduceEdit = rootView.findViewById(R.id.et_introduce);

        rootView.findViewById(R.id.ll_type).setOnClickListener(this);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
        flagText = rootView.findViewById(R.id.tv_flag);
        flagText.setOnClickListener(this);
        transportText = rootView.findViewById(R.id.tv_transporttype);
        transportText.setOnClickListener(this);
        typeText = rootView.findViewById(R.id.tv_type);
        nameEdit = rootView.findViewById(R.id.et_name);
        phoneEdit = rootView.findViewById(R.id.et_phone);
        titleEdit = rootView.findViewById(R.id.et_tittle);
        moneyEdit = rootView.findViewById(R.id.et_money);
        addressDetailEdit = rootView.findViewById(R.id.et_address_detail);
        addressText = rootView.findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);
        brandEdit = rootView.findViewById(R.id.et_brand);
        gradeText = rootView.findViewById(R.id.tv_grade);
        gradeText.setOnClickListener(this);


        picGrid = (GridViewScroll) rootView.findViewById(R.id.gv_pic);
        imageItems = new ArrayList<>();
        picAdapter = new PostImageAdapter(getActivity(), imageItems, 4);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(this);
        // Deleting removes the entry from the shared imageItems list, so that image is also left
        // out of the next submitPublish; an out-of-range position is caught and only printed.
        picAdapter.setOnDeleteListener(new PostImageAdapter.PostImageDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                try {
                    imageItems.remove(position);
                    picAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picker types 0, 2 and 3 are category, grade and pickup; the two activity launches are
     * answered in onActivityResult under REQUEST_FLAG and request code 10.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_submit:
                submitPublish();
                break;
            case R.id.ll_type:
                showOptionsPicker(0);
                break;
            case R.id.tv_flag:
                intent.setClass(getActivity(), ConvenientPublishFlagActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("flag", flagText.getText().toString());
                startActivityForResult(intent, REQUEST_FLAG);
                break;
            case R.id.tv_grade:
                showOptionsPicker(2);
                break;
            case R.id.tv_transporttype:
                showOptionsPicker(3);
                break;
            case R.id.tv_address:
                intent.setClass(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent, 10);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with a toast, so the
     * user sees one message at a time; only when all pass does it call the publish presenter.
     */
    private void submitPublish() {
        String type = typeText.getText().toString();
        String contact = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String title = titleEdit.getText().toString();
        String money = moneyEdit.getText().toString();
        String address = addressText.getText().toString();
        String addressDetail = addressDetailEdit.getText().toString();
        String brand = brandEdit.getText().toString();
        String grade = gradeText.getText().toString();
        String sendWay = transportText.getText().toString();
        String introduce = introduceEdit.getText().toString();

        // The type check looks at the displayed category name, not categoryId; both the picker and
        // edit data set the two together.
        if ("".equals(type)) {
            ToastUtils.showShortToast(getActivity(), "请选择物品类型");
            return;
        }
        if ("".equals(contact)) {
            ToastUtils.showShortToast(getActivity(), "请输入姓名");
            return;
        }
        if ("".equals(phone)) {
            ToastUtils.showShortToast(getActivity(), "请输入您的电话");
            return;
        }
        if ("".equals(title)) {
            ToastUtils.showShortToast(getActivity(), "请输入物品标题");
            return;
        }
        if ("".equals(money)) {
            ToastUtils.showShortToast(getActivity(), "请输入物品价格");
            return;
        }
        if ("".equals(address)) {
            ToastUtils.showShortToast(getActivity(), "请输入物品地点");
            return;
        }
        if ("".equals(addressDetail)) {
            ToastUtils.showShortToast(getActivity(), "请输入详细地址");
            return;
        }
        if ("".equals(brand)) {
            ToastUtils.showShortToast(getActivity(), "请输入物品品牌");
            return;
        }
        if ("".equals(grade)) {
            ToastUtils.showShortToast(getActivity(), "请选择物品品级");
            return;
        }
        if ("".equals(sendWay)) {
            ToastUtils.showShortToast(getActivity(), "请选择取货方式");
            return;
        }
        // Checks the flag field rather than flagText, so tags count only once set by the tag
        // activity result or by edit data.
        if ("".equals(flag)) {
            ToastUtils.showShortToast(getActivity(), "请选择标签");
            return;
        }

        // Joins image paths with commas and no trailing separator, e.g. paths a and b give "a,b";
        // an empty list stops submission, and this check runs before the introduction check.
        StringBuilder imagesPath = new StringBuilder();
        if (imageItems != null && imageItems.size() > 0) {
            for (int i = 0; i < imageItems.size(); i++) {
                imagesPath.append(imageItems.get(i).getPath());
                if (i != imageItems.size() - 1) {
                    imagesPath.append(",");
                }
            }
        } else {
            ToastUtils.showToast(getActivity(), "请上传图片");
            return;
        }
        if("".equals(introduce)){
            ToastUtils.showShortToast(getActivity(),"请输入物品介绍");
            return ;
        }
        // Sends the codes and option values held in fields, not the displayed text, together with
        // productId.
        publishPresenter.getSecond(getActivity(), productId, categoryId, title, introduce, money, imagesPath.toString(), provinceCode,
                cityCode, countyCode, addressDetail, brand, rateValue, transportTypeValue, phone,contact,flag);
    }


    /**
     * 显示信息选择框
     */
    private void showOptionsPicker(final int type) {
        // && binds tighter than ||, so each type is paired with its own list check; a null
        // category list or an empty grade or pickup list returns without a dialog.
        if (type == 0 && categoryList == null || type == 2 && rateList.isEmpty() || type == 3 && transportList.isEmpty()) {
            return;
        }
        // Closes the soft keyboard first so it does not cover the picker.
        KeyboardUtil.closeKeybord(typeText, getActivity());
        // The listener maps the chosen index back to the list this type shows, so its branches
        // must match the setPicker branches below.
        OptionsPickerView typeOption = new OptionsPickerBuilder(this.getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (type == 0) {
                    CovenientSecondCategoryBean.Data citysBean = categoryList.get(options1);
                    // Appending "" turns the numeric id into the string form the request takes.
                    categoryId = citysBean.getId() + "";
                    typeText.setText(citysBean.getCategoryname());
                } else if (type == 1) {
                    String text = "";
                    // Builds the address text from the province and city names at the two chosen
                    // indexes; only provinceCode and cityCode change here, countyCode keeps its
                    // earlier value.
                    text = areaList.get(options1).getName() + " " + cityList.get(options1).get(options2).getName();
                    addressText.setText(text);
                    AddressProvinceCityAreaBean.Citys.Areas areasBean = areaList.get(options1);
                    AddressProvinceCityAreaBean.Citys citysBean = cityList.get(options1).get(options2);
                    provinceCode = areasBean.getCode();
                    cityCode = citysBean.getCode();
                } else if (type == 2){
                    ConvenientAllcategory.Data.Salaryrange rate = rateList.get(options1);
                    // Keeps num for the request and shows name; e.g. an option with num 2 sends 2
                    // whatever its label says.
                    rateValue = rate.getNum();
                    gradeText.setText(rate.getName());
                }else if (type == 3){
                    ConvenientAllcategory.Data.Salaryrange rate = transportList.get(options1);
                    transportTypeValue = rate.getNum();
                    transportText.setText(rate.getName());
                }
            }
        })
                .setTextColorCenter(getResources().getColor(R.color.black_text1))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(20)
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .build();
        // Type 1 is the only two-level picker, pairing areaList with cityList.
        if (type == 0) {
            typeOption.setTitleText("请选择物品类型");
            typeOption.setPicker(categoryList);
        } else if (type == 1) {
            typeOption.setTitleText("请选择所在城市");
            typeOption.setPicker(areaList, cityList);
        }else if (type == 2){
            typeOption.setTitleText("请选择物品品级");
            typeOption.setPicker(rateList);
        }else if (type == 3){
            typeOption.setTitleText("请选择取货方式");
            typeOption.setPicker(transportList);
        }
        typeOption.show();
    }


    /**
     * Shows the gallery or camera choice at the bottom of the view with id main and dims the
     * window while it is open.
     */
    private void showImageSourcePopup() {
        popupWindow = new SelectPhotoPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_photo:
                        // The gallery opens directly, while the camera goes through the permission
                        // check first.
                        ConvenientPublishSecondFragment.this.openGallery();

                        break;
                    case R.id.btn_camera:
                        try {
                            requestCameraPermission();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Dismisses after any click, including ids not handled above.
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation((View) rootView.findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window to 0.4 while the popup is up; the dismiss listener restores 1,
        // so every way of closing the popup undoes the dimming.
        CommontUtils.backgroundAlpha(((AppCompatActivity) getContext()),
                0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(((AppCompatActivity) getContext()),
                        1f);
            }
        });
    }

    /**
     * 打开图库
     */
    private void openGallery() {
        Log.d("evan", "*****************打开图库********************");
        // The chosen image's Uri comes back in data.getData() under REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK_IMAGE);
    }

    /**
     * 照相机拍照
     */
    private void openCamera() {
        // The capture file name is the current time in milliseconds plus .jpg, so each shot gets a
        // new file in the image folder of external storage.
        Log.d("evan", "*****************打开相机********************");
        //创建拍照存储的图片文件
        cameraImageFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");

        //跳转到调用系统相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.mileno.life.fileprovider", cameraImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAMERA);

        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            // The camera writes straight into cameraImageFile through EXTRA_OUTPUT, so
            // onActivityResult reads that file rather than the returned intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(cameraImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }


    /**
     * Treats the last child currently in the grid as the add tile and opens the source popup; any
     * other position opens the image viewer at that index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == parent.getChildCount() - 1) {
            showImageSourcePopup();
        } else {
            List<String> imageList = new ArrayList<>();
            for (int i = 0; i < imageItems.size(); i++) {
                // Stored paths are prefixed with ApiUrls.ADMIN_BASE_URL to form the viewer's image
                // addresses.
                imageList.add(ApiUrls.ADMIN_BASE_URL + imageItems.get(i).getPath());
            }
            // The cast holds because imageList was created as an ArrayList just above.
            PictureConfig config = new PictureConfig.Builder()
                    .setListData((ArrayList<String>) imageList)
                    .setPosition(position)
                    .setDownloadPath("pictureviewer")
                    .setIsShowNumber(true)
                    .needDownload(true)
                    .setPlacrHolder(R.drawable.add_pic)
                    .build();
            ImagePagerActivity.startActivity(getActivity(), config);
        }
    }

    /**
     * Every branch acts only on RESULT_OK, so a cancelled activity leaves the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FLAG:
                if(resultCode == Activity.RESULT_OK){
                    // The returned tag text is used both as the request value and as the shown
                    // text.
                    flag = data.getStringExtra("flag");
                    flagText.setText(flag);
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Uses the file prepared in openCamera, since the camera was given that file
                    // as its output.
                    compressAndUpload(Uri.fromFile(cameraImageFile));
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri;
                    uri = data.getData();
                    // A pick that returns no Uri leaves the form unchanged.
                    if (uri == null) {
                        return;
                    }
                    compressAndUpload(uri);
                }
                break;

            // Request code 10 is the city chooser started from onClick; the chosen location is
            // read back from shared preferences rather than from data, and the same stored code
            // fills all three code fields.
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    provinceCode = SharePreferenceUtil.getString("defaltCodeCur");
                    cityCode = SharePreferenceUtil.getString("defaltCodeCur");
                    countyCode = SharePreferenceUtil.getString("defaltCodeCur");
                    addressText.setText(SharePreferenceUtil.getString("defaltCityCur"));
                }
                break;
        }
    }

    /**
     * Resolves the Uri to a file path, decodes it with inSampleSize 2 (half width and height, so
     * 4000x3000 becomes 2000x1500), compresses it to a file and uploads that one file; any failure
     * on the way is only logged and no image is added.
     */
    private void compressAndUpload(Uri uri) {
        try {
            String scheme = uri.getScheme();
            String imgPath = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;

            File file = CommontUtils.compressImage(BitmapFactory.decodeFile(imgPath, options));
            // A null compressed file skips the upload without any message.
            if (file != null) {
                List<File> files = new ArrayList<>();
                files.add(file);
                uploadPresenter.uploadPics(getActivity(), files);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }


    /**
     * Posts the work to the UI thread because it changes the adapter's list; once the fragment has
     * no activity the result is dropped.
     */
    @Override
    public void onUploaded(final String json) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first element of the data array is stored as the path, matching the
                    // single file sent by compressAndUpload; an empty array adds nothing and
                    // malformed JSON is printed and ignored.
                    JSONArray array = (new JSONObject(json)).getJSONArray("data");
                    if (array.length() > 0) {
                        String path = array.get(0).toString();
                        PostImageItem imageItem = new PostImageItem();
                        imageItem.setId(imageIdCounter);
                        imageItem.setPath(path);
                        imageItems.add(imageItem);
                        picAdapter.notifyDataSetChanged();
                        imageIdCounter++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After a successful publish, a non-empty productId first posts the bfrefreshmylist event,
     * then a toast is shown and the host activity finishes.
     */
    @Override
    public void onCommonLoaded(CommonBean result) {
        if(!productId.equals("")){
            EventBus.getDefault().post(new MessageEventBean("bfrefreshmylist"));
        }
        ToastUtils.showToast(getActivity(), "发布成功");
        getActivity().finish();
    }

    /**
     * Parses the category response into categoryList; a parse failure is printed and leaves
     * categoryList as it was.
     */
    @Override
    public void success(JSONObject result) {
        try {
            CovenientSecondCategoryBean result1 = GsonUtils.toBean(result.toString(), CovenientSecondCategoryBean.class);
            categoryList = result1.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error text from whichever presenter reports through this callback as a toast.
     */
    @Override
    public void failuer(String error) {
        ToastUtils.showToast(getActivity(), error);
    }


    /**
     * Sticky, so edit data posted before this fragment exists is still delivered when it registers
     * in onCreateView; it fills every field and sets productId for the later submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataEvent(ConvenientSecondPromotion.Page.Rows rows) {
        if (rows != null) {
            productId = rows.getId()+"";
            categoryId = rows.getCategoryidvalue()+"";
            // typeText gets the category display value while categoryId gets the value field, the
            // same split the category picker makes.
            typeText.setText(rows.getCategoryid()+"");
            nameEdit.setText(rows.getName()+"");
            phoneEdit.setText(rows.getTel()+"");
            titleEdit.setText(rows.getTitle()+"");
            moneyEdit.setText(CommontUtils.getDecimal(rows.getPrice()));
            cityCode = rows.getCityvalue();
            provinceCode = rows.getProvincevalue();
            countyCode = rows.getCountyvalue();
            String location = "";
            // Shows the most specific non-empty name: county, else city, else province; e.g. an
            // empty county with city X shows X.
            if(!rows.getCounty().equals("")){
                location = rows.getCounty();
            }else if(!rows.getCity().equals("")){
                location = rows.getCity();
            }else{
                location = rows.getProvince();
            }
            addressText.setText(""+location);
            addressDetailEdit.setText(""+rows.getAddress());
            brandEdit.setText(""+rows.getBrand());
            rateValue = rows.getRatevalue()+"";
            gradeText.setText(rows.getRate()+"");
            transportTypeValue = rows.getTransporttypevalue()+"";
            transportText.setText(rows.getTransporttype()+"");
            // Joins the tags with commas, e.g. a and b become "a,b", the form submitPublish sends.
            List<String> flags = rows.getFlag();
            StringBuilder flagArr = new StringBuilder();
            for(int i=0;i<flags.size();i++){
                flagArr.append(flags.get(i));
                if(i!= flags.size()-1){
                    flagArr.append(",");
                }
            }
            flag = flagArr.toString();
            flagText.setText(""+flag);
            introduceEdit.setText(""+rows.getContent());
            List<String> imgs = rows.getImages();
            // Adds each stored path as an image item, continuing the shared id counter so later
            // uploads get ids after these.
            for (int i = 0; i < imgs.size(); i++) {
                PostImageItem imageItem = new PostImageItem();
                imageItem.setId(imageIdCounter);
                imageItem.setPath(imgs.get(i));
                imageItems.add(imageItem);
                picAdapter.notifyDataSetChanged();
                imageIdCounter++;
            }
        }
    }


    /**
     * Unregisters and clears all sticky events, so the edit data is not delivered again to the
     * next form that registers.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }

    /**
     * Camera and external storage write permissions are both asked for because the capture is
     * saved to external storage.
     */
    protected String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_PERMISSION_PHOTO = 103;
    private static final int REQUEST_PERMISSION_CAMERA = 104;
    private static final int REQUEST_PERMISSION_SETTINGS = 105;
    /**
     * PermissionUtil reports one of three outcomes: granted opens the camera, an earlier denial
     * shows a rationale whose OK button asks again, and a denial with do not ask again asks at
     * once; both requests use REQUEST_PERMISSION_SETTINGS so one branch of
     * onRequestPermissionsResult handles them.
     */
    private void requestCameraPermission() {

        PermissionUtil.checkPermission(getActivity(), cameraPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                ConvenientPublishSecondFragment.this.openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permissions) {
                showPermissionRationale(permissions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtil.requestPermission(getActivity(), cameraPermissions, REQUEST_PERMISSION_SETTINGS);
                            }
                        }
                );

            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                PermissionUtil.requestPermission(getActivity(), cameraPermissions, REQUEST_PERMISSION_SETTINGS);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_PHOTO && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }

        // Results for REQUEST_PERMISSION_SETTINGS go back through PermissionUtil: granted opens
        // the camera, a plain denial shows a toast, and a permanent denial offers the app settings
        // screen.
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            PermissionUtil.handlePermissionResult(getActivity(), cameraPermissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    ConvenientPublishSecondFragment.this.openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast(ConvenientPublishSecondFragment.this.getActivity(), getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
                    showPermissionSettingsDialog();
                }
            });
        }
    }


    /**
     * The message comes from the permission_dialog_des string resource and only a positive button
     * is set, whose listener is the caller's retry.
     */
    private void showPermissionRationale(final String[] permissions,
                                         final DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(getActivity())
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", onClickListener)
                .show();
    }

    /**
     * Final step once the user has permanently denied: the positive button opens the app settings
     * through PermissionUtil, and the negative button only closes the dialog.
     */
    private void showPermissionSettingsDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.openAppSettings(getActivity());
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }
}
