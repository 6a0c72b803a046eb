/*
 * Deletes a file or a whole tree depth-first, children before their directory, since a non-empty
 * directory cannot be deleted.
 */
package com.mileno.lib_util;

import java.io.File;

public class FileUtils {

    /** 删除文件; 是目录时连同其中所有内容一起删除 */
    public static boolean deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return deleteDir(file);
    }
}
