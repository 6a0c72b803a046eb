/*
 * Shows one supply or demand entry of the convenience service. onCreate reads the "id" extra and
 * asks the presenter for the entry, and success turns the returned "data" object into record,
 * which showDetail then draws into the title, gallery, contact lines and collect icon. The contact
 * button goes through a call-permission flow (requestCallPermission, then
 * onRequestPermissionsResult once the system answers), and dialTel logs the call to the server
 * before opening the dialer. The collect button computes targetCollectFlag as the opposite of
 * collectFlag and commits it only when onResponse reports success. EventBus stays registered from
 * onCreate to onDestroy so that a login event reloads the entry.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ConvenientCommerceBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.CommonPersenter;
import com.mileno.life.persenter.ConvenientCarSearchOnePersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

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
 * 便民服务 - 供应/需求详情
 */
public class DemandDetailConvenientActivity extends BaseStatusBarActivity implements View.OnClickListener ,  ResultCallback , JsonCallback {
    private final static String TAG = "DemandDetailConvenientActivity";
    private RelativeLayout titleBar;
    private TextView titleText;
    private MyGallery gallery;
    private LinearLayout pointsLayout;
    private TextView nameText ;
    private TextView moneyText ;
    private TextView timeText ;
    private TextView introduceTabText ;
    private TextView introduceText ;
    private TextView reserveText ;
    private Button collectButton ;
    private RelativeLayout desLayout ;
    private TextView houseLayoutText ;
    private TextView houseFloorText ;
    private TextView topBrowseText ;
    /**
     * Entry parsed by success; it is null until the first load returns, and while it is null
     * showDetail and dialTel do nothing.
     */
    private ConvenientCommerceBean.PageBean.RecordsBean record ;
    private ConvenientCarSearchOnePersenter presenter = new ConvenientCarSearchOnePersenter(this);
    /**
     * 1 means supply and 2 means demand, as the title choice in showDetail shows; it is always
     * taken from record.getType().
     */
    private int type = 0 ;
    /**
     * Entry id from the "id" extra; it is reused as collectionid when collecting, as businessid in
     * call logs and for reloading after login. It stays empty if the extra is absent.
     */
    private String demandId = "" ;
    private String pendingValue = "" ;
    List<String> images = new ArrayList<> ();
    /**
     * Collected state as last confirmed by the server: 1 is collected, any other value is not
     * collected.
     */
    private int collectFlag = 0 ;
    /**
     * Number copied from record in showDetail; dialTel and reportCall read it from here.
     */
    String tel = "";

