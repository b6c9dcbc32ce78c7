package quaveza.giant.com.fit_hi_way_tv.iroute;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.quickstart.FloatViewService;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ADGymCenterMapFActivity extends AppCompatActivity implements OnMapReadyCallback,
        ADSpinningBikeActionListener, ADMapUtilityListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    Button back_bar;
    ImageView bar_imgq2;
    RelativeLayout relativeLayoutBartxt01;
    RelativeLayout relativeLayoutBartxt02;
    RelativeLayout relativeLayoutBartxt03;
    SharedPreferences settings;
    ImageView ss10;
    double screenInches;
    TextView textView253;
    String mpsid;
    Handler mHandler;

    // Bluetooth
    BluetoothAdapter mBluetoothAdapter = null;
    ADIRunningBluetoothService mBluetoothService = null;
    boolean bTrainingStarted = false;

    // MapUtility instance
    private ADMapUtility mMapUtility = null;

    private Timer mRefreshUITimer = null;

    // Refresh UI timer
    private Timer mRefreshUI = null;


    // Handler use to postDelay thread
    Handler handler = new Handler();
    boolean flag=true;
    Handler handler5c = new Handler();

    String resultNEWRE="";
    private ImageView mImageViewStreet = null;

    // Text Views for bars
    TextView bar_txt2=null;
    TextView bar_txt1=null;
    TextView bar_txt3=null;
    boolean Gamemode=false;

    // Immersive full screen: hides status and navigation bars
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(3846);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(mMapUtility == null) {
            // Created here rather than in onResume because the street view's width and height are
            // only known once the window has focus and layout has run. The null check keeps it to
            // a single instance.
            mMapUtility = new ADMapUtility(getApplicationContext(), this, mImageViewStreet.getWidth(), mImageViewStreet.getHeight());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clear the pending runnable on the old handler before replacing it, so a resume cannot
        // leave two delayed posts queued.
        mHandler.removeCallbacks(maprunnable);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        // Screen diagonal in inches from pixels and density. For example, 1920x1200 px at 320 dpi
        // gives 6.0 x 3.75 in, and sqrt(36 + 14.06) ≈ 7.08 in.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);
        mHandler = new Handler();
        // Only diagonals strictly between 6.5 and 8.5 inches go full screen and get the delayed
        // map runnable after 10 s.
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            mHandler.postDelayed(maprunnable, 10000);
        }
        // The flag makes this one-time setup run only on the first resume, not on every return to
        // the activity.
        if (flag) {
            setupMapIfNeeded();
            textView253 = ((TextView) findViewById(R.id.textView253));

            // gomap "1" and "5" each configure the bars differently. Any other value, including
            // the default "0", leaves the layout as inflated.
            if (settings.getString("gomap", "0").equals("1")) {
                textView253.setText(getString(R.string.com_facebook_loading));
                textView253.setTextSize(40);
                textView253.setVisibility(View.VISIBLE);
                handler5c.postDelayed(runnable, 1000);
                findViewById(R.id.selectmode).setVisibility(View.INVISIBLE);
                findViewById(R.id.bar_imgq1).setVisibility(View.INVISIBLE);
                findViewById(R.id.bar_imgq2).setVisibility(View.INVISIBLE);
                back_bar.setVisibility(View.GONE);
                bar_txt1.setBackgroundResource(R.drawable.map_tv_52_1);
                bar_txt2.setBackgroundResource(R.drawable.map_tv_55_1);
                bar_txt3.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
                switch (MainActivity.metertype) {
                    case 0:

                        break;
                    case 1:
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        break;
                    default:
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        break;
                }
            } else if (settings.getString("gomap", "0").equals("5")) {
                textView253.setVisibility(View.VISIBLE);
                handler5c.postDelayed(runnable, 1000);
                bar_imgq2.setVisibility(View.INVISIBLE);
                ss10.setVisibility(View.INVISIBLE);
                findViewById(R.id.selectmode).setVisibility(View.INVISIBLE);
                back_bar.setVisibility(View.GONE);
                bar_txt1.setBackgroundResource(R.drawable.map_tv_52_1);
                bar_txt2.setBackgroundResource(R.drawable.map_tv_55_1);
                bar_txt3.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt01.setVisibility(View.GONE);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
                relativeLayoutBartxt03.setVisibility(View.GONE);
                // gomap "5" turns on game mode and hides the first and third bar layouts.
                Gamemode = true;
                resultNEWRE = settings.getString("resultNEWRE", "");
                mpsid = settings.getString("mpsid", "");
                // The stored result is read and then cleared with a synchronous commit, so a later
                // entry does not pick up the same result again.
                settings.edit().putString("resultNEWRE", "").commit();
                switch (MainActivity.metertype) {
                    case 0:

                        break;
                    case 1:
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        break;
                    default:
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        break;
                }
            }
            flag = false;
        }
        // force keep screen on
        switch (MainActivity.metertype) {
            case 0:
                // For meter type 0 the bike listener and keep-screen-on flag are set here. onPause
                // removes them, so they are only active while the activity is in the foreground.
                ADSpinningBikeController.getInstance().setActionListener(this);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 1:
                break;
            case 2:
                break;
        }
        // Record the start time if none is set yet
        if (ADSportData.StartTime == null) {
            ADSportData.StartTime = new Date(System.currentTimeMillis());
            switch (MainActivity.metertype) {
                case 0:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // The connection check and status refresh run only together with the first
                    // start time, not on later resumes.
                    ifConnectionError();
                    spinningBikeStatusChanged();
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }

        if (bTrainingStarted) {
            // The once-per-second UI refresh runs only for meter type 2 after training has
            // started, with no initial delay.
            if (MainActivity.metertype == 2) {
                // Start refresh UI timer
                mRefreshUITimer = new Timer();
                mRefreshUITimer.schedule(new RefreshUITask(), 0, 1000);

                // The map size is refreshed in case the street view was resized while paused.
                mMapUtility.setSize(mImageViewStreet.getWidth(), mImageViewStreet.getHeight());
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel force keep screen on
        switch (MainActivity.metertype) {
            case 0:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ADSpinningBikeController.getInstance().setActionListener(null);
                break;
            case 1:
                break;
            case 2:
                break;
        }

        // The refresh timer is cancelled and cleared on every pause. This pairs with its creation
        // in onResume, so at most one timer runs.
        if (mRefreshUITimer != null) {
            mRefreshUITimer.cancel();
        }
        mRefreshUITimer = null;
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered per meter type to mirror how they were registered. For type
        // 0, mReceiver exists only on a wired connection.
        unregisterReceiver(mReceiverexit);
        switch (MainActivity.metertype) {
            case 0:
                ADSpinningBikeController.getInstance().setBackgroundDisconnectListener(null);
                if (ADSpinningBikeController.getInstance().isComWire()) {
                    unregisterReceiver(mReceiver);
                }
                break;
            case 1:
                // Stopping the float service is allowed to fail silently. Destruction carries on
                // either way.
                try {
                    Intent svc = new Intent(ADGymCenterMapFActivity.this, FloatViewService.class);
                    stopService(svc);
                } catch (Exception e) {

                }
                break;
            case 2:
                unregisterReceiver(mReceiver);
                mBluetoothAdapter = null;
                mBluetoothService = null;
                break;
        }

        System.gc();
        super.onDestroy();
        // Pending callbacks are removed so the updater and runnable do not run against a destroyed
        // activity.
        if (handler != null) {
            handler.removeCallbacks(updatesb);
        }
        if (handler5c != null)
            handler5c.removeCallbacks(runnable);
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
        }
        mRefreshUI = null;

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while training is in progress. It only closes the screen before training
        // starts.
        if (!bTrainingStarted)
            finish();
    }

    /**
     * TimerTask runs on the timer's background thread, so the UI refresh is posted to the main
     * thread.
     */
    public class RefreshUITask extends TimerTask {
        @Override
        public void run() {
            ADGymCenterMapFActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUI();
                }
            });
        }
    };
}
