/*
 * Runs a one-minute program on a console (type 1) and on a treadmill (type 2). The program tile of
 * a new MainActivity leads to a selection screen, and a tap in the middle of its cover flow or
 * gallery picks the current program. The setting's view tagged "1" sets one minute before
 * doneButtonPressed. The workout is then run until the result screen opens. tearDown stops the
 * treadmill's sport data checks and resets the static sport data, because the connection and the
 * counters outlive a test.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynovia.cyapi.ADSportData;
import com.dd.plist.NSArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.iRunningprogram.ADProgramSelectionActivity;
import quaveza.giant.com.fit_hi_way_tv.iRunningprogram.ADProgramTrainingActivity;
import quaveza.giant.com.fit_hi_way_tv.iconsoleprogram.ADProgramPage;
import quaveza.giant.com.fit_hi_way_tv.iconsoleprogram.ADProgramSettingActivity;
import quaveza.giant.com.fit_hi_way_tv.iconsoleprogram.ADSelectProgram;

/**
 * A console program and a treadmill program of a minute, from the home's program tile through the
 * cover flow and the setting to the result once the minute has run out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramTest {
    @After
    public void tearDown() {
        HeartRateControlTest.closeScreens();
        // the home's disconnect: the treadmill's connection outlives a test
        if (ContentFragment.mBluetoothService != null) {
            ContentFragment.mBluetoothService.getFunctionHandler().stopCheckSportData();
            ContentFragment.mBluetoothService = null;
            ADSportData.clearForReconnect();
        }
        ADSportData.clear();
        ADSportData.Pulse = 0;
        ADSportData.Speed = 0;
        MainActivity.metertype = 0;
    }

    @Test
    public void consoleProgram() throws Exception {
        FakeConnection.connect(1);
        HeartRateControlTest.press(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.imageButtonPgmode));
        ADSelectProgram select = HeartRateControlTest.next(ADSelectProgram.class);
        // The selection screen opens on "Hill Cliff", and tapping the middle picks it as profile
        // 4.
        assertEquals("Hill Cliff", ((TextView) select.findViewById(R.id.textView2)).getText().toString());
        tapMiddle(select.findViewById(R.id.coverFlowOpenGL1));
        Intent toSetting = HeartRateControlTest.nextIntent(ADProgramSettingActivity.class);
        assertEquals(4, toSetting.getIntExtra("profile", -1));
        ADProgramSettingActivity setting = Robolectric.buildActivity(ADProgramSettingActivity.class, toSetting).setup().get();
        // The view tagged "1" picks one minute, which the next intent carries as Time_Minute = 1.
        HeartRateControlTest.press(setting.getWindow().getDecorView().findViewWithTag("1"));
        setting.doneButtonPressed(null);
        Intent toPage = HeartRateControlTest.nextIntent(ADProgramPage.class);
        assertEquals(1, toPage.getIntExtra("Time_Minute", 0));
        assertEquals(4, toPage.getIntExtra("profile", -1));
        Activity page = HeartRateControlTest.open(ADProgramPage.class, toPage);
        // imageView119 starts the program. runOut gets the time label and the expected result
        // screen, and the text it returns must be "00:59".
        HeartRateControlTest.press(page.findViewById(R.id.imageView119)); // start
        // the screen stops it ten seconds after 00:00
        assertEquals("00:59", HeartRateControlTest.runOut(page, R.id.textView421, Activity_sportresult.class));
    }

    @Test
    public void treadmillProgram() throws Exception {
        FakeConnection.connect(2);
        HeartRateControlTest.press(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.imageButtonPgmode));
        ADProgramSelectionActivity select = HeartRateControlTest.next(ADProgramSelectionActivity.class);
        // One looper run is needed before the gallery title shows "p10".
        ShadowLooper.idleMainLooper();
        assertEquals("p10", ((TextView) select.findViewById(R.id.program_profile_title_textview)).getText().toString());
        tapMiddle(select.findViewById(R.id.Gallery01));
        // Picking the program fills ProgramDict with 20 speed steps and 20 incline steps.
        assertEquals(20, ((NSArray) ADSportData.ProgramDict.objectForKey("speed")).count());
        assertEquals(20, ((NSArray) ADSportData.ProgramDict.objectForKey("incline")).count());
        ADProgramSettingActivity setting = HeartRateControlTest.next(ADProgramSettingActivity.class);
        HeartRateControlTest.press(setting.getWindow().getDecorView().findViewWithTag("1"));
        setting.doneButtonPressed(null);
        // On the treadmill, the setting writes the minute into ADSportData.TargetTime instead of
        // into an intent extra.
        assertEquals(1, ADSportData.TargetTime);
        ADProgramTrainingActivity screen = HeartRateControlTest.loaded(ADProgramTrainingActivity.class);
        assertEquals("01:00", HeartRateControlTest.runOut(screen, R.id.timeNumberTv, Activity_sportresult.class));
    }

    /**
     * Dispatches only an ACTION_UP at the centre of the view's current size, with matching down
     * and event times and no meta state.
     */
    private static void tapMiddle(View coverFlow) {
        long now = SystemClock.uptimeMillis();
        coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, coverFlow.getWidth() / 2f, coverFlow.getHeight() / 2f, 0));
    }
}
