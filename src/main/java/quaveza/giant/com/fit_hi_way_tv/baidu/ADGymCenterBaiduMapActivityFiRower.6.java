package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;

import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.GCiRowerFunction;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements ADMapUtilityListener, OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener, OnGetSuggestionResultListener, OnGetPoiSearchResultListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    boolean isTime99;
    Handler time99Handler;
    double countWATT;
    double countPulse;
    double countRpm;
    double countLevel;

    double sumWATT;
    double sumPulse;
    double sumRpm;
    double sumLevel;

    int avgWATT;
    int avgPulse;
    int avgRpm;
    int avgTime500 = 0;
    int avgLevel;

    int maxPulse = 0;
    int maxRpm = 0;
    int maxWatt = 0;
    int maxTime500 = 10000;
    int maxLevel = 0;

    private ADAltitudeView mADAltitudeView;

    private BaiduMap mMap;
    private TextureMapView mMapView;
    private LocationManager mLocationManager = null;
    private boolean mIsFirstZoomTo = true;//如果是第一次启动那就把地图移过去现在位置

    private List<Overlay> kMarkers = new ArrayList<>();
    private float mCurrentDistance = -1f;
    private float mTargetDistance = 0f;

    private TextView   mTextViewCalories;
    private TextView   mTextViewRPM;
    private TextView   mTextViewHeartRate;
    private TextView   mTextViewTime;
    private TextView   mTextViewDistance;
    private TextView   mTextViewLevel;
    private ImageView  mButtonStart  = null;
    private ImageView  mButtonPause  = null;
    private ImageView  mButtonStop   = null;
    private GCiRowerFunction mADFunction = null;

    private int mNowLoad = -1;
    private boolean mStart = false;
    private boolean mPause = false;
    int waveFlag=0;
    int time99=0;
    String mstr = "";
    String sstr = "";
    int caloriessum = 0;
    int siic = 0;
    double distancesum = 0;
    double siid = 0;
    int mTimeMinute;
    int mTimeSecond;
    double sumTime500 = 0; //總花時
    double countTime500 = 0;
    double mDistance;
    int mStroke;
    AnimationDrawable animationDrawable;
    AnimationDrawable animationDrawable2;
    ImageView irower_waveImg;
    ImageView irower_rowing;
    float irower_rowing_width;
    int irowerwidth;
    private TextView iroute_watt_tt;
    private TextView mTV_Time500Number;
    SharedPreferences settings;
    AnimatorSet set;
    TextView textView315;
    TextView textView318;
    public LocationClient locationClient = null;
    private void setUpAPI() {

        mADFunction = new GCiRowerFunction();

    }

    public void planRouteBtnPressed(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Runs only while the sport status is not 2. It folds the device's per-segment counters
     * (distance, calories) into running totals, refreshes the readouts, updates the rower
     * animation tier and the averages, and stops the session once the target distance is reached.
     */
    private void UpdateUI() {
        if (mADFunction.getSportStatus() != 2) {
            // The device counter may restart from zero. While it keeps growing, only the increase
            // since the last sample (siid) is added. Example: siid 120, reading 150, so 30 is
            // added.
            if(siid<=ADSportData.Distance) {
                distancesum +=ADSportData.Distance-siid;
                siid =ADSportData.Distance;
            }
            else {
                distancesum +=ADSportData.Distance;
                siid =ADSportData.Distance;
            }
            // Start is marked done only once the device reports status 0 and a nonzero elapsed
            // time. Until then the buttons keep their state.
            if (mStart && mADFunction.getSportStatus() == 0) {
                if(ADSportData.TimeMinute +ADSportData.TimeSecond >0){
                    mStart = false;
                    mButtonStop.setEnabled(true);
                    mButtonStart.setEnabled(false);
                    mButtonPause.setEnabled(true);
                }
            }

            if (mPause && mADFunction.getSportStatus() == 1) {
                mPause = false;
                mButtonStop.setEnabled(true);
                mButtonStart.setEnabled(true);
                mButtonPause.setEnabled(false);
            }
            String changkm;
            // A view_km of 0 shows the raw total. Any other value multiplies by 3.28. Example:
            // 1000 gives "3280.00".
            if(settings.getInt("view_km",0) ==0){

                changkm ="" +distancesum ;
            }else{

                float aa= (float) (Float.parseFloat(""+ distancesum )*3.28);
                changkm = String.format("%.2f", aa);
            }
            mTextViewDistance.setText(changkm);
            mTV_Time500Number.setText(String.format("%02d:%02d", ADSportData.Time500Minute, ADSportData.Time500Second));

            mStroke = (int) ADSportData.Stroke;
            // 時間到 99:59 時改由 runnableTime99 處理
            if(time99 ==5999){
                if(!isTime99){
                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 =true;
                }
            }else{
                // Stores the device minute/second as total seconds. Example: 12:05 gives 725. That
                // value is what the 5999 check above compares against.
                if(time99 <5999){
                    if(ADSportData.TimeMinute<10) mstr = "0" + String.valueOf(ADSportData.TimeMinute);
                    else mstr = String.valueOf(ADSportData.TimeMinute);
                    if(ADSportData.TimeSecond<10) sstr = "0" + String.valueOf(ADSportData.TimeSecond);
                    else sstr = String.valueOf(ADSportData.TimeSecond);
                    mTextViewTime.setText(mstr + ":" + sstr);
                    mTimeMinute =ADSportData.TimeMinute;
                    mTimeSecond =ADSportData.TimeSecond;
                    time99 = (mTimeMinute * 60) + mTimeSecond;
                }
            }

            // Calories follow the same restart rule as distance. An increase adds the difference,
            // and a drop adds the whole new reading.
            if(siic<=ADSportData.Calories) {
                caloriessum +=ADSportData.Calories-siic;
                siic =ADSportData.Calories;
            }
            else{
                siic=0;
                caloriessum +=ADSportData.Calories;
                siic =ADSportData.Calories;

            }
            // The unit-converted total is set here, then at once replaced by the raw device
            // calories on the next line. Only the second setText is visible.
            String changcal = change.changempUnit2(settings.getInt("view_cal",0), String.valueOf(caloriessum));
            mTextViewCalories.setText(changcal);
            mTextViewCalories.setText(String.valueOf(ADSportData.Calories));
            mTextViewRPM.setText(String.valueOf(ADSportData.Rpm));
            mTextViewHeartRate.setText(String.valueOf(ADSportData.Pulse));
            mTextViewLevel.setText(""+mNowLoad);
            // distancesum is in metres here. Dividing by 1000 gives km for mDistance and for the
            // value shared through GamepadSocketServer.
            mDistance =distancesum /1000;
            GamepadSocketServer.memberDistance =distancesum /1000;
            textView318.setText(""+ADSportData.SPM);
            textView315.setText(""+(int) ADSportData.Stroke);
            // Strokes per minute pick one of four animation tiers: ≤20, 21–40, 41–60 and >60. Each
            // tier's sweep across the screen is faster (12 s, 9 s, 6 s, 3 s). waveFlag records the
            // current tier, so animations restart only when the tier changes and not on every
            // update.
            if(ADSportData.SPM<=20){

                if(waveFlag !=1){
                    waveFlag=1;

                    // On the first tier change animationDrawable is still null. The empty catch
                    // swallows that, so the new drawable still gets started.
                    try {
                        animationDrawable.stop();
                    }catch(Exception e){}
                    irower_waveImg.setBackgroundResource(R.drawable.irower_wave04);
                    animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                    animationDrawable.start();

                    try {

                        animationDrawable2.stop();
                    }catch(Exception e){}
                    irower_rowing.setImageResource(R.drawable.irower_rowing04);
                    animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                    animationDrawable2.start();
                    // set is null before the first tier change, so cancel() throws. The catch
                    // creates the AnimatorSet then. Later changes cancel and reuse the same set,
                    // so listeners from earlier tiers pile up on it.
                    try {
                        set.cancel();
                    }catch(Exception e){
                        set = new AnimatorSet();
                    }
                    // Moves the rower from x=0 to irowerwidth minus half the rower's width and
                    // back. setDuration on the set applies to each of the two moves.
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { 0f, (irowerwidth -irower_rowing_width/2)});
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { (irowerwidth -irower_rowing_width/2), 0f});
                    set.playSequentially(anim1, anim2);

                    set.setDuration(12000);
                    set.addListener(new AnimatorListenerAdapter() {
                        private boolean mCanceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 動畫開始
                            mCanceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // 動畫取消
                            mCanceled = true;
                        }

                        // Restarts the sweep when it finishes normally, giving an endless loop. A
                        // cancel sets mCanceled first, so the end that follows a cancel does not
                        // restart it.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 動畫結束
                            if (!mCanceled) {
                                animation.start();
                            }
                        }


                    });


                    set.start();


                }
            }else if(ADSportData.SPM>20&&ADSportData.SPM<=40){

                if(waveFlag !=2){
                    waveFlag=2;
                    try {
                        animationDrawable.stop();
                    }catch(Exception e){}
                    irower_waveImg.setBackgroundResource(R.drawable.irower_wave03);
                    animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                    animationDrawable.start();


                    try {
                        animationDrawable2.stop();
                    }catch(Exception e){}
                    irower_rowing.setImageResource(R.drawable.irower_rowing03);
                    animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                    animationDrawable2.start();


                    try {
                        set.cancel();
                    }catch(Exception e){
                        set = new AnimatorSet();
                    }
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { 0f, (irowerwidth -irower_rowing_width/2)});
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { (irowerwidth -irower_rowing_width/2), 0f});
                    set.playSequentially(anim1, anim2);
                    set.setDuration(9000);
                    set.addListener(new AnimatorListenerAdapter() {
                        private boolean mCanceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 動畫開始
                            mCanceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // 動畫取消
                            mCanceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 動畫結束
                            if (!mCanceled) {
                                animation.start();
                            }
                        }


                    });


                    set.start();

                }
            }else if(ADSportData.SPM>40&&ADSportData.SPM<=60){
                if(waveFlag !=3){
                    waveFlag=3;
                    try {
                        animationDrawable.stop();
                    }catch(Exception e){}
                    irower_waveImg.setBackgroundResource(R.drawable.irower_wave02);
                    animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                    animationDrawable.start();


                    try {
                        animationDrawable2.stop();
                    }catch(Exception e){}
                    irower_rowing.setImageResource(R.drawable.irower_rowing02);
                    animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                    animationDrawable2.start();

                    try {
                        set.cancel();
                    }catch(Exception e){
                        set = new AnimatorSet();
                    }
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { 0f, (irowerwidth -irower_rowing_width/2)});
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { (irowerwidth-irower_rowing_width/2), 0f});

                    set.playSequentially(anim1, anim2);
                    set.setDuration(6000);


                    set.addListener(new AnimatorListenerAdapter() {
                        private boolean mCanceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 動畫開始
                            mCanceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // 動畫取消
                            mCanceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 動畫結束
                            if (!mCanceled) {
                                animation.start();
                            }
                        }


                    });

                    set.start();

                }
            }else if(ADSportData.SPM>60){
                if(waveFlag !=4){
                    waveFlag=4;
                    try {
                        animationDrawable.stop();
                    }catch(Exception e){}
                    irower_waveImg.setBackgroundResource(R.drawable.irower_wave01);
                    animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                    animationDrawable.start();

                    try {
                        animationDrawable2.stop();
                    }catch(Exception e){}
                    irower_rowing.setImageResource(R.drawable.irower_rowing01);
                    animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                    animationDrawable2.start();

                    try {
                        set.cancel();
                    }catch(Exception e){
                        set = new AnimatorSet();
                    }
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { 0f, (irowerwidth -irower_rowing_width/2)});
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { (irowerwidth -irower_rowing_width/2), 0f});
                    set.playSequentially(anim1, anim2);
                    set.setDuration(3000);
                    set.addListener(new AnimatorListenerAdapter() {
                        private boolean mCanceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 動畫開始
                            mCanceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // 動畫取消
                            mCanceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 動畫結束
                            if (!mCanceled) {
                                animation.start();
                            }
                        }


                    });

                    set.start();

                }
            }
            // Watt readings of 3 or less are left out of the average and the maximum, so idle
            // samples don't pull the average down.
            if(ADSportData.Watt>3) {
                countWATT++;
                sumWATT += ADSportData.Watt;
                double dg = sumWATT / countWATT;
                avgWATT = (int) dg;

                if (ADSportData.Watt > maxWatt) {
                    maxWatt = (int) ADSportData.Watt;

                }
            }
            // Each average counts only samples above zero and is cut to an int. Example: pulse sum
            // 430 over 3 samples gives 143.
            if(ADSportData.Pulse>0) {
                countPulse++;
                sumPulse += ADSportData.Pulse;
                double dg = sumPulse / countPulse;
                avgPulse = (int) dg;

                if (ADSportData.Pulse > maxPulse) {
                    maxPulse = ADSportData.Pulse;

                }
            }
            if(ADSportData.SPM>0) {
                countRpm++;
                sumRpm += ADSportData.SPM;
                double dg = sumRpm / countRpm;
                avgRpm = (int) dg;

                if (ADSportData.SPM > maxRpm) {
                    maxRpm = ADSportData.SPM;

                }
            }
            // Only samples with a nonzero seconds part are counted. The best split is the smallest
            // total seconds seen. maxTime500 starts at 10000 so that the first real split always
            // replaces it.
            if(ADSportData.Time500Second>0) {
                countTime500++;
                sumTime500 += ADSportData.Time500Minute * 60 + ADSportData.Time500Second;
                double dg = sumTime500 / countTime500;
                avgTime500=(int) dg;


                if (ADSportData.Time500Minute * 60+ADSportData.Time500Second < maxTime500) {
                    maxTime500 = ADSportData.Time500Minute * 60+ADSportData.Time500Second;

                }
            }
            // mNowLoad starts at -1. It is counted only after updateLoad has set it to a positive
            // level.
            if(mNowLoad >0) {
                countLevel++;
                sumLevel += mNowLoad;
                double dg = sumLevel / countLevel;
                avgLevel=(int) dg;


                if (mNowLoad  > maxLevel) {
                    maxLevel =mNowLoad ;

                }
            }

            iroute_watt_tt.setText(""+ADSportData.Watt);
            updateDistanceTextView();



            // mTargetDistance is in km and distancesum in metres. When the target is reached, "1"
            // is written under adfgcyc before the device is stopped and the data saved. With the
            // default target of 0, this fires on the first update.
            if (distancesum >= mTargetDistance*1000) {
                SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", 0);
                settingsadfgcyc.edit().putString("settingsadfgcyc", "1").commit();
                mADFunction.Stop();
                saveData();
            }

            // 更新阻力
            updateLoad();

            // 更新距離
            if (distancesum > 0) {
                // Any exception from the altitude view or the runner marker is swallowed, so a map
                // problem never stops the workout update.
                float newDistance = (float) baoliu(distancesum/1000, 2);
                try {
                    mCurrentDistance = newDistance;

                    mADAltitudeView.setCurrentDistance(distancesum/1000);
                    updateRunnerLocation((float) distancesum/1000);
                }catch(Exception e){
                }
            }
        }
    }

    /**
     * Always sends load level 1 to the device and records it as the current level. A failed send
     * leaves mNowLoad unchanged.
     */
    private void updateLoad() {
       
                try {
                        mADFunction.SetRideLoad(1);
                        mNowLoad =1;
                } catch (Exception e) {}
            
    }

    /**
     * The map is built only once. Later calls do nothing while mMap is set, and setUpMap runs only
     * if the view returned a map.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            mMapView = (TextureMapView) findViewById(R.id.map);
            mMapView.showZoomControls(true);
            mMap = mMapView.getMap();

            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setLocationOption() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);
        mOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
        mOption.setCoorType("bd09ll");//設置定位結果類型
        // Asks for a location fix every 5000 ms in bd09ll coordinates, from device sensors only.
        mOption.setScanSpan(5000);
        mOption.setIsNeedAddress(true);
        mOption.setNeedDeviceDirect(true);
        locationClient.setLocOption(mOption);
    }

    /**
     * Adds a single hidden marker at 0,0, anchored at its bottom centre. It is kept as the first
     * entry in kMarkers, ready to be moved and shown later.
     */
    private void initRunnerMarker() {
        MarkerOptions newOption = new MarkerOptions().position(new LatLng(0.0d,0.0d)).visible(false).anchor(0.5f, 1.0f).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_1));
        Overlay omarker = mMap.addOverlay(newOption);
        kMarkers.add(omarker);
    }

    private void setUpMap() {

        // Errors while setting gestures, the location layer or the long-click handler are ignored.
        // Marker listeners and the runner marker are still set up after that.
        try {
            mMap.getUiSettings().setZoomGesturesEnabled(true);
            mMap.setMyLocationEnabled(true);

            mMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng arg0) {

                }
            });
        }catch(Exception e){}

        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {

                // Returning false leaves marker clicks to the map's default handling.
                return false;
            }
        });

        mMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragEnd(Marker arg0) {

            }

            @Override
            public void onMarkerDrag(Marker arg0) {

            }

            @Override
            public void onMarkerDragStart(Marker arg0) {

            }
        });

        initRunnerMarker();
    }

    /**
     * Prefers GPS, then network. If neither is enabled, it takes the best enabled provider for
     * empty criteria, which may be null. It also returns null when there is no LocationManager.
     */
    private String getLocationProvider() {
        String provider = null;
        if (mLocationManager != null) {
            boolean gpsIsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkIsEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsIsEnabled)
                provider = LocationManager.GPS_PROVIDER;
            else if (networkIsEnabled)
                provider = LocationManager.NETWORK_PROVIDER;
            else {
                Criteria criteria = new Criteria();
                provider = mLocationManager.getBestProvider(criteria, true);
            }
        }
        return provider;
    }

    /**
     * Returns the last cached fix and never waits for a new one. The result is null when there is
     * no manager, no provider or no cached fix.
     */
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
            LatLng latLng = new LatLng(latitude, longitude);
            // Only the first successful move zooms to level 14. Later moves pass -1.
            if (mIsFirstZoomTo) {
                mIsFirstZoomTo = false;
                moveToLocation(latLng, 14);
            } else
                moveToLocation(latLng, -1);
        }
    }

    private void moveToLocation(LatLng latLng, int level) {
        if (latLng != null) {
            // A level other than -1 is clamped to 3–18. Example: 20 becomes 18.
            if (level != -1) {
                if (level < 3)
                    level = 3;
                else if (level > 18)
                    level = 18;

                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(level).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mMap.setMapStatus(mMapStatusUpdate);
            } else {
                // The -1 branch builds the map status with zoom -1 as it is.
                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(level).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mMap.setMapStatus(mMapStatusUpdate);
            }
        }
    }
}
