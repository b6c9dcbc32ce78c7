package quaveza.giant.com.fit_hi_way_tv;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * The launcher. Its toolbar holds the title and the home image; the slot below shows the home
 * and the other fragments it hosts.
 */
public class MainActivity extends AppCompatActivity {
    /** 0 spinning bike, 1 console, 2 treadmill, 3 rower, 4 air bike. */
    public static int metertype = 0;
    /** The back end's base address, without a trailing slash. */
    public static String fithiwayUrl = "https://www.fitness-portal.example/00APP";
    public static boolean isMotion = false;
    public static boolean isMotion02 = false;
    public static boolean gohomeflag = false;
    public static int currentapiVersion = Build.VERSION.SDK_INT;
    /** Keeps LeService bound while the home is shown. */
    public static ServiceConnection mConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /** Shows a fragment in the slot below the toolbar. */
    void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    // account, settings (issue 5)

    // custom workouts (issue 7)

    // heart rate, watt, programs, intervals (issue 8)

    // map mode (issue 9)

    // race mode (issue 11)

    // home (issue 12)
}
