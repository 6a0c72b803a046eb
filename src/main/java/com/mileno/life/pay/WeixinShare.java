/*
 * Static string constants for an app identifier and its app secret.
 */
package com.mileno.life.pay;

public class WeixinShare {
    public final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public final static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
}
