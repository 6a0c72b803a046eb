/*
 * Shows one job posting and lets a job seeker apply to it. onCreate reads the "id" extra and asks
 * mCRSO for the posting; the reply comes back through onRecruitInfoLoaded into bindRecruit, which
 * fills the views, the company block and the recommended-jobs list. Tapping the apply button sends
 * recruitId through deliveryPersenter; success then locks the button and opens
 * RecruitDeliverySuccessActivity, while failuer shows a toast. Once an application succeeds,
 * deliveredFlag makes finish report RESULT_OK to the caller.
 */
package com.mileno.life.convenient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ConvenientHomeBean;
import com.mileno.life.bean.ConvenientRecritInfoBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.callback.RecruitInfoCallback;
import com.mileno.life.convenient.adapter.ConvenientRecruitAdapter;
import com.mileno.life.persenter.ConvenientRecritSearchOnePersenter;
import com.mileno.life.persenter.ConvenientRecruitDeliveryPersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitDetailsActivity extends BaseStatusBarActivity implements View.OnClickListener, RecruitInfoCallback, JsonCallback {
    private RelativeLayout titleBar;
    private TextView titleText;
    private LRecyclerView recruitList;
    private LRecyclerViewAdapter listAdapter;
    private ConvenientRecruitAdapter recruitAdapter;

    /**
     * Both presenters receive this activity, which implements RecruitInfoCallback for the loaded
     * posting and JsonCallback for the success and failure replies.
     */
    private ConvenientRecritSearchOnePersenter mCRSO = new ConvenientRecritSearchOnePersenter(this);

    private ConvenientRecruitDeliveryPersenter deliveryPersenter = new ConvenientRecruitDeliveryPersenter(this);
    /**
     * Stays "" when the intent has no "id" extra; in that case no details request is sent.
     */
    private String recruitId = "";
    /**
     * Holds the recommended postings in the order given to recruitAdapter, so the item-click
     * handler can look them up by position. It is null until bindRecruit runs.
     */
    private List<ConvenientHomeBean.Data.Recruitinfos> mRecruitinfosList;
    /**
     * Set to 1 only in success; finish reads it to decide whether to return RESULT_OK.
     */
    private int deliveredFlag = 0;

    TextView deliverButton;
    private TextView postTitleText, salaryText, publishTimeText, postDutiesText, requirementText, salaryDesText, jobTimeText;
    private TextView welfareText;
    private RelativeLayout welfareLayout;
    private RelativeLayout companyLayout;
    private TextView companyTitleText, companyNameText, companyDesText;
    /**
     * Stays 0 until a posting with company info is bound, so the company screen gets "0" if it is
     * opened earlier.
     */
    private int company_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_details);

        // bindViews must run before the request is sent, because bindRecruit writes to the views
        // it looks up.
        try {
            bindViews();

            Intent intent = getIntent();
            if (intent.hasExtra("id")) {
                recruitId = intent.getStringExtra("id");
                mCRSO.getDara(this, recruitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The apply button is shown only when the stored "isenterprise" value equals "0"; any other
     * value hides it. Its label is the server's deliverystatus text, and any status that contains
     * "已投递" greys the button and removes its listener so the user cannot apply twice.
     */
    private void bindRecruit(ConvenientRecritInfoBean.Data data) {
        if ("0".equals(SharePreferenceUtil.getStringSP("isenterprise", ""))) {
            deliverButton.setVisibility(View.VISIBLE);
            String deliveryStatus = data.getDeliverystatus();
            deliverButton.setText(deliveryStatus);
            if (deliveryStatus != null && deliveryStatus.contains("已投递")) {
                deliverButton.setTextColor(getResources().getColor(R.color.black_des_tab));
                deliverButton.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                deliverButton.setOnClickListener(null);
            } else {
                deliverButton.setTextColor(getResources().getColor(R.color.white));
                deliverButton.setBackgroundColor(getResources().getColor(R.color.convenient_tittlebar));
                deliverButton.setOnClickListener(this);
            }
        } else {
            deliverButton.setVisibility(View.GONE);
        }

        postTitleText.setText(data.getTitle());
        int salaryRangeMix = data.getSalaryrangemix();
        int salaryRangeMax = data.getSalaryrangemax();
        String salary;
        // A range of 0 to 0 is shown as "面议". Any other range is shown in thousands per month, for
        // example 5 and 8 give "5千-8千/月".
        if (salaryRangeMix == 0 && salaryRangeMax == 0) {
            salary = "面议";
        } else {
            salary = salaryRangeMix + "千-" + salaryRangeMax + "千/月";
        }
        salaryText.setText(salary);
        // The create time is parsed and then formatted again with the same pattern, sdf1.
        publishTimeText.setText("发布于：" + CommonDateUtils.dateToStr(CommonDateUtils.sdf1, CommonDateUtils.strToDate(CommonDateUtils.sdf1, data.getCreatetime())));
        postDutiesText.setText(data.getPostduties());
        requirementText.setText(data.getQualification());
        jobTimeText.setText(data.getJobtime() == null ? "" : data.getJobtime());
        salaryDesText.setText(data.getSalaryrangedesc() == null ? "" : data.getSalaryrangedesc());

        ConvenientRecritInfoBean.Data.BfCompanyInfo bfCompanyInfo = data.getBfCompanyInfo();

        // Without company info the company texts keep their layout defaults and company_id keeps
        // its previous value.
        if (bfCompanyInfo != null) {
            company_id = bfCompanyInfo.getId();
            companyTitleText.setText(bfCompanyInfo.getName() == null ? "" : bfCompanyInfo.getName());
            companyNameText.setText(bfCompanyInfo.getType() == null ? "" : bfCompanyInfo.getType());

            companyDesText.setText(bfCompanyInfo.getAddress() == null ? "" : bfCompanyInfo.getAddress());
        }

        mRecruitinfosList = data.getRecommendlist();
        if (mRecruitinfosList != null) {
            recruitAdapter.setRecruitInfos(mRecruitinfosList);
        }

        // The welfare row is hidden when the text is null or empty.
        if (data.getWelfare() != null && !data.getWelfare().isEmpty()) {
            welfareLayout.setVisibility(View.VISIBLE);
            welfareText.setText(data.getWelfare());
        } else {
            welfareLayout.setVisibility(View.GONE);
        }
    }

    private void bindViews() {

        deliverButton = (TextView) findViewById(R.id.tv_delivery);
        // The listener is set here before any data arrives; bindRecruit later keeps it or clears
        // it depending on the delivery status.
        deliverButton.setOnClickListener(this);
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        titleText.setText("招聘详情");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout addService = (RelativeLayout) findViewById(R.id.rl_right);
        addService.setVisibility(View.GONE);
        addService.setOnClickListener(this);

        postTitleText = (TextView) findViewById(R.id.tv_podt_tittle);
        salaryText = (TextView) findViewById(R.id.tv_salary);
        publishTimeText = (TextView) findViewById(R.id.tv_publish_time);
        postDutiesText = (TextView) findViewById(R.id.tv_post);
        requirementText = (TextView) findViewById(R.id.tv_requirement);
        salaryDesText = (TextView) findViewById(R.id.tv_salary_des);
        jobTimeText = (TextView) findViewById(R.id.tv_jobtime);
        welfareText = (TextView) findViewById(R.id.tv_welfare);
        welfareLayout = (RelativeLayout) findViewById(R.id.rl_welfare);
        companyLayout = (RelativeLayout) findViewById(R.id.rl_company);
        companyLayout.setOnClickListener(this);
        companyTitleText = (TextView) findViewById(R.id.tv_company_tittle);
        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        companyDesText = (TextView) findViewById(R.id.tv_company_des);

        recruitList = (LRecyclerView) findViewById(R.id.rv_recruit);
        recruitAdapter = new ConvenientRecruitAdapter(this);
        listAdapter = new LRecyclerViewAdapter(recruitAdapter);
        recruitList.setAdapter(listAdapter);
        recruitList.setLayoutManager(new LinearLayoutManager(this));
        //设置头部加载样式
        recruitList.setRefreshProgressStyle(22);
        recruitList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recruitList.setPullRefreshEnabled(false);
        recruitList.setLoadMoreEnabled(false);
        //设置头部刷新动作
        recruitList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        //设置加载更多监听
        recruitList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        recruitAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the tapped recommendation only when CheckUtils.checkUser returns true. It
                // starts a new instance of this same activity with that posting's id as a string.
                if (CheckUtils.checkUser(getApplication())) {
                    ConvenientHomeBean.Data.Recruitinfos recruitinfos = mRecruitinfosList.get(position);
                    Intent intent = new Intent(RecruitDetailsActivity.this, RecruitDetailsActivity.class);
                    intent.putExtra("id", "" + recruitinfos.getId());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_delivery:
                // Applies to the posting shown on screen; the result arrives in success or
                // failuer.
                deliveryPersenter.getDara(this, "" + recruitId);

                break;
            case R.id.rl_company:
                intent.setClass(this, RecruitComanyDetailsActivity.class);
                intent.putExtra("id", "" + company_id);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onRecruitInfoLoaded(ConvenientRecritInfoBean convenientRecritInfoBean) {
        ConvenientRecritInfoBean.Data data = convenientRecritInfoBean.getData();
        if (data != null) {
            bindRecruit(data);
        }
    }

    @Override
    public void success(JSONObject obj) {
        // The button is locked as delivered before the response body is read, so it stays locked
        // even if the parsing below throws.
        deliveredFlag = 1;
        deliverButton.setText("已投递");
        deliverButton.setTextColor(getResources().getColor(R.color.black_des_tab));
        deliverButton.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        deliverButton.setOnClickListener(null);
        recruitList.refreshComplete(10);

        try {
            // Requires a "page" object that holds "offset", "offsetCurrent" and a "records" array.
            // If any of them is missing, a JSONException is thrown and the success screen is not
            // opened.
            JSONObject jsonPage = obj.getJSONObject("page");
            jsonPage.getInt("offset");
            jsonPage.getInt("offsetCurrent");
            JSONArray jsonArray = jsonPage.getJSONArray("records");
            Intent intent = new Intent();
            intent.setClass(this, RecruitDeliverySuccessActivity.class);
            // The records go to the next screen as a raw JSON string, under request code 101.
            intent.putExtra("records", jsonArray.toString());
            startActivityForResult(intent, 101);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void failuer(String s) {
        ToastUtils.showToast(this, s);

    }

    @Override
    public void finish() {
        // The caller receives RESULT_OK only after a successful application in this instance;
        // otherwise the result stays at the default.
        if (deliveredFlag == 1) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }
}
