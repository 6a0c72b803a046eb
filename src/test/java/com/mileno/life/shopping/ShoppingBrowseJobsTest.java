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
import com.mileno.life.utils.SharePreferenceUtil;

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
            c.pause().stop().destroy();
        }
    }

    /** Opens a screen as a user reaches it. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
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

    /** Opens a product and waits until it is shown; stops the gallery's real-time auto-scroll, whose flings Robolectric's paused clock never ends. */
    Activity openProduct(Intent intent) throws Exception {
        Activity product = open(ShoppingProductDeatilActivity.class, intent);
        Backend.waitFor(() -> ((TextView) product.findViewById(R.id.tv_name)).getText().length() > 0);
        ((MyGallery) product.findViewById(R.id.myGallery)).stopAutoScroll();
        return product;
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
        Activity home = open(ShoppingActivity.class, new Intent());
        RecyclerView categories = home.findViewById(R.id.rv_category_list);
        RecyclerView shops = home.findViewById(R.id.rv_shop_list);
        Backend.waitFor(() -> categories.getAdapter().getItemCount() == 2 && shops.getAdapter().getItemCount() >= 2);
        assertEquals("Clothes", text(row(categories, 1), R.id.tv_des));
        row(categories, 1).performClick();
        Intent intent = next(home);
        assertEquals(ShoppingIndexListActivity.class.getName(), intent.getComponent().getClassName());

        Activity list = open(ShoppingIndexListActivity.class, intent);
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
        Activity home = open(ShoppingActivity.class, new Intent());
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
        Activity shop = open(ShoppingDetailActivity.class, new Intent().putExtra("shopId", 10100));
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
        Backend.login(open(Activity.class, new Intent()));
        Activity search = open(ShoppingSearchActivity.class, new Intent().putExtra("strFromPage", "ShoppingHomeFragment"));
        RecyclerView recommended = search.findViewById(R.id.rv_common_search_list);
        Backend.waitFor(() -> ((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData().size() == 2);
        search.findViewById(R.id.iv_title_search).performClick();
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_title_search)).setText("Green Fruit");
        search.findViewById(R.id.iv_title_search).performClick();
        Backend.waitFor(() -> StandInServer.table("searchhistory").toString().contains("Green Fruit"));

        ShoppingSearchResultActivity results = open(ShoppingSearchResultActivity.class, next(search));
        RecyclerView shops = results.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_common_search_result);
        Backend.waitFor(() -> ((BaseQuickAdapter<?, ?>) shops.getAdapter()).getData().size() == 1);
        assertEquals("Green Fruit Shop", text(row(shops, 0), R.id.tv_shopping_shop_item_name));
    }

    /** J22: product detail shows a plain product with its coupons; collect it and open the share sheet. */
    @Test
    public void j22ProductDetailCollectCouponsShare() throws Exception {
        Backend.login(open(Activity.class, new Intent()));
        Activity product = openProduct(new Intent().putExtra("id", 6L));
        assertEquals("Floor Tile", ((TextView) product.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) product.findViewById(R.id.tv_money)).getText().toString().contains("35.00"));
        assertEquals(View.GONE, product.findViewById(R.id.rl_seckill).getVisibility());
        product.findViewById(R.id.rl_discount).performClick();
        assertEquals(1, ((RecyclerView) popup().getContentView().findViewById(R.id.rv_discount)).getAdapter().getItemCount());

        CheckBox collect = product.findViewById(R.id.cb_collect);
        collect.setPressed(true);
        collect.performClick();
        Backend.waitFor(() -> StandInServer.table("collections").toString().contains("\"collectionid\":\"6\""));
        assertTrue(collect.isChecked());
        product.findViewById(R.id.tv_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopup);
    }

    /** J23: from the product, open its evaluations: grade, tags and the comments. */
    @Test
    public void j23ProductEvaluations() throws Exception {
        Activity product = openProduct(new Intent().putExtra("id", 1L));
        product.findViewById(R.id.tv_comment_showMore).performClick();
        Activity comments = open(TradeAreaProductCommentListActivity.class, next(product));
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        View header = row(list, 0);
        assertEquals("100.0分", text(header, R.id.tv_tab_comment_score));
        assertEquals("Good 1", ((TextView) ((ViewGroup) header.findViewById(R.id.lbl_tab_comment_lable)).getChildAt(0)).getText().toString());
        assertEquals("Very sweet apples", text(row(list, 1), R.id.tv_comment_content));
    }

    /** J28: the special-offer list shows seckill products; a product opens in seckill mode. */
    @Test
    public void j28SpecialOfferOpensSeckillProduct() throws Exception {
        Activity offers = open(SpecialOfferActivity.class, new Intent());
        RecyclerView list = offers.findViewById(R.id.lRecyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        offers.findViewById(R.id.rb_sales).setPressed(true);
        offers.findViewById(R.id.rb_sales).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        row(list, 0).performClick();
        Activity product = openProduct(next(offers));
        assertEquals(View.VISIBLE, product.findViewById(R.id.rl_seckill).getVisibility());
        assertEquals("￥ 6.9", ((TextView) product.findViewById(R.id.tv_seckill_price)).getText().toString());
    }

    /** J24: on a product, 加入购物车 opens the spec popup; the chosen spec and quantity land in the cart. */
    @Test
    public void j24AddProductToCart() throws Exception {
        Backend.login(open(Activity.class, new Intent()));
        Activity product = openProduct(new Intent().putExtra("id", 3L));
        product.findViewById(R.id.tv_addShopCar).performClick();
        View sku = popup().getContentView();
        ((ViewGroup) sku.findViewById(R.id.labels)).getChildAt(1).performClick();
        sku.findViewById(R.id.goodsRule_addRelative).performClick();
        assertEquals("2", text(sku, R.id.goodsRule_numTv));
        sku.findViewById(R.id.tv_sure).performClick();
        // The stand-in stores the item before its reply reaches the app, so wait for the app's toast.
        Backend.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(inCart(3, "L"));
    }
}
