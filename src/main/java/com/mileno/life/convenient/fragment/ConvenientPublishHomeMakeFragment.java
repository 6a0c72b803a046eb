/*
 * A form for publishing or editing a home-service listing. It checks the fields, gathers uploaded
 * image paths and sends everything through the publish presenter. Images come from the gallery or
 * the camera. Each one is compressed, uploaded through the upload presenter, and the returned
 * server path is added to the grid. A sticky event bus message fills the form when an existing
 * record is being edited, which also sets the id sent with the submit. Camera access goes through
 * a permission flow that can end in the system settings screen.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.ConvenientHomemakingBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.convenient.activity.ConvenientPublishActivity;
import com.mileno.life.convenient.activity.ConvenientPublishFlagActivity;
import com.mileno.life.custom.GridViewScroll;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.adapter.PostImageAdapter;
import com.mileno.life.mian.activity.ChooseCityActivity;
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
 * Acts as its own click, grid-item and presenter callback listener, so both presenters report back
 * into onCommonLoaded, onUploaded and failuer here.
 */
public class ConvenientPublishHomeMakeFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener
        ,CommonCallback,StringCallback{
    View rootView;
    private TextView typeText,addressText,flagText;
    private EditText phoneEdit,titleEdit,detailEdit,nameEdit
            ,areaEdit,standardEdit,referenceEdit;
    /**
     * Service type options parsed from a cached preference string; stays null when nothing is
     * cached, and then the type picker does not open.
     */
    private List<ConvenientAllcategory.Data.Salaryrange> salaryRanges;
    /**
     * Value code of the chosen service type, sent with the submit in place of the displayed name.
     */
    private String salaryNum;

    private GridViewScroll picGrid;
    private PostImageAdapter picAdapter;
    /**
     * Uploaded images in display order; each item holds a server-relative path, not a local file.
     */
    private ArrayList<PostImageItem> imageItems;
    private SelectPhotoPopup pickerPopup;
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_CAPTURE = 100;


    /**
     * Area data copied from the host activity when the view is created.
     */
    public List<AddressProvinceCityAreaBean.Citys.Areas> areas = new ArrayList<>();
    public List<List<AddressProvinceCityAreaBean.Citys>> citys = new ArrayList<>();
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> areaTree = new ArrayList<>();
    private ConvenientPublishPersenter publishPresenter = new ConvenientPublishPersenter(this);
    private  static final  int REQUEST_FLAG = 0;
    /**
     * Comma-joined tags; submit refuses to send while this is empty.
     */
    private String flagValue = "";
    private List<String> flagList = new ArrayList<>();

    /**
     * Target file for the camera shot; it is kept across instance state so the result can still
     * find it after the fragment is rebuilt.
     */
    File captureFile;

    private static final int REQUEST_CAMERA_PERMISSION = 103;
    private static final int REQUEST_STORAGE_PERMISSION = 104;
    private static final int REQUEST_PERMISSION_SETTINGS = 105;
    /**
     * Both permissions are requested together before the camera opens, because the shot is written
     * to external storage.
     */
    protected String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file path when the system recreated the fragment while the
        // camera app was in front.
        if (savedInstanceState != null && savedInstanceState.getString("captureFile") != null) {
            captureFile = new File(savedInstanceState.getString("captureFile"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString("captureFile", captureFile.getPath());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_convenient_publish_homemake,container,false);
        initViews();

        // Registration comes after initViews because the sticky edit event is delivered during
        // register and onDataEvent writes straight into the views.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host must be ConvenientPublishActivity, otherwise this cast throws; its province,
        // city and area lists are copied into this fragment's own lists.
        ConvenientPublishActivity activity = (ConvenientPublishActivity) getActivity();
        areas.addAll(activity.areas);
        citys.addAll(activity.cities);
        areaTree.addAll(activity.areaGroups);

        // A null or empty stored value leaves salaryRanges null, which makes the type picker
        // return early.
        String jiazheng = SharePreferenceUtil.getStringSP("jiazhengtype", "");
        if (null!=jiazheng && !"".equals(jiazheng)){
            //解析数据
            salaryRanges = GsonUtils.getObjectList(jiazheng, ConvenientAllcategory.Data.Salaryrange.class);
        }
        return rootView;
    }

    private void initViews() {
        detailEdit = (EditText)rootView.findViewById(R.id.et_address_detail);
        flagText = (TextView) rootView.findViewById(R.id.tv_flag);
        flagText.setOnClickListener(this);
        rootView.findViewById(R.id.ll_type).setOnClickListener(this);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
        typeText = (TextView)rootView.findViewById(R.id.tv_type);
        nameEdit = (EditText)rootView.findViewById(R.id.et_name);
        phoneEdit = (EditText)rootView.findViewById(R.id.et_phone);
        titleEdit = (EditText)rootView.findViewById(R.id.et_tittle);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);

        areaEdit = (EditText)rootView.findViewById(R.id.et_area);
        standardEdit = (EditText)rootView.findViewById(R.id.et_standard);
        referenceEdit = (EditText)rootView.findViewById(R.id.et_reference);

        picGrid = (GridViewScroll) rootView.findViewById(R.id.gv_pic);
        imageItems = new ArrayList<>();
        picAdapter = new PostImageAdapter(getActivity(),imageItems,4);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(this);
        // Deleting only drops the item from the local list; the uploaded file is left as it is,
        // and an out-of-range position is caught and logged.
        picAdapter.setOnDeleteListener(new PostImageAdapter.PostImageDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                try {
                    imageItems.remove(position);
                    picAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One intent is built up front and used only by the branches that start another activity.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tv_flag:
                intent.setClass(getActivity(),ConvenientPublishFlagActivity.class);
                // Type 3 and the current tag text are passed so the tag screen can show the
                // existing selection; it returns the result under the "flag" key.
                intent.putExtra("type",3);
                intent.putExtra("flag",flagText.getText().toString());
                startActivityForResult(intent,REQUEST_FLAG);
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_type:
                showSalaryPicker(0);
                break;
            case R.id.tv_address:
                intent.setClass(getActivity(), ChooseCityActivity.class);
                // Request code 10 is the city chooser; onActivityResult reads the picked city from
                // preferences rather than from the returned intent.
                startActivityForResult(intent, 10);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first missing one with a toast. Only
     * when every check passes is the publish request sent, and its result comes back through
     * onCommonLoaded or failuer.
     */
    private void submit() {
        String type = typeText.getText().toString();
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String title = titleEdit.getText().toString();
        String address = addressText.getText().toString();
        String detail = detailEdit.getText().toString();
        String scope = areaEdit.getText().toString();
        String standard = standardEdit.getText().toString();
        String reference = referenceEdit.getText().toString();
        // The check is against the displayed type name, which is only set by the picker or by an
        // edit record.
        if ("".equals(type)){
            ToastUtils.showShortToast(getActivity(),"请选择家政类型");
            return;
        }
        if ("".equals(name)){
            ToastUtils.showShortToast(getActivity(),"请输入姓名");
            return;
        }
        if ("".equals(phone)){
            ToastUtils.showShortToast(getActivity(),"请输入您的电话");
            return;
        }
        if ("".equals(title)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋标题");
            return;
        }
        if ("".equals(address)){
            ToastUtils.showShortToast(getActivity(),"请选择地点");
            return;
        }
        if ("".equals(detail)){
            ToastUtils.showShortToast(getActivity(),"请输入详细地址");
            return;
        }
        if ("".equals(flagValue)){
            ToastUtils.showShortToast(getActivity(),"请选择标签");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Joins the image paths with commas, so two items "a.jpg" and "b.jpg" become
        // "a.jpg,b.jpg"; an empty list stops the submit.
        if (null!=imageItems && imageItems.size()>0){
            for (int i=0;i<imageItems.size();i++){
                sb.append(imageItems.get(i).getPath());
                if (i!=imageItems.size()-1){
                    sb.append(",");
                }
            }
        }else {
            ToastUtils.showToast(getActivity(),"请上传图片");
            return;
        }
        if ("".equals(scope)){
            ToastUtils.showShortToast(getActivity(),"请输入服务范围");
            return;
        }
        if ("".equals(standard)){
            ToastUtils.showShortToast(getActivity(),"请输入服务标准");
            return;
        }
        if ("".equals(reference)){
            ToastUtils.showShortToast(getActivity(),"请输入服务参考");
            return;
        }
        // An empty homeMakeId publishes a new listing; a non-empty one, set by onDataEvent,
        // targets the record being edited.
        publishPresenter.getHomeMake(getActivity(),homeMakeId,salaryNum,name,phone,title,provinceCode,cityCode,countyCode
        ,detail,scope,standard,reference,flagValue,sb.toString());
    }

    /**
     * Region codes sent with the submit; they are filled from the city chooser result or from an
     * edit record.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String countyCode = "";
    /**
     * Only pickerType 0, the service type list, is handled. Picking an entry stores its value code
     * in salaryNum and shows its name.
     */
    private void showSalaryPicker(final int pickerType) {
        // Hides the soft keyboard first so it does not cover the bottom picker.
        KeyboardUtil.closeKeybord(addressText, getActivity());
        if (pickerType == 0 && salaryRanges == null) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (pickerType==0){
                    // options1 is the index within salaryRanges, since that list is what the
                    // picker was given below.
                    ConvenientAllcategory.Data.Salaryrange salaryrange = salaryRanges.get(options1);
                    salaryNum = salaryrange.getNum();
                    typeText.setText(salaryrange.getName());
                }

            }
        })
                .setTextColorCenter(getResources().getColor(R.color.black_text1)) //设置选中项文字颜色
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(20)
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .build();
        if (pickerType==0){
            pvOptions.setTitleText("请选择家政");
            pvOptions.setPicker(salaryRanges);
        }
        pvOptions.show();
    }

    /**
     * A new popup is created on every call. The camera button goes through the permission request
     * and the gallery button opens the picker directly; either choice dismisses the popup.
     */
    private void showPhotoMenu() {
        pickerPopup = new SelectPhotoPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera:
                        try{
                            requestCameraPermission();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.btn_photo:
                        openGallery();
                        break;
                    default:
                        break;
                }

                pickerPopup.dismiss();
            }
        });
        pickerPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window while the popup is showing; the dismiss listener puts it back
        // to full opacity.
        CommontUtils.backgroundAlpha((AppCompatActivity)getContext(),0.4f);
        pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha((AppCompatActivity)getContext(),1f);
            }
        });
    }

    private void openGallery() {
        Log.d("evan", "*****************打开图库********************");
        // Wrapped in a chooser so the user can pick which gallery app answers; the result arrives
        // as REQUEST_PICK_IMAGE with the image URI in the data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK_IMAGE);
    }

    private void openCamera() {
        Log.d("evan", "*****************打开相机********************");
        // The shot goes to an "image" folder on external storage, named by the current
        // milliseconds so each capture gets a new file.
        String saveDir = Environment.getExternalStorageDirectory().getPath() + "/image/";
        String fileName = System.currentTimeMillis() + ".jpg";
        captureFile = new File(FileUtil.checkDirPath(saveDir), fileName);
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT>=24) {
            getImageByCamera.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                    "com.mileno.life.fileprovider", captureFile);

            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }else {
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        }
        // The camera writes to captureFile and returns no data, which is why the REQUEST_CAPTURE
        // branch rebuilds the URI from that field.
        startActivityForResult(getImageByCamera, REQUEST_CAPTURE);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The last cell of the grid opens the photo menu; any other cell opens the full-screen
        // viewer at that index.
        if (position == parent.getChildCount() - 1) {
            showPhotoMenu();
        } else {
            List<String> imgs = new ArrayList<>();
            for (int i=0;i<imageItems.size();i++){
                // Stored paths are relative, so each one is prefixed with the admin base URL
                // before it goes to the viewer.
                imgs.add(ApiUrls.ADMIN_BASE_URL + imageItems.get(i).getPath());
            }
            PictureConfig config = new PictureConfig.Builder()
                    .setListData((ArrayList<String>) imgs)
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
        Uri uri;
        switch (requestCode) {
            // REQUEST_FLAG is 0. A cancelled result leaves the earlier tags in place, and data is
            // read only when the result is OK.
            case REQUEST_FLAG:
                if (resultCode==Activity.RESULT_OK){
                    flagValue = data.getStringExtra("flag");
                    flagText.setText(flagValue);
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    uploadImage(uri);
                }
                break;
            case REQUEST_CAPTURE:
                // Depends on captureFile having been set by openCamera, or restored in onCreate
                // after recreation.
                if (resultCode == Activity.RESULT_OK) {
                    uploadImage(Uri.fromFile(captureFile));
                }
                break;
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    // All three region codes are read from the "defaltCodeCur" preference, and the
                    // label from "defaltCityCur".
                    provinceCode = SharePreferenceUtil.getString("defaltCodeCur");
                    cityCode = SharePreferenceUtil.getString("defaltCodeCur");
                    countyCode = SharePreferenceUtil.getString("defaltCodeCur");

                    addressText.setText(SharePreferenceUtil.getString("defaltCityCur"));
                }
                break;

            default:
                break;
        }
    }

    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    /**
     * Decodes the picked image at inSampleSize 2, which halves each side, so a 4000x3000 photo
     * loads as 2000x1500 with a quarter of the pixels. It then compresses it to a file and uploads
     * that single file. Any failure is logged and nothing is added to the grid.
     */
    private void uploadImage(Uri uri) {
        try {
            String  imagePath = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            File file = CommontUtils.compressImage(BitmapFactory.decodeFile(imagePath, options));
            // A null file from compression skips the upload without telling the user.
            if (file != null) {
                List<File> files = new ArrayList<>();
                files.add(file);
                uploadPresenter.uploadPics(getActivity(),files);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(),e);
        }
    }


    @Override
    public void onUploaded(final String jsonString) {
        // The callback can arrive after the fragment has left its activity; returning then avoids
        // touching views that are gone.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Switched to the UI thread because the adapter and list are changed here, and the upload
        // callback may run on a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Expects a body such as {"data":["pic/a.jpg"]}. Only the first entry is used,
                    // and an empty array adds nothing.
                    JSONArray objects = jsonObject.getJSONArray("data");
                    if (objects.length()>0){
                        String picPath = objects.get(0).toString();
                        PostImageItem item = new PostImageItem();
                        item.setId(imageIdCounter);
                        item.setPath(picPath);
                        imageItems.add(item);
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
     * Source of item ids for both uploaded and edit-loaded images; it only ever grows, so ids stay
     * unique while this fragment lives.
     */
    int imageIdCounter = 0;

    @Override
    public void onCommonLoaded(CommonBean bean) {
        // After an edit, posts a refresh message so listing screens subscribed to it can reload; a
        // new listing skips this.
        if (!homeMakeId.equals("")){
            EventBus.getDefault().post(new MessageEventBean("bfrefreshmylist"));
        }
        ToastUtils.showToast(getActivity(),"发布成功");
        getActivity().finish();
    }

    @Override
    public void failuer(String err) {
        ToastUtils.showToast(getActivity(),err);
    }

    private String homeMakeId = "";
    //接受数据修改
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onDataEvent(ConvenientHomemakingBean.Page.Records records){
        if (null!=records){
            //需要修改的数据
            homeMakeId = ""+records.getId();
            // Stores the type value code along with the shown name, so submitting without
            // reopening the picker keeps the original type.
            salaryNum = records.getTypevalue();
            typeText.setText(""+records.getType());
            nameEdit.setText(""+records.getCompanyname());
            phoneEdit.setText(""+records.getTel());
            titleEdit.setText(""+records.getTitle());

            cityCode = records.getCityvalue();
            addressText.setText(""+records.getCity());

            cityCode = records.getCityvalue();
            provinceCode = records.getProvincevalue();
            countyCode = records.getCountyvalue();
            String addressString = "";
            // The address label shows the most specific non-empty level: county if set, otherwise
            // city, otherwise province.
            if (!records.getCounty().equals("")){
                addressString = records.getCounty();
            }else if (!records.getCity().equals("")){
                addressString = records.getCity();
            }else {
                addressString = records.getProvince();
            }
            addressText.setText(""+addressString);

            detailEdit.setText(""+records.getAddress());

            List<String> list = records.getFlag();
            StringBuilder sb = new StringBuilder();
            // Joins the record's tags with commas, the same form the tag screen returns, so
            // ["clean","cook"] becomes "clean,cook".
            for (int i=0;i<list.size();i++){
                sb.append(list.get(i));
                if (i!=list.size()-1){
                    sb.append(",");
                }
            }
            flagValue = sb.toString();
            flagText.setText(""+flagValue);

            areaEdit.setText(""+records.getScope());
            standardEdit.setText(""+records.getStandard());
            referenceEdit.setText(""+records.getReference());

            List<String> imgs = records.getImgs();
            // Appends to the existing list, so each delivery of the event adds its images again.
            for (int i=0;i<imgs.size();i++){
                PostImageItem item = new PostImageItem();
                item.setId(imageIdCounter);
                item.setPath(imgs.get(i));
                imageItems.add(item);
                picAdapter.notifyDataSetChanged();
                imageIdCounter++;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before clearing, so no sticky event can be delivered to this fragment while
        // it is being destroyed.
        EventBus.getDefault().unregister(this);
        // Clears every sticky event on the default bus, so a later publish screen does not open
        // prefilled with this record.
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }

    //请求拍照权限
    private void requestCameraPermission(){
        // Three outcomes: already granted opens the camera. Denied before shows an explanation
        // whose button asks again. Denied with "don't ask again" goes straight to a request under
        // REQUEST_PERMISSION_SETTINGS.
        PermissionUtil.requestPermissions(getActivity(), permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermissionsForResult(getActivity(), permissions, REQUEST_PERMISSION_SETTINGS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermissionsForResult(getActivity(), permissions, REQUEST_PERMISSION_SETTINGS);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CAMERA_PERMISSION == requestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限通过
                openGallery();
            }
        }

        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            // Uses this.permissions, the camera and storage set, rather than the parameter of the
            // same name, which holds only what the system reported for this request.
            PermissionUtil.requestPermissionsAgain(getActivity(), this.permissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    // Reached when the user has blocked further prompts, so the only remaining
                    // route is the app's settings page.
                    showPermissionSettingsDialog();
                }
            });
        }
    }

    /**
     * The permission argument is not used; the message always comes from the shared permission
     * string resource.
     */
    private void showPermissionDialog(String[] permission, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(getActivity())
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", onClickListener)
                .show();
    }

    /**
     * The negative button has no listener, so cancelling just closes the dialog and the camera
     * stays closed.
     */
    private void showPermissionSettingsDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //访问系统设置页
                        PermissionUtil.openAppSettings(getActivity());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

}
