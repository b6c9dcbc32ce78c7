/*
 * Drives the constant-watt flow through the real screens under Robolectric. MainActivity's watt
 * tile opens the setting screen, and digits pressed by their view tags form the target. The done
 * button then either starts ADWattPage with that target, or shows an alert and starts nothing.
 * Workout tests connect a console through FakeConnection and poll the shared ADSportData fields
 * for its effects, so tearDown puts those statics and MainActivity.metertype back for the next
 * test.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.SeekBar;

import com.cynovia.cyapi.ADSportData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;
import quaveza.giant.com.fit_hi_way_tv.iconsolewatt.ADWattPage;
import quaveza.giant.com.fit_hi_way_tv.iconsolewatt.ADWattSettingActivity;

/** Constant watt on the console, from MainActivity's tile through the watt page to the result; a watt out of range is refused. */
@RunWith(RobolectricTestRunner.class)
public class ConstantWattTest {
    @After
    public void tearDown() {
        HeartRateControlTest.closeScreens();
        ADSportData.Pulse = 0;
        ADSportData.Warning = null;
        MainActivity.metertype = 0;
    }

    @Test
    public void wattWorkoutRunsToResult() throws Exception {
        HeartRateControlTest.runAndStop(startWorkoutAt120(), Activity_sportresult.class);
    }

    @Test
    public void onlyTheConsolesDisconnectStopsTheWorkoutAndANewTargetReachesIt() throws Exception {
        Activity screen = startWorkoutAt120();
        // Waits for watts with no warning first, so the warning awaited later can only come from
        // the new target.
        FakeConnection.waitFor(() -> ADSportData.Watt > 0 && ADSportData.Warning == null);

        // Earlier dialogs are cleared first, so a null latest dialog proves that the headset's
        // disconnect raised none; only ActivityFunctionPicker.mDevice may trigger the alert.
        ShadowAlertDialog.reset();
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Intent gone = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset);
        screen.sendBroadcast(gone);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 120 W on the machine is under half of a new target of 300 W
        screen.findViewById(R.id.targetLL).performClick();
        Dialog target = ShadowDialog.getLatestDialog();
        ((SeekBar) target.findViewById(R.id.seekBar)).setProgress(270);
        target.dismiss();
        // Polled rather than checked once, because the console's values reach ADSportData
        // asynchronously.
        FakeConnection.waitFor(() -> "Lower than TargetWatt 50%".equals(ADSportData.Warning));

        // The same intent is reused with only its device extra changed to the chosen machine, and
        // this one must bring up the console-disconnected alert.
        screen.sendBroadcast(gone.putExtra(BluetoothDevice.EXTRA_DEVICE, ActivityFunctionPicker.mDevice));
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.console_is_disconnected_warning),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void wattOutOfRangeIsRefused() throws Exception {
        MainActivity.metertype = 1;
        // Two entries are tried: 10 from "1","0" and 351 from "3","5","1". Each must leave an
        // alert showing and start no activity.
        for (String[] watt : new String[][] {{"1", "0"}, {"3", "5", "1"}}) {
            ADWattSettingActivity setting = openSetting();
            press(setting, watt);
            setting.doneButtonPressed(null);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // getNextStartedActivity also removes the intent it returns, so each pass sees only
            // what its own done press started.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    /** Connects the console, sets 120 W on the setting's keypad and starts the watt page's workout. */
    private static Activity startWorkoutAt120() throws Exception {
        FakeConnection.connect(1);
        ADWattSettingActivity setting = openSetting();
        press(setting, "1", "2", "0");
        setting.doneButtonPressed(null);
        Intent page = HeartRateControlTest.nextIntent(ADWattPage.class);
        // The keypad presses 1, 2, 0 must reach the watt page as the integer extra Watt of 120.
        assertEquals(120, page.getIntExtra("Watt", 0));
        Activity screen = HeartRateControlTest.open(ADWattPage.class, page);
        screen.findViewById(R.id.imageView119).performClick(); // start
        return screen;
    }

    private static ADWattSettingActivity openSetting() throws Exception {
        // goTvWatt only queues the setting screen's intent; building the activity from that intent
        // gives it the same extras the app passes.
        Robolectric.buildActivity(MainActivity.class).setup().get().goTvWatt();
        return Robolectric.buildActivity(ADWattSettingActivity.class, HeartRateControlTest.nextIntent(ADWattSettingActivity.class)).setup().get();
    }

    /** Digits on the keypad while the watt page shows. */
    private static void press(ADWattSettingActivity setting, String... digits) {
        for (String d : digits) {
            // Buttons are found by tag in the decor view, so each keypad button must carry its
            // digit string as its tag.
            setting.getWindow().getDecorView().findViewWithTag(d).performClick();
        }
    }
}
