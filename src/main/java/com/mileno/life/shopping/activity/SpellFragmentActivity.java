/*
 * Hosts ShoppingGroupFragment in the shared fragment_container layout. ImmersionBar styling is set
 * up in onCreate and released in onDestroy, the same way as SpecialOfferActivity.
 */
package com.mileno.life.shopping.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.shopping.fragment.ShoppingGroupFragment;

/**
 * Description:拼团activity
 */
public class SpellFragmentActivity extends FragmentActivity {

    private ShoppingGroupFragment groupFragment;
    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_shop_car_list);
        ImmersionBar.with(this).init();
        fragmentManager = getSupportFragmentManager();
        groupFragment = new ShoppingGroupFragment();
        // replace clears the container before adding the group fragment.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, groupFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the init call in onCreate and releases the bar state held for this activity.
        ImmersionBar.with(this).destroy();
    }

}
