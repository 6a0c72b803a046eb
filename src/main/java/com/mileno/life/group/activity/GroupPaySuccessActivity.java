/*
 * Payment success screen for a group-buy order. onCreate binds the views and then fills them: a QR
 * image drawn from a fixed content string, and three empty recommendation beans added to the list
 * the recommendation adapter was built with. The back arrow closes the screen, and the order row
 * opens GroupOrderDetailActivity.
 */
package com.mileno.life.group.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.GroupProductRecommendBean;
import com.mileno.life.group.adapter.GroupProductRecommendAdapter;
import com.mileno.life.utils.ZXingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购
 * 支付页面=========支付成功
 */
public class GroupPaySuccessActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private TextView orderNameView,couponNameView,couponOrderView;
    private ImageView qrImage;
    private RecyclerView recommendList;
    private GroupProductRecommendAdapter recommendAdapter;
    /**
     * Passed to recommendAdapter in initViews, so any additions here must be followed by
     * notifyDataSetChanged before the list redraws.
     */
    List<GroupProductRecommendBean> recommendBeans=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pay_success);
        // initViews must run first, because showData uses qrImage and
        // recommendAdapter, which initViews assigns.
        initViews();
        showData();
    }
    private void showData() {
        // Drawn at a fixed 400 by 400 pixels, not scaled by screen density.
        Bitmap mQrb= ZXingUtils.createQRImage("123123",400,400);
        qrImage.setImageBitmap(mQrb);
        recommendBeans.add(new GroupProductRecommendBean());
        recommendBeans.add(new GroupProductRecommendBean());
        recommendBeans.add(new GroupProductRecommendBean());
        // Required because the beans were added after the adapter was attached; without this call
        // the list would not redraw with the three new rows.
        recommendAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);
        TextView titleName=(TextView)findViewById(R.id.tv_title_name);
        orderNameView=(TextView) findViewById(R.id.tv_order_name);
        couponNameView=(TextView) findViewById(R.id.tv_coupon_name);
        couponOrderView=(TextView) findViewById(R.id.tv_coupon_order);
        qrImage=(ImageView)findViewById(R.id.iv_coupon_qr);
        recommendList=(RecyclerView)findViewById(R.id.rv_recommend);
        recommendList.setLayoutManager(new LinearLayoutManager(GroupPaySuccessActivity.this));
        recommendAdapter=new GroupProductRecommendAdapter(R.layout.group_item_product_recommend, recommendBeans);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }
    @Override
    public void onClick(View view) {
        // One Intent is built on every click, but only the order row case uses it.
        Intent mIntent = new Intent();
        switch (view.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.rl_order:
            // Opens the order detail screen with no extras.
            mIntent.setClass(GroupPaySuccessActivity.this, GroupOrderDetailActivity.class);
            startActivity(mIntent);
            break;
        }
    }
}
