/*
 * Shows every coupon code for one order line item. onCreate reads the item id and product name
 * from the launching intent, and when an id is present loadDetail posts it to the server along
 * with the user token. A successful reply replaces qrCodeBeans with the parsed data array and
 * calls showCoupons, which sets the header texts, renders one code as a QR image and hands the
 * list to the adapter. A failure, or a reply with an error code, only shows the server message as
 * a toast and leaves the views as bound.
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

import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.GroupQrcodeBean;
import com.mileno.life.group.adapter.GroupQrCodeAdapter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.ZXingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购
 * 订单详情==========查看全部团购券
 */
public class GroupOrderCouponDetailActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private TextView titleView,qrDesView,productNameView;
    private ImageView couponQrView;
    private RecyclerView couponListView;
    private GroupQrCodeAdapter couponAdapter;
    private long detailId;
    /**
     * Starts empty so the adapter built in bindViews has a list to show; loadDetail later assigns
     * a new list object to this field, which is why showCoupons passes it to the adapter again.
     */
    private List<GroupQrcodeBean> qrCodeBeans=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_order_coupon_detail);
        bindViews();
        Intent mIntent=getIntent();
        // Without an id extra no request is made, so the coupon list and QR image stay empty.
        if (mIntent.hasExtra("id")){
          detailId=mIntent.getLongExtra("id",0);
          loadDetail();
        }
        if (mIntent.hasExtra("productname")){
            String productname=mIntent.getStringExtra("productname");
            productNameView.setText(productname);
        }
    }

    private void bindViews() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        titleView=(TextView) findViewById(R.id.tv_tittle);
        qrDesView=(TextView)findViewById(R.id.tv_qr_des);
        productNameView=(TextView)findViewById(R.id.tv_procuct_name);
        couponQrView=(ImageView)findViewById(R.id.iv_coupon_qr);
        couponListView=(RecyclerView) findViewById(R.id.rv_coupon);
        couponListView.setLayoutManager(new LinearLayoutManager(context));
        couponAdapter=new GroupQrCodeAdapter(R.layout.item_group_qrcode,qrCodeBeans);
        couponListView.setAdapter(couponAdapter);
    }

    private void showCoupons(){
        titleView.setText("券码");
        qrDesView.setText("向商家出示以下券码即可消费");
        String qrContent="";
        // For used values 0, 1, 0 the loop takes the first code, then the second, and stops there;
        // for 0, 0 it ends on the last code.
        if (qrCodeBeans!=null&&qrCodeBeans.size()>0){
            // 取第一个 used==1 的券码，没有则取最后一个
            for (GroupQrcodeBean coupon : qrCodeBeans) {
                qrContent=coupon.getQrcode();
                if (coupon.getUsed()==1){
                    break;
                }
            }
        }
        // The QR bitmap is 160dp square, converted to pixels for this screen's density.
        Bitmap mQrb= ZXingUtils.createQRImage(qrContent,CommontUtils.dip2px(this,160),
                CommontUtils.dip2px(this,160));
        couponQrView.setImageBitmap(mQrb);
        // Needed because loadDetail pointed qrCodeBeans at a new list that the adapter was not
        // given when it was constructed.
        couponAdapter.setNewData(qrCodeBeans);
    }
    /**
     * 获取详情
     */
    private void loadDetail(){
        Map<String,Object> parm =new HashMap<>();
        // The server expects the line item id under the key detailinfoid.
        parm.put("detailinfoid", detailId);
        RequestHelper.requestWithToken(this, ApiUrls.QRCODE_BY_DETAIL_ID, parm, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                if (result.getInt("code")==ApiConstants.SUCCESS_CODE){
                    JSONArray jsonArray=result.getJSONArray("data");
                    // Empties the old list, the one passed to the adapter in bindViews, before the
                    // field is pointed at the freshly parsed list.
                    qrCodeBeans.clear();
                    qrCodeBeans=GsonUtils.getObjectList(jsonArray.toString(),GroupQrcodeBean.class);
                    showCoupons();
                }else{
                    String msg=result.getString("msg");
                    ToastUtils.showToast(context,msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                // Failures show the msg field of the failure object; getString throws
                // JSONException if that field is absent, which the callback signature allows.
                String msg=result.getString("msg");
                ToastUtils.showToast(context,msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it closes the screen.
        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
