/*
 * Shows a web page in a ProgressWebView at WX_BASE_URL plus the path passed in the "url" extra.
 * The bar title comes from the "tittle" extra and is then replaced by the page title once the page
 * loads. The page calls back through a JavaScript object named App, where only closePage and
 * showSharePop do anything. Back presses step through the web history before closing. Activity and
 * permission results are passed to the web view to finish photo or camera requests the page
 * started. The activity registers with EventBus while alive and releases the share SDK when
 * destroyed.
 */
package com.mileno.life.mian.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.mileno.lib_util.LogUtil2;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.custom.SharePopup;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.talent.widget.ProgressWebView;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.webview.WebViewActivity;
import com.mileno.life.webview.WebViewJsBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BaseStatusBarActivity {
    /**
     * Used as the log tag in onActivityResult.
     */
    private static final Object TAG = "InviteFriendsActivity";
    private ProgressWebView webView;
    /**
     * Path appended to WX_BASE_URL. With no "url" extra it stays empty and the base URL alone is
     * loaded.
     */
    private String url = "";
    private TextView titleView;
    /**
     * Requested again when a permission result with request code 3 arrives.
     */
    protected String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // The check matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setStrictMode();
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        webView = (ProgressWebView) findViewById(R.id.progressWebview);
        //监听返回按钮
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back through the page history first and closes the screen only when there
                // is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        //接收传过来的标题和URl
        Intent intent= getIntent();
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }
        // The extra key is spelled "tittle", so callers must use that exact key.
        if (intent.hasExtra("tittle")) {
            String tittle = intent.getStringExtra("tittle");
            titleView.setText(tittle);
        }

        webView.loadUrl(ApiUrls.WX_BASE_URL + url);

        //webView和html页面交互类
        WebViewJsBridge webViewJsBridge = new WebViewJsBridge(this){

            @Override
            protected void forumPublishPage(String msg) {

            }

            @Override
            protected void actionSelectPhoto(String count) {

            }

            @Override
            protected void closePage() {
                // Tells a caller that started this screen for a result that the page closed
                // itself.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void callPhone(String phone) {

            }

            @Override
            protected void payHotelMoney(final String hotelName, final String orderNumber, final String orderMoney) {

            }

            @Override
            protected void payErrandsMoney(String pq_Id, String merchantCooperateId, String money) {

            }

            @Override
            protected void enterPriseMargin(String money) {

            }

            @Override
            protected void payLoveMoney(String pq_Id, String merchantCooperateId, String money) {

            }

            @Override
            protected void showSharePop(final String title, final String desc, final String imgUrl, final String url) {
                // JavaScript interface calls come in on a WebView background thread, so the popup
                // is built on the UI thread.
                InviteFriendsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ShareUrl shareUrl = new ShareUrl(title, imgUrl, url, desc);
                        sharePopup = new SharePopup(InviteFriendsActivity.this);
                        sharePopup.showAtLocation((View) InviteFriendsActivity.this.findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // Dims the window to 40% while the share popup is open; the dismiss
                        // listener restores full opacity.
                        CommontUtils.backgroundAlpha(InviteFriendsActivity.this, 0.4f);
                        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                CommontUtils.backgroundAlpha(InviteFriendsActivity.this, 1f);
                            }
                        });
                    }
                });
            }
        };
        webView.addJavascriptInterface(webViewJsBridge, "App");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When openOutsideApp returns true the WebView does not load the URL; otherwise
                // the default handling loads it in place.
                if (WebViewActivity.openOutsideApp(InviteFriendsActivity.this, url, ApiUrls.WX_BASE_URL)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page titles override the title from the intent only when they are non-empty.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

        });

        //处理webview开始下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String
                    contentDisposition, String mimetype, long contentLength) {
                try {
                    // Downloads are passed to another app through ACTION_VIEW. A failure, such as
                    // no app being able to handle the URI, is printed and ignored.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK tied to this activity.
        UMShareAPI.get(this).release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //回退键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history the key is consumed after going back. Without it the activity finishes and
        // the event still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView.canGoBack()){
                webView.goBack();
                return true;
            } else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    //选择了原图片后，返回的方法
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passes every result to the share SDK first so share callbacks complete whatever the
        // request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        LogUtil2.d(TAG, "requestCode=" + requestCode);

        if (resultCode == RESULT_OK) {
            // Code 1 is a camera capture and code 2 a picked image, which needs a non-null data
            // URI. Any result that is not OK is still reported to the web view as false with no
            // URI.
            if (requestCode == 1) {
                //拍照
                webView.onActivityCallBack(true, null);
            } else if (requestCode == 2) {
                //图片
                if (intent != null) {
                    Uri uri = intent.getData();
                    LogUtil2.d(TAG, "uri=" + uri);
                    if(uri != null){
                        webView.onActivityCallBack(false, uri);
                    } else {
                        Toast.makeText(this, "获取数据为空", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            webView.onActivityCallBack(false, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 3 the check runs again through PermissionUtil. If granted, the camera opens. If
        // refused, the page is told no photo is coming and a toast explains why. If refused with
        // "don't ask again", the page is told the same and the settings dialog appears.
        if (requestCode == 3) {
            PermissionUtil.requestPermissions(this, cameraPermissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onHasPermission() {
                    webView.toCamera();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    webView.onActivityCallBack(false, null);
                    ToastUtils.showShortToast(InviteFriendsActivity.this, getResources().getString(R.string.permission_dialog_des));
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    webView.onActivityCallBack(false, null);
                    showPermissionDialog();
                }
            });
        }
    }

    /**
     * Offers a way into the app's system settings, the only place a permission refused for good
     * can be granted again.
     */
    private void  showPermissionDialog(){
        new HintTitleDialog.Builder(this)
                .setTitle("需要权限")
                .setContent("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setButton2("前往", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        PermissionUtil.openAppSettings(context);
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getFragmentManager(), "设置权限");
    }

    private void setStrictMode(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Replaced by a new popup each time the page asks to share.
     */
    private SharePopup sharePopup;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ShareUrl shareUrl) {

    }
}
