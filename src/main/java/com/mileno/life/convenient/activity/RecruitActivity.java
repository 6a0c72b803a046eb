/*
 * Shows a paged list of recruitment posts in one of two modes chosen by the "flag" extra: the
 * public search list with keyword, city and salary filters, or the user's own posts with edit and
 * delete. Every list request goes through the recruit presenter, and its JSON reply arrives in
 * success (or failuer), which merges records into recruitList and decides whether load-more stays
 * on. Paging state (lastId, pageIndex, loadingMore, totalCount) is shared by reloadList, the
 * load-more listener and success. reloadList resets it to the first page, load-more advances it,
 * and success treats an empty lastId as a fresh load rather than an appended page. Filter and
 * search changes, a city choice, a return from a detail page and a delete all end in reloadList.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.mileno.life.bean.ConvenientHomeBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.adapter.ConvenientRecruitAdapter;
import com.mileno.life.custom.dropmenu.DropMenuItem;
import com.mileno.life.custom.dropmenu.ExpandPopTabView;
import com.mileno.life.custom.dropmenu.PopOneListView;
import com.mileno.life.custom.dropmenu.PopTwoListView;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.CommonBeanPersenter;
import com.mileno.life.persenter.ConvenientRecruitSearchPersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘页面
 */
public class RecruitActivity extends BaseStatusBarActivity implements View.OnClickListener,CommonCallback,JsonCallback {

    private RelativeLayout titleBarLayout,searchLayout,emptyLayout;
    private TextView titleText,emptyText,locationText;
    private EditText searchEditText;
    private LRecyclerView recyclerView;
    private ConvenientRecruitAdapter recruitAdapter;
    private LRecyclerViewAdapter recyclerViewAdapter;
    //顶部弹出式菜单
    private ExpandPopTabView expandTabView;
    /**
     * Built from the cached salary range JSON; stays null when nothing is cached.
     */
    private List<DropMenuItem> salaryList;//薪资筛选数据
    /**
     * Kept so that a delete tap while the dialog is visible closes it instead of stacking a second
     * one.
     */
    private HintTitleDialog hintDialog;//提示框

    /**
     * Id of the last row already shown, sent as the paging cursor; empty means first page, and
     * makes success replace the list instead of appending to it.
     */
    private String lastId = "";
    private int pageIndex = 1;
    /**
     * True while a load-more request is out, so failuer knows to roll pageIndex back.
     */
    private boolean loadingMore;
    /**
     * Set only when the keyboard's search action fires, and sent with every search-mode request
     * after that.
     */
    private String keyword = "";
    private String typeKey = "";
    private String areaKey = "";
    private String salaryKey = "";
    private String cityName = "";
    /**
     * Only search mode sends this; onCreate overwrites it with defaultCode, and a city picked in
     * ChooseCityActivity overwrites it again.
     */
    String cityCode = "222404";//传给后台的城市编码
    private String categoryKey = "";//分类
    private String districtKey = "";
    private int recruitFlag = 0;//0表示招聘列表，1表示我的发布，默认为0
    /**
     * totalCount is the server's "total" for the current query; load-more is switched off once
     * recruitList holds that many rows.
     */
    private int totalCount, pageLimit;

    private List<DropMenuItem> filterList;
    private List<DropMenuItem> tempFilterList = new ArrayList<>();
    private List<ArrayList<DropMenuItem>> childFilterLists= new ArrayList<>();

    /**
     * Backing list for the adapter; cleared on reload and extended by each page, so positions from
     * adapter callbacks index straight into it.
     */
    private List<ConvenientHomeBean.Data.Recruitinfos> recruitList = new ArrayList<>();

