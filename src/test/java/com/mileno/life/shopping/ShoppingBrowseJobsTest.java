package com.mileno.life.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.shopping.activity.ShoppingActivity;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingIndexListActivity;
import com.mileno.life.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
