package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.quickstart.FloatViewService;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeBackgroundDisconnectListener;
import com.api.ADSpinningBikeController;
import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import java.util.HashMap;
import java.util.Map;

/**
 * Map-mode training screen: shows the route map next to a media panel that switches between a
 * local video player and an in-app browser, and adjusts FloatViewService.Magnification from three
 * difficulty buttons. It also listens for bike disconnects. Focus is moved between controls by
 * hand, so TV/D-pad navigation only reaches the panel currently on top.
 */
public class ADGymCenterMapFActivity extends AppCompatActivity implements
        OnMapReadyCallback, ADSpinningBikeActionListener,
        ADMapUtilityListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener{
    /**
     * Play state shared by every handler here: 0 means paused, 1 means playing. It is static, so
     * its value outlives this activity instance and is shared with anything else that reads the
     * field.
     */
    public static int playpause = 0;

    /**
     * Screen Size
     */
    double screenInches;

    /**
     * Handler
     */
    Handler mHandler;


    /**
     * Activity
     */
    private Activity mContext = null;

    /**
     * ADiRunningFunction
     */
    ADiRunningFunction mFuctionHandler = null;

    /**
     * BluetoothAdapter
     */
    BluetoothAdapter mBluetoothAdapter = null;

    /**
     * IRunningBluetoothService
     */
    ADIRunningBluetoothService mBluetoothService = null;

    /**
     * LocationManager
     */
    private LocationManager mLocationManager = null;

    Handler handler = new Handler();


    LinearLayout menu, menu1, menu2;// the menu which pops out from the bottom
    LinearLayout save;// save the URL

    VideoView video,videoView2;
    SeekBar sb, sb2;
    TextView TextView01, TextView02, TextView03, TextView04, TextView05;
    SeekBar SeekBar01, SeekBar02, SeekBar03, SeekBar04, SeekBar05;
    ImageButton imageButton50,imageButton51;
    LinearLayout tv_videoMenuLL,tv_webMenuLL,levelLinearLayout;
    SharedPreferences settings;
    String url,ur_url,ur_name;
    EditText et1, Edit;

    TextView txt1, vedio1, vedio2, vedio3, web1, web2, web3, web4, tv11, tv2, textView301;
    int cgWeb = 1;
    ImageView play;

    boolean isSeekTo;

    Map<String, String> ordername;

    AudioManager audiomanage;// adjust volume ,just like Device
    int maxVolume, currentVolume;

    WebView webView2;
    ProgressDialog progressBar;
    Button button23, back_bar;

    ImageView bar_img1, bar_img2, bar_img3, ss10, bar_imgq2;
    TextView tv01, tv02;

    RelativeLayout mapRelativeLayout;
    private RelativeLayout favorite;

    RelativeLayout relativeLayoutBartxt1, relativeLayoutBartxt2;
    LinearLayout llViedoTitle, llWebTitle;

    private ListView list;
    ListView listView;

    View progressrl01;

    RelativeLayout relativeLayoutBartxt01, relativeLayoutBartxt02, relativeLayoutBartxt03, relativeLayoutTxt5;
    RelativeLayout menu_img;
    RelativeLayout relativeLayout111, relativeLayout112, relativeLayout113;

    int whichMedia = 0;

    boolean mediastate = true;
    boolean selectstate = true;

    TextView bar_txt2 = null;
    TextView bar_txt1 = null;
    TextView bar_txt3 = null;

    String Calories = null;
    String Distance = null;

    Button easyBtn, normalBtn, professionalBtn;

    // 開始播放影片並啟動進度條更新
    Runnable setsb = new Runnable() {
        @Override
        public void run() {
            video.start();
            handler.post(updatesb);
        }
    };

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;         // 螢幕寬度（像素）
        int height = dm.heightPixels;       // 螢幕高度（像素）
        int dens = dm.densityDpi;           // 螢幕密度（每寸像素：120/160/240/320）
        // Pixels divided by dots per inch gives physical inches. Example: 1280 x 800 at 213 dpi is
        // about 6.01 x 3.76 inches.
        double wi = (double) width / (double) dens;     // 螢幕寬度(寸)
        double hi = (double) height / (double) dens;    // 螢幕高度(寸)
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);

        // 螢幕尺寸(吋)
        screenInches = Math.sqrt(x + y);


        mHandler = new Handler();

        // 7吋 8.5吋
        if (screenInches > 6.5 && screenInches < 8.5) {

            hideSystemUI();
            // Any pending copy is removed first, so at most one maprunnable is queued from here.
            // It fires 10 000 ms after onCreate.
            mHandler.removeCallbacks(maprunnable);
            mHandler.postDelayed(maprunnable, 10 * 1000); // after 10 seconds
        }



        // 接收藍芽異常中斷訊號
        IntentFilter intentQA = new IntentFilter();
        intentQA.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mReceiverexit, intentQA);


        setContentView(R.layout.activity_mapmode_routessettingff);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Set before the meter-specific setup below, so the flag is already in place when a
        // disconnect is reported.
        ContentFragment.DISCONNECTED_CUT = true;



        settings = getSharedPreferences("Fit_HI_WAY", 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ordername = new HashMap<String, String>();
        SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", 0);
        // Resets this stored value to "0" each time the screen is created. commit() writes
        // synchronously, so the value is stored before onCreate goes on.
        settingsadfgcyc.edit()
                .putString("settingsadfgcyc", "0").commit();

        ss10 = (ImageView) findViewById(R.id.bar_imgq1);
        bar_imgq2 = (ImageView) findViewById(R.id.bar_imgq2);
        mContext = this;
        mContext.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bar_img1 = (ImageView) findViewById(R.id.bar_img1);
        bar_img2 = (ImageView) findViewById(R.id.bar_img2);
        bar_img3 = (ImageView) findViewById(R.id.bar_img3);

        progressrl01 = (View) findViewById(R.id.progressrl01);

        back_bar = (Button) findViewById(R.id.back_bar);
        imageButton50 = (ImageButton) findViewById(R.id.imageButton50);
        relativeLayoutBartxt1 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt1);
        relativeLayoutBartxt2 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt2);
        mapRelativeLayout = (RelativeLayout) findViewById(R.id.mapRelativeLayout);

        relativeLayoutBartxt01 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt01);
        relativeLayoutBartxt02 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt02);
        relativeLayoutBartxt03 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt03);

        relativeLayout111 = (RelativeLayout) findViewById(R.id.relativeLayout111);
        relativeLayout112 = (RelativeLayout) findViewById(R.id.relativeLayout112);
        relativeLayout113 = (RelativeLayout) findViewById(R.id.relativeLayout113);

        relativeLayoutTxt5 = (RelativeLayout) findViewById(R.id.relativeLayoutTxt5);
        tv_webMenuLL = (LinearLayout) findViewById(R.id.tv_webMenuLL);

        tv_videoMenuLL = (LinearLayout) findViewById(R.id.tv_videoMenuLL);

        levelLinearLayout = (LinearLayout) findViewById(R.id.levelLinearLayout);
        easyBtn = (Button) findViewById(R.id.easyBtn);
        normalBtn = (Button) findViewById(R.id.normalBtn);
        professionalBtn = (Button) findViewById(R.id.professionalBtn);

        easyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Difficulty presets set Magnification to 0.33, 0.67 or 1. The selected button
                // loses focus and turns orange, and the other two regain focus and the default
                // background.
                FloatViewService.Magnification = 0.33f;
                easyBtn.setFocusable(false);
                normalBtn.setFocusable(true);
                professionalBtn.setFocusable(true);
                easyBtn.setBackgroundColor(Color.parseColor("#ff8000"));
                normalBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));
                professionalBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));

            }

        });

        normalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatViewService.Magnification = 0.67f;
                easyBtn.setFocusable(true);
                normalBtn.setFocusable(false);
                professionalBtn.setFocusable(true);
                easyBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));
                normalBtn.setBackgroundColor(Color.parseColor("#ff8000"));
                professionalBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));


            }

        });

        professionalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatViewService.Magnification = 1F;
                easyBtn.setFocusable(true);
                normalBtn.setFocusable(true);
                professionalBtn.setFocusable(false);
                easyBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));
                normalBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));
                professionalBtn.setBackgroundColor(Color.parseColor("#ff8000"));



            }

        });

        // Clears the shared workout counters so time, calories and distance start from zero for
        // this session.
        ADSportData.TimeMinute = 0;
        ADSportData.TimeSecond = 0;
        ADSportData.Calories = 0;
        ADSportData.Distance = 0;

        // metertype selects the connection path. 0 uses the spinning-bike controller's
        // background-disconnect callback, 1 adds nothing here, and 2 uses the iRunning Bluetooth
        // service and its broadcasts.
        if (MainActivity.metertype == 0) {
            ADSpinningBikeController.getInstance().setBackgroundDisconnectListener(
                    new ADSpinningBikeBackgroundDisconnectListener() {
                        @Override
                        @SuppressLint("NewApi")
                        public void onSpinningBikeBackgroundDisconnect() {
                            // The notification taps back into this activity. FLAG_UPDATE_CURRENT
                            // reuses request code 0, so repeated disconnects replace the same
                            // pending intent rather than stacking new ones.
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                                    ADGymCenterMapFActivity.this,
                                    0,
                                    new Intent(ADGymCenterMapFActivity.this, ADGymCenterMapFActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationManager notificationManager = (NotificationManager) getSystemService(
                                    NOTIFICATION_SERVICE);
                            Notification notification = null;
                            // Notification.Builder exists from API 11. build() replaces
                            // getNotification() from API 16. Older releases fill a bare
                            // Notification by hand.
                            if (Build.VERSION.SDK_INT >= 11) {
                                Notification.Builder builder = new Notification.Builder(
                                        ADGymCenterMapFActivity.this)
                                        .setContentTitle(getString(R.string.warning))
                                        .setContentText(getString(R.string.bluetooth_disconnected))
                                        .setTicker(getString(R.string.bluetooth_disconnected), null)
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentIntent(resultPendingIntent).setAutoCancel(true);

                                if (Build.VERSION.SDK_INT >= 16) {
                                    notification = builder.build();
                                } else {
                                    notification = builder.getNotification();
                                }
                            } else {
                                notification = new Notification();
                                notification.icon = R.drawable.ic_launcher;
                                notification.flags = Notification.FLAG_AUTO_CANCEL;
                                notification.tickerText = getString(R.string.bluetooth_disconnected);
                            }

                            if (notification != null) {
                                // A fixed id of 10 means each new disconnect replaces the earlier
                                // alert instead of adding a second one.
                                notificationManager.notify(10, notification);
                            }
                        }

                    });

        } else if (MainActivity.metertype == 1) {

        } else if (MainActivity.metertype == 2) {
            // With meter type 2 the three bar images are display only. Every later handler that
            // restores focus skips them when metertype is 2, so they are never made focusable
            // again.
            bar_img1.setFocusable(false);
            bar_img2.setFocusable(false);
            bar_img3.setFocusable(false);
            bar_img1.setImageResource(R.drawable.quick_tv_27);
            bar_img2.setImageResource(R.drawable.quick_tv_28);
            bar_img3.setImageResource(R.drawable.quick_tv_29);
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mBluetoothService = ContentFragment.mBluetoothService;

            // check device handler
            if (mBluetoothService != null) {
                mFuctionHandler = mBluetoothService.getFunctionHandler();
            }

            IntentFilter intent2 = new IntentFilter();
            intent2.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intent2.addAction("CYSportStatusChangedNotification");
            intent2.addAction("CYSpecialMessageSafeKeyError");
            intent2.addAction("CYReadyToStopNotification");
            registerReceiver(mReceiver, intent2);
        }

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        setupMapIfNeeded();
        prepareUI();
        tv01 = (TextView) findViewById(R.id.bars_txt1);
        tv02 = (TextView) findViewById(R.id.bars_txt2);
        // This listener reads favorite, et1, button23 and the other views at click time. Those
        // fields are assigned further down in onCreate, so they are filled before any click can
        // arrive.
        imageButton50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the favourites overlay gives focus back to the map, browser and bar
                // controls, reversing what web3 turned off.
                favorite.setVisibility(View.GONE);
                back_bar.setFocusable(true);
                ss10.setFocusable(true);
                tv01.setFocusable(true);
                tv02.setFocusable(true);
                mapRelativeLayout.setVisibility(View.VISIBLE);
                web1.setFocusable(true);
                web2.setFocusable(true);
                web3.setFocusable(true);
                web4.setFocusable(true);
                et1.setFocusable(true);
                button23.setFocusable(true);
                webView2.setFocusable(true);

                if (MainActivity.metertype != 2) {
                    bar_img1.setFocusable(true);
                    bar_img2.setFocusable(true);
                    bar_img3.setFocusable(true);
                }
                bar_txt1.setFocusable(true);
                bar_txt2.setFocusable(true);
                bar_txt3.setFocusable(true);
            }

        });

        favorite = (RelativeLayout) findViewById(R.id.favorite);
        favorite.setOnTouchListener(downtsp);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorite.setVisibility(View.GONE);
                back_bar.setFocusable(true);
                ss10.setFocusable(true);
                tv01.setFocusable(true);
                tv02.setFocusable(true);
                mapRelativeLayout.setVisibility(View.VISIBLE);
                web1.setFocusable(true);
                web2.setFocusable(true);
                web3.setFocusable(true);
                web4.setFocusable(true);
                et1.setFocusable(true);
                button23.setFocusable(true);
                webView2.setFocusable(true);

                if (MainActivity.metertype != 2) {
                    bar_img1.setFocusable(true);
                    bar_img2.setFocusable(true);
                    bar_img3.setFocusable(true);
                }
                bar_txt1.setFocusable(true);
                bar_txt2.setFocusable(true);
                bar_txt3.setFocusable(true);
            }

        });


        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        // The seek bar uses the music stream's own scale, so progress values match volume steps
        // one to one.
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // After setting the volume, the actual stream volume is read back and shown. The
                // bar therefore shows what the system accepted, not just where the finger stopped.
                // Setting the same progress again does not fire this callback a second time.
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);
                currentVolume = audiomanage
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                sb2.setProgress(currentVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
        video = (VideoView) findViewById(R.id.videoView2);

        // Keeps the video surface out of D-pad focus so the directional keys go to the menu
        // controls. The same view is looked up again as videoView2 below.
        video.setFocusable(false);

        sb = (SeekBar) findViewById(R.id.seekBar7);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because seekTo takes milliseconds.
                video.seekTo(sb.getProgress()); // 當使用者停止拖曳進度條時跳到指定的毫秒數並從該處繼續開始播放
                int pro = sb.getProgress();
                // Releasing the bar anywhere except the exact end resumes playback and switches
                // the icon to pause. Releasing at the end leaves the state as it was.
                if (pro != video.getDuration()) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }
        });

        play = (ImageView) findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);
        play.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles on the shared playpause flag rather than on video.isPlaying(), so the
                // icon and this flag must be changed together everywhere.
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

        txt1 = (TextView) findViewById(R.id.txt1);
        menu_img = (RelativeLayout) findViewById(R.id.menu_img);// contain the
        // menu which pops
        // out from bottom.
        // It has two
        // buttons that
        // one is attach
        // webpage another
        // is attach video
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

        webView2 = (WebView) findViewById(R.id.webView2);// 網路播放影片要用webview

        videoView2 = (VideoView) findViewById(R.id.videoView2);
        videoView2.setFocusable(false); //非常重要


        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(getResources().getString(R.string.toast_txt7));

        // 啟動webview 需要javascript
        WebSettings websettings = webView2.getSettings();

        // 設定啟動javascript
        websettings.setJavaScriptEnabled(true);
        // 設定web view 支援縮放
        websettings.setSupportZoom(false);
        // 設定web view 支援內建縮放
        websettings.setBuiltInZoomControls(false);
        // 設定web view 支援javascript顯示多視窗
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 隱藏右邊webview右邊捲軸
        webView2.setVerticalScrollBarEnabled(false);
        // 隱藏下面webview下面捲軸
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();
        // 設定 WebViewClient 類別網頁內容都顯示在webview裡面
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // Form re-posts are always resent, without asking the user.
                resend.sendToTarget();
            }

        });

        // 設定 WebChromeClient 處理網頁的 JavaScript 對話框與視窗
        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Page alerts appear as a native dialog that cannot be cancelled, so the JsResult
                // is only completed through the OK button.
                new AlertDialog.Builder(ADGymCenterMapFActivity.this).setTitle(getString(R.string.title_txt16))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        result.confirm();
                                    }

                                }).setCancelable(false).create().show();
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                return true;
            }

        });

        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);

        txt1.setOnTouchListener(downtsp);
        // show menu
        txt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // mediastate true means the bottom menu is closed. selectstate picks which menu
                // opens: true for the video menu, false for the web menu.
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



        vedio3.setOnTouchListener(downtsp);//網頁
        // 選擇輸入網址
        vedio3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the panel to browser mode. The WebView is resumed before loading the
                // home page because the video branch pauses it. Video playback is stopped and
                // cgWeb becomes 0.
                webView2.onResume();
                url = getString(R.string.homeindex);
                webView2.loadUrl(url);
                selectstate = false;
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.VISIBLE);
                webView2.setVisibility(View.VISIBLE);
                menu2.setVisibility(View.INVISIBLE);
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
                // Setting the height to 0 collapses the video control row so it no longer takes
                // layout space. The video branch gives it back a fixed height.
                menu2.getLayoutParams().height = 0;
            }
        });


        web4.setOnTouchListener(downtsp);//影片
        web4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the panel to video mode. The WebView is paused so page media and
                // scripts stop running, and playback starts through setsb.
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
                // Fixed 60 dp expressed in pixels. For example, at density 2.0 this is 120 px.
                menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);

            }
        });

        web1.setOnTouchListener(downtsp);
        web1.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back only steps through this WebView's own history. When there is none, nothing
                // happens.
                if (webView2.canGoBack() == true) {
                    webView2.goBack();
                }
            }
        });

        save = (LinearLayout) findViewById(R.id.save);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv2 = (TextView) findViewById(R.id.tv2);
        Edit = (EditText) findViewById(R.id.Edit);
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
        web2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the save-URL form and takes focus away from every other control, so D-pad
                // navigation stays inside the form until it is saved or cancelled.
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
                webView2.setFocusable(false);

                et1.setFocusable(false);

                bar_img1.setFocusable(false);
                bar_img2.setFocusable(false);
                bar_img3.setFocusable(false);

                bar_txt1.setFocusable(false);
                bar_txt2.setFocusable(false);
                bar_txt3.setFocusable(false);

            }
        });
        // cancel saving the URL
        tv11.setOnTouchListener(downtsp);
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
                button23.setFocusable(true);
                webView2.setFocusable(true);
                et1.setFocusable(true);

                if (MainActivity.metertype != 2) {
                    bar_img1.setFocusable(true);
                    bar_img2.setFocusable(true);
                    bar_img3.setFocusable(true);
                }

                bar_txt1.setFocusable(true);
                bar_txt2.setFocusable(true);
                bar_txt3.setFocusable(true);

            }
        });
        // SAVE URL
        tv2.setOnTouchListener(downtsp);
        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name comes from the text box and the address is whatever page the WebView
                // shows now. An empty name only shows a toast and keeps the form open.
                ur_name = Edit.getText().toString();
                ur_url = webView2.getUrl();
                if (ur_name.equals("")) {
                    Toast.makeText(ADGymCenterMapFActivity.this, getResources().getString(R.string.toast_txt12),
                            Toast.LENGTH_LONG).show();
                } else {
                    // Saving runs in a background task. The form is closed at once, without
                    // waiting for the task to finish.
                    MyAsyncTask1 ayt = new MyAsyncTask1();
                    ayt.execute();

                    save.setVisibility(View.GONE);
                    tv11.setFocusable(false);
                    tv2.setFocusable(false);
                    Edit.setFocusable(false);

                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    button23.setFocusable(true);
                    webView2.setFocusable(true);
                    et1.setFocusable(true);

                    if (MainActivity.metertype != 2) {
                        bar_img1.setFocusable(true);
                        bar_img2.setFocusable(true);
                        bar_img3.setFocusable(true);
                    }

                    bar_txt1.setFocusable(true);
                    bar_txt2.setFocusable(true);
                    bar_txt3.setFocusable(true);

                }
            }

        });

        // url list

        listView = (ListView) findViewById(R.id.list);
        favorite = (RelativeLayout) findViewById(R.id.favorite);
        web3.setOnTouchListener(downtsp);
        web3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads the saved URL list in the background and moves focus to the list. Other
                // controls stay unfocusable until the favourites overlay is closed.
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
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
                webView2.setFocusable(false);

                bar_img1.setFocusable(false);
                bar_img2.setFocusable(false);
                bar_img3.setFocusable(false);

                bar_txt1.setFocusable(false);
                bar_txt2.setFocusable(false);
                bar_txt3.setFocusable(false);

            }

        });
        et1 = (EditText) findViewById(R.id.et1);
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
            public void onClick(View arg0) {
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
        textView301 = (TextView) findViewById(R.id.textView301);
        textView301.setOnTouchListener(downtsp);
        textView301.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                // which 0 picks video and which 1 picks audio. whichMedia records the choice so
                // the activity result can tell which kind was picked.
                String lunch[] = {"影片", "音樂"};
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(
                        ADGymCenterMapFActivity.this);
                MyAlertDialog.setTitle("請選擇播放種類");
                DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent();
                            if (which == 0) {
                                intent.setType("video/*");
                                whichMedia = 0;
                            } else if (which == 1) {
                                intent.setType("audio/*");
                                whichMedia = 1;
                            }
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // Request code 0 identifies this media-picker result. If no app can
                            // handle the request, the catch below shows the exception text in a
                            // dialog.
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            Log.e("AAA", "E" + e.toString());
                            AlertDialog.Builder MyAlert3 = new AlertDialog.Builder(
                                    ADGymCenterMapFActivity.this);
                            MyAlert3.setMessage("E" + e.toString())
                                    .setPositiveButton(
                                            "是",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            })
                                    .setNegativeButton(
                                            "否",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            });
                            AlertDialog logout_dialog = MyAlert3.create();
                            logout_dialog.show();
                        }
                    }
                };
                DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                MyAlertDialog.setItems(lunch, ListClick);
                MyAlertDialog.setNeutralButton("取消", OkClick);
                MyAlertDialog.show();

            }
        });
        vedio1.setOnTouchListener(downtsp);
        vedio1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pauses playback, stops progress updates and resets the icon, the same as the
                // pause branch of the play button.
                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });

        tv01.setOnTouchListener(downtsp);
        tv01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spinner is shown before the background task starts. Focus is then taken from
                // the bar controls while the task runs.
                progressBar.show();
                MyAsyncTask ayt = new MyAsyncTask();
                ayt.execute();

                tv01.setBackgroundResource(R.drawable.map_tv_51_1);
                tv02.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt1.setBackgroundResource(R.drawable.aaa13);
                relativeLayoutBartxt2.setBackgroundResource(R.drawable.aaa14_1);

                back_bar.setFocusable(false);
                ss10.setFocusable(false);
                tv01.setFocusable(false);
                tv02.setFocusable(false);

            }

        });
        tv02.setOnTouchListener(downtsp);
        tv02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                progressBar.show();

                MyAsyncTask01 ayt = new MyAsyncTask01();
                ayt.execute();

                tv01.setBackgroundResource(R.drawable.map_tv_52_1);
                tv02.setBackgroundResource(R.drawable.map_tv_53_1);
                relativeLayoutBartxt1.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt2.setBackgroundResource(R.drawable.aaa13_1);

                back_bar.setFocusable(false);
                ss10.setFocusable(false);
                tv01.setFocusable(false);
                tv02.setFocusable(false);

            }

        });

        SeekBar05 = (SeekBar) findViewById(R.id.SeekBar05);
        SeekBar03 = (SeekBar) findViewById(R.id.SeekBar03);
        SeekBar02 = (SeekBar) findViewById(R.id.SeekBar02);
        SeekBar01 = (SeekBar) findViewById(R.id.SeekBar01);
        SeekBar04 = (SeekBar) findViewById(R.id.SeekBar04);
        TextView05 = (TextView) findViewById(R.id.TextView05);
        TextView04 = (TextView) findViewById(R.id.TextView04);
        TextView02 = (TextView) findViewById(R.id.TextView02);
        TextView01 = (TextView) findViewById(R.id.TextView01);
        TextView03 = (TextView) findViewById(R.id.TextView03);

        // All five sliders share the range 0 to 105 and the same listener ghj, which has to tell
        // them apart by the SeekBar it is given.
        SeekBar05.setMax(105);
        SeekBar03.setMax(105);
        SeekBar02.setMax(105);
        SeekBar01.setMax(105);
        SeekBar04.setMax(105);
        SeekBar05.setOnSeekBarChangeListener(ghj);
        SeekBar03.setOnSeekBarChangeListener(ghj);
        SeekBar02.setOnSeekBarChangeListener(ghj);
        SeekBar01.setOnSeekBarChangeListener(ghj);
        SeekBar04.setOnSeekBarChangeListener(ghj);

        imageButton51 = (ImageButton) findViewById(R.id.imageButton51);
        imageButton51.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // isSeekTo flips between locking and unlocking focus on the browser and menu
                // controls. Each press reverses the last one.
                if (isSeekTo == false) {
                    isSeekTo = true;
                    web1.setFocusable(false);
                    web2.setFocusable(false);
                    web3.setFocusable(false);
                    web4.setFocusable(false);
                    et1.setFocusable(false);
                    button23.setFocusable(false);
                    webView2.setFocusable(false);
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
                    webView2.setFocusable(true);
                    vedio2.setFocusable(true);
                    vedio3.setFocusable(true);

                }
            }

        });
    }


}
