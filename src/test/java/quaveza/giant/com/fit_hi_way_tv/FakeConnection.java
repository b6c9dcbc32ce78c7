/*
 * Drives the app's own connection path to a fake machine, so a test starts with a console
 * connected as a user would leave it. connect first tears down any earlier connection and resets
 * ContentFragment's static handles. It then starts LeService with USE_FAKE and clicks a row in
 * ADDeviceListActivity. ActivityFunctionPicker and ActivityTransparent run until the probe
 * finishes. Finally it waits, per machine type, for the status the home would see. waitFor pumps
 * the main looper between polls, because the fake machine answers from other threads.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.GCiRowerFunction;
import com.issc.impl.LeService;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityTransparent;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADDeviceListActivity;

/**
 * Connects the fake machine of a type the way the home does: LeService with USE_FAKE, the device
 * list, the picker and the probe, then what the home does with the probe's answer.
 */
final class FakeConnection {
    /** The service that holds the fake machines. */
    static LeService le;

    /**
     * type is the device-list row clicked out of the five listed. 0 and 4 go through the bike
     * controllers, 2 is the treadmill path, 1 uses ContentFragment.mADFunction and any other value
     * uses the iRower function.
     */
    static void connect(final int type) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // the home's disconnect of an earlier machine, which relaunches the app
        com.api.ADBluetoothService.ogflag = false;
        // The device the picker kept is disconnected and its GATT closed, so a new picker can
        // connect to a machine again.
        if (ActivityFunctionPicker.mService != null) {
            ActivityFunctionPicker.mService.disconnect(ActivityFunctionPicker.mDevice);
            ActivityFunctionPicker.mService.closeGatt(ActivityFunctionPicker.mDevice);
        }
        ADSpinningBikeController.getInstance().setActionListener(null);
        ADSpinningBikeController.getInstance().closeConnection();
        GCAIRBIKEgBikeController.getInstance().setActionListener(null);
        GCAIRBIKEgBikeController.getInstance().closeConnection();
        ActivityFunctionPicker.mService = null;
        Intent start = new Intent(app, LeService.class).putExtra("USE_FAKE", true);
        // The same intent starts and binds the service, so le is the instance whose binder is
        // registered below.
        le = Robolectric.buildService(LeService.class, start).create().startCommand(0, 1).get();
        // Robolectric hands a binder to bindService only when one is registered for the component.
        // This makes the app's bind of LeService reach le.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LeService.class), le.onBind(start));
        ContentFragment.mContext = app;
        // the home's connections as a fresh start of the app has them
        new ADFunction().iConsoleDisconnect();
        new GCiRowerFunction().iConsoleDisconnect();
        ContentFragment.mADFunction = new ADFunction();
        ContentFragment.mADBluetoothService = null;
        ContentFragment.mADFunctioniRower = new GCiRowerFunction();
        ContentFragment.miRowerADBluetoothService = null;

        // setup runs create, start and resume, so the list screen is live and can fill with
        // devices.
        ActivityController<ADDeviceListActivity> list = Robolectric.buildActivity(ADDeviceListActivity.class).setup();
        final ListView devices = (ListView) list.get().findViewById(R.id.new_devices);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All five fake machines must be listed before a row is clicked, so the row index
                // picks the type.
                return devices.getCount() == 5;
            }
        });
        shadowOf(devices).performItemClick(type);
        Intent toPicker = shadowOf(list.get()).getNextStartedActivity();
        final ActivityController<ActivityFunctionPicker> picker = Robolectric.buildActivity(ActivityFunctionPicker.class, toPicker).setup();
        // the picker starts the probe once the device's connection is reported
        final Intent[] toProbe = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda stores it when found instead
        // of calling twice.
        waitFor(() -> (toProbe[0] = shadowOf(picker.get()).getNextStartedActivity()) != null);
        final ActivityController<ActivityTransparent> probe = Robolectric.buildActivity(ActivityTransparent.class, toProbe[0]).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return probe.get().isFinishing();
            }
        });
        // The probe goes through pause, stop and destroy, so its teardown runs before the
        // type-specific wait.
        probe.pause().stop().destroy();

        if (type == 0 || type == 4) {
            // the controller asks for its service, which the platform starts
            final Intent[] service = new Intent[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Drains started services until the ADBluetoothService start appears; other
                    // service starts taken on the way are dropped.
                    for (Intent i = shadowOf(app).getNextStartedService(); i != null && service[0] == null; i = shadowOf(app).getNextStartedService()) {
                        if ("com.api.ADBluetoothService".equals(i.getAction())) {
                            service[0] = i;
                        }
                    }
                    return service[0] != null;
                }
            });
            // Robolectric does not run a service from startService, so the test creates it with
            // the captured intent.
            Robolectric.buildService(com.api.ADBluetoothService.class, service[0]).create().startCommand(0, 1);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The wait treats status 2 from the chosen controller as connected.
                    return (type == 0 ? ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus()
                            : GCAIRBIKEgBikeController.getInstance().getSpinningBikeConnectionStatus()) == 2;
                }
            });
        } else if (type == 2) {
            // what the home does with the probe's result 99
            ADIRunningBluetoothService service = new ADIRunningBluetoothService();
            service.setBluetoothAdapter(BluetoothAdapter.getDefaultAdapter(), new Handler());
            service.connect(ContentFragment.device01, app);
            ContentFragment.mBluetoothService = service;
            // MaxSpeed is zeroed first, so a positive value proves treadmill data arrived after
            // this connect.
            ADSportData.MaxSpeed = 0;
            service.getFunctionHandler().connect();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ADSportData.MaxSpeed > 0;
                }
            });
        } else {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // For the ADFunction consoles, the wait treats status 1 as connected.
                    return (type == 1 ? ContentFragment.mADFunction.getConnectionStatus()
                            : ContentFragment.mADFunctioniRower.getConnectionStatus()) == 1;
                }
            });
        }
    }

    /** Runs the main looper until the condition holds (the machine answers from other threads; a time target runs a minute). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 90-second limit covers a one-minute time target with room to spare.
        long end = System.currentTimeMillis() + 90000;
        while (!condition.call()) {
            // The assert ends a stuck wait with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // The short sleep lets the machine's threads run between polls of the looper.
            Thread.sleep(20);
        }
    }
}
