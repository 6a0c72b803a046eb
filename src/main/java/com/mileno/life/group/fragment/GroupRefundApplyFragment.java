/*
 * Lets the user apply for a refund on one order line. It reads the serialized line from the
 * arguments and shows its product. It then asks the server how many units and how much money can
 * still be refunded, and collects a written reason plus optional photos. Photos come from the
 * camera (after a runtime permission check) or the gallery; each is downsampled, compressed and
 * uploaded on its own, and the server path it returns is appended to imageItems. submitRefund
 * joins those paths with commas and sends them with the reason and refundable count through the
 * refund presenter. Presenter results come back through onCommonLoaded, onUploaded and failuer,
 * and photoFile is kept in the saved-instance bundle so a camera result can still be found after
 * recreation.
 */
package com.mileno.life.group.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.PostImageAdapter;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.custom.GridViewScroll;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.persenter.TradeRefundCreatePersenter;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.KeyboardUtil;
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
 * 退款申请
 */

public class GroupRefundApplyFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CommonCallback, StringCallback {

    /**
     * Request codes for startActivityForResult and the permission requests; onActivityResult and
     * onRequestPermissionsResult branch on these values, so each must stay distinct.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 103;
    private static final int REQUEST_SETTINGS_PERMISSION = 104;
    private static final int REQUEST_STORAGE_PERMISSION = 105;

    View rootView;
    private ImageView productImage;
    private TextView titleView, descView, priceView, quantityView, refundNumView, refundMoneyView;
    private EditText reasonEdit;
    private GridViewScroll gridView;
    private TradeOrderDetailsBean.Data.Orderdetaillist selectedDetail;
    /**
     * The order line passed in the arguments under "orderdetaillist"; fillOrderInfo copies its ids
     * and display values into the fields below.
     */
    private TradeOrderDetailsBean.Data.Orderdetaillist orderDetail;
    private LinearLayout applyContent;

