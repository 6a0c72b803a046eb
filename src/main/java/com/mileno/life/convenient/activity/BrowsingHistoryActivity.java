/*
 * Lists the user's browsing history in a pull-to-refresh list, ten records per request, with
 * paging driven by feedId, pageIndex and totalCount. A refresh, a successful delete or a return
 * from any opened screen goes through reloadList, which resets the paging state and fetches the
 * first page. Load-more sends the last record's id as feedId and appends the returned page to the
 * shared records list, which the adapter displays. Tapping an item opens a detail screen chosen by
 * the record's type. Deletion asks for confirmation and goes through the presenter, which reports
 * back through the CommonCallback methods.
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
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientBrowseHistoryBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.convenient.adapter.ConvenientBrowseHistoryAdapter;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.CommonBeanPersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览记录
 */
public class BrowsingHistoryActivity extends BaseStatusBarActivity implements View.OnClickListener, CommonCallback {
    private RelativeLayout titleBar;
    private TextView titleView;
    private LRecyclerView recyclerView;
    private ConvenientBrowseHistoryAdapter adapter;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private RelativeLayout emptyView;
    /**
     * Holds the most recently parsed page. Only its records and total are read.
     */
    private ConvenientBrowseHistoryBean historyBean;
    /**
     * Handles delete requests. Its results come back to onCommonLoaded on success or failuer on
     * error.
     */
    private CommonBeanPersenter presenter = new CommonBeanPersenter(this);

