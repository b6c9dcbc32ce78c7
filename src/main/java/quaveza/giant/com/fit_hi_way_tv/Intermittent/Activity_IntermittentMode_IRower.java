/*
 * Puts the shared interval overlay on the rower's quick-start screen and times it from the
 * TimeMinute and TimeSecond clock. The ticker is attached after the parent has built its screen,
 * and onDestroy removes its pending tick first.
 */
package quaveza.giant.com.fit_hi_way_tv.Intermittent;

import android.os.Bundle;

import quaveza.giant.com.fit_hi_way_tv.iRower.IRowerQuickStart;

import com.cynovia.cyapi.ADSportData;

/**
 * Interval workout on the rower: the rower's quick-start workout screen with the rounds of the
 * Intermittent_* prefs, shown and ended as in Activity_IntermittentMode.
 */
public class Activity_IntermittentMode_IRower extends IRowerQuickStart {
    Activity_IntermittentMode.IntervalTicker intervals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intervals = new Activity_IntermittentMode.IntervalTicker(this) {
            int elapsedSeconds() {
                return ADSportData.TimeMinute * 60 + ADSportData.TimeSecond;
            }
        };
    }

    @Override
    public void onDestroy() {
        intervals.stop();
        super.onDestroy();
    }
}
