package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.dd.plist.NSArray;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.iRunningprogram.ADProgramSelectionActivity;
import quaveza.giant.com.fit_hi_way_tv.iRunningprogram.ADProgramTrainingActivity;
import quaveza.giant.com.fit_hi_way_tv.iconsoleprogram.ADProgramPage;
import quaveza.giant.com.fit_hi_way_tv.iconsoleprogram.ADProgramSettingActivity;
import quaveza.giant.com.fit_hi_way_tv.iconsoleprogram.ADSelectProgram;

/** A console program and a treadmill program, from MainActivity's tile through the cover flow and the setting to the result. */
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
        Robolectric.buildActivity(MainActivity.class).setup().get().goTvPgmode();
        ADSelectProgram select = HeartRateControlTest.next(ADSelectProgram.class);
        assertEquals("Hill Cliff", ((TextView) select.findViewById(R.id.textView2)).getText().toString());
        tapMiddle(select.findViewById(R.id.coverFlowOpenGL1));
        Intent toSetting = HeartRateControlTest.nextIntent(ADProgramSettingActivity.class);
        assertEquals(4, toSetting.getIntExtra("profile", -1));
        ADProgramSettingActivity setting = Robolectric.buildActivity(ADProgramSettingActivity.class, toSetting).setup().get();
        setting.getWindow().getDecorView().findViewWithTag("2").performClick();
        setting.doneButtonPressed(null);
        Intent toPage = HeartRateControlTest.nextIntent(ADProgramPage.class);
        assertEquals(2, toPage.getIntExtra("Time_Minute", 0));
        assertEquals(4, toPage.getIntExtra("profile", -1));
        Activity page = HeartRateControlTest.open(ADProgramPage.class, toPage);
        page.findViewById(R.id.imageView119).performClick(); // start
        HeartRateControlTest.runAndStop(page, Activity_sportresult.class);
    }

    @Test
    public void treadmillProgram() throws Exception {
        FakeConnection.connect(2);
        Robolectric.buildActivity(MainActivity.class).setup().get().goTvPgmode();
        ADProgramSelectionActivity select = HeartRateControlTest.next(ADProgramSelectionActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("p10", ((TextView) select.findViewById(R.id.program_profile_title_textview)).getText().toString());
        tapMiddle(select.findViewById(R.id.Gallery01));
        assertEquals(20, ((NSArray) ADSportData.ProgramDict.objectForKey("speed")).count());
        assertEquals(20, ((NSArray) ADSportData.ProgramDict.objectForKey("incline")).count());
        ADProgramSettingActivity setting = HeartRateControlTest.next(ADProgramSettingActivity.class);
        setting.doneButtonPressed(null);
        HeartRateControlTest.nextIntent(ADLoadingActivity.class);
        assertEquals(ADProgramTrainingActivity.class, ADSportData.NextView);
        assertEquals(30, ADSportData.TargetTime);

        // what the loading screen does once the treadmill is loaded and counted down: the treadmill runs
        ADiRunningFunction treadmill = ContentFragment.mBluetoothService.getFunctionHandler();
        treadmill.startCheckSportData();
        treadmill.sendKeyCommand((byte) 0x01);
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ADSportData.Speed > 0 && ADSportData.TimeSecond > 1;
            }
        });
        // laid out before its refresh timer starts, as the platform's first layout pass comes first
        ActivityController<ADProgramTrainingActivity> training = Robolectric.buildActivity(ADProgramTrainingActivity.class).create().start().visible();
        ShadowLooper.idleMainLooper();
        final Activity screen = training.resume().get();
        HeartRateControlTest.screens.add(training);
        ShadowLooper.idleMainLooper();
        // the treadmill's own stop key: its driver reports it is ready to stop
        screen.sendBroadcast(new Intent("CYReadyToStopNotification"));
        HeartRateControlTest.nextIntent(Activity_sportresult.class);
    }

    private static void tapMiddle(View coverFlow) {
        long now = SystemClock.uptimeMillis();
        coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, coverFlow.getWidth() / 2f, coverFlow.getHeight() / 2f, 0));
    }
}