    //私有化权限常量, 拨打电话
    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Request code handed to PermissionUtil.requestPermission for the call permission.
     */
    private final int requestCode = 1;
    private int targetCollectFlag=0; // 需要改变到的收藏服务请求的flag

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView(R.layout.activity_convenient_demand_detail);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The permission helpers and toasts below use context, so it must point at this activity.
        context = this ;
        Intent intent = getIntent() ;
        // Views must be bound before any load, because success fills them.
        initViews();
        // Without an "id" extra no request is made and the screen keeps its empty layout.
        if(intent.hasExtra("id")) {
            demandId = intent.getStringExtra("id") ;
            presenter.getDemandDara (this , demandId) ;
        }
    }

    /**
     * 显示详情数据
     */
    private void showDetail(){
        if(record != null) {
            // The title follows the type: "1" gives the supply title, "2" the demand title, and
            // any other value keeps the layout's title.
            type = Integer.parseInt (record.getType ()) ;
            if(type == 1) {
                titleText.setText ("供应详情");
            }else if(type == 2) {
                titleText.setText ("需求详情");
            }

            // A missing or empty flag keeps the previous collectFlag, so a state already confirmed
            // survives a reload.
            if(record.getCollectionflag () != null && ! record.getCollectionflag ().isEmpty ()) {
                collectFlag = Integer.parseInt (record.getCollectionflag ()) ;
            }
            updateCollectIcon(collectFlag);

            images.clear ();
            images = record.getImages();
            int [] tempImages = { R.drawable.iv_home_banner1};
            // With at least one image, the gallery rotates the entry's images with dot indicators.
            // With none, it shows the single local banner and passes 0 for both dot drawables.
            // 3000 is the rotation interval value handed to MyGallery.
            if(images.size () >= 1) {
                gallery.init (getApplicationContext () , images , null , 3000, pointsLayout,
                        R.drawable.dot_focus_gray, R.drawable.dot_normal);
            }
            else {
                gallery.init (getApplicationContext () , null , tempImages , 3000, pointsLayout,
                        0, 0);
            }
            // Viewer URLs are the image paths prefixed with ADMIN_BASE_URL, so a path "p/1.jpg"
            // becomes ADMIN_BASE_URL + "p/1.jpg".
            List<String> pictureUrls = new ArrayList<> () ;
            for(int i = 0 ; i < images.size() ; i ++) {
                pictureUrls.add (ApiUrls.ADMIN_BASE_URL + images .get (i));
            }
            gallery.setMyOnItemClickListener (new MyGallery.GalleryItemClickListener () {
                @Override
                public void onItemClick ( int position ) {
                    // The cast holds because pictureUrls is built as an ArrayList; position is the
                    // tapped gallery index, so the viewer opens at that image.
                    PictureConfig build = new PictureConfig.Builder()
                            .setListData((ArrayList<String>) pictureUrls)//图片数据List<String> list
                            .setPosition(position)//图片下标（从第position张图片开始浏览）
                            .setDownloadPath("pictureviewer")//图片下载地址
                            .setIsShowNumber(true)//是否显示数字下标
                            .needDownload(true)//是否显示下载按钮
                            .setPlacrHolder(R.drawable.add_pic)//占位图，没有图时显示
                            .build();
                    ImagePagerActivity.startActivity(DemandDetailConvenientActivity.this, build);
                }
            }) ;

            nameText.setText (record.getTitle ());
            // The creation time is parsed and re-printed with the same sdf1 pattern to normalise
            // it; this field shows that time, not an amount.
            moneyText.setText (CommonDateUtils.dateToStr (CommonDateUtils.sdf1 ,
                    CommonDateUtils.strToDate (CommonDateUtils.sdf1 ,  "" + record.getCreatetime ())));
            timeText.setText (record.getBrowsing () + "人浏览");
            reserveText.setText (getResources ().getString (R.string.bf_btn_reserve));
            // dialTel reads this field, so the contact button dials nothing until an entry has
            // been shown.
            tel = record.getTel ();
            houseLayoutText.setText ("联系电话:" + record.getTel ());
            houseFloorText.setText ("地址:" + record.getAddress ());
            introduceText.setText ("" + record.getIntroduce ());
        }
    }

    /**
     * Puts the selected collect icon above the button text for flag 1, and the unselected icon for
     * any other value.
     */
    private void updateCollectIcon(int collectFlag) {
        if (collectFlag == 1) {
            Drawable drawable= getResources().getDrawable(R.drawable.ic_detail_collect_selected);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would have empty bounds and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectButton.setCompoundDrawables (null, drawable, null, null);
        } else {
            Drawable drawable= getResources().getDrawable(R.drawable.ic_detail_collect_unselected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectButton.setCompoundDrawables (null, drawable, null, null);
        }
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rl_tittle_right = (RelativeLayout) findViewById(R.id.rl_right);
        // The right slot of the title bar is hidden on this screen.
        rl_tittle_right.setVisibility(View.GONE);
        rl_tittle_right.setOnClickListener(this);

        gallery = (MyGallery) findViewById (R.id.myGallery) ;
        pointsLayout = (LinearLayout) findViewById (R.id.ll_points) ;
        nameText = (TextView) findViewById (R.id.tv_name) ;
        moneyText = (TextView) findViewById (R.id.tv_money) ;
        timeText = (TextView) findViewById (R.id.tv_time) ;
        introduceTabText = (TextView) findViewById (R.id.tv_introduce_tab) ;
        introduceText = (TextView) findViewById (R.id.tv_introduce) ;
        reserveText = (TextView) findViewById (R.id.tv_reserve) ;
        reserveText.setOnClickListener(this);
        desLayout = (RelativeLayout) findViewById (R.id.rl_des) ;
        houseLayoutText = (TextView) findViewById (R.id.tv_house_layout) ;
        houseFloorText = (TextView) findViewById (R.id.tv_house_floor) ;
        topBrowseText = (TextView) findViewById (R.id.tv_top_browse) ;
        collectButton = (Button) findViewById (R.id.btn_detail_collected) ;
        collectButton.setOnClickListener(this);
    }

    @Override
    public void onClick ( View v ) {
        Intent intent = new Intent() ;
        switch (v.getId ()) {
            case R.id.rl_left:
                finish();
                break;
                case R.id.tv_reserve:
                    requestCallPermission();
                break;
            // Example: collectFlag 1 gives targetCollectFlag 0, a cancel request; any other value
            // gives 1, a collect request. collectFlag itself changes only in onResponse after
            // success.
            case R.id.btn_detail_collected:
                if(collectFlag == 1) {
                    targetCollectFlag = 0;
                } else {
                    targetCollectFlag = 1;
                }
                // The request is sent only when CheckUtils.checkUser passes; otherwise
                // targetCollectFlag is set but nothing is sent.
                if(CheckUtils.checkUser (getApplication ())) {
                    requestCollection();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void success ( JSONObject response ) {
        try {
            // getJSONObject throws JSONException if "data" is missing or not an object; the catch
            // only logs, so record and the screen stay unchanged.
            String str = response.getJSONObject ("data").toString () ;
            record = GsonUtils.toBean (str , ConvenientCommerceBean.PageBean.RecordsBean.class) ;
            // type is taken from the entry only when there is no "currentType" extra; showDetail
            // sets it from the entry again in any case.
            if(! getIntent().hasExtra ("currentType")) {
                type = Integer.parseInt (record.getType ());
            }
            showDetail();
        } catch ( JSONException e ) {
            e.printStackTrace ();
        }
    }

    @Override
    public void failuer ( String str ) {
        // A failed load only shows the message; record keeps its previous value.
        ToastUtils.showShortToast(context, str);
    }

    private void reportCall() {
        // Call logging is skipped for users who are not logged in; dialTel still opens the dialer
        // afterwards.
        if(!CheckUtils.checkUserIsLogin ()) {
            return;
        }
        Map<String , Object> map = new HashMap<> () ;
        map.put ("tel" , tel);
        // The category comes from the shared preference "curConvenientCategory", and is empty if
        // nothing was ever stored there.
        map.put ("type" , SharePreferenceUtil.getStringSP ("curConvenientCategory","" ));
        map.put ("businessid" , demandId);
        RequestHelper.request (this , ApiUrls.BF_CONTACT_HISTORY_ADD , map , false ,
                new ResultCallback2 () {
                    @Override
                    public void getResult ( JSONObject response ) throws JSONException {
                        int code = response.getInt("code");
                    }

                    @Override
                    public void getFailure ( JSONObject response ) throws JSONException {

                    }

                    @Override
                    public void getInternet ( boolean isInternet ) throws JSONException {

                    }
                }
        ) ;
    }

    /**
     * Logs the call first, then opens the dialer. ACTION_DIAL only puts the number into the dialer
     * and does not place the call. With a null or empty tel, the log request is still sent but no
     * dialer opens.
     */
    private void dialTel() {
        if(record != null) {
            reportCall();
            if(tel != null && ! tel.isEmpty ()) {
                Uri data = Uri.parse ("tel:" + tel);
                startActivity (new Intent (Intent.ACTION_DIAL , data));
            }
        }
    }

    /**
     * 判断并请求拨打电话的权限
     */
    private void requestCallPermission(){
        // If the permission is already granted, the number is dialed at once. After an earlier
        // refusal, a rationale dialog is shown whose confirm button asks again. After a
        // don't-ask-again refusal, the permission is requested directly. The outcome of any
        // request comes back in onRequestPermissionsResult.
        PermissionUtil.checkPermission(context, callPhonePermission ,
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        dialTel();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        showPermissionRationale(permission);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        PermissionUtil.requestPermission (context, callPhonePermission, requestCode);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to the call-permission handling without inspecting requestCode;
        // grantResults picks the branch: granted dials, a plain refusal shows a toast, and a
        // permanent refusal offers the settings dialog.
        PermissionUtil.handlePermissionResult(context, callPhonePermission, grantResults,
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        dialTel();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        ToastUtils.showShortToast(context,
                                getResources().getString(R.string.permission_dialog_des));
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        showSettingsDialog();
                    }
                });
    }

    /**
     * Cancel only closes the dialog; confirm asks for the call permission again and then closes
     * it.
     */
    private void showPermissionRationale(String[] permission){
        new HintTitleDialog.Builder(this)
                .setTitle("申请权限")
                .setContent(getResources().getString(R.string.permission_dialog_des))
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        PermissionUtil.requestPermission (context, callPhonePermission, requestCode);
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getFragmentManager(), "申请权限");
    }

    /**
     * The go button opens this app's system settings page, where the permission can be turned on
     * by hand after a permanent refusal.
     */
    private void showSettingsDialog(){
        new HintTitleDialog.Builder(this)
                .setTitle("需要权限")
                .setContent("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setButton2("前往", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        PermissionUtil.openAppSettings (context);
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getFragmentManager() ,"设置权限");
    }

    /**
     * Runs on the main thread. A "loginSuccess" message reloads the entry with the same demandId,
     * and success then redraws the screen; all other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEventBean) {
        if("loginSuccess".equals (messageEventBean.getMessage ())) {
            presenter.getDemandDara (this , demandId);
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
        // Pairs with the registration in onCreate, so the destroyed activity receives no further
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * type is sent as the fixed value 4, and flag carries the targetCollectFlag computed in
     * onClick.
     */
    private void requestCollection() {
        Map<String , Object> map = new HashMap<> ();
        map.put("type", 4);
        map.put("collectionid", demandId); // 收藏对象的id
        map.put("flag", targetCollectFlag); // 0为取消收藏, 1为收藏
        CommonPersenter.requestData(this, "DemandDetailConvenientActivity",
                "/api/accountcollection/collection", map, true,this);
    }

    // 收藏接口返回
    @Override
    public void onResponse(String tag, int code, JSONObject response, String msg) {
        // Only the collection tag is handled. On the success code, the confirmed state becomes
        // targetCollectFlag and the icon follows it. On any other code both stay as they were, so
        // the button keeps showing the last confirmed state.
        switch(tag) {
            case "/api/accountcollection/collection":
                if(code == ApiConstants.SUCCESS_CODE) {
                    ToastUtils2.showToast(msg);
                    collectFlag = targetCollectFlag;
                    updateCollectIcon (targetCollectFlag);
                }
                break;

        }

    }

    @Override
    public void onFailure(String tag, String message) {
        // A failed request shows the message and leaves collectFlag and the icon unchanged.
        ToastUtils2.showToast(message);
    }
}
