/*
 * Drives the e便民 screens through Robolectric against the backend that Backend.start() brings up.
 * Helpers read a screen as its visible texts, find and tap list rows by text, swipe rows, fill
 * forms, confirm pickers, add pictures and choose labels. Records written by taps are checked by
 * counting matching rows in StandInServer tables. Because tests share those tables, checks compare
 * counts before and after, or use titles made unique with System.nanoTime(). Moving between
 * screens takes the next started intent, checks its class and builds that activity; results from
 * child screens are passed back with receiveResult.
 */
package com.mileno.life.convenient;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import android.Manifest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.custom.LoadingDialog;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.convenient.activity.CarDetailConvenientActivity;
import com.mileno.life.convenient.activity.ConvenientPublishCarSeclectActivity;
import com.mileno.life.convenient.activity.CommerceConvenientActivity;
import com.mileno.life.convenient.activity.CommerceDetailConvenientActivity;
import com.mileno.life.convenient.activity.CommerceListActivity;
import com.mileno.life.convenient.activity.ConvenientActivity;
import com.mileno.life.convenient.activity.ConvenientPublishActivity;
import com.mileno.life.convenient.activity.ConvenientPublishFlagActivity;
import com.mileno.life.convenient.activity.DemandDetailConvenientActivity;
import com.mileno.life.convenient.activity.ConvenientSecondActivity;
import com.mileno.life.convenient.activity.SecondConvenientActivity;
import com.mileno.life.convenient.activity.SecondListActivity;
import com.mileno.life.convenient.activity.SecondDetailConvenientActivity;
import com.mileno.life.convenient.activity.HomemakingActivity;
import com.mileno.life.convenient.activity.HomemakingDetailActivity;
import com.mileno.life.convenient.activity.HomemakingListActivity;
import com.mileno.life.convenient.activity.HouseConvenientActivity;
import com.mileno.life.convenient.activity.HouseDetailConvenientActivity;
import com.mileno.life.convenient.activity.HouseHomeConvenientActivity;
import com.mileno.life.convenient.activity.PersonnelActivity;
import com.mileno.life.convenient.activity.RecruitActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.talent.activity.TalentActivity;
import com.mileno.life.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The convenient-services (e便民) jobs against the stand-in backend, tapped as a user does at 320×470 dp. */
@RunWith(RobolectricTestRunner.class)
public class ConvenientJobsTest {

    @Before
    public void setUp() {
        // Every test needs the backend, since home() and the lists load from it.
        Backend.start();
    }

