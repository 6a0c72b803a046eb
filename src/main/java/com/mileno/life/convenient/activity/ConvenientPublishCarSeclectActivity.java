/*
 * Sub-type picker shown before publishing a house or a car. The "type" extra decides which group
 * of options is made visible. Each option starts ConvenientPublishActivity with a "flag" for the
 * form and a "type" for its variant. The car-rent option first checks the stored enterprise flag
 * and, when the check fails, sends the user to the authentication screen instead.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

public class ConvenientPublishCarSeclectActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private LinearLayout carTypeLayout;
    private LinearLayout houseTypeLayout;
    private String enterpriseFlag;
    /**
     * 2 shows the house options and 3 shows the car options; any other value makes neither group
     * visible here.
     */
    private int selectType = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_publish_car_select);
        titleBar = findViewById(R.id.rl_tittleBar);
        TextView titleText = findViewById(R.id.tv_tittle);
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = findViewById(R.id.rl_right);
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);
        carTypeLayout = findViewById(R.id.ll_car_type);
        houseTypeLayout = findViewById(R.id.ll_house_type);
        findViewById(R.id.ll_new).setOnClickListener(this);
        findViewById(R.id.ll_old).setOnClickListener(this);
        findViewById(R.id.ll_rent).setOnClickListener(this);
        findViewById(R.id.ll_house_new).setOnClickListener(this);
        findViewById(R.id.ll_house_old).setOnClickListener(this);
        findViewById(R.id.ll_house_rent).setOnClickListener(this);

        selectType = getIntent().getIntExtra("type", 0);
        if (selectType == 2) {
            titleText.setText("发布房产信息");
            houseTypeLayout.setVisibility(View.VISIBLE);
        } else if (selectType == 3) {
            titleText.setText("发布汽车");
            carTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A single Intent is built before the switch and filled in only by the option branches;
        // the back branch just finishes.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            // Car options send flag 2: ll_new sends type 0 and ll_old sends type 1, and the
            // publish screen titles and sets up the car form from these values.
            case R.id.ll_new:
                intent.setClass(this, ConvenientPublishActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.ll_old:
                intent.setClass(this, ConvenientPublishActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_rent:
                enterpriseFlag = SharePreferenceUtil.getStringSP("isenterprise", "");
                // An empty or "0" enterprise flag blocks the car-rent form: a toast is shown and
                // the authentication screen opens. Any other stored value opens flag 6 with type
                // 2.
                if (!"".equals(enterpriseFlag) && !"0".equals(enterpriseFlag)) {
                    intent.setClass(this, ConvenientPublishActivity.class);
                    intent.putExtra("flag", 6);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(this, R.string.bm_publish_notifyMsg);
                    startActivity(new Intent(this, AuthenticationStateActivity.class));
                }
                break;
            // House options send flag 1 with types 0, 1 and 2, which the publish screen turns into
            // its three house titles.
            case R.id.ll_house_new:
                intent.setClass(this, ConvenientPublishActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.ll_house_old:
                intent.setClass(this, ConvenientPublishActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_house_rent:
                intent.setClass(this, ConvenientPublishActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }
}
