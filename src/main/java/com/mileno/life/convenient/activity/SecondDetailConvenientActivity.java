/*
 * Shows the detail page for one second-hand listing. onCreate reads the "id" extra and asks the
 * presenter for the record; the JSON arrives in success and showData draws it. Tapping the seller
 * area or the reserve view runs a CALL_PHONE permission check that ends in dialPhone, which logs a
 * contact record and opens the dialer with the stored tel. The collect button posts the opposite
 * of collectFlag, and collectFlag and the icon change only after onResponse reports success. A
 * "loginSuccess" event over EventBus reloads the record, so the page stays registered from
 * onCreate until onDestroy.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.mileno.lib_util.PermissionUtil;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.ConvenientSecondSearchOne;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.CommonPersenter;
import com.mileno.life.persenter.ConvenientSecondHomePersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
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
 * 便民服务 二手列表详情
 */
public class SecondDetailConvenientActivity extends BaseStatusBarActivity
		implements View.OnClickListener, ResultCallback, JsonCallback {
	
	private static final String TAG = "SecondDetailConvenientActivity";
	
	private RelativeLayout titleBar;
	private RelativeLayout rightBar;
	private TextView titleText;
	private TextView extraText;

	private MyGallery gallery;
	private LinearLayout pointsLayout;
	/**
	 * Image paths from the last loaded record, relative to ApiUrls.ADMIN_BASE_URL; showData
	 * replaces this reference with the list from the response.
	 */
	List<String> images = new ArrayList<String>();

	private TextView nameText;
	private TextView priceText;
	private TextView introduceText;
	private TextView timeText;

	private ConvenientSecondHomePersenter persenter = new ConvenientSecondHomePersenter(SecondDetailConvenientActivity.this);

	private TextView landlordNameText;
	private ImageView landlordPic;
	private TextView roomsText;
	
	/**
	 * Last parsed detail response; dialPhone uses it as the sign that data has loaded, and stays a
	 * no-op while it is null.
	 */
	private ConvenientSecondSearchOne searchResult;
	
	private TextView houseFloorText;
	private TextView houseAreaText;
	/**
	 * Listing id from the launching intent; it stays empty when the intent has no "id" extra, and
	 * it is sent both as collectionid and as businessid.
	 */
	private String detailId = "";
	
	private TextView browseText;
	
	private Button collectButton;
	
	// 收藏 收藏状态
	private int collectFlag = 0;
	
    private TextView transportText;

    private RecyclerView facilitiesList;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_convenient_second_detail);
        // The check avoids registering twice, because EventBus rejects a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This call only binds the views and click listeners. It must run before the detail
        // request below, because showData writes into these fields when the response arrives.
        bindViews();

        Intent intent = getIntent();
		// Without an "id" extra no request is made and the page keeps its layout defaults until a
		// login event triggers a load.
		if (intent.hasExtra("id")){
			detailId = intent.getStringExtra("id");
			persenter.getDaraSearchOne(this, detailId);
		}
    }

    private void showData(ConvenientSecondSearchOne.Data data) {
		if (data != null) {
			// The flag must be a numeric string, because parseInt throws on anything else; a null
			// or empty value keeps the previous collectFlag, so the icon still gets refreshed.
			if (data.getCollectionflag() != null && !data.getCollectionflag().isEmpty()) {
				collectFlag = Integer.parseInt(data.getCollectionflag());
			}
			updateCollectIcon(collectFlag);

			images.clear();
			images = data.getImages();

			final String showtime = data.getShowtime();
			final String title = data.getTitle();
			final String browsing = data.getBrowsing();


			// Remote images go to the gallery as a URL list; with none, a single local banner
			// drawable is passed instead and the dot resources are 0.
			if (images.size() >= 1) {
				gallery.init(getApplicationContext(), images, null, 3000, pointsLayout,
						R.drawable.dot_focus_gray, R.drawable.dot_normal);
			} else {
				int[] urls = new int[] { R.drawable.iv_home_banner1 };
				gallery.init(getApplicationContext(), null, urls, 3000, pointsLayout, 0, 0);
			}

			// Builds full URLs for the picture viewer, e.g. path "x.jpg" becomes
			// ApiUrls.ADMIN_BASE_URL + "x.jpg"; it is created as an ArrayList so the cast in the
			// click handler holds.
			List<String> pictures = new ArrayList<>();
			for (int i = 0; i < images.size(); i++) {
				pictures.add(ApiUrls.ADMIN_BASE_URL + images.get(i));
			}
			gallery.setMyOnItemClickListener(new MyGallery.GalleryItemClickListener() {
				@Override
				public void onItemClick(int position) {
					PictureConfig config = new PictureConfig.Builder()
							.setListData((ArrayList<String>) pictures)
							.setPosition(position)
							.setDownloadPath("pictureviewer")
							.setIsShowNumber(true)
							.needDownload(true)
							.setPlacrHolder(R.drawable.add_pic)
							.build();

					ImagePagerActivity.startActivity(SecondDetailConvenientActivity.this, config);
				}
			});


			//地址
			String address = "地址："+"&nbsp;<font color= '#555555'>" + data.getAddress() + "</front>";
			// Html.fromHtml renders the label plainly and the value in grey; the same pattern is
			// used for grade and pickup method.
			houseFloorText.setText(Html.fromHtml(address));
			//品级
			String rate = "品级："+"&nbsp;<font color= '#555555'>" + data.getRate() + "</front>";
			houseAreaText.setText(Html.fromHtml(rate));
			//取货方式
			String transporttype = "取货方式："+"&nbsp;<font color= '#555555'>" + data.getTransporttype() + "</front>";
			transportText.setText(Html.fromHtml(transporttype));
			//发布时间
			timeText.setText(showtime);

			nameText.setText(title);
			// The price is formatted by CommontUtils.getDecimal before the currency suffix is
			// appended.
			priceText.setText(CommontUtils.getDecimal(data.getPrice()) + "元" );
			browseText.setText(browsing + "人浏览");
			//物品描述
			introduceText.setText(data.getContent());
			//发布人的信息
			ConvenientSecondSearchOne.Data.Accountinfo accountinfo = data.getAccountinfo();

			if (accountinfo != null) {
				// The avatar loads only when account info is present; otherwise landlordPic keeps
				// what the layout gives it.
				ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + accountinfo.getAvatar(), landlordPic);
			}

			landlordNameText.setText(data.getName());
			roomsText.setText("在售物品 : " + data.getOnsalenum());

			//电话
			tel = data.getTel();

		}


    }
	
    private void bindViews() {
    	 browseText = (TextView) findViewById(R.id.tv_top_browse);
		landlordPic = (ImageView) findViewById(R.id.iv_landlord_pic);
		landlordNameText = (TextView) findViewById(R.id.tv_landlord_name);
        //取货方式
        transportText = (TextView)findViewById(R.id.tv_transporttype);

		roomsText = (TextView) findViewById(R.id.tv_rooms);
		nameText = (TextView) findViewById(R.id.tv_name);
		priceText = (TextView) findViewById(R.id.tv_money);
		timeText = (TextView) findViewById(R.id.tv_time);
		introduceText = (TextView) findViewById(R.id.tv_introduce);


		titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
		titleText = (TextView) findViewById(R.id.tv_tittle);
		titleText.setText("二手详情");
		findViewById(R.id.rl_left).setOnClickListener(this);
		rightBar = (RelativeLayout) findViewById(R.id.rl_right);
		// The right bar is hidden, though it still gets a click listener that onClick does not
		// handle.
		rightBar.setVisibility(View.GONE);
		rightBar.setOnClickListener(this);
		facilitiesList = (RecyclerView) findViewById(R.id.rv_facilities);

		gallery = (MyGallery) findViewById(R.id.myGallery);
		pointsLayout = (LinearLayout)findViewById(R.id.ll_points);
		findViewById(R.id.rl_landlord_info).setOnClickListener(this);
		findViewById(R.id.tv_reserve).setOnClickListener(this);

		houseFloorText = (TextView) findViewById(R.id.tv_house_floor);
		houseAreaText = (TextView) findViewById(R.id.tv_house_area);

		collectButton = (Button) findViewById(R.id.btn_detail_collected);
		collectButton.setOnClickListener(this);

	}
	
    /**
     * Requested collection state, held between the click and the server reply so that onResponse
     * can commit it to collectFlag.
     */
    private int targetFlag= 0;
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_left:
				finish();
				break;
			case R.id.rl_landlord_info:
			case R.id.tv_reserve:
				// The seller row and the reserve view share one path: permission check, then
				// dialing.
				requestCallPermission();
				break;
			case R.id.btn_detail_collected:
				// Toggle example: collectFlag 1 gives targetFlag 0 (uncollect), and any other
				// value gives 1.
				if (collectFlag == 1){
					targetFlag = 0;
				}else {
					targetFlag = 1;
				}
				// The request is sent only if CheckUtils.checkUser passes; otherwise targetFlag
				// changes but nothing is sent.
				if (CheckUtils.checkUser(getApplication())) {
					requestCollect();
				}
                break;
		default:
			break;
		}
	}

	@Override
	public void success(JSONObject object) {
		searchResult = GsonUtils.toBean(object.toString(), ConvenientSecondSearchOne.class);
		// The view is drawn only when the response carries a data object; searchResult is assigned
		// either way.
		if (searchResult.getData() != null)
			showData(searchResult.getData());
		
	}

	@Override
	public void failuer(String error) {
		ToastUtils.showToast(SecondDetailConvenientActivity.this, error);
		
	}
	
    /**
	 * 提交联系信息
	 * */
	private void submitReserve() {
		// Without a logged-in user nothing is posted, but dialPhone still opens the dialer.
		if (!CheckUtils.checkUserIsLogin()) {
			return;
		}
		
		Map<String, Object> bodyParams = new HashMap<>();
		bodyParams.put("tel",tel );
		// The type comes from the shared preference "curConvenientCategory", with "" if it was
		// never stored.
		bodyParams.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
		bodyParams.put("businessid", detailId);
		
		RequestHelper.requestWithToken(this,ApiUrls.BF_CONTACT_HISTORY_ADD, bodyParams, false, new ResultCallback2() {

			@Override
			public void getInternet(boolean isSuc) throws JSONException {
			}

			@Override
			public void getResult(JSONObject Object) throws JSONException {
				// The reply code is read but not acted on, so the outcome of the record does not
				// affect dialing.
				Object.getInt("code");
				
			}

			@Override
			public void getFailure(JSONObject Object) throws JSONException {

			}
		});
	}
	
	String tel = "";
	private void dialPhone(){
			
			 // The record is posted before the dialer opens; both are skipped until a detail
			 // response with data has arrived.
			 if (searchResult != null && searchResult.getData() != null) {
					submitReserve();
					Uri uri = Uri.parse("tel:"+tel);
					// ACTION_DIAL only fills in the dialer with the number, and the user still
					// places the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(callIntent);
			  }
		
	}
	
	private final String callPermission = Manifest.permission.CALL_PHONE;
	private final int permissionRequestCode = 1;
    private void requestCallPermission() {
    	// There are three outcomes: permission held dials at once, an earlier refusal shows an
    	// explanation dialog first, and the remaining case requests the permission directly.
    	PermissionUtil.checkPermission(context, callPermission, new PermissionUtil.PermissionCallback() {
			@Override
			public void onHasPermission() {
                dialPhone();
			}

			@Override
			public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog(permission);
			}

			@Override
			public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermission(context, callPermission, permissionRequestCode);
			}
		});
	}
    
    @Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The request code is not checked; a grant dials, a plain refusal shows a toast, and a
		// refusal with "don't ask again" offers the settings dialog.
		PermissionUtil.onRequestPermissionResult(context, callPermission, grantResults, new PermissionUtil.PermissionCallback() {
			@Override
			public void onHasPermission() {
				dialPhone();
			}

			@Override
			public void onUserHasAlreadyTurnedDown(String... permission) {
				ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
			}

			@Override
			public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
				showPermissionSettingDialog();
			}
		});

	}
	
	/**
	 * 显示权限对话框
	 *
	 * @param permission
	 */
	private void showPermissionDialog(final String... permission) {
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
						// The request uses permissionRequestCode, so the answer comes back through
						// onRequestPermissionsResult.
						PermissionUtil.requestPermission(context, callPermission, permissionRequestCode);
						dialog.dismiss();
					}
				})
				.build().show(getFragmentManager(), "申请权限");
	}

	/**
	 * 显示设置权限的对话框
	 */
	private void showPermissionSettingDialog() {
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
						// Sends the user to the app's settings page, since the system prompt will
						// no longer appear.
						PermissionUtil.toAppSetting(context);
						dialog.dismiss();
					}
				})
				.build().show(getFragmentManager(), "设置权限");
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEventBean event) {
		// Reloads the record after login, so user-specific values such as the collection flag are
		// fetched again with the same detailId.
		if ("loginSuccess".equals(event.getMessage())){
			persenter.getDaraSearchOne(this, detailId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from holding on to the activity and from delivering events
		// after destroy.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void requestCollect(){
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		// The collection type is sent as the fixed value 3, with the listing id as collectionid.
		bodyParams.put("type", 3);
		bodyParams.put("collectionid",detailId);  //房源id ，物品Id 等
		bodyParams.put("flag",targetFlag);          //1是收藏
		// The URL string passed here is also the key that onResponse switches on, so the two must
		// match.
		CommonPersenter.requestData(this, TAG, "/api/accountcollection/collection", bodyParams, true, this);
	}

	@Override
	public void onResponse(String url, int code, JSONObject response, String msg) {
		switch (url) {
			case "/api/accountcollection/collection":
				// A reply other than SUCCESS_CODE leaves collectFlag and the icon unchanged and
				// shows no message.
				if (code == ApiConstants.SUCCESS_CODE) {
					ToastUtils2.show(msg);
					collectFlag = targetFlag;
					updateCollectIcon(targetFlag);
				}
                break;
		}
	}

	@Override
	public void onFailure(String url, String msg) {
		ToastUtils2.show(msg);
	}

	private void updateCollectIcon(int flag){
		// Only flag 1 shows the selected icon; any other value shows the unselected one.
		if (flag == 1){
			Drawable top = getResources().getDrawable(R.drawable.ic_detail_collect_selected);
			// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
			// to its minimum size first, or the icon would not show.
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			collectButton.setCompoundDrawables(null, top, null, null);
		}else {
			Drawable top = getResources().getDrawable(R.drawable.ic_detail_collect_unselected);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			collectButton.setCompoundDrawables(null, top, null, null);
		}
	}

}
