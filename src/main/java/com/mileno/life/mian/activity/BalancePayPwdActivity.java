/*
 * Asks for the payment password before a balance payment and shows the amount with a currency
 * sign. The on-screen keyboard writes into the code view. When the input is full, its digest is
 * compared with the stored one: a match closes the screen with RESULT_OK, and a mismatch shows a
 * message and empties the input.
 */
package com.mileno.life.mian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.custom.KeyboardView;
import com.mileno.life.custom.VerificationCodeView.VerificationCodeView;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.StringUtils;

/**
 * 余额支付前输入支付密码. 其摘要与保存的 "paypassword" 一致时以 RESULT_OK 返回, 调用方随后自己发起余额支付.
 * 金额 "payMoney" 由调用方传入 (有的已带 "￥").
 */
public class BalancePayPwdActivity extends BaseStatusBarActivity {

    private VerificationCodeView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_pay_pwd);
        String payMoney = getIntent().getStringExtra("payMoney");
        if (payMoney == null) {
            payMoney = "";
        }
        TextView moneyText = (TextView) findViewById(R.id.tv_balance_pay_money);
        // "12.00" is shown as "￥ 12.00", while "￥12.00" is kept as it is.
        moneyText.setText(payMoney.startsWith("￥") ? payMoney : "￥ " + payMoney);
        findViewById(R.id.iv_balance_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
            }
        });

        codeView = (VerificationCodeView) findViewById(R.id.icv_balance_pay_pwd);
        final KeyboardView keyboardView = (KeyboardView) findViewById(R.id.kv_balance_pay_pwd);
        // Links the two views so that key presses go into codeView.
        keyboardView.setCodeView(codeView);
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Only the digest of the typed code is compared. If no value is stored, the
                // empty-string default is used.
                if (StringUtils.payPasswordHash(codeView.getInputContent()).equals(SharePreferenceUtil.getString("paypassword", ""))) {
                    keyboardView.hideKeyboard();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils2.show(getString(R.string.balance_pay_pwd_wrong));
                    // Deletes one digit at a time until nothing is left, so the next try starts
                    // from an empty field.
                    while (!codeView.getInputContent().isEmpty()) {
                        codeView.delete();
                    }
                }
            }

            @Override
            public void onInputDeleted() {
            }

            @Override
            public void onInputChanged() {
            }
        });
    }
}
