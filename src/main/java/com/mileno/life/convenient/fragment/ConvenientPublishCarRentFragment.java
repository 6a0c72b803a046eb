/*
 * Runs a form for publishing or editing a car-rental listing and sends it through a publish
 * presenter. Each picked or captured photo is compressed and uploaded first, and the returned
 * server path is added to the image grid. On submit, the fields are checked in order and sent with
 * the joined image paths and the option codes from the pickers. A sticky EventBus event carrying
 * an existing listing fills the form and sets carId, which turns the publish into an edit. The
 * camera path goes through a permission check and retry flow, and success or failure comes back
 * through the CommonCallback and StringCallback methods.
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
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.adapter.PostImageAdapter;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.ConvenientCarBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.convenient.activity.ConvenientPublishActivity;
import com.mileno.life.convenient.activity.ConvenientPublishFlagActivity;
import com.mileno.life.custom.GridViewScroll;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.ConvenientPublishPersenter;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientPublishCarRentFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CommonCallback, StringCallback {

    View rootView;
    /**
     * Request code for the tag-picking screen; its result sets both flag and flagView.
     */
    private static final int REQUEST_FLAG = 0;
    /**
     * Request codes for the camera capture and gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 101;
    private static final int REQUEST_PERMISSION = 103;
    /**
     * Request codes passed to permission requests; only REQUEST_PERMISSION and
     * REQUEST_PERMISSION_RETRY are checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_EXTRA = 104;
    private static final int REQUEST_PERMISSION_RETRY = 105;
    private EditText titleEdit;
    private EditText phoneEdit;
    private EditText moneyEdit;
    private TextView addressView;
    private TextView dateView;
    private TextView gearboxView;
    private TextView displacementView;
    private EditText modelEdit;
    private TextView buyTypeView;
    private EditText introduceEdit;
    private EditText remarksEdit;
    private GridViewScroll picGrid;
    private PostImageAdapter picAdapter;
    private ArrayList<PostImageItem> picItems;
    private TextView flagView;
    /**
     * Id given to the next uploaded or prefilled image; it only ever goes up, so deleting an image
     * does not free its id (ids 0,1,2, delete 1, the next image still gets 3).
     */
    int imageIdCounter = 0;
    /**
     * Target file for the current camera capture; openCamera sets it and the REQUEST_CAMERA result
     * reads it back.
     */
    File photoFile;
    private SelectPhotoPopup popupWindow;
    /**
     * Tag text sent on submit; an empty value blocks submission.
     */
    private String flag = "";
    /**
     * Codes sent to the server for each picker choice, while the matching TextViews show the
     * option names.
     */
    private String buyTypeCode = "";
    private String dateCode = "";
    private String gearboxCode ="";
    private String displacementCode = "";
    /**
     * Region codes sent on submit, set either from the city chooser result or from a prefilled
     * listing.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String countyCode = "";
    /**
     * Empty for a new listing; the sticky edit event sets it, and a non-empty value makes
     * onCommonLoaded post a list-refresh event.
     */
    private String carId = "";
    /**
     * Read from the fragment arguments and passed on unchanged to the publish call.
     */
    private int type;
    /**
     * Option lists for the four pickers, chosen by the picker type in showOptionsPicker.
     */
    private List<ConvenientAllcategory.Data.Salaryrange> buyTypeList;
    private List<ConvenientAllcategory.Data.Salaryrange> dateList;
    private List<ConvenientAllcategory.Data.Salaryrange> gearboxList;
    private List<ConvenientAllcategory.Data.Salaryrange> displacementList;
    /**
     * Both presenters report back to this fragment: uploads through onUploaded, and publishing
     * through onCommonLoaded or failuer.
     */
    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    private ConvenientPublishPersenter publishPresenter = new ConvenientPublishPersenter(this);

    /**
     * Copies of the host activity's province, city and area lists, filled in onCreateView.
     */
    public List<AddressProvinceCityAreaBean.Citys.Areas> areas = new ArrayList<>();
    public List<List<AddressProvinceCityAreaBean.Citys>> citys = new ArrayList<>();
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> areaGroups = new ArrayList<>();

    /**
     * Both permissions are checked and requested together before the camera opens.
     */
    protected String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before registering with EventBus, because a pending sticky listing
        // event is delivered at registration and writes straight into these views.
        rootView = inflater.inflate(R.layout.fragment_convenient_publish_car_rent, container, false);
        initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The fragment must be created with an arguments bundle; a missing "type" key reads as 0.
        type = getArguments().getInt("type");
        // The cast requires the host to be ConvenientPublishActivity; any other host throws
        // ClassCastException here.
        ConvenientPublishActivity activity = (ConvenientPublishActivity)getActivity();
        areas.addAll(activity.areas);
        citys.addAll(activity.cities);
        areaGroups.addAll(activity.areaGroups);
        return rootView;
    }

    private void initViews() {
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
        phoneEdit = rootView.findViewById(R.id.et_phone);
        titleEdit = rootView.findViewById(R.id.et_tittle);
        moneyEdit = rootView.findViewById(R.id.et_money);
        gearboxView = rootView.findViewById(R.id.tv_gearbox);
        dateView = rootView.findViewById(R.id.tv_data);
        addressView = rootView.findViewById(R.id.tv_address);
        flagView = rootView.findViewById(R.id.tv_flag);
        addressView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        gearboxView.setOnClickListener(this);
        flagView.setOnClickListener(this);
        modelEdit = rootView.findViewById(R.id.et_model);
        displacementView = rootView.findViewById(R.id.tv_displacement);
        displacementView.setOnClickListener(this);
        buyTypeView = rootView.findViewById(R.id.tv_buy_type);
        introduceEdit = rootView.findViewById(R.id.et_introduce);
        buyTypeView.setOnClickListener(this);
        remarksEdit = rootView.findViewById(R.id.et_remarks);
        picGrid = rootView.findViewById(R.id.gv_pic);
        picItems = new ArrayList<>();
        // The adapter works on the same picItems list object, so every add or remove below must be
        // followed by notifyDataSetChanged.
        picAdapter = new PostImageAdapter(getActivity(),picItems,4);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(this);
        picAdapter.setOnDeleteListener(new PostImageAdapter.PostImageDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                // An out-of-range position is caught and printed, so the list stays unchanged.
                try {
                    picItems.remove(position);
                    picAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is created for all cases; only the address and tag cases fill it in and start
        // it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_address:
                intent.setClass(getActivity(), ChooseCityActivity.class);
                // The literal request code 10 is matched by case 10 in onActivityResult.
                startActivityForResult(intent,10);
                break;
            case R.id.tv_data:
                // Picker types 2, 0, 3 and 4 map to date, buying type, gearbox and displacement in
                // showOptionsPicker.
                showOptionsPicker(2);
                break;
            case R.id.tv_buy_type:
                showOptionsPicker(0);
                break;
            case R.id.tv_gearbox:
                showOptionsPicker(3);
                break;
            case R.id.tv_displacement:
                showOptionsPicker(4);
                break;

            case R.id.tv_flag:
                intent.setClass(getActivity(), ConvenientPublishFlagActivity.class);
                // Sends the tag text currently shown so the tag screen can start from it.
                intent.putExtra("type",2);
                intent.putExtra("flag",flagView.getText().toString());
                startActivityForResult(intent,REQUEST_FLAG);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order (title, price, address, tag, images, introduction,
     * remarks); the first empty one shows a toast and stops, so at most one message appears per
     * tap.
     */
    private void submit() {
        String title=titleEdit.getText().toString();
        String money=moneyEdit.getText().toString();
        String address=addressView.getText().toString();
        String introduce=introduceEdit.getText().toString();
        String remarks=remarksEdit.getText().toString();

        if("".equals(title)){
            ToastUtils.showShortToast(getActivity(), "请输入房屋标题");
            return;
        }
        // The price is only checked for being non-empty; its format is left to the server.
        if("".equals(money)){
            ToastUtils.showShortToast(getActivity(), "请输入房屋价格");
            return;
        }
        if("".equals(address)){
            ToastUtils.showShortToast(getActivity(), "请选择地点");
            return;
        }
        if("".equals(flag)){
            ToastUtils.showShortToast(getActivity(), "请选择标签");
            return;
        }
        // Joins the uploaded image paths with commas, so three images "a.jpg", "b.jpg" and "c.jpg"
        // become "a.jpg,b.jpg,c.jpg", with no trailing comma because the separator is skipped
        // after the last index.
        StringBuilder sb = new StringBuilder();
        if(picItems==null || picItems.size()<=0){
            ToastUtils.showToast(getActivity(), "请上传图片");
            return;
        }else {
            for (int i = 0; i < picItems.size(); i++) {
                sb.append(picItems.get(i).getPath());
                if (i != (picItems.size() - 1)) {
                    sb.append(",");
                }
            }
        }
        if("".equals(introduce)){
            ToastUtils.showShortToast(getActivity(), "请输入车辆类型");
            return;
        }
        if("".equals(remarks)){
            ToastUtils.showShortToast(getActivity(), "请输入租车注意事项");
            return;
        }

        // Empty strings fill the argument positions this form does not collect, and the option
        // codes stay empty if their picker was never used.
        publishPresenter.getCar(getActivity(),carId,type,"","",title,sb.toString(),money,"",dateCode,displacementCode,
                buyTypeCode,introduce,
                flag,provinceCode,cityCode,countyCode,"",gearboxCode,remarks);
    }

    /**
     * 选择图片的方式
     */
    private void showPictureSourcePopup(){
        // Dismisses the popup after any button, including unknown ids, so the dimming is always
        // undone through the dismiss listener.
        popupWindow = new SelectPhotoPopup(getActivity(),new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera://拍照
                        // Failures while starting the permission check are printed and the popup
                        // still closes.
                        try {
                            requestCameraPermission();
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                    case R.id.btn_photo://从相册选取
                        openGallery();
                        break;
                    default:
                    break;
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window to 40% while the popup is open; the dismiss listener restores
        // full opacity.
        CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 0.4f);//设置屏幕透明度
        //popupWindow在弹窗消失时，恢复透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 1f);
            }
        });
    }
    /**
     * 打开相册
     */
    private void openGallery() {
        Log.d("evan", "*****************打开图库********************");
        // The picked image Uri comes back under REQUEST_GALLERY and is uploaded from there.
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "请选择图片"),REQUEST_GALLERY);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Log.d("evan", "*****************打开相机********************");
        // Names the capture after the current time in milliseconds, so each shot gets a new file.
        photoFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24){
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.mileno.life.fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }else{
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the last child of the grid opens the photo-source popup; any other position
        // opens the full-screen viewer.
        if(position== parent.getChildCount()-1){
            showPictureSourcePopup();
        }else {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < picItems.size(); i++) {
                // Stored paths are the values the server returned, so the base URL is prefixed to
                // make them loadable.
                list.add(ApiUrls.ADMIN_BASE_URL + picItems.get(i).getPath());
            }
            PictureConfig pictureConfig = new PictureConfig.Builder()//初始化参数
                    .setListData((ArrayList<String>) list)//图片数据List<String> list
                    .setPosition(position)//图片开始的位置
                    .setDownloadPath("pictureviewer")//图片下载保存的文件名称
                    .setIsShowNumber(true)//是否显示数字下标
                    .needDownload(true)//是否开启下载
                    .setPlacrHolder(R.drawable.add_pic)//图片加载出来前的占位图
                    .build();
            ImagePagerActivity.startActivity(getActivity(), pictureConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result skips every branch, so the current state stays as it was.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_FLAG:
                if (resultCode == Activity.RESULT_OK) {
                    flag = data.getStringExtra("flag");
                    flagView.setText(flag);
                }
                break;
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen city is read from shared preferences rather than from the
                    // returned Intent, and the same stored code is written into all three region
                    // codes.
                    provinceCode = SharePreferenceUtil.getString("defaltCodeCur");
                    cityCode = SharePreferenceUtil.getString("defaltCodeCur");
                    countyCode = SharePreferenceUtil.getString("defaltCodeCur");
                    addressView.setText(SharePreferenceUtil.getString("defaltCityCur"));
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // A successful pick with no data Uri is ignored.
                    if (uri == null){
                        return;
                    }
                    uploadImage(uri);
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera writes into photoFile, so the upload reads from that file instead
                    // of the returned Intent.
                    uploadImage(Uri.fromFile(photoFile));
                }
                break;
        }
    }

    /**
     * Resolves the Uri to a file path, decodes it, compresses it and uploads it as a one-file
     * list; a null compressed file skips the upload, and any exception is only logged.
     */
    private void uploadImage(Uri uri) {
        try {
            String scheme = uri.getScheme();
            String imagePath = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 2 decodes at half width and height, so a 4000x3000 photo loads as
            // 2000x1500, a quarter of the pixels.
            options.inSampleSize =2;
            Bitmap bm = BitmapFactory.decodeFile(imagePath,options);
            File file = CommontUtils.compressImage(bm);
            if(file!=null){
                List<File> files = new ArrayList<>();
                files.add(file);
                uploadPresenter.uploadPics(getActivity(),files);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(),e);
        }
    }
    @Override
    public void onUploaded(final String json) {
        Activity activity = getActivity();
        // A null activity means the fragment is detached, so the result is dropped.
        if (activity == null) {
            return;
        }
        // Posts to the main thread so the list and adapter change there, whatever thread the
        // presenter calls back on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                String ret = "";
                try {
                    jsonObject = new JSONObject(json);
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data.length() > 0) {
                        ret = data.get(0).toString();
                        PostImageItem imageItem = new PostImageItem();
                        imageItem.setId(imageIdCounter);
                        imageItem.setPath(ret);
                        picItems.add(imageItem);
                        picAdapter.notifyDataSetChanged();
                        // The counter only moves after an image is actually added.
                        imageIdCounter++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCommonLoaded(CommonBean bean) {
        // An edit (non-empty carId) posts a refresh so the other screen reloads its list; a new
        // post does not.
        if(!carId.equals("")){
            EventBus.getDefault().post(new MessageEventBean("bfrefreshmylist"));
        }
        ToastUtils.showToast(getActivity(), "发布成功");
        // Closes the host activity, which ends the form.
        getActivity().finish();
    }

    @Override
    public void failuer(String mErrorMsg) {
        ToastUtils.showToast(getActivity(), mErrorMsg);
    }

    /**
     * The parameter shadows the type field; here it only selects which option list, title and
     * target fields the picker uses, and a value outside 0, 2, 3 and 4 shows a picker with no list
     * set.
     */
    private void showOptionsPicker(final int type) {
        // Hides the soft keyboard first so it does not cover the picker.
        KeyboardUtil.closeKeybord(buyTypeView,getActivity());
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                // Each branch stores the chosen option's num as the code to submit and shows its
                // name in the matching view.
                if (type == 0){
                    ConvenientAllcategory.Data.Salaryrange express = buyTypeList.get(options1);
                    buyTypeCode = express.getNum();
                    buyTypeView.setText(express.getName());
                }
                else if(type == 2){
                    ConvenientAllcategory.Data.Salaryrange express = dateList.get(options1);
                    dateCode = express.getNum();
                    dateView.setText(express.getName());
                }
                else if(type == 3){
                    ConvenientAllcategory.Data.Salaryrange express = gearboxList.get(options1);
                    gearboxCode = express.getNum();
                    gearboxView.setText(express.getName());
                } else if (type == 4){

                    ConvenientAllcategory.Data.Salaryrange express = displacementList.get(options1);
                    displacementCode = express.getNum();
                    displacementView.setText(express.getName());
                }
            }
        })
                .setTextColorCenter(getResources().getColor(R.color.black_text1))
                .setDividerColor( getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(20)
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor( getResources().getColor(R.color.black_des_tab))
                .setTitleColor( getResources().getColor(R.color.black_text))
                .setTitleBgColor( getResources().getColor(R.color.white))
                .build();

        if (type == 0){
            pvOptions.setTitleText("请选择购买方式");
            pvOptions.setPicker(buyTypeList);
        }
        else if(type == 2){
            pvOptions.setTitleText("请选择出厂日期");
            pvOptions.setPicker(dateList);
        }
        else if(type == 3){
            pvOptions.setTitleText("请选择变速器");
            pvOptions.setPicker(gearboxList);
        } else if (type == 4){
            pvOptions.setTitleText("请选择排量");
            pvOptions.setPicker(displacementList);
        }
        pvOptions.show();
    }

    /**
     * Sticky, so a listing posted before this fragment registers is still delivered once it
     * registers in onCreateView; it runs on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataEvent(ConvenientCarBean.Data.Zulist event) {
        if(event!=null){
            // Setting carId switches submit from creating a listing to editing this one.
            carId = ""+event.getId();
            titleEdit.setText(""+event.getTitle());
            moneyEdit.setText(""+ CommontUtils.getDecimal(event.getPrice()));
            cityCode = event.getCityvalue();
            provinceCode = event.getProvincevalue();
            countyCode = event.getCountyvalue();
            String cdName = "";
            // Shows the most specific non-empty region name: county, else city, else province.
            if(!event.getCounty().equals("")){
                cdName = event.getCounty();
            }else if(!event.getCity().equals("")){
                cdName = event.getCity();
            }else {
                cdName = event.getProvince();
            }
            addressView.setText(""+cdName);
            List<String> carflag = event.getCarflag();
            // Joins the listing's tags with commas, as submit expects, so ["a","b"] gives "a,b"
            // and an empty list gives an empty flag.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < carflag.size(); i++) {
                sb.append(carflag.get(i));
                if (i != (carflag.size() - 1)) {
                    sb.append(",");
                }
            }
            flag = sb.toString();
            flagView.setText(""+flag);
            List<String> carimgs = event.getCarimgs();
            // Prefilled images use the stored paths directly and take ids from the same counter as
            // new uploads.
            for (int i = 0; i < carimgs.size(); i++) {
                PostImageItem imageItem = new PostImageItem();
                imageItem.setId(imageIdCounter);
                imageItem.setPath(carimgs.get(i));
                picItems.add(imageItem);
                picAdapter.notifyDataSetChanged();
                imageIdCounter++;
            }
            introduceEdit.setText(""+event.getIntroduce());
            remarksEdit.setText(""+event.getRemarks());

        }

    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);// 解注册
        // Removes every sticky event on the bus, not only the listing event, so a later form opens
        // empty.
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }
    /**
     * 请求Camera权限
     */
    private void requestCameraPermission() {
        PermissionUtil.checkPermission(getActivity(), permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermissions(getActivity(), permissions,REQUEST_PERMISSION_RETRY);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermissions(getActivity(), permissions,REQUEST_PERMISSION_RETRY);
            }

        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Only the first permission's result is checked before the gallery opens.
        if (requestCode == REQUEST_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            openGallery();
        }
        if (requestCode == REQUEST_PERMISSION_RETRY) {
            // Checks the retry result against this fragment's permission array: granted opens the
            // camera, a plain denial shows a toast, and a permanent denial offers the settings
            // dialog.
            PermissionUtil.onRequestPermissionResult(getActivity(), this.permissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }
                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast(getActivity(),getResources().getString(R.string.permission_dialog_des));
                }
                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(
                        String... permission) {
                    showPermissionSettingsDialog();
                }
            });
        }
    }
    /**
     * Shows a one-button rationale dialog; the given listener runs when it is confirmed.
     */
    private void showPermissionDialog(String[] permission, DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定",onClickListener)
                .show();
    }
    /**
     * The positive button opens this app's system settings page so permissions can be enabled by
     * hand; cancel only closes the dialog.
     */
    private void showPermissionSettingsDialog(){
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.toAppSetting(getActivity());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
