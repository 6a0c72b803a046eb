/*
 * Shows one rental listing's detail screen: onCreate reads the listing id from the launching
 * intent and asks the presenter for its data, success parses the JSON into a bean, and
 * bindHouseData fills the banner gallery, text fields, landlord block, collection button and
 * twelve-slot facility grid. The collect button toggles a favourite state through CommonPersenter;
 * the target value waits in pendingCollectFlag and becomes collectFlag only when onResponse
 * reports the success code. Calling the landlord goes through a CALL_PHONE permission check, logs
 * the contact for logged-in users, then opens the dialer. The embedded AMap MapView receives the
 * create, resume, pause, save-state and destroy callbacks, and a login event from EventBus
 * triggers a fresh detail request.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ConvenientFacilitiesBean;
import com.mileno.life.bean.ConvenientRecruitInfoBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.convenient.adapter.FacilitiesAdapter;
import com.mileno.life.custom.GridViewScroll;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.CommonPersenter;
import com.mileno.life.persenter.ConvenientRentingSearchOnePersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源详情
 */
public class HouseDetailConvenientActivity extends BaseStatusBarActivity implements View.OnClickListener, ResultCallback, JsonCallback{
    /**
     * Passed to CommonPersenter.requestData with the collection request.
     */
    private static final String TAG = "HouseDetailConvenientActivity";

    private RelativeLayout titleBar;
    private TextView titleView;

    private GridViewScroll facilitiesGrid;
    private FacilitiesAdapter facilitiesAdapter;
    private RecyclerView facilitiesRecycler;
    private RelativeLayout facilitiesLayout;
    /**
     * Placeholder list built in initViews with every item unchecked; its size of 12 bounds the
     * loop that builds the real list in bindHouseData.
     */
    private ArrayList<ConvenientFacilitiesBean> facilities;

    private MyGallery gallery;
    private LinearLayout pointsLayout;

    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;

    private TextView browseView, timeView, nameView, rentView;
    private TextView layoutView, floorView, areaView, orientationView, addressView, trafficView, introView;
    private ImageView landlordAvatarView;
    private TextView landlordNameView, roomsView;

    private Button collectButton;

    /**
     * facilityIcons, facilityNames and facilityGrayIcons are parallel arrays: index i in each
     * describes the same facility, and that order must match the order bindHouseData adds the
     * server flags, bed at 0 through gas at 11.
     */
    private int[] facilityIcons = new int[] { R.drawable.bm_house_bed, R.drawable.bm_house_wardrobe,
            R.drawable.bm_house_sofa, R.drawable.bm_house_tv, R.drawable.bm_house_air, R.drawable.bm_house_washer,
            R.drawable.bm_house_ice, R.drawable.bm_house_wifi, R.drawable.bm_house_heater, R.drawable.bm_house_heating,
            R.drawable.bm_house_cooking, R.drawable.bm_house_gas };
    private String[] facilityNames = new String[] { "床", "衣柜", "沙发", "电视", "空调", "洗衣机", "冰箱", "WI-FI", "热水器", "暖气",
            "可做饭", "燃气" };
    private int[] facilityGrayIcons = new int[] { R.drawable.bm_house_bed_gray, R.drawable.bm_house_wardrobe_gray,
            R.drawable.bm_house_sofa_gray, R.drawable.bm_house_tv_gray, R.drawable.bm_house_air_gray,
            R.drawable.bm_house_washer_gray, R.drawable.bm_house_ice_gray, R.drawable.bm_house_wifi_gray,
            R.drawable.bm_house_heater_gray, R.drawable.bm_house_heating_gray, R.drawable.bm_house_cooking_gray,
            R.drawable.bm_house_gas_gray };

    /**
     * The presenter gets this activity as its callback, so its results come back into this class.
     */
    private ConvenientRentingSearchOnePersenter presenter = new ConvenientRentingSearchOnePersenter(this);

