/*
 * Runs the waiting room of a multi-member race. It loads room, route and member details from the
 * server, keeps the member list current from broadcasts, and lets a member toggle ready or leave,
 * while a team leader can start or disband the room. onCreate fills the static fields of
 * GamepadSocketServer, restarts that service and starts the room-detail task, which chains into
 * the route-path task that saves its raw reply. MyReceiver parses messages sent on MY_MESSAGE,
 * rewrites five name slots and maintains zeroflag, which gates the leader's start. A "B5" message
 * opens the map screen chosen by mpsType and MainActivity.metertype.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityAIRBIKEF;
import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityF;
import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityFiRower;
import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityIBF;
import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityIRF;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivity;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivityAIRBIKE;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivityiRower;

import com.cynovia.cyapi.ADSportData;
import com.issc.impl.LeService;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entered with Intent extras cpid, mpsType, mpsid, mapImage01 and mapImage02. The leader role
 * comes from the "teamleader" preference, not from the Intent.
 */
public class Activity_racemode_room extends AppCompatActivity {
    boolean isReader4 = false;
    /**
     * Registered for MY_MESSAGE in onResume and unregistered in onPause, so room updates are
     * handled only between those two calls.
     */
    MyReceiver myReceiver = new MyReceiver();
    TextView bar_txt1, textView175, textView187, textView194, textView75, textView76, textView77, textView78, textView79, txt0;
    ImageButton imageButton46, imageButton47;
    /**
     * cpid and mpsType come from the launching Intent. mpsid starts with the Intent value and is
     * replaced by the server's value when the room-detail reply succeeds. mid is the code derived
     * from MainActivity.metertype and stays null for a metertype outside 0 to 4.
     */
    String cpid, mpsType, mpsid, mapImage01, mapImage02, mid;
    /**
     * Ready toggle for a non-leader. Each press of imageButton47 flips it; true sets isReady to
     * "1" and false sets it to "0".
     */
    boolean reflag = false;
    /**
     * Room status posted by SendServerAsyncTask. The leader sets "2" on start and "0" on leave.
     * The room-detail reply writes to a local variable of the same name, not to this field.
     */
    String cpStatus = "1";
    ImageView imageView69, imageView70, imageView71, imageView77, imageView78, imageView92;
    /**
     * Broadcast action used in the onResume filter and checked again in MyReceiver.onReceive.
     */
    String MY_MESSAGE = "com.giant.gamemodeMessage";
    /**
     * Gates the leader's start press. MyReceiver sets it when a member list has three or more
     * entries and clears it when any listed entry carries ready state "0".
     */
    boolean zeroflag = false;
    /**
     * Lets the "B5" start message take effect only once, so repeated broadcasts cannot open the
     * map screen twice.
     */
    boolean gotoflag = true;
    SharedPreferences settings;
    /**
     * Read once in onCreate and immediately reset in preferences, so only the launch that found it
     * true gets leader behaviour.
     */
    boolean teamleader;
    String mpUnit, mpUnit2;
    Button preparing;
    Bitmap bmp01;
    /**
     * Screen diagonal in inches, computed in onCreate and again in onResume. Only values strictly
     * between 6.5 and 8.5 turn on the full-screen handling.
     */
    double screenInches;
    Handler mHandler;

    /**
     * Runs hideSystemUI on in-range screens and then re-posts itself every 10 seconds until
     * removed. onStop and onResume remove it, and onResume posts it again only when the diagonal
     * is in range.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Re-apply full screen mode periodically on 7-8 inch screens
            if (screenInches > 6.5 && screenInches < 8.5) {
                hideSystemUI();
            }
            // Re-posting on every run keeps hideSystemUI applied again every 10 seconds. Without
            // it, the flags would be set only once per onCreate or onResume.
            mHandler.postDelayed(this, 10000);
        }
    };
    /**
     * Raw route-path reply from GetData01. The same value is also committed to preferences under
     * the same key.
     */
    String resultNEWRE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computes the diagonal in inches from pixel size divided by density. For example, 1920 x
        // 1200 pixels at 320 dpi gives 6 and 3.75 inches, and sqrt(36 + 14.0625) is about 7.08,
        // which lies inside the 6.5 to 8.5 range below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);

