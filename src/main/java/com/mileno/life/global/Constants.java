/*
 * Holds the app's fixed paths in external storage.
 */
package com.mileno.life.global;

import android.os.Environment;

public class Constants {

    /** 应用在外部存储中的目录 */
    public static class Directories {
        /**
         * Worked out once, when the class is first loaded. The trailing slash lets the child paths
         * be formed by simple appending.
         */
        public static final String DATA_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/mileno_life/";
        /** 拍照与裁剪的临时图片 */
        public static final String CAMERA_TEMP_DIRECTORY = DATA_DIRECTORY + "temp/";
    }
}
