/*
 * Drives the account screens through Robolectric as a user taps them, then checks the results in
 * shared preferences, toasts, started intents and the StandInServer account records. Each test
 * starts after Backend.start() in setUp. Helpers make fresh accounts with random 139-prefixed
 * mobiles, so tests seldom meet the same record. Moving between screens follows one pattern: tap,
 * take the next started intent from the shadow, check its class and build that activity. Where a
 * child screen returns a result, the test passes its result code and intent back to the starting
 * screen with receiveResult, so the parent's result handling runs.
 */
package com.mileno.life.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.mian.activity.SettingActivity;
import com.mileno.life.mian.activity.UserInfoActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.UIHelperUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: log in, WeChat login, register, reset/change password, change phone, log out, edit profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Source for newMobile. It is not seeded, so mobiles differ between runs and repeat only by
     * chance.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        // Runs before every test. The helpers below call Backend and StandInServer and rely on
        // this start.
        Backend.start();
    }

    private static String newMobile() {
        // Builds an 11-digit mobile from "139" plus nextInt(100_000_000), zero-padded to eight
        // digits; for example 4271 gives 13900004271. The padding keeps the length at 11 for any
        // draw from 0 to 99999999.
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** Registers a new account at the stand-in and returns its mobile (password 12345678). */
    private static String newAccount() throws Exception {
        // Callers use Backend.register's return value as the mobile, so they log in with whatever
        // it returns and not with the generated number.
        return Backend.register(newMobile(), "12345678");
    }

    /** A new account, logged in on this device. */
    private static String newLogin() throws Exception {
        String mobile = newAccount();
        // Logs in over the API instead of through the login screen. It posts the account name and
        // password 12345678 to /api/account/logins and hands the reply's "data" object to
        // UIHelperUtils.loginSuccess. A bare Activity is built only to serve as its context.
        UIHelperUtils.loginSuccess(Robolectric.buildActivity(Activity.class).setup().get(), Backend.post("/api/account/logins", "accountname=" + mobile + "&password=12345678").getJSONObject("data"));
        return mobile;
    }

    /**
     * Sets the text directly, with no focus or key events. The cast throws ClassCastException if
     * the id is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // All taps go through Backend.tap, so every test clicks views the same way.
        Backend.tap(activity, id);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once. The intent is null if nothing was started, and the next
        // line then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target with the same intent so its extras reach onCreate. setup() runs it
        // through to resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asks for a code on the register screen, waits for the reply's toast and types the code in. */
    private static void smsCode(RegisterActivity register, String mobile) throws Exception {
        // Counts toasts before the request, so the wait ends on the reply's toast and not on one
        // shown earlier.
        int toasts = ShadowToast.shownToastCount();
        type(register, R.id.et_username, mobile);
        click(register, R.id.tv_getCode);
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The code is read from StandInServer only after the toast count has risen, that is, once
        // the code request has been answered.
        type(register, R.id.et_code, StandInServer.lastSmsCode(mobile));
    }

    /** The main screen with its 我的 tab open, as a user taps it. */
    private static MainActivity mineTab() {
        // Builds a new MainActivity on each call, so no tab state carries over from earlier
        // helpers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_mine);
        return main;
    }

    /** Settings, opened from the 我的 tab. */
    private static SettingActivity settings() {
        MainActivity main = mineTab();
        // rl_right on the 我的 tab must start SettingActivity; next() fails if it started anything
        // else.
        click(main, R.id.rl_right);
        return next(main, SettingActivity.class);
    }

    /** Log in with account + password. */
    @Test
    public void loginWithPassword() throws Exception {
        MainActivity main = mineTab();
        // Tapping the title bar while logged out must start LoginActivity.
        click(main, R.id.rl_tittleBar);
        LoginActivity login = next(main, LoginActivity.class);
        // An empty form is refused on the device with a toast, before any request.
        click(login, R.id.tv_commit);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, Backend.ACCOUNT);
        type(login, R.id.et_password, "wrong-password");
        click(login, R.id.tv_commit);
        // A wrong password comes back from the backend as this toast, and the login screen must
        // stay open.
        Backend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, Backend.PASSWORD);
        click(login, R.id.tv_commit);
        // Success shows as the login screen finishing. After that the preferences hold a token and
        // the account's nickname and phone. "Test User" is the nickname expected for
        // Backend.ACCOUNT.
        Backend.waitFor(login::isFinishing);
        assertFalse(SharePreferenceUtil.getStringSP("token", "").isEmpty());
        assertEquals("Test User", SharePreferenceUtil.getStringSP("nickname", ""));
        assertEquals(Backend.ACCOUNT, SharePreferenceUtil.getStringSP("phone", ""));
    }

    /** WeChat login — a cancelled authorisation keeps the login screen; an unbound WeChat binds a phone and logs in. */
    @Test
    public void wechatLoginAndBindPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing is queued with UMShareAPI.completeNextSignIn yet, so this tap must end without a
        // profile: no screen starts, the screen stays open and no token is stored.
        click(login, R.id.weixin);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SharePreferenceUtil.getStringSP("token", ""));

        Map<String, String> profile = new HashMap<>();
        // The openid gets a random suffix so each run binds a new identity. The unionid is derived
        // from it, and iconurl is left empty.
        profile.put("openid", "wx-" + newMobile());
        profile.put("unionid", "u-" + profile.get("openid"));
        profile.put("screen_name", "Wei Xin");
        profile.put("gender", "女");
        profile.put("iconurl", "");
        profile.put("language", "zh_CN");
        // Queues this profile as the outcome of the next sign-in, so the second tap proceeds as a
        // completed authorisation.
        UMShareAPI.completeNextSignIn(profile);
        click(login, R.id.weixin);
        // The sign-in result arrives asynchronously, so the test waits for a started activity.
        // Peeking leaves the intent queued for next() and keeps a copy to answer later with
        // receiveResult.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).peekNextStartedActivity();
        RegisterActivity bind = next(login, RegisterActivity.class);
        click(bind, R.id.tv_commit);
        // Submitting the bind form without a mobile gives this toast.
        assertEquals("请输入绑定的手机号", ShadowToast.getTextOfLatestToast());
        String mobile = newMobile();
        smsCode(bind, mobile);
        click(bind, R.id.tv_commit);
        Backend.waitFor(bind::isFinishing);
        // Hands the bind screen's result back to LoginActivity as the system would. Only after
        // this does LoginActivity finish with the bound mobile in the session.
        shadowOf(login).receiveResult(started, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(login.isFinishing());
        assertFalse(SharePreferenceUtil.getStringSP("token", "").isEmpty());
        assertEquals(mobile, SharePreferenceUtil.getStringSP("phone", ""));
        // The record for the new mobile holds the profile's openid and screen_name, which shows
        // the bind carried them to the backend.
        assertEquals(profile.get("openid"), StandInServer.account(mobile).get("wxopenid").getAsString());
        assertEquals("Wei Xin", StandInServer.account(mobile).get("wxnickname").getAsString());
    }

    /** Register with SMS code and inviter code; the login form is refilled. */
    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.fastregister);
        // Peeks so next() can still take the intent, and keeps it as the request that the register
        // result answers.
        Intent started = shadowOf(login).peekNextStartedActivity();
        RegisterActivity register = next(login, RegisterActivity.class);
        String mobile = newMobile();
        smsCode(register, mobile);
        type(register, R.id.et_password, "secret123");
        // A repeat password that differs by one character is refused on the device, before any
        // request.
        type(register, R.id.et_rePassword, "secret124");
        type(register, R.id.et_parent_code, "INV42");
        click(register, R.id.tv_commit);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_rePassword, "secret123");
        click(register, R.id.tv_commit);
        Backend.waitFor(register::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The inviter code typed into et_parent_code is stored as the account's parentcode.
        assertEquals("INV42", StandInServer.account(mobile).get("parentcode").getAsString());

        // Passing the register result back refills LoginActivity's username and password fields
        // with what was just registered.
        shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(mobile, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("secret123", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }

    /** Reset a forgotten password with an SMS code. */
    @Test
    public void forgotPassword() throws Exception {
        String mobile = newAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.findpwd);
        Intent started = shadowOf(login).peekNextStartedActivity();
        RegisterActivity reset = next(login, RegisterActivity.class);
        // A five-digit number fails the phone-format check before any code is requested.
        type(reset, R.id.et_username, "12345");
        click(reset, R.id.tv_getCode);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        smsCode(reset, mobile);
        type(reset, R.id.et_password, "newpass99");
        type(reset, R.id.et_rePassword, "newpass99");
        click(reset, R.id.tv_commit);
        Backend.waitFor(reset::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The stored password is compared as the exact text typed.
        assertEquals("newpass99", StandInServer.account(mobile).get("password").getAsString());
        shadowOf(login).receiveResult(started, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals(mobile, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
    }

    /** Change the login password from Settings. */
    @Test
    public void changePassword() throws Exception {
        String mobile = newLogin();
        SettingActivity settings = settings();
        click(settings, R.id.rl_editPassword);
        // Settings opens RegisterActivity for the password change as well.
        RegisterActivity change = next(settings, RegisterActivity.class);
        type(change, R.id.et_password, "changed88");
        type(change, R.id.et_rePassword, "changed88");
        click(change, R.id.tv_commit);
        // Without the old password the change is refused with a toast. 12345678 is the password
        // newAccount registers.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_oldPassword, "12345678");
        click(change, R.id.tv_commit);
        Backend.waitFor(change::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("changed88", StandInServer.account(mobile).get("password").getAsString());
    }

    /** Change the bound phone number; Settings shows the new one. */
    @Test
    public void changePhone() throws Exception {
        String mobile = newLogin();
        SettingActivity settings = settings();
        // Settings shows the logged-in mobile before the change.
        assertEquals(mobile, ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        click(settings, R.id.ll_phone);
        RegisterActivity change = next(settings, RegisterActivity.class);
        click(change, R.id.tv_commit);
        assertEquals("请输入更换的手机号", ShadowToast.getTextOfLatestToast());
        String newMobile = newMobile();
        smsCode(change, newMobile);
        click(change, R.id.tv_commit);
        Backend.waitFor(change::isFinishing);
        // The Settings screen that is already open shows the new mobile once the change screen
        // finishes, without being rebuilt.
        assertEquals(newMobile, ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        // The account is still looked up by its original mobile; only its mobile field now holds
        // the new number.
        assertEquals(newMobile, StandInServer.account(mobile).get("mobile").getAsString());
    }

    /** Log out from Settings after confirming; the session is cleared, the account name kept. */
    @Test
    public void logoutFromSettings() throws Exception {
        // Logs in as the fixed Backend.ACCOUNT, so the log-out row is shown and accountname can be
        // checked afterwards.
        Backend.login(Robolectric.buildActivity(Activity.class).setup().get());
        SettingActivity settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_logOut).getVisibility());
        click(settings, R.id.rl_logOut);
        // The confirmation is a DialogFragment found by its tag. Until one of its buttons is
        // tapped, the token is still stored.
        DialogFragment dialog = (DialogFragment) settings.getFragmentManager().findFragmentByTag("退出登陆");
        assertFalse(SharePreferenceUtil.getStringSP("token", "").isEmpty());
        // hint_dialog_btn2 confirms. The token is cleared but accountname is kept, and
        // MainActivity is started with setBottomTab 0. The default of -1 makes a missing extra
        // fail the check.
        Backend.tap(dialog.getDialog().findViewById(R.id.hint_dialog_btn2));
        assertEquals("", SharePreferenceUtil.getStringSP("token", ""));
        assertEquals(Backend.ACCOUNT, SharePreferenceUtil.getStringSP("accountname", ""));
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("setBottomTab", -1));
    }

    /** Edit the profile from the 我的 tab — avatar from the gallery through the crop screen (real pictures), nickname, sex, birthday. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfile() throws Exception {
        String mobile = newLogin();
        MainActivity main = mineTab();
        click(main, R.id.ll_infore);
        UserInfoActivity info = next(main, UserInfoActivity.class);

        // Tapping the avatar opens a popup. The picture is written to the cache directory before
        // the popup's photo button is tapped, so it exists when the result is returned.
        click(info, R.id.iv_headPic);
        File picture = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 60×40 PNG. The NATIVE graphics mode on this test makes encoding and later
            // decoding work on actual pixels.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Backend.tap(shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo));
        Intent gallery = shadowOf(info).getNextStartedActivity();
        // Answers the gallery request with the file's URI. UserInfoActivity reacts by starting the
        // crop screen, which is then peeked and built.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(info).peekNextStartedActivity();
        ClipImageActivity crop = next(info, ClipImageActivity.class);
        click(crop, R.id.btn_clip_ok);
        // Returning the crop result starts the upload. The latest dialog is taken as the upload's
        // progress dialog, and the test waits for it to close before editing fields.
        shadowOf(info).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Dialog uploading = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !uploading.isShowing());

        // An emptied nickname is refused on submit.
        type(info, R.id.tv_nick_name, "");
        click(info, R.id.tv_submit);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        type(info, R.id.tv_nick_name, "NewNick");
        click(info, R.id.rl_sex);
        ListView sexes = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The tap alone does not select a list row, so the list's item click at index 1 follows.
        Backend.tap(sexes.getChildAt(1));
        sexes.performItemClick(sexes.getChildAt(1), 1, 1); // a list row's tap reaches the list, not the row
        click(info, R.id.rl_brith);
        // The date picker sits two levels inside the dialog's custom frame. updateDate takes a
        // zero-based month, so 5 is June, and the stored birth reads 1995-06-15.
        AlertDialog birth = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) ((ViewGroup) birth.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0)).updateDate(1995, 5, 15);
        Backend.tap(birth.getButton(AlertDialog.BUTTON_POSITIVE));
        click(info, R.id.tv_submit);
        Backend.waitFor(info::isFinishing);

        assertEquals("NewNick", SharePreferenceUtil.getStringSP("nickname", ""));
        // The second sex option, index 1, is stored as "2".
        assertEquals("2", SharePreferenceUtil.getStringSP("sex", ""));
        assertEquals("1995-06-15", SharePreferenceUtil.getStringSP("birth", ""));
        String avatar = SharePreferenceUtil.getStringSP("headPic", "");
        // The avatar path saved in preferences must match the one stored on the account.
        assertEquals(avatar, StandInServer.account(mobile).get("avatar").getAsString());
        assertEquals("NewNick", StandInServer.account(mobile).get("nickname").getAsString());
        // Fetches the stored avatar from the base address that StandInServer.start() returns. A
        // 40×40 result from the 60×40 picture shows the crop was square on the shorter side.
        Bitmap stored = BitmapFactory.decodeStream(new URL(StandInServer.start() + avatar).openStream());
        assertEquals(40, stored.getWidth());
        assertEquals(40, stored.getHeight());
    }
}
