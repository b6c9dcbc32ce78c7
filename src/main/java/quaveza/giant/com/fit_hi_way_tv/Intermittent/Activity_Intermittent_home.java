/*
 * Shows a menu of interval workouts that either starts a workout right away or waits for equipment
 * to report that it has started. Two presets write high time, low time and loop count strings into
 * the "Fit_HI_WAY" preferences, and the third option opens Activity_Custom_Power. What a preset
 * does next depends on MainActivity.metertype: 1 and 3 open a session screen at once, 0 and 4 ask
 * a controller to quick-start, and 2 does nothing further. For 0 and 4, the session screen opens
 * only when the controller reports status 1 to this activity, which is registered as the listener
 * in onResume and removed in onPause. On screens with a diagonal between 6.5 and 8.5 inches, a
 * self-reposting handler reapplies immersive mode every 10 seconds until onStop.
 */
package quaveza.giant.com.fit_hi_way_tv.Intermittent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEActionListener;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADSportData;

public class Activity_Intermittent_home extends AppCompatActivity implements GCAIRBIKEActionListener, ADSpinningBikeActionListener {


    RelativeLayout tabataRl, littleRl, customRl;
    SharedPreferences settings;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    static Activity  activity_intermittent_home;
    /**
     * Diagonal size in inches, computed from pixel dimensions and densityDpi; only values strictly
     * between 6.5 and 8.5 turn on the immersive-mode loop.
     */
    double screenInches;
    ImageView bar_img1;

    Handler mHandler;
    /**
     * Reposts itself on every run, so once started it repeats every 10000 ms until removeCallbacks
     * is called on the handler that posted it.
     */
    Runnable runnable = new Runnable(){
        @Override
        public void run() {

            // The size is checked again on each run because onResume can recompute screenInches.
            if(screenInches>6.5&&screenInches<8.5) hideSystemUI();
            mHandler.postDelayed(runnable,10000);
        }
    };
    /**
     * Plain IMMERSIVE (not sticky) lets a swipe bring the bars back and clear these flags, which
     * is why the runnable keeps reapplying them.
     */
    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 螢幕寬度（畫素）
        int height = dm.heightPixels;       // 螢幕高度（畫素）
        int dens = dm.densityDpi;           // 螢幕密度（每寸畫素：120/160/240/320）
        // Example: 1280x800 at 213 dpi gives about 6.01 by 3.76 inches, so the diagonal is
        // sqrt(36.1 + 14.1), about 7.09, which turns immersive mode on.
        double wi = (double) width / (double) dens;         // 螢幕寬度(英吋)
        double hi = (double) height / (double) dens;        // 螢幕高度(英吋)
        double x = Math.pow(wi, 2);         // 平方
        double y = Math.pow(hi, 2);// 平方
        screenInches = Math.sqrt(x + y);// 英吋
        // Created on the UI thread, so the runnable runs on the main looper and may touch the
        // window.
        mHandler=new Handler();

        if(screenInches>6.5&&screenInches<8.5){
            hideSystemUI();
            // Removing before posting keeps a single repeating chain instead of stacking several.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable,10000);
        }

        setContentView(R.layout.activity_intermittent_home);
        activity_intermittent_home=this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        bar_img1 = (ImageView) toolbar.findViewById(R.id.bar_img1);
        // The toolbar image acts as a back button and simply closes this screen.
        bar_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        settings = getSharedPreferences("Fit_HI_WAY", 0);
        tabataRl = (RelativeLayout) findViewById(R.id.tabataRl);
        littleRl = (RelativeLayout) findViewById(R.id.littleRl);
        customRl = (RelativeLayout) findViewById(R.id.customRl);

