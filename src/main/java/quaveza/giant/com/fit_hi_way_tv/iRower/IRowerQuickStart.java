/*
 * Runs a quick-start rowing session on a connected console, with a side panel that plays a picked
 * video or audio file or browses web pages with favourites kept on the server. onCreate starts the
 * console, wires the controls and schedules RefreshUI every 500 ms. On each tick UpdateUI reads
 * the static ADSportData readings, adds up distance and calories across console resets, and
 * refreshes the readouts, the daily-goal ring and the running averages and maxima. Start and pause
 * set Loadflaf, which gates those statistics, and past 99:59 the clock passes to runnableTime99.
 * Stop, or confirming a disconnect dialog, goes through saveData, which runs once, disconnects the
 * console and hands the totals to the summary screen through exittonext. The media side keeps its
 * state in playpause, cgWeb, whichMedia, mediastate and selectstate, which the click handlers, the
 * back-key logic and the seek-bar runnables all read and write.
 */
package quaveza.giant.com.fit_hi_way_tv.iRower;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.quickstart.CircleProgressView;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.GCiRowerFunction;
import com.cynovia.cyapi.iRowerADBluetoothService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the MediaPlayer callbacks so the VideoView reports completion, errors and preparation
 * to this activity once onActivityResult registers it as the listener.
 */
