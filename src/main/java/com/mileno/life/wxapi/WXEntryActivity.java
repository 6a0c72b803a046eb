/*
 * Activity that receives WeChat callbacks; all handling comes from the Umeng WXCallbackActivity
 * parent, and onCreate adds nothing.
 */
package com.mileno.life.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 接收微信回调的Activity
 */
public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
