/*
 * Exposes methods that JavaScript in a WebView can call, each marked @JavascriptInterface. The
 * login calls read the "token" value through SharePreferenceUtil and open LoginActivity when it is
 * empty. The navigation calls start shopping activities from the stored Context, and some first
 * write a module code to "curMainCategory" in preferences. The share, payment, photo, phone,
 * forum, close and margin calls only forward their arguments to abstract hooks that a subclass
 * implements.
 */
package com.mileno.life.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.mileno.life.activity.LoginActivity;
import com.mileno.life.shopping.activity.ShoppingActivity;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingOrderListActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

/**
 * js调java接口桥
 */
public abstract class WebViewJsBridge {

	/**
	 * Used to build every intent, start every activity and show the toast; the login launches add
	 * FLAG_ACTIVITY_NEW_TASK so they can start from a context that is not an Activity.
	 */
	private Context context;

	public WebViewJsBridge(Context context) {
		this.context = context;
	}

	/**
	 * 返回登录token，空串表示未登录
	 *
	 * @return
	 */
	@JavascriptInterface
	public String getIsLogin() {
		// The token doubles as login state: an empty string means no user is logged in.
		return SharePreferenceUtil.getStringSP("token", "");
	}

	/**
	 * 获取token，未登录时跳转登录页
	 */
	@JavascriptInterface
	public String getToken() {
		String token = SharePreferenceUtil.getStringSP("token","");
		// With no stored token the login page opens, but the empty token is still returned so the
		// script can see it is not logged in.
		if("".equals(token)) {
			Intent it = new Intent();
			it.setClass(context, LoginActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}

		return token;
	}

	/**
	 * 获取以逗号分隔的账号和密码，未登录时跳转登录页并返回空串
	 */
	@JavascriptInterface
	public String getToken2() {
		String token = SharePreferenceUtil.getStringSP("token","");
		if("".equals(token)) {
			Intent it = new Intent();
			it.setClass(context, LoginActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
			// Returns early, so the account name and password are read only when a token exists.
			return token;
		}
		// Joins account name and password with a comma, e.g. "user" and "1234" give "user,1234"; a
		// missing stored value leaves its side blank, as in ",1234".
		String resultToken = SharePreferenceUtil.getStringSP("accountname","") + "," + SharePreferenceUtil.getStringSP("pwd","");

		return resultToken;
	}

	/**
	 * 账号过期，跳转登录页
	 *
	 */
	@JavascriptInterface
	public void refreshToken() {
		ToastUtils.showToast(context,"账号过期,请重新登陆");
		Intent it = new Intent();
		it.setClass(context, LoginActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
		// The token is cleared after the login launch, so later getIsLogin calls return "" and
		// getToken opens the login page again.
		SharePreferenceUtil.putString(context, "token", "");
	}

	/**
	 * 首页
	 */
	@JavascriptInterface
	public void goModuleMain(String moduleCode) {
		Intent it = new Intent();
		it.setClass(context, ShoppingActivity.class);
		// The module code reaches the next screen through preferences rather than the intent,
		// overwriting any earlier value.
		SharePreferenceUtil.putString(context, "curMainCategory", moduleCode);
		context.startActivity(it);
	}

	/**
	 *进入商家详情
	 */
	@JavascriptInterface
	public void goshop(String shopId) {
		Intent it = new Intent(context, ShoppingDetailActivity.class);
		// Integer.parseInt throws NumberFormatException for an id such as "" or "abc", so the
		// script must pass digits.
		it.putExtra("shopId", Integer.parseInt(shopId));
		context.startActivity(it);
	}

	/**
	 *进入商家详情
	 */
	@JavascriptInterface
	public void goshop(String shopId,String moduleCode) {
		// moduleCode is not used here, so this launch matches the one-argument version.
		Intent it = new Intent(context, ShoppingDetailActivity.class);
		it.putExtra("shopId", Integer.parseInt(shopId));
		context.startActivity(it);
	}

	/**
	 *进入商品详情
	 */
	@JavascriptInterface
	public void goProduct(String itemId,String moduleCode) {
		SharePreferenceUtil.putString(context, "curMainCategory", moduleCode);
		Intent it = new Intent(context, ShoppingProductDeatilActivity.class);
		// The item id is parsed as a long, so values beyond int range such as "3000000000" are
		// accepted.
		it.putExtra("id", Long.parseLong(itemId));
		context.startActivity(it);
	}

	/**
	 * 进入订单
	 */
	@JavascriptInterface
	public void goOrder(String moduleCode) {
		Intent it = new Intent();
		it.setClass(context, ShoppingOrderListActivity.class);
		SharePreferenceUtil.putString(context, "curMainCategory", moduleCode);
		it.putExtra("currentType", 0);
		context.startActivity(it);
	}

	/**
	 * 显示分享
	 */
	@JavascriptInterface
	public void share(String ititle,String content,String imgUrl,String shareurl) {
		showSharePop(ititle, content, imgUrl, shareurl);
	}

	/**
	 * 爱心支付
	 */
	@JavascriptInterface
	public void xaxzf(String total,String orderNo, String maxValue) {
		payLoveMoney(total, orderNo, maxValue);
	}

	/**
	 * 酒店充值
	 * */
	@JavascriptInterface
	public void hotelpay(String total,String orderNo,String maxValue) {
		payHotelMoney(total, orderNo, maxValue);
	}

	/**
	 * 跑腿代缴充值
	 * */
	@JavascriptInterface
	public void ptdjpay(String total,String orderNo,String maxValue) {
		payErrandsMoney(total, orderNo, maxValue);
	}


	/**
	 * 选择图片
	 */
	@JavascriptInterface
	public void appuploadimgfile(String maxValue) {
		actionSelectPhoto(maxValue);
	}

	/**
	 * 电话
	 * */
	@JavascriptInterface
	public void callphone(String phone) {
		callPhone(phone);
	}

	/**
	 * 发表论坛帖子
	 * */
	@JavascriptInterface
	public void forumPublish(String maxValue) {
		forumPublishPage(maxValue);
	}

	/**
	 * 关闭webview页面
	 * */
	@JavascriptInterface
	public void closeJs() {
		closePage();
	}

	/**
	 * 企业保证金充值
	 * */
	@JavascriptInterface
	public void enterprisemargin(String maxValue) {
		enterPriseMargin(maxValue);
	}

	/**
	 * Hooks the hosting subclass implements; arguments arrive in the script's order, e.g.
	 * xaxzf(total, orderNo, maxValue) calls payLoveMoney with total as trade and maxValue as
	 * price.
	 */
	protected abstract void showSharePop(String itit,String cont,String imagurl,String shareurl);
	protected abstract void payLoveMoney(String trade,String order,String price);
	protected abstract void actionSelectPhoto(String value);

	protected abstract void callPhone(String phoneNum);
	protected abstract void payHotelMoney(String trade,String order,String price);
	protected abstract void payErrandsMoney(String trade,String order,String price);
	protected abstract void forumPublishPage(String value);
	protected abstract void closePage();
	protected abstract void enterPriseMargin(String value);
}
