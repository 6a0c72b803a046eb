package com.mileno.life.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mileno.life.Backend;
import com.mileno.life.R;
import android.support.v7.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mileno.life.shopping.activity.ShoppingActivity;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingIndexListActivity;
import com.mileno.life.shopping.activity.ShoppingSearchActivity;
import com.mileno.life.shopping.activity.ShoppingSearchResultActivity;
import com.mileno.life.shopping.activity.TradeAreaSureOrderActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shopping jobs: browse a module, shops, products, search, cart, seckill. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingBrowseJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Lays the list out and returns the view of its adapter position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static PopupWindow popup() throws Exception {
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** True when the seeded account's cart holds this product with this sku. */
    static boolean inCart(long productId, String sku) {
        for (JsonElement e : StandInServer.table("cart")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("productid").getAsLong() == productId && c.get("sku").getAsString().equals(sku) && c.get("accountid").getAsLong() == 1) {
                return true;
            }
        }
        return false;
    }

    /** J18: open a shopping module, pick a category, see its shops and open one. */
    @Test
    public void j18BrowseShoppingModule() throws Exception {
        SharePreferenceUtil.setStringSP("curMainCategory", "1006");
        Activity home = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.rv_category_list);
        RecyclerView shops = home.findViewById(R.id.rv_shop_list);
        Backend.waitFor(() -> categories.getAdapter().getItemCount() == 2 && shops.getAdapter().getItemCount() >= 2);
        assertEquals("Clothes", text(row(categories, 1), R.id.tv_des));
        row(categories, 1).performClick();
        Intent intent = next(home);
        assertEquals(ShoppingIndexListActivity.class.getName(), intent.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(ShoppingIndexListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_shop_list);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getAdapter().getItemViewType(0) == 2);
        assertTrue(text(row(rows, 0), R.id.tv_shopping_shop_item_name).contains("City Fashion"));
        row(rows, 0).performClick();
        assertEquals(2, next(list).getIntExtra("shopId", 0));
    }

    /** J19: the single-shop market 1011 lists the shop's products; choose a spec in the popup and add it to the cart. */
    @Test
    public void j19SingleShopMarketAddsToCart() throws Exception {
        SharePreferenceUtil.setStringSP("curMainCategory", "1011");
        Activity home = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        Backend.login(home);
        RecyclerView products = home.findViewById(R.id.rv_product_list);
        Backend.waitFor(() -> products.getAdapter().getItemCount() > 0);
        assertEquals("Floor Tile", text(row(products, 0), R.id.tv_shopping_product_item_name));
        row(products, 0).findViewById(R.id.tv_shopping_product_item_choose).performClick();
        View sku = popup().getContentView();
        ((ViewGroup) sku.findViewById(R.id.labels)).getChildAt(1).performClick();
        sku.findViewById(R.id.tv_sure).performClick();
        Backend.waitFor(() -> inCart(6, "Grey"));
    }

    /** J20: view a shop, follow it, add a product with the spec popup and check out to the confirm-order screen. */
    @Test
    public void j20ViewShopFollowAndCheckout() throws Exception {
        Activity shop = Robolectric.buildActivity(ShoppingDetailActivity.class, new Intent().putExtra("shopId", 10100)).setup().get();
        Backend.login(shop);
        RecyclerView products = shop.findViewById(R.id.rv_detail_product);
        Backend.waitFor(() -> products.getAdapter().getItemCount() > 0);
        assertEquals("Home Pharmacy", ((TextView) shop.findViewById(R.id.tv_shop_detail_header_name)).getText().toString());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_coupon).getVisibility());
        shop.findViewById(R.id.btn_shop_detail_followed).performClick();
        Backend.waitFor(() -> StandInServer.table("focus").toString().contains("\"followid\":\"10100\""));

        row(products, 0).findViewById(R.id.tv_shopping_product_item_choose).performClick();
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        Backend.waitFor(() -> inCart(8, "10 bags"));
        shop.findViewById(R.id.btn_shop_detail_buy).performClick();
        Backend.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent order = next(shop);
        assertEquals(TradeAreaSureOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("10100", order.getStringExtra("shopId"));
    }

    /** J21: search shops: an empty keyword is refused, the keyword goes to the server's history and the results list the shop. */
    @Test
    public void j21SearchShopsWithHistory() throws Exception {
        SharePreferenceUtil.setStringSP("curMainCategory", "1006");
        Backend.login(Robolectric.buildActivity(Activity.class).setup().get());
        Activity search = Robolectric.buildActivity(ShoppingSearchActivity.class, new Intent().putExtra("strFromPage", "ShoppingHomeFragment")).setup().get();
        RecyclerView recommended = search.findViewById(R.id.rv_common_search_list);
        Backend.waitFor(() -> ((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData().size() == 2);
        search.findViewById(R.id.iv_title_search).performClick();
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_title_search)).setText("Green Fruit");
        search.findViewById(R.id.iv_title_search).performClick();
        Backend.waitFor(() -> StandInServer.table("searchhistory").toString().contains("Green Fruit"));

        AppCompatActivity results = (AppCompatActivity) Robolectric.buildActivity(ShoppingSearchResultActivity.class, next(search)).setup().get();
        RecyclerView shops = results.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_common_search_result);
        Backend.waitFor(() -> ((BaseQuickAdapter<?, ?>) shops.getAdapter()).getData().size() == 1);
        assertEquals("Green Fruit Shop", text(row(shops, 0), R.id.tv_shopping_shop_item_name));
    }
}
