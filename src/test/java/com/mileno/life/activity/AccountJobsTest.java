package com.mileno.life.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.bean.ShareInfo;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.mian.activity.SettingActivity;
import com.mileno.life.mian.activity.UserInfoActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.utils.CacheUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.UIHelperUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: log in, WeChat login, register, reset/change password, change phone, log out, edit profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        Backend.start();
    }

    private static String newMobile() {
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** Registers a new account at the stand-in and returns its mobile (password 12345678). */
    private static String newAccount() throws Exception {
        return Backend.register(newMobile(), "12345678");
    }

    /** A new account, logged in on this device. */
    private static String newLogin() throws Exception {
        String mobile = newAccount();
        UIHelperUtils.loginSuccess(Robolectric.buildActivity(Activity.class).setup().get(), Backend.post("/api/account/logins", "accountname=" + mobile + "&password=12345678").getJSONObject("data"));
        return mobile;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asks for a code on the register screen, waits for the reply's toast and types the code in. */
    private static void smsCode(RegisterActivity register, String mobile) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        type(register, R.id.et_username, mobile);
        click(register, R.id.tv_getCode);
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        type(register, R.id.et_code, StandInServer.lastSmsCode(mobile));
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** J02: log in with account + password. */
    @Test
    public void j02LoginWithPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_commit);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, Backend.ACCOUNT);
        type(login, R.id.et_password, "wrong-password");
        click(login, R.id.tv_commit);
        Backend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, Backend.PASSWORD);
        click(login, R.id.tv_commit);
        Backend.waitFor(login::isFinishing);
        assertFalse(SharePreferenceUtil.getStringSP("token", "").isEmpty());
        assertEquals("Test User", SharePreferenceUtil.getStringSP("nickname", ""));
        assertEquals(Backend.ACCOUNT, SharePreferenceUtil.getStringSP("phone", ""));
    }

    /** J03: WeChat login — the cancelled authorisation keeps the login screen; binding a phone logs in. */
    @Test
    public void j03WechatLoginAndBindPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.weixin);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SharePreferenceUtil.getStringSP("token", ""));

        ShareInfo info = new ShareInfo();
        info.setOpenid("wx-" + newMobile());
        info.setScreenName("Wei Xin");
        CacheUtil.saveUmengInfo(info);
        RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("flag", 3)).setup().get();
        click(bind, R.id.tv_commit);
        assertEquals("请输入绑定的手机号", ShadowToast.getTextOfLatestToast());
        String mobile = newMobile();
        smsCode(bind, mobile);
        click(bind, R.id.tv_commit);
        Backend.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertFalse(SharePreferenceUtil.getStringSP("token", "").isEmpty());
        assertEquals(mobile, SharePreferenceUtil.getStringSP("phone", ""));
        assertEquals(info.getOpenid(), StandInServer.account(mobile).get("wxopenid").getAsString());
    }

    /** J04: register with SMS code and inviter code; the login form is refilled. */
    @Test
    public void j04Register() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.fastregister);
        Intent started = shadowOf(login).peekNextStartedActivity();
        RegisterActivity register = next(login, RegisterActivity.class);
        String mobile = newMobile();
        smsCode(register, mobile);
        type(register, R.id.et_password, "secret123");
        type(register, R.id.et_rePassword, "secret124");
        type(register, R.id.et_parent_code, "INV42");
        click(register, R.id.tv_commit);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_rePassword, "secret123");
        click(register, R.id.tv_commit);
        Backend.waitFor(register::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("INV42", StandInServer.account(mobile).get("parentcode").getAsString());

        shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(mobile, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("secret123", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }

    /** J05: reset a forgotten password with an SMS code. */
    @Test
    public void j05ForgotPassword() throws Exception {
        String mobile = newAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.findpwd);
        Intent started = shadowOf(login).peekNextStartedActivity();
        RegisterActivity reset = next(login, RegisterActivity.class);
        type(reset, R.id.et_username, "12345");
        click(reset, R.id.tv_getCode);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        smsCode(reset, mobile);
        type(reset, R.id.et_password, "newpass99");
        type(reset, R.id.et_rePassword, "newpass99");
        click(reset, R.id.tv_commit);
        Backend.waitFor(reset::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass99", StandInServer.account(mobile).get("password").getAsString());
        shadowOf(login).receiveResult(started, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals(mobile, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
    }

    /** J06: change the login password from Settings. */
    @Test
    public void j06ChangePassword() throws Exception {
        String mobile = newLogin();
        SettingActivity settings = settings();
        click(settings, R.id.rl_editPassword);
        RegisterActivity change = next(settings, RegisterActivity.class);
        type(change, R.id.et_password, "changed88");
        type(change, R.id.et_rePassword, "changed88");
        click(change, R.id.tv_commit);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_oldPassword, "12345678");
        click(change, R.id.tv_commit);
        Backend.waitFor(change::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("changed88", StandInServer.account(mobile).get("password").getAsString());
    }

    /** J07: change the bound phone number; Settings shows the new one. */
    @Test
    public void j07ChangePhone() throws Exception {
        String mobile = newLogin();
        SettingActivity settings = settings();
        assertEquals(mobile, ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        click(settings, R.id.ll_phone);
        RegisterActivity change = next(settings, RegisterActivity.class);
        click(change, R.id.tv_commit);
        assertEquals("请输入更换的手机号", ShadowToast.getTextOfLatestToast());
        String newMobile = newMobile();
        smsCode(change, newMobile);
        click(change, R.id.tv_commit);
        Backend.waitFor(change::isFinishing);
        assertEquals(newMobile, ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(newMobile, StandInServer.account(mobile).get("mobile").getAsString());
    }

    /** J08: log out from Settings after confirming; the session is cleared, the account name kept. */
    @Test
    public void j08Logout() throws Exception {
        Backend.login(Robolectric.buildActivity(Activity.class).setup().get());
        SettingActivity settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_logOut).getVisibility());
        click(settings, R.id.rl_logOut);
        DialogFragment dialog = (DialogFragment) settings.getFragmentManager().findFragmentByTag("退出登陆");
        assertFalse(SharePreferenceUtil.getStringSP("token", "").isEmpty());
        dialog.getDialog().findViewById(R.id.hint_dialog_btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharePreferenceUtil.getStringSP("token", ""));
        assertEquals(Backend.ACCOUNT, SharePreferenceUtil.getStringSP("accountname", ""));
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("setBottomTab", -1));
    }

    /** J10: edit the profile — avatar from the gallery through the crop screen, nickname, sex, birthday. */
    @Test
    public void j10EditProfile() throws Exception {
        String mobile = newLogin();
        SettingActivity settings = settings();
        click(settings, R.id.rl_userinfo);
        UserInfoActivity info = next(settings, UserInfoActivity.class);

        click(info, R.id.iv_headPic);
        File picture = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(info).peekNextStartedActivity();
        ClipImageActivity crop = next(info, ClipImageActivity.class);
        click(crop, R.id.btn_clip_ok);
        shadowOf(info).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Dialog uploading = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !uploading.isShowing());

        type(info, R.id.tv_nick_name, "");
        click(info, R.id.tv_submit);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        type(info, R.id.tv_nick_name, "NewNick");
        click(info, R.id.rl_sex);
        android.support.v7.app.AlertDialog sex = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        sex.getListView().performItemClick(null, 1, 1);
        click(info, R.id.rl_brith);
        AlertDialog birth = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) ((ViewGroup) birth.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0)).updateDate(1995, 5, 15);
        birth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(info, R.id.tv_submit);
        Backend.waitFor(info::isFinishing);

        assertEquals("NewNick", SharePreferenceUtil.getStringSP("nickname", ""));
        assertEquals("2", SharePreferenceUtil.getStringSP("sex", ""));
        assertEquals("1995-06-15", SharePreferenceUtil.getStringSP("birth", ""));
        assertTrue(SharePreferenceUtil.getStringSP("headPic", "").startsWith("/upload/"));
        assertEquals(SharePreferenceUtil.getStringSP("headPic", ""), StandInServer.account(mobile).get("avatar").getAsString());
        assertEquals("NewNick", StandInServer.account(mobile).get("nickname").getAsString());
    }
}
