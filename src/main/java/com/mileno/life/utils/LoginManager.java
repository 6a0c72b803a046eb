/*
 * Holds login-related values in public static fields and mirrors most of them into
 * SharePreferenceUtil. Most setters write both the preference and the static field, but most
 * getters read only the preference. Token is the exception: it lives only in the static field, so
 * it does not survive a process restart.
 */
package com.mileno.life.utils;

/**
 * 全局缓存数据操作类
 *
 *
 */
public class LoginManager {

    /**
     * The fields clientid, headurl, userMame, sex and token start as null. userId and orderType
     * start as "".
     */
    public static String clientid;
    public static String userId = "";
    public static String headurl;
    public static String userMame;
    public static String sex;
    public static String token;

    public static String orderType = "";


    /**
     * 设置clientId
     */
    public static void setClientId(String clientId) {
        SharePreferenceUtil.setStringSP("clientId", clientId);
    }

    public static String getClientId() {
        return SharePreferenceUtil.getStringSP("clientId", "");
    }



    /**
     * 设置用户登录转态
     */
    public static void setLoginState(int state) {
        SharePreferenceUtil.setIntSP("state", state);
    }

    /**
     * The value depends on SharePreferenceUtil.getIntSP's own default when "state" was never set.
     */
    public static int getLoginState() {
        int state = SharePreferenceUtil.getIntSP("state");
        return state;
    }

    /**
     * 设置用id
     */
    public static void setUserId(String userid) {
        SharePreferenceUtil.setStringSP("userId", userid);
        userId = userid;
    }


    /**
     * 设置头像
     */
    public static void setHeadurl(String url) {
        SharePreferenceUtil.setStringSP("headurl", url);
        headurl = url;
    }


    /**
     * 设置NickName
     */
    public static void setUserMame(String user) {
        SharePreferenceUtil.setStringSP("userMame", user);
        userMame = user;
    }



    /**
     * 设置性别
     */
    public static void setSex(String user) {
        SharePreferenceUtil.setStringSP("sex", user);
        sex = user;
    }

    /**
     * 设置Token
     */
    public static void setToken(String t) {
        // Not persisted. getToken returns null until this is called in the current process.
        token = t;
    }

    /**
     * 设置用户类型
     */
    public static void setOrderType(String userType) {
        SharePreferenceUtil.setStringSP("orderType", userType);
        orderType = userType;
    }


    /**
     * 获取UserId
     */
    public static String getUserId() {
        // Reads the preference rather than the static userId, so a value assigned directly to the
        // field is not returned here.
        return  SharePreferenceUtil.getStringSP("userId", "");
    }

    /**
     * 获取头像
     */
    public static String getHeadurl() {
        return SharePreferenceUtil.getStringSP("headurl", "");
    }

    /**
     * 获取用户名
     */
    public static String getUserMame() {
        return SharePreferenceUtil.getStringSP("userMame", "");
    }

    /**
     * 获取用户性别
     */
    public static String getSex() {
        return SharePreferenceUtil.getStringSP("sex", "");
    }

    /**
     * 获取Token
     */
    public static String getToken() {
        // Unlike the other getters, this returns the in-memory field.
        return token;
    }

    /**
     * 获取用户类型
     */
    public static String getOrderType() {
        return  SharePreferenceUtil.getStringSP("orderType", "");
    }


}
