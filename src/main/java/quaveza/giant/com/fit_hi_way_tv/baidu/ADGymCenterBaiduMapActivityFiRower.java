/*
 * Runs a rowing workout along a map route. GetData fetches a route by mpsid from the server and
 * adds points about every 5 m between its raw points to build mPath, which it draws on a Baidu
 * TextureMapView, and the route length becomes mTargetDistance in km. A start button, or the
 * countdown in runnable chosen by the "gomap" preference, creates the GCiRowerFunction and a
 * one-second Timer. On every tick UpdateUI reads the static ADSportData fields, adds to distance,
 * calories and the averages, changes the rowing animation by SPM and moves the runner marker along
 * mPath by the share of the target covered. Reaching the target, the stop button and the
 * disconnect dialog each lead to saveData, which guards against a second run, saves a map snapshot
 * and opens Activity_sportresult_irower_mapmode with the totals. A side panel plays a picked video
 * or audio file, or shows a WebView, and its favourite URLs, like the favourite routes, are
 * listed, saved and deleted through AsyncTask POSTs to the server.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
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
import android.widget.VideoView;

import quaveza.giant.com.fit_hi_way_tv.Adapter_default;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.R;
import com.cynovia.cyapi.GCiRowerFunction;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import android.content.IntentFilter;
import android.graphics.Color;
import com.baidu.mapapi.map.PolylineOptions;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.TimerTask;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Toast;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import com.cynovia.cyapi.ADSportData;
import com.baidu.mapapi.SDKInitializer;
import java.util.HashMap;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Environment;
import quaveza.giant.com.fit_hi_way_tv.iRower.Activity_sportresult_irower_mapmode;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.location.Criteria;
import android.location.Location;
import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;
import quaveza.giant.com.fit_hi_way_tv.change;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MarkerOptions;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MenuItem;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.widget.MediaController;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import android.os.AsyncTask;
import quaveza.giant.com.fit_hi_way_tv.GetgetIRowerDefaultmapsDAO;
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
import android.location.Address;
import android.location.Geocoder;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.params.HttpParams;

/**
 * The activity registers itself as the listener for Baidu route plans, POI and suggestion searches
 * and VideoView playback, and receives the ADMapUtilityListener callbacks for street view images
 * and route results.
 */
