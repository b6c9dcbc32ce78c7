// Stand-in for the Baidu Maps SDK's RoutePlanSearch: a driving route computed through the given
// nodes (straight legs from the start through each pass-by node to the end, with a way point
// every 20 m), answered on the main thread like the real service.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private static final double STEP_METRES = 20.0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            throw new IllegalArgumentException("start and end node can not be null");
        }
        final DrivingRouteResult result = plan(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static DrivingRouteResult plan(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult();
        List<LatLng> nodes = new ArrayList<LatLng>();
        nodes.add(option.from.getLocation());
        for (PlanNode node : option.passBy) {
            nodes.add(node.getLocation());
        }
        nodes.add(option.to.getLocation());
        for (LatLng node : nodes) {
            if (node == null) {
                result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
                return result;
            }
        }
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
        double total = 0;
        // Each leg is a straight interpolation in latitude and longitude, not the road route the
        // real service returns; a 45 m leg gives ceil(45 / 20) = 3 parts and 4 way points, and a 0
        // m leg still gets 1 part with 2 equal points.
        for (int i = 0; i + 1 < nodes.size(); i++) {
            LatLng a = nodes.get(i), b = nodes.get(i + 1);
            double d = LatLng.distance(a, b);
            int parts = Math.max(1, (int) Math.ceil(d / STEP_METRES));
            List<LatLng> points = new ArrayList<LatLng>();
            for (int k = 0; k <= parts; k++) {
                double f = (double) k / parts;
                points.add(new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f));
            }
            steps.add(new DrivingRouteLine.DrivingStep(points, (int) Math.round(d)));
            total += d;
        }
        if (total < 1.0) {
            // start and end at the same place: the real service answers "too near"
            result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
            return result;
        }
        result.lines.add(new DrivingRouteLine(steps, (int) Math.round(total), nodes.get(0), nodes.get(nodes.size() - 1)));
        return result;
    }
}
