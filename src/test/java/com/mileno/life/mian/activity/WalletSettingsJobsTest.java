/*
 * Drives the wallet, repair, body-measurement, pay-password, invitation and settings screens end
 * to end under Robolectric, against the backend that Backend.start brings up before each test.
 * Every test signs in or registers an account, then walks from the 我的 tab or another entry screen
 * by tapping views. It asserts on view text, on toasts and on the account records that
 * StandInServer holds. Screens are not launched by the system: started takes the next recorded
 * intent from the launching activity's shadow, and open builds that activity from it, so any
 * result that must flow back is handed over with receiveResult. Conditions that depend on server
 * replies are polled with Backend.waitFor.
 */
package com.mileno.life.mian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.convenient.activity.ConvenientActivity;
import com.mileno.life.shopping.activity.ShoppingOrderListActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderPaySuccessActivity;
import com.mileno.life.utils.UIHelperUtils;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: repairs, body measurements, wallet, pay password, invitations, settings. */
@RunWith(RobolectricTestRunner.class)
public class WalletSettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; each test then makes its own login, balance and bindings, so no
        // test relies on state left by another.
        Backend.start();
    }

    private static void login() throws Exception {
        // A plain built Activity serves only as the context for Backend.login; later steps read
        // the token back through SharePreferenceUtil.getStringSP, so login must run before them.
        Backend.login(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The main screen with its 我的 tab tapped, as a user opens it. */
    private static MainActivity mine() {
        // setup() drives the activity through create, start and resume, so the tab view exists and
        // is laid out before it is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.tap(main, R.id.main_tab_mine);
        return main;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Building from the given intent lets extras put by the launching screen reach the new
        // activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started (the system's permission prompts, e.g. the home tab's location, aside). */
    private static Intent started(Activity from) {
        // getNextStartedActivity removes each intent from the queue as it reads it, so every call
        // consumes; intents without a component are skipped, and null comes back once the queue is
        // empty.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Opens the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        // A tap that started the wrong screen fails here rather than later; if nothing was
        // started, intent is null and this line throws instead of asserting.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Taps the view with this id, then opens the activity the tap started. */
    private static <T extends Activity> T go(Activity from, int id, Class<T> type) {
        // The started intent is read right after the tap with no wait, so go suits only taps that
        // start their screen at once.
        Backend.tap(from, id);
        return next(from, type);
    }

    /** Taps submit a little later (the wallet screen ignores a second tap within a second). */
    /** Logs in with a bound WeChat account and 50 yuan, and opens the wallet's withdraw screen. */
    private static WalletPayRechargeActivity withdrawWithWeChatBound() throws Exception {
        login();
        // WeChat is bound through the API with the token saved by login, rather than through the
        // app's binding screen.
        Backend.post("/api/account/bindwx", "token=" + SharePreferenceUtil.getStringSP("token", "") + "&openid=wx46&nickname=Wei");
        // A balance of 50 makes the later cases exact: 20 leaves 30, and 5000 is more than the
        // balance.
        StandInServer.setBalance(Backend.ACCOUNT, 50);
        MyWalletActivity wallet = go(mine(), R.id.tv_my_wallet, MyWalletActivity.class);
        WalletPayRechargeActivity withdraw = go(wallet, R.id.tv_to_extract_money, WalletPayRechargeActivity.class);
        // Waiting for the loaded balance text ensures the amount checks in the tests compare
        // against 50 and not against an unloaded screen.
        Backend.waitFor(() -> text(withdraw, R.id.tv_balance).equals("余额 50.00 元"));
        return withdraw;
    }

    private static void submit(Activity activity) {
        // Advancing the clock by 1500 ms, past the one-second window, makes back-to-back submit
        // calls each count; the second of the two empty submits in rechargeIsCancelledByAlipay is
        // therefore still handled and raises its toast.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        Backend.tap(activity, R.id.tv_submit);
    }

    private static void waitToast(String text) throws Exception {
        // Only the latest toast is compared, and a matching toast already shown earlier in the
        // same test satisfies the wait at once.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view showing this text in the latest dialog. */
    private static void clickInDialog(String text) {
        // Idling the main looper first lets a dialog posted by the preceding tap show before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.tap(Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Types digits on a pay-password keypad. */
    private static void keys(View keypad, String digits) {
        // split("") yields one string per character, so "654321" becomes six taps on the keys
        // labelled 6, 5, 4, 3, 2 and 1.
        for (String key : digits.split("")) {
            Backend.tap(Backend.withText(keypad, key));
        }
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text is set directly, with no key events, so only listeners that react to a text change
     * see it.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Request a repair from the e便民 repair tile, see it in my repair orders (我的) and cancel it. */
    @Test
    public void requestRepairAndCancelIt() throws Exception {
        login();
        // The convenience home screen is built directly rather than reached through the main
        // screen.
        Activity home = Robolectric.buildActivity(ConvenientActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rv_proms);
        // More than four tiles must be loaded because the tile at position 4 is the one tapped
        // next.
        Backend.waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 4);
        Backend.tap(Backend.row(tiles, 4));
        FaultRepairApplyActivity apply = next(home, FaultRepairApplyActivity.class);
        Backend.tap(apply, R.id.tv_submit);
        // The check with no fault type chosen happens on the tap itself, so the toast is read
        // without waiting.
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
        // The fault-type row is tapped again on every poll until a dialog with a 确定 button is
        // showing, since a tap before the choices are ready may open nothing.
        Backend.waitFor(() -> {
            Backend.tap(apply, R.id.tv_fault_type);
            return ShadowDialog.getLatestDialog() != null && Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null;
        });
        clickInDialog("确定");
        // Confirming without moving the picker keeps its first entry, which here is "Plumbing".
        assertEquals("Plumbing", text(apply, R.id.tv_fault_type));
        Backend.tap(apply, R.id.tv_select_address);
        Backend.searchPlace(apply, "人民医院", "珲春市人民医院");
        type(apply, R.id.et_phone, "13900000042");
        // The leading space gives the combined address "珲春市人民医院 No. 42" that the repair list shows
        // later.
        type(apply, R.id.et_address, " No. 42");
        Backend.tap(apply, R.id.tv_submit);
        // The apply screen finishes once the request succeeds; only then is the success screen's
        // intent read.
        Backend.waitFor(apply::isFinishing);
        RecyclerView recommended = next(apply, FaultRepairApplySuccessActivity.class).findViewById(R.id.rv_repair_success);
        Backend.waitFor(() -> recommended.getChildCount() > 0);

        // A fresh main screen is built for 我的, since the repair flow began outside it.
        ShoppingMineMaintainListActivity list = go(mine(), R.id.tv_maintain, ShoppingMineMaintainListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_common_list);
        // The wait needs row 0 to be bound, that is, to contain tv_address, and not just a
        // non-zero adapter count.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > 0 && Backend.row(rv, 0).findViewById(R.id.tv_address) != null);
        assertEquals("珲春市人民医院 No. 42", ((TextView) Backend.row(rv, 0).findViewById(R.id.tv_address)).getText().toString());
        Backend.tap(Backend.row(rv, 0).findViewById(R.id.tv_cancle));
        clickInDialog("确定");
        // The cancel button hides once the row is refreshed with the cancelled state, which is
        // what the status check relies on.
        Backend.waitFor(() -> !Backend.row(rv, 0).findViewById(R.id.tv_cancle).isShown());
        assertEquals("已取消", ((TextView) Backend.row(rv, 0).findViewById(R.id.tv_maintain_status)).getText().toString());
    }

    /** Record my body measurements from 我的; the next visit shows them. */
    @Test
    public void recordBodyMeasurements() throws Exception {
        login();
        MainActivity main = mine();
        MyFigureActivity figure = go(main, R.id.tv_figre, MyFigureActivity.class);
        type(figure, R.id.et_height, "172");
        type(figure, R.id.et_hipline, "95");
        Backend.tap(figure, R.id.btn_submit);
        waitToast("操作成功");
        // A second MyFigureActivity is opened, so the values it shows must come back from the
        // server and not from the first screen's fields.
        MyFigureActivity again = go(main, R.id.tv_figre, MyFigureActivity.class);
        // The fields fill only after the load, so the hipline is awaited before the height is
        // read.
        Backend.waitFor(() -> text(again, R.id.et_hipline).equals("95"));
        assertEquals("172", text(again, R.id.et_height));
    }

    /** The wallet (我的 → 我的钱包) shows balance, reward and my bills. */
    @Test
    public void walletOverviewAndBills() throws Exception {
        login();
        // A balance of 88.5 less the 8.5 withdrawal posted through the API should show as "80.00".
        StandInServer.setBalance(Backend.ACCOUNT, 88.5);
        Backend.post("/api/withdrawlog/withdrawapply", "token=" + SharePreferenceUtil.getStringSP("token", "") + "&assets=8.5&type=2");
        MyWalletActivity wallet = go(mine(), R.id.tv_my_wallet, MyWalletActivity.class);
        RecyclerView bills = wallet.findViewById(R.id.rv_wallet_list);
        // At least two bill rows are needed because row 1 is the one whose amount is checked.
        Backend.waitFor(() -> text(wallet, R.id.tv_balance).equals("80.00") && bills.getAdapter().getItemCount() > 1);
        assertTrue(text(wallet, R.id.tv_recmmend_money).startsWith("我的推荐奖"));
        assertEquals("-8.50", ((TextView) Backend.row(bills, 1).findViewById(R.id.tv_des)).getText().toString());
    }

    /** Recharge from the wallet; Alipay answers cancelled. */
    @Test
    public void rechargeIsCancelledByAlipay() throws Exception {
        login();
        MyWalletActivity wallet = go(mine(), R.id.tv_my_wallet, MyWalletActivity.class);
        WalletPayRechargeActivity recharge = go(wallet, R.id.tv_recharge, WalletPayRechargeActivity.class);
        assertEquals("充值", text(recharge, R.id.tv_title_name));
        // Two empty submits: the clock advance in submit lets the second one reach the amount
        // check too.
        submit(recharge);
        submit(recharge);
        assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.tv_get_money, "10");
        Backend.tap(recharge, R.id.ll_account_ali);
        submit(recharge);
        waitToast("支付宝充值失败");
        // The cancelled Alipay payment leaves nothing started from the recharge screen.
        assertEquals(null, started(recharge));
    }

    /** Withdraw from the wallet to a bound WeChat account: checks, then the review page. */
    @Test
    public void withdrawToWeChat() throws Exception {
        WalletPayRechargeActivity withdraw = withdrawWithWeChatBound();
        type(withdraw, R.id.tv_get_money, "20");
        // An amount alone is refused until a withdrawal account is chosen.
        submit(withdraw);
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        Backend.tap(withdraw, R.id.ll_account_wx);
        type(withdraw, R.id.tv_get_money, "5000");
        submit(withdraw);
        assertEquals("超出提现金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.tv_get_money, "20");
        submit(withdraw);
        // The amount field clearing marks an accepted request; the success screen is read only
        // after that.
        Backend.waitFor(() -> text(withdraw, R.id.tv_get_money).isEmpty());
        assertEquals("提交申请成功", text(next(withdraw, WalletPaySuccessActivity.class), R.id.tv_state));
        // 50 less the 20 withdrawn leaves 30 on the account.
        assertEquals(30.0, StandInServer.account(Backend.ACCOUNT).get("balance").getAsDouble(), 0.001);
    }

    /** Binding Alipay from the wallet's account management; the Alipay sign-in answers cancelled. The phone row opens the change-phone screen. */
    @Test
    public void bindAlipayFails() throws Exception {
        login();
        MyWalletActivity wallet = go(mine(), R.id.tv_my_wallet, MyWalletActivity.class);
        AccountManagerActivity manager = go(wallet, R.id.tv_account_manager, AccountManagerActivity.class);
        // The phone row shows the logged-in account number once the account data has loaded.
        Backend.waitFor(() -> text(manager, R.id.tv_phone).equals(Backend.ACCOUNT));
        assertEquals("未绑定", text(manager, R.id.tv_account_ali));
        Backend.tap(manager, R.id.ll_account_ali);
        waitToast("支付宝授权失败");
        // A failed Alipay sign-in must not store an Alipay id on the device.
        assertEquals("", SharePreferenceUtil.getStringSP("zfbid", ""));
        Backend.tap(manager, R.id.ll_phone);
        // The phone row starts its screen with the int extra "flag" set to 4.
        assertEquals(4, started(manager).getIntExtra("flag", 0));
    }

    /** Set and change the pay password in the settings, pay an unpaid order from the balance with it, reset it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void payPassword() throws Exception {
        // A newly registered account starts with no pay password, so the settings row opens the
        // set-password screen.
        String mobile = Backend.register("13900000048", "pass4848");
        UIHelperUtils.loginSuccess(Robolectric.buildActivity(Activity.class).setup().get(), Backend.loginData(mobile, "pass4848"));
        MainActivity main = mine();
        SettingActivity settings = go(main, R.id.rl_right, SettingActivity.class);
        Backend.tap(settings, R.id.rl_payPassword);
        // The intent is kept so that the set screen's result can be handed back to settings later.
        Intent started = started(settings);
        PayPwdActivity set = open(PayPwdActivity.class, started);
        // Five digits are refused with a toast. The keypad keeps them, so the single "6" typed
        // next completes "123456".
        keys(set.findViewById(R.id.pwd_set_input), "12345");
        Backend.tap(set, R.id.btn_set_paypwd);
        assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
        keys(set.findViewById(R.id.pwd_set_input), "6");
        Backend.tap(set, R.id.btn_set_paypwd);
        Backend.waitFor(set::isFinishing);
        // The server record holds the pay password as typed, while the copy on the device must not
        // contain it.
        assertEquals("123456", StandInServer.account(mobile).get("paypassword").getAsString());
        assertStoredNotPlain("123456");
        // The activities built with open are not linked, so the set screen's result is delivered
        // to settings by hand.
        shadowOf(settings).receiveResult(started, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

        PayPwdModifyActivity modify = go(settings, R.id.rl_modifyPayPassword, PayPwdModifyActivity.class);
        type(modify, R.id.et_paypwd_old, "123456");
        type(modify, R.id.et_paypwd_new, "654321");
        type(modify, R.id.et_paypwd_confirm, "654321");
        Backend.tap(modify, R.id.btn_set_paypwd);
        Backend.waitFor(modify::isFinishing);
        assertEquals("654321", StandInServer.account(mobile).get("paypassword").getAsString());
        assertStoredNotPlain("654321");

        // an unpaid order of 9.90 (a precondition), paid from the balance through 我的 → 待付款
        String token = SharePreferenceUtil.getStringSP("token", "");
        // One item of product 1 is put in the cart and ordered, which makes the 9.90 unpaid order.
        Backend.post("/api/salecarinfo/addone", "token=" + token + "&productid=1&sku=1kg&qty=1");
        Backend.post("/api/saleorder/add", "token=" + token);
        // Paying 9.90 from a balance of 50 should leave 40.1.
        StandInServer.setBalance(mobile, 50);
        ShoppingOrderListActivity orders = go(main, R.id.rl_order_pending_payment, ShoppingOrderListActivity.class);
        RecyclerView rows = orders.findViewById(R.id.lRecyclerView);
        // Clock time moves forward by 100 ms so that delayed posts of the order list can run
        // before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.waitFor(() -> Backend.withText(rows, "付  款") != null);
        Backend.tap(Backend.withText(rows, "付  款"));
        // The payment choices appear in a popup window, not in a new activity.
        View pay = shadowOf(orders.getApplication()).getLatestPopupWindow().getContentView();
        Backend.tap(pay.findViewById(R.id.rl_pay_balance));
        Backend.tap(pay.findViewById(R.id.tv_sure));
        started = started(orders);
        BalancePayPwdActivity keypad = open(BalancePayPwdActivity.class, started);
        assertEquals("￥ 9.90", text(keypad, R.id.tv_balance_pay_money));
        keys(keypad.findViewById(R.id.kv_balance_pay_pwd), "654321");
        shadowOf(orders).receiveResult(started, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        // started consumes each intent it reads, so the one found inside the wait is kept in this
        // array for the assertion below.
        Intent[] done = new Intent[1];
        Backend.waitFor(() -> (done[0] = started(orders)) != null);
        assertEquals(40.1, StandInServer.account(mobile).get("balance").getAsDouble(), 0.001);
        assertEquals(TradeAreaOrderPaySuccessActivity.class.getName(), done[0].getComponent().getClassName());

        // Settings is still open from the start of the test, so the reset flow is reached from it
        // directly.
        ForgetPayPwdActivity forget = go(settings, R.id.rl_forgetPassword, ForgetPayPwdActivity.class);
        type(forget, R.id.et_forget_paypwd_phone, mobile);
        Backend.tap(forget, R.id.btn_forget_paypwd_code_regain);
        // The countdown text on the code button shows that a code was sent, so it can then be read
        // from StandInServer.
        Backend.waitFor(() -> text(forget, R.id.btn_forget_paypwd_code_regain).endsWith("s后重新获取"));
        type(forget, R.id.et_forget_paypwd_code, StandInServer.lastSmsCode(mobile));
        type(forget, R.id.et_forget_paypwd_new, "111111");
        type(forget, R.id.et_forget_paypwd_confirm, "111111");
        Backend.tap(forget, R.id.btn_forget_paypwd);
        Backend.waitFor(forget::isFinishing);
        assertEquals("111111", StandInServer.account(mobile).get("paypassword").getAsString());
    }

    /** 推荐奖励 opens the invite page; the page's share link opens the share sheet with that page's link (sharing answers cancelled); 我的团队 opens the team page. */
    @Test
    public void inviteFriends() throws Exception {
        login();
        MainActivity main = mine();
        InviteFriendsActivity invite = go(main, R.id.tv_recommend_reward, InviteFriendsActivity.class);
        assertEquals("邀请好友", text(invite, R.id.tv_title_name));
        android.webkit.WebView web = invite.findViewById(R.id.progressWebview);
        // The page loaded in the WebView must be the invite page under the WeChat base URL.
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(ApiUrls.WX_BASE_URL + ApiUrls.EXTEND_PAGE, page);
        String html;
        // Delimiting on \A returns the whole stream as one token, which is the page's full HTML.
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            html = in.useDelimiter("\\A").next();
        }
        // Group 1 is the text between the first and last quote of the App.share call in the Share
        // link; splitting on "','" gives its four arguments, for example a','b','c','d becomes a,
        // b, c and d.
        Matcher share = Pattern.compile("onclick=\"App\\.share\\('([^\"]*)'\\)\">Share<").matcher(html);
        assertTrue(share.find());
        String[] args = share.group(1).split("','");
        ((WebViewJsBridge) shadowOf(web).getJavascriptInterface("App")).share(args[0], args[1], args[2], args[3]);
        // The share sheet appears only after the main looper has run what the bridge posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The shared link is the relative invite page path, without the base URL.
        assertEquals(ApiUrls.EXTEND_PAGE, ShareUrl.url);
        View sheet = shadowOf(invite.getApplication()).getLatestPopupWindow().getContentView();
        Backend.tap(sheet.findViewById(R.id.share_wechat));
        waitToast(" 分享取消");

        // The same activity class serves the team page; only its title and the loaded URL differ.
        InviteFriendsActivity team = go(main, R.id.tv_my_team, InviteFriendsActivity.class);
        assertEquals("我的团队", text(team, R.id.tv_title_name));
        assertEquals(ApiUrls.WX_BASE_URL + ApiUrls.TEAM_PAGE, shadowOf((android.webkit.WebView) team.findViewById(R.id.progressWebview)).getLastLoadedUrl());
    }

    /** Settings (我的 → 设置): clear the cache, check the version, open About. */
    @Test
    public void settingsCacheVersionAbout() throws Exception {
        login();
        SettingActivity settings = go(mine(), R.id.rl_right, SettingActivity.class);
        // A 4096-byte file in the cache dir gives the clear action something to delete.
        File junk = new File(settings.getCacheDir(), "junk");
        java.nio.file.Files.write(junk.toPath(), new byte[4096]);
        Backend.tap(settings, R.id.rl_clear);
        // Deletion is checked right after the tap, so clearing is expected to finish before the
        // tap returns.
        assertFalse(junk.exists());
        VersionShowActivity version = go(settings, R.id.rl_updateVersion, VersionShowActivity.class);
        // The version text is set only after the version check replies, hence the wait.
        Backend.waitFor(() -> text(version, R.id.btn_version).equals("已是最新版本"));
        assertEquals("当前版本: version 1.3.7", text(version, R.id.tv_version_des));
        AboutUsActivity about = go(settings, R.id.rl_about, AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_tittle));
        assertEquals(ApiUrls.WX_BASE_URL + ApiUrls.IN_REGARD_WX_PAGE,
                shadowOf((android.webkit.WebView) about.findViewById(R.id.progressWebView)).getLastLoadedUrl());
    }

    /** After the bound WeChat row is picked, tapping the unbound Alipay row (its sign-in answers cancelled) leaves no account chosen, so nothing is withdrawn. */
    @Test
    public void withdrawNotSentToUnboundAlipay() throws Exception {
        WalletPayRechargeActivity withdraw = withdrawWithWeChatBound();
        // WeChat is chosen first, so this test shows that the failed Alipay tap clears that choice
        // instead of keeping it.
        Backend.tap(withdraw, R.id.ll_account_wx);
        Backend.tap(withdraw, R.id.ll_account_ali);
        waitToast("支付宝授权失败");
        type(withdraw, R.id.tv_get_money, "20");
        submit(withdraw);
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        // The balance staying at 50 proves that no withdrawal was sent.
        assertEquals(50.0, StandInServer.account(Backend.ACCOUNT).get("balance").getAsDouble(), 0.001);
    }

    /** The pay password kept on the device is set and is not the password itself. */
    private static void assertStoredNotPlain(String payPassword) {
        // Read through getString, not getStringSP; a missing value yields "", which fails the
        // assertion just as the plain password would.
        String stored = SharePreferenceUtil.getString("paypassword", "");
        assertFalse(stored.isEmpty() || stored.contains(payPassword));
    }

    /** Resetting the pay password with a wrong SMS code shows the server's reason, and the code button keeps counting down. */
    @Test
    public void resetPayPasswordWithWrongCode() throws Exception {
        String mobile = Backend.register("13900000049", "pass4949");
        // The pay password is set through the API, so the reset screen has one to replace.
        Backend.post("/api/account/setpaypassword", "token=" + Backend.loginData(mobile, "pass4949").getString("token") + "&paypassword=123456");
        UIHelperUtils.loginSuccess(Robolectric.buildActivity(Activity.class).setup().get(), Backend.loginData(mobile, "pass4949"));
        SettingActivity settings = go(mine(), R.id.rl_right, SettingActivity.class);
        ForgetPayPwdActivity forget = go(settings, R.id.rl_forgetPassword, ForgetPayPwdActivity.class);
        type(forget, R.id.et_forget_paypwd_phone, mobile);
        Backend.tap(forget, R.id.btn_forget_paypwd_code_regain);
        Backend.waitFor(() -> text(forget, R.id.btn_forget_paypwd_code_regain).endsWith("s后重新获取"));
        // Whatever code was sent, a different one is typed: "000000", or "111111" when "000000" is
        // the real code.
        type(forget, R.id.et_forget_paypwd_code, "000000".equals(StandInServer.lastSmsCode(mobile)) ? "111111" : "000000");
        type(forget, R.id.et_forget_paypwd_new, "111111");
        type(forget, R.id.et_forget_paypwd_confirm, "111111");
        Backend.tap(forget, R.id.btn_forget_paypwd);
        waitToast("验证码错误");
        assertFalse(forget.isFinishing());
        // The code button stays disabled, which shows the countdown is still running after the
        // refused reset.
        assertFalse(forget.findViewById(R.id.btn_forget_paypwd_code_regain).isEnabled());
    }
}
