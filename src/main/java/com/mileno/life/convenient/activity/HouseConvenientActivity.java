/*
 * Shows a paged list of housing listings in one of two modes picked by the "flag" extra: a search
 * list (0) with keyword, city and dropdown filters, or the user's own listings with a tab group
 * for new, second-hand and rental homes. Every fetch goes through a presenter that calls back into
 * this activity; page responses land in success, which replaces or extends rentingList and turns
 * load-more on or off. lastId, pageOffset, loadingMore and total are shared between the fetch
 * paths, and reloadData resets all of them before any fresh query. Deleting goes through a confirm
 * dialog and the delete presenter, and its reply reloads the list.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.ConvenientRentingBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.convenient.adapter.ConvenientRentingAdapter;
import com.mileno.life.custom.dropmenu.ExpandPopTabView;
import com.mileno.life.custom.dropmenu.PopOneListView;
import com.mileno.life.custom.dropmenu.DropMenuItem;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.CommonBeanPersenter;
import com.mileno.life.persenter.CommonJsonObjectPersenter;
import com.mileno.life.persenter.ConvenientRentingSearchPersenter;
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
import org.json.JSONObject;

/**
 * 房源列表
 */
public class HouseConvenientActivity extends BaseStatusBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CommonCallback, JsonCallback {
    private static final String TAG = "HouseConvenientActivity";
    private RadioGroup houseTabGroup;
    private RelativeLayout titleBar;      //标题布局
    private TextView titleText;          //标题
    private RelativeLayout emptyLayout;  //空布局
    private TextView emptyText;          //空布局文字
    private EditText searchEdit;         //搜索
    private RelativeLayout searchLayout;
    private TextView locationText;       //位置
    private LinearLayout filterContainer;

    private LRecyclerView recyclerView;
    private ConvenientRentingAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private HintTitleDialog deleteDialog;

    /**
     * Picks which presenter every fetch uses, and is also handed to the adapter with each data
     * update.
     */
    private int listMode = 0;       //列表分类，默认为0  0：搜索列表，其他：我的房源列表
    /**
     * One-based page counter: reloadData sets it to 1, load-more adds one, and a failed load-more
     * takes that one back.
     */
    private int pageOffset = 1;      //当前页面
    private int pageLimit;
    /**
     * Set only while a load-more request is pending, so failuer knows whether pageOffset must be
     * rolled back.
     */
    private boolean loadingMore;    //是否正在加载更多
    /**
     * An empty value marks a first-page request, and success clears the list only in that case;
     * otherwise it holds the id of the last shown item, sent along with the next page request.
     */
    private String lastId = "";     //最后一个id
    /**
     * Taken from the server's page object; load-more is switched off once rentingList.size()
     * equals it.
     */
    private int total;              //总数

    /**
     * Each presenter gets this activity as its callback, so replies arrive in success, failuer or
     * onCommonLoaded.
     */
    private ConvenientRentingSearchPersenter searchPresenter = new ConvenientRentingSearchPersenter(this);    //房源搜索
    private CommonJsonObjectPersenter jsonPresenter = new CommonJsonObjectPersenter(this);     //我的房源列表
    private CommonBeanPersenter deletePresenter = new CommonBeanPersenter(this);

    private List<ConvenientRentingBean> rentingList = new ArrayList<>();
    private List<DropMenuItem> roomTypeOptions;                 //房型分类
    private List<DropMenuItem> priceOptions;          //租金范围
    private List<AddressProvinceCityAreaBean.Citys.Areas> areaList = new ArrayList<>();  //区域

    /**
     * Replaced by the inherited defaultCode in search mode, and by the stored current city after
     * ChooseCityActivity returns.
     */
    String cityCode = "222404";
    private String keyword = "";                        //搜索关键字
    private String areaFilter = "";                     //区域筛选
    private String categoryFilter = "";
    private String typeFilter = "";                     //交易分类
    private String priceFilter = "";                    //交易价格筛选
    private String roomTypeFilter = "";                 //房型筛选

