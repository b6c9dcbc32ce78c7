/*
 * onCreate reads the stored targets and colours the targeted counters. On the console it sets the
 * level and starts a one-second check. The spinning bike is checked on each sport data sample
 * instead. Both paths use reached and then set bTargetReached, so a workout is stopped only once.
 * On the way to the result, the treadmill's countdown is turned into the time run.
 */
package quaveza.giant.com.fit_hi_way_tv.quickstart;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.ADSpinningBikeController;
import com.cynovia.cyapi.ADSportData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom workout on the spinning bike (0), the console (1) and the treadmill (2): the quick start
 * screen with the targets that Activity_custommode stores (customset_time in minutes,
 * customset_cal, customset_distance, customset_level); a target of 0 is off. The targets are
 * marked in yellow, the console starts at the chosen level, and the workout stops when a target
 * is reached. The treadmill gets its targets through ADSportData on the loading screen and stops
 * by itself.
 */
public class Activity_custom_quickstart extends Activity_quickstartmode {
    int TargetTime, TargetCalories;
    float TargetDistance;
    boolean bTargetReached = false;
    Timer mTargetTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The targets are stored as strings, so a non-numeric value throws NumberFormatException
        // here and ends onCreate.
        TargetTime = Integer.parseInt(settings.getString("customset_time", "0"));
        TargetCalories = Integer.parseInt(settings.getString("customset_cal", "0"));
        TargetDistance = Float.parseFloat(settings.getString("customset_distance", "0"));
        if (TargetTime != 0) {
            TimeNumber.setTextColor(Color.parseColor("#ffff00"));
        }
        if (TargetCalories != 0) {
            CaloriesNumber.setTextColor(Color.parseColor("#ffff00"));
        }
        if (TargetDistance != 0.0f) {
            DistanceNumber.setTextColor(Color.parseColor("#ffff00"));
        }
        if (MainActivity.metertype == 1) {
            int level = Integer.parseInt(settings.getString("customset_level", "0"));
            // A level outside 1 to MaxLoad, including the default of 0, leaves the inherited
            // RideLoad as it is, and the target timer still starts.
            if (level > 0 && level <= ADSportData.MaxLoad) {
                RideLoad = level;
                // The console gets the new level before the two level labels show it.
                mADFunction.SetRideLoad(RideLoad);
                ((TextView) findViewById(R.id.textView128)).setText(String.valueOf(RideLoad));
                textView297.setText(String.valueOf(RideLoad));
            }
            mTargetTimer = new Timer();
            // The first check comes after 1 s, then one each second. The timer thread only posts
            // checkTarget, so the counters are read and the stop button clicked on the UI thread.
            mTargetTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(checkTarget);
                }
            }, 1000, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Only the console creates this timer; on the other machines it stays null.
        if (mTargetTimer != null) {
            mTargetTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * A target of 0 never counts, and meeting any one target is enough. For example, with a 30
     * minute target and a calorie target of 0, a reading of 29 min and 400 cal gives false, while
     * 30 min gives true.
     */
    boolean reached(int minute, double distance, int calories) {
        return (TargetTime != 0 && minute >= TargetTime)
                || (TargetCalories != 0 && calories >= TargetCalories)
                || (TargetDistance != 0.0f && distance >= TargetDistance);
    }

    /** The console (1) is checked every second: at a target the stop button's work is done once. */
    Runnable checkTarget = new Runnable() {
        @Override
        public void run() {
            // Minutes and distance come from the static ADSportData fields, and calories come from
            // the inherited caloriessum.
            if (!bTargetReached && reached(ADSportData.TimeMinute, ADSportData.Distance, caloriessum)) {
                bTargetReached = true;
                // The timer is cancelled first so that no later tick repeats the stop. The flag
                // also guards any tick already queued on the UI thread.
                mTargetTimer.cancel();
                llStop.performClick();
            }
        }
    };

    /** The treadmill counts a time target down: the result and the upload get the time run. */
    @Override
    void exittonext(String TimeNumber, String DistanceNumber, String CaloriesNumber, String avgSpeedNumber, String avgPulse, String avgWATT, String maxSpeed, String maxPulse, String maxRpm, String avgRpm, String maxWatt, String maxLevel, String avgLevel) {
        // For example, a target of 20 with 12:30 still on the countdown gives 1200 − 750 = 450 s,
        // shown as "07:30".
        if (MainActivity.metertype == 2 && ADSportData.TargetTime > 0) {
            int run = ADSportData.TargetTime * 60 - (mTimeMinute * 60 + mTimeSecond);
            TimeNumber = String.format("%02d:%02d", run / 60, run % 60);
        }
        super.exittonext(TimeNumber, DistanceNumber, CaloriesNumber, avgSpeedNumber, avgPulse, avgWATT, maxSpeed, maxPulse, maxRpm, avgRpm, maxWatt, maxLevel, avgLevel);
    }

    /** The spinning bike (0) reports its data: at a target it is stopped, which ends on the result. */
    @Override
    public void onSpinningBikeDidReceiveSportData(ADSportData sportData) {
        super.onSpinningBikeDidReceiveSportData(sportData);
        // This is checked after super has handled the sample. The flag sends stop to the
        // controller only once, even though data keeps arriving.
        if (!bTargetReached && reached(sportData.getMinute(), sportData.getDistance(), sportData.getCalories())) {
            bTargetReached = true;
            ADSpinningBikeController.getInstance().stop();
        }
    }
}
