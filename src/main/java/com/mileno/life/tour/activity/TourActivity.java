/*
 * Runs the tour screen's bottom tab bar, swapping three fragments in one container by hiding the
 * visible one and showing or adding the chosen one. onCreate wires the tab listener, takes the
 * fragments from FragmentCache, and then clicks either the home tab or the tab id saved in the
 * state bundle. The listener keeps the last shown tab id in checkedId and ignores repeated checks
 * of that id. The mine tab only switches when CheckUtils.checkUser passes; otherwise the previous
 * tab is checked again. Saving state stores the checked radio button id, and destroying the
 * activity clears the FragmentCache map.
 */
package com.mileno.life.tour.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.lib_util.FragmentCache;
import com.mileno.life.R;
import com.mileno.life.adapter.MainFragmentPagerAdapter;
import com.mileno.life.custom.MyViewPager;
import com.mileno.life.tour.activity.fragment.TourHomeFragment;
import com.mileno.life.tour.activity.fragment.TourMineFragment;
import com.mileno.life.tour.activity.fragment.TourOrderFragment;
import com.mileno.life.utils.CheckUtils;

public class TourActivity extends FragmentActivity{
    private RadioGroup tabGroup;
    private RadioButton homeTab;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment currentFragment;
    private MyViewPager viewPager;
    private MainFragmentPagerAdapter pagerAdapter;
    private Fragment homeFragment;
    private Fragment orderFragment;
    private Fragment mineFragment;
    /**
     * Starts at 0 so that the first real tab id differs from it and gets handled; after that it
     * holds the id of the last tab actually shown, which the mine tab falls back to when the user
     * check fails.
     */
    private int checkedId = 0;
    private static final String LAST_TAB_KEY = "lastSelectedTab";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_main);
        ImmersionBar.with(this).init();
        initTabs();
        initFragments();
        // Checking home fires the listener, so the home fragment is already shown before any saved
        // tab is restored below.
        tabGroup.check(R.id.rb_tab_home);
        if (savedInstanceState == null){
            homeTab.performClick();
        }else {
            // The saved value is the view id of the radio button that was checked, so clicking
            // that button checks it and runs the listener for its tab.
            RadioButton btn = (RadioButton) findViewById(savedInstanceState.getInt(LAST_TAB_KEY));
            btn.performClick();
        }
    }

    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab_bottom);
        homeTab = (RadioButton) findViewById(R.id.rb_tab_home);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This guard is what stops the re-check on the failed mine path from looping,
                // because that id equals the stored one.
                if (TourActivity.this.checkedId == checkedId){
                    return;
                }
                switch (checkedId){
                    case R.id.rb_tab_home:
                        TourActivity.this.checkedId = R.id.rb_tab_home;
                        showFragment(homeFragment);
                        break;
                    case R.id.rb_tab_order:
                        TourActivity.this.checkedId = R.id.rb_tab_order;
                        showFragment(orderFragment);
                        break;
                    case R.id.rb_tab_mine:
                        // the mine tab needs a logged-in user, otherwise the previous tab stays checked
                        if (CheckUtils.checkUser(getApplication())){
                            TourActivity.this.checkedId = R.id.rb_tab_mine;
                            showFragment(mineFragment);
                        }else {
                            // Restores the previously checked button; the listener fires again for
                            // it but returns at the guard above.
                            group.check(TourActivity.this.checkedId);
                            return;
                        }
                        break;
                }
            }
        });
    }

    private void initFragments() {
        homeFragment = FragmentCache.getFragment(TourHomeFragment.class);
        orderFragment = FragmentCache.getFragment(TourOrderFragment.class);
        mineFragment = FragmentCache.getFragment(TourMineFragment.class);
        fragmentManager = getSupportFragmentManager();
    }

    private void showFragment(Fragment f) {
        transaction = fragmentManager.beginTransaction();
        // No work is done when the requested fragment is already the current one, is attached and
        // is visible.
        if (f != null && f == currentFragment && f.isAdded() && !f.isHidden()) {
            return;
        }
        // Only an attached fragment can be hidden; on the very first call currentFragment is still
        // null.
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction
                    .hide(currentFragment);
        }
        // A fragment is added to fl_container on its first show only; later shows reuse the same
        // instance, which keeps its state.
        if (!f.isAdded()) {
            transaction.add(R.id.fl_container, f);
        }
        // Committing synchronously makes isAdded() true before the next call, and the state-loss
        // variant lets the switch still run after state has been saved.
        transaction.show(f)
                .commitNowAllowingStateLoss();
        currentFragment = f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both save overloads write the same key, so the tab is recorded whichever one the
        // framework calls.
        outState.putInt(LAST_TAB_KEY, tabGroup.getCheckedRadioButtonId());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAST_TAB_KEY, tabGroup.getCheckedRadioButtonId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentCache.fragmentMap.clear();
        ImmersionBar.with(this).destroy();
    }
}
