// Stand-in for citypicker 2.x's picker dialog: located city, hot cities and the shipped city database, built in code.
package com.zaaach.citypicker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.db.CityDbConstants;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.PickerConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerDialogFragment extends DialogFragment {

    /** Row texts and the city of each row (null for the locate row and headers). */
    private final List<String> labels = new ArrayList<>();
    private final List<City> cities = new ArrayList<>();
    private List<City> dbCities;
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final CityPicker picker = CityPicker.getInstance();
        if (dbCities == null) {
            dbCities = loadDbCities(getActivity());
        }
        // The picker is built in code as a title above one plain list: the locate row, the hot
        // cities under a header, then the database cities under letter headers. Unlike the
        // library's dialog, this stub has no search box or side letter index, and it shows hot
        // cities as ordinary list rows rather than a grid.
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getActivity());
        title.setText("选择城市");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels) {
            @Override
            public boolean isEnabled(int position) {
                return position == 0 || cities.get(position) != null;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = cities.get(position);
                if (position == 0 && picker.locateState != PickerConstants.REQUEST_PERMISSION) {
                    picker.locateState = PickerConstants.REQUEST_LOCATION;
                    refresh();
                    if (picker.onPickListener != null) {
                        picker.onPickListener.onLocate();
                    }
                } else if (city != null) {
                    dismissAllowingStateLoss();
                    if (picker.onPickListener != null) {
                        picker.onPickListener.onPick(position, city);
                    }
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refresh();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (CityPicker.getInstance().enableAnimation) {
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }
    }

    /** Rebuilds the rows from the picker's current located city, state and hot cities. */
    void refresh() {
        if (adapter == null) {
            return;
        }
        CityPicker picker = CityPicker.getInstance();
        labels.clear();
        cities.clear();
        if (picker.locateState == PickerConstants.REQUEST_PERMISSION && picker.locatedCity != null) {
            add("当前定位：" + picker.locatedCity.getName(), picker.locatedCity);
        } else if (picker.locateState == PickerConstants.REQUEST_CITY_PICK) {
            add("定位失败，点击重新定位", null);
        } else {
            add("正在定位…", null);
        }
        if (!picker.hotCities.isEmpty()) {
            add("热门城市", null);
            for (City city : picker.hotCities) {
                add(city.getName(), city);
            }
        }
        String letter = null;
        for (City city : dbCities) {
            if (!city.getSortLetter().equals(letter)) {
                letter = city.getSortLetter();
                add(letter, null);
            }
            add(city.getName(), city);
        }
        adapter.notifyDataSetChanged();
    }

    private void add(String label, City city) {
        labels.add(label);
        cities.add(city);
    }

    /** The cities of the database the app ships in its assets, by pinyin; none if it ships none. */
    private static List<City> loadDbCities(Context context) {
        List<City> result = new ArrayList<>();
        for (String name : new String[]{CityDbConstants.DB_V2_FILE, CityDbConstants.DB_NAME}) {
            File file = context.getDatabasePath(name);
            try {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    InputStream in = context.getAssets().open(name);
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                }
                SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor cursor = db.query(CityDbConstants.TABLE_NAME, new String[]{CityDbConstants.COLUMN_NAME,
                                CityDbConstants.COLUMN_PROVINCE, CityDbConstants.COLUMN_PINYIN, CityDbConstants.COLUMN_CODE},
                        null, null, null, null, CityDbConstants.COLUMN_PINYIN);
                while (cursor.moveToNext()) {
                    result.add(new City(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                }
                cursor.close();
                db.close();
                return result;
            } catch (Exception e) {
                file.delete();
                result.clear();
            }
        }
        return result;
    }
}
