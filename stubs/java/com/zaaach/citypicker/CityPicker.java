// Stand-in for citypicker 2.x CityPicker (not used from the library; joins the in-tree model/db classes): a small working replacement.
package com.zaaach.citypicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zaaach.citypicker.model.PickerConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a city list dialog. Locate states are PickerConstants' values: REQUEST_LOCATION (123) =
 * locating, REQUEST_PERMISSION (132) = located, REQUEST_CITY_PICK (321) = failed.
 */
public class CityPicker {

    static final String TAG = "CityPicker";
    private static final CityPicker INSTANCE = new CityPicker();

    private FragmentManager fragmentManager;
    boolean enableAnimation;
    LocatedCity locatedCity;
    int locateState = PickerConstants.REQUEST_LOCATION;
    List<HotCity> hotCities = new ArrayList<>();
    OnPickListener onPickListener;

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    /** null means the location is still to come. */
    public CityPicker setLocatedCity(LocatedCity city) {
        this.locatedCity = city;
        this.locateState = city == null ? PickerConstants.REQUEST_LOCATION : PickerConstants.REQUEST_PERMISSION;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities != null ? hotCities : new ArrayList<HotCity>();
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        if (fragmentManager == null) {
            throw new IllegalStateException("CityPicker: setFragmentManager first");
        }
        Fragment old = fragmentManager.findFragmentByTag(TAG);
        if (old != null) {
            fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        new CityPickerDialogFragment().show(fragmentManager, TAG);
    }

    /** The answer to OnPickListener.onLocate: the new located city (or null) and the locate state. */
    public void locateComplete(LocatedCity city, int state) {
        if (city != null) {
            locatedCity = city;
        }
        locateState = state;
        if (fragmentManager != null) {
            Fragment shown = fragmentManager.findFragmentByTag(TAG);
            if (shown instanceof CityPickerDialogFragment) {
                ((CityPickerDialogFragment) shown).refresh();
            }
        }
    }
}