    private HintTitleDialog hintDialog;
    /**
     * An empty value marks a first-page request. Otherwise it holds the last loaded record's id,
     * sent as the cursor. The response callbacks also use it to tell a load-more from a refresh.
     */
    private String feedId = "";
    /**
     * A 1-based page number sent as "offset". It is increased before a load-more and rolled back
     * when that request does not succeed.
     */
    private int pageIndex = 1;
    /**
     * Total count reported by the server. Load-more stays enabled only while records.size()
     * differs from it.
     */
    private int totalCount = 0;
    /**
     * Accumulated rows shared with the adapter. Positions from the adapter callbacks index
     * straight into this list.
     */
    private List<ConvenientBrowseHistoryBean.RecordsBean> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deliver);
        bindViews();
        loadHistory();
    }

    private void bindViews() {
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        titleBar = (RelativeLayout) this.findViewById(R.id.rl_tittleBar);
        titleView = (TextView) this.findViewById(R.id.tv_tittle);
        titleView.setText("浏览历史");
        this.findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = ((LRecyclerView) findViewById(R.id.lRecyclerView));
        adapter = new ConvenientBrowseHistoryAdapter(this);
        recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);//设置进度条的样式
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
        // Starts disabled. loadHistory enables it after a page arrives if fewer rows than
        // totalCount are loaded.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with a total of 25 and 10 rows loaded, the next request uses page 2
                // with the 10th row's id, giving 20 rows, then page 3 gives 25. At that point the
                // sizes match and load-more turns off.
                if (records.size() == totalCount) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    pageIndex++;
                    feedId = records.get(records.size() - 1).getId() + "";
                    loadHistory();
                }
            }
        });
        adapter.setActionListener(new ConvenientBrowseHistoryAdapter.OnHistoryActionListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                ConvenientBrowseHistoryBean.RecordsBean recordsBean = records.get(position);
                // The type code picks the detail screen, and businessID is always passed as "id".
                // Type 6 also gets "accountid" and a read-only flag, while types 8 and 71 get a
                // title extra.
                int typeId = recordsBean.getTypeid();
                int businessID = recordsBean.getBusinessid();
                if (typeId == 1) {
                    intent.setClass(BrowsingHistoryActivity.this, RecruitDetailsActivity.class);
                } else if (typeId == 2) {
                    intent.setClass(BrowsingHistoryActivity.this, HouseDetailConvenientActivity.class);
                } else if (typeId == 3) {
                    intent.setClass(BrowsingHistoryActivity.this, CarDetailConvenientActivity.class);
                } else if (typeId == 4) {
                    intent.setClass(BrowsingHistoryActivity.this, HomemakingDetailActivity.class);
                } else if (typeId == 5) {
                    intent.setClass(BrowsingHistoryActivity.this, BuildingConvenientActivity.class);
                } else if (typeId == 6) {
                    intent.setClass(BrowsingHistoryActivity.this, MyResumeActivity.class);
                    intent.putExtra("accountid", "" + businessID);
                    intent.putExtra("isEdit", false);
                } else if (typeId == 7) {
                    intent.setClass(BrowsingHistoryActivity.this, SecondDetailConvenientActivity.class);
                } else if (typeId == 8) {
                    intent.setClass(BrowsingHistoryActivity.this, CommerceDetailConvenientActivity.class);
                    intent.putExtra("tittle", "商务详情");
                } else if (typeId == 71) {
                    intent.setClass(BrowsingHistoryActivity.this, DemandDetailConvenientActivity.class);
                    intent.putExtra("tittle", "商务详情");
                }
                intent.putExtra("id", "" + businessID);
                // onActivityResult reloads the list whatever comes back, so changes made on the
                // detail screen show up.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {
                // Only proceeds when CheckUtils.checkUser passes. A tap while the dialog is
                // visible dismisses it instead of opening a second one.
                if (CheckUtils.checkUser(getApplication())) {
                    if (hintDialog != null && hintDialog.isVisible()) {
                        hintDialog.dismiss();
                    } else {
                        hintDialog = new HintTitleDialog.Builder(BrowsingHistoryActivity.this).setContent("确定要删除吗？").setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                            }
                        }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                                Map<String, Object> map = new HashMap<>();
                                // The record is read by position when the user confirms. The
                                // server's reply arrives in onCommonLoaded or failuer.
                                map.put("id", records.get(position).getId());
                                presenter.getData(BrowsingHistoryActivity.this, ApiUrls.BF_BROWSING_HISTORY_DELETE, map);
                            }
                        }).build();
                        hintDialog.show(getFragmentManager(), "");
                    }
                }
            }
        });
    }


    private void loadHistory() {
        Map<String, Object> map = new HashMap<>();
        // Sends the cursor, a page size of 10, pageIndex as the offset, and empty sort and orderby
        // values.
        map.put("feedid", feedId);
        map.put("limit", 10);
        map.put("offset", pageIndex);
        map.put("sort", "");
        map.put("orderby", "");
        RequestHelper.request(this, ApiUrls.BF_BROWSING_HISTORY_SEARCH, map, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject response) throws JSONException {
                // Each of the three callbacks ends the refresh or load indicator, so no outcome
                // leaves it spinning.
                recyclerView.refreshComplete(10);
                int code = response.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String msg = response.getString("data");
                    historyBean = GsonUtils.toBean(msg, ConvenientBrowseHistoryBean.class);
                    List<ConvenientBrowseHistoryBean.RecordsBean> tempList = historyBean.getRecords();
                    totalCount = historyBean.getTotal();
                    // A first-page response replaces the list instead of appending to it.
                    if ("".equals(feedId)) {
                        records.clear();
                    }
                    if (tempList != null && tempList.size() > 0) {
                        records.addAll(tempList);
                    }
                    adapter.setRecords(records);
                    // An empty result shows the empty view and disables load-more.
                    if (records.size() == 0) {
                        recyclerView.setLoadMoreEnabled(false);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        if (records.size() == totalCount) {
                            recyclerView.setLoadMoreEnabled(false);
                        } else {
                            recyclerView.setLoadMoreEnabled(true);
                        }
                    }
                } else if (!"".equals(feedId)) {
                    pageIndex--;
                }

            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {
                recyclerView.refreshComplete(10);
                if (!"".equals(feedId)) {
                    pageIndex--;
                }
            }

            @Override
            public void getInternet(boolean toDo) throws JSONException {
                recyclerView.refreshComplete(10);
                if (!"".equals(feedId)) {
                    pageIndex--;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCommonLoaded(CommonBean commonBean) {
        ToastUtils.showToast(this, "删除成功");
        reloadList();
    }

    private void reloadList() {
        feedId = "";
        pageIndex = 1;
        totalCount = 0;
        records.clear();
        // Clears the shown rows before fetching so stale entries do not stay visible while the
        // request runs.
        recyclerViewAdapter.notifyDataSetChanged();

        loadHistory();
    }

    @Override
    public void failuer(String s) {
        ToastUtils.showToast(this, s);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every return, whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        reloadList();
    }
}
