/*
 * Runs a route ride on a Google Map. A fetched route becomes start, end and way-point markers, the
 * machine's distance moves a runner marker along it, and the altitude profile sets the machine
 * load. MainActivity.metertype picks the machine path: type 0 is pushed by
 * ADSpinningBikeController callbacks, type 1 is polled each second through RefreshUI and UpdateUI,
 * and type 2 is polled through RefreshUITask and refreshUI plus status broadcasts. The "gomap"
 * preference either starts a saved route after a countdown or runs a game mode fed by rival
 * broadcasts. A side panel holds a video player and a favourites browser, and a finished ride ends
 * with a map snapshot passed to Activity_sportresult_mapmode.
 */
package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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
import quaveza.giant.com.fit_hi_way_tv.ADApplication;
import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult_mapmode;
import quaveza.giant.com.fit_hi_way_tv.Adapter_default;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;
import quaveza.giant.com.fit_hi_way_tv.GetgetDefaultmapsDAO01;
import quaveza.giant.com.fit_hi_way_tv.GetgetDefaultmapsDAO;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;
import quaveza.giant.com.fit_hi_way_tv.quickstart.FloatViewService;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeBackgroundDisconnectListener;
import com.api.ADSpinningBikeController;
import com.api.ADWorkoutSummary;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
 * The activity is its own listener for the map, the bike, the map utility and the media player, so
 * the fields below are shared by UI callbacks, Timer threads that hop back through runOnUiThread,
 * and AsyncTask results. After reloadMapObjects, mMarkers holds the runner marker at index 0, the
 * start at 1, the end at 2 and way points from 3 on. getgetDirectionPath,
 * spinningBikeStatusChanged, onMapUtilityGetLocation and planRouteBtnPressed read those positions
 * directly, so changing that order breaks them.
 */
