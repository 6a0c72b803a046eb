package com.mileno.life.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.mian.activity.AddressActivity;
import com.mileno.life.mian.activity.PayPwdActivity;
import com.mileno.life.mian.activity.BalancePayPwdActivity;
import com.mileno.life.shopping.activity.ShoppingActivity;
import com.mileno.life.shopping.activity.ShoppingCouponListActivity;
import com.mileno.life.shopping.activity.ShoppingMineCareOrFocusActivity;
import com.mileno.life.shopping.activity.ShoppingOrderListActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderLogisticsActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderPaySuccessActivity;
import com.mileno.life.shopping.activity.TradeAreaShopCarListActivity;
import com.mileno.life.wxapi.WXPayEntryActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, payment, group buy, bargain, coupons, collections and the order list, each with a fresh account. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Set by login and sent as the first form field of every post.
     */
    private String token;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        // Runs before register and login, which both go through Backend.
        Backend.start();
        // "137" plus the last eight digits of nanoTime, zero padded: nanoTime 123456789012 gives
        // 56789012 and the number "13756789012". Each test therefore gets its own account, so cart
        // and order rows from other tests never match cartRow or orders.
        mobile = Backend.register("137" + String.format("%08d", System.nanoTime() % 100000000), "pw123456");
        // login reads mobile, so it has to come after register.
        login();
    }

    /** Ends the screens a test opened, so that none of them answers the next test's events. */
    @After
    public void tearDown() {
        // Controllers are taken down in the order they were opened; only screens started through
        // open() are listed.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * Filled by open() and emptied by nothing else.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the screen is live when it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Logs the fresh account in as the login screen does. */
    private void login() throws Exception {
        JSONObject data = Backend.loginData(mobile, "pw123456");
        // A plain Activity serves only as the context for the login step.
        UIHelperUtils.loginSuccess(open(Activity.class, new Intent()), data);
        token = data.getString("token");
    }

    private JSONObject post(String path, String form) throws Exception {
        // The token is always the first field and form follows an '&', so form must not start with
        // '&' itself.
        return Backend.post(path, "token=" + token + "&" + form);
    }



    /** The checkout's total in its bottom bar (each shop's card has a total of its own). */
    private static String total(Activity a) {
        // Searched from bottom_submit's parent, because a.findViewById would return the first
        // tv_bottom_totalprice it found, which may sit on a shop card.
        return ((TextView) ((View) a.findViewById(R.id.bottom_submit).getParent()).findViewById(R.id.tv_bottom_totalprice)).getText().toString();
    }

    private static View row(Activity a, int listId, String text) {
        // Tests compare the result with null to mean no row shows that text.
        return Backend.row((RecyclerView) a.findViewById(listId), text);
    }

    /**
     * The request intent of the last tapTo, later passed back to receiveResult together with the
     * opened screen's result.
     */
    private Intent next;

    /** Taps the view in a and opens the screen it started (its intent kept in next). */
    private <T extends Activity> T tapTo(Activity a, View view, Class<T> type) throws Exception {
        Backend.tap(view);
        // Peeking leaves the intent queued, so getNextStartedActivity on the next line still
        // returns it.
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        next = shadowOf(a).getNextStartedActivity();
        // Fails the test if the tap started some screen other than type.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The shopping module's 我的 tab, where the order, coupon and collection entries are. */
    private Activity mineTab() {
        Activity a = open(ShoppingActivity.class, new Intent());
        // The order, coupon and collection entries are only reachable after switching to this tab.
        Backend.tap(a, R.id.rb_tab_mine);
        return a;
    }

    private JsonObject cartRow(String productid) {
        for (com.google.gson.JsonElement e : StandInServer.table("cart")) {
            JsonObject c = e.getAsJsonObject();
            // Account ids are compared as strings; the first match is returned.
            if (c.get("productid").getAsString().equals(productid) && c.get("accountid").getAsString().equals(StandInServer.account(mobile).get("id").getAsString())) return c;
        }
        // A null return is what manageCart waits for after a delete.
        return null;
    }

    /** The shopping tab's 购物车 (login state shown): change a quantity, delete a row, uncheck rows; settle goes by what the
     * cart says is checked, also for the row scrolled out of view; nothing checked → "请选择宝贝". */
    @Test
    public void manageCart() throws Exception {
        // Five products; only the first gives qty, and the title below counts rows (5), while the
        // settle button counts quantities.
        for (String p : new String[]{"1&sku=1kg&qty=2", "3&sku=M", "4&sku=Large", "5&sku=Set", "9&sku=250g"}) post("/api/salecarinfo/add", "productid=" + p);
        Activity a = open(ShoppingActivity.class, new Intent());
        Backend.tap(a, R.id.rb_tab_cart);
        // The title counts cart rows, so 5 also shows the list has loaded.
        Backend.waitFor(() -> "购物车(5)".equals(text(a, R.id.tv_tittle)));
        // A logged-in account must not be shown the login button.
        assertFalse(a.findViewById(R.id.btn_login).isShown());
        RecyclerView list = a.findViewById(R.id.lRecyclerView);

        Backend.tap(Backend.row(list, "Red Apple").findViewById(R.id.add));
        Backend.waitFor(() -> cartRow("1").get("qty").getAsInt() == 3);
        Backend.tap(Backend.row(list, "Cotton Shirt").findViewById(R.id.btnDelete));
        // Checked in both places, so a row left only in the list or only on the server fails the
        // test.
        Backend.waitFor(() -> cartRow("3") == null && Backend.row(list, "Cotton Shirt") == null);
        for (String[] p : new String[][]{{"4", "Beef Noodles"}, {"5", "Chicken Rice"}, {"9", "Green Tea"}}) {
            Backend.tap(Backend.row(list, p[1]).findViewById(R.id.pin_checkbox));
            // Each uncheck waits for the server before the next tap, so the three requests happen
            // one at a time.
            Backend.waitFor(() -> cartRow(p[0]).get("ischecked").getAsInt() == 0);
        }
        // Only Red Apple, now scrolled out of view, is still checked.
        Backend.waitFor(() -> "结算(3)".equals(text(a, R.id.bottom_submit)) && text(a, R.id.tv_bottom_totalprice).contains("29.70"));
        // Red Apple is off screen, so this shows settling goes by the cart's checked state and not
        // by the visible rows.
        Backend.tap(a, R.id.bottom_submit);
        assertEquals(TradeAreaSureOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Backend.tap(Backend.row(list, "Red Apple").findViewById(R.id.pin_checkbox));
        Backend.waitFor(() -> "结算(0)".equals(text(a, R.id.bottom_submit)));
        Backend.tap(a, R.id.bottom_submit);
        // With nothing checked, settle shows a toast instead of opening checkout.
        assertEquals("请选择宝贝", ShadowToast.getTextOfLatestToast());
    }

    private static android.widget.PopupWindow popup() {
        // May be null when no popup has been shown yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Buy now — product page, 立即购买, pick the spec: checkout opens with only that product checked. */
    @Test
    public void buyNow() throws Exception {
        // Product 1 is already checked in the cart, so the test can show that buy now unchecks it.
        post("/api/salecarinfo/add", "productid=1&sku=1kg&qty=1");
        // The product id is passed as a long extra.
        Activity a = open(ShoppingProductDeatilActivity.class, new Intent().putExtra("id", 3L));
        Backend.waitFor(() -> a.findViewById(R.id.tv_buy).isShown());
        Backend.tap(a, R.id.tv_buy);
        // Confirms the spec already selected in the popup.
        Backend.tap(popup().getContentView().findViewById(R.id.tv_sure));
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(TradeAreaSureOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Buy now leaves the earlier cart row unchecked and adds product 3 checked, so checkout
        // opens with only that product.
        assertEquals(0, cartRow("1").get("ischecked").getAsInt());
        assertEquals(1, cartRow("3").get("ischecked").getAsInt());
    }

    /** From the cart's 结算: confirm (address picked in the address book, coupon, reservation, note) and pay: WeChat
     * answers cancelled; balance first asks for a pay password (PayPwdActivity), then pays with it. */
    @Test
    public void confirmOrderAndPay() throws Exception {
        // 300 is enough for the 239.70 total, leaving 60.30, as asserted further down.
        StandInServer.setBalance(mobile, 300);
        // Quantities 3 + 6 + 1 give the 结算(10) awaited below.
        for (String p : new String[]{"1&sku=1kg&qty=3", "6&sku=White&qty=6", "5&sku=Set&qty=1"}) post("/api/salecarinfo/add", "productid=" + p);
        Activity cart = open(TradeAreaShopCarListActivity.class, new Intent());
        Backend.waitFor(() -> "结算(10)".equals(text(cart, R.id.bottom_submit)));
        Activity a = tapTo(cart, cart.findViewById(R.id.bottom_submit), TradeAreaSureOrderActivity.class);
        // 259.70 is the total before any coupon.
        Backend.waitFor(() -> total(a).contains("259.70"));
        Backend.tap(a, R.id.bottom_submit);
        // Without an address, submit refuses with this toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // The address is created through the API; the test then picks it in the address book.
        post("/api/address/addAddress", "name=Li&mobile=13911112222&area=Area&address=1 Road&flag=1");
        Activity book = tapTo(a, a.findViewById(R.id.rl_address), AddressActivity.class);
        Backend.waitFor(() -> row(book, R.id.recycler_address_list, "收货人 : Li") != null);
        Backend.tap(row(book, R.id.recycler_address_list, "收货人 : Li").findViewById(R.id.rl_content));
        // The address book's result is handed to checkout by hand, with next as the request
        // intent.
        shadowOf(a).receiveResult(next, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("收货人：Li", text(a, R.id.tv_name));

        // The coupon entry sits on the Build Mart shop card.
        Activity coupons = tapTo(a, row(a, R.id.lRecyclerView, "Build Mart").findViewById(R.id.rl_coupon), ShoppingCouponListActivity.class);
        Backend.waitFor(() -> row(coupons, R.id.rv_common_list, "20 off over 200") != null);
        Backend.tap(row(coupons, R.id.rv_common_list, "20 off over 200"));
        shadowOf(a).receiveResult(next, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The 20-off coupon takes 259.70 down to 239.70.
        Backend.waitFor(() -> total(a).contains("239.70"));

        Backend.tap(row(a, R.id.lRecyclerView, "Ant Takeaway").findViewById(R.id.rl_reservation));
        Backend.waitFor(() -> popup() != null);
        // Picks the first reservation slot in the popup's rv_child list.
        Backend.tap(Backend.row(popup().getContentView().findViewById(R.id.rv_child), 0));
        ((TextView) row(a, R.id.lRecyclerView, "Ant Takeaway").findViewById(R.id.et_remark)).setText("ring twice");
        Backend.tap(a, R.id.bottom_submit);
        // Submitting creates three order rows for this account.
        Backend.waitFor(() -> orders().size() == 3);
        JsonObject order = order("4");
        assertTrue(order.get("message").getAsString().contains("ring twice"));
        // reservetime is stored as a JSON string, so the check looks for the shop id inside its
        // text.
        assertTrue(order.get("reservetime").getAsString().contains("\"shopid\":4"));
        // The order totals add up to the discounted 239.70, so the coupon was applied to the
        // stored orders.
        assertEquals(239.7, orders().stream().mapToDouble(o -> o.get("total").getAsDouble()).sum(), 0.001);

        // The pay popup appears after the orders are created.
        Backend.waitFor(() -> popup().getContentView().findViewById(R.id.rl_pay_balance) != null);
        View pay = popup().getContentView();
        Backend.tap(pay.findViewById(R.id.tv_sure));
        // Confirming with no method picked is refused with this toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        Backend.tap(pay.findViewById(R.id.rl_weixin));
        Backend.tap(pay.findViewById(R.id.tv_sure));
        // The WeChat pay screen is started from the application context, not from the checkout.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        open(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Opening the WeChat entry screen with that intent ends in the cancel toast.
        assertEquals("微信支付取消", ShadowToast.getTextOfLatestToast());

        Backend.tap(pay.findViewById(R.id.rl_pay_balance));
        Backend.tap(pay.findViewById(R.id.tv_sure));
        // Balance pay without a pay password first asks in the 提示 dialog, whose confirm opens
        // PayPwdActivity.
        confirm(a);
        Activity setPwd = open(PayPwdActivity.class, shadowOf(a).getNextStartedActivity());
        ViewGroup digits = setPwd.findViewById(R.id.pwd_set_input);
        // Keypad positions 0, 1, 2 are tapped twice; the balance keypad further down gets the same
        // sequence.
        for (int k = 0; k < 6; k++) Backend.tap(digits.getChildAt(k % 3)); // 123123
        Backend.tap(setPwd, R.id.btn_set_paypwd);
        // Paying again has to wait until the set screen is finishing.
        Backend.waitFor(setPwd::isFinishing);
        Backend.tap(pay.findViewById(R.id.tv_sure));
        Intent pwd = shadowOf(a).getNextStartedActivity();
        Activity keypad = open(BalancePayPwdActivity.class, pwd);
        ViewGroup keys = keypad.findViewById(R.id.kv_balance_pay_pwd);
        for (int k = 0; k < 6; k++) Backend.tap(keys.getChildAt(k % 3));
        // The keypad's result is handed back by hand, with pwd as the request intent.
        shadowOf(a).receiveResult(pwd, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(1, order.get("paystatus").getAsInt());
        // 300 − 239.70 = 60.30 left in the balance.
        assertEquals(60.3, StandInServer.account(mobile).get("balance").getAsDouble(), 0.001);
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(TradeAreaOrderPaySuccessActivity.class.getName(), done.getComponent().getClassName());
        Activity success = open(TradeAreaOrderPaySuccessActivity.class, done);
        assertEquals("支付成功", text(success, R.id.tv_top_des));
        // The success screen lists the products that were paid for.
        Backend.waitFor(() -> row(success, R.id.lRecyclerView, "Red Apple") != null);
    }

    private java.util.List<JsonObject> orders() {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        // Orders for this account only, in table order.
        for (com.google.gson.JsonElement e : StandInServer.table("orders"))
            if (e.getAsJsonObject().get("accountid").getAsString().equals(StandInServer.account(mobile).get("id").getAsString())) mine.add(e.getAsJsonObject());
        return mine;
    }

    private static void confirm(Activity a) throws Exception {
        Backend.waitFor(() -> a.getFragmentManager().findFragmentByTag("提示") != null);
        // Taps the dialog's second button, which confirms in each place this is used.
        Backend.tap(((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("提示")).getDialog().findViewById(R.id.hint_dialog_btn2));
    }

    private JsonObject order(String shopid) {
        // First order of this account for that shop, or null once it is deleted.
        for (JsonObject o : orders()) if (o.get("shopid").getAsString().equals(shopid)) return o;
        return null;
    }

    /** 我的 → 全部订单: cancel then delete an unpaid order, remind a paid one, confirm receipt; 查看物流 shows only with a
     * waybill and opens its track. */
    @Test
    public void orderListActions() throws Exception {
        for (String p : new String[]{"productid=1&sku=1kg", "productid=3&sku=M", "productid=4&sku=Large", "productid=9&sku=250g"}) post("/api/salecarinfo/add", p);
        // An empty id places orders for the cart's contents.
        post("/api/saleorder/add", "id=");
        // The order for shop 2 becomes paid, so its row offers a reminder to ship.
        StandInServer.markPaid(order("2").get("orderid").getAsString());
        // Orders for shops 3 and 6 are set to status 3, the state whose row offers confirming
        // receipt.
        for (String shop : new String[]{"3", "6"}) post("/api/saleorder/edit", "id=" + order(shop).get("id").getAsString() + "&orderstatus=3");
        // Only the shop 6 order gets a waybill, so only its row shows 查看物流.
        order("6").addProperty("waybillid", "SIE1001"); // the shop shipped it with a waybill
        Activity mine = mineTab();
        Activity a = tapTo(mine, mine.findViewById(R.id.rl_order_all), ShoppingOrderListActivity.class);
        // Gives the order list's delayed work 100 ms on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        RecyclerView list = a.findViewById(R.id.lRecyclerView);
        // Noodle House appearing is the sign the list has loaded.
        Backend.waitFor(() -> Backend.row(list, "Noodle House") != null);

        Backend.tap(Backend.row(list, "Green Fruit Shop").findViewById(R.id.tv_click2));
        confirm(a);
        // Cancelling turns the unpaid order (shop 1) to status 7, and the same button then reads
        // 删除订单.
        Backend.waitFor(() -> order("1").get("orderstatus").getAsInt() == 7);
        Backend.waitFor(() -> "删除订单".equals(((TextView) Backend.row(list, "Green Fruit Shop").findViewById(R.id.tv_click2)).getText().toString()));
        Backend.tap(Backend.row(list, "Green Fruit Shop").findViewById(R.id.tv_click2));
        confirm(a);
        // Delete removes both the stored order and its row.
        Backend.waitFor(() -> order("1") == null && Backend.row(list, "Green Fruit Shop") == null);

        Backend.tap(Backend.row(list, "City Fashion").findViewById(R.id.tv_click1));
        // Reminding the paid order only shows a toast.
        Backend.waitFor(() -> "提醒发货成功".equals(ShadowToast.getTextOfLatestToast()));

        // Noodle House has no waybill, so its track button is hidden.
        assertFalse(Backend.row(list, "Noodle House").findViewById(R.id.tv_click2).isShown());
        Activity track = tapTo(a, Backend.row(list, "Local Specialties").findViewById(R.id.tv_click2), TradeAreaOrderLogisticsActivity.class);
        // The track screen receives the waybill id as an extra.
        assertEquals("SIE1001", track.getIntent().getStringExtra("waybillid"));
        Backend.tap(Backend.row(list, "Noodle House").findViewById(R.id.tv_click1));
        // Confirming receipt takes status 3 to 4.
        Backend.waitFor(() -> order("3").get("orderstatus").getAsInt() == 4);
    }

    /** 我的 → 优惠券 by state — the unused tab lists coupons without a stamp; the used tab stamps them. */
    @Test
    public void myCoupons() throws Exception {
        Activity mine = mineTab();
        Activity a = tapTo(mine, mine.findViewById(R.id.tv_coupon), ShoppingCouponListActivity.class);
        Backend.waitFor(() -> row(a, R.id.rv_common_list, "5 off over 30") != null);
        // Unused coupons carry no state stamp.
        assertEquals(View.GONE, row(a, R.id.rv_common_list, "5 off over 30").findViewById(R.id.iv_state).getVisibility());
        View used = a.findViewById(R.id.rb_already_used);
        used.setPressed(true);
        Backend.tap(used);
        // On the used tab, the same coupon shows its stamp.
        Backend.waitFor(() -> row(a, R.id.rv_common_list, "5 off over 30").findViewById(R.id.iv_state).getVisibility() == View.VISIBLE);
    }

    /** 我的 → collections, followed shops and footprints list what the user saved or viewed; delete asks first and removes the row. */
    @Test
    public void collectionsFocusFootprints() throws Exception {
        // One collected product, one followed shop, and one viewed product, which makes a
        // footprint.
        post("/api/accountcollection/collection", "collectionid=1&type=1&flag=1");
        post("/api/accountfocus/focus", "followid=2&flag=1");
        post("/api/productinfo/one", "id=9");
        Activity mine = mineTab();
        Activity focus = tapTo(mine, mine.findViewById(R.id.ll_care_store), ShoppingMineCareOrFocusActivity.class);
        Backend.waitFor(() -> row(focus, R.id.rv_common_list, "City Fashion") != null);
        for (String[] tab : new String[][]{{"ll_collectNum", "Red Apple", "collections"}, {"ll_footprint", "Green Tea", "browse"}}) {
            // The id is looked up by name, since the loop holds names and not R constants.
            Activity a = tapTo(mine, mine.findViewById(mine.getResources().getIdentifier(tab[0], "id", mine.getPackageName())), ShoppingMineCareOrFocusActivity.class);
            Backend.waitFor(() -> row(a, R.id.rv_common_list, tab[1]) != null);
            Backend.tap(Backend.withText(row(a, R.id.rv_common_list, tab[1]), "删除"));
            confirm(a);
            Backend.waitFor(() -> row(a, R.id.rv_common_list, tab[1]) == null);
            // After the delete, no row in that table belongs to this account.
            for (com.google.gson.JsonElement e : StandInServer.table(tab[2]))
                assertTrue(!e.getAsJsonObject().get("accountid").getAsString().equals(StandInServer.account(mobile).get("id").getAsString()));
        }
    }

    /** Footprints, ten per page: a later page that fails marks the footer for retry (加载失败，点击重试), and the retry asks that page again. */
    @Test
    public void footprintsPageFailsThenRetries() throws Exception {
        // Ten views fill exactly the first page of ten.
        for (int id = 1; id <= 10; id++) post("/api/productinfo/one", "id=" + id);
        // currentTab 3 opens the footprints list directly.
        Activity a = open(ShoppingMineCareOrFocusActivity.class, new Intent().putExtra("currentTab", 3));
        RecyclerView list = a.findViewById(R.id.rv_common_list);
        // Eleven items are the ten footprints plus the footer.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The next page is requested while the server is down.
        StandInServer.setDown(true);
        try {
            list.scrollToPosition(10);
            Backend.waitFor(() -> Backend.withText(list, "加载失败，点击重试") != null);
        } finally {
            // Restored even if the wait times out, so the retry below reaches a working server.
            StandInServer.setDown(false);
        }
        Backend.tap(Backend.withText(list, "加载失败，点击重试"));
        // The retried page is empty, so the footer ends with 没有更多数据了.
        Backend.waitFor(() -> Backend.withText(list, "没有更多数据了") != null);
    }
}
