package com.mileno.life;

import android.os.Looper;

import com.mileno.life.api.ApiUrls;
import com.mileno.life.standin.StandInServer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.life.mian.activity.SearchAddressActivity;
import org.robolectric.Robolectric;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.utils.UIHelperUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Points the app at the stand-in backend and waits for its replies, which Retrofit posts to the main looper. */
public final class Backend {

    private Backend() {
    }

    /**
     * Starts the stand-in (once per JVM) and points the app's base URLs at it; call before the app's first request.
     * Each test also gets a fresh EventBus, so screens left over from earlier tests do not answer its events, and
     * the click debouncing of ButterKnife and ButtonClickUtils is re-armed (the looper and the clock restart each test).
     */
    public static String start() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            java.lang.reflect.Field lastTap = com.mileno.life.utils.ButtonClickUtils.class.getDeclaredField("lastViewId");
            lastTap.setAccessible(true);
            lastTap.set(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String base = StandInServer.start();
        ApiUrls.ADMIN_BASE_URL = base;
        ApiUrls.WX_BASE_URL = base;
        ApiUrls.IMG_BASE_URL = base;
        ApiUrls.IMAGE_BASE_URL = base;
        dropEarlierAnswers();
        return base;
    }

    /**
     * Waits until the app's HTTP client (ApiClient) has no call queued or running, then drops the answers that calls of
     * an earlier test posted to the main looper after that test ended, so that no test sees another test's replies.
     */
    private static void dropEarlierAnswers() {
        try {
            java.lang.reflect.Field field = com.mileno.life.api.ApiClient.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            retrofit2.Retrofit retrofit = (retrofit2.Retrofit) field.get(null);
            if (retrofit == null) return;
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher();
            for (long end = System.currentTimeMillis() + 30_000; calls.runningCallsCount() + calls.queuedCallsCount() > 0; ) {
                if (System.currentTimeMillis() > end) throw new AssertionError("an earlier test's calls are still running");
                Thread.sleep(10);
            }
            java.util.concurrent.Executor answers = retrofit.callbackExecutor();
            java.lang.reflect.Field handler = answers.getClass().getDeclaredFields()[0]; // the main-looper Handler it posts to
            handler.setAccessible(true);
            ((android.os.Handler) handler.get(answers)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seeded account in as the login screen does on success (UIHelperUtils.loginSuccess with the reply's data). */
    public static void login(Activity activity) throws Exception {
        UIHelperUtils.loginSuccess(activity, loginData(ACCOUNT, PASSWORD));
    }

    /** The stand-in's login reply data (the account, with a new token): what the login screen hands to loginSuccess. */
    public static JSONObject loginData(String accountname, String password) throws Exception {
        return post("/api/account/logins", "accountname=" + accountname + "&password=" + password).getJSONObject("data");
    }

    /** Registers a new account with this mobile at the stand-in (a test's precondition: its lists then hold only its own rows). */
    public static String register(String mobile, String password) throws Exception {
        post("/api/sms/send", "mobile=" + mobile);
        post("/api/account/register", "mobile=" + mobile + "&password=" + password + "&smscode=" + StandInServer.lastSmsCode(mobile));
        return mobile;
    }

    /** The stand-in's seeded account. */
    public static final String ACCOUNT = "13800000000";
    public static final String PASSWORD = "12345678";

    /** A form POST straight to the stand-in (for a test's preconditions, not the app's own requests). */
    public static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.start() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /**
     * Taps a view as a user does at the screen's size (320×470 dp): it must be shown, have a size, lie on screen once
     * scrolled to (ScrollView or list) and show a word or a picture; then it is clicked and the looper run.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " is not shown or has no size");
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible) || visible.isEmpty()) {
            throw new AssertionError(name + " is off screen");
        }
        if (view instanceof TextView && !(view instanceof CompoundButton) && ((TextView) view).getText().length() == 0
                && java.util.Arrays.stream(((TextView) view).getCompoundDrawables()).allMatch(d -> d == null)
                || view instanceof ImageView && ((ImageView) view).getDrawable() == null && view.getBackground() == null) {
            throw new AssertionError(name + " shows no word or picture");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with this id in the activity (see {@link #tap(View)}). */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The row at this adapter position of a list laid out at the screen's size, scrolled to as a user would. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " is not laid out");
        }
        return holder.itemView;
    }

    /** The view below root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }
    /** The row of the list showing this text, scrolling the list as a user does (null if none). */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount(); i++) {
            View v;
            try {
                v = row(list, i);
            } catch (AssertionError changing) { // the list is being refilled
                continue;
            }
            if (withText(v, text) != null) return v;
        }
        return null;
    }

    /**
     * The address search a form has just opened (SearchAddressActivity): types a keyword that names one of the
     * stand-in's places, taps the listed place and hands the search's answer back to the form.
     */
    public static void searchPlace(Activity form, String keyword, String place) throws Exception {
        Intent request = shadowOf(form).getNextStartedActivity();
        if (!request.getComponent().getClassName().equals(SearchAddressActivity.class.getName())) {
            throw new AssertionError("the form opened " + request.getComponent());
        }
        Activity search = Robolectric.buildActivity(SearchAddressActivity.class, request).setup().get();
        ((EditText) search.findViewById(R.id.et_title_search)).setText(keyword);
        RecyclerView list = search.findViewById(R.id.rv_search_address);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1 && row(list, place) != null);
        tap(row(list, place));
        shadowOf(form).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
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
