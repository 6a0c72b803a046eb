/*
 * Plain holder for account data. Every field is private, with a matching getter and setter and no
 * validation or conversion between them. Most values are kept as the strings the server sends,
 * including numeric-looking ones such as balance, residueaward and expire, so callers do any
 * parsing. A key missing from the reply leaves its field at the Java default: null for strings, 0
 * for id and false for isresume.
 */
package com.mileno.life.bean;

/**
 * Login / user info (data of /api/account/logins and getbfuserinfo). Read by Gson and by fastjson, which fills it through the setters.
 */
public class AccountBean {

    /**
     * A long, so ids beyond the int range still fit; an absent id reads as 0.
     */
    private long id;
    private String usersig;
    /**
     * Kept exactly as received; nothing here checks it or refreshes it.
     */
    private String token;
    private String accountname;
    private String avatar;
    private String address;
    private String birth;
    private String realname;
    private String nickname;
    private String email;
    private String companyid;
    /**
     * A string, not a boolean like isresume below, so callers compare its text.
     */
    private String isenterprise;
    /**
     * The only boolean field; a reply without it leaves false.
     */
    private boolean isresume;
    private String sex;
    private String mobile;
    /**
     * Text as received; no date parsing or expiry check happens here.
     */
    private String expire;
    private String password;
    private String residueaward;
    /**
     * Kept as text, so no rounding happens here; callers convert it before any arithmetic.
     */
    private String balance;
    private String facilitatortel;
    private String wxopenid;
    private String zfbid;
    private String paypassword;

    public long getId() {
        return id;
    }

    /**
     * Renaming a setter changes the key fastjson maps to it, while renaming a field changes the
     * key Gson maps, so keep both in step with the reply.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getUsersig() {
        return usersig;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getIsenterprise() {
        return isenterprise;
    }

    public void setIsenterprise(String isenterprise) {
        this.isenterprise = isenterprise;
    }

    /**
     * Named getIsresume rather than isIsresume; bean-style readers still see the property as
     * isresume, which matches the field and the setter.
     */
    public boolean getIsresume() {
        return isresume;
    }

    public void setIsresume(boolean isresume) {
        this.isresume = isresume;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getResidueaward() {
        return residueaward;
    }

    public void setResidueaward(String residueaward) {
        this.residueaward = residueaward;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFacilitatortel() {
        return facilitatortel;
    }

    public void setFacilitatortel(String facilitatortel) {
        this.facilitatortel = facilitatortel;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public String getZfbid() {
        return zfbid;
    }

    public void setZfbid(String zfbid) {
        this.zfbid = zfbid;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }
}
