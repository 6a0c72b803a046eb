/*
 * Lists personnel records in one of three modes chosen by the "flag" extra: a searchable,
 * filterable listing (0), the user's own delivery records (1), or a talent pool that shares the
 * search path (2). onCreate, the pull-to-refresh, the search box, the filter tabs and the city
 * chooser all funnel into reload, which resets paging and fires the first request. Responses come
 * back through success or failuer; success appends rows and decides whether load-more stays
 * enabled. Load-more sends a request for the next page keyed by the last row's id. Deleting a
 * delivery goes through a confirm dialog and a separate presenter whose onCommonLoaded reloads the
 * list.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.ConvenientPersonnelBean;
import com.mileno.life.convenient.adapter.ConvenientPersonnelAdapter;
import com.mileno.life.custom.dropmenu.DropMenuItem;
import com.mileno.life.custom.dropmenu.ExpandPopTabView;
import com.mileno.life.custom.dropmenu.PopOneListView;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.CommonBeanPersenter;
import com.mileno.life.persenter.CommonJsonObjectPersenter;
import com.mileno.life.persenter.ConvenientPersonnelSearchPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人才信息
 */
public class PersonnelActivity extends BaseStatusBarActivity implements View.OnClickListener, CommonCallback, JsonCallback {

    private RelativeLayout titleBar;
    private TextView titleText;
    private LRecyclerView recyclerView;
    private ConvenientPersonnelAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private TextView locationText;

    /**
     * Sent as the area filter for modes 0 and 2; onCreate replaces this default with defaultCode,
     * and a city picked in ChooseCityActivity replaces it again.
     */
    private String areaCode = "222404";                         //默认地区Code
    /**
     * Each presenter is built with this activity, which receives its results through the
     * JsonCallback and CommonCallback methods below.
     */
    private ConvenientPersonnelSearchPersenter searchPresenter = new ConvenientPersonnelSearchPersenter(this);
    private CommonJsonObjectPersenter jsonPresenter = new CommonJsonObjectPersenter(this);
    private CommonBeanPersenter beanPresenter = new CommonBeanPersenter(this);

    /**
     * Empty means the next response is a first page and replaces the list; load-more sets it to
     * the last row's id, and in mode 1 success overwrites it with the server's orderByField.
     */
    private String orderField = "";                             //加载更多标示
    private int currentPage = 1;                                //页码
    /**
     * Set only while a load-more request is in flight, so failuer knows to undo the page
     * increment.
     */
    private boolean loadingMore;                                //是否正在加载更多
    /**
     * Compared with dataList.size() to decide whether load-more stays enabled.
     */
    private int totalCount = 0;                                 //数据总数

    private String keyword = "";
    /**
     * An empty string in any of these filters means no restriction; the tab handler maps the menu
     * key "0" to empty.
     */
    private String jobFilter = "";                              //职位ID 筛选
    private String salaryFilter = "";                           //工资范围代码 筛选
    private String educationFilter = "";                        //学历ID 筛选
    private String experienceFilter = "";                       //工作经验ID 筛选

    /**
     * Other values reach neither setup branch in onCreate, but reload and load-more send them down
     * the delivery-record request.
     */
    private int mode = 0;                                       //功能区分 0 人才信息(搜索) 1 投递记录(我的)  2 人才库
    /**
     * Accumulates every loaded page; the adapter is handed this same list on each update, and taps
     * and deletes index into it by position.
     */
    private List<ConvenientPersonnelBean.Data.Rows> dataList = new ArrayList<>();

    private ExpandPopTabView tabView;
    private List<DropMenuItem> educationOptions;
    private List<DropMenuItem> seniorityOptions;
    private RelativeLayout searchLayout;
    private EditText searchEdit;

