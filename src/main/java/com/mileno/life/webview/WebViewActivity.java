/*
 * Shows a web page inside the app with a title bar, and exposes an "App" JavaScript bridge through
 * which the page can close the screen, share, start a payment, pick and upload a photo, dial a
 * number or load another path. Payment calls clear two preference keys and open PayMoneyActivity;
 * a later "reload" EventBus event reads those keys and calls back into the page with a JavaScript
 * function chosen by the isLove, isHotel, isCompany and isErrands flags. Photo calls store a
 * callback id and a fresh file name, show a picker popup, then route the gallery or camera result
 * through a UCrop crop, an upload, and a javascript: callback carrying the returned file URL.
 * Links to hosts other than the app's web host or the start page's host are handed to other apps
 * instead of loading here. onCreate registers for events, reads the flags and loads the first URL
 * in initViews before initWebView attaches the client and bridge.
 */
package com.mileno.life.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.LogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.mileno.lib_util.FileUtils;
import com.mileno.lib_util.LogUtil2;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ApiClient;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.custom.LoadingDialog;
import com.mileno.life.custom.PopupwindowSelectPhotoPermisson;
import com.mileno.life.custom.SharePopup;
import com.mileno.life.global.AppcationGlobal;
import com.mileno.life.mian.activity.PayMoneyActivity;
import com.mileno.life.talent.widget.ProgressWebView;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.PermissionConstants;
import com.mileno.life.utils.PermissionManager;
import com.mileno.life.utils.SharePreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WebViewActivity extends AppCompatActivity implements
        pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    private static final String TAG = "WebViewActivity";

    /**
     * 进度条对话框
     */
    public static LoadingDialog progresDialog = null;

    /**
     * Opens a link outside the app unless its host is the app's web host or the host of startUrl, so
     * other sites never load in a view that exposes the bridge. Returns whether it did.
     */
    public static boolean openOutsideApp(Context context, String url, String startUrl) {
        // A URL without a host, such as "tel:123" or a mailto link, gets a null host, skips the
        // in-app check and is always handed to another app.
        String host = Uri.parse(url).getHost();
        if (host != null && (host.equals(Uri.parse(ApiUrls.WX_BASE_URL).getHost()) || host.equals(Uri.parse(startUrl).getHost()))) {
            return false;
        }
        // If no app can handle the link, the exception is only logged, yet true is still returned,
        // so the WebView does not load it either.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * 选择图片Popup
     */
    PopupwindowSelectPhotoPermisson photoPopup;
    /**
     * Starts as "" so the contains checks in initViews work when the intent has no "url" extra;
     * its host also decides which links stay in the WebView.
     */
    private String pageUrl = "";
    private RelativeLayout titleBar;
    private TextView titleName;
    private ImageView backButton;
    private ImageView closeButton;
    // webview
    private ProgressWebView webView;
    private ImmersionBar immersionBar;
    protected String[] requiredPermissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    /**
     * These flags decide which JavaScript callback onEventReload runs; all but isHotel come from
     * intent extras, and isHotel is set only by the bridge's hotel payment.
     */
    private boolean isLove;
    private boolean isHotel;
    private boolean isCompany;
    private boolean isTalent;
    private boolean isErrands;

    private SharePopup sharePopup;

    private String imageCallbackId = "";//native页面拍照或选择图片回调Id，用于webview图片回调，正确识别当前回调

    //为 true 时随 Activity 生命周期暂停/恢复 webview
    private boolean webViewLifecycleEnabled = false;

    /**
     * Set in showPhotoPopup and used by the camera result, the crop output, the upload and
     * deleteTempFiles to name temp<name>.jpg and new<name>.jpg, so it must stay the same from
     * popup to upload.
     */
    private String photoFileName;

    //电话号码
    private String phoneNumber = "";


    /**
     * Title of the last finished page, used to pair MobclickAgent onPageStart and onPageEnd calls
     * across page loads and on close.
     */
    private String pageTitle = "";

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Registers before any page loads so a "reload" or "loginSuccess" event can reach this
        // screen; the order of the following calls sets flags before the first page runs.
        registerEventBus();
        readIntentFlags();
        configureStrictMode();
        initViews();
        initWebView();
    }

    /**
     * @param alwaysShowDarkFont true 使用暗色字体 false 使用浅色字体
     * @param statusBarColor     状态栏颜色
     */
    private void applyStatusBar(boolean alwaysShowDarkFont, int statusBarColor) {
        // A dark font is paired with the dark back arrow and main text color, a light font with
        // the white arrow and white title, so the icons stay readable on the chosen bar color.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(statusBarColor)
                .statusBarDarkFont(alwaysShowDarkFont)
                .init();
        if (alwaysShowDarkFont) {
            backButton.setImageResource(R.drawable.ic_title_back);
            titleName.setTextColor(getResources().getColor(R.color.ts_main_color));
        } else {
            backButton.setImageResource(R.drawable.iv_arrowleft_white);
            titleName.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initViews() {
        // Kept so onDestroy can release it; applyStatusBar later applies its own ImmersionBar
        // settings on top.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        titleName = (TextView) findViewById(R.id.tv_title_name);

        // The right-hand title slot is reused as a close button, which leaves the whole screen at
        // once, whereas the back button first walks the WebView history.
        closeButton = (ImageView) findViewById(R.id.iv_title_search);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setImageResource(R.drawable.ic_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics page is ended only if a titled page was recorded; an empty
                // pageTitle means no title is held to end.
                if (!pageTitle.isEmpty()){
                    // 结束页面统计

                    MobclickAgent.onPageEnd(pageTitle);
                    MobclickAgent.onPause(WebViewActivity.this);

                }
                finish();
            }
        });

        webView = (ProgressWebView) findViewById(R.id.progressWebview);

        backButton = (ImageView) findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page in the WebView if it can; the screen finishes only when there
                // is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.common_title_bar_bg));
        applyStatusBar(true, R.color.common_title_bar_bg);
        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            pageUrl = intent.getStringExtra("url");
        }

        // The check uses contains, not startsWith: any value with a scheme loads as is, while a
        // bare path such as "a/b.html" becomes WX_BASE_URL + "a/b.html".
        if (pageUrl.contains("http://") || pageUrl.contains("https://")) {
            webView.loadUrl(pageUrl);
        } else {
            webView.loadUrl(ApiUrls.WX_BASE_URL + pageUrl);
        }

    }

    private void initWebView() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with an invalid certificate is
                // not shown at all.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.e(TAG, "跳转的url:" + url);
                // Links to other hosts are consumed here after being handed to the system, so they
                // never load in this bridge-enabled view.
                if (openOutsideApp(WebViewActivity.this, url, pageUrl)) {
                    return true;
                }
                // Below Android O the URL is loaded explicitly and the event consumed; on O and
                // later returning false lets the WebView load it itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    webView.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {//网页加载完成
                super.onPageFinished(webView, url);
                LogUtils.e(TAG, "finish url:" + url);


                if (!pageTitle.isEmpty()){
                    // Ends the previous analytics page only when the new title differs from the
                    // stored one; a repeated title leaves it open before the next onPageStart.
                    if ( !pageTitle.equals(webView.getTitle()) ){
                        // 结束页面统计
                        MobclickAgent.onPageEnd(pageTitle);
                        MobclickAgent.onPause(WebViewActivity.this);

                    }
                }

                // getTitle can return null; it is stored as "" so the isEmpty checks here and in
                // the close button do not fail.
                pageTitle = webView.getTitle() == null ? "" : webView.getTitle();

                // 获取页面标题并显示
                if ( !TextUtils.isEmpty(pageTitle)){
                    titleName.setText(pageTitle);

                    MobclickAgent.onPageStart(pageTitle);
                }else {
                    // Untitled pages are recorded under their URL instead of a title.
                    MobclickAgent.onPageStart(url);
                }


                // 开始页面统计
                MobclickAgent.onResume(WebViewActivity.this);

            }
        });

        // Downloads are not saved by the app; the URL is handed to another app with ACTION_VIEW,
        // and a missing handler is only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The bridge is exposed to page scripts as the global "App"; bridge methods run off the UI
        // thread, which is why view work inside them is posted with runOnUiThread.
        webView.addJavascriptInterface(new WebViewJsBridge(this) {
            @Override
            protected void closePage() {
                // Reports RESULT_OK to the screen that started this one before finishing.
                setResult(Activity.RESULT_OK);
                WebViewActivity.this.finish();

            }


            @Override
            protected void showSharePop(String shareTitle, String content, String shareImgUrl, String url) {
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Arguments are passed to ShareUrl in the order title, image URL, link,
                        // content.
                        ShareUrl shareUrl = new ShareUrl(shareTitle, shareImgUrl, url, content);
                        sharePopup = new SharePopup(WebViewActivity.this);

                        sharePopup.showAtLocation((View) WebViewActivity.this.findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // The screen is dimmed to 0.4 while the popup shows, and the dismiss
                        // listener restores it to 1.
                        CommontUtils.backgroundAlpha(WebViewActivity.this, 0.4f);//设置屏幕透明度
                        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {//添加pop窗口关闭事件
                            @Override
                            public void onDismiss() {
                                CommontUtils.backgroundAlpha(WebViewActivity.this, 1f);
                            }
                        });
                    }
                });
            }

            @Override
            protected void payLoveMoney(String payMoney, String detailsid, String ordernum) {

                // Clears the two keys onEventReload later reads, so values left from an earlier
                // payment are not sent back to the page.
                SharePreferenceUtil.putString("payorderNo", "");
                SharePreferenceUtil.putString("detailsid", "");

                Intent intent = new Intent(WebViewActivity.this, PayMoneyActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("detailsid", detailsid);
                intent.putExtra("ordernum", ordernum);
                // Only the extra is set here; the isLove field used by onEventReload comes from
                // this screen's own launch intent.
                intent.putExtra("isLove", true);
                startActivity(intent);


            }

            @Override
            protected void payHotelMoney(String payMoney, String detailsid, String ordernum) {
                // Set before leaving so that, when the "reload" event arrives after payment,
                // onEventReload calls the page's donation callback.
                isHotel = true;
                SharePreferenceUtil.putString("payorderNo", "");
                SharePreferenceUtil.putString("detailsid", "");

                Intent intent = new Intent(WebViewActivity.this, PayMoneyActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("detailsid", detailsid);
                intent.putExtra("ordernum", ordernum);
                intent.putExtra("isHotel", true);
                startActivity(intent);
            }


            @Override
            protected void actionSelectPhoto(String callbackId) {
                // Stored before the popup opens so the upload result can be returned to the page
                // call that asked for it.
                imageCallbackId = callbackId;
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPhotoPopup();
                    }
                });
            }

            @Override
            protected void callPhone(String phone) {
                // Kept in a field because dialPhone may run later from onPermissionsGranted, after
                // the user answers the permission prompt.
                phoneNumber = phone;
                permissionCallPhoneTask();

            }

            @Override
            protected void forumPublishPage(String url) {

                // The page path is loaded only when CheckUtils.checkUser passes; the load is
                // posted to the UI thread because WebView calls must run there.
                if (CheckUtils.checkUser(WebViewActivity.this.getApplication())) {
                    WebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(ApiUrls.WX_BASE_URL + url);
                        }
                    });
                }


            }

            @Override
            protected void enterPriseMargin(String payMoney) {
                SharePreferenceUtil.putString("payorderNo", "");
                SharePreferenceUtil.putString("detailsid", "");
                Intent intent = new Intent(WebViewActivity.this, PayMoneyActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("isCompany", true);
                startActivity(intent);
            }


            @Override
            protected void payErrandsMoney(String ptoken, String ordernum, String payMoney) {
                SharePreferenceUtil.putString("payorderNo", "");
                SharePreferenceUtil.putString("detailsid", "");
                Intent intent = new Intent(WebViewActivity.this, PayMoneyActivity.class);
                intent.putExtra("flag", 2);
                // The token goes under the key "pToken", differing in case from the parameter
                // name.
                intent.putExtra("pToken", ptoken);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("ordernum", ordernum);
                intent.putExtra("isErrands", true);
                startActivity(intent);
            }

        }, "App");

    }

    private void readIntentFlags() {
        // getExtras returns null when the intent has no extras; the flags then stay false and
        // onEventReload falls through to a plain reload.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isCompany = bundle.getBoolean("isCompany", false);
            isTalent = bundle.getBoolean("isTalent", false);
            isLove = bundle.getBoolean("isLove", false);
            isErrands = bundle.getBoolean("isErrands", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; with none left the screen finishes and the key
        // still goes to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil2.d(TAG, "requestCode=" + requestCode);
        Uri selectedImage;
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == UCrop.RESULT_ERROR) {
                    // UCrop reports errors through RESULT_ERROR with the cause inside the result
                    // intent.
                    handleCropError(data);
                } else if (resultCode == Activity.RESULT_OK) {//裁剪成功：上传裁剪后的图片
                    try {
                        // Any exception from processing or starting the upload is only logged,
                        // which leaves the loading dialog shown by uploadCroppedPhoto on screen.
                        uploadCroppedPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1://相册结果
                if (resultCode == Activity.RESULT_OK) {
                    // For request 1, treated as a gallery pick, the chosen image comes back as the
                    // intent's data Uri.
                    selectedImage = data.getData();
                    if (selectedImage != null) {
                        startCrop(selectedImage);
                    } else {
                        ToastUtils2.show(this.getString(R.string.toast_cannot_retrieve_selected_image));
                    }
                }
                break;
            case 2://照相结果
                if (resultCode == Activity.RESULT_OK) {
                    // For request 2, treated as a camera shot, the photo is expected in
                    // temp<photoFileName>.jpg; if it is missing, an empty file is created so the
                    // crop still gets a Uri.
                    File temp = new File(AppcationGlobal.DIRECTORIES.TEMP_DIR,
                            "temp" + photoFileName + ".jpg");
                    if (!temp.exists()) {
                        // mkdir creates only the last directory level; showPhotoPopup has already
                        // created TEMP_DIR through initDataFolder.
                        temp.getParentFile().mkdir();
                        try {
                            temp.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Uri uri = Uri.fromFile(temp);
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        ToastUtils2.show(this.getString(R.string.toast_cannot_retrieve_selected_image));
                    }
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied and reruns the
        // method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this); // 接收权限请求结果
    }


    // 设置一个空的 VmPolicy，使 file:// Uri 可以传给其他应用
    private void configureStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReload(MessageEventBean messageEventBean) {
        // "reload" follows a payment and "loginSuccess" a login; any other message is ignored.
        switch (messageEventBean.getMessage()) {
            case "reload":
                // Checks run in a fixed order: love or hotel first, then company, then errands,
                // else a plain reload; with isLove and isCompany both true, only donation runs.
                if (isLove || isHotel) {
                    String payOrderNum = SharePreferenceUtil.getStringSP("payorderNo", "");
                    String detailsid = SharePreferenceUtil.getStringSP("detailsid", "");
                    // The stored values are quoted into the call; for order "P1" and details "D2"
                    // the page runs donation ('P1','D2').
                    String url = "javascript: donation ('" + payOrderNum + "','" + detailsid + "')";
                    webView.loadUrl(url);
                } else if (isCompany) {

                    String payOrderNum = SharePreferenceUtil.getStringSP("payorderNo", "");
                    String url = "javascript: enterprisemargincallback ('" + payOrderNum + "')";
                    webView.loadUrl(url);
                } else if (isErrands) {
                    String payOrderNum = SharePreferenceUtil.getStringSP("payorderNo", "");
                    // The errands callback takes no arguments.
                    String url = "javascript: paysuccess ()";
                    webView.loadUrl(url);
                } else {
                    webView.reload();
                }
                break;
            case "loginSuccess":
                // After a login the page's own refreshpage function is run instead of a full
                // reload.
                webView.loadUrl("javascript:refreshpage()");
                break;
            default:
        }
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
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
    protected void onDestroy() {
        // The dialog is static, so it is dismissed and cleared here so it does not keep this
        // activity after it is destroyed.
        dissmissProgresDialog();
        progresDialog = null;
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (webView != null) {
            // Child views are removed before destroy so the WebView is released along with this
            // screen.
            webView.removeAllViews();
            webView.destroy();
        }

        // Unregistered last so no further events are delivered to this destroyed screen.
        unregisterEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only when webViewLifecycleEnabled is true; resuming then also reloads the page.
        if (webViewLifecycleEnabled && webView != null) {
            webView.onResume();
            webView.resumeTimers();
            webView.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webViewLifecycleEnabled && webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
            // one.
            webView.pauseTimers();
        }

    }

    /**
     * 显示选择图片Popup
     */
    private void showPhotoPopup() {
        // A popup still showing is closed and the dimming undone before a new one is built, so
        // only one picker is open at a time.
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
            CommontUtils.backgroundAlpha(WebViewActivity.this, 1f);//设置屏幕透明度
        }

        CommontUtils.initDataFolder(AppcationGlobal.DIRECTORIES.DATA_DIR);
        CommontUtils.initDataFolder(AppcationGlobal.DIRECTORIES.TEMP_DIR);

        // A new name each time the picker opens; the camera, crop and upload steps all derive
        // their file names from it.
        this.photoFileName = CommontUtils.createFileName();
        photoPopup = new PopupwindowSelectPhotoPermisson(WebViewActivity.this, photoFileName);
        photoPopup.showAtLocation((View) WebViewActivity.this.findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -2, -2);
        CommontUtils.backgroundAlpha(WebViewActivity.this, 0.4f);//设置屏幕透明度
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {//添加pop窗口关闭事件
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(WebViewActivity.this, 1f);
            }
        });
    }

    //裁剪图片
    private void startCrop(@NonNull Uri uri) {
        // The crop output is always temp<photoFileName>.jpg, so for a camera shot the crop reads
        // and writes the same file.
        File temp = new File(AppcationGlobal.DIRECTORIES.TEMP_DIR,
                "temp" + photoFileName + ".jpg");
        UCrop uCrop = applyCropOptions(UCrop.of(uri, Uri.fromFile(temp)));

        UCrop.Options options = new UCrop.Options();
        // Sets, per tab, which gestures the cropper allows: scale, rotate, or all.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);

        // Color palette
        options.setToolbarColor(ActivityCompat.getColor(WebViewActivity.this, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(WebViewActivity.this, R.color.common_title_bar_bg));

        // 标题栏下图标和字体的颜色
        options.setToolbarWidgetColor(ActivityCompat.getColor(WebViewActivity.this, R.color.ts_main_color));
        // 完成按钮的颜色
        options.setActiveWidgetColor(ActivityCompat.getColor(WebViewActivity.this, R.color.common_master));

        uCrop.withOptions(options);
        // Opens the cropper; its result returns to onActivityResult under UCrop.REQUEST_CROP.
        uCrop.start(WebViewActivity.this);
    }

    /**
     * Sometimes you want to adjust more options, it's done via {@link com.yalantis.ucrop.UCrop.Options} class.
     */
    private UCrop applyCropOptions(@NonNull UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();
        options.setShowCropFrame(true);//设置是否显示截图框的矩形边框
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);//设置输出格式为jpeg
        // Output is JPEG at quality 90 on a 0 to 100 scale.
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);//设置是否显示底部控件
        return uCrop.withOptions(options);
    }

    private void handleCropError(@NonNull Intent result) {
        // getError may return null when the result intent carries no throwable; a generic failure
        // toast is shown then.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            Toast.makeText(WebViewActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(WebViewActivity.this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 选择/拍照上传文件
     *
     * @param imgFile 要上传的图片文件
     */
    private void uploadImage(File imgFile) {
        // A missing file only closes the loading dialog; nothing is uploaded and the page gets no
        // callback.
        if (imgFile.exists()) {
            // The image is sent as the multipart field "mfile" to the admin upload endpoint.
            ApiClient.uploadFile(ApiUrls.ADMIN_BASE_URL + ApiUrls.FILE_UPLOAD, "mfile", imgFile, new ResultCallback2() {
                @Override
                public void getResult(JSONObject result) throws JSONException {
                    dissmissProgresDialog();
                    // The whole temp directory is removed as soon as any response arrives, before
                    // its code is checked.
                    FileUtils.deleteDir(new File(AppcationGlobal.DIRECTORIES.TEMP_DIR));
                    LogUtil2.i("result", ApiUrls.ADMIN_BASE_URL + pageUrl + "\n" + result.toString());
                    // A response without "code" changes nothing further; the dialog was already
                    // dismissed above.
                    if (result.has("code")) {
                        String retMsg = result.getString("msg");
                        int state = result.getInt("code");
                        // On success the server's data.fileurl is passed to the page with the
                        // stored callback id; for id "c1" and URL "x.jpg" it runs
                        // appuploadimgfilecallback('c1','x.jpg').
                        if (state == ApiConstants.SUCCESS_CODE) {
                            JSONObject resultDate = result.getJSONObject("data");
                            if (resultDate != null) {

                                // get throws JSONException when "fileurl" is absent, which
                                // getResult declares to its caller.
                                final String imageUrl = resultDate.get("fileurl").toString();
                                WebViewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(imageCallbackId)) {
                                            webView.loadUrl("javascript: appuploadimgfilecallback('"
                                                    + imageCallbackId + "','" + imageUrl + "')");
                                        }
                                    }
                                });

                            }
                            // 清除缓存文件
                            deleteTempFiles();
                        } else {
                            dissmissProgresDialog();
                            ToastUtils2.show(retMsg);
                        }
                    }

                }

                @Override
                public void getFailure(JSONObject result) throws JSONException {
                    // A failed request only closes the dialog and shows a toast; the page receives
                    // no callback.
                    dissmissProgresDialog();
                    ToastUtils2.show("上传图片失败");
                }

                @Override
                public void getInternet(boolean internet) throws JSONException {
                    // This callback only closes the loading dialog.
                    dissmissProgresDialog();
                }
            });

        } else {
            dissmissProgresDialog();
        }

    }

    /**
     * 显示加载进度条
     */
    public synchronized void showProgresDialog() {
        // Any earlier dialog is dismissed before a new one replaces the shared static reference.
        if (progresDialog != null) {
            progresDialog.dismiss();
        }
        progresDialog = new LoadingDialog(this, true, "加载中...");
        progresDialog.show();
    }

    /**
     * 取消加载进度条
     */
    public synchronized void dissmissProgresDialog() {

        // Only hides the dialog; the reference stays set until onDestroy clears it.
        if (progresDialog != null && progresDialog.isShowing()) {
            progresDialog.dismiss();
        }
    }

    /*************************************
     * 权限 3002 电话
     */
    @AfterPermissionGranted(3002)
    public void permissionCallPhoneTask() {
        // Dials at once if the call-phone permission is held; otherwise asks with request code
        // 3002, and a later grant reaches dialPhone through onPermissionsGranted.
        if (PermissionManager.checkPermission(WebViewActivity.this, PermissionConstants.PERMS_CALLPHONE)) {
            dialPhone();
        } else {
            PermissionManager.requestPermission(WebViewActivity.this,
                    "为了正常使用，请允许拨打电话权限!", 3002, PermissionConstants.PERMS_CALLPHONE);
        }
    }

    private void dialPhone() {
        // An empty or null number shows an error toast instead of opening the dialer.
        if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
            Uri uri = Uri.parse("tel:" + phoneNumber);
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else {
            ToastUtils2.show("电话错误");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request 3002, the phone permission, leads to an action here.
        if (requestCode == 3002) {
            dialPhone();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when a permission was permanently denied; an ordinary
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("需要权限").setRationale("我们需要相关权限，才能实现功能，点击确定，将转到应用的设置界面，请开启应用的相关权限。")
                    .build().show();
        }
    }


    private void deleteTempFiles() {
        File temp = new File(AppcationGlobal.DIRECTORIES.TEMP_DIR,
                "temp" + photoFileName + ".jpg");
        // Removes both files named after the current photoFileName, if present: the camera or crop
        // output and the processed copy.
        if (temp.exists()) {
            temp.delete();
        }

        File newFile = new File(AppcationGlobal.DIRECTORIES.TEMP_DIR,
                "new" + photoFileName + ".jpg");
        if (newFile.exists()) {
            newFile.delete();
        }

    }

    //上传裁剪后图片
    private void uploadCroppedPhoto() {
        // The dialog is shown first; every path through uploadImage closes it again.
        showProgresDialog();
        File temp = new File(AppcationGlobal.DIRECTORIES.TEMP_DIR,
                "temp" + photoFileName + ".jpg");

        // The crop output is passed through CommontUtils.photoResult, and the file it returns is
        // what gets uploaded.
        File newFile = CommontUtils.photoResult(temp);
        uploadImage(newFile);
    }


}
