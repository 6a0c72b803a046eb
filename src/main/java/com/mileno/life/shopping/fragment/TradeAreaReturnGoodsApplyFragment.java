/*
 * Runs the screen where a user asks for a refund or a return on one order line. The order line
 * arrives as a serializable argument and is shown. The user picks refund only or return and
 * refund, picks a goods state in the return case, writes a reason and attaches photos. Each photo
 * from the camera or gallery is downsampled, compressed and uploaded at once, and the server path
 * returned is added to imageItems, which backs the grid. On submit those paths are joined with
 * commas and sent with the order ids to the refund presenter. Camera use goes through a permission
 * flow, and photoFile is saved across recreation.
 */
package com.mileno.life.shopping.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.adapter.PostImageAdapter;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.PostImageItem;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.custom.GridViewScroll;
import com.mileno.life.custom.NumberPickerPopup;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.persenter.TradeRefundCreatePersenter;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.lib_util.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, grid-item and presenter callback listener, so both presenters below
 * report back to this fragment.
 */
public class TradeAreaReturnGoodsApplyFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CommonCallback, StringCallback {

    private LinearLayout moneyOptionLayout,goodsOptionLayout,applyContentLayout;
    private RelativeLayout goodsStateLayout;
    private TextView goodsStateText,submitButton;
    private ImageView productImage;
    private TextView titleText, descText, priceText, countText, returnMoneyText;
    private EditText reasonEdit;
    private NumberPickerPopup goodsStatePopup;
    private SelectPhotoPopup photoPopup;

    /**
     * The ids and price fields below are copied from orderDetail in bindDetail and keep Java
     * defaults (0, null) when no detail was passed.
     */
    private long orderId;
    private long orderDetailId, productId;
    private String sku;
    String productName,productImageUrl;
    private double price, total;
    private int count,returnType;

    /**
     * Server value of the chosen goods state; it stays the empty string unless the picker is
     * confirmed, and is sent as is on submit.
     */
    private String goodsState="";
    /**
     * Labels and values are matched by index, so both arrays must keep the same length and order.
     */
    private String [] goodsStateLabels = {"未收货","已收货"};
    private String [] goodsStateValues = {"0","1"};
    View rootView;
    private GridViewScroll gridView;
    private PostImageAdapter imageAdapter;
    private ArrayList<PostImageItem> imageItems;

    private TradeRefundCreatePersenter refundPresenter = new TradeRefundCreatePersenter(this);
    private TradeOrderDetailsBean.Data.Orderdetaillist orderDetail,secondaryDetail;
    private List<String> pendingList = new ArrayList<>();

    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 103;
    private static final int REQUEST_CODE_RESERVED = 104;
    private static final int REQUEST_SETTINGS_PERMISSION = 105;

