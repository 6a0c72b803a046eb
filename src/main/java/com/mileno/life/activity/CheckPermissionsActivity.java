package com.mileno.life.activity;

/**
 * 需要运行时权限的界面的基类; 权限由子类通过 PermissionUtil 申请.
 */
public class CheckPermissionsActivity extends BaseStatusBarActivity {
}
