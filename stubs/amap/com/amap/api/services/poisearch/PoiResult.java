/* Stand-in for AMap's PoiResult: one page of a POI search and the query that asked for it. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    /**
     * The very query object the search was started with.
     */
    public PoiSearch.Query getQuery() {
        return query;
    }

    /**
     * The POIs of the query's page; empty past the last page.
     */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
