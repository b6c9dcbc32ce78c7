/*
 * Runs a map-guided indoor ride. The user long-presses the Baidu map to place a start, an end and
 * pass-by markers, and a driving-route search turns them into a path (mPath) and a target
 * distance. Starting the ride drives the console through ADFunction while a one-second Timer feeds
 * UpdateUI. UpdateUI reads the shared ADSportData values, moves the rider marker along mPath, sets
 * the ride load from the altitude profile, and ends the ride through saveData, which snapshots the
 * map and opens the result screen. A side panel plays a picked video or audio file or shows web
 * pages with server-stored favourites, and a broadcast receiver ends the ride when the console
 * disconnects.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult_mapmode;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.quickstart.FloatViewService;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADSportData;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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
 * The activity is its own listener for route planning, POI and suggestion searches, the area popup
 * menu, the media player and ADMapUtility, so results from these asynchronous sources all arrive
 * as methods on this class. The map callbacks run on the UI thread and touch the same fields as
 * the click handlers, such as kMarkers, route, mPath and mTargetDistance.
 */
@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivity extends FragmentActivity implements ADMapUtilityListener, OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener, OnGetSuggestionResultListener, OnGetPoiSearchResultListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /** 百度地圖物件 **/
    private TextureMapView mMapView;
    /**
     * Obtained once in setUpMapIfNeeded. The null check there keeps later resumes from adding the
     * map listeners and the rider marker a second time.
     */
    BaiduMap mMap;

    /** 百度地圖 周邊搜尋 **/
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;

    /**
     * drawchart refills this list with one point per mPath coordinate, each carrying its
     * cumulative distance in metres. The list is then handed to the altitude view, which
     * updateLoad reads.
     */
    private ArrayList<ADElevationPoint> mElevationPoints = new ArrayList<ADElevationPoint>();
    FragmentActivity mContext = null;
    private LocationManager mLocationManager = null;
    /**
     * The first move to the device position zooms to level 15; later moves pass -1 and keep the
     * map's own zoom handling.
     */
    private boolean mIsFirstZoomTo = true;
    /**
     * Fixed layout that getDirectionPath, reloadMapObjects and the marker handlers rely on: index
     * 0 is the hidden rider marker from initRunnerMarker, 1 is the start, 2 is the end, and 3
     * onward are pass-by points. Removing or reordering entries shifts every later index.
     */
    List<Overlay> kMarkers = new ArrayList<Overlay>();
    /**
     * Last ride distance rounded to two decimals by baoliu, updated each tick once the console
     * reports distance above zero.
     */
    private float mCurrentDistance = -1;
    private ADMapUtility mMapUtility = null;
    private ImageView mImageViewStreet = null;
    /**
     * Parallel to mPlaces: onGetPoiResult adds a location here only when it adds a row there, so
     * the list item at position n maps to lm.get(n).
     */
    private List<LatLng> lm = new ArrayList<LatLng>();
    /**
     * Route length in kilometres with two decimals. UpdateUI ends the ride once
     * ADSportData.Distance reaches it, and updateRunnerLocation divides by it to find how far
     * along mPath the rider is.
     */
    float mTargetDistance = 0;
    private ImageView mButtonStart = null;
    private ImageView mButtonStart1 = null;
    private ImageView mButtonPause = null;
    private ImageView mButtonStop = null;
    private ImageView mButtonBack = null;
    /**
     * True until either start button first runs. While true, long presses, marker taps and drags
     * may edit the route; once false, the one-time ride setup in the start handlers is skipped on
     * later presses.
     */
    private boolean mIsFirstStart = true;
    private TextView mTextViewBarDistance = null;
    /**
     * Copy of ADSportData.Distance taken on each UpdateUI tick; saveData formats it with two
     * decimals for the result screen.
     */
    double mDistance;
    /**
     * Previous rider position, kept from iamhere before iamhere moves on.
     */
    private LatLng iamhere_b = null;
    /**
     * Current rider position on mPath; updateRunnerLocation uses it as the street-view origin and
     * as the map centre.
     */
    private LatLng iamhere = null;

    /**
     * Label for the search area; onMenuItemClick replaces it with the chosen menu title, and
     * AreaButton's text is passed as the city to every POI search.
     */
    private String area = "全國";
    private ADFunction mADFunction = null;
    private Timer mRefreshUI = null;

    private View mInfoBar;
    private View mImageViewSportData;
    private ImageView mImageViewIncline;
    private ADAltitudeView mADAltitudeView;
    /**
     * True while the map-type panel (R.id.mapmode) is hidden; the layer button flips it, and the
     * other tab buttons reset it to true when they hide that panel.
     */
    private boolean mIncline = true;
    private boolean mSportData = true;
    private boolean mLayer = true;
    /**
     * Ride load last sent to the console. Starting at -1 means the first updateLoad call always
     * differs and sends a load.
     */
    private int mNowLoad = -1;
    /**
     * Set by the start buttons and cleared by UpdateUI once the console reports status 0 with time
     * running, which is when the stop and pause buttons are enabled again.
     */
    private boolean mStart = false;
    private long mStartTime, mEndTime;
    /**
     * Set by the pause button and cleared by UpdateUI when the console reports status 1, which
     * re-enables start and stop.
     */
    private boolean mPause = false;

    private EditText mSearchEditText = null;
    private List<Map<String, String>> mPlaces = new ArrayList<Map<String, String>>();

    private SimpleAdapter mSimpleAdapter = null;
    private ListView mPlaceListView = null;
    private ArrayAdapter<String> sugAdapter = null;

    private Date time = new Date();
    private Date nextTime = new Date();

    LatLng nodeLocation = null;
    String nodeTitle = null;

    /**
     * First route line of the last successful driving search. getDirectionPath sets it to null
     * before each new search, and onGetDrivingRouteResult assigns it on success.
     */
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    int nodeIndex = -1; //导航节点的index

    private View mButtonLayer;
    private View mIconStandars;
    private View mIconStreetView;
    private View mIconHybrid;
    private View mSportDataItem;
    private View mMedia;
    private View media;
    private TextView mTextViewTime;
    private TextView mTextViewDistance;
    private TextView mTextViewCalories;
    private TextView mTextViewSpeed;
    private TextView mTextViewRPM;
    private TextView mTextViewHeartRate;
    private TextView mTextViewLevel;
    private TextView iroute_watt_tt;
    private float mdistance;
    /**
     * Start marker placed by a long press. onGetDrivingRouteResult removes it once the route
     * overlay is drawn.
     */
    Overlay nSMarker;
    /**
     * End marker placed by a long press; removed together with nSMarker after a successful route
     * search.
     */
    Overlay nEMarker;
    private LatLng start_latlng;

    public TextView AreaButton;
    TextView mTV_Calories;
    TextView mTV_CaloriesUnit;
    TextView mTV_DistanceUnit;
    TextView mTV_SpeedUnit;
    TextView iroute_dsu;
    TextView iroute_km;
    ImageView img;
    Button buttonlocate;
    RelativeLayout re1;
    double screenInches;
    Handler mHandler;
    Handler time99Handler;
    /**
     * Becomes true when the console time reaches 99:59 and the local runnableTime99 counter takes
     * over; saveData then formats minutes with three digits.
     */
    boolean isTime99;
    /**
     * Mirror of the console minutes and seconds while under 99:59, and of the local counter after
     * that; saveData reads both for the result time.
     */
    int mTimeMinute;
    int mTimeSecond;
    /**
     * Start wall-clock time as "yyyy-MM-dd aaHH:mm" for the displayed range; startTime2 holds the
     * same moment in GMT as "yyyy-MM-dd-HH:mm:ss" for the result record.
     */
    String startTime;
    String startTime2;
    String endTime;
    /** The race's route (set by the race screens) for the result; a plain ride has none. */
    String mpsid = "", mpsSubject = "";

    /**
     * Running ride statistics updated by UpdateUI. Each average counts only samples above its
     * threshold (watt above 3, other values above 0), so idle seconds do not pull an average down.
     */
    int avgLevel;
    int avgPulse;
    int avgRpm;
    double avgSpeedNumber;
    int avgWATT;
    double countLevel;
    double countPulse;
    double countRpm;
    double countSpeedNumber;
    double countWATT;
    double sumLevel;
    double sumPulse;
    double sumRpm;
    double sumSpeedNumber;
    double sumWATT;
    double maxSpeed;
    int maxPulse = 0;
    int maxRpm = 0;
    int maxWatt = 0;
    int maxLevel = 0;

    /**
     * Handler 執行update
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            UpdateUI();
        }
    };

    /**
     * Playback state shared by the media buttons: 1 while the video view is started, 0 while
     * paused.
     */
    public static int playpause = 0;
    /**
     * Runs setsb and the once-a-second updatesb loop that moves the progress bar.
     */
    Handler handler1 = new Handler();
    /**
     * App preferences "Fit_HI_WAY"; view_km and view_cal choose display units (0 metric) and
     * acc_str is the account sent to the favourites server.
     */
    SharedPreferences settings;
    /**
     * 1 while the media panel shows the player, 0 while it shows the web view. The media tab
     * resumes playback only when it is 1.
     */
    int cgWeb = 1;
    /**
     * 0 when the last picked file was a video and 1 for audio. Switching tabs pauses playback only
     * for video.
     */
    int whichMedia = 0;
    /**
     * True while the media menu is closed; txt1 toggles it, and each menu action closes it again.
     */
    boolean mediastate = true;
    /**
     * True when txt1 should open the player menu, false when it should open the web menu. vedio3
     * and web4 switch it.
     */
    boolean selectstate = true;
    /**
     * Elapsed ride time in seconds. It mirrors the console up to 5999 (99:59), after which
     * runnableTime99 increments it locally.
     */
    int time99 = 0;
    /**
     * True until the first onResume, which builds the map and centres it on the last known device
     * position exactly once.
     */
    boolean flag = true;
    /**
     * Cycle position of the sport-data tab: 0 shows the upper info bar next, 1 adds the lower bar,
     * 2 hides both and wraps back to 0.
     */
    int modei = 2;
    RelativeLayout favorite;
    /**
     * True when the next press of the media tab opens the media panel in its first-open form; the
     * tab flips it each time.
     */
    boolean mMediamode = true;
    /**
     * Guards saveData so that the first call finishes the ride and later calls (another tick, the
     * stop button, the disconnect dialog) return at once.
     */
    boolean bDataSaved = false;
    Bitmap bitmap = null;
    int count = 0;
    String mstr = "";
    String sstr = "";
    /**
     * Ride calories built from console increments; siic holds the console value from the previous
     * tick so only the growth is added.
     */
    int caloriessum = 0;
    int siic = 0;

    /**
     * 撥放影片.音樂
     */
    LinearLayout llViedoTitle;
    LinearLayout llWebTitle;
    WebView webView2;
    VideoView videoView2;
    String url;
    ProgressDialog progressBar;
    RelativeLayout menu_img;
    LinearLayout menu, menu1, menu2;
    TextView vedio1, vedio2, vedio3, web1, web2, web3, web4, textView301;
    SeekBar sb, sb2;
    TextView txt1;
    AudioManager audiomanage;
    int maxVolume;
    int currentVolume;

    // Pressed-state feedback for clickable views
    View.OnTouchListener downtsp = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setAlpha(1.0f);
            } else {
                v.setAlpha(1.0f);
            }
            return false;
        }
    };

    // Counts the elapsed time once the console timer has reached 99:59
    final Runnable runnableTime99 = new Runnable() {
        @Override
        public void run() {
            // Example: the first run after the console reached 99:59 moves time99 from 5999 to
            // 6000 and shows "100:00".
            time99 = time99 + 1;
            mTextViewTime.setText(String.format("%03d:%02d", time99 / 60, time99 % 60));
            mTimeMinute = time99 / 60;
            mTimeSecond = time99 % 60;
            // Removing pending posts before re-posting keeps a single one-second chain, even when
            // the start buttons post this runnable again on resume.
            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);
        }
    };

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 判斷螢幕尺吋 **/
        DisplayMetrics dm = new DisplayMetrics();
        // Screen diagonal in inches from pixels and density. Example: 1280x800 at 213 dpi gives
        // 6.01 by 3.76 inches, so about 7.09 inches.
        getWindowManager().getDefaultDisplay().getMetrics((dm));
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);

        mHandler = new Handler();
        // Only screens between 6.5 and 8.5 inches get immersive mode, with maprunnable re-applying
        // it every 10 seconds.
        if (screenInches > 6.5 && screenInches < 8.5) { hideSystemUI(); mHandler.removeCallbacks(maprunnable); mHandler.postDelayed(maprunnable, 10000); }

        settings = getSharedPreferences("Fit_HI_WAY", 0);
        // The Baidu SDK has to be initialised before setContentView inflates the layout, which
        // contains the TextureMapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_mapmode_baidu);
        ContentFragment.DISCONNECTED_CUT = true;
        // Keeps the screen on for the whole ride.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // POI results come back to onGetPoiResult on this activity.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        sugAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Creates the map and its listeners and puts the hidden rider marker at kMarkers index 0
        // before any long press can add the start marker.
        setUpMapIfNeeded();
        mImageViewStreet = (ImageView) findViewById(R.id.imageViewStreet);

        mInfoBar = findViewById(R.id.information_up);

        img = (ImageView) findViewById(R.id.img);
        mADAltitudeView = (ADAltitudeView) findViewById(R.id.altitudeView01);

        // setUpSortData assigns mSportDataItem, so it has to run before the next block hides that
        // view.
        setUpLayer();
        setUpIncline();
        setUpSortData();

        // Clears the shared console values so UpdateUI and the start handlers do not see figures
        // from an earlier ride.
        ADSportData.TimeMinute = 0;
        ADSportData.TimeSecond = 0;
        ADSportData.Calories = 0;
        ADSportData.Distance = 0;
        mSportDataItem.setVisibility(View.GONE);

        mTV_CaloriesUnit = (TextView) findViewById(R.id.textView157);
        mTV_Calories = (TextView) findViewById(R.id.tv1);
        mTV_DistanceUnit = (TextView) findViewById(R.id.textView134);
        mTV_SpeedUnit = (TextView) findViewById(R.id.textView179);

        // view_km 0 keeps metric labels; any other value switches distance and speed to imperial
        // labels.
        if (settings.getInt("view_km", 0) == 0) {
            mTV_DistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
            mTV_SpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
        } else {
            mTV_DistanceUnit.setText(R.string.distance_imperial_unit);
            mTV_SpeedUnit.setText(R.string.speed_imperial_unit);
        }

        // view_cal picks the calorie label pair in the same way.
        if (settings.getInt("view_cal", 0) == 0) {
            mTV_CaloriesUnit.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
            mTV_Calories.setText(getResources().getString(R.string.mapmode_execution_3_txt3));
        } else {
            mTV_CaloriesUnit.setText(getResources().getString(R.string.systemset_txt18));
            mTV_Calories.setText(getResources().getString(R.string.systemset_txt17));
        }

        /** 音量控制 **/
        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        // The volume bar spans the music stream's full range and starts at its current level.
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags 0 changes the volume without showing the system volume UI. Reading the
                // level back keeps the bar on the value the system actually applied.
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb2.setProgress(currentVolume);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        /** progress **/
        sb = (SeekBar) findViewById(R.id.seekBar7);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the released position and resumes playback through setsb unless the bar
                // was dropped at the very end.
                videoView2.seekTo(sb.getProgress());
                if (sb.getProgress() != videoView2.getDuration()) {
                    playpause = 1;
                    handler1.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }
        });
        /** 撥放 影片 **/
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
        videoView2.setFocusable(false);
        // Spinner shown while the web view loads a page; the web client dismisses it in
        // onPageFinished.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(getResources().getString(R.string.toast_txt7));
        // JavaScript and script-opened windows are allowed, and zoom controls are off for the
        // media panel's browser.
        WebSettings websettings = webView2.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false); //垂直不顯示
        webView2.setHorizontalScrollBarEnabled(false); //水平不顯示
        webView2.requestFocusFromTouch();
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps link navigation inside webView2 instead of handing it to an external
                // browser, and shows the spinner until onPageFinished.
                view.loadUrl(url);
                progressBar.show();
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }
            @Override
            public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
                // Re-posts form data without asking the user.
                resend.sendToTarget();
            }
        });
        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Replaces the page's JavaScript alert with a native dialog. It is not cancelable,
                // so the alert always ends through result.confirm.
                new AlertDialog.Builder(ADGymCenterBaiduMapActivity.this)
                        .setTitle(getString(R.string.title_txt16))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false).create().show();
                return true;
            }
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return true;
            }
        });
        /** 地圖控制 **/
        buttonlocate = (Button) findViewById(R.id.buttonlocate);
        buttonlocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new LocationClient after stopping the old one. myListener
                // unregisters itself after the first fix, so a tap gives one re-centre.
                mMap.setMyLocationEnabled(true);
                if (locationClient != null) {
                    locationClient.unRegisterLocationListener(myListener);
                    locationClient.stop();
                }
                locationClient = new LocationClient(getApplicationContext());
                locationClient.registerLocationListener(myListener); //註冊監聽器
                setLocationOption();
                locationClient.start();
            }
        });

        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);
        txt1.setOnTouchListener(downtsp);
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the media menu; selectstate chooses whether the player controls
                // or the web view with its menu appear.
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
        vedio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the media panel to the web view on the homeindex page and pauses any
                // video, since cgWeb 0 keeps the media tab from restarting it.
                webView2.onResume();
                url = getString(R.string.homeindex);
                webView2.loadUrl(url);
                selectstate = false;
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.VISIBLE);
                webView2.setVisibility(View.VISIBLE);
                menu2.setVisibility(View.GONE);

                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                llViedoTitle.setVisibility(View.GONE);
                llWebTitle.setVisibility(View.VISIBLE);
                cgWeb = 0;
                playpause = 0;
                videoView2.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });
        web4.setOnTouchListener(downtsp);
        web4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to the player, pauses the web view and resumes the video through
                // setsb.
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
            }
        });
        web1.setOnTouchListener(downtsp);
        web1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { if (webView2.canGoBack()) { webView2.goBack(); } }
        });
        vedio1.setOnTouchListener(downtsp);
        vedio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause button in the player menu: stops the video and its progress updates.
                playpause = 0;
                videoView2.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });
        save = (LinearLayout) findViewById(R.id.save);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv2 = (TextView) findViewById(R.id.tv2);
        Edit = (EditText) findViewById(R.id.Edit);
        web2.setOnTouchListener(downtsp);
        web2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the save-favourite form; tv2 saves it and tv11 cancels it.
                save.setVisibility(View.VISIBLE);

                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
            }
        });
        tv11.setOnTouchListener(downtsp);
        tv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { save.setVisibility(View.GONE); }
        });
        tv2.setOnTouchListener(downtsp);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current page under the typed name through MyAsyncTask. An empty name
                // only shows a toast and keeps the form open.
                ur_name = Edit.getText().toString();
                ur_url = webView2.getUrl();
                if (ur_name.equals("")) {
                    Toast toast = Toast.makeText(ADGymCenterBaiduMapActivity.this, getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    MyAsyncTask ayt = new MyAsyncTask();
                    ayt.execute();
                    save.setVisibility(View.GONE);
                }
            }
        });
        listView = (ListView) this.findViewById(R.id.list);
        favorite = (RelativeLayout) findViewById(R.id.favorite);
        web3.setOnTouchListener(downtsp);
        web3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads the favourites list; MyAsyncTask2 shows the list panel when the reply
                // parses.
                MyAsyncTask2 ayt = new MyAsyncTask2();
                ayt.execute();

                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
            }
        });
        et1 = (EditText) findViewById(R.id.et1);
        button23 = (Button) findViewById(R.id.button23);
        button23.setOnTouchListener(downtsp);
        button23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the typed address. Text not starting with "http" gets the plain HTTP
                // scheme prefixed, and empty text is ignored.
                if (!et1.getText().toString().equals("")) {
                    if (et1.getText().toString().startsWith("http"))
                    { url = et1.getText().toString(); }
                    else { url = "http://" + et1.getText().toString(); }
                    webView2.loadUrl(url);
                }
            }
        });

        /** 影片和音樂選擇 **/
        textView301 = (TextView) findViewById(R.id.textView301);
        textView301.setOnTouchListener(downtsp);
        textView301.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);

                // Item 0 opens a video picker and item 1 an audio picker; the chosen Uri comes
                // back to onActivityResult.
                String[] lunch = {getString(R.string.mediaPlayVideo), getString(R.string.mediaPlayMusic)};
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(ADGymCenterBaiduMapActivity.this);
                MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));
                DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        if (which == 0)
                        { intent.setType("video/*"); whichMedia = 0; }
                        else if (which == 1)
                        { intent.setType("audio/*"); whichMedia = 1; }
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 0);
                    }
                };
                DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                };
                MyAlertDialog.setItems(lunch, ListClick);
                MyAlertDialog.setNeutralButton(getString(R.string.mediaPlayCancel), OkClick);
                MyAlertDialog.show();
            }
        });
        play = (ImageView) findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between playing (setsb starts the view and the progress loop) and paused
                // (stops the view and the loop).
                if (playpause == 0) {
                    playpause = 1;
                    handler1.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                } else {
                    playpause = 0;
                    videoView2.pause();
                    handler1.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
            }
        });

        /** 路徑規劃和計時器 **/
        mButtonBack = (ImageView) findViewById(R.id.bar_imgq2);
        mButtonBack.setOnClickListener(new ImageView.OnClickListener() {
            // Leaves the screen before a ride; the start handlers hide this button.
            @Override
            public void onClick(View paramView) { finish(); }
        });
        mButtonStart1 = (ImageView) findViewById(R.id.bar_img1); //開始鍵
        mButtonStart1.setOnTouchListener(downtsp);
        // Resume button (bar_img1) shown after pause. It also holds the full first-start sequence,
        // which runs only while mIsFirstStart is true.
        mButtonStart1.setOnClickListener(new ImageView.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                try {
                    if (mIsFirstStart)
                    {
                        buttonlocate.setVisibility(View.GONE);
                        findViewById(R.id.rlv001).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlggs01).setVisibility(View.GONE);
                        findViewById(R.id.bar_txtq1).setVisibility(View.GONE);
                        findViewById(R.id.bar_imgq2).setVisibility(View.GONE);
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        mInfoBar.setVisibility(View.VISIBLE);
                        // The ride's ADFunction exists only from here on; onBackPressed and
                        // ShowMsgDialog treat null as "no ride started".
                        setUpAPI();
                        mADFunction.SetDistanceType("KM");
                        Date now = new Date();

                        mStartTime = now.getTime();
                        // Prepares the console and launches the floating quick-start service
                        // before Start, then the one-second RefreshUI timer begins calling
                        // UpdateUI.
                        mADFunction.OtherMode(0, 0, 0);
                        Intent intentFloatViewService = new Intent(ADGymCenterBaiduMapActivity.this, FloatViewService.class);
                        startService(intentFloatViewService);
                        mADFunction.Start();

                        mADAltitudeView.iqq = 0;

                        mRefreshUI = new Timer();
                        mRefreshUI.schedule(new RefreshUI(), 0, 1000);
                        mADAltitudeView.drawWholeProfile = false;
                        // From here on, map edits are refused. Marker 0 (rider) and marker 1
                        // (start) are made non-draggable.
                        mIsFirstStart = false;
                        ((Marker) kMarkers.get(0)).setDraggable(false);
                        ((Marker) kMarkers.get(1)).setDraggable(false);
                        mButtonStop.setVisibility(View.VISIBLE);
                        updateDistanceTextView();
                        //時間
                        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
                        startTime = dateformat2.format(new Date());
                        dateformat2 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                        dateformat2.setTimeZone(TimeZone.getTimeZone("GMT"));
                        startTime2 = dateformat2.format(new Date());
                        mTextViewBarDistance.setVisibility(View.VISIBLE);
                        updateLoad();
                        updateRunnerLocation(0.0f);
                        mButtonPause.setVisibility(View.VISIBLE);

                        // All three buttons stay disabled until UpdateUI sees the console running,
                        // which guards against double presses while the command is in flight.
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                        mStart = true;
                        mSportDataItem.setVisibility(View.VISIBLE);
                        img.setBackgroundColor(Color.parseColor("#000000"));
                    } else {
                        // Later presses only resume the console; the timer and markers from the
                        // first start stay in place.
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
                    // If any step above throws, the button states still match a started ride, so
                    // UpdateUI can enable them later.
                    mStart = true;
                    mButtonPause.setVisibility(View.VISIBLE);
                    mButtonStart.setEnabled(false);
                    mButtonPause.setEnabled(false);
                    mButtonStop.setEnabled(false);
                }
                mSportDataItem.setVisibility(View.VISIBLE);
                mButtonStart1.setImageResource(R.drawable.startde);
                mButtonPause.setImageResource(R.drawable.ss11);
                // Removing the long-press listener stops new markers being placed during the ride.
                mMap.setOnMapLongClickListener(null);
                img.setBackgroundColor(Color.parseColor("#000000"));
                // After 99:59 the local counter was stopped by the pause, so it is restarted here.
                if (isTime99) { time99Handler.post(runnableTime99); }
            }
        });
        iroute_km = (TextView) findViewById(R.id.textView134); //distance
        iroute_watt_tt = (TextView) findViewById(R.id.textView295);
        mButtonStart = (ImageView) findViewById(R.id.bar_imgq1); //開始鍵
        mButtonStart.setOnTouchListener(downtsp);
        // Main start button (bar_imgq1), enabled once a route is found. Unlike bar_img1, it hides
        // itself on first start and sets MainActivity.isMotion.
        mButtonStart.setOnClickListener(new ImageView.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                MainActivity.isMotion = true;

                try {
                    if (mIsFirstStart)
                    {
                        buttonlocate.setVisibility(View.GONE);
                        findViewById(R.id.rlv001).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlggs01).setVisibility(View.GONE);
                        findViewById(R.id.bar_txtq1).setVisibility(View.GONE);
                        findViewById(R.id.bar_imgq1).setVisibility(View.GONE);
                        findViewById(R.id.bar_imgq2).setVisibility(View.GONE);
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        mInfoBar.setVisibility(View.VISIBLE);
                        setUpAPI();
                        mADFunction.SetDistanceType("KM");
                        Date now = new Date();

                        mStartTime = now.getTime();
                        mADFunction.OtherMode(0, 0, 0);
                        Intent intentFloatViewService = new Intent(ADGymCenterBaiduMapActivity.this, FloatViewService.class);
                        startService(intentFloatViewService);
                        mADFunction.Start();

                        mADAltitudeView.iqq = 0;

                        mRefreshUI = new Timer();
                        mRefreshUI.schedule(new RefreshUI(), 0, 1000);
                        mADAltitudeView.drawWholeProfile = false;
                        mIsFirstStart = false;
                        ((Marker) kMarkers.get(0)).setDraggable(false);
                        ((Marker) kMarkers.get(1)).setDraggable(false);

                        mButtonStop.setVisibility(View.VISIBLE);

                        updateDistanceTextView();
                        //時間
                        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
                        startTime = dateformat2.format(new Date());
                        dateformat2 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                        dateformat2.setTimeZone(TimeZone.getTimeZone("GMT"));
                        startTime2 = dateformat2.format(new Date());

                        mTextViewBarDistance.setVisibility(View.VISIBLE);

                        updateLoad();
                        updateRunnerLocation(0.0f);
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
                mButtonStart.setImageResource(R.drawable.startde);
                mButtonStart1.setImageResource(R.drawable.startde);
                mButtonPause.setImageResource(R.drawable.ss11);
                mMap.setOnMapLongClickListener(null);
                img.setBackgroundColor(Color.parseColor("#000000"));
                if (isTime99) { time99Handler.post(runnableTime99); }
            }
        });

        // Both start buttons stay disabled until a route callback (onGetDrivingRouteResult or an
        // ADMapUtility path callback) enables mButtonStart.
        mButtonStart1.setEnabled(false);
        mButtonStart.setEnabled(false);
        mButtonPause = (ImageView) findViewById(R.id.bar_img2); //暫停鍵
        mButtonPause.setEnabled(false);
        mButtonPause.setOnTouchListener(downtsp);
        mButtonPause.setOnClickListener(new ImageView.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Pause sends Pause to the console; UpdateUI re-enables start and stop once the
                // console reports status 1.
                mPause = true;
                mADFunction.Pause();

                mButtonStart1.setVisibility(View.VISIBLE);
                mSportDataItem.setVisibility(View.VISIBLE);
                img.setBackgroundColor(Color.parseColor("#000000"));
                mButtonStart1.setEnabled(true);
                mButtonPause.setEnabled(false);
                mButtonStop.setEnabled(false);
                mButtonStart1.setImageResource(R.drawable.ss10);
                mButtonPause.setImageResource(R.drawable.pausede);
            }
        });

        mButtonStop = (ImageView) findViewById(R.id.bar_img3); //stop鍵
        mButtonStop.setEnabled(false);
        mButtonStop.setOnTouchListener(downtsp);
        mButtonStop.setOnClickListener(new ImageView.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Stops the console and ends the ride; saveData ignores repeat calls.
                mADFunction.Stop();
                saveData();
            }
        });

        iroute_dsu = (TextView) findViewById(R.id.textView179);
        mTextViewBarDistance = (TextView) findViewById(R.id.textView202);

        mPlaceListView = (ListView) findViewById(R.id.listviewPlace);
        // The list shows name and "[city]address" from each POI row in mPlaces.
        mSimpleAdapter = new SimpleAdapter(this, mPlaces,
                android.R.layout.simple_list_item_2, new String[] { "placeName", "placeDescription" },
                new int[] { android.R.id.text1, android.R.id.text2 });
        mPlaceListView.setAdapter(mSimpleAdapter);
        mPlaceListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Map<String, String> place = mPlaces.get(position);
                mPlaceListView.setVisibility(View.INVISIBLE);
                String s = place.get("reference");
                mSearchEditText.setText("");
                // For a SimpleAdapter the item id equals its position, so lm.get(id) is the
                // location of the tapped row. The map centres there at zoom 18.
                moveToLocation(lm.get((int) id), 18);
            }
        });
        mSearchEditText = (EditText) findViewById(R.id.bar_et1);
        mSearchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable editable)
            {
                // Fewer than 2 characters hides the list instead of searching. Each longer edit
                // starts a new city POI search of up to 20 results.
                if (editable.length() < 2)
                {
                    mPlaceListView.setVisibility(View.INVISIBLE);
                } else
                {
                    String search_city = AreaButton.getText().toString();
                    String search_keyword = editable.toString();
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(search_city)
                            .keyword(search_keyword)
                            .pageCapacity(20));
                }
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean isHandle = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // The search key with one character or less shows an error instead of
                    // searching. The key is always reported as handled so the keyboard does not
                    // act on it.
                    if (mSearchEditText.getText().toString().length() <= 1) {
                        mPlaceListView.setVisibility(View.INVISIBLE);
                        mSearchEditText.setError(Html.fromHtml("<font color='red'>必须大于2字元</font>"));
                    } else {
                        String search_city = AreaButton.getText().toString();
                        String search_keyword = mSearchEditText.getText().toString();
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city(search_city)
                                .keyword(search_keyword)
                                .pageCapacity(20));
                    }

                    isHandle = true;
                }

                return isHandle;
            }
        });

        IntentFilter intent = new IntentFilter();
        ADFunction protocol = new ADFunction();
        // A wired console is watched through headset-plug and the timeout broadcast; otherwise
        // Bluetooth link events are watched.
        if (protocol.isComWire() == false) {
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        }
        else
        {
            intent.addAction(Intent.ACTION_HEADSET_PLUG);
            intent.addAction("__Comwire__Connection__Timeout__");
        }
        nextTime.setYear(115);
        nextTime.setMonth(4);
        nextTime.setDate(15);
        if (nextTime.getTime() - time.getTime() < 0) {
        }
        registerReceiver(mReceiver, intent);
    }

    @Override
    public void onBackPressed() {
        // Back leaves only before a ride has started; once mADFunction exists, the press is
        // ignored so a ride ends through stop or saveData.
        if (mADFunction == null) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);

            // Built once the window has focus, when mImageViewStreet has its laid-out size. The
            // street-view image size passed here would be zero before layout.
            if (mMapUtility == null) {
                mMapUtility = new ADMapUtility(this, mImageViewStreet.getWidth(), mImageViewStreet.getHeight(), 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();
        // The pending immersive repost is removed from the old handler before mHandler is
        // replaced, so only one 10-second chain runs.
        mHandler.removeCallbacks(maprunnable);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics((dm));
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        mHandler = new Handler();
        if (screenInches > 6.5 && screenInches < 8.5) { hideSystemUI(); mHandler.postDelayed(maprunnable, 10000); }
        // Only the first resume builds the map and jumps to the last known device position; later
        // resumes leave the view where the user left it.
        if (flag) {
            setUpMapIfNeeded();
            moveToCurrentLocation();
            flag = false;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The TextureMapView has to follow the activity lifecycle, so pause, resume and destroy
        // are forwarded to it.
        mMapView.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Intent intent = new Intent(this, FloatViewService.class);
        // Tears down what the ride started: the floating service, the receiver, the progress loop,
        // any location client and the UI timer.
        stopService(intent);
        unregisterReceiver(mReceiver);
        if (handler1 != null) { handler1.removeCallbacks(updatesb); }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(myListener);
            locationClient.stop();
        }
        if (mRefreshUI != null)
        {
            mRefreshUI.cancel();
            mRefreshUI = null;
        }
        mMapView.onDestroy();
    }

    @TargetApi(11)
    private void setUpLayer() {
        mButtonLayer = findViewById(R.id.bar_txt3);
        mIconStandars = findViewById(R.id.textView111);
        mIconStreetView = findViewById(R.id.textView112);
        mIconHybrid = findViewById(R.id.textView113);
        mButtonLayer.setOnTouchListener(downtsp);
        mButtonLayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                mImageViewSportData.setBackgroundColor(Color.parseColor("#707070"));
                mButtonLayer.setBackgroundColor(Color.parseColor("#243134"));
                mMedia.setBackgroundColor(Color.parseColor("#707070"));
                // Opening the map-type panel hides the sport data, the lower bar and the media
                // panel; pressing again only hides the panel.
                if (mLayer)
                {
                    mLayer = false;
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    modei = 0;
                    img.setBackgroundColor(0);
                    mSportDataItem.setVisibility(View.GONE);
                    findViewById(R.id.information_down).setVisibility(View.GONE);
                    mMediamode = true;
                    media.setVisibility(View.GONE);
                } else
                {
                    findViewById(R.id.mapmode).setVisibility(View.GONE);
                    mLayer = true;
                }
            }
        });
        mIconStandars.setOnTouchListener(downtsp);
        mIconStandars.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                mLayer = true;
                mIconStandars.setBackgroundResource(R.drawable.aaa13);
                mIconHybrid.setBackgroundResource(R.drawable.aaa14_1);
                mIconStreetView.setBackgroundColor(Color.parseColor("#707070"));
                // Standard map type. Street view is switched off so ADMapUtility stops requesting
                // images.
                mMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                if (mImageViewStreet.getVisibility() == View.VISIBLE)
                {
                    mMapUtility.setStreetViewEnable(false);
                    mImageViewStreet.setVisibility(View.INVISIBLE);
                }
            }
        });
        mIconStreetView.setOnTouchListener(downtsp);
        mIconStreetView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                mIconStandars.setBackgroundResource(R.drawable.aaa14);
                mIconHybrid.setBackgroundResource(R.drawable.aaa14_1);
                mIconStreetView.setBackgroundColor(Color.parseColor("#151f25"));
                mLayer = true;
                // Street view shows the image panel, which updateRunnerLocation fills by
                // requesting a view along the current bearing.
                mMapUtility.setStreetViewEnable(true);
                mImageViewStreet.setVisibility(View.VISIBLE);
            }
        });
        mIconHybrid.setOnTouchListener(downtsp);
        mIconHybrid.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                mIconStandars.setBackgroundResource(R.drawable.aaa14);
                mIconHybrid.setBackgroundResource(R.drawable.aaa13_1);
                mIconStreetView.setBackgroundColor(Color.parseColor("#707070"));
                mLayer = true;
                // Satellite map type; also turns off street view if it was showing.
                mMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                if (mImageViewStreet.getVisibility() == View.VISIBLE)
                {
                    mMapUtility.setStreetViewEnable(false);
                    mImageViewStreet.setVisibility(View.INVISIBLE);
                }
            }
        });
        AreaButton = (TextView) findViewById(R.id.bar_txtq1);
        AreaButton.setOnTouchListener(downtsp);
        AreaButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // The area menu items carry "lat,lng" in their condensed titles, which
                // onMenuItemClick parses.
                PopupMenu popupMenu = new PopupMenu(ADGymCenterBaiduMapActivity.this, view);
                //註冊按鈕事件
                popupMenu.setOnMenuItemClickListener(ADGymCenterBaiduMapActivity.this);
                popupMenu.inflate(R.menu.area_menu);
                //顯示popup menu
                popupMenu.show();
            }
        });
    }

    private void setUpIncline() {
        // Sets the layer tab's highlighted colour at start and its click behaviour, which also
        // pauses a playing video and hides the media panel.
        mButtonLayer = findViewById(R.id.bar_txt3);
        mButtonLayer.setBackgroundColor(Color.parseColor("#243134"));
        re1 = (RelativeLayout) findViewById(R.id.re1);
        mButtonLayer.setOnTouchListener(downtsp);
        mButtonLayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                /** 當換頁時撥放影片或音樂時要暫停 **/
                if (whichMedia == 0) {
                    // Leaving the media page pauses only a video (whichMedia 0); audio keeps
                    // playing.
                    playpause = 0;
                    videoView2.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
                re1.setVisibility(View.GONE);
                mImageViewSportData.setBackgroundColor(Color.parseColor("#707070"));
                mButtonLayer.setBackgroundColor(Color.parseColor("#243134"));
                mMedia.setBackgroundColor(Color.parseColor("#707070"));
                if (mLayer)
                {
                    mLayer = false;
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    modei = 0;
                    img.setBackgroundColor(0);
                    mSportDataItem.setVisibility(View.GONE);
                    findViewById(R.id.information_down).setVisibility(View.GONE);
                    mMediamode = true;
                    media.setVisibility(View.GONE);
                } else
                {
                    findViewById(R.id.mapmode).setVisibility(View.GONE);
                    mLayer = true;
                }
            }
        });
    }

    private void setUpSortData() {
        // Looks up the sport-data views and wires the media and sport-data tabs. onCreate needs
        // mSportDataItem from here.
        re1 = (RelativeLayout) findViewById(R.id.re1);
        mImageViewSportData = findViewById(R.id.bar_txt2);
        mSportDataItem = findViewById(R.id.information_up);
        mTextViewTime = (TextView) findViewById(R.id.textView114);
        mTextViewDistance = (TextView) findViewById(R.id.textView133);
        mTextViewCalories = (TextView) findViewById(R.id.textView135);
        mTextViewSpeed = (TextView) findViewById(R.id.textView170);

        mTextViewRPM = (TextView) findViewById(R.id.textView298);

        mTextViewHeartRate = (TextView) findViewById(R.id.textView265);

        mTextViewLevel = (TextView) findViewById(R.id.textView297);
        mTextViewLevel.setText("1");
        media = findViewById(R.id.media);
        mMedia = findViewById(R.id.bar_txt1);
        mMedia.setOnTouchListener(downtsp);
        mMedia.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Returning to the media tab resumes the video only when the player, not the web
                // view, was the active panel.
                if (cgWeb == 1) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
                re1.setVisibility(View.VISIBLE);
                mImageViewSportData.setBackgroundColor(Color.parseColor("#707070"));
                mButtonLayer.setBackgroundColor(Color.parseColor("#707070"));
                mMedia.setBackgroundColor(Color.parseColor("#243134"));
                findViewById(R.id.information_up).setVisibility(View.GONE);
                findViewById(R.id.information_down).setVisibility(View.GONE);
                findViewById(R.id.mapmode).setVisibility(View.GONE);
                // The first press shows the media panel and sets modei to 0 if the data tab had
                // cycled to 2. Later presses keep the panel visible and flip mMediamode back.
                if (mMediamode) {
                    mMediamode = false;
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    media.setVisibility(View.VISIBLE);
                    if (modei == 2) { modei = 0; findViewById(R.id.information_down).setVisibility(View.GONE); }
                    findViewById(R.id.mapmode).setVisibility(View.GONE);
                    mLayer = true;
                } else {
                    modei = 0;
                    mMediamode = true;
                    media.setVisibility(View.VISIBLE);
                }
            }
        });
        mImageViewSportData.setOnTouchListener(downtsp);
        mImageViewSportData.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                /** 換頁時撥放影片或音樂時要暫停 **/
                if (whichMedia == 0) {
                    // Same rule as the layer tab: only a video is paused when switching pages.
                    playpause = 0;
                    videoView2.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
                re1.setVisibility(View.GONE);
                mLayer = true;
                mIncline = true;
                mImageViewSportData.setBackgroundColor(Color.parseColor("#243134"));
                mButtonLayer.setBackgroundColor(Color.parseColor("#707070"));
                mMedia.setBackgroundColor(Color.parseColor("#707070"));
                media.setVisibility(View.GONE);
                findViewById(R.id.mapmode).setVisibility(View.GONE);
                // Cycle example: modei 0 shows the upper bar and becomes 1; the next press adds
                // the lower bar and becomes 2; the third hides both, resets to 0 and returns
                // before the increment.
                if (modei == 0) {
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    mSportDataItem.setVisibility(View.VISIBLE);
                    findViewById(R.id.mapmode).setVisibility(View.GONE);
                    mLayer = true;
                } else if (modei == 1) {
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                    if (mMediamode == false) { mMediamode = true; media.setVisibility(View.GONE); }
                } else if (modei == 2) {
                    img.setBackgroundColor(0);
                    mSportDataItem.setVisibility(View.GONE);
                    findViewById(R.id.information_down).setVisibility(View.GONE);
                    modei = 0;
                    return;
                }
                modei++;
            }
        });
    }

    private void hideSystemUI() {
        // Immersive (non-sticky) mode lets a swipe bring the bars back for good, which is why
        // maprunnable re-applies it every 10 seconds.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    // Re-applies the immersive mode every 10 seconds on 7-8 inch screens
    Runnable maprunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself even when the size check fails; onResume and onStop
            // remove it.
            if (screenInches > 6.5 && screenInches < 8.5) { hideSystemUI(); }
            mHandler.postDelayed(maprunnable, 10000);
        }
    };

    private void saveData()
    {
        // Stops the local 99-minute counter so the saved time stays fixed.
        if (isTime99) { time99Handler.removeCallbacks(runnableTime99); }
        // The check and set happen under one lock so two callers cannot both pass.
        synchronized (getClass())
        {
            if (bDataSaved)
                return;
            bDataSaved = true;
        }

        Date now = new Date();

        mEndTime = now.getTime();

        // Cancelling the timer stops further UpdateUI ticks, which would otherwise call saveData
        // again every second after the target is reached.
        if (mRefreshUI != null)
        {
            mRefreshUI.cancel();
            mRefreshUI = null;
        }
        int mTimeSecond = this.mTimeSecond;
        if (this.mTimeMinute == 0 && this.mTimeSecond == 0)
        {
            mTimeSecond = 1;
        }

        // The snapshot covers a rectangle from the map's top-left corner with the street-view
        // image's size. The result screen opens only inside the asynchronous callback.
        Rect rect = new Rect(0, 0, mImageViewStreet.getWidth(), mImageViewStreet.getHeight());
        mMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                // End time in the same "aaHH:mm" form as the tail of startTime, giving the range
                // "start~end" shown on the result screen.
                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());
                bitmap = snapshot;
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // The map snapshot is JPEG-compressed at quality 50 and passed as bytes in the
                // bundle.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bs);
                // Calls WebView.onPause by reflection to pause page media before leaving; any
                // failure is ignored.
                try { Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView2, (Object[]) null); } catch (Exception e) {}
                Intent intent = new Intent(ADGymCenterBaiduMapActivity.this, Activity_sportresult_mapmode.class);
                Bundle mBundle = new Bundle();
                String tmm, tss, time;
                int minute = ADGymCenterBaiduMapActivity.this.mTimeMinute;
                int second = ADGymCenterBaiduMapActivity.this.mTimeSecond;
                // Times past 99:59 show three-digit minutes, for example 100:05; other times use
                // two digits, for example 07:09.
                if (isTime99) {
                    if (minute < 10)
                    { tmm = "00" + minute; } else { tmm = String.valueOf(minute); }
                    if (second < 10)
                    { tss = "0" + second; } else { tss = String.valueOf(second); }
                    time = tmm + ":" + tss;
                }
                else {
                    if (minute < 10)
                    { tmm = "0" + minute; } else { tmm = String.valueOf(minute); }
                    if (second < 10)
                    { tss = "0" + second; } else { tss = String.valueOf(second); }
                    time = tmm + ":" + tss;
                }
                // mpsid and mpsSubject stay empty for a plain ride; the race screens set them.
                // mapType "1" matches the value stored with the route in onGetDrivingRouteResult.
                mBundle.putString("mpsid", mpsid);
                mBundle.putString("mpsSubject", mpsSubject);
                mBundle.putString("mpsKM", "");
                mBundle.putString("mapType", "1");
                mBundle.putString("TopDefauut", "0");
                mBundle.putString("TimeNumber", time);
                mBundle.putString("TimeTimeRange", startTime + "~" + endTime);
                mBundle.putString("startTime", startTime2);
                // Values are sent as preformatted strings, with distance and speeds at two
                // decimals in the units the console reports.
                mBundle.putString("DistanceNumber", String.format("%.2f", mDistance));
                mBundle.putString("CaloriesNumber", "" + caloriessum);
                mBundle.putString("avgSpeedNumber", String.format("%.2f", avgSpeedNumber));
                mBundle.putString("avgPulse", "" + avgPulse);
                mBundle.putString("avgWATT", "" + avgWATT);
                mBundle.putString("maxSpeed", String.format("%.2f", maxSpeed));
                mBundle.putString("maxPulse", "" + maxPulse);
                mBundle.putString("maxRpm", "" + maxRpm);
                mBundle.putString("avgRpm", "" + avgRpm);
                mBundle.putString("maxWatt", "" + maxWatt);
                mBundle.putString("maxLevel", "" + maxLevel);
                mBundle.putString("avgLevel", "" + avgLevel);
                mBundle.putBoolean("mapmode", true);
                mBundle.putByteArray("image", bs.toByteArray());
                intent.putExtras(mBundle);
                startActivity(intent);
                // This activity finishes only after the result screen is launched, so leaving
                // depends on the snapshot callback arriving.
                ADGymCenterBaiduMapActivity.this.finish();
            }
        });
        // Shown right away, because the snapshot arrives later.
        Toast.makeText(this, "正在擷取圖片...請稍候...", Toast.LENGTH_LONG).show();
    }

    private void setUpAPI() {
        // A new ADFunction per ride; the start handlers call this only on the first start.
        mADFunction = new ADFunction();
    }

    public void planRouteBtnPressed(View view) {
    }

    void UpdateUI() {
        // Status 2 skips the whole tick, so no display, statistics or end check happens while the
        // console is in that state.
        if (mADFunction.getSportStatus() == 2)
            return;

        // The buttons come back only after the console reports status 0 with time above zero,
        // which shows the start was accepted.
        if (mStart && mADFunction.getSportStatus() == 0) {
            if (ADSportData.TimeMinute + ADSportData.TimeSecond > 0) {
                mStart = false;

                mButtonStop.setEnabled(true);

                mButtonStart.setEnabled(false);
                mButtonPause.setEnabled(true);
            }
        }

        // Status 1 after a pause shows the console is paused, so start and stop are enabled again.
        if (mPause && mADFunction.getSportStatus() == 1) {
            mPause = false;

            mButtonStop.setEnabled(true);

            mButtonStart.setEnabled(true);
            mButtonPause.setEnabled(false);
        }

        // change.changempUnit converts the two-decimal distance to the unit chosen by view_km; the
        // speed is handled the same way.
        String changkm = change.changempUnit(settings.getInt("view_km", 0), String.format("%.2f", Math.abs(ADSportData.Distance)));
        mTextViewDistance.setText(changkm);
        String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), String.format("%.2f", ADSportData.Speed));
        mTextViewSpeed.setText(changespeedUnit);

        // After 99:59 the console timer stops, so the time is counted locally
        if (time99 == 5999)
        {
            // At 5999 seconds (99:59) the console time stops advancing, so a local one-second
            // counter is started once and isTime99 keeps it from starting twice.
            if (!isTime99) { time99Handler = new Handler(); time99Handler.post(runnableTime99); isTime99 = true; }
        } else if (time99 < 5999) {
            // Below 99:59 the console time is shown zero-padded, for example 7 and 5 become
            // "07:05", and time99 is rebuilt as 425 seconds.
            if (ADSportData.TimeMinute < 10)
            { mstr = "0" + String.valueOf(ADSportData.TimeMinute); } else { mstr = String.valueOf(ADSportData.TimeMinute); }
            if (ADSportData.TimeSecond < 10)
            { sstr = "0" + String.valueOf(ADSportData.TimeSecond); } else { sstr = String.valueOf(ADSportData.TimeSecond); }
            mTextViewTime.setText(mstr + ":" + sstr);
            mTimeMinute = ADSportData.TimeMinute;
            mTimeSecond = ADSportData.TimeSecond;
            time99 = mTimeMinute * 60 + mTimeSecond;
        }
        // A console value lower than the last one is treated as a counter reset. Example: siic 50
        // and a new value 3 sets siic to 0 and adds 3, so caloriessum keeps growing.
        if (siic > ADSportData.Calories) { siic = 0; }
        caloriessum = caloriessum + (ADSportData.Calories - siic);
        siic = ADSportData.Calories;
        String changcal = change.changempUnit2(settings.getInt("view_cal", 0), String.valueOf(caloriessum));
        mTextViewCalories.setText(changcal);

        // Level shows mNowLoad, the load this screen sent, not a value read back from the console.
        mTextViewRPM.setText(String.valueOf(ADSportData.Rpm));
        mTextViewHeartRate.setText(String.valueOf(ADSportData.Pulse));
        mTextViewLevel.setText(mNowLoad + "");
        mDistance = ADSportData.Distance;

        // Watt samples of 3 or less are skipped. Example: 120 and 140 give sumWATT 260 over 2
        // samples, so avgWATT 130.
        if (ADSportData.Watt > 3) {
            countWATT++;
            sumWATT = sumWATT + (double) ADSportData.Watt;
            avgWATT = (int) (sumWATT / (double) countWATT);
            if (ADSportData.Watt > maxWatt) {
                maxWatt = (int) ADSportData.Watt;
            }
        }

        if (ADSportData.Speed > 0) {
            countSpeedNumber++;
            sumSpeedNumber = sumSpeedNumber + ADSportData.Speed;
            // The average is truncated, not rounded, to two decimals: 25.0 over 3 samples gives
            // 8.333, then 833, then 8.33. maxSpeed is truncated the same way.
            avgSpeedNumber = (int) ((sumSpeedNumber / countSpeedNumber) * 100.0) / 100.0;
            if (ADSportData.Speed > maxSpeed) {
                maxSpeed = (int) (ADSportData.Speed * 100.0) / 100.0;
            }
        }

        if (ADSportData.Pulse > 0) {
            countPulse++;
            sumPulse = sumPulse + ADSportData.Pulse;
            avgPulse = (int) (sumPulse / (double) countPulse);
            if (ADSportData.Pulse > maxPulse) {
                maxPulse = ADSportData.Pulse;
            }
        }
        if (ADSportData.Rpm > 0) {
            countRpm++;
            sumRpm = sumRpm + ADSportData.Rpm;
            avgRpm = (int) (sumRpm / (double) countRpm);
            if (ADSportData.Rpm > maxRpm) {
                maxRpm = ADSportData.Rpm;
            }
        }
        // Averages the loads this screen has set, skipping the initial -1.
        if (mNowLoad > 0) {
            countLevel++;
            sumLevel = sumLevel + (double) mNowLoad;
            avgLevel = (int) (sumLevel / (double) countLevel);
            if (mNowLoad > maxLevel) {
                maxLevel = mNowLoad;
            }
        }

        iroute_watt_tt.setText(ADSportData.Watt + "");

        // Refreshes the "done/target KM" bar before the end check.
        updateDistanceTextView();

        // Reaching the route length ends the ride; saveData's guard makes repeat ticks harmless
        // until the timer stops.
        if (ADSportData.Distance >= mTargetDistance) {
            mADFunction.Stop();
            saveData();
        }
        // The load follows the altitude under the rider, so it is recomputed every tick.
        updateLoad();

        if (ADSportData.Distance > 0) {
            // The rider moves only once distance is above zero. Exceptions from the map or
            // altitude view are swallowed so the tick still completes.
            float newDistance = (float) baoliu(ADSportData.Distance, 2);
            try {
                mCurrentDistance = newDistance;
                mADAltitudeView.setCurrentDistance(ADSportData.Distance);
                updateRunnerLocation((float) ADSportData.Distance);
            } catch (Exception e) {
            }
        }
    }

    // Maps the current altitude of the route to a ride load on the console
    private void updateLoad() {
        try {
            if (mADAltitudeView.getListSize() > 0) {
                int newLoad = 1;
                // Example: MaxLoad 16 and Magnification 1 give 12 load steps over the profile's
                // range; a range of 120 makes each step 10 units, so 55 above the minimum gives
                // load 5.
                if (mADAltitudeView.getRange() < ((ADSportData.MaxLoad * 3) / 4)) {
                    newLoad = 1;
                } else {
                    try {
                        double loaddd = (mADAltitudeView.getAltitude() - mADAltitudeView.getMinValue()) / (mADAltitudeView.getRange() / (ADSportData.MaxLoad * FloatViewService.Magnification * 3.0f / 4.0f));
                        newLoad = (int) loaddd;
                        // Truncation can yield 0 at the lowest point; the console is never sent a
                        // load below 1 from this formula.
                        if (newLoad == 0) { newLoad = 1; }
                    } catch (Exception e) {
                    }
                }
                // The console is written only when the load changes. setMode(1) and resetting
                // miConsoleSportStatus come before SetRideLoad each time.
                if (mNowLoad != newLoad) {
                    mADFunction.setMode(1);
                    ADFunction.miConsoleSportStatus = 0;
                    mADFunction.SetRideLoad(newLoad);
                    mNowLoad = newLoad;
                }
            }
        } catch (Exception e) {
        }
    }

    private void setUpMapIfNeeded() {
        // Runs at most once: mMap stays set after the first call, and setUpMap only runs if the
        // view returned a map.
        if (mMap == null) {
            mMapView = (TextureMapView) findViewById(R.id.map);
            mMapView.showZoomControls(true);

            mMap = mMapView.getMap();

            if (mMap != null) {
                setUpMap();
            }
        }
    }

    public LocationClient locationClient = null;

    private void setLocationOption() {

        LocationClientOption option = new LocationClientOption();

        // GPS-only device positioning in Baidu's bd09ll coordinates, every 5000 ms, with address
        // and direction, matching the coordinates used by the map and POI results.
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
        option.setCoorType("bd09ll"); //百度經緯度坐標
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);

        locationClient.setLocOption(option);
    }

    public BDLocationListener myListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Feeds the fix into the my-location layer and animates to zoom 16. The fixed
            // direction value is used as given.
            if (location != null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

                mMap.setMyLocationData(locData);

                // 更新定位坐標
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16);

                mMap.animateMapStatus(u);
                //位置監聽器註銷
                locationClient.unRegisterLocationListener(myListener);
                // The listener unregisters and stops the client after the first fix, so each
                // locate tap gives one update.
                locationClient.stop();
            }
        }
    };

    private void setUpMap()
    {
        try {

            // Long-press, marker-click and drag listeners are attached here, and the rider marker
            // is added last so it takes index 0 while kMarkers is empty.
            mMap.getUiSettings().setZoomGesturesEnabled(true);
            mMap.setMyLocationEnabled(true);

            mMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng point)
                {
                    if (mIsFirstStart)
                    {
                        // These two training types use routes defined elsewhere, so the map does
                        // not accept user-placed markers for them.
                        if (ADSportData.TrainingType == ADSportData.TrainingTypeIRouteFavorite || ADSportData.TrainingType == ADSportData.TrainingTypeIRouteMMF) {
                            return;
                        }

                        // kMarkers already holds the rider marker, so size 1 means the next press
                        // places the start and size 2 places the end, which triggers the first
                        // route search.
                        int size = kMarkers.size();
                        //Start
                        if (size == 1)
                        {
                            MarkerOptions newOption = new MarkerOptions().position(point)
                                    .title("起点")
                                    .anchor(0.263f, 0.758f).draggable(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st));

                            nSMarker = mMap.addOverlay(newOption);
                            kMarkers.add(nSMarker);
                            start_latlng = point;
                        }
                        //End
                        else if (size == 2)
                        {
                            MarkerOptions newOption = new MarkerOptions().position(point)
                                    .title("终点")
                                    .anchor(0.263f, 0.758f).draggable(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en));

                            nEMarker = mMap.addOverlay(newOption);
                            kMarkers.add(nEMarker);

                            getDirectionPath();
                        }
                        else if (size > 2 && size < 11 && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF && !mStart) {

                            // Pass-by points are added only while kMarkers has 3 to 10 entries, so
                            // at most 8 can exist. Each one rebuilds the markers and re-plans the
                            // route.
                            MarkerOptions newOption = new MarkerOptions().position(point)
                                    .title("途经点")
                                    .anchor(0.5f, 1.0f).draggable(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point));

                            Overlay eMarker = mMap.addOverlay(newOption);
                            kMarkers.add(eMarker);
                            reloadMapObjects();
                        }
                    }
                }
            });
        } catch (Exception e) {
        }

        // Tapping a pass-by point before the ride removes it and re-plans the route. Once a route
        // is drawn, onGetDrivingRouteResult installs the route overlay as the marker-click
        // listener in place of this one.
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker)
            {
                boolean flag = false;
                if (mIsFirstStart)
                {
                    int index = kMarkers.indexOf(marker);
                    // indexOf returns -1 or a position inside the list, so this removes exactly
                    // the markers at index 3 or above; the rider, start and end markers are never
                    // removed here.
                    if (index >= 3 && index <= kMarkers.size())
                    {
                        marker.remove();
                        kMarkers.remove(marker);

                        reloadMapObjects();

                        flag = true;
                    }
                }

                return flag;
            }
        });

        mMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragEnd(Marker marker)
            {
                if (mIsFirstStart)
                {
                    // After a drag, all markers are rebuilt from their current positions and a new
                    // route search is started.
                    reloadMapObjects();
                    Log.e("12300", "托");
                }
            }

            @Override
            public void onMarkerDrag(Marker marker)
            {
            }

            @Override
            public void onMarkerDragStart(Marker marker)
            {
            }
        });

        initRunnerMarker();
    }

    private String getLocationProvider() {
        // GPS wins over network when both are on. If neither is on, the best enabled provider for
        // an empty Criteria is used, which may be null.
        if (mLocationManager != null) {

            boolean gpsIsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkIsEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsIsEnabled) {
                return LocationManager.GPS_PROVIDER;
            }

            if (networkIsEnabled) {
                return LocationManager.NETWORK_PROVIDER;
            }

            // Get the best provider according to the criteria
            Criteria criteria = new Criteria();
            String provider = mLocationManager.getBestProvider(criteria, true);

            return provider;
        }
        return null;
    }

    private Location getCurrentLocation() {
        if (mLocationManager != null) {
            String provider = getLocationProvider();
            if (provider != null) {
                // Returns the provider's cached last fix without waiting for a new one, so it can
                // be null or old.
                return mLocationManager.getLastKnownLocation(provider);
            }
        }
        return null;
    }

    private void moveToCurrentLocation() {

        Location location = getCurrentLocation();
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            // The first move zooms to 15; later moves pass -1 to moveToLocation.
            if (mIsFirstZoomTo) {
                mIsFirstZoomTo = false;
                moveToLocation(latLng, 15);
            } else
                moveToLocation(latLng, -1);
        }
    }

    private void moveToLocation(LatLng latLng, int level) {
        if (latLng != null) {
            // Zoom requests are clamped to 3..18, so 20 becomes 18 and 1 becomes 3. A level of -1
            // skips the clamp and goes to the builder as given.
            if (level != -1) {
                if (level < 3) {
                    level = 3;
                } else if (level > 18) {
                    level = 18;
                }
                MapStatus mS = new MapStatus.Builder().target(latLng).zoom(level).build();
                MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);

                mMap.setMapStatus(mMSU);
            } else {
                MapStatus mS;
                MapStatusUpdate mMSU;
                mS = new MapStatus.Builder().target(latLng).zoom(level).build();
                mMSU = MapStatusUpdateFactory.newMapStatus(mS);

                mMap.setMapStatus(mMSU);
            }
        }
    }

    /**
     * Rebuilds the map overlays from the current kMarkers positions, then re-plans the route.
     */
    private void reloadMapObjects() {

        /** 清除所有標記點和覆蓋物，再重新建立 **/
        mMap.clear();

        // Positions are read from the old overlay objects after clear, which removed them from the
        // map, so the array is taken before kMarkers is emptied.
        Overlay[] markers = kMarkers.toArray(new Overlay[0]);

        kMarkers.clear();

        // Re-adding the rider marker first restores it to index 0 before start and end are
        // re-added at 1 and 2.
        initRunnerMarker();

        int size = markers.length;

        if (size > 1) {
            int i;

            // Start & End
            for (i = 1; i < size; i++) {

                // Only indices 1 and 2 get start and end icons; the loop stops at 3 so pass-by
                // points are handled below.
                if (i == 3) {
                    break;
                }
                String title = i == 1 ? "Start" : "End";
                int resourceId = i == 1 ? R.drawable.gym_center_plan_route_icon_start : R.drawable.gym_center_plan_route_icon_end;

                try {
                    Overlay imarker = markers[i];

                    MarkerOptions newOption = new MarkerOptions().position(((Marker) imarker).getPosition())
                            .title(title).draggable(true)
                            .icon(BitmapDescriptorFactory.fromResource(resourceId))
                            .anchor(0.263f, 0.758f);

                    Overlay newOverlay = mMap.addOverlay(newOption);
                    kMarkers.add(newOverlay);
                } catch (Exception e) {
                }
            }

            // Stations.
            for (i = 3; i < size; i++) {
                try {
                    Overlay marker = markers[i];

                    // Rebuilt pass-by points are not draggable, so once rebuilt they can only be
                    // removed by a tap.
                    MarkerOptions newOption = new MarkerOptions().position(((Marker) marker).getPosition())
                            .draggable(false)
                            .anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point));

                    Overlay newOverlay = mMap.addOverlay(newOption);
                    kMarkers.add(newOverlay);
                } catch (Exception e) {
                }
            }
        }

        // Every rebuild ends with a new route request for the rebuilt markers.
        getDirectionPath();
    }

    void getDirectionPath()
    {
        try {
            // A route needs the rider marker plus start and end. Fewer markers does nothing, and
            // any exception while building the request is swallowed.
            if (kMarkers.size() >= 3) {
                // 初始化搜尋模組，注冊事件監聽
                RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
                // A new RoutePlanSearch per request; the result arrives asynchronously in
                // onGetDrivingRouteResult.
                mSearch.setOnGetRoutePlanResultListener(this);

                route = null;
                // Start and end come from kMarkers indices 1 and 2, and every marker from index 3
                // becomes a pass-by node in list order.
                PlanNode stNode = PlanNode.withLocation(((Marker) kMarkers.get(1)).getPosition());
                PlanNode enNode = PlanNode.withLocation(((Marker) kMarkers.get(2)).getPosition());

                List<PlanNode> passNode = new ArrayList<PlanNode>();
                PlanNode tmpNode;

                for (int i = 3; i < kMarkers.size(); i = i + 1)
                {
                    tmpNode = PlanNode.withLocation(((Marker) kMarkers.get(i)).getPosition());
                    passNode.add(tmpNode);
                }

                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .passBy(passNode) // 途經點
                        .from(stNode)
                        .to(enNode));
            }
        } catch (Exception e) {
        }
    }

    private void initRunnerMarker() {
        // Hidden marker at (0,0) that reserves index 0 in kMarkers; onMapUtilityGetLocation makes
        // it visible.
        MarkerOptions newOption = new MarkerOptions().position(new LatLng(0, 0)).visible(false)
                .anchor(0.5f, 1)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_1));
        Overlay omarker = mMap.addOverlay(newOption);

        kMarkers.add(omarker);
    }

    private Marker bicycle_marker;
    private Polyline pathed_marker;

    /**
     * Moves the rider marker and the travelled red line along mPath for a distance in kilometres,
     * then centres the map there at zoom 18.
     */
    private void updateRunnerLocation(float distance) {

        // da02 advances by the speed converted from km/h to metres per second. Since UpdateUI
        // calls this once a second, that is the metres covered since the last tick.
        mMapUtility.da02 = mMapUtility.da02 + ADSportData.Speed * 1000.0 / 3600.0;

        int mPs = mPath.size();
        // Fraction of the route done. Example: 2.5 of 10 km is 0.25.
        double mdone = distance / mTargetDistance;

        if (mImageViewStreet.getVisibility() == View.VISIBLE)
        {
            // With street view showing, the estimate da02 is kept near the console distance: more
            // than 100 m ahead snaps to 50 m ahead, and more than 100 m behind snaps to the
            // console distance.
            double xan = mMapUtility.da02 - distance * 1000.0f;
            if (xan > 100) { mMapUtility.da02 = distance * 1000.0f + 50.0f; }
            else if (xan < -100) { mMapUtility.da02 = distance * 1000.0f; }
            mdone = mMapUtility.da02 / 1000.0d / mTargetDistance;
        }

        // Fraction times point count picks the path index; 0.25 of 200 points is index 50.
        int mPn = (int) (mPs * mdone);
        if (iamhere != null)
        { iamhere_b = iamhere; }

        iamhere = mPath.get(mPn);

        // The rider marker and the travelled line are created on first use and then only updated.
        if (bicycle_marker == null)
        {
            MarkerOptions runner_marker = new MarkerOptions().position(mPath.get(mPn))
                    .title("Runner").draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_1))
                    .anchor(0.263f, 0.758f);

            bicycle_marker = (Marker) mMap.addOverlay(runner_marker);
        }
        bicycle_marker.setPosition(mPath.get(mPn));

        // The red line covers mPath points 0 through the current index.
        ArrayList<LatLng> mpathed_points = new ArrayList<LatLng>();
        for (int ke = 0; ke <= mPn; ke = ke + 1)
        { mpathed_points.add(mPath.get(ke)); }
        if (pathed_marker == null)
        {
            PolylineOptions pathed = new
                    PolylineOptions().color(0xFFFF0000).width(10).points(mpathed_points);

            pathed_marker = (Polyline) mMap.addOverlay(pathed);
        }
        pathed_marker.setPoints(mpathed_points);

        if (mImageViewStreet.getVisibility() == View.VISIBLE)
        {
            // The street view faces from the current point toward the next path point.
            int degree = (int) calculateBearing(iamhere, mPath.get(mPn + 1));
            mMapUtility.getStreetViewRequset(iamhere, degree);
        }

        moveToLocation(iamhere, 18);
        // ADMapUtility is told the distance after the map has moved.
        mMapUtility.updateCurrentDistance(distance);
    }

    private void updateDistanceTextView() {
        // One decimal on both sides; for example 2.36 done of 12.34 km shows "2.4/12.3 KM".
        mTextViewBarDistance.setText(String.format("%.1f/%.1f KM", Math.abs(ADSportData.Distance), mTargetDistance));
    }

    private double baoliu(double number, int n) {
        // The exponent is fixed at 2. Example: 3.14159 becomes 314.159, rounds to 314, then 3.14.
        double p = Math.pow(10, 2);
        return Math.round(number * p) / p;
    }

    @Override
    public void onMapUtilityGetStreetView(Bitmap bitmap) {
        try {
            // The street image is copied into a new ARGB_8888 bitmap before being shown.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            mImageViewStreet.setImageBitmap(newBitmap);
        } catch (Exception e) {
        } finally {
            // The finally block clears bRequesting even when drawing fails, so ADMapUtility can
            // issue the next street-view request.
            synchronized (ADMapUtility.class) {
                ADMapUtility.bRequesting = false;
            }
        }
    }

    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, Iterable<LatLng> points) {

        // Path from ADMapUtility with the total in kilometres. Example: 12.345 becomes 1234.5,
        // rounds to 1235, and gives 12.35.
        mButtonStart.setEnabled(true);
        mTargetDistance = Math.round(totalDistance * 100.0) / 100.0f;
        // For user-planned rides, the search box and area button are hidden once a route exists;
        // preset route types leave them as they are.
        if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)
        {
            updateDistanceTextView();
            mSearchEditText.setVisibility(View.INVISIBLE);
            AreaButton.setVisibility(View.INVISIBLE);
        }

        // Draws the path as a translucent blue line at zIndex 5.
        PolylineOptions mm = new PolylineOptions().points((List) points).width(8).color(0xAA1E90FF).zIndex(5);
        mMap.addOverlay(mm);
    }

    /**------------------- Route ADMapUtilityListener method-------------------**/

    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, List<LatLng> points) {

        // Same handling as the Iterable overload for a List of points.
        mButtonStart.setEnabled(true);
        mTargetDistance = Math.round(totalDistance * 100.0) / 100.0f;
        if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)
        {
            updateDistanceTextView();
            mSearchEditText.setVisibility(View.INVISIBLE);
            AreaButton.setVisibility(View.INVISIBLE);
        }

        PolylineOptions mm = new PolylineOptions().points(points).width(8).color(0xAA1E90FF).zIndex(5);
        mMap.addOverlay(mm);
    }

    public void MapUtilityGetDirectionPath(double totalDistance, RouteLine route02)
    {
        // Called from onGetDrivingRouteResult with the distance in metres. Example: 12345 m
        // becomes 12.345, then 1234.5, rounds to 1235, and gives 12.35 km.
        try {
            mButtonStart.setEnabled(true);
            findViewById(R.id.information_down).setVisibility(View.VISIBLE);
            mTextViewBarDistance.setVisibility(View.VISIBLE);
            mTargetDistance = Math.round(totalDistance / 1000.0 * 100) / 100.0f;

            if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)
            {
                updateDistanceTextView();
                mSearchEditText.setVisibility(View.INVISIBLE);
                AreaButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

        // Runs even if the block above threw, so the bar text always reflects the current target.
        updateDistanceTextView();
    }

    private String makeElevationURL(LatLng origin, LatLng destination, List<LatLng> polylines, int point)
    {
        int i, pi;
        String turl = "";
        // Builds a GET query with path=origin, sampled route points and destination joined by the
        // percent-encoded pipe, plus the sample count and sensor=false.
        turl = turl + "http://" + ADMapUtility.elevationHost + "/map/elevation.php";
        turl = turl + "?path=";
        turl = turl + Double.toString(origin.latitude);
        turl = turl + ",";
        turl = turl + Double.toString(origin.longitude);

        int pn = polylines.size();
        // At most 50 samples. Example: 230 points give a step of 230/50 = 4, so every 4th point
        // from index 0 is sampled.
        int pm = 50; if (pn < pm) { pm = pn; }
        int pp = pn / pm;
        i = 0; pi = 0;

        for (LatLng latlng : polylines)
        {
            if (i % pp == 0) { turl = turl + "%7C"; turl = turl + Double.toString(latlng.latitude); turl = turl + ","; turl = turl + Double.toString(latlng.longitude); pi++; }
            // The last route point is always added; pi counts the points added between origin and
            // destination.
            if (i == pn - 1) { turl = turl + "%7C"; turl = turl + Double.toString(latlng.latitude); turl = turl + ","; turl = turl + Double.toString(latlng.longitude); pi++; }
            i++;
        }

        turl = turl + "%7C";
        turl = turl + Double.toString(destination.latitude);
        turl = turl + ",";
        turl = turl + Double.toString(destination.longitude);
        turl = turl + "&samples=" + String.valueOf(pi);
        turl = turl + "&sensor=false";

        return turl;
    }

    // Builds the altitude profile along mPath from a random rising and falling elevation
    private void drawchart(String result) {
        // Rebuilds the altitude profile for mPath. The response string is not read here;
        // elevations come from the field counter i and Math.random.
        mADAltitudeView.clearList();
        mElevationPoints.clear();

        double distance = 0.0;

        for (int j = 0; j < mPath.size(); j++)
        {
            ADElevationPoint point = new ADElevationPoint();
            // i climbs by 1 per point while flaggg is 0. Past 10 it turns down, and at 0 it climbs
            // again, so the random scale rises and falls in waves of about eleven points. The
            // fields keep their values between calls.
            point.setElevation((int) (Math.random() * 10 * i));
            if (flaggg == 0) {
                i++;
            } else if (flaggg == 1) {
                i--;
            }
            if (i > 10) {
                flaggg = 1;
            } else if (i == 0) {
                flaggg = 0;
            }

            point.setLat(mPath.get(j).latitude);
            point.setLng(mPath.get(j).longitude);

            mElevationPoints.add(point);

            if (j == 0)
            {
                point.setDistance(0);
            } else {
                ADElevationPoint prevPoint = mElevationPoints.get(j - 1);
                // Each point's distance is the running total in metres of the straight segments
                // from the first point.
                distance += calculateDistance(point.getLatLng(), prevPoint.getLatLng());
                point.setDistance(distance);
            }
        }

        mADAltitudeView.setAltitudeList(mElevationPoints);
    }

    // Calculate distance between two latitudes and longitudes. Return value in meters
    private static double calculateDistance(LatLng latLng1, LatLng latLng2) {

        // Uses the platform's Location.distanceTo, which returns the distance in metres on the
        // WGS84 ellipsoid; the provider name is not used.
        Location location = new Location("");

        location.setLatitude(latLng1.latitude);
        location.setLongitude(latLng1.longitude);

        Location location2 = new Location("");
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);

        return location.distanceTo(location2);
    }

    @Override
    public void onMapUtilityGetLocation(LatLng location, List<LatLng> points) {
        // Index 0 is the rider marker, hidden until the first position arrives here.
        if (!kMarkers.get(0).isVisible()) {
            kMarkers.get(0).setVisible(true);
        }

        MapStatus mS = new MapStatus.Builder().target(location).build();
        MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);

        mMap.setMapStatus(mMSU);

        // The travelled line in red is drawn only once it has more than two points.
        if (points.size() > 2) {
            PolylineOptions mm = new PolylineOptions().points(points).width(9).color(0xFFFF0000).zIndex(10);

            mMap.addOverlay(mm);
        }
    }

    @Override
    public void onMaputilityApplyStartStopLocation(LatLng start, LatLng stop) {
        // When only the rider marker is in kMarkers, these start and stop markers land at indices
        // 1 and 2, the slots the start handlers and getDirectionPath read.
        MarkerOptions start_marker = new MarkerOptions().position(start).title("Start").draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_start))
                .anchor(0.263f, 0.758f);

        Overlay start_markerOverlay = mMap.addOverlay(start_marker);
        kMarkers.add(start_markerOverlay);

        MarkerOptions stop_marker = new MarkerOptions().position(stop).title("Stop").draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_end))
                .anchor(0.263f, 0.758f);

        Overlay stop_markerOverlay = mMap.addOverlay(stop_marker);
        kMarkers.add(stop_markerOverlay);

        // Centres on the start at zoom 15.
        MapStatus mS = new MapStatus.Builder().target(start).zoom(15).build();
        MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);

        mMap.setMapStatus(mMSU);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        // A null or failed result shows a toast, removes every marker and re-adds the hidden rider
        // marker, so the user plans from an empty map.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getApplicationContext(), "抱歉，尚未找到路徑", Toast.LENGTH_SHORT).show();

            for (int m = 0; m < kMarkers.size(); m = m + 1)
            {
                kMarkers.get(m).remove();
            }
            kMarkers.clear();
            initRunnerMarker();
        }

        // An ambiguous start or end also clears the markers back to the rider marker alone.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
        {
            //起點或終點有歧義
            Toast.makeText(getApplicationContext(), "#19抱歉，SDK規劃錯誤", Toast.LENGTH_SHORT).show();

            for (int m = 0; m < kMarkers.size(); m = m + 1)
            {
                kMarkers.get(m).remove();
            }
            kMarkers.clear();
            initRunnerMarker();
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            try {
                // The first returned route is drawn with the SDK's driving overlay and the map
                // zooms to fit it.
                route = result.getRouteLines().get(0);

                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMap);

                routeOverlay = overlay;
                // From here on, marker taps go to the route overlay, not to the pass-by removal
                // listener set in setUpMap.
                mMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();

                // A found route enables the main start button.
                mButtonStart.setEnabled(true);

                mTargetDistance = (float) (Math.round(route.getDistance() / 1000 * 100) / 100.0f);

                updateDistanceTextView();
                mSearchEditText.setVisibility(View.INVISIBLE);
                AreaButton.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }

            try {
                // Collects every non-null way point of every step of the first route, in order,
                // into the path the rider follows.
                int ways_num = ((DrivingRouteLine) result.getRouteLines().get(0)).getAllStep().size();
                Log.d("海拔", "路徑數量:" + ways_num);

                ArrayList<LatLng> x = new ArrayList<LatLng>();

                for (int xi = 0; xi < ways_num; xi++)
                {
                    int points_num = ((DrivingRouteLine) result.getRouteLines().get(0)).getAllStep().get(xi).getWayPoints().size();

                    Log.d("海拔", "路徑編號:" + xi + ", 座標數:" + points_num);

                    if (points_num != 0)
                    {
                        for (int yi = 0; yi < points_num; yi++)
                        {
                            if (((DrivingRouteLine) result.getRouteLines().get(0)).getAllStep().get(xi).getWayPoints().get(yi) != null)
                            {
                                x.add(((DrivingRouteLine) result.getRouteLines().get(0)).getAllStep().get(xi).getWayPoints().get(yi));
                            }
                        }
                    }
                }

                mADAltitudeView.setAltitudeList(mElevationPoints);
                // mdistance takes the target as it stands at this point;
                // MapUtilityGetDirectionPath below recomputes mTargetDistance from the metre
                // distance.
                mdistance = mTargetDistance;

                JSONParser jParser = new JSONParser();

                // mPath must be set before drawchart and before the ride starts, because
                // updateRunnerLocation indexes it on every tick.
                mPath = x;

                String your_url = "http://" + ADMapUtility.elevationHost + "/map/e.php";

                // The elevation request runs synchronously with the first and last path points and
                // the sampled path. A failure produces a synthetic reply instead of an exception.
                String json = jParser.getJSONFromUrlPost(your_url, x.get(0), x.get(x.size() - 1), x, (int) mTargetDistance);

                Log.d("海拔", "json:" + json);

                // Any exception in this block, such as an empty path, skips the profile but leaves
                // the drawn route.
                drawchart(json);
            } catch (Exception e) {
            }

            try {
                // The long-press start and end markers are removed once the route overlay is
                // drawn.
                nSMarker.remove();
                nEMarker.remove();
                MapUtilityGetDirectionPath(route.getDistance(), route);

                // Serialises the marker positions from index 1 as "lat,lng;lat,lng;...", with no
                // trailing separator after the last pair.
                String routePathString = "";
                Overlay[] markers = kMarkers.toArray(new Overlay[0]);
                for (int i = 1; i < markers.length; i++)
                {
                    routePathString = routePathString + ((Marker) markers[i]).getPosition().latitude;
                    routePathString = routePathString + ",";
                    routePathString = routePathString + ((Marker) markers[i]).getPosition().longitude;
                    if (i != (markers.length - 1))
                    {
                        routePathString = routePathString + ";";
                    }
                }

                // Stores the planned route and its distance in the "GIYU" preferences, each key
                // committed on its own.
                SharedPreferences settings = getSharedPreferences("GIYU", 0);
                settings.edit().putString("routePathString", routePathString).commit();
                settings.edit().putBoolean("routemode01flag", true).commit();
                settings.edit().putString("mapkind", "1").commit();
                settings.edit().putString("mapType", "1").commit();
                settings.edit().putString("mpsKM", mTargetDistance + "").commit();
            } catch (Exception e) {
            }
        }
    }

    public class JSONParser {

        /**
         * Helper for the elevation service; only getJSONFromUrl uses these fields.
         */
        InputStream is = null;
        JSONObject jObj = null;
        String json = "";

        /**
         * Posts the sampled path and returns the reply body. A non-200 status returns an empty
         * string, and any exception returns locally generated JSON in the same results/status
         * layout.
         */
        public String getJSONFromUrlPost(String url, LatLng origin, LatLng destination, List<LatLng> polylines, int point)
        {
            String result;
            try {
                String mpath = "";
                String msamples;
                String msensor;

                mpath = mpath + Double.toString(origin.latitude);
                mpath = mpath + ",";
                mpath = mpath + Double.toString(origin.longitude);

                int pn = polylines.size();
                // Same sampling as makeElevationURL, with at most 50 points and a step of
                // pn/min(50, pn).
                int pm = 50; if (pn < pm) { pm = pn; }
                int pp = pn / pm;
                int pc = 0;
                int pe = 0;

                for (LatLng latlng : polylines)
                {
                    // The last point is skipped by the sampling test and added by the next line,
                    // so it appears exactly once.
                    if (pc % pp == 0 && pc != pn - 1) { mpath = mpath + "%7C"; mpath = mpath + Double.toString(latlng.latitude); mpath = mpath + ","; mpath = mpath + Double.toString(latlng.longitude); pe++; }
                    if (pc == pn - 1)                 { mpath = mpath + "%7C"; mpath = mpath + Double.toString(latlng.latitude); mpath = mpath + ","; mpath = mpath + Double.toString(latlng.longitude); pe++; }
                    pc++;
                }

                mpath = mpath + "%7C";
                mpath = mpath + Double.toString(destination.latitude);
                mpath = mpath + ",";
                mpath = mpath + Double.toString(destination.longitude);

                msamples = String.valueOf(pe);
                msensor = "false";

                // Creating HTTP request for getting JSON response from server.
                HttpPost httpRequest = new HttpPost(url);

                // Building post parameters, key and value pair
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                // The path, sample count and sensor flag are sent as UTF-8 form fields.
                nameValuePair.add(new BasicNameValuePair("path", mpath));
                nameValuePair.add(new BasicNameValuePair("samples", msamples));
                nameValuePair.add(new BasicNameValuePair("sensor", msensor));

                //Url Encoding the POST parameters
                httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));

                HttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 200;
                // Set the timeout in milliseconds for waiting for data.
                int timeoutSocket = 500;

                // Short timeouts of 200 ms to connect and 500 ms to read make an unreachable
                // server fall through to the local reply quickly.
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = httpClient.execute(httpRequest);

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                } else {
                    result = "";
                }
            } catch (Exception e) {
                // Without a server answer, build a synthetic elevation response locally
                int pn = polylines.size();
                int pm = 50; if (pn < pm) { pm = pn; }
                int pp = pn / pm;
                int pc = 0;
                int pe = 0;

                // The local reply has one entry per sampled point with elevation, location and
                // resolution 0, followed by status "OK".
                result = "{\n";

                result = result + "\"results\" : [\n";

                // Random walk starting at 15. Each point adds a random value from 1 up to 8,
                // truncated, then subtracts a random value up to 7, and the result is held between
                // 1 and 30.
                int incline_last = 15;
                for (LatLng latlng : polylines)
                {
                    incline_last = (int) ((int) (incline_last + Math.random() * 7.0 + 1.0) - Math.random() * 7.0);

                    if (incline_last >= 30) { incline_last = 30; }
                    if (incline_last <= 1) { incline_last = 1; }

                    int i = (int) (Math.random() * 16.0) + 1;
                    int RM = incline_last;

                    // Sampled points end with "}," and the final point ends with "}" so the array
                    // closes cleanly.
                    if (pc % pp == 0 && pc != pn - 1)
                    {
                        result = result + "\t{\n";
                        result = result + "\t\t\"elevation\" : " + RM + ",\n";
                        result = result + "\t\t\"location\" : {\n";
                        result = result + "\t\t\t\"lat\" : " + Double.toString(latlng.latitude) + ",\n";
                        result = result + "\t\t\t\"lng\" : " + Double.toString(latlng.longitude) + "\n";
                        result = result + "\t\t},\n";
                        result = result + "\t\t\"resolution\" : 0\n";
                        result = result + "\t},\n";
                        pe++;
                    }

                    if (pc == pn - 1)
                    {
                        result = result + "\t{\n";
                        result = result + "\t\t\"elevation\" : " + RM + ",\n";
                        result = result + "\t\t\"location\" : {\n";
                        result = result + "\t\t\t\"lat\" : " + Double.toString(latlng.latitude) + ",\n";
                        result = result + "\t\t\t\"lng\" : " + Double.toString(latlng.longitude) + "\n";
                        result = result + "\t\t},\n";
                        result = result + "\t\t\"resolution\" : 0\n";
                        result = result + "\t}\n";
                        pe++;
                    }

                    pc++;
                }

                result = result + "],\n";

                result = result + "\t\"status\" : \"OK\"\n";

                result = result + "}";
            }
            // return JSON String
            return result;
        }

        public String getJSONFromUrl(String url) {
            // Making HTTP request
            try {
                // Posts to the URL and reads the reply into the json field; a failure shows a
                // toast and returns the previous json value.
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Reads the body as ISO-8859-1 line by line, appending a newline after each line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                json = sb.toString();
                is.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "網路存取錯誤#04 : " + e.toString(), Toast.LENGTH_SHORT).show();
            }

            return json;
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        // 获取骑行路线规划结果
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        //获取公交换乘路径规划结果
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        //获取步行路线规划结果
    }

    private static double calculateBearing(LatLng latLng1, LatLng latLng2) {

        // Location.bearingTo gives the initial bearing in degrees east of true north and can be
        // negative; callers truncate it to an int.
        Location location = new Location("");
        location.setLatitude(latLng1.latitude);
        location.setLongitude(latLng1.longitude);

        Location location2 = new Location("");
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);

        return location.bearingTo(location2);
    }

    /**
     * 地區選單
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item's condensed title holds "lat,lng" for the area centre and its title is the area
        // name. A parse failure returns false and leaves the area unchanged.
        boolean ok = false;
        try {
            LatLng xc = strtolatlng(item.getTitleCondensed().toString());
            moveToLocation(xc, 13);
            area = item.getTitle().toString();
            AreaButton.setText(area);
            ok = true;
        } catch (Exception e) {}
        return ok;
    }

    private LatLng strtolatlng(String str_latlng) {

        double tmp_lat; double tmp_lng;
        // Splits on the comma; the first part is latitude and the second longitude.
        String[] xm = str_latlng.split(",");

        tmp_lat = Double.parseDouble(xm[0]);
        tmp_lng = Double.parseDouble(xm[1]);

        return (new LatLng(tmp_lat, tmp_lng));
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {}

    @Override
    public void onGetPoiResult(PoiResult result) {
        // No result, or a not-found result, hides the list after a toast.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(getApplicationContext(), "尚未搜尋到結果", Toast.LENGTH_SHORT)
                    .show();
            mPlaceListView.setVisibility(View.INVISIBLE);
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            mPlaceListView.setVisibility(View.VISIBLE);
            // The rows, the suggestion adapter and the locations are cleared together so they stay
            // index-aligned.
            mPlaces.clear();
            sugAdapter.clear();
            lm.clear();

            try {
                // POIs without a name are skipped in all three lists, which keeps row n matched to
                // lm.get(n).
                for (int ii = 0; ii < result.getAllPoi().size(); ii = ii + 1) {
                    if (((PoiInfo) result.getAllPoi().get(ii)).name != null) {
                        HashMap<String, String> mn = new HashMap<String, String>();
                        mn.put("placeName", ((PoiInfo) result.getAllPoi().get(ii)).name);
                        mn.put("placeDescription", "[" + ((PoiInfo) result.getAllPoi().get(ii)).city + "]" + ((PoiInfo) result.getAllPoi().get(ii)).address);
                        sugAdapter.add(((PoiInfo) result.getAllPoi().get(ii)).name);
                        mPlaces.add(mn);
                        lm.add(((PoiInfo) result.getAllPoi().get(ii)).location);
                    }
                }

                mPlaceListView.setAdapter(mSimpleAdapter);
                sugAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Ambiguous keywords list the cities where matches exist, comma-separated, in a toast.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(getApplicationContext(), strInfo, Toast.LENGTH_SHORT)
                    .show();
            mPlaceListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {}

    @Override
    protected void onStop() {
        // Stops the immersive repost loop while the activity is not visible.
        mHandler.removeCallbacks(maprunnable);
        super.onStop();
    }

    /**
     * 監聽主控台連線狀態
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            // Only a disconnect of a device that ActivityFunctionPicker.isMachine accepts ends the
            // ride; other Bluetooth links are ignored.
            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action))
            {
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)))
            {
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");

                ShowMsgDialog();
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
            {
            }
            else if (Intent.ACTION_HEADSET_PLUG.equals(action))
            {
                ADFunction func = new ADFunction();
                int iFlag = intent.getIntExtra("state", 0);
                // For the wired console, plug state 1 starts the wire link and any other state
                // stops it.
                if (iFlag == 1)
                {
                    func.startComwireComm();
                }
                else
                {
                    func.stopComwireComm();
                }
            } else if ("__Comwire__Connection__Timeout__".equals(action))
            {
                (mADFunction != null ? mADFunction : new ADFunction()).disconnectComWireAdapter();
                // A wired-link timeout disconnects the adapter, using a fresh ADFunction before a
                // ride exists, then shows the disconnect dialog.
                ShowMsgDialog();
            }
        }
    };

    /** 斷線提示 */
    private void ShowMsgDialog()
    {
        // Non-cancelable dialog, so the user has to confirm, and the ride ends through the OK
        // handler.
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
        MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Records the disconnect in preferences. Without a started ride it only closes the
                // screen; otherwise it stops the console and saves the result.
                settings.edit().putBoolean("DISCONNECTED_CUT_SP", true).commit();
                if (mADFunction == null) {
                    finish();
                    return;
                }
                mADFunction.Stop();
                MainActivity.isMotion02 = true;
                saveData();
            }
        };
        MyAlertDialog.setNeutralButton(R.string.ok, OkClick);
        MyAlertDialog.setCancelable(false);
        MyAlertDialog.show();
    }

    /**
     * Route points from the last successful driving search, in travel order. updateRunnerLocation
     * maps ride progress onto its indices.
     */
    ArrayList<LatLng> mPath;

    public class RefreshUI extends TimerTask
    {
        @Override
        public void run()
        {
            // Runs on the Timer thread, so it only posts a message; handler then runs UpdateUI on
            // the UI thread.
            Message message = new Message();
            handler.sendMessage(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the web view's history first; when there is none, the key falls through to
        // normal handling.
        if (webView2.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
            // At history index 1, the start page url is reloaded and the history cleared instead
            // of going back, unless that page is already showing.
            if (mWebBackForwardList.getCurrentIndex() == 1) {
                if (webView2.getUrl().toString().equals(url)) {
                } else {
                    webView2.loadUrl(url);
                    webView2.clearHistory();
                    if (iqq == 1) {
                    }
                    iqq = 1;
                }
            } else {
                iqq = 0;
                webView2.goBack();
            }
            return true;
        } else { return super.onKeyDown(keyCode, event); }
    }

    int i = 1, flaggg = 0, iqq = 0;

    TextView tv11, tv2;
    EditText Edit;
    String ur_name, ur_url, urid;
    Button button23;
    EditText et1;
    ImageView play;
    LinearLayout save;
    ProgressDialog mProgressDialog = null;
    Runnable setsb = new Runnable() {
        @Override
        public void run() {
            // Starts playback, then starts the progress loop on handler1.
            videoView2.start();
            handler1.post(updatesb);
        }
    };
    Runnable updatesb = new Runnable() {
        @Override
        public void run() {
            // Re-reads duration and position every second so the bar follows playback until
            // updatesb is removed.
            sb.setMax(videoView2.getDuration());
            sb.setProgress(videoView2.getCurrentPosition());
            handler1.postDelayed(updatesb, 1000);
        }
    };

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // At the end of playback the progress loop stops and the play icon is shown again.
        Toast.makeText(this, getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();
        handler1.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    @Override
    public boolean onError(final MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player shows no error dialog and
        // onCompletion is not called.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled picker returns null data. The exception that follows is caught and
            // printed, and the player is left unchanged.
            Uri uri = data.getData();
            // The last path segment of the Uri is shown as the title.
            String uris[] = uri.toString().split("/");
            TextView textView248 = (TextView) findViewById(R.id.textView248);
            textView248.setText(uris[uris.length - 1]);
            MediaController mediaController = new MediaController(this);
            // The activity receives completion, error and prepared events, and playback starts at
            // once through setsb.
            videoView2.setOnCompletionListener(this);
            videoView2.setOnErrorListener(this);
            videoView2.setOnPreparedListener(this);
            videoView2.setMediaController(mediaController);
            videoView2.setVideoURI(uri);
            playpause = 1;
            handler.post(setsb);
            play.setImageResource(R.drawable.ic_pause_dark);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * 收藏清單
     */
    Adapter_media_favorite adapter;
    ListView listView;
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            /** 設置一些http連線引數**/
            BasicHttpParams httpParameters = new BasicHttpParams();
            // timeout時間設定
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // Requests the favourites for the account in acc_str, with 20-second timeouts.
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getfavorurl.asp");
            /** 用來包裝需要post給server的資料 **/
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));

            String result = "";
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            }
            catch (Exception e) { e.printStackTrace(); result = "x"; }
            // Returns the body on status 200, an empty string on other statuses, and "x" on any
            // exception.
            return result;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
            try {
                // Expects a JSON array of objects with urid, ur_name and ur_url. "x", an empty
                // string or other non-array text throws JSONException, and the panel stays hidden.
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
                favorite.setVisibility(View.VISIBLE);
                favorite.setOnTouchListener(downtsp);
                favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        favorite.setVisibility(View.GONE);
                    }
                });
                // Each row holds [urid, name, url]; a tap loads the url in the web view and closes
                // the panel.
                adapter = new Adapter_media_favorite(ADGymCenterBaiduMapActivity.this, alnE);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        webView2.loadUrl(alnE.get(arg2).get(2));
                        favorite.setVisibility(View.GONE);
                    }
                });

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                    {
                        // A long press remembers the row's urid and asks for confirmation; YES
                        // runs MyAsyncTask01 to delete it on the server.
                        urid = alnE.get(arg2).get(0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ADGymCenterBaiduMapActivity.this);
                        builder.setMessage(getString(R.string.AlertIsdel))
                                .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ayt01 = new MyAsyncTask01();
                                        ayt01.execute();
                                    }
                                }).setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
                                });
                        dialog = builder.create();
                        dialog.show();
                        return true;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 刪除收藏
     */
    ADGymCenterBaiduMapActivity.MyAsyncTask01 ayt01;
    AlertDialog dialog;
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Sends the account and the urid saved by the long press to the delete endpoint.
            SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", 0);
            /** 設置一些http連線引數**/
            BasicHttpParams httpParameters = new BasicHttpParams();
            // timeout時間設定
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorurl.asp");
            /** 用來包裝需要post給server的資料 **/
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("urid", urid));

            String result = "";
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            }
            catch (Exception e) { e.printStackTrace(); result = "x"; }
            return result;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Anything but "x", including an empty reply from a non-200 status, closes the
            // confirmation dialog and the favourites panel.
            if (!"x".equals(result)) {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 新增收藏
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            /** 設置一些http連線引數**/
            BasicHttpParams httpParameters = new BasicHttpParams();
            // timeout時間設定
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorurl.asp");
            /** 用來包裝需要post給server的資料 **/
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            // Sends the account, the typed name and the current page URL; onPostExecute does not
            // read the reply.
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("ur_name", ur_name));
            params1.add(new BasicNameValuePair("ur_url", ur_url));

            String result = "";
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            }
            catch (Exception e) { e.printStackTrace(); result = "x"; }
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
     * Geocodes a place name on a background thread, showing a progress dialog on the UI thread
     * while it works.
     */
    private class SearchClicked extends AsyncTask<Void, Void, Boolean> {
        private Address address;
        private String toSearch;

        public SearchClicked(String toSearch) {
            this.toSearch = toSearch;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Any dialog left from an earlier search is dismissed before a new one is shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = ProgressDialog.show(mContext, null, "Loading...");
                }
            });
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                // Asks the platform Geocoder for one match; no match returns false.
                List<Address> results = geocoder.getFromLocationName(toSearch, 1);
                if (results.size() == 0) {
                    return false;
                }
                address = results.get(0);
                double latitude = address.getLatitude();
                double longitude = address.getLongitude();
                Location location = new Location("gps");
                location.setLatitude(latitude);
                location.setLongitude(longitude);
            } catch (Exception e) {
                // On a geocoder failure the dialog is dismissed and cleared on the UI thread, a
                // toast is shown and false is returned.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = null;
                        Toast.makeText(mContext, "Reboot your android device, and try again.", Toast.LENGTH_LONG).show();
                    }
                });
                return false;
            }
            return true;
        }
    }
}
