/*
 * Shows the housing home screen as three single-column lists filled by one request for the stored
 * region code, plus shortcuts that open the full listing screen for each section. onCreate binds
 * the views and adapters, reads the region code from shared preferences and hands it to the
 * presenter. The presenter reports back through success, which parses three JSON arrays into the
 * item list fields and pushes each to its adapter. The item click listeners read those list fields
 * when tapped, so they always index the lists set by the latest success. Each section carries the
 * same type index, 0, 1 or 2, as "currentType" to both the detail and the listing screen.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ConvenientCarBean;
import com.mileno.life.bean.ConvenientRentingBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.adapter.ConvenientRentingAdapter;
import com.mileno.life.persenter.ConvenientHomeSearchPersenter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便民——房产首页
 */
public class HouseHomeConvenientActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {

    private RelativeLayout rightBar, titleBar;
    private TextView titleText;
    private RecyclerView hotList, oldList, rentingList;
    private ConvenientRentingAdapter hotAdapter, oldAdapter, rentingAdapter;
    List<ConvenientRentingBean> hotItems = new ArrayList();
    List<ConvenientRentingBean> oldItems = new ArrayList();
    List<ConvenientRentingBean> rentingItems = new ArrayList();

    private ConvenientCarBean.Data.Zulist zulist;

    /**
     * The presenter is given this activity as its callback, so its results arrive in success or
     * failuer below.
     */
    private ConvenientHomeSearchPersenter homeSearchPresenter = new ConvenientHomeSearchPersenter(this);

