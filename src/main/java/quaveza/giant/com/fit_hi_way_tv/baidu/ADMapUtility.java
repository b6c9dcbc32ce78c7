/*
 * Plans a route and then places the rider on it by distance. getDirection starts a Baidu driving
 * search, and its callback flattens the first route into points. setPath stores those points in
 * mPathPoints with running metres and bearings, the listener gets the length in km, and
 * loadElevation requests heights that drawchart turns into the altitude view's list.
 * updateCurrentDistance later searches and interpolates mPathPoints to report a place and a trail.
 * It may also ask for a street view picture, kept to one at a time by the static bRequesting.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Baidu map screens' route helper: plans a route through Baidu's route search, places the
 * rider on it by distance, loads the elevation profile from the elevation service and fetches
 * the street view picture at the rider's place. The Google screens' twin is iroute.ADMapUtility.
 */
public class ADMapUtility {

	/** The elevation service's host (the map screens post to it too); tests set 127.0.0.1. */
	public static String elevationHost = "203.0.113.10";
	/** Baidu's panorama picture service. */
	public static String panoramaUrl = "http://api.map.baidu.com/panorama/v2";

	private static final double MIN_UPDATE_DISTANCE = 0.3f;
	/** Set while a street view picture is on its way; the screens clear it once it is shown. */
	public static boolean bRequesting = false;
	/** The rider's distance along the route in metres, as the screens count it second by second. */
	public double da02;
	/**
	 * Rebuilt by setPath for every new route. It stays empty until a route arrives, and
	 * updateCurrentDistance does nothing while it is empty.
	 */
	public ArrayList<ADPathPoint> mPathPoints = new ArrayList<ADPathPoint>();
	private ArrayList<ADElevationPoint> mElevationPoints = new ArrayList<ADElevationPoint>();
	private ADAltitudeView mADAltitudeView;
	private ADMapUtilityListener mListener = null;
	private boolean bStreetViewEnable = false;
	/**
	 * Distance in metres at the last trail report; it is zeroed by setPath and whenever the
	 * distance goes backwards.
	 */
	private double mLastUpdateDistance = 0;
	private int mStreetViewWidth;
	private int mStreetViewHeight;

	public ADMapUtility(ADMapUtilityListener listener, int streetViewWidth, int streetViewHeight, double startDistance) {
		mListener = listener;
		da02 = startDistance;
		setSize(streetViewWidth, streetViewHeight);
	}

	/**
	 * The street view size is scaled so the longer side becomes 640, keeping the aspect ratio.
	 */
	public void setSize(int streetViewWidth, int streetViewHeight) {
		// The longer side becomes 640 and the other keeps the ratio. So 1280x720 gives 640x360,
		// 300x600 gives 320x640, 320x240 grows to 640x480, and a square takes the width branch.
		int maxDimension = 640;
		int maxLenth = Math.max(streetViewWidth, streetViewHeight);
		if (maxLenth == streetViewWidth) {
			streetViewHeight = (int) ((double) (maxDimension * streetViewHeight) / (double) streetViewWidth);
			streetViewWidth = maxDimension;
		} else {
			streetViewWidth = (int) ((double) (maxDimension * streetViewWidth) / (double) streetViewHeight);
			streetViewHeight = maxDimension;
		}
		mStreetViewWidth = streetViewWidth;
		mStreetViewHeight = streetViewHeight;
	}

	public void setStreetViewEnable(boolean enable) {
		bStreetViewEnable = enable;
	}

