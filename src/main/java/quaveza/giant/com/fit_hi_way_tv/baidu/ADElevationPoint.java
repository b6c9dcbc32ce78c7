/*
 * A plain mutable holder with no checks. ADMapUtility.drawchart fills one per elevation sample and
 * sets its running straight-line distance from the first sample.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import com.baidu.mapapi.model.LatLng;

/**
 * One sample of a route's elevation profile: its place, its height in metres and its distance in
 * metres from the route start.
 */
public class ADElevationPoint {
	private double mElevation;
	private double mLat;
	private double mLng;
	private double mDistance;

	public void setElevation(double elevation) { mElevation = elevation; }
	public double getElevation() { return mElevation; }

	public void setLat(double lat) { mLat = lat; }
	public void setLng(double lng) { mLng = lng; }
	public void setLatLng(LatLng latLng) {
		mLat = latLng.latitude;
		mLng = latLng.longitude;
	}

	/**
	 * A new LatLng is built from the two stored doubles on every call, so later setter calls do
	 * not move a point already handed out.
	 */
	public LatLng getLatLng() { return new LatLng(mLat, mLng); }

	public void setDistance(double distance) { mDistance = distance; }
	public double getDistance() { return mDistance; }
}