    /**
     * Id handed to each uploaded image in arrival order (0, 1, 2, ...); it is never reduced when
     * an image is deleted.
     */
    int uploadIndex=0;

    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    protected String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    File photoFile;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The photo path is restored here so a camera result that arrives after the activity was
        // recreated can still find the file the camera wrote to.
        rootView = inflater.inflate(R.layout.fragment_trade_returngoods_apply, container, false);
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        // getArguments() must not be null here; the order line is read under the key
        // "orderdetaillist".
        orderDetail = (TradeOrderDetailsBean.Data.Orderdetaillist) getArguments().getSerializable("orderdetaillist");
        initViews();
        if(orderDetail!=null){
            bindDetail();
        }
        return rootView;
    }

    private void bindDetail(){
        if(orderDetail!=null){
            orderDetailId = orderDetail.getId();
            orderId = orderDetail.getOrderid();
            productId = orderDetail.getProductid();
            sku = orderDetail.getSku();
            count = orderDetail.getCount();
            price = orderDetail.getPrice();
            total = orderDetail.getTotal();
            productImageUrl = orderDetail.getProductimg();
            productName = orderDetail.getProductname();
        }
        // The stored image path is relative, so the admin base URL is prefixed before loading.
        ShowImageUtils.showImageViewToRoundedCorners(getActivity(), R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL+productImageUrl,productImage);
        titleText.setText(productName);
        descText.setText(sku);
        priceText.setText("￥:"+CommontUtils.getDecimal(price));
        countText.setText("x "+count);
        // The refund amount shown is the line total, not price times a chosen quantity.
        returnMoneyText.setText("￥ "+CommontUtils.getDecimal(total));
    }

    private void initViews() {
        // The two option layouts act as a one-time mode choice; the content area and submit button
        // are revealed only after one is tapped.
        applyContentLayout = rootView.findViewById(R.id.ll_applyContent);
        moneyOptionLayout = rootView.findViewById(R.id.ll_seclet_money);
        goodsOptionLayout = rootView.findViewById(R.id.ll_seclet_goods);
        moneyOptionLayout.setOnClickListener(this);
        goodsOptionLayout.setOnClickListener(this);
        productImage = rootView.findViewById(R.id.image);
        titleText = rootView.findViewById(R.id.tv_tittle);
        descText = rootView.findViewById(R.id.tv_des);
        priceText = rootView.findViewById(R.id.tv_price);
        countText = rootView.findViewById(R.id.tv_content_num);
        returnMoneyText = rootView.findViewById(R.id.tv_return_money);
        goodsStateLayout = rootView.findViewById(R.id.rl_goods_state);
        goodsStateLayout.setOnClickListener(this);
        goodsStateText = rootView.findViewById(R.id.tv_goods_state);
        reasonEdit = rootView.findViewById(R.id.et_return_reason);
        reasonEdit.clearFocus();

        rootView.findViewById(R.id.ll_seclet_goods).setOnClickListener(this);
        rootView.findViewById(R.id.rl_goods_state).setOnClickListener(this);
        rootView.findViewById(R.id.rl_return_money).setOnClickListener(this);
        submitButton = rootView.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        gridView = rootView.findViewById(R.id.gridView);
        imageItems = new ArrayList<>();
        imageAdapter = new PostImageAdapter(getActivity(),imageItems,3);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        // Removes by adapter position; the catch swallows an out-of-range position instead of
        // crashing.
        imageAdapter.setOnDeleteListener(new PostImageAdapter.PostImageDeleteListener() {
            @Override
            public void onDeleteClick(final int position) {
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
        Intent intentOption = new Intent();
        switch (v.getId()){
            // Return and refund: shows the goods-state row, because submitRefund requires a state
            // in this mode.
            case R.id.ll_seclet_goods://退货退款
                returnType = 1;
                moneyOptionLayout.setVisibility(View.GONE);
                goodsOptionLayout.setVisibility(View.GONE);
                goodsStateLayout.setVisibility(View.VISIBLE);
                applyContentLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_seclet_money://仅退款
                // Refund only: the goods-state row is hidden, so goodsState keeps whatever it
                // held, normally the empty string.
                returnType = 0;
                moneyOptionLayout.setVisibility(View.GONE);
                goodsOptionLayout.setVisibility(View.GONE);
                goodsStateLayout.setVisibility(View.GONE);
                applyContentLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                break;
            // Clicks on the refund-amount row are taken but do nothing.
            case R.id.rl_return_money:
                break;
            case R.id.rl_goods_state:
                showGoodsStatePicker();
                break;
            case R.id.tv_submit:
                submitRefund();
                break;
        }
    }

    private void submitRefund(){
        String goodsStateStr = goodsStateText.getText().toString();
        String reason = reasonEdit.getText().toString();

        // returnType is read only here, to require a goods state in return-and-refund mode; the
        // check uses the displayed text, which the picker sets.
        if(returnType==1&&"".equals(goodsStateStr)){
            ToastUtils.showShortToast(getActivity(), "请选择货物状态");
            return;
        }
        if("".equals(reason)){
            ToastUtils.showShortToast(getActivity(), "请填写退款原因");
            return;
        }

        // Joins the uploaded server paths in grid order, for example "a.jpg" and "b.jpg" give
        // "a.jpg,b.jpg"; with no images the string is empty.
        StringBuilder imagesBuffer = new StringBuilder();
        for(int i = 0; i < imageItems.size(); i++){
            imagesBuffer.append(imageItems.get(i).getPath());
            if(i!= imageItems.size()-1){
                imagesBuffer.append(",");
            }
        }

        refundPresenter.getRefundCreate(getActivity(),""+orderId,imagesBuffer.toString(),reason,""+productId,sku,goodsState,"",orderDetailId);
    }

    //选择商品状态
    private void showGoodsStatePicker() {
        // Closes the keyboard first so the bottom popup is not hidden behind it.
        KeyboardUtil.closeKeybord(goodsStateLayout, getActivity());
        goodsStatePopup = new NumberPickerPopup(getActivity(), goodsStateLabels, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedText = goodsStatePopup.getSelectedText();
                int selectedIndex = goodsStatePopup.getSelectedIndex();
                goodsStateText.setText(selectedText);
                // The selected index maps the label to its server value, e.g. index 1 gives "已收货"
                // on screen and "1" in goodsState.
                goodsState = goodsStateValues[selectedIndex];
                goodsStatePopup.dismiss();
            }
        });
        goodsStatePopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window to 40% while the popup is open; the dismiss listener below puts it back
        // to full opacity.
        CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 0.4f);
        // 设置PopupWindow消失监听
        goodsStatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 1f);
            }
        });
        // Called after the popup is shown so the picker shows its values.
        goodsStatePopup.refreshValues();
    }

    /**
     * 选择图片
     */
    private void showPhotoPicker(){
        photoPopup = new SelectPhotoPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_camera:
                        try {
                            requestCameraPermission();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.btn_photo:
                        openGallery();
                        break;
                }
                // The popup is dismissed after any click inside it, whichever button was pressed.
                photoPopup.dismiss();
            }
        });
        photoPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 0.4f);
        // 设置PopupWindow消失监听
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha((AppCompatActivity) getContext(), 1f);
            }
        });
    }

    private void openGallery(){
        Log.d("morgan", "*****************打开图库********************");
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intentFromGallery, "请选择图片"), REQUEST_PICK);
    }

    private void openCamera(){
        Log.d("morgan", "*****************打开相机********************");
        //有权限，进行操作
        photoFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath()+"/image/"),System.currentTimeMillis()+".jpg");
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the camera app write into the content URI it is given.
            intentFromCapture.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.mileno.life.fileprovider",photoFile);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }

        startActivityForResult(intentFromCapture, REQUEST_CAPTURE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommontUtils.closeSoftInput(getActivity(), reasonEdit);
        // The last visible grid cell is treated as the add-photo cell; any other position opens
        // the viewer on that image.
        if(position == parent.getChildCount()-1){
            showPhotoPicker();
        }else{
            List<String> stringList = new ArrayList<>();
            for(int i = 0; i < imageItems.size(); i++){
                // Stored paths are server-relative, so each is turned into a full URL; the clicked
                // position indexes into this list.
                stringList.add(ApiUrls.ADMIN_BASE_URL+imageItems.get(i).getPath());
            }
            PictureConfig config = new PictureConfig.Builder()
                    .setListData((ArrayList) stringList)
                    .setPosition(position)
                    .setDownloadPath("pictureviewer")
                    .setIsShowNumber(true)
                    .needDownload(true)
                    .setPlacrHolder(R.drawable.add_pic)
                    .build();
            ImagePagerActivity.startActivity(getActivity(),config);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE://调用相机后返回
                if (resultCode == Activity.RESULT_OK) {
                    // The camera writes to photoFile through EXTRA_OUTPUT, so the result intent is
                    // not read here.
                    Uri uri = Uri.fromFile(photoFile);
                    compressAndUpload(uri);
                }
                break;
            case REQUEST_PICK://调用相册后返回
                if (resultCode == Activity.RESULT_OK) {
                    // A pick that returns no URI is ignored.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    compressAndUpload(uri);
                }
                break;

        }
    }

    private void compressAndUpload(Uri uri){
        try {
            String scheme = uri.getScheme();
            // The URI is resolved to a file path because BitmapFactory.decodeFile needs a path.
            String path = FileUtil.getRealFilePathFromUri(getActivity().getApplicationContext(), uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels, e.g. 4000x3000
            // becomes 2000x1500, before compressing.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            File compressFile = CommontUtils.compressImage(bitmap);
            List<File> fileList = new ArrayList<>();
            fileList.add(compressFile);
            // Uploads one file per pick. The server path arrives later in onUploaded.
            uploadPresenter.uploadPics(getActivity(),fileList);
        } catch (Exception e) {
            // Any failure in resolving, decoding, compressing or starting the upload ends here
            // with a toast, and nothing is added to the grid.
            android.util.Log.e("Exception", e.getMessage(),e);
            ToastUtils.showShortToast(getActivity(), "图片处理失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==REQUEST_CAMERA_PERMISSION&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            openGallery();
        }

        // Second step of the permission flow begun in requestCameraPermission: the result is
        // checked again and leads to the camera, a toast, or the settings dialog.
        if(requestCode==REQUEST_SETTINGS_PERMISSION){
            PermissionUtil.checkPermissionResult(getActivity(), this.permissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) { // 用户之前拒绝过，弹出一个Toast提示，
                    ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) { // 用户拒绝并选择了不再询问的选项
                    showPermissionSettingsDialog();
                }
            });

        }
    }

    @Override
    public void onCommonLoaded(CommonBean out) {
        // A created refund returns RESULT_OK to whoever started the host activity, then closes it.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onUploaded(final String strResponse) {
        final Activity activity = getActivity();
        // Stops if the fragment is no longer attached, since there is no activity to post to.
        if (activity == null) {
            return;
        }
        // The grid list and its adapter are changed on the UI thread only.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(strResponse);
                    // The response must hold a "data" array; a missing key or bad JSON throws and
                    // shows the failure toast.
                    JSONArray data = obj.getJSONArray("data");

                    // Only the first path in the array is used, matching one file per upload; an
                    // empty array adds nothing and shows no message.
                    if(data.length()>0){
                            String path = data.get(0).toString();
                            PostImageItem postImageItem = new PostImageItem();
                            postImageItem.setId(uploadIndex);
                            postImageItem.setPath(path);
                            imageItems.add(postImageItem);
                            imageAdapter.notifyDataSetChanged();
                            uploadIndex++;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(activity, "图片上传失败");
                }

            }

        });
    }

    @Override
    public void failuer(String a) {
        // Failure messages reported to this fragment are shown as they come, in a toast.
        ToastUtils.showToast(getActivity(), a);
    }


    private void requestCameraPermission() {
        // Granted permissions open the camera at once; a denial goes on to a request with
        // REQUEST_SETTINGS_PERMISSION, which onRequestPermissionsResult handles.
        PermissionUtil.checkPermission(getActivity(), permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) { // 用户之前拒绝过，弹出说明对话框
                // After an earlier denial, the request is made again only when the user confirms
                // the explanation dialog.
                showPermissionRationale(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermission(getActivity(), permissions, REQUEST_SETTINGS_PERMISSION);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) { // 用户拒绝并选择了不再询问的选项
                PermissionUtil.requestPermission(getActivity(), permissions, REQUEST_SETTINGS_PERMISSION);
            }

        });
    }

    /**
     * The permissions argument is not used; the message is always the same resource string.
     */
    private void showPermissionRationale(String[] permissions, DialogInterface.OnClickListener callback) {
        new AlertDialog.Builder(getActivity())
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", callback)
                .show();
    }

    // 需要权限，点击弹出提示对话框，提示用户手动开启
    private void showPermissionSettingsDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user to the app's system settings page, where permissions can
                        // be turned on by hand.
                        PermissionUtil.openAppSettings(getActivity());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            // Paired with the restore in onCreateView, so a capture in progress survives the
            // fragment being recreated.
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 页面统计
         */
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 页面统计
         */
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }
}
