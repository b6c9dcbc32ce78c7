// Stand-in for the Baidu Maps demo code's OverlayManager (the SDK doesn't ship it): puts a group of
// overlays on a map, takes them off again and moves the camera so that they all show.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    protected BaiduMap mBaiduMap;
    protected final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        if (mBaiduMap == null) return;
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /** Centres the camera on the overlays' bounds, zoomed so that the bounds fit. */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) return;
        double n = -90, s = 90, e = -180, w = 180;
        for (Overlay overlay : mOverlayList) {
            List<LatLng> points = new ArrayList<LatLng>();
            if (overlay instanceof Marker) points.add(((Marker) overlay).getPosition());
            if (overlay instanceof Polyline) points.addAll(((Polyline) overlay).getPoints());
            for (LatLng p : points) {
                n = Math.max(n, p.latitude);
                s = Math.min(s, p.latitude);
                e = Math.max(e, p.longitude);
                w = Math.min(w, p.longitude);
            }
        }
        if (n < s) return;
        double span = Math.max(Math.max(n - s, e - w), 1e-6);
        // a 256-pixel tile spans 360 degrees at zoom 0; keep some room around the route
        float zoom = (float) Math.floor(Math.log(360.0 / span) / Math.log(2)) - 1;
        MapStatus status = new MapStatus.Builder().target(new LatLng((n + s) / 2, (e + w) / 2)).zoom(zoom).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }
}