    private ConvenientRecruitSearchPersenter recruitPresenter = new ConvenientRecruitSearchPersenter(this);
    private CommonBeanPersenter commonPresenter = new CommonBeanPersenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit);

        Intent intent = getIntent();
        // The default 1 applies only if "flag" is present but not readable as an int; without the
        // extra recruitFlag stays 0, which is search mode.
        if (intent.hasExtra("flag")) {
            recruitFlag = intent.getIntExtra("flag",1);
        }

        // Views must be bound before the branches below touch titleText, searchLayout and
        // expandTabView.
        initViews();

        // My-posts mode: only this mode subscribes to EventBus, hides search and filters, and
        // loads through getMyRecruit, which takes no filter arguments.
        if(recruitFlag == 1){
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
            titleText.setText("我的招聘");
            searchLayout.setVisibility(View.GONE);
            expandTabView.setVisibility(View.GONE);
            recruitPresenter.getMyRecruit(this,lastId,pageIndex);

            TextView rightTextView = (TextView) findViewById(R.id.tv_right);
            rightTextView.setText(getResources().getString(R.string.title_bar_sideslip));
            rightTextView.setVisibility(View.VISIBLE);
        }else{
            titleText.setText("招聘");
            searchLayout.setVisibility(View.VISIBLE);
            expandTabView.setVisibility(View.VISIBLE);
            String city = defaultCity;
            locationText.setText(city);
            cityCode = defaultCode;

            // Builds the salary tab before the first query; salaryKey is still empty, so the first
            // page is unfiltered.
            loadSalaryFilter();

            recruitPresenter.getDara(this,lastId,pageIndex,keyword,typeKey,areaKey,salaryKey,cityCode, categoryKey,districtKey);
        }

    }

    /**
     * Runs on the main thread because reloadList touches views; only my-posts mode is registered,
     * and only the "bfrefreshmylist" message restarts the list from page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean bean) {
        if ("bfrefreshmylist".equals(bean.getMessage())) {
            reloadList();//刷新列表
        }
    }

    /**
     * Turns the cached salary ranges, a JSON array in shared preferences, into drop-menu items
     * with num as key and name as label, and installs them as the salary tab. An empty cache shows
     * no tab, and a parse error is printed and also leaves the tab out.
     */
    private void loadSalaryFilter(){
        try {
            String tradeData = SharePreferenceUtil.getStringSP(ApiUrls.TRADE_KEY, "");
            String salaryData = SharePreferenceUtil.getStringSP(ApiUrls.SALARY_RANGE_KEY, "");
            String educationData = SharePreferenceUtil.getStringSP(ApiUrls.EDUCATION_KEY, "");
            if(salaryData != null && !"".equals(salaryData)){
                List<ConvenientAllcategory.Data.Salaryrange> salaryranges = GsonUtils.getObjectList(salaryData, ConvenientAllcategory.Data.Salaryrange.class);
                salaryList = new ArrayList<>();
                for (ConvenientAllcategory.Data.Salaryrange salaryrange : salaryranges){
                    DropMenuItem convenientBean =  new DropMenuItem();
                    convenientBean.setKey(salaryrange.getNum());
                    convenientBean.setValue(salaryrange.getName());
                    salaryList.add(convenientBean);
                }
                showSalaryPopup(expandTabView, salaryList, "薪资不限","薪资不限");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds views and wires search, pull-to-refresh, load-more and the adapter's row actions; it
     * runs before the mode-specific setup in onCreate, and the adapter takes recruitFlag as its
     * mode here.
     */
    private void initViews() {
        searchLayout = (RelativeLayout) findViewById(R.id.rl_serach);
        expandTabView = (ExpandPopTabView) findViewById(R.id.expandtab_view);
        searchEditText = (EditText) findViewById(R.id.et_search_content);
        searchEditText.clearFocus();
        CommontUtils.closeSoftInput(this,searchEditText);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is read on every editor action but stored and searched only on
                // IME_ACTION_SEARCH; returning false leaves the keyboard's default handling in
                // place.
                String keyword = v.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    RecruitActivity.this.keyword = keyword;
                    reloadList();
                }
                return false;
            }
        });

        locationText = (TextView) findViewById(R.id.tv_location);
        locationText.setOnClickListener(this);


        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty_des);

        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        emptyText.setText("暂无数据");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);

        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        recruitAdapter = new ConvenientRecruitAdapter(this);
        recruitAdapter.setMode(recruitFlag);
        recyclerViewAdapter = new LRecyclerViewAdapter(recruitAdapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more starts off; success turns it on once a reply shows the server has more rows
        // than are loaded.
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
                //加载更多

                if(recruitList.size() == totalCount){
                    // Every row is already loaded, so stop asking for more.
                    recyclerView.setLoadMoreEnabled(false);
                }else{
                    // Otherwise fetch the next page: with 10 rows loaded and totalCount 25,
                    // pageIndex goes from 1 to 2 and lastId becomes the 10th row's id, so success
                    // appends instead of replacing.
                    recyclerView.setLoadMoreEnabled(true);
                    //翻页加载
                    pageIndex++;
                    loadingMore = true;
                    lastId = recruitList.get(recruitList.size()-1).getId()+"";
                    if(recruitFlag == 1){
                        recruitPresenter.getMyRecruit(RecruitActivity.this,lastId,pageIndex);
                    }else{
                        recruitPresenter.getDara(RecruitActivity.this,lastId,pageIndex,keyword,typeKey,areaKey,salaryKey,cityCode, categoryKey,districtKey);
                    }
                }
            }
        });

        recruitAdapter.setOnRecruitActionListener(new ConvenientRecruitAdapter.OnRecruitActionListener() {
            @Override
            public void onItemClick(int position) {
                // Opening a post needs CheckUtils.checkUser to pass; request code 100 lets a
                // RESULT_OK return trigger reloadList in onActivityResult.
                if (CheckUtils.checkUser(getApplication())) {
                    ConvenientHomeBean.Data.Recruitinfos recruitinfos = recruitList.get(position);
                    Intent intent = new Intent(RecruitActivity.this, RecruitDetailsActivity.class);
                    intent.putExtra("id", recruitinfos.getId() + "");
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void onEditClick(int position) {
                ConvenientHomeBean.Data.Recruitinfos recruitinfos = recruitList.get(position);
                EventBus.getDefault().postSticky(recruitinfos);//传递给发布页编辑
                Intent intent = new Intent();
                intent.setClass(RecruitActivity.this, ConvenientPublishActivity.class);
                // The row reaches the publish screen only through the sticky event posted above;
                // the intent carries just flag 0.
                intent.putExtra("flag",0);
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                // A tap while the confirm dialog is visible just closes it.
                if (hintDialog != null && hintDialog.isVisible()) {
                    hintDialog.dismiss();
                } else {
                    hintDialog = new com.mileno.life.fragment.HintTitleDialog.Builder(RecruitActivity.this).setTitle("确定要删除吗？").setButton1("取消", new HintTitleDialog.
                            ButtonClickListener() {
                        @Override
                        public void onButtonClick(com.mileno.life.fragment.HintTitleDialog dialog) {
                            dialog.dismiss();
                        }
                    }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(com.mileno.life.fragment.HintTitleDialog dialog2) {
                            dialog2.dismiss();
                            // Reads the row from recruitList at confirm time by the captured
                            // position, then asks the server to delete it by id; a successful
                            // reply lands in onCommonLoaded.
                            ConvenientHomeBean.Data.Recruitinfos recruitinfos = recruitList.get(position);
                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("id", recruitinfos.getId());
                            commonPresenter.getData(RecruitActivity.this,ApiUrls.BF_RECRUIT_DELETE, paramsMap);

                        }
                    }).build();
                    hintDialog.show(getFragmentManager(), "");
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Back closes the page; the location label opens the city chooser with request code 10,
        // which onActivityResult handles.
        switch (v.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_location:
                startActivityForResult(new Intent(this, ChooseCityActivity.class), 10);
                break;
        }
    }

    @Override
    public void success(JSONObject object) {
        try {
            // Ends the refresh indicator first so it stops even if the parsing below throws.
            recyclerView.refreshComplete(10);
            loadingMore = false;

            JSONObject objectPage = null;
            // My-posts replies carry the page under "data" and search replies under "page"; both
            // hold total, limit and records. A missing key throws, and the exception is only
            // printed, so the list stays as it was.
            if(recruitFlag == 1){
                objectPage = object.getJSONObject("data");
            }else{
                objectPage = object.getJSONObject("page");
            }

            if(objectPage != null){
                totalCount = objectPage.getInt("total");
                pageLimit = objectPage.getInt("limit");
                int offset = objectPage.getInt("offset");
                int offsetCurrent = objectPage.getInt("offsetCurrent");
                JSONArray jsonArray = objectPage.getJSONArray("records");

                List<ConvenientHomeBean.Data.Recruitinfos> tempList = GsonUtils.getObjectList(jsonArray.toString(), ConvenientHomeBean.Data.Recruitinfos.class);
                // An empty lastId marks a first-page load, so old rows are dropped before the new
                // ones are added.
                if("".equals(lastId)){
                    recruitList.clear();
                }
                if(tempList != null && tempList.size() > 0){
                    recruitList.addAll(tempList);
                }
                recruitAdapter.setRecruitInfos(recruitList);
                // An empty list shows the empty view; otherwise load-more stays on only while
                // fewer rows are held than the server's total, so 20 of 25 keeps it on and 25 of
                // 25 turns it off.
                if(recruitList.size() == 0){
                    recyclerView.setLoadMoreEnabled(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    if(recruitList.size() == totalCount){
                        recyclerView.setLoadMoreEnabled(false);
                    }else{
                        recyclerView.setLoadMoreEnabled(true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCommonLoaded(CommonBean dataList) {
        ToastUtils.showToast(this,"删除成功");
        reloadList();
    }

    @Override
    public void failuer(String errorCode) {
        // A failure stops the refresh indicator and takes back the page a failed load-more
        // advanced. The list keeps its rows.
        recyclerView.refreshComplete(10);
        if (loadingMore) {
            // If page 3 failed, pageIndex goes back to 2, so the next load-more asks for page 3
            // again.
            pageIndex--;
            loadingMore = false;
        }
    }


    /**
     * Installs a single-list salary tab on the drop menu. A pick with key "0" clears salaryKey so
     * no salary filter is sent, any other key is sent as is, and every pick restarts the list from
     * page one.
     */
    public void showSalaryPopup(ExpandPopTabView view, List<DropMenuItem> parentClassificationDatas,String defaultKey,String defaultShowKey) {
        final PopOneListView lifeStyleView = new PopOneListView(this);
        lifeStyleView.setDefaultSelectByValue(defaultKey);
        lifeStyleView.setData(parentClassificationDatas, view, new PopOneListView.OnItemSelectListener() {
            @Override
            public void onItemSelect(String key, String showText) {
                Log.e("tag", "key :" + key  + " ,value :" + showText);
                if("0".equals(key)){
                    salaryKey = "";
                }else{
                    salaryKey = key;
                }
                reloadList();//刷新列表
            }
        });
        view.setPopupView(defaultShowKey, lifeStyleView);
    }

    /**
     * Same single-list tab as the salary one, but the pick drives areaKey, again with "0" clearing
     * the filter and each pick reloading.
     */
    public void showAreaPopup(ExpandPopTabView view, List<DropMenuItem> parentClassificationDatas,String defaultKey,String defaultShowKey) {
        final PopOneListView lifeStyleView = new PopOneListView(this);
        lifeStyleView.setDefaultSelectByValue(defaultKey);
        lifeStyleView.setData(parentClassificationDatas, view, new PopOneListView.OnItemSelectListener() {
            @Override
            public void onItemSelect(String key, String showText) {
                Log.e("tag", "key :" + key  + " ,value :" + showText);
                if("0".equals(key)){
                    areaKey = "";
                }else{
                    areaKey = key;
                }
                reloadList();//刷新列表
            }
        });
        view.setPopupView(defaultShowKey, lifeStyleView);
    }


    /**
     * Installs a two-level category tab: categoryKey takes the child key of the pick, or is
     * cleared when the parent key is "0", and the list restarts from page one.
     */
    public void showCategoryPopup(ExpandPopTabView view, List<DropMenuItem> parentClassificationDatas,List<ArrayList<DropMenuItem>> childClassificationDatas,String defaultParentKey,String defaultChildrenKey,String defaultShowKey) {
        final PopTwoListView lifeStyleView = new PopTwoListView(this);
        lifeStyleView.setDefaultSelect(defaultParentKey,defaultChildrenKey);
        lifeStyleView.setData(view, parentClassificationDatas, childClassificationDatas, new PopTwoListView.OnTwoLevelSelectListener() {
            @Override
            public void onTwoLevelSelect(String showText, String parentKey, String childrenKey) {
                Log.e("tag", "showText :" + showText + " ,parentKey :" + parentKey + " ,childrenKey :" + childrenKey);
                if("0".equals(parentKey)){
                    categoryKey = "";
                }else{
                    categoryKey = childrenKey;
                }
                reloadList();//刷新列表
            }
        });
        view.setPopupView(defaultShowKey, lifeStyleView);
    }



    /**
     * Resets paging to the first page, empties the list at once so stale rows don't show while the
     * request runs, and sends the request for the current mode with all current filters.
     */
    private void reloadList(){
        lastId = "";
        pageIndex = 1;
        loadingMore = false;
        totalCount = 0;
        recruitList.clear();
        recruitAdapter.setRecruitInfos(recruitList);
        if(recruitFlag == 1){
            recruitPresenter.getMyRecruit(RecruitActivity.this,lastId,pageIndex);
        }else{
            recruitPresenter.getDara(this,lastId,pageIndex,keyword,typeKey,areaKey,salaryKey,cityCode,categoryKey,districtKey);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 10:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The chosen city is read back from shared preferences, not from the
                        // result intent; data only has to be non-null.
                        cityCode = SharePreferenceUtil.getString(this, "defaltCodeCur");
                        cityName = SharePreferenceUtil.getString(this, "defaltCityCur");
                        locationText.setText(cityName);
                        reloadList();
                    }
                }
                break;
            case 100://招聘详情页返回
                if (resultCode == RESULT_OK) {//重新拉取列表
                    reloadList();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Search mode never registers, so the check keeps unregister from being called for a
        // subscriber that was never added.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
