/*
 * Builds a walking route as an ordered list of points, each stamped with its cumulative distance
 * in metres and its bearing to the next point. The points come either from a Google Directions
 * response, decoded from encoded polylines, or from a list the caller supplies. Progress updates
 * in kilometres are then mapped onto that list: getBasePathPointIndex picks the segment and
 * getRunnerLocation interpolates inside it. The listener receives the position plus the trail
 * walked since the last update. After a directions result, an elevation URL is posted to a Handler
 * whose async reply reaches drawchart, which fills the ADAltitudeView that calcCurrentLoad reads.
 * Call getDirection or getDirectionIROWER before the update, incline and load methods, since those
 * read mPathPoints and mADAltitudeView.
 */
package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.cynovia.cyapi.ADSportData;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state is kept per instance, except the street-view lock, which is taken on the class
 * object and so is shared by all instances.
 */
public class ADMapUtility {
	/** Google's maps web API host (directions, elevation, street view). */
	public static String googleMapsUrl = "http://maps.googleapis.com";

    /**
     * Compared against distances in metres, so the trail is re-sent only after the runner has
     * advanced more than 0.3 m since the last send.
     */
    private static final double MIN_UPDATE_DISTANCE = 0.3f;
	/**
	 * Route points in travel order. After the path is built, each point's distance is the
	 * cumulative metres from the first point and its degree is the bearing to the next point.
	 */
	public ArrayList<ADPathPoint> mPathPoints = new ArrayList<ADPathPoint>();
	private ArrayList<ADElevationPoint> mElevationPoints = new ArrayList<ADElevationPoint>();
	private double mTotalDistanceInMeter;
	/**
	 * Holds the route length in metres divided by 1000, so the value is in kilometres;
	 * getTotalDistance returns it.
	 */
	private double mTotalDistanceInUserUnit;
	private String mUserUnit;
	private ADAltitudeView mADAltitudeView;
	private ADMapUtilityListener mListener = null;
	/**
	 * Set under the class lock in getStreetViewRequset and cleared by MyAsyncTask, so at most one
	 * street-view download runs at a time.
	 */
	boolean bRequesting = false;
	boolean bShouldRequestStreetView = false;
	/**
	 * Metres at which the last non-empty trail was sent by updateCurrentDistance.
	 */
	double mLastUpdateDistance = 0;
	/**
	 * One last-sent distance per slot for updateCurrentDistanceGameMode, indexed by arrayindex. An
	 * index outside 0..4 throws, and that method's catch block logs the exception.
	 */
	double[] mLastUpdateDistance1 = {0,0,0,0,0};
	double mLastUpdateLoadDistance = 0;
	ProgressDialog mProgressDialog = null;
	MyHandler  elevationHandler   = null;
	private int mStreetViewWidth;
	private int mStreetViewHeight;
	Context mAppContext;

