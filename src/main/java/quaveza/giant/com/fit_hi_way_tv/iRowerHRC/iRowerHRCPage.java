package quaveza.giant.com.fit_hi_way_tv.iRowerHRC;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.View.OnTouchListener;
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

import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.iRower.Activity_sportresult_IRower;
import quaveza.giant.com.fit_hi_way_tv.quickstart.CircleProgressView;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.GCiRowerFunction;
import com.cynovia.cyapi.iRowerADBluetoothService;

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
 * Implements the MediaPlayer completion, error and prepared callbacks itself so it can register
 * them on the VideoView in onActivityResult.
 */
public class iRowerHRCPage extends Activity implements OnCompletionListener, OnErrorListener, OnPreparedListener {	
	
	/**
	 * Non-null only from the first start click until saveData or onDestroy. The start listener
	 * tests for null so that HRC mode is configured and the timer is created only once per
	 * session.
	 */
	private Timer mRefreshUI = null;	
	private TextView mImageViewDistanceUnit = null;
	private TextView mImageViewSpeedUnit = null;
	private RelativeLayout mRelativeLayoutHRCWarning = null;
	private AnimationDrawable frameAnimation;
	private MediaPlayer mMediaPlayer;
	int mWarningId;
	Adapter_media_favorite adapter;
	RelativeLayout media,menu_img,favorite;
	RelativeLayout relirh01,relirh04;
	ListView listView;
	ProgressDialog progressBar;
	String ur_name,ur_url,urid;
	String url;
	TextView web1,web2,web3,web4,vedio1,vedio2,vedio3;
	TextView textView301;
	LinearLayout llViedoTitle,llWebTitle,ibmode1;
	LinearLayout save,menu,menu1;
	LinearLayout llStart,llPause,llStop;
	AlertDialog dialog;
	EditText Edit,et1;
	TextView tv11,tv2;
	LinearLayout menu2;
	Button button23;
	WebView webView2;
	TextView txt1;
	TextView mTextViewLoad;
	boolean isSeekTo;
	ImageButton imageButton51;
	SeekBar sb,sb2;
	
	MyAsyncTask01 ayt01;
	MyAsyncTask2 ayt2;
	/**
	 * mStart and mPause are set by the start and pause clicks and cleared by UpdateUI once the
	 * console status confirms the change; that is when the matching buttons are re-enabled.
	 */
	private boolean mStart = false;
	private boolean mPause = false;
    Dialog mHeartRateWarningDialog;
	private long mStartTime;
	private long mEndTime;
	int mMaxProgress,mProgress,Progressint;
	String fnUnit,slogan;
	/**
	 * While true, UpdateUI adds each tick's readings to the averages and maxima; the pause and
	 * stop paths clear it so idle readings are not counted.
	 */
	boolean Loadflaf=true;
	Handler handler=new Handler();	
	VideoView video;
	VideoView videoView2;
	LinearLayout llGeneralMode1,llGeneralMode2,llMediaMode1,llMediaMode2;
	/**
	 * cgWeb is 1 while the video panel is in front and 0 while the browser is; whichMedia is 0
	 * after picking video and 1 after picking audio in the category dialog.
	 */
	int cgWeb=1,whichMedia=0;
	AudioManager audiomanage;
	ImageView mWarning,StartButton,pause,stop,play;
	private CircleProgressView mCircleBar;
	String endTime;
	String startTime,startTime2;
	int maxLevel,avgLevel;
	private TextView mediaplay;
	int second2,maxVolume,currentVolume;
	/**
	 * mediastate is true while the drop-down menu is closed; selectstate picks the video menu
	 * (true) or the web menu (false) when it opens; bDataSaved lets saveData run once.
	 */
	boolean mediastate=true,selectstate=true,bDataSaved=false;
	/**
	 * caloriessum is the session total built from deltas of the console's calorie value; timeset
	 * counts ticks of an active pulse-loss warning, and reaching 60 of them ends the workout.
	 */
	int caloriessum=0,timeset=0,count=0;
	boolean bEverStarted = false;
	/**
	 * Last raw calorie value seen, subtracted from the next one to get the delta.
	 */
	int siic=0;
	int mTimeMinute,mTimeSecond,mCalories,mStroke;
	double mDistance;
	/**
	 * maxTime500 tracks the smallest seconds per 500 m seen, so it starts at 10000, above any real
	 * reading; saveData turns an untouched 10000 into 0.
	 */
	int maxTime500=10000,maxPulse=0,maxSpm=0,maxWatt=0,avgSpm=0,avgTime500=0,avgPulse=0;
	/**
	 * Sums and sample counts behind the running averages, kept as double so the division is done
	 * before the result is truncated to int.
	 */
	double sumWATT=0,sumTime500=0,sumPulse=0,sumSpm=0,countWATT=0,countTime500=0,countPulse=0,countSpm=0,maxSpeed = 0,sumLevel=0,countLevel=0;
	int avgWATT=0;
	double avgSpeedNumber=0;

	TextView textViewNew5,textViewNew9,textViewNew12,textViewNew15,textViewNew18,textViewNew21,
			textView455,textView446,textView447,textView4555;
	int mTargetTime,mPulse;

    /**
     * Starts at 10 so the first pulse-loss tick shows the warning at once. Dismissing or clearing
     * the warning resets it to 0, so ten more warning ticks, about 5 s, must pass before it can
     * appear again; past 10 it keeps counting and the warning is not re-shown.
     */
    int mWarningTime = 10;

	/**
	 * playpause is 1 while the video is meant to be playing and 0 while paused; the play button,
	 * panel switches and picker result all flip it.
	 */
	public static int MAX_HEART_RATE = 220,playpause=0;

	SharedPreferences settings;

	/**
	 * Set to 1 by the back-key handler after it reloads the home page, so the next
	 * doUpdateVisitedHistory clears the browser history once more and resets it to 0.
	 */
	int iqq=0;


	iRowerADBluetoothService mADBluetoothService;
	GCiRowerFunction mADFunction;


