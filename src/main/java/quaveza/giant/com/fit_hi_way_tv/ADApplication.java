/*
 * Keeps process-wide static flags and the application context for code that has no Context of its
 * own.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * The application: flags that every screen shares while the process lives.
 */
public class ADApplication extends Application {
    /** True while a machine is connected. */
    public static boolean connectflag = false;
    public static boolean gg = false;
    public static boolean firststart = true;
    /**
     * Read once when the class loads; the version does not change while the process runs.
     */
    public static int currentapiVersion = Build.VERSION.SDK_INT;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext() returns null until this has run.
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }

    public static boolean isTablet(Context context) {
        // Large and extra-large screen size classes both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