	/**
	 * Scales the requested street-view size so that its longer side becomes 640 while the aspect
	 * ratio is kept. For example, 1920x1080 gives height 640*1080/1920 = 360, so the size is
	 * 640x360; equal sides give 640x640.
	 */
	public ADMapUtility(Context context, ADMapUtilityListener listener, int streetViewWidth, int streetViewHeight) {
		mAppContext = context;
		mListener = listener;
		elevationHandler    =  new MyHandler();

		// compute street view size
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

	/**
	 * Same scaling as the constructor. For example, 480x800 takes the else branch: width becomes
	 * 640*480/800 = 384 and height becomes 640.
	 */
	public void setSize (int streetViewWidth, int streetViewHeight) {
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

    /**
     * Decodes the encoded-polyline format. Each coordinate is a run of 5-bit chunks, and each
     * value is a delta added to the running lat/lng in units of 1e-5 degrees. The returned points
     * carry only coordinates; distance and degree are set later by the caller.
     */
    private List<ADPathPoint> decodePolylines(String poly) {
        int len = poly.length();
        int index = 0;
        int lat = 0, lng = 0;
        List<ADPathPoint> decoded_points =  new ArrayList<ADPathPoint>();

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Subtracting 63 removes the character offset. The low five bits are payload, and
                // bit 0x20 set means another chunk of the same value follows, so the loop keeps
                // shifting in 5-bit groups.
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit marks a negative delta. For example, result 5 gives ~(2) = -3 and
            // result 6 gives 3.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // The integer accumulators are scaled back to degrees; for example, 3712345 becomes
            // 37.12345.
            LatLng latLng = new LatLng((double)lat / 1E5, (double)lng / 1E5);
            ADPathPoint pathPoint = new ADPathPoint();
            pathPoint.setLatLng(latLng);
            decoded_points.add(pathPoint);
        }
        return decoded_points;
    }

	double distance_sum ;

    public void getDirection(final Context context, LatLng origin, LatLng destination, List<LatLng> waypoints, final ADAltitudeView view, double targetDistance) {
		// Stores the caller's target distance; nothing below in this method reads it.
		distance_sum = targetDistance;

		// Straight-line check before any request. calculateDistance gives metres, so 120000 m
		// becomes 120 km, which is over 99.9: a toast is shown and the method returns with no
		// dialog and mPathPoints left untouched.
		if ((calculateDistance(origin, destination) / 1000.0) > 99.9) {
			Toast.makeText(context, context.getString(R.string.the_distance_limit_is_99_with_unit), Toast.LENGTH_SHORT).show();
			return;
		}

		final ProgressDialog dialog = ProgressDialog.show(context, null, context.getString(R.string.loading_));
		dialog.show();
        // The path is emptied before the request is sent, so it stays empty until a successful
        // response refills it.
        mPathPoints.clear();
        mTotalDistanceInMeter = 0;
        mTotalDistanceInUserUnit = 0;

        // compose waypoint string
        String waypoints_str = null;
        // The first waypoint adds the "optimize:true" prefix, and each waypoint then appends
        // "|lat,lng" with six decimals. An empty list leaves the string null, so no waypoints
        // parameter is sent. Locale.ENGLISH keeps the decimal separator a dot.
        for (LatLng coord : waypoints)
        {
            if (waypoints_str == null) {
                waypoints_str = "optimize:true";
            }
            waypoints_str = String.format(Locale.ENGLISH, "%s|%f,%f", waypoints_str, coord.latitude, coord.longitude);
        }

        // compose params
        RequestParams params = new RequestParams();
        params.put("origin", String.format(Locale.ENGLISH, "%f,%f", origin.latitude, origin.longitude));
        params.put("destination", String.format(Locale.ENGLISH, "%f,%f", destination.latitude, destination.longitude));
        params.put("mode", "walking");
		if (waypoints_str != null) {
			params.put("waypoints", waypoints_str);
		}
        params.put("sensor", "false");

        // set request url
        String url = googleMapsUrl + "/maps/api/directions/json";

        AsyncHttpClient client = new AsyncHttpClient();
		client.get(url , params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Only the first route is used. The polyline points of every step of every leg are
				// appended in order to mPathPoints, and any JSON key that is missing lands in the
				// JSONException catch.
				try {
					String parsingResult = jsonObject.getString("status");
					if(parsingResult.equalsIgnoreCase("ok")){
						JSONArray routes = jsonObject.getJSONArray("routes");
						if(routes.length() > 0){
							JSONObject route = routes.getJSONObject(0);
							JSONArray legs = route.getJSONArray("legs");
							if(legs.length() > 0) {
                                // Collects the first decoded point of each step, except the very
                                // first step, as intermediate vertices for the elevation path.
                                // Origin and destination are added separately by makeElevationURL.
                                ArrayList<LatLng> poly_lines = new ArrayList<LatLng>();
								for (int i_l = 0; i_l < legs.length(); i_l += 1) {
									// get leg
									JSONObject leg = legs.getJSONObject(i_l);
									JSONArray steps = leg.getJSONArray("steps");
                                    int stepLength = steps.length();
									for (int i = 0; i < stepLength; i++) {
										JSONObject step = steps.getJSONObject(i);
										JSONObject polyline = step.getJSONObject("polyline");
										String polylineString = polyline.getString("points");
                                        List<ADPathPoint> points = decodePolylines(polylineString);
										mPathPoints.addAll(points);
                                        if (!((i == 0) && (i_l == 0))) {
                                            poly_lines.add(points.get(0).getLatLng());
                                        }
									}
								}
                                // calculate the distance and degree of each point
                                double distance_sum_in_meter = 0;
								double distance;
                                int path_point_size = mPathPoints.size();
                                // Each point i+1 receives the running sum of segment lengths. For
                                // points A, B and C with A→B = 100 m and B→C = 50 m, the distances
                                // are 0, 100 and 150.
                                mPathPoints.get(0).setDistance(0);
                                for (int i = 0; i < path_point_size; i++) {
                                    LatLng coordinate_curr = mPathPoints.get(i).getLatLng();
                                    LatLng coordinate_next;
                                    // The last point has no successor, so it reuses the bearing
                                    // from the previous point to itself.
                                    if (i == (path_point_size - 1)) { // last point
                                        LatLng coordinate_prev = mPathPoints.get(i - 1).getLatLng();
                                        double degree = calculateBearing(coordinate_prev, coordinate_curr); // degree is the same as previous
                                        mPathPoints.get(i).setDegree(degree); // set degree
                                    } else {
                                        coordinate_next = mPathPoints.get(i + 1).getLatLng();
                                        distance = calculateDistance(coordinate_curr, coordinate_next);
                                        distance_sum_in_meter += distance;
                                        mPathPoints.get(i + 1).setDistance(distance_sum_in_meter);
                                        double degree = calculateBearing(coordinate_curr, coordinate_next);
                                        mPathPoints.get(i).setDegree(degree); // set degree, use bearing between current and next point
                                    }
                                }
                                // notify the activity that path already processed and ready to update current location
								distance = distance_sum_in_meter / 1000;
								// Second limit check, this time on the real route length. When it
								// trips, the listener is not notified and the totals stay 0, but
								// mPathPoints stays filled.
								if((distance)>99.9){
									Toast.makeText(context, context.getString(R.string.the_distance_limit_is_99_with_unit), Toast.LENGTH_SHORT).show();
								}
								else{
									if (mListener != null) {
										List<LatLng> points = new ArrayList<LatLng>();
										for (ADPathPoint pathPoint : mPathPoints) {
											points.add(pathPoint.getLatLng());
										}
										// The totals and the altitude view are stored only when a
										// listener is registered.
										mTotalDistanceInMeter = distance_sum_in_meter;
										mTotalDistanceInUserUnit = distance;
										mListener.onMapUtilityGetDirectionPath(distance, points);
										mADAltitudeView = view;
										
										   Message msg = new Message();
							               Bundle bundle = new Bundle();
							               // Asks for ten samples per kilometre, truncated. For
							               // example, 12.345 km gives (int)123.45 = 123 samples.
							               bundle.putString("URL", makeElevationURL  ( origin,destination,poly_lines,(int)(mTotalDistanceInUserUnit * 10)));

							               msg.setData(bundle);
							               // The handler runs handleMessage on the looper of the
							               // thread that created it in the constructor, not inside
							               // this callback.
							               elevationHandler.sendMessage(msg);
								        }
								}                           
                            }
						}
					}
					else{
						Toast.makeText(context, "no_route_found", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after the OK branch, the non-OK branch and a JSON failure alike, so the
				// dialog is closed in each case.
				if (dialog!= null && dialog.isShowing()) dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				// A failed request only logs and closes the dialog; the path remains cleared.
				e.printStackTrace();
				if (dialog!= null && dialog.isShowing()) dialog.dismiss();
			}
		});
	}
    /**
     * Builds the same distance and bearing data as getDirection, but synchronously from points5M
     * instead of a web request. It sends no elevation request and has no pre-request distance
     * check.
     */
    public void getDirectionIROWER(final Context context, LatLng origin, LatLng destination, List<LatLng> waypoints,
                          final ADAltitudeView view, double targetDistance,List<LatLng> points5M) {
        final ProgressDialog dialog = ProgressDialog.show(context, null, context.getString(R.string.loading_));
        dialog.show();
        mPathPoints.clear();
        mTotalDistanceInMeter = 0;
        mTotalDistanceInUserUnit = 0;

                // decode and set mPathPoints
                ArrayList<ADPathPoint> decoded_points =  new ArrayList<ADPathPoint>();

                // Each supplied coordinate becomes one path point, in the given order.
                for (int i=0  ; i< points5M.size();i++)
                {
                    ADPathPoint pathPoint = new ADPathPoint();
                    pathPoint.setLatLng(points5M.get(i));
                    decoded_points.add(pathPoint);

                }
                mPathPoints.addAll(decoded_points);
                // calculate the distance and degree of each point
                double distance_sum_in_meter = 0;
                double distance;
                int path_point_size = mPathPoints.size();
                // Same cumulative-distance and bearing pass as in getDirection, applied to the
                // supplied points.
                mPathPoints.get(0).setDistance(0);
                for (int i = 0; i < path_point_size; i++) {
                    LatLng coordinate_curr = mPathPoints.get(i).getLatLng();
                    LatLng coordinate_next;
                    if (i == (path_point_size - 1)) { // last point
                        LatLng coordinate_prev = mPathPoints.get(i - 1).getLatLng();
                        double degree = calculateBearing(coordinate_prev, coordinate_curr); // degree is the same as previous
                        mPathPoints.get(i).setDegree(degree); // set degree
                    } else {
                        coordinate_next = mPathPoints.get(i + 1).getLatLng();
                        distance = calculateDistance(coordinate_curr, coordinate_next);
                        distance_sum_in_meter += distance;
                        mPathPoints.get(i + 1).setDistance(distance_sum_in_meter);
                        double degree = calculateBearing(coordinate_curr, coordinate_next);
                        mPathPoints.get(i).setDegree(degree); // set degree, use bearing between current and next point
                    }
                }
                // notify the activity that path already processed and ready to update current location
                distance = distance_sum_in_meter / 1000;
                // A route over 99.9 km shows the toast and skips the listener, while mPathPoints
                // keeps the points.
                if((distance)>99.9){
                    Toast.makeText(context, context.getString(R.string.the_distance_limit_is_99_with_unit), Toast.LENGTH_SHORT).show();
                }
                else{
                    if (mListener != null) {
                        List<LatLng> points = new ArrayList<LatLng>();
                        for (ADPathPoint pathPoint : mPathPoints) {
                            points.add(pathPoint.getLatLng());
                        }
                        mTotalDistanceInMeter = distance_sum_in_meter;
                        mTotalDistanceInUserUnit = distance;
                        mListener.onMapUtilityGetDirectionPath(distance, points);
                        mADAltitudeView = view;
                    }
                }
                // The dialog is shown and dismissed within this one call.
                dialog.dismiss();
    }
	public void shouldRequestStreetView (boolean b) {
		// Gate read by getStreetViewRequset; while it is false, position updates trigger no
		// downloads.
		bShouldRequestStreetView = b;

	}

	MyAsyncTask streetViewTask;
	/**
	 * A request that arrives while another is in flight is dropped, not queued.
	 */
	public void getStreetViewRequset (LatLng location, double degree) {
		if (!bShouldRequestStreetView)
			return;
		// The check-and-set of bRequesting happens under the class lock so that two callers cannot
		// both start a task. The task clears the flag without taking the lock.
		synchronized(ADMapUtility.class) {
			if (!bRequesting) {
				bRequesting = true;

					// set request param
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// Uses the 640-bounded size computed by the constructor or setSize, and the
					// heading is the path point's bearing in degrees.
					params.add(new BasicNameValuePair("size", String.format(Locale.ENGLISH, "%dx%d", mStreetViewWidth, mStreetViewHeight)));
					params.add(new BasicNameValuePair("location", String.format(Locale.ENGLISH, "%f,%f", location.latitude, location.longitude)));
					params.add(new BasicNameValuePair("heading", String.format(Locale.ENGLISH, "%f", degree)));
					params.add(new BasicNameValuePair("sensor", "false"));
					params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
					// Joins the parameters into a URL-encoded query string in UTF-8.
					String paramString = URLEncodedUtils.format(params, "utf-8");

				try {
					// compose url
					String url = googleMapsUrl + "/maps/api/streetview?";
					url += paramString;

					// perform the async task
					streetViewTask = new MyAsyncTask();
					streetViewTask.execute(url);

				} catch (Exception e) {
					// The flag is cleared here only when launching fails; otherwise the task clears it
					// when it finishes.
					bRequesting = false;
				}

			}
		}
	}



	// calculate the distance two points represent
	private static double calculateDistance (LatLng coordinate1, LatLng coordinate2)
    {

        // Location.distanceTo gives the distance in metres as a float, which is widened to double
        // here.
        Location location1 = new Location("");
        location1.setLatitude(coordinate1.latitude);
        location1.setLongitude(coordinate1.longitude);
        Location location2 = new Location("");
        location2.setLatitude(coordinate2.latitude);
        location2.setLongitude(coordinate2.longitude);
        return location1.distanceTo(location2);
    }

    // calculate the bearing between two points
     private static double calculateBearing (LatLng coordinate1, LatLng coordinate2)
    {
        Location location1 = new Location("");
        location1.setLatitude(coordinate1.latitude);
        location1.setLongitude(coordinate1.longitude);
        Location location2 = new Location("");
        location2.setLatitude(coordinate2.latitude);
        location2.setLongitude(coordinate2.longitude);
        // Location.bearingTo gives the initial bearing in degrees east of true north, and the
        // value can be negative.
        return location1.bearingTo(location2);
    }

	// get index that leads the runner to movie from there to next point
    public int getBasePathPointIndex(double currentDistance)
    {
        // Linear scan for the first i with distance[i] <= d < distance[i+1]. The last index is
        // checked first, so i+1 is never read out of range, and it is returned when no earlier
        // segment matches. With distances 0, 100 and 150, d = 120 gives 1, while d = 200 or d = -5
        // gives 2. An empty path returns -1.
        int index = -1;
        int size = mPathPoints.size();
        for (int i = 0; i < size; i++)
        {
            if ((i == (size - 1)) ||
                ((mPathPoints.get(i).getDistance() <= currentDistance) && ((mPathPoints.get(i+1).getDistance() > currentDistance)))
                    )
            {
                index = i;
                break;
            }
        }
        return index;
    }

	// calculate runner's location according to runner finished distance and base index
    private LatLng getRunnerLocation(int baseIndex, double currentDistance)
    {
        // At the last index the end point is returned. Otherwise the point is interpolated
        // linearly in latitude and longitude by the fraction of the segment covered, and it stays
        // null if the distance lies outside that segment.
        LatLng runner_location = null;
        int size = mPathPoints.size();

        if (baseIndex == size - 1) // reached end
        {
            runner_location = mPathPoints.get(baseIndex).getLatLng();
        }
        else
        {
            if ((mPathPoints.get(baseIndex).getDistance() <= currentDistance) && (mPathPoints.get(baseIndex+1).getDistance() > currentDistance))
            {
                double base_distance = mPathPoints.get(baseIndex).getDistance();
                double next_distance = mPathPoints.get(baseIndex+1).getDistance();
                LatLng base_coordinate = mPathPoints.get(baseIndex).getLatLng();
                LatLng next_coordinate = mPathPoints.get(baseIndex+1).getLatLng();

                // Example: a base point at 0 m with lat 10.0, a next point at 100 m with lat
                // 10.001, and 25 m covered give 10.0 + 25 * 0.001 / 100 = 10.00025.
                double lat = base_coordinate.latitude + (currentDistance - base_distance) * (next_coordinate.latitude - base_coordinate.latitude) / (next_distance - base_distance);
                double lng = base_coordinate.longitude + (currentDistance - base_distance) * (next_coordinate.longitude - base_coordinate.longitude) / (next_distance - base_distance);
                runner_location = new LatLng(lat, lng);
            }
        }
        return runner_location;
    }

    // calculate new location based on current distance and update runner's icon on view by callback
	public void updateCurrentDistance(double currentDistanceInKm) {
		// Callers pass kilometres, while path distances are in metres.
		double currentDistance = currentDistanceInKm * 1000;

		int index = getBasePathPointIndex(currentDistance);
        LatLng location = getRunnerLocation(index, currentDistance);
		// The street-view request happens only when MainActivity.metertype is not 1, and it uses
		// the bearing of the base segment.
		if( MainActivity.metertype != 1){
			getStreetViewRequset(location, mPathPoints.get(index).getDegree());
		}


		// restart the trail when the distance goes backwards
        if (mLastUpdateDistance > currentDistance) {
            // Resetting to 0 makes the next trail start from the first path point.
            mLastUpdateDistance = 0;
        }

        ADPathPoint final_point = mPathPoints.get(mPathPoints.size() - 1);
        List<LatLng> points = new ArrayList<LatLng>();
        // The trail is built when the runner has moved more than 0.3 m since the last send, or is
        // within 1 m of the route end. It runs from the base point of the last send through every
        // point up to the current index, and ends at the interpolated location. Otherwise the list
        // stays empty, yet the listener is still called with the location.
        if ((currentDistance - mLastUpdateDistance > MIN_UPDATE_DISTANCE) || (currentDistance >= final_point.getDistance() - 1)){
            int lastIndex = getBasePathPointIndex(mLastUpdateDistance);
            ADPathPoint last_point = mPathPoints.get(lastIndex);
            LatLng lastLocation = last_point.getLatLng();
            points.add(lastLocation);
            for (int i = (lastIndex + 1); i <= index; i++) {
                ADPathPoint pp = mPathPoints.get(i);
                points.add(pp.getLatLng());
            }
            points.add(location);
            mLastUpdateDistance = currentDistance;
        }

		if (mListener != null) {
			mListener.onMapUtilityGetLocation(location, points);
		}
    }
	/**
	 * Same trail logic as updateCurrentDistance, but with a separate last-sent distance per
	 * arrayindex slot, no street-view request, and any exception logged instead of thrown.
	 */
	public void updateCurrentDistanceGameMode(double currentDistanceInKm, String colorstr, int zindexvalues, int arrayindex) {
		double currentDistance = currentDistanceInKm * 1000;
		try {
			int index = getBasePathPointIndex(currentDistance);
			LatLng location = getRunnerLocation(index, currentDistance);

			// restart the trail when the distance goes backwards
			if (mLastUpdateDistance1[arrayindex] > currentDistance) {
				mLastUpdateDistance1[arrayindex] = 0;
			}

			ADPathPoint final_point = mPathPoints.get(mPathPoints.size() - 1);
			List<LatLng> points = new ArrayList<LatLng>();
			if ((currentDistance - mLastUpdateDistance1[arrayindex] > MIN_UPDATE_DISTANCE) || (currentDistance >= final_point.getDistance() - 1)){
				int lastIndex = getBasePathPointIndex(mLastUpdateDistance1[arrayindex]);
				ADPathPoint last_point = mPathPoints.get(lastIndex);
				LatLng lastLocation = last_point.getLatLng();
				points.add(lastLocation);
				for (int i = (lastIndex + 1); i <= index; i++) {
					ADPathPoint pp = mPathPoints.get(i);
					points.add(pp.getLatLng());
				}
				points.add(location);
				mLastUpdateDistance1[arrayindex] = currentDistance;
			}
			if (mListener != null) {
				mListener.onGameMapUtilityGetLocation(location, points, colorstr, zindexvalues, arrayindex);
			}
		}catch(Exception error){
			Log.e("e",error.toString());
		}
	}

	public double getTotalDistance() {
		// The value is kilometres, set only when a route was accepted with a listener present.
		return mTotalDistanceInUserUnit;
	}

	public void setInclineDot (double currentDistanceInKm) {
		double currentDistance = currentDistanceInKm * 1000;
		// The view receives metres; mADAltitudeView is set only after a route has been accepted.
		mADAltitudeView.setCurrentDistance(currentDistance);
	}

	public int getAltitude() {
		return mADAltitudeView.getAltitude();
	}

	public int getPrevAltitude() {
		return mADAltitudeView.getPrevAltitude();
	}

	/**
	 * Returns 0 when the current altitude is not above the previous one, and 1 when the altitude
	 * list is empty. When climbing, it returns the height above the route minimum, scaled down so
	 * that the full altitude range maps to the incline cap.
	 */
	public int calcCurrentLoad () {
		int load;

		// Cap is 75% of ADSportData.MaxIncline, truncated; for example, 15 gives (int)11.25 = 11.
		int treadmill_max_incline = (int) (ADSportData.MaxIncline * 0.75);
		if (getAltitudeListSize() > 0) {
			int currAltitude = getAltitude();
			int prevAltitude = getPrevAltitude();
			if (currAltitude <= prevAltitude) {
				load = 0;
			} else {
				int distance = currAltitude - getMinValue();
				if (getRange() < treadmill_max_incline) {
					load = distance;
				} else {
					// Example: a range of 40, a current altitude 20 above the minimum and a cap of
					// 11 give (20/40) * 11 = 5.5, which is truncated to 5.
					load = (int) (((double) distance / (double) getRange()) * (double) treadmill_max_incline);
				}
			}
		} else {
			load = 1;
		}

		return load;
	}

	public int getRange() {
		return mADAltitudeView.getRange();
	}

	public int getMinValue() {
		return mADAltitudeView.getMinValue();
	}

	public int getAltitudeListSize() {
		return mADAltitudeView.getListSize();
	}

	public void setUnit (String unittext,String unit) {
		// The unit string is only stored here, while the display text goes to the altitude view.
		mUserUnit = unit;
		mADAltitudeView.setUnit(unittext);
	}


	
		 /**
		  * Produces path=origin|vertices|destination, where %7C is the percent-encoded "|",
		  * followed by a samples count. Double.toString keeps full precision, unlike the %f
		  * formatting used for the directions request.
		  */
		 private String makeElevationURL  (LatLng origin, LatLng dest, List<LatLng> polylines, int _sample) {

		        StringBuilder urlString = new StringBuilder();
		        urlString.append(googleMapsUrl + "/maps/api/elevation/json");

		        urlString.append("?path=");// from
		        urlString.append( Double.toString( origin.latitude));
		        urlString.append(",");
		        urlString.append( Double.toString( origin.longitude));
		        
		        
		        for (LatLng latlng : polylines) {
		        	 urlString.append("%7C");
		        	 urlString.append( Double.toString( latlng.latitude));
			         urlString.append(",");
			         urlString.append( Double.toString( latlng.longitude));

		}
		       
		        urlString.append("%7C");
		        urlString.append( Double.toString(dest.latitude));
		        urlString.append(",");
		        urlString.append( Double.toString( dest.longitude));
		        
		        urlString.append(("&samples="+String.valueOf(_sample)));// to
		        urlString.append("&sensor=false");



				System.out.println(urlString.toString());
				return urlString.toString();

		    }




		    class MyHandler extends Handler {
		        @SuppressLint("NewApi")
		        @Override
		        public void handleMessage(Message msg) {
		            // Falls back to "  " when the bundle has no URL. This two-argument getString
		            // needs API 12, which is why NewApi is suppressed.
		            String ss =(String)msg.getData().getString("URL","  ");
		            JSONParser jParser = new JSONParser();
		           // The elevation reply is handled by drawchart from the async callback; the
		           // string returned here is whatever the parser's field holds when the request
		           // has just been started.
		           String json= jParser.getJSONFromUrl(ss);

		            Log.e("FFG",json);

		            
		        }
		       
		    };

		    /**
		     * Holds the last response text in json, which starts empty and is written only by the
		     * success callback.
		     */
		    public class JSONParser
		    {
		 
		        // constructor
		        public JSONParser()
		        {

		        }
		 
		        InputStream is = null;
		        JSONObject jObj = null;
		        String json = "";
		 
		        // request json from url by GET; the response is passed to drawchart asynchronously
		        public String getJSONFromUrl(String url)
		        {
					// Starts an async GET and returns at once, so the value returned is the field
					// as it stands before the reply. Only success is handled, so a failed request
					// leaves the altitude view as it was.
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(url , null, new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(JSONObject jsonObject) {
							json = jsonObject.toString();
							// Hands the reply on to drawchart, which replaces the altitude
							// profile.
							drawchart(json);
						}

					});
		            return json;
		        }
		    }

		    /**
		     * On status OK it replaces the altitude profile with one point per result, each
		     * holding its elevation, coordinates and cumulative straight-line distance from the
		     * first sample. A non-OK status or unparsable text installs an empty list instead.
		     */
		    private void drawchart(String	stree	)

		    {
				try {
					JSONObject jObject = new JSONObject(stree);
					System.out.println("SATUS: "+jObject.getString("status").equals("OK"));
					if(jObject.getString("status").equals("OK")){
						mADAltitudeView.clearList();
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
							mElevationPoints.add(elevationPoint);
	
							// calculate the distance
							if (j == 0) {
								elevationPoint.setDistance(0);
							} else {
								ADElevationPoint prev = mElevationPoints.get(j - 1);
								// Sums the gaps between consecutive samples; samples 40 m and 35 m
								// apart give distances 0, 40 and 75.
								distance += calculateDistance(elevationPoint.getLatLng(), prev.getLatLng());
								elevationPoint.setDistance(distance);
							}
						}
	
						mADAltitudeView.setAltitudeList(mElevationPoints);
					}else{
						mADAltitudeView.clearList();
						mElevationPoints.clear();
	
						// No elevation data: the altitude list stays empty, so the load uses its default.
						
							mADAltitudeView.setAltitudeList(mElevationPoints);
					}
		
				} catch (JSONException e) {
							
					mADAltitudeView.clearList();
					mElevationPoints.clear();

					// No elevation data: the altitude list stays empty, so the load uses its default.
			
						mADAltitudeView.setAltitudeList(mElevationPoints);
				}
		    
		    
		    }
				   int indexflag =0;
				   /**
				    * Caches ADSportData.Speed, which getRunnerLocation33 reads on each call.
				    */
				   double speed=0;

				   
		    /**
		     * Adds speed converted from km/h to metres per second on each call. For example, 18
		     * km/h adds 5 m. The segment is chosen by currentDistance, but the interpolation uses
		     * the accumulated da02 instead.
		     */
		    public LatLng getRunnerLocation33(int baseIndex, double currentDistance)
		    {
		    	speed = ADSportData.Speed;
		    	// da and da02 grow by speed/3.6 metres on every call and are not reset anywhere in
		    	// this class, so the per-call step assumes a one-second call interval.
		    	da +=  ((speed * 1000) / 3600) ;
		    	da02 +=  ((speed * 1000) / 3600) ;
		    	
		    	
		    	               
		        LatLng runner_location = null;
		        int size = mPathPoints.size();

		        if (baseIndex == size - 1) // reached end
		        {
		            runner_location = mPathPoints.get(baseIndex).getLatLng();
		        }
		        else
		        {
		            if ((mPathPoints.get(baseIndex).getDistance() <= currentDistance) && (mPathPoints.get(baseIndex+1).getDistance() > currentDistance))
		            {
		                double base_distance = mPathPoints.get(baseIndex).getDistance();

		                double next_distance = mPathPoints.get(baseIndex+1).getDistance();
		                LatLng base_coordinate = mPathPoints.get(baseIndex).getLatLng();

		                LatLng next_coordinate = mPathPoints.get(baseIndex+1).getLatLng();

		                double lat = base_coordinate.latitude + (da02 - base_distance) * (next_coordinate.latitude - base_coordinate.latitude) / (next_distance - base_distance);
		                double lng = base_coordinate.longitude + (da02 - base_distance) * (next_coordinate.longitude - base_coordinate.longitude) / (next_distance - base_distance);
		                runner_location = new LatLng(lat, lng);
		                
		            }
		        }
		        return runner_location;
		    }
			/**
			 * Running metre totals advanced only by getRunnerLocation33.
			 */
			double  da  = 0;
			double  da02  = 0;
			double  unusedDistanceA  = 0;
			double  unusedDistanceB  = 0;
			
