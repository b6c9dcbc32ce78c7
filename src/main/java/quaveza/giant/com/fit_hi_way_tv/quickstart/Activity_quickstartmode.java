/*
 * Runs a quick-start workout screen that reads live figures from one of three console paths chosen
 * by MainActivity.metertype. It shows each figure in a general layout and in a compact media-mode
 * layout, and once the session ends it passes a summary to Activity_sportresult through
 * exittonext. Type 1 drives an ADFunction and polls static ADSportData from a 500 ms RefreshUI
 * timer. Type 0 registers this activity as the ADSpinningBikeController listener in onResume and
 * receives pushed data. Type 2 polls through RefreshUITask and reacts to console broadcasts.
 * Beside the workout it offers a video or audio player, an embedded browser and a server-backed
 * favorites list.
 */
package quaveza.giant.com.fit_hi_way_tv.quickstart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

import quaveza.giant.com.fit_hi_way_tv.ADApplication;
import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeBackgroundDisconnectListener;
import com.api.ADSpinningBikeController;
import com.api.ADWorkoutSummary;
import com.cynovia.cyapi.ADBluetoothService;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;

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
 * The spinning-bike callbacks only arrive after onResume registers this activity as the
 * controller's listener, which happens only when metertype is 0, and onPause removes it again. The
 * MediaPlayer callbacks are attached to the VideoView in onActivityResult, so they fire only after
 * a file has been picked.
 */
