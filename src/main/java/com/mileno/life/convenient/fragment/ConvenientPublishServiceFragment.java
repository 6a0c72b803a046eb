/*
 * Runs a form for publishing a business-service listing: category, company name, phone, region,
 * detailed address, tag, promotional pictures, cases and introductions are collected, checked in a
 * fixed order and passed to a presenter in one call. In onCreateView, the category list is
 * requested asynchronously, and the region lists are copied from the host
 * ConvenientPublishActivity. Pictures flow from the camera or gallery through onActivityResult and
 * handleImageUri (downscale and compress), then to the upload presenter, and finally to
 * onUploaded, which appends the returned server path to picList. Tags, the city and cases are
 * edited in other activities and come back through onActivityResult, keyed by request code. After
 * a successful submit, onCommonLoaded may post a refresh event and then finishes the host
 * activity.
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
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientCommerceBean;
import com.mileno.life.bean.ConvenientPublishCaseBean;
import com.mileno.life.bean.CovenientSecondCategoryBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.convenient.activity.ConvenientPublishActivity;
import com.mileno.life.convenient.activity.ConvenientPublishFlagActivity;
import com.mileno.life.convenient.activity.ConvenientPublishServiceCaseEditActivity;
import com.mileno.life.convenient.adapter.PublishCaseAdapter;
import com.mileno.life.adapter.PostImageAdapter;
import com.mileno.life.custom.GridViewScroll;
import com.mileno.life.custom.ListViewInScrollView;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.callback.JsonCallback;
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
 * 便商Fragment页面
 */
public class ConvenientPublishServiceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CommonCallback, StringCallback, JsonCallback {

    /**
     * Request codes for startActivityForResult. onActivityResult also uses the literals 0 (add
     * case), 1 (edit case) and 10 (city), so a new constant must not reuse 0, 1, 2, 10, 100 or
     * 101.
     */
    private static final int REQUEST_FLAG = 2;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 103;
    private static final int REQUEST_UNUSED = 104;
    private static final int REQUEST_SETTINGS_PERMISSION = 105;

    /**
     * Inflated in onCreateView. Every findViewById in initViews and showImagePickerPopup goes
     * through it, so initViews must run after inflation.
     */
    View rootView;

    //类型、地址、标签
    private TextView typeText, addressText, flagText;
    /**
     * 信息填写
     */
    private EditText nameEdit, phoneEdit, addressDetailEdit, serviceIntroEdit, serviceContentEdit, introduceEdit;
    private ListViewInScrollView caseListView;
    /**
     * Cases in display order. The adapter receives this same list, and the positions passed to
     * onEdit, onDelete and the edit result index into it.
     */
    private List<ConvenientPublishCaseBean> caseList = new ArrayList<>();
    private PublishCaseAdapter caseAdapter;
    /**
     * 宣传图
     */
    private GridViewScroll picGridView;
    private PostImageAdapter picAdapter;
    /**
     * Each item holds the server path returned by the upload, not a local file path. submitService
     * joins these paths, and the preview prefixes them with ADMIN_BASE_URL.
     */
    private ArrayList<PostImageItem> picList;

