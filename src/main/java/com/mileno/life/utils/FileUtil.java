/*
 * Makes sure a directory exists, and turns a URI into a file path. A file URI, or one with no
 * scheme, gives its path directly. A content URI is looked up in the media store's DATA column.
 */
package com.mileno.life.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

    /** 目录不存在时创建, 返回同一路径 */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdirs also creates missing parent directories. Its boolean result is not checked,
            // so dirPath is returned either way.
            dir.mkdirs();
        }
        return dirPath;
    }

    /** file:// 取路径; content:// 查询媒体库的 DATA 列; 查不到时为 null */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A string parsed without a scheme, such as "/sdcard/a.jpg", lands here and comes back as
        // its own path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // Any other scheme, such as http, skips the query, and path stays null.
                cursor.close();
            }
        }
        return path;
    }
}
