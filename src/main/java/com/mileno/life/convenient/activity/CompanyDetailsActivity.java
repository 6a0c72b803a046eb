/*
 * Shows one company's details, looked up by the "companyId" extra. onCreate reads the id, binds
 * the views, then sends a token-carrying request. If the response code matches
 * ApiConstants.SUCCESS_CODE, its "data" string is parsed into company and written into the text
 * views and three rounded images. Any other code, and the failure and no-network callbacks, leave
 * the layout as it is.
 */
package com.mileno.life.convenient.activity;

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
import com.mileno.life.bean.CompanyBean;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司信息页面
 */
public class CompanyDetailsActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private static final String TAG = "CompanyDetailsActivity";
    private RelativeLayout titleBarLayout;
    private TextView titleText;
    private ImageView headerImage;
    private TextView nameText;
    private TextView idCardText;

    private TextView phoneText;
    private TextView companyText;

    private TextView introductionText;
    private TextView addressText;
    private TextView tradeText;
    private ImageView paperImage;
    private ImageView frontCardImage;
    private ImageView backCardImage;

    /**
     * Filled only by a successful response, so it stays null until then.
     */
    private CompanyBean company;


    /**
     * Stays empty if the extras are missing or lack the key, and is sent as the request id
     * unchanged.
     */
    private String companyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycompany_info);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyId = bundle.getString("companyId", "");
        }
        initViews();
        // Runs after initViews, because the response callback writes straight into the views it
        // binds.
        loadCompanyInfo();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_tittleBar);

        titleText = (TextView) findViewById(R.id.tv_tittle);
        titleText.setText("公司信息");
        findViewById(R.id.rl_left).setOnClickListener(this);
        headerImage = (ImageView) findViewById(R.id.iv_company_info_header);
        nameText = (TextView) findViewById(R.id.tv_company_name);
        idCardText = (TextView) findViewById(R.id.tv_company_idcard);//个人身份证
        phoneText = (TextView) findViewById(R.id.tv_company_phone);//电话
        companyText = (TextView) findViewById(R.id.tv_company_company);//公司名称
        introductionText = (TextView) findViewById(R.id.tv_company_introduction);//公司简介
        addressText = (TextView) findViewById(R.id.tv_company_address);//营业地址
        tradeText = (TextView) findViewById(R.id.tv_company_trade);//营业行业
        paperImage = (ImageView) findViewById(R.id.iv_company_paper);
        frontCardImage = (ImageView) findViewById(R.id.iv_card_front);//身份证正面
        backCardImage = (ImageView) findViewById(R.id.iv_card_back);//身份反面
    }

    /**
     * 显示公司信息
     */
    private void showCompanyInfo() {
        // Guards against a parse that produced no bean, leaving the layout untouched.
        if (company != null) {
            nameText.setText(company.getLpname());
            idCardText.setText(company.getLpid());
            companyText.setText(company.getName());
            tradeText.setText(company.getType());
            addressText.setText(company.getAddress());
            introductionText.setText(company.getIntroduction());

            // Each image path from the bean is appended to ApiUrls.ADMIN_BASE_URL to form the full
            // address, and bm_iv_company_bg is passed as the placeholder image.
            ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.bm_iv_company_bg,
                    ApiUrls.ADMIN_BASE_URL + company.getIdfiles(), paperImage);
            ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.bm_iv_company_bg,
                    ApiUrls.ADMIN_BASE_URL + company.getIdpositive(), frontCardImage);
            ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.bm_iv_company_bg,
                    ApiUrls.ADMIN_BASE_URL + company.getIdnegative(), backCardImage);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_left) {
            finish();
        }
    }

    /**
     * Posts the id with the user's token and fills the screen only when the response carries the
     * success code.
     */
    public void loadCompanyInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", companyId);

        RequestHelper.requestWithToken(this, ApiUrls.BF_COMPANY_SEARCH_ONE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String data = result.getString("data");
                    // The "data" field is read as a string and parsed with Gson into a CompanyBean
                    // before the views are updated.
                    company = GsonUtils.toBean(data, CompanyBean.class);
                    showCompanyInfo();
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {

            }

            @Override
            public void getInternet(boolean isConnectedInternet) throws JSONException {

            }

        });
    }

}
