package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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
 * machine's workout screen to its result; the custom pulse and the pulses that are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateControlTest {
    @After
    public void tearDown() {
        closeScreens();
        // the treadmill's connection outlives a test
        if (ContentFragment.mBluetoothService != null) {
            ContentFragment.mBluetoothService.getFunctionHandler().stopCheckSportData();
            ContentFragment.mBluetoothService = null;
            ADSportData.clearForReconnect();
        }
        ADSportData.clear();
        ADSportData.Pulse = ADSportData.mPulse = ADSportData.SPM = 0;
        ADSportData.Speed = 0;
        MainActivity.metertype = 0;
    }

    @Test
    public void spinningBike() throws Exception {
        presetChosen(0, R.id.hrc_65imageView);
        runAndStop(next(ADTrainingMainActivity.class), Activity_sportresult.class);
    }

    @Test
    public void console() throws Exception {
        presetChosen(1, R.id.hrc_55imageView);
        Intent page = nextIntent(ADHRCPage.class);
        assertEquals(110, page.getIntExtra("Pulse", 0));
        Activity screen = open(ADHRCPage.class, page);
        screen.findViewById(R.id.imageView119).performClick(); // start
        runAndStop(screen, Activity_sportresult.class);
    }

    @Test
    public void treadmill() throws Exception {
        presetChosen(2, R.id.hrc_75imageView);
        assertEquals(150, ADSportData.TargetHr);
        nextIntent(ADLoadingActivity.class);
        assertEquals(ADHrcTrainingActivity.class, ADSportData.NextView);
        // what the loading screen does once the treadmill is loaded and counted down
        final Activity screen = open(ADHrcTrainingActivity.class, null);
        ADiRunningFunction treadmill = ContentFragment.mBluetoothService.getFunctionHandler();
        treadmill.startCheckSportData();
        treadmill.sendKeyCommand((byte) 0x01);
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ADSportData.Speed > 0;
            }
        });
        // the treadmill's own stop key: its driver reports it is ready to stop
        screen.sendBroadcast(new Intent("CYReadyToStopNotification"));
        assertEquals(Activity_sportresult.class.getName(), nextIntent(Activity_sportresult.class).getComponent().getClassName());
    }

    @Test
    public void rower() throws Exception {
        presetChosen(3, R.id.hrc_65imageView);
        Intent page = nextIntent(iRowerHRCPage.class);
        assertEquals(130, page.getIntExtra("Pulse", 0));
        Activity screen = open(iRowerHRCPage.class, page);
        screen.findViewById(R.id.imageView119).performClick(); // start
        runAndStop(screen, Activity_sportresult_IRower.class);
    }

    @Test
    public void airBike() throws Exception {
        presetChosen(4, R.id.hrc_55imageView);
        runAndStop(next(ABHRCTrainingMainActivity.class), Activity_sportresult_airbike.class);
    }

    /** A custom percentage sets the pulse; one under 30 BPM and a pulse over the age's maximum are refused. */
    @Test
    public void customPulseAndRefusedPulses() throws Exception {
        MainActivity.metertype = 1;
        RuntimeEnvironment.getApplication().getSharedPreferences("Fit_HI_WAY", 0).edit().putString("agevalue", "20").commit();
        ADHRCSettingActivity setting = Robolectric.buildActivity(ADHRCSettingActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.hrc_customimageView).performClick();
        dialog.findViewById(R.id.Button00).performClick(); // 1
        dialog.findViewById(R.id.Button12).performClick(); // OK: 10 % of 200 is 20 BPM
        assertTrue(dialog.isShowing());
        assertEquals("0%", ((TextView) dialog.findViewById(R.id.hrc_customtextView)).getText().toString());
        dialog.findViewById(R.id.Button06).performClick(); // 7
        dialog.findViewById(R.id.Button04).performClick(); // 5
        assertEquals("150BMP", ((TextView) dialog.findViewById(R.id.hrc_custom_bmptextView)).getText().toString());
        dialog.findViewById(R.id.Button12).performClick();
        assertTrue(!dialog.isShowing());
        setting.doneButtonPressed(null);
        assertEquals(150, nextIntent(ADHRCPage.class).getIntExtra("Pulse", 0));

        // the keypad's pulse page: 195 is over 210 - 20
        setting = Robolectric.buildActivity(ADHRCSettingActivity.class).setup().get();
        key(setting, "200");
        key(setting, "1");
        key(setting, "9");
        key(setting, "5");
        setting.doneButtonPressed(null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void key(ADHRCSettingActivity setting, String tag) {
        setting.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    /** Connects the machine, opens the setting from MainActivity's tile, picks a preset and presses done (age 20: maximum 200). */
    private static void presetChosen(int type, int preset) throws Exception {
        FakeConnection.connect(type);
        RuntimeEnvironment.getApplication().getSharedPreferences("Fit_HI_WAY", 0).edit().putString("agevalue", "20").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goTvHrc();
        ADHRCSettingActivity setting = Robolectric.buildActivity(ADHRCSettingActivity.class, nextIntent(ADHRCSettingActivity.class)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(preset).performClick();
        setting.doneButtonPressed(null);
    }

    static Intent nextIntent(final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && found[0] == null;
                        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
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
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    static void closeScreens() {
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        screens.clear();
    }

    /** Waits for the machine's data on the screen, presses its stop and waits for the result screen. */
    static void runAndStop(final Activity screen, Class<?> result) throws Exception {
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ADSportData.Pulse > 0 || ADSportData.mPulse > 0 || ADSportData.SPM > 0;
            }
        });
        screen.findViewById(R.id.llStop).performClick();
        assertEquals(result.getName(), nextIntent(result).getComponent().getClassName());
    }
}
