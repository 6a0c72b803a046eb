/*
 * Runs a form to publish a new house listing or edit an existing one. It gathers text fields, a
 * house type and orientation from wheel pickers, tags from a separate activity, facility toggles
 * and uploaded photos, then passes them all to a publish presenter in one call. Photos go from the
 * camera or gallery through decoding and compression to an upload presenter, whose callback adds
 * the returned server path to the image grid. Editing begins when a sticky ConvenientRentingBean
 * arrives over EventBus: it fills the fields and sets houseId, which submit then sends. Region
 * codes, selected tags, the house type code and the image list are written by these callbacks and
 * read together at submit time.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mileno.life.bean.ConvenientFacilitiesBean;
import com.mileno.life.bean.ConvenientRentingBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.convenient.activity.ConvenientPublishFlagActivity;
import com.mileno.life.convenient.adapter.FacilitiesAdapter;
import com.mileno.life.custom.GridViewScroll;
import com.mileno.life.custom.SelectPhotoPopup;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both presenters are built with this fragment as their callback, so publish and upload results
 * come back to the same object that owns the views and handles their clicks.
 */
public class ConvenientPublishHouseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CommonCallback , StringCallback{
    /**
     * Inflated layout root. Every view lookup and the popup anchor go through it, so it must be
     * set before initViews runs.
     */
    View rootView;
    //照相
    private static final int REQUEST_CAMERA = 100;
    //相册
    private static final int REQUEST_ALBUM = 101;
    //选择标签
    private static final int REQUEST_FLAG = 0;
    //访问相机权限 ,文件读写权限
    private static final int REQUEST_PERMISSION_ALBUM = 103;
    /**
     * Permission request codes; onRequestPermissionsResult matches incoming codes against them.
     * Activity-result codes form a separate set: 100, 101, 0 and the literal 10 handled for
     * location.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 104;
    private static final int REQUEST_PERMISSION_CAMERA = 105;
    //发布的信息类型
    private int publishType;
    /**
     * A new popup is built on each showPhotoPopup call, and its click handler dismisses this
     * instance after either button.
     */
    private SelectPhotoPopup photoPopup;
    //设施相关数据
    private ArrayList<ConvenientFacilitiesBean> facilities;
    /**
     * Created only when publishType is not 0. The adapter and the facilities list share the same
     * bean objects, so a bean's checked flag is what submit later reads.
     */
    private FacilitiesAdapter facilitiesAdapter;
    /**
     * The four facility arrays are parallel: index i of icons, gray icons, names and keys
     * describes one facility, and each holds twelve entries. initViews loops over
     * facilityNames.length, so a new facility needs an entry in every array, and onDataEvent reads
     * the bean getters in this same bed-to-gas order.
     */
    private int[] facilityIcons = new int[]{R.drawable.bm_house_bed, R.drawable.bm_house_wardrobe, R.drawable.bm_house_sofa,
            R.drawable.bm_house_tv, R.drawable.bm_house_air, R.drawable.bm_house_washer, R.drawable.bm_house_ice,
            R.drawable.bm_house_wifi, R.drawable.bm_house_heater, R.drawable.bm_house_heating, R.drawable.bm_house_cooking,
            R.drawable.bm_house_gas};
    private int[] facilityGrayIcons = new int[]{R.drawable.bm_house_bed_gray, R.drawable.bm_house_wardrobe_gray, R.drawable.bm_house_sofa_gray,
            R.drawable.bm_house_tv_gray, R.drawable.bm_house_air_gray, R.drawable.bm_house_washer_gray, R.drawable.bm_house_ice_gray,
            R.drawable.bm_house_wifi_gray, R.drawable.bm_house_heater_gray, R.drawable.bm_house_heating_gray, R.drawable.bm_house_cooking_gray,
            R.drawable.bm_house_gas_gray};
    private String[] facilityNames = {"床", "衣柜", "沙发", "电视", "空调", "洗衣机", "冰箱", "WI-FI", "热水器", "暖气", "可做饭", "燃气"};
    /**
     * Keys become request parameter names in submit, each mapped to 1 when its facility is checked
     * and 0 otherwise.
     */
    private String[] facilityKeys = new String[]{"bed", "wardrobe", "sofa", "television", "aircondition", "washer", "refrigerator", "wifi", "waterheater",
            "heating", "cook", "gas"};