    private PostImageAdapter imageAdapter;
    private ArrayList<PostImageItem> imageItems;
    private RelativeLayout goodsStateLayout;
    /**
     * Both presenters get this fragment as their callback, so their results arrive through the
     * CommonCallback and StringCallback methods further down.
     */
    private TradeRefundCreatePersenter refundPresenter = new TradeRefundCreatePersenter(this);
    private TradeUploadMultiPersenter imageUploader = new TradeUploadMultiPersenter(this);
    /**
     * Copied from orderDetail in fillOrderInfo and sent with the refund request; detailId also
     * keys the refundable-quantity query in loadRefundInfo.
     */
    private long orderId, detailId, productId;
    /**
     * Stays 0 until loadRefundInfo succeeds, and submitRefund refuses while it is 0, so no refund
     * can be sent before the server reply arrives or after that query fails.
     */
    private int refundCount = 0;
    /**
     * First the line total from the order, then overwritten with the server's refundable total in
     * loadRefundInfo.
     */
    private double total;
    private List<String> refundNumOptions = new ArrayList<>();
    private String selectedNum = "", sku;
    String imageUrl, productName;
    private int count;
    private double price;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_group_returngoods_apply, container, false);
        // If the bean is absent, the views stay empty and no refund info is loaded, so refundCount
        // keeps 0 and submitting is blocked.
        orderDetail = (TradeOrderDetailsBean.Data.Orderdetaillist) getArguments().getSerializable("orderdetaillist");
        // Must run before fillOrderInfo, which writes into the views found here.
        initViews();
        if (orderDetail != null) {
            fillOrderInfo();
            loadRefundInfo();
        }
        return rootView;
    }

    /**
     * Target file the camera app writes into; kept as a field because the photo is only read
     * later, in onActivityResult.
     */
    File photoFile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the fragment receives onActivityResult after recreation, so
        // restoring the path here lets the camera result still be turned into a Uri.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    private void fillOrderInfo() {
        if (orderDetail != null) {
            detailId = orderDetail.getId();
            orderId = orderDetail.getOrderid();
            productId = orderDetail.getProductid();
            sku = orderDetail.getSku();
            count = orderDetail.getCount();
            price = orderDetail.getPrice();
            total = orderDetail.getTotal();
            imageUrl = orderDetail.getProductimg();
            productName = orderDetail.getProductname();
        }
        // The product image path from the order is relative; prefixing ADMIN_BASE_URL gives the
        // full address loaded into the rounded image view.
        ShowImageUtils.showImageViewToRoundedCorners(getActivity(), R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + imageUrl, productImage);
        titleView.setText(productName);
        descView.setText(sku);
        // Starts as the ordered count; loadRefundInfo later replaces it with the refundable count.
        quantityView.setText("x " + count);
        // Price is formatted by getDecimal and prefixed with the fullwidth currency sign U+FFE5.
        priceView.setText("\uffe5 " + CommontUtils.getDecimal(price));

    }

    private void initViews() {
        applyContent = (LinearLayout) rootView.findViewById(R.id.ll_applyContent);
        productImage = (ImageView) rootView.findViewById(R.id.image);
        titleView = (TextView) rootView.findViewById(R.id.tv_tittle);
        descView = (TextView) rootView.findViewById(R.id.tv_des);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        quantityView = (TextView) rootView.findViewById(R.id.tv_content_num);
        refundMoneyView = (TextView) rootView.findViewById(R.id.tv_return_money);
        goodsStateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_goods_state);
        goodsStateLayout.setOnClickListener(this);


        refundNumView = (TextView) rootView.findViewById(R.id.tv_num);
        reasonEdit = (EditText) rootView.findViewById(R.id.et_return_reason);
        reasonEdit.clearFocus();

        rootView.findViewById(R.id.rl_goods_state).setOnClickListener(this);
        rootView.findViewById(R.id.rl_return_money).setOnClickListener(this);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);


        gridView = (GridViewScroll) rootView.findViewById(R.id.gridView);
        imageItems = new ArrayList<>();
        // The adapter shares the imageItems list itself, so every add or remove on that list must
        // be followed by notifyDataSetChanged to refresh the grid.
        imageAdapter = new PostImageAdapter(getActivity(), imageItems, 3);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        imageAdapter.setOnDeleteListener(new PostImageAdapter.PostImageDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                // Removes by adapter position; any exception, such as an out-of-range position, is
                // printed and the list is left as it was.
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
        Intent intent = new Intent();
        // Only the submit id is handled; clicks on the other views registered in initViews fall
        // through the switch and do nothing here.
        switch (v.getId()) {
            case R.id.tv_submit:
                submitRefund();
                break;
        }
    }

    private void submitRefund() {
        String refundReason = reasonEdit.getText().toString();
        // The count is checked before the reason, so with neither available the user only sees the
        // count message.
        if (refundCount == 0) {
            ToastUtils.showShortToast(getActivity(), "退款数量错误，不能退款");
            return;
        }
        if ("".equals(refundReason)) {
            ToastUtils.showShortToast(getActivity(), "请填写退款原因");
            return;
        }
        // Joins the uploaded server paths with commas, e.g. "a.jpg" and "b.jpg" give
        // "a.jpg,b.jpg"; with no images the string is empty.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imageItems.size(); i++) {
            sb.append(imageItems.get(i).getPath());
            if (i != imageItems.size() -1){
                sb.append(",");
            }
        }

        // Ids are sent as strings; detailId goes as a long, and the refund result arrives in
        // onCommonLoaded or failuer.
        refundPresenter.getRefundCreate(getActivity(), orderId + "", sb.toString(), refundReason,
                productId + "", sku, "", refundCount + "", detailId);
    }

    private void showNumberPicker() {
        KeyboardUtil.closeKeybord(refundNumView, getActivity());
        OptionsPickerView pwOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is an index into refundNumOptions, the same list handed to setPicker
                // below.
                selectedNum = "" + refundNumOptions.get(options1);
                refundNumView.setText(selectedNum);
            }
        }).setTextColorCenter(getResources().getColor(R.color.black_text1))
                .setDividerColor(getResources().getColor(R.color.black_des_tab)) //设置分割线的颜色
                .setContentTextSize(20)
                .setTitleSize(15).setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setTitleBgColor(getResources().getColor(R.color.white)).build();
        pwOptions.setTitleText("请选择退款数量");
        pwOptions.setPicker(refundNumOptions);//一级选择器
        pwOptions.show();
    }

    private SelectPhotoPopup photoPopup;
    private void showPhotoPopup() {
        // Each button performs its action and then dismisses the popup; the camera path goes
        // through the permission check first, and any exception from it is printed.
        photoPopup = new SelectPhotoPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera:
                        try {
                            requestCameraPermission();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case R.id.btn_photo:
                        openGallery();
                        break;
                }
                photoPopup.dismiss();
            }
        });
        photoPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //这是popwindow弹出时的屏幕透明度
        CommontUtils.backgroundAlpha((BaseStatusBarActivity) getContext(), 0.4f);
        // The window was dimmed to 0.4 alpha when the popup opened; this listener restores full
        // alpha however the popup is dismissed.
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //消失时让背景透明度恢复到1f
                CommontUtils.backgroundAlpha((BaseStatusBarActivity) getContext(), 1f);
            }
        });
    }


    private void openGallery() {
        Log.d("tomas", "*****************打开图库********************");
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chooser wraps an ACTION_PICK on external images; the picked content Uri comes back
        // in data.getData() under REQUEST_GALLERY.
        startActivityForResult(Intent.createChooser(getAlbum, "请选择图片"), REQUEST_GALLERY);
    }

    private void openCamera() {
        Log.d("tomas", "*****************打开相机********************");
        // The file name is the current time in milliseconds, e.g. 1234567890123.jpg, so names
        // differ unless two captures start in the same millisecond.
        String photoName = System.currentTimeMillis() + ".jpg";
        photoFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), photoName);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            // 7.0以上的系统通过FileProvider提供Uri，并对intent的FLAG进行设置，开启临时访问模式
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.mileno.life.fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 最后一个表示添加图片
        if (position == parent.getChildCount() - 1) {
            showPhotoPopup();
        } else {
            List<String> datas = new ArrayList<>();
            for (int i = 0; i < imageItems.size(); i++) {
                datas.add(ApiUrls.ADMIN_BASE_URL + imageItems.get(i).getPath());
            }
            // The viewer gets full URLs built the same way as in fillOrderInfo and opens at the
            // tapped image.
            PictureConfig config = new PictureConfig.Builder().setListData((ArrayList<String>) datas).setPosition(position).setDownloadPath("pictureviewer").setIsShowNumber(true).needDownload(true).setPlacrHolder(R.drawable.add_pic).build();
            ImagePagerActivity.startActivity(getActivity(), config);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // With EXTRA_OUTPUT set, the camera returns no data Uri, so the Uri is built
                    // from photoFile, which the camera has written.
                    Uri fileUri = Uri.fromFile(photoFile);// 通过路径获得图片Uri
                    handleImageUri(fileUri);
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    // A gallery result without a Uri is ignored and nothing is uploaded.
                    Uri photoUri = data.getData();
                    if (photoUri == null) {
                        return;
                    }
                    handleImageUri(photoUri);
                }
                break;
        }
    }

    private void handleImageUri(Uri uri) {
        try {
            // The Uri is resolved to a file path before decoding. inSampleSize 2 halves both
            // dimensions, e.g. 4000x3000 decodes to 2000x1500, a quarter of the pixels.
            String path = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            // 实例化bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // The compressed file is uploaded as a one-element list; its server path arrives later
            // in onUploaded. Any exception is logged and no image is added.
            File file = CommontUtils.compressImage(bitmap);
            List<File> images = new ArrayList<>();
            images.add(file);
            imageUploader.uploadPics(getActivity(), images);
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }

    @Override
    public void onCommonLoaded(CommonBean data) {
        // Sets RESULT_OK before finishing, so the calling activity can tell a refund was created.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onUploaded(final String result) {
        // imageItems and the adapter are changed only on the UI thread, by posting this work to
        // it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(result);
                    // Expects a "data" array of uploaded paths and uses only the first; an empty
                    // array adds nothing, and malformed JSON is printed and ignored.
                    JSONArray jsonArr = json.getJSONArray("data");
                    if (jsonArr.length() > 0) {
                        String url = jsonArr.get(0).toString();
                        PostImageItem temp = new PostImageItem();
                        // Ids follow upload order, 0, 1, 2 and so on, and are not reused after a
                        // deletion.
                        temp.setId(imageCounter);
                        temp.setPath(url);
                        imageItems.add(temp);
                        imageAdapter.notifyDataSetChanged();
                        imageCounter++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    int imageCounter = 0;
    @Override
    public void failuer(String msg) {
        // Shows the failure message from either presenter; no state is changed.
        ToastUtils.showToast(getActivity(), msg);
    }


    /**
     * Asks the server how many units of this order line, and what total, can still be refunded.
     */
    private void loadRefundInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("detailinfoid", detailId);
        RequestHelper.requestWithToken(getActivity(), ApiUrls.SALE_ORDER_REFUND_NUMBER, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject data = result.getJSONObject("data");
                    // Replaces the order's count and total with the refundable ones. The same
                    // number is shown as the refund count and the quantity, and the money goes
                    // through getDecimal.
                    refundCount = data.getInt("number");
                    total = data.getDouble("total");
                    refundNumView.setText("" + refundCount);
                    quantityView.setText("x " + refundCount);
                    refundMoneyView.setText("\uffe5 " + CommontUtils.getDecimal(total));
                    // Nothing left to refund: the user is told and the activity finishes with
                    // RESULT_OK, just as after a successful refund.
                    if (refundCount == 0) {
                        ToastUtils.showToast(getActivity(), "券码已全部使用，不可申请退款");
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else {
                    // On a non-success code refundCount stays 0, which keeps submitRefund blocked.
                    String msg = result.getString("msg");
                    ToastUtils.showToast(getActivity(), msg);
                }
            }

            @Override
            public void getInternet(boolean isLogin) throws JSONException {

            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }



    private void requestCameraPermission() {
        // Granted permissions open the camera at once. After an earlier denial an explanation
        // dialog asks again, and after "don't ask again" the request goes straight out; both
        // requests use REQUEST_STORAGE_PERMISSION, whose result is handled in
        // onRequestPermissionsResult.
        PermissionUtil.checkPermissions(getActivity(), permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermissions(getActivity(), permissions, REQUEST_STORAGE_PERMISSION);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermissions(getActivity(), permissions, REQUEST_STORAGE_PERMISSION);
            }
        });
    }




    /**
     * Camera to take the photo and external storage write because photoFile lives under the
     * external storage image directory.
     */
    protected String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被用户同意。
                openGallery();
            }
        }
        // The grant results are checked again: all granted opens the camera, a plain denial shows
        // a toast, and a permanent denial offers the settings page.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            PermissionUtil.checkPermissionsResult(getActivity(), this.permissions, new PermissionUtil.PermissionCallback() {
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
                    showPermissionSettingsDialog();
                }
            });
        }
    }

    private void showPermissionDialog(String[] permissions, final DialogInterface.OnClickListener l) {
        // Only a positive button is offered; pressing it runs the given listener, which issues the
        // permission request.
        new AlertDialog.Builder(getActivity())
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", l)
                .show();
    }

    /**
     * 显示[前往应用权限设置页面]的对话框
     */
    private void showPermissionSettingsDialog() {
        // Shown when the system will no longer prompt; the positive button opens this app's
        // settings page, and cancel just closes the dialog.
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

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired in onResume and onPause, keyed by the simple
        // class name, so each visible period is recorded once.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }
}
