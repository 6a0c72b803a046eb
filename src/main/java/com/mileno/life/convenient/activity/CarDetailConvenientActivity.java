/*
 * Shows the detail of one car listing (new, used or rental) and lets the user call the contact
 * number. onCreate reads currentType and id from the intent and calls presenter.getDara. success()
 * parses the response's "data" object into carDetail and calls showDetail. showDetail switches the
 * title, visible sections and price unit by currentType, and stores the contact number in
 * contactTel. The reserve button goes through the CALL_PHONE permission flow, which ends in
 * dialCompany. The activity is registered on EventBus from onCreate to onDestroy, and it reloads
 * the detail when a "loginSuccess" message arrives.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ConvenientCarBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.persenter.ConvenientCarSearchOnePersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.lib_util.PermissionUtil;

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
 * 功能:车辆详情，新车、二手车和租车详情共用界面
 */

public class CarDetailConvenientActivity extends BaseStatusBarActivity implements View.OnClickListener,JsonCallback {

    private MyGallery gallery;
    private LinearLayout dotsLayout;
    private TextView nameText,moneyText,timeText,introduceTabText,introduceText,remarkTabText,browseText;
    /**
     * Null until success() parses a response; showDetail and dialCompany do nothing while it is
     * null.
     */
    private ConvenientCarBean.Data.Zulist carDetail;
    private RelativeLayout titleBarLayout,desLayout,remarkLayout,companyLayout;
    private TextView houseLayoutText,houseFloorText,houseAreaText,houseOrientationText,titleText,reserveText,remarkText;
    private TextView companyProductText,companyNameText,companyDesText;
    private ImageView  companyLogoView;

