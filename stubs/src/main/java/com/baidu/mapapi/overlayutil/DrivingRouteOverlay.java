// Stand-in for the Baidu Maps demo code's DrivingRouteOverlay (the SDK doesn't ship it): shows a
// driving route as one line with a start and an end marker.
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) return options;
        List<LatLng> points = new ArrayList<LatLng>();
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            for (LatLng p : step.getWayPoints()) {
                if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) points.add(p);
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(0xAA3A8EE6).zIndex(0));
        }
        options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).zIndex(10)
                .icon(BitmapDescriptorFactory.fromBitmap(dot(Color.rgb(0, 160, 60)))));
        options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).zIndex(10)
                .icon(BitmapDescriptorFactory.fromBitmap(dot(Color.rgb(220, 40, 40)))));
        return options;
    }

    /**
     * Start and end markers are plain 16-pixel squares of one colour in this stub, where the Baidu
     * demo overlay draws start and end icons.
     */
    private static Bitmap dot(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public boolean onRouteNodeClick(int i) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
