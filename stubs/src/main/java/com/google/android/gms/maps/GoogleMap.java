// Stand-in for Google Maps' GoogleMap (Google Play services maps SDK, not on Maven Central): it
// keeps the markers, lines, camera and map type that the code sets and draws them (Web Mercator
// projection around the camera target) on its fragment's view and into snapshots. It fetches no
// map tiles: the ground is one plain colour per map type.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class GoogleMap implements Marker.Owner, Polyline.Owner {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    OnMapLongClickListener longClickListener;
    OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;
    View view;
    Resources resources;

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * This only records the flag: no location dot is drawn and no location permission is checked,
     * unlike the library, which throws SecurityException without one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        changed();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        changed();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        changed();
    }

    /** The camera target: what the screen centres on. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** The markers and lines now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * Like getMarkers, this is a read-only view with no counterpart in the library's GoogleMap,
     * which exposes getCameraPosition instead.
     */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    /** Draws the map as it now stands into a bitmap of the view's size and hands it on later. */
    public void snapshot(final SnapshotReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                int w = (view != null && view.getWidth() > 0) ? view.getWidth() : 640;
                int h = (view != null && view.getHeight() > 0) ? view.getHeight() : 480;
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                draw(new Canvas(bitmap), w, h);
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    public void remove(Marker marker) {
        markers.remove(marker);
        changed();
    }

    public void remove(Polyline polyline) {
        polylines.remove(polyline);
        changed();
    }

    public void changed() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    void draw(Canvas canvas, int w, int h) {
        // Only MAP_TYPE_HYBRID changes the ground colour; every other type, including the
        // library's satellite and terrain codes, draws like the normal map.
        canvas.drawColor(mapType == MAP_TYPE_HYBRID ? 0xff35552f : 0xffefe9dc);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        List<Polyline> lines = new ArrayList<Polyline>(polylines);
        Collections.sort(lines, new Comparator<Polyline>() {
            public int compare(Polyline a, Polyline b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        for (Polyline line : lines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            float[] prev = null;
            for (LatLng point : line.getPoints()) {
                float[] xy = project(point, w, h);
                if (prev != null) {
                    canvas.drawLine(prev[0], prev[1], xy[0], xy[1], paint);
                }
                prev = xy;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            float[] xy = project(marker.getPosition(), w, h);
            paint.setAlpha((int) (marker.getAlpha() * 255));
            Bitmap icon = null;
            if (resources != null && marker.getIconResource() != 0) {
                icon = BitmapFactory.decodeResource(resources, marker.getIconResource());
            }
            if (icon != null) {
                canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                paint.setAlpha((int) (marker.getAlpha() * 255));
                canvas.drawCircle(xy[0], xy[1] - 8, 8, paint);
            }
        }
    }

    /** Web Mercator pixel position of a point relative to the camera target at the centre. */
    private float[] project(LatLng point, int w, int h) {
        double scale = 256 * Math.pow(2, zoom);
        return new float[]{
                (float) ((mercatorX(point) - mercatorX(cameraTarget)) * scale + w / 2.0),
                (float) ((mercatorY(point) - mercatorY(cameraTarget)) * scale + h / 2.0)};
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
