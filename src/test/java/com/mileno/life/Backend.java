package com.mileno.life;

import android.os.Looper;

import com.mileno.life.api.ApiUrls;
import com.mileno.life.standin.StandInServer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Points the app at the stand-in backend and waits for its replies, which Retrofit posts to the main looper. */
public final class Backend {

    private Backend() {
    }

    /** Starts the stand-in (once per JVM) and points the app's base URLs at it; call before the app's first request. */
    public static String start() {
        String base = StandInServer.start();
        ApiUrls.ADMIN_BASE_URL = base;
        ApiUrls.WX_BASE_URL = base;
        ApiUrls.IMG_BASE_URL = base;
        ApiUrls.IMAGE_BASE_URL = base;
        return base;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
