// Stand-in for AMap services' PoiSearch (outside service, not rebuilt): searches the places shipped beside it (places.json) in the
// query's city (every city when it is empty) whose name or address contains the keyword, and answers one page of them
// (page number from 0, the query's page size) with code 1000 on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class PoiSearch {
    /** The search service's success code. */
    private static final int CODE_OK = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The bound is stored but search never reads it, so results are neither limited to an area nor
     * sorted by distance, unlike the SDK's bound search.
     */
    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> found = search(query.query, query.city);
                ArrayList<PoiItem> page = new ArrayList<>();
                // Page 2 of size 20 starts at index 40; with 45 matches it holds 5 items, and the
                // page count below is (45 + 19) / 20 = 3.
                for (int i = query.pageNum * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
                    page.add(found.get(i));
                }
                l.onPoiSearched(new PoiResult(query, page, (found.size() + query.pageSize - 1) / query.pageSize), CODE_OK);
            }
        });
    }

    /** places.json, read once. */
    private static JSONObject cities;

    private static synchronized JSONObject cities() throws IOException, JSONException {
        if (cities == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("places.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                cities = new JSONObject(bytes.toString("UTF-8"));
            }
        }
        return cities;
    }

    /** The shipped places in the city (every city when it is empty) whose name or address contains the keyword. */
    private static ArrayList<PoiItem> search(String keyword, String city) {
        ArrayList<PoiItem> found = new ArrayList<>();
        try {
            JSONObject cities = cities();
            for (Iterator<String> names = cities.keys(); names.hasNext(); ) {
                String name = names.next();
                // Keys starting with an underscore are skipped, and a non-empty city must equal
                // the key exactly.
                if (name.startsWith("_") || (city != null && !city.isEmpty() && !city.equals(name))) {
                    continue;
                }
                JSONArray places = cities.getJSONArray(name);
                for (int i = 0; i < places.length(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    String title = place.getString("name");
                    String address = place.getString("address");
                    if (title.contains(keyword) || address.contains(keyword)) {
                        found.add(new PoiItem(name + i, new LatLonPoint(place.getDouble("lat"), place.getDouble("lon")), title, address));
                    }
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("places.json", e);
        }
        return found;
    }
}
