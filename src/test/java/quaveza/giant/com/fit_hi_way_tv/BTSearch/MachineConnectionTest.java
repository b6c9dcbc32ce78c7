/*
 * Each test picks one fake machine type in ADDeviceListActivity and walks the chain through
 * ActivityFunctionPicker and ActivityTransparent, relaying results by hand. It then drives the
 * driver that type ends up with until live sport data shows up in ADSportData's static fields.
 * setUp creates a fake LeService and registers its binder so the screens bind to it. waitFor is
 * the only way time passes: it pumps the main looper and sleeps between polls. Bikes also need
 * their ADBluetoothService started by hand, which startBikeService does.
 */
package quaveza.giant.com.fit_hi_way_tv.BTSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.issc.impl.LeService;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADDeviceListActivity;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

/**
 * The connection for each machine type, from the fake machine of the device list's pick through the picker
 * and ActivityTransparent's probe to the driver that receives the machine's live data. The device
 * list is started the way ContentFragment starts it, after it has started LeService with USE_FAKE.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineConnectionTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, LeService.class);
        start.putExtra("USE_FAKE", true);
        // The service is created and started with the fake flag. Its binder is then registered
        // with the shadow application, so any bindService to LeService gets this instance.
        LeService le = Robolectric.buildService(LeService.class, start).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LeService.class), le.onBind(start));
        // No ContentFragment is created here, so its static context is supplied directly.
        ContentFragment.mContext = app;
        // metertype starts at -1, so each test's assertion proves that the pick set it.
        MainActivity.metertype = -1;
    }

    @Test
    public void spinningBike() throws Exception {
        // Picks at positions 0 and 4 end the device list with result code 15687, which leads to
        // startBikeService below.
        assertEquals(15687, pick(0).getResultCode());
        assertEquals(0, MainActivity.metertype);
        startBikeService();
        final ADSpinningBikeController bike = ADSpinningBikeController.getInstance();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bike.getSpinningBikeConnectionStatus() == 2;
            }
        });
        // Reset before quick start, so the wait sees data from this ride and not from an earlier
        // test.
        ADSportData.mSpeedRpm = 0;
        bike.quickStartWithDistanceUnit(0, 1f);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ADSportData.mSpeedRpm >= 60;
            }
        });
        // the disconnect of the home screen: the controller learns that the link is lost
        ActivityFunctionPicker.mService.disconnect(ActivityFunctionPicker.mDevice);
        ActivityFunctionPicker.mService.closeGatt(ActivityFunctionPicker.mDevice);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bike.getSpinningBikeConnectionStatus() == 4;
            }
        });
    }

    @Test
    public void console() throws Exception {
        pick(1);
        assertEquals(1, MainActivity.metertype);
        ADSportData.Rpm = 0;
        ContentFragment.mADFunction.SetDistanceType("KM");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ContentFragment.mADFunction.getConnectionStatus() == 1;
            }
        });
        ContentFragment.mADFunction.QuickStartMode();
        ContentFragment.mADFunction.Start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ADSportData.Rpm == 70;
            }
        });
    }

    @Test
    public void treadmill() throws Exception {
        Result r = pick(2);
        // A treadmill pick ends with 99 instead of the bikes' 15687.
        assertEquals(99, r.getResultCode());
        assertEquals(2, MainActivity.metertype);
        // what ContentFragment does with result 99
        ADIRunningBluetoothService service = new ADIRunningBluetoothService();
        service.setBluetoothAdapter(BluetoothAdapter.getDefaultAdapter(), new Handler());
        service.connect(ContentFragment.device01, app);
        final ADiRunningFunction treadmill = service.getFunctionHandler();
        ADSportData.MaxSpeed = 0;
        ADSportData.Speed = 0;
        // After connect the fake treadmill reports its maximum speed. Waiting for 16 confirms the
        // link before the workout calls.
        treadmill.connect();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ADSportData.MaxSpeed == 16;
            }
        });
        // Manual mode, ready and data polling are called in this order, as a workout starts them,
        // before the speed of 20 is expected.
        treadmill.startManualMode();
        treadmill.readyForStart();
        treadmill.startCheckSportData();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ADSportData.Speed == 20.0;
            }
        });
        // Ends what startCheckSportData began, so it does not keep running into later tests.
        treadmill.stopCheckSportData();
    }

    @Test
    public void rower() throws Exception {
        pick(3);
        assertEquals(3, MainActivity.metertype);
        ADSportData.SPM = 0;
        ContentFragment.mADFunctioniRower.SetDistanceType("KM");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ContentFragment.mADFunctioniRower.getConnectionStatus() == 1;
            }
        });
        ContentFragment.mADFunctioniRower.QuickStartMode();
        ContentFragment.mADFunctioniRower.Start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ADSportData.SPM == 24;
            }
        });
    }

    @Test
    public void airBike() throws Exception {
        assertEquals(15687, pick(4).getResultCode());
        assertEquals(4, MainActivity.metertype);
        startBikeService();
        final GCAIRBIKEgBikeController bike = GCAIRBIKEgBikeController.getInstance();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bike.getSpinningBikeConnectionStatus() == 2;
            }
        });
        ADSportData.Watt = 0;
        bike.quickStartWithDistanceUnit(0, 1f);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ADSportData.Watt >= 60;
            }
        });
    }

    /** The code and data a screen finished with. */
    static class Result {
        final int code;
        final Intent data;

        /**
         * The code and intent are copied when Result is built, so later lifecycle calls on the
         * activity don't change them.
         */
        Result(Activity a) {
            code = shadowOf(a).getResultCode();
            data = shadowOf(a).getResultIntent();
        }

        int getResultCode() {
            return code;
        }
    }

    /**
     * Picks the fake machine of a type in the device list and runs the picker and the probe until
     * ActivityTransparent finishes; returns the device list's result.
     */
    private Result pick(int type) throws Exception {
        final ActivityController<ADDeviceListActivity> list = Robolectric.buildActivity(ADDeviceListActivity.class).setup();
        final ListView devices = (ListView) list.get().findViewById(R.id.new_devices);
        // The list is clicked only after all five fake machines are listed; the click position is
        // the type passed in.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return devices.getCount() == 5;
            }
        });
        assertTrue(shadowOf(devices).performItemClick(type));
        // The intent the list started is reused to build the picker, because Robolectric does not
        // launch it by itself.
        Intent toPicker = shadowOf(list.get()).getNextStartedActivity();
        final ActivityController<ActivityFunctionPicker> picker = Robolectric.buildActivity(ActivityFunctionPicker.class, toPicker).setup();
        // the picker starts the probe once the device's connection is reported
        final Intent[] started = new Intent[1];
        // The picker starts the probe only after the connection is reported. Each poll consumes
        // one started intent and keeps the first non-null one.
        waitFor(() -> (started[0] = shadowOf(picker.get()).getNextStartedActivity()) != null);
        Intent toProbe = started[0];
        final ActivityController<ActivityTransparent> probe = Robolectric.buildActivity(ActivityTransparent.class, toProbe).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return probe.get().isFinishing();
            }
        });
        // The probe's result is read before it is destroyed, then handed to the picker. The
        // picker's own result is handed up to the list in the same way, standing in for the
        // platform's onActivityResult.
        Result r = new Result(probe.get());
        probe.pause().stop().destroy();
        shadowOf(picker.get()).receiveResult(toProbe, r.code, r.data);
        shadowOf(list.get()).receiveResult(toPicker, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
        return new Result(list.get());
    }

    /** What the platform does for a bike: it starts the service the controller asked for. */
    private void startBikeService() throws Exception {
        final Intent[] service = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each getNextStartedService call removes one entry from the queue. Services with
                // other actions are dropped, and the loop stops once ADBluetoothService's intent
                // is found.
                for (Intent i = shadowOf(app).getNextStartedService(); i != null && service[0] == null; i = shadowOf(app).getNextStartedService()) {
                    if ("com.api.ADBluetoothService".equals(i.getAction())) {
                        service[0] = i;
                    }
                }
                return service[0] != null;
            }
        });
        // Creating and starting the service with the controller's own intent completes the start
        // the controller asked for.
        Robolectric.buildService(com.api.ADBluetoothService.class, service[0]).create().startCommand(0, 1);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked first, so one that already holds returns without idling.
        // Otherwise the main looper runs posted work and a 20 ms sleep lets background threads
        // progress. The assertion fails once 15 seconds have passed.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