public class IRowerQuickStart extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    TextView textView128;
    TextView textView450;
    TextView textView438;
    TextView textView441;
    TextView textView442;
    TextView textView445;
    TextView textView454;
    TextView textView455;
    TextView textView446;
    TextView textView448;
    TextView textView447;
    TextView textView439;
    LinearLayout ibmode1;
    LinearLayout iclevel;
    ImageButton imageButton49;
    ImageView imageView119;
    ImageView imageView120;
    ImageView imageView121;
    ImageView imageView90;
    ImageView imageView91;
    private TextView mediaplay;
    TextView textView301;
    LinearLayout tv_webMenuLL;
    LinearLayout tv_videoMenuLL;
    /**
     * Averages and maxima are built in UpdateUI only while Loadflaf is true. Each average is its
     * sum divided by its count, truncated to int; for example watt samples of 100 and 151 give 251
     * / 2 = 125.
     */
    int avgTime500, avgPulse;
    /**
     * Sample counts for the averages. A reading counts only when it passes its own test in
     * UpdateUI (watt above 3, pulse, stroke rate or split seconds above 0), so idle readings do
     * not pull an average down.
     */
    double countWATT, countTime500, countPulse, countSpm, countLevel;
    int maxPulse, maxSpm, maxWatt, avgSpm, avgWATT, avgLevel, maxLevel;
    double sumWATT, sumTime500, sumPulse, sumSpm, sumLevel;

    LinearLayout menu, menu1, menu2, save;
    LinearLayout llStart, llPause, llStop;
    LinearLayout llGeneralMode1, llGeneralMode2, llMediaMode1, llMediaMode2;
    /* 選單 */
    RelativeLayout information_up;
    RelativeLayout relirh04, relirh01;
    /* 圓形進度 */
    String fnUnit, slogan;
    /**
     * mProgress and mMaxProgress are the day's goal progress and target taken from preferences.
     * Progressint is their whole-number percentage, capped at 100, and drives both the ring and
     * the slogan text.
     */
    int mProgress, mMaxProgress, Progressint;

    private CircleProgressView mCircleBar;
    /* 選單 收放 */
    RelativeLayout media, favorite;

    ListView listView;
    EditText Edit, et1;
    TextView tv11, tv2;
    Button button23;
    MyAsyncTask01 ayt01;
    MyAsyncTask2 ayt2;
    Adapter_media_favorite adapter;
    /**
     * 1 while the media panel is in player mode and 0 after vedio3 switches it to the browser.
     * mediaplay resumes playback only when this is 1, so opening the panel in web mode does not
     * start the video.
     */
    int cgWeb = 1;
    VideoView video;
    TextView vedio1, vedio2, vedio3, txt1;
    TextView web1, web2, web3, web4;
    LinearLayout llViedoTitle, llWebTitle;
    /**
     * 0 after the user picks a video and 1 after audio. Leaving the media panel pauses playback
     * only for 0, so audio keeps playing once the general layout is back.
     */
    int whichMedia = 0;
    /**
     * true means the pop-up menu over the media panel is closed. txt1 flips it, and most menu
     * actions set it back to true after hiding the menu layers.
     */
    boolean mediastate = true;
    RelativeLayout menu_img;
    /**
     * Chooses which menu txt1 opens: true gives the player menu with the WebView hidden, false
     * gives the web menu with the WebView shown.
     */
    boolean selectstate = true;
    ImageView play;
    VideoView videoView2;
    WebView webView2;
    ProgressDialog progressBar;
    Handler handler = new Handler();
    /**
     * Play state read by the play button, seek bar and mode switches: 1 while the video runs and
     * updatesb ticks, 0 while paused. As a static field it is shared by every instance of this
     * activity.
     */
    public static int playpause = 0;
    SeekBar sb, sb2;
    AudioManager audiomanage;
    int maxVolume, currentVolume;

    private static final String TAG = "iRower";
    String startTime;
    String endTime;
    String startTime2;

    /**
     * siic and siid hold the previous raw calorie and distance readings, so UpdateUI can add only
     * the change since the last tick to caloriessum and distancesum.
     */
    int siic;
    double siid;

    SharedPreferences settings;

    iRowerADBluetoothService mADBluetoothService;
    GCiRowerFunction mADFunction;

    Handler time99Handler;

    /**
     * true while the session runs; both start controls set it, pause and stop clear it, and
     * UpdateUI adds readings to the averages only while it holds.
     */
    boolean Loadflaf = true;
    /**
     * Best 500 m split in seconds, where lower is faster. It starts at 100000 so that any real
     * split replaces it, and saveData reports an untouched 100000 as 0.
     */
    int maxTime500 = 100000;

    /**
     * time99 is elapsed seconds. Below 5999 it is copied from the console clock each tick; from
     * 5999 on, runnableTime99 advances it once a second.
     */
    int time99, mTimeMinute, mStroke;
    /**
     * distancesum is metres added up across console resets; mDistance is the same in kilometres,
     * sent to the summary with three decimals.
     */
    double distancesum, mDistance;
    private Timer mRefreshUI = null;
    /**
     * caloriessum adds up the calorie changes between ticks, so a console counter that restarts
     * does not lose what was burned before.
     */
    int caloriessum, mCalories;
    /**
     * isTime99 turns true at the 99:59 limit and switches to three-digit minutes; bDataSaved lets
     * saveData run only once.
     */
    boolean isTime99, bDataSaved;
    /**
     * Starts at 1 so that a session saved before any console reading reports 00:01, the same value
     * saveData forces when both time fields are zero.
     */
    int mTimeSecond = 1;
    /**
     * Zero-based resistance index set by the level buttons. The console and the level statistics
     * both receive progress + 1.
     */
    int progress = 0;

    /**
     * Kept as a field so that MyAsyncTask01 can dismiss the delete confirmation after the server
     * call returns.
     */
    AlertDialog dialog;
    String url;
    String ur_name;
    String ur_url;
    String urid;

    @Override
    protected void onResume() {
        // Sets the keep-screen-on flag again each time the activity comes back to the foreground,
        // on top of the flag set in onCreate.
        super.onResume();
        /* 螢幕不自動黑屏 */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irower_quickstart);
        /* 螢幕不自動黑屏 */
        this .getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The same preference file is read by UpdateUI and the HTTP tasks; view_km and view_cal
        // pick label strings here and the display conversions later.
        settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
        imageView119 = (ImageView) findViewById(R.id.imageView119);
        imageView120 = (ImageView) findViewById(R.id.imageView120);
        imageView121 = (ImageView) findViewById(R.id.imageView121);
        imageView90 = (ImageView) findViewById(R.id.imageView90);
        imageView91 = (ImageView) findViewById(R.id.imageView91);
        textView128 = (TextView) findViewById(R.id.textView128);
        textView450 = (TextView) findViewById(R.id.textView450);
        textView438 = (TextView) findViewById(R.id.textView438);
        textView441 = (TextView) findViewById(R.id.textView441);
        textView442 = (TextView) findViewById(R.id.textView442);
        textView445 = (TextView) findViewById(R.id.textView445);
        textView454 = (TextView) findViewById(R.id.textView454);
        textView455 = (TextView) findViewById(R.id.textView455);
        textView446 = (TextView) findViewById(R.id.textView446);
        textView448 = (TextView) findViewById(R.id.textView448);
        iclevel = (LinearLayout) findViewById(R.id.iclevel);
        tv_webMenuLL = (LinearLayout) findViewById(R.id.tv_webMenuLL);
        tv_videoMenuLL = (LinearLayout) findViewById(R.id.tv_videoMenuLL);
        textView447 = (TextView) (findViewById(R.id.textView447));
        textView439 = (TextView) (findViewById(R.id.textView439));

        imageButton49 = (ImageButton) findViewById(R.id.imageButton49);

        // view_km 0 picks the first distance label, any other value the second; UpdateUI uses the
        // same key to show metres or metres times 3.28.
        if (settings.getInt("view_km", 0) == 0) {
            textView439.setText(getResources().getString(R.string.custommode1_txt32));
        } else {
            textView439.setText(getResources().getString(R.string.custommode1_txt33));
        }
        if (settings.getInt("view_cal", 0) == 0) {
            textView447.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
        } else {
            textView447.setText(getResources().getString(R.string.systemset_txt18));
        }

        /**
         * 取得fucntion與藍芽server端介面
         *
         */
        mADFunction = new GCiRowerFunction();
        // The Bluetooth service comes from a static field of ContentFragment, so that connection
        // must already be set up before this screen opens.
        mADBluetoothService = ContentFragment.miRowerADBluetoothService;
        mADFunction.SetADFunction(mADBluetoothService);
        // The console is set to kilometres; the imperial distance readout is produced here in
        // UpdateUI by conversion.
        mADFunction.SetDistanceType("KM");
        // Quick-start mode, Start and the first load go out in this order, so the session begins
        // as soon as the screen opens. SetRideLoad(1) matches progress 0 plus one.
        mADFunction.QuickStartMode();
        mADFunction.Start();
        mADFunction.SetRideLoad(1);

        // Start button disabled while running
        imageView119.setEnabled(false);
        imageView119.setFocusable(false);
        imageView119.setImageResource(R.drawable.quick_tv_27);
        // Shows level 1 until the first refresh tick replaces it with ADSportData.Load.
        textView128.setText("1");

        /** 阻力增 button */
        imageView90.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both level buttons highlight the shared level frame while either has focus, so a
                // remote-control user can see which control is active.
                if (hasFocus) {
                    iclevel.setBackgroundResource(R.drawable.quick_tv_17);
                } else {
                    iclevel.setBackgroundResource(R.drawable.aaa8);
                }

            }
        });
        imageView90.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Raises the index only while both the console load and the index are below
                // MaxLoad, then sends the index plus one. For example, from progress 0 a press
                // sends level 2; at the top the same level is sent again.
                if (ADSportData.Load < ADSportData.MaxLoad && progress < ADSportData.MaxLoad) {
                    progress++;
                }
                mADFunction.SetRideLoad(progress + 1);
            }
        });

        /** 阻力減 button */
        imageView91.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iclevel.setBackgroundResource(R.drawable.quick_tv_17);
                } else {
                    iclevel.setBackgroundResource(R.drawable.aaa8);
                }

            }
        });
        imageView91.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Lowers the index only when the console reports a load above zero and the index
                // is above zero, so the level sent stays at 1 or more; the current level is resent
                // either way.
                if (ADSportData.Load > 0) {
                    if (progress > 0) {
                        progress--;
                    }
                }
                mADFunction.SetRideLoad(progress + 1);
            }
        });

        // imageView119, imageView120 and imageView121 act as start, pause and stop on the general
        // layout. llStart, llPause and llStop below repeat the same steps for the media layout, so
        // any change to one set must be copied to the other.
        imageView119.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Loadflaf is set before Start so that the next refresh tick adds readings to the
                // averages again.
                Loadflaf = true;
                mADFunction.Start();
                imageView119.setEnabled(false);
                imageView119.setFocusable(false);
                imageView120.setEnabled(true);
                imageView120.setFocusable(true);
                imageView121.setEnabled(true);
                imageView119.setImageResource(R.drawable.quick_tv_27);
                imageView120.setImageResource(R.drawable.quick_tv_10_1);
                imageView121.setImageResource(R.drawable.quick_tv_11_1);
                llStart.setEnabled(false);
                llStart.setFocusable(false);
                llPause.setEnabled(true);
                llPause.setFocusable(true);
                llStop.setEnabled(true);
                llStart.setBackgroundColor(Color.parseColor("#96000000"));
                llPause.setBackgroundResource(R.drawable.rac_tv_17_1);
                // 99分鐘開始循環
                if (isTime99) {
                    // After the 99-minute rollover UpdateUI no longer copies the console clock, so
                    // resuming must restart the local one-second loop.
                    time99Handler.post(runnableTime99);
                }

            }
        });
        imageView120.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Loadflaf = false;
                mADFunction.Pause();
                imageView119.setEnabled(true);
                imageView119.setFocusable(true);
                imageView120.setEnabled(false);
                imageView120.setFocusable(false);
                imageView121.setEnabled(true);
                imageView119.setImageResource(R.drawable.quick_tv_9_1);
                imageView120.setImageResource(R.drawable.quick_tv_28);
                imageView121.setImageResource(R.drawable.quick_tv_11_1);
                llStart.setEnabled(true);
                llStart.setFocusable(true);
                llPause.setEnabled(false);
                llPause.setFocusable(false);
                llStop.setEnabled(true);
                llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
                llPause.setBackgroundColor(Color.parseColor("#96000000"));
                // 99分鐘stop
                if (isTime99) {
                    // Removing the pending runnable freezes the local clock during a pause;
                    // otherwise time99 would keep counting.
                    time99Handler.removeCallbacks(runnableTime99);
                }

            }
        });
        imageView121.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Loadflaf is cleared before saveData so no further samples reach the averages;
                // saveData then cancels the timer and leaves the screen.
                Loadflaf = false;
                mADFunction.Stop();

                saveData();
            }
        });
        // 訊息
        IntentFilter intent;
        intent = new IntentFilter();
        // A wireless console is watched through ACL connection broadcasts; the wired adapter is
        // watched through headset plug changes and a custom timeout broadcast. onDestroy
        // unregisters the receiver.
        if (mADFunction.isComWire() == false) {
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        } else {
            intent.addAction(AudioManager.ACTION_HEADSET_PLUG);
            intent.addAction("__Comwire__Connection__Timeout__");
        }
        registerReceiver(mReceiver, intent);

        // Runs at once and then every 500 ms on the timer's own thread. RefreshUI posts to the UI
        // thread, so the first UpdateUI runs after onCreate has returned and bound the views
        // below.
        mRefreshUI = new Timer();
        mRefreshUI.schedule(new RefreshUI(), 0, 500);

        // CuircleProgress.
        mCircleBar = (CircleProgressView) findViewById(R.id.viewCP01);
        // This fixed 80 is replaced a few lines later by the computed percentage.
        mCircleBar.setProgress(80);
        fnUnit = settings.getString("fnUnit", "");
        // Stored goal values are strings parsed as floats and truncated. Example: final "7" and
        // target "20" give 700 / 20 = 35 by integer division, so slogan3 shows and the ring reads
        // 35.
        mProgress = (int) Float.parseFloat(settings.getString("fnFinalValue_day", "0"));
        mMaxProgress = (int) Float.parseFloat(settings.getString("fnValue_day", "0"));
        // A zero or missing target shows 0% instead of dividing by zero.
        if (mMaxProgress == 0)
            Progressint = 0;
        else
            Progressint = Math.round((mProgress * 100) / mMaxProgress);
        // Percentages fall into five 20-point bands plus one band at 100 or more, where the value
        // is capped at 100 for the ring. A negative percentage matches no band and leaves slogan
        // unchanged.
        if (Progressint >= 0 && Progressint < 20) {
            slogan = getString(R.string.exercisesummary_slogan1);
        } else if (Progressint >= 20 && Progressint < 40) {
            slogan = getString(R.string.exercisesummary_slogan2);
        } else if (Progressint >= 40 && Progressint < 60) {
            slogan = getString(R.string.exercisesummary_slogan3);
        } else if (Progressint >= 60 && Progressint < 80) {
            slogan = getString(R.string.exercisesummary_slogan4);
        } else if (Progressint >= 80 && Progressint < 100) {
            slogan = getString(R.string.exercisesummary_slogan5);
        } else if (Progressint >= 100) {
            slogan = getString(R.string.exercisesummary_slogan6);
            Progressint = 100;
        }
        textView448.setText(slogan);
        mCircleBar.setProgress(Progressint);

        llGeneralMode1 = (LinearLayout) findViewById(R.id.llGeneralMode1);
        llGeneralMode2 = (LinearLayout) findViewById(R.id.llGeneralMode2);
        llMediaMode1 = (LinearLayout) findViewById(R.id.llMediaMode1);
        llMediaMode2 = (LinearLayout) findViewById(R.id.llMediaMode2);
        llStart = (LinearLayout) findViewById(R.id.llStart);
        llPause = (LinearLayout) findViewById(R.id.llPause);
        llStop = (LinearLayout) findViewById(R.id.llStop);

        information_up = (RelativeLayout) findViewById(R.id.information_up);
        relirh04 = (RelativeLayout) findViewById(R.id.relirh04);
        relirh01 = (RelativeLayout) findViewById(R.id.relirh01);
        ibmode1 = (LinearLayout) findViewById(R.id.ibmode1);

        // The media layout's controls also start in the running state: start disabled and dimmed,
        // pause active.
        llStart.setEnabled(false);
        llStart.setFocusable(false);
        llPause.setEnabled(true);
        llPause.setFocusable(true);
        llStart.setBackgroundColor(Color.parseColor("#96000000"));
        llPause.setBackgroundResource(R.drawable.rac_tv_17_1);
        // Same steps as the imageView119 handler; each start control updates both button sets so
        // either layout shows the real state.
        llStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Loadflaf = true;
                mADFunction.Start();
                imageView120.setEnabled(true);
                imageView120.setFocusable(true);
                imageView119.setEnabled(false);
                imageView119.setFocusable(false);
                imageView121.setEnabled(true);
                imageView119.setImageResource(R.drawable.quick_tv_27);
                imageView120.setImageResource(R.drawable.quick_tv_10_1);
                imageView121.setImageResource(R.drawable.quick_tv_11_1);

                llStart.setEnabled(false);
                llStart.setFocusable(false);
                llPause.setEnabled(true);
                llPause.setFocusable(true);
                llStop.setEnabled(true);
                llStart.setBackgroundColor(Color.parseColor("#96000000"));
                llPause.setBackgroundResource(R.drawable.rac_tv_17_1);
                // 99分鐘開始循環
                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }

            }
        });
        // Same steps as the imageView120 pause handler, including freezing the local 99-minute
        // clock.
        llPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Loadflaf = false;
                mADFunction.Pause();
                imageView119.setEnabled(true);
                imageView119.setFocusable(true);
                imageView120.setEnabled(false);
                imageView120.setFocusable(false);
                imageView121.setEnabled(true);
                imageView119.setImageResource(R.drawable.quick_tv_9_1);
                imageView120.setImageResource(R.drawable.quick_tv_28);
                imageView121.setImageResource(R.drawable.quick_tv_11_1);
                llStart.setEnabled(true);
                llStart.setFocusable(true);
                llPause.setEnabled(false);
                llPause.setFocusable(false);
                llStop.setEnabled(true);
                llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
                llPause.setBackgroundColor(Color.parseColor("#96000000"));
                // 99分鐘stop
                if (isTime99) {
                    time99Handler.removeCallbacks(runnableTime99);
                }
            }
        });
        // Same as the imageView121 stop handler; the guard in saveData stops a second save if more
        // than one stop path fires.
        llStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Loadflaf = false;
                mADFunction.Stop();
                saveData();
            }
        });

        mediaplay = (TextView) this.findViewById(R.id.textView437);
        mediaplay.setOnTouchListener(downtsp);
        // Replaces the general data layout with the media panel and, when the panel is in player
        // mode (cgWeb 1), resumes playback through setsb.
        mediaplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                media.setVisibility(View.VISIBLE);
                llGeneralMode1.setVisibility(View.GONE);
                llGeneralMode2.setVisibility(View.GONE);
                llMediaMode1.setVisibility(View.VISIBLE);
                llMediaMode2.setVisibility(View.VISIBLE);
                if (cgWeb == 1) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }
        });
        llMediaMode2.setOnTouchListener(downtsp);
        // Closes the media panel and brings back the general layout. Only a video (whichMedia 0)
        // is paused and its seek updates removed.
        llMediaMode2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                media.setVisibility(View.GONE);
                information_up.setVisibility(View.GONE);
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                llGeneralMode1.setVisibility(View.VISIBLE);
                llGeneralMode2.setVisibility(View.VISIBLE);
                llMediaMode1.setVisibility(View.GONE);
                llMediaMode2.setVisibility(View.GONE);
                if (whichMedia == 0) {
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
            }
        });

        // The volume bar works in the music stream's own step range, from 0 up to
        // getStreamMaxVolume.
        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        // 取得最大音量
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
        // 取得目前音量
        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // After setting the volume the bar is moved to the volume read back, so it shows
                // the level the system actually applied.
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb2.setProgress(currentVolume);

            }
        });

        // 這裡要記得抓象限的id才知道誰是影片，否則會找不到影片
        video = (VideoView) findViewById(R.id.videoView2);
        // Not focusable, so D-pad focus skips the video surface and stays on the controls.
        video.setFocusable(false);

        sb = (SeekBar) findViewById(R.id.seekBar7);
        // The position bar's max and progress are in milliseconds and are kept current by
        // updatesb.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the video jumps to the chosen millisecond and playback resumes,
                // unless the thumb was dropped exactly at the duration.
                video.seekTo(sb.getProgress());

                if (sb.getProgress() != video.getDuration()) {

                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        play = (ImageView) findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);

        // Toggles on playpause: from 0 it starts the video and the one-second seek updates; from 1
        // it pauses and removes updatesb so the bar stops.
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (playpause == 0) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                } else {
                    playpause = 0;

                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
            }
        });

        // 選檔案的
        textView301 = (TextView) this.findViewById(R.id.textView301);
        textView301.setOnTouchListener(downtsp);
        // Closes the pop-up menu, asks for a media type, then opens the system content picker; the
        // chosen Uri comes back in onActivityResult under request code 0.
        textView301.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);

                final String lunch[] = {getString(R.string.mediaPlayVideo), getString(R.string.mediaPlayMusic)};
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(IRowerQuickStart.this);
                MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));
                DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // Item 0 asks for video and sets whichMedia 0; item 1 asks for audio and
                        // sets whichMedia 1. The neutral button only closes the dialog.
                        if (which == 0) {
                            intent.setType("video/*");
                            whichMedia = 0;
                        } else if (which == 1) {
                            intent.setType("audio/*");
                            whichMedia = 1;
                        }
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 0);
                    }
                };
                DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };

                MyAlertDialog.setItems(lunch, ListClick);
                MyAlertDialog.setNeutralButton(getString(R.string.mediaPlayCancel), OkClick);
                MyAlertDialog.show();
            }
        });
        txt1 = (TextView) findViewById(R.id.txt1);
        media = (RelativeLayout) findViewById(R.id.media);
        menu_img = (RelativeLayout) findViewById(R.id.menu_img);
        menu = (LinearLayout) findViewById(R.id.menu);
        menu1 = (LinearLayout) findViewById(R.id.menu1);

        // menu2 is the playback control strip: its height is set to 0 in web mode and to 60 dp in
        // player mode.
        menu2 = (LinearLayout) findViewById(R.id.play);

        vedio1 = (TextView) findViewById(R.id.textView300);// 返回
        vedio2 = (TextView) findViewById(R.id.textView301);// 選擔
        vedio3 = (TextView) findViewById(R.id.textView302);// 網路

        web1 = (TextView) findViewById(R.id.textView108);// 上頁
        web2 = (TextView) findViewById(R.id.textView109);// 儲存
        web3 = (TextView) findViewById(R.id.textView156);// 收藏
        web4 = (TextView) findViewById(R.id.textView203);// 多媒體

        webView2 = (WebView) findViewById(R.id.webView2);

        videoView2 = (VideoView) findViewById(R.id.videoView2);

        // Cancelable spinner shown while a link followed inside the WebView loads, dismissed in
        // onPageFinished.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(getResources().getString(R.string.toast_txt7));

        // JavaScript is on and may open windows by itself; zoom controls and scroll bars are off
        // for the TV layout.
        WebSettings websettings = webView2.getSettings();
        websettings.setJavaScriptEnabled(true);// 支援JS
        websettings.setSupportZoom(false);
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false); //垂直不显示
        webView2.setHorizontalScrollBarEnabled(false);//水平不显示
        webView2.requestFocusFromTouch();
        vedio1.setOnTouchListener(downtsp);
        // vedio1 pauses playback and stops the seek updates while leaving the media panel open.
        vedio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);

            }
        });

        // web
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside webView2 and
                // shows the spinner until onPageFinished.
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Form data is posted again without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                // When clearHistoryFlag is 1, the next history update wipes the back list and
                // resets the flag; onKeyDown sets the flag to drive this.
                if (clearHistoryFlag == 1) {
                    clearHistoryFlag = 0;
                    webView2.clearHistory();
                }
            }
        });
        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // JavaScript alerts become a dialog that cannot be cancelled; its OK confirms the
                // JsResult, and returning true tells the WebView the alert has been handled.
                AlertDialog.Builder b = new AlertDialog.Builder(IRowerQuickStart.this);
                b.setTitle(getString(R.string.title_txt16));
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,

                                          boolean isUserGesture, Message resultMsg) {
                // Reports a new-window request as handled without creating a second WebView or
                // sending resultMsg.
                return true;
            }

        });

        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);
        txt1.setOnTouchListener(downtsp);
        // When the menu is closed it opens the player or web menu, depending on selectstate; when
        // open it hides every menu layer.
        txt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediastate == true) {
                    mediastate = false;
                    if (selectstate == true) {
                        menu_img.setVisibility(View.VISIBLE);
                        menu.setVisibility(View.VISIBLE);
                        menu1.setVisibility(View.GONE);
                        menu2.setVisibility(View.VISIBLE);
                        webView2.setVisibility(View.GONE);
                    } else {
                        menu_img.setVisibility(View.VISIBLE);
                        menu.setVisibility(View.GONE);
                        menu1.setVisibility(View.VISIBLE);
                        webView2.setVisibility(View.VISIBLE);
                    }

                } else {
                    mediastate = true;
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                }
            }
        });
        vedio3.setOnTouchListener(downtsp);
        // Switches the media panel into web mode: loads the home page from a string resource, sets
        // selectstate false and cgWeb 0, pauses the video and swaps the menus and title bars.
        vedio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webView2 may have been paused by web4 or the back key, so it is resumed before
                // loading.
                webView2.onResume();
                url = getString(R.string.homeindex);

                webView2.loadUrl(url);
                selectstate = false;
                // Visibility is set twice in this handler; the later lines close the menu, leaving
                // menu and menu1 hidden with the WebView shown.
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.VISIBLE);
                webView2.setVisibility(View.VISIBLE);
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                llViedoTitle.setVisibility(View.GONE);
                llWebTitle.setVisibility(View.VISIBLE);
                cgWeb = 0;

                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);

                tv_videoMenuLL.setVisibility(View.GONE);
                tv_webMenuLL.setVisibility(View.VISIBLE);
                // A zero height collapses the playback strip while browsing; web4 and the back
                // paths restore it.
                menu2.getLayoutParams().height = 0;
            }
        });
        // 上頁
        web1.setOnTouchListener(downtsp);
        web1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps back one page only if the WebView has history.
                if (webView2.canGoBack()) {
                    webView2.goBack();
                }
            }
        });
        save = (LinearLayout) findViewById(R.id.save);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv2 = (TextView) findViewById(R.id.tv2);

        Edit = (EditText) findViewById(R.id.Edit);

        // Focus highlights for remote-control navigation of the save panel; the same
        // orange-on-focus pattern is used for tv2, Edit and et1.
        tv11.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv11.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {
                    tv11.setBackgroundColor(Color.parseColor("#ffffff"));
                }

            }
        });
        tv2.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv2.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {
                    tv2.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        });
        Edit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Edit.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {
                    Edit.setBackgroundColor(Color.parseColor("#ffffff"));
                }

            }
        });// 儲
        web2.setOnTouchListener(downtsp);
        // Opens the save-favourite panel and limits D-pad focus to its name field and two buttons
        // by making the other controls unfocusable.
        web2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save.setVisibility(View.VISIBLE);
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                tv11.setFocusable(true);
                tv2.setFocusable(true);
                Edit.setFocusable(true);
                web1.setFocusable(false);
                web2.setFocusable(false);
                web3.setFocusable(false);
                web4.setFocusable(false);
                button23.setFocusable(false);
                llStart.setFocusable(false);
                llPause.setFocusable(false);
                llStop.setFocusable(false);
                webView2.setFocusable(false);
                llMediaMode2.setFocusable(false);
                et1.setFocusable(false);
            }
        });
        tv11.setOnTouchListener(downtsp);
        // tv11 cancels the save panel and restores focus. llStart and llPause become focusable
        // again only when enabled, so focus cannot land on the control that matches the current
        // state.
        tv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save.setVisibility(View.GONE);
                tv11.setFocusable(false);
                tv2.setFocusable(false);
                Edit.setFocusable(false);

                web1.setFocusable(true);
                web2.setFocusable(true);
                web3.setFocusable(true);
                web4.setFocusable(true);
                et1.setFocusable(true);

                webView2.setFocusable(true);
                button23.setFocusable(true);

                if (llStart.isEnabled() == true) {
                    llStart.setFocusable(true);
                } else {
                    llStart.setFocusable(false);
                }
                if (llPause.isEnabled() == true) {
                    llPause.setFocusable(true);
                } else {
                    llPause.setFocusable(false);
                }

                llStop.setFocusable(true);
                llMediaMode2.setFocusable(true);
            }
        });
        tv2.setOnTouchListener(downtsp);
        // tv2 confirms the save: it restores focus like tv11 and takes the name from Edit and the
        // URL from the current page.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv11.setFocusable(false);
                tv2.setFocusable(false);
                Edit.setFocusable(false);
                web1.setFocusable(true);
                web2.setFocusable(true);
                web3.setFocusable(true);
                web4.setFocusable(true);
                et1.setFocusable(true);
                button23.setFocusable(true);
                webView2.setFocusable(true);
                llMediaMode2.setFocusable(true);
                if (llStart.isEnabled() == true) {
                    llStart.setFocusable(true);
                } else {
                    llStart.setFocusable(false);
                }
                if (llPause.isEnabled() == true) {
                    llPause.setFocusable(true);
                } else {
                    llPause.setFocusable(false);
                }
                llStop.setFocusable(true);
                ur_name = Edit.getText().toString();

                ur_url = webView2.getUrl();

                // An empty name shows a toast and leaves the panel open; otherwise MyAsyncTask
                // posts the name and URL and the panel closes without waiting for the reply.
                if (ur_name.equals("")) {
                    Toast.makeText(IRowerQuickStart.this,
                            getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG).show();
                } else {
                    MyAsyncTask ayt = new MyAsyncTask();
                    ayt.execute(new String[]{});
                    save.setVisibility(View.GONE);
                }
            }
        });// 收

        listView = (ListView) findViewById(R.id.list);
        favorite = (RelativeLayout) findViewById(R.id.favorite);
        web3.setOnTouchListener(downtsp);
        // Requests the favourite list through MyAsyncTask2, whose onPostExecute fills and shows
        // the panel; until then focus is limited to the list.
        web3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ayt2 = new MyAsyncTask2();
                ayt2.execute(new String[]{});

                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);

                listView.requestFocus();

                web1.setFocusable(false);
                web2.setFocusable(false);
                web3.setFocusable(false);
                web4.setFocusable(false);
                et1.setFocusable(false);
                button23.setFocusable(false);

                llStart.setFocusable(false);
                llPause.setFocusable(false);
                llStop.setFocusable(false);
                webView2.setFocusable(false);
                llMediaMode2.setFocusable(false);
            }
        });
        // Closes the favourites panel and restores focus; MyAsyncTask2 also clicks it when the
        // reply is not a JSON array.
        imageButton49.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorite.setVisibility(View.GONE);
                web1.setFocusable(true);
                web2.setFocusable(true);
                web3.setFocusable(true);
                web4.setFocusable(true);
                et1.setFocusable(true);
                button23.setFocusable(true);

                webView2.setFocusable(true);
                llMediaMode2.setFocusable(true);
                if (llStart.isEnabled() == true) {
                    llStart.setFocusable(true);
                } else {
                    llStart.setFocusable(false);
                }
                if (llPause.isEnabled() == true) {
                    llPause.setFocusable(true);
                } else {
                    llPause.setFocusable(false);
                }
                llStop.setFocusable(true);

            }
        });

        web4.setOnTouchListener(downtsp);
        // Reverses vedio3: pauses the WebView, sets cgWeb 1, resumes playback and sets menu2 back
        // to 60 dp, for example 90 px at density 1.5.
        web4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                webView2.onPause();
                selectstate = true;
                menu.setVisibility(View.VISIBLE);
                menu1.setVisibility(View.GONE);
                webView2.setVisibility(View.GONE);
                menu2.setVisibility(View.VISIBLE);

                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                llViedoTitle.setVisibility(View.VISIBLE);
                llWebTitle.setVisibility(View.GONE);
                cgWeb = 1;
                playpause = 1;
                handler.post(setsb);
                play.setImageResource(R.drawable.ic_pause_dark);

                tv_videoMenuLL.setVisibility(View.VISIBLE);
                tv_webMenuLL.setVisibility(View.GONE);
                menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);
            }
        });

        et1 = (EditText) findViewById(R.id.et1);
        et1.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llWebTitle.setBackgroundColor(Color.parseColor("#FF7F00"));
                    et1.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {
                    llWebTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    et1.setBackgroundColor(Color.parseColor("#ffffff"));

                }

            }
        });
        button23 = (Button) findViewById(R.id.button23);
        button23.setOnTouchListener(downtsp);
        // Loads the address typed in et1; empty input is ignored and text not starting with "http"
        // has the http scheme put in front.
        button23.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!et1.getText().toString().equals("")) {
                    // an address that already names its scheme is loaded as typed
                    if (et1.getText().toString().startsWith("http")) {
                        url = et1.getText().toString();
                    } else {
                        url = "http://" + et1.getText().toString();
                    }
                    webView2.loadUrl(url);
                }
            }
        });

        // Local start time with an AM/PM marker, shown as the start of the time range on the
        // summary; endTime uses the same marker and hour pattern without the date.
        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
        startTime = dateformat2.format(new Date());

        /* 記錄資料使用的 */
        SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        // GMT is used so the recorded start time does not depend on the device's time zone.
        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
        startTime2 = dateformat3.format(new Date());

    }

    /**
     * Back-key state for web history: set to 1 when back is pressed at history index 1.
     * doUpdateVisitedHistory then clears the history, and a later press at index 1 with the flag
     * still set leaves web mode.
     */
    int clearHistoryFlag = 0;

    /**
     * Dims a control to half opacity while pressed and restores it on any other event; returning
     * false lets the click listener still run.
     */
    OnTouchListener downtsp = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 落下時 半透明にする
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 離した時 もとにもどす
                v.setAlpha(1.0f);
            } else {
                v.setAlpha(1.0f);
            }
            return false;
        }
    };

    /**
     * Stops the local clock, stops the WebView page and drops the reference, stamps the end time,
     * then starts Activity_sportresult_IRower with every total as a string and finishes this
     * activity.
     */
    void exittonext(String TimeNumber, String DistanceNumber,
                    String CaloriesNumber, String avgSpeedNumber, String avgPulse,
                    String avgWATT, String maxSpeed, String maxPulse,
                    String maxSpm,String avgSpm, String maxWatt,
                    String avgTime500, String maxTime500, String stroke, String maxLevel, String avgLevel
    ) {
        if (isTime99)
            time99Handler.removeCallbacks(runnableTime99);
        webView2.loadUrl("http://yahoo.com");
        webView2.stopLoading();
        webView2 = null;

        SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
        endTime = dateformat2.format(new Date());

        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null).invoke(webView2, (Object[]) null);
        } catch (Exception e) {
        }
        Intent mIntentADWorkoutSummary = new Intent(this,
                Activity_sportresult_IRower.class);
        Bundle mBundle = new Bundle();

        // The Bundle keys are what the summary screen reads; maxRpm and avgRpm carry the
        // stroke-rate values, and TimeTimeRange joins start and end as "start~end".
        mBundle.putString("mapType", "0");
        mBundle.putString("TopDefauut", "0");
        mBundle.putString("TimeTimeRange", startTime+"~"+endTime);
        mBundle.putString("startTime",startTime2);
        mBundle.putString("TimeNumber", TimeNumber);
        mBundle.putString("DistanceNumber", DistanceNumber);
        mBundle.putString("CaloriesNumber", CaloriesNumber);

        mBundle.putString("avgSpeedNumber", avgSpeedNumber);
        mBundle.putString("avgPulse", avgPulse);
        mBundle.putString("avgWATT", avgWATT);
        mBundle.putString("maxSpeed", maxSpeed);
        mBundle.putString("maxPulse", maxPulse);
        mBundle.putString("maxRpm", maxSpm);
        mBundle.putString("avgRpm", avgSpm);
        mBundle.putString("maxWatt", maxWatt);
        mBundle.putString("avgTime500", avgTime500);
        mBundle.putString("maxTime500", maxTime500);
        mBundle.putString("stroke", stroke);
        mBundle.putString("maxLevel", maxLevel);
        mBundle.putString("avgLevel", avgLevel);

        mIntentADWorkoutSummary.putExtras(mBundle);
        startActivity(mIntentADWorkoutSummary);

        finish();
        System.gc();
    }

    /**
     * Single exit path used by both stop controls and the disconnect dialog. bDataSaved is tested
     * and set under a lock on the class, so only the first caller goes on to save.
     */
    private void saveData() {
        synchronized (getClass()) {
            if (bDataSaved)
                return;
            bDataSaved = true;
        }
        // save data
        if ((mTimeMinute == 0) && (mTimeSecond == 0)) {
            // A session saved with no elapsed time is reported as one second.
            mTimeSecond = 1;
        }
        // The timer is cancelled first so UpdateUI cannot change the totals while they are being
        // formatted.
        if (mRefreshUI != null){
            mRefreshUI.cancel();
        }
        mRefreshUI = null;

        System.gc();

        // 中斷與 iConsole 的連線
        mADFunction.iConsoleDisconnect();
        Log.e(TAG, "END");

        // An untouched sentinel means no split was ever sampled, and it is reported as 0.
        if (maxTime500 == 100000)
            maxTime500 = 0;
        // Past the rollover the time has three minute digits, e.g. 6000 s gives "100:00";
        // otherwise two, e.g. 12 min 5 s gives "12:05". Distance is km with three decimals, e.g.
        // 1234 m gives "1.234". Speed values go out as "0".
        if (isTime99) {
            exittonext(String.format("%03d:%02d", mTimeMinute, mTimeSecond),
                    String.format("%.3f", mDistance), caloriessum + "", "0", avgPulse + "", avgWATT + "", "0", maxPulse + "",
                    maxSpm + "", avgSpm + "", maxWatt + "", avgTime500 + "", maxTime500 + "", mStroke + "",maxLevel + "", avgLevel + "");
        }else{
            exittonext(String.format("%02d:%02d", mTimeMinute, mTimeSecond),
                    String.format("%.3f", mDistance), caloriessum + "", "0", avgPulse + "", avgWATT + "", "0", maxPulse + "",
                    maxSpm + "", avgSpm +"", maxWatt + "", avgTime500 + "", maxTime500 + "", mStroke + "",maxLevel + "", avgLevel + "");
        }

    }


    /**
     * Only an ACL disconnect from a device that ActivityFunctionPicker.isMachine accepts raises
     * the dialog. In wired mode a plug state of 1 starts the adapter link and any other state
     * stops it, and the timeout broadcast disconnects the adapter before showing the dialog.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED
                    .equals(action)) {
                System.out
                        .println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
                ShowMsgDialog();
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

            } else if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.getIntExtra("state", 0) == 1) {
                    // connect
                    mADFunction.startComwireComm();
                } else {
                    // disconnect
                    mADFunction.stopComwireComm();
                }
            } else if ("__Comwire__Connection__Timeout__".equals(action)) {
                mADFunction.disconnectComWireAdapter();
                ShowMsgDialog();
            }
        }
    };

    /**
     * Starts the video and then the seek-bar loop. Each post of updatesb starts a chain that
     * reposts itself, and only removeCallbacks(updatesb) ends it, so every pause path removes it.
     */
    Runnable setsb = new Runnable() {
        public void run() {
            video.start();

            handler.post(updatesb);
        }
    };
    Runnable updatesb = new Runnable() {
        public void run() {
            // Copies the duration and current position, both in milliseconds, into sb, then runs
            // again one second later.
            sb.setMax(video.getDuration());
            sb.setProgress(video.getCurrentPosition());
            handler.postDelayed(updatesb, 1000);

        }
    };

    /**
     * Does not call super, so this method never closes the screen. Inside the media panel it first
     * leaves web mode, then the panel itself; outside the panel a back press does nothing here.
     */
    @Override
    public void onBackPressed() {
        Log.e("OBP", "onBackPressed");
        if (media.getVisibility() == View.VISIBLE) {
            if (webView2.getVisibility() == View.VISIBLE) {
                webView2.onPause();
                selectstate = true;
                menu.setVisibility(View.VISIBLE);
                menu1.setVisibility(View.GONE);
                webView2.setVisibility(View.GONE);
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                llViedoTitle.setVisibility(View.VISIBLE);
                llWebTitle.setVisibility(View.GONE);
                cgWeb = 1;
                playpause = 1;
                handler.post(setsb);
                play.setImageResource(R.drawable.ic_pause_dark);

                tv_videoMenuLL.setVisibility(View.VISIBLE);
                tv_webMenuLL.setVisibility(View.GONE);
                menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);
            } else {
                // Same steps as the llMediaMode2 handler: back to the general layout, pausing only
                // a video.
                media.setVisibility(View.GONE);
                information_up.setVisibility(View.GONE);
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                llGeneralMode1.setVisibility(View.VISIBLE);
                llGeneralMode2.setVisibility(View.VISIBLE);
                llMediaMode1.setVisibility(View.GONE);
                llMediaMode2.setVisibility(View.GONE);

                if (whichMedia == 0) {
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Releases the receiver, the timer and the playback callbacks; mRefreshUI may already be
        // null after saveData.
        unregisterReceiver(mReceiver);
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
            mRefreshUI = null;
        }
        handler.removeCallbacks(setsb);
        handler.removeCallbacks(updatesb);
        super.onDestroy();
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out; OK stops the console and runs
     * saveData, which ends the activity.
     */
    private void ShowMsgDialog() {
        // 产生一个Builder对象
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(
                IRowerQuickStart.this);
        // 设置Dialog的标题
        MyAlertDialog
                .setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);
        // 设置Dialog的OK按钮
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mADFunction.Stop();
                saveData();

            }
        };
        MyAlertDialog.setNeutralButton(R.string.ok, OkClick);
        MyAlertDialog.setCancelable(false);
        MyAlertDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = false;

        // Back with web history goes back a page, with a special case at history index 1, the
        // second entry in the list.
        if (webView2.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 表示按返回键 时的操作
            WebBackForwardList mWebBackForwardList = webView2
                    .copyBackForwardList();

            int count = mWebBackForwardList.getCurrentIndex();
            // Trace: at index 1 with the flag at 0 the WebView goes back and the flag becomes 1;
            // at index 1 with the flag already 1 the panel returns to player mode instead. If the
            // panel is open with the WebView hidden, it is also closed.
            if (count == 1) {
                if (media.getVisibility() == View.VISIBLE && webView2.getVisibility() == View.GONE) {

                    media.setVisibility(View.GONE);
                    information_up.setVisibility(View.GONE);
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                    llGeneralMode1.setVisibility(View.VISIBLE);
                    llGeneralMode2.setVisibility(View.VISIBLE);
                    llMediaMode1.setVisibility(View.GONE);
                    llMediaMode2.setVisibility(View.GONE);
                    if (whichMedia == 0) {
                        playpause = 0;
                        video.pause();
                        handler.removeCallbacks(updatesb);
                        play.setImageResource(R.drawable.ic_play_dark);
                    }
                }
                if (clearHistoryFlag == 1) {
                    webView2.onPause();
                    selectstate = true;
                    menu.setVisibility(View.VISIBLE);
                    menu1.setVisibility(View.GONE);
                    webView2.setVisibility(View.GONE);
                    status = true;

                    mediastate = true;
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                    llViedoTitle.setVisibility(View.VISIBLE);
                    llWebTitle.setVisibility(View.GONE);
                    cgWeb = 1;
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                    tv_videoMenuLL.setVisibility(View.VISIBLE);
                    tv_webMenuLL.setVisibility(View.GONE);
                    menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);
                } else {
                    webView2.goBack();
                }
                clearHistoryFlag = 1;
            } else {
                // A press at any other index clears the flag, so the index 1 handling starts over
                // on the next visit.
                clearHistoryFlag = 0;
                webView2.goBack();// 返回web的上一页
            }
            // Returning true consumes the back key so the default handling does not also run.
            status = true;
        } else {
            // With the favourites panel open and the close button focusable, D-pad up moves focus
            // into the list so the remote can reach its items.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (favorite.getVisibility() == View.VISIBLE) {
                    if (imageButton49.hasFocusable()) {
                        listView.requestFocus();
                    }
                }
            }
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }

    /**
     * Treats any returned Uri as the picked media. A cancelled picker returns null data, and the
     * exception that follows is caught and printed, leaving playback as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            Uri uri = data.getData();
            // The last path segment of the Uri is shown as the file name.
            String uris[] = (uri.toString()).split("/");
            TextView textView248 = (TextView) findViewById(R.id.textView248);
            textView248.setText(uris[uris.length - 1]);
            // Listeners are set before setVideoURI so completion and errors reach this activity,
            // then playback starts through setsb.
            MediaController mediaController = new MediaController(this);
            video.setOnCompletionListener(this);
            video.setOnErrorListener(this);
            video.setOnPreparedListener(this);
            video.setMediaController(mediaController);
            video.setVideoURI(uri);
            playpause = 1;
            handler.post(setsb);
            play.setImageResource(R.drawable.ic_pause_dark);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(this, getResources().getString(R.string.toast_txt15),
                Toast.LENGTH_LONG).show();
        // Stops the seek updates and shows the play icon once the media reaches its end.
        handler.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    /**
     * Returning true marks the error as handled, which in MediaPlayer means onCompletion is not
     * called afterwards.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 播放錯誤時會執行的method
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 這裡代表準備要開始播放
    }

    /**
     * Deletes the favourite whose id the long-click handler stored in urid, for the account stored
     * under acc_str.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences settings = getSharedPreferences("Fit_HI_WAY",
                    MODE_PRIVATE);
            BasicHttpParams httpParameters = new BasicHttpParams();
            // 20-second connect and read timeouts. The result is "" for a non-200 reply and "x"
            // when the request throws.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/delfavorurl.asp");

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("urid", urid));
            String result = "";

            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                if (httpResponse.getStatusLine().getStatusCode() == 200) {

                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();

                result = "x";
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Closes the delete confirmation unless the request threw; the favourites list stays
            // as it was shown.
            if (!"x".equals(result)) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Fetches the account's favourites; onPostExecute builds the list panel and its click,
     * long-click and close handlers.
     */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/getfavorurl.asp");

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            String result = "";

            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "x";
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String mpsid = jsonObject.getString("urid");
                    final String mpsSubject = jsonObject.getString("ur_name");
                    String mpsKM = jsonObject.getString("ur_url");

                    // Each JSON object becomes a row [urid, ur_name, ur_url]; index 0 is used for
                    // deletion and index 2 for loading.
                    ArrayList<String> aa = new ArrayList<String>();
                    aa.add(mpsid);
                    aa.add(mpsSubject);
                    aa.add(mpsKM);
                    alnE.add(aa);

                }
                // The panel is shown only after parsing succeeds; a tap on the panel background
                // closes it and restores focus.
                favorite.setVisibility(View.VISIBLE);
                favorite.setOnTouchListener(downtsp);
                favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        favorite.setVisibility(View.GONE);
                        web1.setFocusable(true);
                        web2.setFocusable(true);
                        web3.setFocusable(true);
                        web4.setFocusable(true);
                        et1.setFocusable(true);
                        button23.setFocusable(true);
                        webView2.setFocusable(true);
                        llMediaMode2.setFocusable(true);
                        if (llStart.isEnabled() == true) {
                            llStart.setFocusable(true);
                        } else {
                            llStart.setFocusable(false);
                        }
                        if (llPause.isEnabled() == true) {
                            llPause.setFocusable(true);
                        } else {
                            llPause.setFocusable(false);
                        }
                        llStop.setFocusable(true);
                    }
                });
                adapter = new Adapter_media_favorite(IRowerQuickStart.this, alnE);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Loads the picked favourite's URL in webView2, then closes the panel and
                        // restores focus as the close button does.
                        webView2.loadUrl(alnE.get(position).get(2));
                        favorite.setVisibility(View.GONE);
                        web1.setFocusable(true);
                        web2.setFocusable(true);
                        web3.setFocusable(true);
                        web4.setFocusable(true);
                        et1.setFocusable(true);
                        button23.setFocusable(true);
                        webView2.setFocusable(true);
                        llMediaMode2.setFocusable(true);
                        if (llStart.isEnabled() == true) {
                            llStart.setFocusable(true);
                        } else {
                            llStart.setFocusable(false);
                        }
                        if (llPause.isEnabled() == true) {
                            llPause.setFocusable(true);
                        } else {
                            llPause.setFocusable(false);
                        }
                        llStop.setFocusable(true);
                    }
                });
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Stores the row's id for MyAsyncTask01 before asking for confirmation;
                        // Yes starts the delete, No only closes the dialog.
                        urid = alnE.get(position).get(0);
                        web1.setFocusable(true);
                        web2.setFocusable(true);
                        web3.setFocusable(true);
                        web4.setFocusable(true);
                        et1.setFocusable(true);
                        button23.setFocusable(true);
                        webView2.setFocusable(true);
                        llMediaMode2.setFocusable(true);
                        if (llStart.isEnabled() == true) {
                            llStart.setFocusable(true);
                        } else {
                            llStart.setFocusable(false);
                        }
                        if (llPause.isEnabled() == true) {
                            llPause.setFocusable(true);
                        } else {
                            llPause.setFocusable(false);
                        }
                        llStop.setFocusable(true);

                        AlertDialog.Builder builder = new AlertDialog.Builder(IRowerQuickStart.this);
                        builder.setMessage(getString(R.string.AlertIsdel))

                                .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User clicked OK button

                                        ayt01 = new MyAsyncTask01();
                                        ayt01.execute(new String[]{});

                                    }
                                })
                                .setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                        dialog.dismiss();
                                    }
                                });
                        dialog = builder.create();
                        dialog.show();


                        return true;
                    }
                });

            } catch (JSONException e) {
                // An empty or "x" result is not a JSON array, so this path closes the panel
                // through imageButton49.
                e.printStackTrace();
                imageButton49.performClick();
            }

        }
    }

    /**
     * Posts the favourite name and URL for the account; onPostExecute does nothing with the reply.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/savefavorurl.asp");

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("ur_name", ur_name));
            params1.add(new BasicNameValuePair("ur_url", ur_url));
            String result = "";

            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {

                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "x";

            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


        }
    }

    /**
     *  Refresh UI with given interval.
     */
    public class RefreshUI extends TimerTask{

        /**
         * Timer threads must not touch views, so each tick posts UpdateUI to the UI thread.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // update screen.
                    UpdateUI();
                }
            });
        }
    }

    /**
     *  Update UI.
     */
    private void UpdateUI(){
        // The whole refresh is skipped while the console status is 2.
        if (mADFunction.getSportStatus() != 2) {
            // update data on UI

            if (siid > ADSportData.Distance)
                siid = 0;
            // Adds the distance change since the last tick. Example: siid 300 and a reading of 450
            // add 150; if the next reading is 40, siid is reset to 0 and 40 is added.
            distancesum +=  (ADSportData.Distance - siid);
            siid = ADSportData.Distance;

            // At exactly 5999 s the local clock starts once; below that the console time is copied
            // and shown.
            if (time99 == 5999) {
                if (!isTime99) {

                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 = true;
                }

            } else if (time99 < 5999) {
                // 顯示時間計時
                textView441.setText(String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond));
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;

                // For example, a console time of 12:30 gives 750 s.
                time99 = (mTimeMinute * 60) + mTimeSecond;
            }
            // 卡
            mCalories = ADSportData.Calories;

            // 距離
            mDistance = (double) distancesum / 1000;
            // 划槳次數
            mStroke = (int) ADSportData.Stroke;
            // 去除暫停後返回原本的數值
            if (siic > ADSportData.Calories)
                siic = 0;
            // Same reset rule as distance: a calorie reading below the previous one counts from
            // zero.
            caloriessum += ADSportData.Calories - siic;
            siic = ADSportData.Calories;
            // Shows the console's own load value, not progress + 1.
            textView128.setText(String.valueOf(ADSportData.Load));
            textView450.setText(String.format("%02d:%02d",
                    ADSportData.Time500Minute, ADSportData.Time500Second));
            // view_km 0 shows whole metres; otherwise metres times 3.28, so 1000 m shows 3280.
            if (settings.getInt("view_km", 0) == 0) {
                textView438.setText((int) distancesum + "");
            } else {
                textView438.setText((int) (distancesum * 3.28) + "");
            }
            textView442.setText(ADSportData.Pulse + "");//Pulse值
            textView445.setText(ADSportData.SPM + "");  //SPM值
            textView454.setText((int) ADSportData.Stroke+"");//stroke
            textView455.setText((int) ADSportData.Watt+"");  //Watt
            textView446.setText(caloriessum + "");// Calorie
            // changcal and changkm are the session totals converted by the change helpers using
            // the unit settings; only the Joule and mile branches below use them.
            String changcal = change.changempUnit2(
                    settings.getInt("view_cal", 0),
                    String.valueOf(caloriessum));
            String changkm = change.changempUnit(settings.getInt("view_km", 0),
                    String.format("%.1f", (double) distancesum / 1000));

            // Each branch adds this session's share, in the goal's unit, to the stored daily
            // value, and each accepts two spellings of the same unit. Example for kilometres:
            // stored "2" and 1600 m give 2 + round(1.6) = 4.
            if (fnUnit.equals("公里") || fnUnit.equals("km")) {
                // For kilometres the stored value is parsed as a float, like the parse used in
                // onCreate, so a stored decimal like "3.5" is accepted.
                mProgress = (int) (Float.parseFloat(settings.getString(
                        "fnFinalValue_day", "0")) + Math
                        .round(distancesum / 1000));
            } else if (fnUnit.equals("分") || fnUnit.equals("min")) {
                // Minute goals add the console's minute counter; calorie goals add caloriessum.
                mProgress = (int) (Float.parseFloat(settings.getString(
                        "fnFinalValue_day", "0"))
                        + Math.round(ADSportData.TimeMinute));
            } else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
                mProgress = (int) (Float.parseFloat(settings.getString(
                        "fnFinalValue_day", "0")) + Math.round(caloriessum));
            } else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
                mProgress = (int) (Float
                        .parseFloat(settings.getString(
                                "fnFinalValue_day", "0")) + Math
                        .round(Integer.parseInt(changcal)));
            } else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
                mProgress = (int) (Float.parseFloat(settings.getString(
                        "fnFinalValue_day", "0")) + Math
                        .round(Float.parseFloat(changkm)));
            }
            // Same percentage and banding as onCreate, now including this session's progress.
            if (mMaxProgress == 0)
                Progressint = 0;
            else
                Progressint = Math.round((mProgress * 100) / mMaxProgress);
            if (Progressint >= 0 && Progressint < 20) {
                slogan = getString(R.string.exercisesummary_slogan1);
            } else if (Progressint >= 20 && Progressint < 40) {
                slogan = getString(R.string.exercisesummary_slogan2);
            } else if (Progressint >= 40 && Progressint < 60) {
                slogan = getString(R.string.exercisesummary_slogan3);
            } else if (Progressint >= 60 && Progressint < 80) {
                slogan = getString(R.string.exercisesummary_slogan4);
            } else if (Progressint >= 80 && Progressint < 100) {
                slogan = getString(R.string.exercisesummary_slogan5);
            } else if (Progressint >= 100) {
                slogan = getString(R.string.exercisesummary_slogan6);
                Progressint = 100;
            }
            textView448.setText(slogan);
            mCircleBar.setProgress(Progressint);

            // average value
            if (Loadflaf == true) {
                // Watt samples count only above 3, and the maximum is kept as a truncated int.
                if (ADSportData.Watt > 3) {
                    countWATT += 1;
                    sumWATT += ADSportData.Watt;
                    avgWATT = (int) (sumWATT / countWATT);
                    if (ADSportData.Watt > maxWatt)
                        maxWatt = (int) ADSportData.Watt;
                }

                if (ADSportData.Pulse > 0) {
                    countPulse += 1;
                    sumPulse += ADSportData.Pulse;
                    avgPulse = (int) (sumPulse / countPulse);
                    if (ADSportData.Pulse > maxPulse)
                        maxPulse = ADSportData.Pulse;
                }

                if (ADSportData.SPM > 0) {
                    countSpm += 1;
                    sumSpm += ADSportData.SPM;
                    avgSpm = (int) (sumSpm / countSpm);
                    if (ADSportData.SPM > maxSpm)
                        maxSpm = ADSportData.SPM;
                }

                // The split is minutes × 60 + seconds, e.g. 1:45 gives 105. A sample needs a
                // nonzero seconds field, and a lower value replaces the best split.
                if (ADSportData.Time500Second > 0) {
                    countTime500 += 1;
                    sumTime500 += (ADSportData.Time500Minute * 60 + ADSportData.Time500Second);
                    avgTime500 = (int) (sumTime500 / countTime500);
                    if (ADSportData.Time500Minute * 60
                            + ADSportData.Time500Second < maxTime500)
                        maxTime500 = ADSportData.Time500Minute * 60
                                + ADSportData.Time500Second;
                }

                // The level average uses the level sent to the console, progress + 1, so a
                // session at the lowest level records level 1.
                if (progress >= 0) {
                    // Averages the level sent to the console; for example levels 1, 1 and 3 give 5
                    // / 3 = 1.
                    countLevel += 1;
                    sumLevel += progress + 1;
                    avgLevel = (int) (sumLevel / countLevel);
                    if (progress + 1 > maxLevel)
                        maxLevel = progress + 1;
                }

            }
        }
    }

    // 99分測試
    final Runnable runnableTime99 = new Runnable() {
        @Override
        public void run() {
            // Adds one second and shows three-digit minutes, so 5999 becomes 6000 and displays
            // "100:00"; the minute and second fields follow for saveData.
            time99++;
            textView441.setText(String.format("%03d:%02d", time99 / 60, time99 % 60));
            mTimeMinute = time99 / 60;
            mTimeSecond = time99 % 60;
            // 以循環執行
            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);
        }
    };

}
