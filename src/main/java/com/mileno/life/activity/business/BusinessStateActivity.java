/*
 * Shows the status of the merchant application and, where the status allows it, lets the user
 * start one. loadStatus queries the server on creation and stores status and remark, and
 * updateStatusView turns them into text and button visibility. The button opens
 * BusinessEnterActivity under request code 101. When that activity returns RESULT_OK, this screen
 * also returns RESULT_OK and finishes, so the outcome reaches its own caller.
 */
package com.mileno.life.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.CheckPermissionsActivity;
import com.mileno.life.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessStateActivity extends CheckPermissionsActivity implements View.OnClickListener{
    private ImmersionBar immersionBar;
    private TextView statusText;
    private TextView remarkText;
    private TextView submitButton;

    /**
     * Status codes from the server: 0 not submitted, 1 awaiting review, 2 approved, 3 rejected;
     * any other value shows an empty status line and hides the button.
     */
    int status = 0;

    private String remark = "";
    /**
     * Set to 1 once BusinessEnterActivity reports success, so that the overridden finish returns
     * RESULT_OK on any later exit.
     */
    private int resultSubmitted = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_state);

        //状态栏透明和间距处理
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //解决状态栏和布局重叠问题，任选其一，默认为false，当为true时一定要指定statusBarColor(),不然状态栏为透明色
                .statusBarColor(R.color.business_tittlebar_orange)     //解决状态栏和布局重叠问题(默认白色，当状态栏黑色文字时)
                .statusBarDarkFont(false)

                .init();

        initViews();
        loadStatus();
    }
    private void initViews(){
        findViewById(R.id.rl_left).setOnClickListener(this);
        statusText = (TextView)findViewById(R.id.tv_state);
        remarkText = (TextView)findViewById(R.id.tv_des);
        submitButton = (TextView)findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
    }
    private void loadStatus(){
        Map<String, Object> tripPeermap = new HashMap<>();
        // Sent with the token and an empty parameter map. Only a success code updates the view,
        // and other codes toast the server's msg. The network and failure callbacks do nothing,
        // leaving the initial empty texts.
        RequestHelper.requestWithToken(this, ApiUrls.SHOP_CHECK_ENTER, tripPeermap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject responceObj) throws JSONException {
                if (responceObj.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    JSONObject dataObject = responceObj.getJSONObject("data");
                    status = dataObject.getInt("status");
                    // remark is optional; when it is absent, the previous value, initially empty,
                    // is kept.
                    if(dataObject.has("remark")){
                        remark = dataObject.getString("remark");
                    }
                    updateStatusView();
                } else {
                    String msg = responceObj.getString("msg");
                    ToastUtils.showLongToast(BusinessStateActivity.this, msg);
                }
            }

            @Override
            public void getInternet(boolean connect) throws JSONException {

            }

            @Override
            public void getFailure(JSONObject errorObj) throws JSONException {

            }
        });
    }
    private void updateStatusView(){
        String statusString = "";
        // For status 0 the remark is replaced with fixed text, whatever the server sent.
        if (status == 0){
            statusString = "未提交";
            remark = "未入驻";
            submitButton.setText("商家入驻");
        }else if (status == 1){
            statusString = "待审核";
        }else if (status == 2){
            statusString = "审核通过";
        }else if (status == 3){
            statusString = "审核未通过";
            submitButton.setText("重新申请");
        }
        statusText.setText(statusString);
        remarkText.setText(remark);
        // Only "not submitted" and "rejected" allow a new application, so only those states show
        // the button.
        if(status == 0 || status == 3){
            submitButton.setVisibility(View.VISIBLE);
        }else{
            submitButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_submit: {
                Intent intent = new Intent();
                intent.setClass(this, BusinessEnterActivity.class);
                // Code 101 must match the check in onActivityResult, or a successful submit would
                // not close this screen.
                startActivityForResult(intent,101);
            }
            break;
        }
    }

    @Override
    public void finish() {
        if(resultSubmitted == 1){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK && requestCode == 101){
            // The flag is set before finish so that the overridden finish also sets RESULT_OK.
            resultSubmitted = 1;
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //必须调用该方法，防止内存泄漏，不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
        if (immersionBar != null)
            immersionBar.destroy();
    }
}
