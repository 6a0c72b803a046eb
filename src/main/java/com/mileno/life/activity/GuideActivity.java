/*
 * Shows the guide layout; tapping tv_enter stores isFristEnter as false, opens MainActivity and
 * finishes the guide so Back does not return to it.
 */
package com.mileno.life.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mileno.life.R;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.utils.SharePreferenceUtil;

/**
 * 引导页: 首次启动时显示, 进入后不再显示
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Within this screen, only the enter tap clears the flag; closing with Back leaves
                // it unchanged.
                SharePreferenceUtil.setBooleanSP("isFristEnter", false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
