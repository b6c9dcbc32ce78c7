// Stand-in for the Baidu Maps SDK's PolylineOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    List<LatLng> points;
    int color = 0xFF000000;
    int width = 5;

    /**
     * The list is taken unchecked here, where the SDK checks it at once; this stub checks only in
     * createOverlay.
     */
    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions width(int width) { this.width = width; return this; }
    public PolylineOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }

    public List<LatLng> getPoints() { return points; }

    @Override
    Overlay createOverlay() {
        // the real SDK refuses a line of fewer than two points
        if (points == null || points.size() < 2) throw new IllegalArgumentException("points count can not less than 2");
        Polyline line = new Polyline();
        line.points = new ArrayList<LatLng>(points);
        line.color = color;
        line.width = width;
        return fill(line);
    }
}
