/*
 * Runs a form for publishing a new car listing or editing an existing one, then sends it to the
 * server. onCreateView inflates and wires the views, registers with EventBus and loads the picker
 * option lists from shared preferences. A sticky listing event can prefill every field and set
 * carId, which switches the form to edit mode. Option fields store both a display name and a code,
 * tags and address come back from other screens, and images are picked or captured, compressed,
 * uploaded, then added to the grid from the server's reply. submit checks the fields in a fixed
 * order and hands codes to publishPresenter, whose success callback closes the host activity.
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
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.ConvenientCarBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.convenient.activity.ConvenientPublishActivity;
import com.mileno.life.convenient.activity.ConvenientPublishFlagActivity;
import com.mileno.life.custom.GridViewScroll;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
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
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientPublishCarFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CommonCallback, StringCallback {

    /**
     * Request codes that onActivityResult (camera, gallery, tag screen) and
     * onRequestPermissionsResult use to tell results apart; the city chooser is started with the
     * literal code 10 instead of a constant.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_PHOTO_PERMISSION = 103;
    private static final int REQUEST_STORAGE_PERMISSION = 104;
    private static final int REQUEST_PERMISSION_SETTINGS = 105;
    private static final int REQUEST_FLAG = 0;
    /**
     * Kept as a field so the popup's own click listener can dismiss it.
     */
    private SelectPhotoPopup photoPopup;
    View rootView;
    /**
     * Set by openCamera before the camera starts and read back in onActivityResult, so the camera
     * must always be launched through openCamera.
     */
    File captureFile;

    private TextView buyTypeView;
    private TextView addressView;
    private TextView yearView;
    private TextView gearboxView;
    private TextView flagView;
    private TextView displacementView;
    private EditText titleEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText priceEdit;
    private EditText modelEdit;
    private EditText introduceEdit;
    private GridViewScroll picGridView;
    private PostImageAdapter imageAdapter;
    /**
     * The same list instance is handed to imageAdapter, so changing it and then calling
     * notifyDataSetChanged redraws the grid; it holds server-relative paths that submit joins with
     * commas and the preview prefixes with ADMIN_BASE_URL.
     */
    private ArrayList<PostImageItem> imageItems;
    /**
     * Picker options stay null until onCreateView finds them in preferences, and showPicker does
     * nothing for a type whose list is still null.
     */
    private List<ConvenientAllcategory.Data.Salaryrange> buyTypeRanges;
    private List<ConvenientAllcategory.Data.Salaryrange> yearRanges;
    private List<ConvenientAllcategory.Data.Salaryrange> gearboxRanges;
    private List<ConvenientAllcategory.Data.Salaryrange> displacementRanges;
    /**
     * Read from the fragment arguments and passed unchanged to getCar.
     */
    private int type;
    /**
     * Both presenters take this fragment as their callback: publish results arrive in
     * onCommonLoaded or failuer, and upload results arrive in onUploaded.
     */
    private ConvenientPublishPersenter publishPresenter=new ConvenientPublishPersenter(this);
    /**
     * Comma-joined tags; submit validates this value rather than flagView's text.
     */
    private String flagValue="";
    private TradeUploadMultiPersenter uploadPresenter=new TradeUploadMultiPersenter(this);
    /**
     * Id for the next PostImageItem; deleting an image does not lower it, so ids stay distinct
     * within one form session.
     */
    int  imageCount=0;
    /**
     * Codes sent on submit, kept apart from the names shown in the text views; each stays empty
     * until a picker, the city chooser or onDataEvent sets it.
     */
    private String  buyTypeCode="",yearCode="",gearboxCode="",displacementCode="",
            provinceCode="",cityCode="",countyCode="";
    /**
     * Empty for a new listing; onDataEvent fills it when editing, and it decides whether
     * onCommonLoaded posts a refresh event.
     */
    private String carId="";
    /**
     * Checked before the camera opens; storage is included because the photo is written to
     * external storage.
     */
    protected String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be inflated before initViews, which looks up every child view under rootView.
        rootView = inflater.inflate(R.layout.fragment_convenient_publish_car,container,false);
        initViews();
        // Registration comes after initViews because a sticky event is delivered during register
        // and onDataEvent writes into the views and imageAdapter; the check avoids EventBus
        // rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle args = getArguments();
        // getInt returns 0 when the arguments have no "type" entry.
        type = args.getInt("type");
        // Each option list is cached as JSON in preferences; an empty value leaves the matching
        // list null and so disables that picker.
        String buyType=SharePreferenceUtil.getStringSP("buytype", "");
        String carYear=SharePreferenceUtil.getStringSP("caryear", "");
        String  gearbox=SharePreferenceUtil.getStringSP("gearbox", "");
        String  displacement=SharePreferenceUtil.getStringSP("displacement", "");
        if(buyType!=null&&!"".equals(buyType)){
            // The buy-type list is parsed as is, while the other three go through parseRanges,
            // which drops the entry numbered "0".
            buyTypeRanges=  GsonUtils.getObjectList(buyType,ConvenientAllcategory.Data.Salaryrange.class);
        }
        if(carYear!=null&&!"".equals(carYear)){
            yearRanges=  parseRanges(carYear);
         }
        if(gearbox!=null&&!"".equals(gearbox)){
            gearboxRanges=  parseRanges(gearbox);
         }
        if(displacement!=null&&!"".equals(displacement)){
            displacementRanges=  parseRanges(displacement);
         }
        ConvenientPublishActivity activity = (ConvenientPublishActivity) getActivity();
      return rootView;
    }
    /**
     * Copies the parsed list and removes only the first entry whose num is "0"; for nums
     * "0","1","2" the result holds "1","2", and a list without "0" comes back unchanged.
     */
    private List<ConvenientAllcategory.Data.Salaryrange> parseRanges(String   carYear){
        List<ConvenientAllcategory.Data.Salaryrange> list=new ArrayList<>();
        List<ConvenientAllcategory.Data.Salaryrange> list1=  GsonUtils.getObjectList(carYear,ConvenientAllcategory.Data.Salaryrange.class);
        list.addAll(list1);

        // The loop stops after one removal, so index i still points to the same entry in both list
        // and list1.
        for (int i=0;i<list1.size();i++){
            if("0".equals(list1.get(i).getNum())){
                list.remove(i);
                break;
            }
        }

        return list;
    }

    /**
     * Binds the form views, sets this fragment as the click listener for submit and the picker
     * fields, and connects the image grid to imageItems.
     */
    private void initViews() {
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        titleEdit = (EditText) rootView.findViewById(R.id.et_tittle);
        priceEdit = (EditText) rootView.findViewById(R.id.et_money);
        gearboxView = (TextView) rootView.findViewById(R.id.tv_gearbox);
        yearView = (TextView) rootView.findViewById(R.id.tv_data);
        addressView = (TextView) rootView.findViewById(R.id.tv_address);
        flagView = (TextView) rootView.findViewById(R.id.tv_flag);
        addressView.setOnClickListener(this);
        yearView.setOnClickListener(this);
        gearboxView.setOnClickListener(this);
        flagView.setOnClickListener(this);
        modelEdit = (EditText) rootView.findViewById(R.id.et_model);
        displacementView = (TextView) rootView.findViewById(R.id.tv_displacement);
        displacementView.setOnClickListener(this);
        buyTypeView = (TextView) rootView.findViewById(R.id.tv_buy_type);
        introduceEdit = (EditText) rootView.findViewById(R.id.et_introduce);
        buyTypeView.setOnClickListener(this);
        picGridView = (GridViewScroll) rootView.findViewById(R.id.gv_pic);
        imageItems = new ArrayList<>();
        imageAdapter = new PostImageAdapter(getActivity(), imageItems, 4);
        picGridView.setAdapter(imageAdapter);
        picGridView.setOnItemClickListener(this);
         // Deleting removes the item from the shared list by grid position; an exception is caught
         // and printed, so a bad position leaves the list as it was.
         imageAdapter.setOnDeleteListener(new PostImageAdapter.PostImageDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                try {
                    imageItems.remove(position);
                    imageAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        // Picker fields call showPicker with 0, 2, 3 or 4, and each number picks one option list
        // and its target view.
        switch (v.getId()){
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_gearbox://变速箱
                showPicker(3);
                break;
            case R.id.tv_flag://通用标签
                intent.setClass(getActivity(),ConvenientPublishFlagActivity.class);
                intent.putExtra("type",2);
                // The current tag text goes to the tag screen, and the choice returns under
                // REQUEST_FLAG in the "flag" extra.
                intent.putExtra("flag",flagView.getText().toString());
                 startActivityForResult(intent,REQUEST_FLAG);
                break;
            case R.id.tv_data://选择年代
                showPicker(2);
                break;

            case R.id.tv_address://页面跳
                // The chooser's result is read from preferences in onActivityResult case 10 rather
                // than from the returned Intent.
                intent.setClass(getActivity(),ChooseCityActivity.class);
                startActivityForResult(intent,10);
                break;
            case R.id.tv_displacement:
                showPicker(4);
                break;
            case R.id.tv_buy_type:
                showPicker(0);
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
          // Reads every displayed value first; the checks then run as name, phone, title, price,
          // address, model, displacement, buy type, year, gearbox, tags, images, introduction, and
          // the first empty one shows a toast and stops the submit.
          String  name=nameEdit.getText().toString();
          String  phone=phoneEdit.getText().toString();
          String  title=titleEdit.getText().toString();
          String  price=priceEdit.getText().toString();
          String  address=addressView.getText().toString();
          String  car_model=modelEdit.getText().toString();
          String  displacement=displacementView.getText().toString();
          String  buytype=buyTypeView.getText().toString();
          String  year=yearView.getText().toString();
          String  gearbox=gearboxView.getText().toString();
          String  introduce=introduceEdit.getText().toString();
          if("".equals(name)){
            ToastUtils.showShortToast(getActivity(),"请输入姓名");
            return;
        }
          if( "".equals(phone)){
            ToastUtils.showShortToast(getActivity(),"请输入您的电话");
            return;
        }
        if("".equals(title)){
                ToastUtils.showShortToast(getActivity(),"请输入房屋标题");
            return;
        }
        if("".equals(price)){
            ToastUtils.showShortToast(getActivity(),"请输入房屋价格");
            return;
        }
        if ("".equals(address)){
            ToastUtils.showShortToast(getActivity(),"请选择地点");
            return;
        }
          if("".equals(car_model)){
              ToastUtils.showShortToast(getActivity(),"请输入汽车型号");
              return;
        }
        if(  "".equals(displacement)){
            ToastUtils.showShortToast(getActivity(),"请选择汽车排量");
            return;
        }
        if( "".equals(buytype)){
            ToastUtils.showShortToast(getActivity(),"请选择购买方式");
            return;
        }
        if( "".equals(year)){
            ToastUtils.showShortToast(getActivity(),"请选择出厂日期");
            return;
        }
        if("".equals(gearbox)){
            ToastUtils.showShortToast(getActivity(),"请选择变速箱");
            return;
        }
        if( "".equals(flagValue)){
            ToastUtils.showShortToast(getActivity(),"请选择标签");
            return;
        }
        // Joins the uploaded paths with commas, so "a.jpg" and "b.jpg" become "a.jpg,b.jpg"; an
        // empty image list stops before the introduction is checked.
        StringBuilder  images=new StringBuilder();
        if(imageItems!=null&&imageItems.size()>0){
            for (int i=0;i< imageItems.size();i++){
                images.append(imageItems.get(i).getPath());
                if(i!=imageItems.size()-1){
                    images.append(",");
                }
            }
        }else {
            ToastUtils.showToast(getActivity(),"请上传图片");
            return;
        }
        if( "".equals(introduce)){
            ToastUtils.showShortToast(getActivity(),"请输入汽车简介");
            return;
        }
        // Sends the stored codes for year, displacement, buy type and gearbox instead of their
        // displayed names, and the region codes instead of the address text; the result comes back
        // through onCommonLoaded or failuer.
        publishPresenter.getCar(getActivity(),carId, type, name,phone,title,images.toString(),price,car_model,yearCode,displacementCode,buyTypeCode,introduce, flagValue,provinceCode,cityCode,countyCode,"",gearboxCode,"");
    }
    /**
     * 选择图片
     */
    private void showPhotoPopup() {
        // Gallery opens at once, while the camera goes through the permission check first; the
        // popup is dismissed after any click this listener receives.
        photoPopup = new SelectPhotoPopup(getActivity(), new View.OnClickListener() {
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
                }

                photoPopup.dismiss();
            }
        });
        // Shown at the bottom, anchored to the R.id.main view; the window is dimmed to 0.4 alpha
        // here and restored to 1 by the dismiss listener.
        photoPopup.showAtLocation((View) rootView.findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 0.4f);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 1f);
            }
        });
    }
    /**
     * 打开图库
     */
    private void openGallery() {
        Intent intent;
        Log.d("evan", "*****************打开图库********************");
        // ACTION_PICK on external images returns a content Uri in data.getData(), which the
        // REQUEST_PICK_IMAGE case handles.
        intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent wrapperintent = Intent.createChooser(intent, "请选择图片");
        startActivityForResult(wrapperintent, REQUEST_PICK_IMAGE);
    }

    /**
     * 打开相机
     */
    private void openCamera() {

        Log.d("evan", "*****************打开相机********************");
        String savePath="";
        // Photos go into an "image" folder on external storage, and the path returned by
        // checkDirPath replaces the built one.
        savePath = Environment.getExternalStorageDirectory().getPath()+"/image/";

        savePath = FileUtil.checkDirPath(savePath);

        // A millisecond timestamp gives each capture a new file name.
        String fileName = System.currentTimeMillis() + "";
        captureFile = new File(savePath, fileName + ".jpg");
        Intent photoUriIntent = null;
        photoUriIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri mUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUriIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mUri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                    "com.mileno.life.fileprovider", captureFile);
        } else {
            mUri = Uri.fromFile(captureFile);
        }
        // With EXTRA_OUTPUT the camera writes the full image to captureFile and returns no data,
        // which is why the result handler uploads from captureFile.
        photoUriIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        Intent wrapperCameraintent = photoUriIntent;
        startActivityForResult(wrapperCameraintent, REQUEST_CAMERA);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last child is treated as the add button; any other position opens the viewer on all
        // images, starting at the tapped one.
        if (position == parent.getChildCount() - 1) {
            showPhotoPopup();
        } else {
            List<String> urls = new ArrayList<>();
            for(int i=0;i<imageItems.size();i++){
                // Stored paths are server-relative, so the base URL is added to make them
                // loadable.
                urls.add(ApiUrls.ADMIN_BASE_URL + imageItems.get(i).getPath());
            }
            //通过配置类，设置你的配置参数，参数不是必选的
            PictureConfig config = new PictureConfig.Builder()
                    .setListData( (ArrayList<String>) urls)//图片集合
                    .setPosition(position)//点击图片的下标
                    .setDownloadPath("pictureviewer")//图片保存的文件夹
                    .setIsShowNumber(true)//设置显示数字下标
                    .needDownload(true)
                    .setPlacrHolder(R.drawable.add_pic)
                    .build();
            //直接将context和config作为参数，启动imagePagerActvity
            ImagePagerActivity.startActivity(getActivity(), config);
        }
    }
    //标签、城市及图片选择的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case checks RESULT_OK itself, so a cancelled screen leaves the form as it was.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FLAG:
                if(resultCode==getActivity().RESULT_OK){
                    flagValue=data.getStringExtra("flag");
                    flagView.setText(flagValue);
                }
                break;
            case 10:
            if(resultCode==getActivity().RESULT_OK){

                // The region codes and the displayed city name come from preferences instead of
                // the returned data.
                provinceCode=SharePreferenceUtil.getString("defaltCodeCur");
                cityCode=SharePreferenceUtil.getString("defaltCodeCur");
                countyCode=SharePreferenceUtil.getString("defaltCodeCur");
                addressView.setText(SharePreferenceUtil.getString("defaltCityCur"));
            }

                break;
            case REQUEST_CAMERA:
                if (resultCode == getActivity().RESULT_OK) {
                    // The camera returns no data because EXTRA_OUTPUT was set, so the Uri is
                    // rebuilt from captureFile.
                    uploadImage(Uri.fromFile(captureFile));
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == getActivity().RESULT_OK) {
                    Uri uri1 = data.getData();
                    // A null Uri ends the handler without an upload.
                    if(uri1==null){
                        return;
                    }
                    uploadImage(uri1);
            }
                break;
            default:
                break;
        }

    }
    /**
     * 将图片提交到服务器
     */
    private void uploadImage(Uri uri ) {
        // Resolves the Uri to a file path, decodes it, compresses it into a file and uploads it as
        // a one-element list; any exception is logged and the image is skipped with no message to
        // the user.
        try {
            File file = null;
            String scheme = uri.getScheme();
            String realPath = FileUtil.getRealFilePathFromUri(
                    getActivity().getApplicationContext(), uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, a quarter
            // of the pixels.
            options.inSampleSize = 2;
            Bitmap  bm = BitmapFactory.decodeFile(realPath,options);
            file= CommontUtils.compressImage(bm);
            // If compressImage returns null, nothing is uploaded.
            if(file!=null){
                List<File> files=new ArrayList<>();
                files.add(file);
                uploadPresenter.uploadPics(getActivity(),files);
            }


        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }



    /**
     * Returns early when the fragment is no longer attached, and otherwise moves the list and
     * adapter update onto the UI thread.
     */
    @Override
    public void onUploaded(String result) {
        final String finalResult = result;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               try {
                   JSONObject jsonObject = new JSONObject(finalResult);
                   JSONArray jsonArray = jsonObject.getJSONArray("data");
                   // Only the first entry of the "data" array is used as the new image's path; for
                   // {"data":["upload/a.jpg"]} the grid gains "upload/a.jpg", and a reply that
                   // fails to parse is printed and ignored.
                   if(jsonArray.length()>0){
                       String  value = jsonArray.get(0).toString();
                       PostImageItem  item=new PostImageItem();
                       item.setId(imageCount);
                       item.setPath(value);
                       imageItems.add(item);
                       imageAdapter.notifyDataSetChanged();
                       imageCount++;
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
    }

    /**
     * In edit mode, a non-empty carId, a "bfrefreshmylist" event is posted before the success
     * toast, then the host activity is closed.
     */
    @Override
    public void onCommonLoaded(CommonBean data) {
        if(!carId.equals("")){
            EventBus.getDefault().post(new MessageEventBean("bfrefreshmylist"));

        }
        ToastUtils.showToast(getActivity(),"发布成功");
        getActivity().finish();
    }

    @Override
    public void failuer(String msg) {
        // Shows whatever message the presenter passes on failure.
        ToastUtils.showToast(getActivity(),msg);
    }
    private void showPicker(final int pickerType){

        // The keyboard is closed first so it does not cover the wheel picker.
        KeyboardUtil.closeKeybord(buyTypeView,getActivity());
        // && binds tighter than ||, so each type is paired only with its own list; an unknown type
        // passes this check but matches no branch below.
        if(pickerType==0&&buyTypeRanges==null||pickerType==2&&yearRanges==null||pickerType==3&&gearboxRanges==null||pickerType==4&&displacementRanges==null){
            return;
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the same list given to setPicker below, so the chosen entry's
                // num becomes the code and its name becomes the display text.
                if(pickerType==0) {
                    ConvenientAllcategory.Data.Salaryrange buySequence= buyTypeRanges.get(options1);
                    buyTypeCode=buySequence.getNum();
                    buyTypeView.setText(buySequence.getName());
                }else if(pickerType==2){
                    ConvenientAllcategory.Data.Salaryrange buySequence=yearRanges.get(options1);
                    yearCode=buySequence.getNum();
                    yearView.setText(buySequence.getName());
                }else if(pickerType==3){
                    ConvenientAllcategory.Data.Salaryrange buySequence=gearboxRanges.get(options1);
                    gearboxCode=buySequence.getNum();
                    gearboxView.setText(buySequence.getName());
                }else if(pickerType==4){
                    ConvenientAllcategory.Data.Salaryrange buySequence=displacementRanges.get(options1);
                    displacementCode=buySequence.getNum();
                    displacementView.setText(buySequence.getName());
                }
            }
        }).setTextColorCenter(getResources().getColor(R.color.black_text1)).setDividerColor(getResources().getColor(R.color.black_des_tab)) .setContentTextSize(20).setTitleSize(15).setCancelColor(getResources().getColor(R.color.black_des_tab)).setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text)).setTitleBgColor(getResources().getColor(R.color.white))
                .build();
        // The title and option list are set after build, on the built view, using the same type
        // numbers as the select listener.
        if(pickerType==0){
            pickerView.setTitleText("请选择购买方式");
            pickerView.setPicker(buyTypeRanges);
        }else if(pickerType==2){
            pickerView.setTitleText("请选择出厂日期");
            pickerView.setPicker(yearRanges);
        }else if(pickerType==3){
            pickerView.setTitleText("请选择变速器");
            pickerView.setPicker(gearboxRanges);
        }else if(pickerType==4){
            pickerView.setTitleText("请选择排量");
            pickerView.setPicker(displacementRanges);
        }

        pickerView.show();

    }
    /**
     * Sticky and on the main thread, so the listing posted before this fragment existed is
     * delivered during register in onCreateView and fills the form for editing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataEvent(ConvenientCarBean.Data.Zulist zulist) {
        if(zulist!=null){
            carId=zulist.getId()+"";
            nameEdit.setText(zulist.getCreatename()+"");
            phoneEdit.setText(zulist.getTel()+"");
            titleEdit.setText(zulist.getTitle()+"");
            priceEdit.setText( CommontUtils.getDecimal(zulist.getPrice())+"");
            cityCode=zulist.getCityvalue();
            provinceCode=zulist.getProvincevalue();
            countyCode=zulist.getCountyvalue();
            // The address shows the most specific non-empty region: county, else city, else
            // province.
            String  address="";
            if(!zulist.getCounty().equals("")){
                address=zulist.getCounty();
            }else if(!zulist.getCity().equals("")){
                address=zulist.getCity();
            }else {
                address=zulist.getProvince();
            }
            addressView.setText(address+"");
            modelEdit.setText(zulist.getSize()+"");
            displacementCode=zulist.getDisplacementvalue()+"";
            displacementView.setText(zulist.getDisplacement()+"");
            buyTypeCode=zulist.getBuytypevalue()+"";
            buyTypeView.setText(zulist.getBuytype()+"");
            yearCode= zulist.getYearvalue()+"";
            yearView.setText(zulist.getYear()+"");
            gearboxCode=zulist.getGearboxvalue()+"";
            gearboxView.setText(zulist.getGearbox()+"");
            List<String> flagStrs=  zulist.getCarflag();
            StringBuilder  flagBuilder=new StringBuilder();
            // Tags are joined with commas, so ["a","b"] becomes "a,b", which also satisfies the
            // tag check in submit.
            for (int i=0;i<flagStrs.size();i++){
                flagBuilder.append(flagStrs.get(i));
                if(i!=flagStrs.size()-1){
                    flagBuilder.append(",");
                }
            }
            flagValue=flagBuilder.toString();
            this.flagView.setText(flagValue+"");
            introduceEdit.setText(zulist.getIntroduce()+"");
            List<String> images=  zulist.getCarimgs();
            // Listing images are appended after any existing items, each taking the next
            // imageCount id.
            for (int i = 0; i < images.size(); i++) {
                PostImageItem imageItem = new PostImageItem();
                imageItem.setId(imageCount);
                imageItem.setPath(images.get(i));
                imageItems.add(imageItem);
                imageAdapter.notifyDataSetChanged();
                imageCount++;
            }
            List<String>  salaryvalues=new ArrayList<>();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and then clears every sticky event, of every type, so a later form does not
        // prefill from this listing.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }
    /**
     * 相机的权限
     */
    private void requestCameraPermission() {
        // Has-permission opens the camera; an earlier denial first shows an explanation dialog and
        // then asks again; a "don't ask again" denial asks straight away, and the result is
        // handled in onRequestPermissionsResult.
        PermissionUtil.checkPermissions(getActivity(), cameraPermissions,new PermissionUtil.PermissionCallback(){

            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The REQUEST_PERMISSION_SETTINGS code sends the outcome to the check in
                        // onRequestPermissionsResult.
                        PermissionUtil.requestPermissions(getActivity(), cameraPermissions,REQUEST_PERMISSION_SETTINGS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermissions(getActivity(), cameraPermissions,REQUEST_PERMISSION_SETTINGS);
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PHOTO_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openGallery();
            }
        }

         // Checks the camera permission results again: granted opens the camera, a plain denial
         // shows a toast, and a permanent denial offers the settings screen.
         if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            PermissionUtil.checkPermissionsResult(getActivity(), cameraPermissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permissions) {
                    ToastUtils.showShortToast(getActivity(),getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                    showSettingsDialog();
                }
            });
        }
    }

    /**
     * Explains why permission is needed; the positive button runs the listener passed in.
     */
    private void showPermissionDialog(String[] permissions, DialogInterface.OnClickListener goClickListener) {
        new AlertDialog.Builder(getActivity())
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", goClickListener)
                .show();

    }
    /**
     * The positive button opens this app's system settings page, and cancel only closes the
     * dialog.
     */
    private void showSettingsDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.openAppSettings(getActivity());
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }

}
