/*
 * Drives MainActivity's system settings fragment by clicking its views. It then checks the ints
 * and floats saved in the "Fit_HI_WAY" preferences and the gear ratio screen that the fragment
 * starts. shown() drains the main looper so fragment transactions commit before the container is
 * read. Preferences are read only after Button1, which saves and brings back ContentFragment. The
 * gear test also sets the static MainActivity.metertype and resets it afterwards.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The system settings (units, push, quick-start slots) and the gear ratio. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit makes a new test instance per method, so every test gets a newly built and resumed
     * MainActivity.
     */
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private SharedPreferences settings = main.getSharedPreferences("Fit_HI_WAY", 0);

    private Fragment shown() {
        // goTVSystem and Button1 post their fragment changes to the main looper; without idling
        // first, findFragmentById would return the old fragment.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        main.goTVSystem();
        Fragment set = shown();
        assertTrue(set instanceof Fragment_systemset);
        assertEquals(main.getString(R.string.title_txt4), ((TextView) main.findViewById(R.id.maintitle)).getText().toString());
        // Each click toggles one setting: the notification, km and calorie flags and the custom
        // quick-start slot all go from 0 to 1. The expected slot count of 2 includes the custom
        // slot just added.
        set.getView().findViewById(R.id.imageView111).performClick();
        set.getView().findViewById(R.id.imageView137).performClick();
        set.getView().findViewById(R.id.imageView139).performClick();
        set.getView().findViewById(R.id.imageButton22).performClick();
        set.getView().findViewById(R.id.Button1).performClick();

        assertEquals(1, settings.getInt("view_notifi", 0));
        assertEquals(1, settings.getInt("view_km", 0));
        assertEquals(1, settings.getInt("view_cal", 0));
        assertEquals(1, settings.getInt("view_custom", 0));
        assertEquals(2, settings.getInt("number", 0));
        assertTrue(shown() instanceof ContentFragment);

        // Reopening the screen and clicking the km view again sets view_km back to 0 while
        // view_cal stays 1, so each toggle starts from the saved value.
        main.goTVSystem();
        set = shown();
        set.getView().findViewById(R.id.imageView137).performClick();
        set.getView().findViewById(R.id.Button1).performClick();
        assertEquals(0, settings.getInt("view_km", 1));
        assertEquals(1, settings.getInt("view_cal", 0));
    }

    @Test
    public void atMostThreeQuickStartSlots() {
        // Three slots are taken beforehand (race, map and a count of 3), so the first click to add
        // the custom slot is refused with toast_txt11.
        settings.edit().putInt("view_race", 1).putInt("view_map", 1).putInt("number", 3).commit();
        main.goTVSystem();
        Fragment set = shown();
        set.getView().findViewById(R.id.imageButton22).performClick();
        assertEquals(main.getString(R.string.toast_txt11), ShadowToast.getTextOfLatestToast());
        // This click frees the race slot, which ends as 0. The next custom click then succeeds and
        // the count stays at 3.
        set.getView().findViewById(R.id.imageButton25).performClick();
        set.getView().findViewById(R.id.imageButton22).performClick();
        set.getView().findViewById(R.id.Button1).performClick();
        assertEquals(0, settings.getInt("view_race", 1));
        assertEquals(1, settings.getInt("view_custom", 0));
        assertEquals(3, settings.getInt("number", 0));
    }

    @Test
    public void gearRatioOfEachBike() {
        // Meter types 0 and 4 keep separate ratios: type 0 saves "gearRatioNum" and type 4 saves
        // "gearRatioNum_airbike", and both are checked after the loop.
        for (int type : new int[] {0, 4}) {
            // metertype is static, so the loop sets it directly and the last line puts it back to
            // 0 for other tests.
            MainActivity.metertype = type;
            main.goTVSystem();
            Fragment set = shown();
            set.getView().findViewById(R.id.imageView110).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(Activity_GearRation.class.getName(), started.getComponent().getClassName());
            // The gear screen is built from the intent the settings screen started, so it gets the
            // same extras.
            Activity_GearRation gear = Robolectric.buildActivity(Activity_GearRation.class, started).setup().get();
            ((EditText) gear.findViewById(R.id.gearRatioNum)).setText("2.5");
            // Button1 must save the typed ratio and finish the gear screen.
            gear.findViewById(R.id.button1).performClick();
            assertTrue(gear.isFinishing());
            // onResume is called by hand so the fragment reloads the saved ratio, as it would when
            // the gear screen closes.
            set.onResume();
            assertEquals("2.5", ((TextView) set.getView().findViewById(R.id.gearRatioNum)).getText().toString());
            // Leaving the settings screen and going home lets the next pass open it again from the
            // start.
            set.getView().findViewById(R.id.Button2).performClick();
            main.gotoHOME();
        }
        assertEquals(2.5f, settings.getFloat("gearRatioNum", 1f), 0.001f);
        assertEquals(2.5f, settings.getFloat("gearRatioNum_airbike", 1f), 0.001f);
        MainActivity.metertype = 0;
    }
}