    private HintTitleDialog deleteDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel);

        initViews();

        // Without the extra, mode stays 0; the fallback of 1 applies only when the extra exists
        // but is not readable as an int.
        final Intent intent = getIntent();
        if (intent.hasExtra("flag")) {
            mode = intent.getIntExtra("flag", 1);
        }

        // Modes 0 and 2 share the search UI and request, differing only in the title text.
        if (mode == 0 || mode == 2) {                // 人才信息(搜索)  人才库
            if (mode == 0) {
                titleText.setText("人才信息");
            } else {
                titleText.setText("人才库");
            }

            searchLayout.setVisibility(View.VISIBLE);
            tabView.setVisibility(View.VISIBLE);
            // The initial location comes from defaultCity and defaultCode, which are not declared
            // in this class.
            locationText.setText(defaultCity);
            areaCode = defaultCode;
            //根据地区 获取数据
            //areaCode  关键字 招聘职位id 工资范围 学历id 工作经验id
            searchPresenter.getDataList(PersonnelActivity.this, orderField, currentPage, areaCode, keyword, jobFilter, salaryFilter, educationFilter, experienceFilter);

            // Filter options are read from preferences as JSON strings, so an absent key yields an
            // empty menu rather than a failure.
            String education = SharePreferenceUtil.getStringSP("education", "");//学历
            String seniority = SharePreferenceUtil.getStringSP("seniority", "");//工作经验
            // Parses JSON stored in preferences under these keys. Each entry's num becomes the
            // key and its name the display text.
            educationOptions = parseMenuItems(education);
            seniorityOptions = parseMenuItems(seniority);
            // Filter type 1 drives educationFilter and 2 drives experienceFilter; both tabs start
            // on their "unlimited" entry.
            setupFilterTab(tabView, educationOptions, "学历不限", "学历不限", 1);
            setupFilterTab(tabView, seniorityOptions, "经验不限", "经验不限", 2);

        } else if (mode == 1) {
            titleText.setText("投递记录");
            searchLayout.setVisibility(View.GONE);
            tabView.setVisibility(View.GONE);
            // Delivery records take no area or filters, only the paging cursor and page number.
            jsonPresenter.getMyDeliver(PersonnelActivity.this, ApiUrls.BF_DELIVERY_SEARCH_MY, orderField, currentPage);
            TextView rightText = (TextView) findViewById(R.id.tv_right);
            rightText.setText(getResources().getString(R.string.title_bar_sideslip));
            rightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns an empty list both for null or empty input and when parsing throws, so callers never
     * get null.
     */
    private List<DropMenuItem> parseMenuItems(String json) {
        try {
            List<DropMenuItem> menuItems = new ArrayList<>();
            if (json == null || "".equals(json))
                return menuItems;
            List<ConvenientAllcategory.Data.Salaryrange> list = GsonUtils.getObjectList(json, ConvenientAllcategory.Data.Salaryrange.class);
            for (int i = 0; i < list.size(); i++) {
                DropMenuItem menuItem = new DropMenuItem();
                menuItem.setKey(list.get(i).getNum());
                menuItem.setValue(list.get(i).getName());
                menuItems.add(menuItem);
            }
            return menuItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Builds one drop-down tab: filterValue preselects the entry whose display value matches,
     * displayText labels the tab, and filterType selects which filter field a choice writes.
     */
    public void setupFilterTab(final ExpandPopTabView expandTab, List<DropMenuItem> ivshow, String filterValue, String displayText, final int filterType) {
        PopOneListView listViewDetails = new PopOneListView(this);
        listViewDetails.setDefaultSelectByValue(filterValue);
        listViewDetails.setData(ivshow, expandTab, new PopOneListView.OnItemSelectListener() {
            @Override
            public void onItemSelect(String key, String value) {
                Log.e("tag", "key :" + key + " ,value :" + value);
                if (filterType == 1) {
                    // Key "0" is treated as the "any" option, e.g. choosing key "0" clears
                    // educationFilter to "" while key "3" sets it to "3".
                    if ("0".equals(key)) {
                        educationFilter = "";
                    } else {
                        educationFilter = key;
                    }
                } else if (filterType == 2) {
                    if ("0".equals(key)) {
                        experienceFilter = "";
                    } else {
                        experienceFilter = key;
                    }
                }

                // Any filter change restarts from page 1 with the updated criteria.
                reload();
            }
        });
        expandTab.addTab(displayText, listViewDetails);
    }


    /**
     * Resets the cursor, page, total and load-more flag so the next success is treated as a fresh
     * first page.
     */
    private void reload() {
        // 参数初始化值
        orderField = "";
        currentPage = 1;
        totalCount = 0;
        loadingMore = false;
        dataList.clear();
        // The adapter is emptied immediately, so the old results vanish before the new request
        // answers.
        adapter.setRows(dataList, mode);

        // Same branch test as load-more: only 0 and 2 use the search request, every other mode the
        // delivery request.
        if (mode == 0 || mode == 2) {
            //请求数据
            searchPresenter.getDataList(PersonnelActivity.this, orderField, currentPage, areaCode, keyword, jobFilter, salaryFilter, educationFilter, experienceFilter);
        } else {
            jsonPresenter.getMyDeliver(PersonnelActivity.this, ApiUrls.BF_DELIVERY_SEARCH_MY, orderField, currentPage);
        }


    }

    private void initViews() {

        searchLayout = (RelativeLayout) findViewById(R.id.rl_serach);
        tabView = (ExpandPopTabView) findViewById(R.id.expandtab_view);
        searchEdit = (EditText) findViewById(R.id.et_search_content);
        searchEdit.clearFocus();  //清除焦点
        CommontUtils.closeSoftInput(this, searchEdit);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //搜索键监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = v.getText().toString();
                // 3 is EditorInfo.IME_ACTION_SEARCH, so only the keyboard's search action stores
                // the typed keyword and reloads.
                if (actionId == 3) {
                    PersonnelActivity.this.keyword = keyword;
                    reload();
                }

                // Returning false lets the editor still run its default handling for the action.
                return false;
            }
        });

        locationText = (TextView) findViewById(R.id.tv_location);
        locationText.setOnClickListener(this);

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty_des);
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        emptyText.setText("暂无数据");

        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        // The right-hand title area starts hidden and gets the shared click handler.
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);


        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);

        adapter = new ConvenientPersonnelAdapter(this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more stays off until success finds that fewer rows than the reported total are
        // loaded.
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
                // If everything is loaded, no request is sent and load-more is switched off;
                // otherwise the page number advances before the request.
                if (dataList.size() == totalCount) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    //设置下一页
                    currentPage++;
                    loadingMore = true;
                    // The cursor is the id of the last row shown, e.g. rows ending with id 57 send
                    // "57", so dataList must be non-empty here, which the size check guarantees
                    // when totalCount is positive.
                    orderField = dataList.get(dataList.size() - 1).getId() + "";

                    if (mode == 0 || mode == 2) {
                        searchPresenter.getDataList(PersonnelActivity.this, orderField, currentPage, areaCode, keyword, jobFilter, salaryFilter, educationFilter, experienceFilter);
                    } else {
                        jsonPresenter.getMyDeliver(PersonnelActivity.this, ApiUrls.BF_DELIVERY_SEARCH_MY, orderField, currentPage);
                    }
                }
            }
        });
        adapter.setOnActionListener(new ConvenientPersonnelAdapter.PersonnelActionListener() {
            @Override
            public void onItemTap(int position) {
                // position indexes dataList directly, which matches the adapter because both hold
                // the same list.
                ConvenientPersonnelBean.Data.Rows beanData = dataList.get(position);
                Intent intent = new Intent(PersonnelActivity.this, MyResumeActivity.class);
                intent.putExtra("accountid", beanData.getAccountid() + "");
                intent.putExtra("isEdit", false);
                startActivity(intent);
            }

            // Tapping delete while the confirm dialog is visible only dismisses it; otherwise a
            // new dialog is built each time.
            @Override
            public void onDeleteClick(final int position) {
                // 1删除投递记录

                if (deleteDialog != null && deleteDialog.isVisible()) {
                    deleteDialog.dismiss();
                } else {
                    deleteDialog = new HintTitleDialog.Builder(PersonnelActivity.this)
                            .setContent("确定要删除吗？")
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

                                    Map<String, Object> params = new HashMap<>();
                                    // The delete request identifies the record by the row's did
                                    // captured at tap time; the result arrives in onCommonLoaded.
                                    params.put("did", dataList.get(position).getDid());
                                    beanPresenter.getData(PersonnelActivity.this, ApiUrls.BF_DELIVERY_C_DELETE, params);
                                }
                            })
                            .build();
                    deleteDialog.show(getFragmentManager(), "");
                }
            }

            @Override
            public void onEditClick(int position) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_left) {
            finish();
        } else if (id == R.id.tv_location) {
            // Request code 10 is matched in onActivityResult to apply the chosen city.
            startActivityForResult(new Intent(this, ChooseCityActivity.class), 10);
        }
    }


    @Override
    public void success(JSONObject object) {
        //刷新成功
        recyclerView.refreshComplete(10);
        // Cleared before parsing so a later load-more can start; failuer clears it on errors
        // instead.
        loadingMore = false;

        List<ConvenientPersonnelBean.Data.Rows> rows = null;
        if (mode == 0 || mode == 2) {
            // Search responses carry rows, total and pages under data; a malformed body would fail
            // in toBean or getData rather than being caught here.
            ConvenientPersonnelBean data = GsonUtils.toBean(object.toString(), ConvenientPersonnelBean.class);
            rows = data.getData().getRows();
            totalCount = data.getData().getTotal();
            // currentPage keeps the requested page, capped at the response's "pages" value, so the
            // next load-more requests the following page.
            currentPage = Math.min(currentPage, data.getData().getPages());

        } else {
            try {
                // Delivery responses nest paging under "page"; a missing key throws JSONException,
                // leaving rows null so nothing is appended.
                JSONObject json = object.getJSONObject("page");
                json.getInt("limit");
                totalCount = json.getInt("total");
                json.getInt("pages");
                // This server value becomes the cursor, and it decides below whether the list is
                // cleared before appending.
                orderField = json.getString("orderByField");
                JSONArray records = json.getJSONArray("records");
                rows = GsonUtils.getObjectList(records.toString(), ConvenientPersonnelBean.Data.Rows.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty cursor marks a first page, so earlier rows are dropped instead of duplicated.
        if ("".equals(orderField)) {
            dataList.clear();
        }
        // A null or empty page adds nothing but still refreshes the adapter and the empty state.
        if (rows != null && rows.size() > 0) {
            dataList.addAll(rows);
        }

        adapter.setRows(dataList, mode);

        // With no rows the empty view shows and load-more is disabled.
        if (dataList.size() == 0) {
            recyclerView.setLoadMoreEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // Load-more stays on only while rows remain, e.g. 10 loaded of a total of 25 keeps it
            // enabled, and 25 of 25 turns it off.
            if (dataList.size() == totalCount) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }


    @Override
    public void onCommonLoaded(CommonBean bean) {
        // Reached only from the delete presenter; the list is then reloaded from page 1 to drop
        // the removed record.
        ToastUtils.showToast(PersonnelActivity.this, "删除成功");
        reload();
    }

    @Override
    public void failuer(String msg) {
        recyclerView.refreshComplete(10);// 停止刷新/加载更多
        // Undoes the increment made in onLoadMore so retrying requests the same page, e.g. a
        // failed request for page 3 sets currentPage back to 2.
        if (loadingMore) {
            currentPage--;
            loadingMore = false;
        }
        ToastUtils.showToast(this, msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK and non-null data, so backing out of the chooser keeps the current area.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                // The chosen area code and city name are read back from preferences, not from the
                // result Intent.
                areaCode = SharePreferenceUtil.getString(this, "defaltCodeCur");
                locationText.setText(SharePreferenceUtil.getString(this, "defaltCityCur"));
                reload();
            }
        }
    }

}
