/*
 * Runs the live screen for a treadmill workout over Bluetooth, with an optional media panel beside
 * it. onCreate registers mReceiver for Bluetooth and CY* broadcasts, sets up every view and
 * listener, and runs prepareUI once after the first layout. onResume then starts a 500 ms timer
 * whose ticks post refreshUI to the UI thread; refreshUI relies on the running-man view and both
 * ADProgramLoadSeekBar charts that prepareUI fills in, and it reads the static ADSportData fields
 * on each tick. The media panel plays a picked video or audio file, or browses the web, and saves,
 * lists and deletes favorite URLs through three AsyncTask POSTs. A ready-to-stop broadcast leads
 * to showWorkoutSummary, which hands the session's totals and statistics to Activity_sportresult
 * and finishes.
 */
package quaveza.giant.com.fit_hi_way_tv.iRunningprogram;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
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

import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;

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

public class ADProgramTrainingActivity extends Activity
	implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener{

	/**
	 * Set to this activity in onCreate; prepareUI and the debug-window receiver use it to find
	 * views and to reach the window.
	 */
	Activity mContext = null;
	/**
	 * Taken from the shared ContentFragment.mBluetoothService and left null when that service is
	 * null. refreshUI, mReceiver, showWorkoutSummary, showMsgDialog and showSafeKeyErrorDialog all
	 * call methods on it, so they need it to be set.
	 */
	ADiRunningFunction mFuctionHandler = null;
	BluetoothAdapter mBluetoothAdapter = null;
	ADIRunningBluetoothService mBluetoothService = null;
	/**
	 * gg01..gg03 hold the clock, distance and calories as shown on screen; refreshUI rebuilds them
	 * on each tick.
	 */
	String  gg01 = null;
	String  gg02 = null;
	String  gg03 = null;
	/**
	 * ggg01..ggg03 hold each value's absolute difference from its target (time, distance,
	 * calories). showWorkoutSummary passes these, not the gg values, to the summary screen.
	 */
	String ggg01 = null;
	String ggg02 = null;
	String ggg03 = null;
	/**
	 * Opens the "Fit_HI_WAY" preferences, which supply view_km and view_cal (unit choice), fnUnit,
	 * fnFinalValue_day, fnValue_day and acc_str (the account email posted to the server).
	 */
	SharedPreferences settings;
	AlertDialog dialog;
	/**
	 * height is the screen height in pixels. Progressint is the daily-goal percentage, capped at
	 * 100. mProgress is the day's stored progress plus this session, and mMaxProgress is the day's
	 * goal. The avg/max fields are sent to the summary.
	 */
	int height, Progressint, avgLevel,mProgress, mMaxProgress ;
	/**
	 * The count and sum pairs build the running averages in refreshUI; only ticks with a positive
	 * reading are added.
	 */
	double  maxSpeed, countSpeedNumber, sumSpeedNumber, avgSpeedNumber, countPulse, sumPulse,
		countLevel, sumLevel;
	/**
	 * slogan is picked from the same 20-point bands as the progress circle. startTime and endTime
	 * make up the "start~end" range sent to the summary. startTime2 is the start stamp in GMT.
	 */
	String slogan,fnUnit,startTime, endTime, startTime2;
	private CircleProgressView mCircleBar;
	/**
	 * Created while the activity is constructed on the main thread, so setsb and updatesb run
	 * there and may touch the VideoView and the seek bar.
	 */
	Handler handler = new Handler();
	
	ImageView mIV_RunningMan = null;
	ADProgramLoadSeekBar mSpeedSeekbar = null;
	ADProgramLoadSeekBar mInclineSeekbar = null;
	
	/**
	 * Created again in each onResume and cancelled in onPause, because a cancelled Timer cannot
	 * take new tasks.
	 */
	private Timer mRefreshUITimer = null;
	/**
	 * Set by the first safe-key error; once it is set, refreshUI stops the running-man animation
	 * whatever the status is.
	 */
	boolean bExceptions = false;
	
	TextView vedio1,vedio2,vedio3;
	TextView txt1,tv2,web1,web2,web3,web4,textView301;
	Button button23;
	EditText et1,Edit;
	TextView timeNumberTv,distanceNumberTv,speedNumberTv,heartRateNumberTv,inclineNumberTv,calNumberTv,tv11;
	TextView  speedUnitTv, distanceUnitTv, calUnitTv;
	RelativeLayout menu_img, media, favorite, relirh01, relirh04;
	ImageView play;
	LinearLayout save, llGeneralMode1, llGeneralMode2, llMediaMode1, llMediaMode2, llViedoTitle, llWebTitle, tv_videoMenuLL,tv_webMenuLL,menu,menu1,menu2, ibmode1;
	VideoView video,videoView2;
	WebView webView2;
	int maxPulse, maxLevel, avgPulse;
	SeekBar sb,sb2;
	String url;
	int currentVolume,maxVolume;  
	AudioManager audiomanage;
	ListView listView;
	String ur_name,ur_url,urid;
	Adapter_media_favorite adapter;
	ImageButton imageButton49,imageButton51;

	/**
	 * Hold the last favorites-delete task and favorites-load task; each click creates a new one,
	 * since an AsyncTask runs only once.
	 */
	MyAsyncTask01 ayt01;
	MyAsyncTask2 ayt2;
	ProgressDialog progressBar;
	/**
	 * Dismissed by showWorkoutSummary when it is not null.
	 */
	Dialog mSlowDownDialog = null;
	/**
	 * Makes showWorkoutSummary act only once, even if the ready-to-stop broadcast arrives more
	 * than once.
	 */
	boolean bFinished = false;
	/**
	 * mSafeKeyDialog decides whether a safe-key error is the first one. The timer waits 3 s before
	 * sport-data checking resumes; each new error replaces it.
	 */
	Dialog mSafeKeyDialog = null;
	Timer mSafeKeyTimer = new Timer();
	/**
	 * mediastate true means the media drop-down menu is closed, and txt1 flips it. selectstate
	 * true means the video panel is active, false the web panel.
	 */
	boolean mediastate = true;
	boolean selectstate = true;
	private TextView mediaplay;

	// Dims a view while it is pressed
	View.OnTouchListener downtsp = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Half opacity on press; any other action, including move and cancel, puts full
			// opacity back, so a drag off the view does not leave it dimmed.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setAlpha((float) 0.5);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setAlpha((float) 1);
			} else {
				v.setAlpha((float) 1);
			}
			// Returns false so the event is not consumed, and the same view's OnClickListener
			// still fires.
			return false;
		}
	};
	
	/**
	 * Static, so the play state (1 playing, 0 paused) is shared by every instance of this
	 * activity. The play button reads it to decide between starting and pausing.
	 */
	public static int playpause = 0;
	/**
	 * whichMedia is 0 after a video was picked and 1 after audio; switching to general mode pauses
	 * playback only for video. cgWeb is 1 while the video panel is up and 0 while the web panel is
	 * up.
	 */
	int whichMedia = 0 ;
	int cgWeb = 1;
	/**
	 * isMediaPg makes onKeyDown handle the D-pad for the media panel. isSeekTo turns left/right
	 * into 5-second seeks.
	 */
	boolean isMediaPg = false,isSeekTo;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adprogram_training);
		// From API 21, draws a black status bar. setStatusBarColor only takes effect when
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added again after it is
		// cleared.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#000000"));
		}
			// Mode 0 is Context.MODE_PRIVATE.
			settings = getSharedPreferences("Fit_HI_WAY", 0);
			final DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;  // 螢幕寬度（畫素）
			height = metric.heightPixels;  // 螢幕高度（畫素）
			Log.e("heightheight",height+"....");
			mContext = this;
			// Keeps the screen on for the whole workout, because refreshUI keeps drawing live data
			// without user input.
			mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Reuses the Bluetooth service that ContentFragment already connected; this screen
			// opens no connection of its own.
			mBluetoothService = ContentFragment.mBluetoothService;
			if( mBluetoothService != null ) 
				mFuctionHandler = mBluetoothService.getFunctionHandler();
		
				// 註冊接收器廣播
			IntentFilter intent = new IntentFilter();
			// The two ACL actions are the platform's Bluetooth link events. The CY* names are
			// custom actions matched in mReceiver. The receiver is unregistered in onDestroy.
			intent.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
			intent.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
			intent.addAction("CYSportStatusChangedNotification");
			intent.addAction("CYSpecialMessageSafeKeyError");
			intent.addAction("CYReadyToStopNotification");
			intent.addAction("CYBluetoothDidReceiveDataNotification");
			intent.addAction("CYBluetoothDidSendDataNotification");
			registerReceiver(mReceiver, intent);
				// 紀錄開始時間
			ADSportData.StartTime = new Date(System.currentTimeMillis());
		
		
			final ImageView runLineImg = (ImageView)findViewById(R.id.activity_adprogram_training_running_line);
			// The running-line image has no width until layout, so the seekbar setup waits for the
			// first global layout.
			final ViewTreeObserver vto = runLineImg.getViewTreeObserver(); 
			// Set up the seekbars once the running line has been laid out
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			    @Override 
			    public void onGlobalLayout() { 
			        // Removes the listener before doing the work, so later layout passes do not
			        // run prepareUI again.
			        runLineImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			        // Passes the line's width less a ninth; for example, a 900 px line gives 900 -
			        // 100 = 800.
			        prepareUI(runLineImg.getWidth() - runLineImg.getWidth() / 9);
			    } 
			});

			timeNumberTv = (TextView)findViewById(R.id.timeNumberTv);
			distanceNumberTv = (TextView)findViewById(R.id.distanceNumberTv);
			speedNumberTv = (TextView)findViewById(R.id.speedNumberTv);
			heartRateNumberTv = (TextView)findViewById(R.id.heartRateNumberTv);
			inclineNumberTv = (TextView)findViewById(R.id.inclineNumberTv);
			calNumberTv = (TextView)findViewById(R.id.calNumberTv);
			
			distanceUnitTv = (TextView)findViewById(R.id.distanceUnitTv);
			speedUnitTv = (TextView)findViewById(R.id.speedUnitTv);
			calUnitTv = (TextView)findViewById(R.id.calUnitTv);
			
			// view_km 0 selects the metric distance and speed labels, and any other value selects
			// the imperial ones; refreshUI passes the same setting to the change.* formatters.
			if (settings.getInt("view_km", 0)==0) {
				distanceUnitTv.setText(R.string.mapmode_execution_1r_txt8);
				speedUnitTv.setText(R.string.mapmode_execution_1c_txt12);
			}
			else {
				distanceUnitTv.setText(R.string.distance_imperial_unit);
				speedUnitTv.setText(R.string.speed_imperial_unit);
			}
			// view_cal 0 selects one calorie label and any other value selects the other;
			// refreshUI passes the same setting to change.changempUnit2.
			if (settings.getInt("view_cal", 0)==0) {
				calUnitTv.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
			}
			else {
				calUnitTv.setText(getResources().getString(R.string.systemset_txt18));
			}
		
			mCircleBar = (CircleProgressView)findViewById(R.id.viewCP01);
			mCircleBar.setProgress(0);
			fnUnit = settings.getString("fnUnit", "");
			// The stored values are strings that may use a decimal comma. The comma becomes a dot
			// before parsing, and the cast drops the fraction, so "3,7" turns into 3.7 and then 3.
			mProgress = (int)Float.parseFloat((settings.getString("fnFinalValue_day", "0")).replace(",", "."));
			mMaxProgress = (int)Float.parseFloat((settings.getString("fnValue_day", "0")).replace(",", "."));
			// A goal of 0 gives 0 % and avoids dividing by zero.
			if (mMaxProgress==0) {
				Progressint =0;
			} else {
				// Integer arithmetic: 3 done out of a goal of 8 gives 300 / 8 = 37, and Math.round
				// changes nothing once the int division has truncated.
				Progressint = Math.round(mProgress*100/mMaxProgress);
			}
			// Bands of 20 points choose the slogan. 100 or more is capped at 100, so the circle
			// never shows more than full. A negative result matches no band and leaves slogan as
			// it was.
			if (Progressint>=0 && Progressint<20){
				slogan = getString(R.string.exercisesummary_slogan1);
			} else if (Progressint>=20 && Progressint<40){
				slogan = getString(R.string.exercisesummary_slogan2);
			} else if (Progressint>=40 && Progressint<60){
				slogan = getString(R.string.exercisesummary_slogan3);
			} else if (Progressint>=60 && Progressint<80){
				slogan = getString(R.string.exercisesummary_slogan4);
			} else if (Progressint>=80 && Progressint<100){
				slogan = getString(R.string.exercisesummary_slogan5);
			} else if (Progressint>=100){
				slogan = getString(R.string.exercisesummary_slogan6);
				Progressint =100;
			}
			
			
			mCircleBar.setProgress(Progressint);


				
			 //切換一般模式、進階模式
			tv_webMenuLL=(LinearLayout)findViewById(R.id.tv_webMenuLL);
			tv_videoMenuLL=(LinearLayout)findViewById(R.id.tv_videoMenuLL);

			imageButton49=(ImageButton)findViewById(R.id.imageButton49);
			llGeneralMode1=(LinearLayout)findViewById(R.id.llGeneralMode1);
			llGeneralMode2=(LinearLayout)findViewById(R.id.llGeneralMode2);
			llMediaMode1=(LinearLayout)findViewById(R.id.llMediaMode1);
			llMediaMode2=(LinearLayout)findViewById(R.id.llMediaMode2);
			relirh04 = (RelativeLayout)findViewById(R.id.relirh04);
			relirh01 = (RelativeLayout)findViewById(R.id.relirh01);
			ibmode1= (LinearLayout)findViewById(R.id.ibmode1);
			mediaplay=(TextView) findViewById(R.id.textView437);
			mediaplay.setOnTouchListener(downtsp);
			// Switches to media mode: shows the media panel in place of the general panels. If the
			// video panel is the active one, playback resumes through setsb.
			mediaplay.setOnClickListener(new View.OnClickListener() {//進階模式

				@Override
				public void onClick(View v) {	
					isMediaPg = true;
					media.setVisibility(View.VISIBLE);
					llGeneralMode1.setVisibility(View.GONE);
					llGeneralMode2.setVisibility(View.GONE);
					llMediaMode1.setVisibility(View.VISIBLE);
					llMediaMode2.setVisibility(View.VISIBLE);
					if(cgWeb == 1){
						playpause=1;
						handler.post(setsb) ;
						play.setImageResource(R.drawable.ic_pause_dark);
					}
				}

			});
		
			llMediaMode2.setOnTouchListener(downtsp);
			// Back to general mode: hides the media panel and its menus. A picked video is paused
			// and its seek-bar updates stop, but picked audio keeps playing.
			llMediaMode2.setOnClickListener(new OnClickListener() {//一般模式
				
				@Override
				public void onClick(View v) {
					isMediaPg = false;
					media.setVisibility(View.GONE);
					menu_img.setVisibility(View.GONE);
					menu.setVisibility(View.GONE);
					menu1.setVisibility(View.GONE);
					llGeneralMode1.setVisibility(View.VISIBLE);
					llGeneralMode2.setVisibility(View.VISIBLE);
					llMediaMode1.setVisibility(View.GONE);
					llMediaMode2.setVisibility(View.GONE);
					if(whichMedia == 0 ){
						playpause=0;
						video.pause();
						handler.removeCallbacks(updatesb);
						play.setImageResource(R.drawable.ic_play_dark);
					}
				}
			});
			
			 // Volume bar
			
			audiomanage=(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);  
			sb2 = (SeekBar) findViewById(R.id.seekBar6);
			
			// The volume bar's range is the music stream's own index range, so its progress is the
			// stream volume with no scaling.
			maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC)  ;                
			sb2.setMax(maxVolume); 
	        currentVolume=audiomanage.getStreamVolume( AudioManager.STREAM_MUSIC)  ;                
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
		            // Flag 0 sets the volume without the system volume UI. The bar is then set to
		            // the index the system actually kept.
		            audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0) ;  
		            currentVolume=audiomanage.getStreamVolume( AudioManager.STREAM_MUSIC)  ;             
		            sb2.setProgress(currentVolume);
				}
			});
		     // Both video and videoView2 are bound to the same view id, so they refer to one
		     // VideoView.
		     video = (VideoView) findViewById(R.id.videoView2 );
		     video.setFocusable(false);
		     sb = (SeekBar) findViewById(R.id.seekBar7);
		     // updatesb sets the bar's max to the video duration and its progress to the position,
		     // so progress is in milliseconds and maps straight to seekTo.
		     sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(final SeekBar seekBar) {
					// Seeks on release rather than on every change. Playback then resumes through
					// setsb unless the thumb was dropped exactly at the end.
					video.seekTo(sb.getProgress());
					if(sb.getProgress()==video.getDuration()){
					}else{
						playpause=1;
						handler.post(setsb) ;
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
		    //播放跟暫停
			play = (ImageView) findViewById(R.id.imageView2);
			play.setOnTouchListener(downtsp);
			// Toggles playback: from 0 it starts the video and the once-a-second seek-bar refresh;
			// from 1 it pauses and removes the pending refresh.
			play.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				if(playpause==0){
					playpause=1;
					handler.post(setsb) ;
					play.setImageResource(R.drawable.ic_pause_dark);
				}else{
					playpause=0;
					video.pause();
					handler.removeCallbacks(updatesb);
					play.setImageResource(R.drawable.ic_play_dark);
				}
				}
			});
			
			 //選擇檔案
			textView301 = (TextView) findViewById(R.id.textView301);
			textView301.setOnTouchListener(downtsp);
			// Closes the menu and asks whether to pick a video or an audio file. The chosen MIME
			// type goes to an ACTION_GET_CONTENT picker with request code 0, and the pick comes
			// back in onActivityResult.
			textView301.setOnClickListener(new OnClickListener() {

			
				@Override
				public void onClick(View v) {
					mediastate = true;	
					menu_img.setVisibility(View.GONE);
				     menu.setVisibility(View.GONE);
				     menu1.setVisibility(View.GONE);			 
					String[] lunch = { getString(R.string.mediaPlayVideo), getString(R.string.mediaPlayMusic) };     
		            AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(ADProgramTrainingActivity.this);     
		            MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));     
		            DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener(){   
		                public void onClick(DialogInterface dialog, int which){  
		                	Intent intent =  new Intent();
		                	
		                	// which is the tapped list row: 0 is the video entry and 1 the audio
		                	// entry, matching the order of the lunch array.
		                	if(which == 0){
		                		intent.setType("video/*"); 
		                		whichMedia = 0 ;
		                	}else if(which ==1 ){
		                		intent.setType("audio/*");
		                		whichMedia = 1 ;
		                	}	
		                	intent.setAction(Intent.ACTION_GET_CONTENT);  
		                	startActivityForResult(intent, 0);  
		                }  
		            };  
		            // The neutral button needs no work of its own; pressing it closes the dialog.
		            DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener(){   
		                public void onClick(DialogInterface dialog, int which){  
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
			menu2= (LinearLayout) findViewById(R.id.play);
			vedio1 = (TextView) findViewById(R.id.textView300);
			vedio2 = (TextView) findViewById(R.id.textView301);
			vedio3 = (TextView) findViewById(R.id.textView302);
			web1=(TextView) findViewById(R.id.textView108);
			web2=(TextView) findViewById(R.id.textView109);
			web3=(TextView) findViewById(R.id.textView156);
			web4=(TextView) findViewById(R.id.textView203);
			webView2 = (WebView) findViewById(R.id.webView2);
			// Same view id as video, so this is the same VideoView.
			videoView2 = (VideoView) findViewById(R.id.videoView2 );
			// Spinner shown while the WebView follows a link and dismissed in onPageFinished; it
			// is cancelable so the user can close it if a page stalls.
			progressBar=new ProgressDialog(this); 
			progressBar.setCancelable(true);       
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);     
			progressBar.setMessage(getResources().getString(R.string.toast_txt7)); 
			// Turns on JavaScript and lets scripts open windows, with zoom and scroll bars off,
			// for a D-pad-driven TV layout.
			WebSettings websettings = webView2.getSettings();  
			websettings.setJavaScriptEnabled(true);  
			websettings.setSupportZoom(false);
			websettings.setBuiltInZoomControls(false);
			websettings.setJavaScriptCanOpenWindowsAutomatically(true); 
			webView2.setVerticalScrollBarEnabled(false);
			webView2.setHorizontalScrollBarEnabled(false);
			webView2.requestFocusFromTouch();

			 //暫停
			vedio1.setOnTouchListener(downtsp);
			// Pauses the video and stops the seek-bar refresh without leaving media mode.
			vedio1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					playpause=0;
					video.pause();
					handler.removeCallbacks(updatesb);
					play.setImageResource(R.drawable.ic_play_dark);
				}
			});
			
			webView2.setWebViewClient(new WebViewClient() {  
			    // Loads every link in this WebView instead of handing it to another app, and shows
			    // the loading spinner; returning true means the WebView does not load the URL a
			    // second time itself.
			    public boolean shouldOverrideUrlLoading(WebView view, String url)  
			    {  
			     view.loadUrl(url);  
			     progressBar.show();
			     return true;
			    }  
			   
			    
			    public void onPageFinished(WebView view, String url) {
			    	progressBar.dismiss();
			    }
			    // Resends form data without asking the user when a page re-posts, for example on
			    // reload after a POST.
			    public void onFormResubmission(WebView view, Message dontResend,
				            Message resend) {
				         resend.sendToTarget();
				    }
			    
			    
			});  
			//彈出窗
			webView2.setWebChromeClient(new WebChromeClient() {
			    @Override
			    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			        new AlertDialog.Builder(ADProgramTrainingActivity.this)
			            .setTitle(ADProgramTrainingActivity.this.getString(R.string.title_txt16))
			            .setMessage(message)
			            .setPositiveButton(android.R.string.ok,
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			                        result.confirm();
			                    }
			                })
			            .setCancelable(false)
			            .create()
			            .show();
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
			// Opens or closes the drop-down menu. When opening, selectstate picks the video menu
			// (menu and menu2, WebView hidden) or the web menu (menu1, WebView visible).
			txt1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mediastate){
						mediastate = false;	
						if(selectstate){
					     menu_img.setVisibility(View.VISIBLE);
					     menu.setVisibility(View.VISIBLE);
					     menu1.setVisibility(View.GONE);
					     menu2.setVisibility(View.VISIBLE);
					     webView2.setVisibility(View.GONE);
					     
						}
						else{
							menu_img.setVisibility(View.VISIBLE);
						     menu.setVisibility(View.GONE);
						     menu1.setVisibility(View.VISIBLE);  
						     webView2.setVisibility(View.VISIBLE);	
						}
					}else{
						mediastate = true;	
						menu_img.setVisibility(View.GONE);
					     menu.setVisibility(View.GONE);
					     menu1.setVisibility(View.GONE);
					}
				}
			});
			vedio3.setOnTouchListener(downtsp);
			// Switches to the web panel. It resumes the WebView, loads the homeindex string (which
			// onKeyDown later treats as the home page), pauses video playback and shows the web
			// title and menu. menu2 gets zero height so the player controls take no space.
			vedio3.setOnClickListener(new OnClickListener(){
				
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
			web1.setOnTouchListener(downtsp);
			// Steps back in the WebView history only when there is a page to go back to.
			web1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(webView2.canGoBack()){
						webView2.goBack();
					}
				}
			});
			save = (LinearLayout) findViewById(R.id.save);
			tv11 = (TextView) findViewById(R.id.tv11);
			tv2 = (TextView) findViewById(R.id.tv2);
			Edit = (EditText) findViewById(R.id.Edit);
			// Orange while focused and white otherwise, so the D-pad focus can be seen on a TV;
			// the same pattern repeats for tv2, Edit and et1.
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
			tv2 .setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
			web2.setOnTouchListener(downtsp);//儲存網址
			// Opens the save-favorite box. Only its views (tv11, tv2, Edit) stay focusable and the
			// web controls become unfocusable, so the D-pad cannot leave the box.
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
						webView2.setFocusable(false);
						llMediaMode2.setFocusable(false);
						et1.setFocusable(false);
				}
			});
			tv11.setOnTouchListener(downtsp);
			// Cancels saving: hides the box, and the focusable flags swap back so the web controls
			// can be reached again.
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
					llMediaMode2.setFocusable(true);
				}
			});
			tv2.setOnTouchListener(downtsp);
			// Confirms saving: focus goes back to the web controls first. An empty name only shows
			// a toast and leaves the box open. Otherwise MyAsyncTask posts the name with the
			// WebView's current URL and the box closes.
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
					ur_name = Edit.getText().toString();
					ur_url = webView2.getUrl();
					if(ur_name.equals("")){
						Toast.makeText(ADProgramTrainingActivity.this, getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG).show();
					}
					else{
			    		MyAsyncTask ayt = new MyAsyncTask();
						ayt.execute();
						save.setVisibility(View.GONE);
					}
				}
			});
			listView = (ListView)findViewById(R.id.list);
			favorite = (RelativeLayout)findViewById(R.id.favorite);
			web3.setOnTouchListener(downtsp);
			// Starts loading the favorites list. The panel itself appears in
			// MyAsyncTask2.onPostExecute; meanwhile focus is taken off the web controls so the
			// D-pad lands in the list.
			web3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {			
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
						webView2.setFocusable(false);
						llMediaMode2.setFocusable(false);
				}
			});
			// Closes the favorites panel and makes the web controls focusable again; MyAsyncTask2
			// also clicks it when the list cannot be parsed.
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
				}
			});
			
			web4.setOnTouchListener(downtsp);
			// Back to the video panel: pauses the WebView, restores the video title and menu and
			// resumes playback. menu2 gets its height again as 60 dp in pixels, e.g. 120 px at
			// density 2.
			web4.setOnClickListener(new OnClickListener(){
				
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
				     handler.post(setsb) ;
						play.setImageResource(R.drawable.ic_pause_dark);
					    tv_videoMenuLL.setVisibility(View.VISIBLE);
					     tv_webMenuLL.setVisibility(View.GONE);
					     menu2.getLayoutParams().height = (int) (60*getResources().getDisplayMetrics().density);
				}
				
				
			});
			et1 = (EditText) findViewById(R.id.et1);
			// Colors the web title bar as well as the field, so the whole address row shows focus.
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
					if(!et1.getText().toString().equals("")){
					
					if(et1.getText().toString().startsWith("http")){
						url = et1.getText().toString();
					}else{url = "http://"+et1.getText().toString();}
					webView2.loadUrl(url);
					}
				}
			});
				
			// The start time is local, with "aa" putting the AM/PM marker before a 24-hour HH;
			// exittonext formats endTime with the same "aaHH:mm" so the range reads alike.
			// startTime2 is formatted in GMT with seconds.
			SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
			startTime = dateformat2.format(new Date());
			SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
			startTime2 = dateformat3.format(new Date());

			imageButton51 = (ImageButton)findViewById(R.id.imageButton51);
			// Toggles seek mode. While it is on, the web and media-menu controls cannot take
			// focus, so left and right reach onKeyDown as 5-second seeks instead of moving focus.
			imageButton51 .setOnClickListener(new OnClickListener() {
				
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
						webView2.setFocusable(true);
						llMediaMode2.setFocusable(true);
						vedio2.setFocusable(true);
						vedio3.setFocusable(true);
					}	
				}
			} );

	}
	
	
	/**
	 * Gives the running man its animation background, which refreshUI later casts to
	 * AnimationDrawable to start and stop it. Both charts are disabled for touch, since only code
	 * sets them. For program training types, it builds the 20 target columns from
	 * ADSportData.ProgramDict's "speed" and "incline" arrays.
	 */
	private void prepareUI(int i) {
		mIV_RunningMan = (ImageView)findViewById(R.id.running_man);
		
		
		mIV_RunningMan.setBackgroundResource(R.drawable.running_man);
		
		
        Bitmap bb2 = (  (BitmapDrawable  )  getResources().getDrawable(R.drawable.ge_runingman_line) ).getBitmap();
        int Height_X = bb2.getWidth();
        
        ImageView speedImg = (ImageView)mContext.findViewById(R.id.imageView5);
        Log.e("speedImg.getWidth()", speedImg.getWidth()+"...");
        
        mSpeedSeekbar = (ADProgramLoadSeekBar) this.findViewById(R.id.speed_seekbar);
        mInclineSeekbar = (ADProgramLoadSeekBar) this.findViewById(R.id.incline_seekbar);
        
        mSpeedSeekbar.setEnabled(false);
        mInclineSeekbar.setEnabled(false);
        
        if (ADSportData.TrainingType == ADSportData.TrainingTypeProgram ||
        ADSportData.TrainingType == ADSportData.TrainingTypeUserProgram) {
        	// The arrays p1 and p2 hold 20 entries, so the program may list at most 20 values. The
        	// loop runs over the speed count, so the incline array must be at least that long.
        	NSDictionary dict = ADSportData.ProgramDict;
			NSArray speed = (NSArray) dict.objectForKey("speed");
			NSArray incline = (NSArray) dict.objectForKey("incline");
			int[] p1 = new int[20];
			int[] p2 = new int[20];
			for (int i2=0; i2<speed.count(); i2++) {
				NSNumber tt = (NSNumber) speed.objectAtIndex(i2);
				// Scales program values to the machine's maximum: above 16 multiplies by 1.33,
				// below 16 by 0.8, and exactly 16 keeps them. For example, a value of 9 becomes
				// round(11.97) = 12 on a machine with a max of 20, and round(7.2) = 7 on one with
				// a max of 12.
				if ( ADSportData.MaxSpeed > 16) {
					p1[i2] = (int)Math.round( 1.33  * tt.intValue());
				}
				else if (ADSportData.MaxSpeed < 16) {
					p1[i2] = (int)Math.round( 0.8  * tt.intValue());
				}
				else {
					p1[i2] = tt.intValue();
				}
				tt = (NSNumber) incline.objectAtIndex(i2);
				// Incline uses the same three-way scaling, keyed on MaxIncline instead of
				// MaxSpeed.
				if ( ADSportData.MaxIncline > 16) {
					p2[i2] = (int)Math.round( 1.33  * tt.intValue());
					Log.e("ADADADAD", p2[i2]+"......");
				}
				else if (ADSportData.MaxIncline < 16) {
					p2[i2] = (int)Math.round( 0.8  * tt.intValue());
					Log.e("ADADADAD", p2[i2]+"......");
				}
				else {
					p2[i2] = tt.intValue();
				}
				
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable( R.drawable.ge_incline_metalboard1)).getBitmap();
				float Height_Y = (float) bitmap.getHeight();	
				float Width_X = (float) bitmap.getWidth();	
				Log.e("Width_XWidth_XWidth_X",  Width_X +"" );
				Log.e("ININININININININNININ",  p2[i2] + "");
			}
			
			final ImageView inclineImg = (ImageView)findViewById(R.id.imageViewin);
			speedImg = (ImageView)findViewById(R.id.imageView5);
			Log.e("speedImg.getWidth()", speedImg.getWidth()+"...");
			// Hands each chart its 20 targets, its scale maximum and the size of the image drawn
			// behind it; refreshUI calls setTarget again on each tick with live values.
			mSpeedSeekbar.setTarget(p1, (int)ADSportData.MaxSpeed, speedImg.getWidth(), speedImg.getHeight());
			mInclineSeekbar.setTarget(p2, ADSportData.MaxIncline, inclineImg.getWidth(), inclineImg.getHeight());
        	
        }
	}
    
	@Override
	public synchronized void onResume() {
		super.onResume();

		System.gc();
		mRefreshUITimer = new Timer();
		mRefreshUITimer.schedule(new RefreshUITask(),
				0,
				500
				);
		
	}
	
	@Override
	public synchronized void onPause() {
		super.onPause();
		// Cancels the timer so that no ticks post refreshUI while the activity is paused.
		mRefreshUITimer.cancel();
		mRefreshUITimer = null;
	}
    
    @Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreate. Removing both runnables stops updatesb,
		// which would otherwise keep re-posting itself each second.
		super.onDestroy();
		unregisterReceiver(mReceiver);
		handler.removeCallbacks(setsb);
		handler.removeCallbacks(updatesb);
		mBluetoothAdapter = null;
		mBluetoothService = null;
		System.gc();
	}
	private void refreshUI() {	
		
		// Drives the running-man animation from StatusIR: 2 starts it, and 3 or a safe-key error
		// stops it. 1 stops it too, and if StatusRest is also 1 it stops the data check and calls
		// checkSportDataLoadStatus with 2.
		if (ADSportData.StatusIR == 2 ) {
			AnimationDrawable animationDrawable = (AnimationDrawable) mIV_RunningMan.getBackground();
			if (!animationDrawable.isRunning())
			animationDrawable.start();
		}
		else if(ADSportData.StatusIR == 3 || bExceptions == true){
			AnimationDrawable  animationDrawable = (AnimationDrawable) mIV_RunningMan.getBackground();
			if (animationDrawable.isRunning())
				animationDrawable.stop();
		}
		else if (ADSportData.StatusIR == 1) {
			AnimationDrawable  animationDrawable = (AnimationDrawable) mIV_RunningMan.getBackground();
			if (animationDrawable.isRunning())
			animationDrawable.stop();
			if(  ADSportData.StatusRest == 1) {
				mFuctionHandler.stopCheckSportData();
				mFuctionHandler.checkSportDataLoadStatus((byte) 2);
			}
		}
		
		// Shows the machine clock as mm:ss from TimeMinute and TimeSecond.
		gg01 = String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond);
		// The difference from the target time, as mm:ss. With TargetTime 30 and a clock of 12:20,
		// the minutes are |1800 - 740| / 60 = 17 and the seconds |1800 - 20| % 60 = 40, giving
		// "17:40".
		ggg01 = String.format("%02d:%02d", Math.abs(ADSportData.TargetTime*60 - (ADSportData.TimeMinute*60+ADSportData.TimeSecond)) / 60, Math.abs(ADSportData.TargetTime*60-ADSportData.TimeSecond) % 60);

		timeNumberTv.setText(gg01);
		// Distance is formatted to two decimals and then passed through change.changempUnit with
		// the view_km setting; ggg02 is the absolute gap to TargetDistance.
		gg02 = String.format("%.2f", ADSportData.Distance);
		ggg02 = String.format("%.2f", Math.abs(ADSportData.TargetDistance - ADSportData.Distance));
		String changkm = change.changempUnit(settings.getInt("view_km",0),gg02); 
		distanceNumberTv.setText(changkm);
		// Calories are a whole number; ggg03 is the absolute gap to TargetCalories, cast to int.
		gg03 = String.format("%d", ADSportData.Calories);
		ggg03 = String.format("%d", (int)Math.abs(ADSportData.TargetCalories - ADSportData.Calories));
		String changcal = change.changempUnit2(settings.getInt("view_cal",0),gg03); 
		calNumberTv.setText(changcal);
		String changespeedUnit = change.changespeedUnit(settings.getInt("view_km",0),(String.format("%.2f", ADSportData.Speed))); 
		speedNumberTv.setText(changespeedUnit);
		heartRateNumberTv.setText(ADSportData.Pulse+"");
		inclineNumberTv.setText(ADSportData.Incline+"");
		// Adds this session's amount, in the goal's unit (matched by its Chinese or English name),
		// to the day's stored total. For example, a stored "3" plus 2.6 km rounds to 3 + 3 = 6. An
		// unmatched unit leaves mProgress as it was.
		if (fnUnit.equals("公里") || fnUnit.equals("km")) {
			mProgress = (int)(Float.parseFloat((settings.getString("fnFinalValue_day", "0")).replace(",", "."))+Math.round(ADSportData.Distance));
		}
		else if (fnUnit.equals("分") || fnUnit.equals("min")) {
			mProgress = (int)(Float.parseFloat((settings.getString("fnFinalValue_day", "0")).replace(",", "."))+Math.round(ADSportData.TimeMinute));
		}
		else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
			mProgress = (int)(Float.parseFloat((settings.getString("fnFinalValue_day", "0")).replace(",", "."))+Math.round(ADSportData.Calories));
		}
		else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
			// The Joule branch parses the unit-formatted calorie string as an int, so it needs
			// change.changempUnit2 to return whole digits.
			mProgress = (int)(Float.parseFloat((settings.getString("fnFinalValue_day", "0")).replace(",", "."))+Math.round(Integer.parseInt(changcal)));
		}
		else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
			// The mile branch parses the unit-formatted distance after turning a decimal comma
			// into a dot, the same way onCreate treats stored values.
			mProgress = (int)(Float.parseFloat((settings.getString("fnFinalValue_day", "0")).replace(",", "."))+Math.round(Float.parseFloat(changkm.replace(",", "."))));
		}
		// Same zero-goal guard and 20-point banding as in onCreate, redone each tick so the circle
		// follows the live total.
		if (mMaxProgress==0) {
			Progressint =0;
		} else {
			Progressint = Math.round(mProgress*100/mMaxProgress);
		}
		if (Progressint>=0 && Progressint<20){
			slogan = getString(R.string.exercisesummary_slogan1);
		} else if (Progressint>=20 && Progressint<40){
			slogan = getString(R.string.exercisesummary_slogan2);
		} else if (Progressint>=40 && Progressint<60){
			slogan = getString(R.string.exercisesummary_slogan3);
		} else if (Progressint>=60 && Progressint<80){
			slogan = getString(R.string.exercisesummary_slogan4);
		} else if (Progressint>=80 && Progressint<100){
			slogan = getString(R.string.exercisesummary_slogan5);
		} else if (Progressint>=100){
			slogan = getString(R.string.exercisesummary_slogan6);
			Progressint =100;
		}
		mCircleBar.setProgress(Progressint);
		
		// Speed, Pulse, Incline (avg & max value)
		if (ADSportData.Speed > 0) {
			countSpeedNumber ++;
			sumSpeedNumber = sumSpeedNumber + ADSportData.Speed;
			double y = sumSpeedNumber/countSpeedNumber;
			avgSpeedNumber = (int)(100*y) / 100.00;
			if (ADSportData.Speed > maxSpeed)
				maxSpeed = (int)(100*ADSportData.Speed) / 100.00;
		}
		// The pulse average is truncated to an int, e.g. a sum of 1000 over 7 ticks gives 142.
		if (ADSportData.Pulse > 0) {
			countPulse ++;
			sumPulse = sumPulse + ADSportData.Pulse;
			double y = sumPulse/countPulse;
			avgPulse = (int)y;
			if (ADSportData.Pulse > maxPulse)
				maxPulse = ADSportData.Pulse;
		}
		// The incline average and max work the same way; readings of zero are skipped.
		if ( ADSportData.Incline > 0 ) {
			countLevel ++;
			sumLevel = sumLevel + ADSportData.Incline;
			double y = (sumLevel / countLevel);
			avgLevel = (int)y;
			if (ADSportData.Incline > maxLevel)
				maxLevel = ADSportData.Incline;
		}
		
		if (ADSportData.TargetTime > 0 &&
				(ADSportData.TrainingType == ADSportData.TrainingTypeProgram ||
				ADSportData.TrainingType == ADSportData.TrainingTypeUserProgram)) {

			// Total program length in seconds, from TargetTime in minutes.
			float lTotalTime = ADSportData.TargetTime*60;
			float lCurrentTime;
			// The treadmill counts the target time down: seconds left minus one; -1 at 0:00 left
			// still gives the last column.
			lCurrentTime = (ADSportData.TimeMinute*60+ADSportData.TimeSecond)-1;
			
					// The program is split into 20 segments; the first one is drawn at index 0
					int period = (int)(lTotalTime / 20.0);
					// The seekbar has 20 columns and the time left walks them from index 0 up to
					// 19. With 1800 s total each period is 90 s, so at 200 s left the column is
					// 19 - (199 / 90) = 17. A TargetTime under 20 seconds' worth would make period
					// 0 and the division throws.
					int newpointB = 19 - (int)(lCurrentTime / period);
					// Keeps the computed column within the seekbar's range before it is used as an
					// array index.
					if (newpointB >= 20)
						newpointB = 20;
					if (newpointB < 0)
						newpointB = 0;
					mSpeedSeekbar.setSelection(newpointB);
					int[] p1 = mSpeedSeekbar.getTarget();
					// Dividing Speed by MaxSpeed and then multiplying by MaxSpeed gives Speed
					// back, so the cast just truncates it. 7.8 becomes 7, drops to 6, then goes
					// back up to 7, unless 6 equals MaxSpeed + 1. Zero speed becomes -1, then 0,
					// and is raised to 1, so a bar always shows.
					int nEditChangeSpeed = (int) (((ADSportData.Speed)/ADSportData.MaxSpeed)*(ADSportData.MaxSpeed));
					int msA = nEditChangeSpeed -1 ;
							if( msA == ADSportData.MaxSpeed + 1){
								msA = msA;
							}else{
								msA = msA+1;
							}
					if(msA <= 0)
						msA = 1;
					// Writes the live speed into the current column, so the program's planned
					// target for the segment in progress is replaced by what is actually running.
					p1[newpointB] = msA;
					ImageView inclineImg1 = (ImageView)findViewById(R.id.imageViewin);
					final ImageView speedImg = (ImageView)findViewById(R.id.imageView5);
					
					// The speed chart is scaled here to MaxSpeed + 1, while prepareUI used
					// MaxSpeed.
					mSpeedSeekbar.setTarget(p1, (int)ADSportData.MaxSpeed+1, speedImg.getWidth(), speedImg.getHeight());
					mSpeedSeekbar.invalidate();
					mInclineSeekbar.setSelection(newpointB);
					int[] p2 = mInclineSeekbar.getTarget();
					// The current incline column takes the live incline the same way.
					p2[newpointB] = ADSportData.Incline;
					Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable( R.drawable.ge_incline_metalboard1)).getBitmap();
					float scrwidth = ((float)height) / bitmap.getHeight();
					
					mInclineSeekbar.setTarget(p2, ADSportData.MaxIncline, inclineImg1.getWidth(), inclineImg1.getHeight());
					mInclineSeekbar.invalidate();

		} else {
			// Outside program training, both charts are redrawn flat: all 20 columns hold the
			// current speed and incline.
			final ImageView inclineImg = (ImageView)findViewById(R.id.imageViewin);
			final ImageView speedImg = (ImageView)findViewById(R.id.imageView5);
			
			int[] p = new int[20];
			// Here the truncated speed gets one added with nothing taken off first. A speed of 5.5
			// fills every column with 6 (5 + 1), unless 5 equals MaxSpeed + 1.
			int changApp = (int) (((ADSportData.Speed)/ADSportData.MaxSpeed)*(ADSportData.MaxSpeed));
			
			int Appp = changApp;
			if( Appp == ADSportData.MaxSpeed + 1){
				Appp = Appp;
			}else{
				Appp = Appp+1;
			}				
			for (int ss = 0;ss<p.length;ss++) {
				p[ss] = Appp;
			}
			
			mSpeedSeekbar.setTarget(p, (int)ADSportData.MaxSpeed+1, speedImg.getWidth(), speedImg.getHeight());
			mSpeedSeekbar.invalidate();

			int[] ip = new int[20];
			for (int ss = 0;ss<p.length;ss++) {
				ip[ss] = ADSportData.Incline;
			}
		
		
			mInclineSeekbar.setTarget(ip, ADSportData.MaxIncline, inclineImg.getWidth(), inclineImg.getHeight());
			mInclineSeekbar.invalidate();
		}
		
		if(ADSportData.TargetTime > 0) {
			float time = ADSportData.TargetTime * 60;
			@SuppressWarnings("unused")
			float currentTime = ADSportData.TimeMinute * 60 + ADSportData.TimeSecond - 1;
		}
		if(ADSportData.TargetDistance > 0) {
		}
		if(ADSportData.TargetCalories > 0) {
		}
	}

	/**
	 * Fires every 500 ms from onResume and hands the work to the UI thread, because refreshUI
	 * touches views; through the window's view, so that it waits for the first layout pass and
	 * the prepareUI it runs.
	 */
	public class RefreshUITask extends TimerTask{
		@Override
		public void run() {
			getWindow().getDecorView().post(new Runnable() {
                public void run() {
                	refreshUI();
                }
			});
		}
	}

	//接收廣播器
	@SuppressWarnings("deprecation")
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles each registered action. A link disconnect ends the screen through
			// showMsgDialog. A safe-key error pauses data checks. Ready-to-stop opens the summary.
			// Send and receive traffic goes to the debug window when bShowDebugWindow is on. A
			// status change with StatusIR 1 reacts to StatusRest.
			final String action = intent.getAction();
			
			@SuppressWarnings("unused")
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
			}
			else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) { 
				showMsgDialog();
			}
			else if ("CYSpecialMessageSafeKeyError".equals(action)) {
				showSafeKeyErrorDialog();
			}
			else if ("CYReadyToStopNotification".equals(action)) {
				showWorkoutSummary();
			}
			else if ("CYBluetoothDidSendDataNotification".equals(action)) {
				if (ADSportData.bShowDebugWindow) {
					runOnUiThread(new Runnable() {
		                public void run() {
							// Puts the newest message at the top and keeps the first 200
							// characters, so the latest traffic stays visible and the text does
							// not grow without bound.
							EditText dw = (EditText)mContext.findViewById(R.id.debug_window);
							String str = intent.getStringExtra("data");
							String ddd = dw.getText().toString();
							str = "S => "+ str+"\n";
							str += ddd;
							if (str.length() > 200) str = str.substring(0,200);
							dw.setText(str);
		                }
					});
				}
			}
			else if ("CYBluetoothDidReceiveDataNotification".equals(action)) {
				if (ADSportData.bShowDebugWindow) {
					runOnUiThread(new Runnable() {
		                public void run() {
							// Received data takes the same path as sent data, prefix included.
							EditText dw = (EditText)mContext.findViewById(R.id.debug_window);
							String str = intent.getStringExtra("data");
							String ddd = dw.getText().toString();
							str = "S => "+ str+"\n";
							str += ddd;
							if (str.length() > 200) str = str.substring(0,200);
							dw.setText(str);
		                }
					});
				}
			}
			else if ("CYSportStatusChangedNotification".equals(action)) {
				if ( ADSportData.StatusIR == 2 &&
						ADSportData.StatusAction == 1) {
				}
				if (ADSportData.StatusIR == 3 && 
						ADSportData.StatusAction == 1) {
				}
				// StatusIR 1 with StatusRest 2 calls showSlowDownDialog; StatusRest 1 stops the
				// sport-data check, the same action refreshUI takes for that state.
				if(ADSportData.StatusIR == 1 &&
						ADSportData.StatusRest == 2) {
					showSlowDownDialog();
				}
				if(ADSportData.StatusIR == 1 &&
						ADSportData.StatusRest == 1) {
					mFuctionHandler.stopCheckSportData();
				}
			}
			
		}
	};
	private void showSlowDownDialog() {
		System.gc();
	}
	/**
	 * Runs once, guarded by bFinished. It sends key command 3 to the machine and then passes the
	 * target differences and this session's averages and maxima to exittonext; fields this screen
	 * does not measure go as "0".
	 */
	private void showWorkoutSummary() {
		if (!bFinished) {
			if (mSlowDownDialog!=null) mSlowDownDialog.dismiss();
			
			bFinished = true;
			mFuctionHandler.sendKeyCommand((byte) 3);
			exittonext(ggg01,ggg02,ggg03, String.format("%.2f", avgSpeedNumber),
					avgPulse+"", 0+"", String.format("%.2f", maxSpeed),
					maxPulse+"", 0+"", 0+"", 0+"", maxLevel+"",
					avgLevel+"");		
		}
	}
	/**
	 * Leaves the workout: it stops the web page, records endTime, packs every value into a Bundle
	 * for Activity_sportresult, starts it and finishes this activity.
	 */
	void exittonext(String TimeNumber, String DistanceNumber, String CaloriesNumber, String avgSpeedNumber, String avgPulse,
			String avgWATT, String maxSpeed, String maxPulse, String maxRpm, String avgRpm, String maxWatt, String maxLevel,
			String avgLevel){
		
		webView2.loadUrl("http://yahoo.com");
		webView2.stopLoading();
		webView2 = null; 
		// The same "aaHH:mm" pattern as the time part of startTime, so the summary's "start~end"
		// range reads alike on both sides.
		SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
		endTime = dateformat2.format(new Date());
	           try {
	                Class.forName("android.webkit.WebView")
	                        .getMethod("onPause", (Class[]) null)
	                        .invoke(webView2, (Object[]) null);
	            } catch(Exception e) {}
		// The summary reads these string keys. mapType and TopDefauut are both "0" for this kind
		// of workout.
		Intent mIntentADWorkoutSummary = new Intent(this, Activity_sportresult.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("mapType", 0+"");
		mBundle.putString("TopDefauut", 0+"");
		mBundle.putString("TimeTimeRange", startTime+"~"+endTime);
		mBundle.putString("startTime", startTime2);
		
		mBundle.putString("TimeNumber", TimeNumber);

		mBundle.putString("DistanceNumber", DistanceNumber);

		mBundle.putString("CaloriesNumber", CaloriesNumber);

		mBundle.putString("avgSpeedNumber", avgSpeedNumber);

		mBundle.putString("avgPulse", avgPulse+"");

		mBundle.putString("avgWATT", avgWATT+"");

		mBundle.putString("maxSpeed", maxSpeed);

		mBundle.putString("maxPulse", maxPulse);

		mBundle.putString("maxRpm", maxRpm);

		mBundle.putString("avgRpm", avgRpm);

		mBundle.putString("maxWatt", maxWatt);

		mBundle.putString("maxLevel", maxLevel);

		mBundle.putString("avgLevel", avgLevel);

		mIntentADWorkoutSummary.putExtras(mBundle);
		startActivity(mIntentADWorkoutSummary);
		// Finishes here, so going back from the summary does not return to a workout that has
		// ended.
		finish();
		System.gc();
	}

	  /* 更新進度條 */  
    Runnable setsb = new Runnable() {   
      // Starts or resumes the VideoView and then begins the seek-bar refresh; the play button,
      // file picking and panel switches all post this.
      public void run() {
        video.start();
        
        handler.post(updatesb) ;
    }
	  };

    /**
     * Sets the seek bar from the player once a second: max is the duration and progress the
     * position, both in milliseconds. It re-posts itself until removeCallbacks(updatesb) runs on
     * pause, completion, mode change or destroy.
     */
    Runnable updatesb = new Runnable() {   
      public void run() {
    	  sb.setMax(video.getDuration());
    	 
     	 sb.setProgress(video.getCurrentPosition());
       handler.postDelayed(updatesb, 1000);    
      }   
    };
    /**
     * On a dropped Bluetooth link, stops the sport-data check, disconnects through the function
     * handler and closes the screen without a summary.
     */
    private void showMsgDialog() {
		mFuctionHandler.stopCheckSportData();
		mFuctionHandler.disconnect();
		mFuctionHandler.stopCheckSportData();
		mFuctionHandler.disconnect();
		finish();
		
    }
    /**
     * On the first error, while no dialog is set, it flags the exception and stops data checks.
     * Each error cancels the waiting timer and starts a new 3 s one, so errors at 0 s and 2 s
     * resume checking at 5 s. The task runs on the timer's thread.
     */
    private void showSafeKeyErrorDialog() {
		if (mSafeKeyDialog == null ) {
			bExceptions = true;
			mFuctionHandler.stopCheckSportData();
		}
		
		if (mSafeKeyTimer != null) mSafeKeyTimer.cancel();
		mSafeKeyTimer = new Timer();
		mSafeKeyTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mSafeKeyDialog != null) {
					mSafeKeyDialog.dismiss();
					mSafeKeyDialog = null;
				}
				mFuctionHandler.checkSportDataLoadStatus((byte) 2);
			}}, 3000);

	}

		/**
		 * Saves a favorite: posts the account email, ur_name and ur_url to the site's
		 * savefavorurl.asp with 20 s connect and read timeouts. It returns the body on HTTP 200,
		 * "" on any other status and "x" on an exception. onPostExecute does nothing with the
		 * result.
		 */
		public class MyAsyncTask extends AsyncTask<String, Integer, String> {
			 @Override
			  protected void onPreExecute() {
				 
			   super.onPreExecute();
			
			  }
			  @Override
			  protected String doInBackground(String... params) {
			  	BasicHttpParams httpParameters = new BasicHttpParams();
		    	
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 20000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 20000;
		        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                
				 // The server base address comes from MainActivity.fithiwayUrl, which all three
				 // favorite tasks share.
				 HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/savefavorurl.asp");
			
				//使用NameValuePair來保存要傳遞的Post參數 
				List <NameValuePair> params1 = new ArrayList <NameValuePair> (); 
				//添加要傳遞的參數 
				params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", ""))); 
				params1.add(new BasicNameValuePair("ur_name", ur_name)); 
				params1.add(new BasicNameValuePair("ur_url", ur_url)); 
				String result="";
				//發出HTTP request 
				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
					//取得HTTP response 
					DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
					HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
					
					if (httpResponse.getStatusLine().getStatusCode() == 200){
			        	result = EntityUtils.toString(httpResponse.getEntity());
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = "x";
				}
			
		  return result;
			  }
			  @Override
			  protected void onProgressUpdate(Integer... progresses) {
			  }
			  
			  
			  @Override
			  protected void onPostExecute(String result) {
			   super.onPostExecute(result);
			  }
			 }
		
		/**
		 * Loads favorites: posts only the account email to getfavorurl.asp with the same timeouts
		 * and result rules as the save task. The list is built in onPostExecute on the UI thread.
		 */
		public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {
	  		 @Override
	  		  protected void onPreExecute() {    
	  		   super.onPreExecute();
	  		  }
	  		  @Override
	  		  protected String doInBackground(String... params) {
	  		  	BasicHttpParams httpParameters = new BasicHttpParams();
	  		    	
	  				// Set the timeout in milliseconds until a connection is established.
	  				int timeoutConnection = 20000;
	  				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	  				// Set the default socket timeout (SO_TIMEOUT) 
	  				// in milliseconds which is the timeout for waiting for data.
	  				int timeoutSocket = 20000;
	  		        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	                
	  				 HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/getfavorurl.asp");
	  			
	  				//使用NameValuePair來保存要傳遞的Post參數 
	  				List <NameValuePair> params1 = new ArrayList <NameValuePair> (); 
	  				//添加要傳遞的參數 
	  				params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", ""))); 
	  				String result="";
	  				//發出HTTP request 
	  				try {
	  					httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
	  					//取得HTTP response 
	  					DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
	  					HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
	  					
	  					if (httpResponse.getStatusLine().getStatusCode() == 200){
	  						result = EntityUtils.toString(httpResponse.getEntity());
	  					}
	  				} catch (Exception e) {
	  					e.printStackTrace();
	  					result = "x";
	  				}
	  		  return result;
	  		  }
	  		  @Override
	  		  protected void onProgressUpdate(Integer... progresses) {
	  		  }
	  		  
	  		  
	  		  @SuppressWarnings("deprecation")
			@Override
	  		  protected void onPostExecute(String result) {
	  		    	super.onPostExecute(result);
	  		    	// Each favorite becomes a list of [urid, ur_name, ur_url]. The item click
	  		    	// handlers read index 2 for the URL and index 0 for the id, so this order must
	  		    	// stay.
	  		    	ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
	  		    	try {
	  		    		// An empty or "x" result is not a JSON array, so it lands in the catch,
	  		    		// which closes the panel through imageButton49.
	  		    		JSONArray jsonArray = new JSONArray(result);

	  		    		final int length = jsonArray.length();
	  		    		
	  		    		for (int i = 0; i < length; i++) {

	  		    			JSONObject jsonObject = jsonArray.getJSONObject(i);

	  		    			String mpsid = jsonObject.getString("urid");
	  		    		    String mpsSubject = jsonObject.getString("ur_name");
	  		    		    String mpsKM = jsonObject.getString("ur_url");

	  		    			ArrayList<String> aa=new ArrayList<String>();
	  		    			
	  		    			aa.add(mpsid);
	  		    			aa.add(mpsSubject);
	  		    			aa.add(mpsKM);
	  		    			alnE.add(aa);
	  		    		}
	  		           
	  		    		// The panel appears only after a successful parse; tapping its background
	  		    		// closes it and gives focus back to the web controls.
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
							}
						});
	  		    		adapter = new Adapter_media_favorite(ADProgramTrainingActivity.this,alnE);
	  		    		listView.setAdapter(adapter);
	  		    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Opens the chosen favorite's URL in the WebView and closes the
								// panel.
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
							}
						});
	  		    		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							
							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
								// Stores the pressed item's id for MyAsyncTask01, then asks for
								// confirmation. The dialog is kept in a field so the delete task
								// can dismiss it; returning true keeps a plain click from also
								// firing.
								urid = alnE.get(position).get(0);
								web1.setFocusable(true);
								web2.setFocusable(true);
								web3.setFocusable(true);
								web4.setFocusable(true);
								et1.setFocusable(true);
								button23.setFocusable(true);
								webView2.setFocusable(true);
								llMediaMode2.setFocusable(true);
								AlertDialog.Builder builder = new AlertDialog.Builder(ADProgramTrainingActivity.this);
								builder.setMessage(getString(R.string.AlertIsdel))
								       .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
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
	  		    		imageButton49.performClick();
	  		    	}
	  		  }
	  		}
		
		/**
		 * Deletes a favorite: posts the email and the urid chosen by the long-press to
		 * delfavorurl.asp, with the same timeouts and result rules as the other tasks.
		 */
		public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

	  		 @Override
	  		  protected void onPreExecute() {

	  		   super.onPreExecute();

	  		  }
	  		  @Override
	  		  protected String doInBackground(String... params) {
	  			  // Reads the same "Fit_HI_WAY" preferences under a local name, separate from the
	  			  // activity's settings field.
	  			  SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", 0);
	  		  	BasicHttpParams httpParameters = new BasicHttpParams();
	  		    	
	  				// Set the timeout in milliseconds until a connection is established.
	  				int timeoutConnection = 20000;
	  				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	  				// Set the default socket timeout (SO_TIMEOUT) 
	  				// in milliseconds which is the timeout for waiting for data.
	  				int timeoutSocket = 20000;
	  		        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	                
	  				 HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/delfavorurl.asp");
	  			
	  				//使用NameValuePair來保存要傳遞的Post參數 
	  				List <NameValuePair> params1 = new ArrayList <NameValuePair> (); 
	  				//添加要傳遞的參數 
	  				params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", ""))); 
	  				params1.add(new BasicNameValuePair("urid", urid)); 
	  				String result="";
	  				//發出HTTP request 
	  				try {
	  					httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
	  					//取得HTTP response 
	  					DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
	  					HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
	  					
	  					if (httpResponse.getStatusLine().getStatusCode() == 200){
	  						result= EntityUtils.toString(httpResponse.getEntity());
	  					}
	  				} catch (Exception e) {
	  					e.printStackTrace();
	  					result = "x";
	  				}
	  		  return result;
	  		  }
	  		  @Override
	  		  protected void onProgressUpdate(Integer... progresses) {
	  		  }
	  		  
	  		  
	  		  @Override
	  		  protected void onPostExecute(String result) {
	  		   super.onPostExecute(result);
	  		   // The confirmation dialog closes unless the request threw; the favorites list is
	  		   // not reloaded here.
	  		   if(!"x".equals(result)){
	  			   dialog.dismiss();
	  		   }
	  		  }	  		  
	  		}
		@SuppressWarnings("deprecation")
		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	
	        // While the WebView has history, back walks it and returns true so the key goes no
	        // further. At index 1, it reloads url (the home page or last typed address) and clears
	        // history if the page differs from it; at index 0 it does nothing; otherwise it goes
	        // back.
	        if (webView2.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        	WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
	        	if(mWebBackForwardList.getCurrentIndex()== 1){
	        		if(webView2.getUrl().toString().equals(url)){
	        		}
	        		else{
	        			webView2.loadUrl(url);
	        			webView2.clearHistory();
		        		if(iqq==1){
		        		}
	        			iqq=1;
	        		}
	        	}
	        	else{
	        		if(mWebBackForwardList.getCurrentIndex()== 0){
	        		}
	        		else{
	        			iqq=0;
	        			webView2.goBack();
	        		}
	        	}
	            return true;
	        }
	        else{
	 
	        // In media mode, up moves focus from the favorites close button into the list when the
	        // panel is visible (0 is View.VISIBLE). Left and right seek 5 s back or forward only
	        // in seek mode and refresh the bar at once; down leaves seek mode. Every key then also
	        // reaches the default handling.
	        if (isMediaPg) {
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP){

				if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
					favorite.getVisibility() == 0){
				 if(imageButton49.hasFocusable()){
					 listView.requestFocus();
					 }
				}
				// In seek mode the other controls are made unfocusable so the D-pad only moves the
				// video; the up key here restores them.
				if(isSeekTo){
					isSeekTo = false;
					web1.setFocusable(true);
					web2.setFocusable(true);
					web3.setFocusable(true);
					web4.setFocusable(true);
					et1.setFocusable(true);
					button23.setFocusable(true);
					webView2.setFocusable(true);
					llMediaMode2.setFocusable(true);
					vedio2.setFocusable(true);
					vedio3.setFocusable(true);
				}
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
					if(isSeekTo){
						video.seekTo(video.getCurrentPosition()-5000);
						handler.post(updatesb);
						Log.e("123", "123left");
					}
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
					if(isSeekTo){
						video.seekTo(video.getCurrentPosition()+5000);
						handler.post(updatesb);
						Log.e("123", "123right");
					}
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					if(isSeekTo){
						isSeekTo = false;
						web1.setFocusable(true);
						web2.setFocusable(true);
						web3.setFocusable(true);
						web4.setFocusable(true);
						et1.setFocusable(true);
						button23.setFocusable(true);
						webView2.setFocusable(true);
						llMediaMode2.setFocusable(true);
						vedio2.setFocusable(true);
						vedio3.setFocusable(true);
					}
				}
		
			}
	        return super.onKeyDown(keyCode, event);
	      }
			
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				try {
					  Uri uri = data.getData();  
					  String stringuri[] = uri.toString().split("/");
					  TextView textView248 = (TextView) findViewById(R.id.textView248);
					  textView248.setText(stringuri[stringuri.length-1].toString());
					 MediaController mediaController = new MediaController(this);  
					 video.setOnCompletionListener(this);  
					 video.setOnErrorListener(this);  
					 video.setOnPreparedListener(this);  
					 video.setMediaController(mediaController);
				     video.setVideoURI(uri); 
				     playpause=1;
					 handler.post(setsb) ;
					 play.setImageResource(R.drawable.ic_pause_dark);	
				}
				catch (Exception e) {
					e.printStackTrace();}
		}
				/**
				 * Returning true marks the error as handled, so the VideoView shows no error
				 * dialog and does not call onCompletion for it.
				 */
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
				  return true;  
				}  
				  
				@Override
				public void onPrepared(MediaPlayer mp) {
				}
				/**
				 * At the end of playback, shows a toast, stops the seek-bar refresh and shows the
				 * play icon.
				 */
				@Override
				public void onCompletion(MediaPlayer mp) {
					Toast.makeText(this, getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();
					handler.removeCallbacks(updatesb);
					 play.setImageResource(R.drawable.ic_play_dark);
				}
	
	int iqq = 0;

	/**
	 * Empty, so the back key does not leave the workout; only the disconnect and ready-to-stop
	 * paths call finish.
	 */
	@Override
	public void onBackPressed() {
	}
}
