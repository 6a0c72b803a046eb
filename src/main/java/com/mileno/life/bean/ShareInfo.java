/*
 * Mutable holder of a third-party account's identifiers, profile fields and token data, each one a
 * String with a plain getter and setter and no validation. Callers set fields one by one, so a
 * partly filled instance is possible and any unset field reads null.
 */
package com.mileno.life.bean;

/**
 * Third-party (UMeng) login user info.
 */
public class ShareInfo {

    private String uid;
    private String openid;
    private String unionid;
    private String name;
    private String screenName;
    private String gender;
    private String iconurl;
    private String language;
    /**
     * accessToken and refreshToken are stored unchanged; this class neither checks nor renews
     * them.
     */
    private String accessToken;
    private String refreshToken;
    /**
     * expiresIn is kept as text, not a number or date, so a caller computing an expiry must parse
     * it first.
     */
    private String expiresIn;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
