/*
 * Runs the live workout screen for a connected bike in heart-rate-target mode, with a media area
 * beside it that plays a picked video or audio file or browses web pages. The bike controller
 * singleton drives the screen. onResume registers this activity as its action listener, sport-data
 * callbacks refresh the readouts, the goal ring and the running averages, heart-rate callbacks
 * sound or stop an alert, and a status change to finished hands a summary to the result screen.
 * The media area switches between a video mode and a web mode through shared flags (cgWeb,
 * mediastate, selectstate, playpause, isSeekTo) and by changing which controls are focusable, so
 * D-pad navigation reaches only the controls in use. Three AsyncTasks post the stored account
 * email to the server to list, save and delete favourite web addresses.
 */
package quaveza.giant.com.fit_hi_way_tv.AIRBIKEHRC;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_sportresult_airbike;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.quickstart.CircleProgressView;

import com.api.ADTarget;
import com.api.ADWorkoutSummary;
import com.api.GCAIRBIKEActionListener;
import com.api.GCAIRBIKEBackgroundDisconnectListener;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADSportData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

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

public class ABHRCTrainingMainActivity extends Activity implements GCAIRBIKEActionListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener  {
	/**
	 * 1 while the video should be playing and its seek bar is being refreshed, 0 when paused; it
	 * is static, so every instance of this activity shares one value.
	 */
	public static int playpause = 0;
	private TextView mTextViewTime = null;
	private TextView mTextViewDistance = null;
	private TextView mTextViewCalories = null;
	private TextView mTextViewSpeed = null;
	private TextView mTextViewRpm = null;
	private TextView mTextViewHeartRate = null;
	private TextView mTextViewReminderHeartRate = null;
	private ImageView mImageViewHeartRateWarning = null;
	private MediaPlayer mMediaPlayer = null;
	Activity mContext = null;

	private CircleProgressView mCircleBar ;
	ProgressDialog progressBar;
	RelativeLayout relirh04 , relirh01 , media,menu_img , favorite ;
	LinearLayout menu,menu1,save,ibmode1,menu2;
	RelativeLayout RelativeLayout455;
	LinearLayout llMediaMode1 , llMediaMode2, llGeneralMode1,llGeneralMode2,llStart,llPause,llStop,tv_videoMenuLL , tv_webMenuLL, llViedoTitle,llWebTitle ;
	SharedPreferences settings;
	TextView textView301 , vedio1 , vedio2 , vedio3 , web1 , web2 , web3  , web4  ,txt1 ,tv11 ,tv2 , textView447,textView455;
	EditText et1, Edit ;
	Button button23;
	ImageView play,pause, StartButton, stop;
	ImageButton imageButton49 , imageButton51;
	VideoView video;
	SeekBar sb,sb2;
	AudioManager audiomanage ;
	int mMaxProgress , currentVolume ,maxVolume;
	String fnUnit;
	/**
	 * mProgress is the goal amount reached so far, and Progressint is its percentage of
	 * mMaxProgress, capped at 100 before it reaches the ring.
	 */
	int mProgress , Progressint;
	ListView listView;
	Adapter_media_favorite adapter;
	MyAsyncTask01 ayt01 ;
	MyAsyncTask2 ayt2;
	AlertDialog dialog;
	String slogan;

