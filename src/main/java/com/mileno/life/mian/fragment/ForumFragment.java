/*
 * Hosts the forum web page inside the main screen and bridges it to native features. initData sets
 * up the title bar, the WebView client, a download handler and a script interface named "App",
 * then loads the forum index. MainActivity's back handler and the back icon both walk the WebView
 * history before leaving. Page scripts can ask for sharing, payments, a publish page, a phone call
 * or a photo. A photo goes from the picker popup to a camera or gallery result, then to UCrop and
 * an upload, and the server file URL returns to the page through a javascript: call keyed by
 * pendingPhotoId.
 */
package com.mileno.life.mian.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.LogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.mileno.lib_util.FileUtils;
import com.mileno.lib_util.LogUtil2;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.api.ApiClient;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.custom.PopupwindowSelectPhotoPermisson;
import com.mileno.life.custom.LoadingDialog;
import com.mileno.life.custom.SharePopup;
import com.mileno.life.fragment.BaseStatusBarFragment;
import com.mileno.life.global.Constants;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.mian.activity.PayMoneyActivity;
import com.mileno.life.talent.widget.ProgressWebView;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.PermissionConstants;
import com.mileno.life.utils.PermissionManager;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.webview.WebViewActivity;
import com.mileno.life.webview.WebViewJsBridge;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * State is shared between WebView callbacks, the script bridge and activity results: photoFileName
 * and pendingPhotoId must stay unchanged from the photo request until the upload callback runs.
 */
