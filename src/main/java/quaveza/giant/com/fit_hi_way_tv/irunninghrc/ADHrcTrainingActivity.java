/*
 * Runs a heart-rate-controlled training session on a machine linked over Bluetooth, and pairs it
 * with a media panel and a small web browser on the same screen. A 500 ms Timer started in
 * onResume calls refreshUI on the UI thread, which copies the static ADSportData values into the
 * dashboard, updates today's goal ring and accumulates averages and maxima. Status broadcasts from
 * the Bluetooth service arrive in mReceiver, which shows warm-up, zero-pulse, safety-key and
 * slow-down cues and sends commands through mFuctionHandler; a ready-to-stop broadcast leads to
 * showWorkoutSummary, which passes the results to Activity_sportresult and finishes. The media
 * side plays a picked video or audio file through a VideoView whose seek bar is driven by the
 * setsb and updatesb runnables. The browser side loads pages in webView2 and keeps bookmarks on a
 * server through three AsyncTasks, while many click handlers switch focusability so D-pad
 * navigation stays inside whichever overlay is open.
 */
package quaveza.giant.com.fit_hi_way_tv.irunninghrc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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
import quaveza.giant.com.fit_hi_way_tv.iconsolehrc.ADHRCSettingActivity;
import quaveza.giant.com.fit_hi_way_tv.quickstart.CircleProgressView;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;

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
 * Implements the MediaPlayer listener interfaces so that the VideoView set up in onActivityResult
 * reports completion, errors and readiness straight to this activity.
 */
