/*
 * Stand-in for AMap's PoiSearch: there is no map service here, so POIs come from the data file
 * amap-pois.json at the root of the class path (a JSON array of {name, address, type, city,
 * district, latitude, longitude}). A query finds the POIs whose name or address holds its keyword
 * (any POI for an empty keyword) and whose type holds its type; with a bound, those within the
 * bound's radius of its center (city not used), nearest first when the bound sorts by distance;
 * without one, those of the query's city when it limits to the city, else those of the city
 * first. Results are paged by the query's page size and number (pages start at 0) and delivered
 * on the main thread with rCode 1000, as AMap does.
 */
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

    private static final int CODE_SUCCESS = 1000;
    /** AMap's "unknown error": the data file is missing or not valid. */
    private static final int CODE_UNKNOWN = 1900;
    /** AMap's "invalid parameter": neither a keyword nor a bound. */
    private static final int CODE_INVALID_PARAMETER = 1901;

    private static List<Entry> entries;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;
        private boolean cityLimit;

        /**
         * @param query keyword, "" for any
         * @param ctgr  POI type, "" for any
         * @param city  city name, "" or null for the whole country
         */
        public Query(String query, String ctgr, String city) {
            this.keyword = query == null ? "" : query.trim();
            this.type = ctgr == null ? "" : ctgr.trim();
            this.city = city == null ? "" : city.trim();
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * @param pageNum the page, starting at 0
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * @param limit true: only POIs of the city; false: the city's POIs come first
         */
        public void setCityLimit(boolean limit) {
            this.cityLimit = limit;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches now and posts the page to the listener on the main thread: onPoiSearched(result,
     * 1000), or (null, 1901) without keyword and bound, or (null, 1900) when the data cannot be
     * read.
     */
    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        List<Entry> all = loadEntries();
        final PoiResult result;
        final int rCode;
        if (all == null) {
            result = null;
            rCode = CODE_UNKNOWN;
        } else if (query == null || (query.keyword.length() == 0 && bound == null)) {
            result = null;
            rCode = CODE_INVALID_PARAMETER;
        } else {
            result = new PoiResult(query, page(search(all)));
            rCode = CODE_SUCCESS;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, rCode);
                }
            }
        });
    }

    private List<Entry> search(List<Entry> all) {
        final String keyword = query.keyword.toLowerCase(Locale.ROOT);
        List<Entry> found = new ArrayList<>();
        for (Entry entry : all) {
            PoiItem item = entry.item;
            if (keyword.length() > 0 && !item.getTitle().toLowerCase(Locale.ROOT).contains(keyword)
                    && !item.getSnippet().toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (query.type.length() > 0 && !entry.type.contains(query.type)) {
                continue;
            }
            if (bound != null) {
                if (distance(bound.center, item.getLatLonPoint()) > bound.radiusInMeters) {
                    continue;
                }
            } else if (query.cityLimit && !inCity(entry)) {
                continue;
            }
            found.add(entry);
        }
        if (bound != null && bound.isDistanceSort) {
            Collections.sort(found, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Double.compare(distance(bound.center, a.item.getLatLonPoint()),
                            distance(bound.center, b.item.getLatLonPoint()));
                }
            });
        } else if (bound == null && !query.cityLimit) {
            Collections.sort(found, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Boolean.compare(!inCity(a), !inCity(b));
                }
            });
        }
        return found;
    }

    private ArrayList<PoiItem> page(List<Entry> found) {
        ArrayList<PoiItem> items = new ArrayList<>();
        int size = Math.max(query.pageSize, 1);
        long from = (long) Math.max(query.pageNum, 0) * size;
        for (long i = from; i < found.size() && i < from + size; i++) {
            items.add(found.get((int) i).item);
        }
        return items;
    }

    /**
     * True without a city, or when the POI's city starts with it ("上海" and "上海市" both match
     * "上海市").
     */
    private boolean inCity(Entry entry) {
        return query.city.length() == 0 || entry.item.getCityName().startsWith(query.city);
    }

    /**
     * Great-circle distance in meters, by the haversine formula.
     */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /**
     * The POIs of the data file, read once; null when it is missing or not valid.
     */
    private static synchronized List<Entry> loadEntries() {
        if (entries != null) {
            return entries;
        }
        InputStream in = PoiSearch.class.getResourceAsStream("/amap-pois.json");
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            List<Entry> loaded = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject poi = array.getJSONObject(i);
                PoiItem item = new PoiItem(
                        new LatLonPoint(poi.getDouble("latitude"), poi.getDouble("longitude")),
                        poi.getString("name"), poi.optString("address", ""));
                item.setCityName(poi.optString("city", ""));
                item.setAdName(poi.optString("district", ""));
                loaded.add(new Entry(item, poi.optString("type", "")));
            }
            entries = loaded;
            return entries;
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // already read
            }
        }
    }

    private static final class Entry {

        final PoiItem item;
        final String type;

        Entry(PoiItem item, String type) {
            this.item = item;
            this.type = type;
        }
    }
}
