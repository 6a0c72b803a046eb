package com.mileno.life.shopping;

import android.os.Handler;
import android.os.Looper;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Robolectric's ShadowAbsSpinner calls onItemSelected inside setSelection; Android hands it to the
 * main looper, so code that finishes its set-up after setSelection (MyGallery) sees it afterwards.
 */
@Implements(AbsSpinner.class)
public class ShadowPostedSpinnerSelection extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(final int position) {
        final AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        final SpinnerAdapter adapter = spinner.getAdapter();
        if (listener != null && adapter != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onItemSelected(spinner, null, position, adapter.getItemId(position)));
        }
    }
}
