/*
 * Shows a web page in a ProgressWebView under a title bar, loading the "url" extra from the
 * starting intent or the default page when there is none. A value without an http or https scheme
 * is treated as a path and joined to ApiUrls.WX_BASE_URL. Both the title-bar arrow and the
 * hardware back key step back through the web view's history before closing the screen. Activity
 * results and the permission result are forwarded to the web view through onActivityCallBack and
 * toCamera.
 */
package com.mileno.life.mian.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.talent.widget.ProgressWebView;

/**
 * 关于我们界面
 */

public class AboutUsActivity extends BaseStatusBarActivity {

    private static final String TAG = "AboutUsActivity";
    /**
     * Default page, used only when the starting intent has no "url" extra.
     */
    private String url = "https://portal.example/wxweb/html/zxsc/inregard.html";
    private ProgressWebView webView;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView textView = (TextView) findViewById(R.id.tv_tittle);
        textView.setText("关于我们");
        webView = (ProgressWebView) findViewById(R.id.progressWebView);
        Intent intent = getIntent();
        // The extra key is spelled "tittle". When it is absent the title becomes an empty string,
        // which replaces the text set just above.
        String tittle = intent.hasExtra("tittle") ? intent.getStringExtra("tittle") : "";
        textView.setText(tittle);
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }
        if(!url.contains("http://") && !url.contains("https://")){
            webView.loadUrl(ApiUrls.WX_BASE_URL + url);
        } else {
            webView.loadUrl(url);
        }

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the hardware back key in onKeyDown: it goes back
                // through web history first and closes the screen only when there is none.
                if(webView.canGoBack())
                    webView.goBack();
                else
                    AboutUsActivity.this.finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // Returning true consumes the key once a history step is taken. With no history the
        // activity finishes and the key still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        Log.d(TAG, "requestCode=" + requestCode);
        // Only RESULT_OK is handled; a cancelled result sends nothing to the web view.
        if (resultCode == RESULT_OK) {
            // Request code 1 reports true with no Uri. Code 2 passes the returned data Uri with
            // false, shows a toast when that Uri is null, and does nothing when the result intent
            // itself is null.
            if (requestCode == 1) {
                webView.onActivityCallBack(true, null);
            } else if (requestCode == 2) {
                if (data != null) {
                    Uri uri = data.getData();
                    Log.d(TAG, "uri=" + uri);
                    if (uri != null) {
                        webView.onActivityCallBack(false, uri);
                    } else {
                        Toast.makeText(this, "获取数据为空", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only if CAMERA and WRITE_EXTERNAL_STORAGE are both granted at this
        // point. Both permissions are checked again here rather than read from grantResults.
        if (requestCode == 3) {
            if (requestCode == 3 && PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                webView.toCamera();
            } else {
                Toast.makeText(this, "请求权限失败", Toast.LENGTH_LONG).show();
            }
        }
    }



}