public class ForumFragment extends BaseStatusBarFragment implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "ForumFragment";
    /**
     * Static, so one dialog reference is shared by every instance of this fragment and outlives
     * any one of them until onDestroy clears it.
     */
    public static LoadingDialog loadingDialog;

    private ImageView backButton;
    private TextView titleView;
    private ProgressWebView webView;
    private String urlHint = "";
    private boolean isBackPressed;
    // 定制分享弹窗
    private SharePopup sharePopup;

    /**
     * 获取需要的权限
     */
    protected String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set each time the photo popup opens; names the file temp<name>.jpg in the camera temp
     * directory, which serves as camera output, crop output and upload source.
     */
    private String photoFileName;

    // 定义webview图片的Id
    private String pendingPhotoId = "";
    private boolean isDialing = false;
    /**
     * Stored before the permission check because dialing can happen later, from a permission
     * callback.
     */
    private String phoneNumber = "";
    /**
     * Title of the last finished page, empty until the first page finishes; used to close the
     * previous Umeng page record.
     */
    private String pageTitle = ""; // 定义当前页面的标题
    private boolean isLoaded;
    private boolean isVisibleToUser;
    private boolean isPaused;


    private boolean hotelPayPending;//定义酒店有无充值需要支付

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum;
    }

    @Override
    protected void initData() {
        // Views must be looked up before initWebView, because the WebView client and back handler
        // use webView and backButton.
        registerEventBus();
        initStrictMode();
        initViews();
        initWebView();

        webView.loadUrl(ApiUrls.WX_BASE_URL + ApiUrls.BBS_INDEX_PAGE);


        ((MainActivity) getActivity()).setBackHandler(new MainActivity.BackHandler() {
            @Override
            public boolean consumeBackPress() {
                // Returning true tells MainActivity the back press was used for web history; false
                // lets it handle back itself.
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (webView.canGoBack()) {
                        // Visibility is also set again in onPageFinished once the earlier page has
                        // loaded.
                        backButton.setVisibility(View.VISIBLE);
                    } else {
                        backButton.setVisibility(View.INVISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });


    }

    private void initViews() {
        // Views are found in the activity's hierarchy, not the fragment's own view, so these ids
        // must exist there when initData runs.
        titleView = (TextView)getActivity().findViewById(R.id.tv_title);
        webView = getActivity().findViewById(R.id.progressWebview);

        backButton = (ImageView)getActivity().findViewById(R.id.iv_back);
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (webView.canGoBack()) {
                        backButton.setVisibility(View.VISIBLE);
                    }else {
                        backButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no web history left, the back icon closes the whole host activity.
                    getActivity().finish();
                }
            }
        });
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load, so a page with an invalid certificate
                // never shows.
                handler.cancel(); //拒绝无效证书
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(TAG, "跳转的url:" + url);
                // Links that WebViewActivity.openOutsideApp handles for this base URL are consumed
                // and not loaded here.
                if (WebViewActivity.openOutsideApp(getActivity(), url, ApiUrls.WX_BASE_URL)) {
                    return true;
                }
                // Only an exact match with the index URL hides the back icon; the index with a
                // query string counts as another page.
                if (url.equals(ApiUrls.WX_BASE_URL + ApiUrls.BBS_INDEX_PAGE)) {
                    backButton.setVisibility(View.INVISIBLE);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                }
                // Below Android O the link is loaded into the same WebView and consumed; from O
                // on, returning false lets the WebView load it itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                String titleText = view.getTitle();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e(TAG, "finish url:" + url);
                //友盟页面统计
                if (!pageTitle.isEmpty() && !pageTitle.equals(view.getTitle())) {
                    MobclickAgent.onPageEnd(pageTitle);
                    MobclickAgent.onPause(getContext());
                }
                // getTitle can return null, so it is normalised to "" before the emptiness checks.
                pageTitle = view.getTitle() == null ? "" : view.getTitle();
                if (!TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(pageTitle);
                    MobclickAgent.onPageStart(pageTitle);
                } else {
                    // Untitled pages are recorded under their URL instead.
                    MobclickAgent.onPageStart(url);
                }
                MobclickAgent.onResume(getContext());
                //判断页面返回键
                if (webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        /*
         * 添加一个下载监听,在监听内部用系统浏览器来处理下载.
         **/
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is handed to whatever app handles ACTION_VIEW for it; if none
                // exists, the exception is caught and only printed.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 注册供网页调用的JS接口
        webView.addJavascriptInterface(new WebViewJsBridge(getActivity()) {
            @Override
            protected void enterPriseMargin(String message) {
            }

            @Override
            protected void showSharePop(String title, String content, String imgUrl, String url) {
                // The popup is built on the UI thread, since bridge callbacks may arrive on
                // another thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ShareUrl item = new ShareUrl(title, imgUrl, url, content);

                        sharePopup = new SharePopup(getActivity());
                        sharePopup.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // Dims the window to 0.4 alpha; the dismiss listener restores it to 1.
                        CommontUtils.backgroundAlpha(getActivity(), 0.4f);

                        //添加pop窗口关闭事件，重新设置背景透明度
                        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                CommontUtils.backgroundAlpha(getActivity(), 1f);
                            }
                        });

                    }
                });

            }


            @Override
            protected void closePage() {
            }

            @Override
            protected void payErrandsMoney(String payMoney, String ordersId, String toUserId) {
            }

            @Override
            protected void payHotelMoney(String payMoney, String ordersId, String ordersNum) {
                // Stored order fields are cleared first so the pay screen does not pick up values
                // from an earlier order.
                hotelPayPending = true;
                SharePreferenceUtil.putString("payorderNo", "");
                SharePreferenceUtil.putString("detailsid", "");
                Intent intent = new Intent(getActivity(), PayMoneyActivity.class);
                // flag 2 with isHotel marks a hotel payment for PayMoneyActivity; the love payment
                // below uses the same flag with isLove.
                intent.putExtra("flag", 2);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("detailsid", ordersId);
                intent.putExtra("ordernum", ordersNum);
                intent.putExtra("isHotel", true);
                startActivity(intent);
            }

            @Override
            protected void payLoveMoney(String payMoney, String ordersId, String toUserId) {
                SharePreferenceUtil.putString("payorderNo", "");
                SharePreferenceUtil.putString("detailsid", "");
                Intent intent = new Intent(getActivity(), PayMoneyActivity.class);//付款界面
                intent.putExtra("flag", 2);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("detailsid", ordersId);
                // Here the recipient user id travels in the "ordernum" extra.
                intent.putExtra("ordernum", toUserId);
                intent.putExtra("isLove", true);
                startActivity(intent);
            }

            @Override                               //打开网页功能
            protected void forumPublishPage(String message) {
                // The publish page opens only when CheckUtils.checkUser accepts the application's
                // user state. Request code 15 makes onActivityResult reload the forum on return,
                // whatever the result.
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("url", message);
                    startActivityForResult(intent, 15);
                }
            }


            @Override
            protected void actionSelectPhoto(String message) {
                //打开图库功能
                pendingPhotoId = message;
                // The page's image id is kept before the popup opens so the upload callback can
                // name it later.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSelectPhotoPopup();
                    }
                });
            }

            @Override
            protected void callPhone(String mobel) {
                phoneNumber = mobel;
                ForumFragment.this.permissionCallPhoneTask();
            }


        }, "App");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil2.log(TAG, "requestCode=" + requestCode);
        // Request codes: 2 is the camera, 1 the gallery, UCrop.REQUEST_CROP the cropper, and 15
        // the publish page.
        switch (requestCode) {
            case 2:   // 调用相机拍照
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result is read from the path built from photoFileName, not from
                    // the returned intent.
                    Uri uri = Uri.fromFile(new File(Constants.Directories.CAMERA_TEMP_DIRECTORY, "temp" + photoFileName + ".jpg"));
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        ToastUtils2.show(getString(R.string.toast_cannot_retrieve_selected_image));
                    }
                }
                break;
            case 1:  // 调用相册
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        ToastUtils2.show(getString(R.string.toast_cannot_retrieve_selected_image));
                    }
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == UCrop.RESULT_ERROR) {
                    handleCropError(data);
                } else if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The upload reads the cropped file, which UCrop wrote to the same temp
                        // path.
                        uploadPhoto(); // 上传照片申请
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 15:
                webView.reload();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it call onPermissionsGranted, onPermissionsDenied and
        // the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initStrictMode() {
        //设置空的VM策略，允许暴露file://形式的uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    // 接收刷新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReload(MessageEventBean message) {
        // Both subscribers in this class receive every MessageEventBean. Here "refreshFForum"
        // calls the page's refreshpage() script, and "reload" does nothing.
        String msg = message.getMessage();
        switch (msg) {
            case "reload":
                break;
            case "refreshFForum":
                webView.loadUrl("javascript:refreshpage()");
                break;
        }
    }


    private void registerEventBus() {
        //注册得到广播
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        // The static dialog is dismissed and cleared so it no longer refers to this fragment's
        // activity after destruction.
        hideLoading();
        loadingDialog = null;
        super.onDestroy();
        unregisterEventBus();
    }


    /**
     * 展示选择照片弹窗
     */
    private void showSelectPhotoPopup() {
        //创建所需目录
        CommontUtils.initDataFolder(Constants.Directories.DATA_DIRECTORY);
        CommontUtils.initDataFolder(Constants.Directories.CAMERA_TEMP_DIRECTORY);
        // A fresh name per popup gives each pick its own temp file.
        photoFileName = CommontUtils.createFileName();

        // The popup receives the same name so the camera writes to the path that onActivityResult
        // reads.
        PopupwindowSelectPhotoPermisson popupWindow = new PopupwindowSelectPhotoPermisson((MainActivity) getActivity(), photoFileName);
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, WRAP_CONTENT, WRAP_CONTENT);
        CommontUtils.backgroundAlpha(getActivity(), 0.4f);
        //添加pop窗口关闭事件，重新设置背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(getActivity(), 1f);
            }
        });
    }


    /**
     * Starts cropping the given image with "UCrop".
     */
    private void startCrop(@NonNull Uri uri) {
        // Source and destination can be the same file for camera photos, so the crop overwrites
        // the original.
        configureCrop(UCrop.of(uri, Uri.fromFile(new File(Constants.Directories.CAMERA_TEMP_DIRECTORY, "temp" + photoFileName + ".jpg")))).start(getActivity());
    }

    private UCrop configureCrop(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setShowCropFrame(true);//圖片裁剪的矩形
        // The crop frame is fixed at 16:9, and the output is encoded as PNG.
        options.withAspectRatio(16, 9);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);    //裁剪的清晰度
        options.setHideBottomControls(true);  //裁剪的頁面是否隱藏底部的控制項
        return uCrop.withOptions(options);
    }

    private void handleCropError(@NonNull Intent result) {
        // UCrop.getError extracts the error carried in the result intent; when none is present a
        // generic failure toast is shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            Toast.makeText(getActivity(), cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "图片裁剪失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传图片的请求事件
     */
    private void uploadPhoto() {

        showLoading();
        File file = new File(Constants.Directories.CAMERA_TEMP_DIRECTORY, "temp" + photoFileName + ".jpg");
        // The upload only starts if the cropped file exists.
        if (file.exists()) {
            // The file is sent under the multipart field name "mfile".
            ApiClient.uploadFile(ApiUrls.ADMIN_BASE_URL + ApiUrls.FILE_UPLOAD, "mfile", file, new ResultCallback2() {
                @Override
                public void getResult(JSONObject object) throws JSONException {
                    hideLoading();
                    // The whole camera temp directory is deleted once the server answers, taking
                    // the cropped file with it.
                    FileUtils.deleteFile(new File(Constants.Directories.CAMERA_TEMP_DIRECTORY));
                    Log.i("result==", object.toString());
                    JSONObject data = null;
                    if (object.has("code")) {
                        String msg = object.getString("msg");
                        // Only the success code reads data.fileurl; any other code shows the
                        // server's msg.
                        if (object.getInt("code") == ApiConstants.SUCCESS_CODE) {
                            data = object.getJSONObject("data");
                            if (data != null) {
                                final String fileurl = data.get("fileurl").toString();

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(pendingPhotoId)) {
                                            // Both arguments pass through toJsString so quotes or
                                            // percent signs cannot break the javascript: URL.
                                            webView.loadUrl("javascript: appuploadimgfilecallback(" + toJsString(pendingPhotoId) + "," + toJsString(fileurl) + ")");
                                            LogUtils.e(TAG, pendingPhotoId + "---图片路径\nindex:" + fileurl);
                                        }
                                    }
                                });
                            }

                        } else {
                            hideLoading();
                            ToastUtils2.show(msg);
                        }
                    }

                }

                @Override
                public void getFailure(JSONObject object) throws JSONException {
                    hideLoading();
                    ToastUtils2.show("上传图片失败");
                }

                @Override
                public void getInternet(boolean connected) throws JSONException {
                    hideLoading();
                }
            });
        }
    }

    /**
     * 将文本转换为 javascript: 地址中可用的 JS 字符串字面量
     */
    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * 显示加载loading
     */
    public synchronized void showLoading() {
        // The static field holds one dialog at a time, so any earlier one is dismissed before
        // being replaced.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(getActivity(), true, "加载中...");
        loadingDialog.show();
    }

    /**
     * 隐藏loading
     */
    public synchronized void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * EasyPermissions calls this method again once request 3002 is granted.
     */
    @AfterPermissionGranted(3002)
    public void permissionCallPhoneTask() {
        // Dials at once if the call permission is already held; otherwise asks for it with request
        // code 3002 and a rationale message.
        if (PermissionManager.checkPermission(getActivity(), PermissionConstants.PERMS_CALLPHONE)) {
            dialPhone();
        } else {
            PermissionManager.requestPermission(getActivity(), "为了正常使用，请允许拨打电话权限!", 3002, PermissionConstants.PERMS_CALLPHONE);
        }
    }

    // 拨打电话方法
    private void dialPhone() {
        // An empty or null number shows an error toast instead of opening the dialer.
        if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            // ACTION_DIAL only fills in the dialer; the user still places the call.
            startActivity(intent);
        } else {
            ToastUtils2.show("电话错误");
        }

    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 3002:
                dialPhone();
                break;
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // （可选）检测用户是否对权限有禁止后不再申请的提示
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("需要权限")
                    .setRationale("我们需要相关权限，才能实现功能，点击确定，将转到应用的设置界面，请开启应用的相关权限。")
                    .build()
                    .show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again the page statistics restart and the forum reloads; on hiding,
        // they stop.
        if (!hidden) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
            webView.reload();
        } else {
            // 统计页面
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }


    // 登录成功后刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean message) {
        String msg = message.getMessage();
        switch (msg) {
            // Only "loginSuccess" reloads the page here, so it reflects the signed-in user; other
            // messages are ignored.
            case "loginSuccess":
                webView.reload();
                break;
            default:
                break;
        }
    }

}
