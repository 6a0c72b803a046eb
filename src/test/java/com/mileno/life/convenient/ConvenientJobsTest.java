package com.mileno.life.convenient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mileno.life.Backend;
import com.mileno.life.R;
import com.mileno.life.convenient.activity.ConvenientActivity;
import com.mileno.life.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J51-J58: the convenient-services (e便民) jobs against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ConvenientJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** All visible texts of a view tree, one string. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** J51: the e便民 home shows the tiles, the renting and recruit lists, and caches the dictionaries. */
    @Test
    public void j51BrowseConvenientHome() throws Exception {
        Activity home = Robolectric.buildActivity(ConvenientActivity.class).setup().get();
        Backend.waitFor(() -> screen(home).contains("Two-bedroom flat for rent") && !SharePreferenceUtil.getStringSP("trade", "").isEmpty());
        System.out.println(screen(home));
        assertTrue(screen(home).contains("房产信息"));
        assertTrue(screen(home).contains("Android developer"));
        assertTrue(SharePreferenceUtil.getStringSP("housetype", "").contains("2 rooms"));
    }
}
