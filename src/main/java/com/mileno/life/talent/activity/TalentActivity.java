/*
 * Puts a home page and a mine page in a view pager, and the bottom radio group switches between
 * them without animation. The pager keeps one page on each side alive, so with two pages both
 * fragments stay created once loaded. onCheckedChanged maps each radio id to a fixed page index,
 * and that index must match the order in which fragments are added to the list.
 */
package com.mileno.life.talent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.adapter.MainFragmentPagerAdapter;
import com.mileno.life.custom.MyViewPager;
import com.mileno.life.talent.fragment.TalentHomeFragment;
import com.mileno.life.talent.fragment.TalentMineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 好人才: 底部标签 首页 / 我的 (ViewPager 页面, 我的页依靠 setUserVisibleHint 刷新登录状态)
 */
public class TalentActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private MyViewPager viewPager;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent);
        ImmersionBar.with(this).init();
        tabGroup = findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        List<Fragment> list = new ArrayList<>();
        // List order sets the page indices: home is 0 and mine is 1, matching onCheckedChanged.
        list.add(new TalentHomeFragment());
        list.add(new TalentMineFragment());
        viewPager = findViewById(R.id.vp_main);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), list));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_tab_home:
                // Passing false skips the slide animation, so the tab switch is immediate.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.main_tab_mine:
                viewPager.setCurrentItem(1, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
