/*
 * Shows a ForumFragment inside fragment_container of the layout it sets, with ImmersionBar styling
 * the system bars. The bar setup made in onCreate is released in onDestroy.
 */
package com.mileno.life.mian.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.mian.fragment.ForumFragment;

public class FormActivity extends FragmentActivity {
    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_shop_car_list);
        ImmersionBar.with(this)
                .init();


        fragmentManager = getSupportFragmentManager();
        ForumFragment forumFragment = new ForumFragment();
        // replace swaps out any fragment already in the container instead of stacking a second one
        // on top.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, forumFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the init call in onCreate so the bar helper holds no reference to the
        // destroyed activity.
        ImmersionBar.with(this).destroy();
    }
}
