/*
 * Runs a quick-start rowing session and shows its live figures, with a media panel and a web
 * browser alongside. onCreate reads the user's targets from SharedPreferences, binds a
 * GCiRowerFunction to the shared Bluetooth service, starts the machine at load 1 and schedules
 * RefreshUI every 500 ms. Each tick runs UpdateUI on the UI thread, which reads the static
 * ADSportData fields, adds up distance and calories, refreshes the displays, tracks averages and
 * peaks, and ends the session when a target is met. Every way of ending goes through saveData,
 * which runs only once and hands the results to Activity_sportresult_IRower via exittonext. Three
 * AsyncTasks save, list and delete web favorites on the server at MainActivity.fithiwayUrl, and a
 * broadcast receiver turns a lost connection into an end-of-session dialog.
 */
package quaveza.giant.com.fit_hi_way_tv.iRower;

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
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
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

import java.lang.reflect.Method;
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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The VideoView reports to this activity through the three MediaPlayer listener interfaces, which
 * onActivityResult registers before each clip is played.
 */
public class IRower_Custom_QuickStart extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Sends start, pause, stop and load commands to the machine and reads its sport status; every
     * session action in this class goes through it.
     */
    GCiRowerFunction mADFunction;
    /**
     * Taken from the static ContentFragment.miRowerADBluetoothService field rather than created
     * here, so a connection must already exist before this activity starts.
     */
    iRowerADBluetoothService mADBluetoothService;
    SharedPreferences settings;
    /**
     * Created with the activity on the main thread, so the video runnables setsb and updatesb that
     * are posted to it run on the UI thread.
     */
    Handler handler = new Handler();
    ImageView imageView119, imageView120, imageView121, imageView90, imageView91;
    TextView textView128, textView450, textView438, textView441, textView442, textView445, textView454, textView455, textView446, textView448, textView449, textView447, textView439, textView301;
    LinearLayout llGeneralMode1, llGeneralMode2, llMediaMode1, llMediaMode2, llStart, llPause, llStop;
    RelativeLayout information_up, relirh04, relirh01;
    LinearLayout ibmode1, iclevel;

    private TextView mediaplay;
    TextView txt1;
    TextView vedio1, vedio2, vedio3;
    TextView web1, web2, web3, web4;
    ImageView play;

    LinearLayout tv_webMenuLL, tv_videoMenuLL, menu, menu1, menu2, llViedoTitle,
            llWebTitle, save;
    ListView listView;

    RelativeLayout media, menu_img, favorite;

    TextView tv11, tv2;
    EditText Edit, et1;
    WebView webView2;
    VideoView video, videoView2;

    SeekBar sb, sb2;
    AudioManager audiomanage;
    ProgressDialog progressBar;

    String ur_name, ur_url, url, urid;
    /**
     * iqq marks a history reset between onKeyDown and doUpdateVisitedHistory. cgWeb is 1 while the
     * media panel shows the video page and 0 while it shows the web page. whichMedia is 0 for a
     * picked video and 1 for picked audio.
     */
    int iqq = 0, cgWeb = 1, whichMedia = 0;
    /**
     * mediastate is true while the media menu is closed, and the next txt1 click opens it.
     * selectstate picks which menu opens: true gives the video menu (menu) and false gives the web
     * menu (menu1).
     */
    boolean mediastate = true, selectstate = true, mediamode = true;
    /**
     * 0 means paused and 1 means playing. It is static, so the value is shared by every instance
     * of this activity.
     */
    public static int playpause = 0;

    /**
     * True only while the session is running. The start handlers set it, and pause or stop clear
     * it. UpdateUI adds readings to the averages and peaks only while it is true.
     */
    boolean Loadflaf = true;
    int maxVolume, currentVolume, avgLevel;

    double countLevel, sumLevel;

    /**
     * Despite its name, this holds the fastest, meaning lowest, 500 m split in seconds. It starts
     * at 10000 so the first real split replaces it, and saveData reports 0 if no split ever
     * lowered it.
     */
    int maxTime500 = 10000;
    /**
     * The max fields hold peaks and the avg fields hold truncated running means, each rebuilt from
     * the matching sum and count on every counted tick.
     */
    int maxPulse = 0, maxSpm = 0, maxWatt = 0, avgSpm = 0, avgWATT = 0, avgTime500 = 0, avgPulse = 0;
    double sumWATT = 0, sumTime500 = 0, sumPulse = 0, sumSpm = 0, countWATT = 0, countTime500 = 0,
            countPulse = 0, countSpm = 0;
    int maxLevel = 0; // 最大阻力值
    /**
     * caloriessum is the running calorie total for the session. siic holds the last raw calorie
     * reading, so UpdateUI can add only the increase.
     */
    int caloriessum = 0, siic = 0; // 卡路里值
    private Timer mRefreshUI = null;// 時間方法
    /**
     * Zero-based load step chosen by the user. The machine is always sent progress + 1, so 0 here
     * means load 1.
     */
    int progress = 0;

    /**
     * time99 is the elapsed time in seconds. It follows the console until it reaches 5999 (99:59),
     * after which runnableTime99 counts it up by itself. Progressint is the daily-goal percentage,
     * capped at 100.
     */
    int time99, Progressint;
    // 目標
    int TargetTime, TargetCalories, TargetHeartRate, TargetWatt;
    float TargetDistance;
    String slogan, fnUnit, startTime, startTime2, endTime;
    /**
     * Today's achieved value and today's goal, both read from preferences, in the unit given by
     * fnUnit. They drive the circle progress and the slogan.
     */
    int mProgress, mMaxProgress;

    Adapter_media_favorite adapter;
    AlertDialog dialog;
    MyAsyncTask01 ayt01;
    MyAsyncTask2 ayt2;
    TextView calTarget;
    Button button23;

    // 显示时间
    int mTimeMinute;
    /**
     * Values reported in the workout summary. mDistance is distancesum divided by 1000.
     */
    double mDistance;
    int mCalories;
    int mStroke;

    private CircleProgressView mCircleBar;

    /**
     * Set by the first saveData call so later calls return at once. Targets, the stop buttons and
     * the disconnect dialog can all call saveData, and several may fire on the same tick.
     */
    boolean bDataSaved = false;

    // 时间 计算
    boolean isTime99;
    Handler time99Handler;

    /**
     * Starts at 1 so a session that ends before any tick still reports one second instead of
     * 00:00.
     */
    int mTimeSecond = 1;
    /**
     * distancesum adds up the raw ADSportData.Distance increases. siid holds the previous raw
     * reading, used to work out each increase.
     */
    double distancesum = 0.0;
    double siid = 0.0;
    ImageButton imageButton49;


    // 按下時將元件變為半透明
    OnTouchListener downtsp = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                v.setAlpha((float) 0.5);

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                v.setAlpha((float) 1);

            } else {

                v.setAlpha((float) 1);
            }
            return false;
        }
    };

    /**
     * Sets the keep-screen-on flag again on every resume, so the display stays lit for the whole
     * session, including after a return from the media picker.
     */
    protected void onResume() {

        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Binds the views and applies the user's targets, then starts the machine session and wires
     * all the controls. The listeners are created before some of the fields they use (media,
     * menu_img, button23, et1) are assigned. This works only because clicks arrive after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irower_quickstart);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
        textView449 = (TextView) findViewById(R.id.textView449);
        iclevel = (LinearLayout) findViewById(R.id.iclevel);
        tv_webMenuLL = (LinearLayout) findViewById(R.id.tv_webMenuLL);
        tv_videoMenuLL = (LinearLayout) findViewById(R.id.tv_videoMenuLL);
        imageButton49 = (ImageButton) findViewById(R.id.imageButton49);
        calTarget = (TextView) findViewById(R.id.calTarget);
        // The session title comes from the "dfwSubject" preference, with a string resource as the
        // fallback.
        textView449.setText(settings.getString("dfwSubject", getResources()
                .getString(R.string.customTitle)));
        textView447 = (TextView) findViewById(R.id.textView447);

        textView439 = (TextView) findViewById(R.id.textView439);
        // A view_km value of 0 selects the first distance label, and any other value selects the
        // alternative unit label. The same flag later switches the distance display between raw
        // values and values times 3.28.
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

        // Each target is stored as a string and parsed here. Every key must hold a number before
        // this activity opens, because the empty default would make parseInt or parseFloat throw.
        // A value of 0 means no target for that figure.
        TargetTime = Integer.parseInt(settings.getString("customset_time", ""));
        TargetCalories = Integer.parseInt(settings.getString("customset_cal", ""));
        TargetHeartRate = Integer.parseInt(settings.getString("customset_heart", ""));
        TargetDistance = Float.parseFloat(settings.getString("customset_distance", ""));
        TargetWatt = Integer.parseInt(settings.getString("customset_watt", ""));

        // Each set target turns its field to the highlight color. That field then shows the amount
        // remaining instead of the running total.
        if (TargetTime != 0) {
            textView441.setTextColor(Color.parseColor("#ffff00"));
        }

        if (TargetCalories != 0) {
            textView446.setTextColor(Color.parseColor("#ffff00"));
            calTarget.setText(R.string.customlastcal);
        }

        if (TargetHeartRate != 0) {
            textView442.setTextColor(Color.parseColor("#ffff00"));
        }

        if (TargetDistance != 0.0f) {
            textView438.setTextColor(Color.parseColor("#ffff00"));
        }

        if (TargetWatt != 0) {
            textView455.setTextColor(Color.parseColor("#ffff00"));
        }

        // 創立ADFunction
        mADFunction = new GCiRowerFunction();
        mADBluetoothService = ContentFragment.miRowerADBluetoothService;
        // 設定ADBluetoothService
        mADFunction.SetADFunction(mADBluetoothService);
        mADFunction.SetDistanceType("KM");

        mADFunction.QuickStartMode();

        mADFunction.Start();

        mADFunction.SetRideLoad(1);


        // The session is already running, so the start image is disabled and unfocusable. Only
        // pause and stop are live at first.
        imageView119.setEnabled(false);
        imageView119.setFocusable(false);
        imageView119.setImageResource(R.drawable.quick_tv_27);

        // Shows the initial load, progress 0 + 1.
        textView128.setText("1");

        // Both load buttons share the iclevel background, which changes to show that one of them
        // has focus on D-pad navigation.
        imageView90.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iclevel.setBackgroundResource(R.drawable.quick_tv_17);
                } else {
                    iclevel.setBackgroundResource(R.drawable.aaa8);
                }
            }
        });

        // Raises the load one step, only while both the machine's current Load and the local
        // progress are below MaxLoad. The command is then sent even if nothing changed. Example:
        // progress 0, MaxLoad 16, click → progress 1 → SetRideLoad(2).
        imageView90.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 若目前的Load值小於最大值則增加一個單位
                if (ADSportData.Load < ADSportData.MaxLoad && progress < ADSportData.MaxLoad) {
                    progress++;
                }
                // 呼叫函式來設定Load值
                mADFunction.SetRideLoad(progress + 1);
            }

        });

        imageView91.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iclevel.setBackgroundResource(R.drawable.quick_tv_17);
                } else {
                    iclevel.setBackgroundResource(R.drawable.aaa8);
                }
            }
        });

        // Lowers the load one step, only while both the machine's Load and progress are above 0.
        // Progress therefore never goes below 0, and the lowest load sent is 1.
        imageView91.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // 若目前的Load值大於0則減少一個單位
                if (ADSportData.Load > 0 && progress > 0) {
                    progress--;
                }
                // 呼叫函式來設定Load值
                mADFunction.SetRideLoad(progress + 1);
            }
        });

        // Resumes the session. The enabled state, focus and images of the three image buttons are
        // kept in step with the llStart/llPause/llStop bar, so both sets always show the same
        // state. If the long-session counter is active, it is restarted as well.
        imageView119.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Loadflaf = true;
                // 呼叫函式來開始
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


                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }
            }
        });

        // Pauses the machine and clears Loadflaf, so ticks during the pause add nothing to the
        // averages or peaks. The long-session counter is halted by removing its pending callback.
        imageView120.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Loadflaf = false;
                // 呼叫函式來暫停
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

                if (isTime99) {
                    time99Handler.removeCallbacks(runnableTime99);
                }
            }

        });

        // Ending here goes through saveData, so a second stop click, or a target firing later,
        // does nothing more.
        imageView121.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Loadflaf = false;
                // 呼叫函式來停止
                mADFunction.Stop();
                // 顯示換頁訊息
                saveData();
            }
        });

        // 註冊藍芽服務的廣播接受者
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
        // First tick at once, then every 500 ms on the Timer's own thread. RefreshUI hands each
        // tick to the UI thread.
        mRefreshUI = new Timer();
        mRefreshUI.schedule(new RefreshUI(), 0, 500);

        /********************** circle start *********************/
        mCircleBar = (CircleProgressView) findViewById(R.id.viewCP01);
        // 设置当前进度
        mCircleBar.setProgress(80);

        fnUnit = settings.getString("fnUnit", "");
        // The stored values may be decimal strings, so they are parsed as float and then truncated
        // to int.
        mProgress = (int) Float.parseFloat(settings.getString("fnFinalValue_day", "0"));
        mMaxProgress = (int) Float.parseFloat(settings.getString("fnValue_day", "0"));

        // A goal of 0 means no goal and shows 0% rather than dividing by zero. The percentage uses
        // integer division before the round: mProgress 3, mMaxProgress 8 → 300 / 8 = 37 → second
        // slogan band (20–39).
        if (mMaxProgress == 0) {
            Progressint = 0;
        } else {
            Progressint = Math.round(mProgress * 100 / mMaxProgress);
        }

        // Each 20-point band picks a slogan, and 100 or more is clamped to 100 for the circle. A
        // negative percentage matches no branch, so slogan keeps its previous value.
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
        /********************** circle end *********************/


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

        // Matches the running state set up above: start is disabled and shaded, and pause is
        // active.
        llStart.setEnabled(false);
        llStart.setFocusable(false);
        llPause.setEnabled(true);
        llPause.setFocusable(true);
        llStart.setBackgroundColor(Color.parseColor("#96000000"));
        llPause.setBackgroundResource(R.drawable.rac_tv_17_1);

        // Same transition as the imageView119 start handler, for the bar version of the button.
        llStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Loadflaf = true;
                // 呼叫函式來開始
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


                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }
            }
        });

        // Same transition as the imageView120 pause handler, for the bar version of the button.
        llPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Loadflaf = false;
                // 呼叫函式來暫停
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

                if (isTime99) {
                    time99Handler.removeCallbacks(runnableTime99);
                }
            }
        });

        // Same ending path as imageView121; saveData keeps it to a single summary.
        llStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Loadflaf = false;
                // 呼叫函式來停止
                mADFunction.Stop();
                // 顯示換頁訊息
                saveData();
            }
        });


        // 開啟多媒體播放器頁面
        mediaplay = (TextView) findViewById(R.id.textView437);

        mediaplay.setOnTouchListener(downtsp);

        // Swaps the workout layout for the media layout. Video playback resumes only when the
        // panel was left on the video page (cgWeb 1), not on the web page.
        mediaplay.setOnClickListener(new OnClickListener() {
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

        // 離開多媒體播放器頁面
        llMediaMode2.setOnTouchListener(downtsp);

        // Hides the media panel and every menu and brings back the workout layout. Playback is
        // paused only for video (whichMedia 0), so picked audio keeps playing in the background.
        llMediaMode2.setOnClickListener(new OnClickListener() {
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

        // 音量調整
        audiomanage = (AudioManager) getSystemService(AUDIO_SERVICE);

        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        maxVolume = audiomanage
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
        currentVolume = audiomanage
                .getStreamVolume(AudioManager.STREAM_MUSIC); // 取得目前音量值
        sb2.setProgress(currentVolume);
        // Sets the music stream volume to the bar value, then reads the actual volume back and
        // puts it on the bar. The bar therefore shows what the system accepted.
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
                audiomanage.setStreamVolume(
                        AudioManager.STREAM_MUSIC, progress, 0);
                currentVolume = audiomanage
                        .getStreamVolume(AudioManager.STREAM_MUSIC); // 取得目前音量值
                sb2.setProgress(currentVolume);

            }
        });

        // 影片播放
        video = (VideoView) findViewById(R.id.videoView2);
        video.setFocusable(false);
        sb = (SeekBar) findViewById(R.id.seekBar7);
        // When a drag ends, playback jumps to the chosen position in milliseconds. It resumes
        // unless the thumb was left exactly at the clip's duration.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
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
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        play = (ImageView) findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);

        // Toggles on playpause. Playing posts setsb, which starts the video and the seek polling.
        // Pausing stops the video and removes the pending updatesb so polling ends.
        play.setOnClickListener(new OnClickListener() {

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

        // 進入選取影片
        textView301 = (TextView) findViewById(R.id.textView301);
        textView301.setOnTouchListener(downtsp);

        // Opens a two-item chooser. The choice sets the MIME filter and whichMedia, then launches
        // ACTION_GET_CONTENT with request code 0, and onActivityResult plays the returned item.
        // The same VideoView plays both video and audio.
        textView301.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediastate = true;

                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);

                String[] lunch = {getString(R.string.mediaPlayVideo),
                        getString(R.string.mediaPlayMusic)};

                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(
                        IRower_Custom_QuickStart.this);

                MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));

                DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        Intent intent = new Intent();
                        // 選擇影片
                        if (which == 0) {
                            intent.setType("video/*");
                            whichMedia = 0;
                        }

                        // 選音樂
                        else if (which == 1) {
                            intent.setType("audio/*");
                            whichMedia = 1;
                        }
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 0);

                    }
                };

                // Does nothing, so the neutral button just closes the dialog.
                DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                };

                MyAlertDialog.setItems(lunch, ListClick);
                MyAlertDialog.setNeutralButton(
                        getString(R.string.mediaPlayCancel), OkClick);
                MyAlertDialog.show();
            }
        });

        txt1 = (TextView) findViewById(R.id.txt1);

        // Assigned here, after the listeners above that use them, which is fine only because those
        // listeners run on later clicks.
        media = (RelativeLayout) findViewById(R.id.media);
        menu_img = (RelativeLayout) findViewById(R.id.menu_img);
        menu = (LinearLayout) findViewById(R.id.menu);
        menu1 = (LinearLayout) findViewById(R.id.menu1);
        menu2 = (LinearLayout) findViewById(R.id.play);

        // vedio2 refers to the same view as textView301 above.
        vedio1 = (TextView) findViewById(R.id.textView300);
        vedio2 = (TextView) findViewById(R.id.textView301);
        vedio3 = (TextView) findViewById(R.id.textView302);

        web1 = (TextView) findViewById(R.id.textView108);
        web2 = (TextView) findViewById(R.id.textView109);
        web3 = (TextView) findViewById(R.id.textView156);
        web4 = (TextView) findViewById(R.id.textView203);

        webView2 = (WebView) findViewById(R.id.webView2);
        // Both video and videoView2 refer to the same view.
        videoView2 = (VideoView) findViewById(R.id.videoView2);

        // A cancelable spinner, shown when a link inside the page is followed and dismissed when
        // the page finishes.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar
                .setMessage(getResources().getString(R.string.toast_txt7));

        // JavaScript is on and may open windows by itself. onCreateWindow below returns true, so
        // such requests are taken without opening a new screen.
        webView2.getSettings().setJavaScriptEnabled(true);
        webView2.getSettings().setSupportZoom(false);
        webView2.getSettings().setBuiltInZoomControls(false);
        webView2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false);
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();

        // 影片模式
        vedio1.setOnTouchListener(downtsp);

        // Pauses the video and stops the seek-bar polling, the same as the pause branch of the
        // play button.
        vedio1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });

        // 網頁 : loading
        webView2.setWebViewClient(new WebViewClient() {
            // Keeps link clicks inside this WebView instead of sending them to another app, and
            // shows the spinner until onPageFinished.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }

            // Always resends form data when a page holding a POST result is reloaded, without
            // asking the user.
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                resend.sendToTarget();
            }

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

        // 網頁支援 : 彈出警告視窗
        webView2.setWebChromeClient(new WebChromeClient() {
            // Shows a JavaScript alert as a native dialog. It cannot be dismissed without pressing
            // OK, and result.confirm() releases the waiting script only then.
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                new AlertDialog.Builder(IRower_Custom_QuickStart.this)
                        .setTitle(getString(R.string.title_txt16))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();
                return true;
            }

            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            public boolean onCreateWindow(WebView view,
                                          boolean isDialog, boolean isUserGesture,
                                          Message resultMsg) {
                return true;
            }
        });

        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);

        // 網頁模式
        txt1.setOnTouchListener(downtsp);

        // Opens or closes the media menu. When opening, selectstate picks the video menu (menu,
        // with the play bar menu2) or the web menu (menu1, with the WebView shown).
        txt1.setOnClickListener(new OnClickListener() {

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

        // 網頁地圖
        vedio3.setOnTouchListener(downtsp);

        // Switches the panel to web mode. It loads the page from R.string.homeindex, closes the
        // menu, sets cgWeb to 0 and pauses the video. It also collapses menu2 to zero height so
        // the page takes its space.
        vedio3.setOnClickListener(new OnClickListener() {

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
                menu2.getLayoutParams().height = 0;

            }
        });

        // 網頁
        web1.setOnTouchListener(downtsp);

        // Steps back one page only when the WebView has history; otherwise the click does nothing.
        web1.setOnClickListener(new OnClickListener() {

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

        // On a TV remote, focus is the only cue, so the save panel's two buttons and its text
        // field change background while focused.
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

        // 儲存
        web2.setOnTouchListener(downtsp);

        // Opens the save-favorite panel. It makes every other control unfocusable, so D-pad
        // navigation stays inside the panel until cancel or confirm restores it.
        web2.setOnClickListener(new OnClickListener() {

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

        // 取消
        tv11.setOnTouchListener(downtsp);

        // Closes the panel and restores focus to the controls. llStart and llPause get focus back
        // only if enabled, so the disabled one of the pair stays unreachable.
        tv11.setOnClickListener(new OnClickListener() {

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

        // 確定儲存
        tv2.setOnTouchListener(downtsp);

        // Focus is restored before the check, so an empty name leaves the panel open but its
        // fields unfocusable. A non-empty name sends the typed name and the WebView's current URL
        // to the server through MyAsyncTask and closes the panel.
        tv2.setOnClickListener(new OnClickListener() {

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
                    Toast.makeText(IRower_Custom_QuickStart.this, getResources()
                            .getString(R.string.toast_txt12),
                            Toast.LENGTH_LONG).show();
                } else {
                    MyAsyncTask saveTask = new MyAsyncTask();
                    saveTask.execute();
                    save.setVisibility(View.GONE);
                }
            }
        });

        listView = (ListView) findViewById(R.id.list);
        favorite = (RelativeLayout) findViewById(R.id.favorite);

        // 我的最愛
        web3.setOnTouchListener(downtsp);

        // Starts the favorites download. The favorites panel itself is made visible only by
        // MyAsyncTask2.onPostExecute once the list has parsed. Meanwhile the other controls lose
        // focus so the list and its close button take it.
        web3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ayt2 = new MyAsyncTask2();
                ayt2.execute();

                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);

                listView.requestFocus();
                imageButton49.setFocusable(true);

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

        // 離開我的最愛
        imageButton49.setOnClickListener(new OnClickListener() {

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

        // 返回影片頁面
        web4.setOnTouchListener(downtsp);

        // Returns from the web page to the video page and resumes playback. It restores menu2 to
        // 60 dp in pixels; at density 2.0 that is 120 px.
        web4.setOnClickListener(new OnClickListener() {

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
                menu2.getLayoutParams().height = (int) (60 * getResources()
                        .getDisplayMetrics().density);
            }
        });

        et1 = (EditText) findViewById(R.id.et1);

        // The whole URL bar row changes color together with the field, to show focus on a TV
        // remote.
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

        // 確定
        button23 = (Button) findViewById(R.id.button23);
        button23.setOnTouchListener(downtsp);

        button23.setOnClickListener(new OnClickListener() {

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

        // startTime is local time with an AM/PM marker, used for the summary's time range.
        // startTime2 is the same instant in GMT to the second, passed as the session's start
        // stamp.
        SimpleDateFormat dateformat2 = new SimpleDateFormat(
                "yyyy-MM-dd aaHH:mm");
        startTime = dateformat2.format(new Date());

        SimpleDateFormat dateformat3 = new SimpleDateFormat(
                "yyyy-MM-dd-HH:mm:ss");
        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
        startTime2 = dateformat3.format(new Date());

    }

    /**
     * Builds the summary Bundle from the preformatted strings, opens the result screen and
     * finishes this activity. The long-session counter is stopped first so it cannot keep posting
     * after exit. The SPM figures go under the keys "maxRpm" and "avgRpm".
     */
    void exittonext(String TimeNumber, String DistanceNumber,
                    String CaloriesNumber, String avgSpeedNumber, String avgPulse,
                    String avgWATT, String maxSpeed, String maxPulse,
                    String maxSpm,String avgSpm, String maxWatt, String avgTime500,
                    String maxTime500, String stroke, String maxLevel,
                    String avgLevel) {
        // 结束时间 计算
        if (isTime99) {
            time99Handler.removeCallbacks(runnableTime99);
        }

        // The WebView is told to load a fixed page, stopped at once, and the field is then set to
        // null.
        webView2.loadUrl("http://yahoo.com");
        webView2.stopLoading(); // 停止代码
        webView2 = null;

        // Only the time of day is taken for the end, so the range reads as the start date and time
        // followed by the end time.
        SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
        // 获取当前时间
        endTime = dateformat2.format(new Date());

        // Any exception from this reflective call is caught and ignored, so leaving the screen
        // goes on regardless.
        try {
            Method m = Class.forName("android.webkit.WebView").getMethod(
                    "onPause", (Class[]) null);
            m.invoke(webView2, (Object[]) null);

        } catch (Exception e) {
        }

        Intent mIntentADWorkoutSummary = new Intent(IRower_Custom_QuickStart.this,
                Activity_sportresult_IRower.class);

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

    // 開始播放並更新進度條
    Runnable setsb = new Runnable() {
        @Override
        public void run() {
            video.start();
            handler.post(updatesb);
        }
    };

    // 移動seek bar的時間
    Runnable updatesb = new Runnable() {
        @Override
        public void run() {
            sb.setMax(video.getDuration());
            sb.setProgress(video.getCurrentPosition());
            handler.postDelayed(updatesb, 1000);
        }
    };

    /**
     * Runs at most once per activity. The flag is checked and set under a lock on the class
     * object, so repeated triggers return at once. It stops the refresh timer, disconnects the
     * console, normalizes the figures and passes them to exittonext.
     */
    private void saveData() {
        synchronized (getClass()) {
            if (bDataSaved) {
                return;
            }
            bDataSaved = true;
        }

        // A session that ended at 0:00 is reported as 0:01.
        if (mTimeMinute == 0 && mTimeSecond == 0)
            mTimeSecond = 1;

        // Cancelling the timer stops further UpdateUI ticks, which could otherwise see the same
        // target again while the summary is opening.
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
        }

        mRefreshUI = null;
        System.gc();

        mADFunction.iConsoleDisconnect();
        Log.e("iRower", "END");

        // If the 10000 starting value was never beaten, no split was recorded, and 0 is reported.
        if (maxTime500 == 10000) {
            maxTime500 = 00;
        }

        //計時
        if (isTime99) {
            exittonext(String.format("%03d:%02d", mTimeMinute, mTimeSecond),
                    String.format("%.3f", mDistance), caloriessum + "",
                    "0", avgPulse + "", avgWATT + "", "0", maxPulse
                            + "", maxSpm + "", avgSpm+"", maxWatt + "", avgTime500 + "",
                    maxTime500 + "", mStroke + "", maxLevel + "", avgLevel + "");
        } else {
            exittonext(String.format("%02d:%02d", mTimeMinute, mTimeSecond),
                    String.format("%.3f", mDistance), caloriessum + "",
                    "0", avgPulse + "", avgWATT + "", "0", maxPulse
                            + "", maxSpm + "",avgSpm + "",maxWatt + "", avgTime500 + "",
                    maxTime500 + "", mStroke + "", maxLevel + "", avgLevel + "");
        }
    }

    /**
     * Called every 500 ms on the UI thread. When the sport status is 2, nothing is updated.
     * Otherwise it folds the machine's raw counters into session totals, refreshes every field and
     * the daily-goal circle, collects statistics while running, and ends the session when any
     * target is met.
     */
    private void UpdateUI() {
        // 檢查是否已經沒有資料
        if (mADFunction.getSportStatus() != 2) {
            // The raw distance counter can drop below its previous value, for example when the
            // console restarts counting. The previous reading is then treated as 0 and the whole
            // new reading is added. Example: 800 → 830 adds 30; 800 → 50 resets siid to 0 and adds
            // 50.
            if (siid > ADSportData.Distance) {
                siid = 0;
            }

            distancesum += ADSportData.Distance - siid;
            siid = ADSportData.Distance;

            // Same increase logic as distance, applied to the raw calorie counter, so caloriessum
            // never loses calories already counted.
            if (siic > ADSportData.Calories) {
                siic = 0;
            }
            caloriessum += ADSportData.Calories - siic;
            siic = ADSportData.Calories;

            mTimeMinute = ADSportData.TimeMinute;
            mTimeSecond = ADSportData.TimeSecond;
            mCalories = caloriessum;
            mDistance = distancesum / 1000.0;
            mStroke = (int) ADSportData.Stroke;

            textView128.setText(String.valueOf(ADSportData.Load));
            // The current 500 m split, shown as mm:ss from the console's minute and second fields.
            textView450.setText(String.format("%02d:%02d", ADSportData.Time500Minute,ADSportData.Time500Second));
            // 心率
            textView442.setText(ADSportData.Pulse + "");
            // 划步 textView445
            textView445.setText(ADSportData.SPM + "");
            // 划距 textView454
            textView454.setText((int) ADSportData.Stroke + "");
            // 瓦特 textView455
            textView455.setText((int) ADSportData.Watt + "");


            // 公里
            double Kms = distancesum / 1000.0;
            // changkm is the distance in km, one decimal, converted by change.changempUnit
            // according to view_km. Only the mile daily-goal branch below uses it.
            String changkm = change.changempUnit(settings.getInt("view_km", 0),
                    String.format("%.1f", Kms));

            // With a time target, the field counts down. Example: target 30 min at 12:45 elapsed →
            // 1800 − 765 = 1035 s → "17:15". A negative remainder is not clamped.
            if (TargetTime != 0) {
                int timess = TargetTime * 60 - (ADSportData.TimeMinute * 60 + ADSportData.TimeSecond);
                int runtime = timess / 60;
                int run2time = timess % 60;

                textView441.setText(String.format("%02d:%02d", runtime,run2time));
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;

            } else if (time99 == 5999) {
                // 計時 textView441
                if (isTime99 == false) {
                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 = true;
                }
            } else if (time99 < 5999) {

                textView441.setText(String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond));
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;
                time99 = mTimeMinute * 60 + mTimeSecond;

                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;
            }

            // 距離 textView438
            if (TargetDistance != 0) {
                if (settings.getInt("view_km", 0) == 0) {
                    textView438.setText(String.format("%.1f", TargetDistance - distancesum));
                } else {
                    textView438.setText(String.format("%.1f", TargetDistance * 3.28 - distancesum * 3.28));
                }
            } else {
                if (settings.getInt("view_km", 0) == 0) {
                    textView438.setText(String.format("%.1f", distancesum));
                } else {
                    textView438.setText(String.format("%.1f", distancesum * 3.28));
                }
            }
            String changcal = "";
            // 卡路里 textView446
            if (TargetCalories != 0) {

                int caltarget = TargetCalories - (caloriessum);

                changcal = change.changempUnit2(settings.getInt("view_cal", 0),
                        String.valueOf(caltarget));

                textView446.setText(changcal);
            } else {
                changcal = change.changempUnit2(settings.getInt("view_cal", 0),
                        String.valueOf(caloriessum));

                textView446.setText(changcal);
            }

            // 图形
            if (fnUnit.equals("公里") || fnUnit.equals("km")) {
                // This branch parses the stored value with Float.parseFloat, as onCreate does on
                // the same key, so a decimal string is accepted.
                mProgress = (int) (Float.parseFloat(settings.getString(
                        "fnFinalValue_day", "0")) + Math.round(distancesum / 1000.0));
            } else if (fnUnit.equals("分") || fnUnit.equals("min")) {
                mProgress = (int) (Float.parseFloat(settings.getString(
                        "fnFinalValue_day", "0"))
                        + Math.round(ADSportData.TimeMinute));
            } else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
                mProgress = (int) (Float.parseFloat(settings.getString(
                        "fnFinalValue_day", "0")) + Math.round((caloriessum)));
            } else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
                mProgress = (int) (Float.parseFloat(settings.getString(
                        "fnFinalValue_day", "0")) + Math.round(Integer
                        .parseInt(changcal)));
            } else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
                mProgress = (int) (Float.parseFloat(settings.getString(
                        "fnFinalValue_day", "0")) + Math.round(Float
                        .parseFloat(changkm)));
            }

            // Same percentage, band and clamp logic as in onCreate, applied to the updated
            // mProgress.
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

            // 記錄最高最低值
            // 實際力量值 Watt
            if (Loadflaf == true) {
                if (ADSportData.Watt > 3.0) {
                    countWATT++;
                    sumWATT += ADSportData.Watt;
                    double average = sumWATT / countWATT;
                    avgWATT = (int) average;

                    if (ADSportData.Watt > maxWatt) {
                        maxWatt = (int) ADSportData.Watt;
                    }
                }

                // 心率 Pulse
                if (ADSportData.Pulse > 0) {
                    countPulse++;
                    sumPulse += ADSportData.Pulse;
                    double average = sumPulse / countPulse;
                    avgPulse = (int) average;

                    if (ADSportData.Pulse > maxPulse) {
                        maxPulse = ADSportData.Pulse;
                    }
                }

                // 划步速
                if (ADSportData.SPM > 0) {
                    countSpm++;
                    sumSpm += ADSportData.SPM;
                    double average = sumSpm / countSpm;
                    avgSpm = (int) average;

                    if (ADSportData.SPM > maxSpm) {
                        maxSpm = ADSportData.SPM;
                    }

                }

                // 500m Time
                if (ADSportData.Time500Second > 0) {
                    countTime500++;
                    sumTime500 += ADSportData.Time500Minute * 60	+ ADSportData.Time500Second;

                    double average = sumTime500 / countTime500;
                    avgTime500 = (int) average;

                    if (ADSportData.Time500Minute * 60 + ADSportData.Time500Second < maxTime500) {
                        maxTime500 = ADSportData.Time500Minute * 60	+ ADSportData.Time500Second;
                    }
                }

                // 阻力

                if (progress >= 0) {
                    countLevel++;
                    sumLevel += progress + 1;
                    double average = sumLevel / countLevel;
                    avgLevel = (int) average;

                    if (progress + 1 > maxLevel) {
                        maxLevel = (int) progress + 1;
                    }
                }

            }

            // 依據時間目標結束
            if (TargetTime != 0) {
                if (ADSportData.TimeMinute >= TargetTime) {
                    // 呼叫函式來停止
                    mADFunction.Stop();
                    // 顯示換頁訊息
                    saveData();
                }
            }

            // 依據距離目標結束
            if (TargetDistance != 0) {
                // Without km display, distancesum × 3.28 is compared to the target; otherwise the
                // raw total is compared directly.
                if (settings.getInt("view_km", 0) == 0) {
                    if ((distancesum) >= TargetDistance) {
                        // 呼叫函式來停止
                        mADFunction.Stop();
                        // 顯示換頁訊息
                        saveData();
                    }
                } else {
                    if (((distancesum) * 3.28) >= TargetDistance) {
                        // 呼叫函式來停止
                        mADFunction.Stop();
                        // 顯示換頁訊息
                        saveData();
                    }
                }
            }

            // 依據燃燒熱能目標結束
            if (TargetCalories != 0) {
                // The calorie target is compared with the accumulated caloriessum that the display
                // uses.
                if (caloriessum >= TargetCalories) {
                    // 呼叫函式來停止
                    mADFunction.Stop();
                    // 顯示換頁訊息
                    saveData();
                }
            }

        }
    }

    /**
     * Runs on the Timer's thread, so it posts UpdateUI to the UI thread, where the views may be
     * changed.
     */
    public class RefreshUI extends TimerTask {
        public void run() {
            IRower_Custom_QuickStart.this.runOnUiThread(new Runnable() {
                public void run() {
                    UpdateUI();
                }
            });
        }
    }

    /**
     * Adds one second per run and shows the time as mmm:ss, for example 6000 → "100:00". Removing
     * any pending copy before posting again keeps exactly one callback queued, even when the start
     * handlers post it again.
     */
    final Runnable runnableTime99 = new Runnable() {
        public void run() {
            time99++;
            textView441.setText(String.format("%03d:%02d", time99 / 60, time99 % 60));

            mTimeMinute = time99 / 60;
            mTimeSecond = time99 % 60;

            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);
        }
    };

    /**
     * Never calls super, so back never leaves the workout. With the web page showing, it goes back
     * to the video page and resumes playback. With the media panel showing, it closes the panel
     * and brings back the workout. Otherwise it does nothing.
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
                menu2.getLayoutParams().height = (int) (60 * getResources()
                        .getDisplayMetrics().density);
                return;
            }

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

            return;
        }

    }

    /**
     * Unregisters the receiver registered in onCreate, cancels the refresh timer if saveData has
     * not already done so, and removes the pending video runnables so they cannot run after the
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {

        // 取消註冊藍芽服務的廣播接受者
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
     * Tells the user the console is disconnected. The dialog cannot be cancelled, so the only way
     * out is OK, which stops the machine and opens the summary through saveData.
     */
    private void ShowMsgDialog() {
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
        MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);

        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 呼叫函式來停止
                mADFunction.Stop();
                // 顯示換頁訊息
                saveData();
            }
        };
        MyAlertDialog.setNeutralButton(R.string.ok, OkClick);
        MyAlertDialog.setCancelable(false);
        MyAlertDialog.show();
    }

    // 接收藍芽與Comwire連線狀態的廣播
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                System.out
                        .println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
            }
            // 當藍芽裝置已經中斷
            else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");

                // 顯示斷線訊息
                ShowMsgDialog();
            }
            // 當藍芽裝置已經連接成功
            else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.getIntExtra("state", 0) == 1) {
                    mADFunction.startComwireComm();
                } else {
                    mADFunction.stopComwireComm();
                }
            }
            // 當Comwire裝置已經連接逾時
            else if ("__Comwire__Connection__Timeout__".equals(action)) {
                mADFunction.disconnectComWireAdapter();
                ShowMsgDialog();
            }

        }
    };

    /**
     * With web history, the back key walks it. When the current entry is index 1 and iqq is
     * already 1, it switches to the video page instead; otherwise it goes back. iqq is then set to
     * 1, so doUpdateVisitedHistory clears the history on the next update. Every other key goes to
     * super, after D-pad up in the favorites panel sends focus from the close button to the list.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = true;
        // 網頁回上頁
        if (webView2.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();

            if (mWebBackForwardList.getCurrentIndex() == 1) {

                // Applies only when the media panel is open but the web page is hidden. The panel
                // is then closed and the workout layout restored, as the back button does.
                if (media.getVisibility() == View.VISIBLE
                        && webView2.getVisibility() == View.GONE) {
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
                    menu2.getLayoutParams().height = (int) (60 * getResources()
                            .getDisplayMetrics().density);

                } else {
                    webView2.goBack();
                }
                iqq = 1;
            } else {
                iqq = 0;
                webView2.goBack();
            }


        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && favorite.getVisibility() == View.VISIBLE
                    && imageButton49.hasFocusable()) {
                listView.requestFocus();
            }

            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Plays the item returned by the chooser and shows the last segment of its URI as the title. A
     * cancelled pick or any other failure, including null data, is caught and only printed, so
     * nothing changes.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        try {

            Uri uri = data.getData();
            String[] uris = uri.toString().split("/");
            TextView textView248 = (TextView) findViewById(R.id.textView248);
            textView248.setText(uris[uris.length - 1]);
            MediaController mediaController = new MediaController(this);

            // The listeners are set before setVideoURI, so this activity gets the prepare, error
            // and completion callbacks for the new clip.
            video.setOnCompletionListener(this);
            video.setOnErrorListener(this);
            video.setOnPreparedListener(this);

            video.setMediaController(mediaController);
            video.setVideoURI(uri);

            // 開始播放
            playpause = 1;
            handler.post(setsb);
            play.setImageResource(R.drawable.ic_pause_dark);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At the end of a clip, it shows a message, stops the seek polling and shows the play icon.
     * playpause keeps its last value.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(this,
                getResources().getString(R.string.toast_txt15),
                Toast.LENGTH_LONG).show();
        handler.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer neither shows its own error nor
     * calls onCompletion for it.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * Deletes the favorite whose id a long press stored in urid, sending the account email kept
     * under "acc_str". A network exception gives "x". Any other result, including "" for a non-200
     * reply, dismisses the confirmation dialog held in the dialog field.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences settings = IRower_Custom_QuickStart.this
                    .getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);

            // Create a new HttpClient and Post Header
            String result = "";

            // Connection and read timeouts are both 20 s, after which the exception path returns
            // "x".
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/delfavorurl.asp");

            // 設置參數
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("urid", urid));

            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                // A reply other than 200 leaves the result empty rather than "x".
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
            if (!"x".equals(result)) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Downloads the account's favorites and, in onPostExecute, fills the list and shows the panel.
     * The reply must be a JSON array of objects with urid, ur_name and ur_url. Any reply that does
     * not parse, including "" or the "x" error marker, closes the panel through imageButton49.
     */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Create a new HttpClient and Post Header
            String result = "";

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/getfavorurl.asp");

            // 設置參數
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));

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
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // Each row keeps the order [urid, ur_name, ur_url]. The click handlers below read
            // index 2 for the address and index 0 for the id, so that order must not change.
            final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();

            try {
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String mpsid = jsonObject.getString("urid");
                    String mpsSubject = jsonObject.getString("ur_name");
                    String mpsKM = jsonObject.getString("ur_url");

                    ArrayList<String> row = new ArrayList<String>();
                    row.add(mpsid);
                    row.add(mpsSubject);
                    row.add(mpsKM);

                    alnE.add(row);
                }

                // Tapping anywhere on the panel closes it and gives focus back to the controls,
                // with the disabled one of llStart and llPause left unfocusable.
                favorite.setVisibility(View.VISIBLE);
                favorite.setOnTouchListener(downtsp);
                favorite.setOnClickListener(new OnClickListener() {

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

                adapter = new Adapter_media_favorite(
                        IRower_Custom_QuickStart.this, alnE);

                listView.setAdapter(adapter);

                // Loads the chosen favorite in the WebView, closes the panel and restores focus.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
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

                // Stores the row's id in urid for MyAsyncTask01 and asks for confirmation. The
                // dialog is kept in the field so the delete task can dismiss it when it finishes.
                // Returning true stops the long press from also counting as a click.
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {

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

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                IRower_Custom_QuickStart.this);

                        builder.setMessage(getString(R.string.AlertIsdel))
                                .setPositiveButton(getString(R.string.AlertYES),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                ayt01 = new MyAsyncTask01();
                                                ayt01.execute();
                                            }
                                        }).setNegativeButton(getString(R.string.AlertNO),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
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
     * Posts the favorite name and URL taken from the confirm handler in ur_name and ur_url, along
     * with the account email. The server reply is returned but not used by onPostExecute.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Create a new HttpClient and Post Header
            String result = "";

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/savefavorurl.asp");

            // 設置參數
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("ur_name", ur_name));
            params1.add(new BasicNameValuePair("ur_url", ur_url));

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

}
