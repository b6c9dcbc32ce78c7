/*
 * Puts the shared interval overlay on the air bike's workout screen and times it from the
 * controller's mMinute and mSecond. The ticker is created after the parent's onCreate, and its
 * pending tick is removed in onDestroy before the parent tears down.
 */
package quaveza.giant.com.fit_hi_way_tv.Intermittent;

import android.os.Bundle;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKEHRC.ABHRCTrainingMainActivity;

import com.cynovia.cyapi.ADSportData;

/**
 * Interval workout on the air bike: the air bike's workout screen after its quick start (no
 * target pulse), with the rounds of the Intermittent_* prefs, shown and ended as in
 * Activity_IntermittentMode.
 */
public class Activity_IntermittentMode_AIRBIKE extends ABHRCTrainingMainActivity {
    Activity_IntermittentMode.IntervalTicker intervals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intervals = new Activity_IntermittentMode.IntervalTicker(this) {
            int elapsedSeconds() {
                return ADSportData.mMinute * 60 + ADSportData.mSecond;
            }
        };
    }

    @Override
    protected void onDestroy() {
        intervals.stop();
        super.onDestroy();
    }
}
