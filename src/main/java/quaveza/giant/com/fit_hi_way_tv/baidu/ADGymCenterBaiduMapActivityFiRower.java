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

@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements
		ADMapUtilityListener, OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener,
		OnGetSuggestionResultListener, OnGetPoiSearchResultListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	/**
	 * This is static and shared by every instance of the activity, so its value survives the
	 * activity being recreated.
	 */
	public static int playpause = 0;
	String resultNEWRE = "";
	/**
	 * 時間文字訊息
	 */
	private TextView mTextViewTime;
	/**
	 * 里程圖示
	 */
	private TextView mTextViewDistance;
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
	private ADMapUtility mMapUtility = null;
	private float mCurrentDistance = -1.0f;
	/**
	 * Map圖層種類
	 */
	private View mIconHybrid;
	private View mIconStandars;
	private View mIconStreetView;
	private View mSportDataItem;
	private View mImageViewSportData;
	private boolean mIsFirstZoomTo = true;
	private long mStartTime;
	private long mEndTime;
	float target;
	private TextView mTextViewRPM;

	/**
	 * mStartTime顯示用變數
	 */
	int mTimeMinute;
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
	private Overlay nSMarker;
	private Overlay nEMarker;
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
	private View mMedia;
	private View mButtonLayer;

	private View media;

	private TextureMapView mMapView;

	private BaiduMap mMap;

	/**
	 * 海拔
	 */
	private ADAltitudeView mADAltitudeView;

	private ImageView mImageViewStreet = null;
	/**
	 * This list is created empty here, so it is never null before use.
	 */
	private List<LatLng> lm = new ArrayList<>();

	private RelativeLayout favorite;// 我的最愛
	/**
	 * 目標距離(km)
	 */
	private float mTargetDistance = 0.0f;
	/**
	 * 按鈕
	 */
	private ImageView mButtonStart = null;
	private ImageView mButtonStart1 = null;
	private ImageView mButtonPause = null;
	private ImageView mButtonStop = null;
	private ImageView mButtonBack = null;
	private boolean mIsFirstStart = true;
	private TextView mTextViewBarDistance = null;
	/**
	 * 使用者定位
	 */
	private LatLng iamhere_b = null;
	private LatLng iamhere = null;
	/**
	 * 使用者縣市
	 */
	private String area = "全國";
	private GCiRowerFunction mADFunction = null;
	private Timer mRefreshUI = null;
	Button button23;
	/**
	 * 圖層1與2的切換
	 */
	private boolean mLayer = true;
	private int mNowLoad = -1;
	/**
	 * 已按開始與暫停按鈕
	 */
	private boolean mStart = false;
	private boolean mPause = false;
	RelativeLayout mapRelativeLayout;
	LinearLayout save;
	LinearLayout menu, menu1, menu2;
	TextView web1, web2, web3, web4;
	LinearLayout tv_webMenuLL, tv_videoMenuLL;
	ListView listView;
	private ListView list;

	/**
	 * This list starts empty and non-null, so an adapter can be bound to it before any search
	 * result arrives.
	 */
	private List<Map<String, String>> mPlaces = new ArrayList<>();
	private SimpleAdapter mSimpleAdapter = null;
	private ListView mPlaceListView = null;
	private ArrayAdapter<String> sugAdapter = null;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private Date time = new Date();
	private Date nextTime = new Date();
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
	Handler mHandler;
	SharedPreferences settings;
	double mDistance, maxSpeed;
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

	int mStroke;

	int currentVolume, maxVolume;
	AudioManager audiomanage;
	VideoView video;
	VideoView videoView2;
	WebView webView2;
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
	float irower_rowing_width;
	int irowerwidth;
	RelativeLayout irowerSpeedRl;
	RelativeLayout irowerSpmRl, irowerStrokeRl;

	ProgressDialog progressBar;

	MyAsyncTask001 ayt001;
	MyAsyncTask002 ayt002;

	AnimatorSet set;
	AnimationDrawable animationDrawable, animationDrawable2;
	RelativeLayout relativeLayoutBartxt01, relativeLayoutBartxt02,
			relativeLayoutBartxt03, relativeLayoutTxt5;

	TextView textView301, textView318;

	int caloriessum = 0;
	int siic = 0;
	double distancesum = 0.0;
	double siid = 0.0;
	double sumTime500 = 0.0;
	double countTime500 = 0.0;

	int maxPulse = 0;
	int maxRpm = 0;
	int maxWatt = 0;
	/**
	 * This starts at 10000 while the other maxima start at 0.
	 */
	int maxTime500 = 10000;
	int avgTime500 = 0;
	int maxLevel = 0;

	public LocationClient locationClient = null;

	public BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// The client can report a null location. Ignoring it keeps the listener registered, so
			// a later valid fix can still center the map.
			if (bdLocation == null)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(bdLocation.getRadius())// 设置定位数据的精度信息，单位：米
					.direction(100)
					.latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();

			// 设置定位数据
			mMap.setMyLocationData(locData);
			LatLng point = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
			// Zoom level 16 is applied together with the move, so every first fix resets the zoom
			// chosen by the user.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 16);
			mMap.animateMapStatus(u);

			// Unregistering after the first fix makes centering a one-shot. Later fixes no longer
			// update the location dot or move the camera unless the listener is registered again.
			locationClient.unRegisterLocationListener(myListener);

		}

	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A disconnect request is only logged. The dialog appears only once the link is
			// actually disconnected.
			if ("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(action)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
			} else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
				ShowMsgDialog();
			} else if (!"android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
				if ("android.intent.action.HEADSET_PLUG".equals(action)) {
					// This creates a fresh function object for each plug event rather than using
					// mADFunction.
					GCiRowerFunction func = new GCiRowerFunction();
					// state 1 表示耳機孔已插入
					if (intent.getIntExtra("state", 0) == 1) {
						func.startComwireComm();
					} else {
						func.stopComwireComm();
					}
				} else if ("__Comwire__Connection__Timeout__".equals(action)) {
					mADFunction.disconnectComWireAdapter();
					ShowMsgDialog();
				}
			}
		}
	};

	/**
	 * Every message refreshes the UI whatever its what or arg fields hold, so any sender acts as a
	 * refresh tick.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UpdateUI();
		}
	};

	ArrayList<ArrayList<String>> alnE = new ArrayList<>();
	Handler handler1 = new Handler();

	int cgWeb = 1;
	int whichMedia = 0;
	boolean mediastate = true;
	boolean isSeekTo;
	boolean selectstate = true;
	boolean TopDefauut = false;
	boolean isTime99;
	int waveFlag = 0;

	/**
	 * 拖動時將進度還原，禁止使用者手動調整
	 */
	SeekBar.OnSeekBarChangeListener ghj = new SeekBar.OnSeekBarChangeListener() {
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
			if (fromUser) {
				seekBar.setProgress(originalProgress);
			}
		}
	};

	int modei = 2;
	boolean mMediamode = true;
	/**
	 * This starts as false for each new activity instance.
	 */
	boolean bDataSaved = false;

	String mpsid, mpsSubject, mpsKM;
	String ur_name, ur_url, urid;
	String url;
	String startTime, startTime2;
	String fmpsid;
	String ordernameaa = "";
	String endTime;
	Map<String, String> ordername;

	Bitmap bitmap = null;
	/**
	 * The counter starts at zero for each activity instance.
	 */
	int time99 = 0;

	Handler time99Handler;

	String mstr = "";
	String sstr = "";

	ProgressDialog mProgressDialog = null;
	int i = 1;
	int flaggg = 0;

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each row of alnE is read by position. Index 0 is the route id, 1 the subject and 3
			// the distance text with its unit. The click position must stay aligned with alnE, or
			// get() throws IndexOutOfBoundsException.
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
				String[] targetValue1 = targetValue.split(getString(R.string.favorKM));
				target = Float.parseFloat(targetValue1[0]);
			} else {
				String[] targetValue1 = targetValue.split(getString(R.string.favorMi));
				target = Float.parseFloat(targetValue1[0]);
			}
			// Set last, so it stays false if parsing the distance throws.
			TopDefauut = true;
		}
	};

	int iqq = 0;

	/**
	 * The video starts before the progress loop is posted. Posting this runnable twice starts two
	 * loops that update the same bar.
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
			sb.setMax(video.getDuration());
			sb.setProgress(video.getCurrentPosition());
			handler1.postDelayed(updatesb, 1000L);
		}
	};

	/**
	 * 按下時半透明
	 */
	View.OnTouchListener downtsp = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only a press dims the view. Any other action, including move and cancel, restores
			// full opacity, so moving a finger during a press already clears the dimming.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setAlpha(0.5f);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setAlpha(1.0f);
			} else {
				v.setAlpha(1.0f);
			}
			// Returning false leaves the event unconsumed, so click listeners on the same view
			// still fire.
			return false;
		}
	};

	String MY_MESSAGE = "com.giant.gamemodeMessage";
	MyReceiver myReceiver = new MyReceiver();
	/**
	 * This holds one end flag per slot, five slots in all, and all start as false.
	 */
	boolean[] isEndflagarray = {false, false, false, false, false};
	boolean Gamemode = false;
	boolean flag = true;
	int counttt = 10;
	Handler handler5c = new Handler();
}
