/*
 * Lists the user's contact history one page at a time in a pull-to-refresh list, with load-more,
 * delete and open-detail actions. refreshData resets the paging state and calls loadRecords for
 * the first page. The load-more listener asks for the next page, keyed by the id of the last
 * record held. Each successful response adds its rows to the single records list, which the
 * adapter also receives, and then decides whether load-more stays on. Deletes and item clicks both
 * index into that same list, so adapter positions and records must stay in step.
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
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ContactHistoryBean;
import com.mileno.life.convenient.adapter.ConvenientContactHistoryAdapter;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactHistoryActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private TextView titleText;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private ConvenientContactHistoryAdapter historyAdapter;
    private ContactHistoryBean historyBean;
    /**
     * Id of the last record already loaded, sent as the paging cursor; the empty string marks a
     * first-page load, and loadRecords clears the list only in that case.
     */
    private String feedId = "";
    /**
     * Page of the most recent successful load; loadRecords writes it only after a success code, so
     * a failed request leaves the next load-more asking for the same page again.
     */
    private int currentPage = 1;
    private final static int PAGE_SIZE = 10;
    /**
     * Total count reported by the server; comparing it with records.size() decides whether
     * load-more is offered.
     */
    private int totalCount = 0;
    /**
     * Rows loaded so far, handed to the adapter through setRecords, so adapter positions index
     * straight into this list.
     */
    private List<ContactHistoryBean.RecordsBean> records = new ArrayList<>();
    private int extraCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refresh_list);
        bindViews();
        // Runs after bindViews because the response callback uses recyclerView, historyAdapter and
        // emptyLayout.
        refreshData();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.rl_tittleBar);
        titleText = findViewById(R.id.tv_tittle);
        titleText.setText("联系历史");
        emptyLayout = findViewById(R.id.rl_empty);
        emptyText = findViewById(R.id.tv_empty_des);
        emptyText.setText("暂无数据");
        findViewById(R.id.rl_left).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_common_list);
        historyAdapter = new ConvenientContactHistoryAdapter(context);
        recyclerViewAdapter = new LRecyclerViewAdapter(historyAdapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more starts off and is turned on only once a response shows that fewer rows are
        // held than the total.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If every row is already held, load-more is switched off instead of sending a
                // request; otherwise the next page is asked for after the last held record.
                if (records.size() == totalCount) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    // The cursor is taken from the list's last element, so this branch needs a
                    // non-empty list; an empty list keeps load-more disabled after each load, so
                    // it never gets here.
                    feedId = records.get(records.size() - 1).getId() + "";
                    loadRecords(feedId, currentPage + 1);
                }
            }
        });
        historyAdapter.setActionListener(new ConvenientContactHistoryAdapter.OnContactHistoryActionListener() {
            @Override
            public void onDeleteClick(final int position) {
                new HintTitleDialog.Builder(ContactHistoryActivity.this)
                        .setTitle("提示")
                        .setContent("确定删除吗")
                        .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                                deleteRecord(position);
                            }
                        })
                        .build()
                        .show(getFragmentManager(), "提示");
            }

            @Override
            public void onItemClick(int position) {

                // The adapter position indexes records directly; the record's type string picks
                // the detail screen, and its business id is passed as a String extra.
                ContactHistoryBean.RecordsBean recordsBean = records.get(position);
                switch (recordsBean.getType()) {
                    case "fangwu":
                        Intent intent = new Intent(ContactHistoryActivity.this, HouseDetailConvenientActivity.class);
                        intent.putExtra("id", String.valueOf(recordsBean.getBusinessid()));
                        startActivity(intent);
                        break;
                    case "qiche":
                        Intent intent1 = new Intent(ContactHistoryActivity.this, CarDetailConvenientActivity.class);
                        // The car detail screen also gets the record's car type, so it can tell
                        // which kind of car listing to show.
                        intent1.putExtra("currentType", recordsBean.getCartype());
                        intent1.putExtra("id", String.valueOf(recordsBean.getBusinessid()));
                        startActivity(intent1);
                        break;
                    case "ershouhuowu":
                        Intent intent2 = new Intent(ContactHistoryActivity.this, SecondDetailConvenientActivity.class);
                        intent2.putExtra("id", String.valueOf(recordsBean.getBusinessid()));
                        startActivity(intent2);
                        break;
                    case "rencaixinxi":
                        Intent intent3 = new Intent(ContactHistoryActivity.this, MyResumeActivity.class);
                        // The resume screen takes the id under "accountid" rather than "id", with
                        // editing turned off.
                        intent3.putExtra("accountid", String.valueOf(recordsBean.getBusinessid()));
                        intent3.putExtra("isEdit", false);
                        startActivity(intent3);
                        break;
                    case "xuqiuduijie":
                        Intent intent4 = new Intent(ContactHistoryActivity.this, DemandDetailConvenientActivity.class);
                        intent4.putExtra("id", String.valueOf(recordsBean.getBusinessid()));
                        startActivity(intent4);
                        break;
                    case "zhaopin":
                        Intent intent5 = new Intent(ContactHistoryActivity.this, RecruitDetailsActivity.class);
                        intent5.putExtra("id", String.valueOf(recordsBean.getBusinessid()));
                        startActivity(intent5);
                        break;
                    case "shangwufuwu":
                        Intent intent6 = new Intent(ContactHistoryActivity.this, CommerceDetailConvenientActivity.class);
                        intent6.putExtra("id", String.valueOf(recordsBean.getBusinessid()));
                        startActivity(intent6);
                        break;

                    case "jiazhengfuwu":
                        Intent intent7 = new Intent(ContactHistoryActivity.this, HomemakingDetailActivity.class);
                        intent7.putExtra("id", String.valueOf(recordsBean.getBusinessid()));
                        startActivity(intent7);
                        break;

                    // This type, and any type string not listed, opens nothing.
                    case "shenghuojiaofei":

                        break;

                }
            }
        });
    }

    /**
     * Resets the cursor, page and total so the load takes the first-page path and replaces the
     * list instead of adding to it.
     */
    private void refreshData() {
        feedId = "";
        currentPage = 1;
        totalCount = 0;
        loadRecords(feedId, currentPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }
    /**
     * Sends the server delete for the record at this position and removes that row locally only
     * when the response carries the success code.
     */
    private void deleteRecord(final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", records.get(position).getId());
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_DELETE, map, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject2) throws JSONException {
                int code = jsonObject2.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // The position is the one captured when the dialog opened, so it is removed as
                    // it stood then; the list is not reloaded.
                    records.remove(position);
                    historyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void getInternet(boolean booleans) throws JSONException {

            }

            @Override
            public void getFailure(JSONObject jsonObject3) throws JSONException {
                String msg = jsonObject3.getString("msg");
                ToastUtils.showToast(context, msg);
            }
        });
    }
    /**
     * Asks for one page of PAGE_SIZE rows. The feedId and page parameters shadow the fields and
     * are captured by the callback, so the response is matched to the request that was made.
     */
    public void loadRecords(final String feedId, int currentPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("feedid", feedId);
        map.put("limit", PAGE_SIZE);
        // The page number goes out as "offset"; for example, the second load-more sends offset 3
        // with limit 10.
        map.put("offset", currentPage);
        map.put("sort", "");
        map.put("orderby", "");
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_SEARCH, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                // Ends the refresh or load-more indicator before the code is even checked, so it
                // stops on both success and error codes.
                recyclerView.refreshComplete(PAGE_SIZE);
                int code = jsonObject.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // The page counter moves forward only on success, which lets a failed
                    // load-more be retried for the same page.
                    ContactHistoryActivity.this.currentPage = currentPage;
                    String data = jsonObject.getString("data");
                    historyBean = GsonUtils.toBean(data, ContactHistoryBean.class);
                    totalCount = historyBean.getTotal();
                    List<ContactHistoryBean.RecordsBean> temps = historyBean.getRecords();
                    // An empty cursor means this was a first-page load, so old rows are dropped
                    // before the new ones are added.
                    if ("".equals(feedId)) {
                        records.clear();
                    }
                    if ((temps != null && temps.size() > 0)) {
                        records.addAll(temps);
                    }
                    historyAdapter.setRecords(records);
                    // With no rows, the empty view is shown and load-more stays off. Otherwise
                    // load-more is on only while fewer rows are held than the total; for example,
                    // 10 held out of 25 keeps it on, and 25 out of 25 turns it off.
                    if (records.size() == 0) {
                        recyclerView.setLoadMoreEnabled(false);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        if (records.size() == totalCount) {
                            recyclerView.setLoadMoreEnabled(false);
                        } else {
                            recyclerView.setLoadMoreEnabled(true);
                        }
                    }
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getInternet(boolean booleans) throws JSONException {
                // On the network-state callback and on failure, the indicator is still ended so
                // the list does not stay stuck refreshing.
                recyclerView.refreshComplete(PAGE_SIZE);
            }
            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                recyclerView.refreshComplete(PAGE_SIZE);
                String msg = jsonObject.getString("msg");
                ToastUtils.showToast(context, msg);
            }
        });
    }
}