	/**
	 * Listens for console link changes; which actions arrive depends on the filter chosen in
	 * onCreate from isComWire.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// A disconnect request is only logged; the workout continues.
			if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
				ShowMsgDialog();
			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			} else if (Intent.ACTION_HEADSET_PLUG.equals(action)){
				// The headset-plug broadcast's "state" extra is 1 when plugged, which starts the
				// wired link; any other value stops it.
				if (intent.getIntExtra("state", 0) == 1 ) {  
					mADFunction.startComwireComm();
				} else {  
					mADFunction.stopComwireComm();
				}  
			}
		}
	};
	
		
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies keep-screen-on each time the screen comes back to the front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_adhrcpage_irower);
		// On API 21 and above the status bar is painted black.
		if (Build.VERSION.SDK_INT >= 21)
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#000000"));
		}
		settings = getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);


		
		// The launching intent must carry Time_Minute and Pulse; a target time of 0 turns off the
		// auto-stop at 00:00 in UpdateUI.
		Bundle Extras = this.getIntent().getExtras();
		mTargetTime = Extras.getInt("Time_Minute");
		mPulse = Extras.getInt("Pulse");

		Log.e("123",mTargetTime+"");

		mTextViewLoad=(TextView)findViewById(R.id.load_textView);
		StartButton = (ImageView)findViewById(R.id.imageView119);
		pause = (ImageView)findViewById(R.id.imageView120);
		stop = (ImageView)findViewById(R.id.imageView121);	
		
			// Binds the readout views, including textViewNew5, which is written below, so it has
			// to run first.
			newInitHR();

		textView455=(TextView)findViewById(R.id.textView455);
		textView446=(TextView)findViewById(R.id.textView446);
		textView447=(TextView)findViewById(R.id.textView447);
		textView4555=(TextView)findViewById(R.id.textView4555);
		mImageViewDistanceUnit = (TextView)findViewById(R.id.imageView_distance_unit);
		mImageViewSpeedUnit = (TextView)findViewById(R.id.imageView_speed_unit);
		mRelativeLayoutHRCWarning = (RelativeLayout)findViewById(R.id.RelativeLayout_warning);
		mWarning=(ImageView)findViewById(R.id.imageView_hrc_warning);
		mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
						
		// The function object wraps the Bluetooth service held statically by ContentFragment;
		// SetADFunction must come before isComWire or any console call.
		mADFunction = new GCiRowerFunction();	
		
		mADBluetoothService = ContentFragment.miRowerADBluetoothService;
		mADFunction.SetADFunction(mADBluetoothService);
		
		
		// Register for console connection and headset broadcasts
		IntentFilter intent = new IntentFilter();
		// Registers only for the link type in use: ACL events for a Bluetooth console,
		// headset-plug events for a wired one.
		if(!mADFunction.isComWire()){
			intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);					
		}else{
			intent.addAction(Intent.ACTION_HEADSET_PLUG);
		}

		
		// Balanced by unregisterReceiver in onDestroy.
		this.registerReceiver(mReceiver,intent);

		// The console is always set to KM; miles are produced for display by change.changempUnit
		// from the view_km setting.
		mADFunction.SetDistanceType("KM");
		
		
		// view_km and view_cal equal to 0 pick the first label string; any other value picks the
		// alternative.
		if (settings.getInt("view_km", 0) == 0) {
			this.mImageViewDistanceUnit.setText(getResources().getString(R.string.custommode1_txt32));
		}else{
			this.mImageViewDistanceUnit.setText(getResources().getString(R.string.custommode1_txt33));
		}
		if (settings.getInt("view_cal", 0) == 0) {
			this.textView447.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
		}else{
			this.textView447.setText(getResources().getString(R.string.systemset_txt18));
		}
		//按鈕初始化
		StartButton.setEnabled(true);
		// Only start is usable at first; pause and stop wait until UpdateUI sees the console
		// running.
		stop.setEnabled(false);
		pause.setEnabled(false);
		mTextViewLoad.setText("1");
		// Shows the target pulse from the intent.
		textViewNew5.setText(""+mPulse);
		//開始按鈕點擊監聽回應
		StartButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				// True only on the first start, so HRCMode and the timer are set up once; later
				// starts only resume the console.
				if (mRefreshUI == null)
				{
					Date now = new Date();
					mStartTime = now.getTime();

					mADFunction.HRCMode(mTargetTime,mPulse);

					mRefreshUI = new Timer();
					// The first tick runs at once, then every 500 ms.
					mRefreshUI.schedule(new RefreshUI(),0, 500);
				}
					mADFunction.Start();
					Loadflaf = true;
					mStart = true;
				// All three image buttons stay disabled until UpdateUI sees status 0 and enables
				// pause and stop; the layout buttons change at once.
				pause.setEnabled(false);
				StartButton.setEnabled(false);
				stop.setEnabled(false);
				StartButton.setImageResource(R.drawable.startde);
				pause.setImageResource(R.drawable.ss11);
				stop.setImageResource(R.drawable.ss12);
				llStart.setEnabled(false);
				llPause.setEnabled(true);
				llStop.setEnabled(true);
				llStart.setBackgroundColor(Color.parseColor("#96000000"));
				llPause.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		//暫停按鈕點擊監聽回應
		pause.setOnClickListener(new OnClickListener()	{
			public void onClick(View v) 
			{
				// Stops sampling and resets the warning counter; the image buttons stay disabled
				// until UpdateUI sees status 1.
				Loadflaf=false;
				mPause = true;
				timeset=0;
				mADFunction.Pause();
				StartButton.setEnabled(false);
				pause.setEnabled(false);
				stop.setEnabled(false);
				StartButton.setImageResource(R.drawable.ss10);
				pause.setImageResource(R.drawable.pausede);
				stop.setImageResource(R.drawable.ss12);
				llStart.setEnabled(true);
				llPause.setEnabled(false);
				llStop.setEnabled(true);
				llStart.setBackgroundColor(Color.TRANSPARENT);
				llPause.setBackgroundColor(Color.parseColor("#96000000"));
			}
		});
		//結束按鈕點擊監聽回應
		stop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops sampling first, then tells the console to stop, then saves and leaves.
				Loadflaf=false;
				mADFunction.Stop();
				saveData();
			
			}
		});

		mRelativeLayoutHRCWarning.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				// A tap on the visible warning pauses the alarm sound, hides the animation and
				// resets mWarningTime so it cannot return for another ten warning ticks.
				if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
					mMediaPlayer.pause();
					mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
					frameAnimation.stop();
					mWarningTime = 0;
				}
			}
		});

		//圓形進度條
		this.mCircleBar = (CircleProgressView)findViewById(R.id. viewCP01);
		mCircleBar.setProgress(0);
		fnUnit = settings.getString("fnUnit", "");
		// Today's progress and goal come from preferences as text; commas are swapped for dots so
		// decimal-comma strings still parse, and the value is truncated to int.
		mProgress = (int)Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", "."));
		//總目標
		mMaxProgress = (int)Float.parseFloat(settings.getString("fnValue_day", "0").replace(",", "."));	
		if (mMaxProgress == 0)
		{
			Progressint = 0;
		}else{
			// Integer percentage of the goal, e.g. 7 done of 20 gives 7*100/20 = 35, which falls
			// in the 20 to 40 band and picks slogan 2; the division is integer, so the round does
			// not change it.
			Progressint = Math.round(mProgress*100 / mMaxProgress);
		}

		// A negative percentage matches no branch and leaves slogan as it was.
		if (Progressint >=0 && Progressint < 20)
		{
			slogan= getString(R.string.exercisesummary_slogan1);
		}
		else if (Progressint >= 20 && Progressint < 40)
		{
			slogan = getString(R.string.exercisesummary_slogan2);
		}
		else if (Progressint >= 40 && Progressint < 60)
		{
			slogan = getString(R.string.exercisesummary_slogan3);
		}
		else if (Progressint >= 60 && Progressint < 80)
		{
			slogan = getString(R.string.exercisesummary_slogan4);
		}
		else if (Progressint >= 80 && Progressint < 100)
		{
			slogan = getString(R.string.exercisesummary_slogan5);
		}
		else if (Progressint >= 100)
		{
			// Anything at or above 100 % picks the last slogan and caps the ring at 100.
			slogan = getString(R.string.exercisesummary_slogan6);
			Progressint = 100;
		}
			
		mCircleBar.setProgress(Progressint);
		llGeneralMode1 = (LinearLayout)findViewById(R.id.llGeneralMode1);
		llGeneralMode2 = (LinearLayout)findViewById(R.id.llGeneralMode2);
		llMediaMode1 = (LinearLayout)findViewById(R.id.llMediaMode1);
		llMediaMode2 = (LinearLayout)findViewById(R.id.llMediaMode2);
		llStart = (LinearLayout)findViewById(R.id.llStart);
		llPause = (LinearLayout)findViewById(R.id.llPause);
		llStop = (LinearLayout)findViewById(R.id.llStop);
		relirh04 = (RelativeLayout)findViewById(R.id.relirh04);
		relirh01 = (RelativeLayout)findViewById(R.id.relirh01);
		ibmode1 = (LinearLayout)findViewById(R.id.ibmode1);

		// The layout start, pause and stop buttons change the image buttons' state directly
		// instead of waiting for UpdateUI.
		llStart.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){
				Loadflaf=true;
				mADFunction.Start();
				pause.setEnabled(true);
				StartButton.setEnabled(false);
				stop.setEnabled(true);
				StartButton.setImageResource(R.drawable.startde);
				pause.setImageResource(R.drawable.ss11);
				stop.setImageResource(R.drawable.ss12);
				llStart.setEnabled(false);
				llPause.setEnabled(true);
				llStop.setEnabled(true);
				llStart.setBackgroundColor(Color.parseColor("#96000000"));
				llPause.setBackgroundColor(Color.TRANSPARENT);
			}

		});
		llPause.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){
				Loadflaf=false;
				mADFunction.Pause();
				StartButton.setEnabled(true);
				pause.setEnabled(false);
				stop.setEnabled(true);
				StartButton.setImageResource(R.drawable.ss10);
				pause.setImageResource(R.drawable.pausede);
				stop.setImageResource(R.drawable.ss12);
				llStart.setEnabled(true);
				llPause.setEnabled(false);
				llStop.setEnabled(true);
				llStart.setBackgroundColor(Color.TRANSPARENT);
				llPause.setBackgroundColor(Color.parseColor("#96000000"));
			}

		});
		llStop.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){
				Loadflaf=false;
				mADFunction.Stop();
				saveData();
			}

		});
		mediaplay=(TextView)findViewById(R.id.textView437);
		mediaplay.setOnTouchListener(downtsp);
		// Opens the media panel in place of the general readouts and resumes the video if the
		// video panel, not the browser, is in front.
		mediaplay.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){
				media.setVisibility(View.VISIBLE);
				llGeneralMode1.setVisibility(View.GONE);
				llGeneralMode2.setVisibility(View.GONE);
				llMediaMode1.setVisibility(View.VISIBLE);
				llMediaMode2.setVisibility(View.VISIBLE);

				if (cgWeb==1) {
					playpause=1;
					handler.post(setsb);
					play.setImageResource(R.drawable.ic_pause_dark);
				}


				
			}

		});
		llMediaMode2.setOnTouchListener(downtsp);
		llMediaMode2.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){
				media.setVisibility(View.GONE);				
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				llGeneralMode1.setVisibility(View.VISIBLE);
				llGeneralMode2.setVisibility(View.VISIBLE);
				llMediaMode1.setVisibility(View.GONE);
				llMediaMode2.setVisibility(View.GONE);


				// Closing the media panel pauses playback and stops seek-bar updates only when
				// video was the chosen media.
				if (whichMedia==0) {
					playpause=0;
					video.pause();
					handler.removeCallbacks(updatesb);
					play.setImageResource(R.drawable.ic_play_dark);
				}


				
			}

		});
		
		audiomanage = (AudioManager)getSystemService(Context.AUDIO_SERVICE);  
		sb2=(SeekBar)findViewById(R.id.seekBar6);
		maxVolume=audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		sb2.setMax(maxVolume);
		currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		sb2.setProgress(currentVolume);
		sb2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Sets the music stream volume, then reads the level back so the bar shows what
				// the system actually applied.
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						 progress, 0 );
				currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
				sb2.setProgress(currentVolume);  

			}
		});
		
		video=(VideoView)findViewById(R.id.videoView2);
		sb=(SeekBar)findViewById(R.id.seekBar7);
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks to where the drag ended and resumes playback unless the bar was dragged to
				// the very end.
				video.seekTo(sb.getProgress());
				if (sb.getProgress()!=video.getDuration()) {
					playpause=1;
					handler.post(setsb);
					play.setImageResource(R.drawable.ic_pause_dark);
				}

			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				
			}
		});
		
		play=(ImageView)findViewById(R.id.imageView2);
		play.setOnTouchListener(downtsp);
		play.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				// Toggles between playing (setsb starts the video and the seek-bar updates) and
				// paused (updatesb is removed).
				if (playpause==0) {
					playpause=1;
					handler.post(setsb);
					play.setImageResource(R.drawable.ic_pause_dark);
				} else{
					playpause=0;
					video.pause();
					handler.removeCallbacks(updatesb);	
					play.setImageResource(R.drawable.ic_play_dark);
				}
			}
		});
	
		
		
		textView301=(TextView)findViewById(R.id.textView301);
		textView301.setOnTouchListener(downtsp);
		textView301.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){
				mediastate=true;

				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
			
				// Offers video or audio; the chosen type goes to a content picker whose result
				// arrives in onActivityResult with request code 0.
				String[] lunch = { getString(R.string.mediaPlayVideo), getString(R.string.mediaPlayMusic)};
				AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(iRowerHRCPage.this);
				MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));
				DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();   
						if (which == 0) {
							intent.setType("video/*");
							whichMedia=0;
						}else if (which == 1) {
							intent.setType("audio/*"); 
							whichMedia=1;
						} 
				        intent.setAction(Intent.ACTION_GET_CONTENT);    
				        startActivityForResult(intent, 0);
					}
				};
				DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
					}
				};
				MyAlertDialog.setItems(lunch, ListClick);
				MyAlertDialog.setNeutralButton(getString(R.string.mediaPlayCancel), OkClick);
				MyAlertDialog.show();
			}
		});
		
		txt1=(TextView)findViewById(R.id.txt1);
		
		media=(RelativeLayout)findViewById(R.id.media);	
		menu_img=(RelativeLayout)findViewById(R.id.menu_img);
		menu=(LinearLayout)findViewById(R.id.menu);
		menu1=(LinearLayout)findViewById(R.id.menu1);
		menu2=(LinearLayout)findViewById(R.id.play);
		vedio1=(TextView)findViewById(R.id.textView300);
		vedio2=(TextView)findViewById(R.id.textView301);
		vedio3=(TextView)findViewById(R.id.textView302);
		web1=(TextView)findViewById(R.id.textView108);
		web2=(TextView)findViewById(R.id.textView109);
		web3=(TextView)findViewById(R.id.textView156);
		web4=(TextView)findViewById(R.id.textView203);
		webView2 = (WebView)findViewById(R.id.webView2);
		videoView2 = (VideoView)findViewById(R.id.videoView2);	
	    progressBar = new ProgressDialog(this);
	    progressBar.setCancelable(true);//设置进度条是否可以按退回键取消
	    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置圆形
	    progressBar.setMessage(getResources().getString(R.string.toast_txt7));
		WebSettings websettings = webView2.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setSupportZoom(false);
		websettings.setBuiltInZoomControls(false);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否可以打开窗口
		webView2.setVerticalScrollBarEnabled(false);
		webView2.setHorizontalScrollBarEnabled(false); 
		webView2.requestFocusFromTouch();	
		vedio1.setOnTouchListener(downtsp);
		vedio1.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){		
				playpause=0;
				video.pause();
				handler.removeCallbacks(updatesb);
				play.setImageResource(R.drawable.ic_play_dark);
			}
		});
		// Links open inside this view with a spinner shown; onPageFinished dismisses it.
		webView2.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
					view.loadUrl(url);  
					 progressBar.show();
					return true;
			}
			public void onPageFinished(WebView view, String url) {
				progressBar.dismiss();
		    }  
			
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// Re-posts form data without asking the user.
				resend.sendToTarget();
			}
			
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// Clears history once after the back-key handler's home-page reload, then drops
				// the flag.
				if (iqq==1) {
					iqq=0;
					webView2.clearHistory();
				}
			}
		 });
		webView2.setWebChromeClient(    
			new WebChromeClient(){  
				// Shows page alerts in a dialog that cannot be cancelled; OK confirms the JsResult
				// so the page continues.
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result){
					new AlertDialog.Builder(iRowerHRCPage.this) 
				 	.setTitle(iRowerHRCPage.this.getString(R.string.title_txt16))  
				 	.setMessage(message)  
				 	.setPositiveButton(android.R.string.ok,  
					 	new AlertDialog.OnClickListener(){  
				 		public void onClick(DialogInterface dialog, int which){  
				 			result.confirm();  
				 		}  
				 	}) 
				 	.setCancelable(false)
				 	.create()  
				 	.show();  
				 	return true;  
			};
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}
			public boolean onCreateWindow(WebView view, boolean isDialog,boolean isUserGesture, Message resultMsg) {
				return true;
			}
		});
		llViedoTitle=(LinearLayout)findViewById(R.id.llVideoTitle);
		llWebTitle=(LinearLayout)findViewById(R.id.llWebTitle);
		txt1.setOnTouchListener(downtsp);
		txt1.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){
				// Toggles the drop-down menu; selectstate decides whether the video menu or the
				// web menu and browser are shown.
				if (mediastate==true) {
					mediastate=false;
					if (selectstate) {
						menu_img.setVisibility(View.VISIBLE);
						menu.setVisibility(View.VISIBLE);
						menu1.setVisibility(View.GONE);
						menu2.setVisibility(View.VISIBLE);
						webView2.setVisibility(View.GONE);
					
					} else{
						menu_img.setVisibility(View.VISIBLE);
						menu.setVisibility(View.GONE);
						menu1.setVisibility(View.VISIBLE);
						menu2.setVisibility(View.GONE);
						webView2.setVisibility(View.VISIBLE);
					}
					
				} else {
					mediastate=true;
					menu_img.setVisibility(View.GONE);
					menu.setVisibility(View.GONE);
					menu1.setVisibility(View.GONE);
						

				}
			}
		});
		vedio3.setOnTouchListener(downtsp);
		vedio3.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){
					// Switches the panel to the browser: resumes the WebView, loads the home page
					// string resource, closes the menu, and pauses the video with its seek-bar
					// updates.
					webView2.onResume();
					
					url=getString(R.string.homeindex);
					webView2.loadUrl(url);
					selectstate=false;
					menu.setVisibility(View.GONE);
					menu1.setVisibility(View.VISIBLE);
					webView2.setVisibility(View.VISIBLE);

					menu2.setVisibility(View.GONE);

					mediastate=true;					
					menu_img.setVisibility(View.GONE);
					menu.setVisibility(View.GONE);
					menu1.setVisibility(View.GONE);
			    	llViedoTitle.setVisibility(View.GONE);
					llWebTitle.setVisibility(View.VISIBLE);
					cgWeb=0;

					playpause=0;
					video.pause();
					handler.removeCallbacks(updatesb);	
					play.setImageResource(R.drawable.ic_play_dark);


			}
		});
		
		
		web1.setOnTouchListener(downtsp);
		web1.setOnClickListener(new OnClickListener()	{
				public void onClick(View v){
					// Browser back, done only when there is history to go back to.
					if (webView2.canGoBack()) {
						webView2.goBack();
					}
				}
		});
	
		save=(LinearLayout)findViewById(R.id.save);
		tv11=(TextView)findViewById(R.id.tv11);
		tv2=(TextView)findViewById(R.id.tv2);
		Edit =(EditText)findViewById(R.id.Edit);
	
		web2.setOnTouchListener(downtsp);
		web2.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){			
				save.setVisibility(View.VISIBLE);
				mediastate=true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
			}
		});
		tv11.setOnTouchListener(downtsp);
		tv11.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){					
				save.setVisibility(View.GONE);
			}
		});
		tv2.setOnTouchListener(downtsp);
		tv2.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){					
				// Saves the current page as a favourite under the typed name; an empty name only
				// raises a toast and the dialog stays open.
				ur_name=Edit.getText().toString();
				ur_url = webView2.getUrl();
				if (ur_name.equals(""))	{
					Toast.makeText(iRowerHRCPage.this, getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG).show();

				} else {
					MyAsyncTask ayt =new MyAsyncTask();
					ayt.execute();
					save.setVisibility(View.GONE);

				}
	
			}
		});
		listView = (ListView)findViewById(R.id.list);
		favorite = (RelativeLayout)findViewById(R.id.favorite);	
		
		web3.setOnTouchListener(downtsp);
		web3.setOnClickListener(new OnClickListener()	{
			public void onClick(View v)	{		
			
					// Fetches the favourites list; MyAsyncTask2 shows the panel when the reply
					// parses.
					ayt2=new MyAsyncTask2();
					ayt2.execute();
				
				mediastate=true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
			
			}
		});
		

		
		web4.setOnTouchListener(downtsp);
		web4.setOnClickListener(new OnClickListener()	{
			public void onClick(View v){	
				// Switches back to the video panel: pauses the WebView, restores the video title
				// and menu, and resumes playback.
				webView2.onPause();

				selectstate=true;				
				menu.setVisibility(View.VISIBLE);
				menu1.setVisibility(View.GONE);
				webView2.setVisibility(View.GONE);
				menu2.setVisibility(View.VISIBLE);
				
				
				mediastate=true;				
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
		    	llViedoTitle.setVisibility(View.VISIBLE);
				llWebTitle.setVisibility(View.GONE);
				cgWeb=1;

					playpause=1;
					handler.post(setsb);
					play.setImageResource(R.drawable.ic_pause_dark);

			}
		});
		et1=(EditText)findViewById(R.id.et1);
		button23=(Button)findViewById(R.id.button23);
		button23.setOnTouchListener(downtsp);
		button23.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if (!et1.getText().toString().equals("")) {
					if (et1.getText().toString().startsWith("http")) {
						url=et1.getText().toString();
					}else{
						url = "http://"+et1.getText().toString();
					}
					webView2.loadUrl(url);

				}
			}

		});



		// startTime is local time with the am/pm marker and is shown in the summary's time range;
		// startTime2 is GMT with seconds.
		SimpleDateFormat dateformat2=new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
		startTime=dateformat2.format(new Date());//获取当前系统时间

	    SimpleDateFormat dateformat3=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
		startTime2=dateformat3.format(new Date());//获取当前系统时间
		imageButton51= (ImageButton)findViewById(R.id.imageButton51);
		imageButton51.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles seek mode. Taking focus away from the other controls keeps D-pad left
				// and right from moving focus, so onKeyDown can use them to seek the video.
				if (isSeekTo==false) {
					isSeekTo=true;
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
					isSeekTo=false;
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

	
	private boolean isTabletDevice(Context context)
	{
		return (0xF & context.getResources().getConfiguration().screenLayout) >= 3;
	}
	
	/**
	 * Ends the session and moves to the summary; the stop buttons, TimeOut, auto-stop, a long
	 * warning and the disconnect dialog all call it, and it may be reached more than once.
	 */
	private void saveData()
	{
		// Check-and-set under a lock on the class object so only the first caller goes on; later
		// calls return at once.
		synchronized(getClass()) {
			if (bDataSaved) {
				return;
			}
			bDataSaved = true;
		}
		// Hides an active warning, stopping and releasing its player; failures there are printed
		// and ignored so the summary still opens.
		runOnUiThread(new Runnable(){
			public void run(){
				if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
			    	try {
			            if (mMediaPlayer!=null && mMediaPlayer.isPlaying()) {
			                mMediaPlayer.stop();
			            }
			            mMediaPlayer.release();
			            mMediaPlayer = null;
			            
			        } catch (Exception e) {
			            e.printStackTrace();
			          	System.out.println("I can't believe you get here !");
			            
			        }
	    			
	    			mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
	    			frameAnimation.stop();
				}
			}
		});
		Date now = new Date();
		mEndTime = now.getTime();
		
