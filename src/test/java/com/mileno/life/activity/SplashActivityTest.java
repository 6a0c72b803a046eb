/*
 * Launches SplashActivity with a given intent, lets its delayed hand-off run, and checks which
 * screen it starts next. The first test walks the first-run guide and the isFristEnter flag that
 * entering clears, then launches again. The second test passes deep-link extras and follows
 * MainActivity into the product screen.
 */
package com.mileno.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.service.SplashUpdateService;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open the app — the guide once, then the main screen (which starts the token check); a deep link opens its product. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launch(Intent intent) {
        // Builds the splash, advances the main looper by one second so its delayed work runs, and
        // requires it to have finished. It returns the intent it started, or null if there was
        // none.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstLaunchShowsGuideThenMainAndSecondLaunchGoesStraightToMain() {
        Intent next = launch(launcherIntent());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // Entering from the guide starts MainActivity and stores isFristEnter as false. The
        // default of true makes a missing write fail the check.
        Backend.tap(guide, R.id.tv_enter);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharePreferenceUtil.getBooleanSP("isFristEnter", true));

        next = launch(launcherIntent());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A MainActivity built from the splash's intent starts SplashUpdateService on startup.
        assertEquals(SplashUpdateService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensItsProductOnlyWithARealContentId() throws Exception {
        // Only this test needs the backend, for the product screen's data.
        Backend.start();
        // Marks the guide as seen, so launches go straight to MainActivity.
        SharePreferenceUtil.setBooleanSP("isFristEnter", false);
        // A contentId that is the literal text "null" is dropped: the started intent carries
        // neither type nor contentId.
        Intent next = launch(launcherIntent().putExtra("type", 1).putExtra("contentId", "null"));
        assertFalse(next.hasExtra("type"));
        assertNull(next.getStringExtra("contentId"));

        next = launch(launcherIntent().putExtra("type", 1).putExtra("contentId", "3"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Skips started intents with no component, until the product screen's intent is reached.
        while (open.getComponent() == null) { // the location permission request goes to the system
            open = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ShoppingProductDeatilActivity.class.getName(), open.getComponent().getClassName());
        Activity product = Robolectric.buildActivity(ShoppingProductDeatilActivity.class, open).setup().get();
        TextView name = product.findViewById(R.id.tv_name);
        // The product name arrives asynchronously, so the test waits for the text.
        Backend.waitFor(() -> "Cotton Shirt".equals(name.getText().toString()));
        ((MyGallery) product.findViewById(R.id.myGallery)).stopAutoScroll(); // its timer's flings never end on the test's frozen clock
    }
}
