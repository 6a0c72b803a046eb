/*
 * Confirms a delivered résumé and lists recruitment posts passed in as a JSON string under the
 * "records" extra. onCreate parses that string once into recruitList and hands it to the adapter.
 * Row taps read back from recruitList to open that post's detail page.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarGreenActivity;
import com.mileno.life.bean.ConvenientHomeBean;
import com.mileno.life.convenient.adapter.ConvenientRecruitAdapter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;

import java.util.List;

/**
 * 投递简历成功
 */
public class RecruitDeliverySuccessActivity extends BaseStatusBarGreenActivity implements View.OnClickListener{

    private TextView descText,statusText;
    private ConvenientRecruitAdapter recruitAdapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Null until the "records" extra parses; row clicks index into it.
     */
    private List<ConvenientHomeBean.Data.Recruitinfos> recruitList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_delivery_success);

        // Views come first because the parsed rows and text go straight into them.
        initViews();
        Intent intent = getIntent();
        if (intent.hasExtra("records")){
            String recruit = intent.getStringExtra("records");
            // Rows and the description text are set only when the extra parses into a list;
            // otherwise the layout's own text stays.
            if (recruit!=null) {
                recruitList = GsonUtils.getObjectList(recruit, ConvenientHomeBean.Data.Recruitinfos.class);
                if (recruitList!=null) {
                    recruitAdapter.setRecruitInfos(recruitList);
                    descText.setText("等待人事审核，请保证手机通畅");
                }
            }
        }
    }


    private void initViews() {
        descText = (TextView) findViewById(R.id.tv_des);
        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        recruitAdapter = new ConvenientRecruitAdapter(this);
        recyclerViewAdapter = new LRecyclerViewAdapter(recruitAdapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Refresh and load-more are off and their listeners do nothing, because rows come only
        // from the intent.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });

        recruitAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opening a post needs CheckUtils.checkUser to pass; the detail page is started
                // without asking for a result.
                if (CheckUtils.checkUser(getApplication())) {
                    ConvenientHomeBean.Data.Recruitinfos recruitinfos = recruitList.get(position);
                    Intent intent = new Intent(RecruitDeliverySuccessActivity.this, RecruitDetailsActivity.class);
                    intent.putExtra("id", recruitinfos.getId() + "");
                    startActivity(intent);
                }
            }
        });
    }


    private void initData() {

    }


    @Override
    public void onClick(View v) {
    }


}
