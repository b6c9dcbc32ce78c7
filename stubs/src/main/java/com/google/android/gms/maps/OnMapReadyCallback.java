// Stand-in for Google Maps' OnMapReadyCallback (Google Play services maps SDK, not on Maven
// Central).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
