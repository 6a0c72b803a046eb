/*
 * Shows the "优惠神店" screen by putting a SearchResultFragment into fl_container and wiring the
 * title-bar back arrow to finish the activity. The fragment receives itemType 0 and this class's
 * TAG as strFromPage, which tell it which list to show and which page opened it.
 */
package com.mileno.life.shopping.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.shopping.fragment.SearchResultFragment;

/**
 * 优惠神店
 */
public class ShoppingDiscountsActivity extends BaseStatusBarActivity {
    public static final String TAG = "ShoppingDiscountsActivity";
    private TextView titleText;
    private Fragment searchFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_discount);
        showSearchFragment();
        bindBackButton();
    }


    private void showSearchFragment() {
        titleText = findViewById(R.id.tv_title_name);
        titleText.setText("优惠神店");
        Bundle mBundle = new Bundle();
        mBundle.putInt("itemType", 0);
        mBundle.putString("strFromPage", ShoppingDiscountsActivity.TAG);
        searchFragment = SearchResultFragment.newInstance(mBundle);
        // replace swaps out any fragment already in the container rather than stacking a second
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, searchFragment).commit();
    }

    private void bindBackButton() {
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingDiscountsActivity.this.finish();
            }
        });
    }
}
