package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.quickstart.FloatViewService;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class ADGymCenterMapFActivity extends AppCompatActivity implements OnMapReadyCallback,ADSpinningBikeActionListener,  ADMapUtilityListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{
    ImageView  bar_img1,bar_img2 ;
    private Activity mContext = null;
    ADiRunningFunction mFuctionHandler = null;
    boolean  bTrainingStarted = false;
    private boolean mIsFirstZoomTo = true;
    private ADMapUtility mMapUtility = null;
    private LocationManager mLocationManager = null;
    private List<Marker> mMarkers = new ArrayList<Marker>();
    private int mNowLoad = -1;
    private double mTargetDistance = 0;
    private float mCurrentDistance = -1;
    private ADFunction mADFunction = null;

    SharedPreferences settings;
    int avgWATT;
    int mTimeMinute;
    int mTimeSecond;
    int mCalories;
    double mDistance;
    int avgPulse;
    int avgRpm;
    int avgLevel;
    double avgSpeedNumber;
    int time99 = 0 ;
    TextView mTV_TimeNumber = null;
    TextView mTV_DistanceNumber = null;
    TextView mTV_CaloriesNumber = null;
    TextView mTV_SpeedNumber = null;
    TextView mTV_HrNumber = null;
    TextView mTV_InclineNumber = null;
    TextView textView298 = null;
    TextView textView295 = null;
    int   i = 0 ;
    int    caloriessum = 0;
    int    siic = 0;
    double maxSpeed;
    int   maxPulse = 0;
    int   maxRpm = 0;
    int   maxWatt = 0;
    int    maxLevel =0;
    double countWATT ;
    double sumWATT;
    double countSpeedNumber ;
    double sumSpeedNumber;
    double countPulse ;
    double sumPulse;
    double countRpm ;
    double sumRpm;
    double countLevel ;
    double sumLevel;
    String time = null ;
    Handler                 time99Handler;
    MyReceiver              myReceiver = new MyReceiver();

    boolean  Gamemode = false;
    boolean isTime99;
    private ADAltitudeView mADAltitudeView;

    private void UpdateUI() {

        if ( mADFunction.getSportStatus() != 2) {
            String changkm;
            if ((settings.getInt("view_km", 0) == 0)){
                changkm = ADSportData.Distance + "";
            }else {
                // Converts kilometres to miles with a factor of 0.62, so 10.00 km shows as "6.20".
                float aa = (float)(ADSportData.Distance*0.62);
                changkm = String.format("%.2f", aa);
            }

            mTV_DistanceNumber.setText(changkm);
             String  changespeedUnit =  change.changespeedUnit( settings.getInt("view_km", 0), String.valueOf(ADSportData.Speed)  );
            mTV_SpeedNumber.setText(changespeedUnit);
            // time99 holds elapsed seconds (minutes*60 + seconds), so 5999 is 99:59; once it is
            // reached the on-screen clock stops being refreshed from the meter and runnableTime99
            // is posted once, guarded by isTime99.
            if (time99 == 5999){
                if (!isTime99){
                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 = true ;
                }
            }else if (time99 < 5999){
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;
                String tmm;
                if (ADSportData.TimeMinute <10){
                    tmm = "0" + mTimeMinute;
                }else {
                    tmm = String.valueOf(mTimeMinute);
                }
                String tss;
                if (mTimeSecond <10){
                    tss = "0" + mTimeSecond;
                }else {
                    tss = String.valueOf(mTimeSecond);
                }
                time = tmm + ":" +tss;
                mTV_TimeNumber.setText(time);
                time99 = (mTimeMinute*60) + mTimeSecond ;
            }
            // If the meter's calorie count drops below the last reading (for example after a
            // reset), the baseline is zeroed so the next delta counts the new value in full
            // instead of going negative.
            if (siic > ADSportData.Calories){
                siic = 0;
            }
            // Only the increase since the previous reading is added, so caloriessum keeps growing
            // across meter resets; readings 10, 15, then 3 after a reset give 10 + 5 + 3 = 18.
            caloriessum += ADSportData.Calories - siic;
            siic = ADSportData.Calories;


            String changcal = change.changempUnit2( settings.getInt("view_cal", 0), String.valueOf(caloriessum)  );
            mTV_CaloriesNumber.setText(changcal);
            mTV_HrNumber.setText(String.valueOf(ADSportData.Pulse));
            mTV_InclineNumber.setText("" + mNowLoad);

            mTimeMinute = ADSportData.TimeMinute;
            mTimeSecond = ADSportData.TimeSecond;
            mCalories  = ADSportData.Calories;
            mDistance = ADSportData.Distance;
            GamepadSocketServer.memberDistance = ADSportData.Distance;

        // Reaching the target distance stops the session, unregisters the receiver and saves; this
        // runs on every update while the distance stays at or past the target, and the try/catch
        // absorbs the failure of a second unregister.
        if (ADSportData.Distance >= mTargetDistance){
            SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", 0);
            settingsadfgcyc.edit().putString("settingsadfgcyc","1").commit();
            settings.edit().putString("cpufinish", "").commit();
            mADFunction.Stop();
            try {
                unregisterReceiver(myReceiver);
            } catch (Exception e){}
            saveData();

        }
            //-----------------------------------------------------------------------------------
            // 計算阻力自動調整
            float newDistance = (float)baoliu(ADSportData.Distance,2);
            // Wattage readings of 3 or less are left out of the running average and maximum, so
            // idle samples do not drag the average down.
            if(ADSportData.Watt > 3){
                countWATT++;
                sumWATT+= ADSportData.Watt;
                avgWATT =(int)(sumWATT/countWATT)  ;
                if(ADSportData.Watt > maxWatt){
                    maxWatt = (int)ADSportData.Watt;
                }
            }
            if (ADSportData.Speed > 0) {
                countSpeedNumber++;
                sumSpeedNumber += ADSportData.Speed;
                // The average speed is truncated to two decimals rather than rounded: 12.3456
                // becomes 12.34.
                avgSpeedNumber =  ((int)((sumSpeedNumber/countSpeedNumber)*100))/100.0 ;
                if (ADSportData.Speed > maxSpeed ){
                    maxSpeed =   ((int)(((ADSportData.Speed)*100))) / 100.0;
                }
            }
            if (ADSportData.Pulse > 0){
                countPulse++;
                sumPulse += ADSportData.Pulse;
                avgPulse = (int) (sumPulse/countPulse);
                if (ADSportData.Pulse > maxPulse){
                    maxPulse = ADSportData.Pulse;
                }
            }
            if (ADSportData.Rpm > 0){
                countRpm++;
                sumRpm += ADSportData.Rpm;
                avgRpm = (int)(sumRpm/countRpm);
                if (ADSportData.Rpm > maxRpm){
                    maxRpm = ADSportData.Rpm;
                }
            }
            // mNowLoad starts at -1, so the level average only counts samples after a load has
            // been set.
            if (mNowLoad > 0){
                countLevel++;
                sumLevel += mNowLoad;
                avgLevel = (int)(sumLevel/countLevel);
                if (mNowLoad > maxLevel){
                    maxLevel = mNowLoad;
                }
            }

            // Map, altitude marker and street view work only run when the distance, rounded to two
            // decimals, has changed, which avoids redoing it on every meter tick.
            if (mCurrentDistance != newDistance)
            {

                mMapUtility.setInclineDot(ADSportData.Distance);
                mCurrentDistance = newDistance;
                updateRunnerLocation((float)ADSportData.Distance);
                //-----------------------------------------------------------------圖片計算
                if (mMapUtility.da02 - ADSportData.Distance * 1000.0 > 100) {
                    mMapUtility.da02 = ADSportData.Distance * 1000.0 - 50;
                } else if (mMapUtility.da02 - ADSportData.Distance * 1000.0 <= -100) {
                    mMapUtility.da02 = ADSportData.Distance * 1000.0;
                }
                // 計算當前位置是否大於截圖間距
                double newDistance01 = ADSportData.Distance * 1000.0;

                int index = mMapUtility.getBasePathPointIndex(newDistance01);
                LatLng location01 = mMapUtility.getRunnerLocation33(index, newDistance01);
                // A new street view image is requested only after da passes 30, and da is then
                // reset to 0.
                if (mMapUtility.da > 30) {

                    mMapUtility.getStreetViewRequset(location01, mMapUtility.mPathPoints.get(index).getDegree());
                    mMapUtility.da = 0;
                }


                //-----------------------------------------------------------------圖片計算
            }


            textView295.setText(( ( int)ADSportData.Watt)+ "");
            textView298.setText(String.format("%d",ADSportData.Rpm));
            updateLoadIC();
        }
    }

    //----------------------------------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------------------------------
    // 讓坡度與道路坡度一致
    private void updateLoadIC() {
        // 自動調整
        if (mMapUtility.getAltitudeListSize() > 0) {
            // A zero altitude range (a flat route) is replaced by 1 so the division below cannot
            // divide by zero.
            float range = mMapUtility.getRange();
            if (range == 0.0f) {
                range = 1.0f;
            }
            float currentAltitude = (mMapUtility.getAltitude() - mMapUtility.getMinValue());
            float temp = currentAltitude / range;
            // Riding load is capped at three quarters of the meter's maximum load and scaled by
            // the current altitude's position within the route's altitude range; with MaxLoad 32,
            // altitude 50 m above the minimum, range 100 m and Magnification 1, the result is
            // ceil(24 * 0.5) = 12.
            int maxRideLoad = ADSportData.MaxLoad * 3 / 4;
            int load = (int) Math.ceil(maxRideLoad * temp * FloatViewService.Magnification);
            if (load > maxRideLoad) {
                load = maxRideLoad;
            }
            // The load never drops below 1, even at the lowest point of the route.
            if (load < 1) {
                load = 1;
            }
            if (mNowLoad != load) {
                mNowLoad = load;
            }
            // The load is sent to the device on every update, even when it has not changed.
            mADFunction.SetRideLoad(mNowLoad);
            mTV_InclineNumber.setText("" + mNowLoad);
        }

    }

    private void updateLoad() {
        int load;
        // Routes whose altitude range is smaller than three quarters of MaxIncline get the minimum
        // load of 1; otherwise the altitude is split into steps of range / (MaxIncline * 3 / 4),
        // counting from 1.
        if (mMapUtility.getRange() < ADSportData.MaxIncline * 3 / 4) {
            load = 1;
        } else {
            load = ((mMapUtility.getAltitude() - mMapUtility.getMinValue()) / (mMapUtility.getRange() / (ADSportData.MaxIncline * 3 / 4)) + 1);
        }
        mFuctionHandler.sendIRouteInfo(load, mTargetDistance);
        mNowLoad = load;

    }

    private void setupMapIfNeeded() {
        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // getMapAsync delivers the map through a callback, so mMap is normally still null
            // right after this call and the setup below only runs if the map was already set.
            mapFragment.getMapAsync(this);
            if (mMap != null) {
                mMap.clear();
                setupMap();
            }
        }
    }

    private void initRunnerMarker() {

        // The runner marker is always created first, so it sits at index 0 of mMarkers; it stays
        // hidden at (0,0) until it is given a position.
        Marker runnerMarker = mMap.addMarker(new MarkerOptions().draggable(false).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ge_runingman01)
        ).anchor(0.5f, 1.0f).visible(false).position(new LatLng(0, 0)));
        mMarkers.add(runnerMarker);
    }

    private GoogleMap mMap;

    private void setupMap() {
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        // Needs the location permission to be granted, or the call throws.
        mMap.setMyLocationEnabled(true);

        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {

            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }
        });
        initRunnerMarker();
    }

    private String getLocationProvider() {
        String provider = null;
        if (mLocationManager != null) {
            boolean isEnableGPS = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isEnableNetwork = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // GPS is preferred, then the network provider, then the best enabled provider, which
            // may be null.
            if (isEnableGPS) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (isEnableNetwork) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                Criteria criteria = new Criteria();
                provider = mLocationManager.getBestProvider(criteria, true);
            }
        }
        return provider;
    }

    private Location getCurrentLocation() {
        if (mLocationManager != null) {
            String provider = getLocationProvider();
            if (provider != null) {
                return mLocationManager.getLastKnownLocation(provider);
            }
        }
        return null;
    }

    private void moveToCurrentLocation() {
        Location location = getCurrentLocation();
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng latlng = new LatLng(latitude, longitude);

            // Only the first move sets zoom level 15; later moves keep the zoom the user has
            // chosen.
            if (mIsFirstZoomTo) {
                mIsFirstZoomTo = false;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));//zoom是地圖精細度
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
            }
        }
    }

    /**
     * Index layout of mMarkers: 0 is the runner, 1 is the start, 2 is the end, and 3 onward are
     * path points. The old markers are copied out before clear() because clearing the map removes
     * them all.
     */
    private void reloadMapObjects() {
        mMap.clear();
        Marker[] objs = mMarkers.toArray(new Marker[0]);
        mMarkers.clear();
        initRunnerMarker();

        int size = objs.length;
        if (size > 1) {
            for (int i = 1; i < size && i < 3; i++) {
                String title = (i == 1) ? getString(R.string.start) : "end";
                int id = (i == 1) ? R.drawable.gym_center_plan_route_icon_start : R.drawable.gym_center_plan_route_icon_end;
                Marker obj = objs[i];
                Marker marker = mMap.addMarker(new MarkerOptions().position(obj.getPosition()).title(title).draggable(false).icon(
                        BitmapDescriptorFactory.fromResource(id)).anchor(0.263f, 0.758f));
                marker.showInfoWindow();
                mMarkers.add(marker);
            }
            for (int i = 3; i < size; i++) {
                Marker obj = objs[i];
                Marker marker;
                // In game mode, path points are added fully transparent, so their positions are
                // kept for the route but nothing is drawn.
                if(Gamemode){//-----------------------------------------------------------------------------------------------------------透明點
                    marker = mMap.addMarker(new MarkerOptions().position(obj.getPosition()).draggable(false).alpha(0.0f).anchor(0.5f, 1.0f));
                }else {
                    marker = mMap.addMarker(new MarkerOptions().position(obj.getPosition()).draggable(false).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point)).anchor(0.5f, 1.0f));
                }
                mMarkers.add(marker);
            }
        }
        getgetDirectionPath();
    }

    private void getgetDirectionPath() {

        // A route needs at least start and end, which are indices 1 and 2; markers from index 3 on
        // are passed as waypoints in order.
        if (mMarkers.size() >= 3) {
            ArrayList<LatLng> wayPoint = new ArrayList<LatLng>();
            for (int i = 3; i < mMarkers.size(); i++) {
                wayPoint.add(mMarkers.get(i).getPosition());
            }
            mMapUtility.getDirection(
                    mContext,
                    mMarkers.get(1).getPosition(),
                    mMarkers.get(2).getPosition(),
                    wayPoint, mADAltitudeView, mTargetDistance);
        }
    }




    /**
     * metertype picks the device: 0 is driven through ADSpinningBikeController, 1 through
     * mADFunction, and 2 does nothing here.
     */
    public void start(View v) {
        if (MainActivity.metertype == 0) {
            ADSpinningBikeController.getInstance().resumeStart();
            bar_img1.setImageResource(R.drawable.quick_tv_27);
            bar_img2.setImageResource(R.drawable.quick_tv_10_1);
            bar_img1.setFocusable(false);
            bar_img2.setFocusable(true);
        }else if (MainActivity.metertype == 1) {
            bar_img1.setImageResource(R.drawable.quick_tv_27);
            bar_img2.setImageResource(R.drawable.quick_tv_10_1);
            bar_img1.setFocusable(false);
            bar_img2.setFocusable(true);
            mADFunction.Start();
        }else if (MainActivity.metertype == 2) {

        }

        bTrainingStarted = true;
        // Starts the 99:59 runnable again if the clock had already reached its limit before the
        // pause.
        if (isTime99){
            time99Handler.post(runnableTime99);
        }

    }

    public void mButtonPause(View v) {
        if (MainActivity.metertype == 0) {
            ADSpinningBikeController.getInstance().pause();
            bar_img1.setImageResource(R.drawable.quick_tv_9_1);
            bar_img2.setImageResource(R.drawable.quick_tv_28);
            bar_img1.setFocusable(true);
            bar_img2.setFocusable(false);
        }else if (MainActivity.metertype == 1) {
            bar_img1.setImageResource(R.drawable.quick_tv_9_1);
            bar_img2.setImageResource(R.drawable.quick_tv_28);
            bar_img1.setFocusable(true);
            bar_img2.setFocusable(false);
            mADFunction.Pause();
        }else if (MainActivity.metertype == 2) {

        }
        if (isTime99){
            time99Handler.removeCallbacks(runnableTime99);
        }
    }
    View rlv002;
    /**
     * Only metertype 1 saves data here; metertype 0 only stops the controller.
     */
    public void mButtonStop(View v) {
        if (MainActivity.metertype == 0) {
            rlv002.setVisibility(View.GONE);
            ADSpinningBikeController.getInstance().stop();
        }else if (MainActivity.metertype == 1) {
            rlv002.setVisibility(View.GONE);
            mADFunction.Stop();
            saveData();
        }else if (MainActivity.metertype == 2) {

        }
    }

}
