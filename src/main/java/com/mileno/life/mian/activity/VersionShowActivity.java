/*
 * Shows the installed version and checks the server for a newer one. onCreate asks the version
 * presenter for data, and success reads the download URL, version, title and remark, then compares
 * the remote version with the installed one. When the remote version is newer, the button is wired
 * to onClick, which hands title, remark and URL to AllenVersionChecker to download with a progress
 * dialog; otherwise the button says it is up to date and has no listener.
 */
package com.mileno.life.mian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.persenter.VersionUpdatePersenter;
import com.mileno.life.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionShowActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {

    private VersionUpdatePersenter versionPresenter = new VersionUpdatePersenter(this);
    private Button versionButton;
    private TextView versionDesText;
    private String appUrl;
    private String updateTitle;
    private String updateRemark;
    private boolean updateAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_show);
        ((TextView)findViewById(R.id.tv_tittle)).setText("版本更新");
        findViewById(R.id.iv_left).setOnClickListener(this);
        versionButton = findViewById(R.id.btn_version);
        versionDesText = findViewById(R.id.tv_version_des);
        versionPresenter.requestVersionInfo(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_version:
                // The download is forced even if a file is already present, and a progress dialog
                // is shown.
                AllenVersionChecker
                        .getInstance()
                        .downloadOnly(buildUpdateData(updateTitle, updateRemark, appUrl))
                        .setShowDownloadingDialog(true)
                        .setForceRedownload(true)
                        .executeMission(getApplicationContext());
            default:
                break;
        }
    }

    @Override
    public void success(JSONObject jsonObject) {
        JSONObject data;
        try {
            // The button is made visible before parsing, so it shows even if a key is missing.
            versionButton.setVisibility(View.VISIBLE);
            data = jsonObject.getJSONObject("data");
            appUrl = data.getString("appurl");
            String version = data.getString("version");
            updateTitle = data.getString("title");
            updateRemark = data.getString("remark");
            // An empty remark is replaced by default text, so the download dialog never has empty
            // content.
            if (updateRemark == null || updateRemark.isEmpty()) updateRemark = "升级软件版本";
            String nowVersion = getVersionName(getApplicationContext());
            // A positive result means the server version is newer than the installed one.
            if (compareVersion(version, nowVersion) > 0){
                versionButton.setOnClickListener(this);
                updateAvailable = true;
                versionButton.setText("点击更新版本");
            } else {
                versionButton.setText("已是最新版本");
                versionButton.setOnClickListener(null);
                updateAvailable = false;
            }
            versionDesText.setText("当前版本: version " + nowVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failuer(String msg) {
        ToastUtils.showToast(this, msg);
    }

    private UIData buildUpdateData(String updateTitle, String updateDes, String downloadUrl) {
        UIData uiData = UIData.create();
        uiData.setTitle(updateTitle);
        uiData.setDownloadUrl(downloadUrl);
        uiData.setContent(updateDes);
        return uiData;
    }

    /**
     * Splits both strings on runs of non-digits, strips leading zeros and compares part by part: a
     * longer number wins, and equal lengths compare as text. Missing parts count as empty, so
     * "1.10" vs "1.9" is positive, since "10" is longer, and "1.2" vs "1.2.0" is 0, since "0"
     * strips to "". Only the sign of the result matters.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\D+");
        String[] pb = b.split("\\D+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].replaceFirst("^0+", "") : "";
            String y = i < pb.length ? pb[i].replaceFirst("^0+", "") : "";
            if (x.length() != y.length()) return x.length() - y.length();
            int c = x.compareTo(y);
            if (c != 0) return c;
        }
        return 0;
    }

    private void onForceUpdate() {
        Toast.makeText(this, "force update handle", Toast.LENGTH_SHORT).show();
        finish();
    }


}
