// Stand-in for Google Maps' BitmapDescriptorFactory (Google Play services maps SDK, not on Maven
// Central).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // There is no initialization check here, unlike the real factory, which throws if the maps
        // SDK has not been initialized.
        return new BitmapDescriptor(resourceId);
    }
}
