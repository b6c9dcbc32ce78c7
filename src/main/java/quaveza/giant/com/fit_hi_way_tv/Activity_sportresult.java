/*
 * Shows the summary of a finished workout, gives it a letter grade, uploads it and offers ways to
 * share it. onCreate reads every value from the launching Intent's extras and fills the views,
 * using the unit settings stored in preferences. It then picks a grade from gender, meter type,
 * duration and average speed, and starts MyAsyncTask to post the record. When the server answers,
 * the returned id is Base64-encoded into reif, and every share link appends it. Five toolbar icons
 * each open a text dialog and send a link built from the "GIYU" route preferences; button18 can
 * save the route as a favourite through AddMyF. On screens between 6.5 and 8.5 inches diagonal, a
 * Handler hides the system bars again every 10 seconds until onStop.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

public class Activity_sportresult extends AppCompatActivity{
    /**
     * Average speed parsed from the "avgSpeedNumber" extra. It is used only to choose the grade
     * letter.
     */
    float speed;
    /**
     * Total workout length in seconds, parsed from the "TimeNumber" text in onCreate. MyAsyncTask
     * reads this field when it uploads the record.
     */
    int time;
    TextView textView106,textView462,iRtxt,iBtxt,iCtxt,tv1,textView464,textView290,textView292,textView204,textView200;
    TextView textView467,textView470, textView461,textView463, textView459,textView274,textView199,textView205,textView259,textView261,textView457;
    /**
     * Raw extra values, each named after the TextView it fills. textView465string has no TextView
     * of its own; it feeds textView290 and the grade. The raw strings, not the displayed text, are
     * what the upload sends.
     */
    String textView461string,textView463string,textView467string,textView470string,textView465string,textView199string,textView205string,textView259string,textView261string,textView274string,textView459string;
    ImageView imageView130, bar_img5, bar_img2, bar_img3, bar_img4, imageView193,imageView133,imageView134, imageView135;
    /**
     * Values passed through from the extras. textView457 shows TimeTimeRange; startTime, mpsid and
     * mapType go to the upload unchanged.
     */
    String TopDefauut,mapType,mpsid,TimeTimeRange,startTime;
    /**
     * Rowing values read from the extras. Here they are only logged, and all three fall back to
     * "0" when avgTime500 or maxTime500 is not an integer.
     */
    String avgTime500,maxTime500,stroke;
    /**
     * Level values from the extras, uploaded as MaxLevel and AvgLevel.
     */
    String maxLevel,avgLevel;
    /**
     * Map snapshot decoded from the "image" extra. It is set only in map mode.
     */
    Bitmap bmp=null;
    /**
     * True when the launching Intent set "mapmode". It decides whether the snapshot view replaces
     * the regular map layout.
     */
    Boolean mapmodeflag=false;
    RelativeLayout relativeLayoutAvgRpm01,relativeLayoutMaxRpm01,relativeLayoutAvgWatt01 ,relativeLayoutMaxWatt01;
    LinearLayout linearLayoutAll01;
    Button button18;
    /**
     * settings is the "Fit_HI_WAY" store (units, login flag, account, client and meter ids).
     * settings009 is "GIYU", which holds the route string and map kind that AddMyF saves.
     */
    SharedPreferences settings,settings009;
    /**
     * The activity itself, kept so the Facebook click handler can cast it back to Activity for
     * ShareDialog.show.
     */
    Context oc;
    /**
     * Unit choices copied from preferences at the end of onCreate. They go into every share URL as
     * mpUnit and mpUnit2; no click handler can run before they are set.
     */
    int view_km,view_cal;
    /**
     * WeChat API handle, created and registered in onCreate before any share click can call
     * sendReq on it.
     */
    IWXAPI api;
    String WX_APP_ID ="YOUR_WX_APP_ID";

    /**
     * Builds the whole screen in one pass: screen check, SDK setup, layout, reading the extras,
     * unit labels, meter-specific layout, grading, starting the upload, and then attaching the
     * click handlers. findViewById calls only work after setContentView, so that order must stay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Diagonal size in inches is the square root of (width/dpi)² + (height/dpi)². For example,
        // 1024x600 at 160 dpi gives 6.4 and 3.75, and sqrt(40.96 + 14.06) ≈ 7.42, which falls
        // inside the 6.5 to 8.5 range below.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);

        mHandler = new Handler();

        // Only mid-size screens in this range get immersive mode and the 10-second re-hide loop.
        // Any pending callback is removed first so that two loops are not queued on the same
        // Handler.
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 10000);
        }

        // The Facebook SDK must be initialised before the ShareDialog used by the bar_img2
        // handler.
        FacebookSdk.sdkInitialize(getApplicationContext());


        // Creates and registers the WeChat client with the same app id. The bar_img4 handler needs
        // the registered api to send its request.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
       setContentView(R.layout.activity_sportresult);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        // Creates and registers the Weibo share API, which the bar_img5 handler uses.
        initView();



        // Language code sent to the server and placed in share URLs. Simplified Chinese (zh with
        // country CN) becomes "cn"; every other locale keeps its plain language code, so zh-TW
        // stays "zh".
        language = "" + Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            String countrys = "" + Locale.getDefault().getCountry();
            if (countrys.equals("CN")) {
                language = "cn";
            }
        }
        iBtxt=(TextView)findViewById(R.id.iBtxt);
        iCtxt=(TextView)findViewById(R.id.iCtxt);
        iRtxt=(TextView)findViewById(R.id.iRtxt);
        imageView193=(ImageView)findViewById(R.id.imageView193);

        oc = this;
        bar_img2 = (ImageView) toolbar.findViewById(R.id.bar_img2);
        bar_img3 = (ImageView) toolbar.findViewById(R.id.bar_img3);
        bar_img4 = (ImageView) toolbar.findViewById(R.id.bar_img4);
        settings = getSharedPreferences("Fit_HI_WAY", 0);
        settings009 = getSharedPreferences("GIYU", 0);
        // Keeps the screen on while the result page is open.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

       textView459=(TextView) findViewById(R.id.textView459);
       textView461=(TextView) findViewById(R.id.textView461);
        textView463=(TextView) findViewById(R.id.textView463);
        textView290=(TextView) findViewById(R.id.textView290);
        textView467=(TextView) findViewById(R.id.textView467);
        textView470=(TextView) findViewById(R.id.textView470);
       textView199=(TextView) findViewById(R.id.textView199);
        textView205=(TextView) findViewById(R.id.textView205);
        textView259=(TextView) findViewById(R.id.textView259);
        textView261=(TextView) findViewById(R.id.textView261);
        textView274=(TextView) findViewById(R.id.textView274);
        textView106=(TextView) findViewById(R.id.textView106);
        textView462=(TextView) findViewById(R.id.textView462);
        textView464=(TextView) findViewById(R.id.textView464);
        textView292=(TextView) findViewById(R.id.textView292);
        textView204=(TextView) findViewById(R.id.textView204);
        textView200=(TextView) findViewById(R.id.textView200);
        tv1=(TextView)findViewById(R.id.tv1);

        button18=(Button)findViewById(R.id.button18);
        imageView133=(ImageView)findViewById(R.id.imageView133);
        imageView134=(ImageView)findViewById(R.id.imageView134);
        imageView135=(ImageView)findViewById(R.id.imageView135);
        imageView130 = (ImageView) findViewById(R.id.imageViewmap);
        bar_img5 = (ImageView) findViewById(R.id.bar_img5);
        textView457=(TextView) findViewById(R.id.textView457);

        //直接吃值
        Bundle bundle = this.getIntent().getExtras();
        // The launching Intent must carry extras, because every value from here on is read from
        // this Bundle without a null check.
        TopDefauut = bundle.getString("TopDefauut");

        mapType = bundle.getString("mapType");
        mpsid   = bundle.getString("mpsid");
        TimeTimeRange   = bundle.getString("TimeTimeRange");
        startTime= bundle.getString("startTime");

        textView459string  = bundle.getString("TimeNumber");
        textView461string  = bundle.getString("DistanceNumber");
        textView463string = bundle.getString("CaloriesNumber");
        textView465string = bundle.getString("avgSpeedNumber");
        textView467string  = bundle.getString("avgPulse");
        maxLevel= bundle.getString("maxLevel");
        avgLevel= bundle.getString("avgLevel");
        // Bundle.getString returns null for a missing key. The displayed text and the uploaded
        // value are then null rather than "0".
        try { textView199string  = bundle.getString("maxSpeed");Log.e("123","a"+textView199string);
        } catch (Exception e) { textView199string="0";Log.e("123","b"+textView199string);
        }
        try { textView205string  = bundle.getString("avgRpm");
        } catch (Exception e) { textView205string="0";
        }
        try { textView259string  = bundle.getString("maxRpm");
        } catch (Exception e) { textView259string="0";
        }
        try { textView470string  = bundle.getString("maxPulse");
        } catch (Exception e) { textView470string="0";      }

        // The two log lines parse the rowing times as whole seconds. For example, "135" logs as 2
        // minutes 15 seconds. A value that does not parse throws, and the catch then sets all
        // three rowing values to "0".
        try {
            avgTime500  = bundle.getString("avgTime500");
            maxTime500  = bundle.getString("maxTime500");
            stroke = bundle.getString("stroke");
            Log.e("劃船器數值","avgTime500:"+Integer.parseInt(avgTime500)/60+"分"+Integer.parseInt(avgTime500)%60+"秒");
            Log.e("劃船器數值","maxTime500:"+Integer.parseInt(maxTime500)/60+"分"+Integer.parseInt(maxTime500)%60+"秒");
            Log.e("劃船器數值","stroke:"+stroke+"次");
        } catch (Exception e) {
            avgTime500="0";
            maxTime500="0";
            stroke="0";
        }


        // Map mode is off unless the extra is present and true.
        mapmodeflag = bundle.getBoolean("mapmode", false);

        textView457.setText(TimeTimeRange);


        // In map mode the regular map container is hidden and the snapshot layout is shown
        // instead.
        if(mapmodeflag)
        {

            View llymap = findViewById(R.id.llymap);
            llymap.setVisibility(View.GONE);
            View mapmodeview = findViewById(R.id.mapmodeview);
            mapmodeview.setVisibility(View.VISIBLE);


            imageView130.setVisibility(View.VISIBLE);
            // Map mode requires the "image" byte array extra. Its bytes are decoded straight into
            // the ImageView.
            byte[] b=bundle.getByteArray("image");
            bmp= BitmapFactory.decodeByteArray(b, 0, b.length);
            imageView130.setImageBitmap(bmp);



            try {
                // insertImage writes the snapshot into the device's image store and returns its
                // content URI as a string. Any failure is only printed, which leaves bmpUri null.
                String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "titleqwe", null);
                bmpUri = Uri.parse(pathofBmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//end of if





            // view_km 0 picks the metric distance and speed labels; any other value picks the
            // imperial ones. The same setting is passed to the change helpers below, so the labels
            // and the values use the same unit.
            if (settings.getInt("view_km", 0) == 0) { textView462.setText(getResources().getString(R.string.mapmode_execution_1b_txt8));   textView292.setText(getResources().getString(R.string.sportresult_txt6)); textView200.setText(getResources().getString(R.string.sportresult_txt6));
            } else                               { textView462.setText(getResources().getString(R.string.distance_imperial_unit));    textView292.setText(getResources().getString(R.string.speed_imperial_unit));  textView200.setText(getResources().getString(R.string.speed_imperial_unit));  }

            // view_cal 0 and any other value choose between the two calorie label sets, matching
            // what changempUnit2 receives.
            if (settings.getInt("view_cal", 0) == 0) { textView464.setText(getResources().getString(R.string.mapmode_execution_1b_txt9));  tv1.setText(getResources().getString(R.string.mapmode_execution_1b_txt3));
            } else                               { textView464.setText(getResources().getString(R.string.systemset_txt18));           tv1.setText(getResources().getString(R.string.systemset_txt17));  }


        textView459.setText(textView459string);

        textView205.setText(textView205string);

        textView259.setText(textView259string);


        // Distance, calories, average speed and max speed are shown through the change helpers,
        // given the unit setting and the raw string. The raw strings stay untouched for the
        // upload.
        String changkm = change.changempUnit(settings.getInt("view_km", 0), textView461string);        textView461.setText(changkm);
        String changcal = change.changempUnit2(settings.getInt("view_cal", 0),  textView463string);    textView463.setText(changcal );
        String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), textView465string);  textView290.setText(changespeedUnit);
        Log.e("123","c"+ textView199string);
        String changespeedUnit2 = change.changespeedUnit(settings.getInt("view_km", 0), textView199string);Log.e("123","d"+ changespeedUnit2); textView199.setText(changespeedUnit2);


        textView467.setText(textView467string);
        textView470.setText(textView470string);

        relativeLayoutAvgRpm01      = (RelativeLayout) findViewById(R.id.relativeLayoutAvgRpm01);
        relativeLayoutMaxRpm01      = (RelativeLayout) findViewById(R.id.relativeLayoutMaxRpm01);
        relativeLayoutAvgWatt01     = (RelativeLayout) findViewById(R.id.relativeLayoutAvgWatt01);
        relativeLayoutMaxWatt01     = (RelativeLayout) findViewById(R.id.relativeLayoutMaxWatt01);
        linearLayoutAll01           = (LinearLayout) findViewById(R.id.linearLayoutAll01);



            // Layout depends on the meter type set elsewhere as MainActivity.metertype. Types 1
            // and 3 show watt rows and read their watt extras. Type 0 hides the watt rows. Type 2
            // hides both the RPM and the watt rows. For types 0 and 2 the watt strings stay null.
            if (MainActivity.metertype == 1)
            {
                imageView134.setVisibility(View.GONE);
                linearLayoutAll01.setVisibility(View.VISIBLE);
                textView261string = bundle.getString("avgWATT");
                textView261.setText(textView261string);
              try { textView274string  = bundle.getString("maxWatt");
              } catch (Exception e) { textView274string="0"; }

                // The active meter's tab label is highlighted in white on dark blue. Type 3
                // highlights no tab and keeps the layout's image.
                iCtxt.setTextColor(Color.parseColor("#ffffff"));
                iCtxt.setBackgroundColor(Color.parseColor("#103373"));
                imageView193.setImageResource(R.drawable.b);


                textView274.setText(textView274string);
            }else if (MainActivity.metertype == 0)
            {

                relativeLayoutAvgWatt01.setVisibility(View.GONE);
                relativeLayoutMaxWatt01.setVisibility(View.GONE);
                imageView133.setVisibility(View.GONE);
                linearLayoutAll01.setVisibility(View.VISIBLE);

                iBtxt.setTextColor(Color.parseColor("#ffffff"));
                iBtxt.setBackgroundColor(Color.parseColor("#103373"));

                imageView193.setImageResource(R.drawable.b);

            }else if(MainActivity.metertype == 2)
            {
                relativeLayoutAvgRpm01.setVisibility(View.GONE);
                relativeLayoutMaxRpm01.setVisibility(View.GONE);
                relativeLayoutAvgWatt01.setVisibility(View.GONE);
                relativeLayoutMaxWatt01.setVisibility(View.GONE);
                imageView135.setVisibility(View.GONE);
                iRtxt.setTextColor(Color.parseColor("#ffffff"));
                iRtxt.setBackgroundColor(Color.parseColor("#103373"));

                imageView193.setImageResource(R.drawable.black);
            }
            else if(MainActivity.metertype == 3)
            {
                imageView134.setVisibility(View.GONE);
                linearLayoutAll01.setVisibility(View.VISIBLE);
                textView261string = bundle.getString("avgWATT");
                textView261.setText(textView261string);
                try { textView274string  = bundle.getString("maxWatt");
                } catch (Exception e) { textView274string="0"; }
                textView274.setText(textView274string);

            }

        // The result is in seconds, which the upload sends as durationSecond. The grading below
        // compares minutes against 30 and 60.
        if (textView459string.length() > 5 ) {    //分鐘數為三位數
            // Parses the fixed "MM:SS" or "MMM:SS" text into seconds. For example, "25:30" gives
            // 25*60 + 30 = 1530, and "125:30" (length 6) gives 125*60 + 30 = 7530. Any other
            // format throws here.
            time = Integer.parseInt(textView459string.substring(0, 3)) * 60 + Integer.parseInt(textView459string.substring(4));
        } else {
            time = Integer.parseInt(textView459string.substring(0, 2)) * 60 + Integer.parseInt(textView459string.substring(3));
        }

        // avgSpeedNumber must be a plain decimal string, or the parse throws and onCreate stops.
        speed = Float.parseFloat(textView465string);
        // This local float hides the field for the rest of onCreate and holds minutes, not
        // seconds. For example, 1530 seconds gives 25.5, which falls in the up-to-30-minute band.
        float time = this.time / 60f;

        // Gender "1" uses the first table. Any other value, including a missing one, uses the
        // second. Each table has three duration bands (≤30, 30–60, >60 minutes) with five speed
        // bands each; every band includes its upper bound.
        if(settings.getString("gender","").equals("1"))
        {

            // Only meter types 0, 1 and 2 are graded. For type 3 no case matches and textView106
            // keeps its layout text.
            switch (MainActivity.metertype) {
                case 0:
                    // Worked example: at 25.5 minutes and a speed of 32, the value falls in 30 <
                    // speed ≤ 35, so the grade is "A". At exactly 30 minutes this first band still
                    // applies.
                    if (time <= 30)
                    {
                        if (speed <= 25)
                        {     textView106.setText("C");
                        }
                        else if (25 < speed && speed <= 30)
                        {     textView106.setText("B");
                        }
                        else if (30 < speed && speed <= 35)
                        {     textView106.setText("A");
                        }
                        else if (35 < speed && speed <= 40)
                        {     textView106.setText("S");
                        }
                        else if (40 < speed)
                        {     textView106.setText("SS");
                        }
                    }
                    else if (30 < time && time <= 60 )
                    {
                        // In the 30–60 minute band, the "A" range narrows to 28–33. For example, a
                        // speed of 34 now gives "S" instead of "A".
                        if (speed <= 25)
                        {     textView106.setText("C");
                        }
                        else if (25 < speed && speed <= 28)
                        {     textView106.setText("B");
                        }
                        else if (28 < speed && speed <= 33)
                        {     textView106.setText("A");
                        }
                        else if (33 < speed && speed <= 35)
                        {     textView106.setText("S");
                        }
                        else if (35 < speed)
                        {     textView106.setText("SS");
                        }
                    }
                    else if (60 < time)
                    {
                        // Sessions over an hour are graded against the lowest thresholds for type
                        // 0; a speed above 30 already earns "SS".
                        if (speed <= 24)
                        {     textView106.setText("C");
                        }
                        else if (24 < speed && speed <= 26)
                        {     textView106.setText("B");
                        }
                        else if (26 < speed && speed <= 28)
                        {     textView106.setText("A");
                        }
                        else if (28 < speed && speed <= 30)
                        {     textView106.setText("S");
                        }
                        else if (30 < speed)
                        {     textView106.setText("SS");
                        }
                    }
                    break;
                case 1:
                    // Type 1 uses stricter bands than type 0 at every duration. For example, a
                    // speed of 26 over 65 minutes lands in 25 < speed ≤ 28 and gets "S".
                    if (time <= 30)
                    {
                        if (speed <= 25)
                        {     textView106.setText("C");
                        }
                        else if (25 < speed && speed <= 28)
                        {     textView106.setText("B");
                        }
                        else if (28 < speed && speed <= 33)
                        {     textView106.setText("A");
                        }
                        else if (33 < speed && speed <= 35)
                        {     textView106.setText("S");
                        }
                        else if (35 < speed)
                        {     textView106.setText("SS");
                        }
                    }
                    else if (30 < time && time <= 60)
                    {
                        if (speed <= 23)
                        {     textView106.setText("C");
                        }
                        else if (23 < speed && speed <= 25)
                        {     textView106.setText("B");
                        }
                        else if (25 < speed && speed <= 28)
                        {     textView106.setText("A");
                        }
                        else if (28 < speed && speed <= 33)
                        {     textView106.setText("S");
                        }
                        else if (33 < speed)
                        {     textView106.setText("SS");
                        }
                    }
                    else if (60 < time)
                    {
                        if (speed <= 18)
                        {     textView106.setText("C");
                        }
                        else if (18 < speed && speed <= 23)
                        {     textView106.setText("B");
                        }
                        else if (23 < speed && speed <= 25)
                        {     textView106.setText("A");
                        }
                        else if (25 < speed && speed <= 28)
                        {     textView106.setText("S");
                        }
                        else if (28 < speed)
                        {     textView106.setText("SS");
                        }
                    }
                    break;
                case 2: //目前是iR
                    // Type 2 thresholds are far lower. For example, a speed of 19 over 20 minutes
                    // lands in 18 < speed ≤ 20 and gets "S".
                    if (time <= 30)
                    {
                        if (speed <= 14)
                        {     textView106.setText("C");
                        }
                        else if (14 < speed && speed <= 16)
                        {     textView106.setText("B");
                        }
                        else if (16 < speed && speed <= 18)
                        {     textView106.setText("A");
                        }
                        else if (18 < speed && speed <= 20)
                        {     textView106.setText("S");
                        }
                        else if (20 < speed)
                        {     textView106.setText("SS");
                        }
                    }
                    else if (30 < time && time <= 60)
                    {
                        if (speed <= 13)
                        {     textView106.setText("C");
                        }
                        else if (13 < speed && speed <= 15)
                        {     textView106.setText("B");
                        }
                        else if (15 < speed && speed <= 17)
                        {     textView106.setText("A");
                        }
                        else if (17 < speed && speed <= 20)
                        {     textView106.setText("S");
                        }
                        else if (20 < speed)
                        {     textView106.setText("SS");
                        }
                    }
                    else if (60 < time)
                    {
                        if (speed <= 12)
                        {     textView106.setText("C");
                        }
                        else if (12 < speed && speed <= 15)
                        {     textView106.setText("B");
                        }
                        else if (15 < speed && speed <= 17)
                        {     textView106.setText("A");
                        }
                        else if (17 < speed && speed <= 20)
                        {     textView106.setText("S");
                        }
                        else if (20 < speed)
                        {     textView106.setText("SS");
                        }
                    }
                    break;

            }
        }
        else
        {
            // Second table, for gender values other than "1". Only type 0 changes its thresholds
            // with duration here; types 1 and 2 use the same 25/30/35/40 bands in all three
            // duration ranges.
            switch (MainActivity.metertype) {
                case 0:
                    if (time <= 30)
                    {
                        if (speed <= 23)
                        {
                            textView106.setText("C");
                        }
                        else if (23 < speed && speed <= 27)
                        {
                            textView106.setText("B");
                        }
                        else if (27 < speed && speed <= 30)
                        {
                            textView106.setText("A");
                        }
                        else if (30 < speed && speed <= 35)
                        {
                            textView106.setText("S");
                        }
                        else if (35 < speed)
                        {
                            textView106.setText("SS");
                        }
                    }
                    else if (30 < time && time <= 60)
                    {
                        if (speed <= 23)
                        {
                            textView106.setText("C");
                        }
                        else if (23 < speed && speed <= 26)
                        {
                            textView106.setText("B");
                        }
                        else if (26 < speed && speed <= 28)
                        {
                            textView106.setText("A");
                        }
                        else if (28 < speed && speed <= 30)
                        {
                            textView106.setText("S");
                        }
                        else if (30 < speed)
                        {
                            textView106.setText("SS");
                        }
                    }
                    else if (60 < time)
                    {
                        // For type 0 over an hour, the bands are tight. For example, a speed of
                        // 26.5 falls in 26 < speed ≤ 27 and gets "S".
                        if (speed <= 22)
                        {
                            textView106.setText("C");
                        }
                        else if (22 < speed && speed <= 24)
                        {
                            textView106.setText("B");
                        }
                        else if (24 < speed && speed <= 26)
                        {
                            textView106.setText("A");
                        }
                        else if (26 < speed && speed <= 27)
                        {
                            textView106.setText("S");
                        }
                        else if (27 < speed)
                        {
                            textView106.setText("SS");
                        }
                    }
                    break;
                case 1:
                    if (time <= 30)
                    {
                        if (speed <= 25)
                        {
                            textView106.setText("C");
                        }
                        else if (25 < speed && speed <= 30)
                        {
                            textView106.setText("B");
                        }
                        else if (30 < speed && speed <= 35)
                        {
                            textView106.setText("A");
                        }
                        else if (35 < speed && speed <= 40)
                        {
                            textView106.setText("S");
                        }
                        else if (40 < speed)
                        {
                            textView106.setText("SS");
                        }
                    }
                    else if (30 < time && time <= 60)
                    {
                        if (speed <= 25)
                        {
                            textView106.setText("C");
                        }
                        else if (25 < speed && speed <= 30)
                        {
                            textView106.setText("B");
                        }
                        else if (30 < speed && speed <= 35)
                        {
                            textView106.setText("A");
                        }
                        else if (35 < speed && speed <= 40)
                        {
                            textView106.setText("S");
                        }
                        else if (40 < speed)
                        {
                            textView106.setText("SS");
                        }
                    }
                    else if (60 < time)
                    {
                        if (speed <= 25)
                        {
                            textView106.setText("C");
                        }
                        else if (25 < speed && speed <= 30)
                        {
                            textView106.setText("B");
                        }
                        else if (30 < speed && speed <= 35)
                        {
                            textView106.setText("A");
                        }
                        else if (35 < speed && speed <= 40)
                        {
                            textView106.setText("S");
                        }
                        else if (40 < speed)
                        {
                            textView106.setText("SS");
                        }
                    }
                    break;
                // The type 2 bands here match type 1 in this table, so a speed of 33 gets "A" at
                // any duration.
                case 2: //目前是iR
                    if (time <= 30)
                    {
                        if (speed <= 25)
                        {
                            textView106.setText("C");
                        }
                        else if (25 < speed && speed <= 30)
                        {
                            textView106.setText("B");
                        }
                        else if (30 < speed && speed <= 35)
                        {
                            textView106.setText("A");
                        }
                        else if (35 < speed && speed <= 40)
                        {
                            textView106.setText("S");
                        }
                        else if (40 < speed)
                        {
                            textView106.setText("SS");
                        }
                    }
                    else if (30 < time && time <= 60)
                    {
                        if (speed <= 25)
                        {
                            textView106.setText("C");
                        }
                        else if (25 < speed && speed <= 30)
                        {
                            textView106.setText("B");
                        }
                        else if (30 < speed && speed <= 35)
                        {
                            textView106.setText("A");
                        }
                        else if (35 < speed && speed <= 40)
                        {
                            textView106.setText("S");
                        }
                        else if (40 < speed)
                        {
                            textView106.setText("SS");
                        }
                    }
                    else if (60 < time)
                    {
                        if (speed <= 25)
                        {
                            textView106.setText("C");
                        }
                        else if (25 < speed && speed <= 30)
                        {
                            textView106.setText("B");
                        }
                        else if (30 < speed && speed <= 35)
                        {
                            textView106.setText("A");
                        }
                        else if (35 < speed && speed <= 40)
                        {
                            textView106.setText("S");
                        }
                        else if (40 < speed)
                        {
                            textView106.setText("SS");
                        }
                    }
                    break;
            }

        }



        // The upload starts only after every string it sends has been read. ayt is kept so that
        // onStop can cancel it. Until it finishes, reif stays "" and share links end with an empty
        // id.
        ayt = new MyAsyncTask();
        ayt.execute();


        // Leaving through the home icon also clears the saved route string in "GIYU", the same as
        // the back key does.
        ImageView home = (ImageView) toolbar.findViewById(R.id.bar_img1);
        home.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        finish();
                                        SharedPreferences settings = getSharedPreferences("GIYU", 0);
                                        settings.edit().putString("routePathString", "").commit();

                                    }
                                }
        );

        //新增儲存路線
        SharedPreferences settings0800 = getSharedPreferences("GIYU", 0);
        // The save-route button appears only when "routemode01flag" was set before this screen
        // opened. The flag is cleared right after the handler is attached, so reopening the screen
        // later hides the button.
        if(settings0800.getBoolean("routemode01flag",false)) {
            button18.setVisibility(View.VISIBLE);
            button18.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {

                                                // The text box is created fresh for each click, so
                                                // every dialog starts empty.
                                                final EditText input = new EditText(Activity_sportresult.this);
                                                input.setText("");

                                                AlertDialog alertDialog = (new AlertDialog.Builder(Activity_sportresult.this)).create();
                                                //設置標題
                                                alertDialog.setTitle(getString(R.string.workoutFavorAdd));
                                                //設置內容
                                                alertDialog.setMessage(getString(R.string.workoutFavorName));
                                                //設置view
                                                alertDialog.setView(input, 10, 0, 10, 0);
                                                //設置positive回調
                                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.workoutFavorSend), new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // An empty name sends nothing. Otherwise AddMyF
                                                        // posts the typed name together with the stored
                                                        // route.
                                                        if (!input.getText().toString().equals(""))
                                                        {
                                                            AddMyF addMyF = new AddMyF();
                                                            addMyF.execute(input.getText().toString());
                                                        }
                                                    }
                                                });
                                                alertDialog.show();

                                            }
                                        }
            );
            settings0800.edit().putBoolean("routemode01flag", false).commit();
        }
        else
        {
            button18.setVisibility(View.GONE);
        }
        view_km = settings.getInt("view_km", 0);
        view_cal = settings.getInt("view_cal", 0);


        // Generic share. The user must be logged in; otherwise only a toast appears. The typed
        // text and a result link go to the system chooser as plain text.
        ImageView moreshare = (ImageView) toolbar.findViewById(R.id.more);
        moreshare.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (!settings.getBoolean("loginflag", false)) {
                                            Toast.makeText(Activity_sportresult.this,
                                                    getResources().getString(R.string.toast_txt3),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {

                                            LayoutInflater factory = LayoutInflater.from(Activity_sportresult.this);//提示淺入【textinput】
                                            final View textEntryView = factory.inflate(R.layout.textinput, null);

                                            new AlertDialog.Builder(Activity_sportresult.this).
                                                    setTitle(getString(R.string.workoutShareContent)).setView(textEntryView).
                                                    setPositiveButton(getString(R.string.sharelink),new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {

                                                            SharedPreferences settings080 = getSharedPreferences("GIYU",0);
                                                            EditText editText = (EditText)textEntryView.findViewById(R.id.edittext);

                                                            try{
                                                                Intent intent = new Intent(Intent.ACTION_SEND);
                                                                intent.setType("text/plain");
                                                                intent.putExtra(Intent.EXTRA_SUBJECT, "Fit Hi Way");
                                                                intent.putExtra(Intent.EXTRA_TITLE, "Fit Hi Way~");
                                                                // The typed text is placed directly in front of the
                                                                // link, with no separator. Only UserText is
                                                                // URL-encoded; the route string, map fields and ids
                                                                // are appended raw. levelStr carries the grade
                                                                // letter and id carries reif. Any exception is
                                                                // swallowed and nothing is shared.
                                                                intent.putExtra(Intent.EXTRA_TEXT,(String.valueOf(editText.getText())+ MainActivity.fithiwayUrl+"/mobile/fithiway.asp?Lang="+language+"&lnglat="+settings080.getString("routePathString","")+"&UserText="+ URLEncoder.encode(""+editText.getText(),"UTF-8") +"&mapType="+settings080.getString("mapType","")+"&mapKind="+settings080.getString("mapkind","")+"&mpUnit="+view_km+"&mpUnit2="+view_cal+"&ClientID="+settings.getString("clientid","")+"&MeterId="+settings.getString("MeterId","")+"&levelStr="+ textView106.getText() +"&id="+reif).trim() );
                                                                startActivity(Intent.createChooser(intent,getString(R.string.workoutShareTo)));
                                                            }catch(Exception e){
                                                            }
                                                        }
                                                    }).show();


                                        }
                                    }
                                }
        );

////////////////////////////////////分享至新浪微博
        bar_img5.setOnClickListener(new View.OnClickListener() {
                                         public void onClick(View v) {

                                             // Weibo share. It uses the same login check and
                                             // dialog, then sends the text and link together with
                                             // the app logo image.
                                             if (!settings.getBoolean("loginflag", false)) {
                                                 Toast.makeText(Activity_sportresult.this,
                                                         getResources().getString(R.string.toast_txt3),
                                                         Toast.LENGTH_SHORT).show();
                                             } else {

                                                 LayoutInflater factory = LayoutInflater.from(Activity_sportresult.this);//提示淺入【textinput】
                                                 final View textEntryView = factory.inflate(R.layout.textinput, null);

                                                 new AlertDialog.Builder(Activity_sportresult.this).
                                                         setTitle(getString(R.string.workoutShareContent)).setView(textEntryView).
                                                         setPositiveButton(getString(R.string.sharelink),new DialogInterface.OnClickListener() {
                                                             @Override
                                                             public void onClick(DialogInterface arg0, int arg1) {
                                                                 SharedPreferences settings080 = getSharedPreferences("GIYU", 0);
                                                                 EditText editText = (EditText) textEntryView.findViewById(R.id.edittext);


                                                                 String mShareMsg ="" + editText.getText();  //分享內容


                                                                 try {

                                                                     // If encoding throws, mShareMsg keeps only the typed
                                                                     // text and the share goes ahead without the link.
                                                                     mShareMsg =editText.getText() + MainActivity.fithiwayUrl + "/mobile/fithiway.asp?Lang=" + language + "&lnglat=" + settings080.getString("routePathString", "") + "&UserText=" + URLEncoder.encode("" + editText.getText(), "UTF-8") + "&mapType=" + settings080.getString("mapType", "") + "&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "") + "&levelStr=" + textView106.getText() + "&id=" + reif;

                                                                 } catch (Exception e) {
                                                                 }



                                                                 WeiboMultiMessage message = new WeiboMultiMessage();

                                                                 //TextObject to share text
                                                                 TextObject textObject = new TextObject();
                                                                 textObject.text =mShareMsg;
                                                                     message.textObject = textObject;
                                                                 ImageObject imageObj = new ImageObject();

                                                                 // The logo resource is decoded each time and
                                                                 // attached as the image part of the Weibo message.
                                                                 Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                                                                         R.mipmap.logo_03);
                                                                 imageObj.setImageObject(bmp);

                                                                 message.mediaObject = imageObj;

                                                                 // 用transaction唯一標識一個請求
                                                                 SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                                                                 // The current time in milliseconds serves as the
                                                                 // request's transaction id, so each click gets a new
                                                                 // one.
                                                                 request.transaction = String.valueOf(System.currentTimeMillis());
                                                                 request.multiMessage = message;

                                                                 // 發送請求消息到微博，喚起微博分享界面
                                                                 iWeiboShareAPI.sendRequest(Activity_sportresult.this, request);

                                                             }
                                                         }).show();

                                             }
                                         }
        });


////////////////////////////////////////////////////////////分享至facebook
        bar_img2.setOnClickListener(new View.OnClickListener() {
            // Facebook share. The link is posted as ShareLinkContent with the typed text as its
            // description.
            public void onClick(View v) {
                if (!settings.getBoolean("loginflag", false)) {
                    Toast.makeText(Activity_sportresult.this,
                            getResources().getString(R.string.toast_txt3),
                            Toast.LENGTH_SHORT).show();
                } else {
                    LayoutInflater factory = LayoutInflater.from(Activity_sportresult.this);//提示淺入【textinput】
                    final View textEntryView = factory.inflate(R.layout.textinput, null);

                    new AlertDialog.Builder(Activity_sportresult.this).
                            setTitle(getString(R.string.workoutShareContent)).setView(textEntryView).
                            setPositiveButton(getString(R.string.sharelink), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    SharedPreferences settings080 = getSharedPreferences("GIYU", 0);
                                    EditText editText = (EditText) textEntryView.findViewById(R.id.edittext);

                                try{
                                    ShareLinkContent.Builder shareLinkContentBuilder = new ShareLinkContent.Builder();
                                    shareLinkContentBuilder
                                            .setContentDescription("" + editText.getText())
                                            .setContentTitle("Fit Hi Way")
                                            .setContentUrl(Uri.parse(MainActivity.fithiwayUrl+"/mobile/fithiway.asp?Lang=" + language + "&UserText=" + URLEncoder.encode("" + editText.getText(), "UTF-8") + "&lnglat=" + settings080.getString("routePathString", "") + "&mapType=" + settings080.getString("mapType", "") + "&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "") + "&levelStr=" + textView106.getText() + "&id=" + reif));
                                    // This log line uses the raw locale language and the unencoded
                                    // text, so it can differ from the URL actually shared.
                                    Log.e("分享", MainActivity.fithiwayUrl+"/mobile/fithiway.asp?Lang=" + Locale.getDefault().getLanguage() + "&UserText=" + editText.getText() + "&lnglat=" + settings080.getString("routePathString", "") + "&mapType=" + settings080.getString("mapType", "") + "&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "") + "&levelStr=" + textView106.getText() + "&id=" + reif);
                                    ShareLinkContent shareLinkContent = shareLinkContentBuilder.build();
                                    // If the Facebook dialog cannot show link content, the click
                                    // does nothing.
                                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                                        ShareDialog.show((Activity) oc, shareLinkContent);
                                    }
                                }catch (Exception e){

                                }


                                }
                            }).show();
                }


            }
        });


        /////////////////////////////////////////////////////////////推特
        bar_img3.setOnClickListener(new View.OnClickListener() {

                                        // Twitter share. It opens the tweet composer with the
                                        // typed text and the result link.
                                        public void onClick(View v) {
                                            if (!settings.getBoolean("loginflag", false)) {
                                                Toast.makeText(Activity_sportresult.this,
                                                        getResources().getString(R.string.toast_txt3),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                LayoutInflater factory = LayoutInflater.from(Activity_sportresult.this);//提示淺入【textinput】
                                                final View textEntryView = factory.inflate(R.layout.textinput, null);

                                                new AlertDialog.Builder(Activity_sportresult.this).
                                                        setTitle(getString(R.string.workoutShareContent)).setView(textEntryView).
                                                        setPositiveButton(getString(R.string.sharelink),new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface arg0, int arg1) {

                                                                SharedPreferences settings080 = getSharedPreferences("GIYU",0);
                                                                EditText editText = (EditText)textEntryView.findViewById(R.id.edittext);

                                        try{

                                            URL urltext = null;
                                            String surltext; //Social Network URL
                                            surltext = MainActivity.fithiwayUrl+"/mobile/fithiway.asp?Lang=" + language + "&UserText=" + URLEncoder.encode("" + editText.getText(), "UTF-8") + "&lnglat=" + settings080.getString("routePathString", "") + "&mapType=" + settings080.getString("mapType", "") + "&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "") + "&levelStr=" + textView106.getText() + "&id=" + reif;

                                            try {
                                                // If the string is not a valid URL, urltext stays
                                                // null and the composer receives no link.
                                                urltext = new URL(surltext);
                                            } catch (MalformedURLException e1) {
                                                e1.printStackTrace();
                                            }

                                            TweetComposer.Builder builder = new TweetComposer.Builder(Activity_sportresult.this)

                                                    .text("" + editText.getText())
                                                    .url(urltext)
                                                    .image(Uri.parse(""));

                                            Intent intent = builder.createIntent();
                                            // The composer is opened for a result with request
                                            // code 789.
                                            startActivityForResult(intent, 789);

                                        }catch (Exception e){

                                        }

                                    }
                                }).show();
                    }




                }
        });

        /////////////////////////////////////////////////////////////////WeiXin
        bar_img4.setOnClickListener(new View.OnClickListener() {

                                        // WeChat share. It sends the link as a webpage message
                                        // with a fixed title and description and the logo as its
                                        // thumbnail.
                                        public void onClick(View v) {
                                            if (!settings.getBoolean("loginflag", false)) {
                                                Toast.makeText(Activity_sportresult.this,
                                                        getResources().getString(R.string.toast_txt3),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                LayoutInflater factory = LayoutInflater.from(Activity_sportresult.this);//提示淺入【textinput】
                                                final View textEntryView = factory.inflate(R.layout.textinput, null);

                                                new AlertDialog.Builder(Activity_sportresult.this).
                                                        setTitle(getString(R.string.workoutShareContent)).setView(textEntryView).
                                                        setPositiveButton(getString(R.string.sharelink),new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface arg0, int arg1) {

                                                                // Fixed to true, so the request always targets the
                                                                // timeline scene and never a chat session.
                                                                boolean mTargetScene = true;
                                                                SharedPreferences settings080 = getSharedPreferences("GIYU",0);
                                                                EditText editText = (EditText)textEntryView.findViewById(R.id.edittext);
                                                                try {
                                                                    WXWebpageObject webpage = new WXWebpageObject();
                                                                    webpage.webpageUrl = MainActivity.fithiwayUrl+"/mobile/fithiway.asp?Lang=" + language + "&UserText=" + URLEncoder.encode("" + editText.getText(), "UTF-8") + "&lnglat=" + settings080.getString("routePathString", "") + "&mapType=" + settings080.getString("mapType", "") + "&mapKind=" + settings080.getString("mapkind", "") + "&mpUnit=" + view_km + "&mpUnit2=" + view_cal + "&ClientID=" + settings.getString("clientid", "") + "&MeterId=" + settings.getString("MeterId", "") + "&levelStr=" + textView106.getText() + "&id=" + reif;

                                                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                                                    msg.title = "Fit Hi Way";
                                                                    msg.description = "Fit Hi Way";


                                                                    // The logo drawable must be a BitmapDrawable for
                                                                    // this cast to succeed.
                                                                    BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(R.mipmap.logo_03);
                                                                    Bitmap thumb = bmpDraw.getBitmap();
                                                                    msg.setThumbImage(thumb);

                                                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                                                    // The time in milliseconds is the transaction id, as
                                                                    // in the Weibo request.
                                                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                                                    req.message = msg;
                                                                    req.scene = mTargetScene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                                                                    api.sendReq(req);
                                                                }catch (Exception e){

                                                                }
                                                            }
                                                        }).show();
                                            }

                                        }

        });


    }//end of onCreate

    /**
     * Back closes the screen and clears the saved route string, just like the home icon.
     */
    @Override
      public void onBackPressed() {
          finish();
        SharedPreferences settings = getSharedPreferences("GIYU", 0);
        settings.edit().putString("routePathString", "").commit();

    }

    /**
     * Posts the workout record as a form to rundata.asp. doInBackground returns the response body
     * on HTTP 200, "" for any other status, and "x" when the request throws. onPostExecute turns
     * that into a success or failure toast and sets reif.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The meter type picks the name and id sent to the server. For any other type, mName
            // and mId keep their earlier values, which are null on the first run.
            switch (MainActivity.metertype) {
                case 0:
                    mName="iB";mId = "10";
                    break;
                case 1:
                    mName="iC";mId = "8";
                    break;
                case 2: //目前是iR
                    mName="iR";mId = "11";
                    break;
                case 3: //目前是iRower
                    mName="iRower";mId = "19";
                    break;


            }
            //建立一個Http連線的時候，允許設定他的timeout時間。 再來建立客戶端對應的instance httpRequest
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both connecting and waiting for data time out after 20 seconds, which raises an
            // exception and leads to the "x" result.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/rundata.asp");

            //透過NameValuePair可以附加傳遞參數
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // The account is identified by the stored acc_str value. Lang is the adjusted code, so
            // simplified Chinese is sent as "cn".
            params1.add(new BasicNameValuePair("Email",settings.getString("acc_str","")));
            params1.add(new BasicNameValuePair("Lang",language));
            params1.add(new BasicNameValuePair("mID",mId));
            params1.add(new BasicNameValuePair("mName",mName));
            params1.add(new BasicNameValuePair("mtype",MainActivity.metertype+""));

            params1.add(new BasicNameValuePair("startTime",startTime));
            // Uses the int field (seconds), not the minutes local from onCreate. For example,
            // "25:30" is sent as 1530.
            params1.add(new BasicNameValuePair("durationSecond",""+time));
            params1.add(new BasicNameValuePair("distance",textView461string));
            params1.add(new BasicNameValuePair("calories",textView463string));
            params1.add(new BasicNameValuePair("avgSpeed",textView465string));
            params1.add(new BasicNameValuePair("maxSpeed",textView199string));
            params1.add(new BasicNameValuePair("maxRPM",textView259string));

            params1.add(new BasicNameValuePair("ClientID", settings.getString("clientid", "")));
            params1.add(new BasicNameValuePair("MeterId", settings.getString("MeterId", "")));

            params1.add(new BasicNameValuePair("iApp",15+""));
            params1.add(new BasicNameValuePair("maxPulsev",textView470string));
            params1.add(new BasicNameValuePair("avgPulse",textView467string));
            // Watt values are filled only for meter types 1 and 3; for the others these two pairs
            // carry null.
            params1.add(new BasicNameValuePair("maxWATT",textView274string));
            params1.add(new BasicNameValuePair("avgWATT",textView261string));
            params1.add(new BasicNameValuePair("mapID",mpsid));
            params1.add(new BasicNameValuePair("mapURL",""));
            params1.add(new BasicNameValuePair("mapType",mapType));
            params1.add(new BasicNameValuePair("MaxLevel",maxLevel));
            params1.add(new BasicNameValuePair("AvgLevel",avgLevel));
            // UseMode defaults to "0" when it was never stored.
            params1.add(new BasicNameValuePair("UseMode",settings.getString("UseMode", "0")));

            // IsEnd comes from a separate preference file and key, both named "adfgcyc", and
            // defaults to "0".
            SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc",0);
            params1.add(new BasicNameValuePair("IsEnd",settingsadfgcyc.getString("settingsadfgcyc", "0")));

            String responsedata = "";
            try {

               //傳送資料給遠端主機------------------
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
             //取得遠端主機所傳回的資料------------------
                DefaultHttpClient mHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse=mHttpClient.execute(httpRequest);
                // Only a 200 response keeps its body. Any other status leaves "", which later
                // fails JSON parsing and shows the failure toast.
                if (httpResponse.getStatusLine().getStatusCode() == 200) { //連線成功
                    //取出回應字串
                    responsedata = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // "x" marks a network or encoding exception. onPostExecute checks for it to show
                // the connection toast instead of parsing.
                responsedata = "x";
            }

            return responsedata;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

                // A request that threw shows the connection-failure toast, and reif stays as it
                // was.
                if ("x".equals(result)) {
                    Toast.makeText(Activity_sportresult.this, getResources().getString(R.string.toast_txt6), Toast.LENGTH_SHORT).show();
                } else {


try {
    // The response must be a JSON array of objects that each have "id". The loop keeps the last
    // object's id, so only that one is used.
    JSONArray jsonArray = new JSONArray(result);
    for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        reif = jsonObject.getString("id");
    }

    // The id is prefixed and then Base64-encoded without line wrapping, so it fits on one URL
    // line. For example, id "123" becomes "AAA123" and then "QUFBMTIz".
    reif="AAA"+reif;
    String base64 = Base64.encodeToString(reif.getBytes("UTF-8"), Base64.NO_WRAP);
    reif=base64;
    Toast.makeText(Activity_sportresult.this,
            getResources().getString(R.string.workout_Success ),
            Toast.LENGTH_LONG).show();
}catch(Exception e){
    // A body that is not a JSON array, an element without "id", or an empty body all end here.
    // reif may already hold a partial value.
    Toast.makeText(Activity_sportresult.this,
            getResources().getString(R.string.workout_Fail),
            Toast.LENGTH_LONG).show();
    e.printStackTrace();
                        }

                }


        }

    }//end of MyAsyncTask
    /**
     * Kept so that onStop can cancel the upload.
     */
    MyAsyncTask ayt;
    /**
     * mId and mName are set by MyAsyncTask before the post. reif starts empty and, once the upload
     * succeeds, holds the encoded id that every share link appends.
     */
    String mId, mName,reif="";


    /////////////////////////////////////////分享至社群媒體

    private IWeiboShareAPI iWeiboShareAPI;
    /**
     * Called from onCreate after the WeChat setup. It creates the Weibo API with the app key and
     * registers the app before any share click uses iWeiboShareAPI.
     */
    private void initView() {
        iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        iWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
    }


    // 將路線存為我的最愛
    class AddMyF extends AsyncTask<String, Void, String> {


        /**
         * Holds no state; the route name arrives as the first execute argument.
         */
        public AddMyF(){}

        /**
         * Posts a favourite route to savefavorpath.asp. It returns the body on HTTP 200, "" for
         * any other status, and "x" on an exception.
         */
        @Override
        protected String doInBackground(String... urls) {



            // The name typed in the button18 dialog, which is always non-empty.
            String mpsSubject=urls[0];

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters,  20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/savefavorpath.asp");

            //透過NameValuePair可以附加傳遞參數
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("mpsSubject",mpsSubject));
            // The route comes from the "GIYU" store. mapkind defaults to "0" and the coordinate
            // string defaults to "".
            params1.add(new BasicNameValuePair("mapkind",settings009.getString("mapkind", "0")));
            params1.add(new BasicNameValuePair("lnglat",settings009.getString("routePathString", "")));
            params1.add(new BasicNameValuePair("mpsKM",""));
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));

            // Unlike the workout upload, this sends the raw locale language, so simplified Chinese
            // goes out as "zh".
            params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("ClientID", settings.getString("clientid","")));
            params1.add(new BasicNameValuePair("MeterId", settings.getString("MeterId","")));


            String responsedata="";
            try {


                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient mHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse=mHttpClient.execute(httpRequest);

                // Only a 200 response keeps its body; any other status leaves "".
                if (httpResponse.getStatusLine().getStatusCode() == 200) { //連線成功
                    //取出回應字串
                    responsedata = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                responsedata = "x";
            }



            return  responsedata;

        }
        /**
         * "x" and non-200 results show nothing. A "" body throws JSONException, which is only
         * printed.
         */
        protected void onPostExecute(String result) {

            if(!result.equals("x"))
            {
                String  mpsid;

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // Reads mpsid from the first element. optString gives "" when the key is
                    // missing.
                    mpsid=jsonArray.getJSONObject(0).optString("mpsid");


                    // Only an id longer than one character shows the success toast; shorter or
                    // missing ids stay silent.
                    if(mpsid.length()>1)
                    {
                        Toast.makeText(Activity_sportresult.this,getString(R.string.workoutMessage01), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();

                }
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancelling with interruption stops the pending upload, and removing the runnable ends the
     * re-hide loop. Both must happen here, because the Handler keeps running while the activity is
     * stopped.
     */
    @Override
    protected void onStop() {
        ayt.cancel(true);
        mHandler.removeCallbacks(runnable);

        super.onStop();
    }

    @Override
    protected void onResume() {

        super.onResume();
// Removes any callback queued on the current Handler before it is replaced. Otherwise the loop
// started in onCreate would keep running next to the new one.
mHandler.removeCallbacks(runnable);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        // The same diagonal calculation as in onCreate. For example, 1024x600 at 160 dpi again
        // gives about 7.42 inches.
        screenInches = Math.sqrt(x + y);

        mHandler = new Handler();

        // Only screens in range restart the loop. Because of the removal above, at most one loop
        // runs after each resume.
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            mHandler.postDelayed(runnable, 10000);
        }
    }

    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        //隱藏虛擬按鍵
        View decorView = getWindow().getDecorView();
        // Plain (not sticky) immersive mode keeps the bars visible again after the user swipes
        // them in, until the next call. The runnable therefore calls this again every 10 seconds.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Hides the bars when the screen is in range and always schedules itself again 10 seconds
     * later. It stops only when onStop or onResume removes it from mHandler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (screenInches > 6.5 && screenInches < 8.5) {
                hideSystemUI();
            }
            mHandler.postDelayed(this, 10000);
        }
    };
    /**
     * Replaced in each onResume. onStop removes the runnable from the current instance.
     */
    Handler mHandler;
    /**
     * Diagonal size in inches, computed in onCreate and onResume and read by the runnable.
     */
    double screenInches;

    /**
     * bmpUri is set only when map mode stores the snapshot in the image store. language is the
     * code adjusted in onCreate that is used by the upload and by every share URL.
     */
    Uri bmpUri; String language;

}//end of main
