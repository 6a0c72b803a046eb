/*
 * Exercises the app's custom views under Robolectric without an activity. A countdown button is
 * driven by advancing the main looper's clock. A pay-password box is fed digits by a keypad view's
 * buttons. Two label containers have their selection rules checked through clicks and listener
 * events. Each test builds its own views from the shared application context, so no view state
 * passes between tests.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.mileno.life.custom.VerificationCodeView.VerificationCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules inside the custom views that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * Robolectric's application context. These views are never put into an activity, so the tests
     * use performClick and looper idling rather than layout or touch events.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The SMS-code button counts down 60 s and is usable again afterwards. */
    @Test
    public void smsCodeButtonCountsDownAndReenables() {
        CountDownTextView button = new CountDownTextView(context);
        button.setText("获取验证码");
        button.startCountDown();
        assertFalse(button.isEnabled());
        // Halfway point: 30 s of main-looper time must still leave the button disabled, with a
        // countdown text ending in s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().endsWith("s"));
        // 30 + 31 = 61 s, one second past the 60 s countdown, so the button must be enabled again
        // and show the text set before starting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    /** The pay-password boxes take digits from the keypad and complete at six. */
    @Test
    public void payPasswordCompletesAtSixDigitsAndDeletes() {
        VerificationCodeView code = new VerificationCodeView(context);
        KeyboardView keyboard = new KeyboardView(context);
        keyboard.setCodeView(code);
        // A one-element array lets the anonymous listener count calls, since a captured local must
        // be effectively final and cannot be incremented.
        final int[] completed = {0};
        code.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                completed[0]++;
            }

            @Override
            public void onInputDeleted() {
            }

            @Override
            public void onInputChanged() {
            }
        });
        // Keys 1 to 7 are pressed. The seventh digit must be dropped, so the content stays 123456
        // and the completion listener fires exactly once.
        for (int i = 0; i < 7; i++) {
            key(keyboard, String.valueOf(i + 1)).performClick();
        }
        assertEquals("123456", code.getInputContent());
        assertEquals(1, completed[0]);
        key(keyboard, "删除").performClick();
        assertEquals("12345", code.getInputContent());
    }

    private static TextView key(KeyboardView keyboard, String text) {
        // Linear scan of the keypad's children by label. Each child is cast to TextView, so a
        // non-text child would throw ClassCastException before a match is found.
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            TextView key = (TextView) keyboard.getChildAt(i);
            if (key.getText().toString().equals(text)) {
                return key;
            }
        }
        throw new AssertionError("no key " + text);
    }

    /** A spec label is selected alone; the one before it is reported deselected. */
    @Test
    public void labelsSelectOneSpecAtATime() {
        LabelsView labels = new LabelsView(context);
        labels.setLabels(Arrays.asList("红色", "蓝色", "绿色"));
        // Preselected before the listener is attached, so this selection produces no event and the
        // list below records only the click's effects.
        labels.setSelects(0);
        final List<String> events = new ArrayList<>();
        labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                events.add(position + ":" + isSelect);
            }
        });
        labels.getChildAt(2).performClick();
        // The previous label's deselection is reported before the new selection: position 0 false,
        // then position 2 true.
        assertEquals(Arrays.asList("0:false", "2:true"), events);
        assertTrue(labels.getChildAt(2).isSelected());
        assertFalse(labels.getChildAt(0).isSelected());
        assertEquals(Arrays.asList("绿色"), labels.getSelectedLables());
    }

    /** Publish labels toggle, and a preselection made before the labels arrive is kept. */
    @Test
    public void lineBreakLabelsToggleAndKeepPreselection() {
        LineBreakLayout layout = new LineBreakLayout(context);
        // Set before any labels exist. setLabels must still match it by text and show 近地铁 as
        // selected.
        layout.setSelectedLables(Arrays.asList("近地铁"));
        layout.setLabels(Arrays.asList("近地铁", "精装", "拎包入住"), true);
        assertTrue(layout.getChildAt(0).isSelected());
        // Clicking 1 adds 精装 and clicking 0 removes the preselected 近地铁, leaving only 精装.
        layout.getChildAt(1).performClick();
        layout.getChildAt(0).performClick();
        assertEquals(Arrays.asList("精装"), layout.getSelectedLables());
    }
}
