/*
 * Shows the user's workout charts and history pages inside a WebView. Each page URL is built from
 * MainActivity.fithiwayUrl, the device language, the account string and unit flags from
 * SharedPreferences, and the current GMT time. onCreate wires the toolbar icons, the left/right
 * arrows and a machine picker overlay; every handler rebuilds the URL, loads it and updates
 * captions and images for the chosen mode, tracked in the static modeview. The back key walks the
 * WebView history and finishes the activity once it reaches the start. On screens measured between
 * 6.5 and 8.5 inches diagonal, a Handler reapplies full-screen every 10 seconds from onResume
 * until onStop.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Activity_workout extends AppCompatActivity {

	/**
	 * Preferences file "Fit_HI_WAY". The code reads view_km and view_cal for the unit flags, and
	 * acc_str for the Email parameter of every URL.
	 */
	SharedPreferences settings;
	/**
	 * Set to this in onCreate. It is used only to add the keep-screen-on window flag.
	 */
	Activity mContext = null;
	/**
	 * Assigned near the end of onCreate, after the click listeners that call loadUrl on it are
	 * registered. Those listeners run only on user clicks, so the field is set by the time they
	 * use it.
	 */
	WebView webViewwb1;
	/**
	 * The chart mode index, 0 (all machines) as each visit's first load. It stays in 0..5; left
	 * and right step it with wrap-around.
	 */
	static int modeview = 0;
	/**
	 * Set by each picker row alongside modeview, with the same mode number that row assigns.
	 */
	int modetemp = 0;
	/**
	 * left and right step through the chart modes, and workout and record are toolbar icons
	 * switching between the chart and history pages. imageView94 shows the picture for the current
	 * mode.
	 */
	ImageView left, right,workout, record,imageView94;
	/**
	 * textView19 is the machine caption, hidden in mode 0; tv01 is the toolbar title; textView118
	 * shows the picked machine and reopens the picker when tapped.
	 */
	TextView textView19, tv01,textView118;
	/**
	 * Toolbar button that opens the machine picker. The history page hides it, and so does the
	 * chart page on non-tablets.
	 */
	Button button28;
	RelativeLayout workoutview,workoutview_land;
	/**
	 * Picker overlay holding txt6 to txt11. Tapping the overlay itself hides it again.
	 */
	RelativeLayout machinery;
	/**
	 * Picker rows. txt6, txt7, txt8, txt9, txt10 and txt11 select modes 1, 2, 3, 0, 4 and 5.
	 */
	TextView txt6, txt7, txt8, txt9,txt10,txt11;
	/**
	 * Holds the "title" extra when the intent also carries a "subject" extra, otherwise "NO".
	 */
	String Content = null;
	/**
	 * url is the page most recently requested by this activity, and onKeyDown compares the
	 * WebView's current URL against it. mpUnit is "" when view_km is 0 and "1" otherwise; mpUnit2
	 * follows view_cal the same way.
	 */
	String url,title,mpUnit,mpUnit2;
	/**
	 * Spinner shown when a link inside the page starts loading and dismissed in onPageFinished.
	 */
	ProgressDialog progressBar;
	/**
	 * Estimated screen diagonal in inches, recomputed in onCreate and onResume and read by the
	 * runnable.
	 */
	double screenInches;

	//隱藏Statusbar
	private void hideSystemUI() {
		View decorView = getWindow().getDecorView();
		// IMMERSIVE without STICKY lets a user swipe bring the bars back, and that clears these
		// flags. The runnable calls this method again every 10 seconds to hide them once more.
		int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation
				| View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
		decorView.setSystemUiVisibility(uiOptions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//計算螢幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		// Diagonal from pixels divided by densityDpi, which is the generalized density bucket, so
		// the result is an estimate. Example: 1280x800 at 213 dpi gives 6.01 by 3.76 inches, and
		// sqrt(36.11 + 14.11) is about 7.09, which falls inside the 6.5 to 8.5 range.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;           //螢幕的寬度
		int height = dm.heightPixels;         //螢幕的高度
		int dens = dm.densityDpi;             //螢幕的像素密度
		double wi = (double) width / (double) dens;  //determine the width in inches
		double hi = (double) height / (double) dens; //determine the height in inches
		double x = Math.pow(wi, 2);                  //square of the width in inches
		double y = Math.pow(hi, 2);                  //square of the height in inches
		screenInches = Math.sqrt(x + y);             //Calculate screen inches

		// Created on the main thread, so the runnable posted through it also runs there.
		mHandler = new Handler();
		if((screenInches > 6.5 && screenInches < 8.5)){
			hideSystemUI();
			// Removing first leaves at most one pending run from this handler. onResume, which
			// follows onCreate, removes it again and reposts.
			mHandler.removeCallbacks(runnable);
			mHandler.postDelayed(runnable, 10000);
		}
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_workout);
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		Log.e("123", Locale.getDefault().getLanguage() + "");

		workout = (ImageView) toolbar.findViewById(R.id.bar_img3);
		record = (ImageView) toolbar.findViewById(R.id.bar_img2);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);

		// The preference is an int, but the server receives only "" or "1".
		if (settings.getInt("view_km", 0) == 0) {
			mpUnit = "";
		} else {
			mpUnit = "1";
		}

		if (settings.getInt("view_cal", 0) == 0) {
			mpUnit2 = "";
		} else {
			mpUnit2 = "1";
		}

		progressBar = new ProgressDialog(this);
		// Cancelable, so the user can dismiss the spinner with back if a page never finishes.
		progressBar.setCancelable(true);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setMessage(getResources().getString(R.string.toast_txt7));

		final ImageView home = (ImageView) toolbar.findViewById(R.id.bar_img1);
		// downtsp dims the icon while pressed; the click listener just closes this screen.
		home.setOnTouchListener(downtsp);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mContext = this;
		tv01 = (TextView) toolbar.findViewById(R.id.bar_txt1);
		Intent i = this.getIntent();
		// The initial page, loaded at the end of onCreate. Until a button replaces it, it is also
		// the page that back returns to.
		url = i.getStringExtra("url");
		// The intent must carry a title, since equals is called on it further down.
		title = i.getStringExtra("title");
		// modeview is static and survives between visits, so each new visit starts again at the
		// all-machines mode.
		modeview = 0;

		tv01.setText(title);
		workoutview = (RelativeLayout)findViewById(R.id.workoutview);
		workoutview_land = (RelativeLayout)findViewById(R.id.workoutview_land);
		textView19 = (TextView)findViewById(R.id.textView19);

		imageView94 = (ImageView)findViewById(R.id.imageView94);

		// Picks the language-specific "all machines" image. Any language other than the two codes
		// tested falls back to the English image.
		if(Locale.getDefault().getLanguage().equals("zh")){
			imageView94.setImageResource(R.drawable.all_zh);
		}else if(Locale.getDefault().getLanguage().equals("cn")){
			imageView94.setImageResource(R.drawable.all_cn);
		}else{
			imageView94.setImageResource(R.drawable.all_en);
		}

		left = (ImageView)findViewById(R.id.imageView95);
		left.setOnTouchListener(downtsp);
		// Steps the mode down, wrapping 0 to 5. Example: in mode 2 a press sets mode 1, loads
		// mpApp=2 and shows the manual-tension caption.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minute-precision UTC timestamp with ":00" appended as seconds. It is sent as
				// nowtime, and each click builds a fresh one.
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				// Mode to mpApp mapping used by every handler: 0 maps to empty, 1 to 2, 2 to 1, 3
				// to 3, 4 to 4 and 5 to 5. Only mode 0 hides textView19.
				switch (modeview) {
					case 1:
						modeview = 0;
						// Uri.encode with "@" as an allowed character leaves the @ literal and
						// percent-escapes the other reserved characters of the account string.
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.GONE);
						if(Locale.getDefault().getLanguage().equals("zh")){
							imageView94.setImageResource(R.drawable.all_zh);
						}else if(Locale.getDefault().getLanguage().equals("cn")){
							imageView94.setImageResource(R.drawable.all_cn);
						}else{
							imageView94.setImageResource(R.drawable.all_en);
						}
						break;
					case 2:
						modeview = 1;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=2&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(getString(R.string.ib_manual_tension));
						imageView94.setImageResource(R.drawable.b);
						break;
					case 3:
						modeview = 2;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=1&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(getString(R.string.ic_automatic));
						imageView94.setImageResource(R.drawable.b);
						break;
					case 4:
						modeview = 3;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=3&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(getString(R.string.ir_treadmill));
						imageView94.setImageResource(R.drawable.black);
						break;
					case 5:
						modeview = 4;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=4&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(getString(R.string.irower));
						imageView94.setImageResource(R.drawable.irower);
						break;
					case 0:
						modeview = 5;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=5&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(getString(R.string.airbike));
						imageView94.setImageResource(R.drawable.airbike);
						break;
				}
			}
		});

		right = (ImageView)findViewById(R.id.imageView96);
		right.setOnTouchListener(downtsp);
		// Mirror of the left arrow: steps the mode up and wraps 5 back to 0, using the same mode
		// to mpApp mapping.
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				// A modeview outside 0..5 matches no case, and a click then changes nothing.
				switch (modeview) {
					case 0:
						modeview = 1;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=2&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(getString(R.string.ib_manual_tension));
						imageView94.setImageResource(R.drawable.b);
						break;
					case 1:
						modeview = 2;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=1&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(getString(R.string.ic_automatic));
						imageView94.setImageResource(R.drawable.b);
						break;
					case 2:
						modeview = 3;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=3&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(R.string.ir_treadmill);
						imageView94.setImageResource(R.drawable.black);
						break;
					case 3:
						modeview = 4;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=4&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(R.string.irower);
						imageView94.setImageResource(R.drawable.irower);
						break;
					case 4:
						modeview = 5;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=5&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.VISIBLE);
						textView19.setText(R.string.airbike);
						imageView94.setImageResource(R.drawable.airbike);
						break;
					case 5:
						modeview = 0;
						url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
						webViewwb1.loadUrl(url);
						textView19.setVisibility(View.GONE);
						if(Locale.getDefault().getLanguage().equals("zh")){
							imageView94.setImageResource(R.drawable.all_zh);
						}else if(Locale.getDefault().getLanguage().equals("cn")){
							imageView94.setImageResource(R.drawable.all_cn);
						}else{
							imageView94.setImageResource(R.drawable.all_en);
						}
						break;
				}
			}
		});

		machinery = (RelativeLayout) findViewById(R.id.machinery);
		machinery.setOnTouchListener(downtsp);
		machinery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the overlay background closes it without changing the mode.
				machinery.setVisibility(View.GONE);
			}
		});

		//記錄機器
		button28 = (Button) toolbar.findViewById(R.id.button28);
		button28.setOnTouchListener(downtsp);
		// Opening the picker makes the toolbar icons, the WebView and this button non-focusable,
		// so D-pad focus stays on the picker rows. Every row restores focusability when chosen.
		button28.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				machinery.setVisibility(View.VISIBLE);
				workout.setFocusable(false);
				record.setFocusable(false);
				home.setFocusable(false);
				webViewwb1.setFocusable(false);
				button28.setFocusable(false);
			}
		});


		textView118 = (TextView) findViewById(R.id.textView118);
		textView118.setOnTouchListener(downtsp);
		// Reopens the picker without changing focusability, unlike button28.
		textView118.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				machinery.setVisibility(View.VISIBLE);
			}
		});

		txt6 = (TextView) findViewById(R.id.txt6);
		txt7 = (TextView) findViewById(R.id.txt7);
		txt8 = (TextView) findViewById(R.id.txt8);
		txt9 = (TextView) findViewById(R.id.txt9);
		txt10 = (TextView) findViewById(R.id.txt10);
		txt11 = (TextView) findViewById(R.id.txt11);

		txt6.setOnTouchListener(downtsp);
		// Each row follows the same steps: it records the mode, copies its label into textView118
		// and button28, closes the picker, restores focus and loads the chart for that mode. This
		// row selects mode 1 with mpApp=2.
		txt6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				modetemp = 1;
				textView118.setText(txt6.getText().toString());
				button28.setText(txt6.getText().toString());
				machinery.setVisibility(View.GONE);
				workout.setFocusable(true);
				record.setFocusable(true);
				home.setFocusable(true);
				webViewwb1.setFocusable(true);
				button28.setFocusable(true);

				modeview = 1;
				url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=2&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
				webViewwb1.loadUrl(url);
			}
		});

		txt7.setOnTouchListener(downtsp);
		// Selects mode 2, which loads mpApp=1.
		txt7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				modetemp = 2;
				textView118.setText(txt7.getText().toString());
				button28.setText(txt7.getText().toString());
				machinery.setVisibility(View.GONE);
				workout.setFocusable(true);
				record.setFocusable(true);
				home.setFocusable(true);
				webViewwb1.setFocusable(true);
				button28.setFocusable(true);

				modeview = 2;
				url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=1&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
				webViewwb1.loadUrl(url);
			}
		});

		txt8.setOnTouchListener(downtsp);
		// Selects mode 3, which loads mpApp=3.
		txt8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				modetemp = 3;
				textView118.setText(txt8.getText().toString());
				button28.setText(txt8.getText().toString());
				machinery.setVisibility(View.GONE);
				workout.setFocusable(true);
				record.setFocusable(true);
				home.setFocusable(true);
				webViewwb1.setFocusable(true);
				button28.setFocusable(true);

				modeview = 3;
				url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=3&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
				webViewwb1.loadUrl(url);
			}
		});

		txt9.setOnTouchListener(downtsp);
		// Selects mode 0, the all-machines chart, with an empty mpApp.
		txt9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				modetemp = 0;
				textView118.setText(txt9.getText().toString());
				button28.setText(txt9.getText().toString());
				machinery.setVisibility(View.GONE);
				workout.setFocusable(true);
				record.setFocusable(true);
				home.setFocusable(true);
				webViewwb1.setFocusable(true);
				button28.setFocusable(true);

				modeview = 0;
				url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
				webViewwb1.loadUrl(url);
			}
		});

		txt10.setOnTouchListener(downtsp);
		// Selects mode 4, which loads mpApp=4.
		txt10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				modetemp = 4;
				textView118.setText(txt10.getText().toString());
				button28.setText(txt10.getText().toString());
				machinery.setVisibility(View.GONE);
				workout.setFocusable(true);
				record.setFocusable(true);
				home.setFocusable(true);
				webViewwb1.setFocusable(true);
				button28.setFocusable(true);

				modeview = 4;
				url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=4&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
				webViewwb1.loadUrl(url);
			}
		});

		txt11.setOnTouchListener(downtsp);
		// Selects mode 5, which loads mpApp=5.
		txt11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				modetemp = 5;
				textView118.setText(txt11.getText().toString());
				button28.setText(txt11.getText().toString());
				machinery.setVisibility(View.GONE);
				workout.setFocusable(true);
				record.setFocusable(true);
				home.setFocusable(true);
				webViewwb1.setFocusable(true);
				button28.setFocusable(true);

				modeview = 5;
				url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=5&Lang=" + Locale.getDefault().getLanguage() + "&Email=" + android.net.Uri.encode(settings.getString("acc_str", ""), "@") + "&mpUnit=" + mpUnit + "&mpUnit2=" + mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
				webViewwb1.loadUrl(url);
			}
		});

		// The title decides which toolbar icon pair appears highlighted. The workout click handler
		// sets the first pair, and the record click handler sets the second.
		if(title.equals(getResources().getString(R.string.membership_home_txt4)) ){
			record.setImageResource(R.drawable.workout_tv_04_1);
			workout.setImageResource(R.drawable.workout_tv_01_1);
		}else{
			record.setImageResource(R.drawable.workout_tv_03_1);
			workout.setImageResource(R.drawable.workout_tv_02_1);
		}

		// 記錄
		record.setOnTouchListener(downtsp);
		// Switches to the history page, always with an empty mpApp whatever modeview holds. It
		// hides both chart layouts and the picker button.
		record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				url= MainActivity.fithiwayUrl + "/app/mobile/history_new.asp?os=Android&mpApp=&Lang=" + Locale.getDefault().getLanguage()+"&Email="+android.net.Uri.encode(settings.getString("acc_str", ""), "@") +"&mpUnit="+mpUnit+"&mpUnit2="+mpUnit2 + "&mpMID=11&nowtime=" + gmtTime ;
				webViewwb1.loadUrl(url);
				tv01.setText(getResources().getString(R.string.menu_txt6));
				record.setImageResource(R.drawable.workout_tv_03_1);
				workout.setImageResource(R.drawable.workout_tv_02_1);
				workoutview.setVisibility(View.GONE);
				workoutview_land.setVisibility(View.GONE);
				button28.setVisibility(View.GONE);
			}
		});

		workout.setOnTouchListener(downtsp);
		// Returns to the all-machines chart and resets the mode to 0.
		workout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = dateformat3.format(new Date()) + ":00";
				url = MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?os=Android&mpApp=&Lang=" + Locale.getDefault().getLanguage()+"&Email="+android.net.Uri.encode(settings.getString("acc_str", ""), "@") +"&mpUnit="+mpUnit+"&mpUnit2="+mpUnit2 + "&mpMID=11&nowtime=" + gmtTime;
				webViewwb1.loadUrl(url);
				tv01.setText(getResources().getString(R.string.membership_home_txt4));
				modeview = 0;
				textView19.setVisibility(View.GONE);
				if(Locale.getDefault().getLanguage().equals("zh")){
					imageView94.setImageResource(R.drawable.all_zh);
				}else if(Locale.getDefault().getLanguage().equals("cn")){
					imageView94.setImageResource(R.drawable.all_cn);
				}else{
					imageView94.setImageResource(R.drawable.all_en);
				}
				record.setImageResource(R.drawable.workout_tv_04_1);
				workout.setImageResource(R.drawable.workout_tv_01_1);
				// Non-tablets get the workoutview layout with the arrows. Tablets hide both
				// layouts and show button28 with the default picker label instead.
				if(!ADApplication.isTablet(Activity_workout.this)){
					workoutview.setVisibility(View.VISIBLE);
					workoutview_land.setVisibility(View.GONE);
					button28.setVisibility(View.GONE);
				}else{
					workoutview.setVisibility(View.GONE);
					workoutview_land.setVisibility(View.GONE);
					textView118.setText(getResources().getString(R.string.racemode_top_txt11));
					button28.setVisibility(View.VISIBLE);
					button28.setText(getResources().getString(R.string.racemode_top_txt11));
				}

			}
		});

		if (i.getStringExtra("subject") != null) {
			Content = i.getStringExtra("title");
		} else {
			Content = "NO";
		}
		// Repeats the keep-screen-on flag already set by setFlags above.
		mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		webViewwb1 = (WebView) findViewById(R.id.webview);
		WebSettings websettings = webViewwb1.getSettings();
		websettings.setJavaScriptEnabled(true);// 啟用JavaScript
		websettings.setSupportZoom(false);
		websettings.setBuiltInZoomControls(false);
		// onCreateWindow below returns true without ever sending resultMsg, so script requests for
		// a new window open nothing.
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webViewwb1.setVerticalScrollBarEnabled(false); // 垂直卷軸
		webViewwb1.setHorizontalScrollBarEnabled(false); // 水平卷軸
		webViewwb1.requestFocusFromTouch();
		webViewwb1.setWebViewClient(new WebViewClient(){
			// Links followed inside the page load in this same view and show the spinner, and
			// returning true stops the default handling. Direct loadUrl calls from the buttons do
			// not pass through here, so they show no spinner.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				progressBar.show();
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, including button loads that never showed the
				// spinner.
				progressBar.dismiss();
			}

			public void onFormResubmission(WebView view,Message dontResend, Message resend) {
				// Sends the form data again without asking, whenever a page reload needs a POST
				// resubmitted.
				resend.sendToTarget();
			}
		});

		webViewwb1.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,final JsResult result) {
				// Shows the script's alert as a non-cancelable native dialog. Confirming the
				// JsResult on OK lets the page script continue, and returning true marks the alert
				// as handled.
				new AlertDialog.Builder(Activity_workout.this).setTitle(getString(R.string.title_txt16)).setMessage(message).setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						result.confirm();
					}
				}).setCancelable(false).create().show();
				return true;
			}

			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				return true;
			}
		});

		// Loads the intent's url. If the extra was absent, url is null at this point.
		webViewwb1.loadUrl(url);
		// The picker starts hidden.
		machinery.setVisibility(View.GONE);

	}

	/**
	 * Set to 1 after the first back press that reloads url from history index 1; a second such
	 * press finishes the activity. It is reset whenever back steps further back in history.
	 */
	int iqq = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		WebBackForwardList mWebBackForwardList = null;
		// Back with history: at index 1 the activity finishes if the current page is url, or else
		// it reloads url and clears history. At index 0 it finishes, and deeper it goes back one
		// page. Any other key, including back with no history, finishes the activity unless it is
		// one of the four D-pad arrows, which pass to the default handling.
		if (webViewwb1.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			mWebBackForwardList = webViewwb1.copyBackForwardList();
			if(mWebBackForwardList.getCurrentIndex() == 1){
				if(webViewwb1.getUrl().toString().equals(url)){
					finish();
				}else{
					webViewwb1.loadUrl(url);
					// Clearing after loadUrl drops the earlier entries, so the next back press
					// sees a short history and finishes.
					webViewwb1.clearHistory();
					if(iqq == 1){
						finish();
					}
					iqq = 1;
				}
			}else if(mWebBackForwardList.getCurrentIndex() == 0){
				finish();
			}else{
				iqq = 0;
				webViewwb1.goBack();
			}
		} else {
			if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN || keyCode==KeyEvent.KEYCODE_DPAD_UP || keyCode==KeyEvent.KEYCODE_DPAD_LEFT || keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {

			}else{
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	View.OnTouchListener downtsp = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Halves the alpha on press and restores it for every other action, so a cancelled
			// touch also undims the view. Returning false lets the click listener still fire.
			if(MotionEvent.ACTION_DOWN==event.getAction()){
				v.setAlpha(0.5f);
			}else if(MotionEvent.ACTION_UP==event.getAction()){
				v.setAlpha(1f);
			}else{
				v.setAlpha(1f);
			}
			return false;
		}
	};

	@Override
	protected void onStop(){
		// Breaks the self-reposting runnable chain so it does not run while the activity is
		// stopped.
		mHandler.removeCallbacks(runnable);
		super.onStop();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Cancels any run pending from onCreate or an earlier resume before the handler is
		// replaced, so only one 10-second chain exists at a time.
		mHandler.removeCallbacks(runnable);
		//計算螢幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;              //螢幕的寬度
		int height = dm.heightPixels;            //螢幕的高度
		int dens = dm.densityDpi;                //螢幕的像素密度
		double wi = (double)width / (double)dens;    //determine the width in inches
		double hi = (double)height / (double)dens;   //determine the height in inches
		double x = Math.pow(wi,2);                   //square of the width in inches
		double y = Math.pow(hi,2);                   //square of the height in inches
		screenInches = Math.sqrt(x+y);               //Calculate screen inches

		// The new Handler replaces the field, and the runnable reposts through whichever Handler
		// the field holds.
		mHandler = new Handler();
		if((screenInches > 6.5 && screenInches < 8.5)){
			hideSystemUI();
			mHandler.postDelayed(runnable, 10000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Shared by onCreate, onResume, onStop and the runnable. Callbacks are removed through this
	 * field, so it must still be the Handler they were posted on.
	 */
	Handler mHandler;
	/**
	 * Reposts itself every 10 seconds even when the size check fails. Only the removeCallbacks
	 * calls in onStop and onResume end the chain.
	 */
	Runnable runnable = new Runnable() {          //每10秒重新隱藏系統列
		@Override
		public void run() {
			if((screenInches > 6.5 && screenInches < 8.5)){
				hideSystemUI();
			}
			mHandler.postDelayed(runnable, 10000);
		}
	};
}
