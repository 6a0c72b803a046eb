package com.mileno.life.mian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.webview.WebViewJsBridge;
import com.mileno.life.shopping.activity.ShoppingMineMaintainListActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.technomart.FaultRepairApplyActivity;
import com.mileno.life.technomart.FaultRepairApplySuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J42-J50: repairs, body measurements, wallet, pay password, invitations, settings. */
@RunWith(RobolectricTestRunner.class)
public class WalletSettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static void login() throws Exception {
        Backend.login(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Taps submit a little later (the wallet screen ignores a second tap within a second). */
    private static void submit(Activity activity) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        activity.findViewById(R.id.tv_submit).performClick();
    }

    /** A later tap (ButterKnife ignores a tap until the main looper ran after the one before). */
    private static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static void waitToast(String text) throws Exception {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the view showing this text in the latest dialog. */
    private static void clickInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.getWindow().getDecorView(), text));
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** J42: request a repair, see it in my repair orders and cancel it. */
    @Test
    public void j42RequestRepairAndCancelIt() throws Exception {
        login();
        FaultRepairApplyActivity apply = open(FaultRepairApplyActivity.class, null);
        apply.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
        Backend.waitFor(() -> {
            apply.findViewById(R.id.tv_fault_type).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        clickInDialog("确定");
        assertEquals("Plumbing", text(apply, R.id.tv_fault_type));
        apply.findViewById(R.id.tv_select_address).performClick();
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("param_search_name", "Test Road").putExtra("param_search_lat", 30.5));
        type(apply, R.id.et_phone, "13900000042");
        type(apply, R.id.et_address, " No. 42");
        apply.findViewById(R.id.tv_submit).performClick();
        Backend.waitFor(apply::isFinishing);
        RecyclerView recommended = next(apply, FaultRepairApplySuccessActivity.class).findViewById(R.id.rv_repair_success);
        Backend.waitFor(() -> recommended.getChildCount() > 0);

        ShoppingMineMaintainListActivity list = open(ShoppingMineMaintainListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_common_list);
        Backend.waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tv_cancle) != null);
        assertEquals("Test Road No. 42", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.tv_cancle).performClick();
        clickInDialog("确定");
        Backend.waitFor(() -> rv.getChildAt(0).findViewById(R.id.rl_bottom).getVisibility() == View.GONE);
        assertEquals("已取消", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_maintain_status)).getText().toString());
    }

    /** J43: record my body measurements; the next visit shows them. */
    @Test
    public void j43RecordBodyMeasurements() throws Exception {
        login();
        MyFigureActivity figure = open(MyFigureActivity.class, null);
        type(figure, R.id.et_height, "172");
        type(figure, R.id.et_hipline, "95");
        figure.findViewById(R.id.btn_submit).performClick();
        waitToast("操作成功");
        MyFigureActivity again = open(MyFigureActivity.class, null);
        Backend.waitFor(() -> text(again, R.id.et_hipline).equals("95"));
        assertEquals("172", text(again, R.id.et_height));
    }

    /** J44: the wallet shows balance, reward and my bills. */
    @Test
    public void j44WalletOverviewAndBills() throws Exception {
        login();
        StandInServer.setBalance(Backend.ACCOUNT, 88.5);
        Backend.post("/api/withdrawlog/withdrawapply", "token=" + SharePreferenceUtil.getStringSP("token", "") + "&assets=8.5&type=2");
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        RecyclerView bills = wallet.findViewById(R.id.rv_wallet_list);
        Backend.waitFor(() -> text(wallet, R.id.tv_balance).equals("80.00") && bills.getAdapter().getItemCount() > 1);
        bills.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(wallet, R.id.tv_recmmend_money).startsWith("我的推荐奖"));
        assertEquals("-8.50", ((TextView) bills.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_des)).getText().toString());
    }

    /** J45: recharge from the wallet; Alipay answers cancelled. */
    @Test
    public void j45RechargeIsCancelledByAlipay() throws Exception {
        login();
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        wallet.findViewById(R.id.tv_recharge).performClick();
        WalletPayRechargeActivity recharge = next(wallet, WalletPayRechargeActivity.class);
        assertEquals("充值", text(recharge, R.id.tv_title_name));
        submit(recharge);
        submit(recharge);
        assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.tv_get_money, "10");
        recharge.findViewById(R.id.ll_account_ali).performClick();
        submit(recharge);
        waitToast("支付宝充值失败");
        assertEquals(null, shadowOf(recharge).getNextStartedActivity());
    }

    /** J46: withdraw to a bound WeChat account: checks, then the review page. */
    @Test
    public void j46WithdrawToWeChat() throws Exception {
        login();
        Backend.post("/api/account/bindwx", "token=" + SharePreferenceUtil.getStringSP("token", "") + "&openid=wx46&nickname=Wei");
        StandInServer.setBalance(Backend.ACCOUNT, 50);
        WalletPayRechargeActivity withdraw = open(WalletPayRechargeActivity.class, new Intent().putExtra("flag", 1));
        Backend.waitFor(() -> text(withdraw, R.id.tv_balance).equals("余额 50.00 元"));
        submit(withdraw);
        type(withdraw, R.id.tv_get_money, "20");
        submit(withdraw);
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.ll_account_wx).performClick();
        type(withdraw, R.id.tv_get_money, "5000");
        submit(withdraw);
        assertEquals("超出提现金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.tv_get_money, "20");
        submit(withdraw);
        Backend.waitFor(() -> text(withdraw, R.id.tv_get_money).isEmpty());
        assertEquals("提交申请成功", text(next(withdraw, WalletPaySuccessActivity.class), R.id.tv_state));
        assertEquals(30.0, StandInServer.account(Backend.ACCOUNT).get("balance").getAsDouble(), 0.001);
    }

    /** J47: binding Alipay in account management; the Alipay sign-in answers cancelled. */
    @Test
    public void j47BindAlipayFails() throws Exception {
        login();
        AccountManagerActivity manager = open(AccountManagerActivity.class, null);
        Backend.waitFor(() -> text(manager, R.id.tv_phone).equals(Backend.ACCOUNT));
        manager.findViewById(R.id.btn_bind_ali).performClick();
        waitToast("支付宝授权失败");
        assertEquals("", SharePreferenceUtil.getStringSP("zfbid", ""));
    }

    /** J48: set, change and reset the pay password from the settings. */
    @Test
    public void j48PayPassword() throws Exception {
        StandInServer.account(Backend.ACCOUNT).addProperty("paypassword", "");
        login();
        SettingActivity settings = open(SettingActivity.class, null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_payPassword).getVisibility());
        settings.findViewById(R.id.rl_payPassword).performClick();
        PayPwdActivity set = next(settings, PayPwdActivity.class);
        View keys = set.findViewById(R.id.pwd_set_input);
        for (String key : "12345".split("")) {
            clickText(keys, key);
        }
        set.findViewById(R.id.btn_set_paypwd).performClick();
        assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
        clickText(keys, "6");
        tap(set, R.id.btn_set_paypwd);
        Backend.waitFor(set::isFinishing);
        assertEquals("123456", SharePreferenceUtil.getStringSP("paypassword", ""));

        PayPwdModifyActivity modify = open(PayPwdModifyActivity.class, null);
        type(modify, R.id.et_paypwd_old, "123456");
        type(modify, R.id.et_paypwd_new, "654321");
        type(modify, R.id.et_paypwd_confirm, "654321");
        modify.findViewById(R.id.btn_set_paypwd).performClick();
        Backend.waitFor(modify::isFinishing);
        assertEquals("654321", SharePreferenceUtil.getStringSP("paypassword", ""));
        assertEquals(View.VISIBLE, open(SettingActivity.class, null).findViewById(R.id.rl_forgetPassword).getVisibility());

        ForgetPayPwdActivity forget = open(ForgetPayPwdActivity.class, null);
        type(forget, R.id.et_forget_paypwd_phone, Backend.ACCOUNT);
        forget.findViewById(R.id.btn_forget_paypwd_code_regain).performClick();
        Backend.waitFor(() -> StandInServer.lastSmsCode(Backend.ACCOUNT) != null && !forget.findViewById(R.id.btn_forget_paypwd_code_regain).isEnabled());
        type(forget, R.id.et_forget_paypwd_code, StandInServer.lastSmsCode(Backend.ACCOUNT));
        type(forget, R.id.et_forget_paypwd_new, "111111");
        type(forget, R.id.et_forget_paypwd_confirm, "111111");
        tap(forget, R.id.btn_forget_paypwd);
        Backend.waitFor(forget::isFinishing);
        assertEquals("111111", StandInServer.account(Backend.ACCOUNT).get("paypassword").getAsString());
    }

    /** J49: the invite page loads and its share button opens the share sheet (sharing answers cancelled). */
    @Test
    public void j49InviteFriends() throws Exception {
        login();
        InviteFriendsActivity invite = open(InviteFriendsActivity.class,
                new Intent().putExtra("url", ApiUrls.EXTEND_PAGE).putExtra("tittle", "邀请好友"));
        android.webkit.WebView web = invite.findViewById(R.id.progressWebview);
        assertEquals(ApiUrls.WX_BASE_URL + ApiUrls.EXTEND_PAGE, shadowOf(web).getLastLoadedUrl());
        ((WebViewJsBridge) shadowOf(web).getJavascriptInterface("App")).share("Join", "City services", "/img/s.png", "http://x/invite?u=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://x/invite?u=1", ShareUrl.url);
        View sheet = shadowOf(invite.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.share_wechat).performClick();
        waitToast(" 分享取消");
    }

    /** J50: settings: clear the cache, check the version, open About. */
    @Test
    public void j50Settings() throws Exception {
        login();
        SettingActivity settings = open(SettingActivity.class, null);
        File junk = new File(settings.getCacheDir(), "junk");
        java.nio.file.Files.write(junk.toPath(), new byte[4096]);
        settings.findViewById(R.id.rl_clear).performClick();
        assertFalse(junk.exists());
        settings.findViewById(R.id.rl_updateVersion).performClick();
        VersionShowActivity version = next(settings, VersionShowActivity.class);
        Backend.waitFor(() -> text(version, R.id.btn_version).equals("已是最新版本"));
        assertEquals("当前版本: version 1.3.7", text(version, R.id.tv_version_des));
        settings.findViewById(R.id.rl_about).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_tittle));
        assertEquals(ApiUrls.WX_BASE_URL + ApiUrls.IN_REGARD_WX_PAGE,
                shadowOf((android.webkit.WebView) about.findViewById(R.id.progressWebView)).getLastLoadedUrl());
    }
}
