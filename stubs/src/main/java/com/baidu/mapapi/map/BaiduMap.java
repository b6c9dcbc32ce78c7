// Stand-in for the Baidu Maps SDK's BaiduMap: keeps the overlays, camera, map type, location and
// listeners the app sets, projects points the Web Mercator way and draws itself for snapshots.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
        void onMarkerDragStart(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    final List<Overlay> overlays = new ArrayList<Overlay>();
    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    // the real map opens on Beijing at zoom 12
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private OnMapLongClickListener longClickListener;
    private OnMapClickListener clickListener;
    private OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /** The overlays now on the map, in the order they were added. */
    public final List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        view.invalidate();
    }

    /**
     * Jumps to the new status at once, where the real BaiduMap animates the camera over a short
     * span.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public final MyLocationData getLocationData() {
        return locationData;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /** Draws the map part inside rect and hands the picture to the callback on the main thread. */
    public final void snapshotScope(Rect rect, final SnapshotReadyCallback callback) {
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        Bitmap whole = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The snapshot shows only this stub's drawing: a flat background with polylines, markers
        // and the location dot, and no real map tiles.
        draw(new Canvas(whole), w, h);
        Rect r = rect == null ? new Rect(0, 0, w, h) : new Rect(rect);
        if (!r.intersect(0, 0, w, h) || r.isEmpty()) {
            r.set(0, 0, w, h);
        }
        final Bitmap part = Bitmap.createBitmap(whole, r.left, r.top, r.width(), r.height());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(part);
            }
        });
    }

    public final void snapshot(SnapshotReadyCallback callback) {
        snapshotScope(null, callback);
    }

    // ---- touch, projection and drawing, used by TextureMapView ----

    void longClickAt(float x, float y) {
        if (longClickListener != null && uiSettings.scrollGestures) {
            longClickListener.onMapLongClick(fromScreen(x, y));
        }
    }

    /** A tap: a marker under the finger gets the marker listener, else the map listener. */
    boolean clickAt(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && o.visible) {
                Point p = toScreen(((Marker) o).position);
                if (Math.abs(p.x - x) <= 24 && y <= p.y + 8 && y >= p.y - 48) {
                    if (markerClickListener != null) {
                        return markerClickListener.onMarkerClick((Marker) o);
                    }
                    return false;
                }
            }
        }
        if (clickListener != null) {
            clickListener.onMapClick(fromScreen(x, y));
            return true;
        }
        return false;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, status.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    Point toScreen(LatLng p) {
        double ws = worldSize();
        double x = (mercX(p.longitude) - mercX(status.target.longitude)) * ws + view.getWidth() / 2.0;
        double y = (mercY(p.latitude) - mercY(status.target.latitude)) * ws + view.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreen(float x, float y) {
        double ws = worldSize();
        double mx = mercX(status.target.longitude) + (x - view.getWidth() / 2.0) / ws;
        double my = mercY(status.target.latitude) + (y - view.getHeight() / 2.0) / ws;
        double lng = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    void draw(Canvas canvas, int w, int h) {
        // One flat colour stands in for the real map's tiles: green-grey for satellite and beige
        // for every other type, MAP_TYPE_NONE included.
        canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? Color.rgb(60, 90, 60) : Color.rgb(236, 232, 222));
        List<Overlay> sorted = new ArrayList<Overlay>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex - b.zIndex;
            }
        });
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay o : sorted) {
            if (!o.visible) continue;
            // Only polylines and markers are painted here; any other overlay kind stays in the
            // list but is skipped, while the real map draws it.
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                Point prev = null;
                for (LatLng p : line.points) {
                    Point s = toScreen(p);
                    if (prev != null) canvas.drawLine(prev.x, prev.y, s.x, s.y, paint);
                    prev = s;
                }
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                Point s = toScreen(m.position);
                Bitmap icon = m.icon != null ? m.icon.bitmap : null;
                if (icon != null) {
                    canvas.drawBitmap(icon, s.x - icon.getWidth() / 2f, s.y - icon.getHeight(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(s.x, s.y, 6, paint);
                }
            }
        }
        // The own location is a plain blue dot, without the accuracy circle or direction arrow the
        // real map can show.
        if (myLocationEnabled && locationData != null) {
            Point s = toScreen(new LatLng(locationData.latitude, locationData.longitude));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(s.x, s.y, 8, paint);
        }
    }
}
