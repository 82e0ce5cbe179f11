// Stand-in for AMap search's PoiSearch (com.amap.api.services.poisearch): searchPOIAsyn() searches the places of
// PoiData whose name or type holds the query's keyword, whose type holds its type and whose city holds its city
// (empty = any), within the bound's radius of its centre (nearest first, distance by the haversine formula), and
// answers one page (page numbers from 0) through the listener on the main thread with CODE_AMAP_SUCCESS.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearch {
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) { this.query = query; }
    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }
    public void setBound(SearchBound bound) { this.bound = bound; }

    public void searchPOIAsyn() {
        // AMap runs the search in the background and only calls back on the main thread, but here
        // the whole search runs on the main thread inside the posted task.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Always reports CODE_AMAP_SUCCESS, whereas AMap passes an error code when a search
            // fails.
            if (listener != null) listener.onPoiSearched(search(), AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private PoiResult search() {
        List<PoiItem> found = new ArrayList<>();
        for (String line : PoiData.DATA.split("\n")) {
            // id|name|type|address|tel|latitude|longitude|rating|city|business area
            String[] f = line.split("\\|", -1);
            LatLonPoint point = new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
            int distance = bound == null ? -1 : (int) Math.round(distance(bound.center, point));
            if (bound != null && distance > bound.radius) continue;
            if (!f[1].concat(f[2]).contains(query.keyword) || !f[2].contains(query.type) || !f[8].contains(query.city)) {
                continue;
            }
            found.add(new PoiItem(f[1], f[2], f[3], f[4], point, distance,
                    bound == null ? "" : direction(bound.center, point), new PoiItemExtension(f[7])));
        }
        Collections.sort(found, (x, y) -> x.getDistance() - y.getDistance());
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)));
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String direction(LatLonPoint from, LatLonPoint to) {
        double east = (to.getLongitude() - from.getLongitude()) * Math.cos(Math.toRadians(from.getLatitude()));
        double degrees = Math.toDegrees(Math.atan2(east, to.getLatitude() - from.getLatitude()));
        return DIRECTIONS[(int) Math.round((degrees + 360) / 45) % 8];
    }

    public static class Query {
        private final String keyword, type, city;
        private int pageSize = 20, pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.type = type == null ? "" : type;
            this.city = city == null ? "" : city;
        }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