		// Cancels the timer so no further UpdateUI ticks run.
		if (mRefreshUI != null)
		{
			mRefreshUI.cancel();
		}
		mRefreshUI = null;
		// Still 10000 means no pace reading was ever counted, so the summary gets 0 instead.
		if(maxTime500==10000){
			maxTime500=0;
		} 					
		
		// Passes the session figures as strings: time as "%02d:%02d" from the target minutes and
		// the last clock reading, distance with three decimals, and "0" in the average-speed and
		// maximum-speed places.
		exittonext(String.format("%02d:%02d",(Math.abs(mTargetTime*60-(mTimeMinute*60+mTimeSecond))/60),(Math.abs(mTargetTime*60-mTimeSecond)%60)),
				String.format("%.3f", mDistance),caloriessum+"","0",avgPulse+"",avgWATT+"",
				"0",maxPulse+"",maxSpm+"",avgSpm+"",maxWatt+"",avgTime500+"",maxTime500+"",	
				mStroke+"",maxLevel+"",avgLevel+"");
		
		
		
	}

	/**
	 * Builds the summary intent from the passed strings plus the start and end times, starts the
	 * summary activity and finishes this one.
	 */
	void exittonext(String TimeNumber,String DistanceNumber,String  CaloriesNumber,
			String  avgSpeedNumber,String  avgPulse,String  avgWATT,
			String  maxSpeed,String  maxPulse,String  maxSpm,
			String  avgSpm,String  maxWatt,String  avgTime500,String  maxTime500,
			String  stroke, String maxLevel,String avgLevel)

		{

		// Halts any page load in the browser and drops the field before the screen closes.
		webView2.loadUrl("http://yahoo.com");
		webView2.stopLoading();
		webView2=null;
		// The end time carries only the am/pm marker, hour and minute, and is joined with
		// startTime as "start~end".
		SimpleDateFormat dateformat2=new SimpleDateFormat("aaHH:mm");
		endTime=dateformat2.format(new Date());//獲取當前系統時間
     try {
         Class.forName("android.webkit.WebView")
         .getMethod("onPause", (Class[]) null)
         .invoke(webView2, (Object[]) null);

     }

     catch(Exception e) {
     }
		Intent mIntentADWorkoutSummary = new Intent(this,Activity_sportresult_IRower.class);
		Bundle mBundle = new Bundle();

		mBundle.putString("mapType","0");
		mBundle.putString("TopDefauut","0");
		mBundle.putString("TimeTimeRange",startTime+"~"+endTime);
		mBundle.putString("startTime",startTime2);
		mBundle.putString("TimeNumber",TimeNumber);
		mBundle.putString("DistanceNumber",DistanceNumber);
		mBundle.putString("CaloriesNumber",CaloriesNumber);
		mBundle.putString("avgSpeedNumber",avgSpeedNumber);
		mBundle.putString("avgPulse",avgPulse);
		mBundle.putString("avgWATT",avgWATT);
		mBundle.putString("maxSpeed",maxSpeed);
		mBundle.putString("maxPulse",maxPulse);
		// The maxRpm and avgRpm keys carry the stroke-rate (SPM) figures.
		mBundle.putString("maxRpm",maxSpm);
		mBundle.putString("avgRpm",avgSpm);
		mBundle.putString("maxWatt",maxWatt);
		mBundle.putString("avgTime500",avgTime500);
		mBundle.putString("maxTime500",maxTime500);
		mBundle.putString("stroke",stroke);
		mBundle.putString("maxLevel",maxLevel);
		mBundle.putString("avgLevel",avgLevel);

		mIntentADWorkoutSummary.putExtras(mBundle);
		// finish right after starting the summary so this screen does not stay on the back stack.
		startActivity(mIntentADWorkoutSummary);
		finish();
        System.gc();
	}
	
	/**
	 * The Timer thread may not touch views, so each tick posts UpdateUI to the UI thread.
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
	 * One 500 ms tick. It first checks the two end conditions, then, unless the console status is
	 * 2, refreshes the readouts from ADSportData, updates calories, goal progress and statistics,
	 * handles the auto-stop at 00:00, and shows or clears the pulse-loss warning.
	 */
	private void UpdateUI() {

		// 60 warning ticks, about 30 s of no pulse while running, end the workout. The warning is
		// torn down first so saveData finds it hidden.
		if(ADSportData.Warning!=null&&timeset==60){
			if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
				mMediaPlayer.stop();
				mMediaPlayer = null;
				mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
				frameAnimation.stop();
				mWarningTime = 0;
			}
			mADFunction.Stop();
			saveData();

		}
		// On the console's TimeOut the final readings are copied into the fields saveData reads,
		// and then the session is saved.
		if(ADSportData.Warning!=null&&ADSportData.Warning.equals("TimeOut")){
			mTimeMinute=ADSportData.TimeMinute;
			mTimeSecond = ADSportData.TimeSecond;
			mCalories = ADSportData.Calories;
			mDistance = ADSportData.Distance/1000;
			saveData();
		}
		if(mADFunction.getSportStatus()==2){
			count++;
			if(count==12){
			}
		}

		if (mADFunction.getSportStatus() != 2) {
			// The start is confirmed when the console reports status 0 with a clock above zero;
			// then pause and stop become usable.
			if (mStart == true && mADFunction.getSportStatus() ==0&&ADSportData.TimeMinute+ADSportData.TimeSecond>0)
			{								
				mStart = false;	
				StartButton.setEnabled(false);
				pause.setEnabled(true);
				stop.setEnabled(true);
			}
			// The pause is confirmed when the console reports status 1; then start and stop become
			// usable.
			if (mPause == true && mADFunction.getSportStatus() ==1)
			{
				mPause = false;
				StartButton.setEnabled(true);
				pause.setEnabled(false);
				stop.setEnabled(true);
			}

			// Distance is formatted to one decimal and converted with change.changempUnit using
			// the view_km setting; the result feeds the distance readout and the miles goal.
			String changkm =change.changempUnit(settings.getInt("view_km", 0),String.format("%.1f",ADSportData.Distance));

			// Calories are added as deltas: a previous 50 and a new 53 add 3. If the raw value
			// drops, for example to 5 after a console reset, siic is zeroed so the whole 5 is
			// added.
			if(siic>ADSportData.Calories){
				siic=0;
			}
			caloriessum=caloriessum+(ADSportData.Calories-siic);
			siic=ADSportData.Calories;
			String changcal=change.changempUnit2(settings.getInt("view_cal", 0),String.valueOf(caloriessum));
				textViewNew9.setText(""+ADSportData.Pulse);
				textViewNew12.setText(String.format("%02d:%02d",ADSportData.TimeMinute,ADSportData.TimeSecond));
				textViewNew18.setText(changkm);
				textViewNew15.setText(String.valueOf(ADSportData.SPM));
				textViewNew21.setText(String.format("%02d:%02d",ADSportData.Time500Minute,ADSportData.Time500Second));
				textView455.setText(String.valueOf(ADSportData.Watt));
				textView446.setText(changcal);
				textView4555.setText(String.valueOf(ADSportData.Stroke));
			
			mTimeMinute=ADSportData.TimeMinute;
			mTimeSecond = ADSportData.TimeSecond;
			mCalories = ADSportData.Calories;
			mDistance = ADSportData.Distance/1000;
			mStroke = (int) ADSportData.Stroke;
			mTextViewLoad.setText(String.valueOf(ADSportData.Load));

					// Progress is today's stored amount plus this session's amount in the goal's
					// unit. fnUnit is matched in both Chinese and English spellings, and an
					// unmatched unit leaves mProgress unchanged.
					if(fnUnit.equals("公里")||fnUnit.equals("km")){

						mProgress=(int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", "."))
								+ Math.round(ADSportData.Distance));

					}else if(fnUnit.equals("分")||fnUnit.equals("min")){

						mProgress=(int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", "."))
								+ (int)Math.round(ADSportData.TimeMinute));

					}else if(fnUnit.equals("卡")||fnUnit.equals("cal")){

						mProgress=(int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")
								.replace(",", "."))+Math.round(caloriessum));

					}else if(fnUnit.equals("焦耳")||fnUnit.equals("Joule")){

						mProgress=(int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")
								.replace(",", "."))+Math.round(Integer.parseInt(changcal)));

					}else if(fnUnit.equals("英里")||fnUnit.equals("mi")){
						mProgress=(int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0")
								.replace(",", "."))+Math.round(Float.parseFloat(changkm.replace(",", "."))));
					}


				// Same percentage, slogan bands and cap as in onCreate, recomputed each tick.
				if (mMaxProgress == 0)
				{
					Progressint = 0;
				}else{
					Progressint = Math.round(mProgress*100 / mMaxProgress);
				}

				if (Progressint >=0 && Progressint < 20)
				{
					slogan= getString(R.string.exercisesummary_slogan1);
				}
				else if (Progressint >= 20 && Progressint < 40)
				{
					slogan = getString(R.string.exercisesummary_slogan2);
				}
				else if (Progressint >= 40 && Progressint < 60)
				{
					slogan = getString(R.string.exercisesummary_slogan3);
				}
				else if (Progressint >= 60 && Progressint < 80)
				{
					slogan = getString(R.string.exercisesummary_slogan4);
				}
				else if (Progressint >= 80 && Progressint < 100)
				{
					slogan = getString(R.string.exercisesummary_slogan5);
				}
				else if (Progressint >= 100)
				{
					slogan = getString(R.string.exercisesummary_slogan6);
					Progressint = 100;
				}

				 mCircleBar.setProgress(Progressint);
				// Statistics grow only while Loadflaf is set, and each one ignores readings at or
				// below its floor: watts of 3 or less, and zero pulse, SPM, pace seconds or load.
				if(Loadflaf) {
					if(ADSportData.Watt >3) {
						countWATT++;
						sumWATT += ADSportData.Watt;
						double dg = sumWATT / countWATT;
						avgWATT = (int) dg;
						if (ADSportData.Watt>maxWatt){
							maxWatt=(int) ADSportData.Watt;
						}
					}
					if (ADSportData.Pulse>0) {
						countPulse++;
						sumPulse+= ADSportData.Pulse;
						double dg= sumPulse / countPulse;
						avgPulse= (int) dg;
						if (ADSportData.Pulse>maxPulse) {
							maxPulse=ADSportData.Pulse;
						}
					}
					if (ADSportData.SPM>0) {
						countSpm++;
						sumSpm+= ADSportData.SPM;
						double dg= sumSpm / countSpm;
						avgSpm= (int) dg;
						if (ADSportData.SPM>maxSpm) {
							maxSpm=ADSportData.SPM;
						}
					}
					// Pace is counted in seconds, so 2:05 per 500 m counts as 125. The smallest
					// value, the fastest pace, is kept in maxTime500, and a reading whose seconds
					// part is 0 is skipped.
					if (ADSportData.Time500Second>0) {
						countTime500++;
						sumTime500+= ADSportData.Time500Minute*60+ADSportData.Time500Second;
						double dg= sumTime500 / countTime500;
						avgTime500= (int) dg;
						if (ADSportData.Time500Minute*60+ADSportData.Time500Second<maxTime500) {
							maxTime500=ADSportData.Time500Minute*60+ADSportData.Time500Second;
						}
					}

					if (ADSportData.Load>0) {
						countLevel++;
						sumLevel+= ADSportData.Load;
						double dg= sumLevel / countLevel;
						avgLevel= (int) dg;
						if (ADSportData.Load>maxLevel) {
							maxLevel=ADSportData.Load;
						}
					}
				}

				if (mTargetTime != 0 )
				{

				}

				if (mADFunction.getSportStatus() != 2) {
					bEverStarted = true;
				}
				// With a target time set, each tick with the clock at 00:00 adds to second2. It is
				// not reset, so the tenth such tick, about 5 s, stops the console and saves.
				if (mTargetTime != 0 && ADSportData.TimeMinute == 0&&ADSportData.TimeSecond == 0	&& bEverStarted ){					//如果 targetTime=0代表 自由騎行 如果不等於 0 則啟動過 stop
					second2++;
					if(second2==10){
						mADFunction.Stop();
						saveData();
					}
			}
				// A pulse with no warning flag clears the counter and hides any warning on screen.
				if (ADSportData.Warning == null && ADSportData.Pulse != 0) {
					timeset = 0;
					if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
						mMediaPlayer.stop();
						mMediaPlayer = null;
						mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
						frameAnimation.stop();
						mWarningTime = 0;
					}
				}
				// Warning flag set, pulse 0 and status 0: the animation and the looping alarm
				// start when the warning is hidden and mWarningTime is exactly 10.
				if (ADSportData.Warning != null&&ADSportData.Pulse==0&&mADFunction.getSportStatus()==0) {
					Log.e("123",""+ADSportData.Pulse);
					if (mRelativeLayoutHRCWarning.getVisibility() == View.INVISIBLE&&mWarningTime==10) {
						mRelativeLayoutHRCWarning.setVisibility(View.VISIBLE);
						mWarning.setBackgroundResource(R.drawable.phone_heart_rate_warning);
						frameAnimation = (AnimationDrawable) mWarning.getBackground();
						frameAnimation.start();
						if (mMediaPlayer == null) {
							mMediaPlayer = MediaPlayer.create(this, R.raw.warning);
							mMediaPlayer.setLooping(true);
						}
						if (!mMediaPlayer.isPlaying()) {
							mMediaPlayer.start();
						}
					}

					// Both counters grow on every warning tick: mWarningTime limits re-showing,
					// and timeset drives the 60-tick end.
					mWarningTime++;
					timeset++;
				}else if(mADFunction.getSportStatus()==1){
					timeset=0;
					if (mRelativeLayoutHRCWarning.getVisibility() == View.VISIBLE) {
						mMediaPlayer.stop();
						mMediaPlayer = null;
						mRelativeLayoutHRCWarning.setVisibility(View.INVISIBLE);
						frameAnimation.stop();
						mWarningTime = 0;
					}
				}

			}
		}

	private void HeartRateWarningDialog(){
		mHeartRateWarningDialog = new Dialog(this, R.style.TANCStyle);
		mHeartRateWarningDialog.setContentView(R.layout.phone_adhrc_heartrate_warning_dialog);
	 
		ImageView mImageView = (ImageView) mHeartRateWarningDialog.findViewById(R.id.imageView1);
		TextView mTextView = (TextView) mHeartRateWarningDialog.findViewById(R.id.textView1);
		mHeartRateWarningDialog.show();
		mHeartRateWarningDialog.getWindow().setGravity(Gravity.FILL);
		
		mImageView.setBackgroundResource(R.drawable.phone_heart_rate_warning);
		final AnimationDrawable frameAnimation = (AnimationDrawable) mImageView.getBackground();		
		frameAnimation.start();
		if (mMediaPlayer == null) {
  			mMediaPlayer = MediaPlayer.create(this, R.raw.warning);
  		}
		
		mMediaPlayer.setLooping(true);
  		mMediaPlayer.start();
  		
	    mTextView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
					mMediaPlayer.pause();
					mHeartRateWarningDialog.dismiss();
					mHeartRateWarningDialog = null;
					frameAnimation.stop();
					mWarningTime = 0;	
			}
		});
	
	}
	/**
	 * Left empty so the back key does not close the workout screen; leaving goes through a stop
	 * and the summary.
	 */
	@Override
	public void onBackPressed() {

	}
	
	/**
	 * Undoes what onCreate and playback set up: the receiver, the timer, both video runnables and
	 * the alarm player.
	 */
	public void onDestroy()
	{		
		this.unregisterReceiver(mReceiver);		
		if (mRefreshUI != null) {
			mRefreshUI.cancel();
			mRefreshUI = null;
		}
		handler.removeCallbacks(setsb);
		handler.removeCallbacks(updatesb);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		
		super.onDestroy();
	}
	
	
	
 /**
  * Non-cancellable, so the only way out is OK, which stops the console and saves the session.
  */
 private void ShowMsgDialog()
	{
	       AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
	       MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
	       MyAlertDialog.setMessage(R.string.console_is_disconnected);
	       DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener(){
	           public void onClick(DialogInterface dialog, int which){
					mADFunction.Stop();
					saveData();
	           }			
	       };		 
	       MyAlertDialog.setNeutralButton(R.string.ok, OkClick);	
	       MyAlertDialog.setCancelable(false);

	       MyAlertDialog.show();
	}

	/**
	 * Looks up the live readout views that UpdateUI writes.
	 */
	private void newInitHR(){

		textViewNew5=(TextView)findViewById(R.id.textViewNew5);
		textViewNew9=(TextView)findViewById(R.id.textViewNew9);
		textViewNew12=(TextView)findViewById(R.id.textViewNew12);
		textViewNew18=(TextView)findViewById(R.id.textViewNew18);
		textViewNew15=(TextView)findViewById(R.id.textViewNew15);
		textViewNew21=(TextView)findViewById(R.id.textViewNew21);
		textView455=(TextView)findViewById(R.id.textView455);
		textView446=(TextView)findViewById(R.id.textView446);
	}


	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back inside the browser is handled here and consumed; other keys go to the seek-mode
		 // handling.
		 if (webView2.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		            
		            WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
		            // At the second history entry, a page other than url reloads url, clears
		            // history and sets iqq so the history is cleared once more after the reload.
		            if (mWebBackForwardList.getCurrentIndex() == 1) {
		                
		                if (!webView2.getUrl().toString().equals(url)) {
		            		webView2.loadUrl(url);	
		                	webView2.clearHistory();
		                	if (iqq==1) {
							
							}
		                	iqq=1;
						}
		               
		            } else if (mWebBackForwardList.getCurrentIndex() != 0){
		            	// Deeper in history it is a normal step back; at index 0 the key is
		            	// consumed with no action.
		            	iqq=0;		                    
		                webView2.goBack();
		            } 
		            return true;
		        } else {      if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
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
				}else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (isSeekTo) {
						// Left and right seek 5000 ms back or forward, then refresh the seek bar
						// through updatesb.
						video.seekTo(video.getCurrentPosition()-5000);
						handler.post(updatesb);
						Log.e("123","123left");
					}
				}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (isSeekTo) {
						video.seekTo(video.getCurrentPosition()+5000);
						handler.post(updatesb);
						Log.e("123","123right");
					}
				}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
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
		    }
			// Keys not consumed above, including back when the browser has no history, reach the
			// default handling.
			return super.onKeyDown(keyCode, event);
	 }
	 
	 /**
	  * Dims a touched control to half opacity while pressed; returning false lets the click
	  * listener still fire.
	  */
	 OnTouchListener downtsp=new OnTouchListener() {
		
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha((float) 0.5);   
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha((float) 1); 
				}else {
					v.setAlpha((float) 1); 
				}
			return false;
			}
	};

	/**
	 * Posts the account e-mail, the favourite's name and the current browser URL to the save
	 * endpoint; the reply is not used.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params){
			String result = "";
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Both connect and read time out after 20 s.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);// 設定連線超時時間
			HttpConnectionParams.setSoTimeout(httpParameters, 20000); // 設定讀取超時時間
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/savefavorurl.asp");
			// 使用NameValuePair來保存要傳遞的Post參數
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			// 增加要傳遞的參數
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
			params1.add(new BasicNameValuePair("ur_name",ur_name ));

			params1.add(new BasicNameValuePair("ur_url",ur_url ));
			// 添加請求參數到請求物件
			try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// "x" marks a failed request, while a non-200 reply leaves the result empty.
				result = "x";
			}
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
		 }

	}
	/**
	 * Posts the account e-mail to the list endpoint and shows the returned favourites in the list
	 * panel.
	 */
	public class  MyAsyncTask2 extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params){
			String result = "";
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);// 設定連線超時時間
			HttpConnectionParams.setSoTimeout(httpParameters, 20000); // 設定讀取超時時間
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/getfavorurl.asp");
			// 使用NameValuePair來保存要傳遞的Post參數
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			// 增加要傳遞的參數
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
			// 添加請求參數到請求物件
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "x";
			}
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		 /**
		  * Runs on the UI thread, so it can fill the list and attach its listeners.
		  */
		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
			 ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
			try {
				// An empty or "x" result cannot be parsed as a JSON array; the exception is caught
				// and the panel stays hidden.
				JSONArray jsonArray = new JSONArray(result);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					 String mpsid=jsonObject.getString("urid");
					 String mpsSubject =jsonObject.getString("ur_name");
					 String mpsKM =jsonObject.getString("ur_url");

					 // Each row is kept as id, name, url, and the click handlers below read it
					 // back by those indices.
					 ArrayList<String> aa=new ArrayList<>();	 
					 aa.add(mpsid);
					 aa.add(mpsSubject);
					 aa.add(mpsKM);
					 alnE.add(aa);
				}
				favorite.setVisibility(View.VISIBLE);
				favorite.setOnTouchListener(downtsp);
				favorite.setOnClickListener(new OnClickListener()	{
					public void onClick(View v){
						favorite.setVisibility(View.GONE);
					}
				});
				adapter = new Adapter_media_favorite(iRowerHRCPage.this,alnE);		    
			    listView.setAdapter(adapter);
			    listView.setOnItemClickListener(new OnItemClickListener() { 

					public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
						
						// Tapping a row opens its URL in the browser and closes the panel.
						webView2.loadUrl(alnE.get(position).get(2));	
						favorite.setVisibility(View.GONE);
						
					}

				});
			    listView.setOnItemLongClickListener(new OnItemLongClickListener(){


					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A long press stores the row's id for MyAsyncTask01 and asks for
						// confirmation before deleting.
						urid=alnE.get(position).get(0);
					   	AlertDialog.Builder builder = new AlertDialog.Builder(iRowerHRCPage.this); 
						builder.setMessage(getString(R.string.AlertIsdel))

				           .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id1) {


				            	   ayt01 = new MyAsyncTask01();	
									ayt01.execute();
				            	   
				           }
				           })
				           .setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id) {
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
			}
	 }

	}
	/**
	 * Posts the account e-mail and the chosen urid to the delete endpoint.
	 */
	public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params){
			String result = "";
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);// 設定連線超時時間
			HttpConnectionParams.setSoTimeout(httpParameters, 20000); // 設定讀取超時時間
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/delfavorurl.asp");
			// 使用NameValuePair來保存要傳遞的Post參數
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			// 增加要傳遞的參數
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
			params1.add(new BasicNameValuePair("urid", urid));

			// 添加請求參數到請求物件
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "x";
			}
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
			
				// The confirmation dialog is dismissed unless the request failed with "x".
				if (!"x".equals(result)) {
					dialog.dismiss();
				}
			}
	}
	/**
	 * Handles the media picker's result: shows the file's name and starts playing it. If no data
	 * came back, the exception is caught and nothing changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Uri uri=data.getData();
			// The last segment of the URI's path is shown as the title.
			String []uris=uri.toString().split("/");
			TextView textView248=(TextView)findViewById(R.id.textView248);
			textView248.setText(uris[uris.length-1]);
			
			MediaController mediaController = new MediaController(this);
			video.setOnCompletionListener(this);  
			video.setOnErrorListener(this);  
			video.setOnPreparedListener(this);  
			video.setMediaController(mediaController);
		    video.setVideoURI(uri);
		    
		    playpause=1;
			handler.post(setsb);
			play.setImageResource(R.drawable.ic_pause_dark);
			

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts the video and begins the once-a-second seek-bar refresh.
	 */
	Runnable setsb = new Runnable() {
		@Override
		public void run() {
			video.start();
			handler.post(updatesb);
        }
	};
	/**
	 * Re-posts itself every 1000 ms until removed, syncing the seek bar's range and position with
	 * the video.
	 */
	Runnable updatesb = new Runnable() {
		@Override
		public void run() {
			sb.setMax(video.getDuration());
			sb.setProgress(video.getCurrentPosition());
			handler.postDelayed(updatesb, 1000);
        }
	};
	
	/**
	 * When playback ends, a toast is shown, the seek-bar refresh stops and the play icon comes
	 * back.
	 */
	public void onCompletion(MediaPlayer mp) {
		Toast.makeText(this, getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();	
		handler.removeCallbacks(updatesb);
		play.setImageResource(R.drawable.ic_play_dark);
	}
	
	/**
	 * Returning true marks the error as handled, so the player does not also call onCompletion.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}
	
	public void onPrepared(MediaPlayer mp) {
		
	}
}
