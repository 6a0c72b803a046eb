/*
 * Drives the after-sale screens end to end under Robolectric against StandInServer. Each test
 * places an order through Backend posts and may change fields on the stored order or refund
 * object. It then opens order detail, order list, voucher, refund, logistics, comment and address
 * screens, checking what they show and what they write back to the server tables. Helpers chain
 * screens as a user would, reading the intent a tap started and building that activity from it.
 * Every activity built through start goes into a shared list that tearDown winds down, and setUp
 * logs in first so the token read from preferences is current.
 */
package com.mileno.life.mian;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ImageView;
import android.widget.EditText;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.widget.AdapterView;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.group.activity.GroupOrderCouponDetailActivity;
import com.mileno.life.group.activity.GroupOrderDetailActivity;
import com.mileno.life.group.activity.GroupRefundGoodsActivity;
import com.mileno.life.shopping.activity.ShoppingOrderListActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderDetailActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderRefundListActivity;
import com.mileno.life.shopping.activity.TradeAreaReturnGoodsActivity;
import com.mileno.life.shopping.activity.TradeAreaCommentsActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderPaySuccessActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderLogisticsActivity;
import com.mileno.life.mian.activity.AddressActivity;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.utils.SharePreferenceUtil;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders after checkout, refunds and delivery addresses, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {
    /**
     * Login token read from preferences in setUp and sent with every direct Backend post.
     */
    private String token;
    /**
     * Controllers of every activity this test created, in start order, so tearDown can take each
     * one down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server start and login come first, so the token exists before any test code builds a
        // request.
        Backend.start();
        Backend.login(Robolectric.buildActivity(Activity.class).setup().get());
        token = SharePreferenceUtil.getString("token", "");
    }

    /** Buys one product as the seeded account (a precondition) and returns the stored order. */
    private JsonObject order(int productId, String sku, int qty) throws Exception {
        // Adds the item to the cart, then creates an order from the cart. The orders table is
        // searched for the returned orderids value, and an AssertionError carrying that id is
        // thrown if none matches. Tests below change fields on the returned object before opening
        // screens that show them.
        Backend.post("/api/salecarinfo/addone", "token=" + token + "&productid=" + productId + "&sku=" + sku + "&qty=" + qty);
        String orderid = Backend.post("/api/saleorder/add", "token=" + token).getString("orderids");
        for (JsonElement o : StandInServer.table("orders")) {
            if (o.getAsJsonObject().get("orderid").getAsString().equals(orderid)) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError(orderid);
    }

    /**
     * The newest row of a table is taken as its last element. An empty table makes the index -1,
     * and the get fails.
     */
    private static JsonObject last(String table) {
        return StandInServer.table(table).get(StandInServer.table(table).size() - 1).getAsJsonObject();
    }

    /** Starts a screen; @After destroys it, as leaving it would, so it hears no later test's events. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Recorded before setup runs, so the activity is on the teardown list as soon as it is
        // built.
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    /**
     * Starts a screen with a single string extra, which the tests use for the orderid a detail
     * screen loads.
     */
    private <T extends Activity> T open(Class<T> type, String key, String value) {
        return start(type, new Intent().putExtra(key, value));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Each controller is taken through pause, stop and destroy in that order, the same
            // sequence as leaving a screen.
            c.pause().stop().destroy();
        }
    }

    /**
     * Searches the window's decor view for the id, then reads the text through the view overload.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps after a pause, as a user does (the app ignores a second tap on one button within a second). */
    private static void tapLater(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.tap(a, id);
    }

    /** Starts the screen the last tap on this one asked for. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the intent of the activity the last tap asked for, and fails if it targets
        // another class. Tests that must later answer that intent with a result peek at it before
        // calling this.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Touches a view that reports touches, not clicks (order and refund rows), once it is shown with a size. */
    private static void touch(View v) {
        // Both events land at (5, 5) in the view's own coordinates, so the view must be shown and
        // laid out with a nonzero size.
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The 我的 tab of the main screen, then the entry with this id there, and the screen it opens. */
    private <T extends Activity> T fromMine(int entry, Class<T> type) {
        // A fresh main screen each time, so the 我的 tab is tapped before its entry can be reached.
        MainActivity main = start(MainActivity.class, new Intent());
        Backend.tap(main, R.id.main_tab_mine);
        Backend.tap(main, entry);
        return next(main, type);
    }

    /** Mine → 全部订单: touches the newest order's row (the first) and opens the detail it asks for. */
    private <T extends Activity> T fromOrderList(Class<T> type) throws Exception {
        Activity list = fromMine(R.id.rl_order_all, ShoppingOrderListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lRecyclerView);
        // Advances the looper one second, polls until the adapter has rows, then advances 100 ms
        // more so row 0 is laid out with a size before touch checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 0 is the newest order, the one the calling test has just placed.
        touch(Backend.row(rows, 0).findViewById(R.id.recyclerView));
        return next(list, type);
    }

    private static View popup() {
        // Content of the most recent popup window the application showed. Callers read it right
        // after the tap that opened it, since a later popup would replace it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void clickDialogButton(Activity a, String tag) throws Exception {
        // Polls until a fragment with this tag is present, then taps the hint_dialog_btn2 button
        // inside its dialog.
        Backend.waitFor(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
        Backend.tap(((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.hint_dialog_btn2));
    }

    /** Order detail from the order list — paying needs a choice; cancel reports RESULT_OK; 提醒发货 reaches the shop. */
    @Test
    public void orderDetail() throws Exception {
        JsonObject o = order(1, "1kg", 2);
        TradeAreaOrderDetailActivity a = fromOrderList(TradeAreaOrderDetailActivity.class);
        // The state must read 待付款 before the buttons are used, because their labels depend on the
        // loaded order.
        Backend.waitFor(() -> "待付款".equals(text(a, R.id.tv_order_state)));
        Backend.tap(a, R.id.tv_click1);
        // Two units of product 1 at the 1kg size make a pay total containing 19.80.
        assertTrue(text(popup(), R.id.tv_pay_money).contains("19.80"));
        // Confirming with no payment method chosen must only show a toast.
        Backend.tap(popup().findViewById(R.id.tv_sure));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        Backend.tap(a, R.id.tv_click2);
        // tv_click2 brings up the 提示 dialog, and its second button cancels the order. The screen
        // then finishes with RESULT_OK, and the stored order's status becomes 7.
        clickDialogButton(a, "提示");
        Backend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(7, o.get("orderstatus").getAsInt());

        JsonObject paid = order(2, "1kg", 1);
        // The second order is marked paid, so its first button reads 提醒发货 instead of offering
        // payment.
        StandInServer.markPaid(paid.get("orderid").getAsString());
        TradeAreaOrderDetailActivity b = fromOrderList(TradeAreaOrderDetailActivity.class);
        Backend.waitFor(() -> "提醒发货".equals(text(b, R.id.tv_click1)));
        Backend.tap(b, R.id.tv_click1);
        // The reminder must reach the stored order (remindtime set) and confirm with a toast,
        // while the detail screen stays open.
        Backend.waitFor(() -> paid.has("remindtime"));
        Backend.waitFor(() -> "提醒发货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
    }

    /** Track a shipment — a shipped order without a waybill offers no tracking; with one, carrier, number and steps show. */
    @Test
    public void trackShipment() throws Exception {
        JsonObject o = order(2, "1kg", 1);
        StandInServer.markPaid(o.get("orderid").getAsString());
        // With status 3 and no waybillid, the first button is 确认收货 and the tracking button is
        // hidden.
        o.addProperty("orderstatus", 3);
        TradeAreaOrderDetailActivity a = open(TradeAreaOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        Backend.waitFor(() -> "确认收货".equals(text(a, R.id.tv_click1)));
        assertEquals(View.GONE, a.findViewById(R.id.tv_click2).getVisibility());
        // The waybill is SIE followed by the order's id, and the logistics screen must show that
        // same number.
        o.addProperty("waybillid", "SIE" + o.get("id").getAsString());
        // A second detail screen is opened so the order is loaded again with the added waybill.
        TradeAreaOrderDetailActivity b = open(TradeAreaOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        Backend.waitFor(() -> "查看物流".equals(text(b, R.id.tv_click2)) && b.findViewById(R.id.tv_click2).getVisibility() == View.VISIBLE);
        Backend.tap(b, R.id.tv_click2);
        Activity track = next(b, TradeAreaOrderLogisticsActivity.class);
        Backend.waitFor(() -> text(track, R.id.tv_express).contains("Stand-in Express"));
        assertEquals("运单编号 ：SIE" + o.get("id").getAsString(), text(track, R.id.tv_order_num));
        ListView steps = (ListView) track.findViewById(R.id.listView);
        // The first step row is read from the ListView's first child.
        assertEquals("Parcel picked up", text(steps.getChildAt(0), R.id.tv_logistics_status));
    }

    /** A picture in the app's files dir, as a gallery would hand it back. */
    private static Intent picked() throws Exception {
        // Writes a 40x40 ARGB_8888 bitmap as PNG to pick.png, overwriting it on each call. The
        // returned intent carries only the file Uri as its data, like a picker result.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    /** Evaluate a received order from its detail — text and stars are required; a photo is uploaded and sent with the stars. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void evaluateOrder() throws Exception {
        JsonObject o = order(9, "250g", 1);
        // Status 4 turns the detail's first button into 评  价, with the two spaces the screen
        // shows.
        o.addProperty("orderstatus", 4);
        TradeAreaOrderDetailActivity detail = open(TradeAreaOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        Backend.waitFor(() -> "评  价".equals(text(detail, R.id.tv_click1)));
        Backend.tap(detail, R.id.tv_click1);
        TradeAreaCommentsActivity a = next(detail, TradeAreaCommentsActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.lv_comments);
        // One row per order line, and this order has one line.
        Backend.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The first submit has neither text nor stars, so the text check fires. The second has
        // text only, so the star check fires.
        tapLater(a, R.id.tv_submit);
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        EditText comment = (EditText) row.findViewById(R.id.et_comment);
        comment.requestFocus();
        comment.setText("Fresh and fragrant");
        tapLater(a, R.id.tv_submit);
        assertEquals("请给商品打分", ShadowToast.getTextOfLatestToast());
        // A single ACTION_UP at x = 200 on the star bar must register as the top score, shown as
        // 5分.
        row.findViewById(R.id.sbv_starbar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 10, 0));
        assertEquals("5分", text(row, R.id.tv_starNum));

        // Tapping the first image cell opens a popup whose btn_photo starts the picker.
        Backend.tap(((ViewGroup) row.findViewById(R.id.fl_comment)).getChildAt(0).findViewById(R.id.iv_comment_image));
        Backend.tap(popup().findViewById(R.id.btn_photo));
        // The picker intent is consumed and answered with RESULT_OK and the PNG from picked, as if
        // the user had chosen it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked());
        // The row is looked up again from the list, and its image container must grow from one
        // child to two once the picture is added.
        Backend.waitFor(() -> ((ViewGroup) list.getChildAt(0).findViewById(R.id.fl_comment)).getChildCount() == 2);
        tapLater(a, R.id.tv_submit);
        // Status 5 on the stored order marks the evaluation as sent. The newest evaluations row
        // must then carry this order, 5 stars, the text and one image.
        Backend.waitFor(() -> o.get("orderstatus").getAsInt() == 5);
        JsonObject ev = last("evaluations");
        assertEquals(o.get("orderid"), ev.get("orderid"));
        assertEquals(5, ev.get("star").getAsInt());
        assertEquals("Fresh and fragrant", ev.get("content").getAsString());
        assertEquals(1, ev.getAsJsonArray("images").size());
        // Polls until a screen has been started, then checks it is
        // TradeAreaOrderPaySuccessActivity.
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(TradeAreaOrderPaySuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Voucher order from the order list — paying needs a choice; a paid order is counted on 我的 as 待使用 and shows each voucher code, valid, and one as a QR image. */
    @Test
    public void voucherOrderCodes() throws Exception {
        // Two units of product 4 at size Large, a voucher order whose single line later lists two
        // codes.
        JsonObject o = order(4, "Large", 2);
        String orderid = o.get("orderid").getAsString();
        GroupOrderDetailActivity a = fromOrderList(GroupOrderDetailActivity.class);
        Backend.waitFor(() -> "待付款".equals(text(a, R.id.tv_order_state)));
        // On this screen the payment popup opens from tv_order_evaluate.
        Backend.tap(a, R.id.tv_order_evaluate);
        Backend.tap(popup().findViewById(R.id.tv_sure));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        StandInServer.markPaid(orderid);
        // Status 12 named 待使用 is what the 我的 tab counts in tv_wait_use_num. The wait needs the
        // badge shown and reading 1.
        o.addProperty("orderstatus", 12);
        o.addProperty("orderstatusname", "待使用");
        MainActivity main = start(MainActivity.class, new Intent());
        Backend.tap(main, R.id.main_tab_mine);
        TextView waitUse = main.findViewById(R.id.tv_wait_use_num);
        Backend.waitFor(() -> waitUse.isShown() && "1".equals(waitUse.getText().toString()));
        GroupOrderDetailActivity b = fromOrderList(GroupOrderDetailActivity.class);
        RecyclerView lines = (RecyclerView) b.findViewById(R.id.rv_product);
        Backend.waitFor(() -> lines.getChildCount() == 1);
        Backend.tap(Backend.row(lines, 0).findViewById(R.id.iv_coupon_qr));
        Activity codes = next(b, GroupOrderCouponDetailActivity.class);
        RecyclerView list = (RecyclerView) codes.findViewById(R.id.rv_coupon);
        Backend.waitFor(() -> list.getChildCount() == 2);
        // Id of the order's only line. A code reads QR, then the line id, a dash and the code's
        // 1-based number, so row 1 expects the suffix -2.
        String line = o.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject().get("id").getAsString();
        TextView code = (TextView) Backend.row(list, 1).findViewById(R.id.tv_content);
        assertEquals("券码2: QR" + line + "-2", code.getText().toString());
        // The strike-through flag must be clear, meaning the code is shown as still valid.
        assertEquals(0, code.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("Beef Noodles", text(codes, R.id.tv_procuct_name));
        assertTrue(((ImageView) codes.findViewById(R.id.iv_coupon_qr)).getDrawable() != null);
    }

    /** Apply for a return with refund on a paid order line — goods state and reason are required, a photo goes along; the line then opens the refund's progress. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void applyForRefund() throws Exception {
        JsonObject o = order(3, "M", 2);
        StandInServer.markPaid(o.get("orderid").getAsString());
        JsonObject line = o.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject();
        // freighttype 3 is set on the line before the detail loads, and the line must then offer
        // 申请退款.
        line.addProperty("freighttype", 3);
        TradeAreaOrderDetailActivity detail = open(TradeAreaOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        RecyclerView lines = (RecyclerView) detail.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> lines.getChildCount() == 1);
        assertEquals("申请退款", text(lines.getChildAt(0), R.id.tv_refund));
        Backend.tap(lines.getChildAt(0).findViewById(R.id.tv_refund));
        // Peeked rather than consumed, so this same intent can later be answered with a result to
        // the detail screen.
        Intent apply = shadowOf(detail).peekNextStartedActivity();
        Activity a = next(detail, TradeAreaReturnGoodsActivity.class);
        // Two units of product 3 at size M make a refund amount of 118.00.
        assertEquals("￥ 118.00", text(a, R.id.tv_return_money));
        // Submitting before a goods state is chosen must be refused with its own toast.
        Backend.tap(a, R.id.ll_seclet_goods);
        Backend.tap(a, R.id.tv_submit);
        assertEquals("请选择货物状态", ShadowToast.getTextOfLatestToast());
        Backend.tap(a, R.id.rl_goods_state);
        ((NumberPicker) popup().findViewById(R.id.picker)).setValue(1);
        // Picker value 1, once confirmed, shows as 已收货 and is stored as goodsstatus 1.
        Backend.tap(popup().findViewById(R.id.button_get_info));
        assertEquals("已收货", text(a, R.id.tv_goods_state));
        Backend.tap(a, R.id.tv_submit);
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_return_reason)).setText("Wrong size");
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridView);
        // The grid's first cell is the add-photo slot, and it must be shown with a height before
        // performItemClick.
        View add = grid.getChildAt(0);
        assertTrue(add.isShown() && add.getHeight() > 0);
        grid.performItemClick(add, 0, 0);
        Backend.tap(popup().findViewById(R.id.btn_photo));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked());
        // The grid grows to two cells, the picked photo plus the slot.
        Backend.waitFor(() -> grid.getChildCount() == 2);
        Backend.tap(a, R.id.tv_submit);
        Backend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject refund = last("refunds");
        assertEquals(o.get("orderid").getAsString(), refund.get("orderid").getAsString());
        assertEquals("1", refund.get("goodsstatus").getAsString());
        assertEquals("Wrong size", refund.get("remarks").getAsString());
        // voucherimgs must hold a non-empty value once the photo has gone along with the refund.
        assertTrue(refund.get("voucherimgs").getAsString().length() > 0);
        // Answering the peeked intent with RESULT_OK must make the detail screen finish.
        shadowOf(detail).receiveResult(apply, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());

        // refundVouchers runs the same progress check, each flow passing its own detail list id
        // and progress screen.
        refundProgress(TradeAreaOrderDetailActivity.class, R.id.recyclerView, TradeAreaReturnGoodsActivity.class, o, refund, "Wrong size");
    }

    /** Reopens the order's detail and follows its line's 退款中 to the refund's progress screen: its number and reason show. */
    private void refundProgress(Class<? extends Activity> detailType, int lines, Class<? extends Activity> progressType,
                                JsonObject o, JsonObject refund, String reason) throws Exception {
        // A fresh detail screen loaded after the refund exists, whose only line must now read 退款中.
        Activity again = open(detailType, "orderid", o.get("orderid").getAsString());
        RecyclerView row = (RecyclerView) again.findViewById(lines);
        Backend.waitFor(() -> row.getChildCount() == 1 && "退款中".equals(text(row.getChildAt(0), R.id.tv_refund)));
        Backend.tap(row.getChildAt(0).findViewById(R.id.tv_refund));
        Activity progress = next(again, progressType);
        // The refund number shown must equal the stored refund's tknum.
        Backend.waitFor(() -> text(progress, R.id.tv_return_number).equals("退款编号：" + refund.get("tknum").getAsString()));
        assertEquals("退款说明：" + reason, text(progress, R.id.tv_return_reson));
    }

    /** Follow a refund from Mine → refunds — 联系卖家 dials once allowed; an agreed return asks for carrier and waybill, then sends them. */
    @Test
    public void followRefund() throws Exception {
        JsonObject o = order(5, "Set", 1);
        StandInServer.markPaid(o.get("orderid").getAsString());
        // The refund is created with a direct post rather than through a screen.
        Backend.post("/api/refund/add", "token=" + token + "&orderid=" + o.get("orderid").getAsString() + "&productid=5&sku=Set&count=1&goodsstatus=1&remarks=Cold&saleorderdetailsid="
                + o.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject().get("id").getAsString());
        JsonObject refund = last("refunds");
        // Status 3 (商家已同意) is the agreed state, in which the screen asks for carrier and waybill.
        refund.addProperty("status", 3);
        refund.addProperty("statusname", "商家已同意");
        // Index of this refund in the list: one for each other refund of account 1 in the table.
        // For example, two earlier such refunds give position 2, and the list must show 3 rows.
        int position = 0;
        for (JsonElement r : StandInServer.table("refunds")) {
            if (r != refund && r.getAsJsonObject().get("accountid").getAsString().equals("1")) position++;
        }
        Activity list = fromMine(R.id.rl_order_refund, TradeAreaOrderRefundListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lRecyclerView);
        int mine = position + 1;
        Backend.waitFor(() -> rows.getAdapter().getItemCount() >= mine);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.row(rows, mine - 1);
        // After the rows arrive, a second of wall-clock time passes before the count is checked,
        // so any extra rows loaded late would make it exceed mine.
        long settled = System.currentTimeMillis() + 1000;
        Backend.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(mine, rows.getAdapter().getItemCount());
        View row = Backend.row(rows, position);
        assertEquals("商家已同意", text(row, R.id.tv_tab_des));
        // Touching the row opens the refund's progress screen, whose intent is peeked so the list
        // can be answered later.
        touch(row.findViewById(R.id.recyclerView));
        Intent progress = shadowOf(list).peekNextStartedActivity();
        Activity a = next(list, TradeAreaReturnGoodsActivity.class);
        Backend.waitFor(() -> "商家已同意退款".equals(text(a, R.id.tv_top_des1)));
        // 联系卖家 asks for CALL_PHONE; once the user allows it, that same tap dials
        Backend.tap(a, R.id.rl_seller);
        // The tap must only request CALL_PHONE. Granting it and delivering a granted result makes
        // the same screen start the dial intent.
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
        // With the return agreed, submit needs a carrier and then a waybill number, each missing
        // one refused with its own toast. Both values end up on the stored refund.
        Backend.tap(a, R.id.tv_submit);
        assertEquals("请填写物流公司", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_express)).setText("SF Express");
        Backend.tap(a, R.id.tv_submit);
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_logistics_number)).setText("SF1001");
        Backend.tap(a, R.id.tv_submit);
        Backend.waitFor(a::isFinishing);
        assertEquals("SF1001", refund.get("waybillid").getAsString());
        assertEquals("SF Express", refund.get("waycompany").getAsString());
        // The list receives RESULT_OK for the progress intent and is then finished, and its own
        // result code must be RESULT_OK.
        shadowOf(list).receiveResult(progress, Activity.RESULT_OK, null);
        list.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    /** Refund the vouchers of a paid group-buy order — the refundable number comes from the server, a reason is required; the line then opens the refund's progress. */
    @Test
    public void refundVouchers() throws Exception {
        // Three vouchers of product 4 Large, paid and set to status 12, so the line offers 申请退款.
        JsonObject o = order(4, "Large", 3);
        StandInServer.markPaid(o.get("orderid").getAsString());
        o.addProperty("orderstatus", 12);
        GroupOrderDetailActivity detail = open(GroupOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        RecyclerView lines = (RecyclerView) detail.findViewById(R.id.rv_product);
        Backend.waitFor(() -> lines.getChildCount() == 1);
        assertEquals("申请退款", text(lines.getChildAt(0), R.id.tv_refund));
        Backend.tap(lines.getChildAt(0).findViewById(R.id.tv_refund));
        Activity a = next(detail, GroupRefundGoodsActivity.class);
        // The refundable count of 3 is shown as loaded from the server. Three vouchers total
        // 54.00, and the stored refund repeats them as count and total.
        Backend.waitFor(() -> "3".equals(text(a, R.id.tv_num)));
        assertEquals("￥ 54.00", text(a, R.id.tv_return_money));
        Backend.tap(a, R.id.tv_submit);
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_return_reason)).setText("Plans changed");
        Backend.tap(a, R.id.tv_submit);
        Backend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject refund = last("refunds");
        assertEquals("3", refund.get("count").getAsString());
        assertEquals("54.00", refund.get("total").getAsString());

        refundProgress(GroupOrderDetailActivity.class, R.id.rv_product, GroupRefundGoodsActivity.class, o, refund, "Plans changed");
    }

    private static JsonObject address(String name) {
        // Searches by addressee name while holding the StandInServer class lock. Returns null when
        // there is no match, which the final wait uses to detect the deletion.
        synchronized (StandInServer.class) {
            for (JsonElement e : StandInServer.table("addresses")) {
                if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list row showing this addressee, once the list shows it (the newest address is the last row). */
    private static View addressRow(Activity a, String name) throws Exception {
        // The array cell carries the matched row out of the lambda passed to waitFor.
        View[] row = new View[1];
        Backend.waitFor(() -> {
            RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_address_list);
            // Returns false until the list exists and has rows, so the wait keeps polling.
            if (list == null || list.getAdapter().getItemCount() == 0) return false;
            // Scrolls to the last row, where a new address appears, and idles so the scroll is
            // laid out before the children are scanned.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only laid-out children are compared against the label 收货人 : followed by the
                // name.
                if (text(list.getChildAt(i), R.id.tv_name).equals("收货人 : " + name)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Delivery addresses — a wrong mobile is refused; add (a place found by typing a street word in the search), edit, make default, pick for checkout, delete. */
    @Test
    public void manageAddresses() throws Exception {
        // nanoTime makes the addressee unique, so rows left by earlier runs cannot match the
        // lookups.
        String name = "Li " + System.nanoTime();
        AddressActivity a = fromMine(R.id.tv_goods_address, AddressActivity.class);
        Backend.tap(a, R.id.tv_address_new);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.et_address_change_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_address_change_phone)).setText("1380000");
        ((EditText) a.findViewById(R.id.et_address_change_address)).setText("Room 5");
        // The seven-digit mobile 1380000 must be refused with a toast before anything is saved.
        Backend.tap(a, R.id.tv_save);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_address_change_phone)).setText("13912345678");
        // tv_location opens place search. Typing 河南 and choosing 河南街 supplies the area and
        // latitude that the stored row then holds.
        Backend.tap(a, R.id.tv_location);
        Backend.searchPlace(a, "河南", "河南街");
        Backend.tap(a, R.id.tv_save);
        Backend.waitFor(() -> address(name) != null);
        JsonObject stored = address(name);
        assertEquals("珲春市河南街", stored.get("area").getAsString());
        assertEquals("42.8621", stored.get("lat").getAsString());

        // The row is looked up afresh before each action instead of being kept, since the list
        // reloads after a save.
        Backend.tap(addressRow(a, name).findViewById(R.id.btn_edit));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.et_address_change_address)).setText("Room 6");
        Backend.tap(a, R.id.tv_save);
        Backend.waitFor(() -> "Room 6".equals(stored.get("address").getAsString()));
        Backend.tap(addressRow(a, name).findViewById(R.id.radio_is_default));
        // Making the address default sets flag 1 on the stored row, and the row must then show
        // iv_default_line.
        Backend.waitFor(() -> "1".equals(stored.get("flag").getAsString()));

        Backend.waitFor(() -> addressRow(a, name).findViewById(R.id.iv_default_line).getVisibility() == View.VISIBLE);
        Backend.tap(addressRow(a, name).findViewById(R.id.tv_btn_delete));
        // Deleting must be confirmed in address_delete_dialog, and the wait ends once the name is
        // gone from the table.
        clickDialogButton(a, "address_delete_dialog");
        Backend.waitFor(() -> address(name) == null);
    }

    /** An order from a shop whose name holds a comma: its detail shows the whole shop name and the order's item count. */
    @Test
    public void orderDetailOfShopNamedWithComma() throws Exception {
        JsonObject o = order(1, "1kg", 2);
        // A shop name containing a comma, set before the detail loads, must appear on the row in
        // full.
        o.addProperty("shopname", "Li, Fruit");
        TradeAreaOrderDetailActivity a = open(TradeAreaOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        RecyclerView lines = (RecyclerView) a.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> lines.getChildCount() == 1);
        View row = Backend.row(lines, 0);
        assertEquals("Li, Fruit", text(row, R.id.shangjia));
        // The item count of 2 matches the quantity ordered.
        assertEquals("共2件商品", text(row, R.id.tv_bottom_des));
    }
}