    /**
     * Comes from the "currentType" extra or the tab group, and is sent as the type with every
     * request.
     */
    private int houseType = 0;                             //房屋类型  0 新房，1二手房，2  出租房


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_house);

        // initView must run first, because everything below uses the views it looks up.
        try {
            initView();
            Intent intent = getIntent();
            if (intent.hasExtra("flag")) listMode = intent.getIntExtra("flag", 0);
            if (intent.hasExtra("currentType")) houseType = intent.getIntExtra("currentType", 0);

            if (listMode == 0) {
                houseTabGroup.setVisibility(View.GONE);
                if (houseType == 0) {
                    titleText.setText("精选新房");
                } else if (houseType == 1) {
                    titleText.setText("精选二手房");
                } else if (houseType == 2) {
                    titleText.setText("精选租房");
                }
                searchLayout.setVisibility(View.VISIBLE);
                // defaultCity, defaultCode and defaultAreas are inherited from the base activity.
                locationText.setText(defaultCity);
                cityCode = defaultCode;
                if (defaultAreas != null && defaultAreas.size() > 0) {
                    areaList.clear();
                    areaList.addAll(defaultAreas);
                }
                // Must fill roomTypeOptions and priceOptions before they are handed to
                // addFilterPopup below.
                loadFilterOptions();
                ExpandPopTabView popTabView = new ExpandPopTabView(HouseConvenientActivity.this);
                addFilterPopup(popTabView, roomTypeOptions, "房型不限", "房型不限", 1);
                addFilterPopup(popTabView, priceOptions, "价格不限", "价格不限", 2);
                filterContainer.addView(popTabView);
                // First search page: lastId is still "" and pageOffset is 1.
                searchPresenter.getDara(HouseConvenientActivity.this, lastId, pageOffset, keyword, areaFilter, cityCode
                        , typeFilter, priceFilter, roomTypeFilter, houseType);
            } else {    //列表页面加载
                // The refresh event is only wanted in my-listings mode; the isRegistered check
                // avoids registering twice.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                houseTabGroup.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                // The same feedid, limit 10, offset and type map is built in onLoadMore and
                // reloadData too, so a change to the request must be made in all three places.
                Map<String, Object> map = new HashMap<>();
                map.put("feedid", lastId);
                map.put("limit", 10);
                map.put("offset", pageOffset);
                map.put("type", houseType);
                jsonPresenter.getData(HouseConvenientActivity.this, ApiUrls.BF_RENTING_MY_SEARCH, map);
                titleText.setText("我的房源");
                TextView textView = (TextView) findViewById(R.id.tv_right);
                textView.setText(getResources().getString(R.string.title_bar_sideslip));
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed here leaves houseType unchanged, but the list is still reloaded below.
        switch (checkedId) {
            case R.id.rb_house_new:
                houseType = 0;
                break;
            case R.id.rb_house_second:
                houseType = 1;
                break;
            case R.id.rb_house_rent:
                houseType = 2;
                break;
        }
        reloadData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEvent) {
        // Another screen posts this message to make the my-listings view fetch again from page
        // one.
        if ("bfrefreshmylist".equals(messageEvent.getMessage())) { //刷新
            reloadData();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        houseTabGroup = (RadioGroup) findViewById(R.id.rg_house_tab);
        houseTabGroup.setOnCheckedChangeListener(this);
        filterContainer = (LinearLayout) findViewById(R.id.ll_tab);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        searchEdit = (EditText) findViewById(R.id.et_search_content);
        // Clears focus and closes the keyboard so it does not pop up when the screen opens.
        searchEdit.clearFocus();
        CommontUtils.closeSoftInput(this, searchEdit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String message = v.getText().toString();
                // Only the keyboard's search action stores the typed text and reloads; returning
                // false lets the editor handle the action as it normally would.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = message;
                    reloadData();
                }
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
        RelativeLayout rigth = (RelativeLayout) findViewById(R.id.rl_right);
        rigth.setVisibility(View.GONE);
        rigth.setOnClickListener(this);

        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        adapter = new ConvenientRentingAdapter(this);

        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more stays off until success sees a first page that holds fewer items than total.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with total 25 and pages of 10, after the first page size 10 differs
                // from 25, so pageOffset becomes 2 and lastId is the tenth item's id; after the
                // third page the size is 25 and load-more is turned off.
                if (rentingList.size() == total) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    pageOffset++;
                    loadingMore = true;
                    // lastId is worked out again from the list on each load-more, so a failed
                    // request only needs pageOffset rolled back.
                    lastId = "" + rentingList.get(rentingList.size() - 1).getId();
                    if (listMode == 0) {
                        searchPresenter.getDara(HouseConvenientActivity.this, lastId, pageOffset, keyword, areaFilter, cityCode
                                , typeFilter, priceFilter, roomTypeFilter, houseType);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("feedid", lastId);
                        map.put("limit", 10);
                        map.put("offset", pageOffset);
                        map.put("type", houseType);
                        jsonPresenter.getData(HouseConvenientActivity.this, ApiUrls.BF_RENTING_MY_SEARCH, map);
                    }
                }
            }
        });

        adapter.setOnRentingActionListener(new ConvenientRentingAdapter.OnRentingActionListener() {
            @Override
            public void onItemClick(int position) {
                // The size check keeps a click on an empty list from indexing into it.
                if (rentingList.size() > 0) {
                    ConvenientRentingBean entity = rentingList.get(position);
                    Intent intent = new Intent(HouseConvenientActivity.this, HouseDetailConvenientActivity.class);
                    intent.putExtra("id", entity.getId() + "");
                    startActivity(intent);
                }
            }

            @Override
            public void onEditClick(int position) {
                if (rentingList.size() > 0) {
                    ConvenientRentingBean entity = rentingList.get(position);
                    // Posted sticky before the activity starts, so ConvenientPublishActivity can
                    // still receive the entity after it subscribes; flag 1 and the entity type go
                    // with it.
                    EventBus.getDefault().postSticky(entity);
                    Intent intent = new Intent();
                    intent.setClass(HouseConvenientActivity.this, ConvenientPublishActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("type", entity.getType());
                    startActivity(intent);
                }

            }

            @Override
            public void onDeleteClick(final int position) {
                // A second tap while the dialog is showing just closes it instead of opening
                // another.
                if (deleteDialog != null && deleteDialog.isVisible()) {
                    deleteDialog.dismiss();
                    return;
                }
                deleteDialog = new HintTitleDialog.Builder(HouseConvenientActivity.this)
                        .setContent("确定要删除吗？")
                        .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog Dialog) {
                                Dialog.dismiss();
                            }
                        }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(HintTitleDialog Dialog) {
                                Dialog.dismiss();
                                // The position is captured when the dialog is built, but the
                                // entity is only looked up once the user confirms.
                                ConvenientRentingBean entity = rentingList.get(position);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id", entity.getId());

                                deletePresenter.getData(HouseConvenientActivity.this, ApiUrls.BF_RENTING_DELETE, map);
                            }
                        })
                        .build();
                // getFragmentManager is the platform fragment manager, which HintTitleDialog is
                // shown with.
                deleteDialog.show(getFragmentManager(), "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:   //返回
                finish();
                break;
            case R.id.tv_location:
                // Request code 10 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, ChooseCityActivity.class), 10);
                break;

        }
    }

    @Override
    public void success(JSONObject data) {
        try {
            // Ends the LRecyclerView's pending pull-to-refresh or load-more state before the
            // response is parsed.
            recyclerView.refreshComplete(10);
            loadingMore = false;
            // Only total and records are used; limit goes into pageLimit, and offset and
            // offsetCurrent are read but not used.
            JSONObject object = data.getJSONObject("page");
            total = object.getInt("total");
            pageLimit = object.getInt("limit");
            int offset = object.getInt("offset");
            int offsetCurrent = object.getInt("offsetCurrent");
            JSONArray array = object.getJSONArray("records");
            List<ConvenientRentingBean> list = GsonUtils.getObjectList(array.toString(), ConvenientRentingBean.class);
            // An empty lastId means this response is page one, so it replaces the list; for later
            // pages the records are appended.
            if ("".equals(lastId)) {
                rentingList.clear();
            }
            // Null or empty records add nothing, but the adapter and empty layout are still
            // updated below.
            if (list != null && list.size() > 0) {

                rentingList.addAll(list);
            }
            adapter.setRentingData(rentingList, listMode);
            if (rentingList.size() == 0) {
                recyclerView.setLoadMoreEnabled(false);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                // Load-more is only re-enabled while the list is shorter than the server's total.
                if (rentingList.size() == total) {
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                }
            }
        } catch (Exception e) {
            // A missing field or malformed JSON ends parsing here, leaving the list as far as it
            // got.
            e.printStackTrace();
        }
    }

    @Override
    public void onCommonLoaded(CommonBean bean) {
        ToastUtils.showToast(this, "删除成功");
        // The deleted item is not removed locally; the whole list is fetched again from page one.
        reloadData();
    }

    @Override
    public void failuer(String errorStr) {
        recyclerView.refreshComplete(10);
        // Undoes the pageOffset++ from onLoadMore, so the next load-more asks for the same page
        // again.
        if (loadingMore) {
            pageOffset--;
            loadingMore = false;
        }
        ToastUtils.showToast(this, errorStr);

    }


    /**
     * 当搜索条件发生变化，刷新列表
     */
    private void reloadData() {
        // lastId is cleared before the request so that success treats the reply as page one and
        // replaces the list.
        lastId = "";
        pageOffset = 1;
        loadingMore = false;
        // With total reset to 0, onLoadMore cannot act on the old count before the new reply
        // arrives.
        total = 0;
        rentingList.clear();
        // Pushing the emptied list to the adapter at once removes the old results while the new
        // request is pending.
        adapter.setRentingData(rentingList, listMode);
        if (listMode == 0) {
            searchPresenter.getDara(HouseConvenientActivity.this, lastId, pageOffset, keyword, areaFilter, cityCode
                    , typeFilter, priceFilter, roomTypeFilter, houseType);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("feedid", lastId);
            map.put("limit", 10);
            map.put("offset", pageOffset);
            map.put("type", houseType);
            jsonPresenter.getData(HouseConvenientActivity.this, ApiUrls.BF_RENTING_MY_SEARCH, map);
        }
    }

    /**
     * 加载保存的房型、租金筛选数据
     */
    private void loadFilterOptions() {
        try {

            // These preference entries hold JSON arrays saved elsewhere; when one is missing or
            // empty, its option list stays null and is passed to addFilterPopup as null.
            String houseStr = SharePreferenceUtil.getStringSP("housetype", "");
            String rentStr = SharePreferenceUtil.getStringSP("rent", "");
            if (houseStr != null && !"".equals(houseStr)) {
                List<ConvenientAllcategory.Data.Salaryrange> housetypeList = GsonUtils.getObjectList(houseStr, ConvenientAllcategory.Data.Salaryrange.class);
                roomTypeOptions = new ArrayList<>();
                for (ConvenientAllcategory.Data.Salaryrange bean : housetypeList) {
                    DropMenuItem itemBean = new DropMenuItem();
                    // Each option's key comes from num and its label from name; the key is what
                    // the filter handler receives.
                    itemBean.setKey(bean.getNum());
                    itemBean.setValue(bean.getName());
                    roomTypeOptions.add(itemBean);
                }
            }
            if (rentStr != null && !"".equals(rentStr)) {
                List<ConvenientAllcategory.Data.Education> rentList = GsonUtils.getObjectList(rentStr, ConvenientAllcategory.Data.Education.class);
                priceOptions = new ArrayList<>();
                for (ConvenientAllcategory.Data.Education bean : rentList) {
                    DropMenuItem itemBean = new DropMenuItem();
                    itemBean.setKey(bean.getNum());
                    itemBean.setValue(bean.getName());
                    priceOptions.add(itemBean);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载筛选分类
     *
     * @param filterType       0  筛选列表项,1房型,2价格
     */
    public void addFilterPopup(ExpandPopTabView expandPopTabView, List<DropMenuItem> list, final String defaultValue, String tabTitle, final int filterType) {
        PopOneListView topTypeView = new PopOneListView(HouseConvenientActivity.this);
        // The callers pass the same text for defaultValue and tabTitle, so the tab opens with its
        // "any" entry selected.
        topTypeView.setDefaultSelectByValue(defaultValue);
        topTypeView.setData(list, expandPopTabView, new PopOneListView.OnItemSelectListener() {
            @Override
            public void onItemSelect(String key, String value) {
                Log.e("tag", "key :" + key + " ,value :" + value);
                // Each filterType writes a different field, and a key of "0" (or "" for type 0)
                // means no limit, which is sent as an empty string.
                if (filterType == 0) {
                    if ("".equals(key)) {
                        typeFilter = "";
                    } else {
                        typeFilter = key;
                    }
                } else if (filterType == 1) {        //房型
                    if ("0".equals(key)) {
                        roomTypeFilter = "";
                    } else {
                        roomTypeFilter = key;
                    }
                } else if (filterType == 2) {      //租金
                    if ("0".equals(key)) {
                        priceFilter = "";
                    } else {
                        priceFilter = key;
                    }
                }
                // Any selection, including picking the "any" entry again, restarts the list from
                // page one.
                reloadData();
            }
        });
        // The calls here pass the same text as the tab title and the default value.
        expandPopTabView.addItem(tabTitle, topTypeView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the ChooseCityActivity launch in onClick; a cancelled pick
        // keeps the current city.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                // The chosen city is read from shared preferences, not from the result Intent,
                // whose only role is to be non-null.
                cityCode = SharePreferenceUtil.getString(HouseConvenientActivity.this, "defaltCodeCur");
                locationText.setText(SharePreferenceUtil.getString(HouseConvenientActivity.this, "defaltCityCur"));
                reloadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration only happened in my-listings mode, so the check avoids unregistering a
        // subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
