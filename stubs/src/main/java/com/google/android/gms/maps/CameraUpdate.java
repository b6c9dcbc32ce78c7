// Stand-in for Google Maps' CameraUpdate (Google Play services maps SDK, not on Maven Central):
// a new camera target, with a zoom level or keeping the current one (NaN).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
