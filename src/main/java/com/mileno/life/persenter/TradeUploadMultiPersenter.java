/*
 * Uploads a list of files to the admin server's multi-file endpoint while a loading dialog is
 * shown, and reports the raw JSON reply or an error message to a StringCallback. uploadPics shows
 * the dialog before starting ApiClient.uploadFiles. Each of the three callback paths dismisses it,
 * so it closes on success, on failure and on a network-state report. On success the view receives
 * result.toString(), which leaves parsing of the upload data to the caller.
 */
package com.mileno.life.persenter;

import android.content.Context;

import com.mileno.lib_util.LogUtil2;
import com.mileno.life.api.ApiClient;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.model.CollectRequest;
import com.mileno.life.custom.LoadingDialog;
import com.mileno.life.callback.StringCallback;
import com.mileno.life.utils.ToastUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeUploadMultiPersenter {

    StringCallback view;
    private final CollectRequest molder;
    private LoadingDialog dialog;

    public TradeUploadMultiPersenter(StringCallback view) {
        this.view = view;
        molder = new CollectRequest();
    }


    /**
     * 文件上传
     */
    public void uploadPics(final Context context, List<File> ids) {


        // Created per call and captured by the callbacks, so a second upload started before the
        // first ends gets its own dialog.
        final LoadingDialog dialog = new LoadingDialog(context, true, "上传中...");
        dialog.show();

        // The URL is ADMIN_BASE_URL joined with FILE_UPLOAD_MULTI.
        ApiClient.uploadFiles(ApiUrls.ADMIN_BASE_URL + ApiUrls.FILE_UPLOAD_MULTI, ids, new ResultCallback2() {

            @Override
            public void getResult(JSONObject result) throws JSONException {
                dialog.dismiss();
                LogUtil2.log("result", ApiUrls.ADMIN_BASE_URL + ApiUrls.FILE_UPLOAD_MULTI+"\n"+result.toString());
                // A reply without code is dropped after the dialog closes: the view gets neither
                // onUploaded nor failuer.
                if (result.has("code")){
                    // msg is read before the code check, so even a success reply must carry msg,
                    // or getString throws JSONException out of the callback.
                    String msg = result.getString("msg");
                    int code = result.getInt("code");
                    if (code == ApiConstants.SUCCESS_CODE) {
                        if (view != null)
                            view.onUploaded(result.toString());
                    } else {
                        String msg1 = result.getString("msg");
                        if (view != null)
                            view.failuer(msg1);
                    }
                }
            }
            @Override
            public void getFailure(JSONObject result) throws JSONException {
                dialog.dismiss();
                String msg = result.getString("msg");
                if (view != null)
                    view.failuer(msg);
                // The toast is shown even when view is null, after the view has been told.
                ToastUtils.showShortToast(context, "上传图片失败");
            }

            @Override
            public void getInternet(boolean networkAvailable) throws JSONException {
                // Only the dialog is closed, so a view waiting for onUploaded or failuer receives
                // neither.
                dialog.dismiss();
            }
        });
    }



    /**
     * Callback pair for a file result: onSuccess takes a File and onError a string, and both may
     * throw JSONException.
     */
    public interface OnZipPhotoListener {
        void onSuccess(File zipFile) throws JSONException;
        void onError(String result) throws JSONException;
    }
}
