/*
 * Runs a timed or open-ended constant-power workout on a connected exercise console, beside a side
 * panel that plays a picked video or audio file or browses the web with bookmarks stored on a
 * server. The first press of either start control sends the target minutes and watts to the
 * console through ADFunction and starts a Timer that fires every 500 ms. Each tick hands UpdateUI
 * to the UI thread, which reads the static ADSportData readings, refreshes the dashboard and the
 * daily-goal ring, accumulates averages and maxima, and warns when power strays far from the
 * target. Every ending path goes through saveData: Stop, the countdown reaching one second, a
 * console "TimeOut" warning, or a lost connection confirmed in a dialog. saveData runs its body
 * once, cancels the timer and passes string-formatted totals to the summary activity via
 * exittonext. A broadcast receiver watches Bluetooth link changes or, for wired consoles,
 * headset-jack plugging and a connection timeout.
 */
package quaveza.giant.com.fit_hi_way_tv.iconsolewatt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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
 * Implements the MediaPlayer callbacks itself so the VideoView can report completion, errors and
 * readiness straight to this activity; they are attached in onActivityResult when a file is
 * picked.
 */
public class ADWattPage extends Activity implements OnCompletionListener, OnErrorListener, OnPreparedListener {

	private static final String TAG = "ADWattPage";
	private static final boolean DEBUG = true;

	ImageView StartButton, pause, stop;// 下方三個鍵
	TextView textView301, textView455, textView446, textView447,// 消耗熱量//rpm  卡
	textViewNew9,textViewNew18,textViewNew15,textViewNew21;// 左邊Watt//距離//Pulse//速度   

	LinearLayout ibmode1;
	RelativeLayout targetLL;
	RelativeLayout relirh04;
	RelativeLayout relirh01;

	AlertDialog dialog;
	/**
	 * Running-statistics accumulators filled by UpdateUI while Loadflaf is true. Each sum/count
	 * pair feeds an average and each max keeps the highest sample. Watt samples of 3 or less and
	 * other samples of 0 are not counted, so idle readings do not pull the averages down.
	 */
	int avgRpm;
	double countSpeedNumber = 0;
	int avgLevel;
	double sumLevel = 0;
	double sumRpm = 0.0;
	double maxSpeed = 0.0;
	double countLevel = 0;
	double countPulse = 0;
	double countRpm = 0.0;
	double countWATT = 0;
	double sumSpeedNumber = 0;
	double sumPulse = 0;
	double sumWATT = 0;
	double avgSpeedNumber;
	/**
	 * Ring showing the percentage of today's goal reached, recalculated on every UI tick and
	 * capped at 100.
	 */
	private CircleProgressView mCircleBar;
	MyAsyncTask2 loadFavoriteTask;
	MyAsyncTask01 deleteFavoriteTask;
	ListView listView;
	LinearLayout llViedoTitle;
	LinearLayout llWebTitle;
	String fnUnit;
	SharedPreferences settings;
	/**
	 * mProgress is the saved day total plus this session's contribution, mMaxProgress is the day
	 * goal, and Progressint is their integer percentage.
	 */
	int Progressint, mMaxProgress, mProgress;
	//WebView
	WebView webView2;
	VideoView videoView2;
	ProgressDialog progressBar;
	/**
	 * ur_name and ur_url hold the bookmark being saved by MyAsyncTask; urid holds the id chosen
	 * for deletion by MyAsyncTask01; slogan is picked from the progress band.
	 */
	String url, ur_name, ur_url, slogan,urid;

	RelativeLayout   favorite;
	LinearLayout tv_webMenuLL;
	LinearLayout tv_videoMenuLL;

	//video
	VideoView video;
	ImageButton   imageButton49, imageButton51;
	SeekBar videoSeekBar;
	SeekBar volumeSeekBar;
	TextView vedio1, vedio2, vedio3;
	ImageView play;
	private TextView mediaplay;
	//music

	RelativeLayout media;
	RelativeLayout menu_img;
	LinearLayout menu, menu1, save, menu2;
	LinearLayout llMediaMode1;
	LinearLayout llMediaMode2;
	LinearLayout llGeneralMode1;
	LinearLayout llGeneralMode2;
	TextView txt1, web1, web2,web3, web4, tv11, tv2;
	EditText Edit, et1;
	Button button23;
	/**
	 * Elapsed seconds in count-up mode. Once it reaches 5999 (99:59), runnableTime99 takes over
	 * and keeps adding one per second instead of copying the console clock.
	 */
	int time99 = 0;
	int count;

	//上面
	LinearLayout llStart, llPause, llStop;
	int second2 = 0;
	/**
	 * Non-null while a watt warning is on screen, which stops UpdateUI from stacking a second one.
	 */
	private Dialog mWattWarningDialog = null;
	/**
	 * Set only by the image start and pause buttons, not by the row layouts; UpdateUI clears each
	 * once the console status confirms the change.
	 */
	private boolean mStart = false;
	private boolean mPause = false;
	/**
	 * Non-null from the first start until saveData or onDestroy. The start handlers use its null
	 * state to tell the first start, which must send WattMode, from a resume after pause.
	 */
	private Timer mRefreshUI = null;
	/**
	 * Counts consecutive 500 ms ticks with power outside the 50% to 150% band around the target.
	 * An in-range reading or dismissing the warning resets it to 0.
	 */
	int second = 0;
	private TextView mImageViewDistanceUnit = null;
	private TextView mImageViewSpeedUnit = null;

	private Dialog mTargetWattDialog;
	private String mStringTargetWatt = "";

	TextView textViewNew5;//Target watt
	TextView textViewNew12;//time
	/**
	 * Target minutes from the Intent: 0 selects count-up timing, and any other value selects a
	 * countdown that ends when the console clock reads one second.
	 */
	int mTargetTime;
	int  mTimeMinute, mTimeSecond;
	/**
	 * mWattTarget follows the target slider live and is sent to the console when the dialog
	 * closes; mWattTargetChange keeps the value that came in the Intent.
	 */
	int  mWattTarget, mWattTargetChange;
	double mDistance;
	int mCalories;
	 Handler  time99Handler;
	/**
	 * True once the local one-second counter has replaced the console clock; the start handlers
	 * then repost it and the pause handlers remove it.
	 */
	boolean isTime99;
	//WATT	
	TextView mTextViewLoad;
	Handler handler = new Handler();

	ADFunction mADFunction;
	ADBluetoothService mADBluetoothService;	
	 AudioManager audiomanage;

