// Stand-in for the Baidu Maps SDK's PoiSearch: searches the few places of its data file
// (places.txt beside it) by city and name, answered on the main thread like the real service.
// A city the file doesn't know (as the app's nationwide default) searches every city.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PoiSearch {
    private static List<PoiInfo> places;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * The search runs at once on the caller's thread and only the answer is posted. Always true
     * here, where the SDK returns whether the request went out.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = search(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /**
     * Only drops the listener here, so an answer already posted still runs but reaches no one.
     */
    public void destroy() {
        listener = null;
    }

    private static PoiResult search(PoiCitySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase(Locale.ROOT);
        boolean knownCity = false;
        List<PoiInfo> inCity = new ArrayList<PoiInfo>();
        Map<String, Integer> elsewhere = new LinkedHashMap<String, Integer>();
        for (PoiInfo p : places()) {
            boolean here = p.city.equalsIgnoreCase(option.city);
            knownCity |= here;
            if (keyword.isEmpty() || !p.name.toLowerCase(Locale.ROOT).contains(keyword)) continue;
            if (here) {
                inCity.add(p);
            }
            Integer n = elsewhere.get(p.city);
            elsewhere.put(p.city, n == null ? 1 : n + 1);
        }
        PoiResult result = new PoiResult();
        if (!knownCity) {
            // nationwide: every match, whatever its city
            for (PoiInfo p : places()) {
                if (!keyword.isEmpty() && p.name.toLowerCase(Locale.ROOT).contains(keyword)) inCity.add(p);
            }
        }
        int from = Math.max(0, option.pageNum) * option.pageCapacity;
        if (!inCity.isEmpty()) {
            result.pois.addAll(inCity.subList(Math.min(from, inCity.size()), Math.min(from + option.pageCapacity, inCity.size())));
        } else if (!elsewhere.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            for (Map.Entry<String, Integer> e : elsewhere.entrySet()) {
                CityInfo c = new CityInfo();
                c.city = e.getKey();
                c.num = e.getValue();
                result.cities.add(c);
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return result;
    }

    private static synchronized List<PoiInfo> places() {
        if (places == null) {
            places = new ArrayList<PoiInfo>();
            try (InputStream in = PoiSearch.class.getResourceAsStream("places.txt")) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#") || line.trim().isEmpty()) continue;
                    String[] f = line.split("\\|");
                    PoiInfo p = new PoiInfo();
                    p.city = f[0];
                    p.name = f[1];
                    p.address = f[2];
                    p.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                    places.add(p);
                }
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("places.txt of the PoiSearch stand-in is missing", e);
            }
        }
        return places;
    }
}
