/*
 * Drives the login screen: it binds the views, prefills the saved account name and routes each
 * click to password login, registration, password recovery, the agreement page or third-party
 * authorization. Password login and the third-party path both post to the server through
 * RequestHelper.requestWithToken and, on a success code, hand the returned data object to
 * UIHelperUtils.loginSuccess before closing the screen. Third-party authorization goes through
 * UMShareAPI, caches the returned profile with CacheUtil, then posts it to the server, whose reply
 * may require a phone binding first. RegisterActivity launches come back through onActivityResult,
 * either to fill in the credentials or to close this screen.
 */
package com.mileno.life.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ShareInfo;
import com.mileno.life.custom.LoadingDialog;
import com.mileno.life.utils.CacheUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for each clickable view in bindViews, so onClick
 * dispatches on the view id.
 */
public class LoginActivity extends BaseStatusBarActivity implements View.OnClickListener{
	private static final String TAG = "LoginActivity";
	/**
	 * Only read in this class: each authorization callback dismisses it when it is non-null.
	 */
	public static LoadingDialog loadingDialog;
	private EditText etUsername, etPassword;
	private CheckBox displayPasswordCheckBox;
	private TextView agreementText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// bindViews must run before setupPasswordToggle, because the toggle attaches its listener
		// to the checkbox that bindViews looks up; in the other order that field would still be
		// null.
		bindViews();
		setupPasswordToggle();//执行setupPasswordToggle()方法
	}

	private void bindViews() {
		agreementText = (TextView) findViewById(R.id.tv_agreement);
		agreementText.setOnClickListener(this);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		displayPasswordCheckBox = (CheckBox) findViewById(R.id.cbDisplayPassword);
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
		findViewById(R.id.fastregister).setOnClickListener(this);
		findViewById(R.id.findpwd).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		// Prefills the account name stored under "accountname"; when nothing is stored the field
		// is left untouched.
		String userName = SharePreferenceUtil.getStringSP("accountname", "");
		if (!userName.isEmpty()) {
			etUsername.setText(userName);
		}
		// The agreement line is built from HTML so that the bracketed policy title, which includes
		// the app name, renders in red.
		agreementText.setText(Html.fromHtml("登录即代表您已同意<font color= '#e50113'>《"+getResources().getString(R.string.app_name)+"隐私政策》</font>"));
	}

	@Override
	public void onClick(View view) {
		// One Intent is prepared up front; only the register, find-password and agreement branches
		// fill it and start it.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.rl_left:
			finish();
			break;
		case R.id.tv_commit:
			login();
			break;
		case R.id.fastregister://立即注册
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			// The flag extra selects the RegisterActivity mode from this screen: 0 here, 1 for
			// password recovery and 3 for phone binding after third-party login.
			intent.putExtra("flag", 0);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_agreement:
			intent.setClass(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("url", ApiUrls.AGREEMENT_PAGE);
			startActivity(intent);
			break;
		case R.id.findpwd://忘记密码
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			intent.putExtra("flag", 1);
			startActivityForResult(intent, 0);
			break;
		case R.id.weixin://使用微信登录
			authorizeWithPlatform(SHARE_MEDIA.WEIXIN);
			break;
		default:
			break;
		}
	}

	private void login() {
		// replaceAll removes every space, not only leading and trailing ones, so " a b " becomes
		// "ab"; input made only of spaces becomes empty and is rejected below.
		String username = etUsername.getText().toString().replaceAll(" ", "");
		String password = etPassword.getText().toString().replaceAll(" ", "");
		if ("".equals(username)) {
			ToastUtils.showShortToast(this, "请输入账号");
			return;
		}if ("".equals(password)) {
			ToastUtils.showShortToast(this, "请输入密码");
			return;
		}

		Map<String,Object> params = new HashMap<String,Object>();
		params.put("accountname",username);
		params.put("password",password);
		// The callback compares the reply's code with ApiConstants.SUCCESS_CODE; any other code
		// shows the server's msg as a long toast, and getFailure shows msg through showToast.
		RequestHelper.requestWithToken(this,ApiUrls.ACCOUNT_LOGIN,params,true,new ResultCallback2(){
			@Override
			public void getResult(JSONObject json) throws JSONException {
				int code = json.getInt("code");
				String msg = json.getString("msg");
				if (code==ApiConstants.SUCCESS_CODE){
					JSONObject jsonObject = json.getJSONObject("data");
					// loginSuccess receives the data object before finish, so the screen closes
					// only after the logged-in data has been handed over.
					UIHelperUtils.loginSuccess(LoginActivity.this,jsonObject);
					finish();
				} else {
					ToastUtils.showLongToast(LoginActivity.this,msg);
				}
			}

			@Override
			public void getFailure(JSONObject json) throws JSONException {
				String msg = json.getString("msg");
				ToastUtils.showToast(context,msg);
			}

			@Override
			public void getInternet(boolean isIntenet) throws JSONException {

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that are not RESULT_OK are ignored; the register and find-password launches both
		// use request code 0, so either one returns a username and password to prefill the form.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0://立即注册
			case 1://忘记密码
				etUsername.setText(data.getStringExtra("username"));
				etPassword.setText(data.getStringExtra("password"));
				break;
			// Request code 2 comes from the phone-binding launch in submitThirdPartyLogin; a
			// successful binding closes the login screen.
			case 2://登录
				finish();
				break;
			}
		}
	}

	private void authorizeWithPlatform(SHARE_MEDIA nmedia) {
		// Only onComplete goes on to the server login; onError and onCancel just log and dismiss
		// the dialog.
		UMShareAPI.get(this).getPlatformInfo(this, nmedia, new UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA shareMedia) {
				Log.d(TAG, "onStart 授权开始");
			}

			@Override
			public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
				Log.d(TAG, "onComplete 授权完成");
				if (loadingDialog!=null){
					loadingDialog.dismiss();
				}
				// Copies the profile keys from the platform map into a ShareInfo and caches it
				// before the server call, so the cached profile is kept even if that call fails; a
				// key missing from the map leaves its field null.
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setUid(map.get("uid"));//获取微信uid
				shareInfo.setOpenid(map.get("openid"));//获取微信openid
				shareInfo.setUnionid(map.get("unionid"));
				shareInfo.setName(map.get("name"));//获取微信用户名
				shareInfo.setScreenName(map.get("screen_name"));
				shareInfo.setGender(map.get("gender"));//获取用户性别
				shareInfo.setIconurl(map.get("iconurl"));//获取微信用户头像
				shareInfo.setLanguage(map.get("language"));
				shareInfo.setAccessToken(map.get("access_token"));//获取access_token
				shareInfo.setRefreshToken(map.get("refresh_token"));
				shareInfo.setExpiresIn(map.get("expires_in"));//失效时间
				CacheUtil.saveUmengInfo(shareInfo);
				//umeng微信登录
				submitThirdPartyLogin(shareInfo.getUnionid(),shareInfo.getLanguage(),shareInfo.getScreenName(),shareInfo.getOpenid(),shareInfo.getGender(),shareInfo.getIconurl());
			}

			@Override
			public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
				Log.d(TAG, "onError 授权失败");
				if (loadingDialog!=null){
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA shareMedia, int i) {
				Log.d(TAG, "onCancel 授权取消");
				if (loadingDialog!=null){
					loadingDialog.dismiss();
				}
			}
		});
	}
	//umeng微信登录
	private void submitThirdPartyLogin(String unionid,String language,String nickname,String openid,String sex,String headimgurl) {
		// Posts the third-party profile to ACCOUNT_WX_LOGIN; the bindtel field of the reply
		// decides whether a phone number must be bound before login completes.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("unionid",unionid);
		params.put("language",language);
		params.put("nickname",nickname);
		params.put("openid",openid);
		// Only the exact string "女" maps to sex 2; any other gender value, null included, is sent
		// as 1.
		if ("女".equals(sex)) {
			params.put("sex",2);
		} else {
			params.put("sex",1);
		}
		params.put("headimgurl",headimgurl);
		RequestHelper.requestWithToken(this,ApiUrls.ACCOUNT_WX_LOGIN,params,true,new ResultCallback2(){

			@Override
			public void getResult(JSONObject json) throws JSONException {
				int code = json.getInt("code");
				String msg = json.getString("msg");
				if (code==ApiConstants.SUCCESS_CODE){
					JSONObject jsonObject = json.getJSONObject("data");
					// bindtel arrives as a string and is parsed to an int: "1" sends the user to
					// bind a phone, any other number logs in directly, and a non-numeric value
					// makes parseInt throw.
					int bindtel = Integer.parseInt(jsonObject.getString("bindtel"));//1.需要绑定手机号
					if (bindtel==1){
						//需要绑定手机号
						Intent i = new Intent(LoginActivity.this,RegisterActivity.class);
						i.putExtra("flag",3);
						// Request code 2 routes the binding result to onActivityResult, which
						// finishes this screen on RESULT_OK; the toast appears while
						// RegisterActivity opens.
						startActivityForResult(i,2);
						ToastUtils.showToast(context,"请绑定手机号后实现登录");
					} else {
						UIHelperUtils.loginSuccess(LoginActivity.this,jsonObject);
						finish();
					}
				} else {
					ToastUtils.showToast(context,msg);
				}
			}

			@Override
			public void getFailure(JSONObject json) throws JSONException {
				String msg = json.getString("msg");
				ToastUtils.showToast(context,msg);
			}

			@Override
			public void getInternet(boolean isIntenet) throws JSONException {

			}
		});

	}

	private void setupPasswordToggle() {//设定密码查看开关
		// Switching the input type toggles masking: checked shows the password as plain visible
		// text, and unchecked masks it again.
		displayPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				Log.d("LoginActivity", "onCheckedChanged: " + checked);
				if (checked) {
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}
}