public class Activity_quickstartmode extends Activity implements ADSpinningBikeActionListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Play state of the media panel: 1 once setsb has been posted to start playback, 0 after any
     * pause. Because it is static, the value outlives this activity instance; the stop handlers
     * reset it to 0 explicitly.
     */
    public static int playpause = 0;
    /**
     * Readouts of the general layout. Each update path writes the same value here and again into a
     * numbered TextView of the media-mode layout, so a new figure has to be set in both places.
     */
    TextView CaloriesNumber, DistanceNumber, HeartRateNumber, RPMNumber, SpeedNumber, TimeNumber, WattNumber, textView114;
    private ImageView LevelA, LevelR;
    View irhidev01;
    RelativeLayout information_up, relirh04, relirh01;
    RelativeLayout media, menu_img, RelativeLayout455, ibmode;
    LinearLayout ibmode1;
    LinearLayout menu, menu1, menu2, iclevel, icirmode;
    LinearLayout tv_videoMenuLL, tv_webMenuLL, save;
    ListView listView;
    WebView webView2;
    LinearLayout llViedoTitle, llWebTitle, li4;
    VideoView videoView2;
    VideoView video;
    RelativeLayout favorite;

    RelativeLayout speedrel;
    ProgressDialog progressBar;
    /**
     * startTime is local time with an am/pm marker and is later joined with endTime into the
     * "TimeTimeRange" extra. startTime2 is the same moment in GMT. ur_name and ur_url are the
     * favorite being saved, and urid is the id of the favorite picked for deletion.
     */
    String endTime, startTime, startTime2, url, fnUnit, slogan, ur_name, ur_url, urid;
    /**
     * Last formatted time, distance and calorie strings written by refreshUI, with gg01 also
     * written by runnableTime99. The type 2 summaries pass them straight to exittonext, so they
     * stay null until the first refresh has run.
     */
    String gg01 = null, gg02 = null, gg03 = null;
    /**
     * time99 is elapsed seconds computed as minutes * 60 + seconds. siic is the previous calorie
     * reading, which UpdateUI uses to add only the increase to caloriessum.
     */
    int time99 = 0, siic = 0;
    /**
     * Progressint is the daily goal percentage shown in the circle, clamped to 100. mProgress is
     * the day's stored total plus this session in the goal's unit, and mMaxProgress is the goal.
     * The remaining fields are running maxima and averages reported in the summary.
     */
    int Progressint, mProgress, mMaxProgress, caloriessum = 0, avgLevel, maxRpm = 0, avgRpm, maxWatt = 0, maxLevel = 0;
    double maxSpeed;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Resistance level sent to the console when metertype is 1. The level buttons keep it between
     * 1 and ADSportData.MaxLoad, and pausing resets it to 1.
     */
    int RideLoad = 1;
    private TextView mTextViewLoad2, mTextViewLoad3;
    /**
     * Polling timer used only when metertype is 1. It is created at the end of onCreate and
     * cancelled by saveData.
     */
    private Timer mRefreshUI = null;
    private TextView mediaplay;
    private ImageView pause, stop;
    private TextView mImageViewDistanceUnit;
    private TextView mImageViewSpeedUnit;
    private TextView mImageViewCalUnit;
    private long mStartTime, mEndTime;
    private CircleProgressView mCircleBar;
    private TextView textView452, textView453;
    private ImageView imageView123;
    /**
     * Last console distance copied by UpdateUI; saveData reports it with two decimals.
     */
    double mDistance;
    ImageView StartButton, play;
    ImageButton imageButton49, imageButton51;
    LinearLayout llStart, llPause, llStop;
    /**
     * Console handles. mFuctionHandler, mBluetoothAdapter and miRBluetoothService are set only
     * when metertype is 2, and mADFunction and mADBluetoothService only when it is 1. Each stays
     * null under the other types. mFuctionHandler also stays null when ContentFragment has no
     * service.
     */
    ADiRunningFunction mFuctionHandler = null;
    BluetoothAdapter mBluetoothAdapter = null;
    ADIRunningBluetoothService miRBluetoothService = null;
    ADFunction mADFunction;
    ADBluetoothService mADBluetoothService;

    LinearLayout llGeneralMode1, llGeneralMode2, llMediaMode1, llMediaMode2;
    /**
     * handler carries the video start and progress-bar polling posts. mHandler carries the
     * 10-second loop that re-hides the system bars, and onResume replaces it.
     */
    Handler handler = new Handler(), mHandler;
    SeekBar sb, sb2;
    MyAsyncTask01 ayt01;
    MyAsyncTask2 ayt2;
    Adapter_media_favorite adapter;
    /**
     * cgWeb is 1 while the video panel is in front and 0 while the browser is. whichMedia is 0 for
     * a picked video and 1 for audio; only video is paused when the user leaves media mode.
     */
    int cgWeb = 1, whichMedia = 0;
    /**
     * mediastate is true while the media menu is closed, and selectstate picks the video menu
     * (true) or the browser menu (false). Loadflaf is false while paused; it blocks level changes
     * and the accumulation of averages. bDataSaved and bFinished make saveData and
     * showWorkoutSummary run only once. isTime99 marks that the local second counter has taken
     * over, and isSeekTo marks D-pad seek mode.
     */
    boolean mediastate = true, selectstate = true, mediamode = true, bFinished = false, isTime99, isSeekTo, Loadflaf = true, bDataSaved = false;
    AudioManager audiomanage;
    int maxVolume, currentVolume;

    TextView tv1, textView448, textView272, textView133, textView265, textView134, textView179, textView135, textView170, textView295, textView298, textView297;
    TextView textView447, vedio1, vedio2, vedio3, web1, web2, web3, web4, textView80, tv11, tv2, txt1, textView301;
    Button button23;
    EditText Edit, et1;

    /**
     * Screen diagonal in inches, used to decide whether the system bars are kept hidden.
     */
    double screenInches;
    /**
     * Running sums and sample counts behind each average. A sample is counted only when its
     * reading is above the threshold tested in the update methods.
     */
    double sumLevel, countLevel, sumSpeedNumber, countSpeedNumber, sumRpm, countRpm, countWATT, sumWATT, sumPulse, countPulse;

    WebView slowdownwebView;

    /**
     * mTimeMinute and mTimeSecond hold the last elapsed time shown. mTimeSecond starts at 1, and
     * saveData turns a 0:00 reading into 0:01.
     */
    int avgWATT = 0, count = 0, mTimeSecond = 1, mTimeMinute;
    double avgSpeedNumber = 0.0;
    int avgPulse = 0;
    int maxPulse = 0;

    /**
     * mSafeKeyTimer closes the SafeKey warning 3 seconds after the most recent error.
     * mSafeKeyDialog is non-null only while that warning is showing.
     */
    Timer mSafeKeyTimer = new Timer();
    Dialog mSafeKeyDialog = null;

    /**
     * Set to 1 by onKeyDown when back is pressed on the browser's second history entry. The next
     * doUpdateVisitedHistory then clears the history and resets it to 0.
     */
    int iqq = 0;

    /**
     * Builds the screen in one pass. It measures the display, inflates the layout, resets the
     * shared ADSportData figures, starts the console session for the current metertype, wires
     * every control, then registers the receivers and starts the type 1 timer. Several click
     * handlers refer to pause, stop, et1 or button23, which are assigned further down; clicks
     * cannot arrive before this method returns, so those fields are set by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隱藏掉狀態列
        DisplayMetrics dm = new DisplayMetrics();
        // Diagonal = sqrt((width/dpi)^2 + (height/dpi)^2). For example, 1280 x 800 px at 213 dpi
        // gives 6.01 and 3.76 inches, and sqrt(36.1 + 14.1) is about 7.09.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; //這2行代碼可以獲得當前螢幕的寬高
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);//调用Math.sqrt()方法求平方根
        mHandler = new Handler();
        // Only screens with a diagonal strictly between 6.5 and 8.5 inches get immersive mode. The
        // runnable posted here re-hides the bars every 10 seconds, because the non-sticky
        // immersive flags are lost once the user brings the bars back.
        if (screenInches > 6.5 && screenInches < 8.5) {
            //Hide UI first
            hideSystemUI();
            //Start handler to hide UI after 10 seconds
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 10000);
        }
        setContentView(R.layout.quickstartmode);
        ContentFragment.DISCONNECTED_CUT = true;
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is set before the status bar is painted black.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        // Must be read before any unit label or goal value below; every later choice of metric or
        // imperial and calorie labels depends on it.
        settings = getSharedPreferences("Fit_HI_WAY", 0);
        information_up = (RelativeLayout) findViewById(R.id.information_up);
        relirh04 = (RelativeLayout) findViewById(R.id.relirh04);
        relirh01 = (RelativeLayout) findViewById(R.id.relirh01);
        ibmode1 = (LinearLayout) findViewById(R.id.ibmode1);
        textView114 = (TextView) findViewById(R.id.textView114);
        textView133 = (TextView) findViewById(R.id.textView133);
        textView135 = (TextView) findViewById(R.id.textView135);
        textView170 = (TextView) findViewById(R.id.textView170);
        textView265 = (TextView) findViewById(R.id.textView265);
        textView298 = (TextView) findViewById(R.id.textView298);
        textView295 = (TextView) findViewById(R.id.textView295);
        textView297 = (TextView) findViewById(R.id.textView297);
        textView272 = (TextView) findViewById(R.id.textView272);
        textView179 = (TextView) findViewById(R.id.textView179);
        textView134 = (TextView) findViewById(R.id.textView134);
        textView447 = (TextView) findViewById(R.id.textView447);
        textView448 = (TextView) findViewById(R.id.textView448);
        imageButton49 = (ImageButton) findViewById(R.id.imageButton49);
        tv_webMenuLL = (LinearLayout) findViewById(R.id.tv_webMenuLL);
        tv_videoMenuLL = (LinearLayout) findViewById(R.id.tv_videoMenuLL);
        tv1 = (TextView) findViewById(R.id.tv1);

        // Chooses which panels show for the three console types. A metertype outside 0 to 2 leaves
        // the visibilities defined in the layout.
        switch (MainActivity.metertype) {
            case 0:
                ibmode1.setVisibility(View.GONE);
                relirh04.setVisibility(View.GONE);
                relirh01.setVisibility(View.VISIBLE);
                break;
            case 1:
                ibmode1.setVisibility(View.VISIBLE);
                relirh04.setVisibility(View.GONE);
                relirh01.setVisibility(View.VISIBLE);
                break;
            case 2:
                ibmode1.setVisibility(View.GONE);
                relirh04.setVisibility(View.VISIBLE);
                relirh01.setVisibility(View.GONE);
                break;
        }
        textView452 = (TextView) findViewById(R.id.textView452);
        imageView123 = (ImageView) findViewById(R.id.imageView123);
        // Keeps the screen on for the whole session. For type 0, onPause clears this flag and
        // onResume adds it back.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        irhidev01 = (View) findViewById(R.id.irhidev01);
        icirmode = (LinearLayout) findViewById(R.id.icirmode);
        iclevel = (LinearLayout) findViewById(R.id.iclevel);
        speedrel = (RelativeLayout) findViewById(R.id.speedrel);

        ibmode = (RelativeLayout) findViewById(R.id.ibmode);
        mCircleBar = (CircleProgressView) findViewById(R.id.viewCP01);
        mCircleBar.setProgress(80);
        // Unit of the daily goal. The update methods compare it against fixed Chinese and English
        // unit names, and an unmatched value leaves mProgress at its last value.
        fnUnit = settings.getString("fnUnit", "");
        // Goal values are stored as strings and truncated to int. The percentage uses integer
        // division before Math.round; for example, 7 of 30 gives 700 / 30 = 23. A goal of 0 always
        // shows 0 %.
        mProgress = (int) Float.parseFloat(settings.getString("fnFinalValue_day", "0"));
        mMaxProgress = (int) Float.parseFloat(settings.getString("fnValue_day", "0"));
        if (mMaxProgress == 0) {
            Progressint = 0;
        } else {
            Progressint = Math.round(mProgress * 100 / mMaxProgress);
        }

        // Slogans change every 20 points. At 100 or above the sixth slogan is used and the circle
        // is capped at 100. A negative value matches no band and leaves slogan unchanged.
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
        li4 = (LinearLayout) findViewById(R.id.li4);
        textView453 = (TextView) findViewById(R.id.textView453);
        mImageViewDistanceUnit = (TextView) findViewById(R.id.textView439);
        mImageViewSpeedUnit = (TextView) findViewById(R.id.textView451);
        mImageViewCalUnit = (TextView) findViewById(R.id.textView447);
        mTextViewLoad2 = (TextView) findViewById(R.id.textView128);
        mTextViewLoad3 = (TextView) findViewById(R.id.textView454);
        StartButton = (ImageView) findViewById(R.id.imageView119);
        LevelA = (ImageView) findViewById(R.id.imageView90);
        LevelR = (ImageView) findViewById(R.id.imageView91);
        TimeNumber = (TextView) findViewById(R.id.textView441);
        DistanceNumber = (TextView) findViewById(R.id.textView438);
        CaloriesNumber = (TextView) findViewById(R.id.textView446);
        HeartRateNumber = (TextView) findViewById(R.id.textView442);
        WattNumber = (TextView) findViewById(R.id.textView455);
        RPMNumber = (TextView) findViewById(R.id.textView445);
        SpeedNumber = (TextView) findViewById(R.id.textView450);
        RelativeLayout455 = (RelativeLayout) findViewById(R.id.RelativeLayout455);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Clears the static figures so values left from an earlier session do not appear before
        // the first update arrives.
        ADSportData.TimeMinute = 0;
        ADSportData.TimeSecond = 0;
        ADSportData.Distance = 0.0d;
        ADSportData.Calories = 0;
        ADSportData.Pulse = 0;
        ADSportData.Watt = 0.0d;
        ADSportData.Rpm = 0;
        ADSportData.Speed = 0.0d;

        // Type 1 records the start time and binds a new ADFunction to the service held by
        // ContentFragment. SetADFunction has to come before the mode, start and load calls that
        // use it. Both unit branches send "KM" to the console; the view_km setting only changes
        // the labels here, and the change helpers convert the figures when they are displayed.
        if (MainActivity.metertype == 1) {
            RelativeLayout455.setVisibility(View.VISIBLE);
            iclevel.setVisibility(View.VISIBLE);
            li4.setVisibility(View.GONE);
            Date now = new Date();
            mStartTime = now.getTime();

            mADFunction = new ADFunction();
            mADBluetoothService = ContentFragment.mADBluetoothService;
            mADFunction.SetADFunction(mADBluetoothService);

            // view_km 0 selects metric distance and speed labels; any other value selects imperial
            // ones.
            if (settings.getInt("view_km", 0) == 0) {
                mADFunction.SetDistanceType("KM");
                mADFunction.QuickStartMode();
                mADFunction.Start();
                mADFunction.SetRideLoad(RideLoad);
                mTextViewLoad2.setText("1");
                textView297.setText("1");
                mImageViewDistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
                mImageViewSpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
                textView134.setText(R.string.mapmode_execution_1r_txt8);
                textView179.setText(R.string.mapmode_execution_1c_txt12);
            } else {
                mADFunction.SetDistanceType("KM");
                mADFunction.QuickStartMode();
                mADFunction.Start();
                mADFunction.SetRideLoad(RideLoad);
                mTextViewLoad2.setText("1");
                textView297.setText("1");
                mImageViewDistanceUnit.setText(R.string.distance_imperial_unit);
                mImageViewSpeedUnit.setText(R.string.speed_imperial_unit);
                textView134.setText(R.string.distance_imperial_unit);
                textView179.setText(R.string.speed_imperial_unit);
            }

            // view_cal 0 selects the calorie labels; any other value selects the alternative unit
            // strings. change.changempUnit2 converts the figures to match.
            if (settings.getInt("view_cal", 0) == 0) {
                mImageViewCalUnit.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
                textView447.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
                tv1.setText(getResources().getString(R.string.mapmode_execution_3_txt3));
            } else {
                mImageViewCalUnit.setText(getResources().getString(R.string.systemset_txt18));
                textView447.setText(getResources().getString(R.string.systemset_txt18));
                tv1.setText(getResources().getString(R.string.systemset_txt17));
            }
        } else if (MainActivity.metertype == 0) {
            RelativeLayout455.setVisibility(View.GONE);
            iclevel.setVisibility(View.GONE);
            textView452.setText(getString(R.string.ib_manual_tension));
            li4.setVisibility(View.GONE);

            if (settings.getInt("view_km", 0) == 0) {
                mImageViewDistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
                mImageViewSpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
                textView134.setText(R.string.mapmode_execution_1r_txt8);
                textView179.setText(R.string.mapmode_execution_1c_txt12);
            } else {
                mImageViewDistanceUnit.setText(R.string.distance_imperial_unit);
                mImageViewSpeedUnit.setText(R.string.speed_imperial_unit);
                textView134.setText(R.string.distance_imperial_unit);
                textView179.setText(R.string.speed_imperial_unit);
            }

            if (settings.getInt("view_cal", 0) == 0) {
                mImageViewCalUnit.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
                textView447.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
                tv1.setText(getResources().getString(R.string.mapmode_execution_3_txt3));
            } else {
                mImageViewCalUnit.setText(getResources().getString(R.string.systemset_txt18));
                textView447.setText(getResources().getString(R.string.systemset_txt18));
                tv1.setText(getResources().getString(R.string.systemset_txt17));
            }
            // When the controller reports a background disconnect, a notification with the fixed
            // id 10 is posted. Its tap reopens this activity through a FLAG_UPDATE_CURRENT
            // PendingIntent. Reusing id 10 replaces an earlier notification instead of stacking a
            // new one. onDestroy clears this listener.
            ADSpinningBikeController.getInstance().setBackgroundDisconnectListener(new ADSpinningBikeBackgroundDisconnectListener() {
                @Override
                @SuppressLint("NewApi")
                public void onSpinningBikeBackgroundDisconnect() {
                    Intent bluetoothFoundIntent = new Intent(Activity_quickstartmode.this, Activity_quickstartmode.class);
                    PendingIntent bluetoothFoundPendingIntent = PendingIntent.getActivity(Activity_quickstartmode.this, 0, bluetoothFoundIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = null;
                    // The Builder path is used from Honeycomb on. Older versions fill the legacy
                    // Notification fields directly, which sets no content intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        Notification.Builder builder = new Notification.Builder(Activity_quickstartmode.this);
                        builder.setContentTitle(getString(R.string.warning));
                        builder.setContentText("bluetooth_disconnected");
                        builder.setTicker("bluetooth_disconnected", null);
                        builder.setSmallIcon(R.drawable.ic_launcher);
                        builder.setContentIntent(bluetoothFoundPendingIntent);
                        builder.setAutoCancel(true);
                        notification = builder.build();
                    } else {
                        notification = new Notification();
                        notification.icon = R.drawable.ic_launcher;
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notification.tickerText = "bluetooth_disconnected";
                    }
                    if (notification != null) {
                        notificationManager.notify(10, notification);
                    }
                }
            });
            updateHeartRateIcon();
        } else if (MainActivity.metertype == 2) {
            if (settings.getInt("view_km", 0) == 0) {
                mImageViewDistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
                mImageViewSpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
                textView134.setText(R.string.mapmode_execution_1r_txt8);
                textView179.setText(R.string.mapmode_execution_1c_txt12);
            } else {
                mImageViewDistanceUnit.setText(R.string.distance_imperial_unit);
                mImageViewSpeedUnit.setText(R.string.speed_imperial_unit);
                textView134.setText(R.string.distance_imperial_unit);
                textView179.setText(R.string.speed_imperial_unit);
            }

            if (settings.getInt("view_cal", 0) == 0) {
                mImageViewCalUnit.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
                textView447.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
                tv1.setText(getResources().getString(R.string.mapmode_execution_3_txt3));
            } else {
                mImageViewCalUnit.setText(getResources().getString(R.string.systemset_txt18));
                textView447.setText(getResources().getString(R.string.systemset_txt18));
                tv1.setText(getResources().getString(R.string.systemset_txt17));
            }

            RelativeLayout455.setVisibility(View.GONE);
            iclevel.setVisibility(View.GONE);
            li4.setVisibility(View.GONE);

            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            miRBluetoothService = ContentFragment.mBluetoothService;
            if (miRBluetoothService != null) {
                mFuctionHandler = miRBluetoothService.getFunctionHandler();
            }
            // Console notifications for type 2 arrive as broadcasts handled by mReceiverQ. Only
            // type 2 registers it, and only type 2 unregisters it in onDestroy.
            IntentFilter intent;
            intent = new IntentFilter();
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intent.addAction("CYSportStatusChangedNotification");
            intent.addAction("CYSpecialMessageSafeKeyError");
            intent.addAction("CYReadyToStopNotification");
            intent.addAction("CYBluetoothDidReceiveDataNotification");
            intent.addAction("CYBluetoothDidSendDataNotification");
            registerReceiver(mReceiverQ, intent);

            ADSportData.StartTime = new Date(System.currentTimeMillis());
            if (ADSportData.TrainingType == ADSportData.TrainingTypeProgram || ADSportData.TrainingType == ADSportData.TrainingTypeUserProgram) {
                NSDictionary profile = ADSportData.ProgramDict;
                NSArray speed = (NSArray) profile.objectForKey("speed");
                NSArray incline = (NSArray) profile.objectForKey("incline");

                int sp_tar[] = new int[20];
                int inc_tar[] = new int[20];
                for (int i = 0; i < speed.count(); i++) {
                    NSNumber num = (NSNumber) speed.objectAtIndex(i);
                    if (ADSportData.MaxSpeed > 16) {
                        sp_tar[i] = (int) Math.round((num.intValue() * 1.33));
                    } else {
                        if (ADSportData.MaxSpeed < 16) {
                            sp_tar[i] = (int) Math.round((num.intValue() * 0.8));
                        } else {
                            sp_tar[i] = num.intValue();
                        }
                    }
                    num = (NSNumber) incline.objectAtIndex(i);
                    if (ADSportData.MaxIncline > 16) {
                        inc_tar[i] = (int) Math.round((num.intValue() * 1.33));
                    } else {
                        if (ADSportData.MaxIncline < 16) {
                            inc_tar[i] = (int) Math.round((num.intValue() * 0.8));
                        } else {
                            inc_tar[i] = num.intValue();
                        }
                    }
                }
            }
        }

        llGeneralMode1 = (LinearLayout) findViewById(R.id.llGeneralMode1);
        llGeneralMode2 = (LinearLayout) findViewById(R.id.llGeneralMode2);
        llMediaMode1 = (LinearLayout) findViewById(R.id.llMediaMode1);
        llMediaMode2 = (LinearLayout) findViewById(R.id.llMediaMode2);
        llStart = (LinearLayout) findViewById(R.id.llStart);
        llPause = (LinearLayout) findViewById(R.id.llPause);
        llStop = (LinearLayout) findViewById(R.id.llStop);

        // The session starts out running, so Start is disabled and dimmed with a translucent dark
        // overlay, and Pause shows its active background.
        llStart.setEnabled(false);
        llStart.setFocusable(false);
        llPause.setEnabled(true);
        llPause.setFocusable(true);

        llStart.setBackgroundColor(Color.parseColor("#96000000"));
        llPause.setBackgroundResource(R.drawable.rac_tv_17_1);

        StartButton.setEnabled(false);
        StartButton.setFocusable(false);
        StartButton.setOnTouchListener(downtsp);
        // Resumes the session. Type 1 restarts the ADFunction and type 0 calls resumeStart on the
        // controller; type 2 sends nothing, and its buttons are disabled further down. The handler
        // then swaps which buttons are enabled and focusable to the running state. llStart below
        // repeats the same steps, so a change to one must be made to both.
        StartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enables level changes and the accumulation of averages in the update methods.
                Loadflaf = true;
                if (MainActivity.metertype == 1) {
                    mADFunction.Start();
                } else if (MainActivity.metertype == 0) {
                    ADSpinningBikeController.getInstance().resumeStart();
                } else if (MainActivity.metertype == 2) {
                }
                llStart.setEnabled(false);
                llStart.setFocusable(false);
                llPause.setEnabled(true);
                llPause.setFocusable(true);
                llStop.setEnabled(true);
                llStart.setBackgroundColor(Color.parseColor("#96000000"));
                llPause.setBackgroundResource(R.drawable.rac_tv_17_1);

                pause.setEnabled(true);
                pause.setFocusable(true);
                StartButton.setEnabled(false);
                StartButton.setFocusable(false);
                StartButton.setImageResource(R.drawable.quick_tv_27);
                pause.setImageResource(R.drawable.quick_tv_10_1);
                stop.setImageResource(R.drawable.quick_tv_11_1);
                stop.setEnabled(true);

                // If the local counter past 99:59 is active, its one-second tick is started again.
                // runnableTime99 removes its own pending post first, so a single tick chain
                // remains.
                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }
            }
        });

        llStart.setEnabled(false);
        // Same steps as StartButton, for the row layout used in media mode.
        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loadflaf = true;
                if (MainActivity.metertype == 1) {
                    mADFunction.Start();
                } else if (MainActivity.metertype == 0) {
                    ADSpinningBikeController.getInstance().resumeStart();
                } else if (MainActivity.metertype == 2) {
                }
                llStart.setEnabled(false);
                llStart.setFocusable(false);
                llPause.setEnabled(true);
                llPause.setFocusable(true);
                llStop.setEnabled(true);
                llStart.setBackgroundColor(Color.parseColor("#96000000"));
                llPause.setBackgroundResource(R.drawable.rac_tv_17_1);

                pause.setEnabled(true);
                pause.setFocusable(true);
                StartButton.setEnabled(false);
                StartButton.setFocusable(false);
                StartButton.setImageResource(R.drawable.quick_tv_27);
                pause.setImageResource(R.drawable.quick_tv_10_1);
                stop.setImageResource(R.drawable.quick_tv_11_1);
                stop.setEnabled(true);

                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }
            }
        });

        pause = (ImageView) findViewById(R.id.imageView120);
        pause.setOnTouchListener(downtsp);
        // Pauses the session. Loadflaf false freezes the averages and blocks the level buttons.
        // Type 1 also pauses the console and drops the load back to 1. llPause below repeats these
        // steps.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loadflaf = false;
                if (MainActivity.metertype == 1) {
                    mADFunction.Pause();
                    // The load resets to 1 on every pause, and the new value is sent to the
                    // console and shown in both layouts.
                    RideLoad = 1;
                    mADFunction.SetRideLoad(RideLoad);
                    mTextViewLoad2.setText(String.valueOf(RideLoad));
                    textView297.setText(String.valueOf(RideLoad));
                } else if (MainActivity.metertype == 0) {
                    ADSpinningBikeController.getInstance().pause();
                } else if (MainActivity.metertype == 2) {
                }

                llStart.setEnabled(true);
                llStart.setFocusable(true);
                llPause.setEnabled(false);
                llPause.setFocusable(false);
                llStop.setEnabled(true);
                llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
                llPause.setBackgroundColor(Color.parseColor("#96000000"));

                pause.setEnabled(false);
                pause.setFocusable(false);
                StartButton.setEnabled(true);
                StartButton.setFocusable(true);
                stop.setEnabled(true);
                StartButton.setImageResource(R.drawable.quick_tv_9_1);
                pause.setImageResource(R.drawable.quick_tv_28);
                stop.setImageResource(R.drawable.quick_tv_11_1);
                // Removing the tick freezes the local counter while paused; Start posts it again.
                if (isTime99) {
                    time99Handler.removeCallbacks(runnableTime99);
                }
            }
        });
        // Same steps as the pause image, for the media-mode row.
        llPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loadflaf = false;
                if (MainActivity.metertype == 1) {
                    mADFunction.Pause();
                    RideLoad = 1;
                    mADFunction.SetRideLoad(RideLoad);
                    mTextViewLoad2.setText(String.valueOf(RideLoad));
                    textView297.setText(String.valueOf(RideLoad));
                } else if (MainActivity.metertype == 0) {
                    ADSpinningBikeController.getInstance().pause();
                } else if (MainActivity.metertype == 2) {
                }
                llStart.setEnabled(true);
                llStart.setFocusable(true);
                llPause.setEnabled(false);
                llPause.setFocusable(false);
                llStop.setEnabled(true);
                llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
                llPause.setBackgroundColor(Color.parseColor("#96000000"));

                pause.setEnabled(false);
                pause.setFocusable(false);
                StartButton.setEnabled(true);
                StartButton.setFocusable(true);
                stop.setEnabled(true);
                StartButton.setImageResource(R.drawable.quick_tv_9_1);
                pause.setImageResource(R.drawable.quick_tv_28);
                stop.setImageResource(R.drawable.quick_tv_11_1);
                if (isTime99) {
                    time99Handler.removeCallbacks(runnableTime99);
                }
            }
        });
        stop = (ImageView) findViewById(R.id.imageView121);
        stop.setOnTouchListener(downtsp);
        // Ends the session. The browser is sent back to the home page and WebView.onPause is
        // called by reflection, with any failure ignored. Type 1 stops the console and calls
        // saveData, which opens the summary and finishes. Type 0 stops the controller, and the
        // summary follows when onSpinningBikeStatusChanged sees status 0. Type 2 only resets the
        // media UI here; its summary comes from the console's ready-to-stop broadcast. llStop
        // below repeats all of this.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView2.stopLoading();
                webView2.loadUrl(getString(R.string.homeindex));
                try {
                    Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView2, (Object[]) null);
                } catch (Exception e) {
                }
                // All three branches end with the same media reset: media mode off, the player
                // paused, progress polling removed and the menus hidden.
                if (MainActivity.metertype == 1) {
                    mADFunction.Stop();
                    Activity_quickstartmode.this.saveData();
                    mediamode = true;
                    media.setVisibility(View.GONE);
                    mediaplay.setText(getResources().getString(R.string.quickstart_txt2));
                    information_up.setVisibility(View.GONE);
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                    mediastate = true;
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                } else if (MainActivity.metertype == 0) {
                    ADSpinningBikeController.getInstance().stop();
                    mediamode = true;
                    media.setVisibility(View.GONE);
                    mediaplay.setText(getResources().getString(R.string.quickstart_txt2));
                    information_up.setVisibility(View.GONE);
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                    mediastate = true;
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                } else if (MainActivity.metertype == 2) {
                    mediamode = true;
                    media.setVisibility(View.GONE);
                    mediaplay.setText(getResources().getString(R.string.quickstart_txt2));
                    information_up.setVisibility(View.GONE);
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                    mediastate = true;
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                }
            }
        });
        llStop.setOnTouchListener(downtsp);
        // Same stop sequence as the stop image, for the media-mode row.
        llStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                webView2.stopLoading();
                webView2.loadUrl(getString(R.string.homeindex));
                try {
                    Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView2, (Object[]) null);
                } catch (Exception e) {
                }

                if (MainActivity.metertype == 1) {
                    mADFunction.Stop();
                    Activity_quickstartmode.this.saveData();
                    mediamode = true;
                    media.setVisibility(View.GONE);
                    mediaplay.setText(getResources().getString(R.string.quickstart_txt2));
                    information_up.setVisibility(View.GONE);
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                    mediastate = true;
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                } else if (MainActivity.metertype == 0) {
                    ADSpinningBikeController.getInstance().stop();
                    mediamode = true;
                    media.setVisibility(View.GONE);
                    mediaplay.setText(getResources().getString(R.string.quickstart_txt2));
                    information_up.setVisibility(View.GONE);
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                    mediastate = true;
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                } else if (MainActivity.metertype == 2) {
                    mediamode = true;
                    media.setVisibility(View.GONE);
                    mediaplay.setText(getResources().getString(R.string.quickstart_txt2));
                    information_up.setVisibility(View.GONE);
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                    mediastate = true;
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                }
            }
        });
        // Highlights the level control's frame while either arrow has D-pad focus, and restores it
        // when focus leaves.
        LevelA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iclevel.setBackgroundResource(R.drawable.quick_tv_17);
                } else {
                    iclevel.setBackgroundResource(R.drawable.aaa8);
                }
            }
        });
        LevelA.setOnTouchListener(downtsp);
        // Raises the load by one, only for type 1 and only while running. The value is incremented
        // first and undone if it passes the maximum; for example, with MaxLoad 24, pressing at 24
        // gives 25, which fails the check, so the value goes back to 24 and nothing is sent.
        LevelA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MainActivity.metertype == 1) {
                    if (Loadflaf) {
                        RideLoad++;
                        if (RideLoad < ADSportData.MaxLoad + 1) {
                            mADFunction.SetRideLoad(RideLoad);
                            mTextViewLoad2.setText(String.valueOf(RideLoad));
                            textView297.setText(String.valueOf(RideLoad));
                        } else {
                            RideLoad--;
                            mTextViewLoad2.setText(String.valueOf(RideLoad));
                            textView297.setText(String.valueOf(RideLoad));
                        }
                    }
                }
            }
        });

        LevelR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iclevel.setBackgroundResource(R.drawable.quick_tv_17);
                } else {
                    iclevel.setBackgroundResource(R.drawable.aaa8);
                }
            }
        });
        LevelR.setOnTouchListener(downtsp);
        // Lowers the load by one with a floor of 1: pressing at 1 gives 0, which fails the check,
        // so the value returns to 1 and nothing is sent.
        LevelR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.metertype == 1) {
                    if (Loadflaf) {
                        RideLoad--;
                        if (RideLoad > 0) {
                            mADFunction.SetRideLoad(RideLoad);
                            mTextViewLoad2.setText(String.valueOf(RideLoad));
                            textView297.setText(String.valueOf(RideLoad));
                        } else {
                            RideLoad++;
                            mTextViewLoad2.setText(String.valueOf(RideLoad));
                            textView297.setText(String.valueOf(RideLoad));
                        }
                    }
                }
            }
        });

        mediaplay = (TextView) findViewById(R.id.textView437);
        mediaplay.setOnTouchListener(downtsp);
        // Switches to media mode. The level arrows become unfocusable so D-pad focus cannot land
        // on hidden controls. While the video panel is in front (cgWeb 1), playback starts at once
        // through setsb.
        mediaplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelA.setFocusable(false);
                LevelR.setFocusable(false);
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
        // Returns to the general layout and restores level focus. Only video (whichMedia 0) is
        // paused, so picked audio keeps playing behind the workout screen.
        llMediaMode2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LevelA.setFocusable(true);
                LevelR.setFocusable(true);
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

        // The volume bar covers the full range of the music stream, starting at the current
        // volume.
        audiomanage = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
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
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The volume is read back after setting it, and the bar is moved to that value so
                // it matches what the system accepted.
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb2.setProgress(currentVolume);
            }
        });

        // video and videoView2 are both looked up with R.id.videoView2, so they refer to the same
        // view. It is made unfocusable so D-pad focus stays on the controls.
        video = (VideoView) findViewById(R.id.videoView2);
        video.setFocusable(false);
        sb = (SeekBar) findViewById(R.id.seekBar7);
        // The bar's maximum and position are in milliseconds, set by updatesb. Seeking happens
        // only when the touch is released; unless the thumb is at the very end, playback restarts.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                video.seekTo(sb.getProgress());
                if (sb.getProgress() != video.getDuration()) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }
        });
        play = (ImageView) findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);
        // Toggles playback. Starting posts setsb, which starts the video and begins the one-second
        // bar polling. Pausing stops the video and removes that polling.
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
        textView301 = (TextView) findViewById(R.id.textView301);
        textView301.setOnTouchListener(downtsp);
        // Opens a two-item picker for video or audio. The choice sets the MIME filter and
        // whichMedia, then launches ACTION_GET_CONTENT with request code 0; onActivityResult loads
        // the returned file. Cancel only closes the dialog.
        textView301.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                final String[] lunch = {getString(R.string.mediaPlayVideo), getString(R.string.mediaPlayMusic)};
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(Activity_quickstartmode.this);
                MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));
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
        menu2 = (LinearLayout) findViewById(R.id.play);
        vedio1 = (TextView) findViewById(R.id.textView300);
        vedio2 = (TextView) findViewById(R.id.textView301);
        vedio3 = (TextView) findViewById(R.id.textView302);
        web1 = (TextView) findViewById(R.id.textView108);
        web2 = (TextView) findViewById(R.id.textView109);
        web3 = (TextView) findViewById(R.id.textView156);
        web4 = (TextView) findViewById(R.id.textView203);
        webView2 = (WebView) findViewById(R.id.webView2);
        videoView2 = (VideoView) findViewById(R.id.videoView2);

        // Spinner shown while a tapped link loads; onPageFinished dismisses it. It can be
        // cancelled by the user.
        progressBar = new ProgressDialog(Activity_quickstartmode.this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(getResources().getString(R.string.toast_txt7));

        // JavaScript and script-opened windows are enabled, but onCreateWindow below returns true
        // without supplying a view, so a window request produces no new window.
        WebSettings websettings = webView2.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false);
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();

        vedio1.setOnTouchListener(downtsp);
        vedio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });
        // Links load inside the same WebView and show the spinner. Form resubmission is sent again
        // without asking the user.
        webView2.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            public void onPageFinished(WebView view, String url) {

                progressBar.dismiss();
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                resend.sendToTarget();
            }

            // After a back press on the second history entry, onKeyDown sets iqq to 1; the next
            // history update clears the history so the browser cannot step further back, and
            // resets the flag.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                if (iqq == 1) {
                    iqq = 0;
                    webView2.clearHistory();
                }
            }
        });
        // JavaScript alerts appear as a non-cancelable native dialog. result.confirm() on OK lets
        // the page continue, and returning true tells the WebView the alert was handled.
        webView2.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(Activity_quickstartmode.this).setTitle(getString(R.string.title_txt16)).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        result.confirm();
                    }
                }).setCancelable(false).create().show();
                return true;
            }

            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                return true;
            }
        });
        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);
        txt1.setOnTouchListener(downtsp);
        // Toggles the media menu. When it opens, selectstate decides between the video menu
        // (browser hidden) and the browser menu (browser shown); when it closes, all menus are
        // hidden.
        txt1.setOnClickListener(new View.OnClickListener() {

            @Override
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
                        menu2.setVisibility(View.GONE);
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
        // Brings the browser to the front. It resumes the WebView, loads the home page, pauses the
        // video and stops its polling, shows the browser title and menu, and sets the video
        // control row to height 0. cgWeb 0 tells mediaplay not to autostart video.
        vedio3.setOnClickListener(new View.OnClickListener() {
            @Override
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
                // Collapses the video control row while browsing; web4 and onBackPressed restore
                // it to 60 dp.
                menu2.getLayoutParams().height = 0;
            }
        });
        web1.setOnTouchListener(downtsp);
        // Steps the browser back one page when it has history.
        web1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView2.canGoBack()) {
                    webView2.goBack();
                }
            }
        });

        save = (LinearLayout) findViewById(R.id.save);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv2 = (TextView) findViewById(R.id.tv2);
        Edit = (EditText) findViewById(R.id.Edit);

        // The save panel's fields turn orange while focused and white otherwise, so the D-pad
        // position is visible.
        tv11.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    tv11.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {

                    tv11.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        });
        tv2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    tv2.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {
                    tv2.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        });
        Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    Edit.setBackgroundColor(Color.parseColor("#FF7F00"));
                } else {
                    Edit.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        });
        web2.setOnTouchListener(downtsp);
        // Opens the save-favorite panel and moves focus to its name field. Every other control
        // becomes unfocusable, so the D-pad stays inside the panel until tv11 or tv2 restores
        // them.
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
                Edit.requestFocus();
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
        // Cancels the save panel and gives focus back to the other controls. Start and Pause
        // become focusable only if they are enabled, so a paused or running state is not broken.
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
        // Confirms the save. It restores focus as tv11 does, then reads the name and the browser's
        // current URL. An empty name shows a toast and leaves the panel open. Otherwise
        // MyAsyncTask posts the pair and the panel closes at once, without waiting for the reply.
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
                    Toast.makeText(Activity_quickstartmode.this, getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG).show();
                } else {
                    MyAsyncTask ayt = new MyAsyncTask();
                    ayt.execute();
                    save.setVisibility(View.GONE);
                }
            }
        });

        listView = (ListView) findViewById(R.id.list);
        favorite = (RelativeLayout) findViewById(R.id.favorite);

        web3.setOnTouchListener(downtsp);
        // Fetches the favorites list in the background; MyAsyncTask2 shows the panel when the
        // reply parses. Focus moves to the list and the other controls stay unfocusable until the
        // panel is closed.
        web3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ayt2 = new MyAsyncTask2();
                ayt2.execute();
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
        // Closes the favorites panel and restores focus, again making Start and Pause focusable
        // only while enabled.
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
        // Returns from the browser to the video panel. It pauses the WebView, restarts video
        // playback, and restores the control row to 60 dp, which is 120 px at density 2.0.
        web4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });

        et1 = (EditText) findViewById(R.id.et1);

        // Highlights the address bar and its row while the address field has focus.
        et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
        button23.setOnClickListener(new View.OnClickListener() {
            @Override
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

        // Registered for every meter type. onDestroy unregisters it exactly once in each case,
        // choosing the branch by type and by whether the controller uses its wired connection.
        IntentFilter intent;
        intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(mReceiver, intent);

        // Type 1 polls every 500 ms starting immediately; RefreshUI hops to the UI thread before
        // calling UpdateUI. Type 0 only shows its tension label here.
        if (MainActivity.metertype == 1) {
            mRefreshUI = new Timer();
            mRefreshUI.schedule(new RefreshUI(), 0, 500);
            textView452.setVisibility(View.GONE);
            imageView123.setImageResource(R.drawable.s09);
            irhidev01.setVisibility(View.VISIBLE);
            icirmode.setVisibility(View.GONE);
        } else if (MainActivity.metertype == 0) {
            textView452.setVisibility(View.VISIBLE);
            imageView123.setImageResource(R.drawable.s09);
            irhidev01.setVisibility(View.VISIBLE);
            icirmode.setVisibility(View.GONE);
        } else if (MainActivity.metertype == 2) {
            textView452.setText(getString(R.string.ir_treadmill));
            StartButton.setEnabled(false);
            pause.setEnabled(false);
            stop.setEnabled(false);
            StartButton.setFocusable(false);
            pause.setFocusable(false);
            stop.setFocusable(false);
            pause.setImageResource(R.drawable.quick_tv_28);
            stop.setImageResource(R.drawable.quick_tv_29);
            llPause.setEnabled(false);
            llStop.setEnabled(false);

            llPause.setBackgroundColor(Color.parseColor("#96000000"));
            llStop.setBackgroundColor(Color.parseColor("#96000000"));

            imageView123.setImageResource(R.drawable.black);
            irhidev01.setVisibility(View.GONE);
            icirmode.setVisibility(View.VISIBLE);
        }
        StartButton.setImageResource(R.drawable.quick_tv_27);
        // "aa" puts the am/pm marker before the 24-hour time. exittonext formats endTime with the
        // same "aaHH:mm" pattern to build the time range.
        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
        startTime = dateformat2.format(new Date());

        // The GMT start time is passed to the summary as "startTime".
        SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
        startTime2 = dateformat3.format(new Date());

        // Writes mapType "0" to a second preference file and sets MainActivity.isMotion.
        SharedPreferences settingsqqa = getSharedPreferences("GIYU", 0);
        settingsqqa.edit().putString("mapType", "0").commit();
        MainActivity.isMotion = true;

        // Watches for link-level disconnects for every meter type; mReceiverexit acts only when
        // the device is the exercise machine.
        IntentFilter intentQA;
        intentQA = new IntentFilter();
        intentQA.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mReceiverexit, intentQA);

        imageButton51 = (ImageButton) findViewById(R.id.imageButton51);
        // Toggles D-pad seek mode. While it is on, every other control is unfocusable, so left and
        // right reach onKeyDown and seek the video 5 s; up or down in onKeyDown also turns it off.
        imageButton51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Unregisters the receivers that were registered for this type and clears the controller's
     * background listener for type 0. The update polling posts are removed at the end.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiverexit);
        // mReceiver was registered unconditionally. This test covers every case except type 0 with
        // a wired connection, and that case is unregistered in the type 0 branch below, so each
        // type unregisters it once.
        if (MainActivity.metertype != 0 || !ADSpinningBikeController.getInstance().isComWire()) {
            unregisterReceiver(mReceiver);
        }
        if (MainActivity.metertype != 1) {
            if (MainActivity.metertype == 0) {
                ADSpinningBikeController.getInstance().setBackgroundDisconnectListener(null);
                if (ADSpinningBikeController.getInstance().isComWire()) {
                    unregisterReceiver(mReceiver);
                }
            } else if (MainActivity.metertype == 2) {
                unregisterReceiver(mReceiverQ);
                mBluetoothAdapter = null;
                miRBluetoothService = null;
            }
        }
        System.gc();
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(updatesb);
        }
    }

    /**
     * Restores the immersive-mode loop and the listeners that onPause removed. Type 0 becomes the
     * controller's listener again, syncs the buttons to its status, keeps the screen on and checks
     * for a connection error. Type 2 starts a new 500 ms polling timer, because onPause cancelled
     * the previous one.
     */
    @Override
    public void onResume() {
        super.onResume();

        //Remove Hide UI to resume
        mHandler.removeCallbacks(runnable);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; //這2行代碼可以獲得當前螢幕的寬高
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);//调用Math.sqrt()方法求平方根

        // Pending re-hide posts were removed from the old handler just before this; any left on it
        // would keep a second 10-second loop running beside the new handler's.
        mHandler = new Handler();
        if (screenInches > 6.5 && screenInches < 8.5) {
            //Hide UI first
            hideSystemUI();
            //Start handler to hide UI after 10 seconds
            mHandler.postDelayed(runnable, 10000);
        }

        if (MainActivity.metertype != 1) {
            if (MainActivity.metertype == 0) {
                ADSpinningBikeController.getInstance().setActionListener(this);
                spinningBikeStatusChanged();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ifConnectionError();
            } else if (MainActivity.metertype == 2) {
                System.gc();
                mRefreshUITimer = new Timer();
                mRefreshUITimer.schedule(new RefreshUITask(), 0, 500);
            }
        }
    }

    /**
     * Hides both system bars with the non-sticky immersive flag. A user swipe brings the bars back
     * until the runnable hides them again.
     */
    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        // Hide both the navigation bar and the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Non-cancelable disconnect warning. OK stores DISCONNECTED_CUT_SP, then ends the session the
     * way each type does. Type 1 goes through saveData. Type 0 uses the controller's workout
     * summary, reporting avgWATT, maxWatt and the levels as "0". Type 2 uses the gg strings, which
     * are null if refreshUI never ran.
     */
    private void ShowMsgDialog() {
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
        MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                settings.edit().putBoolean("DISCONNECTED_CUT_SP", true).commit();

                if (MainActivity.metertype == 1) {
                    Activity_quickstartmode.this.saveData();
                } else if (MainActivity.metertype == 0) {
                    ADWorkoutSummary workoutSummary = ADSpinningBikeController.getInstance().mWorkoutSummary;
                    exittonext(String.format("%02d:%02d", workoutSummary.getMinute(), workoutSummary.getSecond()), String.format("%.2f", workoutSummary.getDistance()), String.format("%d", workoutSummary.getCalories()), String.format("%.2f", avgSpeedNumber), "" + avgPulse, "0", String.format("%.2f", maxSpeed), "" + maxPulse, "" + maxRpm, "" + avgRpm, "0", "0", "0");
                } else if (MainActivity.metertype == 2) {
                    exittonext(gg01, gg02, gg03, String.format("%.2f", avgSpeedNumber), "" + avgPulse, "0", String.format("%.2f", maxSpeed), "" + maxPulse, "0", "0", "0", "" + maxLevel, "" + avgLevel);
                }
            }
        };
        MyAlertDialog.setNeutralButton(R.string.ok, OkClick);
        MyAlertDialog.setCancelable(false);
        MyAlertDialog.show();

    }

    /**
     * Called every 500 ms on the UI thread for type 1. The whole body is skipped while the console
     * reports status 2 (paused), so figures and averages freeze during a pause.
     */
    private void UpdateUI() {

        // 2 is the paused sport status
        if (mADFunction.getSportStatus() != 2) {
            // Console time is shown until it reaches 5999 s (99:59). The local counter then takes
            // over, adding one second per tick with three-digit minutes. Once time99 has passed
            // 5999, neither branch runs, so console time is ignored from then on.
            if (time99 == 5999) {
                if (isTime99 == false) {
                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 = true;
                }
            } else if (time99 < 5999) {
                TimeNumber.setText(String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond));
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;
                // For example, 12:34 gives 12 * 60 + 34 = 754.
                time99 = mTimeMinute * 60 + mTimeSecond;
            }

            // The console reports kilometres, and changempUnit converts to the chosen unit before
            // display. mDistance keeps the raw value for the summary.
            String changkm = change.changempUnit(settings.getInt("view_km", 0), String.format("%.1f", ADSportData.Distance));
            DistanceNumber.setText(changkm);
            textView133.setText(changkm);

            // Only the increase since the last reading is added. For example, with siic 50 and a
            // reading of 55, 5 is added. If the reading drops to 3, siic is reset to 0 and 3 is
            // added, so caloriessum keeps growing across a console counter reset.
            if (siic > ADSportData.Calories) {
                siic = 0;
            }
            caloriessum += ADSportData.Calories - siic;
            siic = ADSportData.Calories;

            String changcal = change.changempUnit2(settings.getInt("view_cal", 0), String.valueOf(caloriessum));
            CaloriesNumber.setText(changcal);
            textView135.setText(changcal);

            String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), String.format("%.2f", ADSportData.Speed));
            SpeedNumber.setText(changespeedUnit);
            textView170.setText(changespeedUnit);

            textView114.setText(String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond));
            textView265.setText("" + ADSportData.Pulse);
            textView298.setText("" + ADSportData.Rpm);
            textView295.setText("" + (int) ADSportData.Watt);
            textView297.setText(String.valueOf(RideLoad));
            HeartRateNumber.setText("" + ADSportData.Pulse);
            WattNumber.setText("" + (int) ADSportData.Watt);
            RPMNumber.setText("" + ADSportData.Rpm);
            mDistance = ADSportData.Distance;
            mTextViewLoad2.setText(String.valueOf(RideLoad));

            // The session amount in the goal's unit is added to the stored day total. For example,
            // day total "12.0" plus 3.6 km rounds to 12 + 4 = 16. The Joule and mile branches
            // parse the converted display strings.
            if (fnUnit.equals("公里") || fnUnit.equals("km")) {
                mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(ADSportData.Distance));
            } else if (fnUnit.equals("分") || fnUnit.equals("min")) {
                mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(ADSportData.TimeMinute));
            } else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
                mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(caloriessum));
            } else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
                mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(Integer.parseInt(changcal)));
            } else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
                mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(Float.parseFloat(changkm)));
            }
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
            textView448.setText(slogan);
            mCircleBar.setProgress(Progressint);

            // Statistics accumulate only while running. Each average is the sum divided by the
            // number of samples above its threshold, and each maximum keeps the largest sample.
            if (Loadflaf) {
                // Readings of 3 W or less are not counted toward the power average or maximum.
                if (ADSportData.Watt > 3) {
                    countWATT++;
                    sumWATT = sumWATT + (ADSportData.Watt);
                    double dg = (sumWATT / countWATT);
                    avgWATT = (int) dg;
                    if (ADSportData.Watt > maxWatt) {
                        maxWatt = (int) ADSportData.Watt;
                    }
                }
                if (ADSportData.Speed > 0) {
                    countSpeedNumber++;
                    sumSpeedNumber = sumSpeedNumber + (ADSportData.Speed);
                    double dg = (sumSpeedNumber / countSpeedNumber);
                    // Truncated to two decimals: readings 10, 11 and 12.5 average 11.1666, which
                    // becomes 1116 / 100.0 = 11.16.
                    avgSpeedNumber = (int) (dg * 100) / 100.0;
                    if (ADSportData.Speed > maxSpeed) {
                        maxSpeed = (int) (ADSportData.Speed * 100) / 100.0;
                    }
                }
                if (ADSportData.Pulse > 0) {
                    countPulse++;
                    sumPulse = sumPulse + (ADSportData.Pulse);
                    double dg = (sumPulse / countPulse);
                    avgPulse = (int) dg;
                    if (ADSportData.Pulse > maxPulse) {
                        maxPulse = ADSportData.Pulse;
                    }
                }
                if (ADSportData.Rpm > 0) {
                    countRpm++;
                    sumRpm = sumRpm + (ADSportData.Rpm);
                    double dg = (sumRpm / countRpm);
                    avgRpm = (int) dg;
                    if (ADSportData.Rpm > maxRpm) {
                        maxRpm = ADSportData.Rpm;
                    }
                }
                // RideLoad is never below 1 here, so every running tick counts toward the level
                // average.
                if (RideLoad > 0) {
                    countLevel++;
                    sumLevel = sumLevel + (RideLoad);
                    double dg = (sumLevel / countLevel);
                    avgLevel = (int) dg;
                    if (RideLoad > maxLevel) {
                        maxLevel = RideLoad;
                    }
                }
            }
        }
    }

    /**
     * Builds the type 1 summary once and hands it to exittonext. The check and set of bDataSaved
     * run under a lock on the class object, so only the first caller, whether the stop buttons or
     * the disconnect dialog, gets past it.
     */
    private void saveData() {
        synchronized (getClass()) {
            if (bDataSaved) {
                return;
            } else {
                bDataSaved = true;
            }
        }

        // A session with no elapsed time is reported as 00:01.
        if (mTimeMinute == 0 && mTimeSecond == 0) {
            mTimeSecond = 1;
        }
        Date now = new Date();
        mEndTime = now.getTime();
        // Cancels the polling timer so UpdateUI stops changing the figures after the summary
        // values are read.
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
        }
        mRefreshUI = null;

        // After the local counter has taken over, minutes can exceed 99, so they are printed with
        // three digits, for example 100:05.
        if (isTime99) {
            exittonext(String.format("%03d:%02d", mTimeMinute, mTimeSecond), String.format("%.2f", mDistance), "" + caloriessum, String.format("%.2f", avgSpeedNumber), "" + avgPulse, "" + avgWATT, String.format("%.2f", maxSpeed), "" + maxPulse, "" + maxRpm, "" + avgRpm, "" + maxWatt, "" + maxLevel, "" + avgLevel);
        } else {
            exittonext(String.format("%02d:%02d", mTimeMinute, mTimeSecond), String.format("%.2f", mDistance), "" + caloriessum, String.format("%.2f", avgSpeedNumber), "" + avgPulse, "" + avgWATT, String.format("%.2f", maxSpeed), "" + maxPulse, "" + maxRpm, "" + avgRpm, "" + maxWatt, "" + maxLevel, "" + avgLevel);
        }
    }

    private void updateHeartRateIcon() {
        ADSpinningBikeController.getInstance().getSpinningBikeStatus();
    }

    /**
     * Connection status 4 shows a dialog whose OK ends the type 0 session with the controller's
     * workout summary. Any other status does nothing.
     */
    private void ifConnectionError() {
        ADSpinningBikeController instance = ADSpinningBikeController.getInstance();
        // 4 is the connection error status
        if (instance.getSpinningBikeConnectionStatus() == 4) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("bluetooth_disconnected");
            alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ADWorkoutSummary workoutSummary = ADSpinningBikeController.getInstance().mWorkoutSummary;
                    exittonext(String.format("%02d:%02d", workoutSummary.getMinute(), workoutSummary.getSecond()), String.format("%.2f", workoutSummary.getDistance()), String.format("%d", workoutSummary.getCalories()), String.format("%.2f", avgSpeedNumber), "" + avgPulse, "0", String.format("%.2f", maxSpeed), "" + maxPulse, "" + maxRpm, "" + avgRpm, "0", "0", "0");
                }
            });
            alert.show();
        }
    }

    /**
     * Undoes the onResume setup: type 0 stops receiving controller callbacks and lets the screen
     * turn off, and type 2 cancels its polling timer.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (MainActivity.metertype != 1) {
            if (MainActivity.metertype == 0) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ADSpinningBikeController.getInstance().setActionListener(null);
            } else if (MainActivity.metertype == 2) {
                mRefreshUITimer.cancel();
                mRefreshUITimer = null;
            }
        }
    }

    @Override
    public void onSpinningBikeConnectionStatusChanged(int connectionStatus) {
        ifConnectionError();
    }

    /**
     * Keeps the three buttons in step with the controller. A status of 0 (stopped) opens the
     * summary, which is how a type 0 session ends after the stop buttons call stop().
     */
    @Override
    public void onSpinningBikeStatusChanged(int status) {
        spinningBikeStatusChanged();
        int spinningBikeStatus = ADSpinningBikeController.getInstance().getSpinningBikeStatus();
        // 0 is the stopped status
        if (spinningBikeStatus == 0) {
            ADWorkoutSummary workoutSummary = ADSpinningBikeController.getInstance().mWorkoutSummary;
            exittonext(String.format("%02d:%02d", workoutSummary.getMinute(), workoutSummary.getSecond()), String.format("%.2f", workoutSummary.getDistance()), String.format("%d", workoutSummary.getCalories()), String.format("%.2f", avgSpeedNumber), "" + avgPulse, "0", String.format("%.2f", maxSpeed), "" + maxPulse, "" + maxRpm, "" + avgRpm, "0", "0", "0");
        }
    }

    /**
     * Never calls super, so back never leaves this screen. In media mode with the browser showing,
     * it returns to the video panel and restarts playback. In media mode otherwise, it returns to
     * the general layout. In the general layout it does nothing.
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
                LevelA.setFocusable(true);
                LevelR.setFocusable(true);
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

    /**
     * Maps controller status to button states: 1 (playing) enables Pause and Stop, and 2 (paused)
     * enables Start and Stop. Any other status disables all three.
     */
    private void spinningBikeStatusChanged() {
        int status = ADSpinningBikeController.getInstance().getSpinningBikeStatus();
        // 1 is playing, 2 is paused
        if (status == 1) {
            StartButton.setEnabled(false);
            pause.setEnabled(true);
            stop.setEnabled(true);
        } else if (status == 2) {
            StartButton.setEnabled(true);
            pause.setEnabled(false);
            stop.setEnabled(true);
        } else {
            StartButton.setEnabled(false);
            pause.setEnabled(false);
            stop.setEnabled(false);
        }
    }


    /**
     * Pushed by the controller for type 0 and applied directly to both layouts. Unlike UpdateUI,
     * it does not check Loadflaf, and it tracks no power or level statistics, so those are
     * reported as "0".
     */
    @Override
    public void onSpinningBikeDidReceiveSportData(ADSportData sportData) {
        TimeNumber.setText(String.format("%02d:%02d", sportData.getMinute(), sportData.getSecond()));
        String changkm = change.changempUnit(settings.getInt("view_km", 0), String.format("%.2f", sportData.getDistance()));
        DistanceNumber.setText(changkm);
        textView133.setText(changkm);
        String changcal = change.changempUnit2(settings.getInt("view_cal", 0), String.valueOf(sportData.getCalories()));
        CaloriesNumber.setText(changcal);
        textView135.setText(changcal);
        String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), String.format("%.02f", sportData.getSpeed()));
        SpeedNumber.setText(changespeedUnit);
        textView170.setText(changespeedUnit);
        textView114.setText(String.format("%02d:%02d", sportData.getMinute(), sportData.getSecond()));
        textView265.setText(String.format("%d", sportData.getPulse()));
        textView298.setText(String.format("%d", sportData.getSpeedRpm()));
        RPMNumber.setText(String.format("%d", sportData.getSpeedRpm()));
        HeartRateNumber.setText(String.format("%d", sportData.getPulse()));

        if (fnUnit.equals("公里") || fnUnit.equals("km")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(sportData.getDistance()));
        } else if (fnUnit.equals("分") || fnUnit.equals("min")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(sportData.getMinute()));
        } else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(sportData.getCalories()));
        } else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(Integer.parseInt(changcal)));
        } else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(Float.parseFloat(changkm)));
        }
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
        textView448.setText(slogan);
        mCircleBar.setProgress(Progressint);
        // The same running averages and maxima as in UpdateUI, updated once per callback. The
        // number of samples therefore depends on how often the controller pushes data.
        if (sportData.getSpeed() > 0) {
            countSpeedNumber++;
            sumSpeedNumber = sumSpeedNumber + ((double) sportData.getSpeed());
            double dg = (sumSpeedNumber / countSpeedNumber);
            avgSpeedNumber = (int) (dg * 100) / 100.0;
            if (sportData.getSpeed() > maxSpeed) {
                maxSpeed = (int) (sportData.getSpeed() * 100) / 100.0;
            }
        }
        if (sportData.getPulse() > 0) {
            countPulse++;
            sumPulse = sumPulse + ((double) sportData.getPulse());
            double dg = (sumPulse / countPulse);
            avgPulse = (int) dg;
            if (sportData.getPulse() > maxPulse) {
                maxPulse = sportData.getPulse();
            }
        }
        if (sportData.getSpeedRpm() > 0) {
            countRpm++;
            sumRpm = sumRpm + ((double) sportData.getSpeedRpm());
            double dg = (sumRpm / countRpm);
            avgRpm = (int) dg;
            if (sportData.getSpeedRpm() > maxRpm) {
                maxRpm = sportData.getSpeedRpm();
            }
        }
    }

    /**
     * Plays the alert sound only when the controller is not on its wired connection. Any earlier
     * player is released first, so at most one alert player exists at a time.
     */
    @Override
    public void onSpinningBikePlusExceedTargetMinus10() {
        if (ADSpinningBikeController.getInstance().isComWire()) {
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = MediaPlayer.create(this, R.raw.alert);
            mMediaPlayer.start();
        }

    }

    /**
     * Both lower-than-target callbacks stop the alert if it is still playing.
     */
    @Override
    public void onSpinningBikePlusLowerThanTargetMinus10() {
        if ((mMediaPlayer != null) && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void onSpinningBikePlusExceedTarget() {
    }

    @Override
    public void onSpinningBikePlusLowerThanTarget() {
        if ((mMediaPlayer != null) && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void onSpinningBikeDidReceiveLogo(int resourceId) {
    }

    @Override
    public void onSpinningBikeHeartRateModeEnableChange(boolean isHeartRateModeEnable) {
        updateHeartRateIcon();
    }

    /**
     * Called every 500 ms on the UI thread for type 2. It applies the console's static figures to
     * both layouts and keeps gg01, gg02 and gg03 current for the type 2 summaries.
     */
    private void refreshUI() {

        // Unless the status is 2 or 3, or a SafeKey error has set bExceptions, a status of 1 with
        // rest status 1 stops sport-data polling and requests load status 2 from the console.
        if (ADSportData.StatusIR != 2 && ADSportData.StatusIR != 3 && !bExceptions) {
            if (ADSportData.StatusIR == 1 && ADSportData.StatusRest == 1) {
                mFuctionHandler.stopCheckSportData();
                mFuctionHandler.checkSportDataLoadStatus((byte) 2);
            }
        }
        // Same time handover as UpdateUI: console time up to 99:59, then the local counter, which
        // also writes gg01.
        if (time99 == 5999) {
            if (isTime99 == false) {
                time99Handler = new Handler();
                time99Handler.post(runnableTime99);
                isTime99 = true;
            }
        } else if (time99 < 5999) {
            gg01 = String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond);
            TimeNumber.setText(gg01);
            mTimeMinute = ADSportData.TimeMinute;
            mTimeSecond = ADSportData.TimeSecond;
            time99 = mTimeMinute * 60 + mTimeSecond;
        }

        // gg02 keeps the distance before unit conversion, with two decimals; only the display uses
        // the converted string.
        gg02 = String.format("%.2f", ADSportData.Distance);
        String changkm = change.changempUnit(settings.getInt("view_km", 0), gg02);
        DistanceNumber.setText(changkm);
        textView133.setText(changkm);

        // gg03 keeps the raw calorie count for the summary, while the display shows the converted
        // value.
        gg03 = String.format("%d", ADSportData.Calories);
        String changcal = change.changempUnit2(settings.getInt("view_cal", 0), gg03);
        CaloriesNumber.setText(changcal);
        textView135.setText(changcal);

        String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), String.format("%.2f", ADSportData.Speed));
        SpeedNumber.setText(changespeedUnit);
        textView170.setText(changespeedUnit);
        textView114.setText(gg01);

        textView265.setText("" + ADSportData.Pulse);
        textView272.setText("" + ADSportData.Incline);
        HeartRateNumber.setText("" + ADSportData.Pulse);
        mTextViewLoad3.setText("" + ADSportData.Incline);

        if (fnUnit.equals("公里") || fnUnit.equals("km")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(ADSportData.Distance));
        } else if (fnUnit.equals("分") || fnUnit.equals("min")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(ADSportData.TimeMinute));
        } else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(ADSportData.Calories));
        } else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(Integer.parseInt(changcal)));
        } else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")) + Math.round(Float.parseFloat(changkm)));
        }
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
        textView448.setText(slogan);
        mCircleBar.setProgress(Progressint);

        // While running, the level statistics come from the console incline and count only
        // readings above 0.
        if (Loadflaf) {
            if (ADSportData.Speed > 0) {
                countSpeedNumber++;
                sumSpeedNumber = sumSpeedNumber + ((double) ADSportData.Speed);
                double dg = (sumSpeedNumber / countSpeedNumber);
                avgSpeedNumber = (int) (dg * 100) / 100.0;
                if (ADSportData.Speed > maxSpeed) {
                    maxSpeed = (int) (ADSportData.Speed * 100) / 100.0;
                }
            }
            if (ADSportData.Pulse > 0) {
                countPulse++;
                sumPulse = sumPulse + ((double) ADSportData.Pulse);
                double dg = (sumPulse / countPulse);
                avgPulse = (int) dg;
                if (ADSportData.Pulse > maxPulse) {
                    maxPulse = ADSportData.Pulse;
                }
            }
            if (ADSportData.Incline > 0) {
                countLevel++;
                sumLevel = sumLevel + ((double) ADSportData.Incline);
                double dg = (sumLevel / countLevel);
                avgLevel = (int) dg;
                if (ADSportData.Incline > maxLevel) {
                    maxLevel = ADSportData.Incline;
                }
            }
        }

        int sp_tar[] = new int[20];
        int inc_tar[] = new int[20];

        if (ADSportData.TargetTime > 0 && (ADSportData.TrainingType == ADSportData.TrainingTypeProgram || ADSportData.TrainingType == ADSportData.TrainingTypeUserProgram)) {
            float total = ADSportData.TargetTime * 60;
            float cur = 0;
            // The elapsed time minus one is read once. It is -1 until the console reports at
            // least one second.
            cur = (ADSportData.TimeMinute * 60 + ADSportData.TimeSecond) - 1;
            int period = (int) (total / 20);
            int idx = (int) (cur / period);
            idx = 20 - 1 - idx;
            if (idx >= 20) {
                idx = 20;
            }
            int new_spd = (int) (ADSportData.Speed / ADSportData.MaxSpeed * ADSportData.MaxSpeed);
            new_spd--;
            if (new_spd != ADSportData.MaxSpeed + 1) {
                new_spd++;
            }
        } else {
            int new_spd = (int) (ADSportData.Speed / ADSportData.MaxSpeed * ADSportData.MaxSpeed);
            if (new_spd != ADSportData.MaxSpeed + 1) {
                new_spd++;
            }
            for (int i = 0; i < sp_tar.length; i++) {
                sp_tar[i] = new_spd;
            }
            for (int i = 0; i < sp_tar.length; i++) {
                inc_tar[i] = ADSportData.Incline;
            }
        }
        if (ADSportData.TargetTime > 0) {
            float total = ADSportData.TargetTime * 60;
            float cur = (ADSportData.TimeMinute * 60 + ADSportData.TimeSecond) - 1;
        }
        if (ADSportData.TargetDistance > 0) {
        }
        if (ADSportData.TargetCalories > 0) {
        }

    }

    /**
     * Hands the summary to Activity_sportresult and finishes this activity. The parameters share
     * names with fields of this class, so inside this method names like avgPulse and maxSpeed
     * refer to the passed strings. It stops the local counter, tears down the browser, formats the
     * end time, and fills thirteen figures plus four fixed or time fields into the bundle.
     */
    void exittonext(String TimeNumber, String DistanceNumber, String CaloriesNumber, String avgSpeedNumber, String avgPulse, String avgWATT, String maxSpeed, String maxPulse, String maxRpm, String avgRpm, String maxWatt, String maxLevel, String avgLevel) {

        // Without removing the tick, runnableTime99 would keep posting itself after the activity
        // finishes.
        if (isTime99) {
            time99Handler.removeCallbacks(runnableTime99);
        }
        webView2.loadUrl("http://yahoo.com");
        webView2.stopLoading();
        webView2 = null;
        // Same "aaHH:mm" pattern as the time part of startTime, giving a range such as
        // "<start>~PM18:05".
        SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
        endTime = dateformat2.format(new Date());

        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView2, (Object[]) null);
        } catch (Exception e) {
        }
        // Every figure travels as a preformatted string under fixed keys, including "TopDefauut"
        // spelled as it stands, so the result screen must read the same key names.
        Intent mIntentADWorkoutSummary = new Intent(this, Activity_sportresult.class);
        Bundle mBundle = new Bundle();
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
        finish();
        System.gc();
    }

    /**
     * Shown when the console reports status 1 with rest status 2. It plays an animated GIF asset
     * in an in-layout WebView, choosing the tablet or phone asset with ADApplication.isTablet.
     */
    private void showSlowDownDialog() {
        System.gc();
        slowdownwebView = (WebView) findViewById(R.id.slowdownwebView);
        textView80 = (TextView) findViewById(R.id.textView80);
        slowdownwebView.getSettings().setUseWideViewPort(true);
        slowdownwebView.getSettings().setLoadWithOverviewMode(true);
        slowdownwebView.setBackgroundColor(0xff000000);
        if (ADApplication.isTablet(this)) {

            slowdownwebView.loadUrl("file:///android_asset/run-pad.gif");
        } else {

            slowdownwebView.loadUrl("file:///android_asset/run-phone.gif");
        }
        textView80.setVisibility(View.VISIBLE);
        slowdownwebView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a type 2 session once, guarded by bFinished. It stops polling, disconnects, sends key
     * command 3 to the console, then opens the summary with power and RPM reported as "0".
     */
    private void showWorkoutSummary() {
        if (!bFinished) {
            bFinished = true;
            mFuctionHandler.stopCheckSportData();
            mFuctionHandler.disconnect();
            mFuctionHandler.sendKeyCommand((byte) 3);

            exittonext(gg01, gg02, gg03, String.format("%.2f", avgSpeedNumber), "" + avgPulse, "0", String.format("%.2f", maxSpeed), "" + maxPulse, "0", "0", "0", "" + maxLevel, "" + avgLevel);

            Activity_quickstartmode.this.finish();
        }
    }

    private void showMsgDialog() {
        mFuctionHandler.stopCheckSportData();
        mFuctionHandler.disconnect();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.warning);
        alert.setMessage("bluetooth_disconnected");
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mFuctionHandler.stopCheckSportData();
                mFuctionHandler.disconnect();
                webView2.loadUrl("http://yahoo.com.tw");
                webView2.stopLoading();
                webView2 = null;
                Activity_quickstartmode.this.finish();
            }
        };
        alert.setNeutralButton(R.string.ok, OkClick);
        alert.show();
    }

    /**
     * A SafeKey error stops sport-data polling and sets bExceptions, which blocks the status check
     * at the top of refreshUI. The animated warning is created only if none is showing.
     */
    private void showSafeKeyErrorDialog() {
        if (mSafeKeyDialog == null) {
            bExceptions = true;
            mFuctionHandler.stopCheckSportData();
            System.gc();
            mSafeKeyDialog = new Dialog(this);
            mSafeKeyDialog.setContentView(R.layout.layout_hr_warning_dialog);
            ImageView anime_view = (ImageView) mSafeKeyDialog.findViewById(R.id.imageViewincline);
            mSafeKeyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mSafeKeyDialog.getWindow().setGravity(Gravity.CENTER);
            mSafeKeyDialog.show();
            AnimationDrawable frameAnimation = (AnimationDrawable) anime_view.getBackground();
            frameAnimation.start();
        }

        // Each error restarts the 3-second timer, so repeated errors keep the warning up until 3 s
        // after the last one.
        if (mSafeKeyTimer != null) {
            mSafeKeyTimer.cancel();
        }
        mSafeKeyTimer = new Timer();
        // The TimerTask runs on the timer's own thread. It closes the warning, clears the field so
        // the next error builds a new one, and asks the console for load status 2.
        mSafeKeyTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (mSafeKeyDialog != null) {
                    mSafeKeyDialog.dismiss();
                    mSafeKeyDialog = null;
                }
                mFuctionHandler.checkSportDataLoadStatus((byte) 2);
            }
        }, 3000);
    }

    /**
     * Loads the picked video or audio file into the VideoView and starts playback. The request
     * code is not checked. If the picker returns no data, the exception is caught and printed, and
     * the current media stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Uri uri = data.getData();
            // The title shows only the last path segment of the content URI.
            String[] uris = uri.toString().split("/");
            TextView textView248 = (TextView) findViewById(R.id.textView248);
            textView248.setText(uris[uris.length - 1]);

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

    /**
     * Starts playback and posts updatesb once. Every pause path removes updatesb from handler,
     * because it reschedules itself.
     */
    Runnable setsb = new Runnable() {
        @Override
        public void run() {
            video.start();
            handler.post(updatesb);
        }
    };
    /**
     * Every second it sets the bar's maximum to the duration and its position to the current time,
     * both in ms, then posts itself again.
     */
    Runnable updatesb = new Runnable() {
        @Override
        public void run() {
            sb.setMax(video.getDuration());
            sb.setProgress(video.getCurrentPosition());
            handler.postDelayed(updatesb, 1000);
        }
    };

    /**
     * At the end of a file, the user is told, polling stops and the button returns to its play
     * icon.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(this, getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();
        handler.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no error dialog and
     * onCompletion is not invoked for the failure.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * Handles back for the browser and D-pad seek mode. A back press that the browser can use is
     * consumed here and returns true. Any other key, or back with no browser history, falls
     * through to super, where back leads to onBackPressed and D-pad keys still move focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent PEvent) {

        Log.e("123", "有點這邊");
        if (webView2.canGoBack() && PEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
            Log.e("123", "目前在第幾頁" + mWebBackForwardList.getCurrentIndex());
            // Index 1 means one page above the first entry. On the first press there, media mode
            // closes if the browser is hidden, the browser steps back, and iqq becomes 1 so the
            // next history update clears the history.
            if (mWebBackForwardList.getCurrentIndex() == 1) {
                if (media.getVisibility() == View.VISIBLE) {

                    if (webView2.getVisibility() == View.GONE) {
                        LevelA.setFocusable(true);
                        LevelR.setFocusable(true);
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

                // If back arrives at index 1 again while iqq is still 1, the browser is closed and
                // the video panel restored instead of stepping back.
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
                    menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);
                } else {
                    webView2.goBack();
                }
                iqq = 1;
            } else {
                // Deeper in the history, back steps one page and clears iqq, so no history is
                // wiped.
                Log.e("OBP", "RRR" + webView2.getUrl());
                iqq = 0;
                webView2.goBack();
            }
            return true;
        }

        // Up moves focus into the favorites list while it is open, and ends seek mode by restoring
        // focus to all controls.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (favorite.getVisibility() == View.VISIBLE && imageButton49.hasFocusable()) {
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
        }

        // In seek mode, left and right move the video 5000 ms and refresh the bar at once instead
        // of waiting for the next one-second poll.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (isSeekTo) {
                video.seekTo(video.getCurrentPosition() - 5000);
                handler.post(updatesb);
                Log.e("123", "123left");
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (isSeekTo) {
                video.seekTo(video.getCurrentPosition() + 5000);
                handler.post(updatesb);
                Log.e("123", "123right");
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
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
        return super.onKeyDown(keyCode, PEvent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * Created in UpdateUI or refreshUI when the counter first takes over, so it is null until
     * then; exittonext checks isTime99 before using it.
     */
    Handler time99Handler;
    /**
     * Adds one second per tick and shows minutes with three digits. For example, 6000 s becomes
     * 100:00. The removeCallbacks before postDelayed keeps a single pending tick even when Start
     * posts the runnable again.
     */
    final Runnable runnableTime99 = new Runnable() {
        @Override
        public void run() {
            time99++;
            TimeNumber.setText(String.format("%03d:%02d", time99 / 60, time99 % 60));
            mTimeMinute = time99 / 60;
            mTimeSecond = time99 % 60;
            gg01 = String.format("%03d:%02d", time99 / 60, time99 % 60);
            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);
        }
    };
    /**
     * Latest long-press delete confirmation; MyAsyncTask01 dismisses it when the delete request
     * returns.
     */
    AlertDialog dialog;
    /**
     * Re-hides the bars every 10 seconds while the diagonal is in range. onStop and onResume
     * remove it from mHandler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (screenInches > 6.5 && screenInches < 8.5) {
                hideSystemUI();
            }
            mHandler.postDelayed(runnable, 10000);
        }
    };

    /**
     * Assigned at the start of onCreate and read by every unit, goal and account lookup.
     */
    SharedPreferences settings;

    private Timer mRefreshUITimer = null;

    /**
     * Runs on the Timer thread and hands refreshUI to the UI thread, because it changes views.
     */
    public class RefreshUITask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    refreshUI();
                }
            });
        }
    }

    boolean bExceptions = false;
    /**
     * Registered in onCreate for link-level disconnect requests and connections only; a disconnect
     * request is just logged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            @SuppressWarnings("unused")
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {

                int state = intent.getIntExtra("state", 0);

                if (state == 1) {
                    mADFunction.startComwireComm();
                } else {
                    mADFunction.stopComwireComm();
                }
            } else if ("__Comwire__Connection__Timeout__".equals(action)) {
                mADFunction.disconnectComWireAdapter();
                ShowMsgDialog();
            }
        }
    };

    /**
     * Type 2 console broadcasts. A SafeKey error shows the warning, ready-to-stop opens the
     * summary, and a status change either shows the slow-down animation (rest status 2) or stops
     * sport-data polling (rest status 1).
     */
    private final BroadcastReceiver mReceiverQ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
            } else if ("CYSpecialMessageSafeKeyError".equals(action)) {
                showSafeKeyErrorDialog();
            } else if ("CYReadyToStopNotification".equals(action)) {
                showWorkoutSummary();
            } else if ("CYBluetoothDidSendDataNotification".equals(action)) {
            } else if ("CYBluetoothDidReceiveDataNotification".equals(action)) {
                if (ADSportData.bShowDebugWindow) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }
            } else if ("CYSportStatusChangedNotification".equals(action)) {
                if (ADSportData.StatusIR == 2 && ADSportData.StatusAction == 1) {
                }
                if (ADSportData.StatusIR == 3 && ADSportData.StatusAction == 1) {
                }
                if (ADSportData.StatusIR == 1 && ADSportData.StatusRest == 2) {
                    showSlowDownDialog();
                }
                if (ADSportData.StatusIR == 1 && ADSportData.StatusRest == 1) {
                    mFuctionHandler.stopCheckSportData();
                }
            }
        }
    };

    /**
     * Stops the bar-hiding loop while the activity is not visible; onResume starts it again.
     */
    @Override
    protected void onStop() {

        mHandler.removeCallbacks(runnable);

        super.onStop();
    }

    /**
     * Runs on the Timer thread and hands UpdateUI to the UI thread; saveData cancels the timer
     * that drives it.
     */
    public class RefreshUI extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    UpdateUI();
                }
            });
        }
    }

    /**
     * Registered for every meter type and unregistered first in onDestroy. Disconnects of devices
     * that ActivityFunctionPicker.isMachine rejects are ignored.
     */
    final BroadcastReceiver mReceiverexit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
                // The machine's disconnect at the link level sets isMotion02 and brings up the
                // dialog that ends the session.
                MainActivity.isMotion02 = true;

                ShowMsgDialog();
            }
        }
    };

    /**
     * Saves the current page as a favorite by posting the account email, the name and the URL as a
     * UTF-8 form. The reply body is returned on HTTP 200, an empty string on any other status, and
     * "x" on an exception. onPostExecute does nothing with it.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // 20 s to connect and 20 s between data packets; a slower server ends in the exception
            // path and returns "x".
            BasicHttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorurl.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("ur_name", ur_name));
            params1.add(new BasicNameValuePair("ur_url", ur_url));
            String result = "";
            try {
                //發出http請求
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                //取得http響應
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                //若狀態碼為200（連線成功）
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    //取出應答字串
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

        //doInBackground方法执行结束之后在运行，并且运行在UI线程
        // 所以在这里可以对UI空间进行操作，result参数即为
        // 上一步return回来的值
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
        }

    }

    /**
     * Shared press feedback: the view drops to half opacity on touch-down and returns to full on
     * up, cancel or any other action. Returning false lets the click listener still run.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {
        @Override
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
     * Deletes the favorite chosen by long-press, using the urid stored by the list listener and
     * the account email read from the same preference file.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", 0);

            BasicHttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorurl.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("urid", urid));
            String result = "";
            try {
                //發出http請求
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                //取得http響應
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                //若狀態碼為200（連線成功）
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    //取出應答字串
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

        //doInBackground方法执行结束之后在运行，并且运行在UI线程
        // 所以在这里可以对UI空间进行操作，result参数即为
        // 上一步return回来的值
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // On a network failure ("x"), the confirmation dialog is left as it is; any other
            // reply, including an empty one, dismisses it.
            if ("x".equals(result)) {
                return;
            }
            dialog.dismiss();
        }

    }

    /**
     * Fetches the account's favorites and, on the UI thread, fills the list panel and wires its
     * item, long-press and close actions. The same status rules as MyAsyncTask apply, so a failure
     * returns "x" or an empty body.
     */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            BasicHttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getfavorurl.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            String result = "";
            try {
                //發出http請求
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                //取得http響應
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                //若狀態碼為200（連線成功）
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    //取出應答字串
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

        //doInBackground方法执行结束之后在运行，并且运行在UI线程
        // 所以在这里可以对UI空间进行操作，result参数即为
        // 上一步return回来的值
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();

            try {
                // The reply must be a JSON array of objects with "urid", "ur_name" and "ur_url".
                // Each becomes a row list of [id, name, url]; positions 0 and 2 are read by the
                // listeners below.
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final String mpsid = jsonObject.getString("urid");
                    final String mpsSubject = jsonObject.getString("ur_name");
                    final String mpsKM = jsonObject.getString("ur_url");

                    ArrayList<String> aa = new ArrayList<String>();

                    aa.add(mpsid);
                    aa.add(mpsSubject);
                    aa.add(mpsKM);

                    alnE.add(aa);
                }

                // The panel appears only after every entry parsed; any JSONException, including
                // one caused by a "x" or empty reply, skips straight to the catch.
                favorite.setVisibility(View.VISIBLE);
                favorite.setOnTouchListener(downtsp);
                // Tapping outside the list closes the panel and restores focus, making Start and
                // Pause focusable only while enabled.
                favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        favorite.setVisibility(View.GONE);
                        imageButton49.setFocusable(false);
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
                adapter = new Adapter_media_favorite(Activity_quickstartmode.this, alnE);
                listView.setAdapter(adapter);
                //點listView item
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Loads the chosen favorite's URL in the browser, closes the panel and
                        // restores focus to the browser controls.
                        webView2.loadUrl(alnE.get(position).get(2));
                        favorite.setVisibility(View.GONE);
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
                //listView長按
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // Keeps the id for MyAsyncTask01, restores focus, then asks for
                        // confirmation. Only the positive button sends the delete request.
                        // Returning true stops a plain click from also firing.
                        urid = alnE.get(position).get(0);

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

                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_quickstartmode.this);
                        builder.setMessage(getString(R.string.AlertIsdel))
                                .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ayt01 = new MyAsyncTask01();
                                        ayt01.execute();
                                    }
                                }).setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
                // On a parse failure, clicking the close button restores focus to the other
                // controls, which web3 had made unfocusable.
                imageButton49.performClick();
            }

        }
    }
}
