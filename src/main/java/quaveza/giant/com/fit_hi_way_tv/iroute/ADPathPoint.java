/*
 * A plain mutable holder in which each field is set and read on its own. getLatLng returns the
 * very object that was set.
 */
package quaveza.giant.com.fit_hi_way_tv.iroute;

import com.google.android.gms.maps.model.LatLng;

/**
 * One point of a route's path: its position, its distance in metres from the start of the route
 * and the bearing (degrees) towards the next point.
 */
public class ADPathPoint {
	private LatLng mLatLng;
	private double mDistance;
	private double mDegree;

	public LatLng getLatLng() {
		return mLatLng;
	}

	public void setLatLng(LatLng latLng) {
		mLatLng = latLng;
	}

	public double getDistance() {
		return mDistance;
	}

	public void setDistance(double distance) {
		mDistance = distance;
	}

	public double getDegree() {
		return mDegree;
	}

	public void setDegree(double degree) {
		mDegree = degree;
	}
}
