/*
 * Shows tracking for one shipment. onCreate reads the waybill id from the intent, binds the views
 * around an empty list and asks the logistics presenter for data. onLogisticsLoaded fills the
 * status, carrier, number, phone and carrier logo, then hands the tracking steps to the adapter.
 * onError shows a toast.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.LogisticsAdapter;
import com.mileno.life.bean.TradeOrderLogisticsBean;
import com.mileno.life.custom.ListViewInScrollView;
import com.mileno.life.callback.LogisticsCallback;
import com.mileno.life.persenter.TradeOrderListDetailLogisticsPersenter;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeAreaOrderLogisticsActivity extends BaseStatusBarActivity implements View.OnClickListener, LogisticsCallback {

    private ImageView picImage;
    private TextView stateText;
    private TextView expressText;
    private TextView orderNumText;
    private TextView phoneText;
    /**
     * Starts as an empty list so the adapter can be built before any data arrives; it is replaced
     * by the server's list in onLogisticsLoaded.
     */
    List<TradeOrderLogisticsBean.Data.List> logisticsList;
    private ListViewInScrollView listView;
    private LogisticsAdapter logisticsAdapter;

    private TradeOrderListDetailLogisticsPersenter logisticsPresenter = new TradeOrderListDetailLogisticsPersenter(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_order_logistics);

        Intent intent = getIntent();
        String waybillid = intent.getStringExtra("waybillid");
        bindViews();
        // Views are bound before the request starts, so they exist when the callback arrives.
        logisticsPresenter.getDara(this, waybillid);
    }

    private void bindViews() {
        RelativeLayout tittlebar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        TextView tittle = (TextView) findViewById(R.id.tv_tittle);
        tittle.setText("物流信息");
        findViewById(R.id.rl_left).setOnClickListener(this);
        // The right button is hidden; onClick handles only the left button, which closes the
        // screen.
        RelativeLayout rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setVisibility(View.GONE);
        rl_right.setOnClickListener(this);
        logisticsList = new ArrayList<>();
        picImage = (ImageView) findViewById(R.id.iv_pic);
        stateText = (TextView) findViewById(R.id.tv_state);
        expressText = (TextView) findViewById(R.id.tv_express);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        listView = (ListViewInScrollView) findViewById(R.id.listView);
        logisticsAdapter = new LogisticsAdapter(this, logisticsList);
        listView.setAdapter(logisticsAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;

        }
    }

    @Override
    public void onLogisticsLoaded(TradeOrderLogisticsBean jsonToBean) {
        TradeOrderLogisticsBean.Data data = jsonToBean.getData();
        // With no data the screen keeps its empty layout.
        if (data != null) {
            String deliverystatus = data.getDeliverystatus();
            String expName = data.getExpName();
            String number = data.getNumber();
            String expPhone = data.getExpPhone();
            String type = data.getType();
            String deliverystatusText = "";
            // Codes are tested in the order 1, 2, 3, 4 with contains, so the first match wins. For
            // example "13" shows 在途中, and any status without these digits shows an empty label.
            if (deliverystatus.contains("1")) {
                deliverystatusText = "在途中";
            } else if (deliverystatus.contains("2")) {
                deliverystatusText = "正在派件";
            } else if (deliverystatus.contains("3")) {
                deliverystatusText = "已签收";
            } else if (deliverystatus.contains("4")) {
                deliverystatusText = "派送失败";
            } else {
                deliverystatusText = "";
            }
            stateText.setText("当前状态 ："+ deliverystatusText);
            expressText.setText("快递公司 ："+ expName);
            orderNumText.setText("运单编号 ："+ number);
            phoneText.setText("客服电话 ："+ expPhone);

            // The logo URL is built from the carrier type, for example type "abc" gives
            // ADMIN_BASE_URL + "/files/abc.png". iv_touxiang is passed as the placeholder image.
            ShowImageUtils.showImageView(this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + "/files/"+ type +".png", picImage);

            logisticsList = data.getList();
            // The adapter receives the new list and notifyDataSetChanged redraws the rows.
            logisticsAdapter.updateItems(this,logisticsList);
            logisticsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(String msg) {
        // Shows the presenter's error message; the views keep whatever they showed before.
        ToastUtils.showShortToast(this, msg);
    }
}
