/*
 * Drives a spinning-bike workout screen. It takes sport data, status and heart-rate callbacks from
 * ADSpinningBikeController, shows live readouts, a daily-goal ring and pulse alarms, and keeps
 * running averages and maxima. When the controller reports status 0, exittonext hands the totals
 * to Activity_sportresult and finishes. Beside the readouts sits a media panel that switches
 * between a local video/audio player and an in-app browser, whose favorites are saved, listed and
 * deleted through three AsyncTasks. Shared flags (playpause, cgWeb, mediastate, selectstate,
 * isSeekTo, iqq) and repeated setFocusable toggles decide which panel is shown and where D-pad
 * focus may move.
 */
package quaveza.giant.com.fit_hi_way_tv.ibikinghr;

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
import android.content.IntentFilter;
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
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.quickstart.CircleProgressView;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeBackgroundDisconnectListener;
import com.api.ADSpinningBikeController;
import com.api.ADTarget;
import com.api.ADWorkoutSummary;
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

/**
 * Implements the controller's action-listener interface so it receives bike callbacks on the
 * instance registered in onResume. The MediaPlayer listener interfaces are attached to the
 * VideoView once a file is picked in onActivityResult.
 */
public class ADTrainingMainActivity extends Activity implements ADSpinningBikeActionListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

	private TextView mTextViewTime				= null;
	private TextView mTextViewDistance			= null;
	private TextView mTextViewCalories			= null;
	private TextView mTextViewSpeed				= null;
	private TextView mTextViewRpm				= null;
	private TextView mTextViewHeartRate			= null;
	private TextView mTextViewReminderHeartRate	= null;

	private ImageView mImageViewHeartRateWarning= null;

	/**
	 * Alarm-sound player, used only when the bike is not on the wired link. It is released and
	 * recreated on every exceed-target callback, so at most one instance is held at a time.
	 */
	private MediaPlayer mMediaPlayer			= null;

	ImageView StartButton;
	ImageView pause;
	ImageView stop;

	/**
	 * Same object as this; used as the Context for MediaPlayer.create.
	 */
	Activity mContext	= null;

	// 判斷是否第一次進入
	//--------------------
	boolean Loadflaf = true;
	//--------------------

	Handler handler = new Handler();

	RelativeLayout menu_img, media, favorite;
	LinearLayout menu, menu1, menu2;
	LinearLayout save;

	// 更改布局
	//--------------------------
	ImageButton imageButton49, imageButton51;
	LinearLayout llGeneralMode1, llGeneralMode2;
	LinearLayout llMediaMode1, llMediaMode2;
	LinearLayout llStart, llPause, llStop;

	RelativeLayout relirh04, relirh01;
	LinearLayout ibmode1;
	//--------------------------

	Button button23;
	private TextView mediaplay;
	TextView txt1, vedio1, vedio2, vedio3, web1, web2, web3, web4, tv11, tv2, textView301, textView447;
	WebView webView2;
	VideoView video;
    ImageView play;
	ProgressDialog progressBar;
	VideoView videoView2;
	/**
	 * ur_name and ur_url are filled on the UI thread just before MyAsyncTask runs. urid is set by
	 * a long-click just before MyAsyncTask01 runs, so each task reads values captured at the
	 * moment it was started.
	 */
	String url,ur_name,ur_url,urid;
	EditText et1, Edit;
	
	/**
	 * 1 while the panel shows the video player, 0 while it shows the web browser; only mode 1
	 * auto-resumes video when the media panel opens.
	 */
	int cgWeb = 1;
	/**
	 * Static, so the value is shared by every instance of this activity. Set to 1 when playback is
	 * started through setsb and to 0 when video is paused; the play button's click reads it to
	 * choose between those two branches.
	 */
	public static int playpause = 0;
	/**
	 * 0 when the last picked file was video, 1 for audio; leaving media mode pauses playback only
	 * when this is 0.
	 */
	int whichMedia = 0;
	
	/**
	 * true while the drop-down menu is closed; txt1 flips it and every menu action sets it back to
	 * true after hiding the menus.
	 */
	boolean mediastate = true;
	/**
	 * Chooses which menu txt1 opens: true shows the video menu (menu), false the web menu (menu1).
	 */
	boolean selectstate = true;
	
	SeekBar sb, sb2;
	AudioManager audiomanage;
	int maxVolume,currentVolume;
	
	SharedPreferences settings;
	
	LinearLayout llWebTitle;
	LinearLayout llViedoTitle;

	//TopDefauut
	String startTime;
	String startTime2;
	String endTime;
	int caloriessum = 0;
	int maxPulse = 0;
	int maxRpm = 0;
	/**
	 * Running statistics fed by onSpinningBikeDidReceiveSportData and read by
	 * onSpinningBikeStatusChanged when the workout summary is built.
	 */
	double avgSpeedNumber = 0;
	int avgPulse = 0;
	double maxSpeed;
	int avgRpm;

	/**
	 * Sample counts and sums behind the three averages; only readings above zero are added, so
	 * idle samples do not pull an average down.
	 */
	double countSpeedNumber, sumSpeedNumber;
	double countPulse, sumPulse;
	double countRpm, sumRpm;
	
	LinearLayout tv_webMenuLL, tv_videoMenuLL;
	
	ListView listView;
	Adapter_media_favorite adapter;

	/**
	 * The delete task's onPostExecute dismisses the field dialog, which is assigned in the
	 * long-click handler before the task is started.
	 */
	MyAsyncTask01 ayt01;
	MyAsyncTask2 ayt2;
	AlertDialog dialog;

	// 方向鍵快轉影片模式
	boolean isSeekTo;
	
	// 圓形布局
	//--------------------
	private CircleProgressView mCircleBar = null;
	
	/**
	 * Goal unit read from preferences; matched against both Chinese and English labels to pick
	 * which sport value feeds the ring.
	 */
	String fnUnit;
	
	/**
	 * mProgress is the goal amount reached, mMaxProgress the daily target, and Progressint their
	 * percentage clamped to 100 for the ring.
	 */
	int Progressint, mProgress, mMaxProgress;
	String slogan;
	
	/**
	 * Back-navigation marker shared by onKeyDown and the WebViewClient's doUpdateVisitedHistory;
	 * see onKeyDown.
	 */
	int iqq = 0;

	/**
	 * Binds every view and listener in one pass. Click handlers below may refer to fields such as
	 * media, play, button23 and et1 that are assigned further down; this works only because clicks
	 * arrive after onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_main);
		mContext = this;

		// On Lollipop and later, makes the window draw the system bar background so the status bar
		// colour can be set to black.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			this.getWindow().setStatusBarColor(Color.parseColor("#000000"));
		}

		// Mode 0 is Context.MODE_PRIVATE. The same preferences file is read by the delete task and
		// holds units, goal values and the account email.
		settings = getSharedPreferences("Fit_HI_WAY", 0);
		
		mTextViewTime					= (TextView)findViewById(R.id.textViewNew12);
		mTextViewDistance				= (TextView)findViewById(R.id.textViewNew18);
		mTextViewCalories			= (TextView)findViewById(R.id.textView446);
		mTextViewSpeed				= (TextView)findViewById(R.id.textViewNew21);
		mTextViewRpm					= (TextView)findViewById(R.id.textViewNew15);
		mTextViewHeartRate			= (TextView)findViewById(R.id.textViewNew9);
		
		TextView mImageViewDistanceUnit		= (TextView)findViewById(R.id.imageView_distance_unit);
		TextView mImageViewSpeedUnit			= (TextView)findViewById(R.id.imageView_speed_unit);

		//變更熱量KG單位
		//--------------------------
		textView447 = (TextView)findViewById(R.id.textView447);
		//--------------------------

		//變更公里與公制單位
		//--------------------------
		if (settings.getInt("view_km", 0) == 0)
		{
			// A view_km of 0 selects the metric labels; any other value selects the imperial ones,
			// matching the conversion done for each sport sample.
			mImageViewDistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
			mImageViewSpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
		}
		else
		{
			mImageViewDistanceUnit.setText(R.string.distance_imperial_unit);
			mImageViewSpeedUnit.setText(R.string.speed_imperial_unit);
		}
		//--------------------------

		//新增熱量KG單位
		//--------------------------
		if(settings.getInt("view_cal",0)==0)
		{
			// view_cal chooses the calorie unit label in the same way, 0 for the default unit.
			textView447.setText(this.getResources().getString(R.string.mapmode_execution_1c_txt11));
		}
		else
		{
			textView447.setText(this.getResources().getString(R.string.systemset_txt18));
		}
		//--------------------------

		StartButton				= (ImageView)findViewById(R.id.imageView119);
		pause					= (ImageView)findViewById(R.id.imageView120);
		stop					= (ImageView)findViewById(R.id.imageView121);

		// Resumes the workout, then enables pause and stop, disables start, and swaps icons and
		// row backgrounds. The rows are dimmed with a translucent black when disabled. The llStart
		// handler below repeats the same steps for the row version of the button.
		StartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ADSpinningBikeController.getInstance()
						.resumeStart();
				
				pause.setEnabled(true);
				pause.setFocusable(true);
				StartButton.setEnabled(false);
				StartButton.setFocusable(false);
				stop.setEnabled(true);
				stop.setFocusable(true);
				//----------
				StartButton.setImageResource(R.drawable.quick_tv_27);
				pause.setImageResource(R.drawable.quick_tv_10_1);
				stop.setImageResource(R.drawable.quick_tv_11_1);
				//----------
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

		// Pauses the bike and makes start the only way forward; stop stays enabled so the workout
		// can still end from the paused state.
		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ADSpinningBikeController.getInstance().pause();

				StartButton.setEnabled(true);
				StartButton.setFocusable(true);
				pause.setEnabled(false);
				pause.setFocusable(false);
				stop.setEnabled(true);
				//----------
				StartButton.setImageResource(R.drawable.quick_tv_9_1);
				pause.setImageResource(R.drawable.quick_tv_28);
				stop.setImageResource(R.drawable.quick_tv_11_1);
				//----------
				llStart.setEnabled(true);
				llStart.setFocusable(true);
				llPause.setEnabled(false);
				llPause.setFocusable(false);
				llStop.setEnabled(true);

				llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
				llPause.setBackgroundColor(Color.parseColor("#96000000"));
			}
		});

		// Only asks the controller to stop; the move to the summary happens when the controller
		// later reports status 0 to onSpinningBikeStatusChanged.
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ADSpinningBikeController.getInstance().stop();
			}
		});


		mImageViewHeartRateWarning				= (ImageView)findViewById(R.id.imageViewHeartRateWarning);
		mTextViewReminderHeartRate				= (TextView)findViewById(R.id.textViewNew5);

		// Shows the reminder heart rate only when a target exists and its pulse is positive.
		ADTarget target = ADSpinningBikeController.getInstance()
				.getTarget();
		if (target != null && target.getPulse() > 0) {
			mTextViewReminderHeartRate.setVisibility(View.VISIBLE);
			mTextViewReminderHeartRate.setText(String.valueOf(target.getPulse()));
		}


		// While the app is in the background, a lost connection posts a notification whose tap
		// reopens this activity. The listener is cleared in onDestroy.
		ADSpinningBikeController.getInstance()
				.setBackgroundDisconnectListener(
						new ADSpinningBikeBackgroundDisconnectListener() {

							@SuppressLint("NewApi")
							@Override
							public void onSpinningBikeBackgroundDisconnect() {

								// FLAG_UPDATE_CURRENT reuses any existing PendingIntent for the
								// same request, replacing its extras.
								PendingIntent contentIntent = PendingIntent
										.getActivity(ADTrainingMainActivity.this, 0, new Intent(
												ADTrainingMainActivity.this,
												ADTrainingMainActivity.class),
												PendingIntent.FLAG_UPDATE_CURRENT);

								Notification n = null;

								NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

								// API 11 added Notification.Builder; older releases fill the
								// legacy public fields instead and get no title or content intent.
								if (Build.VERSION.SDK_INT >= 11) {

									n = new Notification.Builder(ADTrainingMainActivity.this)
											.setContentTitle(getString(R.string.warning))
											.setContentText(getString(R.string.bluetooth_disconnected))
											.setTicker(getString(R.string.bluetooth_disconnected), null)
											.setSmallIcon(R.drawable.ic_launcher)
											.setContentIntent(contentIntent)
											.setAutoCancel(true)
											.build();
								} else {
									n = new Notification();
									n.icon = R.drawable.ic_launcher;
									n.flags = android.app.Notification.FLAG_AUTO_CANCEL;
									n.tickerText = getString(R.string.bluetooth_disconnected);
								}

								if (n != null) {
									// A fixed id means a repeated disconnect replaces the earlier
									// notification instead of stacking a new one.
									nm.notify(10, n);
								}
							}
						});

		// The headset-plug receiver is needed only on the wired link. onDestroy unregisters it
		// under the same isComWire test, so the two checks must stay in step.
		if (ADSpinningBikeController.getInstance().isComWire()) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			registerReceiver(mReceiver, filter);
		}

		// 圓形布局
		//-----------------------------
		mCircleBar = (CircleProgressView)findViewById(R.id.viewCP01);
		mCircleBar.setProgress(0);

		// An empty string means no unit matches later, so the ring keeps only the stored baseline.
		fnUnit = settings.getString("fnUnit", "");

		//取進度條值
		//-------------------
		mProgress = (int) Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",", "."));
		//-------------------

		//取最大值
		//-------------------
		mMaxProgress = (int) Float.parseFloat(settings.getString("fnValue_day", "0").replace(",", "."));
		//-------------------

		//是否整除零
		//-------------------
		if (mMaxProgress == 0)
		{
			// Guards the division below when no daily target is stored.
			Progressint = 0;
		}
		else
		{
			// Integer division truncates before Math.round sees the value: mProgress 7 and
			// mMaxProgress 30 give 700 / 30 = 23.
			Progressint = Math.round(mProgress * 100 / mMaxProgress);
		}
		//-------------------

		//文字區分
		if (Progressint >= 0 && Progressint < 20)
		{
			// Picks a slogan by 20-point bands; a negative percentage matches no band and leaves
			// slogan unchanged.
			slogan = getString(R.string.exercisesummary_slogan1);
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
			// Anything at or above the target is clamped to 100 so the ring never overfills.
			Progressint = 100;
		}

		// Shows the stored baseline before any sport data arrives.
		mCircleBar.setProgress(Progressint);
		//-----------------------------

		//TopDefauut
		tv_webMenuLL = (LinearLayout)findViewById(R.id.tv_webMenuLL);
		tv_videoMenuLL = (LinearLayout)findViewById(R.id.tv_videoMenuLL);
		
		imageButton49 = (ImageButton)findViewById(R.id.imageButton49);
		
		// 更改布局
		//--------------------------
		llGeneralMode1 = (LinearLayout)findViewById(R.id.llGeneralMode1);
		llGeneralMode2 = (LinearLayout)findViewById(R.id.llGeneralMode2);
		llMediaMode1 = (LinearLayout)findViewById(R.id.llMediaMode1);
		llMediaMode2 = (LinearLayout)findViewById(R.id.llMediaMode2);
		//--------------------------
		
		llStart = (LinearLayout)findViewById(R.id.llStart);
		llPause = (LinearLayout)findViewById(R.id.llPause);
		llStop = (LinearLayout)findViewById(R.id.llStop);
		
		relirh04 = (RelativeLayout)findViewById(R.id.relirh04);
		relirh01 = (RelativeLayout)findViewById(R.id.relirh01);
		ibmode1 = (LinearLayout)findViewById(R.id.ibmode1);



		// 第一次進入圖片配置
		//--------------------
		StartButton.setEnabled(true);
		// Initial state before the workout runs: start is the only enabled, focusable control and
		// pause and stop are dimmed. spinningBikeStatusChanged in onResume then corrects the image
		// buttons to the controller's actual status.
		StartButton.setFocusable(true);
		pause.setEnabled(false);
		pause.setFocusable(false);
		stop.setEnabled(false);
		stop.setFocusable(false);

		StartButton.setImageResource(R.drawable.quick_tv_9_1);
		pause.setImageResource(R.drawable.quick_tv_28);
		stop.setImageResource(R.drawable.quick_tv_29);
		//----------
		llStart.setEnabled(true);
		llStart.setFocusable(true);
		llPause.setEnabled(false);
		llPause.setFocusable(false);
		llStop.setEnabled(false);
		llStop.setFocusable(false);

		llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
		llPause.setBackgroundColor(Color.parseColor("#96000000"));
		llStop.setBackgroundColor(Color.parseColor("#96000000"));
		//--------------------

		llStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row mirror of the start button; it must change the same icons and flags so both
				// controls agree.
				ADSpinningBikeController.getInstance()
						.resumeStart();

				pause.setEnabled(true);
				pause.setFocusable(true);
				StartButton.setEnabled(false);
				StartButton.setFocusable(false);
				stop.setEnabled(true);
				stop.setFocusable(true);
				//----------
				StartButton.setImageResource(R.drawable.quick_tv_27);
				pause.setImageResource(R.drawable.quick_tv_10_1);
				stop.setImageResource(R.drawable.quick_tv_11_1);
				//----------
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

		// This row listener is replaced by the second llPause.setOnClickListener below, because a
		// View keeps only its latest click listener.
		llPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ADSpinningBikeController.getInstance().pause();

				StartButton.setEnabled(true);
				StartButton.setFocusable(true);
				pause.setEnabled(false);
				pause.setFocusable(false);
				stop.setEnabled(true);
				//----------
				StartButton.setImageResource(R.drawable.quick_tv_9_1);
				pause.setImageResource(R.drawable.quick_tv_28);
				stop.setImageResource(R.drawable.quick_tv_11_1);
				//----------
				llStart.setEnabled(true);
				llStart.setFocusable(true);
				llPause.setEnabled(false);
				llPause.setFocusable(false);
				llStop.setEnabled(true);

				llStart.setBackgroundResource(R.drawable.rac_tv_17_1);
				llPause.setBackgroundColor(Color.parseColor("#96000000"));
			}
		});

		// Replaced by the later llStop listener in the same way.
		llStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ADSpinningBikeController.getInstance().stop();
			}
		});

		// The llPause handler in effect. It also clears Loadflaf and uses a different icon set and
		// a transparent start-row background.
		llPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Loadflaf = false;
				ADSpinningBikeController.getInstance().pause();

				StartButton.setEnabled(true);
				pause.setEnabled(false);
				stop.setEnabled(true);
				//----------
				StartButton.setImageResource(R.drawable.ss10);
				pause.setImageResource(R.drawable.pausede);
				stop.setImageResource(R.drawable.ss12);
				//----------
				llStart.setEnabled(true);
				llPause.setEnabled(false);
				llStop.setEnabled(true);
				//----------
				llStart.setBackgroundColor(0x00000000);
				llPause.setBackgroundColor(Color.parseColor("#96000000"));
			}
		});

		// The llStop handler in effect: stops the bike and clears Loadflaf.
		llStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ADSpinningBikeController.getInstance().stop();

				Loadflaf = false;
			}
		});

		// Opens media mode by swapping the general readout rows for the media rows.
		mediaplay = (TextView)findViewById(R.id.textView437);
		mediaplay.setOnTouchListener(downtsp);
		mediaplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// 更改布局
				//--------------------
				media.setVisibility(View.VISIBLE);
				llGeneralMode1.setVisibility(View.GONE);
				llGeneralMode2.setVisibility(View.GONE);
				llMediaMode1.setVisibility(View.VISIBLE);
				llMediaMode2.setVisibility(View.VISIBLE);
				//--------------------
				
				if(cgWeb == 1)
				{
					// Only in video mode (cgWeb 1) does entering the panel restart playback
					// through setsb.
					playpause = 1;
					handler.post(setsb);
					play.setImageResource(R.drawable.ic_pause_dark);
				}

			}
		});
		
		// 更改布局
		//--------------------
		llMediaMode2.setOnTouchListener(downtsp);
		//--------------------

		llMediaMode2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// 更改布局
				//--------------------
				media.setVisibility(View.GONE);
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				llGeneralMode1.setVisibility(View.VISIBLE);
				llGeneralMode2.setVisibility(View.VISIBLE);
				llMediaMode1.setVisibility(View.GONE);
				llMediaMode2.setVisibility(View.GONE);
				//--------------------
				
				if(whichMedia == 0)
				{
					// Playback is paused only for video picks (whichMedia 0); after an audio pick
					// the panel hides but playback continues.
					playpause = 0;
					video.pause();
			        handler.removeCallbacks(updatesb);
			        play.setImageResource(R.drawable.ic_play_dark);
				}	

			}
		});
		
		
		//set VOLUME
		audiomanage = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		// Volume bar for the music stream, ranged from 0 to the device's maximum and started at
		// the current level.
		sb2 = (SeekBar) this.findViewById(R.id.seekBar6);
		
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		sb2.setMax(maxVolume);
		
		currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		sb2.setProgress(currentVolume);
		
		sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			 
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		        // Flag 0 changes the volume without showing the system volume UI.
		        audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		        
		        // Reads the level back so the bar shows what the system actually applied.
		        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
				sb2.setProgress(currentVolume);
		    }
		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    }
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
		    }
		});
		
		//set video
		video = (VideoView) findViewById(R.id.videoView2);
		// Kept out of focus so D-pad navigation passes over the video surface to the on-screen
		// controls.
		video.setFocusable(false);
		
		// Seek bar in milliseconds; updatesb keeps its max and progress in step with the video.
		sb = (SeekBar)this.findViewById(R.id.seekBar7);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			 
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		    }
		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    }
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
		        // Jumps to the released position and resumes playback unless the bar was dragged
		        // exactly to the end.
		        video.seekTo(sb.getProgress());
		        if(sb.getProgress() != video.getDuration())
		        {
		        	playpause = 1;
		        	handler.post(setsb);
		        	play.setImageResource(R.drawable.ic_pause_dark);
		        }
		    }
		});
		
        // Toggle between playing and paused, decided by playpause. Pausing also cancels the
        // progress updates.
        play = (ImageView)findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);
        play.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(playpause == 0)	
            	{
            		playpause = 1;
            		handler.post(setsb);
            		play.setImageResource(R.drawable.ic_pause_dark);
            	}
            	else
            	{
            		playpause = 0;
            		video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
            	}     	
            }    
        });

		// Opens a two-item chooser; picking an item launches the system content picker for that
		// media type.
		textView301 = (TextView)findViewById(R.id.textView301);
		textView301.setOnTouchListener(downtsp);
		textView301.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mediastate = true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				
				String[] lunch = {getString(R.string.mediaPlayVideo), getString(R.string.mediaPlayMusic)};
				AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(ADTrainingMainActivity.this);
				MyAlertDialog.setTitle(getString(R.string.mediaPlayCategory));
				DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int which) {

			        	   Intent intent = new Intent();
			        	   // Item 0 picks video, item 1 audio; whichMedia remembers which was
			        	   // chosen.
			        	   if(which == 0) 
			        	   {
			        		   intent.setType("video/*");
			        		   whichMedia = 0;
			        		   
			        	   }
			        	   else if(which == 1)
			        	   {
			        		   intent.setType("audio/*");
			        		   whichMedia = 1;
			        	   }
			        		  
			        	   intent.setAction(Intent.ACTION_GET_CONTENT);
			        	   // Request code 0; onActivityResult handles every result without
			        	   // checking the code.
			        	   startActivityForResult(intent, 0);
			           }
		        };
			 
		    	// Empty handler, so the neutral button only closes the dialog.
		    	DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int which) {
		        	
		            }
		        };
			    	
		        MyAlertDialog.setItems(lunch, ListClick);
		        MyAlertDialog.setNeutralButton(getString(R.string.mediaPlayCancel), OkClick);
		       	MyAlertDialog.show();
			}
		});

		txt1 = (TextView)findViewById(R.id.txt1);
		media = (RelativeLayout)findViewById(R.id.media);
		menu_img = (RelativeLayout)findViewById(R.id.menu_img);
		menu = (LinearLayout) findViewById(R.id.menu);
		menu1 = (LinearLayout) findViewById(R.id.menu1);
		menu2 = (LinearLayout)findViewById(R.id.play);
		vedio1 = (TextView)findViewById(R.id.textView300);
		vedio2 = (TextView)findViewById(R.id.textView301);
		vedio3 = (TextView)findViewById(R.id.textView302);
		web1 = (TextView)findViewById(R.id.textView108);
		web2 = (TextView)findViewById(R.id.textView109);
		web3 = (TextView)findViewById(R.id.textView156);
		web4 = (TextView)findViewById(R.id.textView203);
		webView2 = (WebView) findViewById(R.id.webView2);
		// Bound to the same view id as video, so both fields refer to the same VideoView.
		videoView2 = (VideoView) findViewById(R.id.videoView2);
		
		//loading圈
		progressBar = new ProgressDialog(ADTrainingMainActivity.this);
		// Spinner shown while a page loads inside the web panel; cancelable so a stuck load can be
		// dismissed.
		progressBar.setCancelable(true);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setMessage(getResources().getString(R.string.toast_txt7)); 
		
		//webView
		WebSettings websettings = webView2.getSettings();
		// JavaScript is on and scripts may open windows; onCreateWindow below still decides what
		// happens with such requests.
		websettings.setJavaScriptEnabled(true);
		websettings.setSupportZoom(false);
	    websettings.setBuiltInZoomControls(false);
	    websettings.setJavaScriptCanOpenWindowsAutomatically(true);
	    webView2.setVerticalScrollBarEnabled(false);
	    webView2.setHorizontalScrollBarEnabled(false);
	    webView2.requestFocusFromTouch();
	    
		//vodio
		vedio1.setOnTouchListener(downtsp);
		// Pauses video and stops the seek-bar updates.
		vedio1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playpause = 0;
				video.pause();
		        handler.removeCallbacks(updatesb);
		        play.setImageResource(R.drawable.ic_play_dark);

			}
		});
		
		// Keeps link navigation inside webView2 and shows the spinner for each followed link.
		webView2.setWebViewClient(new WebViewClient(){
	  		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				progressBar.show();
				return true;
			}	
			
			// Hides the spinner once any page finishes, including loads started outside
			// shouldOverrideUrlLoading.
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.dismiss();			     
			}
			
			// Resends the form data on a POST reload instead of cancelling it.
			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		        // Reimplemented to resend the message, which will load the URL.
		        resend.sendToTarget();
		    }

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// When onKeyDown has marked iqq, the next history update clears the back list and
				// resets the marker, so later back presses have nothing in the page history to
				// return to.
				if(iqq==1){

					iqq=0;
					webView2.clearHistory();
				}
			}
		});
		
		// Shows JavaScript alerts as a native dialog. The dialog cannot be cancelled, so the only
		// way out is OK, which confirms the result.
		webView2.setWebChromeClient(new WebChromeClient(){

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
 
				new AlertDialog.Builder(ADTrainingMainActivity.this)
				.setTitle(getString(R.string.title_txt16))
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, 
					new AlertDialog.OnClickListener() {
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
				// Returns true without attaching a WebView to resultMsg, so no new window is ever
				// created for the page.
				return true;
			}
			
		});
		
		llViedoTitle = (LinearLayout)findViewById(R.id.llVideoTitle);
		llWebTitle = (LinearLayout)findViewById(R.id.llWebTitle);
		
		txt1.setOnTouchListener(downtsp);

		// Opens or closes the drop-down. selectstate chooses the video menu (web view hidden) or
		// the web menu (web view shown).
		txt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mediastate)
				{
					mediastate = false;

					if (selectstate)
					{
						menu_img.setVisibility(View.VISIBLE);
						menu.setVisibility(View.VISIBLE);
						menu1.setVisibility(View.GONE);
						menu2.setVisibility(View.VISIBLE);
						webView2.setVisibility(View.GONE);
					}
					else
					{
						menu_img.setVisibility(View.VISIBLE);
						menu.setVisibility(View.GONE);
						menu1.setVisibility(View.VISIBLE);
						webView2.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					mediastate = true;
					menu_img.setVisibility(View.GONE);
					menu.setVisibility(View.GONE);
					menu1.setVisibility(View.GONE);
				}

			}
		});

		vedio3.setOnTouchListener(downtsp);

		// Switches the panel to web mode. It resumes the WebView, loads the home page string
		// resource, pauses the video and shows the web title bar and web menu.
		vedio3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				webView2.onResume();

				// Stored in url, which button23 also overwrites when an address is typed.
				url = getString(R.string.homeindex);
				webView2.loadUrl(url);

				selectstate = false;
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.VISIBLE);
				webView2.setVisibility(View.VISIBLE);

				//圖片作修改
				//----------------------------
				mediastate = true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				//----------------------------

				// 更改布局
				//--------------------
				llViedoTitle.setVisibility(View.GONE);
				llWebTitle.setVisibility(View.VISIBLE);
				//--------------------

				cgWeb = 0;
				
				// Entering web mode always pauses local playback and cancels the seek-bar loop.
				playpause = 0;
				video.pause();
		        handler.removeCallbacks(updatesb);
		        play.setImageResource(R.drawable.ic_play_dark);

				//TopDefauut
				tv_videoMenuLL.setVisibility(View.GONE);
				tv_webMenuLL.setVisibility(View.VISIBLE);

				// Collapses the player control row to zero height; web4 restores it.
				menu2.getLayoutParams().height = 0;
			}
		});
		
		web1.setOnTouchListener(downtsp);
		
		// Steps back one page when the WebView has history; otherwise does nothing.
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

		// The three save-panel fields turn orange while focused so the focused one is visible on a
		// D-pad screen.
		tv11.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					tv11.setBackgroundColor(Color.parseColor("#FF7F00"));
				}else {
					tv11.setBackgroundColor(Color.parseColor("#ffffff"));
				}

			}
		});

		tv2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus){
					tv2.setBackgroundColor(Color.parseColor("#FF7F00"));
				}else {
					tv2.setBackgroundColor(Color.parseColor("#ffffff"));
				}

			}
		});

		Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus){
					Edit.setBackgroundColor(Color.parseColor("#FF7F00"));
				}else {
					Edit.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
		});
		
		web2.setOnTouchListener(downtsp);

		// Opens the save-favorite panel and closes the menu.
		web2.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				save.setVisibility(View.VISIBLE);

				//圖片作修改
				//----------------------------
				mediastate = true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				//----------------------------

				//新增必要setFocusable(false)
				//---------------------------
				tv11.setFocusable(true);
				// Only the panel's own fields stay focusable, so D-pad focus cannot leave the
				// panel while it is open.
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
				//---------------------------

			}
		});

		tv11.setOnTouchListener(downtsp);

		// Cancel for the save panel: hides it and gives focus back to the main controls.
		tv11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save.setVisibility(View.GONE);

				//新增必要setFocusable
				//----------------------------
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

				// The start and pause rows become focusable again only if enabled, so focus never
				// lands on a dimmed control.
				if (llStart.isEnabled())
				{
					llStart.setFocusable(true);
				}
				else
				{
					llStart.setFocusable(false);
				}

				if (llPause.isEnabled())
				{
					llPause.setFocusable(true);
				}
				else
				{
					llPause.setFocusable(false);
				}
				llStop.setFocusable(true);
				llMediaMode2.setFocusable(true);
				//----------------------------
			}
		});

		tv2.setOnTouchListener(downtsp);

		// Confirm for the save panel: it restores focus the same way as cancel, then saves the
		// page under the typed name.
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//新增必要setFocusable
				//----------------------------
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

				if (llStart.isEnabled())
				{
					llStart.setFocusable(true);
				}
				else
				{
					llStart.setFocusable(false);
				}

				if (llPause.isEnabled())
				{
					llPause.setFocusable(true);
				}
				else
				{
					llPause.setFocusable(false);
				}
				llStop.setFocusable(true);
				//----------------------------

				ur_name = Edit.getText().toString();
				// The favorite stores the page currently loaded in the WebView, not the typed
				// address.
				ur_url = webView2.getUrl();
				
				// An empty name shows a toast and leaves the panel open.
				if (ur_name.equals(""))
				{
					Toast.makeText(ADTrainingMainActivity.this, getResources().getString(R.string.toast_txt12),
							Toast.LENGTH_LONG).show();
				}
				else
				{
					// Runs on a fresh task each time, since an AsyncTask can execute only once.
					MyAsyncTask ayt = new MyAsyncTask();
					ayt.execute();
					
					save.setVisibility(View.GONE);
				}
			}
		});
		
		listView = (ListView)findViewById(R.id.list);
		favorite = (RelativeLayout)findViewById(R.id.favorite);
		web3.setOnTouchListener(downtsp);

		// Fetches the favorites list. The panel itself is shown by MyAsyncTask2.onPostExecute once
		// the reply parses.
		web3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Focus moves to the list and away from the other controls so D-pad input stays in
				// the favorites view.
				ayt2 = new MyAsyncTask2();
				ayt2.execute();

				//圖片作修改(膜態存檔)
				//----------------------
				mediastate = true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				//----------------------

				//新增必要setFocusable
				//----------------------------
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
				//----------------------------
			}

		});
		
		// Closes the favorites panel and restores the normal focus set; MyAsyncTask2 also clicks
		// it when the reply cannot be parsed.
		imageButton49.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				favorite.setVisibility(View.GONE);

				//新增必要setFocusable
				//----------------------------
				web1.setFocusable(true);
				web2.setFocusable(true);
				web3.setFocusable(true);
				web4.setFocusable(true);
				et1.setFocusable(true);
				button23.setFocusable(true);
				webView2.setFocusable(true);
				llMediaMode2.setFocusable(true);

				if (llStart.isEnabled())
				{
					llStart.setFocusable(true);
				}
				else
				{
					llStart.setFocusable(false);
				}

				if (llPause.isEnabled())
				{
					llPause.setFocusable(true);
				}
				else
				{
					llPause.setFocusable(false);
				}
				llStop.setFocusable(true);
				//----------------------------
			}
		});
		
		web4.setOnTouchListener(downtsp);

		// Returns from web mode to video mode. It pauses the WebView, shows the video title and
		// menu, and resumes playback through setsb.
		web4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				webView2.onPause();

				selectstate = true;
				menu.setVisibility(View.VISIBLE);
				menu1.setVisibility(View.GONE);
				webView2.setVisibility(View.GONE);
				menu2.setVisibility(View.VISIBLE);

				//圖片作修改
				//----------------------------
				mediastate = true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				//----------------------------

				// 更改布局
				//--------------------
				llViedoTitle.setVisibility(View.VISIBLE);
				llWebTitle.setVisibility(View.GONE);
				//--------------------

				cgWeb = 1;
				
				playpause = 1;
	        	handler.post(setsb);
	        	play.setImageResource(R.drawable.ic_pause_dark);
	        	
				//TopDefauut
				tv_videoMenuLL.setVisibility(View.VISIBLE);
				tv_webMenuLL.setVisibility(View.GONE);

				// Restores the control row to 60 dp, converted to pixels by screen density: at
				// density 2.0 that is 120 px.
				menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);
			}
		});
		
		et1 = (EditText)findViewById(R.id.et1);
		// Highlights both the address field and its title bar while the field has focus.
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					llWebTitle.setBackgroundColor(Color.parseColor("#FF7F00"));
					et1.setBackgroundColor(Color.parseColor("#FF7F00"));
				}else {
					llWebTitle.setBackgroundColor(Color.parseColor("#ffffff"));
					et1.setBackgroundColor(Color.parseColor("#ffffff"));
				}

			}
		});

		button23 = (Button)findViewById(R.id.button23);
		button23.setOnTouchListener(downtsp);
		// Loads the typed address; an empty field does nothing.
		button23.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {

				if(!et1.getText().toString().equals(""))
				{
					// Text that does not already start with "http" gets the http scheme prepended,
					// so a bare host name becomes a full URL.
					if(et1.getText().toString().startsWith("http")){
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
		
		// startTime is local time with the AM/PM marker before a 24-hour clock, for display.
		// startTime2 is the same moment in GMT for the result screen.
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
		startTime = dateformat2.format(new Date());
		SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));   
		startTime2 = dateformat3.format(new Date());

		imageButton51 = (ImageButton)findViewById(R.id.imageButton51);
		// Toggles seek mode. While it is on, left and right keys move the video by 5 seconds in
		// onKeyDown.
		imageButton51.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Turning seek mode on makes the surrounding controls non-focusable, so arrow
				// presses are not spent moving focus between them.
				if (!isSeekTo)
				{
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
				}
				else
				{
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
	 * Undoes what onCreate set up: it clears the controller's background listener, unregisters the
	 * receiver and removes both playback runnables so none runs after the views are gone.
	 */
	@Override
	protected void onDestroy() {

		ADSpinningBikeController.getInstance().setBackgroundDisconnectListener(null);

		if (ADSpinningBikeController.getInstance().isComWire()) {
			unregisterReceiver(mReceiver);
		}

		// Removes every pending copy of each runnable, ending the one-second updatesb loop.
		handler.removeCallbacks(setsb);
		handler.removeCallbacks(updatesb);

		super.onDestroy();
		System.gc();

	}
	
	/**
	 * Registers as the action listener before reading the status, so later changes reach this
	 * instance.
	 */
	@Override
	public void onResume() {
		super.onResume();

		ADSpinningBikeController.getInstance().setActionListener(this);
		
		// Brings the start, pause and stop buttons in line with the controller's current status.
		spinningBikeStatusChanged();
		
		// Keeps the screen on only while this activity is in the foreground; onPause clears the
		// flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ifConnectionError();
	}
	
	/**
	 * Connection status 4 shows a dialog whose OK finishes the activity. Both onResume and the
	 * connection callback run this check.
	 */
	private void ifConnectionError() {
		
		
		if (ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 4) {
			AlertDialog.Builder alert = new AlertDialog.Builder(ADTrainingMainActivity.this);
            
            alert.setMessage(getString(R.string.bluetooth_disconnected));
            alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	finish();
                }
            });
            alert.show();
		}	
		

	}
	
	/**
	 * Stops receiving bike callbacks while in the background; the background-disconnect listener
	 * stays set.
	 */
	@Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        ADSpinningBikeController.getInstance().setActionListener(null);
    }
	
	
	/**
	 * Returning false means no options menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	public void onSpinningBikeConnectionStatusChanged(int connectionStatus) {
		ifConnectionError();
	}
	

	/**
	 * Empty, so the back key never closes this screen; leaving goes through the stop flow or the
	 * disconnect dialog.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	
	/**
	 * Status 1 enables pause and stop, status 2 enables start and stop, any other value disables
	 * all three. Only the image buttons change here, not the row layouts.
	 */
	private void spinningBikeStatusChanged() {
		
		int spinningBikeStatus = ADSpinningBikeController.getInstance().getSpinningBikeStatus();
		
		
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
	
	
	@Override
	public void onSpinningBikeStatusChanged(int status) {
		
		spinningBikeStatusChanged();
		
		
		int spinningBikeStatus = ADSpinningBikeController.getInstance().getSpinningBikeStatus();
		
		
		// Status 0 ends the workout: the controller's summary supplies time, distance and
		// calories, while the averages and maxima come from this activity's running statistics.
		if (spinningBikeStatus == 0) {
			
			ADWorkoutSummary mWorkoutSummary = ADSpinningBikeController.getInstance().mWorkoutSummary;
			// Minute and second are zero-padded, so 5 and 7 become "05:07". Watt values are passed
			// as the literal "0".
			exittonext(String.format("%02d:%02d", mWorkoutSummary.getMinute(), mWorkoutSummary.getSecond()),
					String.format("%.2f", mWorkoutSummary.getDistance()),
					String.format("%d", mWorkoutSummary.getCalories()),
					String.format("%.2f", avgSpeedNumber),
					""+avgPulse,
					"0",
					String.format("%.2f", maxSpeed),
					""+maxPulse,
					""+maxRpm,
					""+avgRpm,
					""+"0");
			 
		}		
	}
	
	/**
	 * Hands the finished workout to the result screen and finishes. Every value arrives already
	 * formatted as text, and fields with no source here are sent as "0".
	 */
	void exittonext(String TimeNumber,String DistanceNumber,String CaloriesNumber
			,String avgSpeedNumber,String avgPulse,String avgWATT,
			String maxSpeed,String maxPulse,String maxRpm,String avgRpm,String maxWatt){
		
		//停止PLAY網頁影片音源
		webView2.loadUrl("http://yahoo.com");
		// Loading another page and then stopping replaces the current page so any media it was
		// playing stops.
		webView2.stopLoading();
		
		
		// End time uses the same AM/PM and 24-hour layout as the clock part of startTime, so the
		// range reads start~end.
		SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
		endTime = dateformat2.format(new Date());
		
		// Calls WebView.onPause by reflection and ignores any exception it raises.
		try {
		  Class.forName("android.webkit.WebView")
		   .getMethod("onPause", (Class[]) null)
		    .invoke(webView2, (Object[]) null);
		    } catch(Exception e) {}
		// From here webView2 is null, so nothing else may touch it before the activity finishes.
		webView2=null;
		
		
		
		Intent mIntentADWorkoutSummary = new Intent(ADTrainingMainActivity.this, Activity_sportresult.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("mapType", "0");
		mBundle.putString("TopDefauut", "0");
		// The range joins the local start and end times with a tilde.
		mBundle.putString("TimeTimeRange", startTime+"~"+endTime);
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
		mBundle.putString("maxLevel", "0");
		mBundle.putString("avgLevel", "0");
		
		mIntentADWorkoutSummary.putExtras(mBundle);
		startActivity(mIntentADWorkoutSummary);
		// Finishing after startActivity removes this screen from the back stack.
		finish();
		
		System.gc();
		

	}
	
	/**
	 * Runs for every sample from the controller. It updates the readouts, recomputes the goal ring
	 * from the stored baseline plus this session, and folds positive speed, pulse and rpm into the
	 * running statistics.
	 */
	@Override
	public void onSpinningBikeDidReceiveSportData(ADSportData sportData) {

		mTextViewTime.setText(String.format("%02d:%02d", sportData.getMinute(), sportData.getSecond()));
		// String.format uses the default locale and may write a decimal comma; that is why values
		// parsed back later have ',' replaced by '.'.
		String changkm = change.changempUnit(settings.getInt("view_km",0), String.format("%.2f", sportData.getDistance()));
		mTextViewDistance.setText(changkm);
		String changcal = change.changempUnit2(settings.getInt("view_cal",0), String.valueOf(sportData.getCalories()));
		mTextViewCalories.setText(changcal);

		String changespeedUnit = change.changespeedUnit(settings.getInt("view_km",0), String.format("%.02f", sportData.getSpeed()));
		mTextViewSpeed.setText(changespeedUnit);

		mTextViewRpm.setText(String.format("%d", sportData.getSpeedRpm()));
		mTextViewHeartRate.setText(String.format("%d", sportData.getPulse()));

		// 圓形進程條設計
		//-------------------------------
		if (fnUnit.equals("公里") || fnUnit.equals("km"))
		{
			// Goal progress is the stored day value plus this session's amount in the goal's unit.
			// For a km goal, stored "3,5" becomes 3.5, a distance of 2.6 rounds to 3, and (int)
			// 6.5 gives 6. If fnUnit matches no branch, mProgress keeps its previous value.
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",","."))
					+ Math.round(sportData.getDistance()));
		}
		else if(fnUnit.equals("分") || fnUnit.equals("min"))
		{
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",","."))
					+ Math.round(sportData.getMinute()));
		}
		else if (fnUnit.equals("卡") || fnUnit.equals("cal"))
		{
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",","."))
					+ Math.round(sportData.getCalories()));
		}
		else if (fnUnit.equals("焦耳") || fnUnit.equals("Joule"))
		{
			// The Joule goal adds the converted calorie text, so changcal must be a plain integer
			// string for parseInt to succeed.
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",","."))
					+ Math.round(Integer.parseInt(changcal)));
		}
		else if (fnUnit.equals("英里") || fnUnit.equals("mi"))
		{
			// The mile goal adds the converted distance text after normalising a decimal comma.
			mProgress = (int) (Float.parseFloat(settings.getString("fnFinalValue_day", "0").replace(",","."))
					+ Math.round(Float.parseFloat(changkm.replace(",","."))));
		}

		if (mMaxProgress == 0)
		{
			Progressint = 0;
		}
		else
		{
			// Same integer percentage as in onCreate: progress 6 of a 10 target gives 60, which
			// falls in the 60 to 79 slogan band.
			Progressint = Math.round(mProgress * 100 / mMaxProgress);
		}

		if (Progressint >= 0 && Progressint < 20)
		{
			slogan = getString(R.string.exercisesummary_slogan1);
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
		//-------------------------------
				
				
		//TopDefauut
		if(sportData.getSpeed() > 0){
			// Average speed is cut, not rounded, to two decimals: samples 17.1, 17.2 and 17.4 sum
			// to 51.7, divide to 17.2333 and become 17.23.
			countSpeedNumber++;		
			sumSpeedNumber += sportData.getSpeed();
			double dg = sumSpeedNumber / countSpeedNumber;
			avgSpeedNumber = (int)(dg * 100) / 100.0;
			
			// maxSpeed holds the truncated value, so the next comparison is against that
			// two-decimal number.
			if(sportData.getSpeed() > maxSpeed){
				maxSpeed = (int)(sportData.getSpeed() * 100) / 100.0;//速度最大
			}
		}
		
		// Average pulse is the integer part of the mean of all positive readings.
		if(sportData.getPulse() > 0){
			countPulse++;		
			sumPulse += sportData.getPulse();
			double dg = sumPulse / countPulse;
			avgPulse = (int)dg;//心跳平均
			
			if(sportData.getPulse() > maxPulse){
				maxPulse = sportData.getPulse();//心跳最大
			}
		}
		
		// Rpm uses the same rule: only positive readings count, and the average keeps its integer
		// part.
		if(sportData.getSpeedRpm() > 0){
			countRpm++;		
			sumRpm += sportData.getSpeedRpm();
			double dg = sumRpm / countRpm;
			avgRpm = (int)dg;//轉速平均
			
			if(sportData.getSpeedRpm() > maxRpm){
				maxRpm = sportData.getSpeedRpm();//轉速最大
			}
		}

	}

	/**
	 * Plays the alert once, without looping, when pulse nears the target, but only off the wired
	 * link. Any earlier player is released first.
	 */
	@Override
	public void onSpinningBikePlusExceedTargetMinus10() {
		if (!ADSpinningBikeController.getInstance().isComWire()) {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = MediaPlayer.create(mContext, R.raw.alert);
			mMediaPlayer.start();
		}
	}
	
	
	/**
	 * Over the target the alert loops until a lower-than-target callback stops it, and the warning
	 * icon is shown.
	 */
	@Override
	public void onSpinningBikePlusExceedTarget() {
		if (!ADSpinningBikeController.getInstance().isComWire()) {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = MediaPlayer.create(mContext, R.raw.alert);
			// Looping keeps the alarm sounding across samples, since this callback does not start
			// a new sound while the player is still running.
			mMediaPlayer.setLooping(true);
			mMediaPlayer.start();
		}
		

		// The warning icon is shown even on the wired link, where no sound is played.
		if (mImageViewHeartRateWarning.getVisibility() == View.GONE) {
			mImageViewHeartRateWarning.setVisibility(View.VISIBLE);	
		}
	}
	
	
	/**
	 * Stops a running alarm and hides the warning. The stopped player is not restarted; the next
	 * exceed callback releases it and builds a new one.
	 */
	@Override
	public void onSpinningBikePlusLowerThanTargetMinus10() {

		
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		

		if (mImageViewHeartRateWarning.getVisibility() == View.VISIBLE) {
			mImageViewHeartRateWarning.setVisibility(View.GONE);	
		}
	}

	/**
	 * Same response as the minus-10 case: silence the alarm and hide the warning.
	 */
	@Override
	public void onSpinningBikePlusLowerThanTarget() {
		
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		

		if (mImageViewHeartRateWarning.getVisibility() == View.VISIBLE) {
			mImageViewHeartRateWarning.setVisibility(View.GONE);	
		}
	}
	
	
	/**
	 * Empty handlers: logo and heart-rate-mode changes do not affect this screen.
	 */
	@Override
	public void onSpinningBikeDidReceiveLogo(int resourceId) {
		
	}

	@Override
	public void onSpinningBikeHeartRateModeEnableChange(
			boolean isHeartRateModeEnable) {
		
	}


	/**
	 * Registered only on the wired link. It starts wired communication when a headset plug is
	 * reported and stops it on unplug.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		  public void onReceive(Context context, Intent intent)
		  {
		        String action = intent.getAction();
			  if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				  // Acts only while the controller's service state is 2 or 5 and the link is still
				  // wired.
				  if ((ADSpinningBikeController.getInstance()
							.getServiceState() == 2
							|| ADSpinningBikeController.getInstance()
									.getServiceState() == 5)
						 && ADSpinningBikeController.getInstance().isComWire()) {

					 // The headset-plug broadcast reports state 1 for plugged and 0 for unplugged;
					 // a missing extra defaults to 0 and takes the stop branch.
					 if (intent.getIntExtra("state", 0) == 1) {

						 ADSpinningBikeController.getInstance().startComwireComm();
					 }
					 else {

							 ADSpinningBikeController.getInstance().stopComwireComm();
					  }
				  }
			  }

	  }

	};

	/**
	 * Back with web history steps through pages, with a special case one step from the start.
	 * Other keys drive seek mode, then fall through to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		// This branch handles only a back key while the WebView has history; every other key goes
		// to the else branch.
		if(webView2.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
        //如果他還可以回去

		//修改回去邏輯與前頁不同，就不停留
		//----------------------------
		WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
		// Index 1 means exactly one page lies behind the current one.
		if (mWebBackForwardList.getCurrentIndex() == 1)
		{
			// If the media panel is open with the web view hidden, back first leaves media mode,
			// as llMediaMode2 does.
			if (media.getVisibility() == View.VISIBLE && webView2.getVisibility() == View.GONE)
			{
				media.setVisibility(View.GONE);
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				llGeneralMode1.setVisibility(View.VISIBLE);
				llGeneralMode2.setVisibility(View.VISIBLE);
				llMediaMode1.setVisibility(View.GONE);
				llMediaMode2.setVisibility(View.GONE);

				if(whichMedia == 0)
				{
					playpause = 0;
					video.pause();
					handler.removeCallbacks(updatesb);
					play.setImageResource(R.drawable.ic_play_dark);
				}
			}

			// A second back at index 1 while iqq is still 1 leaves web mode entirely (the same
			// steps as web4) instead of going back a page.
			if (iqq == 1)
			{
				//停止PLAY網頁影片音源
				webView2.onPause();

				selectstate = true;
				menu.setVisibility(View.VISIBLE);
				menu1.setVisibility(View.GONE);
				webView2.setVisibility(View.GONE);

				//圖片作修改
				//----------------------------
				mediastate = true;
				menu_img.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				menu1.setVisibility(View.GONE);
				//----------------------------

				// 更改布局
				//--------------------
				llViedoTitle.setVisibility(View.VISIBLE);
				llWebTitle.setVisibility(View.GONE);
				//--------------------

				cgWeb = 1;

				playpause = 1;
				handler.post(setsb);
				play.setImageResource(R.drawable.ic_pause_dark);

				//TopDefauut
				tv_videoMenuLL.setVisibility(View.VISIBLE);
				tv_webMenuLL.setVisibility(View.GONE);

				menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);
			}
			else
			{
				webView2.goBack();
			}

			// Marks the step back from index 1; doUpdateVisitedHistory clears the history and
			// resets the marker on the next update.
			iqq = 1;
		}
		else
		{
			// Deeper in history, back simply goes back a page and drops any earlier mark.
			iqq = 0;
			webView2.goBack();
		}

		//--------------------
            return true;
        }
		else
		{
			// Key code 19 is KEYCODE_DPAD_UP. It moves focus into the favorites list when the
			// panel is open, and it ends seek mode.
			if (keyCode == 19)
			{
				// hasFocusable is true when the close button or a child can take focus.
				if (favorite.getVisibility() == View.VISIBLE && imageButton49.hasFocusable() == true)
				{
					listView.requestFocus();
				}

				// Leaving seek mode makes all the controls focusable again.
				if (isSeekTo)
				{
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
			else if (keyCode == 21)
			{
				// Key code 21 is KEYCODE_DPAD_LEFT; in seek mode it moves 5000 ms back and
				// refreshes the seek bar at once.
				if (isSeekTo)
				{
					// A negative target is possible near the start; the VideoView receives it
					// unchanged.
					video.seekTo(video.getCurrentPosition() - 5000);
					handler.post(updatesb);
					Log.e("123", "123left");
				}
			}
			else if (keyCode == 22)
			{
				if (isSeekTo)
				{
					video.seekTo(video.getCurrentPosition() + 5000);
					handler.post(updatesb);
					Log.e("123", "123right");
				}
			}
			else if (keyCode == 20)
			{
				// Key code 20 is KEYCODE_DPAD_DOWN, which ends seek mode the same way as up.
				if (isSeekTo)
				{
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


			// Non-back keys, and back without history, still get the default handling, so focus
			// navigation continues; a back key then reaches the empty onBackPressed.
			return super.onKeyDown(keyCode, event);
		}
		
    }


	/**
	 * Starts playback and the seek-bar loop. handler was created on the UI thread, so both
	 * runnables run there.
	 */
	Runnable setsb = new Runnable(){
		 
	    @Override
	    public void run() {
	    	video.start();
	        handler.post(updatesb);
	    }
	 
	};



	/**
	 * Copies duration and position to the seek bar once a second. Each post starts another loop,
	 * so posting it twice runs two loops until removeCallbacks(updatesb) ends them all.
	 */
	Runnable updatesb = new Runnable(){
		 
	    @Override
	    public void run() {
	        sb.setMax(video.getDuration());
	        sb.setProgress(video.getCurrentPosition());
	        // Reposts itself; the loop stops only when removeCallbacks(updatesb) is called.
	        handler.postDelayed(updatesb, 1000);
	    }
	 
	};

	/**
	 * Press feedback shared by many controls: half opacity on press, full opacity on release or
	 * any other action.
	 */
	View.OnTouchListener downtsp = new View.OnTouchListener()  
	{	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN) {
				v.setAlpha((float) 0.5);
			}
			else if(event.getAction()==MotionEvent.ACTION_UP) {
				v.setAlpha(1);
			}
			else{
				v.setAlpha(1);
			}
			// Returning false lets the view's click listener still fire.
			return false;
		}
	};

	/**
	 * Handles the media picker result, ignoring request and result codes. A cancelled pick gives
	 * null data; the dereference throws, the catch logs it, and the player is left as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  try {
		        Uri uri = data.getData();
		        String[] uris = uri.toString().split("/");
		        
		        TextView textView248 = (TextView)findViewById(R.id.textView248);
		        // Shows the last path segment of the URI as the title, so a URI ending in
		        // "clips/run.mp4" shows "run.mp4".
		        textView248.setText(uris[uris.length-1]);
		        
		        
		        MediaController mediaController = new MediaController(this);
		        // This activity becomes the completion, error and prepared listener for the chosen
		        // media.
		        video.setOnCompletionListener(this);
		        video.setOnErrorListener(this);
		        video.setOnPreparedListener(this);
		        video.setMediaController(mediaController);
		        video.setVideoURI(uri);
	        
		        // Playback starts at once through setsb; the prepared callback below does nothing.
		        playpause = 1;
	        	handler.post(setsb);
	        	play.setImageResource(R.drawable.ic_pause_dark);
		   
		  } catch (Exception e) {
			 e.printStackTrace();
		  }
	}
	
	/**
	 * At the end of playback it shows a toast, stops the seek-bar loop and shows the play icon.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {	
		Toast.makeText(this, getResources().getString(R.string.toast_txt15),Toast.LENGTH_LONG).show();
	    handler.removeCallbacks(updatesb);
	    play.setImageResource(R.drawable.ic_play_dark);
	}
	
	/**
	 * Returning true marks the error as handled, so the framework does not go on to call
	 * onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}

	/**
	 * Empty: playback starts through setsb rather than on preparation.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
	
	}
	
	/**
	 * Saves the current page as a favorite by POSTing the account email, name and URL to the save
	 * endpoint under MainActivity's base URL. Its result is not used.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			/*取得連線對象*/
			BasicHttpParams httpParameters = new BasicHttpParams();
            // Connection and read timeouts are 20 seconds each.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest;
			
			httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/savefavorurl.asp");
			/*加入連線所需參數*/
			List<NameValuePair> params_ = new ArrayList<NameValuePair>();
	        params_.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
	        params_.add(new BasicNameValuePair("ur_name", ur_name));
		    params_.add(new BasicNameValuePair("ur_url", ur_url));
		    
			String result = "";
			try {
				// Parameters are form-encoded as UTF-8 so names with non-ASCII text survive.
				httpRequest.setEntity(new UrlEncodedFormEntity(params_, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				//發出連線，並取得回應內容
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				// Any status other than 200 leaves the result as an empty string.
				if(httpResponse.getStatusLine().getStatusCode() == 200)
				{
					result = EntityUtils.toString(httpResponse.getEntity());				
				}
			} catch (Exception e) {
				e.printStackTrace();
				// "x" marks a network or encoding failure, as distinct from the empty string for a
				// non-200 reply.
				result = "x";
			}
			return result;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			
		}
		
		/**
		 * Nothing is shown after saving; the list is fetched again only when web3 is pressed.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			
		}
	}
	
	/**
	 * Fetches the account's favorites and, once the reply parses, fills and shows the favorites
	 * panel with click and long-click actions.
	 */
	public class MyAsyncTask2 extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			/*取得連線對象*/
			BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest;
			
			httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/getfavorurl.asp");
			/*加入連線所需參數*/
			List<NameValuePair> params_ = new ArrayList<NameValuePair>();
	        params_.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
		    
			String result = "";
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params_, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				//發出連線，並取得回應內容
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if(httpResponse.getStatusLine().getStatusCode() == 200)
				{
					result = EntityUtils.toString(httpResponse.getEntity());				
				}
			} catch (Exception e) {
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
			
			// Each row holds [urid, name, url], so the click handler reads index 2 and the delete
			// handler index 0.
			final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
	
			try {
				// An empty or "x" result is not valid JSON, so parsing throws and the catch branch
				// closes the panel.
				JSONArray jsonArray = new JSONArray(result);
				for(int i=0; i<jsonArray.length() ; i++){	
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String mpsid = jsonObject.getString("urid");	
		            String mpsSubject = jsonObject.getString("ur_name");
		            String mpsKM = jsonObject.getString("ur_url");
					
		            // Each object must have urid, ur_name and ur_url; a missing key throws
		            // JSONException and no list is shown.
		            ArrayList<String> aa = new ArrayList<String>();
		            aa.add(mpsid);
					aa.add(mpsSubject);
		            aa.add(mpsKM);													
					alnE.add(aa);
				}

			// The panel appears only after every row has parsed.
			favorite.setVisibility(View.VISIBLE);

			favorite.setOnTouchListener(downtsp);

			// A tap on the panel background closes it and restores focus, as imageButton49 does.
			favorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					favorite.setVisibility(View.GONE);

					//----------------------------
					web1.setFocusable(true);
					web2.setFocusable(true);
					web3.setFocusable(true);
					web4.setFocusable(true);
					et1.setFocusable(true);
					button23.setFocusable(true);
					webView2.setFocusable(true);
					llMediaMode2.setFocusable(true);

					if (llStart.isEnabled())
					{
						llStart.setFocusable(true);
					}
					else
					{
						llStart.setFocusable(false);
					}

					if (llPause.isEnabled())
					{
						llPause.setFocusable(true);
					}
					else
					{
						llPause.setFocusable(false);
					}
					llStop.setFocusable(true);
					//----------------------------
				}
			});
			
			// The adapter receives the same list the click handlers index by position.
			adapter = new Adapter_media_favorite(ADTrainingMainActivity.this, alnE);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// A tap loads the favorite's URL, closes the panel and restores focus.
					webView2.loadUrl(alnE.get(position).get(2));

					//----------------------------
					favorite.setVisibility(View.GONE);


					web1.setFocusable(true);
					web2.setFocusable(true);
					web3.setFocusable(true);
					web4.setFocusable(true);
					et1.setFocusable(true);
					button23.setFocusable(true);
					webView2.setFocusable(true);
					llMediaMode2.setFocusable(true);

					if (llStart.isEnabled())
					{
						llStart.setFocusable(true);
					}
					else
					{
						llStart.setFocusable(false);
					}

					if (llPause.isEnabled())
					{
						llPause.setFocusable(true);
					}
					else
					{
						llPause.setFocusable(false);
					}
					llStop.setFocusable(true);
					//----------------------------
				}
			});
			
			// A long-press restores focus, remembers the row's urid and asks before deleting it.
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Read by MyAsyncTask01 in the background, so it must be set before that task
					// starts.
					urid = alnE.get(position).get(0);

					web1.setFocusable(true);
					web2.setFocusable(true);
					web3.setFocusable(true);
					web4.setFocusable(true);
					et1.setFocusable(true);
					button23.setFocusable(true);
					webView2.setFocusable(true);
					llMediaMode2.setFocusable(true);

					if (llStart.isEnabled())
					{
						llStart.setFocusable(true);
					}
					else
					{
						llStart.setFocusable(false);
					}

					if (llPause.isEnabled())
					{
						llPause.setFocusable(true);
					}
					else
					{
						llPause.setFocusable(false);
					}
					llStop.setFocusable(true);

					// The dialog is stored in a field so the delete task can dismiss it when it
					// finishes.
					AlertDialog.Builder builder = new AlertDialog.Builder(ADTrainingMainActivity.this);
					//設置對話框顯示內容
					builder.setMessage(getString(R.string.AlertIsdel))
					//設置“是”按鈕
						   .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
						   //為按鍵設置監聽
						   public void onClick(DialogInterface dialog,
						   int which) {						   

							   ayt01 = new MyAsyncTask01();
							   ayt01.execute();
						   }
					})
					//設置“否”按鈕
					.setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
					   //為按鍵設置監聽
						public void onClick(DialogInterface dialog, int which) {
						   //關閉對話框
						   dialog.dismiss();
						}
					});
					//創建對話框
					dialog = builder.create();
					//顯示對話框
					dialog.show();
					// Returning true consumes the long-press so no click follows it.
					return true;
				}
			
			});
			
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure is handled by clicking the close button, which hides the panel
				// and restores focus.
				imageButton49.performClick();
			}
		}
	}
	
	/**
	 * Deletes one favorite by POSTing the account email and the stored urid to the delete
	 * endpoint.
	 */
	public class MyAsyncTask01 extends AsyncTask<String, Integer, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			/*取得連線對象*/
			SharedPreferences settings;
            // Reads the same preferences file through a local variable that hides the settings
            // field.
            settings = getSharedPreferences("Fit_HI_WAY", 0);
			BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest;
			
			httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/delfavorurl.asp");
			/*加入連線所需參數*/
			List<NameValuePair> params_ = new ArrayList<NameValuePair>();
	        params_.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
	        // Uses the urid captured at the long-press.
	        params_.add(new BasicNameValuePair("urid", urid));
			String result = "";
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params_, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				//發出連線，並取得回應內容
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				if(httpResponse.getStatusLine().getStatusCode() == 200)
				{
					result = EntityUtils.toString(httpResponse.getEntity());				
				}
			} catch (Exception e) {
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
			
			// Any result except "x" dismisses the confirmation dialog, including the empty string
			// left by a non-200 reply.
			if(!"x".equals(result))
			{
				dialog.dismiss();
				
			}
		}
	}
}
