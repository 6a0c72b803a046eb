package com.mileno.life.convenient;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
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
import com.mileno.life.convenient.activity.AuthenticationStateActivity;
import com.mileno.life.convenient.activity.CarDetailConvenientActivity;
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
import com.mileno.life.standin.StandInServer;
import com.mileno.life.talent.activity.TalentActivity;
import com.mileno.life.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J51-J58: the convenient-services (e便民) jobs against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConvenientJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** All visible texts of a view tree, one string. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the list row showing the text, on its view with this id (the row's content part; 0: the row). */
    static void tapRow(Activity a, String text, int id) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        (id == 0 ? v : v.findViewById(id)).performClick();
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
                String[] kv = f.split("=", 2);
                JsonElement v = e.getAsJsonObject().get(kv[0]);
                if (v == null || !(v.isJsonPrimitive() ? v.getAsString() : v.toString()).equals(kv[1])) continue rows;
            }
            n++;
        }
        return n;
    }

    /** Taps collect: the stand-in holds the collection of this type (or drops it, if another test collected it first). */
    static void collect(Activity detail, int button, String id, String type) throws Exception {
        int was = count("collections", "collectionid=" + id, "type=" + type);
        detail.findViewById(button).performClick();
        Backend.waitFor(() -> (was == 0 ? "收藏成功" : "取消收藏").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1 - was, count("collections", "collectionid=" + id, "type=" + type));
    }

    /** Taps call: the dialer opens and one more contact is recorded for the post. */
    static void call(Activity detail, int button, String... contact) throws Exception {
        int before = count("contacts", contact);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(button).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
        Backend.waitFor(() -> count("contacts", contact) == before + 1);
    }

    /** J51: the e便民 home shows the tiles, the renting and recruit lists, and caches the dictionaries. */
    @Test
    public void j51BrowseConvenientHome() throws Exception {
        Activity home = Robolectric.buildActivity(ConvenientActivity.class).setup().get();
        Backend.waitFor(() -> screen(home).contains("Two-bedroom flat for rent") && !SharePreferenceUtil.getStringSP("trade", "").isEmpty());
        assertTrue(screen(home).contains("房产信息"));
        assertTrue(screen(home).contains("Android developer"));
        assertTrue(SharePreferenceUtil.getStringSP("housetype", "").contains("2 rooms"));
    }

    /** Opens e便民 and taps the life-service tile at this position. */
    static Activity homeTile(int position) throws Exception {
        Activity home = Robolectric.buildActivity(ConvenientActivity.class).setup().get();
        Backend.login(home);
        RecyclerView proms = home.findViewById(R.id.rv_proms);
        Backend.waitFor(() -> proms.getChildCount() > position);
        proms.getChildAt(position).performClick();
        return home;
    }

    /** J53: a new car from the home tiles: detail with its dealer, call (contact recorded). */
    @Test
    public void j53ViewCarListing() throws Exception {
        Activity detail = next(homeTile(3), CarDetailConvenientActivity.class);
        shows(detail, "New SUV from the dealer");
        assertTrue(screen(detail).contains("万元"));
        assertTrue(screen(detail).contains("Sunrise Tech"));
        call(detail, R.id.tv_reserve, "businessid=3", "tel=13900000014");
    }

    /** J54: second-hand goods by category, detail, collect and call (contact recorded). */
    @Test
    public void j54BrowseSecondHand() throws Exception {
        Activity home = Robolectric.buildActivity(ConvenientActivity.class).setup().get();
        Backend.login(home);
        RecyclerView tiles = home.findViewById(R.id.rv_top_tab);
        Backend.waitFor(() -> tiles.getChildCount() > 1);
        tiles.getChildAt(1).performClick();
        Activity list = next(home, ConvenientSecondActivity.class);
        shows(list, "Used bicycle");
        tapRow(list, "Furniture", 0);
        shows(list, "Old sofa");
        assertFalse(screen(list).contains("Used bicycle"));
        tapRow(list, "Old sofa", R.id.rl_content);
        Activity detail = next(list, SecondDetailConvenientActivity.class);
        shows(detail, "Three seats.");
        collect(detail, R.id.btn_detail_collected, "2", "3");
        call(detail, R.id.tv_reserve, "businessid=2", "type=ershouhuowu");
        shows(next(homeTile(1), SecondConvenientActivity.class), "Used bicycle");
    }

    /** J55: homemaking services by type (the tiles' positions), detail and call (contact recorded). */
    @Test
    public void j55FindHomemaking() throws Exception {
        Activity home = next(homeTile(0), HomemakingActivity.class);
        shows(home, "Home cleaning service");
        tapRow(home, "保姆月嫂", 0);
        Activity list = next(home, HomemakingListActivity.class);
        shows(list, "Experienced nanny");
        assertFalse(screen(list).contains("Home cleaning service"));
        tapRow(list, "Experienced nanny", R.id.rl_content);
        Activity detail = next(list, HomemakingDetailActivity.class);
        shows(detail, "5000/month");
        call(detail, R.id.tv_reserve, "businessid=2", "type=jiazhengfuwu");
    }

    /** J56: business services (detail, call) and demand info (list by type, detail, collect). */
    @Test
    public void j56BusinessAndDemand() throws Exception {
        Activity services = next(homeTile(2), CommerceConvenientActivity.class);
        shows(services, "Company accounting");
        tapRow(services, "Company accounting", 0);
        Activity detail = next(services, CommerceDetailConvenientActivity.class);
        shows(detail, "Bookkeeping and tax filing.");
        call(detail, R.id.tv_reserve, "businessid=1", "tel=13900000010");

        Activity home = Robolectric.buildActivity(ConvenientActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rv_top_tab);
        Backend.waitFor(() -> tiles.getChildCount() > 4);
        tiles.getChildAt(4).performClick();
        Activity list = next(home, CommerceListActivity.class);
        shows(list, "Need a delivery van");
        assertFalse(screen(list).contains("Supply of office chairs"));
        tapRow(list, "Need a delivery van", 0);
        Activity demand = next(list, DemandDetailConvenientActivity.class);
        shows(demand, "Weekly deliveries.");
        collect(demand, R.id.btn_detail_collected, "2", "4");
    }

    /** Confirms the open option picker on its first option. */
    static void pickFirst() {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    static void tapText(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** J57: publish a second-hand post from the e便民 "+" (labels at most 3, a picture, title required); enterprise-only posts go to verification. */
    @Test
    public void j57PublishPost() throws Exception {
        SharePreferenceUtil.putString("defaltCode", "222404");
        SharePreferenceUtil.putString("defaltCity", "珲春市");
        Activity home = Robolectric.buildActivity(ConvenientActivity.class).setup().get();
        Backend.login(home);
        home.findViewById(R.id.rl_publish).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_home_topnav4).performClick();
        Activity publish = next(home, ConvenientPublishActivity.class);
        View form = publish.getWindow().getDecorView();
        Backend.waitFor(() -> { form.findViewById(R.id.ll_type).performClick(); return ShadowDialog.getLatestDialog() != null; });
        pickFirst();
        type(form, R.id.et_name, "Wang");
        type(form, R.id.et_phone, "13912345678");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入物品标题", ShadowToast.getTextOfLatestToast());
        String title = "Desk lamp " + System.nanoTime();
        type(form, R.id.et_tittle, title);
        type(form, R.id.et_money, "30");
        type(form, R.id.et_address_detail, "5 Lake Road");
        type(form, R.id.et_brand, "Philips");
        type(form, R.id.et_introduce, "Works well.");
        form.findViewById(R.id.tv_grade).performClick();
        pickFirst();
        form.findViewById(R.id.tv_transporttype).performClick();
        pickFirst();

        form.findViewById(R.id.tv_flag).performClick();
        Intent flagRequest = shadowOf(publish).getNextStartedActivity();
        Activity flags = Robolectric.buildActivity(ConvenientPublishFlagActivity.class, flagRequest).setup().get();
        shows(flags, "Warranty");
        for (String label : new String[]{"Cheap", "Like new", "Boxed", "Warranty"}) tapText(flags.getWindow().getDecorView(), label);
        flags.findViewById(R.id.tv_submit).performClick();
        assertEquals("最多只能选择3个标签", ShadowToast.getTextOfLatestToast());
        tapText(flags.getWindow().getDecorView(), "Warranty");
        flags.findViewById(R.id.tv_submit).performClick();
        shadowOf(publish).receiveResult(flagRequest, Activity.RESULT_OK, shadowOf(flags).getResultIntent());

        GridView pics = form.findViewById(R.id.gv_pic);
        pics.performItemClick(pics.getChildAt(pics.getChildCount() - 1), pics.getChildCount() - 1, 0);
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        File picture = new File(publish.getCacheDir(), "lamp.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Backend.waitFor(() -> pics.getAdapter().getCount() > 1);

        form.findViewById(R.id.tv_submit).performClick();
        Backend.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.isFinishing());
        assertEquals(1, count("seconds", "title=" + title, "flag=[\"Cheap\",\"Like new\",\"Boxed\"]"));

        assertEquals("0", SharePreferenceUtil.getStringSP("isenterprise", ""));
        Activity talent = Robolectric.buildActivity(TalentActivity.class).setup().get();
        talent.findViewById(R.id.tv_tittle_right).performClick();
        assertEquals(AuthenticationStateActivity.class.getName(), shadowOf(talent).getNextStartedActivity().getComponent().getClassName());
    }

    /** J58: my second-hand posts (the Mine grid's list, flag 1): delete asks to confirm, then the post is gone. */
    @Test
    public void j58ManageMyPosts() throws Exception {
        Activity home = Robolectric.buildActivity(ConvenientActivity.class).setup().get();
        Backend.login(home);
        String title = "Old chair " + System.nanoTime();
        Backend.post("/api/secondgoods/submit", "token=" + SharePreferenceUtil.getStringSP("token", "") + "&id=&title=" + title + "&price=10&images=/img/c.png");
        Activity mine = Robolectric.buildActivity(SecondListActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        shows(mine, title);
        tapRow(mine, title, R.id.btn_delete);
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(1, count("seconds", "title=" + title));
        tapText(confirm, "确定");
        Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count("seconds", "title=" + title));
        Backend.waitFor(() -> !screen(mine).contains(title));
    }

    /** J52: houses for rent, detail, collect and call (contact recorded). */
    @Test
    public void j52FindHousing() throws Exception {
        Activity home = Robolectric.buildActivity(HouseHomeConvenientActivity.class).setup().get();
        Backend.login(home);
        shows(home, "New homes at Lake View");
        home.findViewById(R.id.rl_renting).performClick();
        Activity list = next(home, HouseConvenientActivity.class);
        shows(list, "Two-bedroom flat for rent");
        assertFalse(screen(list).contains("Second-hand house"));
        tapRow(list, "Two-bedroom flat for rent", R.id.rl_content);
        Activity detail = next(list, HouseDetailConvenientActivity.class);
        shows(detail, "1500元/月");
        collect(detail, R.id.btn_detail_collected, "1", "2");
        call(detail, R.id.tv_reserve, "businessid=1", "type=fangwu");
    }
}