    private String cityCodeText = "";
    private String cityNameText = "";
    private int currentPage = 1;
    private int currentCount = 0;
    /**
     * Fallback region values; onCreate overwrites them with whatever shared preferences hold under
     * the "defalt" keys.
     */
    String defaultCode2 = "222404", defaultCity2 = "珲春市";//默认地区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_house_home);
        // Views and adapters must exist before the request is sent, because success writes
        // straight into the adapters.
        bindViews();
        // The same code is passed as the preference fallback, so the field ends up holding either
        // the stored code or that default.
        defaultCode2 = SharePreferenceUtil.getString(this, "defaltCode", "222404");
        defaultCity2 = SharePreferenceUtil.getString(this, "defaltCity", "珲春市");
        // Only the region code goes into the request; the city name is not sent.
        homeSearchPresenter.getHouseHomeData(this, defaultCode2);
    }

    private void bindViews() {
        titleBar = findViewById(R.id.rl_tittleBar);
        titleText = findViewById(R.id.tv_tittle);
        titleText.setText("房产信息");
        findViewById(R.id.rl_left).setOnClickListener(this);
        rightBar = findViewById(R.id.rl_right);
        rightBar.setVisibility(View.GONE);
        rightBar.setOnClickListener(this);
        //便民导航
        findViewById(R.id.ll_topnav1).setOnClickListener(this);
        findViewById(R.id.ll_topnav2).setOnClickListener(this);
        findViewById(R.id.ll_topnav3).setOnClickListener(this);
        findViewById(R.id.rl_hot).setOnClickListener(this);
        findViewById(R.id.rl_old).setOnClickListener(this);
        findViewById(R.id.rl_renting).setOnClickListener(this);
        hotList = findViewById(R.id.rv_hot);
        oldList = findViewById(R.id.rv_old);
        rentingList = findViewById(R.id.rv_renting);
        //初始化
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        hotList.setLayoutManager(layoutManager);
        // Declares that adapter content changes do not change this view's own size, so
        // RecyclerView can skip relayout of itself on updates.
        hotList.setHasFixedSize(true);
        hotAdapter = new ConvenientRentingAdapter(this);
        hotList.setAdapter(hotAdapter);
        hotAdapter.setOnRentingActionListener(new ConvenientRentingAdapter.OnRentingActionListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the hotItems field at tap time rather than a captured list, so the
                // position refers to the list most recently set in success.
                ConvenientRentingBean zulist = hotItems.get(position);
                Intent intent = new Intent(HouseHomeConvenientActivity.this, HouseDetailConvenientActivity.class);
                // Type 0 identifies the first section; the id is turned into a String by
                // concatenation with "".
                intent.putExtra("currentType", 0);
                intent.putExtra("id", "" + zulist.getId());
                startActivity(intent);
            }

            @Override
            public void onEditClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {
            }
        });

        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 1);
        oldList.setLayoutManager(layoutManager1);
        oldList.setHasFixedSize(true);
        oldAdapter = new ConvenientRentingAdapter(this);
        oldList.setAdapter(oldAdapter);
        oldAdapter.setOnRentingActionListener(new ConvenientRentingAdapter.OnRentingActionListener() {
            @Override
            public void onItemClick(int position) {
                ConvenientRentingBean zulist = oldItems.get(position);
                Intent intent = new Intent(HouseHomeConvenientActivity.this, HouseDetailConvenientActivity.class);
                // Same flow as the first list, but with type 1 for the second section.
                intent.putExtra("currentType", 1);
                intent.putExtra("id", "" + zulist.getId());
                startActivity(intent);
            }

            @Override
            public void onEditClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {

            }
        });

        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1);
        rentingList.setLayoutManager(layoutManager2);
        rentingList.setHasFixedSize(true);
        rentingAdapter = new ConvenientRentingAdapter(this);
        rentingList.setAdapter(rentingAdapter);
        rentingAdapter.setOnRentingActionListener(new ConvenientRentingAdapter.OnRentingActionListener() {
            @Override
            public void onItemClick(int position) {
                ConvenientRentingBean zulist = rentingItems.get(position);
                Intent intent = new Intent(HouseHomeConvenientActivity.this, HouseDetailConvenientActivity.class);
                // Type 2 marks the third section for the detail screen.
                intent.putExtra("currentType", 2);
                intent.putExtra("id", "" + zulist.getId());
                startActivity(intent);
            }

            @Override
            public void onEditClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front and filled per case; the back-button branch never uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            // The top navigation entry and the section header share a case, so both open the same
            // listing with the same type; "flag" is 0 on every path.
            case R.id.ll_topnav1:
            case R.id.rl_hot:
                intent.setClass(this, HouseConvenientActivity.class);
                intent.putExtra("currentType", 0);
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.ll_topnav2:
            case R.id.rl_old:
                intent.setClass(this, HouseConvenientActivity.class);
                intent.putExtra("currentType", 1);
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.ll_topnav3:
            case R.id.rl_renting:
                intent.setClass(this, HouseConvenientActivity.class);
                intent.putExtra("currentType", 2);
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void success(JSONObject response) {
        try {
            // getJSONObject and getJSONArray throw JSONException when a key is missing or of the
            // wrong type, so one bad array skips all three updates and leaves the old lists
            // showing.
            JSONObject object = response.getJSONObject("data");
            JSONArray xinfanglist = object.getJSONArray("xinfanglist");
            JSONArray erlist = object.getJSONArray("erlist");
            JSONArray zulist = object.getJSONArray("zulist");

            // The fields are replaced with new lists rather than refilled; the click listeners
            // read the fields, so they stay in step with what the adapters show.
            hotItems = GsonUtils.getObjectList(xinfanglist.toString(), ConvenientRentingBean.class);
            oldItems = GsonUtils.getObjectList(erlist.toString(), ConvenientRentingBean.class);
            rentingItems = GsonUtils.getObjectList(zulist.toString(), ConvenientRentingBean.class);
            hotAdapter.setRentingData(hotItems, 0);
            oldAdapter.setRentingData(oldItems, 0);
            rentingAdapter.setRentingData(rentingItems, 0);
        } catch (JSONException e) {
            // A parse failure is only logged; no message reaches the user, unlike network
            // failures.
            e.printStackTrace();
        }
    }

    @Override
    public void failuer(String message) {
        // The server message is shown as a toast, and the lists keep their previous content.
        ToastUtils.showToast(this, message);
    }


}
