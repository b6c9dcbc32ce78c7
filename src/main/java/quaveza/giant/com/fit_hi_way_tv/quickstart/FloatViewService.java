/*
 * A started service that does nothing on start and returns START_NOT_STICKY, so the system does
 * not recreate it after killing it; it returns no binder, and its static Magnification is
 * process-wide state read and written directly.
 */
package quaveza.giant.com.fit_hi_way_tv.quickstart;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while a route ride is under way; it holds the ride's difficulty, the factor (0.33 easy,
 * 0.67 normal, 1 professional) by which the route screens scale the load they compute from the
 * altitude.
 */
public class FloatViewService extends Service {
    public static float Magnification = 1F;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
