/*
 * Shows three publish choices and opens ConvenientPublishActivity with a "flag"/"type" pair for
 * the chosen one: ll_new sends 2/0, ll_old sends 2/1 and ll_rent sends 6/2. Before ll_new and
 * ll_rent go ahead, the "isenterprise" shared preference is checked. When it is "" or "0", a toast
 * is shown and AuthenticationStateActivity opens instead. ll_old never checks it.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.custom.LineBreakLayout;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

public class ConvenientPublishHouseSeclectActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private RelativeLayout titleBarLayout;
    private LineBreakLayout labelLayout;
    /**
     * Read again from shared preferences on each click, so a change in the stored value between
     * clicks is picked up.
     */
    private String enterpriseFlag;

    private int publishType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_publish_car_select);

        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        TextView titleView = (TextView) findViewById(R.id.tv_tittle);
        titleView.setText("发布汽车");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        // The right button is hidden, and onClick has no case for rl_right, so a click on it does
        // nothing.
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);

        findViewById(R.id.ll_new).setOnClickListener(this);
        findViewById(R.id.ll_old).setOnClickListener(this);
        findViewById(R.id.ll_rent).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Created once and filled by whichever case matches; the rl_left case finishes without
        // using it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_new:
                enterpriseFlag = SharePreferenceUtil.getStringSP("isenterprise", "");
                // "" is the default when nothing is stored, so a missing value and "0" both count
                // as not an enterprise.
                if("".equals(enterpriseFlag)||"0".equals(enterpriseFlag)) {
                    ToastUtils.showToast(ConvenientPublishHouseSeclectActivity.this, R.string.bm_publish_notifyMsg);
                    // Replaces the empty intent so that authentication opens instead of the
                    // publish screen.
                    intent = new Intent(ConvenientPublishHouseSeclectActivity.this, AuthenticationStateActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(this, ConvenientPublishActivity.class);
                    intent.putExtra("flag", 2);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.ll_old:
                // Unlike the other two choices, this one has no enterprise check.
                intent.setClass(this, ConvenientPublishActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_rent:
                enterpriseFlag = SharePreferenceUtil.getStringSP("isenterprise", "");
                if("".equals(enterpriseFlag)||"0".equals(enterpriseFlag)) {
                    ToastUtils.showToast(ConvenientPublishHouseSeclectActivity.this, R.string.bm_publish_notifyMsg);
                    intent = new Intent(ConvenientPublishHouseSeclectActivity.this, AuthenticationStateActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(this, ConvenientPublishActivity.class);
                    // This choice sends flag 6 while the other two send 2;
                    // ConvenientPublishActivity decides what each pair means.
                    intent.putExtra("flag", 6);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.rl_left:
                finish();
                break;
        }

    }
}
