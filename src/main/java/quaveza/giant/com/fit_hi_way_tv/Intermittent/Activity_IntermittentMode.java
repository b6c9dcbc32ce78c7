/*
 * Adds an interval overlay to the quick-start workout screen. After the parent's onCreate builds
 * the screen, an IntervalTicker is attached whose elapsedSeconds reads the workout clock of the
 * running machine. The ticker polls that clock every second, labels the current high or low period
 * and triggers the stop button when all rounds are over. onDestroy cancels the pending tick before
 * the parent tears down.
 */
package quaveza.giant.com.fit_hi_way_tv.Intermittent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.quickstart.Activity_quickstartmode;

import com.cynovia.cyapi.ADSportData;

/**
 * Interval workout on the spinning bike (0) and the console (1): the quick-start workout screen
 * with the rounds that Activity_Intermittent_home or Activity_Custom_Power stored in the prefs
 * Intermittent_HightTime and Intermittent_lowTime (seconds) and Intermittent_Loop (rounds).
 */
public class Activity_IntermittentMode extends Activity_quickstartmode {
    IntervalTicker intervals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ticker is built after super.onCreate because it adds its label to the content view
        // and later clicks llStop.
        super.onCreate(savedInstanceState);
        intervals = new IntervalTicker(this) {
            int elapsedSeconds() {
                // the spinning bike's controller counts in mMinute/mSecond, the console in TimeMinute/TimeSecond
                if (MainActivity.metertype == 0)
                    return ADSportData.mMinute * 60 + ADSportData.mSecond;
                return ADSportData.TimeMinute * 60 + ADSportData.TimeSecond;
            }
        };
    }

    @Override
    public void onDestroy() {
        intervals.stop();
        super.onDestroy();
    }

    /**
     * Each second from its start, shows over a workout screen which period of the workout's elapsed time this is
     * (high or low, its seconds left, the round); after the last round it stops the workout as the
     * screen's stop button does, which ends on the result screen.
     */
    static abstract class IntervalTicker implements Runnable {
        final Activity activity;
        final TextView label;
        /**
         * Created on the thread that builds the ticker (the UI thread, in onCreate), so run and
         * its view updates execute there.
         */
        final Handler handler = new Handler();
        final int high, low, loops;

        IntervalTicker(Activity activity) {
            this.activity = activity;
            SharedPreferences settings = activity.getSharedPreferences("Fit_HI_WAY", 0);
            // Values are read once, at construction. A missing pref gives 0, and a non-numeric one
            // throws NumberFormatException, which fails onCreate.
            high = Integer.parseInt(settings.getString("Intermittent_HightTime", "0"));
            low = Integer.parseInt(settings.getString("Intermittent_lowTime", "0"));
            loops = Integer.parseInt(settings.getString("Intermittent_Loop", "0"));
            label = new TextView(activity);
            label.setTextSize(24);
            label.setPadding(16, 8, 16, 8);
            // addContentView lays the label over the existing layout rather than replacing it.
            activity.addContentView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // the first tick waits a second for the machine's first data of this workout
            handler.postDelayed(this, 1000);
        }

        abstract int elapsedSeconds();

        public void run() {
            int elapsed = elapsedSeconds();
            int round = high + low;
            // The workout lasts round*loops seconds. With all prefs at 0 this is 0, so the first
            // tick stops the workout and the modulo below never divides by zero. The return skips
            // the repost, so ticking ends here.
            if (elapsed >= round * loops) {
                activity.findViewById(R.id.llStop).performClick();
                return;
            }
            // t is the offset within the current round. Example: high 30, low 15 and loops 3 give
            // round 45. At elapsed 50, t is 5, so the label shows high with 25 s left in round 2
            // of 3.
            int t = elapsed % round;
            if (t < high) {
                label.setText(activity.getString(R.string.intermittent_high, high - t, elapsed / round + 1, loops));
                label.setBackgroundColor(Color.parseColor("#c62828"));
                label.setTextColor(Color.WHITE);
            } else {
                // In the low period, the seconds left run to the end of the round. With the same
                // settings at elapsed 80, t is 35, so the label shows low with 10 s left in round
                // 2.
                label.setText(activity.getString(R.string.intermittent_low, round - t, elapsed / round + 1, loops));
                label.setBackgroundColor(Color.parseColor("#2e7d32"));
                label.setTextColor(Color.WHITE);
            }
            // Reposted only while rounds remain. The elapsed time is read afresh on each tick, so
            // a late tick does not shift the periods.
            handler.postDelayed(this, 1000);
        }

        void stop() {
            // Drops the pending tick so run cannot fire after the screen is destroyed.
            handler.removeCallbacks(this);
        }
    }
}