    /**
     * Listing id from the intent extra; stays empty if the extra is missing, and is reused for the
     * collection request, the contact log and the re-fetch after login.
     */
    private String houseId = "";
    /**
     * Both the first request and the rationale-dialog request use this permission and request
     * code.
     */
    private final String CALL_PHONE_PERMISSION = Manifest.permission.CALL_PHONE;
    private final int CALL_PHONE_REQUEST_CODE = 1;

    /**
     * Listing category from the server: 0 hides the facility section, 2 switches the rent label to
     * a monthly suffix, and any other value shows facilities with a plain amount.
     */
    private int houseType = 0;


    /**
     * tel is filled by bindHouseData and read by dialPhone and requestLandlordContact.
     */
    private String updateTime, createTime, showTime, tel;
    private int browsingCount;
    /**
     * Replaced by the list from the bean on every bind.
     */
    List<String> imageUrls = new ArrayList<>();

    /**
     * 1 means the listing is in the user's collection, any other value means it is not; set from
     * the server flag and after a confirmed toggle.
     */
    private int collectFlag = 0;
    /**
     * Target state of a toggle in flight; copied into collectFlag only when the server reports
     * success, so a failed request leaves the button unchanged.
     */
    private int pendingCollectFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_house_detail);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Stores the current category key; requestLandlordContact sends it back as the type of the
        // contact record.
        SharePreferenceUtil.setStringSP("curConvenientCategory", "fangwu");
        // Used by the permission callbacks, dialogs and toasts below.
        context = this;
        mapView = (MapView) findViewById(R.id.mMapView);
        // MapView must receive onCreate with the saved state before it is used; the lifecycle
        // overrides below forward the remaining callbacks.
        mapView.onCreate(savedInstanceState);
        try {
            // Views must be bound before the request goes out, because success calls
            // bindHouseData, which writes into them.
            initViews();
            Intent intent = getIntent();
            // Without an id extra no request is made and the screen keeps its initial
            // placeholders.
            if (intent.hasExtra("id")) {
                houseId = intent.getStringExtra("id");
                // 请求房源详情数据
                presenter.getDara(this, houseId);
            }
        } catch (Exception e) {
            // Any exception during setup is only printed; the activity stays open.
            e.printStackTrace();
        }
    }

    /**
     * Copies one listing into the views. Example: collectionflag "1" parses to 1 and shows the
     * selected collect icon; a null or empty flag leaves collectFlag at its previous value. Runs
     * again on each re-fetch, so every view and list is overwritten rather than appended to.
     */
    private void bindHouseData(ConvenientRecruitInfoBean.Data data) {
        if (data.getCollectionflag() != null && !data.getCollectionflag().isEmpty()) {
            collectFlag = Integer.parseInt(data.getCollectionflag());
        }
        // Called even when the flag is absent, so the icon always matches the current collectFlag.
        updateCollectIcon(collectFlag);
        //房源类别
        houseType = data.getType();
        //轮播图列表
        imageUrls.clear();
        // Final because the anonymous click listener below captures it.
        final List<String> imagePaths = new ArrayList<>();
        imageUrls = data.getHouseimgs();
        updateTime = data.getUpdatetime();
        createTime = data.getCreatetime();
        showTime = data.getShowtime();
        browsingCount = data.getBrowsing();

        //设置展示轮播图
        int[] resourceIds = new int[]{R.drawable.iv_home_banner1};
        // With at least one URL the gallery shows the server images with the dot drawables;
        // otherwise it shows the single bundled banner.
        if (imageUrls.size() >= 1) {//若存在自定义的轮播图，则展示自定义的轮播图
            gallery.init(getApplicationContext(), imageUrls, null,
                    3000, pointsLayout, R.drawable
                            .dot_focus_gray, R.drawable.dot_normal);
        } else {//若不存在自定义的轮播图，则展示默认的轮播图
            gallery.init(getApplicationContext(), null, resourceIds,
                    3000, pointsLayout, 0, 0);
        }

        //将最终展示的轮播图图片放入列表，用来在轮播图点击事件中使用
        for (int i = 0; i < imageUrls.size(); i++) {
            // The server returns relative paths; prefixing ADMIN_BASE_URL gives full URLs for the
            // picture viewer. When the default banner is shown this list stays empty.
            imagePaths.add(ApiUrls.ADMIN_BASE_URL + imageUrls.get(i));
        }

        //设置轮播图点击事件
        gallery.setMyOnItemClickListener(new MyGallery.GalleryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the gallery index that was tapped and becomes the viewer's starting
                // page within imagePaths.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData((ArrayList<String>) imagePaths)//图片集合
                        .setPosition(position)//位置
                        .setDownloadPath("pictureviewer")//下载保存的文件夹名
                        .setIsShowNumber(true)//是否显示当前张数
                        .needDownload(true)//是否开启保存
                        .setPlacrHolder(R.drawable.add_pic)//占位符图片
                        .build();
                ImagePagerActivity.startActivity(HouseDetailConvenientActivity.this, config);
            }
        });

        //设置其余页面静态数据
        browseView.setText(browsingCount + "人浏览");
        timeView.setText(showTime);
        nameView.setText(data.getTitle());
        //房源类别为2时按月显示租金，其余类别只显示金额
        if (houseType == 2) {
            // Example: rent 1500 with houseType 2 shows "1500元/月"; with houseType 1 it shows
            // "1500元".
            rentView.setText(data.getRent() + "元/月");
        } else {
            rentView.setText(data.getRent() + "元");
        }
        // Each label is HTML: the caption keeps the view's own color and the value is wrapped in a
        // font tag colored #555555.
        layoutView.setText(Html.fromHtml("房型：&nbsp;<font color= '#555555'>" + data.getHousetype() + "</front>"));
        floorView.setText(Html.fromHtml("楼层：&nbsp;<font color= '#555555'>" + data.getFloor() + "层</front>"));
        areaView.setText(Html.fromHtml("面积：&nbsp;<font color= '#555555'>" + data.getArea() + "平米</front>"));
        orientationView.setText(Html.fromHtml("朝向：&nbsp;<font color= '#555555'>" + data.getQrientation() + "</front>"));
        String address = data.getAddress();
        addressView.setText(address);
        introView.setText(data.getIntroduce());

        //设置房主信息
        ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.iv_touxiang,
                ApiUrls.ADMIN_BASE_URL + data.getAccounticon(), landlordAvatarView);
        landlordNameView.setText(data.getAccountname());
        roomsView.setText("在租房源 : " + data.getRentnum());
        // Kept for dialPhone and the contact record.
        tel = data.getTel();

        //设置设施
        if (houseType == 0) {//房源类别为0时，不展示设施界面
            // Both the header layout and the grid are hidden together.
            facilitiesLayout.setVisibility(View.GONE);
            facilitiesGrid.setVisibility(View.GONE);
        } else {//其余类别展示设施界面
            facilitiesLayout.setVisibility(View.VISIBLE);
            facilitiesGrid.setVisibility(View.VISIBLE);
            //将设施是否存在加入列表中
            ArrayList<Integer> facilityArrays = new ArrayList<Integer>();
            int bed = data.getBed();
            int wardrobe = data.getWardrobe();
            int sofa = data.getSofa();
            int television = data.getTelevision();
            int aircondition = data.getAircondition();
            int washer = data.getWasher();
            int refrigerator = data.getRefrigerator();
            int wifi = data.getWifi();
            int waterheater = data.getWaterheater();
            int heating = data.getHeating();
            int cook = data.getCook();
            int gas = data.getGas();
            facilityArrays.add(bed);
            facilityArrays.add(wardrobe);
            facilityArrays.add(sofa);
            facilityArrays.add(television);
            facilityArrays.add(aircondition);
            facilityArrays.add(washer);
            facilityArrays.add(refrigerator);
            facilityArrays.add(wifi);
            facilityArrays.add(waterheater);
            facilityArrays.add(heating);
            facilityArrays.add(cook);
            facilityArrays.add(gas);
            ArrayList<ConvenientFacilitiesBean> convenientFacilitiesBeans = new ArrayList<ConvenientFacilitiesBean>();
            // Loops over the 12 placeholder entries and facilityArrays holds exactly 12 values, so
            // the index stays in range. Example: bed 1 gives entry 0 checked; wifi 0 gives entry 7
            // unchecked; each entry carries both its colored and gray icon.
            for (int i = 0; i < facilities.size(); i++) {
                //设施是否存在，1-存在
                int isExist = facilityArrays.get(i);
                ConvenientFacilitiesBean convenientFacilitiesBean = new ConvenientFacilitiesBean();
                // Only the value 1 counts as present; 0 or any other value is unchecked.
                convenientFacilitiesBean.setCehcked(isExist == 1 ? true : false);
                convenientFacilitiesBean.setPic(facilityIcons[i]);
                convenientFacilitiesBean.setPicGray(facilityGrayIcons[i]);
                convenientFacilitiesBean.setDes(facilityNames[i]);
                convenientFacilitiesBeans.add(convenientFacilitiesBean);
            }
            // Replaces the placeholder list set in initViews.
            facilitiesAdapter.setData(convenientFacilitiesBeans);
        }
    }

    /**
     * 初始化其余页面布局
     */
    private void initViews() {
        //title分组
        introView = (TextView) findViewById(R.id.tv_house_inroduce);
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleView = (TextView) findViewById(R.id.tv_tittle);
        // Title text is fixed here, not taken from the data.
        titleView.setText("房源详情");
        findViewById(R.id.rl_left).setOnClickListener(this);
        //右上角按钮不可见
        RelativeLayout rightButton = (RelativeLayout) findViewById(R.id.rl_right);
        // Hidden, and onClick has no case for its id, so a click would fall to default.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);

        facilitiesLayout = (RelativeLayout) findViewById(R.id.rl_facilities);
        facilitiesRecycler = (RecyclerView) findViewById(R.id.rv_facilities);
        facilitiesGrid = (GridViewScroll) findViewById(R.id.gv_facilities);

        //轮播图
        gallery = (MyGallery) findViewById(R.id.myGallery);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);

        browseView = (TextView) findViewById(R.id.tv_top_browse);
        timeView = (TextView) findViewById(R.id.tv_time);
        nameView = (TextView) findViewById(R.id.tv_name);
        rentView = (TextView) findViewById(R.id.tv_money);
        addressView = (TextView) findViewById(R.id.tv_address);
        trafficView = (TextView) findViewById(R.id.tv_traffic);

        //设施列表
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        // The recycler gets a six-column grid layout manager.
        facilitiesRecycler.setLayoutManager(manager);
        facilitiesRecycler.setHasFixedSize(true);
        facilitiesAdapter = new FacilitiesAdapter(this);
        // The facility adapter is attached to the scrolling grid view.
        facilitiesGrid.setAdapter(facilitiesAdapter);
        // Placeholder list: all twelve facilities unchecked, shown until the detail arrives.
        facilities = new ArrayList<>();
        for (int i = 0; i < facilityNames.length; i++) {
            ConvenientFacilitiesBean facility = new ConvenientFacilitiesBean();
            facility.setCehcked(false);
            facility.setPic(facilityIcons[i]);
            facility.setPicGray(facilityGrayIcons[i]);
            facility.setDes(facilityNames[i]);
            facilities.add(facility);
        }
        facilitiesAdapter.setData(facilities);

        // The landlord block and the reserve button both lead to the same call flow in onClick.
        findViewById(R.id.rl_landlord_info).setOnClickListener(this);
        findViewById(R.id.tv_reserve).setOnClickListener(this);
        layoutView = (TextView) findViewById(R.id.tv_house_layout);
        floorView = (TextView) findViewById(R.id.tv_house_floor);
        areaView = (TextView) findViewById(R.id.tv_house_area);
        orientationView = (TextView) findViewById(R.id.tv_house_orientation);
        landlordAvatarView = (ImageView) findViewById(R.id.iv_landlord_pic);
        landlordNameView = (TextView) findViewById(R.id.tv_landlord_name);
        roomsView = (TextView) findViewById(R.id.tv_rooms);

        collectButton = (Button) findViewById(R.id.btn_detail_collected);
        collectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_detail_collected:
                // 如果当前未收藏，则做收藏操作；如果当前已收藏，则取消收藏操作
                if (collectFlag == 1) {
                    pendingCollectFlag = 0;
                } else {
                    pendingCollectFlag = 1;
                }

                // The request is sent only when CheckUtils.checkUser passes; otherwise
                // pendingCollectFlag is set and nothing is sent.
                if (CheckUtils.checkUser(getApplication())) {
                    requestCollect();
                }
                break;
            // Falls through so both views start the permission-checked call.
            case R.id.tv_reserve:
            case R.id.rl_landlord_info:
                callLandlordWithPermission();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        // Pairs with the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }


    /**
     * 初始化高德地图
     */
    private void showHouseOnMap(LatLng latLng, String name) {

        // The map controller is fetched once and reused, so repeated calls add markers to the same
        // map.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setTrafficEnabled(true);// 显示实时路况图层，aMap是地图控制器对象。
        // 自定义系统定位蓝点
        locationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(locationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置放大缩小按钮不显示
        aMap.getUiSettings().setCompassEnabled(false);//设置指南针不显示
        //默认缩放级别
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

        // The marker is added after the camera move, centered at the same point.
        addMapMarker(name, latLng);
    }

    /**
     * Adds a marker titled name at latLng and opens its info window at once. aMap must already be
     * set by showHouseOnMap, because this method does not fetch it.
     */
    public void addMapMarker(String name, LatLng latLng) {
        //添加标记
        BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_normal));
        aMap.addMarker(new MarkerOptions()
                .position(latLng)//坐标
                .title(name)//标题
                .icon(BitmapDescriptorFactory.defaultMarker(210))//图标
                .visible(true)//是否可见
                .draggable(true))//是否可拖动
                .showInfoWindow();//显示气泡
    }

    /* 数据回调 */
    @Override
    public void success(JSONObject jsonObject) {
        /* 请求数据成功的回调方法 */
            ConvenientRecruitInfoBean convenientRecruitInfoBean = GsonUtils.toBean(jsonObject.toString(), ConvenientRecruitInfoBean.class);
            // A response without data leaves the screen unchanged.
            ConvenientRecruitInfoBean.Data data = convenientRecruitInfoBean.getData();
            if (data != null) {
                bindHouseData(data);
            }
    }
    /**
     * The error text is only shown as a toast; no retry is made.
     */
    @Override
    public void failuer(String error) {
        /* 请求数据失败的回调方法 */
        ToastUtils.showToast(this, error);
    }

    /**
     * Sends the contact record first (only for logged-in users), then starts the dialer right
     * after that call returns, not in its callback; ACTION_DIAL fills the number in the dialer
     * without placing the call.
     */
    private void dialPhone() {
        requestLandlordContact();
        Uri uri = Uri.parse("tel:" + tel);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    private void requestLandlordContact() {
        // 如果未登录，则返回
        if (!CheckUtils.checkUserIsLogin()) {
            return;
        }

        // The record carries the phone number, the category key stored in onCreate and the listing
        // id, sent with the user's token.
        Map<String, Object> payload = new HashMap<>();
        payload.put("tel", tel);
        payload.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        payload.put("businessid", houseId);
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD, payload, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonResult) throws JSONException {
                int code = jsonResult.getInt("code");
            }

            @Override
            public void getFailure(JSONObject jsonResult) throws JSONException {
                // On failure the server's msg is shown.
                String msg = jsonResult.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean network) throws JSONException {
            }
        });
    }

    /**
     * Three outcomes: permission held dials at once; denied before shows the rationale dialog,
     * whose confirm button requests again; denied with don't-ask requests the permission directly,
     * and the result arrives in onRequestPermissionsResult.
     */
    private void callLandlordWithPermission() {
        PermissionUtil.checkPermission(context, CALL_PHONE_PERMISSION, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionRationaleDialog(permission);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermission(context, CALL_PHONE_PERMISSION, CALL_PHONE_REQUEST_CODE);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are checked against CALL_PHONE: a grant dials, a plain denial shows a
        // short toast, and a permanent denial opens the settings dialog.
        PermissionUtil.onRequestPermissionResult(context, CALL_PHONE_PERMISSION, grantResults,
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        dialPhone();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        ToastUtils.showShortToast(context,
                                getResources().getString(R.string.permission_dialog_des));
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        showPermissionSettingsDialog();
                    }
                });
    }

    /**
     * Cancel only dismisses; confirm requests the permission again with CALL_PHONE_REQUEST_CODE
     * before dismissing.
     */
    private void showPermissionRationaleDialog(final String[] permissions) {
        new HintTitleDialog.Builder(this).setTitle("申请权限")
                .setContent(getResources().getString(R.string.permission_dialog_des)).setButton1(("取消"), new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                }).setButton2(("确定"), new HintTitleDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        PermissionUtil.requestPermission(context, CALL_PHONE_PERMISSION, CALL_PHONE_REQUEST_CODE);
                        dialog.dismiss();
                    }
                }).build().show(getFragmentManager(), "申请权限");
    }

    /**
     * Shown when the permission has been denied with don't-ask.
     */
    private void showPermissionSettingsDialog() {
        new HintTitleDialog.Builder(this).setTitle("需要权限")
                .setContent("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。").setButton1(("取消"), new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                }).setButton2(("前往"), new HintTitleDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                }).build().show(getFragmentManager(), "设置权限");
    }

    /**
     * 接收EventBus
     *
     * @param messageEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEventBean) {
        // Only the "loginSuccess" message reacts; the re-fetch runs bindHouseData again, which
        // refreshes the collection flag for the user who just logged in.
        if ("loginSuccess".equals(messageEventBean.getMessage())) {
            // 重新请求数据
            presenter.getDara(this, houseId);
        }
    }

    /**
     * Sends the target state from pendingCollectFlag together with the listing id; the reply
     * arrives in onResponse keyed by this path.
     */
    private void requestCollect() {
        Map<String, Object> payload = new HashMap<>();
        payload.put("type", 2);
        payload.put("collectionid", houseId);
        payload.put("flag", pendingCollectFlag);
        CommonPersenter.requestData(this, TAG, "/api/accountcollection/collection", payload, true,
                this);
    }

    @Override
    public void onResponse(String urr, int code, JSONObject result, String msg) {
        // Responses are matched by request path, which must equal the literal passed in
        // requestCollect.
        switch (urr) {
            case "/api/accountcollection/collection":
                if (code == ApiConstants.SUCCESS_CODE) {
                    ToastUtils2.show(msg);
                    // Only a success code adopts the target state and redraws the icon.
                    collectFlag = pendingCollectFlag;
                    updateCollectIcon(collectFlag);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String url, String msg) {
        // A failed request, whatever its url, only shows msg; collectFlag and the icon stay as
        // they were.
        ToastUtils2.show(msg);
    }

    /**
     * The parameter shadows the field; callers pass collectFlag. setCompoundDrawables draws with
     * the drawable's own bounds, so setBounds to the minimum size is needed or the icon would have
     * zero size; the icon sits above the button text.
     */
    private void updateCollectIcon(int collectFlag) {
        if (collectFlag == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_detail_collect_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectButton.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_detail_collect_unselected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectButton.setCompoundDrawables(null, drawable, null, null);
        }
    }
}
