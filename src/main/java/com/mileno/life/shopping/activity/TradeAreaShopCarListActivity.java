/*
 * Hosts ShoppingCartFragment and passes it a flag: 1 when the caller added any "bundle" extra, as
 * the product comment screen does, and 0 otherwise. ImmersionBar is set up in onCreate and
 * released in onDestroy, as a pair.
 */
package com.mileno.life.shopping.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.shopping.fragment.ShoppingCartFragment;

public class TradeAreaShopCarListActivity extends FragmentActivity {


    private FragmentManager fragmentManager;
    private ShoppingCartFragment cartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_shop_car_list);
        ImmersionBar.with(this).init();
        fragmentManager = getSupportFragmentManager();
        cartFragment = new ShoppingCartFragment();
        Bundle bundle = new Bundle();
        // Only the presence of the extra matters, and its contents are never read.
        if(getIntent().hasExtra("bundle")){
            bundle.putInt("flag",1);
        }else {
            bundle.putInt("flag",0);
        }
        cartFragment.setArguments(bundle);

        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, cartFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

}
