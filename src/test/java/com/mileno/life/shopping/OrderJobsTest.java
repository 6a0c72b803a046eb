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
import com.mileno.life.base.AddressBean;
import com.mileno.life.mian.activity.BalancePayPwdActivity;
import com.mileno.life.shopping.activity.ShoppingCouponListActivity;
import com.mileno.life.shopping.activity.ShoppingMineCareOrFocusActivity;
import com.mileno.life.shopping.activity.ShoppingOrderListActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, payment, group buy, bargain, coupons, collections and the order list (J25-J33), each with a fresh account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the plain generated layouts to show their lists
public class OrderJobsTest {

    private String token;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        mobile = Backend.register("137" + String.format("%08d", System.nanoTime() % 100000000), "pw123456");
        login();
    }

    /** Ends the screens a test opened, so that none of them answers the next test's events. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Logs the fresh account in as the login screen does. */
    private void login() throws Exception {
        JSONObject data = Backend.loginData(mobile, "pw123456");
        UIHelperUtils.loginSuccess(open(Activity.class, new Intent()), data);
        token = data.getString("token");
    }

    private JSONObject post(String path, String form) throws Exception {
        return Backend.post(path, "token=" + token + "&" + form);
    }

    /** The view below root showing exactly this text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), R.id.lRecyclerView, text);
    }

    /** The row of list listId below root showing this text, scrolling the list as a user does (null if none). */
    private static View row(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) if (withText(list.getChildAt(c), text) != null) return list.getChildAt(c);
        }
        return null;
    }

    private JsonObject cartRow(String productid) {
        for (com.google.gson.JsonElement e : StandInServer.table("cart")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("productid").getAsString().equals(productid) && c.get("accountid").getAsString().equals(StandInServer.account(mobile).get("id").getAsString())) return c;
        }
        return null;
    }

    /** J25: manage the cart — uncheck, change quantity, delete a row, settle; nothing checked → "请选择宝贝". */
    @Test
    public void J25_manageCart() throws Exception {
        post("/api/salecarinfo/add", "productid=1&sku=1kg&qty=2");
        post("/api/salecarinfo/add", "productid=3&sku=M&qty=1");
        Activity a = open(TradeAreaShopCarListActivity.class, new Intent());
        Backend.waitFor(() -> row(a, "Cotton Shirt") != null);
        assertEquals("购物车(2)", ((TextView) a.findViewById(R.id.tv_tittle)).getText().toString());

        row(a, "Cotton Shirt").findViewById(R.id.pin_checkbox).performClick();
        Backend.waitFor(() -> cartRow("3").get("ischecked").getAsInt() == 0);
        Backend.waitFor(() -> "结算(2)".equals(((TextView) a.findViewById(R.id.bottom_submit)).getText().toString()));
        row(a, "Red Apple").findViewById(R.id.add).performClick();
        Backend.waitFor(() -> cartRow("1").get("qty").getAsInt() == 3);
        Backend.waitFor(() -> "结算(3)".equals(((TextView) a.findViewById(R.id.bottom_submit)).getText().toString()));

        row(a, "Cotton Shirt").findViewById(R.id.btnDelete).performClick();
        Backend.waitFor(() -> cartRow("3") == null && row(a, "Cotton Shirt") == null);

        a.findViewById(R.id.bottom_submit).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TradeAreaSureOrderActivity.class.getName(), next.getComponent().getClassName());

        row(a, "Red Apple").findViewById(R.id.pin_checkbox).performClick();
        Backend.waitFor(() -> cartRow("1").get("ischecked").getAsInt() == 0);
        Backend.waitFor(() -> "结算(0)".equals(((TextView) a.findViewById(R.id.bottom_submit)).getText().toString()));
        a.findViewById(R.id.bottom_submit).performClick();
        assertEquals("请选择宝贝", ShadowToast.getTextOfLatestToast());
    }

    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** J26: buy now — product page, 立即购买, pick the spec: checkout opens with only that product checked. */
    @Test
    public void J26_buyNow() throws Exception {
        post("/api/salecarinfo/add", "productid=1&sku=1kg&qty=1");
        Activity a = open(ShoppingProductDeatilActivity.class, new Intent().putExtra("id", 3L));
        Backend.waitFor(() -> a.findViewById(R.id.tv_buy).isShown());
        a.findViewById(R.id.tv_buy).performClick();
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(TradeAreaSureOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, cartRow("1").get("ischecked").getAsInt());
        assertEquals(1, cartRow("3").get("ischecked").getAsInt());
    }

    /** J27: confirm order (address, coupon, reservation, note) and pay: WeChat answers cancelled, balance pays with the pay password. */
    @Test
    public void J27_confirmOrderAndPay() throws Exception {
        post("/api/account/setpaypassword", "paypassword=123456");
        login();
        StandInServer.setBalance(mobile, 300);
        post("/api/salecarinfo/add", "productid=6&sku=White&qty=6");
        post("/api/salecarinfo/add", "productid=5&sku=Set&qty=1");
        Activity a = open(TradeAreaSureOrderActivity.class, new Intent());
        Backend.waitFor(() -> text(a, R.id.tv_bottom_totalprice).contains("230.00"));
        a.findViewById(R.id.bottom_submit).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        JSONObject address = post("/api/address/addAddress", "name=Li&mobile=13911112222&area=Area&address=1 Road&flag=1").getJSONObject("data");
        a.findViewById(R.id.rl_address).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("addressBean", new AddressBean(address)));

        row(a, "Build Mart").findViewById(R.id.rl_coupon).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        Activity coupons = open(ShoppingCouponListActivity.class, pick);
        Backend.waitFor(() -> row(coupons.getWindow().getDecorView(), R.id.rv_common_list, "20 off over 200") != null);
        row(coupons.getWindow().getDecorView(), R.id.rv_common_list, "20 off over 200").performClick();
        shadowOf(a).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Backend.waitFor(() -> text(a, R.id.tv_bottom_totalprice).contains("210.00"));

        View shop = row(a, "Ant Takeaway");
        shop.findViewById(R.id.rl_reservation).performClick();
        Backend.waitFor(() -> popup() != null);
        RecyclerView times = popup().getContentView().findViewById(R.id.rv_child);
        shadowOf(Looper.getMainLooper()).idle();
        times.getChildAt(0).performClick();
        ((TextView) row(a, "Ant Takeaway").findViewById(R.id.et_remark)).setText("ring twice");
        a.findViewById(R.id.bottom_submit).performClick();
        Backend.waitFor(() -> orders().size() == 2);
        JsonObject order = orders().get(1);
        assertTrue(order.get("message").getAsString().contains("ring twice"));
        assertTrue(order.get("reservetime").getAsString().contains("\"shopid\":4"));
        assertEquals(210, orders().get(0).get("total").getAsDouble() + order.get("total").getAsDouble(), 0.001);

        View pay = popup().getContentView();
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_weixin).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        open(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("微信支付取消", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.rl_pay_balance).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        Intent pwd = shadowOf(a).getNextStartedActivity();
        Activity keypad = open(BalancePayPwdActivity.class, pwd);
        ViewGroup keys = keypad.findViewById(R.id.kv_balance_pay_pwd);
        for (int k = 0; k < 6; k++) keys.getChildAt(k).performClick();
        shadowOf(a).receiveResult(pwd, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(1, order.get("paystatus").getAsInt());
        assertEquals(90, StandInServer.account(mobile).get("balance").getAsDouble(), 0.001);
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(TradeAreaOrderPaySuccessActivity.class.getName(), done.getComponent().getClassName());
        Activity success = open(TradeAreaOrderPaySuccessActivity.class, done);
        assertEquals("支付成功", text(success, R.id.tv_top_des));
        Backend.waitFor(() -> row(success, "Red Apple") != null);
    }

    private java.util.List<JsonObject> orders() {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : StandInServer.table("orders"))
            if (e.getAsJsonObject().get("accountid").getAsString().equals(StandInServer.account(mobile).get("id").getAsString())) mine.add(e.getAsJsonObject());
        return mine;
    }

    private static void confirm(Activity a) throws Exception {
        Backend.waitFor(() -> a.getFragmentManager().findFragmentByTag("提示") != null);
        ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("提示")).getDialog().findViewById(R.id.hint_dialog_btn2).performClick();
    }

    private JsonObject order(String shopid) {
        for (JsonObject o : orders()) if (o.get("shopid").getAsString().equals(shopid)) return o;
        return null;
    }

    /** J33: order list — cancel then delete an unpaid order, remind a paid one, confirm receipt; no waybill → "暂无物流信息". */
    @Test
    public void J33_orderListActions() throws Exception {
        for (String p : new String[]{"productid=1&sku=1kg", "productid=3&sku=M", "productid=4&sku=Large"}) post("/api/salecarinfo/add", p);
        post("/api/saleorder/add", "id=");
        StandInServer.markPaid(order("2").get("orderid").getAsString());
        post("/api/saleorder/edit", "id=" + order("3").get("id").getAsString() + "&orderstatus=3");
        Activity a = open(ShoppingOrderListActivity.class, new Intent().putExtra("currentType", 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Backend.waitFor(() -> row(a, "Noodle House") != null);

        ((TextView) row(a, "Green Fruit Shop").findViewById(R.id.tv_click2)).performClick();
        confirm(a);
        Backend.waitFor(() -> order("1").get("orderstatus").getAsInt() == 7);
        Backend.waitFor(() -> "删除订单".equals(((TextView) row(a, "Green Fruit Shop").findViewById(R.id.tv_click2)).getText().toString()));
        row(a, "Green Fruit Shop").findViewById(R.id.tv_click2).performClick();
        confirm(a);
        Backend.waitFor(() -> order("1") == null && row(a, "Green Fruit Shop") == null);

        row(a, "City Fashion").findViewById(R.id.tv_click1).performClick();
        Backend.waitFor(() -> "提醒发货成功".equals(ShadowToast.getTextOfLatestToast()));

        row(a, "Noodle House").findViewById(R.id.tv_click2).performClick();
        assertEquals("暂无物流信息", ShadowToast.getTextOfLatestToast());
        row(a, "Noodle House").findViewById(R.id.tv_click1).performClick();
        Backend.waitFor(() -> order("3").get("orderstatus").getAsInt() == 4);
    }

    /** J31: my coupons by state — the unused tab lists coupons without a stamp; the used tab stamps them. */
    @Test
    public void J31_myCoupons() throws Exception {
        Activity a = open(ShoppingCouponListActivity.class, new Intent().putExtra("flag", 0));
        View root = a.getWindow().getDecorView();
        Backend.waitFor(() -> row(root, R.id.rv_common_list, "5 off over 30") != null);
        assertEquals(View.GONE, row(root, R.id.rv_common_list, "5 off over 30").findViewById(R.id.iv_state).getVisibility());
        View used = a.findViewById(R.id.rb_already_used);
        used.setPressed(true);
        used.performClick();
        Backend.waitFor(() -> row(root, R.id.rv_common_list, "5 off over 30").findViewById(R.id.iv_state).getVisibility() == View.VISIBLE);
    }

    /** J32: collections, followed shops and footprints list what the user saved or viewed; delete asks first and removes the row. */
    @Test
    public void J32_collectionsFocusFootprints() throws Exception {
        post("/api/accountcollection/collection", "collectionid=1&type=1&flag=1");
        post("/api/accountfocus/focus", "followid=2&flag=1");
        post("/api/productinfo/one", "id=9");
        Activity focus = open(ShoppingMineCareOrFocusActivity.class, new Intent().putExtra("currentTab", 2));
        Backend.waitFor(() -> row(focus.getWindow().getDecorView(), R.id.rv_common_list, "City Fashion") != null);
        for (String[] tab : new String[][]{{"1", "Red Apple", "collections"}, {"3", "Green Tea", "browse"}}) {
            Activity a = open(ShoppingMineCareOrFocusActivity.class, new Intent().putExtra("currentTab", Integer.parseInt(tab[0])));
            View root = a.getWindow().getDecorView();
            Backend.waitFor(() -> row(root, R.id.rv_common_list, tab[1]) != null);
            withText(row(root, R.id.rv_common_list, tab[1]), "删除").performClick();
            confirm(a);
            Backend.waitFor(() -> row(root, R.id.rv_common_list, tab[1]) == null);
            for (com.google.gson.JsonElement e : StandInServer.table(tab[2]))
                assertTrue(!e.getAsJsonObject().get("accountid").getAsString().equals(StandInServer.account(mobile).get("id").getAsString()));
        }
    }
}
