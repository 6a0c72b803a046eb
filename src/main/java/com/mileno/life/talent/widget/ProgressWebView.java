/*
 * Enables scripts and DOM storage, lays a horizontal progress bar along the top edge and answers
 * the page's file inputs itself. onShowFileChooser stores the page's callback and opens a
 * camera/gallery dialog. The gallery choice starts a pick activity directly; the camera choice
 * first requests permissions, and the hosting activity calls toCamera once they are granted. The
 * activity passes the pick or capture result to onActivityCallBack, which delivers it once and
 * clears the callback. A missing activity or a cancelled dialog also calls it with null, telling
 * the page that nothing was chosen.
 */
package com.mileno.life.talent.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.mileno.life.R;

import java.io.File;

/**
 * WebView with a thin loading bar and the page's file chooser: the user picks camera or gallery;
 * the camera asks the activity for permissions first (request 3, whose grant calls toCamera),
 * the camera returns as request 1 and the gallery as request 2, and the activity hands the result
 * back through onActivityCallBack.
 */
public class ProgressWebView extends WebView {
    /**
     * Request codes the hosting activity must route: 1 and 2 come back as activity results, and 3
     * is the permission result that should lead to toCamera.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_PERMISSIONS = 3;

    private final ProgressBar progressBar;
    /**
     * The page's pending callback; non-null only from the moment a chooser opens until
     * onActivityCallBack delivers a result.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Target file of the most recent camera request, read by onActivityCallBack when fromCamera is
     * true.
     */
    private File cameraFile;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3dp tall converted by density; at density 3 that is 9 pixels.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hides the bar once the page reports 100 percent and shows it again on any later
                // load.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Answers any earlier unfinished chooser with null first, since that page would
                // otherwise never get a reply.
                onActivityCallBack(false, null);
                fileCallback = filePathCallback;
                showChooser();
                // Returning true tells the WebView this code handles the chooser and will call the
                // callback itself.
                return true;
            }
        });
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found, because the view may have been
        // built with a wrapped context; returns null if there is none.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void showChooser() {
        final Activity activity = getActivity();
        if (activity == null) {
            onActivityCallBack(false, null);
            return;
        }
        String[] items = {activity.getString(R.string.web_chooser_camera), activity.getString(R.string.web_chooser_gallery)};
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The camera waits for the permission result; the dialog's part ends
                            // here, and the hosting activity must call toCamera when request 3 is
                            // granted.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A back press or outside tap tells the page that no file was chosen.
                        onActivityCallBack(false, null);
                    }
                })
                .show();
    }

    /** Opens the camera; the photo is written to a cache file that onActivityCallBack(true, …) returns. */
    public void toCamera() {
        Activity activity = getActivity();
        if (activity == null) {
            onActivityCallBack(false, null);
            return;
        }
        // Prefers the external cache directory and falls back to the internal one when external
        // storage is unavailable.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        cameraFile = new File(dir, "web_camera_" + System.currentTimeMillis() + ".jpg");
        Uri output;
        try {
            // The authority is the package name plus ".fileprovider"; if no provider covers this
            // path, getUriForFile throws IllegalArgumentException and a plain file URI is used
            // instead.
            output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        } catch (IllegalArgumentException e) {
            output = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write to and read from the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Gives the page its file: fromCamera takes the photo toCamera asked for, else uri (the
     * gallery's pick); a null uri without the camera tells the page nothing was chosen.
     */
    public void onActivityCallBack(boolean fromCamera, Uri uri) {
        if (fileCallback == null) {
            return;
        }
        // When fromCamera is true and a camera file was prepared, that file is returned; otherwise
        // uri is passed through as given.
        Uri result = fromCamera && cameraFile != null ? Uri.fromFile(cameraFile) : uri;
        fileCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        // Cleared so a repeated result cannot reach the page a second time.
        fileCallback = null;
    }
}
