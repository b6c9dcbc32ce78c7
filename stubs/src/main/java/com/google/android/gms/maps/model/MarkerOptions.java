// Stand-in for Google Maps' MarkerOptions (Google Play services maps SDK, not on Maven Central):
// the settings a marker is added with.
package com.google.android.gms.maps.model;

/**
 * Unlike the Maps SDK class, this stub has no getters such as getPosition; values stay in
 * package-private fields.
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    float alpha = 1.0f;
    float anchorU = 0.5f, anchorV = 1.0f;
    boolean draggable;
    boolean visible = true;

    public MarkerOptions position(LatLng latlng) {
        position = latlng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
