/*
 * Shows the results of one finished workout, uploads them to the server, and lets the user share
 * the result or save the route as a favourite. onCreate reads the values from the intent extras
 * and converts distance, calories and speed to the unit choices in the "Fit_HI_WAY" preferences.
 * It hides the rows that MainActivity.metertype does not use, grades the workout from C to SS by
 * duration, average speed and gender, and then starts MyAsyncTask. That task posts the record to
 * rundata.asp and, on success, stores a Base64 id in reif, which each share link appends, so a
 * link built before the upload finishes carries an empty id. Route path, map type and map kind
 * come from the "GIYU" preferences, and the home button and back both clear the route path there.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
 * Fields are shared by onCreate, the click listeners and the two AsyncTasks, and the tasks read
 * several of them (settings, language, time, the raw result strings) on their background threads
 * after onCreate has set them.
 */
public class Activity_sportresult_mapmode extends AppCompatActivity {

    /**
     * settings is the "Fit_HI_WAY" file (unit choices, gender, account, client and meter ids,
     * one-time upload values); giyuSettings is "GIYU" (route path, map type and kind, route
     * length, favourite flag). Both are assigned in onCreate before MyAsyncTask starts, and the
     * task and AddMyF read them.
     */
    SharedPreferences settings, giyuSettings;
    /**
     * mId and mName are filled in by MyAsyncTask from the meter type; mpsid starts empty but is
     * replaced by the "mpsid" extra, which is null when the caller did not pass it.
     */
    String mId, mName,mpsid="";
    TextView textView459, textView461, textView463, textView290, textView467, textView470,tv1;
    TextView textView199, textView205, textView259, textView261, textView274, textView106, textView462, textView464, textView292;
    TextView textView457, textView204, textView200;
    Context context;
    /**
     * Raw values taken from the intent extras. The display converts copies of them to the chosen
     * units, while the upload in MyAsyncTask posts these unconverted strings.
     */
    String textView459string, textView461string, textView463string, textView465string, textView467string, textView470string;
    String textView199string, textView205string, textView259string, textView261string, textView274string;
    ImageView bar_img4,bar_img5,bar_img2,bar_img3,imageView130,imageView133,imageView134,imageView135;
    Button button18;
    Context activityContext;
    Bitmap bmp = null;
    MyAsyncTask asyncTask;
    String mapType, mpsSubject, mpsKM, startTime, getpathofBmp, TimeTimeRange, maxLevel, avgLevel;
    byte[] bytes;
    Uri bmpUri;
    /**
     * True only when the caller put "mapmode" in the extras; it switches the layout from the map
     * container to the static route image.
     */
    Boolean mapmodeflag = false;
    /**
     * Workout duration in whole seconds, parsed from "TimeNumber" in onCreate and posted as
     * durationSecond; the grading code shadows it with a local value in minutes.
     */
    int time;
    /**
     * Average speed parsed from the unconverted avgSpeedNumber extra, so the grade does not change
     * when the user shows miles instead of kilometres.
     */
    float speed;
    /**
     * Copies of the unit settings (view_km 0 km / 1 miles, view_cal 0 kcal / 1 Cal), read near the
     * end of onCreate and written into every share link as mpUnit and mpUnit2.
     */
    int view_km,view_cal;
    LinearLayout linearLayoutAll01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen diagonal in inches from pixel size and dpi. Example: 1200 x 1920 pixels at 320
        // dpi gives 3.75 by 6.0 inches, sqrt(14.0625 + 36) ≈ 7.08, which falls in the 6.5 to 8.5
        // band below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 手機螢幕解析度
        int height = dm.heightPixels;
        int dens = dm.densityDpi;//獲取手機螢幕dpi
        double wi = (double) width / (double) dens;//算出寬幾吋
        double hi = (double) height / (double) dens;//算出高幾吋
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);//螢幕吋數

        // The handler must exist before postDelayed, and runnable reposts itself through this
        // field, so whichever handler is stored here carries the loop.
        mHandler = new Handler();
        // Only screens between 6.5 and 8.5 inches hide the system bars and start the 10-second
        // re-hide loop; phones and larger screens keep their bars.
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();

            // Removing first keeps at most one pending copy of runnable on this handler.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 1000 * 10);
        }

        setContentView(R.layout.activity_sportresult_mapmode);

        // The SDK is initialized here, before any share dialog can be opened from the Facebook
        // button.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Creates and registers the WeChat API object with WX_APP_ID; the WeChat share button
        // later sends its request through api.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);


        // initView creates the Weibo share API that the Weibo button's handler calls, so it has to
        // run before any click can arrive.
        initView();
        //取出系統語系
        language = "" + Locale.getDefault().getLanguage();
        // language becomes "cn" only for Chinese with country CN; Chinese with any other country
        // stays "zh", and other languages keep their two-letter code. The result goes into the
        // upload's Lang field and into every share link.
        if (language.equals("zh")) {
            String country = "" + Locale.getDefault().getCountry();
            if (country.equals("CN")) {
                language = "cn";
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        context = Activity_sportresult_mapmode.this;

        // Mode 0 is MODE_PRIVATE; both preference files are private to the app.
        settings = getSharedPreferences("Fit_HI_WAY", 0);
        giyuSettings = getSharedPreferences("GIYU", 0);

        // zpuSNO is read here before MyAsyncTask clears it, so the customer label shows the value
        // stored before this screen's upload, and only when it is not empty.
        String zpuSno = settings.getString("zpuSNO", "");
        if (!zpuSno.equals("") && !zpuSno.equals(null)) {
            View gmtopnamestr = findViewById(R.id.gmtopnamestr);
            gmtopnamestr.setVisibility(View.VISIBLE);
            TextView textView255 = (TextView) findViewById(R.id.textView255);//客戶運動者名稱
            textView255.setText(zpuSno);
        }
        //螢幕保持開啟
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //圖示找到
        textView459 = (TextView) findViewById(R.id.textView459);//時間
        textView461 = (TextView) findViewById(R.id.textView461);//距離
        textView463 = (TextView) findViewById(R.id.textView463);//卡路里
        textView290 = (TextView) findViewById(R.id.textView290);//平均速度
        textView467 = (TextView) findViewById(R.id.textView467);//平均心跳
        textView470 = (TextView) findViewById(R.id.textView470);//最大心跳
        //
        textView199 = (TextView) findViewById(R.id.textView199);//最大速度
        textView205 = (TextView) findViewById(R.id.textView205);//平均轉速
        textView259 = (TextView) findViewById(R.id.textView259);//最大轉速
        textView261 = (TextView) findViewById(R.id.textView261);//平均功率
        textView274 = (TextView) findViewById(R.id.textView274);//最大功率
        textView106 = (TextView) findViewById(R.id.textView106);//等級
        textView462 = (TextView) findViewById(R.id.textView462);
        textView464 = (TextView) findViewById(R.id.textView464);
        textView292 = (TextView) findViewById(R.id.textView292);
        textView204 = (TextView) findViewById(R.id.textView204);//mapsubject
        textView200 = (TextView) findViewById(R.id.textView200);

        tv1 = (TextView) findViewById(R.id.tv1);//

        button18 = (Button) findViewById(R.id.button18);

        imageView133 = (ImageView) findViewById(R.id.imageView133);//怪叔叔
        imageView134 = (ImageView) findViewById(R.id.imageView134);//怪叔叔
        imageView135 = (ImageView) findViewById(R.id.imageView135);//怪叔叔

        imageView130 = (ImageView) findViewById(R.id.imageViewmap);

        bar_img5 = (ImageView) findViewById(R.id.bar_img5);//圖示
        activityContext = this;
        bar_img2 = (ImageView) toolbar.findViewById(R.id.bar_img2);
        bar_img3 = (ImageView) toolbar.findViewById(R.id.bar_img3);
        bar_img4 = (ImageView) toolbar.findViewById(R.id.bar_img4);


        textView457 = (TextView) findViewById(R.id.textView457);

        // Precondition: the activity must be started with extras, and TimeNumber and
        // avgSpeedNumber must be present, because both are parsed later without a null check.
        Bundle bundle = getIntent().getExtras();
        TopDefauut = bundle.getString("TopDefauut");
        mapType = bundle.getString("mapType");
        mpsid = bundle.getString("mpsid");
        mpsSubject = bundle.getString("mpsSubject");
        mpsKM = bundle.getString("mpsKM");
        TimeTimeRange = bundle.getString("TimeTimeRange");
        startTime = bundle.getString("startTime");
        textView459string = bundle.getString("TimeNumber");

        textView461string = bundle.getString("DistanceNumber");
        textView463string = bundle.getString("CaloriesNumber");
        textView465string = bundle.getString("avgSpeedNumber");
        textView467string = bundle.getString("avgPulse");//平均心跳
        getpathofBmp = bundle.getString("pathofBmp");

        maxLevel = bundle.getString("maxLevel");
        avgLevel = bundle.getString("avgLevel");

        try {
            textView199string = bundle.getString("maxSpeed");//最大速度
        } catch (Exception e) {
            textView199string = "0";
        }
        try {
            textView205string = bundle.getString("avgRpm");//平均轉速
        } catch (Exception e) {
            textView205string = "0";
        }
        try {
            textView259string = bundle.getString("maxRpm");//最大轉速
        } catch (Exception e) {
            textView259string = "0";
        }
        try {
            textView470string = bundle.getString("maxPulse");//最大心跳
        } catch (Exception e) {
            textView470string = "0";
        }

        // avgTime500 and maxTime500 are seconds per 500 and are logged as minutes and seconds,
        // e.g. "125" logs 2分5秒. If either is missing or not a whole number, parseInt throws and
        // all three values, stroke included, are reset to "0".
        try {
            avgTime500 = bundle.getString("avgTime500");//平均配速
            maxTime500 = bundle.getString("maxTime500");//最佳配速
            stroke = bundle.getString("stroke");//划次
            Log.e("划船器數值", "avgTime500:" + (Integer.parseInt(avgTime500) / 60) + "分" + (Integer.parseInt(avgTime500) % 60) + "秒");
            Log.e("划船器數值", "maxTime500:" + (Integer.parseInt(maxTime500) / 60) + "分" + (Integer.parseInt(maxTime500) % 60) + "秒");
            Log.e("划船器數值", "stroke:" + stroke + "次");


        } catch (Exception e) {
            avgTime500 = "0";
            maxTime500 = "0";
            stroke = "0";
        }

        mapmodeflag = bundle.getBoolean("mapmode", false);

        // Subject and route length are shown joined only when both extras are present; otherwise
        // the view keeps its layout text.
        if (mpsSubject != null && mpsKM != null) {
            textView204.setText(mpsSubject + mpsKM);
        }

        textView457.setText(TimeTimeRange);

        // In map mode the route bitmap comes as bytes under "image" (Baidu screens) or is read from
        // the path passed in. If decoding fails the image stays empty, because the exception is
        // swallowed.
        if (mapmodeflag == true) {
            View llymap = findViewById(R.id.llymap);
            llymap.setVisibility(View.GONE);
            View mapmodeview = findViewById(R.id.mapmodeview);
            mapmodeview.setVisibility(View.VISIBLE);
            imageView130.setVisibility(View.VISIBLE);//
            //image_Path
            try {
                bytes = bundle.getByteArray("image");
                Bitmap bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : BitmapFactory.decodeFile(getpathofBmp);
                imageView130.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
        }

        // A view_km of 0 selects the metric labels; any other value selects the imperial labels
        // for distance and for both speed rows.
        if (settings.getInt("view_km", 0) == 0) //0:km 1:miles
        {
            textView462.setText(getResources().getString(R.string.mapmode_execution_1b_txt8));
            textView292.setText(getResources().getString(R.string.sportresult_txt6));
            textView200.setText(getResources().getString(R.string.sportresult_txt6));
        } else {
            textView462.setText(getResources().getString(R.string.distance_imperial_unit));
            textView292.setText(getResources().getString(R.string.speed_imperial_unit));
            textView200.setText(getResources().getString(R.string.speed_imperial_unit));
        }

        // A view_cal of 0 selects the kcal labels; any other value selects the Cal labels.
        if (settings.getInt("view_cal", 0) == 0) //0:kcal 1:Cal
        {
            textView464.setText(getResources().getString(R.string.mapmode_execution_1b_txt9));
            tv1.setText(getResources().getString(R.string.mapmode_execution_1b_txt3));
        } else {
            textView464.setText(getResources().getString(R.string.systemset_txt18));
            tv1.setText(getResources().getString(R.string.systemset_txt17));
        }

        textView459.setText(textView459string);    //時間
        textView205.setText(textView205string);    //平均轉速
        textView259.setText(textView259string);    //最大轉速
        // Each raw string is passed with the matching unit setting to the change helpers, and only
        // the returned text is shown; the raw fields stay unchanged for the upload and the
        // grading.
        String changkm = change.changempUnit(settings.getInt("view_km", 0), textView461string);
        textView461.setText(changkm); //距離
        String changcal = change.changempUnit2(settings.getInt("view_cal", 0), textView463string);
        textView463.setText(changcal);        //卡路里
        String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), textView465string);
        textView290.setText(changespeedUnit);    //平均速度
        String changespeedUnit2 = change.changespeedUnit(settings.getInt("view_km", 0), textView199string);
        textView199.setText(changespeedUnit2);
        textView467.setText(textView467string);    //平均心跳
        textView470.setText(textView470string);    //最大心跳

        // The rows are looked up before the meter-type branch hides them; linearLayoutAll01 is
        // also shown or hidden per type.
        relativeLayoutAvgRpm01 = (RelativeLayout) findViewById(R.id.relativeLayoutAvgRpm01);
        relativeLayoutMaxRpm01 = (RelativeLayout) findViewById(R.id.relativeLayoutMaxRpm01);
        relativeLayoutAvgWatt01 = (RelativeLayout) findViewById(R.id.relativeLayoutAvgWatt01);
        relativeLayoutMaxWatt01 = (RelativeLayout) findViewById(R.id.relativeLayoutMaxWatt01);
        linearLayoutAll01 = (LinearLayout) findViewById(R.id.linearLayoutAll01);

        // Meter types 1, 3 and 4 show average and maximum watts from avgWATT and maxWatt. Type 0
        // hides both watt rows, type 2 hides the rpm and watt rows and linearLayoutAll01, and any
        // other value changes nothing. For types 0 and 2 the watt strings stay null.
        if (MainActivity.metertype == 1) {
            imageView134.setVisibility(View.GONE);

            textView261string = bundle.getString("avgWATT");
            textView261.setText(textView261string);       //平均功率

            try {
                textView274string = bundle.getString("maxWatt");
            } catch (Exception e) {
                textView274string = "0";
            }
            textView274.setText(textView274string);       //最大功率
        } else if (MainActivity.metertype == 0) {//健身車
            relativeLayoutAvgWatt01.setVisibility(View.GONE);
            relativeLayoutMaxWatt01.setVisibility(View.GONE);

            imageView133.setVisibility(View.GONE);
        } else if (MainActivity.metertype == 2) {//心律機
            relativeLayoutAvgRpm01.setVisibility(View.GONE);
            relativeLayoutMaxRpm01.setVisibility(View.GONE);
            relativeLayoutAvgWatt01.setVisibility(View.GONE);
            relativeLayoutMaxWatt01.setVisibility(View.GONE);

            linearLayoutAll01.setVisibility(View.GONE);
            imageView135.setVisibility(View.GONE);
        } else if (MainActivity.metertype == 3) {
            imageView134.setVisibility(View.GONE);
            linearLayoutAll01.setVisibility(View.VISIBLE);

            textView261string = bundle.getString("avgWATT");
            textView261.setText(textView261string);       //平均功率

            try {
                textView274string = bundle.getString("maxWatt");
            } catch (Exception e) {
                textView274string = "0";
            }
            textView274.setText(textView274string);       //最大功率

        } else if (MainActivity.metertype == 4) {
            imageView134.setVisibility(View.GONE);
            linearLayoutAll01.setVisibility(View.VISIBLE);
            textView261string = bundle.getString("avgWATT");
            textView261.setText(textView261string);       //平均功率

            try {
                textView274string = bundle.getString("maxWatt");
            } catch (Exception e) {
                textView274string = "0";
            }
            textView274.setText(textView274string);       //最大功率
        }


        // Precondition: TimeNumber is "mm:ss" or "mmm:ss", and a length over 5 means three minute
        // digits. Examples: "12:34" gives 12*60+34 = 754 seconds, "123:45" gives 123*60+45 = 7425.
        // Any other shape throws and ends onCreate here.
        if (textView459string.length() > 5) {
            // The result is a total in seconds. It is also sent to the server as durationSecond,
            // and the grading bands below convert it to minutes first.
            time = (Integer.parseInt(textView459string.substring(0, 3)) * 60) + Integer.parseInt(textView459string.substring(4));
        } else {
            time = (Integer.parseInt(textView459string.substring(0, 2)) * 60) + Integer.parseInt(textView459string.substring(3));
        }
        // avgSpeedNumber must be a number; it is used as-is for the speed bands below.
        speed = Float.parseFloat(textView465string);
        // The grading bands are in minutes.
        float time = this.time / 60f;

        // Gender "1" uses the first table, and any other value, including a missing one, uses the
        // second. Each meter type splits duration into up to 30, over 30 up to 60, and over 60
        // minutes, then into five speed bands, C, B, A, S and SS, each with an exclusive lower and
        // inclusive upper bound. Meter type 3 has no case, so the grade view keeps its layout
        // text.
        if ((settings.getString("gender", "")).equals("1")) {//男
            switch (MainActivity.metertype) {
                case 0://健身車
                    // Example: a 20-minute ride at 32 speed fails the first two tests and matches
                    // 30 < speed <= 35, giving "A"; the same speed after 70 minutes exceeds 30 and
                    // gives "SS".
                    if (time <= 30 && speed <= 25) {//入門級
                        textView106.setText("C");
                    } else if (time <= 30 && 25 < speed && speed <= 30) {//一般
                        textView106.setText("B");
                    } else if (time <= 30 && 30 < speed && speed <= 35) {//進階
                        textView106.setText("A");
                    } else if (time <= 30 && 35 < speed && speed <= 40) {
                        textView106.setText("S");
                    } else if (time <= 30 && 40 < speed) {
                        textView106.setText("SS");
                    } else if (30 < time && time <= 60 && speed <= 25) {
                        textView106.setText("C");
                    } else if (30 < time && time <= 60 && 25 < speed && speed <= 28) {
                        textView106.setText("B");
                    } else if (30 < time && time <= 60 && 28 < speed && speed <= 33) {
                        textView106.setText("A");
                    } else if (30 < time && time <= 60 && 33 < speed && speed <= 35) {
                        textView106.setText("S");
                    } else if (30 < time && time <= 60 && 35 < speed) {
                        textView106.setText("SS");
                    } else if (60 < time && speed <= 24) {
                        textView106.setText("C");
                    } else if (60 < time && 24 < speed && speed <= 26) {
                        textView106.setText("B");
                    } else if (60 < time && 26 < speed && speed <= 28) {
                        textView106.setText("A");
                    } else if (60 < time && 28 < speed && speed <= 30) {
                        textView106.setText("S");
                    } else if (60 < time && 30 < speed) {
                        textView106.setText("SS");
                    }
                    break;

                case 1://飛輪車
                    // For type 1 the thresholds fall as duration grows. Example: 45 minutes at 26
                    // matches 30 < time <= 60 and 25 < speed <= 28, giving "A".
                    if (time <= 30 && speed <= 25) {//入門級
                        textView106.setText("C");
                    } else if (time <= 30 && 25 < speed && speed <= 28) {//一般
                        textView106.setText("B");
                    } else if (time <= 30 && 28 < speed && speed <= 33) {//進階
                        textView106.setText("A");
                    } else if (time <= 30 && 33 < speed && speed <= 35) {
                        textView106.setText("S");
                    } else if (time <= 30 && 35 < speed) {
                        textView106.setText("SS");
                    } else if (30 < time && time <= 60 && speed <= 23) {
                        textView106.setText("C");
                    } else if (30 < time && time <= 60 && 23 < speed && speed <= 25) {
                        textView106.setText("B");
                    } else if (30 < time && time <= 60 && 25 < speed && speed <= 28) {
                        textView106.setText("A");
                    } else if (30 < time && time <= 60 && 28 < speed && speed <= 33) {
                        textView106.setText("S");
                    } else if (30 < time && time <= 60 && 33 < speed) {
                        textView106.setText("SS");
                    } else if (60 < time && speed <= 18) {
                        textView106.setText("C");
                    } else if (60 < time && 18 < speed && speed <= 23) {
                        textView106.setText("B");
                    } else if (60 < time && 23 < speed && speed <= 25) {
                        textView106.setText("A");
                    } else if (60 < time && 25 < speed && speed <= 28) {
                        textView106.setText("S");
                    } else if (60 < time && 28 < speed) {
                        textView106.setText("SS");
                    }
                    break;
                case 2://心律機
                    // Type 2 uses lower bands, topping out above 20. Example: 40 minutes at 16
                    // matches 15 < speed <= 17 in the middle duration, giving "A".
                    if (time <= 30 && speed <= 14) {//入門級
                        textView106.setText("C");
                    } else if (time <= 30 && 14 < speed && speed <= 16) {//一般
                        textView106.setText("B");
                    } else if (time <= 30 && 16 < speed && speed <= 18) {//進階
                        textView106.setText("A");
                    } else if (time <= 30 && 18 < speed && speed <= 20) {
                        textView106.setText("S");
                    } else if (time <= 30 && 20 < speed) {
                        textView106.setText("SS");
                    } else if (30 < time && time <= 60 && speed <= 13) {
                        textView106.setText("C");
                    } else if (30 < time && time <= 60 && 13 < speed && speed <= 15) {
                        textView106.setText("B");
                    } else if (30 < time && time <= 60 && 15 < speed && speed <= 17) {
                        textView106.setText("A");
                    } else if (30 < time && time <= 60 && 17 < speed && speed <= 20) {
                        textView106.setText("S");
                    } else if (30 < time && time <= 60 && 20 < speed) {
                        textView106.setText("SS");
                    } else if (60 < time && speed <= 12) {
                        textView106.setText("C");
                    } else if (60 < time && 12 < speed && speed <= 15) {
                        textView106.setText("B");
                    } else if (60 < time && 15 < speed && speed <= 17) {
                        textView106.setText("A");
                    } else if (60 < time && 17 < speed && speed <= 20) {
                        textView106.setText("S");
                    } else if (60 < time && 20 < speed) {
                        textView106.setText("SS");
                    }
                    break;
                // Type 4 in this table uses the same bands as type 0 above.
                case 4://划船機
                    if (time <= 30 && speed <= 25) {//入門級
                        textView106.setText("C");
                    } else if (time <= 30 && 25 < speed && speed <= 30) {//一般
                        textView106.setText("B");
                    } else if (time <= 30 && 30 < speed && speed <= 35) {//進階
                        textView106.setText("A");
                    } else if (time <= 30 && 35 < speed && speed <= 40) {
                        textView106.setText("S");
                    } else if (time <= 30 && 40 < speed) {
                        textView106.setText("SS");
                    } else if (30 < time && time <= 60 && speed <= 25) {
                        textView106.setText("C");
                    } else if (30 < time && time <= 60 && 25 < speed && speed <= 28) {
                        textView106.setText("B");
                    } else if (30 < time && time <= 60 && 28 < speed && speed <= 33) {
                        textView106.setText("A");
                    } else if (30 < time && time <= 60 && 33 < speed && speed <= 35) {
                        textView106.setText("S");
                    } else if (30 < time && time <= 60 && 35 < speed) {
                        textView106.setText("SS");
                    } else if (60 < time && speed <= 24) {
                        textView106.setText("C");
                    } else if (60 < time && 24 < speed && speed <= 26) {
                        textView106.setText("B");
                    } else if (60 < time && 26 < speed && speed <= 28) {
                        textView106.setText("A");
                    } else if (60 < time && 28 < speed && speed <= 30) {
                        textView106.setText("S");
                    } else if (60 < time && 30 < speed) {
                        textView106.setText("SS");
                    }
                    break;
            }
        } else {//女
            // Second table, reached for any gender value other than "1".
            switch (MainActivity.metertype) {
                case 0://健身車
                    if (time <= 30 && speed <= 23) {//入門級
                        textView106.setText("C");
                    } else if (time <= 30 && 23 < speed && speed <= 27) {//一般
                        textView106.setText("B");
                    } else if (time <= 30 && 27 < speed && speed <= 30) {//進階
                        textView106.setText("A");
                    } else if (time <= 30 && 30 < speed && speed <= 35) {
                        textView106.setText("S");
                    } else if (time <= 30 && 35 < speed) {
                        textView106.setText("SS");
                    } else if (30 < time && time <= 60 && speed <= 23) {
                        textView106.setText("C");
                    } else if (30 < time && time <= 60 && 23 < speed && speed <= 26) {
                        textView106.setText("B");
                    } else if (30 < time && time <= 60 && 26 < speed && speed <= 28) {
                        textView106.setText("A");
                    } else if (30 < time && time <= 60 && 28 < speed && speed <= 30) {
                        textView106.setText("S");
                    } else if (30 < time && time <= 60 && 30 < speed) {
                        textView106.setText("SS");
                    } else if (60 < time && speed <= 22) {
                        textView106.setText("C");
                    } else if (60 < time && 22 < speed && speed <= 24) {
                        textView106.setText("B");
                    } else if (60 < time && 24 < speed && speed <= 26) {
                        textView106.setText("A");
                    } else if (60 < time && 26 < speed && speed <= 27) {
                        textView106.setText("S");
                    } else if (60 < time && 27 < speed) {
                        textView106.setText("SS");
                    }
                    break;
                // Type 1 here uses the same bands, 25, 30, 35 and 40, for all three durations.
                // Example: 90 minutes at 36 gives "S".
                case 1://飛輪車
                    if (time <= 30 && speed <= 25) {//入門級
                        textView106.setText("C");
                    } else if (time <= 30 && 25 < speed && speed <= 30) {//一般
                        textView106.setText("B");
                    } else if (time <= 30 && 30 < speed && speed <= 35) {//進階
                        textView106.setText("A");
                    } else if (time <= 30 && 35 < speed && speed <= 40) {
                        textView106.setText("S");
                    } else if (time <= 30 && 40 < speed) {
                        textView106.setText("SS");
                    } else if (30 < time && time <= 60 && speed <= 25) {
                        textView106.setText("C");
                    } else if (30 < time && time <= 60 && 25 < speed && speed <= 30) {
                        textView106.setText("B");
                    } else if (30 < time && time <= 60 && 30 < speed && speed <= 35) {
                        textView106.setText("A");
                    } else if (30 < time && time <= 60 && 35 < speed && speed <= 40) {
                        textView106.setText("S");
                    } else if (30 < time && time <= 60 && 40 < speed) {
                        textView106.setText("SS");
                    } else if (60 < time && speed <= 25) {
                        textView106.setText("C");
                    } else if (60 < time && 25 < speed && speed <= 30) {
                        textView106.setText("B");
                    } else if (60 < time && 30 < speed && speed <= 35) {
                        textView106.setText("A");
                    } else if (60 < time && 35 < speed && speed <= 40) {
                        textView106.setText("S");
                    } else if (60 < time && 40 < speed) {
                        textView106.setText("SS");
                    }
                    break;
                // Type 2 here uses the same four bounds, 25, 30, 35 and 40, for every duration, as
                // type 1 above.
                case 2://心律機
                    if (time <= 30 && speed <= 25) {//入門級
                        textView106.setText("C");
                    } else if (time <= 30 && 25 < speed && speed <= 30) {//一般
                        textView106.setText("B");
                    } else if (time <= 30 && 30 < speed && speed <= 35) {//進階
                        textView106.setText("A");
                    } else if (time <= 30 && 35 < speed && speed <= 40) {
                        textView106.setText("S");
                    } else if (time <= 30 && 40 < speed) {
                        textView106.setText("SS");
                    } else if (30 < time && time <= 60 && speed <= 25) {
                        textView106.setText("C");
                    } else if (30 < time && time <= 60 && 25 < speed && speed <= 30) {
                        textView106.setText("B");
                    } else if (30 < time && time <= 60 && 30 < speed && speed <= 35) {
                        textView106.setText("A");
                    } else if (30 < time && time <= 60 && 35 < speed && speed <= 40) {
                        textView106.setText("S");
                    } else if (30 < time && time <= 60 && 40 < speed) {
                        textView106.setText("SS");
                    } else if (60 < time && speed <= 25) {
                        textView106.setText("C");
                    } else if (60 < time && 25 < speed && speed <= 30) {
                        textView106.setText("B");
                    } else if (60 < time && 30 < speed && speed <= 35) {
                        textView106.setText("A");
                    } else if (60 < time && 35 < speed && speed <= 40) {
                        textView106.setText("S");
                    } else if (60 < time && 40 < speed) {
                        textView106.setText("SS");
                    }
                    break;
                // Type 4 in this table repeats the type 0 bands of the same table.
                case 4://划船機
                    if (time <= 30 && speed <= 23) {//入門級
                        textView106.setText("C");
                    } else if (time <= 30 && 23 < speed && speed <= 27) {//一般
                        textView106.setText("B");
                    } else if (time <= 30 && 27 < speed && speed <= 30) {//進階
                        textView106.setText("A");
                    } else if (time <= 30 && 30 < speed && speed <= 35) {
                        textView106.setText("S");
                    } else if (time <= 30 && 35 < speed) {
                        textView106.setText("SS");
                    } else if (30 < time && time <= 60 && speed <= 23) {
                        textView106.setText("C");
                    } else if (30 < time && time <= 60 && 23 < speed && speed <= 26) {
                        textView106.setText("B");
                    } else if (30 < time && time <= 60 && 26 < speed && speed <= 28) {
                        textView106.setText("A");
                    } else if (30 < time && time <= 60 && 28 < speed && speed <= 30) {
                        textView106.setText("S");
                    } else if (30 < time && time <= 60 && 30 < speed) {
                        textView106.setText("SS");
                    } else if (60 < time && speed <= 22) {
                        textView106.setText("C");
                    } else if (60 < time && 22 < speed && speed <= 24) {
                        textView106.setText("B");
                    } else if (60 < time && 24 < speed && speed <= 26) {
                        textView106.setText("A");
                    } else if (60 < time && 26 < speed && speed <= 27) {
                        textView106.setText("S");
                    } else if (60 < time && 27 < speed) {
                        textView106.setText("SS");
                    }
                    break;
            }
        }

        // The upload starts only after grading, and it runs once per onCreate. reif stays empty
        // until it succeeds, and onStop cancels it.
        asyncTask = new MyAsyncTask();
        asyncTask.execute();

        //回首頁
        ImageView home = (ImageView) toolbar.findViewById(R.id.bar_img1);
        // Clearing routePathString keeps the next workout from starting with this route.
        // gohomeflag is set for MainActivity before the activity finishes.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences("GIYU", 0);
                settings.edit().putString("routePathString", "").commit();
                MainActivity.gohomeflag=true;
                Activity_sportresult_mapmode.this.finish();
            }
        });

        //加我的最愛
        SharedPreferences giyuSettingsRoute = getSharedPreferences("GIYU", 0);
        // The favourite button appears only when routemode01flag was set. The flag is reset to
        // false right after the listener is attached, so a later launch hides the button unless
        // something sets the flag again.
        if (giyuSettingsRoute.getBoolean("routemode01flag", false)) {
            button18.setVisibility(View.VISIBLE);

            button18.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final EditText input = new EditText(Activity_sportresult_mapmode.this);
                    input.setText("");
                    AlertDialog alertDialog = new AlertDialog.Builder(Activity_sportresult_mapmode.this).create();
                    alertDialog.setTitle(getString(R.string.workoutFavorAdd));
                    alertDialog.setMessage(getString(R.string.workoutFavorName));
                    alertDialog.setView(input, 10, 0, 10, 0);

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.workoutFavorSend), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty name is ignored and the dialog just closes; otherwise
                            // AddMyF uploads the route with the typed name as its subject.
                            if (!(input.getText().toString().equals(""))) {
                                AddMyF addMyF = new AddMyF();
                                addMyF.execute(input.getText().toString());
                            }
                        }
                    });
                    alertDialog.show();
                }
            });
            giyuSettingsRoute.edit().putBoolean("routemode01flag", false).commit();
        } else {
            button18.setVisibility(View.GONE);
        }


        // Read here, after the upload has started, for use in the share links built by the
        // listeners below.
        view_km=settings.getInt("view_km", 0);//0:km 1:miles
        view_cal=settings.getInt("view_cal", 0);

        // Generic share: the text is the user's words followed directly by a link to fithiway.asp.
        // The link carries language, route path, URL-encoded user text, map type and kind, unit
        // settings, client and meter ids, the grade shown in textView106, and reif.
        ImageView moreshare = (ImageView) toolbar.findViewById(R.id.more);
        moreshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(Activity_sportresult_mapmode.this);
                final View item = inflater.inflate(R.layout.textinput, null);

                AlertDialog.Builder b = new AlertDialog.Builder(Activity_sportresult_mapmode.this);
                b.setTitle(getString(R.string.workoutShareContent))
                        .setView(item)
                        .setPositiveButton(getString(R.string.sharelink), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences giyuSettings = getSharedPreferences("GIYU", 0);


                                EditText editText = (EditText) item.findViewById(R.id.edittext);

                                try {
                                    Intent i = new Intent(Intent.ACTION_SEND);
                                    i.setType("text/plain");
                                    i.putExtra(Intent.EXTRA_SUBJECT, "Fit Hi Way");
                                    i.putExtra(Intent.EXTRA_TITLE, "Fit Hi Way~");
                                    // If building the text or starting the chooser throws, the
                                    // exception is swallowed and no chooser appears.
                                    i.putExtra(Intent.EXTRA_TEXT, (editText.getText() + MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&lnglat=" + giyuSettings.getString("routePathString", "") + "&UserText=" + (URLEncoder.encode("" + editText.getText(), "UTF-8")) + "&mapType=" + giyuSettings.getString("mapType", "") + "&mapKind=" + giyuSettings.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid","") + "&MeterId=" + settings.getString("MeterId", "")+"&levelStr="+ textView106.getText() + "&id=" + reif).trim());
                                    startActivity(Intent.createChooser(i, getString(R.string.workoutShareTo)));
                                } catch (Exception e) {
                                }
                            }
                        }).show();
            }
        });

        // Weibo share: a message with the same text-plus-link as the generic share and the app
        // logo as its image, sent through iWeiboShareAPI from initView.
        bar_img5.setOnClickListener(new View.OnClickListener() {//微博
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(Activity_sportresult_mapmode.this);
                final View item = inflater.inflate(R.layout.textinput, null);

                AlertDialog.Builder b = new AlertDialog.Builder(Activity_sportresult_mapmode.this);
                b.setTitle(getString(R.string.workoutShareContent))
                        .setView(item)
                        .setPositiveButton(getString(R.string.sharelink), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences giyuSettings = getSharedPreferences("GIYU", 0);

                                EditText editText = (EditText) item.findViewById(R.id.edittext);

                                String WBcontentText = "" + editText.getText();

                                try {
                                    // If this line throws, WBcontentText keeps only the user's
                                    // text set above, and the message is still sent without the
                                    // link.
                                    WBcontentText = editText.getText() + MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&lnglat=" + giyuSettings.getString("routePathString", "") + "&UserText=" + (URLEncoder.encode("" + editText.getText(), "UTF-8")) + "&mapType=" + giyuSettings.getString("mapType", "") + "&mapKind=" + giyuSettings.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid","") + "&MeterId=" + settings.getString("MeterId", "")+"&levelStr="+ textView106.getText() + "&id=" + reif;
                                } catch (Exception e) {
                                }
                                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
                                TextObject textObject = new TextObject();
                                textObject.text = WBcontentText;
                                weiboMessage.textObject = textObject;

                                ImageObject imageObject = new ImageObject();
                                Bitmap ori = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_03);
                                imageObject.setImageObject(ori);
                                weiboMessage.mediaObject = imageObject;

                                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                                // The current time in milliseconds serves as the request's
                                // transaction string.
                                request.transaction = String.valueOf(System.currentTimeMillis());
                                request.multiMessage = weiboMessage;
                                iWeiboShareAPI.sendRequest(Activity_sportresult_mapmode.this, request);
                            }
                        }).show();
            }
        });

        // Facebook share: a link post whose description is the user's text and whose URL is the
        // result link, built in the same way as the other share links.
        bar_img2.setOnClickListener(new View.OnClickListener() {//臉書
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(Activity_sportresult_mapmode.this);
                final View item = inflater.inflate(R.layout.textinput, null);

                AlertDialog.Builder b = new AlertDialog.Builder(Activity_sportresult_mapmode.this);
                b.setTitle(getString(R.string.workoutShareContent))
                        .setView(item)
                        .setPositiveButton(getString(R.string.sharelink), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                SharedPreferences giyuSettings = getSharedPreferences("GIYU", 0);
                                EditText editText = (EditText) item.findViewById(R.id.edittext);
                                try {
                                    ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

                                    builder.setContentDescription("" + editText.getText())//描述
                                    .setContentTitle("Fit Hi Way")//
                                    .setContentUrl(
                                            Uri.parse(MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&UserText=" + (URLEncoder.encode("" + editText.getText(), "UTF-8")) + "&lnglat=" + giyuSettings.getString("routePathString", "") + "&mapType=" + giyuSettings.getString("mapType", "") + "&mapKind=" + giyuSettings.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid","") + "&MeterId=" + settings.getString("MeterId", "")+"&levelStr="+ textView106.getText() + "&id=" + reif));

                                    ShareLinkContent con = builder.build();

                                    // The dialog opens only when the SDK reports it can show link
                                    // content; otherwise the click does nothing.
                                    if (ShareDialog.canShow(ShareLinkContent.class)) {


                                        ShareDialog.show((Activity) activityContext, con);
                                    }
                                } catch (Exception e) {
                                }
                            }

                        }).show();
            }
        });


        // Twitter share: opens the tweet composer with the user's text and the result link.
        bar_img3.setOnClickListener(new View.OnClickListener() {//推特
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(Activity_sportresult_mapmode.this);
                final View item = inflater.inflate(R.layout.textinput, null);

                AlertDialog.Builder b = new AlertDialog.Builder(Activity_sportresult_mapmode.this);
                b.setTitle(getString(R.string.workoutShareContent))
                        .setView(item)
                        .setPositiveButton(getString(R.string.sharelink), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SharedPreferences giyuSettings = getSharedPreferences("GIYU", 0);
                                EditText editText = (EditText) item.findViewById(R.id.edittext);
                                try {
                                    String twitterStr= MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&UserText=" + (URLEncoder.encode("" + editText.getText(), "UTF-8")) + "&lnglat=" + giyuSettings.getString("routePathString", "") + "&mapType=" + giyuSettings.getString("mapType", "") + "&mapKind=" + giyuSettings.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid","") + "&MeterId=" + settings.getString("MeterId", "")+"&levelStr="+ textView106.getText() + "&id=" + reif;
                                    Uri shareuri1 = Uri.parse("");
                                    URL shareurl = null;
                                    try {
                                        // If the string is not a valid URL, the stack trace is
                                        // printed, shareurl stays null, and the composer gets no
                                        // link.
                                        shareurl = new URL(twitterStr);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    // The image passed is the Uri parsed from an empty string.
                                    Intent intent = new TweetComposer.Builder(Activity_sportresult_mapmode.this)
                                            .text("" + editText.getText())
                                            .url(shareurl)
                                            .image(shareuri1)
                                            .createIntent();

                                    // The composer is started for a result with request code 789.
                                    startActivityForResult(intent, 789);

                                } catch (Exception e) {
                                }
                            }
                        }).show();
            }
        });

        // WeChat share: a webpage message with the result link, a fixed title and description, and
        // the app logo as thumbnail, sent through api.
        bar_img4.setOnClickListener(new View.OnClickListener() {//微信
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(Activity_sportresult_mapmode.this);
                final View item = inflater.inflate(R.layout.textinput, null);

                AlertDialog.Builder b = new AlertDialog.Builder(Activity_sportresult_mapmode.this);
                b.setTitle(getString(R.string.workoutShareContent))
                        .setView(item)
                        .setPositiveButton(getString(R.string.sharelink), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences giyuSettings = getSharedPreferences("GIYU", 0);

                                EditText editText = (EditText) item.findViewById(R.id.edittext);
                                try {
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&UserText=" + (URLEncoder.encode("" + editText.getText(), "UTF-8")) + "&lnglat=" + giyuSettings.getString("routePathString", "") + "&mapType=" + giyuSettings.getString("mapType", "") + "&mapKind=" + giyuSettings.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid","") + "&MeterId=" + settings.getString("MeterId", "")+"&levelStr="+ textView106.getText() + "&id=" + reif;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = "Fit Hi Way";
                                    msg.description = "Fit Hi Way";

                                    // The cast requires the logo to be a BitmapDrawable; if it is
                                    // not, the exception is caught and nothing is sent.
                                    Drawable myDrawable = getResources().getDrawable(R.mipmap.logo_03);//圖示
                                    BitmapDrawable bmpDraw = (BitmapDrawable) myDrawable;
                                    Bitmap thumb = bmpDraw.getBitmap();

                                    msg.setThumbImage(thumb);

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // As with Weibo, the current time in milliseconds is the
                                    // transaction string.
                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                    req.message = msg;
                                    req.scene = true ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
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

        // Back does the same as the home button: set gohomeflag, clear the route path in "GIYU",
        // and finish.
        MainActivity.gohomeflag=true;
        SharedPreferences settings = getSharedPreferences("GIYU", 0);
        settings.edit().putString("routePathString", "").commit();
        MainActivity.gohomeflag=true;
        Activity_sportresult_mapmode.this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // cancel(true) interrupts a running upload; once it is cancelled, onPostExecute is not
        // called, so reif stays empty and no toast appears. Removing runnable stops the re-hide
        // loop while the screen is not visible.
        asyncTask.cancel(true);
        mHandler.removeCallbacks(runnable);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The pending runnable is removed from the current handler before the field is replaced.
        // Otherwise the old handler would keep its loop, for example the one posted by onCreate
        // just before the first onResume.
        mHandler.removeCallbacks(runnable);

        // The size is measured again because the display metrics may differ when the activity
        // returns, and the band check below depends on it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 手機螢幕解析度
        int height = dm.heightPixels;
        int dens = dm.densityDpi;//獲取手機螢幕dpi
        double wi = (double) width / (double) dens;//算出寬幾吋
        double hi = (double) height / (double) dens;//算出高幾吋
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);//螢幕吋數

        mHandler = new Handler();
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();

            mHandler.postDelayed(runnable, 1000 * 10);
        }

    }


    /**
     * Set in onCreate and onResume and read by runnable to decide whether to hide the bars.
     */
    double screenInches;
    Handler mHandler;
    // 7~8吋螢幕每10秒重新隱藏系統列
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (screenInches > 6.5 && screenInches < 8.5) {
                hideSystemUI();
            }

            // It reposts unconditionally on whatever handler mHandler holds at that moment, so the
            // loop ends only through removeCallbacks in onStop or onResume.
            mHandler.postDelayed(runnable, 1000 * 10);

        }
    };

    private void initView() {
        // Creates and registers the Weibo share API with the app key string; the Weibo button
        // calls sendRequest on it.
        iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        iWeiboShareAPI.registerApp();

    }

    private void hideSystemUI() {
        // Hides the navigation and status bars and lays the content out behind them. With
        // IMMERSIVE, a swipe brings the bars back and clears these flags, which is why runnable
        // reapplies them every 10 seconds.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    String TopDefauut;
    String avgTime500,maxTime500,stroke;
    /**
     * Average and maximum rpm and watt rows, hidden or kept in onCreate according to
     * MainActivity.metertype.
     */
    RelativeLayout relativeLayoutAvgRpm01,relativeLayoutMaxRpm01,relativeLayoutAvgWatt01,relativeLayoutMaxWatt01;

    /**
     * Posts the workout record on a background thread and, on the main thread, turns the server
     * reply into the share id reif plus a success or failure toast.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            // Picks the model name and id sent as mName and mID; types 3 and 4 share a name but
            // send different ids, and a type outside 0 to 4 leaves both null.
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
                case 4:
                    mName = "iRower";
                    mId = "20";
                    break;
            }


            // Both the connection and the socket read time out after 20 seconds; a timeout throws
            // into the catch below and returns "x".
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20 * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20 * 1000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/rundata.asp");
            // 加入要對傳送的參數
            List<NameValuePair> params1 = new ArrayList<>();
            // Form fields combine account data from the preferences with the raw values read in
            // onCreate. durationSecond is the field time in seconds, and distance, calories and
            // speeds are sent unconverted.
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("Lang", language));
            params1.add(new BasicNameValuePair("mID", mId));
            params1.add(new BasicNameValuePair("mName", mName));
            params1.add(new BasicNameValuePair("mtype", MainActivity.metertype + ""));
            params1.add(new BasicNameValuePair("startTime", startTime));
            params1.add(new BasicNameValuePair("durationSecond", time + ""));
            params1.add(new BasicNameValuePair("distance", textView461string));
            params1.add(new BasicNameValuePair("calories", textView463string));
            params1.add(new BasicNameValuePair("avgSpeed", textView465string));
            params1.add(new BasicNameValuePair("maxSpeed", textView199string));
            params1.add(new BasicNameValuePair("maxRPM", textView259string));
            params1.add(new BasicNameValuePair("ClientID", settings.getString("clientid", "")));
            params1.add(new BasicNameValuePair("MeterId", settings.getString("MeterId", "")));
            params1.add(new BasicNameValuePair("iApp", "11"));
            params1.add(new BasicNameValuePair("maxPulse", textView470string));
            params1.add(new BasicNameValuePair("avgPulse", textView467string));
            //飛輪車:avgWATT
            params1.add(new BasicNameValuePair("maxWATT", textView274string));
            params1.add(new BasicNameValuePair("avgWATT", textView261string));
            params1.add(new BasicNameValuePair("mapID", mpsid));
            params1.add(new BasicNameValuePair("mapURL", ""));
            params1.add(new BasicNameValuePair("mapType", mapType));
            params1.add(new BasicNameValuePair("lnglat", giyuSettings.getString("routePathString", "")));
            SharedPreferences settingsadfgcyc =getSharedPreferences("adfgcyc",0);
            // IsEnd comes from a separate "adfgcyc" preference file and defaults to "0" when never
            // written.
            params1.add(new BasicNameValuePair("IsEnd", settingsadfgcyc.getString("settingsadfgcyc","0")));//設定是否為騎程中
            params1.add(new BasicNameValuePair("MaxLevel", maxLevel));
            params1.add(new BasicNameValuePair("AvgLevel", avgLevel));
            params1.add(new BasicNameValuePair("UseMode", settings.getString("UseMode", "0")));


            // cpid is sent as stored; cpufinish defaults to "0" and zpuSNO to an empty string when
            // missing.
            params1.add(new BasicNameValuePair("cpid", settings.getString("cpid", "")));
            params1.add(new BasicNameValuePair("cpufinish", settings.getString("cpufinish", "0")));
            params1.add(new BasicNameValuePair("zpuSNO", settings.getString("zpuSNO", "")));
            // Both keys are cleared right after being read and before the request is sent, so they
            // are gone even if the upload then fails. Each clear is a separate synchronous commit.
            settings.edit().putString("cpufinish", "").commit();//使用過後清空
            settings.edit().putString("zpuSNO", "").commit();

            HttpResponse httpResponse;
            // 取得 HTTP 回傳的資料
            String result = "";
            // result stays an empty string for any status other than 200; any exception returns
            // the "x" marker instead.
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) { // 連線成功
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

            // "x" means the request threw, and only the connection toast appears. Any other reply,
            // including an empty one, goes to the JSON parse.
            if ("x".equals(result)) {
                Toast.makeText(Activity_sportresult_mapmode.this, getResources().getString(R.string.toast_txt6), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Each element's id overwrites the last, so the last element wins. An empty
                    // reply throws JSONException and shows the fail toast, leaving reif unchanged.
                    JSONArray jsonArray = new JSONArray(result); // 建構式裡放的是要解析的字串
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        reif = jsonObject1.getString("id"); // 取出 JSON中的資料
                    }

                    // The id is prefixed with "AAA" and Base64-encoded without line breaks before
                    // it goes into the share links. Example: "123" becomes "AAA123", then
                    // "QUFBMTIz"; an empty array gives "AAA", then "QUFB".
                    reif = "AAA" + reif;
                    String base64 = Base64.encodeToString(reif.getBytes("UTF-8"), Base64.NO_WRAP);
                    reif = base64; //


                    Toast.makeText(Activity_sportresult_mapmode.this, getResources().getString(R.string.workout_Success), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Toast.makeText(Activity_sportresult_mapmode.this, getResources().getString(R.string.workout_Fail), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the current route from "GIYU" as a favourite under the name typed in the dialog, and
     * toasts when the server returns a new id.
     */
    class AddMyF extends AsyncTask<String, Void, String> {

        public AddMyF() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The name typed in the dialog; execute is called with exactly this one argument.
            String par01 = params[0];
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20 * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20 * 1000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorpath.asp");

            // 加入要對傳送的參數
            List<NameValuePair> params1 = new ArrayList<>();
            params1.add(new BasicNameValuePair("mpsSubject", par01));
            // Defaults used when the keys are missing: map kind "0", route length "0.0000", and an
            // empty route path.
            params1.add(new BasicNameValuePair("mapkind", giyuSettings.getString("mapkind", "0")));
            params1.add(new BasicNameValuePair("lnglat", giyuSettings.getString("routePathString", "")));
            params1.add(new BasicNameValuePair("mpsKM", giyuSettings.getString("mpsKM", "0.0000")));
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            // Unlike MyAsyncTask, this sends the raw locale language, so a mainland Chinese device
            // sends "zh" here, not "cn".
            params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("ClientID", settings.getString("clientid", "")));
            params1.add(new BasicNameValuePair("MeterId", settings.getString("MeterId", "")));

            HttpResponse httpResponse;
            // 取得 HTTP 回傳的資料
            String result = "";
            try {

                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) { // 連線成功

                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "x";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {


            // A network failure ("x") shows nothing. A non-200 reply is an empty string, which
            // fails to parse and is only logged.
            if (!result.equals("x")) {
                try {

                    JSONArray jsonArray = new JSONArray(result);
                    // Only the first element's mpsid is checked; optString gives "" when it is
                    // missing, and the toast appears only for an id longer than one character.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String mpsid = jsonObject.optString("mpsid");

                    if (mpsid.length() > 1) {

                        Toast.makeText(Activity_sportresult_mapmode.this, getString(R.string.workoutMessage01), Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * iWeiboShareAPI is set in initView and api in onCreate; the share listeners use both, and
     * clicks arrive only after onCreate returns.
     */
    private IWeiboShareAPI iWeiboShareAPI;
    IWXAPI api;

    /**
     * language is set in onCreate and used by the upload and the share links; reif stays empty
     * until MyAsyncTask stores the encoded id.
     */
    String language,reif="";

    //微信
    String WX_APP_ID = "YOUR_WECHAT_APP_ID";

}
