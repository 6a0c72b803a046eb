/*
 * Screen for setting a first pay password: a custom keyboard fills a six-cell code view, and the
 * button sends the entered value to the set-password endpoint. On a success code the password hash
 * is stored locally under paypassword, the key PayMoneyActivity checks before balance payments,
 * and the screen closes with RESULT_OK.
 */
package com.mileno.life.mian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.activity.BaseActivity;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.custom.KeyboardView;
import com.mileno.life.custom.VerificationCodeView.VerificationCodeView;
import com.mileno.life.persenter.CommonPersenter;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayPwdActivity extends BaseActivity {
    @BindView(R.id.icv_pay_pwd)
    VerificationCodeView icvPayPwd;
    @BindView(R.id.pwd_set_input)
    KeyboardView pwdSetInput;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    private String payPassword = "";

    @Override
    protected void initView() {
        tvTitleName.setText("设置支付密码");
        // Links the keyboard to the code view so key presses fill its cells.
        pwdSetInput.setCodeView(icvPayPwd);
    }

    @Override
    protected void initListener() {
        icvPayPwd.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onInputChanged() {
            }

            @Override
            public void onInputDeleted() {
            }

            @Override
            public void onInputComplete() { //验证码输入完成时
                // Hides the keyboard once every cell is filled; the user still has to press the
                // button to submit.
                pwdSetInput.hideKeyboard();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and click handlers, which are null until this runs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_title_back, R.id.btn_set_paypwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_set_paypwd:
                submitPayPassword();
                break;
        }
    }

    /**
     * Only emptiness and a length of exactly six are checked here; for example, five filled cells
     * are rejected with a toast before any request.
     */
    private void submitPayPassword() {
        payPassword = icvPayPwd.getInputContent();

        if (TextUtils.isEmpty(payPassword)) {
            ToastUtils2.show("请设置支付密码");
            return;
        }
        if (payPassword.length() != 6) {
            ToastUtils2.show("支付密码为6位数字");
            return;
        }

        Map<String, Object> maps = new HashMap<>();
        maps.put("paypassword", payPassword);

        // The reply comes back through onResponse keyed by this same path string, so the two must
        // match.
        CommonPersenter.requestData(this, simpleName, "/api/account/setpaypassword", maps, false,this);


    }
    @Override
    public void onResponse(String api, int code, JSONObject response, String msg) {
        switch (api) {
            case "/api/account/setpaypassword":
                if (code == ApiConstants.SUCCESS_CODE) {
                    ToastUtils2.show("支付密码设置成功");
                    // Stores the hash rather than the entered digits, computed from the value
                    // submitted last.
                    SharePreferenceUtil.putString("paypassword", StringUtils.payPasswordHash(payPassword));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils2.show(msg);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Transport failures only show the message, and the screen stays open for another try.
     */
    @Override
    public void onFailure(String api, String s) {
        ToastUtils2.show(s);
    }
}
