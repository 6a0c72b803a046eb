/*
 * Shows the settings screen and, per tapped row, opens a target screen, clears the cache, or
 * confirms a logout. onCreate wires every row to onClick. For a logged-in user it also shows the
 * stored phone and either the set-pay-password row or the modify and forget rows, depending on
 * whether a pay password is stored. Results from the user info and set-pay-password screens come
 * back through onActivityResult. An EventBus message refreshes the phone and cache size while the
 * screen is registered.
 */
package com.mileno.life.mian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.activity.RegisterActivity;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CleanDataUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.UIHelperUtils;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseStatusBarActivity implements View.OnClickListener {

	/**
	 * Held so that a tap on logout while the dialog is visible dismisses it instead of opening a
	 * second one.
	 */
	private HintTitleDialog hintDialog;
	private RelativeLayout logOutLayout;
	private RelativeLayout payPasswordLayout, modifyPayPasswordLayout, forgetPasswordLayout;
	private TextView phoneText;
	private TextView cacheSizeText;
	/**
	 * Request code for the user info screen. Its RESULT_OK is passed on to this screen's caller.
	 */
	private int REQUEST_CODE_USER_INFO = 104;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The check avoids registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		((TextView) findViewById(R.id.tv_tittle)).setText("设置");
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.rl_userinfo).setOnClickListener(this);
		findViewById(R.id.rl_editPassword).setOnClickListener(this);
		payPasswordLayout = findViewById(R.id.rl_payPassword);
		payPasswordLayout.setOnClickListener(this);
		modifyPayPasswordLayout = findViewById(R.id.rl_modifyPayPassword);
		modifyPayPasswordLayout.setOnClickListener(this);
		forgetPasswordLayout = findViewById(R.id.rl_forgetPassword);
		forgetPasswordLayout.setOnClickListener(this);
		findViewById(R.id.rl_clear).setOnClickListener(this);
		findViewById(R.id.rl_about).setOnClickListener(this);
		findViewById(R.id.rl_updateVersion).setOnClickListener(this);
		logOutLayout = findViewById(R.id.rl_logOut);
		logOutLayout.setOnClickListener(this);
		cacheSizeText = findViewById(R.id.tv_cache);
		findViewById(R.id.ll_phone).setOnClickListener(this);
		phoneText = findViewById(R.id.tv_phone);
		// The cache size is shown only when reading it does not throw. Otherwise the label keeps
		// its layout text.
		try {
			String cacheSize = CleanDataUtils.getTotalCacheSize(this);
			cacheSizeText.setText(cacheSize);
		} catch (Exception e) {
		}
		// For a guest the logout row is hidden, and the pay password rows keep their layout
		// visibility.
		if (CheckUtils.checkUserIsLogin()) {
			logOutLayout.setVisibility(View.VISIBLE);
			String phone = SharePreferenceUtil.getStringSP("phone", "");
			phoneText.setText(phone);
			// Without a stored pay password only the set row shows; with one, the modify and forget
			// rows show. A RESULT_OK from PayPwdActivity (request 11) swaps them the same way.
			if (TextUtils.isEmpty(SharePreferenceUtil.getStringSP("paypassword", ""))) {
				payPasswordLayout.setVisibility(View.VISIBLE);
				modifyPayPasswordLayout.setVisibility(View.GONE);
				forgetPasswordLayout.setVisibility(View.GONE);
			} else {
				payPasswordLayout.setVisibility(View.GONE);
				modifyPayPasswordLayout.setVisibility(View.VISIBLE);
				forgetPasswordLayout.setVisibility(View.VISIBLE);
			}
		} else {
			logOutLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is made on each click, and each case sets its own target class and
		// extras.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.rl_userinfo:
				// Account screens open only when CheckUtils.checkUser returns true. Otherwise the
				// tap does nothing here.
				if (CheckUtils.checkUser(getApplication())) {
					intent.setClass(this, UserInfoActivity.class);
					startActivityForResult(intent, REQUEST_CODE_USER_INFO);
				}
				break;
			case R.id.ll_phone:
				if (CheckUtils.checkUser(getApplication())) {
					intent.setClass(this, RegisterActivity.class);
					// RegisterActivity serves both this row and the password row; only the flag
					// extra differs, 4 here and 2 below.
					intent.putExtra("flag", 4);
					startActivity(intent);
				}
				break;
			case R.id.rl_editPassword:
				if (CheckUtils.checkUser(getApplication())) {
					intent.setClass(this, RegisterActivity.class);
					intent.putExtra("flag", 2);
					startActivity(intent);
				}
				break;
			case R.id.rl_payPassword:
				if (CheckUtils.checkUser(getApplication())) {
					intent.setClass(this, PayPwdActivity.class);
					// onActivityResult uses request code 11 to swap the pay password rows.
					startActivityForResult(intent, 11);
				}
				break;
			case R.id.rl_modifyPayPassword:
				if (CheckUtils.checkUser(getApplication())) {
					intent.setClass(this, PayPwdModifyActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.rl_forgetPassword:
				if (CheckUtils.checkUser(getApplication())) {
					intent.setClass(this, ForgetPayPwdActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.rl_about:
				intent.setClass(getApplicationContext(), AboutUsActivity.class);
				intent.putExtra("tittle", "关于我们");
				intent.putExtra("url", ApiUrls.IN_REGARD_WX_PAGE);
				startActivity(intent);
				break;
			case R.id.rl_updateVersion:
				intent.setClass(getApplicationContext(), VersionShowActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_clear:
				try {
					// Clears the cache, then reads the size again so the label shows what is left.
					CleanDataUtils.clearAllCache(this);
					String cacheSize = CleanDataUtils.getTotalCacheSize(this);
					cacheSizeText.setText(cacheSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.rl_logOut:
				if (hintDialog != null && hintDialog.isVisible()) {
					hintDialog.dismiss();
				} else {
					// A new dialog is built on each open, and only its second button calls
					// UIHelperUtils.loginOut.
					hintDialog = new HintTitleDialog.Builder(SettingActivity.this).setContent("确定要退出登陆吗？").setButton1("取消", new HintTitleDialog.ButtonClickListener() {
						@Override
						public void onButtonClick(HintTitleDialog hintDialog) {
							hintDialog.dismiss();
						}
					}).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
						@Override
						public void onButtonClick(HintTitleDialog hintDialog) {
							hintDialog.dismiss();
							UIHelperUtils.loginOut(SettingActivity.this);
						}
					}).build();
					hintDialog.show(getFragmentManager(), "退出登陆");
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_USER_INFO) {
				// Forwards success so the screen that opened settings sees RESULT_OK too.
				setResult(Activity.RESULT_OK);
			} else if (requestCode == 11) {
				payPasswordLayout.setVisibility(View.GONE);
				modifyPayPasswordLayout.setVisibility(View.VISIBLE);
				forgetPasswordLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEventBean event) {
		// Only the getbfuserinfo message is handled, and any other message is ignored.
		if ("getbfuserinfo".equals(event.getMessage())) {
			try {
				String phone = SharePreferenceUtil.getStringSP("phone", "");
				phoneText.setText(phone);
				String cacheSize = CleanDataUtils.getTotalCacheSize(this);
				cacheSizeText.setText(cacheSize);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 注销推送
	 */
	private void logOutPush() {
		JPushInterface.stopPush(this);//停止极光推送
		JPushInterface.setAlias(this, "", new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Log.i("JPush", "Logout" + alias);
			}
		});
	}

}
