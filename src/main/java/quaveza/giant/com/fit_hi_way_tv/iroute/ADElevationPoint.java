/*
 * A plain mutable holder that is filled through setters. Latitude and longitude are stored apart
 * and read only as a combined LatLng.
 */
package quaveza.giant.com.fit_hi_way_tv.iroute;

import com.google.android.gms.maps.model.LatLng;

/**
 * One sample of a route's elevation profile: its position, its elevation in metres and its
 * distance in metres from the first sample.
 */
public class ADElevationPoint {
	private double mElevation;
	private double mLat;
	private double mLng;
	private double mDistance;

	public double getElevation() {
		return mElevation;
	}

	public void setElevation(double elevation) {
		mElevation = elevation;
	}

	public void setLat(double lat) {
		mLat = lat;
	}

	public void setLng(double lng) {
		mLng = lng;
	}

	/**
	 * A new LatLng is built on each call. Coordinates that were never set read as 0, 0.
	 */
	public LatLng getLatLng() {
		return new LatLng(mLat, mLng);
	}

	public double getDistance() {
		return mDistance;
	}

	public void setDistance(double distance) {
		mDistance = distance;
	}
}
