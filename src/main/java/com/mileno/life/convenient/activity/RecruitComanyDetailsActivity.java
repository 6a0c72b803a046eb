/*
 * Shows one recruiting company: it takes a company id from the "id" extra, fetches the company and
 * its open jobs through RequestHelper, then fills name, trade, introduction and a job list.
 * companyData stays null until that reply succeeds, and both bindCompany and the company-row click
 * depend on it. recruitList, taken from that data, backs the job list that row clicks read from.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ConvenientHomeBean;
import com.mileno.life.bean.ConvenientRecritCompany;
import com.mileno.life.convenient.adapter.ConvenientRecruitAdapter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘公司详情
 */
public class RecruitComanyDetailsActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private RelativeLayout titleBarLayout;
    private TextView titleText,companyNameText,companyTradeText,introText;
    private LRecyclerView jobsRecyclerView;
    private ConvenientRecruitAdapter jobAdapter;
    private LRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Holds the fetched company; null until loadCompany gets a success code, which is why onClick
     * and bindCompany check it.
     */
    private ConvenientRecritCompany.Data companyData;
    /**
     * Set only in bindCompany from the company's job list; row clicks index into it, and rows
     * appear only after it is handed to the adapter.
     */
    private List<ConvenientHomeBean.Data.Recruitinfos> recruitList;

    /**
     * Sent as "id" in the company query; stays empty if the intent carries no extras.
     */
    private String companyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_comany_details);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            companyId = bundle.getString("id","");
        }

        initViews();

        // Views are bound first because the reply callback writes into them.
        loadCompany();
    }

    private void initViews() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        titleText.setText("公司信息");
        findViewById(R.id.rl_left).setOnClickListener(this);

        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        companyTradeText = (TextView) findViewById(R.id.tv_company_trade);
        introText = (TextView) findViewById(R.id.tv_introduction_des);

        findViewById(R.id.rl_company).setOnClickListener(this);//查看完整公司信息

        jobsRecyclerView = (LRecyclerView) findViewById(R.id.rv_company_issuejobs);
        jobAdapter = new ConvenientRecruitAdapter(this);

        recyclerViewAdapter = new LRecyclerViewAdapter(jobAdapter);
        jobsRecyclerView.setAdapter(recyclerViewAdapter);
        jobsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        jobsRecyclerView.setRefreshProgressStyle(22);
        jobsRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Pull-to-refresh and load-more are off because all jobs arrive with the company in one
        // reply.
        jobsRecyclerView.setPullRefreshEnabled(false);
        jobsRecyclerView.setLoadMoreEnabled(false);

        jobAdapter.setOnRecruitActionListener(new ConvenientRecruitAdapter.OnRecruitActionListener() {
            @Override
            public void onItemClick(int position) {
                // Opening a job needs CheckUtils.checkUser to pass; the detail page is opened with
                // request code 100.
                if (CheckUtils.checkUser(getApplication())) {
                    ConvenientHomeBean.Data.Recruitinfos recruitinfos = recruitList.get(position);
                    Intent intent = new Intent(RecruitComanyDetailsActivity.this, RecruitDetailsActivity.class);
                    intent.putExtra("id",recruitinfos.getId()+"");
                    startActivityForResult(intent,100);
                }
            }

            @Override
            public void onEditClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {

            }
        });
    }

    /**
     * Fills the header texts from companyData and either shows the job list or, when the company
     * has no jobs (null or empty list), hides it and shows the tip view. Does nothing while no
     * data is loaded.
     */
    private void bindCompany(){
        if(companyData!= null){
            companyNameText.setText(companyData.getName());
            companyTradeText.setText(companyData.getType());
            introText.setText(companyData.getIntroduction());


            recruitList = companyData.getRecruitinfolist();
            if(recruitList != null && recruitList.size() > 0){
                jobsRecyclerView.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_company_tips).setVisibility(View.GONE);
                jobAdapter.setRecruitInfos(recruitList);
            }else{
                jobsRecyclerView.setVisibility(View.GONE);
                findViewById(R.id.tv_company_tips).setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_company:
                // Ignores taps until the company has loaded; the full company page gets the id as
                // a string under "companyId".
                if (companyData == null) {
                    return;
                }
                Intent intent = new Intent(this, CompanyDetailsActivity.class);
                intent.putExtra("companyId", String.valueOf(companyData.getId()));
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the company id with the user token to the company search endpoint, parses the reply
     * into ConvenientRecritCompany, and binds it only when its code equals
     * ApiConstants.SUCCESS_CODE. Other codes, the failure callback and the connectivity callback
     * leave the screen unchanged.
     */
    public void loadCompany() {

        Map<String, Object> params = new HashMap<>();
        params.put("id", companyId);

        RequestHelper.requestWithToken(this, ApiUrls.BF_RECRUIT_SEARCH_COMPANY, params,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject resObj) throws JSONException {
                ConvenientRecritCompany responseBean = GsonUtils.toBean(resObj.toString(), ConvenientRecritCompany.class);
                if (responseBean.getCode() == ApiConstants.SUCCESS_CODE) {
                    companyData = responseBean.getData();
                    bindCompany();
                }
            }

            @Override
            public void getFailure(JSONObject resObj) throws JSONException {

            }

            @Override
            public void getInternet(boolean result) throws JSONException {

            }
        });
    }

}