@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements
		ADMapUtilityListener, OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener,
		OnGetSuggestionResultListener, OnGetPoiSearchResultListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	/**
	 * Static play state shared by every instance: 1 while the video is meant to play, 0 when
	 * paused. The play button, the seek bar and the menu entries flip it together with the play or
	 * pause icon.
	 */
	public static int playpause = 0;
	/**
	 * Filled from the "resultNEWRE" preference in onResume when gomap is "5", after which the
	 * preference is cleared to an empty string.
	 */
	String resultNEWRE = "";
	/**
	 * 時間文字訊息
	 */
	private TextView mTextViewTime;
	/**
	 * 里程圖示
	 */
	private TextView mTextViewDistance;
	/**
	 * Shows mNowLoad, set to "1" in setUpSortData before any tick has run.
	 */
	private TextView mTextViewLevel;
	/**
	 * 心率
	 */
	private TextView mTextViewHeartRate;
	/**
	 * 消耗卡數
	 */
	private TextView mTextViewCalories;
	/**
	 * 里程(km)
	 */
	private float mdistance;
	/**
	 * Created once in onWindowFocusChanged, because it needs the size of the street view image and
	 * that size is only known after layout. updateRunnerLocation reads and writes its da02 field,
	 * so a session must not start before it exists.
	 */
	private ADMapUtility mMapUtility = null;
	/**
	 * Stays -1 until UpdateUI sees distancesum above zero, then holds the distance in km rounded
	 * to two places by baoliu.
	 */
	private float mCurrentDistance = -1.0f;
	/**
	 * Map圖層種類
	 */
	private View mIconHybrid;
	/**
	 * The standard, street view and hybrid entries of the map layer menu. setUpLayer finds these
	 * views and wires them.
	 */
	private View mIconStandars;
	private View mIconStreetView;
	private View mSportDataItem;
	private View mImageViewSportData;
	/**
	 * moveToCurrentLocation uses zoom 14 only on its first call and zoom -1 after that, which
	 * makes moveToLocation skip clamping.
	 */
	private boolean mIsFirstZoomTo = true;
	/**
	 * Both are epoch milliseconds: mStartTime is set on the first start and mEndTime in saveData.
	 */
	private long mStartTime;
	private long mEndTime;
	/**
	 * Target distance from the chosen favourite route row, parsed from the number before the km or
	 * mile suffix. saveData compares it with distancesum / 1000 when TopDefauut is set.
	 */
	float target;
	private TextView mTextViewRPM;

	/**
	 * mStartTime顯示用變數
	 */
	int mTimeMinute;
	/**
	 * Elapsed minutes and seconds. UpdateUI copies them from ADSportData until 99:59, and after
	 * that runnableTime99 takes them from time99.
	 */
	int mTimeSecond;

	/**
	 * 存取運動歷程變數
	 */
	private ArrayList<LatLng> mPath;
	private LatLng start_latlng;
	/**
	 * 地圖繪製圖示
	 */
	private Marker bicycle_marker;
	/**
	 * Removed inside a try in onGetDrivingRouteResult before the route distance is applied, so the
	 * later steps of that try depend on this removal succeeding.
	 */
	private Overlay nSMarker;
	private Overlay nEMarker;
	/**
	 * The red line of the route rowed so far. updateRunnerLocation creates it on first use and
	 * then replaces its points on each call.
	 */
	private Polyline pathed_marker;

	/**
	 * 時速圖示
	 */
	TextView mTV_SpeedUnit;
	/**
	 * 卡路里圖示
	 */
	TextView mTV_Calories;
	TextView mTV_CaloriesUnit;
	/**
	 * 距離圖示
	 */
	TextView mTV_DistanceUnit;

	/**
	 * 控制按鈕群組
	 */
	private View mInfoBar;
	/**
	 * The three bottom tabs: mMedia is bar_txt1 (media), mImageViewSportData is bar_txt2 (sport
	 * data) and mButtonLayer is bar_txt3 (map layers).
	 */
	private View mMedia;
	private View mButtonLayer;

	/**
	 * The media panel. The media and sport data tab handlers show and hide it through mMediamode.
	 */
	private View media;

	private TextureMapView mMapView;

	private BaiduMap mMap;

	/**
	 * 海拔
	 */
	private ADAltitudeView mADAltitudeView;

	private ImageView mImageViewStreet = null;
	/**
	 * POI locations in the same order as mPlaces, so the place list click can look a location up
	 * by its row id.
	 */
	private List<LatLng> lm = new ArrayList<>();

	/**
	 * Overlay that holds the favourite route or favourite URL list. Several handlers hide it and
	 * make the other controls focusable again.
	 */
	private RelativeLayout favorite;// 我的最愛
	/**
	 * 目標距離(km)
	 */
	private float mTargetDistance = 0.0f;
	/**
	 * 按鈕
	 */
	private ImageView mButtonStart = null;
	/**
	 * mButtonStart1 (bar_img1) resumes or starts, mButtonStart (bar_imgq1) runs the first start
	 * with the rowing animation, mButtonPause is bar_img2, mButtonStop is bar_img3 and mButtonBack
	 * is bar_imgq2.
	 */
	private ImageView mButtonStart1 = null;
	private ImageView mButtonPause = null;
	private ImageView mButtonStop = null;
	private ImageView mButtonBack = null;
	/**
	 * Stays true until a start path has run setUpAPI, started the Timer and locked the route
	 * markers. Later starts only call Start() again.
	 */
	private boolean mIsFirstStart = true;
	private TextView mTextViewBarDistance = null;
	/**
	 * 使用者定位
	 */
	private LatLng iamhere_b = null;
	/**
	 * The mPath point the runner is at now, and iamhere_b the one from the call before.
	 * updateRunnerLocation also uses iamhere as the origin of the street view bearing.
	 */
	private LatLng iamhere = null;
	/**
	 * 使用者縣市
	 */
	private String area = "全國";
	/**
	 * Null until setUpAPI runs on the first start. onBackPressed finishes the activity only while
	 * it is null, and ShowMsgDialog finishes instead of saving in that case.
	 */
	private GCiRowerFunction mADFunction = null;
	/**
	 * One-second Timer that posts RefreshUI. saveData and onDestroy cancel it and set it back to
	 * null.
	 */
	private Timer mRefreshUI = null;
	Button button23;
	/**
	 * 圖層1與2的切換
	 */
	private boolean mLayer = true;
	/**
	 * Load level shown in mTextViewLevel. It is -1 until updateLoad sets it to 1, and the level
	 * statistics only count values above zero.
	 */
	private int mNowLoad = -1;
	/**
	 * 已按開始與暫停按鈕
	 */
	private boolean mStart = false;
	/**
	 * mStart is set by the start paths and cleared by UpdateUI once the device reports status 0
	 * with a non-zero time. mPause is set by the pause button and cleared once the status is 1.
	 * Each clearing re-enables the matching buttons.
	 */
	private boolean mPause = false;
	RelativeLayout mapRelativeLayout;
	LinearLayout save;
	LinearLayout menu, menu1, menu2;
	TextView web1, web2, web3, web4;
	LinearLayout tv_webMenuLL, tv_videoMenuLL;
	ListView listView;
	private ListView list;

	/**
	 * One map per POI, with the keys placeName and placeDescription, shown by mSimpleAdapter in
	 * mPlaceListView.
	 */
	private List<Map<String, String>> mPlaces = new ArrayList<>();
	private SimpleAdapter mSimpleAdapter = null;
	private ListView mPlaceListView = null;
	private ArrayAdapter<String> sugAdapter = null;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private Date time = new Date();
	private Date nextTime = new Date();
	/**
	 * Filled by drawchart with one point per mPath entry and handed to mADAltitudeView.
	 */
	private ArrayList<ADElevationPoint> mElevationPoints = new ArrayList<>();
	// 存放overlay物件的list
	private List<Overlay> kMarkers = new ArrayList<>();
	FragmentActivity mContext = null;
	// 定位用的 class
	private LocationManager mLocationManager = null;
	LatLng nodeLocation = null;
	String nodeTitle = null;
	RouteLine route = null;
	OverlayManager routeOverlay = null;
	int nodeIndex = -1; // 節點索引,供浏览节点时使用
	/**
	 * Replaced by a new Handler on every onResume. maprunnable is removed from the old one first
	 * so it does not run twice.
	 */
	Handler mHandler;
	/**
	 * The "Fit_HI_WAY" preferences. They hold gomap (which start mode), mpsid, view_km and
	 * view_cal (unit choices) and acc_str (the account email sent to the server).
	 */
	SharedPreferences settings;
	/**
	 * Distance in km (distancesum / 1000) written by UpdateUI and put in the result bundle by
	 * saveData with two decimals.
	 */
	double mDistance, maxSpeed;
	/**
	 * Screen diagonal in inches. Between 6.5 and 8.5 the system bars are hidden, and maprunnable
	 * hides them again every 10 s.
	 */
	double screenInches;
	ImageView img, img1;

	LinearLayout llWebTitle, llViedoTitle;
	EditText et1;
	EditText Edit;

	private Adapter_default adapter1;
	Adapter_media_favorite adapter;
	AlertDialog dialog;

	ImageView irower_rowing;
	TextView tv2, tv11, txt1, mapFavoriteTitleTV, iroute_dsu, iroute_km, textView315;
	private TextView mTV_Time500Number;
	TextView textView253;
	private TextView iroute_watt_tt;
	ImageView imageView66, irower_waveImg;
	ImageView play;
	SeekBar SeekBar02;

	SeekBar sb;
	SeekBar sb2;

	ImageButton imageButton50;
	ImageButton imageButton51;
	TextView vedio1, vedio2, vedio3;
	TextView tv01, tv02;

	TextView TextView01, TextView02, TextView03, TextView04, TextView05;

	SeekBar SeekBar01, SeekBar03, SeekBar04, SeekBar05;

	RelativeLayout re1, relativeLayoutBartxt1, relativeLayoutBartxt2;
	Button back_bar, buttonlocate;

	RelativeLayout menu_img, relativeLayout113, relativeLayout112, relativeLayout111;
	View progressrl01;

	/**
	 * Stroke count from ADSportData.Stroke, truncated to an int on each tick and sent as "Stroke".
	 */
	int mStroke;

	/**
	 * Music stream volume and its maximum. sb2 uses them as its progress and its max.
	 */
	int currentVolume, maxVolume;
	AudioManager audiomanage;
	VideoView video;
	VideoView videoView2;
	WebView webView2;
	/**
	 * Running averages for the result screen. Each sum and count grows only while the reading is
	 * above its threshold, and the average is sum / count truncated to an int, so idle ticks do
	 * not pull the average down.
	 */
	int avgPulse;
	int avgRpm;
	int avgLevel;
	int avgWATT;
	double sumRpm;
	double sumPulse;
	double sumWATT;
	double sumLevel;
	double countPulse;
	double countRpm;
	double countWATT;
	double countLevel;
	RelativeLayout irowerImageDown;
	/**
	 * Width of the rowing image, read in a global layout listener after layout, and the screen
	 * width in pixels. The rower animation moves from 0 to irowerwidth - irower_rowing_width / 2.
	 */
	float irower_rowing_width;
	int irowerwidth;
	RelativeLayout irowerSpeedRl;
	RelativeLayout irowerSpmRl, irowerStrokeRl;

	ProgressDialog progressBar;

	/**
	 * Delete tasks for a favourite URL and a favourite route, started from the long-press confirm
	 * dialogs.
	 */
	MyAsyncTask001 ayt001;
	MyAsyncTask002 ayt002;

	AnimatorSet set;
	AnimationDrawable animationDrawable, animationDrawable2;
	RelativeLayout relativeLayoutBartxt01, relativeLayoutBartxt02,
			relativeLayoutBartxt03, relativeLayoutTxt5;

	TextView textView301, textView318;

	/**
	 * Calories and distance accumulators. siic and siid hold the last raw device reading, so a
	 * counter that drops back to a lower value still adds to the total instead of taking from it.
	 */
	int caloriessum = 0;
	int siic = 0;
	double distancesum = 0.0;
	double siid = 0.0;
	/**
	 * Sum and count of 500 m split times in seconds, used for avgTime500.
	 */
	double sumTime500 = 0.0;
	double countTime500 = 0.0;

	/**
	 * Session maxima. maxTime500 starts at 10000 as a marker for "no split seen", because it keeps
	 * the smallest split, and saveData writes 0 if it is still 10000.
	 */
	int maxPulse = 0;
	int maxRpm = 0;
	int maxWatt = 0;
	int maxTime500 = 10000;
	int avgTime500 = 0;
	int maxLevel = 0;

	/**
	 * Baidu location client. The locate button creates it, myListener stops it after one fix, and
	 * onDestroy stops it if it is still set.
	 */
	public LocationClient locationClient = null;

	/**
	 * One-shot location listener: it centres the map on the first fix and then unregisters itself
	 * and stops the client, so the 5 s scan interval set in setLocationOption yields a single
	 * update.
	 */
	public BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation == null)
				return;

			// Fills the blue my-location dot. Its accuracy ring is the fix radius in metres, and
			// its direction is fixed at 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(bdLocation.getRadius())// 设置定位数据的精度信息，单位：米
					.direction(100)
					.latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();

			// 设置定位数据
			mMap.setMyLocationData(locData);
			LatLng point = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
			// Zoom 16 is closer than the zoom 14 that the runner tracking in updateRunnerLocation
			// uses.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 16);
			mMap.animateMapStatus(u);

			// Unregisters inside its own callback so later scans are not delivered.
			locationClient.unRegisterLocationListener(myListener);
			locationClient.stop();

		}

	};

	/**
	 * Watches the console link. onCreate picks either the Bluetooth ACL actions or the
	 * headset-plug and wired-timeout actions depending on isComWire, so only one set of branches
	 * below is live at a time.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A disconnect request is only logged. A completed disconnect opens the blocking
			// dialog that ends the session.
			if ("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(action)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
			} else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
				ShowMsgDialog();
			} else if (!"android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
				// The ACL connected action falls through to nothing, because the negated check
				// skips it.
				if ("android.intent.action.HEADSET_PLUG".equals(action)) {
					// A new GCiRowerFunction is created just to toggle the wired link on plug or
					// unplug.
					GCiRowerFunction func = new GCiRowerFunction();
					// state 1 表示耳機孔已插入
					if (intent.getIntExtra("state", 0) == 1) {
						func.startComwireComm();
					} else {
						func.stopComwireComm();
					}
				} else if ("__Comwire__Connection__Timeout__".equals(action)) {
					// mADFunction is null before the first start, so it is checked before it is
					// disconnected.
					if (mADFunction != null) mADFunction.disconnectComWireAdapter();
					ShowMsgDialog();
				}
			}
		}
	};

	/**
	 * Main-thread handler. RefreshUI runs on the Timer thread and posts here, so UpdateUI can
	 * touch views on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UpdateUI();
		}
	};

	/**
	 * Rows of the favourite route list from the server DAO. Index 0 is the mpsid, 1 the subject
	 * and 3 the distance text with its unit suffix.
	 */
	ArrayList<ArrayList<String>> alnE = new ArrayList<>();
	/**
	 * Drives setsb and updatesb for the video seek bar.
	 */
	Handler handler1 = new Handler();

	/**
	 * 1 while the side panel shows video and 0 while it shows the web page. The media tab only
	 * resumes playback when it is 1.
	 */
	int cgWeb = 1;
	/**
	 * 0 for a picked video, 1 for audio, and 19333 in game mode, where the sport data tab cycles
	 * through the game panels instead.
	 */
	int whichMedia = 0;
	/**
	 * True when the media menu is closed. txt1 toggles it.
	 */
	boolean mediastate = true;
	/**
	 * When true, D-pad left and right seek the video by 5 s, and the web controls are made
	 * unfocusable so the keys reach onKeyDown.
	 */
	boolean isSeekTo;
	/**
	 * True while the video menu is in use and false while the web menu is in use. txt1 uses it to
	 * choose which menu to open.
	 */
	boolean selectstate = true;
	/**
	 * Set when a favourite route is picked. saveData uses it once to report whether the target was
	 * reached and then clears it.
	 */
	boolean TopDefauut = false;
	/**
	 * Becomes true when the elapsed time reaches 99:59. From then on runnableTime99 counts the
	 * time locally.
	 */
	boolean isTime99;
	/**
	 * Current SPM band of the rowing animation: 0 none, 1 for 20 or less, 2 for 21 to 40, 3 for 41
	 * to 60, 4 above 60.
	 */
	int waveFlag = 0;

	/**
	 * 拖動時將進度還原，禁止使用者手動調整
	 */
	SeekBar.OnSeekBarChangeListener ghj = new SeekBar.OnSeekBarChangeListener() {
		// The progress when the drag began, captured in onStartTrackingTouch.
		int originalProgress;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			originalProgress = seekBar.getProgress();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags are undone. Calls to setProgress from code arrive with fromUser
			// false and are kept.
			if (fromUser) {
				seekBar.setProgress(originalProgress);
			}
		}
	};

	/**
	 * Step of the sport data tab cycle. It starts at 2, so the first press takes the last branch
	 * of the cycle. The media and layer tabs reset it to 0.
	 */
	int modei = 2;
	/**
	 * True when the media panel is hidden. The media and sport data tabs flip it.
	 */
	boolean mMediamode = true;
	/**
	 * Set by saveData on its first run so later triggers return at once.
	 */
	boolean bDataSaved = false;

	/**
	 * Details of the chosen favourite route, sent in the result bundle.
	 */
	String mpsid, mpsSubject, mpsKM;
	String ur_name, ur_url, urid;
	String url;
	/**
	 * startTime is local time in "yyyy-MM-dd aaHH:mm" for display, and startTime2 is GMT in
	 * "yyyy-MM-dd-HH:mm:ss" for the "startTime" bundle entry.
	 */
	String startTime, startTime2;
	String fmpsid;
	String ordernameaa = "";
	String endTime;

	/**
	 * The map snapshot from saveData before it is written as a JPEG.
	 */
	Bitmap bitmap = null;
	/**
	 * Total elapsed seconds. UpdateUI sets it from the device time until it equals 5999, and
	 * runnableTime99 adds one each second after that.
	 */
	int time99 = 0;

	/**
	 * Created by UpdateUI when 99:59 is reached. Pause and stop remove runnableTime99 from it, and
	 * the start buttons post it again.
	 */
	Handler time99Handler;

	/**
	 * Zero-padded minute and second strings for mTextViewTime, e.g. 7 min 5 s gives "07" and "05".
	 */
	String mstr = "";
	String sstr = "";

	ProgressDialog mProgressDialog = null;
	/**
	 * Counter for drawchart's made-up elevations. It rises from 1 to 11 and falls back to 0 while
	 * flaggg is 0 or 1, and it keeps its value between calls.
	 */
	int i = 1;
	int flaggg = 0;

	/**
	 * Picking a favourite route loads its path through GetData, restores focus to the map controls
	 * and stores the row fields for the result bundle.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			new GetData().execute(new String[]{alnE.get(position).get(0)});
			back_bar.setFocusable(true);
			mButtonStart.setFocusable(true);
			tv01.setFocusable(true);
			tv02.setFocusable(true);
			mapRelativeLayout.setVisibility(View.VISIBLE);
			mpsid = alnE.get(position).get(0);
			mpsSubject = alnE.get(position).get(1);
			mpsKM = alnE.get(position).get(3);
			String targetValue = alnE.get(position).get(3);
			// 依單位(公里或哩)取出目標距離數值
			if (targetValue.contains(getString(R.string.favorKM))) {
				// The text is split on the unit suffix, e.g. "5.2" followed by the km suffix gives
				// target 5.2. Text with neither suffix is split on the mile suffix, which leaves
				// the whole string, and parseFloat then throws.
				String[] targetValue1 = targetValue.split(getString(R.string.favorKM));
				target = Float.parseFloat(targetValue1[0]);
			} else {
				String[] targetValue1 = targetValue.split(getString(R.string.favorMi));
				target = Float.parseFloat(targetValue1[0]);
			}
			// Arms the target check in saveData.
			TopDefauut = true;
		}
	};

	/**
	 * Set and cleared by onKeyDown's web-back handling.
	 */
	int iqq = 0;

	/**
	 * Starts the video and begins the seek bar refresh loop.
	 */
	Runnable setsb = new Runnable() {
		@Override
		public void run() {
			video.start();
			handler1.post(updatesb);
		}
	};

	/**
	 * 每秒更新影片進度條
	 */
	Runnable updatesb = new Runnable() {
		@Override
		public void run() {
			// The max is set again on every refresh, because the duration is only known once the
			// video is prepared.
			sb.setMax(video.getDuration());
			sb.setProgress(video.getCurrentPosition());
			// Posts itself again one second later, so the loop runs until updatesb is removed from
			// handler1.
			handler1.postDelayed(updatesb, 1000L);
		}
	};

	/**
	 * 按下時半透明
	 */
	View.OnTouchListener downtsp = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any action other than down, including cancel and move, sets the view back to full
			// opacity.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setAlpha(0.5f);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setAlpha(1.0f);
			} else {
				v.setAlpha(1.0f);
			}
			// Returns false so the view's click listener still fires.
			return false;
		}
	};

	/**
	 * Broadcast action that the game-mode ADRaceLayer receiver listens for.
	 */
	String MY_MESSAGE = "com.giant.gamemodeMessage";
	ADRaceLayer myReceiver;
	/**
	 * Set in onResume for gomap "5". It suppresses the runner marker and the red travelled line in
	 * updateRunnerLocation.
	 */
	boolean Gamemode = false;
	/**
	 * Makes the gomap setup in onResume run only on the first resume.
	 */
	boolean flag = true;
	/**
	 * Seconds left in the auto-start countdown run by runnable through handler5c.
	 */
	int counttt = 10;
	Handler handler5c = new Handler();


    /**
     * Takes over the clock after 99:59. It adds one second and shows at least three minute digits,
     * e.g. time99 6000 gives "100:00".
     */
    final Runnable runnableTime99 = new Runnable() {
        public void run() {
            time99 = time99+1;
            mTextViewTime.setText(String.format("%03d:%02d", time99/60, time99 % 60));
            mTimeMinute = time99/60;
            mTimeSecond = time99 %60;
            // Removing before posting keeps a single pending copy if the runnable is posted again
            // while one is queued.
            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);
        }
    };

    /**
     * Immersive mode can be lost when the bars are swiped in, so it is applied again on a 10 s
     * loop.
     */
    Runnable maprunnable = new Runnable() {
        @Override
        public void run() {
            // Re-hide the system bars every 10 seconds on mid-sized screens
            if(screenInches>6.5&&screenInches<8.5)
            {
                hideSystemUI();
            }
            // Reposts even off that size range, so the loop keeps going until onResume or onStop
            // removes it.
            mHandler.postDelayed(maprunnable, 10000);
        }
    };

    /**
     * IMMERSIVE_STICKY lets a swipe show the bars for a moment, after which they hide again by
     * themselves.
     */
    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }




    /**
     * Runs on the Timer thread and only sends an empty Message, so all UI work happens in
     * handler's UpdateUI on the main thread.
     */
    public class RefreshUI extends TimerTask {
        public void run() {
            Message message = new Message();
            handler.sendMessage(message);

        }
    }


    /**
     * Auto-start countdown posted by onResume when gomap is "1" or "5". It ticks once a second,
     * fetches the route at 9, and at 0 starts the session the same way the start buttons do.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Only game mode shows the countdown numbers. gomap "1" keeps the loading text set in
            // onResume.
            if(settings.getString("gomap","0").equals("5")){
                textView253.setText(""+counttt);
            }

            // The start code below indexes kMarkers 0 and 1, so the route fetched at 9 must have
            // arrived by now.
            if (counttt == 0) {
                irowerImageDown.setVisibility(View.VISIBLE);
                if(settings.getString("gomap","0").equals("1")) {
                    try
                    {
                        // The same first-start sequence as mButtonStart's handler, without the
                        // rowing animation setup.
                        if(mIsFirstStart)
                        {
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
                            // The session is started with OtherMode(0, 0, 0) and then Start(), and
                            // the distance unit is set to "KM" just before.
                            mADFunction.OtherMode(0, 0, 0);
                            mADFunction.Start();
                            // Resets the altitude view's iqq field and turns off its whole-profile
                            // drawing before the ticks begin.
                            mADAltitudeView.iqq = 0;
                            mRefreshUI = new Timer();
                            // First tick at once and then every 1000 ms. UpdateUI assumes this
                            // one-second spacing when it adds speed in updateRunnerLocation.
                            mRefreshUI.schedule(new RefreshUI(), 0, 1000);
                            mADAltitudeView.drawWholeProfile = false;
                            mIsFirstStart = false;
                            //Lock Input
                            ((Marker) kMarkers.get(0)).setDraggable(false);
                            ((Marker) kMarkers.get(1)).setDraggable(false);
                            mButtonStop.setVisibility(View.VISIBLE);
                            updateDistanceTextView();

                            // "aa" puts the AM/PM marker before the 24-hour time.
                            SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
                            startTime = dateformat2.format(new Date());
                            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                            startTime2 = dateformat3.format(new Date());

                            mTextViewBarDistance.setVisibility(View.VISIBLE);
                            updateLoad();
                            // Puts the runner at mPath index 0 before any distance has been
                            // counted.
                            updateRunnerLocation(0.0f);
                            mButtonPause.setVisibility(View.VISIBLE);
                            // The buttons stay disabled until UpdateUI sees the device report
                            // status 0 with a non-zero time.
                            mButtonStart.setEnabled(false);
                            mButtonPause.setEnabled(false);
                            mButtonStop.setEnabled(false);
                            mStart = true;
                            mSportDataItem.setVisibility(View.VISIBLE);
                            img.setBackgroundColor(Color.parseColor("#000000"));

                        }
                        else
                        {

                            mStart = true;
                            mADFunction.Start();
                            mButtonPause.setVisibility(View.VISIBLE);
                            mButtonStart.setEnabled(false);
                            mButtonPause.setEnabled(false);
                            mButtonStop.setEnabled(false);
                            mSportDataItem.setVisibility(View.VISIBLE);
                            img.setBackgroundColor(Color.parseColor("#000000"));
                        }
                    }
                    catch (Exception ex)
                    {
                        // If a step above throws, the session is still marked started so the
                        // status check in UpdateUI can enable the buttons.
                        mStart = true;
                        mButtonPause.setVisibility(View.VISIBLE);
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                    }

                    mSportDataItem.setVisibility(View.VISIBLE);
                    mButtonStart1.setImageResource(R.drawable.quick_tv_27);
                    mButtonPause.setImageResource(R.drawable.quick_tv_10_1);
                    // Clearing the long-press listener stops map long-presses from doing anything
                    // during the session.
                    mMap.setOnMapLongClickListener(null);
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    // Clears gomap so a later activity does not start the countdown again.
                    settings.edit().putString("gomap","0").commit();

                }
                else if(settings.getString("gomap","0").equals("5"))
                {
                    // 19333 switches the sport data tab to the game-mode panel cycle.
                    whichMedia=19333;
                    IntentFilter filter_dynamic = new IntentFilter();
                    filter_dynamic.addAction(MY_MESSAGE);
                    // Game-mode race layer. The anonymous subclass gives it the live route and
                    // target through path() and targetDistance(), so it reads the values that
                    // GetData sets later.
                    myReceiver = new ADRaceLayer(ADGymCenterBaiduMapActivityFiRower.this, mMap) {
                        @Override
                        List<LatLng> path() {
                            return mPath;
                        }

                        @Override
                        float targetDistance() {
                            return mTargetDistance;
                        }
                    };
                    // Registered here only, which is why onDestroy unregisters it inside a try.
                    registerReceiver(myReceiver, filter_dynamic);
                    // Game mode hides the start and stop controls and shows the map mode panel
                    // with the race progress bars.
                    progressrl01.setVisibility(View.VISIBLE);
                    mButtonStart1.setVisibility(View.GONE);
                    mButtonStop.setVisibility(View.GONE);
                    findViewById(R.id.txt5).setVisibility(View.VISIBLE);
                    relativeLayoutTxt5.setVisibility(View.VISIBLE);
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    findViewById(R.id.information_down).setVisibility(View.GONE);
                    mSportDataItem.setVisibility(View.VISIBLE);
                    try
                    {
                        if(mIsFirstStart)
                        {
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
                            mADAltitudeView.drawWholeProfile = false;
                            mIsFirstStart = false;
                            //Lock Input
                            ((Marker) kMarkers.get(0)).setDraggable(false);
                            ((Marker) kMarkers.get(1)).setDraggable(false);
                            mButtonStop.setVisibility(View.VISIBLE);
                            updateDistanceTextView();

                            SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
                            startTime = dateformat2.format(new Date());
                            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                            startTime2 = dateformat3.format(new Date());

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

                        }
                        else
                        {

                            mStart = true;
                            mADFunction.Start();
                            mButtonPause.setVisibility(View.VISIBLE);
                            mButtonStart.setEnabled(false);
                            mButtonPause.setEnabled(false);
                            mButtonStop.setEnabled(false);
                            mSportDataItem.setVisibility(View.VISIBLE);
                            img.setBackgroundColor(Color.parseColor("#000000"));
                        }
                    }
                    catch (Exception ex)
                    {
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
                    // Set again after the try so a throw before the flag was cleared does not
                    // repeat the first-start sequence.
                    mIsFirstStart=false;
                    settings.edit().putString("gomap","0").commit();
                }

                textView253.setVisibility(View.GONE);
                // Stops the countdown, since the runnable reposts itself only on the other branch.
                handler5c.removeCallbacks(runnable);

            } else {
                // The route fetch is sent at 9 so the download has about nine seconds before the
                // start needs mPath and kMarkers.
                if(counttt==9)
                {
                    if(settings.getString("gomap","0").equals("1")) {

                        new GetData().execute(settings.getString("mpsid", ""));
                        mpsid = settings.getString("mpsid", "");
                    }
                    else if(settings.getString("gomap","0").equals("5"))
                    {
                        new GetData().execute(settings.getString("mpsid", ""));
                        mpsid = settings.getString("mpsid", "");

                    }

                }
                // Counts down and schedules the next tick in one second.
                counttt--;
                handler5c.postDelayed(this, 1000);
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Diagonal in inches from pixels and density, e.g. 1280x800 at 213 dpi gives 6.01 and 3.76
        // in, whose hypotenuse is about 7.09 in and falls inside the range.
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
        // Created before the check because maprunnable posts to it.
        mHandler = new Handler();
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            mHandler.removeCallbacks(maprunnable);
            mHandler.postDelayed(maprunnable, 10000);
        }

        // Mode 0 is the private mode.
        settings = getSharedPreferences("Fit_HI_WAY", 0);

        // Runs before setContentView so the SDK is ready when the layout's TextureMapView is
        // inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_mapmode_routessettingffb_irower);
        irowerwidth = dm.widthPixels;
        ContentFragment.DISCONNECTED_CUT = true;

        // Keeps the screen on for the whole session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        // Both search clients report back to this activity: onGetPoiResult and
        // onGetSuggestionResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        sugAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);


        // 设置软键盘不自动弹出
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Kept so SearchClicked can show dialogs and toasts from its background thread.
        mContext = this;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Map setup must come before the views that use mMap and before kMarkers gets its first
        // runner marker.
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

        // Order matters here. setUpLayer wires the layer menu, then setUpIncline replaces
        // mButtonLayer's click listener, and setUpSortData assigns mSportDataItem, which the line
        // after it uses. mMedia and mImageViewSportData must already be found, because
        // setUpIncline sets their backgrounds.
        setUpLayer();
        setUpIncline();
        setUpSortData();
        // Clears the static shared session values so figures from an earlier session do not show
        // before the first tick.
        ADSportData.TimeMinute = 0;
        ADSportData.TimeSecond = 0;
        ADSportData.Calories = 0;
        ADSportData.Distance = 0;
        mSportDataItem.setVisibility(View.GONE);
        // "0" means the target has not been reached. UpdateUI writes "1" when the target is hit,
        // and saveData then looks up the game order name.
        SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", 0);
        settingsadfgcyc.edit().putString("settingsadfgcyc", "0").commit();

        mTV_CaloriesUnit = (TextView) findViewById(R.id.textView157);
        mTV_Calories = (TextView) findViewById(R.id.tv1);
        mTV_DistanceUnit = (TextView) findViewById(R.id.textView134);
        mTV_SpeedUnit = (TextView) findViewById(R.id.textView179);

        // view_km 0 selects the first unit string, any other value the second. UpdateUI and
        // updateDistanceTextView then scale by 3.28.
        if (settings.getInt("view_km", 0) == 0) {
            mTV_DistanceUnit.setText(getResources().getString(R.string.custommode1_txt32));
        } else {
            mTV_DistanceUnit.setText(getResources().getString(R.string.custommode1_txt33));
        }
        if (settings.getInt("view_cal", 0) == 0) {
            mTV_CaloriesUnit.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
            mTV_Calories.setText(getResources().getString(R.string.mapmode_execution_3_txt3));
        } else {
            mTV_CaloriesUnit.setText(getResources().getString(R.string.systemset_txt18));
            mTV_Calories.setText(getResources().getString(R.string.systemset_txt17));
        }


        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        // Volume slider on the music stream.
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
                // The requested level is applied, read back and pushed into the bar, so the bar
                // shows the level AudioManager kept.
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb2.setProgress(currentVolume);
            }
        });


        video = (VideoView) findViewById(R.id.videoView2);
        video.setFocusable(false);

        sb = (SeekBar) findViewById(R.id.seekBar7);
        // Video seek bar. It is updated from updatesb, and a drag seeks when released.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                video.seekTo(sb.getProgress());
				// Dropping the thumb at the very end does not restart playback.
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


        // Cancelable spinner shown while web pages and favourite lists load.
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

        // JavaScript is on and zoom is off. Scroll bars are hidden, and requestFocusFromTouch lets
        // the page take focus on TV-style navigation.
        WebSettings websettings = webView2.getSettings();
        websettings.setJavaScriptEnabled(true); // 加载javascript
        websettings.setSupportZoom(false); // 禁止缩放
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.setVerticalScrollBarEnabled(false);
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load inside webView2 instead of another app, and the spinner stays until
                // onPageFinished.
                view.loadUrl(url);
                progressBar.show();
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }

            // A form resubmission is always sent again without asking.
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

                // The dialog cannot be cancelled, so result.confirm() is reached only through OK,
                // and the page's alert call stays blocked until then.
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

            // Returns true without sending resultMsg.
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                return true;
            }

        });

        llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
        llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);
        txt1.setOnTouchListener(downtsp);
        // Opens or closes the media menu. selectstate decides whether the video menu (menu and
        // menu2) or the web menu (menu1 and webView2) appears.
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
        // Shows the user's position. Any earlier client is stopped first so two listeners are not
        // registered at once.
        buttonlocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //設置我的位置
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


        vedio3.setOnTouchListener(downtsp);
        // Switches the panel to the web page. It loads the homeindex string into webView2, pauses
        // the video and collapses menu2 to height 0.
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
                menu2.setVisibility(View.INVISIBLE);
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                llViedoTitle.setVisibility(View.GONE);
                llWebTitle.setVisibility(View.VISIBLE);

                // cgWeb 0 stops the media tab from resuming the video while the web page is
                // showing.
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
        // Switches back to video. It pauses the WebView, resumes playback and gives menu2 a height
        // of 60 dp, e.g. 120 px at density 2.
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
                menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);

            }
        });

        web1.setOnTouchListener(downtsp);

        // Web back button. It does nothing on the first page of the history.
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
        // Focus highlights the save dialog's cancel button, OK button and name field in orange for
        // D-pad users.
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
        // Opens the save-URL dialog. The controls outside it are made unfocusable so the D-pad
        // stays inside, and the name field takes focus.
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
        // Cancel closes the dialog and gives focus back to the panel and bar controls.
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
        // Saves the current page as a favourite under the typed name. An empty name only shows a
        // toast and keeps the dialog open.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ur_name = Edit.getText().toString();
                ur_url = webView2.getUrl();
                if (ur_name.equals("")) {
                    Toast.makeText(ADGymCenterBaiduMapActivityFiRower.this, getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG).show();
                } else {
                    // The POST runs in the background, and the dialog closes without waiting for
                    // the result.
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
        // Pauses playback and stops the seek bar refresh.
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
        // Loads the favourite URL list. Focus is taken from the panel and bars so it can move to
        // the list when MyAsyncTask2 shows it.
        web3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
        // Lets the user pick a video or audio file. ListClick starts a content picker with request
        // code 0, whose result arrives in onActivityResult.
        textView301.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);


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
        // Play toggle. Playing posts setsb to start the video and the refresh loop, and pausing
        // removes updatesb from handler1.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Back is only visible before the first start, and it closes the activity without saving.
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                ADGymCenterBaiduMapActivityFiRower.this.finish();
            }
        });
        mButtonStart1 = (ImageView) findViewById(R.id.bar_img1);
        mButtonStart1.setOnTouchListener(downtsp);
        // Start or resume. The first press runs the full start sequence, and later presses only
        // call Start() again.
        mButtonStart1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                try {
                    if (mIsFirstStart) {
                        buttonlocate.setVisibility(View.GONE);
                        findViewById(R.id.rlv001).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
                        findViewById(R.id.selectmode).setVisibility(View.GONE);
                        findViewById(R.id.bar_img1).setVisibility(View.GONE);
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
                        mADAltitudeView.drawWholeProfile = false;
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
                        updateRunnerLocation(0);
                        mButtonPause.setVisibility(View.VISIBLE);
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                        mStart = true;
                        mSportDataItem.setVisibility(View.VISIBLE);
                        img.setBackgroundColor(Color.parseColor("#000000"));

                    } else {
                        // A resume keeps the Timer and statistics from before and only restarts
                        // the device side.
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
                    // On a failure the session is still flagged as started, so UpdateUI can enable
                    // the buttons when the device reports status 0.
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
                // Hides the back bar so the session cannot be left without stopping.
                back_bar.setVisibility(View.GONE);
                mButtonStart1.setFocusable(false);
                mButtonPause.setFocusable(true);
                // Once 99:59 has passed, the local clock resumes along with the session.
                if (isTime99) {
                    time99Handler.post(runnableTime99);
                }


            }
        });


        iroute_km = (TextView) findViewById(R.id.textView134);
        iroute_watt_tt = (TextView) findViewById(R.id.textView295);



        mButtonStart = (ImageView) findViewById(R.id.bar_imgq1);
        mButtonStart.setOnTouchListener(downtsp);
        // First start from the route screen. It runs the same sequence as mButtonStart1 and also
        // starts the wave and rowing animations.
        mButtonStart.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                try {
                    // Sets MainActivity's static isMotion flag.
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
                        mADAltitudeView.drawWholeProfile = false;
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

                        // The rowing image width is only known after layout, so it is read in a
                        // one-time global layout listener.
                        irower_rowing.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override public void onGlobalLayout() {
                                // The removal method was renamed in API 16, and older releases use
                                // removeGlobalOnLayoutListener.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    irower_rowing.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    irower_rowing.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }

                                irower_rowing_width = irower_rowing.getWidth();
                            }
                        });

                        // The wave background and the rowing image must be AnimationDrawable
                        // resources, or the cast throws and the catch below takes over.
                        animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                        animationDrawable.start();
                        animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                        animationDrawable2.start();

                        // Created here for UpdateUI. The start path through mButtonStart1 skips
                        // this, and UpdateUI's try creates a set when cancel throws.
                        set = new AnimatorSet();

                        // Resetting the band makes the next UpdateUI tick build the animation for
                        // the current SPM.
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
        // Both start buttons stay disabled until a route has loaded. GetData, the direction-path
        // callbacks and the driving route result enable mButtonStart.
        mButtonStart1.setEnabled(false);
        mButtonStart.setEnabled(false);

        mButtonPause = (ImageView) findViewById(R.id.bar_img2);
        mButtonPause.setEnabled(false);
        mButtonPause.setOnTouchListener(downtsp);
        // Pause calls Pause() on the device and swaps the button states. mPause stays set until
        // UpdateUI sees status 1.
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
                // The 99:59 clock stops with the session, or runnableTime99 would keep counting.
                if (isTime99) {
                    time99Handler.removeCallbacks(runnableTime99);
                }
            }
        });

        mButtonStop = (ImageView) findViewById(R.id.bar_img3);
        mButtonStop.setEnabled(false);
        mButtonStop.setOnTouchListener(downtsp);
        // Stop ends the device session and saves. saveData's bDataSaved guard makes a second press
        // do nothing.
        mButtonStop.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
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
        // A place row moves the map to its POI. For SimpleAdapter the row id is the position,
        // which matches the order in lm.
        mPlaceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Map<String, String> place = mPlaces.get(position);
                mPlaceListView.setVisibility(View.INVISIBLE);
                String place1 = place.get("reference");
                moveToLocation(lm.get((int) id), 13);
            }
        });
        // Chooses the Bluetooth link actions or the wired-cable actions that mReceiver handles,
        // depending on isComWire.
        IntentFilter intent = new IntentFilter();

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

        // Paired with the unregister in onDestroy.
        registerReceiver(mReceiver, intent);

        // This listener and the one below both set favorite's click listener. The later call
        // replaces the earlier one.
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

        // Closes the favourite list and gives focus back to the route buttons and the panel
        // controls.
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

        // The listener that stays in effect: tapping the overlay closes it and makes every covered
        // control focusable again.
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
        // Loads the first favourite route list through MyAsyncTask and marks tv01 as the chosen
        // tab. The tab buttons stay unfocusable until a list row or the close button restores
        // them.
        tv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Loads the other route list through MyAsyncTask01, which differs from MyAsyncTask only in
        // the title it shows.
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
        // The five read-only progress bars in the map mode panel. Their max is 105, and ghj undoes
        // any drag.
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
        // Toggles D-pad seek mode for the video. While it is on, the web controls cannot take
        // focus, so left and right reach onKeyDown.
        imageButton51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    /**
     * onCreate is too early to size ADMapUtility, because mImageViewStreet has no width yet. The
     * first focus change creates it, and errors are swallowed so a later focus change can try
     * again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);
            if (mMapUtility == null) {
                mMapUtility = new ADMapUtility(this, mImageViewStreet.getWidth(), mImageViewStreet.getHeight(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resumes the map view and sets immersive mode again. On the first resume it also runs the
     * gomap-driven start setup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Removed before mHandler is replaced, or the old handler would keep posting its own
        // maprunnable.
        mHandler.removeCallbacks(maprunnable);
        // screen diagonal in inches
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
        if (screenInches >6.5 && screenInches<8.5) {
            hideSystemUI();
        mHandler.postDelayed(maprunnable, 10000);
        }
        // flag limits the block to the first resume, so coming back from the file picker does not
        // restart the countdown.
        if(flag) {
            setUpMapIfNeeded();
            moveToCurrentLocation();
            textView253 = (TextView)findViewById(R.id.textView253);
            // gomap "1" is the auto-start from a chosen route: a loading text, the countdown and
            // the normal tab layout, with the manual start and back buttons hidden.
            if(settings.getString("gomap", "0").equals("1")){
                textView253.setText(getString(R.string.com_facebook_loading));
                textView253.setTextSize(40);
                textView253.setVisibility(View.VISIBLE);
                handler5c.postDelayed(runnable,1000);
                findViewById(R.id.selectmode).setVisibility(View.INVISIBLE);
                findViewById(R.id.bar_imgq1).setVisibility(View.INVISIBLE);
                findViewById(R.id.bar_imgq2).setVisibility(View.INVISIBLE);
                mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_55_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
            } else if(settings.getString("gomap", "0").equals("5")){
                textView253.setVisibility(View.VISIBLE);
                handler5c.postDelayed(runnable, 1000);
                mButtonStart.setVisibility(View.GONE);
                mButtonBack.setVisibility(View.INVISIBLE);
                mMedia.setVisibility(View.GONE);
                mButtonLayer.setVisibility(View.GONE);
                findViewById(R.id.selectmode).setVisibility(View.GONE);
                mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_55_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt01.setVisibility(View.GONE);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
                relativeLayoutBartxt03.setVisibility(View.GONE);
                Gamemode = true;
                resultNEWRE = settings.getString("resultNEWRE", "");
                mpsid = settings.getString("mpsid", "");
                // The race result string is cleared once read, so it is not used a second time.
                settings.edit().putString("resultNEWRE","").commit();
                 }
            flag=false; }
    }

    /**
     * Tears down what onCreate and the session set up: the receivers, the seek bar loop, the
     * Timer, the location client and the map view.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // myReceiver exists only in game mode, and unregistering an unregistered receiver throws,
        // so the call sits in a try.
        try{
            unregisterReceiver(myReceiver);
        }catch(Exception e){}

        unregisterReceiver(mReceiver);
        if (handler1!=null){
            handler1.removeCallbacks(updatesb);}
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
    /**
     * Back only leaves the activity before a session exists. After the first start it is ignored,
     * so stop or the dialog must end the session.
     */
    @Override
    public void onBackPressed() {
        if (mADFunction == null) {
            finish();
        }
    }
    /**
     * Wires the layer menu. The bar_txt3 click listener set here is later replaced by the one in
     * setUpIncline.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUpLayer() {
        mButtonLayer =(View) findViewById(R.id.bar_txt3);
        mIconStandars = findViewById(R.id.textView111);
        mIconStreetView = findViewById(R.id.textView112);
        mIconHybrid = findViewById(R.id.textView113);
        mButtonLayer.setOnTouchListener(downtsp);
        mButtonLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mapRelativeLayout.setVisibility(View.VISIBLE);
                mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_56_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_53_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa13_1);
                // Toggles the map mode panel. Opening it clears the black backdrop and hides the
                // sport data and media panels.
                if (mLayer) {
                    mLayer = false;
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    modei = 0;
                    img.setBackgroundColor(0);
                    mSportDataItem.setVisibility(View.GONE);
                    findViewById(R.id.information_down).setVisibility(View.GONE);
                    mMediamode = true;
                    media.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.mapmode).setVisibility(View.GONE);
                    mLayer = true;
                }
            }
        });
        mIconStandars.setOnTouchListener(downtsp);
        // Standard map: passes map type 1 and turns street view off if it was on.
        mIconStandars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressrl01.setVisibility(View.GONE);
                mLayer = true;
                mIconStandars.setBackgroundResource(R.drawable.map_tv_51_1);
                mIconHybrid.setBackgroundResource(R.drawable.map_tv_54_1);
                mIconStreetView.setBackgroundResource(R.drawable.map_tv_56_1);
                relativeLayout111.setBackgroundResource(R.drawable.aaa13);
                relativeLayout112.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayout113.setBackgroundResource(R.drawable.aaa14_1);
                relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);
                mMap.setMapType(1);
                if (mImageViewStreet.getVisibility() == View.VISIBLE) {
                    mMapUtility.setStreetViewEnable(false);
                    mImageViewStreet.setVisibility(View.INVISIBLE);
                }
                TextView txt5 = (TextView)findViewById(R.id.txt5);
                txt5.setBackgroundResource(R.drawable.map_tv_54_1);
                progressrl01.setVisibility(View.GONE);
            }
        });
        mIconStreetView.setOnTouchListener(downtsp);
        // Street view: ADMapUtility delivers images through onMapUtilityGetStreetView, and
        // updateRunnerLocation requests one per tick while the image is visible.
        mIconStreetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressrl01.setVisibility(View.GONE);
                mIconStandars.setBackgroundResource(R.drawable.map_tv_52_1);
                mIconHybrid.setBackgroundResource(R.drawable.map_tv_54_1);
                mIconStreetView.setBackgroundResource(R.drawable.map_tv_55_1);
                relativeLayout111.setBackgroundResource(R.drawable.aaa14);
                relativeLayout112.setBackgroundColor(Color.parseColor("#151f25"));
                relativeLayout113.setBackgroundResource(R.drawable.aaa14_1);
                relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);
                mLayer = true;
                mMapUtility.setStreetViewEnable(true);
                mImageViewStreet.setVisibility(View.VISIBLE);
                TextView txt5 = (TextView)findViewById(R.id.txt5);
                txt5.setBackgroundResource(R.drawable.map_tv_54_1);
                progressrl01.setVisibility(View.GONE);
            }
        });
        mIconHybrid.setOnTouchListener(downtsp);
        // Hybrid map: passes map type 2 and turns street view off if it was on.
        mIconHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressrl01.setVisibility(View.GONE);
                mIconStandars.setBackgroundResource(R.drawable.map_tv_52_1);
                mIconHybrid.setBackgroundResource(R.drawable.map_tv_53_1);
                mIconStreetView.setBackgroundResource(R.drawable.map_tv_56_1);
                TextView txt5 = (TextView)findViewById(R.id.txt5);
                txt5.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayout111.setBackgroundResource(R.drawable.aaa14);
                relativeLayout112.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayout113.setBackgroundResource(R.drawable.aaa13_1);
                relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);
                mLayer = true;
                mMap.setMapType(2);
                if (mImageViewStreet.getVisibility() == View.VISIBLE) {
                    mMapUtility.setStreetViewEnable(false);
                    mImageViewStreet.setVisibility(View.INVISIBLE);
                }
                progressrl01.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the starting highlight of the bottom tabs and installs the bar_txt3 listener that is
     * used in the end. It also pauses a video before the map panel opens.
     */
    private void setUpIncline() {
        mButtonLayer =(View) findViewById(R.id.bar_txt3);
        mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
        mImageViewSportData.setBackgroundResource(R.drawable.map_tv_55_1);
        mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);
        relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
        relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
        relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
        re1=(RelativeLayout)findViewById(R.id.re1);
        mButtonLayer.setOnTouchListener(downtsp);
        mButtonLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mapRelativeLayout.setVisibility(View.VISIBLE);
                // Only video is paused. Audio picked with whichMedia 1 keeps playing while the map
                // panel is open.
                if(whichMedia==0) {
                    playpause=0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
                re1.setVisibility(View.GONE);
                mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_56_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_53_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa13_1);
                if (mLayer) {
                    mLayer = false;
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    modei = 0;
                    img.setBackgroundColor(0);
                    mSportDataItem.setVisibility(View.GONE);
                    findViewById(R.id.information_down).setVisibility(View.GONE);
                    mMediamode = true;
                    media.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.mapmode).setVisibility(View.GONE);
                    mLayer = true;
                }
            }
        });
    }

    /**
     * Ends a session: it saves a map snapshot and opens the result screen with the totals. Stop,
     * reaching the target and the disconnect dialog all call it.
     */
    private void saveData() {
        if (isTime99) {
            time99Handler.removeCallbacks(runnableTime99);
        }
        // The flag is tested and set under a lock, so the first caller wins and any later trigger
        // returns before a second snapshot or result screen.
        synchronized (getClass()) {
            if (bDataSaved) {
                return;
            } else {
                bDataSaved = true;
            }
        }
        SharedPreferences pref = getSharedPreferences("adfgcyc", Context.MODE_PRIVATE);

        // "1" means the target was reached, and the game order name for this user's id is then
        // read from the race receiver. If that lookup throws, including when the receiver was
        // never created, ordernameaa is "".
        if (pref.getString("settingsadfgcyc", "0").equals("1")) {
            try {
                ordernameaa = myReceiver.ordername.get(settings.getString("id", ""));
                settings.edit().putString("zpuSNO", ordernameaa).commit();
            } catch (Exception e) {
                ordernameaa = "";
            }
        }

        // The timer is cancelled first so no tick changes the figures while the snapshot is taken.
        Date now = new Date();
        mEndTime = now.getTime();
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
            mRefreshUI = null;
        }
        double averageSpeed = 0;
        // Total seconds, e.g. 12 min 30 s gives 750.
        int mTimeTotal = mTimeSecond;
        mTimeTotal += (mTimeMinute * 60);

        if (mTimeMinute == 0 && mTimeSecond == 0) {
            averageSpeed = 0;
        }
        // The snapshot covers a rectangle the size of the street view image, taken from the
        // top-left corner of the map.
        int height = mImageViewStreet.getHeight();
        int width = mImageViewStreet.getWidth();

        Rect rect = new Rect(0, 0, width, height);
        // The snapshot arrives later in a callback. The result screen is built and the activity
        // finishes only inside that callback.
        mMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());
                bitmap = snapshot;

                try {
                    // Written at JPEG quality 50 to a fixed file in the public DCIM folder, whose
                    // path is passed as "pathofBmp". An IOException is logged, and the result
                    // screen still opens.
                    File file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // Pauses webView2 through reflection so page media stops before the activity
                    // finishes. Any failure is ignored.
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(webView2, (Object[]) null);

                } catch (Exception e) {
                }

                // No split was ever seen, so 0 is reported instead of the 10000 marker.
                if (maxTime500 == 10000) {
                    maxTime500 = 0;
                }

                Intent intent = new Intent(ADGymCenterBaiduMapActivityFiRower.this, Activity_sportresult_irower_mapmode.class);
                Bundle mBundle = new Bundle();
                String tmm, tss, time;
                // After 99:59 minutes under ten get "00" in front and larger ones none. Before
                // that, 7 min 5 s gives "07:05".
                if (isTime99) {
                    if (mTimeMinute < 10) {
                        tmm = "00" + mTimeMinute;
                    } else {
                        tmm = String.valueOf(mTimeMinute);
                    }
                    if (mTimeSecond < 10) {
                        tss = "0" + mTimeSecond;
                    } else {
                        tss = String.valueOf(mTimeSecond);
                    }

                    time = tmm + ":" + tss;
                } else {
                    if (mTimeMinute < 10) {
                        tmm = "0" + mTimeMinute;
                    } else {
                        tmm = String.valueOf(mTimeMinute);
                    }
                    if (mTimeSecond < 10) {
                        tss = "0" + mTimeSecond;
                    } else {
                        tss = String.valueOf(mTimeSecond);
                    }

                    time = tmm + ":" + tss;
                }

                // TopDefauut is "1" only when the flag was set and distancesum (metres) reached
                // target (km). The flag is cleared once it has been read.
                if (TopDefauut) {
                    if (distancesum / 1000 >= target) {
                        mBundle.putString("TopDefauut", "1");
                    } else {
                        mBundle.putString("TopDefauut", "0");
                    }
                    TopDefauut = false;
                } else {
                    mBundle.putString("TopDefauut", "0");
                }
                // The result screen reads these string keys, and every number is sent as text.
                mBundle.putString("mpsid", mpsid);
                mBundle.putString("mpsSubject", mpsSubject);
                mBundle.putString("mpsKM", mpsKM);
                mBundle.putString("mapType", "1");
                mBundle.putString("TimeNumber", time);
                // Range of local start and end times, e.g. a start of "yyyy-MM-dd aaHH:mm"
                // followed by "~" and the end time in "aaHH:mm".
                mBundle.putString("TimeTimeRange", startTime + "~" + endTime);
                mBundle.putString("startTime", startTime2);
                // Formatted with the default locale to two decimals, e.g. 1.2345 km gives "1.23".
                mBundle.putString("DistanceNumber", String.format("%.2f", mDistance));
                mBundle.putString("CaloriesNumber", "" + caloriessum);
                // Speed figures are sent as "0".
                mBundle.putString("avgSpeedNumber", "0");
                mBundle.putString("avgPulse", "" + avgPulse);
                mBundle.putString("avgWATT", "" + avgWATT);
                mBundle.putString("maxSpeed", "0");
                mBundle.putString("maxPulse", "" + maxPulse);
                mBundle.putString("maxRpm", "" + maxRpm);
                mBundle.putString("avgRpm", "" + avgRpm);
                mBundle.putString("maxWatt", "" + maxWatt);
                // Split times are in seconds, e.g. 2:05 is sent as "125".
                mBundle.putString("maxTime500", "" + maxTime500);
                mBundle.putString("avgTime500", "" + avgTime500);
                mBundle.putString("Stroke", "" + mStroke);
                mBundle.putString("maxLevel", "" + maxLevel);
                mBundle.putString("avgLevel", "" + avgLevel);
                mBundle.putBoolean("mapmode", true);
                mBundle.putString("pathofBmp", Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");

                mBundle.putString("ordernameaa", ordernameaa);
                intent.putExtras(mBundle);
                startActivity(intent);
                // The activity finishes right after the result screen starts, so returning from it
                // does not come back here.
                finish();
            }
        });
        // Shown right away, while the snapshot callback is still pending.
        Toast.makeText(this, "正在擷取圖片...請稍候...", Toast.LENGTH_LONG).show();
    }

    /**
     * Finds the sport data views and wires the media and sport data tabs. mButtonLayer must
     * already be found, because both handlers change its background.
     */
    private void setUpSortData() {
        re1 = (RelativeLayout) findViewById(R.id.re1);
        mImageViewSportData = findViewById(R.id.bar_txt2);

        mSportDataItem = findViewById(R.id.information_up);

        media = findViewById(R.id.media);

        mTextViewTime = (TextView) findViewById(R.id.textView114);

        mTextViewDistance = (TextView) findViewById(R.id.textView133);
        mTextViewCalories = (TextView) findViewById(R.id.textView135);
        mTV_Time500Number = (TextView) findViewById(R.id.textView170);
        mTextViewRPM = (TextView) findViewById(R.id.textView298);
        mTextViewHeartRate = (TextView) findViewById(R.id.textView265);
        mTextViewLevel = (TextView) findViewById(R.id.textView297);
        mTextViewLevel.setText("1");
        media = findViewById(R.id.media);
        mMedia = findViewById(R.id.bar_txt1);
        mMedia.setOnTouchListener(downtsp);
        // Opens the media panel and resumes the video when the panel is on video (cgWeb 1).
        // Repeated presses flip mMediamode, and the panel stays visible either way.
        mMedia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mapRelativeLayout.setVisibility(View.VISIBLE);
                if (cgWeb == 1) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }

                re1.setVisibility(View.VISIBLE);
                mMedia.setBackgroundResource(R.drawable.map_tv_51_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_56_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);

                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa13);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);

                findViewById(R.id.information_up).setVisibility(View.GONE);
                findViewById(R.id.information_down).setVisibility(View.GONE);
                findViewById(R.id.mapmode).setVisibility(View.GONE);

                if (mMediamode) {
                    mMediamode = false;
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    media.setVisibility(View.VISIBLE);
                    if (modei == 2) {
                        modei = 0;
                        findViewById(R.id.information_down).setVisibility(View.GONE);
                    }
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
        // Each press steps modei through a cycle of panel layouts. Game mode (whichMedia 19333)
        // has its own cycle of progress bars.
        mImageViewSportData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mapRelativeLayout.setVisibility(View.VISIBLE);
                if (whichMedia == 19333) {
                    // Game-mode cycle: 0 hides every panel and goes to 1, 1 shows the sport data
                    // and progress bars and goes to 2, and 2 shows the map mode panel and goes
                    // back to 0. With the start value 2, the first press shows the map mode panel.
                    switch (modei) {
                        case 0:
                            findViewById(R.id.mapmode).setVisibility(View.GONE);
                            findViewById(R.id.information_down).setVisibility(View.GONE);
                            mSportDataItem.setVisibility(View.GONE);
                            findViewById(R.id.progressrl01).setVisibility(View.GONE);

                            findViewById(R.id.txt5).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.textView111).setBackgroundResource(R.drawable.aaa13);
                            findViewById(R.id.textView113).setBackgroundResource(R.drawable.aaa14_1);
                            findViewById(R.id.textView112).setBackgroundColor(Color.parseColor("#707070"));
                            break;

                        case 1:
                            mSportDataItem.setVisibility(View.VISIBLE);
                            findViewById(R.id.textView111).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.textView112).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.textView113).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.txt5).setBackgroundResource(R.drawable.aaa13_1);
                            findViewById(R.id.textView111).setEnabled(true);
                            findViewById(R.id.textView113).setEnabled(true);
                            findViewById(R.id.textView112).setEnabled(true);
                            findViewById(R.id.progressrl01).setVisibility(View.VISIBLE);

                            break;

                        case 2:
                            findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                            findViewById(R.id.information_down).setVisibility(View.GONE);
                            modei = 0;
                            return;
                    }
                    // Reached after case 0 or 1, since case 2 returns after resetting to 0.
                    modei++;
                } else {
                    // Normal cycle: it pauses a video, closes the media panel, then 0 shows the
                    // sport data, 1 keeps it on a black backdrop and 2 hides it and resets to 0.
                    if (whichMedia == 0) {
                        playpause = 0;
                        video.pause();
                        handler.removeCallbacks(updatesb);

                        play.setImageResource(R.drawable.ic_play_dark);
                    }

                    re1.setVisibility(View.GONE);

                    mLayer = true;
                    mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                    mImageViewSportData.setBackgroundResource(R.drawable.map_tv_55_1);
                    mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);

                    relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                    relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                    relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);

                    media.setVisibility(View.GONE);
                    findViewById(R.id.mapmode).setVisibility(View.GONE);

                    if (modei == 0) {
                        img.setBackgroundColor(Color.parseColor("#000000"));
                        mSportDataItem.setVisibility(View.VISIBLE);
                        findViewById(R.id.mapmode).setVisibility(View.GONE);

                        mLayer = true;
                    } else if (modei == 1) {
                        img.setBackgroundColor(Color.parseColor("#000000"));
                        findViewById(R.id.information_down).setVisibility(View.GONE);
                        if (!mMediamode) {
                            mMediamode = true;
                            media.setVisibility(View.GONE);
                        }
                    } else if (modei == 2) {
                        img.setBackgroundColor(0);
                        mSportDataItem.setVisibility(View.GONE);
                        findViewById(R.id.information_down).setVisibility(View.GONE);
                        modei = 0;
                        return;
                    }
                    modei++;
                }
            }
        });
    }
    /**
     * A new GCiRowerFunction for each first start. The start paths set the distance type and mode
     * on it next.
     */
    private void setUpAPI() {

        mADFunction = new GCiRowerFunction();

    }

    public void planRouteBtnPressed(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    /**
     * One Timer tick on the main thread. It adds to the totals from the static ADSportData fields,
     * updates the displays and statistics, changes the animation band, checks the target and moves
     * the runner. Status 2 skips the whole tick.
     */
    private void UpdateUI() {
        if (mADFunction.getSportStatus() != 2) {
            // The device distance is a running counter. The step since the last reading is added,
            // and if the counter fell (restarted), the whole new value is added, e.g. siid 120 and
            // a reading of 30 add 30.
            if(siid<=ADSportData.Distance) {
                distancesum +=ADSportData.Distance-siid;
                siid =ADSportData.Distance;
            }
            else {
                distancesum +=ADSportData.Distance;
                siid =ADSportData.Distance;
            }
            // The device is running (status 0) with time above zero, so the stop and pause buttons
            // are enabled once and mStart is cleared.
            if (mStart && mADFunction.getSportStatus() == 0) {
                if(ADSportData.TimeMinute +ADSportData.TimeSecond >0){
                    mStart = false;
                    mButtonStop.setEnabled(true);
                    mButtonStart.setEnabled(false);
                    mButtonPause.setEnabled(true);
                }
            }

            // A pause counts as confirmed when the device reports status 1.
            if (mPause && mADFunction.getSportStatus() == 1) {
                mPause = false;
                mButtonStop.setEnabled(true);
                mButtonStart.setEnabled(true);
                mButtonPause.setEnabled(false);
            }
            String changkm;
            // The km setting shows distancesum as it is. The other setting multiplies by 3.28 with
            // two decimals, e.g. 100 gives "328.00".
            if(settings.getInt("view_km",0) ==0){

                changkm ="" +distancesum ;
            }else{

                float aa= (float) (Float.parseFloat(""+ distancesum )*3.28);
                changkm = String.format("%.2f", aa);
            }
            mTextViewDistance.setText(changkm);
            mTV_Time500Number.setText(String.format("%02d:%02d", ADSportData.Time500Minute, ADSportData.Time500Second));

            mStroke = (int) ADSportData.Stroke;
            // 時間到 99:59 時改由 runnableTime99 處理
            if(time99 ==5999){
                // At 99:59 the device time is no longer copied. runnableTime99 is started once,
                // and isTime99 keeps it from being posted on later ticks.
                if(!isTime99){
                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 =true;
                }
            }else{
                // Below 99:59 the clock is copied from the device and time99 follows it, e.g.
                // 12:30 gives 750.
                if(time99 <5999){
                    if(ADSportData.TimeMinute<10) mstr = "0" + String.valueOf(ADSportData.TimeMinute);
                    else mstr = String.valueOf(ADSportData.TimeMinute);
                    if(ADSportData.TimeSecond<10) sstr = "0" + String.valueOf(ADSportData.TimeSecond);
                    else sstr = String.valueOf(ADSportData.TimeSecond);
                    mTextViewTime.setText(mstr + ":" + sstr);
                    mTimeMinute =ADSportData.TimeMinute;
                    mTimeSecond =ADSportData.TimeSecond;
                    time99 = (mTimeMinute * 60) + mTimeSecond;
                }
            }

            // Calories build up the same way as distance. A lower reading is treated as a
            // restarted counter and added whole.
            if(siic<=ADSportData.Calories) {
                caloriessum +=ADSportData.Calories-siic;
                siic =ADSportData.Calories;
            }
            else{
                siic=0;
                caloriessum +=ADSportData.Calories;
                siic =ADSportData.Calories;

            }
            String changcal = change.changempUnit2(settings.getInt("view_cal",0), String.valueOf(caloriessum));
            mTextViewCalories.setText(changcal);
            mTextViewCalories.setText(String.valueOf(ADSportData.Calories));
            mTextViewRPM.setText(String.valueOf(ADSportData.Rpm));
            mTextViewHeartRate.setText(String.valueOf(ADSportData.Pulse));
            mTextViewLevel.setText(""+mNowLoad);
            // Kept in km, and also published through GamepadSocketServer's static memberDistance
            // field.
            mDistance =distancesum /1000;
            GamepadSocketServer.memberDistance =distancesum /1000;
            textView318.setText(""+ADSportData.SPM);
            textView315.setText(""+(int) ADSportData.Stroke);
            // Four SPM bands pick the wave and rower frames and the boat's crossing time: 20 or
            // less takes 12 s per leg, up to 40 takes 9 s, up to 60 takes 6 s and above 60 takes 3
            // s. waveFlag rebuilds the animation only when the band changes.
            if(ADSportData.SPM<=20){

                if(waveFlag !=1){
                    waveFlag=1;

                    // Either drawable may still be null, e.g. after a start through mButtonStart1,
                    // and the stop is then skipped.
                    try {
                        animationDrawable.stop();
                    }catch(Exception e){}
                    irower_waveImg.setBackgroundResource(R.drawable.irower_wave04);
                    animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                    animationDrawable.start();

                    try {

                        animationDrawable2.stop();
                    }catch(Exception e){}
                    irower_rowing.setImageResource(R.drawable.irower_rowing04);
                    animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                    animationDrawable2.start();
                    // set is null if the session was not started through mButtonStart. cancel then
                    // throws and a new set is created.
                    try {
                        set.cancel();
                    }catch(Exception e){
                        set = new AnimatorSet();
                    }
                    // The boat goes from x 0 to the screen width less half its own width and back,
                    // e.g. 1920 px and a 400 px image give 1720 px.
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { 0f, (irowerwidth -irower_rowing_width/2)});
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { (irowerwidth -irower_rowing_width/2), 0f});
                    set.playSequentially(anim1, anim2);

                    // AnimatorSet.setDuration applies to each child, so one round trip takes twice
                    // this, 24 s in this band.
                    set.setDuration(12000);
                    // Restarts the set when it ends normally, so the boat loops until the next
                    // band change cancels it.
                    set.addListener(new AnimatorListenerAdapter() {
                        private boolean mCanceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 動畫開始
                            mCanceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // 動畫取消
                            mCanceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 動畫結束
                            if (!mCanceled) {
                                animation.start();
                            }
                        }


                    });


                    set.start();


                }
            }else if(ADSportData.SPM>20&&ADSportData.SPM<=40){

                // Band 21 to 40 SPM, 9 s per leg.
                if(waveFlag !=2){
                    waveFlag=2;
                    try {
                        animationDrawable.stop();
                    }catch(Exception e){}
                    irower_waveImg.setBackgroundResource(R.drawable.irower_wave03);
                    animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                    animationDrawable.start();


                    try {
                        animationDrawable2.stop();
                    }catch(Exception e){}
                    irower_rowing.setImageResource(R.drawable.irower_rowing03);
                    animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                    animationDrawable2.start();


                    try {
                        set.cancel();
                    }catch(Exception e){
                        set = new AnimatorSet();
                    }
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { 0f, (irowerwidth -irower_rowing_width/2)});
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { (irowerwidth -irower_rowing_width/2), 0f});
                    set.playSequentially(anim1, anim2);
                    set.setDuration(9000);
                    set.addListener(new AnimatorListenerAdapter() {
                        private boolean mCanceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 動畫開始
                            mCanceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // 動畫取消
                            mCanceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 動畫結束
                            if (!mCanceled) {
                                animation.start();
                            }
                        }


                    });


                    set.start();

                }
            }else if(ADSportData.SPM>40&&ADSportData.SPM<=60){
                // Band 41 to 60 SPM, 6 s per leg.
                if(waveFlag !=3){
                    waveFlag=3;
                    try {
                        animationDrawable.stop();
                    }catch(Exception e){}
                    irower_waveImg.setBackgroundResource(R.drawable.irower_wave02);
                    animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                    animationDrawable.start();


                    try {
                        animationDrawable2.stop();
                    }catch(Exception e){}
                    irower_rowing.setImageResource(R.drawable.irower_rowing02);
                    animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                    animationDrawable2.start();

                    try {
                        set.cancel();
                    }catch(Exception e){
                        set = new AnimatorSet();
                    }
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { 0f, (irowerwidth -irower_rowing_width/2)});
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { (irowerwidth-irower_rowing_width/2), 0f});

                    set.playSequentially(anim1, anim2);
                    set.setDuration(6000);


                    set.addListener(new AnimatorListenerAdapter() {
                        private boolean mCanceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 動畫開始
                            mCanceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // 動畫取消
                            mCanceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 動畫結束
                            if (!mCanceled) {
                                animation.start();
                            }
                        }


                    });

                    set.start();

                }
            }else if(ADSportData.SPM>60){
                // Above 60 SPM, 3 s per leg.
                if(waveFlag !=4){
                    waveFlag=4;
                    try {
                        animationDrawable.stop();
                    }catch(Exception e){}
                    irower_waveImg.setBackgroundResource(R.drawable.irower_wave01);
                    animationDrawable = (AnimationDrawable) irower_waveImg.getBackground();
                    animationDrawable.start();

                    try {
                        animationDrawable2.stop();
                    }catch(Exception e){}
                    irower_rowing.setImageResource(R.drawable.irower_rowing01);
                    animationDrawable2 = (AnimationDrawable) irower_rowing.getDrawable();
                    animationDrawable2.start();

                    try {
                        set.cancel();
                    }catch(Exception e){
                        set = new AnimatorSet();
                    }
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { 0f, (irowerwidth -irower_rowing_width/2)});
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(irower_rowing, "translationX", new float[] { (irowerwidth -irower_rowing_width/2), 0f});
                    set.playSequentially(anim1, anim2);
                    set.setDuration(3000);
                    set.addListener(new AnimatorListenerAdapter() {
                        private boolean mCanceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 動畫開始
                            mCanceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // 動畫取消
                            mCanceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 動畫結束
                            if (!mCanceled) {
                                animation.start();
                            }
                        }


                    });

                    set.start();

                }
            }
            // Only watt readings above 3 count, so idle readings do not pull the average down. The
            // maximum is kept as an int.
            if(ADSportData.Watt>3) {
                countWATT++;
                sumWATT += ADSportData.Watt;
                double dg = sumWATT / countWATT;
                avgWATT = (int) dg;

                if (ADSportData.Watt > maxWatt) {
                    maxWatt = (int) ADSportData.Watt;

                }
            }
            // Pulse 0 means no reading and is skipped.
            if(ADSportData.Pulse>0) {
                countPulse++;
                sumPulse += ADSportData.Pulse;
                double dg = sumPulse / countPulse;
                avgPulse = (int) dg;

                if (ADSportData.Pulse > maxPulse) {
                    maxPulse = ADSportData.Pulse;

                }
            }
            // The SPM readings feed the fields named Rpm, so avgRpm and maxRpm are stroke-rate
            // figures.
            if(ADSportData.SPM>0) {
                countRpm++;
                sumRpm += ADSportData.SPM;
                double dg = sumRpm / countRpm;
                avgRpm = (int) dg;

                if (ADSportData.SPM > maxRpm) {
                    maxRpm = ADSportData.SPM;

                }
            }
            // Splits are kept in seconds, and the smallest one is the best, e.g. 2:05 is 125. A
            // split whose seconds part is 0, such as 2:00, is not counted.
            if(ADSportData.Time500Second>0) {
                countTime500++;
                sumTime500 += ADSportData.Time500Minute * 60 + ADSportData.Time500Second;
                double dg = sumTime500 / countTime500;
                avgTime500=(int) dg;


                if (ADSportData.Time500Minute * 60+ADSportData.Time500Second < maxTime500) {
                    maxTime500 = ADSportData.Time500Minute * 60+ADSportData.Time500Second;

                }
            }
            // updateLoad sets mNowLoad to 1 before this runs, so the level statistics stay at 1.
            if(mNowLoad >0) {
                countLevel++;
                sumLevel += mNowLoad;
                double dg = sumLevel / countLevel;
                avgLevel=(int) dg;


                if (mNowLoad  > maxLevel) {
                    maxLevel =mNowLoad ;

                }
            }

            iroute_watt_tt.setText(""+ADSportData.Watt);
            updateDistanceTextView();



            // mTargetDistance is in km and distancesum in metres. When the target is reached, "1"
            // is written under adfgcyc before the device is stopped and the data saved. While the
            // target is still 0 (route not loaded yet), this does not fire.
            if (mTargetDistance > 0 && distancesum >= mTargetDistance*1000) {
                // Stop and saveData end the session, and saveData's guard keeps later ticks from
                // saving again.
                SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", 0);
                settingsadfgcyc.edit().putString("settingsadfgcyc", "1").commit();
                mADFunction.Stop();
                saveData();
            }

            // 更新阻力
            updateLoad();

            // 更新距離
            if (distancesum > 0) {
                // Rounds the km to two decimals for mCurrentDistance. The altitude view and the
                // runner get the unrounded value, and errors are swallowed.
                float newDistance = (float) baoliu(distancesum/1000, 2);
                try {
                    mCurrentDistance = newDistance;

                    mADAltitudeView.setCurrentDistance(distancesum/1000);
                    updateRunnerLocation((float) distancesum/1000);
                }catch(Exception e){
                }
            }
        }
    }

    /**
     * Sets the resistance to level 1 on every tick and on start. A failing device call leaves
     * mNowLoad as it was.
     */
    private void updateLoad() {
       
                try {
                        mADFunction.SetRideLoad(1);
                        mNowLoad =1;
                } catch (Exception e) {}
            
    }

    /**
     * Runs once: mMap stays set afterwards, so later calls do nothing.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            mMapView = (TextureMapView) findViewById(R.id.map);
            // Shows the map view's zoom buttons.
            mMapView.showZoomControls(true);
            mMap = mMapView.getMap();

            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * Asks for a GPS fix from the device sensors in Baidu's bd09ll coordinates, with an address
     * and device heading.
     */
    private void setLocationOption() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);
        mOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
        mOption.setCoorType("bd09ll");//設置定位結果類型
        // A 5 s scan interval, though myListener stops the client after the first fix.
        mOption.setScanSpan(5000);
        mOption.setIsNeedAddress(true);
        mOption.setNeedDeviceDirect(true);
        locationClient.setLocOption(mOption);
    }

    /**
     * Adds a hidden marker at 0,0 as kMarkers index 0. Every rebuild of kMarkers starts with it,
     * so route markers begin at index 1 and the start paths cast indices 0 and 1 to Marker.
     */
    private void initRunnerMarker() {
        MarkerOptions newOption = new MarkerOptions().position(new LatLng(0.0d,0.0d)).visible(false).anchor(0.5f, 1.0f).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_1));
        Overlay omarker = mMap.addOverlay(newOption);
        kMarkers.add(omarker);
    }

    /**
     * Turns on zoom gestures and the my-location layer, installs map listeners that do nothing,
     * and adds the index 0 marker to kMarkers.
     */
    private void setUpMap() {

        try {
            mMap.getUiSettings().setZoomGesturesEnabled(true);
            mMap.setMyLocationEnabled(true);

            // An empty long-press listener. The start paths set it back to null.
            mMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng arg0) {

                }
            });
        }catch(Exception e){}

        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {

                return false;
            }
        });

        mMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragEnd(Marker arg0) {

            }

            @Override
            public void onMarkerDrag(Marker arg0) {

            }

            @Override
            public void onMarkerDragStart(Marker arg0) {

            }
        });

        initRunnerMarker();
    }

    /**
     * Prefers GPS, then the network provider, then the best enabled provider from an empty
     * Criteria. It returns null without a LocationManager, and may return null from
     * getBestProvider.
     */
    private String getLocationProvider() {
        String provider = null;
        if (mLocationManager != null) {
            boolean gpsIsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkIsEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsIsEnabled)
                provider = LocationManager.GPS_PROVIDER;
            else if (networkIsEnabled)
                provider = LocationManager.NETWORK_PROVIDER;
            else {
                Criteria criteria = new Criteria();
                provider = mLocationManager.getBestProvider(criteria, true);
            }
        }
        return provider;
    }

    /**
     * The platform's last known fix for that provider, or null when there is no manager or
     * provider.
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

    /**
     * Centres on the platform's last known location, if there is one.
     */
    private void moveToCurrentLocation() {
        Location location = getCurrentLocation();
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            if (mIsFirstZoomTo) {
                mIsFirstZoomTo = false;
                moveToLocation(latLng, 14);
            } else
                moveToLocation(latLng, -1);
        }
    }

    /**
     * Clamps the zoom to 3 to 18, e.g. 20 becomes 18, and a null position does nothing. The value
     * -1 skips the clamp and goes to the builder unchanged.
     */
    private void moveToLocation(LatLng latLng, int level) {
        if (latLng != null) {
            if (level != -1) {
                if (level < 3)
                    level = 3;
                else if (level > 18)
                    level = 18;

                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(level).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mMap.setMapStatus(mMapStatusUpdate);
            } else {
                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(level).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mMap.setMapStatus(mMapStatusUpdate);
            }
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            // The menu item's condensed title holds "lat,lng", and its full title becomes the area
            // name.
            LatLng xc = strtolatlng(item.getTitleCondensed().toString());
            moveToLocation(xc, 13);
            area = item.getTitle().toString();
            return true;
        }catch( Exception e){
            return false;
        }

    }

    /**
     * Splits "lat,lng" on the comma, e.g. "1.5,2.5" gives latitude 1.5 and longitude 2.5. A
     * missing part or a non-number throws.
     */
    private LatLng strtolatlng(String str_latlng) {
        String[] xm = str_latlng.split(",");
        double tmp_lat = Double.parseDouble(xm[0]);
        double tmp_lng = Double.parseDouble(xm[1]);

        return new LatLng(tmp_lat, tmp_lng);
    }



    /**
     * Clears the map and rebuilds kMarkers from the old list. Index 0 becomes a new hidden runner
     * marker, old 1 gets the start icon, old 2 the end icon, and old 3 onward become hidden path
     * markers. A driving route search then follows.
     */
    private void reloadMapObjects() {
        mMap.clear();
        // The old markers are copied to an array first, since kMarkers is cleared before they are
        // read.
        Overlay[] markers = kMarkers.toArray(new Overlay[0]);
        kMarkers.clear();
        initRunnerMarker();
        int size = markers.length;

        if (size > 1) {
            int i;
            // Indices 1 and 2 only, e.g. GetData's first point becomes Start and its second point
            // becomes End.
            for(i = 1; i<size && i<3; i++)
            {
                String title = "Start";
                if(i==1)
                    title = "Start";
                else
                    title = "End";
                int resourceId = R.drawable.gym_center_plan_route_icon_start;
                if(i==1)
                    resourceId = R.drawable.gym_center_plan_route_icon_start;
                else
                    resourceId = R.drawable.gym_center_plan_route_icon_end;
                try{
                    Marker marker  = (Marker)markers[i];
                    MarkerOptions newOption = new MarkerOptions()
                            .position(marker.getPosition())
                            .title(title)
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(resourceId))
                            .anchor(0.263f, 0.758f);

                    // A marker that fails its cast or read is dropped, so later indices move down.
                    Overlay newOverlay = mMap.addOverlay(newOption);
                    kMarkers.add(newOverlay);
                }catch (Exception e)
                {
                }
            }
            // Intermediate path points are restored hidden
            for(i = 3; i<size; i++)
            {
                try{
                    Marker marker  = (Marker)markers[i];
                    MarkerOptions newOption = new MarkerOptions()
                            .position(marker.getPosition())
                            .draggable(false)
                            .anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point))
                            .visible(false);

                    Overlay newOverlay = mMap.addOverlay(newOption);
                    kMarkers.add(newOverlay);
                }catch (Exception e)
                {
                }
            }
        }
        // Sends the rebuilt markers to the driving route search.
        getDirectionPath();
    }

    /**
     * Asks for a driving route from marker 1 to marker 2 through markers 3 onward. Results go to
     * onGetDrivingRouteResult. Fewer than three markers, meaning no start and end yet, sends
     * nothing.
     */
    private void getDirectionPath() {
        try {
            if (kMarkers.size() >= 3) {
                RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
                OnGetRoutePlanResultListener listener = this;
                mSearch.setOnGetRoutePlanResultListener(listener);
                // Clears the previous route before the new result arrives.
                route = null;

                PlanNode stNode = PlanNode.withLocation(((Marker)kMarkers.get(1)).getPosition());
                PlanNode enNode = PlanNode.withLocation(((Marker)kMarkers.get(2)).getPosition());

                List<PlanNode> passNode = new ArrayList<PlanNode>();
                for (int i = 3; i < kMarkers.size(); i++) {
                    PlanNode tmpNode = PlanNode.withLocation(((Marker)kMarkers.get(i)).getPosition());
                    passNode.add(tmpNode);
                }
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .passBy(passNode)
                        .from(stNode)
                        .to(enNode));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the runner along mPath. The point index is mPath size × (distance / target), e.g. 400
     * points with 0.5 of 2 km gives 0.25 and index 100. It also draws the travelled line, requests
     * a street view image and centres the map.
     */
    private void updateRunnerLocation(float distance) {
        // da02 is street view metres: speed in km/h × 1000 / 3600 added once per one-second tick,
        // e.g. 18 km/h adds 5 m.
        mMapUtility.da02 = mMapUtility.da02 + (ADSportData.Speed * 1000.0 / 3600.0);
        int mPn = 0, mPs = mPath.size();
        double mdone = (distance/mTargetDistance);
        // With street view on, the index follows da02 instead of the device distance, so each
        // image step follows the rower's speed.
        if(mImageViewStreet.getVisibility() == View.VISIBLE) {
            // Keeps da02 within 100 m of the device distance in metres. More than 100 m ahead
            // resets it to distance + 50 m, and more than 100 m behind sets it equal.
            double xan=(mMapUtility.da02-(distance*1000));
            if(xan>100)
            {
                mMapUtility.da02=(distance*1000)+50;
            }
            else if(xan<-100)
            {
                mMapUtility.da02=(distance*1000);
            }
            mdone = ((mMapUtility.da02)/1000)/mTargetDistance;
        }

        // The int cast rounds down, so the runner reaches a point only after covering its share.
        mPn = (int) (mPs*mdone);

        if(iamhere != null)
            iamhere_b = iamhere;
        // The start paths call with 0, so index 0 is read and mPath must be filled before a
        // session starts.
        iamhere = mPath.get(mPn);

        if(!Gamemode) {
            // The runner marker is created on the first call and moved after that.
            if (bicycle_marker == null) {
                MarkerOptions runner_marker = new MarkerOptions()
                        .position(mPath.get(mPn))
                        .title("Runner")
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.irower_people1))
                        .anchor(0.263f, 0.758f);
                bicycle_marker = (Marker) mMap.addOverlay(runner_marker);
            }
            bicycle_marker.setPosition(mPath.get(mPn));
        }

        if(!Gamemode) {
            // Every point from the start up to the runner, redrawn in full on each call.
            ArrayList<LatLng> mpathed_points = new ArrayList<LatLng>();
            for (int ke = 0; ke <= mPn; ke++) {
                mpathed_points.add(mPath.get(ke));
            }
            if (pathed_marker == null) {
                PolylineOptions pathed = new PolylineOptions()
                        .color(Color.RED)
                        .width(10)
                        .points(mpathed_points)
                        .zIndex(10);

                pathed_marker = (Polyline) mMap.addOverlay(pathed);
            }
            pathed_marker.setPoints(mpathed_points);
        }
        if(mImageViewStreet.getVisibility() == View.VISIBLE)
        {
            // Bearing from the runner to the next point, in degrees east of true north from -180
            // to 180 and cast to int, for the street view heading.
            int degree = (int) (calculateBearing(iamhere, mPath.get(mPn+1)));
            mMapUtility.getStreetViewRequset(iamhere, degree);
        }
            // Zoom 14 on every tick, so a zoom set by the user is reset within a second.
            moveToLocation(iamhere, 14);
         mMapUtility.updateCurrentDistance(distance);
    }

    /**
     * Shows "done/target" in metres rounded to whole numbers, e.g. 523.4 m of 2.5 km gives
     * "523/2500" with the unit. The other unit setting multiplies both by 3.28, e.g. "1717/8200".
     */
    private void updateDistanceTextView() {
        if (settings.getInt("view_km", 0) == 0) {
            mTextViewBarDistance.setText(String.format("%.0f/%.0f %s",
                    Math.abs(distancesum),
                    (mTargetDistance * 1000),
                    this.getResources().getString(R.string.custommode1_txt32)));
        }else
        {
            mTextViewBarDistance.setText(String.format("%.0f/%.0f %s",
                    Math.abs(distancesum * 3.28),
                    (mTargetDistance * 1000) * 3.28,
                    this.getResources().getString(R.string.custommode1_txt33)));
        }
    }


    /**
     * Rounds to two decimals with p = 10^2, e.g. 1.23456 gives 123.456, then 123, then 1.23.
     */
    private double baoliu(double number, int n) {
        double p = Math.pow(10.0, 2.0);
        return ((double) Math.round(number * p) / p);
    }

    /**
     * Copies the street view image into a new ARGB_8888 bitmap before showing it.
     */
    @Override
    public void onMapUtilityGetStreetView(Bitmap bitmap) {
        try {
            // The bitmap is copied into a new ARGB_8888 bitmap before display.
            Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(bm).drawBitmap(bitmap, 0f, 0f, null);
            mImageViewStreet.setImageBitmap(bm);
        } catch (Exception e) {
        } finally {
            // Clears ADMapUtility's bRequesting flag in finally, so a failed image still frees the
            // request flag and the next request can go.
            synchronized (ADMapUtility.class) {
                ADMapUtility.bRequesting = false;
            }
        }
    }

    /**
     * Blocking dialog for a lost console link. OK ends the session through saveData, or closes the
     * activity if no session was started.
     */
    private void ShowMsgDialog() {

        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
        MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Records the cut in the DISCONNECTED_CUT_SP preference before anything else.
                settings.edit().putBoolean("DISCONNECTED_CUT_SP", true).commit();
                if (mADFunction == null) {
                    finish();
                    return;
                }
                mADFunction.Stop();
                // Sets MainActivity's static isMotion02 flag before saving.
                MainActivity.isMotion02 = true;
                saveData();
            }
        };
        MyAlertDialog.setNeutralButton(R.string.ok, OkClick);
        // Not cancelable, so OK is the only way out.
        MyAlertDialog.setCancelable(false);
        MyAlertDialog.show();
    }

    /**
     * Route result from ADMapUtility with the total already in km, rounded to two decimals, e.g.
     * 3.14159 gives 3.14. Enables start and draws the route in translucent blue.
     */
    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, Iterable<LatLng> points) {
        mButtonStart.setEnabled(true);
        mTargetDistance = (float) (Math.round(totalDistance * 100) / 100.0f);
        // The favourite and MMF training types skip this distance label update.
        if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)
            updateDistanceTextView();

        PolylineOptions mm = new PolylineOptions()
                .points((List<LatLng>) points)
                .width(8)
                .color(0xaa1e90ff)
                .zIndex(5);
        mMap.addOverlay(mm);
    }

    /**
     * The List overload does the same work as the Iterable one above.
     */
    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, List<LatLng> points) {
        mButtonStart.setEnabled(true);
        mTargetDistance = (float) (Math.round(totalDistance * 100) / 100.0f);
        if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)
            updateDistanceTextView();

        PolylineOptions mm = new PolylineOptions()
                .points((List<LatLng>) points)
                .width(8)
                .color(0xaa1e90ff)
                .zIndex(5);
        mMap.addOverlay(mm);
    }

    /**
     * Takes a total in metres, e.g. 4567 m gives 4.567, then 456.7, then 457 and 4.57 km. It shows
     * the distance label and enables start.
     */
    public void MapUtilityGetDirectionPath(double totalDistance, RouteLine routeLine) {

        try {
            mButtonStart.setEnabled(true);
            findViewById(R.id.information_down).setVisibility(View.GONE);
            mTextViewBarDistance.setVisibility(View.VISIBLE);

            mTargetDistance = (float) (Math.round((totalDistance / 1000) * 100) / 100.0f);
            if (ADSportData.TrainingType != ADSportData.TrainingTypeIRouteFavorite && ADSportData.TrainingType != ADSportData.TrainingTypeIRouteMMF)
                updateDistanceTextView();
        }catch( Exception e){

        }
        // Runs even for the favourite and MMF training types that the check above skips.
        updateDistanceTextView();
    }

    /**
     * Builds the altitude profile from mPath with made-up heights: random × 10 × i, with i going
     * up and down between 0 and 11. The distances are cumulative metres between points.
     */
    private void drawchart(String result)
    {
        mADAltitudeView.clearList();
        mElevationPoints.clear();
        // 渲染點與點之間的斷距
        double distance = 0;
        // 渲染點資料結構

        for (int j = 0; j < mPath.size(); j++) {
            ADElevationPoint point = new ADElevationPoint();
            // Placeholder elevation: random value scaled by a counter that rises and falls
            point.setElevation((int) (Math.random() * 10 * i));
            // i goes up while flaggg is 0. Past 10 flaggg becomes 1 and i goes down, and at 0 it
            // goes up again.
            if (flaggg == 0)
                i++;
            else if (flaggg == 1)
                i--;
            if (i > 10)
                flaggg = 1;
            else if (i == 0)
                flaggg = 0;
            point.setLat(mPath.get(j).latitude);
            point.setLng(mPath.get(j).longitude);
            mElevationPoints.add(point);
            // The first point sits at distance 0, and each later one adds its step from the point
            // before.
            if (j == 0)
                point.setDistance(0);
            else {
                ADElevationPoint prev = mElevationPoints.get(j - 1);
                distance = distance + calculateDistance(point.getLatLng(), prev.getLatLng());
                point.setDistance(distance);
            }
        }
        mADAltitudeView.setAltitudeList(mElevationPoints);
    }

    /**
     * Converts both points from bd09ll to GCJ-02 with the Baidu SDK, then measures metres with
     * Location.distanceTo.
     */
    private static double calculateDistance(LatLng latLng1, LatLng latLng2) {
        BDLocation location1 = new BDLocation("");//provider name is unecessary
        location1.setLatitude(latLng1.latitude);
        location1.setLongitude(latLng1.longitude);

        BDLocation location2 = new BDLocation("");
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);

        // Each conversion is done twice, once for the longitude and once for the latitude.
        double sX = LocationClient.getBDLocationInCoorType(location1, "bd09ll2gcj").getLongitude();
        double sY = LocationClient.getBDLocationInCoorType(location1, "bd09ll2gcj").getLatitude();


        Location locationG1 = new Location("");
        locationG1.setLongitude(sX);
        locationG1.setLatitude(sY);

        double sX2 = LocationClient.getBDLocationInCoorType(location2, "bd09ll2gcj").getLongitude();
        double sY2 = LocationClient.getBDLocationInCoorType(location2, "bd09ll2gcj").getLatitude();

        Location locationG2 = new Location("");
        locationG2.setLongitude(sX2);
        locationG2.setLatitude(sY2);

        //in meters
        return locationG1.distanceTo(locationG2);
    }

    /**
     * Shows the runner marker at index 0, centres on the location and draws the path in red once
     * it has more than two points.
     */
    @Override
    public void onMapUtilityGetLocation(LatLng location, List<LatLng> points) {
        if (kMarkers.get(0).isVisible() == false)
            kMarkers.get(0).setVisible(true);

        MapStatus mS = new MapStatus.Builder().target(location).build();
        MapStatusUpdate mMSU = MapStatusUpdateFactory.newMapStatus(mS);
        mMap.setMapStatus(mMSU);

        if (points.size() > 2) {
            PolylineOptions mm = new PolylineOptions()
                    .points((List<LatLng>) points)
                    .width(9)
                    .color(0xffff0000)
                    .zIndex(10);
            mMap.addOverlay(mm);
        }
    }

    /**
     * Adds start and stop markers to kMarkers and centres on the start at zoom 15.
     */
    @Override
    public void onMaputilityApplyStartStopLocation(LatLng start, LatLng stop) {

        MarkerOptions start_marker = new MarkerOptions()
                .position(start)
                .title("Start")
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_start))
                .anchor(0.263f, 0.758f);
        // Start and stop markers go into kMarkers, so the start becomes index 0 here.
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
     * Driving route result. Success draws the route, sets mTargetDistance and saves the route
     * points to preferences. A failure clears the markers back to one runner marker.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        // On any failure every tracked marker is removed from the map and kMarkers is reset to a
        // fresh runner marker.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getApplicationContext(), "抱歉，尚未找到路徑", Toast.LENGTH_SHORT)
                    .show();
            for (int m = 0; m < kMarkers.size(); m++)
                kMarkers.get(m).remove();
            kMarkers.clear();
            initRunnerMarker();
        }
        // A null result has already been handled above and has no error to inspect.
        if (result == null)
            return;
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 檢索地址存在歧義
            Toast.makeText(getApplicationContext(), "#19抱歉，SDK規劃錯誤", Toast.LENGTH_SHORT)
                    .show();
            for (int m = 0; m < kMarkers.size(); m++)
                kMarkers.get(m).remove();
            kMarkers.clear();
            initRunnerMarker();
            return;
        }

        // The first route line is the one used.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            try{
                route = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMap);
                routeOverlay = overlay;
                // Marker clicks now go to the route overlay.
                mMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));

                overlay.addToMap();
                overlay.zoomToSpan();
                mButtonStart.setEnabled(true);
                // Metres plus 49, divided by 1000, e.g. 2300 m gives 2.349 km. If the try below
                // succeeds, MapUtilityGetDirectionPath replaces this with 2.30.
                mTargetDistance = (float) ((route.getDistance() + 49) / 1000.0f);
                updateDistanceTextView();
            }catch (Exception e){

            }
            // The altitude list is passed again, and mdistance keeps the target in km.
            try {
                mADAltitudeView.setAltitudeList(mElevationPoints);
                mdistance=mTargetDistance;

            } catch (Exception e) {
                Log.d("123", "錯誤：" + e.toString());
            }
            // The distance is only rounded if the two marker removals before it succeed.
            try {
                nSMarker.remove();
                nEMarker.remove();
                MapUtilityGetDirectionPath(route.getDistance(),route);
                String routePathString = "";
                // Markers from index 1 are joined as "lat,lng" pairs with ";" between them. Index
                // 0 is the runner marker and is left out.
                Overlay[] markers = kMarkers.toArray(new Overlay[0]);
                for (int i = 1; i < markers.length; i++) {
                    routePathString = routePathString + ((Marker)markers[i]).getPosition().latitude;
                    routePathString = routePathString + ",";
                    routePathString = routePathString + ((Marker)markers[i]).getPosition().longitude;
                    Log.e("QQA", routePathString);
                    if (i != (markers.length - 1))
                        routePathString = routePathString + ";";
                }
                // A local preferences object that hides the settings field and writes to "GIYU".
                SharedPreferences settings;
                settings = getSharedPreferences("GIYU", 0);
                settings.edit().putString("routePathString",routePathString).commit();

                settings.edit().putBoolean("routemode01flag",false).commit();
                settings.edit().putString("mapkind","1").commit();
                settings.edit().putString("mapType","1").commit();
                // The route length in km, the rounded value if MapUtilityGetDirectionPath ran.
                settings.edit().putString("mpsKM", "" + mTargetDistance).commit();//網路原始距離
            }catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Bearing in degrees east of true north, from -180 to 180. The empty provider name only
     * satisfies the Location constructor.
     */
    private static double calculateBearing(LatLng latLng1, LatLng latLng2) {
        Location location1 = new Location("");//provider name is unecessary
        location1.setLatitude(latLng1.latitude);
        location1.setLongitude(latLng1.longitude);

        Location location2 = new Location("");
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);

        return (double) location1.bearingTo(location2);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    /**
     * POI search result. It fills the place list, or hides it with a toast for no result or an
     * ambiguous keyword.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(getApplicationContext(), "尚未搜尋到結果", Toast.LENGTH_SHORT)
                    .show();
            mPlaceListView.setVisibility(View.INVISIBLE);
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            mPlaceListView.setVisibility(View.VISIBLE);
            // The list, the suggestion adapter and lm are cleared together so their row positions
            // stay in step.
            mPlaces.clear();
            sugAdapter.clear();
            lm.clear();
            try {
                for (int ii = 0; ii < result.getAllPoi().size(); ii++) {
                    // POIs without a name are skipped in all three lists, so the positions still
                    // match.
                    if(null==result.getAllPoi().get(ii).name) continue;
                    Map<String, String> mn = new HashMap<String, String>();
                    mn.put("placeName", result.getAllPoi().get(ii).name);
                    mn.put("placeDescription",
                            "[" + result.getAllPoi().get(ii).city + "]"
                                    + result.getAllPoi().get(ii).address);
                    sugAdapter
                            .add(result.getAllPoi().get(ii).name);
                    mPlaces.add(mn);
                    lm.add(result.getAllPoi().get(ii).location);
                }
                mPlaceListView.setAdapter(mSimpleAdapter);
                sugAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            return;
        }
        // Lists the suggested cities in one toast.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String strInfo = "在";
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
    public void onGetSuggestionResult(SuggestionResult result) {
    }

    @Override
    protected void onStop() {
        // Stops the immersive loop while hidden. onResume starts it again.
        mHandler.removeCallbacks(maprunnable);
        super.onStop();
    }

    /**
     * Back goes through webView2's history when it can go back. At history index 1 it reloads url
     * and clears the history unless that page is showing. D-pad keys manage seek mode and focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView2.canGoBack()
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            WebBackForwardList mWebBackForwardList = webView2
                    .copyBackForwardList();
            // Index 1 means one page after the first. Reloading url and clearing the history makes
            // that page the new start.
            if (mWebBackForwardList.getCurrentIndex() == 1) {
                if (webView2.getUrl().toString().equals(url)) {
                } else {
                    webView2.loadUrl(url);
                    webView2.clearHistory();
                    if (iqq == 1) {
                    } else {
                        iqq = 1;
                    }
                }
            } else {
                if (mWebBackForwardList.getCurrentIndex() == 0) {
                } else {
                    iqq = 0;
                    webView2.goBack();
                }
            }

            // BACK is consumed whenever the WebView can go back, so the activity's own back
            // handling is not reached.
            return true;
        }
        // Every key falls through to super after this switch.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up from the close button while the favourite list is shown moves focus to the
                // list.
                if (favorite.getVisibility() == View.VISIBLE) {
                    if (imageButton50.hasFocusable()) {
                        listView.requestFocus();
                    }
                }
                // Up or down leaves seek mode and makes the web controls focusable again.
                if (isSeekTo) {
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

                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (isSeekTo) {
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
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:

                // Left and right move the video 5 s back or forward, then refresh the seek bar.
                if (isSeekTo) {
                    video.seekTo(video.getCurrentPosition() - 5000);
                    handler.post(updatesb);
                    Log.e("123", "123left");
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isSeekTo) {
                    video.seekTo(video.getCurrentPosition() + 5000);
                    handler.post(updatesb);
                    Log.e("123", "123right");
                }
                break;

        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows a toast with duration 1, which is Toast.LENGTH_LONG, and stops the seek bar refresh.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(this, getResources().getString(R.string.toast_txt15), 1)
                .show();
        handler1.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    /**
     * Returning true marks the error as handled, so the player does not go on to its completion
     * callback.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * Result of the file picker. The last URI segment becomes the title and the file plays in
     * videoView2. A cancelled picker gives null data, and the exception is only logged.
     */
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
        this.finish();
    }

    /**
     * Toggles the progress bar panel on and highlights its entry. When the panel is already
     * visible, only two backgrounds change.
     */
    public void showtopname(View view) {
        TextView textView111 = (TextView) findViewById(R.id.textView111);
        TextView textView113 = (TextView) findViewById(R.id.textView113);
        TextView textView112 = (TextView) findViewById(R.id.textView112);
        TextView txt5 = (TextView) findViewById(R.id.txt5);
        if (progressrl01.getVisibility() == View.GONE) {
            textView111.setEnabled(true);
            textView113.setEnabled(true);
            textView112.setEnabled(true);
            progressrl01.setVisibility(View.VISIBLE);
            textView111.setBackgroundResource(R.drawable.map_tv_52_1);
            textView112.setBackgroundResource(R.drawable.map_tv_56_1);
            textView113.setBackgroundResource(R.drawable.map_tv_54_1);
            txt5.setBackgroundResource(R.drawable.map_tv_53_1);
            relativeLayout111.setBackgroundResource(R.drawable.aaa14);
            relativeLayout112.setBackgroundResource(R.drawable.aaa14);
            relativeLayout113.setBackgroundResource(R.drawable.aaa14);
            relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa13_1);
            findViewById(R.id.information_up).setVisibility(View.VISIBLE);
        } else if (progressrl01.getVisibility() == View.VISIBLE) {

            textView111.setBackgroundResource(R.drawable.aaa14);
            textView113.setBackgroundResource(R.drawable.aaa14);

        }

    }
    /**
     * Loads a favourite route list from the DAO in the background, shows it with its title, and
     * lets a long-press delete a route through MyAsyncTask002.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

        GetgetIRowerDefaultmapsDAO dao = new GetgetIRowerDefaultmapsDAO();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String value = null;

            // "1" is passed to the DAO, as in MyAsyncTask.
            value = dao.getJsonContent(ADGymCenterBaiduMapActivityFiRower.this, "1");

            return value;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.dismiss();

            mapRelativeLayout.setVisibility(View.GONE);

            // "x" is the failure value, and on failure the map panel stays hidden without a list.
            if (!("x".equals(result))) {

                alnE = dao.getNewsListFromJson(result);

                list = (ListView) findViewById(R.id.list);

                mapFavoriteTitleTV = (TextView) findViewById(R.id.mapFavoriteTitleTV);
                mapFavoriteTitleTV.setText(getString(R.string.title_txt13));

                adapter1 = new Adapter_default(ADGymCenterBaiduMapActivityFiRower.this,
                        alnE);
                list.setOnItemClickListener(itemListener);
                list.setAdapter(adapter1);

                favorite.setVisibility(View.VISIBLE);

                // The long-press listener goes on listView, the view found as R.id.list, the same
                // one list refers to.
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        // Kept in fmpsid for MyAsyncTask002 to send.
                        fmpsid = alnE.get(position).get(0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ADGymCenterBaiduMapActivityFiRower.this);
                        builder.setMessage(getString(R.string.AlertIsdel))
                                .setPositiveButton(getString(R.string.AlertYES),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                ayt002 = new MyAsyncTask002();
                                                ayt002.execute();

                                            }
                                        })
                                .setNegativeButton(getString(R.string.AlertNO),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        });
                        // Kept in the dialog field so the delete task can dismiss it when it
                        // finishes.
                        dialog = builder.create();
                        dialog.show();
                        return true;
                    }
                });

            }

        }

    }

    /**
     * Deletes a favourite route on the server: a POST of the account email and fmpsid with 20 s
     * timeouts.
     */
    public class MyAsyncTask002 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences settings = getSharedPreferences(
                    "Fit_HI_WAY", 0);

            // 步驟1：建立連線參數
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // 步驟2：建立一個HttpPost物件
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/delfavorpath.asp");

            // 步驟3：建立要傳的資料
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("mpsid", fmpsid));

            String value = "";

            try {
                // 步驟4：加入你要傳的資料
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                // 步驟5：取得HttpResponse
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                // 步驟6：判斷狀態碼是否為200，是的話解析資料
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // A response other than 200 leaves value as "", which onPostExecute also
                    // treats as success.
                    value = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // "x" marks a network or encoding failure.
                value = "x";
            }

            return value;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any result other than "x" closes the dialog and the list.
            if (!("x".equals(result))) {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes a favourite URL on the server: a POST of the account email and urid, with the same
     * result handling as MyAsyncTask002.
     */
    public class MyAsyncTask001 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences settings = getSharedPreferences(
                    "Fit_HI_WAY", 0);

            // 步驟1：建立連線參數
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // 步驟2：建立一個HttpPost物件
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/delfavorurl.asp");

            // 步驟3：建立要傳的資料
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("urid", urid));

            String value = "";

            try {
                // 步驟4：加入你要傳的資料
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                // 步驟5：取得HttpResponse
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                // 步驟6：判斷狀態碼是否為200，是的話解析資料
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    value = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = "x";
            }

            return value;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!("x".equals(result))) {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saves the current page name and URL as a favourite. The reply is ignored.
     */
    public class MyAsyncTask1 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // 步驟1：建立連線參數
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // 步驟2：建立一個HttpPost物件
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/savefavorurl.asp");

            // 步驟3：建立要傳的資料
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("ur_name", ur_name));
            params1.add(new BasicNameValuePair("ur_url", ur_url));

            String value = "";

            try {
                // 步驟4：加入你要傳的資料
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                // 步驟5：取得HttpResponse
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                // 步驟6：判斷狀態碼是否為200，是的話解析資料
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    value = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = "x";
            }

            return value;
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
     * Fetches favourite URLs as a JSON array of urid, ur_name and ur_url, shows them in listView,
     * loads a row on click and deletes a row on long-press through MyAsyncTask001.
     */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // 步驟1：建立連線參數
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // 步驟2：建立一個HttpPost物件
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/getfavorurl.asp");

            // 步驟3：建立要傳的資料
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));

            String value = "";

            try {
                // 步驟4：加入你要傳的資料
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                // 步驟5：取得HttpResponse
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                // 步驟6：判斷狀態碼是否為200，是的話解析資料
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    value = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = "x";
            }

            return value;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // These locals hide the route fields of the same names, so loading URL favourites
            // leaves the route selection unchanged.
            String mpsid, mpsSubject, mpsKM;

            // A local list that hides the field alnE. The click handlers below capture this list.
            final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();

            JSONArray jsonArray;
            try {
                // An "x" failure or an empty reply fails to parse, and the catch then restores
                // focus.
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    mpsid = jsonObject.getString("urid");
                    mpsSubject = jsonObject.getString("ur_name");
                    mpsKM = jsonObject.getString("ur_url");
                    ArrayList<String> aa = new ArrayList<String>();
                    aa.add(mpsid);
                    aa.add(mpsSubject);
                    aa.add(mpsKM);
                    alnE.add(aa);
                }

                // Replaces favorite's click listener with one that restores the web and bar
                // controls.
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

                        mButtonStart1.setFocusable(true);
                        mButtonPause.setFocusable(true);
                        mButtonStop.setFocusable(true);
                        mMedia.setFocusable(true);
                        mImageViewSportData.setFocusable(true);
                        mButtonLayer.setFocusable(true);

                    }
                });

                adapter = new Adapter_media_favorite(
                        ADGymCenterBaiduMapActivityFiRower.this, alnE);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        // Index 2 is ur_url.
                        webView2.loadUrl(alnE.get(position).get(2));

                        favorite.setVisibility(View.GONE);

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

                // Index 0 is urid, kept for the delete task.
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        urid = alnE.get(position).get(0);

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

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ADGymCenterBaiduMapActivityFiRower.this);
                        builder.setMessage(getString(R.string.AlertIsdel))
                                .setPositiveButton(getString(R.string.AlertYES),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                ayt001 = new MyAsyncTask001();
                                                ayt001.execute();

                                            }
                                        })
                                .setNegativeButton(getString(R.string.AlertNO),
                                        new DialogInterface.OnClickListener() {
                                            @Override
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
        }
    }
	
	/**
	 * Loads a favourite route list from the DAO and shows it with its title. Row clicks go to
	 * itemListener, and long-press returns false.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {// 繼承AsyncTask，並實作它

		// Fetching Items JSON
		GetgetIRowerDefaultmapsDAO dao = new GetgetIRowerDefaultmapsDAO();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strParm) {
			// The DAO is passed the activity and "1".
			return dao.getJsonContent(ADGymCenterBaiduMapActivityFiRower.this, "1");
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);

			progressBar.dismiss();
			mapRelativeLayout.setVisibility(View.GONE);
			
			// "x" means failure. The map panel has already been hidden either way.
			if(!"x".equals(strResult)){
			    alnE=dao.getNewsListFromJson(strResult);
				
					list = (ListView) findViewById(R.id.list);
					mapFavoriteTitleTV=(TextView) findViewById(R.id.mapFavoriteTitleTV);
					mapFavoriteTitleTV.setText(getString(R.string.title_txt12));
					
					adapter1 = new Adapter_default(ADGymCenterBaiduMapActivityFiRower.this, alnE);
					
					list.setOnItemClickListener(itemListener);   
					list.setAdapter(adapter1);
	    		  favorite.setVisibility(View.VISIBLE);
				  listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
		                
		                @Override
		                public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
		                                               int arg2, long arg3) {
		                                                return false;
		                                        }
		                                }
		                        );
	    		  }
		}
		
	}

	/**
	 * HTTP and JSON helpers. getJSONFromUrl returns a raw body, and getJSONFromUrlPost posts a
	 * sampled path and falls back to made-up elevation JSON.
	 */
	public class JSONParser {

		/**
		 * is holds the response stream between the request and the read. json keeps the last body
		 * read.
		 */
		InputStream is = null;// 這邊定義串流物件為空的
		JSONObject jObj = null;
		String json = "";

		/**
		 * Function to get json from url by POST method
		 */
		public String getJSONFromUrl(String url) {

			// Making HTTP request
			try {
				// The POST has no body. Request errors are logged and leave is as it was for the
				// read below.
				DefaultHttpClient httpClient = new DefaultHttpClient();// 建立HTTPclinet來進行抓網頁
				HttpPost httpPost = new HttpPost(url);// HTTP的POST方法
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();// 內容存為串流
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// Reads the body as ISO-8859-1 with an 8-character buffer and ends each line with
				// "\n".
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {// 一直讀到結束
					sb.append(line + "\n");
				}
				json = sb.toString();
				is.close();
			} catch (Exception e) {
				// A read failure shows a toast and returns the last json value, "" at first.
				Toast.makeText(
						ADGymCenterBaiduMapActivityFiRower.this.getApplicationContext(),
						"網路存取錯誤#04 : "
								+ e.toString(), Toast.LENGTH_SHORT)
						.show();
			}

			return json;
		}

		/**
		 * Posts start, sampled points and end joined by %7C (the percent-encoded "|") as "path",
		 * with "samples" as the number of sampled points. Any exception returns made-up elevation
		 * JSON, and a status other than 200 returns "".
		 */
		public String getJSONFromUrlPost(String url, LatLng ST,
				LatLng ED,List<LatLng> points,int requestmode) {

			// Making HTTP request
			String finalJson = "";
				try {

					String mPath = "";
					// 先加入起點
					mPath += Double.toString(ST.latitude);
					mPath += ",";
					mPath += Double.toString(ST.longitude);
					
					int pn=points.size();
					
					// pm is the lesser of 50 and the point count, and pp is the stride. E.g. 120
					// points give pm 50 and pp 2.
					int pm=50;
					if(pn<pm){
						pm=pn;
					}
					
					int pp=pn/pm;

					int pc=0;
					int pe=0;
					for(LatLng latlng: points){
						// Takes every pp-th point except the last, and the check below always adds
						// the last one. E.g. 120 points give indices 0, 2 … 118 plus 119, so pe is
						// 61.
						if(pc%pp==0 && pc!=pn-1){
							mPath += "%7C";
								mPath += Double.toString(latlng.latitude);
								mPath += ",";
								mPath += Double.toString(latlng.longitude);
							pe++;
						}
						if(pc==pn-1){
							mPath += "%7C";
								mPath += Double.toString(latlng.latitude);
								mPath += ",";
								mPath += Double.toString(latlng.longitude);
							pe++;
						}
						pc++;
					}
					
					mPath += "%7C";
					mPath += Double.toString(ED.latitude);
					mPath += ",";
					mPath += Double.toString(ED.longitude);

					String mSamples = "";
					// samples counts only the sampled points, not the start and end added around
					// them.
					mSamples = String.valueOf(pe);

					String mSensor = "";
						mSensor = "false";

					// step1 create HttpPost request to URL
					HttpPost httpRequest = new HttpPost(url);

					// step2 process parameter over POST request
					// store parameter into List.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("path", mPath));
					params.add(new BasicNameValuePair("samples", mSamples));
					params.add(new BasicNameValuePair("sensor", mSensor));
					// process parameters
					httpRequest.setEntity(new UrlEncodedFormEntity(params,
							"UTF-8"));

					// 這邊加了timeout功能，通常是為了防止連線中斷，但這也有缺點，若設的時間不夠長，那也不會取得資料。
					HttpParams httpParameters = new BasicHttpParams();
					// Set the timeout in milliseconds until a connection is
					// established.
					int timeoutConnection = 200;// 連線時間
					// Waits 200 ms to connect and 500 ms for data. A slow server throws, and the
					// method then returns the made-up JSON.
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							timeoutConnection);
					// Set the default socket timeout (SO_TIMEOUT)
					// in milliseconds which is the timeout for waiting for
					// data.
					int timeoutSocket = 500;

					HttpConnectionParams.setSoTimeout(httpParameters,
							timeoutSocket);

					// step3 Use HttpClient to send request.
					HttpResponse httpResponse =
					new DefaultHttpClient(httpParameters).execute(httpRequest);

					if (httpResponse.getStatusLine().getStatusCode() == 200) {

						String result = EntityUtils.toString(httpResponse
								.getEntity());

						return result;
					}
					
				} catch (Exception e) {
					// 連線失敗時以隨機高度產生模擬的結果
					
					int pn=points.size();
					
					// The fallback samples the same indices as the request above.
					int pm=50;
					if(pn<pm){
						pm=pn;
					}
					
					int pp=pn/pm;

					int pc=0;
					int pe=0;
					String finalJSon="{\n";
					finalJSon += "\"results\" : [\n";
					// Made-up elevations: a random walk from 15. Each point adds a truncated
					// random step of about -6 to +7 and is clamped to 1..30.
					int incline_last=15;
					for(LatLng latlng: points){
						incline_last=(int)(incline_last+Math.random() *7+1);
						incline_last-=Math.random() *7;
						if(incline_last>=30) incline_last=30;
						if(incline_last<=1) incline_last=1;
						
						int i=(int)(Math.random() *16)+1;
     	 				int RM=incline_last;
					// Every entry except the last ends with "},", and the last one with "}", so
					// the array stays valid JSON.
					if(pc%pp==0 && pc!=pn-1){
							finalJSon +="\t{\n";
					finalJSon += "\t\t\"elevation\" : " + RM + ",\n";
							finalJSon +="\t\t\"location\" : {\n";
							
							finalJSon +="\t\t\t\"lat\" : " + Double.toString(latlng.latitude)+",\n";
							finalJSon +="\t\t\t\"lng\" : " + Double.toString(latlng.longitude)+"\n";

							finalJSon +="\t\t},\n";
							finalJSon += "\t\t\"resolution\" : 0\n";
							finalJSon +="\t},\n";
							
							pe++;
						}
						if(pc==pn-1){
							
							finalJSon +="\t{\n";
					finalJSon += "\t\t\"elevation\" : " + RM + ",\n";
							finalJSon +="\t\t\"location\" : {\n";
							
							finalJSon +="\t\t\t\"lat\" : " + Double.toString(latlng.latitude)+",\n";
							finalJSon +="\t\t\t\"lng\" : " + Double.toString(latlng.longitude)+"\n";

							finalJSon +="\t\t},\n";
							finalJSon += "\t\t\"resolution\" : 0\n";
							finalJSon +="\t}\n";
							pe++;
						}
						pc++;
					}
					finalJSon +="],\n";
					// The "status" field is always "OK", so the fallback reads like a success.
					finalJSon += "\t\"status\" : \"OK\"\n";
					finalJSon +="}";
					
					return finalJSon ;
				}

			return finalJson;

		}

	}

	 /**
	  * Geocodes a place name in the background and shows a loading dialog while it runs. It
	  * returns false when nothing is found or the geocoder throws.
	  */
	 private class SearchClicked extends AsyncTask<Void, Void, Boolean> {
	        private Address address;
	        private String toSearch;

	        public SearchClicked(String toSearch) {
	            this.toSearch = toSearch;
	        }

	        @Override
	        protected Boolean doInBackground(Void... voids) {

	            // Dialogs must be shown on the UI thread, so they are sent there from
	            // doInBackground.
	            runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
				        if( ADGymCenterBaiduMapActivityFiRower.this.mProgressDialog!=null){
				        	 ADGymCenterBaiduMapActivityFiRower.this.mProgressDialog.dismiss();
				        }
					
					     ADGymCenterBaiduMapActivityFiRower.this.mProgressDialog = ProgressDialog.show(mContext, null, "Loading...");
					}
				});

	            try {
					Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
					// Asks the platform Geocoder for at most one match.
					List<Address> results = geocoder.getFromLocationName(toSearch,1);
					if (results.size() == 0){
						return false;
					}
					address = results.get(0);

				    double latitude = address.getLatitude();
				    double longitude = address.getLongitude();
				   
				    Location locationL = new Location("gps");
				    locationL.setLatitude(latitude);
				    locationL.setLongitude(longitude);
				
	            } catch (Exception e) {
	            	// On failure the dialog is closed and cleared, and a toast asks for a reboot.
	            	runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							 if (mProgressDialog!=null && mProgressDialog.isShowing()) {//若在顯示就停止他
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
     * Fetches a route by mpsid, builds markers and a path with points about every 5 m, then sets
     * mPath and mTargetDistance and enables start.
     */
    class GetData extends AsyncTask<String, Void, String> {
    	
    	 List<LatLng> points;
  	   ArrayList<LatLng> points5M=new ArrayList<LatLng>() ;
    	    
  	 /**
  	  * Runs on the creating thread, so GetData must be created on the UI thread.
  	  */
  	 public GetData() {
  	    findViewById(R.id.information_down).setVisibility(View.GONE);
  	 }
  	 
  	 @Override
  	 protected String doInBackground(String... strParm) {     
  		String vsParamMpsid = strParm[0];
  		
  		// 20 s timeouts. mapKind is sent as "1", and "x" marks a network failure.
  		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,20000);
		HttpConnectionParams.setSoTimeout(httpParameters,20000);

		HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getmapspath.asp");
		List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("mpsid", vsParamMpsid));
		params1.add(new BasicNameValuePair("mapKind", "1"));
		
		String result = "";

		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				result = EntityUtils.toString(httpResponse.getEntity());
			}

		} catch (Exception e) {
			e.printStackTrace();
			 result="x";
		}
		
		return result;
  	 }

    	 /**
    	  * Parses MapInfo from the first array entry as an array of points with mpssLatitude and
    	  * mpssLongitude. The whole step is wrapped so bad data is only logged.
    	  */
    	 @Override
    	 protected void onPostExecute(String result) {
    		 try{
    			 if(!"x".equals(result)){
    				 
	    			JSONArray jSONArray = new JSONArray(result);
	    			JSONObject jobj = jSONArray.getJSONObject(0);
					 
					 String mapInfo =jobj.getString("MapInfo");
					 JSONArray jGPSArray = new JSONArray(mapInfo);
		                
		                // The map and kMarkers are reset, and the runner marker is added back at
		                // index 0 before the route markers.
		                mMap.clear();
		                kMarkers.clear();
		               
		                initRunnerMarker();

		                points = new ArrayList<LatLng>();
		                double latddd = 0.0;
		                double lngddd = 0.0;
		                double mpssLatitudeEND = 0.0;
		                double mpssLongitudeEND = 0.0;
	             
	                // Every raw point becomes a draggable marker in kMarkers. The second one (ti
	                // 1) is the route end and is held back from points until after the loop, so
	                // the path order is point 0, point 2, point 3 … point 1.
	                for (int ti = 0; ti < jGPSArray.length(); ti++) {
	                	JSONObject jFavItems = jGPSArray.getJSONObject(ti);
	    		     
	    		     if(ti==1){// 第2筆資料放到路線最後
	    		    	 mpssLatitudeEND=jFavItems.getDouble("mpssLatitude");
	    		    	 mpssLongitudeEND=jFavItems.getDouble("mpssLongitude");
	    	  	         // Both branches add only the first two points to latddd and lngddd, so
	    	  	         // their halves give the midpoint of start and end.
	    	  	         if(ti<2){
	    	  	        	latddd+=mpssLatitudeEND;
	    	  	        	lngddd+=mpssLongitudeEND;
	    	  	         }
	    			
	    			LatLng nkut1 = new LatLng(mpssLatitudeEND, mpssLongitudeEND);
	    	
		    			MarkerOptions newOption1 =     new MarkerOptions()
		    	        .position(nkut1)
		    	        .title("起點")
		    	        .anchor((float)0.263, (float)0.758)
		    	        .draggable(true)
		    	        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st));
		    	    
		    	    Overlay eMarker1 = mMap.addOverlay(newOption1);
		    	    
		    	    kMarkers.add(eMarker1);
	    		     }else{
		    			double mpssLatitude=jFavItems.getDouble("mpssLatitude");
		    			double mpssLongitude=jFavItems.getDouble("mpssLongitude");
		    	  	       
		    	  	       LatLng nkut = new LatLng(mpssLatitude, mpssLongitude);
		    				
		    	  	     MarkerOptions newOption1 =     new MarkerOptions()
		    	        .position(nkut)
		    	        .title("起點")
		    	        .anchor((float)0.263, (float)0.758)
		    	        .draggable(true)
		    	        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st));
		    	    
		    	    Overlay eMarker1 = mMap.addOverlay(newOption1);
		    	    
		    	    kMarkers.add(eMarker1);

			            if(ti<2){
		    	  	     	latddd+=mpssLatitude;
		    	  	        lngddd+=mpssLongitude;
			            }

		    	    points.add(nkut);
	    		     }
	                }//endfor ti
	                
	                LatLng nkut = new LatLng(mpssLatitudeEND, mpssLongitudeEND);
				
	                // The held-back second point closes the path as its final point.
	                points.add(nkut);
                    
             points5M.clear();
             new ArrayList<LatLng>();

	                float[] results = new float[1];

	                double sumdistance=0;
             
	                // For each segment the metres give pointsNum = metres / 5, and pointsNum - 1
	                // points are interpolated from the segment start. E.g. 23 m gives 4, so three
	                // points at 0, ¼ and ½ are added. Segments under 10 m add none.
	                for (int ti = 1; ti < points.size(); ti++) {

	                	double latitudeDifference=points.get(ti).latitude-points.get(ti-1).latitude;
	                	
	                	double longitudeDifference=points.get(ti).longitude-points.get(ti-1).longitude;
	                	
	                	// Platform distance for the interpolation count, while sumdistance uses
	                	// the Baidu-converted distance.
	                	Location.distanceBetween(points.get(ti).latitude,points.get(ti).longitude, points.get(ti-1).latitude,points.get(ti-1).longitude,  
	                	             results);  

	                	LatLng ll01 = new LatLng(points.get(ti-1).latitude, points.get(ti-1).longitude);
	                	LatLng ll02 = new LatLng(points.get(ti).latitude, points.get(ti).longitude);
	                	sumdistance += calculateDistance(ll01, ll02);

	                	// 每5公尺插入一個點
	                	int pointsNum=(int)results[0]/5;
	                	
	                	double oneLatitude=points.get(ti-1).latitude;
	                	double oneLongitude=points.get(ti-1).longitude;
	                	
	                	for(int j=0;j<pointsNum-1;j++){
		                	
		                	double latitudenew=oneLatitude+latitudeDifference/pointsNum*j;
		                	double longitude=oneLongitude+longitudeDifference/pointsNum*j;
		                	
		                	LatLng newpointut = new LatLng(latitudenew, longitude);
		                  
		                  	  points5M.add(newpointut);
	                	}//endfor j

	                }//endfor ti

	              // The interpolated list becomes the route the runner moves along.
	              mPath=points5M;//設定ADMap的mPath
	              
	              // Rebuilds the markers so that start, end and the hidden via markers feed the
	              // driving route search.
	              reloadMapObjects();

	            PolylineOptions mm = new PolylineOptions().points(points5M).width(8).color(0xAA1E90FF).zIndex(5);
	        	mMap.addOverlay(mm);
	                
	                // Target in km from the summed segment metres, e.g. 2350 m gives 2.35.
	                mTargetDistance = ((float)sumdistance)/1000.0f;
	                
	                mButtonStart.setEnabled(true);

	           	    updateDistanceTextView();
	                
	                LatLng rw = new LatLng(latddd/2.0d, lngddd/2.0d);
	                
	                new MapStatus.Builder().target(rw).zoom(15.0F).build();
 	            
 	           // Centres on the middle interpolated point at zoom 13, e.g. 401 points give index
 	           // 200. An empty list throws, and the exception is logged.
 	           int scin=points5M.size()/2;
 	            moveToLocation(points5M.get(scin), 13);
 	        
 	           // The favourite list closes once the route is drawn.
 	           favorite.setVisibility(View.GONE);
		   		   }
    	 }catch(Exception e){
    		 e.printStackTrace();
    	 }
    	 }
   }
}
