package com.mileno.life.pay;

import android.content.Context;

import com.mileno.life.global.MyApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat payment: pay() sends the server's prepay order to WeChat; WeChat answers through
 * wxapi.WXPayEntryActivity, which calls notifyResult with the errCode (0 paid, -1 failed, -2 cancelled).
 */
public class WeixinPayEntry extends PayEntry<WeixinPayEntry.WeixinPayModel> {
    private static WeixinPayEntry instance;

    /** The prepay order as the server returns it ("package" is packageValue). */
    public static class WeixinPayModel {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String packageValue;
        public String sign;
    }

    public static synchronized WeixinPayEntry getInstance() {
        if (instance == null) {
            instance = new WeixinPayEntry();
        }
        return instance;
    }

    @Override
    public void pay() {
        Context context = activity != null ? activity : MyApplication.getInstance();
        IWXAPI api = WXAPIFactory.createWXAPI(context, model.appid);
        api.registerApp(model.appid);
        PayReq req = new PayReq();
        req.appId = model.appid;
        req.partnerId = model.partnerid;
        req.prepayId = model.prepayid;
        req.nonceStr = model.noncestr;
        req.timeStamp = model.timestamp;
        req.packageValue = model.packageValue;
        req.sign = model.sign;
        if (!api.sendReq(req)) {
            notifyResult(-1, "");
        }
    }

    public void notifyResult(int errCode, String message) {
        notifyListener(TYPE_WEIXIN, errCode, message);
    }
}
