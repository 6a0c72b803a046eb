/*
 * Builds a fault repair request form and sends it to the server. On creation it loads carousel
 * items for the banner and fetches two option lists, fault types and repair times. Those lists
 * feed wheel pickers that record the chosen id and name in fields. An address search screen
 * returns a place name and coordinates through onActivityResult. submit() checks the required
 * inputs, posts everything to MAINTAIN_SUBMIT, and on a success code opens the success screen and
 * closes this one.
 */
package com.mileno.life.technomart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CarouseBean;
import com.mileno.life.bean.MaintainTypeBean;
import com.mileno.life.mian.activity.SearchAddressActivity;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障报修申请
 */
public class FaultRepairApplyActivity extends BaseStatusBarActivity implements View.OnClickListener {


    private BGABanner bannerView;
    /**
     * Replaced wholesale by loadBanners. The banner delegate and adapter both index it by
     * position, so it must stay in step with the list passed to bannerView.setData.
     */
    private List<CarouseBean> carouselList = new ArrayList<>();
    private TextView titleText;
    private TextView faultTypeText;                         //故障类型
    private TextView faultTimeText;                         //维修时间
    private TextView selectAddressText;                     //选择地址
    private EditText addressEdit;                           //详细地址
    private EditText phoneEdit;                             //手机号码
    private EditText faultDescEdit;                         //故障描述
    /**
     * Empty until MAINTAIN_LIST answers. onClick opens the picker only when the list is non-empty,
     * so the picker is never built over an empty list.
     */
    private List<MaintainTypeBean> faultTypes = new ArrayList<>();
    private List<MaintainTypeBean> repairTimes = new ArrayList<>();
    /**
     * Written only by the fault type picker. It stays 0 until a choice is made, but submit refuses
     * to send while faultTypeName is still empty.
     */
    private int faultTypeNum =0;                            //故障类型id
    /**
     * Written only by the time picker. submit does not check it, so an unpicked repair time is
     * sent as 0.
     */
    private int repairTimeNum =0;                          //维修时间num
    private String faultTypeName ="";                      //故障类型name
    private String repairTimeName ="";                     //维修时间name
    /**
     * Filled by onActivityResult from the address search result and sent unchanged as "lat" and
     * "lon". Both stay 0 if no result ever arrives.
     */
    private double latitude =0L;
    private double longitude =0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_repair_apply);
        // Views are bound before the two requests start, because their callbacks write to
        // bannerView and the picker lists.
        initViews();
        loadBanners();                                  //加载轮播图片
        loadMaintainTypes();                            //加载维修类型
    }


    /**
     * 初始化
     */
    private void initViews() {
        titleText = findViewById(R.id.tv_title_name);
        titleText.setText("故障报修");
        faultTypeText = findViewById(R.id.tv_fault_type);
        faultTypeText.setOnClickListener(this);
        faultTimeText = findViewById(R.id.tv_fault_time);
        faultTimeText.setOnClickListener(this);
        selectAddressText = findViewById(R.id.tv_select_address);
        selectAddressText.setOnClickListener(this);
        addressEdit = findViewById(R.id.et_address);
        phoneEdit = findViewById(R.id.et_phone);
        faultDescEdit = findViewById(R.id.et_fault_des);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        bannerView = findViewById(R.id.banner_techno_mark);
        bannerView.setDelegate(new BGABanner.Delegate<ImageView, String>() {

            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // fktype arrives as a string and is parsed here. fkval is read differently per
                // branch: a URL for type 1, a long product id for 13, and an int shop id for 12.
                // Any other type makes the tap do nothing.
                int fktype = Integer.parseInt(carouselList.get(position).getFktype());
                String fkVal = carouselList.get(position).getFkval();
                if (fktype == 1) {                      //外链
                    Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                    i.putExtra("url", fkVal);
                    startActivity(i);
                } else if(fktype == 13){
                    Intent productIntent = new Intent(FaultRepairApplyActivity.this, ShoppingProductDeatilActivity.class);
                    productIntent.putExtra("id",Long.parseLong(fkVal));
                    startActivity(productIntent);
                }else if(fktype == 12){
                    Intent shopIntent = new Intent(FaultRepairApplyActivity.this, ShoppingDetailActivity.class);
                    shopIntent.putExtra("shopId", Integer.parseInt(fkVal));
                    startActivity(shopIntent);
                }
            }
        });
        bannerView.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // imageurl holds a path relative to ADMIN_BASE_URL. The model string passed by the
                // banner is ignored, and the item is read again from carouselList by position. The
                // default banner drawable shows until the image loads.
                String url = ApiUrls.ADMIN_BASE_URL + carouselList.get(position).getImageurl();
                ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_banner, url, itemView);
            }
        });



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:                        //返回
                finish();
                break;
            case R.id.tv_fault_type:                       //选择故障类型
                // Guards against tapping before loadMaintainTypes has filled the list. Until then
                // the tap is silently ignored.
                if(faultTypes != null && faultTypes.size() > 0){
                    showTypePicker();
                }
                break;
            case R.id.tv_fault_time:                       //选择维修时间
                if(repairTimes != null && repairTimes.size() > 0){
                    showTimePicker();
                }
                break;

            case R.id.tv_select_address:                   //选择所在地址
                Intent intent = new Intent(this, SearchAddressActivity.class);  //跳转进入查询地址页面
                // Request code 14 is the value onActivityResult checks to recognise the address
                // search result.
                startActivityForResult(intent, 14);
                break;
            case R.id.tv_submit:                            //提交
                submit();                                   //提交报修信息
                break;
            default:
                break;
        }

    }


    /**
     *  展示故障类型
     */
    private void showTypePicker() {
        // Hides the soft keyboard first, so an edit text's keyboard does not stay over the picker.
        KeyboardUtil.closeKeybord(faultTypeText, this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(FaultRepairApplyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                faultTypeText.setText(faultTypes.get(options1).getPickerViewText());
                // The id and the name are both stored. submit sends the id as "typeid" and the
                // name as "typename", and uses an empty name to mean "not chosen yet".
                faultTypeNum = faultTypes.get(options1).getNum();
                faultTypeName = faultTypes.get(options1).getName();
            }
        })
                .setTitleText("请选择故障类型")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTextColorCenter(getResources().getColor(R.color.black_text))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(16)                                 //设置字体大小
                .setTitleSize(18)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.common_title_bar_divider))
                .build();

        // The picker shows a single column built from each bean's getPickerViewText. options1 in
        // the callback is the index into faultTypes.
        pvOptions.setPicker(faultTypes);
        pvOptions.show();
    }

    /**
     * 展示维修时间
     */
    private void showTimePicker() {
        KeyboardUtil.closeKeybord(faultTimeText, this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(FaultRepairApplyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                faultTimeText.setText(repairTimes.get(options1).getPickerViewText());
                // Only the number is sent on submit; repairTimeName is stored but not put into the
                // request map.
                repairTimeNum = repairTimes.get(options1).getNum();
                repairTimeName = repairTimes.get(options1).getName();
            }
        })
                .setTitleText("请选择维修时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTextColorCenter(getResources().getColor(R.color.black_text))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(16)                                 //设置字体大小
                .setTitleSize(18)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.common_title_bar_divider))
                .build();

        // Same single-column setup as the type picker; options1 indexes repairTimes.
        pvOptions.setPicker(repairTimes);
        pvOptions.show();
    }



    /**
     * 加载轮播图片
     */
    private void loadBanners() {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty parameter map through requestWithToken. The callback runs only after this
        // activity has already set up its views.
        RequestHelper.requestWithToken(this, ApiUrls.VIEWPAGER_SEARCH, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject object) throws JSONException {

                // Only a success code fills the banner. Any other code shows the server's "msg" as
                // a long toast and leaves the banner empty.
                if (object.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    String data = object.getString("data");
                    // "data" is a JSON array string parsed into beans. A null result skips the
                    // loop below, leaving imgs empty.
                    carouselList = GsonUtils.getObjectList(data, CarouseBean.class);
                    List<String> imgs = new ArrayList<>();
                    if (carouselList != null && carouselList.size() > 0) {
                        for (int i = 0; i < carouselList.size(); i++) {
                          String  path = carouselList.get(i).getImageurl();
                            imgs.add(path);
                        }
                    }
                    // Passing an empty list clears the banner. The second argument is null because
                    // item text is not used.
                    bannerView.setData(imgs, null);
                } else {
                    String msg = object.getString("msg");
                    ToastUtils.showLongToast(FaultRepairApplyActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {
                String msg = object.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }

    /**
     *  获取报修类型
     */
    private void loadMaintainTypes(){
        Map<String,Object> map = new HashMap<>();
        RequestHelper.requestWithToken(this, ApiUrls.MAINTAIN_LIST, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject object) throws JSONException {
                if(object.getInt("code") == ApiConstants.SUCCESS_CODE){
                    // "data" is an object holding two arrays, "maintype" and "maintime". Both
                    // parse into MaintainTypeBean, so one bean shape serves both pickers.
                    JSONObject data = object.getJSONObject("data");
                    String typeData = data.getString("maintype");
                    String timeData = data.getString("maintime");
                    // Both lists are swapped in at once. A picker opened afterwards sees the new
                    // lists, since showTypePicker and showTimePicker read these fields on every
                    // call.
                    faultTypes = GsonUtils.getObjectList(typeData,MaintainTypeBean.class);
                    repairTimes = GsonUtils.getObjectList(timeData,MaintainTypeBean.class);
                }else {
                    String msg = object.getString("msg");
                    ToastUtils.showLongToast(FaultRepairApplyActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {
                String msg = object.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }

    /**
     *  提交报修信息
     */
    private void submit(){

        // The address comes from selectAddressText, which only onActivityResult sets. The other
        // three values are typed by the user.
        String phone = phoneEdit.getText().toString();
        String address = selectAddressText.getText().toString();
        String detailAddress = addressEdit.getText().toString();
        String faultDes = faultDescEdit.getText().toString();

        // Checks run in this order: fault type, phone, chosen address, detail address. The first
        // empty one toasts and returns without a request. Description and repair time may be
        // empty. Only exact emptiness is tested, so a phone of spaces passes.
        if ("".equals(faultTypeName)) {
            ToastUtils.showShortToast(this, "请选择故障类型");
            return;
        }

        if ("".equals(phone)) {
            ToastUtils.showShortToast(this, "请填写手机号码");
            return;
        }

        if ("".equals(address)) {
            ToastUtils.showShortToast(this, "请选择地址");
            return;
        }

        if ("".equals(detailAddress)) {
            ToastUtils.showShortToast(this, "请填写详细地址");
            return;
        }


        Map<String,Object> map = new HashMap<>();
        map.put("typeid",faultTypeNum);                     //故障类型id
        map.put("typename",faultTypeName);                  //故障类型name
        map.put("describe",faultDes);                         //故障描述
        map.put("tel",phone);                                 //手机号
        // The two parts are joined with no separator. For example, "Main Road" plus "Room 3"
        // becomes "Main RoadRoom 3".
        map.put("address",address+detailAddress);             //维修地址
        map.put("repairtime",repairTimeNum);                  //维修时间 num
        map.put("lon",longitude);                //经维度
        map.put("lat",latitude);                //经维度
        // The same callback pattern as the loaders is used. Nothing here blocks a second tap on
        // submit while a request is in flight.
        RequestHelper.requestWithToken(this, ApiUrls.MAINTAIN_SUBMIT, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject object) throws JSONException {
                if(object.getInt("code") == ApiConstants.SUCCESS_CODE){
                    // Finishing after starting the success screen removes the filled form from the
                    // back stack.
                    Intent intent = new Intent(FaultRepairApplyActivity.this,FaultRepairApplySuccessActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    String msg = object.getString("msg");
                    ToastUtils.showLongToast(FaultRepairApplyActivity.this, msg);
                }
            }
            @Override
            public void getFailure(JSONObject object) throws JSONException {
                String msg = object.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address search request is handled, and only when it returned RESULT_OK with
        // data. Cancelling keeps the previous address and coordinates.
        if (requestCode == 14){                                             //选择地址结果
            if (resultCode == RESULT_OK && data != null) {
                  // A missing extra falls back to 0, so a result without coordinates overwrites
                  // earlier ones with 0.
                  latitude = data.getDoubleExtra("param_search_lat", 0);
                  longitude = data.getDoubleExtra("param_search_lon", 0);
                  String address = data.getStringExtra("param_search_name");
                  selectAddressText.setText(address);
            }
        }
    }
}
