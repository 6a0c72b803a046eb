/*
 * Sets up the "my posts" screen on the same activity_my_deliver layout as the job-application
 * list: a title bar, an empty-state view and an LRecyclerView backed by ConvenientMyPulishAdapter.
 * Pull-to-refresh and load-more are both switched off. The back button finishes the activity, and
 * tapping a row opens RecruitDetailsActivity.
 */
package com.mileno.life.convenient.activity;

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
import com.mileno.life.convenient.adapter.ConvenientMyPulishAdapter;

/**
 * 我的发布
 */
public class MyPublishListActivity extends BaseStatusBarActivity implements View.OnClickListener{

    private RelativeLayout titleBar;
    private RelativeLayout emptyLayout;
    private TextView titleView;
    private TextView emptyTextView;
    /**
     * Row adapter that receives the per-row edit, refresh, delete and tap actions. LRecyclerView
     * itself is given the wrapper in recyclerAdapter.
     */
    private ConvenientMyPulishAdapter 	publishAdapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerAdapter;
    private int pageIndex = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the job-application layout, so it relies on that layout containing every view id
        // looked up in bindViews.
        setContentView(R.layout.activity_my_deliver);

        // Views must be bound right after setContentView, because bindViews calls findViewById and
        // would get null before the layout is set.
        bindViews();


        Intent intent = getIntent();
        if (intent.hasExtra("flag")){
            int flag = pageIndex;
        }

    }

    private void bindViews() {


        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyTextView = (TextView) findViewById(R.id.tv_empty_des);
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleView = (TextView) findViewById(R.id.tv_tittle);
        titleView.setText("我的发布");
        emptyTextView.setText("暂无数据");

        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        // The right-hand title area is hidden but still registered with this activity as its click
        // listener; onClick only reacts to rl_left.
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);

        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        publishAdapter = new ConvenientMyPulishAdapter(this);
        // The row adapter is wrapped so the list can manage its header and footer views around the
        // rows.
        recyclerAdapter = new LRecyclerViewAdapter(publishAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Both gestures are disabled here, so neither listener below is triggered by pull or
        // scroll.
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

        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        publishAdapter.setOnActionListener(new ConvenientMyPulishAdapter.PublishActionListener() {
            @Override
            public void onEditClick(int position) {

            }

            @Override
            public void onRefreshClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {

            }

            @Override
            public void onItemTap(int position) {

                // The detail screen is started with a bare intent carrying no row data.
                Intent intent =new Intent(MyPublishListActivity.this,RecruitDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only rl_left, the back button, is handled; every other id falls into the empty default.
        switch (view.getId()) {

            case R.id.rl_left:
                finish();
                break;
            default:

        }
    }


}
