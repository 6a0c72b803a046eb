/*
 * Groups the permission sets, request codes and prompt strings that are used together when asking
 * for runtime permissions. Arrays, codes and tips of the same kind form one request, such as
 * PERMS_CAMERA with CODE_PERMISSION_CAMERA and TIP_PERMISSION_CAMERA. The codes 3000 to 3004 are
 * all distinct, so a result callback can tell which request it is answering.
 */
package com.mileno.life.utils;

import android.Manifest;

/**
 * Holds only static final values and is declared final, so it cannot be subclassed.
 */
public final class PermissionConstants {

    /**
     * Fine and coarse location are requested together. The camera set also carries both storage
     * permissions, which matches its tip asking for camera and storage access.
     */
    public static final String[] PERMS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * 文件读写
     */
    public static final String[] PERMS_WRITE_READ = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 打电话
     */
    public static final String[] PERMS_CALLPHONE = {Manifest.permission.CALL_PHONE};
    /**
     * 申请读通讯录
     */
    public static final String[] PERMS_READCONTACTS= {Manifest.permission.READ_CONTACTS};
    /**
     * 拍照
     */
    public static final String[] PERMS_CAMERA= {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};


    /*---------------------------------------------------------------------------------------------------*/

    /**
     * 定位 code
     */
    public static final int CODE_PERMISSION_LOCATION = 3000;


    /**
     * 文件读写 code
     */
    public static final int CODE_PERMISSION_WRITE_READ = 3001;


    /**
     * 打电话 code
     */
    public static final int CODE_PERMISSION_CALLPHONE = 3002;



    /**
     * 读通讯录 code
     */
    public static final int CODE_PERMISSION_READCONTACTS= 3003;

    /**
     * 拍照获取权限code
     */
    public static final int CODE_PERMISSION_CAMERA=3004;




    /*---------------------------------------------------------------------------------------------------*/


    /**
     * 申请定位权限提示语
     */
    public static final String TIP_PERMISSION_LOCATION = "为了正常使用，请允许定位权限!";

    /**
     * 申请文件读写权限提示语
     */
    public static final String TIP_PERMISSION_WRITE_READ = "为了正常使用，请允许文件读写权限!";

    /**
     * 申请打电话权限提示语
     */
    public static final String TIP_PERMISSION_CALLPHONE = "为了正常使用，请允许拨打电话权限!";

    /**
     * 申请读取通迅录权限提示语
     */
    public static final String TIP_PERMISSION_READCONTACTS= "为了正常使用，请允许读取通讯录权限!";
    /**
     * 申请拍照权限描述
     */
    public static final String TIP_PERMISSION_CAMERA= "为了正常使用，请允许相机权限和文件读写权限!";

}
