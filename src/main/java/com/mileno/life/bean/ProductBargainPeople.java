/*
 * One participant's avatar, nickname and money, all strings; money must be parsed by callers
 * before any arithmetic.
 */
package com.mileno.life.bean;

public class ProductBargainPeople {

    private String avatar;
    private String nickname;
    private String money;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMoney() {
        return money;
    }
}
