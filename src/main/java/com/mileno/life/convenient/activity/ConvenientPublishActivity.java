/*
 * Shows one publish form, chosen by the "flag" intent extra, by replacing whatever sits in
 * fragment_container and setting the title to match. Flags 0 to 7 each map to one fragment. The
 * house, car and car-rent forms also read a "type" extra, which is passed to the fragment as an
 * argument and, for house and car, used to refine the title. It also copies the province, city and
 * area lists it inherits into its own public lists.
 */
package com.mileno.life.convenient.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.convenient.fragment.ConvenientPublishCarFragment;
import com.mileno.life.convenient.fragment.ConvenientPublishCarRentFragment;
import com.mileno.life.convenient.fragment.ConvenientPublishDemandFragment;
import com.mileno.life.convenient.fragment.ConvenientPublishHomeMakeFragment;
import com.mileno.life.convenient.fragment.ConvenientPublishHouseFragment;
import com.mileno.life.convenient.fragment.ConvenientPublishRecruitFragment;
import com.mileno.life.convenient.fragment.ConvenientPublishSecondFragment;
import com.mileno.life.convenient.fragment.ConvenientPublishServiceFragment;

import java.util.ArrayList;
import java.util.List;

public class ConvenientPublishActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private TextView titleText;
    private TextView subtitleText;
    private RelativeLayout rightLayout;
    private FragmentManager fragmentManager;
    private ConvenientPublishRecruitFragment recruitFragment;
    private ConvenientPublishHouseFragment houseFragment;
    private ConvenientPublishCarFragment carFragment;
    private ConvenientPublishCarRentFragment carRentFragment;
    private ConvenientPublishSecondFragment secondHandFragment;
    private ConvenientPublishServiceFragment serviceFragment;
    private ConvenientPublishHomeMakeFragment homeMakeFragment;
    /**
     * Form selector from the intent, defaulting to 0; a value outside 0 to 7 leaves the generic
     * title and shows no fragment.
     */
    private int flag;
    /**
     * Public copies of the province, area and city data; each keeps its previous contents when the
     * inherited source is null or empty.
     */
    public List<AddressProvinceCityAreaBean.Citys.Areas> areas = new ArrayList<AddressProvinceCityAreaBean.Citys.Areas>();
    public List<List<AddressProvinceCityAreaBean.Citys>> cities = new ArrayList<List<AddressProvinceCityAreaBean.Citys>>();
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> areaGroups = new ArrayList<List<List<AddressProvinceCityAreaBean.Citys.Areas>>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_publis_recruit);
        fragmentManager = getSupportFragmentManager();
        flag = getIntent().getIntExtra("flag", 0);
        bindViews();


        // provinceAreas, cityLists and areaLists are not declared in this class, so they come from
        // the superclass; each is copied only when it is non-null and non-empty.
        if (provinceAreas != null && provinceAreas.size() > 0) {
            areas.clear();
            areas.addAll(provinceAreas);
        }
        if (cityLists != null && cityLists.size() > 0) {
            cities.clear();
            cities.addAll(cityLists);
        }
        if (areaLists != null && areaLists.size() > 0) {
            areaGroups.clear();
            areaGroups.addAll(areaLists);
        }


        // The title set here may be overwritten inside showCarPublish and showHousePublish once
        // the type extra is read.
        if (flag == 0) {
            titleText.setText("发布招聘");
            showRecruitPublish();
        } else if (flag == 1) {
            titleText.setText("发布房屋");
            showHousePublish();
        } else if (flag == 2) {
            titleText.setText("发布汽车");
            showCarPublish();
        } else if (flag == 3) {
            titleText.setText("发布二手物品");
            showSecondHandPublish();
        } else if (flag == 4) {
            titleText.setText("发布服务");
            showServicePublish();
        } else if (flag == 5) {
            titleText.setText("发布家政服务");
            showHomeMakePublish();
        } else if (flag == 6) {
            titleText.setText("发布租车");
            showCarRentPublish();
        } else if (flag == 7) {
            titleText.setText("发布需求");
            showDemandPublish();
        }
    }

    private void bindViews() {
        titleBar = findViewById(R.id.rl_tittleBar);
        titleText = findViewById(R.id.tv_tittle);
        titleText.setText("发布");
        findViewById(R.id.rl_left).setOnClickListener(this);
        rightLayout = findViewById(R.id.rl_right);
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
    }

    private void showDemandPublish() {
        ConvenientPublishDemandFragment demandFragment = new ConvenientPublishDemandFragment();
        // replace removes any fragment already in the container, so only one form is shown at a
        // time.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, demandFragment)
                .commit();
    }

    private void showRecruitPublish() {
        recruitFragment = new ConvenientPublishRecruitFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, recruitFragment)
                .commit();
    }


    private void showCarPublish() {
        // A missing "type" extra counts as 0. Only types 0 and 1 change the title, and any other
        // value keeps the one set from the flag.
        int type = getIntent().hasExtra("type") ? getIntent().getIntExtra("type", 0) : 0;
        if (type == 0) {
            titleText.setText("发布汽车");
        } else if (type == 1) {
            titleText.setText("发布二手车");
        }
        carFragment = new ConvenientPublishCarFragment();
        Bundle bundle = new Bundle();
        // The same type value goes to the fragment as an argument, so the form and the title
        // follow the same selection.
        bundle.putInt("type", type);
        carFragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, carFragment)
                .commit();
    }

    private void showCarRentPublish() {
        // The type is passed through unchanged; the car-select screen sends 2 for this form.
        int type = getIntent().hasExtra("type") ? getIntent().getIntExtra("type", 0) : 0;
        carRentFragment = new ConvenientPublishCarRentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        carRentFragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, carRentFragment)
                .commit();
    }

    private void showSecondHandPublish() {
        secondHandFragment = new ConvenientPublishSecondFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, secondHandFragment)
                .commit();
    }

    private void showServicePublish() {
        serviceFragment = new ConvenientPublishServiceFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, serviceFragment)
                .commit();
    }
    private void showHomeMakePublish() {
        homeMakeFragment = new ConvenientPublishHomeMakeFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, homeMakeFragment)
                .commit();
    }

    private void showHousePublish() {
        // Here type 0 and type 1 each pick their own title, and every other value, including the 2
        // sent by the selector, falls to the third title.
        int type = getIntent().hasExtra("type") ? getIntent().getIntExtra("type", 0) : 0;
        if (type == 0) {
            titleText.setText("发布新房");
        } else if (type == 1) {
            titleText.setText("发布二手房");
        } else {
            titleText.setText("发布租房");
        }
        houseFragment = new ConvenientPublishHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        houseFragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, houseFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }
}
