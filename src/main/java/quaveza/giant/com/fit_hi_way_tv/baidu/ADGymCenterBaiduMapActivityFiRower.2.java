package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import quaveza.giant.com.fit_hi_way_tv.R;
import com.cynovia.cyapi.GCiRowerFunction;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

// Activity that drives the rower workout screen on a Baidu map: the countdown and
// start-up sequence, the timers that refresh the display, and the route overlays.
@SuppressLint("NewApi") public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements ADMapUtilityListener,
        OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener, OnGetSuggestionResultListener,
        OnGetPoiSearchResultListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private BaiduMap mMap = null;

    private List<Overlay> kMarkers = new ArrayList<Overlay>();

    // Controls
    private View mSportDataItem = null;

    private ImageView mButtonStart = null;

    private ImageView mButtonStart1 = null;

    private ImageView mButtonPause = null;
    private ImageView mButtonStop = null;
    private View mInfoBar = null;
    private boolean mIsFirstStart = true;

    private TextView mTextViewTime = null;

    private TextView mTextViewBarDistance = null;

    private GCiRowerFunction mADFunction = null;

    private Timer mRefreshUI = null;

    private boolean mStart = false;
    double screenInches;
    SharedPreferences settings;
    String MY_MESSAGE = "com.giant.gamemodeMessage";
    MyReceiver myReceiver = new MyReceiver();
    private long mStartTime;
    private ADAltitudeView mADAltitudeView;
    TextView textView253;
    RelativeLayout irowerImageDown,relativeLayoutTxt5;
    Handler handler5c = new Handler();
    int counttt = 10;

    ImageView img;
    View progressrl01;
    int mTimeMinute, mTimeSecond;
    Handler time99Handler;
    int time99 = 0;
    Button buttonlocate;
    int whichMedia = 0;
    int iqq = 0;
    String startTime;
    String startTime2;
    String mpsid;


    /**
     * Counts elapsed workout seconds and shows them as minutes:seconds, with minutes padded to
     * three digits. For example, time99 = 125 shows "002:05" and sets mTimeMinute 2 and
     * mTimeSecond 5.
     */
    final Runnable runnableTime99 = new Runnable() {
        public void run() {
            time99 = time99+1;
            mTextViewTime.setText(String.format("%03d:%02d", time99/60, time99 % 60));
            mTimeMinute = time99/60;
            mTimeSecond = time99 %60;
            // Removing any pending copy before reposting keeps a single one-second chain alive,
            // even if the runnable was started more than once.
            time99Handler.removeCallbacks(runnableTime99);
            time99Handler.postDelayed(runnableTime99, 1000);
        }
    };
    Handler mHandler;

    /**
     * Repeats every 10 seconds for as long as it is posted on mHandler, whatever the screen size;
     * only the hiding itself depends on screenInches.
     */
    Runnable maprunnable = new Runnable() {
        @Override
        public void run() {
            // Re-hide the system bars every 10 seconds on mid-sized screens
            if(screenInches>6.5&&screenInches<8.5)
            {
                hideSystemUI();
            }
            // Reposting itself is what keeps this loop going; removing maprunnable from mHandler
            // is the only way to stop it.
            mHandler.postDelayed(maprunnable, 10000);
        }
    };

    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    /**
     * These arrays hold five route slots that share an index, so slot i uses gmnewMarker[i],
     * plo[i], polyline[i], icon rdarrays[i] and mLastUpdateDistance1[i].
     */
    Marker gmnewMarker[] = new Marker[5];
    PolylineOptions plo[] = new PolylineOptions[5];
    Polyline polyline[] = new Polyline[5];
    int rdarrays[] = {R.drawable.gym_center_plan_route_icon_grb01,
            R.drawable.gym_center_plan_route_icon_grb02,
            R.drawable.gym_center_plan_route_icon_grb03,
            R.drawable.gym_center_plan_route_icon_grb04,
            R.drawable.gym_center_plan_route_icon_grb05};


    double mLastUpdateDistance1[] = {0.0, 0.0,0.0, 0.0,0.0};


    /**
     * Runs on the Timer thread, so it only posts an empty message; the view updates are left to
     * handler, which is outside the Timer thread.
     */
    public class RefreshUI extends TimerTask {
        public void run() {
            Message message = new Message();
            handler.sendMessage(message);

        }
    }


    /**
     * Countdown that runs once a second on handler5c, counting counttt down to zero. The "gomap"
     * setting chooses the start path: "1" starts the map workout and "5" starts the mode driven by
     * MY_MESSAGE broadcasts.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The number is shown only in mode "5", so mode "1" counts down without showing it.
            if(settings.getString("gomap","0").equals("5")){
                textView253.setText(""+counttt);
            }

            // The start-up happens once, when the count reaches zero. Any other value just counts
            // down and reschedules.
            if (counttt == 0) {
                irowerImageDown.setVisibility(View.VISIBLE);
                if(settings.getString("gomap","0").equals("1")) {
                    try
                    {
                        // The first start does the one-time setup: creating the API, the start
                        // time, the refresh timer and locking the route markers. Later starts only
                        // resume mADFunction.
                        if(mIsFirstStart)
                        {
                            buttonlocate.setVisibility(View.GONE);
                            findViewById(R.id.rlv001).setVisibility(View.VISIBLE);
                            findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
                            findViewById(R.id.selectmode).setVisibility(View.GONE);
                            findViewById(R.id.bar_img1).setVisibility(View.VISIBLE);
                            findViewById(R.id.bar_imgq1).setVisibility(View.GONE);
                            findViewById(R.id.bar_imgq2).setVisibility(View.GONE);
                            findViewById(R.id.information_down).setVisibility(View.GONE);
                            mInfoBar.setVisibility(View.VISIBLE);

                            // setUpAPI() comes before the mADFunction calls below, which rely on
                            // what it sets up.
                            setUpAPI();
                            mADFunction.SetDistanceType("KM");
                            Date now = new Date();
                            // mStartTime is taken before Start() so the elapsed time covers the
                            // whole session.
                            mStartTime = now.getTime();
                            mADFunction.OtherMode(0, 0, 0);
                            mADFunction.Start();
                            mADAltitudeView.iqq = 0;
                            mRefreshUI = new Timer();
                            // Refreshes the UI at once and then every second. A new Timer is made
                            // only on this first-start path, so only one runs.
                            mRefreshUI.schedule(new RefreshUI(), 0, 1000);
                            mADAltitudeView.acg001 = false;
                            mIsFirstStart = false;
                            //Lock Input
                            ((Marker) kMarkers.get(0)).setDraggable(false);
                            ((Marker) kMarkers.get(1)).setDraggable(false);
                            mButtonStop.setVisibility(View.VISIBLE);
                            updateDistanceTextView();

                            // "aa" puts the AM/PM marker before the hour in the device's local
                            // time. startTime2 is formatted separately in GMT, with seconds.
                            SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
                            startTime = dateformat2.format(new Date());
                            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                            startTime2 = dateformat3.format(new Date());

                            mTextViewBarDistance.setVisibility(View.VISIBLE);
                            updateLoad();
                            updateRunnerLocation(0.0f);
                            mButtonPause.setVisibility(View.VISIBLE);
                            // All controls are disabled once the workout starts, so a press during
                            // start-up cannot restart or stop the session.
                            mButtonStart.setEnabled(false);
                            mButtonPause.setEnabled(false);
                            mButtonStop.setEnabled(false);
                            mStart = true;
                            mSportDataItem.setVisibility(View.VISIBLE);
                            img.setBackgroundColor(Color.parseColor("#000000"));

                        }
                        else
                        {

                            mStart = true;
                            mADFunction.Start();
                            mButtonPause.setVisibility(View.VISIBLE);
                            mButtonStart.setEnabled(false);
                            mButtonPause.setEnabled(false);
                            mButtonStop.setEnabled(false);
                            mSportDataItem.setVisibility(View.VISIBLE);
                            img.setBackgroundColor(Color.parseColor("#000000"));
                        }
                    }
                    catch (Exception ex)
                    {
                        mStart = true;
                        mButtonPause.setVisibility(View.VISIBLE);
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                    }

                    mSportDataItem.setVisibility(View.VISIBLE);
                    mButtonStart1.setImageResource(R.drawable.quick_tv_27);
                    mButtonPause.setImageResource(R.drawable.quick_tv_10_1);
                    // Clearing the long-click listener stops the route being edited once the
                    // workout has begun.
                    mMap.setOnMapLongClickListener(null);
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    // Resetting "gomap" to "0" means a later run of this countdown starts neither
                    // mode. commit() writes the change synchronously.
                    settings.edit().putString("gomap","0").commit();

                }
                else if(settings.getString("gomap","0").equals("5"))
                {
                    // Mode "5" sets whichMedia to 19333 and registers myReceiver for MY_MESSAGE
                    // before its start-up, so broadcasts are received from then on.
                    whichMedia=19333;
                    IntentFilter filter_dynamic = new IntentFilter();
                    filter_dynamic.addAction(MY_MESSAGE);
                    registerReceiver(myReceiver, filter_dynamic);
                    progressrl01.setVisibility(View.VISIBLE);
                    mButtonStart1.setVisibility(View.GONE);
                    mButtonStop.setVisibility(View.GONE);
                    findViewById(R.id.txt5).setVisibility(View.VISIBLE);
                    relativeLayoutTxt5.setVisibility(View.VISIBLE);
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    findViewById(R.id.information_down).setVisibility(View.GONE);
                    mSportDataItem.setVisibility(View.VISIBLE);
                    try
                    {
                        if(mIsFirstStart)
                        {
                            buttonlocate.setVisibility(View.GONE);
                            findViewById(R.id.rlv001).setVisibility(View.VISIBLE);
                            findViewById(R.id.rlv002).setVisibility(View.VISIBLE);
                            findViewById(R.id.selectmode).setVisibility(View.GONE);
                            findViewById(R.id.bar_img1).setVisibility(View.VISIBLE);
                            findViewById(R.id.bar_imgq1).setVisibility(View.GONE);
                            findViewById(R.id.bar_imgq2).setVisibility(View.GONE);
                            findViewById(R.id.information_down).setVisibility(View.GONE);
                            mInfoBar.setVisibility(View.VISIBLE);

                            setUpAPI();
                            mADFunction.SetDistanceType("KM");
                            Date now = new Date();
                            mStartTime = now.getTime();
                            mADFunction.OtherMode(0, 0, 0);
                            mADFunction.Start();
                            mADAltitudeView.iqq = 0;
                            mRefreshUI = new Timer();
                            mRefreshUI.schedule(new RefreshUI(), 0, 1000);
                            mADAltitudeView.acg001 = false;
                            mIsFirstStart = false;
                            //Lock Input
                            ((Marker) kMarkers.get(0)).setDraggable(false);
                            ((Marker) kMarkers.get(1)).setDraggable(false);
                            mButtonStop.setVisibility(View.VISIBLE);
                            updateDistanceTextView();

                            SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd aaHH:mm");
                            startTime = dateformat2.format(new Date());
                            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                            startTime2 = dateformat3.format(new Date());

                            mTextViewBarDistance.setVisibility(View.VISIBLE);
                            updateLoad();
                            updateRunnerLocation(0.0f);
                            mButtonPause.setVisibility(View.VISIBLE);
                            mButtonStart.setEnabled(false);
                            mButtonPause.setEnabled(false);
                            mButtonStop.setEnabled(false);
                            mStart = true;
                            mSportDataItem.setVisibility(View.VISIBLE);
                            img.setBackgroundColor(Color.parseColor("#000000"));

                        }
                        else
                        {

                            mStart = true;
                            mADFunction.Start();
                            mButtonPause.setVisibility(View.VISIBLE);
                            mButtonStart.setEnabled(false);
                            mButtonPause.setEnabled(false);
                            mButtonStop.setEnabled(false);
                            mSportDataItem.setVisibility(View.VISIBLE);
                            img.setBackgroundColor(Color.parseColor("#000000"));
                        }
                    }
                    catch (Exception ex)
                    {
                        mStart = true;
                        mButtonPause.setVisibility(View.VISIBLE);
                        mButtonStart.setEnabled(false);
                        mButtonPause.setEnabled(false);
                        mButtonStop.setEnabled(false);
                    }

                    mSportDataItem.setVisibility(View.VISIBLE);
                    mButtonStart1.setImageResource(R.drawable.quick_tv_27);
                    mButtonPause.setImageResource(R.drawable.quick_tv_10_1);
                    mMap.setOnMapLongClickListener(null);
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    // Mode "5" sets mIsFirstStart to false again here, so the first-start setup is
                    // not repeated even if an exception skipped it.
                    mIsFirstStart=false;
                    settings.edit().putString("gomap","0").commit();
                }

                textView253.setVisibility(View.GONE);
                // Removing any pending post of this runnable ends the countdown, and it is not
                // rescheduled on this path.
                handler5c.removeCallbacks(runnable);

            } else {
                // At a count of 9, one second into the countdown, the data for the saved "mpsid"
                // is fetched, so it can load while the count runs down. Other "gomap" values fetch
                // nothing.
                if(counttt==9)
                {
                    if(settings.getString("gomap","0").equals("1")) {

                        new GetData().execute(settings.getString("mpsid", ""));
                        mpsid = settings.getString("mpsid", "");
                    }
                    else if(settings.getString("gomap","0").equals("5"))
                    {
                        new GetData().execute(settings.getString("mpsid", ""));
                        mpsid = settings.getString("mpsid", "");

                    }

                }
                counttt--;
                // Reschedules itself each second until counttt reaches 0. Starting from 10, zero
                // is reached after ten steps.
                handler5c.postDelayed(this, 1000);
            }


        }
    };


}
