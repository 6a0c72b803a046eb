/*
 * Runs group-buy and bargain flows under Robolectric, each test on an account newly registered and
 * signed in by setUp. Screens are built through open, which records every controller so that
 * tearDown can pause, stop and destroy them once the test ends. next waits for a started intent,
 * checks its class, keeps the intent in the field i for later receiveResult calls, and opens the
 * screen. Outcomes are checked on screen text, toasts and popups, and on the cart, orders and
 * products tables that StandInServer exposes; one test edits product stock in place and restores
 * it afterwards.
 */
package com.mileno.life.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.mian.activity.AddressActivity;
import com.mileno.life.mian.activity.BalancePayPwdActivity;
import com.mileno.life.shopping.activity.ShoppingBargainActivity;
import com.mileno.life.shopping.activity.ShoppingBargainDetailActivity;
import com.mileno.life.shopping.activity.ShoppingBargainSureOrderActivity;
import com.mileno.life.shopping.activity.ShoppingGroupPaySuccessActivity;
import com.mileno.life.shopping.activity.ShoppingGroupTeamActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.activity.SpellFragmentActivity;
import com.mileno.life.shopping.activity.TradeAreaSureOrderActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.utils.UIHelperUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Group buy and bargain, each with a fresh account. */
@RunWith(RobolectricTestRunner.class)
public class GroupBargainJobsTest {

