/*
 * Lets the user plan a route on a map and then follow it as a treadmill-style training session,
 * with a side panel for video, audio and web browsing. The user long-presses to place a start, an
 * end and waypoints. A driving-route search turns these into the point path mPath, the target
 * distance mTargetDistance and an elevation list. Starting training opens a loading screen and
 * starts one-second timers. The timers read the static ADSportData fields filled by the Bluetooth
 * service, move a runner marker along mPath in proportion to distance, send load levels to the
 * machine, and at the target distance snapshot the map and open the result screen. kMarkers is
 * shared by nearly every map method, and its order is the rule they keep: index 0 is the runner
 * marker, 1 the start, 2 the end and 3 onward the waypoints.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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

import quaveza.giant.com.fit_hi_way_tv.ADApplication;
import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult_mapmode;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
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

/**
 * The activity registers itself as the listener for route planning (getDirectionPath), POI search
 * and the area popup (onCreate), and media playback (onActivityResult), so those callbacks all
 * land in the methods below.
 */
public class ADGymCenterBaiduMapActivityIR extends AppCompatActivity implements ADMapUtilityListener ,OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener,OnGetSuggestionResultListener, OnGetPoiSearchResultListener,BaiduMap.OnMarkerClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	
    /**
     * POI search client created in onCreate; every keyword search fired from the search box
     * reports back to onGetPoiResult.
     */
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    MyAsyncTask01 ayt01;
    /**
     * Confirmation dialog for deleting a favourite; MyAsyncTask01.onPostExecute dismisses it once
     * the server returns a non-empty reply.
     */
    AlertDialog dialog;

	private TextureMapView mMapView;
    BaiduMap mMap;
	/**
	 * Runner marker used during training; updateRunnerLocation creates it on its first call and
	 * only moves it afterwards.
	 */
	private Marker bicycle_marker;
    /**
     * End and start overlays placed by long-press; onGetDrivingRouteResult removes both from the
     * map after a successful route, though they stay in kMarkers.
     */
    Overlay eMarker;
    Overlay sMarker;
    /**
     * Polyline of the part of the route already covered; created once by updateRunnerLocation,
     * then only given new points.
     */
    private Polyline pathed_marker;
    private LatLng start_latlng;
	/**
	 * Ordered route points taken from the way points of every step of the first driving route
	 * line; the runner position is an index into this list chosen by the fraction of distance
	 * covered.
	 */
	ArrayList<LatLng> mPath;
    /**
     * After drawchart runs, entry i describes mPath.get(i) and holds the cumulative distance in
     * meters from the first point, which getBasePathPointIndex and getRunnerLocation search.
     */
    private ArrayList<ADElevationPoint> mElevationPoints = new ArrayList<ADElevationPoint>();
    FragmentActivity mContext = null;
	/**
	 * Map overlays in a fixed order: 0 runner, 1 start, 2 end, 3 and on waypoints. Route requests
	 * read positions by these indices, so any code that adds or removes entries must keep the
	 * order.
	 */
	List<Overlay> kMarkers = new ArrayList<Overlay>();
	/**
	 * POI locations filled in the same loop as mPlaces, so position i in the place list maps to
	 * lm.get(i).
	 */
	private List<LatLng> lm = new ArrayList<LatLng>();
	private TextView mTextViewBarDistance = null;
    private LatLng iamhere_b = null;
    private LatLng iamhere = null;
	private ADAltitudeView mADAltitudeView;
    private String area = "";

    private ADFunction mADFunction = null;

	/**
	 * Timer started by planRouteBtnPressed; every second it posts a message to handler, which runs
	 * UpdateUI on the main thread. onDestroy cancels it.
	 */
	private Timer mRefreshUI = null;
	private boolean mIncline = true;
	private boolean mSportData = true;
	private boolean mLayer = true;
	
	/**
	 * True while the route can still be edited; planRouteBtnPressed sets it false, after which
	 * long-presses, marker clicks and drag ends no longer change the route.
	 */
	boolean startMoving = true;
    /**
     * Long-press waypoints are added only while this is false.
     */
    private boolean mStart = false;
    private boolean mPause = false;
    private EditText mSearchEditText = null;
    private List<Map<String, String>> mPlaces = new ArrayList<Map<String, String>>();
    private SimpleAdapter mSimpleAdapter = null;
    private ArrayAdapter<String> sugAdapter = null;
    ListView mPlaceListView ;

    private Date time = new Date();
    private Date nextTime = new Date();

    LatLng nodeLocation = null;
    String nodeTitle = null;
    /**
     * First route line of the last successful driving search; getDirectionPath clears it before
     * each new request.
     */
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    int nodeIndex = -1;
	
	// Handler for Update UI
   private Handler handler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UpdateUI();
       }
   };

	/**
	 * Created in onWindowFocusChanged, because it needs the measured size of the street-view
	 * image, which is known only after layout.
	 */
	private ADMapUtility mMapUtility = null;
	private LocationManager mLocationManager = null;

	private List<Marker> mMarkers = new ArrayList<Marker>();

    /**
     * Last load level sent to the machine. updateLoad sends only when the new level differs, and
     * the start value -1 lets a first level of 1 go out.
     */
    private int mNowLoad = -1;
    /**
     * Route length in kilometers, rounded to two decimals. UpdateUI ends the session once the
     * machine distance reaches it.
     */
    double mTargetDistance = 0.0f;
    /**
     * Last distance, rounded to two decimals, that moved the runner. Starting at -1 makes the
     * first reading count as a change.
     */
    private float mCurrentDistance = -1;
    private float mdistance;
    /**
     * Timer for RefreshUITask. onResume creates it only after training has started, and onPause
     * cancels it, so refreshUI runs only while the activity is visible.
     */
    private Timer mRefreshUITimer = null;

    /**
     * Drives the video seek-bar loop through setsb and updatesb.
     */
    Handler handler1 = new Handler();
    /**
     * 1 while the video tab of the media panel is active, 0 after the web tab is opened; bar_txt1
     * resumes the video only when this is 1.
     */
    int cgWeb = 1;
    LinearLayout menu,menu1, menu2,llViedoTitle,llWebTitle;
    RelativeLayout menu_img;
    ListView listView;
    RelativeLayout favorite, re1;
    SeekBar sb, sb2;
    LinearLayout save;
    TextView vedio1,vedio2,vedio3,web1,web2,web3,web4,textView301,txt1,tv11,tv2;
    VideoView video,videoView2;
    WebView webView2,slowdownwebView;
    ProgressDialog progressBar;
    EditText Edit,et1;
    Button  button23;
    String ur_name,ur_url,urid;
    TextView textView80;
    /**
     * Shared playback flag: 1 while the video plays, 0 while paused. The play button toggles on
     * it.
     */
    public static int playpause = 0;
    String url;
    /**
     * Set by the media picker: 0 for video, 1 for audio. The sport and map tabs pause playback
     * only when it is 0.
     */
    int whichMedia = 0;
    /**
     * True while the media menu is closed; txt1 flips it. selectstate decides whether the video or
     * the web menu opens.
     */
    boolean mediastate = true;
    boolean selectstate = true;
    /**
     * Elapsed seconds taken from the machine's minutes and seconds. Once it reaches 5999 (99 × 60
     * + 59), runnableTime99 takes over and counts locally each second.
     */
    int time99 = 0;
    boolean isTime99;
    Handler time99Handler;
    String timeText=null;
    Button buttonlocate;
    /**
     * Screen diagonal in inches from pixel size and density; only screens between 6.5 and 8.5
     * inches get the repeated immersive mode.
     */
    double screenInches;
    Handler mHandler;
    public TextView AreaButton;
    Adapter_media_favorite adapter;
    String mstr = "";
    String sstr = "";

    /**
     * Sets immersive full-screen flags. The system can show the bars again, so maprunnable repeats
     * this every 10 seconds on screens in the size range.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Diagonal example: 1280×800 pixels at 213 dpi gives 6.01 by 3.76 inches, and sqrt(36.11 +
        // 14.11) ≈ 7.09 inches, inside 6.5–8.5, so immersive mode and the 10-second repeat are set
        // up.
        DisplayMetrics dm =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens =dm.densityDpi;
        double wi=(double)width/(double)dens;
        double hi=(double)height/(double)dens;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        screenInches = Math.sqrt(x+y);
        mHandler = new Handler();
        if (screenInches>6.5&&screenInches<8.5){
            hideSystemUI();
            // Removing pending callbacks before posting keeps a single maprunnable chain running.
            mHandler.removeCallbacks(maprunnable);
            mHandler.postDelayed(maprunnable, 10000);
        }

		// Preferences must be loaded before the unit labels further down read their settings.
		settings = getSharedPreferences("", 0);

		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		
		setContentView(R.layout.activity_mapmode_baidu);

		ContentFragment.DISCONNECTED_CUT = true;
		
		mContext = this;
		mTextViewBarDistance = (TextView) findViewById(R.id.textView202);
		mTextViewBarDistance.setVisibility(View.VISIBLE);
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Bluetooth
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// All machine commands in this class go through mFuctionHandler, which is obtained only
		// when the shared Bluetooth service already exists.
		mBluetoothService = ContentFragment.mBluetoothService;

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        
        this.getWindow().setSoftInputMode(
        	      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Clears distance, calories and target time in the shared sport data, so the first refresh
		// of a new session starts from zero.
		ADSportData.Distance = 0;
		ADSportData.Calories = 0;
		ADSportData.TargetTime = 0;

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        sugAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        
		// BT Service Handle
		if (mBluetoothService != null) {
			mFuctionHandler = mBluetoothService.getFunctionHandler();
		}
		// The receiver watches ACL disconnects plus the machine's status, safe-key and
		// ready-to-stop notifications; onDestroy unregisters it.
		IntentFilter intent = new IntentFilter();
		intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intent.addAction("CYSportStatusChangedNotification");
		intent.addAction("CYSpecialMessageSafeKeyError");
        intent.addAction("CYReadyToStopNotification");
		registerReceiver(mReceiver, intent);
		
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        AreaButton=  (TextView) findViewById(R.id.bar_txtq1);
        AreaButton.setOnTouchListener(downtsp);
        // The popup lists areas from area_menu; onMenuItemClick turns the picked item into a
        // camera move and a search city.
        AreaButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @TargetApi(14)
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(ADGymCenterBaiduMapActivityIR.this, view);
                popupMenu.setOnMenuItemClickListener(ADGymCenterBaiduMapActivityIR.this);
                popupMenu.inflate(R.menu.area_menu);
                popupMenu.show();
            }
        });


        setupMapIfNeeded();
		prepareUI();

        buttonlocate=(Button)findViewById(R.id.buttonlocate);
        buttonlocate.setOnClickListener(new Button.OnClickListener(){
               @Override
               public void onClick(View v) {
                   // Each press throws away any previous location client and starts a new one. The
                   // listener stops the client after its first fix, so one press gives one
                   // recentre.
                   mMap.setMyLocationEnabled(true);
                   if (locationClient != null) {
                       locationClient.unRegisterLocationListener(myListener);
                       locationClient.stop();
                   }
                   locationClient = new LocationClient(getApplicationContext());
                   locationClient.registerLocationListener(myListener);
                   setLocationOption();
                   locationClient.start();
               }
        });

        mTV_CaloriesUnit = (TextView)findViewById(R.id.textView157);
        mTV_Calories = (TextView)findViewById(R.id.tv1);
        mTV_DistanceUnit = (TextView)findViewById(R.id.textView134);
        mTV_SpeedUnit = (TextView)findViewById(R.id.textView179);
        // A stored view_km of 0 selects metric distance and speed labels; any other value selects
        // imperial.
        if(settings.getInt("view_km", 0)==0) {
            mTV_DistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
            mTV_SpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
        }else{
            mTV_DistanceUnit.setText(R.string.distance_imperial_unit);
            mTV_SpeedUnit.setText(R.string.speed_imperial_unit);
        }
        // A second stored integer selects the calorie labels; 0 selects the first pair.
        if(settings.getInt("", 0)==0)	{
            mTV_CaloriesUnit.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
            mTV_Calories.setText(getResources().getString(R.string.mapmode_execution_3_txt3));
        }else	{
            mTV_CaloriesUnit.setText(getResources().getString(R.string.systemset_txt18));
            mTV_Calories.setText(getResources().getString(R.string.systemset_txt17));
        }

        audiomanage=(AudioManager) getSystemService(AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        maxVolume=audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar's range matches the music stream's volume steps one to one, so progress can be
        // passed straight to setStreamVolume.
        sb2.setMax(maxVolume);
        currentVolume=audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Flag 0 changes the volume without showing the system volume UI; reading the
                // volume back snaps the bar to the level actually applied.
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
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

        // video and videoView2 below look up the same view id, so both names refer to one player.
        video = (VideoView) findViewById(R.id.videoView2);
        video.setFocusable(false);
        sb = (SeekBar) findViewById(R.id.seekBar7);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released. If the new spot is not the end, playback
                // resumes through setsb, which also restarts the seek-bar loop.
                video.seekTo(sb.getProgress());
                if (sb.getProgress() != video.getDuration()) {
                    playpause = 1;
                    handler1.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }
        });

        play = (ImageView)findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);
        play.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between playing (start through setsb) and paused (stop the seek-bar
                // loop); playpause and the icon follow the state.
                if (playpause == 0) {
                    playpause = 1;
                    handler1.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                } else {
                    playpause = 0;
                    video.pause();
                    handler1.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
            }
        });

        txt1 =  (TextView) findViewById(R.id.txt1);

        menu_img = (RelativeLayout)findViewById(R.id.menu_img) ;

        menu = (LinearLayout)findViewById(R.id.menu) ;
        menu1 = (LinearLayout)findViewById(R.id.menu1) ;
        menu2 = (LinearLayout) findViewById(R.id.play) ;

        vedio1 =  (TextView) findViewById(R.id.textView300);
        vedio2 =  (TextView) findViewById(R.id.textView301);
        vedio3 =  (TextView) findViewById(R.id.textView302);
        web1 =  (TextView) findViewById(R.id.textView108);
        web2 =  (TextView) findViewById(R.id.textView109);
        web3 =  (TextView) findViewById(R.id.textView156);
        web4 =  (TextView) findViewById(R.id.textView203);


        webView2 = (WebView)findViewById(R.id.webView2);

        videoView2 =  (VideoView)findViewById(R.id.videoView2);

        // Spinner shown for every link followed inside the WebView and dismissed in
        // onPageFinished.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(getResources().getString(R.string.toast_txt7));

        final WebSettings websettings = webView2.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false);
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();
        webView2.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();

            }

            // Resubmits form data straight away, without asking the user.
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
            }

        });
        webView2.setWebChromeClient(new WebChromeClient() {
            // Page alerts appear as a non-cancelable dialog. result.confirm() on OK releases the
            // page's script, which waits until the alert is answered.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(ADGymCenterBaiduMapActivityIR.this)
                        .setTitle(getString(R.string.title_txt16))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();
                return true;
            }

            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            // Returning true without using resultMsg means pop-up windows requested by pages open
            // nothing.
            public boolean onCreateWindow(WebView view,boolean isDialog,boolean isUserGesture, Message resultMsg) {
                return true;
            }
        });

        llViedoTitle = (LinearLayout)findViewById(R.id.llVideoTitle);
        llWebTitle =  (LinearLayout)findViewById(R.id.llWebTitle);

        txt1.setOnTouchListener(downtsp);
        txt1.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens the media menu, with either the video controls or the web
                // view depending on selectstate; the next tap closes it.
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
        vedio3.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches the panel to the web tab: the WebView, paused when the video tab was
                // chosen, is resumed, the home page from resources is loaded, and the video is
                // paused.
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
        web4.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to the video tab: the WebView is paused and playback resumes
                // through setsb.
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

                llViedoTitle.setVisibility(View.GONE);
                llWebTitle.setVisibility(View.VISIBLE);

                cgWeb = 1;
                playpause = 1;
                handler.post(setsb);
                play.setImageResource(R.drawable.ic_pause_dark);
            }
        });

        web1.setOnTouchListener(downtsp);
        web1.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go back one page in the web view
                if (webView2.canGoBack()) {
                    webView2.goBack();
                }
            }
        });

        vedio1.setOnTouchListener(downtsp);
        vedio1.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });

        save = (LinearLayout) findViewById(R.id.save);
        tv11 =(TextView) findViewById(R.id.tv11);
        tv2 =(TextView) findViewById(R.id.tv2);
        Edit= (EditText) findViewById(R.id.Edit);

        web2.setOnTouchListener(downtsp);
        web2.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the panel for naming the current page as a favourite.
                save.setVisibility(View.VISIBLE);
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
            }
        });

        tv11.setOnTouchListener(downtsp);
        tv11.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                save.setVisibility(View.GONE);
            }
        });

        tv2.setOnTouchListener(downtsp);
        tv2.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                ur_name=Edit.getText().toString();
                ur_url=webView2.getUrl();
                // An empty name only shows a toast; otherwise MyAsyncTask posts the name and the
                // current page URL to the server.
                if (ur_name.equals("")){
                    Toast.makeText(ADGymCenterBaiduMapActivityIR.this,getResources().getString(R.string.toast_txt12),Toast.LENGTH_LONG).show();
                }else {
                    MyAsyncTask ayt = new MyAsyncTask();
                    ayt.execute();
                    save.setVisibility(View.GONE);
                }
            }
        });
        listView = (ListView) findViewById(R.id.list);
        favorite = (RelativeLayout) findViewById(R.id.favorite);
        web3.setOnTouchListener(downtsp);
        web3.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the saved favourites in the background; MyAsyncTask2.onPostExecute fills
                // and shows the list.
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
                ayt2.execute();

                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
            }
        });

        et1 = (EditText) findViewById(R.id.et1);
        button23 =(Button) findViewById(R.id.button23);
        button23.setOnTouchListener(downtsp);
        button23.setOnClickListener(new Button.OnClickListener() {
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
        textView301.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);

                // Item 0 asks the system picker for video and item 1 for audio; the chosen item
                // also sets whichMedia. The result comes back to onActivityResult with request
                // code 0.
                String[] lunch = {getString(R.string.mediaPlayVideo), getString(R.string.mediaPlayMusic)};
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(ADGymCenterBaiduMapActivityIR.this);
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
	 }

    /**
     * Asks the location client for GPS fixes every 5000 ms, with address and device direction. In
     * practice the listener stops the client after the first fix.
     */
    private void setLocationOption(){
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);// 设置定位模式
        option.setCoorType("");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	try {
            super.onWindowFocusChanged(hasFocus);
            if (mMapUtility == null) {
            	mMapUtility = new ADMapUtility(this, mImageViewStreet.getWidth(), mImageViewStreet.getHeight(), 0);	
            }
    	} catch (Exception ex) {
    	}
    }
	
	@Override
	protected void onResume() {
		super.onResume();
        mMapView.onResume();
        // The old handler's callbacks are removed before mHandler is replaced, so a chain posted
        // earlier cannot keep running next to the new one.
        mHandler.removeCallbacks(maprunnable);
        DisplayMetrics dm =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens =dm.densityDpi;
        double wi=(double)width/(double)dens;
        double hi=(double)height/(double)dens;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        screenInches = Math.sqrt(x+y);
        mHandler = new Handler();
        if (screenInches>6.5&&screenInches<8.5){
            hideSystemUI();
            mHandler.postDelayed(maprunnable, 10000);
        }
        // flag is true only on the first resume. setupMapIfNeeded does nothing then because
        // onCreate already created the map.
        if(flag) {
            setupMapIfNeeded();
            moveToCurrentLocation();
            flag = false;
        }
        // The start time is set once and kept across later resumes.
        if (ADSportData.StartTime == null) {
            ADSportData.StartTime = new Date(System.currentTimeMillis());
        }
		// After planRouteBtnPressed the loading screen covers this activity, and the resume that
		// follows lands here. sport_data_pane, mode_pane and media are assigned only in this
		// block, and the bar tab listeners in prepareUI use them.
		if (bTrainingStarted) {
			Date now = new Date();
			mStartTime = now.getTime();
			
			mRefreshUITimer = new Timer();
			mRefreshUITimer.schedule(new RefreshUITask(), 0, 1000);
			
			sport_data_pane = findViewById(R.id.information_up);
			mode_pane = findViewById(R.id.mapmode);
			mode_pane.setVisibility(View.INVISIBLE);
			media = findViewById(R.id.media);
			
	      	mMapUtility.setSize(mImageViewStreet.getWidth(), mImageViewStreet.getHeight());
	      	
	      	findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
	      	findViewById(R.id.bar_imgq1).setVisibility(View.GONE);

	      	img.setBackgroundColor(Color.parseColor(""));
		}
	}

    boolean flag = true;
	@Override
	protected void onPause() {
		super.onPause();
        mMapView.onPause();

        if (mRefreshUITimer != null){
            mRefreshUITimer.cancel();
        }
        mRefreshUITimer = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
    	
    	mBluetoothAdapter = null;
    	mBluetoothService = null;        	    	        
        System.gc();
        if (handler1 != null) {
        	handler1.removeCallbacks(updatesb);
        }
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
            mRefreshUI = null;
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(myListener);
            locationClient.stop();
        }
        mMapView.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		if (!bTrainingStarted) {
			finish();
			System.gc();
		}
	}
	/**
	 * Looks up the sport-data views and wires the three bar tabs and the place search. The tabs
	 * toggle the media panel, the sport-data panes and the map-mode pane, and they share the flags
	 * media_paneflag, mode_paneflag and modei.
	 */
	private void prepareUI() {
        re1 = (RelativeLayout)findViewById(R.id.re1) ;
		mImageViewStreet = (ImageView) findViewById(R.id.imageViewStreet);
		mADAltitudeView = (ADAltitudeView) findViewById(R.id.altitudeView01);
		
		mTV_TimeNumber = (TextView) findViewById(R.id.textView114);
		mTV_DistanceNumber = (TextView) findViewById(R.id.textView133);
		mTV_CaloriesNumber = (TextView) findViewById(R.id.textView135);
		mTV_SpeedNumber = (TextView) findViewById(R.id.textView170);
		mTV_HrNumber = (TextView) findViewById(R.id.textView265);
		mTV_HrUnit = (TextView) findViewById(R.id.textView266);
		mTV_InclineNumber = (TextView) findViewById(R.id.textView272);
		
		findViewById(R.id.relirh04).setVisibility(View.VISIBLE);
		findViewById(R.id.relirh02).setVisibility(View.GONE);

        findViewById(R.id.ibmode).setVisibility(View.GONE);
        findViewById(R.id.relirh01).setVisibility(View.GONE);
		findViewById(R.id.rlv001).setVisibility(View.GONE);


        information_down = findViewById(R.id.information_down);

		img = (ImageView)findViewById(R.id.img);
		bar_txt2 =  (TextView) findViewById(R.id.bar_txt2);
		bar_txt1 =  (TextView) findViewById(R.id.bar_txt1);
		bar_txt3 =  (TextView) findViewById(R.id.bar_txt3);
		bar_txt1.setBackgroundResource(R.drawable.aaa14);
		bar_txt2.setBackgroundColor(Color.parseColor(""));
		bar_txt3.setBackgroundResource(R.drawable.aaa14_1);

		bar_txt1.setOnTouchListener(downtsp);
		bar_txt1.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Opening the media tab resumes the video only if the video tab was the last one
                // chosen.
                if (cgWeb == 1) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }

                re1.setVisibility(View.VISIBLE);
				bar_txt1.setBackgroundResource(R.drawable.aaa13);
				bar_txt2.setBackgroundColor(Color.parseColor(""));
				bar_txt3.setBackgroundResource(R.drawable.aaa14_1);
				findViewById(R.id.information_up).setVisibility(View.GONE);
				findViewById(R.id.information_down).setVisibility(View.GONE);
				findViewById(R.id.mapmode).setVisibility(View.GONE);
				// media_paneflag true means the media panel was closed. Opening it also closes the
				// map-mode pane and, if both sport panes were showing (modei 2), hides the lower
				// pane.
				if (media_paneflag == true) {
					media_paneflag = false;
					img.setBackgroundColor(Color.parseColor(""));
					media.setVisibility(View.VISIBLE);
					mode_pane.setVisibility(View.GONE);
					mode_paneflag = true;
					if (modei == 2) {
						information_down.setVisibility(View.GONE);
						modei = 0;
					} 
				} else {
					modei = 0;
					media_paneflag = true;
					media.setVisibility(View.VISIBLE);
				}
			}
		});
		findViewById(R.id.bar_imgq1).setEnabled(false);
		bar_txt2.setOnTouchListener(downtsp);
		bar_txt2.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {


                // Leaving the media panel pauses the video when the last picked media was video.
                if (whichMedia == 0) {
                    playpause = 0;
                    videoView2.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }

                re1.setVisibility(View.GONE);
				bar_txt1.setBackgroundResource(R.drawable.aaa14);
				bar_txt2.setBackgroundColor(Color.parseColor(""));
				bar_txt3.setBackgroundResource(R.drawable.aaa14_1);
				media.setVisibility(View.GONE);
				mode_pane.setVisibility(View.GONE);
				mode_paneflag = true;
				// Each tap steps modei through a cycle. 0 shows the upper pane and becomes 1; 1
				// shows the lower pane and becomes 2; 2 hides both and returns early, resetting to
				// 0. modei starts at 2, so the first tap hides both panes.
				if (modei == 0) {
					img.setBackgroundColor(Color.parseColor(""));
					sport_data_pane.setVisibility(View.VISIBLE);
				} else if (modei == 1) {
					img.setBackgroundColor(Color.parseColor(""));
					information_down.setVisibility(View.VISIBLE);
					if (media_paneflag == false) {
						media_paneflag = true;
					} 
				} else if (modei == 2) {
					if (media_paneflag == true) {
						img.setBackgroundColor(Color.TRANSPARENT);
					} 
					sport_data_pane.setVisibility(View.GONE);
					information_down.setVisibility(View.GONE);
					modei = 0;
					return;
				}
				modei++;
			}
		});
		
		bar_txt3.setOnTouchListener(downtsp);
		bar_txt3.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (whichMedia == 0) {
                    playpause = 0;
                    videoView2.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }

                re1.setVisibility(View.GONE);

                bar_txt1.setBackgroundResource(R.drawable.aaa14);
				bar_txt2.setBackgroundColor(Color.parseColor(""));
				bar_txt3.setBackgroundResource(R.drawable.aaa13_1);
				
				// Toggles the map-mode pane. Opening it hides both sport panes and the media panel
				// and resets modei to 0.
				if (mode_paneflag == true) {
					mode_pane.setVisibility(View.VISIBLE);
					mode_paneflag = false;
					img.setBackgroundColor(Color.TRANSPARENT);
					sport_data_pane.setVisibility(View.GONE);
					information_down.setVisibility(View.GONE);
					modei = 0;
					media_paneflag = true;
					media.setVisibility(View.GONE);
				} else {
					mode_pane.setVisibility(View.GONE);
					mode_paneflag = true;
				}
			}
		});

		// Starting display values, before the first refresh.
		mTV_TimeNumber.setText("0:0");
		mTV_DistanceNumber.setText("0");
		mTV_CaloriesNumber.setText("0");
		mTV_SpeedNumber.setText("0");
		mTV_HrNumber.setText("0");
		mTV_HrUnit.setText("BMP");
		mTV_InclineNumber.setText("0");
		
        mSearchEditText = (EditText) findViewById(R.id.bar_et1);
        mPlaceListView = (ListView) findViewById(R.id.listviewPlace);
        // Each place map supplies placeName and placeDescription to the two text lines of the list
        // row.
        mSimpleAdapter = new SimpleAdapter(this, mPlaces, android.R.layout.simple_list_item_2,
                                                new String[] { "placeName",
                                                        "placeDescription" }, new int[] { android.R.id.text1, android.R.id.text2 });

        mPlaceListView.setAdapter(mSimpleAdapter);
        mPlaceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int facation, long id) {
					// A SimpleAdapter's item id equals the row position, so lm.get((int) id) is
					// the location of the tapped place, because onGetPoiResult fills mPlaces and
					// lm in the same loop.
					Map<String, String> place = mPlaces.get(facation);
					mPlaceListView.setVisibility(View.INVISIBLE);
					String s = place.get("reference");
					mSearchEditText.setText("");
                    moveToLocation(lm.get((int)id), 18);
			}
		});
        
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean isIME = false;
					// Search from the keyboard needs at least two characters. The area button's
					// text is the search city, and up to 20 results are asked for.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						isIME = true;
						if (mSearchEditText.getText().toString().length() <= 1) {
							mPlaceListView.setVisibility(View.INVISIBLE);
							mSearchEditText.setError(Html.fromHtml(""));
						} else {
							String search_city = AreaButton.getText().toString();
                            String search_keyword = mSearchEditText.getText().toString();

                            mPoiSearch.searchInCity(new PoiCitySearchOption()
                                            .city(search_city)
                                            .keyword(search_keyword)
                                            .pageCapacity(20));
						}
					}
					return isIME;
				}
			});
        
        mSearchEditText.addTextChangedListener(new TextWatcher() {							   
           public void afterTextChanged(Editable editable) {         	   
        	   // Every edit that leaves two or more characters fires a new city search, so results
        	   // follow typing; shorter text hides the list.
        	   if (editable.length() < 2) {  
        		   mPlaceListView.setVisibility(View.INVISIBLE);
        	   } else {
                   String search_city = AreaButton.getText().toString();
                   String search_keyword = editable.toString();

                   mPoiSearch.searchInCity(new PoiCitySearchOption()
                                .city(search_city)
                                .keyword(search_keyword)
                                .pageCapacity(20));

        	   }
           }
           public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
           }
           public void  onTextChanged(CharSequence s, int start, int before, int count) {
           }
        });
	}
	
	/**
	 * Runs once a second on the UI thread during training. It copies the shared sport data to the
	 * screen, moves the runner when distance changes, and keeps running sums for the summary
	 * averages.
	 */
	private void refreshUI() {
		if (bTrainingStarted) {
			// Unless the machine status is 2 or 3 or a safe-key error was seen, status 1 with rest
			// 1 stops data polling and sends load status 2.
			if ((ADSportData.StatusIR != 2) && (ADSportData.StatusIR != 3)) {
				if (!bExceptions) {
					if ((ADSportData.StatusIR == 1) && (ADSportData.StatusRest == 1)) {
						mFuctionHandler.stopCheckSportData();
						mFuctionHandler.checkSportDataLoadStatus((byte)2);
					}
				}
			}

            // Once time99 reaches 5999, the machine's clock stops being read. The isTime99 guard
            // starts the local counter only once.
            if (time99 == 5999) {
                if (!isTime99) {
                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 = true;
                }
            }else if(time99 <5999) {
                timeText = String.format("", ADSportData.TimeMinute, ADSportData.TimeSecond);
                mTV_TimeNumber.setText(timeText);
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;
                time99 = (mTimeMinute * 60) + mTimeSecond;
            }
            // Distance, calories and speed go through the change helpers, which take the stored
            // unit choice.
            String changkm = change.changempUnit(settings.getInt("view_km", 0), String.format("", ADSportData.Distance));
            mTV_DistanceNumber.setText(changkm);
            String changcal = change.changempUnit2(settings.getInt("", 0), String.format("" +ADSportData.Calories));
            mTV_CaloriesNumber.setText(changcal);
            String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), String.format("",ADSportData.Speed));
            mTV_SpeedNumber.setText(changespeedUnit);
			mTV_HrNumber.setText("" +ADSportData.Pulse);
			mTV_InclineNumber.setText("" +ADSportData.Incline);

			mTextViewBarDistance.setText(String.format("", ADSportData.Distance, mTargetDistance, "785"));
			// Rounding to two decimals means the runner moves only when distance changes by at
			// least a hundredth; for example 1.234 and 1.231 both give 1.23 and cause no move.
			float newDistance = (float) baoliu(ADSportData.Distance, 2);
			if (mCurrentDistance != newDistance) {
				mMapUtility.setInclineDot(ADSportData.Distance);
				mCurrentDistance = newDistance;
	            updateRunnerLocation((float)ADSportData.Distance);
	            
	            UpdateUI();
			}
            // Only positive readings count, so stops do not lower the averages. Example: speeds
            // 8.0, 8.5 and 9.0 sum to 25.5 over 3, so avgSpeedNumber = (int)(850) / 100.0 = 8.5.
            if (ADSportData.Speed > 0) {
                countSpeedNumber++;
                sumSpeedNumber += ADSportData.Speed;
                double dg = sumSpeedNumber/countSpeedNumber;
                avgSpeedNumber = (int)(dg*100)/100.0;
                if (ADSportData.Speed >maxSpeed) {
                    maxSpeed = (int)(ADSportData.Speed*100)/100.0;
                }
            }
            if (ADSportData.Pulse > 0) {
                countPulse++;
                sumPulse += ADSportData.Pulse;
                // The pulse average is truncated to a whole number: 145, 150 and 152 give 447 / 3
                // = 149.
                double dg = sumPulse/countPulse;
                avgPulse = (int)dg;
                if (ADSportData.Pulse > maxPulse) {
                    maxPulse = ADSportData.Pulse;
                }
            }
            if (ADSportData.Incline > 0) {
                countLevel++;
                sumLevel += ADSportData.Incline;
                double dg = sumLevel/countLevel;
                avgLevel = (int)dg;
                if (ADSportData.Incline > maxLevel) {
                    maxLevel = ADSportData.Incline;
                }
            }
		}
	}
	
	/**
	 * Maps the altitude at the current spot to a load level. The altitude above the profile
	 * minimum is divided by a step equal to the range divided by three quarters of MaxIncline.
	 * Example: MaxIncline 12 gives a divisor of 9; a range of 90 gives steps of 10, so 45 above
	 * the minimum gives load 4.
	 */
	private void updateLoad() {
    	if (mADAltitudeView.getListSize() > 0) {
    		int newLoad = 1;
    		// A profile flatter than the divisor gets load 1 throughout.
    		if (mADAltitudeView.getRange() < ((ADSportData.MaxIncline * 3) / 4)) {
    			newLoad = 1;
    		} else {
    			if (mADAltitudeView.getRange() <= 1) {
    			}
    			// An exception in the division leaves newLoad at 1.
    			try {
    				newLoad = (int)(mADAltitudeView.getAltitude() - mADAltitudeView.getMinValue()) / (int)(mADAltitudeView.getRange() / ((ADSportData.MaxIncline * 3) / 4));
    			} catch (Exception ex) {
    			}
    		}
    		if (mNowLoad != newLoad) {
    			// The machine is told only about changes, together with the route length.
    			mFuctionHandler.sendIRouteInfo(newLoad, mTargetDistance);
    			mNowLoad = newLoad;
    		}
    	}
	}
	
	private void setupMapIfNeeded() {
        if (mMap == null) {
            mMapView = (TextureMapView) findViewById(R.id.map);
            mMapView.showZoomControls(true);
            mMap = mMapView.getMap();
            if (mMap != null) {
                setupMap();
            }
        }
    }
	
	/**
	 * The runner marker starts hidden at (0,0); onMapUtilityGetLocation shows and places it. Every
	 * caller either starts from an empty kMarkers or clears it first, so this marker is always
	 * index 0.
	 */
	private void initRunnerMarker() {
        MarkerOptions newOption = new MarkerOptions().
                position(new LatLng(0, 0)).
                visible(false).
                anchor(0.5f, 1).
                draggable(false).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.ge_runingman01));
        Overlay omarker = (Overlay) mMap.addOverlay(newOption);
        kMarkers.add(omarker);
    }

    /**
     * Enables zoom gestures and my-location, then wires long-press, marker click and drag to edit
     * the route. initRunnerMarker runs last, when kMarkers is still empty.
     */
    private void setupMap() {
        try {
            mMap.getUiSettings().setZoomGesturesEnabled(true);
            mMap.setMyLocationEnabled(true);
            mMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng arg0) {
                    // Long-press places markers in order: with one entry (runner only) it adds the
                    // start; with two it adds the end and requests a route; with 3 to 10 it adds a
                    // waypoint and redraws. That allows up to 8 waypoints, at indices 3 to 10.
                    if (startMoving && !bTrainingStarted) {
                        int size = kMarkers.size();
                        if (size == 1) {
                            MarkerOptions newOption = new MarkerOptions().
                                    position(arg0).
                                    title("").
                                    anchor(0.263f, 0.758f).
                                    draggable(true).
                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st));

                            sMarker = mMap.addOverlay(newOption);
                            kMarkers.add(sMarker);
                            start_latlng = arg0;
                        } else if (size == 2) {
                            MarkerOptions newOption = new MarkerOptions().
                                    position(arg0).
                                    title("").
                                    anchor(0.263f, 0.758f).
                                    draggable(true).
                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en));
                            eMarker = mMap.addOverlay(newOption);
                            kMarkers.add(eMarker);
                            // Asks the map utility for the path and elevation profile, and asks
                            // the route search for a driving route; each answers through its own
                            // callback.
                            getgetDirectionPath();
                            getDirectionPath();
                        } else if (size > 2) {
                            if (size < 11) {
                                // Waypoints cannot be added to the training type named MMF.
                                if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF) {
                                    if (!mStart) {
                                        MarkerOptions newOption = new MarkerOptions().
                                                position(arg0).
                                                title("").
                                                anchor(0.5f, 1).
                                                draggable(true).
                                                icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point));

                                        Overlay eMarker = mMap.addOverlay(newOption);
                                        kMarkers.add(eMarker);
                                        reloadMapObjects();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e){
        }

        // Before training, tapping a marker deletes it, and the whole set is rebuilt and the route
        // requested again.
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {
                boolean z = false;
                if (startMoving) {
                    int size = kMarkers.size();
                    if (!bTrainingStarted) {
                        arg0.remove();
                        kMarkers.remove(arg0);
                        reloadMapObjects();
                        z = true;
                    }
                }
                return z;
            }
        });
        // At drag end the redraw reads each marker's new position, so the route is planned from
        // where the marker was dropped.
        mMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker arg0) {

            }

            @Override
            public void onMarkerDragEnd(Marker arg0) {
                if (startMoving) {
                    reloadMapObjects();
                }
            }

            @Override
            public void onMarkerDragStart(Marker arg0) {
            }
        });
        initRunnerMarker();
    }
	/**
	 * Picks GPS first, then network, then the best provider the system reports; null when there is
	 * no location manager.
	 */
	private String getLocationProvider() {
		String s = null;
		if (mLocationManager != null) {
			boolean gpsIsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean networkIsEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			
			if (gpsIsEnabled) {
				s = LocationManager.GPS_PROVIDER;
			} else if (networkIsEnabled) {
				s = LocationManager.NETWORK_PROVIDER;
			} else {
				Criteria criteria = new Criteria();
				s = mLocationManager.getBestProvider(criteria, true);
			}
		}
		return s;
	}

	/**
	 * Returns the provider's last known fix, which can be null even when a provider is found.
	 */
	private Location getCurrentLocation() {
		if (mLocationManager != null) {
			String provider = getLocationProvider();
			if (provider != null) {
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
        }
	}
	
	/**
	 * Redraws all route markers after an edit. The old overlays are copied out, the map and
	 * kMarkers are cleared, and a fresh runner goes at index 0. Index 1 is re-added as a draggable
	 * start, 2 as a draggable end, and the rest as fixed waypoints. A marker whose rebuild throws
	 * is dropped, which shifts later markers down one place. getgetDirectionPath runs before the
	 * clear, while the old markers still hold their positions.
	 */
	private void reloadMapObjects() {
		getgetDirectionPath();
		mMap.clear();
        Overlay[] markers = kMarkers.toArray(new Overlay[0]);
        kMarkers.clear();
        initRunnerMarker();
        int size = markers.length;
        if (size > 1) {
            String title;
            Overlay newOverlay = null;
            for (int i = 1; i < size; i++) {
            	if (i < 3) {
                    if (i == 1) {
                    	title = "Start";
                    } else {
                        title = "End";
                    }
                    
                    int res;
                    if (i == 1) {
                        res = R.drawable.gym_center_plan_route_icon_start;
                    } else {
                        res = R.drawable.gym_center_plan_route_icon_end;
                    }
                	try {
    		            Overlay imarker = markers[i];
    	            	MarkerOptions newOption = new MarkerOptions().
    	                        position(((Marker) imarker).getPosition()).
    	                        title(title).
    	                        draggable(true).
    	                        icon(BitmapDescriptorFactory.fromResource(res)).
    	                        anchor(0.263f, 0.758f);

    	            	newOverlay = mMap.addOverlay(newOption);
                        kMarkers.add(newOverlay);
    		        
    		        } catch ( Exception ex) { }
            	} else {
                	try {
                    	Overlay marker = (Overlay) markers[i];
                    	MarkerOptions newOption = new MarkerOptions().
        	                    position(((Marker) marker).getPosition()).
        	                    draggable(false).
        	                    anchor(0.5f, 1).
        	                    icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point));
        	            
    	            	newOverlay = mMap.addOverlay(newOption);
                        kMarkers.add(newOverlay);
                    } catch ( Exception ex){}
                }
            }
        }
        getDirectionPath();
    }
	
	/**
	 * Needs runner, start and end (at least three entries). Waypoints are taken from index 3 on,
	 * and the altitude view is passed so the map utility can fill the profile.
	 */
	void getgetDirectionPath() {
		if (kMarkers.size() >= 3) {
			ArrayList<LatLng> waypoints = new ArrayList<LatLng>();
			for (int i = 3; i < kMarkers.size(); i++) {
				waypoints.add(((Marker)kMarkers.get(i)).getPosition());
			}
			mMapUtility.getDirection(mContext, ((Marker) kMarkers.get(1)).getPosition(), ((Marker) kMarkers.get(2)).getPosition(), waypoints, mADAltitudeView);	
		}
	}

	/**
	 * Starts training. Markers are locked, planning controls hidden, the UpdateUI timer started,
	 * the route length stored as the total distance, and the loading screen opened. startTime is a
	 * local time for display; startTime2 is the same moment in GMT for the result screen.
	 */
	public void planRouteBtnPressed(View view) {
        MainActivity.isMotion = true;
        buttonlocate.setVisibility(View.GONE);
		for (Overlay marker : kMarkers) {
			((Marker) marker).setDraggable(false);
		}
		View bar =(View)findViewById(R.id.rlggs01);
		bar.setVisibility(View.GONE);
        findViewById(R.id.bar_txtq1).setVisibility(View.GONE);
        findViewById(R.id.bar_imgq2).setVisibility(View.GONE);

		setUpAPI();
		mRefreshUI = new Timer();
        mRefreshUI.schedule(new RefreshUI(), 0, 1000);
		
		bTrainingStarted = true;
		mADAltitudeView.drawWholeProfile = false;
		ADSportData.TotalDistance = mTargetDistance;
		ADSportData.TrainingType = ADSportData.TrainingTypeIRoute;
        ADSportData.NextView = null;
        Intent intent = new Intent(mContext, ADLoadingActivity.class);
		startActivity(intent);
        SimpleDateFormat dateformat2= new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
        startTime = dateformat2.format(new Date());
        SimpleDateFormat dateformat3= new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
        startTime2 = dateformat3.format(new Date());
		startMoving = false;
	}
	
	/**
	 * The three map-mode buttons work as one tab group: the active one is disabled and
	 * highlighted. Normal mode also turns street view off.
	 */
	public void mapModeBtnPressed(View view) {
		findViewById(R.id.textView111).setEnabled(false);
		findViewById(R.id.textView113).setEnabled(true);
		findViewById(R.id.textView112).setEnabled(true);
        findViewById(R.id.textView111).setBackgroundResource(R.drawable.aaa13);
        findViewById(R.id.textView113).setBackgroundResource(R.drawable.aaa14_1);
		findViewById(R.id.textView112).setBackgroundColor(Color.parseColor(""));
        mMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		if (mImageViewStreet.getVisibility() == View.VISIBLE) {
			mMapUtility.setStreetViewEnable(false);
			mImageViewStreet.setVisibility(View.INVISIBLE);
		}
	}

	
	public void hybridModeBtnPressed(View view) {
        findViewById(R.id.textView111).setEnabled(true);
        findViewById(R.id.textView113).setEnabled(false);
        findViewById(R.id.textView112).setEnabled(true);
        findViewById(R.id.textView111).setBackgroundResource(R.drawable.aaa14);
        findViewById(R.id.textView113).setBackgroundResource(R.drawable.aaa13_1);
        findViewById(R.id.textView112).setBackgroundColor(Color.parseColor(""));
        mMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        if (mImageViewStreet.getVisibility() == View.VISIBLE) {
            mImageViewStreet.setVisibility(View.INVISIBLE);
        }
    }
	
	/**
	 * Toggles the street-view image and refreshes it at once for the current distance.
	 */
	public void streetModeBtnPressed(View view) {
        findViewById(R.id.textView111).setEnabled(true);
        findViewById(R.id.textView113).setEnabled(true);
        findViewById(R.id.textView112).setEnabled(false);
        findViewById(R.id.textView111).setBackgroundResource(R.drawable.aaa14);
        findViewById(R.id.textView113).setBackgroundResource(R.drawable.aaa14_1);
        findViewById(R.id.textView112).setBackgroundColor(Color.parseColor(""));
		if (mImageViewStreet.getVisibility() == View.VISIBLE) {
			mMapUtility.setStreetViewEnable(false);
			mImageViewStreet.setVisibility(View.INVISIBLE);
		} else {
			mMapUtility.setStreetViewEnable(true);
			mImageViewStreet.setVisibility(View.VISIBLE);
		}
		updateRunnerLocation((float)ADSportData.Distance);			
	}
	
    /**
     * Picks the path point for the current distance as size × covered fraction. Example: 200
     * points and 1.5 of 5.0 km give index 60; index 0 is raised to 1. Any exception, such as no
     * path yet or an index equal to the size once the target is reached, is caught and leaves the
     * map unchanged.
     */
    private void updateRunnerLocation(float distance) {
        try {
            int mPs = mPath.size();
            double mdone = distance / mTargetDistance;
            int mPn = (int) ( mPs * mdone );
            if ( mPn == 0 ) {
                mPn = 1;
            }

            if ( iamhere != null ) {
                iamhere_b =  iamhere;
            }

            iamhere = mPath.get(mPn);
            if (bicycle_marker == null) {
                MarkerOptions runner_marker = new MarkerOptions()
                        .position(mPath.get(mPn))
                        .title("Runner")
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ge_runingman01))
                        .anchor(0.263f, 0.758f);
                bicycle_marker =(Marker) mMap.addOverlay(runner_marker);
            }
            bicycle_marker.setPosition(mPath.get(mPn));

            // The covered polyline runs from the first point through the runner's point inclusive.
            List<LatLng> mpathed_points = new ArrayList<LatLng>();
            for(int ke = 0; ke <= mPn; ke++)
            {
                mpathed_points.add(mPath.get(ke));
            }
            if(pathed_marker == null) {
                PolylineOptions pathed = new PolylineOptions()
                        .color(Color.RED)
                        .width(10)
                        .points(mpathed_points);
                pathed_marker =(Polyline) mMap.addOverlay(pathed);
            }
            pathed_marker.setPoints(mpathed_points);

            // Street view uses meters and interpolates between elevation points, so the picture
            // can sit between path points; runnerBearing is set as a side effect of the index
            // search.
            if (mImageViewStreet.getVisibility() == View.VISIBLE) {
                float dus = distance * 1000;
                int index = getBasePathPointIndex(dus);
                LatLng location = getRunnerLocation(index, dus);
                mMapUtility.getStreetViewRequset(location, runnerBearing);
            }
            // The camera follows the runner at the closest zoom that moveToLocation allows.
            moveToLocation( iamhere, 18);
            mMapUtility.updateCurrentDistance(distance);
        } catch ( Exception ex){}
    }
	
    private int runnerBearing = 0;
    /**
     * Finds segment i whose cumulative distances satisfy d[i] ≤ distance < d[i+1], and also sets
     * runnerBearing along it. Example: distances 0, 120, 250 and a distance of 130 give index 1,
     * bearing from point 1 to 2. The last index is returned at the end of the path; -1 means no
     * segment matched.
     */
    private int getBasePathPointIndex(double distance) {
    	int index = -1;
    	int size = mElevationPoints.size();
    	for (int i = 0; i < size; i++) {
    		if (i == size - 1) {
                runnerBearing = (int)calculateBearing(mPath.get(i - 1), mPath.get(i));
    			index = i;
    			break;
    		}
    		if ((mElevationPoints.get(i).getDistance() <= distance) && (mElevationPoints.get(i + 1).getDistance() > distance)) {
                runnerBearing = (int)calculateBearing(mPath.get(i), mPath.get(i + 1));
    			index = i;
    			break;
    		}
    	}
    	return index;
    }
    
    /**
     * Interpolates linearly within the segment. Example: ends at 120 and 250 m with a distance of
     * 185 give a fraction of 65 / 130 = 0.5, the midpoint. Returns null when the distance lies
     * outside the segment.
     */
    private LatLng getRunnerLocation(int baseIndex, double distance) {
    	int size = mElevationPoints.size();
    	LatLng rLatLng = null;
    	if (baseIndex == size - 1) {
    		rLatLng = mPath.get(baseIndex);
    	} else  {
			if ((mElevationPoints.get(baseIndex).getDistance() <= distance) && (mElevationPoints.get(baseIndex + 1).getDistance() > distance)) {
				double startDistance = mElevationPoints.get(baseIndex).getDistance();
				double endDistance = mElevationPoints.get(baseIndex + 1).getDistance();
				LatLng start = mPath.get(baseIndex);
				LatLng end = mPath.get(baseIndex + 1);
				double lat = start.latitude + (((distance - startDistance) * (end.latitude - start.latitude)) / (endDistance - startDistance));
				double lng = start.longitude + (((distance - startDistance) * (end.longitude - start.longitude)) / (endDistance - startDistance));
				rLatLng = new LatLng(lat, lng);
			}
    	}
    	return rLatLng;
    }
    
    /**
     * Rounds to two decimal places: 3.14159 × 100 = 314.159, rounded to 314, so the result is
     * 3.14.
     */
    private double baoliu(double number, int n) {
    	double p = Math.pow(10, 2);
    	double d = Math.round(number * p) / p;
    	return d;
    }
	
    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, Iterable<LatLng> points) {
    	mTargetDistance = (float)Math.round(totalDistance * 100) / 100;
    	// For favourite and MMF routes the search controls stay as they are and the distance text
    	// is not rewritten.
    	if ((ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite) && (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)) {
    		updateDistanceTextView();
            mSearchEditText.setVisibility(View.INVISIBLE);
            AreaButton.setVisibility(View.INVISIBLE);
    	}
        PolylineOptions mm = new PolylineOptions().
                points((List<LatLng>) points).
                width(8).
                color(0xAA1E90FF).
                zIndex(5);
        mMap.addOverlay(mm);

    }
    
    @Override
    public void onMapUtilityGetLocation(LatLng location, List<LatLng> points) {
    	if (kMarkers.get(0).isVisible() == false){
    		kMarkers.get(0).setVisible(true);
    	} 
    	((Marker) kMarkers.get(0)).setPosition(location);
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onMapUtilityGetStreetView(Bitmap bitmap) {
    	try {
        	Bitmap newBitmap =
        	Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        	Canvas canvas = new Canvas(newBitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
        	mImageViewStreet.setImageBitmap(newBitmap);	
    	} catch (Exception ex) {
    	}
        System.gc();
    }
    
    @Override
	public void onMaputilityApplyStartStopLocation(LatLng start,LatLng stop) {
    	
		MarkerOptions start_marker = new MarkerOptions()
				.position(start)
				.title("Start")
				.draggable(false)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_start))
				.anchor(0.263f, 0.758f);
		Overlay start_markerOverlay = mMap.addOverlay(start_marker);
        kMarkers.add(start_markerOverlay);

		MarkerOptions stop_marker = new MarkerOptions()
				.position(stop)
				.title("Stop")
				.draggable(false)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_end))
				.anchor(0.263f, 0.758f);
		Overlay stop_markerOverlay = mMap.addOverlay(stop_marker);
        kMarkers.add(stop_markerOverlay);

        MapStatus mS = new MapStatus.Builder().target(start).zoom(15).build();
        MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);
        mMap.setMapStatus(mMSU);
	}
	    
	    /**
	     * Shows the slow-down animation in a WebView, with a tablet or phone asset chosen by
	     * device type.
	     */
	    private void showSlowDownDialog() {
            ((Toolbar)findViewById(R.id.toolbar)).setVisibility(View.GONE);
            slowdownwebView = (WebView)findViewById(R.id.slowdownwebViewmap);
            textView80 = (TextView) findViewById(R.id.textView80map) ;
            slowdownwebView.getSettings().setUseWideViewPort(true);
            slowdownwebView.getSettings().setLoadWithOverviewMode(true);
            slowdownwebView.setBackgroundColor(Color.BLACK);
            if (ADApplication.isTablet(this)) {
                slowdownwebView.loadUrl("file:///android_asset/run-pad.gif");
            }else {
                slowdownwebView.loadUrl("file:///android_asset/run-phone.gif");
            }
            textView80.setVisibility(View.VISIBLE);
            slowdownwebView.setVisibility(View.VISIBLE);
	    }
	    
    	/**
    	 * bFinished makes the summary run once, although UpdateUI asks for it each second once the
    	 * target is reached and the ready-to-stop broadcast can ask too.
    	 */
    	private void showWorkoutSummary() {
    		if (bFinished == false) {
    			if (mSlowDownDialog != null) {
    	    	    mSlowDownDialog.dismiss();
    			}
    			bFinished = true;
    	                
    	        System.gc();
    	        captureScreen();
    		}   	            	
    	}
    	
        /**
         * Stops the local clock and snapshots a map area the size of the street-view image. The
         * snapshot callback, which runs later, builds the result bundle and finishes the activity,
         * so the toast below appears first.
         */
        public void captureScreen(){
            if(isTime99) {
                time99Handler.removeCallbacks(runnableTime99);
            }
            Rect rect = new Rect(0,0, mImageViewStreet.getWidth(), mImageViewStreet.getHeight());

            mMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    bitmap = snapshot;

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    // JPEG quality 50 keeps the image small enough to travel in the intent's
                    // extras.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bs);
                    SimpleDateFormat dateformat2= new SimpleDateFormat("");
                    endTime = dateformat2.format(new Date());

                    mFuctionHandler.sendKeyCommand((byte)3);

                    try {
                        // Pauses the WebView through reflection so any page media stops before the
                        // result screen opens.
                        Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView2,(Object[]) null);
                    } catch(Exception e) { }

                    // The result screen receives the time range, the GMT start, the displayed
                    // time, the totals, the averages and maxima built up in refreshUI, and the map
                    // image.
                    Intent ws = new Intent(mContext, Activity_sportresult_mapmode.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("mpsid","");
                    mBundle.putString("mpsSubject","");
                    mBundle.putString("","");
                    mBundle.putString("mapType","1");
                    mBundle.putString("TopDefauut","0");
                    mBundle.putString("TimeTimeRange",startTime+"~"+endTime);
                    mBundle.putString("startTime", startTime2);
                    mBundle.putString("TimeNumber", timeText);
                    mBundle.putString("DistanceNumber", String.format("", ADSportData.Distance));
                    mBundle.putString("CaloriesNumber", "" + ADSportData.Calories);
                    mBundle.putString("avgSpeedNumber", String.format("", avgSpeedNumber));
                    mBundle.putString("avgPulse", "" +avgPulse);
                    mBundle.putString("avgWATT","0");
                    mBundle.putString("maxSpeed", String.format("", maxSpeed));
                    mBundle.putString("maxPulse", "" +maxPulse);
                    mBundle.putString("","0");
                    mBundle.putString("","0");
                    mBundle.putString("maxWatt","0");
                    mBundle.putString("maxLevel", "" +maxLevel);
                    mBundle.putString("avgLevel", "" +avgLevel);

                    mBundle.putBoolean("mapmode", true);
                    mBundle.putByteArray("image",bs.toByteArray());
                    ws.putExtras(mBundle);
                    System.gc();

                    mContext.startActivity(ws);
                    mContext.finish();
                }
            });

        Toast.makeText(this, "", Toast.LENGTH_LONG).show();
    }
    	
	   /**
	    * Reacts to the actions registered in onCreate. Each machine notification maps to one
	    * screen response: a dialog, the summary, or a polling change.
	    */
	   private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        final String action = intent.getAction();
		        
		        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		        if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
		        	System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
		        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
		        	MainActivity.isMotion02 = true;
		        	showMsgDialog();
		        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
		        } else if ("CYSpecialMessageSafeKeyError".equals(action)) {
		        	showSafeKeyErrorDialog();		        	
		        } else if ("CYReadyToStopNotification".equals(action)) {
		        	showWorkoutSummary();
		        } else if ("CYSportStatusChangedNotification".equals(action)) {
					if ((ADSportData.StatusIR == 2) && (ADSportData.StatusAction == 1)) {
						
					}
					if ((ADSportData.StatusIR == 3) && (ADSportData.StatusAction == 1)) {
						
					}
					
					// Status 1 with rest 2 shows the slow-down animation; status 1 with rest 1
					// stops data polling.
					if ((ADSportData.StatusIR == 1) && (ADSportData.StatusRest == 2)) {
	                	
						showSlowDownDialog();
					}
					if ((ADSportData.StatusIR == 1) && (ADSportData.StatusRest == 1)) {
	            	mFuctionHandler.stopCheckSportData();
					}
		        }
		    }
	   };
	   
		  /**
		   * Stops polling and disconnects as soon as the link drops. OK stores a disconnect flag
		   * and still captures the screen, so a dropped session produces a result.
		   */
		  private void showMsgDialog() {
				mFuctionHandler.stopCheckSportData();
				mFuctionHandler.disconnect();
				AlertDialog.Builder mMsgDialog = new AlertDialog.Builder(this);
				mMsgDialog.setTitle(R.string.warning);
				mMsgDialog.setMessage(R.string.bluetooth_disconnected);
			    DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						 settings.edit().putBoolean("DISCONNECTED_CUT_SP", true).commit();
		                 mFuctionHandler.stopCheckSportData();
						 mFuctionHandler.disconnect();
						 captureScreen();
					}
			    };
			    mMsgDialog.setNeutralButton(R.string.ok, OkClick);
			    mMsgDialog.show();
		  }
		   
		   ProgressDialog mProgressDialog = null;

	/**
	 * Timer tasks run on the timer's thread, so refreshUI is passed to the UI thread.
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

	/**
	 * Posts an empty message; handler runs UpdateUI on the main thread. During training this runs
	 * alongside RefreshUITask, which drives refreshUI.
	 */
	public class RefreshUI extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
	}
		   
        /**
         * These persist between drawchart calls, so a second profile continues the ramp where the
         * last one stopped.
         */
        int elevationStep = 1;
        int elevationDirection = 0;

        // fills the altitude view with generated elevation points along the path
        private void drawchart(String result) {
            mADAltitudeView.clearList();
            mElevationPoints.clear();
            double distance = 0.0;
            for (int j = 0; j < mPath.size(); j++) {
                ADElevationPoint point = new ADElevationPoint();
                point.setElevation((int) (10*Math.random()*elevationStep));
                if (elevationDirection == 0) {
                    elevationStep++;
                }
                else if (elevationDirection == 1) {
                    elevationStep--;
                }
                if (elevationStep > 10) {
                    elevationDirection = 1;
                } else if (elevationStep == 0) {
                    elevationDirection = 0;
                }

                point.setLat(mPath.get(j).latitude);
                point.setLng(mPath.get(j).longitude);
                mElevationPoints.add(point);
                if ( j == 0 ) {
                    point.setDistance(0);
                } else {
                    ADElevationPoint prev = mElevationPoints.get(j-1);
                    distance += calculateDistance(point.getLatLng(), prev.getLatLng());
                    point.setDistance(distance);
                }
            }
            mADAltitudeView.setAltitudeList(mElevationPoints);
        }

        /**
         * Distance in meters from Location.distanceTo, measured on the WGS84 ellipsoid.
         */
        private static double calculateDistance(LatLng latLng1, LatLng latLng2) {
            Location location = new Location("");
            location.setLatitude(latLng1.latitude);
            location.setLongitude(latLng1.longitude);

            Location location2 = new Location("");
            location2.setLatitude(latLng2.latitude);
            location2.setLongitude(latLng2.longitude);
            return location.distanceTo(location2);
        }

	/**
	* Applies the distance of a planned route (in meters) to the UI
	* @param totalDistance
	* @param route
	*/
	public void MapUtilityGetDirectionPath(double totalDistance, RouteLine route) {
		mTargetDistance = (float)Math.round(((totalDistance / 1000) * 100)) / 100;
		findViewById(R.id.bar_imgq1).setEnabled(true);
		information_down.setVisibility(View.VISIBLE);
		if ((ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite) && (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)) {
			updateDistanceTextView();
			mSearchEditText.setVisibility(View.INVISIBLE);
			AreaButton.setVisibility(View.INVISIBLE);
		}
    }
    
    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {

    }

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
				
	}
    
    /**
     * A new route search is created for each request. Start and end come from indices 1 and 2,
     * pass-by points from index 3 on, and the result arrives in onGetDrivingRouteResult.
     */
    void getDirectionPath() {
    	try {
    	if (kMarkers.size() >= 3) {
    			RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
    			mSearch.setOnGetRoutePlanResultListener(this);

    			route = null;

                PlanNode stNode = PlanNode.withLocation(((Marker)kMarkers.get(1)).getPosition());
                PlanNode enNode = PlanNode.withLocation(((Marker)kMarkers.get(2)).getPosition());
                List<PlanNode> passNode = new ArrayList<PlanNode>();
                for (int i=3; i < kMarkers.size(); i++) {
                    PlanNode tmpNode = PlanNode.withLocation(((Marker) kMarkers.get(i)).getPosition());
                    passNode.add(tmpNode);
                }
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .passBy(passNode)
                        .from(stNode)
                        .to(enNode));
    		}
    	}catch (Exception ex) {}
    }
    
    private void setUpAPI() {
    	mADFunction = new ADFunction();
    }

 /**
  * Calculate the initial compass bearing between two positions
  * @param latLng1
  * @param latLng2
  * @return
  */
	private static double calculateBearing(LatLng latLng1, LatLng latLng2) {
        double lat1 = latLng1.latitude;
        double lng1 = latLng1.longitude;
        double lat2 = latLng2.latitude;
        double lng2 = latLng2.longitude;
        Location location = new Location("");
        location.setLatitude(lat1);
        location.setLongitude(lng1);
        Location location2 = new Location("");
        location2.setLatitude(lat2);
        location2.setLongitude(lng2);
        return location.bearingTo(location2);
	}
	
	/**
	 * Clamps zoom to 3..18 (20 becomes 18, 1 becomes 3); -1 skips the clamp. A null target does
	 * nothing.
	 */
	private void moveToLocation(LatLng latLng, int level) {
		if (latLng != null) {
			if (level != -1) {
	            if (level < 3) {
	            	level = 3;
	            } else if (level > 18) {
	            	level = 18;
	            }
	        } 

			MapStatus mS = new MapStatus.Builder().target(latLng).zoom(level).build();
            MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);
            mMap.setMapStatus(mMSU);
		}
    }

    /**
     * Runs every second during training. Reaching the target distance stops polling, sends load
     * status 2, disconnects and opens the summary. With a target of 0, as before any route result,
     * the first tick already ends the session. Otherwise a distance change of a hundredth moves
     * the runner and recomputes the load.
     */
    void UpdateUI() {
        if (ADSportData.TimeMinute < 10) {
            mstr = "0" + String.valueOf(ADSportData.TimeMinute);
        } else {
            mstr = String.valueOf(ADSportData.TimeMinute);
        }
        if (ADSportData.TimeSecond < 10) {
            sstr = "0" + String.valueOf(ADSportData.TimeSecond);
        } else {
            sstr = String.valueOf(ADSportData.TimeSecond);
        }
        mTimeMinute = ADSportData.TimeMinute;
        mTimeSecond = ADSportData.TimeSecond;
        mCalories = ADSportData.Calories;
        mDistance = ADSportData.Distance;
        // route finished
        if (ADSportData.Distance >= mTargetDistance) {
            mFuctionHandler.stopCheckSportData();
            mFuctionHandler.checkSportDataLoadStatus((byte)2);
            mFuctionHandler.disconnect();
            showWorkoutSummary();
        }
        if (ADSportData.Distance > 0) {
            float newDistance = (float) baoliu(ADSportData.Distance, 2);
            if (mCurrentDistance != newDistance) {
                mCurrentDistance = newDistance;
                mADAltitudeView.setCurrentDistance(ADSportData.Distance);
                updateRunnerLocation((float)ADSportData.Distance);
                updateLoad();
            }
        }
    }


	/**
	 * Shows the absolute distance with the target through the string format.
	 */
	private void updateDistanceTextView() {
        mTextViewBarDistance.setText(String.format("",  Math.abs(ADSportData.Distance), mTargetDistance));
    }

	@Override
	public void onMapUtilityGetDirectionPath(double totalDistance, List<LatLng> points) {
    	mTargetDistance = (float)Math.round(((totalDistance) * 100)) / 100;
    	if ((ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite) && (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)) {
    		updateDistanceTextView();
            mSearchEditText.setVisibility(View.INVISIBLE);
            AreaButton.setVisibility(View.INVISIBLE);
    	}
        PolylineOptions mm = new PolylineOptions().
                points(points).
                width(8).
                color(0xAA1E90FF).
                zIndex(5);
        mMap.addOverlay(mm);
	}

	/**
	 * Poi Result
	 * @param result
     */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null 	|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        	mPlaceListView.setVisibility(View.INVISIBLE);
        	return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) { 
        	mPlaceListView.setVisibility(View.VISIBLE);
            mPlaces.clear();
            sugAdapter.clear();
            lm.clear();
            try {
                for (int ii=0;ii<result.getAllPoi().size();ii++){

                    if (result.getAllPoi().get(ii).name!=null) {
                        HashMap<String, String> mn = new HashMap<String, String>();
                        mn.put("placeName", result.getAllPoi().get(ii).name);
                        mn.put("placeDescription", "["+result.getAllPoi().get(ii).city+"]"+result.getAllPoi().get(ii).address);
                        sugAdapter.add(result.getAllPoi().get(ii).name);
                        mPlaces.add(mn);
                        lm.add(result.getAllPoi().get(ii).location);
                    }
                }
                mPlaceListView.setAdapter(mSimpleAdapter);
                sugAdapter.notifyDataSetChanged();

            } catch ( Exception ex ) { }
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String strInfo = "";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            mPlaceListView.setVisibility(View.INVISIBLE);
            return;
        }
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult arg0) {

	}

	@SuppressLint("NewApi")
	@TargetApi(14)
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean z = false;
        try {
            LatLng xc = strtolatlng(item.getTitleCondensed().toString());
            moveToLocation(xc, 13);
            area = item.getTitle().toString();
            AreaButton.setText(area);
            z = true;
        } catch ( Exception ex ) {}
        return  z;
    }

	/**
	 * Splits on the first comma: "31.23,121.47" becomes LatLng(31.23, 121.47). A string without a
	 * comma throws.
	 */
	private LatLng strtolatlng(String str_latlng) {
        String[] xm = str_latlng.split(",");
        double tmp_lat = Double.parseDouble(xm[0]);
        double tmp_lng = Double.parseDouble(xm[1]);
        return new LatLng(tmp_lat, tmp_lng);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
        if ((arg0 == null) || (arg0.error != SearchResult.ERRORNO.NO_ERROR)) {
            for (int m=0; m<kMarkers.size();m++) {
                kMarkers.get(m).remove();
            }
            kMarkers.clear();
            initRunnerMarker();
            if (arg0 == null) {
                return;
            }
        }

		if (arg0.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			for (int m=0;m<kMarkers.size();m++){
                kMarkers.get(m).remove();
			}
			kMarkers.clear();
			initRunnerMarker();
		}else if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
			// Routes whose rounded length in kilometers exceeds 99.9 are rejected with a toast,
			// and their markers are kept.
			float straightLineDistance = ((float) Math.round((arg0.getRouteLines().get(0).getDistance()/1000) * 100)) / 100;

			if (straightLineDistance > 99.9) {
				Toast.makeText(this, mContext.getString(R.string.the_distance_limit_is_99_with_unit)+"", Toast.LENGTH_SHORT).show();
			}else {
				if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
					try {
						// Draws the route overlay and zooms to it, then sets the target distance
						// in kilometers from the route's meters.
						route = arg0.getRouteLines().get(0);
						DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMap);
						routeOverlay = overlay;
						overlay.setData(arg0.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
						mTargetDistance = (float) Math.round((route.getDistance() / 1000) * 100) / 100;

						updateDistanceTextView();
						mSearchEditText.setVisibility(View.INVISIBLE);
						AreaButton.setVisibility(View.INVISIBLE);

					} catch (Exception e) {
					}

					try {
						// Builds mPath from every non-null way point of every step, in order. Each
						// elevation point's distance is then recomputed as the cumulative meters
						// from the first point.
						int ways_num = arg0.getRouteLines().get(0).getAllStep().size();
						ArrayList<LatLng> x = new ArrayList<LatLng>();
						for (int xi = 0; xi < ways_num; xi++) {
							int points_num = arg0.getRouteLines().get(0).getAllStep().get(xi).getWayPoints().size();
							Log.d("", "" + xi + "" + points_num);
							if (points_num != 0) {
								for (int yi = 0; yi < points_num; yi++) {
									if (arg0.getRouteLines().get(0).getAllStep().get(xi).getWayPoints().get(yi) != null) {
										x.add(arg0.getRouteLines().get(0).getAllStep().get(xi).getWayPoints().get(yi));


										ADElevationPoint point = new ADElevationPoint();
										point.setElevation(5);
										point.setLatLng(arg0.getRouteLines().get(0).getAllStep().get(xi).getWayPoints().get(yi));
										point.setDistance((double) arg0.getRouteLines().get(0).getAllStep().get(xi).getDistance());
										mElevationPoints.add(point);
									}
								}
							}
						}
						mPath = x;
						double distance001;
						distance001 = 0.0;
						for (int j = 0; j < mElevationPoints.size(); j++) {
							if (j == 0) {
								mElevationPoints.get(j).setDistance(0);
							} else {
								ADElevationPoint prev = mElevationPoints.get(j - 1);
								distance001 += calculateDistance(mElevationPoints.get(j).getLatLng(), mElevationPoints.get(j - 1).getLatLng());
								mElevationPoints.get(j).setDistance(distance001);
							}
						}
						mADAltitudeView.setAltitudeList(mElevationPoints);
						mdistance = (float) mTargetDistance;
						// Sends the path to the elevation service; its reply is logged, and
						// drawchart rebuilds the profile from mPath.
						JSONParser jParser = new JSONParser();
						String json = jParser.getJSONFromUrlPost("http://" + ADMapUtility.elevationHost + "/map/e.php", x.get(0), x.get(x.size() - 1), x, (int) mTargetDistance);
						Log.d("", "json:" + json);
						drawchart(json);
					} catch (Exception e) {
					}


                    // Removes the long-press start and end icons from the map; they stay in
                    // kMarkers, so positions can still be read from them.
                    sMarker.remove();
                    eMarker.remove();

                    MapUtilityGetDirectionPath(route.getDistance(), route);
                    // Saves start, end and waypoints as "lat,lng" pairs joined by ";", for example
                    // "31.2,121.4;31.3,121.5" for start and end alone, with the map kind and type
                    // set to "1".
                    String routePathString = "";
                    Overlay[] markers = kMarkers.toArray(new Overlay[0]);
                    for (int i = 1; i < markers.length; i++) {
                        routePathString += ((Marker) markers[i]).getPosition().latitude;
                        routePathString += ",";
                        routePathString += ((Marker) markers[i]).getPosition().longitude;
                        if (i != markers.length - 1) {
                            routePathString += ";";
                        }
                    }

                    SharedPreferences settings = getSharedPreferences("", 0);
                    settings.edit().putString("routePathString", routePathString).commit();
                    settings.edit().putBoolean("", true).commit();
                    settings.edit().putString("mapkind", "1").commit();
                    settings.edit().putString("mapType", "1").commit();
                    settings.edit().putString("", "" + mTargetDistance).commit();

                }
            }
        }
    }
    
    @Override
    public void onGetBikingRouteResult(BikingRouteResult arg0) {
    }

	/**
	 * Other Global Inits
	 */
    SharedPreferences settings;
    BluetoothAdapter mBluetoothAdapter = null;
    ADIRunningBluetoothService mBluetoothService = null;
    ADiRunningFunction mFuctionHandler  = null;
    TextView mTV_TimeNumber = null,  mTV_CaloriesUnit = null,  mTV_Calories = null,  mTV_SpeedUnit = null,  mTV_DistanceUnit = null, mTV_HrUnit = null;
	TextView  mTV_DistanceNumber = null;
	TextView  mTV_CaloriesNumber = null;
	TextView  mTV_SpeedNumber = null;
	TextView  mTV_HrNumber = null;
    TextView  mTV_InclineNumber = null;
	int mTimeMinute = 0, mTimeSecond = 0, mCalories = 0;
	int modei = 2;
	boolean media_paneflag = true, mode_paneflag = true;
    double mDistance = 0;
    View  information_down, mode_pane, sport_data_pane,media;
	boolean bTrainingStarted = false;
    private long mStartTime = 0; 		
	private long mEndTime = 0;
	String startTime,endTime,startTime2;
	TextView bar_txt2;
	TextView bar_txt1;
	TextView bar_txt3;
    AudioManager audiomanage;
    int maxVolume, currentVolume ;
    ImageView img,play;
	private ImageView mImageViewStreet = null;
    double maxSpeed = 0,  avgSpeedNumber=0,  sumSpeedNumber=0,  countSpeedNumber=0;
    int avgPulse = 0,  maxPulse = 0, maxLevel = 0,  avgLevel = 0;
    double sumPulse = 0,  countPulse = 0,  countLevel = 0,  sumLevel = 0;

	boolean bExceptions = false;
	
	Dialog mSlowDownDialog = null;
	boolean  bFinished = false;
	Bitmap bitmap = null;
	
	Dialog mSafeKeyDialog = null;
	Timer mSafeKeyTimer = new Timer();

    /**
     * The first error shows an animated warning, stops polling and sets bExceptions, which blocks
     * refreshUI's rest check. Every call restarts a 3-second timer that closes the dialog and
     * sends load status 2, so repeated errors keep the warning up.
     */
    private void showSafeKeyErrorDialog() {
        if (mSafeKeyDialog == null) {
            bExceptions = true;

            mFuctionHandler.stopCheckSportData();
            System.gc();

            mSafeKeyDialog = new Dialog(mContext);
            mSafeKeyDialog.setContentView(R.layout.layout_hr_warning_dialog);
            ImageView anime_view = (ImageView) mSafeKeyDialog.findViewById(R.id.imageViewincline);
            mSafeKeyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mSafeKeyDialog.getWindow().setGravity(Gravity.CENTER);
            mSafeKeyDialog.show();

            AnimationDrawable frameAnimation = ( AnimationDrawable ) anime_view.getBackground();
            frameAnimation.start();
        }
        		
		if (mSafeKeyTimer != null) {
            mSafeKeyTimer.cancel();
		}
		mSafeKeyTimer = new Timer();
	    mSafeKeyTimer.schedule(new TimerTask() {
	      @Override
	      public void run() {
	      	if (mSafeKeyDialog != null) {
	          	mSafeKeyDialog.dismiss();
	      		mSafeKeyDialog = null;
	      	}
	      	
	      	mFuctionHandler.checkSportDataLoadStatus((byte)2);
	      }
	    }, 3000); 
	}

    @Override
    public boolean onMarkerClick(Marker arg0) {
        arg0.remove();
        return false;
    }

    int  iqq=0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (webView2.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            WebBackForwardList mWebBackForwardList =webView2.copyBackForwardList();
            if (mWebBackForwardList.getCurrentIndex() == 1) {
                if (webView2.getUrl().toString().equals(url) == true) {
                } else {
                    webView2.loadUrl(url);
                    webView2.clearHistory();
                    if (iqq == 1) {
                    }
                    iqq = 1;
                }
            }else if(mWebBackForwardList.getCurrentIndex() == 0){
            } else {
                iqq=0;
                webView2.goBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(this, getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();
        handler.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Uri uri = data.getData();
            String[] uris = uri.toString().split("/");
            TextView textView248 = (TextView) findViewById(R.id.textView248);
            textView248.setText(uris[uris.length - 1]);
            MediaController mediaController = new MediaController(this);
            videoView2.setOnCompletionListener(this);
            videoView2.setOnErrorListener(this);
            videoView2.setOnPreparedListener(this);
            videoView2.setMediaController(mediaController);
            videoView2.setVideoURI(uri);
            playpause = 1;
            handler.post(setsb);
            play.setImageResource(R.drawable.ic_pause_dark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void backBtn(View view) {
        finish();
    }

    /**
     * Starts playback and then the one-second seek-bar loop.
     */
    Runnable setsb = new Runnable() {
        @Override
        public void run() {
            video.start();
            handler1.post(updatesb);
        }
    };

    /**
     * Syncs the bar to the video's duration and position, then posts itself again; it runs until
     * its callbacks are removed.
     */
    Runnable updatesb = new Runnable() {
        @Override
        public void run() {
            sb.setMax(video.getDuration());
            sb.setProgress(video.getCurrentPosition());
            handler1.postDelayed(updatesb, 1000);
        }
    };

    /**
     * Dims a view while pressed. Returning false lets the view's click listener still fire.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() ==MotionEvent.ACTION_DOWN){
                v.setAlpha(0.5F);
            }else if(event.getAction() ==MotionEvent.ACTION_UP) {
                v.setAlpha(1);
            }else{
                v.setAlpha(1);
            }
            return false;
        }
    };

	/**
	 * Posts the stored e-mail with 20-second timeouts and returns the body only on HTTP 200,
	 * otherwise an empty string.
	 */
	public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			//連接伺服器並領取資料
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getfavorurl.asp");
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("Email", settings.getString("", "")));
			String result = "";
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			//當進度有更改的時候執行
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Each favourite becomes [urid, ur_name, ur_url]; a reply that does not parse as a
			// JSON array leaves the list hidden.
			final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
			try {
				JSONArray jsonArray = new JSONArray(result);
				for (int i=0; i<jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String mpsid = jsonObject.getString("urid");
					String mpsSubject =jsonObject.getString("ur_name");
					String mpsKM =jsonObject.getString("ur_url");

					ArrayList<String> aa = new ArrayList<String>();
					aa.add(mpsid);
					aa.add(mpsSubject);
					aa.add(mpsKM);

					alnE.add(aa);
				}
                favorite.setVisibility(View.VISIBLE);
                favorite.setOnTouchListener(downtsp);
                favorite.setOnClickListener(new RelativeLayout.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        favorite.setVisibility(View.GONE);
                    }
                });

				adapter = new Adapter_media_favorite(ADGymCenterBaiduMapActivityIR.this,alnE);
				listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap opens the favourite's URL (entry 2) in the panel's WebView.
                        webView2.loadUrl(alnE.get(position).get(2));
                        favorite.setVisibility(View.GONE);
                    }
                });

				listView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// A long press keeps the favourite's id for MyAsyncTask01 and asks for
						// confirmation before deleting it.
						urid =(String)alnE.get(position).get(0);
						AlertDialog.Builder builder = new AlertDialog.Builder(ADGymCenterBaiduMapActivityIR.this);
						builder.setMessage(getString(R.string.AlertIsdel))
								.setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										ayt01 = new MyAsyncTask01();
										ayt01.execute();
									}
								}).setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog = builder.create();
						dialog.show();
						return true;
					}
				});
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the e-mail and the chosen urid to the delete endpoint and returns the body only on
	 * HTTP 200.
	 */
	public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			SharedPreferences settings = getSharedPreferences("", 0);
			//連接伺服器並領取資料
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorurl.asp");
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("Email", settings.getString("", "")));
			params1.add(new BasicNameValuePair("urid", urid));
			String result = "";
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			//當進度有更改的時候執行
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!"".equals(result)){
				dialog.dismiss();
				favorite.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Posts the e-mail, page name and page URL to the save endpoint; the reply is not used.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			//連接伺服器並領取資料
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorurl.asp");
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("Email", settings.getString("", "")));
			params1.add(new BasicNameValuePair("ur_name", ur_name));
			params1.add(new BasicNameValuePair("ur_url",ur_url));
			String result = "";
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			//當進度有更改的時候執行
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	public class JSONParser {
		InputStream is = null;
		JSONObject jObj = null;
		String json = "";

		/**
		 * Samples at most 50 evenly spaced points plus the last one. Example: 230 points give pm
		 * 50 and pp 4, so indices 0, 4, …, 228 (58 points) plus index 229, and samples is 59.
		 * Origin and destination are added without counting. With no points, pp is a division by
		 * zero in both branches, and the exception leaves this method.
		 */
		public String getJSONFromUrlPost(String url, LatLng origin, LatLng destination, List<LatLng> polylines, int point) {
			String nointernet;
			try {
				String mpath = "";
				mpath += Double.toString(origin.latitude);
				mpath += ",";
				mpath += Double.toString(origin.longitude);
				int pn = polylines.size();
				int pm = 50;
				if (pn < pm) {
					pm = pn;
				}
				int pp = pn / pm;
				int pc = 0;
				int pe = 0;
				for (LatLng latlng : polylines) {
					if (pc % pp == 0 && pc != pn - 1) {
						mpath += "";
						mpath += Double.toString(latlng.latitude);
						mpath += ",";
						mpath += Double.toString(latlng.longitude);
						pe++;
					}
					if (pc == pn - 1) {
						mpath += "";
						mpath += Double.toString(latlng.latitude);
						mpath += ",";
						mpath += Double.toString(latlng.longitude);
						pe++;
					}
					pc++;
				}
				mpath += "";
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
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpParams httpParameters = new BasicHttpParams();
				// Timeouts of 200 ms to connect and 500 ms to read make an unreachable service
				// fall to the offline branch quickly.
				int timeoutConnection = 200;
				int timeoutSocket = 500;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpResponse httpResponse = new DefaultHttpClient(httpParameters).execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					nointernet = EntityUtils.toString(httpResponse.getEntity());
				} else {
					nointernet = "";
				}
			} catch (Exception e) {
				// offline: build a response with generated elevations
				int pn = polylines.size();
				int pm = 50;
				if (pn < pm) {
					pm = pn;
				}
				int pp = pn / pm;
				int pc = 0;
				int pe = 0;
				nointernet = "{\n";
				nointernet += "\"results\" : [\n";
				int incline_last = 15;
				for (LatLng latlng : polylines) {
					// Random walk: adding 1 to 7 and subtracting up to 7 moves the value by -5 to
					// +7 per point, starting from 15, then it is clamped to 1..30.
					incline_last = (int) ((int) (incline_last + Math.random() * 7.0 + 1.0) - Math.random() * 7.0);
					if (incline_last >= 30) {
						incline_last = 30;
					}
					if (incline_last <= 1) {
						incline_last = 1;
					}
					int i = (int) (Math.random() * 16.0) + 1;
					int RM = incline_last;
					if (pc % pp == 0 && pc != pn - 1) {
						nointernet += "\t{\n";
						nointernet += "\t\t\"elevation\" : " + RM + ",\n";
						nointernet += "\t\t\"location\" : {\n";
						nointernet += "" + Double.toString(latlng.latitude) + ",\n";
						nointernet += "" + Double.toString(latlng.longitude) + "\n";
						nointernet += "\t\t},\n";
						nointernet += "\t\t\"resolution\" : 0\n";
						nointernet += "\t},\n";
						pe++;
					}
					if (pc == pn - 1) {
						nointernet += "\t{\n";
						nointernet += "\t\t\"elevation\" : " + RM + ",\n";
						nointernet += "\t\t\"location\" : {\n";
						nointernet += "" + Double.toString(latlng.latitude) + ",\n";
						nointernet += "" + Double.toString(latlng.longitude) + "\n";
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
		 * Posts to the URL and reads the whole body as ISO-8859-1 text. On any failure the
		 * previous json value, empty at first, is returned.
		 */
		public String getJSONFromUrl(String url) {
			try {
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
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				json = sb.toString();
				is.close();
			} catch (Exception e) {
			}
			return json;
		}
	}

	/**
	 * Shows a progress dialog on the UI thread and asks the platform Geocoder for the first match
	 * of the text. It returns false when nothing matches or the lookup throws, and a throw also
	 * replaces the dialog with a toast.
	 */
	private class SearchClicked extends AsyncTask<Void, Void, Boolean> {
		private Address address;
		private String toSearch;

		public SearchClicked(String toSearch) {
			this.toSearch = toSearch;
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					mProgressDialog = ProgressDialog.show(mContext, null, "Loading...");
				}
			});
			try {
				Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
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
				runOnUiThread(new Runnable() {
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

    /**
     * Reapplies immersive mode every 10 seconds and posts itself again; onStop and onResume remove
     * it.
     */
    Runnable maprunnable = new Runnable() {
        public void run() {
            if (screenInches>6.5&&screenInches<8.5){
                hideSystemUI();
            }
            mHandler.postDelayed(maprunnable, 10000);
        }
    };

    public LocationClient locationClient = null;

    /**
     * Puts the fix on the my-location layer and animates to it at zoom 16, then unregisters and
     * stops the client, so each locate press yields one fix.
     */
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

                mMap.setMyLocationData(locData);

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()), 16);
                mMap.animateMapStatus(u);

                locationClient.unRegisterLocationListener(myListener);
                locationClient.stop();
            }
        }
    };

    /**
     * After 99:59 the displayed time counts up locally by one second per tick. Removing before
     * reposting keeps only one pending copy.
     */
    final Runnable runnableTime99 = new Runnable() {

        @Override
        public void run() {
            time99 = time99 +1;
            mTV_TimeNumber.setText( String.format("",time99 /60,time99 %60));
            timeText=String.format("",time99 /60,time99 %60);
            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99,1000);
        }
    };


	@Override
	protected void onStop() {
		mHandler.removeCallbacks(maprunnable);
		super.onStop();
	}
}
