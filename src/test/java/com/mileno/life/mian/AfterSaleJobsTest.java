package com.mileno.life.mian;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.NumberPicker;
import android.widget.ImageView;
import android.widget.EditText;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.graphics.Bitmap;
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
import com.mileno.life.shopping.activity.TradeAreaOrderDetailActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderRefundListActivity;
import com.mileno.life.shopping.activity.TradeAreaReturnGoodsActivity;
import com.mileno.life.shopping.activity.TradeAreaCommentsActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderPaySuccessActivity;
import com.mileno.life.shopping.activity.TradeAreaOrderLogisticsActivity;
import com.mileno.life.base.AddressBean;
import com.mileno.life.mian.activity.AddressActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.wxapi.WXPayEntryActivity;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34-J41: orders after checkout, refunds and delivery addresses, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {
    private String token;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login(Robolectric.buildActivity(Activity.class).setup().get());
        token = SharePreferenceUtil.getString("token", "");
    }

    /** Buys one product as the seeded account (a precondition) and returns the stored order. */
    private JsonObject order(int productId, String sku, int qty) throws Exception {
        Backend.post("/api/salecarinfo/addone", "token=" + token + "&productid=" + productId + "&sku=" + sku + "&qty=" + qty);
        String orderid = Backend.post("/api/saleorder/add", "token=" + token).getString("orderids");
        for (JsonElement o : StandInServer.table("orders")) {
            if (o.getAsJsonObject().get("orderid").getAsString().equals(orderid)) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError(orderid);
    }

    private static JsonObject last(String table) {
        return StandInServer.table(table).get(StandInServer.table(table).size() - 1).getAsJsonObject();
    }

    /** Starts a screen; @After destroys it, as leaving it would, so it hears no later test's events. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    private <T extends Activity> T open(Class<T> type, String key, String value) {
        return start(type, new Intent().putExtra(key, value));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps after a pause, as a user does (the app ignores a second tap on one button within a second). */
    private static void tapLater(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(id).performClick();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void clickDialogButton(Activity a, String tag) throws Exception {
        Backend.waitFor(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.hint_dialog_btn2).performClick();
    }

    /** J34: order detail — pay (no choice refused, WeChat cancelled), then cancel the order and report RESULT_OK. */
    @Test
    public void j34OrderDetail() throws Exception {
        JsonObject o = order(1, "1kg", 2);
        TradeAreaOrderDetailActivity a = open(TradeAreaOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        Backend.waitFor(() -> "待付款".equals(text(a, R.id.tv_order_state)));
        a.findViewById(R.id.tv_click1).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(((TextView) pay.getContentView().findViewById(R.id.tv_pay_money)).getText().toString().contains("19.80"));
        pay.getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.getContentView().findViewById(R.id.rl_weixin).performClick();
        pay.getContentView().findViewById(R.id.tv_sure).performClick();
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        assertEquals("微信支付取消", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_click2).performClick();
        clickDialogButton(a, "提示");
        Backend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(7, o.get("orderstatus").getAsInt());
    }

    /** J35: track a shipment — a shipped order without a waybill offers no tracking; with one, carrier, number and steps show. */
    @Test
    public void j35TrackShipment() throws Exception {
        JsonObject o = order(2, "1kg", 1);
        StandInServer.markPaid(o.get("orderid").getAsString());
        o.addProperty("orderstatus", 3);
        TradeAreaOrderDetailActivity a = open(TradeAreaOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        Backend.waitFor(() -> "确认收货".equals(text(a, R.id.tv_click1)));
        assertEquals(View.GONE, a.findViewById(R.id.tv_click2).getVisibility());
        o.addProperty("waybillid", "SIE" + o.get("id").getAsString());
        TradeAreaOrderDetailActivity b = open(TradeAreaOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        Backend.waitFor(() -> b.findViewById(R.id.tv_click2).getVisibility() == View.VISIBLE);
        b.findViewById(R.id.tv_click2).performClick();
        Activity track = start(TradeAreaOrderLogisticsActivity.class, shadowOf(b).getNextStartedActivity());
        Backend.waitFor(() -> text(track, R.id.tv_express).contains("Stand-in Express"));
        assertEquals("运单编号 ：SIE" + o.get("id").getAsString(), text(track, R.id.tv_order_num));
        ListView steps = (ListView) track.findViewById(R.id.listView);
        assertEquals("Parcel picked up", ((TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.tv_logistics_status)).getText().toString());
    }

    /** A picture in the app's files dir, as a gallery would hand it back. */
    private static Intent picked() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    /** J36: evaluate a received order — text and stars are required; a photo is uploaded and sent with the stars. */
    @Test
    public void j36EvaluateOrder() throws Exception {
        JsonObject o = order(9, "250g", 1);
        o.addProperty("orderstatus", 4);
        TradeAreaCommentsActivity a = open(TradeAreaCommentsActivity.class, "orderid", o.get("orderid").getAsString());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.lv_comments);
        Backend.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        tapLater(a, R.id.tv_submit);
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        EditText comment = (EditText) row.findViewById(R.id.et_comment);
        comment.requestFocus();
        comment.setText("Fresh and fragrant");
        tapLater(a, R.id.tv_submit);
        assertEquals("请给商品打分", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.sbv_starbar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 10, 0));
        assertEquals("5分", text(row, R.id.tv_starNum));

        ((ViewGroup) row.findViewById(R.id.fl_comment)).getChildAt(0).findViewById(R.id.iv_comment_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked());
        Backend.waitFor(() -> ((ViewGroup) list.getChildAt(0).findViewById(R.id.fl_comment)).getChildCount() == 2);
        tapLater(a, R.id.tv_submit);
        Backend.waitFor(() -> o.get("orderstatus").getAsInt() == 5);
        JsonObject ev = last("evaluations");
        assertEquals(o.get("orderid"), ev.get("orderid"));
        assertEquals(5, ev.get("star").getAsInt());
        assertEquals("Fresh and fragrant", ev.get("content").getAsString());
        assertEquals(1, ev.getAsJsonArray("images").size());
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(TradeAreaOrderPaySuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** J37: voucher order — paying needs a choice; a paid order shows each voucher code and one as a QR image. */
    @Test
    public void j37VoucherOrderCodes() throws Exception {
        JsonObject o = order(4, "Large", 2);
        String orderid = o.get("orderid").getAsString();
        GroupOrderDetailActivity a = open(GroupOrderDetailActivity.class, "orderid", orderid);
        Backend.waitFor(() -> "待付款".equals(text(a, R.id.tv_order_state)));
        a.findViewById(R.id.tv_order_evaluate).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        StandInServer.markPaid(orderid);
        o.addProperty("orderstatus", 12);
        o.addProperty("orderstatusname", "待使用");
        GroupOrderDetailActivity b = open(GroupOrderDetailActivity.class, "orderid", orderid);
        RecyclerView lines = (RecyclerView) b.findViewById(R.id.rv_product);
        Backend.waitFor(() -> lines.getChildCount() == 1);
        lines.getChildAt(0).findViewById(R.id.iv_coupon_qr).performClick();
        Activity codes = start(GroupOrderCouponDetailActivity.class, shadowOf(b).getNextStartedActivity());
        RecyclerView list = (RecyclerView) codes.findViewById(R.id.rv_coupon);
        Backend.waitFor(() -> list.getChildCount() == 2);
        String line = o.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("券码2: QR" + line + "-2", text(list.getChildAt(1), R.id.tv_content));
        assertEquals("Beef Noodles", text(codes, R.id.tv_procuct_name));
        assertTrue(((ImageView) codes.findViewById(R.id.iv_coupon_qr)).getDrawable() != null);
    }

    /** J38: apply for a return with refund on a paid order line — goods state and reason are required. */
    @Test
    public void j38ApplyForRefund() throws Exception {
        JsonObject o = order(3, "M", 2);
        StandInServer.markPaid(o.get("orderid").getAsString());
        JsonObject line = o.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject();
        line.addProperty("freighttype", 3);
        TradeAreaOrderDetailActivity detail = open(TradeAreaOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        RecyclerView lines = (RecyclerView) detail.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> lines.getChildCount() == 1);
        assertEquals("申请退款", text(lines.getChildAt(0), R.id.tv_refund));
        lines.getChildAt(0).findViewById(R.id.tv_refund).performClick();
        Intent apply = shadowOf(detail).getNextStartedActivity();
        Activity a = start(TradeAreaReturnGoodsActivity.class, apply);
        assertEquals("￥ 118.00", text(a, R.id.tv_return_money));
        a.findViewById(R.id.ll_seclet_goods).performClick();
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择货物状态", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_goods_state).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.picker)).setValue(1);
        picker.findViewById(R.id.button_get_info).performClick();
        assertEquals("已收货", text(a, R.id.tv_goods_state));
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_return_reason)).setText("Wrong size");
        a.findViewById(R.id.tv_submit).performClick();
        Backend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject refund = last("refunds");
        assertEquals(o.get("orderid").getAsString(), refund.get("orderid").getAsString());
        assertEquals("1", refund.get("goodsstatus").getAsString());
        assertEquals("Wrong size", refund.get("remarks").getAsString());
        assertEquals("1", line.get("refundflag").getAsString());
        shadowOf(detail).receiveResult(apply, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    /** J39: follow a refund from Mine → refunds — an agreed return asks for carrier and waybill, then sends them. */
    @Test
    public void j39FollowRefund() throws Exception {
        JsonObject o = order(5, "Set", 1);
        StandInServer.markPaid(o.get("orderid").getAsString());
        Backend.post("/api/refund/add", "token=" + token + "&orderid=" + o.get("orderid").getAsString() + "&productid=5&sku=Set&count=1&goodsstatus=1&remarks=Cold&saleorderdetailsid="
                + o.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject().get("id").getAsString());
        JsonObject refund = last("refunds");
        refund.addProperty("status", 3);
        refund.addProperty("statusname", "商家已同意");
        int position = 0;
        for (JsonElement r : StandInServer.table("refunds")) {
            if (r != refund && r.getAsJsonObject().get("accountid").getAsString().equals("1")) position++;
        }
        SharePreferenceUtil.putString(RuntimeEnvironment.getApplication(), "curMainCategory", "");
        Activity list = start(TradeAreaOrderRefundListActivity.class, new Intent().putExtra("currentType", 6));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lRecyclerView);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 1);
        rows.scrollToPosition(position + 1);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(rows.getChildAt(i).getTag())) row = rows.getChildAt(i);
        }
        assertEquals("商家已同意", text(row, R.id.tv_tab_des));
        View items = row.findViewById(R.id.recyclerView);
        items.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        items.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent progress = shadowOf(list).getNextStartedActivity();
        Activity a = start(TradeAreaReturnGoodsActivity.class, progress);
        Backend.waitFor(() -> a.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
        assertEquals("商家已同意退款", text(a, R.id.tv_top_des1));
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写物流公司", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_express)).setText("SF Express");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_logistics_number)).setText("SF1001");
        a.findViewById(R.id.tv_submit).performClick();
        Backend.waitFor(a::isFinishing);
        assertEquals("SF1001", refund.get("waybillid").getAsString());
        assertEquals("SF Express", refund.get("waycompany").getAsString());
        shadowOf(list).receiveResult(progress, Activity.RESULT_OK, null);
        list.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    /** J40: refund the vouchers of a paid group-buy order — the refundable number comes from the server, a reason is required. */
    @Test
    public void j40RefundVouchers() throws Exception {
        JsonObject o = order(4, "Large", 3);
        StandInServer.markPaid(o.get("orderid").getAsString());
        o.addProperty("orderstatus", 12);
        GroupOrderDetailActivity detail = open(GroupOrderDetailActivity.class, "orderid", o.get("orderid").getAsString());
        RecyclerView lines = (RecyclerView) detail.findViewById(R.id.rv_product);
        Backend.waitFor(() -> lines.getChildCount() == 1);
        assertEquals("申请退款", text(lines.getChildAt(0), R.id.tv_refund));
        lines.getChildAt(0).findViewById(R.id.tv_refund).performClick();
        Activity a = start(GroupRefundGoodsActivity.class, shadowOf(detail).getNextStartedActivity());
        Backend.waitFor(() -> "3".equals(text(a, R.id.tv_num)));
        assertEquals("￥ 54.00", text(a, R.id.tv_return_money));
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_return_reason)).setText("Plans changed");
        a.findViewById(R.id.tv_submit).performClick();
        Backend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject refund = last("refunds");
        assertEquals("3", refund.get("count").getAsString());
        assertEquals("54.00", refund.get("total").getAsString());
        assertEquals("1", o.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject().get("refundflag").getAsString());
    }

    private static JsonObject address(String name) {
        synchronized (StandInServer.class) {
            for (JsonElement e : StandInServer.table("addresses")) {
                if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list row showing this addressee, once the list shows it (the newest address is the last row). */
    private static View addressRow(Activity a, String name) throws Exception {
        View[] row = new View[1];
        Backend.waitFor(() -> {
            RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_address_list);
            if (list == null || list.getAdapter().getItemCount() == 0) return false;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.tv_name).equals("收货人 : " + name)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** J41: delivery addresses — a wrong mobile is refused; add (place from the search), edit, make default, pick for checkout, delete. */
    @Test
    public void j41ManageAddresses() throws Exception {
        String name = "Li " + System.nanoTime();
        AddressActivity a = start(AddressActivity.class, new Intent());
        a.findViewById(R.id.tv_address_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.et_address_change_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_address_change_phone)).setText("1380000");
        ((EditText) a.findViewById(R.id.et_address_change_address)).setText("Room 5");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_address_change_phone)).setText("13912345678");
        a.findViewById(R.id.tv_location).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("param_search_name", "Test Plaza").putExtra("param_search_lat", 30.5).putExtra("param_search_lon", 120.5));
        a.findViewById(R.id.tv_save).performClick();
        Backend.waitFor(() -> address(name) != null);
        JsonObject stored = address(name);
        assertEquals("Test Plaza", stored.get("area").getAsString());
        assertEquals("30.5", stored.get("lat").getAsString());

        addressRow(a, name).findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.et_address_change_address)).setText("Room 6");
        a.findViewById(R.id.tv_save).performClick();
        Backend.waitFor(() -> "Room 6".equals(stored.get("address").getAsString()));
        addressRow(a, name).findViewById(R.id.radio_is_default).performClick();
        Backend.waitFor(() -> "1".equals(stored.get("flag").getAsString()));

        AddressActivity pick = start(AddressActivity.class, new Intent().putExtra("isClick", true));
        addressRow(pick, name).findViewById(R.id.rl_content).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(name, ((AddressBean) shadowOf(pick).getResultIntent().getParcelableExtra("addressBean")).name);

        Backend.waitFor(() -> addressRow(a, name).findViewById(R.id.iv_default_line).getVisibility() == View.VISIBLE);
        addressRow(a, name).findViewById(R.id.tv_btn_delete).performClick();
        clickDialogButton(a, "address_delete_dialog");
        Backend.waitFor(() -> address(name) == null);
    }
}
