/*
 * Shows the summary of a finished workout (time, distance, calories, pulse, rpm, watts, the
 * avgTime500 and maxTime500 values, strokes and a letter grade), built from extras in the
 * launching Intent, and uploads the same figures to the server in a background task. onCreate
 * reads the extras, converts units from stored preferences, hides the rows the current meter type
 * lacks, picks the grade, starts MyAsyncTask and wires the toolbar buttons. The upload's reply
 * supplies the id that every share link appends, so a link built before the reply carries an empty
 * id. The "GIYU" preferences hold the route path that the upload, the share links and the
 * favourite-route request all read, and leaving through home or back clears it. On screens
 * measured between 6.5 and 8.5 inches, a Handler re-hides the system bars every ten seconds until
 * onStop.
 */
package quaveza.giant.com.fit_hi_way_tv.iRower;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
 * Workout state is kept in fields rather than locals because the click listeners, MyAsyncTask and
 * AddMyF all read it after onCreate returns.
 */
public class Activity_sportresult_irower_mapmode extends AppCompatActivity {

	/**
	 * String copies of the Intent extras. textView461string is overwritten with the unit-converted
	 * distance, while workoutDistance keeps the raw DistanceNumber value for the upload.
	 */
	String startTime, TimeTimeRange , textView259string,textView205string , textView461string, changcal,textView463string,textView467string,textView274string,textView470string,textView199string,textView261string;
	String getpathofBmp;
	String avgTime500, maxTime500, textView465string, stroke;
	String maxLevel, avgLevel;
	/**
	 * The "" default for mpsid is replaced in onCreate by the "mpsid" extra, which is null when
	 * the Intent lacks that key.
	 */
	String  mpsSubject, mpsKM, mpsid = "";
	Handler mHandler;
	String workoutDistance, TopDefauut, textView459string;
	ImageView imageView133, bar_img2, bar_img3, bar_img4, bar_img5, imageView134, imageView135, imageView130;
	RelativeLayout relativeLayoutAvgRpm01, relativeLayoutMaxRpm01, relativeLayoutAvgWatt01,relativeLayoutMaxWatt01;
	LinearLayout linearLayoutAll01;
	Button button18;

	/**
	 * Kept in a field so that onStop can cancel the upload if the screen goes away first.
	 */
	MyAsyncTask uploadTask;


	Context activityContext;
	/**
	 * Workout duration in seconds, parsed from the TimeNumber text. It selects the grade band and
	 * is uploaded as durationSecond.
	 */
	int time;
	int view_km;
	int view_cal;
	float speed;
	TextView  textView457,textView462,tv1,textView464,textView290,textView292,textView204,textView274,textView261,textView200;
	Boolean mapmodeflag = false;
	SharedPreferences settings,settings009;
	String language;
	Context shareContext;
	Bitmap bmp = null;
	String settingsGenderstr;
	/**
	 * Stays empty until the upload reply arrives. It then holds the base64 id that each share link
	 * appends as "&id=".
	 */
	String reif = "";
	TextView textView106,textView459,textView467,textView470,textView205,textView461,textView259,textView463,textView199,textView332;

	String mapType,mName;
	byte[] imageBytes;

	Uri bmpUri;
	String mId;

	////////////////////Sina
	private IWeiboShareAPI iWeiboShareAPI;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Diagonal in inches is the hypotenuse of the width and height, each in inches (pixels
		// divided by dpi). For example, 800x1280 px at 213 dpi gives 3.76 and 6.01, and
		// sqrt(14.1+36.1) is about 7.09, which falls inside the 6.5 to 8.5 range below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;         // 屏幕宽（像素，如：480px）
		int height = dm.heightPixels;       // 屏幕高（像素，如：800px）
		int dens = dm.densityDpi;           // 屏幕密度（dpi）
		double wi = (double) width / (double) dens;
		double hi = (double) height / (double) dens;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		screenInches = Math.sqrt(x + y);    // 屏幕尺寸

		mHandler = new Handler();
		// Only screens in this size range go full screen, and only for them is the ten-second
		// re-hide scheduled.
		if (screenInches > 6.5 && screenInches < 8.5) {
			hideSystemUI();

			// Removing pending posts first keeps a second schedule from stacking on top of one
			// already queued.
			mHandler.removeCallbacks(runnable);
			//执行Runnable,实现全屏幕播放，无导航，标题栏
			mHandler.postDelayed(runnable, 10 * 1000);
		}


		setContentView(R.layout.activity_sportresult_irower_mapmode);
		// The Facebook SDK must be initialised before ShareDialog is used by bar_img2. The WeChat
		// API is created and registered here so that bar_img4 can send through the api field.
		FacebookSdk.sdkInitialize(getApplicationContext());
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);

