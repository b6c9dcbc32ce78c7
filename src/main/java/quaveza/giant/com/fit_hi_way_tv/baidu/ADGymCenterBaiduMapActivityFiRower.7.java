package quaveza.giant.com.fit_hi_way_tv.baidu;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.GCiRowerFunction;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements ADMapUtilityListener,
        OnGetRoutePlanResultListener,
        PopupMenu.OnMenuItemClickListener,
        OnGetSuggestionResultListener, OnGetPoiSearchResultListener ,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

    // 地圖管理器與地圖數據變數[Start]
    private ArrayList<LatLng> mPath;
    private ArrayList<ADElevationPoint> mElevationPoints = new ArrayList<ADElevationPoint>();
    // 地圖管理器與地圖數據變數[End]
    SharedPreferences settings;

    private List<Overlay> kMarkers = new ArrayList<Overlay>();
    private ADMapUtility mMapUtility = null;
    private ImageView mImageViewStreet = null;
    private float mTargetDistance = 0.0f;
    private Marker bicycle_marker;
    private Polyline pathed_marker;

    private ImageView mButtonStart = null;
    private TextView mTextViewBarDistance = null;

    private BaiduMap mMap;

    private Overlay nSMarker;
    private Overlay nEMarker;
    private float mdistance;

    private LatLng iamhere_b = null;
    private LatLng iamhere = null;
    private String area = "全國";
    private GCiRowerFunction mADFunction = null;


    RouteLine route = null;
    OverlayManager routeOverlay = null;
    double distancesum = 0;
    int i = 1;
    int flaggg = 0;
    boolean Gamemode = false;
    private ADAltitudeView mADAltitudeView;


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            // The condensed title must hold "lat,lng"; a missing part or bad number throws and the
            // menu item is reported as not handled.
            LatLng xc = strtolatlng(item.getTitleCondensed().toString());
            moveToLocation(xc, 13);
            area = item.getTitle().toString();
            return true;
        }catch( Exception e){
            return false;
        }

    }

    private LatLng strtolatlng(String str_latlng) {
        String[] xm = str_latlng.split(",");
        double tmp_lat = Double.parseDouble(xm[0]);
        double tmp_lng = Double.parseDouble(xm[1]);

        return new LatLng(tmp_lat, tmp_lng);
    }



    private void reloadMapObjects() {
        mMap.clear();
        // kMarkers is snapshotted before clearing because mMap.clear() removed every overlay; new
        // overlays are rebuilt from the old positions. Index 0 is the runner marker recreated by
        // initRunnerMarker, index 1 the start, index 2 the end, and 3 onward intermediate path
        // points.
        Overlay[] markers = kMarkers.toArray(new Overlay[0]);
        kMarkers.clear();
        initRunnerMarker();
        int size = markers.length;

        if (size > 1) {
            int i;
            // Only indices 1 and 2 get Start/End titles and icons; the loop stops at 3 even when
            // more markers exist.
            for(i = 1; i<size && i<3; i++)
            {
                String title = "Start";
                if(i==1)
                    title = "Start";
                else
                    title = "End";
                int resourceId = R.drawable.gym_center_plan_route_icon_start;
                if(i==1)
                    resourceId = R.drawable.gym_center_plan_route_icon_start;
                else
                    resourceId = R.drawable.gym_center_plan_route_icon_end;
                try{
                    // The cast assumes every stored overlay is a Marker; any other overlay type is
                    // skipped silently by the empty catch.
                    Marker marker  = (Marker)markers[i];
                    MarkerOptions newOption = new MarkerOptions()
                            .position(marker.getPosition())
                            .title(title)
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(resourceId))
                            .anchor(0.263f, 0.758f);
                    // Each option is added to the map twice and only the second overlay is tracked
                    // in kMarkers.
                    mMap.addOverlay(newOption);

                    Overlay newOverlay = mMap.addOverlay(newOption);
                    kMarkers.add(newOverlay);
                }catch (Exception e)
                {
                }
            }
            // Intermediate path points are restored hidden
            for(i = 3; i<size; i++)
            {
                try{
                    Marker marker  = (Marker)markers[i];
                    MarkerOptions newOption = new MarkerOptions()
                            .position(marker.getPosition())
                            .draggable(false)
                            .anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point))
                            .visible(false);
                    mMap.addOverlay(newOption);

                    Overlay newOverlay = mMap.addOverlay(newOption);
                    kMarkers.add(newOverlay);
                }catch (Exception e)
                {
                }
            }
        }
        getDirectionPath();
    }

    private void getDirectionPath() {
        try {
            // A route needs the runner at index 0 plus start and end markers, so fewer than three
            // entries does nothing. Markers from index 3 become pass-through nodes in order.
            if (kMarkers.size() >= 3) {
                RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
                OnGetRoutePlanResultListener listener = this;
                mSearch.setOnGetRoutePlanResultListener(listener);
                route = null;

                PlanNode stNode = PlanNode.withLocation(((Marker)kMarkers.get(1)).getPosition());
                PlanNode enNode = PlanNode.withLocation(((Marker)kMarkers.get(2)).getPosition());

                List<PlanNode> passNode = new ArrayList<PlanNode>();
                for (int i = 3; i < kMarkers.size(); i++) {
                    PlanNode tmpNode = PlanNode.withLocation(((Marker)kMarkers.get(i)).getPosition());
                    passNode.add(tmpNode);
                }
            }
        } catch (Exception e) {
        }
    }

    private void updateRunnerLocation(float distance) {
        // da02 advances each call by ADSportData.Speed converted from km/h to metres per call
        // interval, e.g. 18 km/h adds 5 m. It is a smoothed position in metres used only while the
        // street view is showing.
        mMapUtility.da02 = mMapUtility.da02 + (ADSportData.Speed * 1000.0 / 3600.0);
        int mPn = 0, mPs = mPath.size();
        double mdone = (distance/mTargetDistance);
        if(mImageViewStreet.getVisibility() == View.VISIBLE) {
            // xan is how far, in metres, the smoothed position has drifted from the reported
            // distance (km times 1000). Drift over 100 m ahead snaps it back to 50 m ahead; drift
            // over 100 m behind snaps it to the reported value. Example: reported 2.0 km, da02
            // 2150 m gives xan 150, so da02 becomes 2050.
            double xan=(mMapUtility.da02-(distance*1000));
            if(xan>100)
            {
                mMapUtility.da02=(distance*1000)+50;
            }
            else if(xan<-100)
            {
                mMapUtility.da02=(distance*1000);
            }
            // While street view is visible, progress follows the smoothed da02 instead of the raw
            // distance, converted back to km before dividing by the target.
            mdone = ((mMapUtility.da02)/1000)/mTargetDistance;
        }

        mPn = (int) (mPs*mdone);

        // The previous position is kept only once a current one exists, so iamhere_b stays null
        // until the second update.
        if(iamhere != null)
            iamhere_b = iamhere;
        // mPn is mPath.size() times the fraction done, so mPath must be non-empty and the fraction
        // below 1; at exactly 1.0 (distance equal to mTargetDistance) mPn equals size and get
        // throws IndexOutOfBoundsException. With mTargetDistance still 0 the division gives
        // Infinity or NaN, and the int cast turns those into Integer.MAX_VALUE or 0.
        iamhere = mPath.get(mPn);

        if(!Gamemode) {
            // The runner marker and the travelled polyline are created lazily on first use and
            // then only moved or re-pointed, so their fields must be nulled whenever mMap.clear()
            // removes all overlays.
            if (bicycle_marker == null) {
                MarkerOptions runner_marker = new MarkerOptions()
                        .position(mPath.get(mPn))
                        .title("Runner")
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.irower_people1))
                        .anchor(0.263f, 0.758f);
                bicycle_marker = (Marker) mMap.addOverlay(runner_marker);
            }
            bicycle_marker.setPosition(mPath.get(mPn));
        }

        if(!Gamemode) {
            ArrayList<LatLng> mpathed_points = new ArrayList<LatLng>();
            // The travelled line includes every path point from 0 through mPn inclusive.
            for (int ke = 0; ke <= mPn; ke++) {
                mpathed_points.add(mPath.get(ke));
            }
            if (pathed_marker == null) {
                PolylineOptions pathed = new PolylineOptions()
                        .color(Color.RED)
                        .width(10)
                        .points(mpathed_points)
                        .zIndex(10);

                pathed_marker = (Polyline) mMap.addOverlay(pathed);
            }
            pathed_marker.setPoints(mpathed_points);
        }
        if(mImageViewStreet.getVisibility() == View.VISIBLE)
        {
            // The bearing looks one point ahead, so mPn must be at most size minus 2 here, or
            // mPath.get(mPn+1) throws.
            int degree = (int) (calculateBearing(iamhere, mPath.get(mPn+1)));
            mMapUtility.getStreetViewRequset(iamhere, degree);
        }
            moveToLocation(iamhere, 14);
         mMapUtility.updateCurrentDistance(distance);
    }

    private void updateDistanceTextView() {
        // view_km 0 shows metres; any other value shows feet using a factor of 3.28 per metre. The
        // target is stored in km, so it is multiplied by 1000 first.
        if (settings.getInt("view_km", 0) == 0) {
            mTextViewBarDistance.setText(String.format("%.0f/%.0f %s",
                    Math.abs(distancesum),
                    (mTargetDistance * 1000),
                    this.getResources().getString(R.string.custommode1_txt32)));
        }else
        {
            mTextViewBarDistance.setText(String.format("%.0f/%.0f %s",
                    Math.abs(distancesum * 3.28),
                    (mTargetDistance * 1000) * 3.28,
                    this.getResources().getString(R.string.custommode1_txt33)));
        }
    }


    private double baoliu(double number, int n) {
        // The precision is fixed at two decimals (10 squared); the n argument is not used.
        // Example: 3.14159 gives 3.14.
        double p = Math.pow(10.0, 2.0);
        return ((double) Math.round(number * p) / p);
    }

    @Override
    public void onMapUtilityGetStreetView(Bitmap bitmap) {
        try {
            // The bitmap is copied into a new ARGB_8888 bitmap before display; get() can return
            // null if the copy was already collected.
            WeakReference<Bitmap> bm = new WeakReference<Bitmap>(Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888));
            new Canvas(bm.get()).drawBitmap(bitmap, 0f, 0f, null);
            mImageViewStreet.setImageBitmap(bm.get());
        } catch (Exception e) {
        } finally {
            // The request flag is cleared in finally so a failed bitmap copy still allows the next
            // street-view request. It is guarded by the class lock shared with ADMapUtility.
            synchronized (ADMapUtility.class) {
                ADMapUtility.bRequesting = false;
            }
        }
    }

    private void ShowMsgDialog() {

        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
        MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settings.edit().putBoolean("DISCONNECTED_CUT_SP", true).commit();
                // Confirming a disconnect flags the session as cut, stops the device and saves
                // data; the dialog cannot be dismissed any other way.
                mADFunction.Stop();
                MainActivity.isMotion02 = true;
                saveData();
            }
        };
        MyAlertDialog.setNeutralButton(R.string.ok, OkClick);
        MyAlertDialog.setCancelable(false);
        MyAlertDialog.show();
    }

    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, Iterable<LatLng> points) {
        mButtonStart.setEnabled(true);
        // Distance is rounded to two decimals in km, e.g. 12.345 becomes 12.35. Favourite and MMF
        // route types keep their own distance text.
        mTargetDistance = (float) (Math.round(totalDistance * 100) / 100.0f);
        if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)
            updateDistanceTextView();

        PolylineOptions mm = new PolylineOptions()
                .points((List<LatLng>) points)
                .width(8)
                .color(0xaa1e90ff)
                .zIndex(5);
        mMap.addOverlay(mm);
    }

    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, List<LatLng> points) {
        mButtonStart.setEnabled(true);
        mTargetDistance = (float) (Math.round(totalDistance * 100) / 100.0f);
        if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)
            updateDistanceTextView();

        PolylineOptions mm = new PolylineOptions()
                .points((List<LatLng>) points)
                .width(8)
                .color(0xaa1e90ff)
                .zIndex(5);
        mMap.addOverlay(mm);
    }

    public void MapUtilityGetDirectionPath(double totalDistance, RouteLine routeLine) {

        try {
            mButtonStart.setEnabled(true);
            findViewById(R.id.information_down).setVisibility(View.GONE);
            mTextViewBarDistance.setVisibility(View.VISIBLE);

            // Here totalDistance arrives in metres and is turned into km with two decimals, e.g.
            // 5234 m gives 5.23.
            mTargetDistance = (float) (Math.round((totalDistance / 1000) * 100) / 100.0f);
            if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)
                updateDistanceTextView();
        }catch( Exception e){

        }
        // This runs even for favourite and MMF routes, so the text is always refreshed regardless
        // of the check above.
        updateDistanceTextView();
    }

    private void drawchart(String result)
    {
        mADAltitudeView.clearList();
        mElevationPoints.clear();
        // 渲染點與點之間的斷距
        double distance = 0;
        // 渲染點資料結構

        for (int j = 0; j < mPath.size(); j++) {
            ADElevationPoint point = new ADElevationPoint();
            // Placeholder elevation: random value scaled by a counter that rises and falls
            point.setElevation((int) (Math.random() * 10 * i));
            if (flaggg == 0)
                i++;
            else if (flaggg == 1)
                i--;
            if (i > 10)
                flaggg = 1;
            else if (i == 0)
                flaggg = 0;
            point.setLat(mPath.get(j).latitude);
            point.setLng(mPath.get(j).longitude);
            mElevationPoints.add(point);
            if (j == 0)
                point.setDistance(0);
            else {
                // Each point's distance is cumulative from the first point; the first point is
                // always 0.
                ADElevationPoint prev = mElevationPoints.get(j - 1);
                distance = distance + calculateDistance(point.getLatLng(), prev.getLatLng());
                point.setDistance(distance);
            }
        }
        mADAltitudeView.setAltitudeList(mElevationPoints);
    }

    private static double calculateDistance(LatLng latLng1, LatLng latLng2) {
        BDLocation location1 = new BDLocation("");//provider name is unecessary
        location1.setLatitude(latLng1.latitude);
        location1.setLongitude(latLng1.longitude);

        BDLocation location2 = new BDLocation("");
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);

        // Both points are converted from bd09ll to GCJ coordinates before Location.distanceTo
        // measures metres between them.
        double sX = LocationClient.getBDLocationInCoorType(location1, "bd09ll2gcj").getLongitude();
        double sY = LocationClient.getBDLocationInCoorType(location1, "bd09ll2gcj").getLatitude();


        Location locationG1 = new Location("");
        locationG1.setLongitude(sX);
        locationG1.setLatitude(sY);

        double sX2 = LocationClient.getBDLocationInCoorType(location2, "bd09ll2gcj").getLongitude();
        double sY2 = LocationClient.getBDLocationInCoorType(location2, "bd09ll2gcj").getLatitude();

        Location locationG2 = new Location("");
        locationG2.setLongitude(sX2);
        locationG2.setLatitude(sY2);

        //in meters
        return locationG1.distanceTo(locationG2);
    }

    @Override
    public void onMapUtilityGetLocation(LatLng location, List<LatLng> points) {
        // kMarkers must hold at least one overlay here, or get(0) throws.
        if (kMarkers.get(0).isVisible() == false)
            kMarkers.get(0).setVisible(true);

        MapStatus mS = new MapStatus.Builder().target(location).build();
        MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);
        mMap.setMapStatus(mMSU);

        // The travelled line is drawn only with three or more points.
        if (points.size() > 2) {
            PolylineOptions mm = new PolylineOptions()
                    .points((List<LatLng>) points)
                    .width(9)
                    .color(0xffff0000)
                    .zIndex(10);
            mMap.addOverlay(mm);
        }
    }

    @Override
    public void onMaputilityApplyStartStopLocation(LatLng start, LatLng stop) {

        MarkerOptions start_marker = new MarkerOptions()
                .position(start)
                .title("Start")
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_start))
                .anchor(0.263f, 0.758f);
        mMap.addOverlay(start_marker);
        // Start and stop markers are each added twice; only the second overlay goes into kMarkers,
        // so the start becomes index 0 here.
        Overlay start_markerOverlay = mMap.addOverlay(start_marker);
        kMarkers.add(start_markerOverlay);

        MarkerOptions stop_marker = new MarkerOptions()
                .position(stop)
                .title("Stop")
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_end))
                .anchor(0.263f, 0.758f);
        mMap.addOverlay(stop_marker);
        Overlay stop_markerOverlay = mMap.addOverlay(stop_marker);
        kMarkers.add(stop_markerOverlay);

        MapStatus mS = new MapStatus.Builder().target(start).zoom(15).build();
        MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);
        mMap.setMapStatus(mMSU);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        // On any failure every tracked marker is removed from the map, but kMarkers itself keeps
        // the removed overlays.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getApplicationContext(), "抱歉，尚未找到路徑", Toast.LENGTH_SHORT)
                    .show();
            for (int m = 0; m < kMarkers.size(); m++)
                kMarkers.get(m).remove();
        }
        // A null result stops here after the toast; other errors except the ambiguous-address case
        // fall through with nothing drawn.
        if (result == null)
            return;
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 檢索地址存在歧義
            Toast.makeText(getApplicationContext(), "#19抱歉，SDK規劃錯誤", Toast.LENGTH_SHORT)
                    .show();
            for (int m = 0; m < kMarkers.size(); m++)
                kMarkers.get(m).remove();
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            try{
                route = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMap);
                routeOverlay = overlay;
                mMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));

                overlay.addToMap();
                overlay.zoomToSpan();
                mButtonStart.setEnabled(true);
                // Adding 49 m before converting to km biases the route distance slightly upward,
                // e.g. 1951 m gives 2.0 km.
                mTargetDistance = (float) ((route.getDistance() + 49) / 1000.0f);
                updateDistanceTextView();
            }catch (Exception e){

            }
            try {
                mADAltitudeView.setAltitudeList(mElevationPoints);
                mdistance=mTargetDistance;

            } catch (Exception e) {
                Log.d("123", "錯誤：" + e.toString());
            }
            try {
                // nSMarker and nEMarker must be set before this point; if either is null the whole
                // block, including saving the route, is skipped by the catch.
                nSMarker.remove();
                nEMarker.remove();
                MapUtilityGetDirectionPath(route.getDistance(),route);
                String routePathString = "";
                Overlay[] markers = kMarkers.toArray(new Overlay[0]);
                // The saved route string skips index 0 (the runner) and lists "lat,lng" pairs
                // joined by ";", e.g. "22.5,113.9;22.6,114.0".
                for (int i = 1; i < markers.length; i++) {
                    routePathString = routePathString + ((Marker)markers[i]).getPosition().latitude;
                    routePathString = routePathString + ",";
                    routePathString = routePathString + ((Marker)markers[i]).getPosition().longitude;
                    Log.e("QQA", routePathString);
                    if (i != (markers.length - 1))
                        routePathString = routePathString + ";";
                }
                SharedPreferences settings;
                settings = getSharedPreferences("GIYU", 0);
                settings.edit().putString("routePathString",routePathString).commit();

                settings.edit().putBoolean("routemode01flag",false).commit();
                settings.edit().putString("mapkind","1").commit();
                settings.edit().putString("mapType","1").commit();
                // mpsKM stores the distance from the route service as km text.
                settings.edit().putString("mpsKM", "" + mTargetDistance).commit();//網路原始距離
            }catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    private static double calculateBearing(LatLng latLng1, LatLng latLng2) {
        Location location1 = new Location("");//provider name is unecessary
        location1.setLatitude(latLng1.latitude);
        location1.setLongitude(latLng1.longitude);

        Location location2 = new Location("");
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);

        return (double) location1.bearingTo(location2);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }
}
