/*
 * Shows the payment-method sheet and loads the user's wallet balance into it. The constructor
 * starts the wallet request through WalletPersenter, which reports back through this class's
 * JsonCallback methods. The constructor also inflates the layout and attaches the caller's click
 * listener to close, confirm and each payment row. Choosing a row and confirming are handled
 * entirely by that caller's listener.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.bean.MineWalletInfo;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.persenter.WalletPersenter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名 : PayPopup
 * 功能描述 : 支付方式弹窗
 */
public class PayPopup extends PopupWindow implements JsonCallback {
    private View contentView;
    private ImageView closeImage;
    private TextView sureButton;
    private RelativeLayout weixinLayout;
    private RelativeLayout zhifubaoLayout;
    private RelativeLayout balanceLayout;
    private RadioButton weixinRadio;
    private RadioButton zhifubaoRadio;
    private RadioButton balanceRadio;
    private TextView balanceText;//余额
    private Context context;
    /**
     * The presenter is created with this popup as its callback, so wallet responses arrive in
     * success or failuer.
     */
    private WalletPersenter walletPresenter = new WalletPersenter(this);


    public PayPopup(Context context, View.OnClickListener listener) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_sure_pay, null);

        // The request is sent before the views are looked up, and the balance view is filled in
        // only when success runs.
        walletPresenter.getWalletInfo(context);

        closeImage = (ImageView) contentView.findViewById(R.id.iv_close);
        sureButton = (TextView) contentView.findViewById(R.id.tv_sure);
        weixinLayout = (RelativeLayout) contentView.findViewById(R.id.rl_weixin);
        zhifubaoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_zhifubao);
        balanceLayout = (RelativeLayout) contentView.findViewById(R.id.rl_pay_balance);
        weixinRadio = (RadioButton) contentView.findViewById(R.id.rb_weixin);
        zhifubaoRadio = (RadioButton) contentView.findViewById(R.id.rb_zhifubao);
        balanceRadio = (RadioButton) contentView.findViewById(R.id.rb_pay_balance);
        balanceText = (TextView) contentView.findViewById(R.id.tv_balance);

        // Every clickable area shares one caller-supplied listener, which has to tell them apart
        // by view id.
        closeImage.setOnClickListener(listener);
        sureButton.setOnClickListener(listener);
        weixinLayout.setOnClickListener(listener);
        zhifubaoLayout.setOnClickListener(listener);
        balanceLayout.setOnClickListener(listener);

        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Non-focusable and not dismissed by outside touches, so the sheet stays until the caller
        // dismisses it.
        this.setFocusable(false);//不能失去焦点
        this.setOutsideTouchable(false);//是否空闲区域响应事件
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.popwin_anim_style);  //设置弹出窗体动画效果
    }

    @Override
    public void success(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == ApiConstants.SUCCESS_CODE) {
                String data = jsonObject.getString("data");
                MineWalletInfo mineWalletInfo = GsonUtils.toBean(data, MineWalletInfo.class);
                balanceText.setText("剩余:" + mineWalletInfo.getBalance() + " 元");
            } else {
                ToastUtils.showLongToast(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request changes nothing in the popup, so the balance view keeps its layout default.
     */
    @Override
    public void failuer(String msg) {

    }
}