	Handler handler = new Handler();
	boolean Loadflaf = true;
	private TextView mediaplay;
	/**
	 * 1 while the media area is in video mode and 0 in web mode; opening the media area resumes
	 * the video only in video mode.
	 */
	int cgWeb = 1;
	/**
	 * 0 after the user picked a video and 1 after audio; closing the media area pauses playback
	 * only for video.
	 */
	int whichMedia = 0 ;
	/**
	 * True while the drop-down media menus are hidden; each tap on txt1 toggles it.
	 */
	boolean mediastate = true ;
	/**
	 * Chooses which menu txt1 opens: true shows the video menu, false the web menu.
	 */
	boolean selectstate = true ;
	String url, ur_url, ur_name , urid;
	WebView webView2;
	VideoView videoView2;
	int caloriessum = 0;
	/**
	 * Per-metric sample counts and sums behind the running averages; only samples above zero are
	 * counted, so idle moments don't pull an average down.
	 */
	double countSpeedNumber , countPulse ,countRpm;
	double sumSpeedNumber , sumPulse ,sumRpm;
	int maxPulse =  0  ;
	int maxRpm =  0  ;
	/**
	 * Highest speed seen, truncated to two decimals in the same way as the average speed.
	 */
	double maxSpeed ;
	double avgSpeedNumber = 0;
	int avgPulse = 0;
	int avgRpm;
	/**
	 * startTime is the local date and time with an AM/PM marker, and startTime2 is the same moment
	 * in GMT with seconds; both are fixed when the screen is created and passed to the result
	 * screen.
	 */
	String startTime, endTime , startTime2 ;
	/**
	 * True while seek mode is on; most controls then give up focus, so D-pad left and right step
	 * the video by five seconds instead of moving focus.
	 */
	boolean	isSeekTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_main_airbike);
		mContext = this;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 版本号21以上
			// setStatusBarColor only takes effect while this flag is set; the status bar is
			// painted black.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#000000"));

		}
		// The unit choices, goal values and account email all come from this preferences file; in
		// each unit check 0 is the default.
		settings = getSharedPreferences("Fit_HI_WAY", 0);
		mTextViewTime = (TextView) findViewById(R.id.textViewNew12);
		mTextViewDistance = (TextView) findViewById(R.id.textViewNew18);
		mTextViewCalories = (TextView) findViewById(R.id.textView446);
		mTextViewSpeed = (TextView) findViewById(R.id.textViewNew21);
		mTextViewRpm = (TextView) findViewById(R.id.textViewNew15);
		mTextViewHeartRate = (TextView) findViewById(R.id.textViewNew9);
		RelativeLayout455 = (RelativeLayout)findViewById(R.id.RelativeLayout455);
		RelativeLayout455.setVisibility(View.VISIBLE);
		textView455 = (TextView)findViewById(R.id.textView455);
		// Resets the shared static watt value, so the watt display doesn't show a reading left
		// from before this screen opened.
		ADSportData.Watt = 0;

		TextView mImageViewDistanceUnit = (TextView) findViewById(R.id.imageView_distance_unit);
		TextView mImageViewSpeedUnit = (TextView) findViewById(R.id.imageView_speed_unit);
		textView447 = (TextView) findViewById(R.id.textView447);
		// A view_km of 0 picks the metric labels for distance and speed, and any other value picks
		// the imperial ones; view_cal chooses the energy label the same way.
		if (settings.getInt("view_km",0)== 0) {
			mImageViewDistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
			mImageViewSpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
		}else{
			mImageViewDistanceUnit.setText(R.string.distance_imperial_unit);
			mImageViewSpeedUnit.setText(R.string.speed_imperial_unit);
		}
		if (settings.getInt("view_cal",0)== 0){
			textView447.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
		}else{
			textView447.setText(getResources().getString(R.string.systemset_txt18));
		}

		StartButton = (ImageView) findViewById(R.id.imageView119);
		pause = (ImageView) findViewById(R.id.imageView120);
		stop = (ImageView) findViewById(R.id.imageView121);
		StartButton.setEnabled(false);
		StartButton.setFocusable(false);
		StartButton.setImageResource(R.drawable.quick_tv_27);
		// Start resumes the workout and updates the image buttons and their row counterparts
		// together: start becomes disabled and dimmed and pause becomes enabled. The stop image
		// stays disabled while running, but the stop row is enabled.
		StartButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GCAIRBIKEgBikeController.getInstance().resumeStart();
				pause.setEnabled(true);
				pause.setFocusable(true);
				StartButton.setEnabled(false);
				StartButton.setFocusable(false);
				stop.setEnabled(false);
				stop.setFocusable(false);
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
		// Pause tells the controller to pause, then enables start and stop and dims pause; the
		// stop row keeps its earlier enabled state.
		pause.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GCAIRBIKEgBikeController.getInstance().pause();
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

		// Stop only sends the request to the controller; the screen is left in
		// onAIRBIKEStatusChanged when the status reads finished.
		stop.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GCAIRBIKEgBikeController.getInstance().stop();
			}
		});

		mImageViewHeartRateWarning = (ImageView) findViewById(R.id.imageViewHeartRateWarning);
		mTextViewReminderHeartRate = (TextView) findViewById(R.id.textViewNew5);

		// The target heart rate is shown only when the controller has a target with a pulse above
		// zero.
		ADTarget target = GCAIRBIKEgBikeController.getInstance().getTarget();
		if (target != null && target.getPulse() > 0) {
			mTextViewReminderHeartRate.setVisibility(View.VISIBLE);
			mTextViewReminderHeartRate.setText(String.valueOf(target.getPulse()));
		}

		// When the controller reports a disconnect in the background, a notification is posted
		// that reopens this activity when tapped. FLAG_UPDATE_CURRENT reuses any earlier pending
		// intent with request code 0.
		GCAIRBIKEgBikeController.getInstance().setBackgroundDisconnectListener(new GCAIRBIKEBackgroundDisconnectListener() {

			@SuppressLint("NewApi")
			@Override
			public void onAIRBIKEBackgroundDisconnect() {
				Intent intent1 = new Intent(ABHRCTrainingMainActivity.this, ABHRCTrainingMainActivity.class);
				PendingIntent pit = PendingIntent.getActivity(ABHRCTrainingMainActivity.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = null;
				// API 11 and above use the builder with auto-cancel; older versions fill in the
				// legacy fields directly.
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					notification = new Notification.Builder(ABHRCTrainingMainActivity.this).setContentTitle(getString(R.string.warning)).setContentText(getString(R.string.bluetooth_disconnected))
							.setTicker(getString(R.string.bluetooth_disconnected),null).setSmallIcon(R.drawable.ic_launcher)
							.setContentIntent(pit).setAutoCancel(true).build();
				} else {
					notification = new Notification();
					notification.icon  = R.drawable.ic_launcher;
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.tickerText = getString(R.string.bluetooth_disconnected);
				}
				if (notification != null) {
					// Posting under the fixed id 10 replaces any earlier disconnect notice instead
					// of adding another one.
					mNM.notify(10, notification);
				}
			}
		});

		mCircleBar = (CircleProgressView)findViewById(R.id.viewCP01);
		mCircleBar.setProgress(0);

		// fnUnit names the goal's unit and later decides which sport value counts toward the goal.
		fnUnit = settings.getString("fnUnit", "");
		// Commas are turned into dots so values saved with a decimal comma still parse, and the
		// result is then truncated: "12,7" becomes 12.7 and then 12.
		mProgress = (int) Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", "."));
		mMaxProgress = (int) Float.parseFloat(settings.getString("fnValue_day", "0").replace(",", "."));
		// A zero goal would cause a division by zero, so the percentage is forced to 0.
		if (mMaxProgress == 0) {
			Progressint = 0;
		} else {
			// Integer division happens before rounding, so the percentage is floored: 45 reached
			// of 60 gives 4500 / 60 = 75, and 59 of 60 gives 98.
			Progressint = Math.round(mProgress * 100 / mMaxProgress);
		}

		// Bands of 20 percent pick the slogan: 75 falls in 60 to 79 and takes slogan4. A value of
		// 100 or more takes slogan6 and is capped at 100 so the ring never overfills. A negative
		// percentage matches no band and leaves slogan as it was.
		if (Progressint >= 0 && Progressint < 20) {
			slogan = getString(R.string.exercisesummary_slogan1);
		} else if (Progressint >= 20 && Progressint < 40) {
			slogan = getString(R.string.exercisesummary_slogan2);
		} else if (Progressint >= 40 && Progressint < 60) {
			slogan = getString(R.string.exercisesummary_slogan3);
		} else if (Progressint >= 60 && Progressint < 80) {
			slogan = getString(R.string.exercisesummary_slogan4);
		} else if (Progressint >= 80 && Progressint < 100) {
			slogan = getString(R.string.exercisesummary_slogan5);
		} else if (Progressint >= 100) {
			slogan = getString(R.string.exercisesummary_slogan6);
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
		// Initial state: only start can be used, and pause and stop stay disabled and dimmed until
		// the workout is started.
		StartButton.setEnabled(true);
		StartButton.setFocusable(true);
		pause.setEnabled(false);
		pause.setFocusable(false);
		stop.setEnabled(false);
		stop.setFocusable(false);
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

		// The row layouts repeat the start, pause and stop actions of the image buttons for D-pad
		// focus, and update both sets of views.
		llStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GCAIRBIKEgBikeController.getInstance().resumeStart();
				pause.setEnabled(true);
				pause.setFocusable(true);
				StartButton.setEnabled(false);
				StartButton.setFocusable(false);
				stop.setEnabled(false);
				stop.setFocusable(false);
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
		llPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GCAIRBIKEgBikeController.getInstance().pause();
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
		llStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GCAIRBIKEgBikeController.getInstance().stop();
			}
		});

		// Opening the media area replaces the general panels with the media panels and, in video
		// mode, resumes playback through setsb.
		mediaplay = (TextView) findViewById(R.id.textView437);
		mediaplay.setOnTouchListener(downtsp);
		mediaplay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
		llMediaMode2.setOnTouchListener(downtsp);
		// Closing the media area restores the general panels; a video is paused and its seek-bar
		// refresh stopped, while picked audio keeps playing.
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
				if (whichMedia == 0) {
					playpause = 0;
					video.pause();
					handler.removeCallbacks(updatesb);
					play.setImageResource(R.drawable.ic_play_dark);
				}
			}
		});

		audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sb2 = (SeekBar) findViewById(R.id.seekBar6);
		// The volume bar maps one-to-one onto the volume steps of the music stream.
		maxVolume = audiomanage
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		sb2.setMax(maxVolume);
		currentVolume = audiomanage
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		sb2.setProgress(currentVolume);
		sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// The bar is set back to the volume the system actually applied, so it never shows
				// a level the stream didn't take.
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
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

		video = (VideoView) findViewById(R.id.videoView2);
		video.setFocusable(false);
		sb = (SeekBar) findViewById(R.id.seekBar7);
		// Seeking happens only when the bar is released. The bar is in milliseconds because
		// updatesb sets its max to the video duration, and unless it is released at the very end,
		// playback then resumes.
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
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

		play = (ImageView) findViewById(R.id.imageView2);
		play.setOnTouchListener(downtsp);
		// Toggles playback: starting goes through setsb, which also begins the one-second seek-bar
		// refresh, and pausing cancels that refresh.
		play.setOnClickListener(new OnClickListener() {

			@Override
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
		// The chosen list item sets whichMedia and the MIME filter, then the system picker returns
		// the file to onActivityResult with request code 0.
		textView301.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mediastate = true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				final String[] lunch = {
						getString(R.string.mediaPlayVideo),
						getString(R.string.mediaPlayMusic) };
				AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(ABHRCTrainingMainActivity.this);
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
				// The neutral button only closes the dialog.
				DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				};

				MyAlertDialog.setItems(lunch, ListClick);
				MyAlertDialog.setNeutralButton(getString(R.string.mediaPlayCancel),
						OkClick);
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




		// Spinner shown while a page loads inside the web view; it is cancelable, so the user can
		// dismiss a slow load.
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(true);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setMessage(getResources().getString(R.string.toast_txt7));

		WebSettings websettings = webView2.getSettings();
		// JavaScript and script-opened windows are allowed, while zoom and its controls are turned
		// off.
		websettings.setJavaScriptEnabled(true);
		websettings.setSupportZoom(false);
		websettings.setBuiltInZoomControls(false);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView2.setVerticalScrollBarEnabled(false);// 垂直捲軸
		webView2.setHorizontalScrollBarEnabled(false);// 水平捲軸

		webView2.requestFocusFromTouch();

		vedio1.setOnTouchListener(downtsp);
		// Pauses the video and stops the seek-bar refresh without leaving the media area.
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

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				progressBar.show();
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.dismiss();
			}

			public void onFormResubmission (WebView view, Message dontResend, Message resend){
				// Form re-posts are always resent without asking the user.
				resend.sendToTarget();
			}

			@Override
			public void doUpdateVisitedHistory (WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				if (iqq == 1) {
					iqq = 0;
					webView2.clearHistory();
				}
			}
		});
		webView2.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				new AlertDialog.Builder(ABHRCTrainingMainActivity.this)
						.setTitle(getString(R.string.title_txt16)).setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new AlertDialog.OnClickListener() {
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

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
										  boolean isUserGesture, Message resultMsg) {
				return true;
			}
		});

		llViedoTitle = (LinearLayout) findViewById(R.id.llVideoTitle);
		llWebTitle = (LinearLayout) findViewById(R.id.llWebTitle);
		txt1.setOnTouchListener(downtsp);
		// The first tap shows the video or web menu according to selectstate, and the next tap
		// hides all menus.
		txt1.setOnClickListener(new OnClickListener() {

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
		// Switches to web mode: loads the home page from string resources, shows the web title and
		// menu, sets cgWeb to 0, pauses the video and collapses the play bar by setting its layout
		// height to 0.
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
				cgWeb = 0;

				playpause = 0;
				video.pause();
				handler.removeCallbacks(updatesb);
				play.setImageResource(R.drawable.ic_play_dark);

				tv_videoMenuLL.setVisibility(View.GONE);
				tv_webMenuLL.setVisibility(View.VISIBLE);
				android.view.ViewGroup.LayoutParams params = menu2.getLayoutParams();
				params.height = 0;

			}
		});

		web1.setOnTouchListener(downtsp);
		web1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back only when there is history; otherwise the tap does nothing.
				if(webView2.canGoBack()){
					webView2.goBack();
				}
			}
		});

		save = (LinearLayout) findViewById(R.id.save);
		tv11 = (TextView) findViewById(R.id.tv11);
		tv2 = (TextView) findViewById(R.id.tv2);
		Edit = (EditText) findViewById(R.id.Edit);

		// A focused field turns orange and an unfocused one white; the same pattern marks the
		// fields of the save panel and the address box.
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
		// Opens the save-favourite panel and makes only its two buttons and its name field
		// focusable, so the D-pad stays inside the panel.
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
		// Cancel closes the panel and gives focus back to the other controls; start and pause get
		// it back only when enabled, so focus never lands on a disabled button.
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
				if (llStart.isEnabled()) {
					llStart.setFocusable(true);
				} else{
					llStart.setFocusable(false);
				}
				if (llPause.isEnabled()) {
					llPause.setFocusable(true);
				} else{
					llPause.setFocusable(false);
				}

				llStop.setFocusable(true);

				llMediaMode2.setFocusable(true);

			}
		});
		tv2.setOnTouchListener(downtsp);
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
				if (llStart.isEnabled()) {
					llStart.setFocusable(true);
				} else{
					llStart.setFocusable(false);
				}
				if (llPause.isEnabled()) {
					llPause.setFocusable(true);
				} else{
					llPause.setFocusable(false);
				}

				llStop.setFocusable(true);

				// An empty name is refused with a toast and the panel stays open; otherwise the
				// address of the current page is saved under that name in the background.
				ur_name = Edit.getText().toString();
				ur_url = webView2.getUrl();
				if (ur_name.equals("")) {
					Toast.makeText(ABHRCTrainingMainActivity.this,
							getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG)
							.show();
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
		// Opens the favourites list. The fetch runs in MyAsyncTask2, which shows the panel once
		// the reply parses, and meanwhile the other controls lose focus so the D-pad stays in the
		// list.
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
				llStart.setFocusable(false);
				llPause.setFocusable(false);
				llStop.setFocusable(false);
				webView2.setFocusable(false);
				llMediaMode2.setFocusable(false);
			}
		});

		// Closes the favourites panel and restores focus in the same way as the cancel button of
		// the save panel.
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
				if (llStart.isEnabled()) {
					llStart.setFocusable(true);
				} else{
					llStart.setFocusable(false);
				}
				if (llPause.isEnabled()) {
					llPause.setFocusable(true);
				} else{
					llPause.setFocusable(false);
				}

				llStop.setFocusable(true);

			}
		});

		web4.setOnTouchListener(downtsp);
		// Leaves web mode for video mode: pauses the web view, restores the video title and menu,
		// sets cgWeb to 1, resumes the video and gives the play bar a height of 60 dp, which is
		// 120 pixels at density 2.0.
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
				cgWeb = 1;

				playpause = 1;
				handler.post(setsb);
				play.setImageResource(R.drawable.ic_pause_dark);

				tv_videoMenuLL.setVisibility(View.VISIBLE);
				tv_webMenuLL.setVisibility(View.GONE);
				android.view.ViewGroup.LayoutParams params = menu2.getLayoutParams();
				params.height = (int) (60*getResources().getDisplayMetrics().density);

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
		button23.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!et1.getText().toString().equals("")) {

					if (et1.getText().toString().startsWith("http")) {
						url = et1.getText().toString();
					}else{
						url = "http://" + et1.getText().toString();
					}
					webView2.loadUrl(url);
				}
			}
		});

		// The AM/PM marker comes right before a 24-hour hour, so an afternoon start prints the
		// marker followed by a time such as 14:05.
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
		startTime = dateformat2.format(new Date());

		SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// startTime2 is formatted in GMT and becomes the startTime value for the result screen.
		dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
		startTime2 = dateformat3.format(new Date());

		imageButton51 = (ImageButton) findViewById(R.id.imageButton51);
		// Toggles seek mode. Entering it takes focus away from every other control, so D-pad left
		// and right reach the seek branches in onKeyDown; leaving it gives them their focus back.
		imageButton51.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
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



	@Override
	protected void onDestroy() {
		// Detaches the disconnect listener first, so the controller no longer calls back into this
		// activity, then cancels both video runnables and releases the alert player.
		GCAIRBIKEgBikeController.getInstance().setBackgroundDisconnectListener(null);
		handler.removeCallbacks(setsb);
		handler.removeCallbacks(updatesb);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// The receiver is unregistered only in wire mode; unregisterReceiver throws
		// IllegalArgumentException when the receiver isn't registered, and that exception is
		// caught and logged.
		if (GCAIRBIKEgBikeController.getInstance().isComWire()) {
			try {
				unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
		System.gc();
	}

	@Override
	
	public void onResume() {
		super.onResume();
		// Reattaches as the controller's action listener each time the screen becomes visible,
		// refreshes the button states from the current status, keeps the screen on and checks for
		// a lost connection.
		GCAIRBIKEgBikeController.getInstance().setActionListener(this);
		spinningBikeStatusChanged();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ifConnectionError();
	}
	
	private void ifConnectionError() {
		// 4: connection lost
		if (GCAIRBIKEgBikeController.getInstance().getSpinningBikeConnectionStatus() == 4) {
			// The OK button of this dialog closes the activity; the dialog is raised on resume and
			// on every connection change while the status reads lost.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(getString(R.string.bluetooth_disconnected));
			alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});
			alert.show();
		}
	}
	@Override
	
	public void onPause() {
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// With the listener detached, sport-data and heart-rate callbacks don't reach this screen
		// while it is paused.
		GCAIRBIKEgBikeController.getInstance().setActionListener(null);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown.
		return false;
	}
	
	@Override
	public void onAIRBIKEConnectionStatusChanged(int connectionStatus) {
		ifConnectionError();
	}

	/**
	 * Left empty so the back key never closes the workout screen; onKeyDown handles back only for
	 * web history.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Enables the start, pause and stop image buttons according to the controller status; the row
	 * layouts and button images are left as they are.
	 */
	private void spinningBikeStatusChanged() {
		int spinningBikeStatus = GCAIRBIKEgBikeController.getInstance().getSpinningBikeStatus();
		// 1: running, 2: paused
		if (spinningBikeStatus == 1) {
			StartButton.setEnabled(false);
			pause.setEnabled(true);
			stop.setEnabled(true);
		} else if (spinningBikeStatus == 2) {
			StartButton.setEnabled(true);
			pause.setEnabled(false);
			stop.setEnabled(true);
		} else {
			StartButton.setEnabled(false);
			pause.setEnabled(false);
			stop.setEnabled(false);
		}
	}

	/**
	 * Follows headset-plug broadcasts: in wire mode, and when the service state is 2 or 5,
	 * plugging in (state extra 1) starts wire communication and any other state stops it.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				if ((GCAIRBIKEgBikeController.getInstance().getServiceState() == 2) || (GCAIRBIKEgBikeController.getInstance().getServiceState() == 5)) {
					if (GCAIRBIKEgBikeController.getInstance().isComWire()) {
						if (intent.getIntExtra("state", 0) == 1) {
							GCAIRBIKEgBikeController.getInstance().startComwireComm();
						} else {
							GCAIRBIKEgBikeController.getInstance().stopComwireComm();
						}
					}
				}
			}
		}
	};

	@Override
	public void onAIRBIKEStatusChanged(int status) {
		// The buttons are refreshed first, then the status is read again to see whether the
		// workout has finished.
		spinningBikeStatusChanged();
		int spinningBikeStatus = GCAIRBIKEgBikeController.getInstance().getSpinningBikeStatus();
		// 0: workout finished, summary available
		if (spinningBikeStatus == 0) {
			ADWorkoutSummary workoutSummary = GCAIRBIKEgBikeController.getInstance().mWorkoutSummary;
			// Builds the result strings: time as two-digit minutes and seconds (5 min 7 s gives
			// 05:07), and distance and speeds to two decimals. The averages and maxima come from
			// this screen's own sampling, and both watt values are sent as 0.
			exittonext(String.format("%02d:%02d", workoutSummary.getMinute(), workoutSummary.getSecond()), String.format("%.2f", workoutSummary.getDistance()),
					String.format("%d", workoutSummary.getCalories()),String.format("%.2f",avgSpeedNumber ),avgPulse + "",("0"),
					String.format("%.2f",maxSpeed),maxPulse + "",maxRpm + "",avgRpm + "","0");
		}
	}

	void exittonext(String TimeNumber, String DistanceNumber, String CaloriesNumber, String avgSpeedNumber,
					String avgPulse, String avgWATT, String maxSpeed, String maxPulse, String maxRpm, String avgRpm,
					String maxWatt) {
		// Stops the web content before the screen is left, then drops the reference to the view.
		webView2.loadUrl("http://yahoo.com");
		webView2.stopLoading();
		webView2 = null;

		SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
		// endTime holds only the AM/PM marker and the time, so TimeTimeRange reads as the start
		// date and time, a tilde, then the end time.
		endTime = dateformat2.format(new Date());

		try {
			Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null)
					.invoke(webView2, (Object[]) null);
		} catch (Exception e) {
		}

		// Every value travels as a string in the bundle, and mapType and TopDefauut are fixed at
		// 0. Calling finish() right after starting the result screen keeps this screen off the
		// back stack.
		Intent mIntentADWorkoutSummary = new Intent(this, Activity_sportresult_airbike.class);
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
		mIntentADWorkoutSummary.putExtras(mBundle);
		startActivity(mIntentADWorkoutSummary);
		finish();
		System.gc();
	}

	@Override
	public void onAIRBIKEDidReceiveSportData(ADSportData sportData) {

		String changkm;

		mTextViewTime.setText(String.format("%02d:%02d", sportData.getMinute(), sportData.getSecond()));
		// Distance and speed go through the unit helpers of change with view_km, and calories with
		// view_cal; the converted text is reused below for the Joule and mile goals.
		changkm = change.changempUnit(settings.getInt("view_km",0),String.format("%.2f", sportData.getDistance()));
		mTextViewDistance.setText(changkm);

		String changcal;

		changcal = change.changempUnit2(settings.getInt("view_cal",0),String.valueOf(sportData.getCalories()));
		mTextViewCalories.setText(changcal);
		String changespeedUnit = change.changespeedUnit(settings.getInt("view_km",0),String.format("%.02f", sportData.getSpeed()));
		mTextViewSpeed.setText(changespeedUnit);
		mTextViewRpm.setText(String.format("%d", sportData.getSpeedRpm()));
		mTextViewHeartRate.setText(String.format("%d", sportData.getPulse()));
		// Speed, cadence and pulse are shown as plain numbers; watts are read from the shared
		// static field and truncated to an int.
		textView455.setText(String.format("%d",(int) ADSportData.Watt));

		// Progress is the stored daily amount plus this session's value in the goal's unit, and
		// each unit matches either its English or its localized name. For example, a stored 12 km
		// plus 3.6 km ridden gives 12 + 4 = 16. An unknown unit leaves mProgress unchanged.
		if (fnUnit.equals("公里") || fnUnit.equals("km")) {
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(sportData.getDistance()));
		} else if (fnUnit.equals("分") || fnUnit.equals("min")) {
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(sportData.getMinute()));
		}else if (fnUnit.equals("卡") || fnUnit.equals("cal")) {
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round(sportData.getCalories()));
		}else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule")) {
			// The Joule goal parses the converted calorie text as an integer, so this branch
			// requires changcal to be whole-number text.
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round( Integer.parseInt(changcal)));
		} else if (fnUnit.equals("英里") || fnUnit.equals("mi")) {
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", ".")) + Math.round( Float.parseFloat(changkm.replace(",", "."))));
		}

		// Uses the same floored percentage and slogan bands as onCreate, recomputed for every
		// sample.
		if (mMaxProgress == 0) {
			Progressint = 0;
		} else {
			Progressint = Math.round(mProgress * 100 / mMaxProgress);
		}

		if (Progressint >= 0 && Progressint < 20) {
			slogan = getString(R.string.exercisesummary_slogan1);
		} else if (Progressint >= 20 && Progressint < 40) {
			slogan = getString(R.string.exercisesummary_slogan2);
		} else if (Progressint >= 40 && Progressint < 60) {
			slogan = getString(R.string.exercisesummary_slogan3);
		} else if (Progressint >= 60 && Progressint < 80) {
			slogan = getString(R.string.exercisesummary_slogan4);
		} else if (Progressint >= 80 && Progressint < 100) {
			slogan = getString(R.string.exercisesummary_slogan5);
		} else if (Progressint >= 100) {
			slogan = getString(R.string.exercisesummary_slogan6);
			Progressint = 100;
		}

		mCircleBar.setProgress(Progressint);

		// Averages count only moving samples. Speed averages are truncated to two decimals, not
		// rounded: a mean of 12.3456 becomes 1234.56, is cut to 1234, and gives 12.34.
		if (sportData.getSpeed() > 0) {
			countSpeedNumber++;
			sumSpeedNumber = sumSpeedNumber + sportData.getSpeed();
			double dg = sumSpeedNumber / countSpeedNumber;
			avgSpeedNumber = (int) (dg * 100) / 100d;
			if (sportData.getSpeed() > maxSpeed)
			{
				maxSpeed = (int) (sportData.getSpeed() * 100) / 100d;
			}
		}
		if (sportData.getPulse() > 0) {
			countPulse++;
			sumPulse = sumPulse + sportData.getPulse();
			// Average pulse is truncated to a whole beat: 145, 146 and 148 sum to 439, and 439 / 3
			// = 146.33 gives 146.
			double dg = sumPulse / countPulse;
			avgPulse = (int) (dg);
			if (sportData.getPulse() > maxPulse)
			{
				maxPulse =  sportData.getPulse();
			}
		}

		if (sportData.getSpeedRpm() > 0) {
			countRpm++;
			sumRpm = sumRpm + sportData.getSpeedRpm();
			// Cadence follows the same truncating rule as pulse.
			double dg = sumRpm / countRpm;
			avgRpm = (int) (dg);
			if (sportData.getSpeedRpm() > maxRpm)
			{
				maxRpm = sportData.getSpeedRpm();
			}
		}
	}

	@Override
	public void onAIRBIKEDidReceiveLogo(int resourceId) {
	}

	@Override
	public void onAIRBIKEPlusExceedTargetMinus10() {
		// At target minus 10 the alert plays once, and it is skipped in wire mode. Any earlier
		// player is released first, so only one alert player exists at a time.
		if (!GCAIRBIKEgBikeController.getInstance().isComWire()) {
			if (mMediaPlayer != null)
				mMediaPlayer.release();
			mMediaPlayer = MediaPlayer.create(this, R.raw.alert);
			mMediaPlayer.start();
		}
	}

	@Override
	public void onAIRBIKEPlusLowerThanTargetMinus10() {
		// Dropping back stops a playing alert and hides the warning icon.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
			mMediaPlayer.stop();
		if (mImageViewHeartRateWarning.getVisibility() == View.VISIBLE)
			mImageViewHeartRateWarning.setVisibility(View.GONE);
	}

	@Override
	public void onAIRBIKEPlusExceedTarget() {
		// Above the target the alert loops until a lower-than-target callback stops it, and the
		// warning icon is shown.
		if (!GCAIRBIKEgBikeController.getInstance().isComWire()) {
			if (mMediaPlayer != null)
				mMediaPlayer.release();
			mMediaPlayer = MediaPlayer.create(this, R.raw.alert);
			mMediaPlayer.setLooping(true);
			mMediaPlayer.start();
		}
		if (mImageViewHeartRateWarning.getVisibility() == View.GONE)
			mImageViewHeartRateWarning.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAIRBIKEPlusLowerThanTarget() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
			mMediaPlayer.stop();
		if (mImageViewHeartRateWarning.getVisibility() == View.VISIBLE)
			mImageViewHeartRateWarning.setVisibility(View.GONE);
	}

	@Override
	public void onAIRBIKEHeartRateModeEnableChange(boolean isHeartRateModeEnable) {
		
	}

	/**
	 * Press feedback for tappable views: half opacity on touch down and full opacity on up or any
	 * other action. Returning false lets the click listener still run.
	 */
	View.OnTouchListener downtsp = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				view.setAlpha((float) 0.5);
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				view.setAlpha((float) 1);
			} else {
				view.setAlpha((float) 1);
			}
			return false;
		}
	};

	/**
	 * Set to 1 after a back press at history index 1; doUpdateVisitedHistory clears the history
	 * and resets it to 0 on the next history update.
	 */
	int iqq = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled only while the web view has history. At index 1, the first press goes
		// back one page and sets iqq. A press with iqq already at 1 closes the media area if it is
		// showing without the web view, and switches from web mode back to video mode as web4
		// does. Deeper in history the press just goes back and clears iqq.
		if (webView2.canGoBack()&&event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			WebBackForwardList mWebBackForwardList = webView2
					.copyBackForwardList();
			if (mWebBackForwardList.getCurrentIndex() == 1) {

				if (media.getVisibility() == View.VISIBLE &&  webView2.getVisibility() == View.GONE) {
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

				if (iqq == 1) {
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
					cgWeb = 1;

					playpause = 1;
					handler.post(setsb);
					play.setImageResource(R.drawable.ic_pause_dark);

					tv_videoMenuLL.setVisibility(View.VISIBLE);
					tv_webMenuLL.setVisibility(View.GONE);
					android.view.ViewGroup.LayoutParams params = menu2.getLayoutParams();
					params.height = (int) (60 * getResources().getDisplayMetrics().density);
				} else{
					webView2.goBack();
				}
				iqq = 1;

			} else {
				iqq = 0;
				webView2.goBack();
			}
			// Returning true consumes the back key, so the default handling never runs for it.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Pressing up from the favourites close button moves focus into the list; up also
			// leaves seek mode and gives every control its focus back.
			if (favorite.getVisibility() == View.VISIBLE&&imageButton49.hasFocusable()) {
				listView.requestFocus();
			}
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
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (isSeekTo) {
				// In seek mode, left and right move the video by 5000 ms and refresh the seek bar
				// at once; outside seek mode they only move focus.
				video.seekTo(video.getCurrentPosition()-5000);
				handler.post(updatesb);
				Log.e("123", "123left");
			}
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (isSeekTo) {
				video.seekTo(video.getCurrentPosition()+5000);
				handler.post(updatesb);
				Log.e("123", "123right");
			}
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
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
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// A cancelled picker delivers null data, so getData throws and the catch leaves the
			// current media untouched.
			Uri uri = data.getData();
			// The last path segment is shown as the file name: a URI ending in /videos/clip.mp4
			// shows clip.mp4.
			String[] uris = uri.toString().split("/");

			TextView textView248 = (TextView) findViewById(R.id.textView248);
			textView248.setText(uris[uris.length - 1]);
			MediaController mediaController = new MediaController(
					ABHRCTrainingMainActivity.this);
			// This activity becomes the completion, error and prepared listener for the video, and
			// playback starts right away through setsb.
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

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so VideoView shows no error dialog and
		// doesn't call onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// At the end of playback a toast appears, the seek-bar refresh stops and the play icon
		// comes back.
		Toast.makeText(ABHRCTrainingMainActivity.this,
				getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();

		handler.removeCallbacks(updatesb);
		play.setImageResource(R.drawable.ic_play_dark);
	}

	/**
	 * Starts playback and begins the seek-bar refresh loop.
	 */
	Runnable setsb = new Runnable() {
		public void run() {
			video.start();
			handler.post(updatesb);
		}
	};

	/**
	 * Re-posts itself every 1000 ms, keeping the seek bar's max at the video duration and its
	 * progress at the current position in milliseconds; it runs until removeCallbacks cancels it.
	 */
	Runnable updatesb = new Runnable() {
		public void run() {

			sb.setMax(video.getDuration());
			sb.setProgress(video.getCurrentPosition());
			handler.postDelayed(updatesb, 1000);
		}
	};

	/**
	 * Fetches the favourite web addresses for the account email stored under acc_str and fills the
	 * favourites list with them.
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
			// Both the connection and the read time out after 20 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);

			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getfavorurl.asp");

			List<NameValuePair> params1 = new ArrayList<>();
			// Email is the only form field; a missing acc_str sends an empty value.
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));

			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				// A reply other than 200 gives an empty string and any exception gives "x";
				// neither parses as a JSON array, so both send onPostExecute into its catch
				// branch.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse
							.getEntity());
				}
			}catch (Exception e) {
				e.printStackTrace();
				result = "x";
			}
			return result;
		}


		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Each row holds urid, ur_name and ur_url at positions 0, 1 and 2, and the click
			// handlers below read them by those positions.
			final ArrayList<ArrayList<String>> alnE = new ArrayList<>();
			try {
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String mpsid = jsonObject.getString("urid");
					String mpsSubject = jsonObject.getString("ur_name");
					String mpsKM = jsonObject.getString("ur_url");

					ArrayList<String> aa = new ArrayList<>();
					aa.add(mpsid);
					aa.add(mpsSubject);
					aa.add(mpsKM);
					alnE.add(aa);
				}
				// The panel appears only after the whole reply has parsed.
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
						if (llStart.isEnabled()) {
							llStart.setFocusable(true);
						} else {
							llStart.setFocusable(false);
						}
						if (llPause.isEnabled()) {
							llPause.setFocusable(true);
						} else {
							llPause.setFocusable(false);
						}

						llStop.setFocusable(true);
					}
				});

				adapter = new Adapter_media_favorite(ABHRCTrainingMainActivity.this, alnE);
				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
						// Tapping a row loads its address in the web view, closes the panel and
						// restores focus.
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
						if (llStart.isEnabled()) {
							llStart.setFocusable(true);
						} else {
							llStart.setFocusable(false);
						}
						if (llPause.isEnabled()) {
							llPause.setFocusable(true);
						} else {
							llPause.setFocusable(false);
						}

						llStop.setFocusable(true);
					}
				});

				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {
						// A long press stores the row's id in the shared urid field, which
						// MyAsyncTask01 reads once the user confirms the deletion.
						urid = alnE.get(position).get(0);
						web1.setFocusable(true);
						web2.setFocusable(true);
						web3.setFocusable(true);
						web4.setFocusable(true);
						et1.setFocusable(true);
						button23.setFocusable(true);
						webView2.setFocusable(true);
						llMediaMode2.setFocusable(true);
						if (llStart.isEnabled()) {
							llStart.setFocusable(true);
						} else {
							llStart.setFocusable(false);
						}
						if (llPause.isEnabled()) {
							llPause.setFocusable(true);
						} else {
							llPause.setFocusable(false);
						}
						llStop.setFocusable(true);

						AlertDialog.Builder builder = new AlertDialog.Builder(ABHRCTrainingMainActivity.this);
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
						// The dialog is kept in a field so that MyAsyncTask01 can dismiss it after
						// the server replies.
						dialog = builder.create();
						dialog.show();
						return true;
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				// When the reply isn't a JSON array, a click on the close button is simulated,
				// which hides the panel and restores focus.
				imageButton49.performClick();
			}

		}
	}

	/**
	 * Deletes the favourite whose id is in urid for the stored account email, with the same
	 * 20-second timeouts.
	 */
	public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", 0);

			String result = "";

			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);

			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorurl.asp");

			List<NameValuePair> params1 = new ArrayList<>();
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
			params1.add(new BasicNameValuePair("urid", urid));

			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse
							.getEntity());
				}
			}catch (Exception e) {
				e.printStackTrace();
				result = "x";
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The confirmation dialog closes after any reply except the exception marker "x", so a
			// request that threw leaves it open.
			if(!"x".equals(result)) {
				dialog.dismiss();
			}
		}
	}


	/**
	 * Saves the current page under the typed name by sending the email, ur_name and ur_url fields;
	 * the reply is not used.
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
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);

			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorurl.asp");

			List<NameValuePair> params1 = new ArrayList<>();
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
			params1.add(new BasicNameValuePair("ur_name",ur_name ));
			params1.add(new BasicNameValuePair("ur_url",ur_url ));

			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse
							.getEntity());
				}
			}catch (Exception e) {
				e.printStackTrace();
				result = "x";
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
}
