/*
 * Gives short names for the storage directory paths defined in Constants.
 */
package com.mileno.life.global;

public class AppcationGlobal {

    /** 同 Constants.Directories */
    public static class DIRECTORIES {
        public static final String DATA_DIR = Constants.Directories.DATA_DIRECTORY;
        public static final String TEMP_DIR = Constants.Directories.CAMERA_TEMP_DIRECTORY;
    }
}