    //省市区三级联动数据
    public List<AddressProvinceCityAreaBean.Citys.Areas> areas = new ArrayList<>();
    public List<List<AddressProvinceCityAreaBean.Citys>> cityGroups = new ArrayList<>();
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> areaGroups = new ArrayList<>();

    /**
     * Sends the listing; its results come back through the callback methods further down.
     */
    private ConvenientPublishPersenter publishPresenter = new ConvenientPublishPersenter(ConvenientPublishHouseFragment.this);
    /**
     * House types parsed from the JSON cached in preferences under housetype. When nothing is
     * cached this stays null, and showTypePicker then won't open the type picker.
     */
    private List<ConvenientAllcategory.Data.Salaryrange> houseTypes ;
    /**
     * Orientation choices, refilled from the house_orientation string array on every onCreateView.
     */
    private List<String> orientations = new ArrayList<>();
    /**
     * Comma-joined tags, set by the tag activity result or by onDataEvent. An empty value blocks
     * submit.
     */
    private String selectedFlags = "" ;

    /**
     * 试图控件
     */
    private ImageView coverImage;
    private TextView flagText;
    private EditText introduceEdit;
    private TextView moneyUnitText;
    private EditText moneyEdit;
    private TextView addressText;
    private EditText addressDetailEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText titleEdit;
    private EditText areaEdit;
    private TextView houseLayoutText ;
    private EditText floorEdit;
    private TextView orientationText;
    private LinearLayout facilitiesLayout;
    private GridViewScroll facilityGridView;
    private GridViewScroll picGridView;
    /**
     * Shows the same picItems list, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private PostImageAdapter picAdapter;
    /**
     * Server-relative image paths in display order. ApiUrls.ADMIN_BASE_URL is prepended only when
     * they are handed to the full-screen viewer.
     */
    private ArrayList<PostImageItem> picItems;

    /**
     * Uploads compressed photos; its response is delivered to onUploaded.
     */
    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    /**
     * Target of the last camera capture. openCamera sets it, and onActivityResult reads it back
     * because the camera writes into this file instead of returning the image.
     */
    File photoFile;
    /**
     * Next id for a PostImageItem. It goes up by one after each added image, whether the image
     * came from an upload or from edit data.
     */
    int picIdCounter = 0;

    /**
     * Region codes sent with the listing. They come from preferences for a new listing, from the
     * location result, or from the edited bean.
     */
    private String provinceCode = "" ;
    private String cityCode = "" ;
    private String countyCode = "" ;

    private String houseTypeCode = "" ;
    /**
     * Empty for a new listing. onDataEvent sets it to the edited house's id; submit sends it, and
     * onCommonLoaded checks it before posting the refresh event.
     */
    private String houseId = "" ;

    /**
     * Camera and external-storage write are requested together, because openCamera saves the photo
     * under external storage.
     */
    protected String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the form, registers for edit events, loads the picker data and, for a new
        // listing, fills in the default region.
        rootView = inflater.inflate(R.layout.fragment_convenient_publish_house, container, false);
        // The host must supply a type argument: 0 hides facilities, while 1 and 2 show them with
        // price units 元 and 元/月.
        publishType = getArguments().getInt("type");
        // Views must exist before registering, because registering can deliver a sticky edit event
        // at once and onDataEvent writes into these views.
        initViews();
        //注册eventbus
        if(!EventBus.getDefault().isRegistered(this)) {
            // A sticky main-thread subscriber registered from the main thread receives any pending
            // ConvenientRentingBean inside this call. So houseId is already set when the address
            // check below runs.
            EventBus.getDefault().register(this);
        }

        String[] orientationsStr = getResources().getStringArray(R.array.house_orientation);
        orientations.clear();
        for(int i=0;i<orientationsStr.length;i++){
            orientations.add(orientationsStr[i]);
        }

        //房型数据列表
        String mToken = SharePreferenceUtil.getStringSP("housetype", "");
        // Guards against a missing cache; without one, houseTypes stays null.
        if(mToken != null && !"".equals(mToken)) {
            houseTypes = GsonUtils.getObjectList(mToken, ConvenientAllcategory.Data.Salaryrange.class);
        }

