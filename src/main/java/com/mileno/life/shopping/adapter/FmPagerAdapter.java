/*
 * Feeds a FragmentStatePagerAdapter from the fragment list passed to the constructor. The page
 * count is that list's size, or zero when the list is null or empty, and page n is the fragment at
 * index n.
 */
package com.mileno.life.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FmPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FmPagerAdapter(List<Fragment> list, FragmentManager fm) {
        super(fm);
        fragments = list;
    }


    @Override
    public int getCount() {
        return fragments == null || fragments.isEmpty() ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