	/**
	 * Downloads the street-view image bytes off the UI thread, then decodes them and passes the
	 * bitmap to the listener. Each path clears bRequesting so that the next request can start.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, byte[]> {
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
	 
	    @Override
	    protected byte[] doInBackground(String... params) {
			// A connection timeout of 10 s and a read timeout of 6 s keep a stalled download from
			// holding bRequesting set indefinitely.
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 6000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			
	        HttpClient httpClient = new DefaultHttpClient(httpParameters);
	        HttpGet httpGet = new HttpGet(params[0]);
	        // Starts empty, so a missing entity or a status other than 200 returns zero bytes
	        // instead of null.
	        byte[] image = new byte[0];
	        try {
	            HttpResponse httpResponse = httpClient.execute(httpGet);
	            HttpEntity httpEntity = httpResponse.getEntity();
	            if (httpEntity != null) {
	            	
	                // check StatusCode is 200 or not
	                int statusCode = httpResponse.getStatusLine().getStatusCode();
	                if (statusCode == 200) {	                	
	                    image = EntityUtils.toByteArray(httpEntity);
	                }
	            }
	        } catch (Exception e) {
	        	 e.printStackTrace();
				 bRequesting = false;
	        } finally {
	            // Each request uses its own client, so its connection manager is shut down after
	            // every attempt.
	            httpClient.getConnectionManager().shutdown();
	        }
	        return image;
	    }
	 
	    @Override
	    protected void onProgressUpdate(Integer... values) {
	        super.onProgressUpdate(values);
	    }
	 
	    @Override
	    protected void onPostExecute(byte[] result) {
	        super.onPostExecute(result);

			try {
				// An empty or undecodable array makes decodeByteArray return null, so the listener
				// can receive a null bitmap. A missing listener throws here and is caught.
				Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
				mListener.onMapUtilityGetStreetView(bitmap);
			} catch (Exception e) {
				bRequesting = false;
			}


			// Cleared after every completed task, whether or not decoding succeeded.
			bRequesting = false;
	    }
	}
}
