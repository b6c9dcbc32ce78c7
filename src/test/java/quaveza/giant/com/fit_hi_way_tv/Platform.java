package quaveza.giant.com.fit_hi_way_tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.issc.impl.LeService;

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
    static final Map<String, Service> services = new HashMap<String, Service>();

    @Override
    public void onCreate() {
        super.onCreate();
        services.clear();
        Intent i = new Intent(this, LeService.class);
        LeService le = Robolectric.buildService(LeService.class, i).create().get();
        services.put(LeService.class.getName(), le);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, LeService.class), le.onBind(i));
    }

    /** Runs the services started since the last call (by class or by the action that names it). */
    @SuppressWarnings("unchecked")
    static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            String name = i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
            Service s = services.get(name);
            if (s == null) {
                s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create().get();
                services.put(name, s);
            }
            s.onStartCommand(i, 0, 1);
        }
    }
}