		// Creates and registers the Weibo API that bar_img5 sends through.
		initView();
		// The language code is sent as Lang and used in the share links. It becomes "cn" only for
		// Chinese in mainland China, so zh in Taiwan or Hong Kong stays "zh".
		language = "" + java.util.Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			String country = "" + java.util.Locale.getDefault().getCountry();
			if (country.equals("CN")) {
				language = "cn";
			}
		}

		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		activityContext = this;
		// Two preference files: "Fit_HI_WAY" holds units, account and device ids, and "GIYU" holds
		// route data such as routePathString, mapType and mapkind.
		settings = getSharedPreferences("Fit_HI_WAY", 0);
		settings009 = getSharedPreferences("GIYU", 0);

		// A non-empty zpuSNO makes its header row visible. The upload task later sends this value
		// and then clears it.
		String str001 = settings.getString("zpuSNO", "");
		if (!str001.equals("") && !str001.equals(null)) {
			View gmtopnamestr = (View) findViewById(R.id.gmtopnamestr);
			gmtopnamestr.setVisibility(View.VISIBLE);

			TextView textView255 = (TextView) findViewById(R.id.textView255);
			textView255.setText(str001);
		}

		// 保持螢幕恆亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		textView459 = (TextView) findViewById(R.id.textView459);//time
		textView461 = (TextView) findViewById(R.id.textView461);//distance
		textView463 = (TextView) findViewById(R.id.textView463);//cal
		textView467 = (TextView) findViewById(R.id.textView467);//avg pulse
		textView470 = (TextView) findViewById(R.id.textView470);//max pulse
		textView290 = (TextView) findViewById(R.id.textView290);
		textView199 = (TextView) findViewById(R.id.textView199);
		textView332 = (TextView) findViewById(R.id.textView332);
		textView205 = (TextView) findViewById(R.id.textView205);//avg rpm
		textView259 = (TextView) findViewById(R.id.textView259);//max rpm
		textView261 = (TextView) findViewById(R.id.textView261);//avg watt

		textView274 = (TextView) findViewById(R.id.textView274);//max watt

		textView106 = (TextView) findViewById(R.id.textView106);//level

		textView462 = (TextView) findViewById(R.id.textView462);//unit km

		textView464 = (TextView) findViewById(R.id.textView464);
		textView292 = (TextView) findViewById(R.id.textView292);
		textView204 = (TextView) findViewById(R.id.textView204);

		textView200 = (TextView) findViewById(R.id.textView200);
		tv1 = (TextView) findViewById(R.id.tv1);
		button18 = (Button) findViewById(R.id.button18);

		imageView133 = (ImageView) findViewById(R.id.imageView133);
		imageView134 = (ImageView) findViewById(R.id.imageView134);
		imageView135 = (ImageView) findViewById(R.id.imageView135);
		imageView130 = (ImageView) findViewById(R.id.imageViewmap);


		bar_img5 = (ImageView) findViewById(R.id.bar_img5);
		shareContext = this;

		bar_img2 = (ImageView) mToolbar.findViewById(R.id.bar_img2);
		bar_img3 = (ImageView) mToolbar.findViewById(R.id.bar_img3);
		bar_img4 = (ImageView) mToolbar.findViewById(R.id.bar_img4);

		textView457 = (TextView) findViewById(R.id.textView457);
		// The launching Intent must carry extras, because getExtras returns null otherwise and the
		// next line would throw.
		Bundle bundle = this.getIntent().getExtras();
		TopDefauut = bundle.getString("TopDefauut");
		mapType = bundle.getString("mapType");
		mpsid = bundle.getString("mpsid");
		mpsSubject = bundle.getString("mpsSubject");
		mpsKM = bundle.getString("mpsKM");
		TimeTimeRange = bundle.getString("TimeTimeRange");
		startTime = bundle.getString("startTime");
		textView459string = bundle.getString("TimeNumber");
		textView461string = bundle.getString("DistanceNumber");
		workoutDistance = bundle.getString("DistanceNumber");
		textView463string = bundle.getString("CaloriesNumber");
		textView467string = bundle.getString("avgPulse");

		getpathofBmp = bundle.getString("pathofBmp");
		maxLevel = bundle.getString("maxLevel");
		avgLevel = bundle.getString("avgLevel");
		try {
			textView205string = bundle.getString("avgRpm");
		} catch (Exception e) {
			textView205string = "0";
		}

		try {
			textView259string = bundle.getString("maxRpm");
		} catch (Exception e) {
			textView259string = "0";
		}



		try {
			textView470string = bundle.getString("maxPulse");
		} catch (Exception e) {
			textView470string = "0";
		}

		// Converts the split values from whole seconds to mm:ss, so 125 becomes "02:05". If either
		// value is missing or not an integer, parseInt throws before any label is set, and all
		// three strings fall back to "0" for the upload.
		try {
			avgTime500 = bundle.getString("avgTime500");
			maxTime500 = bundle.getString("maxTime500");
			stroke = bundle.getString("Stroke");
			textView199string = String.format("%02d:%02d",Integer.parseInt(maxTime500) / 60,Integer.parseInt(maxTime500) % 60 );
			textView465string = String.format("%02d:%02d",Integer.parseInt(avgTime500) / 60,Integer.parseInt(avgTime500) % 60 );
			textView290.setText(stroke);
			textView199.setText(textView199string);
			textView332.setText(textView465string);
		} catch (Exception e) {
			avgTime500 = "0";
			maxTime500 = "0";
			stroke = "0";
		}


		// In map mode the map layout llymap is replaced by mapmodeview, and the image at pathofBmp
		// is shown. decodeFile returns null for an unreadable path, which leaves the image empty.
		mapmodeflag = bundle.getBoolean("mapmode", false);
		// The route title is shown only when both the subject and the distance extras are present,
		// and they are joined with no separator.
		if (mpsSubject != null && mpsKM != null) {
			textView204.setText(mpsSubject + mpsKM);
		}
		textView457.setText(TimeTimeRange);


		if (mapmodeflag) {
			View llymap = (View) findViewById(R.id.llymap);
			llymap.setVisibility(View.GONE);

			View mapmodeview = (View) findViewById(R.id.mapmodeview);
			mapmodeview.setVisibility(View.VISIBLE);

			imageView130.setVisibility(View.VISIBLE);

			try {
				Bitmap bitmap = BitmapFactory.decodeFile(getpathofBmp);
				imageView130.setImageBitmap(bitmap);
			} catch (Exception e) {


			}

		}


		// view_km 0 or 1 picks the distance unit label. The same setting picks the conversion
		// factor further down.
		if (settings.getInt("view_km", 0) == 0) {
			textView462.setText(getResources().getString(R.string.custommode1_txt32));
		} else {
			textView462.setText(getResources().getString(R.string.custommode1_txt33));
		}

		// view_cal picks the calorie unit label and its matching caption. The numeric value itself
		// goes through change.changempUnit2 below.
		if (settings.getInt("view_cal", 0) == 0) {
			textView464.setText(getResources().getString(R.string.mapmode_execution_1b_txt9));
			tv1.setText(getResources().getString(R.string.mapmode_execution_1b_txt3));
		} else {
			textView464.setText(getResources().getString(R.string.systemset_txt18));
			tv1.setText(getResources().getString(R.string.systemset_txt17));
		}


		textView459.setText(textView459string);//time
		textView205.setText(textView205string);//avg rpm
		textView259.setText(textView259string);//max rpm

		// The distance extra is multiplied by 1000, and by 3.28 as well when view_km is 1, then
		// truncated to an int. For example, "1.5" gives 1500 with view_km 0 and 4920 with view_km
		// 1. A non-numeric extra makes parseFloat throw here.
		if (settings.getInt("view_km", 0) == 1) {
			//units
			textView461string = "" + (int) (Float.parseFloat(textView461string) * 1000 * 3.28);
			textView461.setText(textView461string);//distance
		} else {
			Log.e("距離", textView461string);
			textView461string = "" + (int) (Float.parseFloat(textView461string) * 1000);
			textView461.setText(textView461string);//distance
		}

		//units
		changcal = change.changempUnit2(settings.getInt("view_cal", 0), textView463string);
		textView463.setText(changcal);//cal

		textView467.setText(textView467string);//avg pulse
		textView470.setText(textView470string);//max pulse

		relativeLayoutAvgRpm01 = (RelativeLayout) findViewById(R.id.relativeLayoutAvgRpm01);
		relativeLayoutMaxRpm01 = (RelativeLayout) findViewById(R.id.relativeLayoutMaxRpm01);
		relativeLayoutAvgWatt01 = (RelativeLayout) findViewById(R.id.relativeLayoutAvgWatt01);
		relativeLayoutMaxWatt01 = (RelativeLayout) findViewById(R.id.relativeLayoutMaxWatt01);
		linearLayoutAll01 = (LinearLayout) findViewById(R.id.linearLayoutAll01);

		// MainActivity.metertype decides which rows stay visible. Only types 1 and 3 read the watt
		// extras; for types 0 and 2, textView261string and textView274string stay null and are
		// uploaded as they are.
		if (MainActivity.metertype == 1) { //i C
			imageView134.setVisibility(View.GONE);

			textView261string = bundle.getString("avgWATT");
			textView261.setText(textView261string);//avg watt
			try {
				textView274string = bundle.getString("maxWatt");
			} catch (Exception e) {
				textView274string = "0";
			}

			textView274.setText(textView274string);//max watt

		} else if (MainActivity.metertype == 0) { //i B
			// Type 0 keeps the rpm rows and hides the watt rows.
			relativeLayoutAvgWatt01.setVisibility(View.GONE);
			relativeLayoutMaxWatt01.setVisibility(View.GONE);
			imageView133.setVisibility(View.GONE);

		} else if (MainActivity.metertype == 2) {//T
			// Type 2 hides both the rpm and watt rows and the whole linearLayoutAll01 group.
			relativeLayoutAvgRpm01.setVisibility(View.GONE);
			relativeLayoutMaxRpm01.setVisibility(View.GONE);
			relativeLayoutAvgWatt01.setVisibility(View.GONE);
			relativeLayoutMaxWatt01.setVisibility(View.GONE);
			linearLayoutAll01.setVisibility(View.GONE);
			imageView135.setVisibility(View.GONE);
		} else if (MainActivity.metertype == 3) {//iRower


			// Type 3 forces linearLayoutAll01 visible and fills both watt values, as type 1 does.
			imageView134.setVisibility(View.GONE);
			linearLayoutAll01.setVisibility(View.VISIBLE);
			textView261string = bundle.getString("avgWATT");
			textView261.setText(textView261string);//avg watt
			try {
				textView274string = bundle.getString("maxWatt");
			} catch (Exception e) {
				textView274string = "0";
			}

			textView274.setText(textView274string);//max watt

		}


		// TimeNumber must be "mm:ss" or "mmm:ss", or parseInt throws. "123:45" is longer than five
		// characters, so it gives 123*60+45 = 7425. "12:34" gives 12*60+34 = 754.
		if (textView459string.length() > 5) {
			time = Integer.parseInt(textView459string.substring(0, 3)) * 60 + Integer.parseInt(textView459string.substring(4));
		} else {
			time = Integer.parseInt(textView459string.substring(0, 2)) * 60 + Integer.parseInt(textView459string.substring(3));
		}

		// Speed is set to 0 here. Since every first threshold is at least 12, each table below
		// matches its lowest band and shows "C". For metertype 3 no case matches, so textView106
		// keeps its layout text.
		speed = Float.parseFloat("0");
		settingsGenderstr = settings.getString("gender", "");

		// A stored gender of "1" selects the first set of tables. Any other value, including the
		// "" default, selects the second set.
		if (settingsGenderstr.equals("1")) {
			switch (MainActivity.metertype) {
				case 0:
					// Each meter type splits time into three bands: up to 30, 31 to 60, and above
					// 60. A time of 45 falls in the middle band, and within a band the speed
					// thresholds pick C, B, A, S or SS in rising order.
					if (time <= 30) {
						if (speed <= 25) {
							textView106.setText("C");
						} else if (25 < speed && speed <= 30) {
							textView106.setText("B");
						} else if (30 < speed && speed <= 35) {
							textView106.setText("A");
						} else if (35 < speed && speed <= 40) {
							textView106.setText("S");
						} else if (40 < speed) {
							textView106.setText("SS");
						}
					} else if (30 < time && time <= 60) {
						if (speed <= 25) {
							textView106.setText("C");
						} else if (25 < speed && speed <= 28) {
							textView106.setText("B");
						} else if (28 < speed && speed <= 33) {
							textView106.setText("A");
						} else if (33 < speed && speed <= 35) {
							textView106.setText("S");
						} else if (35 < speed) {
							textView106.setText("SS");
						}
					} else if (60 < time) {
						if (speed <= 24) {
							textView106.setText("C");
						} else if (24 < speed && speed <= 26) {
							textView106.setText("B");
						} else if (26 < speed && speed <= 28) {
							textView106.setText("A");
						} else if (28 < speed && speed <= 30) {
							textView106.setText("S");
						} else if (30 < speed) {
							textView106.setText("SS");
						}
					}
					break;
				case 1:
					if (time <= 30) {
						if (speed <= 25) {
							textView106.setText("C");
						} else if (25 < speed && speed <= 28) {
							textView106.setText("B");
						} else if (28 < speed && speed <= 33) {
							textView106.setText("A");
						} else if (33 < speed && speed <= 35) {
							textView106.setText("S");
						} else if (35 < speed) {
							textView106.setText("SS");
						}
					} else if (30 < time && time <= 60) {
						if (speed <= 23) {
							textView106.setText("C");
						} else if (23 < speed && speed <= 25) {
							textView106.setText("B");
						} else if (25 < speed && speed <= 28) {
							textView106.setText("A");
						} else if (28 < speed && speed <= 33) {
							textView106.setText("S");
						} else if (33 < speed) {
							textView106.setText("SS");
						}
					} else if (60 < time) {
						if (speed <= 18) {
							textView106.setText("C");
						} else if (18 < speed && speed <= 23) {
							textView106.setText("B");
						} else if (23 < speed && speed <= 25) {
							textView106.setText("A");
						} else if (25 < speed && speed <= 28) {
							textView106.setText("S");
						} else if (28 < speed) {
							textView106.setText("SS");
						}
					}
					break;
				case 2:
					if (time <= 30) {
						if (speed <= 14) {
							textView106.setText("C");
						} else if (14 < speed && speed <= 16) {
							textView106.setText("B");
						} else if (16 < speed && speed <= 18) {
							textView106.setText("A");
						} else if (18 < speed && speed <= 20) {
							textView106.setText("S");
						} else if (20 < speed) {
							textView106.setText("SS");
						}
					} else if (30 < time && time <= 60) {
						if (speed <= 13) {
							textView106.setText("C");
						} else if (13 < speed && speed <= 15) {
							textView106.setText("B");
						} else if (15 < speed && speed <= 17) {
							textView106.setText("A");
						} else if (17 < speed && speed <= 20) {
							textView106.setText("S");
						} else if (20 < speed) {
							textView106.setText("SS");
						}
					} else if (60 < time) {
						if (speed <= 12) {
							textView106.setText("C");
						} else if (12 < speed && speed <= 15) {
							textView106.setText("B");
						} else if (15 < speed && speed <= 17) {
							textView106.setText("A");
						} else if (17 < speed && speed <= 20) {
							textView106.setText("S");
						} else if (20 < speed) {
							textView106.setText("SS");
						}
					}
					break;
				default:
					break;
			}
		} else {
			// Second set of tables. For metertypes 1 and 2 it uses the same 25/30/35/40 thresholds
			// in every time band.
			switch (MainActivity.metertype) {
				case 0:
					if (time <= 30) {
						if (speed <= 23) {
							textView106.setText("C");
						} else if (23 < speed && speed <= 27) {
							textView106.setText("B");
						} else if (27 < speed && speed <= 30) {
							textView106.setText("A");
						} else if (30 < speed && speed <= 35) {
							textView106.setText("S");
						} else if (35 < speed) {
							textView106.setText("SS");
						}
					} else if (30 < time && time <= 60) {
						if (speed <= 23) {
							textView106.setText("C");
						} else if (23 < speed && speed <= 26) {
							textView106.setText("B");
						} else if (26 < speed && speed <= 28) {
							textView106.setText("A");
						} else if (28 < speed && speed <= 30) {
							textView106.setText("S");
						} else if (30 < speed) {
							textView106.setText("SS");
						}
					} else if (60 < time) {
						if (speed <= 22) {
							textView106.setText("C");
						} else if (22 < speed && speed <= 24) {
							textView106.setText("B");
						} else if (24 < speed && speed <= 26) {
							textView106.setText("A");
						} else if (26 < speed && speed <= 27) {
							textView106.setText("S");
						} else if (27 < speed) {
							textView106.setText("SS");
						}
					}
					break;
				case 1:
					if (time <= 30) {
						if (speed <= 25) {
							textView106.setText("C");
						} else if (25 < speed && speed <= 30) {
							textView106.setText("B");
						} else if (30 < speed && speed <= 35) {
							textView106.setText("A");
						} else if (35 < speed && speed <= 40) {
							textView106.setText("S");
						} else if (40 < speed) {
							textView106.setText("SS");
						}
					} else if (30 < time && time <= 60) {
						if (speed <= 25) {
							textView106.setText("C");
						} else if (25 < speed && speed <= 30) {
							textView106.setText("B");
						} else if (30 < speed && speed <= 35) {
							textView106.setText("A");
						} else if (35 < speed && speed <= 40) {
							textView106.setText("S");
						} else if (40 < speed) {
							textView106.setText("SS");
						}
					} else if (60 < time) {
						if (speed <= 25) {
							textView106.setText("C");
						} else if (25 < speed && speed <= 30) {
							textView106.setText("B");
						} else if (30 < speed && speed <= 35) {
							textView106.setText("A");
						} else if (35 < speed && speed <= 40) {
							textView106.setText("S");
						} else if (40 < speed) {
							textView106.setText("SS");
						}
					}
					break;
				case 2:
					if (time <= 30) {
						if (speed <= 25) {
							textView106.setText("C");
						} else if (25 < speed && speed <= 30) {
							textView106.setText("B");
						} else if (30 < speed && speed <= 35) {
							textView106.setText("A");
						} else if (35 < speed && speed <= 40) {
							textView106.setText("S");
						} else if (40 < speed) {
							textView106.setText("SS");
						}
					} else if (30 < time && time <= 60) {
						if (speed <= 25) {
							textView106.setText("C");
						} else if (25 < speed && speed <= 30) {
							textView106.setText("B");
						} else if (30 < speed && speed <= 35) {
							textView106.setText("A");
						} else if (35 < speed && speed <= 40) {
							textView106.setText("S");
						} else if (40 < speed) {
							textView106.setText("SS");
						}
					} else if (60 < time) {
						if (speed <= 25) {
							textView106.setText("C");
						} else if (25 < speed && speed <= 30) {
							textView106.setText("B");
						} else if (30 < speed && speed <= 35) {
							textView106.setText("A");
						} else if (35 < speed && speed <= 40) {
							textView106.setText("S");
						} else if (40 < speed) {
							textView106.setText("SS");
						}
					}
					break;
				default:
					break;
			}
		}


		// The upload must start after time, workoutDistance, language and the metric strings are
		// set, because doInBackground reads those fields directly.
		uploadTask = new MyAsyncTask();
		uploadTask.execute();

		ImageView home = (ImageView) mToolbar.findViewById(R.id.bar_img1);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//to mainActivity
				SharedPreferences settings = getSharedPreferences("GIYU", 0);
				settings.edit().putString("routePathString", "").commit();
				MainActivity.gohomeflag = true;
				finish();
			}
		});

		SharedPreferences settings0800 = getSharedPreferences("GIYU", 0);

		// routemode01flag works once: the favourite button is shown and wired, then the flag is
		// reset to false, so a later results screen hides the button unless the flag is set again.
		if (settings0800.getBoolean("routemode01flag", false)) {
			button18.setVisibility(View.VISIBLE);

			button18.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					final EditText input = new EditText(activityContext);
					input.setText("");
					AlertDialog alertDialog = new AlertDialog.Builder(activityContext).create();
					alertDialog.setTitle(getString(R.string.workoutFavorAdd));
					alertDialog.setMessage(getString(R.string.workoutFavorName));
					alertDialog.setView(input, 10, 0, 10, 0);

					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.workoutFavorSend),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									//最愛收遭路線
									if (!input.getText().toString().equals("")) {

										new AddMyF().execute(input.getText().toString());

									}
								}
							});
					alertDialog.show();
				}
			});
			settings0800.edit().putBoolean("routemode01flag", false).commit();
		} else {
			button18.setVisibility(View.GONE);
		}

		view_km = settings.getInt("view_km", 0);
		view_cal = settings.getInt("view_cal", 0);

		ImageView moreshare = (ImageView) mToolbar.findViewById(R.id.more);
		moreshare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// Each share button opens the same textinput dialog. Its text becomes the message
				// and is also URL-encoded into the link as UserText.
				final View item = LayoutInflater.from(Activity_sportresult_irower_mapmode.this).inflate(R.layout.textinput, null);

				new android.support.v7.app.AlertDialog.Builder(Activity_sportresult_irower_mapmode.this)
						.setTitle(getString(R.string.workoutShareContent))
						.setView(item)
						.setPositiveButton(getString(R.string.sharelink),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int whichButton) {
										//提交按鈕時觸發
										SharedPreferences settings080 = getSharedPreferences("GIYU", 0);
										EditText editText = (EditText) item.findViewById(R.id.edittext);
										try {
											Intent shareIntent = new Intent();
											shareIntent.setAction(Intent.ACTION_SEND);
											shareIntent.setType("text/plain");
											// 分享发送的文本
											shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Fit Hi Way");
											shareIntent.putExtra(Intent.EXTRA_TITLE, "Fit Hi Way~");
											// The message is the user's text immediately followed
											// by the link. The link carries the route path
											// unencoded, the map settings, the unit flags, the
											// device ids, the grade text and reif, which is ""
											// until the upload reply has arrived.
											shareIntent.putExtra(Intent.EXTRA_TEXT, ("" + editText.getText() + MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&lnglat=" + settings080.getString("routePathString", "") +"&UserText=" + URLEncoder.encode("" + editText.getText(), "UTF-8") + "&mapType=" + settings080.getString("mapType", "") +"&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "")+ "&levelStr=" + textView106.getText() + "&id=" + reif).trim());
											// Opens the system chooser. Any exception, such as one
											// from the encoding step, is swallowed and nothing is
											// shown.
											startActivity(shareIntent.createChooser(shareIntent, getString(R.string.workoutShareTo)));
										} catch (Exception e) {

										}

									}
								}).show();

			}
		});

		bar_img5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {


				final View item = LayoutInflater.from(Activity_sportresult_irower_mapmode.this).inflate(R.layout.textinput, null);

				new android.support.v7.app.AlertDialog.Builder(Activity_sportresult_irower_mapmode.this)
						.setTitle(getString(R.string.workoutShareContent))
						.setView(item)
						.setPositiveButton(getString(R.string.sharelink),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int whichButton) {

										SharedPreferences settings080 = getSharedPreferences("GIYU", 0);
										EditText editText = (EditText) item.findViewById(R.id.edittext);

										// The plain typed text is kept as the fallback message if
										// building the link throws.
										String content = "" + editText.getText();
										try {
											content = editText.getText() + MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&lnglat=" + settings080.getString("routePathString", "") + "&UserText=" + URLEncoder.encode("" + editText.getText(), "UTF-8") + "&mapType=" + settings080.getString("mapType", "") + "&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "") + "&levelStr=" + textView106.getText() + "&id=" + reif;
										} catch (Exception e) {

										}

										WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
										TextObject textObject = new TextObject();
										textObject.text = content;
										weiboMessage.textObject = textObject;

										ImageObject imageObject = new ImageObject();
										// The app logo is attached as the Weibo image.
										Bitmap bitmap = BitmapFactory.decodeResource(
												getResources(), R.mipmap.logo_03);
										imageObject.setImageObject(bitmap);
										weiboMessage.mediaObject = imageObject;

										SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
										// The current time in milliseconds serves as the
										// transaction tag for the request.
										request.transaction = String.valueOf(System.currentTimeMillis());
										request.multiMessage = weiboMessage;
										iWeiboShareAPI.sendRequest(Activity_sportresult_irower_mapmode.this, request);

									}
								}).show();

			}
		});

		bar_img2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				final View item = LayoutInflater.from(Activity_sportresult_irower_mapmode.this).inflate(R.layout.textinput, null);

				new android.support.v7.app.AlertDialog.Builder(Activity_sportresult_irower_mapmode.this)
						.setTitle(getString(R.string.workoutShareContent))
						.setView(item)
						.setPositiveButton(getString(R.string.sharelink),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int whichButton) {


										SharedPreferences settings080 = getSharedPreferences("GIYU", 0);
										EditText editText = (EditText) item.findViewById(R.id.edittext);
										try {

											// A Facebook link share: the typed text is the
											// description and the same route link is the URL.
											// Nothing is shown when ShareDialog.canShow returns
											// false.
											ShareLinkContent.Builder shareLinkContentBuilder = new ShareLinkContent.Builder();
											shareLinkContentBuilder
													.setContentDescription("" + editText.getText())
													.setContentTitle("Fit Hi Way")
													.setContentUrl(Uri.parse(MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&UserText=" + URLEncoder.encode("" + editText.getText(), "UTF-8") + "&lnglat=" + settings080.getString("routePathString", "") + "&mapType=" + settings080.getString("mapType", "") + "&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "") + "&levelStr=" + textView106.getText() + "&id=" + reif));
											ShareLinkContent shareLinkContent = shareLinkContentBuilder.build();


											if (ShareDialog.canShow(ShareLinkContent.class)) {
												ShareDialog.show((Activity) shareContext, shareLinkContent);
											}
										} catch (Exception e) {

										}
									}
								}).show();

			}
		});

		bar_img3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				final View item = LayoutInflater.from(Activity_sportresult_irower_mapmode.this).inflate(R.layout.textinput, null);

				new android.support.v7.app.AlertDialog.Builder(Activity_sportresult_irower_mapmode.this)
						.setTitle(getString(R.string.workoutShareContent))
						.setView(item)
						.setPositiveButton(getString(R.string.sharelink),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int whichButton) {
										//提交按鈕時觸發
										SharedPreferences settings080 = getSharedPreferences("GIYU", 0);
										EditText editText = (EditText) item.findViewById(R.id.edittext);


										try {


											// If the link is rejected as a URL, domain stays null
											// and the composer is built with no URL.
											URL domain = null;
											String twitter = MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&UserText=" + URLEncoder.encode("" + editText.getText(), "UTF-8") + "&lnglat=" + settings080.getString("routePathString", "") + "&mapType=" + settings080.getString("mapType", "") + "&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "") + "&levelStr=" + textView106.getText() + "&id=" + reif;
											try {
												domain = new URL(twitter);
											} catch (MalformedURLException e) {
												e.printStackTrace();
											}

											final Intent intent = new TweetComposer.Builder(Activity_sportresult_irower_mapmode.this)
													.text("" + editText.getText())
													.url(domain)
													.image(Uri.parse(""))
													.createIntent();

											// The composer is started with request code 789.
											startActivityForResult(intent, 789);
										} catch (Exception e) {

										}

									}
								}).show();

			}
		});
		bar_img4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				final View item = LayoutInflater.from(Activity_sportresult_irower_mapmode.this).inflate(R.layout.textinput, null);


				new android.support.v7.app.AlertDialog.Builder(Activity_sportresult_irower_mapmode.this)
						.setTitle(getString(R.string.workoutShareContent))
						.setView(item)
						.setPositiveButton(getString(R.string.sharelink),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int whichButton) {

										SharedPreferences settings080 = getSharedPreferences("GIYU", 0);


										EditText editText = (EditText) item.findViewById(R.id.edittext);
										try {
											// 分享到朋友圈
											int targetScene = 1;

											WXWebpageObject webpage = new WXWebpageObject();
											webpage.webpageUrl = MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&UserText=" + URLEncoder.encode("" + editText.getText(), "UTF-8") + "&lnglat=" + settings080.getString("routePathString", "") + "&mapType=" + settings080.getString("mapType", "") + "&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "") + "&levelStr=" + textView106.getText() + "&id=" + reif;
											WXMediaMessage msg = new WXMediaMessage(webpage);
											msg.title = "Fit Hi Way";
											msg.description = "Fit Hi Way";

											// The app logo bitmap becomes the thumbnail of the
											// WeChat card.
											BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(R.mipmap.logo_03);
											Bitmap thumb = bmpDraw.getBitmap();
											msg.setThumbImage(thumb);


											SendMessageToWX.Req req = new SendMessageToWX.Req();
											req.transaction = String.valueOf(System.currentTimeMillis());
											req.message = msg;
											req.scene = targetScene != 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

											api.sendReq(req);


										} catch (Exception e) {

										}

									}
								}).show();
			}
		});


	}


	@Override
	public void onBackPressed() {

		// Back does the same cleanup as the home icon instead of the default back handling.
		MainActivity.gohomeflag = true;
		SharedPreferences settings = getSharedPreferences("GIYU", 0);
		settings.edit().putString("routePathString", "").commit();
		MainActivity.gohomeflag = true;
		finish();

	}


	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {

		// cancel(true) interrupts the request. A cancelled AsyncTask skips onPostExecute, so reif
		// stays empty and no result toast appears.
		uploadTask.cancel(true);

		// Stops the repeating re-hide. onResume schedules it again.
		mHandler.removeCallbacks(runnable);

		super.onStop();

	}

	//Runnable定时隐藏状态栏和导航栏，每10秒执行一次
	Runnable runnable = new Runnable() {

		// Re-posts itself after each run, so it repeats every ten seconds until its callbacks are
		// removed. The size check is repeated because onResume recomputes screenInches.
		@Override
		public void run() {
			// handler自带方法实现定时器
			if (screenInches > 6.5 && screenInches < 8.5) {
				hideSystemUI();
			}

			mHandler.postDelayed(this, 10 * 1000);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Callbacks are removed from the old Handler before a new one replaces it. Otherwise the
		// old one would keep running the same runnable alongside the new schedule.
		mHandler.removeCallbacks(runnable);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;         // 屏幕宽（像素，如：480px）
		int height = dm.heightPixels;       // 屏幕高（像素，如：800px）
		int dens = dm.densityDpi;           // 屏幕密度（dpi）
		double wi = (double) width / (double) dens;
		double hi = (double) height / (double) dens;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		screenInches = Math.sqrt(x + y);    // 屏幕尺寸

		mHandler = new Handler();
		if (screenInches > 6.5 && screenInches < 8.5) {
			hideSystemUI();
			mHandler.postDelayed(runnable, 10 * 1000);
		}

	}

	/**
	 * Posts the workout figures to the rundata endpoint. The reply is a JSON array whose id
	 * becomes reif for the share links.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Maps the meter type to the name and id codes sent as mName and mID. Any other type
			// leaves both fields unchanged, which is null on the first run.
			switch (MainActivity.metertype) {
				case 0:
					mName = "iB";
					mId = "10";
					break;
				case 1:
					mName = "iC";
					mId = "8";
					break;
				case 2:
					mName = "iR";
					mId = "11";
					break;
				case 3:
					mName = "iRower";
					mId = "19";
					break;
				default:
					break;
			}


			// Connection and read timeouts are both 20 seconds. Exceeding either throws and yields
			// "x".
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);

			String result = "";
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/rundata.asp");
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();

			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
			params1.add(new BasicNameValuePair("Lang", language));
			params1.add(new BasicNameValuePair("mID", mId));
			params1.add(new BasicNameValuePair("mName", mName));
			params1.add(new BasicNameValuePair("mtype", "" + MainActivity.metertype));
			params1.add(new BasicNameValuePair("startTime", startTime));
			params1.add(new BasicNameValuePair("durationSecond", "" + time));
			params1.add(new BasicNameValuePair("distance", workoutDistance));
			params1.add(new BasicNameValuePair("calories", textView463string));
			params1.add(new BasicNameValuePair("maxRPM", textView259string));
			params1.add(new BasicNameValuePair("ClientID", settings.getString("clientid", "")));
			params1.add(new BasicNameValuePair("MeterId", settings.getString("MeterId", "")));
			params1.add(new BasicNameValuePair("iApp", "11"));
			params1.add(new BasicNameValuePair("maxPulse", textView470string));
			params1.add(new BasicNameValuePair("avgPulse", textView467string));

			params1.add(new BasicNameValuePair("maxWATT", textView274string));
			params1.add(new BasicNameValuePair("avgWATT", textView261string));

			params1.add(new BasicNameValuePair("mapID", mpsid));
			params1.add(new BasicNameValuePair("mapURL", ""));
			params1.add(new BasicNameValuePair("mapType", mapType));
			params1.add(new BasicNameValuePair("lnglat", settings009.getString("routePathString", "")));
			// IsEnd is read from its own "adfgcyc" preference file and defaults to "0".
			SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", 0);
			params1.add(new BasicNameValuePair("IsEnd", settingsadfgcyc.getString("settingsadfgcyc", "0")));
			params1.add(new BasicNameValuePair("avgTime500", avgTime500));
			params1.add(new BasicNameValuePair("maxTime500", maxTime500));
			params1.add(new BasicNameValuePair("stroke", stroke));
			params1.add(new BasicNameValuePair("MaxLevel", maxLevel));
			params1.add(new BasicNameValuePair("AvgLevel", avgLevel));

			params1.add(new BasicNameValuePair("UseMode", settings.getString("UseMode", "0")));
			params1.add(new BasicNameValuePair("cpid", settings.getString("cpid", "")));
			params1.add(new BasicNameValuePair("cpufinish", settings.getString("cpufinish", "0")));
			params1.add(new BasicNameValuePair("zpuSNO", settings.getString("zpuSNO", "")));

			// Both values are cleared right after being read, whatever the upload's outcome, so a
			// later upload does not resend them.
			settings.edit().putString("cpufinish", "").commit();
			settings.edit().putString("zpuSNO", "").commit();

			Log.e("rundata", params1.toString());


			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);

				// A non-200 status leaves result as "", which fails JSON parsing in onPostExecute
				// and shows workout_Fail. A thrown exception returns "x" and shows toast_txt6
				// instead.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "x";

			}
			Log.e("QQQresult", " " + result);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("x".equals(result)) {
				Toast.makeText(Activity_sportresult_irower_mapmode.this, getResources().getString(R.string.toast_txt6), Toast.LENGTH_SHORT).show();
			} else {



				try {
					JSONArray jsonArray = new JSONArray(result);


					// Only the last element's id is kept. An empty array leaves reif as "", so it
					// becomes "AAA" and encodes to "QUFB", and the success toast still shows.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						reif = jsonObject.getString("id");
					}




					// The id gets the "AAA" prefix and is base64-encoded without line breaks. For
					// example, id "57" becomes "AAA57" and then "QUFBNTc=".
					reif = "AAA" + reif;
					final String base64 = Base64.encodeToString(reif.getBytes("UTF-8"), Base64.NO_WRAP);
					reif = base64;


					Toast.makeText(Activity_sportresult_irower_mapmode.this, getResources().getString(R.string.workout_Success), Toast.LENGTH_LONG).show();

				} catch (Exception e) {
					Toast.makeText(Activity_sportresult_irower_mapmode.this, getResources().getString(R.string.workout_Fail), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}
		}

	}


	/**
	 * Hides the status and navigation bars and lets the layout extend under them. Bars revealed by
	 * a user swipe stay visible until this is called again, and the runnable reapplies it every
	 * ten seconds.
	 */
	private void hideSystemUI() {


		View rootView = Activity_sportresult_irower_mapmode.this.getWindow().getDecorView();
		rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

	//////////////sinashare
	private void initView() {
		// Creates the Weibo API with the given app key and registers it with the Weibo client.
		// bar_img5 needs this before it can send.
		iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		iWeiboShareAPI.registerApp();  // 将应用注册到微博客户端
	}

	IWXAPI api;
	String WX_APP_ID = "YOUR_WECHAT_APP_ID";


	/**
	 * Set in onCreate and onResume, and read by the runnable to decide whether to hide the bars.
	 */
	double screenInches;


	// 新增為最愛路線
	class AddMyF extends AsyncTask<String, Void, String> {

		public AddMyF() {
		}

		@Override
		protected String doInBackground(String... par) {


			// par[0] is the non-empty route name typed into the favourite dialog.
			String par01 = par[0];

			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);

			String result = "";
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorpath.asp");
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("mpsSubject", par01));
			// Route data comes from the "GIYU" preferences, with "0" and "0.0000" as defaults when
			// nothing is stored.
			params1.add(new BasicNameValuePair("mapkind", settings009.getString("mapkind", "0")));
			params1.add(new BasicNameValuePair("lnglat", settings009.getString("routePathString", "")));
			params1.add(new BasicNameValuePair("mpsKM", settings009.getString("mpsKM", "0.0000")));
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
			// Lang here is the raw locale language, without the "cn" mapping used for the upload
			// and the share links.
			params1.add(new BasicNameValuePair("Lang", java.util.Locale.getDefault().getLanguage()));
			params1.add(new BasicNameValuePair("ClientID", settings.getString("clientid", "")));
			params1.add(new BasicNameValuePair("MeterId", settings.getString("MeterId", "")));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);

				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "x";

			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A "" result from a non-200 reply, or an empty array, throws a JSONException that is
			// caught without a toast. The success toast needs an mpsid longer than one character;
			// this local mpsid shadows the field.
			if (!result.equals("x")) {
				try {
					JSONArray jsonArray = new JSONArray(result);
					String mpsid = jsonArray.getJSONObject(0).optString("mpsid");
					if (mpsid.length() > 1) {
						Toast.makeText(Activity_sportresult_irower_mapmode.this, getString(R.string.workoutMessage01), Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