        // downtsp only changes alpha and returns false, so the click listener below still fires.
        tabataRl.setOnTouchListener(downtsp);
        tabataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preset values are stored as strings "25", "15" and "8"; each commit is a
                // separate synchronous write, all finished before any controller call or screen
                // launch.
                settings.edit().putString("Intermittent_HightTime", "25").commit();
                settings.edit().putString("Intermittent_lowTime", "15").commit();
                settings.edit().putString("Intermittent_Loop", "8").commit();
                // For types 0 and 4 nothing is launched here; the next screen opens from the
                // status callback, which only arrives while this activity is the registered
                // listener.
                if (MainActivity.metertype == 0) {
                    ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
                    // The first argument is passed as the distance unit, and the gear ratio is
                    // read from preferences with a default of 1.0.
                    ADSpinningBikeController.getInstance().quickStartWithDistanceUnit(0, settings.getFloat("gearRatioNum", (float) 1.0));
                } else if (MainActivity.metertype == 1) {
                    Intent it = new Intent(Activity_Intermittent_home.this, Activity_IntermittentMode.class);
                    startActivity(it);
                    // This screen is finished so that leaving the session does not return to the
                    // menu.
                    finish();
                } else if (MainActivity.metertype == 2) {
                    // no action for this meter type
                } else if (MainActivity.metertype == 3) {
                    Intent it = new Intent(Activity_Intermittent_home.this, Activity_IntermittentMode_IRower.class);
                    startActivity(it);
                    finish();
                } else if (MainActivity.metertype == 4) {
                    GCAIRBIKEgBikeController.getInstance().setHeartRateSensorType(0);
                    // The air bike reads its own ratio key, separate from the one used for type 0.
                    GCAIRBIKEgBikeController.getInstance().quickStartWithDistanceUnit(0, settings.getFloat("gearRatioNum_airbike", (float) 1.0));
                }

            }
        });

        littleRl.setOnTouchListener(downtsp);
        littleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second preset: strings "60", "75" and "12", followed by the same dispatch on
                // metertype as the first preset.
                settings.edit().putString("Intermittent_HightTime", "60").commit();
                settings.edit().putString("Intermittent_lowTime", "75").commit();
                settings.edit().putString("Intermittent_Loop", "12").commit();
                if (MainActivity.metertype == 0) {
                    ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
                    ADSpinningBikeController.getInstance().quickStartWithDistanceUnit(0, settings.getFloat("gearRatioNum", (float) 1.0));
                } else if (MainActivity.metertype == 1) {
                    Intent it = new Intent(Activity_Intermittent_home.this, Activity_IntermittentMode.class);
                    startActivity(it);
                    finish();
                } else if (MainActivity.metertype == 2) {
                    // no action for this meter type
                } else if (MainActivity.metertype == 3) {
                    Intent it = new Intent(Activity_Intermittent_home.this, Activity_IntermittentMode_IRower.class);
                    startActivity(it);
                    finish();
                } else if (MainActivity.metertype == 4) {
                    GCAIRBIKEgBikeController.getInstance().setHeartRateSensorType(0);
                    GCAIRBIKEgBikeController.getInstance().quickStartWithDistanceUnit(0, settings.getFloat("gearRatioNum_airbike", (float) 1.0));
                }
            }
        });
        customRl.setOnTouchListener(downtsp);
        customRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the presets, this ignores metertype and does not finish, so going back
                // returns to this menu.
                Intent it = new Intent(Activity_Intermittent_home.this, Activity_Custom_Power.class);
                startActivity(it);

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing and then re-adding the flag leaves it set, which the status bar color below
            // needs in order to take effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the listener that onResume set, so controller callbacks stop reaching a
        // paused screen.
        if (MainActivity.metertype == 0) {
            ADSpinningBikeController.getInstance().setActionListener(null);
        } else if (MainActivity.metertype == 4) {
            GCAIRBIKEgBikeController.getInstance().setActionListener(null);
        }
    }

    @Override
    protected void onStop() {
        // Ends the immersive repost chain; onResume starts it again if the size still qualifies.
        mHandler.removeCallbacks(runnable);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removal must go through the old handler before it is replaced, because a new handler
        // cannot remove messages that another handler posted.
        mHandler.removeCallbacks(runnable);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 螢幕寬度（畫素）
        int height = dm.heightPixels;       // 螢幕高度（畫素）
        int dens = dm.densityDpi;           // 螢幕密度（每寸畫素：120/160/240/320）
        double wi = (double) width / (double) dens;         // 螢幕寬度(英吋)
        double hi = (double) height / (double) dens;        // 螢幕高度(英吋)
        double x = Math.pow(wi, 2);         // 平方
        double y = Math.pow(hi, 2);// 平方
        screenInches = Math.sqrt(x + y);// 英吋
        mHandler=new Handler();

        if(screenInches>6.5&&screenInches<8.5){
            hideSystemUI();
            mHandler.postDelayed(runnable,10000);
        }
        // Registration makes this activity receive status changes, which is what finishes the
        // quick-start path.
        if (MainActivity.metertype == 0) {
            ADSpinningBikeController.getInstance().setActionListener(this);// 設定SpinningBike的Action Listener。
        } else if (MainActivity.metertype == 4) {
            GCAIRBIKEgBikeController.getInstance().setActionListener(this);// 設定AIRBIKE的Action Listener。
        }
    }

    @Override
    public void onSpinningBikeDidReceiveLogo(int logoStatus) {

    }

    @Override
    public void onSpinningBikeConnectionStatusChanged(int connectionStatus) {
        // Reads the controller's current status rather than the parameter; a value of 4 is only
        // logged.
        if (ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 4) {
            Log.e("error", "ER");
        }
    }

    @Override
    public void onSpinningBikeStatusChanged(int treadStatus) {
        // Status 1 after a type 0 quick-start moves to the session screen and closes this menu.
        if (treadStatus == 1) {
            Log.e("ib", "ib3");
            Intent intent = new Intent(Activity_Intermittent_home.this, Activity_IntermittentMode.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSpinningBikeDidReceiveSportData(ADSportData sportData) {

    }

    @Override
    public void onSpinningBikePlusExceedTargetMinus10() {

    }

    @Override
    public void onSpinningBikePlusLowerThanTargetMinus10() {

    }

    @Override
    public void onSpinningBikePlusExceedTarget() {

    }

    @Override
    public void onSpinningBikePlusLowerThanTarget() {

    }

    @Override
    public void onSpinningBikeHeartRateModeEnableChange(boolean isHeartRateModeEnable) {

    }

    @Override
    public void onAIRBIKEDidReceiveLogo(int logoStatus) {

    }

    @Override
    public void onAIRBIKEConnectionStatusChanged(int connectionStatus) {

    }

    @Override
    public void onAIRBIKEStatusChanged(int treadStatus) {
        // The same transition for type 4, going to the AIRBIKE session screen.
        if (treadStatus == 1) {
            Log.e("AIRBIKE", "AB3");
            Intent intent = new Intent(Activity_Intermittent_home.this, Activity_IntermittentMode_AIRBIKE.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onAIRBIKEDidReceiveSportData(ADSportData gBikeSportData) {

    }

    @Override
    public void onAIRBIKEPlusExceedTargetMinus10() {

    }

    @Override
    public void onAIRBIKEPlusLowerThanTargetMinus10() {

    }

    @Override
    public void onAIRBIKEPlusExceedTarget() {

    }

    @Override
    public void onAIRBIKEPlusLowerThanTarget() {

    }

    @Override
    public void onAIRBIKEHeartRateModeEnableChange(boolean isHeartRateModeEnable) {

    }

    /**
     * Dims a row to 50% on press; every other action, including ACTION_MOVE, restores full
     * opacity, so the dimming ends as soon as the finger moves.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha((float) 0.50);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setAlpha((float) 1.00);
            } else {
                v.setAlpha((float) 1.00);
            }
            return false;
        }
    };


}
