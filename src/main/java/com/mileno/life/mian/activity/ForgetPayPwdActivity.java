/*
 * Runs the screen for resetting the payment password: the user asks for an SMS code for a phone
 * number, then submits the code with a new password typed twice. Each tap reads the input fields,
 * checks them, and posts a request through CommonPersenter. The reply comes back to onResponse or
 * onFailure, which match on the request path. After a code is sent, a Timer on its own thread
 * counts down once a second and posts messages to a Handler. The Handler updates the resend button
 * and turns it back on when the count ends.
 */
package com.mileno.life.mian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mileno.lib_util.RegexUtils;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.activity.BaseActivity;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.persenter.CommonPersenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgetPayPwdActivity extends BaseActivity {


    @BindView(R.id.et_forget_paypwd_phone)
    EditText etForgetPaypwdPhone;
    @BindView(R.id.et_forget_paypwd_code)
    EditText etForgetPaypwdCode;
    @BindView(R.id.btn_forget_paypwd_code_regain)
    Button btnForgetPaypwdCodeRegain;
    @BindView(R.id.et_forget_paypwd_new)
    EditText etForgetPaypwdNew;
    @BindView(R.id.et_forget_paypwd_confirm)
    EditText etForgetPaypwdConfirm;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    /**
     * Non-null only while a countdown runs; stopCountdown cancels it and sets it back to null, so
     * calling it twice does nothing the second time.
     */
    private Timer countdownTimer;//倒计时
    /**
     * Hold the last trimmed field values read by sendSmsCode or submitForgetPassword; they are
     * overwritten on every tap.
     */
    private String phone = "";
    private String code = "";
    private String newPwd = "";
    private String confirmPwd = "";


    @Override
    protected void initView() {
        tvTitleName.setText(getResources().getString(R.string.forget_pay_pwd_title));
    }

    /**
     * Seconds left before a new code may be requested. The timer thread decrements it and the
     * Handler reads it to build the button text.
     */
    protected int countdown = 60;

    /**
     * Starts the resend countdown. The button is disabled and shows 60 at once. The task runs with
     * no delay and then every 1000 ms.
     */
    private void initStatusBar() {
        btnForgetPaypwdCodeRegain.setEnabled(false);
        btnForgetPaypwdCodeRegain.setText(countdown + "s后重新获取");
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Trace from 60: the first tick makes it 59, and each later tick lowers it by one
                // until it reaches 1. The next tick, about 59 seconds after the start, sends
                // message 2 instead.
                if (countdown > 1) {
                    countdown--;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }, 0, 1000);
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * The timer thread never touches the button itself; it only sends what-codes here. Message 1
     * redraws the countdown in grey and message 2 ends the countdown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The view binding sets the button to null on unbind, so late timer messages are
            // dropped here instead of failing.
            if (btnForgetPaypwdCodeRegain == null) {
                return;
            }
            if (msg.what == 1) {
                btnForgetPaypwdCodeRegain.setText(countdown + "s后重新获取");
                btnForgetPaypwdCodeRegain.setBackground(getResources().getDrawable(R.drawable.bg_grey_darkboder_whitebg_corners_5));
                btnForgetPaypwdCodeRegain.setTextColor(getResources().getColor(R.color.ts_hint));
            } else if (msg.what == 2) {
                stopCountdown();
                btnForgetPaypwdCodeRegain.setText("重新获取");
                btnForgetPaypwdCodeRegain.setBackground(getResources().getDrawable(R.drawable.bg_redboder_white_corners_5));
                btnForgetPaypwdCodeRegain.setTextColor(getResources().getColor(R.color.btn_red_normal));
                btnForgetPaypwdCodeRegain.setEnabled(true);
                // onResponse sets countdown back to 60 before the next countdown starts, so this
                // value is always replaced.
                countdown = 59;
            }
        }
    };

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the click handler through
        // ForgetPayPwdActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pay_pwd;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its thread stops posting to the Handler after the screen is gone.
        stopCountdown();
    }

    @OnClick({R.id.btn_forget_paypwd_code_regain, R.id.btn_forget_paypwd, R.id.iv_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_forget_paypwd_code_regain:
                sendSmsCode();
                break;
            case R.id.btn_forget_paypwd:
                submitForgetPassword();
                break;
        }
    }

    private void sendSmsCode() {
        // The phone must be non-empty and must pass RegexUtils.isMobile; either failure shows a
        // toast and sends no request.
        phone = etForgetPaypwdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showToast("请输入手机号");
            return;
        } else {
            if (!RegexUtils.isMobile(phone)) {
                ToastUtils2.showToast("请输入正确格式的手机号");
                return;
            }
        }
        // Disabled before the request so repeated taps cannot send duplicates. It is enabled again
        // when the send fails, and otherwise only when the countdown ends.
        btnForgetPaypwdCodeRegain.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        // The path string doubles as the key that onResponse and onFailure switch on, so it must
        // match those cases exactly.
        CommonPersenter.requestData(this, simpleName, "/api/sms/send", params, false, this);
    }

    private void submitForgetPassword() {
        phone = etForgetPaypwdPhone.getText().toString().trim();
        code = etForgetPaypwdCode.getText().toString().trim();
        newPwd = etForgetPaypwdNew.getText().toString().trim();
        confirmPwd = etForgetPaypwdConfirm.getText().toString().trim();

        // The checks run in order and stop at the first problem, so only one toast appears. Only
        // emptiness and equality are checked here.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils2.showToast("请输入新支付密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils2.showToast("请输入确认支付密码");
            return;
        }
        // An exact, case-sensitive match after trimming, so "1234 " and "1234" count as equal.
        if (!confirmPwd.equals(newPwd)) {
            ToastUtils2.showToast("两次密码输入不一致");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("smscode", code);
        // Both password entries are sent, the confirmation as well as the new one.
        params.put("paypasswordx", newPwd);
        params.put("paypasswordqr", confirmPwd);
        CommonPersenter.requestData(this, simpleName, "/api/account/forgetpaypassword", params, false, this);
    }

    @Override
    public void onResponse(String url, int code, JSONObject paramObjects, String msg) {
        switch (url) {
            case "/api/sms/send":
                if (code == ApiConstants.SUCCESS_CODE) {
                    // Resets the count to the full 60 because the Handler left it at 59 after the
                    // last countdown.
                    countdown = 60;
                    initStatusBar();
                } else {
                    ToastUtils2.showToast(msg);
                    // Another status keeps the user on the screen with the server message and lets
                    // them try again.
                    if (btnForgetPaypwdCodeRegain != null)
                        btnForgetPaypwdCodeRegain.setEnabled(true);
                }
                break;
            case "/api/account/forgetpaypassword":
                // Only a success status closes the screen; any other status leaves it open with no
                // message.
                if (code == ApiConstants.SUCCESS_CODE) {
                    ToastUtils2.showToast("支付密码修改成功");
                    finish();
                }
                break;
        }
    }

    @Override
    public void onFailure(String url, String msg) {
        // Runs when either request fails; only a failed SMS send enables the code button again.
        ToastUtils2.showToast(msg);
        if (btnForgetPaypwdCodeRegain != null && "/api/sms/send".equals(url))
            btnForgetPaypwdCodeRegain.setEnabled(true);
    }
}
