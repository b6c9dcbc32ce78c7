/*
 * Checks ExitActivity's create path. It stops the two Bluetooth services in order, clears
 * ActivityFunctionPicker.mService and finishes. With relaunchOnExit set to 1, it also starts
 * MainActivity again and resets the flag to 0.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;
import quaveza.giant.com.fit_hi_way_tv.Exit.ExitActivity;

/** Exit stops the Bluetooth services and closes the app, or starts it again after a disconnect. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void exitStopsTheServicesThenClosesOrRestarts() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).create().get();
        // getNextStoppedService consumes the recorded stops in order, so the ADBluetoothService
        // stop must come before the LeService stop.
        assertEquals("com.cynovia.cyapi.ADBluetoothService", shadowOf(app).getNextStoppedService().getAction());
        assertEquals("com.issc.impl.LeService", shadowOf(app).getNextStoppedService().getAction());
        assertNull(ActivityFunctionPicker.mService);
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // relaunchOnExit is static, so it is set before the second activity is created. The
        // activity puts it back to 0, so a later exit only closes.
        ExitActivity.relaunchOnExit = 1;
        exit = Robolectric.buildActivity(ExitActivity.class).create().get();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(0, ExitActivity.relaunchOnExit);
        assertTrue(exit.isFinishing());
    }
}
