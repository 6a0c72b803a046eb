/*
 * Entry screen for home services: a five-column grid of ten fixed categories, a keyword search
 * box, and a recommended list loaded for a city code. Tapping a category or searching opens
 * HomemakingListActivity, and tapping a list row opens HomemakingDetailActivity with that row's
 * id. A row's phone action stores the row in selectedRecord and dials once the call-permission
 * flow allows it. The location text opens ChooseCityActivity; when it returns OK, the city code
 * and name are read back from shared preferences and the list is fetched again.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.lib_util.PermissionUtil;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.CommonTopGrideAdapter;
import com.mileno.life.bean.ConvenientHomemakingBean;
import com.mileno.life.convenient.adapter.ConvenientHomeMakeAdapter;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.ConvenientHomemakingSearchPersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便民服务 - 家政服务主界面
 */
public class HomemakingActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {

    private RecyclerView topRecycler ;
    private RecyclerView recommendRecycler ;
    /**
     * iconIds and tips are paired by index in CommonTopGrideAdapter, so both arrays must keep the
     * same length and order.
     */
    private int [] iconIds = new int [] {
            R.drawable.bm_house_icon1 ,
            R.drawable.bm_house_icon2 ,
            R.drawable.bm_house_icon3 ,
            R.drawable.bm_house_icon4 ,
            R.drawable.bm_house_icon5 ,
            R.drawable.bm_house_icon6 ,
            R.drawable.bm_house_icon7 ,
            R.drawable.bm_house_icon8 ,
            R.drawable.bm_house_icon9 ,
            R.drawable.bm_house_icon10
    };
    private String [] tips = new String[] {
            "搬家" , "保姆月嫂" , "钟点工" , "保洁清洗" , "回收" ,
            "房屋维修" , "管道疏通" , "修家电" , "修家居" , "开锁换锁"
    } ;
    private TextView locationText ;
    private EditText searchEdit ;
    private ConvenientHomeMakeAdapter adapter ;
    private ConvenientHomemakingBean.Page.Records selectedRecord;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView(R.layout.activity_convenient_homemaking);
        bindViews();
        // defaultCity and defaultCode come from the base activity; the first load uses them,
        // replacing the "222404" starting value of cityCode.
        locationText.setText (defaultCity);
        cityCode = defaultCode;
        // First list request for the current city; onActivityResult repeats the same call after a
        // city change.
        presenter.getDara(this, "", 1, "" ,"",  cityCode);
    }
    private RelativeLayout titleBar;
    private TextView titleText;

    private String [] digits = {"0" , "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * 初始化控件
     */
    private void bindViews(){
        searchEdit = (EditText) findViewById (R.id.et_search_content) ;
        // Focus is cleared and the soft keyboard closed so that the screen does not open with the
        // keyboard up.
        searchEdit.clearFocus () ;
        //关闭软键盘
        CommontUtils.closeSoftInput (this, searchEdit);
        searchEdit.setOnEditorActionListener (new TextView.OnEditorActionListener () {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyWord = v.getText ().toString () ;
                // Only the IME search action with non-empty text starts a search, and the keyword
                // travels as the "tittle" extra. Returning false leaves the event to the editor's
                // default handling.
                if ((! keyWord.isEmpty ()) &&
                        (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    Intent intent = new Intent(HomemakingActivity.this, HomemakingListActivity.class) ;
                    intent.putExtra("tittle" , keyWord) ;
                    startActivity (intent);
                }
                return false;
            }
        }) ;

        locationText = (TextView) findViewById (R.id.tv_location) ;
        locationText.setOnClickListener (this);

        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        titleText.setText("家政服务");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rl_tittle_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_tittle_right.setVisibility(View.GONE);
        rl_tittle_right.setOnClickListener(this);
        
        topRecycler = (RecyclerView) findViewById (R.id.rv_top) ;
        recommendRecycler = (RecyclerView) findViewById (R.id.rv_recommend) ;
        // Five columns place the ten categories in two rows.
        GridLayoutManager manager = new GridLayoutManager(this , 5);
        topRecycler.setLayoutManager (manager);
        topRecycler.setHasFixedSize (true);
        CommonTopGrideAdapter topAdapter = new CommonTopGrideAdapter (this , iconIds,tips);
        topRecycler.setAdapter (topAdapter);
        topAdapter.setOnItemClickListener (new OnItemClickListener() {
            @Override
            public void onItemClick ( View view , int position ) {
                Intent intent = new Intent (HomemakingActivity.this , HomemakingListActivity.class) ;
                // The zero-based grid position is sent as a string, so tapping "钟点工" (index 2)
                // sends "2".
                intent.putExtra ("type", position + "");
                startActivity (intent);
            }
        });

        // A one-column grid lays the recommendations out as a list.
        GridLayoutManager houseSaleManager = new GridLayoutManager(this, 1);
        recommendRecycler.setLayoutManager(houseSaleManager);
        recommendRecycler.setHasFixedSize (true);
        adapter = new ConvenientHomeMakeAdapter (this);
        recommendRecycler.setAdapter (adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick (View v , int position) {
                // records is the same list handed to the adapter, so a row position indexes the
                // matching entry here.
                ConvenientHomemakingBean.Page.Records record = records .get (position) ;
                Intent intent = new Intent (HomemakingActivity.this , HomemakingDetailActivity.class) ;
                intent.putExtra ("id" , record.getId () + "") ;
                startActivity (intent);
            }
        });
        adapter.setRightClickListener(new ConvenientHomeMakeAdapter.OnRentalImageClickListener() {
            @Override
            public void onRightClick ( int position) {
                // The row is stored before permission is asked, because the grant can arrive later
                // in onRequestPermissionsResult, where dialTel reads selectedRecord.
                selectedRecord = records.get (position);
                requestCallPermission();
            }
        });
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so presenter and
     * records already exist when bindViews and the first load run.
     */
    private ConvenientHomemakingSearchPersenter presenter = new ConvenientHomemakingSearchPersenter(this);
    List<ConvenientHomemakingBean.Page.Records> records = new ArrayList<> ();
    String cityCode = "222404";

    @Override
    public void onClick ( View v ) {
        switch (v.getId ()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_location:
                Intent intent1 = new Intent () ;
                intent1.setClass (this, ChooseCityActivity.class);
                // Request code 10 is the value onActivityResult checks for the city choice.
                startActivityForResult (intent1 , 10);
                break;
                default:
                break;
        }
    }

    @Override
    public void success ( JSONObject response ) {
        String str = response.toString () ;
        ConvenientHomemakingBean bean = GsonUtils.toBean (str, ConvenientHomemakingBean.class) ;
        // The local records shadows the field. The field list is emptied and refilled rather than
        // replaced, so the adapter and the row listeners keep sharing one list.
        List<ConvenientHomemakingBean.Page.Records> records = bean.getPage().getRecords();
        this.records.clear() ;
        this.records.addAll(records);
        adapter.setHomemakingData (this.records , 0);
    }

    @Override
    public void failuer ( String str ) {
        ToastUtils.showToast(this, str);
    }

    private void reportCall() {
        // If the user is not logged in, no call log is sent, but dialTel still opens the dialer.
        if (!CheckUtils.checkUserIsLogin()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("tel", selectedRecord.getTel());
        // The category comes from "curConvenientCategory" in shared preferences, and businessid is
        // the selected row's id.
        map.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        map.put("businessid", selectedRecord.getId());
        RequestHelper.request(this, ApiUrls.BF_CONTACT_HISTORY_ADD, map, false,
                new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject response) throws JSONException {
                        int code = response.getInt("code");
                    }

                    @Override
                    public void getFailure(JSONObject response) throws JSONException {

                    }

                    @Override
                    public void getInternet(boolean isInternet) throws JSONException {
                    }
                }
        );
    }

    private void dialTel() {
        // Without a selected row nothing happens. Otherwise the call is logged and the dialer
        // opens with the row's number, and the user still has to confirm the call.
        if (selectedRecord != null) {
            reportCall();
            Uri data = Uri.parse("tel:" + selectedRecord.getTel());
            startActivity(new Intent(Intent.ACTION_DIAL, data));
        }
    }

    private final String callPhonePermission = Manifest.permission.CALL_PHONE;
    private final int requestCode = 1;

    /**
     * 判断并请求拨打电话的权限
     */
    private void requestCallPermission(){
        // If the permission is already granted, the number is dialed at once. After an earlier
        // refusal, a rationale dialog is shown whose confirm button asks again. After a
        // don't-ask-again refusal, the permission is requested directly. The system's answer
        // arrives in onRequestPermissionsResult.
        PermissionUtil.checkPermission(context, callPhonePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                dialTel();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionRationale(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermission (context, callPhonePermission, requestCode);
                    }
                });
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
        // requestCode is not inspected; grantResults picks the branch: granted dials, a plain
        // refusal shows a toast, and a permanent refusal shows the settings dialog.
        PermissionUtil.handlePermissionResult(context, callPhonePermission, grantResults, new PermissionUtil.PermissionCallback() {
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
     * The dialog has only a confirm button, and that button runs the given listener.
     */
    private void showPermissionRationale(String[] permission, DialogInterface.OnClickListener listener){
        new AlertDialog.Builder (context)
                .setTitle("申请权限")
                .setMessage(getResources().getString(R.string.permission_dialog_des))
                .setPositiveButton("确定", listener)
                .show();
    }

    /**
     * Cancel has a null listener, so it only closes the dialog; go opens this app's settings page.
     */
    private void showSettingsDialog(){
        new AlertDialog.Builder (context)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.openAppSettings (context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult ( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult ( requestCode , resultCode , data );
        // Only the city chooser's OK result that carries an Intent counts. The new code and name
        // are read from the "defaltCodeCur" and "defaltCityCur" preferences, not from data, and
        // the list is then reloaded for that city.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            cityCode = SharePreferenceUtil.getString (HomemakingActivity.this , "defaltCodeCur");
            locationText.setText (SharePreferenceUtil.getString (
                    HomemakingActivity.this ,"defaltCityCur")) ;
            presenter.getDara(this, "", 1, "" ,"",  cityCode);
        }
    }
}
