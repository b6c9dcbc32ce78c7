/*
 * Runs one preset resistance program on a Bluetooth exercise machine, with a media player and web
 * browser pane beside the workout figures. Starting configures the machine through ADFunction and
 * launches a 500 ms timer. On each tick UpdateUI2 reads the shared ADSportData values, refreshes
 * the displays, accumulates averages and maxima, steps through the program's 20 segments and keeps
 * the machine load equal to the table value plus the user's offset on the load seek bar. Pressing
 * stop, reaching a target, or confirming a lost machine connection ends in saveData, which builds
 * summary strings and hands them to Activity_sportresult before finishing. The media pane plays a
 * picked file with a D-pad seek mode, the web pane keeps favorites through three HTTP POST tasks,
 * and many handlers switch focusability so D-pad navigation reaches only the visible panel. The
 * load seek bar exists only after the first layout pass, and ADFunction.OtherMode is sent only on
 * the first Start press.
 */
package quaveza.giant.com.fit_hi_way_tv.iconsoleprogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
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

import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.quickstart.CircleProgressView;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.cynovia.cyapi.ADBluetoothService;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADSportData;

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
 * Registers itself as the completion, error and prepared listener of the video view in
 * onActivityResult, so playback events for a picked file come back to this activity.
 */
public class ADProgramPage extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	/**
	 * Playback flag: 1 while the video is meant to play, 0 while paused. Being static, it is
	 * shared by every instance and keeps its value after this screen closes.
	 */
	public static int playpause = 0;
	private SharedPreferences settings;
	WebView webView2;

	String endTime;
	String startTime;
	String startTime2;
	private TextView textView446;

	VideoView videoView2;

	ListView listView;
	ImageButton imageButton49;
	RelativeLayout favorite;

	/**
	 * True while the popup menus are hidden; txt1 flips it, and most menu actions set it back to
	 * true when they close the menus.
	 */
	boolean mediastate = true;

	private static Bitmap imageOriginal, imageScaled;
	private static Matrix matrix;

	private TextView textView301; // 引用影音
	private TextView txt1;

	// video
	private ImageView pause;
	private ImageView stop;
	private ImageView play;
	RelativeLayout relirh01;
	LinearLayout menu;
	LinearLayout menu1;
	LinearLayout menu2;
	LinearLayout ibmode1;
	TextView vedio1, vedio2, vedio3, web1, web2, web3, web4;
	Button button23;
	/**
	 * Which media pane is active: 1 for the video pane, 0 for the web pane. Re-entering media mode
	 * resumes the video only when it is 1.
	 */
	int cgWeb = 1;

	LinearLayout tv_videoMenuLL, tv_webMenuLL;    // 網頁按鈕和影音按鈕
	LinearLayout llViedoTitle, llWebTitle;        // 網頁標題和影片

	// webView
	EditText Edit;
	EditText et1;
	TextView tv2;
	TextView tv11;
	LinearLayout save;
	String url;
	String ur_name;
	String ur_url;
	String urid;
	int dotBackgroundWidth;
	int dotBackgroundHeight;
	/**
	 * Kind of file chosen in the picker dialog: 0 for video, 1 for audio. Leaving media mode
	 * pauses playback only for 0.
	 */
	int whichMedia=0;
	RelativeLayout relirh04;

	int times = 1;
	private VideoView video;
	private SeekBar sb;
	Handler handler = new Handler();

	String fnUnit;

	AudioManager audiomanage;

	int maxVolume, currentVolume;

	SeekBar sb2;
	/**
	 * Chooses which menu txt1 opens: true shows the video menu, false the web menu. vedio3 and
	 * web4 set it.
	 */
	boolean selectstate = true;
	/**
	 * Session calories summed in UpdateUI2 from the increases in the device counter, so a drop or
	 * reset of that counter does not lose calories already counted.
	 */
	int caloriessum = 0;
	String PREFS_NAME = "ProfileData";

	ImageButton imageButton51;
	/**
	 * D-pad seek mode, toggled by imageButton51. While it is set, left and right seek the video in
	 * onKeyDown, and up or down leave the mode.
	 */
	boolean isSeekTo = false;

	/* Variables */
	double mDistance;
	String mUnit;
	int mCalories;
	int mTimeSecond;
	int mTimeMinute;
	String mMachineTypeString;
	String mStartTime = null;
	String mEndTime = null;
	AlertDialog dialog;

	/* Defines */
	private static final String TAG = "ADQuickStart";
	private static final boolean D = true;

	/**
	 * True between a start and a pause or stop. Averages and maxima are only accumulated while it
	 * is true, so paused ticks are not counted.
	 */
	boolean Loadflaf = true;

	private CircleProgressView mCircleBar;
	/**
	 * Timer that drives UpdateUI2. Null means no timer runs; both start handlers create it only
	 * when null, and saveData and onDestroy cancel it.
	 */
	private Timer mRefreshUI2 = null;

	ADBluetoothService mADBluetoothService;
	ADFunction mADFunction;
	/**
	 * Row index into the MaxLoad tables and mString, taken from the "profile" intent extra; valid
	 * rows are 0 to 11.
	 */
	int profile;

	private ImageView mDotBackground;
	/**
	 * Assigned only inside the global layout callback in onCreate, so it is null until the first
	 * layout pass completes.
	 */
	ADProgramLoadSeekBar mADProgramLoadSeekBar;
	ArrayList<Integer> mArrayList = new ArrayList<Integer>();
	/**
	 * Base load per segment for machines whose maximum load is 16: 12 programs, each a row of 20
	 * segments, with values from 1 to 9.
	 */
	int[][] MaxLoad16 = {
			{1, 1, 5, 5, 7, 7, 7, 9, 9, 7, 7, 9, 9, 7, 7, 7, 5, 5, 1, 1},

			{1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 3, 3},

			{1, 3, 5, 7, 9, 1, 3, 5, 7, 9, 1, 3, 5, 7, 9, 1, 3, 5, 7, 9},

			{1, 1, 3, 3, 5, 5, 7, 7, 9, 9, 9, 5, 5, 7, 7, 7, 5, 5, 1, 1},

			{1, 1, 1, 3, 3, 5, 5, 5, 7, 7, 9, 9, 5, 5, 3, 3, 3, 3, 1, 1},

			{1, 1, 1, 1, 3, 3, 3, 3, 5, 5, 5, 5, 7, 7, 7, 7, 9, 9, 9, 9},

			{1, 1, 5, 5, 1, 1, 9, 9, 1, 1, 5, 5, 1, 1, 9, 9, 1, 1, 5, 5},

			{1, 1, 3, 3, 5, 5, 7, 7, 7, 9, 9, 5, 5, 5, 3, 3, 3, 1, 1, 1},

			{1, 1, 3, 3, 1, 1, 5, 5, 3, 3, 7, 7, 7, 5, 5, 9, 9, 9, 5, 5},

			{1, 1, 1, 3, 3, 3, 3, 3, 9, 9, 9, 9, 9, 9, 5, 5, 5, 5, 5, 5},

			{1, 1, 5, 5, 5, 5, 5, 1, 1, 1, 9, 9, 9, 9, 9, 9, 1, 1, 1, 1},

			{1, 1, 9, 9, 9, 1, 1, 9, 9, 9, 1, 1, 9, 9, 9, 1, 1, 9, 9, 9},};
	/**
	 * The same 12 program shapes, each with 20 segments, scaled for a maximum load of 24, with
	 * values from 1 to 14.
	 */
	int[][] MaxLoad24 = {
			{1, 1, 7, 7, 10, 10, 10, 13, 13, 10, 10, 13, 13, 10, 10, 10, 7, 7, 1, 1},

			{1, 7, 13, 1, 7, 13, 1, 7, 13, 1, 7, 13, 1, 7, 13, 1, 7, 13, 4, 4},

			{1, 4, 7, 10, 13, 1, 4, 7, 10, 13, 1, 4, 7, 10, 13, 1, 4, 7, 10, 13},

			{1, 1, 4, 4, 7, 7, 10, 10, 13, 13, 13, 7, 7, 10, 10, 10, 7, 7, 1, 1},

			{1, 1, 1, 4, 4, 7, 7, 7, 10, 10, 13, 13, 7, 7, 4, 4, 4, 4, 1, 1},

			{1, 1, 1, 1, 4, 4, 4, 4, 7, 7, 7, 7, 10, 10, 10, 10, 13, 13, 13, 13},

			{1, 1, 7, 7, 1, 1, 13, 13, 1, 1, 7, 7, 1, 1, 13, 13, 1, 1, 7, 7},

			{1, 1, 4, 4, 7, 7, 10, 10, 10, 14, 14, 7, 7, 7, 4, 4, 4, 1, 1, 1},

			{1, 1, 4, 4, 1, 1, 7, 7, 4, 4, 10, 10, 10, 7, 7, 13, 13, 13, 7, 7},

			{1, 1, 1, 4, 4, 4, 4, 4, 13, 13, 13, 13, 13, 13, 7, 7, 7, 7, 7, 7},

			{1, 1, 7, 7, 7, 7, 7, 1, 1, 1, 13, 13, 13, 13, 13, 13, 1, 1, 1, 1},

			{1, 1, 13, 13, 13, 1, 1, 13, 13, 13, 1, 1, 13, 13, 13, 1, 1, 13, 13, 13},};
	/**
	 * The same 12 program shapes, each with 20 segments, scaled for a maximum load of 32, with
	 * values from 1 to 18.
	 */
	int[][] MaxLoad32 = {
			{1, 1, 10, 10, 14, 14, 14, 18, 18, 14, 14, 18, 18, 14, 14, 14, 10, 10, 1, 1},

			{1, 10, 18, 1, 10, 18, 1, 10, 18, 1, 10, 18, 1, 10, 18, 1, 10, 18, 6, 6},

			{1, 6, 10, 14, 18, 1, 6, 10, 14, 18, 1, 6, 10, 14, 18, 1, 6, 10, 14, 18},

			{1, 1, 6, 6, 10, 10, 14, 14, 18, 18, 18, 10, 10, 14, 14, 14, 10, 10, 1, 1},

			{1, 1, 1, 6, 6, 10, 10, 10, 14, 14, 18, 18, 10, 10, 6, 6, 6, 6, 1, 1},

			{1, 1, 1, 1, 6, 6, 6, 6, 10, 10, 10, 10, 14, 14, 14, 14, 18, 18, 18, 18},

			{1, 1, 10, 10, 1, 1, 18, 18, 1, 1, 10, 10, 1, 1, 18, 18, 1, 1, 10, 10},

			{1, 1, 6, 6, 10, 10, 14, 14, 14, 18, 18, 10, 10, 10, 6, 6, 6, 1, 1, 1},

			{1, 1, 6, 6, 1, 1, 10, 10, 6, 6, 14, 14, 14, 10, 10, 18, 18, 18, 10, 10},

			{1, 1, 1, 6, 6, 6, 6, 6, 18, 18, 18, 18, 18, 18, 10, 10, 10, 10, 10, 10},

			{1, 1, 10, 10, 10, 10, 10, 1, 1, 1, 18, 18, 18, 18, 18, 18, 1, 1, 1, 1},

			{1, 1, 18, 18, 18, 1, 1, 18, 18, 18, 1, 1, 18, 18, 18, 1, 1, 18, 18, 18},};
	/**
	 * Picks the table by the machine's maximum load and returns one program row; any value other
	 * than 16 or 24 falls to the 32 table. Example: getProgram(24, 2)[3] is 10. A ProgramFile
	 * outside 0 to 11 throws ArrayIndexOutOfBoundsException.
	 */
	private int[] getProgram(int MaxLoad, int ProgramFile) {
		if (MaxLoad == 16)
			return MaxLoad16[ProgramFile];
		else if (MaxLoad == 24)
			return MaxLoad24[ProgramFile];
		else
			return MaxLoad32[ProgramFile];
	}

	/**
	 * Twelve program names, one per table row and in the same order, so mString[profile] names the
	 * running program.
	 */
	String[] mString = {"Peak",
			"Longitudinal Valley",
			"Valley",
			"Peak Hill",
			"Hill Cliff",
			"High Land",
			"Canyon",
			"Hill Valley",
			"Hills",
			"Mountain",
			"High Land Valley",
			"High Land Longitudinal Valley"};

	/* Variables */
	private int TargetTime = 0;
	/**
	 * Targets passed in the intent extras, with time in minutes; 0 means no target. A nonzero
	 * target highlights its field, is sent to the machine with OtherMode, and turns on the
	 * matching auto-stop in UpdateUI2. A nonzero TargetTime also sets the segment length.
	 */
	private int TargetDistance = 0;
	private int TargetCalories = 0;
	/**
	 * Load seek bar position captured when a drag starts.
	 */
	int mStratProgress;

	LinearLayout llGeneralMode1, llGeneralMode2, llMediaMode1, llMediaMode2;
	LinearLayout llStart, llPause, llStop;

	TextView textView421;
	TextView textView424;
	TextView textView425;
	TextView textView426;
	TextView textView428;
	TextView textView429;
	TextView textView478;
	TextView textView447; // 卡路里單位
	ImageView StartButton;

	/**
	 * Appends a rotation about the dialer centre to the shared static matrix, so successive calls
	 * add up. Both matrix and dialer must be set before the first call.
	 */
	private void rotateDialer(float degrees) {
		matrix.postRotate(degrees, dialerWidth / 2, dialerHeight / 2);
		dialer.setImageMatrix(matrix);
	}

	/**
	 * Converts a touch point to an angle from 0 to 360 degrees around the dialer centre, with y
	 * flipped so up is positive. For a 200x200 dialer: (200,100) gives 0, (100,0) gives 90,
	 * (0,100) gives 180 and (100,200) gives 270.
	 */
	private double getAngle(double xTouch, double yTouch) {
		double x = xTouch - (dialerWidth / 2d);
		double y = dialerHeight - yTouch - (dialerHeight / 2d);

		switch (getQuadrant(x, y)) {
			case 1:
				return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

			case 2:
			case 3:
				return 180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);

			case 4:
				return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

			default:
				return 0;
		}
	}

	/**
	 * Points on an axis are put in a quadrant by the >= tests: x = 0 counts as the right half and
	 * y = 0 as the upper half.
	 */
	private static int getQuadrant(double x, double y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

	private TextView mImageViewDistanceUnit = null;
	private TextView mImageViewSpeedUnit = null;
	private ImageView dialer;
	private int dialerWidth;
	private int dialerHeight;
	int select;

	int Progressint;
	int mProgress;
	int mMaxProgress;
	String slogan;

	/**
	 * True while the media pane is shown; onKeyDown handles D-pad seeking only then.
	 */
	boolean isMediaPg = false;
	int mRPM = 0;
	int mPulse = 0;

	Intent mIntent;

	MyAsyncTask01 ayt01;
	MyAsyncTask2 ayt2;
	Adapter_media_favorite adapter;
	/**
	 * Set by the first saveData call so that later stop, target or disconnect paths do not build a
	 * second summary.
	 */
	boolean bDataSaved = false;
	/**
	 * True only while the user drags the load seek bar, so progress changes made by code do not
	 * send loads to the machine.
	 */
	private boolean mOnStartTouch = false;

	/**
	 * Segment index for which the load was last sent on segment entry; UpdateUI2 compares the
	 * current segment against it.
	 */
	int second = 0;
	/**
	 * Counts ticks in which a chosen target counter reads zero; the workout stops when it reaches
	 * 20. One counter is shared by all three targets.
	 */
	int second2 = 0;
	int start = 0;
	// 計算總數 算平均數
	double countWATT, sumWATT; // 瓦特
	/**
	 * Each count/sum pair holds the number of qualifying samples and their total. The matching
	 * average is sum divided by count, truncated to an int, or to two decimals for speed.
	 */
	double countSpeedNumber, sumSpeedNumber; // 速度
	int avgWATT, avgPulse, avgRpm;// 平均值
	double avgSpeedNumber;
	int maxWatt, maxLevel, maxPulse, maxRpm;// 最大值
	double maxSpeed;
	double countPulse, sumPulse; // 心跳
	/**
	 * Previous device calorie reading, used to turn each new reading into an increment for
	 * caloriessum.
	 */
	int siic = 0;
	double countRpm, sumRpm;
	int avgLevel;
	double countLevel, sumLevel;

	/**
	 * Set in onPause and cleared in onResume; ShowMsgDialog also posts a notification when it is
	 * true.
	 */
	boolean bInBackground = false;

	int iqq = 0;

	// 按下時半透明
	View.OnTouchListener downtsp = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Dims the view to half opacity on press and restores it on any other action. It
			// returns false so the view's click listener still fires.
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

	/**
	 * Timer callbacks run on the Timer's background thread, so each tick is posted to the UI
	 * thread because UpdateUI2 changes views.
	 */
	public class RefreshUI2 extends TimerTask {
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					UpdateUI2();
				}
			});
		}
	}

	// 阻力與SeekBar相連
	private class yourListener implements
			android.widget.SeekBar.OnSeekBarChangeListener {
		// When Progress value changed.
		public void onProgressChanged(SeekBar seekBar,
		                              int progressValue, boolean fromUser) {
			// While the user drags, the machine is running (status 0) and a segment is current,
			// the load is set to the table value plus the bar's offset. Example: MaxLoad 16,
			// profile 0, segment 4 and progress 2 give 7 + 2 = 9.
			if (mOnStartTouch && mADFunction.getSportStatus() == 0
					&& mADProgramLoadSeekBar.getNowLoad() >= 0)
				mADFunction.SetRideLoad(getProgram(ADSportData.MaxLoad, profile)[mADProgramLoadSeekBar.getNowLoad()]
						+ mADProgramLoadSeekBar.getProgress());
		}

		// Notification that the user has started a touch gesture.
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Records where the drag began, and sets mOnStartTouch so onProgressChanged acts only
			// during a user drag.
			mStratProgress = seekBar.getProgress();
			mOnStartTouch = true;
		}

		// Notification that the user has finished a touch gesture.
		public void onStopTrackingTouch(SeekBar seekBar) {
			mOnStartTouch = false;
		}
	}

	/**
	 * Wires the whole screen: reads units from preferences and targets from the intent extras,
	 * binds ADFunction to the Bluetooth service held in ContentFragment, and installs every
	 * handler. The launching intent must carry extras, and ContentFragment.mADBluetoothService
	 * must already be set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_adprogram_page);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// Draw system bar backgrounds
			window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#000000"));
		}

		// view_km 0 selects the metric distance and speed labels and any other value the imperial
		// ones; view_cal 0 selects the first calorie label.
		settings = getSharedPreferences("Fit_HI_WAY", 0);
		mMachineTypeString = settings.getString("MachineType", "");
		mUnit = settings.getString("Unit", "");
		Bundle mBundle = this.getIntent().getExtras();

		profile = mBundle.getInt("profile");
		TargetTime = mBundle.getInt("Time_Minute");
		TargetDistance = mBundle.getInt("Distance");
		TargetCalories = mBundle.getInt("Cal");

		mImageViewDistanceUnit = (TextView) findViewById(R.id.textView474);
		mImageViewSpeedUnit = (TextView) findViewById(R.id.textView473);
		textView447 = (TextView) findViewById(R.id.textView447);
		// 初始化com.appdevice.cyapi.ADFunction通信

		mADFunction = new ADFunction();
		mADBluetoothService = ContentFragment.mADBluetoothService;
		mADFunction.SetADFunction(mADBluetoothService);
		// The machine always reports in kilometres; conversion to the chosen unit happens only
		// when text is displayed, through the change helpers.
		mADFunction.SetDistanceType("KM");

		if (settings.getInt("view_km", 0) == 0) {
			mImageViewDistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
			mImageViewSpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
		} else {
			mImageViewDistanceUnit.setText(R.string.distance_imperial_unit);
			mImageViewSpeedUnit.setText(R.string.speed_imperial_unit);
		}
		if (settings.getInt("view_cal", 0) == 0) {
			textView447.setText(this.getResources().getString(
					R.string.mapmode_execution_1c_txt11));
		} else {
			textView447
					.setText(this.getResources().getString(R.string.systemset_txt18));
		}

		// Button
		StartButton = (ImageView) findViewById(R.id.imageView119);
		pause = (ImageView) findViewById(R.id.imageView120);
		stop = (ImageView) findViewById(R.id.imageView121);

		pause.setEnabled(false);
		stop.setEnabled(false);

		// TextView
		textView421 = (TextView) findViewById(R.id.textView421);
		textView424 = (TextView) findViewById(R.id.textView424);
		textView425 = (TextView) findViewById(R.id.textView425);
		textView426 = (TextView) findViewById(R.id.textView426);
		textView428 = (TextView) findViewById(R.id.textView428);
		textView429 = (TextView) findViewById(R.id.textView429);
		textView478 = (TextView) findViewById(R.id.textView478);
		textView446 = (TextView) findViewById(R.id.textView446);

		// A yellow field marks a value that has a target.
		if (TargetTime > 0)
			textView421.setTextColor(Color.parseColor("#ffff00"));
		if (TargetDistance > 0)
			textView424.setTextColor(Color.parseColor("#ffff00"));
		if (TargetCalories > 0)
			textView446.setTextColor(Color.parseColor("#ffff00"));

		// SpannableString
		SpannableString mSpannableStringSpeed = new SpannableString(
				getString(R.string.speed_metric_unit) + " ");
		mSpannableStringSpeed
				.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0,
						mSpannableStringSpeed.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		SpannableString mSpannableStringBPM = new SpannableString("BPM");
		mSpannableStringBPM.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC),
				0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


		// BroadcastReceiver
		IntentFilter intent = new IntentFilter();
		intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		this.registerReceiver(mReceiver, intent);

		// StartButton
		StartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the first press records the start time, sends the targets with OtherMode
				// and marks the program start on the load bar; a resume after pause skips this
				// block.
				if (mStartTime == null) {
					Date now = new Date();
					SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
					mStartTime = sdf2.format(now);
					mADFunction.OtherMode(TargetTime, TargetDistance,
							TargetCalories);
					mADProgramLoadSeekBar.setStart();
				}
				// Start is sent on every press, but the refresh timer is created only once and
				// ticks every 500 ms from the first press.
				mADFunction.Start();
				if (mRefreshUI2 == null) {
					mRefreshUI2 = new Timer();
					mRefreshUI2.schedule(new RefreshUI2(), 0, 500);
				}
				Loadflaf = true;
				pause.setEnabled(true);
				pause.setFocusable(true);
				// Running state: start is disabled and pause and stop are enabled, for both the
				// icon views and the ll* containers that take D-pad focus.
				StartButton.setEnabled(false);
				StartButton.setFocusable(false);
				stop.setEnabled(true);
				stop.setFocusable(true);
				StartButton.setImageResource(R.drawable.quick_tv_27);
				pause.setImageResource(R.drawable.quick_tv_10_1);
				stop.setImageResource(R.drawable.quick_tv_11_1);
				llStart.setEnabled(false);
				llStart.setFocusable(false);
				llPause.setEnabled(true);
				llPause.setFocusable(true);
				llStop.setEnabled(true);
				llStop.setFocusable(true);
				llStart.setBackgroundColor(Color.parseColor("#96000000"));
				llPause.setBackgroundResource(R.drawable.rac_tv_17_1);
				llStop.setBackgroundResource(R.drawable.rac_tv_17_1);
			}
		});

		// Pause
		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Pause leaves the timer running so the display keeps updating; clearing Loadflaf
				// stops statistics from collecting.
				mADFunction.Pause();
				Loadflaf = false;
				StartButton.setEnabled(true);
				StartButton.setFocusable(true);
				pause.setEnabled(false);
				pause.setFocusable(false);
				stop.setEnabled(true);
				StartButton.setImageResource(R.drawable.quick_tv_9_1);
				pause.setImageResource(R.drawable.quick_tv_28);
				stop.setImageResource(R.drawable.quick_tv_11_1);
				llStart.setEnabled(true);
				llStart.setFocusable(true);
				llPause.setEnabled(false);
				llPause.setFocusable(false);
				llStop.setEnabled(true);
				llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
				llPause.setBackgroundColor(Color.parseColor("#96000000"));
			}
		});

		// Stop
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Every control is disabled before stopping; saveData then leaves the screen, so
				// the buttons are not re-enabled here.
				StartButton.setEnabled(false);
				pause.setEnabled(false);
				stop.setEnabled(false);
				mADFunction.Stop();
				saveData();
				Loadflaf = false;
			}
		});

		// 調速器
		mDotBackground = (ImageView) findViewById(R.id.ADProgramLoadSeekBar_background);
		// Runs after the first layout pass: it measures the dot background, removes itself so it
		// runs once, then sizes the load seek bar to that measurement and loads the program row.
		// Anything that reads mADProgramLoadSeekBar depends on this having run.
		mDotBackground.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						dotBackgroundWidth = mDotBackground.getMeasuredWidth();
						dotBackgroundHeight = mDotBackground.getMeasuredHeight();
						mDotBackground.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						mADProgramLoadSeekBar = (ADProgramLoadSeekBar) findViewById(R.id.ADProgramLoadSeekBar);
						mADProgramLoadSeekBar.setMax(ADSportData.MaxLoad);
						mADProgramLoadSeekBar
								.setProgram(ADSportData.MaxLoad, profile,
										dotBackgroundWidth, dotBackgroundHeight);
						mADProgramLoadSeekBar.setProgress(0);
						mADProgramLoadSeekBar.setTheProgress(0);
						mADProgramLoadSeekBar
								.setOnSeekBarChangeListener(new yourListener());
					}
				});
		// 績效
		mCircleBar = (CircleProgressView) findViewById(R.id.viewCP01);
		mCircleBar.setProgress(0);
		fnUnit = settings.getString("fnUnit", "");

		// Daily goal figures come from preferences as text, with commas replaced so decimal-comma
		// locales parse. Example: 30 done of 120 gives 30*100/120 = 25 percent.
		mProgress = (int) Float.parseFloat(settings.getString(
				"fnFinalValue_day", "0").replace(",", "."));
		mMaxProgress = (int) Float.parseFloat(settings.getString("fnValue_day",
				"0").replace(",", "."));
		if (mMaxProgress == 0)
			Progressint = 0;
		else
			Progressint = Math.round(mProgress * 100 / (int) mMaxProgress);

		// Five 20-point bands choose the slogan, and 100 or more is clamped to 100. A negative
		// value matches no branch and leaves slogan unset.
		if (Progressint >= 0 && Progressint < 20)
			slogan = this.getString(R.string.exercisesummary_slogan1);
		else if (Progressint >= 20 && Progressint < 40)
			slogan = this.getString(R.string.exercisesummary_slogan2);
		else if (Progressint >= 40 && Progressint < 60)
			slogan = this.getString(R.string.exercisesummary_slogan3);
		else if (Progressint >= 60 && Progressint < 80)
			slogan = this.getString(R.string.exercisesummary_slogan4);
		else if (Progressint >= 80 && Progressint < 100)
			slogan = this.getString(R.string.exercisesummary_slogan5);
		else if (Progressint >= 100) {
			slogan = this.getString(R.string.exercisesummary_slogan6);
			Progressint = 100;
		}
		mCircleBar.setProgress(Progressint);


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

		// Initial idle state: only start is enabled and focusable, and pause and stop are dimmed.
		llStart.setEnabled(true);
		llStart.setFocusable(true);
		llPause.setEnabled(false);
		llPause.setFocusable(false);
		llStop.setEnabled(false);
		llStop.setFocusable(false);

		StartButton.setEnabled(true);
		StartButton.setFocusable(true);
		pause.setEnabled(false);
		pause.setFocusable(false);
		stop.setEnabled(false);
		stop.setFocusable(false);

		StartButton.setImageResource(R.drawable.quick_tv_9_1);
		pause.setImageResource(R.drawable.quick_tv_28);
		stop.setImageResource(R.drawable.quick_tv_29);

		llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
		llPause.setBackgroundColor(Color.parseColor("#96000000"));
		llStop.setBackgroundColor(Color.parseColor("#96000000"));

		// Container copy of the StartButton handler with the same steps, so a D-pad click on the
		// container starts the workout too.
		llStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mStartTime == null) {
					Date now = new Date();
					SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
					mStartTime = sdf2.format(now);
					mADFunction.OtherMode(TargetTime, TargetDistance,
							TargetCalories);
					mADProgramLoadSeekBar.setStart();
				}
				mADFunction.Start();
				if (mRefreshUI2 == null) {
					mRefreshUI2 = new Timer();
					mRefreshUI2.schedule(new RefreshUI2(), 0, 500);
				}
				Loadflaf = true;
				pause.setEnabled(true);
				pause.setFocusable(true);
				StartButton.setEnabled(false);
				StartButton.setFocusable(false);
				stop.setEnabled(true);
				stop.setFocusable(true);
				StartButton.setImageResource(R.drawable.quick_tv_27);
				pause.setImageResource(R.drawable.quick_tv_10_1);
				stop.setImageResource(R.drawable.quick_tv_11_1);
				llStart.setEnabled(false);
				llStart.setFocusable(false);
				llPause.setEnabled(true);
				llPause.setFocusable(true);
				llStop.setEnabled(true);
				llStop.setFocusable(true);
				llStart.setBackgroundColor(Color.parseColor("#96000000"));
				llPause.setBackgroundResource(R.drawable.rac_tv_17_1);
				llStop.setBackgroundResource(R.drawable.rac_tv_17_1);
			}
		});
		// Container copy of the pause handler.
		llPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Loadflaf = false;
				mADFunction.Pause();
				StartButton.setEnabled(true);
				StartButton.setFocusable(true);
				pause.setEnabled(false);
				pause.setFocusable(false);
				stop.setEnabled(true);
				StartButton.setImageResource(R.drawable.quick_tv_9_1);
				pause.setImageResource(R.drawable.quick_tv_28);
				stop.setImageResource(R.drawable.quick_tv_11_1);
				llStart.setEnabled(true);
				llStart.setFocusable(true);
				llPause.setEnabled(false);
				llPause.setFocusable(false);
				llStop.setEnabled(true);
				llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
				llPause.setBackgroundColor(Color.parseColor("#96000000"));
			}
		});
		// Container copy of the stop handler; saveData closes the screen.
		llStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Loadflaf = false;
				mADFunction.Stop();
				saveData();
			}
		});

		// 進入影音模式
		mediaplay = (TextView) findViewById(R.id.textView437);
		this.mediaplay.setOnTouchListener(downtsp);
		mediaplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the media pane and swaps the general-mode panels for the media-mode ones.
				// Playback resumes only when the video pane is active.
				isMediaPg = true;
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

		// 停止影片
		llMediaMode2.setOnTouchListener(downtsp);
		llMediaMode2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to general mode and hides every media menu. Only video playback
				// (whichMedia 0) is paused and its progress updates stopped.
				isMediaPg = false;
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

		// 音量控制

		audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		sb2 = (SeekBar) this.findViewById(R.id.seekBar6);
		// The volume bar spans the music stream range and starts at the current level.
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

				// After setting the level, the bar is reset to what the system reports, so it
				// matches the stream even if the system kept another value.
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
						0);
				currentVolume = audiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				sb2.setProgress(currentVolume);

			}
		});

		// 音量結束

		video = (VideoView) this.findViewById(R.id.videoView2);
		video.setFocusable(false);
		sb = (SeekBar) this.findViewById(R.id.seekBar7);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks when the drag ends. Unless the thumb is at the very end, playback resumes
				// through setsb.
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

		play = (ImageView) this.findViewById(R.id.imageView2);
		play.setOnTouchListener(downtsp);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between playing and paused. Pausing also removes updatesb so the
				// progress bar stops refreshing.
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

		textView301 = (TextView) this.findViewById(R.id.textView301);
		textView301.setOnTouchListener(downtsp);
		textView301.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mediastate = true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);

				// Lets the user choose video or audio, then opens a content picker for that MIME
				// type. The chosen item arrives in onActivityResult with request code 0.
				final String[] lunch = new String[]{
						getString(R.string.mediaPlayVideo),
						getString(R.string.mediaPlayMusic)};
				AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(
						ADProgramPage.this);
				MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));
				DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
					@Override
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
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				};
				MyAlertDialog.setItems(lunch, ListClick);
				MyAlertDialog.setNeutralButton(
						getString(R.string.mediaPlayCancel), OkClick);
				MyAlertDialog.show();
			}
		});

		txt1 = (TextView) this.findViewById(R.id.txt1);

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
		// Spinner shown while a clicked link loads and dismissed in onPageFinished.
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(true);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setMessage(getResources().getString(R.string.toast_txt7));
		WebSettings websettings = webView2.getSettings();
		// JavaScript and script-opened windows are allowed, and zoom controls are off.
		websettings.setJavaScriptEnabled(true);
		websettings.setSupportZoom(false);
		websettings.setBuiltInZoomControls(false);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView2.setVerticalScrollBarEnabled(false);
		this.webView2.setHorizontalScrollBarEnabled(false);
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
		// websetting
		webView2.setWebViewClient(new WebViewClient() {
			// Loads every clicked link in this WebView instead of handing it to another app, and
			// shows the spinner until the page finishes.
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
				// Re-sends form data when a page is reloaded after a POST, without asking the
				// user.
				resend.sendToTarget(); // 重新提交
			}
		});

		webView2.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
			                         final JsResult result) { // alert框
				// Shows JavaScript alerts in a native dialog that cannot be cancelled, so the
				// script continues only after OK confirms the result.
				new AlertDialog.Builder(ADProgramPage.this)
						.setTitle(getString(R.string.title_txt16))
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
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

			// Returns true without sending resultMsg, so no new window is created.
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
			                              boolean isUserGesture, Message resultMsg) {

				return true;
			}

		});

		llViedoTitle = (LinearLayout) this.findViewById(R.id.llVideoTitle);
		llWebTitle = (LinearLayout) this.findViewById(R.id.llWebTitle);

		// 開關選單
		txt1.setOnTouchListener(downtsp);
		txt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the video or web menu according to selectstate, or closes all menus when
				// they are open.
				if (mediastate) {
					mediastate = false;

					if (selectstate) { // Video
						menu_img.setVisibility(View.VISIBLE);

						menu.setVisibility(View.VISIBLE);
						menu1.setVisibility(View.GONE);

						menu2.setVisibility(View.VISIBLE);
						webView2.setVisibility(View.GONE);
					} else { // Web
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
		// web Url Setting
		vedio3.setOnTouchListener(downtsp);
		vedio3.setOnClickListener(new View.OnClickListener() { // 網頁按鈕
					@Override
					public void onClick(View v) {
						// Switches to the web pane: resumes the WebView, loads the home page from
						// resources and marks cgWeb 0. The video is paused and its progress
						// updates removed so only one pane is active.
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

						// The video control row is collapsed to zero height while the web pane is
						// shown; web4 restores it.
						menu2.getLayoutParams().height= 0;

					}
				});
		web1.setOnTouchListener(downtsp);
		web1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Goes back one page only when the WebView has history.
				if (webView2.canGoBack()) {
					webView2.goBack();
				}
			}

		});

		// 抓文字
		save = (LinearLayout) this.findViewById(R.id.save);
		tv11 = (TextView) this.findViewById(R.id.tv11);
		tv2 = (TextView) this.findViewById(R.id.tv2);
		Edit = (EditText) this.findViewById(R.id.Edit);
		// Orange marks the focused control, since D-pad users have no pointer.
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
		web2.setOnClickListener(new View.OnClickListener() { // 加入我的最愛

					@Override
					public void onClick(View v) {
						// Opens the save-favorite panel and limits focus to its cancel, done and
						// name fields so the D-pad cannot leave the panel.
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
		tv11.setOnClickListener(new View.OnClickListener() { // 取消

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


						// Start and pause become focusable again only if enabled, so a restored
						// focus path never lands on a disabled control.
						if (llStart.isEnabled()){
							llStart.setFocusable(true);
						}else{
							llStart.setFocusable(false);
						}
						if (llPause.isEnabled()){
							llPause.setFocusable(true);
						}else{
							llPause.setFocusable(false);
						}

						llStop.setFocusable(true);

						llMediaMode2.setFocusable(true);
					}
				});

		tv2.setOnTouchListener(downtsp);
		tv2.setOnClickListener(new View.OnClickListener() { // 完成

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

						if (llStart.isEnabled()){
							llStart.setFocusable(true);
						}else{
							llStart.setFocusable(false);
						}
						if (llPause.isEnabled()){
							llPause.setFocusable(true);
						}else{
							llPause.setFocusable(false);
						}
						llStop.setFocusable(true);


						// 記錄
						ur_name = Edit.getText().toString();
						ur_url = webView2.getUrl();
						// An empty name only shows a toast (duration 1 is Toast.LENGTH_LONG) and
						// keeps the panel open; otherwise the name and the current page URL are
						// posted in the background.
						if (ur_name.equals("")) {
							Toast.makeText(
									ADProgramPage.this,
									ADProgramPage.this.getResources().getString(
											R.string.toast_txt12), 1).show();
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
		web3.setOnClickListener(new View.OnClickListener() { // 最愛網頁
					@Override
					public void onClick(View v) {

						// Fetches the favorite list; the panel becomes visible only when
						// MyAsyncTask2 parses the reply. Focus is moved to the list and taken from
						// the other controls.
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

		imageButton49.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the favorites panel and restores focus to the web controls; MyAsyncTask2
				// also calls this on a bad reply.
				favorite.setVisibility(View.GONE);

				web1.setFocusable(true);
				web2.setFocusable(true);
				web3.setFocusable(true);
				web4.setFocusable(true);
				et1.setFocusable(true);
				button23.setFocusable(true);
				webView2.setFocusable(true);
				llMediaMode2.setFocusable(true);

				if (llStart.isEnabled()){
					llStart.setFocusable(true);
				}else{
					llStart.setFocusable(false);
				}
				if (llPause.isEnabled()){
					llPause.setFocusable(true);
				}else{
					llPause.setFocusable(false);
				}
				llStop.setFocusable(true);
			}
		});

		web4.setOnTouchListener(downtsp);
		web4.setOnClickListener(new View.OnClickListener() { // 影音網頁
					@Override
					public void onClick(View v) {
						// Switches back to the video pane: pauses the WebView, marks cgWeb 1 and
						// resumes video playback through setsb.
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

						// Restores the control row to 60 dp converted to pixels; at density 2.0
						// that is 120 px.
						menu2.getLayoutParams().height = (int) (60.0f
								* getResources().getDisplayMetrics().density);

					}
				});

		et1 = (EditText) this.findViewById(R.id.et1);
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

		button23 = (Button) this.findViewById(R.id.button23);
		button23.setOnTouchListener(downtsp);
		button23.setOnClickListener(new View.OnClickListener() { // 跳轉網頁

					@Override
					public void onClick(View v) {

						// Blank input is ignored. Text that does not begin with "http" gets the
						// http scheme added before loading.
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

		// The display start time puts the am/pm marker before the hour. startTime2 is the same
		// moment in GMT with seconds, passed on as the "startTime" extra.
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
		startTime = dateformat2.format(new Date());

		SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
		startTime2 = dateformat3.format(new Date());

		imageButton51 = (ImageButton) findViewById(R.id.imageButton51);
		imageButton51.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles D-pad seek mode; while it is on, the other controls lose focusability so
				// D-pad events reach onKeyDown.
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
	 * Builds the summary strings from the last cached readings and the collected statistics, then
	 * leaves through exittonext. The first call does the work; any later call returns at once.
	 */
	private void saveData() {

		synchronized (ADProgramPage.class) {
			// The check and set happen under a class-wide lock so two paths cannot both pass.
			if (bDataSaved) {
				return;
			}
			bDataSaved = true;
		}
		// The timer is cancelled first so no later tick runs UpdateUI2 during teardown.
		if (mRefreshUI2 != null) {
			mRefreshUI2.cancel();
		}
		mRefreshUI2 = null;

		// A workout with no time recorded is reported as one second.
		if (mTimeMinute == 0 && mTimeSecond == 0) {
			mTimeSecond = 1;
		}

		// Time is the distance from the target in seconds, split into minutes and seconds.
		// Example: TargetTime 10 and a reading of 7:15 give 165/60 = 2 and 585 % 60 = 45, so
		// "02:45". With no target the raw reading is shown, for example 3:20 gives "03:20".
		String TimeNumber = String.format("%02d:%02d", Math.abs(TargetTime * 60
				- (mTimeMinute * 60 + mTimeSecond)) / 60, Math.abs(TargetTime * 60- mTimeSecond) % 60);
		// Distance and calories are likewise absolute differences from their targets; with no
		// target they are the raw session values. Example: target 5 and 3.2 km give "1.80".
		String DistanceNumber = String.format("%.2f",
				Math.abs(TargetDistance - mDistance));
		String CaloriesNumber = "" + Math.abs(TargetCalories - caloriessum);

		String avgSpeed = String.format("%.2f",
				avgSpeedNumber); // 速度

		String avgP = ""
				+ avgPulse;
		String avgW = "" + avgWATT;

		String maxS = String.format("%.2f", maxSpeed);

		String maxP = "" + maxPulse;

		String maxR = "" + maxRpm;
		String avgR = "" + avgRpm;
		String maxW = "" + maxWatt;

		String maxL = "" + maxLevel;
		String avgL = "" + avgLevel;

		exittonext(TimeNumber, DistanceNumber, CaloriesNumber, avgSpeed, avgP,
				avgW, maxS, maxP, maxR, avgR, maxW, maxL, avgL);
		return;
	}

	/**
	 * Closes the WebView, stamps the end time and starts Activity_sportresult with every figure in
	 * one bundle, then finishes this activity.
	 */
	void exittonext(String TimeNumber, String DistanceNumber,
	                String CaloriesNumber, String avgSpeedNumber, String avgPulse,
	                String avgWATT, String maxSpeed, String maxPulse, String maxRpm,
	                String avgRpm, String maxWatt, String maxLevel, String avgLevel) {

		webView2.loadUrl("http://yahoo.com");
		webView2.stopLoading();
		webView2 = null;

		// End time uses the same am/pm-then-hour pattern as startTime so the range string reads
		// consistently.
		SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
		endTime = dateformat2.format(new Date());

		try {
			Class.forName("android.webkit.WebView").getMethod("onPause")
					.invoke(webView2);
		} catch (Exception e) {

		}

		// Bundle keys, including "TopDefauut", must match what Activity_sportresult reads.
		Intent mIntentADWorkoutSummary = new Intent(this,
				Activity_sportresult.class);
		Bundle mBundle = new Bundle();

		// 跑步記錄
		mBundle.putString("mapType", "0");

		mBundle.putString("TopDefauut", "0");
		// Shown as one range, for example "start~end".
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
		// Finishing here removes the workout screen, so going back from the summary does not
		// return to it.
		ADProgramPage.this.finish();
		System.gc();

	}

	// Media Play
	private RelativeLayout menu_img;
	RelativeLayout media;
	private TextView mediaplay;

	/**
	 * Runs on the UI thread every 500 ms once started. It syncs the buttons with the machine
	 * status, updates displays and statistics, chooses the program segment and corrects the load,
	 * and stops the workout when a target is reached.
	 */
	private void UpdateUI2() {
		// 0:開始 1:暫停 2:中止

		if ((mTimeMinute + mTimeSecond) > 0) {
			// Button states follow the machine only after a nonzero time reading, so the idle
			// screen is not changed before the first start.
			if (mADFunction.getSportStatus() == 0) {
				pause.setEnabled(true);
				StartButton.setEnabled(false);
				stop.setEnabled(true);
			}
			if (((mTimeMinute + mTimeSecond) > 0)
					&& (mADFunction.getSportStatus() == 1)) {
				pause.setEnabled(false);
				StartButton.setEnabled(true);
				stop.setEnabled(true);
			}
			if (mADFunction.getSportStatus() == 2) {
				pause.setEnabled(false);
				StartButton.setEnabled(false);
				stop.setEnabled(false);
				// A status of 2 from the machine saves and leaves, even if the stop came from the
				// machine itself.
				saveData();
			}
		}

		// Once the machine reports status 2, none of the display, statistics or load logic below
		// runs.
		if (mADFunction.getSportStatus() != 2) {
			// 距離
			String changkm = change.changempUnit(settings.getInt("view_km", 0),
					String.format("%.1f", ADSportData.Distance));

			// If the device reading falls below the last one, its counter was reset. Example: last
			// 50 and now 5 set siic to 0, so 5 is added; normally 40 then 45 adds 5.
			if (siic > ADSportData.Calories) { // 卡路里值變小時重置siic 避免累加錯誤
				siic = 0;
			}
			// 卡路里
			caloriessum = caloriessum + (ADSportData.Calories - siic); // 保持卡路里累加
			siic = ADSportData.Calories; // 紀錄上一個卡路里值

			String changcal = "";
			changcal = change.changempUnit2(settings.getInt("view_cal", 0),
					String.valueOf(caloriessum)); // 確認單位

			// 速度
			String changespeedUnit = change.changespeedUnit(
					settings.getInt("view_km", 0),
					String.format("%.2f", ADSportData.Speed)); // 確認單位

			// With a calorie target the device's own calorie value is shown as is; otherwise the
			// session total is shown.
			if (TargetCalories != 0) { // 有卡路里目標時顯示裝置回傳值
				int targetCaloriesValue = ADSportData.Calories;
				changcal = change.changempUnit2(settings.getInt("view_cal", 0),
						String.valueOf(targetCaloriesValue));
				textView446.setText(changcal);

			} else {
				changcal = change.changempUnit2(settings.getInt("view_cal", 0),
						String.valueOf(caloriessum)); // 確認單位
				textView446.setText(changcal);
			}

			textView421.setText(String.format("%02d:%02d", ADSportData.TimeMinute,
					ADSportData.TimeSecond));
			textView424.setText(changkm);
			textView425.setText(changespeedUnit);
			textView426.setText("" + ADSportData.Pulse);
			textView428.setText("" + (int) ADSportData.Watt);
			textView429.setText("" + ADSportData.Rpm);

			// Cached for saveData, which runs after the timer is cancelled and so cannot read them
			// live.
			mTimeMinute = ADSportData.TimeMinute;
			mTimeSecond = ADSportData.TimeSecond;
			mCalories = ADSportData.Calories;
			mDistance = ADSportData.Distance;
			// Shows the current segment index.
			textView478.setText("" + mADProgramLoadSeekBar.getNowLoad());

			// 績效
			if (fnUnit.equals("公里") || fnUnit.equals("km")) {
				// Daily progress is the stored day total plus this session's value in the goal's
				// unit, matched in either of the two spellings checked. Example: stored 3.0 km
				// plus 2.4 km rounded to 2 gives 5; with a goal of 10 that is 50 percent and the
				// third slogan.
				mProgress = (int) (Float.parseFloat(settings.getString(
						"fnFinalValue_day", "0").replace(",", ".")) + Math
						.round(ADSportData.Distance));
			} else if (fnUnit.equals("分") || fnUnit.equals("min")) {
				mProgress = (int) (Float.parseFloat(settings.getString(
						"fnFinalValue_day", "0").replace(",", "."))
						+ Math.round(ADSportData.TimeMinute));
			} else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
				mProgress = (int) (Float.parseFloat(settings.getString(
						"fnFinalValue_day", "0").replace(",", ".")) + Math
						.round(caloriessum));
			} else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
				mProgress = (int) (Float.parseFloat(settings.getString(
						"fnFinalValue_day", "0").replace(",", ".")) + Math
						.round(Integer.parseInt(changcal)));
			} else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
				mProgress = (int) (Float.parseFloat(settings.getString(
						"fnFinalValue_day", "0").replace(",", ".")) + Math
						.round(Float.parseFloat(changkm.replace(",", "."))));
			}

			// Integer division gives whole percent, and a goal of 0 shows 0.
			if (mMaxProgress == 0) {
				Progressint = 0;
			} else {
				Progressint = Math.round(mProgress * 100 / (int) mMaxProgress);
			}

			if (Progressint >= 0 && Progressint < 20) {
				slogan = this.getString(R.string.exercisesummary_slogan1);
			} else if (Progressint >= 20 && Progressint < 40) {
				slogan = this.getString(R.string.exercisesummary_slogan2);
			} else if (Progressint >= 40 && Progressint < 60) {
				slogan = this.getString(R.string.exercisesummary_slogan3);
			} else if (Progressint >= 60 && Progressint < 80) {
				slogan = this.getString(R.string.exercisesummary_slogan4);
			} else if (Progressint >= 80 && Progressint < 100) {
				slogan = this.getString(R.string.exercisesummary_slogan5);
			} else if (Progressint >= 100) {
				slogan = this.getString(R.string.exercisesummary_slogan6);
				Progressint = 100;
			}
			mCircleBar.setProgress(Progressint);

			// 計算數據
			if (Loadflaf == true) {
				// Power readings of 3 W or less are left out of the average and maximum; speed,
				// pulse, rpm and load count only when above zero.
				if (ADSportData.Watt > 3) {
					countWATT++;
					sumWATT = sumWATT + ADSportData.Watt;
					double dg = sumWATT / countWATT;
					avgWATT = (int) dg;

					if (ADSportData.Watt > maxWatt) {
						maxWatt = (int) ADSportData.Watt;
					}

				}

				if (ADSportData.Speed > 0) { // 加總 速度
					countSpeedNumber++;
					sumSpeedNumber = sumSpeedNumber + ADSportData.Speed;
					double dg = sumSpeedNumber / countSpeedNumber;
					// Average and maximum speed are truncated to two decimals; for example 12.3456
					// becomes 12.34.
					avgSpeedNumber = ((int) (dg * 100)) / 100.0;

					if (ADSportData.Speed > maxSpeed) {
						maxSpeed = ((int) (ADSportData.Speed * 100)) / 100.0;
					}

				}

				if (ADSportData.Pulse > 0) { // 加總 心跳
					countPulse++;
					sumPulse = sumPulse + ADSportData.Pulse;
					double dg = sumPulse / countPulse;
					avgPulse = (int) dg;

					if (ADSportData.Pulse > maxPulse) {
						maxPulse = ADSportData.Pulse;
					}
				}

				if (ADSportData.Rpm > 0) {
					countRpm++;
					sumRpm = sumRpm + ADSportData.Rpm;
					double dg = sumRpm / countRpm;
					avgRpm = (int) dg;

					if (ADSportData.Rpm > maxRpm) {
						maxRpm = ADSportData.Rpm;
					}
				}

				// Level
				if (ADSportData.Load > 0) {
					countLevel++;
					sumLevel = sumLevel + ADSportData.Load;
					double dg = sumLevel / countLevel;
					avgLevel = (int) dg;

					if (ADSportData.Load > maxLevel) {
						maxLevel = ADSportData.Load;
					}
				}
			}

			if (TargetTime != 0) {
				// With a time target, the time reading is split into 20 segments of TargetTime*3
				// seconds each. Example: TargetTime 10 gives 30-second segments; 9:59 (599 s)
				// gives 20 - 19 - 1 = 0, 0:30 gives 18 and 0:00 gives 19. A full 10:00 reading
				// gives -1, which the getNowLoad() >= 0 checks skip.
				int k = 20 - (mTimeMinute * 60 + mTimeSecond)
						/ (TargetTime * 3) - 1;
				mADProgramLoadSeekBar.setNowLoad(k);
				mADProgramLoadSeekBar.invalidate();
			} else {
				// Without a time target each segment lasts two minutes, and the program wraps
				// after 40 minutes. Example: minute 5 gives 300/120 = 2, and minute 41 gives 20 %
				// 20 = 0.
				int k = mTimeMinute * 60 / 120;
				mADProgramLoadSeekBar.setNowLoad((k % 20));
				mADProgramLoadSeekBar.invalidate();
			}
			// 阻力與程式設定不符時更新
			if (mADFunction.getSportStatus() == 0
					&& mADProgramLoadSeekBar.getNowLoad() >= 0
					&& getProgram(ADSportData.MaxLoad, profile)[mADProgramLoadSeekBar
					.getNowLoad()]
					+ mADProgramLoadSeekBar.getProgress() != ADSportData.Load)
				mADFunction.SetRideLoad(getProgram(ADSportData.MaxLoad,
						profile)[mADProgramLoadSeekBar.getNowLoad()]
						+ mADProgramLoadSeekBar.getProgress());
			// 進入新區段時更新阻力
			if (second != mADProgramLoadSeekBar.getNowLoad()
					&& mADProgramLoadSeekBar.getNowLoad() > 0) {
				// Once the machine is running and a segment is current, the statement above
				// re-sends the load whenever table value plus offset differs from the reported
				// load. Entering a new segment above index 0 also sends the load once here, and
				// second records that segment so it is not sent again.
				mADFunction.SetRideLoad(getProgram(ADSportData.MaxLoad,
						profile)[mADProgramLoadSeekBar.getNowLoad()]
						+ mADProgramLoadSeekBar.getProgress());
				second = mADProgramLoadSeekBar.getNowLoad();
			}

			if (TargetDistance != 0) {
			}

			if (TargetCalories != 0) {
			}

			// 如果有選擇時間運動
			if (TargetTime != 0) {
				if (ADSportData.TimeMinute == 0 && ADSportData.TimeSecond == 0) {// 時間歸零
					// Each tick with the target counter at zero adds one; 20 ticks at 500 ms each
					// is about ten seconds. The counter is not reset in this method.
					second2++;
					if (second2 == 20) {
						// The stop is sent to the machine before saveData closes the screen.
						mADFunction.Stop();
						saveData();
					}
				}
			}
			// 如果有選擇距離運動
			if (TargetDistance != 0) {
				if (ADSportData.Distance == 0) {
					second2++;
					if (second2 == 20) {
						mADFunction.Stop();
						saveData();
					}
				}
			}

			// 如果有選擇卡路里運動
			if (TargetCalories != 0) {
				if (ADSportData.Calories == 0) {
					second2++;
					if (second2 == 20) {
						mADFunction.Stop();
						saveData();
					}
				}
			}

		}

	}

	/**
	 * Shared by the WebView client to show page loading.
	 */
	ProgressDialog progressBar;

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		// synchronized together with onPause so the flag changes do not interleave.
		bInBackground = false;
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		bInBackground = true;

	}


	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The receiver is unregistered only when a Bluetooth service was bound. The timer and both
		// video runnables are removed so none outlive the activity.
		if (mADBluetoothService != null)
			unregisterReceiver(mReceiver);
		if (mRefreshUI2 != null) {
			mRefreshUI2.cancel();
			mRefreshUI2 = null;
		}
		handler.removeCallbacks(setsb);
		handler.removeCallbacks(updatesb);
	}

	/**
	 * Tells the user the machine connection was lost. The dialog cannot be dismissed without OK,
	 * which stops the machine and saves the session.
	 */
	private void ShowMsgDialog() {
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
		MyAlertDialog.setTitle(R.string.warning);
		MyAlertDialog.setMessage(R.string.bluetooth_disconnected);
		DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mADFunction.Stop();
				saveData();
			}
		};
		MyAlertDialog.setNeutralButton(R.string.ok, OkClick);
		MyAlertDialog.setCancelable(false);
		MyAlertDialog.show();

		// When the screen is in the background, a notification with id 0 is also posted, since the
		// dialog would not be seen.
		if (bInBackground) {
			String sMsg = getString(R.string.bluetooth_disconnected);

			// Set the icon, scrolling text and timestamp
			Intent intentNotify = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intentNotify, 0);
			Notification notification = new Notification(R.drawable.ic_launcher,
					getString(R.string.app_name) + ": " + sMsg,
					System.currentTimeMillis());
			// Auto-cancel removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// Send the notification.
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(0, notification);
		}
	}

	/**
	 * Only a disconnect from a device that ActivityFunctionPicker.isMachine accepts raises the
	 * dialog; disconnect requests are only logged and connects are ignored.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
				// ShowMsgDialog runs on the main thread because broadcast receivers are called
				// there.
				ShowMsgDialog();
			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			}
		}
	};

	/**
	 * Back presses navigate the WebView history first. Other keys, and back with no history, go to
	 * the default handling, and onBackPressed here is empty, so back never leaves the workout. In
	 * media mode the D-pad drives seek mode.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (webView2.canGoBack()
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
			// At the second history entry, back reloads the page in url and clears the history
			// when another page is shown, rather than stepping back.
			if (mWebBackForwardList.getCurrentIndex() == 1) {
				if (!webView2.getUrl().toString().equals(url)) {
					webView2.loadUrl(url);
					webView2.clearHistory();
					if(iqq==1)
					{
					}
					iqq = 1;
				}
			}else if( mWebBackForwardList.getCurrentIndex() != 0 ) {
				iqq = 0;
				// Deeper entries step back one page; at the first entry back does nothing but is
				// still consumed.
				webView2.goBack();
			}

			return true;
		}

		if (isMediaPg == true) // 影片內 方向鍵
		{
			if (isMediaPg ) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

					// Up from the favorites close button moves focus back into the list.
					if(favorite.getVisibility()==View.VISIBLE&&imageButton49.hasFocusable()) {
						listView.requestFocus();
					}

					// Up or down ends seek mode and makes every control focusable again, the
					// reverse of imageButton51.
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
				else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (isSeekTo) {
						// Seeks five seconds back, or forward in the branch below, and posts
						// updatesb so the progress bar follows.
						video.seekTo(video.getCurrentPosition() - 5000);
						handler.post(updatesb);
						Log.e("123", "123left");
					}
				}
				else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (isSeekTo) {
						video.seekTo(video.getCurrentPosition() + 5000);
						handler.post(updatesb);
						Log.e("123", "123right");
					}
				}
				else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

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

				// Key events still go to the default handling after the D-pad actions above.
				return super.onKeyDown(keyCode, event);

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 取得檔案資源 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Plays the picked file in the video view and shows the last path segment as its title. A
		// cancelled pick has no data, so the call on data throws and is caught and printed.
		try {

			Uri uri = data.getData();
			String uris[] = uri.toString().split("/");

			TextView textView248 = (TextView) this
					.findViewById(R.id.textView248);
			// Example: a URI ending in "a/b/clip.mp4" shows "clip.mp4".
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
	 * Starts playback and the progress-bar loop together; every play path posts this.
	 */
	Runnable setsb = new Runnable() {
		@Override
		public void run() {
			video.start();
			handler.post(updatesb);
		}
	};

	/**
	 * Refreshes the bar from the video every second and reposts itself, so the loop runs until
	 * handler.removeCallbacks(updatesb) is called.
	 */
	Runnable updatesb = new Runnable() {
		@Override
		public void run() { // 每秒偵測影片進度條刷新
			// The maximum is reset on every tick because the duration is not known until the video
			// is prepared.
			sb.setMax(video.getDuration());
			sb.setProgress(video.getCurrentPosition());
			handler.postDelayed(updatesb, 1000);
		}
	};

	/**
	 * At the end of the file a toast is shown, the progress loop stops and the play icon returns.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		Toast.makeText(ADProgramPage.this,
				ADProgramPage.this.getResources().getString(R.string.toast_txt15),
				1).show();
		handler.removeCallbacks(updatesb);
		play.setImageResource(R.drawable.ic_play_dark);

	}

	/**
	 * Returning true marks the error as handled, so the player does not call the completion
	 * listener for it.
	 */
	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel. Example: 7 dp at density 1.5 is 10.5
	 * + 0.5 = 11 px.
	 */
	public int getPx(int dimensionDp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dimensionDp * density + 0.5f);
	}

	// 返回鍵不離開此頁
	@Override
	public void onBackPressed() {
	}





	/**
	 * Saves the favorite named in ur_name with URL ur_url for the account email stored under
	 * acc_str. Both fields must be set before execute, as the done handler does.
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
			// Both the connect and read timeouts are 20 seconds, so a stalled server fails after
			// at most that long in each phase.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
					+ "/app/savefavorurl.asp");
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
				// The body is returned only on HTTP 200; another status gives "".
				if (httpResponse.getStatusLine().getStatusCode() == 200)
					result = EntityUtils.toString(httpResponse.getEntity());

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception yields "x", which callers treat as failure.
				result = "x";
			}

			return result; // 回應原始碼
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		/**
		 * The reply is not checked, so the user gets no feedback on a failed save.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Deletes the favorite whose id is in urid, set by the long-click handler before this runs. On
	 * any reply except "x" the delete confirmation dialog is closed.
	 */
	public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";

			// Reads preferences again through the activity because this runs on a worker thread.
			SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", 0);
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
					+ "/app/delfavorurl.asp");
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
				if (httpResponse.getStatusLine().getStatusCode() == 200)
					result = EntityUtils.toString(httpResponse.getEntity());

			} catch (Exception e) {
				e.printStackTrace();
				result = "x";
			}

			return result; // 回應原始碼
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (!("x".equals(result))) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Fetches the account's favorites and, on the UI thread, builds the list panel from the JSON
	 * reply.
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
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
					+ "/app/getfavorurl.asp");
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();

			params1.add(new BasicNameValuePair("Email", settings.getString(
					"acc_str", "")));

			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
						httpParameters);
				HttpResponse httpResponse =  defaultHttpClient
						.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200)
					result = EntityUtils.toString(httpResponse.getEntity());

			} catch (Exception e) {
				e.printStackTrace();
				result = "x";
			}

			return result; // 回應原始碼
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
			ArrayList<String> aa;
			String mpsid;

			try {
				// Expects a JSON array of objects with urid, ur_name and ur_url. Each becomes a
				// row list [id, name, url], so index 0 is the id and index 2 the URL.
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					mpsid = jsonObject.getString("urid");
					String mpsSubject = jsonObject.getString("ur_name");
					String mpsKM = jsonObject.getString("ur_url");
					aa = new ArrayList<String>();
					aa.add(mpsid);
					aa.add(mpsSubject);
					aa.add(mpsKM);
					alnE.add(i, aa);
				}

				// The panel is shown only after parsing succeeds; an empty array shows an empty
				// list.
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

						if (llStart.isEnabled()){
							llStart.setFocusable(true);
						}else{
							llStart.setFocusable(false);
						}
						if (llPause.isEnabled()){
							llPause.setFocusable(true);
						}else{
							llPause.setFocusable(false);
						}
						llStop.setFocusable(true);

					}
				});

				// The adapter receives the same row lists the click handlers index.
				adapter = new Adapter_media_favorite(ADProgramPage.this, alnE);
				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//列表ListView點選事件
					public void onItemClick(AdapterView<?> parent, View view,
					                        int position, long id) {
						// Opening a favorite loads its URL and closes the panel, restoring focus
						// as the close button does.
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

						if (llStart.isEnabled()){
							llStart.setFocusable(true);
						}else{
							llStart.setFocusable(false);
						}
						if (llPause.isEnabled()){
							llPause.setFocusable(true);
						}else{
							llPause.setFocusable(false);
						}
						llStop.setFocusable(true);

					}
				});

				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
					                               View view, final int position, long id) {
						// Stores the row id for MyAsyncTask01 and asks for confirmation before
						// deleting.
						urid = alnE.get(position).get(0);

						web1.setFocusable(true);
						web2.setFocusable(true);
						web3.setFocusable(true);
						web4.setFocusable(true);
						et1.setFocusable(true);
						button23.setFocusable(true);
						webView2.setFocusable(true);
						llMediaMode2.setFocusable(true);

						if (llStart.isEnabled()){
							llStart.setFocusable(true);
						}else{
							llStart.setFocusable(false);
						}
						if (llPause.isEnabled()){
							llPause.setFocusable(true);
						}else{
							llPause.setFocusable(false);
						}
						llStop.setFocusable(true);

						AlertDialog.Builder builder = new AlertDialog.Builder(ADProgramPage.this);
						builder.setMessage(getString(R.string.AlertIsdel))
								.setPositiveButton(getString(R.string.AlertYES),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												ayt01 = new MyAsyncTask01();
												ayt01.execute();

											}
										})
								.setNegativeButton(getString(R.string.AlertNO),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												// User cancelled the dialog
												dialog.dismiss();
											}
										});
						// Kept in the dialog field so MyAsyncTask01 can close it after a
						// successful delete.
						dialog = builder.create();
						dialog.show();

						return true;

					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not a JSON array, including "" and "x", closes the panel through
				// the close button's handler so focus is restored.
				imageButton49.performClick();
			}

		}
	}
}
