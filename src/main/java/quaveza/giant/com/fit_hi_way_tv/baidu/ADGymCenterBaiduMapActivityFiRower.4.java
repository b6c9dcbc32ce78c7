package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import quaveza.giant.com.fit_hi_way_tv.R;
import com.cynovia.cyapi.GCiRowerFunction;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;

@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements ADMapUtilityListener,
        OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener,
        OnGetSuggestionResultListener, OnGetPoiSearchResultListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    public static int playpause = 0;
    private BaiduMap mMap;

    private ADMapUtility mMapUtility = null;
    private ImageView mImageViewStreet = null;
    RelativeLayout mapRelativeLayout;
    private View mButtonLayer;
    private View media;
    private View mImageViewSportData;
    private View mSportDataItem;
    private ImageView mButtonStart = null;
    private View mMedia;
    private View mIconStandars;
    private View mIconStreetView;
    private View mIconHybrid;
    private ImageView mButtonBack = null;
    private GCiRowerFunction mADFunction = null;
    private boolean mLayer = true;
    Handler mHandler;
    ImageView img;
    String mpsid;
    ImageView play;
    View progressrl01;
    RelativeLayout re1;
    RelativeLayout relativeLayout111;
    RelativeLayout relativeLayout112;
    RelativeLayout relativeLayout113;
    RelativeLayout relativeLayoutBartxt01;
    RelativeLayout relativeLayoutBartxt02;
    RelativeLayout relativeLayoutBartxt03;
    RelativeLayout relativeLayoutTxt5;
    double screenInches;
    SharedPreferences settings;
    TextView textView253;
    VideoView video;
    String resultNEWRE = "";
    boolean flag = true;
    Handler handler5c = new Handler();
    /**
     * ADMapUtility is built here instead of in onCreate because the street image view only has a
     * real width and height once the window has focus and layout is done. The null check keeps it
     * to a single instance. Any exception, for example from a view that is not yet bound, is
     * swallowed, and creation is tried again on the next focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);
            if (mMapUtility == null) {
                mMapUtility = new ADMapUtility(this, mImageViewStreet.getWidth(), mImageViewStreet.getHeight(), 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels the auto-hide task left queued from a previous resume, so only one is pending at
        // a time. This runs before mHandler is reassigned below, so it must stay above that line.
        mHandler.removeCallbacks(maprunnable);
        // screen diagonal in inches
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        // Pixels divided by densityDpi gives inches per side. For example, 1024x600 at 160 dpi
        // gives 6.4 by 3.75 inches, and the diagonal is sqrt(40.96 + 14.06), about 7.42, which
        // falls in the 6.5 to 8.5 range below.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);
        // A new Handler replaces the old one on every resume, which is why removeCallbacks above
        // has to run on the previous instance first.
        mHandler = new Handler();
        // Only screens with a diagonal strictly between 6.5 and 8.5 inches hide the system UI and
        // schedule maprunnable after 10 seconds. Any other size leaves the system bars alone.
        if (screenInches >6.5 && screenInches<8.5) {
            hideSystemUI();
        mHandler.postDelayed(maprunnable, 10000);
        }
        // flag makes this block run only on the first resume. Later resumes skip map setup and the
        // "gomap" mode handling because flag is cleared at the end.
        if(flag) {
            setUpMapIfNeeded();
            moveToCurrentLocation();
            textView253 = (TextView)findViewById(R.id.textView253);
            // A "gomap" value of "1" shows a loading caption, queues runnable after 1 second and
            // hides the mode selectors. If the preference is missing it defaults to "0", and then
            // neither branch runs.
            if(settings.getString("gomap", "0").equals("1")){
                textView253.setText(getString(R.string.com_facebook_loading));
                textView253.setTextSize(40);
                textView253.setVisibility(View.VISIBLE);
                handler5c.postDelayed(runnable,1000);
                findViewById(R.id.selectmode).setVisibility(View.INVISIBLE);
                findViewById(R.id.bar_imgq1).setVisibility(View.INVISIBLE);
                findViewById(R.id.bar_imgq2).setVisibility(View.INVISIBLE);
                mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_55_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
            } else if(settings.getString("gomap", "0").equals("5")){
                textView253.setVisibility(View.VISIBLE);
                handler5c.postDelayed(runnable, 1000);
                mButtonStart.setVisibility(View.GONE);
                mButtonBack.setVisibility(View.INVISIBLE);
                mMedia.setVisibility(View.GONE);
                mButtonLayer.setVisibility(View.GONE);
                findViewById(R.id.selectmode).setVisibility(View.GONE);
                mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_55_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt01.setVisibility(View.GONE);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
                relativeLayoutBartxt03.setVisibility(View.GONE);
                Gamemode = true;
                resultNEWRE = settings.getString("resultNEWRE", "");
                mpsid = settings.getString("mpsid", "");
                // commit() writes the preference synchronously, so the value is already cleared
                // before this method returns.
                settings.edit().putString("resultNEWRE","").commit();
                 }
            flag=false; }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // unregisterReceiver throws if myReceiver was never registered, so that call is wrapped.
        // mReceiver gets no such guard and must be registered by the time the activity is
        // destroyed.
        try{
            unregisterReceiver(myReceiver);
        }catch(Exception e){}

        unregisterReceiver(mReceiver);
        if (handler1!=null){
            handler1.removeCallbacks(updatesb);}
    }
    @Override
    public void onBackPressed() {
        if (mADFunction == null) {
            finish();
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUpLayer() {
        mButtonLayer =(View) findViewById(R.id.bar_txt3);
        mIconStandars = findViewById(R.id.textView111);
        mIconStreetView = findViewById(R.id.textView112);
        mIconHybrid = findViewById(R.id.textView113);
        mButtonLayer.setOnTouchListener(downtsp);
        mButtonLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mapRelativeLayout.setVisibility(View.VISIBLE);
                mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_56_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_53_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa13_1);
                // The first press opens the map-mode panel and hides the sport-data and media
                // panels. A second press closes it again. Every map-type choice below sets mLayer
                // back to true, so the next press opens the panel again.
                if (mLayer) {
                    mLayer = false;
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    modei = 0;
                    img.setBackgroundColor(0);
                    mSportDataItem.setVisibility(View.GONE);
                    findViewById(R.id.information_down).setVisibility(View.GONE);
                    mMediamode = true;
                    media.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.mapmode).setVisibility(View.GONE);
                    mLayer = true;
                }
            }
        });
        mIconStandars.setOnTouchListener(downtsp);
        mIconStandars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressrl01.setVisibility(View.GONE);
                mLayer = true;
                mIconStandars.setBackgroundResource(R.drawable.map_tv_51_1);
                mIconHybrid.setBackgroundResource(R.drawable.map_tv_54_1);
                mIconStreetView.setBackgroundResource(R.drawable.map_tv_56_1);
                relativeLayout111.setBackgroundResource(R.drawable.aaa13);
                relativeLayout112.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayout113.setBackgroundResource(R.drawable.aaa14_1);
                relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);
                // Map type 1 is the standard map and 2 is satellite, in the BaiduMap constants.
                // Street view is switched off only when it is showing, so the image view and
                // mMapUtility stay in step.
                mMap.setMapType(1);
                if (mImageViewStreet.getVisibility() == View.VISIBLE) {
                    mMapUtility.setStreetViewEnable(false);
                    mImageViewStreet.setVisibility(View.INVISIBLE);
                }
                TextView txt5 = (TextView)findViewById(R.id.txt5);
                txt5.setBackgroundResource(R.drawable.map_tv_54_1);
                progressrl01.setVisibility(View.GONE);
            }
        });
        mIconStreetView.setOnTouchListener(downtsp);
        mIconStreetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressrl01.setVisibility(View.GONE);
                mIconStandars.setBackgroundResource(R.drawable.map_tv_52_1);
                mIconHybrid.setBackgroundResource(R.drawable.map_tv_54_1);
                mIconStreetView.setBackgroundResource(R.drawable.map_tv_55_1);
                relativeLayout111.setBackgroundResource(R.drawable.aaa14);
                relativeLayout112.setBackgroundColor(Color.parseColor("#151f25"));
                relativeLayout113.setBackgroundResource(R.drawable.aaa14_1);
                relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);
                mLayer = true;
                // Street view keeps the current base map type and shows the street image view on
                // top of the map.
                mMapUtility.setStreetViewEnable(true);
                mImageViewStreet.setVisibility(View.VISIBLE);
                TextView txt5 = (TextView)findViewById(R.id.txt5);
                txt5.setBackgroundResource(R.drawable.map_tv_54_1);
                progressrl01.setVisibility(View.GONE);
            }
        });
        mIconHybrid.setOnTouchListener(downtsp);
        mIconHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressrl01.setVisibility(View.GONE);
                mIconStandars.setBackgroundResource(R.drawable.map_tv_52_1);
                mIconHybrid.setBackgroundResource(R.drawable.map_tv_53_1);
                mIconStreetView.setBackgroundResource(R.drawable.map_tv_56_1);
                TextView txt5 = (TextView)findViewById(R.id.txt5);
                txt5.setBackgroundResource(R.drawable.map_tv_54_1);
                relativeLayout111.setBackgroundResource(R.drawable.aaa14);
                relativeLayout112.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayout113.setBackgroundResource(R.drawable.aaa13_1);
                relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa14_1);
                mLayer = true;
                mMap.setMapType(2);
                if (mImageViewStreet.getVisibility() == View.VISIBLE) {
                    mMapUtility.setStreetViewEnable(false);
                    mImageViewStreet.setVisibility(View.INVISIBLE);
                }
                progressrl01.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same layer toggle as in setUpLayer, with one difference: it first pauses the video when
     * whichMedia is 0 and stops progress updates, so playback does not run behind the map-mode
     * panel.
     */
    private void setUpIncline() {
        mButtonLayer =(View) findViewById(R.id.bar_txt3);
        mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
        mImageViewSportData.setBackgroundResource(R.drawable.map_tv_55_1);
        mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);
        relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
        relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
        relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);
        re1=(RelativeLayout)findViewById(R.id.re1);
        mButtonLayer.setOnTouchListener(downtsp);
        mButtonLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mapRelativeLayout.setVisibility(View.VISIBLE);
                if(whichMedia==0) {
                    // playpause is static, so this reset applies to every instance of this
                    // activity, not only this one.
                    playpause=0;
                    video.pause();
                    handler.removeCallbacks(updatesb);
                    play.setImageResource(R.drawable.ic_play_dark);
                }
                re1.setVisibility(View.GONE);
                mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_56_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_53_1);
                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa13_1);
                if (mLayer) {
                    mLayer = false;
                    findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                    modei = 0;
                    img.setBackgroundColor(0);
                    mSportDataItem.setVisibility(View.GONE);
                    findViewById(R.id.information_down).setVisibility(View.GONE);
                    mMediamode = true;
                    media.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.mapmode).setVisibility(View.GONE);
                    mLayer = true;
                }
            }
        });
    }



    /**
     * Every message is forwarded to UpdateUI on the main thread, whatever its contents.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdateUI();

        }
    };
    Handler handler1 = new Handler();

    int whichMedia=0;

    /**
     * modei starts at 2 and is set to 0 whenever the map-mode panel opens.
     */
    int modei=2;
    boolean mMediamode=true;
    MyReceiver myReceiver=new MyReceiver();
    boolean Gamemode=false;
}
