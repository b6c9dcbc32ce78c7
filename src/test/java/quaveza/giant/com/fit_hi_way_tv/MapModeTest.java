/*
 * Opens the map mode from a MainActivity and checks which route screen each map button leads to.
 * ADApplication.connectflag and MainActivity.metertype are static, and each test sets them before
 * clicking. imageButton sends mode "international" and imageButton5 sends mode "china", both to
 * Activity_mapmode_china. That screen is then built with the intent to see which screen it starts
 * for the machine type.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The map mode tile, its home and the route screen it opens for the machine and the maps. */
@RunWith(RobolectricTestRunner.class)
public class MapModeTest {
    MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goTVMap();
        // The map mode's setup is posted to the main looper, so it must run before the buttons are
        // clicked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void internationalMapsOpenTheGoogleRouteScreenOfTheMachine() {
        ADApplication.connectflag = true;
        MainActivity.metertype = 1;
        main.findViewById(R.id.imageButton).performClick();
        Intent toMode = shadowOf(main).getNextStartedActivity();
        assertEquals("international", toMode.getStringExtra("mode"));
        assertEquals("quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivity", opened(toMode));

        // The same page and button now lead to the iRower route screen, because only metertype
        // changed.
        MainActivity.metertype = 3;
        main.findViewById(R.id.imageButton).performClick();
        assertEquals("quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivityiRower", opened(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void chinaMapsOpenTheBaiduRouteScreenOfTheMachine() {
        ADApplication.connectflag = true;
        MainActivity.metertype = 0;
        main.findViewById(R.id.imageButton5).performClick();
        Intent toMode = shadowOf(main).getNextStartedActivity();
        assertEquals("china", toMode.getStringExtra("mode"));
        assertEquals("quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityIB", opened(toMode));
    }

    @Test
    public void withoutAMachineNothingOpensAndTheLabelsStayPlain() {
        // Without a connection neither button starts anything, and the four labels stay visible
        // but disabled.
        ADApplication.connectflag = false;
        main.findViewById(R.id.imageButton).performClick();
        main.findViewById(R.id.imageButton5).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        for (int id : new int[] {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
            View label = main.findViewById(id);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertFalse(label.isEnabled());
        }
    }

    /** Runs Activity_mapmode_china with the intent; returns the screen it opened. */
    static String opened(Intent toMode) {
        // Builds the mode screen from the intent. It must finish at once after starting the route
        // screen, whose class name is returned.
        Activity_mapmode_china mode = Robolectric.buildActivity(Activity_mapmode_china.class, toMode).setup().get();
        assertTrue(mode.isFinishing());
        return shadowOf(mode).getNextStartedActivity().getComponent().getClassName();
    }
}
