/*
 * Lets the user pick an address by searching points of interest in a chosen city and returns the
 * pick to the caller in a result intent. initView loads the stored city and runs a first search
 * with the city name as keyword. Each non-empty edit of the search box restarts the search at page
 * 0, and the adapter's load-more callback fetches further pages of the same query. All searches
 * report to one listener, which keeps only replies for the current query and passes them to
 * displayPoiResults. That method fills the list and sets the adapter's load-more state.
 */
package com.mileno.life.mian.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.lib_util.KeyboardUtils;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.activity.BaseActivity;
import com.mileno.life.mian.adapter.SearchAddressAdapter;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchAddressActivity extends BaseActivity {

    /**
     * Extra keys under which the picked item's snippet, title and coordinates go back to the
     * caller.
     */
    public static final String PARAM_SEARCH_ADDR = "param_search_addr";
    public static final String PARAM_SEARCH_NAME = "param_search_name";
    public static final String PARAM_SEARCH_LAT = "param_search_lat";
    public static final String PARAM_SEARCH_LON = "param_search_lon";

    @BindView(R.id.tv_title_city)
    TextView tvCurCity;
    @BindView(R.id.et_title_search)
    EditText etTitleSearch;
    @BindView(R.id.rv_search_address)
    RecyclerView rvSearchAddress;

    private static final int PAGE_SIZE = 15;
    /**
     * onItemClick reads the tapped item from this list by adapter position.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private SearchAddressAdapter adapter;
    private String city = "";
    private String keyword = "";
    /**
     * Holds the last accepted reply. Its page count limits how far load more may go.
     */
    private PoiResult poiResult;
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    /**
     * Shared by searchPoi, the load-more callback and the search listener. searchPoi resets it,
     * and the listener reads it to choose between replacing and appending.
     */
    private int pageIndex = 0; // 页码从0开始

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    protected void initView() {
        // Falls back to a fixed default city name when none is stored under locationCity.
        city = SharePreferenceUtil.getStringSP("locationCity", "珲春市");
        tvCurCity.setText(city);
        rvSearchAddress.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchAddressAdapter(context, poiItems);
        rvSearchAddress.setAdapter(adapter);
        // 默认查询第一页数据
        keyword = city;
        searchPoi();
    }

    /**
     * 搜索地址
     */
    protected void searchPoi() {
        // Each call builds a new Query and PoiSearch, so replies to an earlier keyword no longer
        // equal poiQuery and the listener drops them.
        pageIndex = 0;
        // 参数2为 查询的类型（汽车维修、公交站...），3：代表查询地点所在的城市（城市的名称或城市区号）
        poiQuery = new PoiSearch.Query(keyword, "", city);
        // 参数1 需要每页显示数据的大小
        poiQuery.setPageSize(PAGE_SIZE);
        // 展示查询的第几页
        poiQuery.setPageNum(pageIndex);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        // Runs in the background, and its results arrive in poiSearchListener.
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void initData() {
        // 搜索关键字输入监听
        etTitleSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box does not search, so the list keeps the last results. Any other
                // change, even of one character, starts a fresh page-0 search.
                keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    searchPoi();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideKeyboard(SearchAddressActivity.this);
                PoiItem item = poiItems.get(position);
                // The launching intent is reused as the result, so any extras it already carried
                // go back as well.
                Intent intent = getIntent();
                intent.putExtra(PARAM_SEARCH_ADDR, item.getSnippet());
                // The city is prepended unless the title already starts with it. With city "A", a
                // title "Park" is returned as "APark", while "APark" stays unchanged.
                if (!item.getTitle().startsWith(city)) {
                    intent.putExtra(PARAM_SEARCH_NAME, city + item.getTitle());
                } else {
                    intent.putExtra(PARAM_SEARCH_NAME, item.getTitle());
                }
                intent.putExtra(PARAM_SEARCH_LAT, item.getLatLonPoint().getLatitude());
                intent.putExtra(PARAM_SEARCH_LON, item.getLatLonPoint().getLongitude());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Nothing happens until a first reply has been accepted.
                if (poiQuery != null && poiSearch != null && poiResult != null) {
                    // Pages are zero based. With a page count of 3, a request at pageIndex 1 loads
                    // page 2, and one at pageIndex 2 shows the no-more toast.
                    if (poiResult.getPageCount() - 1 > pageIndex) {
                        pageIndex++;
                        poiQuery.setPageNum(pageIndex);//设置查询页码
                        poiSearch.searchPOIAsyn();
                    } else {
                        ToastUtils2.show("对不起，没有搜索到更多相关数据！");
                    }
                }
            }
        });
    }

    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            // Any code other than 1000 goes to the rollback branch. A failed first page changes
            // nothing in the list.
            if (rCode == 1000) {
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                        poiResult = result;
                        List<PoiItem> pois = poiResult.getPois();
                        // Null pages are ignored and leave the list as it was.
                        if (pois != null) {
                            // pageIndex is read when the reply arrives, so page 0 replaces the
                            // list and any later page appends to it.
                            boolean isRefresh = pageIndex == 0 ;
                            displayPoiResults(isRefresh, pois);
                        }
                    }
                }
            } else if (pageIndex > 0 && poiQuery != null) {
                // A failed later page rolls back so it can be requested again.
                pageIndex--;
                poiQuery.setPageNum(pageIndex);
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem item, int rCode) {

        }
    };

    /**
     * 搜索地址结果处理
     */
    private void displayPoiResults(boolean isRefresh, List<PoiItem> items) {
        int size = items == null ? 0 : items.size();
        if (isRefresh) {
            poiItems.clear();
            poiItems.addAll(items);
            adapter.setNewData(items);
        } else if (size > 0) {
            poiItems.addAll(items);
            adapter.addData(items);
        }
        // With 15 per page, a reply of 9 items ends loading. isRefresh is passed on so the adapter
        // can treat an end on the first page differently from a later one.
        if (size < PAGE_SIZE) { // 没有达到页尺寸，提示已经无论加载了
            adapter.loadMoreEnd(isRefresh);
        } else if (poiQuery != null && poiSearch != null && poiResult != null) {
            // A full page still ends loading when it is the last one, for example the third of 3
            // reported pages.
            if (poiResult.getPageCount() - 1 > pageIndex) {// 当前页小与总页时
                adapter.loadMoreComplete();
            } else { // 全部加载完毕，总页=实际页
                adapter.loadMoreEnd(isRefresh);
            }
        }
    }

    @OnClick({R.id.tv_title_city, R.id.btn_title_bar_cancle})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.btn_title_bar_cancle) {
            finish();
        } else if (v.getId() == R.id.tv_title_city) {
            // Request code 10 is matched in onActivityResult to take the chosen city.
            startActivityForResult(new Intent(this, ChooseCityActivity.class), 10);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the label and the city field change here. The next typed search uses the new city.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                city = data.getStringExtra("param_search_city_name");
                tvCurCity.setText(city);
            }
        }
    }

    @Override
    public void onResponse(String requestTag, int responseCode, JSONObject reponseObject, String message) {

    }

    @Override
    public void onFailure(String requestTag, String message) {

    }
}
