/*
 * Lets the user type an address, runs an AMap POI search on each text change and returns the
 * tapped result to the calling activity. Each search replaces poiQuery, and the callback applies a
 * response only when its code is 1000 and its query equals the current poiQuery, so answers to
 * older keystrokes are dropped. Results are written into the one list the adapter was given, then
 * the adapter is refreshed. A location restored from the stored "locationInfo" JSON narrows
 * searches to its city and a bound around its coordinates.
 */
package com.mileno.life.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.mileno.life.R;
import com.mileno.life.location.common.AddressClickListener;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.mian.adapter.SearchAddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @category: 搜索界面
 */

public class SearchActivity extends AppCompatActivity {
    private PoiSearch.OnPoiSearchListener poiListener;
    private AddressClickListener itemClickListener;
    private View.OnClickListener clickListener;
    private ImageView backButton;
    private EditText searchInput;
    private RecyclerView resultList;
    private SearchAddressAdapter adapter;
    /**
     * Single list shared with the adapter; it is cleared and refilled in place, never replaced.
     */
    private List<PoiItem> results;
    private PoiSearch poiSearch;
    /**
     * Query of the latest search; set to null when the input is emptied, so every pending response
     * then fails the equality check in onPoiSearched.
     */
    private PoiSearch.Query poiQuery;
    private Gson gson;
    public AMapLocation lastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        bindViews();
        initList();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while lastLocation is null, so a stored location saved later does not replace
        // it; gson exists because initList runs in onCreate first.
        if(lastLocation == null){
            String localStr = SharePreferenceUtil.getString(this, "locationInfo");
            if(!TextUtils.isEmpty(localStr)) {
                try {
                    // A parse failure is printed and leaves lastLocation null, so searches run
                    // with an empty city and no bound.
                    lastLocation = gson.fromJson(localStr, AMapLocation.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(poiSearch!=null){
            poiSearch = null;
        }
    }


    /**
     * 绑定控件
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchInput = (EditText) findViewById(R.id.et_search);
        resultList = (RecyclerView) findViewById(R.id.recyclerview);
    }

    /**
     * 列表初始化
     */
    private void initList() {
        results = new ArrayList<>();
        adapter = new SearchAddressAdapter(this, results);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);
        gson = new Gson();
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_back:
                        SearchActivity.this.finish();
                        break;
                }
            }
        };
        // 返回事件
        backButton.setOnClickListener(clickListener);
        // 搜索事件
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s!=null){
                    // Emptying the text drops the query and clears the list, passing "" as the
                    // adapter's second argument.
                    if (s.length()==0){
                        poiQuery = null;
                        results.clear();
                        adapter.setData(results, "");
                    }else{
                        // Example: typing "a" with a known location searches in its city around
                        // its latitude and longitude; without one the city is "" and center is
                        // null.
                        if(lastLocation != null){
                            searchPoi(s.toString(),
                                    lastLocation.getCity(),
                                    new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()));
                        }else {
                            searchPoi(s.toString(), "", null);
                        }
                    }
                }
            }
        });
        // item点击监听
        itemClickListener = new AddressClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes results directly; the chosen item is returned under
                // "searchInfo" with RESULT_OK and the screen closes.
                PoiItem p = results.get(position);
                if(p!=null){
                    Intent i = new Intent();
                    i.putExtra("searchInfo", p);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        };
        adapter.setOnItemClickListener(itemClickListener);
        // 搜索Listener
        poiListener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // 不是当前搜索结果，则返回
                if (i == 1000 && poiResult!=null && poiResult.getQuery() != null && poiResult.getQuery().equals(poiQuery)) {
                    if (results != null)
                        results.clear();
                    // The list is emptied first so it holds only the newest page, then the trimmed
                    // input text is passed along and the view scrolls to the top.
                    results.addAll(poiResult.getPois());
                    if (adapter != null) {
                        adapter.setData(results, searchInput.getText().toString().trim());
                        resultList.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        };
    }


    /**
     * POI搜索
     */
    protected void searchPoi(String key, String city, LatLonPoint center) {
        // Builds a new query and PoiSearch on every call, asking for page 0 with at most 20 items
        // and an empty second argument.
        poiQuery = new PoiSearch.Query(key, "",
                city);
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(0);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(poiListener);
        if(center!=null) {
            // With a center, results are limited to a bound of radius 10000 around it.
            poiSearch.setBound(new PoiSearch.SearchBound(center, 10000, true));
        }
        // Runs asynchronously; the answer arrives in poiListener.
        poiSearch.searchPOIAsyn();
    }
}
