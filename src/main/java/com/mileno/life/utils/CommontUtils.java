/*
 * A set of unrelated UI and image helpers. The image helpers share writeJpeg, which recompresses
 * in 10-point quality steps until the JPEG fits in 500 KB or quality reaches 10, then writes it to
 * a file. It returns null for a null bitmap or a failed write. compressImage names its file by the
 * current time in the app cache, while the file-based photoResult writes beside its input.
 */
package com.mileno.life.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mileno.life.global.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommontUtils {

    /** 压缩后图片的大小上限 */
    private static final int MAX_IMAGE_BYTES = 500 * 1024;

    /** 设置窗口透明度, 弹出 PopupWindow 时变暗, 关闭时恢复 1 */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** 保留两位小数 (四舍五入), 例如 12.5 → "12.50" */
    public static String getDecimal(double value) {
        // Going through Double.toString avoids the double's binary expansion, so 2.675 rounds to
        // "2.68" rather than "2.67".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 7dp at density 1.5 is
        // 10.5 + 0.5, giving 11.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void closeSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 目录不存在时创建 */
    public static void initDataFolder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean isNetworkAvalible(Context context) {
        // Fragments may ask before they are attached (SearchResultFragment.setUserVisibleHint): nothing to ask then.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as being offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 以当前时间命名, 例如 "20240131093005" */
    public static String createFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** 压缩为 JPEG 存入缓存目录; 图片为空或写入失败时为 null */
    public static File compressImage(Bitmap bitmap) {
        Context app = MyApplication.getInstance();
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        return writeJpeg(bitmap, new File(dir, System.currentTimeMillis() + ".jpg"));
    }

    /** 读取选取或裁剪得到的图片并压缩 */
    public static File photoResult(Activity activity, Uri uri) {
        // try-with-resources closes the stream; a missing or unreadable uri returns null instead
        // of throwing.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return compressImage(BitmapFactory.decodeStream(in));
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** 压缩临时图片 "temp<名称>.jpg" 为同目录下的 "new<名称>.jpg" */
    public static File photoResult(File file) {
        // Strips a leading "temp", so "temp123.jpg" becomes "new123.jpg" in the same directory;
        // other names simply get "new" in front.
        String name = file.getName().startsWith("temp") ? file.getName().substring(4) : file.getName();
        return writeJpeg(BitmapFactory.decodeFile(file.getPath()), new File(file.getParentFile(), "new" + name));
    }

    private static File writeJpeg(Bitmap bitmap, File target) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Example: if quality 100 gives 1.2 MB and 70 gives 450 KB, the loop stops at 70; at
        // quality 10 the last result is written even if it is still larger than the limit.
        while (out.size() > MAX_IMAGE_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    /** 虚拟按键栏高度: 屏幕实际高度减去可用高度 */
    public static int getVirtualBarHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // Difference between the display's full height and the height available to the app.
        return real.heightPixels - usable.heightPixels;
    }
}
