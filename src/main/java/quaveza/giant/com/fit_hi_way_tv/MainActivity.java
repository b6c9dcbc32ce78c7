/*
 * Hosts the home screen and carries out the actions its tiles call. onCreate installs the toolbar
 * and shows the home fragment through show. Parts that must keep the home alive go through over,
 * which hides the home and adds the part on the back stack, so back or gotoHOME pops the part and
 * reveals the home again. The other go* methods start separate activities, some after committing a
 * preference first. onBackPressed chooses between closing the quick-start overlay, popping a part
 * and opening the exit screen.
 */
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
    /**
     * Read once when the class loads; the platform version does not change while the app runs.
     */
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
        // The title text is hidden, so the toolbar shows only its own views.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Runs on every onCreate, including recreation, so any restored fragment in the container
        // is replaced by a new home.
        show(ContentFragment.newInstance(getString(R.string.app_name)));
    }

    /** Shows a fragment in the slot below the toolbar. */
    void show(Fragment fragment) {
        // commitAllowingStateLoss does not throw when called after the state is saved, but such a
        // change can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows a part over the home, which stays behind it, paused, with its machine and quick start;
     * back or gotoHOME returns to it.
     */
    void over(Fragment fragment) {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        // The hide and the add share one back-stack entry, so a single pop removes the part and
        // shows the hidden home again. findFragmentById returns the fragment last added to the
        // container, which is the home when nothing is shown over it.
        fm.beginTransaction().hide(fm.findFragmentById(R.id.container)).add(R.id.container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    // account, settings
    /** Opens the login, or logs out when logged in. */
    public void loginTV() {
        android.content.SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
        // When logged in, this signs out of the session and clears the stored credentials in one
        // synchronous commit; otherwise it starts the login screen.
        if (settings.getBoolean("loginflag", false)) {
            Session.sharedSession(getApplicationContext()).logout(null);
            // The keys are set to empty strings rather than removed, so readers get "" instead of
            // their own defaults.
            settings.edit().putBoolean("loginflag", false).putString("id", "").putString("loginKey", "")
                    .putString("acc_str", "").putString("psw_str", "").commit();
        } else {
            startActivity(new android.content.Intent(this, Activity_login.class));
        }
    }

    public void goTVprofile() {
        // Opens the same screen as goTVFitness, differing only in the PAGE extra (0 here, 1
        // there).
        startActivity(new android.content.Intent(this, Activity_membership.class).putExtra(Activity_membership.PAGE, 0));
    }

    public void goTVFitness() {
        startActivity(new android.content.Intent(this, Activity_membership.class).putExtra(Activity_membership.PAGE, 1));
    }

    /** The workout charts page, with the units of the settings and the time now in GMT. */
    public void goTVWorkout() {
        android.content.SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
        // A non-zero view_km or view_cal setting sends "1"; 0 or an unset value sends an empty
        // parameter.
        String mpUnit = settings.getInt("view_km", 0) == 0 ? "" : "1";
        String mpUnit2 = settings.getInt("view_cal", 0) == 0 ? "" : "1";
        java.text.SimpleDateFormat dateformat3 = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Formatted in GMT, so the value does not depend on the device time zone. The pattern
        // stops at minutes, so ":00" is appended for the seconds.
        dateformat3.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        String gmtTime = dateformat3.format(new java.util.Date()) + ":00";
        // Uri.encode keeps "@" literal and percent-encodes the other reserved characters of the
        // e-mail, such as "+" to "%2B". The time is appended unencoded, with its space and
        // slashes.
        String url = fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=&Lang=" + java.util.Locale.getDefault().getLanguage()
                + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
        startActivity(new android.content.Intent(this, Activity_workout.class).putExtra("url", url)
                .putExtra("title", getString(R.string.membership_home_txt4)));
    }

    /** Shows the system settings over the home; gotoHOME goes back to the home. */
    public void goTVSystem() {
        over(new Fragment_systemset());
    }

    public void gotoHOME() {
        // Pops the last part shown with over; when the back stack is empty, nothing happens.
        getSupportFragmentManager().popBackStack();
    }

    // custom workouts
    /** The custom workout tile and quick-start slot: the custom workout builder. */
    public void goTVCustom() {
        // commit writes UseMode synchronously, so it is stored before the builder starts.
        getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE).edit().putString("UseMode", "1").commit();
        startActivity(new android.content.Intent(this, Activity_custommode.class));
    }

    // heart rate, watt, programs, intervals
    public void goTVintermittent() {
        startActivity(new android.content.Intent(this, quaveza.giant.com.fit_hi_way_tv.Intermittent.Activity_Intermittent_home.class));
    }

    /** Programs: the treadmill chooses among its own programs, the other machines among the console's profiles. */
    public void goTvPgmode() {
        // metertype 2 opens the treadmill program list; every other value, including unknown ones,
        // opens the console's profiles.
        startActivity(new android.content.Intent(this, metertype == 2 ? quaveza.giant.com.fit_hi_way_tv.iRunningprogram.ADProgramSelectionActivity.class
                : quaveza.giant.com.fit_hi_way_tv.iconsoleprogram.ADSelectProgram.class));
    }

    public void goTvHrc() {
        startActivity(new android.content.Intent(this, quaveza.giant.com.fit_hi_way_tv.iconsolehrc.ADHRCSettingActivity.class));
    }

    public void goTvWatt() {
        startActivity(new android.content.Intent(this, quaveza.giant.com.fit_hi_way_tv.iconsolewatt.ADWattSettingActivity.class));
    }

    // map mode
    /** The map mode tile: the map mode home over the home, where the international or the China maps are picked. */
    public void goTVMap() {
        over(new Fragment_mapmode_home());
    }

    /** The quick-start slot "map": the route screen of the international maps, to pick a route. */
    public void gotoMAP() {
        // The gomap value, 0 here and 1 in gotoFavoriteMAP, is the only difference between the
        // two; both open the same screen in international mode.
        getSharedPreferences("Fit_HI_WAY", 0).edit().putString("gomap", "0").commit();
        android.content.Intent it = new android.content.Intent(this, Activity_mapmode_china.class);
        it.putExtra("mode", "international");
        startActivity(it);
    }

    /**
     * The quick-start slot "mapfavorite": the route screen rides the stored route ("mpsid") at once;
     * "gomap" 1 tells it to load that route and start after its countdown.
     */
    public void gotoFavoriteMAP() {
        getSharedPreferences("Fit_HI_WAY", 0).edit().putString("gomap", "1").commit();
        android.content.Intent it = new android.content.Intent(this, Activity_mapmode_china.class);
        it.putExtra("mode", "international");
        startActivity(it);
    }

    // race mode
    /** Shows the race mode home over the home; back returns to the home. */
    public void goTVRace() {
        over(new Fragment_racemode_home());
    }

    /** The race quick-start slot: the race mode home. */
    public void gotoRACE() {
        goTVRace();
    }

    // home
    /** Lists the machine types the app drives. */
    public void goTVCompatible() {
        // The items have no click listener, so tapping one simply closes the dialog.
        new android.app.AlertDialog.Builder(this).setTitle(R.string.home_compatible)
                .setItems(new CharSequence[]{getString(R.string.ib_manual_tension), getString(R.string.ic_automatic),
                        getString(R.string.ir_treadmill), getString(R.string.irower), getString(R.string.airbike)}, null)
                .setPositiveButton(R.string.ok, null).show();
    }

    /** Shares the app's web address through the system chooser. */
    public void goTVShare() {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        send.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.homeindex));
        // The chooser asks the user to pick a sharing app every time, even when a default is set.
        startActivity(android.content.Intent.createChooser(send, getString(R.string.sharelink)));
    }

    /**
     * Back closes the home's quick-start overlay first, leaves a part shown over the home for the
     * home, and on the home itself exits.
     */
    @Override
    public void onBackPressed() {
        // Checked first: while the quick-start overlay is open (quickview 1 and re3 visible), back
        // only clicks re3 to close it.
        if (ContentFragment.quickview == 1 && ContentFragment.re3 != null && ContentFragment.re3.isShown()) {
            ContentFragment.re3.performClick();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The default back pops the top part off the back stack and so returns to the home.
            super.onBackPressed();
        } else {
            // On the home itself, back opens the exit screen instead of finishing this activity.
            startActivity(new android.content.Intent(this, quaveza.giant.com.fit_hi_way_tv.Exit.ExitActivity.class));
        }
    }
}