        //地址数据
        if("".equals(houseId)) {
            // Only a new listing takes the saved default region. An edit keeps the codes and label
            // that onDataEvent already filled in.
            provinceCode = SharePreferenceUtil.getString(getActivity(), "defaltCode");
            cityCode = SharePreferenceUtil.getString(getActivity(), "defaltCode");
            countyCode = SharePreferenceUtil.getString(getActivity(), "defaltCode");
            addressText.setText(SharePreferenceUtil.getString(getActivity(), "defaltCity"));
        }

        return rootView;
    }

    /**
     * Binds the form views and click handlers, wires the image grid, and builds the facility grid
     * for every type other than 0.
     */
    private void initViews(){
        flagText = (TextView)rootView.findViewById(R.id.tv_flag);
        flagText.setOnClickListener(this);
        introduceEdit = (EditText)rootView.findViewById(R.id.et_introduce);
        moneyUnitText = (TextView)rootView.findViewById(R.id.tv_money_unit);
        moneyEdit = (EditText)rootView.findViewById(R.id.et_money);
        addressDetailEdit = (EditText)rootView.findViewById(R.id.et_address_detail);
        addressText = (TextView)rootView.findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);

        nameEdit = (EditText)rootView.findViewById(R.id.et_name);
        phoneEdit = (EditText)rootView.findViewById(R.id.et_phone);
        titleEdit = (EditText)rootView.findViewById(R.id.et_tittle);
        areaEdit = (EditText) rootView.findViewById(R.id.et_house_area);
        houseLayoutText = (TextView) rootView.findViewById(R.id.tv_house_layout);
        houseLayoutText.setOnClickListener(this);
        floorEdit = (EditText) rootView.findViewById(R.id.et_house_floor);
        orientationText = (TextView) rootView.findViewById(R.id.et_house_orientation);
        orientationText.setOnClickListener(this);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);

        facilitiesLayout = (LinearLayout)rootView.findViewById(R.id.ll_facilities);
        facilityGridView = (GridViewScroll)rootView.findViewById(R.id.gv_facilities);
        picGridView = (GridViewScroll)rootView.findViewById(R.id.gv_pic);
        picItems = new ArrayList<>();
        picAdapter = new PostImageAdapter(getActivity(), picItems, 4);
        picGridView.setAdapter(picAdapter);
        picGridView.setOnItemClickListener(this);
        // Removing by position keeps picItems and the grid in step.
        picAdapter.setOnDeleteListener(new PostImageAdapter.PostImageDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                // An out-of-range position is caught and printed instead of crashing.
                try {
                    picItems.remove(position);
                    picAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Type 0 leaves facilities and facilitiesAdapter null, so code that touches them must
        // check the type first, as submit and onDataEvent do.
        if(publishType == 0){
            facilitiesLayout.setVisibility(View.GONE);
            moneyUnitText.setText("元");
        }else {
            if(publishType == 1){
                moneyUnitText.setText("元");
            }else if(publishType == 2){
                moneyUnitText.setText("元/月");
            }
            facilitiesLayout.setVisibility(View.VISIBLE);
            facilitiesAdapter = new FacilitiesAdapter(getActivity());
            facilityGridView.setAdapter(facilitiesAdapter);
            facilities = new ArrayList<>();
            // Every facility starts unchecked. For example, index 7 pairs the wifi icons with the
            // name WI-FI and the key wifi.
            for (int i = 0; i < facilityNames.length; i++) {
                ConvenientFacilitiesBean bean = new ConvenientFacilitiesBean();
                bean.setCehcked(false);
                bean.setPic(facilityIcons[i]);
                bean.setPicGray(facilityGrayIcons[i]);
                bean.setDes(facilityNames[i]);
                bean.setKey(facilityKeys[i]);
                facilities.add(bean);
            }
            facilitiesAdapter.setData(facilities);
            facilitiesAdapter.setCheckedListener(new FacilitiesAdapter.CheckedListener() {
                @Override
                public void onCheckedChanged2(int position, boolean checked) {
                    // Stores the new state on the shared bean so submit sends it; the entry at
                    // that position remains the same object.
                    ConvenientFacilitiesBean facilitie = facilities.get(position);
                    facilitie.setCehcked(checked);
                    facilities.remove(position);
                    facilities.add(position, facilitie);
                    facilitiesAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front, but only the tag branch uses it.
        Intent intent = new Intent() ;
        switch (v.getId()){
            case R.id.tv_flag://选择标签
                intent.setClass(getActivity(), ConvenientPublishFlagActivity.class) ;
                // Sends type 1 and the current tag text. The chosen tags come back in
                // onActivityResult under REQUEST_FLAG.
                intent.putExtra("type", 1) ;
                intent.putExtra("flag",flagText.getText().toString()) ;
                startActivityForResult(intent,REQUEST_FLAG);
                break ;
            case R.id.et_house_orientation://选择朝向
                // showTypePicker uses 1 for the orientation picker and 0 for the house type
                // picker.
                showTypePicker(1);
                break ;
            case R.id.tv_house_layout://选择房型
                showTypePicker(0);
                break ;
            case R.id.tv_submit://提交
                submit();
                break ;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with a toast. Only the
     * exact empty string fails, so text made only of spaces passes. If every check passes, all
     * values go to the publish presenter in one call.
     */
    private void submit() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Facilities are sent only for types 1 and 2; for type 0 the list is null and the map
        // stays empty.
        if(publishType == 1 || publishType == 2){
            for (ConvenientFacilitiesBean b : facilities) {
                paramsMap.put(b.getKey(), b.isCehcked() ? 1 : 0);
            }
        }
        String name = nameEdit.getText().toString() ;
        String phone = phoneEdit.getText().toString() ;
        String tittle = titleEdit.getText().toString() ;
        String money = moneyEdit.getText().toString() ;
        // For a new listing this label may already hold the default city name from preferences,
        // which then passes the address check.
        String address = addressText.getText().toString() ;
        String detailAddress = addressDetailEdit.getText().toString() ;
        String area = areaEdit.getText().toString() ;
        String layout = houseLayoutText.getText().toString() ;
        String floor = floorEdit.getText().toString() ;
        String orientation = orientationText.getText().toString() ;
        String introduce = introduceEdit.getText().toString() ;
        if("".equals(name)){
            ToastUtils.showShortToast(getActivity(),"请输入姓名") ;
            return ;
        }
        if("".equals(phone)){
            ToastUtils.showShortToast(getActivity(),"请输入您的电话") ;
            return ;
        }
        if("".equals(tittle)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋标题") ;
            return ;
        }
        if("".equals(money)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋价格") ;
            return ;
        }
        if("".equals(address)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋地点") ;
            return ;
        }
        if("".equals(detailAddress)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋详细地址") ;
            return ;
        }
        if("".equals(area)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋面积") ;
            return ;
        }
        if("".equals(layout)){
            ToastUtils.showShortToast(getActivity(),"请选择房屋房型") ;
            return ;
        }
        if("".equals(floor)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋楼层") ;
            return ;
        }
        if("".equals(orientation)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋朝向") ;
            return ;
        }
        if("".equals(selectedFlags)){
            ToastUtils.showShortToast(getActivity(),"请选择标签") ;
            return ;
        }

        //拼接已上传图片的路径
        StringBuilder image = new StringBuilder();
        // Joins server paths with commas and no trailing separator: two images a.jpg and b.jpg
        // give a.jpg,b.jpg. An empty list stops the submit.
        if (picItems != null && picItems.size() > 0) {
            for (int i = 0; i < picItems.size(); i++) {
                image.append(picItems.get(i).getPath());
                if(i != picItems.size()-1){
                    image.append(",");
                }
            }
        }else {
            ToastUtils.showToast(getActivity(),"请上传房屋图片");
            return ;
        }
        if("".equals(introduce)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋简介") ;
            return ;
        }
        //发布房屋
        publishPresenter.getHouse(getActivity(),houseId,tittle,houseTypeCode,area,floor,orientation,provinceCode,cityCode,countyCode,detailAddress,money,image.toString(),name,phone,introduce,selectedFlags,publishType,paramsMap);

    }

    /**
     * Shows the popup at the bottom of the main view and dims the window to alpha 0.4. The dismiss
     * listener restores alpha 1, and either button dismisses the popup after starting its action.
     */
    private void showPhotoPopup() {
        photoPopup = new SelectPhotoPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_photo :
                        openGallery();
                        break ;
                    case R.id.btn_camera :
                        // The camera path goes through the permission check first; the gallery
                        // path opens directly.
                        try {

                            requestCameraPermission();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break ;
                }
                photoPopup.dismiss();
            }
        }) ;
        photoPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha((AppCompatActivity)getContext(), 0.4f);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha((AppCompatActivity)getContext(), 1f);
            }
        });
    }

    private void openGallery() {
        Log.d("evan", "*****************打开图库********************");
        // Picks from the external images store through a chooser. The chosen image URI comes back
        // in onActivityResult under REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent = Intent.createChooser(intent, "请选择图片");
        startActivityForResult(intent,REQUEST_ALBUM);
    }


    /**
     * Makes sure an image folder exists under external storage and creates a target file named
     * after the current time in milliseconds, then starts the camera with it as output.
     */
    private void openCamera() {
        Log.d("evan", "*****************打开相机********************");
        // 调用系统相机
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 设置系统相机拍摄照片完成后图片文件的存放地址
        String folderPath = Environment.getExternalStorageDirectory().getPath() + "/image/";
        String fileDir = FileUtil.checkDirPath(folderPath);
        photoFile = new File(fileDir, System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            intentCamera.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 申请临时访问权限
            Uri uriForFile = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.mileno.life.fileprovider", photoFile);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(intentCamera, REQUEST_CAMERA);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the last visible cell opens the photo popup. Any other cell opens the
        // full-screen viewer at that index, over all images.
        if (position == parent.getChildCount() - 1) {
            showPhotoPopup();
        } else {
            List<String> datas=new ArrayList();
            for (int i=0;i<picItems.size();i++){
                // Stored paths are server-relative, so each one is prefixed with
                // ApiUrls.ADMIN_BASE_URL for the viewer.
                datas.add(ApiUrls.ADMIN_BASE_URL+picItems.get(i).getPath());
            }
            PictureConfig config = new PictureConfig.Builder()
                    .setListData((ArrayList<String>) datas)
                    .setPosition(position)
                    .setDownloadPath("pictureviewer")
                    .setIsShowNumber(true)
                    .needDownload(true)
                    .setPlacrHolder(R.drawable.add_pic)
                    .build();
            ImagePagerActivity.startActivity(getActivity(), config);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FLAG ://选择标签
                if (resultCode == Activity.RESULT_OK) {
                    // The tag screen returns its result under the flag extra; that string becomes
                    // both selectedFlags and the label text.
                    selectedFlags = data.getStringExtra("flag") ;
                    flagText.setText(selectedFlags);
                }
                break;
            case 10 : //定位
                if (resultCode == Activity.RESULT_OK) {
                    // An OK location result replaces the region with the current location saved in
                    // preferences. Any other result leaves the region unchanged.
                    provinceCode = SharePreferenceUtil.getString("defaltCodeCur") ;
                    cityCode = SharePreferenceUtil.getString("defaltCodeCur") ;
                    countyCode = SharePreferenceUtil.getString("defaltCodeCur") ;
                    addressText.setText(SharePreferenceUtil.getString("defaltCityCur"));
                }
                break;
            case REQUEST_CAMERA: {
                if (resultCode == Activity.RESULT_OK) {
                    // With EXTRA_OUTPUT the camera writes into photoFile and may return no data,
                    // so the file's own URI is used.
                    handleImageUri(Uri.fromFile(photoFile));
                }
                break;
            }
            case REQUEST_ALBUM: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = data.getData();
                    // A pick without a URI is ignored.
                    if (resultUri == null) {
                        return;
                    }
                    handleImageUri(resultUri);
                }
                break;
            }
        }
    }
    /**
     * Resolves the URI to a file path and decodes it at inSampleSize 2, which halves width and
     * height: a 4000x3000 photo decodes as 2000x1500. It then compresses the bitmap and uploads it
     * as a one-file list. Any exception is logged and no image is added, and the grid changes only
     * once onUploaded runs.
     */
    private void handleImageUri(Uri imageUri) {
        try {
            String imagePath = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), imageUri);
            //处理图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            //压缩图片
            File imgFile = CommontUtils.compressImage(bitmap);
            // If compression yields no file, nothing is uploaded.
            if (imgFile != null) {
                ArrayList<File> imgList = new ArrayList<>();
                imgList.add(imgFile);
                //上传图片至图片服务器
                uploadPresenter.uploadPics(getActivity(), imgList);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }


    //上传图片成功后的回调
    @Override
    public void onUploaded(final String result) {
        // A response that arrives after the fragment has left its activity is dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Changes to the list and adapter are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the first entry of the data array is used: a data array of
                    // ["img/a.jpg"] adds one item with path img/a.jpg. An empty array adds
                    // nothing, and invalid JSON is printed and ignored.
                    JSONArray datas = jsonObject.getJSONArray("data");
                    if (datas.length() > 0) {
                        String path = datas.get(0).toString();
                        PostImageItem item = new PostImageItem();
                        item.setId(picIdCounter);
                        item.setPath(path);
                        picItems.add(item);
                        picAdapter.notifyDataSetChanged();
                        picIdCounter++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //返回成功后的回调
    @Override
    public void onCommonLoaded(CommonBean bean) {
        // Only an edit posts the refresh event for the user's list. Both new and edited listings
        // then show a toast and close the host activity.
        if(!houseId.equals("")){
            EventBus.getDefault().post(new MessageEventBean("bfrefreshmylist"));
        }
        ToastUtils.showToast(getActivity(),"发布成功") ;
        getActivity().finish() ;
    }
    @Override
    public void failuer(String msg) {
        // Shows the message handed over by the presenter as is.
        ToastUtils.showToast(getActivity(),msg);
    }

    //弹出键盘选择器
    private void showTypePicker(int type) {
        //点击选择，直接关闭键盘，防止底部被键盘挤住
        KeyboardUtil.closeKeybord(houseLayoutText, getActivity());
        // Type 0 needs the cached house types; if none were loaded, the picker doesn't open and no
        // message is shown.
        if(type == 0 && houseTypes == null){
            return;
        }
        // The listener receives the index chosen in the first column. Type 0 stores that house
        // type's code and shows its name; type 1 shows the orientation text, so picking index 2
        // shows orientations.get(2).
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if(type == 0){
                    ConvenientAllcategory.Data.Salaryrange selectData = houseTypes.get(options1) ;
                    houseTypeCode = selectData.getNum() ;
                    houseLayoutText.setText(selectData.getName());
                }else if(type == 1){
                    orientationText.setText(orientations.get(options1));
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

        // The list given to the picker must be the same one the listener indexes with options1 for
        // that type.
        if(type == 0){
            pvCustomOptions.setTitleText("请选择房屋房型");
            pvCustomOptions.setPicker(houseTypes);
        }else if(type == 1){
            pvCustomOptions.setTitleText("请选择房屋朝向");
            pvCustomOptions.setPicker(orientations);
        }
        pvCustomOptions.show();
    }

    //接受房屋信息做编辑功能
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataEvent(ConvenientRentingBean bean){
        // Fills the form from the edited house and sets houseId, so submit later sends that id.
        if(bean != null){
            houseId = bean.getId()+"" ;
            nameEdit.setText(bean.getAccountname()+"") ;
            phoneEdit.setText(bean.getTel()+"") ;
            titleEdit.setText(bean.getTitle()+"") ;
            moneyEdit.setText(bean.getRent()+"") ;
            provinceCode = bean.getProvincevalue() ;
            cityCode = bean.getCityvalue() ;
            countyCode = bean.getCountyvalue() ;
            String address = "" ;
            // The address label shows the most specific non-empty level: county, else city, else
            // province.
            if(!bean.getCounty().equals("")){
                address = bean.getCounty().toString() ;
            }else if(!bean.getCity().equals("")){
                address = bean.getCity().toString() ;
            }else {
                address = bean.getProvince().toString() ;
            }
            addressText.setText(address+"") ;
            addressDetailEdit.setText(bean.getAddress()+"") ;
            areaEdit.setText(bean.getArea()+"") ;
            houseTypeCode = bean.getHousetypevalue() ;
            houseLayoutText.setText(bean.getHousetype()+"") ;
            floorEdit.setText(bean.getFloor()+"") ;
            orientationText.setText(bean.getQrientation()+"") ;
            List<String> flag = bean.getFlag() ;
            StringBuilder sb = new StringBuilder() ;
            // Tags are joined with commas, the same format that selectedFlags holds.
            for(int i=0;i<flag.size();i++){
                sb.append(flag.get(i)) ;
                if(i != flag.size()-1){
                    sb.append(",") ;
                }
            }
            selectedFlags = sb.toString() ;
            flagText.setText(""+selectedFlags);
            introduceEdit.setText(bean.getIntroduce()+"") ;
            List<String> images=bean.getHouseimgs();
            // Images from the listing get fresh ids and are added after any already in the grid.
            for(int i=0;i<images.size();i++){
                PostImageItem item = new PostImageItem();
                item.setId(picIdCounter);
                item.setPath(images.get(i));
                picItems.add(item);
                picAdapter.notifyDataSetChanged();
                picIdCounter++;
            }
            if(publishType == 0){
                facilitiesLayout.setVisibility(View.GONE);
            }else {
                facilitiesLayout.setVisibility(View.VISIBLE);
                // Values are collected in the same bed-to-gas order as facilityKeys, so index i
                // lands on the matching facility. A value of 1 checks it, and any other value
                // clears it.
                List<Integer> facilitiesList = new ArrayList<>() ;
                int bed = bean.getBed() ;
                int wardrobe = bean.getWardrobe() ;
                int sofa = bean.getSofa() ;
                int television = bean.getTelevision() ;
                int aircondition = bean.getAircondition() ;
                int washer = bean.getWasher() ;
                int refrigerator = bean.getRefrigerator() ;
                int wifi = bean.getWifi() ;
                int waterheater = bean.getWaterheater() ;
                int heating = bean.getHeating() ;
                int cook = bean.getCook() ;
                int gas = bean.getGas() ;
                facilitiesList.add(bed) ;
                facilitiesList.add(wardrobe) ;
                facilitiesList.add(sofa) ;
                facilitiesList.add(television) ;
                facilitiesList.add(aircondition) ;
                facilitiesList.add(washer) ;
                facilitiesList.add(refrigerator) ;
                facilitiesList.add(wifi) ;
                facilitiesList.add(waterheater) ;
                facilitiesList.add(heating) ;
                facilitiesList.add(cook) ;
                facilitiesList.add(gas) ;
                List<ConvenientFacilitiesBean> facilitiesLists = new ArrayList<>() ;
                for (int i = 0; i < facilitiesList.size(); i++) {
                    int temp = facilitiesList.get(i) ;
                    // Relies on initViews having built facilities, which it does for every type
                    // other than 0.
                    ConvenientFacilitiesBean facilitie = facilities.get(i);
                    facilitie.setCehcked(temp==1?true:false);
                    facilities.remove(i);
                    facilities.add(i, facilitie);
                }
                facilitiesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes every sticky event on the bus, not only the edit bean, so opening the form again
        // doesn't refill it from an old event.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();

    }


    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Checks camera and storage together. If they are held, the camera opens at once. After an
        // earlier denial, a rationale dialog appears and its button asks again. After a permanent
        // denial, it asks again directly and the result handler decides what to show.
        PermissionUtil.checkPermission(getActivity(), permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }
            @Override
            public void onUserHasAlreadyTurnedDown(String... param) {
                showPermissionRationale(param,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asking under REQUEST_PERMISSION_CAMERA routes the answer to the camera
                        // branch of onRequestPermissionsResult.
                        PermissionUtil.requestPermission(getActivity(), permissions, REQUEST_PERMISSION_CAMERA);
                    }

                });
            }
            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... param) {
                PermissionUtil.requestPermission(getActivity(), permissions, REQUEST_PERMISSION_CAMERA);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the gallery when a request under the album code grants its first permission.
        if (requestCode == REQUEST_PERMISSION_ALBUM && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //选择图片操作
            openGallery();
        }

        if(requestCode == REQUEST_PERMISSION_CAMERA) {
            // Rechecks the fragment's own permissions field, not the callback array. It opens the
            // camera when they are held; a plain denial shows a toast, and a permanent one offers
            // the settings screen.
            PermissionUtil.onRequestPermissionResult(getActivity(), this.permissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... param) {
                    ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... param) {
                    showPermissionSettingsDialog();
                }
            });
        }
    }

    /**
     * 只有在用户已经拒绝了一次权限后 走这个方法
     */
    private void showPermissionRationale(String[] permissions, DialogInterface.OnClickListener onClick) {
        // Only a positive button is set, and it runs the supplied listener.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        final AlertDialog alert = alertBuilder.setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", onClick).show();
    }

    //已经禁止在询问了 展示设置界面
    private void showPermissionSettingsDialog(){
        // The positive button opens the app's system settings page; cancel just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.toAppSetting(getActivity());
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }

}
