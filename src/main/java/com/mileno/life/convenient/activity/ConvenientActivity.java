/*
 * Hosts a two-tab screen: radio buttons switch a view pager between a home fragment and a mine
 * fragment, and a publish button opens a bottom popup for logged-in users. On creation it sets the
 * "isAddress" preference to true and starts two presenter requests with this activity as the
 * callback. onDestroy resets that flag and releases the immersion bar.
 */
package com.mileno.life.convenient.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.adapter.MainFragmentPagerAdapter;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.fragment.ConvenientHomeFragment;
import com.mileno.life.convenient.fragment.ConvenientMineFragment;
import com.mileno.life.custom.MyViewPager;
import com.mileno.life.custom.PublishPopup;
import com.mileno.life.persenter.ConvenientAllcategoryPersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 便捷生活
 */
public class ConvenientActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, JsonCallback {

    /**
     * Gets this activity as its JSON callback; success and failuer below leave the results unused
     * here.
     */
    private ConvenientAllcategoryPersenter presenter = new ConvenientAllcategoryPersenter(this);
    private MyViewPager viewPager;
    private MainFragmentPagerAdapter pagerAdapter;
    private RadioGroup tabGroup;
    private RadioButton homeTab;
    private RadioButton mineTab;
    private RelativeLayout publishLayout;
    private int selectedTab = 0;
    private PublishPopup publishPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to true while this screen exists and reset to false in onDestroy, so other code
        // reading the flag can tell whether it is active.
        SharePreferenceUtil.setBooleanSP("isAddress", true);
        setContentView(R.layout.activity_convenient);
        ImmersionBar.with(this).init();
        initViews();
        // Read after initViews, because tabGroup is assigned there.
        selectedTab = tabGroup.getCheckedRadioButtonId();
        presenter.getDara(this);
        presenter.getTradedict(this);
    }


    private void initViews() {
        homeTab = findViewById(R.id.main_tab_home);
        mineTab = findViewById(R.id.main_tab_mine);
        publishLayout = findViewById(R.id.rl_publish);
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when CheckUtils.checkUser passes; otherwise nothing happens
                // here.
                if (CheckUtils.checkUser(getApplication())) {
                    showPublishPopup();
                }
            }
        });
        tabGroup = findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        List<Fragment> list = new ArrayList<>();
        viewPager = findViewById(R.id.vp_main);
        ConvenientHomeFragment convenientHomeFragment = new ConvenientHomeFragment();
        list.add(convenientHomeFragment);
        list.add(new ConvenientMineFragment());
        // Keeps one page on each side alive, so with two pages both fragments stay loaded.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), list));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each tab id maps to a fixed pager index (home 0, mine 1) and jumps there without a
        // smooth scroll; any other id changes nothing.
        switch (checkedId) {
            case R.id.main_tab_home:
                selectedTab = tabGroup.getCheckedRadioButtonId();
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.main_tab_mine:
                selectedTab = tabGroup.getCheckedRadioButtonId();
                viewPager.setCurrentItem(1, false);
                break;
        }
    }


    @Override
    public void failuer(String str) {

    }
    private void showPublishPopup() {
        publishPopup = new PublishPopup(this);
        // The popup is anchored to the root view R.id.main, at the bottom and centred
        // horizontally.
        publishPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void success(JSONObject jsonObj) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the init in onCreate, and the flag is set back to false here.
        ImmersionBar.with(this).destroy();
        SharePreferenceUtil.setBooleanSP("isAddress", false);
    }
}
