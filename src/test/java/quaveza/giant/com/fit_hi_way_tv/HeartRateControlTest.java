/*
 * Drives heart-rate-control workouts under Robolectric, from MainActivity's tile through the
 * setting's preset dialog to each machine's workout screen and its result screen. presetChosen
 * connects a fake machine and finishes the setting. nextIntent polls the application's queue of
 * started activities for one screen, and open and next build that screen and record its controller
 * in the static screens list. runOut and runAndStop then wait on the screen and return or check
 * the result's intent. tearDown closes every recorded screen and zeroes the static ADSportData and
 * MainActivity fields, which would otherwise carry values into the next test.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynovia.cyapi.ADSportData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_sportresult_airbike;
import quaveza.giant.com.fit_hi_way_tv.AIRBIKEHRC.ABHRCTrainingMainActivity;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.iRower.Activity_sportresult_IRower;
import quaveza.giant.com.fit_hi_way_tv.iRowerHRC.iRowerHRCPage;
import quaveza.giant.com.fit_hi_way_tv.ibikinghr.ADTrainingMainActivity;
import quaveza.giant.com.fit_hi_way_tv.iconsolehrc.ADHRCPage;
import quaveza.giant.com.fit_hi_way_tv.iconsolehrc.ADHRCSettingActivity;
import quaveza.giant.com.fit_hi_way_tv.irunninghrc.ADHrcTrainingActivity;

/**
 * Heart-rate control from MainActivity's tile, a preset pulse of the setting dialog, through each
 * machine's workout screen to its result, on the console, treadmill and rower at the end of a
 * minute's time target; the custom pulse and the pulses that are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateControlTest {
    @After
    public void tearDown() {
        // Closes every screen recorded by open, ending their timers, before the static connection
        // state below is reset.
        closeScreens();
        // the treadmill's connection outlives a test
        if (ContentFragment.mBluetoothService != null) {
            // The sport-data checking is stopped while the service is still reachable; once the
            // static reference is nulled, nothing here could stop it.
            ContentFragment.mBluetoothService.getFunctionHandler().stopCheckSportData();
            ContentFragment.mBluetoothService = null;
            ADSportData.clearForReconnect();
        }
        ADSportData.clear();
        // runAndStop waits for any of these three to become nonzero, so a value left over from an
        // earlier test would let that wait pass at once.
        ADSportData.Pulse = ADSportData.mPulse = ADSportData.SPM = 0;
        ADSportData.Speed = 0;
        // Both presetChosen (through the fake connection) and customPulseAndRefusedPulses leave a
        // machine type here.
        MainActivity.metertype = 0;
    }

    @Test
    public void spinningBike() throws Exception {
        // Type 0 with no minutes keyed, so there is no time target and the workout is ended with
        // its stop button instead.
        presetChosen(0, R.id.hrc_65imageView, null);
        runAndStop(next(ADTrainingMainActivity.class), Activity_sportresult.class);
    }

    @Test
    public void console() throws Exception {
        // With age 20 the maximum is 200, and this preset gives 130, as the Pulse extra checked
        // below shows.
        presetChosen(1, R.id.hrc_65imageView, "1");
        Intent page = nextIntent(ADHRCPage.class);
        assertEquals(130, page.getIntExtra("Pulse", 0));
        Activity screen = open(ADHRCPage.class, page);
        press(screen.findViewById(R.id.imageView119)); // start
        // the screen ends it at 00:01 left
        assertEquals("00:59", runOut(screen, R.id.textViewNew12, Activity_sportresult.class));
    }

    @Test
    public void treadmill() throws Exception {
        // The treadmill's preset is read from ADSportData.TargetHr rather than from an intent
        // extra, and its setting leads to a loading screen first.
        presetChosen(2, R.id.hrc_75imageView, "1");
        assertEquals(150, ADSportData.TargetHr);
        Activity screen = loaded(ADHrcTrainingActivity.class);
        // Unlike the console, which ends at 00:01 left and reports 00:59, the treadmill reports
        // the full minute.
        assertEquals("01:00", runOut(screen, R.id.textViewNew12, Activity_sportresult.class));
    }

    @Test
    public void rower() throws Exception {
        presetChosen(3, R.id.hrc_65imageView, "1");
        Intent page = nextIntent(iRowerHRCPage.class);
        assertEquals(130, page.getIntExtra("Pulse", 0));
        Activity screen = open(iRowerHRCPage.class, page);
        press(screen.findViewById(R.id.imageView119)); // start
        assertEquals("01:00", runOut(screen, R.id.textViewNew12, Activity_sportresult_IRower.class));
    }

    @Test
    public void airBike() throws Exception {
        // The air bike, like the spinning bike, runs without a time target and is stopped by hand.
        presetChosen(4, R.id.hrc_55imageView, null);
        runAndStop(next(ABHRCTrainingMainActivity.class), Activity_sportresult_airbike.class);
    }

    /** The presets show and set their pulse; a custom percentage sets the pulse; one under 30 BPM and a pulse over the age's maximum are refused. */
    @Test
    public void customPulseAndRefusedPulses() throws Exception {
        // No machine is connected in this test, so the type is set directly; type 1 makes done
        // open ADHRCPage, as checked further down.
        MainActivity.metertype = 1;
        // Age 20 gives the maximum of 200 that every percentage below is taken of.
        RuntimeEnvironment.getApplication().getSharedPreferences("Fit_HI_WAY", 0).edit().putString("agevalue", "20").commit();
        ADHRCSettingActivity setting = Robolectric.buildActivity(ADHRCSettingActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the presets show the pulse that they set, and the screen shows the one chosen
        assertEquals("130BMP", ((TextView) dialog.findViewById(R.id.hrc_65_bmptextView)).getText().toString());
        assertEquals("150BMP", ((TextView) dialog.findViewById(R.id.hrc_75_bmptextView)).getText().toString());
        dialog.findViewById(R.id.hrc_75imageView).performClick();
        assertEquals("150", ((TextView) setting.findViewById(R.id.textViewHeartRate)).getText().toString());
        // A fresh setting activity shows a fresh preset dialog, because the first one closed when
        // a preset was picked.
        setting = Robolectric.buildActivity(ADHRCSettingActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.hrc_customimageView).performClick();
        dialog.findViewById(R.id.Button00).performClick(); // 1
        dialog.findViewById(R.id.Button12).performClick(); // OK: 10 % of 200 is 20 BPM
        // 20 BPM is under the 30 BPM floor, so OK keeps the dialog open and the entry goes back to
        // 0%.
        assertTrue(dialog.isShowing());
        assertEquals("0%", ((TextView) dialog.findViewById(R.id.hrc_customtextView)).getText().toString());
        dialog.findViewById(R.id.Button06).performClick(); // 7
        dialog.findViewById(R.id.Button04).performClick(); // 5
        // The next keys append to the cleared entry: 75% of 200 is 150.
        assertEquals("150BMP", ((TextView) dialog.findViewById(R.id.hrc_custom_bmptextView)).getText().toString());
        dialog.findViewById(R.id.Button12).performClick();
        assertTrue(!dialog.isShowing());
        // Called directly with a null view, in place of a click on the done button.
        setting.doneButtonPressed(null);
        assertEquals(150, nextIntent(ADHRCPage.class).getIntExtra("Pulse", 0));

        // the keypad's pulse page: 195 is over 210 - 20
        setting = Robolectric.buildActivity(ADHRCSettingActivity.class).setup().get();
        // Each key is found by its tag; the 1, 9 and 5 keys that follow enter 195.
        key(setting, "200");
        key(setting, "1");
        key(setting, "9");
        key(setting, "5");
        setting.doneButtonPressed(null);
        // The refused pulse shows an alert dialog, and nothing is started, so the started-activity
        // queue stays empty.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Unlike press, this clicks the tagged view without checking that it is shown or enabled.
     */
    private static void key(ADHRCSettingActivity setting, String tag) {
        setting.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    /**
     * Connects the machine, opens the setting from MainActivity's tile, picks a preset, swipes to
     * the minutes and keys them in if given, and presses done (age 20: maximum 200).
     */
    private static void presetChosen(int type, int preset, String minutes) throws Exception {
        // type is the machine's place in the device list: 0 is the spinning bike, 1 the console, 2
        // the treadmill, 3 the rower and 4 the air bike in these tests.
        FakeConnection.connect(type);
        RuntimeEnvironment.getApplication().getSharedPreferences("Fit_HI_WAY", 0).edit().putString("agevalue", "20").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goTvHrc();
        // The setting is built from the intent that goTvHrc queued, so it gets whatever extras
        // MainActivity gave it.
        ADHRCSettingActivity setting = Robolectric.buildActivity(ADHRCSettingActivity.class, nextIntent(ADHRCSettingActivity.class)).setup().get();
        // The preset dialog is already up once the setting is set up, so the preset is clicked in
        // it directly.
        ShadowDialog.getLatestDialog().findViewById(preset).performClick();
        if (minutes != null) {
            View pages = setting.findViewById(R.id.horizontalScrollView1);
            // Moves the pages by one view width, which is where the minutes page sits.
            pages.scrollTo(pages.getWidth(), 0);
            long now = SystemClock.uptimeMillis();
            // A synthetic ACTION_UP follows the scroll, as a finger lifted at the end of a swipe
            // would, so the view's touch handling runs as it does for a real swipe.
            pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
            // press fails here if the swipe did not leave the minutes key shown and enabled.
            press(setting.getWindow().getDecorView().findViewWithTag(minutes));
        }
        setting.doneButtonPressed(null);
    }

    /** Clicks a control as its user can: only while it is shown and enabled. */
    static void press(View control) {
        // isShown is true only if the view and all of its ancestors are visible, so a key on a
        // page that was never reached fails this check.
        assertTrue(control.isShown() && control.isEnabled());
        control.performClick();
    }

    /** The treadmill's loading screen, started by the setting: it loads the workout, counts down and opens the workout screen. */
    static <T extends Activity> T loaded(Class<T> screen) throws Exception {
        final Activity loading = next(ADLoadingActivity.class);
        // Waits until the loading image is gone, meaning the workout has loaded.
        FakeConnection.waitFor(() -> loading.findViewById(R.id.imageView7).getVisibility() == View.GONE);
        // Four seconds of main-looper time let the countdown run to its end, which starts the
        // workout screen.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return next(screen);
    }

    /** Waits for the screen to show the time left of a minute, then for the result once it has run out; the result's time. */
    static String runOut(final Activity screen, final int time, Class<?> result) throws Exception {
        // Any time from 00:59 down to 00:50 matches the "00:5" prefix, which shows the minute is
        // counting down; the wait for the result then lasts until it has run out.
        FakeConnection.waitFor(() -> ((TextView) screen.findViewById(time)).getText().toString().startsWith("00:5"));
        return nextIntent(result).getStringExtra("TimeNumber");
    }

    static Intent nextIntent(final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        // waitFor repeats this callable until it returns true, so the match may come from an
        // activity started later.
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Drains the queue until the match is found; intents for other screens taken
                // before it are dropped.
                for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && found[0] == null;
                        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                    // An implicit intent has no component and is skipped.
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    static <T extends Activity> T next(Class<T> screen) throws Exception {
        return open(screen, nextIntent(screen));
    }

    /** The workout screens a test opened; they are closed after it, which ends their timers. */
    static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start, resume and becoming visible, as if it had
        // been launched.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so that closeScreens can end the screen after the test.
        screens.add(c);
        return c.get();
    }

    static void closeScreens() {
        for (ActivityController<?> c : screens) {
            try {
                // A screen that already ended itself may throw here; that is ignored so the
                // remaining screens still get closed.
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        // The list is static and shared by all tests, so it is emptied for the next one.
        screens.clear();
    }

    /** Waits for the machine's data on the screen, presses its stop and waits for the result screen. */
    static void runAndStop(final Activity screen, Class<?> result) throws Exception {
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Any nonzero value means the machine's data has reached the app; tearDown zeroes
                // all three between tests.
                return ADSportData.Pulse > 0 || ADSportData.mPulse > 0 || ADSportData.SPM > 0;
            }
        });
        screen.findViewById(R.id.llStop).performClick();
        // nextIntent only returns an intent for this class, so this mainly fails the test if no
        // result screen was ever started.
        assertEquals(result.getName(), nextIntent(result).getComponent().getClassName());
    }
}
