/*
 * Shows the company verification status fetched from the server and offers the next step for that
 * status. onCreate binds the views and then calls loadAuthState, which stores the "isauth" and
 * "remarks" fields and calls updateView to redraw. The submit button's action depends on the same
 * authState field, so it always follows the last loaded status. The edit screen is opened for a
 * result, and when it returns RESULT_OK the status is fetched again.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业认证
 */
public class AuthenticationStateActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private TextView titleView;
    private TextView stateView;
    private TextView desView;
    private TextView submitView;
    private ImageView statusImage;
    /**
     * Status code from the server's "isauth" field. Values 0 to 3 pick both the screen content and
     * the submit action, and it stays 0 until the first successful response.
     */
    private int authState = 0;
    /**
     * Used with startActivityForResult, so that onActivityResult can tell the edit screen's return
     * from any other and reload only for it.
     */
    private static final int REQUEST_CODE_EDIT = 3001;
    private String description = "";
    /**
     * Server remarks, shown as the description only when the status is 3.
     */
    private String remarks = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_authentication_state);
        bindViews();
        // Runs after bindViews because the response handler calls updateView, which writes to the
        // bound views.
        loadAuthState();
    }

    private void bindViews() {
        titleBar = (RelativeLayout) this.findViewById(R.id.rl_tittleBar);
        titleView = (TextView) this.findViewById(R.id.tv_tittle);
        findViewById(R.id.rl_left).setOnClickListener(this);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        stateView = (TextView) findViewById(R.id.tv_state);
        desView = (TextView) findViewById(R.id.tv_des);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

    }

    private void loadAuthState() {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty parameter map. A success code stores status and remarks and redraws, any
        // other code toasts the server's "msg", and the failure and no-network callbacks leave the
        // screen unchanged.
        RequestHelper.request(this, ApiUrls.BF_COMPANY_SEARCH, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject jsonObject = response.getJSONObject("data");
                    authState = jsonObject.getInt("isauth");
                    // org.json's getString throws JSONException when the key is absent, and in
                    // that case updateView is never reached.
                    remarks = jsonObject.getString("remarks");
                    updateView();
                } else {
                    String msg = response.getString("msg");
                    ToastUtils.showLongToast(AuthenticationStateActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {

            }

            @Override
            public void getInternet(boolean toDo) throws JSONException {

            }
        });
    }

    private void updateView() {
        String state = "";
        // Each handled status sets the image, the state label, the description and the button
        // text. A value outside 0 to 3 matches no case, so the state label is empty and the
        // description keeps its previous value.
        switch (authState) {
            case 0: {
                statusImage.setImageResource(R.drawable.bm_iv_unauthorized);
                description = "您还未认证企业\n不能查看人才信息";
                state = "未认证";
                submitView.setText("去认证");
                submitView.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                statusImage.setImageResource(R.drawable.bm_iv_loading);
                description = "等待审核，审核成功信息自动发布";
                state = "信息已提交";
                submitView.setText("确认");
                submitView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                // For status 2 the event is posted first so subscribers can refresh user info. The
                // company detail screen opens only when a non-empty "companyid" is stored, and the
                // activity finishes in both cases.
                EventBus.getDefault().post(new MessageEventBean("getbfuserinfo"));
                String companyId = SharePreferenceUtil.get("companyid", "");
                if (companyId != null && !companyId.isEmpty()) {
                    Intent intent2 = new Intent(AuthenticationStateActivity.this, RecruitComanyDetailsActivity.class);
                    intent2.putExtra("id", companyId);
                    startActivity(intent2);
                }
                finish();
                break;
            }
            case 3: {
                statusImage.setImageResource(R.drawable.bm_iv_loading);
                state = "审核被拒绝";
                // Falls back to an empty description so a null remark shows nothing.
                if (remarks != null) {
                    description = remarks;
                } else {
                    description = "";
                }
                submitView.setText("重新申请");
                submitView.setVisibility(View.VISIBLE);
                break;
            }
        }
        titleView.setText("企业认证");
        stateView.setText(state);
        desView.setText(description);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left: {
                finish();
                break;
            }
            case R.id.tv_submit: {
                // Statuses 0 and 3 open the edit screen for a result and status 1 simply closes;
                // any other value does nothing.
                switch (authState) {
                    case 0:
                    case 3: {
                        Intent intent = new Intent(AuthenticationStateActivity.this, AuthenticationInfoEditActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_EDIT);
                        break;
                    }
                    case 1:{
                        finish();
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass, so backing out of the edit screen without RESULT_OK keeps the
        // current status shown.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT) {
                loadAuthState();
            }
        }
    }
}
