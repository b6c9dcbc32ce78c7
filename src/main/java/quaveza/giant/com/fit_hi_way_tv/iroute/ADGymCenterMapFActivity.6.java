package quaveza.giant.com.fit_hi_way_tv.iroute;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult_mapmode;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADSportData;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class ADGymCenterMapFActivity extends AppCompatActivity implements
        OnMapReadyCallback,
        ADSpinningBikeActionListener,
        ADMapUtilityListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    int avgLevel;
    int avgPulse;
    int avgRpm;
    double avgSpeedNumber;
    int avgWATT;
    Button back_bar;
    ImageView bar_img1;
    ImageView bar_imgq2;
    Button easyBtn;
    String endTime;
    ImageView img;
    LinearLayout levelLinearLayout;
    double mDistance;
    double maxSpeed;
    View mode_pane;
    String mpsKM;
    String mpsSubject;
    String mpsid;
    Button normalBtn;
    Button professionalBtn;
    View progressrl01;
    RelativeLayout relativeLayout111;
    RelativeLayout relativeLayout112;
    RelativeLayout relativeLayout113;
    RelativeLayout relativeLayoutBartxt01;
    RelativeLayout relativeLayoutBartxt02;
    RelativeLayout relativeLayoutBartxt03;
    RelativeLayout relativeLayoutTxt5;
    View rlv001;
    View rlv002;
    View sport_data_pane;
    ImageView ss10;
    String startTime;
    String startTime2;
    float target;
    WebView webView2;
    private Activity mContext = null;

    boolean bTrainingStarted = false; //是否已開始訓練

    private GoogleMap mMap;
    private ADMapUtility mMapUtility = null;
    private List<Marker> mMarkers = new ArrayList<>();
    private double mTargetDistance = 0.0;
    private ADFunction mADFunction = null;
    private ADAltitudeView mADAltitudeView;
    private Timer mRefreshUI = null;
    boolean TopDefauut = false;

    SharedPreferences settings;

    private ImageView mImageViewStreet = null;

    TextView bar_txt2 = null;
    TextView bar_txt1 = null;
    TextView bar_txt3 = null;

    //將需要更新數據的文本提出
    View information_down = null;

    int i = 0;

    int caloriessum = 0;
    int maxPulse = 0;
    int maxRpm = 0;
    int maxWatt = 0;
    int maxLevel = 0;

    Handler time99Handler;
    boolean isTime99;

    //for GAME Mode
    boolean Gamemode = false;


    Polyline polyline[] = new Polyline[5];
    PolylineOptions plo[] = new PolylineOptions[5];

    Map<String, String> ordername;

    String ordernameaa = "";
    String routePathString = "";
    Bitmap bitmap = null;
    boolean bDataSaved;
    public class RefreshUI extends TimerTask {
        @Override
        public void run() {
            ADGymCenterMapFActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //速度、時間更新
                    UpdateUI();
                }
            });
        }
    }

    private void saveData() {
        //時間99
        if(isTime99){
            time99Handler.removeCallbacks(runnableTime99);
        }

        //儲存訓練資料
        synchronized (getClass()) {
            if (bDataSaved) {
                return;
            }
            bDataSaved = true;
        }

        //判斷是否有紀錄SN的數據
        if (getSharedPreferences("adfgcyc", 0).getString("settingsadfgcyc", "0").equals("1")) {

            //由名稱與SN對應表取得名稱
            try {
                // When SN recording is enabled, the rider name is looked up by the stored id; a
                // failed lookup (for example ordername not yet filled) leaves an empty name
                // instead of aborting the save.
                ordernameaa = ordername.get(settings.getString("id", ""));
                settings.edit().putString("zpuSNO", ordernameaa).commit();
            } catch (Exception c) {
                ordernameaa = "";
            }

        }

        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {

                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());

                // WebView.onPause is invoked through reflection; any failure is swallowed so the
                // snapshot still gets saved and the result screen still opens.
                try {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(webView2, (Object[]) null);
                } catch (Exception e) {
                }

                //同時存到SDcARD裡面
                bitmap = snapshot;
                try {
                    // The snapshot is written to a fixed DCIM file name, overwriting the previous
                    // session's map; the same path is passed to the result screen as pathofBmp, so
                    // the two strings must stay identical.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(ADGymCenterMapFActivity.this, Activity_sportresult_mapmode.class);

                Bundle mBundle = new Bundle();

                // Any exception while filling the bundle is ignored, so the result screen can
                // still open with only part of the values.
                try {

                    // TopDefauut is "1" only when a target was set and the ridden distance reached
                    // it; the flag is cleared after use so a later save reports "0".
                    if (TopDefauut) {
                        if (ADSportData.Distance >= target) {
                            mBundle.putString("TopDefauut", "1");
                        } else {
                            mBundle.putString("TopDefauut", "0");
                        }
                        TopDefauut = false;

                    } else {
                        mBundle.putString("TopDefauut", "0");
                    }

                    mBundle.putString("mapType", "1");

                    mBundle.putString("mpsid", mpsid);
                    mBundle.putString("mpsSubject", mpsSubject);
                    mBundle.putString("mpsKM", mpsKM);
                    mBundle.putString("TimeNumber", time);
                    mBundle.putString("TimeTimeRange", startTime + "~" + endTime);

                    mBundle.putString("startTime", startTime2);
                    mBundle.putString("DistanceNumber", String.format("%.2f", mDistance));
                    mBundle.putString("CaloriesNumber", caloriessum + "");
                    mBundle.putString("avgSpeedNumber", String.format("%.2f", avgSpeedNumber));

                    mBundle.putString("avgPulse", avgPulse + "");
                    mBundle.putString("avgWATT", avgWATT + "");
                    mBundle.putString("maxSpeed", String.format("%.2f", maxSpeed));
                    mBundle.putString("maxPulse", maxPulse + "");

                    mBundle.putString("maxRpm", maxRpm + "");
                    mBundle.putString("avgRpm", avgRpm + "");
                    mBundle.putString("maxWatt", maxWatt + "");
                    mBundle.putString("maxLevel", "" + maxLevel);
                    mBundle.putString("avgLevel", avgLevel + "");

                    mBundle.putBoolean("mapmode", true);
                    mBundle.putString("pathofBmp", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");
                    mBundle.putString("ordernameaa", ordernameaa);
                } catch (Exception ex) {

                }


                intent.putExtras(mBundle);

                startActivity(intent);
                finish();
            }

        };

        // Everything after this point runs later in onSnapshotReady; the result screen is started
        // and this activity finished only once the map bitmap arrives.
        mMap.snapshot(callback);
    }

    /**
     * Starts a planned route; it needs at least three markers, otherwise only a warning toast is
     * shown and nothing starts.
     */
    public void planRouteBtnPressed(View view) {
        MainActivity.isMotion = true;
        int size = mMarkers.size();
        if (size > 2) {

            View selectmode = findViewById(R.id.selectmode);
            selectmode.setVisibility(View.GONE);

            View relirh01 = findViewById(R.id.relirh01);
            View relirh02 = findViewById(R.id.relirh02);
            findViewById(R.id.relirh03);
            View relirh04 = findViewById(R.id.relirh04);

            View ibmode = findViewById(R.id.ibmode);
            View totaldistanceRl = findViewById(R.id.totaldistanceRl);
            TextView textView276 = (TextView) findViewById(R.id.textView276);
            TextView textView273 = (TextView) findViewById(R.id.textView273);

            //設置目標距離

            if (MainActivity.metertype == 0) {
                ibmode.setVisibility(View.GONE);
                relirh01.setVisibility(View.VISIBLE);
                relirh04.setVisibility(View.GONE);
                totaldistanceRl.setVisibility(View.VISIBLE);
                relirh01.setVisibility(View.VISIBLE);
                relirh04.setVisibility(View.GONE);

                if (settings.getInt("view_km", 0) == 0) {
                    textView276.setText(R.string.mapmode_execution_1r_txt8);
                    textView273.setText(String.format("%.1f", mTargetDistance));
                } else {
                    textView276.setText(R.string.distance_imperial_unit);
                    // Imperial display converts km to miles with a factor of 0.62, for example
                    // 10.0 km shows as 6.2.
                    textView273.setText(String.format("%.1f", mTargetDistance * 0.62));
                }

                ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
                ADSpinningBikeController.getInstance().start(0, 0, 0, 0,settings.getFloat("gearRatioNum",1));
                bar_img1.setImageResource(R.drawable.quick_tv_27);
            } else if (MainActivity.metertype == 1) {
                levelLinearLayout.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);

                easyBtn.setFocusable(false);
                normalBtn.setFocusable(true);
                professionalBtn.setFocusable(true);

                ibmode.setVisibility(View.VISIBLE);
                relirh01.setVisibility(View.VISIBLE);
                relirh04.setVisibility(View.GONE);

                bar_img1.setImageResource(R.drawable.quick_tv_27);

                mADFunction = new ADFunction();

                mADFunction.SetDistanceType("KM");
                mADFunction.OtherMode(0, 0, 0);
                mADFunction.Start();
                mRefreshUI = new Timer();
                // The timer thread cannot touch views, so RefreshUI posts UpdateUI back onto the
                // UI thread every 1000 ms.
                mRefreshUI.schedule(new RefreshUI(), 0, 1000);

                relirh02.setVisibility(View.VISIBLE);
                mADAltitudeView.acg001 = false;
            } else if (MainActivity.metertype == 2) {
                ADSportData.TotalDistance = mTargetDistance;
                ADSportData.TrainingType = ADSportData.TrainingTypeIRoute;
                Intent intent = new Intent(mContext, ADLoadingActivity.class);
                startActivity(intent);

                ibmode.setVisibility(View.GONE);
                relirh01.setVisibility(View.GONE);
                relirh04.setVisibility(View.VISIBLE);

                mADAltitudeView.acg001 = false;
                bTrainingStarted = true;

                relirh01.setVisibility(View.GONE);
                relirh02.setVisibility(View.GONE);

            }

            rlv001.setVisibility(View.VISIBLE);

            // Markers are locked once training starts so the route cannot change under a running
            // session.
            for (Marker marker : mMarkers) {
                marker.setDraggable(false);
            }

            ss10.setVisibility(View.GONE);
            bar_imgq2.setVisibility(View.GONE);
            back_bar.setVisibility(View.GONE);

            rlv002.setVisibility(View.VISIBLE);

            bar_txt1.setBackgroundResource(R.drawable.map_tv_52_1);
            bar_txt2.setBackgroundResource(R.drawable.map_tv_55_1);
            bar_txt3.setBackgroundResource(R.drawable.map_tv_54_1);


            relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
            relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
            relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);


            mode_pane.setVisibility(View.GONE);

            i = 0;
            img.setBackgroundColor(Color.parseColor("#000000"));


            sport_data_pane.setVisibility(View.VISIBLE);
            information_down.setVisibility(View.VISIBLE);

            i = 2;


            // Meter type 0 never shows the lower information pane, even though it was just made
            // visible above.
            if (MainActivity.metertype == 0) {
                information_down.setVisibility(View.GONE);//其他模式時是不可能要顯示的
            }

            SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
            startTime = dateformat2.format(new Date());

            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            // startTime2 is formatted in GMT, while startTime and endTime use the device's local
            // zone.
            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
            startTime2 = dateformat3.format(new Date());

            // The route string starts at index 1, skipping marker 0, which onMapUtilityGetLocation
            // moves as the rider's current position. Points are "lat,lng" joined by ";" with no
            // trailing separator, for example "25.0,121.5;25.1,121.6".
            for(int i = 1; i < mMarkers.size(); i++) {
                routePathString = routePathString + mMarkers.get(i).getPosition().latitude;
                routePathString = routePathString + ",";
                routePathString = routePathString + mMarkers.get(i).getPosition().longitude;

                if(i == mMarkers.size()-1)
                {

                }
                else
                {
                    routePathString = routePathString + ";";
                }
            }
            // This local settings shadows the field and writes to the "GIYU" preferences that the
            // result screen reads; mapType "1" is what the result screen checks.
            SharedPreferences settings = getSharedPreferences("GIYU", 0);
            settings.edit().putString("routePathString",routePathString).commit();
            settings.edit().putString("mapkind","0").commit();
            settings.edit().putBoolean("routemode01flag", false).commit();
            settings.edit().putString("mpsKM",""+mMapUtility.getTotalDistance()).commit();

            settings.edit().putString("mapType","1").commit(); //讓給result作判斷
        } else {
            Toast.makeText(this, getString(R.string.warning01), Toast.LENGTH_LONG).show();
        }
    }


    public void mapModeBtnPressed(View view) {

        TextView textView111 = (TextView) findViewById(R.id.textView111);
        TextView textView113 = (TextView) findViewById(R.id.textView113);
        TextView textView112 = (TextView) findViewById(R.id.textView112);

        textView111.setEnabled(false);
        textView113.setEnabled(true);
        textView112.setEnabled(true);

        textView111.setBackgroundResource(R.drawable.map_tv_51_1);
        textView113.setBackgroundResource(R.drawable.map_tv_54_1);
        textView112.setBackgroundResource(R.drawable.map_tv_56_1);

        relativeLayout111.setBackgroundResource(R.drawable.aaa13);
        relativeLayout112.setBackgroundColor(Color.parseColor("#707070"));
        relativeLayout113.setBackgroundResource(R.drawable.aaa14_1);

        relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);


        progressrl01.setVisibility(View.GONE);

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (mImageViewStreet.getVisibility() == View.VISIBLE) {
            mImageViewStreet.setVisibility(View.INVISIBLE);
        }
        mMapUtility.shouldRequestStreetView(false);

        TextView txt5 = (TextView) findViewById(R.id.txt5);

        txt5.setBackgroundResource(R.drawable.map_tv_54_1);

    }

    /*衛星地圖*/
    public void hybridModeBtnPressed(View view) {
        progressrl01.setVisibility(View.GONE);
        TextView textView111 = (TextView) findViewById(R.id.textView111);
        TextView textView113 = (TextView) findViewById(R.id.textView113);
        TextView textView112 = (TextView) findViewById(R.id.textView112);

        textView111.setEnabled(true);
        textView113.setEnabled(false);
        textView112.setEnabled(true);

        textView111.setBackgroundResource(R.drawable.map_tv_52_1);
        textView113.setBackgroundResource(R.drawable.map_tv_53_1);
        textView112.setBackgroundResource(R.drawable.map_tv_56_1);

        TextView txt5 = (TextView) findViewById(R.id.txt5);

        txt5.setBackgroundResource(R.drawable.map_tv_54_1);
        relativeLayout111.setBackgroundResource(R.drawable.aaa14);
        relativeLayout112.setBackgroundColor(Color.parseColor("#707070"));
        relativeLayout113.setBackgroundResource(R.drawable.aaa13_1);

        relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);

        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        if (mImageViewStreet.getVisibility() == View.VISIBLE) {
            mImageViewStreet.setVisibility(View.INVISIBLE);
        }
        mMapUtility.shouldRequestStreetView(false);


    }

    public void streetModeBtnPressed(View view) {

        TextView textView111 = (TextView) findViewById(R.id.textView111);
        TextView textView113 = (TextView) findViewById(R.id.textView113);
        TextView textView112 = (TextView) findViewById(R.id.textView112);

        textView111.setEnabled(true);
        textView113.setEnabled(true);
        textView112.setEnabled(false);


        textView111.setBackgroundResource(R.drawable.map_tv_52_1);
        textView113.setBackgroundResource(R.drawable.map_tv_54_1);
        textView112.setBackgroundResource(R.drawable.map_tv_55_1);

        relativeLayout111.setBackgroundResource(R.drawable.aaa14);
        relativeLayout112.setBackgroundColor(Color.parseColor("#151f25"));
        relativeLayout113.setBackgroundResource(R.drawable.aaa14_1);
        relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);

        TextView txt5 = (TextView) findViewById(R.id.txt5);

        progressrl01.setVisibility(View.GONE);
        txt5.setBackgroundResource(R.drawable.map_tv_54_1);
        mImageViewStreet.setVisibility(View.VISIBLE);
        mMapUtility.shouldRequestStreetView(true);

        updateRunnerLocation((float) ADSportData.Distance);
    }

    private void updateRunnerLocation(float distance) {
        mMapUtility.updateCurrentDistance(distance);
    }

    /**
     * The len argument is not used; the value is always rounded to two decimals, for example
     * 3.14159 becomes 3.14.
     */
    private double baoliu(double d, int len) {
        double multiplier = Math.pow(10, 2);
        d = Math.round(d * multiplier) / multiplier;
        return d;
    }

    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, Iterable<LatLng> points) {
        // The route's total distance becomes the target distance used by planRouteBtnPressed.
        mTargetDistance = totalDistance;

        Log.i("test", String.format("totalDistance : %f", totalDistance));
        // The planned route is drawn at zIndex 5, below the red ridden track at zIndex 10, so
        // progress covers the plan.
        mMap.addPolyline(new PolylineOptions().addAll(points).width(8).color(0xAA1E90FF).geodesic(false).zIndex(5));

        if (MainActivity.metertype != 0) {
            information_down.setVisibility(View.VISIBLE);
        }

        //gameMode

        if (Gamemode) {
            // In game mode the five per-racer polyline options are recreated each time a path
            // arrives, so any earlier points are dropped.
            for (int i1 = 0; i1 < 5; i1++) {
                plo[i1] = new PolylineOptions();
            }

            //建立新的marker  然後再傳進去
            Marker newq_marker = mMap.addMarker(new MarkerOptions().draggable(false).icon(BitmapDescriptorFactory.fromResource(rdarrays[i])).anchor(0.5f, 1.0f).visible(false).position(new LatLng(0, 0)));
            gmnewMarker[i] = newq_marker;
        }
    }

    @Override
    public void onMapUtilityGetLocation(LatLng location, List<LatLng> points) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        if (!Gamemode) {
            // Marker 0 is the rider's position marker; it stays hidden until the first location
            // update arrives.
            if (mMarkers.get(0).isVisible() == false) {
                mMarkers.get(0).setVisible(true);
            }
            mMarkers.get(0).setPosition(location);
            mMap.addPolyline(new PolylineOptions().addAll(points).width(9).color(0xFFFF0000).geodesic(false).zIndex(10));
        }
    }

    int rdarrays[] = new int[]{R.drawable.ge_runingmangr01, R.drawable.ge_runingmangr02, R.drawable.ge_runingmangr03, R.drawable.ge_runingmangr04, R.drawable.ge_runingmangr05};

    Marker gmnewMarker[] = new Marker[5];

    String time = null;
    String Distance = null;

    /**
     * orderC indexes the five-entry racer arrays, so it must be 0 to 4. The old polyline is
     * removed first so each racer shows only its newest track.
     */
    @Override
    public void onGameMapUtilityGetLocation(LatLng location, List<LatLng> points, String colors, int zindexvalues, int orderC) {

        try {
            polyline[orderC].remove();
        } catch (Exception ex) {
        }

        //Marker 的圖示
        try {
            // A racer's marker is created lazily on its first update at (0,0) and only moved to
            // its real location on the next update.
            if (gmnewMarker[orderC] == null || gmnewMarker[orderC].equals(null)) {
                Marker newq_marker = mMap.addMarker(new MarkerOptions().draggable(false).icon(BitmapDescriptorFactory.fromResource(rdarrays[orderC])).anchor(0.5f, 1.0f).visible(true).position(new LatLng(0, 0)));
                gmnewMarker[orderC] = newq_marker;
            } else {
                gmnewMarker[orderC].setVisible(true);
                gmnewMarker[orderC].setPosition(location);
            }
        } catch (Exception ex) {

        }

        //然後path Polyline

        polyline[orderC] = mMap.addPolyline(plo[orderC].addAll(points).width(15).color(Color.parseColor(colors)).geodesic(false).zIndex(1015 - zindexvalues));
    }

    @Override
    public void onMapUtilityGetStreetView(Bitmap bitmap) {

        // The street view image is copied onto a fresh ARGB_8888 bitmap before being shown, so the
        // view does not hold the bitmap that was passed in.
        WeakReference<Bitmap> newBitmap = new WeakReference<>(Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888));
        Canvas commentCanvas = new Canvas(newBitmap.get());
        commentCanvas.drawBitmap(bitmap, 0, 0, null);

        mImageViewStreet.setImageBitmap(newBitmap.get());
    }
}
