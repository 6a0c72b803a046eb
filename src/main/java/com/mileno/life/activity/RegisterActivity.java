/*
 * Drives one screen that serves five account flows, chosen by the integer "flag" intent extra:
 * register (0), forgot password (1), change password (2), bind a phone to a third-party account
 * (3) and change phone (4). onCreate must bind the views in initViews before updateViewsByMode
 * runs, because that method shows or hides rows through the fields initViews sets. onClick reads
 * and strips the inputs, checks them in a fixed order for the current mode, and passes them to one
 * request method. That method posts through RequestHelper and, on the success code, stores data or
 * sets the activity result, then finishes.
 */
package com.mileno.life.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.lib_util.CheckUtils;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.custom.CountDownTextView;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册，忘记密码，修改密码，绑定账号
 */
public class RegisterActivity extends BaseStatusBarActivity implements View.OnClickListener{

    /**
     * Flow selector taken from the "flag" extra, 0 when the extra is absent, so a plain launch
     * opens registration. A value outside 0–4 leaves the inflated layout as it is and makes the
     * commit button do nothing.
     */
    private int mode;


    /**
     * Row containers whose visibility updateViewsByMode sets. Hiding a row does not stop onClick
     * from reading its EditText; the current mode simply skips checking it.
     */
    private RelativeLayout useLayout, codeLayout, oldPasswordLayout, passwordLayout,
            rePasswordLayout,parentCodeLayout;
    private EditText usernameEdit, codeEdit, oldPasswordEdit, passwordEdit, rePasswordEdit,parentCodeEdit;
    private TextView titleText, commitButton, agreementText;
    /**
     * Code-request button. onClick starts its countdown before the SMS request is sent, so the
     * countdown runs whatever the server replies.
     */
    private CountDownTextView getCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must be read before updateViewsByMode, which branches on it.
        mode = getIntent().getIntExtra("flag", 0);
        // Binds every view field. updateViewsByMode and onClick dereference these fields, so this
        // call must come first.
        initViews();
        updateViewsByMode();
    }

    /**
     * 设置界面显示
     */
    private void updateViewsByMode() {
        // Each branch sets only the rows it needs, and rows it does not mention keep their layout
        // visibility; for example, mode 2 never touches passwordLayout or rePasswordLayout.
        if (mode == 0) {
            commitButton.setText("注册");
            titleText.setText("注册");
            //账号，验证码，新密码，确认密码
            useLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            oldPasswordLayout.setVisibility(View.GONE);
            agreementText.setVisibility(View.GONE);
            // Built as HTML so that the app-name part renders in a separate colour. The text is
            // hidden on the line above and again at the end of this method.
            agreementText.setText(Html.fromHtml("注册代表同意<font color= '#47BAFE'>《" + getResources().getString(R.string.app_name) + "用户协议》</font>"));
            parentCodeLayout.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            commitButton.setText("确认");
            titleText.setText("忘记密码");
            //账号，验证码，新密码，确认密码
            useLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            oldPasswordLayout.setVisibility(View.GONE);
            agreementText.setVisibility(View.GONE);
            parentCodeLayout.setVisibility(View.GONE);
        } else if (mode == 2) {
            commitButton.setText("确认修改");
            titleText.setText("修改密码");
            //原密码，新密码，确认密码
            useLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            agreementText.setVisibility(View.GONE);
            oldPasswordLayout.setVisibility(View.VISIBLE);
            parentCodeLayout.setVisibility(View.GONE);
        }else if (mode == 3){//绑定手机号码
            commitButton.setText("确认");
            titleText.setText("绑定手机号");
            //账号，验证码
            useLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            agreementText.setVisibility(View.GONE);
            oldPasswordLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            rePasswordLayout.setVisibility(View.GONE);
            // The username field doubles as the phone input here; only its hint changes.
            usernameEdit.setHint("输入绑定的手机号");

            // Bind mode keeps the parent-code row, whose value wechatRegister sends as
            // "parentcode".
            parentCodeLayout.setVisibility(View.VISIBLE);
        }else if (mode == 4){//修改手机号码
            commitButton.setText("确认");
            titleText.setText("修改手机号");
            //账号，验证码
            useLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            agreementText.setVisibility(View.GONE);
            oldPasswordLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            rePasswordLayout.setVisibility(View.GONE);
            usernameEdit.setHint("输入更换的手机号");
            parentCodeLayout.setVisibility(View.GONE);
        }
        // Runs after every branch, so the agreement text ends up hidden in all modes.
        agreementText.setVisibility(View.GONE);
    }

    /**
     * 注册
     */
    private void register(final String mobile, String smsCode, final String password,String parentCode) {

        // All four values are sent as they were stripped in onClick. parentCode is an empty string
        // when the user leaves that row blank.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smscode", smsCode);
        params.put("password", password);
        params.put("parentcode",parentCode);

        // Only getResult acts. On the success code it hands mobile and password back to the caller
        // through setResult, where onActivityResult can read them; otherwise it shows the server's
        // "msg".
        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_REGISTER, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject resultJson) throws JSONException {

                int code = resultJson.getInt("code");

                // 成功
                if (code == ApiConstants.SUCCESS_CODE) {
                    String msg = resultJson.getString("msg");

                    Intent intent = new Intent();
                    intent.putExtra("username", mobile);
                    intent.putExtra("password", password);
                    setResult(RESULT_OK, intent);
                    ToastUtils.showToast(context, "操作成功");
                    finish();
                } else {
                    // 失败
                    String msg = resultJson.getString("msg");
                    ToastUtils.showLongToast(RegisterActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject resultJson) throws JSONException {

            }

            @Override
            public void getInternet(boolean internet) throws JSONException {

            }
        });
    }

    /**
     * 修改密码
     */
    private void modifyPassword(String password, String rePassword) {

        // The stored token also goes in the body. An empty string is sent when none is saved.
        String token = SharePreferenceUtil.getStringSP("token", "");

        Map<String, Object> params = new HashMap<>();
        // onClick passes the old password as the first argument and the new one as the second, so
        // "password" carries the old value and "passwordx" the new one.
        params.put("token", token);
        params.put("password", password);
        params.put("passwordx", rePassword);

        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_UPDATE_PASSWORD, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject resultJson) throws JSONException {
                int code = resultJson.getInt("code");

                // 成功
                if (code == ApiConstants.SUCCESS_CODE) {

                    ToastUtils.showToast(context, "操作成功");
                    // Unlike register and forgetPassword, this sets no result, so the caller
                    // receives Android's default RESULT_CANCELED.
                    finish();
                } else {
                    // 失败
                    String msg = resultJson.getString("msg");
                    ToastUtils.showLongToast(RegisterActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject resultJson) throws JSONException {

            }

            @Override
            public void getInternet(boolean internet) throws JSONException {

            }
        });
    }

    /**
     * 忘记密码
     */
    private void forgetPassword(final String mobile, String smsCode, final String password) {

        // Same shape as register without the parent code. The success path returns mobile and
        // password to the caller in the same way.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smscode", smsCode);
        params.put("password", password);

        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_FORGET_PASSWORD, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject resultJson) throws JSONException {
                int code = resultJson.getInt("code");

                // 成功
                if (code == ApiConstants.SUCCESS_CODE) {

                    Intent intent = new Intent();
                    intent.putExtra("username", mobile);
                    intent.putExtra("password", password);
                    setResult(RESULT_OK, intent);
                    ToastUtils.showToast(context, "操作成功");
                    finish();
                } else {
                    // 失败
                    String msg = resultJson.getString("msg");
                    ToastUtils.showLongToast(RegisterActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject resultJson) throws JSONException {

            }

            @Override
            public void getInternet(boolean internet) throws JSONException {

            }
        });
    }
    /**
     * 修改手机号码
     */
    private void bindPhone(final String mobile, String smsCode) {

        // Called only for mode 4, after onClick has checked the phone and code.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smscode", smsCode);

        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_UPDATE_MOBILE, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject resultJson) throws JSONException {
                int code = resultJson.getInt("code");

                // 成功
                if (code == ApiConstants.SUCCESS_CODE) {
                    // Saves the new number under "phone" first, then posts an event that notifies
                    // subscribers to refresh user info.
                    SharePreferenceUtil.setStringSP("phone",mobile);
                    //通知刷新用户信息
                    EventBus.getDefault().post(new MessageEventBean("getbfuserinfo"));
                    ToastUtils.showToast(context, "操作成功");
                    finish();
                } else {
                    // 失败
                    String msg = resultJson.getString("msg");
                    ToastUtils.showLongToast(RegisterActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject resultJson) throws JSONException {

            }

            @Override
            public void getInternet(boolean internet) throws JSONException {

            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode(String mobile) {

        // Sends only the stripped mobile. The reply's "msg" is toasted whatever the code, so the
        // user sees the server's wording on success and failure alike.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);

        RequestHelper.requestWithToken(this, ApiUrls.SMS_SEND, params, false, new ResultCallback2() {

            @Override
            public void getResult(JSONObject resultJson) throws JSONException {

                int code = resultJson.getInt("code");
                String msg = resultJson.getString("msg");
                ToastUtils.showShortToast(RegisterActivity.this, msg);

            }

            @Override
            public void getFailure(JSONObject resultJson) throws JSONException {

            }

            @Override
            public void getInternet(boolean internet) throws JSONException {

            }
        });
    }

    /**
     * 第三方账号 绑定手机号码并登录
     */
    private void wechatRegister(final String mobile, final String smsCode, String parentCode) {

        // Profile data from the third-party login is read back from shared preferences. Missing
        // keys are sent as empty strings.
        String gender=SharePreferenceUtil.getStringSP("gender","");
        Map<String, Object> params = new HashMap<>();
        params.put("parentcode",parentCode);
        params.put("mobile", mobile);
        params.put("smscode", smsCode);
        params.put("unionid", SharePreferenceUtil.getStringSP("unionid",""));
        params.put("language", SharePreferenceUtil.getStringSP("language",""));
        params.put("nickname", SharePreferenceUtil.getStringSP("screenName",""));
        params.put("openid", SharePreferenceUtil.getStringSP("openid",""));
        // Sex becomes 2 only for the exact string "女". Anything else, including an empty gender,
        // sends 1.
        if("女".equals(gender)){
            params.put("sex", 2);
        }else{
            params.put("sex", 1);
        }

        params.put("headimgurl", SharePreferenceUtil.getStringSP("iconurl",""));

        // On success the "data" object goes to UIHelperUtils.loginSuccess, a result is set without
        // extras, and the screen closes. Error replies reaching getResult and getFailure both
        // toast the server's message.
        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_WX_BIND_MOBILE, params, true, new ResultCallback2() {

            @Override
            public void getResult(JSONObject resultJson) throws JSONException {

                int code = resultJson.getInt("code");
                String msg = resultJson.getString("msg");

                // 登录成功
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject dataObject = resultJson.getJSONObject("data");
                    UIHelperUtils.loginSuccess(RegisterActivity.this, dataObject);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject resultJson) throws JSONException {
                String msg = resultJson.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean internet) throws JSONException {

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The casts assume these view types in activity_register. The back arrow, code button,
        // commit button and agreement text are the views routed to onClick.
        titleText = (TextView) findViewById(R.id.tv_tittle);
        useLayout = (RelativeLayout) findViewById(R.id.rl_use);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        getCodeButton = (CountDownTextView) findViewById(R.id.tv_getCode);
        getCodeButton.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        oldPasswordLayout = (RelativeLayout) findViewById(R.id.rl_oldPassword);
        oldPasswordEdit = (EditText) findViewById(R.id.et_oldPassword);
        rePasswordEdit = (EditText) findViewById(R.id.et_rePassword);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
        rePasswordLayout = (RelativeLayout) findViewById(R.id.rl_rePassword);
        findViewById(R.id.iv_left).setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementText.setOnClickListener(this);
        parentCodeLayout= (RelativeLayout) findViewById(R.id.rl_parent_code);
        parentCodeEdit= (EditText) findViewById(R.id.et_parent_code);
    }

    @Override
    public void onClick(View v) {

        // Only the agreement case uses this intent.
        Intent intent = new Intent();

        switch (v.getId()) {

            // 返回
            case R.id.iv_left:
                finish();
                break;

            // 获取验证码
            case R.id.tv_getCode:

                // replaceAll removes every space, not only the ends, so "138 0013 8000" becomes
                // "13800138000" before the mobile check.
                String username = usernameEdit.getText().toString().replaceAll(" ", "");

                if ("".equals(username)) {
                    ToastUtils.showShortToast(this, "请输入账号");
                    return;
                } else if (!CheckUtils.isMobileNumber(username)) {
                    ToastUtils.showShortToast(this, "请输入正确手机号码");
                    return;
                }

                // Reached only after both checks pass, so an empty or invalid number does not
                // start the countdown.
                getCodeButton.startCountDown();

                sendSmsCode(username);
                break;

            // 确认
            case R.id.tv_commit:

                // All six fields are read in every mode. Each mode then checks only the fields its
                // rows show.
                String usernameStr = usernameEdit.getText().toString().replaceAll(" ", "");
                String codeStr = codeEdit.getText().toString().replaceAll(" ", "");
                String oldPasswordStr = oldPasswordEdit.getText().toString().replaceAll(" ", "");
                String passwordStr = passwordEdit.getText().toString().replaceAll(" ", "");
                String rePasswordStr = rePasswordEdit.getText().toString().replaceAll(" ", "");
                String parentCodeStr = parentCodeEdit.getText().toString().replaceAll(" ", "");
                // 注册，密码
                if (mode == 0 || mode == 1) {

                    // 用户名
                    if ("".equals(usernameStr)) {
                        ToastUtils.showShortToast(this, "请输入账号");
                        return;
                    } else if (!CheckUtils.isMobileNumber(usernameStr)) {
                        ToastUtils.showShortToast(this, "请输入正确手机号码");
                        return;
                    }

                    // 验证码
                    else if ("".equals(codeStr)) {
                        ToastUtils.showShortToast(this, "请输入验证码");
                        return;
                    }

                    // 密码
                    else if ("".equals(passwordStr)) {
                        ToastUtils.showShortToast(this, "请输入密码");
                        return;
                    } else if (!CheckUtils.isValidPassword(passwordStr)) {
                        ToastUtils.showShortToast(this, "密码8-16位字符");
                        return;
                    }

                    // 确认密码
                    else if ("".equals(rePasswordStr)) {
                        ToastUtils.showShortToast(this, "请输入确认密码");
                        return;
                    } else if (!passwordStr.equals(rePasswordStr)) {
                        ToastUtils.showShortToast(this, "两次密码不一致");
                        return;
                    }

                    // 注册
                    if (mode == 0) {
                        register(usernameStr, codeStr, passwordStr,parentCodeStr);
                    }

                    // 找回密码
                    else if (mode == 1) {
                        forgetPassword(usernameStr, codeStr, passwordStr);
                    }
                }

                // 修改密码
                else if (mode == 2) {
                    // 原密码
                    if ("".equals(oldPasswordStr)) {
                        ToastUtils.showShortToast(this, "请输入原密码");
                        return;
                    }

                    // 密码
                    else if ("".equals(passwordStr)) {
                        ToastUtils.showShortToast(this, "请输入密码");
                        return;
                    } else if (!CheckUtils.isValidPassword(passwordStr)) {
                        ToastUtils.showShortToast(this, "密码8-16位字符");
                        return;
                    }

                    // 确认密码
                    else if ("".equals(rePasswordStr)) {
                        ToastUtils.showShortToast(this, "请输入确认密码");
                        return;
                    } else if (!passwordStr.equals(rePasswordStr)) {
                        ToastUtils.showShortToast(this, "两次密码不一致");
                        return;
                    }

                    // Old password first, new password second; modifyPassword maps them to the
                    // request keys.
                    modifyPassword(oldPasswordStr, passwordStr);
                }else if (mode ==3){//绑定手机号
                    // Modes 3 and 4 check only the phone and the code. In mode 3 the parent code
                    // is optional and is sent even when empty.
                    if ("".equals(usernameStr)) {
                        ToastUtils.showShortToast(this, "请输入绑定的手机号");
                        return;
                    } else if (!CheckUtils.isMobileNumber(usernameStr)) {
                        ToastUtils.showShortToast(this, "请输入正确手机号码");
                        return;
                    }

                    // 验证码
                    else if ("".equals(codeStr)) {
                        ToastUtils.showShortToast(this, "请输入验证码");
                        return;
                    }
                    wechatRegister(usernameStr,codeStr,parentCodeStr);
                }else if (mode ==4){//修改手机号
                    if ("".equals(usernameStr)) {
                        ToastUtils.showShortToast(this, "请输入更换的手机号");
                        return;
                    } else if (!CheckUtils.isMobileNumber(usernameStr)) {
                        ToastUtils.showShortToast(this, "请输入正确手机号码");
                        return;
                    }

                    // 验证码
                    else if ("".equals(codeStr)) {
                        ToastUtils.showShortToast(this, "请输入验证码");
                        return;
                    }
                    bindPhone(usernameStr,codeStr);
                }
                break;

            // 用户协议
            case R.id.tv_agreement:

                // Opens the agreement page in WebViewActivity, passing its address as the "url"
                // extra.
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", ApiUrls.AGREEMENT_PAGE);
                startActivity(intent);
                break;
        }
    }
}