public class ADHrcTrainingActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Ring that shows today's goal progress as a whole percentage from 0 to 100; set once in
     * onCreate from saved values and again on every refreshUI tick.
     */
    private CircleProgressView mCircleBar;
    ImageView StartButton, pause, stop;
    LinearLayout llGeneralMode1, llGeneralMode2, llMediaMode1, llMediaMode2, llStart, llPause, llStop;
    Activity mContext = null;
    /**
     * Taken from the shared Bluetooth service in onCreate and stays null when ContentFragment
     * holds no service; the zero-pulse counter reset and the rest-status branch of refreshUI test
     * it for null before use.
     */
    ADiRunningFunction mFuctionHandler = null;
    BluetoothAdapter mBluetoothAdapter = null;
    ADIRunningBluetoothService mBluetoothService = null;
    /**
     * Plays the warning sound; created in onCreate with room for 100 streams on the system audio
     * stream.
     */
    private SoundPool mSoundPool = null;
    /**
     * Sample id returned by SoundPool.load in onCreate; -1 until loading has been requested.
     */
    private int mWarningSoundId = -1;
    /**
     * Stream id of the looping warning sound started by the zero-pulse broadcast; kept so onStop,
     * refreshUI and the later broadcasts can stop that same stream. Stays -1 until the first
     * warning plays.
     */
    private int mPlayedSoundId = -1;

    TextView mediaplay, textViewNew5, textViewNew9, textViewNew12, textViewNew18, textViewNew15, textViewNew21;
    RelativeLayout relirh01, relirh04;

    VideoView video;
    VideoView videoView2;
    private TextView tv2;
    EditText Edit;


    private LinearLayout save;
    private RelativeLayout favorite;
    Button button23;
    boolean Loadflaf = true;

    ListView listView;
    Adapter_media_favorite adapter;
    MyAsyncTask01 deleteFavoriteTask;
    MyAsyncTask2 loadFavoritesTask;
    /**
     * Holds the delete-confirmation dialog built by the favorites list's long-click handler, so
     * MyAsyncTask01 can dismiss it once the delete request returns.
     */
    AlertDialog dialog;


    private TextView mImageViewDistanceUnit;
    private TextView mImageViewSpeedUnit;
    private LinearLayout ibmode1;
    Handler handler = new Handler();
    Handler time99Handler;
    /**
     * Tells which side panel is active: 1 while the video panel shows (set by web4), 0 after
     * vedio3 switches to the web page. Only when it is 1 does opening the media panel resume
     * playback.
     */
    int cgWeb = 1;
    /**
     * Records which kind of file the user picked in the media chooser: 0 for video, 1 for audio.
     * Closing the media panel pauses playback only for video.
     */
    int whichMedia = 0;
    /**
     * Today's progress in the goal's unit: the saved daily value plus, once refreshUI runs, this
     * session's amount, cast down to an int.
     */
    int mProgress;
    int mMaxProgress;//最大值
    /**
     * Goal percentage shown on the ring; 0 when mMaxProgress is 0, otherwise integer-divided and
     * clamped to 100 in the slogan selection.
     */
    int Progressint;
    String slogan; //標語
    String fnUnit;

    AudioManager audiomanage;
    SeekBar sb, sb2;

    WebView webView2, slowdownwebView;
    ProgressDialog progressBar;
    TextView vedio1;
    TextView vedio2;
    TextView vedio3;
    TextView textView446;
    TextView web1, web2, web3, web4, tv11, txt1;
    EditText et1;

    RelativeLayout menu_img;
    String url;
    String ur_url;
    String urid;
    String ur_name;
    /**
     * True while the overlay menu is closed; txt1 flips it to open the menu, and most menu actions
     * set it back to true as they close the menu.
     */
    boolean mediastate = true;
    /**
     * Chooses which overlay menu txt1 opens: true gives the video menu, false gives the web menu.
     * vedio3 sets it false and web4 sets it true.
     */
    boolean selectstate = true;

    /**
     * Set once warm-up ends while its dialog is showing; showWorkoutSummary then adds 2 to
     * ADSportData.TargetTime.
     */
    boolean bNeedsAddWarmUpTims = false; //是否新增warm up的時間
    /**
     * Set when warm-up begins and cleared when it ends; if still set at the summary,
     * ADSportData.TargetTime is forced to 2.
     */
    boolean bStoppedWhenWarmingUp = false;



    TextView textView80, textView301;
    LinearLayout tv_webMenuLL, tv_videoMenuLL;
    ImageButton imageButton49;
    RelativeLayout media;
    LinearLayout menu, menu1, menu2, llViedoTitle, llWebTitle;
    SharedPreferences settings;

    /**
     * Seek mode for remote-control use: while true, D-pad left and right move the video by 5
     * seconds and the surrounding controls are made unfocusable; imageButble51 toggles it and
     * D-pad up or down leaves it.
     */
    boolean isSeekTo;
    ImageButton imageButton51;

    String startTime;
    String endTime;
    /**
     * Text forms of the session values built in refreshUI; the remaining-value strings are what
     * showWorkoutSummary hands to the result screen.
     */
    String startTime2, elapsedTimeText, remainingTimeText, distanceText, remainingDistanceText, caloriesText, remainingCaloriesText;

    /**
     * Static playback flag, 1 while the video is playing and 0 while paused; the play button reads
     * it to choose between starting and pausing.
     */
    public static int playpause = 0;
    private ImageView play;

    int caloriessum = 0;
    /**
     * Seconds counted for an open-ended session (TargetTime 0). refreshUI copies elapsed seconds
     * into it until it reaches 5999, which is 99 * 60 + 59, and runnableTime99 counts on from
     * there.
     */
    int time99 = 0, maxLevel;
    /**
     * Sums and sample counts for the running averages; only positive readings are counted.
     */
    double countPulse, sumPulse;
    double countLevel, countSpeedNumber, sumLevel, sumSpeedNumber;
    int avgPulse, maxPulse, avgLevel;
    double maxSpeed, avgSpeedNumber;

    /**
     * Last non-zero speed seen by refreshUI.
     */
    double mPrevSpeed = 0;
    /**
     * Created in onResume and cancelled and cleared in onStop, because a cancelled Timer cannot be
     * scheduled again.
     */
    private Timer mRefreshUITimer = null;
    int maxVolume, currentVolume;

    /**
     * Set to 1 by onKeyDown before it reloads the base page, so doUpdateVisitedHistory clears the
     * history once that load is recorded and then resets it to 0.
     */
    int clearHistoryPending = 0;

    /**
     * Makes sure the zero-pulse force stop runs its commands only once, however many force-stop
     * broadcasts arrive.
     */
    boolean bForceStop = false;
    /**
     * True once runnableTime99 has been posted, so refreshUI posts it only once and exittonext
     * knows there is a callback to remove.
     */
    boolean isTime99;
    AnimationDrawable frameAnimation;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adhrc_training);

        mContext = this;
        // Keeps the display on for the whole session, since the user watches it without touching
        // the screen.
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The system-bar background flag must be set before setStatusBarColor has any effect; it
        // is cleared and added again, then the bar is painted black.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        /* 初始化iConsole */
        settings = getSharedPreferences("Fit_HI_WAY", 0);
        // The adapter itself is not used further here; onDestroy only clears the reference.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Reuses the Bluetooth service instance that ContentFragment already holds in a static
        // field instead of binding a new one.
        mBluetoothService = ContentFragment.mBluetoothService;
        if (mBluetoothService != null) {
            mFuctionHandler = mBluetoothService.getFunctionHandler();
        }

        // The Bluetooth ACL actions come from the system and the other names are broadcasts from
        // the sport service; all of them are handled in mReceiver.
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intent.addAction("CYSportStatusChangedNotification");
        intent.addAction("CYZeroPulseWarining");
        intent.addAction("CYZeroPulseForceStop");
        intent.addAction("CYZeroPulseReturnToNormal");
        intent.addAction("CYSpecialMessageSafeKeyError");
        intent.addAction("CYReadyToStopNotification");
        intent.addAction("CYBluetoothDidReceiveDataNotification");
        intent.addAction("CYBluetoothDidSendDataNotification");
        // Registered for the life of the activity and unregistered in onDestroy.
        registerReceiver(mReceiver, intent);

        // Loads the warning sample up front so it can start at once when a zero-pulse broadcast
        // arrives.
        mSoundPool = new SoundPool(100, AudioManager.STREAM_SYSTEM, 0);
        mWarningSoundId = mSoundPool.load(mContext, R.raw.warning, 1);

        // Resets the shared zero-pulse counter so a count left over from an earlier session does
        // not carry into this one.
        if (mFuctionHandler != null) mFuctionHandler.iZeroPulseCounter = 0;
        // Stores the session start in the shared ADSportData.
        ADSportData.StartTime = new Date(System.currentTimeMillis());

        // Must run before onResume, because the refresh timer fires its first tick with no delay
        // and refreshUI writes into these views.
        newInitHR();

        mCircleBar = (CircleProgressView) findViewById(R.id.viewCP01);
        mCircleBar.setProgress(0);

        /*  進度view  */
        fnUnit = settings.getString("fnUnit", "");
        // Saved goal values are strings; commas become points so both decimal marks parse.
        // Example: "12,5" becomes 12.5 and is cast to 12. A missing key gives "0".
        mProgress = (int) Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", "."));
        mMaxProgress = (int) Float.parseFloat(settings.getString("fnValue_day", "0").replace(",", "."));
        // Integer percentage, with a zero goal giving 0 rather than dividing by zero. Example:
        // mProgress 3 and mMaxProgress 5 give 300 / 5 = 60; the division is already integral, so
        // Math.round changes nothing.
        if (mMaxProgress == 0) Progressint = 0;
        else Progressint = Math.round(mProgress * 100 / mMaxProgress);

        // Picks the slogan by 20-point bands and clamps values above 100 to 100; a negative
        // percentage matches no band and leaves the slogan unchanged.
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

        StartButton = (ImageView) findViewById(R.id.imageView119);
        pause = (ImageView) findViewById(R.id.imageView120);
        stop = (ImageView) findViewById(R.id.imageView121);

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
        // Start, pause and stop begin disabled, unfocusable and dimmed by a translucent black
        // background; later focus handlers make start and pause focusable only if they are
        // enabled.
        StartButton.setEnabled(false);
        pause.setEnabled(false);
        stop.setEnabled(false);
        StartButton.setImageResource(R.drawable.quick_tv_27);
        pause.setImageResource(R.drawable.quick_tv_28);
        stop.setImageResource(R.drawable.quick_tv_29);
        StartButton.setFocusable(false);
        pause.setFocusable(false);
        stop.setFocusable(false);
        llStart.setEnabled(false);
        llPause.setEnabled(false);
        llStop.setEnabled(false);
        llStart.setFocusable(false);
        llPause.setFocusable(false);
        llStop.setFocusable(false);
        llStart.setBackgroundColor(Color.parseColor("#96000000"));
        llPause.setBackgroundColor(Color.parseColor("#96000000"));
        llStop.setBackgroundColor(Color.parseColor("#96000000"));

        mediaplay = (TextView) findViewById(R.id.textView437);
        mediaplay.setOnTouchListener(downtsp);
        // Switches the layouts from the general dashboard to the media mode and, when the video
        // panel is the active one, resumes playback through setsb.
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
        // Returns from media mode to the dashboard and hides every overlay menu; only a video is
        // paused, so picked audio keeps playing in the background.
        llMediaMode2.setOnClickListener(new View.OnClickListener() {

            @Override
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
        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        // Drives the music stream volume; the bar's range is the stream's maximum, and its
        // starting position is the current volume.
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the volume back after setting it, so the bar matches what the system
                // actually applied.
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb2.setProgress(currentVolume);
            }
        });
        video = (VideoView) findViewById(R.id.videoView2);
        video.setFocusable(false);

        sb = (SeekBar) findViewById(R.id.seekBar7);
        // Seeks the video when the user releases the bar, not while dragging.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                video.seekTo(sb.getProgress());

                // Playback resumes unless the bar was released exactly at the end of the video.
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
        // Toggles on playpause: starting goes through setsb, which also restarts the position
        // polling; pausing stops updatesb so the seek bar stops moving.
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
        // Opens the chooser for a video or audio file; the picked item returns in onActivityResult
        // with request code 0.
        textView301.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                final String[] lunch = {getString(R.string.mediaPlayVideo), getString(R.string.mediaPlayMusic)};
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(
                        ADHrcTrainingActivity.this);
                MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));
                DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        // Item 0 is the video entry and item 1 the audio entry, matching the order
                        // of the lunch array; the chosen index sets the MIME filter and
                        // whichMedia.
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
                // The neutral button has no action of its own; pressing it just closes the dialog.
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

        // Spinner shown while a link is loading; shouldOverrideUrlLoading shows it and
        // onPageFinished dismisses it. It can be cancelled with the back key.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//設置進度條是否可以按退回鍵取消
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(getResources().getString(R.string.toast_txt7));
        // JavaScript is on and may open windows, but onCreateWindow below consumes such requests
        // without creating a window.
        WebSettings websettings = webView2.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false);
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();

        vedio1.setOnTouchListener(downtsp);
        // Pauses the video and stops the seek-bar polling.
        vedio1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });
        webView2.setWebViewClient(new WebViewClient() {

            // Loads every link inside webView2 itself and shows the spinner; returning true tells
            // the WebView the load is already handled.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }

            // Form resubmission is accepted without asking, by sending the resend message.
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
            }

            // Clear the history once when a clear was requested by the back key handling.
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Works with onKeyDown: clearing here, after the reload is recorded, removes the
                // entries that existed before it.
                if (clearHistoryPending == 1) {
                    clearHistoryPending = 0;
                    webView2.clearHistory();
                }
            }
        });
        webView2.setWebChromeClient(new WebChromeClient() {
            //若網頁有出現tAlert函式時顯示的訊息
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog cannot be cancelled, so the page's JavaScript waits until the user
                // presses OK and the result is confirmed; returning true stops the WebView showing
                // its own alert.
                new AlertDialog.Builder(ADHrcTrainingActivity.this).setTitle(getString(R.string.title_txt16)).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setCancelable(false).create().show();
                return true;
            }

            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            // Requests for new windows are consumed without opening one.
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return true;
            }
        });
        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);

        txt1.setOnTouchListener(downtsp);
        // Opens or closes the overlay menu; when opening, selectstate picks the video menu (also
        // showing menu2 and hiding the page) or the web menu (showing the page).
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
        // Switches the side panel to the browser: resumes the WebView, loads the home page from
        // the string resources, closes menus, shows the web title bar and web menu, and pauses the
        // video.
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
                // Collapses the video control row to zero height rather than hiding it; web4 later
                // gives it back its 60 dp height.
                menu2.getLayoutParams().height = 0;
            }
        });
        web1.setOnTouchListener(downtsp);
        // Goes back in the page history when there is an earlier page; otherwise nothing happens.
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
        // The three save-form fields turn orange while focused and white otherwise, so the focused
        // field is visible during D-pad navigation.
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
        // Opens the save-bookmark form. Focus is confined to its cancel, save and name fields by
        // making the browser, menu and session controls unfocusable until tv11 or tv2 restores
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
        // Cancels the save form and restores focus to the normal controls; start and pause become
        // focusable only when enabled, while stop always does.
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
        // Saves a bookmark: the name comes from the Edit field and the address is the page
        // currently in webView2. An empty name shows a toast and leaves the form open; otherwise
        // MyAsyncTask posts the pair and the form closes.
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
                    Toast.makeText(ADHrcTrainingActivity.this, getResources().getString(R.string.toast_txt12),
                            Toast.LENGTH_LONG).show();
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
        // Starts loading the bookmark list; MyAsyncTask2 shows the list overlay once the reply
        // arrives. Meanwhile focus goes to the list and the other controls become unfocusable.
        web3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                loadFavoritesTask = new MyAsyncTask2();
                loadFavoritesTask.execute();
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
        // Closes the bookmark list and restores focus to the normal controls; MyAsyncTask2 also
        // triggers this button when the reply cannot be parsed.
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
        // Switches the side panel back to video: pauses the WebView, shows the video title bar and
        // menu, and restarts playback.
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
                // Converts 60 dp to pixels with the screen density; for example a density of 2.0
                // gives 120 px.
                menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);
            }
        });

        et1 = (EditText) findViewById(R.id.et1);
        // While the address field has focus, it and its title bar turn orange.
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
        // Loads the typed address; empty input is ignored.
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

        //开始时间
        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
        // Local start time with an AM/PM marker, used as the first half of the time range on the
        // result screen.
        startTime = dateformat2.format(new Date());

        // A second start stamp in GMT, passed to the result screen under the startTime key.
        SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
        startTime2 = dateformat3.format(new Date());
        imageButton51 = (ImageButton) findViewById(R.id.imageButton51);
        // Enters or leaves seek mode; entering makes the browser, menu, session and media-menu
        // controls unfocusable so D-pad left and right reach onKeyDown as seek commands.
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
     * Each resume creates a fresh Timer, pairing with onStop, which cancels it.
     */
    public synchronized void onResume() {
        super.onResume();
        System.gc();
        mRefreshUITimer = new Timer();
        // The first refresh runs at once and then every 500 ms on the Timer thread; RefreshUITask
        // moves the work onto the UI thread.
        mRefreshUITimer.schedule(new RefreshUITask(), 0, 500);
    }

    public synchronized void onPause() {
        super.onPause();
    }

    public synchronized void onStop() {
        // onStop assumes onResume ran first; a cancelled Timer cannot be reused, so the reference
        // is cleared and onResume makes a new one.
        mRefreshUITimer.cancel();
        mRefreshUITimer = null;
        // Silences the looping zero-pulse warning while the activity is not visible.
        mSoundPool.stop(mPlayedSoundId);
        super.onStop();
    }

    /**
     * Unregisters the receiver registered in onCreate and removes the video runnables so they do
     * not keep running after the activity is gone.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        handler.removeCallbacks(setsb);
        handler.removeCallbacks(updatesb);
        mBluetoothAdapter = null;
        mBluetoothService = null;
        System.gc();
    }

    /**
     * Called on the UI thread every 500 ms. It mirrors the static ADSportData values into the
     * dashboard, recomputes today's goal progress and updates the running averages and maxima used
     * by the summary.
     */
    private void refreshUI() {


        // The status-1 cleanup runs only outside statuses 2 and 3 and only while no safety-key
        // error has set bExceptions.
        if (ADSportData.StatusIR != 2 &&
                ADSportData.StatusIR != 3 &&
                !bExceptions) {

            if (ADSportData.StatusIR == 1) {

                mSoundPool.stop(mPlayedSoundId);     //stop warning sound.
                /* Dismiss Dialog boxes. */
                if (mHrZeroWarningDialog != null) {
                    mHrZeroWarningDialog.dismiss();
                }
                if (mHrWarmUpDialog != null) {
                    mHrWarmUpDialog.dismiss();
                }
                // With StatusRest 1 the service stops polling sport data and then asks for load
                // status 2.
                if (ADSportData.StatusRest == 1 && mFuctionHandler != null) {
                    mFuctionHandler.stopCheckSportData();
                    mFuctionHandler.checkSportDataLoadStatus((byte) 2);
                }
            }
        }

        // Target heart rate and current pulse are shown as plain integers.
        textViewNew5.setText(ADSportData.TargetHr + "");

        textViewNew9.setText(ADSportData.Pulse + "");

        // A TargetTime of 0 means the session has no time target, so the elapsed time is counted
        // instead.
        if (ADSportData.TargetTime == 0) {
            // Once elapsed time reaches 5999 seconds (99:59), runnableTime99 takes over and counts
            // one second per tick; time99 is no longer updated from the machine here.
            if (time99 == 5999) {
                if (!isTime99) {
                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 = true;
                }
            } else if (time99 < 5999) {

                // Elapsed time as minutes and seconds from the shared data.
                elapsedTimeText = String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond);
                remainingTimeText = String.format("%02d:%02d", Math.abs(ADSportData.TargetTime * 60 - (ADSportData.TimeMinute * 60 + ADSportData.TimeSecond)) / 60, Math.abs((ADSportData.TargetTime * 60 - ADSportData.TimeSecond)) % 60);
                textViewNew12.setText(elapsedTimeText);
                time99 = (ADSportData.TimeMinute * 60 + ADSportData.TimeSecond);
            }
        } else {
            elapsedTimeText = String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond);
            remainingTimeText = String.format("%02d:%02d", Math.abs(ADSportData.TargetTime * 60 - (ADSportData.TimeMinute * 60 + ADSportData.TimeSecond)) / 60, Math.abs((ADSportData.TargetTime * 60 - ADSportData.TimeSecond)) % 60);
            textViewNew12.setText(elapsedTimeText);
        }

        // Recomputed on every tick. Minutes come from the total seconds left, seconds from
        // TargetTime * 60 - TimeSecond. Example: TargetTime 20 at 5:30 gives |1200 - 330| / 60 =
        // 14 and |1200 - 30| % 60 = 30, so "14:30".
        remainingTimeText = String.format("%02d:%02d", Math.abs(ADSportData.TargetTime * 60 - (ADSportData.TimeMinute * 60 + ADSportData.TimeSecond)) / 60, Math.abs((ADSportData.TargetTime * 60 - ADSportData.TimeSecond)) % 60);
        textViewNew12.setText(elapsedTimeText);

        // Distance to two decimals, and what is left of the distance target as an absolute value.
        distanceText = String.format("%.2f", (ADSportData.Distance));
        remainingDistanceText = String.format("%.2f", (Math.abs(ADSportData.TargetDistance - ADSportData.Distance)));
        // The distance text is passed through change.changempUnit with the view_km preference
        // before display; the same result feeds the miles branch of the goal progress below.
        String changkm = change.changempUnit(settings.getInt("view_km", 0), distanceText);
        textViewNew18.setText(changkm);

        textViewNew15.setText(ADSportData.Incline + "");

        // Speed is formatted to two decimals and passed through change.changespeedUnit with the
        // same view_km preference.
        String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0),
                String.format("%.2f", ADSportData.Speed));
        textViewNew21.setText(changespeedUnit);
        caloriesText = String.format("%d", ADSportData.Calories);

        // Remaining calories are the absolute difference from the target, cast to int.
        remainingCaloriesText = String.format("%d", (int) Math.abs(ADSportData.TargetCalories - ADSportData.Calories));
        String changcal = change.changempUnit2(settings.getInt("view_cal", 0), caloriesText);
        textView446.setText(changcal);

        // Today's progress adds this session's amount, in the goal's unit, to the saved daily
        // value; the unit label is matched in both Chinese and English. Example: a saved "3,2" km
        // and a session distance of 1.6 give 3.2 + 2 = 5.2, cast to 5.
        if (fnUnit.equals("公里") || fnUnit.equals("km")) {
            // Every branch parses the saved value as a float, with a comma decimal mark turned
            // into a point first.
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(ADSportData.Distance));
        } else if (fnUnit.equals("分") || fnUnit.equals("min")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(ADSportData.TimeMinute));
        } else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(ADSportData.Calories));
        } else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
            // The Joule goal uses the calories string converted by changempUnit2, parsed as an
            // integer.
            mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(Integer.parseInt(changcal)));
        } else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
            // The mile goal uses the converted distance string, with a comma decimal mark turned
            // into a point before parsing.
            mProgress = (int) ((Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", "."))) + Math.round(Float.parseFloat(changkm.replace(",", "."))));
        }

        // Same percentage, slogan bands and clamp to 100 as in onCreate, now with this session's
        // progress included.
        if (mMaxProgress == 0) Progressint = 0;
        else Progressint = Math.round(mProgress * 100 / mMaxProgress);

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

        /* Averages and maxima of speed, pulse and incline */
        if (1.0 * ADSportData.Speed > 0) {
            // Only ticks with positive speed are counted, so standing still does not lower the
            // average. The average is truncated to two decimals: for example 8.456 becomes 845 /
            // 100.0 = 8.45. maxSpeed is truncated the same way.
            countSpeedNumber = countSpeedNumber + 1.0;
            sumSpeedNumber = sumSpeedNumber + 1.0 * ADSportData.Speed;
            double dg = sumSpeedNumber / countSpeedNumber;
            avgSpeedNumber = (int) (dg * 100) / 100.0;
            if (1.0 * ADSportData.Speed > maxSpeed) {
                maxSpeed = (int) ((1.0 * ADSportData.Speed) * 100) / 100.0;
            }
        }


        // Pulse average uses only non-zero readings and is truncated to an int; for example
        // readings 120, 121 and 121 give 362 / 3 = 120.67, shown as 120.
        if (ADSportData.Pulse > 0) {
            countPulse = countPulse + 1.0;
            sumPulse = sumPulse + ADSportData.Pulse * 1.0;
            double dg = sumPulse / countPulse;
            avgPulse = (int) dg;

            if (ADSportData.Pulse > maxPulse) {
                maxPulse = ADSportData.Pulse;
            }
        }

        // Incline average and maximum follow the same rule, counting only readings above zero.
        if (ADSportData.Incline > 0) {
            countLevel = countLevel + 1.0;
            sumLevel = sumLevel + ADSportData.Incline * 1.0;
            double dg = sumLevel / countLevel;
            avgLevel = (int) dg;

            if (ADSportData.Incline > maxLevel) {
                maxLevel = ADSportData.Incline;
            }
        }





        // Remembers the latest non-zero speed.
        if (ADSportData.Speed > 0) {
            if (mPrevSpeed != ADSportData.Speed) {
                mPrevSpeed = ADSportData.Speed;
            }
        }

        int pulse_level = (int) (ADSportData.Speed / ADSportData.MaxSpeed * 16.0);
        if (pulse_level > 16) {
            pulse_level = 16;
        }

        int pulse_max = ADHRCSettingActivity.maxPulsest;
        int pulse = ADSportData.Pulse;

        int pulse_half = 0;
        if (pulse - 20 > 0) pulse_half = pulse - 20;

        int pulse_bar = 0;
        if (pulse + 20 <= pulse_max) pulse_bar = pulse + 20;

        float mPulseNumber = 0;
        if (ADSportData.TargetTime > 0) {
            mPulseNumber = ADSportData.TargetTime * 60;
            if (ADSportData.StatusIR == 2 && ADSportData.StatusAction == 2) {
            }
            mPulseNumber = ((ADSportData.TimeMinute * 60 + ADSportData.TimeSecond));
        }
    }

    /**
     * The back key is consumed without leaving the activity; onKeyDown uses it for WebView
     * history, and the session ends through the summary flow or the disconnect dialog.
     */
    @Override
    public void onBackPressed() {
    }

	/* Warning Dialog。 */

    Dialog mHrZeroWarningDialog = null;
    /**
     * Non-null while its dialog is showing; the broadcast handlers test these fields to show each
     * dialog only once and to dismiss it later.
     */
    Dialog mHrWarmUpDialog = null;
    Dialog mSlowDownDialog = null;
    /**
     * Guards showWorkoutSummary so it runs once even if several ready-to-stop broadcasts arrive.
     */
    boolean bFinished = false;
    /**
     * Set by the safety-key dialog; while true, refreshUI skips the status-1 cleanup.
     */
    boolean bExceptions = false;

    /**
     * Shows a full-screen animated heart-rate warning. A tap dismisses it and clears the field, so
     * a later zero-pulse broadcast can show it again; the tap does not stop the looping sound,
     * which stops on return to normal, force stop, status 1 in refreshUI, or onStop.
     */
    private void showHeartRateWarningDialog() {
        System.gc();
        mHrZeroWarningDialog = new Dialog(mContext, R.style.TANCStyle2);
        mHrZeroWarningDialog.setContentView(R.layout.layout_hr_warning_dialog);
        ImageView anime_view = (ImageView) mHrZeroWarningDialog.findViewById(R.id.imageViewincline);
        TextView view1 = (TextView) mHrZeroWarningDialog.findViewById(R.id.textView1);

        mHrZeroWarningDialog.getWindow().setGravity(Gravity.TOP | Gravity.FILL_VERTICAL | Gravity.FILL_HORIZONTAL);
        mHrZeroWarningDialog.show();
        if (isTabletDevice(this)) {
            anime_view.setBackgroundResource(R.drawable.pad_heart_rate_warning);
        } else {
            anime_view.setBackgroundResource(R.drawable.phone_heart_rate_warning);
        }

        // The animation comes from the background set just above, so the frame list must be
        // assigned before it is cast and started.
        frameAnimation = (AnimationDrawable) anime_view.getBackground();
        frameAnimation.start();
        // The listener belongs to the current dialog's image, but it dismisses whatever dialog the
        // field holds when tapped.
        anime_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHrZeroWarningDialog.dismiss();
                mHrZeroWarningDialog = null;
                frameAnimation.stop();
            }
        });
    }

    /**
     * Shows the right-aligned warm-up animation only when none is showing; it cannot be cancelled
     * and is dismissed by the end-of-warm-up status broadcast or by refreshUI.
     */
    private void showWarmUpDialog() {

        System.gc();
        if (mHrWarmUpDialog == null) {
            mHrWarmUpDialog = new Dialog(mContext, R.style.TANCStyleNoBg);
            mHrWarmUpDialog.setContentView(R.layout.layout_hr_warm_up_dialog);
            mHrWarmUpDialog.getWindow().setGravity(Gravity.RIGHT);
            mHrWarmUpDialog.setCancelable(false);
            ImageView anime_view = (ImageView) mHrWarmUpDialog.findViewById(R.id.imageViewincline);
            mHrWarmUpDialog.show();
            anime_view.setBackgroundResource(R.drawable.hrc_warmup_anime);
            AnimationDrawable frameAnimation = (AnimationDrawable) anime_view.getBackground();
            frameAnimation.start();
        }
    }

    /**
     * Not a dialog: the slow-down cue is an in-layout WebView playing an animated image from the
     * app's assets, with a text view shown beside it.
     */
    private void showSlowDownDialog() {

        System.gc();

        slowdownwebView = (WebView) findViewById(R.id.slowdownwebView);
        textView80 = (TextView) findViewById(R.id.textView80);

        // Wide viewport and overview mode scale the image to fit the WebView width.
        slowdownwebView.getSettings().setUseWideViewPort(true);
        slowdownwebView.getSettings().setLoadWithOverviewMode(true);

        slowdownwebView.setBackgroundColor(Color.BLACK);


        // ADApplication.isTablet picks between the tablet and phone versions of the image.
        if (ADApplication.isTablet(this)) {
            slowdownwebView.loadUrl("file:///android_asset/run-pad.gif");
        } else {
            slowdownwebView.loadUrl("file:///android_asset/run-phone.gif");
        }


        textView80.setVisibility(View.VISIBLE);
        slowdownwebView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the session once: closes the slow-down dialog if one is set, sends key command 3 to the
     * machine, adjusts the target time for warm-up, and hands the collected values to exittonext.
     */
    private void showWorkoutSummary() {
        if (!bFinished) {
            if (mSlowDownDialog != null) {
                mSlowDownDialog.dismiss();
            }
            bFinished = true;
            // mFuctionHandler is used here without a null check.
            mFuctionHandler.sendKeyCommand((byte) 3);


            // Warm-up finished normally, so two minutes are added to the target; for example a
            // TargetTime of 20 becomes 22.
            if (bNeedsAddWarmUpTims) {  //在warm up 調整時間
                int i = ADSportData.TargetTime + 2;
                ADSportData.TargetTime = i;
            }
            // Stopped while still warming up, so the target is set to the two minutes of warm-up
            // alone; this check runs after the one above and wins if both flags are set.
            if (bStoppedWhenWarmingUp) { //在warm up 回到暖身
                ADSportData.TargetTime = 2;
            }



            // Passes the remaining-time, remaining-distance and remaining-calorie texts,
            // two-decimal speeds, pulse and incline figures; watt and RPM fields are sent as "0".
            exittonext(remainingTimeText, remainingDistanceText, remainingCaloriesText, String.format("%.2f", avgSpeedNumber), avgPulse + "",
                    0 + "", String.format("%.2f", maxSpeed), maxPulse + "",
                    0 + "", 0 + "", 0 + "", maxLevel + "", avgLevel + "");

            // exittonext has already called finish; this calls it again on the same activity.
            mContext.finish();

        }


    }

    /**
     * Stops the open-ended counter, stops the browser and drops its reference, stamps the end
     * time, then starts the result screen with every value under a fixed key and finishes this
     * activity.
     */
    void exittonext(String TimeNumber, String DistanceNumber, String CaloriesNumber, String avgSpeedNumber, final String avgPulse, final String avgWATT, String maxSpeed, final String maxPulse, final String maxRpm, final String avgRpm, final String maxWatt, final String maxLevel,final String avgLevel) {
        // time99Handler exists only once isTime99 is set, so the flag guards the removal.
        if (isTime99) time99Handler.removeCallbacks(runnableTime99);
        webView2.loadUrl("http://yahoo.com");
        webView2.stopLoading();
        webView2 = null;
        // End time only as an AM/PM hour and minute; the result screen shows it after the start
        // time, joined by "~".
        SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
        endTime = dateformat2.format(new Date());

        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).
                    invoke(webView2, (Object[]) null);
        } catch (Exception e) {
        }

        // The receiving screen reads these keys, so renaming any of them changes what the result
        // screen shows.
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
     * Shown when the machine's Bluetooth link drops; OK stops sport-data polling, disconnects
     * through mFuctionHandler and closes the activity.
     */
    private void showMsgDialog() {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(ADHrcTrainingActivity.this);
        alert.setTitle(R.string.warning);
        alert.setMessage("藍牙中斷");
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mFuctionHandler.stopCheckSportData();
                mFuctionHandler.disconnect();
                finish();
            }
        };
        alert.setNeutralButton(R.string.ok, OkClick);
        alert.show();
    }


    /*======================================== Exceptions ========================================*/

	/* SafeKey dialog。 */
    Dialog mSafeKeyDialog = null;
    /**
     * Restarted on every safety-key error; a cancelled Timer cannot be reused, so each error gets
     * a new one.
     */
    Timer mSafeKeyTimer = new Timer();

    /**
     * Handles a safety-key error broadcast. The first error stops sport-data polling, sets
     * bExceptions and shows a centered animated dialog; each later error restarts a 3-second
     * timer, so the dialog stays up until errors stop for 3 seconds.
     */
    private void showSafeKeyErrorDialog() {
        // Only the first error of a run builds the dialog; repeated broadcasts just restart the
        // timer below.
        if (mSafeKeyDialog == null) {
            //SafeKey Dialog.
            bExceptions = true;
            mFuctionHandler.stopCheckSportData();
            System.gc();
            mSafeKeyDialog = new Dialog(mContext, R.style.TANCStyleNoBg);
            mSafeKeyDialog.setContentView(R.layout.layout_hr_warning_dialog);
            ImageView anime_view = (ImageView) mSafeKeyDialog.findViewById(R.id.imageViewincline);
            mSafeKeyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mSafeKeyDialog.getWindow().setGravity(Gravity.CENTER);
            mSafeKeyDialog.show();
            anime_view.setBackgroundResource(R.drawable.safekey_warning_anime);
            AnimationDrawable frameAnimation = (AnimationDrawable) anime_view.getBackground();
            frameAnimation.start();
        }
        /* Start timer to check safaty key... */
        if (mSafeKeyTimer != null) {
            mSafeKeyTimer.cancel();
        }
        mSafeKeyTimer = new Timer();
        // Runs on the Timer's own thread after 3000 ms: dismisses the dialog, clears the field so
        // the next error builds a new one, and asks the service for load status 2.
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
     * Looks up the dashboard text views that refreshUI writes; kept separate so it can run before
     * the first refresh tick.
     */
    private void newInitHR() {
        textViewNew5 = (TextView) findViewById(R.id.textViewNew5);
        textViewNew9 = (TextView) findViewById(R.id.textViewNew9);
        textViewNew12 = (TextView) findViewById(R.id.textViewNew12);
        textViewNew18 = (TextView) findViewById(R.id.textViewNew18);
        textViewNew15 = (TextView) findViewById(R.id.textViewNew15);
        textViewNew21 = (TextView) findViewById(R.id.textViewNew21);
        textView446 = (TextView) findViewById(R.id.textView446);

        mImageViewDistanceUnit = (TextView) findViewById(R.id.imageView_distance_unit);
        mImageViewSpeedUnit = (TextView) findViewById(R.id.imageView_speed_unit);
    }

    /**
     * Timer tasks run on a background thread, so the work is posted to the UI thread before any
     * view is touched.
     */
    public class RefreshUITask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUI();
                }
            });
        }
    }

    //判断设别是否是平板
    private boolean isTabletDevice(Context context) {
        // Counts large and extra-large screen size classes as tablets by masking the size bits of
        // screenLayout.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Back with WebView history is handled here and consumed by returning true. Other keys drive
     * seek mode and focus, then go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView2.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
            // At history index 1 the page is reloaded from url, the base address, and history
            // clearing is armed; this way back ends on the base page with no history before it.
            // The reload is skipped if the page already shows that address.
            if (mWebBackForwardList.getCurrentIndex() == 1) {
                if (!webView2.getUrl().toString().equals(url)) {
                    webView2.loadUrl(url);
                    webView2.clearHistory();

                    if (clearHistoryPending == 1) ;
                    clearHistoryPending = 1;
                }
            } else if (!(mWebBackForwardList.getCurrentIndex() == 0)) {
                // Deeper in the history, this is a plain step back with any pending clear
                // cancelled.
                clearHistoryPending = 0;
                webView2.goBack();
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // With the bookmark list open and its close button focusable, D-pad up moves focus
                // back into the list.
                if (favorite.getVisibility() == View.VISIBLE && imageButton49.hasFocusable()) {
                    listView.requestFocus();
                }
                // D-pad up leaves seek mode and makes the browser, menu, session and media
                // controls focusable again; D-pad down below does the same.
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
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // In seek mode, D-pad left and right move the video 5000 ms back or forward and
                // refresh the seek bar at once through updatesb.
                if (isSeekTo) {
                    video.seekTo(video.getCurrentPosition() - 5000);
                    handler.post(updatesb);
                    Log.e("123", "123left");
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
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
     * Runs on the main thread for every action registered in onCreate and branches by action name;
     * the Bluetooth device extra is only present on the system ACL broadcasts.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
                // A drop is reported only for devices that ActivityFunctionPicker.isMachine
                // accepts, so other Bluetooth devices disconnecting are ignored.
                showMsgDialog();
            } else if ("CYSpecialMessageSafeKeyError".equals(action)) {
                showSafeKeyErrorDialog();
            } else if ("CYReadyToStopNotification".equals(action)) {
                showWorkoutSummary();
            } else if ("CYBluetoothDidSendDataNotification".equals(action)) {
                // When the debug window is enabled, each sent or received packet is put in front
                // of the log and the text is cut to its first 200 characters, so the newest
                // entries stay visible.
                if (ADSportData.bShowDebugWindow) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            EditText editText = (EditText) mContext.findViewById(R.id.debug_window);
                            String data = intent.getStringExtra("data");
                            String text = editText.getText().toString();
                            text = "S => " + data + "\n" + text;
                            if (text.length() > 200) text = text.substring(0, 200);
                            editText.setText(text);
                        }
                    });
                }
            } else if ("CYBluetoothDidReceiveDataNotification".equals(action)) {
                if (ADSportData.bShowDebugWindow) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            EditText editText = (EditText) mContext.findViewById(R.id.debug_window);
                            String data = intent.getStringExtra("data");
                            String text = editText.getText().toString();
                            text = "S => " + data + "\n" + text;
                            if (text.length() > 200) text = text.substring(0, 200);
                            editText.setText(text);
                        }
                    });
                }
            } else if ("CYSportStatusChangedNotification".equals(action)) {
                /* HRC - in warming up stage. */
                if (ADSportData.StatusIR == 2 &&
                        ADSportData.StatusAction == 2) {
                    showWarmUpDialog();
                    // Marks that warm-up is in progress; showWorkoutSummary uses this if the
                    // session ends before warm-up finishes.
                    bStoppedWhenWarmingUp = true;
                }
                /* HRC - finished warming up stage. */
                if (ADSportData.StatusIR == 2 &&
                        ADSportData.StatusAction == 3) {
                    // The end of warm-up is acted on only if the warm-up dialog was showing; then
                    // it is dismissed and the time adjustment flag replaces the warming-up flag.
                    if (mHrWarmUpDialog != null) {
                        mHrWarmUpDialog.dismiss();
                        mHrWarmUpDialog = null;
                        bNeedsAddWarmUpTims = true;
                        bStoppedWhenWarmingUp = false;
                    }
                }
                if (ADSportData.StatusIR == 3 &&
                        ADSportData.StatusAction == 3) {
                }
                if (ADSportData.StatusIR == 1 &&
                        ADSportData.StatusRest == 2) {
                    //提示减速dialog.
                    showSlowDownDialog();
                    if (mSlowDownDialog != null) {
                        ImageView anime_view = (ImageView) mSlowDownDialog.findViewById(R.id.imageViewincline);
                        AnimationDrawable frameAnimation = (AnimationDrawable) anime_view.getBackground();
                        frameAnimation.unscheduleSelf(frameAnimation);
                        int cur_frame = 0;
                        if (frameAnimation.getCurrent() != frameAnimation.getFrame(cur_frame)) {
                            frameAnimation.selectDrawable(1);
                        } else {
                            frameAnimation.selectDrawable(0);
                        }
                        int druation = 1000;
                        if (ADSportData.Speed < 0.5) {
                        }
                        druation = (int) (1000 / ADSportData.Speed);

                        frameAnimation.scheduleSelf(frameAnimation, SystemClock.uptimeMillis() + druation);
                    }
                }
                if (ADSportData.StatusIR == 1 &&
                        ADSportData.StatusRest == 1) {
                    // With status 1 and StatusRest 1, sport-data polling is stopped.
                    mFuctionHandler.stopCheckSportData();
                }
            } else if ("CYZeroPulseWarining".equals(action)) {
                // The warning and its sound start only when no warning dialog is showing, so
                // repeated broadcasts do not stack dialogs or sound streams.
                if (mHrZeroWarningDialog == null) {
                    showHeartRateWarningDialog();
                    // Plays at full left and right volume, priority 0, normal rate, with loop -1
                    // so it repeats until stopped through mPlayedSoundId.
                    mPlayedSoundId = mSoundPool.play(mWarningSoundId, 1, 1, 0, -1, 1);
                }
            } else if ("CYZeroPulseReturnToNormal".equals(action)) {
                // When the pulse returns, the warning is closed and its sound stopped, so the next
                // zero-pulse broadcast can raise it again.
                if (mHrZeroWarningDialog != null) {
                    mHrZeroWarningDialog.dismiss();
                    mHrZeroWarningDialog = null;
                    mSoundPool.stop(mPlayedSoundId);
                }
            } else if ("CYZeroPulseForceStop".equals(action)) {
                // Force stop on lost pulse: stops polling, sends key command 2, silences the
                // sound, closes the warning and warm-up dialogs, then asks for load status 2.
                // bForceStop stops it from repeating.
                if (!bForceStop) {
                    mFuctionHandler.stopCheckSportData();
                    mFuctionHandler.sendKeyCommand((byte) 2);
                    mSoundPool.stop(mPlayedSoundId);
                    if (mHrZeroWarningDialog != null)
                        mHrZeroWarningDialog.dismiss();
                    if (mHrWarmUpDialog != null)
                        mHrWarmUpDialog.dismiss();
                    mFuctionHandler.checkSportDataLoadStatus((byte) 2);
                    bForceStop = true;
                }
            }
        }
    };

    /**
     * Receives the media chooser's result; requestCode and resultCode are not checked. If the
     * chooser is cancelled, data is null and the resulting exception is caught and only logged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Uri uri = data.getData();
            // The name shown is the last slash-separated segment of the content URI.
            String[] uris = uri.toString().split("/");
            TextView textView248 = (TextView) findViewById(R.id.textView248);
            textView248.setText(uris[uris.length - 1]);
            MediaController mediaController = new MediaController(this);
			/*
			 * VideoView建立MediaController可直接抓取影片長度，進度可以控制，點被暫停
			 */
            video.setOnCompletionListener(this);
            video.setOnErrorListener(this);
            video.setOnPreparedListener(this);
            video.setMediaController(mediaController);
            video.setVideoURI(uri);
            // Playback starts right away through setsb, which also starts the seek-bar polling.
            playpause = 1;
            handler.post(setsb);
            play.setImageResource(R.drawable.ic_pause_dark);

        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Shows an end-of-media toast, stops seek-bar polling and switches the icon back to play.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(ADHrcTrainingActivity.this, getResources().getString(R.string.toast_txt15),
                Toast.LENGTH_LONG).show();
        handler.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * Returning true marks the error as handled, so the player does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 當一些特定資訊出現或警告時觸發
        return true;
    }

    /**
     * Gives touch feedback by dimming a view to half opacity while pressed and restoring it on
     * release or any other event.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setAlpha(1);
            } else {
                view.setAlpha(1);
            }
            // Returning false leaves the event to the view, so its click listener still fires.
            return false;
        }
    };

    /**
     * Starts the video and begins the once-a-second seek-bar polling.
     */
    Runnable setsb = new Runnable() {
        public void run() {

            video.start();
            handler.post(updatesb);

        }
    };

    /**
     * Keeps the seek bar in step with the video by resetting its range to the duration and its
     * position to the current time; it reposts itself every 1000 ms until removeCallbacks stops
     * it.
     */
    Runnable updatesb = new Runnable() {
        public void run() {
            sb.setMax(video.getDuration());
            sb.setProgress(video.getCurrentPosition());
            handler.postDelayed(updatesb, 1000);
        }
    };

    /**
     * Takes over the clock once an open-ended session reaches 99:59, adding one second per run on
     * the UI thread.
     */
    final Runnable runnableTime99 = new Runnable() {
        @Override
        public void run() {

            time99++;
            // Minutes use three digits so the display goes past 99; for example time99 6000 shows
            // "100:00".
            textViewNew12.setText(String.format("%03d:%02d", (time99 / 60), (time99 % 60)));
            remainingTimeText = String.format("%03d:%02d", (time99 / 60), (time99 % 60));
            // Removing before reposting keeps a single pending callback, so the clock cannot start
            // running twice as fast.
            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);
        }
    };

    /**
     * Saves a bookmark on the server by posting the account address from the acc_str preference
     * with ur_name and ur_url to the save endpoint under MainActivity.fithiwayUrl. The reply is
     * not used.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            BasicHttpParams httpParameters = new BasicHttpParams();

            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            // Both connect and read time out after 20 seconds.
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorurl.asp");

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("ur_name", ur_name));
            params1.add(new BasicNameValuePair("ur_url", ur_url));
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                // A non-200 reply leaves the result empty; any exception sets it to "x".
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
     * Deletes the bookmark whose id the long-click handler stored in urid. Unless the request
     * threw, which gives "x", the confirmation dialog is dismissed.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            // Reads the same preference file as onCreate.
            SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
            BasicHttpParams httpParameters = new BasicHttpParams();

            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorurl.asp");

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("urid", urid));
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
            // An empty result from a non-200 reply also counts as success here, since only "x"
            // keeps the dialog open.
            if (!"x".equals(result)) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Fetches the account's bookmarks and, on the UI thread, fills the list overlay. Tapping an
     * entry opens it in the browser; a long press asks to delete it.
     */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            BasicHttpParams httpParameters = new BasicHttpParams();

            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getfavorurl.asp");

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));

            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
            // Each row holds id, name and address at indexes 0, 1 and 2; it is final so the list
            // listeners below can read it.
            final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
            try {
                // An "x" or empty reply is not a JSON array, so it lands in the catch below.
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
                // Tapping the overlay's background closes it and restores focus the same way as
                // the close button.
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
                // The adapter receives the same rows that the item listeners index by position.
                adapter = new Adapter_media_favorite(ADHrcTrainingActivity.this, alnE);
                listView.setAdapter(adapter);

                // Opens the saved address at index 2, closes the overlay and restores focus; start
                // and pause stay unfocusable while disabled.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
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
                // Stores the row's id at index 0 for MyAsyncTask01, restores focus and asks for
                // confirmation; returning true keeps the long press from also counting as a click.
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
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


                        AlertDialog.Builder builder = new AlertDialog.Builder(ADHrcTrainingActivity.this);
                        builder.setMessage(getString(R.string.AlertIsdel))
                                .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteFavoriteTask = new MyAsyncTask01();
                                        deleteFavoriteTask.execute();
                                    }
                                })
                                .setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        // Stored in the field so MyAsyncTask01 can dismiss the confirmation once
                        // the delete returns.
                        dialog = builder.create();
                        dialog.show();
                        return true;
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                // On an unreadable reply the close button is clicked in code, which hides the
                // overlay and restores focus to the normal controls.
                imageButton49.performClick();
            }
        }
    }


}
