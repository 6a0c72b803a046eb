/*
 * Screen for changing the pay password: the user types the old, new and confirmation passwords,
 * and after local checks the old and new values go to the update endpoint. A success reply stores
 * the hash of the new password under paypassword, the same key PayPwdActivity writes, and closes
 * the screen; any other reply or a failure just shows the message.
 */
package com.mileno.life.mian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.activity.BaseActivity;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.persenter.CommonPersenter;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayPwdModifyActivity extends BaseActivity {

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.et_paypwd_old)
    EditText etPaypwdOld;
    @BindView(R.id.et_paypwd_new)
    EditText etPaypwdNew;
    @BindView(R.id.rl_paypwd_new)
    RelativeLayout rlPaypwdNew;
    @BindView(R.id.tv_paypwd_confirm)
    TextView tvPaypwdConfirm;
    @BindView(R.id.et_paypwd_confirm)
    EditText etPaypwdConfirm;
    @BindView(R.id.rl_paypwd_confirm)
    RelativeLayout rlPaypwdConfirm;
    @BindView(R.id.btn_set_paypwd)
    Button btnSetPaypwd;

    @Override
    protected void initView() {

        tvTitleName.setText("修改支付密码");

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_pwd_modify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the @OnClick handler, which are null before this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_title_back, R.id.btn_set_paypwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_set_paypwd:
                // Inputs are trimmed, so a value of only spaces counts as empty.
                String paypwdOld = etPaypwdOld.getText().toString().trim();
                String paypwdNew = etPaypwdNew.getText().toString().trim();
                String paypwdConfirm = etPaypwdConfirm.getText().toString().trim();
                // Checks stop at the first problem, in field order: old, new, confirmation, then
                // whether new and confirmation match. For example, with the old password filled
                // in, new 123456 and confirmation 123465 show only the mismatch toast.
                if ("".equals(paypwdOld)) {
                    ToastUtils2.show("请输入原始支付密码");
                    return;
                }
                if ("".equals(paypwdNew)) {
                    ToastUtils2.show("请输入新支付密码");
                    return;
                }
                if ("".equals(paypwdConfirm)) {
                    ToastUtils2.show("请输入确认支付密码");
                    return;
                }
                if (!paypwdNew.equals(paypwdConfirm)) {
                    ToastUtils2.show("两次支付密码输入不一致");
                    return;
                }
                requestModifyPassword(paypwdOld, paypwdNew);
                break;
        }
    }

    /**
     * The server receives the old password as paypassword and the new one as paypasswordx; the
     * reply is matched in onResponse by the same path.
     */
    private void requestModifyPassword(String paypwdOld, String paypwdNew) {
        Map<String, Object> map = new HashMap<>();
        map.put("paypassword", paypwdOld);
        map.put("paypasswordx", paypwdNew);
        CommonPersenter.requestData(this, simpleName, "/api/account/updatepaypassword", map, false,this);
    }

    @Override
    public void onResponse(String api, int code, JSONObject response, String msg) {
        switch (api) {
            case "/api/account/updatepaypassword":
                if (code == ApiConstants.SUCCESS_CODE) {
                    ToastUtils2.show("支付密码修改成功");

                    // Hashes the new-password field's current text, trimmed the same way as when
                    // it was sent.
                    SharePreferenceUtil.putString("paypassword", StringUtils.payPasswordHash(etPaypwdNew.getText().toString().trim()));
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
     * Network failures show the error and keep the screen open.
     */
    @Override
    public void onFailure(String api, String error) {
        ToastUtils2.show(error);
    }
}