	private long mStartTime;
	private long mEndTime;
	/**
	 * mediaMode is 1 while the panel shows the video player and 0 while it shows the browser;
	 * whichMedia is 0 for a picked video and 1 for audio.
	 */
	int mediaMode = 1;
	int whichMedia = 0;
	/**
	 * mediastate true means the drop-down menu is closed; selectstate true means txt1 opens the
	 * video submenu rather than the web one.
	 */
	boolean mediastate = true;
	boolean selectstate = true;
	/**
	 * D-pad seek mode toggled by imageButton51: while true, left and right arrows move playback by
	 * 5 s and most controls are made non-focusable.
	 */
	boolean isSeekTo;
	String startTime, endTime, startTime2;
	Adapter_media_favorite adapter;
	/**
	 * Gates the statistics accumulation in UpdateUI: set true by the start controls, false by
	 * pause and stop.
	 */
	boolean Loadflaf = true;
	//計算用
	int caloriessum = 0;
	/**
	 * bDataSaved makes saveData one-shot, because several end paths can fire for the same workout.
	 */
	boolean bDataSaved = false;
	boolean bEverStarted = false;
	int siic = 0;
	int	maxPulse = 0,maxRpm = 0,maxWatt = 0,avgWATT = 0,avgPulse = 0;
	int	maxLevel = 0;
 
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Re-adds the keep-screen-on flag on every resume, in addition to the one set in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adwatt_page);
		if(Build.VERSION.SDK_INT>=21){
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#000000"));
		}
		settings = getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//初始化
		newInitHR();

		// getInt returns 0 for a missing key, so a missing Time_Minute extra selects count-up
		// mode.
		Bundle mBundle = this.getIntent().getExtras();
		mTargetTime = mBundle.getInt("Time_Minute");
		mWattTarget = mBundle.getInt("Watt");
		mWattTargetChange = mWattTarget;
		// textViewNew5 is already bound here because newInitHR ran just above.
		textViewNew5.setText(mWattTarget+"");
		mTextViewLoad = (TextView) findViewById(R.id.load_textView);

		StartButton = (ImageView) findViewById(R.id.imageView119);
		pause = (ImageView) findViewById(R.id.imageView120);
		stop = (ImageView) findViewById(R.id.imageView121);

		textView455 = (TextView) findViewById(R.id.textView455);
		textView446 = (TextView) findViewById(R.id.textView446);
		textView447 = (TextView) findViewById(R.id.textView447);
		mImageViewDistanceUnit = (TextView) findViewById(R.id.imageView_distance_unit);
		mImageViewSpeedUnit = (TextView) findViewById(R.id.imageView_speed_unit);

		mADFunction = new ADFunction();
		// Reuses the console connection held statically by ContentFragment; ADFunction wraps it
		// for all console commands on this page.
		mADBluetoothService = ContentFragment.mADBluetoothService;
		mADFunction.SetADFunction(mADBluetoothService);

		IntentFilter intent = new IntentFilter();

		// The receiver's filter depends on the link type: Bluetooth ACL events for wireless
		// consoles, and headset-jack plugs plus a custom timeout action for wired ones.
		if (!mADFunction.isComWire()) {
			intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		} else {
			intent.addAction(Intent.ACTION_HEADSET_PLUG);
			intent.addAction("__Comwire__Connection__Timeout__");
		}
		registerReceiver(mReceiver, intent);

		// The console is asked for kilometres; imperial display is produced on the phone by the
		// change helpers in UpdateUI.
		mADFunction.SetDistanceType("KM");
		targetLL = (RelativeLayout)findViewById(R.id.targetLL);
		targetLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TargetWattDialog(mWattTarget);
			}
		});
		
		//km or mi
				if (settings.getInt("view_km", 0) == 0) {
					mImageViewDistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
					mImageViewSpeedUnit.setText(R.string.mapmode_execution_1c_txt12);

				} else {
					mImageViewDistanceUnit.setText(R.string.distance_imperial_unit);
					mImageViewSpeedUnit.setText(R.string.speed_imperial_unit);

				}

				if (settings.getInt("view_cal", 0) == 0) {
					textView447.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));

				} else {

					textView447.setText(getResources().getString(R.string.systemset_txt18));

				}


		// Initial enable and focus state; it is set again further down once the row layouts are
		// bound.
		StartButton.setEnabled(true);
		stop.setEnabled(false);
		pause.setEnabled(false);
		stop.setFocusable(false);
		pause.setFocusable(false);

		mTextViewLoad.setText("1");
		StartButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first start captures the start time, sends the minutes and watt target
				// to the console, and starts the 500 ms refresh timer; later presses after a pause
				// skip this block.
				if (mRefreshUI == null) {
					Date td1 = new Date();
					mStartTime = td1.getTime();

					mADFunction.WattMode(mTargetTime, mWattTarget);

					mRefreshUI = new Timer();
					mRefreshUI.schedule(new RefreshUI(), 0, 500);
				}
				// Start is sent on every press, so it also resumes the console after a pause.
				mADFunction.Start();
				Loadflaf = true;
				mStart = true;
				pause.setEnabled(true);
					pause.setFocusable(true);
				StartButton.setEnabled(false);
				StartButton.setFocusable(false);
				stop.setEnabled(true);
				stop.setFocusable(true);

				StartButton.setImageResource(R.drawable.quick_tv_27);
				pause.setImageResource(R.drawable.quick_tv_10_1);
				stop.setImageResource(R.drawable.quick_tv_11_1);
				
				// llStart, llPause and llStop are bound later in onCreate; this is fine because
				// clicks can only arrive after onCreate returns.
				llStart.setEnabled(false);
				llStart.setFocusable(false);
				llPause.setEnabled(true);
				llPause.setFocusable(true);
				llStop.setEnabled(true);
				llStop.setFocusable(true);
				llStart.setBackgroundColor(Color.parseColor("#96000000"));
				llPause.setBackgroundResource(R.drawable.rac_tv_17_1);
				llStop.setBackgroundResource(R.drawable.rac_tv_17_1);
				
				// In count-up mode past 99:59 the console clock is no longer copied, so the local
				// counter must be restarted here and removed again on pause.
				if(isTime99){
					time99Handler.post(runnableTime99);}
			}
		});

		pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing Loadflaf keeps paused samples out of the averages; mPause lets UpdateUI
				// reset the buttons once the console reports status 1.
				Loadflaf = false;
				mPause = true;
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
				if(isTime99){
					time99Handler.removeCallbacks(runnableTime99);}
			}
		});

		stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Loadflaf = false;
				// Stop is sent before saveData so the console halts before the page closes.
				mADFunction.Stop();
				saveData();
			}
		});

		/////////////////////////////////////////////////////////////////////////////////////////

		mCircleBar = (CircleProgressView) findViewById(R.id.viewCP01);  //初始化控件
		mCircleBar.setProgress(0);

		fnUnit = settings.getString("fnUnit", "");

		// Stored values may use a comma as the decimal mark, so it is swapped for a dot before
		// parsing and then truncated: "12,5" gives 12.
		mProgress = (int)Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", "."));
		mMaxProgress = (int)Float.parseFloat(settings.getString("fnValue_day", "0").replace(",", "."));

		// Guards the division when no daily goal is set. Example: 7 done of a 20 goal gives 700 /
		// 20 = 35, which falls in the second slogan band.
		if(mMaxProgress == 0){
			Progressint=0;
		}else{
			Progressint= Math.round((mProgress*100) / mMaxProgress);

		}

		// Bands are 20 points wide; anything at or above 100 takes the last slogan and is capped
		// at 100 for the ring.
		if(Progressint >=0 && Progressint < 20){
			slogan = getString(R.string.exercisesummary_slogan1);
		}else if(Progressint >=20 && Progressint < 40){
			slogan = getString(R.string.exercisesummary_slogan2);
		}else if(Progressint >=40 && Progressint < 60){
			slogan = getString(R.string.exercisesummary_slogan3);
		}else if(Progressint >=60 && Progressint < 80){
			slogan = getString(R.string.exercisesummary_slogan4);
		}else if(Progressint >=80 && Progressint < 100){
			slogan = getString(R.string.exercisesummary_slogan5);
		}else if(Progressint >= 100){
			slogan = getString(R.string.exercisesummary_slogan6);
			Progressint=100;
		}

		mCircleBar.setProgress(Progressint);
		/////////////////////////////////////////////////////////////////////////////////////////      
		// video 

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
		// Repeats the initial button state now that the row layouts exist; the row containers
		// mirror the image buttons, and greyed ones get a translucent black background.
		StartButton.setEnabled(true);
		StartButton.setFocusable(true);
		pause.setEnabled(false);
		pause.setFocusable(false);
		stop.setEnabled(false);
		pause.setFocusable(false);

		StartButton.setImageResource(R.drawable.quick_tv_9_1);
		pause.setImageResource(R.drawable.quick_tv_28);
		stop.setImageResource(R.drawable.quick_tv_29);

		llStart.setEnabled(true);
		llStart.setFocusable(true);
		llPause.setEnabled(false);
		llPause.setFocusable(false);
		llStop.setEnabled(false);
		llStop.setFocusable(false);
		llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
		llPause.setBackgroundColor(Color.parseColor("#96000000"));
		llStop.setBackgroundColor(Color.parseColor("#96000000"));

		// Mirrors the start image button but does not set mStart, so UpdateUI does not run its
		// start confirmation for presses made here.
		llStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRefreshUI == null) {
					Date td1 = new Date();
					mStartTime = td1.getTime();

					mADFunction.WattMode(mTargetTime, mWattTarget);

					mRefreshUI = new Timer();
					mRefreshUI.schedule(new RefreshUI(),0, 500);
				}

				Loadflaf = true;
				mADFunction.Start();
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
				if(isTime99){
					time99Handler.post(runnableTime99);}

			}
		});


		// Mirrors the pause image button but does not set mPause, so no pause confirmation follows
		// from UpdateUI.
		llPause.setOnClickListener(new OnClickListener() {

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
				if(isTime99){
					time99Handler.removeCallbacks(runnableTime99);}
			}
		});

		llStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Loadflaf = false;
				mADFunction.Stop();
				saveData();
			}
		});

		mediaplay = (TextView) findViewById(R.id.textView437);
		mediaplay.setOnTouchListener(downtsp);

		// Swaps the workout columns for the media panel; if the video player was last in view
		// (mediaMode 1), playback resumes through setsb.
		mediaplay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				media.setVisibility(View.VISIBLE);
				llGeneralMode1.setVisibility(View.GONE);
				llGeneralMode2.setVisibility(View.GONE);
				llMediaMode1.setVisibility(View.VISIBLE);
				llMediaMode2.setVisibility(View.VISIBLE);
				if(mediaMode==1){
					playpause = 1;
					handler.post(setsb);
					play.setImageResource(R.drawable.ic_pause_dark);
				}
			}
		});

		llMediaMode2.setOnTouchListener(downtsp);
		// Closes the media panel. Only a video is paused here; picked audio (whichMedia 1) keeps
		// playing behind the workout view.
		llMediaMode2.setOnClickListener(new OnClickListener() {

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
				if(whichMedia==0){
					playpause = 0;
					video.pause();
					handler.removeCallbacks(updatesb);
					play.setImageResource(R.drawable.ic_play_dark);
				}
			}
		});

		audiomanage = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekBar6);
		// The slider maps directly onto the music stream's volume steps, from 0 to the stream
		// maximum.
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setMax(maxVolume);
		currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setProgress(currentVolume);
		volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			// Sets the music stream volume with no flags, then reads the level back and puts the
			// slider on it, so the slider shows what the system actually applied.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeSeekBar.setProgress(currentVolume);
			}
		});

		video = (VideoView) findViewById(R.id.videoView2);
		video.setFocusable(false);

		videoSeekBar = (SeekBar) findViewById(R.id.seekBar7);
		// The bar's range is the video duration in milliseconds, refreshed by updatesb.
		videoSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking happens when the drag ends; playback resumes unless the thumb was left
				// exactly at the end.
				video.seekTo(videoSeekBar.getProgress());
				if(videoSeekBar.getProgress()!=video.getDuration()){
					playpause = 1;
					handler.post(setsb);
					play.setImageResource(R.drawable.ic_pause_dark);	
				}
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}
		});

		play = (ImageView) findViewById(R.id.imageView2);
		play.setOnTouchListener(downtsp);
		// playpause is the shared play state: 0 paused, 1 playing. The icon shows the action the
		// next tap will take.
		play.setOnClickListener(new OnClickListener() {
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
		// Offers video or audio, then opens the system content picker for that MIME type; the
		// chosen item comes back in onActivityResult.
		textView301.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mediastate = true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);

				//show dialog
				final String[] lunch = {
						getString(R.string.mediaPlayVideo),
						getString(R.string.mediaPlayMusic),
				};
				android.content.DialogInterface.OnClickListener ListClick,OkClick;
				Builder MyAlertDialog = new AlertDialog.Builder(ADWattPage.this);
				MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));
				ListClick = new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						if (which == 0) {
							intent.setType("video/*");
							whichMedia=0;
						} else if (which == 1) {
							intent.setType("audio/*");
							whichMedia=1;
						}
						intent.setAction(Intent.ACTION_GET_CONTENT);
						// Request code 0; onActivityResult does not check the code, so any result
						// is treated as a picked media file.
						startActivityForResult(intent, 0);
					}
				};
				OkClick = new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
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

		// progress
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(true);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setMessage(getResources().getString(R.string.toast_txt7));

		WebSettings websettings = webView2.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setSupportZoom(false);
		websettings.setBuiltInZoomControls(false);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView2.setVerticalScrollBarEnabled(false);
		webView2.setHorizontalScrollBarEnabled(false);
		webView2.requestFocusFromTouch();


		vedio1.setOnTouchListener(downtsp);
		// Pauses playback and stops the seek-bar updates.
		vedio1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playpause = 0;
				video.pause();
				handler.removeCallbacks(updatesb);
				play.setImageResource(R.drawable.ic_play_dark);
			}
		});

		webView2.setWebViewClient(new WebViewClient() {
			// Keeps followed links inside this WebView rather than handing them to another app,
			// and shows the spinner until the page finishes.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				progressBar.show();
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				progressBar.dismiss();
			}

			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// Resends POST data on form resubmission without asking the user.
				resend.sendToTarget();
			}

			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// Clears back history once when onKeyDown has armed clearHistoryPending, then
				// disarms it.
				if (clearHistoryPending == 1) {
					clearHistoryPending = 0;
					webView2.clearHistory();
				}

			}
		});

		webView2.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(ADWattPage.this)
				.setTitle(getString(R.string.title_txt16))
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						result.confirm();
					}
				})
				.setCancelable(false)
				.create().show();
				return true;
			}

			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}

			// Reports pop-up window requests as handled without sending resultMsg, so no new
			// window is created.
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				return true;
			}

		});

		llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
		llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);
		txt1.setOnTouchListener(downtsp);
		txt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles the drop-down menu. When opening it, selectstate decides between the
				// video submenu and the web submenu with the WebView visible.
				if (mediastate) {
					mediastate = false;
					if(selectstate){
						menu_img.setVisibility(View.VISIBLE);
						menu.setVisibility(View.VISIBLE);
						menu1.setVisibility(View.GONE);
						menu2.setVisibility(View.VISIBLE);
						webView2.setVisibility(View.GONE);
					}else {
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
		// Switches the panel to browser mode: resumes the WebView, loads the home page from
		// resources, closes the menu, pauses any video and collapses the video control bar to zero
		// height.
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
				mediaMode=0;
				playpause = 0;
				video.pause();
				handler.removeCallbacks(updatesb);
				play.setImageResource(R.drawable.ic_play_dark);
				tv_videoMenuLL.setVisibility(View.GONE);
				tv_webMenuLL.setVisibility(View.VISIBLE);
				menu2.getLayoutParams().height = 0;
			}
		});

		web1.setOnTouchListener(downtsp);
		web1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back in the WebView's own history when a previous page exists.
				if (webView2.canGoBack()== true) {
					webView2.goBack();
				}
			}
		});

		save = (LinearLayout) findViewById(R.id.save);
		tv11 = (TextView) findViewById(R.id.tv11);
		tv2 = (TextView) findViewById(R.id.tv2);
		Edit=(EditText) findViewById(R.id.Edit);

		// Orange background marks the focused control, as in the other focus listeners here, for
		// D-pad users.
		tv11.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if ( hasFocus ){
					tv11.setBackgroundColor(Color.parseColor("#FF7F00"));
				}else{
					tv11. setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}});

		tv2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if ( hasFocus ){
					tv2.setBackgroundColor(Color.parseColor("#FF7F00"));
				}else{
					tv2. setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}});



		Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if ( hasFocus ){
					Edit.setBackgroundColor(Color.parseColor("#FF7F00"));
				}else{
					Edit.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}});


		web2.setOnTouchListener(downtsp);
		// Opens the save-bookmark panel and leaves only its two buttons and name field focusable,
		// so the D-pad cannot leave the panel until it is closed.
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

		tv11.setOnTouchListener(downtsp);
		// Cancels saving and restores focus to the other controls.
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
				// Start and pause rows regain focus only when enabled, so the D-pad skips a
				// disabled control.
				if(llStart.isEnabled()){
					llStart.setFocusable(true);
				}else{llStart.setFocusable(false);}
				if(llPause.isEnabled()){
					llPause.setFocusable(true);
				}else{llPause.setFocusable(false);}
				llStop.setFocusable(true);
				llMediaMode2.setFocusable(true);
			}
		});

		tv2.setOnTouchListener(downtsp);
		// Confirms saving: restores focus the same way, then posts the current page under the
		// typed name. An empty name shows a toast and leaves the panel open.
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
				if(llStart.isEnabled()){
					llStart.setFocusable(true);
				}else{llStart.setFocusable(false);}
				if(llPause.isEnabled()){
					llPause.setFocusable(true);
				}else{llPause.setFocusable(false);}
				llStop.setFocusable(true);
				ur_name = Edit.getText().toString();
				ur_url = webView2.getUrl();
				if (ur_name.equals("")) {
					Toast.makeText(ADWattPage.this, getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG).show();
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
		// Fetches the bookmark list in the background and moves D-pad focus to the list, which
		// MyAsyncTask2 fills and reveals.
		web3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadFavoriteTask = new MyAsyncTask2();
				loadFavoriteTask.execute();       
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

		// Closes the bookmark list and restores focus. MyAsyncTask2 also triggers it through
		// performClick when the server reply cannot be parsed.
		imageButton49.setOnClickListener(new OnClickListener() {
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
				if(llStart.isEnabled()){
					llStart.setFocusable(true);
				}else{llStart.setFocusable(false);}
				if(llPause.isEnabled()){
					llPause.setFocusable(true);
				}else{llPause.setFocusable(false);}
				llStop.setFocusable(true);

			}
		});

		web4.setOnTouchListener(downtsp);
		// Switches the panel back to video mode: pauses the WebView, shows the video title and
		// controls, resumes playback and restores the 60 dp control bar.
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
				mediaMode=1;
				playpause = 1;
				handler.post(setsb);
				play.setImageResource(R.drawable.ic_pause_dark);
				tv_videoMenuLL.setVisibility(View.VISIBLE);
				tv_webMenuLL.setVisibility(View.GONE);
				float scale = getResources().getDisplayMetrics().density;
				// Converts 60 dp to pixels: at density 1.5 this gives 90 px.
				menu2.getLayoutParams().height = (int) (60 * scale);
			}
		});

		et1 = (EditText) findViewById(R.id.et1);
		et1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if ( hasFocus ){
					llWebTitle.setBackgroundColor(Color.parseColor("#FF7F00"));
					et1.setBackgroundColor(Color.parseColor("#FF7F00"));
				}else{
					llWebTitle.setBackgroundColor(Color.parseColor("#ffffff"));
					et1.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}});

		button23 = (Button) findViewById(R.id.button23);

		button23.setOnTouchListener(downtsp);
		button23.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!et1.getText().toString().equals("")) {
					String sEditURL = et1.getText().toString();
					if(sEditURL.startsWith("http")){
						url = et1.getText().toString();
					}
					else
					{
						url = "http://"+et1.getText().toString();
					}
					webView2.loadUrl(url);

				}
			}
		});

		// Both stamps are taken when the page opens, not when Start is pressed. startTime uses
		// local time with an AM/PM marker for the summary's time range, and startTime2 uses GMT
		// for the summary's startTime.
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
		startTime = dateformat2.format(new Date());

		SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
		startTime2 = dateformat3.format(new Date());

		imageButton51 = (ImageButton) findViewById(R.id.imageButton51);
		// Toggles D-pad seek mode. Making the surrounding controls non-focusable keeps the arrow
		// keys from moving focus, so onKeyDown can use them to seek.
		imageButton51.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSeekTo==false){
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
				}else{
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
	 * Opens a slider dialog for the target watts. Each move updates mWattTarget and the dashboard
	 * at once, but the console only receives the new value when the dialog is dismissed. A null
	 * mTargetWattDialog also lets watt warnings resume.
	 */
	private void TargetWattDialog(int TargetWatt) {
		mTargetWattDialog = new Dialog(
				ADWattPage.this, R.style.DialogStyle);
		mTargetWattDialog.setContentView(R.layout.custom_seekbar);
		mTargetWattDialog.show();
		mTargetWattDialog.getWindow().setGravity(Gravity.CENTER);

		final TextView textView11 = (TextView) mTargetWattDialog.findViewById(
				R.id.textView11);
		SeekBar mSeekBar = (SeekBar)mTargetWattDialog.findViewById(
				R.id.seekBar);

		// Positions 0 to 320 plus 30 give targets from 30 to 350 watts.
		mSeekBar.setMax(320);
		mSeekBar.setProgress(TargetWatt);
		textView11.setText(TargetWatt + "");

		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int minNum; 
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				minNum = progress+30;

				textView11.setText(minNum + "");
				mWattTarget = minNum;
				textViewNew5.setText(mWattTarget+"");
				}
		});
		mTargetWattDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mADFunction.SetRideWatt(mWattTarget);
				mTargetWattDialog = null;
			}
		});
	}

	/**
	 * Ends the workout once: stops the local overflow counter, claims the one-shot flag, records
	 * the end time, cancels the refresh timer and hands the totals to exittonext.
	 */
	private void saveData() {

		if(isTime99){
			time99Handler.removeCallbacks(runnableTime99);
		}
		
		// The check-and-set of bDataSaved under one lock means a second caller returns here
		// without doing anything.
		synchronized (getClass()) {
			if (bDataSaved) {
				return;
			}
			bDataSaved = true;
		}

		Date td2 = new Date();
		mEndTime = td2.getTime();
		if (mRefreshUI != null) {
			mRefreshUI.cancel();
		}
		mRefreshUI = null;

		// The time string is the elapsed time. Countdown example: target 30 min with 29:50 left
		// gives |1800 - 1790| / 60 = 0 minutes and |1800 - 50| % 60 = 10 seconds, so "00:10". In
		// count-up mode the target is 0, so the minutes and seconds read back as shown.
		exittonext(
				String.format( "%02d:%02d", Math.abs(mTargetTime * 60 - (mTimeMinute * 60 + mTimeSecond)) / 60, Math.abs(mTargetTime * 60 - mTimeSecond) % 60), String.format("%.2f", (mDistance)),"" +caloriessum,
				String.format("%.2f", (avgSpeedNumber)),"" +avgPulse,"" +avgWATT,String.format("%.2f", (maxSpeed)),"" +maxPulse,"" +maxRpm,"" +avgRpm,"" +maxWatt,"" +maxLevel,"" +avgLevel);
	}

	/**
	 * Packs the summary values as strings into the Intent extras for the summary activity, then
	 * finishes this page so it is not kept below the summary.
	 */
	void exittonext(String TimeNumber, String DistanceNumber,String CaloriesNumber,String avgSpeedNumber,String avgPulse,String avgWATT,String maxSpeed,String maxPulse,String maxRpm,String avgRpm,String maxWatt, String maxLevel, String avgLevel) {
		// Loads a page and then stops loading before the WebView reference is dropped.
		webView2.loadUrl("http://yahoo.com");
		webView2.stopLoading();
		webView2=null;
		
		SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
		endTime = dateformat2.format(new Date());
		// Calls WebView.onPause through reflection; any exception is swallowed.
		try{
			 Class.forName("android.webkit.WebView")
			 .getMethod("onPause", (Class[]) null)
			 .invoke(webView2, (Object[]) null); 
			 }
			 catch(Exception e)
			 {	 
			 }
		Intent mIntentADWorkoutSummary = new Intent();
		mIntentADWorkoutSummary.setClass(this, Activity_sportresult.class);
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
	 * Runs on the UI thread every 500 ms via RefreshUI. It handles a console timeout, confirms
	 * start and pause, refreshes every readout and the goal ring, accumulates statistics, ends a
	 * countdown at one second left, and checks power against the target. Status 2 skips all of it
	 * except the count increment.
	 */
	private void UpdateUI() {

		// A "TimeOut" warning from the console copies the final clock and totals and saves at
		// once; later ticks cannot save again because of the one-shot flag.
		if ((ADSportData.Warning != null)&& (ADSportData.Warning.equals("TimeOut"))) {
			System.out.println("ADSportData.Warning");
			mTimeMinute = ADSportData.TimeMinute;
			mTimeSecond = ADSportData.TimeSecond;
			mCalories = ADSportData.Calories;
			mDistance = ADSportData.Distance;

			saveData();
		}

		if (mADFunction.getSportStatus() == 2) {
			count = count + 1;
			if (count >= 12) {
			}
		}

		if (mADFunction.getSportStatus() != 2) {

			if (mStart) {
				// After a start request, console status 0 with a nonzero clock clears mStart and
				// sets the buttons to the running layout.
				if ((mADFunction.getSportStatus() == 0)
						&& ((ADSportData.TimeMinute + ADSportData.TimeSecond) > 0)) {
					mStart = false;
					StartButton.setEnabled(false);
					pause.setEnabled(true);
					stop.setEnabled(true);
				}
			}

			if (mPause) {
				if ((mADFunction.getSportStatus() == 1)) {
					mPause = false;
					StartButton.setEnabled(true);
					pause.setEnabled(false);
					stop.setEnabled(true);
				}
			}

			// The change helpers convert distance, calories and speed for display according to the
			// saved unit settings.
			String changkm= change.changempUnit(settings.getInt("view_km",0),String.format("%.1f", (ADSportData.Distance)));
			// Calories are summed from deltas so a console counter reset does not lose the total.
			// Example: readings 40 then 45 add 5; if the next reading is 2, siic drops to 0 and 2
			// is added.
			if(siic>ADSportData.Calories)
				siic=0;
			caloriessum += (ADSportData.Calories -siic);
			siic = ADSportData.Calories;
			String changcal= change.changempUnit2(settings.getInt("view_cal",0),String.valueOf(caloriessum));
			String changespeedUnit= change.changespeedUnit(settings.getInt("view_km",0),String.format("%.2f", (ADSportData.Speed)));

			textViewNew9.setText(""+(int)(ADSportData.Watt));
			textViewNew18.setText(changkm);
			textViewNew15.setText(""+ADSportData.Pulse);
			textViewNew21.setText(changespeedUnit);
			textView455.setText(""+ADSportData.Rpm);
			textView446.setText(changcal);
			
			// Count-up mode copies the console clock until 5999 s (99:59). From then on the local
			// counter shows "%03d" minutes, so 6000 s reads "100:00".
			if (mTargetTime == 0) {//正數時間
				if (time99 == 5999) {
					if(!isTime99){
					time99Handler = new Handler();
					time99Handler.post(runnableTime99);
					isTime99 = true;
					}

				} else {
					if(time99 < 5999){
						textViewNew12.setText(String.format("%02d:%02d",
								ADSportData.TimeMinute, ADSportData.TimeSecond));
						mTimeMinute = ADSportData.TimeMinute;
						mTimeSecond = ADSportData.TimeSecond;
						time99 = mTimeMinute*60+mTimeSecond;
					}
					
				}
			} else {
				textViewNew12.setText(String.format("%02d:%02d",
						ADSportData.TimeMinute, ADSportData.TimeSecond));
				mTimeMinute = ADSportData.TimeMinute;
				mTimeSecond = ADSportData.TimeSecond;
			}

			
			mCalories = ADSportData.Calories;
			mDistance = ADSportData.Distance;
			mTextViewLoad.setText(String.valueOf(ADSportData.Load));

			// The session adds to the saved day total in the goal's unit, matching either the
			// Chinese or the English unit label. Distance, minutes and calories are rounded;
			// joules and miles parse the converted display strings. An unmatched unit leaves
			// mProgress as it was.
			if(fnUnit.equals("公里")||fnUnit.equals("km")){
				mProgress =(int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(ADSportData.Distance));
			}
			else if(fnUnit.equals("分")||fnUnit.equals("min")){
				mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(ADSportData.TimeMinute));
			}
			else if(fnUnit.equals("卡")||fnUnit.equals("cal")){
				mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(caloriessum));
			}
			else if(fnUnit.equals("焦耳")||fnUnit.equals("Joule")){
				mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(Integer.parseInt(changcal)));
			}
			else if(fnUnit.equals("英里")||fnUnit.equals("mi")){
				mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(Float.parseFloat(changkm.replace(",", "."))));
			}



			if(mMaxProgress == 0){
				Progressint=0;
			}else{
				Progressint= Math.round((mProgress*100) / mMaxProgress);

			}
			if(Progressint >=0 && Progressint < 20){
				slogan = getString(R.string.exercisesummary_slogan1);
			}else if(Progressint >=20 && Progressint < 40){
				slogan = getString(R.string.exercisesummary_slogan2);
			}else if(Progressint >=40 && Progressint < 60){
				slogan = getString(R.string.exercisesummary_slogan3);
			}else if(Progressint >=60 && Progressint < 80){
				slogan = getString(R.string.exercisesummary_slogan4);
			}else if(Progressint >=80 && Progressint < 100){
				slogan = getString(R.string.exercisesummary_slogan5);
			}else if(Progressint >= 100){
				slogan = getString(R.string.exercisesummary_slogan6);
				Progressint=100;
			}
			mCircleBar.setProgress(Progressint);

			// Statistics are gathered only while running. Each reading above its threshold
			// increments a count, adds to a sum, recomputes the truncated average and raises the
			// maximum if needed.
			if(Loadflaf){
				if(ADSportData.Watt>3){
					countWATT =countWATT+1;
					sumWATT += ADSportData.Watt;
					double dg = sumWATT/countWATT;
					avgWATT = (int) (dg);
					if(ADSportData.Watt>maxWatt){
						maxWatt=(int) ADSportData.Watt;
					}

				}
				if(ADSportData.Speed>0){
					countSpeedNumber =countSpeedNumber+1;
					sumSpeedNumber += ADSportData.Speed;
					double dg = sumSpeedNumber/countSpeedNumber;
					// Speed values are truncated to two decimals: an average of 12.3456 becomes
					// 12.34.
					avgSpeedNumber = (int)(dg*100)/100.0;
					if(ADSportData.Speed>maxSpeed){
						maxSpeed=(int) (ADSportData.Speed*100)/100.0;
					}

				}
				if(ADSportData.Pulse>0){
					countPulse =countPulse+1;
					sumPulse += ADSportData.Pulse;
					double dg = sumPulse/countPulse;
					avgPulse = (int) (dg);
					if(ADSportData.Pulse>maxPulse){
						maxPulse=ADSportData.Pulse;
					}

				}
				if(ADSportData.Rpm>0){
					countRpm =countRpm+1;
					sumRpm += ADSportData.Rpm;
					double dg = sumRpm/countRpm;
					avgRpm = (int) (dg);
					if(ADSportData.Rpm>maxRpm){
						maxRpm=ADSportData.Rpm;
					}

				}
				if(ADSportData.Load>0){
					countLevel =countLevel+1;
					sumLevel += ADSportData.Load;
					double dg = sumLevel/countLevel;
					avgLevel = (int) (dg);
					if(ADSportData.Load>maxLevel){
						maxLevel=ADSportData.Load;
					}

				}
			}
			
			// A countdown is ended by the app when the console clock reads one second. The
			// repeated check below reaches saveData too, which then returns at once because of the
			// flag.
			if(mTargetTime !=0){
				if((ADSportData.TimeMinute*60+ADSportData.TimeSecond)==1){
					mADFunction.Stop();
					saveData();
				}
			}

			if (mADFunction.getSportStatus() != 2) {
				bEverStarted = true;
			}

			if(mTargetTime!=0)//倒數有設定時間
			{
				if (ADSportData.TimeMinute == 0&&ADSportData.TimeSecond == 1) {
					mADFunction.Stop();
					saveData();

					if (bEverStarted) {
						second2++;
						if (second2 == 10) {
						}
					}
				}
			}	

			// Only while status is 0 with nonzero power. Example with a 100 W target: readings
			// above 150 or below 50 increment second on each tick, and the warning appears on the
			// fifth consecutive such tick, about 2 s in. It stays hidden while the target slider
			// is open.
			if (mADFunction.getSportStatus() == 0 && ADSportData.Watt != 0.0) {
				if (ADSportData.Watt > mWattTarget * 1.5) {
					if (mWattWarningDialog == null && second > 3 && mTargetWattDialog == null) {
						WattWarningDialog(1);
					}
					second = second + 1;
				} else if (ADSportData.Watt < mWattTarget * 0.5) {
					if (mWattWarningDialog == null && second > 3&& mTargetWattDialog == null) {
						WattWarningDialog(0);
					}
					second = second + 1;
				} else { // Measure again
					second = 0;
				}
			}
		}
	}

	/**
	 * TimerTask.run executes on the Timer's own thread, so the update is posted to the UI thread,
	 * where views may be touched.
	 */
	public class RefreshUI extends TimerTask {
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					UpdateUI();
				}
			});
		}
	}

	/**
	 * Full-screen power warning: type 0 shows the low-power image, any other value the high-power
	 * image.
	 */
	private void WattWarningDialog(int type) {
		mWattWarningDialog = new Dialog(ADWattPage.this,
				R.style.TANCStyle2);
		mWattWarningDialog
		.setContentView(R.layout.phone_adhrc_heartrate_warning_dialog);
		ImageView mImageView = (ImageView) mWattWarningDialog
				.findViewById(R.id.imageView1);
		TextView mTextView = (TextView) mWattWarningDialog
				.findViewById(R.id.textView1);
		mWattWarningDialog.getWindow().setGravity(Gravity.FILL);
		if (type == 0) {
			mImageView.setImageResource(R.drawable.phone_watt_warning_02); // 低功率
		} else {
			mImageView.setImageResource(R.drawable.phone_watt_warning_01); // 高功率
		}

		mTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing resets the tick count, so another five consecutive out-of-range ticks
				// are needed before the next warning.
				mWattWarningDialog.dismiss();
				mWattWarningDialog = null;
				second = 0;
			}
		});

		// Skips showing if the activity is already finishing, for example after saveData has
		// called finish.
		if (!isFinishing()) {
			mWattWarningDialog.show();
		}
	}

	/**
	 * The Back key does not leave this page; a workout ends only through the stop paths.
	 */
	@Override
	public void onBackPressed() {
		return;// 按返回鍵時沒有動作
	}

	/**
	 * Unregisters the receiver registered in onCreate and stops the refresh timer and video
	 * callbacks so nothing touches views after destruction.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		if (mRefreshUI != null) {
			mRefreshUI.cancel();
			mRefreshUI = null;
		}
		handler.removeCallbacks(setsb);
		handler.removeCallbacks(updatesb);
		super.onDestroy();
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
public void onReceive(Context context, Intent intent) {
			// The device extra is only checked on a disconnect, where
			// ActivityFunctionPicker.isMachine limits the dialog to the console itself.
			String action = intent.getAction();
			BluetoothDevice device =(BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
				ShowMsgDialog();

			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// On a wired console, jack state 1 (plugged in) starts communication and any other
				// state stops it.
				if ((intent.getIntExtra("state", 0) == 1)) {
					mADFunction.startComwireComm();
				} else {
					mADFunction.stopComwireComm();
				}
			} else if ("__Comwire__Connection__Timeout__".equals(action)) {
				// COMWIRE MODE : Contract Time Out //
				mADFunction.disconnectComWireAdapter();
				ShowMsgDialog();
			}
		}
	};

	/**
	 * Non-cancellable notice that the console disconnected; its only button stops the console and
	 * saves, ending the workout.
	 */
	private void ShowMsgDialog() {
		android.content.DialogInterface.OnClickListener OkClick;
		Builder MyAlertDialog = new AlertDialog.Builder(
				ADWattPage.this);
		MyAlertDialog
		.setTitle(R.string.console_is_disconnected_warning);
		MyAlertDialog
		.setMessage(R.string.console_is_disconnected);
		OkClick = new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mADFunction.Stop();
				saveData();
			}
		};
		MyAlertDialog.setNeutralButton(
				R.string.ok, OkClick);
		MyAlertDialog.setCancelable(false);
		MyAlertDialog.show();

	}
	/***********************************************************************************************************/
	int clearHistoryPending = 0;
	//video
	int currentVolume, maxVolume;
	/**
	 * Static, so the play state is shared across instances of this activity.
	 */
	public static int playpause = 0;
	/**
	 * Starts playback and begins the once-per-second seek-bar refresh.
	 */
	Runnable setsb = new Runnable() {

		@Override
		public void run() {
			video.start();
			handler.post(updatesb);

		}

	};

	/**
	 * Reposts itself every 1000 ms until a pause, completion or onDestroy removes it.
	 */
	Runnable updatesb = new Runnable() {

		@Override
		public void run() {
			videoSeekBar.setMax(video.getDuration());
			videoSeekBar.setProgress(video.getCurrentPosition());
			handler.postDelayed(updatesb, 1000);
		}

	};

	/**
	 * Binds the dashboard readouts that onCreate needs before the rest of the views are bound.
	 */
	private void newInitHR(){
		textViewNew5 =  (TextView) findViewById(R.id.textViewNew5);
		textViewNew9 =  (TextView) findViewById(R.id.textViewNew9);
		textViewNew12 =  (TextView) findViewById(R.id.textViewNew12);
		textViewNew18 =  (TextView) findViewById(R.id.textViewNew18);
		textViewNew15 =  (TextView) findViewById(R.id.textViewNew15);
		textViewNew21 =  (TextView) findViewById(R.id.textViewNew21);

		textView455 = (TextView) findViewById(R.id.textView455);
		textView446 = (TextView) findViewById(R.id.textView446);
		
	}
	
	/**
	 * Local one-second clock used after 99:59 in count-up mode; it also feeds mTimeMinute and
	 * mTimeSecond for the summary.
	 */
	final Runnable runnableTime99 = new Runnable() {
		@Override
		public void run() {
			time99=  time99+ 1;
			textViewNew12.setText(String.format("%03d:%02d",
					time99 / 60, time99 % 60));
			mTimeMinute = time99 / 60;
			mTimeSecond = time99 % 60;
			// Removing before reposting keeps at most one pending copy, even if Start posted it
			// again.
			time99Handler.removeCallbacks(runnableTime99);
			time99Handler.postDelayed(runnableTime99, 1000);
		}
	};
	
	//pad or phone
	private boolean isTabletDevice(Context context) {
		// Size classes large (3) and above count as tablets.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3);
		
		return xlarge;
	}
	
	/**
	 * Handles Back for the browser history and the arrow keys for seek mode. Back with web history
	 * is consumed here, and all other keys go to the default handling.
	 */
	@Override
	  public boolean onKeyDown(final int keyCode, final KeyEvent event) {

	      if (webView2.canGoBack() == true && event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
          WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
	    	  int backPageNum = mWebBackForwardList.getCurrentIndex();
           // At history index 1 only one page is left behind the current one. A visible media
           // panel with the browser hidden is collapsed first. A second such Back in a row leaves
           // the browser for video mode instead of going back, and each such Back arms the history
           // clear.
           if (backPageNum == 1) {
	    		  if(media.getVisibility()==View.VISIBLE && webView2.getVisibility()==View.GONE){// 點到影音
						media.setVisibility(View.GONE);
						menu_img.setVisibility(View.GONE);
						menu.setVisibility(View.GONE);
						menu1.setVisibility(View.GONE);
						llGeneralMode1.setVisibility(View.VISIBLE);
						llGeneralMode2.setVisibility(View.VISIBLE);
						llMediaMode1.setVisibility(View.GONE);
						llMediaMode2.setVisibility(View.GONE);
						if(whichMedia==0){
							playpause = 0;
							video.pause();
							handler.removeCallbacks(updatesb);
							play.setImageResource(R.drawable.ic_play_dark);
						}
					}
	    	  if(clearHistoryPending == 1){// 直接到影音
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
					mediaMode=1;
					playpause = 1;
					handler.post(setsb);
					play.setImageResource(R.drawable.ic_pause_dark);
					tv_videoMenuLL.setVisibility(View.VISIBLE);
					tv_webMenuLL.setVisibility(View.GONE);
					float scale = getResources().getDisplayMetrics().density;
					menu2.getLayoutParams().height = (int) (60 * scale);
				}else{
					webView2.goBack();				
				}
           clearHistoryPending=1;
	    	  } else {
	    		  // Deeper in history, any armed clear is cancelled and the browser simply goes
	    		  // back one page.
	    		  clearHistoryPending=0;
	    	      webView2.goBack();             
	          	 }  

	          } else {
	      // Up or Down leaves seek mode and restores focus to the other controls; Up also moves
	      // into the bookmark list when it is open.
	      if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
	          if (favorite.getVisibility()==View.VISIBLE                              
	        		  && imageButton49.hasFocusable()) {
	              listView.requestFocus();
	          }
	          if(isSeekTo==true){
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
	      }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
	        if(isSeekTo==true){
	       			// Left and right seek 5 s back or forward in milliseconds, then refresh the
	       			// seek bar.
	       			video.seekTo(video.getCurrentPosition()-5000);
					handler.post(updatesb); 
					Log.e("123", "123left");
	        	}
	      }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
		        if(isSeekTo==true){
		       			video.seekTo(video.getCurrentPosition()+5000);
						handler.post(updatesb); 
						Log.e("123", "123right");
		        	}
		      }
	           else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
	        	   if(isSeekTo==true){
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any failure, such as a missing result Intent or URI, is printed and ignored, leaving the
		// current media as it was.
		try {
			Uri uri = data.getData();
			// The last path segment of the URI is shown as the file name.
			String[] uris = uri.toString().split("/");
			TextView textView248 = (TextView) findViewById(R.id.textView248);
			textView248.setText(uris[uris.length-1]);
			MediaController mediaController = new MediaController(this);

			video.setOnCompletionListener(this);
			video.setOnErrorListener(this);
			video.setOnPreparedListener(this);
			video.setMediaController(mediaController);
			// The VideoView plays audio files as well as video; playback starts at once through
			// setsb.
			video.setVideoURI(uri);
			playpause = 1;
			handler.post(setsb);
			play.setImageResource(R.drawable.ic_pause_dark);

		}catch (Exception e) {
			e.printStackTrace();		
		}
	} 

	@Override
	public void onCompletion(MediaPlayer mp) {
		// On completion the seek-bar refresh stops and the icon shows play, but playpause stays 1.
		Toast.makeText(this, getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();
		handler.removeCallbacks( updatesb );
		play.setImageResource(R.drawable.ic_play_dark);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so the VideoView shows no error dialog of its
		// own.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}
	
	
	/********************************************************************************/
	//web
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts the account email with the bookmark name and URL to the save endpoint. The reply
		 * is returned but onPostExecute ignores it.
		 */
		@Override
		protected String doInBackground(String... params) {
			//---連線要用到的物件---
			HttpResponse httpResponse;
			//---存取html用的---
			String result="";

			//指定連線時間的物件
			BasicHttpParams httpParameters = new BasicHttpParams();
			//設定連線時間
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			// Connect and read timeouts are 20 s each.
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			//指定post內容
			HttpPost httpRequest =new HttpPost(MainActivity.fithiwayUrl+"/app/savefavorurl.asp");
			//加上要post的內容
			List<NameValuePair> params1 = new ArrayList<NameValuePair>(); 
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
			params1.add(new BasicNameValuePair("ur_name", ur_name));
			params1.add(new BasicNameValuePair("ur_url", ur_url));
			try
			{
				httpRequest.setEntity(new UrlEncodedFormEntity(params1,"UTF-8"));
				//---連線開啟---
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
						httpParameters);
				httpResponse = defaultHttpClient.execute(httpRequest);

				//如果成功
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					//響應內容給result
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// "x" marks a failed request; a non-200 status instead returns an empty string.
				return "x";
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
	 * Fetches the account's bookmarks and, on the UI thread, fills and shows the list with click
	 * to open, long press to delete and tap outside to close.
	 */
	public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			//---連線要用到的物件---
			HttpResponse httpResponse;
			//---存取html用的---
			String result="";

			//指定連線時間的物件
			BasicHttpParams httpParameters = new BasicHttpParams();
			//設定連線時間
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);

			HttpPost httpRequest =new HttpPost(MainActivity.fithiwayUrl+"/app/getfavorurl.asp");
			//加上要post的內容
			List<NameValuePair> params1 = new ArrayList<NameValuePair>(); 
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
			try
			{
				httpRequest.setEntity(new UrlEncodedFormEntity(params1,"UTF-8"));
				//---連線開啟---
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
						httpParameters);
				httpResponse = defaultHttpClient.execute(httpRequest);

				//如果成功
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					//響應內容給result
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return "x";
			}

			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();

			try {          	

				// Expects a JSON array of objects with urid, ur_name and ur_url. The "x" failure
				// marker, an empty reply or any missing key throws JSONException and closes the
				// panel.
				JSONArray jsonArray = new JSONArray(result);

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);

					String mpsid = jsonObject.getString("urid");
					String mpsSubject = jsonObject.getString("ur_name");
					String mpsKM = jsonObject.getString("ur_url");

					// Each row is stored as [id, name, URL]; the click handlers read indices 2 and
					// 0.
					ArrayList<String> aa = new ArrayList<String>(); 
					aa.add(mpsid);
					aa.add(mpsSubject);
					aa.add(mpsKM);
					alnE.add(aa);
				}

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
						if(llStart.isEnabled()){
							llStart.setFocusable(true);
						}else{llStart.setFocusable(false);}
						if(llPause.isEnabled()){
							llPause.setFocusable(true);
						}else{llPause.setFocusable(false);}
						llStop.setFocusable(true);
					}
				});

				adapter =new Adapter_media_favorite(ADWattPage.this,alnE);
				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Opens the bookmark in the browser and closes the list.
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
						if(llStart.isEnabled()){
							llStart.setFocusable(true);
						}else{llStart.setFocusable(false);}
						if(llPause.isEnabled()){
							llPause.setFocusable(true);
						}else{llPause.setFocusable(false);}
						llStop.setFocusable(true);
					}
				});

				listView.setOnItemLongClickListener(new OnItemLongClickListener() {
					public boolean onItemLongClick(final AdapterView<?> parent, final View view,final int  position, long id) {
						// Stores the id for MyAsyncTask01 and asks for confirmation before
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
						if(llStart.isEnabled()){
							llStart.setFocusable(true);
						}else{llStart.setFocusable(false);}
						if(llPause.isEnabled()){
							llPause.setFocusable(true);
						}else{llPause.setFocusable(false);}
						llStop.setFocusable(true);
							AlertDialog.Builder builder = new AlertDialog.Builder(ADWattPage.this);
							builder.setMessage(getString(R.string.AlertIsdel))
							.setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									deleteFavoriteTask = new MyAsyncTask01();
									deleteFavoriteTask.execute();

								}
							}).setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

							// Kept in a field so MyAsyncTask01 can dismiss it when the delete
							// request finishes.
							dialog = builder.create();
							dialog.show();

							return true;
					}
				});         
			}
			catch (JSONException e) {
				e.printStackTrace();
				// Closing through the close button also restores focus to the other controls.
				imageButton49.performClick();
			}       
		}   
	}

	/**
	 * Posts the account email and the stored urid to the delete endpoint, then closes the
	 * confirmation dialog unless the request failed.
	 */
	public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			SharedPreferences settings = getSharedPreferences("Fit_HI_WAY",Context.MODE_PRIVATE);
			//---連線要用到的物件---
			HttpResponse httpResponse;
			//---存取html用的---
			String result="";

			//指定連線時間的物件
			BasicHttpParams httpParameters = new BasicHttpParams();
			//設定連線時間
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			//指定post內容
			HttpPost httpRequest =new HttpPost(MainActivity.fithiwayUrl+"/app/delfavorurl.asp");
			//加上要post的內容
			List<NameValuePair> params1 = new ArrayList<NameValuePair>(); 
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
			params1.add(new BasicNameValuePair("urid", urid));
			try
			{
				httpRequest.setEntity(new UrlEncodedFormEntity(params1,"UTF-8"));
				//---連線開啟---
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
						httpParameters);
				httpResponse = defaultHttpClient.execute(httpRequest);

				//如果成功
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					//響應內容給result
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return "x";
			}

			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any reply other than the "x" failure marker, including an empty one from a non-200
			// status, closes the dialog.
			if(!"x".equals(result)){
				dialog.dismiss();
			}
		}
	}
	   /**
	    * Press feedback shared by many controls: half opacity while pressed, full opacity on
	    * release or any other event.
	    */
	   View.OnTouchListener downtsp = new View.OnTouchListener(){

		   public boolean onTouch(View v, MotionEvent event) {
		    if (event.getAction() == MotionEvent.ACTION_DOWN)
		    {
		    	v.setAlpha(.5f);

		    }
		    else if (event.getAction() == MotionEvent.ACTION_UP)
		    {
		    	v.setAlpha(1f);

		    }
		    else
		    {
		    	v.setAlpha(1f);}
			// Returns false so the view's own click handling still runs.
			return false;

		    }
		   };
}
