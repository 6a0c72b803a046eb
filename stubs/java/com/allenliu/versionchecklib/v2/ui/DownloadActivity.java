// Stand-in for versionchecklib's download screen (library not served): downloads the APK to the files dir, then offers to install it.
package com.allenliu.versionchecklib.v2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Translucent screen: optional progress dialog while downloading, then an install prompt. */
public class DownloadActivity extends Activity {

    static final String APK_TYPE = "application/vnd.android.package-archive";
    /** The mission handed over by DownloadBuilder.executeMission. */
    public static DownloadBuilder mission;

    private DownloadBuilder builder;
    private ProgressDialog progressDialog;
    private volatile boolean cancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = mission;
        if (builder == null || builder.getUIData() == null || builder.getUIData().getDownloadUrl() == null) {
            finish();
            return;
        }
        final File apk = new File(getFilesDir(), "update.apk");
        if (!builder.isForceRedownload() && apk.length() > 0) {
            askInstall(apk);
            return;
        }
        if (builder.isShowDownloadingDialog()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(builder.getUIData().getTitle());
            progressDialog.setMessage(builder.getUIData().getContent());
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelled = true;
                            refused();
                        }
                    });
            progressDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(builder.getUIData().getDownloadUrl(), apk);
            }
        }).start();
    }

    private void download(String url, final File apk) {
        File part = new File(apk.getPath() + ".part");
        boolean ok = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            final long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.setProgress(percent);
                            }
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            ok = !cancelled && part.renameTo(apk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean success = ok;
        part.delete();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (cancelled || isFinishing()) {
                    return;
                }
                if (success) {
                    askInstall(apk);
                } else {
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    private void askInstall(final File apk) {
        new AlertDialog.Builder(this)
                .setTitle(builder.getUIData().getTitle())
                .setMessage("下载完成，是否安装？")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(ApkProvider.uriFor(DownloadActivity.this, apk), APK_TYPE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "无法安装", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refused();
                    }
                })
                .show();
    }

    /** The user turned the update down: tells the force-update listener, if any. */
    private void refused() {
        if (builder.getForceUpdateListener() != null) {
            builder.getForceUpdateListener().onShouldForceUpdate();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        cancelled |= isFinishing();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