    /**
     * The presenter is given this activity, which implements JsonCallback and so receives success
     * and failuer.
     */
    private ConvenientCarSearchOnePersenter presenter = new ConvenientCarSearchOnePersenter(this);
    /**
     * Taken from the "currentType" extra when present; otherwise success() replaces it with the
     * type from the loaded detail.
     */
    private int currentType = 0; //////////////////0 新车 1 二手车 2 租车
    private String carId  = "";
    /**
     * Set only for a new car that has company info; otherwise it stays "" and a click on
     * rl_company passes "" as the id.
     */
    private String companyId = "";
    List<String> carImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_car_detail);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = this;
        Intent intent = getIntent();
        // success() checks this extra again, so a type given by the caller always wins over the
        // type in the loaded detail.
        if (intent.hasExtra("currentType")){
            currentType = intent.getIntExtra("currentType",currentType);
        }
        bindViews();
        // Without an "id" extra no request is sent, carDetail stays null and the reserve button
        // does nothing.
        if (intent.hasExtra("id")){
            carId = intent.getStringExtra("id");
            presenter.getDara(this,carId);
        }
    }


    /**
     * 根据车辆类型填充详情界面
     */
    private void showDetail() {
        // Does nothing until success() has set carDetail. Then it fills the whole screen from the
        // detail.
        if (carDetail != null){
            // Rental cars show the remarks block and hide both the spec block and the company
            // block.
            if (currentType == 2){
                titleText.setText("租车详情");
                reserveText.setText("联系租车");
                desLayout.setVisibility(View.GONE);
                remarkLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.GONE);
            }else{
                desLayout.setVisibility(View.VISIBLE);
                remarkLayout.setVisibility(View.GONE);
                reserveText.setText(getResources().getString(R.string.bf_btn_reserve));
                if (currentType == 0){
                    titleText.setText("新车详情");
                    companyLayout.setVisibility(View.VISIBLE);
                }else{
                    titleText.setText("二手车详情");
                    companyLayout.setVisibility(View.GONE);
                }
            }
            // The old list is emptied, then the reference is replaced by the detail's list, whose
            // size picks the gallery mode.
            carImages.clear();
            carImages = carDetail.getCarimgs();
            // One-entry local drawable array, used as the only banner when the listing has no
            // images.
            int imageRes[] = new int[1];
            imageRes[0] = R.drawable.iv_home_banner1;
            // With at least one image the gallery shows the URL list with focus and normal dot
            // drawables; with none it shows the single drawable and passes 0 for both dot
            // drawables.
            if(carImages.size() >= 1){
                gallery.init(getApplicationContext(), carImages, null, 3000, dotsLayout,R.drawable.dot_focus_gray,R.drawable.dot_normal);
            }else {
                gallery.init(getApplicationContext(), null, imageRes, 3000, dotsLayout,0,0);
            }
            // Each relative image path gets ApiUrls.ADMIN_BASE_URL prefixed, so "a.jpg" becomes
            // ADMIN_BASE_URL + "a.jpg"; the list is final because the click listener below
            // captures it.
            final List<String> imageUrls = new ArrayList<>();
            for (int i = 0;i < carImages.size();i++){
                imageUrls.add(ApiUrls.ADMIN_BASE_URL + carImages.get(i));
            }
            gallery.setMyOnItemClickListener(new MyGallery.GalleryItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the full-screen picture pager at the clicked position, with an image
                    // counter and downloads saved under "pictureviewer".
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData((ArrayList<String>) imageUrls)
                            .setPosition(position)
                            .setDownloadPath("pictureviewer")
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setPlacrHolder(R.drawable.add_pic)
                            .build();

                    ImagePagerActivity.startActivity(CarDetailConvenientActivity.this, config);
                }
            });

            // Only non-rental cars fill the four spec rows: size, displacement, year and buy type,
            // each a label followed by the value in a grey font tag rendered through
            // Html.fromHtml.
            if (currentType != 2){
                desLayout.setVisibility(View.VISIBLE);
                reserveText.setText(getResources().getString(R.string.bf_btn_reserve));
                houseLayoutText.setText(Html.fromHtml("型号："  + "&nbsp;<font color= '#555555'>" + carDetail.getSize() +"</front>"));
                houseFloorText.setText(Html.fromHtml("排量："  + "&nbsp;<font color= '#555555'>" + carDetail.getDisplacement() +"</front>"));
                houseAreaText.setText(Html.fromHtml("出厂日期："  + "&nbsp;<font color= '#555555'>" + carDetail.getYear() +"</front>"));
                houseOrientationText.setText(Html.fromHtml("购买方式："  + "&nbsp;<font color= '#555555'>" + carDetail.getBuytype() +"</front>"));
            }

            // Browse count is shown as the number followed by "人浏览", e.g. 35 becomes "35人浏览".
            browseText.setText(carDetail.getBrowsing() + "人浏览");
            nameText.setText(carDetail.getTitle());
            if (currentType == 2){
                // Rental prices are per day ("元/天"); the other types use 万元, so a price of 12
                // shows "12万元".
                moneyText.setText(carDetail.getPrice() + "元/天");
                introduceTabText.setText("车辆类型");
                remarkTabText.setText("租车注意事项");
                remarkText.setText(carDetail.getRemarks());
                // Rental and used cars take the number from the listing's account, and new cars
                // take it from the company. A new car without companyinfos leaves contactTel at
                // its previous value, initially "".
                contactTel = carDetail.getAccounttel();
            }else {
                moneyText.setText(carDetail.getPrice() +  "万元");
                introduceTabText.setText("车辆介绍");
                if (currentType == 0){ //////////////////// 新车
                    ConvenientCarBean.Data.Zulist.Companyinfos companyinfos = carDetail.getCompanyinfos();
                    if (companyinfos != null){
                        companyId = "" + companyinfos.getId();
                        companyProductText.setText(companyinfos.getProduct());
                        companyNameText.setText(companyinfos.getName());
                        String isFinance = companyinfos.getIsfinance();
                        contactTel = companyinfos.getTel();
                        // Joins company type, finance flag and size with " |", e.g. "A |B |C".
                        companyDesText.setText(companyinfos.getType()  + " |" + isFinance + " |"  + companyinfos.getSize());
                        ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.iv_touxiang,   ApiUrls.ADMIN_BASE_URL + companyinfos.getIcon() , companyLogoView);
                    }
                }else{////////////////// 二手车
                    contactTel = carDetail.getAccounttel();
                }

            }
            // Concatenating with "" turns the show time and the introduction into Strings for
            // setText.
            timeText.setText("" + carDetail.getShowtime());
            introduceText.setText("" + carDetail.getIntroduce());
        }
    }

    /**
     * Looks up every view and wires clicks for back (rl_left), reserve (tv_reserve) and company
     * (rl_company); the right title-bar button is hidden. It must run before showDetail, which
     * writes into these fields.
     */
    private void bindViews() {
        companyLayout = findViewById(R.id.rl_company);
        companyLayout.setOnClickListener(this);
        companyLogoView = findViewById(R.id.iv_company_logo);
        companyProductText = findViewById(R.id.tv_company_tittle);
        companyNameText = findViewById(R.id.tv_company_name);
        companyDesText = findViewById(R.id.tv_company_des);

        remarkLayout = findViewById(R.id.rl_remark);
        remarkText = findViewById(R.id.tv_remark);
        titleBarLayout = findViewById(R.id.rl_tittleBar);
        titleText = findViewById(R.id.tv_tittle);
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = findViewById(R.id.rl_right);
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);
        gallery = findViewById(R.id.myGallery);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_points);
        nameText = findViewById(R.id.tv_name);
        moneyText = findViewById(R.id.tv_money);
        timeText = findViewById(R.id.tv_time);
        remarkTabText = findViewById(R.id.tv_remark_tab);
        introduceTabText = findViewById(R.id.tv_introduce_tab);
        introduceText = findViewById(R.id.tv_introduce);
        reserveText = findViewById(R.id.tv_reserve);
        reserveText.setOnClickListener(this);
        desLayout = findViewById(R.id.rl_des);
        houseLayoutText = findViewById(R.id.tv_house_layout);
        houseFloorText = findViewById(R.id.tv_house_floor);
        houseAreaText = findViewById(R.id.tv_house_area);
        houseOrientationText = findViewById(R.id.tv_house_orientation);
        browseText =findViewById(R.id.tv_top_browse);
    }

    @Override
    public void onClick(View view) {
        // The intent is used only by the rl_company case.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_reserve:
                // Reserving never dials directly; it first passes through the CALL_PHONE
                // permission flow.
                requestCallPermission();
                break;
            case R.id.rl_company:
                intent.setClass(this,RecruitComanyDetailsActivity.class);
                intent.putExtra("id",companyId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void success(JSONObject object) {
        // A response without a "data" object throws JSONException, which is only printed, so the
        // screen keeps its previous state.
        try {
            JSONObject dataObject = object.getJSONObject("data");
            carDetail = GsonUtils.toBean(dataObject.toString(),ConvenientCarBean.Data.Zulist.class);
            if (!getIntent().hasExtra("currentType")){
                currentType = carDetail.getType();
            }
            showDetail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failuer(String msg) {
        // Network or parse failures from the presenter show its message as a short toast.
        ToastUtils.showShortToast(context,msg);
    }

    /**
     * Posts a contact-history record with the number, the category saved in shared preferences
     * under "curConvenientCategory" (default "") and the car id. It returns early when CheckUtils
     * reports no login, and the callbacks ignore the outcome.
     */
    private void submitReservation() {
        if (!CheckUtils.checkUserIsLogin()) return;

        Map<String, Object> params = new HashMap<>();
        params.put("tel", contactTel);
        params.put("type",  SharePreferenceUtil.getStringSP("curConvenientCategory",""));
        params.put("businessid", carId);
        RequestHelper.requestWithToken(this, ApiUrls.BF_CONTACT_HISTORY_ADD, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject data) throws JSONException {
                data.getInt("code");
            }
            @Override
            public void getFailure(JSONObject data) throws JSONException {
            }

            @Override
            public void getInternet(boolean connect) throws JSONException {
            }
        });
    }

    /**
     * Filled by showDetail according to currentType; dialCompany reads it.
     */
    String contactTel = "";
    /**
     * Records the contact first, then opens the dialer only for a non-null, non-empty number;
     * ACTION_DIAL only shows the number in the dialer and does not place the call.
     */
    private void dialCompany() {
        if (carDetail != null){
            submitReservation();
            if(contactTel != null && !contactTel.isEmpty()){
                Uri uri = Uri.parse("tel:" + contactTel);
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intentPhone);
            }
        }
    }

    /**
     * Both re-request paths use code 1, but onRequestPermissionsResult does not check the code.
     */
    private final String callPermission = Manifest.permission.CALL_PHONE;
    private final int permissionRequestCode = 1;
    /**
     * Three outcomes: with permission it dials at once; after an earlier denial it shows a
     * rationale and asks again on confirm; when the user chose not to be asked again it requests
     * again directly.
     */
    private void requestCallPermission() {
        PermissionUtil.requestPermission(context, callPermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialCompany();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionRationale(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionUtil.requestPermissionWithCode(context, callPermission, permissionRequestCode);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // The result of this request reaches onRequestPermissionsResult, which then offers
                // the settings dialog.
                PermissionUtil.requestPermissionWithCode(context, callPermission, permissionRequestCode);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.handlePermissionResult(context, callPermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialCompany();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                ToastUtils.showShortToast(context,getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                showSettingsDialog();
            }
        });
    }

    /**
     * Single-button dialog whose confirm runs the given listener, here a fresh permission request.
     */
    private void showPermissionRationale(String[] permission, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(context).setTitle("申请权限").setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", clickListener).show();
    }


    /**
     * "前往" opens this app's settings page; "取消" has a null listener and only dismisses the dialog.
     */
    private void showSettingsDialog() {
        new AlertDialog.Builder(context).setTitle("需要权限").setMessage("我们需要相关权限，" + "才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.openAppSettings(context);
                    }
                }).setNegativeButton("取消", null).show();
    }
    /**
     * Runs on the main thread and refetches the same carId after a "loginSuccess" message; other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean bEvent) {
        if ("loginSuccess".equals(bEvent.getMessage())){
            presenter.getDara(this,carId);
        }
    }

    /**
     * Unregistering stops events from reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
