package quaveza.giant.com.fit_hi_way_tv.iroute;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.ADApplication;
import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult_mapmode;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.api.ADWorkoutSummary;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ADGymCenterMapFActivity extends AppCompatActivity
        implements OnMapReadyCallback, ADSpinningBikeActionListener, ADMapUtilityListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private Activity mContext = null;
    private GoogleMap mMap;
    ADiRunningFunction mFuctionHandler = null;

    private List<Marker> mMarkers = new ArrayList<>();
    private double mTargetDistance = 0.0;

    boolean TopDefauut = false;
    String gg01 = null;

    String mpsSubject;

    String startTime2;

    Handler time99Handler;
    WebView webView2;

    String startTime;
    String endTime;

    double avgSpeedNumber;
    int maxPulse = 0;
    int avgPulse = 0;
    int maxRpm = 0;
    int avgRpm = 0;
    int avgLevel;
    int maxLevel = 0;

    double mDistance;
    int mCalories;

    Map<String, String> ordername;
    String mpsKM;
    double maxSpeed;
    float target;
    TextView textView80;

    boolean isTime99;

    boolean bFinished = false;
    Bitmap bitmap = null;
    boolean bExceptions = false;
    Dialog mSafeKeyDialog = null;
    Timer mSafeKeyTimer = new Timer();

    String Calories = null;
    String Distance = null;
    String time = null;

    SharedPreferences settings;

    WebView slowdownwebView;

    /**
     * Shows the slow-down animation on screen. The GIF is picked by form factor because the tablet
     * and phone assets are sized differently.
     */
    private void showSlowDownDialog() {
        System.gc();
        slowdownwebView = (WebView) findViewById(R.id.slowdownwebViewmap);
        textView80 = (TextView) findViewById(R.id.textView80map);
        // Wide viewport plus overview mode scale the GIF to fit the WebView instead of showing it
        // at native size.
        slowdownwebView.getSettings().setUseWideViewPort(true);
        slowdownwebView.getSettings().setLoadWithOverviewMode(true);
        slowdownwebView.setBackgroundColor(Color.BLACK);//设置背景色
        if (ADApplication.isTablet(this)) {
            slowdownwebView.loadUrl("file:///android_asset/run-pad.gif");
        }else{
            slowdownwebView.loadUrl("file:///android_asset/run-phone.gif");
        }
        textView80.setVisibility(View.VISIBLE);
        slowdownwebView.setVisibility(View.VISIBLE);
    }



    /**
     * Adds the start and stop markers in that order, so the start marker sits at mMarkers index 0
     * and the stop marker at index 1 if the list was empty.
     */
    @Override
    public void onMaputilityApplyStartStopLocation(LatLng start, LatLng stop) {
        // The anchor (0.263, 0.758) places the icon so that this point of the image, not its
        // centre, lies on the coordinate.
        Marker start_marker = mMap.addMarker(new MarkerOptions().position(start).title(getString(R.string.start)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_start)).anchor((float) 0.263, (float) 0.758));
        Marker stop_marker = mMap.addMarker(new MarkerOptions().position(stop).title("end").draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_end)).anchor((float) 0.263, (float) 0.758));
        mMarkers.add(start_marker);
        mMarkers.add(stop_marker);

        // Zoom 15 is street level, centred on the route start rather than fitted to both ends.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
    }

    /**
     * bFinished makes this run once, so repeated end events start only one snapshot and one result
     * screen.
     */
    private void showWorkoutSummary() {
        if(!bFinished) {
            bFinished = true;
            captureScreen();
        }
    }

    String mpsid;
    public void captureScreen() {
        // The whole finish sequence runs inside the snapshot callback, so the result screen starts
        // only after the map image exists.
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                // Stops the repeating time99 task first so it cannot fire against a finished
                // activity.
                if(isTime99){
                    time99Handler.removeCallbacks(runnableTime99);
                }
                SharedPreferences settings0 = getSharedPreferences("adfgcyc", 0);
                String sgflaog = settings0.getString("settingsadfgcyc", "0");
                Log.e("ordername", "settingsadfgcyc:" + sgflaog);
                // Only when the "settingsadfgcyc" flag is "1" is the order name for the stored id
                // looked up and saved as "zpuSNO". Any failure, such as a missing map, leaves
                // ordernameaa empty.
                if (sgflaog.equals("1")) {
                    try {
                        ordernameaa = ordername.get(settings.getString("id", ""));
                        Log.e("ordernameaa", ordernameaa);
                        settings.edit().putString("zpuSNO", ordernameaa).commit();
                    } catch (Exception e) {
                        ordernameaa = "";
                        Log.e("ordername", "e:" + e.toString());
                    }
                }
                bitmap = snapshot;
                try {
                    // Both capture paths write to the same fixed DCIM file, so each workout
                    // overwrites the previous image. The result screen reads it back through
                    // "pathofBmp".
                    File file = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + "/FitHiWayMap.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    // A JPEG quality of 50 keeps the file small; the result screen only needs a
                    // preview.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // "aa" adds the AM/PM marker before the 24-hour time, giving a string like
                // "PM14:05". It forms the end half of "TimeTimeRange".
                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());

                // Calls WebView.onPause by reflection. Any failure, including webView2 being null,
                // is ignored on purpose so that finishing still goes ahead.
                try {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(webView2, (Object[]) null);
                } catch (Exception e) {
                }

                // Sends key command 3 to the device before leaving this screen.
                mFuctionHandler.sendKeyCommand((byte) 3);
                Intent ws = new Intent(mContext, Activity_sportresult_mapmode.class);
                Bundle mBundle = new Bundle();
                // TopDefauut is "1" only when a target was set and the distance reached it. The
                // flag is then cleared so it is reported once.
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
                mBundle.putString("TimeTimeRange", startTime + "~" + endTime);
                mBundle.putString("startTime", startTime2);
                mBundle.putString("TimeNumber", gg01);
                // Numbers are passed as strings with two decimals, e.g. 3.456 km becomes "3.46".
                mBundle.putString("DistanceNumber", String.format("%.2f", mDistance));
                mBundle.putString("CaloriesNumber", mCalories + "");
                mBundle.putString("avgSpeedNumber", String.format("%.2f", avgSpeedNumber));
                mBundle.putString("avgPulse", avgPulse + "");
                // Watt values are always sent as 0 from this path.
                mBundle.putString("avgWATT", 0 + "");
                mBundle.putString("maxSpeed", String.format("%.2f", maxSpeed));
                mBundle.putString("maxPulse", maxPulse + "");
                mBundle.putString("maxRpm", maxRpm + "");
                mBundle.putString("avgRpm", avgRpm + "");
                mBundle.putString("maxWatt", 0 + "");
                mBundle.putString("maxLevel", maxLevel + "");
                mBundle.putString("avgLevel", avgLevel + "");
                mBundle.putBoolean("mapmode", true);
                mBundle.putString("pathofBmp", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");

                ws.putExtras(mBundle);

                System.gc();

                mContext.startActivity(ws);
                // Finishing removes the map screen, so back from the results does not return to a
                // workout that has ended.
                mContext.finish();
            }
        };

        mMap.snapshot(callback);

    }

    /**
     * Only meter type 2 holds a connection that is stopped and closed here. Types 0 and 1 need no
     * teardown.
     */
    private void showMsgDialog() {
        if(MainActivity.metertype == 0){

        }else if(MainActivity.metertype == 1){

        }else if(MainActivity.metertype == 2){
            mFuctionHandler.stopCheckSportData();
            mFuctionHandler.disconnect();
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.warning);
        // This message is a literal string, not the bluetooth_disconnected resource used in
        // ifConnectionError.
        alert.setMessage("bluetooth_disconnected_");

        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(MainActivity.metertype == 0){

                }else if(MainActivity.metertype == 1){

                }else if(MainActivity.metertype == 2){
                    mFuctionHandler.stopCheckSportData();
                    mFuctionHandler.disconnect();
                }

                finish();
            }
        };
        alert.setNeutralButton(R.string.ok, OkClick);
        alert.show();
    }

    /**
     * Only one warning dialog exists at a time, and sport-data checking pauses while it shows.
     * Each call restarts the 3-second timer, so repeated errors extend the pause.
     */
    private void showSafeKeyErrorDialog() {
        if (mSafeKeyDialog == null) {
            bExceptions = true;
            mFuctionHandler.stopCheckSportData();
            mSafeKeyDialog = new Dialog(mContext);
            mSafeKeyDialog.setContentView(R.layout.layout_hr_warning_dialog);
            ImageView anime_view = (ImageView) mSafeKeyDialog.findViewById(R.id.imageViewincline);
            mSafeKeyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mSafeKeyDialog.getWindow().setGravity(Gravity.CENTER);
            mSafeKeyDialog.show();
            AnimationDrawable frameAnimation = (AnimationDrawable) anime_view.getBackground();
            frameAnimation.start();
        }
        if (mSafeKeyTimer != null) {
            mSafeKeyTimer.cancel();
        }
        // Close the warning after 3 seconds and resume checking the sport data
        mSafeKeyTimer = new Timer();
        mSafeKeyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, not the UI thread.
                if (mSafeKeyDialog != null) {
                    mSafeKeyDialog.dismiss();
                    mSafeKeyDialog = null;
                }
                // Load status 2 resumes sport-data checking after the pause.
                mFuctionHandler.checkSportDataLoadStatus((byte) 2);
            }
        }, 3000);
    }

    /**
     * Finish path for the spinning bike. Unlike captureScreen, it reads the order name before
     * requesting the snapshot and takes distance, calories and time from the string fields.
     */
    public void captureScreenIB() {
        SharedPreferences settings0 = getSharedPreferences("adfgcyc", 0);
        String sgflaog = settings0.getString("settingsadfgcyc", "0");
        Log.e("ordername", "settingsadfgcyc:" + sgflaog);
        if (sgflaog.equals("1")) {
            try {
                ordernameaa = ordername.get(settings.getString("id", ""));
                Log.e("ordernameaa", ordernameaa);
                settings.edit().putString("zpuSNO", ordernameaa).commit();
            } catch (Exception e) {
                ordernameaa = "";
                Log.e("ordername", "e:" + e.toString());
            }
        }

        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                bitmap = snapshot;

                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());

                try {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(webView2, (Object[]) null);
                } catch (Exception e) {
                }

                try {
                    File file = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + "/FitHiWayMap.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ADWorkoutSummary mWorkoutSummary = ADSpinningBikeController.getInstance().mWorkoutSummary;
                Intent ws = new Intent(ADGymCenterMapFActivity.this, Activity_sportresult_mapmode.class);
                Bundle mBundle = new Bundle();
                if (TopDefauut) {
                    // Distance must hold a number here. A null Distance makes parseFloat throw.
                    if (Float.parseFloat(Distance) >= target) {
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
                mBundle.putString("TimeTimeRange", startTime + "~" + endTime);
                mBundle.putString("startTime", startTime2);
                mBundle.putString("TimeNumber", time);
                mBundle.putString("DistanceNumber", Distance);
                mBundle.putString("CaloriesNumber", Calories);
                mBundle.putString("avgSpeedNumber", String.format("%.2f", avgSpeedNumber));
                mBundle.putString("avgPulse", avgPulse + "");
                mBundle.putString("avgWATT", "0");
                mBundle.putString("maxSpeed", String.format("%.2f", maxSpeed));
                mBundle.putString("maxPulse", maxPulse + "");
                mBundle.putString("maxRpm", maxRpm + "");
                mBundle.putString("avgRpm", avgRpm + "");
                mBundle.putString("maxWatt", "0");
                // Level values are always "0" on this path.
                mBundle.putString("maxLevel", "0");
                mBundle.putString("avgLevel", "0");
                mBundle.putBoolean("mapmode", true);
                mBundle.putString("pathofBmp", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");
                ws.putExtras(mBundle);
                startActivity(ws);
                finish();

                System.gc();
            }
        };

        mMap.snapshot(callback);

    }

    /**
     * Any connection change is checked, but only status 4 reacts.
     */
    @Override
    public void onSpinningBikeConnectionStatusChanged(int connectionStatus) {
        ifConnectionError();
    }

    /**
     * Marker setup runs before the end check. Status 0 ends the workout and captures the map.
     */
    @Override
    public void onSpinningBikeStatusChanged(int status) {
        spinningBikeStatusChanged();

        int spinningBikeStatus = ADSpinningBikeController.getInstance().getSpinningBikeStatus();
        if(spinningBikeStatus == 0) {
            captureScreenIB();
        }
    }

    /**
     * Status 1 locks the route markers. It reads indexes 1 and 2, so mMarkers must hold at least
     * three entries by then, or get() throws.
     */
    private void spinningBikeStatusChanged() {
        int spinningBikeStatus = ADSpinningBikeController.getInstance().getSpinningBikeStatus();
        if(spinningBikeStatus == 1) {
            mMarkers.get(1).setDraggable(false);
            mMarkers.get(2).setDraggable(false);

            TextView textView276 = (TextView) findViewById(R.id.textView276);
            TextView textView273 = (TextView) findViewById(R.id.textView273);
            // A view_km value of 0 shows kilometres. Any other value converts with 0.62, e.g. 10.0
            // km shows as "6.2".
            if (settings.getInt("view_km",0) == 0){
                textView276.setText(R.string.mapmode_execution_1r_txt8);
                textView273.setText(String.format("%.1f", mTargetDistance));
            } else {
                textView276.setText(R.string.distance_imperial_unit);
                textView273.setText(String.format("%.1f", mTargetDistance * 0.62));
            }
        }
    }

    private void ifConnectionError() {
        int connectionStatus = ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus();
        if(connectionStatus == 4) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getString(R.string.bluetooth_disconnected));
            alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });
            alert.show();
        }
    }
    /**
     * Set from the order name map when the flag is "1". It stays "" when the lookup fails.
     */
    String ordernameaa= "";
}
