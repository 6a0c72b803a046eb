/*
 * Writes and clears login and third-party sign-in data through SharePreferenceUtil. Each save
 * method builds one map of preference keys and writes it with a single putMap call. Both methods
 * write into the same store, so their key names must stay distinct, for example the third-party
 * uid is stored as "suid" rather than "id".
 */
package com.mileno.life.utils;

import com.tencent.bugly.crashreport.CrashReport;
import com.mileno.life.bean.AccountBean;
import com.mileno.life.bean.ShareInfo;

import java.util.HashMap;

/**
 * 文件名: CacheUtil
 * 描述:缓存操作
 */
public class CacheUtil {
    /**
     * 清除登陆用户数据
     */
    public static void clearUserData() {
        // Delegates to SharePreferenceUtil.clear, so any value kept in that store is removed along
        // with the account data.
        SharePreferenceUtil.clear();
    }

    /**
     * 缓存帐号信息
     */
    public static void saveAccountInfo(AccountBean b) {
        // crash记录用户
        CrashReport.setUserId(String.valueOf(b.getId()));
        // Several keys differ from the getter names: the avatar is stored under "headPic" and the
        // mobile number under "phone". Code that reads these values must use the key names written
        // here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", b.getId());
        map.put("usersig", b.getUsersig());
        map.put("token", b.getToken());
        map.put("accountname", b.getAccountname());
        map.put("headPic", b.getAvatar());
        map.put("address", b.getAddress());
        map.put("birth", b.getBirth());
        map.put("realname", b.getRealname());
        map.put("nickname", b.getNickname());
        map.put("email", b.getEmail());
        map.put("companyid", b.getCompanyid());
        map.put("isenterprise", b.getIsenterprise());
        map.put("isresume", b.getIsresume());
        map.put("sex", b.getSex());
        map.put("phone", b.getMobile());
        map.put("expire", b.getExpire());
        map.put("pwd", b.getPassword());
        map.put("residueaward", b.getResidueaward());
        map.put("balance", b.getBalance());
        map.put("facilitatortel", b.getFacilitatortel());
        map.put("wxopenid", b.getWxopenid());
        map.put("zfbid", b.getZfbid());
        // Only the result of StringUtils.payPasswordHash is stored for the pay password, not the
        // raw value.
        map.put("paypassword", StringUtils.payPasswordHash(b.getPaypassword()));
        SharePreferenceUtil.putMap(map);
    }

    /**
     * 保存第三方登录的信息
     */
    public static void saveUmengInfo(ShareInfo shareInfo) {
        // Runs after a third-party login, and its keys sit next to the account keys from
        // saveAccountInfo.
        HashMap<String, Object> map = new HashMap<>();
        map.put("suid", shareInfo.getUid());
        map.put("openid", shareInfo.getOpenid());
        map.put("unionid", shareInfo.getUnionid());
        map.put("screenName", shareInfo.getScreenName());
        map.put("sname", shareInfo.getName());
        map.put("gender", shareInfo.getGender());
        map.put("iconurl", shareInfo.getIconurl());
        map.put("language", shareInfo.getLanguage());
        map.put("accessToken", shareInfo.getAccessToken());
        map.put("refreshToken", shareInfo.getRefreshToken());
        map.put("expiresIn", shareInfo.getExpiresIn());
        SharePreferenceUtil.putMap(map);
    }


}