	/**
	 * Plans a route from origin through the waypoints to destination, reports its length in km
	 * and its points, then loads the elevation profile into the given view.
	 */
	public void getDirection(final Context context, LatLng origin, LatLng destination, List<LatLng> waypoints, final ADAltitudeView view) {
		List<PlanNode> passNode = new ArrayList<PlanNode>();
		for (LatLng coord : waypoints) {
			passNode.add(PlanNode.withLocation(coord));
		}
		final RoutePlanSearch search = RoutePlanSearch.newInstance();
		search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// Released as soon as the driving result comes back, whatever that result holds.
				search.destroy();
				// A null result, an error code or an empty route list only shows a short toast. No
				// listener call, path change or elevation request follows.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines().isEmpty()) {
					Toast.makeText(context, "no_route_found", Toast.LENGTH_SHORT).show();
					return;
				}
				List<LatLng> points = new ArrayList<LatLng>();
				// Only the first route line is used, with its steps' way points joined in order
				// into one polyline.
				for (DrivingRouteLine.DrivingStep step : result.getRouteLines().get(0).getAllStep()) {
					for (LatLng p : step.getWayPoints()) {
						// A point equal to the last one kept is dropped, so consecutive duplicates
						// leave no zero-length segment for getRunnerLocation to divide by.
						if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) points.add(p);
					}
				}
				// setPath returns metres, so a 12,345 m route reaches the listener as 12.345.
				double distance = setPath(points) / 1000;
				// Stored before the elevation request starts, since drawchart returns early while
				// the view is null.
				mADAltitudeView = view;
				if (mListener != null) {
					mListener.onMapUtilityGetDirectionPath(distance, points);
				}
				loadElevation(points);
			}

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {}
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {}
			@Override
			public void onGetBikingRouteResult(BikingRouteResult result) {}
		});
		search.drivingSearch(new DrivingRoutePlanOption().passBy(passNode).from(PlanNode.withLocation(origin)).to(PlanNode.withLocation(destination)));
	}

	/** Takes the points as the route, with each point's distance and bearing; returns the length in metres. */
	private double setPath(List<LatLng> points) {
		// The old route and trail are dropped first, so distances start again at 0 on the new
		// first point.
		mPathPoints.clear();
		mLastUpdateDistance = 0;
		double sum = 0;
		for (int i = 0; i < points.size(); i++) {
			ADPathPoint pathPoint = new ADPathPoint();
			pathPoint.setLatLng(points.get(i));
			if (i > 0) {
				sum += calculateDistance(points.get(i - 1), points.get(i));
				// Point i-1's bearing is known only once point i exists, and point i borrows it,
				// so the last point keeps the final segment's heading. For A, B, C with legs of
				// 100 m and 50 m, the distances are 0, 100 and 150, and C copies B's bearing.
				mPathPoints.get(i - 1).setDegree(calculateBearing(points.get(i - 1), points.get(i)));
				pathPoint.setDegree(mPathPoints.get(i - 1).getDegree());
			}
			pathPoint.setDistance(sum);
			mPathPoints.add(pathPoint);
		}
		return sum;
	}

	/** Posts about 50 samples along the route to the elevation service, as the screens do, and shows the answer. */
	private void loadElevation(List<LatLng> points) {
		StringBuilder path = new StringBuilder();
		// Every step-th point is sent and the last point is always added. So 230 points give step
		// 4: indexes 0, 4, …, 228 plus 229, which is 59 samples. Under 100 points, every point is
		// sent.
		int step = Math.max(1, points.size() / 50);
		int samples = 0;
		for (int i = 0; i < points.size(); i++) {
			if (i % step == 0 || i == points.size() - 1) {
				// A percent-encoded separator goes between samples, never before the first; each
				// sample is written latitude first.
				if (samples > 0) path.append("%7C");
				path.append(points.get(i).latitude).append(",").append(points.get(i).longitude);
				samples++;
			}
		}
		RequestParams params = new RequestParams();
		params.put("path", path.toString());
		params.put("samples", String.valueOf(samples));
		params.put("sensor", "false");
		// The answer is handled asynchronously. A failure is only printed and leaves the altitude
		// view as it was.
		new AsyncHttpClient().post("http://" + elevationHost + "/map/e.php", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				drawchart(jsonObject);
			}

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				e.printStackTrace();
			}
		});
	}

	/** With status OK, replaces the altitude list with one point per sample, distances in metres. */
	private void drawchart(JSONObject jObject) {
		try {
			// A status other than "OK", or no view yet, leaves the previous profile untouched,
			// because the list is cleared only after this check.
			if (!jObject.getString("status").equals("OK") || mADAltitudeView == null) {
				return;
			}
			mElevationPoints.clear();
			JSONArray jRoutes = jObject.getJSONArray("results");
			double distance = 0;
			for (int j = 0; j < jRoutes.length(); j++) {
				JSONObject point = jRoutes.getJSONObject(j);
				ADElevationPoint elevationPoint = new ADElevationPoint();
				elevationPoint.setElevation(point.getDouble("elevation"));
				JSONObject location = point.getJSONObject("location");
				elevationPoint.setLat(location.getDouble("lat"));
				elevationPoint.setLng(location.getDouble("lng"));
				if (j > 0) {
					// Distances are straight lines between the returned samples, so the profile's
					// total can come out shorter than the route length from setPath.
					distance += calculateDistance(mElevationPoints.get(j - 1).getLatLng(), elevationPoint.getLatLng());
				}
				elevationPoint.setDistance(distance);
				mElevationPoints.add(elevationPoint);
			}
			mADAltitudeView.clearList();
			mADAltitudeView.setAltitudeList(mElevationPoints);
		} catch (JSONException e) {
			// A missing key or wrong type stops the parse. Points added before it stay in
			// mElevationPoints, but the view is not updated.
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless the street view is enabled or while a picture is on its way.
	 */
	public void getStreetViewRequset(LatLng location, double degree) {
		if (!bStreetViewEnable)
			return;
		// The flag is static and checked under the class lock, so at most one picture is in flight
		// across all instances; a second caller returns without queuing.
		synchronized (ADMapUtility.class) {
			if (bRequesting)
				return;
			bRequesting = true;
		}
		// Locale.ENGLISH keeps a dot as the decimal mark, and the location goes longitude first.
		// The heading is folded into 0 to 359, so -90.7 truncates to -90 and becomes 270, while 45
		// stays 45.
		String url = String.format(Locale.ENGLISH, "%s?width=%d&height=%d&location=%f,%f&heading=%d&fov=90",
				panoramaUrl, mStreetViewWidth, mStreetViewHeight, location.longitude, location.latitude, ((int) degree + 360) % 360);
		new StreetViewTask().execute(url);
	}

	/** Places the rider at the given distance on the route and reports the place and the trail since the last report. */
	public void updateCurrentDistance(double currentDistanceInKm) {
		// With no route yet there is nothing to place the rider on, so even the listener is not
		// called.
		if (mPathPoints.isEmpty())
			return;
		// Converted to the metres that setPath stored, so 1.25 becomes 1250.
		double currentDistance = currentDistanceInKm * 1000;
		int index = getBasePathPointIndex(currentDistance);
		LatLng location = getRunnerLocation(index, currentDistance);
		getStreetViewRequset(location, mPathPoints.get(index).getDegree());

		// restart the trail when the distance goes backwards
		if (mLastUpdateDistance > currentDistance) {
			mLastUpdateDistance = 0;
		}
		ADPathPoint final_point = mPathPoints.get(mPathPoints.size() - 1);
		List<LatLng> points = new ArrayList<LatLng>();
		// A trail is sent only after more than 0.3 m of progress, or within 1 m of the last point.
		// Otherwise points stays empty, so at 1000.2 m after a report at 1000 m the listener gets
		// the place and an empty list.
		if ((currentDistance - mLastUpdateDistance > MIN_UPDATE_DISTANCE) || (currentDistance >= final_point.getDistance() - 1)) {
			// The segment restarts at the route point before the last reported distance, not at
			// the last place itself. Consecutive trails therefore overlap slightly and leave no
			// gap.
			int lastIndex = getBasePathPointIndex(mLastUpdateDistance);
			points.add(mPathPoints.get(lastIndex).getLatLng());
			for (int i = lastIndex + 1; i <= index; i++) {
				points.add(mPathPoints.get(i).getLatLng());
			}
			points.add(location);
			mLastUpdateDistance = currentDistance;
		}
		if (mListener != null) {
			mListener.onMapUtilityGetLocation(location, points);
		}
	}

	/** Moves the altitude view's dot to the given distance in km. */
	public void setInclineDot(double currentDistanceInKm) {
		if (mADAltitudeView != null) {
			mADAltitudeView.setCurrentDistance(currentDistanceInKm * 1000);
		}
	}

	// index of the path point the rider has passed last
	private int getBasePathPointIndex(double currentDistance) {
		// A linear scan finds the last point whose successor lies beyond the distance. With
		// distances 0, 100 and 150, a value of 120 gives 1, 150 or more gives 2, and a negative
		// value gives 0. A one-point route gives 0.
		int size = mPathPoints.size();
		for (int i = 0; i < size - 1; i++) {
			if (mPathPoints.get(i + 1).getDistance() > currentDistance) {
				return i;
			}
		}
		return size - 1;
	}

	// the rider's place between the base point and the next one
	private LatLng getRunnerLocation(int baseIndex, double currentDistance) {
		if (baseIndex == mPathPoints.size() - 1) {
			return mPathPoints.get(baseIndex).getLatLng();
		}
		ADPathPoint base = mPathPoints.get(baseIndex);
		ADPathPoint next = mPathPoints.get(baseIndex + 1);
		// With the base at 100 m, the next point at 150 m and the rider at 120 m, f is 0.4. The
		// clamp keeps a negative distance on the first point.
		double f = (currentDistance - base.getDistance()) / (next.getDistance() - base.getDistance());
		f = Math.max(0, Math.min(1, f));
		LatLng a = base.getLatLng(), b = next.getLatLng();
		return new LatLng(a.latitude + f * (b.latitude - a.latitude), a.longitude + f * (b.longitude - a.longitude));
	}

	private static double calculateDistance(LatLng coordinate1, LatLng coordinate2) {
		float[] results = new float[1];
		Location.distanceBetween(coordinate1.latitude, coordinate1.longitude, coordinate2.latitude, coordinate2.longitude, results);
		return results[0];
	}

	private static double calculateBearing(LatLng coordinate1, LatLng coordinate2) {
		Location location1 = new Location("");
		location1.setLatitude(coordinate1.latitude);
		location1.setLongitude(coordinate1.longitude);
		Location location2 = new Location("");
		location2.setLatitude(coordinate2.latitude);
		location2.setLongitude(coordinate2.longitude);
		return location1.bearingTo(location2);
	}

	/**
	 * Downloads one street view picture off the UI thread and hands it to the listener; on a
	 * failure the request flag is cleared so that the next one can go out.
	 */
	private class StreetViewTask extends AsyncTask<String, Integer, byte[]> {
		@Override
		protected byte[] doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse httpResponse = httpClient.execute(new HttpGet(params[0]));
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null && httpResponse.getStatusLine().getStatusCode() == 200) {
					return EntityUtils.toByteArray(httpEntity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return new byte[0];
		}

		@Override
		protected void onPostExecute(byte[] result) {
			// An empty or undecodable array gives a null bitmap, which clears the flag at once; a
			// picture handed to the listener leaves the flag set.
			Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
			if (bitmap == null || mListener == null) {
				bRequesting = false;
				return;
			}
			mListener.onMapUtilityGetStreetView(bitmap);
		}
	}
}
