/*
 * Launches the app end to end under Robolectric. Backend.start first resets shared static state
 * and points the app's API base URLs at its own server. The launcher activity is then resolved
 * through the package manager, and each activity that gets started is built in turn, with its
 * looper run, before the next one. The walk stops when nothing with a component is started, or
 * after ten hops. The final screen's text is then printed and its decor view saved as a PNG.
 */
package com.mileno.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mileno.life.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric with the stand-in backend,
 * lets the app's timers run, follows each activity that gets started (taking the guide's button as a user would),
 * prints the screen it ends on and saves target/launch.png. Not matched by Surefire's includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Must run before any activity is built, so the app's first requests already go to
        // Backend's server.
        Backend.start();

        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        // get(0) takes the first launcher match, and throws if the manifest declares none.
        ActivityInfo info = ctx.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        // An explicit component lets start() load the activity class by name.
        intent.setClassName(info.packageName, info.name);
        Activity activity = start(intent);
        // Ten hops bound the walk so activities that keep starting each other cannot loop forever.
        for (int hops = 0; hops < 10; hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The guide waits for a tap, so its text is printed before its enter button is
            // clicked.
            if (next == null && activity instanceof GuideActivity) {
                print(activity);
                activity.findViewById(R.id.tv_enter).performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            // An implicit intent with no component, such as one for a system app, cannot be built
            // here, so the walk ends on the current screen.
            if (next == null || next.getComponent() == null) {
                if (next != null) {
                    System.out.println("asked the system for: " + next);
                }
                break;
            }
            activity = start(next);
        }
        print(activity);
        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done in setup(); a zero width or height
        // would make createBitmap throw. NATIVE graphics mode is what makes draw produce real
        // pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The relative path resolves against the working directory, so a target folder must exist
        // there.
        try (OutputStream out = new FileOutputStream("target/launch.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launch.png");
    }

    /**
     * 20 rounds of 500 ms idle give 10 s of looper time for the app's timers. Each 50 ms real
     * sleep, about 1 s in all, lets background threads post their replies to the looper.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        dump(activity.getWindow().getDecorView());
    }

    private static void dump(View view) {
        // Skips any view that is GONE or INVISIBLE along with its whole subtree. Text is printed
        // depth-first in child order, and only for TextViews that are not empty.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i));
            }
        }
    }
}
