/*
 * Shows the user's saved items in a pull-to-refresh list with paged load-more, opens a detail
 * screen chosen by each item's type, and deletes an item after a confirmation dialog. Two
 * presenters split the traffic: jsonPresenter fetches list pages, with results arriving in success
 * or failuer, and beanPresenter sends deletions, answered in onCommonLoaded. Paging state lives in
 * lastFeedId, currentPage and totalCount. loadData resets them for the first page, load-more sends
 * the last item's collection id with the next page number, and success uses whether lastFeedId is
 * empty to decide between replacing and appending. A successful delete triggers a full reload from
 * page one.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.activity.BaseActivity;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.BfCollectInfo;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.adapter.ConvenientInfoCollectAdapter;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.CommonBeanPersenter;
import com.mileno.life.persenter.CommonJsonObjectPersenter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoCollectListActivity extends BaseActivity implements CommonCallback, JsonCallback {
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_tittle)
    TextView tvTittle;
    @BindView(R.id.rv_collect)
    LRecyclerView rvCollect;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private ConvenientInfoCollectAdapter collectAdapter;
    List<BfCollectInfo> collectList = new ArrayList();
    private CommonJsonObjectPersenter jsonPresenter = new CommonJsonObjectPersenter(this);
    private CommonBeanPersenter beanPresenter = new CommonBeanPersenter(this);
    /**
     * An empty value marks a first-page request; success checks it to choose replace over append.
     */
    private String lastFeedId = "";
    /**
     * Number of the last page appended, starting at 1; load-more asks for one past it.
     */
    private int currentPage = 1;
    /**
     * Row count reported by the server; load-more stays enabled only while the local list is
     * shorter than this.
     */
    private int totalCount = 0;
    /**
     * Kept so that a delete tap while the dialog is visible dismisses it instead of stacking a
     * second one.
     */
    private HintTitleDialog hintDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_collect_list;
    }

    @Override
    protected void initView() {
        tvTittle.setText("信息收藏");
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.title_bar_sideslip));
        tv_right.setVisibility(View.VISIBLE);
        initStatusBar();
    }

    private void initStatusBar() {
        collectAdapter = new ConvenientInfoCollectAdapter(this);
        lRecyclerAdapter = new LRecyclerViewAdapter(collectAdapter);
        rvCollect.setAdapter(lRecyclerAdapter);
        rvCollect.setLayoutManager(new LinearLayoutManager(this));
        rvCollect.setRefreshProgressStyle(22);//设置下拉刷新Progress的样式
        rvCollect.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置下拉刷新箭头
        rvCollect.setPullRefreshEnabled(true);
        // Load-more starts off and is switched on by success only once the server reports more
        // rows than are held.
        rvCollect.setLoadMoreEnabled(false);
        rvCollect.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvCollect.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (collectList.size() == totalCount) {
                    rvCollect.setLoadMoreEnabled(false);
                } else {
                    rvCollect.setLoadMoreEnabled(true);
                    // Worked example: with a total of 25 and 10 rows held, the feed id is the 10th
                    // row's collection id and offset is 2. After the reply, 20 rows are held and
                    // offset 3 is sent next. At 25 rows the check above disables load-more.
                    lastFeedId = "" + collectList.get(collectList.size() - 1).getCollectionid();
                    Map<String, Object> param = new HashMap<>();
                    param.put("feedid", lastFeedId);
                    param.put("limit", 10);
                    // "offset" carries a page number, not a row offset: after the first page
                    // (currentPage 1) this sends 2.
                    param.put("offset", currentPage + 1);
                    param.put("type", 0);
                    jsonPresenter.getData(InfoCollectListActivity.this, ApiUrls.ACCOUNT_COLLECTION_BF_LIST, param);
                }
            }
        });
        collectAdapter.setOnActionListener(new ConvenientInfoCollectAdapter.InfoCollectActionListener() {
            @Override
            public void onItemTap(int position) {
                // Types 2, 3 and 4 map to the house, second and demand detail screens; any other
                // value returns before startActivity, so the tap does nothing.
                int collectiontype = collectList.get(position).getCollectiontype();
                Intent intent = new Intent();
                switch (collectiontype) {
                    case 2:
                        intent.setClass(InfoCollectListActivity.this, HouseDetailConvenientActivity.class);
                        break;
                    case 3:
                        intent.setClass(InfoCollectListActivity.this, SecondDetailConvenientActivity.class);
                        break;
                    case 4:
                        intent.setClass(InfoCollectListActivity.this, DemandDetailConvenientActivity.class);
                        break;
                    default:
                        return;
                }
                intent.putExtra("id", collectList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onEditClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {
                if (hintDialog == null || !hintDialog.isVisible()) {
                    hintDialog = new HintTitleDialog.Builder(InfoCollectListActivity.this)
                            .setTitle("确定要删除吗？")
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
                                    Map<String, Object> param = new HashMap<>();
                                    // Deletion is keyed by the collection id, not the item id that
                                    // onItemTap passes to detail screens.
                                    param.put("id", collectList.get(position).getCollectionid());
                                    beanPresenter.getData(InfoCollectListActivity.this, ApiUrls.ACCOUNT_COLLECTION_DELETE, param);
                                }
                            })
                            .build();
                    hintDialog.show(getFragmentManager(), "");
                } else {
                    hintDialog.dismiss();
                }
            }
        });
    }

    private void loadData() {
        // Resetting these three before the request makes success treat the reply as a first page.
        // Clearing the list and handing it to the adapter empties the view at once.
        lastFeedId = "";
        currentPage = 1;
        totalCount = 0;
        collectList.clear();
        collectAdapter.setInfos(collectList);
        Map<String, Object> param = new HashMap<>();
        param.put("feedid", lastFeedId);
        param.put("limit", 10);
        param.put("offset", currentPage);
        param.put("type", 0);
        jsonPresenter.getData(this, ApiUrls.ACCOUNT_COLLECTION_BF_LIST, param);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The first page is requested from here; initData is left empty.
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields to this activity's views and attaches the back-button click
        // handler.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onResponse(String tag, int code, JSONObject response, String message) {

    }

    @Override
    public void success(JSONObject response) {
        // The refresh indicator is stopped before parsing, so it ends even if a JSONException
        // follows.
        rvCollect.refreshComplete(10);
        try {
            JSONObject token = response.getJSONObject("page");
            // The "pages" value is read but not kept; only "total" and "rows" drive the list.
            token.getInt("pages");
            totalCount = token.getInt("total");
            List<BfCollectInfo> cars = GsonUtils.getObjectList(token.getString("rows"), BfCollectInfo.class);
            if ("".equals(lastFeedId)) {
                collectList.clear();
            } else {
                // currentPage is incremented only for load-more replies, so it matches the offset
                // just sent (1 becomes 2).
                currentPage++;
            }
            if (null != cars && cars.size() > 0) {
                collectList.addAll(cars);
            }
            collectAdapter.setInfos(collectList);
            // An empty result shows the empty-state view and turns load-more off.
            if (collectList.size() == 0) {
                rvCollect.setLoadMoreEnabled(false);
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                rlEmpty.setVisibility(View.GONE);
                if (collectList.size() == totalCount) {//没有下一页
                    rvCollect.setLoadMoreEnabled(false);
                } else {
                    rvCollect.setLoadMoreEnabled(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String tag, String code) {

    }

    @Override
    public void failuer(String message) {
        // Stops the refresh indicator on failure too, so pull-to-refresh does not spin forever.
        rvCollect.refreshComplete(10);
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onCommonLoaded(CommonBean back) {
        ToastUtils.showToast(this, "删除成功");
        // Reloading from page one drops the deleted row and re-reads the total.
        loadData();
    }
}
