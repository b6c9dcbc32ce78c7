// Stand-in for the Baidu Maps SDK's LatLng: a point in degrees.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }

    /** Great-circle distance in metres (used by the search and overlay stand-ins). */
    public static double distance(LatLng a, LatLng b) {
        // The Baidu SDK's own LatLng has no distance method; there the SDK measures distance with
        // DistanceUtil.getDistance.
        double r = 6371000.0;
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dla = la2 - la1, dlo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