public class ADGymCenterMapFActivity extends AppCompatActivity implements
        OnMapReadyCallback,
        ADSpinningBikeActionListener, ADMapUtilityListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Play state of the side-panel video: 1 while playing, 0 while paused. It is static, so every
     * instance shares it and it outlives a single activity. The play button, the seek bar release,
     * the menu switches and bar_txt1 all read or write it, and each write goes together with
     * posting setsb or removing updatesb.
     */
    public static int playpause = 0;
    /**
     * Context
     */
    private Activity mContext = null;
    /**
     * AppDevice Function Handler
     */
    ADiRunningFunction mFuctionHandler = null;
    /**
     * Bluetooth Device Variable
     */
    BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Only assigned in the meter type 2 branch of onCreate, together with mFuctionHandler. The
     * handler calls in refreshUI, updateLoad, captureScreen and the safe-key dialog run on the
     * type 2 path, which is the only path that registers mReceiver.
     */
    ADIRunningBluetoothService mBluetoothService = null;
    /**
     * Set when a ride begins: at the end of the game-mode countdown, in start(), or in
     * planRouteBtnPressed for type 2. While it is true, onBackPressed does nothing, refreshUI
     * updates the stats, and onResume restarts the type 2 polling timer.
     */
    boolean bTrainingStarted = false;

    /**
     * The first camera move zooms to level 15. Later moves only pan and keep the user's zoom.
     * moveToCurrentLocation and the geocoding task share this flag, so whichever runs first does
     * the zoom.
     */
    private boolean mIsFirstZoomTo = true;
    /**
     * Variable for Map Utility Class
     */
    ADMapUtility mMapUtility = null;

    private GoogleMap mMap;
    private LocationManager mLocationManager = null;
    /**
     * Markers in the fixed order described on the class: runner, start, end, then way points.
     * Start and end are rebuilt by reloadMapObjects from the first two route points.
     */
    private List<Marker> mMarkers = new ArrayList<Marker>();
    /**
     * Load last sent to the machine. It is -1 until updateLoad or updateLoadIC first computes it.
     * The level average and maximum in UpdateUI count it only when it is above 0.
     */
    private int mNowLoad = -1;
    /**
     * Route length in kilometres, taken from onMapUtilityGetDirectionPath. It stays 0 until a
     * route has been resolved. The finish checks, the target text and the game-mode percentages
     * all divide by it or compare against it.
     */
    private double mTargetDistance = 0;
    /**
     * Last ridden distance rounded to two decimals. It starts at -1 so that the first reading,
     * which is 0 or more, always differs and triggers the first marker, altitude-dot and load
     * update.
     */
    private float mCurrentDistance = -1;

    /**
     * Polling timer for meter type 2. onResume creates it while training runs, and onPause cancels
     * it and sets it to null.
     */
    private Timer mRefreshUITimer = null;
    /**
     * Machine interface for meter type 1. It is created fresh in planRouteBtnPressed, so start,
     * pause, stop and UpdateUI depend on the route having been started first.
     */
    ADFunction mADFunction = null;
    Timer mRefreshUI = null;

    ProgressDialog progressBar;
    Handler handler = new Handler();
    /**
     * 1 while the side panel shows the video player, 0 while it shows the browser. bar_txt1
     * resumes video playback only when this is 1.
     */
    int cgWeb = 1;
    /**
     * 0 after choosing video and 1 after choosing audio in the media picker. The value 19333 is
     * written when the game-mode countdown ends, and it switches bar_txt2 to its game panel cycle.
     */
    int whichMedia = 0;
    private Adapter_default adapter1;
    Button back_bar;
    private RelativeLayout favorite;
    RelativeLayout menu_img;
    VideoView video, videoView2;
    EditText et1, Edit;
    WebView webView2, slowdownwebView;
    SeekBar sb, sb2, SeekBar01, SeekBar02, SeekBar03, SeekBar04, SeekBar05;
    View media, mode_pane, sport_data_pane;
    LinearLayout menu, llViedoTitle, llWebTitle, levelLinearLayout, save;
    private ListView list;
    ListView listView;
    Adapter_media_favorite adapter;
    ImageView img;
    /**
     * Rows of the current route list. itemListener reads column 0 as the route id, 1 as the
     * subject and 3 as the distance text. It is replaced wholesale by MyAsyncTask and
     * MyAsyncTask01.
     */
    ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
    /**
     * mediastate true means the bottom media menu is hidden, and the txt1 click toggles it.
     * selectstate true means the video controls are chosen rather than the web controls.
     */
    boolean mediastate = true;
    boolean selectstate = true;
    /**
     * Set when a route is picked from the list, which also sets target. The summary builders then
     * report "1" only if the ridden distance reached that target, and they clear the flag after
     * one use.
     */
    boolean TopDefauut = false;
    SharedPreferences settings;
    ImageButton imageButton50, imageButton51;
    LinearLayout menu1, menu2;
    RelativeLayout relativeLayout112,
            relativeLayout113, relativeLayoutBartxt03, relativeLayout111,
            relativeLayoutBartxt1, relativeLayoutBartxt2, relativeLayoutTxt5, relativeLayoutBartxt01, relativeLayoutBartxt02, mapRelativeLayout;
    TextView distance, textView301, textView80, textView253;
    TextView TextView01, TextView02, TextView03, TextView04, TextView05;
    /**
     * Ride time in seconds. Below 5999 it mirrors the machine clock. From 5999 (99:59) on,
     * runnableTime99 increments it once per second.
     */
    int time99 = 0;
    String gg01 = null;
    ImageView ss10, bar_img1, bar_img2, bar_img3, bar_imgq2;
    TextView web1, web2, web3, web4, tv01, tv02, tv2, tv11,
            mapFavoriteTitleTV;
    TextView vedio1, vedio2, vedio3, txt1;
    Button button23, easyBtn, professionalBtn, normalBtn;
    View progressrl01;
    LinearLayout tv_webMenuLL, tv_videoMenuLL;
    AudioManager audiomanage;
    //最大音量
    int maxVolume;
    //當前音量
    int currentVolume;
    /**
     * Maps a rival id from the game broadcast to its finishing place, "1" to "5". The summary code
     * looks up the id saved under "id" in preferences and writes the result back as "zpuSNO".
     */
    Map<String, String> ordername;
    TextView bar_txt2 = null, bar_txt1 = null, bar_txt3 = null, textView295 = null;
    String fmpsid, ur_name, ur_url;
    /**
     * When true, the other panel controls are made non-focusable, so the d-pad left and right keys
     * reach onKeyDown and seek the video by 5 seconds.
     */
    boolean isSeekTo = false;
    MyAsyncTask001 ayt001;
    MyAsyncTask002 ayt002;
    String mpsid, mpsKM, mpsSubject, urid;
    String url;
    AlertDialog dialog;
    ImageView play;
    View information_down = null;
    private ADAltitudeView mADAltitudeView;
    /**
     * Running sums and counts behind the averages and maxima put into the summary bundle. Each
     * stat only counts readings above zero, or above 3 for watts.
     */
    double sumSpeedNumber, maxSpeed;
    double countSpeedNumber;
    double avgSpeedNumber;
    double sumRpm, countRpm;
    int avgRpm;
    double sumPulse, countPulse;
    int avgPulse;
    double sumWATT, countWATT;
    int avgWATT;
    double sumLevel, countLevel;
    int avgLevel;
    /**
     * bDataSaved makes saveData act once, even though the finish check in UpdateUI keeps firing
     * every second after the target is reached.
     */
    boolean isTime99 = false, bDataSaved;
    int mCalories;
    View rlv001, rlv002;
    Handler time99Handler;
    double mDistance;
    String startTime, startTime2, endTime;
    int mTimeMinute, mTimeSecond;
    float target;
    /**
     * Countdown seconds for the automatic start. See the runnable below for which tick loads the
     * route and which starts it.
     */
    int counttt = 10;
    Handler handler5c = new Handler();
    // Countdown that runs once per second before the route or game mode starts
    Runnable runnable = new Runnable() {
        // onResume posts this one second after the first resume, and it then reposts itself every
        // second. With counttt starting at 10, the route loads on the tick where counttt is 5
        // (about 6 s in) and the ride starts on the tick where it is 0 (about 11 s in).
        public void run() {
            if (settings.getString("gomap", "0").equals("5")) {
                textView253.setText("" + counttt);
            }
            // At zero the countdown stops and "gomap" is reset to "0". planRouteBtnPressed only
            // proceeds with more than two markers, so if the asynchronous route load started at
            // counttt 5 has not finished, it shows the warning toast instead of starting.
            if (counttt == 0) {
                if (settings.getString("gomap", "0").equals("1")) {
                    planRouteBtnPressed(null);
                    settings.edit().putString("gomap", "0").commit();
                } else if (settings.getString("gomap", "0").equals("5")) {
                    // The 19333 marker puts bar_txt2 into the game panel cycle. myReceiver is
                    // registered only here, so rival broadcasts are handled in game mode alone.
                    whichMedia = 19333;
                    IntentFilter filter_dynamic = new IntentFilter();
                    filter_dynamic.addAction(MY_MESSAGE);
                    registerReceiver(myReceiver, filter_dynamic);
                    progressrl01.setVisibility(View.VISIBLE);
                    bar_txt1.setVisibility(View.GONE);
                    bar_txt3.setVisibility(View.GONE);
                    levelLinearLayout.setVisibility(View.GONE);
                    TextView txt5 = (TextView) findViewById(R.id.txt5);
                    txt5.setVisibility(View.VISIBLE);
                    relativeLayoutTxt5.setVisibility(View.VISIBLE);
                    mode_pane.setVisibility(View.VISIBLE);
                    // The lower information panel stays hidden for meter type 0, matching how
                    // planRouteBtnPressed and bar_txt2 treat that type.
                    if (MainActivity.metertype != 0) {
                        information_down.setVisibility(View.VISIBLE);
                    }
                    sport_data_pane.setVisibility(View.VISIBLE);
                    planRouteBtnPressed(null);
                    bTrainingStarted = true;
                    settings.edit().putString("gomap", "0").commit();
                }
                textView253.setVisibility(View.GONE);
                handler5c.removeCallbacks(runnable);
            } else {
                // Half-way through the countdown the route is loaded. Mode "1" fetches it with
                // GetData by the saved mpsid. Mode "5" parses resultNEWRE, which onResume copied
                // from preferences, the same way GetData parses its response.
                if (counttt == 5) {
                    if (settings.getString("gomap", "0").equals("1")) {
                        new GetData().execute(settings.getString("mpsid", ""));
                        mpsid = settings.getString("mpsid", "");
                    } else if (settings.getString("gomap", "0").equals("5")) {
                        // Game mode starts at the easy magnification, 0.33. updateLoadIC
                        // multiplies the altitude load by this value.
                        FloatViewService.Magnification = 0.33f;
                        JSONArray j;
                        try {
                            // Only the first array element is used. Its MapInfo field is a JSON
                            // array string of points with mpssLatitude and mpssLongitude. A
                            // failure before MapInfo is parsed is only printed and leaves the map
                            // as it was, because the map is cleared after that point.
                            j = new JSONArray(resultNEWRE);
                            JSONObject jsonData = j.getJSONObject(0);
                            jsonData.getString("mpsSubject");
                            jsonData.getString("mpsKM");
                            String MapInfo = jsonData.getString("MapInfo");
                            JSONArray jsonArray = new JSONArray(MapInfo);
                            // Clearing both the map and the list, then re-adding the runner, keeps
                            // the runner at index 0 before the route points are appended from
                            // index 1 on.
                            mMap.clear();
                            mMarkers.clear();
                            initRunnerMarker();
                            Marker newMarker;
                            double latddd = 0, lngddd = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                double Latitude = jsonObject.getDouble("mpssLatitude");
                                double Longitude = jsonObject.getDouble("mpssLongitude");
                                LatLng teiwan = new LatLng(Latitude, Longitude);
                                // In game mode the route points are added fully transparent (alpha
                                // 0), so they are not seen on the map.
                                if (Gamemode) {
                                    newMarker = mMap.addMarker(new MarkerOptions()
                                            .position(teiwan)
                                            .draggable(false)
                                            .alpha(0)
                                            .anchor(0.5f, 1.0f));
                                } else {
                                    newMarker = mMap.addMarker(new MarkerOptions()
                                            .position(teiwan)
                                            .draggable(false)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point))
                                            .anchor(0.5f, 1.0f));
                                }
                                mMarkers.add(newMarker);
                                // Only the first two points are summed, and their average centres
                                // the camera. For points (25.0, 121.0) and (25.2, 121.4) the
                                // camera goes to (25.1, 121.2) at zoom 13.
                                if (i < 2) {
                                    latddd += Latitude;
                                    lngddd += Longitude;
                                }
                            }
                            LatLng plusLatLng = new LatLng((latddd / 2), (lngddd / 2));
                            // 移動地圖
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(plusLatLng, 13));
                            // reloadMapObjects turns the first two points into start and end
                            // markers and asks the map utility for the path between them.
                            reloadMapObjects();
                            favorite.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                counttt--;
                handler5c.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Game-mode route JSON. It is copied from preferences on the first resume and read at counttt
     * 5.
     */
    String resultNEWRE = "";
    TextView mTV_Calories = null;
    TextView mTV_CaloriesUnit = null;
    TextView mTV_TimeNumber = null;
    TextView mTV_DistanceNumber = null;
    TextView mTV_DistanceUnit = null;
    TextView mTV_CaloriesNumber = null;
    TextView mTV_SpeedNumber = null;
    TextView mTV_SpeedUnit = null;
    TextView mTV_HrNumber = null;
    TextView mTV_HrUnit = null;
    TextView mTV_InclineNumber = null;
    TextView textView298 = null;
    double screenInches;
    Handler mHandler;
    /**
     * mode_paneflag true means the map-mode pane is closed, so the next bar_txt3 press opens it.
     * media_paneflag false means bar_txt1 opened the media pane, which bar_txt2 then closes for
     * meter types other than 0.
     */
    boolean mode_paneflag = true;
    boolean media_paneflag = true;
    /**
     * Step counter for the bar_txt2 panel cycle. bar_txt1, bar_txt3 and planRouteBtnPressed set it
     * to choose which panel the next bar_txt2 press shows.
     */
    int i = 0;
    /**
     * caloriessum is the calorie total that UpdateUI builds from increments. siic holds the
     * previous raw machine reading that each increment is measured from.
     */
    int caloriessum = 0;
    int siic = 0;
    int maxPulse = 0;
    int maxRpm = 0;
    int maxWatt = 0;
    int maxLevel = 0;
    String ordernameaa = "";
    String routePathString = "";
    /**
     * Five slots, one per game-mode rival index 0 to 4. Each slot holds the rival's current path
     * line, the options it is built from, and its marker. rdarrays gives each slot its own runner
     * icon.
     */
    Polyline[] polyline = new Polyline[5];
    PolylineOptions[] plo = new PolylineOptions[5];
    Marker[] gmnewMarker = new Marker[5];
    int[] rdarrays = {R.drawable.ge_runingmangr01, R.drawable.ge_runingmangr02, R.drawable.ge_runingmangr03, R.drawable.ge_runingmangr04, R.drawable.ge_runingmangr05};
    /**
     * Guards showWorkoutSummary so that a repeated stop broadcast captures the summary only once.
     */
    boolean bFinished = false;
    Bitmap bitmap = null;
    /**
     * Set by the safe-key error. refreshUI then skips its rest-status handling, so the safe-key
     * timer alone resumes the load status check.
     */
    boolean bExceptions = false;
    Dialog mSafeKeyDialog = null;
    Timer mSafeKeyTimer = new Timer();
    /**
     * Handles the type 2 machine broadcasts registered in onCreate: safe-key errors, the
     * ready-to-stop summary, and sport status changes. Only the rest-status combinations act.
     * StatusIR 1 with rest 2 shows the slow-down animation, and rest 1 stops sport-data polling.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            } else if ("CYSpecialMessageSafeKeyError".equals(action)) {
                showSafeKeyErrorDialog();
            } else if ("CYReadyToStopNotification".equals(action)) {
                showWorkoutSummary();
            } else if ("CYSportStatusChangedNotification".equals(action)) {
                if ((ADSportData.StatusIR == 2) && (ADSportData.StatusAction == 1)) {
                }
                if ((ADSportData.StatusIR == 3) && (ADSportData.StatusAction == 1)) {
                }
                if ((ADSportData.StatusIR == 1) && (ADSportData.StatusRest == 2)) {
                    //慢下來Dialog
                    showSlowDownDialog();
                }
                if ((ADSportData.StatusIR == 1) && (ADSportData.StatusRest == 1)) {
                    mFuctionHandler.stopCheckSportData();
                }
            }
        }
    };
    ProgressDialog mProgressDialog = null;
    String time = null;
    String Calories = null;
    String Distance = null;
    int iqq = 0;

    /**
     * setsb starts the video and then the once-per-second progress loop. updatesb re-reads the
     * duration each time, because it is not known until the video is prepared.
     */
    Runnable setsb = new Runnable() {
        public void run() {
            video.start();
            handler.post(updatesb);
        }
    };
    Runnable updatesb = new Runnable() {
        public void run() {
            sb.setMax(video.getDuration());
            sb.setProgress(video.getCurrentPosition());
            handler.postDelayed(updatesb, 1000);
        }
    };
    /**
     * Dims any touched control to half opacity and restores it on release or any other event. It
     * returns false, so the click listener still fires.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setAlpha(1.0f);
            } else {
                v.setAlpha(1.0f);
            }
            return false;
        }
    };
    /**
     * Action of the game-mode broadcast. MyReceiver also checks this action before parsing.
     */
    String MY_MESSAGE = "com.giant.gamemodeMessage";
    MyReceiver myReceiver = new MyReceiver();
    /**
     * One place flag per rival slot. MyReceiver hands out the first unused place to each rival
     * that reaches the finish, so places 1 to 5 go out in arrival order.
     */
    boolean[] isEndflagarray = {false, false, false, false, false};
    boolean Gamemode = false;
    /**
     * Re-applies the immersive mode every 10 seconds on 6.5 to 8.5 inch screens, because the
     * system bars can come back after user interaction. onStop and onResume remove it from
     * mHandler.
     */
    Runnable maprunnable = new Runnable() {
        public void run() {
            if ((screenInches > 6.5) && (screenInches < 8.5)) {
                hideSystemUI();
            }
            mHandler.postDelayed(maprunnable, 10000);
        }
    };
    /**
     * Registered for every meter type. When the machine's own Bluetooth link drops (as judged by
     * ActivityFunctionPicker.isMachine), it raises MainActivity.isMotion02 and shows the
     * disconnect dialog.
     */
    final BroadcastReceiver mReceiverexit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)) {
                MainActivity.isMotion02 = true;
                showMsgDialog();
            }
        }
    };
    private ImageView mImageViewStreet = null;
    /**
     * Makes the five rival seek bars read-only. Any user drag is reset to the progress captured
     * when the touch began, while calls from code still move the thumb.
     */
    SeekBar.OnSeekBarChangeListener ghj = new SeekBar.OnSeekBarChangeListener() {
        int originalProgress;


        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            originalProgress = seekBar.getProgress();
        }

        public void onProgressChanged(SeekBar seekBar, int arg1, boolean fromUser) {
            if (fromUser) {
                seekBar.setProgress(originalProgress);
            }
        }
    };
    /**
     * Picking a route from the list fetches its points with GetData and keeps id, subject and
     * distance text for the summary. It also parses the target distance: an entry like 12.5
     * followed by the favorKM text yields target 12.5, and any other entry is split on the favorMi
     * text instead.
     */
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            back_bar.setFocusable(true);
            ss10.setFocusable(true);
            tv01.setFocusable(true);
            tv02.setFocusable(true);
            mapRelativeLayout.setVisibility(View.VISIBLE);
            new GetData().execute(alnE.get(position).get(0));
            mpsid = alnE.get(position).get(0);
            mpsSubject = alnE.get(position).get(1);
            mpsKM = alnE.get(position).get(3);
            String targetValue = alnE.get(position).get(3);
            if (targetValue.contains(getString(R.string.favorKM))) {
                String[] targetValue1 = targetValue.split(getString(R.string.favorKM));
                target = Float.parseFloat(targetValue1[0]);
            } else {
                String[] targetValue1 = targetValue.split(getString(R.string.favorMi));
                target = Float.parseFloat(targetValue1[0]);
            }
            TopDefauut = true;
        }
    };
    boolean flag = true;

    /**
     * Sets up the map only on the first delivery, because onCreate and setupMapIfNeeded can both
     * request it. The camera still moves to the last known location on every call.
     */
    @Override
    public void onMapReady(GoogleMap gogoogleMap) {
        gogoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (mMap == null) {
            mMap = gogoogleMap;
            setupMap();
        }
        moveToCurrentLocation();
    }

    /**
     * Local clock used after 99:59. Each run adds a second and prints minutes with three digits,
     * so 6000 s shows "100:00". time keeps the summary form, with minutes padded to three digits
     * only below 10.
     */
    final Runnable runnableTime99 = new Runnable() {

        public void run() {
            time99++;
            mTV_TimeNumber.setText(String.format("%03d:%02d", time99 / 60,
                    time99 % 60));

            gg01 = String.format("%03d:%02d", time99 / 60, time99 % 60);

            mTimeMinute = time99 / 60;
            mTimeSecond = time99 % 60;
            String tmm, tss;

            if (mTimeMinute < 10) {
                tmm = "00" + mTimeMinute;
            } else {
                tmm = String.valueOf(mTimeMinute);
            }

            if (mTimeSecond < 10) {
                tss = "0" + mTimeSecond;
            } else {
                tss = String.valueOf(mTimeSecond);
            }

            time = tmm + ":" + tss;

            // Removing any pending copy before reposting keeps a single chain running when start()
            // posts it again after a pause.
            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);// 每秒執行一次runnable.
        }

    };


    /**
     * Called when the activity is first created.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Measures the screen, wires every panel control, resets the static sport data, and
        // registers the receivers for the chosen meter type. The map arrives asynchronously, and
        // the map utility is created later in onWindowFocusChanged.
        super.onCreate(savedInstanceState);

        // Diagonal in inches from pixels and dpi. For 1280×800 at 213 dpi, the width is 6.01 in,
        // the height 3.76 in, and the diagonal sqrt(36.1 + 14.1) ≈ 7.09, which falls in the 6.5 to
        // 8.5 range that gets the immersive mode.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;         // 螢幕寬度（像素）
        int height = dm.heightPixels;       // 螢幕高度（像素）
        int dens = dm.densityDpi;           // 螢幕密度（每寸像素：120/160/240/320）
        double wi = (double) width / (double) dens;     // 螢幕寬度(寸)
        double hi = (double) height / (double) dens;    // 螢幕高度(寸)
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);

        // 螢幕尺寸(吋)
        screenInches = Math.sqrt(x + y);


        mHandler = new Handler();

        // 7吋 8.5吋
        if (screenInches > 6.5 && screenInches < 8.5) {

            hideSystemUI();
            mHandler.removeCallbacks(maprunnable);
            mHandler.postDelayed(maprunnable, 10 * 1000); // after 10 seconds
        }



        // 接收藍芽異常中斷訊號
        IntentFilter intentQA = new IntentFilter();
        intentQA.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Unregistered in onDestroy for all meter types, so it has to be registered here
        // unconditionally.
        registerReceiver(mReceiverexit, intentQA);


        setContentView(R.layout.activity_mapmode_routessettingff);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        ContentFragment.DISCONNECTED_CUT = true;



        // Main app preferences. They hold the unit choices view_km and view_cal, the "gomap" start
        // mode, the saved route id and game data, and the finish markers.
        settings = getSharedPreferences("Fit_HI_WAY", 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ordername = new HashMap<String, String>();
        // The finish flag starts at "0" for every ride. The finish checks set it to "1", and the
        // summary code only looks up the rival place when it reads "1".
        SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", 0);
        settingsadfgcyc.edit()
                .putString("settingsadfgcyc", "0").commit();

        ss10 = (ImageView) findViewById(R.id.bar_imgq1);
        bar_imgq2 = (ImageView) findViewById(R.id.bar_imgq2);
        mContext = this;
        mContext.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bar_img1 = (ImageView) findViewById(R.id.bar_img1);
        bar_img2 = (ImageView) findViewById(R.id.bar_img2);
        bar_img3 = (ImageView) findViewById(R.id.bar_img3);

        progressrl01 = (View) findViewById(R.id.progressrl01);

        back_bar = (Button) findViewById(R.id.back_bar);
        imageButton50 = (ImageButton) findViewById(R.id.imageButton50);
        relativeLayoutBartxt1 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt1);
        relativeLayoutBartxt2 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt2);
        mapRelativeLayout = (RelativeLayout) findViewById(R.id.mapRelativeLayout);

        relativeLayoutBartxt01 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt01);
        relativeLayoutBartxt02 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt02);
        relativeLayoutBartxt03 = (RelativeLayout) findViewById(R.id.relativeLayoutBartxt03);

        relativeLayout111 = (RelativeLayout) findViewById(R.id.relativeLayout111);
        relativeLayout112 = (RelativeLayout) findViewById(R.id.relativeLayout112);
        relativeLayout113 = (RelativeLayout) findViewById(R.id.relativeLayout113);

        relativeLayoutTxt5 = (RelativeLayout) findViewById(R.id.relativeLayoutTxt5);
        tv_webMenuLL = (LinearLayout) findViewById(R.id.tv_webMenuLL);

        tv_videoMenuLL = (LinearLayout) findViewById(R.id.tv_videoMenuLL);

        levelLinearLayout = (LinearLayout) findViewById(R.id.levelLinearLayout);
        easyBtn = (Button) findViewById(R.id.easyBtn);
        normalBtn = (Button) findViewById(R.id.normalBtn);
        professionalBtn = (Button) findViewById(R.id.professionalBtn);

        // The three difficulty buttons set FloatViewService.Magnification to 0.33, 0.67 or 1,
        // which scales the load computed in updateLoadIC. The chosen button turns orange and loses
        // focus, and the other two become focusable again.
        easyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatViewService.Magnification = 0.33f;
                easyBtn.setFocusable(false);
                normalBtn.setFocusable(true);
                professionalBtn.setFocusable(true);
                easyBtn.setBackgroundColor(Color.parseColor("#ff8000"));
                normalBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));
                professionalBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));

            }

        });

        normalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatViewService.Magnification = 0.67f;
                easyBtn.setFocusable(true);
                normalBtn.setFocusable(false);
                professionalBtn.setFocusable(true);
                easyBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));
                normalBtn.setBackgroundColor(Color.parseColor("#ff8000"));
                professionalBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));


            }

        });

        professionalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatViewService.Magnification = 1F;
                easyBtn.setFocusable(true);
                normalBtn.setFocusable(true);
                professionalBtn.setFocusable(false);
                easyBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));
                normalBtn.setBackground(getResources().getDrawable(R.drawable.custom_tv_20_1));
                professionalBtn.setBackgroundColor(Color.parseColor("#ff8000"));



            }

        });

        // Static sport data is cleared so that the new ride's display and finish checks do not
        // start from the previous ride's values.
        ADSportData.TimeMinute = 0;
        ADSportData.TimeSecond = 0;
        ADSportData.Calories = 0;
        ADSportData.Distance = 0;
        // the bikes' distance, which a ride before this one left behind
        ADSportData.mDistance = 0;

        if (MainActivity.metertype == 0) {
            // For meter type 0, a background disconnect posts a notification that reopens this
            // activity. FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent
            // instead of making a new one.
            ADSpinningBikeController.getInstance().setBackgroundDisconnectListener(
                    new ADSpinningBikeBackgroundDisconnectListener() {
                        @Override
                        @SuppressLint("NewApi")
                        public void onSpinningBikeBackgroundDisconnect() {
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                                    ADGymCenterMapFActivity.this,
                                    0,
                                    new Intent(ADGymCenterMapFActivity.this, ADGymCenterMapFActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationManager notificationManager = (NotificationManager) getSystemService(
                                    NOTIFICATION_SERVICE);
                            Notification notification = null;
                            // The builder needs API 11. build() exists from API 16, so 11 to 15
                            // use getNotification(), and older devices fill a bare Notification by
                            // hand.
                            if (Build.VERSION.SDK_INT >= 11) {
                                Notification.Builder builder = new Notification.Builder(
                                        ADGymCenterMapFActivity.this)
                                        .setContentTitle(getString(R.string.warning))
                                        .setContentText(getString(R.string.bluetooth_disconnected))
                                        .setTicker(getString(R.string.bluetooth_disconnected), null)
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentIntent(resultPendingIntent).setAutoCancel(true);

                                if (Build.VERSION.SDK_INT >= 16) {
                                    notification = builder.build();
                                } else {
                                    notification = builder.getNotification();
                                }
                            } else {
                                notification = new Notification();
                                notification.icon = R.drawable.ic_launcher;
                                notification.flags = Notification.FLAG_AUTO_CANCEL;
                                notification.tickerText = getString(R.string.bluetooth_disconnected);
                            }

                            if (notification != null) {
                                // The fixed id 10 means a repeated disconnect replaces the earlier
                                // notification instead of stacking.
                                notificationManager.notify(10, notification);
                            }
                        }

                    });

        } else if (MainActivity.metertype == 1) {

        } else if (MainActivity.metertype == 2) {
            // Type 2 shows the start, pause and stop bar with fixed images and no focus. The
            // machine is driven through ADLoadingActivity and the function handler instead.
            bar_img1.setFocusable(false);
            bar_img2.setFocusable(false);
            bar_img3.setFocusable(false);
            bar_img1.setImageResource(R.drawable.quick_tv_27);
            bar_img2.setImageResource(R.drawable.quick_tv_28);
            bar_img3.setImageResource(R.drawable.quick_tv_29);
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mBluetoothService = ContentFragment.mBluetoothService;

            // check device handler
            if (mBluetoothService != null) {
                mFuctionHandler = mBluetoothService.getFunctionHandler();
            }

            IntentFilter intent2 = new IntentFilter();
            intent2.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intent2.addAction("CYSportStatusChangedNotification");
            intent2.addAction("CYSpecialMessageSafeKeyError");
            intent2.addAction("CYReadyToStopNotification");
            // Unregistered in onDestroy for type 2. For type 0 it is unregistered only when the
            // controller reports a wired connection, with the not-registered error swallowed.
            registerReceiver(mReceiver, intent2);
        }

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // prepareUI reads view_km and view_cal, so it has to run after settings is assigned above.
        setupMapIfNeeded();
        prepareUI();
        tv01 = (TextView) findViewById(R.id.bars_txt1);
        tv02 = (TextView) findViewById(R.id.bars_txt2);
        // Closes the route list panel and makes the top bar, browser controls and bar buttons
        // focusable again. The start, pause and stop images stay non-focusable for meter type 2.
        imageButton50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorite.setVisibility(View.GONE);
                back_bar.setFocusable(true);
                ss10.setFocusable(true);
                tv01.setFocusable(true);
                tv02.setFocusable(true);
                mapRelativeLayout.setVisibility(View.VISIBLE);
                web1.setFocusable(true);
                web2.setFocusable(true);
                web3.setFocusable(true);
                web4.setFocusable(true);
                et1.setFocusable(true);
                button23.setFocusable(true);
                webView2.setFocusable(true);

                if (MainActivity.metertype != 2) {
                    bar_img1.setFocusable(true);
                    bar_img2.setFocusable(true);
                    bar_img3.setFocusable(true);
                }
                bar_txt1.setFocusable(true);
                bar_txt2.setFocusable(true);
                bar_txt3.setFocusable(true);
            }

        });

        // Tapping the list panel's background closes it the same way imageButton50 does.
        // MyAsyncTask2 later replaces this listener with one that restores the browser controls.
        favorite = (RelativeLayout) findViewById(R.id.favorite);
        favorite.setOnTouchListener(downtsp);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorite.setVisibility(View.GONE);
                back_bar.setFocusable(true);
                ss10.setFocusable(true);
                tv01.setFocusable(true);
                tv02.setFocusable(true);
                mapRelativeLayout.setVisibility(View.VISIBLE);
                web1.setFocusable(true);
                web2.setFocusable(true);
                web3.setFocusable(true);
                web4.setFocusable(true);
                et1.setFocusable(true);
                button23.setFocusable(true);
                webView2.setFocusable(true);

                if (MainActivity.metertype != 2) {
                    bar_img1.setFocusable(true);
                    bar_img2.setFocusable(true);
                    bar_img3.setFocusable(true);
                }
                bar_txt1.setFocusable(true);
                bar_txt2.setFocusable(true);
                bar_txt3.setFocusable(true);
            }

        });


        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb2 = (SeekBar) findViewById(R.id.seekBar6);
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb2.setMax(maxVolume);
        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb2.setProgress(currentVolume);
        // Moves the music stream volume. It then reads the volume back and sets the bar to it, so
        // the bar shows the level the device actually applied.
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
        // Seeking happens only when the drag ends. Playback resumes unless the thumb was released
        // at the very end of the video.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                video.seekTo(sb.getProgress()); // 當使用者停止拖曳進度條時跳到指定的毫秒數並從該處繼續開始播放
                int pro = sb.getProgress();
                if (pro != video.getDuration()) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }
        });

        play = (ImageView) findViewById(R.id.imageView2);
        play.setOnTouchListener(downtsp);
        // Toggles between playing and paused. Pausing also removes updatesb, so the progress bar
        // stops polling while the video is idle.
        play.setOnClickListener(new Button.OnClickListener() {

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

        txt1 = (TextView) findViewById(R.id.txt1);
        menu_img = (RelativeLayout) findViewById(R.id.menu_img);// contain the
        // menu which pops
        // out from bottom.
        // It has two
        // buttons that
        // one is attach
        // webpage another
        // is attach video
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

        webView2 = (WebView) findViewById(R.id.webView2);// 網路播放影片要用webview

        videoView2 = (VideoView) findViewById(R.id.videoView2);
        videoView2.setFocusable(false); //非常重要


        // Shared spinner. The route list loads show it and dismiss it on completion, and the
        // browser shows it for each link and hides it when the page finishes.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(getResources().getString(R.string.toast_txt7));

        // 啟動webview 需要javascript
        WebSettings websettings = webView2.getSettings();

        // 設定啟動javascript
        websettings.setJavaScriptEnabled(true);
        // 設定web view 支援縮放
        websettings.setSupportZoom(false);
        // 設定web view 支援內建縮放
        websettings.setBuiltInZoomControls(false);
        // 設定web view 支援javascript顯示多視窗
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 隱藏右邊webview右邊捲軸
        webView2.setVerticalScrollBarEnabled(false);
        // 隱藏下面webview下面捲軸
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.requestFocusFromTouch();
        // 設定 WebViewClient 類別網頁內容都顯示在webview裡面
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

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                resend.sendToTarget();
            }

        });

        // 設定 WebChromeClient 處理網頁的 JavaScript 對話框與視窗
        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                new AlertDialog.Builder(ADGymCenterMapFActivity.this).setTitle(getString(R.string.title_txt16))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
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

        // txt1 toggles the bottom media menu. When opening it, selectstate picks the video
        // controls (menu and menu2) or the web controls (menu1 and the WebView).
        txt1.setOnTouchListener(downtsp);
        // show menu
        txt1.setOnClickListener(new View.OnClickListener() {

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
                        menu2.setVisibility(View.GONE);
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



        // Switches the side panel to the browser: it resumes the WebView, loads the home page from
        // the homeindex string, pauses the video, and collapses the video control row to height 0.
        vedio3.setOnTouchListener(downtsp);//網頁
        // 選擇輸入網址
        vedio3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView2.onResume();
                url = getString(R.string.homeindex);
                webView2.loadUrl(url);
                selectstate = false;
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.VISIBLE);
                webView2.setVisibility(View.VISIBLE);
                menu2.setVisibility(View.INVISIBLE);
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
                menu2.getLayoutParams().height = 0;
            }
        });


        // Switches back to video: it pauses the WebView, restarts playback through setsb, and
        // gives the control row 60 dp. At density 2.0 that is 120 pixels.
        web4.setOnTouchListener(downtsp);//影片
        web4.setOnClickListener(new View.OnClickListener() {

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
                menu2.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);

            }
        });

        web1.setOnTouchListener(downtsp);
        // Browser back button. It only navigates when the WebView has history.
        web1.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView2.canGoBack() == true) {
                    webView2.goBack();
                }
            }
        });

        save = (LinearLayout) findViewById(R.id.save);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv2 = (TextView) findViewById(R.id.tv2);
        Edit = (EditText) findViewById(R.id.Edit);
        // Focus colouring for the remote-control navigation of the save-URL panel: orange while
        // focused, white otherwise. The same pattern follows for tv2 and Edit.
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

        // Opens the save-URL panel. Focus is limited to its cancel, save and name field, so the
        // d-pad cannot wander into the browser or the bars behind it.
        web2.setOnTouchListener(downtsp);
        web2.setOnClickListener(new View.OnClickListener() {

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
                Edit.requestFocus();

                web1.setFocusable(false);
                web2.setFocusable(false);
                web3.setFocusable(false);
                web4.setFocusable(false);
                button23.setFocusable(false);
                webView2.setFocusable(false);

                et1.setFocusable(false);

                bar_img1.setFocusable(false);
                bar_img2.setFocusable(false);
                bar_img3.setFocusable(false);

                bar_txt1.setFocusable(false);
                bar_txt2.setFocusable(false);
                bar_txt3.setFocusable(false);

            }
        });
        // cancel saving the URL
        tv11.setOnTouchListener(downtsp);
        // Cancel closes the panel and gives focus back to the browser controls and bars. For type
        // 2 the image buttons stay unfocusable.
        tv11.setOnClickListener(new View.OnClickListener() {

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
                button23.setFocusable(true);
                webView2.setFocusable(true);
                et1.setFocusable(true);

                if (MainActivity.metertype != 2) {
                    bar_img1.setFocusable(true);
                    bar_img2.setFocusable(true);
                    bar_img3.setFocusable(true);
                }

                bar_txt1.setFocusable(true);
                bar_txt2.setFocusable(true);
                bar_txt3.setFocusable(true);

            }
        });
        // SAVE URL
        tv2.setOnTouchListener(downtsp);
        // Saves the current page under the typed name through MyAsyncTask1. An empty name only
        // shows a toast and keeps the panel open.
        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ur_name = Edit.getText().toString();
                ur_url = webView2.getUrl();
                if (ur_name.equals("")) {
                    Toast.makeText(ADGymCenterMapFActivity.this, getResources().getString(R.string.toast_txt12),
                            Toast.LENGTH_LONG).show();
                } else {
                    MyAsyncTask1 ayt = new MyAsyncTask1();
                    ayt.execute();

                    save.setVisibility(View.GONE);
                    tv11.setFocusable(false);
                    tv2.setFocusable(false);
                    Edit.setFocusable(false);

                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    button23.setFocusable(true);
                    webView2.setFocusable(true);
                    et1.setFocusable(true);

                    if (MainActivity.metertype != 2) {
                        bar_img1.setFocusable(true);
                        bar_img2.setFocusable(true);
                        bar_img3.setFocusable(true);
                    }

                    bar_txt1.setFocusable(true);
                    bar_txt2.setFocusable(true);
                    bar_txt3.setFocusable(true);

                }
            }

        });

        // url list

        listView = (ListView) findViewById(R.id.list);
        // The favourites list shares this panel with the route list. MyAsyncTask2 fills it and
        // re-wires its click handlers each time.
        favorite = (RelativeLayout) findViewById(R.id.favorite);
        web3.setOnTouchListener(downtsp);
        web3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches the saved URLs and moves focus to the list, making the surrounding
                // controls unfocusable until an item is chosen or the panel closes.
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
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

                bar_img1.setFocusable(false);
                bar_img2.setFocusable(false);
                bar_img3.setFocusable(false);

                bar_txt1.setFocusable(false);
                bar_txt2.setFocusable(false);
                bar_txt3.setFocusable(false);

            }

        });
        // The address bar and its title row turn orange together while the field has focus.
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
        button23.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!et1.getText().toString().equals("")) {
                    if (et1.getText().toString().startsWith("http")) {
                        url = et1.getText().toString();
                    } else {
                        url = "http://" + et1.getText().toString();
                    }
                    webView2.loadUrl(url);
                }
            }
        });
        textView301 = (TextView) findViewById(R.id.textView301);
        textView301.setOnTouchListener(downtsp);
        // Offers video or audio, then opens the system content picker with request code 0. The
        // choice is remembered in whichMedia, and the result arrives in onActivityResult.
        textView301.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mediastate = true;
                menu_img.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.GONE);
                String lunch[] = {"影片", "音樂"};
                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(
                        ADGymCenterMapFActivity.this);
                MyAlertDialog.setTitle("請選擇播放種類");
                DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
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
                        } catch (Exception e) {
                            Log.e("AAA", "E" + e.toString());
                            AlertDialog.Builder MyAlert3 = new AlertDialog.Builder(
                                    ADGymCenterMapFActivity.this);
                            MyAlert3.setMessage("E" + e.toString())
                                    .setPositiveButton(
                                            "是",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            })
                                    .setNegativeButton(
                                            "否",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            });
                            AlertDialog logout_dialog = MyAlert3.create();
                            logout_dialog.show();
                        }
                    }
                };
                DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                MyAlertDialog.setItems(lunch, ListClick);
                MyAlertDialog.setNeutralButton("取消", OkClick);
                MyAlertDialog.show();

            }
        });
        // Stop control: it pauses the video and the progress loop without seeking back.
        vedio1.setOnTouchListener(downtsp);
        vedio1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playpause = 0;
                video.pause();
                handler.removeCallbacks(updatesb);
                play.setImageResource(R.drawable.ic_play_dark);
            }
        });

        // Loads the first route list with MyAsyncTask. The top bar is made unfocusable until the
        // list panel is closed or a route is picked.
        tv01.setOnTouchListener(downtsp);
        tv01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressBar.show();
                MyAsyncTask ayt = new MyAsyncTask();
                ayt.execute();

                tv01.setBackgroundResource(R.drawable.map_tv_51_1);
                tv02.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt1.setBackgroundResource(R.drawable.aaa13);
                relativeLayoutBartxt2.setBackgroundResource(R.drawable.aaa14_1);

                back_bar.setFocusable(false);
                ss10.setFocusable(false);
                tv01.setFocusable(false);
                tv02.setFocusable(false);

            }

        });
        // Loads the other route list with MyAsyncTask01 and swaps the highlighted tab backgrounds.
        tv02.setOnTouchListener(downtsp);
        tv02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                progressBar.show();

                MyAsyncTask01 ayt = new MyAsyncTask01();
                ayt.execute();

                tv01.setBackgroundResource(R.drawable.map_tv_52_1);
                tv02.setBackgroundResource(R.drawable.map_tv_53_1);
                relativeLayoutBartxt1.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt2.setBackgroundResource(R.drawable.aaa13_1);

                back_bar.setFocusable(false);
                ss10.setFocusable(false);
                tv01.setFocusable(false);
                tv02.setFocusable(false);

            }

        });

        SeekBar05 = (SeekBar) findViewById(R.id.SeekBar05);
        SeekBar03 = (SeekBar) findViewById(R.id.SeekBar03);
        SeekBar02 = (SeekBar) findViewById(R.id.SeekBar02);
        SeekBar01 = (SeekBar) findViewById(R.id.SeekBar01);
        SeekBar04 = (SeekBar) findViewById(R.id.SeekBar04);
        TextView05 = (TextView) findViewById(R.id.TextView05);
        TextView04 = (TextView) findViewById(R.id.TextView04);
        TextView02 = (TextView) findViewById(R.id.TextView02);
        TextView01 = (TextView) findViewById(R.id.TextView01);
        TextView03 = (TextView) findViewById(R.id.TextView03);

        // The bars run to 105 rather than 100, because MyReceiver sets progress to the percentage
        // plus 2. A rival at 100% sits at 102, which still fits.
        SeekBar05.setMax(105);
        SeekBar03.setMax(105);
        SeekBar02.setMax(105);
        SeekBar01.setMax(105);
        SeekBar04.setMax(105);
        SeekBar05.setOnSeekBarChangeListener(ghj);
        SeekBar03.setOnSeekBarChangeListener(ghj);
        SeekBar02.setOnSeekBarChangeListener(ghj);
        SeekBar01.setOnSeekBarChangeListener(ghj);
        SeekBar04.setOnSeekBarChangeListener(ghj);

        imageButton51 = (ImageButton) findViewById(R.id.imageButton51);
        // Toggles seek mode. While it is on, the browser and media controls cannot take focus, so
        // the d-pad left and right keys fall through to onKeyDown for 5-second seeks. Up or down
        // also leave the mode there.
        imageButton51.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isSeekTo == false) {
                    isSeekTo = true;
                    web1.setFocusable(false);
                    web2.setFocusable(false);
                    web3.setFocusable(false);
                    web4.setFocusable(false);
                    et1.setFocusable(false);
                    button23.setFocusable(false);
                    webView2.setFocusable(false);
                    vedio2.setFocusable(false);
                    vedio3.setFocusable(false);
                } else {
                    isSeekTo = false;
                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    et1.setFocusable(true);
                    button23.setFocusable(true);
                    webView2.setFocusable(true);
                    vedio2.setFocusable(true);
                    vedio3.setFocusable(true);

                }
            }

        });
    }

    // Immersive full screen: hides status and navigation bars
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(3846);
    }

    /**
     * ADMapUtility is built here rather than in onCreate because it takes the street-view image's
     * width and height, which are only known after layout. The null check keeps one instance
     * across later focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(mMapUtility == null) {
            mMapUtility = new ADMapUtility(getApplicationContext(), this, mImageViewStreet.getWidth(), mImageViewStreet.getHeight());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The old loop is removed from the previous handler before mHandler is replaced. The size
        // is measured again, so the immersive re-hide restarts cleanly after each resume.
        mHandler.removeCallbacks(maprunnable);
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
            mHandler.postDelayed(maprunnable, 10000);
        }
        // flag makes the "gomap" setup run only on the first resume. Later resumes, such as after
        // the media picker, skip it, so the countdown is not posted twice.
        if (flag) {
            setupMapIfNeeded();
            textView253 = ((TextView) findViewById(R.id.textView253));

            if (settings.getString("gomap", "0").equals("1")) {
                textView253.setText(getString(R.string.com_facebook_loading));
                textView253.setTextSize(40);
                textView253.setVisibility(View.VISIBLE);
                handler5c.postDelayed(runnable, 1000);
                findViewById(R.id.selectmode).setVisibility(View.INVISIBLE);
                findViewById(R.id.bar_imgq1).setVisibility(View.INVISIBLE);
                findViewById(R.id.bar_imgq2).setVisibility(View.INVISIBLE);
                back_bar.setVisibility(View.GONE);
                bar_txt1.setBackgroundResource(R.drawable.map_tv_52_1);
                bar_txt2.setBackgroundResource(R.drawable.map_tv_55_1);
                bar_txt3.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
                // The lower information panel shows for every meter type except 0.
                switch (MainActivity.metertype) {
                    case 0:

                        break;
                    case 1:
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        break;
                    default:
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        break;
                }
            } else if (settings.getString("gomap", "0").equals("5")) {
                textView253.setVisibility(View.VISIBLE);
                handler5c.postDelayed(runnable, 1000);
                bar_imgq2.setVisibility(View.INVISIBLE);
                ss10.setVisibility(View.INVISIBLE);
                findViewById(R.id.selectmode).setVisibility(View.INVISIBLE);
                back_bar.setVisibility(View.GONE);
                bar_txt1.setBackgroundResource(R.drawable.map_tv_52_1);
                bar_txt2.setBackgroundResource(R.drawable.map_tv_55_1);
                bar_txt3.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt01.setVisibility(View.GONE);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
                relativeLayoutBartxt03.setVisibility(View.GONE);
                Gamemode = true;
                // The game payload is read once and then blanked in preferences, so a later launch
                // does not replay an old race.
                resultNEWRE = settings.getString("resultNEWRE", "");
                mpsid = settings.getString("mpsid", "");
                settings.edit().putString("resultNEWRE", "").commit();
                switch (MainActivity.metertype) {
                    case 0:

                        break;
                    case 1:
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        break;
                    default:
                        findViewById(R.id.information_down).setVisibility(View.VISIBLE);
                        break;
                }
            }
            flag = false;
        }
        // force keep screen on
        switch (MainActivity.metertype) {
            // Type 0 takes bike callbacks only while resumed. onPause clears the listener again.
            case 0:
                ADSpinningBikeController.getInstance().setActionListener(this);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 1:
                break;
            case 2:
                break;
        }
        // Record the start time if none is set yet
        if (ADSportData.StartTime == null) {
            ADSportData.StartTime = new Date(System.currentTimeMillis());
            // StartTime is static and is not cleared in onCreate. The type 0 connection and status
            // checks here run only while it is still unset.
            switch (MainActivity.metertype) {
                case 0:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    ifConnectionError();
                    spinningBikeStatusChanged();
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }

        if (bTrainingStarted) {
            if (MainActivity.metertype == 2) {
                // Start refresh UI timer
                mRefreshUITimer = new Timer();
                // Polling restarts on every resume because onPause cancels this timer. setSize
                // hands the map utility the street view's current size.
                mRefreshUITimer.schedule(new RefreshUITask(), 0, 1000);

                mMapUtility.setSize(mImageViewStreet.getWidth(), mImageViewStreet.getHeight());
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel force keep screen on
        switch (MainActivity.metertype) {
            case 0:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ADSpinningBikeController.getInstance().setActionListener(null);
                break;
            case 1:
                break;
            case 2:
                break;
        }

        if (mRefreshUITimer != null) {
            mRefreshUITimer.cancel();
        }
        mRefreshUITimer = null;
    }

    /**
     * Each meter type undoes its own registrations. Type 1 also stops FloatViewService, and any
     * failure there is ignored. The handler and timer cleanups after super.onDestroy stop the
     * video progress, countdown and type 1 polling callbacks from touching released views.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiverexit);
        switch (MainActivity.metertype) {
            case 0:
                ADSpinningBikeController.getInstance().setBackgroundDisconnectListener(null);
                if (ADSpinningBikeController.getInstance().isComWire()) {
                    try {
                        unregisterReceiver(mReceiver);
                    } catch (IllegalArgumentException e) {
                    }
                }
                break;
            case 1:
                try {
                    Intent svc = new Intent(ADGymCenterMapFActivity.this, FloatViewService.class);
                    stopService(svc);
                } catch (Exception e) {

                }
                break;
            case 2:
                unregisterReceiver(mReceiver);
                mBluetoothAdapter = null;
                mBluetoothService = null;
                break;
        }

        System.gc();
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(updatesb);
        }
        if (handler5c != null)
            handler5c.removeCallbacks(runnable);
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
        }
        mRefreshUI = null;

    }

    /**
     * Once a ride has started, the back key is ignored. Leaving then goes through the stop or
     * summary paths.
     */
    @Override
    public void onBackPressed() {
        if (!bTrainingStarted)
            finish();
    }

    /**
     * Timer tasks run off the main thread, so each tick forwards refreshUI to the UI thread, where
     * views can be changed.
     */
    public class RefreshUITask extends TimerTask {
        @Override
        public void run() {
            ADGymCenterMapFActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUI();
                }
            });
        }
    }

    /**
     * Binds the stats panel and the three bottom-bar buttons, sets units from preferences, and
     * starts every number at zero.
     */
    private void prepareUI()
    {
        sport_data_pane = (View)findViewById(R.id.information_up);
        textView298 = (TextView) findViewById(R.id.textView298);
        textView295 = (TextView) findViewById(R.id.textView295);

        distance = (TextView) findViewById(R.id.iroute_path_distance_textview);

        mImageViewStreet = (ImageView) findViewById(R.id.imageViewStreet);
        mADAltitudeView = (ADAltitudeView) findViewById(R.id.altitudeView01);

        mTV_TimeNumber = (TextView) findViewById(R.id.textView114);
        mTV_DistanceNumber = (TextView) findViewById(R.id.textView133);
        mTV_DistanceUnit = (TextView) findViewById(R.id.textView134);
        mTV_CaloriesNumber = (TextView) findViewById(R.id.textView135);
        mTV_SpeedNumber = (TextView) findViewById(R.id.textView170);
        mTV_SpeedUnit = (TextView) findViewById(R.id.textView179);
        mTV_HrNumber = (TextView) findViewById(R.id.textView265);
        mTV_HrUnit = (TextView) findViewById(R.id.textView266);
        mTV_InclineNumber = (TextView) findViewById(R.id.textView297);

        bar_txt2 = (TextView) findViewById(R.id.bar_txt2);
        bar_txt1 = (TextView) findViewById(R.id.bar_txt1);
        bar_txt3 = (TextView) findViewById(R.id.bar_txt3);
        information_down = findViewById(R.id.information_down);
        information_down.setVisibility(View.GONE);
        rlv001 = findViewById(R.id.rlv001);
        rlv001.setVisibility(View.GONE);
        mode_pane = findViewById(R.id.mapmode);
        media =findViewById(R.id.media);

        rlv002 =findViewById(R.id.rlv002);

        img = (ImageView) findViewById(R.id.img);


        mTV_CaloriesUnit = (TextView) findViewById(R.id.textView157);
        mTV_Calories = (TextView) findViewById(R.id.tv1);

        // view_km 0 shows metric units and any other value imperial. view_cal picks between two
        // calorie label sets in the same way. The value conversion itself is done by the change
        // helpers.
        if(settings.getInt("view_km", 0)==0){
            mTV_DistanceUnit.setText(R.string.mapmode_execution_1r_txt8);
            mTV_SpeedUnit.setText(R.string.mapmode_execution_1c_txt12);
        }else{
            mTV_DistanceUnit.setText(R.string.distance_imperial_unit);
            mTV_SpeedUnit.setText(R.string.speed_imperial_unit);
        }

        if(settings.getInt("view_cal", 0)==0){
            mTV_CaloriesUnit.setText(getResources().getString(R.string.mapmode_execution_1c_txt11));
            mTV_Calories.setText(getResources().getString(R.string.mapmode_execution_3_txt3));
        }else{
            mTV_CaloriesUnit.setText(getResources().getString(R.string.systemset_txt18));
            mTV_Calories.setText(getResources().getString(R.string.systemset_txt17));
        }



        mTV_TimeNumber.setText("0:0");
        mTV_DistanceNumber.setText("0");
        mTV_CaloriesNumber.setText("0");
        mTV_SpeedNumber.setText("0");
        mTV_HrNumber.setText("0");
        mTV_InclineNumber.setText("0");

        bar_txt1.setOnTouchListener(downtsp);
        // Shows the media pane over the map, resets the panel cycle and the map-mode flag, and
        // resumes the video if the video player was the last one chosen.
        bar_txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                mapRelativeLayout.setVisibility(View.GONE);
                bar_txt1.setBackgroundResource(R.drawable.map_tv_51_1);
                bar_txt2.setBackgroundResource(R.drawable.map_tv_56_1);
                bar_txt3.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa13);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
                media_paneflag = false;

                img.setBackgroundColor(Color.parseColor("#000000"));



                media.setVisibility(View.VISIBLE);
                mode_pane.setVisibility(View.GONE);
                mode_paneflag = true;
                sport_data_pane.setVisibility(View.GONE);
                information_down.setVisibility(View.GONE);
                i = 0;

                if(cgWeb == 1){
                    playpause=1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }
        });

        bar_txt2.setOnTouchListener(downtsp);
        // Shows the map again and steps through panels on each press, using i as the step. Game
        // mode has its own four-step cycle, and the normal cycle has three steps.
        bar_txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mapRelativeLayout.setVisibility(View.VISIBLE);
                if(whichMedia==19333) {
                    // Game cycle: step 0 hides every panel, step 1 shows the stats and map-type
                    // row, step 2 shows the lower panel, and step 3 returns to the map-mode pane.
                    // Type 0 skips the lower panel by jumping from step 1 to step 3.
                    switch (i) {
                        case 0:
                            mode_pane.setVisibility(View.GONE);
                            information_down.setVisibility(View.GONE);
                            sport_data_pane.setVisibility(View.GONE);

                            findViewById(R.id.progressrl01).setVisibility(View.GONE);
                            findViewById(R.id.txt5).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.textView111).setBackgroundResource(R.drawable.aaa13);
                            findViewById(R.id.textView113).setBackgroundResource(R.drawable.aaa14_1);
                            findViewById(R.id.textView112).setBackgroundColor(Color.parseColor("#707070"));
                            break;
                        case 1:
                            sport_data_pane.setVisibility(View.VISIBLE);

                            findViewById(R.id.textView111).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.textView112).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.textView113).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.txt5).setBackgroundResource(R.drawable.aaa13_1);
                            findViewById(R.id.textView111).setEnabled(true);
                            findViewById(R.id.textView113).setEnabled(true);
                            findViewById(R.id.textView112).setEnabled(true);
                            findViewById(R.id.progressrl01).setVisibility(View.VISIBLE);

                            if(MainActivity.metertype==0) {
                                i = 3;
                                return;
                            }
                            break;
                        case 2:
                            if(MainActivity.metertype==0) {
                                mode_pane.setVisibility(View.VISIBLE);
                                information_down.setVisibility(View.GONE);
                                i = 0;
                                return;
                            }else{
                                information_down.setVisibility(View.VISIBLE);
                                mode_pane.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            mode_pane.setVisibility(View.VISIBLE);
                            information_down.setVisibility(View.GONE);
                            i = 0;
                            return;

                    }
                    i++;
                }else{


                    // The video is paused whenever the map comes back while video was the chosen
                    // medium.
                    if(whichMedia==0){
                        playpause=0;
                        video.pause();
                        handler.removeCallbacks(updatesb);
                        play.setImageResource(R.drawable.ic_play_dark);
                    }
                    bar_txt1.setBackgroundResource(R.drawable.map_tv_52_1);
                    bar_txt2.setBackgroundResource(R.drawable.map_tv_55_1);
                    bar_txt3.setBackgroundResource(R.drawable.map_tv_54_1);
                    relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                    relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                    relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
                    information_down.setVisibility(View.GONE);
                    mode_pane.setVisibility(View.GONE);
                    mode_paneflag = true;
                    media.setVisibility(View.GONE);

                    // Normal cycle: step 0 shows the stats, step 1 adds the lower panel, and step
                    // 2 hides both and returns to step 0. Type 0 jumps from step 0 straight to
                    // step 2, because it has no lower panel.
                    if(i==0) {
                        mode_paneflag = true;
                        sport_data_pane.setVisibility(View.VISIBLE);
                        img.setBackgroundColor(Color.parseColor("#000000"));

                        if(MainActivity.metertype==0) {
                            i = 2;
                            return;
                        }
                    }else if(i==1){

                        img.setBackgroundColor(Color.parseColor("#000000"));
                        information_down.setVisibility(View.VISIBLE);
                        if(media_paneflag==false&&MainActivity.metertype!=0){
                            media_paneflag =true;
                            media.setVisibility(View.GONE);
                        }
                    }else if(i==2){

                        if(media_paneflag)
                            img.setBackgroundColor(0);
                        sport_data_pane.setVisibility(View.GONE);
                        information_down.setVisibility(View.GONE);
                        i = 0;
                        return;
                    }


                    i++;

                }
            }
        });
        bar_txt3.setOnTouchListener(downtsp);
        // Toggles the map-mode pane on mode_paneflag. Both branches hide the stats and reset the
        // bar_txt2 cycle to step 0.
        bar_txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mapRelativeLayout.setVisibility(View.VISIBLE);
                if(whichMedia==0){
                    playpause=0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
                if(mode_paneflag) {
                    bar_txt1.setBackgroundResource(R.drawable.map_tv_52_1);
                    bar_txt2.setBackgroundResource(R.drawable.map_tv_56_1);
                    bar_txt3.setBackgroundResource(R.drawable.map_tv_53_1);
                    relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                    relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#707070"));
                    relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa13_1);

                    mode_pane.setVisibility(View.VISIBLE);
                    mode_paneflag = false;
                    media_paneflag = true;

                    media.setVisibility(View.GONE);


                    img.setBackgroundColor(0);
                    sport_data_pane.setVisibility(View.GONE);
                    information_down.setVisibility(View.GONE);
                    i = 0;

                }else{
                    bar_txt1.setBackgroundResource(R.drawable.map_tv_52_1);
                    bar_txt2.setBackgroundResource(R.drawable.map_tv_56_1);
                    bar_txt3.setBackgroundResource(R.drawable.map_tv_53_1);
                    relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                    relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#707070"));
                    relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa13_1);
                    mode_pane.setVisibility(View.GONE);
                    mode_paneflag = true;

                    img.setBackgroundColor(0);
                    sport_data_pane.setVisibility(View.GONE);
                    information_down.setVisibility(View.GONE);
                    i = 0;
                }
            }
        });


    }

    /**
     * Once-a-second update for meter type 2. It handles the rest status, then shows time,
     * distance, calories, speed, pulse and incline from ADSportData. It marks the finish, keeps
     * averages and maxima, and moves the runner and the load only when the distance changes.
     */
    private void refreshUI()
    {
        // The empty branches leave the load untouched when the ride has finished or ended in an
        // error. Only a rest status of 1 stops polling and asks the machine for load status 2.
        if (bTrainingStarted) {
            // Check spinning bike is finished or not.
            if (ADSportData.StatusIR == 2 || ADSportData.StatusIR == 3) {
                // Finished: leave the load as it is.
            } else if (bExceptions) {
                // Ended by an exception: leave the load as it is.
            }

            // In rest status, stop polling and request load status 2.
            else if (ADSportData.StatusIR == 1) {
                if(ADSportData.StatusRest == 1){
                    mFuctionHandler.stopCheckSportData();
                    mFuctionHandler.checkSportDataLoadStatus((byte)2);
                }
            }

            // From here on, this field points at textView272 rather than the textView297 bound in
            // prepareUI.
            mTV_InclineNumber = (TextView) findViewById(R.id.textView272);

            // At 99:59 (5999 s) the local runnableTime99 takes over, started once thanks to
            // isTime99. Below that the machine clock is shown and copied into time99, so 12 min 5
            // s gives time99 = 725.
            if(time99 == 5999) {
                if(isTime99 == false){
                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 = true;
                }
            }
            else if(time99 < 5999){
                gg01 = String.format("%02d:%02d", ADSportData.TimeMinute, ADSportData.TimeSecond);
                mTV_TimeNumber.setText(gg01);
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;
                time99 = mTimeMinute*60+mTimeSecond;
            }

            String changkm = change.changempUnit(settings.getInt("view_km", 0), String.format("%.2f", ADSportData.Distance));
            mTV_DistanceNumber.setText(changkm);

            String changcal = change.changempUnit2(settings.getInt("view_cal", 0), String.valueOf(ADSportData.Calories));
            mTV_CaloriesNumber.setText(changcal);

            String changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0), String.format("%.2f", ADSportData.Speed));
            mTV_SpeedNumber.setText(changespeedUnit);

            mTV_HrNumber.setText("" + ADSportData.Pulse);
            mTV_InclineNumber.setText("" + ADSportData.Incline);

            distance.setText(String.format("%.1f/%.1f%s",
                    ADSportData.Distance,mTargetDistance, "單位"));



            mCalories = ADSportData.Calories;
            mDistance = ADSportData.Distance;
            GamepadSocketServer.memberDistance = ADSportData.Distance;



            // Mark the route as finished once the target distance is nearly reached.
            float newDistance = (float) baoliu(ADSportData.Distance, 2);
            // With a 10 km target, the finish flag is written as soon as the distance passes 9 km.
            // The "1" lets the summary code look up the rival place for the saved id.
            if (ADSportData.Distance > mTargetDistance-1) {
                SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc",
                        Context.MODE_PRIVATE);

                settingsadfgcyc.edit().putString("settingsadfgcyc","1").commit();
                settings.edit().putString("cpufinish","").commit();
            }

            // Averages are truncated to two decimals. Speeds 15.0, 15.3 and 15.4 sum to 45.7,
            // which over 3 readings gives 15.2333, then 1523 after scaling and a cast, so 15.23.
            if(ADSportData.Speed>0) {
                countSpeedNumber ++;
                sumSpeedNumber+=ADSportData.Speed;
                double dg = sumSpeedNumber/countSpeedNumber;
                avgSpeedNumber=(int)(dg*100)/100.0;
                if(ADSportData.Speed>maxSpeed) {
                    maxSpeed=(int)(ADSportData.Speed*100)/100.0;
                }
            }

            if(ADSportData.Pulse>0) {
                countPulse ++;
                sumPulse+=ADSportData.Pulse;
                double dg = sumPulse/countPulse;
                avgPulse=(int)(dg);
                if(ADSportData.Pulse>maxPulse) {
                    maxPulse=ADSportData.Pulse;
                }
            }

            if(ADSportData.Incline>0) {
                countLevel ++;
                sumLevel+=ADSportData.Incline;
                double dg = sumLevel/countLevel;
                avgLevel=(int)(dg);
                if(ADSportData.Incline>maxLevel) {
                    maxLevel=ADSportData.Incline;
                }
            }

            // Map work runs only when the distance changes at two-decimal precision. Readings of
            // 1.234 and 1.236 both round to 1.23 and cause no second update.
            if (mCurrentDistance != newDistance) {
                mMapUtility.setInclineDot(ADSportData.Distance);
                mCurrentDistance = newDistance;
                updateRunnerLocation((float) ADSportData.Distance);
                updateLoad();
            }
        }

    }

    /**
     * Runs each second for meter type 1 through RefreshUI, doing nothing while the ADFunction
     * status is 2. It shows the stats and keeps a calorie total that survives counter resets. It
     * ends the ride at the target, gathers averages and maxima, refreshes the street view, and
     * sets the load through updateLoadIC.
     */
    void UpdateUI() {

        if ( mADFunction.getSportStatus() != 2) {
            String changkm;
            // Metric shows the raw kilometre value. Imperial multiplies by 0.62, so 10 km shows
            // 6.20.
            if ((settings.getInt("view_km", 0) == 0)){
                changkm = ADSportData.Distance + "";
            }else {
                float aa = (float)(ADSportData.Distance*0.62);
                changkm = String.format("%.2f", aa);
            }

            mTV_DistanceNumber.setText(changkm);
             String  changespeedUnit =  change.changespeedUnit( settings.getInt("view_km", 0), String.valueOf(ADSportData.Speed)  );
            mTV_SpeedNumber.setText(changespeedUnit);
            if (time99 == 5999){
                if (!isTime99){
                    time99Handler = new Handler();
                    time99Handler.post(runnableTime99);
                    isTime99 = true ;
                }
            }else if (time99 < 5999){
                mTimeMinute = ADSportData.TimeMinute;
                mTimeSecond = ADSportData.TimeSecond;
                String tmm;
                // Two-digit padding, so 5 min 7 s becomes "05:07" and time99 becomes 307.
                if (ADSportData.TimeMinute <10){
                    tmm = "0" + mTimeMinute;
                }else {
                    tmm = String.valueOf(mTimeMinute);
                }
                String tss;
                if (mTimeSecond <10){
                    tss = "0" + mTimeSecond;
                }else {
                    tss = String.valueOf(mTimeSecond);
                }
                time = tmm + ":" +tss;
                mTV_TimeNumber.setText(time);
                time99 = (mTimeMinute*60) + mTimeSecond ;
            }
            // Calories are added up from increments. Readings 10, 12 and then 3 give totals 10, 12
            // and 15, because a reading below the previous one is treated as a reset counter and
            // counted in full.
            if (siic > ADSportData.Calories){
                siic = 0;
            }
            caloriessum += ADSportData.Calories - siic;
            siic = ADSportData.Calories;


            String changcal = change.changempUnit2( settings.getInt("view_cal", 0), String.valueOf(caloriessum)  );
            mTV_CaloriesNumber.setText(changcal);
            mTV_HrNumber.setText(String.valueOf(ADSportData.Pulse));
            mTV_InclineNumber.setText("" + mNowLoad);

            mTimeMinute = ADSportData.TimeMinute;
            mTimeSecond = ADSportData.TimeSecond;
            mCalories  = ADSportData.Calories;
            mDistance = ADSportData.Distance;
            GamepadSocketServer.memberDistance = ADSportData.Distance;

        // Reaching the target stops the machine, tries to drop the game receiver, and saves. The
        // bDataSaved guard in saveData stops later ticks from opening a second result screen while
        // this timer keeps firing.
        if (ADSportData.Distance >= mTargetDistance){
            SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", 0);
            settingsadfgcyc.edit().putString("settingsadfgcyc","1").commit();
            settings.edit().putString("cpufinish", "").commit();
            mADFunction.Stop();
            try {
                unregisterReceiver(myReceiver);
            } catch (Exception e){}
            saveData();

        }
            //-----------------------------------------------------------------------------------
            // 計算阻力自動調整
            float newDistance = (float)baoliu(ADSportData.Distance,2);
            // Watt readings of 3 or less are left out of the average and the maximum.
            if(ADSportData.Watt > 3){
                countWATT++;
                sumWATT+= ADSportData.Watt;
                avgWATT =(int)(sumWATT/countWATT)  ;
                if(ADSportData.Watt > maxWatt){
                    maxWatt = (int)ADSportData.Watt;
                }
            }
            if (ADSportData.Speed > 0) {
                countSpeedNumber++;
                sumSpeedNumber += ADSportData.Speed;
                avgSpeedNumber =  ((int)((sumSpeedNumber/countSpeedNumber)*100))/100.0 ;
                if (ADSportData.Speed > maxSpeed ){
                    maxSpeed =   ((int)(((ADSportData.Speed)*100))) / 100.0;
                }
            }
            if (ADSportData.Pulse > 0){
                countPulse++;
                sumPulse += ADSportData.Pulse;
                avgPulse = (int) (sumPulse/countPulse);
                if (ADSportData.Pulse > maxPulse){
                    maxPulse = ADSportData.Pulse;
                }
            }
            if (ADSportData.Rpm > 0){
                countRpm++;
                sumRpm += ADSportData.Rpm;
                avgRpm = (int)(sumRpm/countRpm);
                if (ADSportData.Rpm > maxRpm){
                    maxRpm = ADSportData.Rpm;
                }
            }
            // Level stats use the load set by updateLoadIC and skip the initial -1.
            if (mNowLoad > 0){
                countLevel++;
                sumLevel += mNowLoad;
                avgLevel = (int)(sumLevel/countLevel);
                if (mNowLoad > maxLevel){
                    maxLevel = mNowLoad;
                }
            }

            if (mCurrentDistance != newDistance)
            {

                mMapUtility.setInclineDot(ADSportData.Distance);
                mCurrentDistance = newDistance;
                updateRunnerLocation((float)ADSportData.Distance);
                //-----------------------------------------------------------------圖片計算
                if (mMapUtility.da02 - ADSportData.Distance * 1000.0 > 100) {
                    // Keeps the utility's da02 mark within about 100 m of the rider. With the
                    // rider at 1.2 km (1200 m), a da02 of 1350 is pulled back to 1150, and a da02
                    // of 1050 is moved up to 1200.
                    mMapUtility.da02 = ADSportData.Distance * 1000.0 - 50;
                } else if (mMapUtility.da02 - ADSportData.Distance * 1000.0 <= -100) {
                    mMapUtility.da02 = ADSportData.Distance * 1000.0;
                }
                // 計算當前位置是否大於截圖間距
                double newDistance01 = ADSportData.Distance * 1000.0;

                // The path index and interpolated point for the current metre mark feed the
                // street-view request. It is sent only once the utility's da counter passes 30,
                // and the counter is then reset to 0.
                int index = mMapUtility.getBasePathPointIndex(newDistance01);
                LatLng location01 = mMapUtility.getRunnerLocation33(index, newDistance01);
                if (mMapUtility.da > 30) {

                    mMapUtility.getStreetViewRequset(location01, mMapUtility.mPathPoints.get(index).getDegree());
                    mMapUtility.da = 0;
                }


                //-----------------------------------------------------------------圖片計算
            }


            // Watt and rpm fields are refreshed on every tick. The load follows last, so the
            // incline field ends up showing the new load.
            textView295.setText(( ( int)ADSportData.Watt)+ "");
            textView298.setText(String.format("%d",ADSportData.Rpm));
            updateLoadIC();
        }
    }

    //----------------------------------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------------------------------
    // 讓坡度與道路坡度一致
    private void updateLoadIC() {
        // 自動調整
        if (mMapUtility.getAltitudeListSize() > 0) {
            // Load follows the altitude share of the route. With an altitude range of 50, a
            // current altitude 20 above the minimum, MaxLoad 32 (cap 24) and magnification 0.67,
            // the load is ceil(24 × 0.4 × 0.67) = ceil(6.43) = 7, clamped to 1..24. A zero range
            // becomes 1 so the division stays defined.
            float range = mMapUtility.getRange();
            if (range == 0.0f) {
                range = 1.0f;
            }
            float currentAltitude = (mMapUtility.getAltitude() - mMapUtility.getMinValue());
            float temp = currentAltitude / range;
            int maxRideLoad = ADSportData.MaxLoad * 3 / 4;
            int load = (int) Math.ceil(maxRideLoad * temp * FloatViewService.Magnification);
            if (load > maxRideLoad) {
                load = maxRideLoad;
            }
            if (load < 1) {
                load = 1;
            }
            if (mNowLoad != load) {
                mNowLoad = load;
            }
            mADFunction.SetRideLoad(mNowLoad);
            mTV_InclineNumber.setText("" + mNowLoad);
        }

    }

    /**
     * Type 2 load in integer steps. With MaxIncline 12 there are 9 levels. A range of 90 gives
     * steps of 10, so an altitude 45 above the minimum gives 45 / 10 + 1 = 5. With no altitude
     * data, or a range under 9, the load is 1.
     */
    private void updateLoad() {
        int load;
        if (mMapUtility.getAltitudeListSize() == 0 || mMapUtility.getRange() < ADSportData.MaxIncline * 3 / 4) {
            load = 1;
        } else {
            load = ((mMapUtility.getAltitude() - mMapUtility.getMinValue()) / (mMapUtility.getRange() / (ADSportData.MaxIncline * 3 / 4)) + 1);
        }
        // Sends the load together with the route length to the type 2 machine and keeps the load
        // for display.
        mFuctionHandler.sendIRouteInfo(load, mTargetDistance);
        mNowLoad = load;

    }

    /**
     * Called from onCreate and the first onResume. The null check means nothing is redone once
     * onMapReady has set mMap.
     */
    private void setupMapIfNeeded() {
        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // getMapAsync delivers the map through a callback, so mMap is normally still null
            // right after this call; onMapReady then runs the setup.
            mapFragment.getMapAsync(this);
            if (mMap != null) {
                mMap.clear();
                setupMap();
            }
        }
    }

    /**
     * The runner starts hidden at (0, 0). onMapUtilityGetLocation places and shows it once the
     * first ride position arrives.
     */
    private void initRunnerMarker() {

        Marker runnerMarker = mMap.addMarker(new MarkerOptions().draggable(false).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ge_runingman01)
        ).anchor(0.5f, 1.0f).visible(false).position(new LatLng(0, 0)));
        mMarkers.add(runnerMarker);
    }

    /**
     * Enables the my-location button and layer and hides the zoom buttons. The click listener
     * returns false, so the map keeps its default marker-tap behaviour. The runner marker is added
     * last and takes index 0.
     */
    private void setupMap() {
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.setMyLocationEnabled(true);

        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {

            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }
        });
        initRunnerMarker();
    }

    /**
     * GPS is preferred, then the network provider, then whatever enabled provider the default
     * Criteria picks. It returns null when there is no location manager.
     */
    private String getLocationProvider() {
        String provider = null;
        if (mLocationManager != null) {
            boolean isEnableGPS = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isEnableNetwork = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isEnableGPS) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (isEnableNetwork) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                Criteria criteria = new Criteria();
                provider = mLocationManager.getBestProvider(criteria, true);
            }
        }
        return provider;
    }

    /**
     * The last known fix can be null on a fresh device, and moveToCurrentLocation then leaves the
     * camera alone.
     */
    private Location getCurrentLocation() {
        if (mLocationManager != null) {
            String provider = getLocationProvider();
            if (provider != null) {
                return mLocationManager.getLastKnownLocation(provider);
            }
        }
        return null;
    }

    private void moveToCurrentLocation() {
        Location location = getCurrentLocation();
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng latlng = new LatLng(latitude, longitude);

            if (mIsFirstZoomTo) {
                mIsFirstZoomTo = false;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));//zoom是地圖精細度
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
            }
        }
    }

    /**
     * Rebuilds the markers from the current list. The old entry 0 (runner) is dropped for a new
     * runner, entry 1 becomes the titled start, entry 2 the end, and entries 3 and up the way
     * points. So route points A, B, C, D end up as runner, start A, end B, way points C and D.
     */
    private void reloadMapObjects() {
        mMap.clear();
        Marker[] objs = mMarkers.toArray(new Marker[0]);
        mMarkers.clear();
        initRunnerMarker();

        int size = objs.length;
        if (size > 1) {
            for (int i = 1; i < size && i < 3; i++) {
                // The start and end icons use an off-centre anchor of 0.263 and 0.758, and their
                // info windows are opened straight away.
                String title = (i == 1) ? getString(R.string.start) : "end";
                int id = (i == 1) ? R.drawable.gym_center_plan_route_icon_start : R.drawable.gym_center_plan_route_icon_end;
                Marker obj = objs[i];
                Marker marker = mMap.addMarker(new MarkerOptions().position(obj.getPosition()).title(title).draggable(false).icon(
                        BitmapDescriptorFactory.fromResource(id)).anchor(0.263f, 0.758f));
                marker.showInfoWindow();
                mMarkers.add(marker);
            }
            for (int i = 3; i < size; i++) {
                Marker obj = objs[i];
                Marker marker;
                // Way points stay transparent in game mode, just as when they were first added.
                if(Gamemode){//-----------------------------------------------------------------------------------------------------------透明點
                    marker = mMap.addMarker(new MarkerOptions().position(obj.getPosition()).draggable(false).alpha(0.0f).anchor(0.5f, 1.0f));
                }else {
                    marker = mMap.addMarker(new MarkerOptions().position(obj.getPosition()).draggable(false).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point)).anchor(0.5f, 1.0f));
                }
                mMarkers.add(marker);
            }
        }
        getgetDirectionPath();
    }

    private void getgetDirectionPath() {

        // Needs the runner plus start and end. Start and end go to the map utility as origin and
        // destination, and every later marker as an ordered way point, along with the altitude
        // view and the current target.
        if (mMarkers.size() >= 3) {
            ArrayList<LatLng> wayPoint = new ArrayList<LatLng>();
            for (int i = 3; i < mMarkers.size(); i++) {
                wayPoint.add(mMarkers.get(i).getPosition());
            }
            mMapUtility.getDirection(
                    mContext,
                    mMarkers.get(1).getPosition(),
                    mMarkers.get(2).getPosition(),
                    wayPoint, mADAltitudeView, mTargetDistance);
        }
    }




    /**
     * Resumes a paused ride and swaps the start and pause images, so only the pause image stays
     * focusable. After 99:59, the local clock is restarted as well.
     */
    public void start(View v) {
        if (MainActivity.metertype == 0) {
            ADSpinningBikeController.getInstance().resumeStart();
            bar_img1.setImageResource(R.drawable.quick_tv_27);
            bar_img2.setImageResource(R.drawable.quick_tv_10_1);
            bar_img1.setFocusable(false);
            bar_img2.setFocusable(true);
        }else if (MainActivity.metertype == 1) {
            bar_img1.setImageResource(R.drawable.quick_tv_27);
            bar_img2.setImageResource(R.drawable.quick_tv_10_1);
            bar_img1.setFocusable(false);
            bar_img2.setFocusable(true);
            mADFunction.Start();
        }else if (MainActivity.metertype == 2) {

        }

        bTrainingStarted = true;
        if (isTime99){
            time99Handler.post(runnableTime99);
        }

    }

    /**
     * Pauses the machine and the local clock after 99:59. The focus swap mirrors start().
     */
    public void mButtonPause(View v) {
        if (MainActivity.metertype == 0) {
            ADSpinningBikeController.getInstance().pause();
            bar_img1.setImageResource(R.drawable.quick_tv_9_1);
            bar_img2.setImageResource(R.drawable.quick_tv_28);
            bar_img1.setFocusable(true);
            bar_img2.setFocusable(false);
        }else if (MainActivity.metertype == 1) {
            bar_img1.setImageResource(R.drawable.quick_tv_9_1);
            bar_img2.setImageResource(R.drawable.quick_tv_28);
            bar_img1.setFocusable(true);
            bar_img2.setFocusable(false);
            mADFunction.Pause();
        }else if (MainActivity.metertype == 2) {

        }
        if (isTime99){
            time99Handler.removeCallbacks(runnableTime99);
        }
    }
    /**
     * Type 0 only asks the controller to stop, and its summary follows from
     * onSpinningBikeStatusChanged. Type 1 stops and saves directly.
     */
    public void mButtonStop(View v) {
        if (MainActivity.metertype == 0) {
            rlv002.setVisibility(View.GONE);
            ADSpinningBikeController.getInstance().stop();
        }else if (MainActivity.metertype == 1) {
            rlv002.setVisibility(View.GONE);
            mADFunction.Stop();
            saveData();
        }else if (MainActivity.metertype == 2) {

        }
    }
    /**
     * Type 1 counterpart of RefreshUITask. It forwards each timer tick to UpdateUI on the UI
     * thread.
     */
    public class RefreshUI extends TimerTask {
        @Override
        public void run() {
            ADGymCenterMapFActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //速度、時間更新
                    UpdateUI();
                }
            });
        }
    }

    /**
     * Ends a type 1 ride. It stops the local clock, makes sure it runs only once, looks up the
     * rival place if the finish flag is set, and then takes a map snapshot whose callback writes
     * the image and opens the result screen.
     */
    void saveData() {
        //時間99
        if(isTime99){
            time99Handler.removeCallbacks(runnableTime99);
        }

        //儲存訓練資料
        synchronized (getClass()) {
            // The first caller sets the flag inside a block locked on the class object. Any later
            // call, even from another thread, returns before a second snapshot is requested.
            if (bDataSaved) {
                return;
            }
            bDataSaved = true;
        }

        //判斷是否有紀錄SN的數據
        if (getSharedPreferences("adfgcyc", 0).getString("settingsadfgcyc", "0").equals("1")) {

            //由名稱與SN對應表取得名稱
            try {
                // If no place was recorded for the saved id, the stored place is simply absent.
                // Any exception here leaves ordernameaa empty.
                ordernameaa = ordername.get(settings.getString("id", ""));
                settings.edit().putString("zpuSNO", ordernameaa).commit();
            } catch (Exception c) {
                ordernameaa = "";
            }

        }

        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {

                // "aa" puts the locale's AM or PM marker before the 24-hour time, and startTime is
                // written the same way, so the range reads like "PM14:05~PM14:40".
                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());

                try {
                    // Calls WebView.onPause through reflection so that any media playing in the
                    // browser panel stops before the activity finishes. A failure is ignored.
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(webView2, (Object[]) null);
                } catch (Exception e) {
                }

                //同時存到SDcARD裡面
                bitmap = snapshot;
                try {
                    // The JPEG is written at quality 50 to one fixed file in the public DCIM
                    // folder, overwriting the previous ride's image. The same path goes into the
                    // bundle as pathofBmp.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(ADGymCenterMapFActivity.this, Activity_sportresult_mapmode.class);

                Bundle mBundle = new Bundle();

                try {

                    // TopDefauut is "1" only when a target was set and the ridden distance (as
                    // shown, in the route's km) reached it; the flag is cleared after use so a later
                    // save reports "0".
                    if (TopDefauut) {
                        if (mDistance >= target) {
                            mBundle.putString("TopDefauut", "1");
                        } else {
                            mBundle.putString("TopDefauut", "0");
                        }
                        TopDefauut = false;

                    } else {
                        mBundle.putString("TopDefauut", "0");
                    }

                    mBundle.putString("mapType", "1");

                    mBundle.putString("mpsid", mpsid);
                    mBundle.putString("mpsSubject", mpsSubject);
                    mBundle.putString("mpsKM", mpsKM);
                    mBundle.putString("TimeNumber", time);
                    mBundle.putString("TimeTimeRange", startTime + "~" + endTime);

                    mBundle.putString("startTime", startTime2);
                    // Type 1 reports the accumulated calorie total here, not the last raw reading.
                    mBundle.putString("DistanceNumber", String.format("%.2f", mDistance));
                    mBundle.putString("CaloriesNumber", caloriessum + "");
                    mBundle.putString("avgSpeedNumber", String.format("%.2f", avgSpeedNumber));

                    mBundle.putString("avgPulse", avgPulse + "");
                    mBundle.putString("avgWATT", avgWATT + "");
                    mBundle.putString("maxSpeed", String.format("%.2f", maxSpeed));
                    mBundle.putString("maxPulse", maxPulse + "");

                    mBundle.putString("maxRpm", maxRpm + "");
                    mBundle.putString("avgRpm", avgRpm + "");
                    mBundle.putString("maxWatt", maxWatt + "");
                    mBundle.putString("maxLevel", "" + maxLevel);
                    mBundle.putString("avgLevel", avgLevel + "");

                    mBundle.putBoolean("mapmode", true);
                    mBundle.putString("pathofBmp", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");
                    mBundle.putString("ordernameaa", ordernameaa);
                } catch (Exception ex) {

                }


                intent.putExtras(mBundle);

                startActivity(intent);
                finish();
            }

        };

        // Everything after the snapshot, including starting the result screen and finishing,
        // happens in the callback, once the map has rendered its image.
        mMap.snapshot(callback);
    }

    /**
     * Starts the ride if a route is loaded, which means the runner plus start and end exist. It
     * starts the machine for the current meter type, switches the screen to ride layout, records
     * start times, and saves the route as a coordinate string. With fewer markers it only shows a
     * toast.
     */
    public void planRouteBtnPressed(View view) {
        MainActivity.isMotion = true;
        int size = mMarkers.size();
        if (size > 2) {

            View selectmode = findViewById(R.id.selectmode);
            selectmode.setVisibility(View.GONE);

            View relirh01 = findViewById(R.id.relirh01);
            View relirh02 = findViewById(R.id.relirh02);
            findViewById(R.id.relirh03);
            View relirh04 = findViewById(R.id.relirh04);

            View ibmode = findViewById(R.id.ibmode);
            View totaldistanceRl = findViewById(R.id.totaldistanceRl);
            TextView textView276 = (TextView) findViewById(R.id.textView276);
            TextView textView273 = (TextView) findViewById(R.id.textView273);

            //設置目標距離

            if (MainActivity.metertype == 0) {
                ibmode.setVisibility(View.GONE);
                relirh01.setVisibility(View.VISIBLE);
                relirh04.setVisibility(View.GONE);
                totaldistanceRl.setVisibility(View.VISIBLE);
                relirh01.setVisibility(View.VISIBLE);
                relirh04.setVisibility(View.GONE);

                // The target is shown in km, or in miles at 0.62 per km, so a 20.0 km route shows
                // 12.4.
                if (settings.getInt("view_km", 0) == 0) {
                    textView276.setText(R.string.mapmode_execution_1r_txt8);
                    textView273.setText(String.format("%.1f", mTargetDistance));
                } else {
                    textView276.setText(R.string.distance_imperial_unit);
                    textView273.setText(String.format("%.1f", mTargetDistance * 0.62));
                }

                ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
                // Type 0 starts with the gear ratio saved in preferences, falling back to 1.
                ADSpinningBikeController.getInstance().start(0, 0, 0, 0,settings.getFloat("gearRatioNum",1));
                bar_img1.setImageResource(R.drawable.quick_tv_27);
            } else if (MainActivity.metertype == 1) {
                // Type 1 opens the difficulty row at 60 dp with easy selected. The magnification
                // itself stays as last set.
                levelLinearLayout.getLayoutParams().height = (int) (60 * getResources().getDisplayMetrics().density);

                easyBtn.setFocusable(false);
                normalBtn.setFocusable(true);
                professionalBtn.setFocusable(true);

                ibmode.setVisibility(View.VISIBLE);
                relirh01.setVisibility(View.VISIBLE);
                relirh04.setVisibility(View.GONE);

                bar_img1.setImageResource(R.drawable.quick_tv_27);

                // A new ADFunction is created in km mode and started, and RefreshUI then polls it
                // every second, starting immediately.
                mADFunction = new ADFunction();

                mADFunction.SetDistanceType("KM");
                mADFunction.OtherMode(0, 0, 0);
                mADFunction.Start();
                mRefreshUI = new Timer();
                mRefreshUI.schedule(new RefreshUI(), 0, 1000);

                relirh02.setVisibility(View.VISIBLE);
                mADAltitudeView.drawWholeProfile = false;
            } else if (MainActivity.metertype == 2) {
                // Type 2 passes the route length and the route training type through the static
                // ADSportData, then opens ADLoadingActivity to run the machine.
                ADSportData.TotalDistance = mTargetDistance;
                ADSportData.TrainingType = ADSportData.TrainingTypeIRoute;
                Intent intent = new Intent(mContext, ADLoadingActivity.class);
                startActivity(intent);

                ibmode.setVisibility(View.GONE);
                relirh01.setVisibility(View.GONE);
                relirh04.setVisibility(View.VISIBLE);

                mADAltitudeView.drawWholeProfile = false;
                bTrainingStarted = true;

                relirh01.setVisibility(View.GONE);
                relirh02.setVisibility(View.GONE);

            }

            rlv001.setVisibility(View.VISIBLE);

            for (Marker marker : mMarkers) {
                marker.setDraggable(false);
            }

            ss10.setVisibility(View.GONE);
            bar_imgq2.setVisibility(View.GONE);
            back_bar.setVisibility(View.GONE);

            rlv002.setVisibility(View.VISIBLE);

            bar_txt1.setBackgroundResource(R.drawable.map_tv_52_1);
            bar_txt2.setBackgroundResource(R.drawable.map_tv_55_1);
            bar_txt3.setBackgroundResource(R.drawable.map_tv_54_1);


            relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
            relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
            relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);


            mode_pane.setVisibility(View.GONE);

            i = 0;
            img.setBackgroundColor(Color.parseColor("#000000"));


            sport_data_pane.setVisibility(View.VISIBLE);
            information_down.setVisibility(View.VISIBLE);

            // Stats and lower panel are now visible. Step 2 means the next bar_txt2 press hides
            // them again.
            i = 2;


            if (MainActivity.metertype == 0) {
                information_down.setVisibility(View.GONE);//其他模式時是不可能要顯示的
            }

            // startTime is local time for display. startTime2 is in GMT in the form
            // "2024-01-31-06:05:00", using the 24-hour HH pattern.
            SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
            startTime = dateformat2.format(new Date());

            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
            startTime2 = dateformat3.format(new Date());

            // Every marker from the start onward is joined as "lat,lng" and separated by ";". A
            // start at (25.0, 121.0) and an end at (25.2, 121.4) give "25.0,121.0;25.2,121.4". The
            // runner at index 0 is left out.
            for(int i = 1; i < mMarkers.size(); i++) {
                routePathString = routePathString + mMarkers.get(i).getPosition().latitude;
                routePathString = routePathString + ",";
                routePathString = routePathString + mMarkers.get(i).getPosition().longitude;

                if(i == mMarkers.size()-1)
                {

                }
                else
                {
                    routePathString = routePathString + ";";
                }
            }
            // This local settings hides the field and opens a second preferences file, which
            // stores the route string, kind, length and map type for later screens.
            SharedPreferences settings = getSharedPreferences("GIYU", 0);
            settings.edit().putString("routePathString",routePathString).commit();
            settings.edit().putString("mapkind","0").commit();
            settings.edit().putBoolean("routemode01flag", false).commit();
            settings.edit().putString("mpsKM",""+mMapUtility.getTotalDistance()).commit();

            settings.edit().putString("mapType","1").commit(); //讓給result作判斷
        } else {
            Toast.makeText(this, getString(R.string.warning01), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Normal map. The street-view image is hidden and the utility is told to stop requesting
     * street views. Its tab is disabled while selected, so the remote cannot re-press it.
     */
    public void mapModeBtnPressed(View view) {

        TextView textView111 = (TextView) findViewById(R.id.textView111);
        TextView textView113 = (TextView) findViewById(R.id.textView113);
        TextView textView112 = (TextView) findViewById(R.id.textView112);

        textView111.setEnabled(false);
        textView113.setEnabled(true);
        textView112.setEnabled(true);

        textView111.setBackgroundResource(R.drawable.map_tv_51_1);
        textView113.setBackgroundResource(R.drawable.map_tv_54_1);
        textView112.setBackgroundResource(R.drawable.map_tv_56_1);

        relativeLayout111.setBackgroundResource(R.drawable.aaa13);
        relativeLayout112.setBackgroundColor(Color.parseColor("#707070"));
        relativeLayout113.setBackgroundResource(R.drawable.aaa14_1);

        relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);


        progressrl01.setVisibility(View.GONE);

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (mImageViewStreet.getVisibility() == View.VISIBLE) {
            mImageViewStreet.setVisibility(View.INVISIBLE);
        }
        mMapUtility.shouldRequestStreetView(false);

        TextView txt5 = (TextView) findViewById(R.id.txt5);

        txt5.setBackgroundResource(R.drawable.map_tv_54_1);

    }

    /*衛星地圖*/
    public void hybridModeBtnPressed(View view) {
        // Satellite map with labels. It hides the street view the same way as the normal mode.
        progressrl01.setVisibility(View.GONE);
        TextView textView111 = (TextView) findViewById(R.id.textView111);
        TextView textView113 = (TextView) findViewById(R.id.textView113);
        TextView textView112 = (TextView) findViewById(R.id.textView112);

        textView111.setEnabled(true);
        textView113.setEnabled(false);
        textView112.setEnabled(true);

        textView111.setBackgroundResource(R.drawable.map_tv_52_1);
        textView113.setBackgroundResource(R.drawable.map_tv_53_1);
        textView112.setBackgroundResource(R.drawable.map_tv_56_1);

        TextView txt5 = (TextView) findViewById(R.id.txt5);

        txt5.setBackgroundResource(R.drawable.map_tv_54_1);
        relativeLayout111.setBackgroundResource(R.drawable.aaa14);
        relativeLayout112.setBackgroundColor(Color.parseColor("#707070"));
        relativeLayout113.setBackgroundResource(R.drawable.aaa13_1);

        relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);

        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        if (mImageViewStreet.getVisibility() == View.VISIBLE) {
            mImageViewStreet.setVisibility(View.INVISIBLE);
        }
        mMapUtility.shouldRequestStreetView(false);


    }

    /**
     * Shows the street-view image, turns requests on, and pushes the current distance at once, so
     * an image is requested without waiting for the next distance change.
     */
    public void streetModeBtnPressed(View view) {

        TextView textView111 = (TextView) findViewById(R.id.textView111);
        TextView textView113 = (TextView) findViewById(R.id.textView113);
        TextView textView112 = (TextView) findViewById(R.id.textView112);

        textView111.setEnabled(true);
        textView113.setEnabled(true);
        textView112.setEnabled(false);


        textView111.setBackgroundResource(R.drawable.map_tv_52_1);
        textView113.setBackgroundResource(R.drawable.map_tv_54_1);
        textView112.setBackgroundResource(R.drawable.map_tv_55_1);

        relativeLayout111.setBackgroundResource(R.drawable.aaa14);
        relativeLayout112.setBackgroundColor(Color.parseColor("#151f25"));
        relativeLayout113.setBackgroundResource(R.drawable.aaa14_1);
        relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);

        TextView txt5 = (TextView) findViewById(R.id.txt5);

        progressrl01.setVisibility(View.GONE);
        txt5.setBackgroundResource(R.drawable.map_tv_54_1);
        mImageViewStreet.setVisibility(View.VISIBLE);
        mMapUtility.shouldRequestStreetView(true);

        updateRunnerLocation((float) ADSportData.Distance);
    }

    /**
     * Every distance update reaches the map utility through here.
     */
    private void updateRunnerLocation(float distance) {
        mMapUtility.updateCurrentDistance(distance);
    }

    /**
     * Rounds to two decimal places, the precision every caller here passes. 3.14159 gives 314.159
     * after scaling, which rounds to 314, so 3.14.
     */
    private double baoliu(double d, int len) {
        double multiplier = Math.pow(10, 2);
        d = Math.round(d * multiplier) / multiplier;
        return d;
    }

    /**
     * Map-utility callback with the resolved route. It stores the length as the ride target and
     * draws the route in semi-transparent blue (alpha 0xAA) at z-index 5, below the red ridden
     * path at 10.
     */
    @Override
    public void onMapUtilityGetDirectionPath(double totalDistance, Iterable<LatLng> points) {
        mTargetDistance = totalDistance;

        Log.i("test", String.format("totalDistance : %f", totalDistance));
        mMap.addPolyline(new PolylineOptions().addAll(points).width(8).color(0xAA1E90FF).geodesic(false).zIndex(5));

        if (MainActivity.metertype != 0) {
            information_down.setVisibility(View.VISIBLE);
        }

        //gameMode

        if (Gamemode) {
            // Game mode gets fresh, empty PolylineOptions for all five rival slots and a hidden
            // marker with a rival icon.
            for (int i1 = 0; i1 < 5; i1++) {
                plo[i1] = new PolylineOptions();
            }

            //建立新的marker  然後再傳進去
            Marker newq_marker = mMap.addMarker(new MarkerOptions().draggable(false).icon(BitmapDescriptorFactory.fromResource(rdarrays[i])).anchor(0.5f, 1.0f).visible(false).position(new LatLng(0, 0)));
            gmnewMarker[i] = newq_marker;
        }
    }

    /**
     * Map-utility callback with the rider's position. The camera always follows it. Outside game
     * mode the runner marker is shown and moved there, and the ridden points are drawn in red over
     * the blue route.
     */
    @Override
    public void onMapUtilityGetLocation(LatLng location, List<LatLng> points) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        if (!Gamemode) {
            if (mMarkers.get(0).isVisible() == false) {
                mMarkers.get(0).setVisible(true);
            }
            mMarkers.get(0).setPosition(location);
            mMap.addPolyline(new PolylineOptions().addAll(points).width(9).color(0xFFFF0000).geodesic(false).zIndex(10));
        }
    }

    @Override
    public void onGameMapUtilityGetLocation(LatLng location, List<LatLng> points, String colors, int zindexvalues, int orderC) {

        // Replaces rival orderC's previous line. The first time there is none, and the error is
        // ignored. Points are added to that slot's PolylineOptions, which is reused across calls.
        // The z-index 1015 minus zindexvalues puts a rival with a larger value lower, so 35 gives
        // 980.
        try {
            polyline[orderC].remove();
        } catch (Exception ex) {
        }

        //Marker 的圖示
        try {
            // A slot without a marker gets a visible one with its own icon. Later calls show it
            // and move it to the reported position.
            if (gmnewMarker[orderC] == null || gmnewMarker[orderC].equals(null)) {
                Marker newq_marker = mMap.addMarker(new MarkerOptions().draggable(false).icon(BitmapDescriptorFactory.fromResource(rdarrays[orderC])).anchor(0.5f, 1.0f).visible(true).position(new LatLng(0, 0)));
                gmnewMarker[orderC] = newq_marker;
            } else {
                gmnewMarker[orderC].setVisible(true);
                gmnewMarker[orderC].setPosition(location);
            }
        } catch (Exception ex) {

        }

        //然後path Polyline

        polyline[orderC] = mMap.addPolyline(plo[orderC].addAll(points).width(15).color(Color.parseColor(colors)).geodesic(false).zIndex(1015 - zindexvalues));
    }

    /**
     * The street-view image is drawn into a new ARGB_8888 bitmap before it is shown, so the view
     * holds its own copy rather than the bitmap passed in.
     */
    @Override
    public void onMapUtilityGetStreetView(Bitmap bitmap) {

        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas commentCanvas = new Canvas(newBitmap);
        commentCanvas.drawBitmap(bitmap, 0, 0, null);

        mImageViewStreet.setImageBitmap(newBitmap);
    }

    /**
     * The slow-down warning is an animated GIF from the app assets, shown in a WebView in its
     * phone or tablet size. The text and the view are simply made visible, and this code does not
     * hide them again.
     */
    private void showSlowDownDialog() {
        System.gc();
        slowdownwebView = (WebView) findViewById(R.id.slowdownwebViewmap);
        textView80 = (TextView) findViewById(R.id.textView80map);
        slowdownwebView.getSettings().setUseWideViewPort(true);
        slowdownwebView.getSettings().setLoadWithOverviewMode(true);
        slowdownwebView.setBackgroundColor(Color.BLACK);//设置背景色
        if (ADApplication.isTablet(this)) {
            slowdownwebView.loadUrl("file:///android_asset/run-pad.gif");
        }else{
            slowdownwebView.loadUrl("file:///android_asset/run-phone.gif");
        }
        textView80.setVisibility(View.VISIBLE);
        slowdownwebView.setVisibility(View.VISIBLE);
    }



    /**
     * Map-utility callback with start and stop positions. Both markers are appended to mMarkers,
     * and the camera zooms to 15 on the start.
     */
    @Override
    public void onMaputilityApplyStartStopLocation(LatLng start, LatLng stop) {
        Marker start_marker = mMap.addMarker(new MarkerOptions().position(start).title(getString(R.string.start)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_start)).anchor((float) 0.263, (float) 0.758));
        Marker stop_marker = mMap.addMarker(new MarkerOptions().position(stop).title("end").draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_end)).anchor((float) 0.263, (float) 0.758));
        mMarkers.add(start_marker);
        mMarkers.add(stop_marker);

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
    }

    /**
     * Runs the type 2 summary capture once per activity, however many stop broadcasts arrive.
     */
    private void showWorkoutSummary() {
        if(!bFinished) {
            bFinished = true;
            captureScreen();
        }
    }
    /**
     * Type 2 summary. In the snapshot callback it stops the local clock, looks up the rival place
     * if the finish flag is set, saves the map image, sends key command 3 to the machine, and
     * starts the result screen with the last polled stats. Watts are reported as 0.
     */
    public void captureScreen() {
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                if(isTime99){
                    time99Handler.removeCallbacks(runnableTime99);
                }
                SharedPreferences settings0 = getSharedPreferences("adfgcyc", 0);
                String sgflaog = settings0.getString("settingsadfgcyc", "0");
                Log.e("ordername", "settingsadfgcyc:" + sgflaog);
                if (sgflaog.equals("1")) {
                    try {
                        ordernameaa = ordername.get(settings.getString("id", ""));
                        Log.e("ordernameaa", ordernameaa);
                        settings.edit().putString("zpuSNO", ordernameaa).commit();
                    } catch (Exception e) {
                        ordernameaa = "";
                        Log.e("ordername", "e:" + e.toString());
                    }
                }
                bitmap = snapshot;
                try {
                    File file = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + "/FitHiWayMap.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());

                try {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(webView2, (Object[]) null);
                } catch (Exception e) {
                }

                mFuctionHandler.sendKeyCommand((byte) 3);
                Intent ws = new Intent(mContext, Activity_sportresult_mapmode.class);
                Bundle mBundle = new Bundle();
                // The target check uses the live ADSportData distance, and the flag is cleared
                // after one use.
                if (TopDefauut) {
                    if (ADSportData.Distance >= target) {
                        mBundle.putString("TopDefauut", "1");
                    } else {
                        mBundle.putString("TopDefauut", "0");
                    }
                    TopDefauut = false;
                } else {
                    mBundle.putString("TopDefauut", "0");
                }
                mBundle.putString("mapType", "1");
                mBundle.putString("mpsid", mpsid);
                mBundle.putString("mpsSubject", mpsSubject);
                mBundle.putString("mpsKM", mpsKM);
                mBundle.putString("TimeTimeRange", startTime + "~" + endTime);
                mBundle.putString("startTime", startTime2);
                mBundle.putString("TimeNumber", gg01);
                mBundle.putString("DistanceNumber", String.format("%.2f", mDistance));
                mBundle.putString("CaloriesNumber", mCalories + "");
                mBundle.putString("avgSpeedNumber", String.format("%.2f", avgSpeedNumber));
                mBundle.putString("avgPulse", avgPulse + "");
                mBundle.putString("avgWATT", 0 + "");
                mBundle.putString("maxSpeed", String.format("%.2f", maxSpeed));
                mBundle.putString("maxPulse", maxPulse + "");
                mBundle.putString("maxRpm", maxRpm + "");
                mBundle.putString("avgRpm", avgRpm + "");
                mBundle.putString("maxWatt", 0 + "");
                mBundle.putString("maxLevel", maxLevel + "");
                mBundle.putString("avgLevel", avgLevel + "");
                mBundle.putBoolean("mapmode", true);
                mBundle.putString("pathofBmp", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");

                ws.putExtras(mBundle);

                System.gc();

                mContext.startActivity(ws);
                mContext.finish();
            }
        };

        mMap.snapshot(callback);

    }

    /**
     * Bluetooth-drop dialog. Type 2 stops polling and disconnects both when it is shown and again
     * on OK, and OK always finishes the activity.
     */
    private void showMsgDialog() {
        if(MainActivity.metertype == 0){

        }else if(MainActivity.metertype == 1){

        }else if(MainActivity.metertype == 2){
            mFuctionHandler.stopCheckSportData();
            mFuctionHandler.disconnect();
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.warning);
        alert.setMessage("bluetooth_disconnected_");

        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(MainActivity.metertype == 0){

                }else if(MainActivity.metertype == 1){

                }else if(MainActivity.metertype == 2){
                    mFuctionHandler.stopCheckSportData();
                    mFuctionHandler.disconnect();
                }

                finish();
            }
        };
        alert.setNeutralButton(R.string.ok, OkClick);
        alert.show();
    }

    /**
     * Safe-key error. The first error opens an animated warning and stops polling. Every error,
     * repeated or not, restarts a 3-second timer that then closes the dialog and asks for load
     * status 2. The dialog field is nulled so the next error can show it again.
     */
    private void showSafeKeyErrorDialog() {
        if (mSafeKeyDialog == null) {
            bExceptions = true;
            mFuctionHandler.stopCheckSportData();
            mSafeKeyDialog = new Dialog(mContext);
            mSafeKeyDialog.setContentView(R.layout.layout_hr_warning_dialog);
            ImageView anime_view = (ImageView) mSafeKeyDialog.findViewById(R.id.imageViewincline);
            mSafeKeyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mSafeKeyDialog.getWindow().setGravity(Gravity.CENTER);
            mSafeKeyDialog.show();
            AnimationDrawable frameAnimation = (AnimationDrawable) anime_view.getBackground();
            frameAnimation.start();
        }
        if (mSafeKeyTimer != null) {
            mSafeKeyTimer.cancel();
        }
        // Close the warning after 3 seconds and resume checking the sport data
        mSafeKeyTimer = new Timer();
        mSafeKeyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mSafeKeyDialog != null) {
                    mSafeKeyDialog.dismiss();
                    mSafeKeyDialog = null;
                }
                mFuctionHandler.checkSportDataLoadStatus((byte) 2);
            }
        }, 3000);
    }

    /**
     * Type 0 summary. It uses the Distance, Calories and time strings kept by
     * onSpinningBikeDidReceiveSportData, and it sends 0 for watts and levels, which this path does
     * not measure.
     */
    public void captureScreenIB() {
        SharedPreferences settings0 = getSharedPreferences("adfgcyc", 0);
        String sgflaog = settings0.getString("settingsadfgcyc", "0");
        Log.e("ordername", "settingsadfgcyc:" + sgflaog);
        if (sgflaog.equals("1")) {
            try {
                ordernameaa = ordername.get(settings.getString("id", ""));
                Log.e("ordernameaa", ordernameaa);
                settings.edit().putString("zpuSNO", ordernameaa).commit();
            } catch (Exception e) {
                ordernameaa = "";
                Log.e("ordername", "e:" + e.toString());
            }
        }

        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                bitmap = snapshot;

                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());

                try {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(webView2, (Object[]) null);
                } catch (Exception e) {
                }

                try {
                    File file = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + "/FitHiWayMap.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ADWorkoutSummary mWorkoutSummary = ADSpinningBikeController.getInstance().mWorkoutSummary;
                Intent ws = new Intent(ADGymCenterMapFActivity.this, Activity_sportresult_mapmode.class);
                Bundle mBundle = new Bundle();
                if (TopDefauut) {
                    // Distance is the two-decimal string from the last sport-data callback, so
                    // "5.30" against a target of 5.3 counts as reached.
                    if (Float.parseFloat(Distance) >= target) {
                        mBundle.putString("TopDefauut", "1");
                    } else {
                        mBundle.putString("TopDefauut", "0");
                    }
                    TopDefauut = false;
                } else {
                    mBundle.putString("TopDefauut", "0");
                }
                mBundle.putString("mapType", "1");
                mBundle.putString("mpsid", mpsid);
                mBundle.putString("mpsSubject", mpsSubject);
                mBundle.putString("mpsKM", mpsKM);
                mBundle.putString("TimeTimeRange", startTime + "~" + endTime);
                mBundle.putString("startTime", startTime2);
                mBundle.putString("TimeNumber", time);
                mBundle.putString("DistanceNumber", Distance);
                mBundle.putString("CaloriesNumber", Calories);
                mBundle.putString("avgSpeedNumber", String.format("%.2f", avgSpeedNumber));
                mBundle.putString("avgPulse", avgPulse + "");
                mBundle.putString("avgWATT", "0");
                mBundle.putString("maxSpeed", String.format("%.2f", maxSpeed));
                mBundle.putString("maxPulse", maxPulse + "");
                mBundle.putString("maxRpm", maxRpm + "");
                mBundle.putString("avgRpm", avgRpm + "");
                mBundle.putString("maxWatt", "0");
                mBundle.putString("maxLevel", "0");
                mBundle.putString("avgLevel", "0");
                mBundle.putBoolean("mapmode", true);
                mBundle.putString("pathofBmp", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");
                ws.putExtras(mBundle);
                startActivity(ws);
                finish();

                System.gc();
            }
        };

        mMap.snapshot(callback);

    }

    /**
     * Every connection change goes through the same check, which only acts on status 4.
     */
    @Override
    public void onSpinningBikeConnectionStatusChanged(int connectionStatus) {
        ifConnectionError();
    }

    /**
     * Status changes refresh the marker and target display. Status 0 ends the ride with the type 0
     * summary.
     */
    @Override
    public void onSpinningBikeStatusChanged(int status) {
        spinningBikeStatusChanged();

        int spinningBikeStatus = ADSpinningBikeController.getInstance().getSpinningBikeStatus();
        if(spinningBikeStatus == 0) {
            captureScreenIB();
        }
    }

    /**
     * Status 1 locks the start and end markers against dragging and shows the target distance in
     * km, or in miles at 0.62 per km.
     */
    private void spinningBikeStatusChanged() {
        int spinningBikeStatus = ADSpinningBikeController.getInstance().getSpinningBikeStatus();
        if(spinningBikeStatus == 1) {
            mMarkers.get(1).setDraggable(false);
            mMarkers.get(2).setDraggable(false);

            TextView textView276 = (TextView) findViewById(R.id.textView276);
            TextView textView273 = (TextView) findViewById(R.id.textView273);
            if (settings.getInt("view_km",0) == 0){
                textView276.setText(R.string.mapmode_execution_1r_txt8);
                textView273.setText(String.format("%.1f", mTargetDistance));
            } else {
                textView276.setText(R.string.distance_imperial_unit);
                textView273.setText(String.format("%.1f", mTargetDistance * 0.62));
            }
        }
    }

    /**
     * Connection status 4 shows a dialog whose OK finishes the activity.
     */
    private void ifConnectionError() {
        int connectionStatus = ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus();
        if(connectionStatus == 4) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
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
     * Type 0 data callback. At or past the route length it stops the bike and writes the finish
     * flags. Otherwise it moves the runner when the rounded distance changes. Either way it
     * refreshes the display, keeps strings for captureScreenIB, and updates averages and maxima.
     */
    @Override
    public void onSpinningBikeDidReceiveSportData(ADSportData sportData) {

        // Updated distance here
        if (sportData.getDistance() >= mMapUtility.getTotalDistance()) {
            ADSpinningBikeController.getInstance().stop();
            SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", MODE_PRIVATE);

            settingsadfgcyc.edit().putString("settingsadfgcyc","1").commit();
            settings.edit().putString("cpufinish", "").commit();
        } else{
            float newDistance = (float) baoliu(sportData.getDistance(),2);
            if(mCurrentDistance != newDistance){
                mCurrentDistance = newDistance;
                mMapUtility.setInclineDot(sportData.getDistance());
                updateRunnerLocation(sportData.getDistance());
            }
        }
        time = String.format("%02d:%02d", sportData.getMinute(), sportData.getSecond());

        mTV_TimeNumber.setText(time);
        Calories = String.format("%d", sportData.getCalories());
         String changcal = change.changempUnit2(settings.getInt("view_cal", 0),Calories);
        mTV_CaloriesNumber.setText( changcal);
        Distance = String.format("%.02f", sportData.getDistance());
        GamepadSocketServer.memberDistance = sportData.getDistance();

        textView298.setText(String.format("%d", sportData.getSpeedRpm()));

        String changkm =change.changempUnit(settings.getInt("view_km", 0),String.format("%.02f", sportData.getDistance()));
        mTV_DistanceNumber.setText(changkm);
        String  changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0),String.format("%.02f ", sportData.getSpeed()));
        mTV_SpeedNumber.setText(changespeedUnit);

        // Pulse is shown only while the bike reports heart-rate mode. It is still counted into the
        // averages below whenever it is above 0.
        if (ADSpinningBikeController.getInstance().getIsHeartRateModeEnable()) {
            mTV_HrNumber.setText(String.format("%d", sportData.getPulse()));
        }

        float newDistance = (float) baoliu(sportData.getDistance(),2);
        if(sportData.getSpeed()>0){
            countSpeedNumber++;
            sumSpeedNumber=sumSpeedNumber+sportData.getSpeed();
            avgSpeedNumber = (sumSpeedNumber/countSpeedNumber);
            // Truncate to two decimals
            avgSpeedNumber = (int)(avgSpeedNumber*100)/100.0;
            if(sportData.getSpeed()>maxSpeed)
            {
                maxSpeed = ((int)(sportData.getSpeed()*100))/100.0;
            }
        }


        if( sportData.getPulse()> 0)
        {
            countPulse++;
            sumPulse=sumPulse+ sportData.getPulse();
            avgPulse = (int)(sumPulse/countPulse);
            if( sportData.getPulse()> maxPulse)
            {
                maxPulse =sportData.getPulse();
            }
        }
        if( sportData.getSpeedRpm()> 0)
        {
            countRpm++;
            sumRpm=sumRpm+ sportData.getSpeedRpm();
            avgRpm = (int)(sumRpm/countRpm);
            if( sportData.getSpeedRpm()> maxRpm)
            {
                maxRpm = sportData.getSpeedRpm();
            }
        }

        if(mCurrentDistance != newDistance){

            mMapUtility.setInclineDot(sportData.getDistance());
            mCurrentDistance = newDistance;
            updateRunnerLocation(sportData.getDistance());
        }
    }
    /**
     * Bike callbacks this screen does not use are left empty.
     */
    @Override
    public void onSpinningBikePlusExceedTargetMinus10(){}
    @Override
    public void onSpinningBikePlusLowerThanTargetMinus10(){}
    @Override
    public void onSpinningBikePlusExceedTarget() {}
    @Override
    public void onSpinningBikePlusLowerThanTarget(){}
    @Override
    public void onSpinningBikeDidReceiveLogo(int resourceId) {}
    @Override
    public void onSpinningBikeHeartRateModeEnableChange(boolean isHeartRateModeEnable) {}




    /**
     * While the browser has history, Back is consumed. With the index at 1, a page other than the
     * home URL is replaced by the home URL and the history cleared. With the index at 0 nothing
     * happens, and above that it goes back. Other keys drive the favourites focus and seek mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(webView2.canGoBack() && event.getKeyCode()  == KeyEvent.KEYCODE_BACK)
        {
            WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
            Log.e("123", "這是第幾頁：" + mWebBackForwardList.getCurrentIndex());
            if(mWebBackForwardList.getCurrentIndex() == 1){
                if(!webView2.getUrl().toString().equals(url)) {
                    webView2.loadUrl(url);
                    webView2.clearHistory();
                    if (iqq == 1) {
                    }
                    iqq = 1;
                }
            }else if(mWebBackForwardList.getCurrentIndex() == 0){
                Log.e("123", "有第０頁？：" + mWebBackForwardList.getCurrentIndex());

            }else {
                iqq = 0;
                webView2.goBack();
            }
            return true;
        }else{





            // Up moves focus into an open favourites list and leaves seek mode.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (favorite.getVisibility() == View.VISIBLE) {
                    if (imageButton50.hasFocusable()) {
                        listView.requestFocus();
                    }
                }

                if (isSeekTo == true) {
                    isSeekTo = false;
                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    et1.setFocusable(true);
                    button23.setFocusable(true);
                    webView2.setFocusable(true);
                    vedio2.setFocusable(true);
                    vedio3.setFocusable(true);
                }


            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (isSeekTo == true) {
                    // Left and right seek 5 s back or forward in seek mode, and the progress loop
                    // is posted once, so the bar moves at once.
                    video.seekTo(video.getCurrentPosition() - 5000);
                    handler.post(updatesb);
                    Log.e("123","123left");
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (isSeekTo==true) {
                    video.seekTo(video.getCurrentPosition() + 5000);
                    handler.post(updatesb);
                    Log.e("123","123right");
                }
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (isSeekTo==true) {
                    isSeekTo = false;
                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    et1.setFocusable(true);
                    button23.setFocusable(true);
                    webView2.setFocusable(true);
                    vedio2.setFocusable(true);
                    vedio3.setFocusable(true);

                }
            }
        }
        return super.onKeyDown(keyCode, event);


    }
    /**
     * At the end of the video a toast appears, the progress loop stops, and the button shows play
     * again. playpause keeps its old value.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(this, getResources().getString(R.string.toast_txt15),Toast.LENGTH_LONG).show();
        handler.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }
    /**
     * Returning true marks the error as handled, so VideoView does not show its own error dialog.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        //設置讀取影片失敗
        return true;
    }



    @Override
    public void onPrepared(MediaPlayer mp) {
    }
    //開啟檔案管理讀取影片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the media picker. The last path segment becomes the title, so ".../media/42"
        // shows "42". The chosen item plays in the video view with a system MediaController. A
        // cancelled pick has no data, which lands in the catch and changes nothing.
        try {
            //取得選取的檔案位置及名稱
            Uri uri = data.getData();
            String [] str = uri.toString().split("/");
            TextView textView248=(TextView)findViewById(R.id.textView248);
            textView248.setText(str[str.length-1]);
            MediaController mediaController = new MediaController(this);
            videoView2.setOnCompletionListener(this);
            videoView2.setOnErrorListener(this);
            videoView2.setOnPreparedListener(this);
            videoView2.setMediaController(mediaController);
            videoView2.setVideoURI(uri);
            playpause = 1 ;
            handler.post(setsb);
            play.setImageResource(R.drawable.ic_pause_dark);
        } catch (Exception e) {
            //當無影片時
            e.printStackTrace();
        }
    }


    /**
     * Leaves the screen straight away, without any summary.
     */
    public void backBtn(View view)
    {
        finish();
    }
    /**
     * Opens the map-type row when it is hidden and shows the stats panel. When the row is already
     * open, only two tab backgrounds are changed.
     */
    public void showtopname(View view)
    {
        TextView textView111=(TextView)findViewById(R.id.textView111);
        TextView textView113=(TextView)findViewById(R.id.textView113);
        TextView textView112=(TextView)findViewById(R.id.textView112);
        TextView txt5=(TextView)findViewById(R.id.txt5);
        if(progressrl01.getVisibility()==View.GONE) {
            textView111.setEnabled(true);
            textView113.setEnabled(true);
            textView112.setEnabled(true);
            progressrl01.setVisibility(View.VISIBLE);

            textView111.setBackgroundResource(R.drawable.map_tv_52_1);
            textView112.setBackgroundResource(R.drawable.map_tv_56_1);
            textView113.setBackgroundResource(R.drawable.map_tv_54_1);
            txt5.setBackgroundResource(R.drawable.aaa13_1);
            relativeLayout111.setBackgroundResource(R.drawable.aaa14);
            relativeLayout112.setBackgroundResource(R.drawable.aaa14);
            relativeLayout113.setBackgroundResource(R.drawable.aaa14);
            relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa13_1);
            findViewById(R.id.information_up).setVisibility(View.VISIBLE);
        }

        else if(progressrl01.getVisibility()==View.VISIBLE){
            textView111.setBackgroundResource(R.drawable.aaa14);
            textView113.setBackgroundResource(R.drawable.aaa14);
        }

    }

    /**
     * Draws text onto a mutable copy of a drawable at a third of its width and two thirds of its
     * height, in 23-pixel black text. A 60×45 bitmap puts the text at (20, 30). MyReceiver uses it
     * to print each rival's distance on its seek-bar thumb.
     */
    public BitmapDrawable writeOnDrawable(int drawableId, String text){
        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(23);
        Canvas canvas = new Canvas(bm);
        canvas.drawText(text, bm.getWidth()/3, bm.getHeight()/3*2, paint);
        return new BitmapDrawable(getResources(), bm);
    }

    /**
     * Stops the immersive re-hide loop while the activity is not visible.
     */
    @Override
    protected void onStop() {
        mHandler.removeCallbacks(maprunnable);
        super.onStop();
    }
    /**
     * Console-disconnect dialog that cannot be cancelled. OK records DISCONNECTED_CUT_SP and runs
     * the summary for the current meter type: saveData for 1, captureScreenIB for 0, captureScreen
     * for 2.
     */
    private void ShowMsgDialog() {
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder((ADGymCenterMapFActivity.this));
        MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                settings.edit().putBoolean("DISCONNECTED_CUT_SP",true).commit();
                if (MainActivity.metertype == 1) {
                    saveData();
                } else if (MainActivity.metertype == 0) {
                    captureScreenIB();
                } else if (MainActivity.metertype == 2) {
                    captureScreen();
                }
            }
        };

        MyAlertDialog.setNeutralButton("OK", OkClick);
        MyAlertDialog.setCancelable(false);
        MyAlertDialog.show();
    }
    /**
     * Parses the game broadcast. "msg" holds a header and a body separated by ";,;". The body
     * holds up to five rival entries separated by ";;", and each entry holds fields separated by
     * ",,": field 0 is the label, 2 the distance in km, 5 the rival id. An entry with fewer than
     * three fields, or a distance that is not a number, ends the whole message.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String msg0 = arg1.getStringExtra("msg");
            if (MY_MESSAGE.equals(arg1.getAction()) && msg0 != null) {
                String[] parseStr = msg0.toString().split(";,;");
                if (parseStr.length > 1) {
                    if (parseStr[0].equals("B1")) {

                    } else if (parseStr[0].equals("B2")) {

                    } else if (parseStr[0].equals("B3")) {

                    } else if (parseStr[0].equals("B5")) {

                    } else if ((parseStr[0].equals("B8"))) {

                    }

                    String[] parseStr01 = parseStr[1].split(";;");
                    float valusef01;
                    double valusef02;
                    for (int i = 0; i < parseStr01.length; i++)
                    {
                        String[] parseStr02 = parseStr01[i].split(",,");

                        if (parseStr02.length < 3)
                            return;

                        float parsedDistance;
                        try {
                            parsedDistance = Float.parseFloat(parseStr02[2]);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (settings.getInt("view_km", 0) == 0) {
                            valusef01 = parsedDistance;
                        } else {
                            valusef01 = parsedDistance * 0.62f;
                        }
                        // The progress percentage is taken against the route length, so 3.0 km of
                        // 6.0 km gives 50, and the bar is set to 52.
                        valusef02 = ((valusef01 / mTargetDistance) * 100);
                        try {
                            // A rival at the finish gets the next free place
                            if (valusef01 > mMapUtility.getTotalDistance() - 0.1) {
                                // A rival within 0.1 km of the end is clamped to the full length
                                // and gets the first free place, once per id. For two finishers,
                                // the first takes "1" and the next "2". A missing id field throws
                                // here, and the error is skipped.
                                valusef01 = (float) mMapUtility.getTotalDistance();
                                if (!ordername.containsKey(parseStr02[5])) {
                                    for (int i1 = 0; i1 < 5; i1++) {
                                        if (isEndflagarray[i1] == false) {
                                            ordername.put(parseStr02[5], "" + (i1 + 1) );
                                            isEndflagarray[i1] = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                        change.changempUnit03(settings.getInt("view_km", 0),valusef01+"");
                        // Entry position picks the rival's slot, which sets its seek bar, path
                        // colour, label and thumb text. The z-value passed along is the distance ×
                        // 10, so 3.0 km gives 30. Entries beyond the fifth are not drawn.
                        switch (i) {
                            case 0 :
                                SeekBar05.setVisibility(View.VISIBLE);
                                SeekBar05.setProgress((int) valusef02 + 2);
                                mMapUtility.updateCurrentDistanceGameMode(valusef01, "#ebbb7d", (int) (valusef01 * 10), i);
                                TextView05.setText(parseStr02[0]);
                                BitmapDrawable mOldThumbDrable = writeOnDrawable(R.drawable.rmap0001, String.format("%.1f", valusef01));
                                SeekBar05.setThumb(mOldThumbDrable);
                                break;

                            case 1 :
                                SeekBar03.setVisibility(View.VISIBLE);
                                SeekBar03.setProgress((int) valusef02 + 2);
                                mMapUtility.updateCurrentDistanceGameMode(valusef01, "#2faba0", (int) (valusef01 * 10), i);
                                TextView04.setText(parseStr02[0]);
                                BitmapDrawable mOldThumbDrable2 = writeOnDrawable(R.drawable.rmap0002, String.format("%.1f", valusef01));
                                SeekBar03.setThumb(mOldThumbDrable2);
                                break;

                            case 2 :
                                SeekBar02.setVisibility(View.VISIBLE);
                                SeekBar02.setProgress((int) valusef02 + 2);
                                mMapUtility.updateCurrentDistanceGameMode(valusef01, "#c67476", (int) (valusef01 * 10), i);
                                TextView02.setText(parseStr02[0]);
                                BitmapDrawable mOldThumbDrable3 = writeOnDrawable(R.drawable.rmap0003, String.format("%.1f", valusef01));
                                SeekBar02.setThumb(mOldThumbDrable3);
                                break;

                            case 3 :
                                SeekBar01.setVisibility(View.VISIBLE);
                                SeekBar01.setProgress((int) valusef02 + 2);
                                mMapUtility.updateCurrentDistanceGameMode(valusef01, "#af90b9", (int) (valusef01 * 10), i);
                                TextView01.setText(parseStr02[0]);
                                BitmapDrawable mOldThumbDrable4 = writeOnDrawable(R.drawable.rmap0004, String.format("%.1f", valusef01));
                                SeekBar01.setThumb(mOldThumbDrable4);
                                break;

                            case 4 :
                                SeekBar04.setVisibility(View.VISIBLE);
                                SeekBar04.setProgress((int) valusef02 + 2);
                                mMapUtility.updateCurrentDistanceGameMode(valusef01, "#888888", (int) (valusef01 * 10), i);
                                TextView03.setText(parseStr02[0]);
                                BitmapDrawable mOldThumbDrable5 = writeOnDrawable(R.drawable.rmap0005, String.format("%.1f", valusef01));
                                SeekBar04.setThumb(mOldThumbDrable5);
                                break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Loads the second route list through GetgetDefaultmapsDAO01 and shows it in the list panel. A
     * result of "x" only closes the spinner and the map view.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {
        GetgetDefaultmapsDAO01 dao = new GetgetDefaultmapsDAO01();

        public MyAsyncTask01() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String[] paramArrayOfString) {
            return this.dao.getJsonContent(ADGymCenterMapFActivity.this, "0");
        }

        protected void onProgressUpdate(Integer[] paramArrayOfInteger) {
        }

        protected void onPostExecute(String paramString) {
            super.onPostExecute(paramString);
            progressBar.dismiss();
            mapRelativeLayout.setVisibility(View.GONE);
            if (!"x".equals(paramString)) {
                ADGymCenterMapFActivity.this.alnE = this.dao.getNewsListFromJson(paramString);
                list = ((ListView) ADGymCenterMapFActivity.this
                        .findViewById(R.id.list));
                mapFavoriteTitleTV = (TextView) ADGymCenterMapFActivity.this
                        .findViewById(R.id.mapFavoriteTitleTV);

                mapFavoriteTitleTV.setText(getString(R.string.title_txt13));
                ADGymCenterMapFActivity.this.adapter1 = new Adapter_default(ADGymCenterMapFActivity.this, ADGymCenterMapFActivity.this.alnE);

                list
                        .setOnItemClickListener(itemListener);

                list.setAdapter(adapter1);
                favorite.setVisibility(View.VISIBLE);

                // A long press on a favourites row asks for confirmation and then deletes the
                // route by its id through MyAsyncTask002.
                listView
                        .setOnItemLongClickListener(new AdapterView.
                                OnItemLongClickListener() {
                            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                           int position, long id)

                            {
                                fmpsid = (String) alnE.get(position).get(
                                        0);
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ADGymCenterMapFActivity.this);
                                builder.setMessage(
                                        getString(R.string.AlertIsdel))
                                        .setPositiveButton(
                                                getString(R.string.AlertYES),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        ayt002 = new MyAsyncTask002();
                                                        ayt002.execute(new String[0]);
                                                    }
                                                })
                                        .setNegativeButton(
                                                getString(R.string.AlertNO),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
//// User cancelled the dialog
                                                        dialog.dismiss();
                                                    }

                                                });
                                dialog = builder.create();
                                dialog.show();
                                return true;
                            }
                        });

            }


        }
    }



    //--------------------------------找地址----------------------------------
    private class SearchClicked extends AsyncTask<Void, Void, Boolean> {

        /**
         * Geocodes a typed place name and moves the camera to the first match on the UI thread,
         * zooming only if no earlier move has. It returns false when there is no match or the
         * lookup fails.
         */
        private String toSearch;

        private Address address;

        public SearchClicked(String toSearch) {

            this.toSearch = toSearch;

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(),
                        Locale.getDefault());
                List<Address> results = geocoder.getFromLocationName(toSearch,
                        1);
                if (results.size() == 0) {
                    return false;
                } else {
                    address = results.get(0);
                    final double latitude = address.getLatitude();
                    final double longitude = address.getLongitude();
                    final LatLng latLng = new LatLng(latitude, longitude);
                    final Location location = new Location("gps");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsFirstZoomTo) {
                                mIsFirstZoomTo = false;

                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                            } else {
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            }
                        }
                    });

                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

    }

    /**
     * Fetches the user's saved URLs and fills the favourites list with rows of [urid, ur_name,
     * ur_url]. Tapping a row opens that URL. A long press offers deletion through MyAsyncTask001.
     */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {

        public MyAsyncTask2() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Each web task posts form data with the account email from acc_str and 20-second connect
         * and read timeouts. A non-200 reply returns "", and an exception returns "x".
         */
        protected String doInBackground(String[] paramArrayOfString) {
            String str1 = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost localHttpPost = new HttpPost(MainActivity.fithiwayUrl + "/app/getfavorurl.asp");
            List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
            localArrayList.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            try {
                localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList, "UTF-8"));
                HttpResponse localHttpResponse = new DefaultHttpClient(httpParameters).execute(localHttpPost);
                if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                    str1 = EntityUtils.toString(localHttpResponse.getEntity());
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                str1 = "x";
            }
            return str1;
        }

        protected void onProgressUpdate(Integer[] values) {
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mapFavoriteTitleTV = (TextView) findViewById( R.id.mapFavoriteTitleTV);
            mapFavoriteTitleTV.setText(getString(R.string.mediamode_txt6));
            JSONArray jsonArray2;
            JSONObject jsonObject2;
            ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
            try {

                // Both "" and "x" fail to parse as JSON. The catch then clicks imageButton50,
                // which closes the panel and restores focus instead of showing an empty list.
                jsonArray2 = new JSONArray(result);
                for (int i = 0; i < jsonArray2.length(); i++) {
                    jsonObject2 = jsonArray2.getJSONObject(i);
                    String mpsid = jsonObject2.getString("urid");
                    String mpsSubject = jsonObject2.getString("ur_name");
                    String mpsKM = jsonObject2.getString("ur_url");
                    ArrayList<String> aa = new ArrayList<String>();

                    aa.add(mpsid);
                    aa.add(mpsSubject);
                    aa.add(mpsKM);
                    alnE.add(aa);
                }

                favorite.setVisibility(View.VISIBLE);
                favorite.setOnTouchListener(downtsp);
                favorite.setOnClickListener(new View.OnClickListener() {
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
                        if (MainActivity.metertype != 2) {
                            bar_img1.setFocusable(true);
                            bar_img2.setFocusable(true);
                            bar_img3.setFocusable(true);
                        }

                        bar_txt1.setFocusable(true);
                        bar_txt2.setFocusable(true);
                        bar_txt3.setFocusable(true);
                    }
                });

                adapter = new Adapter_media_favorite(ADGymCenterMapFActivity.this, alnE);

                listView.setAdapter(adapter);

                listView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                webView2.loadUrl(alnE.get(position).get(2));
                                favorite.setVisibility(View.GONE);

                                web1.setFocusable(true);
                                web2.setFocusable(true);
                                web3.setFocusable(true);
                                web4.setFocusable(true);
                                et1.setFocusable(true);
                                button23.setFocusable(true);

                                webView2.setFocusable(true);
                                if (MainActivity.metertype != 2) {
                                    bar_img1.setFocusable(true);
                                    bar_img2.setFocusable(true);
                                    bar_img3.setFocusable(true);
                                }

                                bar_txt1.setFocusable(true);
                                bar_txt2.setFocusable(true);
                                bar_txt3.setFocusable(true);
                            }
                        });

                listView
                        .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent,
                                                           View view, int position, long id) {
                                urid = alnE.get(position).get(0);

                                web1.setFocusable(true);
                                web2.setFocusable(true);
                                web3.setFocusable(true);
                                web4.setFocusable(true);
                                et1.setFocusable(true);
                                button23.setFocusable(true);

                                webView2.setFocusable(true);
                                if (MainActivity.metertype != 2) {
                                    bar_img1.setFocusable(true);
                                    bar_img2.setFocusable(true);
                                    bar_img3.setFocusable(true);
                                }

                                bar_txt1.setFocusable(true);
                                bar_txt2.setFocusable(true);
                                bar_txt3.setFocusable(true);

                                AlertDialog.Builder builder = new AlertDialog.Builder(ADGymCenterMapFActivity.this);
                                builder.setMessage(getString(R.string.AlertIsdel))
                                        .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
// User clicked OK button
                                                ayt001 = new MyAsyncTask001();
                                                ayt001.execute(new String[0]);
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
// User cancelled the dialog

                                                dialog.dismiss();
                                            }

                                        });
                                dialog = builder.create();
                                dialog.show();
                                return true;

                            }
                        });


            } catch (
                    JSONException e1
                    )

            {
                e1.printStackTrace();
                imageButton50.performClick();
            }

        }
    }


    /**
     * Posts the name and current URL from the save panel. The reply is not checked.
     */
    public class MyAsyncTask1 extends AsyncTask<String, Integer, String> {

        public MyAsyncTask1() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String[] paramArrayOfString) {
            String str1 = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);

            HttpPost localHttpPost = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorurl.asp");
            List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
            localArrayList.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            localArrayList.add(new BasicNameValuePair("ur_name", ur_name));
            localArrayList.add(new BasicNameValuePair("ur_url", ur_url));
            try {
                localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList, "UTF-8"));
                HttpResponse localHttpResponse = new DefaultHttpClient(httpParameters).execute(localHttpPost);
                if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                    str1 = EntityUtils.toString(localHttpResponse.getEntity());
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                str1 = "x";
            }
            return str1;
        }

        protected void onProgressUpdate(Integer[] values) {
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }


    }


    /**
     * Deletes the favourite URL picked by long press (urid). On any reply other than "x", the
     * confirm dialog and the panel close.
     */
    public  class   MyAsyncTask001 extends AsyncTask<String, Integer, String> {

        public MyAsyncTask001() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String[] paramArrayOfString) {
            SharedPreferences settings = ADGymCenterMapFActivity.this.getSharedPreferences("Fit_HI_WAY", 0);
            String str1 = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost localHttpPost = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorurl.asp");
            List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
            localArrayList.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            localArrayList.add(new BasicNameValuePair("urid", urid));
            try {
                localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList, "UTF-8"));
                HttpResponse localHttpResponse = new DefaultHttpClient(httpParameters).execute(localHttpPost);
                if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                    str1 = EntityUtils.toString(localHttpResponse.getEntity());
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                str1 = "x";
            }
            return str1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!"x".equals(result)) {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Deletes the favourite route picked by long press (fmpsid), closing the dialog and panel the
     * same way.
     */
    public class MyAsyncTask002 extends AsyncTask<String, Integer, String> {

        public MyAsyncTask002() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String[] paramArrayOfString) {
            SharedPreferences settings = ADGymCenterMapFActivity.this.getSharedPreferences("Fit_HI_WAY", 0);
            String str1 = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost localHttpPost = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorpath.asp");
            List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
            localArrayList.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            localArrayList.add(new BasicNameValuePair("mpsid", fmpsid));
            try {
                localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList, "UTF-8"));
                HttpResponse localHttpResponse = new DefaultHttpClient(httpParameters).execute(localHttpPost);
                if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                    str1 = EntityUtils.toString(localHttpResponse.getEntity());
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                str1 = "x";
            }
            return str1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!"x".equals(result)) {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Fetches the route points for one mpsid and rebuilds the map: runner first, then one marker
     * per point, centred on the first two points. reloadMapObjects then turns those into start,
     * end and way points. "x" from a failed request is skipped, and an empty non-200 reply fails
     * parsing and leaves the map untouched.
     */
    class GetData extends AsyncTask<String, Void, String> {

    public GetData() {
    }

    @Override
    protected String doInBackground(String... params) {
        String par01 = params[0];

        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);     // 設定 timeout 時間
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getmapspath.asp");
        List<NameValuePair> params1 = new ArrayList<NameValuePair>();     // 利用POST，透過NameValuePair設定要傳送的參數
        params1.add(new BasicNameValuePair("mpsid", par01));

        String result = "";
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));  //送出POST到指定的位置，連線等待
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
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

        if (!result.equals("x")) {
          try {

              //取得JSON的JSONArray
              JSONArray jsonArray = new JSONArray(result);
              //取得指定項目的JSONObject
              JSONObject jsonObject = jsonArray.getJSONObject(0);
              jsonObject.getString("mpsSubject");
              jsonObject.getString("mpsKM");
              String MapInfo = jsonObject.getString("MapInfo");
              //取得指定項目的JSONArray
              JSONArray jsonArray01 = new JSONArray(MapInfo);

              mMap.clear();   // 清地圖
              mMarkers.clear(); // 清除標記
              initRunnerMarker(); // 建立 騎乘點


              double latddd = 0, lngddd = 0;
              for (int i = 0; i < jsonArray01.length(); i++) {
                  JSONObject jsonObject01 = jsonArray01.getJSONObject(i);
                  double mpssLatitude = jsonObject01.getDouble("mpssLatitude");
                  double mpssLongitude = jsonObject01.getDouble("mpssLongitude");

                  LatLng nkut = new LatLng(mpssLatitude, mpssLongitude);

                  Marker mm = null;
                // 遊戲模式使用透明標記
                if(Gamemode){
                    // In game mode the points are added fully transparent, as in the countdown
                    // loader.
                    mm = mMap.addMarker(new MarkerOptions()
                            .position(nkut)
                            .draggable(false).alpha(0)
                            .anchor(0.5F, 1.0F));

                }else {
                    mm = mMap.addMarker(new MarkerOptions()
                            .position(nkut)
                            .draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point))
                            .anchor(0.5F, 1.0F));

                }
                mMarkers.add(mm);

                if (i < 2) {
                    latddd = latddd + mpssLatitude;
                    lngddd = lngddd + mpssLongitude;
                }
            }
              // 計算前兩點的平均值
                latddd = latddd / 2;
                // Centre of the first two points, for example (25.0, 121.0) and (25.2, 121.4) give
                // (25.1, 121.2) at zoom 13.
                lngddd = lngddd / 2;
                LatLng rw = new LatLng(latddd, lngddd);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(rw, 13));
                reloadMapObjects();

                favorite.setVisibility(View.GONE);

          } catch (Exception e) {
            // 如果抓取過程發生異常
              e.printStackTrace();
          }
        }
      }

  }

    /**
     * Loads the first route list through GetgetDefaultmapsDAO. Its list items use itemListener,
     * and long presses on the favourites list return false here, so no delete dialog appears for
     * this list.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        GetgetDefaultmapsDAO dao = new GetgetDefaultmapsDAO();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // 取得預設地圖清單
            return dao.getJsonContent(ADGymCenterMapFActivity.this,"0");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.dismiss();
            mapRelativeLayout.setVisibility(View.GONE);

            if (!"x".equals(result)) {

                alnE = dao.getNewsListFromJson(result);
                list= (ListView) findViewById(R.id.list);
                //=========== 地圖最愛清單=============================================
                mapFavoriteTitleTV = (TextView) findViewById(R.id.mapFavoriteTitleTV);
                mapFavoriteTitleTV.setText(getString(R.string.title_txt12));

                adapter1 = new Adapter_default(ADGymCenterMapFActivity.this, alnE);
                list.setOnItemClickListener(itemListener);
                list.setAdapter(adapter1);

                favorite.setVisibility(View.VISIBLE);
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                        return false;
                    }

                });
            }
        }

    }
}
