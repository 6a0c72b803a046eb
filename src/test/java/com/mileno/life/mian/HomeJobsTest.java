/*
 * Robolectric tests that drive MainActivity and the screens it launches, checking what each shows
 * and starts. setUp calls Backend.start() before every test. main(tab) builds the main screen on
 * one bottom tab. open() checks that a started intent targets the expected activity, then builds
 * that activity from it. tapLink fetches the HTML behind a WebView's last loaded URL, finds a
 * link's onclick call and invokes the matching method on the page's "App" bridge by reflection.
 * Static state is shared across tests: AMapLocationClient's test location and
 * ApiUrls.ADMIN_BASE_URL are changed only inside try/finally blocks that restore them; ShareUrl
 * and SharePreferenceUtil values are left as set.
 */
package com.mileno.life.mian;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.activity.LoginActivity;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.custom.CouponDialog;
import com.mileno.life.custom.PopupwindowSelectPhotoPermisson;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.mian.activity.MsgListActivity;
import com.mileno.life.mian.activity.PayMoneyActivity;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.tencentim.ChatActivity;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.webview.WebViewActivity;
import com.mileno.life.webview.WebViewJsBridge;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs on the main screen's tabs (home, forum, messages, 我的), its web module pages and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The Robolectric application of the running test; shadowOf(app) reads the activities started
     * through it, the latest popup window and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test begins after Backend.start() has been called.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * The "setBottomTab" extra selects the bottom tab: the tests use 0 for home, 2 for messages
     * and 3 for 我的. setup() takes the activity through create, start and resume before it is
     * returned.
     */
    private MainActivity main(int tab) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("setBottomTab", tab)).setup().get();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The class check runs before building, so a launch of the wrong screen fails with both class
     * names instead of building an unexpected activity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent started) {
        // getComponent() is null for an implicit intent, which makes this line throw rather than
        // assert.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Taps a link of the stand-in's page shown in the WebView: runs its onclick `App.name('a',...)` on the page's JS bridge. */
    private static void tapLink(WebView web, String link) throws Exception {
        String html;
        try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
            // The "\A" delimiter matches only at the start of input, so the single token returned
            // is the whole page.
            html = in.useDelimiter("\\A").next();
        }
        // Matches onclick="App.name('args')">link<, with the link text quoted literally. For
        // onclick="App.callphone('4000000000')">Call< group 1 is callphone and group 2 is
        // 4000000000. Arguments cannot contain a double quote.
        Matcher m = Pattern.compile("onclick=\"App\\.(\\w+)\\('([^\"]*)'\\)\">" + Pattern.quote(link) + "<").matcher(html);
        assertTrue(link, m.find());
        // Splitting 'a','b' (group 2 holds a','b) gives {"a","b"}. An empty argument list still
        // gives one empty string, so it matches only a one-parameter method. Every argument is
        // passed as a String.
        Object[] args = m.group(2).split("','");
        Object bridge = shadowOf(web).getJavascriptInterface("App");
        // Name, parameter count and the @JavascriptInterface annotation must all match. Overloads
        // are told apart by count only, and the first match in getMethods() order is invoked.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(m.group(1)) && method.getParameterCount() == args.length && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.invoke(bridge, args);
                return;
            }
        }
        // The message carries the whole matched onclick text, so the missing method name is
        // visible.
        throw new AssertionError("no bridge method for " + m.group());
    }

    /** 我的 shows the logged-in account and its counters; its entries need login. */
    @Test
    public void personalCenter() throws Exception {
        MainActivity main = main(3);
        // Before login the header shows the login prompt instead of a name.
        assertEquals("登录/注册 >", text(main, R.id.tv_top_name));
        Backend.tap(main, R.id.ll_coupon);
        // Tapping the coupon entry while logged out must start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Backend.login(main);
        // The name appears only after the login call completes, so the test polls for it instead
        // of asserting at once.
        Backend.waitFor(() -> text(main, R.id.tv_top_name).equals("Test User"));
        assertEquals(Backend.ACCOUNT, text(main, R.id.tv_top_phone));
        String coupons = String.valueOf(StandInServer.table("coupons").size());
        Backend.waitFor(() -> text(main, R.id.tv_couponNum).equals(coupons));
        RecyclerView grid = main.findViewById(R.id.rv_operation);
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    /** Home shows weather, the located city, a city the user chooses, the two promotion strips, and the new-user coupons after login. */
    @Test
    public void browseHome() throws Exception {
        // Location permissions are granted before the screen is built, so the location fix is
        // requested with them in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(42.9);
        fix.setLongitude(130.4);
        fix.setCity("珲春市");
        // An empty district leaves the city as the only place name the screen can show.
        fix.setDistrict("");
        AMapLocationClient.setTestLocation(fix);
        // The finally block clears the test location so later tests do not receive this fix.
        try {
            MainActivity main = main(0);
            Backend.waitFor(() -> text(main, R.id.tv_temperature).equals("22°"));
            // Latitude and longitude are saved as strings, so they are compared as text.
            Backend.waitFor(() -> "42.9".equals(SharePreferenceUtil.getString("latitude", "")));
            assertEquals("130.4", SharePreferenceUtil.getString("longitude", ""));
            assertEquals("珲春市", text(main, R.id.tv_location));
            RecyclerView products = main.findViewById(R.id.pullLoadMoreRecyclerView);
            Backend.waitFor(() -> products.getAdapter().getItemCount() > 2);
            // The banner's first child is its ViewPager, whose page count must equal the number of
            // rows in the banners table.
            ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_home)).getChildAt(0);
            Backend.waitFor(() -> banner.getAdapter().getCount() == StandInServer.table("banners").size());
            RecyclerView proms = main.findViewById(R.id.rv_proms), groups = main.findViewById(R.id.rv_shopNavs);
            // Both strips load separately, so the test waits until the first has 4 rows and the
            // second has 5.
            Backend.waitFor(() -> proms.getAdapter().getItemCount() == 4 && groups.getAdapter().getItemCount() == 5);
            assertEquals("Pharmacy shop", ((TextView) Backend.row(proms, 1).findViewById(R.id.tv_tittle)).getText().toString());
            // The last group row must have been laid out with a real height, not just bound.
            assertTrue(Backend.row(groups, 4).getHeight() > 0);

            Backend.tap(main, R.id.ll_location);
            Intent choose = shadowOf(main).getNextStartedActivity();
            ChooseCityActivity cities = open(ChooseCityActivity.class, choose);
            RecyclerView list = cities.findViewById(R.id.rv_choose_city);
            // If no row reads 延吉市 nothing is tapped, and the isFinishing assertion below fails.
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                TextView city = Backend.row(list, i).findViewById(R.id.tv_city);
                if (city.getText().toString().equals("延吉市")) {
                    Backend.tap(Backend.row(list, i));
                    break;
                }
            }
            assertTrue(cities.isFinishing());
            // The activities were built separately, so the chooser's result is handed to the main
            // screen for the intent it started.
            shadowOf(main).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
            assertEquals("延吉市", text(main, R.id.tv_location));

            Backend.login(main);
            // After login on home, the new-user coupon dialog is expected as a popup window.
            Backend.waitFor(() -> shadowOf(app).getLatestPopupWindow() instanceof CouponDialog);
            assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        } finally {
            AMapLocationClient.setTestLocation(null);
        }
    }

    /** A web module page loads from its tile and its JS bridge opens a shop, the share sheet with its link and the dialer; a bad number is refused. */
    @Test
    public void webModulePage() throws Exception {
        MainActivity main = main(0);
        // Tile 0 of the top grid opens the government-affairs module page.
        Backend.tap(Backend.row(main.findViewById(R.id.rv_top_tab), 0));
        WebViewActivity page = open(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
        WebView web = page.findViewById(R.id.progressWebview);
        assertEquals(ApiUrls.WX_BASE_URL + ApiUrls.GOV_AFFAIRS_HOME_PAGE, shadowOf(web).getLastLoadedUrl());

        tapLink(web, "Open shop");
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShoppingDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The default 0 stands for a missing extra, so it cannot pass by accident.
        assertEquals(10100, shop.getIntExtra("shopId", 0));

        tapLink(web, "Share");
        // The share link stores the page path without the base URL, and the image path also
        // without a host.
        assertEquals(ApiUrls.GOV_AFFAIRS_HOME_PAGE, ShareUrl.url);
        assertEquals("/img/share.png", ShareUrl.imageurl);

        // The permission is granted first, so the Call link starts the dialer intent with the tel:
        // URI.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tapLink(web, "Call");
        assertEquals(Uri.parse("tel:4000000000"), shadowOf(page).getNextStartedActivity().getData());
        ((WebViewJsBridge) shadowOf(web).getJavascriptInterface("App")).callphone("");
        assertEquals("电话错误", ShadowToast.getTextOfLatestToast());
    }

    /** A donation from a web module reaches WeChat Pay, which answers cancelled; nothing is marked paid. */
    @Test
    public void payWebModuleBill() throws Exception {
        // Location permissions are granted before the main screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = main(0);
        Backend.login(main);
        // Tile 3 of the top grid opens the donation module page.
        Backend.tap(Backend.row(main.findViewById(R.id.rv_top_tab), 3));
        WebViewActivity page = open(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(ApiUrls.WX_BASE_URL + ApiUrls.LOVE_HOME_PAGE, shadowOf((WebView) page.findViewById(R.id.progressWebview)).getLastLoadedUrl());
        tapLink(page.findViewById(R.id.progressWebview), "Donate 10");
        PayMoneyActivity pay = open(PayMoneyActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("支付金额 : 10", text(pay, R.id.tv_get_money));
        Backend.tap(pay, R.id.tv_submit);
        // Submitting before a payment method is chosen only shows this toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        Backend.tap(pay, R.id.ll_account_wx);
        Backend.tap(pay, R.id.tv_submit);
        // The WeChat request starts after a server reply, so the test waits until an activity has
        // been started.
        Backend.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The class name is built from the package at run time, and the activity is built with the
        // intent the pay screen started. Its toast reports the cancellation.
        Robolectric.buildActivity(Class.forName(app.getPackageName() + ".wxapi.WXPayEntryActivity").asSubclass(Activity.class),
                shadowOf(pay).getNextStartedActivity()).setup();
        assertEquals("微信支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // A cancelled payment leaves no order number saved in preferences.
        assertEquals("", SharePreferenceUtil.getString("payorderNo", ""));
    }

    /** The forum tab loads the BBS page, whose share link shares that page; a failed upload says so; a picked, cropped photo is uploaded, stored and handed back to the page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forumPageAndPhotoUpload() throws Exception {
        MainActivity main = main(0);
        Backend.login(main);
        Backend.tap(main, R.id.main_tab_forum);
        WebView web = main.findViewById(R.id.progressWebview);
        assertEquals(ApiUrls.WX_BASE_URL + ApiUrls.BBS_INDEX_PAGE, shadowOf(web).getLastLoadedUrl());
        tapLink(web, "Share");
        assertEquals(ApiUrls.BBS_INDEX_PAGE, ShareUrl.url);

        String base = ApiUrls.ADMIN_BASE_URL;
        // Nothing listens on port 1 of the loopback address, so the upload's connection fails. The
        // base URL is static, and finally restores it for the upload below and for other tests.
        ApiUrls.ADMIN_BASE_URL = "http://127.0.0.1:1";  // the backend can't be reached
        try {
            uploadPhoto(main, web);
            Backend.waitFor(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ApiUrls.ADMIN_BASE_URL = base;
        }

        byte[] picture = uploadPhoto(main, web);
        // Success is reported by loading a javascript: URL whose first argument is "1".
        Backend.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript: appuploadimgfilecallback(\"1\","));
        // Keeps the last quoted argument and unescapes \/ so that a callback ending
        // ,"\/up\/a.jpg") gives /up/a.jpg.
        String stored = shadowOf(web).getLastLoadedUrl().replaceAll(".*,\"(.*)\"\\)$", "$1").replace("\\/", "/");
        // The stored path is appended to the value StandInServer.start() returns, and the file is
        // read back from there.
        try (InputStream in = new URL(StandInServer.start() + stored).openStream()) {
            byte[] kept = in.readAllBytes();
            assertArrayEquals(picture, kept);
            // The stored file must still be the 24-pixel-wide picture written by uploadPhoto.
            assertEquals(24, BitmapFactory.decodeByteArray(kept, 0, kept.length).getWidth());
        }
    }

    /** Taps the page's upload link, picks a photo from the gallery and crops it to a real picture; returns the picture's bytes. */
    private static byte[] uploadPhoto(MainActivity main, WebView web) throws Exception {
        tapLink(web, "Upload image");
        // The upload link opens the photo-source popup; the test waits for it before tapping the
        // gallery button.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PopupwindowSelectPhotoPermisson);
        Backend.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An empty temporary file is enough here: only its URI is returned as the picked photo,
        // and the crop intent is expected next.
        File photo = File.createTempFile("photo", ".png");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        // The crop result is read from the path set in the crop intent, where the app expects the
        // cropped image.
        File cropped = new File(UCrop.getOutput(crop).getPath());
        // The output directory may not exist yet, and the FileOutputStream below fails without it.
        cropped.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // A 24 by 16 blue bitmap saved as JPEG at quality 90 stands in for the cropped photo.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The bytes are read before the crop result is delivered, so they can be compared with
        // what the app uploads.
        byte[] picture = Files.readAllBytes(cropped.toPath());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return picture;
    }

    /** The messages tab hides the conversation list until login; 通知 pages the message center. */
    @Test
    public void messagesTab() throws Exception {
        MainActivity main = main(2);
        // The conversation list is hidden until login.
        assertEquals(View.GONE, main.findViewById(R.id.session_panel).getVisibility());
        Backend.login(main);
        Backend.waitFor(() -> main.findViewById(R.id.session_panel).getVisibility() == View.VISIBLE);

        Backend.tap(main, R.id.tv_notify);
        MsgListActivity list = open(MsgListActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.rv_msg_list);
        String title = StandInServer.table("messages").get(0).getAsJsonObject().get("title").getAsString();
        Backend.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Only rows on screen are searched, and a child without the title view gives null,
                // which is skipped.
                TextView row = rows.getChildAt(i).findViewById(R.id.tv_msg_item_title);
                if (row != null && row.getText().toString().equals(title)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A shop's 联系商家 (送药上门 tile) opens the chat with the shop's IM peer. */
    @Test
    public void chatWithShop() throws Exception {
        MainActivity main = main(0);
        Backend.login(main);
        // Tile 9 of the top grid opens the shop detail screen.
        Backend.tap(Backend.row(main.findViewById(R.id.rv_top_tab), 9));
        ShoppingDetailActivity shop = open(ShoppingDetailActivity.class, shadowOf(main).getNextStartedActivity());
        Backend.waitFor(() -> text(shop, R.id.tv_shop_detail_header_name).equals("Home Pharmacy"));
        Backend.tap(shop, R.id.btn_shop_detail_service);
        Backend.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        ChatActivity chat = open(ChatActivity.class, shadowOf(shop).getNextStartedActivity());
        // The chat target is passed as the INTENT_DATA extra, here "shop_10100".
        assertEquals("shop_10100", chat.getIntent().getStringExtra("INTENT_DATA"));
    }

    /** Opening a push notification: type 1 opens the message list when logged in, type 2 its web page; a malformed extra is ignored. */
    @Test
    public void pushNotificationOpen() throws Exception {
        // A saved token counts as logged in, which a type 1 push needs before it opens the message
        // list.
        SharePreferenceUtil.setStringSP("token", "tk");
        // The extra is JSON whose msgextras field is itself a JSON string, so the inner quotes are
        // escaped twice.
        push("{\"msgextras\":\"{\\\"type\\\":1,\\\"url\\\":\\\"/m/1\\\"}\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/m/1", next.getStringExtra("msgUrl"));

        push("{\"msgextras\":\"{\\\"type\\\":2,\\\"url\\\":\\\"/apph5/xieyi.html\\\"}\"}");
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/apph5/xieyi.html", next.getStringExtra("url"));

        // Extra text that is not JSON must not start any activity, so the next started activity is
        // null.
        push("{not json");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    private void push(String extra) {
        // The broadcast uses the notification-opened action with the app's package as its category
        // and target package, so it reaches the app's own receiver.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        // Idling the main looper delivers the broadcast before the caller checks which activity
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
