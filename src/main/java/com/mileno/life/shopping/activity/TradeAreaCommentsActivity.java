/*
 * Lets the user write a text, a star rating and pictures for each product of one order, then sends
 * all of them in one request. onCreate reads the order id from the intent and asks the
 * order-detail presenter for the order. onOrderDetailsLoaded turns its product lines into
 * CommentsInfo entries that the adapter shows. A picture from the camera or gallery comes back
 * through onActivityResult, is shrunk and uploaded in handleImageUri, and onUploaded puts the
 * returned path on the entry saved in uploadPosition. submitComments checks every entry and sends
 * a JSON array, onCommonLoaded opens the success screen, and finish reports RESULT_OK only after
 * that.
 */
package com.mileno.life.shopping.activity;

import android.Manifest;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.TradeAreaCommentAdapter;
import com.mileno.life.bean.CommentsInfo;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.custom.SelectPhotoPopup;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.callback.OrderDetailsCallback;
import com.mileno.life.persenter.TradeOrderListDetailPersenter;
import com.mileno.life.persenter.TradeProductEvaluatePersenter;
import com.mileno.life.persenter.TradeUploadMultiPersenter;
import com.mileno.life.utils.ButtonClickUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.FileUtil;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeAreaCommentsActivity extends BaseStatusBarActivity implements View.OnClickListener,
        TradeAreaCommentAdapter.CommentActionListener, CommonCallback, StringCallback, OrderDetailsCallback {
    RecyclerView recyclerView;
    TradeAreaCommentAdapter commentAdapter;
    private TradeOrderListDetailPersenter orderDetailPresenter = new TradeOrderListDetailPersenter(this);
    /**
     * Replaced by the order's product lines in onOrderDetailsLoaded; refreshCommentList reads it
     * to build the entries.
     */
    List<TradeOrderDetailsBean.Data.Orderdetaillist> orderDetailList = new ArrayList<TradeOrderDetailsBean.Data.Orderdetaillist>();
    SelectPhotoPopup photoPopup;
    private TextView titleText;
    private RelativeLayout emptyLayout;
    private TextView emptyDesText;

    private TextView submitButton;

    private String orderId;

    private int currentType;

    /**
     * One entry per product that can be commented, in adapter order, so the position passed by the
     * adapter callbacks and kept in uploadPosition indexes it directly.
     */
    ArrayList<CommentsInfo> commentList = new ArrayList<CommentsInfo>();

    private TradeUploadMultiPersenter uploadPresenter = new TradeUploadMultiPersenter(this);
    private TradeProductEvaluatePersenter evaluatePresenter = new TradeProductEvaluatePersenter(this);

    /**
     * Request codes for startActivityForResult and permission requests; code 0, used for the
     * success screen, is handled in onActivityResult as well.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PICK_IMAGE = 101;

    private static final int REQUEST_PERMISSION_SETTINGS = 105;

    private static final int REQUEST_STORAGE_PERMISSION = 103;

    /**
     * Entry chosen by the last onAddImage or onChangeImage call; handleImageUri copies it into
     * uploadPosition.
     */
    private int selectedPosition = 0;

    private List<String> pendingImages = new ArrayList<String>();

    /**
     * Entry the latest upload belongs to; onUploaded reads it when the server answers, and each
     * new upload overwrites it.
     */
    private int uploadPosition = 0;
    /**
     * File the camera writes to. It is saved in onSaveInstanceState and restored in onCreate, so
     * onActivityResult can still find it if the activity is recreated while the camera app is in
     * front.
     */
    File cameraImageFile;

    int uploadCount = 0;

    /**
     * Set to 1 by onCommonLoaded once the comments were accepted; finish reads it to choose the
     * result code.
     */
    private int commentSubmitted = 0;

    /**
     * Both are checked before openCamera, since the camera writes its photo to a file on external
     * storage.
     */
    protected String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putSerializable("cameraImageFile", cameraImageFile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before anything else, so a camera result that arrives after recreation
            // finds its file.
            cameraImageFile = (File) savedInstanceState.getSerializable("cameraImageFile");
        }
        setContentView(R.layout.activity_trade_area_comments);
        bindViews();

        titleText.setText("发表评论");

        // currentType defaults to 0 and is passed to the adapter. The order arrives later in
        // onOrderDetailsLoaded. An exception here is only printed, and the list stays empty.
        try {
            Intent intent = getIntent();
            currentType = intent.getIntExtra("currentType",0);
            orderId = intent.getStringExtra("orderid");
            orderDetailPresenter.getDara(this, orderId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends one entry for each product line whose refund flag is present and not "2". Example:
     * flags "0", "2" and null give one entry. When no entry results, the empty view is shown and
     * the submit button is hidden.
     */
    private void refreshCommentList() {
        if (orderDetailList != null) {
            for (int i = 0; i < orderDetailList.size(); i++) {
                TradeOrderDetailsBean.Data.Orderdetaillist details = orderDetailList.get(i);
                String refundid = details.getRefundid();
                String refundflag = details.getRefundflag();
                if (refundflag != null) {
                    if (!refundflag.equals("2")) {
                        
                        CommentsInfo info = new CommentsInfo();
                        List<String> commentImgs = new ArrayList<String>();
                        info.setCommentImgs(commentImgs);
                        // The concatenation turns the id into a String for the entry.
                        String productId = details.getProductid() + "";
                        info.setProductId(productId);
                        String productPic = details.getProductimg();
                        info.setProductPic(productPic);
                        // A star count of 0 means not rated yet; submitComments refuses to send
                        // until it is set.
                        info.setStarCount(0);
                        commentList.add(info);
                    }
                }
            }
            commentAdapter.addComments(commentList,this,currentType);
        }
        if(commentList.size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
        
    }

    /**
     * Must run after setContentView. It sets this activity as the adapter's listener, so
     * onAddImage, onDeleteImage and onChangeImage receive the row events.
     */
    protected void bindViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyDesText = (TextView) findViewById(R.id.tv_empty_des);
        emptyDesText.setText("暂无可评价商品");
        titleText = (TextView) findViewById(R.id.tv_tittle);
        recyclerView = (RecyclerView) findViewById(R.id.lv_comments);
        findViewById(R.id.iv_left).setOnClickListener(this);
        submitButton = (TextView)findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        commentAdapter = new TradeAreaCommentAdapter(this);
        commentAdapter.setListener(this);
        recyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void onAddImage(int position) {
        // Remembers which entry the next picked image belongs to. handleImageUri keeps it for the
        // upload, so onUploaded attaches the answer to the entry it was picked for.
        selectedPosition = position;
        showPhotoPopup();
    }

    @Override
    public void onDeleteImage(int position, int imgIndex) {
        // The entry's picture list is edited in place and set back; notifyItemChanged then redraws
        // only that row.
        CommentsInfo info = commentList.get(position);
        List<String> commentImgs = info.getCommentImgs();
        commentImgs.remove(imgIndex);
        info.setCommentImgs(commentImgs);
        commentList.set(position, info);
        commentAdapter.notifyItemChanged(position);
    }

    @Override
    public void onChangeImage(int position, int imgIndex) {
        selectedPosition = position;

        // Stored paths are relative to the server, so each one gets ADMIN_BASE_URL in front, for
        // example "/a.jpg" becomes ADMIN_BASE_URL + "/a.jpg". The viewer opens at imgIndex; the
        // cast holds because imgPakts is built as an ArrayList.
        List<String> commentImgs = commentList.get(selectedPosition).getCommentImgs();
        List<String> imgPakts = new ArrayList<>();
        for (int i = 0; i < commentImgs.size(); i++) {
            imgPakts.add(ApiUrls.ADMIN_BASE_URL + commentImgs.get(i));
        }
        ImagePagerActivity.startActivity(this,
                new PictureConfig.Builder()
                        .setListData((ArrayList<String>) imgPakts)
                        .setPosition(imgIndex)
                        .setDownloadPath("pictureviewer")
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.add_pic)
                        .build());
    }

    private void showPhotoPopup() {
        // Closes the keyboard, shows the picker at the bottom and dims the window to 0.4; the
        // dismiss listener sets the alpha back to 1. Either button dismisses the popup after its
        // action starts.
        KeyboardUtil.closeKeybord(submitButton, TradeAreaCommentsActivity.this);
        photoPopup = new SelectPhotoPopup(this, new View.OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_camera) {
                    try {
                        // The camera path first goes through the permission check; the gallery
                        // opens without one.
                        requestCameraPermission();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if (id == R.id.btn_photo) {
                    openGallery();
                }
                photoPopup.dismiss();
            }
        });
        photoPopup.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha(this, 0.4f);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(TradeAreaCommentsActivity.this, 1f);
            }
        });
    }
    
    private void openGallery() {
        Log.d("dev", "*****************打开图库********************");
        // 激活系统图库，选择一张图片
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 开启一个带有返回值的Activity
        startActivityForResult(Intent.createChooser(innerIntent, "请选择图片"), REQUEST_PICK_IMAGE);
    }

    // 启动系统相机
    private void openCamera() {
        Log.d("dev", "*****************打开相机********************");
        String imageRootPath = Environment.getExternalStorageDirectory().getPath()
                + "/image/";
        // Each shot gets a new file named after the current milliseconds plus ".jpg", so earlier
        // photos are not overwritten.
        cameraImageFile = new File(FileUtil.checkDirPath(imageRootPath), System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.mileno.life.fileprovider", cameraImageFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The photo is read from cameraImageFile, not from data, because the camera
                    // was told where to write it through EXTRA_OUTPUT.
                    handleImageUri(Uri.fromFile(cameraImageFile));
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) return;
                    handleImageUri(uri);
                }
                break;
            case 0:
                // Request code 0 is the success screen. When it returns RESULT_OK this screen
                // closes, and finish then reports RESULT_OK because commentSubmitted is already 1.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    private void handleImageUri(final Uri uri) {
        try {
            String scheme = uri.getScheme();
            // The Uri is resolved to a file path first, because BitmapFactory.decodeFile needs a
            // path.
            String realPath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes at half width and half height, for example 4000x3000 becomes 2000x1500, a
            // quarter of the pixels, before compressImage writes the file that is uploaded.
            opts.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(realPath, opts);
            File compressImage = CommontUtils.compressImage(bitmap);
            List<File> fileList = new ArrayList<File>();
            fileList.add(compressImage);
            // Freezes the target entry before the upload starts, so a later onAddImage cannot move
            // this picture to another row.
            uploadPosition = selectedPosition;
            uploadPresenter.uploadPics(this, fileList);
            // Counted only when the upload call returned without an exception; any failure above
            // is logged and shown as a toast, and nothing is added.
            uploadCount++;
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
            ToastUtils.showShortToast(this, "图片处理失败");
        }
    }

    @Override
    public void onCommonLoaded(CommonBean results) {
        // Reached after the evaluation request succeeded. The success screen is started with
        // request code 0 and flag 1, and onActivityResult handles its return.
        commentSubmitted = 1;
        //跳转支付成功页面
        Intent intent = new Intent();
        intent.setClass(this, TradeAreaOrderPaySuccessActivity.class);
        intent.putExtra("orderid", orderId + "");
        intent.putExtra("flag", 1);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onUploaded(final String json) {
        // The list and the adapter are only touched on the UI thread; the entry index is read from
        // uploadPosition when the Runnable runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int position = uploadPosition;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Expects {"data":[path, ...]}; only the first path is used. An empty array
                    // adds nothing and shows a toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String url = "";
                    if (jsonArray.length() > 0) {
                        Object o = jsonArray.get(0);
                        url = o.toString();
                    }
                    if (url.length() == 0) {
                        ToastUtils.showShortToast(TradeAreaCommentsActivity.this, "图片上传失败");
                        return;
                    }
                    // Below four pictures the new path goes to the front, for example [a, b] plus
                    // c gives [c, a, b]. With exactly four, the last one is replaced, for example
                    // [a, b, c, d] plus e gives [a, b, c, e]. So uploads never push an entry past
                    // four.
                    if (commentList.get(position).getCommentImgs().size() < 4) {

                        CommentsInfo info = commentList.get(position);
                        List<String> commentImgs = info.getCommentImgs();
                        commentImgs.add(0, url);
                        info.setCommentImgs(commentImgs);
                        info.setCommentContent(commentList.get(position).getCommentContent());
                        commentList.set(position, info);
                        commentAdapter.notifyItemChanged(position);
                    } else if (commentList.get(position).getCommentImgs().size() == 4) {
                        CommentsInfo info = commentList.get(position);
                        List<String> commentImgs = info.getCommentImgs();
                        commentImgs.set(commentImgs.size() - 1, url);
                        info.setCommentImgs(commentImgs);
                        info.setCommentContent(commentList.get(position).getCommentContent());
                        commentList.set(position, info);
                        commentAdapter.notifyItemChanged(position);
                    }
                } catch (JSONException e) {
                    // A malformed answer is only printed; no toast is shown and the entry is left
                    // as it was.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onOrderDetailsLoaded(TradeOrderDetailsBean results) {
        // Only the first element of data is read; its product lines become the comment entries.
        TradeOrderDetailsBean.Data result = results.getData().get(0);
        orderDetailList = result.getOrderdetaillist();
        refreshCommentList();
    }

    @Override
    public void failuer(String errMsg) {
        // Shows the error message of a failed request as a toast.
        ToastUtils.showShortToast(this,errMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_submit:
                // The click is ignored when it follows too soon after the previous one on the same
                // id, which keeps a double tap from sending the comments twice.
                if (!ButtonClickUtils.isFastDoubleClick(R.id.tv_submit)) {
                    submitComments();
                }
                break;
        }
    }

    private void submitComments() {
        // Reads the adapter's list, which holds the text and stars the user entered, not the field
        // of the same name.
        ArrayList<CommentsInfo> commentList = commentAdapter.getComments();
        boolean flag = true;
        JSONArray jsonArray = new JSONArray();
        for (CommentsInfo info : commentList) {
            try {
                String commentContent = info.getCommentContent();
                float starCount = info.getStarCount();
                // Stops at the first entry with no text or no stars, shows why, and sends nothing.
                if (commentContent == null || "".equals(commentContent)) {
                    ToastUtils.showShortToast(this, "请填写评论内容");
                    flag = false;
                    break;
                } else if (starCount == 0) {
                    ToastUtils.showShortToast(this, "请给商品打分");
                    flag = false;
                    break;
                }
                // Each entry becomes {"productid", "title": "", "content", "star"}. "images" is
                // added only when there is at least one picture, for example ["/a.jpg"]; an entry
                // with no pictures has no "images" key.
                JSONObject jo = new JSONObject();
                jo.put("productid", info.getProductId());
                jo.put("title", "");
                jo.put("content", info.getCommentContent());
                jo.put("star", info.getStarCount());
                List<String> commentImgs = info.getCommentImgs();
                JSONArray imgs = new JSONArray();
                if (commentImgs.size() > 0) {
                    for (int i = 0; i < commentImgs.size(); i++) {
                        imgs.put(commentImgs.get(i));
                    }
                    jo.put("images", imgs);

                }
                jsonArray.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (flag) {
            evaluatePresenter.getDara(this, orderId, jsonArray.toString());
        }

    }

    @Override
    public void finish() {
        // Without a successful submission no result is set, so the caller gets the default
        // RESULT_CANCELED.
        if (commentSubmitted == 1) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    private void requestCameraPermission() {
        // There are three outcomes. If the permission is granted, the camera opens. If it was
        // denied before, an explanation dialog asks again on confirm. If it was denied with "don't
        // ask", it is requested again straight away. Both requests return through
        // onRequestPermissionsResult under REQUEST_PERMISSION_SETTINGS.
        PermissionUtil.checkPermission(this, cameraPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();

            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermission(TradeAreaCommentsActivity.this, cameraPermissions, REQUEST_PERMISSION_SETTINGS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermission(TradeAreaCommentsActivity.this, cameraPermissions, REQUEST_PERMISSION_SETTINGS);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
        // After the dialog-driven request, the permission is checked again. If granted, the camera
        // opens; if denied, a toast explains why it is needed; if denied permanently, a dialog
        // offers the app settings.
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            PermissionUtil.checkPermissionResult(TradeAreaCommentsActivity.this, cameraPermissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast(TradeAreaCommentsActivity.this, getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    showPermissionSettingDialog();
                }
            });
        }
    }


    /**
     * There is only a confirm button; the listener passed in makes the repeated request.
     */
    private void showPermissionDialog(String[] permission, DialogInterface.OnClickListener onConfirmListener) {
        new AlertDialog.Builder(this)
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", onConfirmListener)
                .show();
    }

    /**
     * "前往" opens this app's system settings page; "取消" only closes the dialog.
     */
    private void showPermissionSettingDialog() {
        new AlertDialog.Builder(this)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.openAppSettings(TradeAreaCommentsActivity.this);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


}
