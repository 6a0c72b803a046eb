/*
 * A popup with camera, gallery and cancel buttons. The camera button first checks the camera
 * permission. Without it, it asks for the permission with request code 2 and leaves the popup
 * open; with it, it launches the capture intent, writing to a temp file. The gallery button
 * launches an image pick intent with code 1. The host activity gets the results back through its
 * own result and permission callbacks and tells them apart by these codes.
 */
package com.mileno.life.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mileno.life.R;
import com.mileno.life.global.Constants;

import java.io.File;

/**
 * 选择图片弹窗: 拍照 (请求码 2, 照片存为 CAMERA_TEMP_DIRECTORY/temp{文件名}.jpg) 或 相册 (请求码 1);
 * 拍照前检查相机权限
 */
public class PopupwindowSelectPhotoPermisson extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    private final String photoFileName;

    public PopupwindowSelectPhotoPermisson(Activity activity, String photoFileName) {
        super(activity);
        this.activity = activity;
        // Builds the temp photo's name; for example, a photoFileName of 42 gives temp42.jpg in
        // CAMERA_TEMP_DIRECTORY.
        this.photoFileName = photoFileName;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_select_photo, null);
        contentView.findViewById(R.id.btn_camera).setOnClickListener(this);
        contentView.findViewById(R.id.btn_photo).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the window on older platform
        // releases.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.popwin_anim_style);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_camera) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
                // Returning here skips dismiss, so the popup stays up while the permission dialog
                // shows.
                return;
            }
            File photo = new File(Constants.Directories.CAMERA_TEMP_DIRECTORY, "temp" + photoFileName + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            activity.startActivityForResult(intent, 2);
        } else if (id == R.id.btn_photo) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        }
        // Reached by cancel and after either launch.
        dismiss();
    }
}
