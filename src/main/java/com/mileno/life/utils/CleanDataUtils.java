/*
 * Reports and clears the app's internal and external cache directories. Sizes are summed
 * recursively over files and shown in binary units. Clearing deletes each child of the two
 * directories and keeps the directories themselves.
 */
package com.mileno.life.utils;

import android.content.Context;

import com.mileno.lib_util.FileUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存 (内部与外部 cache 目录) 的大小与清除.
 */
public class CleanDataUtils {

    public static String getTotalCacheSize(Context context) {
        return formatSize(sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        // A missing external cache directory arrives as null and is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteDir(child);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so its length is counted; a directory's size is
        // the sum of its children.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** 例如 0 → "0K", 1536 → "1.50KB", 3 * 1024 * 1024 → "3.00MB" */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes == 0 ? "0K" : bytes + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches TB; e.g. 3,221,225,472
        // bytes becomes "3.00GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
