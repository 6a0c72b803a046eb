/*
 * Shows the signed-in user's job applications as a pull-to-refresh list, loaded page by page from
 * the BF_DELIVERY_MY_SEARCH endpoint. The activity is passed as the callback to both presenters.
 * Page results arrive in success, errors in failuer, and delete results in onCommonLoaded. The
 * fields lastId, currentPage, totalCount and deliverList form a shared paging cursor: load-more
 * advances it, success fills it from the response, and reload resets all four before fetching page
 * one again. Tapping a row opens RecruitDetailsActivity. Deleting asks for confirmation, sends the
 * row's did, and reloads the list on success.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientMyDeliverBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.adapter.ConvenientMyDeliverAdapter;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.CommonBeanPersenter;
import com.mileno.life.persenter.CommonJsonObjectPersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的求职
 */
public class MyDeliverListActivity extends BaseStatusBarActivity implements View.OnClickListener,CommonCallback, JsonCallback {

    private RelativeLayout titleBar;
    private RelativeLayout emptyLayout;
    private TextView titleView;
    private TextView emptyTextView;
    private ConvenientMyDeliverAdapter deliverAdapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerAdapter;
    private HintTitleDialog hintDialog;
    private int pageIndex = 0;
    private CommonJsonObjectPersenter jsonPersenter = new CommonJsonObjectPersenter(this);
    private CommonBeanPersenter beanPersenter = new CommonBeanPersenter(this);

    /**
     * Cursor sent with each page request. An empty value asks for the first page, and success
     * overwrites it with the response's orderByField.
     */
    private String lastId = "";
    /**
     * One-based page number. Load-more increments it and reload puts it back to 1.
     */
    private int currentPage = 1;
    /**
     * Server-reported total, compared with deliverList.size() to decide whether load-more stays
     * enabled.
     */
    private int totalCount = 0;

