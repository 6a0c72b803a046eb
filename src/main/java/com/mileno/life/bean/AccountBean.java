package com.mileno.life.bean;

public class AccountBean {

    private long id;
    private String usersig;
    private String token;
    private String accountname;
    private String avatar;
    private String address;
    private String birth;
    private String realname;
    private String nickname;
    private String email;
    private String companyid;
    private String isenterprise;
    private boolean isresume;
    private String sex;
    private String mobile;
    private String expire;
    private String password;
    private String residueaward;
    private String balance;
    private String facilitatortel;
    private String wxopenid;
    private String zfbid;
    private String paypassword;

    public long getId() {
        return id;
    }

    public String getUsersig() {
        return usersig;
    }

    public String getToken() {
        return token;
    }

    public String getAccountname() {
        return accountname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return address;
    }

    public String getBirth() {
        return birth;
    }

    public String getRealname() {
        return realname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getIsenterprise() {
        return isenterprise;
    }

    public boolean getIsresume() {
        return isresume;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getExpire() {
        return expire;
    }

    public String getPassword() {
        return password;
    }

    public String getResidueaward() {
        return residueaward;
    }

    public String getBalance() {
        return balance;
    }

    public String getFacilitatortel() {
        return facilitatortel;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    public String getZfbid() {
        return zfbid;
    }

    public String getPaypassword() {
        return paypassword;
    }
}
