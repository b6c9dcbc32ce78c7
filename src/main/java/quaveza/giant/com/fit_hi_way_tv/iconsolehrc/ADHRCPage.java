/*
 * Runs a heart-rate-control workout screen for a connected fitness machine. onCreate reads the
 * target minutes and pulse from the launching intent and wires start, pause and stop controls that
 * drive ADFunction. A 500 ms Timer (RefreshUI) hops onto the UI thread to call UpdateUI, which
 * reads the static ADSportData fields, refreshes the readouts, accumulates averages and maxima,
 * and decides when the session ends. Every ending goes through saveData, which lets only its first
 * call through, stops the timer and hands formatted totals to exittonext; exittonext opens the
 * result screen and finishes. A side panel plays a picked video or audio file with seek and volume
 * bars, or browses the web with favorites saved, listed and deleted on a server by three
 * AsyncTasks, while a broadcast receiver turns link loss into a blocking disconnect dialog.
 */
package quaveza.giant.com.fit_hi_way_tv.iconsolehrc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.quickstart.CircleProgressView;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.cynovia.cyapi.ADBluetoothService;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADSportData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADHRCPage extends Activity  implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener{

    /**
     * Session timer; null means no session is running. The start handlers create it only when it
     * is null, so pressing Start again after Pause resumes without scheduling a second timer.
     * saveData and onDestroy cancel it and set it back to null.
     */
    private Timer mRefreshUI = null;
    private TextView mImageViewDistanceUnit = null;
    private TextView mImageViewSpeedUnit = null;
    /**
     * Looping warning sound, created lazily in UpdateUI the first time the no-pulse overlay is
     * shown. saveData and onDestroy release it and set it to null.
     */
    private MediaPlayer mMediaPlayer;
    private AnimationDrawable frameAnimation;
    /**
     * Counts UpdateUI ticks while the no-pulse condition holds. The overlay appears only on a tick
     * where this is exactly 10 and the overlay is hidden. Starting at 10 shows it on the first
     * qualifying tick; dismissing resets it to 0, so the overlay returns after 10 more ticks,
     * about 5 s at the 500 ms period.
     */
    int mWarningTime = 10;
    private RelativeLayout mRelativeLayoutHRCWarning = null;
    ImageView mWarning,pause,stop;
    private CircleProgressView mCircleBar;
    /*设置最大心跳*/
    public static int MAX_HEART_RATE = 220;
    /**
     * mStart and mPause are raised by the start and pause image handlers. UpdateUI clears them
     * once getSportStatus confirms the change, and reapplies the button enablement at that point.
     */
    private boolean mStart = false;
    private boolean mPause = false;
    TextView mTextViewLoad,txt1;
    /**
     * Percentage of the daily goal, from mProgress * 100 / mMaxProgress in integer arithmetic and
     * capped at 100. For example, 7 of 30 gives 700 / 30 = 23, which selects the 20–40 slogan
     * band.
     */
    int Progressint;
    int mProgress;
    int mMaxProgress;
    private long mStartTime,mEndTime;
    Dialog mHeartRateWarningDialog;
    TextView textView455, textView446, textView447;
    private TextView mediaplay;
    /**
     * True while the session runs and false after pause or stop. UpdateUI gathers samples for the
     * averages and maxima only while this is true, so readings taken while paused are not counted.
     */
    boolean Loadflaf=true;
    SharedPreferences settings;
    ImageView StartButton,play;
    String fnUnit;
    String slogan;
    LinearLayout llStart, llPause, llStop, llGeneralMode1, llGeneralMode2, llMediaMode1, llMediaMode2, llViedoTitle, llWebTitle, ibmode1, tv_videoMenuLL, tv_webMenuLL,
            save;

    Handler handler = new Handler();
    /**
     * Shared play state of the media panel: 0 means paused and 1 means playing. Every play, pause
     * and seek handler updates it together with the play icon.
     */
    public static int playpause = 0;
    /**
     * cgWeb is 1 while the panel shows video and 0 while it shows the web view. whichMedia records
     * the picker choice: 0 for video and 1 for audio.
     */
    int cgWeb = 1, whichMedia = 0;
    /**
     * mediastate is true while the drop-down menu is closed. selectstate is true while video mode
     * is selected and false in web mode; txt1 reads it to decide which menu to open.
     */
    boolean mediastate = true, selectstate = true;

    ADFunction mADFunction;
    ADBluetoothService mADBluetoothService;

    TextView
            tv11,tv2;

    TextView textViewNew5, textViewNew9, textViewNew12, textViewNew18, textViewNew15, textViewNew21;

    TextView vedio1,vedio2,vedio3,web1,web2,web3,web4;
    WebView webView2;
    /**
     * Running calorie total built from the change between readings of ADSportData.Calories. This
     * keeps the total growing when the machine's own counter drops back.
     */
    int caloriessum = 0;
    /**
     * Elapsed seconds for an open-ended session (target minutes 0). When it reaches 5999, which
     * displays as 99:59, runnableTime99 takes over and counts past the machine's display.
     */
    int time99 = 0;
    /**
     * isTime99 becomes true once local counting has started. bDataSaved lets saveData run only
     * once.
     */
    boolean isTime99,bDataSaved;

    /**
     * Counts ticks on which a timed session shows 00:00 after it has started. At 10 ticks, about 5
     * s, the session is stopped and saved.
     */
    int second2 = 0;
    /**
     * Reacts to the link events registered in onCreate. A Bluetooth disconnect of a device that
     * ActivityFunctionPicker.isMachine accepts, or the cable timeout action, brings up the
     * blocking disconnect dialog. Headset plug changes start or stop cable communication.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // A disconnect request is only logged; the session continues until the actual
            // disconnect arrives.
            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                /*BLE訊號中斷*/
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
                /*BLE訊號中斷*/
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
                ShowMsgDialog();
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                /*連接裝置*/
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {

                // The system headset broadcast carries a "state" extra of 1 when plugged in. A
                // missing extra defaults to 0, which is handled as an unplug.
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    /*檢查到耳機裝置，自動對裝置進行訪問*/
                    mADFunction.startComwireComm();
                } else {
                    /*裝置中斷*/
                    mADFunction.stopComwireComm();
                }
            } else if ("__Comwire__Connection__Timeout__".equals(action)) {
                mADFunction.disconnectComWireAdapter();
                ShowMsgDialog();
            }
        }
    };

    // media
    TextView textView301;
    RelativeLayout media, menu_img, favorite, relirh01, relirh04;
    LinearLayout menu, menu1, menu2;

    String url;
    VideoView video, videoView2;

    SeekBar sb,sb2;
    AudioManager audiomanage;
    //用於儲存音量大小的變數
    int currentVolume,maxVolume;

    /**
     * Dims the touched view to half opacity while pressed and restores it on release or cancel. It
     * returns false so the view's click listener still fires.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setAlpha(1f);
            } else {
                v.setAlpha(1f);
            }

            return false;
        }

    };

    /**
     * Flag shared by onKeyDown and doUpdateVisitedHistory. onKeyDown sets it to 1 when Back is
     * pressed one step from the first page. The next history update then clears the WebView
     * history and resets it to 0.
     */
    int iqq = 0;

    ImageButton imageButton51;

    /**
     * Starts playback and begins the once-per-second seek-bar refresh. Every "play" path posts
     * this runnable rather than calling start directly.
     */
    Runnable setsb = new Runnable() {

        public void run() {
            video.start();
            handler.post(updatesb);
        }

    };

    /**
     * Copies duration and position into the seek bar, then reposts itself after 1000 ms. It runs
     * until something calls handler.removeCallbacks(updatesb), as the pause handlers, onCompletion
     * and onDestroy do.
     */
    Runnable updatesb = new Runnable() {

        public void run() {
            sb.setMax(video.getDuration());
            sb.setProgress(video.getCurrentPosition());
            handler.postDelayed(updatesb, 1000);
        }

    };
    String startTime, endTime, ur_name, urid, ur_url;
    ImageButton imageButton49;
    ListView listView;
    AlertDialog dialog;
    Adapter_media_favorite adapter;
    Button button23;
    EditText et1, Edit;

    MyAsyncTask01 ayt01;

    /**
     * Seek mode toggled by imageButton51. While true, focus is taken from the other controls so
     * the left and right D-pad keys in onKeyDown seek the video by 5 s.
     */
    boolean isSeekTo;

    /**
     * Local clock for open-ended sessions past 99:59. It adds one second and shows minutes in
     * three digits, so 6000 s reads "100:00". Removing pending callbacks before reposting keeps a
     * single copy queued even when Start posts it again.
     */
    final Runnable runnableTime99 = new Runnable() {
        public void run() {

            time99 += 1;

            textViewNew12.setText(String.format("%03d:%02d",
                    (time99 / 60), (time99 % 60)));

            mTimeMinute = time99 / 60;
            mTimeSecond = time99 % 60;

            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);
        }
    };
    /**
     * Created in UpdateUI at the moment isTime99 is set. The start and pause handlers touch it
     * only when isTime99 is true, so they never see it null.
     */
    Handler time99Handler;

    MyAsyncTask2 ayt2;

    String startTime2;
    /**
     * mTargetTime comes from the intent extra "Time_Minute"; 0 means no time limit, and UpdateUI
     * then uses the time99 path. mPulse is the target pulse passed to HRCMode.
     */
    int mTargetTime, mPulse, mCalories, mTimeMinute, mTimeSecond;
    double mDistance;
    int mWarningId ;

    /* 抓最大最小*/
    boolean bEverStarted = false;
    /**
     * siic holds the previous calorie reading, used to turn each new reading into a delta.
     */
    int siic=0;
    /**
     * Maxima and integer averages reported to the result screen. Each average is the sum divided
     * by the count of samples that passed the threshold in UpdateUI.
     */
    int maxPulse = 0, maxRpm = 0, maxWatt = 0, avgWATT = 0, avgPulse = 0, maxLevel = 0;
    double maxSpeed, sumWATT = 0, countWATT = 0, countSpeedNumber = 0, sumSpeedNumber = 0, sumPulse = 0, countPulse = 0, avgSpeedNumber = 0, sumRpm = 0, countRpm = 0, countLevel = 0, sumLevel = 0;

    int avgRpm ,avgLevel;

    /**
     * timeset counts consecutive ticks with a warning, no pulse and status 0; at 60 ticks, about
     * 30 s, UpdateUI ends the session. count is incremented on each tick while the status is 2.
     */
    int timeset = 0, count = 0;

    /**
     * Spinner shown when the WebView follows a link and dismissed when the page finishes loading.
     */
    ProgressDialog progressBar;
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies keep-screen-on each time the page returns to the foreground.
        ADHRCPage.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake during the workout.
        ADHRCPage.this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Large and extra-large screens get the landscape layout; other screens get the phone
        // layout in portrait.
        if (isTabletDevice(this)) {
            setContentView(R.layout.activity_adhrcpage);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setContentView(R.layout.phone_activity_adhrcpage);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // On Lollipop and later, the window draws its own system bar background so the status bar
        // can be set to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));

        }
        // Preferences that hold the unit choices (view_km, view_cal), the daily goal values and
        // the account string used by the favorite requests.
        settings = getSharedPreferences("Fit_HI_WAY", 0);

        // The launching intent must carry extras, or the getInt calls fail on a null bundle. A
        // missing key reads as 0.
        Bundle mBundle = getIntent().getExtras();
        mTargetTime = mBundle.getInt("Time_Minute");

        mPulse = mBundle.getInt("Pulse");

        mTextViewLoad = (TextView) findViewById(R.id.load_textView);

        StartButton = (ImageView) findViewById(R.id.imageView119);
        pause = (ImageView) findViewById(R.id.imageView120);
        stop = (ImageView) findViewById(R.id.imageView121);

        // Must run before the pulse is written into textViewNew5 below, because that view is
        // looked up here.
        newInitHR();

        textView455 = (TextView) findViewById(R.id.textView455);
        textView446 = (TextView) findViewById(R.id.textView446);
        textView447 = (TextView) findViewById(R.id.textView447);

        mImageViewDistanceUnit = (TextView) findViewById(R.id.imageView_distance_unit);
        mImageViewSpeedUnit = (TextView) findViewById(R.id.imageView_speed_unit);

        mRelativeLayoutHRCWarning = (RelativeLayout) findViewById(R.id.RelativeLayout_warning);
        mWarning = (ImageView) findViewById(R.id.imageView_hrc_warning);
        mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);


        // Wraps the Bluetooth service held statically by ContentFragment. The link type it reports
        // decides which broadcasts are registered below.
        mADFunction = new ADFunction();
        mADBluetoothService = ContentFragment.mADBluetoothService;
        mADFunction.SetADFunction(mADBluetoothService);


        // Bluetooth ACL events are registered for a wireless link, and headset plug plus the cable
        // timeout action for a wired link. onDestroy unregisters the receiver.
        IntentFilter intent = new IntentFilter();
        if (!mADFunction.isComWire()) {
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        } else {
            intent.addAction(Intent.ACTION_HEADSET_PLUG);
            intent.addAction("__Comwire__Connection__Timeout__");
        }
        registerReceiver(mReceiver, intent);

        // The machine always reports distance in kilometres. view_km only switches the labels
        // here; UpdateUI converts the displayed values through the change helper.
        mADFunction.SetDistanceType("KM");
        if (settings.getInt("view_km", 0) == 0) {
            mImageViewDistanceUnit.setText(R.string.mapmode_execution_1r_txt8);//距離
            mImageViewSpeedUnit.setText(R.string.mapmode_execution_1c_txt12);//公里/平均速度
        } else {
            mImageViewDistanceUnit.setText(R.string.distance_imperial_unit);
            mImageViewSpeedUnit.setText(R.string.speed_imperial_unit);//英里//平均速度
        }
        // view_cal chooses which energy label is shown; the value itself is converted in UpdateUI.
        if (settings.getInt("view_cal", 0) == 0) {
            textView447.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
        } else {
            textView447.setText(getResources().getString(R.string.systemset_txt18));
        }
        // Initial enablement; the full button state, including images and panel backgrounds, is
        // set again further down.
        StartButton.setEnabled(true);
        stop.setEnabled(false);
        pause.setEnabled(false);
        mTextViewLoad.setText("1");
        textViewNew5.setText(mPulse+"");

        // The first press records the start time, sends the target time and pulse through HRCMode
        // and schedules RefreshUI with no delay and a 500 ms period. Every press then sends Start,
        // marks the session running and flips the enablement so only pause and stop are available.
        StartButton.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                if (mRefreshUI == null) {
                    Date now = new Date();
                    mStartTime = now.getTime();

                    mADFunction.HRCMode(mTargetTime, mPulse);

                    mRefreshUI = new Timer();
                    mRefreshUI.schedule(new RefreshUI(), 0, 500);
                }

                mADFunction.Start();
                Loadflaf=true;
                mStart = true;
                pause.setEnabled(true);
                pause.setFocusable(true);
                StartButton.setEnabled(false);
                StartButton.setFocusable(false);
                stop.setEnabled(true);
                stop.setFocusable(true);
                StartButton.setImageResource(R.drawable.quick_tv_27);
                pause.setImageResource(R.drawable.quick_tv_10_1);
                stop.setImageResource(R.drawable.quick_tv_11_1);

                llStart.setEnabled(false);
                llStart.setFocusable(false);
                llPause.setEnabled(true);
                llPause.setFocusable(true);
                llStop.setEnabled(true);
                llStop.setFocusable(true);
                llStart.setBackgroundColor(Color.parseColor("#96000000"));
                llPause.setBackgroundResource(R.drawable.rac_tv_17_1);
                llStop.setBackgroundResource(R.drawable.rac_tv_17_1);

                // In open-ended sessions past 99:59, resuming restarts the local one-second clock.
                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }
            }

        });

        /*設定暫停建功能*/
        pause.setOnClickListener(new OnClickListener() {

            // Besides pausing the machine, this resets timeset, so a no-pulse stretch that had
            // started counting toward the 60-tick stop starts over after resuming. It also stops
            // the local clock when it is in use.
            public void onClick(View arg0) {
                Loadflaf=false;
                mPause = true;
                timeset = 0;
                mADFunction.Pause();
                StartButton.setEnabled(true);
                StartButton.setFocusable(true);
                pause.setEnabled(false);
                pause.setFocusable(false);
                stop.setEnabled(true);
                StartButton.setImageResource(R.drawable.quick_tv_9_1);
                pause.setImageResource(R.drawable.quick_tv_28);
                stop.setImageResource(R.drawable.quick_tv_11_1);
                llStart.setEnabled(true);
                llStart.setFocusable(true);
                llPause.setEnabled(false);
                llPause.setFocusable(false);
                llStop.setEnabled(true);

                llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
                llPause.setBackgroundColor(Color.parseColor("#96000000"));

                if (isTime99) {
                    time99Handler.removeCallbacks(runnableTime99);
                }

            }
        });
        /*設定停止鍵功能*/
        stop.setOnClickListener(new OnClickListener() {
            // Ends the session on request; saveData builds the summary and leaves the page.
            public void onClick(View arg0) {
                Loadflaf = false;
                mADFunction.Stop();
                saveData();
            }

        });

        /*警告對話框點擊事件*/
        mRelativeLayoutHRCWarning.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
                    mMediaPlayer.pause();
                    mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
                    frameAnimation.stop();
                    mWarningTime = 0;
                }
            }
        });

        /*達成率*/
        mCircleBar = (CircleProgressView) findViewById(R.id.viewCP01);
        mCircleBar.setProgress(0);

        // The stored goal values may use a decimal comma, so it is replaced before parsing. For
        // example, "12,5" becomes 12.5 and is cast to 12.
        fnUnit = settings.getString("fnUnit", "");
        mProgress = (int) Float.parseFloat(settings.getString("fnFinalValue_day", "0")
                .replace(",", "."));

        mMaxProgress = (int) Float.parseFloat(settings.getString("fnValue_day", "0")
                .replace(",", "."));

        // With no goal stored, the maximum is 0, and the percentage is fixed at 0 instead of
        // dividing by zero.
        if (mMaxProgress == 0) {
            Progressint = 0;
        } else {
            // Example: progress 12 and maximum 40 give 1200 / 40 = 30, which falls in the 20–40
            // band.
            Progressint = Math.round(mProgress * 100 / mMaxProgress);
        }

        // Bands of 20 points each choose the slogan. Values of 100 or more are clamped to 100 so
        // the circle never overfills.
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

        mCircleBar.setProgress(Progressint);

        tv_webMenuLL = (LinearLayout) findViewById(R.id.tv_webMenuLL);
        tv_videoMenuLL = (LinearLayout) findViewById(R.id.tv_videoMenuLL);

        imageButton49 = (ImageButton) findViewById(R.id.imageButton49);

        llGeneralMode1 = (LinearLayout) findViewById(R.id.llGeneralMode1);
        llGeneralMode2 = (LinearLayout) findViewById(R.id.llGeneralMode2);
        llMediaMode1 = (LinearLayout) findViewById(R.id.llMediaMode1);
        llMediaMode2 = (LinearLayout) findViewById(R.id.llMediaMode2);
        llStart = (LinearLayout) findViewById(R.id.llStart);
        llPause = (LinearLayout) findViewById(R.id.llPause);
        llStop = (LinearLayout) findViewById(R.id.llStop);
        relirh04 = (RelativeLayout) findViewById(R.id.relirh04);
        relirh01 = (RelativeLayout) findViewById(R.id.relirh01);
        ibmode1 = (LinearLayout) findViewById(R.id.ibmode1);

        // Final starting state: only Start is usable, and the pause and stop panels are greyed
        // with a translucent black background.
        StartButton.setEnabled(true);
        StartButton.setFocusable(true);
        pause.setEnabled(false);
        pause.setFocusable(false);
        stop.setEnabled(false);
        stop.setFocusable(false);
        StartButton.setImageResource(R.drawable.quick_tv_9_1);
        pause.setImageResource(R.drawable.quick_tv_28);
        stop.setImageResource(R.drawable.quick_tv_29);
        llStart.setEnabled(true);
        llStart.setFocusable(true);
        llPause.setEnabled(false);
        llPause.setFocusable(false);
        llStop.setEnabled(false);
        llStop.setFocusable(false);
        llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
        llPause.setBackgroundColor(Color.parseColor("#96000000"));
        llStop.setBackgroundColor(Color.parseColor("#96000000"));

        // Same logic as the Start image button, so the two must be changed together.
        llStart.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mRefreshUI == null) {
                    Date now = new Date();
                    mStartTime = now.getTime();

                    mADFunction.HRCMode(mTargetTime, mPulse);

                    mRefreshUI = new Timer();
                    mRefreshUI.schedule(new RefreshUI(), 0, 500);
                }

                mADFunction.Start();
                Loadflaf=true;
                mStart = true;
                pause.setEnabled(true);
                pause.setFocusable(true);
                StartButton.setEnabled(false);
                StartButton.setFocusable(false);
                stop.setEnabled(true);
                stop.setFocusable(true);
                StartButton.setImageResource(R.drawable.quick_tv_27);
                pause.setImageResource(R.drawable.quick_tv_10_1);
                stop.setImageResource(R.drawable.quick_tv_11_1);

                llStart.setEnabled(false);
                llStart.setFocusable(false);
                llPause.setEnabled(true);
                llPause.setFocusable(true);
                llStop.setEnabled(true);
                llStop.setFocusable(true);
                llStart.setBackgroundColor(Color.parseColor("#96000000"));
                llPause.setBackgroundResource(R.drawable.rac_tv_17_1);
                llStop.setBackgroundResource(R.drawable.rac_tv_17_1);

                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }
            }
        });

        // Mirrors the pause image handler, except that mPause and timeset are left unchanged.
        llPause.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Loadflaf=false;
                mADFunction.Pause();
                StartButton.setEnabled(true);
                StartButton.setFocusable(true);
                pause.setEnabled(false);
                pause.setFocusable(false);
                stop.setEnabled(true);
                StartButton.setImageResource(R.drawable.quick_tv_9_1);
                pause.setImageResource(R.drawable.quick_tv_28);
                stop.setImageResource(R.drawable.quick_tv_11_1);

                llStart.setEnabled(true);
                llStart.setFocusable(true);
                llPause.setEnabled(false);
                llPause.setFocusable(false);
                llStop.setEnabled(true);

                llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
                llPause.setBackgroundColor(Color.parseColor("#96000000"));

                if (isTime99) {
                    time99Handler.removeCallbacks(runnableTime99);
                }
            }
        });

        // Same ending path as the stop image button.
        llStop.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                Loadflaf = false;
                mADFunction.Stop();
                saveData();
            }
        });

        // media open
        mediaplay = (TextView) findViewById(R.id.textView437);
        mediaplay.setOnTouchListener(downtsp);
        // Switches the side area from the general readouts to the media panel. Video playback
        // resumes only when video mode (cgWeb 1) is selected.
        mediaplay.setOnClickListener(new OnClickListener() {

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
        // Closes the media panel and its menus and restores the general readouts. Playback is
        // paused only when the picked media was video; audio keeps playing.
        llMediaMode2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                media.setVisibility(View.GONE);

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
        // media mute
        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);

        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        sb2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The volume is written first and then read back, so the bar shows the level the
                // system actually applied.
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);
                //目前的音量
                currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb2.setProgress(currentVolume);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
        // Made non-focusable so D-pad focus moves between the controls rather than landing on the
        // video.
        video = (VideoView) findViewById(R.id.videoView2);
        video.setFocusable(false);
        // media seekbar
        sb = (SeekBar) findViewById(R.id.seekBar7);
        // Seeking happens only when the user releases the thumb. Unless the thumb is at the very
        // end, playback resumes from the new position.
        sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                video.seekTo(sb.getProgress());
                if (sb.getProgress() != video.getDuration()) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }

        });
        // mediaplay
        play = (ImageView) findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);
        // Toggles playback. Play goes through setsb so the seek-bar refresh starts with it; pause
        // also removes updatesb so the refresh stops.
        play.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (playpause == 0) {
                    playpause = 1;
                    handler.post(setsb);
                    // media play pause change
                    play.setImageResource(R.drawable.ic_pause_dark);
                } else {
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
            }

        });
        // menucenter
        textView301 = (TextView) findViewById(R.id.textView301);
        textView301.setOnTouchListener(downtsp);
        // Closes the menu and offers Video or Music. The choice sets the MIME type and whichMedia
        // and opens the system content picker with request code 0; the result is handled in
        // onActivityResult.
        textView301.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);

                String[] lunch = {getString(R.string.mediaPlayVideo),
                        getString(R.string.mediaPlayMusic)};
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(
                        ADHRCPage.this);
                MyAlertDialog
                        .setTitle(getString(R.string.mediaPlayCategory));
                DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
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
                // The neutral button only closes the dialog.
                DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                MyAlertDialog.setItems(lunch, ListClick);
                MyAlertDialog.setNeutralButton(
                        getString(R.string.mediaPlayCancel), OkClick);
                MyAlertDialog.show();
            }

        });
        txt1 = (TextView) findViewById(R.id.txt1);
        media = (RelativeLayout) findViewById(R.id.media);

        menu_img = (RelativeLayout) findViewById(R.id.menu_img);
        menu = (LinearLayout) findViewById(R.id.menu);
        menu1 = (LinearLayout) findViewById(R.id.menu1);

        menu2 = (LinearLayout) findViewById(R.id.play);

        vedio1 = (TextView) findViewById(R.id.textView300);
        vedio2 = (TextView) findViewById(R.id.textView301);
        vedio3 = (TextView) findViewById(R.id.textView302);
        web1 = (TextView) findViewById(R.id.textView108);
        web2 = (TextView) findViewById(R.id.textView109);
        web3 = (TextView) findViewById(R.id.textView156);
        web4 = (TextView) findViewById(R.id.textView203);
        webView2 = (WebView) findViewById(R.id.webView2);
        // Looked up with the same id as video, so both fields refer to the same view.
        videoView2 = (VideoView) findViewById(R.id.videoView2);

        // webview
        progressBar = new ProgressDialog(ADHRCPage.this);

        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressBar.setMessage(getResources().getString(R.string.toast_txt7));
        // Pages may run JavaScript and open windows from script, while zoom and scroll bars are
        // turned off for the television-style layout.
        WebSettings websettings = webView2.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false);
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();

        // mediaplay
        vedio1.setOnTouchListener(downtsp);
        // Pauses playback and stops the seek-bar refresh.
        vedio1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });

        // Every followed link loads inside this WebView and shows the spinner; returning true
        // tells the WebView the load was handled here.
        webView2.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }

            // Form resubmission is accepted automatically, with no prompt to the user.
            @Override
            public void onFormResubmission(WebView view, android.os.Message dontResend,
                                           android.os.Message resend) {
                resend.sendToTarget();
            }

            // Clears the back history once after the Back key handling in onKeyDown has armed iqq,
            // so the WebView cannot go back past that point.
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (iqq == 1) {
                    iqq = 0;
                    webView2.clearHistory();
                }
            }

        });
        // Script alerts appear as a native dialog that cannot be cancelled, so the JsResult is
        // always confirmed through OK.
        webView2.setWebChromeClient(new WebChromeClient() {

            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                new AlertDialog.Builder(ADHRCPage.this)
                        .setTitle(getString(R.string.title_txt16))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();
                return true;
            }


            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            // Returns true without sending resultMsg, so no new window is created for the request.
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, android.os.Message resultMsg) {
                return true;
            }

        });
        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);

        txt1.setOnTouchListener(downtsp);
        // Toggles the drop-down menu. selectstate picks the video menu, with the web view hidden,
        // or the web menu, with the web view shown.
        txt1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (mediastate) {
                    mediastate = false;

                    if (selectstate) {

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
        // select mediaview and webview
        vedio3.setOnTouchListener(downtsp);
        // Switches to web mode: loads the home page from string resources, pauses video, sets
        // cgWeb to 0, shows the web title bar and collapses the play bar to zero height.
        vedio3.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                webView2.onResume();

                url = getString(R.string.homeindex);
                webView2.loadUrl(url);

                selectstate = false;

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

                //menu高度設為0
                menu2.getLayoutParams().height = 0;
            }

        });
        web1.setOnTouchListener(downtsp);
        // Goes one page back in the web view when there is history.
        web1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (webView2.canGoBack()) {
                    webView2.goBack();
                }
            }

        });

        // savefavorite
        save = (LinearLayout) findViewById(R.id.save);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv2 = (TextView) findViewById(R.id.tv2);
        Edit = (EditText) findViewById(R.id.Edit);
        // tv11, tv2 and Edit turn orange while focused and white otherwise, so D-pad focus is
        // visible.
        tv11.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv11.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {
                    tv11.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }

        });
        tv2.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv2.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {
                    tv2.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }

        });
        Edit.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Edit.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {
                    Edit.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }

        });
        web2.setOnTouchListener(downtsp);
        // Opens the save-favorite panel. Focus is limited to its cancel, confirm and name fields
        // so the D-pad cannot leave the panel.
        web2.setOnClickListener(new OnClickListener() {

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
        // Cancels saving and restores focus to the web controls. Start and pause become focusable
        // only if they are enabled.
        tv11.setOnClickListener(new OnClickListener() {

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
                if (llStart.isEnabled()) {
                    llStart.setFocusable(true);
                } else {
                    llStart.setFocusable(false);
                }
                if (llPause.isEnabled()) {
                    llPause.setFocusable(true);
                } else {
                    llPause.setFocusable(false);
                }
                llStop.setFocusable(true);
                llMediaMode2.setFocusable(true);
            }

        });
        tv2.setOnTouchListener(downtsp);
        // Restores focus the same way as cancel, then reads the typed name and the current page
        // address. An empty name shows a toast and keeps the panel open; otherwise MyAsyncTask
        // posts the favorite and the panel closes.
        tv2.setOnClickListener(new OnClickListener() {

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
                if (llStart.isEnabled()) {
                    llStart.setFocusable(true);
                } else {
                    llStart.setFocusable(false);
                }
                if (llPause.isEnabled()) {
                    llPause.setFocusable(true);
                } else {
                    llPause.setFocusable(false);
                }
                llStop.setFocusable(true);

                ur_name = Edit.getText().toString();
                ur_url = webView2.getUrl();

                if (ur_name.equals("")) {
                    Toast.makeText(
                            ADHRCPage.this,
                            getResources().getString(R.string.toast_txt12),
                            Toast.LENGTH_LONG).show();
                } else {
                    MyAsyncTask ayt = new MyAsyncTask();
                    ayt.execute(new String[0]);

                    save.setVisibility(View.GONE);
                }
            }

        });
        listView = (ListView) findViewById(R.id.list);
        favorite = (RelativeLayout) findViewById(R.id.favorite);
        web3.setOnTouchListener(downtsp);
        // Starts loading the favorites list and takes focus off every other control. MyAsyncTask2
        // shows the panel when the response arrives.
        web3.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // getDATA
                ayt2 = new MyAsyncTask2();
                ayt2.execute(new String[0]);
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
        // Closes the favorites panel and restores focus. MyAsyncTask2 also triggers it through
        // performClick when the list cannot be parsed.
        imageButton49.setOnClickListener(new OnClickListener() {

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
                if (llStart.isEnabled()) {
                    llStart.setFocusable(true);
                } else {
                    llStart.setFocusable(false);
                }
                if (llPause.isEnabled()) {
                    llPause.setFocusable(true);
                } else {
                    llPause.setFocusable(false);
                }
                llStop.setFocusable(true);

            }

        });
        web4.setOnTouchListener(downtsp);
        // Returns to video mode: pauses the web view, resumes playback and restores the play bar
        // to 60 dp. For example, with a display density of 2.0 that is 120 pixels.
        web4.setOnClickListener(new OnClickListener() {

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

                //menu高度設為60dp
                menu2.getLayoutParams().height
                        =(int)(60 *
                        getResources().getDisplayMetrics().density);

            }

        });
        et1 = (EditText) findViewById(R.id.et1);
        // Highlights both the address field and its title bar while the field has focus.
        et1.setOnFocusChangeListener(new OnFocusChangeListener() {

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
        button23.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (!et1.getText().toString().equals("")) {
                    if (et1.getText().toString().startsWith("http")) {
                        url = et1.getText().toString();
                    } else {
                        url = "http://" + et1.getText().toString();
                    }
                    webView2.loadUrl(url);
                }
            }

        });

        //活動開始時間
        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
        // Local start time with an AM/PM marker for the displayed range. startTime2 below is a
        // second copy formatted in GMT.
        startTime = dateformat2.format(new Date());
        SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
        startTime2 = dateformat3.format(new Date());

        imageButton51=(ImageButton) findViewById(R.id.imageButton51);
        // Toggles seek mode. Entering it removes focus from the other controls so left and right
        // keys reach onKeyDown for 5 s jumps; leaving it restores their focus.
        imageButton51.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isSeekTo) {
                    isSeekTo = true;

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
                    vedio2.setFocusable(false);
                    vedio3.setFocusable(false);
                } else {
                    isSeekTo = false;

                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    et1.setFocusable(true);
                    button23.setFocusable(true);
                    llStart.setFocusable(true);
                    llPause.setFocusable(true);
                    llStop.setFocusable(true);
                    webView2.setFocusable(true);
                    llMediaMode2.setFocusable(true);
                    vedio2.setFocusable(true);
                    vedio3.setFocusable(true);
                }
            }
        });

    }

    /**
     * Single exit point for stop, timeout, disconnect and countdown end. Several of these can fire
     * close together, so the first caller sets bDataSaved under a lock on the class object and
     * every later call returns at once.
     */
    private void saveData() {


        synchronized (getClass()) {
            if (bDataSaved) {
                return;
            } else {
                bDataSaved = true;
            }
        }

        // The warning overlay and sound are shut down on the UI thread because this method can
        // also be reached from a dialog callback. The try block keeps a failure in the player from
        // blocking the exit.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
                    try {
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("I can\'t believe you get here !");
                    }
                    mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
                    frameAnimation.stop();
                }
            }
        });


        Date now = new Date();
        mEndTime = now.getTime();


        // Cancelling the timer stops UpdateUI from running, and possibly calling saveData again,
        // while the page is closing.
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
        }
        mRefreshUI = null;

        // Open-ended sessions report elapsed minutes in three digits. Timed sessions turn the
        // remaining time into elapsed time: with a 30 minute target and 10:15 left, abs(1800 −
        // 615) / 60 = 19 and abs(1800 − 15) % 60 = 45, which gives "19:45".
        if (isTime99) {
            exittonext(String.format("%03d:%02d", mTimeMinute, mTimeSecond), String.format("%.2f", mDistance), caloriessum + "", String.format("%.2f", avgSpeedNumber), avgPulse + "", avgWATT + "", String.format("%.2f", maxSpeed), maxPulse + "", maxRpm + "", avgRpm + "", maxWatt + "", maxLevel + "", avgLevel + "");
        } else {
            exittonext(String.format("%02d:%02d", Math.abs(mTargetTime * 60 - (mTimeMinute * 60 + mTimeSecond)) / 60, (Math.abs(mTargetTime * 60 - mTimeSecond)) % 60), String.format("%.2f", mDistance), caloriessum + "", String.format("%.2f", avgSpeedNumber), avgPulse + "", avgWATT + "", String.format("%.2f", maxSpeed), maxPulse + "", maxRpm + "", avgRpm + "", maxWatt + "", maxLevel + "", avgLevel + "");
        }

    }

    /**
     * Stops the local clock, records the end time, packs every figure as a string into the bundle
     * for Activity_sportresult, starts that screen and finishes this one.
     */
    void exittonext(String TimeNumber, String DistanceNumber, String CaloriesNumber, String avgSpeedNumber, String avgPulse, String avgWATT, String maxSpeed, String maxPulse, String maxRpm, String avgRpm, String maxWatt, String maxLevel, String avgLevel) {

        if (isTime99) {
            time99Handler.removeCallbacks(runnableTime99);
        }


        webView2.loadUrl("http://yahoo.com");
        webView2.stopLoading();
        webView2 = null;


        // End time in the same AM/PM style; it is joined to startTime with "~" to form
        // TimeTimeRange.
        SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
        endTime = dateformat2.format(new Date());
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView2, (Object[]) null);
        } catch (Exception e) {
        }

        Intent mIntentADWorkoutSummary = new Intent(ADHRCPage.this,
                Activity_sportresult.class);
        Bundle mBundle = new Bundle();
        // mapType and TopDefauut are always "0" from this page; startTime is the GMT copy.
        mBundle.putString("mapType", "0");
        mBundle.putString("TopDefauut", "0");
        mBundle.putString("TimeTimeRange", startTime + "~" + endTime);
        mBundle.putString("startTime", startTime2);

        mBundle.putString("TimeNumber", TimeNumber);
        mBundle.putString("DistanceNumber", DistanceNumber);
        mBundle.putString("CaloriesNumber", CaloriesNumber);
        mBundle.putString("avgSpeedNumber", avgSpeedNumber);
        mBundle.putString("avgPulse", avgPulse);
        mBundle.putString("avgWATT", avgWATT);
        mBundle.putString("maxSpeed", maxSpeed);
        mBundle.putString("maxPulse", maxPulse);
        mBundle.putString("maxRpm", maxRpm);

        mBundle.putString("avgRpm", avgRpm);
        mBundle.putString("maxWatt", maxWatt);
        mBundle.putString("maxLevel", maxLevel);
        mBundle.putString("avgLevel", avgLevel);
        mIntentADWorkoutSummary.putExtras(mBundle);
        startActivity(mIntentADWorkoutSummary);

        // Finishing removes this page so the user cannot return to a session that has ended.
        finish();
        System.gc();

    }

    /**
     * Runs on the UI thread every 500 ms. It reads the static ADSportData values the machine API
     * fills in, updates the readouts and the goal circle, gathers statistics and ends the session
     * on timeout, countdown end or a long absence of pulse.
     */
    private void UpdateUI() {


        // After 60 consecutive ticks of warning with no pulse, about 30 s, the overlay is dropped
        // and the session is stopped and saved.
        if (ADSportData.Warning != null) {
            if (timeset == 60) {

                if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
                    mMediaPlayer.stop();
                    mMediaPlayer = null;
                    mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
                    frameAnimation.stop();
                    mWarningTime = 0;
                }

                mADFunction.Stop();
                saveData();

            }
        }
        // A "TimeOut" warning copies the final time, calories and distance before saving.
        if (ADSportData.Warning != null) {
            if (ADSportData.Warning.equals("TimeOut")) {
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;
                mCalories = ADSportData.Calories;
                mDistance = ADSportData.Distance;
                saveData();
            }
        }
        if (mADFunction.getSportStatus() == 2) {
            count++;
            if (count == 12) {
            }
        }
        // While the status is 2, none of the updates below run.
        if (mADFunction.getSportStatus() == 2) {

        } else {
            // A start counts as confirmed once the status reads 0 and the time is nonzero; the
            // buttons are then set again to match.
            if (mStart) {
                if (mADFunction.getSportStatus() == 0) {
                    if (ADSportData.TimeMinute
                            + ADSportData.TimeSecond > 0) {
                        mStart = false;
                        StartButton.setEnabled(false);
                        pause.setEnabled(true);
                        stop.setEnabled(true);
                    }
                }
            }
            // A pause counts as confirmed once the status reads 1.
            if (mPause) {
                if (mADFunction.getSportStatus() == 1) {
                    mPause = false;
                    StartButton.setEnabled(true);
                    pause.setEnabled(false);
                    stop.setEnabled(true);
                }
            }
            // The distance is shown with one decimal and converted according to view_km.
            String changkm = change.changempUnit(settings.getInt("view_km", 0), String.format("%.1f", ADSportData.Distance));
            // The machine's calorie counter can drop back, so a reading below the previous one
            // restarts the delta from zero. Example: the previous reading was 50 and the new one
            // 52, so 2 is added; if the next reading is 3, siic becomes 0 and 3 is added.
            if(siic >ADSportData.Calories ){

                siic=0;
            }
            caloriessum += ADSportData.Calories - siic;


            siic=ADSportData.Calories;

            String changcal = change.changempUnit2(settings.getInt("view_cal", 0), String.valueOf(caloriessum));
            String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), String.format("%.2f", ADSportData.Speed));

            textViewNew9.setText("" + ADSportData.Pulse);
            textViewNew18.setText(changkm);
            textViewNew15.setText("" + ADSportData.Rpm);
            textViewNew21.setText(changespeedUnit);
            textView455.setText("" + (int) ADSportData.Watt);
            textView446.setText(changcal);


            // In open-ended mode the machine's time is shown and copied into time99 until it
            // reaches 5999. On the next tick at 5999, the local handler is created and takes over
            // counting.
            if (mTargetTime == 0) {

                if (time99 == 5999) {
                    if (!isTime99) {
                        // time99handler
                        time99Handler = new Handler();
                        time99Handler.post(runnableTime99);
                        isTime99 = true;
                    }
                } else {
                    if (time99 < 5999) {
                        textViewNew12.setText(String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond));

                        mTimeMinute = ADSportData.TimeMinute;
                        mTimeSecond = ADSportData.TimeSecond;
                        time99 = mTimeMinute * 60 + mTimeSecond;
                    }
                }
            } else {
                textViewNew12.setText(String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond ));
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;
            }
            mCalories = ADSportData.Calories;
            mDistance = ADSportData.Distance;
            mTextViewLoad.setText(String.valueOf(ADSportData.Load));

            // 數值達成率
            if (fnUnit.equals("公里") || fnUnit.equals("km")) {
                mProgress = (int)(Float.parseFloat(settings.getString("fnFinalValue_day","0").replace(",", ".")) + Math.round(ADSportData.Distance));
            } else if (fnUnit.equals("分") || fnUnit.equals("min")) {
                mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day","0").replace(",", ".")) + Math.round(ADSportData.TimeMinute));
            } else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
                mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(caloriessum));
            } else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
                mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(Integer.parseInt(changcal)));
            } else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
                mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(Float.parseFloat(changkm.replace(",", "."))));
            }
            // The same percentage and slogan banding as in onCreate, recomputed with live values.
            if (mMaxProgress == 0) {
                Progressint = 0;
            } else {
                Progressint = Math.round(mProgress * 100 / mMaxProgress);
            }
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
            mCircleBar.setProgress(Progressint);


            // Samples count only while running, and only when above a floor: more than 3 W for
            // power and more than 0 for the others, so idle readings do not pull the averages
            // down. Speeds are truncated to two decimals, so an average of 12.349 becomes 1234 /
            // 100.0 = 12.34.
            if (Loadflaf) {
                if (ADSportData.Watt > 3) {
                    countWATT++;
                    sumWATT = sumWATT + ADSportData.Watt;
                    double dg = sumWATT / countWATT;
                    avgWATT = (int) (dg);
                    if (ADSportData.Watt > maxWatt) {
                        maxWatt = (int) ADSportData.Watt;
                    }
                }
                if (ADSportData.Speed > 0) {

                    countSpeedNumber++;
                    sumSpeedNumber = sumSpeedNumber + ADSportData.Speed;
                    double dg = sumSpeedNumber / countSpeedNumber;
                    avgSpeedNumber = ((int) (dg * 100) / 100.0);

                    if (ADSportData.Speed > maxSpeed) {
                        maxSpeed = (int) (ADSportData.Speed * 100) / 100.0;
                    }
                }
                if (ADSportData.Pulse > 0) {

                    countPulse++;
                    sumPulse = sumPulse + ADSportData.Pulse;
                    double dg = sumPulse / countPulse;
                    avgPulse = (int) (dg);
                    if (ADSportData.Pulse > maxPulse) {
                        maxPulse = ADSportData.Pulse;
                    }
                }
                if (ADSportData.Rpm > 0) {

                    countRpm++;
                    sumRpm = sumRpm + ADSportData.Rpm;
                    double dg = sumRpm / countRpm;
                    avgRpm = (int) (dg);

                    if (ADSportData.Rpm > maxRpm) {
                        maxRpm = ADSportData.Rpm;
                    }
                }
                if (ADSportData.Load > 0) {


                    countLevel++;
                    sumLevel = sumLevel + ADSportData.Load;
                    double dg = sumLevel / countLevel;
                    avgLevel = (int) (dg);

                    if (ADSportData.Load > maxLevel) {
                        maxLevel = ADSportData.Load;
                    }
                }
            }
            // A timed session ends when the remaining time reaches exactly one second.
            if ((mTargetTime != 0) && ((ADSportData.TimeMinute * 60 + ADSportData.TimeSecond) == 1)) {
                mADFunction.Stop();
                saveData();
            }

            // Set on the first tick that gets this far, since the status is never 2 here.
            if (mADFunction.getSportStatus() != 2) {
                bEverStarted = true;
            }


            // Fallback end for timed sessions: once the countdown has shown 00:00 for 10 ticks
            // after the session started, it stops and saves.
            if (mTargetTime != 0
                    && ADSportData.TimeMinute == 0
                    && ADSportData.TimeSecond == 0
                    && bEverStarted == true) {
                second2++;


                if (second2 == 10) {
                    mADFunction.Stop();
                    saveData();
                }
            }

            // When the pulse returns with no warning, the stop counter resets and any visible
            // overlay is taken down.
            if (ADSportData.Warning == null
                    && ADSportData.Pulse != 0) {
                timeset = 0;
                if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
                    mMediaPlayer.stop();
                    mMediaPlayer = null;
                    mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
                    frameAnimation.stop();
                    mWarningTime = 0;
                }
            }
            // A warning with no pulse while the status is 0 shows the animated overlay, chosen for
            // tablet or phone, and the looping sound when mWarningTime reaches 10. Both counters
            // advance on every such tick.
            if (ADSportData.Warning != null
                    && ADSportData.Pulse == 0
                    && mADFunction.getSportStatus() == 0) {
                if (mRelativeLayoutHRCWarning.getVisibility() == View.INVISIBLE) {
                    if (mWarningTime == 10) {
                        mRelativeLayoutHRCWarning.setVisibility(View.VISIBLE);

                        if (isTabletDevice(this)) {
                            mWarning.setBackgroundResource(R.drawable.pad_heart_rate_warning);
                        } else {
                            mWarning.setBackgroundResource(R.drawable.phone_heart_rate_warning);
                        }

                        frameAnimation = (AnimationDrawable) mWarning.getBackground();
                        frameAnimation.start();
                        if (mMediaPlayer == null) {
                            mMediaPlayer = MediaPlayer.create(this,
                                    R.raw.warning);
                            mMediaPlayer.setLooping(true);
                        }
                        if (!mMediaPlayer.isPlaying()) {
                            mMediaPlayer.start();
                        }
                    }
                }
                mWarningTime++;
                timeset++;
            } else {
                // Otherwise a status of 1 also clears the counter and the overlay.
                if (mADFunction.getSportStatus() == 1) {
                    timeset = 0;
                    if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
                        mMediaPlayer.stop();
                        mMediaPlayer = null;
                        mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
                        frameAnimation.stop();
                        mWarningTime = 0;
                    }
                }
            }
        }
    }


    /**
     * Full-screen version of the heart-rate warning in a themed dialog. It plays the looping
     * sound, and tapping its text pauses the sound, dismisses the dialog and resets mWarningTime.
     */
    private void HeartRateWarningDialog() {

        mHeartRateWarningDialog = new Dialog(ADHRCPage.this, R.style.TANCStyle);
        mHeartRateWarningDialog
                .setContentView(R.layout.phone_adhrc_heartrate_warning_dialog);
        ImageView mImageView = (ImageView) mHeartRateWarningDialog
                .findViewById(R.id.imageView1);
        TextView mTextView = (TextView) mHeartRateWarningDialog
                .findViewById(R.id.textView1);
        mHeartRateWarningDialog.show();
        mHeartRateWarningDialog.getWindow().setGravity(Gravity.FILL);
        mImageView.setBackgroundResource(R.drawable.phone_heart_rate_warning);
        AnimationDrawable frameAnimation = (AnimationDrawable) mImageView
                .getBackground();
        frameAnimation.start();
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(ADHRCPage.this, R.raw.warning);
        }
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
        mTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mMediaPlayer.pause();
                mHeartRateWarningDialog.dismiss();
                mHeartRateWarningDialog = null;
                frameAnimation.stop();
                mWarningTime = 0;
            }
        });
    }

    /**
     * Left empty so the Back key cannot close the page mid-session; onKeyDown handles Back only
     * for web history.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Unregisters the receiver registered in onCreate and stops the timer, the seek-bar runnables
     * and the warning player, so none of them outlive the page.
     */
    @Override
    public void onDestroy() {

        unregisterReceiver(mReceiver);
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
            mRefreshUI = null;
        }
        handler.removeCallbacks(setsb);
        handler.removeCallbacks(updatesb);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        super.onDestroy();
    }

    /**
     * Timer ticks run on a background thread, so each tick posts UpdateUI to the UI thread, where
     * views may be touched.
     */
    public class RefreshUI extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    UpdateUI();
                }
            });
        }
    }

    // Connection Timeout
    private void ShowMsgDialog() {
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(ADHRCPage.this);
        MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);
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



    // 新的數字初始化
    private void newInitHR() {

        textViewNew5 = (TextView) findViewById(R.id.textViewNew5);
        textViewNew9 = (TextView) findViewById(R.id.textViewNew9);
        textViewNew12 = (TextView) findViewById(R.id.textViewNew12);
        textViewNew18 = (TextView) findViewById(R.id.textViewNew18);
        textViewNew15 = (TextView) findViewById(R.id.textViewNew15);
        textViewNew21 = (TextView) findViewById(R.id.textViewNew21);
        textView455 = (TextView) findViewById(R.id.textView455);
        textView446 = (TextView) findViewById(R.id.textView446);
    }

    /**
     * Screen size classes of 3 or more (large and extra-large) count as a tablet.
     */
    private boolean isTabletDevice(Context context) {
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3);
    }

    /**
     * When the web view has history, Back walks it. One step from the first page, Back also closes
     * the media panel if it shows video, and a second Back there returns to video mode. Arming iqq
     * makes the next history update clear the list. Other keys move focus or, in seek mode, jump
     * the video.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (webView2.canGoBack()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            WebBackForwardList mWebBackForwardList = webView2
                    .copyBackForwardList();

            if (mWebBackForwardList.getCurrentIndex() == 1) {
                if (media.getVisibility() == View.VISIBLE
                        && webView2.getVisibility() == View.GONE) {
                    media.setVisibility(View.GONE);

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
                if (iqq == 1) {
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

                    //menu高度設為60dp
                    menu2.getLayoutParams().height
                            =(int)(60 * getResources().getDisplayMetrics().density);
                } else
                    webView2.goBack();
                iqq = 1;
            } else {
                iqq = 0;
                webView2.goBack();
            }
        } else {
            // D-pad up from the close button of the favorites panel moves focus into the list.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (favorite.getVisibility() == View.VISIBLE
                        && imageButton49.hasFocusable()) {
                    listView.requestFocus();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (favorite.getVisibility() == View.VISIBLE
                        && imageButton49.hasFocusable()) {
                    listView.requestFocus();
                }
                if (isSeekTo) {
                    isSeekTo = false;

                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    et1.setFocusable(true);
                    button23.setFocusable(true);
                    llStart.setFocusable(true);
                    llPause.setFocusable(true);
                    llStop.setFocusable(true);
                    webView2.setFocusable(true);
                    llMediaMode2.setFocusable(true);
                    vedio2.setFocusable(true);
                    vedio3.setFocusable(true);
                }

            } else if (keyCode == 21) {
                if (isSeekTo) {
                    video.seekTo(video.getCurrentPosition() - 5000);
                    handler.post(updatesb);
                    Log.e("123", "123left");
                }


            } else if (keyCode == 22) {
                if (isSeekTo) {

                    video.seekTo(video.getCurrentPosition() + 5000);
                    handler.post(updatesb);
                    Log.e("123", "123right");
                }


            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                if (isSeekTo) {
                    isSeekTo = false;

                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    et1.setFocusable(true);
                    button23.setFocusable(true);
                    llStart.setFocusable(true);
                    llPause.setFocusable(true);
                    llStop.setFocusable(true);
                    webView2.setFocusable(true);
                    llMediaMode2.setFocusable(true);
                    vedio2.setFocusable(true);
                    vedio3.setFocusable(true);
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Shows the last path segment of the picked item as the title, attaches the media controller
     * and listeners, and starts playback. A cancelled picker delivers no data; the resulting
     * exception is caught and printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Uri uri = data.getData();
            String[] uris = uri.toString().split("/");
            // media mediatitle
            TextView textView248 = (TextView) findViewById(R.id.textView248);
            textView248.setText(uris[uris.length - 1]);

            // mp3-start
            MediaController mediaController = new MediaController(this);

            video.setOnCompletionListener(this);
            video.setOnErrorListener(this);
            video.setOnPreparedListener(this);

            video.setMediaController(mediaController);
            video.setVideoURI(uri);

            playpause = 1;
            handler.post(setsb);
            // media play pause change
            play.setImageResource(R.drawable.ic_pause_dark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At the end of playback, the seek-bar refresh stops and the icon returns to play.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(this, getResources().getString(R.string.toast_txt15),
                Toast.LENGTH_LONG).show();
        handler.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    /**
     * Returning true marks the error as handled, so the VideoView shows no error dialog and does
     * not go on to onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * Posts the account, favorite name and page address to the save endpoint with 20 s connect and
     * read timeouts. It returns the body on HTTP 200, an empty string on any other status and "x"
     * on an exception; the result is not used.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            //define time setting
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);

            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorurl.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("ur_name", ur_name));
            params1.add(new BasicNameValuePair("ur_url", ur_url));

            String result = "";
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));

                HttpClient httpClient = new DefaultHttpClient(httpParameters);

                HttpResponse httpResponse = httpClient.execute(httpRequest);

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                //如果延遲或斷掉 將會回傳x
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
     * Fetches the favorites for the account with the same timeouts and result rules, then fills
     * the list on the UI thread.
     */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            //define time setting
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);

            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getfavorurl.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));

            String result = "";
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                //如果延遲或斷掉 將會回傳x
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
            // Each JSON object becomes a row of id, name and address in that order; the click
            // handlers read positions 2 and 0.
            final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String mpsid = jsonObject.getString("urid");
                    String mpsSubject = jsonObject.getString("ur_name");
                    String mpsKM = jsonObject.getString("ur_url");

                    ArrayList<String> aa = new ArrayList<String>();
                    aa.add(mpsid);
                    aa.add(mpsSubject);
                    aa.add(mpsKM);
                    alnE.add(aa);
                }
                // Tapping the panel background closes it and restores focus, the same way as its
                // close button.
                favorite.setVisibility(View.VISIBLE);
                favorite.setOnTouchListener(downtsp);
                favorite.setOnClickListener(new OnClickListener() {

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
                        if (llStart.isEnabled()) {
                            llStart.setFocusable(true);
                        } else {
                            llStart.setFocusable(false);
                        }
                        if (llPause.isEnabled()) {
                            llPause.setFocusable(true);
                        } else {
                            llPause.setFocusable(false);
                        }
                        llStop.setFocusable(true);
                    }

                });
                adapter = new Adapter_media_favorite(ADHRCPage.this, alnE);
                listView.setAdapter(adapter);

                // Loads the chosen favorite's address, closes the panel and restores focus.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                        if (llStart.isEnabled()) {
                            llStart.setFocusable(true);
                        } else {
                            llStart.setFocusable(false);
                        }
                        if (llPause.isEnabled()) {
                            llPause.setFocusable(true);
                        } else {
                            llPause.setFocusable(false);
                        }
                        llStop.setFocusable(true);
                    }
                });

                // A long press stores the row's id, restores focus and asks for confirmation; Yes
                // runs MyAsyncTask01 to delete it.
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        urid = alnE.get(position).get(0);
                        web1.setFocusable(true);
                        web2.setFocusable(true);
                        web3.setFocusable(true);
                        web4.setFocusable(true);
                        et1.setFocusable(true);
                        button23.setFocusable(true);
                        webView2.setFocusable(true);
                        llMediaMode2.setFocusable(true);
                        if (llStart.isEnabled()) {
                            llStart.setFocusable(true);
                        } else {
                            llStart.setFocusable(false);
                        }
                        if (llPause.isEnabled()) {
                            llPause.setFocusable(true);
                        } else {
                            llPause.setFocusable(false);
                        }
                        llStop.setFocusable(true);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ADHRCPage.this);
                        builder.setMessage(getString(R.string.AlertIsdel))
                                .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ayt01 = new MyAsyncTask01();
                                        ayt01.execute(new String[0]);
                                    }
                                })
                                .setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog = builder.create();
                        dialog.show();
                        return true;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                imageButton49.performClick();
            }
        }
    }
    /**
     * Posts the account and urid to the delete endpoint. The confirmation dialog is dismissed
     * unless the request threw, in which case it stays open.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", 0);
            //define time setting
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);

            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorurl.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("urid", urid));
            String result = "";
            try {
                // 送出參數到伺服器
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));

                // GET伺服器回傳參數
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                // 存回傳參數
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
            if ("x".equals(result)) {

            } else {
                dialog.dismiss();
            }
        }
    }
}
