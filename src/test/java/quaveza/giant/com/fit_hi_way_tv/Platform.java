/*
 * Robolectric builds this application once per test. Static fields survive across tests in the
 * same JVM, so onCreate sets the connection flags, the bluetooth functions and services, and the
 * two controller instances back to their first values. It also rebuilds the service registry.
 * LeService is created and registered for bindService at once. runStartedServices later creates
 * any other service on its first recorded start and delivers every start to one kept instance.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.GCiRowerFunction;
import com.issc.impl.LeService;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The application as the tests run it (robolectric.properties), with what the platform does for
 * the app's services, which Robolectric only records: one instance of each service, created on
 * its first start and handed each later start; LeService is there from the start for bindService.
 */
public class Platform extends ADApplication {
    /**
     * This holds one service per class name or action, and it is emptied each time the application
     * is created.
     */
    static final Map<String, Service> services = new HashMap<String, Service>();

    @Override
    public void onCreate() {
        super.onCreate();
        // a new process: the flags and the connections the screens share start from their first values
        connectflag = false;
        gg = false;
        firststart = true;
        MainActivity.metertype = 0;
        // Disconnecting comes before the service fields are nulled, while the functions can still
        // reach their current connections.
        new ADFunction().iConsoleDisconnect();
        new GCiRowerFunction().iConsoleDisconnect();
        ADFunction.mBluetoothService = null;
        GCiRowerFunction.mBluetoothServiceIRower = null;
        ADSportData.clearForReconnect();
        ContentFragment.mADFunction = new ADFunction();
        ContentFragment.mADFunctioniRower = new GCiRowerFunction();
        ContentFragment.mADBluetoothService = null;
        ContentFragment.miRowerADBluetoothService = null;
        ContentFragment.mBluetoothService = null;
        ContentFragment.quickview = 0;
        ContentFragment.DISCONNECTED_CUT = false;
        // The static mInstance of both controllers is cleared through reflection, so a controller
        // held from an earlier test is dropped. A missing field fails application start with
        // IllegalStateException.
        for (Class<?> c : new Class<?>[] {ADSpinningBikeController.class, GCAIRBIKEgBikeController.class}) {
            try {
                Field instance = c.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        services.clear();
        Intent i = new Intent(this, LeService.class);
        LeService le = Robolectric.buildService(LeService.class, i).create().get();
        services.put(LeService.class.getName(), le);
        // With this mapping, bindService for LeService delivers the binder of the instance created
        // above.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, LeService.class), le.onBind(i));
    }

    /** Runs the services started since the last call (by class or by the action that names it). */
    @SuppressWarnings("unchecked")
    static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each getNextStartedService call takes the next recorded start, until none remain.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            // A start without a component is looked up by its action. For Class.forName to load
            // it, that action must be a class name.
            String name = i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
            Service s = services.get(name);
            if (s == null) {
                s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create().get();
                services.put(name, s);
            }
            // Every delivery uses flags 0 and start id 1, whether the service is new or kept from
            // an earlier start.
            s.onStartCommand(i, 0, 1);
        }
    }
}
