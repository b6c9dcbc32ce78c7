/*
 * A mutable holder that ADMapUtility.setPath fills with each point's running distance and bearing.
 * updateCurrentDistance then searches and interpolates over these values.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import com.baidu.mapapi.model.LatLng;

/**
 * One point of a planned route: its place, its distance in metres from the route start and the
 * bearing towards the next point.
 */
public class ADPathPoint {
	private double mLat;
	private double mLng;
	private double mDistance;
	private double mDegree;

	public void setLat(double lat) { mLat = lat; }
	public void setLng(double lng) { mLng = lng; }

	public void setLatLng(LatLng latLng) {
		mLat = latLng.latitude;
		mLng = latLng.longitude;
	}

	public LatLng getLatLng() { return new LatLng(mLat, mLng); }

	public void setDistance(double distance) { mDistance = distance; }
	public double getDistance() { return mDistance; }

	/**
	 * In degrees as Location.bearingTo gives them, -180 to 180. The last route point repeats the
	 * previous segment's bearing.
	 */
	public void setDegree(double degree) { mDegree = degree; }
	public double getDegree() { return mDegree; }
}