    //照片选取
    private SelectPhotoPopup imagePickerPopup;
    /**
     * Stays null until success() parses the category response. Until then, or if parsing fails,
     * showOptionsPicker(0) returns without showing anything.
     */
    private List<CovenientSecondCategoryBean.Data> categoryList;
    /**
     * The three region lists are copies of the host activity's data. areaList and cityList supply
     * the two-level picker used when showOptionsPicker gets type 1.
     */
    public List<AddressProvinceCityAreaBean.Citys.Areas> areaList = new ArrayList<>();
    public List<List<AddressProvinceCityAreaBean.Citys>> cityList = new ArrayList<>();
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> areaGroups = new ArrayList<>();
    /**
     * Both presenters receive this fragment as their callback target, which is why the class
     * implements several callback interfaces.
     */
    private ConvenientPublishPersenter servicePresenter = new ConvenientPublishPersenter(this);
    private ConvenientPublishCategoryPersenter categoryPresenter = new ConvenientPublishCategoryPersenter(this);
    /**
     * Holds the tag string returned by the flag screen. submitService checks this field, not
     * flagText, for emptiness.
     */
    private String flag = "";
    /**
     * Set from the chosen category's id when the type picker confirms, then sent on submit.
     * Validation checks typeText instead, and both are set together in the picker callback.
     */
    private String categoryId = "";
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    /**
     * An empty value means a new listing. onCommonLoaded posts the list-refresh event only when
     * this is non-empty.
     */
    private String editId = "";
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_convenient_publish_service, container, false);
        initViews();
        // The isRegistered guard matters because onCreateView can run again for the same fragment
        // instance, while unregistering happens only in onDestroy, and EventBus throws if an
        // object is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Assumes the host is ConvenientPublishActivity; any other host causes a
        // ClassCastException here.
        ConvenientPublishActivity activity = (ConvenientPublishActivity) getActivity();
        // Clearing before addAll keeps a recreated view from duplicating the copied region
        // entries.
        areaList.clear();
        cityList.clear();
        areaGroups.clear();
        areaList.addAll(activity.areas);
        cityList.addAll(activity.cities);
        areaGroups.addAll(activity.areaGroups);
        // Category options are requested under the key "shangwufuwu". Until the asynchronous reply
        // reaches success(), the type picker does nothing.
        categoryPresenter.getDara(getActivity(),"shangwufuwu");
        // This must come after initViews, because caseAdapter is created there.
        refreshCaseList();
        return rootView;
    }

    /**
     * 刷新案例列表
     */
    private void refreshCaseList() {
        // Hands the adapter the same list object, so later changes to caseList only need a notify
        // or another setData call.
        caseAdapter.setData(caseList);
    }

    private void initViews() {
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
        rootView.findViewById(R.id.ll_type).setOnClickListener(this);
        typeText = rootView.findViewById(R.id.tv_type);
        nameEdit = rootView.findViewById(R.id.et_name);
        phoneEdit = rootView.findViewById(R.id.et_phone);
        addressDetailEdit = rootView.findViewById(R.id.et_address_detail);
        addressText = rootView.findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);
        flagText = rootView.findViewById(R.id.tv_flag);
        flagText.setOnClickListener(this);
        serviceIntroEdit = rootView.findViewById(R.id.et_service_introduce);
        serviceContentEdit = rootView.findViewById(R.id.et_service_content);
        introduceEdit = rootView.findViewById(R.id.et_introduce);
        caseListView = rootView.findViewById(R.id.lv_case);
        rootView.findViewById(R.id.iv_addCase).setOnClickListener(this);
        // The adapter has to exist before onCreateView calls refreshCaseList.
        caseAdapter = new PublishCaseAdapter(getActivity());
        caseListView.setAdapter(caseAdapter);
        caseAdapter.setItemListener(new PublishCaseAdapter.ItemListener() {
            @Override
            public void onEdit(int pos) {
                // Sends the case and its index with request code 1. The returned index lets
                // onActivityResult replace that entry in place.
                Intent intent = new Intent(getActivity(), ConvenientPublishServiceCaseEditActivity.class);
                intent.putExtra("caseBean", caseList.get(pos));
                intent.putExtra("pos", pos);
                startActivityForResult(intent, 1);
                caseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(int pos) {
               // Removing an item shifts later indexes down by one, and the list view is hidden
               // once no cases remain.
               caseList.remove(pos);
                caseAdapter.notifyDataSetChanged();
                if (caseList.size()>0){
                    caseListView.setVisibility(View.VISIBLE);
                }else {
                    caseListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(int pos) {

            }
        });
        picGridView = rootView.findViewById(R.id.gv_pic);
        picList = new ArrayList<>();
        picAdapter = new PostImageAdapter(getActivity(), picList, 0);
        picGridView.setAdapter(picAdapter);
        picGridView.setOnItemClickListener(this);
        picAdapter.setOnDeleteListener(new PostImageAdapter.PostImageDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                // Any exception from an out-of-range position is printed and the list is left as
                // it was.
                try {
                    picList.remove(position);
                    picAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One Intent is shared by all branches, and each branch sets its own target class and
        // extras.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_submit:
                //提交
                submitService();
                break;
            case R.id.ll_type:
                //类型
                showOptionsPicker(0);
                break;
            case R.id.tv_address:
                //地址
                intent.setClass(getActivity(), ChooseCityActivity.class);
                // Request code 10; the result is handled by the matching case in onActivityResult.
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_flag:
                //标签
                intent.setClass(getActivity(), ConvenientPublishFlagActivity.class);
                // Passes the current tag text so the flag screen can show what is already chosen.
                intent.putExtra("type", 4);
                intent.putExtra("flag", flagText.getText().toString());
                startActivityForResult(intent, REQUEST_FLAG);
                break;
            case R.id.iv_addCase:
                //添加案例
                intent.setClass(getActivity(), ConvenientPublishServiceCaseEditActivity.class);
                // Request code 0 with no extras opens the case editor empty, and its result is
                // appended as a new case.
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * 提交服务信息
     */
    private void submitService() {
        // All fields are read first. Checks then run in this order: type, name, phone, city,
        // detail, tag, pictures, service intro, content, cases, company intro. The first empty one
        // shows a toast and aborts.
        String type = typeText.getText().toString();
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String cityName = addressText.getText().toString();
        String addressDetail = addressDetailEdit.getText().toString();
        String serviceIntro = serviceIntroEdit.getText().toString();
        String serviceContent = serviceContentEdit.getText().toString();
        String introduce = introduceEdit.getText().toString();
        //判断界面上的信息是否都填完了
        if ("".equals(type)) {
            ToastUtils.showShortToast(getActivity(), "请选择服务类型");
            return;
        }
        if ("".equals(name)) {
            ToastUtils.showShortToast(getActivity(), "请输入您的公司名称");
            return;
        }
        if ("".equals(phone)) {
            ToastUtils.showShortToast(getActivity(), "请输入您的联系电话");
            return;
        }
        if ("".equals(cityName)) {
            ToastUtils.showShortToast(getActivity(), "请选择公司地址");
            return;
        }
        if ("".equals(addressDetail)) {
            ToastUtils.showShortToast(getActivity(), "请输入详细地址");
            return;
        }
        if ("".equals(flag)) {
            ToastUtils.showShortToast(getActivity(), "请选择标签");
            return;
        }
        // Joins picture paths with commas and no trailing comma; for example, paths "a.jpg" and
        // "b.jpg" become "a.jpg,b.jpg". An empty picList aborts with a toast.
        StringBuilder builder = new StringBuilder();
        if (picList != null && picList.size() > 0) {
            for (int i = 0; i < picList.size(); i++) {
                builder.append(picList.get(i).getPath());
                if (i != picList.size() - 1) {
                    builder.append(",");
                }
            }
        }else {
            ToastUtils.showToast(getActivity(),"请上传宣传照片");
            return;
        }
        if ("".equals(serviceIntro)) {
            ToastUtils.showShortToast(getActivity(), "请输入服务简介");
            return;
        }
        if ("".equals(serviceContent)) {
            ToastUtils.showShortToast(getActivity(), "请输入服务内容");
            return;
        }
        // Each case becomes an object with title, content and images keys, and an empty case list
        // aborts before anything is sent.
        JSONArray jsonArray = new JSONArray();
        try {
            if (caseList!=null&&caseList.size()>0) {
                for (int i = 0; i < caseList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", caseList.get(i).getTittle());
                    jsonObject.put("content", caseList.get(i).getDes());
                    jsonObject.put("images", caseList.get(i).getPic());
                    jsonArray.put(jsonObject);
                }
            }else {
                ToastUtils.showToast(getActivity(),"请上传案例");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("".equals(introduce)) {
            ToastUtils.showShortToast(getActivity(), "请输入公司介绍");
            return;
        }
        // Arguments are positional, so their order must match the presenter's getService
        // parameters; the joined picture paths come last.
        servicePresenter.getService(getActivity(),editId,categoryId,flag,serviceContent,serviceIntro,jsonArray,introduce,name,phone,provinceCode,cityCode,areaCode,addressDetail,builder.toString());
    }

    /**
     * 物品类型选择器
     *
     * @param type 0物品类型， 1地址选择
     */
    private void showOptionsPicker(final int type) {
        // Only the category picker depends on loaded data; without categories it returns before
        // building anything.
        if (type == 0 && categoryList == null) {
            return;
        }
        // Closes the soft keyboard so it does not cover the picker at the bottom of the screen.
        KeyboardUtil.closeKeybord(typeText, getActivity());
        OptionsPickerView pickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (type == 0) {
                    // options1 indexes categoryList because that list was given to setPicker. For
                    // example, choosing the third row reads element 2, stores its id as a string,
                    // and shows its name.
                    CovenientSecondCategoryBean.Data goodsBeans = categoryList.get(options1);
                    categoryId = goodsBeans.getId() + "";
                    typeText.setText(goodsBeans.getCategoryname());
                }
            }
        }).setTextColorCenter(getResources().getColor(R.color.black_text1))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(20)
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .build();

        if (type == 0) {
            pickerView.setTitleText("请选择物品类型");
            pickerView.setPicker(categoryList);
        } else if (type == 1) {
            pickerView.setTitleText("请选择所在城市");
            // Two-level region picker: options1 selects from areaList and options2 from the
            // matching inner list of cityList.
            pickerView.setPicker(areaList, cityList);
        }
        pickerView.show();
    }

    @Override
    public void success(JSONObject jsonObject) {
        try {
            // Replaces the category list with the parsed data. If parsing fails, the stack trace
            // is printed and the previous value, initially null, is kept.
            categoryList = GsonUtils.toBean(jsonObject.toString(), CovenientSecondCategoryBean.class).getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last visible child is treated as the add tile and opens the picker. Any other
        // position opens the full-screen viewer starting at that index.
        if (position == parent.getChildCount() - 1) {
            showImagePickerPopup();
        } else {
            List<String> photoList = new ArrayList<>();
            for (int i = 0; i < picList.size(); i++) {
                // Turns each stored server path into a full URL by prepending ADMIN_BASE_URL.
                photoList.add(ApiUrls.ADMIN_BASE_URL+picList.get(i).getPath());
            }
            PictureConfig pictureConfig = new PictureConfig.Builder()
                    .setListData((ArrayList<String>) photoList)
                    .setPosition(position)//打开图集浏览器时默认指向position位置
                    .setDownloadPath("pictureviewer")
                    .setIsShowNumber(true)//是否设置图集页码指示器：1/10
                    .needDownload(true)//是否支持长按下载
                    .setPlacrHolder(R.drawable.add_pic)//占位图
                    .build();
            ImagePagerActivity.startActivity(getActivity(), pictureConfig);
        }
    }

    private void showImagePickerPopup() {
        // The camera button goes through the permission check before opening the camera, while the
        // gallery button opens directly. The popup is dismissed after any button.
        imagePickerPopup = new SelectPhotoPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera: {
                        try {
                            requestCameraPermission();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case R.id.btn_photo:
                        openGallery();
                        break;
                    default:
                        break;
                }
                imagePickerPopup.dismiss();
            }
        });
        imagePickerPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // 调暗页面背景
        CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 0.4f);
        // 添加PopupWindow窗口关闭事件
        imagePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 1f);
            }
        });
    }

    /**
     * Set by openCamera and read when the REQUEST_CAMERA result arrives. The camera writes its
     * image to this file via EXTRA_OUTPUT, so the result Intent is not used.
     */
    File imageFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    handleImageUri(Uri.fromFile(imageFile));
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // A picker can return OK without a URI, and then nothing is uploaded.
                    if (uri == null) {
                        return;
                    }
                    handleImageUri(uri);
                }
                break;
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                        // The city chooser's result is read from shared preferences rather than
                        // from the returned Intent, and the label is set from the stored city
                        // name.
                        provinceCode = SharePreferenceUtil.getString("defaltCodeCur");
                        cityCode = SharePreferenceUtil.getString("defaltCodeCur");
                        areaCode = SharePreferenceUtil.getString("defaltCodeCur");
                        addressText.setText(SharePreferenceUtil.getString("defaltCityCur"));
                }
                break;
            case REQUEST_FLAG:
                if (resultCode == Activity.RESULT_OK) {
                    // Stores the tag in the field that validation checks and mirrors it in the
                    // label.
                    flag = data.getStringExtra("flag");
                    flagText.setText(flag);
                }
                break;
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // Appends a new case from the editor and makes the list visible, since it may
                    // have been hidden after the last delete.
                    ConvenientPublishCaseBean caseBean = (ConvenientPublishCaseBean) data.getSerializableExtra("caseBean");
                    if (caseBean!=null){
                        caseList.add(caseBean);
                        caseAdapter.setData(caseList);
                        caseListView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    ConvenientPublishCaseBean caseBean = (ConvenientPublishCaseBean) data.getSerializableExtra("caseBean");
                    // The position defaults to -1 when missing, and both it and the case are
                    // required. Removing and then adding at the same position replaces the entry
                    // while keeping the order.
                    int pos = data.getIntExtra("pos",-1);
                    if (caseBean!=null&&pos!=-1){
                        caseList.remove(pos);
                        caseList.add(pos,caseBean);
                        caseAdapter.setData(caseList);
                        caseListView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void handleImageUri(Uri uri) {
        try {
            String scheme = uri.getScheme();
            // Resolves the URI to a file path, which works for both the file URI from the camera
            // and a gallery content URI.
            String path = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), uri);
            BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension, which gives a quarter of the pixels; for
            // example, a 4000x3000 photo decodes at 2000x1500.
            bfoOptions.inSampleSize = 2;//长宽变成原来的1/2
            Bitmap bm = BitmapFactory.decodeFile(path, bfoOptions);
            // A null result from compression skips the upload. Any exception here is only logged,
            // and the user gets no toast.
            File file = CommontUtils.compressImage(bm);
            if (file != null) {
                List<File> files = new ArrayList<>();
                files.add(file);
                uploadPresenter.uploadPics(getActivity(), files);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }

    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);

    /**
     * A local id for each uploaded picture. It increases only when an upload succeeds and is not
     * reused after a delete.
     */
    int picIdCounter = 0;

    @Override
    public void onUploaded(final String json) {
        Activity activity = getActivity();
        // Returns if the fragment is no longer attached, because the UI update below needs an
        // activity.
        if (activity == null) {
            return;
        }
        // The list and adapter are updated on the UI thread, because this callback may arrive on
        // another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Uses the first element of the "data" array as the stored path; for example,
                    // {"data":["up/1.jpg"]} adds an item with path "up/1.jpg".
                    if (jsonArray.length() > 0) {
                        String imageUrl = jsonArray.get(0).toString();
                        PostImageItem item = new PostImageItem();
                        item.setId(picIdCounter);
                        item.setPath(imageUrl);
                        picList.add(item);
                        picAdapter.notifyDataSetChanged();
                        picIdCounter++;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openGallery() {
        Log.d("evan", "*****************打开图库********************");
        // Picks from external media images through a chooser, and the result comes back under
        // REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK_IMAGE);
    }

    private void openCamera() {
        Log.d("evan", "*****************打开相机********************");
        // The file name comes from the current time in milliseconds, which keeps separate captures
        // from sharing a name.
        imageFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0, passing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI is used instead. Its authority string must match the provider
        // declared in the manifest, and the flag lets the camera app write to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.mileno.life.fileprovider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onCommonLoaded(CommonBean commonBean) {
        // Only when editing an existing listing is a refresh event posted, so another screen can
        // reload its list.
        if (!editId.equals("")){
            EventBus.getDefault().post(new MessageEventBean("bfrefreshmylist"));
        }
        ToastUtils.showToast(getActivity(), "发布成功");
        // Finishes the host activity, which closes the whole publish screen rather than just this
        // fragment.
        getActivity().finish();
    }

    @Override
    public void failuer(String message) {
        // Shows the failure message from any presenter as a toast.
        ToastUtils.showToast(getActivity(), message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataEvent(ConvenientCommerceBean.PageBean.RecordsBean beenEvent) {
    }

    @Override
    public void onDestroy() {
        // removeAllStickyEvents clears every sticky event on the default bus, not only the ones
        // this fragment used.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }

    /**
     * Both permissions are checked together before the camera opens, since the capture is written
     * to external storage.
     */
    protected String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * If the permissions are granted, the camera opens. If they were denied before, an explanation
     * dialog asks again with code 105. If they were denied with "don't ask again", the request is
     * made directly with code 105.
     */
    private void requestCameraPermission() {
        PermissionUtil.checkPermission(getActivity(), permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permissions) {
                showPermissionRationale(permissions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionUtil.requestPermissions(getActivity(), ConvenientPublishServiceFragment.this.permissions, REQUEST_SETTINGS_PERMISSION);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                PermissionUtil.requestPermissions(getActivity(), ConvenientPublishServiceFragment.this.permissions, REQUEST_SETTINGS_PERMISSION);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }

        // For code 105: when granted, the camera opens; when denied, a toast explains why; when
        // permanently denied, a dialog offers to open the app settings.
        if (requestCode == REQUEST_SETTINGS_PERMISSION) {
            PermissionUtil.handlePermissionResult(getActivity(), ConvenientPublishServiceFragment.this.permissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permissions) {
                    ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                    showPermissionSettingsDialog();
                }
            });
        }
    }

    /**
     * Shows an explanation with a single confirm button, and the caller's listener sends the
     * actual permission request.
     */
    private void showPermissionRationale(String[] permissions, DialogInterface.OnClickListener con) {
        new AlertDialog.Builder(getActivity())
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", con)
                .show();
    }

    /**
     * The confirm button opens this app's system settings page; the cancel button only closes the
     * dialog.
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
