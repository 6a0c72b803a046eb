/*
 * Hosts the group-buy refund flow in a single fragment container. The status extra picks the page.
 * A value of 0, which is also the default when the extra is missing, shows
 * GroupRefundApplyFragment with the optional order line item. Any other value shows
 * GroupRefundAgreenFragment with the refund number from the tknum extra. The title is fixed, and
 * the back arrow closes the screen.
 */
package com.mileno.life.group.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.group.fragment.GroupRefundAgreenFragment;
import com.mileno.life.group.fragment.GroupRefundApplyFragment;

/**
 * 退货、退款申请界面
 * 团购
 */
public class GroupRefundGoodsActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /**
     * Read once in onCreate; 0 selects the application page.
     */
    private int refundStatus=0;
    private String refundNo="";
    private GroupRefundApplyFragment applyFragment;
    private GroupRefundAgreenFragment agreeFragment;
    /**
     * Assigned in onCreate before either show method runs, since both of them begin a transaction
     * on it.
     */
    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_return_goods);
        refundStatus = getIntent().getIntExtra("status", 0);
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        ((TextView) findViewById(R.id.tv_tittle)).setText("退款详情");
        findViewById(R.id.iv_left).setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        if (refundStatus == 0) {
            showApplyFragment();
        } else {
            showAgreeFragment();
        }
    }

    private void showApplyFragment() {
        applyFragment=new GroupRefundApplyFragment();
        Bundle bundle = new Bundle();
        // The order line item is passed on only when the caller supplied it; otherwise the
        // fragment receives an empty argument bundle.
        if(getIntent().hasExtra("orderdetaillist")) {
            bundle.putSerializable("orderdetaillist", (TradeOrderDetailsBean.Data.Orderdetaillist) getIntent().getSerializableExtra("orderdetaillist"));
        }
        applyFragment.setArguments(bundle);
        // replace rather than add, so whatever fragment_container already held is swapped out.
        fragmentManager.beginTransaction().replace(R.id.fragment_container,applyFragment)
                .commit();
    }

    private void showAgreeFragment() {
        // getStringExtra returns null when tknum is missing, and that null is what the fragment
        // receives.
        refundNo = getIntent().getStringExtra("tknum");
        agreeFragment=new GroupRefundAgreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tknum",refundNo);
        agreeFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.fragment_container,agreeFragment)
                .commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
