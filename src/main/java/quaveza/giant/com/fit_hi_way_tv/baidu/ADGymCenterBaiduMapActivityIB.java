/*
 * Runs a map-mode bike ride on a Baidu map. The user long-presses the map to place a start, an end
 * and up to eight via points, and the SDK's driving-route search turns them into the ride path.
 * Once the ride starts, a one-second RefreshUI timer calls UpdateUI on the UI thread, which reads
 * the spinning-bike controller's sport data, updates the readouts and running averages, and moves
 * the rider marker and its red trail along mPath. kMarkers holds the route markers in a fixed
 * order: slot 0 is a hidden runner placeholder, slot 1 the start, slot 2 the end, and slot 3
 * onward the via points. When the distance reaches mTargetDistance, or the user presses stop,
 * saveData snapshots the map and hands the workout figures to the result screen. Side panels hold
 * a local video and audio player, an in-app browser with server-side favorites fetched by HTTP
 * POST tasks, a map-layer picker and a city POI search box.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.annotation.SuppressLint;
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
import android.support.v7.app.AppCompatActivity;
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
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.api.ADSpinningBikeController;
import com.api.ADWorkoutSummary;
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
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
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

public class ADGymCenterBaiduMapActivityIB extends AppCompatActivity implements ADMapUtilityListener, OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener, OnGetSuggestionResultListener, OnGetPoiSearchResultListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
    /**
     * Map controller taken from mMapView. It stays null until setUpMapIfNeeded runs, and every
     * marker, polyline and camera move in this class goes through it.
     */
    BaiduMap mMap;
    private TextureMapView mMapView;
    /**
     * Rider icon shown during the ride. updateRunnerLocation creates it on its first call and
     * afterwards only moves it.
     */
    private Marker bicycle_marker;
    /**
     * Red polyline for the part of the route already ridden. It is added once and then given a
     * new, longer point list on each distance change.
     */
    private Polyline pathed_marker;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    FragmentActivity mContext = null;
    private LocationManager mLocationManager = null;
    /**
     * moveToCurrentLocation zooms to level 15 only while this is true. It clears the flag, so
     * later calls move the camera without the fixed zoom.
     */
    private boolean mIsFirstZoomTo = true;
    private View mInfoBar;
    private long mStartTime;
    private long mEndTime;
    private Overlay nEMarker;
    private Overlay nSMarker;
    /**
     * Shared route state, read by index throughout the class: 0 is the invisible runner
     * placeholder from initRunnerMarker, 1 the start, 2 the end, and 3 onward the via points in
     * the order they were placed. Every reset rebuilds slot 0 first so the other indexes keep
     * these meanings.
     */
    List<Overlay> kMarkers = new ArrayList<Overlay>();

    /**
     * Last distance, rounded to two decimals, at which the rider was moved. It starts at -1, so
     * the first positive distance UpdateUI sees always differs and moves the rider.
     */
    private float mCurrentDistance = -1;
    /**
     * Helper for street-view images and distance updates. It is created in onWindowFocusChanged
     * once the street-view ImageView has a measured size, so it is null before then.
     */
    private ADMapUtility mMapUtility = null;
    private ImageView mImageViewStreet = null;
    /**
     * Coordinates of the POI search hits. onGetPoiResult fills this list in the same loop and
     * order as mPlaces, so a list row's index finds the matching place here.
     */
    private List<LatLng> placeLocations = new ArrayList<LatLng>();

    /**
     * Ride length in kilometres, rounded to two decimals from the route's distance. UpdateUI ends
     * the ride when the controller's distance reaches it, and updateRunnerLocation divides by it
     * to place the rider.
     */
    float mTargetDistance = 0;
    private ImageView mButtonStart = null;
    private ImageView mButtonStart1 = null;
    private ImageView mButtonPause = null;
    private ImageView mButtonStop = null;
    private ImageView mButtonBack = null;
    /**
     * True until the first press of a start button. While it is true, long-press, marker taps and
     * marker drags can still edit the route; both start handlers clear it.
     */
    private boolean mIsFirstStart = true;
    private TextView mTextViewBarDistance = null;


    /**
     * Previous rider position. It is kept one step behind iamhere each time updateRunnerLocation
     * moves the rider.
     */
    private LatLng iamhere_b = null;
    private LatLng iamhere = null;
    private LatLng start_latlng;
    /**
     * Ordered route coordinates, flattened from every step of the driving result.
     * updateRunnerLocation indexes it by the fraction of the ride done, and it is parallel to
     * mPathPoints01.
     */
    ArrayList<LatLng> mPath;
    private float mdistance;


    /**
     * Area label shown on AreaButton. onMenuItemClick replaces it with the chosen menu title, and
     * the POI search reads AreaButton's text as its city.
     */
    private String area = "全國";

    /**
     * One-second timer that drives UpdateUI. It is created on the first start, and saveData and
     * onDestroy cancel it and set it back to null.
     */
    private Timer mRefreshUI = null;

    private boolean mIncline = true;
    /**
     * Panel toggles, where true means that panel is closed. Each panel button flips its own flag
     * and sets the others back to true, because at most one of the sport-data, layer and media
     * panels is open at a time.
     */
    private boolean mSportData = true;
    private boolean mLayer = true;
    private boolean mMediamode = true;

    private int mNowLoad = -1;


    /**
     * Set by the start buttons and cleared by UpdateUI once the controller reports status 1 with
     * some elapsed time. Until then stop and pause stay disabled, so the user cannot stop a ride
     * the bike has not begun.
     */
    private boolean mStart = false;
    /**
     * Set by the pause button and cleared when UpdateUI sees status 2, which re-enables start and
     * stop.
     */
    private boolean mPause = false;

    /**
     * Per-point data parallel to mPath: the cumulative distance in metres from the first point,
     * and the bearing toward the next point. getBasePathPointIndex and getRunnerLocation use it to
     * place the street-view camera.
     */
    private List<ADPathPoint> mPathPoints01 = new ArrayList<ADPathPoint>();
    private EditText mSearchEditText = null;
    /**
     * Rows for mPlaceListView, each holding placeName and placeDescription. The list is cleared
     * and refilled on each successful POI search.
     */
    private List<Map<String, String>> mPlaces = new ArrayList<Map<String, String>>();
    private SimpleAdapter mSimpleAdapter = null;
    private ListView mPlaceListView = null;

    private ArrayAdapter<String> sugAdapter = null;
    private Date time = new Date();
    private Date nextTime = new Date();
    /**
     * Lets UpdateUI zero the static ADSportData.mDistance on its first tick only.
     * updateDistanceTextView also zeroes it while the flag is still set.
     */
    private boolean firstRun = true;
    /**
     * Counts calls to updateDistanceTextView. The first ten calls show 0 as the ridden distance
     * instead of the controller's value.
     */
    private int distanceCount = 0;


    /**
     * Route state filled by onGetDrivingRouteResult. route is the first route line the search
     * returned, and routeOverlay is the overlay drawn for it.
     */
    LatLng nodeLocation = null;
    String nodeTitle = null;
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    int nodeIndex = -1;
    /**
     * Main-thread handler that runs setsb and the one-second updatesb seek-bar loop for the media
     * player.
     */
    Handler handler = new Handler();

    TextView txt1;
    RelativeLayout menu_img;
    LinearLayout menu, menu1, menu2;
    TextView vedio1, vedio2, vedio3;
    TextView web1, web2, web3, web4;
    WebView webView2;
    String url;
    VideoView video;
    VideoView videoView2;
    LinearLayout llViedoTitle, llWebTitle;
    RelativeLayout re1, favorite;
    ImageView img, play;
    /**
     * Player state shared through a static field: 1 while the code has asked the video to play, 0
     * after it pauses it. The play button and several panel handlers read it to decide whether to
     * start or pause.
     */
    public static int playpause = 0;
    TextView textView301;
    public TextView AreaButton;
    private View mSportDataItem, media;
    public TextView mImageViewSportData;
    public TextView mMedia;
    private TextView mTextViewTime, mTextViewCalories, mTextViewDistance, mTextViewSpeed, mTextViewRPM, mTextViewHeartRate;
    TextView mTV_Calories, mTV_CaloriesUnit, mTV_DistanceUnit, mTV_SpeedUnit;
    SeekBar sb, sb2;
    AudioManager audiomanage;
    int maxVolume, currentVolume;
    private View mIconHybrid, mIconStandars, mIconStreetView, mButtonLayer;
    int cgWeb = 1;// 1--video ;  0--web
    /**
     * Which chooser entry was picked: 0 for video, 1 for audio. The panel buttons pause playback
     * when they switch away only if this is 0.
     */
    int whichMedia = 0;
    LinearLayout save;
    TextView tv11, tv2;
    EditText Edit;
    EditText et1;
    Button button23, buttonlocate;
    /**
     * mediastate is true while the media menu is hidden, and txt1 toggles it. selectstate is true
     * while the player, not the browser, is the active media view, and it decides which menu txt1
     * opens.
     */
    boolean mediastate = true;
    boolean selectstate = true;
    /**
     * ur_name and ur_url are the name and page address of a favorite being saved. urid is the
     * server id of the favorite chosen for deletion.
     */
    String ur_name, ur_url, urid;
    /**
     * startTime is local time with the am/pm marker placed before a 24-hour hour. startTime2 is
     * the same moment in GMT with seconds. endTime is filled when the snapshot completes; together
     * they form the result's time range.
     */
    String startTime, startTime2, endTime;
    /** The race's route (set by the race screens) for the result; a plain ride has none. */
    String mpsid = "", mpsSubject = "";
    int mTimeMinute;
    int mTimeSecond;
    int mCalories;
    double mDistance;
    /**
     * Running statistics kept by UpdateUI. Sums and counts include only ticks where the reading
     * was above zero, and the averages are truncated rather than rounded.
     */
    double avgSpeedNumber, countSpeedNumber, sumSpeedNumber, maxSpeed;
    double countPulse, sumPulse;
    int avgPulse, avgRpm;
    /**
     * Physical screen diagonal in inches. The immersive-mode loop runs only when it lies strictly
     * between 6.5 and 8.5.
     */
    double screenInches;
    double countRpm, sumRpm;
    ListView listView;
    ProgressDialog progressBar;
    AlertDialog dialog;
    Adapter_media_favorite adapter;
    /**
     * Delete task started from the favorites long-press dialog. Its onPostExecute closes the
     * dialog field and hides the favorites panel.
     */
    MyAsyncTask01 favoriteDeleteTask;

    SharedPreferences settings;

    /**
     * True until the first onResume has set up the map and jumped to the last known location, so
     * this happens only once per activity.
     */
    boolean flag = true;
    /**
     * One-time guard for saveData. The stop button, the disconnect dialog and the target check in
     * UpdateUI can all call saveData, but only the first call continues.
     */
    boolean bDataSaved = false;


    public LocationClient locationClient = null;
    /**
     * Listener that handles a single fix. The first non-null location sets the my-location dot
     * with a fixed direction of 100 and animates the camera there at zoom 16.
     */
    public BDLocationListener myListener = new BDLocationListener()
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            if (location != null)
            {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mMap.setMyLocationData(locData);

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16.0f);
                mMap.animateMapStatus(u);

                // Unregistering and stopping here makes each press of buttonlocate produce one
                // recentre. Without it, the 5000 ms scan span from setLocationOption would keep
                // pulling the camera back every five seconds.
                locationClient.unRegisterLocationListener(myListener);
                locationClient.stop();
            }
        }
    };

    /**
     * Hides the status and navigation bars and lays the content out behind them. maprunnable calls
     * this again every ten seconds, so the bars are hidden again if they have come back.
     */
    private void hideSystemUI()
    {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Recreated in onResume after the old callback is removed, and cleared of maprunnable in
     * onStop, so at most one re-hide loop is scheduled through it.
     */
    Handler mHandler;
    /**
     * Reschedules itself every 10000 ms for as long as it runs, but hides the bars only while
     * screenInches is in the 6.5–8.5 band.
     */
    Runnable maprunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (screenInches > 6.5 && screenInches < 8.5)
                hideSystemUI();
            mHandler.postDelayed(maprunnable, 10000);
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Computes the diagonal from pixels and density. For example, a 1280x800 display at 213
        // dpi is 6.01 by 3.76 inches, which gives a diagonal of about 7.09 and falls inside the
        // immersive band.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);

        mHandler = new Handler();
        if (screenInches > 6.5 && screenInches < 8.5)
        {
            hideSystemUI();
            mHandler.removeCallbacks(maprunnable);
            mHandler.postDelayed(maprunnable, 10000);
        }

        // Preferences used across this screen: view_km and view_cal choose unit labels (0 gives
        // the non-imperial ones), gearRatioNum goes to the controller's start, and acc_str is the
        // account sent with favorite requests.
        settings = getSharedPreferences("Fit_HI_WAY", 0);

        // Runs before setContentView so the map SDK is ready when the layout's TextureMapView is
        // inflated.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.activity_mapmode_baidu);
        ContentFragment.DISCONNECTED_CUT = true;

        // Keeps the display on for the whole ride, since the screen may not be touched for long
        // stretches.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Uses the same view id as videoView2 below, so video and videoView2 refer to the same
        // VideoView. Pausing either one pauses the single player.
        video = (VideoView) findViewById(R.id.videoView2);
        video.setFocusable(false);

        sb = (SeekBar) findViewById(R.id.seekBar7);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                                      {
                                          @Override
                                          public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
                                          {
                                          }

                                          @Override
                                          public void onStartTrackingTouch(SeekBar arg0)
                                          {
                                          }

                                          // Seeks only when the finger lifts, not on every move.
                                          // Unless the bar was dropped at the very end, playback
                                          // resumes through setsb, which restarts the one-second
                                          // updatesb loop.
                                          @Override
                                          public void onStopTrackingTouch(SeekBar arg0)
                                          {
                                              video.seekTo(sb.getProgress());
                                              if (sb.getProgress() != video.getDuration())
                                              {
                                                  playpause = 1;
                                                  handler.post(setsb);
                                                  play.setImageResource(R.drawable.ic_pause_dark);
                                              }

                                          }
                                      }
        );

        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        // Volume bar mapped one-to-one onto music-stream steps, with its maximum taken from
        // getStreamMaxVolume. After each change it reads the volume back, so the bar shows the
        // level the system actually applied.
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar arg0)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0)
            {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
            {
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);
                currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb2.setProgress(currentVolume);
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

        // Spinner shown while the in-app browser loads. shouldOverrideUrlLoading shows it and
        // onPageFinished dismisses it; it can be cancelled by hand.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(getResources().getString(R.string.toast_txt7));


        mTV_CaloriesUnit = (TextView) findViewById(R.id.textView157);
        mTV_Calories = (TextView) findViewById(R.id.tv1);
        mTV_DistanceUnit = (TextView) findViewById(R.id.textView134);
        mTV_SpeedUnit = (TextView) findViewById(R.id.textView179);

        // Chooses unit labels once, at creation. A unit change made elsewhere shows here only
        // after the activity is created again.
        if (settings.getInt("view_km", 0) == 0)
        {
            mTV_DistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
            mTV_SpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
        } else
        {
            mTV_DistanceUnit.setText(R.string.distance_imperial_unit);
            mTV_SpeedUnit.setText(R.string.speed_imperial_unit);
        }

        if (settings.getInt("view_cal", 0) == 0)
        {
            mTV_CaloriesUnit.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
            mTV_Calories.setText(getResources().getString(R.string.mapmode_execution_3_txt3));
        } else
        {
            mTV_CaloriesUnit.setText(getResources().getString(R.string.systemset_txt18));
            mTV_Calories.setText(getResources().getString(R.string.systemset_txt17));
        }

        // JavaScript is enabled and script-opened windows are allowed. Zoom controls are off, so
        // the page keeps its own scale inside the panel.
        WebSettings websettings = webView2.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false);
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();


        buttonlocate = (Button) findViewById(R.id.buttonlocate);
        // Each press replaces any running LocationClient with a new one. The old one is
        // unregistered and stopped first so two clients cannot both deliver to myListener.
        buttonlocate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mMap.setMyLocationEnabled(true);
                if (locationClient != null)
                {
                    locationClient.unRegisterLocationListener(myListener);
                    locationClient.stop();
                }
                locationClient = new LocationClient(getApplicationContext());
                locationClient.registerLocationListener(myListener);
                setLocationOption();
                locationClient.start();
            }
        });

        // Keeps link taps inside webView2 instead of handing them to another app, and shows the
        // spinner until onPageFinished. Returning true marks the URL as handled here.
        webView2.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                progressBar.dismiss();
            }

            // Re-sends form data without asking the user whenever a page with POST data is
            // reloaded.
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend)
            {
                resend.sendToTarget();
            }
        });

        webView2.setWebChromeClient(new WebChromeClient()
        {

            // Shows the page's alert in a non-cancelable dialog. result.confirm() must run on OK,
            // or the page's script stays blocked waiting for the alert.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                new AlertDialog.Builder(ADGymCenterBaiduMapActivityIB.this)
                        .setTitle(ADGymCenterBaiduMapActivityIB.this.getString(R.string.title_txt16))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public void onCloseWindow(WebView window)
            {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
            {
                return true;
            }
        });

        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);
        txt1.setOnTouchListener(downtsp);
        // Toggles the media menu. On opening, selectstate picks either the player controls (menu
        // and menu2) or the browser controls (menu1 and webView2). On closing, only the menus are
        // hidden and the player or page stays as it was.
        txt1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mediastate == true)
                {
                    mediastate = false;
                    if (selectstate == true)
                    {
                        menu_img.setVisibility(View.VISIBLE);
                        menu.setVisibility(View.VISIBLE);
                        menu1.setVisibility(View.GONE);
                        menu2.setVisibility(View.VISIBLE);
                        webView2.setVisibility(View.GONE);
                    } else
                    {
                        menu_img.setVisibility(View.VISIBLE);
                        menu.setVisibility(View.GONE);
                        menu1.setVisibility(View.VISIBLE);
                        menu2.setVisibility(View.GONE);
                        webView2.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    mediastate = true;
                    menu_img.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    menu1.setVisibility(View.GONE);
                }
            }
        });

        vedio3.setOnTouchListener(downtsp);
        // Switches the media panel to the browser. It loads the home page held in a string
        // resource and remembers it in url, which onKeyDown uses as the back target. It sets
        // browser mode (cgWeb 0, selectstate false), pauses the video and stops its seek loop so
        // playback does not continue behind the page.
        vedio3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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
        // Returns from the browser to the player. It pauses the WebView, restores the video title
        // bar, sets cgWeb to 1 and resumes playback through setsb.
        web4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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

        play = (ImageView) findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);
        // Play/pause toggle driven by playpause. Resuming goes through setsb so the seek-bar loop
        // restarts; pausing removes updatesb so the bar stops moving.
        play.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (playpause == 0)
                {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                } else
                {
                    playpause = 0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }

            }
        });

        web1.setOnTouchListener(downtsp);
        // Steps back one page in the browser, and does nothing when there is no history.
        web1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (webView2.canGoBack())
                {
                    webView2.goBack();
                }
            }
        });

        vedio1.setOnTouchListener(downtsp);
        vedio1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });

        save = (LinearLayout) findViewById(R.id.save);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv2 = (TextView) findViewById(R.id.tv2);
        Edit = (EditText) findViewById(R.id.Edit);

        web2.setOnTouchListener(downtsp);
        // Opens the save-favorite form and closes the media menu. tv2 submits the form and tv11
        // cancels it.
        web2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                save.setVisibility(View.VISIBLE);
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
            }
        });

        tv11.setOnTouchListener(downtsp);
        tv11.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                save.setVisibility(View.GONE);
            }
        });

        tv2.setOnTouchListener(downtsp);
        // Saves the current page under the typed name. An empty name shows a toast and keeps the
        // form open. The name and address are copied into fields that MyAsyncTask1 reads on its
        // worker thread.
        tv2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ur_name = Edit.getText().toString();
                ur_url = webView2.getUrl();
                if (ur_name.equals(""))
                {
                    Toast.makeText(ADGymCenterBaiduMapActivityIB.this, getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG).show();
                } else
                {
                    MyAsyncTask1 ayt = new MyAsyncTask1();
                    ayt.execute();
                    save.setVisibility(View.GONE);
                }
            }
        });

        listView = (ListView) findViewById(R.id.list);
        favorite = (RelativeLayout) findViewById(R.id.favorite);
        web3.setOnTouchListener(downtsp);
        // Fetches the account's saved pages in the background. MyAsyncTask2 fills and shows the
        // favorites list when the reply arrives.
        web3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
                ayt2.execute();
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
            }
        });

        et1 = (EditText) findViewById(R.id.et1);
        button23 = (Button) findViewById(R.id.button23);
        button23.setOnTouchListener(downtsp);
        button23.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!et1.getText().toString().equals(""))
                {
                    if (et1.getText().toString().startsWith("http"))
                        url = et1.getText().toString();
                    else
                        url = "http://" + et1.getText().toString();
                    webView2.loadUrl(url);
                }
            }
        });

        textView301 = (TextView) findViewById(R.id.textView301);
        textView301.setOnTouchListener(downtsp);
        // Asks whether to pick a video or an audio file, then opens the system content chooser
        // with request code 0. The file chosen arrives in onActivityResult, and whichMedia records
        // the kind.
        textView301.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);

                String[] lunch = {getString(R.string.mediaPlayVideo), getString(R.string.mediaPlayMusic)};
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(ADGymCenterBaiduMapActivityIB.this);
                MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));
                DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent();
                        if (which == 0)
                        {
                            intent.setType("video/*");
                            whichMedia = 0;
                        } else if (which == 1)
                        {
                            intent.setType("audio/*");
                            whichMedia = 1;
                        }
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 0);
                    }
                };
                DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                };
                MyAlertDialog.setItems(lunch, ListClick);
                MyAlertDialog.setNeutralButton(getString(R.string.mediaPlayCancel), OkClick);
                MyAlertDialog.show();
            }
        });

        // Both searches report back to this activity: city POI results arrive in onGetPoiResult
        // and suggestion results in onGetSuggestionResult.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        sugAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mContext = this;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        // Creates the map and its listeners before any view code below touches mMap.
        setUpMapIfNeeded();


        mImageViewStreet = (ImageView) findViewById(R.id.imageViewStreet);
        mInfoBar = findViewById(R.id.information_up);


        // Order matters. setUpIncline binds the same bar_txt3 view as setUpLayer, so its click
        // listener replaces the one setUpLayer installed. setUpMedia uses mMedia, which
        // setUpSortData assigns, so setUpMedia must run after it.
        setUpLayer();
        setUpIncline();
        setUpSortData();
        setUpMedia();

        mButtonBack = (ImageView) findViewById(R.id.bar_imgq2);
        mButtonBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


        // Start/resume button on the bar. The first press starts the ride: it shows the ride
        // panels, records the start times, calls bikeStart, starts the one-second RefreshUI timer,
        // locks the start and end markers, and places the rider at distance 0. Later presses
        // resume. Start, pause and stop stay disabled until UpdateUI sees the controller confirm
        // the new state.
        mButtonStart1 = (ImageView) findViewById(R.id.bar_img1);
        mButtonStart1.setOnTouchListener(downtsp);
        mButtonStart1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {


                    if (mIsFirstStart == true)
                    {
                        buttonlocate.setVisibility(View.GONE);
                        findViewById(R.id.rlv001).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlggs01).setVisibility(View.GONE);
                        findViewById(R.id.bar_txtq1).setVisibility(View.GONE);
                        mInfoBar.setVisibility(View.VISIBLE);
                        img.setBackgroundColor(Color.parseColor("#000000"));
                        setUpAPI();
                        Date now = new Date();
                        // Start time in epoch milliseconds. Together with mEndTime, set in
                        // saveData, it brackets the ride.
                        mStartTime = now.getTime();
                        bikeStart();
                        mRefreshUI = new Timer();
                        mRefreshUI.schedule(new RefreshUI(), 0, 1000);

                        // startTime feeds the result's TimeTimeRange in local time. startTime2 is
                        // the GMT form with seconds, sent as the result's startTime.
                        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
                        startTime = dateformat2.format(new Date());

                        SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                        startTime2 = dateformat3.format(new Date());

                        mIsFirstStart = false;
                        ((Marker) kMarkers.get(0)).setDraggable(false);
                        ((Marker) kMarkers.get(1)).setDraggable(false);
                        mButtonStop.setVisibility(View.VISIBLE);
                        updateDistanceTextView();
                        mTextViewBarDistance.setVisibility(View.VISIBLE);
                        updateLoad();
                        updateRunnerLocation(0);
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                        mStart = true;
                    } else
                    {
                        mStart = true;
                        bikeResume();
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                    }

                    mButtonStart1.setImageResource(R.drawable.startde);
                    mButtonPause.setImageResource(R.drawable.ss11);
                } catch (Exception e)
                {
                    mStart = true;
                    mButtonStart.setEnabled(false);
                    mButtonPause.setEnabled(false);
                    mButtonStop.setEnabled(false);
                }
                mButtonStart1.setImageResource(R.drawable.startde);
                mButtonPause.setImageResource(R.drawable.ss11);
                // Turns off long-press route editing once the ride has been started.
                mMap.setOnMapLongClickListener(null);
            }
        });
        View totaldistanceRl = this.findViewById(R.id.totaldistanceRl);
        View ibmode = this.findViewById(R.id.ibmode);
        totaldistanceRl.setVisibility(View.VISIBLE);
        ibmode.setVisibility(View.GONE);

        // Runs the same start/resume sequence as mButtonStart1. It first fills the total-distance
        // panel with mTargetDistance in kilometres, or in miles using a factor of 0.62 (10 km
        // shows as 6.2). It also sets MainActivity.isMotion, and on the first start it hides
        // itself and the back button.
        mButtonStart = (ImageView) findViewById(R.id.bar_imgq1);
        mButtonStart.setOnTouchListener(downtsp);
        mButtonStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                View totaldistanceRl = ADGymCenterBaiduMapActivityIB.this.findViewById(R.id.totaldistanceRl);
                TextView textView276 = (TextView) ADGymCenterBaiduMapActivityIB.this.findViewById(R.id.textView276);
                TextView textView273 = (TextView) ADGymCenterBaiduMapActivityIB.this.findViewById(R.id.textView273);
                View ibmode = ADGymCenterBaiduMapActivityIB.this.findViewById(R.id.ibmode);
                totaldistanceRl.setVisibility(View.VISIBLE);
                ibmode.setVisibility(View.GONE);

                if (settings.getInt("view_km", 0) == 0)
                {
                    textView276.setText(R.string.mapmode_execution_1r_txt8);
                    textView273.setText(String.format("%.1f", mTargetDistance));
                } else
                {
                    textView276.setText(R.string.distance_imperial_unit);
                    textView273.setText(String.format("%.1f", mTargetDistance * 0.62));
                }


                try
                {
                    MainActivity.isMotion = true;
                    if (mIsFirstStart == true)
                    {
                        buttonlocate.setVisibility(View.GONE);
                        findViewById(R.id.rlv001).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlggs01).setVisibility(View.GONE);
                        findViewById(R.id.bar_txtq1).setVisibility(View.GONE);
                        findViewById(R.id.bar_imgq1).setVisibility(View.GONE);
                        mButtonBack.setVisibility(View.GONE);
                        mInfoBar.setVisibility(View.VISIBLE);
                        img.setBackgroundColor(Color.parseColor("#000000"));
                        setUpAPI();
                        Date now = new Date();
                        mStartTime = now.getTime();
                        bikeStart();
                        mRefreshUI = new Timer();
                        mRefreshUI.schedule(new RefreshUI(), 0, 1000);

                        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
                        startTime = dateformat2.format(new Date());

                        SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                        startTime2 = dateformat3.format(new Date());

                        mIsFirstStart = false;
                        ((Marker) kMarkers.get(0)).setDraggable(false);
                        ((Marker) kMarkers.get(1)).setDraggable(false);
                        mButtonStop.setVisibility(View.VISIBLE);
                        updateDistanceTextView();
                        mTextViewBarDistance.setVisibility(View.VISIBLE);
                        updateLoad();
                        updateRunnerLocation(0);
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                        mStart = true;
                    } else
                    {
                        mStart = true;
                        bikeResume();
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                    }

                    mButtonStart1.setImageResource(R.drawable.startde);
                    mButtonPause.setImageResource(R.drawable.ss11);
                } catch (Exception e)
                {
                    mStart = true;
                    mButtonStart.setEnabled(false);
                    mButtonPause.setEnabled(false);
                    mButtonStop.setEnabled(false);
                }
                mButtonStart1.setImageResource(R.drawable.startde);
                mButtonPause.setImageResource(R.drawable.ss11);
                mMap.setOnMapLongClickListener(null);
            }
        });

        mButtonPause = (ImageView) findViewById(R.id.bar_img2);
        mButtonPause.setOnTouchListener(downtsp);
        // Pauses the controller and marks mPause. Only start1 is enabled right away; stop and
        // pause stay disabled until UpdateUI sees status 2 and clears the flag.
        mButtonPause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPause = true;
                bikePause();
                mButtonStart1.setEnabled(true);
                mButtonPause.setEnabled(false);
                mButtonStop.setEnabled(false);
                mButtonStart1.setImageResource(R.drawable.ss10);
                mButtonPause.setImageResource(R.drawable.pausede);
            }
        });

        mButtonStop = (ImageView) findViewById(R.id.bar_img3);
        mButtonStop.setOnTouchListener(downtsp);
        // Stops the bike and saves the ride. saveData's guard keeps a later automatic save from
        // running a second time.
        mButtonStop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bikeStop();
                saveData();
            }
        });

        mTextViewBarDistance = (TextView) findViewById(R.id.textView202);


        mPlaceListView = (ListView) findViewById(R.id.listviewPlace);
        mSimpleAdapter = new SimpleAdapter(this, mPlaces, android.R.layout.simple_list_item_2, new String[]{"placeName", "placeDescription"}, new int[]{android.R.id.text1, android.R.id.text2});
        mPlaceListView.setAdapter(mSimpleAdapter);
        // Jumps to the chosen place at zoom 18 and clears the search text. A SimpleAdapter's item
        // id equals its row position, and placeLocations was filled in the same order as mPlaces,
        // so the id finds the right coordinates.
        mPlaceListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
            {
                Map<String, String> place = mPlaces.get(position);
                mPlaceListView.setVisibility(View.INVISIBLE);
                String s = place.get("reference");
                mSearchEditText.setText("");
                moveToLocation(placeLocations.get((int) id), 18);

            }
        });


        mSearchEditText = (EditText) findViewById(R.id.bar_et1);
        mSearchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            // Each edit of two or more characters starts a new city POI search for up to 20
            // results, using the city shown on AreaButton. A single character or empty text only
            // hides the list. Results arrive in onGetPoiResult.
            @Override
            public void afterTextChanged(Editable editable)
            {
                if (editable.length() < 2)
                {
                    mPlaceListView.setVisibility(View.INVISIBLE);
                } else
                {
                    String search_city = AreaButton.getText().toString();
                    String search_keyword = editable.toString();
                    mPoiSearch.searchInCity((new PoiCitySearchOption()).city(search_city).keyword(search_keyword).pageCapacity(20));
                }
            }
        });
        // The keyboard's search action runs the same search. Text shorter than two characters
        // shows an inline error instead. Returning true only for the search action lets other
        // actions keep their default handling.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    if (mSearchEditText.getText().toString().length() > 1)
                    {
                        String search_city = AreaButton.getText().toString();
                        String search_keyword = mSearchEditText.getText().toString();
                        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(search_city).keyword(search_keyword).pageCapacity(20));
                    } else
                    {
                        mPlaceListView.setVisibility(View.INVISIBLE);
                        mSearchEditText.setError(Html.fromHtml("<font color='red'>必须大于2字元</font>"));
                    }
                    flag = true;
                }
                return flag;
            }
        });


        // Listens for Bluetooth link changes and for wired headset plugging. The receiver is
        // unregistered in onDestroy.
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intent.addAction(Intent.ACTION_HEADSET_PLUG);
        nextTime.setYear(115);
        nextTime.setMonth(4);
        nextTime.setDate(15);
        registerReceiver(mReceiver, intent);

        // The sport-data panel starts hidden until the rider opens it or a ride starts.
        mSportDataItem.setVisibility(View.INVISIBLE);
    }

    /**
     * ADMapUtility needs the street-view ImageView's size, which is only known after layout. By
     * the time the window gains focus the views have been measured, and the null check creates the
     * helper once.
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
        try
        {
            super.onWindowFocusChanged(hasFocus);

            if (mMapUtility == null)
            {
                mMapUtility = new ADMapUtility(this, mImageViewStreet.getWidth(), mImageViewStreet.getHeight(), 0);
            }
        } catch (Exception e)
        {

        }

    }

    /**
     * Restarts the immersive loop on a new handler after removing the old callback, so loops are
     * not stacked across pauses. The flag lets the map set-up and the jump to the last known
     * location happen only on the first resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();

        mHandler.removeCallbacks(maprunnable);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);

        mHandler = new Handler();
        if (screenInches > 6.5 && screenInches < 8.5)
        {
            hideSystemUI();
            mHandler.postDelayed(maprunnable, 10000);
        }

        if (flag)
        {
            setUpMapIfNeeded();
            moveToCurrentLocation();
            flag = false;
        }
    }

    /**
     * A link drop counts only for a device that ActivityFunctionPicker.isMachine accepts. It sets
     * MainActivity.isMotion02 and shows the blocking disconnect dialog. Headset plug events start
     * or stop wired communication, but only when the controller reports service state 2 or 5 and
     * isComWire is true; the state extra is 1 for plugged in.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action))
            {
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)))
            {
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
                MainActivity.isMotion02 = true;
                ShowMsgDialog();
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
            {
                // nothing to do on connect
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action))
            {
                if ((ADSpinningBikeController.getInstance().getServiceState() == 2
                        || ADSpinningBikeController.getInstance().getServiceState() == 5)
                        && (ADSpinningBikeController.getInstance().isComWire()))
                {
                    if (intent.getIntExtra("state", 0) == 1)
                    {
                        ADSpinningBikeController.getInstance().startComwireComm();
                    } else
                    {
                        ADSpinningBikeController.getInstance().stopComwireComm();
                    }
                }
            }
        }
    };

    ProgressDialog mProgressDialog = null;

    /**
     * Non-cancelable dialog, so the user must acknowledge the disconnect. Its button stores
     * DISCONNECTED_CUT_SP, stops the controller and saves the ride, which moves on to the result
     * screen.
     */
    private void ShowMsgDialog()
    {
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
        MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                settings.edit().putBoolean("DISCONNECTED_CUT_SP", true).commit();
                ADSpinningBikeController.getInstance().stop();
                saveData();
            }
        };

        MyAlertDialog.setNeutralButton(R.string.console_is_disconnected_warning, OkClick);
        MyAlertDialog.setCancelable(false);
        MyAlertDialog.show();
    }

    /**
     * Stops everything that could still run or post after destruction: the receiver, the seek-bar
     * loop, the refresh timer and the location client, and finally the map view.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        if (handler != null)
            handler.removeCallbacks(updatesb);
        if (mRefreshUI != null)
        {
            mRefreshUI.cancel();
            mRefreshUI = null;
        }
        if (locationClient != null)
        {
            locationClient.unRegisterLocationListener(myListener);
            locationClient.stop();
        }
        mMapView.onDestroy();
    }

    private void setUpLayer()
    {
        mButtonLayer = findViewById(R.id.bar_txt3);
        mIconStandars = findViewById(R.id.textView111);
        mIconStreetView = findViewById(R.id.textView112);
        mIconHybrid = findViewById(R.id.textView113);

        mButtonLayer.setOnTouchListener(downtsp);
        // setUpIncline later sets a new click listener on this same bar_txt3 view, so the handler
        // written there is the one that runs.
        mButtonLayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mImageViewSportData.setBackgroundColor(Color.parseColor("#707070"));
                mButtonLayer.setBackgroundColor(Color.parseColor("#243134"));
                mMedia.setBackgroundColor(Color.parseColor("#707070"));

                if (mLayer)
                {
                    mLayer = false;
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    img.setBackgroundColor(0);
                    mSportDataItem.setVisibility(View.GONE);
                    mSportData = true;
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
        // Normal map type. If street view is open it is switched off, both in the helper and on
        // screen.
        mIconStandars.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mIconStandars.setBackgroundResource(R.drawable.aaa13);
                mIconHybrid.setBackgroundResource(R.drawable.aaa14_1);
                mIconStreetView.setBackgroundColor(Color.parseColor("#707070"));
                mLayer = true;
                mMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                if (mImageViewStreet.getVisibility() == View.VISIBLE)
                {
                    mMapUtility.setStreetViewEnable(false);
                    mImageViewStreet.setVisibility(View.INVISIBLE);
                }
            }
        });

        mIconStreetView.setOnTouchListener(downtsp);
        // Turns on street-view images. Later rider moves in updateRunnerLocation request a picture
        // for the current point and heading.
        mIconStreetView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mIconStandars.setBackgroundResource(R.drawable.aaa14);
                mIconHybrid.setBackgroundResource(R.drawable.aaa14_1);
                mIconStreetView.setBackgroundColor(Color.parseColor("#151f25"));
                mLayer = true;
                mMapUtility.setStreetViewEnable(true);
                mImageViewStreet.setVisibility(View.VISIBLE);
            }
        });

        mIconHybrid.setOnTouchListener(downtsp);
        // Satellite map type. Like the standard choice, it closes street view if that is open.
        mIconHybrid.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mIconStandars.setBackgroundResource(R.drawable.aaa14);
                mIconHybrid.setBackgroundResource(R.drawable.aaa13_1);
                mIconStreetView.setBackgroundColor(Color.parseColor("#707070"));
                mLayer = true;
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
        // Opens the area menu. The chosen item is handled in onMenuItemClick, which moves the map
        // and changes the search city.
        AreaButton.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view)
            {
                PopupMenu popupMenu = new PopupMenu(ADGymCenterBaiduMapActivityIB.this, view);
                popupMenu.setOnMenuItemClickListener(ADGymCenterBaiduMapActivityIB.this);
                popupMenu.inflate(R.menu.area_menu);
                popupMenu.show();
            }
        });
    }

    private void setUpIncline()
    {

        mButtonLayer = findViewById(R.id.bar_txt3);
        mButtonLayer.setBackgroundColor(Color.parseColor("#243134"));
        re1 = (RelativeLayout) findViewById(R.id.re1);

        mButtonLayer.setOnTouchListener(downtsp);
        // Pauses the video when the player is the current medium, closes the media panel re1, and
        // toggles the layer picker (mapmode). Opening the picker closes the sport-data and media
        // panels and resets their flags.
        mButtonLayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (whichMedia == 0)
                {
                    playpause = 0;
                    videoView2.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }

                re1.setVisibility(View.GONE);
                mButtonLayer.setBackgroundResource(R.drawable.aaa13_1);
                mImageViewSportData.setBackgroundColor(Color.parseColor("#707070"));
                mMedia.setBackgroundResource(R.drawable.aaa14);

                if (mLayer)
                {
                    mLayer = false;
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    img.setBackgroundColor(0);
                    mSportDataItem.setVisibility(View.GONE);
                    mSportData = true;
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

    private void setUpSortData()
    {
        re1 = (RelativeLayout) findViewById(R.id.re1);
        img = (ImageView) findViewById(R.id.img);
        mImageViewSportData = (TextView) findViewById(R.id.bar_txt2);
        mMedia = (TextView) findViewById(R.id.bar_txt1);
        mSportDataItem = findViewById(R.id.information_up);
        media = findViewById(R.id.media);
        mTextViewTime = (TextView) findViewById(R.id.textView114);
        mTextViewDistance = (TextView) findViewById(R.id.textView133);
        mTextViewCalories = (TextView) findViewById(R.id.textView135);
        mTextViewSpeed = (TextView) findViewById(R.id.textView170);
        mTextViewRPM = (TextView) findViewById(R.id.textView298);
        mTextViewHeartRate = (TextView) findViewById(R.id.textView265);

        mImageViewSportData.setOnTouchListener(downtsp);
        // Toggles the sport-data panel and closes the media panel and the layer picker. img gets a
        // black background while a panel covers the map; when this panel closes, the background is
        // cleared only if the media panel is not open.
        mImageViewSportData.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (whichMedia == 0)
                {
                    playpause = 0;
                    videoView2.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }

                re1.setVisibility(View.GONE);
                mImageViewSportData.setBackgroundColor(Color.parseColor("#243134"));
                mButtonLayer.setBackgroundResource(R.drawable.aaa14_1);
                mMedia.setBackgroundResource(R.drawable.aaa14);
                media.setVisibility(View.GONE);
                findViewById(R.id.mapmode).setVisibility(View.GONE);

                if (mSportData)
                {
                    mSportData = false;
                    mSportDataItem.setVisibility(View.VISIBLE);
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    mLayer = true;
                } else
                {
                    mSportDataItem.setVisibility(View.GONE);
                    mSportData = true;
                    if (mMediamode)
                        img.setBackgroundColor(0);
                }
            }
        });
    }

    private void setUpMedia()
    {
        mMedia.setOnTouchListener(downtsp);
        // Opens the media panel and hides the sport-data and layer panels. In player mode (cgWeb
        // 1) it also resumes playback. A second press keeps the panel visible and only flips
        // mMediamode back.
        mMedia.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (cgWeb == 1)
                {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
                re1.setVisibility(View.VISIBLE);
                mImageViewSportData.setBackgroundColor(Color.parseColor("#707070"));
                mButtonLayer.setBackgroundResource(R.drawable.aaa14_1);
                mMedia.setBackgroundResource(R.drawable.aaa13);

                findViewById(R.id.information_up).setVisibility(View.GONE);
                findViewById(R.id.information_down).setVisibility(View.GONE);
                findViewById(R.id.mapmode).setVisibility(View.GONE);
                if (mMediamode)
                {
                    mMediamode = false;
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    media.setVisibility(View.VISIBLE);
                    mSportData = true;
                    mLayer = true;
                } else
                {
                    mMediamode = true;
                    mSportData = true;
                    media.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posts a new favorite (account, name, page address) to the app server with 20-second
     * timeouts. It returns the reply body, "" for a non-200 status, or "x" on an exception;
     * onPostExecute does nothing with it.
     */
    public class MyAsyncTask1 extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorurl.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("ur_name", ur_name));
            params1.add(new BasicNameValuePair("ur_url", ur_url));
            String result = "";
            try
            {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200)
                {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                result = "x";
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the Timer's own thread and passes each tick to the UI thread, because UpdateUI
     * changes views and map overlays.
     */
    public class RefreshUI extends TimerTask
    {
        public void run()
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    UpdateUI();
                }
            });
        }
    }

    /**
     * The guard runs under the Class object as the lock, so the save proceeds only once however
     * many callers arrive. Cancelling the timer next stops UpdateUI from reaching the target check
     * again.
     */
    private void saveData()
    {
        synchronized (getClass())
        {
            if (bDataSaved)
            {
                return;
            } else
            {
                bDataSaved = true;
            }
        }
        Date now = new Date();
        mEndTime = now.getTime();

        if (mRefreshUI != null)
        {
            mRefreshUI.cancel();
            mRefreshUI = null;
        }


        // The snapshot covers the street-view ImageView's area, starting at the top-left corner of
        // the map.
        Rect rect = new Rect(0, 0, mImageViewStreet.getWidth(), mImageViewStreet.getHeight());

        // The snapshot arrives asynchronously; everything that leaves the screen happens in its
        // callback, and the toast below shows while it is being taken.
        mMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback()
        {
            @Override
            public void onSnapshotReady(Bitmap snapshot)
            {
                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());

                ADSportData sportData = ADSpinningBikeController.getInstance().getSportData();
                // Elapsed time read from the controller. For example, 5 minutes and 7 seconds
                // gives "05:07", and a distance of 3.456 gives "3.46".
                String time = String.format("%02d:%02d", sportData.getMinute(), sportData.getSecond());
                String Calories = String.format("%d", sportData.getCalories());
                String Distance = String.format("%.02f", sportData.getDistance());
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // JPEG at quality 50, passed to the result screen as a byte array in the extras.
                snapshot.compress(Bitmap.CompressFormat.JPEG, 50, bs);

                ADWorkoutSummary mWorkoutSummary = ADSpinningBikeController.getInstance().mWorkoutSummary;
                try
                {
                    // Calls WebView.onPause on the browser through reflection, ignoring any
                    // failure, so page audio or video stops before the activity finishes.
                    Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView2, (Object[]) null);
                } catch (Exception e)
                {
                }
                // Keys read by Activity_sportresult_mapmode. The watt and level fields are sent as
                // the constant "0", mapType as "1" and mpsKM as empty; the averages and maxima
                // come from UpdateUI's running statistics.
                Intent intent = new Intent(ADGymCenterBaiduMapActivityIB.this, Activity_sportresult_mapmode.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("mpsid", mpsid);
                mBundle.putString("mpsSubject", mpsSubject);
                mBundle.putString("mpsKM", "");
                mBundle.putString("mapType", "1");
                mBundle.putString("TopDefauut", "0");
                mBundle.putString("TimeTimeRange", startTime + "~" + endTime);
                mBundle.putString("startTime", startTime2);
                mBundle.putString("TimeNumber", time);
                mBundle.putString("DistanceNumber", Distance);
                mBundle.putString("CaloriesNumber", Calories);
                mBundle.putString("avgSpeedNumber", String.format("%.2f", avgSpeedNumber));
                mBundle.putString("avgPulse", avgPulse + "");
                mBundle.putString("avgWATT", "0");
                mBundle.putString("maxSpeed", String.format("%.2f", maxSpeed));
                mBundle.putString("maxPulse", maxPulse + "");
                mBundle.putString("maxRpm", maxRpm + "");
                mBundle.putString("avgRpm", avgRpm + "");
                mBundle.putString("maxWatt", "0");
                mBundle.putString("maxLevel", "0");
                mBundle.putString("avgLevel", "0");
                mBundle.putBoolean("mapmode", true);
                mBundle.putByteArray("image", bs.toByteArray());
                intent.putExtras(mBundle);
                startActivity(intent);
                // Finishes this screen once the result screen has been started, so going back does
                // not return to a finished ride.
                finish();

                System.gc();
            }
        });
        Toast.makeText(this, "正在擷取圖片...請稍候...", Toast.LENGTH_LONG).show();
    }

    private void setUpAPI()
    {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Uses device sensors with GPS in bd09ll coordinates, the map's own coordinate system, so the
     * fix is placed without conversion. A 5000 ms scan span would repeat the fix, but myListener
     * stops the client after the first one.
     */
    private void setLocationOption()
    {

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }

    int count = 0;
    /**
     * Peak pulse and RPM. UpdateUI raises them only on ticks where the reading is above zero.
     */
    int maxPulse = 0;
    int maxRpm = 0;

    /**
     * The bike's controller calls of the ride (start, resume, pause, stop, status); the air bike's
     * race screen sends them to the air bike's controller, which works as the spinning bike's.
     */
    void bikeStart()
    {
        // Sets heart-rate sensor type 0, then starts with four zero arguments and the saved
        // gearRatioNum, which defaults to 1.0.
        ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
        ADSpinningBikeController.getInstance().start(0, 0, 0, 0, settings.getFloat("gearRatioNum", 1.0f));
    }

    void bikeResume()
    {
        ADSpinningBikeController.getInstance().resumeStart();
    }

    void bikePause()
    {
        ADSpinningBikeController.getInstance().pause();
    }

    void bikeStop()
    {
        ADSpinningBikeController.getInstance().stop();
    }

    /**
     * Raw controller status. UpdateUI skips a tick at 0, confirms a start at 1 and confirms a
     * pause at 2.
     */
    int bikeStatus()
    {
        return ADSpinningBikeController.getInstance().getSpinningBikeStatus();
    }

    /**
     * Called once a second through RefreshUI. It reads one sport-data snapshot, confirms pending
     * start or pause requests, refreshes every readout, updates the statistics, ends the ride at
     * the target, and moves the rider when the rounded distance changes.
     */
    void UpdateUI()
    {
        ADSportData sportData = ADSpinningBikeController.getInstance().getSportData();

        int nSpinningbikestatus = bikeStatus();

        // Zeroes the static ADSportData.mDistance once, on the first tick.
        if (firstRun)
        {
            ADSportData.mDistance = 0;
            firstRun = false;
        }

        // When the status is 0 the whole tick is skipped: no readouts, no statistics and no target
        // check.
        if (nSpinningbikestatus != 0)
        {
            // Confirms the start only once at least one second is counted (minute plus second
            // above zero). Stop and pause are enabled then; start stays disabled.
            if (mStart && nSpinningbikestatus == 1 && (sportData.getMinute() + sportData.getSecond()) > 0)
            {
                mStart = false;
                mButtonStop.setEnabled(true);
                mButtonStart.setEnabled(false);
                mButtonPause.setEnabled(true);
            }
            if (mPause && nSpinningbikestatus == 2)
            {
                mPause = false;
                mButtonStop.setEnabled(true);
                mButtonStart.setEnabled(true);
                mButtonPause.setEnabled(false);
            }

            // Shows the absolute distance and the speed, converted through change by the view_km
            // setting. Time is zero-padded, so 7 minutes 5 seconds shows "07:05".
            String changkm = change.changempUnit(settings.getInt("view_km", 0), String.format("%.2f %s", Math.abs(sportData.getDistance()), ""));
            mTextViewDistance.setText(changkm);
            String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), String.format("%.02f %s", sportData.getSpeed(), ""));
            mTextViewSpeed.setText(changespeedUnit);
            mTextViewTime.setText(String.format("%02d", sportData.getMinute()) + ":" + String.format("%02d", sportData.getSecond()));
            String changcal = change.changempUnit2(settings.getInt("view_cal", 0), String.valueOf(sportData.getCalories()));
            mTextViewCalories.setText(changcal);
            mTextViewRPM.setText(String.valueOf(sportData.getSpeedRpm()));
            mTextViewHeartRate.setText(String.valueOf(sportData.getPulse()));
            mTimeMinute = sportData.getMinute();
            mTimeSecond = sportData.getSecond();
            mCalories = sportData.getCalories();
            mDistance = sportData.getDistance();

            // Ticks with zero speed do not count, so pauses do not pull the average down. For
            // example, samples 10.0, 12.5 and 13.3 sum to 35.8 over 3, giving 11.9333, which is
            // truncated to 11.93.
            if (sportData.getSpeed() > 0)
            {
                countSpeedNumber++;
                sumSpeedNumber += sportData.getSpeed();
                double dg = sumSpeedNumber / countSpeedNumber;
                avgSpeedNumber = ((int) (100 * dg)) / 100.0;

                if (sportData.getSpeed() > maxSpeed)
                    maxSpeed = ((int) (100 * sportData.getSpeed())) / 100.0;
            }

            // Integer average of the non-zero pulse readings, truncated. For example, 121 and 124
            // give 122.5, shown as 122.
            if (sportData.getPulse() > 0)
            {
                countPulse++;
                sumPulse += sportData.getPulse();
                double dg = sumPulse / countPulse;
                avgPulse = (int) (dg);

                if (sportData.getPulse() > maxPulse)
                    maxPulse = sportData.getPulse();
            }

            // Same scheme as pulse for RPM: ticks with zero RPM are left out, and the mean and
            // maximum are integers.
            if (sportData.getSpeedRpm() > 0)
            {
                countRpm++;
                sumRpm += sportData.getSpeedRpm();
                double dg = sumRpm / countRpm;
                avgRpm = (int) (dg);

                if (sportData.getSpeedRpm() > maxRpm)
                    maxRpm = sportData.getSpeedRpm();

            }
            updateDistanceTextView();
            // Reaching the target stops the bike and saves the ride. saveData cancels the timer,
            // so normally no further tick arrives.
            if (sportData.getDistance() >= mTargetDistance)
            {
                bikeStop();
                saveData();
            }

            // Distance is rounded to two decimals first, so the rider moves only when the value
            // changes by about 0.01 km. For example, 3.456 becomes 3.46, and later readings that
            // still round to 3.46 leave the map alone.
            if (sportData.getDistance() > 0)
            {
                float newDistance = (float) roundDecimal(sportData.getDistance(), 2);
                if (mCurrentDistance != newDistance)
                {
                    try
                    {
                        mCurrentDistance = newDistance;
                        updateRunnerLocation(sportData.getDistance());
                        updateLoad();
                    } catch (Exception e)
                    {

                    }
                }
            }
        }

    }

    private void updateLoad()
    {
    }

    /**
     * Binds the map view and its map only once. Later calls see mMap already set and return, so
     * the listeners are not added twice.
     */
    private void setUpMapIfNeeded()
    {
        if (mMap == null)
        {
            mMapView = (TextureMapView) findViewById(R.id.map);
            mMapView.showZoomControls(true);
            mMap = mMapView.getMap();

            if (mMap != null)
            {
                setUpMap();
            }
        }
    }

    /**
     * Adds the hidden placeholder at 0,0 that always occupies kMarkers slot 0. It must be the
     * first overlay added after any clear, so start and end land in slots 1 and 2.
     */
    private void initRunnerMarker()
    {
        MarkerOptions newOption = new
                MarkerOptions().
                position(new LatLng(0, 0)).
                visible(false).
                anchor(0.5f, 1f).
                draggable(false).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_1));
        Overlay omarker = mMap.addOverlay(newOption);
        kMarkers.add(omarker);
    }

    private void setUpMap()
    {
        try
        {
            mMap.getUiSettings().setZoomGesturesEnabled(true);
            mMap.setMyLocationEnabled(true);

            // Route editing before the first start. With only the placeholder present, a long
            // press places the draggable start. With two markers it places the end and requests a
            // route. Between three and ten markers it adds a via point (only while not starting)
            // and re-plans, so at most eight via points fit.
            mMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener()
            {
                @Override
                public void onMapLongClick(LatLng arg0)
                {
                    if (!mIsFirstStart)
                        return;

                    int size = kMarkers.size();
                    if (size == 1)
                    {
                        MarkerOptions newOption = new
                                MarkerOptions().
                                position(arg0).
                                title("起点").
                                anchor(0.263f, 0.758f).
                                draggable(true).
                                icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st));
                        nSMarker = mMap.addOverlay(newOption);
                        kMarkers.add(nSMarker);
                        start_latlng = arg0;
                    } else if (size == 2)
                    {
                        MarkerOptions newOption = new
                                MarkerOptions().
                                position(arg0).
                                title("终点").
                                anchor(0.263f, 0.758f).
                                draggable(true).
                                icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en));
                        nEMarker = mMap.addOverlay(newOption);
                        kMarkers.add(nEMarker);
                        getDirectionPath();
                    } else if (size > 2 && size < 11)
                    {   // 新增途经点
                        if (!mStart)
                        {
                            MarkerOptions newOption = new
                                    MarkerOptions().
                                    position(arg0).
                                    title("途经点").
                                    anchor(0.5f, 1f).
                                    draggable(true).
                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point));
                            Overlay eMarker = mMap.addOverlay(newOption);
                            kMarkers.add(eMarker);
                            reloadMapObjects();
                        }
                    }
                }
            });
        } catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "#b" + e.toString(), Toast.LENGTH_SHORT).show();
        }

        // Before the ride, tapping a via point (slot 3 or higher) deletes it and re-plans the
        // route. Taps on the start and end are left to the map's default handling.
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(Marker marker)
            {
                if (mIsFirstStart == false)
                    return false;

                int index = kMarkers.indexOf(marker);
                if (index >= 3 && index <= kMarkers.size())
                {
                    marker.remove();
                    kMarkers.remove(marker);
                    reloadMapObjects();
                    return true;
                }

                return false;
            }
        });

        // Dragging a route marker before the first start rebuilds the overlays and requests a new
        // route through the moved point.
        mMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener()
        {
            @Override
            public void onMarkerDrag(Marker arg0)
            {
            }

            @Override
            public void onMarkerDragEnd(Marker arg0)
            {
                if (mIsFirstStart)
                    reloadMapObjects();
            }

            @Override
            public void onMarkerDragStart(Marker arg0)
            {
            }
        });
        initRunnerMarker();
    }

    /**
     * Plays the chosen file and shows the last segment of its URI as the title; a URI ending in
     * /media/42 shows "42". A cancelled chooser returns no data, and the exception that follows is
     * caught and only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            Uri uri = data.getData();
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
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    int backPressCount = 0;

    /**
     * While the browser has history, Back navigates inside it. At history index 1 it reloads the
     * remembered home url and clears the history, unless that page is already showing. At index 0
     * the key is swallowed. Deeper entries go back one page. Without browser history, Back behaves
     * normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (webView2.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
            if (mWebBackForwardList.getCurrentIndex() == 1)
            {
                if (!webView2.getUrl().toString().equals(url))
                {
                    webView2.loadUrl(url);
                    webView2.clearHistory();
                    if (backPressCount == 1)
                    {
                    }
                    backPressCount = 1;
                }
            } else if (mWebBackForwardList.getCurrentIndex() == 0)
            {
                return true;
            } else
            {
                backPressCount = 0;
                webView2.goBack();
            }
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * At the end of the media the seek-bar loop is stopped and the play icon restored.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Toast.makeText(this, getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();
        handler.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    /**
     * Returning true marks the error as handled, so the player shows no error dialog and
     * onCompletion is not called for it.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
    }

    /**
     * Prefers GPS, then the network provider, then the best enabled provider under default
     * criteria. It returns null when there is no LocationManager or no provider is found.
     */
    private String getLocationProvider()
    {
        String provider = null;
        if (mLocationManager != null)
        {
            boolean gpsIsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkIsEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsIsEnabled)
            {
                provider = LocationManager.GPS_PROVIDER;
            } else if (networkIsEnabled)
            {
                provider = LocationManager.NETWORK_PROVIDER;
            } else
            {
                Criteria criteria = new Criteria();
                provider = mLocationManager.getBestProvider(criteria, true);
            }
        }
        return provider;
    }

    /**
     * Uses only the last known fix and requests no new one, so it can be null on a device that has
     * not located itself recently.
     */
    private Location getCurrentLocation()
    {
        Location location = null;
        if (mLocationManager != null)
        {
            String provider = getLocationProvider();
            if (provider != null)
            {
                location = mLocationManager.getLastKnownLocation(provider);
            }
        }
        return location;
    }

    /**
     * Jumps to the last known fix if there is one, zooming to 15 only the first time.
     */
    private void moveToCurrentLocation()
    {
        Location location = getCurrentLocation();
        if (location != null)
        {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            if (mIsFirstZoomTo)
            {
                mIsFirstZoomTo = false;
                moveToLocation(latLng, 15);
            } else
            {
                moveToLocation(latLng, -1);
            }
        }
    }

    /**
     * Clamps explicit levels to the range 3 to 18, so 20 becomes 18 and 1 becomes 3. Passing -1
     * skips the clamp and hands -1 to the builder. A null position does nothing.
     */
    private void moveToLocation(LatLng latLng, int level)
    {
        if (latLng != null)
        {
            if (level != -1)
            {
                if (level < 3)
                {
                    level = 3;
                } else if (level > 18)
                {
                    level = 18;
                }
                MapStatus mS = new MapStatus.Builder().target(latLng).zoom(level).build();
                MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);
                mMap.setMapStatus(mMSU);
            } else
            {
                MapStatus mS = new MapStatus.Builder().target(latLng).zoom(level).build();
                MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);
                mMap.setMapStatus(mMSU);
            }
        }
    }

    /**
     * Rebuilds the route markers after an edit. mMap.clear removes every overlay, including the
     * drawn route, so it copies kMarkers, re-adds the placeholder, recreates start and end as
     * draggable markers in slots 1 and 2, recreates via points as non-draggable, and requests the
     * route again.
     */
    private void reloadMapObjects()
    {
        mMap.clear();

        Overlay[] markers = kMarkers.toArray(new Overlay[0]);
        kMarkers.clear();
        initRunnerMarker();


        int size = markers.length;
        if (size > 1)
            for (int i = 1; i < size && i < 3; i++)
            {
                String title = "";
                int resourceId = 0;
                if (i == 1)
                {
                    title = "Start";
                } else
                {
                    title = "End";
                }
                if (i == 1)
                {
                    resourceId = R.drawable.gym_center_plan_route_icon_start;
                } else
                {
                    resourceId = R.drawable.gym_center_plan_route_icon_end;
                }
                try
                {
                    Overlay imarker = markers[i];
                    MarkerOptions newOption = new
                            MarkerOptions().
                            position(((Marker) imarker).getPosition()).
                            title(title).
                            draggable(true).
                            icon(BitmapDescriptorFactory.fromResource(resourceId)).
                            anchor(0.263f, 0.758f);
                    // Installs a drag listener that rebuilds on every drag end. It replaces the
                    // one from setUpMap, which also checked mIsFirstStart.
                    mMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener()
                    {
                        @Override
                        public void onMarkerDrag(Marker arg0)
                        {
                        }

                        @Override
                        public void onMarkerDragEnd(Marker arg0)
                        {
                            reloadMapObjects();
                        }

                        @Override
                        public void onMarkerDragStart(Marker arg0)
                        {
                        }
                    });

                    Overlay newOverlay = mMap.addOverlay(newOption);
                    kMarkers.add(newOverlay);
                } catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(), "#e" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

        for (int i = 3; i < size; i++)
        {
            try
            {
                Overlay marker = markers[i];
                MarkerOptions newOption = new
                        MarkerOptions().
                        position(((Marker) marker).getPosition()).
                        draggable(false).
                        anchor(0.5f, 1f).
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point));

                Overlay newOverlay = mMap.addOverlay(newOption);
                kMarkers.add(newOverlay);
            } catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), "#f" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        getDirectionPath();

    }

    /**
     * Needs the placeholder, start and end, so fewer than three markers does nothing. It plans a
     * driving route from slot 1 to slot 2 that passes the via points in slot order. The result
     * arrives in onGetDrivingRouteResult, and route is cleared until then.
     */
    void getDirectionPath()
    {

        try
        {
            if (kMarkers.size() >= 3)
            {
                RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
                mSearch.setOnGetRoutePlanResultListener(this);
                route = null;
                PlanNode stNode = PlanNode.withLocation(((Marker) kMarkers.get(1)).getPosition());
                PlanNode enNode = PlanNode.withLocation(((Marker) kMarkers.get(2)).getPosition());

                List<PlanNode> passNode = new ArrayList<PlanNode>();

                for (int i = 3; i < kMarkers.size(); i++)
                {
                    PlanNode tmpNode = PlanNode.withLocation(((Marker) kMarkers.get(i)).getPosition());
                    passNode.add(tmpNode);
                }

                mSearch.drivingSearch((new DrivingRoutePlanOption()).passBy(passNode).from(stNode).to(enNode));
            }
        } catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "#e" + e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    double distanceOffset = 0;
    int bearingDegree = 0;

    /**
     * Places the rider by the fraction of the ride done: index = floor(size × distance / target).
     * For example, 200 path points at 3.0 of 12.0 km gives 0.25, so index 50. It moves the rider
     * there, redraws the trail from point 0 to that index, and centres the camera at zoom 18.
     */
    private void updateRunnerLocation(float distance)
    {
        int mPs = mPath.size();
        double mdone = distance / mTargetDistance;
        int mPn = (int) (mPs * mdone);

        if (iamhere != null)
            iamhere_b = iamhere;

        iamhere = mPath.get(mPn);

        if (bicycle_marker == null)
        {
            MarkerOptions runner_marker = new MarkerOptions().
                    position(mPath.get(mPn)).
                    title("Runner").
                    draggable(false).
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_1)).
                    anchor(0.263f, 0.758f);
            bicycle_marker = (Marker) mMap.addOverlay(runner_marker);

        }

        bicycle_marker.setPosition(mPath.get(mPn));

        ArrayList<LatLng> mpathed_points = new ArrayList<LatLng>();
        for (int ke = 0; ke <= mPn; ke++)
        {
            mpathed_points.add(mPath.get(ke));
        }

        if (pathed_marker == null)
        {
            PolylineOptions pathed = new PolylineOptions().
                    color(0xFFFF0000).
                    zIndex(10).
                    width(10).
                    points(mpathed_points);
            pathed_marker = (Polyline) mMap.addOverlay(pathed);
        }
        pathed_marker.setPoints(mpathed_points);

        // Street view works in metres along the path, so the distance in kilometres is multiplied
        // by 1000 before looking up the segment and its heading.
        float dus = distance * 1000;
        if (mImageViewStreet.getVisibility() == View.VISIBLE)
        {
            int index = getBasePathPointIndex(dus);
            LatLng location = getRunnerLocation(index, (double) dus);
            mMapUtility.getStreetViewRequset(location, (int) bearingDegree);
        }

        moveToLocation(iamhere, 18);
        mMapUtility.updateCurrentDistance(distance);
    }

    /**
     * Finds the segment whose cumulative distances bracket the given distance and stores its
     * heading in bearingDegree. For example, cumulative 0, 40 and 95 m with 60 m gives index 1 and
     * the bearing from point 1 to point 2. It returns the last index when the last point is
     * reached, and -1 for an empty list.
     */
    private int getBasePathPointIndex(double distance)
    {
        int size = mPathPoints01.size();
        int i;
        for (i = 0; i < size; i++)
        {
            if (i == (size - 1))
            {
                bearingDegree = (int) calculateBearing(mPath.get(i - 1), mPath.get(i));
                return i;
            } else if (mPathPoints01.get(i).getDistance() <= distance && mPathPoints01.get(i + 1).getDistance() > distance)
            {
                bearingDegree = (int) calculateBearing(mPath.get(i), mPath.get(i + 1));
                return i;
            }
        }
        return -1;
    }

    /**
     * Interpolates linearly inside the bracketing segment. For example, 60 m between 40 and 95 m
     * is 20/55, about 0.36, of the way from point 1 to point 2 in both latitude and longitude. It
     * returns the last point at the last index, and null when the distance is outside the segment.
     */
    private LatLng getRunnerLocation(int baseIndex, double distance)
    {
        int size = mPathPoints01.size();
        if (baseIndex == (size - 1))
        {
            return mPath.get(baseIndex);
        } else if (mPathPoints01.get(baseIndex).getDistance() <= distance && mPathPoints01.get(baseIndex + 1).getDistance() > distance)
        {
            double startDistance = mPathPoints01.get(baseIndex).getDistance();
            double endDistance = mPathPoints01.get(baseIndex + 1).getDistance();
            LatLng start = mPath.get(baseIndex);
            LatLng end = mPath.get(baseIndex + 1);
            double lat = start.latitude + ((distance - startDistance) * (end.latitude - start.latitude) / (endDistance - startDistance));
            double lng = start.longitude + ((distance - startDistance) * (end.longitude - start.longitude) / (endDistance - startDistance));
            return new LatLng(lat, lng);
        } else
        {
            return null;
        }
    }

    /**
     * Shows ridden and total kilometres to one decimal, for example "3.2/12.5 KM" for 3.24 of
     * 12.5. The first ten calls show 0 as the ridden value.
     */
    private void updateDistanceTextView()
    {

        ADSportData sportData = ADSpinningBikeController.getInstance().getSportData();
        mTextViewBarDistance.setVisibility(View.VISIBLE);
        if (firstRun)
            ADSportData.mDistance = 0;

        if (distanceCount < 10)
        {
            mTextViewBarDistance.setText(String.format("%.1f/%.1f KM", (double) 0, mTargetDistance));
            distanceCount++;
        } else
            mTextViewBarDistance.setText(String.format("%.1f/%.1f KM", Math.abs(sportData.getDistance()), mTargetDistance));
    }

    /**
     * Multiplies by 100, rounds and divides again, so 3.456 becomes 3.46.
     */
    private double roundDecimal(double number, int n)
    {
        double p = Math.pow(10, 2);
        return (Math.round(number * p)) / p;
    }

    /**
     * Copies the received street-view image into a new ARGB_8888 bitmap and shows the copy.
     */
    @Override
    public void onMapUtilityGetStreetView(Bitmap bitmap)
    {

        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(newBitmap);
        c.drawBitmap(bitmap, 0, 0, null);

        mImageViewStreet.setImageBitmap(newBitmap);
        System.gc();
    }

    /**
     * Resets the map to only the placeholder marker and shows the info bar. It disables the layer
     * and sport-data buttons while a favorite route is in use.
     */
    private void onFavoriteItemSelected(RouteBrief brief)
    {

        mInfoBar.setVisibility(View.VISIBLE);
        mButtonLayer.setEnabled(false);
        mImageViewSportData.setEnabled(false);
        mMap.clear();
        kMarkers.clear();
        initRunnerMarker();
        Toast.makeText(getApplicationContext(), "selected item", Toast.LENGTH_LONG).show();
    }

    /**
     * Treats totalDistance as kilometres and only rounds it to two decimals, so 12.3456 becomes
     * 12.35. It then enables start, hides the search box and area button, and draws the path in
     * translucent blue.
     */
    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, Iterable<LatLng> points)
    {
        mButtonStart.setEnabled(true);
        mTargetDistance = (float) (Math.round((100 * totalDistance)) / 100.0f);
        mTextViewBarDistance.setVisibility(View.VISIBLE);
        updateDistanceTextView();
        mSearchEditText.setVisibility(View.INVISIBLE);
        AreaButton.setVisibility(View.INVISIBLE);

        PolylineOptions mm =
                new PolylineOptions().
                        points((List<LatLng>) points).
                        width(8).
                        color(0xAA1E90FF).
                        zIndex(5);
        mMap.addOverlay(mm);
        updateDistanceTextView();
    }

    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, List<LatLng> points)
    {
        mButtonStart.setEnabled(true);
        mTargetDistance = (float) (Math.round((100 * totalDistance)) / 100.0f);
        mTextViewBarDistance.setVisibility(View.VISIBLE);
        updateDistanceTextView();
        mSearchEditText.setVisibility(View.INVISIBLE);
        AreaButton.setVisibility(View.INVISIBLE);

        PolylineOptions mm =
                new PolylineOptions().
                        points(points).
                        width(8).
                        color(0xAA1E90FF).
                        zIndex(5);
        mMap.addOverlay(mm);
    }

    /**
     * Converts a distance in metres to kilometres with two decimals, so 12340 m gives 12.34.
     * onGetDrivingRouteResult calls this after drawing the route, so the value set here is the one
     * the ride uses.
     */
    public void MapUtilityGetDirectionPath(double totalDistance, final RouteLine route)
    {
        try
        {
            mButtonStart.setEnabled(true);
            mTargetDistance = (float) (Math.round((totalDistance / 1000 * 100)) / 100.0f);
            updateDistanceTextView();
            mSearchEditText.setVisibility(View.INVISIBLE);
            AreaButton.setVisibility(View.INVISIBLE);
        } catch (Exception mm)
        {

        }
    }

    /**
     * Builds an elevation query over a thinned path. Every (pn / min(pn, 50))-th point is kept,
     * plus the last point, between origin and destination. For example, 230 points gives a step of
     * 4: indices 0 to 228 (58 points) plus index 229, so samples is 59. The origin and destination
     * are not counted in samples.
     */
    private String makeElevationURL(LatLng origin, LatLng destination, List<LatLng> polylines, int point)
    {
        String xurl = "";
        xurl = xurl + "http://" + ADMapUtility.elevationHost + "/map/elevation.php";
        xurl = xurl + "?path=";
        xurl = xurl + Double.toString(origin.latitude);
        xurl = xurl + ",";
        xurl = xurl + Double.toString(origin.longitude);

        int pn = polylines.size();
        int pm = pn < 50 ? pn : 50;
        int pp = (int) (pn / pm);
        int pc = 0;
        int pe = 0;
        for (LatLng latlng : polylines)
        {
            if (pc % pp == 0)
            {
                xurl = xurl + "%7C";
                xurl = xurl + Double.toString(latlng.latitude);
                xurl = xurl + ",";
                xurl = xurl + Double.toString(latlng.longitude);
                pe++;
            }
            if (pc == pn - 1)
            {
                xurl = xurl + "%7C";
                xurl = xurl + Double.toString(latlng.latitude);
                xurl = xurl + ",";
                xurl = xurl + Double.toString(latlng.longitude);
                pe++;
            }
            pc++;
        }

        xurl = xurl + "%7C";
        xurl = xurl + Double.toString(destination.latitude);
        xurl = xurl + ",";
        xurl = xurl + Double.toString(destination.longitude);
        xurl = xurl + "&samples=" + String.valueOf(pe);
        xurl = xurl + "&sensor=false";
        return xurl;
    }

    /**
     * Straight-line distance in metres between two coordinates, computed by Location.distanceTo.
     */
    private static double calculateDistance(LatLng latLng1, LatLng latLng2)
    {
        Location location = new Location("");
        location.setLatitude(latLng1.latitude);
        location.setLongitude(latLng1.longitude);

        Location location2 = new Location("");
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);

        return location.distanceTo(location2);
    }

    /**
     * Makes the placeholder in slot 0 visible, centres the camera on the given location, and draws
     * the supplied points in red only when there are more than two.
     */
    @Override
    public void onMapUtilityGetLocation(LatLng location, List<LatLng> points)
    {

        if (kMarkers.get(0).isVisible() == false)
        {
            kMarkers.get(0).setVisible(true);
        }

        MapStatus mS = new MapStatus.Builder().target(location).build();
        MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);
        mMap.setMapStatus(mMSU);
        if (points.size() > 2)
        {
            PolylineOptions mm =
                    new PolylineOptions().
                            points(points).
                            width(9).
                            color(0xffFF0000).
                            zIndex(10);
            mMap.addOverlay(mm);
        }
    }

    /**
     * Appends fixed start and stop markers and centres on the start at zoom 15. They land in slots
     * 1 and 2 only if kMarkers holds just the placeholder when this runs.
     */
    @Override
    public void onMaputilityApplyStartStopLocation(LatLng start, LatLng stop)
    {
        MarkerOptions start_marker = new MarkerOptions().
                position(start).
                title("Start").
                draggable(false).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_start)).
                anchor(0.263f, 0.758f);

        Overlay start_markerOverlay = mMap.addOverlay(start_marker);
        kMarkers.add(start_markerOverlay);

        MarkerOptions stop_marker = new MarkerOptions().
                position(stop).
                title("Stop").
                draggable(false).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_end)).
                anchor(0.263f, 0.758f);
        Overlay stop_markerOverlay = mMap.addOverlay(stop_marker);
        kMarkers.add(stop_markerOverlay);
        MapStatus mS = new MapStatus.Builder().target(start).zoom(15.0f).build();
        MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);
        mMap.setMapStatus(mMSU);
    }

    /**
     * Handles the route request from getDirectionPath. On any failure it removes every marker and
     * leaves only a new placeholder, so the user places start and end again. On success it draws
     * the first route line, builds mPath and mPathPoints01, sends the thinned path to the
     * elevation service, sets the target distance and saves the marker string to preferences.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult arg0)
    {

        if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR)
        {
            Toast.makeText(getApplicationContext(), "抱歉，尚未找到路徑", Toast.LENGTH_SHORT).show();

            for (int m = 0; m < kMarkers.size(); m++)
            {
                kMarkers.get(m).remove();
            }
            kMarkers.clear();
            initRunnerMarker();
        }

        // A null result has already reset the markers above; it returns here before reading the
        // error code.
        if (arg0 == null)
        {
            return;
        }

        if (arg0.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
        {
            Toast.makeText(getApplicationContext(), "#19抱歉，SDK規劃錯誤", Toast.LENGTH_SHORT).show();

            for (int m = 0; m < kMarkers.size(); m++)
            {
                kMarkers.get(m).remove();
            }
            kMarkers.clear();
            initRunnerMarker();
            return;
        }

        float straightLineDistance = 0;

        if (straightLineDistance > 99.9)
        {

            String unit = mContext.getString(R.string.distance_metric_unit);
            Toast.makeText(this, mContext.getString(R.string.the_distance_limit_is_99_with_unit) + unit, Toast.LENGTH_SHORT).show();
            return;
        }
        // Draws the first route line and zooms to fit it. It then enables start and hides the
        // search tools, because the route can no longer be searched over once it is fixed.
        if (arg0.error == SearchResult.ERRORNO.NO_ERROR)
        {

            try
            {

                route = arg0.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMap);
                routeOverlay = overlay;
                overlay.setData(arg0.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                mButtonStart.setEnabled(true);
                // A first target value from the route's metre distance.
                // MapUtilityGetDirectionPath, called later in this method, sets mTargetDistance
                // again from the same distance.
                mTargetDistance = (float) (Math.round((route.getDistance() / 1000 * 100)) / 100.0f);
                updateDistanceTextView();
                mSearchEditText.setVisibility(View.INVISIBLE);
                AreaButton.setVisibility(View.INVISIBLE);
            } catch (Exception ms)
            {

            }

            // Flattens every step's waypoints, in order, into one list, skipping steps with no
            // points and null points. x becomes mPath, and mPathPoints01 receives one entry per
            // kept point in the same order, so their indexes match.
            try
            {

                int ways_num = arg0.getRouteLines().get(0).getAllStep().size();
                Log.d("海拔", "路徑數量:" + ways_num);

                ArrayList<LatLng> x = new ArrayList<LatLng>();
                mPathPoints01.clear();

                for (int xi = 0; xi < ways_num; xi++)
                {

                    int points_num = arg0.getRouteLines().get(0).getAllStep().get(xi).getWayPoints().size();
                    Log.d("海拔", "路徑編號:" + xi + ", 座標數:" + points_num);

                    if (points_num == 0)
                    {

                    } else
                    {
                        for (int yi = 0; yi < points_num; yi++)
                        {

                            if (arg0.getRouteLines().get(0).getAllStep().get(xi).getWayPoints().get(yi) == null)
                            {

                            } else
                            {
                                x.add(arg0.getRouteLines().get(0).getAllStep().get(xi).getWayPoints().get(yi));

                                ADPathPoint adp = new ADPathPoint();
                                adp.setLat(arg0.getRouteLines().get(0).getAllStep().get(xi).getWayPoints().get(yi).latitude);
                                adp.setLng(arg0.getRouteLines().get(0).getAllStep().get(xi).getWayPoints().get(yi).longitude);
                                mPathPoints01.add(adp);
                            }
                        }
                    }


                }
                // mdistance copies the target as it is at this moment, before
                // MapUtilityGetDirectionPath sets it again below.
                mdistance = mTargetDistance;
                mPath = x;

                // Cumulative distance and heading for each point. Each next point receives the
                // running sum in metres, so legs of 40 m and 55 m give 40 and 95 for points 1 and
                // 2. Every point gets the bearing toward the next one, and the last point gets the
                // bearing from the one before it.
                double degree001 = 0.0;
                for (int i = 0; i < mPathPoints01.size(); i++)
                {

                    LatLng coordinate_curr = mPath.get(i);

                    if (i == (mPathPoints01.size() - 1))
                    {
                        double degree = calculateBearing(mPath.get(i - 1), coordinate_curr);
                        mPathPoints01.get(i).setDegree(degree);
                    } else
                    {
                        LatLng coordinate_next = mPath.get(i + 1);
                        double distance = calculateDistance(coordinate_curr, coordinate_next);
                        degree001 += distance;
                        mPathPoints01.get(i + 1).setDistance(degree001);

                        double degree = calculateBearing(coordinate_curr, coordinate_next);
                        mPathPoints01.get(i).setDegree(degree);
                    }
                }

                // Sends the thinned route to the elevation endpoint, passing the target distance
                // cut to a whole number as the point argument.
                JSONParser jParser = new JSONParser();
                // Getting JSON from URL
                jParser.getJSONFromUrlPost("http://" + ADMapUtility.elevationHost + "/map/e.php", x.get(0), x.get(x.size() - 1), x, (int) mTargetDistance);

            } catch (Exception ms)
            {

            }

            // Records the route in the GIYU preferences file, separate from the field's Fit_HI_WAY
            // file. routePathString lists every marker from slot 1 as "lat,lng" joined by ";":
            // start, end, then via points. For example, start 1.5,2.5 and end 3.0,4.0 give
            // "1.5,2.5;3.0,4.0". routemode01flag, mapkind, mapType and mpsKM are written beside
            // it.
            try
            {
                MapUtilityGetDirectionPath((route.getDistance()), route);
                String routePathString = "";
                Overlay[] markers = kMarkers.toArray(new Overlay[0]);
                for (int i = 1; i < markers.length; i++)
                {
                    routePathString += ((Marker) markers[i]).getPosition().latitude;
                    routePathString += ",";
                    routePathString += ((Marker) markers[i]).getPosition().longitude;
                    if (i != (markers.length - 1))
                    {
                        routePathString += ";";
                    }
                }
                SharedPreferences settings = getSharedPreferences("GIYU", 0);
                settings.edit().putString("routePathString", routePathString).commit();
                settings.edit().putBoolean("routemode01flag", true).commit();
                settings.edit().putString("mapkind", "1").commit();
                settings.edit().putString("mapType", "1").commit();
                settings.edit().putString("mpsKM", mTargetDistance + "").commit();
            } catch (Exception ms)
            {

            }
        }
    }

    /**
     * Small HTTP helper. getJSONFromUrlPost returns its text directly; getJSONFromUrl reads
     * through the is and json fields.
     */
    public class JSONParser
    {
        InputStream is = null;
        JSONObject jObj = null;
        String json = "";

        /**
         * Posts the thinned path with the same step as makeElevationURL. It skips the last point
         * in the step test so that point is not sent twice. For example, 101 points gives a step
         * of 2: index 100 is both a multiple of 2 and the last point, so it is counted once and
         * samples is 51. Timeouts are 200 ms to connect and 500 ms to read.
         */
        public String getJSONFromUrlPost(String url,LatLng origin,LatLng destination, List<LatLng> polylines,int point)
        {
            String nointernet;
            try
            {
                String mpath = "";
                mpath += Double.toString(origin.latitude);
                mpath += ",";
                mpath += Double.toString(origin.longitude);

                int pn = polylines.size();
                int pm = pn < 50 ? pn : 50;
                int pp = (int) (pn / pm);
                int pc = 0;
                int pe = 0;
                for (LatLng latlng : polylines)
                {
                    if (pc % pp == 0 && pc != pn - 1)
                    {

                        mpath += "%7C";
                        mpath += Double.toString(latlng.latitude);
                        mpath += ",";
                        mpath += Double.toString(latlng.longitude);

                        pe++;
                    }
                    if (pc == pn - 1)
                    {
                        mpath += "%7C";
                        mpath += Double.toString(latlng.latitude);
                        mpath += ",";
                        mpath += Double.toString(latlng.longitude);

                        pe++;
                    }
                    pc++;
                }
                mpath += "%7C";
                mpath += Double.toString(destination.latitude);
                mpath += ",";
                mpath += Double.toString(destination.longitude);
                String msamples = String.valueOf(pe);
                String msensor = "false";

                HttpPost httpRequest = new HttpPost(url);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("path", mpath));
                params.add(new BasicNameValuePair("samples", msamples));
                params.add(new BasicNameValuePair("sensor", msensor));

                // Url Encoding the POST parameters
                httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 200;
                int timeoutSocket = 500;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = httpClient.execute(httpRequest);

                // A non-200 reply returns "". Any exception goes to the fallback below instead.
                nointernet = (httpResponse.getStatusLine().getStatusCode()==200) ? EntityUtils.toString(httpResponse.getEntity()) : "";
            } catch (Exception e)
            {
                // offline: build a random elevation profile in the same JSON shape
                int pn = polylines.size();
                int pm = pn < 50 ? pn : 50;
                int pp = (int) (pn / pm);
                int pc = 0;
                int pe = 0;

                nointernet = "{\n";
                nointernet += "\"results\" : [\n";
                // Random walk from 15, held between 1 and 30. Each point adds a random amount in
                // [1,8), truncates, then subtracts one in [0,7) and truncates again. For example,
                // 15 + 4.3 truncates to 19, and 19 − 2.6 = 16.4 truncates to 16.
                int incline_last = 15;
                for (LatLng latlng : polylines)
                {
                    incline_last = (int) ((int) (incline_last + (Math.random() * 7 + 1)) - (Math.random() * 7));
                    if (incline_last >= 30) incline_last = 30;
                    if (incline_last <= 1) incline_last = 1;

                    int i = ((int) (Math.random() * 16)) + 1;
                    int RM = incline_last;
                    // Uses the same thinning as the online request. Stride points end with a
                    // comma; the last point ends without one and closes the array, so the text
                    // parses as a results array followed by status OK.
                    if (pc % pp == 0 && pc != pn - 1)
                    {
                        nointernet += "\t{\n";
                        nointernet += "\t\t\"elevation\" : " + RM + ",\n";
                        nointernet += "\t\t\"location\" : {\n";
                        nointernet += "\t\t\t\"lat\" : " + Double.toString(latlng.latitude) + ",\n";
                        nointernet += "\t\t\t\"lng\" : " + Double.toString(latlng.longitude) + "\n";
                        nointernet += "\t\t},\n";
                        nointernet += "\t\t\"resolution\" : 0\n";
                        nointernet += "\t},\n";
                        pe++;
                    }
                    if (pc == pn - 1)
                    {
                        nointernet += "\t{\n";
                        nointernet += "\t\t\"elevation\" : " + RM + ",\n";
                        nointernet += "\t\t\"location\" : {\n";
                        nointernet += "\t\t\t\"lat\" : " + Double.toString(latlng.latitude) + ",\n";
                        nointernet += "\t\t\t\"lng\" : " + Double.toString(latlng.longitude) + "\n";
                        nointernet += "\t\t},\n";
                        nointernet += "\t\t\"resolution\" : 0\n";
                        nointernet += "\t}\n";
                        pe++;
                    }
                    pc++;
                }
                nointernet += "],\n";
                nointernet += "\t\"status\" : \"OK\"\n";
                nointernet += "}";
            }
            return nointernet;
        }
        /**
         * POSTs to the URL with no body and reads the reply as ISO-8859-1 lines joined with
         * newlines. If reading fails, json keeps whatever it held before.
         */
        public String getJSONFromUrl(String url)
        {

            try
            {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } catch (UnsupportedEncodingException e)
            {
                Toast.makeText(getApplicationContext(), "網路存取錯誤#01 : " + e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (ClientProtocolException e)
            {
                Toast.makeText(getApplicationContext(), "網路存取錯誤#02 : " + e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (IOException e)
            {
                Toast.makeText(getApplicationContext(), "網路存取錯誤#03 : " + e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                json = sb.toString();
                is.close();
            } catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), "網路存取錯誤#04 : " + e.toString(), Toast.LENGTH_SHORT).show();
            }
            return json;
        }
    }
    private static double calculatedistance(LatLng latLng1, LatLng latLng2)
    {
        Location location = new Location("");
        location.setLatitude(latLng1.latitude);
        location.setLongitude(latLng1.longitude);

        Location location2 = new Location("");
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);

        return location.distanceTo(location2);
    }

    /**
     * Initial bearing from the first point to the second, in degrees east of true north, computed
     * by Location.bearingTo.
     */
    private static double calculateBearing(LatLng latLng1, LatLng latLng2)
    {
        Location location = new Location("");
        location.setLatitude(latLng1.latitude);
        location.setLongitude(latLng1.longitude);

        Location location2 = new Location("");
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);

        return location.bearingTo(location2);
    }

    /**
     * Each area menu item carries "lat,lng" in its condensed title. The map moves there at zoom
     * 13, and the item title becomes the AreaButton text that the POI search uses as its city. A
     * title that does not parse returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        try
        {
            LatLng xc = strtolatlng(item.getTitleCondensed().toString());
            moveToLocation(xc, 13);
            area = item.getTitle().toString();
            AreaButton.setText(area);

            return true;
        } catch (Exception ms)
        {

            return false;
        }
    }

    /**
     * Geocodes a typed place name to its first match in the device locale, with a loading dialog
     * opened on the UI thread. It returns false when there is no match or geocoding throws, and in
     * the throw case it also dismisses the dialog and shows a toast.
     */
    private class SearchClicked extends AsyncTask<Void, Void, Boolean>
    {
        private String toSearch;
        private Address address;

        public SearchClicked(String toSearch)
        {
            this.toSearch = toSearch;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mProgressDialog != null)
                    {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = ProgressDialog.show(mContext, null, "Loading...");
                }
            });

            try
            {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> results = geocoder.getFromLocationName(toSearch, 1);
                if (results.size() == 0)
                {
                    return false;
                }
                address = results.get(0);

                double latitude = address.getLatitude();
                double longitude = address.getLongitude();

                Location location = new Location("gps");
                location.setLatitude(latitude);
                location.setLongitude(longitude);
            } catch (Exception e)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                        {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = null;
                        Toast.makeText(mContext, "Reboot your android device, and try again.",
                                Toast.LENGTH_LONG).show();
                    }

                });
                return false;
            }

            return true;
        }

    }

    /**
     * Splits on the comma and parses both halves, so "22.6,120.3" becomes latitude 22.6 and
     * longitude 120.3. A string with no comma throws, which onMenuItemClick catches.
     */
    private LatLng strtolatlng(String str_latlng)
    {
        String[] xm = str_latlng.split(",");
        double tmp_lat = Double.parseDouble(xm[0]);
        double tmp_lng = Double.parseDouble(xm[1]);
        return new LatLng(tmp_lat, tmp_lng);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result)
    {
    }

    /**
     * A null result or no match hides the list. On success all three lists are rebuilt together,
     * skipping POIs without a name, so rows and placeLocations stay aligned. An ambiguous keyword
     * lists the cities that have matches in a toast. Other errors change nothing.
     */
    @Override
    public void onGetPoiResult(PoiResult result)
    {

        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)
        {
            Toast.makeText(getApplicationContext(), "尚未搜尋到結果", Toast.LENGTH_SHORT).show();
            mPlaceListView.setVisibility(View.INVISIBLE);
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            mPlaceListView.setVisibility(View.VISIBLE);
            mPlaces.clear();
            sugAdapter.clear();
            placeLocations.clear();


            try
            {
                for (int ii = 0; ii < result.getAllPoi().size(); ii++)
                {
                    if (result.getAllPoi().get(ii).name != null)
                    {
                        HashMap<String, String> mn = new HashMap<String, String>();
                        mn.put("placeName", result.getAllPoi().get(ii).name);
                        mn.put("placeDescription", "[" + result.getAllPoi().get(ii).city + "]" + result.getAllPoi().get(ii).address);

                        sugAdapter.add(result.getAllPoi().get(ii).name);

                        mPlaces.add(mn);
                        placeLocations.add(result.getAllPoi().get(ii).location);
                    }
                }
                // Setting the adapter again makes the list redraw from the refilled mPlaces.
                mPlaceListView.setAdapter(mSimpleAdapter);
                sugAdapter.notifyDataSetChanged();
            } catch (Exception ms)
            {


            }


            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD)
        {
            // 檢索詞有歧意，列出有結果的城市
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList())
            {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(getApplicationContext(), strInfo, Toast.LENGTH_SHORT).show();
            mPlaceListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult arg0)
    {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0)
    {
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result)
    {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult)
    {

    }


    /**
     * Click handler referenced by name from the layout; it closes the screen the same way the back
     * button does.
     */
    public void backBtn(View view)
    {
        finish();
    }

    /**
     * Deletes the favorite whose id is in urid. Any reply other than "x", including "" for a
     * non-200 status, closes the confirm dialog and hides the favorites panel.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", 0);
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorurl.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("urid", urid));
            String result = "";
            try
            {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200)
                {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                result = "x";
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (!"x".equals(result))
            {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the saved pages for the account in acc_str. onPostExecute expects a JSON array of
     * objects with urid, ur_name and ur_url.
     */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getfavorurl.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            String result = "";
            try
            {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200)
                {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                result = "x";
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Each row is stored as [urid, name, url]. A tap loads index 2 in the browser, and a
            // long press stores index 0 in urid for the delete task. A reply that does not parse,
            // such as "x" or "", is only logged and the panel stays hidden.
            final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
            try
            {
                final JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // These local names hide the activity's mpsid and mpsSubject fields, so the
                    // values read here do not change the ride's result data.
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
                favorite.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        favorite.setVisibility(View.GONE);
                    }

                });
                adapter = new Adapter_media_favorite(ADGymCenterBaiduMapActivityIB.this, alnE);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        webView2.loadUrl(alnE.get(position).get(2));
                        favorite.setVisibility(View.GONE);
                    }
                });

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        urid = alnE.get(i).get(0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ADGymCenterBaiduMapActivityIB.this);
                        builder.setMessage(getString(R.string.AlertIsdel)).setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                favoriteDeleteTask = new MyAsyncTask01();
                                favoriteDeleteTask.execute();
                            }
                        }).setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        dialog = builder.create();
                        dialog.show();
                        return true;
                    }
                });

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Press feedback for the bar buttons: half alpha while the finger is down, full alpha
     * otherwise. Returning false lets the click listener still fire.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                v.setAlpha(1);
            } else
            {
                v.setAlpha(1);
            }
            return false;
        }
    };

    /**
     * Stops the immersive re-hide loop while the screen is not visible; onResume starts it again.
     */
    @Override
    protected void onStop()
    {
        mHandler.removeCallbacks(maprunnable);
        super.onStop();
    }

    int i = 1;
    int flagCount = 0;

    /**
     * Starts playback and then begins the seek-bar refresh. Each place that resumes the player
     * posts this so the bar follows the video.
     */
    Runnable setsb = new Runnable()
    {
        @Override
        public void run()
        {
            video.start();
            handler.post(updatesb);
        }
    };

    /**
     * Every second, sets the bar's maximum to the media duration and its progress to the current
     * position, both in milliseconds. It keeps reposting itself until removeCallbacks(updatesb) is
     * called.
     */
    Runnable updatesb = new Runnable()
    {
        @Override
        public void run()
        {
            sb.setMax(video.getDuration());
            sb.setProgress(video.getCurrentPosition());
            handler.postDelayed(updatesb, 1000);
        }
    };
}
