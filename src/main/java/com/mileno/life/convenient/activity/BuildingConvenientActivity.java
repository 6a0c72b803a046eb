/*
 * Shows a screen with a fixed title and hides the title bar's right button. The only handled click
 * is the back area, which finishes the activity.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;

public class BuildingConvenientActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private RelativeLayout rightLayout;
    private TextView titleView;
    private RelativeLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_building);
        titleBar = (RelativeLayout) this.findViewById(R.id.rl_tittleBar);
        titleView = (TextView) this.findViewById(R.id.tv_tittle);
        titleView.setText("生活缴费");
        findViewById(R.id.rl_left).setOnClickListener(this);
        rightLayout = (RelativeLayout) this.findViewById(R.id.rl_right);
        // The right layout is hidden but still given this listener.
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Only rl_left has a case, so any other view id falls through the switch with no effect.
        switch (v.getId()) {

            case R.id.rl_left: {
                finish();
                break;
            }
        }
    }
}
