// Stand-in for the AMap search SDK (a server, not served here): answers from the place table in Places.
// Keyword search in the query's city, one page at a time; with nothing there, the cities that
// have a match are suggested.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Answer;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        /**
         * The type argument is ignored here; in the AMap SDK it limits results to that POI
         * category.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<Places.Place> found = Places.search(query.keyword, query.city);
        final ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = (query.pageNum - 1) * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
            page.add(new PoiItem(found.get(i)));
        }
        final List<SuggestionCity> cities = new ArrayList<>();
        if (found.isEmpty()) {
            Map<String, Places.Place> byCity = new LinkedHashMap<>();
            for (Places.Place p : Places.search(query.keyword, null)) {
                byCity.put(p.city, p);
            }
            for (Places.Place p : byCity.values()) {
                cities.add(new SuggestionCity(p.city, p.adcode.substring(0, 4), p.adcode));
            }
        }
        Answer.later(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(new PoiResult(query, page, cities), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
