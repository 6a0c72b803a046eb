/*
 * Checks the server for a newer app version in two ways. requestVersionInfo1 handles the reply
 * itself. It compares the server's version string with the installed versionName, and if the
 * server's is newer it starts an AllenVersionChecker download dialog built from the reply's title,
 * note and url. requestVersionInfo does no checking and passes the raw reply or its error message
 * to the JsonCallback given to the constructor. The static helpers read the installed version
 * name, build the dialog data, compare dotted version strings and close the activity on a forced
 * update.
 */
package com.mileno.life.persenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdatePersenter {
    /**
     * Receives results from requestVersionInfo only; requestVersionInfo1 never touches it, and
     * every callback skips it when it is null.
     */
    JsonCallback view;
    public VersionUpdatePersenter(JsonCallback view){
        this.view=view;
    }

    public void requestVersionInfo1(final Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        RequestHelper.request(context, ApiUrls.APP_VERSION, map, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                String msg = "";
                if (jsonObject.has("msg"))
                    msg = jsonObject.getString("msg");
                String code = jsonObject.getString("code");
                // Success here means the code field, read as a string, equals "1000"; any other
                // code ends the callback with no visible action.
                if (code.equals("1000")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    String newVersion = jsonObject1.getString("version");
                    String ver = getVersionName(context);
                    // Only a strictly greater server version opens the dialog, so an equal version
                    // such as "2.0" against installed "2" does nothing.
                    if(compareVersion(newVersion, ver)>0){
                        String strTitle = jsonObject1.getString("title");
                        String strContent = jsonObject1.getString("note");
                        String downloadUrl = jsonObject1.getString("url");

                        // Builds a download-only mission that shows the downloading dialog and
                        // re-downloads even if a file already exists; a forced update is routed to
                        // forceUpdate with the same context.
                        AllenVersionChecker.getInstance()
                                .downloadOnly(crateUIData(strTitle,strContent,downloadUrl))
                                .setShowDownloadingDialog(true)
                                .setForceRedownload(true)
                                .setForceUpdateListener(new ForceUpdateListener() {
                                    @Override
                                    public void onShouldForceUpdate() {
                                        forceUpdate(context);
                                    }

                                }).executeMission(context);

                    }
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = "";
                if (jsonObject.has("msg"))
                    msg = jsonObject.getString("msg");
            }

            @Override
            public void getInternet(boolean isConnect) throws JSONException {

            }
        });
    }
    public void requestVersionInfo(final Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        RequestHelper.requestWithToken(context, ApiUrls.APP_VERSION, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");
                // A non-success code and the getFailure path both end in view.failuer with the
                // server's msg, so the view sees a single failure route.
                if (code == ApiConstants.SUCCESS_CODE) {
                    if(view!=null)
                        view.success(jsonObject);
                } else {
                    String msg = jsonObject.getString("msg");
                    if(view!=null)
                        view.failuer(msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = jsonObject.getString("msg");
               if(view!=null)
                   view.failuer(msg);
            }

            @Override
            public void getInternet(boolean isConnect) throws JSONException {

            }
        });
    }
    /**
     * 获取版本名称
     *
     * @param context 上下文
     * @return 版本名称
     */
    public static String getVersionName(Context context) {
        // Looks up the running app's own package; flags 0 asks for no extra fields, since only
        // versionName and versionCode are read.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.e("TAG","版本号"+packageInfo.versionCode+"版本名"+packageInfo.versionName);

        return packageInfo.versionName;
    }
    /**
     * builduidata
     *
     */
    private static UIData crateUIData(String title,String content,String downloadUrl) {
        // Copies only title, content and download URL into a fresh UIData; everything else keeps
        // the library's defaults.
        UIData uiData = UIData.create();
        uiData.setTitle(title);
        uiData.setDownloadUrl(downloadUrl);
        uiData.setContent(content);
        return uiData;
    }

    /**
     * Compares dotted versions segment by segment and returns a negative, zero or positive result,
     * like compareTo. For example "1.10" against "1.9" compares 1 with 1, then 10 with 9, and
     * returns positive. A missing segment counts as "0", so "2.0" against "2" returns 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(sa), Integer.parseInt(sb));
            } catch (NumberFormatException e) {
                // Non-numeric segments fall back to string order. For example "0b" against "0a" is
                // positive, and an empty segment from "" or "1..2" takes this path too.
                c = sa.compareTo(sb);
            }
            // The first differing segment decides. Callers should test only the sign, because
            // String.compareTo can return values other than -1 or 1.
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * Handles a forced update by closing the current activity.
     */
    private static void forceUpdate(Context context) {
        // The cast requires the context passed to requestVersionInfo1 to be an AppCompatActivity;
        // any other Context throws ClassCastException here.
        Toast.makeText(context, "force update handle", Toast.LENGTH_SHORT).show();
        ((AppCompatActivity) context).finish();
    }
}
