package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import quaveza.giant.com.fit_hi_way_tv.Adapter_default;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.quickstart.FloatViewService;

import com.api.ADSpinningBikeActionListener;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONObject;

public class ADGymCenterMapFActivity extends AppCompatActivity implements
        OnMapReadyCallback,
        ADSpinningBikeActionListener, ADMapUtilityListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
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
    ADIRunningBluetoothService mBluetoothService = null;
    boolean bTrainingStarted = false;

    private boolean mIsFirstZoomTo = true;
    /**
     * Variable for Map Utility Class
     */
    private ADMapUtility mMapUtility = null;

    private GoogleMap mMap;
    private LocationManager mLocationManager = null;
    private List<Marker> mMarkers = new ArrayList<Marker>();
    private int mNowLoad = -1;
    private double mTargetDistance = 0;
    private float mCurrentDistance = -1;

    private Timer mRefreshUITimer = null;
    private ADFunction mADFunction = null;
    private Timer mRefreshUI = null;

    ProgressDialog progressBar;
    Handler handler = new Handler();
    int cgWeb = 1;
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
    ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
    boolean mediastate = true;
    boolean selectstate = true;
    boolean TopDefauut = false;
    SharedPreferences settings;
    ImageButton imageButton50, imageButton51;
    LinearLayout menu1, menu2;
    RelativeLayout relativeLayout112,
            relativeLayout113, relativeLayoutBartxt03, relativeLayout111,
            relativeLayoutBartxt1, relativeLayoutBartxt2, relativeLayoutTxt5, relativeLayoutBartxt01, relativeLayoutBartxt02, mapRelativeLayout;
    TextView distance, textView301, textView80, textView253;
    TextView TextView01, TextView02, TextView03, TextView04, TextView05;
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
    Map<String, String> ordername;
    TextView bar_txt2 = null, bar_txt1 = null, bar_txt3 = null, textView295 = null;
    String fmpsid, ur_name, ur_url;
    boolean isSeekTo = false;
    MyAsyncTask001 ayt001;
    MyAsyncTask002 ayt002;
    String mpsid, mpsKM, mpsSubject, urid;
    String url;
    AlertDialog dialog;
    ImageView play;
    View information_down = null;
    private ADAltitudeView mADAltitudeView;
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
    boolean isTime99 = false, bDataSaved;
    int mCalories;
    View rlv001, rlv002;
    Handler time99Handler;
    double mDistance;
    String startTime, startTime2, endTime;
    int mTimeMinute, mTimeSecond;
    float target;
    int counttt = 10;
    Handler handler5c = new Handler();
    // Countdown that runs once per second before the route or game mode starts
    Runnable runnable = new Runnable() {
        public void run() {
            if (settings.getString("gomap", "0").equals("5")) {
                textView253.setText("" + counttt);
            }
            // When the countdown reaches zero the mode stored under "gomap" is consumed and reset
            // to "0", so a later start of this screen does not begin the same route again.
            if (counttt == 0) {
                if (settings.getString("gomap", "0").equals("1")) {
                    planRouteBtnPressed(null);
                    settings.edit().putString("gomap", "0").commit();
                } else if (settings.getString("gomap", "0").equals("5")) {
                    // Game mode is marked by setting whichMedia to 19333; any code that branches
                    // on game mode must compare against this same value.
                    whichMedia = 19333;
                    IntentFilter filter_dynamic = new IntentFilter();
                    filter_dynamic.addAction(MY_MESSAGE);
                    // The game-mode receiver is registered only on this path, so unregistering it
                    // is only valid once game mode has started.
                    registerReceiver(myReceiver, filter_dynamic);
                    progressrl01.setVisibility(View.VISIBLE);
                    bar_txt1.setVisibility(View.GONE);
                    bar_txt3.setVisibility(View.GONE);
                    levelLinearLayout.setVisibility(View.GONE);
                    TextView txt5 = (TextView) findViewById(R.id.txt5);
                    txt5.setVisibility(View.VISIBLE);
                    relativeLayoutTxt5.setVisibility(View.VISIBLE);
                    mode_pane.setVisibility(View.VISIBLE);
                    // The lower information pane is shown only when MainActivity.metertype is
                    // non-zero.
                    if (MainActivity.metertype != 0) {
                        information_down.setVisibility(View.VISIBLE);
                    }
                    sport_data_pane.setVisibility(View.VISIBLE);
                    planRouteBtnPressed(null);
                    bTrainingStarted = true;
                    settings.edit().putString("gomap", "0").commit();
                }
                textView253.setVisibility(View.GONE);
                // Removing the callback stops the countdown; the zero branch does not repost, so
                // the runnable runs exactly once at zero.
                handler5c.removeCallbacks(runnable);
            } else {
                // Route data is loaded at the halfway mark of the ten-second countdown, giving it
                // five seconds to arrive before the route is planned at zero.
                if (counttt == 5) {
                    if (settings.getString("gomap", "0").equals("1")) {
                        new GetData().execute(settings.getString("mpsid", ""));
                        mpsid = settings.getString("mpsid", "");
                    } else if (settings.getString("gomap", "0").equals("5")) {
                        FloatViewService.Magnification = 0.33f;
                        JSONArray j;
                        try {
                            // This expects resultNEWRE to already hold a JSON array whose first
                            // object has MapInfo; while it is still the empty string, parsing
                            // throws and the catch leaves the map unchanged.
                            j = new JSONArray(resultNEWRE);
                            JSONObject jsonData = j.getJSONObject(0);
                            jsonData.getString("mpsSubject");
                            jsonData.getString("mpsKM");
                            String MapInfo = jsonData.getString("MapInfo");
                            JSONArray jsonArray = new JSONArray(MapInfo);
                            // The map and the marker list are cleared together so mMarkers holds
                            // only the markers of the route about to be drawn.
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
                                // In game mode the path points are added fully transparent, so
                                // they can still be tracked without being drawn.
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
                                // Only the first two points are summed, so the camera centres on
                                // their midpoint; for example points at latitude 25.0 and 25.2
                                // give 25.1. A route with a single point gives half its
                                // coordinates, and an empty route gives (0, 0).
                                if (i < 2) {
                                    latddd += Latitude;
                                    lngddd += Longitude;
                                }
                            }
                            LatLng plusLatLng = new LatLng((latddd / 2), (lngddd / 2));
                            // 移動地圖
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(plusLatLng, 13));
                            reloadMapObjects();
                            favorite.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The counter is decremented before reposting, so starting at 10 the zero branch
                // runs on the eleventh call, about ten seconds after the first.
                counttt--;
                handler5c.postDelayed(this, 1000);
            }
        }
    };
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
    boolean mode_paneflag = true;
    boolean media_paneflag = true;
    int i = 0;
    int caloriessum = 0;
    int siic = 0;
    int maxPulse = 0;
    int maxRpm = 0;
    int maxWatt = 0;
    int maxLevel = 0;
    String ordernameaa = "";
    String routePathString = "";
    Polyline[] polyline = new Polyline[5];
    PolylineOptions[] plo = new PolylineOptions[5];
    Marker[] gmnewMarker = new Marker[5];
    int[] rdarrays = {R.drawable.ge_runingmangr01, R.drawable.ge_runingmangr02, R.drawable.ge_runingmangr03, R.drawable.ge_runingmangr04, R.drawable.ge_runingmangr05};
    boolean bFinished = false;
    Bitmap bitmap = null;
    boolean bExceptions = false;
    Dialog mSafeKeyDialog = null;
    Timer mSafeKeyTimer = new Timer();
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
                // Only the StatusIR 1 combinations trigger an action; the StatusIR 2 and 3 checks
                // do nothing.
                if ((ADSportData.StatusIR == 2) && (ADSportData.StatusAction == 1)) {
                }
                if ((ADSportData.StatusIR == 3) && (ADSportData.StatusAction == 1)) {
                }
                if ((ADSportData.StatusIR == 1) && (ADSportData.StatusRest == 2)) {
                    //慢下來Dialog
                    showSlowDownDialog();
                }
                // StatusIR 1 with StatusRest 1 stops sport data polling; StatusRest 2 instead
                // shows the slow-down dialog.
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
     * This starts playback and then begins the once-per-second seek bar refresh.
     */
    Runnable setsb = new Runnable() {
        public void run() {
            video.start();
            handler.post(updatesb);
        }
    };
    /**
     * The maximum is reset on every tick because the video duration may not be known until the
     * video is prepared. The loop reposts itself until it is removed from the handler.
     */
    Runnable updatesb = new Runnable() {
        public void run() {
            sb.setMax(video.getDuration());
            sb.setProgress(video.getCurrentPosition());
            handler.postDelayed(updatesb, 1000);
        }
    };
    /**
     * This dims a view while it is pressed and restores it on any other event. Returning false
     * lets the view's own click handling still run.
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
    String MY_MESSAGE = "com.giant.gamemodeMessage";
    MyReceiver myReceiver = new MyReceiver();
    boolean[] isEndflagarray = {false, false, false, false, false};
    boolean Gamemode = false;
    /**
     * The system UI is hidden again every ten seconds, but only on screens larger than 6.5 and
     * smaller than 8.5 inches.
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
     * An ACL disconnect sets MainActivity.isMotion02 and shows a message dialog.
     */
    final BroadcastReceiver mReceiverexit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                MainActivity.isMotion02 = true;
                showMsgDialog();
            }
        }
    };
    private ImageView mImageViewStreet = null;
    /**
     * This makes a seek bar read-only to touch: any change made by the user is reverted to the
     * value held when tracking started, while changes from code still apply.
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
     * Each alnE row is read by index: 0 is the route id, 1 the subject, and 3 the distance text
     * with its unit.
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
            // The distance text is split on the kilometre or mile unit string and the number
            // before it is parsed, for example "12.5" followed by the unit gives 12.5. The unit is
            // not kept, so target holds the bare number in whichever unit the text used. Text
            // without a leading number makes parseFloat throw.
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
     * The map reference exists only from this point on, so code using mMap must run after the map
     * is ready.
     */
    @Override
    public void onMapReady(GoogleMap gogoogleMap) {
        gogoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap = gogoogleMap;
        moveToCurrentLocation();
    }

    /**
     * This counts elapsed seconds once per second; for example 754 seconds shows as "012:34".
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

            // A minute value below 10 is padded to three digits, but 10 to 99 is not padded, so 15
            // minutes gives "15" while the display above shows "015".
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

            // Removing any pending post before reposting keeps a single timer chain, even if this
            // runnable was posted twice.
            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);// 每秒執行一次runnable.
        }

    };

}
