/*
 * Hosts the return-request screen as one of two fragments placed in the same container, chosen by
 * the intent's "status" extra. Status 0 shows the application fragment with the optional order
 * line from the intent, and any other value shows the negotiation fragment with the "tknum" refund
 * number.
 */
package com.mileno.life.shopping.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.shopping.fragment.TradeAreaReturnGoodsAgreenFragment;
import com.mileno.life.shopping.fragment.TradeAreaReturnGoodsApplyFragment;

//退货详情
public class TradeAreaReturnGoodsActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private TradeAreaReturnGoodsApplyFragment applyFragment;
    private TradeAreaReturnGoodsAgreenFragment agreeFragment;
    private int status = 0;
    private String tkNum = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_return_goods);
        status = getIntent().getIntExtra("status",0);//0为申请页 其他为协商页
        RelativeLayout rlTittleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        TextView tvTittle = (TextView) findViewById(R.id.tv_tittle);
        tvTittle.setText("退款详情");
        findViewById(R.id.iv_left).setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // Only one fragment is ever added, because each path uses replace on the same container.
        if(status==0) {
            showApplyFragment();
        }else {
            showAgreeFragment();
        }

    }

    private void showApplyFragment() {
        applyFragment = new TradeAreaReturnGoodsApplyFragment();
        Bundle bundle = new Bundle();
        // The order line is passed on only when the caller supplied it, so the fragment may get an
        // empty bundle.
        if(getIntent().hasExtra("orderdetaillist")) {
            TradeOrderDetailsBean.Data.Orderdetaillist list = (TradeOrderDetailsBean.Data.Orderdetaillist) getIntent().getSerializableExtra("orderdetaillist");
            bundle.putSerializable("orderdetaillist", list);
        }
        applyFragment.setArguments(bundle);

        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, applyFragment)
                .commit();
    }


    private void showAgreeFragment() {
        // Read only on the negotiation path. It may be null when the extra is absent and is passed
        // on unchanged.
        tkNum = getIntent().getStringExtra("tknum");
        agreeFragment = new TradeAreaReturnGoodsAgreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tknum",tkNum);
        agreeFragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, agreeFragment)
                .commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title bar's left icon closes the screen.
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
