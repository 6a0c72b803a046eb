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
import com.mileno.life.shopping.activity.TradeAreaShopCarListActivity;
import com.mileno.life.shopping.activity.TradeAreaSureOrderActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.utils.UIHelperUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, payment, group buy, bargain, coupons, collections and the order list (J25-J33), each with a fresh account. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private String token;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        mobile = "137" + String.format("%08d", System.nanoTime() % 100000000);
        Backend.post("/api/sms/send", "mobile=" + mobile);
        Backend.post("/api/account/register", "mobile=" + mobile + "&password=pw123456&smscode=" + StandInServer.lastSmsCode(mobile));
        JSONObject data = Backend.post("/api/account/logins", "accountname=" + mobile + "&password=pw123456").getJSONObject("data");
        UIHelperUtils.loginSuccess(Robolectric.buildActivity(Activity.class).setup().get(), data);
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

    /** The list row showing this text, scrolling the list as a user does (null if none). */
    private static View row(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.lRecyclerView);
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
        Activity a = Robolectric.buildActivity(TradeAreaShopCarListActivity.class).setup().get();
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
}
