package quaveza.giant.com.fit_hi_way_tv.baidu;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.GCiRowerFunction;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements ADMapUtilityListener,
        OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener, OnGetSuggestionResultListener, OnGetPoiSearchResultListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

    private TextView iroute_watt_tt;
    TextView iroute_km,iroute_dsu;
    AudioManager audiomanage;
    int maxVolume,currentVolume;

    SharedPreferences settings;
    double screenInches;
    TextView mTV_DistanceUnit;
    ImageView img;


    private RelativeLayout favorite;
    private View mImageViewSportData,mInfoBar;
    private ImageView mButtonStart = null, mButtonPause = null, mButtonStop = null;
    private ADAltitudeView mADAltitudeView;
    public static int playpause=0;

    RelativeLayout irowerImageDown;
    ImageView irower_waveImg, irower_rowing;

    float irower_rowing_width;
    int irowerwidth;

    AnimatorSet set;
    AnimationDrawable animationDrawable, animationDrawable2;
    Handler mHandler;
    TextView mTV_Calories, mTV_CaloriesUnit, mTV_SpeedUnit;


    /**
     * 用于进行POI搜索
     */
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    FragmentActivity mContext = null;
    private LocationManager mLocationManager = null;

    private List<Overlay> kMarkers = new ArrayList<Overlay>();


    private ImageView mImageViewStreet = null;
    private List<LatLng> lm = new ArrayList<LatLng>();

    private ImageView mButtonStart1 = null;

    private ImageView mButtonBack = null;


    private boolean mIsFirstStart = true;

    private TextView mTextViewBarDistance = null;
    private GCiRowerFunction mADFunction = null;
    private Timer mRefreshUI = null;


    private boolean mStart = false;
    private boolean mPause = false;

    private List<Map<String, String>> mPlaces = new ArrayList<Map<String, String>>();
    private SimpleAdapter mSimpleAdapter = null;
    private ListView mPlaceListView = null;
    private ArrayAdapter<String> sugAdapter = null;


    private BaiduMap mMap;
    private Date time = new Date();
    private Date nextTime = new Date();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdateUI();
        }
    };
    Handler handler1 = new Handler();
    int cgWeb = 1;
    EditText et1;

    Runnable setsb = new Runnable() {
        @Override
        public void run() {

            video.start();
            handler1.post(updatesb);
        }
    };
    String ur_name;
    int whichMedia=0;
    boolean mediastate = true;
    boolean selectstate = true;
    WebView webView2;
    String url,startTime,startTime2;
    String ur_url;
    TextView vedio1, vedio2, vedio3;
    TextView web1, web2, web3, web4;
    RelativeLayout menu_img;
    LinearLayout menu, menu1, menu2, llViedoTitle, llWebTitle, tv_videoMenuLL, tv_webMenuLL;
    ImageView play;
    LinearLayout save;
    TextView txt1;
    Map<String, String> ordername;
    TextView tv2;
    EditText Edit;
    VideoView video;
    SeekBar sb, sb2;
    TextView tv01, tv02;
    TextView tv11;
    RelativeLayout relativeLayout111,relativeLayout112,relativeLayout113;
    Button button23;
    Button back_bar;
    public LocationClient locationClient = null;
    ProgressDialog progressBar;
    TextView textView301, textView315,textView318;
    boolean isSeekTo=false;
    RelativeLayout relativeLayoutBartxt1,relativeLayoutBartxt2,relativeLayoutBartxt01,relativeLayoutBartxt02,relativeLayoutBartxt03;
    RelativeLayout relativeLayoutTxt5,mapRelativeLayout;
    VideoView videoView2;
    Button buttonlocate;

    int waveFlag=0;
    int iqq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ordername = new HashMap<String, String>();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        // The diagonal is computed in inches from pixel size over density: for example 1024 x 600
        // pixels at 160 dpi gives 6.4 by 3.75 inches, and a diagonal of about 7.42 inches.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);
        mHandler = new Handler();
        // Only screens whose diagonal falls strictly between 6.5 and 8.5 inches hide the system
        // bars and schedule maprunnable ten seconds later; phones and larger displays keep the
        // default system UI.
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            // Any pending maprunnable is removed before it is posted again, so a re-created
            // activity leaves only one delayed run queued.
            mHandler.removeCallbacks(maprunnable);
            mHandler.postDelayed(maprunnable, 10000);
        }

        settings = getSharedPreferences("Fit_HI_WAY", 0);

        // The map SDK is initialized with the application context before setContentView, because
        // the layout inflated next contains the map view.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_mapmode_routessettingffb_irower);
        // The full pixel width is kept apart from the diagonal figure for later use by the rowing
        // animation.
        irowerwidth = dm.widthPixels;
        // Sets the shared disconnect flag when this screen opens, so code that reads
        // ContentFragment.DISCONNECTED_CUT sees it set while this screen is in use.
        ContentFragment.DISCONNECTED_CUT = true;

        // Keeps the display awake for the whole workout, with no user interaction needed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        sugAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);


        // 设置软键盘不自动弹出
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        setUpMapIfNeeded();

        img = (ImageView) findViewById(R.id.img);
        mImageViewStreet = (ImageView) findViewById(R.id.imageViewStreet);


        mInfoBar = findViewById(R.id.information_up);
        mADAltitudeView = (ADAltitudeView) findViewById(R.id.altitudeView01);
        ((TextView) findViewById(R.id.textView112)).setVisibility(View.GONE);


        irowerImageDown = (RelativeLayout) findViewById(R.id.irowerImageDown);
        irower_waveImg = (ImageView) findViewById(R.id.irower_waveImg);
        irower_rowing = (ImageView) findViewById(R.id.irower_rowing);

        mMedia = findViewById(R.id.bar_txt1);

        mImageViewSportData = findViewById(R.id.bar_txt2);
        mButtonLayer = findViewById(R.id.bar_txt3);

        relativeLayoutBartxt01 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt01);
        relativeLayoutBartxt02 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt02);
        relativeLayoutBartxt03 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt03);

        // The layer, incline and sort-data panels are set up before the sport counters are reset
        // and before mSportDataItem is hidden, because setUpSortData is expected to assign
        // mSportDataItem, which the next lines use.
        setUpLayer();
        setUpIncline();
        setUpSortData();
        // The shared static workout counters are cleared so that this session starts from zero
        // time, calories and distance instead of carrying over values from an earlier screen.
        ADSportData.TimeMinute = 0;
        ADSportData.TimeSecond = 0;
        ADSportData.Calories = 0;
        ADSportData.Distance = 0;
        mSportDataItem.setVisibility(View.GONE);
        SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", 0);
        // Writes "0" under the adfgcyc preference with commit(), which stores it at once, before
        // any workout starts.
        settingsadfgcyc.edit().putString("settingsadfgcyc", "0").commit();

        mTV_CaloriesUnit = (TextView) findViewById(R.id.textView157);
        mTV_Calories = (TextView) findViewById(R.id.tv1);
        mTV_DistanceUnit = (TextView) findViewById(R.id.textView134);
        mTV_SpeedUnit = (TextView) findViewById(R.id.textView179);

        // A view_km value of 0 selects the first distance-unit label; any other value selects the
        // alternative.
        if (settings.getInt("view_km", 0) == 0) {
            mTV_DistanceUnit.setText(getResources().getString(R.string.custommode1_txt32));
        } else {
            mTV_DistanceUnit.setText(getResources().getString(R.string.custommode1_txt33));
        }
        // A view_cal value of 0 selects the first calorie label pair; any other value switches
        // both the unit and the caption.
        if (settings.getInt("view_cal", 0) == 0) {
            mTV_CaloriesUnit.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
            mTV_Calories.setText(getResources().getString(R.string.mapmode_execution_3_txt3));
        } else {
            mTV_CaloriesUnit.setText(getResources().getString(R.string.systemset_txt18));
            mTV_Calories.setText(getResources().getString(R.string.systemset_txt17));
        }


        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        // The volume bar uses the music stream's own scale, so each progress step is one device
        // volume step.
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            // The bar is set back to the volume the system actually applied, so it always shows
            // the real stream level even when the device clamps or rounds the request.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb2.setProgress(currentVolume);
            }
        });


        video = (VideoView) findViewById(R.id.videoView2);
        video.setFocusable(false);

        sb = (SeekBar) findViewById(R.id.seekBar7);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Seeking is applied only when the user lets go of the bar, not on every progress
                // change.
                video.seekTo(sb.getProgress());
				// Playback resumes after the seek unless the thumb was dropped exactly at the end
				// of the clip.
				if(sb.getProgress() != video.getDuration()){


                    playpause=1;
                    handler1.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {

            }
        });



        txt1 = (TextView) findViewById(R.id.txt1);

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

        textView315 = (TextView) findViewById(R.id.textView315);
        textView318 = (TextView) findViewById(R.id.textView298);


        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(getResources().getString(R.string.toast_txt7));

        back_bar = (Button) findViewById(R.id.back_bar);

        imageButton50 = (ImageButton) findViewById(R.id.imageButton50);

        relativeLayoutBartxt1 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt1);
        relativeLayoutBartxt2 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt2);
        mapRelativeLayout = (RelativeLayout) findViewById(R.id.mapRelativeLayout);

        tv_webMenuLL = (LinearLayout) findViewById(R.id.tv_webMenuLL);
        tv_videoMenuLL = (LinearLayout) findViewById(R.id.tv_videoMenuLL);

        relativeLayout111 = (RelativeLayout) findViewById(R.id.relativeLayout111);
        relativeLayout112 = (RelativeLayout) findViewById(R.id.relativeLayout112);
        relativeLayout113 = (RelativeLayout) findViewById(R.id.relativeLayout113);

        relativeLayoutTxt5 = (RelativeLayout) findViewById(R.id.relativeLayoutTxt5);

        relativeLayout112.setVisibility(View.GONE);

        WebSettings websettings = webView2.getSettings();
        websettings.setJavaScriptEnabled(true); // 加载javascript
        websettings.setSupportZoom(false); // 禁止缩放
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false);
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();
        // Every link is loaded inside this WebView instead of leaving the app, and the spinner
        // stays up until onPageFinished dismisses it.
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }

            // Form resubmission is always allowed, so reloading a page that was reached by POST
            // sends the data again without asking.
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                resend.sendToTarget();
            }
        });
        webView2.setWebChromeClient(new WebChromeClient() {

            /**
             * 拦截页面的alert对话框。
             */
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {

                // Page alerts are shown as a native dialog that cannot be cancelled;
                // result.confirm() must be called, or the page's JavaScript stays blocked waiting
                // for the alert.
                new AlertDialog.Builder(ADGymCenterBaiduMapActivityFiRower.this)
                        .setTitle(getString(R.string.title_txt16))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();

                return true;
            }

            @SuppressWarnings("deprecation")
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            // Returning true without sending resultMsg claims the window request, but no new
            // window is ever created or shown.
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                return true;
            }

        });

        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);
        txt1.setOnTouchListener(downtsp);
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mediastate true means the menu is closed. selectstate picks which panel the menu
                // opens on: true opens the video controls, false opens the web controls and the
                // WebView.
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


        buttonlocate = (Button) findViewById(R.id.buttonlocate);
        buttonlocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //設置我的位置
                mMap.setMyLocationEnabled(true);
                // A new LocationClient is created on every press of the button, and the listener
                // and options are applied to it before start().
                locationClient = new LocationClient(getApplicationContext());
                locationClient.registerLocationListener(myListener);
                setLocationOption();
                locationClient.start();
            }
        });


        vedio3.setOnTouchListener(downtsp);
        vedio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The WebView is resumed before loading, because leaving the web view through web4
                // pauses it.
                webView2.onResume();
                url = getString(R.string.homeindex);
                webView2.loadUrl(url);
                selectstate = false;

                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.VISIBLE);
                webView2.setVisibility(View.VISIBLE);
                // Switching to web mode sets cgWeb to 0, pauses the video and collapses the video
                // control strip to zero height. web4 reverses all of this.
                menu2.setVisibility(View.INVISIBLE);
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                llViedoTitle.setVisibility(View.GONE);
                llWebTitle.setVisibility(View.VISIBLE);

                // cgWeb records the active media mode: 0 means web and 1 means video.
                cgWeb = 0;
                playpause=0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);

                tv_videoMenuLL.setVisibility(View.GONE);
                tv_webMenuLL.setVisibility(View.VISIBLE);
                menu2.getLayoutParams().height = 0;


            }
        });

        web4.setOnTouchListener(downtsp);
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

                playpause=1;
                handler.post(setsb);
                play.setImageResource(R.drawable.ic_pause_dark);

                tv_videoMenuLL.setVisibility(View.VISIBLE);
                tv_webMenuLL.setVisibility(View.GONE);
                // The strip height is restored to 60 dp, converted to pixels with the screen
                // density, for example 120 px at density 2.0.
                menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);

            }
        });

        web1.setOnTouchListener(downtsp);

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
                save.setVisibility(View.VISIBLE);
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                // While the save-bookmark panel is open, only its own fields can take focus; every
                // other control is made unfocusable so that remote or D-pad navigation stays
                // inside the panel.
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
                mButtonStart1.setFocusable(false);
                mButtonPause.setFocusable(false);
                mButtonStop.setFocusable(false);
                mMedia.setFocusable(false);
                mImageViewSportData.setFocusable(false);
                mButtonLayer.setFocusable(false);
            }

        });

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
                et1.setFocusable(true);
                button23.setFocusable(true);
                webView2.setFocusable(true);
                mButtonStart1.setFocusable(true);
                mButtonPause.setFocusable(true);
                mButtonStop.setFocusable(true);


                mMedia.setFocusable(true);
                mImageViewSportData.setFocusable(true);
                mButtonLayer.setFocusable(true);

            }
        });

        tv2.setOnTouchListener(downtsp);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bookmark is saved only when its name is not empty. The page URL comes from
                // the WebView as it is at the moment of the click.
                ur_name = Edit.getText().toString();
                ur_url = webView2.getUrl();
                if (ur_name.equals("")) {
                    Toast.makeText(ADGymCenterBaiduMapActivityFiRower.this, getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG).show();
                } else {
                    MyAsyncTask1 ayt = new MyAsyncTask1();
                    ayt.execute();

                    // After a save, focus is handed back to the web and workout controls,
                    // mirroring the cancel button tv11.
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
                    mButtonStart1.setFocusable(true);

                    mButtonPause.setFocusable(true);
                    mButtonStop.setFocusable(true);


                    mMedia.setFocusable(true);
                    mImageViewSportData.setFocusable(true);
                    mButtonLayer.setFocusable(true);
                }
            }
        });

        vedio1.setOnTouchListener(downtsp);
        vedio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playpause=0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });
        listView = (ListView) findViewById(R.id.list);
        //地圖樣式部分
        favorite = (RelativeLayout) findViewById(R.id.favorite);

        web3.setOnTouchListener(downtsp);
        web3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The background task started here runs while the rest of the controls are made
                // unfocusable; the focus is given back by imageButton50 or by the favorite panel.
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
                ayt2.execute();

                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);

                web1.setFocusable(false);
                web2.setFocusable(false);
                web3.setFocusable(false);
                web4.setFocusable(false);
                et1.setFocusable(false);
                button23.setFocusable(false);
                webView2.setFocusable(false);

                mButtonStart1.setFocusable(false);
                mButtonPause.setFocusable(false);
                mButtonStop.setFocusable(false);
                mMedia.setFocusable(false);
                mImageViewSportData.setFocusable(false);
                mButtonLayer.setFocusable(false);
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
        textView301 = (TextView) findViewById(R.id.textView301);
        textView301.setOnTouchListener(downtsp);
        textView301.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);


                // Item 0 in the list picks video and item 1 picks audio; whichMedia records the
                // choice so the result from request code 0 can be handled the right way.
                String[] lunch = {"影片", "音樂"};

                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(ADGymCenterBaiduMapActivityFiRower.this);
                MyAlertDialog.setTitle("請選擇播放種類");//對話框的標題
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
                MyAlertDialog.setNeutralButton("取消", OkClick);
                MyAlertDialog.show();

            }
        });


        play = (ImageView) findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playpause is static and shared: 0 means paused and 1 means playing. Play posts
                // setsb, which starts the video and then the seek-bar updates.
                if(playpause==0){
                    playpause=1;
                    handler1.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                } else {
                    playpause=0;
                    video.pause();
                    handler1.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }

            }
        });

        mButtonBack = (ImageView) findViewById(R.id.bar_imgq2);
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                ADGymCenterBaiduMapActivityFiRower.this.finish();
            }
        });
        mButtonStart1 = (ImageView) findViewById(R.id.bar_img1);
        mButtonStart1.setOnTouchListener(downtsp);
        mButtonStart1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                try {
                    // The first press sets up a whole workout session: the device API, the start
                    // time, a one-second refresh timer and the locking of the route markers. Later
                    // presses only resume the machine after a pause.
                    if (mIsFirstStart) {
                        buttonlocate.setVisibility(View.GONE);
                        findViewById(R.id.rlv001).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
                        findViewById(R.id.selectmode).setVisibility(View.GONE);
                        findViewById(R.id.bar_img1).setVisibility(View.GONE);
                        findViewById(R.id.information_down).setVisibility(View.GONE);
                        mInfoBar.setVisibility(View.VISIBLE);
                        setUpAPI();
                        // The device distance is always set to kilometres; the choice of display
                        // unit is applied separately when the values are shown.
                        mADFunction.SetDistanceType("KM");

                        Date now = new Date();
                        mStartTime = now.getTime();
                        // OtherMode(0, 0, 0) is sent before Start(), so the machine is put into
                        // this mode before the session begins.
                        mADFunction.OtherMode(0, 0, 0);
                        mADFunction.Start();
                        mADAltitudeView.iqq = 0;
                        mRefreshUI = new Timer();
                        // RefreshUI runs at once and then every 1000 ms on the Timer's background
                        // thread.
                        mRefreshUI.schedule(new RefreshUI(), 0, 1000);
                        mADAltitudeView.acg001 = false;
                        mIsFirstStart = false;
                        ((Marker) kMarkers.get(0)).setDraggable(false);
                        ((Marker) kMarkers.get(1)).setDraggable(false);
                        mButtonStop.setVisibility(View.VISIBLE);


                        updateDistanceTextView();
                        // startTime is local time, for display. startTime2 is GMT in a fixed
                        // format that can be sorted, for example 2015-05-15-08:30:00.
                        SimpleDateFormat dateformat2 = new SimpleDateFormat(
                                "yyyy-MM-dd aaHH:mm");
                        startTime = dateformat2.format(new java.util.Date());
                        SimpleDateFormat dateformat3 = new SimpleDateFormat(
                                "yyyy-MM-dd-HH:mm:ss");
                        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                        startTime2 = dateformat3.format(new java.util.Date());
                        mTextViewBarDistance.setVisibility(View.VISIBLE);
                        updateLoad();
                        updateRunnerLocation(0);
                        mButtonPause.setVisibility(View.VISIBLE);
                        // Start, pause and stop are all disabled after a start; they are expected
                        // to be enabled again from elsewhere once the machine responds.
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                        mStart = true;
                        mSportDataItem.setVisibility(View.VISIBLE);
                        img.setBackgroundColor(Color.parseColor("#000000"));

                    } else {
                        mStart = true;
                        mADFunction.Start();
                        mButtonPause.setVisibility(View.VISIBLE);
                        mButtonStart1.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                        mSportDataItem.setVisibility(View.VISIBLE);
                        img.setBackgroundColor(Color.parseColor("#000000"));

                    }
                } catch (Exception e) {
                    mStart = true;
                    mButtonPause.setVisibility(View.VISIBLE);
                    mButtonStart.setEnabled(false);
                    mButtonPause.setEnabled(false);
                    mButtonStop.setEnabled(false);
                }
                mSportDataItem.setVisibility(View.VISIBLE);
                mButtonStart1.setImageResource(R.drawable.quick_tv_27);
                mButtonPause.setImageResource(R.drawable.quick_tv_10_1);
                mMap.setOnMapLongClickListener(null);
                img.setBackgroundColor(Color.parseColor("#000000"));
                back_bar.setVisibility(View.GONE);
                mButtonStart1.setFocusable(false);
                mButtonPause.setFocusable(true);
                // The time99 runnable runs only while the workout is running; pause removes it.
                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }


            }
        });


        iroute_km = (TextView) findViewById(R.id.textView134);
        iroute_watt_tt = (TextView) findViewById(R.id.textView295);



        mButtonStart = (ImageView) findViewById(R.id.bar_imgq1);
        mButtonStart.setOnTouchListener(downtsp);
        mButtonStart.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                try {
                    // Marks the app as being in motion before the session is set up.
                    MainActivity.isMotion = true;
                    if (mIsFirstStart) {
                        buttonlocate.setVisibility(View.GONE);
                        findViewById(R.id.rlv001).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
                        findViewById(R.id.selectmode).setVisibility(View.GONE);
                        findViewById(R.id.bar_img1).setVisibility(View.VISIBLE);
                        findViewById(R.id.bar_imgq1).setVisibility(View.GONE);
                        findViewById(R.id.bar_imgq2).setVisibility(View.GONE);
                        findViewById(R.id.information_down).setVisibility(View.GONE);
                        mInfoBar.setVisibility(View.VISIBLE);
                        setUpAPI();
                        mADFunction.SetDistanceType("KM");

                        Date now = new Date();
                        mStartTime = now.getTime();
                        mADFunction.OtherMode(0, 0, 0);
                        mADFunction.Start();
                        mADAltitudeView.iqq = 0;
                        mRefreshUI = new Timer();
                        mRefreshUI.schedule(new RefreshUI(), 0, 1000);
                        mADAltitudeView.acg001 = false;
                        mIsFirstStart = false;
                        ((Marker) kMarkers.get(0)).setDraggable(false);
                        ((Marker) kMarkers.get(1)).setDraggable(false);
                        mButtonStop.setVisibility(View.VISIBLE);


                        updateDistanceTextView();
                        SimpleDateFormat dateformat2 = new SimpleDateFormat(
                                "yyyy-MM-dd aaHH:mm");
                        startTime = dateformat2.format(new java.util.Date());
                        SimpleDateFormat dateformat3 = new SimpleDateFormat(
                                "yyyy-MM-dd-HH:mm:ss");
                        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                        startTime2 = dateformat3.format(new java.util.Date());
                        mTextViewBarDistance.setVisibility(View.VISIBLE);
                        updateLoad();

                        irowerImageDown.setVisibility(View.VISIBLE);

                        // The rowing image has no width until it is laid out, so the width is read
                        // in a one-time layout callback that removes itself, using the older
                        // method name before API 16.
                        irower_rowing.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT >= 16) {
                                    irower_rowing.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    irower_rowing.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }

                                irower_rowing_width = irower_rowing.getWidth();
                            }
                        });

                        // The wave and rowing frame animations start here. Both drawables must be
                        // AnimationDrawables in the layout, or the casts fail and the catch below
                        // takes over.
                        animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                        animationDrawable.start();
                        animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                        animationDrawable2.start();

                        set = new AnimatorSet();

                        waveFlag=0;

                        updateRunnerLocation(0);
                        mButtonPause.setVisibility(View.VISIBLE);
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                        mStart = true;
                        mSportDataItem.setVisibility(View.VISIBLE);
                        img.setBackgroundColor(Color.parseColor("#000000"));

                    } else {
                        mStart = true;
                        mADFunction.Start();
                        mButtonPause.setVisibility(View.VISIBLE);
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                        mSportDataItem.setVisibility(View.VISIBLE);
                        img.setBackgroundColor(Color.parseColor("#000000"));
                    }
                } catch (Exception e) {
                    mStart = true;
                    mButtonPause.setVisibility(View.VISIBLE);
                    mButtonStart.setEnabled(false);
                    mButtonPause.setEnabled(false);
                    mButtonStop.setEnabled(false);
                }
                mSportDataItem.setVisibility(View.VISIBLE);
                mButtonStart1.setImageResource(R.drawable.quick_tv_27);
                mButtonPause.setImageResource(R.drawable.quick_tv_10_1);
                mMap.setOnMapLongClickListener(null);
                img.setBackgroundColor(Color.parseColor("#000000"));
                back_bar.setVisibility(View.GONE);
                mButtonStart1.setFocusable(false);
                mButtonPause.setFocusable(true);
                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }


            }
        });
        // Start and pause controls stay disabled until something else enables them, presumably
        // once the machine is ready.
        mButtonStart1.setEnabled(false);
        mButtonStart.setEnabled(false);

        mButtonPause = (ImageView) findViewById(R.id.bar_img2);
        mButtonPause.setEnabled(false);
        mButtonPause.setOnTouchListener(downtsp);
        mButtonPause.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                mPause = true;
                mADFunction.Pause();
                mButtonStart1.setVisibility(View.VISIBLE);
                mSportDataItem.setVisibility(View.VISIBLE);
                img.setBackgroundColor(Color.parseColor("#000000"));
                mButtonStart1.setEnabled(true);
                mButtonPause.setEnabled(false);
                mButtonStop.setEnabled(false);
                mButtonStart1.setFocusable(true);
                mButtonPause.setFocusable(false);
                mButtonStart1.setImageResource(R.drawable.quick_tv_9_1);
                mButtonPause.setImageResource(R.drawable.quick_tv_28);
                if (isTime99) {
                    time99Handler.removeCallbacks(runnableTime99);
                }
            }
        });

        mButtonStop = (ImageView) findViewById(R.id.bar_img3);
        mButtonStop.setEnabled(false);
        mButtonStop.setOnTouchListener(downtsp);
        mButtonStop.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The machine is stopped before saveData, so the values saved are final.
                mADFunction.Stop();
                saveData();
            }
        });


        iroute_dsu = (TextView)findViewById(R.id.textView179);

        mTextViewBarDistance = (TextView) findViewById(R.id.textView202);

        mPlaceListView = (ListView) findViewById(R.id.listviewPlace);
        mSimpleAdapter = new SimpleAdapter(this, mPlaces,
                android.R.layout.simple_list_item_2, new String[]{"placeName",
                "placeDescription"}, new int[]{android.R.id.text1,
                android.R.id.text2});
        mPlaceListView.setAdapter(mSimpleAdapter);
        mPlaceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Map<String, String> place = mPlaces.get(position);
                mPlaceListView.setVisibility(View.INVISIBLE);
                String place1 = place.get("reference");
                // The map moves to the coordinate at the clicked row's index in lm, so lm must be
                // kept in the same order as mPlaces.
                moveToLocation(lm.get((int) id), 13);
            }
        });
        IntentFilter intent = new IntentFilter();

        // The receiver listens for Bluetooth link events or for wired-port events, chosen by how
        // the machine is connected.
        if(!new GCiRowerFunction().isComWire()) {
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        }else {
            intent.addAction("android.intent.action.HEADSET_PLUG");
            intent.addAction("__Comwire__Connection__Timeout__");
        }

        nextTime.setYear(115); //2015
        nextTime.setMonth(4); //0-11 5月 4
        nextTime.setDate(15);

        if(nextTime.getTime() - time.getTime() < 0){
        }

        // mReceiver is registered for the whole life of the activity and has to be unregistered
        // when the activity is destroyed.
        registerReceiver(mReceiver, intent);

        favorite = (RelativeLayout) findViewById(R.id.favorite);
        favorite.setOnTouchListener(downtsp);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                favorite.setVisibility(View.GONE);


            }
        });

        tv01 = (TextView) findViewById(R.id.bars_txt1);
        tv02 = (TextView) findViewById(R.id.bars_txt2);

        imageButton50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite.setVisibility(View.GONE);
                back_bar.setFocusable(true);
                mButtonStart.setFocusable(true);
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
                mButtonStart1.setFocusable(true);

                mButtonPause.setFocusable(true);
                mButtonStop.setFocusable(true);


                mMedia.setFocusable(true);
                mImageViewSportData.setFocusable(true);
                mButtonLayer.setFocusable(true);

            }
        });

        // This listener replaces the one set on favorite a few lines above; only this later one
        // takes effect.
        favorite = (RelativeLayout) findViewById(R.id.favorite);
        favorite.setOnTouchListener(downtsp);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                favorite.setVisibility(View.GONE);
                back_bar.setFocusable(true);
                mButtonStart.setFocusable(true);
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
                mButtonStart1.setFocusable(true);

                mButtonPause.setFocusable(true);
                mButtonStop.setFocusable(true);


                mMedia.setFocusable(true);
                mImageViewSportData.setFocusable(true);
                mButtonLayer.setFocusable(true);

            }
        });

        tv01.setOnTouchListener(downtsp);
        tv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab shows the spinner and starts its loader, then blocks focus on the tab
                // bar until the load finishes.
                progressBar.show();
                MyAsyncTask ayt = new MyAsyncTask();
                ayt.execute();
                tv01.setBackgroundResource(R.drawable.map_tv_51_1);
                tv02.setBackgroundResource(R.drawable.map_tv_54_1);

                relativeLayoutBartxt1.setBackgroundResource(R.drawable.aaa13);
                relativeLayoutBartxt2.setBackgroundResource(R.drawable.aaa14_1);
                back_bar.setFocusable(false);
                mButtonStart.setFocusable(false);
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
                mButtonStart.setFocusable(false);
                tv01.setFocusable(false);
                tv02.setFocusable(false);
            }
        });

        progressrl01 = findViewById(R.id.progressrl01);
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
        // All five bars share a range of 0 to 105 and a single listener, ghj, which has to tell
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
            public void onClick(View view) {
                // isSeekTo toggles whether the web and media controls can take focus, so that
                // remote navigation can stay on the seek bars.
                if(isSeekTo==false) {
                    isSeekTo=true;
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
                    isSeekTo=false;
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

    ImageButton imageButton50,imageButton51;


    private ListView list;
    ListView listView;

    SeekBar SeekBar05, SeekBar03, SeekBar02, SeekBar01, SeekBar04;
    TextView TextView05, TextView04, TextView02, TextView01, TextView03;
    boolean isTime99;
    Handler time99Handler;

    View progressrl01;
    private View mSportDataItem, mMedia;

    private long mStartTime;

    private View mButtonLayer;

}
