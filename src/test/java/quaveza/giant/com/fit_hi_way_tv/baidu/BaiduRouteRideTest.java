/*
 * Rides routes on the three Baidu map screens: console, spinning bike and rower. Each ride runs
 * against FakeMachine through LeService and the in-process back end. setUp starts the back end,
 * makes AsyncTask work run inline, starts LeService with USE_FAKE and registers its binder so the
 * app's bindService calls reach that one instance. Each test first rebuilds the connected state
 * that ActivityTransparent's probe would leave (metertype plus a connected controller), then
 * builds the map activity and plans a route. It presses Start, waits with waitFor until data flows
 * and Stop is enabled, and checks the intent sent to the result screen. waitFor advances the main
 * looper's clock along with real time, and every wait in the tests goes through it.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.api.ADSpinningBikeController;
import com.cynovia.cyapi.ADBluetoothService;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.GCiRowerFunction;
import com.cynovia.cyapi.iRowerADBluetoothService;
import com.issc.impl.FakeMachine;
import com.issc.impl.LeService;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult_mapmode;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.iRower.Activity_sportresult_irower_mapmode;
import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/**
 * The Baidu route rides with the fake machine and the back end's replacement; a route is
 * planned, ridden and ends on the map result screen with the map's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduRouteRideTest {
    private Application app;
    private LeService le;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BackEnd.start();
        // Background work of every AsyncTask then runs at once on the calling thread; results
        // posted back still wait for the main looper, which the tests idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent start = new Intent(app, LeService.class);
        start.putExtra("USE_FAKE", true);
        // The same start intent is later given to onBind, so the registered binder comes from this
        // started service.
        le = Robolectric.buildService(LeService.class, start).create().startCommand(0, 1).get();
        // Any bindService to the LeService component now receives this binder, so the app's
        // controllers talk to le rather than a new service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LeService.class), le.onBind(start));
    }

    /** Console: area menu, place search and long presses plan the route; the ride ends on the result. */
    @Test
    public void consoleRouteRide() throws Exception {
        // what ActivityTransparent's probe leaves behind for a console
        MainActivity.metertype = 1;
        // The order matters: the service connects to the probed device, then the ADFunction is
        // tied to it, set to LE and asked to connect; the test waits until the status reaches
        // Opening.
        ADBluetoothService service = new ADBluetoothService();
        service.connect(probed(FakeMachine.CONSOLE), app);
        final ADFunction console = new ADFunction();
        console.SetADFunction(service);
        console.setServiceInterface(ADFunction.ServiceInterface.ServiceInterfaceBluetooth_LE);
        console.iConsoleConnect();
        waitFor(() -> console.getConnectionStatus() == ADFunction.iConsoleConnectionStatusOpening);

        final ADGymCenterBaiduMapActivity a = Robolectric.buildActivity(ADGymCenterBaiduMapActivity.class).setup().get();
        TextureMapView mapView = (TextureMapView) a.findViewById(R.id.map);
        BaiduMap map = mapView.getMap();

        // the tabs and buttons show their words
        int[][] words = {{R.id.bar_txt1, R.string.mapmode_txt_media}, {R.id.bar_txt2, R.string.mapmode_txt_data},
                {R.id.bar_txt3, R.string.mapmode_txt_mode}, {R.id.bar_txtq1, R.string.mapmode_txt_area},
                {R.id.textView111, R.string.mapmode_txt_map}, {R.id.textView112, R.string.mapmode_txt_street},
                {R.id.textView113, R.string.mapmode_txt_hybrid}, {R.id.buttonlocate, R.string.mapmode_txt_locate},
                {R.id.button23, R.string.mapmode_txt_go}};
        // Each pair is a view id and the string id its text must match.
        for (int[] w : words) assertEquals(a.getString(w[1]), ((TextView) a.findViewById(w[0])).getText().toString());

        // area menu: the camera moves to the city, which becomes the search area
        a.findViewById(R.id.bar_txtq1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the Shanghai item; the label and the
        // camera, latitude 31.23 within 0.01, must follow.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.area_shanghai));
        assertEquals("Shanghai", ((TextView) a.findViewById(R.id.bar_txtq1)).getText().toString());
        assertEquals(31.23, map.getMapStatus().target.latitude, 0.01);

        // place search in that city; picking the place centres the map on it
        ((EditText) a.findViewById(R.id.bar_et1)).setText("Century");
        // Setting the text starts the place search; idling delivers its answer, and the list must
        // hold exactly one place, whose longitude the camera takes within 0.0001.
        ShadowLooper.idleMainLooper();
        ListView places = (ListView) a.findViewById(R.id.listviewPlace);
        assertEquals(1, places.getCount());
        shadowOf(places).performItemClick(0);
        assertEquals(121.5514, map.getMapStatus().target.longitude, 0.0001);

        // long presses: start at the place, end up and to the right; the route comes back
        mapView.performLongClick(mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        mapView.performLongClick(mapView.getWidth() - 10, 10);
        ShadowLooper.idleMainLooper();
        assertTrue(hasLine(map));
        View start = a.findViewById(R.id.bar_imgq1);
        assertTrue(start.isEnabled());
        String planned = ((TextView) a.findViewById(R.id.textView202)).getText().toString();
        // The label reads distance ridden over route length, both in km to one decimal, for
        // example "0.0/0.4 KM": nothing ridden yet and a route under 1 km.
        assertTrue(planned, planned.matches("0\\.0/0\\.[1-9] KM"));

        // ride: the console's data shows, the load follows the altitude, Stop ends on the result
        shadowOf(start).checkedPerformClick();
        final View stop = a.findViewById(R.id.bar_img3);
        // Stop is enabled only once riding, and the static ADSportData figures show the console's
        // data has arrived.
        waitFor(() -> stop.isEnabled() && ADSportData.Distance > 0 && ADSportData.Calories > 0);
        assertEquals(String.valueOf(ADSportData.Rpm), ((TextView) a.findViewById(R.id.textView298)).getText().toString());
        shadowOf(stop).checkedPerformClick();
        Intent result = nextStarted(a);
        assertEquals(Activity_sportresult_mapmode.class.getName(), result.getComponent().getClassName());
        // The map's picture travels as bytes in the image extra.
        assertTrue(result.getByteArrayExtra("image").length > 0);
        // the distance (km, read each second) and the calories go to the result under their own keys
        assertEquals(ADSportData.Distance, Double.parseDouble(result.getStringExtra("DistanceNumber")), 0.11);
        assertTrue(Double.parseDouble(result.getStringExtra("CaloriesNumber")) >= 1);
    }

    /** Spinning bike: a route by long presses, ridden to the result with the map's picture. */
    @Test
    public void spinningBikeRouteRide() throws Exception {
        // what ActivityTransparent's probe does for a spinning bike, and the platform's start of its service
        MainActivity.metertype = 0;
        // The static interface is set before getInstance is used, so the controller connects over
        // LE.
        ADSpinningBikeController.mServiceInterface = ADSpinningBikeController.ServiceInterface.ServiceInterfaceBluetooth_LE;
        ADSpinningBikeController.getInstance().connectSpinningBike(app, probed(FakeMachine.SPINNING_BIKE));
        final Intent[] bikeService = new Intent[1];
        // Started services are polled until one carries the com.api.ADBluetoothService action; the
        // one-element array carries it out of the lambda.
        waitFor(() -> (bikeService[0] = shadowOf(app).getNextStartedService()) != null
                && "com.api.ADBluetoothService".equals(bikeService[0].getAction()));
        // Robolectric does not create services from startService, so the test creates and starts
        // this one from the recorded intent.
        Robolectric.buildService(com.api.ADBluetoothService.class, bikeService[0]).create().startCommand(0, 1);
        // The test waits until the controller's status reads 2.
        waitFor(() -> ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 2);

        final ADGymCenterBaiduMapActivityIB a = Robolectric.buildActivity(ADGymCenterBaiduMapActivityIB.class).setup().get();
        TextureMapView mapView = (TextureMapView) a.findViewById(R.id.map);
        mapView.performLongClick(mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        // The end point is 40 px right of and 60 px above the centre.
        mapView.performLongClick(mapView.getWidth() / 2f + 40, mapView.getHeight() / 2f - 60);
        ShadowLooper.idleMainLooper();
        assertTrue(hasLine(mapView.getMap()));

        View start = a.findViewById(R.id.bar_imgq1);
        shadowOf(start).checkedPerformClick();
        final View stop = a.findViewById(R.id.bar_img3);
        // The bike's distance comes from the controller's own sport data, not from ADSportData.
        waitFor(() -> stop.isEnabled() && ADSpinningBikeController.getInstance().getSportData().getDistance() > 0);
        shadowOf(stop).checkedPerformClick();
        Intent result = nextStarted(a);
        assertEquals(Activity_sportresult_mapmode.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getByteArrayExtra("image").length > 0);
    }

    /** Rower: the rower routes load from the back end; one is ridden to the rower's map result. */
    @Test
    public void rowerRouteRide() throws Exception {
        // what ActivityTransparent's probe leaves behind for a rower
        MainActivity.metertype = 3;
        iRowerADBluetoothService service = new iRowerADBluetoothService();
        service.connect(probed(FakeMachine.ROWER), app);
        final GCiRowerFunction rower = new GCiRowerFunction();
        rower.SetADFunction(service);
        rower.setServiceInterface(GCiRowerFunction.ServiceInterface.ServiceInterfaceBluetooth_LE);
        rower.iConsoleConnect();
        waitFor(() -> rower.getConnectionStatus() == GCiRowerFunction.iConsoleConnectionStatusOpening);

        final ADGymCenterBaiduMapActivityFiRower a = Robolectric.buildActivity(ADGymCenterBaiduMapActivityFiRower.class).setup().get();
        // bars_txt1 loads the route list, which must come from getmaps2, the request for rower
        // routes.
        a.findViewById(R.id.bars_txt1).performClick();
        ShadowLooper.idleMainLooper();
        ListView routes = (ListView) a.findViewById(R.id.list);
        assertTrue(BackEnd.received.containsKey("/app/getmaps2.asp"));
        assertTrue(routes.getCount() > 0);
        // Picking the first route asks getmapspath for its points, and the route then shows as a
        // Polyline.
        shadowOf(routes).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertTrue(BackEnd.received.containsKey("/app/getmapspath.asp"));
        TextureMapView mapView = (TextureMapView) a.findViewById(R.id.map);
        assertTrue(hasLine(mapView.getMap()));

        // the rowing picture moves by an animator on every frame, so frames follow the simulated clock
        ShadowChoreographer.setPaused(true);
        View start = a.findViewById(R.id.bar_imgq1);
        assertTrue(start.isEnabled());
        start.performClick();
        final View stop = a.findViewById(R.id.bar_img3);
        waitFor(() -> stop.isEnabled() && ADSportData.Distance > 0);
        stop.performClick();
        Intent result = nextStarted(a);
        assertEquals(Activity_sportresult_irower_mapmode.class.getName(), result.getComponent().getClassName());
        // The rower result gets a file path of the picture rather than bytes; the file must exist
        // and not be empty.
        assertTrue(new File(result.getStringExtra("pathofBmp")).length() > 0);
    }

    /** The fake machine of a type, connected over LE as the probe leaves it. */
    private BluetoothDevice probed(int type) throws Exception {
        // FakeMachine.address gives the device address for the type; LeService's connectGatt
        // connects it, and the wait ends at STATE_CONNECTED.
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(FakeMachine.address(type));
        le.connectGatt(app, false, device);
        waitFor(() -> le.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED);
        return device;
    }

    private static boolean hasLine(BaiduMap map) {
        // Any Polyline counts as a drawn route; markers and other overlays are ignored.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) return true;
        }
        return false;
    }

    private static Intent nextStarted(final Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next one
        // started.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 45 s of real time; each round adds 20 ms to the simulated clock and sleeps
        // 20 ms.
        long end = System.currentTimeMillis() + 45000;
        // The condition is checked first, so one already true returns at once without moving the
        // clock.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the simulated clock keeps pace with the machine's real-time data
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
