/*
 * Runs the quick start and custom workout screens against fake machines connected through
 * FakeConnection. Each test waits for live values to appear, ends the workout, and checks which
 * result screen is launched and which extras it carries. The static helpers shows and next poll
 * through FakeConnection.waitFor because machine data and screen changes arrive asynchronously;
 * HeartRateControlTest reuses the same style. setUp starts the fake back end and makes AsyncTask
 * work run inline. tearDown closes open screens and resets the static ADSportData and
 * MainActivity.metertype, so one test's machine cannot leak into the next.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADSportData;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_custom_quickstart_AirBIke;
import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_quickstartmode_AIRBIKE;
import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_sportresult_airbike;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.iRower.Activity_sportresult_IRower;
import quaveza.giant.com.fit_hi_way_tv.iRower.IRowerQuickStart;
import quaveza.giant.com.fit_hi_way_tv.quickstart.Activity_custom_quickstart;
import quaveza.giant.com.fit_hi_way_tv.quickstart.Activity_quickstartmode;
import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** Quick start on the fake machines, each run to its result screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickStartTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BackEnd.start();
        // Runnable::run makes AsyncTask background work run on the calling thread. Back-end
        // requests therefore complete in order with the clicks that trigger them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Screens, sport data and the meter type are static and shared between tests, so all three
        // are reset after every test, including failed ones.
        HeartRateControlTest.closeScreens();
        ADSportData.clear();
        MainActivity.metertype = 0;
    }

    /** Waits until a view of the screen shows a text. */
    static void shows(final Activity screen, final int id, final String text) throws Exception {
        // The view is looked up and read again on every poll, so a text set later by machine data
        // still passes once it matches exactly.
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        });
    }

    /** The intent the screen started last, once it is there. */
    static Intent next(final Activity screen) throws Exception {
        // A one-element array lets the anonymous Callable hand the found intent back out, since it
        // can only capture final locals.
        final Intent[] next = new Intent[1];
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns. Each call to next
                // therefore consumes one launch, and the last polled value must be kept.
                next[0] = shadowOf(screen).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void console() throws Exception {
        // the day's goal so far as the server keeps it, with decimals
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("fnUnit", "min").putString("fnFinalValue_day", "12.5").commit();
        // The argument selects which fake machine answers. Each test connects its own machine
        // before building the screen that talks to it.
        FakeConnection.connect(1);
        ActivityController<Activity_quickstartmode> c = Robolectric.buildActivity(Activity_quickstartmode.class, new Intent(app, Activity_quickstartmode.class)).setup();
        Activity_quickstartmode screen = c.get();
        // Waiting for the fake machine's fixed reading proves the screen is receiving live data
        // before Stop is pressed.
        shows(screen, R.id.textView445, "70");
        screen.findViewById(R.id.llStop).performClick();
        Intent result = next(screen);
        assertEquals(Activity_sportresult.class.getName(), result.getComponent().getClassName());
        // Only the presence of TimeNumber is checked, because the elapsed time depends on how long
        // the polling took.
        assertNotNull(result.getStringExtra("TimeNumber"));
    }

    /** The media panel's web favourites are saved, listed and deleted on the back end. */
    @Test
    public void webFavourites() throws Exception {
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", "rider@mail.example").commit();
        // Old favourites are cleared so that a count of 1 below can only be the row this test
        // saves.
        BackEnd.store.list("favorurl").clear();
        FakeConnection.connect(1);
        Activity_quickstartmode screen = Robolectric.buildActivity(Activity_quickstartmode.class, new Intent(app, Activity_quickstartmode.class)).setup().get();
        // These clicks lead through the media panel to the form for adding a favourite. The name
        // typed into Edit must be stored as ur_name for the signed-in account.
        screen.findViewById(R.id.textView302).performClick();
        screen.findViewById(R.id.textView109).performClick();
        ((EditText) screen.findViewById(R.id.Edit)).setText("Weather");
        screen.findViewById(R.id.tv2).performClick();
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BackEnd.store.find("favorurl", "Email", "rider@mail.example").size() == 1;
            }
        });
        assertEquals("Weather", BackEnd.store.find("favorurl", "Email", "rider@mail.example").get(0).optString("ur_name"));

        // Opening the list fetches it from the back end. The wait covers both the adapter being
        // set and it holding exactly the one saved row.
        screen.findViewById(R.id.textView156).performClick();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Weather", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt1)).getText().toString());
        // A long click on row 0 opens a confirm dialog, and its positive button deletes the
        // favourite. The test then waits until the store has no rows for the account.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BackEnd.store.find("favorurl", "Email", "rider@mail.example").isEmpty();
            }
        });
    }

    @Test
    public void spinningBike() throws Exception {
        FakeConnection.connect(0);
        // The controller is started before the screen is built, so the screen attaches to a
        // machine that is already running.
        ADSpinningBikeController.getInstance().quickStartWithDistanceUnit(0, 1f);
        Activity_quickstartmode screen = Robolectric.buildActivity(Activity_quickstartmode.class, new Intent(app, Activity_quickstartmode.class)).setup().get();
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The regex accepts any two-digit value from 60 to 99, so the check does not
                // depend on the exact reading the fake reports at that moment.
                return ((TextView) screen.findViewById(R.id.textView445)).getText().toString().matches("[6-9][0-9]");
            }
        });
        screen.findViewById(R.id.llStop).performClick();
        assertEquals(Activity_sportresult.class.getName(), next(screen).getComponent().getClassName());
    }

    /**
     * The treadmill loads its workout to 100 %, counts down and opens the quick start screen, which
     * shows the belt's speed; the treadmill's own stop key ends it on the result.
     */
    @Test
    public void treadmill() throws Exception {
        FakeConnection.connect(2);
        // The loading screen reads these statics to decide which screen to open and which workout
        // to load. tearDown clears them.
        ADSportData.NextView = Activity_quickstartmode.class;
        ADSportData.TrainingType = ADSportData.TrainingTypeQuickStart;
        final ADLoadingActivity loading = Robolectric.buildActivity(ADLoadingActivity.class, new Intent(app, ADLoadingActivity.class)).setup().get();
        shows(loading, R.id.loading_percentage, "100%");
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The test waits for imageView7 to be gone before advancing time, so the countdown
                // starts from a finished load.
                return loading.findViewById(R.id.imageView7).getVisibility() == View.GONE;
            }
        });
        // This advances the main looper's clock by 4 s, which runs the countdown's delayed posts
        // at once. Only then is the next screen launched.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent workout = next(loading);
        assertEquals(Activity_quickstartmode.class.getName(), workout.getComponent().getClassName());
        Activity_quickstartmode screen = Robolectric.buildActivity(Activity_quickstartmode.class, workout).setup().get();
        shows(screen, R.id.textView450, "20.00");
        shows(screen, R.id.textView441, "00:01");
        // Stop comes from the fake treadmill's key, not from llStop, so the screen must end the
        // workout in response to the machine's own event.
        FakeConnection.le.fakeMachine(ContentFragment.device01).pressKey(2);
        Intent result = next(screen);
        assertEquals(Activity_sportresult.class.getName(), result.getComponent().getClassName());
        // maxSpeed must equal the speed shown during the run, as the same string "20.00".
        assertEquals("20.00", result.getStringExtra("maxSpeed"));
    }

    @Test
    public void rower() throws Exception {
        // A daily goal in km is stored first so the rower screen has a goal to show beside its
        // live values.
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("fnUnit", "km").putString("fnFinalValue_day", "2.5").commit();
        FakeConnection.connect(3);
        IRowerQuickStart screen = Robolectric.buildActivity(IRowerQuickStart.class, new Intent(app, IRowerQuickStart.class)).setup().get();
        shows(screen, R.id.textView445, "24");
        shows(screen, R.id.textView455, "120");
        shows(screen, R.id.textView441, "00:03");
        screen.findViewById(R.id.llStop).performClick();
        Intent result = next(screen);
        assertEquals(Activity_sportresult_IRower.class.getName(), result.getComponent().getClassName());
        assertEquals("120", result.getStringExtra("maxWatt"));
        // the level sent to the rower, 1 at the start
        assertEquals("1", result.getStringExtra("maxLevel"));

        // the next quick start's ride counts from 00:00
        screen = Robolectric.buildActivity(IRowerQuickStart.class, new Intent(app, IRowerQuickStart.class)).setup().get();
        shows(screen, R.id.textView445, "24");
        String time = ((TextView) screen.findViewById(R.id.textView441)).getText().toString();
        assertTrue(time, time.matches("00:0[0-2]"));
    }

    @Test
    public void airBike() throws Exception {
        FakeConnection.connect(4);
        GCAIRBIKEgBikeController.getInstance().quickStartWithDistanceUnit(0, 1f);
        Activity_quickstartmode_AIRBIKE screen = Robolectric.buildActivity(Activity_quickstartmode_AIRBIKE.class, new Intent(app, Activity_quickstartmode_AIRBIKE.class)).setup().get();
        FakeConnection.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) screen.findViewById(R.id.textViewNew15)).getText().toString().matches("[6-9][0-9]");
            }
        });
        // the machine runs: its media button is named and Stop can be pressed
        assertEquals("Media", ((TextView) screen.findViewById(R.id.textView437)).getText().toString());
        View stop = screen.findViewById(R.id.llStop);
        // isShown requires the view and all its ancestors to be visible, so this confirms Stop is
        // reachable before it is clicked.
        assertTrue(stop.isShown() && stop.isEnabled());
        stop.performClick();
        assertEquals(Activity_sportresult_airbike.class.getName(), next(screen).getComponent().getClassName());
    }

    /** A custom workout on the air bike stops by itself when its calorie target is reached. */
    @Test
    public void airBikeCustomStopsAtTarget() throws Exception {
        // Time and distance are 0 and calories 1, so the calorie target is the only one that can
        // end the workout.
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("customset_time", "0").putString("customset_cal", "1")
                .putString("customset_distance", "0").commit();
        FakeConnection.connect(4);
        GCAIRBIKEgBikeController.getInstance().quickStartWithDistanceUnit(0, 1f);
        Activity_custom_quickstart_AirBIke screen = Robolectric.buildActivity(Activity_custom_quickstart_AirBIke.class, new Intent(app, Activity_custom_quickstart_AirBIke.class)).setup().get();
        // Nothing is clicked before this, so the screen must launch the result by itself once the
        // target is met.
        assertEquals(Activity_sportresult_airbike.class.getName(), next(screen).getComponent().getClassName());
        assertEquals(0, GCAIRBIKEgBikeController.getInstance().getSpinningBikeStatus());
    }

    /** A custom workout on the console starts at its level and ends on the result when its calorie target is reached. */
    @Test
    public void consoleCustomStopsAtTarget() throws Exception {
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("customset_time", "0").putString("customset_cal", "1")
                .putString("customset_distance", "0").putString("customset_level", "3").commit();
        FakeConnection.connect(1);
        Activity_custom_quickstart screen = Robolectric.buildActivity(Activity_custom_quickstart.class, new Intent(app, Activity_custom_quickstart.class)).setup().get();
        Intent result = next(screen);
        assertEquals(Activity_sportresult.class.getName(), result.getComponent().getClassName());
        // The result's calories equal the target of 1 at which the workout stopped.
        assertEquals("1", result.getStringExtra("CaloriesNumber"));
    }

    /** A custom workout on the treadmill of 5 minutes and 1 kcal: the treadmill counts the time down, the result gets the time run. */
    @Test
    public void treadmillCustomHandsOnTheTimeRun() throws Exception {
        // metertype is set before the builder is created, because the custom-mode screen reads it
        // when it starts. tearDown resets it to 0.
        MainActivity.metertype = 2;
        FakeConnection.connect(2);
        Activity_custommode builder = Robolectric.buildActivity(Activity_custommode.class, new Intent(app, Activity_custommode.class)).setup().get();
        ((TextView) builder.findViewById(R.id.textView91)).setText("5");
        ((TextView) builder.findViewById(R.id.textView97)).setText("1");
        // The HeartRateControlTest helpers press the start button, wait for the custom quick start
        // screen to load, and then wait for the result intent.
        HeartRateControlTest.press(builder.findViewById(R.id.imageButton47));
        HeartRateControlTest.loaded(Activity_custom_quickstart.class);
        String time = HeartRateControlTest.nextIntent(Activity_sportresult.class).getStringExtra("TimeNumber");
        // A 5-minute countdown stopped by the 1 kcal target would show about 04:5x left. A value
        // from 00:00 to 00:59 shows the result got the time run, not the time left.
        assertTrue(time, time.matches("00:[0-5][0-9]"));
    }
}
