// Stand-in for Google Maps' Marker (Google Play services maps SDK, not on Maven Central): a
// marker kept by the map it was added to.
package com.google.android.gms.maps.model;

public final class Marker {
    /** Called when the marker is removed or changed, so that its map can redraw. */
    public interface Owner {
        void remove(Marker marker);

        void changed();
    }

    private final Owner owner;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final float alpha;
    private boolean draggable;
    private boolean visible;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        // The options' title and anchor are dropped, while the real Marker keeps both.
        position = options.position;
        icon = options.icon;
        alpha = options.alpha;
        draggable = options.draggable;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        position = latlng;
        owner.changed();
    }

    /** The drawable resource of the icon, 0 for the default pin. */
    public int getIconResource() {
        return icon == null ? 0 : icon.resourceId;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        owner.changed();
    }

    /** The title window is not drawn by this stand-in. */
    public void showInfoWindow() {
    }

    public void remove() {
        owner.remove(this);
    }
}
