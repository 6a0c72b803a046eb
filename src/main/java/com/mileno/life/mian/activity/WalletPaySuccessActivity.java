/*
 * Shows the confirmation screen opened after a recharge, a withdrawal application or a payment
 * succeeds. The "flag" extra (the caller's mode: 0, 1 or 2) picks the title and status text; for
 * flag 1 the "submitDes" extra fills the description. The back icon and the button both just close
 * the screen.
 */
package com.mileno.life.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;

/**
 * 钱包、充值、支付成功提示页面
 */

public class WalletPaySuccessActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView stateText;
    private TextView desText;
    private TextView submitButton;
    /**
     * Defaults to 0, so a missing extra shows the recharge text; any value other than 0, 1 or 2
     * leaves the layout's own texts.
     */
    private int flag = 0;
    private String submitDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_success);
        bindViews();

        Intent intent = getIntent();
        if(intent.hasExtra("flag")) {
            flag = intent.getIntExtra("flag", 0);
        }

        if(intent.hasExtra("submitDes")) {
            submitDes = intent.getStringExtra("submitDes");
        }

        if(flag == 0) {
            titleText.setText("充值成功");
            stateText.setText("充值成功");
        } else if(flag == 1) {
            titleText.setText("提现审核");
            stateText.setText("提交申请成功");
            // submitDes stays null if the extra is absent; a TextView shows null as empty text.
            desText.setText(submitDes);
        } else if(flag == 2) {
            titleText.setText("支付");
            stateText.setText("支付成功");
        }

    }

    /**
     * 初始化View
     */
    private void bindViews() {
        titleText = (TextView)findViewById(R.id.tv_title_name);
        stateText = (TextView)findViewById(R.id.tv_state);
        desText = (TextView)findViewById(R.id.tv_des);
        submitButton = (TextView)findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
            // Both views fall through to finish(), returning to the wallet screen.
            case R.id.tv_submit:
                finish();
                break;
            default:
                break;
        }
    }
}