    /**
     * The logged-in token of this test's account, used to call the API directly for addresses and
     * pay passwords.
     */
    private String token;
    private String mobile;
    /**
     * Every controller made by open, in order, so that tearDown can end them all.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // "136" plus the last eight digits of nanoTime, zero padded: a nanoTime ending in
        // 123456789 gives 23456789 and the number "13623456789".
        mobile = Backend.register("136" + String.format("%08d", System.nanoTime() % 100000000), "pw123456");
        JSONObject data = Backend.loginData(mobile, "pw123456");
        // The Activity passed to loginSuccess is built through open, so it is ended in tearDown as
        // well.
        UIHelperUtils.loginSuccess(open(Activity.class, new Intent()), data);
        token = data.getString("token");
    }

    /** Ends the screens a test opened, so that their timers stop. */
    @After
    public void tearDown() {
        // Each controller is taken through pause, stop and destroy in lifecycle order, which ends
        // the timers mentioned above.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }



    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * This returns the latest popup window anywhere in the application, so callers must read it
     * after the popup they want has appeared.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Each call to next overwrites i; a test that still needs an earlier intent copies it first,
     * as groupBuy does with pwd.
     */
    private Intent i;

    /** Opens the screen the activity a started last (its intent kept in i). */
    private <T extends Activity> T next(Activity a, Class<T> type) throws Exception {
        // peekNextStartedActivity looks without consuming, so the wait leaves the intent queued
        // for the take on the next line.
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    /**
     * Finds this account's cart row that carries a teamorderid; returns null when there is none,
     * so the caller's get would then throw.
     */
    private JsonObject groupCart() {
        String me = StandInServer.account(mobile).get("id").getAsString();
        for (JsonElement e : StandInServer.table("cart"))
            if (e.getAsJsonObject().get("accountid").getAsString().equals(me) && e.getAsJsonObject().has("teamorderid")) return e.getAsJsonObject();
        return null;
    }

    /** The product page's picture strip flings on its own timer; a fling never ends while the paused test clock stands still. */
    private static void stillGallery(Activity product) throws Exception {
        com.mileno.life.custom.MyGallery gallery = product.findViewById(R.id.myGallery);
        // stopAutoScroll alone may leave a message already queued, so message 1 is also removed
        // from the private scrollHandler below.
        gallery.stopAutoScroll();
        // The field is looked up by the name "scrollHandler"; renaming it in MyGallery makes this
        // throw NoSuchFieldException.
        java.lang.reflect.Field timer = com.mileno.life.custom.MyGallery.class.getDeclaredField("scrollHandler");
        timer.setAccessible(true);
        ((android.os.Handler) timer.get(gallery)).removeMessages(1);
        // A down event at (0,0), built through MotionEvent.obtain, is given to the gallery as a
        // touch would be, to halt the strip.
        gallery.onDown(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Group buy — list, product page, a friend's team; join it, check out and pay from the balance: the pay reply
     * opens the team screen with an empty slot, a countdown and an invite share (cancelled). */
    @Test
    public void groupBuy() throws Exception {
        // The main test account opens the team: it adds product 10 in size Big as a group item,
        // orders it, and the order is marked paid, so it needs one more member.
        String other = Backend.loginData(Backend.ACCOUNT, Backend.PASSWORD).getString("token");
        Backend.post("/api/salecarinfo/addgroup", "token=" + other + "&productid=10&groupsku=Big&groupqty=1&orderid=");
        String team = Backend.post("/api/saleorder/add", "token=" + other).getString("orderids");
        StandInServer.markPaid(team);
        // With flag=1 the order screen shows this address without a pick; the bargain test adds
        // one with flag=2 and has to pick it.
        Backend.post("/api/address/addAddress", "token=" + token + "&name=Li&mobile=13911112222&area=Area&address=1 Road&flag=1");
        Backend.post("/api/account/setpaypassword", "token=" + token + "&paypassword=123123");
        // The app login is repeated after the pay password and address have been set through the
        // API.
        UIHelperUtils.loginSuccess(open(Activity.class, new Intent()), Backend.loginData(mobile, "pw123456"));
        StandInServer.setBalance(mobile, 100);

        Activity spell = open(SpellFragmentActivity.class, new Intent());
        RecyclerView products = spell.findViewById(R.id.rv_product_list);
        Backend.waitFor(() -> Backend.row(products, "2Honey Pomelo") != null);
        Backend.tap(Backend.row(products, "2Honey Pomelo"));
        Activity product = next(spell, ShoppingProductDeatilActivity.class);
        Backend.waitFor(() -> product.findViewById(R.id.tv_group_more).isShown());
        // The gallery is stilled before the tap, as its fling would otherwise never end while the
        // clock stands still.
        stillGallery(product);
        Backend.tap(product, R.id.tv_group_more);
        Activity teams = next(product, ShoppingGroupTeamActivity.class);
        RecyclerView list = teams.findViewById(R.id.rv_group);
        Backend.waitFor(() -> Backend.row(list, "还差1人拼成") != null);
        Backend.tap(Backend.row(list, "还差1人拼成"));
        Backend.tap(popup().findViewById(R.id.tv_sure));
        Activity order = next(teams, TradeAreaSureOrderActivity.class);
        // The joined cart row points at the other account's team order, which proves the team was
        // joined and not a new one opened.
        assertEquals(team, groupCart().get("teamorderid").getAsString());

        Backend.waitFor(() -> text(order, R.id.tv_name).contains("Li"));
        Backend.tap(order, R.id.bottom_submit);
        Backend.waitFor(() -> popup().findViewById(R.id.rl_pay_balance) != null);
        View pay = popup();
        Backend.tap(pay.findViewById(R.id.rl_pay_balance));
        Backend.tap(pay.findViewById(R.id.tv_sure));
        Activity keypad = next(order, BalancePayPwdActivity.class);
        // i is copied because the next call to next replaces it.
        Intent pwd = i;
        ViewGroup keys = keypad.findViewById(R.id.kv_balance_pay_pwd);
        // Child indices run 0, 1, 2, 0, 1, 2.
        for (int k = 0; k < 6; k++) Backend.tap(keys.getChildAt(k % 3)); // 123123
        // The keypad's result must be handed to the order screen for the payment to go on.
        shadowOf(order).receiveResult(pwd, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        Activity done = next(order, ShoppingGroupPaySuccessActivity.class);
        Backend.waitFor(() -> Backend.withText(done.getWindow().getDecorView(), "邀请好友拼单") != null);
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_seckill_time).getVisibility());
        // The team list on the success screen has two entries.
        assertEquals(2, ((RecyclerView) done.findViewById(R.id.rv_team)).getAdapter().getItemCount());
        Backend.tap(Backend.withText(done.getWindow().getDecorView(), "邀请好友拼单"));
        Backend.tap(popup().findViewById(R.id.share_wechat));
        Backend.waitFor(() -> " 分享取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Bargain — list, activity with countdown and helpers, its buy button; order at the bargain price; no address →
     * "请选择收货地址", then one picked in the address book. */
    @Test
    public void bargain() throws Exception {
        Activity list = open(ShoppingBargainActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.lRecyclerView);
        Backend.waitFor(() -> Backend.row(rows, "Honey Pomelo") != null);
        Backend.tap(Backend.row(rows, "Honey Pomelo"));
        Activity detail = next(list, ShoppingBargainDetailActivity.class);
        Backend.waitFor(() -> Backend.withText(detail.getWindow().getDecorView(), "喊好友来砍一刀") != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_count_down).getVisibility());

        Backend.tap(detail, R.id.btn_buy);
        Activity order = next(detail, ShoppingBargainSureOrderActivity.class);
        Backend.waitFor(() -> "Big".equals(text(order, R.id.tv_sku_show)));
        // The screen shows 16.00 as the item price, while the order saved below has a total of 8.
        assertEquals("￥16.00", text(order, R.id.tv_shopping_product_item_price));
        Backend.tap(order, R.id.bottom_submit);
        // The new account has no address yet, so submitting is refused at once.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // This address (flag=2) is not shown on the open order screen, so it is picked from the
        // address book.
        Backend.post("/api/address/addAddress", "token=" + token + "&name=Li&mobile=13911112222&area=Area&address=1 Road&flag=2");
        Backend.tap(order, R.id.rl_address);
        Activity book = next(order, AddressActivity.class);
        RecyclerView addresses = book.findViewById(R.id.recycler_address_list);
        Backend.waitFor(() -> Backend.row(addresses, "收货人 : Li") != null);
        Backend.tap(Backend.row(addresses, "收货人 : Li").findViewById(R.id.rl_content));
        // The address book's result is delivered with i, which still holds its intent.
        shadowOf(order).receiveResult(i, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        Backend.tap(order, R.id.bottom_submit);
        Backend.waitFor(order::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        String me = StandInServer.account(mobile).get("id").getAsString();
        JsonObject made = null;
        // The loop keeps the last of this account's orders in table order.
        for (JsonElement e : StandInServer.table("orders")) if (e.getAsJsonObject().get("accountid").getAsString().equals(me)) made = e.getAsJsonObject();
        assertEquals(8, made.get("total").getAsDouble(), 0.001);
    }

    /** Sure-order for a bargain whose detail fails (活动不存在): tapping the spec row leaves the screen open. */
    @Test
    public void bargainSpecRowWithoutDetail() throws Exception {
        // No bargain has id 999, so the detail request fails with the toast awaited below.
        Activity order = open(ShoppingBargainSureOrderActivity.class, new Intent().putExtra("id", 999L));
        Backend.waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        Backend.tap(order, R.id.rl_size);
        assertFalse(order.isFinishing());
    }

    /** Bargain sure-order: the out-of-stock spec is refused (库存不足); closed, the order carries the spec still shown. An
     * out-of-stock first spec, the default, is refused by its own stock too. */
    @Test
    public void bargainRefusedSpecIsNotOrdered() throws Exception {
        Backend.post("/api/address/addAddress", "token=" + token + "&name=Li&mobile=13911112222&area=Area&address=1 Road&flag=1");
        Activity order = open(ShoppingBargainSureOrderActivity.class, new Intent().putExtra("id", 10L));
        Backend.waitFor(() -> "Big".equals(text(order, R.id.tv_sku_show)) && text(order, R.id.tv_name).contains("Li"));
        Backend.tap(order, R.id.rl_size);
        View sku = popup();
        // The second label is chosen.
        Backend.tap(((ViewGroup) sku.findViewById(R.id.labels)).getChildAt(1)); // Small, stock 0
        Backend.tap(sku.findViewById(R.id.tv_sure));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // Closing the popup after the refusal keeps the earlier spec.
        Backend.tap(sku.findViewById(R.id.iv_close));
        assertEquals("Big", text(order, R.id.tv_sku_show));
        Backend.tap(order, R.id.bottom_submit);
        Backend.waitFor(order::isFinishing);
        String me = StandInServer.account(mobile).get("id").getAsString();
        JsonObject made = null;
        for (JsonElement e : StandInServer.table("orders")) if (e.getAsJsonObject().get("accountid").getAsString().equals(me)) made = e.getAsJsonObject();
        assertEquals("Big", made.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject().get("sku").getAsString());

        com.google.gson.JsonArray stores = null;
        // The products table is changed in place, so the stock of product 10 is restored in the
        // finally block for the tests that follow.
        for (JsonElement e : StandInServer.table("products")) if (e.getAsJsonObject().get("id").getAsInt() == 10) stores = e.getAsJsonObject().getAsJsonArray("stores");
        int big = stores.get(0).getAsJsonObject().get("qty").getAsInt();
        // Store 0, the default Big spec, is made out of stock and store 1 is given 5, so the
        // refusal can only come from the default spec's own stock.
        stores.get(0).getAsJsonObject().addProperty("qty", 0);
        stores.get(1).getAsJsonObject().addProperty("qty", 5);
        try {
            Activity again = open(ShoppingBargainSureOrderActivity.class, new Intent().putExtra("id", 10L));
            Backend.waitFor(() -> "Big".equals(text(again, R.id.tv_sku_show)));
            Backend.tap(again, R.id.rl_size);
            // Resetting clears the first half's 库存不足 toast, so only a new refusal can pass the
            // assertion.
            ShadowToast.reset();
            Backend.tap(popup().findViewById(R.id.tv_sure));
            assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        } finally {
            stores.get(0).getAsJsonObject().addProperty("qty", big);
            // Store 1 goes back to 0, the stock the first half relied on.
            stores.get(1).getAsJsonObject().addProperty("qty", 0);
        }
    }
}
