/*
 * Robolectric tests that drive the app's talent, job, resume, company verification and merchant
 * screens as a user would, then check both what the screens show and the rows StandInServer holds
 * afterwards. Each test registers a fresh account with a phone number taken from the clock and
 * logs it in, so rows() can pick out that test's rows by account id. Robolectric does not launch
 * the activities a screen starts, so a test reads each started intent with next(), which also
 * checks its target, and builds the target itself with open(). The order of next() calls must
 * therefore follow the order in which the screen starts activities. Asynchronous replies are
 * awaited with Backend.waitFor conditions on visible text, toasts, private fields or finishing
 * state. Data that no screen offers is created with Backend.post carrying the account's token, or
 * by editing StandInServer rows directly.
 */
package com.mileno.life.talent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.activity.ClipImageActivity;
import com.mileno.life.activity.business.BusinessEnterActivity;
import com.mileno.life.activity.business.BusinessStateActivity;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.convenient.activity.AuthenticationInfoEditActivity;
import com.mileno.life.convenient.activity.AuthenticationStateActivity;
import com.mileno.life.convenient.activity.BrowsingHistoryActivity;
import com.mileno.life.convenient.activity.CarDetailConvenientActivity;
import com.mileno.life.convenient.activity.ContactHistoryActivity;
import com.mileno.life.convenient.activity.HouseDetailConvenientActivity;
import com.mileno.life.convenient.activity.InfoCollectListActivity;
import com.mileno.life.convenient.activity.MyDeliverListActivity;
import com.mileno.life.convenient.activity.MyResumeActivity;
import com.mileno.life.convenient.activity.MyResumeInfoEditActivity;
import com.mileno.life.convenient.activity.PersonnelActivity;
import com.mileno.life.convenient.activity.RecruitActivity;
import com.mileno.life.convenient.activity.RecruitComanyDetailsActivity;
import com.mileno.life.convenient.activity.RecruitDeliverySuccessActivity;
import com.mileno.life.convenient.activity.RecruitDetailsActivity;
import com.mileno.life.convenient.activity.SecondDetailConvenientActivity;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.talent.activity.TalentActivity;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.webview.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Talent and job jobs, each as a user drives it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TalentJobsTest {

    /**
     * Runs before every test, so each test talks to a started backend; tests keep their data apart
     * by account, as rows() does, not by table.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    /** Registers a new account (so that its lists hold only this test's rows) and logs it in. */
    private static String loginNew(Activity activity) throws Exception {
        // The number is "137" plus eight zero-padded digits: the clock in microseconds modulo
        // 10^8. For nanoTime 123456789012345, dividing by 1000 gives 123456789012, and modulo
        // 100000000 leaves 56789012, so the number is "13756789012". That keeps the eleven-digit
        // phone form and makes a repeat of an earlier run's number unlikely.
        String mobile = Backend.register("137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000), "pw123456");
        // Logs in through the app's own success path with the server's login reply, so the session
        // lands where screens and token() read it.
        UIHelperUtils.loginSuccess(activity, Backend.loginData(mobile, "pw123456"));
        return mobile;
    }

    /** The stand-in's rows of this table that belong to this account. */
    private static List<JsonObject> rows(String table, String mobile) {
        // The account's id as text; rows are matched against it through their "accountid" field.
        String me = StandInServer.account(mobile).get("id").getAsString();
        List<JsonObject> mine = new ArrayList<>();
        // String.valueOf prints a field's JSON text, so a string id prints as "7" with quotes and
        // a number as 7; stripping quotes makes both equal "7". A row without accountid prints
        // "null" and is skipped. The list holds the table's own JsonObjects, so addProperty on a
        // returned row changes the server's data.
        for (JsonElement e : StandInServer.table(table)) if (String.valueOf(e.getAsJsonObject().get("accountid")).replace("\"", "").equals(me)) mine.add(e.getAsJsonObject());
        return mine;
    }

    /**
     * Reads the token the login saved in preferences, or "" when none is saved.
     */
    private static String token() {
        return SharePreferenceUtil.getStringSP("token", "");
    }

    /** The visible TextView showing this text, or null. */
    private static TextView text(View v, String text) {
        // EditText is also a TextView, so it is excluded to match labels only, not text typed into
        // a field. isShown requires the view and all its ancestors to be visible, so rows on
        // hidden tabs are not matched.
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        // Searches depth first over the children in order, so when the text appears more than once
        // the first shown match in layout order wins.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Waits for a row showing this text and taps it (the nearest clickable view around the text). */
    private static void tapRow(Activity a, String title) throws Exception {
        View root = a.getWindow().getDecorView();
        // Lists fill from asynchronous replies, hence the wait. The lookup is repeated afterwards
        // because the condition lambda keeps no result.
        Backend.waitFor(() -> text(root, title) != null);
        View v = text(root, title);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        Backend.tap(v);
    }

    /** Swipes open the menu of the list row showing this text, as a user does, and taps its button with this id. */
    private static void tapRowButton(Activity a, String title, int id) {
        View v = text(a.getWindow().getDecorView(), title);
        while (!(v instanceof SwipeMenuView)) v = (View) v.getParent();
        // All four events use this one time as both down time and event time.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // Drags right to left across the row at mid height. For a row 1080 pixels wide: down at
        // 1070, move to 1030, move to 10, up at 10. This opens the row's menu so its buttons can
        // be tapped.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, v.getWidth() - 10}, {MotionEvent.ACTION_MOVE, v.getWidth() - 50}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_UP, 10}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        }
        // The button is looked up inside this row's SwipeMenuView, so the same id in other rows is
        // never hit.
        Backend.tap(v.findViewById(id));
    }

    /** Presses "确定" in the confirmation dialog on screen. */
    private static void confirm() {
        // Runs pending main-thread work first so the dialog has appeared; otherwise
        // getLatestDialog could return an earlier dialog or null.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_btn2));
    }

    /** Presses "确定" in the picker dialog on screen. */
    private static void pick() {
        Dialog picker = ShadowDialog.getLatestDialog();
        View ok = picker.findViewById(R.id.tv_time_confirm);
        // Pickers that have a tv_time_confirm button use it; for the others the "确定" label is
        // found inside the dialog's window.
        Backend.tap(ok != null ? ok : text(picker.getWindow().getDecorView(), "确定"));
    }

    /** Picks "相册" in the photo popup and hands back a picture from the gallery (a PNG file). */
    private static File choosePhoto(Activity a) throws Exception {
        // The caller has just tapped a picture slot, so the latest popup the application showed is
        // the photo-source menu.
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        Backend.tap(popup.getContentView().findViewById(R.id.btn_photo));
        // Tapping "相册" started a gallery chooser; its intent is kept so the result below is
        // matched to that request.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        File png = File.createTempFile("photo", ".png");
        // An 8x8 ARGB bitmap encoded as PNG makes a small real image file. Every caller runs with
        // native graphics, so the encoding writes real PNG bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        // Answers the chooser as a gallery would: result OK with the file's Uri as data.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return png;
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() moves the activity through create, start and resume and makes it visible, so its
        // views can be found and tapped at once.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Passes no action, so the started component's class name is what gets checked.
        return next(a, expected, null);
    }

    /** The activity this one started last: of the expected class, or (action not null) with this action. */
    private static Intent next(Activity a, Class<?> expected, String action) {
        // getNextStartedActivity removes the intent it returns. Repeated calls walk through the
        // starts in order, and a start already read is not seen again.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        // With an action, the expected class is ignored (callers pass Object.class) and only the
        // action is compared. Otherwise the component's class name must equal expected.getName().
        assertEquals(action != null ? action : expected.getName(), action != null ? i.getAction() : i.getComponent().getClassName());
        return i;
    }

    /** Waits for the screen's upload reply to fill this picture URL field. */
    private static void waitForField(Activity a, String field) throws Exception {
        // getDeclaredField finds only fields declared by the activity's own class, not inherited
        // ones; setAccessible lets the test read a private one.
        Field slot = a.getClass().getDeclaredField(field);
        slot.setAccessible(true);
        // Ends once the field holds anything other than the empty string, which the tests take as
        // the uploaded picture's URL.
        Backend.waitFor(() -> !"".equals(slot.get(a)));
    }

    /** The app as it starts (MainActivity, which loads the dictionaries), a new account logged in, on the 我的 tab. */
    private static MainActivity mineTab() throws Exception {
        // A null intent opens the launch screen as at app start.
        MainActivity main = open(MainActivity.class, null);
        loginNew(main);
        Backend.tap(main, R.id.main_tab_mine);
        RecyclerView grid = main.findViewById(R.id.rv_operation);
        // Waits until the grid holds all twelve entries, so the positions tapGrid uses (0 résumé,
        // 2 company verification, 5 saved posts) exist.
        Backend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);
        return main;
    }

    /** Taps the entry at this position of the 我的 tab's grid. */
    private static void tapGrid(MainActivity main, int position) {
        // Positions count from 0 in the grid's adapter order.
        Backend.tap(Backend.row(main.findViewById(R.id.rv_operation), position));
    }

    /** Saved posts (我的 grid), browsing and contact history (talent 我的) open the right detail. */
    @Test
    public void savedPostsBrowsingAndContactHistory() throws Exception {
        MainActivity main = mineTab();
        // Every direct API call carries the logged-in token as a form field, so the server files
        // the new rows under this account.
        String t = "&token=" + token();
        // Fetching rental post 1 counts as viewing it; browsing history later lists it as
        // "Two-bedroom flat for rent" and opens house detail 1.
        Backend.post("/api/bfrentinginfo/searchone", "id=1" + t);
        // Saves item 1 with type 3 and flag 1; the saved list shows it as "Used bicycle", opening
        // second-hand detail 1.
        Backend.post("/api/accountcollection/collection", "collectionid=1&type=3&flag=1" + t);
        // Records a contact with business 2 of type qiche; contact history then shows "Used sedan
        // for sale", opening car detail 2.
        Backend.post("/api/bfcontacthistory/add", "businessid=2&type=qiche&tel=13900000005" + t);
        // Position 5 of the 我的 grid is the saved-posts entry.
        tapGrid(main, 5);
        InfoCollectListActivity saved = open(InfoCollectListActivity.class, next(main, InfoCollectListActivity.class));
        tapRow(saved, "Used bicycle");
        assertEquals("1", next(saved, SecondDetailConvenientActivity.class).getStringExtra("id"));

        // Opened with no intent. It still sees the login because the session sits in the saved
        // preferences that token() also reads.
        TalentActivity talent = open(TalentActivity.class, null);
        Backend.tap(talent, R.id.main_tab_mine);
        Backend.tap(talent, R.id.tv_convenient_browse_history);
        BrowsingHistoryActivity browsing = open(BrowsingHistoryActivity.class, next(talent, BrowsingHistoryActivity.class));
        tapRow(browsing, "Two-bedroom flat for rent");
        assertEquals("1", next(browsing, HouseDetailConvenientActivity.class).getStringExtra("id"));

        Backend.tap(talent, R.id.tv_convenient_profile_history);
        ContactHistoryActivity contacts = open(ContactHistoryActivity.class, next(talent, ContactHistoryActivity.class));
        tapRow(contacts, "Used sedan for sale");
        assertEquals("2", next(contacts, CarDetailConvenientActivity.class).getStringExtra("id"));
    }
    /** From the home tile 好人才: talent home lists posts, opens the job fair page and the job search; mine shows the job-seeker entries. */
    @Test
    public void talentHome() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        String mobile = loginNew(main);
        RecyclerView tiles = main.findViewById(R.id.rv_top_tab);
        // Waits for more than one tile because tile 1 is the entry being tapped.
        Backend.waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 1);
        Backend.tap(Backend.row(tiles, 1));
        TalentActivity talent = open(TalentActivity.class, next(main, TalentActivity.class));
        // "招聘会" opens the web view on ApiUrls.JOB_FAIR_PAGE, checked through its "url" extra.
        tapRow(talent, "招聘会");
        Intent web = next(talent, WebViewActivity.class);
        assertEquals(ApiUrls.JOB_FAIR_PAGE, web.getStringExtra("url"));
        tapRow(talent, "招聘");
        // The default -1 makes a missing "flag" extra fail instead of passing as 0.
        assertEquals(0, next(talent, RecruitActivity.class).getIntExtra("flag", -1));
        tapRow(talent, "Android developer");
        assertEquals("1", next(talent, RecruitDetailsActivity.class).getStringExtra("id"));

        Backend.tap(talent, R.id.main_tab_mine);
        TextView name = talent.findViewById(R.id.tv_top_name);
        // The profile loads asynchronously; its name field shows the account's phone number once
        // it arrives.
        Backend.waitFor(() -> mobile.contentEquals(name.getText()));
        // A plain job-seeker account sees tv_job (我的求职) but not tv_recruit.
        assertEquals(View.VISIBLE, talent.findViewById(R.id.tv_job).getVisibility());
        assertEquals(View.GONE, talent.findViewById(R.id.tv_recruit).getVisibility());
    }
    /** From the talent home's 招聘: search jobs, view a post (salary in thousands) and its company, apply. */
    @Test
    public void searchViewAndApply() throws Exception {
        TalentActivity talent = open(TalentActivity.class, null);
        String mobile = loginNew(talent);
        tapRow(talent, "招聘");
        RecruitActivity list = open(RecruitActivity.class, next(talent, RecruitActivity.class));
        View rows = list.getWindow().getDecorView();
        // The unfiltered list must load before searching; otherwise the disappearance check below
        // could pass before anything was shown.
        Backend.waitFor(() -> text(rows, "Android developer") != null);
        EditText search = list.findViewById(R.id.et_search_content);
        search.setText("Tester");
        // Fires the keyboard's search action on the field, which is what runs the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list has reloaded with the filtered result once the other post has disappeared.
        Backend.waitFor(() -> text(rows, "Android developer") == null);
        tapRow(list, "Tester");
        RecruitDetailsActivity details = open(RecruitDetailsActivity.class, next(list, RecruitDetailsActivity.class));
        TextView apply = details.findViewById(R.id.tv_delivery);
        TextView salary = details.findViewById(R.id.tv_salary);
        // Salary and the apply label both come from the post reply, so both are awaited; asserting
        // earlier could read empty text.
        Backend.waitFor(() -> salary.getText().length() > 0 && "投递简历".contentEquals(apply.getText()));
        // The salary range is shown in thousands per month.
        assertEquals("5千-8千/月", salary.getText().toString());

        Backend.tap(details, R.id.rl_company);
        RecruitComanyDetailsActivity company = open(RecruitComanyDetailsActivity.class, next(details, RecruitComanyDetailsActivity.class));
        // The company page also fills from a reply, so its name is awaited.
        Backend.waitFor(() -> "Sunrise Tech".contentEquals(((TextView) company.findViewById(R.id.tv_company_name)).getText()));

        Backend.tap(apply);
        // peekNextStartedActivity leaves the intent in place, so next() below still finds and
        // checks it.
        Backend.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        RecruitDeliverySuccessActivity done = open(RecruitDeliverySuccessActivity.class, next(details, RecruitDeliverySuccessActivity.class));
        assertEquals("等待人事审核，请保证手机通畅", ((TextView) done.findViewById(R.id.tv_des)).getText().toString());
        // The apply button's label changes on the same screen once the application is sent.
        assertEquals("已投递", apply.getText().toString());
        // The fresh account has exactly one application, so get(0) is it; the "Tester" post is
        // post 2.
        assertEquals("2", rows("deliveries", mobile).get(0).get("recruitinfoid").getAsString());
    }
    /** My applications (talent 我的 → 我的求职) opens the post; deleting one says "删除成功". */
    @Test
    public void myApplications() throws Exception {
        TalentActivity talent = open(TalentActivity.class, null);
        String mobile = loginNew(talent);
        // The application to post 1 is created through the API, not the UI.
        Backend.post("/api/bfdeliveryinfo/delivery", "recruitinfoid=1&token=" + token());
        Backend.tap(talent, R.id.main_tab_mine);
        Backend.tap(talent, R.id.tv_job);
        MyDeliverListActivity list = open(MyDeliverListActivity.class, next(talent, MyDeliverListActivity.class));
        tapRow(list, "Android developer");
        assertEquals("1", next(list, RecruitDetailsActivity.class).getStringExtra("id"));
        // While a row is shown, the empty-state text must be absent.
        assertNull(text(list.getWindow().getDecorView(), "暂无数据"));

        // Delete sits behind the row's swipe menu.
        tapRowButton(list, "Android developer", R.id.btn_delete);
        // Deletion asks for confirmation first.
        confirm();
        Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's row is gone too, not just the list entry.
        assertTrue(rows("deliveries", mobile).isEmpty());
        // Removing the only row brings back the empty-state text.
        Backend.waitFor(() -> text(list.getWindow().getDecorView(), "暂无数据") != null);
    }
    /** From the 我的 grid's 简历, create my resume with a photo (a bad phone number is refused), see it, then edit it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createAndEditResume() throws Exception {
        MainActivity main = mineTab();
        // The logged-in phone number, used later as the valid phone field.
        String mobile = SharePreferenceUtil.getStringSP("accountname", "");
        // Grid 0 opens the edit form because this account has no résumé yet; editResumeKeepsPhoto
        // shows the same entry opening MyResumeActivity once one exists.
        tapGrid(main, 0);
        MyResumeInfoEditActivity edit = open(MyResumeInfoEditActivity.class, next(main, MyResumeInfoEditActivity.class));
        Backend.tap(edit, R.id.rl_pic);
        File png = choosePhoto(edit);
        // The gallery pick leads to ClipImageActivity; answering that request with the same PNG as
        // the cropped image completes the photo.
        shadowOf(edit).receiveResult(next(edit, ClipImageActivity.class), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The avatar upload must finish before submitting, so the form sends its URL.
        waitForField(edit, "avatarUrl");
        ((EditText) edit.findViewById(R.id.et_itent)).setText("Android developer");
        ((EditText) edit.findViewById(R.id.et_name)).setText("Wang Wu");
        ((EditText) edit.findViewById(R.id.et_job_experience)).setText("3 years at Sunrise");
        // Opens each picker and confirms its default choice; the résumé later shows 男 and "High
        // school" from these defaults.
        for (int id : new int[]{R.id.tv_sex, R.id.tv_education, R.id.tv_birthday, R.id.tv_stat_job_time}) {
            Backend.tap(edit, id);
            pick();
        }
        ((EditText) edit.findViewById(R.id.et_phone)).setText("12345");
        // The toast is asserted without waiting, so the phone check happens on the tap itself.
        Backend.tap(edit, R.id.tv_submit);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_phone)).setText(mobile);
        Backend.tap(edit, R.id.tv_submit);
        // The screen finishing and the "isresume" preference turning true together mark a saved
        // résumé.
        Backend.waitFor(() -> edit.isFinishing() && SharePreferenceUtil.getBooleanSP("isresume"));
        // The stored avatar is the upload path the server assigned, not the local file.
        assertTrue(rows("talents", mobile).get(0).get("avatar").getAsString().startsWith("/upload/"));

        // After saving, the form started MyResumeActivity.
        MyResumeActivity resume = open(MyResumeActivity.class, next(edit, MyResumeActivity.class));
        TextView name = resume.findViewById(R.id.tv_basic_name);
        Backend.waitFor(() -> "Wang Wu".contentEquals(name.getText()));
        assertEquals("男", ((TextView) resume.findViewById(R.id.tv_basic_sex)).getText().toString());
        assertEquals("High school", ((TextView) resume.findViewById(R.id.tv_basic_area)).getText().toString());
        assertEquals("3 years at Sunrise", ((TextView) resume.findViewById(R.id.tv_job_experience)).getText().toString());

        // tv_right opens the same edit form, prefilled from the saved résumé.
        Backend.tap(resume, R.id.tv_right);
        Intent change = next(resume, MyResumeInfoEditActivity.class);
        MyResumeInfoEditActivity edit2 = open(MyResumeInfoEditActivity.class, change);
        EditText name2 = edit2.findViewById(R.id.et_name);
        assertEquals("Wang Wu", name2.getText().toString());
        name2.setText("Wang Liu");
        Backend.tap(edit2, R.id.tv_submit);
        Backend.waitFor(edit2::isFinishing);
        // Hands the form's result code back to the résumé screen under the intent it was started
        // with, so the result matches that request; the screen then shows the new name.
        shadowOf(resume).receiveResult(change, shadowOf(edit2).getResultCode(), null);
        Backend.waitFor(() -> "Wang Liu".contentEquals(name.getText()));
        // Still one row: editing updated the résumé rather than adding another.
        assertEquals(1, rows("talents", mobile).size());
    }
    /** From the 我的 grid's 企业认证: state "未认证", a bad ID card number is refused, the form with three photos is sent, state "信息已提交". */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verifyCompany() throws Exception {
        MainActivity main = mineTab();
        String mobile = SharePreferenceUtil.getStringSP("accountname", "");
        // Position 2 of the grid is the company verification entry.
        tapGrid(main, 2);
        AuthenticationStateActivity state = open(AuthenticationStateActivity.class, next(main, AuthenticationStateActivity.class));
        TextView stateText = state.findViewById(R.id.tv_state);
        Backend.waitFor(() -> "未认证".contentEquals(stateText.getText()));
        Backend.tap(state, R.id.tv_submit);
        // The intent is kept so the form's result can be handed back against it later.
        Intent editIntent = next(state, AuthenticationInfoEditActivity.class);
        AuthenticationInfoEditActivity edit = open(AuthenticationInfoEditActivity.class, editIntent);
        ((EditText) edit.findViewById(R.id.et_company_name)).setText("Li Si");
        ((EditText) edit.findViewById(R.id.et_company_idcard)).setText("110105194912310021");
        // The first ID card number is refused by the form's check, and the toast is read at once.
        Backend.tap(edit, R.id.tv_submit);
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_company_idcard)).setText("11010519491231002X");
        ((EditText) edit.findViewById(R.id.et_company_phone)).setText(mobile);
        ((EditText) edit.findViewById(R.id.et_company_company)).setText("Li Si Trading");
        // The trade picker's default is confirmed; the server stores it as type 11, asserted
        // below.
        Backend.tap(edit, R.id.tv_company_trade);
        pick();
        // Each pair names a picture view and the activity field that receives its upload URL. Each
        // upload is awaited before the next tap, because choosePhoto answers whatever the latest
        // popup and request are.
        for (String[] photo : new String[][]{{"iv_company_paper", "license"}, {"iv_card_front", "card1"}, {"iv_card_back", "card2"}}) {
            // getIdentifier resolves the view id from its name at run time.
            Backend.tap(edit, edit.getResources().getIdentifier(photo[0], "id", edit.getPackageName()));
            choosePhoto(edit);
            waitForField(edit, photo[1]);
        }
        Backend.tap(edit, R.id.tv_submit);
        Backend.waitFor(edit::isFinishing);
        // Handing the form's result back to the state screen makes it reload and show "信息已提交".
        shadowOf(state).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        Backend.waitFor(() -> "信息已提交".contentEquals(stateText.getText()));
        JsonObject company = rows("companies", mobile).get(0);
        // Name and trade type are checked together as "name/type".
        assertEquals("Li Si Trading/11", company.get("name").getAsString() + "/" + company.get("type").getAsString());
        // idfiles holds server upload paths for the photos.
        assertTrue(company.get("idfiles").getAsString().startsWith("/upload/"));
    }
    /** An enterprise sees who applied for which post (talent 我的 → 投递记录), views and calls the candidate (contact recorded),
     *  deletes the application, finds a talent in 人才库; a post shows it no apply button. */
    @Test
    public void enterpriseTalentsAndApplications() throws Exception {
        TalentActivity talent = open(TalentActivity.class, null);
        String mobile = loginNew(talent);
        String t = "&token=" + token();
        // Creates a company for this account through the API.
        Backend.post("/api/bfcompanyinfo/addcompany", "name=Zhou Tech&type=11" + t);
        // Sets isauth to 2 on the company and marks the account as an enterprise, directly on the
        // server's objects returned by rows() and StandInServer.account.
        rows("companies", mobile).get(0).addProperty("isauth", 2);
        StandInServer.account(mobile).addProperty("isenterprise", "1");
        // Publishes a "Cook" post with an empty id; the new row's id is read back from the
        // recruits table.
        Backend.post("/api/bfrecruitinfo/add", "id=&title=Cook&trade=1&salaryrangemix=3&salaryrangemax=5" + t);
        String post = rows("recruits", mobile).get(0).get("id").getAsString();
        // A second account, with prefix 136 and the same clock-based suffix as loginNew, is the
        // applicant. It gets a token only through the API, so the app stays logged in as the
        // enterprise.
        String seeker = Backend.register("136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000), "pw123456");
        String st = "&token=" + Backend.loginData(seeker, "pw123456").getString("token");
        // Gives the applicant the name and phone the enterprise's screens show.
        Backend.post("/api/talent/updatebasic", "realname=Zhao Liu&mobile=" + seeker + st);
        Backend.post("/api/bfdeliveryinfo/delivery", "recruitinfoid=" + post + st);
        String seekerId = StandInServer.account(seeker).get("id").getAsString();

        Backend.tap(talent, R.id.main_tab_mine);
        // The 投递记录 entry is awaited until visible, since it depends on the profile reply.
        Backend.waitFor(() -> talent.findViewById(R.id.tv_deliver).getVisibility() == View.VISIBLE);
        Backend.tap(talent, R.id.tv_deliver);
        PersonnelActivity applied = open(PersonnelActivity.class, next(talent, PersonnelActivity.class));
        tapRow(applied, "Zhao Liu");
        // The applicant's row also shows the post applied for.
        assertNotNull(text(applied.getWindow().getDecorView(), "应聘职位：Cook"));
        Intent resumeIntent = next(applied, MyResumeActivity.class);
        // The résumé opens for the applicant's account id.
        assertEquals(seekerId, resumeIntent.getStringExtra("accountid"));
        MyResumeActivity resume = open(MyResumeActivity.class, resumeIntent);
        TextView phone = resume.findViewById(R.id.tv_basic_phone);
        Backend.waitFor(() -> seeker.contentEquals(phone.getText()));
        // The call permission is granted before the number is tapped.
        shadowOf(resume.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Backend.tap(phone);
        // Object.class is ignored here; only the ACTION_DIAL action is checked, and its data is
        // the applicant's tel: URI.
        assertEquals("tel:" + seeker, next(resume, Object.class, Intent.ACTION_DIAL).getDataString());
        // The call is recorded as a contact of the enterprise account, with the applicant's
        // account as businessid.
        Backend.waitFor(() -> !rows("contacts", mobile).isEmpty());
        assertEquals(seekerId, rows("contacts", mobile).get(0).get("businessid").getAsString());

        tapRowButton(applied, "Zhao Liu", R.id.btn_delete);
        confirm();
        Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Application rows belong to the applicant's account, so they are checked under seeker,
        // not mobile.
        assertTrue(rows("deliveries", seeker).isEmpty());

        // Back to the talent home tab, where 人才库 and the posts are listed.
        Backend.tap(talent, R.id.main_tab_home);
        tapRow(talent, "人才库");
        PersonnelActivity talents = open(PersonnelActivity.class, next(talent, PersonnelActivity.class));
        EditText search = talents.findViewById(R.id.et_search_content);
        search.setText("Java");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tapRow(talents, "Liu Yang");
        // The "Java" search finds "Liu Yang", account 50, which this test did not create.
        assertEquals("50", next(talents, MyResumeActivity.class).getStringExtra("accountid"));

        tapRow(talent, "Android developer");
        RecruitDetailsActivity details = open(RecruitDetailsActivity.class, next(talent, RecruitDetailsActivity.class));
        Backend.waitFor(() -> "Android developer".contentEquals(((TextView) details.findViewById(R.id.tv_podt_tittle)).getText()));
        // An enterprise sees no apply button on a post.
        assertEquals(View.GONE, details.findViewById(R.id.tv_delivery).getVisibility());
    }
    /** Merchant onboarding from the 我的 tab's 商家入驻: state "未提交", the form without a licence is refused, then sent ("提交成功"), state "待审核". */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void merchantOnboarding() throws Exception {
        MainActivity main = mineTab();
        String mobile = SharePreferenceUtil.getStringSP("accountname", "");
        // tv_business_enter on the 我的 tab opens the merchant state screen.
        Backend.tap(main, R.id.tv_business_enter);
        BusinessStateActivity state = open(BusinessStateActivity.class, next(main, BusinessStateActivity.class));
        TextView stateText = state.findViewById(R.id.tv_state);
        Backend.waitFor(() -> "未提交".contentEquals(stateText.getText()));
        Backend.tap(state, R.id.tv_submit);
        Intent enterIntent = next(state, BusinessEnterActivity.class);
        BusinessEnterActivity enter = open(BusinessEnterActivity.class, enterIntent);
        Backend.tap(enter, R.id.iv_store_pic);
        choosePhoto(enter);
        // The store picture upload is awaited before filling the rest.
        waitForField(enter, "storeIconUrl");
        Backend.tap(enter, R.id.et_store_industry);
        // The industry popup's tv_select confirms its current choice, "Fruit".
        Backend.tap(shadowOf(enter.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select));
        assertEquals("Fruit", ((TextView) enter.findViewById(R.id.et_store_industry)).getText().toString());
        // Each pair is a view id name and its text. The TextView cast covers the EditTexts and the
        // tv_bank_name label alike.
        String[][] fields = {{"et_store_name", "Corner Shop"}, {"et_store_phone", mobile}, {"et_store_des", "Fresh fruit"},
                {"et_legal_name", "Li Si"}, {"et_bank_persob_name", "Li Si"}, {"et_bank_number", "6222000011112222"}, {"tv_bank_name", "City Bank"}};
        for (String[] f : fields) ((TextView) enter.findViewById(enter.getResources().getIdentifier(f[0], "id", enter.getPackageName()))).setText(f[1]);
        Backend.tap(enter, R.id.tv_submit);
        // Everything but the licence is filled, so the refusal names the licence.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        Backend.tap(enter, R.id.iv_license_pic);
        choosePhoto(enter);
        // The licence upload must finish before the second submit.
        waitForField(enter, "licenseUrl");
        Backend.tap(enter, R.id.tv_submit);
        Backend.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && enter.isFinishing());
        // Handing the form's result to the state screen makes that screen finish too.
        shadowOf(state).receiveResult(enterIntent, shadowOf(enter).getResultCode(), null);
        assertTrue(state.isFinishing());
        assertEquals("Corner Shop", rows("shops", mobile).get(0).get("shopname").getAsString());

        // A fresh state screen asks the server again and shows the pending status.
        BusinessStateActivity again = open(BusinessStateActivity.class, null);
        Backend.waitFor(() -> "待审核".contentEquals(((TextView) again.findViewById(R.id.tv_state)).getText()));
    }
    /** A resume with a photo is edited from the 我的 grid's 简历 without picking a new photo; the photo stays. */
    @Test
    public void editResumeKeepsPhoto() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // A third prefix, 135, with the same clock-based suffix as loginNew.
        String mobile = Backend.register("135" + String.format("%08d", (System.nanoTime() / 1000) % 100000000), "pw123456");
        // Saves a full résumé, avatar path included, before the app logs in, so the first load
        // already finds a résumé.
        Backend.post("/api/talent/updatebasic", "jobintension=Cook&realname=Wang Wu&sex=1&education=1&birth=1990-01-01&jobstart=2012-01&jobstatus=1&avatar=/upload/me.png&mobile="
                + mobile + "&token=" + Backend.loginData(mobile, "pw123456").getString("token"));
        // loginData is called again to get a reply for the app's own login.
        UIHelperUtils.loginSuccess(main, Backend.loginData(mobile, "pw123456"));
        Backend.tap(main, R.id.main_tab_mine);
        RecyclerView grid = main.findViewById(R.id.rv_operation);
        // Repeats mineTab's wait; mineTab itself cannot be used because it logs in a new account
        // of its own.
        Backend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);
        // Grid 0 now opens MyResumeActivity, because this account has a résumé.
        tapGrid(main, 0);
        MyResumeActivity resume = open(MyResumeActivity.class, next(main, MyResumeActivity.class));
        Backend.waitFor(() -> "Wang Wu".contentEquals(((TextView) resume.findViewById(R.id.tv_basic_name)).getText()));
        Backend.tap(resume, R.id.tv_right);
        MyResumeInfoEditActivity edit = open(MyResumeInfoEditActivity.class, next(resume, MyResumeInfoEditActivity.class));
        ((EditText) edit.findViewById(R.id.et_name)).setText("Wang Liu");
        // No photo is picked, so the submit must carry the existing avatar.
        Backend.tap(edit, R.id.tv_submit);
        Backend.waitFor(edit::isFinishing);
        assertEquals("Wang Liu", rows("talents", mobile).get(0).get("realname").getAsString());
        // The avatar path saved before login is still there.
        assertEquals("/upload/me.png", rows("talents", mobile).get(0).get("avatar").getAsString());
    }
    /** The company form is recreated by the system while the camera takes the licence photo; the photo comes back into the form. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void licencePhotoAfterRecreate() throws Exception {
        MainActivity main = mineTab();
        tapGrid(main, 2);
        AuthenticationStateActivity state = open(AuthenticationStateActivity.class, next(main, AuthenticationStateActivity.class));
        Backend.waitFor(() -> "未认证".contentEquals(((TextView) state.findViewById(R.id.tv_state)).getText()));
        Backend.tap(state, R.id.tv_submit);
        // Keeps the controller, not just the activity, so the form can be recreated later.
        org.robolectric.android.controller.ActivityController<AuthenticationInfoEditActivity> form =
                Robolectric.buildActivity(AuthenticationInfoEditActivity.class, next(state, AuthenticationInfoEditActivity.class)).setup();
        AuthenticationInfoEditActivity edit = form.get();
        // Grants camera and storage permissions so the camera option starts the camera.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.tap(edit, R.id.iv_company_paper);
        Backend.tap(shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        // Gives both the camera intent and its request code; the code is needed to answer the
        // recreated instance.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        // The form passed an output Uri for the camera to write the photo to.
        Uri photo = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Writes a PNG to that Uri, as the camera app would.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, edit.getContentResolver().openOutputStream(photo));
        // recreate() destroys the form and builds a new instance from saved state, as the system
        // may do while the camera is in front.
        form.recreate();
        AuthenticationInfoEditActivity again = form.get();
        // The result carries no data, so the new instance can only find the photo through the
        // output Uri it kept across recreation.
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // The licence URL is awaited on the new instance, not the old one.
        waitForField(again, "license");
    }
}
