// Stand-in for Google Maps' Polyline (Google Play services maps SDK, not on Maven Central): a
// line kept by the map it was added to.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    /** Called when the line is removed, so that its map can drop it. */
    public interface Owner {
        void remove(Polyline polyline);
    }

    private final Owner owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final float zIndex;

    public Polyline(Owner owner, PolylineOptions options) {
        this.owner = owner;
        points = new ArrayList<LatLng>(options.points);
        width = options.width;
        color = options.color;
        // The options' geodesic flag is not kept, while the real Polyline carries it (isGeodesic).
        zIndex = options.zIndex;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        owner.remove(this);
    }
}