    /**
     * Rows accumulated across pages. The adapter is given this same list, so the positions passed
     * to the action listener index straight into it.
     */
    private List<ConvenientMyDeliverBean> deliverList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deliver);

        bindViews();
        // The first request goes out with the initial cursor, an empty lastId and page 1, so
        // success treats it as a fresh list.
        jsonPersenter.getMyDeliver(this, ApiUrls.BF_DELIVERY_MY_SEARCH,lastId,currentPage);
    }

    private void bindViews() {
        TextView rightView = (TextView) findViewById(R.id.tv_right);
        String sourceFlag = getResources().getString(R.string.title_bar_sideslip);
        rightView.setText(sourceFlag);
        rightView.setVisibility(View.VISIBLE);

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyTextView = (TextView) findViewById(R.id.tv_empty_des);
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleView = (TextView) findViewById(R.id.tv_tittle);
        titleView.setText("我的求职");
        emptyTextView.setText("暂无数据");

        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        // The right-hand layout is hidden. It still gets this activity as its click listener, but
        // onClick ignores any id other than rl_left.
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);

        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        deliverAdapter = new ConvenientMyDeliverAdapter(this);
        // LRecyclerView is given the wrapping LRecyclerViewAdapter rather than the row adapter
        // itself.
        recyclerAdapter = new LRecyclerViewAdapter(deliverAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more starts off and is only turned on by success once it knows more rows remain
        // than are shown.
        recyclerView.setLoadMoreEnabled(false);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with totalCount 25 and 10 rows shown, the else branch asks for page
                // 2 using the id of the 10th row as lastId. At 25 of 25 it just switches load-more
                // off.
                if (deliverList.size() == totalCount) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    currentPage += 1;
                    lastId = deliverList.get(deliverList.size() - 1).getId() + "";
                    jsonPersenter.getMyDeliver(MyDeliverListActivity.this, ApiUrls.BF_DELIVERY_MY_SEARCH,lastId,currentPage);
                }
            }
        });

        deliverAdapter.setOnActionListener(new ConvenientMyDeliverAdapter.DeliverActionListener() {
            @Override
            public void onEditClick(int position) {
            }
            @Override
            public void onDeleteClick(int position) {
                // The confirmation is only offered when CheckUtils.checkUser passes. A second tap
                // while the dialog is visible dismisses it instead of stacking another.
                if (CheckUtils.checkUser(getApplication())){
                    if (hintDialog != null && hintDialog.isVisible()) {
                        hintDialog.dismiss();
                    } else {
                        hintDialog = new HintTitleDialog.Builder(MyDeliverListActivity.this)
                                .setContent("确定要删除吗？")
                                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(HintTitleDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(HintTitleDialog dialog) {
                                        dialog.dismiss();
                                        //执行删除操作
                                        Map<String, Object> map = new HashMap<>();
                                        // The row is looked up at confirm time by the position
                                        // captured when the delete was tapped.
                                        map.put("did",deliverList.get(position).getDid());
                                        beanPersenter.getData(MyDeliverListActivity.this,ApiUrls.BF_DELIVERY_A_DELETE,map);
                                    }
                                }).build();
                        hintDialog.show(getFragmentManager(), "");
                    }
                }

            }
            @Override
            public void onItemTap(int position) {
                // Uses the row's id, not its did, as the detail screen's "id" extra, sent as a
                // string.
                ConvenientMyDeliverBean deliverBean = deliverList.get(position);
                Intent intent =new Intent(MyDeliverListActivity.this,RecruitDetailsActivity.class);
                intent.putExtra("id",deliverBean.getId()+"");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_left:
                finish();
                break;
            default:

        }
    }

    @Override
    public void success(JSONObject data) {
        try {
            // Ends the refresh or load-more indicator before any parsing, so it stops even if a
            // key below is missing and a JSONException is caught.
            recyclerView.refreshComplete(10);
            JSONObject jsonObject = data.getJSONObject("page");
            int limit = jsonObject.getInt("limit");
            totalCount = jsonObject.getInt("total");
            int pages = jsonObject.getInt("pages");
            // The response's orderByField becomes the next cursor. An empty value marks a first
            // page, and the list is then cleared before the new records are added.
            lastId = jsonObject.getString("orderByField");

            JSONArray dataList = jsonObject.getJSONArray("records");
            List<ConvenientMyDeliverBean> list = GsonUtils.getObjectList(dataList.toString(), ConvenientMyDeliverBean.class);

            if ("".equals(lastId)) {
                deliverList.clear();
            }

            if (list != null && list.size() > 0) {
                deliverList.addAll(list);
            }
            // The whole accumulated list is handed back to the adapter after every page, not just
            // the new records.
            deliverAdapter.setBeans(deliverList);

            // An empty result shows the empty layout and disables load-more. Otherwise load-more
            // stays on only while fewer rows are shown than totalCount.
            if (deliverList.size() == 0) {
                recyclerView.setLoadMoreEnabled(false);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                if (deliverList.size() == totalCount) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void failuer(String message) {
        // Network or server errors only show the message; the paging cursor is left as it was.
        ToastUtils.showToast(this,message);
    }


    @Override
    public void onCommonLoaded(CommonBean commonBean) {
        // A successful delete triggers a full reload rather than removing the single row locally,
        // so positions and totals come fresh from the server.
        ToastUtils.showToast(this,"删除成功");
        reload();
    }
    /**
     * Resets the whole cursor and clears the adapter's list before requesting page 1. The
     * pull-to-refresh listener and onCommonLoaded both use it.
     */
    private void reload(){
        //重置
        lastId = "";
        currentPage = 1;
        totalCount = 0;
        deliverList.clear();
        deliverAdapter.setBeans(deliverList);
        jsonPersenter.getMyDeliver(this, ApiUrls.BF_DELIVERY_MY_SEARCH,lastId,currentPage);
    }
}
