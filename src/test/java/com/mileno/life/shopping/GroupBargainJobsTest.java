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
import com.mileno.life.base.AddressBean;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Group buy and bargain (J29, J30), each with a fresh account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupBargainJobsTest {

    private String token;
    private String mobile;
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        mobile = Backend.register("136" + String.format("%08d", System.nanoTime() % 100000000), "pw123456");
        JSONObject data = Backend.loginData(mobile, "pw123456");
        UIHelperUtils.loginSuccess(open(Activity.class, new Intent()), data);
        token = data.getString("token");
    }

    /** Ends the screens a test opened, so that their timers stop. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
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

    /** The row of list listId in a showing this text (null if none). */
    private static View row(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        for (int c = 0; c < list.getChildCount(); c++) if (withText(list.getChildAt(c), text) != null) return list.getChildAt(c);
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the screen the activity a started last. */
    private <T extends Activity> T next(Activity a, Class<T> type) throws Exception {
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    private JsonObject groupCart() {
        String me = StandInServer.account(mobile).get("id").getAsString();
        for (JsonElement e : StandInServer.table("cart"))
            if (e.getAsJsonObject().get("accountid").getAsString().equals(me) && e.getAsJsonObject().has("teamorderid")) return e.getAsJsonObject();
        return null;
    }

    /** J29: group buy — list, product page, join a friend's team, open my own team: it shows an empty slot, a countdown and an invite share (cancelled). */
    @Test
    public void J29_groupBuy() throws Exception {
        String other = Backend.post("/api/account/logins", "accountname=" + Backend.ACCOUNT + "&password=" + Backend.PASSWORD).getJSONObject("data").getString("token");
        Backend.post("/api/salecarinfo/addgroup", "token=" + other + "&productid=10&groupsku=Big&groupqty=1&orderid=");
        String team = Backend.post("/api/saleorder/add", "token=" + other).getString("orderids");
        StandInServer.markPaid(team);

        Activity spell = open(SpellFragmentActivity.class, new Intent());
        Backend.waitFor(() -> row(spell, R.id.rv_product_list, "2Honey Pomelo") != null);
        row(spell, R.id.rv_product_list, "2Honey Pomelo").performClick();
        Activity product = next(spell, ShoppingProductDeatilActivity.class);
        Backend.waitFor(() -> product.findViewById(R.id.tv_to_group).isShown() && product.findViewById(R.id.rl_group_tab).isShown());
        // The gallery's auto-scroll flings, and a fling never ends while the paused test clock stands still.
        ((com.mileno.life.custom.MyGallery) product.findViewById(R.id.myGallery)).stopAutoScroll();

        product.findViewById(R.id.tv_group_more).performClick();
        Activity teams = next(product, ShoppingGroupTeamActivity.class);
        Backend.waitFor(() -> row(teams, R.id.rv_group, "还差1人拼成") != null);
        row(teams, R.id.rv_group, "还差1人拼成").performClick();
        popup().findViewById(R.id.tv_sure).performClick();
        next(teams, TradeAreaSureOrderActivity.class);
        assertEquals(team, groupCart().get("teamorderid").getAsString());

        product.findViewById(R.id.tv_to_group).performClick();
        popup().findViewById(R.id.tv_sure).performClick();
        next(product, TradeAreaSureOrderActivity.class);
        String mine = Backend.post("/api/saleorder/add", "token=" + token).getString("orderids");
        StandInServer.markPaid(mine);

        Activity done = open(ShoppingGroupPaySuccessActivity.class, new Intent().putExtra("orderid", mine));
        Backend.waitFor(() -> withText(done.getWindow().getDecorView(), "邀请好友拼单") != null);
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_seckill_time).getVisibility());
        assertEquals(2, ((RecyclerView) done.findViewById(R.id.rv_team)).getAdapter().getItemCount());
        withText(done.getWindow().getDecorView(), "邀请好友拼单").performClick();
        popup().findViewById(R.id.share_wechat).performClick();
        Backend.waitFor(() -> " 分享取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J30: bargain — list, activity with countdown and helpers, order at the bargain price; no address → "请选择收货地址". */
    @Test
    public void J30_bargain() throws Exception {
        Activity list = open(ShoppingBargainActivity.class, new Intent());
        Backend.waitFor(() -> row(list, R.id.lRecyclerView, "Honey Pomelo") != null);
        row(list, R.id.lRecyclerView, "Honey Pomelo").performClick();
        Activity detail = next(list, ShoppingBargainDetailActivity.class);
        Backend.waitFor(() -> withText(detail.getWindow().getDecorView(), "喊好友来砍一刀") != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_count_down).getVisibility());

        Activity order = open(ShoppingBargainSureOrderActivity.class, new Intent().putExtra("id", 10L).putExtra("bargaincount", "0"));
        Backend.waitFor(() -> "Big".equals(text(order, R.id.tv_sku_show)));
        order.findViewById(R.id.bottom_submit).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        JSONObject address = Backend.post("/api/address/addAddress", "token=" + token + "&name=Li&mobile=13911112222&area=Area&address=1 Road&flag=2").getJSONObject("data");
        order.findViewById(R.id.rl_address).performClick();
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("addressBean", new AddressBean(address)));
        order.findViewById(R.id.bottom_submit).performClick();
        Backend.waitFor(order::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        String me = StandInServer.account(mobile).get("id").getAsString();
        JsonObject made = null;
        for (JsonElement e : StandInServer.table("orders")) if (e.getAsJsonObject().get("accountid").getAsString().equals(me)) made = e.getAsJsonObject();
        assertEquals(8, made.get("total").getAsDouble(), 0.001);
    }
}
