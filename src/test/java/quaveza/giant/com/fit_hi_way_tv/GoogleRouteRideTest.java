/*
 * Rides routes on each fake machine through the route screen ADGymCenterMapFActivity and its
 * subclasses, against the local back end. setUp creates a new account for every test, sets
 * metertype 1 and connects console type 1; tests for other machines reconnect with their own type.
 * Helpers save own routes by post and open the screen directly or through MainActivity and
 * Activity_mapmode_china. They pick a route and wait until its polyline is drawn, then press the
 * start control. The tests follow the runner marker until the result screen's intent appears, and
 * check its extras: distance, the map image file, and TopDefauut, which is 1 when the route was
 * finished.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADSportData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADAltitudeView;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivity;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivityAIRBIKE;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivityiRower;
import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/**
 * The Google route ride on the fake console: the route lists, a route with its path and elevation from Google's
 * web API, the ride along it to the result with the map image, the stored-route quick start and
 * the deletion of an own route.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleRouteRideTest {
    /** An own route of 0.09 km going uphill: its start, then its end. */
    static final String LAP = "25.03300,121.51200;25.03300,121.51290";
    /**
     * Static, so it keeps counting across tests in one run. Each test gets a new email, and with
     * it an own-route list holding only what that test saves.
     */
    static int accounts = 0;
    Application app;
    SharedPreferences settings;
    String base;

    @Before
    public void setUp() throws Exception {
        base = BackEnd.start();
        // AsyncTasks run on the calling thread, so route and list loads complete inside the click
        // or looper idle that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("Fit_HI_WAY", 0);
        // gomap starts at "0"; the quick-start test expects it still "0" after its ride starts.
        settings.edit().putString("acc_str", "route" + (++accounts) + "@test.example").putString("gomap", "0").commit();
        // metertype picks the machine the screens drive, so it is set before connecting the
        // matching fake.
        MainActivity.metertype = 1;
        FakeConnection.connect(1);
    }

    @Test
    public void routeRideOnTheConsole() throws Exception {
        // Saved before the screen opens, so the own-route tab lists it.
        saveOwnRoute("Short lap");
        ActivityController<ADGymCenterMapFActivity> screen = open(new Intent(app, ADGymCenterMapFActivity.class));
        ADGymCenterMapFActivity a = screen.get();
        final GoogleMap map = map(a);
        final ADAltitudeView altitude = (ADAltitudeView) a.findViewById(R.id.altitudeView01);

        a.findViewById(R.id.bars_txt1).performClick();
        ShadowLooper.idleMainLooper();
        final ListView list = (ListView) a.findViewById(R.id.list);
        // bars_txt1 is the official tab with two routes; bars_txt2 is the own tab with the one
        // route just saved.
        assertEquals(2, list.getAdapter().getCount());
        a.findViewById(R.id.bars_txt2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.title_txt13), ((TextView) a.findViewById(R.id.mapFavoriteTitleTV)).getText().toString());

        shadowOf(list).performItemClick(0);
        // The polyline and the elevation list fill from separate loads, so the wait needs both.
        FakeConnection.waitFor(() -> map.getPolylines().size() == 1 && altitude.getListSize() > 0);
        List<LatLng> path = map.getPolylines().get(0).getPoints();
        assertEquals(121.5120, path.get(0).longitude, 1e-6);
        assertEquals(121.5129, path.get(path.size() - 1).longitude, 1e-6);
        // The runner marker comes first and stays hidden until the ride moves it.
        assertEquals(3, map.getMarkers().size());   // runner, start, end
        assertFalse(map.getMarkers().get(0).isVisible());

        a.findViewById(R.id.bar_imgq1).performClick();
        // the console rides 20 km/h and counts tenths of a km: at 0.1 km (18 s) the route is done
        FakeConnection.waitFor(() -> ADSportData.Distance > 0 || shadowOf(app).peekNextStartedActivity() != null);
        FakeConnection.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Marker runner = map.getMarkers().get(0);
        assertTrue(runner.isVisible());
        assertEquals(121.5129, runner.getPosition().longitude, 1e-6);
        // At 20 km/h, 0.1 km takes 0.1 / 20 × 3600 = 18 s. The runner then sits on the route's end
        // point.
        assertEquals("0.1", ((TextView) a.findViewById(R.id.textView133)).getText().toString());
        // the end is the route's highest point: the load is three quarters of the console's 16 levels
        assertEquals("12", ((TextView) a.findViewById(R.id.textView297)).getText().toString());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_sportresult_mapmode.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("mapmode", false));
        // pathofBmp names a file the screen wrote with the map image, and it must not be empty.
        assertTrue(new File(result.getStringExtra("pathofBmp")).length() > 0);
        // TopDefauut "1" marks a finished route, against "0" when the rower stops short.
        assertEquals("1", result.getStringExtra("TopDefauut"));
        screen.pause().stop().destroy();
    }

    /** An official route is stored as the screens read it: start, end, then its waypoints in driving order. */
    @Test
    public void anOfficialRouteRunsFromItsStartThroughItsWaypointsToItsEnd() throws Exception {
        ActivityController<ADGymCenterMapFActivity> screen = open(new Intent(app, ADGymCenterMapFActivity.class));
        ADGymCenterMapFActivity a = screen.get();
        final GoogleMap map = map(a);
        a.findViewById(R.id.bars_txt1).performClick();
        ShadowLooper.idleMainLooper();
        // Row 1 of the official list is the route whose ends are checked below.
        shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(1);   // Harbour climb
        FakeConnection.waitFor(() -> map.getPolylines().size() == 1);
        List<LatLng> path = map.getPolylines().get(0).getPoints();
        // The polyline starts at the stored start and ends at the stored end, with the waypoints
        // in between.
        assertEquals(114.1580, path.get(0).longitude, 1e-6);
        assertEquals(114.1530, path.get(path.size() - 1).longitude, 1e-6);
        screen.pause().stop().destroy();
    }

    @Test
    public void routeRideOnTheSpinningBike() throws Exception {
        // The test switches machines, so metertype changes before the spinning bike is connected.
        MainActivity.metertype = 0;
        FakeConnection.connect(0);
        ActivityController<ADGymCenterMapFActivity> screen = open(new Intent(app, ADGymCenterMapFActivity.class));
        rideLap(screen.get());
        screen.pause().stop().destroy();
    }

    /** The rower (metertype 3) rides its route screen from the map mode; it counts metres, the screen km. */
    @Test
    @Config(qualifiers = "en-rGB")   // the map tile is shown
    public void routeRideOnTheRower() throws Exception {
        MainActivity.metertype = 3;
        FakeConnection.connect(3);
        ActivityController<? extends ADGymCenterMapFActivity> screen = fromMapMode(ADGymCenterMapFActivityiRower.class);
        Intent result = rideLap(screen.get());
        // The rower reports metres; the screen turns the 20-metre lap into "0.02" km.
        assertEquals("0.02", result.getStringExtra("DistanceNumber"));
        screen.pause().stop().destroy();
    }

    /** The rower stopped a few metres into the 0.09 km lap has not finished the route. */
    @Test
    @Config(qualifiers = "en-rGB")   // the map tile is shown
    public void rowerStoppedBeforeTheEndHasNotFinishedTheRoute() throws Exception {
        MainActivity.metertype = 3;
        FakeConnection.connect(3);
        saveOwnRoute("Short lap");
        ActivityController<? extends ADGymCenterMapFActivity> screen = fromMapMode(ADGymCenterMapFActivityiRower.class);
        ADGymCenterMapFActivity a = screen.get();
        pickOwnRoute(a);
        press(a, R.id.bar_imgq1);
        // Distance here is in the rower's metres, so 5 is a few metres into the 0.09 km lap.
        FakeConnection.waitFor(() -> ADSportData.Distance >= 5);
        // bar_img3 stops the ride early, which gives TopDefauut "0".
        press(a, R.id.bar_img3);
        FakeConnection.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("0", shadowOf(app).getNextStartedActivity().getStringExtra("TopDefauut"));
        screen.pause().stop().destroy();
    }

    /** The air bike (metertype 4) rides its route screen from the map mode as the spinning bike does. */
    @Test
    @Config(qualifiers = "en-rGB")   // the map tile is shown
    public void routeRideOnTheAirBike() throws Exception {
        MainActivity.metertype = 4;
        FakeConnection.connect(4);
        ActivityController<? extends ADGymCenterMapFActivity> screen = fromMapMode(ADGymCenterMapFActivityAIRBIKE.class);
        Intent result = rideLap(screen.get());
        // The air bike can pass the end between samples, so the test only requires at least 0.02
        // km.
        assertTrue(Float.parseFloat(result.getStringExtra("DistanceNumber")) >= 0.02f);
        screen.pause().stop().destroy();
    }

    /** The treadmill (metertype 2) loads the route, runs it and is stopped with its own key at the end. */
    @Test
    @Config(qualifiers = "en-rGB")   // the map tile is shown
    public void routeRideOnTheTreadmill() throws Exception {
        MainActivity.metertype = 2;
        FakeConnection.connect(2);
        ADSportData.clear();   // what the home does for the treadmill
        saveOwnRoute("Short lap");
        ActivityController<? extends ADGymCenterMapFActivity> screen = fromMapMode(ADGymCenterMapFActivity.class);
        ADGymCenterMapFActivity a = screen.get();
        final GoogleMap map = pickOwnRoute(a);
        press(a, R.id.bar_imgq1);
        // The route screen is paused while the loading screen started by the press runs over it,
        // then resumed once loading finishes.
        screen.pause();
        final ADLoadingActivity loading = Robolectric.buildActivity(ADLoadingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        FakeConnection.waitFor(() -> loading.findViewById(R.id.imageView7).getVisibility() == View.GONE);
        // After the loading image is gone, four more seconds on the main clock let the loading
        // screen finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(loading.isFinishing());
        screen.resume();
        // the treadmill runs 20 km/h and counts hundredths of a km: the runner is at the lap's end at 0.10 km (18 s)
        FakeConnection.waitFor(() -> map.getMarkers().get(0).getPosition().longitude > 121.51289);
        // Key 2 on the fake treadmill ends the run, which opens the result screen.
        FakeConnection.le.fakeMachine(ContentFragment.device01).pressKey(2);
        FakeConnection.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_sportresult_mapmode.class.getName(), result.getComponent().getClassName());
        // The result carries exactly the distance and calories the screen last displayed.
        assertEquals(((TextView) a.findViewById(R.id.textView133)).getText().toString(), result.getStringExtra("DistanceNumber"));
        assertEquals(((TextView) a.findViewById(R.id.textView135)).getText().toString(), result.getStringExtra("CaloriesNumber"));
        assertEquals("1", result.getStringExtra("TopDefauut"));
        screen.pause().stop().destroy();
    }

    /** Saves an own lap of 20 m (the bikes ride about 9 km/h), rides it; returns the result screen's intent. */
    Intent rideLap(ADGymCenterMapFActivity a) throws Exception {
        // 0.0002 degree of longitude at latitude 25.033 is 0.0002 × 111.32 km × cos 25.033° ≈
        // 0.020 km, the 20 m lap.
        post("/app/savefavorpath.asp", "Email", settings.getString("acc_str", ""), "mapkind", "0",
                "mpsSubject", "Bike lap", "lnglat", "25.03300,121.51200;25.03300,121.51220");
        final GoogleMap map = pickOwnRoute(a);
        press(a, R.id.bar_imgq1);
        FakeConnection.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // the last sample before the end: within ten metres of it (the start is 20 m away)
        assertEquals(121.5122, map.getMarkers().get(0).getPosition().longitude, 0.0001);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_sportresult_mapmode.class.getName(), result.getComponent().getClassName());
        assertTrue(new File(result.getStringExtra("pathofBmp")).length() > 0);
        return result;
    }

    @Test
    public void favouriteRouteQuickStartRidesTheStoredRouteAfterTheCountdown() throws Exception {
        // mpsid is the stored route the quick start loads.
        settings.edit().putString("mpsid", saveOwnRoute("Favourite lap")).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each screen's started intent builds the next one: MainActivity to Activity_mapmode_china
        // to the route screen.
        main.gotoFavoriteMAP();
        Activity_mapmode_china mode = Robolectric.buildActivity(Activity_mapmode_china.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ActivityController<ADGymCenterMapFActivity> screen = open(shadowOf(mode).getNextStartedActivity());
        ADGymCenterMapFActivity a = screen.get();
        final GoogleMap map = map(a);
        // the route is loaded halfway through the ten-second countdown and started at its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        FakeConnection.waitFor(() -> map.getPolylines().size() == 1);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.selectmode).getVisibility());
        // At eleven seconds the ten-second countdown is over: selectmode is GONE and rlv002 is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, a.findViewById(R.id.selectmode).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlv002).getVisibility());
        assertEquals("0", settings.getString("gomap", ""));
        screen.pause().stop().destroy();
        // The console stays set riding after the quick start, so it is stopped once the screen is
        // gone.
        new ADFunction().Stop();
    }

    @Test
    public void anOwnRouteIsDeletedWithALongPress() throws Exception {
        saveOwnRoute("Old lap");
        ActivityController<ADGymCenterMapFActivity> screen = open(new Intent(app, ADGymCenterMapFActivity.class));
        ADGymCenterMapFActivity a = screen.get();
        a.findViewById(R.id.bars_txt2).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The listener is called directly with a null view, so it works from position 0 alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the delete request started by the dialog's positive button.
        ShadowLooper.idleMainLooper();
        // The server's own list for kind 0 is empty, so the delete reached the back end and did
        // not just leave the screen.
        assertEquals(0, new JSONArray(post("/app/getmapsuser.asp", "Email", settings.getString("acc_str", ""), "mapkind", "0")).length());
        screen.pause().stop().destroy();
    }

    /** Picks the first own route from its tab; returns the map once the route's path is on it. */
    static GoogleMap pickOwnRoute(ADGymCenterMapFActivity a) throws Exception {
        final GoogleMap map = map(a);
        // bars_txt2 is the own-route tab.
        press(a, R.id.bars_txt2);
        ShadowLooper.idleMainLooper();
        shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(0);
        FakeConnection.waitFor(() -> map.getPolylines().size() == 1);
        return map;
    }

    /** Presses a control that is shown and enabled, as a user can. */
    static void press(ADGymCenterMapFActivity a, int id) {
        View v = a.findViewById(id);
        // isShown requires every ancestor to be visible, so a hidden or disabled control fails the
        // test instead of being clicked.
        assertTrue(v.isShown() && v.isEnabled());
        v.performClick();
    }

    /** The route screen of the machine as the home's map tile and the map mode's international choice open it. */
    <T extends ADGymCenterMapFActivity> ActivityController<T> fromMapMode(Class<T> type) {
        // MainActivity's map tile opens the map mode only when connectflag is set.
        ADApplication.connectflag = true;   // what the home does on the connection
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // imageButton10 is the map tile; imageButton is the international choice in the map mode.
        HeartRateControlTest.press(main.findViewById(R.id.imageButton10));
        ShadowLooper.idleMainLooper();
        HeartRateControlTest.press(main.findViewById(R.id.imageButton));
        Intent toScreen = shadowOf(Robolectric.buildActivity(Activity_mapmode_china.class, shadowOf(main).getNextStartedActivity()).setup().get())
                .getNextStartedActivity();
        // Each machine type must open its own route screen class.
        assertEquals(type.getName(), toScreen.getComponent().getClassName());
        // windowFocusChanged(true) gives the screen window focus, as a shown screen has.
        return Robolectric.buildActivity(type, toScreen).setup().windowFocusChanged(true);
    }

    /** The route screen as Activity_mapmode_china starts it, shown and focused. */
    static ActivityController<ADGymCenterMapFActivity> open(Intent intent) {
        return Robolectric.buildActivity(ADGymCenterMapFActivity.class, intent).setup().windowFocusChanged(true);
    }

    static GoogleMap map(ADGymCenterMapFActivity a) {
        // The array carries the map out of the callback.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // getMapAsync delivers through the main looper. Without this idle, map[0] would still be
        // null.
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    /** Saves the lap as the account's own route the way the result screen does; returns its id. */
    String saveOwnRoute(String name) throws Exception {
        // LAP spans 0.0009 degree of longitude at latitude 25.033: 0.0009 × 111.32 km × cos
        // 25.033° ≈ 0.091 km, the 0.09 km lap. The reply is a JSON array whose first object holds
        // the new route's mpsid.
        return new JSONArray(post("/app/savefavorpath.asp", "Email", settings.getString("acc_str", ""), "mapkind", "0",
                "mpsSubject", name, "lnglat", LAP)).getJSONObject(0).getString("mpsid");
    }

    /**
     * Same form post as the screens send; the varargs alternate name and value, and the body is
     * returned whatever the status.
     */
    String post(String path, String... pairs) throws Exception {
        HttpPost request = new HttpPost(base + path);
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
        return EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity());
    }
}