    /** All visible texts of a view tree, one string. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Depth-first walk in child order. Each shown TextView, which includes buttons and edit
        // texts, adds its text and a '|'. isShown also checks ancestors, so text inside hidden
        // containers is left out.
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String screen(Activity a) {
        // Covers only the activity's own window. Dialogs and popups have windows of their own and
        // are not in this string.
        return texts(a.getWindow().getDecorView());
    }

    /** The list row showing the text. */
    static View row(Activity a, String text) {
        // Lets 100 ms of main-looper time pass, so a newly filled list has laid out its rows
        // before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View v = Backend.withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the list row showing the text, on its view with this id (the row's content part; 0: the row). */
    static void tapRow(Activity a, String text, int id) {
        View v = row(a, text);
        // Id 0 taps the row itself; any other id taps that view inside the row.
        Backend.tap(id == 0 ? v : v.findViewById(id));
    }

    /** Swipes a row of my list to the left, as a user does to reach its edit and delete buttons. */
    static void swipe(View row) {
        View menu = row.findViewById(R.id.swipeMenuView);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px in from the right edge at mid-height, moves 60 px and then 200 px
        // left, and lifts there. All events share one timestamp.
        float y = menu.getHeight() / 2f, x = menu.getWidth() - 10;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, x - 60}, {MotionEvent.ACTION_MOVE, x - 200}, {MotionEvent.ACTION_UP, x - 200}}) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        }
        // Idling runs what the menu posts after the release, so its buttons are reachable before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows the text. */
    static void shows(Activity a, String text) throws Exception {
        Backend.waitFor(() -> screen(a).contains(text));
    }

    /** Builds the activity the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Rows of a stand-in table having all the "key=value" fields. */
    static int count(String table, String... fields) {
        int n = 0;
        rows:
        for (JsonElement e : StandInServer.table(table)) {
            for (String f : fields) {
                // Split limit 2 keeps any '=' inside the value. Primitives compare as their
                // string, and other values as JSON text, so arrays are given like
                // flag=["Cheap",...]. A row missing a key does not match. With no fields, every
                // row counts.
                String[] kv = f.split("=", 2);
                JsonElement v = e.getAsJsonObject().get(kv[0]);
                if (v == null || !(v.isJsonPrimitive() ? v.getAsString() : v.toString()).equals(kv[1])) continue rows;
            }
            n++;
        }
        return n;
    }

    /** Taps collect: the stand-in holds the collection of this type (or drops it, if another test collected it first). */
    static void collect(Activity detail, String id, String type) throws Exception {
        // The tap toggles the collection. If none existed, the toast must be 收藏成功 and the count
        // becomes 1; if one existed, 取消收藏 and 0.
        int was = count("collections", "collectionid=" + id, "type=" + type);
        Backend.tap(detail, R.id.btn_detail_collected);
        Backend.waitFor(() -> (was == 0 ? "收藏成功" : "取消收藏").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1 - was, count("collections", "collectionid=" + id, "type=" + type));
    }

    /** Taps call (预约): the dialer opens and one more contact is recorded for the post. */
    static void call(Activity detail, String... contact) throws Exception {
        int before = count("contacts", contact);
        // Grants CALL_PHONE first, so the tap goes straight to the dialer intent checked below.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Backend.tap(detail, R.id.tv_reserve);
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
        // The contact row is written asynchronously, so the test waits for exactly one more match
        // than before.
        Backend.waitFor(() -> count("contacts", contact) == before + 1);
    }

    /** Opens e便民 (logged in) and waits for its tiles. */
    static Activity home() throws Exception {
        Activity home = Robolectric.buildActivity(ConvenientActivity.class).setup().get();
        Backend.login(home);
        RecyclerView tiles = home.findViewById(R.id.rv_top_tab);
        // Waits for 6 top tiles and more than 3 laid-out life tiles, so the positions used by
        // topTile and homeTile exist before they are tapped.
        Backend.waitFor(() -> tiles.getAdapter().getItemCount() == 6 && ((RecyclerView) home.findViewById(R.id.rv_proms)).getChildCount() > 3);
        return home;
    }

    /** Taps the top tile (房产信息 …) at this position of the e便民 home. */
    static Activity topTile(int position) throws Exception {
        Activity home = home();
        // Returns the home, not the tapped screen; callers take the started activity with next().
        Backend.tap(Backend.row(home.findViewById(R.id.rv_top_tab), position));
        return home;
    }

    /** Taps the life-service tile at this position of the e便民 home. */
    static Activity homeTile(int position) throws Exception {
        Activity home = home();
        Backend.tap(Backend.row(home.findViewById(R.id.rv_proms), position));
        return home;
    }

    /** The e便民 home shows the tiles, the renting and recruit lists, caches the dictionaries; 我的 opens the mine page. */
    @Test
    public void browseConvenientHome() throws Exception {
        Activity home = home();
        // Waits for both the renting list text and the cached "trade" dictionary, since they load
        // separately.
        Backend.waitFor(() -> screen(home).contains("Two-bedroom flat for rent") && !SharePreferenceUtil.getStringSP("trade", "").isEmpty());
        assertTrue(screen(home).contains("房产信息"));
        assertTrue(screen(home).contains("Android developer"));
        // The housetype dictionary is cached as text that contains its option labels.
        assertTrue(SharePreferenceUtil.getStringSP("housetype", "").contains("2 rooms"));
        Backend.tap(home, R.id.main_tab_mine);
        // The 我的 tab switches vp_main to page 1 inside the same activity rather than starting a
        // new one.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());
    }

    /** A new car from the home's life tiles: detail with its dealer, call (contact recorded as a car's). */
    @Test
    public void viewCarListing() throws Exception {
        // Life tile 3 leads straight to a car detail.
        Activity detail = next(homeTile(3), CarDetailConvenientActivity.class);
        shows(detail, "New SUV from the dealer");
        assertTrue(screen(detail).contains("万元"));
        assertTrue(screen(detail).contains("Sunrise Tech"));
        call(detail, "businessid=3", "tel=13900000014", "type=qiche");
    }

    /** Second-hand goods by category, detail, collect and call (contact recorded). */
    @Test
    public void browseSecondHand() throws Exception {
        Activity list = next(topTile(1), ConvenientSecondActivity.class);
        shows(list, "Used bicycle");
        // Tapping the Furniture category row refilters the same list, which then holds only that
        // category.
        tapRow(list, "Furniture", 0);
        shows(list, "Old sofa");
        assertFalse(screen(list).contains("Used bicycle"));
        tapRow(list, "Old sofa", R.id.rl_content);
        Activity detail = next(list, SecondDetailConvenientActivity.class);
        shows(detail, "Three seats.");
        collect(detail, "2", "3");
        call(detail, "businessid=2", "type=ershouhuowu");
        // Life tile 1 also leads to second-hand goods, through SecondConvenientActivity.
        shows(next(homeTile(1), SecondConvenientActivity.class), "Used bicycle");
    }

    /** Homemaking services by type (the tiles' positions), a post of its own, detail and call (contact recorded). */
    @Test
    public void findHomemaking() throws Exception {
        Activity home = next(homeTile(0), HomemakingActivity.class);
        String title = "Night nanny " + System.nanoTime();
        // Posts directly to the API with the session's token. Its title must then show in the 保姆月嫂
        // list and not in the cleaning list.
        Backend.post("/api/bfhousekeepinginfo/add", "token=" + SharePreferenceUtil.getStringSP("token", "") + "&id=&type=1&title=" + title + "&scope=Old town&tel=13900000020");
        shows(home, "Home cleaning service");
        tapRow(home, "保姆月嫂", 0);
        Activity list = next(home, HomemakingListActivity.class);
        shows(list, title);
        assertFalse(screen(list).contains("Home cleaning service"));
        tapRow(list, "Experienced nanny", R.id.rl_content);
        Activity detail = next(list, HomemakingDetailActivity.class);
        shows(detail, "5000/month");
        call(detail, "businessid=2", "type=jiazhengfuwu");
    }

    /** A homemaking list shorter than a page asks for no second page. */
    @Test
    public void shortHomemakingListLoadsNoMore() throws Exception {
        Activity home = next(homeTile(0), HomemakingActivity.class);
        shows(home, "Home cleaning service");
        tapRow(home, "保洁清洗", 0);
        Activity list = next(home, HomemakingListActivity.class);
        row(list, "Home cleaning service");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Reads the request log tagged "params". After the short first page and 300 ms more, no
        // search request with offset=2 may appear.
        assertFalse(ShadowLog.getLogsForTag("params").stream().anyMatch(l -> l.msg.contains("bfhousekeepinginfo/search") && l.msg.contains("offset=2")));
    }

    /** Business services (the seventh one's detail, call) and demand info (list by type, detail, collect). */
    @Test
    public void businessAndDemand() throws Exception {
        Activity home = homeTile(2);
        String title = "Logo design " + System.nanoTime();
        // Five posts with tel 13900000030 to 13900000034. The fifth, titled with suffix 4, is the
        // one opened, so the call check matches tel 13900000034.
        for (int i = 0; i < 5; i++) {
            Backend.post("/api/business/submit", "token=" + SharePreferenceUtil.getStringSP("token", "") + "&id=&type=2&title=" + title + i + "&introduce=Logos.&tel=1390000003" + i);
        }
        Activity services = next(home, CommerceConvenientActivity.class);
        shows(services, title + 4);
        tapRow(services, title + 4, 0);
        Activity detail = next(services, CommerceDetailConvenientActivity.class);
        shows(detail, "Logos.");
        // The detail title is checked exactly as the screen shows it.
        assertEquals("Legal详情", ((TextView) detail.findViewById(R.id.tv_tittle)).getText().toString());
        call(detail, "tel=13900000034", "type=shangwufuwu");

        Activity list = next(topTile(4), CommerceListActivity.class);
        shows(list, "Need a delivery van");
        // The demand list shows only its type, so the supply post is absent.
        assertFalse(screen(list).contains("Supply of office chairs"));
        tapRow(list, "Need a delivery van", 0);
        Activity demand = next(list, DemandDetailConvenientActivity.class);
        shows(demand, "Weekly deliveries.");
        collect(demand, "2", "4");
    }

    /** Confirms the open option picker on its first option. */
    static void pickFirst() {
        // Taps 确定 in the latest dialog, accepting whatever option the picker starts on.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    static void tapText(View root, String text) {
        View v = Backend.withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        Backend.tap(v);
    }

    static void type(View root, int id, String text) {
        EditText e = root.findViewById(id);
        // Scrolls the field into view, then asserts it has a hint and a width, so only a laid-out,
        // labelled field is typed into.
        e.requestRectangleOnScreen(new Rect(0, 0, e.getWidth(), e.getHeight()), true);
        assertTrue(e.getHint().length() > 0 && e.getWidth() > 0);
        e.setText(text);
    }

    /** Taps the picker field and takes its first option. */
    static void pick(View form, int id) {
        Backend.tap(form.findViewById(id));
        pickFirst();
    }

    /** Opens the publish popup on the e便民 home and taps the item with this id. */
    static void publishMenu(Activity home, int item) {
        Backend.tap(home, R.id.rl_publish);
        // The publish popup is found as the application's latest popup window.
        Backend.tap(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** Adds a picture to the form's grid as a user does: the add cell (the grid's item click), 相册, a picked photo. */
    static void addPicture(Activity publish, View form) throws Exception {
        GridView pics = form.findViewById(R.id.gv_pic);
        int n = pics.getAdapter().getCount();
        // The add cell is the grid's last child. The tap, together with performItemClick at
        // position n-1, gives the grid's item listener what a user tap would.
        View add = pics.getChildAt(pics.getChildCount() - 1);
        Backend.tap(add);
        pics.performItemClick(add, n - 1, n - 1);
        Backend.tap(shadowOf(publish.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo));
        File picture = new File(publish.getCacheDir(), "p" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 PNG under a file name made unique with nanoTime, so repeated calls never
            // reuse a file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The grid's count rises only once the picture has been added, so the test waits for that.
        Backend.waitFor(() -> pics.getAdapter().getCount() > n);
    }

    /** Chooses labels on the label screen (beyond three: 最多只能选择3个标签, and the last is taken back). */
    static void flags(Activity publish, String... labels) throws Exception {
        Backend.tap(publish, R.id.tv_flag);
        Intent request = shadowOf(publish).getNextStartedActivity();
        Activity flags = Robolectric.buildActivity(ConvenientPublishFlagActivity.class, request).setup().get();
        // Waits for the last label to show, so the label list has loaded before any tap.
        shows(flags, labels[labels.length - 1]);
        for (String label : labels) tapText(flags.getWindow().getDecorView(), label);
        Backend.tap(flags, R.id.tv_submit);
        // With more than three labels, submit is refused. Tapping the fourth label again deselects
        // it, so exactly the first three are returned.
        if (labels.length > 3) {
            assertEquals("最多只能选择3个标签", ShadowToast.getTextOfLatestToast());
            tapText(flags.getWindow().getDecorView(), labels[3]);
            Backend.tap(flags, R.id.tv_submit);
        }
        // Passes the label screen's result intent back as RESULT_OK, the way the form receives it.
        shadowOf(publish).receiveResult(request, Activity.RESULT_OK, shadowOf(flags).getResultIntent());
    }

    /** Submits the form and waits for 发布成功. */
    static void submit(Activity publish) throws Exception {
        // Counts toasts first, so the wait ends on the submit's own toast.
        int toasts = ShadowToast.shownToastCount();
        Backend.tap(publish, R.id.tv_submit);
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
    }

    /** From the e便民 "+": a second-hand item (labels at most 3, a picture, title required), a house for rent and a demand. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishPost() throws Exception {
        // Stores a default city code and name before the form opens.
        SharePreferenceUtil.putString("defaltCode", "222404");
        SharePreferenceUtil.putString("defaltCity", "珲春市");
        Activity home = home();
        publishMenu(home, R.id.ll_home_topnav4);
        Activity publish = next(home, ConvenientPublishActivity.class);
        View form = publish.getWindow().getDecorView();
        // The type picker needs its options loaded, so the test keeps tapping the field until the
        // latest dialog exists and is not a LoadingDialog.
        Backend.waitFor(() -> { Backend.tap(form.findViewById(R.id.ll_type)); return ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog); });
        pickFirst();
        type(form, R.id.et_name, "Wang");
        type(form, R.id.et_phone, "13912345678");
        // With no title, the form is refused before anything is sent.
        Backend.tap(publish, R.id.tv_submit);
        assertEquals("请输入物品标题", ShadowToast.getTextOfLatestToast());
        String title = "Desk lamp " + System.nanoTime();
        type(form, R.id.et_tittle, title);
        type(form, R.id.et_money, "30");
        type(form, R.id.et_address_detail, "5 Lake Road");
        type(form, R.id.et_brand, "Philips");
        type(form, R.id.et_introduce, "Works well.");
        pick(form, R.id.tv_grade);
        pick(form, R.id.tv_transporttype);

        flags(publish, "Cheap", "Like new", "Boxed", "Warranty");
        addPicture(publish, form);
        submit(publish);
        // The stored flag array holds exactly the first three labels, in the order they were
        // tapped.
        assertEquals(1, count("seconds", "title=" + title, "flag=[\"Cheap\",\"Like new\",\"Boxed\"]"));

        publishMenu(home, R.id.ll_home_topnav2);
        Activity kinds = next(home, ConvenientPublishCarSeclectActivity.class);
        Backend.tap(kinds, R.id.ll_house_rent);
        // The house form also opens as ConvenientPublishActivity, reached through the kind
        // chooser.
        Activity house = next(kinds, ConvenientPublishActivity.class);
        View houseForm = house.getWindow().getDecorView();
        String houseTitle = "Flat by the river " + System.nanoTime();
        type(houseForm, R.id.et_tittle, houseTitle);
        type(houseForm, R.id.et_money, "1200");
        type(houseForm, R.id.et_house_area, "60");
        type(houseForm, R.id.et_house_floor, "3");
        pick(houseForm, R.id.tv_house_layout);
        pick(houseForm, R.id.et_house_orientation);
        type(houseForm, R.id.et_address_detail, "8 River Road");
        type(houseForm, R.id.et_name, "Li");
        type(houseForm, R.id.et_phone, "13912345679");
        type(houseForm, R.id.et_introduce, "Bright.");
        flags(house, "Metro");
        addPicture(house, houseForm);
        submit(house);
        // The rental is stored with type 2 and rent 1200.
        assertEquals(1, count("houses", "title=" + houseTitle, "type=2", "rent=1200"));

        publishMenu(home, R.id.ll_home_topnav5);
        Activity demand = next(home, ConvenientPublishActivity.class);
        View demandForm = demand.getWindow().getDecorView();
        Backend.waitFor(() -> { Backend.tap(demandForm.findViewById(R.id.ll_type)); return ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog); });
        pickFirst();
        String demandTitle = "Need movers " + System.nanoTime();
        // The demand form takes its title from et_name.
        type(demandForm, R.id.et_name, demandTitle);
        type(demandForm, R.id.et_phone, "13912345670");
        type(demandForm, R.id.et_address_detail, "2 Hill Road");
        type(demandForm, R.id.et_introduce, "Saturday morning.");
        addPicture(demand, demandForm);
        submit(demand);
        assertEquals(1, count("demands", "title=" + demandTitle));

    }

    /** My second-hand posts from e便民's 我的 tab: delete asks to confirm (取消 keeps the post), then the post is gone. */
    @Test
    public void manageMyPosts() throws Exception {
        Activity home = home();
        String title = "Old chair " + System.nanoTime();
        Backend.post("/api/secondgoods/submit", "token=" + SharePreferenceUtil.getStringSP("token", "") + "&id=&title=" + title + "&price=10&images=/img/c.png");
        Backend.tap(home, R.id.main_tab_mine);
        Backend.tap(home, R.id.tv_second);
        Activity mine = next(home, SecondListActivity.class);
        // The first pass answers 取消 and the post must remain; the second answers 确定. Each pass
        // waits 300 ms, checks the post is still there, and swipes the row open again before
        // deleting.
        for (String answer : new String[]{"取消", "确定"}) {
            Thread.sleep(300);
            shows(mine, title);
            assertEquals(1, count("seconds", "title=" + title));
            swipe(row(mine, title));
            tapRow(mine, title, R.id.btn_delete);
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer);
        }
        Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count("seconds", "title=" + title));
        // The list drops the row only after the delete reply, so the test waits for it.
        Backend.waitFor(() -> !screen(mine).contains(title));
    }

    /** Houses for rent from the e便民 房产信息 tile, detail, collect and call (contact recorded). */
    @Test
    public void findHousing() throws Exception {
        Activity home = next(topTile(0), HouseHomeConvenientActivity.class);
        shows(home, "New homes at Lake View");
        Backend.tap(home, R.id.rl_renting);
        Activity list = next(home, HouseConvenientActivity.class);
        shows(list, "Two-bedroom flat for rent");
        assertFalse(screen(list).contains("Second-hand house"));
        tapRow(list, "Two-bedroom flat for rent", R.id.rl_content);
        Activity detail = next(list, HouseDetailConvenientActivity.class);
        shows(detail, "1500元/月");
        collect(detail, "1", "2");
        call(detail, "businessid=1", "type=fangwu");
    }

    /** e便民 我的 after logging in: the header shows the account's contact number. */
    @Test
    public void mineHeaderShowsPhoneAfterLogin() throws Exception {
        Activity home = home();
        Backend.tap(home, R.id.main_tab_mine);
        shows(home, "联系电话：");
    }

    /** A second-hand post's city (所在城市) is chosen from the city list. */
    @Test
    public void secondHandPostChoosesCity() throws Exception {
        Activity home = home();
        publishMenu(home, R.id.ll_home_topnav4);
        Activity publish = next(home, ConvenientPublishActivity.class);
        // The city label opens ChooseCityActivity. Its result, passed back, sets the label.
        Backend.tap(publish, R.id.tv_address);
        Intent choose = shadowOf(publish).getNextStartedActivity();
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup().get();
        Backend.tap(Backend.row(cities.findViewById(R.id.rv_choose_city), "延吉市"));
        shadowOf(publish).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("延吉市", ((TextView) publish.findViewById(R.id.tv_address)).getText().toString());
    }

    /** Taps the list's city label: the city picker opens; 延吉市 picked there shows on the label and the list is asked for again (its loading dialog then gone). */
    static void changeCity(Activity list) throws Exception {
        Backend.tap(list, R.id.tv_location);
        Intent choose = shadowOf(list).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), choose.getComponent().getClassName());
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup().get();
        Backend.tap(Backend.row(cities.findViewById(R.id.rv_choose_city), "延吉市"));
        // Counts "params" log entries before the city is returned, so a larger count afterwards
        // shows the list was requested again.
        int asked = ShadowLog.getLogsForTag("params").size();
        shadowOf(list).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("延吉市", ((TextView) list.findViewById(R.id.tv_location)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("params").size() > asked);
        // Waits until no dialog is showing, so the next list starts without a loading dialog left
        // open.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The house, second-hand, demand, job and talent lists change city from their city label. */
    @Test
    public void listsChangeCity() throws Exception {
        Activity houses = next(topTile(0), HouseHomeConvenientActivity.class);
        shows(houses, "New homes at Lake View");
        Backend.tap(houses, R.id.rl_renting);
        changeCity(next(houses, HouseConvenientActivity.class));
        Activity seconds = next(topTile(1), ConvenientSecondActivity.class);
        // On the second-hand screen, the search icon opens SecondListActivity, which has the city
        // label.
        Backend.tap(seconds, R.id.iv_title_search);
        changeCity(next(seconds, SecondListActivity.class));
        changeCity(next(topTile(4), CommerceListActivity.class));
        Activity talent = Robolectric.buildActivity(TalentActivity.class).setup().get();
        shows(talent, "人才库");
        // The 招聘 and 人才库 entries on TalentActivity each open a list with its own city label.
        tapText(talent.getWindow().getDecorView(), "招聘");
        changeCity(next(talent, RecruitActivity.class));
        tapText(talent.getWindow().getDecorView(), "人才库");
        changeCity(next(talent, PersonnelActivity.class));
    }
}
