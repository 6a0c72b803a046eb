/*
 * Checks how RequestHelper.requestWithToken handles a token the server rejects with code 1008.
 * setUp stores "no-such-token" before each test. The shared callback writes any reply, success or
 * failure, into reply[0], so null there means neither of those callbacks ran. One test calls an
 * ordinary endpoint and expects log-out; the other calls the token-check endpoint and expects the
 * raw reply with nothing cleared.
 */
package com.mileno.life.api;

import android.app.Activity;
import android.content.Intent;

import com.mileno.life.Backend;
import com.mileno.life.activity.LoginActivity;
import com.mileno.life.utils.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The token rule every logged-in job rests on: an unknown token (code 1008) logs out and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    private Activity activity;
    /**
     * One-element array, so the anonymous callback can write the reply where the test can read it.
     */
    private final JSONObject[] reply = new JSONObject[1];
    private final ResultCallback2 callback = new ResultCallback2() {
        @Override
        public void getResult(JSONObject jsonObject) {
            reply[0] = jsonObject;
        }

        @Override
        public void getFailure(JSONObject jsonObject) {
            reply[0] = jsonObject;
        }

        @Override
        public void getInternet(boolean isInternet) {
        }
    };

    @Before
    public void setUp() {
        Backend.start();
        // A bare Activity serves as the request's context and as the place whose started intents
        // are inspected.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePreferenceUtil.setStringSP("token", "no-such-token");
    }

    @Test
    public void unknownTokenClearsItAndOpensLogin() throws Exception {
        RequestHelper.requestWithToken(activity, ApiUrls.ACCOUNT_HOME_INFO, new HashMap<String, Object>(), false, callback);
        final ShadowActivity shadow = shadowOf(activity);
        // The default "x" makes the wait end only once the token is stored as empty, not when it
        // is merely absent.
        Backend.waitFor(() -> "".equals(SharePreferenceUtil.getStringSP("token", "x")));
        List<String> started = new ArrayList<>();
        Intent intent;
        // Drains every started intent, because LoginActivity need not be the first. It must be
        // among them.
        while ((intent = shadow.getNextStartedActivity()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(LoginActivity.class.getName()));
        // On this path neither getResult nor getFailure is called.
        assertNull(reply[0]);
    }

    @Test
    public void tokenCheckItselfDoesNotLogOut() throws Exception {
        RequestHelper.requestWithToken(activity, ApiUrls.ACCOUNT_IS_VALID, new HashMap<String, Object>(), false, callback);
        Backend.waitFor(() -> reply[0] != null);
        // The token-check endpoint hands the 1008 reply to the callback and leaves the token and
        // the screen alone.
        assertEquals(1008, reply[0].getInt("code"));
        assertEquals("no-such-token", SharePreferenceUtil.getStringSP("token", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
