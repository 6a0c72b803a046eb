package com.mileno.life.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mileno.life.Backend;
import com.mileno.life.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.custom.SharePopup;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.shopping.activity.ShoppingActivity;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingIndexListActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.activity.ShoppingSearchActivity;
import com.mileno.life.shopping.activity.ShoppingSearchResultActivity;
import com.mileno.life.shopping.activity.SpecialOfferActivity;
import com.mileno.life.shopping.activity.TradeAreaProductCommentListActivity;
import com.mileno.life.shopping.activity.TradeAreaSureOrderActivity;
import com.mileno.life.standin.StandInServer;
import com.mileno.life.utils.ButtonClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shopping jobs: browse a module, shops, products, search, cart, seckill. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingBrowseJobsTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.start();
        ButtonClickUtils.isFastDoubleClick(0); // the fake clock restarts each test: forget the last test's click
    }

    /** Destroys what the test opened, so no screen stays subscribed to EventBus (or auto-scrolling) into the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            MyGallery gallery = c.get().findViewById(R.id.myGallery);
            if (gallery != null) {
                gallery.stopAutoScroll();
            }
            c.pause().stop().destroy();
        }
    }

    /** Opens a screen as a user reaches it. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the screen the last one started. */
    <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The home screen a user starts on. */
    MainActivity home() {
        return open(MainActivity.class, new Intent().putExtra("setBottomTab", 0));
    }

    /** Taps a home tile (its position in the 15 tiles) and follows it to its screen. */
    <T extends Activity> T tile(int position, Class<T> screen) throws Exception {
        MainActivity home = home();
        RecyclerView tiles = home.findViewById(R.id.rv_top_tab);
        Backend.waitFor(() -> tiles.getAdapter().getItemCount() == 15);
        Backend.tap(Backend.row(tiles, position));
        return follow(home, screen);
    }

    /** 在线逛街 (1006) → a category → its shop list. */
    Activity shopList(int category) throws Exception {
        ShoppingActivity module = tile(5, ShoppingActivity.class);
        RecyclerView categories = module.findViewById(R.id.rv_category_list);
        Backend.waitFor(() -> categories.getAdapter().getItemCount() == 2);
        Backend.tap(Backend.row(categories, category));
        return follow(module, ShoppingIndexListActivity.class);
    }

    /** Taps a product card and waits until the product is shown (its gallery's real-time auto-scroll stopped). */
    Activity product(Activity from, View productRow) throws Exception {
        Backend.tap(productRow);
        Activity product = follow(from, ShoppingProductDeatilActivity.class);
        Backend.waitFor(() -> ((TextView) product.findViewById(R.id.tv_name)).getText().length() > 0);
        ((MyGallery) product.findViewById(R.id.myGallery)).stopAutoScroll();
        return product;
    }

    /** The first product of the first shop of a category's list (its rows carry the shop's products). */
    Activity firstProduct(int category) throws Exception {
        Activity list = shopList(category);
        RecyclerView rows = list.findViewById(R.id.rv_shop_list);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getAdapter().getItemViewType(0) == 2);
        RecyclerView products = Backend.row(rows, 0).findViewById(R.id.rv_shop_product);
        Backend.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        return product(list, Backend.row(products, 0));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next screen started, past what the home screen hands to the system (settings, dialer...). */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() != null ? intent : next(activity);
    }

    static PopupWindow popup() throws Exception {
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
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

    /** From the home tile open a shopping module, pick a category, see its shops and open one. */
    @Test
    public void browseShoppingModule() throws Exception {
        Activity list = shopList(1);
        RecyclerView rows = list.findViewById(R.id.rv_shop_list);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getAdapter().getItemViewType(0) == 2);
        View shop = Backend.row(rows, 0);
        assertEquals("City Fashion", text(shop, R.id.tv_shopping_shop_item_name));
        Backend.tap(shop);
        assertEquals(2, next(list).getIntExtra("shopId", 0));
    }

    /** The single-shop market 1011 lists the shop's products; choose a spec in the popup and add it to the cart. */
    @Test
    public void singleShopMarketAddsToCart() throws Exception {
        Backend.login(open(Activity.class, new Intent()));
        ShoppingActivity market = tile(10, ShoppingActivity.class);
        RecyclerView products = market.findViewById(R.id.rv_product_list);
        Backend.waitFor(() -> products.getAdapter().getItemCount() > 0);
        assertEquals("Floor Tile", text(Backend.row(products, 0), R.id.tv_shopping_product_item_name));
        Backend.tap(Backend.row(products, 0).findViewById(R.id.tv_shopping_product_item_choose));
        View sku = popup().getContentView();
        Backend.tap(((ViewGroup) sku.findViewById(R.id.labels)).getChildAt(1));
        Backend.tap(sku.findViewById(R.id.tv_sure));
        Backend.waitFor(() -> inCart(6, "Grey"));
    }

    /** From the 医药 tile view the shop, follow it, add a product with the spec popup and check out to the confirm-order screen. */
    @Test
    public void viewShopFollowAndCheckout() throws Exception {
        Backend.login(open(Activity.class, new Intent()));
        ShoppingDetailActivity shop = tile(9, ShoppingDetailActivity.class);
        RecyclerView products = shop.findViewById(R.id.rv_detail_product);
        Backend.waitFor(() -> products.getAdapter().getItemCount() > 0);
        assertEquals("Home Pharmacy", ((TextView) shop.findViewById(R.id.tv_shop_detail_header_name)).getText().toString());
        Backend.tap(shop, R.id.iv_coupon);
        assertTrue(((RecyclerView) popup().getContentView().findViewById(R.id.rv_discount)).getAdapter().getItemCount() > 0);
        Backend.tap(popup().getContentView().findViewById(R.id.iv_close));
        Backend.tap(shop, R.id.btn_shop_detail_followed);
        Backend.waitFor(() -> StandInServer.table("focus").toString().contains("\"followid\":\"10100\""));

        Backend.tap(Backend.row(products, 0).findViewById(R.id.tv_shopping_product_item_choose));
        Backend.tap(popup().getContentView().findViewById(R.id.tv_sure));
        Backend.waitFor(() -> inCart(8, "10 bags"));
        Backend.tap(shop, R.id.btn_shop_detail_buy);
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = next(shop)) != null);
        Intent order = started[0];
        assertEquals(TradeAreaSureOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("10100", order.getStringExtra("shopId"));
    }

    /** From the home search bar: an empty keyword is refused, the keyword goes to the server's history and the results list the shop. */
    @Test
    public void searchShopsWithHistory() throws Exception {
        Backend.login(open(Activity.class, new Intent()));
        MainActivity home = home();
        Backend.tap(home, R.id.rl_search);
        ShoppingSearchActivity search = follow(home, ShoppingSearchActivity.class);
        RecyclerView recommended = search.findViewById(R.id.rv_common_search_list);
        Backend.waitFor(() -> ((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData().size() > 0);
        Backend.tap(search, R.id.iv_title_search);
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_title_search)).setText("Green Fruit");
        Backend.tap(search, R.id.iv_title_search);
        Backend.waitFor(() -> StandInServer.table("searchhistory").toString().contains("Green Fruit"));

        ShoppingSearchResultActivity results = follow(search, ShoppingSearchResultActivity.class);
        RecyclerView shops = results.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_common_search_result);
        Backend.waitFor(() -> ((BaseQuickAdapter<?, ?>) shops.getAdapter()).getData().size() == 1);
        assertEquals("Green Fruit Shop", text(Backend.row(shops, 0), R.id.tv_shopping_shop_item_name));
    }

    /** From the market's product card, the product detail shows a plain product with its coupons; collect it and open the share sheet. */
    @Test
    public void productDetailCollectCouponsShare() throws Exception {
        Backend.login(open(Activity.class, new Intent()));
        ShoppingActivity market = tile(10, ShoppingActivity.class);
        RecyclerView products = market.findViewById(R.id.rv_product_list);
        Backend.waitFor(() -> products.getAdapter().getItemCount() > 0);
        Activity product = product(market, Backend.row(products, 0));
        assertEquals("Floor Tile", ((TextView) product.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) product.findViewById(R.id.tv_money)).getText().toString().contains("35.00"));
        assertEquals(View.GONE, product.findViewById(R.id.rl_seckill).getVisibility());
        Backend.tap(product, R.id.rl_discount);
        assertEquals(1, ((RecyclerView) popup().getContentView().findViewById(R.id.rv_discount)).getAdapter().getItemCount());
        Backend.tap(popup().getContentView().findViewById(R.id.iv_close));

        CheckBox collect = product.findViewById(R.id.cb_collect);
        collect.setPressed(true);
        Backend.tap(collect);
        Backend.waitFor(() -> StandInServer.table("collections").toString().contains("\"collectionid\":\"6\""));
        assertTrue(collect.isChecked());
        Backend.tap(product, R.id.tv_share);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopup);
    }

    /** From the product, open its evaluations: grade, tags and the comments. */
    @Test
    public void productEvaluations() throws Exception {
        Activity product = firstProduct(0);
        assertEquals("Red Apple", ((TextView) product.findViewById(R.id.tv_name)).getText().toString());
        Backend.tap(product, R.id.tv_comment_showMore);
        Activity comments = follow(product, TradeAreaProductCommentListActivity.class);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        View header = Backend.row(list, 0);
        assertEquals("100.0分", text(header, R.id.tv_tab_comment_score));
        assertEquals("Good 1", ((TextView) ((ViewGroup) header.findViewById(R.id.lbl_tab_comment_lable)).getChildAt(0)).getText().toString());
        assertEquals("Very sweet apples", text(Backend.row(list, 1), R.id.tv_comment_content));
    }

    /** From home's 特价秒杀 the special-offer list shows seckill products; a product opens in seckill mode. */
    @Test
    public void specialOfferOpensSeckillProduct() throws Exception {
        MainActivity home = home();
        Backend.tap(home, R.id.iv_special_offer);
        Activity offers = follow(home, SpecialOfferActivity.class);
        RecyclerView list = offers.findViewById(R.id.lRecyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        offers.findViewById(R.id.rb_sales).setPressed(true);
        Backend.tap(offers, R.id.rb_sales);
        Backend.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        Activity product = product(offers, Backend.row(list, 0));
        assertEquals(View.VISIBLE, product.findViewById(R.id.rl_seckill).getVisibility());
        assertEquals("￥ 6.9", ((TextView) product.findViewById(R.id.tv_seckill_price)).getText().toString());
    }

    /** On a product, 加入购物车 opens the spec popup, whose 关闭 closes it; the chosen spec and quantity land in the cart. */
    @Test
    public void addProductToCart() throws Exception {
        Backend.login(open(Activity.class, new Intent()));
        Activity product = firstProduct(1);
        assertEquals("Cotton Shirt", ((TextView) product.findViewById(R.id.tv_name)).getText().toString());
        Backend.tap(product, R.id.tv_addShopCar);
        PopupWindow popup = popup();
        Backend.tap(popup.getContentView().findViewById(R.id.iv_close));
        assertFalse(popup.isShowing());
        Backend.tap(product, R.id.tv_addShopCar);
        View sku = popup().getContentView();
        Backend.tap(((ViewGroup) sku.findViewById(R.id.labels)).getChildAt(1));
        Backend.tap(sku.findViewById(R.id.goodsRule_addRelative));
        assertEquals("2", text(sku, R.id.goodsRule_numTv));
        Backend.tap(sku.findViewById(R.id.tv_sure));
        // The stand-in stores the item before its reply reaches the app, so wait for the app's toast.
        Backend.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(inCart(3, "L"));
    }

    /** A product whose detail fails (商品不存在): tapping 加入购物车 leaves the page open. */
    @Test
    public void addToCartWithoutDetail() throws Exception {
        Backend.login(open(Activity.class, new Intent()));
        Activity product = open(ShoppingProductDeatilActivity.class, new Intent().putExtra("id", 999L));
        Backend.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        Backend.tap(product, R.id.tv_addShopCar);
        assertFalse(product.isFinishing());
    }
}