        mHandler = new Handler();
        // Only screens in this range go full screen. Removing the runnable before posting keeps at
        // most one copy pending on this handler.
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 10000);
        }
        setContentView(R.layout.activity_racemode_room);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Every preference read and write in this activity uses the "Fit_HI_WAY" file, including
        // the copy opened again in MyReceiver.
        settings = getSharedPreferences("Fit_HI_WAY", 0);
        ////////////////////////////////////////////////////////////////////////////////////////////
        Intent it = getIntent();
        cpid = it.getStringExtra("cpid");
        mpsType = it.getStringExtra("mpsType");
        mpsid = it.getStringExtra("mpsid");
        mapImage01 = it.getStringExtra("mapImage01");
        mapImage02 = it.getStringExtra("mapImage02");
        // The room id is committed synchronously, before any of the network tasks below are
        // started.
        settings.edit().putString("cpid", cpid).commit();
        ////////////////////////////////////////////////////////////////////////////////////////////

        bar_txt1 = (TextView) toolbar.findViewById(R.id.bar_txt1);
        textView175 = (TextView) findViewById(R.id.textView175);
        textView187 = (TextView) findViewById(R.id.textView187);
        textView194 = (TextView) findViewById(R.id.textView194);
        textView75 = (TextView) findViewById(R.id.textView75);
        textView76 = (TextView) findViewById(R.id.textView76);
        textView77 = (TextView) findViewById(R.id.textView77);
        textView78 = (TextView) findViewById(R.id.textView78);
        textView79 = (TextView) findViewById(R.id.textView79);
        imageView69 = (ImageView) findViewById(R.id.imageView69);
        imageView70 = (ImageView) findViewById(R.id.imageView70);
        imageView71 = (ImageView) findViewById(R.id.imageView71);
        imageView77 = (ImageView) findViewById(R.id.imageView77);
        imageView78 = (ImageView) findViewById(R.id.imageView78);
        imageView92 = (ImageView) findViewById(R.id.imageView92);
        imageButton46 = (ImageButton) findViewById(R.id.imageButton46);
        imageButton47 = (ImageButton) findViewById(R.id.imageButton47);

        txt0 = (TextView) findViewById(R.id.txt0);

        // imageView92 gets a bitmap only when CacheImage returns one; otherwise the view is left
        // as inflated from the layout.
        CacheImage cImg = new CacheImage();
        bmp01 = cImg.getURLSImage(mapImage01, mapImage02);
        if (bmp01 != null) {
            imageView92.setImageBitmap(bmp01);
        }
        // Keeps the display on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TextView textView = (TextView) toolbar.findViewById(R.id.bar_txt2);

        // From Lollipop on, the window draws its own system bar backgrounds, which lets the status
        // bar colour be set to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        // Maps the machine type to the mId code sent in the room-detail and drop-out requests.
        // SendServerAsyncTask repeats the same mapping in a switch.
        if(MainActivity.metertype==0){
            mid = "10";
        }else if(MainActivity.metertype==1){
            mid = "8";
        }else if(MainActivity.metertype==2){
            mid = "11";
        }else if(MainActivity.metertype==3){
            mid = "19";
        }else if(MainActivity.metertype==4){
            mid = "20";
        }

        // A view_km of 0 sends an empty mpUnit and any other value sends "1". view_cal controls
        // mpUnit2 the same way. Both values go only into the room-detail request.
        if(settings.getInt("view_km",0)==0){
            mpUnit= "";
        }
        else{
            mpUnit= "1";
        }
        if(settings.getInt("view_cal",0)==0){
            mpUnit2="";
        }
        else{
            mpUnit2= "1";
        }
        // Loads room detail. Its onPostExecute then starts GetData01 with the resulting mpsid.
        MyAsyncTask01 ayt = new MyAsyncTask01();
        ayt.execute();

        preparing = (Button) findViewById(R.id.btn);
        // One button with two roles. A leader's press starts the race only when zeroflag is set; a
        // member's press toggles that member's ready state.
        imageButton47.setOnClickListener(new Button.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Leader start sets isReady to "5", posts the room status and sets Command to
                // "A5". MyReceiver's "B1" and "B2" handling never overwrites "A5".
                if (teamleader) {
                    if (zeroflag) {
                        GamepadSocketServer.isReady = "5";
                        SendServerAsyncTask SSayt = new SendServerAsyncTask();
                        SSayt.execute();
                        cpStatus = "2";
                        GamepadSocketServer.Command = "A5";

                    } else {
                        Toast.makeText(Activity_racemode_room.this, getString(R.string.racemode_room_message01), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // The toggle also updates txt0 so the member sees the current state. The first
                    // press after entering the room sets isReady to "1".
                    GamepadSocketServer.Command = "A2";
                    reflag = !reflag;
                    if (reflag) {
                        txt0.setText(getString(R.string.racemode_room_message02));
                        GamepadSocketServer.isReady = "1";
                    } else {
                        txt0.setText(getString(R.string.racemode_room_message03));
                        GamepadSocketServer.isReady = "0";
                    }
                }
            }
        });


        // Static fields of GamepadSocketServer. All of them are reset here, so values from a
        // previous room are not carried over, and all are set before the service is restarted at
        // the end of onCreate.
        GamepadSocketServer.account = settings.getString("acc_str", "");
        GamepadSocketServer.Command = "A1";
        GamepadSocketServer.roonId = cpid;
        GamepadSocketServer.memberName = settings.getString("name", "");
        GamepadSocketServer.memberDistance = 0;
        GamepadSocketServer.isReady = "0";
        GamepadSocketServer.isEnd = "0";
        GamepadSocketServer.DropOutflag = "0";
        GamepadSocketServer.memberid = settings.getString("id", "");


        // The flag is consumed: after it is read, false is written back, so a later launch that
        // does not set it again is treated as an ordinary member.
        teamleader = settings.getBoolean("teamleader", false);
        settings.edit().putBoolean("teamleader", false).commit();
        // A leader reports isReady "5" immediately on entry, posting cpStatus with its initial
        // value "1".
        if (teamleader) {
            GamepadSocketServer.isReady = "5";
            SendServerAsyncTask SSayt = new SendServerAsyncTask();
            SSayt.execute();
        }


        // Leave button. Command first becomes "A4". A leader overrides it with "A8", posts
        // cpStatus "0", pushes the command with sendnow and shows the disband message. A member
        // pushes "A4" with sendnow and calls the give-up endpoint instead.
        imageButton46.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                GamepadSocketServer.Command = "A4";
                if (teamleader) {
                    GamepadSocketServer.Command = "A8";
                    cpStatus = "0";  //0 解散,1 等待中,2 準備,3 遊戲開始,4 遊戲結束
                    SendServerAsyncTask SSayt = new SendServerAsyncTask();
                    SSayt.execute();
                    GamepadSocketServer.sendnow();

                    Toast.makeText(Activity_racemode_room.this, getString(R.string.racemode_room_message04), Toast.LENGTH_LONG).show();
                    // The 1.2-second sleep happens before the service is stopped, so time passes
                    // between sendnow and stopService. Because finish is in finally, it runs even
                    // if sleep or stopService throws.
                    try {
                        Thread.sleep(1200);
                        Intent intent = new Intent();
                        intent.setClass(Activity_racemode_room.this, GamepadSocketServer.class);
                        stopService(intent);
                    } catch (Exception e) {
                    } finally {
                        finish();
                    }
                } else {
                    // DropOutAsyncTask.onPostExecute also stops the service and calls finish on
                    // any reply other than "x". For the same exit, those calls can therefore run a
                    // second time after the ones below.
                    GamepadSocketServer.sendnow();
                    DropOutAsyncTask DOayt = new DropOutAsyncTask();
                    DOayt.execute();
                    try {
                        Thread.sleep(1200);
                        Intent intent = new Intent();
                        intent.setClass(Activity_racemode_room.this, GamepadSocketServer.class);
                        stopService(intent);
                    } catch (Exception e) {
                    } finally {


                        finish();
                    }
                }
            }

        });
        //傳Command給Service
        GamepadSocketServer.Command = "A3";

        // LeService is started only on API 18 or later. It receives the launching Intent's
        // USE_FAKE flag, which is false when that extra is absent.
        if (MainActivity.currentapiVersion >= 18) {
            // if the SDK version is on Android 4.3 or later, the le service
            // will be initialized
            Intent intent990 = getIntent();
            boolean fake = intent990.getBooleanExtra(
                    "USE_FAKE", false);
            final Intent launch = new Intent(this, LeService.class);
            launch.putExtra("USE_FAKE", fake);
            startService(launch);
        }
        //init
        final Intent intent1 = new Intent();
        intent1.setClass(Activity_racemode_room.this, GamepadSocketServer.class);
        stopService(intent1);
        startService(intent1);

    }

    /**
     * Hides both the status bar and the navigation bar and lays content out behind them. With
     * SYSTEM_UI_FLAG_IMMERSIVE the bars can still be revealed by a swipe, and the 10-second
     * runnable then applies the flags again.
     */
    private void hideSystemUI() {//全螢幕
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }

    /**
     * Same exit flow as imageButton46, except that neither branch calls
     * GamepadSocketServer.sendnow.
     */
    @Override
    public void onBackPressed() {

        GamepadSocketServer.Command = "A4";
        if (teamleader) {
            GamepadSocketServer.Command = "A8";
            cpStatus = "0";  //0 解散,1 等待中,2 準備,3 遊戲開始,4 遊戲結束
            SendServerAsyncTask SSayt = new SendServerAsyncTask();
            SSayt.execute();
            Toast.makeText(Activity_racemode_room.this, getString(R.string.racemode_room_message04), Toast.LENGTH_SHORT).show();
            try {
                Thread.sleep(1200);
                Intent intent = new Intent();
                intent.setClass(Activity_racemode_room.this, GamepadSocketServer.class);
                stopService(intent);
            } catch (Exception e) {
            } finally {
                finish();
            }
        } else {
            //退出
            DropOutAsyncTask DOayt = new DropOutAsyncTask();
            DOayt.execute();
            try {
                Thread.sleep(1200);
                Intent intent = new Intent();
                intent.setClass(Activity_racemode_room.this, GamepadSocketServer.class);
                stopService(intent);
            } catch (Exception e) {
            } finally {


                finish();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Registers the receiver, paired with the unregister in onPause. The runnable is removed from
     * the old handler before a new handler replaces it, so no earlier loop keeps running. The
     * diagonal is then recomputed from the current display metrics.
     */
    @Override
    protected void onResume() {
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction(MY_MESSAGE);
        registerReceiver(myReceiver, filter_dynamic);
        super.onResume();

        mHandler.removeCallbacks(runnable);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);
        mHandler = new Handler();
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            mHandler.postDelayed(runnable, 10000);
        }

    }

    /**
     * Unregisters the receiver registered in onResume. Broadcasts sent while the activity is
     * paused are not handled.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(myReceiver);
        super.onPause();
    }

    /**
     * Stops the full-screen loop; onResume starts it again when the diagonal is in range.
     */
    @Override
    protected void onStop() {
        mHandler.removeCallbacks(runnable);
        super.onStop();
    }

    /**
     * Fetches room detail with a POST and fills the toolbar title, status text, route fields and
     * up to five member names. It is run once, from onCreate.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

        /**
         * Each mapPoints entry is [latitude, longitude]. Each userInfos entry is [uId, Email,
         * Name, gender], so index 2 is the name shown in the slots.
         */
        ArrayList<ArrayList<String>> mapPoints = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> userInfos = new ArrayList<ArrayList<String>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Result convention shared by all four tasks: the response body on HTTP 200, "" on any
            // other status, and "x" when building or sending the request throws, including on a
            // timeout.
            String result = "";
            HttpResponse httpResponse = null;
            BasicHttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is
            // established.
            int timeoutConnection = 20000;
            // Connect and read timeouts are both 20 seconds, so an unreachable server ends in the
            // "x" result.
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getroomdetail.asp");// 正式
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            // Form fields are URL-encoded as UTF-8. lang is the language code of the default
            // locale, for example "en".
            params1.add(new BasicNameValuePair("email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("mId", mid));
            params1.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("mpUnit", mpUnit));
            params1.add(new BasicNameValuePair("mpUnit2", mpUnit2));
            params1.add(new BasicNameValuePair("cpid", cpid));

            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        HTTP.UTF_8));// POST的資料丟過去
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                httpResponse = defaultHttpClient.execute(httpRequest);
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
            super.onProgressUpdate(values);
        }

        @SuppressWarnings("static-access")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // The reply must be a JSON array whose first object holds the fields. An "x" or ""
                // result throws JSONException, which is caught below, so no view is updated and
                // GetData01 is not started.
                JSONArray jsonArray = new JSONArray(result);
                JSONObject response = jsonArray.getJSONObject(0);
                boolean b_success = response.getBoolean("success");
                String message, cpName, cpStatus, nums, mpsSubject, mpsKM, mpsDG, mpsKind;

                if (b_success) {
                    message = response.getString("message");
                    cpName = response.getString("cpName");
                    // This cpStatus is a local variable that shadows the field. The server's
                    // status therefore only selects the txt0 text and is never posted back by
                    // SendServerAsyncTask.
                    cpStatus = response.getString("cpStatus");
                    nums = response.getString("nums");
                    // The server's mpsid replaces the Intent value. It is then passed to GetData01
                    // and saved in preferences when "B5" arrives.
                    mpsid = response.getString("mpsid");
                    mpsSubject = response.getString("mpsSubject");
                    mpsKM = response.getString("mpsKM");
                    mpsDG = response.getString("mpsDG");
                    mpsKind = response.getString("mpsKind");
                    JSONArray jsonArray2 = response
                            .getJSONArray("MapInfo");
                    String mpssLatitude, mpssLongitude;
                    // Every MapInfo and UserInfo item must contain all of the keys read. A missing
                    // key throws JSONException, which skips the rest of this method, including the
                    // later UI updates and GetData01.
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObject = jsonArray2.getJSONObject(i);
                        mpssLatitude = jsonObject.getString("mpssLatitude");
                        mpssLongitude = jsonObject.getString("mpssLongitude");
                        ArrayList<String> aa = new ArrayList<String>();
                        aa.add(mpssLatitude);
                        aa.add(mpssLongitude);
                        mapPoints.add(aa);
                    }
                    JSONArray jsonArray3 = response
                            .getJSONArray("UserInfo");

                    for (int i = 0; i < jsonArray3.length(); i++) {
                        JSONObject jsonObject = jsonArray3.getJSONObject(i);

                        String uId = jsonObject.getString("uId");// 编号
                        String Email = jsonObject.getString("Email");
                        String Name = jsonObject.getString("Name");
                        String gender = jsonObject.getString("gender");
                        ArrayList<String> bb = new ArrayList<String>();
                        bb.add(uId);
                        bb.add(Email);
                        bb.add(Name);
                        bb.add(gender);
                        userInfos.add(bb);
                    }

                    bar_txt1.setText(cpName);

                    // Statuses "0" to "3" each select a message. Any other value leaves txt0
                    // unchanged.
                    if (cpStatus.equals("0")) {
                        txt0.setText(getString(R.string.racemode_room_message05));
                    } else if (cpStatus.equals("1")) {
                        txt0.setText(getString(R.string.racemode_room_message03));

                    } else if (cpStatus.equals("2")) {
                        txt0.setText(getString(R.string.racemode_room_message06));

                    } else if (cpStatus.equals("3")) {
                        txt0.setText(getString(R.string.racemode_room_message07));

                    }
                    textView175.setText(mpsSubject);
                    textView187.setText(mpsKM);
                    textView194.setText(mpsDG);


                    // Fills the name slots in order and clears the remaining ones. For example,
                    // with 3 members, textView75 to textView77 get names and textView78 and
                    // textView79 are emptied. With 0 members or more than 5, no slot is changed.
                    if (userInfos.size() == 1) {
                        textView75.setText(userInfos.get(0).get(2).toString());
                        textView76.setText("");
                        textView77.setText("");
                        textView78.setText("");
                        textView79.setText("");
                    } else if (userInfos.size() == 2) {
                        textView75.setText(userInfos.get(0).get(2).toString());
                        textView76.setText(userInfos.get(1).get(2).toString());
                        textView77.setText("");
                        textView78.setText("");
                        textView79.setText("");
                    } else if (userInfos.size() == 3) {
                        textView75.setText(userInfos.get(0).get(2).toString());
                        textView76.setText(userInfos.get(1).get(2).toString());
                        textView77.setText(userInfos.get(2).get(2).toString());
                        textView78.setText("");
                        textView79.setText("");
                    } else if (userInfos.size() == 4) {
                        textView75.setText(userInfos.get(0).get(2).toString());
                        textView76.setText(userInfos.get(1).get(2).toString());
                        textView77.setText(userInfos.get(2).get(2).toString());
                        textView78.setText(userInfos.get(3).get(2).toString());
                        textView79.setText("");
                    } else if (userInfos.size() == 5) {
                        textView75.setText(userInfos.get(0).get(2).toString());
                        textView76.setText(userInfos.get(1).get(2).toString());
                        textView77.setText(userInfos.get(2).get(2).toString());
                        textView78.setText(userInfos.get(3).get(2).toString());
                        textView79.setText(userInfos.get(4).get(2).toString());
                    }

                } else {
                    message = response.getString("message");
                    Toast.makeText(Activity_racemode_room.this, message, Toast.LENGTH_SHORT).show();

                }

                // Runs after both a successful reply and a "success": false reply. In the false
                // case, mpsid keeps the value from the Intent.
                new GetData01().execute(mpsid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the current cpStatus field for the room in GamepadSocketServer.roonId, which onCreate
     * set to cpid.
     */
    public class SendServerAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            HttpResponse httpResponse = null;
            String mId = "";
            // Same metertype-to-code mapping as mid in onCreate. An unknown type sends an empty
            // mID.
            switch (MainActivity.metertype) {
                case 0:
                    mId = "10";
                    break;
                case 1:
                    mId = "8";
                    break;
                case 2:
                    mId = "11";
                    break;
                case 3:
                    mId = "19";
                    break;
                case 4:
                    mId = "20";
                    break;

            }
            BasicHttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is
            // established.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getroomstatus.asp");// 正式
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("email", settings.getString("acc_str", "")));
            // This request uses the field names "Lang" and "mID", while the other requests use
            // "lang" and "mId".
            params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("mID", mId));
            params1.add(new BasicNameValuePair("cpid", GamepadSocketServer.roonId));
            params1.add(new BasicNameValuePair("cpStatus", cpStatus));

            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        HTTP.UTF_8));// POST的資料丟過去
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                httpResponse = defaultHttpClient.execute(httpRequest);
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
            super.onProgressUpdate(values);
        }

        @SuppressWarnings("static-access")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a thrown request shows the error toast. A non-200 reply ("") or any response
            // body is ignored.
            if ("x".equals(result)) {
                Toast.makeText(Activity_racemode_room.this, getResources().getString(R.string.toast_txt6),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts this member's give-up for room cpid. On any reply other than "x", it stops
     * GamepadSocketServer and finishes the activity; a "B8" broadcast also leads here.
     */
    class DropOutAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            HttpResponse httpResponse = null;
            BasicHttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is
            // established.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getroomgiveup.asp");// 正式
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("mId", mid));
            params1.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("cpid", cpid));


            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        HTTP.UTF_8));// POST的資料丟過去
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                httpResponse = defaultHttpClient.execute(httpRequest);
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
            super.onProgressUpdate(values);
        }

        @SuppressWarnings("static-access")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // In the "x" case the task only shows a toast, so the service keeps running and the
            // activity stays open.
            if ("x".equals(result)) {
                Toast.makeText(Activity_racemode_room.this, getResources().getString(R.string.toast_txt6),
                        Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(Activity_racemode_room.this, GamepadSocketServer.class);
                stopService(intent);
                finish();
            }

        }

    }

    /**
     * Fetches the route path for the given mpsid and stores the raw reply without parsing it.
     */
    @SuppressWarnings("deprecation")
    class GetData01 extends AsyncTask<String, Void, String> {

        public GetData01() {
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            // urls[0] must be present; it is the mpsid passed from MyAsyncTask01.onPostExecute.
            String par01 = urls[0];
            HttpResponse httpResponse = null;
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is
            // established.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getmapspath.asp");

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("mpsid", par01));
            // mpsType "0" sends no mapKind, and any other value adds mapKind "1". mpsType must be
            // non-null here, because equals is called on it.
            if(!mpsType.equals("0")){
                params1.add(new BasicNameValuePair("mapKind", "1"));
            }
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        HTTP.UTF_8));// POST的資料丟過去
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                httpResponse = defaultHttpClient.execute(httpRequest);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only the thrown-request case is skipped. An empty reply from a non-200 status is
            // still stored and replaces any previously saved path.
            if (!result.equals("x")) {
                resultNEWRE = result;
                settings.edit().putString("resultNEWRE", resultNEWRE).commit();
            }
        }
    }

    /**
     * Handles room updates broadcast on MY_MESSAGE. The part before ";,;" is a command tag, and
     * the part after it is the member list.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals(MY_MESSAGE)) {
                // 從收到的Message中，取出訊息內容
                String msg = arg1.getStringExtra("msg");
                if (msg == null) {
                    return;
                }
                // A message without ";,;" splits into a single element and is ignored entirely,
                // including its member list.
                String[] parseStr = msg.toString().split(";,;");
                if (parseStr.length > 1) {
                    // "B1" and "B2" reset Command to "A3" unless it holds "A8" or "A5", the values
                    // set by the leader's leave and start presses, so those are not overwritten.
                    // "B3" does nothing.
                    if (parseStr[0].equals("B1")) {//普通
                        if (!GamepadSocketServer.Command.equals("A8") && !GamepadSocketServer.Command.equals("A5")) {
                            GamepadSocketServer.Command = "A3";
                        }
                    } else if (parseStr[0].equals("B2")) {
                        if (!GamepadSocketServer.Command.equals("A8") && !GamepadSocketServer.Command.equals("A5")) {
                            GamepadSocketServer.Command = "A3";
                        }

                    } else if (parseStr[0].equals("B3")) {//deley


                    } else if (parseStr[0].equals("B5")) {
                        // Only the first "B5" acts: it saves gomap "5" and mpsid, then opens the
                        // map screen chosen by mpsType and metertype. The local settings variable
                        // opens the same preference file as the field.
                        if(gotoflag){//start
                            gotoflag = false;
                            Toast.makeText(Activity_racemode_room.this, getString(R.string.racemode_room_start), Toast.LENGTH_SHORT).show();
                            GamepadSocketServer.Command = "A3";
                            SharedPreferences settings = getSharedPreferences("Fit_HI_WAY", 0);
                            settings.edit().putString("gomap", "5").commit();
                            settings.edit().putString("mpsid", mpsid).commit();
                            // mpsType "0" uses the iroute screens: the iRower screen for metertype
                            // 3, the AIRBIKE screen for 4, and the general screen otherwise. "1"
                            // uses one Baidu screen per metertype 0 to 4, and metertype 2 also
                            // sets ADSportData.TrainingType first.
                            if (mpsType.equals("0")) {
                                if(MainActivity.metertype ==3){
                                    Intent intent = new Intent(Activity_racemode_room.this, ADGymCenterMapFActivityiRower.class);
                                    // 顯示畫面
                                    startActivity(intent);
                                    finish();
                                }else if(MainActivity.metertype ==4){
                                    Intent intent = new Intent(Activity_racemode_room.this, ADGymCenterMapFActivityAIRBIKE.class);
                                    // 顯示畫面
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent = new Intent(Activity_racemode_room.this, ADGymCenterMapFActivity.class);
                                    // 切換Activity
                                    startActivity(intent);
                                }

                            } else if (mpsType.equals("1")) {
                                if (MainActivity.metertype == 0) {
                                    Intent intent = new Intent().setClass(Activity_racemode_room.this,
                                            ADGymCenterBaiduMapActivityIBF.class);
                                    startActivity(intent);
                                } else if (MainActivity.metertype == 1) {
                                    Intent intentic = new Intent().setClass(Activity_racemode_room.this,
                                            ADGymCenterBaiduMapActivityF.class);
                                    startActivity(intentic);
                                } else if (MainActivity.metertype == 2) {
                                    ADSportData.TrainingType = ADSportData.TrainingTypeIRoute;
                                    Intent intent = new Intent().setClass(Activity_racemode_room.this,
                                            ADGymCenterBaiduMapActivityIRF.class);
                                    startActivity(intent);
                                } else if (MainActivity.metertype == 3) {
                                    Intent intent = new Intent(Activity_racemode_room.this, ADGymCenterBaiduMapActivityFiRower.class);
                                    startActivity(intent);
                                } else if (MainActivity.metertype == 4) {
                                    Intent intent = new Intent(Activity_racemode_room.this, ADGymCenterBaiduMapActivityAIRBIKEF.class);
                                    startActivity(intent);
                                }

                            }

                            // Reached for every mpsType. An mpsType other than "0" or "1", or a
                            // metertype outside 0 to 4 under "1", closes the room without opening
                            // any screen.
                            finish();
                        }
                    } else if (parseStr[0].equals("B8")) {//解散
                        // "B8" shows the disband toast and sends the give-up request. On a non-"x"
                        // reply, that request stops the service and closes this screen.
                        Toast.makeText(Activity_racemode_room.this, getString(R.string.racemode_romm_disband), Toast.LENGTH_SHORT).show();
                        DropOutAsyncTask DOayt = new DropOutAsyncTask();
                        DOayt.execute();


                    }

                    // Entries are separated by ";;" and the fields within an entry by ",,"; field
                    // 0 is the name and field 3 is the ready state. For example,
                    // "B1;,;Ann,,a,,b,,1;;Bob,,a,,b,,0" gives two entries, so zeroflag is not set.
                    // Ann then gets the "1" colour, and Bob gets the "0" colour, which clears
                    // zeroflag.
                    String[] parseStr01 = parseStr[1].split(";;");
                    // The flag is set for three or more entries here and cleared below by any "0".
                    // A leader can therefore start only when at least three entries are listed and
                    // none of them reports "0".
                    if (parseStr01.length > 2) {
                        zeroflag = true;
                    }
                    // Clears trailing slots before the loop rewrites the filled ones. For example,
                    // two entries clear textView76 to textView79, the loop then sets 75 and 76,
                    // and 77 to 79 stay empty. A single entry clears nothing, and six or more
                    // entries fall through to default.
                    switch (parseStr01.length - 1) {
                        case 1:
                            textView76.setText("");
                            textView77.setText("");
                            textView78.setText("");
                            textView79.setText("");
                            break;
                        case 2:
                            textView77.setText("");
                            textView78.setText("");
                            textView79.setText("");
                            break;
                        case 3:
                            textView78.setText("");
                            textView79.setText("");
                            break;
                        case 4:
                            textView79.setText("");
                            break;
                        default:
                            break;
                    }
                    // Entries after the fifth are parsed but never drawn, because the switch
                    // covers only indices 0 to 4.
                    for (int i = 0; i < parseStr01.length; i++) {
                        Log.e("msg", "_C" + parseStr01.length);
                        String[] parseStr02 = parseStr01[i].split(",,");
                        // An entry with fewer than two fields returns from onReceive at once,
                        // leaving its slot and all later slots as they were.
                        if (parseStr02.length < 2) {
                            return;
                        }
                        // Entries with only two or three fields have no ready state. They keep
                        // their current colour and do not clear zeroflag.
                        String readyState = parseStr02.length > 3 ? parseStr02[3] : "";
                        // Index i selects one of the slots textView75 to textView79. "1" and "0"
                        // each set a fixed colour, and only "0" clears zeroflag.
                        switch (i) {

                            case 0:
                                textView75.setText(parseStr02[0]);
                                if (readyState.equals("1")) {
                                    textView75.setTextColor(Color.parseColor("#FFD306"));
                                } else if (readyState.equals("0")) {
                                    textView75.setTextColor(Color
                                            .parseColor("#0087ca"));
                                    zeroflag = false;
                                }
                                break;
                            case 1:
                                textView76.setText(parseStr02[0]);
                                if (readyState.equals("1")) {
                                    textView76.setTextColor(Color.parseColor("#FFD306"));
                                } else if (readyState.equals("0")) {
                                    textView76.setTextColor(Color
                                            .parseColor("#0087ca"));
                                    zeroflag = false;
                                }
                                break;

                            case 2:
                                textView77.setText(parseStr02[0]);
                                if (readyState.equals("1")) {
                                    textView77.setTextColor(Color.parseColor("#FFD306"));
                                } else if (readyState.equals("0")) {
                                    textView77.setTextColor(Color
                                            .parseColor("#0087ca"));
                                    zeroflag = false;
                                }
                                break;
                            case 3:
                                textView78.setText(parseStr02[0]);
                                if (readyState.equals("1")) {
                                    textView78.setTextColor(Color.parseColor("#FFD306"));
                                } else if (readyState.equals("0")) {
                                    textView78.setTextColor(Color
                                            .parseColor("#0087ca"));
                                    zeroflag = false;
                                }
                                break;
                            case 4:
                                textView79.setText(parseStr02[0]);
                                if (readyState.equals("1")) {
                                    textView79.setTextColor(Color.parseColor("#FFD306"));
                                } else if (readyState.equals("0")) {
                                    textView79.setTextColor(Color
                                            .parseColor("#0087ca"));
                                    zeroflag = false;
                                }
                                break;

                        }
                    }

                }

            }
        }
    }

}
