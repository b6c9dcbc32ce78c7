/*
 * Starts the real MainActivity against BackEnd with the USE_FAKE extra, then drives the home
 * screen through its news list, its tiles, connecting each machine type, quick start, Back, exit
 * and disconnect. Robolectric only records the activities and services an activity starts, so
 * connect builds each screen of the connect path from its captured intent by hand. It then feeds
 * the results back up the chain with receiveResult, in reverse order, while keeping the home's
 * lifecycle in step. partsOverTheHome and bikeStartOpensNothing check the fragments shown over the
 * home after a connection. quickStart ends each machine test by naming the screen the quick start
 * opens.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.iRowerADBluetoothService;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_quickstartmode_AIRBIKE;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityTransparent;
import quaveza.giant.com.fit_hi_way_tv.Exit.ExitActivity;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADDeviceListActivity;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.Intermittent.Activity_Intermittent_home;
import quaveza.giant.com.fit_hi_way_tv.iconsolehrc.ADHRCSettingActivity;
import quaveza.giant.com.fit_hi_way_tv.iRower.IRowerQuickStart;
import quaveza.giant.com.fit_hi_way_tv.quickstart.Activity_quickstartmode;
import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/**
 * The home: its news, connecting each machine type from the connect button through the device
 * list, the picker and the probe, the parts shown over the home, the quick start of each type,
 * the disconnect and the exit. In en-GB, which shows the map and race tiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class HomeTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startTheApp() throws Exception {
        // The back end starts before the activity, so the news list the home loads on creation is
        // answered by it.
        BackEnd.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, start.putExtra("USE_FAKE", true)).setup();
        main = controller.get();
        // Services the activity asked for while starting up are run only here, after setup.
        Platform.runStartedServices();
    }

    @After
    public void closeTheApp() {
        // Ends the home after each test, so the next test starts from a fresh activity.
        controller.pause().stop().destroy();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void aNewsItemOpensItsPage() throws Exception {
        final ListView news = (ListView) view(R.id.home_list);
        // News arrive asynchronously from BackEnd; Idle.until keeps idling until the list holds
        // its three items.
        Idle.until(() -> news.getCount() == 3);
        assertEquals(View.GONE, view(R.id.imageViewinitbgnews).getVisibility());
        // Position 1 is the second item, whose page the back end serves at /news/32.
        assertTrue(shadowOf(news).performItemClick(1));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContent.class.getName(), page.getComponent().getClassName());
        assertEquals(BackEnd.base() + "/news/32", page.getStringExtra("urlstr"));
        assertEquals("Race rooms are open", page.getStringExtra("Subject"));
    }

    /** What a tile opened: the screen it started, or the part shown over the home (then Back). */
    private String open(int tile) {
        view(tile).performClick();
        // Idling lets a fragment transaction or a posted start run before anything is checked.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) {
            // A chooser intent has no component, so its action is returned instead.
            return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
        }
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Back removes the part, and the check below requires the home's ContentFragment to be
        // shown again.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContentFragment);
        return shown.getClass().getName();
    }

    @Test
    public void eachTileOpensItsPart() throws Exception {
        assertEquals(Activity_login.class.getName(), open(R.id.imageButton7));
        assertEquals(Activity_custommode.class.getName(), open(R.id.imageButton8));
        assertEquals(Activity_Intermittent_home.class.getName(), open(R.id.imageButton9));
        assertEquals(ADHRCSettingActivity.class.getName(), open(R.id.imageButtonHrc));
        assertEquals(Fragment_mapmode_home.class.getName(), open(R.id.imageButton10));
        assertEquals(Fragment_racemode_home.class.getName(), open(R.id.imageButton11));
        assertEquals(Activity_membership.class.getName(), open(R.id.imageButton12));
        assertEquals(Activity_membership.class.getName(), open(R.id.imageButton13));
        assertEquals(Activity_workout.class.getName(), open(R.id.imageButton14));
        assertEquals(Fragment_systemset.class.getName(), open(R.id.imageButton17));

        // This tile opens a dialog listing the five machine types rather than a screen or a part.
        view(R.id.imageButton15).performClick();
        AlertDialog machines = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(5, machines.getListView().getCount());
        assertEquals(Intent.ACTION_CHOOSER, open(R.id.imageButton16));
    }

    /**
     * Connects the fake machine of a type (its place in the device list) from the connect button
     * and waits until the home shows the machine with quick start on.
     */
    private void connect(int type, int name) throws Exception {
        // Quick start stays disabled until a machine is connected.
        assertFalse(view(R.id.imageButton26).isEnabled());
        view(R.id.imageButton27).performClick();
        Platform.runStartedServices();
        // The connect button starts the device list for a result; that intent is used both to
        // build the list and later to return its result.
        ShadowActivity.IntentForResult toList = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ADDeviceListActivity.class.getName(), toList.intent.getComponent().getClassName());
        // The home is paused and stopped, as it would be while the device list is on top.
        controller.pause().stop();
        ActivityController<ADDeviceListActivity> list = Robolectric.buildActivity(ADDeviceListActivity.class, toList.intent).setup();
        final ListView devices = (ListView) list.get().findViewById(R.id.new_devices);
        // The fake scan finds five devices, one per machine type, in type order.
        Idle.until(() -> devices.getCount() == 5);
        assertTrue(shadowOf(devices).performItemClick(type));
        Intent toPicker = shadowOf(list.get()).getNextStartedActivity();
        final ActivityController<ActivityFunctionPicker> picker = Robolectric.buildActivity(ActivityFunctionPicker.class, toPicker).setup();
        final Intent[] toProbe = new Intent[1];
        // The picker starts the probe asynchronously; the lambda keeps the intent it finds.
        Idle.until(() -> (toProbe[0] = shadowOf(picker.get()).getNextStartedActivity()) != null);
        final ActivityController<ActivityTransparent> probe = Robolectric.buildActivity(ActivityTransparent.class, toProbe[0]).setup();
        // The probe finishes itself once it has its answer, and its result is read only after
        // that.
        Idle.until(() -> probe.get().isFinishing());
        // Results travel back down the chain: probe to picker, picker to list, then list to home.
        shadowOf(picker.get()).receiveResult(toProbe[0], shadowOf(probe.get()).getResultCode(), shadowOf(probe.get()).getResultIntent());
        probe.pause().stop().destroy();
        shadowOf(list.get()).receiveResult(toPicker, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
        // The home is restarted before its result and resumed after it, the order in which Android
        // delivers onActivityResult ahead of onResume.
        controller.restart();
        shadowOf(main).receiveResult(toList.intent, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        controller.resume();
        list.pause().stop().destroy();
        // Services the home started on receiving the result are run here.
        Platform.runStartedServices();
        // The connection counts as complete only when quick start is enabled and the home names
        // the machine.
        Idle.until(() -> view(R.id.imageButton26).isEnabled() && text(R.id.textView415).equals(main.getString(name)));
        // Intents queued while connecting are cleared, so later checks see only what their own
        // clicks started.
        shadowOf(main).clearNextStartedActivities();
        assertTrue(ADApplication.connectflag);
        assertEquals(type, MainActivity.metertype);
    }

    /**
     * Settings (left with its OK), the map home, the race home and the quick start's race slot
     * (left with Back) are shown over the home, which shows the machine and its quick start again
     * after each.
     */
    private void partsOverTheHome(int name) throws Exception {
        // Both values are stored before the loop, so every tile, the race ones included, reads the
        // same state.
        main.getSharedPreferences("Fit_HI_WAY", 0).edit().putBoolean("loginflag", true).putInt("view_race", 1).commit();
        for (int tile : new int[] {R.id.imageButton17, R.id.imageButton10, R.id.imageButton11, R.id.imageButton19}) {
            // This tile sits in the quick-start overlay, so that overlay has to be opened first.
            if (tile == R.id.imageButton19) {
                HeartRateControlTest.press(view(R.id.imageButton26));
            }
            HeartRateControlTest.press(view(tile));
            ShadowLooper.idleMainLooper();
            Fragment part = main.getSupportFragmentManager().findFragmentById(R.id.container);
            assertFalse(part instanceof ContentFragment);
            bikeStartOpensNothing();
            // Settings is left with its Button1, which the doc above calls its OK; the other parts
            // are left with Back.
            if (part instanceof Fragment_systemset) {
                part.getView().findViewById(R.id.Button1).performClick();
            } else {
                main.onBackPressed();
            }
            ShadowLooper.idleMainLooper();
            // After each part the quick-start button must still be shown and enabled, and must
            // open its overlay.
            HeartRateControlTest.press(view(R.id.imageButton26));
            assertEquals(View.VISIBLE, view(R.id.quickStartLL).getVisibility());
            // Back closes the overlay again before the next tile, leaving the machine's name
            // shown.
            main.onBackPressed();
            assertEquals(main.getString(name), text(R.id.textView415));
        }
    }

    /**
     * While a part is shown over the home, also after the app was paused and resumed, a bike that
     * starts running opens no quick start there.
     */
    private void bikeStartOpensNothing() throws Exception {
        // Only types 0 and 4 have the two bike controllers used below.
        if (MainActivity.metertype != 0 && MainActivity.metertype != 4) {
            return;
        }
        // The second round repeats the check after a pause and a resume of the home.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                controller.pause().resume();
            }
            if (MainActivity.metertype == 0) {
                ADSpinningBikeController.getInstance().quickStartWithDistanceUnit(0, 1f);
            } else {
                GCAIRBIKEgBikeController.getInstance().quickStartWithDistanceUnit(0, 1f);
            }
            // the controllers tell their listener through an AsyncTask: let it run out
            FutureTask<Void> told = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(told);
            told.get();
            // The main looper is then idled, so work the task posted back to the main thread also
            // runs before the check.
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(main).getNextStartedActivity();
            // Both controllers are stopped before the assert, so a failing check does not leave a
            // bike running into later rounds.
            ADSpinningBikeController.getInstance().stop();
            GCAIRBIKEgBikeController.getInstance().stop();
            assertEquals(null, opened);
        }
    }

    /** Opens the quick-start overlay and starts a quick start; returns the screen it opens. */
    private String quickStart() throws Exception {
        view(R.id.imageButton26).performClick();
        assertEquals(View.VISIBLE, view(R.id.quickStartLL).getVisibility());
        view(R.id.imageButton18).performClick();
        final Intent[] started = new Intent[1];
        Idle.until(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Starting the quick start hides the overlay again.
        assertEquals(View.GONE, view(R.id.re3).getVisibility());
        return started[0].getComponent().getClassName();
    }

    @Test
    public void spinningBike() throws Exception {
        // The second argument is the string the home shows for the connected type.
        connect(0, R.string.ib_manual_tension);
        partsOverTheHome(R.string.ib_manual_tension);
        assertEquals(Activity_quickstartmode.class.getName(), quickStart());
    }

    @Test
    public void console() throws Exception {
        connect(1, R.string.ic_automatic);
        partsOverTheHome(R.string.ic_automatic);
        assertEquals(Activity_quickstartmode.class.getName(), quickStart());
    }

    /** The ring of a console quick start adds the ride in progress to what the account did today. */
    @Test
    public void consoleQuickStartRingAddsTheRide() throws Exception {
        // Today's date, formatted in GMT and followed by a time part, makes the stored run count
        // as today's for the account.
        java.text.SimpleDateFormat gmt = new java.text.SimpleDateFormat("yyyy-MM-dd");
        gmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        BackEnd.store.list("target").add(new JSONObject().put("Email", "ring@example.com").put("fnid", "3"));
        // 179 calories are what the account already did today, before the ride in progress is
        // added.
        BackEnd.store.list("rundata").add(new JSONObject().put("Email", "ring@example.com").put("startTime", gmt.format(new java.util.Date()) + " AM10:00")
                .put("calories", "179"));
        // The app's account is set to the one that owns the stored target and run.
        main.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", "ring@example.com").commit();
        connect(1, R.string.ic_automatic);
        assertEquals(Activity_quickstartmode.class.getName(), quickStart());
        // The quick-start screen is built directly, after the check above has confirmed the home
        // started it.
        final Activity_quickstartmode ride = Robolectric.buildActivity(Activity_quickstartmode.class).setup().get();
        // The ring first shows slogan3; slogan4 appears only after the ride in progress has been
        // added.
        assertEquals(main.getString(R.string.exercisesummary_slogan3), ((TextView) ride.findViewById(R.id.textView448)).getText().toString());
        FakeConnection.waitFor(() -> ((TextView) ride.findViewById(R.id.textView448)).getText().toString().equals(main.getString(R.string.exercisesummary_slogan4)));
    }

    @Test
    public void treadmill() throws Exception {
        connect(2, R.string.ir_treadmill);
        partsOverTheHome(R.string.ir_treadmill);
        assertEquals(ADLoadingActivity.class.getName(), quickStart());
    }

    @Test
    public void rower() throws Exception {
        connect(3, R.string.irower);
        partsOverTheHome(R.string.irower);
        assertEquals(IRowerQuickStart.class.getName(), quickStart());
    }

    @Test
    public void airBike() throws Exception {
        connect(4, R.string.airbike);
        partsOverTheHome(R.string.airbike);
        assertEquals(Activity_quickstartmode_AIRBIKE.class.getName(), quickStart());
    }

    @Test
    public void backClosesTheQuickStartOverlayThenExits() throws Exception {
        connect(1, R.string.ic_automatic);
        // With a machine connected, this button swaps the home's re2 view for the re3 overlay.
        view(R.id.imageButton26).performClick();
        assertEquals(View.VISIBLE, view(R.id.re3).getVisibility());
        assertEquals(View.GONE, view(R.id.re2).getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, view(R.id.re3).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.re2).getVisibility());
        // The first Back only closes the overlay and sets ContentFragment.quickview to 0; it
        // starts nothing.
        assertEquals(0, ContentFragment.quickview);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The second Back, with no overlay open, starts ExitActivity.
        main.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disconnectStopsTheServicesAndStartsTheAppAgain() throws Exception {
        connect(3, R.string.irower);
        view(R.id.imageButton27).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The neutral button of the disconnect dialog is the choice that disconnects.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // the disconnect ends the process once it has started the app again
        SecurityManager platform = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException, so the test's JVM keeps running
        // and can see the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // An empty checkPermission lets every other check pass, including restoring the
            // previous security manager in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // Idling runs the disconnect posted to the main thread, which ends with
            // System.exit(0).
            ShadowLooper.idleMainLooper();
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(platform);
        }
        assertFalse(ADApplication.connectflag);
        assertEquals(null, ActivityFunctionPicker.mService);
        List<String> stopped = new ArrayList<String>();
        // Drains the record of every service the disconnect stopped.
        for (Intent i = shadowOf(main).getNextStoppedService(); i != null; i = shadowOf(main).getNextStoppedService()) {
            stopped.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        // The collected list is the failure message, so a missing service shows what was stopped
        // instead.
        assertTrue(stopped.toString(), stopped.containsAll(Arrays.asList(iRowerADBluetoothService.class.getName(),
                "com.cynovia.cyapi.ADIRunningBluetoothService", "com.issc.impl.LeService")));
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // The home is started again with FLAG_ACTIVITY_CLEAR_TOP, while the old activity finishes.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
    }
}
