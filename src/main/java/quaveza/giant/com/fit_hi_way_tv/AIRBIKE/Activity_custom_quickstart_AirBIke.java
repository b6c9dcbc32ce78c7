/*
 * Adds target checks on top of the quick start air bike screen. The targets are read once when the
 * screen is made. Each sport data update is compared against them after the parent has shown it.
 * Reaching any one target stops the bike through the controller.
 */
package quaveza.giant.com.fit_hi_way_tv.AIRBIKE;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADSportData;

/**
 * Custom workout on the air bike: the air bike workout screen with the targets that
 * Activity_custommode stores (customset_time in minutes, customset_cal, customset_distance in
 * km); a target of 0 is off. The targets are marked in yellow and the workout stops when one is
 * reached, which ends on the result screen.
 */
public class Activity_custom_quickstart_AirBIke extends Activity_quickstartmode_AIRBIKE {
    int TargetTime, TargetCalories;
    float TargetDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", 0);
        // The targets are stored as strings; a missing key reads as "0", which leaves that target
        // off.
        TargetTime = Integer.parseInt(settings.getString("customset_time", "0"));
        TargetCalories = Integer.parseInt(settings.getString("customset_cal", "0"));
        TargetDistance = Float.parseFloat(settings.getString("customset_distance", "0"));
        if (TargetTime != 0) {
            ((TextView) findViewById(R.id.textViewNew12)).setTextColor(Color.parseColor("#ffff00"));
        }
        if (TargetCalories != 0) {
            ((TextView) findViewById(R.id.textView446)).setTextColor(Color.parseColor("#ffff00"));
        }
        if (TargetDistance != 0.0f) {
            ((TextView) findViewById(R.id.textViewNew18)).setTextColor(Color.parseColor("#ffff00"));
        }
    }

    @Override
    public void onAIRBIKEDidReceiveSportData(ADSportData sportData) {
        // The parent shows the data first, so the final values are on screen when the stop is
        // sent.
        super.onAIRBIKEDidReceiveSportData(sportData);
        // Time is compared in whole minutes, so a 20 minute target stops once getMinute() reaches
        // 20. Reaching any single target is enough.
        if ((TargetTime != 0 && sportData.getMinute() >= TargetTime)
                || (TargetCalories != 0 && sportData.getCalories() >= TargetCalories)
                || (TargetDistance != 0.0f && sportData.getDistance() >= TargetDistance)) {
            GCAIRBIKEgBikeController.getInstance().stop();
        }
    }
}
