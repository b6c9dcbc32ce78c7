/*
 * Drives interval training on each machine type, starting from a freshly built MainActivity for
 * every step. After FakeConnection.connect(type), the interval home's presets write high time, low
 * time and rounds into the "Fit_HI_WAY" preferences, and those values are checked before the
 * workout screen is awaited. Each type's run has two parts. First the tabata preset is stopped by
 * hand. Then a custom 1/1/1 interval runs out on its own. Each part must end with that type's
 * result screen. Counters and the machine type are static, so tearDown puts them back to zero for
 * the next test.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovia.cyapi.ADSportData;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_sportresult_airbike;
import quaveza.giant.com.fit_hi_way_tv.Intermittent.Activity_Custom_Power;
import quaveza.giant.com.fit_hi_way_tv.Intermittent.Activity_IntermittentMode;
import quaveza.giant.com.fit_hi_way_tv.Intermittent.Activity_IntermittentMode_AIRBIKE;
import quaveza.giant.com.fit_hi_way_tv.Intermittent.Activity_IntermittentMode_IRower;
import quaveza.giant.com.fit_hi_way_tv.Intermittent.Activity_Intermittent_home;
import quaveza.giant.com.fit_hi_way_tv.iRower.Activity_sportresult_IRower;

/**
 * Interval training from MainActivity's tile on each machine type: a preset shows its first high
 * period on the workout screen until stopped; a custom interval of 1 s high, 1 s low, 1 round ends by
 * itself on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntervalTest {
    /**
     * This is the same preferences file the interval screens write to, so each click's stored
     * values can be read right after it.
     */
    private final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Fit_HI_WAY", 0);

    @After
    public void tearDown() {
        HeartRateControlTest.closeScreens();
        // These timer and pulse fields are static, so they would carry one test's workout into the
        // next run in the same JVM.
        ADSportData.mMinute = ADSportData.mSecond = ADSportData.TimeMinute = ADSportData.TimeSecond = 0;
        ADSportData.Pulse = ADSportData.mPulse = 0;
        MainActivity.metertype = 0;
    }

    @Test
    public void spinningBike() throws Exception {
        // Types 0 and 1 share Activity_IntermittentMode and Activity_sportresult, while 3 and 4
        // have their own workout and result screens.
        intervals(0, Activity_IntermittentMode.class, Activity_sportresult.class);
    }

    @Test
    public void console() throws Exception {
        intervals(1, Activity_IntermittentMode.class, Activity_sportresult.class);
        // the other preset
        home().findViewById(R.id.littleRl).performClick();
        assertEquals("60", settings.getString("Intermittent_HightTime", ""));
        assertEquals("75", settings.getString("Intermittent_lowTime", ""));
        assertEquals("12", settings.getString("Intermittent_Loop", ""));
        HeartRateControlTest.nextIntent(Activity_IntermittentMode.class);
    }

    @Test
    public void rower() throws Exception {
        intervals(3, Activity_IntermittentMode_IRower.class, Activity_sportresult_IRower.class);
    }

    @Test
    public void airBike() throws Exception {
        intervals(4, Activity_IntermittentMode_AIRBIKE.class, Activity_sportresult_airbike.class);
    }

    /**
     * Connects as the given machine type, then runs two workouts: the tabata preset is stopped by
     * hand, and a custom interval of one round ends by itself. Both must lead to the result class.
     */
    private void intervals(int type, Class<? extends Activity> mode, Class<?> result) throws Exception {
        FakeConnection.connect(type);
        // The tabata tile stores 25 s high, 15 s low and 8 rounds before the workout screen opens.
        home().findViewById(R.id.tabataRl).performClick();
        assertEquals("25", settings.getString("Intermittent_HightTime", ""));
        assertEquals("15", settings.getString("Intermittent_lowTime", ""));
        assertEquals("8", settings.getString("Intermittent_Loop", ""));
        final Activity tabata = HeartRateControlTest.next(mode);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String label = label(tabata);
                // The label must begin with "High: 2" and end with "round 1/8". A Low label or a
                // later round therefore keeps the wait going.
                return label.startsWith("High: 2") && label.endsWith("round 1/8");
            }
        });
        tabata.findViewById(R.id.llStop).performClick();
        HeartRateControlTest.nextIntent(result);

        // The custom screen starts with every value at 00. The first Start is therefore refused,
        // and the preferences keep the tabata's 8 rounds.
        home().findViewById(R.id.customRl).performClick();
        Activity_Custom_Power custom = HeartRateControlTest.next(Activity_Custom_Power.class);
        custom.findViewById(R.id.startBtn).performClick();
        assertEquals("8", settings.getString("Intermittent_Loop", "")); // 00 is refused: the preset stays
        // One tap on each up arrow takes high time, low time and rounds from 00 to 01, which the
        // second Start then stores as "01".
        custom.findViewById(R.id.hightRightUpRl).performClick();
        custom.findViewById(R.id.lowRightUpRl).performClick();
        custom.findViewById(R.id.loopRightUpRl).performClick();
        custom.findViewById(R.id.startBtn).performClick();
        assertEquals("01", settings.getString("Intermittent_HightTime", ""));
        assertEquals("01", settings.getString("Intermittent_Loop", ""));
        // With 1 s high, 1 s low and 1 round, the screen should finish after about two seconds of
        // looper time without any stop click.
        final Activity run = HeartRateControlTest.next(mode);
        // after the round the workout stops by itself
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return run.isFinishing();
            }
        });
        HeartRateControlTest.nextIntent(result);
    }

    /** Runs the main looper, its clock going on with the time (the labels are timed), until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s of real time, measured by the wall clock and not by the looper's
        // clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each step advances the looper's clock by 50 ms and runs what has become due, then
            // sleeps 50 ms. Timed tasks and real time therefore move forward together.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static Activity_Intermittent_home home() throws Exception {
        // Each call builds a new MainActivity and opens the interval home from it, so every step
        // starts from a fresh home screen.
        Robolectric.buildActivity(MainActivity.class).setup().get().goTVintermittent();
        return HeartRateControlTest.next(Activity_Intermittent_home.class);
    }

    /** The interval label the workout screen shows over its views. */
    private static String label(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    /**
     * Searches depth first through the view tree for the first TextView whose text starts with
     * "High: " or "Low: ". It returns "" when none is found, so the label checks stay false until
     * the label appears.
     */
    private static String find(View v) {
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (t.startsWith("High: ") || t.startsWith("Low: ")) return t;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = find(((ViewGroup) v).getChildAt(i));
                if (t.length() > 0) return t;
            }
        }
        return "";
    }
}
